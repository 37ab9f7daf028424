package org.beltalor.ring.servlet;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

/**
 * (require-and-resolve "namespace/name"): requires the namespace and returns the var that the
 * name resolves to, or nil where the namespace has no such name.
 */
public final class util$require_and_resolve extends AFunction {

	public static final Var requireVar = RT.var("clojure.core", "require");

	public static final Var resolveVar = RT.var("clojure.core", "resolve");

	private final IPersistentMap __meta;

	public util$require_and_resolve(IPersistentMap meta) {
		this.__meta = meta;
	}

	public IPersistentMap meta() {
		return __meta;
	}

	public IObj withMeta(IPersistentMap meta) {
		return new util$require_and_resolve(meta);
	}

	public Object invoke(Object symbol_str) {
		Symbol sym = Symbol.intern((String) symbol_str);
		((IFn) requireVar.getRawRoot()).invoke(Symbol.intern(sym.getNamespace()));
		return ((IFn) resolveVar.getRawRoot()).invoke(sym);
	}
}
