/*
 * Runs when the servlet context shuts down. It reads the context's init parameters through util's
 * context-params; if a destroy name is set, it requires and resolves that name and calls the
 * result with no arguments.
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
 * (-contextDestroyed [this sce]): calls the function that the context-param destroy names, if any.
 */
public final class RingServletContextListener$_contextDestroyed extends AFunction {

	public static final Var contextParamsVar = RT.var("org.beltalor.ring.servlet.util", "context-params");

	public static final Var requireAndResolveVar = RT.var("org.beltalor.ring.servlet.util", "require-and-resolve");

	public static final Keyword destroyKeyword = Keyword.intern("destroy");

	private final IPersistentMap __meta;

	public RingServletContextListener$_contextDestroyed(IPersistentMap meta) {
		this.__meta = meta;
	}

	public IPersistentMap meta() {
		return __meta;
	}

	public IObj withMeta(IPersistentMap meta) {
		return new RingServletContextListener$_contextDestroyed(meta);
	}

	public Object invoke(Object self, Object sce) {
		// The params map is keyed by keywords, so the destroy parameter is looked up as :destroy.
		// Without that parameter, RT.get returns nil.
		Object destroy = RT.get(((IFn) contextParamsVar.getRawRoot()).invoke(((ServletContextEvent) sce).getServletContext()), destroyKeyword);
		// A name that resolves to nil reaches invoke as null and throws NullPointerException.
		return destroy == null ? null : ((IFn) ((IFn) requireAndResolveVar.getRawRoot()).invoke(destroy)).invoke();
	}
}
