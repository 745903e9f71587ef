/*
 * Exports a score sheet: it posts the stored school number and the constructor text to a fixed
 * server, parses the plain-text reply into rows, and writes them as an .xls file. A spinner that
 * cannot be cancelled is shown in onPreExecute and dismissed in onPostExecute. doInBackground
 * fills reList on the worker thread, and onPostExecute reads it afterwards. The returned string
 * tells onPostExecute which branch to take: the network-error text, "failed", or anything else,
 * which means export.
 */
package com.example.hongqingting.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.example.hongqingting.MainActivity;
import com.example.hongqingting.Pedometer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Holds the reply only after a successful, non-"failed" response; in every other case it stays
 * null, and onPostExecute then only shows a toast.
 */
public class HttpCheckExcelForAnQing extends AsyncTask<String, Integer, String> {
	private Context context;
	private ProgressDialog pd;
	private String neirong;
	private ArrayList<ArrayList<String>> reList;
	/**
	 * Header cells given to ExcelUtil.initExcel, in column order.
	 */
	private static String[] title = { "学号", "素质分数", "技评分数", "理论分数", "平时分数", "加分", "总成绩" };
	public HttpCheckExcelForAnQing(Context context, String neirong) {
		super();
		this.context = context;
		this.neirong = neirong;
	}

	@Override
	protected void onPreExecute() {
		// 弹出提示
		pd = new ProgressDialog(context);
		// 设定进度条样式
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("正在导出请稍候...");
		pd.setCancelable(false);
		pd.show();
	}

	@Override
	protected String doInBackground(String... params) {
		URL url = null;
		// This default is kept when the status is not 200 or an exception is thrown before the
		// body is read, and onPostExecute matches it exactly.
		String result = "网络通讯异常";
		try {
			// 这里是访问地址
			url = new URL("http://192.168.199.226:8080/DflyServer");
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");// 设置以Post方式提交数据
			connection.setReadTimeout(5000);// 设置读取超时为5秒
			connection.setConnectTimeout(5000);// 设置连接网络超时为5秒
			connection.setDoOutput(true);// 设置是否向httpUrlConnection输出
			connection.setDoInput(true);// 设置是否从httpUrlConnection读入
			String schoolno = MainActivity.db.serachschoolno();
			// Post 请求不能使用缓存
			connection.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			connection.setRequestProperty("Connection", "Keep-Alive");// 设置长连接
			connection.setRequestProperty("Charset", "UTF-8");// 设置请求编码
			connection.connect();
			// 设置上传信息
			DataOutputStream dos = new DataOutputStream(
					connection.getOutputStream());
			String up;
			
			 // Values are placed between single quotes with no escaping, so a quote inside neirong
			 // changes the list the server receives.
			 up ="['excel','"+schoolno+"','"+neirong+"']";

			// After URL encoding the text is pure ASCII, so writeBytes, which writes one byte per
			// char, loses nothing.
			String name = "name=" + URLEncoder.encode(up, "UTF-8");// url编码
			dos.writeBytes(name);// 发送请求体
			dos.flush();
			dos.close();
			if (connection.getResponseCode() == 200) {
				InputStream is = connection.getInputStream();
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int len;
				while ((len = is.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				is.close();
				baos.close();
				// Decoded with the platform default charset.
				result = new String(baos.toByteArray());
				if (!result.equals("failed")) {
					reList = new ArrayList<ArrayList<String>>();
					// "@" separates rows and ";" separates cells: "1;90;80@2;70;60" becomes
					// [[1,90,80],[2,70,60]], and "1;90" becomes a single row [1,90].
					if (result.contains("@")) {
						String[] arrList = result.split("@");
						for (String string : arrList) {
							ArrayList<String> row = new ArrayList<String>();
							String[] str = string.split(";");
							for (String string2 : str) {
								row.add(string2);
							}
							reList.add(row);
						}
					} else {
						ArrayList<String> row = new ArrayList<String>();
						String[] str = result.split(";");
						for (String string2 : str) {
							row.add(string2);
						}
						reList.add(row);
					}
				}
			}

		} catch (Exception e1) {
		}
		return result;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		pd.setProgress(values[0]);
	}
	/**
	 * Recurses up to the first existing ancestor, then creates each level on the way back down;
	 * mkdir's return value is ignored, so a directory that already exists is no problem.
	 */
	public void makeDir(File dir) {
        if(!dir.getParentFile().exists()) {
            makeDir(dir.getParentFile());
        }
        dir.mkdir();
    }
	@Override
	protected void onPostExecute(String result) {
		pd.dismiss();
		if (result.equals("网络通讯异常") || result.equals("failed")) {
			Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
		} else {

		    // The header is set up with initExcel before the rows are written to the same path.
		    File file = new File(CONSTANT.UPLDPATH);
            makeDir(file);
            ExcelUtil.initExcel(file.toString() + "/成绩表.xls" , title);
            String fileName = CONSTANT.UPLDPATH+"/成绩表.xls";
            ExcelUtil.writeObjListToExcel(reList, fileName, Pedometer.instance);
		}

	}

	@Override
	protected void onCancelled() {
		System.out.println("cancle");
	}

}
