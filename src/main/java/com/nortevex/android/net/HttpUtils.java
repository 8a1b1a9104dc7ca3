/*
 * Runs GET and POST requests and file downloads over HttpURLConnection on a shared thread pool,
 * and delivers every result on the main thread. Each call returns an HttpHandler at once, and the
 * worker registers its connection there so that cancel can stop it. A request goes through open,
 * an optional body write, a response-code check, and then copy, which streams the body and posts
 * throttled progress. Every callback passes through a post method that drops it once the handler
 * is cancelled, so nothing is delivered after cancel, not even the failure the cancel itself
 * causes.
 */
package com.nortevex.android.net;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.nortevex.android.net.base.RequestParams;
import com.nortevex.android.net.base.ResponseInfo;
import com.nortevex.android.net.callback.RequestCallBack;
import com.nortevex.android.net.client.HttpRequest;
import com.nortevex.android.utils.exception.HttpException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * HTTP 请求：在后台线程执行，回调（onStart/onLoading/onSuccess/onFailure）都在主线程
 */
public class HttpUtils {

	/**
	 * Fifteen seconds, used for both the connect and read timeouts.
	 */
	private static final int DEFAULT_TIMEOUT = 15 * 1000;
	/**
	 * One unbounded cached pool is shared by all instances, and each request or download runs as
	 * its own task.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	/**
	 * All callbacks are posted to this main-looper handler.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final int mTimeout;

	public HttpUtils() {
		this(DEFAULT_TIMEOUT);
	}

	/**
	 * @param timeout 连接与读取超时（毫秒）
	 */
	public HttpUtils(int timeout) {
		mTimeout = timeout;
	}

