package com.ibm.mashuphub.start;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.jetty.security.HashLoginService;
import org.eclipse.jetty.security.UserStore;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.ContextHandlerCollection;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.util.security.Credential;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

import standin.wgptemplates.TemplateServlet;

/**
 * Runs the hub's web application (folder args[0], its WEB-INF/web.xml) in an embedded Jetty at /mashuphub on a free
 * loopback HTTPS port, with the realm MashupHub holding admin/secret (role AdminUsers) and the widget template
 * application's stand-in at /wgptemplates, and writes the port to the file args[1]. HubStartTest starts it in its own
 * JVM: the hub keeps its state in statics and deregisters the JDBC drivers of its class loader when it stops, which
 * must not reach the other tests.
 */
public class HubServer {

	public static void main(String[] args) throws Exception {
		System.setProperty("javax.xml.transform.TransformerFactory",
				"com.sun.org.apache.xalan.internal.xsltc.trax.TransformerFactoryImpl");

		Server server = new Server();
		SslContextFactory.Server tls = new SslContextFactory.Server();
		tls.setKeyStorePath(Paths.get("src", "main", "jetty", "keystore.p12").toString());
		tls.setKeyStoreType("PKCS12");
		tls.setKeyStorePassword("mashuphub");
		HttpConfiguration https = new HttpConfiguration();
		https.addCustomizer(new SecureRequestCustomizer());
		ServerConnector connector = new ServerConnector(server, tls, new HttpConnectionFactory(https));
		connector.setHost("127.0.0.1");
		connector.setPort(0);
		server.addConnector(connector);

		UserStore users = new UserStore();
		users.addUser("admin", Credential.getCredential("secret"), new String[] { "AdminUsers" });
		HashLoginService realm = new HashLoginService("MashupHub");
		realm.setUserStore(users);
		server.addBean(realm);

		// JSP support (the plug-ins' editors): the JSP engine's initializer is found through the annotation configuration
		Configuration.ClassList.setServerDefault(server).addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
				"org.eclipse.jetty.annotations.AnnotationConfiguration");
		WebAppContext hub = new WebAppContext(args[0], "/mashuphub");
		hub.setParentLoaderPriority(true);
		hub.setThrowUnavailableOnStartupException(true);
		// the stand-in of the widget template application beside the hub
		ServletContextHandler templates = new ServletContextHandler(ServletContextHandler.NO_SESSIONS);
		templates.setContextPath("/wgptemplates");
		templates.addServlet(TemplateServlet.class, "/*");
		server.setHandler(new ContextHandlerCollection(hub, templates));
		server.start();

		Files.write(Paths.get(args[1]), String.valueOf(connector.getLocalPort()).getBytes(StandardCharsets.US_ASCII));
		server.join();
	}
}
