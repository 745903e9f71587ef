/*
 * Downloads the running plan from the school server and replaces the locally stored plans with it,
 * while a spinner that cannot be cancelled blocks the screen. onPreExecute shows the spinner.
 * doInBackground reads the student number and uid from the local database and posts them as JSON.
 * When the reply's "r" is "1", it clears the plan table and inserts one row for each entry of "m".
 * Every failure ends as an empty string: onPostExecute shows a toast for it, and a dialog for "1".
 */
package com.example.hongqingting.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.hongqingting.MainActivity;
import com.example.hongqingting.Pedometer;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class HttpDownloadPlan extends AsyncTask<String, Integer, String> {
	private ProgressDialog pd;
	private Context context;

	public HttpDownloadPlan(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		// The dialog is kept in a field so that onPostExecute can dismiss it.
		pd = new ProgressDialog(context);
		// 设置不明确的进度条
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("下载计划中...");
		pd.setCancelable(false);
		pd.show();

	}
	@Override
	protected String doInBackground(String... params) {
		String url;
		String result="";
		try {
			// The stored value is a comma-separated string: index 0 is the student number and
			// index 1 is the uid. A value without a comma throws here and ends in the catch.
			String db_time = MainActivity.db.serachruntimes();//get uid and studentno
			// The true flag makes the fastjson object keep insertion order, so studentno is
			// serialized before uid.
			JSONObject jsonObj = new JSONObject(true);
			jsonObj.put("studentno", db_time.split(",")[0]);
			jsonObj.put("uid", db_time.split(",")[1]);
			String json = jsonObj.toJSONString();
			// The endpoint path is appended straight onto the stored school address, with no
			// separator added.
			url = MainActivity.db.serachschooladdress() + "Api/webserver/downloadRunParam";

			result = HttpUtils.HttpPostGzip(url, json);
			if (!StringUtils.isBlank(result)) {

				// A reply of exactly "error" counts as failure and clears the result.
				if (result.equals("error")) {
					// 连接错误
					Tools.showInfo(Pedometer.instance, "信息有误,查询失败");
					result = "";
				} else {
					// A reply without "r" leaves result null, and the equals call below throws
					// into the catch.
					Map maps = (Map) JSON.parse(result); // 智能转换
					result = (String)maps.get("r");
					if (result.equals("1")) {

						JSONArray jsonarry = (JSONArray) maps.get("m");// 参数集
						boolean flag=false;
						// The old plans are deleted before any insert, so a later failure leaves
						// the table partly filled. An empty "m" array leaves the table empty with
						// flag still false.
						MainActivity.db.deletePlan();
						for (int i = 0; i < jsonarry.size(); i++) {
							JSONObject jsonarr = jsonarry.getJSONObject(i);
							flag=MainActivity.db.insertPlan(
									(String) jsonarr.get("malespeed"),//男平均时速
									(String) jsonarr.get("maxtimesperday"),//每天最多使用多少次
									(String) jsonarr.get("femalespeed"),//女平均时速
									(String) jsonarr.get("malemiles"),//男里程
									(String) jsonarr.get("femalemiles"),//女里程
									(String) jsonarr.get("eventno"),//活动号码
									(String) jsonarr.get("atttype"),//考勤方式
									(String) jsonarr.get("eventname"),//活动名称
									(String) jsonarr.get("rulestartdt"),//活动开始时间
									(String) jsonarr.get("ruleenddt"),//活动结束时间
									(String) jsonarr.get("starttms"),//活动开始时间
									(String) jsonarr.get("endtms"),//活动结束时间
									(String) jsonarr.get("weekrg")//星期
							);
						}
						// flag holds only the return of the last insertPlan, so the outcome
						// depends on the final row.
						if(flag==false){
							result="";
						}else if(flag==true){
							result="1";
						}
					}else{
						result="";
					}

				}

			} else {
				result = "";
			}

		} catch (Exception e) {
			// Any exception, such as a non-string field in the cast casts, becomes the empty
			// failure result.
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
		// The spinner is dismissed before either outcome is shown.
		pd.dismiss();
        if(!result.equals("")){
			AlertDialog.Builder builder = new AlertDialog.Builder(context)
					.setTitle("提示").setMessage(
							"跑步计划已下载,您现在可以开始跑步啦")
					.setPositiveButton("确定",new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.show();

		}else{

			Toast.makeText(context, "下载失败，请确认连接到校园网内", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCancelled() {
		System.out.println("cancle");
	}

}
