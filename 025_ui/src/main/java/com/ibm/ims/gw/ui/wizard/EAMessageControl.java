package com.ibm.ims.gw.ui.wizard;

import com.ibm.ims.gw.ui.utilities.Utility;

import java.util.HashMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Keeps one icon label per control, created in the control's parent. That parent must use
 * FormLayout, since the label is given FormData.
 */
public class EAMessageControl
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA (C) Copyright Example Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	private HashMap<Control, Label> iconLabelMap = new HashMap<Control, Label>();

	/**
	 * Adds the specified control to the EchoAreaMessageControl.
	 */
	public void addControl(Control ctrl)
	{
		// The label starts empty. It shows an icon only after setValidationMessage.
		Label msgLabel = new Label(ctrl.getParent(), SWT.LEFT | SWT.WRAP);
		iconLabelMap.put(ctrl, msgLabel);
	}

	/**
	 * Removes the specified control from the EchoAreaMessageControl.
	 */
	public void removeControl(Control ctrl)
	{
		Label lbl = iconLabelMap.get(ctrl);
		if (lbl != null) {
			iconLabelMap.remove(ctrl);
			lbl.dispose();
		}
	}

	/**
	 * Clears/removes the current validation message for the specified
	 * control. 
	 */
	public void clearValidationMessage(Control ctrl)
	{
		setValidationMessage(ctrl, null, 0);
	}

	/**
	 * Sets the current validation message/text and its corresponding
	 * severity for the specified control. The message will be displayed 
	 * as the tool tip of an icon for its severity.
	 */
	public void setValidationMessage(Control ctrl, String messageText, int messageType)
	{
		if (null == ctrl)
			return;

		// ctrl must already be registered through addControl, or iconLabel is null here.
		Label iconLabel = getIconLabel(ctrl);

		// Calculate the icon/image to be displayed
		if (null != messageText) {
			Image image = null;
			// Type 1 shows the error icon, 2 info and 4 warning. Other types get no image but
			// still get the tooltip.
			switch (messageType) {
			case 1:
				image = PlatformUI.getWorkbench().getSharedImages()
						.getImage(ISharedImages.IMG_OBJS_ERROR_TSK);
				break;
			case 2:
				image = PlatformUI.getWorkbench().getSharedImages()
						.getImage(ISharedImages.IMG_OBJS_INFO_TSK);
				break;
			case 4:
				image = PlatformUI.getWorkbench().getSharedImages()
						.getImage(ISharedImages.IMG_OBJS_WARN_TSK);
				break;
			default:
				// Do nothing for other message types.
				break;
			}
			// Update message/icon label 
			iconLabel.setImage(image);
			iconLabel.setToolTipText(Utility.formatMessage(messageText));
		} else {
			// Clearing removes only the image. The previous tooltip text is kept.
			iconLabel.setImage(null);
		}

		// Layout the icon label
		layoutIconLabel(ctrl);
	}

	/**
	 * Layout Echo Area icon label
	 */
	private void layoutIconLabel(Control ctrl)
	{
		Label iconLabel = getIconLabel(ctrl);
		// Layout the label
		if (iconLabel != null) {
			FormData iconFD = new FormData();
			iconFD.top = new FormAttachment(ctrl, 0, SWT.CENTER);
			iconFD.left = new FormAttachment(ctrl, 0, SWT.RIGHT);
			iconLabel.setLayoutData(iconFD);
		}

		// The whole parent subtree is laid out again so the new FormData takes effect.
		ctrl.getParent().layout(true, true);
	}

	/**
	 * Returns the label associated with the corresponding control. 
	 */
	private Label getIconLabel(Control ctrl)
	{
		return iconLabelMap.get(ctrl);
	}
}
