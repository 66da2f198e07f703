package com.ibm.mmms.controllers;

import com.ibm.mmms.framework.models.objects.Response;
import com.ibm.mmms.models.ModelFactory;
import com.ibm.mmms.models.Vendor;
import com.ibm.mmms.utils.Helper;
import com.ibm.mmms.view.Error;

import java.util.Hashtable;

/**
 * Base of the request controllers: holds the request parameters and the model factory. A request
 * ".../&lt;controller&gt;/&lt;action&gt;/..." runs the controller's &lt;action&gt;Action() method.
 */
public class DefaultController {
	protected ModelFactory modelFactory = new ModelFactory();
	private Hashtable<String, String> params;
	private boolean depreciated = false;

	public DefaultController(Hashtable<String, String> params) {
		this.params = params == null ? new Hashtable<String, String>() : params;
	}

	public String getParam(String key) {
		return params.get(key);
	}

	public Hashtable<String, String> getParams() {
		return params;
	}

	public boolean isDepreciated() {
		return depreciated;
	}

	/**
	 * Marks this request as one made to a depreciated endpoint and logs it
	 */
	public void depreciate() {
		depreciated = true;
		modelFactory.getDepreciatedLogModel(System.currentTimeMillis(), getParam("vpk"), getParam("fullpath"));
	}

	/**
	 * A request that names no action
	 */
	public Response defaultAction() {
		return new Error(this).build(0);
	}

	/**
	 * The vendor named by the "name" parameter, if the "vpk" parameter is its key; else null
	 */
	protected Vendor authenticate() {
		String name = Helper.unescapeUrlString(getParam("name"));
		String vpk = getParam("vpk");
		if(!Helper.validate(name) || !Helper.validate(vpk)) return null;
		Vendor v = modelFactory.getVendorModel(name);
		if(!v.exists() || !v.authenticateVendorKey(vpk)) return null;
		return v;
	}

	public String identity() {
		return "Default";
	}
}
