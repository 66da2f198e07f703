/*
 * Builds an SWT ScrolledComposite from settings gathered through chained calls. The background
 * mode is held here, while the style, grid layout and grid data come from the inherited builder
 * methods. Common attributes are applied last, after everything else is set on the new control.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class ScrolledCompositeBuilder extends AbstractControlBuilder<ScrolledComposite> {
    public final static String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2015, 2020. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Boxed so that null can mean "not set", in which case build leaves the control's background
     * mode untouched.
     */
    private Integer backgroundMode;

    public ScrolledCompositeBuilder() {
        super();
    }

    /**
     * Returns this builder so further settings can be chained before build.
     */
    public ScrolledCompositeBuilder backgroundMode(final Integer backgroundMode) {
        this.backgroundMode = backgroundMode;
        return this;
    }

    @Override
    public ScrolledComposite build(final Composite parent) {
        final ScrolledComposite control = new ScrolledComposite(parent, getStyle());

        final GridLayout gridLayout = getGridLayoutBuilder().build();
        control.setLayout(gridLayout);

        final GridData gridData = getGridDataBuilder().build();
        control.setLayoutData(gridData);

        // Only an explicitly chosen mode is applied, so an unset builder never overrides SWT's
        // default.
        if (backgroundMode != null) {
            control.setBackgroundMode(backgroundMode.intValue());
        }

        // Called after layout, layout data and background mode are already on the control.
        setCommonAttrs(control, this);

        return control;
    }

}
