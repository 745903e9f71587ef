package com.example.hongqingting.util;

import android.os.AsyncTask;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads one photo as multipart/form-data (field "file") to the url given to execute; once the
 * server has taken it, the local copy is deleted so the next upload does not send it again.
 */
public class Upload extends AsyncTask<String, Integer, String> {
	/**
	 * The boundary must never occur inside the photo bytes, or the server would end the part
	 * early.
	 */
	private static final String BOUNDARY = "----HongQingTingPhoto";
	private File file;

	public Upload(File file) {
		this.file = file;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
			connection.setRequestMethod("POST");
			// Five seconds each to connect and to read. A timeout lands in the catch, which
			// returns "" and keeps the file.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
			dos.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
					+ file.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
			FileInputStream fis = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = fis.read(buffer)) != -1) {
				dos.write(buffer, 0, len);
			}
			fis.close();
			// The leading CRLF ends the photo part, and the trailing "--" closes the whole body.
			dos.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			dos.close();
			String result = HttpUtils.read(connection);
			// The photo is deleted only on HTTP 200 with a body other than "error". Any other
			// answer keeps it for the next upload.
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK && !result.equals("error")) {
				file.delete();
			}
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}
}
