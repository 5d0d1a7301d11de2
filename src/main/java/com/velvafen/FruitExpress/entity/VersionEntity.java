/*
 * Holds one app version record, which parse fills from a JSONObject through opt lookups, so
 * missing keys give defaults instead of exceptions.
 */
package com.velvafen.FruitExpress.entity;

import org.json.JSONObject;

public class VersionEntity extends DataParser {

	public String strId;

	public int status;

	public int is_force;

	public String type;

	/**
	 * 渠道号
	 */
	public String channel;

	/**
	 * 应用版本
	 */
	public String version;

	/**
	 * 版本更新日志
	 */
	public String content;

	/**
	 * 下载地址
	 */
	public String app_down_url;

	/**
	 * 应用logo
	 */
	public String app_logo_pic;

	/**
	 * 变更时间
	 */
	public String update_time;

	@Override
	public boolean parse(JSONObject param) {
		if (param != null) {
			// Numeric id, type and update time are turned into strings; a missing id gives "0".
			strId = "" + param.optLong("id");
			status = param.optInt("status");
			is_force = param.optInt("is_force");
			type = "" + param.optInt("type");
			update_time = "" + param.optLong("update_time");
			app_logo_pic = param.optString("app_logo_pic");
			content = param.optString("content");
			app_down_url = param.optString("app_down_url");
			channel = param.optString("channel");
			version = param.optString("version");
		}
		// Returns true even for a null param, which leaves every field unchanged.
		return true;
	}
}
