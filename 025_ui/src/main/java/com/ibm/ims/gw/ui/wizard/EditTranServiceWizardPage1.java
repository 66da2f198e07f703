/*
 * Builds the wizard page that creates or edits a transaction service and pushes every edit into
 * the shared EditServiceController. The constructor records the names of existing services when a
 * new service is being created. createControl builds the form, pre-fills each field from the
 * controller, and only then attaches listeners. modifyText copies each changed field into the
 * controller. widgetSelected opens the transaction-selection dialog or the advanced
 * data-conversion dialog. After each event, page completion is recomputed from isValidName and
 * canFlipToNextPage.
 */
package com.ibm.ims.gw.ui.wizard;

import com.ibm.ims.gateway.rest.models.GatewayService;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.controllers.impl.ConnectionProfileController;
import com.ibm.ims.gw.controllers.impl.PropertiesController;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.EditServiceController;
import com.ibm.ims.gw.ui.controllers.SelectAdvancedMobileDataConversionOptionsController;
import com.ibm.ims.gw.ui.controllers.SelectTranMessagesController;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.utilities.Utility;
import com.ibm.ims.transaction.messages.walkers.MessageWalkerException;
import com.ibm.ims.transaction.model.InterfaceFieldNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * The page is its own modify, verify and selection listener, so each handler tells its sources
 * apart by comparing event.widget with the widget fields.
 */
public class EditTranServiceWizardPage1 extends WizardPage implements ModifyListener, VerifyListener, SelectionListener {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Static, yet reassigned by every constructor call; all instances share the one logger.
	 */
	private static Logger logger;

	/**
	 * Holds a single entry, so index 0 is the only selectable service type.
	 */
	private static final String[] serviceTypes = { GwMessages.getLabel().getString("TSW_SERVICE_TYPE_REST") }; //$NON-NLS-1$

	/**
	 * Texts written into column 0 of the message table to label the input row and the output row.
	 */
	private static final String INPUT = GwMessages.getLabel().getString("TSW_INPUT"); //$NON-NLS-1$
	private static final String OUTPUT = GwMessages.getLabel().getString("TSW_OUTPUT"); //$NON-NLS-1$

	/**
	 * Horizontal indent in pixels applied to the transaction code field and the two buttons beside
	 * it.
	 */
	private static final int MARGIN = 5;

	private Text serviceNameText;
	private Text tranCodeText;
	private Text textDatastoreOverride;
	private Text textTranCodeOverride;

	private Combo serviceTypeCombo;
	private Combo interactionCombo;
	private Combo comboConnection;

	private Table tranMsgTable;
	private Button btnBrowse;
	private Button advSettings;

	private EditServiceController esController;

	private SelectTranMessagesController selectMsgController;
	private PropertiesController propertiesController;
	private ConnectionProfileController profileController;

	private IGatewayWizard wizard;

	/**
	 * Names of services that already exist, used by serviceExists for the duplicate-name check; it
	 * is filled only when a new service is being created.
	 */
	private HashSet<String> existingNameMap;

	/**
	 * Colour of the asterisks that mark required fields.
	 */
	private static final Color RED = Display.getDefault().getSystemColor(SWT.COLOR_RED);

	/**
	 * Only stores its collaborators and sets the page title, description and image; the widgets
	 * are built later in createControl.
	 */
	public EditTranServiceWizardPage1(String title, String description, IGatewayWizard wizard,
			EditServiceController esController, SelectTranMessagesController selectMsgController,
			PropertiesController propertiesController, ConnectionProfileController profileController) {
		super(title);
		logger = Logger.getLogger(getClass().getName());
		setTitle(title);
		setDescription(description);
		setImageDescriptor(Utility.getImageDescriptor("create_new_service_profile_wizard_64.gif")); //$NON-NLS-1$

		this.esController = esController;
		this.selectMsgController = selectMsgController;
		this.propertiesController = propertiesController;
		this.profileController = profileController;
		this.wizard = wizard;

		// Existing names matter only for a new service, because isValidName skips the duplicate
		// check when an existing service is edited.
		if (!esController.editingExisting()) {
			try {
				List<String> existingNames;
				existingNames = esController.getServiceController().getServiceNames();
				initMap(existingNames);
			} catch (GatewayResourceException e) {
				// A GatewayResourceException with message code GMOSR0213I leaves an empty name set
				// instead of failing; any other code is handed to the wizard through
				// setInitException and logged.
				if (e.getMessageCode().equals("GMOSR0213I")) { //$NON-NLS-1$
					initMap(new ArrayList<String>());
				} else {
					wizard.setInitException(e);
					logger.throwing(getClass().getName(),
							"String title, String description, IGatewayWizard wizard, EditServiceController esController, SelectTranMessagesController selectMsgController, PropertiesController propertiesController, ConnectionProfileController profileController, GwServerNode serverNode", e); //$NON-NLS-1$
					EclipseLogger.logError(e);
				}
			}
		}

	}

