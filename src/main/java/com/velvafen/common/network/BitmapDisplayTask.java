/*
 * Runnable posted to the loader's handler that puts a decoded bitmap into the requesting view.
 */
package com.velvafen.common.network;

import android.graphics.Bitmap;
import android.widget.ImageView;

class BitmapDisplayTask implements Runnable {
	
	final BitmapLoader loader;
	final Bitmap bitmap;
	final BitmapLoader.LoadRequest request;

	BitmapDisplayTask(BitmapLoader loader, BitmapLoader.LoadRequest request,
			Bitmap bitmap) {
		this.loader = loader;
		this.request = request;
		this.bitmap = bitmap;
	}

	public void run() {
		ImageView view = (ImageView) request.viewRef.get();
		// The view must carry a tag, which loadImage sets to the request key. A view since
		// retagged for another image is left as is.
		if(view != null && view.getTag().equals(request.url)){
			view.setImageBitmap(bitmap);
		}
	}

}
