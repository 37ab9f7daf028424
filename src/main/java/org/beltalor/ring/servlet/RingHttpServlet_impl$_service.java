/*
 * Bridges one servlet request to a Ring handler. It builds an immutable request map from the
 * HttpServletRequest and calls the handler held in the servlet's state atom. It then copies the
 * status, headers and body of the returned map onto the HttpServletResponse. The atom must already
 * have been reset by -init-void before any request arrives.
 */
package org.beltalor.ring.servlet;

import clojure.lang.AFunction;
import clojure.lang.IDeref;
import clojure.lang.IFn;
import clojure.lang.IObj;
import clojure.lang.IPersistentMap;
import clojure.lang.ISeq;
import clojure.lang.ITransientMap;
import clojure.lang.Keyword;
import clojure.lang.PersistentHashMap;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * (-service [this request response]): calls the handler in the servlet's state with the Ring
 * request map of the request, and writes the response map that it returns to the response.
 */
public final class RingHttpServlet_impl$_service extends AFunction {

	public static final Var strVar = RT.var("clojure.core", "str");

	public static final Keyword serverPortKeyword = Keyword.intern("server-port");
	public static final Keyword serverNameKeyword = Keyword.intern("server-name");
	public static final Keyword remoteAddrKeyword = Keyword.intern("remote-addr");
	public static final Keyword uriKeyword = Keyword.intern("uri");
	public static final Keyword queryStringKeyword = Keyword.intern("query-string");
	public static final Keyword schemeKeyword = Keyword.intern("scheme");
	public static final Keyword requestMethodKeyword = Keyword.intern("request-method");
	public static final Keyword protocolKeyword = Keyword.intern("protocol");
	public static final Keyword headersKeyword = Keyword.intern("headers");
	public static final Keyword contentTypeKeyword = Keyword.intern("content-type");
	public static final Keyword contentLengthKeyword = Keyword.intern("content-length");
	public static final Keyword characterEncodingKeyword = Keyword.intern("character-encoding");
	public static final Keyword bodyKeyword = Keyword.intern("body");
	public static final Keyword statusKeyword = Keyword.intern("status");

	private final IPersistentMap __meta;

	public RingHttpServlet_impl$_service(IPersistentMap meta) {
		this.__meta = meta;
	}

	public IPersistentMap meta() {
		return __meta;
	}

	public IObj withMeta(IPersistentMap meta) {
		return new RingHttpServlet_impl$_service(meta);
	}

	public Object invoke(Object self, Object request, Object response) {
		try {
			// The atom holds whatever -init-void stored, a var when resolution succeeded. A nil
			// there leaves handler null, and the call below throws NullPointerException.
			IFn handler = (IFn) ((IDeref) ((RingHttpServlet) self).state).deref();
			Object responseMap = handler.invoke(requestMap((HttpServletRequest) request));
			// A nil response map writes nothing, which leaves the container's default status and
			// an empty body.
			if (responseMap != null) {
				writeResponse((HttpServletResponse) response, (IPersistentMap) responseMap);
			}
			return null;
		} catch (IOException e) {
			// sneakyThrow rethrows the checked IOException unwrapped, because invoke cannot
			// declare it.
			throw Util.sneakyThrow(e);
		}
	}

	static IPersistentMap requestMap(HttpServletRequest request) throws IOException {
		ITransientMap headers = PersistentHashMap.EMPTY.asTransient();
		for (Enumeration<String> names = request.getHeaderNames(); names.hasMoreElements();) {
			String name = names.nextElement();
			// Names are lowercased with a fixed locale, and repeated values are joined with
			// commas. For example, X-Twice: one and X-Twice: two become "x-twice" "one,two".
			headers = headers.assoc(name.toLowerCase(Locale.ENGLISH), String.join(",", Collections.list(request.getHeaders(name))));
		}
		// getContentLength returns -1 when the length is unknown, and the map records that as nil.
		int contentLength = request.getContentLength();
		// Scheme and method become keywords, so POST becomes :post. The body is the live request
		// stream, so the handler must read it before returning.
		return RT.mapUniqueKeys(
				serverPortKeyword, request.getServerPort(),
				serverNameKeyword, request.getServerName(),
				remoteAddrKeyword, request.getRemoteAddr(),
				uriKeyword, request.getRequestURI(),
				queryStringKeyword, request.getQueryString(),
				schemeKeyword, Keyword.intern(request.getScheme()),
				requestMethodKeyword, Keyword.intern(request.getMethod().toLowerCase(Locale.ENGLISH)),
				protocolKeyword, request.getProtocol(),
				headersKeyword, headers.persistent(),
				contentTypeKeyword, request.getContentType(),
				contentLengthKeyword, contentLength < 0 ? null : contentLength,
				characterEncodingKeyword, request.getCharacterEncoding(),
				bodyKeyword, request.getInputStream());
	}

	static void writeResponse(HttpServletResponse response, IPersistentMap responseMap) throws IOException {
		Object status = responseMap.valAt(statusKeyword);
		if (status != null) {
			response.setStatus(((Number) status).intValue());
		}
		// RT.seq of a missing headers value is null, so the loop then runs zero times.
		for (ISeq s = RT.seq(responseMap.valAt(headersKeyword)); s != null; s = s.next()) {
			Map.Entry header = (Map.Entry) s.first();
			String name = (String) header.getKey();
			// A string value replaces any earlier header of that name. Any other value is walked
			// as a sequence and each element is added, so ["a" "b"] sends two headers.
			if (header.getValue() instanceof String) {
				response.setHeader(name, (String) header.getValue());
			} else {
				for (ISeq values = RT.seq(header.getValue()); values != null; values = values.next()) {
					response.addHeader(name, (String) values.first());
				}
			}
		}
		Object body = responseMap.valAt(bodyKeyword);
		// Four body kinds are written. A nil body, or a body of any other type, writes nothing.
		if (body instanceof String) {
			response.getWriter().print((String) body);
		} else if (body instanceof ISeq) {
			PrintWriter writer = response.getWriter();
			for (ISeq s = RT.seq(body); s != null; s = s.next()) {
				// str turns each element into text, so numbers and keywords can sit among the
				// strings.
				writer.print((String) ((IFn) strVar.getRawRoot()).invoke(s.first()));
			}
		} else if (body instanceof File) {
			Files.copy(((File) body).toPath(), response.getOutputStream());
		} else if (body instanceof InputStream) {
			// try-with-resources closes the handler's stream after copying, even when a write
			// fails.
			try (InputStream in = (InputStream) body) {
				OutputStream out = response.getOutputStream();
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
				}
			}
		}
	}
}
