/*
 * Shows a full-screen loading dialog as soon as it is constructed. show arms a 30-second
 * LoadingTimeoutTask that turns the dialog into a failure result. showResult replaces the spinner
 * with a face icon and message and posts a LoadingDismissTask for 1.3 seconds later. hide cancels
 * both tasks and dismisses. dismiss sets the dialog field to null, so later hide calls do nothing.
 * The tasks run on the Handler of the thread that constructed the dialog.
 */
package com.velvafen.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvafen.FruitExpress.R;

public class LoadingDialog
{

	/**
	 * A linear interpolator keeps the rotation speed constant.
	 */
	private static final Interpolator interpolator = new LinearInterpolator();

	private AlertDialog dialog;
	private TextView loadingText;
	private ImageView loadingImage;
	private ProgressBar loadingBar;
	private RotateAnimation rotateAnimation;
	private View indicatorLayout;
	private WindowManager.LayoutParams attrs;
	Context mcontext;
	private Handler handler;

	private Runnable timeoutRunnable = null;
	private Runnable dismissRunnable = null;

	public LoadingDialog(Context context)
	{
		if (dialog == null)
		{
			dialog = new AlertDialog.Builder(context).create();
			dialog.show();
			dialog.setContentView(R.layout.loading_layout);
		}

		// new Handler() binds to the current thread's Looper, so the constructor must run on a
		// thread that has one, such as the UI thread.
		handler = new Handler();
		mcontext = context;
		setupDialog();
	}

	private void setupDialog() {
		// The cast requires the context to be an Activity.
		Display display = ((Activity)mcontext).getWindowManager().getDefaultDisplay();
		attrs = dialog.getWindow().getAttributes();
		// Setting the window to the display size makes the dialog cover the whole screen.
		attrs.width = display.getWidth();
		attrs.height = display.getHeight();
		dialog.getWindow().setAttributes(attrs);
		loadingImage = (ImageView)dialog.findViewById(R.id.loading_image);
		loadingBar = (ProgressBar)dialog.findViewById(R.id.loading_bar);
		loadingText = (TextView)dialog.findViewById(R.id.loading_text);
		indicatorLayout = dialog.findViewById(R.id.indicator_layout);
		// Two full turns per 2-second cycle, repeating without end until showResult clears it.
		rotateAnimation = new RotateAnimation(0, 360 * 2, Animation.RESTART,0.5f, Animation.RESTART, 0.5f);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setInterpolator(interpolator);
		rotateAnimation.setDuration(2000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setRepeatMode(Animation.RESTART);
		loadingBar.setAnimation(rotateAnimation);
	}

	public void show() {
		show(null);
	}

	/**
	 * Does not show the dialog again, since the constructor already did. It sets the text and
	 * re-arms the timeout, cancelling the previous one, so repeated calls restart the 30 seconds.
	 */
	public void show(String loadingMessage) {
		if (loadingMessage != null) {
			loadingText.setText(loadingMessage);
		}
		if (timeoutRunnable != null) {
			handler.removeCallbacks(timeoutRunnable);
		}
		timeoutRunnable = new LoadingTimeoutTask(this);
		dismissRunnable = new LoadingDismissTask(this);
		handler.postDelayed(timeoutRunnable, 30000);
	}

	public void hide() {
		// Does nothing once the dialog has been dismissed or is no longer showing.
		if (dialog != null && dialog.isShowing()) {
			if (timeoutRunnable != null) {
				handler.removeCallbacks(timeoutRunnable);
				timeoutRunnable = null;
			}

			if (dismissRunnable != null) {
				handler.removeCallbacks(dismissRunnable);
				dismissRunnable = null;
			}

			dismiss();
		}
	}

	public void setMessage(String message) {
		loadingText.setText(message);
	}

	/**
	 * show must have run first, because the dismiss task posted below is created there. A null
	 * message falls back to the default success or failure string.
	 */
	public void showResult(String message, boolean isSucc) {
		loadingBar.clearAnimation();
		indicatorLayout.setVisibility(View.GONE);
		loadingImage.setVisibility(View.VISIBLE);
		if (message == null) {
			if (isSucc) {
				message = mcontext.getString(R.string.string_toast_succ);
			} else {
				message = mcontext.getString(R.string.string_toast_fail);
			}
		}
		setMessage(message);
		loadingImage.setImageResource(isSucc ? R.drawable.ic_succ_face
				: R.drawable.ic_fail_face);
		// Cancelling the timeout stops it from replacing this result; when the timeout task itself
		// calls this method, removing it is harmless.
		handler.removeCallbacks(timeoutRunnable);
		timeoutRunnable = null;
		handler.postDelayed(dismissRunnable, 1300);
	}

	/**
	 * Setting the field to null makes hide a no-op afterwards.
	 */
	public void dismiss() {
		if (dialog != null)
			dialog.dismiss();
		dialog = null;
	}
}
