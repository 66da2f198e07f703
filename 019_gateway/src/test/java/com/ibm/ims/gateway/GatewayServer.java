/*
 * GatewayServer starts an ImsConnectServer first, because its port has to be known before the
 * connection settings are written. It then deploys PhoneBook.xml under urn:PhoneBook with those
 * settings, and only after that starts Jetty. The endpoint URL is built from the port Jetty
 * actually bound and is kept in a static field, so every test class in the JVM shares one server
 * pair. input builds the request message that the tests send to that endpoint.
 */
package com.ibm.ims.gateway;

import java.io.File;
import java.util.Hashtable;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;

import sample.INPUTMSG;
import sample.INPUTMSG_in__cmd;
import sample.INPUTMSG_in__extn;
import sample.INPUTMSG_in__ll;
import sample.INPUTMSG_in__name1;
import sample.INPUTMSG_in__name2;
import sample.INPUTMSG_in__trcd;
import sample.INPUTMSG_in__zip;
import sample.INPUTMSG_in__zz;
import standin.gateway.ImsConnectServer;
import standin.gateway.ServicesFile;

/**
 * Starts, once per test run, the stand-in IMS Connect and the gateway web application in Jetty,
 * each on a free loopback port, with the phone-book service deployed to the working folder.
 */
public final class GatewayServer {

    /**
     * Stays null until the first successful start. A start that throws leaves it null, so the next
     * caller tries again.
     */
    private static String address;

    /**
     * Synchronized so that two threads calling at once cannot both start servers; the second
     * caller waits and then gets the cached URL.
     */
    public static synchronized String address() throws Exception {
        if (address == null) {
            // Port 0 lets the system pick a free port, and getPort then reports the port that was
            // really bound, for example 40123.
            ImsConnectServer imsConnect = new ImsConnectServer(0).start();
            // Falls back to the current directory when the basedir property is not set, so both
            // paths below resolve against the same root.
            String basedir = System.getProperty("basedir", new File("").getAbsolutePath());
            Hashtable<String, String> settings = new Hashtable<>();
            settings.put("HOSTNAME", "localhost");
            settings.put("PORTNUMBER", String.valueOf(imsConnect.getPort()));
            settings.put("DATASTORE", "IMSA");
            settings.put("LANGUAGE", "COBOL");
            // The deployment target is the working folder itself, not basedir, so the two can
            // differ when the property is set.
            ServicesFile.deploy(new File("").getAbsoluteFile(), "urn:PhoneBook",
                    new File(basedir, "src/main/webapp/WEB-INF/PhoneBook.xml"), settings);

            Server server = new Server();
            ServerConnector connector = new ServerConnector(server);
            connector.setHost("127.0.0.1");
            // With port 0 the real port is known only after server.start(), which is why
            // getLocalPort is read on the line after start.
            connector.setPort(0);
            server.addConnector(connector);
            server.setHandler(new WebAppContext(new File(basedir, "src/main/webapp").getPath(), "/gateway"));
            server.start();
            address = "http://127.0.0.1:" + connector.getLocalPort() + "/gateway/services/PhoneBook";
        }
        return address;
    }

    /**
     * Only trcd, cmd, the names, extn and zip come from the caller; ll and zz are always 32 and 0.
     */
    public static INPUTMSG input(String trcd, String cmd, String last, String first, String extn, String zip) {
        return new INPUTMSG(new INPUTMSG_in__ll((short) 32), new INPUTMSG_in__zz((short) 0),
                new INPUTMSG_in__trcd(trcd), new INPUTMSG_in__cmd(cmd), new INPUTMSG_in__name1(last),
                new INPUTMSG_in__name2(first), new INPUTMSG_in__extn(extn), new INPUTMSG_in__zip(zip));
    }
}
