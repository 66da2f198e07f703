/*
 * Wraps ModifyListener so that each text modification is forwarded to an overload that also
 * receives the owner control. It forwards only while XSwt.isNotDisposed(owner) is true. Any
 * exception the overload throws is caught and discarded.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Control;

public class ModifyListener2 implements ModifyListener
{

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private Control owner;

    public ModifyListener2(Control owner)
    {
        this.owner = owner;
    }

    public void modifyText(ModifyEvent event)
    {
        if (XSwt.isNotDisposed(owner))
        {
            try
            {
                modifyText(event,owner);
            }
            catch (Exception e)
            {
                // Ignore
            }
        }
    }

    /**
     * The empty default lets a subclass override just this hook, which may throw any checked
     * exception.
     */
    public void modifyText(ModifyEvent event,Control owner) throws Exception
    {
    }

}
