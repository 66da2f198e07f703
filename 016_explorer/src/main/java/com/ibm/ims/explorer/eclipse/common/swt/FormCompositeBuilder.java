/*
 * Creates a Composite through a Forms FormToolkit so it takes the toolkit's colors, then gives it
 * a GridLayout for its children and GridData for its own place, each from the inherited layout
 * builders.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FormCompositeBuilder extends
		AbstractFormControlBuilder<Composite> {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. "
			+ "5655-TDA (C) Copyright IBM Corp. 2015, 2018. "
			+ "All Rights Reserved. " + "US Government Users Restricted Rights"
			+ " - Use, duplication or disclosure restricted by GSA "
			+ "ADP Schedule Contract with IBM Corp.";

	/**
	 * Null skips setBackgroundMode entirely; SWT.INHERIT_DEFAULT or SWT.INHERIT_FORCE let children
	 * show this composite's background.
	 */
	private Integer backgroundMode;

	public FormCompositeBuilder(FormToolkit toolkit) {
		super(toolkit);
	}

	public FormCompositeBuilder backgroundMode(Integer backgroundMode) {
		this.backgroundMode = backgroundMode;
		return this;
	}

	@Override
	public Composite build(Composite parent) {
		// Keeps the toolkit's background, unlike the form button and label builders, which reset
		// theirs to null.
		Composite control = getToolkit().createComposite(parent, getStyle());
		GridLayout gridLayout = getGridLayoutBuilder().build();
		control.setLayout(gridLayout);
		GridData gridData = getGridDataBuilder().build();
		control.setLayoutData(gridData);
		if (backgroundMode != null) {
			control.setBackgroundMode(backgroundMode);
		}
		setCommonAttrs(control, this);
		return control;
	}

}
