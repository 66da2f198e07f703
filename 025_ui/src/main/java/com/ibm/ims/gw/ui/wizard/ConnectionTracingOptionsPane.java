/*
 * Builds the tracing section of a connection wizard page and keeps an EditConnectionController in
 * step with it. The section has a disable-tracing checkbox, a trace directory with a browse
 * button, a trace file name, an append checkbox and a trace-level combo. The constructor lays out
 * the widgets and fills them, either from the controller when an existing connection is edited or
 * from defaults with tracing off. Only then does it register this pane as listener, so the initial
 * setText calls do not echo back into the controller. After that, each user change goes through
 * handleEvent, which writes the value to the controller and sets the parent page's error message.
 * The validateTraceFile flag records whether the trace file setting is acceptable and is exposed
 * through getValidateTraceFile.
 */
package com.ibm.ims.gw.ui.wizard;

import com.ibm.ims.connect.ApiProperties;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.EditConnectionController;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

public class ConnectionTracingOptionsPane extends Composite implements Listener
{
    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA (C) Copyright Example Vendor 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Widget handles are created once in the constructor and shared by enableTracingUI,
	 * handleEvent, initWidgets and the listener add/remove methods.
	 */
	private Button disableTracingCheckbox;
	private Label traceDirectoryLabel;
	private Text traceDirectoryText;
	private Button browseDirectoryButton;
	private Label traceFileLabel;
	private Text traceFileText;
	private Button appendCheckbox;
	private Group traceLevelGroup;
	private Combo traceLevelCombo;

	private ConnectionComposite parentDriverProvider;
	private static final String TRACE_FILE_APPEND_FALSE_PROPERTY_VALUE = "false";
	private static final String TRACE_FILE_APPEND_TRUE_PROPERTY_VALUE = "true";
	private static final String TRACE_LEVEL_TRACE_NONE_PROPERTY_VALUE = "0";
	/**
	 * Default file name, written to both the text field and the controller when a new connection
	 * is being created.
	 */
	private static final String CUI_NEWCW_DEFAULT_TRACE_FILE_NAME_UI_ = "IMS_GW_trace.txt";
	/**
	 * When true, the text fields get SWT.READ_ONLY, the browse button stays disabled, and
	 * handleEvent reverts checkbox clicks instead of updating the controller.
	 */
	private boolean isReadOnly = false;

	private WizardPage parentPage;
	private EditConnectionController ecController;
	/**
	 * True when tracing is off or the trace file name is non-empty, and false when tracing is on
	 * with an empty file name; set by the constructor, initWidgets, checkTraceFile and the disable
	 * branch of handleEvent.
	 */
	private boolean validateTraceFile;

