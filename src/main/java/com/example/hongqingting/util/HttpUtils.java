package com.example.hongqingting.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

/**
 * HTTP calls to the school server and the cloud servlet. Replies are read as UTF-8 text.
 */
public class HttpUtils {

	/**
	 * Posts the gzip of the text, as the school server's Api/webserver methods expect.
	 */
	public static String HttpPostGzip(String url, String text) throws IOException {
		ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(byteArray);
		gzip.write(text.getBytes("UTF-8"));
		// close, not flush, writes the gzip trailer; without it the server gets a truncated
		// stream.
		gzip.close();
		return post(url, byteArray.toByteArray());
	}

	/**
	 * Posts the form text as it is, e.g. "name=" followed by the url-encoded command.
	 */
	public static String HttpPostPlain(String url, String form) throws IOException {
		return post(url, form.getBytes("UTF-8"));
	}

	/**
	 * Returns the reply text, or "" when the request fails.
	 */
	public static String HttpGet(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			return read(connection);
		} catch (IOException e) {
			e.printStackTrace();
			// So callers see "" both on failure and on an empty reply.
			return "";
		}
	}

	private static String post(String url, byte[] body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("POST");
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		connection.setRequestProperty("Charset", "UTF-8");
		OutputStream os = connection.getOutputStream();
		os.write(body);
		os.close();
		// read throws for an error status of 400 and above, because getInputStream does.
		return read(connection);
	}

	/**
	 * The reply text of the connection, read as UTF-8.
	 */
	static String read(HttpURLConnection connection) throws IOException {
		InputStream is = connection.getInputStream();
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		// All bytes are gathered before decoding, so a UTF-8 character split across two reads
		// stays whole.
		while ((len = is.read(buffer)) != -1) {
			baos.write(buffer, 0, len);
		}
		is.close();
		return baos.toString("UTF-8");
	}
}
