/*
 * Loads local bitmaps on two background threads that share one static request queue. enqueue adds
 * a request, starts both threads on first use and wakes any that are idle. Each thread polls the
 * queue and decodes the bitmap, rotating it for JPEG paths. It then stores the bitmap in the
 * VolleyHelper cache and posts a BitmapDisplayTask to its handler. A thread that finds the queue
 * empty marks itself idle and waits on its own monitor until enqueue notifies it.
 */
package com.velvafen.common.network;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Process;

import com.velvafen.common.utils.BitmapRotateUtils;
import com.velvafen.common.utils.CommonUtils;
import com.velvafen.common.utils.FileUtils;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Queue;

public class BitmapLoader extends Thread {

	private static final Queue	requestQueue = new LinkedList();
	private static BitmapLoader primaryLoader = null;
	private static BitmapLoader secondaryLoader = null;
	
	private boolean quit = false;
	private volatile boolean idle = true;
	private volatile boolean started = false;
	
	/**
	 * Bound to the looper of the thread that constructs the loader, which is the first thread to
	 * call enqueue, so display tasks run on that thread.
	 */
	private Handler handler = new Handler();

	/**
	 * Synchronized so that concurrent first calls create exactly one pair of loaders.
	 */
	private static synchronized void ensureLoaders() {
		if (primaryLoader == null) {
			primaryLoader = new BitmapLoader();
			secondaryLoader = new BitmapLoader();
		}
	}
	
	public static class LoadRequest {
		public String url;
		public WeakReference viewRef;
	}
	
	
	/**
	 * 添加加载任务
	 */
	public static void enqueue(LoadRequest request) {
		
		ensureLoaders();
		
		synchronized (BitmapLoader.class) {
			requestQueue.offer(request);
		}
		
		// notify requires holding the loader's monitor. The same lock is held by run while it sets
		// idle and checks the queue, so a wake-up cannot fall between that check and wait.
		synchronized (primaryLoader) {
			primaryLoader.start();
			if (primaryLoader.idle)
				primaryLoader.notify();
		}
		synchronized (secondaryLoader) {
			secondaryLoader.start();
			if (secondaryLoader.idle)
				secondaryLoader.notify();
		}
	}
	
	/** 
     * 避免重复启动 
     */  
	@Override
    public void start() {  
        // Thread.start throws if called twice, and enqueue calls start on every request, so this
        // flag turns later calls into no-ops.
        if (!started) {  
            started = true;  
            super.start();  
        }  
    }  
  
    /** 
     * 得到下一个下载任务 
     */  
	private static synchronized LoadRequest nextRequest() {
		Object req = requestQueue.poll();
		return (LoadRequest) req;
	}

	private static synchronized boolean hasPendingRequest() {
		return !requestQueue.isEmpty();
	}

	public void run() {

		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		while (!quit) {
			idle = false;
			LoadRequest req = nextRequest();
			if (req != null) {
				// Both bounds passed to the decoder are the density scale plus 100.
				Bitmap bitmap = FileUtils.loadBitmapByPath(null, req.url, CommonUtils.getDensityScale() +100, CommonUtils.getDensityScale() +100);
				
				if(req.url.contains(".jpeg") || req.url.contains(".jpg")){
					int degreen = BitmapRotateUtils.getRotationDegree(req.url);
					if (degreen%360 != 0){
						bitmap = BitmapRotateUtils.rotateBitmap(bitmap, degreen);
					}
				}
				
				if (bitmap != null) {
					VolleyHelper.putBitmap(req.url, bitmap);
					handler.post(new BitmapDisplayTask(this, req, bitmap));
				}
			} else {
				synchronized (this) {
					try {
						idle = true;
						// The queue is checked again under this thread's lock. A request that
						// arrived after nextRequest returned null is then handled instead of being
						// slept through.
						if (!hasPendingRequest())
							wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
