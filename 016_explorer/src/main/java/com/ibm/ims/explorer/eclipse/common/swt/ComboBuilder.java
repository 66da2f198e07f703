/*
 * Builds an SWT Combo from a fluently accumulated item list plus optional text and tooltip,
 * attaching grid layout data before filling it.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class ComboBuilder extends AbstractControlBuilder<Combo> {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. "
			+ "5655-TDA (C) Copyright IBM Corp. 2015, 2018. "
			+ "All Rights Reserved. " + "US Government Users Restricted Rights"
			+ " - Use, duplication or disclosure restricted by GSA "
			+ "ADP Schedule Contract with IBM Corp.";

	private String text;
	private String toolTipText;
	/**
	 * Items accumulate across item and items calls in call order, duplicates included; the list is
	 * never cleared, so reusing the builder fills each new Combo with every item added so far.
	 */
	private List<String> items = new ArrayList<String>();

	public ComboBuilder text(String text) {
		this.text = text;
		return this;
	}

	public ComboBuilder item(String item) {
		this.items.add(item);
		return this;
	}

	public ComboBuilder items(String[] items) {
		for (String item : items) {
			this.items.add(item);
		}
		return this;
	}

	public ComboBuilder items(List<String> items) {
		this.items.addAll(items);
		return this;
	}

	public ComboBuilder toolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
		return this;
	}

	@Override
	public Combo build(Composite parent) {
		Combo control = new Combo(parent, getStyle());
		GridDataBuilder gridDataBuilder = getGridDataBuilder();
		GridData gridData = gridDataBuilder.build();
		control.setLayoutData(gridData);

		if (!this.items.isEmpty()) {
			for (String item : this.items) {
				control.add(item);
			}
		}
		// Set after the items are added, so a read-only Combo, which can only show text matching
		// one of its items, has them to match against.
		if (text != null) {
			control.setText(text);
		}
		if (toolTipText != null) {
			control.setToolTipText(toolTipText);
		}
		setCommonAttrs(control, this);
		XSwt.addTabTraverseListener(control);
		return control;
	}

}
