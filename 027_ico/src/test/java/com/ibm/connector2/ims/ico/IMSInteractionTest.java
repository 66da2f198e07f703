/*
 * Runs IMS transactions end to end through the CCI interfaces. A managed connection factory is
 * built by reflection from the class and config properties in META-INF/ra.xml, pointed at a local
 * OtmaImsConnectServer, and asked for a connection factory. Requests are one LL ZZ segment of
 * fixed-width EBCDIC fields, and replies come back through the same byte record. The tests cover
 * add, display and delete, reuse of one connection, acknowledgement under commit-then-send with
 * confirm, and DFS messages, return codes and refused sockets turned into exceptions. They also
 * check that the SSL system properties are left unchanged and that the specs reject values IMS
 * cannot take.
 */
package com.ibm.connector2.ims.ico;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import imsconnect.otma.OtmaImsConnectServer;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.KeyStore;
import javax.resource.ResourceException;
import javax.resource.cci.Connection;
import javax.resource.cci.ConnectionFactory;
import javax.resource.cci.Interaction;
import javax.resource.cci.Record;
import javax.resource.cci.Streamable;
import javax.resource.spi.CommException;
import javax.resource.spi.EISSystemException;
import javax.resource.spi.ManagedConnectionFactory;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * IMS transactions run through the adapter as a JCA client would: the managed connection factory
 * named in META-INF/ra.xml, configured from its config properties, against the IMS Connect
 * stand-in on a free loopback port.
 */
class IMSInteractionTest {

    /**
     * Cp1047 is a single-byte EBCDIC code page, so each character takes one byte and an offset
     * into text() equals the byte offset minus 4.
     */
    static final Charset EBCDIC = Charset.forName("Cp1047");
    static OtmaImsConnectServer imsConnect;

    @BeforeAll
    static void startImsConnect() throws Exception {
        // The tests connect to the port read back with getPort; IMS1 is the data store name they
        // send, while IMSX is expected to be rejected.
        imsConnect = new OtmaImsConnectServer(0, "IMS1");
    }

    @AfterAll
    static void stopImsConnect() throws Exception {
        imsConnect.close();
    }

    /** A record holding the LL ZZ segments as bytes. */
    static class BytesRecord implements Record, Streamable {
        /**
         * Null until read fills it; calling write or clone while it is still null fails.
         */
        byte[] bytes;

        BytesRecord(byte[] bytes) {
            this.bytes = bytes;
        }

        public void read(InputStream in) throws java.io.IOException {
            bytes = in.readAllBytes();
        }

        public void write(OutputStream out) throws java.io.IOException {
            out.write(bytes);
        }

        public String getRecordName() {
            return "bytes";
        }

        public void setRecordName(String name) {
        }

        public String getRecordShortDescription() {
            return "bytes";
        }

        public void setRecordShortDescription(String description) {
        }

        public Object clone() {
            return new BytesRecord(bytes.clone());
        }

        /** The segment's text after LL ZZ. */
        String text() {
            // Decodes every byte after the first 4; any further LL ZZ prefix in the reply would
            // show up inside the text.
            return new String(bytes, 4, bytes.length - 4, EBCDIC);
        }
    }

    static BytesRecord ivtno(String tranCode, String command, String last, String first, String ext, String zip) {
        // The field widths 10, 8, 10, 10, 10 and 7 total 55 characters, so when every value fits,
        // the record is 59 bytes.
        String text = pad(tranCode, 10) + pad(command, 8) + pad(last, 10) + pad(first, 10) + pad(ext, 10) + pad(zip, 7);
        byte[] data = text.getBytes(EBCDIC);
        ByteBuffer b = ByteBuffer.allocate(4 + data.length);
        // LL counts its own 4 prefix bytes, for example 4 + 55 = 59; ZZ is zero.
        b.putShort((short) (4 + data.length)).putShort((short) 0).put(data);
        return new BytesRecord(b.array());
    }

    static String pad(String s, int n) {
        StringBuilder sb = new StringBuilder(s);
        // Only pads; a longer value is kept whole and shifts every later field.
        while (sb.length() < n) {
            sb.append(' ');
        }
        return sb.toString();
    }

    /** Creates the managed connection factory class ra.xml names and sets its config properties. */
    static ManagedConnectionFactory mcfFromRaXml(int port, String dataStore) throws Exception {
        Document ra;
        try (InputStream in = IMSInteractionTest.class.getResourceAsStream("/META-INF/ra.xml")) {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            // Namespace-aware parsing lets the "*" lookups below find elements in whatever
            // namespace ra.xml declares.
            f.setNamespaceAware(true);
            ra = f.newDocumentBuilder().parse(in);
        }
        // Only the first managedconnectionfactory-class element is used.
        String mcfClass = ra.getElementsByTagNameNS("*", "managedconnectionfactory-class").item(0).getTextContent().trim();
        ManagedConnectionFactory mcf = (ManagedConnectionFactory) Class.forName(mcfClass).getDeclaredConstructor().newInstance();
        NodeList props = ra.getElementsByTagNameNS("*", "config-property");
        for (int i = 0; i < props.getLength(); i++) {
            Element p = (Element) props.item(i);
            NodeList value = p.getElementsByTagNameNS("*", "config-property-value");
            // Properties with no value keep the factory's defaults, and each property with a value
            // needs a setter taking exactly its declared type. Host, port and data store are set
            // afterwards, so the test's values replace those from ra.xml.
            if (value.getLength() > 0) {
                set(mcf, text(p, "config-property-name"), text(p, "config-property-type"), value.item(0).getTextContent().trim());
            }
        }
        set(mcf, "HostName", "java.lang.String", "127.0.0.1");
        set(mcf, "PortNumber", "java.lang.Integer", Integer.toString(port));
        set(mcf, "DataStoreName", "java.lang.String", dataStore);
        return mcf;
    }

