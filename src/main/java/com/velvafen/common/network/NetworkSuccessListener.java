/*
 * Handles a successful Volley reply by parsing the body into the request and then calling onFinish
 * on the target. The body goes in with a null URL and code 200. When called on the main thread,
 * the listener does nothing at all.
 */
package com.velvafen.common.network;

import com.android.volley.Response;
import com.velvafen.common.utils.CommonUtils;

class NetworkSuccessListener implements Response.Listener<String>
{
	final NetworkRequest request;
	final NetworkRequest.ResponseCallback callback;
	final NetworkRequest target;
	NetworkSuccessListener(NetworkRequest request, NetworkRequest.ResponseCallback callback, NetworkRequest target)
    {
		super();
		this.request = request;
		this.callback = callback;
		this.target = target;
    }

	@Override
	public void onResponse(String response)
	{
		if (!CommonUtils.isMainThread())
		{
			// Only the body reaches this listener, so the HTTP code is fixed at 200.
			request.parseResponse(response, null, 200);

			if (callback != null)
			{
				callback.onFinish(this.target);
			}
		}
	}
}
