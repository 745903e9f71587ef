/*
 * Base FragmentActivity offering a reused toast, Umeng analytics pause and resume reporting, and a
 * lazily built Gloading holder for loading, success and empty states. Both toast methods post
 * their work with runOnUiThread, so they can be called from a background thread. Each show method
 * builds the holder on first use before switching its state.
 */
package com.example.hongqingting.util;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.hongqingting.Gloading.Gloading;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {
	/**
	 * One Toast is reused, so a new message replaces the shown text instead of queueing another
	 * toast.
	 */
	Toast mToast;// 提示框
	Gloading.Holder mHolder;
	 

	@Override
	protected void onCreate(Bundle saveInstanBundle) {
		super.onCreate(saveInstanBundle);
	}

	/**
	 * 启动新Activity
	 */
	public void startAnimActivity(Class<?> cla) {
		startActivity(new Intent(this, cla));
	}

	/**
	 * 启动Activity
	 */
	public void startAnimActivity(Intent intent) {
		startActivity(intent);
	}

	public void ShowToast(final String text) {
		// Null or empty text is dropped without showing anything.
		if (!TextUtils.isEmpty(text)) {
			runOnUiThread(new Runnable() {

				public void run() {

					if (mToast == null) {
						mToast = Toast.makeText(getApplicationContext(), text,
								Toast.LENGTH_LONG);
					} else {
						mToast.setText(text);
					}
					mToast.show();
				}
			});
		}
	}
    
	 
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Automatic activity duration tracking is switched off before this activity is reported as
		// resumed.
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.onResume(this);
	}

	/**
	 * resId is a string resource id; unlike the text overload this one has no empty check.
	 */
	public void ShowToast(final int resId) {
		runOnUiThread(new Runnable() {

			public void run() {

				if (mToast == null) {
					mToast = Toast.makeText(getApplicationContext(), resId,
							Toast.LENGTH_LONG);
				} else {
					mToast.setText(resId);
				}
				mToast.show();
			}
		});
	}
	/**
	 * Wraps this activity only once, on the first show call; the retry callback is empty, so a
	 * retry does nothing.
	 */
	protected void initLoadingStatusViewIfNeed() {
		if (mHolder == null) {
			mHolder = Gloading.getDefault().wrap(this)
					.withRetry(new Runnable() {
						@Override
						public void run() {
						}
					});
		}
	}
	public void showLoading() {
		initLoadingStatusViewIfNeed();
		mHolder.showLoading();
	}
	public void showLoadSuccess() {
		initLoadingStatusViewIfNeed();
		mHolder.showLoadSuccess();
	}
	public void showEmpty() {
		initLoadingStatusViewIfNeed();
		mHolder.showEmpty();

	}
}
