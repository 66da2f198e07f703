/*
 * Preference page that lets the user edit the gateway connect and read timeouts as two text fields
 * with a milliseconds unit label. createContents loads each value from the plug-in preference
 * store into an Integer cache and into its field. Every edit goes through modifyText and
 * doValidation, which reparse the edited field into its cache and flag a bad entry with an error
 * message and an icon. Apply and OK write the cached numbers, not the field text, back to the
 * store and then push them onto each admin connection held by the navigation controller.
 */
package com.ibm.ims.gw.ui.preferences;

import com.ibm.im.ims.transaction.model.utilities.TransactionModelPlugin;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.metadata.connection.AdminConnection;
import com.ibm.ims.gw.preferences.GatewayPreferenceConstants;
import com.ibm.ims.gw.ui.controllers.GwNavController;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class GatewayPreferences extends PreferencePage implements IWorkbenchPreferencePage, GatewayPreferenceConstants,
		ModifyListener {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * The constructor hands this store to the page, so defaults and stored values come from the
	 * same plug-in store.
	 */
	private IPreferenceStore store = TransactionModelPlugin.getDefault().getPreferenceStore();

	private Text connectTimeout = null;
	private Text readTimeout = null;

	private FieldDecorationRegistry decorationRegistry;
	private FieldDecoration errorFieldDecoration = null;
	private ControlDecoration connectTimeoutDecoration = null;
	private ControlDecoration readTimeoutDecoration = null;
	
	/**
	 * These hold the last successfully parsed timeouts, and they are what Apply and OK save. A
	 * field holding non-numeric text leaves its cache at the previous number.
	 */
	private Integer connectionTimeoutValue = Integer.valueOf(0);
	private Integer readTimeoutValue = Integer.valueOf(0);
	
	
	public GatewayPreferences() {
		this.setPreferenceStore(store);

		// The error image is fetched once here and reused for both field decorations.
		decorationRegistry = FieldDecorationRegistry.getDefault();
		errorFieldDecoration = decorationRegistry.getFieldDecoration(FieldDecorationRegistry.DEC_ERROR);
	}

	protected Control createContents(Composite parent) {
		Composite gatewayPreferencesPage = new Composite(parent, SWT.NONE);
		GatewayPreferencesUtil.setGridLayout(gatewayPreferencesPage, 1, 5, 5, true, true);

		Group gatewayConnectionGroup = new Group(gatewayPreferencesPage, SWT.NONE);
		gatewayConnectionGroup.setText(GwMessages.getLabel().getString("GATEWAY_CONNECTION_PREFERENCES")); //$NON-NLS-1$
		// Three columns hold, per row, the leading label, the text field and the unit label that
		// createText adds.
		Integer cols = 3;
		Integer marginHeight = 10;
		Integer marginWidth = 10;
		GatewayPreferencesUtil.setGridLayout(gatewayConnectionGroup, cols, marginHeight, marginWidth, false, true);
			
		// A stored value that does not parse falls back to the store default. If the default does
		// not parse either, the exception leaves createContents.
		try {
			connectionTimeoutValue = Integer.valueOf(store.getString("com.ibm.ims.gw.GATEWAY_CONNECT_TIMEOUT")); //$NON-NLS-1$
		} catch (NumberFormatException e) {
			connectionTimeoutValue = Integer.valueOf(store.getDefaultString("com.ibm.ims.gw.GATEWAY_CONNECT_TIMEOUT")); //$NON-NLS-1$
		}
		// The indent equals the widest registered decoration, which leaves room for the error icon
		// at the field's top-left. The -1 width hint leaves the width to the layout.
		connectTimeout = GatewayPreferencesUtil.createText(gatewayConnectionGroup,
				                                      GwMessages.getLabel().getString("GATEWAY_CONNECT_TIMEOUT"), //$NON-NLS-1$
				                                      GwMessages.getDescription().getString("GATEWAY_CONNECT_TIMEOUT"), //$NON-NLS-1$
				                                      GwMessages.getLabel().getString("UNIT_MILLISECONDS"), //$NON-NLS-1$
				                                      connectionTimeoutValue.toString(), this, decorationRegistry.getMaximumDecorationWidth(), -1);

		connectTimeoutDecoration = new ControlDecoration(connectTimeout, SWT.TOP | SWT.LEFT);
		connectTimeoutDecoration.setImage(errorFieldDecoration.getImage());
		connectTimeoutDecoration.hide();
		
		try {
			readTimeoutValue = Integer.valueOf(store.getString("com.ibm.ims.gw.GATEWAY_READ_TIMEOUT")); //$NON-NLS-1$
		} catch (NumberFormatException e) {
			readTimeoutValue = Integer.valueOf(store.getDefaultString("com.ibm.ims.gw.GATEWAY_READ_TIMEOUT")); //$NON-NLS-1$
		}

		
		readTimeout = GatewayPreferencesUtil.createText(gatewayConnectionGroup,
							GwMessages.getLabel().getString("GATEWAY_READ_TIMEOUT"), //$NON-NLS-1$
							GwMessages.getDescription().getString("GATEWAY_READ_TIMEOUT"), //$NON-NLS-1$
							GwMessages.getLabel().getString("UNIT_MILLISECONDS"), //$NON-NLS-1$
							readTimeoutValue.toString(), this, decorationRegistry.getMaximumDecorationWidth(), -1);

		readTimeoutDecoration = new ControlDecoration(readTimeout, SWT.TOP | SWT.LEFT);
		readTimeoutDecoration.setImage(errorFieldDecoration.getImage());
		readTimeoutDecoration.hide();

		return gatewayPreferencesPage;
	}

	public void init(IWorkbench workbench) {
	}

	public void modifyText(ModifyEvent event) {
		Object source = event.getSource();
		// The page is valid only when the edited field passes and both cached values are
		// non-negative. The field not being edited is judged by its cached value rather than its
		// text. Example: after the read field is set to -5 its cache holds -5, so later valid
		// edits to the connect field still leave the page invalid.
		setValid(doValidation(source) && connectionTimeoutValue.intValue() >= 0 && readTimeoutValue.intValue() >= 0);
	}

	protected boolean doValidation(Object source) {

		boolean isValid = true;
		// Clearing the message and hiding both icons first means only the field just edited can
		// show an error afterwards.
		setErrorMessage(null);

		connectTimeoutDecoration.hide();
		readTimeoutDecoration.hide();

		// Validate connectTimeout and readTimeout
		if (source == connectTimeout) {
			try {
				// The cache is updated before the sign check, so a negative number is kept and
				// also fails the non-negative test in modifyText. Text such as "12a" or an empty
				// field throws and leaves the cache unchanged.
				connectionTimeoutValue = Integer.valueOf(connectTimeout.getText()); 
				if (connectionTimeoutValue.intValue() < 0) {
					setErrorMessage(GwMessages.getError().getString("INVALID_CONNECT_TIMEOUT_VALUE")); //$NON-NLS-1$
					connectTimeoutDecoration.show();
					isValid = false;
				}
			} catch (NumberFormatException e) {
				setErrorMessage(GwMessages.getError().getString("INVALID_CONNECT_TIMEOUT_VALUE")); //$NON-NLS-1$
				connectTimeoutDecoration.show();
				isValid = false;
			}

		} else if (source == readTimeout) {
			try {
				readTimeoutValue = Integer.valueOf(readTimeout.getText());
				if (readTimeoutValue.intValue() < 0) {
					setErrorMessage(GwMessages.getError().getString("INVALID_READ_TIMEOUT_VALUE")); //$NON-NLS-1$
					readTimeoutDecoration.show();
					isValid = false;
				}
			} catch (NumberFormatException e) {
				setErrorMessage(GwMessages.getError().getString("INVALID_READ_TIMEOUT_VALUE")); //$NON-NLS-1$
				readTimeoutDecoration.show();
				isValid = false;
			}
		}

		return isValid;
	}

	protected void performDefaults() {
		// setText fires the modify listener, so modifyText reparses each default and updates the
		// cached values that Apply and OK later save.
		connectTimeout.setText(store.getDefaultString("com.ibm.ims.gw.GATEWAY_CONNECT_TIMEOUT")); //$NON-NLS-1$
		readTimeout.setText(store.getDefaultString("com.ibm.ims.gw.GATEWAY_READ_TIMEOUT")); //$NON-NLS-1$

		super.performDefaults();
	}

	protected void performApply() {

		store.setValue("com.ibm.ims.gw.GATEWAY_CONNECT_TIMEOUT", connectionTimeoutValue); //$NON-NLS-1$
		store.setValue("com.ibm.ims.gw.GATEWAY_READ_TIMEOUT", readTimeoutValue); //$NON-NLS-1$
		// Existing connections receive the new timeouts as well as the store.
		updateGatewayConnections();
		
		super.performApply();
	}

	public boolean performOk() {
		store.setValue("com.ibm.ims.gw.GATEWAY_CONNECT_TIMEOUT", connectionTimeoutValue); //$NON-NLS-1$
		store.setValue("com.ibm.ims.gw.GATEWAY_READ_TIMEOUT", readTimeoutValue); //$NON-NLS-1$

		updateGatewayConnections();

		return super.performOk();
	}
	
	private void updateGatewayConnections() {
		// Every admin connection in the controller's list is given both cached timeouts; an empty
		// list changes nothing.
		for (AdminConnection conn : GwNavController.getSingletonInstance().getAdminConnList()) {
			conn.setConnectTimeout(connectionTimeoutValue);
			conn.setReadTimeout(readTimeoutValue);
		}	
	}
}
