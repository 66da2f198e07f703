package com.ibm.mashuphub.core.util;

import com.ibm.mashuphub.helper.ConfigFileHelper;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Utilities.
 */
public final class Utils {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}

	private static final Log log = LogFactory.getLog(Utils.class);
	private static final String HUB_CLIENT_PATH = "/client";
	/**
	 * Static helpers only; never instantiated.
	 */
	private Utils()
	{
	}
	/**
	 * Get application base url.
	 * 
	 * @return Url. Protocol://ServerName:Port/ApplicationPath.
	 * @param request
	 *            Servlet Request.
	 */
	public static String getAppBaseUrl(HttpServletRequest request) {
		// Stays null if building the URL fails; the exception is logged, not thrown, so callers
		// must handle null.
		String url = null;

		try {
			String scheme = request.getScheme();
			String contextPath = request.getContextPath();
			int port = request.getServerPort();

			String strPort = "";

			// Exclude the server port if it is the default for the protocol
			if (!(("http".equals(scheme) && port == 80)
					|| ("https".equals(scheme) && port == 443)))
				strPort = ":" + port;

			url = scheme + "://" + request.getServerName() + strPort
					+ contextPath;

		} catch (Exception e) {
			log.error("Error getting app base url", e);
		}

		return url;
	}
	/**
	 * Get application base client url.
	 * 
	 * @return Url. Protocol://ServerName:Port/ApplicationPath/client.
	 * @param request
	 *            Servlet Request.
	 */
	public static String getAppBaseClientUrl(HttpServletRequest request) {
		String url = null;

		try {
			String scheme = request.getScheme();
			String contextPath = request.getContextPath();
			int port = request.getServerPort();

			String strPort = "";

			// Exclude the server port if it is the default for the protocol
			if (!(("http".equals(scheme) && port == 80)
					|| ("https".equals(scheme) && port == 443)))
				strPort = ":" + port;

			url = scheme + "://" + request.getServerName() + strPort
					+ contextPath + HUB_CLIENT_PATH;

		} catch (Exception e) {
			log.error("Error getting app base client url", e);
		}

		return url;
	}	
	/**
	 * Secured application base url.
	 * 
	 * @return secured Url. https://ServerName:SSLport, or https://ServerName if SSLport is equal to the default (443).
	 * @param request
	 *            Servlet Request.
	 */
	public static String getSecuredBaseUrl(HttpServletRequest request) {
		String url = null;
		int port = 0;

		try {

			// get the configured https port
			port = ConfigFileHelper.getSslPort();
			String strPort = "";

			// Exclude the server port if it is the default for https
			if (port != 443)
				strPort = ":" + port;

			url = "https" + "://"+ request.getServerName()+ strPort;

		} catch (Exception e) {
			log.error("Error getting secured base url", e);
		}

		return url;
	}	
	/**
	 * Get the hub app. secured base url.
	 * 
	 * @return secured Url. https://ServerName:SSLport/ApplicationPath.
	 * @param request
	 *            Servlet Request.
	 */
	public static String getAppSecuredBaseUrl(HttpServletRequest request) {
		String url = null;
		int port = 0;

		try {
			// get the configured https port
			port = ConfigFileHelper.getSslPort();
			String strPort = "";

			// Exclude the server port if it is the default for https
			if (port != 443)
				strPort = ":" + port;

			url = "https" + "://"+ request.getServerName()+ strPort + request.getContextPath();

		} catch (Exception e) {
			log.error("Error getting secured app base url", e);
		}

		return url;
	}	
}
