package com.ibm.ims.gw.ui.utilities;

import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.GatewayUIPlugin;
import com.ibm.ims.gw.ui.model.GwServerNode;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.part.ViewPart;

/**
 * Dialog and layout helpers of the gateway views, wizards and dialogs.
 */
public class UIHelper {

	/** Marks a required field. */
	public static final String REQUIRED = "*"; //$NON-NLS-1$
	/** Takes the place of the required mark beside an optional field. */
	public static final String BLANK = " "; //$NON-NLS-1$

	private Display display;

	public void setDisplay(Display display) {
		this.display = display;
	}

	public FormData genFormData(FormAttachment top, FormAttachment bottom, FormAttachment left, FormAttachment right) {
		FormData fd = new FormData();
		fd.top = top;
		fd.bottom = bottom;
		fd.left = left;
		fd.right = right;
		return fd;
	}

	/** A label with the given text, colour and layout data; a required field's label starts with the required mark. */
	public Label genLabel(Composite parent, int style, String text, Color color, FormData layoutData, boolean required) {
		Label label = new Label(parent, style);
		label.setText(required ? REQUIRED + text : text);
		if (color != null) {
			label.setForeground(color);
		} else if (display != null) {
			label.setForeground(display.getSystemColor(org.eclipse.swt.SWT.COLOR_WIDGET_FOREGROUND));
		}
		label.setLayoutData(layoutData);
		return label;
	}

	/**
	 * Asks the server of the node whether it answers. When it does, its down flag is cleared and
	 * true is returned; otherwise the node is flagged down when the server cannot be reached, the
	 * error is shown under the given title and false is returned.
	 */
	public static boolean checkMobileServer(ViewPart view, Shell shell, GwServerNode serverNode, String title) {
		try {
			serverNode.getPingController().ping();
			serverNode.getAdminConn().setServerDown(false);
			return true;
		} catch (GatewayResourceException e) {
			if (e.isCausedByConnectivityException()) {
				serverNode.getAdminConn().setServerDown(true);
			}
			displayErrorDialog(shell, title, e);
			return false;
		}
	}

	/** Shows the error with the messages of its causes as details. */
	public static void displayErrorDialog(Shell shell, String title, Throwable t) {
		MultiStatus status = new MultiStatus(GatewayUIPlugin.PLUGIN_ID, IStatus.ERROR, String.valueOf(t.getMessage()), t);
		for (Throwable cause = t.getCause(); cause != null && cause != cause.getCause(); cause = cause.getCause()) {
			status.add(new Status(IStatus.ERROR, GatewayUIPlugin.PLUGIN_ID, String.valueOf(cause.getMessage())));
		}
		// a MultiStatus takes its severity from its children: with none it is OK, which ErrorDialog does not show
		IStatus shown = status.getChildren().length == 0 ? new Status(IStatus.ERROR, GatewayUIPlugin.PLUGIN_ID, status.getMessage(), t) : status;
		ErrorDialog.openError(shell, title, GwMessages.getError().getString("IGN_ERROR_DETAILS"), shown); //$NON-NLS-1$
	}
}
