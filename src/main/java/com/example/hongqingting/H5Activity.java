/*
 * Opens a school-server page chosen by the caller's name extra in an embedded WebView. The page is
 * posted the stored school and student numbers, and a JavaScript bridge backed by this activity is
 * exposed to it. Load errors become messages below API 23 and are logged above it. Exceptions
 * during setup go to ExceptionUtil.
 */
package com.example.hongqingting;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.example.hongqingting.util.BaseActivity;
import com.example.hongqingting.util.ExceptionUtil;
import com.example.hongqingting.util.JavaScriptinterface;
import com.example.hongqingting.util.Tools;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.apache.http.util.EncodingUtils;

public class H5Activity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String webTitle = intent.getStringExtra("name");
		// The name is the key of the school server's page.
		String postUrl = MainActivity.db.serachschooladdress() + webTitle;
		try {
			String schoolno = MainActivity.db.serachschoolno();
			String studentno = MainActivity.db.serachstudentno();
			String postData = "schoolno=" + schoolno
					+ "&studentno=" + studentno;
			setContentView(R.layout.chat);
			WebView webView = (WebView) findViewById(R.id.chatWebView);
			WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			// Scripts on the page can call the JavaScriptinterface methods through the global
			// object named android.
			webView.addJavascriptInterface(new JavaScriptinterface(
					H5Activity.this), "android");
			webView.postUrl(postUrl, EncodingUtils.getBytes(postData, "UTF-8"));

			webView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onReceivedTitle(WebView view ,String title){
					super.onReceivedTitle(view , title);
					// Only below API 23 does a title containing 404, 500 or Error count as a
					// failed load and show a message.
					if (Integer.parseInt(Build.VERSION.SDK) < 23 && Build.VERSION.SDK_INT < 23){
					if (title.contains("404") || title.contains("500") || title.contains("Error")) {
						Tools.showInfo(MainActivity.instance, "您的网络好像不通,请检查是否连接到校园网");
					}
					}
				}
			});
			webView.setWebViewClient(new WebViewClient(){

				@Override
				public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
					super.onReceivedError(view, errorCode, description, failingUrl);
					Log.i("h5activity", "onReceivedError: ------->errorCode" + errorCode + ":" + description);
				}

				@Override
				public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
					super.onReceivedError(view, request, error);
					if (Integer.parseInt(Build.VERSION.SDK) < 23){
					int code = error.getErrorCode();
					// Below API 23, host lookup, connect and timeout errors blank the page and
					// show a network message.
					if(code == WebViewClient.ERROR_HOST_LOOKUP || code == WebViewClient.ERROR_CONNECT || code == WebViewClient.ERROR_TIMEOUT){// 超时或无法连接主机
						view.loadUrl("about:blank");// 避免出现默认的错误界面
						Tools.showInfo(MainActivity.instance, "网络连接超时,请查看网络是否打开");
					}
				}
				}
	// support api >= 23
				@Override
				@TargetApi(23)
				public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
					super.onReceivedHttpError(view, request, errorResponse);
					// From API 23 an HTTP error status is only printed.
					if (Integer.parseInt(Build.VERSION.SDK) > 22) {
						int statusCode = errorResponse.getStatusCode();
						System.out.println("onReceivedHttpError code = " + statusCode);
					}
				}
			});
		} catch (Exception e) {
			ExceptionUtil.handleException(e);
		}

	}

}