    static String text(Element e, String tag) {
        return e.getElementsByTagNameNS("*", tag).item(0).getTextContent().trim();
    }

    static void set(Object bean, String name, String type, String value) throws Exception {
        Class<?> t = Class.forName(type);
        Method setter = bean.getClass().getMethod("set" + name, t);
        // Non-string values go through the type's static valueOf. For example, type
        // java.lang.Integer and value "1080" pass Integer.valueOf("1080") to
        // setPortNumber(Integer).
        setter.invoke(bean, t == String.class ? value : t.getMethod("valueOf", String.class).invoke(null, value));
    }

    static BytesRecord run(ConnectionFactory cf, IMSInteractionSpec spec, BytesRecord input) throws ResourceException {
        Connection c = cf.getConnection();
        try {
            Interaction i = c.createInteraction();
            BytesRecord out = new BytesRecord(null);
            // execute returns true only when a reply came back into a given output record, so a
            // send-only spec would fail here.
            assertTrue(i.execute(spec, input, out));
            return out;
        } finally {
            // Closed even when the assertion fails, so a failing test does not leave the handle
            // open.
            c.close();
        }
    }

    @Test
    void ivtnoAddThenDisplayReturnsTheEntry() throws Exception {
        ConnectionFactory cf = (ConnectionFactory) mcfFromRaXml(imsConnect.getPort(), "IMS1").createConnectionFactory();
        IMSInteractionSpec spec = new IMSInteractionSpec();
        spec.setInteractionVerb(IMSInteractionSpec.SYNC_SEND_RECEIVE);
        spec.setImsRequestType(IMSInteractionSpec.IMS_REQUEST_TYPE_MFS_TRANSACTION);

        // One spec serves all three calls; after the first, its mapName holds the reply's MOD name
        // and is sent as the map name of the next request.
        BytesRecord added = run(cf, spec, ivtno("IVTNO", "ADD", "LAST1", "FIRST1", "8-111-1111", "D01/R01"));
        assertTrue(added.text().startsWith("ENTRY WAS ADDED"), added.text());
        assertEquals("IVTNOO  ", spec.getMapName());        // the reply's MOD name

        BytesRecord shown = run(cf, spec, ivtno("IVTNO", "DISPLAY", "LAST1", "", "", ""));
        String out = shown.text();
        assertTrue(out.startsWith("ENTRY WAS DISPLAYED"), out);
        // The display reply carries first name, extension and zip at text offsets 58, 68 and 78,
        // with the widths 10, 10 and 7 that the request used.
        assertEquals("FIRST1", out.substring(58, 68).trim());
        assertEquals("8-111-1111", out.substring(68, 78).trim());
        assertEquals("D01/R01", out.substring(78, 85).trim());

        BytesRecord absent = run(cf, spec, ivtno("IVTNO", "DISPLAY", "NOBODY", "", "", ""));
        assertTrue(absent.text().startsWith("SPECIFIED PERSON WAS NOT FOUND"), absent.text());
    }

    @Test
    void oneConnectionRunsSeveralInteractionsOnItsSocket() throws Exception {
        ConnectionFactory cf = (ConnectionFactory) mcfFromRaXml(imsConnect.getPort(), "IMS1").createConnectionFactory();
        Connection c = cf.getConnection();
        Interaction i = c.createInteraction();
        IMSInteractionSpec spec = new IMSInteractionSpec();
        BytesRecord out = new BytesRecord(null);
        // Both calls share one handle, one interaction and one output record; the second reply
        // overwrites the first, and only the delete result is checked.
        i.execute(spec, ivtno("IVTNO", "ADD", "LAST2", "FIRST2", "8-222-2222", "D02"), out);
        i.execute(spec, ivtno("IVTNO", "DELETE", "LAST2", "", "", ""), out);
        assertTrue(out.text().startsWith("ENTRY WAS DELETED"), out.text());
        c.close();
        assertThrows(ResourceException.class, () -> c.createInteraction());
    }

