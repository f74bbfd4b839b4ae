/*
 * Blocking helpers used by ForumManager: encode builds form and query values, and request fetches
 * a body as text.
 */
package com.wellaren.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Plain HTTP calls to the app's services.
 */
public final class HttpUtils {
	/** URL-encodes a query or form value. */
	public static String encode(String value) {
		try {
			// A null value is encoded as if it were empty; UTF-8 is always supported, so the
			// wrapped exception is not expected.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * GETs the url, or POSTs the form when it is not null, and returns the body, also that of an
	 * error answer.
	 */
	public static String request(String url, String form) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (form != null) {
				// Writing to the output makes HttpURLConnection send a POST instead of a GET.
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(form.getBytes("UTF-8"));
				}
			}
			// getResponseCode sends the request; for 400 and above the body comes from the error
			// stream, which may be null and then yields an empty string.
			InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; in != null && (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			return body.toString("UTF-8");
		} finally {
			// Runs on success and on exceptions alike, so the connection is released either way.
			connection.disconnect();
		}
	}
}
