/*
 * Builds a Forms ImageHyperlink through the FormToolkit and then applies each optional setting
 * only when it was given: text, tooltip, href, a normal image and an image shown while the pointer
 * hovers. The builder holds just references to the images and never disposes them, so the caller
 * keeps them alive for as long as the control exists.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ImageHyperlink;

public class FormImageHyperlinkBuilder extends
		AbstractFormControlBuilder<ImageHyperlink> {

	public static final String COPYRIGHT = "Licensed Material - Property of IBM. "
			+ "5655-TDA (C) Copyright IBM Corp. 2015, 2018. "
			+ "All Rights Reserved. " + "US Government Users Restricted Rights"
			+ " - Use, duplication or disclosure restricted by GSA "
			+ "ADP Schedule Contract with IBM Corp.";

	private String text;
	private String toolTipText;
	private String href;
	private Image image;
	private Image hoverImage;

	public FormImageHyperlinkBuilder(FormToolkit toolkit) {
		super(toolkit);
	}

	public FormImageHyperlinkBuilder text(String text) {
		this.text = text;
		return this;
	}

	public FormImageHyperlinkBuilder toolTipText(String toolTipText) {
		this.toolTipText = toolTipText;
		return this;
	}

	public FormImageHyperlinkBuilder href(String href) {
		this.href = href;
		return this;
	}

	public FormImageHyperlinkBuilder image(Image image) {
		this.image = image;
		return this;
	}

	public FormImageHyperlinkBuilder hoverImage(Image hoverImage) {
		this.hoverImage = hoverImage;
		return this;
	}

	@Override
	public ImageHyperlink build(Composite parent) {
		// Unlike the plain hyperlink builder, the toolkit call takes no text, so text is applied
		// afterwards only when set.
		ImageHyperlink control = getToolkit().createImageHyperlink(parent,
				getStyle());
		GridData gridData = getGridDataBuilder().build();
		control.setLayoutData(gridData);
		if (text != null) {
			control.setText(text);
		}
		if (toolTipText != null) {
			control.setToolTipText(toolTipText);
		}
		if (href != null) {
			control.setHref(href);
		}
		if (image != null) {
			control.setImage(image);
		}
		if (hoverImage != null) {
			control.setHoverImage(hoverImage);
		}
		// Null restores the platform default background in place of the color the toolkit set.
		control.setBackground(null);
		setCommonAttrs(control, this);
		XSwt.addTabTraverseListener(control);
		return control;
	}

}
