/*
 * Builds an SWT StyledText directly, then adapts it to a Forms FormToolkit so it takes the
 * toolkit's colors and focus tracking. The overloads taking a default substitute it when the main
 * value is blank, and margins, text and tooltip are applied only when set.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class FormStyledTextBuilder extends
		AbstractFormControlBuilder<StyledText> {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. "
			+ "5655-TDA (C) Copyright IBM Corp. 2015, 2018. "
			+ "All Rights Reserved. " + "US Government Users Restricted Rights"
			+ " - Use, duplication or disclosure restricted by GSA "
			+ "ADP Schedule Contract with IBM Corp.";

	private String text;
	private String toolTipText;
	private Integer leftMargin;
	/**
	 * Setters take a primitive int but store an Integer so null can mean the margin was never set
	 * and the StyledText keeps its own.
	 */
	private Integer rightMargin;

	public FormStyledTextBuilder(FormToolkit toolkit) {
		super(toolkit);
	}

	public FormStyledTextBuilder text(String text) {
		this.text = text;
		return this;
	}

	public FormStyledTextBuilder text(String text, String defaultText) {
		// StringUtils.isNotBlank rejects null, empty and whitespace-only values, so text("  ",
		// "n/a") stores "n/a"; a null default leaves text null and build sets none.
		if (StringUtils.isNotBlank(text)) {
			this.text = text;
		} else {
			this.text = defaultText;
		}
		return this;
	}

	public FormStyledTextBuilder toolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
		return this;
	}
	
	public FormStyledTextBuilder toolTipText(String toolTipText,
			String defaultToolTipText) {
		// Same rule as the text overload: a blank or null tooltip falls back to the default.
		if (StringUtils.isNotBlank(toolTipText)) {
			this.toolTipText = toolTipText;
		} else {
			this.toolTipText = defaultToolTipText;
		}
		return this;
	}

	public FormStyledTextBuilder leftMargin(int leftMargin) {
		this.leftMargin = leftMargin;
		return this;
	}

	public FormStyledTextBuilder rightMargin(int rightMargin) {
		this.rightMargin = rightMargin;
		return this;
	}

	@Override
	public StyledText build(Composite parent) {
		StyledText control = new StyledText(parent, getStyle());
		GridData gridData = getGridDataBuilder().build();
		control.setLayoutData(gridData);
		if (leftMargin != null) {
			control.setLeftMargin(leftMargin.intValue());
		}
		if (rightMargin != null) {
			control.setRightMargin(rightMargin.intValue());
		}
		if (text != null) {
			control.setText(text);
		}
		if (toolTipText != null) {
			control.setToolTipText(toolTipText);
		}
		getToolkit().adapt(control, true, true);
		setCommonAttrs(control, this);
		XSwt.addTabTraverseListener(control);
		return control;
	}

}
