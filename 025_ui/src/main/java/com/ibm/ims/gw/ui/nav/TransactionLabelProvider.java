/*
 * Gives each tree node its text and icon. The text is the object's toString. The icon depends on
 * the node's model type, and both folder types share one folder image. Objects of any other type
 * get null, so they show no icon.
 */
package com.ibm.ims.gw.ui.nav;

import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.GwServersFolder;
import com.ibm.ims.gw.ui.model.TransactionNode;
import com.ibm.ims.gw.ui.model.TransactionsFolder;
import com.ibm.ims.gw.ui.utilities.Images;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class TransactionLabelProvider extends LabelProvider {
	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	@Override
	public String getText(Object obj) {
		return obj.toString();
	}

	public Image getImage(Object obj) {
		Image retVal = null;

		if (obj instanceof GwServersFolder || obj instanceof TransactionsFolder) {
			retVal = Images.getFolderImage();
		} else if (obj instanceof GwServerNode) {
			retVal = Images.getServerImage();
		} else if (obj instanceof TransactionNode) {
			retVal = Images.getTransactionImage();
		}
		return retVal;
	}

}
