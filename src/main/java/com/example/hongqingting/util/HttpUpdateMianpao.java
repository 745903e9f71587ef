/*
 * Submits an exemption request to a fixed cloud endpoint, sending it as one URL-encoded form
 * field. doInBackground builds a JSON array from the tag "mianpao", the student number and the
 * school number, posts it, and shows success or failure from the reply. onPreExecute and
 * onPostExecute are empty, so all user feedback comes from doInBackground.
 */
package com.example.hongqingting.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSONArray;
import com.example.hongqingting.MainActivity;

import java.net.URLEncoder;

import org.apache.commons.lang.StringUtils;

/**
 * 异步http请求，提交免跑申请
 */
public class HttpUpdateMianpao extends AsyncTask<String, Integer, String> {
	private ProgressDialog pd;
	private Context context;

	public HttpUpdateMianpao(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {

	}

	@Override
	protected String doInBackground(String... params) {
		String url;
		String result = "";
		try {
			String db_time = MainActivity.db.serachruntimes();
			String schoolno=MainActivity.db.serachschoolno();
			// The array is positional: the tag, then the first field of the runtimes string, then
			// the school number.
			JSONArray array = new JSONArray();
			array.add("mianpao");
			array.add(db_time.split(",")[0]);
			// String.valueOf turns a null school number into the text "null".
			array.add(String.valueOf(schoolno));
			String arrayStr = array.toJSONString();
			// The JSON is UTF-8 URL-encoded so that its brackets and quotes survive as the value
			// of "name".
			String data = "name="+URLEncoder.encode(arrayStr,"UTF-8");
			url = "http://cloud-server.example:8012/cloud/DflyServer";
			result = HttpUtils.HttpPostPlain(url,data);
			if (!StringUtils.isBlank(result)) {
				// Any non-blank reply other than "failed" is reported as success.
				if (result.equals("failed")){
					// 连接错误
					Tools.showInfo(context, "申请失败");
				}else{
					Tools.showInfo(context, "申请成功");
				}

			} else {
				// 提示用户网络连接失败
				Tools.showInfo(context, "网络连接失败");
			}

		} catch (Exception e) {
			// An exception gives an empty result, and in that case no message is shown.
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
		 

	}

	@Override
	protected void onCancelled() {
		System.out.println("cancle");
	}

}
