/*
 * Background task that fetches the school's run areas and replaces the local copy. doInBackground
 * reads the school number and server address from MainActivity.db, posts a request through
 * HttpUtils.HttpPostGzip to that address plus getRunArea, and when r is "1" deletes every stored
 * ground and inserts each entry of m. It returns "1" on success, a blank or "error" reply
 * unchanged, and "" otherwise; onPostExecute does nothing with it.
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
 * 同步区域
 */
public class HttpAutoDowGround extends AsyncTask<String, Integer, String>

{
	// 声明上下文
	private Context context;

	public HttpAutoDowGround(Context context)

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
			String schoolno = MainActivity.db.serachschoolno();
			String Jsonobj = "{'schoolno':'" + schoolno + "'}";
			String ground = MainActivity.db.serachschooladdress()+ "getRunArea";
			results = HttpUtils.HttpPostGzip(ground, Jsonobj);				
			// 获取不到数据时原样返回
			if (!StringUtils.isBlank(results) && !results.equals("error")) {
				Map maps = (Map) JSON.parse(results);			
				String r = (String) maps.get("r");
				if (r.equals("1")) {
					JSONArray m = (JSONArray) maps.get("m");
					// Deletion comes before the inserts, so once the loop ends the table holds
					// exactly the entries of m.
					MainActivity.db.deleteGround();
					boolean b = false;
					for (int i = 0; i < m.size(); i++) {
						JSONObject obj = m.getJSONObject(i);
						 // id and runtype are turned to text with "" +, while startdt and enddt
						 // must be JSON integers or the cast throws, which the catch below turns
						 // into "".
						 b = MainActivity.db.insertGround("" + obj.get("id"),(String) obj.get("name"),
						 (String) obj.get("center"),(String) obj.get("radius") ,
						 (String) obj.get("points"),(String) obj.get("eventno") ,
						String.valueOf((Integer) obj.get("startdt")) ,
						String.valueOf((Integer) obj.get("enddt")),""+ obj.get("runtype"));
					}
					// b holds only the last insert's result, so an empty m leaves b false and the
					// task returns "".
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
			// Any exception, such as a reply with no r field, ends the task with "".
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
