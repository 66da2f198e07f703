package com.ibm.mashuphub.core.ui;

/**
 * A class of the plugin entry editing form.
 * The form assists with entering and altering the parameters of a plugin entry.
 * 
 */
public class ParamsFormViewBean extends FormViewBean {
	/**
	 * Construct the Java server page view bean.
	 */
	public ParamsFormViewBean() {
		super();
	    // ViewBean.getResourceBundle resolves this bundle through the entry's plugin class loader
	    // when that loader exists.
	    setI18NProperties("com.ibm.mashuphub.ui.nls.params");
	}

	/**
	 * Get the Java server page path.  
	 * 
	 * @return	 The paramsform.jsp JSP file.
	 */
	public String getViewPath() {
		return "/server/ui/plugin/viewbeans/paramsform.jsp";
	}	
}
