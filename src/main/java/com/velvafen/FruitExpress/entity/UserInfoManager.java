/*
 * Reads and writes app state through PrefsHelper under fixed string keys, all through static
 * methods. The state covers the push registration ID, location fields, the store, search history,
 * timestamps, login form values and a cached user profile. Most getters return the stored value as
 * is, while a few turn a null read into "" or "0". The two search-history setters keep
 * comma-joined lists: they put new entries at the front and skip any entry already present,
 * ignoring case. getUserInfo rebuilds a UserEntity from the keys that setUserInfo and the store
 * setters write, and clearUserInfo removes those keys.
 */
package com.velvafen.FruitExpress.entity;

import com.velvafen.common.library.Logger;
import com.velvafen.common.prefs.PrefsHelper;
import com.velvafen.common.utils.CommonUtils;

/**
 * 获取用户信息管理
 */
public class UserInfoManager {

	/**
	 * These three login-form keys are separate from the profile keys, and clearUserInfo leaves
	 * them in place.
	 */
	private static final String KEY_PREFERENC_IS_SAVE = "key_preference_is_save";
	private static final String KEY_PREFERENC_USER = "key_preference_name";
	private static final String KEY_PREFERENC_USERPSW = "key_preference_upsw";

	// JPUSH
	// 定义极光推送的 RegistrationID 的Key
	public static final String KEY_JPUSH_Registration = "key_jpush_Registration";

	// 键
	private static final String KEY_PREFERENC_USERID = "key_preference_userid";
	private static final String KEY_PREFERENC_PORT = "key_preference_port";
	private static final String KEY_PREFERENC_USERNAME = "key_preference_username";
	private static final String KEY_PREFERENC_PSW = "key_preference_psw";
	private static final String KEY_PREFERENC_PHONE = "key_preference_phone";
	private static final String KEY_PREFERENC_EMAIL = "key_preference_email";
	private static final String KEY_PREFERENC_AVATAR = "key_preference_avatar";
	private static final String KEY_PREFERENC_GENDER = "key_preference_gender";
	private static final String KEY_PREFERENC_AGE = "key_preference_age";
	private static final String KEY_PREFERENC_STATUS = "key_preference_status";
	private static final String KEY_PREFERENC_CTIME = "key_preference_ctime";
	private static final String KEY_PREFERENC_UTIME = "key_preference_utime";
	private static final String KEY_PREFERENC_SIGN = "key_preference_sign";
	private static final String KEY_PREFERENC_ADDRESS = "key_preference_address";
	private static final String KEY_PREFERENC_ROLE = "key_preference_role";
	/**
	 * Store ID and name are written only by setStoreId and setStoreName, not by setUserInfo, but
	 * getUserInfo reads them and clearUserInfo removes them.
	 */
	private static final String KEY_PREFERENC_STOREID = "key_preference_storeid";
	private static final String KEY_PREFERENC_STORENAME = "key_preference_storename";

	private static final String KEY_BDY_Latitude = "key_preference_bdy_Latitude";
	private static final String KEY_BDY_Longitude = "key_preference_bdy_Longitude";
	private static final String KEY_BDY_Address = "key_preference_bdy_Address";
	private static final String KEY_BDY_CID = "key_preference_bdy_cid";
	private static final String KEY_BDY_UID = "key_preference_bdy_uid";
	private static final String KEY_GET_SETTING = "key_preference_myconfig";
	// 常用搜索
	private static final String KEY_GET_HOT_KEYS = "key_preference_hot_keys";
	private static final String KEY_GET_SEARCH_KEYS = "key_preference_search_keys";
	private static final String KEY_GET_LOGO = "key_preference_logo";
	private static final String KEY_GET_CATEGORY_TIME = "key_preference_cate_time";
	private static final String KEY_GET_SEARCH_TIME = "key_preference_search_time";
	private static final String KEY_GET_LEVEL_SEL = "key_preference_level_select";

	// 全局变量
	// 搜索
	public static final String KEY_SEARCH = "key_search";

	/**
	 * 获取推送的Registration ID
	 * 
	 * @return 未存储时返回空字符串
	 */
	public static String getPushRegistrationId() {
		// A null read is mapped to "", so callers can use the result without a null check.
		String mRegistrationId = PrefsHelper.getString2(KEY_JPUSH_Registration);
		if (mRegistrationId == null) {
			return "";
		} else {
			return mRegistrationId;
		}
	}

	/**
	 * 存储推送的Registration ID
	 */
	public static void setPushRegistrationId(String registrationID) {
		// Blank IDs are ignored, which keeps any earlier ID; a stored value gets the suffix, so
		// "abc" is saved and later returned as "abc_android".
		if (CommonUtils.isNotBlank(registrationID)) {
			PrefsHelper.putString(KEY_JPUSH_Registration, registrationID
					+ "_android");
		}
	}