	public ConnectionTracingOptionsPane(Composite parent, int style, ConnectionComposite parentDriverProvider,
			EditConnectionController ecController, WizardPage parentPage, boolean isReadOnly)
	{
		super(parent, style);
		this.parentDriverProvider = parentDriverProvider;
		this.parentPage = parentPage;
		this.ecController = ecController;

		Composite parentComposite = this;
		GridData gd;
		GridLayout layout;
		int additionalStyles;

		layout = new GridLayout();
		layout.numColumns = 3;
		parentComposite.setLayout(layout);

		this.isReadOnly = isReadOnly;
		// The style bit is OR-ed into the two Text widgets only; the checkboxes don't get it,
		// which is why handleEvent has to undo their toggles.
		if (isReadOnly) {
			additionalStyles = SWT.READ_ONLY;
		} else {
			additionalStyles = SWT.NONE;
		}

		//Disable tracing
		disableTracingCheckbox = new Button(parentComposite, SWT.CHECK);
		disableTracingCheckbox.setText(GwMessages.getLabel().getString(
				"CUI_NEWCW_DISABLE_TRACING_CHECKBOX_UI_"));

		// Starts checked; initWidgets unchecks it when the existing connection has an active trace
		// level.
		disableTracingCheckbox.setSelection(true);
		gd = new GridData();
		gd.horizontalAlignment = SWT.BEGINNING;
		gd.verticalAlignment = SWT.BEGINNING;
		gd.horizontalSpan = 3;
		disableTracingCheckbox.setLayoutData(gd);

		//Trace directory
		traceDirectoryLabel = new Label(parentComposite, SWT.NONE);
		traceDirectoryLabel.setText(GwMessages.getLabel().getString(
				"CUI_NEWCW_TRACE_DIRECTORY_LABEL_UI_")
				+ (GwMessages.getColon().getString("COLON"))); //$NON-NLS-1$
		gd = new GridData();
		gd.verticalAlignment = SWT.BEGINNING;
		traceDirectoryLabel.setLayoutData(gd);

		traceDirectoryText = new Text(parentComposite, SWT.BORDER | SWT.SINGLE | additionalStyles);
		gd = new GridData();
		gd.widthHint = 180;
		gd.horizontalAlignment = SWT.FILL;
		gd.verticalAlignment = SWT.BEGINNING;
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalSpan = 1;
		traceDirectoryText.setLayoutData(gd);
		// The directory can't be typed; it changes only through the browse dialog, initWidgets or
		// restoreDefaultSettings.
		traceDirectoryText.setEditable(false);

		browseDirectoryButton = new Button(parentComposite, SWT.PUSH);
		browseDirectoryButton.setText(GwMessages.getLabel().getString(
				"CUI_NEWCW_TRACE_DIRECTORY_BROWSE_BUTTON_UI_")); 
		browseDirectoryButton.setEnabled(!isReadOnly);
		gd = new GridData();
		gd.verticalAlignment = SWT.BEGINNING;
		gd.horizontalSpan = 1;
		browseDirectoryButton.setLayoutData(gd);

		//Trace file
		traceFileLabel = new Label(parentComposite, SWT.NONE);
		traceFileLabel.setText(GwMessages.getLabel().getString(
				"CUI_NEWCW_TRACE_FILE_LABEL_UI_")
				+ (GwMessages.getColon().getString("COLON"))); //$NON-NLS-1$
		gd = new GridData();
		gd.verticalAlignment = SWT.BEGINNING;
		traceFileLabel.setLayoutData(gd);

		traceFileText = new Text(parentComposite, SWT.BORDER | SWT.SINGLE | additionalStyles);
		gd = new GridData();
		gd.verticalAlignment = SWT.BEGINNING;
		gd.horizontalAlignment = SWT.FILL;
		gd.horizontalSpan = 1;
		traceFileText.setLayoutData(gd);
		traceFileText.setToolTipText(GwMessages.getDescription().getString(
				"CUI_NEWCW_FILENAME_HOVERTEXT"));

		//Append checkbox
		appendCheckbox = new Button(parentComposite, SWT.CHECK);
		appendCheckbox.setText(GwMessages.getLabel().getString("CUI_NEWCW_APPEND_CHECKBOX_UI_"));
		appendCheckbox.setToolTipText(GwMessages.getDescription().getString(
				"CUI_NEWCW_APPEND_HOVERTEXT"));
		gd = new GridData();
		gd.horizontalAlignment = SWT.BEGINNING;
		gd.verticalAlignment = SWT.BEGINNING;
		gd.horizontalSpan = 3;
		appendCheckbox.setLayoutData(gd);

		//Trace Levels group
		traceLevelGroup = new Group(parentComposite, SWT.NONE);
		layout = new GridLayout();
		layout.numColumns = 2;
		traceLevelGroup.setLayout(layout);
		traceLevelGroup.setText(GwMessages.getLabel().getString("CUI_NEWCW_TRACE_LEVELS_GROUPBOX_UI_"));
		// Starts disabled; enableTracingUI turns it on together with the other trace inputs.
		traceLevelGroup.setEnabled(false);
		gd = new GridData();
		gd.verticalAlignment = SWT.BEGINNING;
		gd.horizontalSpan = 2;
		traceLevelGroup.setLayoutData(gd);

		//Trace levels subpanel
		traceLevelCombo = new Combo(traceLevelGroup, SWT.READ_ONLY);
		traceLevelCombo.add(GwMessages.getLabel().getString("TRACE_LEVEL_ENTRY_EXIT"));
		traceLevelCombo.add(GwMessages.getLabel().getString("TRACE_LEVEL_EXCEPTION"));
		traceLevelCombo.add(GwMessages.getLabel().getString("TRACE_LEVEL_INTERNAL"));
		traceLevelCombo
				.setToolTipText(GwMessages.getDescription().getString("TRACELEVEL_HOVERTEXT"));
		gd = new GridData();
		gd.verticalAlignment = SWT.BEGINNING;
		gd.horizontalAlignment = SWT.FILL;
		gd.horizontalSpan = 1;
		traceLevelCombo.setLayoutData(gd);

		//init from the existing connection, or to defaults with tracing disabled
		if (ecController.editingExisting()) {
			initWidgets();
		} else {
			restoreDefaultSettings();
			enableTracingUI(false);
			validateTraceFile = true;
		}
		addListeners();

	}

