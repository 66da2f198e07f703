package com.ibm.mashuphub.plugin.ims;

import java.util.List;

/**
 * The table of the transaction's input parameters (paramsform.jsp): for each parameter its name,
 * its default value and whether a request may set it (form fields "defval_&lt;name&gt;" and
 * "enable_&lt;name&gt;", read by IMSEditor.handleSelectionParamsTable).
 */
public class ParamsFormViewBean extends IMSViewBean {

	private String suffix = "paramsform";
	private List<String> parameters = null;
	private List<String> parameterDefaultValues = null;
	private List<String> parameterEnabled = null;

	@Override
	public String getJSPPath() {
		return "/server/plugins/com.ibm.mashuphub.plugin.ims/paramsform.jsp";
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public List<String> getParameters() {
		return parameters;
	}

	public void setParameters(List<String> parameters) {
		this.parameters = parameters;
	}

	public List<String> getParameterDefaultValues() {
		return parameterDefaultValues;
	}

	public void setParameterDefaultValues(List<String> parameterDefaultValues) {
		this.parameterDefaultValues = parameterDefaultValues;
	}

	public List<String> getParameterEnabled() {
		return parameterEnabled;
	}

	public void setParameterEnabled(List<String> parameterEnabled) {
		this.parameterEnabled = parameterEnabled;
	}
}