	/**
	 * 获取搜索Key
	 * 
	 * @return 未存储时返回空字符串
	 */
	public static String getSearchKey() {
		String SearchKey = PrefsHelper.getString2(KEY_SEARCH);
		if (SearchKey == null) {
			return "";
		} else {
			return SearchKey;
		}
	}

	/**
	 * Prepends a non-blank value to the comma list under KEY_SEARCH with no size limit; with
	 * "apple,pear" stored, "Kiwi" gives "Kiwi,apple,pear", while "APPLE" changes nothing.
	 */
	public static void setSearchKey(String value) {
		if (CommonUtils.isNotBlank(value)) {
			String SearchKey = getSearchKey();
			if (CommonUtils.isNotBlank(SearchKey)) {
				String[] Keys = SearchKey.split(",");
				StringBuilder builder = new StringBuilder();
				int length = Keys.length;
				for (int i = 0; i < length; i++) {
					// A case-insensitive match means the entry is already present, so the method
					// returns before any write and the list order stays the same.
					if (value.equalsIgnoreCase(Keys[i])) {
						return;
					}
				}
				builder.append(value).append(",").append(SearchKey);
				PrefsHelper.putString(KEY_SEARCH, builder.toString());
			} else {
				// The first entry is stored alone, with no comma.
				PrefsHelper.putString(KEY_SEARCH, value);
			}
		}
	}

	public static void removeSearchKey() {
		// Clears only this list; the history under KEY_GET_SEARCH_KEYS is kept.
		PrefsHelper.remove2(KEY_SEARCH);
	}

	public static String getStoreId() {
		return PrefsHelper.getString2(KEY_PREFERENC_STOREID);
	}

	public static void setStoreId(String storeId) {
		PrefsHelper.putString(KEY_PREFERENC_STOREID, storeId);
	}

	public static String getStoreName() {
		return PrefsHelper.getString2(KEY_PREFERENC_STORENAME);
	}

	public static void setStoreName(String storeName) {
		PrefsHelper.putString(KEY_PREFERENC_STORENAME, storeName);
	}

	/** 定位到的纬度 */
	public static String getBdyLatitude() {
		return PrefsHelper.getString2(KEY_BDY_Latitude);
	}

	public static void setBdyLatitude(String bdyLatitude) {
		PrefsHelper.putString(KEY_BDY_Latitude, bdyLatitude);
	}

	/** 定位到的经度 */
	public static String getBdyLongitude() {
		return PrefsHelper.getString2(KEY_BDY_Longitude);
	}

	public static void setBdyLongitude(String bdyLongitude) {
		PrefsHelper.putString(KEY_BDY_Longitude, bdyLongitude);
	}

	/** 定位的地址 */
	public static String getBdyAddress() {
		String address = PrefsHelper.getString2(KEY_BDY_Address);
		// Like the push ID getter, a null read becomes "".
		if (address == null) {
			return "";
		} else {
			return address;
		}
	}

	public static void setBdyAddress(String bdyAddress) {
		PrefsHelper.putString(KEY_BDY_Address, bdyAddress);
	}

	/** 定位的地址Id */
	public static String getBdyCid() {
		return PrefsHelper.getString2(KEY_BDY_CID);
	}

	public static void setBdyCid(String bdyCid) {
		PrefsHelper.putString(KEY_BDY_CID, bdyCid);
	}

	/** 定位的地址uId */
	public static String getBdyUid() {
		return PrefsHelper.getString2(KEY_BDY_UID);
	}

	public static void setBdyUid(String bdyUid) {
		PrefsHelper.putString(KEY_BDY_UID, bdyUid);
	}

	/** 热门搜索关键字 */
	public static String getHotKeys() {
		return PrefsHelper.getString2(KEY_GET_HOT_KEYS);
	}

	public static void setHotKeys(String hotKeys) {
		// A null argument is skipped so the stored hot keys stay as they were.
		if (hotKeys != null)
			PrefsHelper.putString(KEY_GET_HOT_KEYS, hotKeys);
	}

	/** 历史搜索关键字 */
	public static String getSearchKeys() {
		return PrefsHelper.getString2(KEY_GET_SEARCH_KEYS);
	}

