/*
 * Posts a GPS attendance record (school number, uid, student number, attendance type, schedule id
 * and "lat,lng" coordinate) to the school server's gpsAttendance path. The body is gzip-compressed
 * before it is sent. The reply is reduced to a message string that onPostExecute shows as a toast.
 * No dialog is created, so the task runs with no visible progress.
 */
package com.example.hongqingting.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.hongqingting.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class HttpCheckGpsForAttAnQing extends AsyncTask<String, Integer, String> {
	private Context context;
	private ProgressDialog pd;
	private String lat;
	private String lng;
	private String type;
	private String id;
	public HttpCheckGpsForAttAnQing(Context context, String lat, String lng, String type, String id) {
		super();
		this.context = context;
		this.lat = lat;
		this.lng = lng;
		this.type = type;
		this.id = id;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... params) {
		URL url = null;
		// Returned unchanged when the status is not 200 or the connection fails.
		String result = "网络通讯异常";
		try {
			// 这里是访问地址
			url = new URL(MainActivity.db.serachschooladdress()+"gpsAttendance");
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");// 设置以Post方式提交数据
			connection.setReadTimeout(5000);// 设置读取超时为5秒
			connection.setConnectTimeout(5000);// 设置连接网络超时为5秒
			connection.setDoOutput(true);// 设置是否向httpUrlConnection输出
			connection.setDoInput(true);// 设置是否从httpUrlConnection读入
			String schoolno = MainActivity.db.serachschoolno();
			String studentno = MainActivity.db.serachstudentno();
			String uid = MainActivity.db.serachuid();
			// Coordinate is one field, for example lat "30.5" and lng "117.0" give '30.5,117.0'.
			String up = "{'schoolno':'"+schoolno+"','uid':'"+uid+"','studentno':'"+studentno+"','atttype':'"+type+"','scheduleid':'"+id+"','coordinate':'"+lat+","+lng+"'}";
			// Post 请求不能使用缓存
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			connection.setRequestProperty("Connection", "Keep-Alive");// 设置长连接
			connection.setRequestProperty("Charset", "UTF-8");// 设置请求编码
			connection.connect();
			// 设置上传信息
			OutputStream os = connection
					.getOutputStream();
			// 采用GZIP压缩
			ByteArrayOutputStream byteArray = new ByteArrayOutputStream(up.length());
			GZIPOutputStream gzip = new GZIPOutputStream(byteArray);
			// Encoded with the platform default charset.
			gzip.write(up.getBytes());
			// Closing the gzip stream first writes the trailer; reading the buffer before this
			// would send a truncated stream.
			gzip.close();
			os.write(byteArray.toByteArray());
			os.flush();
			os.close();
			if (connection.getResponseCode() == 200) {
				InputStream is = connection.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len;
				while ((len = is.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				result = new String(baos.toByteArray());
				try {
					// Trace: "error" is toasted as it is; {"r":"1","m":"SUCCESS"} becomes the
					// punch-in success text; {"r":"1","m":"x"} gives "x"; {"r":"0"} gives "0".
					if (!result.equals("error")) {
				Map map= (Map) JSON.parse(result);
                result=(String) map.get("r");
                if (result.equals("1")) {
					result=(String) map.get("m");
					if (result.equals("SUCCESS")) {
						result="打卡成功";
					}
				}
					}
			}catch(Exception e){

			}
				is.close();
				baos.close();
			}

		} catch (Exception e1) {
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
		Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onCancelled() {
		System.out.println("cancle");
	}

}
