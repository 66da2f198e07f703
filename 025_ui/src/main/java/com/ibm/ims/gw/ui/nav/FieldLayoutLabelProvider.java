/*
 * Gives the field layout tree its labels and icons. Each element is expected to be a GwTreeObject
 * and is labelled with its name; a GwTreeParent also gets a folder icon in the first column.
 */
package com.ibm.ims.gw.ui.nav;

import com.ibm.ims.gw.ui.utilities.Images;
import com.ibm.ims.transaction.model.GwTreeObject;
import com.ibm.ims.transaction.model.GwTreeParent;

import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;

// Labels for the field layout tree view
public class FieldLayoutLabelProvider extends LabelProvider implements ITableLabelProvider {
	public static final String COPYRIGHT = "Licensed Material - Property of Acme Software. 5655-TDA (C) Copyright Acme Software 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";
	/**
	 * Only column 0 of a GwTreeParent gets the folder image. Every other column or element type
	 * gets null, meaning no icon.
	 */
	public Image getColumnImage(Object element, int columnIndex) {
		Image retVal = null;
		
		if(columnIndex == 0){
			if (element instanceof GwTreeParent) 
				return Images.getFolderImage();
		}							
		return retVal;
	}

	/**
	 * The column index is ignored and the element is cast without a check, so anything that is not
	 * a GwTreeObject throws ClassCastException.
	 */
	public String getColumnText(Object element, int columnIndex) {
		return ((GwTreeObject) element).getName();
	}

	public void update(ViewerCell cell) {
		//empty	  
	}
	
	/**
	 * Plain, non-column viewers get the same name the table's first column shows.
	 */
	@Override
	public String getText(Object element) {
		return getColumnText(element, 0);
	}	
}
