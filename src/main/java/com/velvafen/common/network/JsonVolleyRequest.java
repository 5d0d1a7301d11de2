/*
 * Sends a Volley request whose whole parameter map goes out as one JSON string in a single form
 * field, and whose body is decoded and passed to an extra callback before being returned as the
 * parsed result. When the map has a "fileMap" entry, that map is handed to the FileUploadRequest
 * superclass as the file parts and multipart headers are added. Otherwise the file params are null
 * and the headers are empty.
 */
package com.velvafen.common.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.velvafen.common.utils.CommonUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class JsonVolleyRequest extends FileUploadRequest
{
	final VolleyHelper helper;
	final HashMap jsonParams;
	final Response.Listener responseListener;
	JsonVolleyRequest(VolleyHelper proxy, int method, String url, Response.Listener<String> listener,
	        Response.ErrorListener errorListener, HashMap params, Response.Listener callback)
    {
		super(method, url, listener, errorListener);
		this.helper = proxy;
		this.jsonParams = params;
		this.responseListener = callback;
    }

	@Override
	protected Map getParams()
	{
		// Every entry is serialized into this one string, including "fileMap" when present.
		String jsonParam = CommonUtils.toJsonString(jsonParams);
		HashMap params = new HashMap();
		params.put("json_params", jsonParam);
		return params;
	}

	@Override
	protected Response parseNetworkResponse(NetworkResponse response)
	{
		String parsed = null;
		try
		{
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		}
		catch (UnsupportedEncodingException e)
		{
			// Falls back to the platform default charset when the named one is not supported.
			parsed = new String(response.data);
		}

		// The callback runs inside parsing, so it fires on the thread Volley parses on and before
		// the result reaches the listener.
		responseListener.onResponse(parsed);
		return Response.success(parsed,
		        HttpHeaderParser.parseCacheHeaders(response));
	}

  @Override
  public Map getFileParams() {
    if ( jsonParams.containsKey("fileMap") ) {
      // The cast assumes the "fileMap" value is a Map; any other type throws ClassCastException.
      return (Map) jsonParams.get("fileMap");
    }
    return null;
  }

  @Override
  public Map getHeaders() {
    Map<String, String> headers = new HashMap<String, String>();
    // Multipart headers are added only for uploads, so plain requests send an empty header map.
    if ( jsonParams.containsKey("fileMap") ) {
      headers.put("Connection", "Keep-Alive");
      headers.put("Content-Type", "multipart/form-data; charset=UTF-8; boundary=" + "*****");
    }
    return headers;
  }
}
