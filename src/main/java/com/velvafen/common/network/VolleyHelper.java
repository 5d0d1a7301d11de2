/*
 * Wraps a Volley request queue and image loader that share one static LRU bitmap cache.
 * postRequest adds signed common parameters and queues a JSON POST, switching it to multipart when
 * a file map is present. loadImage serves URLs containing the local prefix from the cache or
 * BitmapLoader's threads. Other URLs go through Volley's ImageLoader with a listener that falls
 * back to a thumbnail file or a default drawable. Static helpers read, add, remove and clear
 * cached bitmaps and do nothing until an instance has created the cache.
 */
package com.velvafen.common.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.velvafen.FruitExpress.R;
import com.velvafen.FruitExpress.application.CommonApplication;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class VolleyHelper {

	private RequestQueue requestQueue;
	private ImageLoader imageLoader;
	/**
	 * Shared by all instances; null until an instance calls getBitmapCache.
	 */
	private static BitmapCache bitmapCache;
	private Context context;
	private static final String BITMAP_URL_PREFIX = "http://127.0.0.1:8080/";

	private synchronized BitmapCache getBitmapCache(){
		if (bitmapCache == null){
			// Measured in kilobytes, since sizeOf reports each entry in KB.
			int imageCacheSize = CommonUtils.getMemoryCacheSize();
			bitmapCache = new BitmapCache(imageCacheSize);
		}
		return bitmapCache;
	}
	
	public VolleyHelper(Context context) {
		this.context = context;
		initRequestQueue();
	}

	public void initRequestQueue() {
		if (context == null){
			context = CommonApplication.getInstance();
		}
		// Uses MultipartHttpStack so that mode-1 upload requests are sent as multipart.
		requestQueue = Volley.newRequestQueue(context, new MultipartHttpStack());
		
		imageLoader = new ImageLoader(requestQueue,
				getBitmapCache());
	}

	public static Bitmap getBitmap(String key) {
		if (bitmapCache == null || key == null){
			return null;
		}else{
			return (Bitmap) bitmapCache.get(key);
		}
	}
	
	public static void removeBitmap(String key) {
		if (bitmapCache!=null && key!=null){
			Bitmap bit = getBitmap(key);
			// The bitmap is recycled before removal, so no view may still be drawing it.
			if(bit!=null && !bit.isRecycled()){
				bit.recycle();
			}
			bitmapCache.remove(key);
		}
	}
	
	public static void putBitmap(String key, Bitmap value) {
		if (bitmapCache!=null && key!=null){
			// Calls LruCache.put directly, bypassing BitmapCache.putBitmap, so bitmaps stored this
			// way are kept in memory only, never written to file.
			bitmapCache.put(key, value);
		}
	}
	

	public class BitmapCache extends LruCache implements ImageLoader.ImageCache {
		public BitmapCache(int size) {
			super(size);
		}

		@Override
		protected int sizeOf(Object key, Object value) {
			Bitmap bitmap = (Bitmap) value;
			// Example: an ARGB_8888 bitmap 200 pixels wide has 800 row bytes, and with 300 rows
			// costs 800 × 300 / 1024 = 234 KB. Integer division counts an image under 1 KB as 0.
			return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
		}

		@Override
		public Bitmap getBitmap(String key) {

			Bitmap bitmap = (Bitmap) this.get(key);

			// 内存中没有时，尝试从文件加载
			if (bitmap == null) {    
			
				// On a memory miss, keys containing the local prefix are not read from file. Other
				// keys go through FileUtils.loadBitmap and, if found, are put back in memory.
				if (key.indexOf(BITMAP_URL_PREFIX) == -1){
					bitmap = FileUtils.loadBitmap(key);
				}
				if (bitmap != null) {
					this.put(key, bitmap);
				}
			}
			return bitmap;
		}

		@Override
		public void putBitmap(String key, Bitmap bitmap) {
			this.put(key, bitmap);
			// Called by ImageLoader after a network fetch, so the bitmap is also saved as a file
			// that a later memory miss can load.
			FileUtils.saveBitmapToCache(key, bitmap); //同时保存图片到文件
		}

	}
	
	public static void addToken(HashMap params, String reqTimeStr){
		String uid = (String)params.get("uid");
		if (uid!=null && reqTimeStr!=null){
			// reqTimeStr needs at least six characters. Example: "1234567890123" gives "456", so
			// token = md5Hex(uid + "android_fe" + "456").
			String tempStr = reqTimeStr.substring(3, 6) ;
			String token = FileUtils.md5Hex(uid + "android_fe" + tempStr);
			params.put("token", token);
		}
	}
	
	public static void addCommonParams(HashMap params){
		String reqTimeStr = "" + System.currentTimeMillis();
		addToken(params,reqTimeStr);
		params.put("app_key", "android_fe");
		params.put("req_time", reqTimeStr);
		String app_ver = "android_" + CommonUtils.getVersionName(CommonApplication.getInstance());
		params.put("app_ver", app_ver);
		
		String uid_old = (String)params.get("uid");
		// Example: uid "7", request time T and app_ver V sign md5Hex("7da" + "android_feda" + T +
		// "da" + V). An empty or missing uid drops the leading part.
		String valid_keys = "android_feda" + reqTimeStr + "da" + app_ver ;
		if (uid_old!=null && uid_old.length()>0){
			String uid = uid_old;
			valid_keys = uid + "da" + valid_keys;
		}
		
		valid_keys = FileUtils.md5Hex(valid_keys);
		
		params.put("valid_keys", valid_keys);
		
		// fileMap itself stays in params; only this flag is added beside it.
		if (params.containsKey("fileMap")){
			params.put("Attachment", "yes");
		}
	
	}
	
	public boolean postRequest(HashMap params, Response.Listener clientListener, Response.ErrorListener errListener){
		
		addCommonParams(params);
		
		FileUploadRequest jsonRequest = new JsonVolleyRequest(this,Request.Method.POST, CommonUtils.SERVER + "/fe_mobile/fe_mobile.json", clientListener, errListener,params,clientListener);
		if (params.containsKey("fileMap")){
			// Mode 1 makes MultipartHttpStack send the request as multipart.
			jsonRequest.setMode(1);
		}
		// A 30-second timeout, no retries and a backoff multiplier of 1.0.
		jsonRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1.0f));
		// Rebuilds the queue after release has cleared it.
		if (requestQueue==null){
			initRequestQueue();
		}
		requestQueue.add(jsonRequest);

		// Returns true on every call; it doesn't reflect the request's outcome.
		return true;
	}
	


	/**
	 * Evicts every cached bitmap and requests garbage collection. Called when uploads start and
	 * when an image request fails.
	 */
	public static synchronized void clearCache() {
		if (bitmapCache != null){
			bitmapCache.evictAll();
			System.gc();
		}
	}

	/**
	 * The cache is static, so releasing one instance empties it for all. cancelAll cancels only
	 * the queued requests whose tag is this context.
	 */
	synchronized public void release() {
		if (bitmapCache != null){
			bitmapCache.evictAll();
		}
		if (requestQueue != null && context!=null){
			requestQueue.cancelAll(context);
		}
		imageLoader = null;
		context = null;
		requestQueue = null;
		
	}

	public boolean loadImage(String url, ImageView image, int defResId) {
		boolean getImage = false;
		// A blank URL shows the given drawable, or the default image when defResId is not
		// positive, and returns false.
		if (CommonUtils.isBlank(url)) {
			if (defResId > 0) {
				image.setImageResource(defResId);
			}else{
				image.setImageResource(R.drawable.ic_default_images);
			}
			return getImage;
		}
		int index = url.indexOf(BITMAP_URL_PREFIX);
		if(index != -1){
			String key = url.substring(index + BITMAP_URL_PREFIX.length());
			image.setTag(key);
			Bitmap bit = getBitmap(key);
			if (bit != null){
				image.setImageBitmap(bit);
			}else{
				BitmapLoader.LoadRequest request = new BitmapLoader.LoadRequest();
				request.url = key;
				request.viewRef = new WeakReference(image);
				// The placeholder is shown until a loader thread posts the real bitmap. This
				// branch always returns false, even on a cache hit.
				BitmapLoader.enqueue(request);
				if (defResId > 0) {
					image.setImageResource(defResId);
				}else{
					image.setImageResource(R.drawable.ic_default_images);
				}
			}
		}else{
			
			// Lazily recreates state cleared by release, so loadImage still works afterwards.
			if (context == null){
				context = CommonApplication.getInstance();
			}
			if (requestQueue == null) {
				requestQueue = Volley.newRequestQueue(context, new MultipartHttpStack());
			}

			if (imageLoader == null) {
				imageLoader = new ImageLoader(requestQueue,
						getBitmapCache());
			}

			if (CommonUtils.isNotBlank(url) && imageLoader != null && context != null) {

				imageLoader.get(url, new ViewImageListener(image, context, url, defResId));
				
				getImage = true;
			} else {
				image.setImageResource(defResId);
			}
		}

		return getImage;
	}

	public class ViewImageListener implements ImageLoader.ImageListener {

		WeakReference viewRef;
		Context context;
		int defResId = 0;
		String url;

		public ViewImageListener(ImageView image, Context context, String url,
				int defResId) {
			viewRef = new WeakReference(image);
			this.context = context;
			this.defResId = defResId;
			this.url = url;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// An error only clears the cache; the view keeps whatever it showed.
			if (viewRef.get() != null) {
				clearCache();
			}
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
			if (viewRef.get() != null) {
				ImageView image = ((ImageView) viewRef.get());
				// Volley's ImageLoader calls this immediately with a null bitmap on a cache miss,
				// so the fallback below is shown while the fetch is in flight.
				if (response.getBitmap() != null) {
					image.setImageBitmap(response.getBitmap());
				}else{
					// URLs containing "/150/" skip the thumbnail lookup. For others, the thumbnail
					// path prefixed with "#W0#H0" is tried in memory first and then from file.
					if (url.contains("/150/") == false){
						String key = "#W0#H0"
							+ FileUtils.getThumbnailPath(url);
						
						Bitmap bitmap = getBitmap(key);
						if (bitmap == null){
							bitmap = FileUtils.loadBitmap(key);
						}
						if (bitmap != null) {
							((ImageView) viewRef.get()).setImageBitmap(bitmap);
							return;
						}
					}
					if (defResId > 0) {
						image.setImageResource(defResId);
					}else{
						image.setImageResource(R.drawable.ic_default_images);
					}
				}
			}
		}
	}
}
