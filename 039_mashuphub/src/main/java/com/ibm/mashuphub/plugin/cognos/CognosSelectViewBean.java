package com.ibm.mashuphub.plugin.cognos;

import com.ibm.mashuphub.core.ui.WebResourceViewBean;
import com.ibm.mashuphub.plugin.cognos.connector.CognosURLHistory;

/** 
 * A simple wrapper view bean used to encapsulate the select page used in this plug-in.
 */
public class CognosSelectViewBean extends WebResourceViewBean
{
	private String suffix = "cognosselect"; //$NON-NLS-1$
	
	public static final String RESOURCE_BUNDLE_NAME = "com.ibm.mashuphub.plugin.cognos.nls.cognos";   //$NON-NLS-1$
	
	public static final String PARAM_COGNOSURL      = "cognosurl";                   //$NON-NLS-1$
	public static final String PARAM_COGNOSPREVIOUS = "previous";
	
	CognosURLHistory history;
	
	/**
	 * Creates a new CognosSelect view bean with the requested history
	 * @param history containing a record of prior Cognos URLs the user has used
	 */
	public CognosSelectViewBean(CognosURLHistory history)
	{
		setI18NProperties(RESOURCE_BUNDLE_NAME);
		
		this.history = history;
	}
	
	@Override
	public String getViewPath()
	{
		return "/server/plugins/com.ibm.mashuphub.plugin.cognos/cognosselect.jsp"; //$NON-NLS-1$
	}

	public String getSuffix() {
		return suffix;
	}
	
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
	
	public CognosURLHistory getHistory()
	{
		return history;
	}
}
