/*
 * Sets up the org.beltalor.ring.servlet.RingHttpServlet namespace when the class is initialized.
 * The static block pushes a binding of the current namespace, load switches into this namespace
 * and runs its loading function, and the finally pops the binding so the caller's namespace is
 * restored even if loading throws.
 */
package org.beltalor.ring.servlet;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

public class RingHttpServlet__init {

	public static final Var NS_VAR = RT.var("clojure.core", "ns");

	public static final Var IN_NS_VAR = RT.var("clojure.core", "in-ns");

	public static final AFn SERVLET_NS_SYMBOL = Symbol.create(null, "org.beltalor.ring.servlet.RingHttpServlet");

	public static final Var WITH_LOADING_CONTEXT_VAR = RT.var("clojure.core", "with-loading-context");

	public static final Var FN_VAR = RT.var("clojure.core", "fn");

	static {
		clojure.lang.Compiler.pushNS();
		try {
			load();
		} finally {
			Var.popThreadBindings();
		}
	}

	public static void load() {
		((IFn) IN_NS_VAR.get()).invoke(SERVLET_NS_SYMBOL);

		new RingHttpServlet$loading__4414__auto__(null).invoke();
	}
}
