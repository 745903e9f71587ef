/*
 * Polls the school server for new notices. It sends the school number and the count of notices
 * already received, shows one notification per returned item, then stores the new count. The count
 * lives in the local database and is seeded with "0" on first use, so each poll asks only for what
 * came after the last one. onPostExecute only logs the result.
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

public class HttpCheckMessages extends AsyncTask<String, Integer, String> {
	private Context context;
	private ProgressDialog pd;

	public HttpCheckMessages(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... params) {
		// 获取学校编号和消息计数
		String result = "";
		try {
			String schoolno = MainActivity.db.serachschoolno();
			// Seeding "0" ensures parseInt below has a number on the first poll.
			if ("".equals(MainActivity.db.serachMessages())){
				MainActivity.db.insertTimes("0");
			}
			String times = MainActivity.db.serachMessages();
			String body = "{'schoolno':'"+schoolno+"','times':'"+times+"'}";
			result = HttpUtils.HttpPostGzip(MainActivity.db.serachschooladdress()+"Api/webserver/checkMessages",body);
			if (!StringUtils.isBlank(result)) {
				Map map= (Map) JSON.parse(result);
				result=(String) map.get("r");
				if (result.equals("1")) {
					JSONArray messages =(JSONArray)map.get("m");
					for (int j = 0; j < messages.size();j++) {
						JSONObject messagesJson = messages.getJSONObject(j);
						String biaoti = messagesJson.getString("biaoti");
						String neirong = messagesJson.getString("neirong");
						// Numbered after the notices already shown, so a new poll adds notifications
						// instead of replacing the earlier ones.
						ShowNotifictionIcon.showNotifictionIcon(biaoti,neirong,Integer.parseInt(times)+j);
					}
					// The new count is the old count plus the items received, for example "3" plus
					// 2 gives "5"; the old value is passed as well.
					MainActivity.db.updateNews(String.valueOf(messages.size()+Integer.parseInt(times)),times);
				} else {
					result= "";
				}
			}

		} catch (Exception e) {
			result="";
		}

		return result;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		pd.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		System.out.println("result: "+result);
	}

	@Override
	protected void onCancelled() {
		System.out.println("cancle");
	}

}
