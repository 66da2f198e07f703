package com.ibm.mmms.controllers;

import com.ibm.mmms.framework.ClassConstructor;
import com.ibm.mmms.framework.models.objects.Response;
import com.ibm.mmms.plugins.Plugin;
import com.ibm.mmms.utils.Helper;
import com.ibm.mmms.view.PluginView;

import java.util.Hashtable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Handles invoking a plugin.
 * 
 * <br /><br />The plugin is named by the <code>class</code> parameter. Valid plugins are located in the package <code>com.ibm.mmms.plugins</code>.
 * 
 * @package	Controllers
 * 
 * @extends DefaultController
 *
 */
public class PluginController extends DefaultController {
	private static final Log log = LogFactory.getLog(PluginController.class);
	
	public final String self = "Plugin";	
	private PluginView view = new PluginView(this);

	public PluginController(Hashtable<String, String> params) {
		super(params);
	}

	public Response invokeAction() {
		String cl = getParam("class");
		
		if(!Helper.validate(cl)) return view.error(0);
		
		try {
			Plugin p = (Plugin) ClassConstructor.constructPlugin("com.ibm.mmms.plugins.", cl, Hashtable.class).newInstance(getParams());
			
			return p.getResponse();
		} catch (Exception e) {
			log.error("Error running plugin", e);
			return view.error(0);
		} 
	}

	@Override
	public String identity() {
		return "Plugin";
	}
}
