package com.ibm.mashuphub.plugin.widgetgen.deploy;

/**
 * A category (drawer) of a remote server's widget palette: its id and its label.
 */
public class Drawer {

	private final String category;
	private final String label;

	public Drawer(String category, String label) {
		this.category = category;
		this.label = label;
	}

	public String getCategory() {
		return category;
	}

	public String getLabel() {
		return label;
	}
}
