/*
 * Keeps one app-wide Adapter in a static field, set by initDefault and read by getDefault, which
 * returns null until initDefault has run. wrap binds that Adapter to an activity's content frame
 * through a Holder. Each show call asks the Adapter for the status view and passes the view now
 * shown, so the Adapter can reuse it; the Holder swaps views in the frame only when a different
 * one comes back.
 */
package com.example.hongqingting.Gloading;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows a loading or empty status view over an activity's content. The app sets one default
 * Adapter, which makes the status views; an Adapter returning null for a status shows the content.
 */
public class Gloading {
	public static final int STATUS_LOADING = 1;
	public static final int STATUS_LOAD_SUCCESS = 2;
	public static final int STATUS_EMPTY_DATA = 3;

	public interface Adapter {
		/**
		 * convertView is the status view now shown, or null; returning it again leaves the frame
		 * unchanged.
		 */
		View getView(Holder holder, View convertView, int status);
	}

	private static Gloading defaultGloading;
	private final Adapter adapter;

	private Gloading(Adapter adapter) {
		this.adapter = adapter;
	}

	public static void initDefault(Adapter adapter) {
		defaultGloading = new Gloading(adapter);
	}

	public static Gloading getDefault() {
		return defaultGloading;
	}

	public Holder wrap(Activity activity) {
		// The added status view is stacked inside the content frame, over the activity's own
		// layout.
		return new Holder(adapter, (ViewGroup) activity.findViewById(android.R.id.content));
	}

	public static class Holder {
		private final Adapter adapter;
		private final ViewGroup wrapper;
		private Runnable retryTask;
		private View statusView;

		Holder(Adapter adapter, ViewGroup wrapper) {
			this.adapter = adapter;
			this.wrapper = wrapper;
		}

		/**
		 * Returns this so the call can be chained after wrap.
		 */
		public Holder withRetry(Runnable task) {
			retryTask = task;
			return this;
		}

		public Runnable getRetryTask() {
			return retryTask;
		}

		public void showLoading() {
			showLoadingStatus(STATUS_LOADING);
		}

		public void showLoadSuccess() {
			showLoadingStatus(STATUS_LOAD_SUCCESS);
		}

		public void showEmpty() {
			showLoadingStatus(STATUS_EMPTY_DATA);
		}

		private void showLoadingStatus(int status) {
			View view = adapter.getView(this, statusView, status);
			// With a new view, the old one leaves the frame before the new one is added, so at
			// most one status view covers the content; a null result leaves the bare content.
			if (view != statusView) {
				wrapper.removeView(statusView);
				if (view != null) {
					wrapper.addView(view);
				}
				statusView = view;
			}
		}
	}
}
