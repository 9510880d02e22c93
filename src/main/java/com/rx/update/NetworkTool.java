/*
 * A blocking helper that returns a whole HTTP GET response body as a String, so it must run off
 * the main thread.
 */
package com.rx.update;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkTool {

	/**
	 * The body of an HTTP GET of url, as UTF-8 text.
	 */
	public static String getContent(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connecting and reading each give up after 10 s, and the timeout exception reaches the
		// caller.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		try {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			// The body is decoded only after all of it is buffered, so multi-byte UTF-8 characters
			// split across 4096-byte reads still decode correctly.
			return out.toString("UTF-8");
		} finally {
			// Runs also when connecting or reading throws.
			conn.disconnect();
		}
	}
}
