/*
 * Forwards SWT verify events to a two-argument verifyText that subclasses override and that also
 * receives the owner control. Events are ignored when XSwt.isNotDisposed rejects the owner, and
 * exceptions are swallowed without logging.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Control;

public class VerifyListener2 implements VerifyListener {
    public final static String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private Control owner;

    public VerifyListener2(Control owner) {
        this.owner = owner;
    }

    @Override
    public void verifyText(VerifyEvent event) {

        if (!XSwt.isNotDisposed(owner)) {
            return;
        }

        // A thrown exception ends the callback silently. Any change the handler made to the event
        // before throwing, such as clearing doit, still takes effect.
        try {
            verifyText(event, owner);
        } catch (Exception e) {
            return;
        }

    }

    /**
     * Hook for subclasses. Left empty, every edit passes unchanged.
     */
    public void verifyText(VerifyEvent event, Control owner) throws Exception {
    }
}
