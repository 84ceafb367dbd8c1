/*
 * Sends multipart/form-data POSTs, each on its own new thread. post writes one part per map entry
 * through writePart, closes the body, reads the status and the body with readAll, and always ends
 * by calling the callback. No answer means -1 and null.
 */
package com.ixvotec.util;

import com.ixvotec.base.util.CMLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Posts forms off the UI thread.
 */
public class NetworkUtil {
	private static final String TAG = "NetworkUtil";
	private static final String LINE_END = "\r\n";

	private static final NetworkUtil sInstance = new NetworkUtil();

	/**
	 * Runs on the worker thread, not the UI thread.
	 */
	public interface ICallback {
		/**
		 * Called on the posting thread with the HTTP status and body; status is -1 and the body
		 * null when no answer came.
		 */
		void onResponse(int status, String response);
	}

	public static NetworkUtil getInstance() {
		return sInstance;
	}

	/**
	 * A multipart/form-data POST: each File value goes as a file part, any other value as text.
	 */
	public void post(final String url, final HashMap<String, Object> params, final ICallback callback) {
		// A new thread for each call, with no queue or limit; post returns at once.
		new Thread("NetworkUtil-post") {
			@Override
			public void run() {
				int status = -1;
				String response = null;
				HttpURLConnection connection = null;
				try {
					// A fresh random boundary per request, so it is unlikely to appear inside any
					// part.
					String boundary = "----" + UUID.randomUUID();
					connection = (HttpURLConnection) new URL(url).openConnection();
					// 20 s each to connect and to read; a timeout throws IOException, and the
					// callback then gets -1 and null.
					connection.setConnectTimeout(20 * 1000);
					connection.setReadTimeout(20 * 1000);
					connection.setDoOutput(true);
					connection.setRequestMethod("POST");
					connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
					OutputStream out = connection.getOutputStream();
					// HashMap order, so parts go out in no fixed order.
					for (Map.Entry<String, Object> entry : params.entrySet()) {
						writePart(out, boundary, entry.getKey(), entry.getValue());
					}
					// The closing delimiter is the boundary with "--" on both sides.
					out.write(("--" + boundary + "--" + LINE_END).getBytes("UTF-8"));
					out.close();
					// The request is sent here; the code comes from the server's reply.
					status = connection.getResponseCode();
					// A status of 400 or more is read from the error stream, which can be null:
					// then status is kept and response stays null, so a 404 with a body gives 404
					// and that text.
					InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
					if (in != null) {
						response = readAll(in);
					}
				} catch (IOException e) {
					// Only IOException is caught; if reading fails after the status is known, the
					// status is kept and the body is null.
					CMLog.d(TAG, "post " + url + " failed: " + e);
				} finally {
					if (connection != null) {
						connection.disconnect();
					}
				}
				// Called on failure too, so the caller always hears back once if it gave a
				// callback.
				if (callback != null) {
					callback.onResponse(status, response);
				}
			}
		}.start();
	}

	private static void writePart(OutputStream out, String boundary, String name, Object value) throws IOException {
		// The part header: the boundary line, then a Content-Disposition with the field name.
		StringBuilder head = new StringBuilder("--").append(boundary).append(LINE_END)
				.append("Content-Disposition: form-data; name=\"").append(name).append('"');
		// A File is sent with its file name as octet-stream; any other value is sent as text
		// through String.valueOf, so null becomes "null".
		if (value instanceof File) {
			head.append("; filename=\"").append(((File) value).getName()).append('"').append(LINE_END)
					.append("Content-Type: application/octet-stream");
		} else {
			head.append(LINE_END).append("Content-Type: text/plain; charset=UTF-8");
		}
		// A blank line ends the part headers.
		head.append(LINE_END).append(LINE_END);
		out.write(head.toString().getBytes("UTF-8"));
		if (value instanceof File) {
			InputStream in = new FileInputStream((File) value);
			try {
				byte[] buffer = new byte[8 * 1024];
				int len;
				while ((len = in.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}
			} finally {
				in.close();
			}
		} else {
			out.write(String.valueOf(value).getBytes("UTF-8"));
		}
		// Each part ends with CRLF before the next boundary.
		out.write(LINE_END.getBytes("UTF-8"));
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[8 * 1024];
		int len;
		while ((len = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, len);
		}
		in.close();
		// Decoded as UTF-8 whatever charset the server names.
		return bytes.toString("UTF-8");
	}
}
