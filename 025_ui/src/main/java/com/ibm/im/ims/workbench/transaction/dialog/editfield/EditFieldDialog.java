package com.ibm.im.ims.workbench.transaction.dialog.editfield;

import com.ibm.im.ims.transaction.controller.editor.FieldValueEditorController;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks for the value of a message field. OK keeps the value in the controller when it fits the
 * field; otherwise the dialog stays open and says why.
 */
public class EditFieldDialog extends Dialog {

	private final String title;
	private final FieldValueEditorController controller;
	private Text valueText;
	private Label errorLabel;

	public EditFieldDialog(Shell parentShell, String title, FieldValueEditorController controller) {
		super(parentShell);
		this.title = title;
		this.controller = controller;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		Label label = new Label(area, SWT.NONE);
		label.setText(TranMessages.getLabel().getString("EFVD_VALUE") + TranMessages.getColon().getString("COLON")); //$NON-NLS-1$ //$NON-NLS-2$
		valueText = new Text(area, SWT.BORDER);
		GridData gd = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd.widthHint = 250;
		valueText.setLayoutData(gd);
		if (controller.getNewFieldValue() != null) {
			valueText.setText(controller.getNewFieldValue());
		}
		errorLabel = new Label(area, SWT.NONE);
		errorLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		errorLabel.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
		return area;
	}

	@Override
	protected void buttonPressed(int buttonId) {
		if (buttonId == IDialogConstants.OK_ID) {
			try {
				int tooLong = controller.setNewFieldValue(valueText.getText());
				if (tooLong >= 0) {
					errorLabel.setText(TranMessages.getError().getString("EFVD_VALUE_TOO_LONG", //$NON-NLS-1$
							new Object[] { tooLong, controller.getField().getBytes() }));
					return;
				}
			} catch (Exception e) {
				errorLabel.setText(String.valueOf(e.getMessage()));
				return;
			}
		}
		super.buttonPressed(buttonId);
	}
}
