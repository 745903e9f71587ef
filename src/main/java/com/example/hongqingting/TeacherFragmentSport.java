/*
 * Tracks a timed run on a map and records it. Tapping the action label shows a three-second
 * countdown. After it, a location client with a one-second interval appends each fix to pointList,
 * and the map redraws the route. A refresh loop on the same handler runs every two seconds: it
 * recomputes distance and speed, checks the plan target, and overwrites a recovery file. Ending a
 * run cancels the loop, saves the record with an encrypted route, and opens the camera. The photo
 * is then stamped with the time and an address from a one-off fix. On activity creation a recent
 * recovery file can resume a run. mLocationClient holds one client at a time, and locway, go2 and
 * photoway each replace it.
 */
package com.example.hongqingting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnCameraChangeListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.example.hongqingting.util.BaiduMapUtil;
import com.example.hongqingting.util.CONSTANT;
import com.example.hongqingting.util.TeaUtils;
import com.example.hongqingting.util.Tools;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import org.apache.commons.lang.StringUtils;

public class TeacherFragmentSport extends Fragment {
	View view;
	MapView mapView;
	AMap aMap;
	/**
	 * Written only by MyGdlocationListener, from the first fix after locway whose latitude is not
	 * 0.
	 */
	public static double lon = 0.0;
	public static double lat = 0.0;
	public Handler mhandler;
	/**
	 * The current client. locway, go2 and photoway each swap in a new one, and onDestroyView
	 * destroys whichever is current.
	 */
	AMapLocationClient mLocationClient = null;
	AMapLocationListener mLocationListener = new MyAMapLocationListener();
	AMapLocationClientOption mLocationOption = null;
	/**
	 * Starts at 18 and follows the user's zoom through the camera listener, so route following and
	 * drawn routes keep the chosen scale.
	 */
	float mCurrentZoom = 18;
	LinearLayout recorderlinearLayout;
	Runnable updateDataRunnable;
	boolean checkon;
	/**
	 * Set by locway and cleared after the first fix is handled, so MyGdlocationListener acts on
	 * one fix per locway call.
	 */
	static boolean isFrist = false;
	/**
	 * Epoch seconds as text from dataNow. begintime is set when the countdown ends or a run is
	 * restored. endtime is set when the run ends. Together they key the saved database row.
	 */
	static String begintime;
	static String endtime;
	/**
	 * The camera photo decoded in onActivityResult, which savePic stamps and writes.
	 */
	protected Bitmap bm;
	/**
	 * Countdown value. The countdown and stop both put it back to 3.
	 */
	int count = 3;
	AlertDialog alertDialog;
	String eventno = "852";
	Dialog mShareDialog;
	/**
	 * Main-thread handler that carries the countdown ticks, the two-second refresh loop and every
	 * tracked fix. removeCallbacksAndMessages(null) clears all of them at once.
	 */
	Handler handler = new Handler();
	int noti;
	TextView tvAction;
	//轨迹加密工具类
	TeaUtils teaUtils = new TeaUtils();
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	view = inflater.inflate(R.layout.fragment_sport_gd, null);
	recorderlinearLayout = (LinearLayout) view.findViewById(R.id.ll_sport_recorder);
	mapView = (MapView) view.findViewById(R.id.mapView);
	// The map view must get the fragment's lifecycle calls. This one hands it the saved state
	// before the map is read.
	mapView.onCreate(savedInstanceState);
	aMap = mapView.getMap();
	aMap.setMyLocationEnabled(true);
	view.findViewById(R.id.aaa).bringToFront();
	tvAction = (TextView) view.findViewById(R.id.tv_fragment_sport_action);
	tvAction.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				String actoinName = tvAction.getText().toString();
				// The label's text is also the run state: "开始" (start) means idle and "结束" (end)
				// means running. start, stop and the restore path switch it.
				if("开始".equals(actoinName)){
					//如果没有下载运动计划,弹出提示
					if(MainActivity.db.serachrunplanNumber().equals("0")){
						Tools.showInfo(Pedometer.instance, "您还没有下载运动计划,请先下载运动计划");
					}else{
						start();
					}					
				}else if("结束".equals(actoinName)){
					// The order matters. stop halts the loop and tracking first. endtime must be
					// set before takedata stores the row and before the photo is named from it.
					// The recovery file is then deleted so the finished run is not offered again.
					stop();
					endtime = dataNow();
					takedata();
					unreload();
					capture();
				}
			}catch(Exception e) {
				e.printStackTrace();
			}
			
		}
	});
	mhandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};


	// Keeps mCurrentZoom equal to the zoom the user left the map at.
	aMap.setOnCameraChangeListener(new OnCameraChangeListener() {

		@Override
		public void onCameraChangeFinish(CameraPosition cameraPosition) {
			mCurrentZoom = cameraPosition.zoom;

		}

		@Override
		public void onCameraChange(CameraPosition cameraPosition) {

		}
	});
	// locway gets one fix to center the map and show the action label. pdlocation then asks for
	// GPS to be switched on if it is off.
	locway();
	pdlocation();
	return view;

}

@Override
public void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
}

