/*
 * Holds localized UI strings as public static fields that Eclipse NLS fills when the class loads,
 * taking each field's value from the key of the same name in the properties bundle named by
 * BUNDLE_NAME.
 */
package com.ibm.ims.gw.ui;

import org.eclipse.osgi.util.NLS;

public class ZConnectUIMessages extends NLS
{

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. " + //$NON-NLS-1$
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    private static final String BUNDLE_NAME = "com.ibm.ims.gw.ui.ZConnectUIMessages"; //$NON-NLS-1$

    public static String SelectTransactionWindow;
    public static String SelectTransactionTitle;
    public static String SelectTransactionDescription;
    public static String TransactionCodeIsRequired;
    public static String TransactionCodeIsInvalid;
    public static String Transaction_label;
    public static String InputMessage_Label;
    public static String OutputMessage_Label;
    public static String InputMessageIsRequired;
    public static String OutputMessageIsRequired;
    public static String CtrlSpaceProposals_tooltip;
    public static String MessageWithoutDataStructure;

    /**
     * Runs once on first use of the class, so every field is already set before any caller reads
     * it.
     */
    static
    {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, ZConnectUIMessages.class);
    }

    /**
     * A private constructor keeps the class from being instantiated; it is used only through its
     * static fields.
     */
    private ZConnectUIMessages()
    {
    }

}