	/**
	 * Puts searchkey at the front of the comma history and then copies the old entries until the
	 * counter check breaks the loop; a duplicate, ignoring case, returns without writing.
	 */
	public static void setSearchKeys(String searchkey) {
		String oldKey = getSearchKeys();
		StringBuilder StrKeys = new StringBuilder();
		// With no history yet, the key becomes the whole stored value.
		if (oldKey == null || oldKey.length() <= 0) {
			StrKeys.append(searchkey);
		} else {
			String[] Keys = oldKey.split(",");
			// split drops trailing empty strings, so a history such as ",," gives zero elements
			// and falls to the else branch, which stores the key alone.
			if (Keys != null && Keys.length > 0) {
				int count = 0;
				for (String key : Keys) {
					if (key.equalsIgnoreCase(searchkey)) {
						return;
					}
				}
				StrKeys.append(searchkey);
				StrKeys.append(",");
				int length = Keys.length;
				for (int i = 0; i < length; i++) {
					StrKeys.append(Keys[i]);
					StrKeys.append(",");
					// count equals i when checked, so the break fires after the entry at i = 11 is
					// appended: at most 12 old entries are kept, plus the new one, 13 in all.
					if (count > 10) {
						break;
					}
					count++;
				}
				// 删除最后一个","号
				if (StrKeys.length() > 0) {
					// Every appended key is followed by a comma, so this removes the last one;
					// with "b" new and "a" old, "b,a," becomes "b,a".
					StrKeys.deleteCharAt(StrKeys.length() - 1);
				}
			} else {
				StrKeys.append(searchkey);
			}
		}
		Logger.debug("search", "keys = " + StrKeys.toString());
		// The list is written even when it only holds the new key.
		PrefsHelper.putString(KEY_GET_SEARCH_KEYS, StrKeys.toString());
	}

	/** Logo */
	public static String getLogo() {
		return PrefsHelper.getString2(KEY_GET_LOGO);
	}

	public static void setLogo(String Logo) {
		PrefsHelper.putString(KEY_GET_LOGO, Logo);
	}

	/** 分类更新时间 */
	public static String getCateTime() {
		return PrefsHelper.getString2(KEY_GET_CATEGORY_TIME);
	}

	public static void setCateTime(String cateTime) {
		PrefsHelper.putString(KEY_GET_CATEGORY_TIME, cateTime);
	}

	/** 搜索时间，未存储时为 "0" */
	public static String getSearchTime() {
		String time = PrefsHelper.getString2(KEY_GET_SEARCH_TIME);
		// Null and empty both come back as "0", so callers never receive an empty time.
		if (time == null || time.length() == 0) {
			return "0";
		}
		return time;
	}

	public static void setSearchTime(String searchTime) {
		PrefsHelper.putString(KEY_GET_SEARCH_TIME, searchTime);
	}

	/** 分类Level */
	public static String getSelectLevel() {
		return PrefsHelper.getString2(KEY_GET_LEVEL_SEL);
	}

	public static void setSelectLevel(String level) {
		PrefsHelper.putString(KEY_GET_LEVEL_SEL, level);
	}

	/** setting */
	public static String getSettingTime() {
		return PrefsHelper.getString2(KEY_GET_SETTING);
	}

	public static void setSettingTime(String SettingTime) {
		PrefsHelper.putString(KEY_GET_SETTING, SettingTime);
	}

	public static void setIsSave(String isSave) {
		PrefsHelper.putString(KEY_PREFERENC_IS_SAVE, isSave);
	}

	public static String getIsSave() {
		return PrefsHelper.getString2(KEY_PREFERENC_IS_SAVE);
	}

	public static void setUserLoginName(String username) {
		PrefsHelper.putString(KEY_PREFERENC_USER, username);
	}

	public static String getUserLoginName() {
		return PrefsHelper.getString2(KEY_PREFERENC_USER);
	}

	public static void setUserLoginPsw(String userpsw) {
		PrefsHelper.putString(KEY_PREFERENC_USERPSW, userpsw);
	}

	public static String getUserLoginPsw() {
		return PrefsHelper.getString2(KEY_PREFERENC_USERPSW);
	}

	/**
	 * Returns null when the user ID reads as null; the user ID alone decides this, and any other
	 * field of the result may still be null.
	 */
	public static synchronized UserEntity getUserInfo() {
		String userid = PrefsHelper.getString2(KEY_PREFERENC_USERID);
		if (userid == null) {
			return null;
		}

		UserEntity user = new UserEntity();
		user.strId = userid;
		user.user_name = PrefsHelper.getString2(KEY_PREFERENC_USERNAME);
		user.password = PrefsHelper.getString2(KEY_PREFERENC_PSW);
		user.email = PrefsHelper.getString2(KEY_PREFERENC_EMAIL);
		user.telephone = PrefsHelper.getString2(KEY_PREFERENC_PHONE);
		user.portrait = PrefsHelper.getString2(KEY_PREFERENC_AVATAR);
		user.gender = PrefsHelper.getString2(KEY_PREFERENC_GENDER);
		user.age = PrefsHelper.getString2(KEY_PREFERENC_AGE);
		user.address = PrefsHelper.getString2(KEY_PREFERENC_ADDRESS);
		user.status = PrefsHelper.getString2(KEY_PREFERENC_STATUS);
		user.create_time = PrefsHelper.getString2(KEY_PREFERENC_CTIME);
		user.update_time = PrefsHelper.getString2(KEY_PREFERENC_UTIME);
		user.signature = PrefsHelper.getString2(KEY_PREFERENC_SIGN);
		// The role is stored with putInt2 in setUserInfo, so it must be read with the matching int
		// accessor.
		user.role = PrefsHelper.getInt2(KEY_PREFERENC_ROLE);
		user.storeId = getStoreId();
		user.storeName = getStoreName();
		return user;
	}

