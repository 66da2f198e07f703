package com.ibm.mashuphub.core.ui;

/**
 * A class for the plugin entry upload form.
 * The form allows the user to select a file to upload to the server.
 *
 */
public class UploadFormViewBean extends ContainerViewBean {
	/** The HTTP request parameter name for the uploaded file selected field */
	public static final String PARAM_FILEDATA = "filedata";
	
	/** The HTTP request parameter name for the key file data */
	public static final String PARAM_KEY_FILEDATA = "keyfiledata";
	
	/** The HTTP request parameter name for the upload option */
	public static final String PARAM_UPLOAD_OPTION = "uploadOption";
	
	/** the HTTP request parameter name for the url */
	public static final String PARAM_URL = "url";
	
	/** The HTTP request parameter name for editing the upload */
	public static final String PARAM_EDIT_UPLOAD = "editupload";
	
	/** The upload option value for a URL */
	public static final String VALUE_URL = "url";
	
	/** The upload option value for an uploaded file */
	public static final String VALUE_UPLOAD = "upload";
	

	/** The suffix for the upload */
	private String suffix =  "form";
	
	/** A help assistance tip message */
	private String help = null;
		
	/**
	 * Construct a default file upload form view bean.
	 */
	public UploadFormViewBean() {
		super();
		// getResourceBundle resolves this name, so an entry must be set before localised text is
		// requested.
		setI18NProperties("com.ibm.mashuphub.ui.nls.uploadform");
	}
	
	/**
	 * Get the Java server page path.
	 * 
	 * @return	The HTTP servlet path to this Java servlet page.
	 */
	public String getViewPath() {
		return "/server/ui/plugin/viewbeans/uploadform.jsp"; 
	}

	/**
	 * Get the suffix for the upload.
	 * 
	 * @return	The suffix for the upload.
	 */
	public String getSuffix() {
		// Returns "form" unless setSuffix was called.
		return suffix;
	}

	/**
	 * Set the suffix for the upload.
	 * 
	 * @param suffix	The suffix for the upload.
	 */
	public void setSuffix(String suffix) {
		// No check is made here, so null or empty values are stored as given.
		this.suffix = suffix;
	}
	
	/**
	 * Get the help assistance tip message.
	 * 
	 * @return	The help assistance tip message.
	 */
	public String getHelp() {
		// Null until setHelp is called; callers must handle null.
		return help;
	}

	/**
	 * Set the help assistance tip message.
	 * 
	 * @param help	The help assistance tip message.
	 */
	public void setHelp(String help) {
		this.help = help;
	}
}
