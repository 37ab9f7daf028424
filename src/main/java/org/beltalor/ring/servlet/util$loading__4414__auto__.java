package org.beltalor.ring.servlet;

import clojure.lang.AFn;
import clojure.lang.AFunction;
import clojure.lang.Compiler;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.Namespace;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/**
 * The loading step of the util ns form: with the compiler's class loader bound to this class's
 * loader, refers clojure.core and imports ServletContext into the current namespace.
 */
public final class util$loading__4414__auto__ extends AFunction {

	public static final Var referVar = RT.var("clojure.core", "refer");

	public static final AFn clojureCoreSymbol = Symbol.create(null, "clojure.core");

	private final IPersistentMap __meta;

	public util$loading__4414__auto__(IPersistentMap meta) {
		this.__meta = meta;
	}

	public IPersistentMap meta() {
		return __meta;
	}

	public IObj withMeta(IPersistentMap meta) {
		return new util$loading__4414__auto__(meta);
	}

	public Object invoke() {
		Var.pushThreadBindings(RT.mapUniqueKeys(Compiler.LOADER, getClass().getClassLoader()));
		try {
			((IFn) referVar.getRawRoot()).invoke(clojureCoreSymbol);
			return ((Namespace) RT.CURRENT_NS.deref()).importClass(RT.classForNameNonLoading("javax.servlet.ServletContext"));
		} finally {
			Var.popThreadBindings();
		}
	}
}
