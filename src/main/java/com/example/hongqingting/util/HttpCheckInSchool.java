/*
 * Checks whether the device can reach the school server by sending the stored student number and
 * uid to the login endpoint behind a spinner. A final result of "1" sends message 0 through the
 * handler of a SportFragmentGD; any other result dismisses the spinner and shows a toast asking
 * the user to confirm the campus network.
 */
package com.example.hongqingting.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.hongqingting.MainActivity;
import com.example.hongqingting.SportFragmentGD;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class HttpCheckInSchool extends AsyncTask<String, Integer, String> {
	private Context context;
	private ProgressDialog pd;

	public HttpCheckInSchool(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		// 弹出提示
		pd = new ProgressDialog(context);
		// 设定进度条样式
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("查询连接中...");
		pd.setCancelable(false);
		pd.show();
	}

	@Override
	protected String doInBackground(String... params) {
		// 获取学号、uid
		String result = "";
		try {
			// The stored record is "studentno,uid", for example "2019001,abc". A record with fewer
			// than two fields throws, and the catch turns that into "".
			String times = MainActivity.db.serachruntimes();
			String body = "{'studentno':'" + times.split(",")[0]+ "','uid':'" + times.split(",")[1]+ "'}";
			result = HttpUtils.HttpPostGzip(MainActivity.db.serachschooladdress()+"Api/webserver/login",body);
			if (!StringUtils.isBlank(result)) {
				Map map= (Map) JSON.parse(result);
				result=(String) map.get("r");
				// Only an "r" of "1" passes the server's "m" on; every other outcome becomes "",
				// which onPostExecute treats as failure.
				if (result.equals("1")) {
					result = (String) map.get("m");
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
	protected void onProgressUpdate (Integer... values) {
		pd.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(String result) {
		System.out.println("result: "+result);
		if (result.equals("1")) {
			pd.dismiss();
			SportFragmentGD sp = new SportFragmentGD();
			sp.mhandler.sendEmptyMessage(0);
		} else {
			pd.dismiss();
			Toast.makeText(context,"查询失败，请确认连接到校园网内",Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCancelled() {
		System.out.println("cancle");
	}

}
