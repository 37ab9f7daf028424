/*
 * Initializing this class loads the listener namespace. It enters the namespace, runs the loading
 * step that requires util, and binds the two gen-class lifecycle vars to their function objects.
 */
package org.beltalor.ring.servlet;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/**
 * The implementation namespace of the RingServletContextListener gen-class. It binds
 * -contextInitialized and -contextDestroyed.
 */
public class RingServletContextListener__init {

	public static final Var IN_NS_VAR = RT.var("clojure.core", "in-ns");

	public static final AFn LISTENER_NS_SYMBOL = Symbol.create(null, "org.beltalor.ring.servlet.RingServletContextListener");

	public static final Var CONTEXT_INITIALIZED_VAR = RT.var("org.beltalor.ring.servlet.RingServletContextListener", "-contextInitialized");

	public static final Var CONTEXT_DESTROYED_VAR = RT.var("org.beltalor.ring.servlet.RingServletContextListener", "-contextDestroyed");

	static {
		// The *ns* change made by in-ns stays inside this thread binding, which the finally block
		// pops even if loading fails.
		clojure.lang.Compiler.pushNS();
		try {
			load();
		} finally {
			Var.popThreadBindings();
		}
	}

	public static void load() {
		((IFn) IN_NS_VAR.get()).invoke(LISTENER_NS_SYMBOL);

		new RingServletContextListener$loading__4414__auto__(null).invoke();

		// Both functions read the names they call from context init parameters at call time, not
		// here.
		CONTEXT_INITIALIZED_VAR.bindRoot(new RingServletContextListener$_contextInitialized(null));
		CONTEXT_DESTROYED_VAR.bindRoot(new RingServletContextListener$_contextDestroyed(null));
	}
}
