/*
 * A frame-level view bean for the IICE plug-in's folder selection page; it supplies the JSP that
 * renders the frame and a suffix string that callers can read or replace.
 */
package com.ibm.mashuphub.plugin.iice;

import com.ibm.mashuphub.ui.FrameViewBean;

public class IICEFolderSelectionFrameViewBean extends FrameViewBean {
	
static final String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub.plugin.iice\n(C) Copyright Example Corp. 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; } //$NON-NLS-1$

	
	/**
	 * Starts with a fixed default, and setSuffix can overwrite it per instance.
	 */
	private String suffix="iice_folder_selection_frame";
	
	@Override
	public String getJSPPath() {
		return "/server/plugins/com.ibm.mashuphub.plugin.iice/iiceFolderSelectionFrame.jsp"; //$NON-NLS-1$
	}
	
	public String getSuffix(){
		return suffix;
	}
	
	public void setSuffix(String suffix){
		this.suffix=suffix;
	}

}
