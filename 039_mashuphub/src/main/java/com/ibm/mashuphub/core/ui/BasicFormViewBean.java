package com.ibm.mashuphub.core.ui;

/**
 * A simple implementation of {@link FormViewBean}<br>
 * Use it as your form view.
 */
public class BasicFormViewBean extends FormViewBean {

	private String jspPath = "";

	/**
	 * No check here: null or "" is stored and returned by getViewPath.
	 */
	public BasicFormViewBean( String jspPath ){
		this.jspPath = jspPath;
	}
	
	@Override
	public String getViewPath() {
		return this.jspPath;
	}

}