	public static void clearUserInfo() {

		// Removes the profile keys and the store keys; the login form values, location, logo,
		// times and search lists are left in place.
		PrefsHelper.remove2(KEY_PREFERENC_USERID);
		PrefsHelper.remove2(KEY_PREFERENC_USERNAME);
		PrefsHelper.remove2(KEY_PREFERENC_PSW);
		PrefsHelper.remove2(KEY_PREFERENC_PHONE);
		PrefsHelper.remove2(KEY_PREFERENC_EMAIL);
		PrefsHelper.remove2(KEY_PREFERENC_PORT);
		PrefsHelper.remove2(KEY_PREFERENC_AVATAR);
		PrefsHelper.remove2(KEY_PREFERENC_GENDER);
		PrefsHelper.remove2(KEY_PREFERENC_AGE);
		PrefsHelper.remove2(KEY_PREFERENC_STATUS);
		PrefsHelper.remove2(KEY_PREFERENC_CTIME);
		PrefsHelper.remove2(KEY_PREFERENC_UTIME);
		PrefsHelper.remove2(KEY_PREFERENC_SIGN);
		PrefsHelper.remove2(KEY_PREFERENC_ADDRESS);
		PrefsHelper.remove2(KEY_PREFERENC_ROLE);
		PrefsHelper.remove2(KEY_PREFERENC_STOREID);
		PrefsHelper.remove2(KEY_PREFERENC_STORENAME);
	}

	/**
	 * A null user is ignored; every profile field, role included, is written, but store ID and
	 * name are not, so they keep their earlier values.
	 */
	public static void setUserInfo(UserEntity user) {
		if (user != null) {

			PrefsHelper.putString(KEY_PREFERENC_USERID, user.strId);
			PrefsHelper.putString(KEY_PREFERENC_USERNAME, user.user_name);
			PrefsHelper.putString(KEY_PREFERENC_PSW, user.password);
			PrefsHelper.putString(KEY_PREFERENC_PHONE, user.telephone);
			PrefsHelper.putString(KEY_PREFERENC_EMAIL, user.email);
			PrefsHelper.putString(KEY_PREFERENC_AVATAR, user.portrait);
			PrefsHelper.putString(KEY_PREFERENC_GENDER, user.gender);
			PrefsHelper.putString(KEY_PREFERENC_AGE, user.age);
			PrefsHelper.putString(KEY_PREFERENC_ADDRESS, user.address);
			PrefsHelper.putString(KEY_PREFERENC_STATUS, user.status);
			PrefsHelper.putString(KEY_PREFERENC_CTIME, user.create_time);
			PrefsHelper.putString(KEY_PREFERENC_UTIME, user.update_time);
			PrefsHelper.putString(KEY_PREFERENC_SIGN, user.signature);
			PrefsHelper.putInt2(KEY_PREFERENC_ROLE, user.role);
		}
	}

	public static void setUserAddress(String address) {
		// This setter and the ones below skip null so a partial profile edit keeps the other
		// stored fields; each writes a key that getUserInfo reads.
		if (address != null) {
			PrefsHelper.putString(KEY_PREFERENC_ADDRESS, address);
		}
	}

	public static void setUserSign(String sign) {
		if (sign != null) {
			PrefsHelper.putString(KEY_PREFERENC_SIGN, sign);
		}
	}

	public static void setUserAvatar(String avatar) {
		if (avatar != null) {
			PrefsHelper.putString(KEY_PREFERENC_AVATAR, avatar);
		}
	}

	public static void setUserNick(String nickname) {
		// The nickname goes under the username key, so getUserInfo returns it as user_name.
		if (nickname != null) {
			PrefsHelper.putString(KEY_PREFERENC_USERNAME, nickname);
		}
	}

	public static void setUserAge(String age) {
		if (age != null) {
			PrefsHelper.putString(KEY_PREFERENC_AGE, age);
		}
	}

	public static void setUserSex(String sex) {
		if (sex != null) {
			PrefsHelper.putString(KEY_PREFERENC_GENDER, sex);
		}
	}

	public static void setUserEmail(String email) {
		if (email != null) {
			PrefsHelper.putString(KEY_PREFERENC_EMAIL, email);
		}
	}

	public static void setUserPhone(String phone) {
		if (phone != null) {
			PrefsHelper.putString(KEY_PREFERENC_PHONE, phone);
		}
	}

}
