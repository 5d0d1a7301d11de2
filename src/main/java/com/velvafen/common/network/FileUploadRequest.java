/*
 * Volley string request that also carries file and text maps for a multipart upload. Mode 1 makes
 * MultipartHttpStack send it as multipart; any other value uses the normal HurlStack path.
 */
package com.velvafen.common.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

public abstract class FileUploadRequest extends StringRequest {

	private int mode = 0;
	
	public FileUploadRequest(int method, String url, Response.Listener listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
		
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
	
	public int getMode() {
		return mode;
	}
	
	/**
	 * 需要在子类重写，返回需要上传的文件的串
	 */
	public Map getFileParams() {
		return null;
	}


	/**
	 * 需要在子类重写，返回HTTP传递的字符串参数
	 * 默认直接调用getParams(),子类可以重写该方法，加入其他非正规的参数
	 */
	public Map getTextParams() {
		try {
			// If getParams throws AuthFailureError, the trace is printed and null is returned, so
			// no text parts are added.
			return getParams();
		} catch (AuthFailureError e) {

			e.printStackTrace();
		}
		return null;
	}

}
