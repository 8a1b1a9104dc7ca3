// Stand-in for the Qiniu cloud upload SDK (not served): put sends the file, its key and upload token
// to the upload host (upHost; the tests and the start harness point it at the backend stand-in) and
// hands the host's JSON answer to the handler on the main thread.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;

import org.json.JSONObject;

public final class UploadManager {
	public static String upHost = "http://upload.qiniu.com";

	/**
	 * options is ignored and the file is POSTed raw with key and token in the query, unlike the
	 * Qiniu SDK, which sends a multipart form and honours UploadOptions such as progress
	 * callbacks.
	 */
	public void put(final File file, final String key, final String token,
			final UpCompletionHandler handler, Object options) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				int code = -1;
				String error = null;
				JSONObject body = null;
				try {
					HttpURLConnection c = (HttpURLConnection) new URL(upHost + "?key="
							+ URLEncoder.encode(key, "UTF-8") + "&token="
							+ URLEncoder.encode(token, "UTF-8")).openConnection();
					c.setDoOutput(true);
					c.setRequestMethod("POST");
					c.setRequestProperty("Content-Type", "application/octet-stream");
					OutputStream out = c.getOutputStream();
					Files.copy(file.toPath(), out);
					out.close();
					code = c.getResponseCode();
					InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
					ByteArrayOutputStream text = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; in != null && (n = in.read(buf)) > 0;)
						text.write(buf, 0, n);
					if (code == 200)
						body = new JSONObject(text.toString("UTF-8"));
					else
						error = text.toString("UTF-8");
				} catch (Exception e) {
					error = e.toString();
				}
				final ResponseInfo info = new ResponseInfo(code, error);
				final JSONObject response = body;
				main.post(new Runnable() {
					@Override
					public void run() {
						handler.complete(key, info, response);
					}
				});
			}
		}.start();
	}
}
