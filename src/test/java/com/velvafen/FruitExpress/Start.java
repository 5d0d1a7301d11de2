package com.velvafen.FruitExpress;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvafen.FruitExpress.fragment.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): opens the app in its host as a user would, against the backend stand-in,
 * and prints what the main screen shows. Not a test; the default test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void run() {
		AppHost.start();
		try {
			MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
			AppHost.settle(3000);
			StringBuilder screen = new StringBuilder();
			print(main.getWindow().getDecorView(), screen);
			System.out.println("== FruitExpress main screen ==\n" + screen);
		} finally {
			AppHost.stop();
		}
	}

	public static void print(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), out);
			}
		}
	}
}
