/*
 * Registers a user by posting a comma-joined text of username, password, sex, birthday and height
 * to a fixed registration server. A horizontal progress dialog is shown, with 30-second connect
 * and read timeouts. doInBackground returns the server's body decoded as UTF-8, or "ERROR1" on any
 * failure. onPostExecute shows a toast only for "ERROR" and "ERROR1"; any other reply closes the
 * dialog silently.
 */
package com.example.hongqingting.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.example.hongqingting.bean.User;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class HttpDownloadDataPost extends AsyncTask<String, Integer, String> {
    private Context context;
    private ProgressDialog pd;
    private User user;

    public HttpDownloadDataPost(Context context, User user) {
        super();
        this.context = context;
        this.user = user;
    }

    @Override
    protected void onPreExecute() {
        // 弹出提示
        pd = new ProgressDialog(context);
        // 设定进度条样式
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在注册...");
        pd.setCancelable(false);
        pd.show();
    }

    @Override
    protected String doInBackground(String... params) {
        URL url = null;
        String httppath = "";
        // "ERROR1" is the single failure marker; onPostExecute maps it to the network-error toast.
        String result = "ERROR1";
        // 这里是访问地址
        try {
            httppath = "http://regserver.example:8012/cloud/DflyServerRegistServlet";
            url = new URL(httppath);
        } catch (Exception e) {
            // A malformed address returns before any connection is made.
            return result;
        }
        try {
            // 创建HttpURLConnection对象
            HttpURLConnection client = (HttpURLConnection) url.openConnection();
            // 设置请求属性(请求方式)
            client.setRequestMethod("POST");
            // 设置请求超时时间
            client.setConnectTimeout(30000);
            //设置接收超时
            client.setReadTimeout(30000);
            client.setDoOutput(true);
            client.setDoInput(true);
            client.setUseCaches(false);
            //	设置重定向
            client.setInstanceFollowRedirects(true);
            // 设置传递数据的类型（json值）
            client.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            client.connect();
            JSONObject json = new JSONObject();
            json.put("username", URLEncoder.encode(user.getUsername(), "UTF-8"));
            PrintWriter pw = new PrintWriter(client.getOutputStream());
            // Fields are joined by commas with no escaping, so a comma inside a field shifts the
            // fields that follow; height 170 ends the text as ",170". result is reused here and
            // then replaced by the reply.
            result = user.getUsername() + "," + user.getPassword() + "," + user.getSex() + "," + user.getBirthday() + "," + user.getHeight();
            pw.write(result);
            pw.flush();
            pw.close();
            // Reading the status completes the request; getInputStream then throws for a 4xx or
            // 5xx status, which lands in the catch as "ERROR1".
            client.getResponseCode();
            client.getInputStream().toString();
            // 2.通过输入流获取数据
            BufferedInputStream inputStream = new BufferedInputStream(client.getInputStream());
            // 3.创建ByteArrayOutputStream对象来读取数据
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int len;
            while ((len = inputStream.read(b)) != -1) {
                outputStream.write(b, 0, len);
                //刷新缓存
                outputStream.flush();
            }

            outputStream.close();

            //将返回的结果 转换成 字符串
            result = outputStream.toString("utf-8");

        } catch (Exception e1) {
            result = "ERROR1";
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        pd.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        pd.dismiss();
        // "ERROR" can only come from the server body itself; the toast says the managed class does
        // not exist or has no students.
        if (result.equals("ERROR")) {
            Toast.makeText(context, "您所管理的行政班不存在或者该行政班没有学生", Toast.LENGTH_SHORT).show();
        } else if (result.equals("ERROR1")) {
            Toast.makeText(context, "网络连接异常,您是否打开了WIFI?", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCancelled() {
        System.out.println("cancle");
    }

}