@Override
public void onPause() {
	super.onPause();
	// Analytics page tracking, paired with onPageStart in onResume.
	MobclickAgent.onPageEnd("SportFragment");
}

@Override
public void onResume() {
	super.onResume();
	MobclickAgent.onPageStart("SportFragment");

}

@Override
public void onActivityCreated(@Nullable Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	// The file exists while a run writes it, because the refresh loop rewrites it every two
	// seconds. Ending, cancelling or an expired restore deletes it.
	File rootFile = new File(CONSTANT.AppReload);
	if (rootFile.exists()) {
		new AlertDialog.Builder(Pedometer.instance).setTitle("提示")
				.setMessage("您好像有未完成的跑步记录,是否恢复?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						try {
							File rootFile = new File(CONSTANT.AppReload);
							StringBuffer result = new StringBuffer();
							InputStreamReader isr = new InputStreamReader(new FileInputStream(rootFile), "utf-8");
							BufferedReader br = new BufferedReader(isr);
							String lineTxt;
							while ((lineTxt = br.readLine()) != null) {
								result.append(lineTxt);
							}
							br.close();
							// string2json returns null for text that is not valid JSON. The
							// getString call then throws, and the catch below abandons the
							// restore.
							JSONObject object = string2json(String.valueOf(result));
							begintime = object.getString("begintime");
							// Both values are epoch seconds. For example, if the file was last
							// written at 1000 and now is 1400, the gap is 400 > 300, so the file
							// is deleted instead of restored.
							long reloadTime = rootFile.lastModified()/1000;
							long nowTime = Integer.parseInt(dataNow());
							//记录超过五分钟则不再恢复
							if(nowTime-reloadTime>300){
								dialog.dismiss();
								unreload();
								Tools.showInfo(Pedometer.instance, "您需要在五分钟内恢复跑步记录");
								return ;
							}else{
								String showTime = object.getString("showTime");
								// Only the numbers of the saved "pointList" text are kept.
								String polist = object.getString("pointList").replaceAll("[^0-9.,-]", "");
								String[] strings = polist.split(",");
								for (int i=0 ;i<strings.length ;i++){
									// The numbers come in pairs, a latitude and then a longitude,
									// so the loop steps by two. An odd count makes strings[i+1]
									// throw, and the catch below then drops the whole restore.
									LatLng currentLocation = new LatLng(Double.parseDouble(strings[i]), Double.parseDouble(strings[i+1]));
									pointList.add(currentLocation);
									i++;
								}
								//将数据填充到文本编辑框中
								String strDistance = object.getString("strDistance");
								String strSpeed = object.getString("strSpeed");
								// The saved clock text becomes a chronometer base, so the timer
								// carries on from the elapsed time it showed.
								showReocorder(convertStrTimeToLong(showTime),strDistance,strSpeed,pointList);
								System.out.println(object);
								//更改父页面上方的文字信息
								tvAction.setText("结束");
								// The map is cleared and go2 starts per-second tracking. New fixes
								// extend the restored points, because showReocorder adopts this
								// same list.
								aMap.clear();
								go2();
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Cancelling deletes the file, so the prompt does not come back.
				unreload();
			}
		}).show();
	}
}

@Override
public void onDestroyView() {
	super.onDestroyView();
	// The run's loops, its location client and the map go with the view.
	handler.removeCallbacksAndMessages(null);
	if (null != mLocationClient) {
		mLocationClient.onDestroy();
	}
	mapView.onDestroy();
}


protected void capture() {

	Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

	File file = new File(tempPicPath);

	Uri uri = Uri.fromFile(file);

	if (!file.getParentFile().exists()) {
		file.getParentFile().mkdirs();
	}
	if (Build.VERSION.SDK_INT >= 24) {

		uri = FileProvider.getUriForFile(Pedometer.instance,"com.example.hongqingting.fileprovider", file);

		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 1);

	} else {
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, 1);
	}
}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only code 1, the camera, is handled. The settings screen opened with 1315 returns here
		// and is ignored.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				bm = BitmapFactory.decodeFile(tempPicPath);
				photoway();

			} else {
				// Warns that a failed photo may get the result cancelled. No stamped picture is
				// written in that case.
				Tools.showInfo(MainActivity.instance, "拍照不成功,可能导致成绩被取消");
			}
		}
	}

/**
 * This runs a one-off location request for the photo. PhotoListener stamps the picture with the
 * returned address and saves it. The earlier client goes, and this one takes mLocationClient.
 */
private void photoway() {
	PhotoListener photoListener = new PhotoListener();
	if (null != mLocationClient) {
		mLocationClient.onDestroy();
	}
	//1.创建定位客户端（一个应用可以创建多个）
	mLocationClient = new AMapLocationClient(getActivity());
	//2.设置定位监听
	mLocationClient.setLocationListener(photoListener);
	//初始化AMapLocationClientOption对象
	mLocationOption = new AMapLocationClientOption();
	//设置返回地址信息
	mLocationOption.setNeedAddress(true);
	//设置网络请求超时时间
	mLocationOption.setHttpTimeOut(8000);
	//关闭定位缓存
	mLocationOption.setLocationCacheEnable(false);
	// This mode is replaced by the next line, so Device_Sensors is the one that takes effect.
	mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
	//设置定位模式为仅设备定位
	mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
	mLocationClient.setLocationOption(mLocationOption);
	//3.启动定位
	mLocationClient.startLocation();
}

