/*
 * Background task that downloads run plan rules and replaces the stored plans. doInBackground
 * takes the student number and uid from serachruntimes, posts them through HttpUtils.HttpPostGzip
 * to the server address plus Api/webserver/downloadRunParam, and when r is "1" deletes all plans
 * and inserts each entry of m. It returns "1" when the last insert succeeded, a blank or "error"
 * reply unchanged, and "" otherwise.
 */
package com.example.hongqingting.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.hongqingting.MainActivity;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 同步计划
 */
public class HttpAutoDowPlan extends AsyncTask<String, Integer, String>

{
	// 声明上下文
	private Context context;

	public HttpAutoDowPlan(Context context)

	{

		this.context = context;

	}

	@Override
	protected void onPreExecute()

	{

	}

	@Override
	protected String doInBackground(String... params) {

		String results = "";

		try {
			String times = MainActivity.db.serachruntimes();
			// serachruntimes must give at least "studentno,uid": e.g. "S01,42" sends studentno S01
			// and uid 42, while text with no comma throws ArrayIndexOutOfBoundsException, caught
			// as a failure.
			String Jsonobj = "{'studentno':'" + times.split(",")[0]+ "','uid':'" + times.split(",")[1] +"'}";
			// Unlike the ground, path and parameter tasks, this endpoint carries the
			// Api/webserver/ prefix.
			String plans=MainActivity.db.serachschooladdress()+"Api/webserver/downloadRunParam";
			results = HttpUtils.HttpPostGzip(plans, Jsonobj);				
			// 获取不到数据时原样返回
			if (!StringUtils.isBlank(results) && !results.equals("error")) {
				Map maps = (Map) JSON.parse(results);			
				String r = (String) maps.get("r");
				if (r.equals("1")) {
					JSONArray m = (JSONArray) maps.get("m");
					MainActivity.db.deletePlan();
					boolean b = false;
					for (int i = 0; i < m.size(); i++) {
						JSONObject obj = m.getJSONObject(i);
						 // Every field is cast to String, so a numeric JSON value in any of the
						 // thirteen throws and the whole sync returns "".
						 b = MainActivity.db.insertPlan((String) obj.get("malespeed"),
						 (String) obj.get("maxtimesperday"),(String) obj.get("femalespeed") ,
						 (String) obj.get("malemiles"),(String) obj.get("femalemiles") ,
						 (String) obj.get("eventno"),  (String) obj.get("atttype") ,
						 (String) obj.get("eventname"),  (String) obj.get("rulestartdt") ,
						 (String) obj.get("ruleenddt"),  (String) obj.get("starttms") ,
						 (String) obj.get("endtms"),  (String) obj.get("weekrg") );
					}
					// Only the last insert's outcome decides the result; an empty m returns "".
					if (!b) {
						results = "";
					} else if (b) {
						results = "1";
					}
				} else {
					results = "";
				}
			}

		} catch (Exception e) {
			results = "";
		}

		return results;

	}

	/**
	 * 更新进度
	 */
	protected void onProgressUpdate(Integer... progress) {

		pd.setProgress(progress[0]);

	}

	private ProgressDialog pd;

	@Override
	protected void onPostExecute(String result)

	{

	}

	@Override
	protected void onCancelled() {

		System.out.println("cancle");

	}
}
