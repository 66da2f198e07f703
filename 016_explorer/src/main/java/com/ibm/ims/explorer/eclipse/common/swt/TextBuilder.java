/*
 * Builds an SWT Text from optional initial text, tooltip and character limit set through chained
 * calls. Only the values that were set are applied, after the grid data. Common attributes and the
 * XSwt tab traversal listener are then added to each built control.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class TextBuilder extends AbstractControlBuilder<Text> {
    public final static String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private String text;
    private String toolTipText;
    /**
     * Null means no limit was requested, so build keeps SWT's default limit.
     */
    private Integer textLimit;

    public TextBuilder() {
        super();
    }

    public TextBuilder text(final String text) {
        this.text = text;
        return this;
    }

    public TextBuilder toolTipText(final String toolTipText) {
        this.toolTipText = toolTipText;
        return this;
    }

    /**
     * No range check is done here. SWT's setTextLimit rejects a zero limit, but that error only
     * surfaces when build applies it.
     */
    public TextBuilder textLimit(final int charLimit) {
        this.textLimit = charLimit;
        return this;
    }

    @Override
    public Text build(final Composite parent) {
        final Text control = new Text(parent, getStyle());

        final GridData gridData = getGridDataBuilder().build();
        control.setLayoutData(gridData);

        // Each optional value is applied only when it was set, so an unset builder keeps SWT's
        // defaults.
        if (text != null) {
            control.setText(text);
        }

        if (toolTipText != null) {
            control.setToolTipText(toolTipText);
        }

        if (textLimit != null) {
            control.setTextLimit(textLimit.intValue());
        }

        setCommonAttrs(control, this);

        // Attached last to every Text built here, after the common attributes.
        XSwt.addTabTraverseListener(control);

        return control;
    }
}