/**
 * Stops its client on the first callback, so one fix gives one saved picture. bm must already hold
 * the photo, since savePic draws on it.
 */
class PhotoListener implements AMapLocationListener {
	@Override
	public void onLocationChanged(AMapLocation location) {
		// One stamp: the first fix is enough.
		mLocationClient.stopLocation();
		String addrStr = location.getAddress();//地址
		String studentno = MainActivity.db.serachstudentno();
		// The file name is studentno + "-" + endtime, with endtime in epoch seconds.
		savePic(studentno + "-" + endtime, addrStr);
	}
}

/**
 * One fixed name, so each capture overwrites the previous temporary photo.
 */
private String tempPicPath = CONSTANT.IMAGPATH + "/" + "temp" + ".jpg";
/**
 * Writes the stamped copy of bm as a full-quality JPEG under IMAGPATH, replacing any file with the
 * same name. Write errors are only printed.
 */
protected void savePic(String temp, String address) {

	File rootFile = new File(CONSTANT.IMAGPATH);
	//判断文件夹是否存在
	if (!rootFile.exists()) {
		rootFile.mkdirs();
	}

	String filename = CONSTANT.IMAGPATH + "/" + temp + ".jpg";
	File file = new File(filename);
	try {
		FileOutputStream fos = new FileOutputStream(file);
		Bitmap newbm = addaddressFlag(bm, address);
		newbm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
		fos.flush();
		fos.close();
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}

}

/**
 * Returns null when the text is not valid JSON. A top-level value that is not an object throws
 * ClassCastException, which is not caught here.
 */
public static JSONObject string2json(String s) {
	JSONObject object = null;

	try {
		JSONTokener jsonParser = new JSONTokener(s);
		object = (JSONObject) jsonParser.nextValue();
	} catch (JSONException e) {

	}

	return object;
}

/**
 * Draws the photo onto a new ARGB_8888 bitmap of the same size, then writes the current time and
 * the address in red at text size 100. Both lines start at one seventh of the width, at 2/15 and
 * 3/15 of the height. For a 3000x4000 photo that is x≈428.6 with y≈533.3 and y≈800.
 */
private Bitmap addaddressFlag(Bitmap src, String address) {
	int w = src.getWidth();
	int h = src.getHeight();
	Bitmap newBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

	Canvas mCanvas = new Canvas(newBitmap);
	mCanvas.drawBitmap(src, 0, 0, null);
	Paint textPaint = new Paint();
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
	String time = sdf.format(new java.util.Date(System.currentTimeMillis()));
	textPaint.setColor(Color.RED);
	textPaint.setTextSize(100);
	mCanvas.drawText(time, w * 1 / 7.0F, h * 2 / 15.0F, textPaint);
	mCanvas.drawText(address, w * 1 / 7.0F, h * 3 / 15.0F, textPaint);
	mCanvas.save(Canvas.ALL_SAVE_FLAG);
	mCanvas.restore();
	return newBitmap;
}

/**
 * Starts a client whose only job is the first fix. MyGdlocationListener centers the map on it and
 * shows or hides the action label.
 */
private void locway() {
	MyGdlocationListener myGdlocationListener = new MyGdlocationListener();
	//1.创建定位客户端（一个应用可以创建多个）
	mLocationClient = new AMapLocationClient(getActivity());
	//2.设置定位监听
	mLocationClient.setLocationListener(myGdlocationListener);
	//初始化AMapLocationClientOption对象
	mLocationOption = new AMapLocationClientOption();

	//设置返回地址信息
	mLocationOption.setNeedAddress(true);
	//设置网络请求超时时间
	mLocationOption.setHttpTimeOut(8000);
	//关闭定位缓存
	mLocationOption.setLocationCacheEnable(false);
	mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
	//设置定位模式为仅设备定位
	mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
	isFrist = true;
	mLocationClient.startLocation();
}

/**
 * Only the GPS provider is checked. The settings screen is opened for result with 1315, but that
 * result is not acted on.
 */
private void pdlocation() {
	LocationManager gps;
	boolean check;
	gps = (LocationManager) Pedometer.instance.getSystemService(Context.LOCATION_SERVICE);
	//检查是否GPS定位服务开启
	check = gps.isProviderEnabled(LocationManager.GPS_PROVIDER);
	if (check == false) {
		Tools.showInfo(Pedometer.instance, "系统检测到未开启GPS定位服务");
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		startActivityForResult(intent, 1315);
	}
}

/**
 * Bottom sheet with three choices. "Run" just closes it. "Playground" marks random checkpoints,
 * the route, and start and end points. "School" draws an outline whose first point is repeated at
 * the end, so it closes.
 */