	/**
	 * Switches all tracing inputs together; in read-only mode the browse button is skipped so it
	 * stays disabled.
	 */
	private void enableTracingUI(boolean enable)
	{
		traceDirectoryLabel.setEnabled(enable);
		traceDirectoryText.setEnabled(enable);
		traceFileLabel.setEnabled(enable);
		traceFileText.setEnabled(enable);
		appendCheckbox.setEnabled(enable);
		traceLevelGroup.setEnabled(enable);
		if (!isReadOnly) {
			browseDirectoryButton.setEnabled(enable);
		}
	}

	private void addListeners()
	{
		disableTracingCheckbox.addListener(SWT.Selection, this);
		traceDirectoryText.addListener(SWT.Modify, this);
		browseDirectoryButton.addListener(SWT.Selection, this);
		traceFileText.addListener(SWT.Modify, this);
		appendCheckbox.addListener(SWT.Selection, this);
		traceLevelCombo.addListener(SWT.Modify, this);
	}

	/**
	 * Mirror of addListeners: the same widgets and event types must be listed in both methods.
	 */
	private void removeListeners()
	{
		disableTracingCheckbox.removeListener(SWT.Selection, this);
		traceDirectoryText.removeListener(SWT.Modify, this);
		browseDirectoryButton.removeListener(SWT.Selection, this);
		traceFileText.removeListener(SWT.Modify, this);
		appendCheckbox.removeListener(SWT.Selection, this);
		traceLevelCombo.removeListener(SWT.Modify, this);
	}

	/**
	 * Returns the localized error text when the file field is empty, otherwise null, and sets
	 * validateTraceFile to match; null and "" both count as empty.
	 */
	private String checkTraceFile()
	{
		String errorMessage = null;
		String traceFile = traceFileText.getText();
		if (traceFile == null || traceFile.isEmpty()) {
			validateTraceFile = false;
			errorMessage = GwMessages.getError().getString("GCW_INVALID_TRACEFILE");
		} else {
			validateTraceFile = true;
		}

		return errorMessage;
	}

	public void handleEvent(Event event)
	{
		Widget source = event.widget;

		// The checkbox has already flipped when Selection arrives, so flipping it back restores
		// the shown state; nothing is written to the controller and the page message is left
		// untouched.
		if (isReadOnly) {
			//Revert the toggle so read-only checkboxes keep their state
			if (source == disableTracingCheckbox || source == appendCheckbox) {
				((Button) source).setSelection(!((Button) source).getSelection());
			}

		} else {
			String errorMessage = null;

			// When tracing is turned back on, the combo is set from the controller's stored level.
			// If the controller holds TRACE_LEVEL_EXCEPTION, index 1 is selected. Any unmatched
			// level, such as TRACE_LEVEL_NONE, selects index 0 and writes ENTRY_EXIT back so the
			// controller and combo agree. The file check then runs, because an empty file name now
			// matters.
			if (source == disableTracingCheckbox) {
				boolean disable = disableTracingCheckbox.getSelection();
				enableTracingUI(!disable);
				// Checking the box stores TRACE_LEVEL_NONE and marks the file check passed;
				// errorMessage stays null, so any page error is cleared below.
				if (disable) {
					ecController.setTraceLevel(ApiProperties.TRACE_LEVEL_NONE);
					validateTraceFile = true;
				} else {
					int traceLevelInt = ecController.getTraceLevel();
					if (traceLevelInt == ApiProperties.TRACE_LEVEL_ENTRY_EXIT.intValue()) {
						traceLevelCombo.select(0);
					} else if (traceLevelInt == ApiProperties.TRACE_LEVEL_EXCEPTION.intValue()) {
						traceLevelCombo.select(1);
					} else if (traceLevelInt == ApiProperties.TRACE_LEVEL_INTERNAL.intValue()) {
						traceLevelCombo.select(2);
					} else {
						traceLevelCombo.select(0);
						ecController.setTraceLevel(ApiProperties.TRACE_LEVEL_ENTRY_EXIT);
					}
					errorMessage = checkTraceFile();
				}

			} else if (source == browseDirectoryButton) {
				DirectoryDialog dialog = new DirectoryDialog(browseDirectoryButton.getShell(),
						SWT.OPEN);
				// Opens at the current directory; a cancelled dialog returns null and leaves both
				// the field and the controller unchanged.
				dialog.setFilterPath(traceDirectoryText.getText().trim());
				String directory = dialog.open();
				if (directory != null) {
					traceDirectoryText.setText(directory);
					ecController.setTraceDirectory(directory);
				}

			} else if (source == traceFileText) {
				// The file name is stored even when empty; the page error and validateTraceFile
				// report the problem instead of blocking the value.
				errorMessage = checkTraceFile();
				ecController.setTraceFile(traceFileText.getText());

			} else if (source == appendCheckbox) {
				// Append and level changes also rerun the file check, so the page error always
				// reflects the current file name.
				errorMessage = checkTraceFile();
				ecController.setTraceAppend(appendCheckbox.getSelection());

			} else if (source == traceLevelCombo) {
				errorMessage = checkTraceFile();
				String traceLevel = traceLevelCombo.getText();
				// The level is recovered by comparing the shown text with the same localized
				// labels added to the combo; text that matches none leaves the controller's level
				// unchanged.
				if (traceLevel
						.equals(GwMessages.getLabel().getString("TRACE_LEVEL_ENTRY_EXIT"))) {
					ecController.setTraceLevel(ApiProperties.TRACE_LEVEL_ENTRY_EXIT);
				} else if (traceLevel.equals(GwMessages.getLabel()
						.getString("TRACE_LEVEL_EXCEPTION"))) {
					ecController.setTraceLevel(ApiProperties.TRACE_LEVEL_EXCEPTION);
				} else if (traceLevel.equals(GwMessages.getLabel().getString(
						"TRACE_LEVEL_INTERNAL"))) {
					ecController.setTraceLevel(ApiProperties.TRACE_LEVEL_INTERNAL);
				}
			}
			// A null message clears the page error, so each handled event either shows the latest
			// error or removes it.
			parentPage.setErrorMessage(errorMessage);
		}
	}

