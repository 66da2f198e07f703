/*
 * Title-area dialog that asks for one transaction code and rejects codes already in the list
 * passed to the constructor. verifyText upper-cases text as it is typed or pasted. Each
 * modification reruns modifyText, which enables OK only when the trimmed text is non-empty, passes
 * Utility.isValidName and matches no existing code. On OK the trimmed text is cached before the
 * dialog closes, so getTransactionCode still works after its widgets are gone.
 */
package com.ibm.ims.gw.ui.wizard;

import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.utilities.Utility;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CreateNewIMSTransactionDialog extends TitleAreaDialog implements VerifyListener,
          ModifyListener
{
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA (C) Copyright Example Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 * Static, but reassigned by every constructor call; the class name is the same each time, so
	 * all instances end up with one logger.
	 */
	private static Logger logger;
	/**
	 * Created once when the class loads and shared by every instance of the dialog.
	 */
	public static Image TRAN_IMAGE = Utility.getImageDescriptor("transaction_new_wizard_64.gif")
			.createImage();
	private Text trancode;
	private String transactionCode;

	/**
	 * Codes to check against, stored as given; entries are trimmed only at comparison time.
	 */
	private List<String> existingTranCodes;

	/**
	 * Create the dialog.
	 * 
	 * @param parentShell
	 * @param tranCodes
	 */
	public CreateNewIMSTransactionDialog(Shell parentShell, List<String> tranCodes)
	{
		super(parentShell);
		logger = Logger.getLogger(this.getClass().getName());

		existingTranCodes = tranCodes;
		setHelpAvailable(false);
	}

	/**
	 * Create contents of the dialog.
	 */
	@Override
	public void create()
	{
		super.create();
		setTitle(GwMessages.getLabel().getString("TMW_TITLE_MSG"));
		setTitleImage(TRAN_IMAGE);
	}

	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayout(new FormLayout());
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite composite = new Composite(container, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(100);
		fd_composite.right = new FormAttachment(100);
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);

		Label lblNewLabel = new Label(composite, SWT.NONE);
		lblNewLabel.setText(GwMessages.getLabel().getString("TMW_TRAN_CODE")
				+ (GwMessages.getColon().getString("COLON"))); //$NON-NLS-1$
		lblNewLabel.setToolTipText(
				GwMessages.getDescription().getString("TMW_TRANCODE_HOVERTEXT"));

		trancode = new Text(composite, SWT.BORDER);
		// Caps input at 8 characters.
		trancode.setTextLimit(8);
		trancode.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

		// No text is set here, so modifyText doesn't run before createButtonsForButtonBar has made
		// the OK button it enables.
		addListeners();

		return container;
	}

	private void addListeners()
	{
		trancode.addVerifyListener(this);
		trancode.addModifyListener(this);

	}
	/**
	 * Create contents of the button bar.
	 * 
	 * @param parent
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		// OK starts disabled until modifyText finds a valid, new code.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true)
				.setEnabled(false);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	/**
	 * Return the initial size of the dialog.
	 */
	@Override
	protected Point getInitialSize()
	{
		return new Point(550, 250);
	}

	@Override
	public void verifyText(VerifyEvent event)
	{
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "verifyText(VerifyEvent event)", event); //$NON-NLS-1$
		}

		// automatically capitalize the input
		if (event.text != null) {
			String upperCaseChar = event.text.toUpperCase();
			event.text = upperCaseChar;
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "verifyText(VerifyEvent event)"); //$NON-NLS-1$
		}

	}

	@Override
	protected void okPressed()
	{
		// Cached before super.okPressed closes the dialog and disposes the text field.
		transactionCode = trancode.getText().trim();
		super.okPressed();
	}

	public String getTransactionCode()
	{
		return transactionCode;
	}

	@Override
	public void modifyText(ModifyEvent event)
	{
		// Clears earlier messages so only the current problem is shown.
		setErrorMessage(null);
		setMessage(null);
		boolean enableFinish = true;

		// check code
		String trancodeStr = trancode.getText().trim();
		// For example, " TX01 " trims to "TX01"; if the list holds "TX01 ", that entry is trimmed
		// too, so it counts as a duplicate and OK stays disabled. An empty field disables OK
		// without showing any error.
		if (!trancodeStr.isEmpty()) {
			if (Utility.isValidName(trancodeStr)) {
				for (int i = 0; i < existingTranCodes.size(); i++) {
					if (trancodeStr.equals(existingTranCodes.get(i).trim())) {
						setErrorMessage(GwMessages.getError().getString("TMW_DUPLICATE_TRANCODE"));
						enableFinish = false;
						break;
					}
				}
			} else {
				setErrorMessage(GwMessages.getError().getString("TMW_INVALID_TRANCODE"));
				enableFinish = false;
			}
		} else // empty trancode
		{
			enableFinish = false;
		}

		getButton(IDialogConstants.OK_ID).setEnabled(enableFinish);
	}

	@Override
	protected void configureShell(Shell shell)
	{
		super.configureShell(shell);
		shell.setText(GwMessages.getLabel().getString("TMW_SHELL_MSG"));
	}
}
