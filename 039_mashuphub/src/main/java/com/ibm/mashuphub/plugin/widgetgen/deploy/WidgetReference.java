package com.ibm.mashuphub.plugin.widgetgen.deploy;

/**
 * A widget of a remote server's palette: its name and the URL of its definition.
 */
public class WidgetReference {

	private final String name;
	private final String url;

	public WidgetReference(String name, String url) {
		this.name = name;
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return name + " (" + url + ")";
	}
}
