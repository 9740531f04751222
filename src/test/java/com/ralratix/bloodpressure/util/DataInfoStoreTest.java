/*
 * Runs SearchInfoStore and SearchInfoDetailStore against a local HttpServer and checks what
 * reaches their listener. The server records each request's method, path, content type and body,
 * then answers by path: "/list" gets a two-item JSON list, "/text" gets plain text, "/missing"
 * gets status 404, and any other path gets one JSON item. listener() clears called before each
 * request, so idleUntil waits for that request's own callback, and found holds the list it
 * delivered.
 */
package com.ralratix.bloodpressure.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralratix.bloodpressure.AppTestBase;
import com.ralratix.bloodpressure.provider.InfoData;
import com.ralratix.bloodpressure.provider.SearchInfoDetailStore;
import com.ralratix.bloodpressure.provider.SearchInfoStore;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataInfoStoreTest extends AppTestBase {
	HttpServer server;
	String base;
	/**
	 * Filled on the server's handler threads, so every add is synchronized on the list.
	 */
	final List<String> requests = new ArrayList<String>();
	List<DataInfo> found;
	boolean called;

	@Before
	public void startNewsServer() throws Exception {
		// Port 0 lets the system pick a free port, read back when base is built.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			synchronized (requests) {
				requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
						+ exchange.getRequestHeaders().getFirst("Content-Type") + " " + body);
			}
			String path = exchange.getRequestURI().getPath();
			// Any path not ending in "/text" or "/list" gets the single-item body, "/missing"
			// included.
			String answer = path.endsWith("/text") ? "晨练" : path.endsWith("/list")
					? "{\"list\": [{\"_id\": \"a1\", \"created\": \"2026-12-17 07:00:00\", \"title\": \"晨练\", \"summary\": \"慢走\"},"
							+ " {\"_id\": \"a2\", \"created\": \"2026-12-16 07:00:00\", \"title\": \"少盐\", \"summary\": \"每日5克\"}]}"
					: "{\"title\": \"晨练\", \"created\": \"2026-12-17 07:00:00\", \"summary\": \"慢走\", \"content\": \"饭后慢走半小时\"}";
			byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
			// "/missing" still sends a valid JSON body with its 404, so a null result there has to
			// come from the status.
			exchange.sendResponseHeaders(path.endsWith("/missing") ? 404 : 200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/news/";
	}

	@After
	public void stopNewsServer() {
		server.stop(0);
	}

	private DataInfoStore.NetSearchListener listener() {
		called = false;
		// Called may be set off the test thread; idleUntil polls it.
		return list -> {
			called = true;
			found = list;
		};
	}

	private InfoData item(int i) {
		// The stores deliver DataInfo items, which these tests read as InfoData.
		return (InfoData) found.get(i);
	}

	@Test
	public void getOfAListAndOfOneItem() throws Exception {
		new SearchInfoStore(RuntimeEnvironment.getApplication(), DataInfoStore.CONNECTIONTYPE_JSON_OBJECT)
				.searchNews(base + "list", listener());
		idleUntil(() -> called);
		// The list keeps the server's order, so a1 is item 0 and a2 is item 1.
		assertEquals(2, found.size());
		assertEquals("a2", item(1).id);
		assertEquals("少盐", item(1).title);
		assertEquals("每日5克", item(1).summary);
		assertEquals("2026-12-17 07:00:00", item(0).created);

		new SearchInfoDetailStore(RuntimeEnvironment.getApplication(), DataInfoStore.CONNECTIONTYPE_JSON_OBJECT)
				.searchNews(base + "a1", listener());
		idleUntil(() -> called);
		// The detail store turns the single-object answer into a list of one item, with its
		// content field.
		assertEquals(1, found.size());
		assertEquals("饭后慢走半小时", item(0).content);
	}

	@Test
	public void postSendsItsJsonBodyOrItsFormFields() throws Exception {
		SearchInfoDetailStore store = new SearchInfoDetailStore(RuntimeEnvironment.getApplication(),
				DataInfoStore.CONNECTIONTYPE_JSON_OBJECT);
		// A JSON body with no form fields is sent as application/json.
		store.searchNews(base + "a1", null, "{\"id\":\"a1\"}", listener());
		idleUntil(() -> called);
		assertEquals("晨练", item(0).title);
		List<NameValuePair> form = Arrays.asList(new BasicNameValuePair("id", "a1"), new BasicNameValuePair("page", "2"));
		// Form fields with no JSON body are URL-encoded with a UTF-8 charset in the content type.
		store.searchNews(base + "a1", form, null, listener());
		idleUntil(() -> called);
		// Only these two POSTs reach the server in this test, in call order.
		assertEquals(Arrays.asList("POST /news/a1 application/json {\"id\":\"a1\"}",
				"POST /news/a1 application/x-www-form-urlencoded; charset=UTF-8 id=a1&page=2"), requests);
	}

	@Test
	public void aFailedOrUnreadableRequestReachesTheListenerAsNull() throws Exception {
		SearchInfoStore store = new SearchInfoStore(RuntimeEnvironment.getApplication(), DataInfoStore.CONNECTIONTYPE_JSON_OBJECT);
		// A 404 and an answer that is not JSON both reach the listener as null, not as an empty
		// list.
		for (String path : new String[] { "missing", "text" }) {
			store.searchNews(base + path, listener());
			idleUntil(() -> called);
			assertNull(path, found);
		}
		// With the server stopped, the connection fails for both the GET form and the POST form,
		// and each still calls the listener with null.
		server.stop(0);
		store.searchNews(base + "list", listener());
		idleUntil(() -> called);
		assertNull(found);
		store.searchNews(base + "a1", null, "{}", listener());
		idleUntil(() -> called);
		assertNull(found);
	}
}
