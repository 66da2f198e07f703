package com.ibm.mashuphub.core.runtime.impl;

/**
 * A plug-in's class loader could not activate the plug-in whose class it was asked for.
 */
public class PluginLoaderException extends ClassNotFoundException {
	private static final long serialVersionUID = 1L;

	public PluginLoaderException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
