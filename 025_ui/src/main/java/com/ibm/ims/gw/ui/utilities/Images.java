/*
 * Serves the navigator's SWT images by icon file name. Each public getter names one file and calls
 * get, which creates the Image from its descriptor on the first request and returns the same
 * instance on later ones.
 */
package com.ibm.ims.gw.ui.utilities;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;

/**
 * The images of the navigator trees, made once from the plug-in's icons and kept for the session.
 */
public class Images {

	/**
	 * Shared by every getter and keyed by icon file name, with one image per name; nothing in this
	 * class disposes the images it stores.
	 */
	private static final Map<String, Image> images = new HashMap<String, Image>();

	private static Image get(String fileName) {
		Image image = images.get(fileName);
		// An image that was disposed elsewhere is rebuilt and replaces its entry, so get never
		// returns a disposed image.
		if (image == null || image.isDisposed()) {
			image = Utility.getImageDescriptor(fileName).createImage();
			images.put(fileName, image);
		}
		return image;
	}

	public static Image getFolderImage() {
		return get("folder_16.gif"); //$NON-NLS-1$
	}

	public static Image getServerImage() {
		return get("gateway_server_16.gif"); //$NON-NLS-1$
	}

	public static Image getConnectionProfileImage() {
		return get("connection_profile_16.gif"); //$NON-NLS-1$
	}

	public static Image getPropertiesProfileImage() {
		return get("properties_profile_16.gif"); //$NON-NLS-1$
	}

	public static Image getServiceImage() {
		return get("services_16.gif"); //$NON-NLS-1$
	}

	public static Image getTransactionImage() {
		return get("transaction_16.gif"); //$NON-NLS-1$
	}

	public static Image getInputMessageImage() {
		return get("input_message_16.gif"); //$NON-NLS-1$
	}

	public static Image getOutputMessageImage() {
		return get("output_message_16.gif"); //$NON-NLS-1$
	}

	public static Image getSegmentImage() {
		return get("segment_16.gif"); //$NON-NLS-1$
	}

	public static Image getFieldImage() {
		return get("field_16.gif"); //$NON-NLS-1$
	}

	public static Image getSelectedCheckbox() {
		return get("checkbox_selected_16.gif"); //$NON-NLS-1$
	}

	public static Image getUnselectedCheckbox() {
		return get("checkbox_unselected_16.gif"); //$NON-NLS-1$
	}
}
