/*
 * Stand-in for IMS Connect with its XML adapter, as the older gateway connector of 019_gateway
 * (com.ibm.ims.gateway.connector.IMSConnectInterface) talks to it: a loopback TCP server on the port
 * given as the first argument (default 9999). The transactions run in standin.connect.Transactions
 * (IVTNO, the phone book), the IMS behind the stand-in of 010_connect.
 *
 * Request: int32 LLLL (whole message), a 104-byte request header (LL, architecture, tag format,
 * exit id, token, resume type, timer, socket type, flag, client id, 0, commit mode, sync level,
 * send type, then trancode, datastore, lterm, user, group, password, APPL name, tag id and tag
 * descriptor, 8 bytes each in Cp500), the XML input message in Cp500 with no LLZZ, and 00 04 00 00.
 * Reply: int32 LLLL then the XML output message in Cp500, or a text starting "DFS" on an error.
 * The connection stays open for further requests until the client closes it.
 */
package standin.gateway;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import standin.connect.Transactions;

public class ImsConnectServer implements AutoCloseable {

    static final Charset CP500 = Charset.forName("Cp500");
    static final int HEADER_LEN = 104;

    private final ServerSocket server;
    private final Transactions ims = new Transactions("IMSA");

    public ImsConnectServer(int port) throws IOException {
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public ImsConnectServer start() {
        Thread t = new Thread(this::acceptLoop, "imsconnect-" + getPort());
        t.setDaemon(true);
        t.start();
        return this;
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "imsconnect-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket sock = s) {
            DataInputStream in = new DataInputStream(sock.getInputStream());
            DataOutputStream out = new DataOutputStream(sock.getOutputStream());
            while (true) {
                int llll;
                try {
                    llll = in.readInt();
                } catch (EOFException eof) {
                    return;
                }
                byte[] msg = new byte[llll - 4];
                in.readFully(msg);
                byte[] reply = handle(msg).getBytes(CP500);
                out.writeInt(reply.length + 4);
                out.write(reply);
                out.flush();
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** One request without its LLLL: header, XML data, end marker. */
    String handle(byte[] msg) {
        String tagDescriptor = new String(msg, HEADER_LEN - 8, 8, CP500).trim();
        String xml = new String(msg, HEADER_LEN, msg.length - HEADER_LEN - 4, CP500);
        return convert(ims, tagDescriptor, xml);
    }

    /**
     * The XML adapter with IVTNO's converter (driver): runs the input message's XML on ims and
     * returns the output message's XML, or a text starting "DFS" on an error.
     */
    public static String convert(Transactions ims, String tagDescriptor, String xml) {
        Document doc;
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setExpandEntityReferences(false);
            doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        } catch (Exception e) {
            return "DFS INPUT MESSAGE IS NOT VALID XML: " + e.getMessage();
        }
        String trcd = field(doc, "in__trcd").toUpperCase();
        if (!trcd.equals(Transactions.PHONE_BOOK)) {
            return Transactions.unknownTransactionMessage(trcd);
        }
        String[] entry = {field(doc, "in__name1"), field(doc, "in__name2"), field(doc, "in__extn"), field(doc, "in__zip")};
        String cmd = field(doc, "in__cmd").toUpperCase();
        return reply(tagDescriptor, cmd, ims.ivtno(cmd, entry), entry);
    }

    private static String reply(String driver, String cmd, String msg, String[] entry) {
        StringBuilder b = new StringBuilder("<cbl:output__msg xmlns:cbl=\"http://www.")
                .append(driver).append(".com/schemas/").append(driver).append("Interface\">");
        b.append("<out__ll>93</out__ll><out__zz>0</out__zz>");
        String[] names = {"out__cmd", "out__name1", "out__name2", "out__extn", "out__zip", "out__msg", "out__segno"};
        String[] values = {cmd, entry[0], entry[1], entry[2], entry[3], msg, "0001"};
        for (int i = 0; i < names.length; i++) {
            b.append('<').append(names[i]).append('>').append(escape(values[i])).append("</").append(names[i]).append('>');
        }
        return b.append("</cbl:output__msg>").toString();
    }

    private static String field(Document doc, String name) {
        NodeList l = doc.getElementsByTagName(name);
        return l.getLength() == 0 ? "" : l.item(0).getTextContent().trim();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    public static void main(String[] args) throws IOException {
        ImsConnectServer s = new ImsConnectServer(args.length > 0 ? Integer.parseInt(args[0]) : 9999);
        System.out.println("IMS Connect stand-in listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + s.getPort());
        s.acceptLoop();
    }
}
