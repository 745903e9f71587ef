/*
 * Lists the locally stored run records and uploads the ones still pending. onCreate fills a
 * RecyclerView from the database, and tapping a row opens RunNoteActivity for that run's begin and
 * end times. The upload button runs upload(), which starts the httpUpdateRunData task, and then
 * uploadPhoto(), which starts one Upload task per file in the image folder. The two run side by
 * side. The task posts each record, records a pass or fail status in the database, gathers the
 * distinct server messages and, once the dialog is confirmed, reloads the list through getData.
 */
package com.example.hongqingting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.alibaba.fastjson.JSON;
import com.example.hongqingting.bean.RunDataItem;
import com.example.hongqingting.util.BaseActivity;
import com.example.hongqingting.util.CONSTANT;
import com.example.hongqingting.util.HttpUtils;
import com.example.hongqingting.util.SimpAdapter;
import com.example.hongqingting.util.TeaUtils;
import com.example.hongqingting.util.Tools;
import com.example.hongqingting.util.Upload;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class RunListActivity extends BaseActivity {

	private Context context;

	private ProgressDialog pd;
	public List<RunDataItem> list1=null;

	@Override
	protected void onCreate(Bundle saveInstanBundle) {
		super.onCreate(saveInstanBundle);
		setContentView(R.layout.layout_runlist_item);

		//没有待上传的跑步记录时，上传按钮不可点击并变灰
		Button upload=(Button) findViewById(R.id.textupload);
		context = this;
		// The button is greyed out only here, from the record count read at creation.
		int count = MainActivity.db.serachRundatatimes();
		if (count == 0) {
			upload.setEnabled(false);
			upload.setTextColor(Color.GRAY);
		}
		
		View back = findViewById(R.id.header_ib_imagebutton);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}

		});

		upload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// upload() returns as soon as its task has started, so photo uploads begin while
				// the run data is still being sent.
				try {
					upload();
					uploadPhoto();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		//初始化
		initData();
		initView();

		recyclerView = (RecyclerView)findViewById(R.id.ListView);
		// getData yields null if the database read throws, and the adapter receives that value as
		// is.
		list1=getData();
		adapter = new SimpAdapter(this, list1);
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new SimpAdapter.OnItemClickListener() {
			@Override
			public void onClick(String begintime, String endtime) {
				// RunNoteActivity looks up the route and the distance by this begintime and
				// endtime pair, so both must match the stored record exactly.
				Intent intent= new Intent(Pedometer.instance,RunNoteActivity.class);
				intent.putExtra("begintime",begintime);
				intent.putExtra("endtime",endtime);
				startActivity(intent);
			}
		});
		LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false); //设置RecyclerView 布局
		recyclerView.setLayoutManager(layoutManager);
	};
	
	/**
	 * Creates the image folder if it is absent, then starts a separate Upload task for each file
	 * in it, aimed at the school address plus the photo endpoint, without waiting on any of them.
	 */
	protected void uploadPhoto() {
		// 上传线程
		// 上传本地照片
		File picdir = new File(CONSTANT.IMAGPATH);
		if (picdir != null) {
			if (!picdir.exists()) {
				picdir.mkdirs();
			}
		}

		// listFiles returns null when the path is not a readable directory, which the check below
		// covers.
		File[] photos = picdir.listFiles();

		if (photos != null && photos.length > 0) {
			for (int j = 0; j < photos.length; j++) {
				Upload uploadFile = new Upload(photos[j]);
				uploadFile
						.execute(MainActivity.db.serachschooladdress() + "Api/webserver/uploadPhoto");
				}
		}
	}

	private SimpAdapter adapter;
	private RecyclerView recyclerView;

	private void initView() {

	}

	private void initData() {

	}

	/**
	 * Any exception from the query is printed and swallowed, leaving null.
	 */
	private List<RunDataItem> getData() {
		List<RunDataItem> list2=null;
		try {
			list2 = MainActivity.db.serachrunAllData();
		}catch (Exception e){
			e.printStackTrace();
		}
		return list2;
	}

	public void replaceAll() {
		adapter.replaceAll(getData());
	}

	/**
	 * With no pending runs only a message is shown; otherwise the background task is started. Any
	 * exception while counting shows the "no plan downloaded" message.
	 */
	protected void upload() {
		try {
			int count = MainActivity.db.serachRundatatimes();
			if (count == 0) {
				Tools.showInfo(Pedometer.instance, "您没有需要上传的数据,请完成跑步之后再来");
			} else {
				boolean canUpload = true;
				if (canUpload) {
					httpUpdateRunData task = new httpUpdateRunData();
					task.execute();
				} else {
					// 弹出提示，不要重复提交
					Tools.showInfo(Pedometer.instance, "正在上传数据,请不要重复点击");
				}
			}
		} catch (Exception e) {
			Tools.showInfo(Pedometer.instance, "您还没有下载运动计划");
		}
	}

	class httpUpdateRunData extends AsyncTask<String, Integer, String> {
		private ProgressDialog pd;

		@Override
		protected void onPreExecute() {
			// The spinner cannot be cancelled, so the screen stays blocked until onPostExecute
			// dismisses it.
			pd = new ProgressDialog(context);
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pd.setMessage("数据上传中...");
			pd.setCancelable(false);
			pd.show();
		}

		@Override
		protected String doInBackground(String... path) {
			String result = null;
			// Each distinct message of the records, one per line.
			Set<String> messages = new LinkedHashSet<String>();
			TeaUtils teaUtils = new TeaUtils();
			String sex = MainActivity.db.serachsex();
			try {
				String mile = "";
				String minspped = "";
				String maxspped = "";
				String planspeed = "";
				// The sex value picks which plan distance and speed range apply. The range is
				// stored as "min-max", so "2.5-6" gives min 2.5 and max 6. A range without "-"
				// throws and ends in the catch below, returning "".
				if (sex.equals("男")) {
					mile = MainActivity.db.serachrunplan();
					planspeed = MainActivity.db.serachrunspeed();
					minspped = planspeed.split("-")[0];
					maxspped = planspeed.split("-")[1];
				} else {
					mile = MainActivity.db.serachrunplan2();
					planspeed = MainActivity.db.serachrunspeed2();
					maxspped = planspeed.split("-")[1];
					minspped = planspeed.split("-")[0];
				}
				// Field 0 of times is sent as studentno and field 1 as uid.
				String times = MainActivity.db.serachruntimes();
				List<String> rundatalist = MainActivity.db.serachrunData();
				if (rundatalist != null && rundatalist.size() > 0) {
					for (String rundata : rundatalist) {
						// Each record is comma separated: begin, end, distance in km, seconds, an
						// optional event number, then pointstatus. The distance is turned into
						// metres here.
						Double distance = Double.parseDouble(rundata
								.split(",")[2]) * 1000;// 距离，单位为m
						String time = rundata.split(",")[3];// 时间，单位为秒
						String eventno = "";
						try{
							eventno = rundata.split(",")[4];// 具体跑哪项体育锻炼
						}catch(Exception e){
						}
						String atttype = MainActivity.db.serachatttype(eventno);
						String schoolno = MainActivity.db.serachschoolno();
						String begintime = rundata.split(",")[0];// 开始时间
						String endtime = rundata.split(",")[1];// 结束时间
						String pointstatus = rundata.split(",")[5];
						// Metres per second: 2.4 km in 600 s gives 2400 / 600 = 4.0. That figure
						// is compared with the plan range as is.
						Double speed = distance / Double.parseDouble(time);

						String location = MainActivity.db.serachrunway(begintime,endtime);
						if (StringUtils.isNotBlank(location) && !location.equals("null")) {
							// ISO-8859-1 maps each stored char to one byte, which is the form
							// decryptByTea takes. A stored literal "null" is left undecrypted.
							location = teaUtils.decryptByTea(location.getBytes("ISO-8859-1"));
						}
							// Built by string concatenation with single-quoted keys and values,
							// one request body per record.
							String acomplishJson = "{'begintime':'"
									+ rundata.split(",")[0] + "','endtime':'"
									+ rundata.split(",")[1] + "','uid':'"
									+ times.split(",")[1] + "','schoolno':'"
									+ schoolno + "','distance':'" + distance
									+ "','speed':'" + speed + "','studentno':'"
									+ times.split(",")[0] + "','atttype':'"
									+ atttype + "','eventno':'" + eventno
									+ "','location':'" + location
									+ "','pointstatus':'" + pointstatus
									+ "','usetime':'" + time + "'}";
							// Records are posted one at a time on the background thread, each as a
							// gzip POST.
							result = HttpUtils
									.HttpPostGzip(
											MainActivity.db
													.serachschooladdress()
													+ "Api/webserver/uploadRunData",
											acomplishJson);
							if (StringUtils.isBlank(result)) {
								// A blank reply stops the whole loop. onPostExecute then reports a
								// connection failure, and statuses already written for earlier
								// records remain.
								return "";
							}

							else if (result.equals("error")) {
								result = "信息有误,查询失败";
								Tools.showInfo(Pedometer.instance, result);
							} else {
								// The reply is a JSON object: "r" equal to "1" means accepted, and
								// "m" carries the server's code.
								Map maps = (Map) JSON.parse(result);
								result = (String) maps.get("r");
								if (result.equals("1")) {
									result = (String) maps.get("m");
									if (StringUtils.isNotBlank(result)
											&& !result.equals("null")
											&& !result.equals("-1")
											&& !result.equals("-100")
											&& !result.equals("-2")) {
										result = "打卡成功,请稍后查询有效次数";
									} else if (result.equals("-1") || result.equals("-100") || result.equals("-2")) {
										// The server refused the run: it is not judged and stays
										// pending.
										messages.add("信息有误,查询失败");
										continue;
									} else {
										result = "";
									}
									// 判断排除，里程不达标,配速过快，配速过慢的记录
									if (distance < Double.parseDouble(mile)) { // 里程不达标
										MainActivity.db.updateRundataStatus(
												begintime, endtime, 2);
										result = "打卡成功,请稍后查询有效次数,您有不达标的记录哦";
									} else if (speed > Double
											.parseDouble(maxspped)) {// 配速过快

										MainActivity.db.updateRundataStatus(
												begintime, endtime, 3);
										result = "打卡成功,请稍后查询有效次数,您有不达标的记录哦";
									} else if (speed < Double
											.parseDouble(minspped)) {// 配速过慢

										MainActivity.db.updateRundataStatus(
												begintime, endtime, 4);
										result = "打卡成功,请稍后查询有效次数,您有不达标的记录哦";
									} else {// 成功
										MainActivity.db.updateRundataStatus(
												begintime, endtime, 1);
									}
								} else {
									// A reply whose "r" is not "1" adds no message and leaves the
									// status unchanged.
									result = "";
								}
							}
							if (!result.isEmpty()) {
								messages.add(result);
							}
					}
				} else {
					Tools.showInfo(Pedometer.instance, "你还没有跑步记录,快去跑步吧");
					return "";
				}
			} catch (Exception e) {
				// Any parse or database failure returns "", which is shown as a connection
				// failure.
				return "";
			}
			return TextUtils.join("\n", messages);
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			pd.setProgress(progress[0]);
		}

		@Override
		protected void onPostExecute(String result) {
			pd.dismiss();

			// 提示是否成功

			System.out.println("result: " + result);
			// Confirming the dialog rereads the records, so the new statuses appear. An empty
			// result occurs on a failure, and also when no record produced a message.
			if (!result.equals("")) {
				new AlertDialog.Builder(context).setTitle("提示")
						.setMessage(result)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,int which) {
								dialog.dismiss();
								adapter.replaceAll(getData());
							}
						}).show();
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
