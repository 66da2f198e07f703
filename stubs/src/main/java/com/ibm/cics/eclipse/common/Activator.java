/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  the common UI plug-in's shared images. */
package com.ibm.cics.eclipse.common;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.graphics.Image;

public class Activator {
	/** IMG_REFRESH and any other key get the platform's information icon. */
	public static Image getImage(String key) {
		return Display.getDefault().getSystemImage(SWT.ICON_INFORMATION);
	}
}