    @Test
    void commitThenSendWithConfirmAcknowledgesTheOutput() throws Exception {
        ConnectionFactory cf = (ConnectionFactory) mcfFromRaXml(imsConnect.getPort(), "IMS1").createConnectionFactory();
        IMSInteractionSpec spec = new IMSInteractionSpec();
        spec.setCommitMode(IMSInteractionSpec.COMMIT_THEN_SEND);
        spec.setSyncLevel(IMSInteractionSpec.SYNC_LEVEL_CONFIRM);
        // The count is read before the call so the check is relative to earlier traffic on the
        // shared server.
        int before = imsConnect.getAcknowledged();
        BytesRecord out = run(cf, spec, ivtno("IVTNO", "DISPLAY", "NOBODY", "", "", ""));
        assertTrue(out.text().startsWith("SPECIFIED PERSON WAS NOT FOUND"));
        // The ACK is sent after execute has read its reply, so the server may count it a little
        // later; poll every 10 ms for up to 5 seconds.
        long deadline = System.currentTimeMillis() + 5000;
        while (imsConnect.getAcknowledged() == before && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertEquals(before + 1, imsConnect.getAcknowledged());
    }

    @Test
    void imsErrorsBecomeResourceExceptions() throws Exception {
        ConnectionFactory cf = (ConnectionFactory) mcfFromRaXml(imsConnect.getPort(), "IMS1").createConnectionFactory();
        IMSInteractionSpec spec = new IMSInteractionSpec();

        // An unknown transaction code brings a DFS message in place of output: error code DFS,
        // text starting with DFS064.
        EISSystemException dfs = assertThrows(EISSystemException.class,
                () -> run(cf, spec, ivtno("NOSUCH", "DISPLAY", "LAST1", "", "", "")));
        assertEquals("DFS", dfs.getErrorCode());
        assertTrue(dfs.getMessage().startsWith("DFS064"), dfs.getMessage());

        // A data store name other than the server's gives a non-zero IMS Connect return code,
        // expected to be 4.
        ConnectionFactory wrongStore = (ConnectionFactory) mcfFromRaXml(imsConnect.getPort(), "IMSX").createConnectionFactory();
        EISSystemException rc = assertThrows(EISSystemException.class,
                () -> run(wrongStore, spec, ivtno("IVTNO", "DISPLAY", "LAST1", "", "", "")));
        assertEquals("4", rc.getErrorCode());

        int closedPort;
        // Binding port 0 and closing the socket gives a port with nothing listening, so connect
        // fails with an IOException that becomes a CommException.
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        ConnectionFactory nobody = (ConnectionFactory) mcfFromRaXml(closedPort, "IMS1").createConnectionFactory();
        assertThrows(CommException.class, () -> run(nobody, spec, ivtno("IVTNO", "DISPLAY", "LAST1", "", "", "")));
    }

    @Test
    void sslConnectLeavesTheProcessWideStoreSettingsAsTheyWere() throws Exception {
        File store = File.createTempFile("ico", ".jks");
        store.deleteOnExit();
        // An empty JKS store saved with a password is enough for the SSL settings; the connection
        // never completes because the port is closed.
        KeyStore ks = KeyStore.getInstance("JKS");
        ks.load(null, null);
        try (OutputStream out = new FileOutputStream(store)) {
            ks.store(out, "storepass".toCharArray());
        }
        int closedPort;
        try (ServerSocket s = new ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        ManagedConnectionFactory mcf = mcfFromRaXml(closedPort, "IMS1");
        set(mcf, "SSLEnabled", "java.lang.Boolean", "true");
        set(mcf, "SSLKeyStoreName", "java.lang.String", store.getPath());
        set(mcf, "SSLKeyStorePassword", "java.lang.String", "storepass");
        set(mcf, "SSLTrustStoreName", "java.lang.String", store.getPath());
        set(mcf, "SSLTrustStorePassword", "java.lang.String", "storepass");
        String[] names = {"javax.net.ssl.keyStore", "javax.net.ssl.keyStorePassword", "javax.net.ssl.trustStore",
                "javax.net.ssl.trustStorePassword"};
        // Null entries stand for properties that were not set; assertEquals counts two nulls as
        // equal.
        String[] before = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            before[i] = System.getProperty(names[i]);
        }
        ConnectionFactory cf = (ConnectionFactory) mcf.createConnectionFactory();
        assertThrows(CommException.class, () -> run(cf, new IMSInteractionSpec(), ivtno("IVTNO", "DISPLAY", "LAST1", "", "", "")));
        for (int i = 0; i < names.length; i++) {
            assertEquals(before[i], System.getProperty(names[i]), names[i]);
        }
    }

    @Test
    void specsRefuseValuesImsCannotTake() {
        IMSInteractionSpec spec = new IMSInteractionSpec();
        // SYNC_RECEIVE lies within 0 to 6 but is excluded, commit mode 2 is neither 0 nor 1, and
        // TOOLONGNAME has 11 characters, over the limit of 8.
        assertThrows(ResourceException.class, () -> spec.setInteractionVerb(IMSInteractionSpec.SYNC_RECEIVE));
        assertThrows(ResourceException.class, () -> spec.setCommitMode(2));
        assertThrows(ResourceException.class, () -> new IMSConnectionSpec().setUserName("TOOLONGNAME"));
    }
}
