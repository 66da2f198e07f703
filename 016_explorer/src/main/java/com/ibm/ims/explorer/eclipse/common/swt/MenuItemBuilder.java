/*
 * Builds an SWT MenuItem under a parent menu from an optional text, an optional image, a list of
 * selection listeners, and the inherited style and enabled flag. Each call to build() creates a
 * new item. Every item built gets all listeners registered so far.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Widget;

public class MenuItemBuilder extends AbstractWidgetBuilder<MenuItem>
{

    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2015, 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    private Image image;
    private String text;
    private List<SelectionListener> selectionListeners;
    
    public MenuItemBuilder()
    {
        // Listeners accumulate in registration order. A listener passed twice stays in the list
        // twice and is added to the item twice.
        selectionListeners = new ArrayList<SelectionListener>();
    }
    
    public MenuItemBuilder text(String text)
    {
        this.text = text;
        return this;
    }

    public MenuItemBuilder image(Image image)
    {
        this.image = image;
        return this;
    }
    
    public MenuItemBuilder listener(SelectionListener listener)
    {
        this.selectionListeners.add(listener);
    	return this;
    }

    @Override
    public MenuItem build(Widget parent)
    {
    	// The parent must be a Menu; any other Widget makes this cast throw ClassCastException
    	// before an item is created.
    	MenuItem item = new MenuItem((Menu)parent,getStyle());
        if (text != null)
        {
        	item.setText(text);
        }
        if (image != null)
        {
        	item.setImage(image);
        }
        for (SelectionListener listener : selectionListeners)
        {
        	item.addSelectionListener(listener);
        }
        // The enabled state is applied last, after the listeners are attached.
        item.setEnabled(getEnabled());
        return item;
    }
    
}
