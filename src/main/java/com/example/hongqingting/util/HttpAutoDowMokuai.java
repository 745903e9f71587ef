/*
 * Background task that downloads system parameters into local storage. doInBackground builds a
 * request from the school number, uid and student number in MainActivity.db, posts it through
 * HttpUtils.HttpPostGzip to the server address plus downloadSysParam, and when r is "1" writes
 * each infoname and infovalue pair. Nothing is deleted first, so settings missing from the reply
 * keep their stored values.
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
 * 同步模块
 */
public class HttpAutoDowMokuai extends AsyncTask<String, Integer, String>

{
	// 声明上下文
	private Context context;

	public HttpAutoDowMokuai(Context context)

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
			String studentno = MainActivity.db.serachstudentno();
			String uid = MainActivity.db.serachuid();
			// Values are pasted into a single-quoted JSON string, so a quote inside any of them
			// changes the request text.
			String Jsonobj = "{'schoolno':'" + schoolno + "','uid':'" + uid+ "','studentno':'" + studentno + "'}";
			String model = MainActivity.db.serachschooladdress() + "downloadSysParam";

			results = HttpUtils.HttpPostGzip(model, Jsonobj);				
			// 获取不到数据时原样返回
			if (!StringUtils.isBlank(results) && !results.equals("error")) {
				Map maps = (Map) JSON.parse(results);			
				String r = (String) maps.get("r");
				if (r.equals("1")) {
					// The result becomes "1" before the loop, so it stands even when m is empty;
					// an exception inside the loop still resets it to "".
					results = r;
					JSONArray m = (JSONArray) maps.get("m");
					for (int i = 0; i < m.size(); i++) {
						JSONObject jsondata = m.getJSONObject(i);
						String infoname = jsondata.getString("infoname");
						String infovalue = jsondata.getString("infovalue");
						// Upserts each setting by name: a setting with no row to update is inserted.
						if(MainActivity.db.updateSysteminfo(infoname,infovalue)==0){
							MainActivity.db.insertSysteminfo(infoname,infovalue);
						}
					}
				} else {
					results = "";
				}
			}

		} catch (Exception e) {
			// A reply without r, or a non-array m, lands here and yields "".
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
