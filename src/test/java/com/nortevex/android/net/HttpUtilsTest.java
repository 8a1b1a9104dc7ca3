/*
 * Checks HttpUtils against a real HttpServer on a free local port: the /echo context sends back
 * the method, the raw query and the body, so a test can see exactly what went over the wire. Every
 * callback asserts that it runs on the main looper, and await idles that looper between short
 * sleeps until a result arrives, so answers posted back to the main thread get delivered.
 */
package com.nortevex.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nortevex.android.net.base.RequestParams;
import com.nortevex.android.net.base.ResponseInfo;
import com.nortevex.android.net.callback.RequestCallBack;
import com.nortevex.android.net.client.HttpRequest;
import com.nortevex.android.utils.exception.HttpException;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Requests run off the main thread; every answer, and every failure, comes back on it. */
@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
	private HttpServer server;
	private String base;
	/**
	 * Written by the callbacks and read by await, both on the main looper.
	 */
	private final List<String> results = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port; base is then built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", ex -> {
			// Echo format: method, raw query and UTF-8 body joined by spaces; a GET has an empty
			// body, so its echo ends with a space.
			byte[] b = (ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private RequestCallBack<String> callBack() {
		return new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				assertSame(Looper.getMainLooper(), Looper.myLooper());
				results.add(responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				assertSame(Looper.getMainLooper(), Looper.myLooper());
				results.add("failure " + error.getExceptionCode());
			}
		};
	}

	private String await() throws InterruptedException {
		// Up to 200 rounds of 20 ms, about four seconds; if nothing arrives, remove(0) throws and
		// the test fails.
		for (int i = 0; i < 200 && results.isEmpty(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return results.remove(0);
	}

	@Test
	public void postSendsTheFormAndGetTheQuery() throws Exception {
		RequestParams params = new RequestParams();
		params.addBodyParameter("uname", "王老师");
		new HttpUtils().send(HttpRequest.HttpMethod.POST, base + "/echo?uid=1", params, callBack());
		// The body parameter is sent form-encoded, its non-ASCII value percent-encoded as UTF-8,
		// while the query stays in the URL.
		assertEquals("POST uid=1 uname=%E7%8E%8B%E8%80%81%E5%B8%88", await());
		new HttpUtils().send(HttpRequest.HttpMethod.GET, base + "/echo?account=2&", callBack());
		// The query is passed on raw, trailing "&" included, and the empty body leaves the final
		// space.
		assertEquals("GET account=2& ", await());
	}

	@Test
	public void errorsAndRefusedConnectionsAreFailures() throws Exception {
		new HttpUtils().send(HttpRequest.HttpMethod.GET, base + "/missing", callBack());
		// /missing has no context, so the server answers 404, and that status becomes the
		// failure's exception code.
		assertEquals("failure 404", await());
		server.stop(0);
		new HttpUtils(2000).send(HttpRequest.HttpMethod.GET, base + "/echo", callBack());
		// With the server stopped the connection is refused, which is reported as a failure with
		// code 0.
		assertEquals("failure 0", await());
	}
}
