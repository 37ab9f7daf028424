/*
 * Runs at servlet init: passes the handler init parameter to util's require-and-resolve, which
 * loads the named namespace, and stores the returned var in the state atom that -service reads on
 * each request.
 */
package org.beltalor.ring.servlet;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;
import clojure.lang.Var;

/**
 * (-init-void [this]): resets the state atom to the var that the servlet's init-param handler
 * names, for example example.app/handler.
 */
public final class RingHttpServlet_impl$_init_void extends AFunction {

	public static final Var resetVar = RT.var("clojure.core", "reset!");

	public static final Var requireAndResolveVar = RT.var("org.beltalor.ring.servlet.util", "require-and-resolve");

	private final IPersistentMap __meta;

	public RingHttpServlet_impl$_init_void(IPersistentMap meta) {
		this.__meta = meta;
	}

	public IPersistentMap meta() {
		return __meta;
	}

	public IObj withMeta(IPersistentMap meta) {
		return new RingHttpServlet_impl$_init_void(meta);
	}

	public Object invoke(Object self) {
		RingHttpServlet servlet = (RingHttpServlet) self;
		// The atom holds the var and not its value, so each request calls the var's current root.
		// A namespace that cannot be required throws here, and init fails.
		return ((IFn) resetVar.getRawRoot()).invoke(servlet.state,
				((IFn) requireAndResolveVar.getRawRoot()).invoke(servlet.getInitParameter("handler")));
	}
}
