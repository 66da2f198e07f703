/*
 * Builds one image from two JFace descriptors. The composite takes the base image's size, the base
 * is drawn at the origin, and the overlay is drawn with its bottom-right corner on the base's
 * bottom-right corner.
 */
package com.ibm.ims.gw.ui.nav;

import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;

/**
 * A base image with an overlay image drawn over its bottom-right corner.
 */
public class OverlayImageDescriptor extends CompositeImageDescriptor {

	private final ImageDescriptor base;
	private final ImageDescriptor overlay;

	public OverlayImageDescriptor(ImageDescriptor base, ImageDescriptor overlay) {
		this.base = base;
		this.overlay = overlay;
	}

	@Override
	protected void drawCompositeImage(int width, int height) {
		drawImage(createCachedImageDataProvider(base), 0, 0);
		ImageData overlayData = overlay.getImageData(100);
		if (overlayData != null) {
			// For a 16x16 base and a 7x8 overlay, the overlay starts at (9, 8). When the overlay
			// gives no image data, only the base is drawn.
			drawImage(createCachedImageDataProvider(overlay), width - overlayData.width, height - overlayData.height);
		}
	}

	@Override
	protected Point getSize() {
		ImageData baseData = base.getImageData(100);
		return new Point(baseData.width, baseData.height);
	}
}