private void showdialog() {
	mShareDialog = new Dialog(Pedometer.instance, R.style.dialog_bottom_full);
	mShareDialog.setCanceledOnTouchOutside(true);
	mShareDialog.setCancelable(true);
	Window window = mShareDialog.getWindow();
	window.setGravity(Gravity.BOTTOM);
	window.setWindowAnimations(R.style.share_animation);
	View view = View.inflate(Pedometer.instance, R.layout.lay_share, null);
	view.findViewById(R.id.sport_run).setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View view) {
			mShareDialog.dismiss();
		}
	});
	view.findViewById(R.id.sport_playground).setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View view) {
			// Each string is "latitude,longitude", the order sportground and sportschool parse.
			String[] latlgns = {"39.7261060172,116.1715887186", "39.7228503699,116.1770336029",
					"39.7261596578,116.1774627563", "39.7265805284,116.1735628244"};
			// sportground clears the map, so it must run before sportschool and putstartandend, or
			// their drawings would be wiped.
			sportground(latlgns);
			String[] latlg = {"39.7261560000,116.1684050000", "39.7260940000,116.1715040000",
					"39.7246230000,116.1716170000", "39.7246200000,116.1737140000",
					"39.7265805284,116.1735628244", "39.7264090000,116.1777560000",
					"39.7251190000,116.1776850000", "39.7238430000,116.1777300000",
					"39.7235100000,116.1767590000"};
			sportschool(latlg);
			putstartandend("39.7261560000,116.1684050000", "39.7235100000,116.1767590000");
			mShareDialog.dismiss();
			showsafemessage();
		}
	});

	view.findViewById(R.id.sport_school).setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View view) {
			String[] latlgns = {"39.7267985587,116.1680555623", "39.7226640248,116.1679053586",
					"39.7225862802,116.1790667173", "39.7268280981,116.1791525480",
					"39.7269640000,116.1732600000", "39.7293990000,116.1731530000",
					"39.7293570000,116.1683560000", "39.7267985587,116.1680555623"};
			sportschool(latlgns);
			mShareDialog.dismiss();
		}
	});
	window.setContentView(view);
	window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	mShareDialog.show();
}

/**
 * The label switches to the running state at once, but tracking begins after the countdown. Old
 * points and drawings are dropped first.
 */
private void start() {
	tvAction.setText("结束");
	View view = View.inflate(getActivity(), R.layout.activity_show_counter, null);
	// 对话框
	alertDialog = new AlertDialog.Builder(getActivity()).create();
	alertDialog.setView(view);
	final TextView tvCounter = (TextView) view.findViewById(R.id.tv_show_count);
	pointList.clear();
	aMap.clear();
	alertDialog.show();
	// Ticks every 1000 ms and shows 2, 1, then 0. At 0 (about 3 s after the tap) it closes the
	// dialog, resets count and starts tracking.
	handler.postDelayed(new Runnable() {
		@Override
		public void run() {
			count--;
			tvCounter.setText(String.valueOf(count));
			if(count < 1) {
				alertDialog.dismiss();
				alertDialog = null;
				count = 3;

				//开始计时
				go2();
				showsafemessage();
				showReocorder();
				// This is in place before the refresh loop first runs, because handler.post runs
				// that loop only after this callback returns.
				begintime = dataNow();
			}else {
				handler.postDelayed(this,1000);
			}
		}
	},1000);
}

/**
 * Puts the screen back to idle: resets the hint, hides the recorder panel and sets the label to
 * "开始". Tracking is then swapped for a fresh first-fix client through locway.
 */
private void stop() {
	//停止记录
	TextView textView = (TextView) view.findViewById(R.id.tv_tishi);
	textView.setText("跑步路程未达到要求,暂不可上传");
	recorderlinearLayout.setVisibility(View.GONE);
	tvAction.setText("开始");
	// This stops the two-second loop and a countdown still running. Without it, the recovery file
	// would keep being rewritten after the run ends.
	handler.removeCallbacksAndMessages(null);
	count = 3;
	// The client is destroyed only if it is started. locway then replaces the reference either
	// way.
	if (null != mLocationClient && mLocationClient.isStarted()) {
		mLocationClient.stopLocation();//停止定位后，本地定位服务并不会被销毁
		mLocationClient.onDestroy();
		//销毁定位客户端，同时销毁本地定位服务。
	}

	locway();
}

/**
 * Tracking client: one fix per second, mock locations refused, device sensors only. Each fix goes
 * to MyAMapLocationListener.
 */
public void go2() {
	// The run's client replaces the first-fix one, which goes.
	if (null != mLocationClient) {
		mLocationClient.onDestroy();
	}
	mLocationClient = new AMapLocationClient(Pedometer.instance);
	//设置定位回调监听
	mLocationClient.setLocationListener(mLocationListener);
	//初始化AMapLocationClientOption对象
	mLocationOption = new AMapLocationClientOption();
	//设置定位间隔,单位毫秒
	mLocationOption.setInterval(1000);
	mLocationOption.setNeedAddress(true);
	mLocationOption.setMockEnable(false);
	mLocationOption.setHttpTimeOut(8000);
	mLocationOption.setLocationCacheEnable(false);

	mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
	//设置定位参数
	mLocationClient.setLocationOption(mLocationOption);
	// 停止定位后，本地定位服务并不会被销毁
	mLocationClient.stopLocation();
	// 启动定位
	mLocationClient.startLocation();
}


