/*
 * Runs RingHttpServlet inside an embedded Jetty server on a free loopback port and drives it with
 * plain HTTP connections. The tests check the request map a handler sees, each body kind written
 * back, and the failure when the handler cannot be loaded. Each test starts a server with a
 * handler name from a test namespace, and stop shuts it down after every test.
 */
package org.beltalor.ring.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import clojure.lang.IDeref;
import clojure.lang.Keyword;
import clojure.lang.RT;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.After;
import org.junit.Test;

public class RingHttpServletTest {

	private Server server;

	private String base;

	private void start(String handler) throws Exception {
		ServletContextHandler context = new ServletContextHandler();
		context.addServlet(RingHttpServlet.class, "/*").setInitParameter("handler", handler);
		// Port 0 lets the system choose a free port, and the port actually bound is read back from
		// the first connector.
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		server.setHandler(context);
		server.start();
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	@After
	public void stop() throws Exception {
		server.stop();
	}

	private HttpURLConnection open(String path) throws Exception {
		return (HttpURLConnection) new URL(base + path).openConnection();
	}

	/**
	 * Reads at most 8192 bytes: once the buffer is full, the requested length is zero, read
	 * returns 0 and the loop ends.
	 */
	private static String read(HttpURLConnection connection) throws Exception {
		try (InputStream in = connection.getInputStream()) {
			byte[] bytes = new byte[8192];
			int length = 0;
			for (int n; (n = in.read(bytes, length, bytes.length - length)) > 0;) {
				length += n;
			}
			return new String(bytes, 0, length, StandardCharsets.UTF_8);
		}
	}

	private static Object get(Map map, String key) {
		return map.get(Keyword.intern(key));
	}

	@Test
	public void passesTheRequestMapToTheHandlerAndWritesItsResponse() throws Exception {
		start("org.beltalor.ring.servlet.test-app/echo");
		HttpURLConnection post = open("/a/b?x=1&y=2");
		post.setRequestMethod("POST");
		post.addRequestProperty("X-Twice", "one");
		post.addRequestProperty("X-Twice", "two");
		post.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
		post.setDoOutput(true);
		post.getOutputStream().write("hello".getBytes(StandardCharsets.UTF_8));

		assertEquals(201, post.getResponseCode());
		assertTrue(post.getHeaderField("Content-Type").startsWith("text/edn"));
		// The reply is read back as EDN, so integers arrive as Long; that is why the port and
		// length are compared as longs below.
		Map seen = (Map) RT.readString(read(post));
		assertEquals(Keyword.intern("post"), get(seen, "request-method"));
		assertEquals(Keyword.intern("http"), get(seen, "scheme"));
		assertEquals("/a/b", get(seen, "uri"));
		assertEquals("x=1&y=2", get(seen, "query-string"));
		assertEquals("HTTP/1.1", get(seen, "protocol"));
		assertEquals("127.0.0.1", get(seen, "server-name"));
		assertEquals("127.0.0.1", get(seen, "remote-addr"));
		assertEquals((long) post.getURL().getPort(), get(seen, "server-port"));
		assertEquals("text/plain; charset=UTF-8", get(seen, "content-type"));
		assertEquals("UTF-8", get(seen, "character-encoding"));
		assertEquals(5L, get(seen, "content-length"));
		// The two X-Twice request headers reach the handler as one lowercased key with
		// comma-joined values.
		assertEquals("one,two", ((Map) get(seen, "headers")).get("x-twice"));
		assertEquals("hello", get(seen, "body"));

		// A bare GET with no query or body gives nil for query-string and for content-length,
		// since an unknown length maps to nil.
		Map none = (Map) RT.readString(read(open("/")));
		assertEquals(Keyword.intern("get"), get(none, "request-method"));
		assertNull(get(none, "query-string"));
		assertNull(get(none, "content-length"));
	}

	@Test
	public void writesEachKindOfResponseBody() throws Exception {
		start("org.beltalor.ring.servlet.test-app/bodies");
		File file = File.createTempFile("body", ".txt");
		file.deleteOnExit();
		Files.write(file.toPath(), "file".getBytes(StandardCharsets.UTF_8));

		HttpURLConnection string = open("/string");
		assertEquals(202, string.getResponseCode());
		// A header value given as a collection becomes repeated headers, and the values are
		// compared as sets so their order is not checked.
		assertEquals(new HashSet<>(Arrays.asList("a", "b")), new HashSet<>(string.getHeaderFields().get("X-Two")));
		assertEquals("text", read(string));
		assertEquals("a1:k", read(open("/seq")));
		assertEquals("file", read(open("/file?" + file.getPath())));
		assertEquals("stream", read(open("/stream")));
		// The closed atom in the test namespace shows that writeResponse closed the stream body
		// after copying it.
		assertTrue((Boolean) ((IDeref) RT.var("org.beltalor.ring.servlet.test-app", "closed").deref()).deref());
		// Both paths expect an empty body, and the second also expects 200, the status a servlet
		// response has when nothing sets one.
		assertEquals("", read(open("/nil")));
		HttpURLConnection none = open("/none");
		assertEquals(200, none.getResponseCode());
		assertEquals("", read(none));
	}

	@Test
	public void failsWhenTheHandlerNamespaceIsMissing() throws Exception {
		// The namespace cannot be required, so -init-void throws during servlet init and the
		// request gets a server error.
		start("no.such.namespace/handler");
		assertTrue(open("/").getResponseCode() >= 500);
	}
}
