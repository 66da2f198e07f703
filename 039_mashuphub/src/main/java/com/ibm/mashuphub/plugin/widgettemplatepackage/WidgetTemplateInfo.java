package com.ibm.mashuphub.plugin.widgettemplatepackage;

/**
 * Holds the info for one widget in a widget template package
 *
 */
public class WidgetTemplateInfo {
	/**
	 * Stored exactly as given; null is accepted.
	 */
	private String name = null;
	/**
	 * Constructor
	 * 
	 * @param name the name of the widget
	 */
	public WidgetTemplateInfo(String name) {
		this.name = name;
	}
	/**
	 * Get the name of the widget
	 * 
	 * @return the name of the widget
	 */
	public String getName() {
		return this.name;
	}
}
