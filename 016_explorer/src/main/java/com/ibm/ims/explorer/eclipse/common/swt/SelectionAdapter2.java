/*
 * Routes both SWT selection callbacks to one two-argument widgetSelected that subclasses override
 * and that also receives the owner control. Both callbacks first ask XSwt.isNotDisposed about the
 * owner and drop the event when it reports false. The handler may throw any exception, which is
 * logged at SEVERE and not rethrown.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Control;

import java.util.logging.Level;
import java.util.logging.Logger;

public class SelectionAdapter2 implements SelectionListener {
    public final static String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private Control owner;

    /**
     * The owner is the control that the disposal check guards and that is passed on to the
     * handler.
     */
    public SelectionAdapter2(Control owner) {
        this.owner = owner;
    }

    /**
     * Default selection, such as Enter in a text field or a double click in a list, runs the same
     * handler as a plain selection, so subclasses cannot tell the two apart here.
     */
    @Override
    public void widgetDefaultSelected(final SelectionEvent event) {

        if (!XSwt.isNotDisposed(owner)) {
            return;
        }

        // Exceptions from the handler are logged, so they never reach the SWT event loop.
        try {
            widgetSelected(event, owner);
        } catch (Exception e) {
            Logger.getLogger(SelectionAdapter2.class.getName()).log(Level.SEVERE, "Selection handler failed", e);
        }

    }

    @Override
    public void widgetSelected(final SelectionEvent event) {

        // Same guard as for default selection, so a handler never runs for an owner the check
        // rejects.
        if (!XSwt.isNotDisposed(owner)) {
            return;
        }

        try {
            widgetSelected(event, owner);
        } catch (Exception e) {
            Logger.getLogger(SelectionAdapter2.class.getName()).log(Level.SEVERE, "Selection handler failed", e);
        }

    }

    /**
     * Hook for subclasses. The empty body means an adapter that does not override it ignores every
     * selection, and it may throw checked exceptions because both callers catch them.
     */
    public void widgetSelected(final SelectionEvent event, final Control owner) throws Exception {

    }

}
