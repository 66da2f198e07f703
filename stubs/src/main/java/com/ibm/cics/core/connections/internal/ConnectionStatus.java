/* Stand-in for the host connection framework (com.ibm.cics.*) used by 016's import-data-set wizard:  the widget that shows the connection state. */
package com.ibm.cics.core.connections.internal;

import com.ibm.cics.core.connections.ConnectionWidgetManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ConnectionStatus extends Composite {
	private final Label label;

	public ConnectionStatus(Composite parent, int style, ConnectionWidgetManager controller) {
		super(parent, style);
		setLayout(new FillLayout());
		label = new Label(this, SWT.NONE);
		label.setText(controller.getStatusText());
	}

	public void setStatus(String text) {
		label.setText(text);
		layout();
	}
}
