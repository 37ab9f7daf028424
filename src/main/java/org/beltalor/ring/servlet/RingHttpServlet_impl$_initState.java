package org.beltalor.ring.servlet;

import clojure.lang.AFunction;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.PersistentVector;
import clojure.lang.RT;
import clojure.lang.Var;

/**
 * (-initState []): no arguments for the superclass constructor, and an atom for the handler as
 * the servlet's state.
 */
public final class RingHttpServlet_impl$_initState extends AFunction {

	public static final Var atomVar = RT.var("clojure.core", "atom");

	private final IPersistentMap __meta;

	public RingHttpServlet_impl$_initState(IPersistentMap meta) {
		this.__meta = meta;
	}

	public IPersistentMap meta() {
		return __meta;
	}

	public IObj withMeta(IPersistentMap meta) {
		return new RingHttpServlet_impl$_initState(meta);
	}

	public Object invoke() {
		return RT.vector(PersistentVector.EMPTY, ((IFn) atomVar.getRawRoot()).invoke(null));
	}
}
