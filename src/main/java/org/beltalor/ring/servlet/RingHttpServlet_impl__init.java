/*
 * Loads the servlet implementation namespace when this class is initialized. It switches into that
 * namespace, runs its loading step, then binds the three gen-class method vars to their function
 * objects.
 */
package org.beltalor.ring.servlet;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/**
 * The implementation namespace of the RingHttpServlet gen-class. It binds -initState, -init-void
 * and -service; every other method of the servlet keeps its superclass fallback.
 */
public class RingHttpServlet_impl__init {

	public static final Var IN_NS_VAR = RT.var("clojure.core", "in-ns");

	public static final AFn IMPL_NS_SYMBOL = Symbol.create(null, "org.beltalor.ring.servlet.RingHttpServlet-impl");

	public static final Var INIT_STATE_VAR = RT.var("org.beltalor.ring.servlet.RingHttpServlet-impl", "-initState");

	public static final Var INIT_VOID_VAR = RT.var("org.beltalor.ring.servlet.RingHttpServlet-impl", "-init-void");

	public static final Var SERVICE_VAR = RT.var("org.beltalor.ring.servlet.RingHttpServlet-impl", "-service");

	static {
		// pushNS gives *ns* a thread binding, so the in-ns inside load changes only that binding,
		// and the pop below restores the caller's namespace.
		clojure.lang.Compiler.pushNS();
		try {
			load();
		} finally {
			Var.popThreadBindings();
		}
	}

	public static void load() {
		((IFn) IN_NS_VAR.get()).invoke(IMPL_NS_SYMBOL);

		// Runs before the vars are bound, so util is already loaded by the time -init-void is
		// called.
		new RingHttpServlet_impl$loading__4414__auto__(null).invoke();

		INIT_STATE_VAR.bindRoot(new RingHttpServlet_impl$_initState(null));
		INIT_VOID_VAR.bindRoot(new RingHttpServlet_impl$_init_void(null));
		SERVICE_VAR.bindRoot(new RingHttpServlet_impl$_service(null));
	}
}
