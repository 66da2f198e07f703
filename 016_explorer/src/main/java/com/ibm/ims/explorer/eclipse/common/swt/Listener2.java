/*
 * Generic SWT Listener that forwards an event, with its source widget and a stored owner control,
 * to an overridable three-argument handleEvent. It forwards only when XSwt.isDisposed reports
 * neither the owner nor the event widget as disposed. Any exception from the overload is caught
 * and discarded.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;

public class Listener2 implements Listener
{

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private Control owner;

    public Listener2(Control owner)
    {
        this.owner = owner;
    }

    public void handleEvent(Event event)
    {
        // Both checks are needed: the widget that raised the event can be disposed while the owner
        // is still alive, and the reverse can also happen.
        if (!XSwt.isDisposed(owner) && !XSwt.isDisposed(event.widget))
        {
            try
            {
                handleEvent(event,event.widget,owner);
            }
            catch (Exception e)
            {
                // Ignore
            }
        }
    }

    public void handleEvent(Event event,Widget widget,Control owner) throws Exception
    {
    }
    
    /**
     * Exposes the owner fixed at construction; it is never reassigned.
     */
    public Control getOwner()
    {
    	return owner;
    }

}
