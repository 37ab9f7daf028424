/*
 * Prepares the listener namespace: refers clojure.core into it and requires util, whose
 * context-params and require-and-resolve vars both lifecycle functions call.
 */
package org.beltalor.ring.servlet;

import clojure.lang.AFn;
import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/**
 * The loading step of the RingServletContextListener ns form: refers clojure.core and requires
 * org.beltalor.ring.servlet.util with the compiler's class loader bound to this class's loader.
 */
public final class RingServletContextListener$loading__4414__auto__ extends AFunction {

	public static final Var referVar = RT.var("clojure.core", "refer");

	public static final Var requireVar = RT.var("clojure.core", "require");

	public static final AFn clojureCoreSymbol = Symbol.create(null, "clojure.core");

	public static final AFn utilNamespaceSymbol = Symbol.create(null, "org.beltalor.ring.servlet.util");

	private final IPersistentMap __meta;

	public RingServletContextListener$loading__4414__auto__(IPersistentMap meta) {
		this.__meta = meta;
	}

	public IPersistentMap meta() {
		return __meta;
	}

	public IObj withMeta(IPersistentMap meta) {
		return new RingServletContextListener$loading__4414__auto__(meta);
	}

	public Object invoke() {
		// Compiler.LOADER is bound to this class's loader, so require resolves util through the
		// loader that loaded the listener, not the thread's context loader.
		Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER, getClass().getClassLoader()));
		try {
			((IFn) referVar.getRawRoot()).invoke(clojureCoreSymbol);
			return ((IFn) requireVar.getRawRoot()).invoke(utilNamespaceSymbol);
		} finally {
			// Popped in finally, so a failed require leaves no loader binding behind on this
			// thread.
			Var.popThreadBindings();
		}
	}
}
