package com.ibm.mashuphub.plugin.cognos;

import com.ibm.mashuphub.core.ui.WebResourceViewBean;
import com.ibm.mashuphub.plugin.cognos.connector.CognosPrompt;
import com.ibm.mashuphub.plugin.cognos.connector.PromptDescription;

import java.util.List;

/**
 * A simple wrapper view bean used to encapsulate the page containing the prompts used in this plug-in.
 */
public class CognosPromptViewBean extends WebResourceViewBean
{
	private String suffix = "cognosselect"; //$NON-NLS-1$
	
	public static final String RESOURCE_BUNDLE_NAME = "com.ibm.mashuphub.plugin.cognos.nls.cognos";                   //$NON-NLS-1$

	public static final String PARAM_CHECKED        = "checked_";                    //$NON-NLS-1$
	public static final String PARAM_VALUE          = "value_";                      //$NON-NLS-1$
	
	PromptDescription description;
	
	/** 
	 * Creates a prompt page view bean with the requested prompt description
	 * @param description the description of the prompts to display
	 */
	public CognosPromptViewBean(PromptDescription description)
	{
		setI18NProperties(RESOURCE_BUNDLE_NAME);
		
		this.description = description;
	}
	
	@Override
	public String getViewPath()
	{
		return "/server/plugins/com.ibm.mashuphub.plugin.cognos/cognosprompts.jsp"; //$NON-NLS-1$
	}
	
	public String getSuffix() {
		return suffix;
	}
	
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
	
	public List<CognosPrompt>	getPrompts()
	{
		return description.getPrompts();
	}
}
