/*
 * Progress dialog that uses the name given at construction as its window title.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.swt.widgets.Shell;

public class ProgressMonitorDialog2 extends ProgressMonitorDialog
{

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private String name;

    public ProgressMonitorDialog2(Shell parent,String name)
    {
        super(parent);
        this.name = name; 
    }

    @Override
    protected void configureShell(Shell shell)
    {
        // The superclass sets up the shell first, and the title is set afterwards so it replaces
        // whatever title the superclass applied. The name must be non-null, because Shell.setText
        // rejects null.
        super.configureShell(shell);
        shell.setText(name);
    }
    
}
