package com.example.hongqingting;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Robolectric's WebView that also keeps what a page posted: the url and the form. */
@Implements(WebView.class)
public class PostedWebView extends ShadowWebView {
	public String url;
	public String form;

	/**
	 * Replaces the real post, so no page loads; only the target url and the posted body are kept.
	 */
	@Implementation
	protected void postUrl(String url, byte[] postData) {
		this.url = url;
		this.form = new String(postData);
	}
}