/**
 * The route in fix order. The fix listener appends to it, and the refresh loop, takedata and the
 * recovery file read it. All of this runs on the main thread through handler.
 */
ArrayList<LatLng> pointList = new ArrayList<>();
/**
 * Starts a fresh run display: the chronometer base is now, so it reads 00:00. The labels start at
 * "0.00", and the refresh loop is posted to run at once.
 */
@SuppressWarnings("deprecation")
public void showReocorder() {
	recorderlinearLayout.setVisibility(View.VISIBLE);
	Chronometer meter = (Chronometer) view.findViewById(R.id.chronometer1);
	meter.start();
	meter.setBase(SystemClock.elapsedRealtime());
	final TextView tvDistance = (TextView) view.findViewById(R.id.tv_distance);
	tvDistance.setText("0.00");
	final TextView tvSpeed = (TextView) view.findViewById(R.id.tv_recorder_speed);
	tvSpeed.setText("0.00");
	//定义实时计算的方法
	updateDataRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				Log.i("sportFragment", "run");
				if(pointList.size() < 2) {
					// The return still goes through finally, so the loop keeps rescheduling every
					// two seconds until the handler is cleared.
					return;
				}
				//数组有两个及以上数据,开始写数据
				double distance = 0;
				for(int i = 0;i < pointList.size()-1;i++) {
					double lon1 = pointList.get(i).longitude;
					double lat1 = pointList.get(i).latitude;
					double lon2 = pointList.get(i+1).longitude;
					double lat2 = pointList.get(i+1).latitude;
					// Sums the straight segments between consecutive points, in metres, passing
					// longitude before latitude.
					distance += BaiduMapUtil.GetDistance(lon1, lat1, lon2, lat2);
				}
				//这段距离已经是米了
				//判断当前路程是否符合要求
				String sex = MainActivity.db.serachsex();
				// The target in metres comes from the plan for the stored sex: "男" (male) or "女"
				// (female). Any other sex, or an empty plan, falls back to 1500.
				String planLenth = "1500";
				if(sex.equals("男")){
					planLenth = MainActivity.db.serachrunplan();
				}else if(sex.equals("女")){
					planLenth = MainActivity.db.serachrunplan2();
				}
				if (planLenth.equals("")) {
					planLenth = "1500";
				}
				// Compared while still in metres. Once passed, the hint says the plan is complete
				// and the data can be uploaded.
				if (distance > Double.parseDouble(planLenth)) {
					TextView textView = (TextView) view.findViewById(R.id.tv_tishi);
					textView.setText("恭喜您,跑步计划完成,可以上传数据");
				}
				//显示运动距离
				distance = distance/1000;
				//如果是0小于0.001,在界面显示0.00
				if (distance<0.001) {
					distance=0;
				}
				String strDistance = String.valueOf(distance);
				if(strDistance.contains(".")){
					// Truncates to two decimals without rounding. For example, "2.5678" keeps
					// indexOf(".")+3 = 4 characters, giving "2.56".
					strDistance = StringUtils.left(strDistance,strDistance.indexOf(".")+3);
				}
				tvDistance.setText(strDistance);

				//根据时间与距离计算速度(公里每小时)
				String showTime = meter.getText().toString();
				// For example, "12:30" gives 0.2083 h, and 2.5 km gives 12.00 km/h.
				double hur = seconds(showTime) / 60 / 60;
				// At 00:00 the hours are 0, so the quotient is Infinity or NaN. That text has no
				// dot, so the label keeps its last value while the saved strSpeed carries that
				// text.
				double nowSpeed = distance/hur;

				String strSpeed = String.valueOf(nowSpeed);
				if(strSpeed.contains(".")){
					strSpeed = StringUtils.left(strSpeed,strSpeed.indexOf(".")+3);
					tvSpeed.setText(strSpeed);
				}
				//保存到本地恢复文件
				reload("{\"pointList\":\""+pointList+"\",\"strDistance\":\""+strDistance+"\",\"showTime\":\""+showTime+"\",\"strSpeed\":\""+strSpeed+"\",\"begintime\":\""+begintime+"\"}");
			} catch(Exception e) {
				e.printStackTrace();
			}finally {
				handler.postDelayed(this,2000);
			}
		}
	};
	//两秒刷新一次
	handler.post(updateDataRunnable);
}

/**
 * 将 string 转成 long
 */
protected long convertStrTimeToLong(String strTime) {
	// Turns clock text into a chronometer base. For example, "12:30" is 750000 ms, so the base is
	// 750 s before now and the clock shows 12:30 and keeps counting. Any other field count gives a
	// base of now.
	String []timeArry = strTime.split(":");
	long longTime = 0;
	if(timeArry.length == 2) {
		longTime = Integer.parseInt(timeArry[0]) * 1000 * 60 + Integer.parseInt(timeArry[1]) * 1000;
	}else if(timeArry.length == 3) {
		longTime = Integer.parseInt(timeArry[0]) * 1000 * 60 * 60 + Integer.parseInt(timeArry[1]) * 1000 * 60 + Integer.parseInt(timeArry[2]) * 1000;
	}
	return SystemClock.elapsedRealtime()-longTime;
}

