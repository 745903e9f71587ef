/*
 * Uploads the latest run record to the school server and then grades it in the local database. The
 * user's sex selects the male or female plan distance and speed range. doInBackground parses the
 * record "start,end,miles,atime,eno", derives distance and speed, decrypts the stored track, and
 * posts an ordered JSON object. When the server accepts the run, the record gets status 1 to 4
 * from the plan limits. onPostExecute shows the resulting message in a dialog, or a connection
 * warning when the result is empty.
 */
package com.example.hongqingting.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.hongqingting.MainActivity;
import com.example.hongqingting.Pedometer;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 异步http请求，更新里程信息 
 */
public class HttpUpdateRunData extends AsyncTask<String, Integer, String> {
	private ProgressDialog pd;
	private Context context;

	public HttpUpdateRunData(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected String doInBackground(String... params) {

		TeaUtils teaUtils = new TeaUtils();
		String sex = MainActivity.db.serachsex();
		String url;
		String result = "";
		String minspped = "";
		String maxspped = "";
		Double speed;
		String run_plan = "";
		try {
			// Only the exact value "男" picks the male queries. Any other value uses the second
			// set, and a null sex throws into the catch.
			if (sex.equals("男")) {
				run_plan = MainActivity.db.serachrunplan(); // 计划里程
				String planspeed = MainActivity.db.serachrunspeed();
				// The speed range is stored as "min-max", so "2-5" gives a minimum of 2 and a
				// maximum of 5. The female branch reads the same two fields.
				minspped = planspeed.split("-")[0];// 最低速度
				maxspped = planspeed.split("-")[1];// 最高速度
			} else {
				run_plan = MainActivity.db.serachrunplan2(); // 计划里程
				String planspeed = MainActivity.db.serachrunspeed2();
				maxspped = planspeed.split("-")[1];// 最高速度
				minspped = planspeed.split("-")[0];// 最低速度
			}

			String db_time = MainActivity.db.serachruntimes();
			List<String> listdata = MainActivity.db.serachrunData();// 获取用户一次跑步的信息（start,end,miles,atime,eno）
			String run_time = listdata.get(0);// 跑步记录
			if (run_time.length() < 0) {
				Tools.showInfo(Pedometer.instance, "你还没有跑步记录,快去跑步吧");
				result = "";
			} else {
				// Field 2 is scaled by 1000, so "2.5" becomes 2500.0. The plan distance is
				// compared against this scaled value.
				Double miles = Double.parseDouble(run_time.split(",")[2]) * 1000;// 里程
				String atime = run_time.split(",")[3];// 所用时间
				String eventno=run_time.split(",")[4];//事件号
				String attype=MainActivity.db.serachatttype(eventno);//考勤方式
				String schoolno=MainActivity.db.serachschoolno();
				String starttime=run_time.split(",")[0];
				String endtime=run_time.split(",")[1];
				// With a distance of 2500.0 and an atime of "1000", the speed is 2.5. Double
				// division by "0" gives Infinity or NaN and does not throw.
				speed = miles / Double.parseDouble(atime);// 速度
				String journey=MainActivity.db.serachrunway(starttime,endtime);
				// Decryption runs only on a non-blank value that is not the text "null".
				// ISO-8859-1 maps each char to one byte, so the stored string turns back into its
				// raw bytes.
				if(StringUtils.isNotBlank(journey)&&!journey.equals("null")){
					journey =teaUtils.decryptByTea(journey.getBytes("ISO-8859-1"));  
				}
				
				//  --{begintime,endtime,uid,schoolno,distance,speed,studentno,atttype,eventno,location,usetime}
				JSONObject dataObj = new JSONObject(true);
				// The ordered object sends keys in the order listed. String.valueOf turns null
				// fields into "null".
				dataObj.put("begintime", run_time.split(",")[0]);
				dataObj.put("endtime", run_time.split(",")[1]);
				dataObj.put("uid", db_time.split(",")[1]);
				dataObj.put("schoolno", String.valueOf(schoolno));
				dataObj.put("distance", String.valueOf(miles));
				dataObj.put("speed", String.valueOf(speed));
				dataObj.put("studentno", db_time.split(",")[0]);
				dataObj.put("atttype", String.valueOf(attype));
				dataObj.put("eventno", String.valueOf(eventno));
				dataObj.put("location", String.valueOf(journey));
				dataObj.put("usetime", String.valueOf(atime));
				String data = dataObj.toJSONString();
				url = MainActivity.db.serachschooladdress() + "Api/webserver/uploadRunData";

				result = HttpUtils.HttpPostGzip(url, data);

				if (!StringUtils.isBlank(result)) {
					if (result.equals("error")) {
						// 连接错误
						Tools.showInfo(Pedometer.instance, "信息有误,查询失败");
					} else {
						Map maps = (Map) JSON.parse(result); // 智能转换

						// The reply is a map: "r" flags acceptance and "m" carries a code.
						result = (String) maps.get("r");
						if (result.equals("1")) {
							result = (String) maps.get("m");
							// Server codes "-1", "-2" and "-100" refuse the run: it is not judged
							// and stays pending.
							if (StringUtils.isNotBlank(result) && !result.equals("null")) {
								if (result.equals("-1")) {
									return "信息有误,查询失败";
								}else if(result.equals("-100")||result.equals("-2")){
									return "信息有误,查询失败";
								}else{
									// Any other non-blank code counts as accepted.
									result = "打卡成功,请稍后查询有效次数";
								}
							} else {
								// An empty result is replaced below only if a limit check fails.
								// For status 1 it stays empty, and onPostExecute then shows the
								// connection warning.
								result = "";
							}
							// The first check that fails wins. With a plan of 2000 and a range of
							// 2-5, a run of 1800 gets status 2 at any speed, and a run of 2500 at
							// speed 2.5 gets status 1.
							if (miles < Double.parseDouble(run_plan)) {

								MainActivity.db.updateRundataStatus(starttime,endtime,2);
								result = "打卡成功,请稍后查询有效次数,您有不达标的记录哦";
							} else if (speed > Double.parseDouble(maxspped)) {
								MainActivity.db.updateRundataStatus(starttime,endtime,3);
								result = "打卡成功,请稍后查询有效次数,您有不达标的记录哦";
							} else if (speed< Double.parseDouble(minspped)) {
								MainActivity.db.updateRundataStatus(starttime,endtime,4);
								result = "打卡成功,请稍后查询有效次数,您有不达标的记录哦";
							} else {
								MainActivity.db.updateRundataStatus(starttime,endtime,1);
							}
						} else {
							result = "";
						}

					}

				} else {
					result = "";
				}
			}

		} catch (Exception e) {
			result = "";
		}

		return result;
	}

	/** 这里的Intege参数对应AsyncTask中的第二个参数 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		pd.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(String result) {

		System.out.println("result: " + result);
		// A non-empty result is the message text to show.
		if (!result.equals("")) {
			// 考勤提示用户
			new AlertDialog.Builder(context)
					.setTitle("提示")
					.setMessage(result)
					.setPositiveButton("确定",new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();

		} else {
			// 提示用户网络连接失败
			Tools.showInfo(Pedometer.instance, "链接失败...请检查是否连接在校园网");
		}
	}

	@Override
	protected void onCancelled() {
		System.out.println("cancle");
	}

}
