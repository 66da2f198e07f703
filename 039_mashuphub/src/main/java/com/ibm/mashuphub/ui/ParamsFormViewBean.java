package com.ibm.mashuphub.ui;

/**
 * The form of the first plug-in API with which a user sets the parameters of a feed.
 */
public class ParamsFormViewBean extends FormViewBean {

	public ParamsFormViewBean() {
		super();
		setI18NProperties("com.ibm.mashuphub.ui.nls.params");
	}

	@Override
	public String getJSPPath() {
		return "/server/ui/plugin/controls/paramsform.jsp";
	}
}