/**
 * 如果是从本地读取到信息会调用到这个方法
 * @param showTime
 * @param strDistance
 * @param strSpeed
 * @param pointList1
 */
public void showReocorder(Long showTime, final String strDistance, final String strSpeed, ArrayList<LatLng> pointList1) {
	// Restore variant of showReocorder: the saved values show until the first refresh, and the
	// chronometer continues from showTime.
	recorderlinearLayout.setVisibility(View.VISIBLE);
	Chronometer meter = (Chronometer) view.findViewById(R.id.chronometer1);
	meter.start();
	meter.setBase(showTime);
	final TextView tvDistance = (TextView) view.findViewById(R.id.tv_distance);
	tvDistance.setText(strDistance);
	final TextView tvSpeed = (TextView) view.findViewById(R.id.tv_recorder_speed);
	tvSpeed.setText(strSpeed);
	// Adopts the given list, so the tracking listener appends to the restored route.
	this.pointList = pointList1;
	//定义实时计算的方法
	updateDataRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				Log.i("sportFragment", "run");
				if(pointList.size() < 2) {
					return;
				}
				//数组有两个及以上数据,开始写数据
				double distance = 0;
				for(int i = 0;i < pointList.size()-1;i++) {
					double lon1 = pointList.get(i).longitude;
					double lat1 = pointList.get(i).latitude;
					double lon2 = pointList.get(i+1).longitude;
					double lat2 = pointList.get(i+1).latitude;
					distance += BaiduMapUtil.GetDistance(lon1, lat1, lon2, lat2);
				}
				//这段距离已经是米了
				//判断当前路程是否符合要求
				String sex = MainActivity.db.serachsex();
				String planLenth = "1500";
				if(sex.equals("男")){
					planLenth = MainActivity.db.serachrunplan();
				}else if(sex.equals("女")){
					planLenth = MainActivity.db.serachrunplan2();
				}
				if (planLenth.equals("")) {
					planLenth = "1500";
				}
				if (distance > Double.parseDouble(planLenth)) {
					TextView textView = (TextView) view.findViewById(R.id.tv_tishi);
					textView.setText("恭喜您,跑步计划完成,可以上传数据");
				}
				//显示运动距离
				distance = distance/1000;
				String strDistance = String.valueOf(distance);
				if(strDistance.contains(".")){
					strDistance = StringUtils.left(strDistance,strDistance.indexOf(".")+3);
				}
				tvDistance.setText(strDistance);

				//根据时间与距离计算速度(公里每小时)
				String showTime = meter.getText().toString();
				double hur = seconds(showTime) / 60 / 60;
				double nowSpeed = distance/hur;

				String strSpeed = String.valueOf(nowSpeed);
				if(strSpeed.contains(".")){
					strSpeed = StringUtils.left(strSpeed,strSpeed.indexOf(".")+3);
					tvSpeed.setText(strSpeed);
				}
				//保存到本地恢复文件
				reload("{\"pointList\":\""+pointList+"\",\"strDistance\":\""+strDistance+"\",\"showTime\":\""+showTime+"\",\"strSpeed\":\""+strSpeed+"\",\"begintime\":\""+begintime+"\"}");
			} catch(Exception e) {
				e.printStackTrace();
			}finally {
				handler.postDelayed(this,2000);
			}
		}
	};
	//两秒刷新一次
	handler.post(updateDataRunnable);
}

/**
 * Epoch seconds of now as text. The format and parse round-trip drops the milliseconds. It returns
 * null only when parsing fails.
 */
private String dataNow() {
	Date date;
	String now = null;
	try {
		date = new Date();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String nowTime = df.format(date);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date1= sdf.parse(nowTime);
		long epoch = date1.getTime()/1000;
		now = String.valueOf(epoch);

	} catch (ParseException e) {
		e.printStackTrace();
	}
	return now;
}

/**
 * Current time as 24-hour "HH:mm".
 */
private String dataNowForHM(){
	Date date = new Date();
	DateFormat df = new SimpleDateFormat("HH:mm");
	String nowTime = df.format(date);
	return nowTime;
}

/**
 * Seconds of the run clock's text: "MM:SS", or "H:MM:SS" from the first hour on.
 */
private static double seconds(String clock) {
	double seconds = 0;
	for (String field : clock.split(":")) {
		seconds = seconds * 60 + Double.parseDouble(field);
	}
	return seconds;
}

protected void takedata() throws Exception {

	// Reads the values as shown: the distance is the truncated kilometre text, not a recomputed
	// sum.
	Chronometer meter = (Chronometer) view.findViewById(R.id.chronometer1);
	String time = meter.getText().toString();
	TextView tvDistance = (TextView) view.findViewById(R.id.tv_distance);
	String distace = tvDistance.getText().toString();
	// Duration in seconds as a double string. For example, "12:30" becomes "750.0".
	time = String.valueOf(seconds(time));
	MainActivity.db.insertrundata(begintime, endtime, distace, time, eventno,"0","1");

	Tools.showInfo(Pedometer.instance, "您的跑步记录已经保存,请到我的界面进行上传");
	String list = "";
	for (LatLng point : pointList) {
		// For example, points (1.5, 2.5) and (1.6, 2.6) give "1.5|2.5,1.6|2.6," before the
		// trailing comma is cut.
		list = list + point.latitude + "|" + point.longitude + ",";
	}
	// Points are written as "lat|lon" joined by commas, and the trailing comma is removed. A run
	// without any fix keeps no route.
	if (!list.isEmpty()) {
		byte[] enList = teaUtils.encryptByTea(list.substring(0, list.length() - 1));
		MainActivity.db.updateRundataRunway1(begintime, endtime, enList);
	}
}

