/*
 * Draws a bitmap through a deformable mesh and animates it along two curved edge paths toward a
 * pull point. WarpView owns a 40 × 40 PathMesh, and moveTouchPoint sets the pull point.
 * animateMesh starts a WarpAnimation that turns time into integer frames 0 to 41.
 * WarpFrameListener feeds each frame to PathMesh.computeFrame and asks for a redraw, and onDraw
 * renders the current vertices with Canvas.drawBitmapMesh.
 */
package com.velvafen.common.widget.mesh;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

public class MeshWarp {
	
	public static class WarpView extends View {
		
		private boolean showPoints = false;
		
		private Bitmap bitmap;
		private Paint paint;
		private int offsetX = 0, offsetY = 0;
		private float[] touchPoint;
		PathMesh mesh;
		
		public WarpView(Context context, Bitmap bitmap) {
			super(context);
			setFocusable(true);
			this.bitmap = bitmap;
			this.paint = new Paint();
			this.touchPoint = new float[] {0, 0};
			this.mesh = new PathMesh(40, 40);
			// PathMesh needs the bitmap size before pullTo or computeFrame, so it is set here.
			this.mesh.setBitmapSize2(bitmap.getWidth(), bitmap.getHeight());
		}
		
		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			super.onSizeChanged(w, h, oldw, oldh);
			// Each size change flattens the mesh to the bitmap's own size, regardless of the
			// view's new width and height.
			resetMesh(bitmap.getWidth(), bitmap.getHeight());
		}
		
		/**
		 * Returns false and starts nothing while an earlier animation is still running. Otherwise
		 * it starts a 1500 ms run and returns true. With 40 rows, frame 40 moves the offset to the
		 * full path length.
		 */
		public boolean animateMesh(boolean reverse, Animation.AnimationListener listener) {
			Animation anim = getAnimation();
			if (anim == null || anim.hasEnded()) {
				anim = new WarpAnimation(0, 41, reverse, new com.velvafen.common.widget.mesh.WarpFrameListener(this));
				if (anim != null) {
					anim.setAnimationListener(listener);
					anim.setDuration(1500L);
					startAnimation(anim);
				}
			  return true;
			}
			return false;
		}
		
		@Override
		protected void onDraw(Canvas canvas) {
			// Clear canvas
			canvas.drawColor(0);
			// A 40 × 40 mesh needs 41 × 41 × 2 vertex floats, which MeshGrid allocates.
			canvas.drawBitmapMesh(bitmap,
			                      mesh.getGridColumns(), mesh.getGridRows(),
			                      mesh.getVertices(), 0, null, 0, paint);
			// Overlay of the pull point, the mesh vertices and the edge paths, drawn only when
			// showPoints is true.
			if (showPoints) {
				paint.setColor(Color.RED);
				paint.setStrokeWidth(2.0f);
				paint.setAntiAlias(true);
				paint.setStyle(Paint.Style.FILL);
				
				canvas.drawCircle(touchPoint[0], touchPoint[1], 5.0f, paint);
				
				canvas.drawPoints(mesh.getVertices(), paint);
				
				paint.setColor(Color.BLUE);
				paint.setStyle(Paint.Style.STROKE);
				for (Path p : mesh.getPaths())
					canvas.drawPath(p, paint);
			}
		}
		
		/**
		 * Lays the mesh out as a flat grid of the given size.
		 */
		private void resetMesh(float lw, float lh) {
			mesh.fillGrid(lw, lh);
		}
		
		public void moveTouchPoint(float offX, float offY) {
			touchPoint[0] = offX;
			touchPoint[1] = offY;
			// Only rebuilds the edge paths. The vertices change on the next computeFrame.
			mesh.pullTo(offX, offY);
		}
	}
	
	static class WarpAnimation extends Animation {
		private int from;
		private int to;
		private boolean reverse;
		private WarpProgressCallback listener;
		
		public WarpAnimation(int from, int to, boolean reverse, WarpProgressCallback listener) {
			this.from = from;
			this.to = to;
			this.reverse = reverse;
			this.listener = listener;
		}
		
		@Override
		public boolean getTransformation(long currentTime, Transformation outTransformation) {
			return super.getTransformation(currentTime, outTransformation);
		}
		
		/**
		 * Turns progress into an integer frame: with from 0 and to 41, time 0.5 gives 20.5,
		 * truncated to 20. With reverse set, time 1 gives frame 0.
		 */
		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Apply interpolator
			Interpolator interpolator = getInterpolator();
			if (interpolator != null)
				interpolatedTime = interpolator.getInterpolation(interpolatedTime);
			
			// Reverse
			if (reverse)
				interpolatedTime = 1.0f - interpolatedTime;
			// Interpolate between two values
			int value = (int) (from + (to - from) * interpolatedTime);
			// Set value
			if (listener != null)
				listener.onProgress(value);
		}
		
		/**
		 * Receives each integer frame. WarpView passes a WarpFrameListener here.
		 */
		public static interface WarpProgressCallback {
			public void onProgress(int progress);
		}
	}
}
