/*
 * Static helpers shared by the Cognos plugin, holding no state. One finds a unique descendant
 * element in a DOM tree. Two turn a CognosException into a localized, logged error, either as a
 * JSON AJAX view bean or as a thrown GeneratorException. One reads the Cognos credential stored
 * for the current entry. One serialises the entry's parameters into a prompt string.
 */
package com.ibm.mashuphub.plugin.cognos;

import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.extension.IExecutionContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IParameter;
import com.ibm.mashuphub.core.service.credentialservice.CredentialSecretNotSetException;
import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;
import com.ibm.mashuphub.core.service.credentialservice.credentials.IBinaryPassiveCredential;
import com.ibm.mashuphub.core.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.core.ui.ViewBean;
import com.ibm.mashuphub.credentialservice.CredentialServiceProvider;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.plugin.cognos.connector.CognosServer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Utilities {
	/**
	 * getElementsByTagName searches all descendants, so a match at any depth counts; zero or
	 * several matches both return null, and callers must check for it.
	 */
	public static Element getSingleElement(Element element, String name) {
		NodeList children = element.getElementsByTagName(name);
		if(children.getLength() == 1) {
			return (Element)children.item(0);
		}
		return null;
	}
	
	/**
	 * The message id comes from the exception code with an "E" prefix. The response is a "done"
	 * message carrying the plugin-method error code, and it uses iframe transport when the
	 * request's transport parameter is "iframe".
	 */
	public static ViewBean createException(CognosException exception, IExecutionContext context) {
		Log log = LogFactory.getLog(CognosEditor.class);
		Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.cognos.nls.cognos", context.getLocale());
		String messageId = CognosMsgCodes.getMessageId(exception.getCode(), "E");
		String message = i18n.getDisplayableMsg(messageId);
		log.error(message, exception);

		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE); //$NON-NLS-1$
		ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE); //$NON-NLS-1$
		if ("iframe".equals(context.getRequestContext().getParameter("transport"))) {
			ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME);
		}
		int code = HubConstants.ERROR_PLUGIN_METHOD;
		ajaxViewBean.setCode(String.valueOf(code));
		ajaxViewBean.setText(message);
		
		return ajaxViewBean;
	}

	/**
	 * Localizes and logs the same way as createException, but it always throws and never returns
	 * normally.
	 */
	public static void createGeneratorException(CognosException exception, IExecutionContext context) throws GeneratorException {
		Log log = LogFactory.getLog(CognosGenerator.class);
		Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.cognos.nls.cognos", context.getLocale());
		String messageId = CognosMsgCodes.getMessageId(exception.getCode(), "E");
		String message = i18n.getDisplayableMsg(messageId);
		log.error(message, exception);
		throw new GeneratorException(exception.getCode(), message);
	}
	
	public static String getAuthString(IExecutionContext context, CognosServer server) throws CredentialSecretNotSetException, CredentialServiceException {
		CredentialServiceProvider credentialService = new CredentialServiceProvider();
		// The slot name joins the plugin id and the current entry id, so each entry keeps its own
		// stored credential.
		String slotName = "cognoscredentials:" + context.getPluginDescriptor().getId() + ":" +  context.getRequestContext().getEntryId();
		IBinaryPassiveCredential cred = (IBinaryPassiveCredential)credentialService.getCredential(slotName, "BinaryPassive", null, context.getRequestContext());
		byte[] data = cred.getSecret();
		// The secret bytes are decoded with the platform default charset.
		return new String(data);
	}

	// Builds a list of prompt parameters for a specific report
	// Format:  Param1,Value1&Param2,Value2...
	public static String getPromptsFromParameters(IExecutionContext context) {
		boolean firstPrompt = true;
		StringBuilder promptBuilder = new StringBuilder();
		IEntry entry = context.currentEntry();
		// The request value is looked up by the map key, but the output uses the parameter's name.
		// For example, region with request value "East", and count with no request value but
		// default "5", give "region,East&count,5".
		for (String key : entry.getParameters().keySet()) {
			IParameter parameter = entry.getParameter(key);
			String name = parameter.getName();
			
			String value = context.getRequestContext().getParameter(key);
	    
			// If the value isn't set in the request, attempt to get the default value
			if(value == null || value.equals(""))
				value = parameter.getDefaultValue();
			
			// Don't bother specifying the parameter if no value is set
			if(value == null || value.equals(""))
				continue;
			
			// Use & to separate parameter elements
			if(firstPrompt)
				firstPrompt = false;
			else
				promptBuilder.append("&");
			promptBuilder.append(name);
			promptBuilder.append(",");
			promptBuilder.append(value);
		}
		
		return promptBuilder.toString();
	}
}
