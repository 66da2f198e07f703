/*
 * Bootstraps and tears down the hub web application and logs each session's end. On startup,
 * logging is configured first, with the log file placed under the working directory; then XML and
 * JSON system properties, the MMMS config, the service engine, the heap-memory listener and the
 * work area are set up, and, on WebSphere only, change listeners are attached to the distributed
 * config cache. On shutdown, JDBC drivers loaded by this application are deregistered, the session
 * and plugin managers are shut down, the cache listeners are removed and the work area is closed.
 * When a session ends, objects owned by its logged-in user are cleaned or restored. The logger,
 * debug flag and listener map are static and shared by every method.
 */
package com.ibm.mashuphub.listener;

import com.ibm.mashuphub.HubConstants;
import com.ibm.mashuphub.ProductInfo;
import com.ibm.mashuphub.controller.SessionManager;
import com.ibm.mashuphub.controller.UdfPackageUpdateHelper;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.fcm.FeedControlListener;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.ConfigurationListener;
import com.ibm.mashuphub.helper.CustomJdbcHelper;
import com.ibm.mashuphub.helper.DeployPluginHelper;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.helper.WGPListener;
import com.ibm.mashuphub.memory.MemoryManager;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.workarea.WorkAreaManager;
import com.ibm.mmms.data.Config;
import com.ibm.mmms.framework.ServiceEngine;
import com.ibm.websphere.cache.ChangeListener;
import com.ibm.websphere.cache.DistributedObjectCache;

import java.io.File;
import java.io.InputStream;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.PropertyConfigurator;

