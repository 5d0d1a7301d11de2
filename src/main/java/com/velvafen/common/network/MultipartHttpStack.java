/*
 * Volley HTTP stack that sends mode-1 FileUploadRequests as multipart bodies through Apache
 * HttpClient and passes every other request to HurlStack unchanged. On the multipart path,
 * createRequest maps the Volley method onto an Apache request, and addMultipartBody fills POST and
 * PUT bodies from the request's file and text maps. Caller and request headers are then copied,
 * and the socket timeout is set from the request. A fresh DefaultHttpClient executes the result.
 */
package com.velvafen.common.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import com.velvafen.common.utils.BitmapRotateUtils;

public class MultipartHttpStack extends HurlStack {
	private static final String TAG = MultipartHttpStack.class.getSimpleName();

	@Override
	public HttpResponse performRequest(Request request,
			Map additionalHeaders) throws IOException, AuthFailureError {

		// Only a FileUploadRequest whose mode is 1 leaves the standard path; mode 0, the default,
		// and other requests go to HurlStack.
		if (request instanceof FileUploadRequest) {
			if (((FileUploadRequest) request).getMode() == 1) {
				return performMultipartRequest(request, additionalHeaders);
			}else{
				return super.performRequest(request, additionalHeaders);
			}
		}else{
			return super.performRequest(request, additionalHeaders);
		}

	}

	/**
	 * setHeader replaces any earlier header of the same name, so of two calls the later one wins
	 * for a shared key.
	 */
	private static void setHeaders(HttpUriRequest httpRequest,
			Map headers) {
		Set keys = headers.keySet();
		Iterator iter = keys.iterator();
		while (iter.hasNext()) {
			String key = (String) iter.next();
			httpRequest.setHeader(key, (String) headers.get(key));
		}
	}

	public HttpResponse performMultipartRequest(Request request,
			Map additionalHeaders) throws IOException, AuthFailureError {
		HttpUriRequest httpRequest = createRequest(request, additionalHeaders);

		// Add headers specified by the caller as well as custom headers
		// specified
		// by the request.
		setHeaders(httpRequest, additionalHeaders);
		// Applied after the caller's headers, so the request's own headers override duplicates
		// from additionalHeaders.
		setHeaders(httpRequest, request.getHeaders());

		HttpParams httpParameters = httpRequest.getParams();
		int timeoutValue = request.getTimeoutMs();

		// A value of -1 leaves the client's default. Only the socket read timeout is set, not the
		// connect timeout.
		if (timeoutValue != -1) {
			HttpConnectionParams.setSoTimeout(httpParameters, timeoutValue);
		}

		// A new client is built for each multipart request, so no connections are pooled across
		// uploads.
		HttpClient httpclient = new DefaultHttpClient(httpParameters);

		return httpclient.execute(httpRequest);
	}

	static HttpUriRequest createRequest(Request request,
			Map additionalHeaders) throws AuthFailureError {
		HttpUriRequest httpRequest;
		switch (request.getMethod()) {
		// For this legacy code the presence of a body decides the method. The body goes as raw
		// bytes, not as multipart.
		case Request.Method.DEPRECATED_GET_OR_POST:
			// Determine if this is a GET or POST by looking for a body.
			byte[] postBody = request.getPostBody();
			if (postBody != null) {
				// Create a POST request.
				httpRequest = new HttpPost(request.getUrl());
				if (request.getBodyContentType() != null) {
					((HttpPost) httpRequest).addHeader("Content-Type",
							request.getBodyContentType());
				}
				((HttpPost) httpRequest)
						.setEntity(new ByteArrayEntity(postBody));
			} else {
				httpRequest = new HttpGet(request.getUrl());
			}
			break;
		case Request.Method.GET:
			httpRequest = new HttpGet(request.getUrl());
			break;
		case Request.Method.DELETE:
			httpRequest = new HttpDelete(request.getUrl());
			break;
		case Request.Method.POST:
			httpRequest = new HttpPost(request.getUrl());
			if (request.getBodyContentType() != null) {
				((HttpPost) httpRequest).addHeader("Content-Type",
						request.getBodyContentType());
			}
			// For anything other than a FileUploadRequest, addMultipartBody adds nothing and the
			// POST has no body.
			addMultipartBody(((HttpPost) httpRequest), request);
			break;
		case Request.Method.PUT:
			httpRequest = new HttpPut(request.getUrl());
			if (request.getBodyContentType() != null) {
				((HttpPut) httpRequest).addHeader("Content-Type",
						request.getBodyContentType());
			}
			addMultipartBody(((HttpPut) httpRequest), request);
			break;
		default:
			// Any method code not listed above, such as HEAD, throws here before anything is sent.
			throw new IllegalStateException("Unknown request method.");
		}
		return httpRequest;
	}

	private static void addMultipartBody(HttpEntityEnclosingRequestBase httpRequest,Request request) {
		if (request instanceof FileUploadRequest){
			
			// Empties the shared bitmap cache before the body is built.
			VolleyHelper.clearCache();
			
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			// The same literal boundary that HttpPoster writes by hand.
			builder.setBoundary("*****");

			Charset chars = Charset.forName("UTF-8");
			builder.setCharset(chars);

			Map fileParams = ((FileUploadRequest) request).getFileParams();
			if (fileParams != null) {
				Set<Map.Entry<String, String>> fileSet = fileParams.entrySet();
				
				// File parts are added before text parts, and the body keeps that order.
				for (Map.Entry<String, String> entry : fileSet) {

					// 把文件路径转换成FileBody
					String keyName = entry.getKey();
					String path = entry.getValue();
					// As in HttpPoster, a path that getUploadPath maps to null is skipped without
					// a part.
					path = BitmapRotateUtils.getUploadPath(path);
					
					if (path != null){
						// FileBody reads the file when the entity is written during execute, not
						// here, so the file must still exist then.
						FileBody fb = new FileBody(new File(path));
						builder.addPart(keyName, fb);
					}
				}
			}

			// Every text part is sent as text/plain in UTF-8.
			ContentType contentType = ContentType.create("text/plain", "UTF-8");

			Map textParams = ((FileUploadRequest) request).getTextParams();
			if (textParams != null) {
				Set<Map.Entry<String, String>> textSet = textParams.entrySet();
				for (Map.Entry<String, String> entry : textSet) {
					String keyName = entry.getKey();
					String keyValue = entry.getValue();
					StringBody sBody = new StringBody(keyValue, contentType);
					builder.addPart(keyName, sBody);

				}
			}
			httpRequest.setEntity(builder.build());
		}
		
	}

}
