/*
 * Collects optional GridData settings through chained setters and turns them into a new GridData
 * in build(). Each setting stays null until its setter runs. build() passes fixed defaults to the
 * GridData constructor for the six constructor arguments that are still unset. It copies the
 * remaining settings only when they were set. The isSet methods report which settings a caller
 * chose explicitly. Two static helpers change the hints of a GridData already attached to a
 * control.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;

public class GridDataBuilder
{

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Settings are nullable wrappers so that null means the setter was never called; build() and
     * the isSet methods both rely on this, since a plain int default could not be told apart from
     * a value the caller chose.
     */
    private Integer horizontalAlignment;
    private Integer verticalAlignment;
    private Boolean grabExcessHorizontalSpace;
    private Boolean grabExcessVerticalSpace;
    private Integer horizontalSpan;
    private Integer verticalSpan;
    private Integer horizontalIndent;
    private Integer verticalIndent;
    private Integer heightHint;
    private Integer widthHint;
    private Integer minimumHeight;
    private Integer minimumWidth;

    public GridData build()
    {
        // Unset constructor arguments fall back to 0x4 for both alignments, false for both grab
        // flags and 1 for both spans. For example, horizontalSpan(2).widthHint(100) builds new
        // GridData(0x4, 0x4, false, false, 2, 1) with widthHint then set to 100.
        GridData gridData = new GridData(
            horizontalAlignment == null ? 0x4 : horizontalAlignment.intValue(),
            verticalAlignment == null ? 0x4 : verticalAlignment.intValue(),
            grabExcessHorizontalSpace == null ? false : grabExcessHorizontalSpace.booleanValue(),
            grabExcessVerticalSpace == null ? false : grabExcessVerticalSpace.booleanValue(),
            horizontalSpan == null ? 1 : horizontalSpan.intValue(),
            verticalSpan == null ? 1 : verticalSpan.intValue());
        // Fields outside the constructor are assigned only when set, so unset ones keep the value
        // GridData itself starts with.
        if (horizontalIndent != null)
        {
            gridData.horizontalIndent = horizontalIndent.intValue();
        }
        if (verticalIndent != null)
        {
            gridData.verticalIndent = verticalIndent.intValue();
        }
        if (heightHint != null)
        {
            gridData.heightHint = heightHint.intValue();
        }
        if (widthHint != null)
        {
            gridData.widthHint = widthHint.intValue();
        }
        if (minimumHeight != null)
        {
            gridData.minimumHeight = minimumHeight.intValue();
        }
        if (minimumWidth != null)
        {
            gridData.minimumWidth = minimumWidth.intValue();
        }
        return gridData;
    }

    /**
     * Every setter boxes its value and returns this for chaining. A second call replaces the
     * earlier value, and no setter can return a field to unset.
     */
    public GridDataBuilder horizontalAlignment(int horizontalAlignment)
    {
        this.horizontalAlignment = Integer.valueOf(horizontalAlignment);
        return this;
    }

    public GridDataBuilder verticalAlignment(int verticalAlignment)
    {
        this.verticalAlignment = Integer.valueOf(verticalAlignment);
        return this;
    }

    public GridDataBuilder grabExcessHorizontalSpace(boolean grabExcessHorizontalSpace)
    {
        this.grabExcessHorizontalSpace = Boolean.valueOf(grabExcessHorizontalSpace);
        return this;
    }

    public GridDataBuilder grabExcessVerticalSpace(boolean grabExcessVerticalSpace)
    {
        this.grabExcessVerticalSpace = Boolean.valueOf(grabExcessVerticalSpace);
        return this;
    }

    public GridDataBuilder horizontalSpan(int horizontalSpan)
    {
        this.horizontalSpan = Integer.valueOf(horizontalSpan);
        return this;
    }

    public GridDataBuilder verticalSpan(int verticalSpan)
    {
        this.verticalSpan = Integer.valueOf(verticalSpan);
        return this;
    }

    public GridDataBuilder horizontalIndent(int horizontalIndent)
    {
        this.horizontalIndent = Integer.valueOf(horizontalIndent);
        return this;
    }

    public GridDataBuilder verticalIndent(int verticalIndent)
    {
        this.verticalIndent = Integer.valueOf(verticalIndent);
        return this;
    }

    public GridDataBuilder heightHint(int heightHint)
    {
        this.heightHint = Integer.valueOf(heightHint);
        return this;
    }

    public GridDataBuilder widthHint(int widthHint)
    {
        this.widthHint = Integer.valueOf(widthHint);
        return this;
    }

    public GridDataBuilder minimumHeight(int minimumHeight)
    {
        this.minimumHeight = Integer.valueOf(minimumHeight);
        return this;
    }

    public GridDataBuilder minimumWidth(int minimumWidth)
    {
        this.minimumWidth = Integer.valueOf(minimumWidth);
        return this;
    }

    /**
     * True once the setter has run, even if it was given the same value build() uses as a default;
     * horizontalSpan(1) makes isSetHorizontalSpan() true although build() yields a span of 1
     * either way.
     */
    public boolean isSetHorizontalAlignment()
    {
        if (horizontalAlignment != null)
        {
            return true;
        }
        return false;
    }

    public boolean isSetVerticalAlignment()
    {
        if (verticalAlignment != null)
        {
            return true;
        }
        return false;
    }

    public boolean isSetGrabExcessHorizontalSpace()
    {
        if (grabExcessHorizontalSpace != null)
        {
            return true;
        }
        return false;
    }

    public boolean isSetGrabExcessVerticalSpace()
    {
        if (grabExcessVerticalSpace != null)
        {
            return true;
        }
        return false;
    }

    public boolean isSetHorizontalSpan()
    {
        if (horizontalSpan != null)
        {
            return true;
        }
        return false;
    }

    public boolean isSetVerticalSpan()
    {
        if (verticalSpan != null)
        {
            return true;
        }
        return false;
    }

    public boolean isSetHorizontalIndent()
    {
        if (horizontalIndent != null)
        {
            return true;
        }
        return false;
    }

    public boolean isSetVerticalIndent()
    {
        if (verticalIndent != null)
        {
            return true;
        }
        return false;
    }

    public boolean isSetHeightHint()
    {
        if (heightHint != null)
        {
            return true;
        }
        return false;
    }

    public boolean isSetWidthHint()
    {
        if (widthHint != null)
        {
            return true;
        }
        return false;
    }

    public boolean isSetMinimumHeight()
    {
        if (minimumHeight != null)
        {
            return true;
        }
        return false;
    }

    public boolean isSetMinimumWidth()
    {
        if (minimumWidth != null)
        {
            return true;
        }
        return false;
    }

    /**
     * Edits the GridData already attached to the control in place, so the change shows the next
     * time the layout runs; this method does not request a layout itself. A null control, or
     * layout data of any other type, leaves everything as it was.
     */
    public static boolean setWidthHint(Control control, int widthHint)
    {
        if (control != null && control.getLayoutData() instanceof GridData)
        {
            GridData gridData = (GridData)control.getLayoutData();
            gridData.widthHint = widthHint;
        }

        return false;
    }

    /**
     * Works like setWidthHint, but assigns heightHint on the control's existing GridData.
     */
    public static boolean setHeightHint(Control control, int heightHint)
    {
        if (control != null && control.getLayoutData() instanceof GridData)
        {
            GridData gridData = (GridData)control.getLayoutData();
            gridData.heightHint = heightHint;
        }

        return false;
    }
    
}
