package com.ibm.mashuphub.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Reads, changes and writes a properties file (the hub's server.config.ini and the feed control
 * settings).
 */
public class PropertiesConfigurator {
	private Properties props = new Properties();

	public void readProperties(InputStream in) throws IOException {
		props.load(in);
	}

	public void readProperties(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			readProperties(in);
		} finally {
			in.close();
		}
	}

	public void writeProperties(String path) throws IOException {
		OutputStream out = new FileOutputStream(path);
		try {
			props.store(out, null);
		} finally {
			out.close();
		}
	}

	public String getProperty(String key) {
		return props.getProperty(key);
	}

	/** Sets a property; a null value removes it. */
	public void setProperty(String key, String value) {
		if (value == null) {
			props.remove(key);
		} else {
			props.setProperty(key, value);
		}
	}

	public void removeProperty(String key) {
		props.remove(key);
	}

	public Properties getProperties() {
		return props;
	}
}
