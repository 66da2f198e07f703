/*
 * Labels, icons and tooltips for the gateway navigation tree. Text is each element's toString and
 * icons are chosen by model type. Tooltips, shown when ColumnViewerToolTipSupport is enabled on
 * the viewer, repeat the label, and for a server node they add the version reported by its ping
 * controller.
 */
package com.ibm.ims.gw.ui.nav;

import com.ibm.ims.gw.controllers.impl.GatewayPingController;
import com.ibm.ims.gw.ui.model.ConnectionProfileNode;
import com.ibm.ims.gw.ui.model.ConnectionsFolder;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.GwServersFolder;
import com.ibm.ims.gw.ui.model.PropertiesNode;
import com.ibm.ims.gw.ui.model.PropertiesProfilesFolder;
import com.ibm.ims.gw.ui.model.ServiceNode;
import com.ibm.ims.gw.ui.model.ServicesFolder;
import com.ibm.ims.gw.ui.utilities.Images;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

/** 
 * Provides labels and tooltips for the IMS Gateway navigation tree
 */  
public class GatewayLabelProvider extends CellLabelProvider implements ILabelProvider {
	public static final String COPYRIGHT = "Licensed Material - Property of Acme Software. 5655-TDA (C) Copyright Acme Software 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";
	
	public String getText(Object obj) {	
		return obj.toString();
	}	
	
	/**
	 * The servers, properties, connections and services folders share the folder icon; each node
	 * type has its own image. Unknown types get null, meaning no icon.
	 */
	public Image getImage(Object obj) {
		Image retVal = null;
		if ((obj instanceof GwServersFolder) || (obj instanceof PropertiesProfilesFolder) || (obj instanceof ConnectionsFolder)|| (obj instanceof ServicesFolder))
			retVal = Images.getFolderImage();
		else if (obj instanceof GwServerNode)
			retVal = Images.getServerImage();
		else if (obj instanceof ConnectionProfileNode)
			retVal = Images.getConnectionProfileImage();
		else if (obj instanceof PropertiesNode)
			retVal = Images.getPropertiesProfileImage();
		else if (obj instanceof ServiceNode)
			retVal = Images.getServiceImage();
		
		return retVal;	
	}
	
	/**
	 * The tooltip appears after half a second (500 ms).
	 */
	@Override
    public int getToolTipDisplayDelayTime(Object object) {
        return 500;
    }
	
	 @Override
    public Point getToolTipShift(Object object) {
        // Offsets the tooltip one pixel right and one pixel down from the cursor position.
        return new Point(1, 1);
    }
	 
	/**
	 * For a server node named "S1" whose ping controller reports version "V", the tooltip is "S1 -
	 * V". With no ping controller, or a null or empty version, it is just "S1".
	 */
	@Override
	public String getToolTipText(Object obj) {
        if (obj instanceof GwServerNode) {	    
	         GwServerNode gwsn = (GwServerNode)obj;
	         GatewayPingController pingController = gwsn.getPingController();
	         String tooltip = "";
	         if (pingController != null) {
	             String versionNumber = pingController.getVersionNumber();
	             if (versionNumber != null && !versionNumber.isEmpty()) {
	                 tooltip = (" - " + versionNumber);
	             }
	         }
	         return getText(obj) + tooltip;
        }
	    return getText(obj);
    }
	
	 /**
	  * The tooltip stays visible for five seconds (5000 ms).
	  */
	 @Override
    public int getToolTipTimeDisplayed(Object object) {
        return 5000;
    }
	

	/**
	 * Sets the same text as getText and the same icon as getImage directly on the cell, since this
	 * class extends CellLabelProvider.
	 */
	public void update(ViewerCell cell) {
		cell.setText(cell.getElement().toString());		
		cell.setImage(getImage(cell.getElement()));		
	}
}
