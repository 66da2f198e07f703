package com.ibm.mmms.controllers;

import com.ibm.mmms.framework.models.objects.Response;

import java.util.Hashtable;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Middleware to ensure that calls associated with services for the legacy API also get directed to the associated controllers.
 * 
 * <br /><br />

 * The included functions are deprecated and forward to the offering controller:
 * <ul>
 * <li><code>registerAction()</code></li>
 * <li><code>exportAction()</code></li>
 * <li><code>deleteAction()</code></li>
 * <li><code>listformulasAction()</code></li>
 * <li><code>listelementsAction()</code></li>
 * <li><code>valueAction()</code></li>
 * </ul>
 * 
 * @package Controllers
 * @extends DefaultController
 */
public class ServiceController extends DefaultController {

	public final String self = "Vendor";
	
	private static final Log log = LogFactory.getLog(ServiceController.class);
	private static boolean isDebug = log.isDebugEnabled();
	private OfferingController oc = null;

	public ServiceController(Hashtable<String, String> params) {
		super(params);
		oc = new OfferingController(params);
	}
	
	@Deprecated
	public Response registerAction() {
		oc.depreciate();
		if (isDebug) log.debug("Forwarded internal API from service to offering: registerAction");
		return oc.registerAction();
	}

	@Deprecated
	public Response exportAction() {
		oc.depreciate();
		if (isDebug) log.debug("Forwarded internal API from service to offering: exportAction");
		return oc.exportAction();
	}

	@Deprecated
	public Response deleteAction() {
		oc.depreciate();
		if (isDebug) log.debug("Forwarded internal API from service to offering: deleteAction");
		return oc.deleteAction();
	}

	@Deprecated
	public Response listformulasAction() {
		oc.depreciate();
		if (isDebug) log.debug("Forwarded internal API from service to offering: listformulasAction");
		return oc.listformulasAction();
	}

	@Deprecated
	public Response listelementsAction() {
		oc.depreciate();
		if (isDebug) log.debug("Forwarded internal API from service to offering: listelementsAction");
		return oc.listelementsAction();
	}

	@Deprecated
	public Response valueAction() {
		oc.depreciate();
		if (isDebug) log.debug("Forwarded internal API from service to offering: valueAction");
		return oc.valueAction();
	}

	@Override
	public String identity() {
		return "Vendor";
	}
}
