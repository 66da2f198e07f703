/*
 * Adapts IHyperlinkListener so that each event goes to an overload that also receives the owner
 * control given at construction. An event is forwarded only while XSwt.isNotDisposed(owner) is
 * true. Any exception thrown by the overload is caught and discarded, so it never returns to the
 * caller that delivered the event.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.events.IHyperlinkListener;

public abstract class HyperlinkAdapter2 implements IHyperlinkListener
{

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private Control owner;

    public HyperlinkAdapter2(Control owner)
    {
        this.owner = owner;
    }

    /**
     * The owner is checked on every event, not once at registration, because events can still
     * arrive after the owner has been disposed.
     */
    public void linkActivated(HyperlinkEvent event)
    {
        if (XSwt.isNotDisposed(owner))
        {
            try
            {
                linkActivated(event,owner);
            }
            catch (Exception e)
            {
                // Ignore
            }
        }
    }

    public void linkEntered(HyperlinkEvent event)
    {
        if (XSwt.isNotDisposed(owner))
        {
            try
            {
                linkEntered(event,owner);
            }
            catch (Exception e)
            {
                // Ignore
            }
        }
    }

    public void linkExited(HyperlinkEvent event)
    {
        if (XSwt.isNotDisposed(owner))
        {
            try
            {
                linkExited(event,owner);
            }
            catch (Exception e)
            {
                // Ignore
            }
        }
    }

    /**
     * The default hooks do nothing, so a subclass overrides only the events it needs. The class is
     * abstract even though it declares no abstract method.
     */
    public void linkActivated(HyperlinkEvent event,Control owner) throws Exception
    {
    }
    
    public void linkEntered(HyperlinkEvent event,Control owner) throws Exception
    {
    }
    
    public void linkExited(HyperlinkEvent event,Control owner) throws Exception
    {
    }

}