/**
 * Appends text to hello.txt on external storage when it is mounted, or otherwise under the
 * download cache directory, creating the folders if needed. Errors are only printed.
 */
public static void getString(String str) {
	String filePath = null;
	// 判断SD卡是否挂载
	String storageState = Environment.getExternalStorageState();
	if (storageState.equals(Environment.MEDIA_MOUNTED)) {
		filePath = Environment.getExternalStorageDirectory().toString()
				+ File.separator + "hello" + ".txt";
	}
	else {
		filePath = Environment.getDownloadCacheDirectory().toString()
				+ File.separator + "hello" + ".txt";
	}
	try {
		File file = new File(filePath);
		if (!file.exists())

		{
			File dir = new File(file.getParent());
			dir.mkdirs();
			file.createNewFile();
		}
		FileOutputStream outStream = new FileOutputStream(file, true);//这里将第二个参数设为true，FileOutputStream才会以追加的方式写入文件，否则会覆盖文件
		outStream.write(str.getBytes());
		outStream.close();
	} catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Replaces the whole recovery file each time, so it holds only the latest snapshot. Errors are
 * only printed.
 */
protected void reload(String string) {

	String filePath = null;
	filePath = CONSTANT.AppReload;
	try {
		File file = new File(filePath);
		if (!file.exists())

		{
			File dir = new File(file.getParent());
			dir.mkdirs();
			file.createNewFile();
		}
		FileOutputStream outStream = new FileOutputStream(file);//覆盖写入
		outStream.write(string.getBytes());
		outStream.close();
	} catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * Deleting a file that is not there does nothing, so this can be called in any state.
 */
protected void unreload() {
	String filePath = null;
	filePath = CONSTANT.AppReload;
	File file = new File(filePath);
	file.delete();
}

/**
 * Marks three distinct random points, then one more from those left as the must-pass point. str
 * needs at least 4 entries, or nextInt(0) throws. With exactly 4, the must-pass point is whichever
 * one remains.
 */
private void sportground(String[] str) {
	aMap.clear();
	Random random = new Random();
	//随机取出三个不重复的点
	for (int i=0;i<3;i++){
		int index = random.nextInt(str.length);
		//获取随机到的点
		String temp = str[index];
		//把取出的点从数组中移除
		str[index] = str[str.length-1];
		str = Arrays.copyOf(str,str.length-1);
		double latitdue = Double.parseDouble(temp.split(",")[0]);
		double longitude = Double.parseDouble(temp.split(",")[1]);
		LatLng currentLocation = new LatLng(latitdue,longitude);
		MarkerOptions markerOptions = new MarkerOptions();
		markerOptions.position(currentLocation);
		BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.img_point_normal);            markerOptions.icon(bitmapDescriptor);
		aMap.addMarker(markerOptions);
	}
	//剩余的点中再随机取一个必经点
	String temp = str[random.nextInt(str.length)];
	double latitdue = Double.parseDouble(temp.split(",")[0]);
	double longitude = Double.parseDouble(temp.split(",")[1]);
	LatLng currentLocation = new LatLng(latitdue,longitude);
	MarkerOptions markerOptions = new MarkerOptions();
	markerOptions.position(currentLocation);
	BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.img_point_must_normal);            markerOptions.icon(bitmapDescriptor);
	aMap.addMarker(markerOptions);

	aMap.moveCamera(CameraUpdateFactory.zoomTo(mCurrentZoom));
}

/**
 * Start marker, then end marker, each parsed from "latitude,longitude". The camera then animates
 * to the end point at the current zoom.
 */
private void putstartandend(String lat1,String lat2) {
	//起点
	double latitdue = Double.parseDouble(lat1.split(",")[0]);
	double longitude = Double.parseDouble(lat1.split(",")[1]);
	LatLng currentLocation = new LatLng(latitdue, longitude);
	MarkerOptions markerOptions = new MarkerOptions();
	markerOptions.position(currentLocation);
	BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.img_point_start);            markerOptions.icon(bitmapDescriptor);
	aMap.addMarker(markerOptions);

	//终点
	latitdue = Double.parseDouble(lat2.split(",")[0]);
	longitude = Double.parseDouble(lat2.split(",")[1]);
	LatLng currentLocation1 = new LatLng(latitdue, longitude);
	markerOptions.position(currentLocation1);
	bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.mipmap.img_point_end);            markerOptions.icon(bitmapDescriptor);
	aMap.addMarker(markerOptions);


	//移动到终点
	aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation1, mCurrentZoom));
}

