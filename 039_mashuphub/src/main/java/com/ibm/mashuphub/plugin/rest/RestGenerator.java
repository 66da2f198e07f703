/*
 * Turns a stored REST service description into feed content for an entry, or into a form for
 * entering its parameters. Both public methods read two entry resources: a serialized list of
 * service descriptions, and the index of the selected one. generateFeed returns the built
 * description when the request is a GET ending in "/description". Otherwise it calls the service
 * with values taken from the request and wraps the response. Failures inside either method's try
 * block become a GeneratorException carrying a localized message and the numeric code from
 * parseCode.
 */
package com.ibm.mashuphub.plugin.rest;

import com.ibm.mashuphub.core.extension.BaseGenerator;
import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.extension.IGeneratorContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.BasicFeedContent;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IFeedContent;
import com.ibm.mashuphub.core.runtime.IInternalPluginDescriptor;
import com.ibm.mashuphub.core.ui.BasicFormViewBean;
import com.ibm.mashuphub.core.ui.FrameViewBean;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.plugin.rest.service.RestException;
import com.ibm.mashuphub.plugin.rest.service.RestServiceBuilder;
import com.ibm.mashuphub.plugin.rest.service.RestServiceDescription;
import com.ibm.mashuphub.plugin.rest.service.RestServiceInstance;
import com.ibm.mashuphub.plugin.rest.service.RestServiceResult;
import com.ibm.mashuphub.plugin.rest.service.ServiceDescriptionFactory;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * RestGenerator is a core class for rest generator.
 * It generates the entry feed, which is the result of a certain service call.
 */
public class RestGenerator extends BaseGenerator {
	
	private static Log log = LogFactory.getLog(RestGenerator.class);
	/**
	 * Both level flags are read once when the class loads, so later changes to the log level do
	 * not affect the debug and trace guards below.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	private static boolean isTrace = log.isTraceEnabled();
	/**
	 * This bundle name is used for message lookup and is also handed to the parameter form as its
	 * i18n properties.
	 */
	private static final String BUNDLE = "com.ibm.mashuphub.plugin.rest.nls.rest";

	/**
	 * Generate an entry feed by invoking a REST service method with specified inputs.
	 * @param context generator context which sends and receives data from the client side
	 */
	@Override
	public IFeedContent generateFeed(IGeneratorContext context) throws GeneratorException {
		if (isTrace) {
			log.trace("Enter generateFeed()");
		}
		IRequestContext requestContext = context.getRequestContext();
		Messages i18n = Messages.createMsg(BUNDLE, context.getLocale());
		IEntry entry = context.currentEntry();
		try {
			// Read in matched descriptor data
			int selection = Util.getIntData(RestPluginConstants.REST_SERVICEDESCRIPTION_SELECT, entry);
			List<RestServiceDescription> serviceDescriptionList = 
				(List<RestServiceDescription>) ServiceDescriptionFactory.instance.getServiceDescription(Util.getBinaryData(RestPluginConstants.REST_SERVICEDESCRIPTION, entry));
			// The stored index picks one description from the decoded list; an out-of-range index
			// throws an unchecked exception that the Throwable catch turns into CDHFD1649E.
			RestServiceDescription description = serviceDescriptionList.get(selection);
			if (isDebug) {
				log.debug("Entryid " + entry.getObjectId() + ": Rest service descriptor: " + description.getMarkup());
			}
			
			// get service description URL
			if ("GET".equalsIgnoreCase(requestContext.getHTTPMethod()) 
				&& requestContext.getRequestURI().endsWith("/description")) {
				// A description request returns before any HTTP client is built, so the remote
				// service is never called for it.
				return new BasicFeedContent(new RestServiceBuilder(true).build(description));
			} 
			
			// invoke service
			RestServiceInstance instance = new RestServiceInstance(description, Util.getHttpClient(context));
			// Util.getParameterValueList looks up each declared parameter by name in the current
			// request and uses "" for any that are absent.
			RestServiceResult result = instance.invoke(Util.getParameterValueList(description.getParameters(), context));
			// return result feed
			Map<String, String> responseHeaders = result.getResponseHeaders();
			// Upstream cookies are removed from the header map before it is attached to the feed,
			// so they are not passed on to the caller.
			responseHeaders.remove("Set-Cookie");
			BasicFeedContent fc = new BasicFeedContent(result.getResponseBody(), result.getResponseContentType(), entry.getLifeTime());
			fc.setHeaders(responseHeaders);
			return fc;
		} catch (RestException e) {
			String message = "";
			// For this code the text after the last colon of the exception message becomes a
			// message argument, for example "a:b:404" gives "404"; with no colon, lastIndexOf is
			// -1 and the whole message is used.
			if ("CDHFD1691E".equals(e.getCode())) {
				String res = e.getMessage();
				res = res.substring(res.lastIndexOf(":") + 1);
				message = i18n.getDisplayableMsg(e.getCode(), res);
			} else {
				message = i18n.getDisplayableMsg(e.getCode());
			}
			log.error("Entryid " + entry.getObjectId() + ": " + message, e);
			throw new GeneratorException(parseCode(e.getCode()), message, e);
		} catch (UnsupportedEncodingException e) {
			// UnsupportedEncodingException is a subclass of IOException, so its catch must come
			// before the IOException catch; both map to the same generic code.
			String message = i18n.getDisplayableMsg("CDHFD1649E");
			log.error("Entryid " + entry.getObjectId() + ": " + message , e);
			throw new GeneratorException(parseCode("CDHFD1649E"), message, e);
		} catch (IOException e) {
			String message = i18n.getDisplayableMsg("CDHFD1649E");
			log.error("Entryid " + entry.getObjectId() + ": " + message , e);
			throw new GeneratorException(parseCode("CDHFD1649E"), message, e);
		} catch (Throwable e) {
			// This catch also takes runtime errors such as ClassCastException or
			// IndexOutOfBoundsException, so callers only ever see a GeneratorException from the
			// try block.
			String message = i18n.getDisplayableMsg("CDHFD1649E");
			log.error("Entryid " + entry.getObjectId() + ": " + message , e);
			throw new GeneratorException(parseCode("CDHFD1649E"), message, e);
		} finally {
			// Runs on both a normal return and a throw, so the exit is traced either way.
			if (isTrace) {
				log.trace("Entryid " + entry.getObjectId() + ": Exit generateFeed()");
			}
		}
	}

