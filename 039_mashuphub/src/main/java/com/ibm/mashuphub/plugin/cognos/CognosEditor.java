package com.ibm.mashuphub.plugin.cognos;

import com.ibm.json.java.JSONArray;
import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.BaseEditor;
import com.ibm.mashuphub.core.extension.EditorException;
import com.ibm.mashuphub.core.extension.IEditorContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IParameter;
import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;
import com.ibm.mashuphub.core.ui.FormViewBean;
import com.ibm.mashuphub.core.ui.FrameViewBean;
import com.ibm.mashuphub.core.ui.JSONAJAXResponseViewBean;
import com.ibm.mashuphub.core.ui.ViewBean;
import com.ibm.mashuphub.credentialservice.CredentialServiceProvider;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.plugin.cognos.connector.AuthenticationDescription;
import com.ibm.mashuphub.plugin.cognos.connector.CognosNamespace;
import com.ibm.mashuphub.plugin.cognos.connector.CognosPrompt;
import com.ibm.mashuphub.plugin.cognos.connector.CognosReportNavNode;
import com.ibm.mashuphub.plugin.cognos.connector.CognosServer;
import com.ibm.mashuphub.plugin.cognos.connector.CognosURLHistory;
import com.ibm.mashuphub.plugin.cognos.connector.PromptDescription;

import java.util.Map;

/**
 * This class contains methods to render and perform editor actions for the Cognos plug-in.
 */
public class CognosEditor extends BaseEditor 
{
	
	// parameter name constants 
	/**
	 * Parameter name of prompt values string (stored in entry parameter)
	 */
	public static final String  PROMPTS				= "prompts"; //$NON-NLS-1$
	/**
	 * Parameter name of authentication type (stored in entry parameter)
	 */
	public static final String  AUTH_TYPE 			= "authType"; //$NON-NLS-1$
	/**
	 * Parameter name of Cognos version  (stored in entry parameter)
	 */
	public static final String	VERSION 			= "version"; //$NON-NLS-1$
	/**
	 * Parameter name of report ID part (stored in entry parameter)
	 */
	public static final String	PART_ID 			= "partId"; //$NON-NLS-1$
	/**
	 * Parameter name of Cognos gateway URL (stored in entry parameter)
	 */
	public static final String	GATEWAY 			= "gateway"; //$NON-NLS-1$
	/**
	 * Parameter name of Cognos path to report (stored in entry parameter)
	 */
	public static final String	PATH 				= "path"; //$NON-NLS-1$
	/**
	 * Parameter name of output format (stored in entry parameter)
	 */
	public static final String	FORMAT 				= "format"; //$NON-NLS-1$
	/**
	 * Parameter name of report Name (stored in entry parameter)
	 */
	public static final String	REPORTNAME 			= "reportName"; //$NON-NLS-1$
	/**
	 * Parameter name for anonymous authentication (stored in entry parameter)
	 */
	public static final String	AUTH_TYPE_ANONYMOUS = "anonymousAuth"; //$NON-NLS-1$
	
	private CognosServer		cognosServer;
	
	PromptDescription			promptDescription;
	AuthenticationDescription	authDescription;
	CognosURLHistory			urlHistory;
	
	String						format = null;
	String						gateway = null;
	String						path = null;
	String						reportName = null;
	String						partId = null;
	String						version = null;
	
	FrameViewBean 				frame;
	CognosAuthViewBean			authViewBean;
	
	private static final String SELECT_HELPPATH = "doc/userhelp/feedhelp/help_feeds_cognos.htm#server_url";   //$NON-NLS-1$
	private static final String AUTH_HELPPATH   = "doc/userhelp/feedhelp/help_feeds_cognos.htm#sign_on";   //$NON-NLS-1$
	private static final String NAV_HELPPATH    = "doc/userhelp/feedhelp/help_feeds_cognos.htm#report_feed";   //$NON-NLS-1$
	private static final String PROMPT_HELPPATH = "doc/userhelp/feedhelp/help_feeds_cognos.htm#prompt";   //$NON-NLS-1$
	
	@Override
	public Object renderEditor(IEditorContext context)
	{
		urlHistory = new CognosURLHistory(context);
		
		frame = buildFrame(new CognosSelectViewBean(urlHistory),"cognosSelect","handleSelect",context,SELECT_HELPPATH); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return frame;
	}
	
