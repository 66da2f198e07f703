/*
 * Builds a label through a Forms FormToolkit with its text given at creation, then adds grid
 * layout data, an optional tooltip and image, and resets the background the toolkit set.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FormLabelBuilder extends AbstractFormControlBuilder<Label> {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. "
			+ "5655-TDA (C) Copyright IBM Corp. 2015, 2018. "
			+ "All Rights Reserved. " + "US Government Users Restricted Rights"
			+ " - Use, duplication or disclosure restricted by GSA "
			+ "ADP Schedule Contract with IBM Corp.";

	private String text;
	private String toolTipText;
	private Image image;

	public FormLabelBuilder(FormToolkit toolkit) {
		super(toolkit);
	}

	public FormLabelBuilder text(String text) {
		this.text = text;
		return this;
	}

	/**
	 * String.valueOf turns 42 into "42" but a null Integer into the four-letter text "null";
	 * calling text(null) with a bare literal does not compile, since both overloads match.
	 */
	public FormLabelBuilder text(Integer text) {
		this.text = String.valueOf(text);
		return this;
	}

	public FormLabelBuilder toolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
		return this;
	}

	public FormLabelBuilder image(Image image) {
		this.image = image;
		return this;
	}

	@Override
	public Label build(Composite parent) {
		// Null text becomes the empty string, so the label starts blank.
		Label control = getToolkit().createLabel(parent,
				text == null ? "" : text, getStyle());
		GridData gridData = getGridDataBuilder().build();
		control.setLayoutData(gridData);
		if (toolTipText != null) {
			control.setToolTipText(toolTipText);
		}
		if (image != null) {
			control.setImage(image);
		}
		// Null restores the platform default background in place of the toolkit's color.
		control.setBackground(null);
		setCommonAttrs(control, this);
		XSwt.addTabTraverseListener(control);
		return control;
	}

}
