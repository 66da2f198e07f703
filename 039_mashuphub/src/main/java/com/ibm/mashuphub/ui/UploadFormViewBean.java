/*
 * Backs the upload form rendered by uploadform.jsp, loading the upload form message bundle in its
 * constructor. Besides a suffix and an optional help path it exposes string constants for
 * parameter names and for the url and upload option values.
 */
package com.ibm.mashuphub.ui;

import com.ibm.mashuphub.model.ContainerViewBean;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UploadFormViewBean extends ContainerViewBean {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.\n\n";
	}

	public static final String PARAM_FILEDATA = "filedata";

	public static final String PARAM_KEY_FILEDATA = "keyfiledata";

	public static final String PARAM_UPLOAD_OPTION = "uploadOption";

	public static final String PARAM_URL = "url";
	
	public static final String PARAM_EDIT_UPLOAD = "editupload";

	public static final String VALUE_URL = "url";

	public static final String VALUE_UPLOAD = "upload";

	public UploadFormViewBean() {
		this.setI18NProperties("com.ibm.mashuphub.ui.nls.uploadform");
	}

	@Override
    public String getJSPPath() {
		return "/server/ui/plugin/controls/uploadform.jsp";
	}

	/**
	 * Starts as form; setSuffix replaces it with any value, null included.
	 */
	private String suffix = "form";

	/**
	 * Null until setHelp is called.
	 */
	private String help = null;

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getHelp() {
		return this.help;
	}

	public void setHelp(String path) {
		this.help = path;
	}

    /**
     * One logger shared by every instance of this class, obtained through Commons Logging.
     */
    static final Log log = LogFactory.getLog( UploadFormViewBean.class );

}
