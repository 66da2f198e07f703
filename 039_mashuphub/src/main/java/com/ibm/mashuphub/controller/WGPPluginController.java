/*
 * Servlet that answers small plain-text requests for generated widgets: it resolves an object's
 * external feed URL, reports the widget-template plugin id, and records a load-time tracking hit.
 * doGet picks the branch by the request's action and doPost hands over to doGet, so both verbs
 * behave the same.
 */
package com.ibm.mashuphub.controller;

import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.TrackingHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.plugin.widgetgen.WidgetTemplate;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mashuphub.util.Util;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WGPPluginController extends MashupHubServlet {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Sample Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Sample Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Sample Vendor.\n\n";
	}

	public static final long serialVersionUID = 105;

	private static final org.apache.commons.logging.Log log = org.apache.commons.logging.LogFactory
	.getLog(WGPPluginController.class);
	public static final String GETFEEDURL = "getfeedurl";
	public static final String GETPLUGINID = "getpluginid";
	public static final String TRACKHIT = "trackhit";


	protected void doGet(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {
		RequestData rdata = new RequestData(request);
		String action = rdata.getAction();

		if (GETFEEDURL.equals(action)) {
			String objectid = rdata.getParameter("objectid");
			// A missing or empty objectid ends the request with 400 and no body.
			if (null == objectid || objectid.length() == 0) {
				response.setStatus(HttpServletResponse.SC_BAD_REQUEST);
				return;
			}
			else if (!ObjectHelper.isEntryId(objectid)) {
				try {
					objectid = ObjectHelper.getObjectId(objectid);
				} catch (HubException e) {
					log.error("Error mapping UUID to objectid", e);
				}
			}
			ObjectTable ot = new ObjectTable();
			Map<String, String> map = ot.getObjectById(objectid);
			// No row for the id gives 404; otherwise the row's pluginid, the server name and the
			// servlet context path are combined into the URL written back.
			if (map == null) {
				response.setStatus(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
			String pluginid = map.get("pluginid");
			String feedurl = ObjectHelper.generateExtenalURL(Util.getServerName(), request.getContextPath(), objectid, pluginid);
			response.setContentType("text/plain");
			PrintWriter op = response.getWriter();
			op.print(feedurl);
			return;
		}
		else if (GETPLUGINID.equals(action)) {
			PrintWriter op = response.getWriter();
			response.setContentType("text/plain");
			op.print(WidgetTemplate.pluginId);
			return;			
		}
		else if (TRACKHIT.equals(action)) {
			String objectid = rdata.getParameter("objectid");
			try {
				// The id must parse as a positive int, so "abc", "0" and "-3" each return silently
				// with no tracking and no body; the parsed number is only a check, and the
				// original string is what gets tracked.
				int objectidInt = Integer.parseInt(objectid);
				if (objectidInt <= 0) {
					throw new NumberFormatException("Objectid is less than 0");
				}
			}
			catch (NumberFormatException e) {
				return;
			}
			String ip = request.getRemoteAddr();
			String loadtime = rdata.getParameter("loadtime");
			
			// The hit is recorded under the label "generate" with the caller's address, current
			// login, readable time and milliseconds; a failure is only logged, and this branch
			// writes no body either way.
			try {
				TrackingHelper.trackData(objectid,
						ip,
						UserManager.getUserLogin(),
						Calendar.getInstance().getTime().toString(),
						loadtime, // load time
						System.currentTimeMillis(),
						null,
						"generate");
			}
			catch (Exception e) {
				log.error("Problem with submitting tracking data.", e);
			}
		}
		else {
			// Unknown actions, and a missing action, get 404.
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
	}

	protected void doPost(HttpServletRequest request, HttpServletResponse response)
	throws ServletException, IOException {
		doGet(request, response);
	}
}
