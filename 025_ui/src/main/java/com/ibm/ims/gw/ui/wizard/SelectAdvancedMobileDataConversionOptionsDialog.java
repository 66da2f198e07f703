/*
 * Shows a resizable dialog with a title area that wraps the advanced mobile data conversion
 * options composite. The composite is built around the given controller. The dialog itself only
 * sets the help context, title, message, image, shell text and a fixed initial size of 300 by 450
 * pixels. The options widgets read and store their values through the controller.
 */
package com.ibm.ims.gw.ui.wizard;

import com.ibm.im.ims.workbench.transaction.common.ui.AdvancedMobileDataConversionOptionsComposite;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.SelectAdvancedMobileDataConversionOptionsController;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class SelectAdvancedMobileDataConversionOptionsDialog extends TitleAreaDialog {

    // Contains the IBM copyright ID and other legal information
    public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA " //$NON-NLS-1$
            + "(C) Copyright IBM Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or " //$NON-NLS-1$
            + "disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * The dialog only hands this controller to the options composite.
     */
    private SelectAdvancedMobileDataConversionOptionsController selectAdvMobDataConvOpController;

    public SelectAdvancedMobileDataConversionOptionsDialog(Shell parentShell,
            SelectAdvancedMobileDataConversionOptionsController selectAdvMobDataConvOpController) {
        super(parentShell);
        this.selectAdvMobDataConvOpController = selectAdvMobDataConvOpController;
    }

    @Override
    protected Control createDialogArea(Composite parent) {

        // The help context is attached to the parent before the dialog area is built.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.ims.gw.ui.mobile_advanced_mapping"); //$NON-NLS-1$

        // The base class returns the dialog-area composite, and all content is added into it.
        Composite container = (Composite) super.createDialogArea(parent);

        setTitle(GwMessages.getLabel().getString("MDCO_DIALOG_TITLE")); //$NON-NLS-1$
        setMessage(GwMessages.getDescription().getString("MDCO_DIALOG_DESCRIPTION")); //$NON-NLS-1$

        // Reuses the title image constant from the transaction dialog class.
        setTitleImage(CreateNewIMSTransactionDialog.TRAN_IMAGE);

        Composite composite = new Composite(container, 16);
        composite.setLayout(new GridLayout(1, true));

        GridData gd = new GridData();
        gd.verticalAlignment = SWT.BEGINNING;
        gd.horizontalAlignment = SWT.BEGINNING;
        gd.grabExcessHorizontalSpace = true;
        gd.grabExcessVerticalSpace = true;
        gd.horizontalSpan = 1;
        gd.verticalSpan = 1;
        // The negative indent moves the composite 45 pixels up from its grid position.
        gd.verticalIndent = -45;
        composite.setLayoutData(gd);

        // The options composite gets the controller so its widgets can work with the option
        // values.
        AdvancedMobileDataConversionOptionsComposite optionsComposite =
                new AdvancedMobileDataConversionOptionsComposite(composite, selectAdvMobDataConvOpController);

        // The handler has an empty body, so edits in the child widgets run no action in this
        // dialog.
        final ModifyListener modifyListener = new ModifyListener() {
            @Override
            public void modifyText(ModifyEvent arg0) {
            }
        };
        optionsComposite.addChildListener(composite, modifyListener);

        return container;
    }

    @Override
    protected void configureShell(final Shell newShell) {
        super.configureShell(newShell);
        // The shell caption uses the same label key as the title area.
        newShell.setText(GwMessages.getLabel().getString("MDCO_DIALOG_TITLE")); //$NON-NLS-1$
    }

    @Override
    protected boolean isResizable() {
        return true;
    }

    @Override
    protected Point getInitialSize() {
        // Fixed starting size of 300 pixels wide by 450 high; the user can resize the dialog
        // afterwards.
        return new Point(300, 450);
    }
}
