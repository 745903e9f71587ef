/*
 * Streams the file at the url, in 4 KB chunks, into CONSTANT.UDTPATH under the given name,
 * blocking the calling thread until it ends. Both success and any failure dismiss UpdateThread's
 * progress dialog. Success then calls UpdateThread.update; failure prints the error and shows a
 * message.
 */
package com.example.hongqingting.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new APK into the update folder CONSTANT.UDTPATH, where UpdateThread.update opens
 * it, then closes the download spinner and starts the installer.
 */
public class DownloadUtils {
	private Context context;

	public DownloadUtils(Context context) {
		this.context = context;
	}

	public void downloadAPK(String url, String name) {
		try {
			File dir = new File(CONSTANT.UDTPATH);
			dir.mkdirs();
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// 5 seconds to connect, then up to 30 seconds for each read while the file streams.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(30000);
			InputStream is = connection.getInputStream();
			FileOutputStream fos = new FileOutputStream(new File(dir, name));
			byte[] buffer = new byte[4096];
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.close();
			is.close();
			UpdateThread.pBar.dismiss();
			UpdateThread.update();
		} catch (Exception e) {
			e.printStackTrace();
			UpdateThread.pBar.dismiss();
			Tools.showInfo(context, "下载失败,请稍后重试");
		}
	}
}