	/**
	 * The constructor calls this before listeners are attached; calling it later lets the setText
	 * calls below fire Modify events into handleEvent.
	 */
	public void initWidgets()
	{
		int traceLevel = ecController.getTraceLevel();
		String traceFile = ecController.getTraceFile();
		// NONE, DEFAULT_TRACE_LEVEL and a raw 0 all count as tracing off. With tracing on, an
		// empty stored file name marks the check failed, though no error message is shown here.
		if (traceLevel == ApiProperties.TRACE_LEVEL_NONE.intValue()
				|| traceLevel == ApiProperties.DEFAULT_TRACE_LEVEL.intValue() || traceLevel == 0) {
			disableTracingCheckbox.setSelection(true);
			enableTracingUI(false);
			validateTraceFile = true;
		} else {
			disableTracingCheckbox.setSelection(false);
			enableTracingUI(true);
			if (traceFile == null || traceFile.isEmpty()) {
				validateTraceFile = false;
			} else {
				validateTraceFile = true;
			}
		}

		String traceDirectory = ecController.getTraceDirectory();
		if (traceDirectory == null || traceDirectory.isEmpty()) {
			// Fallback used only for display; it is not written back to the controller.
			traceDirectory = "C:\\";
		}
		boolean traceAppend = ecController.getTraceAppend();

		traceDirectoryText.setText(traceDirectory);
		// Null becomes "" because SWT's Text.setText rejects null.
		traceFileText.setText(traceFile == null ? "" : traceFile);

		if (traceAppend) {
			appendCheckbox.setSelection(true);
		} else {
			appendCheckbox.setSelection(false);
		}

		// Only the three known levels set the combo text; for a disabled level the combo keeps its
		// current text.
		if (traceLevel == ApiProperties.TRACE_LEVEL_ENTRY_EXIT.intValue()) {
			traceLevelCombo.setText(GwMessages.getLabel().getString("TRACE_LEVEL_ENTRY_EXIT"));
		} else if (traceLevel == ApiProperties.TRACE_LEVEL_EXCEPTION.intValue()) {
			traceLevelCombo.setText(GwMessages.getLabel().getString("TRACE_LEVEL_EXCEPTION"));
		} else if (traceLevel == ApiProperties.TRACE_LEVEL_INTERNAL.intValue()) {
			traceLevelCombo.setText(GwMessages.getLabel().getString("TRACE_LEVEL_INTERNAL"));
		}
	}

	/**
	 * Returns the last result of the trace file check, which is true whenever tracing is off.
	 */
	public boolean getValidateTraceFile()
	{
		return validateTraceFile;
	}

	/**
	 * Writes each default to both the widget and the controller directly, because no Modify
	 * listeners are registered yet to carry the value across.
	 */
	private void restoreDefaultSettings()
	{
		traceDirectoryText.setText(System.getProperty("user.home"));
		ecController.setTraceDirectory(System.getProperty("user.home"));
		traceFileText.setText(CUI_NEWCW_DEFAULT_TRACE_FILE_NAME_UI_);
		ecController.setTraceFile(CUI_NEWCW_DEFAULT_TRACE_FILE_NAME_UI_);
	}

	/**
	 * Overrides the widget dispose routine to remove the event listeners
	 * before the widget is disposed.
	 */
	@Override
	public void dispose()
	{
		removeListeners();
		super.dispose();
	}
}
