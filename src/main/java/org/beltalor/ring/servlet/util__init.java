/*
 * Defines two functions in the org.beltalor.ring.servlet.util namespace when the class is
 * initialized. The static initializer pushes a namespace binding, calls load, and pops the
 * bindings in a finally block. load switches into the namespace and runs a loading step. It then
 * gives each of two vars its source metadata and binds the var's root to a function object
 * carrying the same metadata.
 */
package org.beltalor.ring.servlet;

import clojure.lang.AFn;
import clojure.lang.IFn;
import clojure.lang.Keyword;
import clojure.lang.PersistentList;
import clojure.lang.RT;
import clojure.lang.Symbol;
import clojure.lang.Var;

import java.util.Arrays;

public class util__init {
    public static final Var nsVar = RT.var("clojure.core", "ns");
    public static final Var inNsVar = RT.var("clojure.core", "in-ns");
    public static final AFn utilNamespaceSymbol = Symbol.create(null, "org.beltalor.ring.servlet.util");
    public static final Var withLoadingContextVar = RT.var("clojure.core", "with-loading-context");
    public static final Var fnVar = RT.var("clojure.core", "fn");
    public static final Var defnVar = RT.var("clojure.core", "defn");
    public static final Var requireAndResolveVar = RT.var("org.beltalor.ring.servlet.util", "require-and-resolve");
    public static final Keyword fileKeyword = Keyword.intern(Symbol.create(null, "file"));
    public static final Keyword lineKeyword = Keyword.intern(Symbol.create(null, "line"));
    public static final Object requireAndResolveLine = 4;
    public static final Keyword arglistsKeyword = Keyword.intern(Symbol.create(null, "arglists"));
    /**
     * One argument list holding a single vector, so the metadata advertises exactly one arity
     * taking symbol-str.
     */
    public static final Object requireAndResolveArglists = PersistentList.create(Arrays.asList(RT.vector(Symbol.create(null, "symbol-str"))));
    public static final Var contextParamsVar = RT.var("org.beltalor.ring.servlet.util", "context-params");
    public static final Object contextParamsLine = 9;
    /**
     * The ctx symbol carries :tag metadata naming ServletContext, recording the parameter's
     * expected type in the arglists.
     */
    public static final Object contextParamsArglists = PersistentList.create(Arrays.asList(RT.vector(Symbol.create(null, "ctx").withMeta(RT.map(Keyword.intern(Symbol.create(null, "tag")), Symbol.create(null, "ServletContext"))))));
    static {
        // pushNS makes the current namespace a thread-local binding, so the in-ns inside load
        // changes only this thread's namespace; the finally pops it even if load throws.
        clojure.lang.Compiler.pushNS();
        try {
            load();
        } finally {
            Var.popThreadBindings();
        }
    }

    /**
     * in-ns must run first so the loading step and both definitions land in
     * org.beltalor.ring.servlet.util.
     */
    public static void load() {
        ((IFn)inNsVar.get()).invoke(utilNamespaceSymbol);

        new util$loading__4414__auto__(null).invoke();

        // Metadata must be set before bindRoot, because the next line reads it back through meta()
        // to attach it to the function.
        requireAndResolveVar.setMeta(RT.map(fileKeyword, "org/beltalor/ring/servlet/util.clj", lineKeyword, requireAndResolveLine, arglistsKeyword, requireAndResolveArglists));
        requireAndResolveVar.bindRoot(new util$require_and_resolve(null).withMeta(requireAndResolveVar.meta()));

        contextParamsVar.setMeta(RT.map(fileKeyword, "org/beltalor/ring/servlet/util.clj", lineKeyword, contextParamsLine, arglistsKeyword, contextParamsArglists));
        contextParamsVar.bindRoot(new util$context_params(null).withMeta(contextParamsVar.meta()));
    }

}
