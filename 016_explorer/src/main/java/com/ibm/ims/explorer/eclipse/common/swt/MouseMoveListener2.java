/*
 * Forwards mouse-move events, with the owner control, to an overload, but only while
 * XSwt.isNotDisposed(owner) is true; exceptions from it are caught and discarded.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.widgets.Control;

public class MouseMoveListener2 implements MouseMoveListener
{

    private Control owner;

    public MouseMoveListener2(Control owner)
    {
        this.owner = owner;
    }

    public void mouseMove(MouseEvent event)
    {
        if (XSwt.isNotDisposed(owner))
        {
            try
            {
                mouseMove(event,owner);
            }
            catch (Exception e)
            {
                // Ignore
            }
        }
    }

    /**
     * This hook declares no checked exceptions, so an override can throw only unchecked ones.
     */
    public void mouseMove(MouseEvent event,Control owner)
    {
    }

}
