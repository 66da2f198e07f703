/*
 * View bean for the iWidget URL plugin page. It loads the plugin's message bundle when
 * constructed, points the framework at its JSP, and carries a suffix (default "iwidget"), a widget
 * URL and a help text for that page to read and write.
 */
package com.ibm.mashuphub.plugin.iwidgeturl;

import com.ibm.mashuphub.model.ViewBean;

public class IWidgetURLViewBean extends ViewBean {

    private String suffix = "iwidget";
    private String widgetUrl = null;
	private String help = null;
	
    /**
     * Constructor
     */
    public IWidgetURLViewBean() {
        super();
        setI18NProperties("com.ibm.mashuphub.plugin.iwidgeturl.nls.iwidget");
    }

	@Override
	public String getJSPPath() {
		return "/server/plugins/com.ibm.mashuphub.plugin.iwidgeturl/iwidgeturl.jsp";
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getUrlHelp() {
		return help;
	}

	public void setUrlHelp(String help){
		this.help = help;
	}
	public String getWidgetUrl(){
		return widgetUrl;
	}
	
	public void setWidgetUrl(String widgetUrl){
		this.widgetUrl = widgetUrl;
	}
	
}
