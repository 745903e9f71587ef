package com.example.hongqingting;

import android.os.Bundle;

import com.example.hongqingting.util.BaseActivity;
import com.example.hongqingting.util.JavaScriptinterface;
import com.tencent.smtt.sdk.WebView;

/**
 * The binding page: the page in assets talks to JavaScriptinterface as "android".
 */
public class SchoolActivity extends BaseActivity {
	public static boolean readphone = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		WebView webView = (WebView) findViewById(R.id.chatWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new JavaScriptinterface(this), "android");
		webView.loadUrl("file:///android_asset/www/school.html");
	}
}
