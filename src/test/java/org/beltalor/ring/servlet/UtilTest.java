/*
 * Checks that util's require-and-resolve loads a namespace and returns the named var, or nil for a
 * name that the namespace lacks.
 */
package org.beltalor.ring.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Symbol;

import org.junit.Test;

public class UtilTest {

	@Test
	public void requireAndResolveFindsTheVarOrNil() {
		// Requiring util first interns and binds require-and-resolve, so deref returns the
		// function.
		RT.var("clojure.core", "require").invoke(Symbol.intern("org.beltalor.ring.servlet.util"));
		IFn requireAndResolve = (IFn) RT.var("org.beltalor.ring.servlet.util", "require-and-resolve").deref();

		Object echo = requireAndResolve.invoke("org.beltalor.ring.servlet.test-app/echo");

		assertEquals(RT.var("org.beltalor.ring.servlet.test-app", "echo"), echo);
		assertNull(requireAndResolve.invoke("org.beltalor.ring.servlet.test-app/missing"));
	}
}
