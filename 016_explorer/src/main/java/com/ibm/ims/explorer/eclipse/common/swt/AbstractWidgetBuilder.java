/*
 * Holds the style bits and enabled flag shared by widget builders; fluent setters store them and
 * subclasses read them back inside build.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Widget;

public abstract class AbstractWidgetBuilder<T> {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. "
			+ "5655-TDA (C) Copyright IBM Corp. 2015, 2018. "
			+ "All Rights Reserved. " + "US Government Users Restricted Rights"
			+ " - Use, duplication or disclosure restricted by GSA "
			+ "ADP Schedule Contract with IBM Corp.";

	/**
	 * Defaults to SWT.NULL (zero style bits); subclasses unbox it to int when building, so it must
	 * not be set to null.
	 */
	private Integer style = SWT.NULL;
	private Boolean enabled = Boolean.TRUE;

	public AbstractWidgetBuilder<T> style(Integer style) {
		this.style = style;
		return this;
	}

	public AbstractWidgetBuilder<T> enabled(Boolean enabled) {
		this.enabled = enabled;
		return this;
	}

	public Integer getStyle() {
		return style;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public abstract T build(Widget parent);

}
