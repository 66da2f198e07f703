/* Stand-in for IMS Connect in front of IMS (z/OS), which cannot be had here: a loopback TCP server that reads the
   OTMA-style requests the IMS TM resource adapter's transport writes (IMSInputOTMAMsg: length, prefix, MCI, state
   data, security, user data and LL ZZ application segments) and answers in the layout IMSOutputOTMAMsg parses.
   Behind it a data store runs transactions by code: IVTNO (IvtnoPhoneBook); an unknown transaction code is answered
   with a DFS message, an unknown data store with a non-zero return code. Start: java imsconnect.otma.OtmaImsConnectServer
   [port [datastore]] (port 0 picks a free one; default data store IMS1). */
package imsconnect.otma;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class OtmaImsConnectServer implements AutoCloseable {

    static final Charset EBCDIC = Charset.forName("Cp1047");
    static final int MCI_LEN = 32;
    static final int TRN_LEN = 72;
    static final int SEC_LEN = 106;
    static final int USD_LEN = 256;

    private final ServerSocket server;
    private final String dataStoreName;
    private final IvtnoPhoneBook phoneBook = new IvtnoPhoneBook();
    private final AtomicInteger acks = new AtomicInteger();
    private volatile boolean running = true;

    public OtmaImsConnectServer(int port, String dataStoreName) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.dataStoreName = dataStoreName;
        Thread t = new Thread(this::acceptLoop, "ims-connect-standin");
        t.setDaemon(true);
        t.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** How many commit-mode-0 outputs clients have acknowledged. */
    public int getAcknowledged() {
        return acks.get();
    }

    public void close() throws IOException {
        running = false;
        server.close();
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket s = server.accept();
                Thread t = new Thread(() -> serve(s), "ims-connect-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            while (true) {
                int total;
                try {
                    total = in.readInt();
                } catch (EOFException e) {
                    return;
                }
                byte[] msg = new byte[total];
                ByteBuffer.wrap(msg).putInt(total);
                in.readFully(msg, 4, total - 4);
                byte[] reply = handle(msg);
                if (reply != null) {
                    out.write(reply);
                    out.flush();
                }
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    /** Answers one request, or returns null for an ACK or NAK of a commit-mode-0 output, which wants no answer. */
    byte[] handle(byte[] msg) {
        ByteBuffer b = ByteBuffer.wrap(msg);
        int prefixLen = b.getShort(4);
        int mci = 4 + prefixLen;
        byte msgType = msg[mci + 1];
        byte respInd = msg[mci + 2];
        int trn = mci + MCI_LEN;
        // The security data is stepped over and never read, so no user or password is checked,
        // whereas IMS Connect can verify the user ID and password against RACF when security is
        // switched on.
        int sec = trn + TRN_LEN;
        int usd = sec + SEC_LEN;
        int app = usd + USD_LEN;
        if ((msgType & 0x20) != 0) {
            if ((respInd & 0x80) != 0) {
                acks.incrementAndGet();
            }
            return null;
        }
        String dataStore = new String(msg, usd + 4, 8, EBCDIC).trim();
        if (!dataStore.equalsIgnoreCase(dataStoreName)) {
            return reply(4, "DSNOTFND", "", new ArrayList<>());
        }
        List<byte[]> segments = new ArrayList<>();
        int pos = app;
        while (pos + 4 <= msg.length) {
            int ll = b.getShort(pos) & 0xFFFF;
            if (ll < 4 || pos + ll > msg.length) {
                return reply(8, "BADSEGLL", "", new ArrayList<>());
            }
            byte[] seg = new byte[ll - 4];
            System.arraycopy(msg, pos + 4, seg, 0, seg.length);
            segments.add(seg);
            pos += ll + MCI_LEN;
        }
        if (segments.isEmpty()) {
            return reply(8, "NODATA", "", new ArrayList<>());
        }
        String first = new String(segments.get(0), EBCDIC);
        String tranCode = first.length() >= 8 ? first.substring(0, 8) : first;
        int blank = tranCode.indexOf(' ');
        tranCode = (blank < 0 ? tranCode : tranCode.substring(0, blank)).toUpperCase();
        List<String> output = new ArrayList<>();
        String modName = "";
        if (tranCode.equals("IVTNO")) {
            output.add(phoneBook.run(first));
            modName = "IVTNOO";
        } else {
            output.add("DFS064  TRANSACTION " + tranCode + " IS NOT DEFINED TO " + dataStoreName);
        }
        return reply(0, "", modName, output);
    }

    private static byte[] reply(int rc, String reason, String mapName, List<String> segments) {
        List<byte[]> data = new ArrayList<>();
        int appLen = 0;
        for (String s : segments) {
            byte[] d = s.getBytes(EBCDIC);
            data.add(d);
            appLen += 4 + d.length;
        }
        if (data.size() > 1) {
            appLen += (data.size() - 1) * MCI_LEN;
        }
        int total = 12 + MCI_LEN + TRN_LEN + USD_LEN + appLen;
        ByteBuffer b = ByteBuffer.allocate(total);
        b.putInt(total);
        b.put("*HWSOUT*".getBytes(EBCDIC));
        int mci = b.position();
        byte[] mciSeg = new byte[MCI_LEN];
        mciSeg[0] = 1;
        mciSeg[1] = 0x40;
        mciSeg[15] = (byte) (0x80 | 0x20 | (data.isEmpty() ? 0 : 0x10));
        b.put(mciSeg);
        byte[] trnSeg = new byte[TRN_LEN];
        ByteBuffer.wrap(trnSeg).putShort((short) TRN_LEN);
        byte[] map = pad(mapName, 8).getBytes(EBCDIC);
        System.arraycopy(map, 0, trnSeg, 6, 8);
        b.put(trnSeg);
        byte[] usdSeg = new byte[USD_LEN];
        ByteBuffer u = ByteBuffer.wrap(usdSeg);
        u.putShort((short) USD_LEN);
        u.putInt(36, rc);
        System.arraycopy(pad(reason, 8).getBytes(EBCDIC), 0, usdSeg, 40, 8);
        b.put(usdSeg);
        for (int i = 0; i < data.size(); i++) {
            if (i > 0) {
                b.put(new byte[MCI_LEN]);
            }
            b.putShort((short) (data.get(i).length + 4));
            b.putShort((short) 0);
            b.put(data.get(i));
        }
        return b.array();
    }

    private static String pad(String s, int n) {
        StringBuilder sb = new StringBuilder(s);
        while (sb.length() < n) {
            sb.append(' ');
        }
        return sb.substring(0, n);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9999;
        String dataStore = args.length > 1 ? args[1] : "IMS1";
        OtmaImsConnectServer s = new OtmaImsConnectServer(port, dataStore);
        System.out.println("IMS Connect stand-in on 127.0.0.1:" + s.getPort() + ", data store " + dataStore);
        Thread.currentThread().join();
    }
}