/**
 * Safety notice reminding the runner to warm up and avoid strains. A Timer dismisses it after 3000
 * ms, then cancels itself so its thread ends.
 */
public void showsafemessage() {
	AlertDialog.Builder builder = new AlertDialog.Builder(Pedometer.instance);
	builder.setTitle("安全提示！");
	builder.setMessage("跑步开始请先热身运动,过程中注意不要拉伤");
	builder.setCancelable(true);
	final AlertDialog dlg = builder.create();

	dlg.show();
	final Timer t = new Timer();
	t.schedule(new TimerTask() {
		public void run() {
			dlg.dismiss();
			t.cancel();
		}
	}, 3000);
}

/**
 * Draws the points as one polyline and centers the camera on their mean latitude and longitude.
 * For example, two points at latitudes 1.0 and 2.0 center at 1.5.
 */
private void sportschool(String[] schoollatlng){
	ArrayList<LatLng> latLngs = new ArrayList<>();
	double lanSum = 0;
	double lonSum = 0;
	for (String point:schoollatlng){
		double latitdue = Double.parseDouble(point.split(",")[0]);
		double longitude = Double.parseDouble(point.split(",")[1]);
		LatLng currentLocation = new LatLng(latitdue,longitude);
		latLngs.add(currentLocation);
		lanSum = lanSum+currentLocation.latitude;
		lonSum = lonSum+currentLocation.longitude;
	}
	//取所有点的中心
	LatLng target = new LatLng(lanSum/latLngs.size(),lonSum/latLngs.size());
	//移动到中心,放大到指定比例
	aMap.moveCamera(CameraUpdateFactory.changeLatLng(target));
	aMap.moveCamera(CameraUpdateFactory.zoomTo(mCurrentZoom));
	PolylineOptions options = new PolylineOptions().width(13).color(0xAAFF0000);
	options.setPoints(latLngs);
	Polyline addPolyline = aMap.addPolyline(options);
	addPolyline.setZIndex(3);
}

class MyAMapLocationListener implements AMapLocationListener {

	@Override
	public void onLocationChanged(final AMapLocation aMapLocation) {
		// Each fix is handled on the main thread, where the handler loop reads the same list.
		handler.post(new Runnable() {
			@Override
			public void run() {
				int location_type = aMapLocation.getLocationType();
				// A fix of type 0 adds no point. Its error code is read but not used.
				if (location_type == 0) {
					int errorCode = aMapLocation.getErrorCode();
				} else {
					double latitude = aMapLocation.getLatitude();
					double longitude = aMapLocation.getLongitude();
					LatLng currentLocation = new LatLng(latitude, longitude);
					aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, mCurrentZoom));
					pointList.add(currentLocation);
					if (pointList.size() >= 2) {
						//绘制直线来显示
						PolylineOptions polylineOptions = new PolylineOptions();
						polylineOptions.setPoints(pointList);
						// The whole map is cleared and the full route redrawn on each fix, so
						// markers from the route dialog disappear once tracking draws.
						aMap.clear();
						aMap.addPolyline(polylineOptions);
					}
				}
			}
		});
	}
}


class MyGdlocationListener implements AMapLocationListener {
	@Override
	public void onLocationChanged(AMapLocation location) {
		double longitude = location.getLongitude();
		double latitdue = location.getLatitude();
		// Acts on one fix per locway call, then clears the flag.
		if (isFrist) {

			Log.i("定位", "经度=" + longitude + ",纬度=" + latitdue);
			//当纬度为无效值的时候
			if (latitdue == 0) {
				Tools.showInfo(Pedometer.instance, "定位失败,请开启定位权限");
				//隐藏那个圆形按钮
				stop();
				tvAction.setVisibility(View.GONE);
			} else {
				lon = longitude;
				lat = latitdue;
				tvAction.setVisibility(View.VISIBLE);
			}
			LatLng currentLocation = new LatLng(latitdue, longitude);
			//第一次进入定位到指定位置,缩放等级为17
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, CONSTANT.DEFAULT_ZOOM));
			//添加标记
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(currentLocation);
			BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);            markerOptions.icon(bitmapDescriptor);
			aMap.addMarker(markerOptions);
			isFrist = false;
		}
	}
}

class MylocationListener implements AMapLocationListener {
	@Override
	public void onLocationChanged(AMapLocation location) {
		double longitude = location.getLongitude();
		double latitdue = location.getLatitude();
		int location_type = location.getLocationType();

		// Acts only when the country is exactly "china". It logs the fix, appends it to the text
		// file through getString, and extends and redraws the route like the tracking listener.
		if (location.getCountry().equals("china")) {
			Log.i("定位", "经度=" + longitude + ",纬度=" + latitdue);
			getString("定位:经度=" + longitude + ",纬度=" + latitdue);
			LatLng currentLocation = new LatLng(latitdue, longitude);
			aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLocation, mCurrentZoom));
			pointList.add(currentLocation);
			if (pointList.size() >= 2) {
				//绘制直线来显示
				PolylineOptions polylineOptions = new PolylineOptions();
				polylineOptions.setPoints(pointList);
				aMap.clear();
				aMap.addPolyline(polylineOptions);
			}
		}
	}
}
}
