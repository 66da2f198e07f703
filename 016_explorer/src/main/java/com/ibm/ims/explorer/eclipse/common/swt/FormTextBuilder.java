/*
 * Builds a text field through a Forms FormToolkit with its initial text given at creation, then
 * adds grid layout data, an optional tooltip and an optional editable flag.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FormTextBuilder extends AbstractFormControlBuilder<Text> {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. "
			+ "5655-TDA (C) Copyright IBM Corp. 2015, 2018. "
			+ "All Rights Reserved. " + "US Government Users Restricted Rights"
			+ " - Use, duplication or disclosure restricted by GSA "
			+ "ADP Schedule Contract with IBM Corp.";

	private String text;
	private String toolTipText;
	/**
	 * Null leaves the field as its style made it; false makes it read-only while still selectable,
	 * which SWT.READ_ONLY in the style would also do.
	 */
	private Boolean editable;

	public FormTextBuilder(FormToolkit toolkit) {
		super(toolkit);
	}

	public FormTextBuilder text(String text) {
		this.text = text;
		return this;
	}

	public FormTextBuilder toolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
		return this;
	}

	public FormTextBuilder editable(Boolean editable) {
		this.editable = editable;
		return this;
	}

	@Override
	public Text build(Composite parent) {
		// Null text becomes the empty string, so the field starts empty.
		Text control = getToolkit().createText(parent,
				text == null ? "" : text, getStyle());
		GridData gridData = getGridDataBuilder().build();
		control.setLayoutData(gridData);
		if (toolTipText != null) {
			control.setToolTipText(toolTipText);
		}
		if (editable != null) {
			control.setEditable(editable);
		}
		setCommonAttrs(control, this);
		XSwt.addTabTraverseListener(control);
		return control;
	}

}
