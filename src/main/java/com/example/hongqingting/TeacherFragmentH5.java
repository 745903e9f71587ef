/*
 * Shows a school web page in a WebView, opened by a POST that carries the stored school number,
 * user number, role code, uid and request time. The page can also start a QR scan through a custom
 * link. A scan result arrives in onActivityResult, and if it starts with the stored school
 * address, a location fix is requested. The listener then starts a background thread that sends a
 * GET to the scanned content with the user, uid, coordinates and time appended. The content and
 * coordinate fields are shared by the UI thread, the location callback and that thread, so they
 * are set before the thread starts.
 */
package com.example.hongqingting;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.hongqingting.util.JavaScriptinterface;
import com.example.hongqingting.util.Tools;
import com.karics.library.zxing.android.CaptureActivity;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EncodingUtils;
import org.apache.http.util.EntityUtils;

public class TeacherFragmentH5 extends Fragment {
	private WebView web_view;
	private Thread thread;
	/**
	 * Written by the location callback just before the request thread starts, and read by that
	 * thread when it builds the check-in query.
	 */
	double longitude;
	double latitdue;
	// 权限处理
    private AMapLocationClient mLocationClient = null;
	// 扫描二维码
    private final static int REQUEST_CODE_SCAN = 0;
	View view;
	/**
	 * Scanned code text, set in onActivityResult and then used as the base URL of the check-in
	 * GET.
	 */
	private String content;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.chat, container, false);
		
		web_view = (WebView)view.findViewById(R.id.chatWebView);
		WebSettings webSettings = web_view.getSettings();
        web_view.getSettings().setJavaScriptEnabled(true);
        // Each value comes from the app database held by MainActivity; typetemp must not be null,
        // since equals is called on it.
        String schoolno = MainActivity.db.serachschoolno();
        String studentno = MainActivity.db.serachstudentno();
        String uid = MainActivity.db.serachuid();
        String typetemp = MainActivity.db.serachSysteminfo("type");
        String schooladdress = MainActivity.db.SelectUrlAddress();
        
        // Role code for the server: a stored type of "teacher" becomes 2, and any other stored
        // type becomes 3.
        if (typetemp.equals("teacher")){
    		typetemp = "2";
    	}else{
    		typetemp = "3";
    	}
 
        //安卓启动post
        webSettings.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);// 设置缓存模式为不缓存，默认是缓存
        // 增加接口方法,让html可以直接调用android函数
        web_view.addJavascriptInterface(new JavaScriptinterface(Pedometer.instance), "android");
        // requesttime is the current time in whole seconds from dataNow; for a teacher the body
        // reads schoolno=...&userno=...&role=2&uuid=...&requesttime=...&usersystem=1.
        String post = "schoolno="+schoolno+"&userno="+studentno+"&role="+typetemp+"&uuid="+uid+"&requesttime="+this.dataNow()+"&usersystem=1";
    	Log.d("urladdress", "url = "+schooladdress);
    	Log.d("urladdress", "post = "+post);
    	// postUrl sends the form body as its UTF-8 bytes, so the first page load is a POST rather
    	// than a GET.
    	web_view.postUrl(schooladdress, EncodingUtils.getBytes(post, "UTF-8"));
    	web_view.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // android 6.0 以下通过title获取
                int currentapiVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
                if (currentapiVersion < 23) {
                    if(Build.VERSION.SDK_INT < 23) {
                        if (title.contains("404") || title.contains("500") || title.contains("Error")) {
                            Tools.showInfo(MainActivity.instance, "\u60a8\u7684\u7f51\u7edc\u597d\u50cf\u4e0d\u901a,\u8bf7\u68c0\u67e5\u662f\u5426\u8fde\u63a5\u5230\u6821\u56ed\u7f51");
                        }
                    }
                }
            }
        });
    	// One client for the page: the scan link and the load and HTTP errors.
    	web_view.setWebViewClient(new WebViewClient() {
    	    @Override  
    	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
    	        Uri uri = Uri.parse(url);  //第一步：获取链接地址 + 链接参数
    	        String host = uri.getQuery();  //第二步：参数
    	        String scheme = uri.getScheme();  //第三步：链接地址
    	        // Only that scheme and query open the scanner; returning true stops the WebView
    	        // from loading the custom link, and false lets every other URL load normally.
    	        if (TextUtils.equals("myapp", scheme) && TextUtils.equals("saoma", host)) {   //第四步：和约定好的参数进行比较
    	            Intent intent = new Intent(Pedometer.instance, CaptureActivity.class);
    	            // Started from the fragment, so the result comes back to this fragment's
    	            // onActivityResult tagged with REQUEST_CODE_SCAN.
    	            startActivityForResult(intent, REQUEST_CODE_SCAN);
    	            return true; //必须加
    	        }
    	        return false;
    	    }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only host-lookup, connect and timeout failures are handled; the two branches
                // differ only in the message they show.
                int currentapiVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
                if (currentapiVersion < 23) {
                    if(error.getErrorCode()==WebViewClient.ERROR_HOST_LOOKUP||error.getErrorCode()==WebViewClient.ERROR_CONNECT||error.getErrorCode()==WebViewClient.ERROR_TIMEOUT){
                        // Loading about:blank replaces the WebView's built-in error page.
                        view.loadUrl("about:blank");
                        Tools.showInfo(MainActivity.instance, "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6,\u8bf7\u67e5\u770b\u7f51\u7edc\u662f\u5426\u6253\u5f00");
                    }
                } else {
                    if(error.getErrorCode()==WebViewClient.ERROR_HOST_LOOKUP||error.getErrorCode()==WebViewClient.ERROR_CONNECT||error.getErrorCode()==WebViewClient.ERROR_TIMEOUT){
                    view.loadUrl("about:blank");
                    Tools.showInfo(MainActivity.instance, "\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6,\u8bf7\u67e5\u786e\u8ba4\u8fde\u63a5\u6821\u56ed\u7f51!");
                    }
                }
            }

            @Override
            @TargetApi(value = Build.VERSION_CODES.M)
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);

                // android 6.0 以上通过状态码
                int currentapiVersion = Integer.parseInt(android.os.Build.VERSION.SDK);
                // Status codes are checked only on API 23 and up, the range the title check above
                // does not cover.
                if (currentapiVersion > 22) {
                    int statusCode = errorResponse.getStatusCode();
                    System.out.println("onReceivedHttpError code = "+statusCode);
                    // Only 404 and 500 blank the page; other error statuses leave the delivered
                    // page in place.
                    if (404 == statusCode || 500 == statusCode) {
                        view.loadUrl("about:blank"); // 避免出现默认的错误界面
                        Tools.showInfo(MainActivity.instance, "\u670d\u52a1\u6682\u505c,\u8bf7\u7a0d\u540e\u518d\u8bd5!");
                    }
                }
            }
        });
		return view;
     }
	
	/**
	 * Runs the page's global iwillcome() function, so the page must define it; web_view exists
	 * only after onCreateView has run.
	 */
	public void callH5(){
		web_view.loadUrl("javascript:iwillcome()");
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Work is done only when the scanner returned RESULT_OK for this request code along with
        // an Intent.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_SCAN) {
                if (data != null) {
                    content  = data.getStringExtra("codedContent");
                    // Only a code of the bound school's server is sent the user and the location.
                    String school = MainActivity.db.serachschooladdress();
                    if (TextUtils.isEmpty(school) || content == null || !content.startsWith(school)) {
                        Tools.showInfo(Pedometer.instance, "\u7b7e\u5230\u7801\u65e0\u6548");
                        return;
                    }
                    //定位服务
                    try {
    					// Exceptions from starting the location client are printed, so they do not
    					// escape the result callback.
    					locway();
    				} catch (Exception e) {
    					e.printStackTrace();
    				}
                }
            }
        }
    }
    
    /**
     * Adds zoom, wide-viewport, overview and default-cache settings to the same settings object
     * that onCreateView sets up.
     */
    private void initView(){
    	WebSettings webSettings = web_view.getSettings();
    	webSettings.setJavaScriptEnabled(true);
    	webSettings.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);
    	webSettings.setBuiltInZoomControls(true); // 设置内置的缩放控件。
    	webSettings.setSupportZoom(true);
        webSettings.setDisplayZoomControls(false); // 隐藏原生的缩放控件
        webSettings.setUseWideViewPort(true); // 关键点，加载pc网页则自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
    }
    
    //定位
    private void locway() {
    	MyGdlocationListener mygdlocationListener = new MyGdlocationListener();  
    	// A scan's client replaces the last scan's, which goes.
    	if (mLocationClient != null) {
    		// The old client is destroyed before the new one replaces it in the field.
    		mLocationClient.onDestroy();
    	}
        // The client is built on Pedometer.instance's context, not on this fragment's.
        mLocationClient = new AMapLocationClient(Pedometer.instance);  
        //设置定位回调监听  
        mLocationClient.setLocationListener(mygdlocationListener);  
        // 声明mLocationOption对象  
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();  
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式  
        mLocationOption.setInterval(1000);
        // Address lookup is off because only the coordinates are sent.
        mLocationOption.setNeedAddress(false);
        // Network timeout of 8000 ms; the cache is disabled so that a stored position is not
        // reused for a check-in.
        mLocationOption.setHttpTimeOut(8000);
        mLocationOption.setLocationCacheEnable(false);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); 
        // This call replaces the one above, so Device_Sensors is the mode in effect.
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);  
        // 设置定位参数  
        mLocationClient.setLocationOption(mLocationOption);
        // Fixes are delivered to MyGdlocationListener.onLocationChanged, which stops the client
        // after the first one.
        mLocationClient.startLocation();
    }

    /**
     * Formats the current time to the second and parses it back, which yields whole seconds since
     * the epoch as a string with the milliseconds dropped; a ParseException makes it return null.
     */
    private String dataNow() {  
        long l = 0;  
        String circleTime = null;  
        try {  
            Date date = new Date();  
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
            String time = format.format(date);  
            SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
            Date date2 = simpleDate.parse(time);  
           
            l = date2.getTime() / 1000;  
            circleTime = String.valueOf(l);  
        } catch (ParseException e) {  
            e.printStackTrace();  
        }  
        return circleTime;  
    }  
    
    /**
     * Receives location fixes and starts the check-in request.
     */
    class MyGdlocationListener implements AMapLocationListener {

    	@Override
    	public void onLocationChanged(AMapLocation location) {
    		// One check-in a scan: the first fix is enough.
    		mLocationClient.stopLocation();
    		// Both coordinates are stored before Thread.start, and start makes these writes
    		// visible to the new thread.
    		longitude = location.getLongitude();
    		latitdue = location.getLatitude();
    		// Each fix that arrives starts its own thread; the field keeps only the latest one.
    		thread = new Thread(new RequestThread());
			thread.start();
    		}
    }
    
  //子线程，用来发送扫码结果和定位信息
    private class RequestThread implements Runnable{
        
        public void run(){
        	String studentno = MainActivity.db.serachstudentno();
        	String uid = MainActivity.db.serachuid();
        	HttpGet httpRequest = new HttpGet (content+"&studentno="+studentno+"&uid="+uid+"&location="+latitdue+","+longitude+"&testtime="+dataNow());  
        	HttpClient httpclient = new DefaultHttpClient();
        	try {
        	    HttpResponse response = httpclient.execute(httpRequest);
        	    // A 200 response shows its body, decoded as UTF-8, as the message; any other
        	    // status or exception shows one fixed message.
        	    if(response.getStatusLine().getStatusCode()==200){
        	    	String strResult = EntityUtils.toString(response.getEntity(),"UTF-8");
        	    	Tools.showInfo(Pedometer.instance, strResult);
        	    } else {
        	    Tools.showInfo(Pedometer.instance, "\u901a\u8baf\u5f02\u5e38");
        	    }
        	} catch(Exception e){    
        		e.printStackTrace();
        		Tools.showInfo(Pedometer.instance, "\u901a\u8baf\u5f02\u5e38");
        	} finally {
        		// Runs whatever the outcome, releasing the client's connections.
        		httpclient.getConnectionManager().shutdown();
        	}
    	}
    }
}
