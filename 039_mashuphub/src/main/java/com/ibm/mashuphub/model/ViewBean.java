package com.ibm.mashuphub.model;

import com.ibm.mashuphub.core.util.Utils;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.util.Util;

import javax.servlet.http.HttpServletRequest;

/**
 * Base of the views of the first plug-in API (the JSPs under /server/ui/plugin/controls): the
 * data a JSP shows, put into the request before the JSP at getJSPPath() is included. The later
 * API's base is core.ui.ViewBean.
 */
public abstract class ViewBean {
	/** Request attribute under which the JSP finds the bean. */
	public static final String REQUEST_ATTRIBUTE_VIEWBEAN = "com.ibm.mashuphub.ui.viewbean";

	private Entry entry;
	private String I18NProperties;
	private String pluginId;
	private String pluginName = "";
	private String icon32Path = "";
	private String baseURL;
	private String baseClientURL;

	/** The JSP that renders this bean. */
	public abstract String getJSPPath();

	public void putViewBeanIntoRequest(HttpServletRequest request) {
		if (this.baseURL == null) {
			this.setBaseURL(Util.getBaseURL(request));
		}
		if (this.baseClientURL == null) {
			this.setBaseClientURL(Utils.getAppBaseClientUrl(request));
		}
		request.setAttribute(REQUEST_ATTRIBUTE_VIEWBEAN, this);
		request.setAttribute(getJSPPath(), this);
	}

	public ViewBean getViewBeanFromRequest(HttpServletRequest request) {
		Object o = request.getAttribute(getJSPPath());
		return (o instanceof ViewBean) ? (ViewBean) o : null;
	}

	public Entry getEntry() {
		return entry;
	}

	public void setEntry(Entry entry) {
		this.entry = entry;
	}

	public String getPluginId() {
		return pluginId;
	}

	public void setPluginId(String pluginId) {
		this.pluginId = pluginId;
	}

	public String getPluginName() {
		return pluginName;
	}

	public void setPluginName(String pluginName) {
		this.pluginName = pluginName;
	}

	public String getIcon32Path() {
		return icon32Path;
	}

	public void setIcon32Path(String icon32Path) {
		this.icon32Path = icon32Path;
	}

	public String getI18NProperties() {
		return I18NProperties;
	}

	public void setI18NProperties(String I18NProperties) {
		this.I18NProperties = I18NProperties;
	}

	public String getBaseURL() {
		return baseURL;
	}

	public void setBaseURL(String baseURL) {
		this.baseURL = baseURL;
	}

	public String getBaseClientURL() {
		return baseClientURL;
	}

	public void setBaseClientURL(String baseClientURL) {
		this.baseClientURL = baseClientURL;
	}
}
