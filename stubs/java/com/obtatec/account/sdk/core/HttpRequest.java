// Stand-in for the account SDK's HTTP client: forms to the account server (account.sdk.server).
package com.obtatec.account.sdk.core;

import com.obtatec.account.sdk.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpRequest {
	private static final String TAG = "HttpRequest";
	private static int READ_TIMEOUT = 15000;
	private static int CONNECT_TIMEOUT = 15000;

	public static void setREAD_TIMEOUT(int readTimeout) {
		READ_TIMEOUT = readTimeout;
	}

	public static void setCONNECT_TIMEOUT(int connectTimeout) {
		CONNECT_TIMEOUT = connectTimeout;
	}

	/**
	 * Posts params as a form to path on the account server; the answer's text, or null when the
	 * request fails.
	 */
	public static String post(String path, Map<String, String> params) {
		HttpURLConnection connection = null;
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> param : params.entrySet()) {
				if (param.getValue() != null) {
					form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
							.append('=').append(URLEncoder.encode(param.getValue(), "UTF-8"));
				}
			}
			String base = System.getProperty("account.sdk.server", "http://account-sdk.example");
			connection = (HttpURLConnection) new URL(base + path).openConnection();
			connection.setConnectTimeout(CONNECT_TIMEOUT);
			connection.setReadTimeout(READ_TIMEOUT);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				LogUtil.i(TAG, path + " answered " + connection.getResponseCode());
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			LogUtil.e(e);
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
