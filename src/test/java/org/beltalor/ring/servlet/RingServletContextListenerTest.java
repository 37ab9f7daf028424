/*
 * Starts and stops an embedded Jetty context with RingServletContextListener attached. One test
 * checks that the init and destroy hooks named by context parameters each run once, at the
 * matching step. The other checks that a context with neither parameter still starts and stops.
 */
package org.beltalor.ring.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import clojure.lang.IDeref;
import clojure.lang.RT;

import java.net.InetSocketAddress;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.Test;

public class RingServletContextListenerTest {

	private static Server server(ServletContextHandler context) {
		context.addEventListener(new RingServletContextListener());
		Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
		server.setHandler(context);
		return server;
	}

	/**
	 * The test namespace is loaded only when the init hook resolves it, so this is read after
	 * start.
	 */
	private static Object calls() {
		return ((IDeref) RT.var("org.beltalor.ring.servlet.test-app", "calls").deref()).deref();
	}

	@Test
	public void callsInitOnStartAndDestroyOnStop() throws Exception {
		ServletContextHandler context = new ServletContextHandler();
		context.setInitParameter("init", "org.beltalor.ring.servlet.test-app/init");
		context.setInitParameter("destroy", "org.beltalor.ring.servlet.test-app/destroy");
		Server server = server(context);

		server.start();
		assertEquals(RT.readString("{:init 1 :destroy 0}"), calls());
		server.stop();
		assertEquals(RT.readString("{:init 1 :destroy 1}"), calls());
	}

	@Test
	public void startsAndStopsWithoutParams() throws Exception {
		ServletContextHandler context = new ServletContextHandler();
		Server server = server(context);

		server.start();
		assertTrue(context.isAvailable());
		server.stop();
		assertTrue(context.isStopped());
	}
}
