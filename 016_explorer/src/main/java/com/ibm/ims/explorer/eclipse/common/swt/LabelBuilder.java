/*
 * Builds an SWT Label under a given parent. It uses the inherited style and GridData, text that
 * defaults to empty, an optional tooltip and an optional image. Shared attributes are applied
 * through setCommonAttrs, then XSwt.addTabTraverseListener is registered on the label.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class LabelBuilder extends AbstractControlBuilder<Label>
{

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private String text;
    private String toolTipText;
    private Image image;

    public LabelBuilder text(String text)
    {
        this.text = text;
        return this;
    }

    public LabelBuilder toolTipText(String toolTipText)
    {
        this.toolTipText = toolTipText;
        return this;
    }

    public LabelBuilder image(Image image)
    {
        this.image = image;
        return this;
    }

    @Override
    public Label build(Composite parent)
    {
        Label control = new Label(parent,getStyle());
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
        // The image is set after the text; the builder does not dispose the Image it is given.
        if (image != null)
        {
            control.setImage(image);
        }
        setCommonAttrs(control, this);
        
        XSwt.addTabTraverseListener(control);
        
        return control;
    }
    
}
