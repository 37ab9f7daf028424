/*
 * Connects the servlet container to functions in the
 * org.beltalor.ring.servlet.RingHttpServlet-impl namespace. Each overridden HttpServlet or Object
 * method reads a private Var of that namespace on every call. If the Var holds a function, the
 * method invokes it with this instance followed by the call's own arguments; otherwise it runs the
 * superclass method. The static initializer at the end loads that namespace, and loading it is
 * what binds the Vars. The constructor and main have no fallback and throw
 * UnsupportedOperationException when their function is missing. When a method falls back, the
 * superclass passes control on to the next overridden method here: init(ServletConfig) leads to
 * init(), and service(ServletRequest, ServletResponse) leads to the HTTP service overload and then
 * to the doXxx methods.
 */
package org.beltalor.ring.servlet;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Var;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class RingHttpServlet extends HttpServlet {

	/**
	 * internPrivate creates the Var unbound if the namespace has not defined it yet, so every
	 * lookup below gets a Var object and only needs to test whether it is bound.
	 */
	private static final Var initStateVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl",
			"-initState");

	/**
	 * Per-instance value produced by -initState; the field cannot be reassigned after the
	 * constructor, and the delegated functions reach it through the instance they receive as their
	 * first argument.
	 */
	public final Object state;

	public RingHttpServlet() {
		super();

		// The Var is read at call time rather than cached, so a redefinition of -initState in the
		// namespace applies to the next instance created; the other methods follow the same rule
		// per call.
		Var vv = initStateVar;
		IFn f = (IFn) (vv.isBound() ? vv.get() : null);

		if (f == null) {
			throw new UnsupportedOperationException("org.beltalor.ring.servlet.RingHttpServlet-impl/-initState not defined");
		}

		// -initState takes no arguments and must return an indexable collection with at least two
		// elements, of which element 1 becomes state; for example, a return of [nil {:count 0}]
		// sets state to {:count 0}.
		Object ret = f.invoke();

		RT.nth(ret, 0);
		this.state = RT.nth(ret, 1);
	}

	private static final Var mainVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl", "-main");

	public static void main(String[] args) {
		Var vv = mainVar;
		IFn f = (IFn) (vv.isBound() ? vv.get() : null);
		if (f != null) {
			// applyTo spreads the array into separate arguments: args {"a", "b"} calls the
			// function with "a" and "b", and an empty array yields a null seq and therefore a call
			// with no arguments.
			f.applyTo(RT.seq(args));
		} else {
			throw new UnsupportedOperationException("org.beltalor.ring.servlet.RingHttpServlet-impl/-main not defined");
		}
	}

	private static final Var getServletContextVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl",
			"-getServletContext");

	public ServletContext getServletContext() {
		Var vv = getServletContextVar;
		// A Var that is bound but holds nil is treated like an unbound one, so the superclass
		// method runs.
		IFn f = (IFn) (vv.isBound() ? vv.get() : null);
		// The result is cast, so the function must return a ServletContext or nil, or a
		// ClassCastException is raised here; the String, Enumeration and ServletConfig getters
		// below follow the same rule.
		return f != null ? (ServletContext) f.invoke(this) : super.getServletContext();
	}

	private static final Var getInitParameterVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl",
			"-getInitParameter");

	public String getInitParameter(String name) {
		Var vv = getInitParameterVar;
		IFn f = (IFn) (vv.isBound() ? vv.get() : null);
		return f != null ? (String) f.invoke(this, name) : super.getInitParameter(name);
	}

	private static final Var getInitParameterNamesVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl",
			"-getInitParameterNames");

	public Enumeration getInitParameterNames() {
		Var vv = getInitParameterNamesVar;
		IFn f = (IFn) (vv.isBound() ? vv.get() : null);
		return f != null ? (Enumeration) f.invoke(this) : super.getInitParameterNames();
	}

	private static final Var getServletConfigVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl",
			"-getServletConfig");

	public ServletConfig getServletConfig() {
		Var vv = getServletConfigVar;
		IFn f = (IFn) (vv.isBound() ? vv.get() : null);
		return f != null ? (ServletConfig) f.invoke(this) : super.getServletConfig();
	}

	private static final Var initServletConfigVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl", "-init-ServletConfig");

	private static final Var initVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl", "-init");

	// Prefers the signature-specific implementation, then the generic one, then the superclass.
	public void init(ServletConfig config) throws ServletException {
		Var vv;
		// -init is shared with init(), which passes only this, so a function bound to -init must
		// accept both one and two arguments.
		if ((vv = initServletConfigVar).isBound() && vv.get() != null) {
			((IFn) vv.get()).invoke(this, config);
		} else if ((vv = initVar).isBound() && vv.get() != null) {
			((IFn) vv.get()).invoke(this, config);
		} else {
			// GenericServlet.init(ServletConfig) stores the config and then calls init(), so on
			// this path -init-void or -init can still run, with this as the only argument.
			super.init(config);
		}
	}

	private static final Var logStringThrowableVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl", "-log-String-Throwable");

	private static final Var logVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl", "-log");

	public void log(String s, Throwable t) {
		Var vv;
		// -log is shared with log(String), which passes one argument fewer, so its function needs
		// both the (this, s) and (this, s, t) arities.
		if ((vv = logStringThrowableVar).isBound() && vv.get() != null) {
			((IFn) vv.get()).invoke(this, s, t);
		} else if ((vv = logVar).isBound() && vv.get() != null) {
			((IFn) vv.get()).invoke(this, s, t);
		} else {
			super.log(s, t);
		}
	}

	private static final Var getServletInfoVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl",
			"-getServletInfo");

	public String getServletInfo() {
		Var vv = getServletInfoVar;
		IFn f = (IFn) (vv.isBound() ? vv.get() : null);
		return f != null ? (String) f.invoke(this) : super.getServletInfo();
	}

	private static final Var destroyVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl", "-destroy");

	public void destroy() {
		Var vv = destroyVar;
		IFn f = (IFn) (vv.isBound() ? vv.get() : null);
		if (f != null)
			f.invoke(this);
		else
			super.destroy();
	}

	private static final Var getServletNameVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl", "-getServletName");

	public String getServletName() {
		Var vv = getServletNameVar;
		IFn f = (IFn) (vv.isBound() ? vv.get() : null);
		return f != null ? (String) f.invoke(this) : super.getServletName();
	}

	private static final Var serviceHttpServletRequestHttpServletResponseVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl",
			"-service-HttpServletRequest-HttpServletResponse");

	/**
	 * -service is the shared fallback for both service overloads, so its function may receive
	 * either the generic or the HTTP request and response objects.
	 */
	private static final Var serviceVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl", "-service");

	public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		Var vv;
		// Taking this branch replaces HttpServlet's method dispatch, so the doXxx functions and
		// -getLastModified are not reached through this path.
		if ((vv = serviceHttpServletRequestHttpServletResponseVar).isBound() && vv.get() != null) {
			((IFn) vv.get()).invoke(this, request, response);
		} else if ((vv = serviceVar).isBound() && vv.get() != null) {
			((IFn) vv.get()).invoke(this, request, response);
		} else {
			// HttpServlet.service chooses doGet, doPost and the rest from the request method, and
			// each of those checks its own Var below.
			super.service(request, response);
		}
	}

	private static final Var getLastModifiedVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl",
			"-getLastModified");

	public long getLastModified(HttpServletRequest request) {
		Var vv = getLastModifiedVar;
		IFn f = (IFn) (vv.isBound() ? vv.get() : null);
		// The returned Number is narrowed with longValue; HttpServlet.service consults this for
		// GET requests, and a negative value, as the superclass returns, skips the
		// If-Modified-Since check.
		return f != null ? ((Number) f.invoke(this, request)).longValue() : super.getLastModified(request);
	}

	private static final Var doGetVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl", "-doGet");

	public void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		Var vv = doGetVar;
		IFn f = (IFn) (vv.isBound() ? vv.get() : null);
		// Falling back sends the request to HttpServlet.doGet, which replies with an error status
		// because the method is not implemented there.
		if (f != null)
			f.invoke(this, request, response);
		else
			super.doGet(request, response);
	}

	private static final Var doHeadVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl", "-doHead");

	public void doHead(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		Var vv = doHeadVar;
		IFn f = (IFn) (vv.isBound() ? vv.get() : null);
		// HttpServlet.doHead runs doGet with a response that discards the body, so with -doHead
		// unbound a HEAD request is served by -doGet when that function is bound.
		if (f != null)
			f.invoke(this, request, response);
		else
			super.doHead(request, response);
	}

	private static final Var doPostVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl", "-doPost");

	public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		Var vv = doPostVar;
		IFn f = (IFn) (vv.isBound() ? vv.get() : null);
		if (f != null)
			f.invoke(this, request, response);
		else
			super.doPost(request, response);
	}

	private static final Var doPutVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl", "-doPut");

	public void doPut(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		Var vv = doPutVar;
		IFn f = (IFn) (vv.isBound() ? vv.get() : null);
		if (f != null)
			f.invoke(this, request, response);
		else
			super.doPut(request, response);
	}

	private static final Var doDeleteVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl", "-doDelete");

	public void doDelete(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		Var vv = doDeleteVar;
		IFn f = (IFn) (vv.isBound() ? vv.get() : null);
		if (f != null)
			f.invoke(this, request, response);
		else
			super.doDelete(request, response);
	}

	private static final Var doOptionsVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl", "-doOptions");

	public void doOptions(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		Var vv = doOptionsVar;
		IFn f = (IFn) (vv.isBound() ? vv.get() : null);
		if (f != null)
			f.invoke(this, request, response);
		else
			super.doOptions(request, response);
	}

	private static final Var doTraceVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl", "-doTrace");

	public void doTrace(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		Var vv = doTraceVar;
		IFn f = (IFn) (vv.isBound() ? vv.get() : null);
		if (f != null)
			f.invoke(this, request, response);
		else
			super.doTrace(request, response);
	}

	private static final Var serviceServletRequestServletResponseVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl",
			"-service-ServletRequest-ServletResponse");

	/**
	 * The container calls this entry point; when neither Var is bound, HttpServlet casts the
	 * objects to their HTTP types and calls the overload above, whose Vars are consulted next.
	 */
	public void service(ServletRequest request, ServletResponse response) throws ServletException, IOException {
		Var vv;
		if ((vv = serviceServletRequestServletResponseVar).isBound() && vv.get() != null) {
			((IFn) vv.get()).invoke(this, request, response);
		} else if ((vv = serviceVar).isBound() && vv.get() != null) {
			((IFn) vv.get()).invoke(this, request, response);
		} else {
			super.service(request, response);
		}
	}

	private static final Var initVoidVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl", "-init-void");

	public void init() throws ServletException {
		Var vv;
		if ((vv = initVoidVar).isBound() && vv.get() != null) {
			((IFn) vv.get()).invoke(this);
		} else if ((vv = initVar).isBound() && vv.get() != null) {
			((IFn) vv.get()).invoke(this);
		} else {
			super.init();
		}
	}

	private static final Var logStringVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl", "-log-String");

	public void log(String s) {
		Var vv;
		if ((vv = logStringVar).isBound() && vv.get() != null) {
			((IFn) vv.get()).invoke(this, s);
		} else if ((vv = logVar).isBound() && vv.get() != null) {
			((IFn) vv.get()).invoke(this, s);
		} else {
			super.log(s);
		}
	}

	private static final Var toStringVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl", "-toString");

	public String toString() {
		Var vv = toStringVar;
		IFn f = (IFn) (vv.isBound() ? vv.get() : null);
		return f != null ? (String) f.invoke(this) : super.toString();
	}

	private static final Var hashCodeVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl", "-hashCode");

	public int hashCode() {
		Var vv = hashCodeVar;
		IFn f = (IFn) (vv.isBound() ? vv.get() : null);
		// intValue truncates wider numbers: a Long of 4294967297 yields 1.
		return f != null ? ((Number) f.invoke(this)).intValue() : super.hashCode();
	}

	private static final Var equalsVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl", "-equals");

	public boolean equals(Object obj) {
		Var vv = equalsVar;
		IFn f = (IFn) (vv.isBound() ? vv.get() : null);
		// The function must return a Boolean; a nil result fails on unboxing and any other type
		// fails on the cast.
		return f != null ? ((Boolean) f.invoke(this, obj)).booleanValue() : super.equals(obj);
	}

	private static final Var cloneVar = Var.internPrivate("org.beltalor.ring.servlet.RingHttpServlet-impl", "-clone");

	public Object clone() throws CloneNotSupportedException {
		Var vv = cloneVar;
		IFn f = (IFn) (vv.isBound() ? vv.get() : null);
		// With no function bound, Object.clone throws CloneNotSupportedException because the class
		// does not implement Cloneable.
		return f != null ? f.invoke(this) : super.clone();
	}

	// Loads the Clojure implementation namespace once all vars above are interned.
	static {
		// If loading throws, class initialization fails and the class cannot be instantiated
		// afterwards, so no method here ever runs against a namespace that is only partly loaded.
		RT.var("clojure.core", "load").invoke("/org/beltalor/ring/servlet/RingHttpServlet_impl");
	}
}