	/**
	 * build the page bean to represent an individual editor step. This involves wrapping a form around it, and surrounding the form with an AJAX wrapper
	 * 
	 * @param view the view bean to place the form around
	 * @param suffix the form suffix property
	 * @param handlerFunction the name of the server method invoked when the form is submitted
	 * @param context the current IEditorContext
	 * @param helpPath the help page to display
	 * @return the complete AJAX page bean for the editor step
	 */
	public ViewBean buildPageBean(ViewBean view,String suffix,String handlerFunction,IEditorContext context, String helpPath)
	{
		FrameViewBean frame = buildFrame(view,suffix,handlerFunction,context, helpPath);
		
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_SHOW_EDITOR);  //$NON-NLS-1$
		ajaxViewBean.setCode(JSONAJAXResponseViewBean.PAGE_CONTENT); //$NON-NLS-1$
		
		if ("iframe".equals(context.getRequestContext().getParameter("transport"))){             //$NON-NLS-1$ //$NON-NLS-2$
			ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME);  //$NON-NLS-1$
		}
		
		ajaxViewBean.addComponent(frame);
		return ajaxViewBean;
	}
	
	private FrameViewBean buildFrame(ViewBean view,String suffix,String handlerFunction,IEditorContext context, String helpPath)
	{
		IRequestContext request = context.getRequestContext();
		String pluginId 		= request.getPluginId();
		IEntry entry 			= context.currentEntry();
		String iconPath			= context.getIconPath();
		Messages messageBundle	= Messages.createMsg("com.ibm.mashuphub.plugin.cognos.nls.cognos", context.getLocale()); //$NON-NLS-1$
		
		String objectId = entry.getObjectId();
		view.setEntry(entry);
		
		FormViewBean form = new FormViewBean();
		form.setSuffix(suffix);
		form.addComponent(view);
		form.setLabel("Submit");  //$NON-NLS-1$
		form.setOnsubmit("hub.managers.plugins.hub_plugins_"+pluginId+"_"+objectId+".invokeServer('"+handlerFunction+"', " +  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
							 		       "hub_plugins_"+pluginId+"_"+objectId+"_"+form.getSuffix()+",'iframe');"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		form.setEntry(entry);
		
		FrameViewBean frame = new FrameViewBean();
		frame.addComponent(form);
		frame.setLabel(entry.getTitle());
		frame.setTitle(messageBundle.getMsg("frame.title")); //$NON-NLS-1$
		frame.setEntry(entry);
		frame.setIconPath(iconPath);
		frame.setHelpPath(helpPath);
		return frame;
	}
	
	/**
	 * Called by the page bean to update the collected Cognos URL and attempt to connect to the Cognos Gateway.
	 * 
	 * @param context the current IEditorContext
	 * @return a view bean to display the next step of the editor (which is the authentication page)
	 * @throws EditorException if any error occurs in processing the request
	 */
	public ViewBean handleSelect(IEditorContext context) throws EditorException
	{
		gateway = context.getRequestContext().getParameter(CognosSelectViewBean.PARAM_COGNOSURL);
		
		if (gateway.equals(""))  //$NON-NLS-1$
		{
			return Utilities.createException(new CognosException(CognosMsgCodes.COGNOS_ERROR_GATEWAYURL),context);
		}
		 
		urlHistory.addConnection(gateway); 
		
		Messages messageBundle = Messages.createMsg("com.ibm.mashuphub.plugin.cognos.nls.cognos", context.getLocale()); //$NON-NLS-1$
		cognosServer = new CognosServer(gateway,new Connection(context),messageBundle);

		authViewBean = new CognosAuthViewBean(cognosServer,context);
		
		try 
		{
			cognosServer.populatePrefCookies();
		} 
		catch (CognosException e) 
		{
			return Utilities.createException(e, context);
		} 
		
		return buildPageBean(authViewBean,"cognosAuth","handleAuth",context,AUTH_HELPPATH); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
	
	/**
	 * Called by the page bean to update the collected Cognos authentication information and attempt to connect to the Cognos Gateway.
	 * 
	 * @param context the current IEditorContext
	 * @return a view bean to display the next step of the editor (which is the prompt selection page)
	 * @throws EditorException if any error occurs in processing the request
	 */
	public ViewBean handleAuth(IEditorContext context) throws EditorException
	{
		Map<String,String> parameterMap = context.getRequestContext().getParameters();
		
		String authType =  parameterMap.get("type"); //$NON-NLS-1$
		
		if (authType.equals("signon")) //$NON-NLS-1$
		{	
			cognosServer.setAuthString("<credentials/>");         //$NON-NLS-1$
			cognosServer.setAuthType(0);
		}
		else if (authType.equals("current")) //$NON-NLS-1$
		{
			cognosServer.setAuthType(1);
			
			cognosServer.setAuthString(authViewBean.getAuthString());
			
			IEntry entry = context.currentEntry();
			String authIsAnon = entry.getAttribute(AUTH_TYPE_ANONYMOUS);
			boolean isAnonAuth = new Boolean(authIsAnon);
			cognosServer.setAnonymousAuth(isAnonAuth);
		}
		else
		{
			cognosServer.setAuthType(1);
			
			String namespaceName = parameterMap.get("namespace"); //$NON-NLS-1$
			CognosNamespace namespace = authDescription.getNamespace(namespaceName);
			
			for (String key : parameterMap.keySet())
			{
				if (key.startsWith("authValue_")) //$NON-NLS-1$
				{
					String name = key.substring("authValue_".length()); //$NON-NLS-1$
					String value = parameterMap.get(key);

					namespace.getField(name).setValue(value);
				}
			}
			
			cognosServer.setAuthString(namespace.getLogonString());
			
			if (namespace.getFields().isEmpty())
			{
				cognosServer.setAnonymousAuth(true);
			}
		}
		
		try 
		{
			if (!cognosServer.isAnonymousAuth())
			{
				cognosServer.authenticate();
			}
			
			cognosServer.connectToServer();
		} 
		catch (CognosException e) 
		{
			return Utilities.createException(e, context);
		}
		
		return buildPageBean(new CognosViewBean(cognosServer,context.currentEntry()),"cognosNavigate","handleNavigate",context,NAV_HELPPATH); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
	
	/**
	 * Called by the page bean to update the collected Cognos report information.  Depending on whether a new report was chosen or the previous report information will proceed to prompt selection or to save the information.
	 * 
	 * @param context the current IEditorContext
	 * @return a view bean to display the next step of the editor (which is the prompt selection page or the saved entry)
	 * @throws EditorException if any error occurs in processing the request
	 */
	public ViewBean handleNavigate(IEditorContext context) throws EditorException
	{
		try 
		{
			boolean reportChanged = false;
			
			path = context.currentEntry().getAttribute(PATH);
			reportName = context.currentEntry().getAttribute(REPORTNAME);
			partId = context.currentEntry().getAttribute(PART_ID);
			
			String id = context.getRequestContext().getParameter("nodeid"); //$NON-NLS-1$

			if (id != null && !"".equals(id)) //$NON-NLS-1$
			{
				reportChanged = true;
				
				CognosReportNavNode reportNode = (CognosReportNavNode) cognosServer.getNavNode(id);
				
				path = reportNode.getPath();
				
				partId = reportNode.getPartId();
				
				if (!reportNode.getReportName().equals(reportNode.getLabel()))
				{
					reportName = reportNode.getReportName()+"->"+reportNode.getLabel();  //$NON-NLS-1$
				}
				else
				{
					reportName = reportNode.getReportName();
				}
			}
			else if (path == null || "".equals(path)) //$NON-NLS-1$
			{
				throw new CognosException(CognosMsgCodes.COGNOS_ERROR_NO_REPORT_SELECTED);
			}
			
			format	= context.getRequestContext().getParameter("format");  //$NON-NLS-1$
			version = context.getRequestContext().getParameter("version"); //$NON-NLS-1$
			
			String storedPrompts = context.currentEntry().getAttribute(PROMPTS);
		    String parameters   = Utilities.getPromptsFromParameters(context);
		    
		    boolean hasPrompts    = (storedPrompts != null && !"".equals(storedPrompts)); //$NON-NLS-1$
		    boolean hasParameters = (parameters != null && !"".equals(parameters));       //$NON-NLS-1$
		    
		    // The editor for a saved entry will call this step on the first request with the 
		    // parameters and entry attributes saved appropriately.  We will not modify these values
		    // for a new entry unless the report changed.
		    if ( (hasPrompts || hasParameters) && !reportChanged)
		    {
		      promptDescription = cognosServer.buildPromptDescription(path,storedPrompts,parameters);
		      return buildPageBean(new CognosPromptViewBean(promptDescription),"cognosPrompt","handlePrompt",context,PROMPT_HELPPATH); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		    }
			
		    context.currentEntry().deleteParameters();
		    promptDescription = cognosServer.getPromptDescription(path);
		} 
		catch (CognosException e) 
		{
			return Utilities.createException(e, context);
		} 
		catch (CoreException e) 
		{
			return Utilities.createException(new CognosException(CognosMsgCodes.COGNOS_ERROR_GETSERVICE),context);
		}
		
		if (promptDescription.getPrompts().size() > 0)
		{
			return buildPageBean(new CognosPromptPageViewBean(promptDescription),"cognosPromptPage","handlePromptPage",context,PROMPT_HELPPATH); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		else
		{
			// no prompts exist 
			return saveParam(context);
		}
	}
	
	/**
	 * Builds the prompt selection step of the editor for the current prompt description.
	 * 
	 * @param context the current IEditorContext
	 * @return a view bean to display the prompt selection page
	 */
	public ViewBean handlePromptPage(IEditorContext context)
	{
		return buildPageBean(new CognosPromptViewBean(promptDescription),"cognosPrompt","handlePrompt",context,PROMPT_HELPPATH); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
	
	/**
	 * Called by the page bean to update the the prompts for the Cognos report we wish to retrieve.
	 * 
	 * @param context the current IEditorContext
	 * @return a view bean containing an AJAX response detailing success of failure of the overall operation
	 * @throws EditorException if any error occurs in processing the request
	 */
	public ViewBean handlePrompt(IEditorContext context) throws EditorException
	{
		promptDescription.clearCheckedPrompts();

		Map<String,String> parameterMap = context.getRequestContext().getParameters();
		
		for (String key : parameterMap.keySet())
		{
			if (key.startsWith(CognosPromptViewBean.PARAM_VALUE))
			{
				String name = key.substring(CognosPromptViewBean.PARAM_VALUE.length());
				String value = parameterMap.get(key);

				promptDescription.setPromptValue(name, value);
			}
			
			if (key.startsWith(CognosPromptViewBean.PARAM_CHECKED))
			{
				String name = key.substring(CognosPromptViewBean.PARAM_CHECKED.length());
				String value = parameterMap.get(key);

				promptDescription.setPromptChecked(name, value);
			}
		}
		
		return saveParam(context);
	}
	
	/**
	 * Called by the page bean to save all the information for the Cognos report we wish to retrieve.
	 * 
	 * @param context the current IEditorContext
	 * @return a view bean containing an AJAX response stating the editor is done and  setting a result message
	 * @throws EditorException if any error occurs in processing the request
	 */
	public ViewBean saveParam(IEditorContext context) throws EditorException
	{
		// done action
		JSONAJAXResponseViewBean ajaxViewBean = new JSONAJAXResponseViewBean();
		ajaxViewBean.setMethod(JSONAJAXResponseViewBean.METHOD_DONE);  //$NON-NLS-1$
		ajaxViewBean.setCode(JSONAJAXResponseViewBean.MESSAGE_CONTENT); //$NON-NLS-1$
		ajaxViewBean.setAction(JSONAJAXResponseViewBean.ACTION_MESSAGE); //$NON-NLS-1$
		
		if ("iframe".equals(context.getRequestContext().getParameter("transport"))){             //$NON-NLS-1$ //$NON-NLS-2$
			ajaxViewBean.setTransport(JSONAJAXResponseViewBean.TRANSPORT_IFRAME);  //$NON-NLS-1$
		}
		
		// do the work
		IEntry entry = context.currentEntry();
		
		try 
		{
			entry.deleteParameters();
			
			entry.addAttribute(FORMAT,format);
			entry.addAttribute(PATH, path);
			entry.addAttribute(GATEWAY,gateway);
			entry.addAttribute(PART_ID,partId);
			entry.addAttribute(VERSION, version);
			entry.addAttribute(REPORTNAME, reportName);
			entry.addAttribute(AUTH_TYPE, Integer.toString(cognosServer.getAuthType()));
			entry.addAttribute(PROMPTS, promptDescription.getFixedPromptsAsString());
			entry.addAttribute(AUTH_TYPE_ANONYMOUS, Boolean.toString(cognosServer.isAnonymousAuth()));
			
			for (CognosPrompt prompt : promptDescription.getPrompts())
			{
				if (prompt.isParameterized())
				{
					IParameter promptParameter = entry.createParameter();
					promptParameter.setDisplayName(prompt.getName());
					promptParameter.setName(prompt.getName());
					promptParameter.setDefaultValue(prompt.getValue());
					promptParameter.setPrompt("Y");  //$NON-NLS-1$
					promptParameter.setOptional(true);
					promptParameter.setParameterOrder(0);
					promptParameter.setType("string"); //$NON-NLS-1$
					
					entry.addParameter(promptParameter);
				}
			}
			
			if (cognosServer.getAuthType() == 1 && !cognosServer.isAnonymousAuth())
			{
				CredentialServiceProvider credentialService = new CredentialServiceProvider();
				String slotName = "cognoscredentials:"+context.getPluginDescriptor().getId()+":"+context.getRequestContext().getEntryId();  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				
				try 
				{
					credentialService.deleteCredentialSlot(slotName, context.getRequestContext());
				} 
				catch (CredentialServiceException e) 
				{
					// nothing we can do without failing
				}
				
				credentialService.createCredentialSlot(slotName, null, false, context.getRequestContext());
				credentialService.setCredentialSecretBinary(slotName, cognosServer.getAuthString().getBytes(), context.getRequestContext());
			}
		} 
		catch (CoreException e) 
		{
			return Utilities.createException(new CognosException(CognosMsgCodes.COGNOS_ERROR_GETSERVICE),context);
		} 
		catch (CredentialServiceException e) 
		{
			return Utilities.createException(new CognosException(CognosMsgCodes.COGNOS_ERROR_CREDENTIALS),context);
		}
		
		return ajaxViewBean;
	}
	
	/**
	 * A simple helper to return the Cognos navigation root node as JSON.  This is required on AJAX requests.
	 * @param context the current IEditorContext
	 * @return the navigation root as JSON.
	 */
	public Object getNavigationRoot(IEditorContext context)
	{
		JSONArray array = new JSONArray();
		
		array.add(cognosServer.getNavigationRoot().asJSON());
		
		return array.toString();
	}
	
	/**
	 * A simple helper to return the children for a Cognos navigation node as JSON.  This is required on AJAX requests.
	 * @param context the current IEditorContext
	 * @return a view bean which will contain the children as JSON if no error occurs
	 * @throws EditorException if any error occurs in processing the request
	 */
	public Object getNavigationChildren(IEditorContext context) throws EditorException
	{
		String id = context.getRequestContext().getParameter("id");  //$NON-NLS-1$
		
		try 
		{
			return cognosServer.getNavNode(id).getChildrenAsJSON().toString();
		} 
		catch (CognosException e) 
		{
			return Utilities.createException(e, context);
		}
	}
	
	/**
	 * A simple helper to return a preview div on a report.  This is required on AJAX requests.
	 * @param context the current IEditorContext
	 * @return a view bean which will contain the preview div as text if no error occurs
	 * @throws EditorException if any error occurs in processing the request
	 */
	public Object getReportPreview(IEditorContext context) throws EditorException
	{
		String id = context.getRequestContext().getParameter("id");  //$NON-NLS-1$
		
		try 
		{
			return cognosServer.getNavNode(id).getPreviewDiv();
		} 
		catch (CognosException e) 
		{
			return Utilities.createException(e, context);
		}
	}
	
	/**
	 * A simple helper to return the prompt description as JSON.  This is required on AJAX requests.
	 * @param context the current IEditorContext
	 * @return the prompt description as JSON.
	 */
	public Object getPromptDescription(IEditorContext context)
	{
		return promptDescription.asJSON().toString();
	}

	/**
	 * A simple helper to return a URL to the prompt page.  This is required on AJAX requests.
	 * @param context the current IEditorContext
	 * @return a view bean which will contain the prompt page URL as text if no error occurs
	 * @throws EditorException if any error occurs in processing the request
	 */
	public Object getPromptPageURL(IEditorContext context) throws EditorException
	{
		try 
		{
			return promptDescription.getPromptPageURL().toString();
		} 
		catch (CognosException e) 
		{
			return Utilities.createException(e, context);
		}
	}
	
	/**
	 * A simple helper to return the prompt answers as JSON.  This is required on AJAX requests.
	 * @param context the current IEditorContext
	 * @return a view bean which will contain the answers as JSON as text if no error occurs
	 * @throws EditorException if any error occurs in processing the request
	 */
	public Object getPromptAnswers(IEditorContext context) throws EditorException
	{
		try 
		{
			promptDescription.getAnswers();
		} 
		catch (CognosException e) 
		{
			return Utilities.createException(e, context);
		}
		
		return promptDescription.asJSON().toString();
	}
	
	/**
	 * A simple helper to return the authentication description as JSON.  This is required on AJAX requests.
	 * @param context the current IEditorContext
	 * @return a view bean which will contain the authentication description as JSON as text if no error occurs
	 * @throws EditorException if any error occurs in processing the request
	 */
	public Object getAuthDescription(IEditorContext context) throws EditorException
	{
		try 
		{
			authDescription = cognosServer.getAuthenticationDescription();
			authDescription.buildDescription();
		} 
		catch (CognosException e) 
		{
			return Utilities.createException(e, context);
		}
		
		return authDescription.asJSON().toString();
	}

}
