/*
 * Opens the dialog on its own with a fixed list of sample trancodes, using the constructor that
 * takes only a list.
 */
package com.ibm.ims.gw.ui.wizard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.swt.widgets.Display;

public class SelectTransactionDialogTester {

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. " //$NON-NLS-1$
            + "All Rights Reserved."; //$NON-NLS-1$

    /**
     * Launch the application.
     * 
     * @param args
     */
    public static void main(String[] args) {
        List<String> tranNames = new ArrayList<String>();
        tranNames.add("IVTCB");
        tranNames.add("IVTCC");
        tranNames.add("IVTCM");
        tranNames.add("IVTCP");
        tranNames.add("IVTCX");
        tranNames.add("IVTN1");
        tranNames.add("IVTN2");
        tranNames.add("IVTN3");
        tranNames.add("IVTN4");
        tranNames.add("IVTN5");
        tranNames.add("IVTNB");
        tranNames.add("IVTNO");
        tranNames.add("IVTNP");
        tranNames.add("IVTNV");
        tranNames.add("IVTQB");
        tranNames.add("IVTQC");
        tranNames.add("IVTQM");
        tranNames.add("IVTQP");
        tranNames.add("IVTQX");
        tranNames.add("IVTYB");
        tranNames.add("IVTYC");
        tranNames.add("IVTYM");
        tranNames.add("IVTYP");
        tranNames.add("IVTYX");
        // Moves the last five codes (IVTYB through IVTYX) to the front, so the list is out of
        // order. The dialog constructor sorts it back to start with IVTCB.
        Collections.rotate(tranNames, 5);

        SelectTransactionDialog d = new SelectTransactionDialog(Display.getDefault().getActiveShell(), tranNames);
        // Dialogs block on open by default, so this call returns when the dialog closes.
        d.open();

    }
}
