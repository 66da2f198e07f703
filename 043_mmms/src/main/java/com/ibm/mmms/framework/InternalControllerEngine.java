package com.ibm.mmms.framework;

import com.ibm.mmms.controllers.DefaultController;
import com.ibm.mmms.framework.models.objects.Request;
import com.ibm.mmms.framework.models.objects.Response;
import com.ibm.mmms.view.Error;

import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Runs MMMS API calls in-process: "/controller/action/key/value/..." plus posted values is answered
 * by com.ibm.mmms.controllers.&lt;Controller&gt;Controller(params).&lt;action&gt;Action(). A call that
 * names no controller or action, or whose action fails, is answered with error 0.
 */
public class InternalControllerEngine {
	private static final Log log = LogFactory.getLog(InternalControllerEngine.class);

	private static final String CONTROLLERS = "com.ibm.mmms.controllers.";

	private String appPath;

	/**
	 * @param appPath - root of the web application that hosts MMMS
	 */
	public InternalControllerEngine(String appPath) {
		this.appPath = appPath;
	}

	public String getAppPath() {
		return appPath;
	}

	/**
	 * @param url - the API path, e.g. /record/log/sid/123/action/generate
	 * @param post - posted values, may be null
	 */
	public Response invoke(String url, Hashtable<String, String> post) {
		try {
			Request r = new Request(url, post);
			Class<?> c = Class.forName(CONTROLLERS + r.getController());
			DefaultController dc = (DefaultController) c.getConstructor(Hashtable.class).newInstance(r.getParameters());
			return (Response) c.getMethod(r.getMethod()).invoke(dc);
		}catch(InvocationTargetException e) {
			log.error("Error running " + url, e.getCause());
		}catch(Exception e) {
			log.error("No MMMS action for " + url, e);
		}
		return new Error(null).build(0);
	}
}
