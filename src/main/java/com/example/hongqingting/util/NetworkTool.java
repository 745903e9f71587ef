/*
 * Sends text to a server and reports the reply, either on its own thread or through two static
 * helpers. A caller builds the thread with host, port and message, or changes them with the
 * setters before start. run then sends the message over a raw socket and posts SUCCESS or FAILED
 * to a MeFragment handler, depending on the reply. The URL overload of getContent instead performs
 * an HTTP GET and returns the body as text.
 */
package com.example.hongqingting.util;

import android.os.Looper;

import com.example.hongqingting.MeFragment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;

public class NetworkTool extends Thread {
    // 服务器地址
    private String host;
    // 服务器端口
    private int port;
    // 传送的数据
    private String message;

    public NetworkTool(String host, int port, String message) {
        this.host = host;
        this.port = port;
        this.message = message;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setString(String message) {
        this.message = message;
    }


    /**
     * Reads the whole response body as UTF-8 and adds a newline after every line, so a two-line
     * body "a" and "b" comes back as "a\nb\n". Any failure is printed and swallowed, and the
     * caller gets whatever was read before it, or an empty string.
     */
    public static String getContent(String strUrl) throws Exception {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        try {
            URL url = new URL(strUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoOutput(false);
            conn.setDoInput(true);
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.connect();

            // 获取输入流
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"), 8 * 1024);
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // 出错时返回已读到的内容
        return sb.toString();
    }


    // 发送传来的String字符串到服务器上
    public static String getContent(String host, int port, String message) throws Exception {
        Socket client = new Socket(host, port);
        // The 30-second timeout covers only reads on this socket. It does not cover the connect
        // made by the constructor.
        client.setSoTimeout(30000);
        Writer writer = new OutputStreamWriter(client.getOutputStream(), "gbk");
        writer.write(message);
        writer.flush();
        InputStream in = client.getInputStream();
        byte[] data = new byte[1024];
        // Only one read of up to 1024 bytes is made, so the result holds only the bytes that
        // arrived in that read. They are decoded as GBK to match the request, and trim turns
        // "success\r\n" into "success" for the check in run.
        int len = in.read(data);
        String s = new String(data, 0, len, "gbk");
        writer.close();
        client.close();
        return s.trim();

    }

    // 使用多线程不阻塞原来线程，同时如果要改UIs的话需要用到主线程的handler
    @Override
    public void run() {
        try {
            String res = getContent(host, port, message);
            // Looper.prepare gives this worker thread its own message queue. Looper.loop at the
            // end keeps the thread running that queue, so run does not return after posting. A
            // reply other than "success" or "failed" posts nothing.
            Looper.prepare();
            MeFragment m = new MeFragment();
            if (res.equals("success")) {
                m.hdr.sendEmptyMessage(CONSTANT.SUCCESS);
            } else if (res.equals("failed")) {
                m.hdr.sendEmptyMessage(CONSTANT.FAILED);
            }
            Looper.loop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
