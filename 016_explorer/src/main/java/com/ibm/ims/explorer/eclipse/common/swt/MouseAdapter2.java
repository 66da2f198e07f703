/*
 * Extends MouseAdapter so that mouse down, up and double-click events are each forwarded to an
 * overload that also receives the owner control. Each event is forwarded only while
 * XSwt.isNotDisposed(owner) is true. Any exception from the overloads is caught and discarded.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Control;

public class MouseAdapter2 extends MouseAdapter
{

    private Control owner;

    public MouseAdapter2(Control owner)
    {
        this.owner = owner;
    }

    public void mouseDown(MouseEvent event)
    {
        if (XSwt.isNotDisposed(owner))
        {
            try
            {
                mouseDown(event,owner);
            }
            catch (Exception e)
            {
                // Ignore
            }
        }
    }

    public void mouseUp(MouseEvent event)
    {
        if (XSwt.isNotDisposed(owner))
        {
            try
            {
                mouseUp(event,owner);
            }
            catch (Exception e)
            {
                // Ignore
            }
        }
    }

    public void mouseDoubleClick(MouseEvent event)
    {
        if (XSwt.isNotDisposed(owner))
        {
            try
            {
                mouseDoubleClick(event,owner);
            }
            catch (Exception e)
            {
                // Ignore
            }
        }
    }

    /**
     * The three hooks default to doing nothing, so a subclass overrides only the ones it uses.
     */
    public void mouseDown(MouseEvent event,Control owner) throws Exception
    {
    }

    public void mouseUp(MouseEvent event,Control owner) throws Exception
    {
    }

    public void mouseDoubleClick(MouseEvent event,Control owner) throws Exception
    {
    }

}
