/*
 * Holds the numeric error codes that the Cognos plug-in raises through CognosException. It also
 * turns a code and a message type into a message id through the hub's message utilities. The codes
 * are consecutive offsets from one base, so each name maps to a distinct number from 1900 to 1913.
 */
package com.ibm.mashuphub.plugin.cognos;

import com.ibm.mashuphub.i18n.MessageUtils;

public final class CognosMsgCodes
{
	static final String copyright() 
	{
		return "\n\n" +
		"Licensed Materials - Property of IBM\n" +
		"Package: com.ibm.mashuphub\n" +
		"(C) Copyright IBM Corp. 2007,2008. All Rights Reserved.\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n" +
		"\n";
	}
	/**
	 * Changing this base shifts every code below it at once; the trailing comments show the
	 * resulting values.
	 */
	private static final int COGNOS_BASE_CODE_NUMBER = 1900;
	
	/**
	 * This is the same bundle name the editor passes to Messages.createMsg for its localized frame
	 * title.
	 */
	public static final String RESOURCE_BUNDLE_NAME = "com.ibm.mashuphub.plugin.cognos.nls.cognos";                   //$NON-NLS-1$
	
	public static final int COGNOS_ERROR_CONNECTING										= COGNOS_BASE_CODE_NUMBER;  //1900
	public static final int COGNOS_ERROR_AUTHENTICATING									= COGNOS_BASE_CODE_NUMBER + 1; //1901
	public static final int COGNOS_ERROR_GETSERVICE 									= COGNOS_BASE_CODE_NUMBER + 2; //1902
	public static final int COGNOS_ERROR_CREDENTIALS 									= COGNOS_BASE_CODE_NUMBER + 3; //1903
	public static final int COGNOS_ERROR_RUNREPORT 										= COGNOS_BASE_CODE_NUMBER + 4; //1904
	public static final int COGNOS_ERROR_CREDENTIALSECRET 								= COGNOS_BASE_CODE_NUMBER + 5; //1905
	public static final int COGNOS_ERROR_PROMPTDESCRIPTION 								= COGNOS_BASE_CODE_NUMBER + 6; //1906 
	public static final int COGNOS_ERROR_GETCHILDREN 									= COGNOS_BASE_CODE_NUMBER + 7; //1907
	public static final int COGNOS_ERROR_PREVIEWREPORT 									= COGNOS_BASE_CODE_NUMBER + 8; //1908
	public static final int COGNOS_ERROR_PROMPTANSWERS 									= COGNOS_BASE_CODE_NUMBER + 9; //1909
	public static final int COGNOS_ERROR_AUTHDESCRIPTION								= COGNOS_BASE_CODE_NUMBER + 10; //1910
	public static final int COGNOS_ERROR_PROMPTPAGE										= COGNOS_BASE_CODE_NUMBER + 11; //1911
	/**
	 * The editor raises this when the submitted gateway URL is an empty string.
	 */
	public static final int COGNOS_ERROR_GATEWAYURL										= COGNOS_BASE_CODE_NUMBER + 12; //1912
	/**
	 * The editor raises this when navigation submits no node id and the entry has no stored report
	 * path.
	 */
	public static final int COGNOS_ERROR_NO_REPORT_SELECTED								= COGNOS_BASE_CODE_NUMBER + 13; //1913



	/**
	 * The private constructor leaves the class holding only constants and static methods.
	 */
	private CognosMsgCodes() {}
	
	/**
	 * @param code used to make the message id
	 * @param msgType the message type
	 * @return a generated message id.
	 */
	public static String getMessageId(int code, String msgType)
	{
		// The third argument is always false here, so callers only choose the code and the message
		// type.
		return MessageUtils.createSysPluginMsgId(code, msgType, false);
	}

}
