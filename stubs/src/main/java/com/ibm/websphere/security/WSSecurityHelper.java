/*
 * Stand-in for the application server's com.ibm.websphere.security.WSSecurityHelper (not served
 * by any registry): revokes the single sign-on cookies (LtpaToken, LtpaToken2) of a request by
 * sending them back expired.
 */
package com.ibm.websphere.security;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class WSSecurityHelper {
	private WSSecurityHelper() {
	}

	public static void revokeSSOCookies(HttpServletRequest request, HttpServletResponse response) {
		Cookie[] cookies = request.getCookies();
		if (cookies == null)
			return;
		for (Cookie c : cookies) {
			if ("LtpaToken".equals(c.getName()) || "LtpaToken2".equals(c.getName())) {
				Cookie gone = new Cookie(c.getName(), "");
				gone.setMaxAge(0);
				gone.setPath("/");
				response.addCookie(gone);
			}
		}
	}
}
