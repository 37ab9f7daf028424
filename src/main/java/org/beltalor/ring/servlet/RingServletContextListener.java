/*
 * Forwards servlet context lifecycle events to functions in the
 * org.beltalor.ring.servlet.RingServletContextListener namespace, reading a private Var on each
 * call. The static block loads that namespace after the Vars have been interned, and the
 * namespace's definitions bind them. The two lifecycle callbacks and main throw
 * UnsupportedOperationException when their function is missing or nil. equals, toString, hashCode
 * and clone fall back to Object instead.
 */
package org.beltalor.ring.servlet;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class RingServletContextListener implements ServletContextListener {

	private static final Var mainVar = Var.internPrivate("org.beltalor.ring.servlet.RingServletContextListener", "-main");
	private static final Var contextInitializedVar = Var.internPrivate("org.beltalor.ring.servlet.RingServletContextListener", "-contextInitialized");
	private static final Var contextDestroyedVar = Var.internPrivate("org.beltalor.ring.servlet.RingServletContextListener", "-contextDestroyed");
	private static final Var equalsVar = Var.internPrivate("org.beltalor.ring.servlet.RingServletContextListener", "-equals");
	private static final Var toStringVar = Var.internPrivate("org.beltalor.ring.servlet.RingServletContextListener", "-toString");
	private static final Var hashCodeVar = Var.internPrivate("org.beltalor.ring.servlet.RingServletContextListener", "-hashCode");
	private static final Var cloneVar = Var.internPrivate("org.beltalor.ring.servlet.RingServletContextListener", "-clone");

	static {
		// Static fields initialize in source order, so the Vars above already exist when the
		// namespace loads and binds them.
		RT.var("clojure.core", "load").invoke("/org/beltalor/ring/servlet/RingServletContextListener");
	}

	@Override
	public void contextInitialized(ServletContextEvent sce) {
		Var vv = contextInitializedVar;
		IFn f = (IFn) (vv.isBound() ? vv.get() : null);
		if (f != null) {
			f.invoke(this, sce);
		} else {
			// With no fallback, the exception propagates to the container while it starts the
			// context, whenever this listener is registered without a -contextInitialized
			// function.
			throw new UnsupportedOperationException("contextInitialized (org.beltalor.ring.servlet.RingServletContextListener/-contextInitialized not defined?)");
		}
	}

	@Override
	public void contextDestroyed(ServletContextEvent sce) {
		Var vv = contextDestroyedVar;
		IFn f = (IFn) (vv.isBound() ? vv.get() : null);
		if (f != null) {
			f.invoke(this, sce);
		} else {
			throw new UnsupportedOperationException("contextDestroyed (org.beltalor.ring.servlet.RingServletContextListener/-contextDestroyed not defined?)");
		}
	}

	public static void main(String[] args) {
		Var vv = mainVar;
		IFn f = (IFn) (vv.isBound() ? vv.get() : null);
		if (f != null) {
			f.applyTo(RT.seq(args));
		} else {
			throw new UnsupportedOperationException("org.beltalor.ring.servlet.RingServletContextListener/-main not defined");
		}
	}

	public boolean equals(Object obj) {
		Var vv = equalsVar;
		IFn f = (IFn) (vv.isBound() ? vv.get() : null);
		return f != null ? ((Boolean) f.invoke(this, obj)).booleanValue() : super.equals(obj);
	}

	public String toString() {
		Var vv = toStringVar;
		IFn f = (IFn) (vv.isBound() ? vv.get() : null);
		return f != null ? (String) f.invoke(this) : super.toString();
	}

	public int hashCode() {
		Var vv = hashCodeVar;
		IFn f = (IFn) (vv.isBound() ? vv.get() : null);
		return f != null ? ((Number) f.invoke(this)).intValue() : super.hashCode();
	}

	public Object clone() {
		try {
			Var vv = cloneVar;
			IFn f = (IFn) (vv.isBound() ? vv.get() : null);
			// Object.clone throws CloneNotSupportedException here because the class does not
			// implement Cloneable; the catch passes that exception, and anything the function
			// throws, on without a checked declaration.
			return f != null ? f.invoke(this) : super.clone();
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site and the cast is erased, so the
		// original throwable is thrown unchanged; the return type only lets callers write throw,
		// which ends the branch for the compiler.
		throw (T) thrown;
	}
}
