/*
 * Shows a title-area dialog that gathers an admin connection's name, host, port, optional user ID
 * and SSL protocol, and writes every edit straight into the EditAdminConnectionController.
 * create() picks "new" or "edit" wording from whether the controller already holds a name.
 * createDialogArea builds the form, fills it from the controller, and only then registers the
 * dialog as modify listener on all five inputs. Each change copies the edited field into the
 * controller, asks it to validate, shows any error in the title area and enables OK only when
 * there is no error and name, host and port are all filled. OK starts disabled, so at least one
 * edit is needed before it can be pressed.
 */
package com.ibm.ims.gw.ui.wizard;

import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.EditAdminConnectionController;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.utilities.UIHelper;
import com.ibm.ims.gw.ui.utilities.Utility;

import java.util.logging.Logger;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * <pre>
 * ------------
 * Description:
 * ------------
 * Presents the New Admin Connection Dialog Window.
 * 
 * </pre>
 */
public class EditAdminConnectionDialog extends TitleAreaDialog implements ModifyListener
{
	//
	// Copyright
	//
	public static final String	COPYRIGHT	= "Licensed Material - Property of Example Vendor. 5655-TDA " +
												"(C) Copyright Example Vendor 2010, 2014. All Rights Reserved. " +
												"US Government Users Restricted Rights - Use, duplication " +
												"or disclosure restricted by GSA ADP Schedule Contract with " +
												"Example Vendor.";

	/** Logger */
	private static final Logger	logger	= Logger.getLogger(EditAdminConnectionDialog.class.getName());

	//
	// Fields
	//
	private Text connectionName;
	private Text host;
	private Text port;
	private Text id;
	private Combo comboProtocol;
	/**
	 * System colors belong to the Display and are not disposed by this class; the color is fetched
	 * once when the class loads.
	 */
	private static final Color COLOR_RED = Display.getDefault().getSystemColor(SWT.COLOR_RED);

	/**
	 * Source of the pre-filled values and target of every edit; validateInput() is always run
	 * after the matching setter.
	 */
	private EditAdminConnectionController controller;

	/**
	 * Constructor
	 * @param shell
	 * @param controller
	 */
	public EditAdminConnectionDialog(Shell shell, EditAdminConnectionController controller) 
	{
		super(shell);
		this.controller = controller;
	}

