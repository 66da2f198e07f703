/*
 * Builds a button through a Forms FormToolkit so it gets the toolkit's look, then adds grid layout
 * data and whichever optional properties were set.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FormButtonBuilder extends AbstractFormControlBuilder<Button> {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. "
			+ "5655-TDA (C) Copyright IBM Corp. 2015, 2018. "
			+ "All Rights Reserved. " + "US Government Users Restricted Rights"
			+ " - Use, duplication or disclosure restricted by GSA "
			+ "ADP Schedule Contract with IBM Corp.";

	private String text;
	private String toolTipText;
	private Image image;
	/**
	 * Null leaves the selection state as created; true checks a check, radio or toggle button.
	 */
	private Boolean selection;

	public FormButtonBuilder(FormToolkit toolkit) {
		super(toolkit);
	}

	public FormButtonBuilder text(String text) {
		this.text = text;
		return this;
	}

	public FormButtonBuilder toolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
		return this;
	}

	public FormButtonBuilder image(Image image) {
		this.image = image;
		return this;
	}

	public FormButtonBuilder selection(Boolean selection) {
		this.selection = selection;
		return this;
	}

	@Override
	public Button build(Composite parent) {
		// Null text becomes the empty string, so the button starts with no caption.
		Button control = getToolkit().createButton(parent,
				text == null ? "" : text, getStyle());
		GridData gridData = getGridDataBuilder().build();
		control.setLayoutData(gridData);
		if (toolTipText != null) {
			control.setToolTipText(toolTipText);
		}
		if (image != null) {
			control.setImage(image);
		}
		if (selection != null) {
			control.setSelection(selection);
		}
		// Passing null restores the platform's default background in place of the color the
		// toolkit set; it runs before setCommonAttrs, so anything set there comes later.
		control.setBackground(null);
		setCommonAttrs(control, this);
		XSwt.addTabTraverseListener(control);
		return control;
	}

}
