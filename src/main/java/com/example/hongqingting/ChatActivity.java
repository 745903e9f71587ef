/*
 * Shows a bundled HTML page from the app's assets in a com.tencent.smtt WebView, with JavaScript
 * on and a JavaScriptinterface object exposed to the page.
 */
package com.example.hongqingting;

import android.os.Bundle;

import com.example.hongqingting.util.BaseActivity;
import com.example.hongqingting.util.ExceptionUtil;
import com.example.hongqingting.util.JavaScriptinterface;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ChatActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Any exception while building the screen is passed to ExceptionUtil.handleException
		// instead of leaving onCreate.
		try{
			//初始化界面
			setContentView(R.layout.chat);
			//获取界面控件
			WebView webView = (WebView) findViewById(R.id.chatWebView);
			//加载网页
			String url = "file:///android_asset/www/paihangbang.html";
			// The page is requested before the settings below are applied.
			webView.loadUrl(url);
			webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
			WebSettings settings = webView.getSettings();
			settings.setUseWideViewPort(true);//makes UI big
			settings.setLoadWithOverviewMode(true);
			settings.setDefaultFontSize(15);
			settings.setAllowContentAccess(true);
			settings.setAllowFileAccess(true);
			settings.setBuiltInZoomControls(true);
			settings.setJavaScriptEnabled(true);
			settings.setJavaScriptCanOpenWindowsAutomatically(true);
			settings.setDomStorageEnabled(true);
			// Uses a cached copy whenever one exists, even an expired one, and goes to the network
			// only otherwise.
			webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			// Page scripts reach this object under the name android, which relies on JavaScript
			// being enabled above.
			webView.addJavascriptInterface(new JavaScriptinterface(this), "android");// 供网页javascript调用
			webView.setWebViewClient(new  WebViewClient());
		}catch(Exception e){
			ExceptionUtil.handleException(e);
		}
	}

}
