/*
 * Extends MouseTrackAdapter so that mouse enter, exit and hover events are each passed, with the
 * owner control, to an overridable overload. Each event is forwarded only while
 * XSwt.isNotDisposed(owner) is true. Exceptions from the overloads are caught and discarded.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackAdapter;
import org.eclipse.swt.widgets.Control;

public class MouseTrackAdapter2 extends MouseTrackAdapter
{

    private Control owner;

    public MouseTrackAdapter2(Control owner)
    {
        this.owner = owner;
    }

    /**
     * The owner is checked on every event, not once at registration, so hover or exit events that
     * arrive after disposal are dropped.
     */
    public void mouseEnter(MouseEvent event)
    {
        if (XSwt.isNotDisposed(owner))
        {
            try
            {
                mouseEnter(event,owner);
            }
            catch (Exception e)
            {
                // Ignore
            }
        }
    }

    public void mouseExit(MouseEvent event)
    {
        if (XSwt.isNotDisposed(owner))
        {
            try
            {
                mouseExit(event,owner);
            }
            catch (Exception e)
            {
                // Ignore
            }
        }
    }

    public void mouseHover(MouseEvent event)
    {
        if (XSwt.isNotDisposed(owner))
        {
            try
            {
                mouseHover(event,owner);
            }
            catch (Exception e)
            {
                // Ignore
            }
        }
    }

    public void mouseEnter(MouseEvent event,Control owner) throws Exception
    {
    }

    public void mouseExit(MouseEvent event,Control owner) throws Exception
    {
    }

    public void mouseHover(MouseEvent event,Control owner) throws Exception
    {
    }

}
