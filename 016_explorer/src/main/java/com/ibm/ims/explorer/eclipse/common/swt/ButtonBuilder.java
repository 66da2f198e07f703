/*
 * Collects optional button settings fluently and then, in build, creates a plain SWT Button,
 * attaches grid layout data and applies only the settings that were given. Unset fields stay null,
 * so the widget keeps its own defaults for them.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class ButtonBuilder extends AbstractControlBuilder<Button> {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. "
			+ "5655-TDA (C) Copyright IBM Corp. 2015, 2018. "
			+ "All Rights Reserved. " + "US Government Users Restricted Rights"
			+ " - Use, duplication or disclosure restricted by GSA "
			+ "ADP Schedule Contract with IBM Corp.";

	private String text;
	private String toolTipText;
	private Image image;
	/**
	 * Null means leave the button's selection state alone; setSelection is what checks a check,
	 * radio or toggle button.
	 */
	private Boolean checked;

	public ButtonBuilder text(String text) {
		this.text = text;
		return this;
	}

	public ButtonBuilder toolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
		return this;
	}

	public ButtonBuilder image(Image image) {
		this.image = image;
		return this;
	}

	public ButtonBuilder checked(Boolean checked) {
		this.checked = checked;
		return this;
	}

	@Override
	public Button build(Composite parent) {
		Button control = new Button(parent, getStyle());
		GridDataBuilder gridDataBuilder = getGridDataBuilder();
		GridData gridData = gridDataBuilder.build();
		control.setLayoutData(gridData);
		if (text != null) {
			control.setText(text);
		}
		if (toolTipText != null) {
			control.setToolTipText(toolTipText);
		}
		if (image != null) {
			control.setImage(image);
		}
		if (checked != null) {
			control.setSelection(checked);
		}
		// Runs only once layout data and the button-specific properties are in place, and receives
		// this builder itself.
		setCommonAttrs(control, this);
		XSwt.addTabTraverseListener(control);
		return control;
	}

}
