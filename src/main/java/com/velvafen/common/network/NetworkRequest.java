/*
 * Builds one POST made of named actions and sends it asynchronously through VolleyHelper (request)
 * or blocking through HttpPoster (send). Each action's params are JSON-encoded, encrypted with
 * this request's key and stored under the action name, next to the plain fields req_key, uid and
 * req_action. parseResponse records the HTTP and server codes and keeps the reply JSON, which the
 * data getters read afterwards. ResponseCallback gets onStart before posting and onFinish from the
 * success or error listener.
 */
package com.velvafen.common.network;

import com.velvafen.FruitExpress.entity.DataParser;
import com.velvafen.FruitExpress.entity.LoadingEntity;
import com.velvafen.FruitExpress.entity.UserEntity;
import com.velvafen.FruitExpress.entity.UserInfoManager;
import com.velvafen.common.library.Logger;
import com.velvafen.common.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkRequest {
	public String name  = null;
	public String description  = null;

	/**
	 * Action names in the order they were added, sent as "req_action".
	 */
	private ArrayList actions = new ArrayList();
	/**
	 * Top-level request fields: one encrypted payload per action name, plus req_key, uid and
	 * req_action.
	 */
	private HashMap params = new HashMap();
	private volatile boolean requesting = false;

	/**
	 * Both codes start as failures, so isSuccess() is false until a reply is parsed.
	 */
	private int resultCode = RESULT_SERVER_OTHERREASON;
	private int retCode = HTTP_ERROR;
	private String url = null;
	public String jsonString = null;
	public String message = null;

	private JSONObject jsonObject = null;
	
	/**
	 * Sent in plain text as req_key and used as the key for every action payload, so each request
	 * needs its own instance.
	 */
	private String requestKey = System.currentTimeMillis() + "_" + UUID.randomUUID();
	public LoadingEntity loadingEntity = null;

	public NetworkRequest()
	{
		putParam("req_key", requestKey);
		
		// uid is added only if UserInfoManager has a user when the request is constructed.
		UserEntity user = UserInfoManager.getUserInfo();
		if (user != null)
		{
			putParam("uid", user.strId);
		}
	}
	/**
	 * Filled by DataParser on success, and also holds local extras such as "cache_local", which
	 * are read through getExtra.
	 */
	public HashMap dataMap = new HashMap();

	/**
	 * A null action or param is ignored. The caller's map gets "uid" added in place. Adding the
	 * same action twice lists it twice in req_action, but only the last payload is kept.
	 */
	public void addJsonParam(String action, HashMap param)
	{
		if (action == null || param == null)
		{
			return;
		}
		
		UserEntity user = UserInfoManager.getUserInfo();

		if (user != null)
		{
			param.put("uid", user.strId);
		}

		actions.add(action);
		
		params.put(action, CommonUtils.encryptWithEncodedKey(CommonUtils.toJsonString(param), requestKey));
	}
	
	/**
	 * A null key or null value is silently dropped.
	 */
	public void putParam(String key, Object value)
	{
		if (key != null && value != null)
		{
			params.put(key, value);
		}
	}

	public boolean isRequesting()
	{
		return requesting;
	}
	
	public String getLoadingMessage() {
		if (loadingEntity == null) {
			return null;
		}
		// parseResponse may have replaced loadingFail with the server's message.
		return isSuccess() ? loadingEntity.loadingSucc : loadingEntity.loadingFail;
	}
	

	/**
	 * Blocks until HttpPoster returns. The result is only logged, not parsed, and the method
	 * returns true whatever happened.
	 */
	public boolean send()
	{
		params.put("req_action", actions);
		VolleyHelper.addCommonParams(params);
		
		String result = HttpPoster.postJson(params, null);
		Logger.debug("", "end onHandleIntent() result = " + result);

		return true;
	}

	/**
	 * onStart fires before the post; requesting reflects whether the proxy accepted it. It is set
	 * before the post too, since the reply can reach the callback on Volley's thread first.
	 */
	public void request(VolleyHelper proxy, ResponseCallback callback)
	{
		if (callback != null)
		{
			callback.onStart(this);
		}
		params.put("req_action", actions);
		requesting = true;
		requesting = proxy.postRequest(params, 
				new NetworkSuccessListener(this, callback, this),
				new NetworkErrorListener(this, callback, this));
	}

	public void setCacheLocal(boolean cacheLocal)
	{
		if (cacheLocal)
		{
			dataMap.put("cache_local", "1");
		}
		else
		{
			dataMap.remove("cache_local");
		}
	}

	/**
	 * Example: retCode 200 with server code 0 makes isSuccess() true; retCode 200 with code 3
	 * makes it false.
	 */
	public boolean isHttpOk()
	{
		return retCode == HTTP_OK;
	}

	public Object getExtra(String key)
	{
		if (key != null && dataMap != null)
		{
			return dataMap.get(key);
		}
		return null;
	}

	public boolean isSuccess()
	{
		return resultCode == RESULT_OK && isHttpOk();
	}

	public void parseResponse(String jsonResponse, String url, int retCode)
	{
		this.retCode = retCode;
		this.url = url;
		this.jsonString = jsonResponse;
		Logger.info("", "parseJson() nRetCode = " + retCode + ", jsonString = " + jsonString + ", strUrl = " + url);

		try
		{
			// A null or empty body sets resultCode to -2; the other fields keep the values they
			// had.
			if (jsonString == null || jsonString.length() == 0)
			{
				resultCode = RESULT_SERVER_NORESPONSE;
			}
			else
			{
				JSONObject json = new JSONObject(jsonString);
				message = json.optString("msg", null);
				// optInt gives 0 when "code" is missing, so a JSON body without "code" counts as
				// RESULT_OK.
				resultCode = json.optInt("code");
				jsonObject = json;
				if (isSuccess())
					DataParser.parseJson(jsonObject, dataMap);
				else if ( loadingEntity != null && message != null && !message.equalsIgnoreCase("fail"))
				{
					loadingEntity.loadingFail = message;
				}
			}
		}
		catch (JSONException e)
		{
			// Invalid JSON throws before any field is set, so resultCode keeps its previous value
			// (initially -1).
			e.printStackTrace();
		}
		
	}


	public static final int RESULT_OK = 0;
	public static final int RESULT_SERVER_NORESPONSE  = -2;
	public static final int RESULT_SERVER_OTHERREASON = -1;
	public static final int HTTP_OK = 200;
	public static final int HTTP_ERROR = -1;

	public interface ResponseCallback
	{
		public boolean onStart(NetworkRequest request);
		/**
		 * Neither listener shown uses the returned boolean.
		 */
		public boolean onFinish(NetworkRequest request);
	}
	
	public int getDataInt(String key) {
        int result = 0;
        if (jsonObject != null) {
            // getDataObject("data") looks up the top-level "data" first, so keys are read from
            // there. Missing keys give 0.
            JSONObject data = getDataObject("data");
            if (data != null) {
                result = data.optInt(key);
            }
        }
        return result;
	}
	
	public String getDataString(String key) {
	    String result = null;
        if (jsonObject != null) {
            JSONObject data = getDataObject("data");
            if (data != null) {
                // Android's org.json optString returns "" for a missing key, so null means only
                // that there is no "data" object.
                result = data.optString(key);
            }
        }
        return result;	    
	}

	public DataParser getDataParser(String key)
	{
		if (jsonObject != null && getDataObject("data") != null)
		{
			// Only the presence of "data" is checked; the keyed object may still be null when it
			// reaches parseOne.
			return DataParser.parseOne(getDataObject(key));
		}
		return null;
	}

	public JSONObject getDataObject(String key)
	{
        if (jsonObject != null) {
            // Top-level keys win. Example: for {"data":{"list":{}}}, getDataObject("list") misses
            // at the top and finds the nested object, while getDataObject("data") returns "data"
            // itself.
            JSONObject result = jsonObject.optJSONObject(key);
            if (result == null) {
                // fall back to the nested "data" object
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    result = data.optJSONObject(key);
                }
            }
            return result;
        }
		return null;
	}
}