	/**
	 * Editor to enter the parameters for invocation.
	 * @param context generator context which sends and receives data from the client side
	 */
	@Override
	public Object renderEditor(IGeneratorContext context) throws GeneratorException {
		Messages i18n = Messages.createMsg(BUNDLE, context.getLocale());
		IRequestContext request = context.getRequestContext();
		IEntry entry = context.currentEntry();
		// This check sits outside the try, so an exception thrown here is not wrapped in a
		// GeneratorException.
		if (entry.getParameters().isEmpty()) {
			// Do not have an editor for fixed parameter feed
			return null;
		}
		try {
			// The lookup repeats generateFeed's, so the form describes the same selected service
			// that would be invoked.
			int selection = Util.getIntData(RestPluginConstants.REST_SERVICEDESCRIPTION_SELECT, entry);
			List<RestServiceDescription> serviceDescriptionList = 
				(List<RestServiceDescription>) ServiceDescriptionFactory.instance.getServiceDescription(Util.getBinaryData(RestPluginConstants.REST_SERVICEDESCRIPTION, entry));
			RestServiceDescription description = serviceDescriptionList.get(selection);

			// parameters

			BasicFormViewBean bevb = new BasicFormViewBean(RestPluginConstants.SET_PARAMS_VIEWBEAN);
			bevb.setSuffix(RestPluginConstants.REST_PARAM_FORM_SUFFIX);
			bevb.setI18NProperties(BUNDLE);
			bevb.setLabel(i18n.getString("editor.common.invoke"));
			bevb.setAction(entry.getUrl());
			bevb.setEntry(entry);
			// Gives the form base URL plus "/plugins/com.ibm.mashuphub.plugin.rest", the folder
			// that holds the plugin's static resources.
			bevb.addAttribute(RestPluginConstants.RESOURCE_PATH, Util.getResourceUrl(request.getBaseUrl()));
			// Each RestParameter becomes an entry parameter with its name, default value, and
			// description as help text.
			bevb.addAttribute(RestPluginConstants.PARAMETERS, Util.convertParameters(entry, description.getParameters()));
			
			// form
			FrameViewBean frame = new FrameViewBean();
			frame.addComponent(bevb);
			frame.setLabel(context.getPluginDescriptor().getName());
			frame.setTitle(i18n.getString("editor.invoke.title"));
			// The cast fails for any descriptor that is not an IInternalPluginDescriptor; that
			// ClassCastException ends in the generic CDHFD1649E.
			frame.setIconPath(((IInternalPluginDescriptor) context.getPluginDescriptor()).getIcon32Path());
			frame.setPluginName(context.getPluginDescriptor().getName());
			frame.setBaseURL(request.getBaseUrl());
			frame.setEntry(entry);
			frame.setHelpPath("doc/userhelp/feedhelp/help_feeds_params.htm");
			return frame;
		} catch (RestException e) {
			// Unlike generateFeed, no argument is extracted for CDHFD1691E, and the log lines
			// carry no entry id.
			String message = i18n.getDisplayableMsg(e.getCode());
			log.error(message, e);
			throw new GeneratorException(parseCode(e.getCode()), message, e);
		} catch (UnsupportedEncodingException e) {
			String message = i18n.getDisplayableMsg("CDHFD1649E");
			log.error(message , e);
			throw new GeneratorException(parseCode("CDHFD1649E"), message, e);
		} catch (IOException e) {
			String message = i18n.getDisplayableMsg("CDHFD1649E");
			log.error(message , e);
			throw new GeneratorException(parseCode("CDHFD1649E"), message, e);
		} catch (Throwable e) {
			String message = i18n.getDisplayableMsg("CDHFD1649E");
			log.error(message , e);
			throw new GeneratorException(parseCode("CDHFD1649E"), message, e);
		}
	}
	
	private int parseCode(String code) {
		code = code.replace("CDHFD", "");
		code = code.replace("E", "");
		code = code.replace("I", "");
		code = code.replace("W", "");
		return Integer.parseInt(code);
	}
}
