package com.ibm.mashuphub.security;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

/**
 * The single sign-on token of a request's user: the cookies the request came with, which the hub
 * sends on when it calls back into the same server (or a server of the same sign-on domain) for
 * that user.
 */
public class SSOToken {
	private final String userId;
	private final String cookieString;

	public SSOToken(HttpServletRequest request, String userName) {
		this.userId = userName;
		StringBuilder sb = new StringBuilder();
		Cookie[] cookies = request.getCookies();
		if (cookies != null) {
			for (Cookie c : cookies) {
				if (sb.length() > 0)
					sb.append("; ");
				sb.append(c.getName()).append('=').append(c.getValue());
			}
		}
		this.cookieString = sb.toString();
	}

	/** The user the token was made for. */
	public String getUserId() {
		return userId;
	}

	/** The value of a Cookie request header that carries the token. */
	public String getCookieString() {
		return cookieString;
	}
}
