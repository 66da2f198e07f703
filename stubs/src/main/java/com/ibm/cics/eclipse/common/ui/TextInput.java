/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  text-field helpers. */
package com.ibm.cics.eclipse.common.ui;

import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class TextInput {
	/** Screen readers announce the label's text for the field. */
	public static void setAccessibleLabel(Text text, final Label label) {
		text.getAccessible().addAccessibleListener(new AccessibleAdapter() {
			public void getName(AccessibleEvent e) {
				e.result = label.getText();
			}
		});
	}
}