	/**
	 * The whole build runs inside a catch of Throwable that only logs, so a failure part-way
	 * leaves a partly built page with no listeners attached.
	 */
	public void createControl(Composite parent) {
		try {

			IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
			helpSystem.setHelp(parent, "com.ibm.ims.gw.ui.edit_service"); //$NON-NLS-1$

			Composite container = new Composite(parent, SWT.NONE);
			container.setLayout(new FormLayout());
			FormData fd_composite = new FormData();
			fd_composite.bottom = new FormAttachment(100);
			fd_composite.right = new FormAttachment(100);
			fd_composite.top = new FormAttachment(0);
			fd_composite.left = new FormAttachment(0);
			container.setLayoutData(fd_composite);
			setControl(container);

			Composite composite = new Composite(container, SWT.NONE);
			// Four columns hold two label/field pairs per row; the message group below spans all
			// four.
			GridLayout gl_composite = new GridLayout(4, false);
			gl_composite.marginWidth = 0;
			composite.setLayout(gl_composite);

			FormData fd_composite1 = new FormData();
			fd_composite1.top = new FormAttachment(0);
			fd_composite1.left = new FormAttachment(0);
			fd_composite1.right = new FormAttachment(100);
			composite.setLayoutData(fd_composite1);

			// A two-column composite with no spacing puts the red asterisk directly before the
			// label text, marking the field as required.
			Composite composite1 = new Composite(composite, SWT.NONE);
			GridLayout gl_composite1 = new GridLayout(2, false);
			gl_composite1.horizontalSpacing = 0;
			gl_composite1.marginWidth = 2;
			composite1.setLayout(gl_composite1);

			Label reqLabel1 = new Label(composite1, SWT.NONE);
			reqLabel1.setText("*"); //$NON-NLS-1$
			reqLabel1.setForeground(RED);

			Label lblNewLabel = new Label(composite1, SWT.NONE);
			lblNewLabel.setText(GwMessages.getLabel().getString("TSW_SERVICE_NAME") //$NON-NLS-1$
					+ GwMessages.getColon().getString("COLON")); //$NON-NLS-1$

			serviceNameText = new Text(composite, SWT.BORDER);
			serviceNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			serviceNameText.setToolTipText(GwMessages.getDescription().getString("TSW_SERVICE_NAME_HOVERTEXT")); //$NON-NLS-1$
			String serviceName = esController.getServiceName();
			boolean editingExisting = esController.editingExisting();
			// The saved name is shown only when editing, and the field is then disabled so the
			// name cannot change; for a new service the field starts empty.
			if (serviceName != null && editingExisting) {
				serviceNameText.setText(serviceName);
			}
			serviceNameText.setEnabled(!editingExisting);

			Composite composite2 = new Composite(composite, SWT.NONE);
			GridLayout gl_composite2 = new GridLayout(2, false);
			gl_composite2.horizontalSpacing = 0;
			gl_composite2.marginWidth = 2;
			composite2.setLayout(gl_composite2);

			Label reqLabel2 = new Label(composite2, SWT.NONE);
			reqLabel2.setText("*"); //$NON-NLS-1$
			reqLabel2.setForeground(RED);

			Label lblNewLabel_1 = new Label(composite2, SWT.NONE);
			lblNewLabel_1.setText(GwMessages.getLabel().getString("TSW_SERVICE_TYPE") //$NON-NLS-1$
					+ GwMessages.getColon().getString("COLON")); //$NON-NLS-1$
			serviceTypeCombo = new Combo(composite, SWT.READ_ONLY);
			serviceTypeCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			serviceTypeCombo.setItems(serviceTypes);
			String serviceType = esController.getServiceType();
			// Only the type "ims-rest" preselects index 0; any other stored type leaves the combo
			// empty, which keeps canFlipToNextPage false.
			if (serviceType != null && serviceType.equals("ims-rest")) { //$NON-NLS-1$
				serviceTypeCombo.select(0);
			}

			Group tranMsgGrp = new Group(composite, SWT.NONE);
			GridLayout gl_grpGroup_1 = new GridLayout(1, false);
			gl_grpGroup_1.marginHeight = 0;
			gl_grpGroup_1.marginWidth = 0;
			gl_grpGroup_1.horizontalSpacing = 0;
			tranMsgGrp.setLayout(gl_grpGroup_1);
			tranMsgGrp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 4, 1));
			tranMsgGrp.setText(GwMessages.getLabel().getString("TSW_MSG_METADATA")); //$NON-NLS-1$

