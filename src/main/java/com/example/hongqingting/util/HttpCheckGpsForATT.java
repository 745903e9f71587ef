/*
 * Sends a GPS check-in: the given latitude and longitude plus the stored school and student
 * numbers go to the school server's checkgps endpoint through HttpUtils.HttpPostGzip. A spinner is
 * shown while the request runs. doInBackground reduces the JSON reply to one string, which
 * onPostExecute shows as a toast.
 */
package com.example.hongqingting.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.hongqingting.MainActivity;

import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class HttpCheckGpsForATT extends AsyncTask<String, Integer, String> {
	private Context context;
	private ProgressDialog pd;
	private String lat;
	private String lng;
	public HttpCheckGpsForATT(Context context, String lat, String lng) {
		super();
		this.context = context;
		this.lat = lat;
		this.lng = lng;
	}

	@Override
	protected void onPreExecute() {
		// 弹出提示
		pd = new ProgressDialog(context);
		// 设定进度条样式
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("查询中...");
		pd.setCancelable(false);
		pd.show();
	}

	@Override
	protected String doInBackground(String... params) {
		String result = "";
		try {
			String schoolno = MainActivity.db.serachschoolno();
			String studentno = MainActivity.db.serachstudentno();
			String body = "{'lat':'" + lat+ "','lng':'" + lng+ "','schoolno':'" + schoolno+ "','studentno':'" + studentno+ "'}";
			result = HttpUtils.HttpPostGzip(MainActivity.db.serachschooladdress()+"Api/webserver/checkgps",body);
            // A blank reply means no response and maps to the network-error text; a reply whose
            // "r" is not "1" maps to the failure text.
            if (!StringUtils.isBlank(result)) {
                Map map= (Map) JSON.parse(result);
                result=(String) map.get("r");
                // With {"r":"1","m":"1"}, "1" is returned and onPostExecute shows the success
                // toast; any other "m" text is shown as it is.
                if (result.equals("1")) {
                    result = (String) map.get("m");
                } else {
                    result= "签到失败";
                }
            } else {
                result = "网络通讯异常";
            }

		} catch (Exception e) {
			result="签到失败";
		}

		return result;
	}

	@Override
	protected void onProgressUpdate (Integer... values) {
		// 这里的值在doInBackground执行到publishProgress的时候传入
		// values是不定长的参数，因为有时我们需要在后台任务中多次调用publishProgress
		// 所以这里穿过来的是一个数组
		pd.setProgress(values[0]);

	}

	@Override
	protected void onPostExecute(String result) {
		if (result.equals("1")) {
			pd.dismiss();
			Toast.makeText(context,"考勤成功",Toast.LENGTH_SHORT).show();
		} else {
			pd.dismiss();
            Toast.makeText(context,result,Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onCancelled() {
		System.out.println("cancle");
	}

}
