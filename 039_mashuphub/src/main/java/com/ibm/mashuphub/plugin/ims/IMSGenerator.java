package com.ibm.mashuphub.plugin.ims;

import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.FeedContent;
import com.ibm.mashuphub.plugin.BaseGeneratorPlugin;
import com.ibm.mashuphub.plugin.ims.rest.IMSRESTConnectConnection;
import com.ibm.mashuphub.plugin.ims.rest.IMSRESTConnectionManager;
import com.ibm.mashuphub.plugin.ims.rest.IMSRESTInteraction;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 *         Generator plugin that does an IMS Connect request.
 */
public class IMSGenerator extends BaseGeneratorPlugin {
	/**
	 * Trace Logger
	 */
	private static final Log log = LogFactory.getLog(IMSGenerator.class);

	/**
	 * whether the log is enabled in debug mode
	 */
	private static boolean isDebug = log.isDebugEnabled();

	/**
	 * IMS Connection Manager
	 */
	private IMSRESTConnectionManager imsConnMgr = null;

	/**
	 * IMS Connection Interaction Spec
	 */
	private IMSConnectInteractionSpec iSpec = null;

	/**
	 * parameter names
	 */
	private String	PARAM_CNTR				= "parametercntr";
	private String	PARAM_VAL				= "paramname";
	private String	PARAM_EN				= "paramenabled";
	private String	HOSTNAME				= "hostname";
	private String	PORT					= "port";
	private String	DATASTORE				= "datastore";
	private String	SSLENABLE				= "sslenable";
	private String	KEYSTORENAME			= "keystorename";
	private String	KEYSTOREPASSWORD		= "keystorepassword";
	private String	KEYSTOREFILE			= "keystorefile";
	private String	TRUSTSTORENAME			= "truststorename";
	private String	TRUSTSTOREPASSWORD		= "truststorepassword";
	private String	TRUSTSTOREFILE			= "truststorefile";
	private String	ENCRYPTIONLEVEL			= "encryptionlevel";
	private String	USERID					= "userid";
	private String	PASSWORD				= "password";
	private String	GROUPNAME				= "groupname";
	private String	TPIPE					= "tpipe";
	private String	SOCKET_TIMEOUT			= "sockettimeout";
	private String	EXEC_TIMEOUT			= "executiontimeout";
	private String	LTERM_NAME				= "ltermname";
	private String	CONVERTER_NAME			= "convertername";
	private String	TRANCODE				= "trancode";
	private String	ROOT_NAME				= "rootname";
	private String	TEMPLATE				= "template";

