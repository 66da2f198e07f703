/*
 * Creates a plain SWT Composite and gives it a GridLayout for its children and GridData for its
 * own place in the parent, each from the inherited layout builders. No tab traversal listener is
 * added, unlike the button and combo builders.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class CompositeBuilder extends AbstractControlBuilder<Composite> {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. "
			+ "5655-TDA (C) Copyright IBM Corp. 2015, 2018. "
			+ "All Rights Reserved. " + "US Government Users Restricted Rights"
			+ " - Use, duplication or disclosure restricted by GSA "
			+ "ADP Schedule Contract with IBM Corp.";

	/**
	 * Null leaves the Composite's background mode untouched; values such as SWT.INHERIT_FORCE make
	 * children draw with this composite's background.
	 */
	private Integer backgroundMode;

	public CompositeBuilder backgroundMode(Integer backgroundMode) {
		this.backgroundMode = backgroundMode;
		return this;
	}

	@Override
	public Composite build(Composite parent) {
		Composite control = new Composite(parent, getStyle());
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
