/*
 * Blocking download of a whole HTTP response body into memory, used for image bytes.
 */
package com.melnedor.activity.cache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads images.
 */
public class POQDAsyncImageLoader {

	/**
	 * The bytes at the address; call it off the main thread.
	 */
	public static byte[] getImage(String path) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			// Any final status other than 200 fails with an IOException naming the code and the
			// address.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " for " + path);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// The body is copied in 8 KB chunks until read returns -1, so the whole image is held
			// in memory at once.
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} finally {
			// The finally block disconnects on every path, including a non-200 status and a failed
			// read.
			conn.disconnect();
		}
	}
}
