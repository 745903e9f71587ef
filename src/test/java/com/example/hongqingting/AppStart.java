package com.example.hongqingting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.ReplacementServer;

/**
 * The start command (see README): starts the replacement server on loopback, runs the launcher
 * under Robolectric and prints the screen it reaches. Not a test: surefire only runs it when asked
 * with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		// This must run before the launcher is built, so that its first requests already reach the
		// replacement server.
		ReplacementServer.start(0).useAsProxy();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The launcher only forwards. The screen reached is the activity it started next. If it
		// started nothing, this is null and the run fails.
		Intent next = shadowOf(main).getNextStartedActivity();
		// The screen is built with the same intent, so its extras arrive as they would on a
		// device.
		Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
				.asSubclass(Activity.class), next).setup().get();
		System.out.println("Screen: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	/**
	 * Hidden views are skipped together with their whole subtree. A WebView prints its url instead
	 * of its children. TextViews with empty text print nothing.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof WebView) {
			System.out.println("  page: " + ((WebView) view).getUrl());
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
