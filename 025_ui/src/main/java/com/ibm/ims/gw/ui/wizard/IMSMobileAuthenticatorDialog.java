/*
 * Prompts for a gateway user id and password in a title-area dialog whose message names the host
 * and realm passed to the constructor. The id field starts with the supplied user id, or empty if
 * it is null. Focus goes to the password field when an id is present. OK stays disabled until both
 * fields contain text. Pressing OK copies the trimmed values into fields that getUserId and
 * getPassword return after the dialog closes. On cancel, the user id stays as supplied (or empty)
 * and the password stays null.
 */
package com.ibm.ims.gw.ui.wizard;

import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.utilities.UIHelper;

import java.util.logging.Logger;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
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

/**
 * IMSMobileAuthenticatorDialog - This class displays the standard dialog that prompts 
 * for gateway credentials. 
 */
public class IMSMobileAuthenticatorDialog extends TitleAreaDialog implements ModifyListener {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, "
			+ "2014"
			+ ". All Rights Reserved. US Government Users Restricted Rights - Use, "
			+ "duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
		
	private static final Logger logger = Logger.getLogger(IMSMobileAuthenticatorDialog.class.getName());
	/**
	 * Resolved once, when the class loads, and used for both the shell text and the title area.
	 */
	private static final String TITLE = GwMessages.getLabel().getString("NAD_AUTH_DIALOG_TITLE");
		
	private Text text_id;
	private Text text_password;
	
	/**
	 * Holds the initial id until OK is pressed, then the id the user entered.
	 */
	private String userId;
	private String password;
	private String hostName;
	private String realm;
	
	/**
	 * Constructor
	 * 
	 * @param parentShell
	 */
	public IMSMobileAuthenticatorDialog(Shell parentShell, String userId, String hostName, String realm) {
		super(parentShell);
		this.userId = userId;
		this.hostName = hostName;
		this.realm = realm;
		int style = getShellStyle();
		// Style must be set before the shell is created on open; it adds always-on-top and
		// resizing to the default dialog style.
		setShellStyle(style | SWT.ON_TOP | SWT.RESIZE);
	}

	
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(TITLE);
	}

	
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#okPressed()
	 */
	@Override
	protected void okPressed() {
		
		// Read before super.okPressed, which closes the dialog and disposes the text widgets;
		// afterwards the typed values are available only through these fields.
		userId = text_id.getText().trim();
		password = text_password.getText().trim();
		
		super.okPressed();
	}
	
	
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		
		setTitle(TITLE);
		// The host name and realm are substituted into the message as its two arguments.
		setMessage(GwMessages.getLabel().getString("NAD_AUTH_DIALOG_MSG",  new String[] {  hostName, realm}));
		
		// The superclass area uses a grid layout, which is why the container below gets GridData
		// FILL_BOTH.
		Composite area = (Composite) super.createDialogArea(parent);
		
		Composite container = new Composite(area, SWT.NONE);
		container.setLayout(new FormLayout());
		container.setLayoutData(new GridData(GridData.FILL_BOTH));

		Composite composite = new Composite(container, SWT.NONE);
		
		//use a 3-by-N layout 
		GridLayout gridLayout = new GridLayout(3,false);
		// Three columns per row: a blank placeholder label, the field label, and the input field.
		composite.setLayout(gridLayout);
		
		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(100);
		fd_composite.right = new FormAttachment(100);
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);

		
		//user id
		Label reqIdLabel = new Label(composite, SWT.NONE);
		// Occupies the first column so the label and field sit in columns two and three.
		reqIdLabel.setText(UIHelper.BLANK);
		
		Label lblGatewayId = new Label(composite, SWT.NONE);
		lblGatewayId.setText(GwMessages.getLabel().getString("GCW_CONNECTION_ID") +
			GwMessages.getColon().getString("COLON"));
		
		text_id = new Text(composite, SWT.BORDER); 
		text_id.setToolTipText(GwMessages.getLabel().getString("GCW_CONNECTION_ID_HOVER"));
		text_id.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// SWT Text rejects a null string, so a missing id becomes empty; this also makes getUserId
		// return "" instead of null on cancel.
		if (userId == null) {
			userId = "";
		}
 		text_id.setText(userId);
				
		//password
		Label reqPasswordLabel = new Label(composite, SWT.NONE);
		reqPasswordLabel.setText(UIHelper.BLANK);
		
		Label lblGatewayPassword = new Label(composite, SWT.NONE);
		lblGatewayPassword.setText(GwMessages.getLabel().getString("GCW_CONNECTION_PW") +
			GwMessages.getColon().getString("COLON"));
		
		// SWT.PASSWORD masks the typed characters.
		text_password = new Text(composite, SWT.PASSWORD | SWT.BORDER);
		text_password.setToolTipText(GwMessages.getLabel().getString("GCW_CONNECTION_PW_HOVER"));
		text_password.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		
		// For example, an initial id of "ADMIN" puts the cursor in the password field, while an
		// empty id puts it in the id field.
		if ((userId != null) && (!userId.isEmpty())) {
			text_password.setFocus();
		} else {
			text_id.setFocus();
		}
				
		// Added after the id is prefilled, because the button bar is created after this method and
		// getButton would not yet return the OK button.
		addListeners();
		
		return area;
	}

	/**
	 * The addListeners method is used to add listeners to the relevant widgets.
	 * 
	 */
	private void addListeners() {
		text_id.addModifyListener(this);
		text_password.addModifyListener(this);
	}

	
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(Composite)
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// OK is the default button, so Enter presses it once it is enabled.
		super.createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		super.createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		
		// Disabled even when the id is prefilled, because the password always starts empty.
		getButton(IDialogConstants.OK_ID).setEnabled(false);
	}
	
	/**
	 * @see org.eclipse.jface.window.Window#getInitialSize()
	 */
	@Override
	protected Point getInitialSize() {
		Point initSize = super.getInitialSize();
		// Fixes the width at 460 pixels and keeps the height the superclass computed.
		return new Point(460, initSize.y);
	}
	
	
	public void modifyText(ModifyEvent event) {

		try {
			// Both fields are checked untrimmed; for example, id "U1" with an empty password keeps
			// OK disabled, and typing any password character enables it.
			getButton(IDialogConstants.OK_ID).setEnabled(!text_id.getText().isEmpty() && !text_password.getText().isEmpty());
		} catch(Throwable t) {
			logger.throwing(this.getClass().getName(),  "", t);
			EclipseLogger.logError(t);
		}
	}
	
	public String getUserId() {
		return userId;
	}
	
	/**
	 * Null unless OK was pressed.
	 */
	public String getPassword() {
		return password;
	}
	
}
