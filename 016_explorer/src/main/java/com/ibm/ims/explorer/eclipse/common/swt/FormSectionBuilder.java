/*
 * Builds a Forms Section through the FormToolkit, attaches grid layout data, zeroes both of its
 * vertical spacing fields and then applies any title, tooltip, expansion state and spacing values
 * that were set. The order matters: the zeroing must come before the optional spacings or they
 * would be overwritten.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class FormSectionBuilder extends AbstractFormControlBuilder<Section> {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. "
			+ "5655-TDA (C) Copyright IBM Corp. 2015, 2018. "
			+ "All Rights Reserved. " + "US Government Users Restricted Rights"
			+ " - Use, duplication or disclosure restricted by GSA "
			+ "ADP Schedule Contract with IBM Corp.";

	private String text;
	private String toolTipText;
	private Boolean expanded;
	private Integer clientVerticalSpacing;
	/**
	 * Null for either spacing leaves it at the zero the build step writes, not at the Section's
	 * own default.
	 */
	private Integer descriptionVerticalSpacing;

	public FormSectionBuilder(FormToolkit toolkit) {
		super(toolkit);
	}

	public FormSectionBuilder text(String text) {
		this.text = text;
		return this;
	}

	public FormSectionBuilder toolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
		return this;
	}

	public FormSectionBuilder expanded(Boolean expanded) {
		this.expanded = expanded;
		return this;
	}

	public FormSectionBuilder clientVerticalSpacing(Integer clientVerticalSpacing) {
		this.clientVerticalSpacing = clientVerticalSpacing;
		return this;
	}

	public FormSectionBuilder descriptionVerticalSpacing(Integer descriptionVerticalSpacing) {
		this.descriptionVerticalSpacing = descriptionVerticalSpacing;
		return this;
	}

	@Override
	public Section build(Composite parent) {
		Section control = getToolkit().createSection(parent, getStyle());
		GridData gridData = getGridDataBuilder().build();
		control.setLayoutData(gridData);

		// Clear default spacing
		control.clientVerticalSpacing = 0;
		// For example, with clientVerticalSpacing(6) and no description spacing, the Section ends
		// with 6 and 0.
		control.descriptionVerticalSpacing = 0;

		if (text != null) {
			control.setText(text);
		}
		if (toolTipText != null) {
			control.setToolTipText(toolTipText);
		}
		if (expanded != null) {
			// Null leaves expansion as the Section style and toolkit created it.
			control.setExpanded(expanded);
		}
		if (clientVerticalSpacing != null) {
			control.clientVerticalSpacing = clientVerticalSpacing;
		}
		if (descriptionVerticalSpacing != null) {
			control.descriptionVerticalSpacing = descriptionVerticalSpacing;
		}
		setCommonAttrs(control, this);
		return control;
	}

}
