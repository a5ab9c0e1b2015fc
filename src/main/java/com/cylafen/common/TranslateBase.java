package com.cylafen.common;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the body of an online translation service's answer.
 */
public class TranslateBase {

	/**
	 * Makes a blocking HTTP GET and returns its body as UTF-8 text; any answer other than 200
	 * throws. When task is given and gets cancelled, the request is abandoned with an
	 * InterruptedIOException.
	 */
	public static String getJsonString(String url, AsyncTask task) throws Exception {
		checkCancelled(task);
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code + " for " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				checkCancelled(task);
				bos.write(buffer, 0, n);
			}
			in.close();
			return new String(bos.toByteArray(), "UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static void checkCancelled(AsyncTask task) throws InterruptedIOException {
		if (task != null && task.isCancelled()) {
			throw new InterruptedIOException("cancelled");
		}
	}
}
