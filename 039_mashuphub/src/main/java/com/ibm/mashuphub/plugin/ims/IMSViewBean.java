package com.ibm.mashuphub.plugin.ims;

import com.ibm.mashuphub.model.ViewBean;

/**
 * Base of the view beans of the transaction plug-in's forms: their messages come from the plug-in's
 * bundle, and the form's elements carry the id of the editor's client-side object.
 */
public abstract class IMSViewBean extends ViewBean {

	private String clientID = null;

	public IMSViewBean() {
		setI18NProperties("com.ibm.mashuphub.plugin.ims.nls.ims");
	}

	public String getClientID() {
		return clientID;
	}

	public void setClientID(String clientID) {
		this.clientID = clientID;
	}
}
