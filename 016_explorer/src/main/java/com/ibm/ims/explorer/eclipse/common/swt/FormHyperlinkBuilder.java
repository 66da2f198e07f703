/*
 * Builds a Forms Hyperlink through the FormToolkit, passing its text at creation, then sets grid
 * layout data, an optional tooltip and an optional href object.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;

public class FormHyperlinkBuilder extends
		AbstractFormControlBuilder<Hyperlink> {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. "
			+ "5655-TDA (C) Copyright IBM Corp. 2015, 2018. "
			+ "All Rights Reserved. " + "US Government Users Restricted Rights"
			+ " - Use, duplication or disclosure restricted by GSA "
			+ "ADP Schedule Contract with IBM Corp.";

	private String text;
	private String toolTipText;
	/**
	 * Stored as the link's href, which Forms hands back to hyperlink listeners in the event;
	 * nothing here opens it.
	 */
	private String href;

	public FormHyperlinkBuilder(FormToolkit toolkit) {
		super(toolkit);
	}

	public FormHyperlinkBuilder text(String text) {
		this.text = text;
		return this;
	}

	public FormHyperlinkBuilder toolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
		return this;
	}

	public FormHyperlinkBuilder href(String href) {
		this.href = href;
		return this;
	}

	@Override
	public Hyperlink build(Composite parent) {
		// Null text becomes the empty string, so the link starts with no label.
		Hyperlink control = getToolkit().createHyperlink(parent,
				text != null ? text : "", getStyle());
		GridData gridData = getGridDataBuilder().build();
		control.setLayoutData(gridData);
		if (toolTipText != null) {
			control.setToolTipText(toolTipText);
		}
		if (href != null) {
			control.setHref(href);
		}
		// No background reset happens, so the link keeps the toolkit's colors, unlike the image
		// hyperlink builder.
		setCommonAttrs(control, this);
		XSwt.addTabTraverseListener(control);
		return control;
	}

}
