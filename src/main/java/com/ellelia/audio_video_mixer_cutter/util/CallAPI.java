package com.ellelia.audio_video_mixer_cutter.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking HTTP calls to the more-apps server. The callback runs on the calling thread, so call it
 * from a worker thread. The server's base address is base(), ending in "/".
 */
public class CallAPI {

	public static final String BASE_PROPERTY = "callapi.base";

	public interface ResultCallBack {
		void onSuccess(int code, String response);

		void onFailure(int code, String errorMessage);

		void onCancelled();
	}

	/** The server's base address: the system property callapi.base, else this machine's port 8085. */
	public static String base() {
		return System.getProperty(BASE_PROPERTY, "http://127.0.0.1:8085/");
	}

	/**
	 * GETs the configured base + path; useCaches allows a cached HTTP response. A 2xx status gives onSuccess with the body, any other status
	 * onFailure with the error body, and a connection or read error onFailure with code -1.
	 */
	public static void callGet(String baseUrl, String path, boolean useCaches, ResultCallBack callBack) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(base() + path).openConnection();
			conn.setUseCaches(useCaches);
			// 15 s each for connecting and for reading. A timeout is an IOException, so it reaches
			// onFailure with -1.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			int code = conn.getResponseCode();
			boolean ok = code >= 200 && code < 300;
			// The error stream can be null when there is no error body; read() then returns "".
			String body = read(ok ? conn.getInputStream() : conn.getErrorStream());
			if (ok)
				callBack.onSuccess(code, body);
			else
				callBack.onFailure(code, body);
		} catch (IOException e) {
			callBack.onFailure(-1, e.toString());
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	private static String read(InputStream in) throws IOException {
		if (in == null)
			return "";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		try {
			for (int n; (n = in.read(buf)) != -1; )
				out.write(buf, 0, n);
		} finally {
			in.close();
		}
		// The body is decoded as UTF-8, whatever charset the server declares.
		return out.toString("UTF-8");
	}
}
