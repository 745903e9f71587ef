/*
 * Builds the discover tab: it inflates the layout, hides tiles according to the stored user type
 * and feature flags, and wires each tile to its screen, with the H5 tiles naming their page
 * through the name extra. A QR scan is checked against the stored school address. The scanned text
 * is then kept in content, and RequestThread reads it to send the student number by HTTP GET. A
 * GPS tap starts a location client whose listener, on the first fix, stops the client and sends
 * the coordinates to the GPS check-in task. httpUpdateRunData posts a query, fills list1 and opens
 * MianpaoListActivity with it.
 */
package com.example.hongqingting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.example.hongqingting.bean.MianpaoItem;
import com.example.hongqingting.util.CONSTANT;
import com.example.hongqingting.util.HttpCheckGpsForATT;
import com.example.hongqingting.util.HttpUtils;
import com.example.hongqingting.util.Tools;
import com.karics.library.zxing.android.CaptureActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class DiscoverFragment extends Fragment {
	/**
	 * Request code passed to the scanner by the scan tile and matched again in onActivityResult;
	 * the two uses must stay equal.
	 */
	private static final int REQUEST_CODE_SCAN = 0;
	View view;
	LinearLayout llDiscover, llTaobao, llsportdata, llsaoma, llqiandao, llfankui,
							 llknowledge, llmianpao, llclass, llgps, llresutlcheck;
	/**
	 * Source image for savePic; it must be set before savePic runs, since addaddressFlag reads its
	 * width and height.
	 */
	protected Bitmap bm;
	private String tempPicPath = "/mnt/sdcard/temp.jpg";
	public AMapLocationClient mLocationClient = null;
	/**
	 * Last scanned code text, written in onActivityResult and read by RequestThread on its own
	 * thread; a newer scan replaces it.
	 */
	private String content;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initViews must run before addListener, because the listeners are attached to the fields
		// that initViews looks up.
		view = inflater.inflate(R.layout.fragment_discover, null);
		initViews();
		addListener();
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one given in onResume so that the analytics start and end
		// calls pair up.
		MobclickAgent.onPageEnd("DiscoverFragment");
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("DiscoverFragment");
	}

	private void addListener() {
		llDiscover.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Activity activity = getActivity();
				activity.startActivity(new Intent(activity, ChatActivity.class));
			}
		});
		llTaobao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Activity activity = getActivity();
				activity.startActivity(new Intent(activity, TaoBaoActivity.class));
			}
		});

		llsportdata.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity activity = getActivity();
				// The intent is built with Pedometer.instance as its context but started from the
				// host activity; the name extra selects which school-server page H5Activity posts
				// to.
				Intent intent = new Intent(Pedometer.instance, H5Activity.class);
				intent.putExtra("name", "sportdata");// 体育成绩
				activity.startActivity(intent);
			}
		});

		llfankui.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Activity activity = getActivity();
				activity.startActivity(new Intent(activity,FanKuiActivity.class));
			}
		});

		llsaoma.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CaptureActivity.class);
				// Started from the fragment rather than the activity, so the scanner's result
				// returns to this fragment's onActivityResult under REQUEST_CODE_SCAN.
				startActivityForResult(intent, REQUEST_CODE_SCAN);
			}
		});
		llgps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Starts a fresh location request; the check-in itself is sent from the location
				// callback, not here.
				locway();
			}
		});
		llknowledge.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Pedometer.instance, H5Activity.class);
				intent.putExtra("name", "TMSportKnow");// 体育知识
				startActivity(intent);
			}
		});
		llqiandao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(Pedometer.instance, H5Activity.class);
				intent.putExtra("name", "kechengqiandao");// 课程签到
				startActivity(intent);
			}
		});
		llresutlcheck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Pedometer.instance, H5Activity.class);
				intent.putExtra("name", "chengjichaxun"); // 成绩查询
				startActivity(intent);
			}
		});
		llmianpao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Pedometer.instance, MianpaoListActivity.class);
				startActivity(intent);
			}
		});
		llclass.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Activity activity = getActivity();
				Intent intent = new Intent(Pedometer.instance, H5Activity.class);
				intent.putExtra("name", "MajorMessage"); // 体育系留言板
				activity.startActivity(intent);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result with request code REQUEST_CODE_SCAN and a returned intent can
		// lead to a check-in request.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_SCAN) {
				if (data != null) {
					content = data.getStringExtra("codedContent");
					// Only a code of the bound school's server is sent the student number.
					String school = MainActivity.db.serachschooladdress();
					// An empty school address, no code text, or a code not starting with that
					// address all stop here with a message. For school address S, a code S
					// followed by P passes, and the request then goes to S, P and the student
					// number joined.
					if (TextUtils.isEmpty(school) || content == null || !content.startsWith(school)) {
						Tools.showInfo(Pedometer.instance, "签到码无效");
						return;
					}
					try {
						// The HTTP call runs on a new thread so that no network access happens on
						// the main thread; the handle is kept in the thread field.
						thread = new Thread(new RequestThread());
						thread.start();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
   private Thread thread;
	private class RequestThread implements Runnable{
		@Override
		public void run() {
			String studentno = MainActivity.db.serachstudentno();
			// The student number is appended to the raw code text, so the code must end exactly
			// where the number belongs, for example right after a query parameter's equals sign.
			HttpGet httpRequest = new HttpGet(content + studentno);
			HttpClient client = new DefaultHttpClient();
			try {
				HttpResponse httpResponse = client.execute(httpRequest);
				// Only status 200 shows the server's body as the message; any other status, or a
				// thrown exception, shows the same communication-error message.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					String strResult = EntityUtils.toString(httpResponse
							.getEntity(), "UTF-8");
					Tools.showInfo(Pedometer.instance, strResult);
				} else {
					Tools.showInfo(Pedometer.instance, "通讯异常");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Tools.showInfo(Pedometer.instance, "通讯异常");
			} finally {
				// Runs on every path, success or exception, and shuts down the client's
				// connections once the single request is done.
				client.getConnectionManager().shutdown();
			}
		}
	}
	
	/**
	 * Creates CONSTANT.IMAGPATH when it is absent. It then writes bm, stamped with the current
	 * time and the given address, to strfileName plus .jpg in that folder at JPEG quality 100. I/O
	 * failures are only printed.
	 */
	protected void savePic(String strfileName, String address) {
		File file = new File(CONSTANT.IMAGPATH);
		if (!file.exists()) {
			file.mkdirs();
		}
		File file2 = new File(CONSTANT.IMAGPATH + "/" + strfileName + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(file2);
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
	private Bitmap addaddressFlag(Bitmap bm2, String address) {
		int w = bm2.getWidth();
		int h = bm2.getHeight();
		// A new ARGB_8888 bitmap of the same size receives a copy of the source, so the text is
		// drawn on the copy and the passed bitmap is left unchanged.
		Bitmap newbitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas mcanvas = new Canvas(newbitmap);
		mcanvas.drawBitmap(bm2, 0, 0, null);
		Paint textpaint = new Paint();
		// 时间显示
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		String time = sdf.format(new Date(System.currentTimeMillis()));
		textpaint.setColor(Color.RED);
	
		textpaint.setTextSize(100);
		// Text is 100 px and placed by proportion: for a 1400 by 1500 image both lines start at x
		// 200, with the time on baseline y 200 and the address on y 300.
		mcanvas.drawText(time, w * 1 / 7.0F, h * 2 / 15.0F, textpaint);
		mcanvas.drawText(address, w * 1 / 7.0F, h * 3 / 15.0F, textpaint);
		// 保存所有的元素
		mcanvas.save(Canvas.ALL_SAVE_FLAG);
		mcanvas.restore();
		return newbitmap;
	}
	class MyGdlocationListener implements AMapLocationListener {
		@Override
		public void onLocationChanged(AMapLocation location) {
			// One check-in a tap: the first fix is enough.
			mLocationClient.stopLocation();
			double longitude = location.getLongitude();
			double latitdue = location.getLatitude();

			// Latitude and longitude become strings by concatenation and are passed latitude first
			// to the GPS check-in task, which runs asynchronously.
			HttpCheckGpsForATT checkGps = new HttpCheckGpsForATT(
					Pedometer.instance, latitdue + "", longitude + "");
			checkGps.execute();
		}
	}
	// 定位方式
	private void locway() {
		MyGdlocationListener myGdlocationListener = new MyGdlocationListener();
		// Any earlier client is destroyed first, so repeated taps leave only one client delivering
		// fixes to a listener.
		if (mLocationClient != null) {
			mLocationClient.onDestroy();
		}
		mLocationClient = new AMapLocationClient(
				getActivity());
		mLocationClient.setLocationListener(myGdlocationListener);
		AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
		// Fixes are requested every 1000 ms, but the listener stops the client after the first
		// one; 8000 ms is the timeout for the client's network requests.
		mLocationOption.setInterval(1000);
		mLocationOption.setNeedAddress(false);
		mLocationOption.setHttpTimeOut(8000);
		// Cache disabled so the check-in uses a freshly obtained fix rather than a stored one.
		mLocationOption.setLocationCacheEnable(false);
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度模式
		// This second call replaces the mode set on the line above, so the client runs in
		// device-sensor mode.
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);//仅设备模式
		mLocationClient.setLocationOption(mLocationOption);
		mLocationClient.startLocation();
	}

	private ProgressDialog progressDialog;
	/**
	 * Replaced by a new item for each array element in httpUpdateRunData, so every list entry is
	 * its own object.
	 */
	private MianpaoItem mpItem = new MianpaoItem();
	/**
	 * Filled by httpUpdateRunData on its background thread and handed to MianpaoListActivity in
	 * onPostExecute.
	 */
	public List<MianpaoItem> list1 = new ArrayList<MianpaoItem>();

	private void initViews() {
		llDiscover = (LinearLayout) view.findViewById(R.id.ll_discover_friend);
		llfankui = (LinearLayout) view.findViewById(R.id.ll_discover_fankui);
		llTaobao = (LinearLayout) view.findViewById(R.id.ll_discover_mall);
		llclass = (LinearLayout) view.findViewById(R.id.ll_discover_1l);
		llsaoma = (LinearLayout) view.findViewById(R.id.ll_attsaoma);
		llgps = (LinearLayout) view.findViewById(R.id.ll_attgps);
		llqiandao = (LinearLayout) view.findViewById(R.id.ll_attqiandao);
		llmianpao = (LinearLayout) view.findViewById(R.id.ll_attmianpao);
		llknowledge = (LinearLayout) view.findViewById(R.id.ll_attknowledge);
		llsportdata =(LinearLayout) view.findViewById(R.id.ll_sportdata);
		llresutlcheck = (LinearLayout) view.findViewById(R.id.ll_resultcheck);
		// 学生老师
		String usersystem = MainActivity.db.serachSysteminfo("type");
		// Teachers lose the student attendance tiles, while every other type loses the score tiles
		// and then some further tiles by stored flag. Feedback and GPS are hidden in both
		// branches.
		if (usersystem.equals("teacher")) {
			llfankui.setVisibility(View.GONE);
			llclass.setVisibility(View.GONE);
			llsaoma.setVisibility(View.GONE);
			llmianpao.setVisibility(View.GONE);
			llgps.setVisibility(View.GONE);
			llqiandao.setVisibility(View.GONE);
		} else {
			llfankui.setVisibility(View.GONE);
			llsportdata.setVisibility(View.GONE);
			llgps.setVisibility(View.GONE);
			llresutlcheck.setVisibility(View.GONE);
			//不能看天气预报
			if ((MainActivity.db.serachSysteminfo("tianqiyubao")).equals("0")) {
				llTaobao.setVisibility(View.GONE);
			}
			// 不能看运动知识
			if (MainActivity.db.serachSysteminfo("yundongzhishi").equals(
					"0")) {
				llknowledge.setVisibility(View.GONE);
			}
			// 不能看排行榜
			if (MainActivity.db.serachSysteminfo("paihangbang").equals(
					"0")) {
				llDiscover.setVisibility(View.GONE);
			}
		}
	}

	class httpUpdateRunData extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			// A dialog that cannot be cancelled blocks the screen until onPostExecute dismisses
			// it.
			progressDialog = new ProgressDialog(Pedometer.instance);
			progressDialog.setCancelable(false);
			progressDialog.setMessage("查询中...");
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			String result = null;
			try {
				String times = MainActivity.db.serachruntimes();
				String schoolno = MainActivity.db.serachschoolno();
				// The payload is a quoted list of the query key, the first comma-separated entry
				// of the stored run times, and the school number. For run times 5,3 and school
				// number 10001 it reads ['mianpaochaxun','5','10001'] before it is URL-encoded as
				// the name parameter.
				String up = "['mianpaochaxun','"
						+ times.split(",")[0] + "',"
						+ "'" + schoolno + "']";
				String os = "name=" + URLEncoder.encode(up, "UTF-8");
				result = HttpUtils.HttpPostPlain(
						"http://hqt-server.example:8012/cloud/DflyServer", os);
				if (!StringUtils.isBlank(result)) {
					// A blank reply or the literal failed shows a network message; any other reply
					// must parse as a JSON array, otherwise the catch below only prints the error.
					if (result.equals("failed")) {
						Tools.showInfo(Pedometer.instance, "网络连接失败");
					} else {
						JSONArray array = (JSONArray) JSON.parse(result);
						// Cleared before refilling so that a repeated query does not append to the
						// previous results.
						list1.clear();
						for (Object object : array) {
							mpItem = new MianpaoItem();
							Map maps = (Map) JSON.parse(object + "");
							String remarks = maps.get("remarks") + "";
							mpItem.setInserttime(maps.get("inserttime") + "");
							// The status is the text after the first @@ in remarks, so remarks
							// ok@@2 gives status 2. Remarks without @@, including a missing key,
							// which concatenates to the text null, give status 0.
							if (!TextUtils.isEmpty(remarks)
									&& remarks.contains("@@")) {
								String status = remarks.split("@@")[1];
								mpItem.setStatus(status);
							} else {
								mpItem.setStatus("0");
							}
							list1.add(mpItem);
						}
					}
				} else {
					Tools.showInfo(Pedometer.instance, "网络连接失败");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Returns the raw reply; it stays null only when an exception is thrown before the
			// post's result is assigned.
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected void onPostExecute(String result) {
			progressDialog.dismiss();// 关闭进度条
			System.out.println("result: " + result);
			// Any non-empty reply opens the list screen; list1 travels in the bundle under list,
			// and the Serializable cast holds because it is an ArrayList.
			if (result != null && !result.equals("")) {
				Intent intent = new Intent(Pedometer.instance,
						MianpaoListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("list", (Serializable) list1);
				intent.putExtras(bundle);
				startActivity(intent);
			} else {
				Tools.showInfo(Pedometer.instance, "链接失败...请检查是否连接在校园网");
			}
		}

		@Override
		protected void onCancelled() {
			System.out.println("cancle");
		}
	}
}
