package com.ibm.mashuphub.ui;

import com.ibm.mashuphub.model.ContainerViewBean;

/**
 * A form of the first plug-in API around its components: the JSP shows the components and a submit button with the label, and runs onsubmit.
 */
public class FormViewBean extends ContainerViewBean {
	private String suffix = "form";
	private String label = "";
	private String onsubmit = "";
	private String action = "";

	public FormViewBean() {
		setI18NProperties("com.ibm.mashuphub.ui.nls.form");
	}

	@Override
	public String getJSPPath() {
		return "/server/ui/plugin/controls/form.jsp";
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getOnsubmit() {
		return onsubmit;
	}

	public void setOnsubmit(String onsubmit) {
		this.onsubmit = onsubmit;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
