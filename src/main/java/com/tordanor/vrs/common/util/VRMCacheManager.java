/*
 * The per-user cache of the report layout editor. Its entries live in the HTTP session of the
 * request it was obtained from, so what one request puts, a later request of the same session gets
 * back, and another session does not see it. An entry is told apart by its name and its number.
 */
package com.tordanor.vrs.common.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

public class VRMCacheManager {

	private HttpSession session;

	private VRMCacheManager(HttpSession session) {
		this.session = session;
	}

	/**
	 * Returns the cache of the request's session, creating the session when it has none yet.
	 */
	public static VRMCacheManager getInstance(HttpServletRequest request) {
		return new VRMCacheManager(request.getSession());
	}

	public Object getObject(String name, int id) {
		return session.getAttribute(name + "." + id);
	}

	public void putObject(String name, Object value, int id) {
		session.setAttribute(name + "." + id, value);
	}
}