			Composite composite_2 = new Composite(tranMsgGrp, SWT.NONE);
			// Three columns: the label, the read-only transaction code and the Browse button; the
			// table then spans all three, and the Advanced button sits in the next row.
			GridLayout gl_composite_2 = new GridLayout(3, false);
			gl_composite_2.horizontalSpacing = 0;

			composite_2.setLayout(gl_composite_2);
			composite_2.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

			Composite composite3 = new Composite(composite_2, SWT.NONE);
			GridLayout gl_composite3 = new GridLayout(2, false);
			gl_composite3.horizontalSpacing = 0;
			gl_composite3.marginWidth = 2;
			composite3.setLayout(gl_composite3);

			Label reqLabel3 = new Label(composite3, SWT.NONE);
			reqLabel3.setText("*"); //$NON-NLS-1$
			reqLabel3.setForeground(RED);

			Label lblNewLabel_4 = new Label(composite3, SWT.NONE);
			lblNewLabel_4.setText(GwMessages.getLabel().getString("TSW_TRAN_CODE") //$NON-NLS-1$
					+ GwMessages.getColon().getString("COLON")); //$NON-NLS-1$

			// Read-only, so its text changes only through the controller or the Browse dialog.
			tranCodeText = new Text(composite_2, SWT.BORDER | SWT.READ_ONLY);
			GridData gd_text_2 = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
			gd_text_2.horizontalIndent = MARGIN;

			tranCodeText.setLayoutData(gd_text_2);

			String tranCode = esController.getResourceName();
			if (tranCode != null) {
				tranCodeText.setText(tranCode);
			}

			GridData gd_Browse = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
			gd_Browse.horizontalIndent = MARGIN;
			gd_Browse.widthHint = 100;

			btnBrowse = new Button(composite_2, SWT.NONE);
			btnBrowse.setLayoutData(gd_Browse);
			btnBrowse.setText(GwMessages.getLabel().getString("TSW_BROWSE_BUTTON")); //$NON-NLS-1$

