/*
 * Collects optional GridLayout settings through chained setters and creates a new GridLayout from
 * them in build(). Each setting stays null until its setter is called, so build() can tell
 * explicit values from unset ones. The column count defaults to 1 when unset. Every other unset
 * field keeps the value GridLayout gives it.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.layout.GridLayout;

public class GridLayoutBuilder
{

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private Integer numColumns;
    private Integer marginHeight;
    private Integer marginWidth;
    private Integer marginTop;
    private Integer marginLeft;
    private Integer marginRight;
    private Integer marginBottom;
    private Integer horizontalSpacing;
    private Integer verticalSpacing;

    public GridLayout build()
    {
        // makeColumnsEqualWidth is always false, and no setter here can change it. For example,
        // numColumns(3).marginTop(5) gives three columns sized independently, marginTop 5, and
        // every other margin and spacing at GridLayout's own defaults.
        GridLayout gridLayout = new GridLayout(
            numColumns == null ? 1 : numColumns.intValue(),
            false);
        // GridLayout adds the per-side margins on top of marginHeight and marginWidth instead of
        // replacing them, so setting marginTop alone leaves the default marginHeight in effect as
        // well.
        if (marginHeight != null)
        {
            gridLayout.marginHeight = marginHeight.intValue();
        }
        if (marginWidth != null)
        {
            gridLayout.marginWidth = marginWidth.intValue();
        }
        if (marginTop != null)
        {
            gridLayout.marginTop = marginTop.intValue();
        }
        if (marginLeft != null)
        {
            gridLayout.marginLeft = marginLeft.intValue();
        }
        if (marginRight != null)
        {
            gridLayout.marginRight = marginRight.intValue();
        }
        if (marginBottom != null)
        {
            gridLayout.marginBottom = marginBottom.intValue();
        }
        if (horizontalSpacing != null)
        {
            gridLayout.horizontalSpacing = horizontalSpacing.intValue();
        }
        if (verticalSpacing != null)
        {
            gridLayout.verticalSpacing = verticalSpacing.intValue();
        }
        return gridLayout;
    }

    public GridLayoutBuilder numColumns(int numColumns)
    {
        this.numColumns = Integer.valueOf(numColumns);
        return this;
    }

    public GridLayoutBuilder marginHeight(int marginHeight)
    {
        this.marginHeight = Integer.valueOf(marginHeight);
        return this;
    }

    public GridLayoutBuilder marginWidth(int marginWidth)
    {
        this.marginWidth = Integer.valueOf(marginWidth);
        return this;
    }

    public GridLayoutBuilder marginTop(int marginTop)
    {
        this.marginTop = Integer.valueOf(marginTop);
        return this;
    }

    public GridLayoutBuilder marginLeft(int marginLeft)
    {
        this.marginLeft = Integer.valueOf(marginLeft);
        return this;
    }

    public GridLayoutBuilder marginRight(int marginRight)
    {
        this.marginRight = Integer.valueOf(marginRight);
        return this;
    }

    public GridLayoutBuilder marginBottom(int marginBottom)
    {
        this.marginBottom = Integer.valueOf(marginBottom);
        return this;
    }

    public GridLayoutBuilder horizontalSpacing(int horizontalSpacing)
    {
        this.horizontalSpacing = Integer.valueOf(horizontalSpacing);
        return this;
    }

    public GridLayoutBuilder verticalSpacing(int verticalSpacing)
    {
        this.verticalSpacing = Integer.valueOf(verticalSpacing);
        return this;
    }
    
}
