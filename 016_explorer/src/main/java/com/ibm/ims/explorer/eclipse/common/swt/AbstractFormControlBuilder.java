/*
 * Adds a FormToolkit to the control builder for subclasses to use when they build form-styled
 * controls. The toolkit is stored as given in the constructor, so it may be null, and it can be
 * replaced with setToolkit before build is called.
 */
package com.ibm.ims.explorer.eclipse.common.swt;

import org.eclipse.ui.forms.widgets.FormToolkit;

public abstract class AbstractFormControlBuilder<T> extends AbstractControlBuilder<T> {
	
	public static final String COPYRIGHT = 
			"Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2015, 2018. All Rights Reserved." //$NON-NLS-1$	
				+ " US Government Users Restricted Rights - Use, duplication " //$NON-NLS-1$ 
				+ "or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	private FormToolkit toolkit; 
	
	public AbstractFormControlBuilder(FormToolkit toolkit) {
		this.toolkit = toolkit;
	}
	
	public FormToolkit getToolkit() {
		return this.toolkit;
	}

	public void setToolkit(FormToolkit toolkit) {
		this.toolkit = toolkit;
	}	
}
