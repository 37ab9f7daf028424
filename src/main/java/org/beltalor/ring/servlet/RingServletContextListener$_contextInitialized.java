/*
 * Runs when the servlet context starts. It looks up init in the keyword-keyed map from util's
 * context-params and, when present, requires and resolves that name and calls it with no
 * arguments.
 */
package org.beltalor.ring.servlet;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.Keyword;
import clojure.lang.RT;
import clojure.lang.Var;

import javax.servlet.ServletContextEvent;

/**
 * (-contextInitialized [this sce]): calls the function that the context-param init names, if any.
 */
public final class RingServletContextListener$_contextInitialized extends AFunction {

	public static final Var contextParamsVar = RT.var("org.beltalor.ring.servlet.util", "context-params");

	public static final Var requireAndResolveVar = RT.var("org.beltalor.ring.servlet.util", "require-and-resolve");

	public static final Keyword initKeyword = Keyword.intern("init");

	private final IPersistentMap __meta;

	public RingServletContextListener$_contextInitialized(IPersistentMap meta) {
		this.__meta = meta;
	}

	public IPersistentMap meta() {
		return __meta;
	}

	public IObj withMeta(IPersistentMap meta) {
		return new RingServletContextListener$_contextInitialized(meta);
	}

	public Object invoke(Object self, Object sce) {
		// With no init parameter, RT.get yields nil and no namespace is loaded at all.
		Object init = RT.get(((IFn) contextParamsVar.getRawRoot()).invoke(((ServletContextEvent) sce).getServletContext()), initKeyword);
		// require-and-resolve returns a var, which is invoked as a function through its root.
		return init == null ? null : ((IFn) ((IFn) requireAndResolveVar.getRawRoot()).invoke(init)).invoke();
	}
}