public class HubContextListener implements ServletContextListener,
		HttpSessionListener {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of IBM\n"
		+ "Package: com.ibm.mashuphub\n"
		+ "(C) Copyright IBM Corp. 2007,2008. All Rights Reserved.\n"
		+ "US Government Users Restricted Rights - Use, duplication or\n"
		+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
}

	private static Log log = null;
	/**
	 * Read once at startup, so later changes to the log level do not change which debug messages
	 * the guarded calls build.
	 */
	private static boolean isDebug = false;

	/**
	 * Session attribute holding a map of user details; the map's HUBUSERLOGIN entry is the user id
	 * used for cleanup.
	 */
	private static final String HUBUSER = "_hub_user";
	private static final String HUBUSERLOGIN = "username";

	/**
	 * Insertion order is kept, so listeners are registered and unregistered in the same order;
	 * null until registration runs and again after unregistration.
	 */
	private static Map<String, ChangeListener> changeListeners;

	/**
	 * Builds a fresh map each call, replacing any earlier one; only registerChangeListeners calls
	 * it.
	 */
	private static void initChangeListeners() {
		changeListeners = new LinkedHashMap<String, ChangeListener>();
		changeListeners.put("feedcontrol", new FeedControlListener());
		changeListeners.put("configuration", new ConfigurationListener());
		changeListeners.put("udfpackageupdate", new UdfPackageUpdateHelper());
		changeListeners.put("deployplugin", new DeployPluginHelper());
		changeListeners.put("customjdbc", new CustomJdbcHelper());
		changeListeners.put("wgp", new WGPListener());
	}

	public void contextInitialized(ServletContextEvent evt) {

		ServletContext ctx = evt.getServletContext();
		// This must run first: everything below writes to log, and if initLogger fails, log falls
		// back to the default configuration.
		initLogger(ctx);

		isDebug = log.isDebugEnabled();
		if (isDebug) log.debug("Initializing MashupHub context");

		// Logged at warn level, so the product version appears whenever warnings are enabled.
		writeProlog();

		setXMLSystemProperties();
		//Set a property for JSON4J.
		System.setProperty("JSON4J_XML_RELAXED_ESCAPE_MODE", "true");

		try {
			// A config load failure is only logged and startup goes on, but an
			// IllegalStateException from getWorkingDir is not caught here and aborts startup.
			Config.init(getWorkingDir(ctx));
		}
		catch (HubException e) {
			log.warn("Error loading MMMS config file");
		}
		new ServiceEngine().init();

		// Initialize Memory Manager
		MemoryManager.getInstance().addListeners();

		// Called only to create the singleton during startup.
		WorkAreaManager.getInstance();

		registerChangeListeners(ctx);

		if (isDebug) log.debug("MashupHub context initialized");
	}

	public void contextDestroyed(ServletContextEvent evt) {
		if (isDebug) log.debug("Destroying MashupHub context");

		ServletContext ctx = evt.getServletContext();

		/*
		 * Deregister the JDBC drivers loaded by this application
		 */
		try {
			Enumeration<Driver>  e = DriverManager.getDrivers();

			if (e != null) {
				while (e.hasMoreElements()) {
					Driver driver = e.nextElement();
					if (isDebug) log.debug("JDBC Driver: " + driver.toString());

					// Compares defining classloaders, so drivers loaded from server-level
					// libraries stay registered for other applications.
					if (driver.getClass().getClassLoader() == this.getClass().getClassLoader()) {
						// this driver was registered by the current application classloader.
						if (isDebug) log.debug("Deregistering JDBC driver: " + driver.toString());
						// Caught per driver, so one failed deregistration does not stop the loop.
						try {
							DriverManager.deregisterDriver(driver);
						}
						catch (Throwable t) {
							log.error("Failed to cleanup", t);
						}
					}
				}
			}
		}
		finally {
			// Close the SessionManager.
			SessionManager.shutdown();
			// In the finally block, so both shutdowns run even if driver enumeration throws.
			PluginHelper.shutdown();
		}

		new ServiceEngine().destroy();

		unregisterChangeListeners(ctx);

		WorkAreaManager.getInstance().shutdown();

		if (isDebug) log.debug("MashupHub context destroyed");
	}

	public void sessionCreated(HttpSessionEvent evt) {
		HttpSession session = evt.getSession();
		if (isDebug) log.debug("Session created. id=" + session.getId());
	}

	public void sessionDestroyed(HttpSessionEvent evt) {

		HttpSession session = evt.getSession();
		if (isDebug) log.debug("Destroying Session, id=" + session.getId());

		// Session Timeout
		long startTime = session.getCreationTime();
		long endTime = session.getLastAccessedTime();
		// Used only in the debug message; e.g. created at 1,000 and last accessed at 61,000 gives
		// 60,000 ms.
		long duration = (endTime - startTime);

		// Unchecked cast; if the attribute holds something other than a Map, a ClassCastException
		// is thrown.
		Map<String, String> userObj = (Map<String, String>) session.getAttribute(HUBUSER);
		String userId = null;
		if (userObj != null) {
			userId = userObj.get(HUBUSERLOGIN);
		}

		// Sessions without a logged-in user skip cleanup entirely.
		if (userId != null) {
			try {
				// The last access time is passed as the session's end time.
				ObjectHelper.cleanAndRestoreObjectsByUser(userId, endTime, session, false);
			}
			catch (HubException e) {
				log.error("Failed to clean/restore objects for user " + userId, e);
			}
			finally {
				// The connection is closed whether cleanup succeeds or fails.
				DBHelper.closeCurrentConnection();
			}
		}

		if (isDebug) log.debug(
				"Session destroyed." + "  id=" + session.getId() + ", user=" + userId + ", duration="
				+ duration + " ms");
	}

	private String getAppServer(ServletContext context) {
		String serverType = null;
		String webserver = null;
		if (context != null) {
			webserver = context.getServerInfo();
		}
		// Case-insensitive substring test on the server info, checked in order; e.g. "Apache
		// Tomcat" yields "Tomcat", and a string matching none of the three also yields "Tomcat".
		String container = webserver.toLowerCase();
		if (container.indexOf("tomcat") != -1) {
			serverType = "Tomcat";
		} else if (container.indexOf("websphere") != -1) {
			serverType = "WebSphere";
		} else if (container.indexOf("lotus expeditor") != -1) {
			serverType = "LotusExpeditor";
		}
		if (serverType == null) {
			// Any other container (e.g. Jetty) is a plain servlet container, like Tomcat.
			serverType = "Tomcat";
		}
		return serverType;
	}

	private String getWorkingDir(ServletContext context) throws HubException {
		String appServerType = getAppServer(context);
		// The mashuphub.work.dir system property wins when set; otherwise the web root's real path
		// is used, except on Lotus Expeditor, where the property is required.
		String workDir = System.getProperty("mashuphub.work.dir");
		if (!"LotusExpeditor".equals(appServerType)) {
			if (workDir == null) {
				workDir = context.getRealPath("/");
			}
		} else {
			if (workDir == null) {
				throw new IllegalStateException(
						"The system property '"
						+ "mashuphub.work.dir"
						+ "' is not defined.");
			}
		}
		// Guarantees a trailing separator so callers can append names directly; e.g. "/opt/hub"
		// becomes "/opt/hub/".
		if (!workDir.endsWith(File.separator)) {
			workDir += File.separator;
		}
		return workDir;
	}

	private static void writeProlog() {
		ProductInfo info = ProductInfo.getInstance();

		log.warn(info.getProductName() + ": v" + info.getFullVersionString());
	}

	private void initLogger(ServletContext context) {
		Properties props = new Properties();
		try {
			String workDir = getWorkingDir(context);
			InputStream in = context.getResourceAsStream("/WEB-INF" + File.separator
					+ "classes" + File.separator + "log4j.properties");
			try {
				// If the resource is missing, in is null and Properties.load throws a
				// NullPointerException, which lands in the catch below.
				props.load(in);
			} finally {
				if (in != null) {
					in.close();
				}
			}

			// Overrides any file path set for the FILE appender, e.g. "/opt/hub/" + LOGS_DIR +
			// "/javamashuphub.log".
			props.setProperty("log4j.appender.FILE.file", workDir
					+ HubConstants.LOGS_DIR + File.separator
					+ "javamashuphub.log");

			PropertyConfigurator.configure(props);
			log = LogFactory.getLog(this.getClass());
		} catch (Throwable e) {
			e.printStackTrace();
			log = LogFactory.getLog(this.getClass());
		}
	}

	private void registerChangeListeners(ServletContext context) {
		// Only WebSphere provides the distributed config cache; other containers skip listener
		// registration entirely.
		if ("WebSphere".equals(getAppServer(context))) {
			initChangeListeners();
			try {
				DistributedObjectCache map = ConfigFileHelper
				.getConfigCacheRegion();
				boolean r;
				// The result is only logged; registration continues even when it is false.
				r = map.enableListener(true);
				log.info("Config region enablerListener() returns " + r);
				map.setDRSBootstrap(true);
				// Short time to live for the config region entries
				map.setTimeToLive(120);
				for (Map.Entry<String, ChangeListener> entry : changeListeners
						.entrySet()) {
					String name = entry.getKey();
					ChangeListener listener = entry.getValue();
					// A false result is logged as an error but does not stop the remaining
					// listeners.
					r = map.addChangeListener(listener);
					if (r) {
						log.info("Change Listener registered: " + name);
					} else {
						log.error("Change Listener not registered: " + name);
					}
				}
				map.put("SAMPLE_KEY1",
						"SAMPLE_VALUE1");
			} catch (Exception e) {
				log.error("Error registering change listeners: "
						+ e.getMessage(), e);
			}
		}
	}

	private void unregisterChangeListeners(ServletContext context) {
		if ("WebSphere".equals(getAppServer(context))) {
			try {
				DistributedObjectCache map = ConfigFileHelper
				.getConfigCacheRegion();
				// Null if registration never ran or unregistration has already happened.
				if (changeListeners != null) {
					for (Map.Entry<String, ChangeListener> entry : changeListeners
							.entrySet()) {
						String name = entry.getKey();
						ChangeListener listener = entry.getValue();
						// Caught per listener, so one failure does not prevent removing the rest.
						try {
							boolean r = map.removeChangeListener(listener);
							if (r) {
								log.info("Change Listener unregistered: " + name);
							} else {
								log.error("Change Listener not unregistered: "
										+ name);
							}
						} catch (Exception ex) {
							log.error(
									"Error unregistering change listeners: "
									+ ex.getMessage(), ex);
						}
					}
				}
			} catch (Exception e) {
				log.error("Error unregistering change listeners: "
						+ e.getMessage(), e);
			} finally {
				// Clearing and nulling the map makes a second call skip the loop.
				if (changeListeners != null) {
					changeListeners.clear();
					changeListeners = null;
				}
			}
		}
	}

	/**
	 * Each property is set only when unset, so values already given to the JVM take precedence.
	 */
	private static void setXMLSystemProperties() {
		String currVal = System.getProperty("org.apache.xerces.xni.parser.XMLParserConfiguration");
		if (currVal == null) {
			System.setProperty("org.apache.xerces.xni.parser.XMLParserConfiguration",
					"org.apache.xerces.parsers.XIncludeAwareParserConfiguration");
		}
		currVal = System.getProperty("javax.xml.transform.TransformerFactory");
		if (currVal == null) {
			System.setProperty("javax.xml.transform.TransformerFactory",
					"com.ibm.xtq.xslt.jaxp.compiler.TransformerFactoryImpl");
		}
	}

}
