/*
 * Builds an SWT Group by constructing it directly and then adapting it to a Forms FormToolkit; it
 * gets a GridLayout for its children, GridData for itself and an optional title and tooltip.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FormGroupBuilder extends AbstractFormControlBuilder<Group> {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. "
			+ "5655-TDA (C) Copyright IBM Corp. 2015, 2018. "
			+ "All Rights Reserved. " + "US Government Users Restricted Rights"
			+ " - Use, duplication or disclosure restricted by GSA "
			+ "ADP Schedule Contract with IBM Corp.";

	private String text;
	private String toolTipText;

	public FormGroupBuilder(FormToolkit toolkit) {
		super(toolkit);
	}

	public FormGroupBuilder text(String text) {
		this.text = text;
		return this;
	}

	public FormGroupBuilder toolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
		return this;
	}

	@Override
	public Group build(Composite parent) {
		Group control = new Group(parent, getStyle());
		GridLayout gridLayout = getGridLayoutBuilder().build();
		control.setLayout(gridLayout);
		GridData gridData = getGridDataBuilder().build();
		control.setLayoutData(gridData);
		// The text is the Group's title drawn in its border.
		if (text != null) {
			control.setText(text);
		}
		if (toolTipText != null) {
			control.setToolTipText(toolTipText);
		}
		// Applies the toolkit's colors and registers focus and keyboard tracking, done after
		// creation because the Group was not made by the toolkit.
		getToolkit().adapt(control, true, true);
		setCommonAttrs(control, this);
		return control;
	}

}
