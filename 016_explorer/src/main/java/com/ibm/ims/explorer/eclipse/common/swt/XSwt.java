package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;

/**
 * Small SWT helpers used by the builders and the dispose-safe listener adapters.
 */
public class XSwt {

	/** True when the widget is null or already disposed. */
	public static boolean isDisposed(Widget widget) {
		return widget == null || widget.isDisposed();
	}

	/** True when the widget exists and is not disposed. */
	public static boolean isNotDisposed(Widget widget) {
		return !isDisposed(widget);
	}

	/**
	 * Lets TAB and SHIFT+TAB move the focus out of the control (multi-line texts and
	 * styled texts would otherwise take the tab character).
	 */
	public static void addTabTraverseListener(Control control) {
		control.addTraverseListener(new TraverseListener() {
			public void keyTraversed(TraverseEvent e) {
				if (e.detail == SWT.TRAVERSE_TAB_NEXT || e.detail == SWT.TRAVERSE_TAB_PREVIOUS) {
					e.doit = true;
				}
			}
		});
	}
}
