package com.ibm.mashuphub.controller;

import javax.servlet.ServletContext;

/**
 * Holds the servlet context of the hub web application for code that runs outside a request.
 */
public final class AppContext {
	private static ServletContext context;

	private AppContext() {
	}

	public static synchronized void init(ServletContext ctx) {
		context = ctx;
	}

	public static synchronized ServletContext getServletContext() {
		return context;
	}
}
