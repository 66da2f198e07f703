/*
 * A modal dialog that shows the given connection profile names in a multi-select list and lets the
 * user add one or more of them. The Add button stays disabled until something is selected, because
 * each selection change calls widgetSelected to update it. When Add is pressed, okPressed replaces
 * the stored names with just the selected ones, and getAddedProfileNames returns them. After
 * Cancel, it returns the same vector that was passed in.
 */
package com.ibm.ims.gw.ui.wizard;

import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.utilities.Utility;

import java.util.Arrays;
import java.util.Vector;
import java.util.logging.Logger;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

public class AddConnectionProfileDialog extends TitleAreaDialog implements SelectionListener{

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
    /**
     * Static, but each constructor reassigns it, so all instances share the logger of the most
     * recently built dialog.
     */
    private static Logger      logger    = null;
    /**
     * Created once when the class loads and shared by every instance of the dialog.
     */
    private static final Image IMAGE = Utility.getImageDescriptor("create_new_connection_profile_wizard_64.gif").createImage();

    // UI Controls
	private List connectionProfiles;

	// Variables
	private Vector<String> profileNames;


	/**
	 * @wbp.parser.constructor
	 */
	public AddConnectionProfileDialog(Shell parentShell, Vector<String> profileNames) {
		super(parentShell);

		logger = Logger.getLogger(this.getClass().getName());

		// Kept by reference. It fills the list and is only replaced by the selection when Add is
		// pressed.
		this.profileNames = profileNames;


		this.setHelpAvailable(false);
		setTitleImage(IMAGE);
	}

	@Override
	public void create() {
		super.create();
		// Called after super.create(), because the title area that shows the message only exists
		// once create has run.
		setMessage(GwMessages.getLabel().getString("TSW_ADD_CONN_INFORMATION_MSG")); //$NON-NLS-1$

	}


	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);

		Composite container = new Composite(area, SWT.NONE);

		// If any error occurs while building, it is logged and the partly built container is still
		// returned, so the dialog can open with no list.
		try {

			// BUILD CONTAINER
			container.setLayout(new FormLayout());
			container.setLayoutData(new GridData(GridData.FILL_BOTH));

			Composite composite = new Composite(container, SWT.NONE);
			composite.setLayout(new GridLayout(1, false));
			FormData fd_composite = new FormData();
			fd_composite.bottom = new FormAttachment(100);
			fd_composite.right = new FormAttachment(100);
			fd_composite.top = new FormAttachment(0);
			fd_composite.left = new FormAttachment(0);
			composite.setLayoutData(fd_composite);

			GridData gData = (new GridData(GridData.FILL_BOTH));
			gData.widthHint = 250;
			gData.heightHint = 100;

			connectionProfiles = new List(composite, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI);
			connectionProfiles.setLayoutData(gData);
			// Items are added in vector order, and duplicate names appear as separate rows.
			initializeAvailConnNames();

			connectionProfiles.addSelectionListener(this);
		} catch (Throwable e) {

			logger.throwing(this.getClass().getName(), "createDialogArea(Composite parent)", e);
			EclipseLogger.logError(e);
		}
		return container;
	}

	private void initializeAvailConnNames() {

		// With an empty vector the list stays empty, so nothing can be selected and Add never
		// becomes enabled.
		for (int i = 0; i < profileNames.size(); i++) {
			connectionProfiles.add(profileNames.get(i));
		}
	}


	@Override
	protected void createButtonsForButtonBar(Composite parent) {


		// Add is the default button and starts disabled, since the list opens with no selection.
		createButton(parent, IDialogConstants.OK_ID, GwMessages.getLabel().getString("TSW_ADD_CONN_ADD_BUTTON"),
				true).setEnabled(false);
		createButton(parent, IDialogConstants.CANCEL_ID,
				IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected Point getInitialSize() {
		return new Point(450, 300);
	}

	@Override
	protected void okPressed() {

		// Rebuilt from the current list selection before the dialog closes. After this, the
		// caller's original vector is no longer held.
		profileNames = new Vector<String>(Arrays.asList(connectionProfiles.getSelection()));
		super.okPressed();
	}

	public Vector<String> getAddedProfileNames(){
		return profileNames;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(GwMessages.getLabel().getString("TSW_ADD_CONN_SHELL_MSG"));
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// Enabled only when at least one item is selected. For example, if the user deselects the
		// last item, the count is 0 and Add turns off again.
		getButton(IDialogConstants.OK_ID).setEnabled(connectionProfiles.getSelectionCount() > 0);
	}
}
