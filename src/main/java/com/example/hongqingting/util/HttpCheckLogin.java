/*
 * Checks in the background that the stored binding is still valid, using the same login request as
 * the campus check, and shows no progress. When the server answers "m" = "-1", the stored users
 * are deleted on the worker thread and "error" is returned. onPostExecute then shows a dialog that
 * cannot be cancelled, and its only button ends the process. Every other result is only printed.
 */
package com.example.hongqingting.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.example.hongqingting.MainActivity;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class HttpCheckLogin extends AsyncTask<String, Integer, String> {
	private Context context;
	private ProgressDialog pd;

	public HttpCheckLogin(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... params) {
		// 获取学号、uid
		String result = "1";
		try {
			String times = MainActivity.db.serachruntimes();
			String body = "{'studentno':'" + times.split(",")[0]+ "','uid':'" + times.split(",")[1]+ "'}";
			result = HttpUtils.HttpPostGzip(MainActivity.db.serachschooladdress()+"Api/webserver/login",body);
			if (!StringUtils.isBlank(result)) {
				Map map= (Map) JSON.parse(result);
				result=(String) map.get("r");
				if (result.equals("1")) {
				    result = (String) map.get("m");
				    // Only "-1" triggers the reset; other "m" values pass through and are ignored
				    // by onPostExecute.
				    if (!result.equals("1")) {
				        if (result.equals("-1")) {
				            result = "error";
                            MainActivity.db.deleteUsers();
                        }
                    }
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
		if (result.equals("error")) {
			new AlertDialog.Builder(context).setTitle("提示").setCancelable(false).setMessage("您的绑定信息有误,请重新进行绑定").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Ends the whole process, after the stored users were already removed.
					System.exit(0);
				}
			}).show();
		}
	}

	@Override
	protected void onCancelled() {
		System.out.println("cancle");
	}

}