	/**
	 * @return the copyright
	 */
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\n" + "Package: com.ibm.mashuphub\n"
				+ "(C) Copyright Example Vendor Inc. 2007,2008. All Rights Reserved.\n"
				+ "US Government Users Restricted Rights - Use, duplication or\n"
				+ "disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc.\n\n";
	}
	
	/**
	 * method that overrides the BaseGeneratorPlugin generateFeed method
	 * @param rdata Request data from client
	 * @param entry - Entry instance representing a web service
	 */
	@Override
	public FeedContent generateFeed(RequestData rdata, Entry entry) {
		IMSConnectErrorMessageResourceBundle.setLocale(rdata.getLocale());
		// build the IMS input message
		String xmlToIMS = this.buildXMLInputMessage(entry.getAttributes(), rdata.getAllParameters());
		// Create the IMS connection mgr
		imsConnMgr = IMSRESTConnectionManager.getConnectionManager();

		try
		{
			// create the IMSConnectInteractionSpec
			iSpec = this.createIMSConnectInteractionSpec(entry.getAttributes());
		    // connect to IMS Connect and post request message
			String xmlFromIMS = sendToIMS(xmlToIMS, entry.getAttributes());

			Document xmlDoc = null;
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			// do not resolve external entities in the response
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			// results were successfully obtained from IMS
			xmlDoc = db.parse(new InputSource(new StringReader(xmlFromIMS)));
			// create the Atom doc
			return AtomGen.createAtomDoc(xmlDoc, entry.getCreatorId(), entry.getTitle(), entry.getDescription(), entry.getUrl(), getMaxNumberOfEntriesParam(rdata),
			        entry.getLifeTime());

		}
		catch (IMSConnectException err)
		{
			String errmsg = err.getMessage().trim();
			if (isDebug)
				log.debug("generateFeed exception " + errmsg);
			// return the error message as the feed content
			errmsg = "<IMSPluginError>" + errmsg + "</IMSPluginError>";
			byte[] errBytes = null;
			try {
				errBytes = errmsg.getBytes("UTF-8");		
			} catch (UnsupportedEncodingException uex) { 
				log.error("Entryid " + entry.getObjectId() + ": Error occurred: "
 		               + uex.getMessage(), uex);
				return null;
			}
			return new FeedContent(errBytes);
			
		}
		catch (Exception e)
		{
			log.error("Entryid " + entry.getObjectId() + ": Error occurred: " + e.getMessage(), e);
			return  null;
		}

	}

	/**
	 * build the XML message for IMS by substituting the parameter values into the template
	 * @param attribs entry attributes holding the template and the parameter definitions
	 * @param params request parameters
	 * @return the XML message
	 */
	protected String buildXMLInputMessage(HashMap<String, String> attribs, Map<String, String> params)
	{
		int parameterCntr = Integer.parseInt(attribs.get(PARAM_CNTR));

		String[] paramNameArray = new String[parameterCntr];
		String[] paramValueArray = new String[parameterCntr];
		boolean[] paramEnabledArray = new boolean[parameterCntr];

		for(int i=0; i<parameterCntr; i++) {
			paramNameArray[i] = attribs.get(PARAM_VAL + Integer.toString(i));
			// deal with check box values
			if (attribs.get(PARAM_EN + Integer.toString(i)).equals("true")) {
				paramEnabledArray[i] = true;
			} else {
				paramEnabledArray[i] = false;
			}
			// if the parameter is enabled take the request parameter value otherwise take the fill in value
			if (paramEnabledArray[i]) {
				paramValueArray[i] = params.get(paramNameArray[i]);
				if (paramValueArray[i] == null || paramValueArray[i].equals("")) {
					paramValueArray[i] = IMSFormatter.checkNullConvertToEmptyString(attribs.get(paramNameArray[i])); 
				} else {
					// request values must not change the structure of the XML message
					paramValueArray[i] = escapeXml(paramValueArray[i]);
				}
			} else {
				paramValueArray[i] = IMSFormatter.checkNullConvertToEmptyString(attribs.get(paramNameArray[i])); 
			}
		}
		String xmlMessage = attribs.get(TEMPLATE);
		// substitute the parameters into the XML string
		for(int i=0; i<parameterCntr; i++) {
			// find the &name; placeholder in the XML message
			int startPos = xmlMessage.indexOf("&" + paramNameArray[i] + ";");
			int endPos = startPos + paramNameArray[i].length() + 2;  // skip past the ampersand and the semicolon
			String beforeArg = xmlMessage.substring(0, startPos);
			String afterArg = xmlMessage.substring(endPos);
			xmlMessage = beforeArg + paramValueArray[i] + afterArg;
		}
		return xmlMessage;
	}

	/**
	 * escape the XML special characters of a value put into the XML message
	 */
	private static String escapeXml(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	/**
	 * send the XML message to IMS Connect and return the response
	 * @param xmlMessage the XML message to send
	 * @param attribs entry attributes holding the connection settings
	 * @return the response with the namespace removed
	 * @throws IMSConnectCommunicationException
	 * @throws IMSConnectException
	 */
	protected String sendToIMS(String xmlMessage, HashMap<String, String> attribs) throws IMSConnectCommunicationException, IMSConnectException {
		String hostname = IMSFormatter.checkNullConvertToEmptyString(attribs.get(HOSTNAME));
		int port = Integer.parseInt(IMSFormatter.checkNullConvertToZeroString(attribs.get(PORT)));
		String keyStoreName = "";
		String keyStorePasswd = "";
		String trustStoreName = "";
		String trustStorePasswd = "";
		String encrypType = "";

		if(attribs.get(SSLENABLE).equals("ON")) {
			keyStoreName = IMSFormatter.checkNullConvertToEmptyString(attribs.get(KEYSTORENAME));
			keyStorePasswd = IMSFormatter.checkNullConvertToEmptyString(attribs.get(KEYSTOREPASSWORD));
			trustStoreName = IMSFormatter.checkNullConvertToEmptyString(attribs.get(TRUSTSTORENAME));
			trustStorePasswd = IMSFormatter.checkNullConvertToEmptyString(attribs.get(TRUSTSTOREPASSWORD));
			encrypType = IMSFormatter.checkNullConvertToEmptyString(attribs.get(ENCRYPTIONLEVEL));
		}

		IMSRESTConnectConnection imsConnConnection =
			imsConnMgr.getConnection(hostname, port, keyStoreName, 
					keyStorePasswd, trustStoreName, trustStorePasswd, encrypType);
		imsConnConnection.setConnectionManager(imsConnMgr);
		
        // set the socket timeout
		imsConnConnection.setSocketTimeout(Integer.parseInt(IMSFormatter.checkNullConvertToZeroString(attribs.get(SOCKET_TIMEOUT))));

		// create the interaction from the interaction spec
		IMSRESTInteraction imsConnInteraction =
			imsConnConnection.createInteraction(iSpec);
		// with SSL enabled, pass the key store and trust store
		if(attribs.get(SSLENABLE).equals("ON")) {
			ByteArrayInputStream ks = new ByteArrayInputStream(IMSFormatter.fromHexString(attribs.get(KEYSTOREFILE)));
			ByteArrayInputStream ts = new ByteArrayInputStream(IMSFormatter.fromHexString(attribs.get(TRUSTSTOREFILE)));
			imsConnConnection.setKeyStoreFile(ks);
			imsConnConnection.setTrustStorefile(ts);				
		}

		// send the XML message and get the results
		String output = "";
		try {
			imsConnConnection.connect();
			output += imsConnInteraction.execute(xmlMessage);
		} catch (IMSConnectException err) {
			throw err;
		} finally {
			imsConnConnection.close();
		}
		output = namespaceRemover(output);
		return output;
	}

	/**
	 * create the interaction spec from the entry attributes
	 * @param attribs entry attributes
	 * @return the interaction spec
	 */
	protected IMSConnectInteractionSpec createIMSConnectInteractionSpec(HashMap<String, String> attribs) throws IMSConnectException {

		IMSConnectInteractionSpec iSpec = new IMSConnectInteractionSpec();
		try {
			// Set the Adapter Type and client user messageExit name

			iSpec.setAdapterType(1);
			iSpec.setUserMsgExit("*HWSOA1*");

			// Set the Client type
			iSpec.setClientType(1);

			// Set the datastore name
			iSpec.setDataStoreName(IMSFormatter.checkNullConvertToEmptyString(attribs.get(DATASTORE)));

			// Set the converter name
			iSpec.setDriverName(IMSFormatter.checkNullConvertToEmptyString(attribs.get(CONVERTER_NAME)));

			// Generate a new client id in lieu of a user-defined Id
			iSpec.setGenerateClientID(true);
			// Set the execution timeout
			iSpec.setExecutionTimeout(Integer.parseInt(IMSFormatter.checkNullConvertToZeroString(attribs.get(EXEC_TIMEOUT))));

			// Set the Terminal name
			iSpec.setLtermName(IMSFormatter.checkNullConvertToEmptyString(attribs.get(LTERM_NAME)));
			// Set the Transaction code
			iSpec.setTranCode(IMSFormatter.checkNullConvertToEmptyString(attribs.get(TRANCODE)));
			// Set User credentials
			iSpec.setUserName(IMSFormatter.checkNullConvertToEmptyString(attribs.get(USERID)));
			iSpec.setPassword(IMSFormatter.checkNullConvertToEmptyString(attribs.get(PASSWORD)));

			iSpec.setGroupName(IMSFormatter.checkNullConvertToEmptyString(attribs.get(GROUPNAME)));

		} catch (IMSConnectException e) {
			if (isDebug)
				log.debug("generateFeed exception " + e.getMessage());
			throw e;
		}
		return iSpec;
	}

	/**
	 * remove namespaces from the response XML to avoid having to fully qualify all element names
	 * in the various widgets that use this generator
	 * @param originalOutput XML message in the form of a string
	 * @return XML message with namespace removed
	 */
	protected String namespaceRemover(String originalOutput)
	{
		// the location of the xmlns string
		int namespaceStart = originalOutput.indexOf("xmlns=");
		if (namespaceStart != -1) {
		// construct a new string with the namespace and all its contents removed
			String modifiedOutput = originalOutput.substring(0, namespaceStart-1);
			// find the location of the closing quote mark
			int namespaceEnd = originalOutput.indexOf(originalOutput.charAt(namespaceStart+"xmlns=".length()), namespaceStart+"xmlns=".length()+1);
			// splice the two strings together on either side of the namespace string
			modifiedOutput += originalOutput.substring(namespaceEnd+1);
			return modifiedOutput;
		} else {
			// there is no namespace so return the original string as-is
			return originalOutput;
		}
	}
}
