/*
 * At start-up this installs the Adapter that Gloading uses for its status views. It also registers
 * lifecycle callbacks that keep a list of activities from creation to destruction, and
 * finishActivity walks that list. The static flags hold network state for other classes to read
 * and write; isRelease is the inverse of the build's DEBUG flag.
 */
package com.example.hongqingting;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.example.hongqingting.Gloading.Gloading;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the network state flags, tracks the open activities so that they can all be finished, and
 * sets the loading-status views that BaseActivity shows.
 */
public class MyApplication extends Application {
	public static boolean isRelease = !BuildConfig.DEBUG;
	public static boolean networkIsClose = false;
	public static boolean networkIsMobile = false;
	public static boolean networkIsWifi = false;
	/**
	 * Changed only by the lifecycle callbacks below.
	 */
	private final List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		Gloading.initDefault(new Gloading.Adapter() {
			@Override
			public View getView(final Gloading.Holder holder, View convertView, int status) {
				// Null for success makes the Holder remove its status view, showing the content.
				if (status == Gloading.STATUS_LOAD_SUCCESS) {
					return null;
				}
				// Reuses the shown view, so a switch from loading to empty only changes its text;
				// the cast holds because this Adapter returns only TextViews.
				TextView statusView = convertView != null ? (TextView) convertView : new TextView(MyApplication.this);
				statusView.setGravity(Gravity.CENTER);
				// An opaque white background hides the content underneath.
				statusView.setBackgroundColor(0xffffffff);
				statusView.setText(status == Gloading.STATUS_LOADING ? "加载中..." : "暂无数据,点击重试");
				statusView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// getRetryTask returns whatever withRetry stored, so withRetry must have
						// been called on this Holder before the view is tapped.
						holder.getRetryTask().run();
					}
				});
				return statusView;
			}
		});
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				activities.add(activity);
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				activities.remove(activity);
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}
		});
	}

	/**
	 * Finishes every activity that is still open.
	 */
	public void finishActivity() {
		// Walks a copy, so onActivityDestroyed removing entries cannot change the list during the
		// loop.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
	}
}
