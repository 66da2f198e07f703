/*
 * A label decorator for the gateway tree. It replaces a down server's icon with the server image
 * carrying an error overlay, and a stopped or started service's icon with the service image
 * carrying a stop or start overlay. Each composite image is built once and cached in a static
 * field, so all instances share it. Text is never decorated.
 */
package com.ibm.ims.gw.ui.nav;

import com.ibm.ims.gateway.rest.models.GatewayService;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.ServiceNode;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.utilities.Utility;

import java.util.logging.Logger;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class ResourceDecorator extends LabelProvider implements ILabelDecorator {
	public static final String COPYRIGHT = "Licensed Material - Property of Acme Software. 5655-TDA (C) Copyright Acme Software 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";
	/**
	 * Created lazily on first need and then reused for every later decoration by any instance.
	 */
	private static Image CONNECTED_COMPOSITE_IMAGE = null;
	private static Image STOPPED_SERVICE_IMAGE = null;
	private static Image STARTED_SERVICE_IMAGE = null;
	/**
	 * Static, yet reassigned by every constructor call; all instances log through the same logger.
	 */
	private static Logger logger;
	
	public ResourceDecorator() {
		super();
		logger = Logger.getLogger(this.getClass().getName());
	}

	
	/**
	 * Returns the incoming image unchanged unless one of the three states applies. A failure while
	 * building a composite is logged and the original image is returned.
	 */
	public Image decorateImage(Image image, Object element) {
		try {
			if (element instanceof GwServerNode) {		
				GwServerNode serverNode = (GwServerNode)element;
				// The composite is built from the server image file, not from the image passed in.
				// Any other icon the label provider supplied is therefore replaced.
				if (serverNode != null && serverNode.getAdminConn() != null && serverNode.getAdminConn().isServerDown()) { 
					if (CONNECTED_COMPOSITE_IMAGE == null) {
						ImageDescriptor baseImage = Utility.getImageDescriptor("gateway_server_16.gif");
						ImageDescriptor overlayImage = Utility.getImageDescriptor("error_ovr.gif");
						OverlayImageDescriptor olid = new OverlayImageDescriptor(baseImage, overlayImage);
						// The overlay descriptor's merged image data becomes a real Image that is
						// kept for reuse.
						CONNECTED_COMPOSITE_IMAGE = ImageDescriptor.createFromImageData(olid.getImageData()).createImage();
					}
					image = CONNECTED_COMPOSITE_IMAGE;
				}
			}
			else if (element instanceof ServiceNode) {		
				ServiceNode serviceNode = (ServiceNode)element;
				Integer statusInt = serviceNode.getStatus();
				// A stopped service gets the stop overlay and a started one the start overlay. A null or
				// any other status leaves the image unchanged.
				if (serviceNode != null && statusInt != null && statusInt == GatewayService.STATE_STOPPED) {
					if (STOPPED_SERVICE_IMAGE == null) {
						ImageDescriptor baseImage = Utility.getImageDescriptor("services_16.gif");
						ImageDescriptor overlayImage = Utility.getImageDescriptor("stop_8.gif");
						OverlayImageDescriptor olid = new OverlayImageDescriptor(baseImage, overlayImage);
						STOPPED_SERVICE_IMAGE = ImageDescriptor.createFromImageData(olid.getImageData()).createImage();
					}
					image = STOPPED_SERVICE_IMAGE;
				}
				else if (serviceNode != null && statusInt != null && statusInt == GatewayService.STATE_STARTED) {
					if (STARTED_SERVICE_IMAGE == null) {
						ImageDescriptor baseImage = Utility.getImageDescriptor("services_16.gif");
						ImageDescriptor overlayImage = Utility.getImageDescriptor("start_8.gif");
						OverlayImageDescriptor olid = new OverlayImageDescriptor(baseImage, overlayImage);
						STARTED_SERVICE_IMAGE = ImageDescriptor.createFromImageData(olid.getImageData()).createImage();
					}
					image = STARTED_SERVICE_IMAGE;
				}
			}
		}
		catch (Throwable e) {
			logger.throwing(this.getClass().getName(), "decorateImage(Image image, Object element)", e);
			EclipseLogger.logError(e);
		}
		
		return image;
	}

	
	/**
	 * Returning null tells the JFace decorator framework to keep the label text unchanged.
	 */
	public String decorateText(String label, Object object) {
		// not used - text decoration will not occur
		return null;
	}
	
}
