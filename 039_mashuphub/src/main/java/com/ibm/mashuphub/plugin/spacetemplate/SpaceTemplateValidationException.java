package com.ibm.mashuphub.plugin.spacetemplate;

import com.ibm.mashuphub.plugin.spacetemplate.utils.Messages;

/**
 * Validation exception class for templates.
 */
public class SpaceTemplateValidationException extends Exception {

	 private static final long serialVersionUID = 1L;
	 //Begin PACKAGE
	public static final String PACKAGE_IS_NOT_A_ZIP_FILE_ERROR_ID = "CDHFD2168E";
	public static final String PACKAGE_REQUIRED_ERROR_ID = "CDHFD2166E";
	public static final String PACKAGE_MISSING_TEMPLATE_XML_ERROR_ID = "CDHFD2169E";
	public static final String PACKAGE_MISSING_TEMPLATE_METADATA_XML_ERROR_ID = "CDHFD2169E";
	//end PACKAGE

	 //key to nlsstring at time message is thrown.
	 //if exception if i18n'd then we don't need i18n in the calling code
	 protected String id=null;

	 /**
	  *
	  * @param id   key into nls string pack
	  */
	 public SpaceTemplateValidationException(String id){
		 super(id);
		 this.id = id;

	 }

	 public SpaceTemplateValidationException(String id,Throwable t){
		 super(id,t);
		 this.id = id;
	 }

	 /**
	  * @return String key to nlsstring at time message is thrown.
	  */
	 public String getId(){
		 return id;
	 }

	 public String getMessage(){
		return id + ":" + Messages.getString(id);
	 }
}
