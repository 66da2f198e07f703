/*
 * Checked exception raised when a mashup page package or definition URL fails validation. It
 * carries one of the message ids declared below. getMessage resolves that id to localized text
 * through MashupPageMessage, so callers pass an id rather than prose.
 */
package com.ibm.mashuphub.plugin.mashuppage;

import com.ibm.mashuphub.plugin.mashuppage.utils.MashupPageMessage;

/**
 *  This class defines a exception from validating mashup page resource. 
 */
public class MashupPageValidationException extends Exception{
    
    private static final long serialVersionUID = 1L;
    
    /**
     * Each constant is a message key meant to be passed as the id of a new exception.
     */
    public static final String PACKAGE_OR_DEFINITION_URL_REQUIRED_ERROR_ID="CDHFD0440E";    
    public static final String PACKAGE_IS_NOT_WAR_OR_JAR_ERROR_ID="CDHFD0441E";
    public static final String PACKAGE_IS_NOT_VALID="CDHFD0442E";   
    public static final String PACKAGE_PARSE_CATALOG_XML_ERROR_ID= "CDHFD0444E"; 
    
    public static final String DEFINITION_NETWORK_ERROR_ID="CDHFD0445E";
    public static final String DEFINITION_NOT_EXIST_OR_ACCESSIBLE_ERROR_ID="CDHFD0446E";
    public static final String DEFINITION_NOT_VALID_ERROR_ID="CDHFD0447E";
	public static final String PACKAGE_IS_NOT_A_ZIP_FILE_ERROR_ID = "CDHFD0448E";
	public static final String PACKAGE_MISSING_TEMPLATE_XML_ERROR_ID="CDHFD0449E";
	public static final String PACKAGE_MISSING_TEMPLATE_METADATA_XML_ERROR_ID="CDHFD0449E";


	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of Examplesoft\nPackage: com.ibm.mashuphub\n(C) Copyright Examplesoft 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Examplesoft.\n\n";
	}
    
    /**
     * The message id given at construction; it is also passed to the superclass as the raw
     * message.
     */
    String id=null;
    
    public MashupPageValidationException(String id) {
        super(id);
        this.id=id;
    }
    public MashupPageValidationException(String id, Throwable t){
        super(id,t);
        this.id=id;
    }
    public String getId(){
    	return id;
    }
    
    @Override
    public String getMessage(){
    	// Produces "<id>:<localized text>", so the id stays visible even when the text is looked
    	// up in the default locale.
    	return id + ":" + MashupPageMessage.getString(id);
    }
 
}
