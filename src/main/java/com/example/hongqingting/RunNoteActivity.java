/*
 * Shows one run chosen by the begintime and endtime extras: its distance, time, average speed, a
 * calorie estimate and a replay of the route on an AMap map. The route string from the database is
 * TEA-decrypted and parsed by getRunPointGps, which accepts three separator layouts. The points
 * are stored in latLngs and drawn as a polyline with start and end markers, with the camera fitted
 * to their bounds. A bottom share dialog opens from the aaaa view. locway and MyGdlocationListener
 * set up periodic location updates that draw on the same map.
 */
package com.example.hongqingting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.example.hongqingting.util.BaseActivity;
import com.example.hongqingting.util.CONSTANT;
import com.example.hongqingting.util.TeaUtils;
import com.example.hongqingting.util.Tools;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class RunNoteActivity extends BaseActivity {

	/**
	 * latLngs is filled by getRunPointGps and read again when drawing. lonSum and lanSum add up
	 * coordinates and are never reset.
	 */
	AMap aMap;
	MapView mMapView;
	AMapLocationClient mLocationClient;
	Context context;
	ArrayList<LatLng> latLngs = new ArrayList<>();
	private LatLng target;
	private double lonSum, lanSum;
	private Polyline mPolyline;
	TeaUtils teaUtils = new TeaUtils();
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The route's map goes with the screen.
		if (mMapView != null) {
			// mMapView is assigned only when a route of at least two points was drawn, so it may
			// be null here.
			mMapView.onDestroy();
		}
	}

	@Override
	protected void onCreate(Bundle saveInstanBundle) {
		super.onCreate(saveInstanBundle);
		setContentView(R.layout.runnote_sport);
		Intent intent = getIntent();
		String begintime = intent.getStringExtra("begintime");
		String endtime = intent.getStringExtra("endtime");

		findViewById(R.id.aaaa).bringToFront();
		context = this;
		String runway=MainActivity.db.serachrunway(begintime,endtime);//从sqlite中获取数据
		// Expected as "distance,time", for example "2.4,600". A missing comma throws before the
		// try block.
		String dis= MainActivity.db.serachdistance(begintime,endtime);
		String distance=dis.split(",")[0];
		String time=dis.split(",")[1];
		// A fixed body weight used only for the calorie figure.
		String weight="60";

		try {

			// Opens a full-width bottom dialog that wraps its content and closes on an outside
			// touch or on back.
			findViewById(R.id.aaaa).setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view){
					try {
						Dialog mShareDialog = new Dialog(context,R.style.dialog_bottom_full);
						mShareDialog.setCanceledOnTouchOutside(true);
						mShareDialog.setCancelable(true);
						Window window = mShareDialog.getWindow();
						window.setGravity(Gravity.BOTTOM);
						window.setWindowAnimations(R.style.share_animation);

						View shareView = View.inflate(context, R.layout.lay_share1,
								null);
						shareView.findViewById(R.id.sport_run).setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {

									}
								});

						shareView.findViewById(R.id.sport_playground).setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {

									}
								});
						shareView.findViewById(R.id.sport_school).setOnClickListener(
								new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {

									}
								});
						window.setContentView(shareView);
						window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
						mShareDialog.show();


					}catch (Exception e) {
						e.printStackTrace();
					}


				}
			});


			TextView tv_distance=(TextView)findViewById(R.id.tv_distance);
			tv_distance.setText(distance);
			TextView tv_recorder_time=(TextView)findViewById(R.id.tv_recorder_time);
			tv_recorder_time.setText(time);
			TextView tv_recorder_speed=(TextView)findViewById(R.id.tv_recorder_speed);
			// Seconds become hours, so distance per hour: 2.4 over 600 s gives 2.4 / 0.1667 =
			// 14.4. A time of 0 gives an infinite speed.
			double hour = Double.parseDouble(time)/60/60;
			tv_recorder_speed.setText(String.format("%.1f", Double.parseDouble(distance)/hour));
			TextView tv_recorder_speeds=(TextView)findViewById(R.id.tv_recorder_speeds);
			// Distance times 1.036 times weight: 2.4 × 1.036 × 60 = 149.184, shown as "149.2".
			double cal = Double.parseDouble(distance)*1.036*Double.parseDouble(weight);
			tv_recorder_speeds.setText(String.format("%.1f", cal));
			if(StringUtils.isNotBlank(runway)&&!runway.equals("null")){
				List<LatLng> platList = getRunPointGps(runway);
				// A line needs at least two points.
				if(platList!=null&&platList.size()>1){
					mMapView = (MapView) findViewById(R.id.cmapView);
					// The MapView must receive onCreate with the saved state before getMap.
					mMapView.onCreate(saveInstanBundle);//显示地图
					aMap = mMapView.getMap();
					LatLngBounds bounds = Tools.getLatLngBounds(platList);
		    	    // Fits every route point in view with 50 pixels of padding.
		    	    aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds,50));	
					PolylineOptions polylineOptions = new PolylineOptions().width(13).color(0xAAFF0000);
					// latLngs holds the same points as platList, because both are filled in the
					// same parse.
					polylineOptions.setPoints(latLngs);
					LatLng sPoint = latLngs.get(0);
					LatLng ePoint = latLngs.get(latLngs.size() - 1);
					// One options object serves both markers. Each addMarker call takes the values
					// current at that moment, so the start and end icons stay separate.
					MarkerOptions markerOptions = new MarkerOptions();
					markerOptions.position(sPoint);
					BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.img_point_start);
					markerOptions.icon(bitmapDescriptor);
					aMap.addMarker(markerOptions);

					markerOptions.position(ePoint);
					bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.img_point_end);
					markerOptions.icon(bitmapDescriptor);
					aMap.addMarker(markerOptions);

					aMap.addPolyline(polylineOptions).setZIndex(3);
				}else{
					Tools.showInfo(Pedometer.instance, "您的路径点位过少,无法显示");
				}

			}else{
				Tools.showInfo(Pedometer.instance, "无点位信息，无法回放路径");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Requests a fix every second with an 8 s network timeout and no cache. The second
	 * setLocationMode call replaces the first, leaving Device_Sensors.
	 */
	private void locway(){
		MyGdlocationListener myGdlocationListener = new MyGdlocationListener();
		mLocationClient = new AMapLocationClient(this);
		mLocationClient.setLocationListener(myGdlocationListener);

		//初始化定位参数
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		//设置定位间隔,单位毫秒
		mLocationOption.setInterval(1000);

		mLocationOption.setNeedAddress(false);
		mLocationOption.setHttpTimeOut(8000);  //可选，设置网络请求超时时间
		mLocationOption.setLocationCacheEnable(false); //可选，设置是否使用缓存定位
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
		mLocationClient.startLocation();
	}
	private List<LatLng> getRunPointGps(String mRunPointArray) throws UnsupportedEncodingException {
		String runpointarray=teaUtils.decryptByTea(mRunPointArray.getBytes("ISO-8859-1"));
		String[] latlng = null;
		String pointSeparator=null;
		String fieldSeparator=null;
		// 点内经纬度的分隔符，为空时点内直接用fieldSeparator分隔
		String coordinateSeparator=null;
		// Clearing first keeps a repeated parse from appending duplicate points.
		latLngs.clear();
		// A single point of the first format has no "@" either, but neither ":" nor "|".
		if(runpointarray.contains("@") || !runpointarray.contains(":") && !runpointarray.contains("|")){
			pointSeparator="@";
			fieldSeparator=";";
			coordinateSeparator=",";
			latlng=runpointarray.split(pointSeparator);
		}else if(runpointarray.contains(":")){
			pointSeparator=";";
			fieldSeparator=",";
			coordinateSeparator=":";
			latlng=runpointarray.split(pointSeparator);
		}else{
			pointSeparator=",";
			fieldSeparator="\\|";
			latlng=runpointarray.split(pointSeparator);
		}

		double latitdue;
		double longitude;
		List<LatLng> pointList = new ArrayList<LatLng>();
		for (String string : latlng) {
			if (coordinateSeparator == null) {
				// Without a coordinate separator, latitude and longitude are fields 0 and 1 of the
				// point.
				latitdue = Double.parseDouble(string.split(fieldSeparator)[0]);
				longitude = Double.parseDouble(string.split(fieldSeparator)[1]);
			} else {
				// Only the first field of a point is read; any later fields are ignored.
				latitdue =Double.parseDouble(string.split(fieldSeparator)[0]
						.split(coordinateSeparator)[0]);
				longitude = Double.parseDouble(string.split(fieldSeparator)[0]
						.split(coordinateSeparator)[1]);

			}

			LatLng currentLocation = new LatLng(latitdue, longitude);

			latLngs.add(currentLocation);
			lanSum += currentLocation.latitude;
			lonSum += currentLocation.longitude;
			pointList.add(currentLocation);
		}
		return pointList;
	}

	/**
	 * Depends on aMap, which is set only after a route has been drawn in onCreate.
	 */
	class MyGdlocationListener implements AMapLocationListener {
		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			double longitude = amapLocation.getLongitude();
			double latitdue = amapLocation.getLatitude();
			Log.i("定位", "经度=" + longitude + ",纬度=" + latitdue);
			// Double.MIN_VALUE serves as the sign of a missing fix. The camera is still zoomed
			// afterwards.
			if (latitdue == Double.MIN_VALUE) {
				Tools.showInfo(Pedometer.instance, "定位失败,请开启定位权限");
			}
			LatLng currentLocation = new LatLng(latitdue, longitude);
			aMap.animateCamera(CameraUpdateFactory.zoomTo(CONSTANT.DEFAULT_ZOOM));
			MarkerOptions markerOptions = new MarkerOptions();
			markerOptions.position(currentLocation);
			BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
			markerOptions.icon(bitmapDescriptor);

		}
	}
}
