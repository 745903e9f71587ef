package com.example.hongqingting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.example.hongqingting.util.BaseActivity;
import com.example.hongqingting.util.JavaScriptinterface;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The binding page: the page in assets talks to JavaScriptinterface as "android". The phone's
 * identity needs READ_PHONE_STATE, asked for here (request 111). The page reloads after a binding;
 * once a binding is stored, the app goes on to the tabs.
 */
public class SchoolActivity extends BaseActivity {
	public static boolean readphone = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat);
		WebView webView = (WebView) findViewById(R.id.chatWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		// The page calls in under the name "android", so renaming it here breaks the page's calls.
		webView.addJavascriptInterface(new JavaScriptinterface(this), "android");
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Checked after every load, so the reload after a binding moves on to the tabs.
				if (MainActivity.db.serachschoolstatus() > 0) {
					startActivity(new Intent(SchoolActivity.this, Pedometer.class));
					finish();
				}
			}
		});
		webView.loadUrl("file:///android_asset/www/school.html");
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			// The 111 here must match the check in onRequestPermissionsResult.
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_PHONE_STATE }, 111);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// grantResults is empty when the request is cancelled, and then readphone keeps its value.
		if (requestCode == 111 && grantResults.length > 0) {
			readphone = grantResults[0] == PackageManager.PERMISSION_GRANTED;
			ShowToast(readphone ? "权限申请成功" : "权限申请失败，用户拒绝权限");
		}
	}
}
