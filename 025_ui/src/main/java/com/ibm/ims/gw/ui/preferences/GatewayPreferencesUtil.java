/*
 * Static helpers that build the labelled text rows and the grid layouts used by the gateway
 * preference page.
 */
package com.ibm.ims.gw.ui.preferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class GatewayPreferencesUtil {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	/**
	 * Creates, in order, a leading label, a bordered single-line field and, only when a non-empty
	 * trailing label is given, a unit label. A row therefore fills three grid columns only in that
	 * last case. A null initial value leaves the field empty, and a null listener adds none.
	 */
	public static Text createText(Composite parent, String leadingLabel, String tooltip, String trailingLabel, String initialValue, ModifyListener modifyListener, int horizontalIndent, int widthHint) {

		Label leadingLabelWidget = new Label(parent, SWT.NONE);
		leadingLabelWidget.setText(leadingLabel);
		
		Text text = new Text(parent, SWT.BORDER | SWT.SINGLE);
		if (initialValue != null) {
			text.setText(initialValue);
		}
		GridData griddata = new GridData(GridData.FILL_HORIZONTAL);
		griddata.widthHint = widthHint;
		griddata.horizontalIndent = horizontalIndent;
				
		text.setToolTipText(tooltip);
		
		if ((trailingLabel != null) && (!trailingLabel.isEmpty())) {
		Label trailingLabelWidget = new Label(parent, SWT.NONE);
		trailingLabelWidget.setText(trailingLabel);
		}
		
		text.setLayoutData(griddata);
		
		if (modifyListener != null) {
			text.addModifyListener(modifyListener);
		}
		
		return text;
	}

	/**
	 * A null column count or null margins keep the GridLayout defaults. The composite's own layout
	 * data always fills vertically.
	 */
	public static void setGridLayout(Composite composite, Integer numColumns, Integer marginHeight, Integer marginWidth,
									 Boolean grabExcessVerticalSpace, Boolean expandHorizontal) {
		GridLayout gridLayout = new GridLayout();
		
		if (numColumns != null) { 
			gridLayout.numColumns = numColumns;
		}
		
		if (marginHeight != null) {
			gridLayout.marginHeight = marginHeight;
		}
		
		if (marginWidth != null) {
			gridLayout.marginWidth = marginWidth;
		}

		composite.setLayout(gridLayout);
		
		GridData griddata = new GridData();
		griddata.verticalAlignment = GridData.FILL;
		
		// expandHorizontal is unboxed here, so it must not be null. grabExcessVerticalSpace, by
		// contrast, stays false when null.
		if (expandHorizontal) {
			griddata.horizontalAlignment = GridData.FILL;
			griddata.grabExcessHorizontalSpace = true;
		}
		
		if (grabExcessVerticalSpace != null) {
			griddata.grabExcessVerticalSpace = grabExcessVerticalSpace;
		}
		
		composite.setLayoutData(griddata);
		
	}
}
