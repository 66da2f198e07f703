/*
 * Builds an SWT Group under a given parent using settings held by this builder and its inherited
 * layout builders. Text and tooltip are applied only when set. Shared attributes are applied last
 * through setCommonAttrs.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

public class GroupBuilder extends AbstractControlBuilder<Group>
{

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private String text;
    private String toolTipText;

    public GroupBuilder text(String text)
    {
        this.text = text;
        return this;
    }

    public GroupBuilder toolTipText(String toolTipText)
    {
        this.toolTipText = toolTipText;
        return this;
    }
    
    @Override
    public Group build(Composite parent)
    {
        // The Group gets both its own GridLayout for its children and a GridData for its place in
        // the parent. setCommonAttrs runs after the layout, layout data, text and tooltip have
        // been applied.
        Group control = new Group(parent,getStyle());
        GridLayout gridLayout = getGridLayoutBuilder().build();
                control.setLayout(gridLayout);
        GridData gridData = getGridDataBuilder().build();
        control.setLayoutData(gridData);
        if (text != null)
        {
            control.setText(text);
        }
        if (toolTipText != null)
        {
            control.setToolTipText(toolTipText);
        }
        setCommonAttrs(control,this);
        return control;
    }
    
}
