/*
 * Turns a servlet context's init parameters into a persistent map keyed by keyword, so a parameter
 * init with value app/start becomes {:init "app/start"}. Both listener callbacks read this map.
 */
package org.beltalor.ring.servlet;

import clojure.lang.AFunction;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.ITransientMap;
import clojure.lang.Keyword;
import clojure.lang.PersistentHashMap;

import java.util.Enumeration;

import javax.servlet.ServletContext;

/**
 * (context-params ctx): the context's init parameters, each name as a keyword to its value.
 */
public final class util$context_params extends AFunction {

	private final IPersistentMap __meta;

	public util$context_params(IPersistentMap meta) {
		this.__meta = meta;
	}

	public IPersistentMap meta() {
		return __meta;
	}

	public IObj withMeta(IPersistentMap meta) {
		return new util$context_params(meta);
	}

	public Object invoke(Object ctx) {
		// A transient map is filled in place and frozen by persistent() at the end. With no
		// parameters, the result is an empty map.
		ITransientMap params = PersistentHashMap.EMPTY.asTransient();
		for (Enumeration names = ((ServletContext) ctx).getInitParameterNames(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			params = params.assoc(Keyword.intern(name), ((ServletContext) ctx).getInitParameter(name));
		}
		return params.persistent();
	}
}
