/*
 * Modal status dialog that writes a service archive, fetched from a gateway server node, into a
 * folder the user picks. Radio buttons choose between the workspace and the local file system.
 * Browse opens the matching chooser and fills localNativePath, and also workspaceFolder for
 * workspace picks. A file name, defaulting to the service name plus ".sar", is edited in a text
 * field. Both modifyText and handleBrowse end in validateInput, which keeps OK disabled until a
 * folder is chosen, the name is non-empty and the status is OK. okPressed streams the archive into
 * the file, refreshes the workspace folder if one was picked, confirms and closes.
 */
package com.ibm.ims.gw.ui.dialog;

import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.ims.gw.ui.GatewayUIPlugin;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.ServiceNode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.window.Window;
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
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class ExportSarDialog extends StatusDialog implements ModifyListener, SelectionListener
{

    /**
     * Used only for its background color; close disposes it once the shell has actually closed.
     */
    private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
    /**
     * Passed to WorkspaceFileSelectionDialog in browseWorkspace.
     */
    public static final String SERVICE_ARCHIVE_FILE_EXTENSION = "sar";

    private Composite compContents;
    private Label lblSelectServiceArchive;
    private Text textFolder;
    private Text textFileName;
    private Button buttonWorkspace;
    private Button buttonFileSystem;
    private Button buttonRemoteFileSystem;
    private Button buttonBrowse;
    private Button okButton;

    /**
     * The destination folder as an OS path; it is null until a Browse succeeds, and while null OK
     * stays disabled.
     */
    private String localNativePath;
    private String fileName;
    /**
     * Set only by a workspace pick and cleared by a file-system pick, so okPressed refreshes the
     * workspace only when the archive was written inside it.
     */
    private IResource workspaceFolder;

    // This is the server node
    private GwServerNode serverNode;

    // This is the service node
    private ServiceNode serviceNode;

    public ExportSarDialog(Shell parentShell, GwServerNode serverNode, ServiceNode serviceNode)
    {
        super(parentShell);
        this.setShellStyle(
                this.getShellStyle() | SWT.APPLICATION_MODAL);
        this.serverNode = serverNode;
        this.serviceNode = serviceNode;
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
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
        // The color is set on the parent before INHERIT_FORCE, so every child takes the toolkit's
        // form background.
        parent.setBackground(formToolkit.getColors().getBackground());
        parent.setBackgroundMode(SWT.INHERIT_FORCE);
        Composite compDialogArea = (Composite) super.createDialogArea(parent);
        compDialogArea.setBackground(formToolkit.getColors().getBackground());
        GridLayout gl_compDialogArea = new GridLayout(1, false);
        gl_compDialogArea.horizontalSpacing = 0;
        gl_compDialogArea.verticalSpacing = 0;
        gl_compDialogArea.marginHeight = 0;
        compDialogArea.setLayout(gl_compDialogArea);

        compContents = new Composite(compDialogArea, SWT.NONE);
        GridLayout gl_compContents = new GridLayout(3, false);
        gl_compContents.marginTop = 5;
        gl_compContents.verticalSpacing = 10;
        compContents.setLayout(gl_compContents);
        compContents.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1));

        // A read-only wrapping Text with a small width hint, so long descriptions wrap across the
        // three columns instead of widening the dialog.
        Text description = new Text(compContents, SWT.READ_ONLY | SWT.WRAP);
        description.setText(TranMessages.getLabel().getString("EXPRT_SAR_DLG_DESCR"));
        GridData gd_description = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
        gd_description.widthHint = 200; // Try to maintain a reasonable width for the
                                        // dialog
        description.setLayoutData(gd_description);

        Group radioGroup = new Group(compContents, SWT.NONE);
        radioGroup.setText(TranMessages.getLabel().getString("EXPRT_SAR_DLG_RADIO_GROUP_TITLE"));
        GridLayout gl_radioGroup = new GridLayout(1, false);
        gl_radioGroup.marginTop = 5;
        gl_radioGroup.verticalSpacing = 10;
        radioGroup.setLayout(gl_radioGroup);
        GridData gd_radioGroup = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
        radioGroup.setLayoutData(gd_radioGroup);

        buttonWorkspace = new Button(radioGroup, SWT.RADIO);
        buttonWorkspace.setText(TranMessages.getLabel().getString("EXPRT_SAR_DLG_WORKSPACE"));

        buttonFileSystem = new Button(radioGroup, SWT.RADIO);
        buttonFileSystem.setText(TranMessages.getLabel().getString("EXPRT_SAR_DLG_LOCAL_FS"));

        // Workspace is preselected, so Browse opens the workspace chooser unless the user
        // switches.
        buttonWorkspace.setSelection(true);

        lblSelectServiceArchive = new Label(compContents, SWT.NONE);
        lblSelectServiceArchive.setText(TranMessages.getLabel().getString("EXPRT_SAR_DLG_FOLDER") + TranMessages.getColon().getString("COLON"));

        textFolder = new Text(compContents, SWT.BORDER);
        // Not editable, so the folder can only come from Browse; this keeps the displayed text and
        // localNativePath in step.
        textFolder.setEditable(false);
        GridData gd_textFolder = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        gd_textFolder.widthHint = 400;
        textFolder.setLayoutData(gd_textFolder);

        buttonBrowse = new Button(compContents, SWT.NONE);
        buttonBrowse.setText(TranMessages.getLabel().getString("EXPRT_SAR_DLG_BROWSE"));
        buttonBrowse.addSelectionListener(this);

        Label lblFileName = new Label(compContents, SWT.NONE);
        lblFileName.setText(TranMessages.getLabel().getString("EXPRT_SAR_DLG_FILE") + TranMessages.getColon().getString("COLON"));

        textFileName = new Text(compContents, SWT.BORDER);

        // The default name comes from the service; for example, a service named ORDERS gives
        // "ORDERS.sar".
        fileName = serviceNode.getName() + ".sar";

        textFileName.setText(fileName);
        // The listener is added after setText, so the default name is not validated until the user
        // edits it.
        textFileName.addModifyListener(this);
        GridData gd_textFileName = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        gd_textFileName.widthHint = 400;
        textFileName.setLayoutData(gd_textFileName);

        return compDialogArea;
    }

    /**
     * Opens the chooser that matches the selected radio button, then re-validates whether or not a
     * folder was picked. Any failure is logged and shown in an error dialog, and the dialog stays
     * open.
     */
    private void handleBrowse()
    {
        try
        {
            if (buttonWorkspace.getSelection()) {
                browseWorkspace();
            } else if (buttonFileSystem.getSelection()) {
                browseLocalFileSystem();
            } else if (buttonRemoteFileSystem.getSelection()) {
            }
            validateInput();
        } catch (Exception e)
        {
            EclipseLogger.logError(e);
            MessageDialog.openError(getShell(), "", e.getMessage());
        }
    }

    private void validateInput()
    {
        IStatus status = getStatus();
        // Only null is checked; cancelling a later Browse keeps the earlier path, so OK remains
        // enabled.
        boolean folderValid = (localNativePath != null);
        boolean fileNameValid = (fileName != null && !fileName.isEmpty());
        // For example, with folder /tmp chosen, "ORDERS.sar" in the field and an OK status, all
        // three checks hold and OK is enabled.
        okButton.setEnabled(folderValid && fileNameValid && status.isOK());
    }

    private void browseLocalFileSystem()
    {
        DirectoryDialog dialog = new DirectoryDialog(buttonBrowse.getShell());
        // DirectoryDialog.open returns null on cancel; nothing then changes.
        String selectionPath = dialog.open();
        if (selectionPath != null && !selectionPath.isEmpty())
        {
            textFolder.setText(selectionPath);
            localNativePath = selectionPath;
            workspaceFolder = null;
        }
    }

    private void browseWorkspace()
    {
        WorkspaceFileSelectionDialog dialog = new WorkspaceFileSelectionDialog(getShell(),
                TranMessages.getLabel().getString("EXPRT_SAR_DLG_WS_TITLE"),
                TranMessages.getLabel().getString("EXPRT_SAR_DLG_WS_DESCR"),
                SERVICE_ARCHIVE_FILE_EXTENSION, false);

        // State changes only on an OK result with a non-null resource. The field shows the
        // workspace path, while localNativePath gets the resource's file-system location, which
        // okPressed writes to.
        if (dialog.open() == Window.OK)
        {
            IResource folder = dialog.getResult();
            if (folder != null)
            {
                String workSpaceSelection = folder.getFullPath().toString();
                localNativePath = folder.getLocation().toOSString();
                workspaceFolder = folder;
                textFolder.setText(workSpaceSelection);
            }
        }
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
        parent.setBackground(formToolkit.getColors().getBackground());
        createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
        createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
        okButton = getButton(IDialogConstants.OK_ID);
        // OK starts disabled because no folder has been chosen yet.
        okButton.setEnabled(false);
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
        newShell.setText(TranMessages.getLabel().getString("EXPRT_SAR_DLG_TITLE"));
    }

    /**
     * Perform the OK processing: write the service archive to the selected folder.
     */

    @Override
    protected void okPressed()
    {
        try
        {
            // Get the full pathname to export to
            String fullPathName = localNativePath + File.separator + fileName;
            
            // Create the output file
            File sarFile = new File(fullPathName);

            // Get the service archive as an input stream and
            // store it to disk.
            String serviceName = serviceNode.getName();
            // The stream is obtained before the file is opened, and the outer finally closes it
            // even if creating the output file fails.
            InputStream sarInputStream = serverNode.getServiceController().getSarFile(serviceName);
            try
            {

            // FileOutputStream creates the file, or truncates an existing file of the same name,
            // without prompting.
            FileOutputStream outputStream = new FileOutputStream(sarFile);
            try
            {
            
            // Write the input stream to the file
            int read = 0;
            byte[] bytes = new byte[1024];
            
            // Each read returns up to 1024 bytes, or -1 at the end; writing only the count read
            // keeps a short final chunk correct, so a 2500-byte archive is copied as 1024, 1024
            // and 452 bytes.
            while ((read = sarInputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, read);
            }

            } finally
            {
                // The inner finally closes the output file before the outer finally closes the
                // server stream.
                outputStream.close();
            }
            } finally
            {
                sarInputStream.close();
            }

            if (workspaceFolder != null)
            {
                // Resource File Created In Workspace -- So
                // Refresh The Workspace
                workspaceFolder.refreshLocal(IResource.DEPTH_ONE, null);
            }
            // The confirmation's OK or Cancel answer is ignored; the dialog closes either way.
            MessageDialog.openConfirm(getShell(), "Service Export", "Service exported successfully");

            // Reached only after the write, the refresh and the confirmation have finished. On any
            // Throwable the catch logs it, shows its message and leaves the dialog open, so the
            // user can change the folder or the name and try again.
            super.okPressed();
        } catch (Throwable e)
        {
            EclipseLogger.logError(e);
            MessageDialog.openError(getShell(), "", e.getMessage());
        }
    }

    @Override
    public boolean close()
    {
        // The toolkit is disposed only if the shell really closed, since a vetoed close leaves
        // widgets that still use its colors.
        boolean closed = super.close();
        if (closed)
        {
            formToolkit.dispose();
        }
        return closed;
    }

    /** ModifyListener methods */
    @Override
    public void modifyText(final ModifyEvent event)
    {
        Object item = event.widget;

        if (item == textFileName)
        {
            // Trimmed before both storing and checking, so surrounding blanks never reach the
            // output path.
            fileName = textFileName.getText().trim();

            // Check that the file name looks OK
            if(fileName.contains("..") ||
               fileName.contains(File.separator)) {
                
                // For example, "../x.sar" contains ".." and gives an ERROR status, which
                // StatusDialog shows and which disables OK.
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
            // status; running last lets the folder and name checks decide its final state.
            validateInput();
        }

    }

    /**
     * Default selection needs no handling.
     */
    @Override
    public void widgetDefaultSelected(SelectionEvent arg0)
    {
    }

    /**
     * Handles selection of the Browse button.
     */
    @Override
    public void widgetSelected(SelectionEvent arg0)
    {
        // The Browse button is the only widget this listener is added to, so every selection here
        // means Browse was pressed.
        handleBrowse();
    }

}
