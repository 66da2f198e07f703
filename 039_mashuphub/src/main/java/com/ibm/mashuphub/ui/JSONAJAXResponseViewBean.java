/*
 * Holds the fields of a plug-in's JSON reply to an ajax call as bean properties, which
 * jsonresponse.jsp renders along with the components kept by the ContainerViewBean base; callers
 * set only the fields that differ from the defaults below.
 */
package com.ibm.mashuphub.ui;

import com.ibm.mashuphub.model.ContainerViewBean;

/**
 * The JSON reply of a plug-in of the first plug-in API to an ajax call: method, code, action and text (see core.ui.JSONAJAXResponseViewBean), and the view beans it shows as components.
 */
public class JSONAJAXResponseViewBean extends ContainerViewBean {
	/**
	 * No default: stays null until setMethod is called.
	 */
	private String method;
	private String transport = "xhr";
	private String encoding = "json";
	/**
	 * Code "-1" and action "message" are what the reply carries unless a caller sets others.
	 */
	private String code = "-1";
	private String action = "message";
	private String text = "";
	private String[] stringArray;
	private String suffix = "form";

	@Override
	public String getJSPPath() {
		return "/server/ui/plugin/controls/jsonresponse.jsp";
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getTransport() {
		return transport;
	}

	public void setTransport(String transport) {
		this.transport = transport;
	}

	public String getEncoding() {
		return encoding;
	}

	public void setEncoding(String encoding) {
		this.encoding = encoding;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Returns the stored array itself, so later changes to it by a caller show in the reply; null
	 * until set.
	 */
	public String[] getStringArray() {
		return stringArray;
	}

	public void setStringArray(String[] stringArray) {
		this.stringArray = stringArray;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}
}