			tranMsgTable = new Table(composite_2, SWT.BORDER | SWT.SINGLE);
			GridData gd_table0 = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1);
			gd_table0.heightHint = 76;
			tranMsgTable.setLayoutData(gd_table0);
			tranMsgTable.setHeaderVisible(true);
			tranMsgTable.setLinesVisible(true);

			TableColumn messageType = new TableColumn(tranMsgTable, SWT.NONE);
			messageType.setWidth(227);
			messageType.setText(GwMessages.getLabel().getString("TSW_MSG_TYPE")); //$NON-NLS-1$

			TableColumn messageName = new TableColumn(tranMsgTable, SWT.NONE);
			messageName.setWidth(315);
			messageName.setText(GwMessages.getLabel().getString("TSW_MSG_NAME")); //$NON-NLS-1$

			// Recomputes the column widths on every resize so the 1:3 split between the columns
			// holds.
			tranMsgTable.addControlListener(new ControlAdapter() {
				public void controlResized(ControlEvent e) {
					resizeTranMsgColumns();
				}
			});

			// A service that already has a transaction code gets its input and output message rows
			// filled from the controller.
			if (tranCode != null) {
				initServiceMessages();
			}

			GridData gd_Advanced = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
			gd_Advanced.horizontalIndent = MARGIN;
			gd_Advanced.widthHint = 100;

			advSettings = new Button(composite_2, SWT.NONE);
			advSettings.setLayoutData(gd_Advanced);
			advSettings.setText(GwMessages.getLabel().getString("IMS_NEWCW_ADVANCED_TAB_LBL")); //$NON-NLS-1$

			Composite composite4 = new Composite(composite, SWT.NONE);
			GridLayout gl_composite4 = new GridLayout(2, false);
			gl_composite4.horizontalSpacing = 0;
			gl_composite4.marginWidth = 2;
			composite4.setLayout(gl_composite4);

			Label reqLabel4 = new Label(composite4, SWT.NONE);
			reqLabel4.setText("*"); //$NON-NLS-1$
			reqLabel4.setForeground(RED);

			Label lblNewLabel_2 = new Label(composite4, SWT.NONE);
			lblNewLabel_2.setText(GwMessages.getLabel().getString("TSW_INTERACTION_PROPERTIES") //$NON-NLS-1$
					+ GwMessages.getColon().getString("COLON")); //$NON-NLS-1$

			interactionCombo = new Combo(composite, SWT.READ_ONLY);
			interactionCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			List<String> allProperties = getProperties();
			if (!allProperties.isEmpty()) {
				// Sorted before display. Because the combo is read-only, setText below selects the
				// saved property name only when it matches one of the items; otherwise the combo
				// stays empty.
				Collections.sort(allProperties);
				interactionCombo.setItems(allProperties.toArray(new String[0]));

				String myProperties = esController.getServicePropertyName();
				if (myProperties != null) {
					interactionCombo.setText(myProperties);
				}
			}

			Label labelDatastoreOverride = new Label(composite, SWT.NONE);
			labelDatastoreOverride.setText(GwMessages.getLabel().getString("TSW_DATASTORE_OVERRIDE") //$NON-NLS-1$
					+ GwMessages.getColon().getString("COLON")); //$NON-NLS-1$
			labelDatastoreOverride.setToolTipText(GwMessages.getDescription().getString("TSW_DATASTORE_OVERRIDE_HOVERTEXT")); //$NON-NLS-1$

			textDatastoreOverride = new Text(composite, SWT.BORDER);
			// Limits the datastore override to 8 characters; the same limit applies to the
			// transaction code override below.
			textDatastoreOverride.setTextLimit(8);
			textDatastoreOverride.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			textDatastoreOverride.setToolTipText(GwMessages.getDescription().getString("TSW_DATASTORE_OVERRIDE_HOVERTEXT")); //$NON-NLS-1$

			String datastoreOverride = esController.getDatastoreOverride();
			if (datastoreOverride != null) {
				textDatastoreOverride.setText(datastoreOverride);
			}

			Composite composite6 = new Composite(composite, SWT.NONE);
			GridLayout gl_composite6 = new GridLayout(2, false);
			gl_composite6.horizontalSpacing = 0;
			gl_composite6.marginWidth = 2;
			composite6.setLayout(gl_composite6);

			Label reqLabel6 = new Label(composite6, SWT.NONE);
			reqLabel6.setText("*"); //$NON-NLS-1$
			reqLabel6.setForeground(RED);

			Label labelConnection = new Label(composite6, SWT.NONE);
			labelConnection.setText(GwMessages.getLabel().getString("TSW_CONNECTION_PROFILE") //$NON-NLS-1$
					+ GwMessages.getColon().getString("COLON")); //$NON-NLS-1$

			comboConnection = new Combo(composite, SWT.READ_ONLY);
			comboConnection.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			// A failure of the profile lookup is handed to the wizard and leaves the combo empty,
			// so the remaining widgets are still built and the listeners attached.
			List<String> allConnections;
			try {
				allConnections = getAvailableConnections();
			} catch (GatewayResourceException e) {
				wizard.setInitException(e);
				EclipseLogger.logError(e);
				allConnections = new Vector<String>();
			}
			if (!allConnections.isEmpty()) {
				Collections.sort(allConnections);
				comboConnection.setItems(allConnections.toArray(new String[0]));

				String selectedConnection = esController.getServiceConnectionName();
				if (selectedConnection != null) {
					comboConnection.setText(selectedConnection);
				}
			}

			Composite composite5 = new Composite(composite, SWT.NONE);
			GridLayout gl_composite5 = new GridLayout(2, false);
			gl_composite5.horizontalSpacing = 0;
			gl_composite5.marginWidth = 2;
			composite5.setLayout(gl_composite5);

			Label labelTranCode = new Label(composite5, SWT.NONE);
			labelTranCode.setText(GwMessages.getLabel().getString("TSW_TRANCODE_OVERRIDE") //$NON-NLS-1$
					+ GwMessages.getColon().getString("COLON")); //$NON-NLS-1$
			labelTranCode.setToolTipText(GwMessages.getDescription().getString("TSW_TRANCODE_OVERRIDE_HOVERTEXT")); //$NON-NLS-1$

			textTranCodeOverride = new Text(composite, SWT.BORDER);
			textTranCodeOverride.setTextLimit(8);
			textTranCodeOverride.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
			textTranCodeOverride.setToolTipText(GwMessages.getDescription().getString("TSW_TRANCODE_OVERRIDE_HOVERTEXT")); //$NON-NLS-1$

			// With no saved override, the override field starts as a copy of the transaction code.
			String trancodeOverride = esController.getTrancodeOverride();
			if (trancodeOverride != null) {
				textTranCodeOverride.setText(trancodeOverride);
			} else if (tranCode != null) {
				textTranCodeOverride.setText(tranCode);
			}

			// Sizes the columns once up front, since no resize event may arrive before the page is
			// shown.
			resizeTranMsgColumns();

			// Listeners are attached only after every field is pre-filled, so the setText calls
			// above do not trigger modifyText or the page-complete check.
			addListeners();

			esController.populateInterface();
		} catch (Throwable e) {
			EclipseLogger.logError(e);
		}

	}

	/**
	 * Splits the client width into (column count + 2) parts: with two columns that is four parts,
	 * one for the type and three for the name. For example, a width of 402 gives 100 and 300, and
	 * integer division drops the remainder. Columns past index 1 keep their width.
	 */
	private void resizeTranMsgColumns() {
		Rectangle area = tranMsgTable.getClientArea();
		TableColumn[] tableColumns = tranMsgTable.getColumns();
		for (int i = 0; i < tableColumns.length; i++) {
			if (i == 0) {
				tableColumns[i].setWidth(area.width / (tableColumns.length + 2));
			} else if (i == 1) {
				tableColumns[i].setWidth((area.width / (tableColumns.length + 2)) * 3);
			}
		}
	}

	/**
	 * Both override fields get a verify listener, so typed lowercase letters are uppercased before
	 * the modify listener stores the value. serviceTypeCombo gets no listener; its value is only
	 * read in canFlipToNextPage.
	 */
	private void addListeners() {
		serviceNameText.addModifyListener(this);
		tranCodeText.addModifyListener(this);
		textTranCodeOverride.addVerifyListener(this);
		interactionCombo.addModifyListener(this);
		textTranCodeOverride.addModifyListener(this);
		textDatastoreOverride.addModifyListener(this);
		textDatastoreOverride.addVerifyListener(this);
		comboConnection.addModifyListener(this);
		btnBrowse.addSelectionListener(this);
		advSettings.addSelectionListener(this);
	}

	/**
	 * Copies the property names into a new list. On a GatewayResourceException it logs the error
	 * and returns whatever was gathered, possibly nothing, which leaves the interaction combo
	 * empty.
	 */
	private List<String> getProperties() {
		ArrayList<String> retVal = new ArrayList<String>();

		try {
			Iterator<String> iter = propertiesController.getPropertyNameStrings().iterator();
			while (iter.hasNext()) {
				retVal.add(iter.next());
			}
		} catch (GatewayResourceException e) {
			logger.throwing(getClass().getName(), "", e); //$NON-NLS-1$
			EclipseLogger.logError(e);

		}

		return retVal;
	}

	/**
	 * Writes the trimmed value of the changed widget into the controller. For the transaction
	 * code, the override and the datastore override, an empty value is ignored and the controller
	 * keeps its earlier value. The combo values are always written, and a connection change
	 * replaces the whole connection list with the one selected name.
	 */
	public void modifyText(ModifyEvent event) {
		try {
			if (logger.isLoggable(Level.FINER)) {
				logger.entering(getClass().getName(), "modifyText(VerifyEvent event)", event); //$NON-NLS-1$
			}

			if (event.widget == tranCodeText) {
				String tranCode = tranCodeText.getText().trim();
				if (tranCode != null && !tranCode.isEmpty()) {
					esController.setResourceName(tranCode);
				}

			} else if (event.widget == interactionCombo) {
				String propertiesName = interactionCombo.getText().trim();
				if (propertiesName != null) {
					esController.setServicePropertyName(propertiesName);
				}

			} else if (event.widget == comboConnection) {
				String connectionName = comboConnection.getText().trim();

				if (connectionName != null) {
					esController.clearConnection();
					esController.addConnection(connectionName);
				}

			} else if (event.widget == textTranCodeOverride) {
				String tranCodeOverride = textTranCodeOverride.getText().trim();
				if (tranCodeOverride != null && !tranCodeOverride.isEmpty()) {
					esController.setTrancodeOverride(tranCodeOverride);

					// Besides storing the override, it becomes the default value of the
					// transaction code field in the service interface, and the service is marked
					// as edited.
					InterfaceFieldNode trcdNode = esController.getTrancodeInterfaceNode();
					trcdNode.getInterfaceField().setDefaultValue(tranCodeOverride);

					esController.setEditedTrue();
				}

			} else if (event.widget == textDatastoreOverride) {
				String datastoreOverride = textDatastoreOverride.getText().trim();
				if (datastoreOverride != null && !datastoreOverride.isEmpty()) {
					esController.setDatastoreOverride(datastoreOverride);
				}

			}

			// isValidName runs first because it sets or clears the page error message, which
			// canFlipToNextPage then reads; when the name is invalid, the second check is skipped.
			setPageComplete(isValidName() && canFlipToNextPage());

		} catch (Throwable e) {
			EclipseLogger.logError(e);
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(), "modifyText(VerifyEvent event)"); //$NON-NLS-1$
		}

	}

	/**
	 * Uppercases text only when the typed key is a lowercase letter a to z. Text whose event
	 * character is not such a letter, such as a paste or a setText call, passes through unchanged.
	 */
	public void verifyText(VerifyEvent event) {
		try {
			if (event.character >= 'a' && event.character <= 'z') {
				event.text = event.text.toUpperCase();
			}

		} catch (Throwable e) {
			logger.throwing(getClass().getName(), "verifyText(VerifyEvent event)", e); //$NON-NLS-1$
			EclipseLogger.logError(e);
		}

	}

	/**
	 * Default selection, such as Enter on a button, is deliberately ignored.
	 */
	public void widgetDefaultSelected(SelectionEvent event) {
	}

	public void widgetSelected(SelectionEvent event) {
		try {
			if (event.widget == btnBrowse) {
				// keep original values

				String tranCode = selectMsgController.getSelectedTrancode();
				String inputMsg = selectMsgController.getSelectedInputMsgName();
				String outputMsg = selectMsgController.getSelectedOutputMsgName();

				Shell activeShell = Display.getDefault().getActiveShell();

				SelectTransactionDialog selTranDialog = new SelectTransactionDialog(activeShell, selectMsgController,
						esController.getTranMsgController());
				if (selTranDialog.open() == Window.OK) {
					// On OK the table, the transaction code, the override and the controller are
					// refreshed from the new selection.
					updateTrancodeInWidgets();
				} else {
					// restore original values

					selectMsgController.setSelectedTrancode(tranCode);
					selectMsgController.setSelectedInputMsgName(inputMsg);
					selectMsgController.setSelectedOutputMsgName(outputMsg);
				}

			}

			if (event.widget == advSettings) {
				GatewayService gwService = esController.getGwService();
				// The dialog edits a fresh copy of the conversion options, so a cancel leaves the
				// service untouched; only on OK are the options copied back and the service marked
				// as edited.
				GatewayService gwServiceModel = new GatewayService();
				initMobileDataConvOptions(gwService, gwServiceModel);
				SelectAdvancedMobileDataConversionOptionsController selectAdvMobDataConvOpController = 
						new SelectAdvancedMobileDataConversionOptionsController(gwServiceModel);

				Shell activeShell = Display.getDefault().getActiveShell();

				SelectAdvancedMobileDataConversionOptionsDialog selAdvDialog = 
						new SelectAdvancedMobileDataConversionOptionsDialog(activeShell, selectAdvMobDataConvOpController);

				if (selAdvDialog.open() == Window.OK) {
					esController.setEditedTrue();
					initMobileDataConvOptions(gwServiceModel, gwService);
				}

			}

			// Recomputed after either button, since the Browse dialog can change how many message
			// rows the table holds.
			setPageComplete(isValidName() && canFlipToNextPage());

		} catch (Throwable e) {
			logger.throwing(getClass().getName(), "widgetSelected(SelectionEvent event)", e); //$NON-NLS-1$
			EclipseLogger.logError(e);
		}
	}

	/**
	 * Copies the eight data-conversion options from source to target and is used in both
	 * directions around the advanced dialog. An option missing here would be silently dropped by
	 * the dialog.
	 */
	private void initMobileDataConvOptions(GatewayService source, GatewayService target) {
		target.setTrimOutputLeadingWhitespace(source.isTrimOutputLeadingWhitespace());
		target.setTrimOutputTrailingWhitespace(source.isTrimOutputTrailingWhitespace());
		target.setInitializeInputFields(source.isInitializeInputFields());
		target.setEnforceMinArrayOccurrence(source.isEnforceMinArrayOccurrence());
		target.setEscapeOutputControlCharacters(source.isEscapeOutputControlCharacters()); 
		target.setOmitOutputFieldsByValue(source.isOmitOutputFieldsByValue());
		target.setOmitOutputFieldsByValueByte(source.getOmitOutputFieldsByValueByte());
		target.setOmitOutputEmptyTags(source.isOmitOutputEmptyTags());
	}

	/**
	 * Copies the profile names into a Vector; a GatewayResourceException propagates to
	 * createControl, which records it and leaves the connection combo empty.
	 */
	private Vector<String> getAvailableConnections() throws GatewayResourceException {
		Vector<String> retVal = new Vector<String>();
		List<String> allConns = profileController.getProfileNames();
		for (int i = 0; i < allConns.size(); i++) {
			String connName = allConns.get(i);
			retVal.add(connName);
		}

		return retVal;
	}

	/**
	 * Rebuilds the message table from the dialog's selection, adding a row only for each non-null
	 * message name. A missing message leaves fewer than two rows, so canFlipToNextPage stays
	 * false.
	 */
	private void updateTrancodeInWidgets() throws MessageWalkerException, GatewayResourceException, JAXBException {

		tranMsgTable.removeAll();

		String tranCode = selectMsgController.getSelectedTrancode();
		// The modify listener is attached by now, so this setText also fires modifyText, which
		// stores a non-empty code as the resource name.
		tranCodeText.setText(tranCode);

		String inputMessage = selectMsgController.getSelectedInputMsgName();

		if (inputMessage != null) {
			TableItem inputMsg = new TableItem(tranMsgTable, SWT.NONE);
			inputMsg.setText(0, INPUT);
			inputMsg.setText(1, inputMessage);
		}

		String outputMessage = selectMsgController.getSelectedOutputMsgName();
		if (outputMessage != null) {
			TableItem outputMsg = new TableItem(tranMsgTable, SWT.NONE);
			outputMsg.setText(0, OUTPUT);
			outputMsg.setText(1, outputMessage);
		}

		updateController(tranCode, inputMessage, outputMessage);

		// Set after updateController; the modify event it fires stores the override, writes it as
		// the default of the transaction code interface field and marks the service as edited.
		textTranCodeOverride.setText(tranCode);

	}

	/**
	 * The chosen transaction code also becomes the override before the interface is repopulated.
	 * Any failure is only logged, so the widgets can show values the controller did not fully
	 * take.
	 */
	private void updateController(String tranCode, String inputMessage, String outputMessage) {
		try {
			esController.setResourceName(tranCode);
			esController.setTrancodeOverride(tranCode);
			esController.setInputMessageName(inputMessage);
			esController.setOutputMessageName(outputMessage);
			esController.populateInterface();

		} catch (Throwable e) {
			logger.throwing(getClass().getName(), "updateController(String tranCode, String inputMessage, String outputMessage)", e); //$NON-NLS-1$
			EclipseLogger.logError(e);
		}

	}

	/**
	 * Seeds the selection controller from the saved service, so the Browse dialog opens on the
	 * current choice and a cancel restores it. Unlike updateTrancodeInWidgets, it always adds both
	 * rows, even when a message name is null.
	 */
	private void initServiceMessages() {
		try {
			selectMsgController.setSelectedTrancode(esController.getResourceName());
			selectMsgController.setSelectedInputMsgName(esController.getInputMessageName());
			selectMsgController.setSelectedOutputMsgName(esController.getOutputMessageName());

			TableItem inMsg = new TableItem(tranMsgTable, SWT.NONE);
			inMsg.setText(0, INPUT);
			inMsg.setText(1, selectMsgController.getSelectedInputMsgName());

			TableItem outMsg = new TableItem(tranMsgTable, SWT.NONE);
			outMsg.setText(0, OUTPUT);
			outMsg.setText(1, selectMsgController.getSelectedOutputMsgName());

		} catch (Exception e) {
			wizard.setInitException(e);
			logger.throwing(getClass().getName(), "initProfileTable()", e); //$NON-NLS-1$
			EclipseLogger.logError(e);
		}
	}

	/**
	 * Requires no error message, a chosen service type, interaction properties and connection, and
	 * more than one table row, meaning both input and output messages. For example, a table
	 * holding only the input row gives a count of 1 and the result is false.
	 */
	public boolean canFlipToNextPage() {

		boolean nullErrorMsg = (getErrorMessage() == null);
		boolean serviceTypeEmpty = serviceTypeCombo.getText().isEmpty();
		boolean interactionComboEmpty = interactionCombo.getText().isEmpty();
		boolean msgsSelected = (tranMsgTable.getItemCount() > 1);
		boolean connectionComboEmpty = comboConnection.getText().isEmpty();

		boolean retVal = nullErrorMsg && !serviceTypeEmpty && !interactionComboEmpty && msgsSelected && !connectionComboEmpty;

		return retVal;
	}

	/**
	 * Checks only when the service has been edited and is new; otherwise it returns true and
	 * leaves the error message as it is. The trimmed name is rejected when empty, when it holds a
	 * space, or when it is already taken, in that order. For example, "my svc" gets the space
	 * error, the controller name is set to null, and the page is incomplete. A valid name is
	 * stored in the controller.
	 */
	private boolean isValidName() {
		boolean retVal = true; // until proven otherwise

		if (esController.isServiceEdited()) {

			if (!esController.editingExisting()) {
				String serviceName = serviceNameText.getText().trim();

				String errorMessage = null;

				if (serviceName != null && !serviceName.isEmpty()) {
					// test for spaces in serviceName
					if (serviceName.indexOf(" ") >= 0) { //$NON-NLS-1$
						errorMessage = GwMessages.getError().getString("TSW_SPACE_IN_NAME"); //$NON-NLS-1$
					} else {
						if (serviceExists(serviceName)) {
							errorMessage = GwMessages.getError().getString("TSW_DUPLICATE_NAME"); //$NON-NLS-1$
						}

					}

				} else {
					// error message for empty string
					errorMessage = GwMessages.getError().getString("TSW_MISSING_NAME"); //$NON-NLS-1$
				}

				if (errorMessage == null) {
					esController.setServiceName(serviceName);
				} else {
					esController.setServiceName(null);
					retVal = false;
				}
				// A null message clears any earlier error, which lets canFlipToNextPage succeed
				// again.
				setErrorMessage(errorMessage);
			}
		}

		return retVal;
	}

	/**
	 * Matching is exact and case-sensitive, so "Svc" does not collide with "svc".
	 */
	private boolean serviceExists(String serviceName) {

		return existingNameMap.contains(serviceName);

	}

	/**
	 * Building a set makes each lookup a hash probe, and duplicate names in the list collapse into
	 * a single entry.
	 */
	private void initMap(List<String> existingNames) {

		// save the existing service names in a set
		existingNameMap = new HashSet<String>(existingNames.size());
		for (int i = 0; i < existingNames.size(); i++) {
			String serviceName = existingNames.get(i);
			existingNameMap.add(serviceName);
		}

	}

}
