package com.ibm.ims.ico.emd.extension.properties;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Messages of the property framework, from the bundle
 * com.ibm.ims.ico.emd.extension.properties.Messages; a key the bundle lacks is returned as is.
 */
public class MessageResource {
	private static MessageResource global_ = null;
	private ResourceBundle res_ = null;

	public static synchronized MessageResource instance() {
		if (global_ == null) {
			global_ = new MessageResource();
		}
		return global_;
	}

	private MessageResource() {
		try {
			res_ = ResourceBundle.getBundle("com.ibm.ims.ico.emd.extension.properties.Messages");
		} catch (MissingResourceException e) {
			res_ = null;
		}
	}

	public String getString(String key) {
		try {
			return res_ != null ? res_.getString(key) : key;
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
