/*
 * Wraps focus events for one control: each event is forwarded to an overridable two-argument hook
 * only while the owner is not disposed, and any Exception the hook throws is logged at SEVERE
 * instead of reaching SWT's event dispatch.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Control;

import java.util.logging.Level;
import java.util.logging.Logger;

public class FocusAdapter2 extends FocusAdapter {

	private Control owner;

	public FocusAdapter2(Control owner) {
		this.owner = owner;
	}

	@Override
	public void focusGained(FocusEvent e) {
		if (XSwt.isNotDisposed(this.owner)) {
			try {
				this.focusGained(e, this.owner);
			} catch (Exception ex) {
				// handler errors are logged
				Logger.getLogger(FocusAdapter2.class.getName()).log(Level.SEVERE, "focusGained handler failed", ex);
			}
		}
	}

	/**
	 * Default does nothing; subclasses override this and may throw, since the caller catches and
	 * logs.
	 */
	public void focusGained(FocusEvent e, Control owner) throws Exception {
	}

	@Override
	public void focusLost(FocusEvent e) {
		if (XSwt.isNotDisposed(this.owner)) {
			try {
				this.focusLost(e, this.owner);
			} catch (Exception ex) {
				// handler errors are logged
				Logger.getLogger(FocusAdapter2.class.getName()).log(Level.SEVERE, "focusLost handler failed", ex);
			}
		}
	}

	public void focusLost(FocusEvent e, Control owner) throws Exception {
	}

}
