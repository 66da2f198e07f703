/*
 * Builds a forms Hyperlink under a given parent. It applies GridData from the inherited builder,
 * the text (empty when unset) and an optional tooltip. Shared attributes are applied through
 * setCommonAttrs, then XSwt.addTabTraverseListener is registered on the control.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.Hyperlink;

public class HyperLinkBuilder extends AbstractControlBuilder<Hyperlink>
{
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2020. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private String text;
    private String toolTipText;

    public HyperLinkBuilder text(String text)
    {
        this.text = text;
        return this;
    }

    public HyperLinkBuilder toolTipText(String toolTipText)
    {
        this.toolTipText = toolTipText;
        return this;
    }    
    
    @Override
    public Hyperlink build(Composite parent)
    {
        // The style passed is the constant 9, not getStyle(). A Hyperlink is not given a layout of
        // its own, only layout data.
        Hyperlink control = new Hyperlink(parent,9);
        GridData gridData = getGridDataBuilder().build();
        control.setLayoutData(gridData);
        if (text != null)
        {
            control.setText(text);
        }
        else
        {
        	// A null text becomes an empty string, so setText is never passed null.
        	control.setText("");
        }
        if (toolTipText != null)
        {
            control.setToolTipText(toolTipText);
        }
        
        setCommonAttrs(control, this);

        XSwt.addTabTraverseListener(control);
        
        return control;
    }    
}
