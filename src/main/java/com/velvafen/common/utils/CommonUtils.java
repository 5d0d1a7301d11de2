/*
 * Static helpers used across the app: package and device details, network classification, string
 * and version-code checks, Triple DES encryption of strings, content-URI path lookup, emoji
 * insertion and app-wide broadcasts. The methods keep no state and read everything from their
 * arguments, system services, the application instance or the runtime. Both encrypt helpers derive
 * a 24-character key and an 8-character IV from an MD5 hex string and then call desEncrypt.
 * getNetworkTypeName uses isNetworkTypeFast for mobile links. broadcastAction and
 * sendBroadcastWithObject both send the "onBroadcast" action, so one receiver tells them apart by
 * the "action" extra.
 */
package com.velvafen.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.MediaStore.MediaColumns;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.FruitExpress.application.CommonApplication;
import com.velvafen.common.library.Logger;
import com.velvafen.emoji.entity.Emojicon;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Common Utilities.
 */
public class CommonUtils
{
	// the shop's server: one setting, read here alone (system property fruitexpress.server)
	public static final String SERVER = System.getProperty("fruitexpress.server", "http://localhost:8088");

	public static String getVersionName(Context context) {
		// Stays empty when the package lookup fails, so callers get "" rather than null.
		String versionName = "";
		try {
			String pkName = context.getPackageName();
			versionName = context.getPackageManager().getPackageInfo(pkName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e( "getApplicationForVersionName", "Failed to load versionName, NameNotFound: " + e.getMessage());
		}
		return versionName;
	}
	
    public static String encryptWithEncodedKey(String desInfo,String desKey){//EncodedKey格式:V_Key
    	// Only a key with exactly one underscore is used; any other count skips to the null
    	// return.
    	String[] keyResources=desKey.split("_");
    	String realDesKey=null;
    	if(keyResources!=null && keyResources.length==2){
    		String prefix=keyResources[0];
        	// The first character of the prefix is a digit giving an index into the prefix, and
        	// the digit found there is how many leading characters to drop. For example, prefix
        	// "13x" reads index 1, finds '3', and drops 3 characters from the key part.
        	int step=prefix.charAt(Integer.parseInt(prefix.substring(0,1)))-48;
        	// A malformed prefix or a key part shorter than step throws here, outside the try, so
        	// the exception reaches the caller instead of returning null.
        	realDesKey=keyResources[1].substring(step);
            realDesKey = FileUtils.md5Hex(realDesKey);
            // If the digest string is 32 hex characters, the first 8 become the IV and the rest
            // become the key.
            String keyString = realDesKey.substring(0, 8).toLowerCase();
            String secretKey = realDesKey.substring(8).toLowerCase();
            // Keeps the last 24 characters, the key length DESede needs.
            secretKey = secretKey.substring(secretKey.length() - 24).toLowerCase();
            try{
                String result = desEncrypt(desInfo, secretKey, keyString);
                return result;
            }catch (Exception e){
                e.printStackTrace();
            }
    	}
    	// Reached when the key has the wrong format or encryption threw.
    	return null;    
    }
    
    public static String encryptWithDefaultKey(String desInfo){
    	String realDesKey = FileUtils.md5Hex("KEY_SEED_PLACEHOLDER");
        // Uses a fixed seed, so every call encrypts with the same key and IV.
        String secretKey = realDesKey.substring(realDesKey.length() - 24).toLowerCase();
        try{
            // the IV must be 8 bytes long
            String result = desEncrypt(desInfo, secretKey, "ivholder");
            return result;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;    
    }
    
    public static String desEncrypt(String message, String key, String vi) throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // DESedeKeySpec reads the first 24 bytes of key and throws InvalidKeyException if there
        // are fewer; getBytes() uses the platform's default charset.
        DESedeKeySpec myKeySpec = new DESedeKeySpec(key.getBytes());
        SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance("desede");
        SecretKey secretKey = secretKeyFactory.generateSecret(myKeySpec);
        Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
        // CBC mode needs an 8-byte IV, so vi must encode to exactly 8 bytes.
        IvParameterSpec iv = new IvParameterSpec(vi.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, iv);
        byte[] plainTextBytes = message.getBytes("utf-8");
        // PKCS5 padding always adds 1 to 8 bytes, so the ciphertext is a multiple of 8 bytes; a
        // 5-byte message gives 8 bytes.
        byte[] cipherText = cipher.doFinal(plainTextBytes);
        String encrypedPwd = Base64.encode(cipherText);
        return encrypedPwd;
    }
    
	public static String toJsonString(Map params)
	{
		return new JSONObject(params).toString();
	}
	
	public static int getMemoryCacheSize()
	{
		long maxMemory = Runtime.getRuntime().maxMemory();
		// Converts bytes to kilobytes, then uses an eighth of the heap. A 64 MB heap is 65536 KB,
		// giving 8192.
		int rate = (int) (maxMemory / 1024);
		return rate / 8;
	}
    
	public static String getDeviceModel() {
		String brand = "" + Build.MODEL;
		return "android " + brand;
	}
	
	public static boolean isNotBlank(String text)
	{
		// Null, empty and whitespace-only strings all count as blank.
		if ((text != null) && (!"".equals(text.trim()))) {
			return true;
		}
		return false;
	}

	public static boolean isBlank(String text) {
		return !isNotBlank(text);
	}
	
	public static boolean isDigitsOnly(String text){
		// The pattern accepts zero digits, so "" returns true; null makes the matcher throw.
		Pattern pattern = Pattern.compile("[0-9]*"); 
		Matcher isNum = pattern.matcher(text);
		if( !isNum.matches() ){
		   return false; 
		}
		return true;
	}

	
	public static boolean isPhoneNumber(String text){
		// Blank input is rejected before isDigitsOnly, so null never reaches the matcher.
		return !isBlank(text) && isDigitsOnly(text) && text.length() == 11;
	}
	
	private static boolean isNetworkTypeFast(Context context) {
		TelephonyManager mTelephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

        // Any code not listed, including codes above 15, falls to default and counts as slow.
        switch (mTelephonyManager.getNetworkType()) {
            case 0:                     //TelephonyManager.NETWORK_TYPE_UNKNOWN:不知道的type
            case 7:                     //TelephonyManager.NETWORK_TYPE_1xRTT:1xRTT (2G)
            case 11:                    //TelephonyManager.NETWORK_TYPE_IDEN:IDEN (2G)
            case 4:                     //TelephonyManager.NETWORK_TYPE_CDMA:CDMA (2G)
            case 2:                     //TelephonyManager.NETWORK_TYPE_EDGE:EDGE (2G)
            case 1:                     //TelephonyManager.NETWORK_TYPE_GPRS:GPRS(2G)
                return false;
            case 5:                     //TelephonyManager.NETWORK_TYPE_EVDO_0:EVDO_0(3G)
            case 6:                     //TelephonyManager.NETWORK_TYPE_EVDO_A:EVDO_A(3G)
            case 12:                    //TelephonyManager.NETWORK_TYPE_EVDO_B:EVDO_B (3G)
            case 3:                     //TelephonyManager.NETWORK_TYPE_UMTS:UMTS(3G)
            case 8:                     //TelephonyManager.NETWORK_TYPE_HSDPA:HSDPA (3G)
            case 10:                    //TelephonyManager.NETWORK_TYPE_HSPA:HSPA (3G)
            case 9:                     //TelephonyManager.NETWORK_TYPE_HSUPA:HSUPA (3G)
            case 14:                    //TelephonyManager.NETWORK_TYPE_EHRPD:EHRPD (3G)
            case 15:                    //TelephonyManager.NETWORK_TYPE_HSPAP:HSPAP (3G)
            case 13:                    //TelephonyManager.NETWORK_TYPE_LTE:LTE (4G)
                return true;
            default:
            	return false;
		}
	}
	
	/**
	 * 获取网络类型
	 */
	public static String getNetworkTypeName(Context context) {
		String result = "";
		
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one not yet connected, gives "invalid".
        if( info != null && info.isConnected() ) {
		    String type = info.getTypeName();
		    // A connected network whose type is neither WIFI nor MOBILE leaves result as "".
		    if(type.equalsIgnoreCase("WIFI")) {
		    	result = "WIFI";
		    } else if(type.equalsIgnoreCase("MOBILE")) {
		    	// A mobile link with a default proxy host is reported as "WAP". Without one the
		    	// label is "3G" or "2G", and LTE is also labelled "3G".
		    	if( TextUtils.isEmpty(Proxy.getDefaultHost()) ) {
		    		result = isNetworkTypeFast(context)?"3G":"2G";
		        } else {
		        	result = "WAP";
		        }
		    }
        }else{
		   result = "invalid";
        }
		return result;
	}
	
	public static String getRealPathFromUri(Context context, Uri contentUri) {
		Cursor cursor = null;
		try {
			String[] proj = {MediaColumns.DATA};
			// A null cursor or an empty result makes the next lines throw, and the catch turns
			// that into a null return; finally closes any cursor that was opened.
			cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
			int column_index = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}
	
	public static String buildImageFileName(String network, String head, int fileNumber) {
		// The timestamp and fileNumber are joined with no separator: network "wifi", head "a",
		// time 1000 and number 2 give "wifi_a_10002.jpg".
		return network + "_" + head + "_"
				+ System.currentTimeMillis() + fileNumber + ".jpg";
	}
	
	/**判断是否是UI线程 */
	public static boolean isMainThread() {
		return (Looper.myLooper() == Looper.getMainLooper());
	}
	
	public static int getDensityScale() {
		float density = CommonApplication.getInstance().getResources().getDisplayMetrics().density;
		// Scales density by ten and truncates: 1.5 gives 15 and 2.75 gives 27.
		int round = (int)(density*10);
		return round;
	}
	
	/**
	 * 按 key 排序
	 */
	public static ArrayList sortByKey(ArrayList list)
	{
		// Sorts a copy, so the caller's list keeps its order; a null list gives an empty list.
		ArrayList _chatUserList = new ArrayList();
		
		if (list != null)
		{
			_chatUserList.addAll(list);
			
			// Every element must be a UserEntity with a non-null key, or the comparator throws.
			Collections.sort(_chatUserList, new UserKeyComparator());
		}
		
		return _chatUserList;
	}
	
	/**重启软件 */
	public static void restartApp(Activity activity,Boolean isKill){
		try{
			activity.finish();
			ActivityManager activitymanager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
			activitymanager.restartPackage(activity.getPackageName());
		}catch(Exception e) {
		}finally{
			// The process exits only when isKill is false. This runs even if finishing or
			// restarting threw, because the catch discards the exception.
			if (!isKill) {
				System.exit(0);
			}
		}
	}
	
	/**记录内存信息 */
	public static void logMemoryInfo(Context context){
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);  
	    ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();  
	    am.getMemoryInfo(mi);  
	    // Shifting right by 10 converts bytes to kilobytes.
	    Logger.debug("","<---  System availMem:"+(mi.availMem>>10)+"k");
	    Logger.debug("","---  System lowMemory："+mi.lowMemory);  
	    Logger.debug("","---  System lower "+mi.threshold+" is low  --->");  
	}
	
	/**判断当前app是否在前台 */
	public static boolean isAppForeground(Context context)
	{
	    ActivityManager activityManager = (ActivityManager)context.getSystemService( Activity.ACTIVITY_SERVICE );
	    
	    // Reads the top activity of the most recent task, so the app counts as foreground only if
	    // that activity belongs to its package.
	    ComponentName componentName = activityManager.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = componentName.getPackageName();
		
		if (currentPackageName != null && currentPackageName.equals(context.getPackageName()))
		{
	        return true;
		}
	 
	    return false;
	}

   /**
    * 输入表情到EditText
    */
    public static void inputEmoji(EditText mEditText,Emojicon emoji) {
		if (mEditText == null || emoji == null) {
			return;
		}
		
		int start = mEditText.getSelectionStart();
		int end = mEditText.getSelectionEnd();
		// A negative start means no cursor position, so the emoji goes to the end.
		if (start < 0) {
			mEditText.append(emoji.getEmoji());
		} else {
			// min and max handle a selection made backwards. When start equals end, the emoji is
			// inserted at the cursor without replacing text.
			mEditText.getText().replace(Math.min(start, end),
					Math.max(start, end), emoji.getEmoji(), 0,
					emoji.getEmoji().length());
		}
	}
    
    
    public static void broadcastAction(Context context,String action) {
    	CommonUtils.sendActionBroadcast(context, "onBroadcast", action);
	}
    
    public static void sendActionBroadcast(Context context, String broadcast, String action)
	{
		Intent intent = new Intent(broadcast);
		intent.putExtra("action", action);
		context.sendBroadcast(intent);
	}

	public static void sendBroadcastWithObject(Context context, String action,
			Serializable obj) {

		Intent mIntent = new Intent("onBroadcast");
		mIntent.putExtra("action", action);
		mIntent.putExtra("obj", obj);
		context.sendBroadcast(mIntent);
	}
	
	
	public static int parseVersionCode(String versionCodeStr){
		int versionCode=1;
		if( CommonUtils.isBlank(versionCodeStr) )
			return versionCode;
		Pattern pattern = Pattern.compile("[0-9\\.]+"); 
		Matcher isNum = pattern.matcher(versionCodeStr);
		// The matcher is never null here; the loop scans each run of digits and dots in order.
		if( isNum!=null ){
			String tmp=null;
			while(isNum.find()){
				tmp=isNum.group();
				// Runs with a dot are skipped and the first pure-digit run wins. "v2.3 build 45"
				// gives 45, while "1.0" has no pure-digit run and gives the default 1; a run too
				// large for an int throws NumberFormatException.
				if( CommonUtils.isNotBlank(tmp) && CommonUtils.isDigitsOnly(tmp)) {
					versionCode= Integer.parseInt(tmp);
					break;
				}
			}
		}
		return versionCode;
	}
}
