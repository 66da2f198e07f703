/*
 * Wraps PaintListener so that each paint event is forwarded, with the owner control, to an
 * overridable overload. It forwards only while XSwt.isNotDisposed(owner) is true. Exceptions from
 * the overload are caught and discarded.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.widgets.Control;

public class PaintListener2 implements PaintListener
{

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private Control owner;

    public PaintListener2(Control owner)
    {
        this.owner = owner;
    }

	@Override
	public void paintControl(PaintEvent event)
	{
        if (XSwt.isNotDisposed(owner))
        {
            try
            {
            	// A failing override stops only its own drawing for this event; the exception does
            	// not return to the caller that delivered the paint event.
            	paintControl(event,owner);
            }
            catch (Exception e)
            {
                // Ignore
            }
        }
	}

	public void paintControl(PaintEvent event,Control owner) throws Exception
	{
	}
}
