/*
 * Stand-in for the content-repository bridge client (com.venetica.vbr.*, not served by any registry).
 * Repositories are served from a local folder named by the setting vbr.content.root (default
 * <vbr.home>/content): sub-folders are folders, other files are content items; an item X may have
 * a properties file X.meta next to it with its custom properties.
 */
package com.venetica.vbr.configuration;

import com.venetica.vbr.client.ConfigurationException;
import com.venetica.vbr.client.session.LoginPoolConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The bridge configuration: connectors and session pools. Kept as XML:
 * <pre>
 * &lt;configuration&gt;
 *   &lt;connector name=".." persistentID=".." factory="..." description=".."&gt;
 *     &lt;property name=".." value=".."/&gt; &lt;customProperty name=".." value=".."/&gt;
 *   &lt;/connector&gt;
 *   &lt;sessionPool name=".." description=".."&gt;&lt;loginPool repositoryID=".."/&gt;&lt;/sessionPool&gt;
 * &lt;/configuration&gt;
 * </pre>
 */
public class ConfigurationTree {

    private final List<BridgeConfig> connectors = new ArrayList<BridgeConfig>();
    private final List<SessionPoolConfig> sessionPools = new ArrayList<SessionPoolConfig>();

    public static ConfigurationTree createConfigurationTree() {
        return new ConfigurationTree();
    }

    public static ConfigurationTree loadFromStream(InputStream in) throws ConfigurationException {
        ConfigurationTree tree = new ConfigurationTree();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setExpandEntityReferences(false);
            Element root = dbf.newDocumentBuilder().parse(in).getDocumentElement();
            NodeList cs = root.getElementsByTagName("connector");
            for (int i = 0; i < cs.getLength(); i++) {
                Element c = (Element) cs.item(i);
                BridgeConfig b = new BridgeConfig();
                b.setName(c.getAttribute("name"));
                b.setDescription(c.getAttribute("description"));
                b.setPersistentID(c.getAttribute("persistentID"));
                b.setDefaultFactoryClass(c.getAttribute("factory"));
                read(c, "property", b.getProperties());
                read(c, "customProperty", b.getCustomProperties());
                tree.addConnector(b);
            }
            NodeList ps = root.getElementsByTagName("sessionPool");
            for (int i = 0; i < ps.getLength(); i++) {
                Element p = (Element) ps.item(i);
                SessionPoolConfig s = new SessionPoolConfig();
                s.setName(p.getAttribute("name"));
                s.setDescription(p.getAttribute("description"));
                NodeList ls = p.getElementsByTagName("loginPool");
                for (int j = 0; j < ls.getLength(); j++) {
                    LoginPoolConfig l = new LoginPoolConfig();
                    l.setRepositoryID(((Element) ls.item(j)).getAttribute("repositoryID"));
                    s.getLoginPoolConfigs().add(l);
                }
                tree.addSessionPool(s);
            }
        } catch (Exception e) {
            throw new ConfigurationException("Cannot read the configuration: " + e.getMessage(), e);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                // nothing more to do
            }
        }
        return tree;
    }

    private static void read(Element parent, String tag, Properties into) {
        NodeList ps = parent.getElementsByTagName(tag);
        for (int i = 0; i < ps.getLength(); i++) {
            Element p = (Element) ps.item(i);
            into.setProperty(p.getAttribute("name"), p.getAttribute("value"));
        }
    }

    public void saveToFile(File file) throws IOException {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (Writer w = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
            w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<configuration>\n");
            for (BridgeConfig b : connectors) {
                w.write("  <connector name=\"" + esc(b.getName()) + "\" persistentID=\"" + esc(b.getPersistentID())
                        + "\" factory=\"" + esc(b.getDefaultFactoryClass()) + "\" description=\"" + esc(b.getDescription()) + "\">\n");
                write(w, "property", b.getProperties());
                write(w, "customProperty", b.getCustomProperties());
                w.write("  </connector>\n");
            }
            for (SessionPoolConfig s : sessionPools) {
                w.write("  <sessionPool name=\"" + esc(s.getName()) + "\" description=\"" + esc(s.getDescription()) + "\">\n");
                for (LoginPoolConfig l : s.getLoginPoolConfigs()) {
                    w.write("    <loginPool repositoryID=\"" + esc(l.getRepositoryID()) + "\"/>\n");
                }
                w.write("  </sessionPool>\n");
            }
            w.write("</configuration>\n");
        }
    }

    private static void write(Writer w, String tag, Properties ps) throws IOException {
        for (Map.Entry<Object, Object> e : ps.entrySet()) {
            w.write("    <" + tag + " name=\"" + esc((String) e.getKey()) + "\" value=\"" + esc((String) e.getValue()) + "\"/>\n");
        }
    }

    private static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    public void addConnector(BridgeConfig bridge) {
        connectors.add(bridge);
    }

    public void addSessionPool(SessionPoolConfig pool) {
        sessionPools.add(pool);
    }

    public BridgeConfig[] getConnectors() {
        return connectors.toArray(new BridgeConfig[0]);
    }

    public SessionPoolConfig[] getSessionPools() {
        return sessionPools.toArray(new SessionPoolConfig[0]);
    }
}
