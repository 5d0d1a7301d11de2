/*
 * Reports the end of a failed Volley request to the caller's ResponseCallback. Whatever the
 * VolleyError subtype, control ends with onFinish on the target request. parseResponse is never
 * called, so the request keeps its earlier result fields; for a fresh request isSuccess() stays
 * false.
 */
package com.velvafen.common.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

class NetworkErrorListener implements Response.ErrorListener
{
	final NetworkRequest request;
	final NetworkRequest.ResponseCallback callback;
	/**
	 * The request passed to onFinish, so the callback can read its fields.
	 */
	final NetworkRequest target;
	NetworkErrorListener(NetworkRequest request, NetworkRequest.ResponseCallback callback, NetworkRequest target)
    {
		super();
		this.request = request;
		this.callback = callback;
		this.target = target;
    }

	@Override
	public void onErrorResponse(VolleyError error)
	{
		if (error instanceof NetworkError)
		{
		}
		else if (error instanceof AuthFailureError)
		{
		}
		else if (error instanceof ParseError)
		{
		}
		else if (error instanceof NoConnectionError)
		{
		}
		else if (error instanceof TimeoutError)
		{
		}
		else if (error instanceof ServerError)
		{
			
		}

		// A null callback is allowed, and then the error is simply dropped.
		if (callback != null)
		{
			callback.onFinish(this.target);
		}
	}
	
	
}
