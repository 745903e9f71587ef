/*
 * Background task that downloads run route pass points and replaces the stored ones.
 * doInBackground posts the school number through HttpUtils.HttpPostGzip to the server address plus
 * getRunPath, and when r is "1" deletes every stored pass point and inserts each entry of m. It
 * returns "1" when the last insert succeeded, a blank or "error" reply unchanged, and ""
 * otherwise.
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
 * 同步跑步路线途经点
 * 
 */
public class HttpAutoDowType extends AsyncTask<String, Integer, String>

{
	// 声明上下文
	private Context context;

	public HttpAutoDowType(Context context)

	{

		this.context = context;

	}

	@Override
	protected void onPreExecute()

	{

	}

	@Override
	protected String doInBackground(String... args) {
		String results = "";

		try {
			String schoolno = MainActivity.db.serachschoolno();
			String Jsonobj = "{'schoolno':'" + schoolno + "'}";
			String ground = MainActivity.db.serachschooladdress()+ "getRunPath";
			results = HttpUtils.HttpPostGzip(ground, Jsonobj);				
			// 获取不到数据时原样返回
			if (!StringUtils.isBlank(results) && !results.equals("error")) {
				Map maps = (Map) JSON.parse(results);			
				String r = (String) maps.get("r");
				if (r.equals("1")) {
					JSONArray m = (JSONArray) maps.get("m");
					MainActivity.db.deletePasspoint();
					boolean b = false;
					for (int i = 0; i < m.size(); i++) {
						JSONObject obj = m.getJSONObject(i);
						// pathtype and pointarray are turned to text, so an array becomes its JSON
						// text; eventno uses toString and throws if absent, while areaid must
						// already be a string.
						b = MainActivity.db.insertPasspoint("" + obj.get("pathtype"),(String) obj.get("areaid"),
						 ""+obj.get("pointarray") ,obj.get("eventno").toString());
					}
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
			// Every failure, including a missing r or eventno, collapses to "".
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
