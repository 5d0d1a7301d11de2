/*
 * Wraps the app's default SharedPreferences in a lazily created singleton, reached through static
 * helpers. Reads return fixed defaults when a key is absent: false, null or 0. Writes remove the
 * key before storing it, and each editor change is saved with a synchronous commit.
 */
package com.velvafen.common.prefs;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.velvafen.FruitExpress.application.CommonApplication;

public class PrefsHelper {

	static PrefsHelper instance;

	/**
	 * The method is synchronized, so concurrent first calls create only one instance. The
	 * preferences field is set before any caller can see the instance.
	 */
	public synchronized static PrefsHelper getInstance() {
		if (instance == null) {
			instance = new PrefsHelper();
			instance.preferences = PreferenceManager
					.getDefaultSharedPreferences(CommonApplication.getInstance());
		}
		return instance;
	}

	public SharedPreferences preferences;

	public static SharedPreferences getPreferences() {
		return getInstance().preferences;
	}

	public static boolean getBoolean2(String key) {
        return getPreferences().getBoolean(key, false);
	}

	public static String getString2(String key) {
        return getPreferences().getString(key, null);
	}

    public static int getInt2(String key) {
        return getPreferences().getInt(key, 0);
    }

	/**
	 * Despite its name, defValue is the value that gets stored. The remove and the put are two
	 * separate commits.
	 */
	public static void putInt2(String key, int defValue) {
		remove2(key);	
		getPreferences().edit().putInt(key, defValue).commit();
	}
	
	public static void putBoolean2(String key, boolean defValue) {
		remove2(key);	
		getPreferences().edit().putBoolean(key, defValue).commit();
	}

	/**
	 * A null key or value is silently ignored. Here the remove and the put share one editor, so
	 * they land in a single commit.
	 */
	public static void putString(String key, String value) {

		if(key==null || value==null){
			return ;
		}
		SharedPreferences.Editor editor = getPreferences().edit();
		editor.remove(key);
		editor.putString(key, value).commit();
	}

    public static void remove2(String key){
        getPreferences().edit().remove(key).commit();
    }

    /**
     * Returns null when no logo has been stored.
     */
    public static String getLogo() {
        return getString2("key_preference_logo");
    }

    public static String getImageHost(){
        return getString2("key_preference_imghost");
    }

}
