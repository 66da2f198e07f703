/*
 * Modal status dialog that collects a project name. The body it builds depends on the tranExists
 * flag. createDialogArea reads that flag once while laying out, so callers must set it through
 * setTranExists before opening the dialog. In one layout only a description is shown. In the
 * other, a text field pre-filled with a default name feeds modifyText, which trims the input,
 * records an ERROR or OK status and then re-evaluates the OK button through validateInput. After
 * the dialog closes, callers read the result through getProjectName.
 */
package com.ibm.ims.gw.ui.dialog;

import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.ims.gw.ui.GatewayUIPlugin;

import java.io.File;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DownloadGwTranDialog extends StatusDialog implements ModifyListener, SelectionListener
{

    private Composite compContents;
    private Text textProjectName;
    private Button okButton;

    private String projectName;
    private IResource workspaceFolder;
    private boolean tranExists;

    public DownloadGwTranDialog(Shell parentShell)
    {
        super(parentShell);
        // OR-ing APPLICATION_MODAL into the inherited style keeps the default style bits and also
        // blocks input to the application's other windows until this dialog closes.
        this.setShellStyle(
                this.getShellStyle() | SWT.APPLICATION_MODAL);
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        // retVal stays null if building the body throws; the exception is only logged, so the
        // dialog opens without its content instead of failing.
        Control retVal = null;
        try
        {
            retVal = createDialogAreaBody(parent);
        } catch (Exception e)
        {
            EclipseLogger.logError(e);
        }
        return retVal;
    }

    private Control createDialogAreaBody(Composite parent) throws Exception
    {
        // INHERIT_FORCE makes every child created below take the parent's background.
        parent.setBackgroundMode(SWT.INHERIT_FORCE);
        // The superclass builds the standard dialog-area composite; its layout is then replaced by
        // a single gap-free column that compContents fills.
        Composite compDialogArea = (Composite) super.createDialogArea(parent);
        GridLayout gl_compDialogArea = new GridLayout(1, false);
        gl_compDialogArea.horizontalSpacing = 0;
        gl_compDialogArea.verticalSpacing = 0;
        gl_compDialogArea.marginHeight = 0;
        compDialogArea.setLayout(gl_compDialogArea);

        compContents = new Composite(compDialogArea, SWT.NONE);
        // Three columns: the description spans all three, while the label and the text field take
        // one each on their row.
        GridLayout gl_compContents = new GridLayout(3, false);
        gl_compContents.marginTop = 5;
        gl_compContents.verticalSpacing = 10;
        compContents.setLayout(gl_compContents);
        compContents.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

        // When tranExists is true only a label is built, so textProjectName stays null, modifyText
        // never runs, and projectName keeps whatever setProjectName gave it.
        if (tranExists) {
            Label description = new Label(compContents, SWT.NONE);
            description.setText(TranMessages.getLabel().getString("DL_TRAN_DLG_NO_TRAN_DESCR"));
            GridData gd_description = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
            gd_description.widthHint = 500; // Try to maintain a reasonable width for the
                                            // dialog
            description.setLayoutData(gd_description);
        } else {
            Label description = new Label(compContents, SWT.NONE);
            description.setText(TranMessages.getLabel().getString("DL_TRAN_DLG_TRAN_DESCR"));
            GridData gd_description = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
            gd_description.widthHint = 500; // Try to maintain a reasonable width for the
                                            // dialog
            description.setLayoutData(gd_description);

            Label lblFileName = new Label(compContents, SWT.NONE);
            lblFileName.setText(TranMessages.getLabel().getString("DL_TRAN_DLG_FILE") + TranMessages.getColon().getString("COLON"));

            textProjectName = new Text(compContents, SWT.BORDER);

            // The default is stored in projectName before setText, so the field has a usable value
            // even if never edited; this replaces any value passed earlier to setProjectName.
            projectName = "MyzCEETrans";

            textProjectName.setText(projectName);
            // The listener is added after the initial setText, so filling in the default triggers
            // no validation; the first check happens on the first edit.
            textProjectName.addModifyListener(this);
            GridData gd_textFileName = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
            gd_textFileName.widthHint = 400;
            textProjectName.setLayoutData(gd_textFileName);
        }

        return compDialogArea;
    }

    /**
     * OK is enabled only when the name is non-null and non-empty and the current status is OK; for
     * example, clearing the field gives "" after trimming, which passes the status check but still
     * disables OK.
     */
    private void validateInput()
    {
        IStatus status = getStatus();
        boolean projectNameValid = (projectName != null && !projectName.isEmpty());
        okButton.setEnabled(projectNameValid && status.isOK());
    }

    /**
     * <p>
     * Create the buttons for this Dialog.
     * </p>
     * <p>
     * The buttons used by this Dialog implemented are "OK" and "Cancel".
     * </p>
     *
     * @param parent
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL,
            false);
        okButton = getButton(IDialogConstants.OK_ID);
        // OK starts enabled because the field is pre-filled with a non-empty default; it is
        // re-evaluated only after an edit.
        okButton.setEnabled(true);
    }


    /**
     * Configures the Shell with a title.
     *
     * @param newshell Shell The shell for which this Dialog is to be placed upon.
     */
    @Override
    protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);
        newShell.setText(TranMessages.getLabel().getString("DL_TRAN_DLG_TITLE"));

    }

    /**
     * Perform the OK processing: refresh the workspace folder, if any, and close the dialog.
     */

    @Override
    protected void okPressed()
    {
        try
        {
            if (workspaceFolder != null) {
                // Resource File Created In Workspace -- So
                // Refresh The Workspace
                workspaceFolder.refreshLocal(IResource.DEPTH_ONE, null);
            }
            // The dialog closes with an OK result only after the workspace refresh succeeds; if
            // anything throws, the catch logs it and the dialog stays open.
            super.okPressed();
        } catch (Throwable e)
        {
            EclipseLogger.logError(e);
        }
    }


    /** ModifyListener methods */
    @Override
    public void modifyText(final ModifyEvent event)
    {
        Object item = event.widget;

        if (item == textProjectName)
        {
            // Trimming means surrounding blanks are neither stored nor validated, so "  Proj  "
            // becomes "Proj".
            projectName = textProjectName.getText().trim();

            // Check that the project name looks OK
            if(projectName.contains("..") ||
               projectName.contains(File.separator)) {

                // For example, "../Proj" contains ".." and produces an ERROR status, which
                // StatusDialog shows in its message area.
                IStatus status = new Status(IStatus.ERROR, GatewayUIPlugin.PLUGIN_ID,
                        "The file name cannot contain directory component characters.");
                updateStatus(status);
            }
            else {
                // No validation errors
                IStatus status = new Status(IStatus.OK, GatewayUIPlugin.PLUGIN_ID, "");
                updateStatus(status);
            }
            // Runs after updateStatus because StatusDialog also sets the OK button from the
            // status; running last lets this combined rule decide the button's final state.
            validateInput();
        }

    }


    /**
     * Default selection needs no handling.
     */
    @Override
    public void widgetDefaultSelected(SelectionEvent arg0)
    {
        // DO NOTHING
    }

    /**
     * Selection needs no handling.
     */
    @Override
    public void widgetSelected(SelectionEvent arg0)
    {
        // DO NOTHING
    }

    /**
     * Returns the trimmed text after an edit, the default once the field is built, or otherwise
     * the value from setProjectName; it is null if none of these ran.
     */
    public String getProjectName() {
      return projectName;
    }

    public boolean getTranExists() {
      return tranExists;
    }

    public void setProjectName(String tranProjectName) {
      projectName = tranProjectName;
    }

    /**
     * This must be called before open, because the flag is read only while the dialog area is
     * being created.
     */
    public void setTranExists(boolean tranExists) {
      this.tranExists = tranExists;
    }
}