	//--------------------------------------------------------------------------
	// Methods to override @see TitleAreaDialog
	//--------------------------------------------------------------------------
	@Override
	public void create()
	{
		// Must run first: it builds the shell and title area that getShell(), setTitle and
		// setMessage below depend on.
		super.create();

		// Default title
		String title = GwMessages.getLabel().getString("GCW_SHELL_NEW_MSG");
		String message 	= GwMessages.getLabel().getString("GCW_DESC_NEW_MSG");
		// If name is not blank then it is EDIT mode
		String name = controller.getName();
		// Edit wording is chosen when the controller's name is non-empty, whereas the name field's
		// lock in createDialogArea uses editingExisting(); the two tests are separate.
		if (name != null && !name.isEmpty()) 
		{
			title = GwMessages.getLabel().getString("GCW_SHELL_EDIT_MSG");
			message	= GwMessages.getLabel().getString("GCW_DESC_EDIT_MSG");
		}
		else
		{
			// Only new-mode sets the bold title-area heading; edit mode leaves it unset.
			this.setTitle(GwMessages.getLabel().getString("GCW_TITLE_MSG"));
		}

		// Set values
		this.getShell().setText(title);
		this.setMessage(message);
		// The image holds a native resource owned by this dialog, so it is released by the shell's
		// dispose listener below; it is final so the anonymous listener can capture it.
		final Image titleImage = Utility.getImageDescriptor("connect_gateway_wizard_64.gif").createImage();
		this.setTitleImage(titleImage);
		this.getShell().addDisposeListener(new DisposeListener()
		{
			@Override
			public void widgetDisposed(DisposeEvent e)
			{
				titleImage.dispose();
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(Composite parent) 
	{
		// set help info
		IWorkbenchHelpSystem help = PlatformUI.getWorkbench().getHelpSystem();
		help.setHelp(parent, "com.ibm.ims.gw.ui.connect_ims_gateway");

		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayout(new FormLayout());
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		
		Composite composite = new Composite(container, SWT.NONE);
		// Three columns per row: required marker, field label, input; every row must add exactly
		// three widgets in that order or later rows shift.
		composite.setLayout(new GridLayout(3, false));
		FormData fd_composite = new FormData();
		// Attaching all four sides at 0% and 100% makes the grid composite fill the whole
		// container.
		fd_composite.bottom = new FormAttachment(100);
		fd_composite.right = new FormAttachment(100);
		fd_composite.top = new FormAttachment(0);
		fd_composite.left = new FormAttachment(0);
		composite.setLayoutData(fd_composite);
		
		Label reqNameLabel = new Label(composite, SWT.NONE);
		reqNameLabel.setText(UIHelper.REQUIRED);
		reqNameLabel.setForeground(COLOR_RED);
		
		Label lblNewLabel = new Label(composite, SWT.NONE);
		lblNewLabel.setText(GwMessages.getLabel().getString("GCW_CONNECTION_NAME") + GwMessages.getColon().getString("COLON"));
		
		connectionName = new Text(composite, SWT.BORDER);
		connectionName.setToolTipText(GwMessages.getLabel().getString("GCW_CONNECTION_NAME_HOVER"));
		connectionName.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		String connName = controller.getName();
		boolean editingExisting = controller.editingExisting();
		// The name is pre-filled only when editing an existing connection.
		if (connName != null && editingExisting)
		{
			connectionName.setText(connName);
		}
		// The name is read-only while editing, so only new connections can choose it.
		connectionName.setEnabled(!editingExisting);
		
		Label reqHostLabel = new Label(composite, SWT.NONE);
		reqHostLabel.setText(UIHelper.REQUIRED);
		reqHostLabel.setForeground(COLOR_RED);
		
		Label lblHost = new Label(composite, SWT.NONE);
		lblHost.setText(GwMessages.getLabel().getString("GCW_CONNECTION_HOST") + GwMessages.getColon().getString("COLON"));
		
		host = new Text(composite, SWT.BORDER);
		host.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		String hostName = controller.getHost();
		if (hostName != null)
		{
			host.setText(hostName);
		}
		
		Label reqPortLabel = new Label(composite, SWT.NONE);
		reqPortLabel.setText(UIHelper.REQUIRED);
		reqPortLabel.setForeground(COLOR_RED);
		
		Label lblPort = new Label(composite, SWT.NONE);
		lblPort.setText(GwMessages.getLabel().getString("GCW_CONNECTION_PORT") + GwMessages.getColon().getString("COLON"));
		
		port = new Text(composite, SWT.BORDER);
		port.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		// Caps input at five characters, enough for the highest port, 65535; no check here that
		// the text is numeric.
		port.setTextLimit(5);
		String portNumber = controller.getPort();
		if (portNumber != null)
		{
			port.setText(portNumber);
		}
		
		// Blank marker keeps the three-column alignment for the optional ID row.
		Label reqIdLabel = new Label(composite, SWT.NONE);
		reqIdLabel.setText(UIHelper.BLANK);
		
		Label lblGatewayId = new Label(composite, SWT.NONE);
		lblGatewayId.setText(GwMessages.getLabel().getString("GCW_CONNECTION_ID") + GwMessages.getColon().getString("COLON"));
		
		id = new Text(composite, SWT.BORDER);
		id.setToolTipText(GwMessages.getLabel().getString("GCW_CONNECTION_ID_HOVER"));
		id.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		String userId = controller.getUserId();
		// An empty user ID is left unset, so the field shows no text.
		if (userId != null && !userId.isEmpty())
		{
			id.setText(userId);
		}
		
		Label reqSSLProtocolLabel = new Label(composite, SWT.NONE);
		reqSSLProtocolLabel.setText(UIHelper.BLANK);
		
		Label sslProtocolLabel = new Label(composite, SWT.NONE);
		sslProtocolLabel.setText("SSL Protocol" + GwMessages.getColon().getString("COLON"));
		
		// Not READ_ONLY, so the user may type a protocol outside the four listed items, and
		// setText below shows whatever value the controller holds.
		comboProtocol = new Combo(composite, SWT.BORDER);
		comboProtocol.setToolTipText(GwMessages.getLabel().getString("GCW_CONNECTION_ID_HOVER"));
		comboProtocol.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		String items[] = {"TLS", "TLSv1" , "TLSv1.1" , "TLSv1.2"};
		comboProtocol.setItems(items);
		
		String protocol = controller.getSSLContextProtocol();
		if (protocol != null)
		{
			comboProtocol.setText(protocol);
		}

		// Listeners are added after all setText calls so pre-filling does not fire modifyText;
		// buttons do not exist yet at this point, and getButton would return null.
		addListeners();
		return area;
	}

	/**
	 * addListeners
	 */
	private void addListeners() 
	{
		connectionName.addModifyListener(this);
		host.addModifyListener(this);
		port.addModifyListener(this);
		id.addModifyListener(this);
		comboProtocol.addModifyListener(this);
	}

	/*(non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) 
	{
		// create OK and Cancel buttons by default
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		// OK stays disabled until modifyText enables it, even when the pre-filled values are
		// already valid.
		this.getButton(IDialogConstants.OK_ID).setEnabled(false);
	}


	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#getInitialSize()
	 */
	@Override
	protected Point getInitialSize() 
	{
		// Fixed starting size in pixels, width then height.
		return new Point(459, 377);
	}

	/*(non-Javadoc)
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	@Override
	public void modifyText(ModifyEvent e) 
	{
		try
		{
			String errorMessage = null;

			// The source widget is matched by identity, so each branch updates only the one
			// controller field that changed.
			if (e.widget == connectionName)
			{
				// Update the controller and validate input
				String connName = connectionName.getText();
				controller.setName(connName);
				errorMessage = controller.validateInput();
			}
			else if (e.widget == host)
			{
				// Update the controller and validate input
				String hostName = host.getText();
				controller.setHost(hostName);
				errorMessage = controller.validateInput();
			}
			else if (e.widget == port)
			{
				// Update the controller and validate input
				controller.setPort(port.getText());
				errorMessage = controller.validateInput();
			}
			else if (e.widget == id)
			{
				// Update the controller and validate input
				controller.setUserId(id.getText());
				errorMessage = controller.validateInput();
			}
			else if (e.widget == comboProtocol)
			{
				// Update the controller and validate input
				controller.setSSLContextProtocol(comboProtocol.getText());
				errorMessage = controller.validateInput();
			}
			
			// Set error message
			setErrorMessage(errorMessage);
			
			// Enable OK button if errorMessage is null and connection name, host, and port are not empty
			getButton(IDialogConstants.OK_ID).setEnabled((errorMessage == null) && 
					!connectionName.getText().isEmpty() &&
					!host.getText().isEmpty() &&
					!port.getText().isEmpty());
		} 
		catch (Throwable e1)
		{
			// Catching Throwable keeps listener failures out of the SWT event loop; the error is
			// logged to both the Java logger and the Eclipse log, and nothing is shown to the
			// user.
			logger.throwing(this.getClass().getName(), "", e1);
			EclipseLogger.logError(e1);
		}
	}
}