	/**
	 * 参数在 url 中的请求
	 */
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	/**
	 * POST 时 params 为请求体；GET 时 params 接在 url 的查询串后
	 */
	public <T> HttpHandler<T> send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final HttpHandler<T> handler = new HttpHandler<T>();
		// onStart is queued before the task is submitted, and the main queue is FIFO, so it always
		// runs before any progress, success or failure callback of the same request.
		postStart(handler, callBack);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					String u = url;
					byte[] body = null;
					if (params != null) {
						String form = params.getFormBody();
						if (method == HttpRequest.HttpMethod.POST) {
							body = form.getBytes(StandardCharsets.UTF_8);
						} else if (form.length() > 0) {
							u = u + (u.indexOf('?') < 0 ? "?" : (u.endsWith("?") || u.endsWith("&") ? "" : "&")) + form;
						}
					}
					conn = open(u);
					// The connection is registered before any network I/O, so a cancel from now on
					// disconnects it and the blocked call fails.
					handler.setConnection(conn);
					conn.setRequestMethod(method.name());
					if (method == HttpRequest.HttpMethod.POST) {
						conn.setDoOutput(true);
						conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
						// A POST without params sends an empty body with a Content-Length of 0.
						if (body == null) {
							body = new byte[0];
						}
						// Fixed-length streaming has to be set before getOutputStream, and it
						// avoids buffering the whole body inside the connection.
						conn.setFixedLengthStreamingMode(body.length);
						OutputStream out = conn.getOutputStream();
						out.write(body);
						out.close();
					}
					// getResponseCode is the call that sends the request and waits for the status
					// line.
					int code = conn.getResponseCode();
					if (code < 200 || code >= 300) {
						String msg = readError(conn);
						// The exception carries the status code and status text, while msg carries
						// the error body when one is available.
						postFailure(handler, callBack, new HttpException(code, conn.getResponseMessage()), msg);
						return;
					}
					// This is -1 when the server sends no length, and it reaches onLoading as the
					// unknown total.
					long total = conn.getContentLengthLong();
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					copy(handler, callBack, in, bos, total, 0);
					in.close();
					// The body is decoded with the charset from Content-Type, falling back to
					// UTF-8.
					String result = new String(bos.toByteArray(), charset(conn.getContentType()));
					@SuppressWarnings("unchecked")
					T t = (T) result;
					postSuccess(handler, callBack, t);
				} catch (Exception e) {
					// 连接失败、超时或地址无效
					postFailure(handler, callBack, new HttpException(e), String.valueOf(e.getMessage()));
				} finally {
					// The connection is always released, on success, failure or cancel.
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
		return handler;
	}

	/**
	 * 下载到 target
	 * 
	 * @param autoResume 文件已部分存在时断点续传
	 * @param autoRename 按服务器给出的文件名（Content-Disposition）保存在同一目录
	 */
	public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
			final boolean autoRename, final RequestCallBack<File> callBack) {
		final HttpHandler<File> handler = new HttpHandler<File>();
		postStart(handler, callBack);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					File file = new File(target);
					// A bare file name with no parent directory skips directory creation.
					if (file.getParentFile() != null) {
						file.getParentFile().mkdirs();
					}
					// The resume offset is the existing file length, and only when autoResume is
					// set and the file exists; otherwise it is 0.
					long start = autoResume && file.exists() ? file.length() : 0;
					conn = open(url);
					handler.setConnection(conn);
					if (start > 0) {
						// For example, with 1000 bytes already on disk this asks for
						// "bytes=1000-", the remainder of the file.
						conn.setRequestProperty("Range", "bytes=" + start + "-");
					}
					int code = conn.getResponseCode();
					// A 416 on a resumed request is taken as the file being complete, and it is
					// delivered as it is.
					if (code == 416 && start > 0) {
						// 文件已下载完整
						postSuccess(handler, callBack, file);
						return;
					}
					if (code < 200 || code >= 300) {
						String msg = readError(conn);
						postFailure(handler, callBack, new HttpException(code, conn.getResponseMessage()), msg);
						return;
					}
					// Only a 206 means the range was honoured. A 200 carries the whole body, so
					// the offset resets to 0 and the file is overwritten rather than appended.
					boolean append = code == HttpURLConnection.HTTP_PARTIAL;
					if (!append) {
						start = 0;
					}
					// Renaming applies only to a fresh download, because an appended range has to
					// continue the file already on disk.
					if (autoRename && !append) {
						String name = fileName(conn.getHeaderField("Content-Disposition"));
						if (name != null) {
							file = new File(file.getParentFile(), name);
						}
					}
					long length = conn.getContentLengthLong();
					// For example, 1000 bytes on disk plus a Content-Length of 500 gives a total
					// of 1500, and an unknown length stays -1.
					long total = length < 0 ? -1 : length + start;
					InputStream in = conn.getInputStream();
					OutputStream out = new FileOutputStream(file, append);
					try {
						// Progress starts at the resume offset, so onLoading reports the bytes
						// already on disk plus the bytes received.
						copy(handler, callBack, in, out, total, start);
					} finally {
						out.close();
						in.close();
					}
					postSuccess(handler, callBack, file);
				} catch (Exception e) {
					// 连接失败、超时或地址无效
					postFailure(handler, callBack, new HttpException(e), String.valueOf(e.getMessage()));
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		});
		return handler;
	}

	/**
	 * Every connection gets the same timeout for connecting and reading, and responses are not
	 * cached.
	 */
	private HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(mTimeout);
		conn.setReadTimeout(mTimeout);
		conn.setUseCaches(false);
		return conn;
	}

	/**
	 * 复制数据并在主线程报告进度（最多每 200 毫秒一次，另加结束时一次）
	 */
	private <T> void copy(HttpHandler<T> handler, RequestCallBack<T> callBack, InputStream in, OutputStream out,
			long total, long current) throws IOException {
		byte[] buf = new byte[8192];
		// last starts at 0 and uptime counts from boot, so the first chunk normally reports at
		// once.
		long last = 0;
		int n;
		while ((n = in.read(buf)) != -1) {
			// The flag is checked after each read. The thrown IOException ends the task as a
			// failure, which postFailure then drops because the handler is cancelled.
			if (handler.isCancelled()) {
				throw new IOException("cancelled");
			}
			out.write(buf, 0, n);
			current += n;
			long now = SystemClock.uptimeMillis();
			// This throttles progress to at most one post per 200 ms, so a fast stream does not
			// flood the main queue.
			if (now - last >= 200) {
				last = now;
				postLoading(handler, callBack, total, current);
			}
		}
		// Progress is always reported once at the end, so the last onLoading carries the final
		// count, even if it repeats the previous value.
		postLoading(handler, callBack, total, current);
	}

	private static String readError(HttpURLConnection conn) {
		try {
			InputStream err = conn.getErrorStream();
			// When there is no error body, the status text such as "Not Found" is used instead.
			if (err == null) {
				return conn.getResponseMessage();
			}
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = err.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			err.close();
			return new String(bos.toByteArray(), charset(conn.getContentType()));
		} catch (IOException e) {
			return String.valueOf(e.getMessage());
		}
	}

	private static Charset charset(String contentType) {
		if (contentType != null) {
			// For example, "text/html; charset=\"ISO-8859-1\"" yields ISO-8859-1. Only the first
			// charset= part is tried, and an unknown or illegal name falls back to UTF-8.
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					try {
						return Charset.forName(part.substring(8).replace("\"", "").trim());
					} catch (RuntimeException e) {
						break;
					}
				}
			}
		}
		return StandardCharsets.UTF_8;
	}

	private static String fileName(String disposition) {
		if (disposition == null) {
			return null;
		}
		for (String part : disposition.split(";")) {
			part = part.trim();
			if (part.toLowerCase().startsWith("filename=")) {
				// For example, `attachment; filename="dir/a.zip"` yields "a.zip". A "filename*="
				// part does not match this prefix.
				String name = part.substring(9).replace("\"", "").trim();
				name = name.substring(name.lastIndexOf('/') + 1);
				// An empty name returns null, so the caller keeps the original target file.
				return name.length() == 0 ? null : name;
			}
		}
		return null;
	}

	/**
	 * The cancel check runs on the main thread when the runnable runs, not when it is posted, so a
	 * cancel made on the main thread before that moment drops the callback; the other three post
	 * methods follow the same rule.
	 */
	private <T> void postStart(final HttpHandler<T> handler, final RequestCallBack<T> callBack) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!handler.isCancelled()) {
					callBack.onStart();
				}
			}
		});
	}

	private <T> void postLoading(final HttpHandler<T> handler, final RequestCallBack<T> callBack, final long total,
			final long current) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!handler.isCancelled()) {
					callBack.onLoading(total, current, false);
				}
			}
		});
	}

	private <T> void postSuccess(final HttpHandler<T> handler, final RequestCallBack<T> callBack, final T result) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!handler.isCancelled()) {
					callBack.onSuccess(new ResponseInfo<T>(result));
				}
			}
		});
	}

	private <T> void postFailure(final HttpHandler<T> handler, final RequestCallBack<T> callBack,
			final HttpException error, final String msg) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!handler.isCancelled()) {
					callBack.onFailure(error, msg);
				}
			}
		});
	}
}
