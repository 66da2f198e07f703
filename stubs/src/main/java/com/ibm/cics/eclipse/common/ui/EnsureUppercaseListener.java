/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  forces typed text to upper case. */
package com.ibm.cics.eclipse.common.ui;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Text;

public class EnsureUppercaseListener implements VerifyListener {
	public static void attach(Text text) {
		text.addVerifyListener(new EnsureUppercaseListener());
	}

	public void verifyText(VerifyEvent e) {
		e.text = e.text.toUpperCase();
	}
}
