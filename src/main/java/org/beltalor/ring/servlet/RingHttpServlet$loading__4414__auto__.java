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
 * The loading step of the ns form that declares the RingHttpServlet gen-class: refers clojure.core
 * with the compiler's class loader bound to this class's loader.
 */
public final class RingHttpServlet$loading__4414__auto__ extends AFunction {

	public static final Var referVar = RT.var("clojure.core", "refer");

	public static final AFn clojureCoreSymbol = Symbol.create(null, "clojure.core");

	private final IPersistentMap __meta;

	public RingHttpServlet$loading__4414__auto__(IPersistentMap meta) {
		this.__meta = meta;
	}

	public IPersistentMap meta() {
		return __meta;
	}

	public IObj withMeta(IPersistentMap meta) {
		return new RingHttpServlet$loading__4414__auto__(meta);
	}

	public Object invoke() {
		Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER, getClass().getClassLoader()));
		try {
			return ((IFn) referVar.getRawRoot()).invoke(clojureCoreSymbol);
		} finally {
			Var.popThreadBindings();
		}
	}
}
