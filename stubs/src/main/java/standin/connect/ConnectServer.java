/*
 * Stand-in for IMS Connect (the TCP/IP server in front of IMS) as the IMS Connect API of 010_connect
 * (com.ibm.ims.connect) talks to it: a loopback TCP server on the port given as the first argument
 * (or the setting standin.connect.port; default 9999, 0 for any free port). A second argument names
 * the only datastore it accepts (any when none is given). The transactions and commands run in
 * Transactions.
 *
 * Request (from InputMessageImpl): int32 LLLL, the IRM (LL, ARCH, F0, 8-byte exit id, NAK reason,
 * reserved, F5, TIMER, SOCT, encoding, 8-byte client id, F1, F2, F3, F4, then 8-byte trancode,
 * datastore, LTERM, user, group, password, APPL name, reroute/alternate client id, ...), LLZZ data
 * segments, 00 04 00 00. The names are in the client's codepage: EBCDIC (Cp037) when the exit id
 * starts with X'5C', else an ASCII one.
 * Response (parsed by OutputMessageImpl): int32 LLLL (not for exit *SAMPLE*), LLZZ output
 * segments, a *GENCID* segment with the client id when it was generated or asked for, then
 * CSM  LL=12 | flags (80 ACK/NAK needed, 40 async output available) | protocol level 2 | *CSMOKY*
 * or RSM  LL=24 | flags (80 OTMA reason present) | OTMA reason | *REQSTS* | rc | rsn | RACF rc,
 * with rc 4 timeout (nothing to resume), 8 error (rsn 36 protocol error, 72 datastore not found),
 * 16 OTMA NAK (rsn = sense code 26, OTMA reason 29 for an unknown transaction code).
 *
 * Interactions (IRM F4): ' ' SENDRECV, or a type-2 command when the exit id is *HWSCSL* or
 * *HWSCS1*, or through the XML adapter when it is *HWSOA1* (the data after the trancode is the
 * XML of IVTNO's converter in UTF-8, converted as standin.gateway does; the reply is XML in
 * UTF-8); S/K/J SENDONLY (output queued for the client id; S gets no answer, K answers with a
 * CSM, J only on an error); R RESUMETPIPE (the oldest queued output of the client id, or of the alternate client
 * id); A ACK and N NAK of output that asked for one (a NAKed commit-mode-0 output is queued again),
 * answered unless F1 X'02' (CM0 ACK NOWAIT); C CANCELTIMER and D ENDCONVERSATION answered with a
 * CSM. Output asks for an ACK when the sync level (F3) is CONFIRM; any other request before that
 * ACK or NAK is a protocol error. A transaction socket (SOCT
 * X'00') or non-persistent one (X'40') is closed once an interaction is complete.
 */
package standin.connect;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.gateway.ImsConnectServer;

public class ConnectServer implements AutoCloseable {

    static final Charset EBCDIC = Charset.forName("Cp037");
    static final Charset ASCII = Charset.forName("ISO-8859-1");
    static final int RC_TIMEOUT = 4;
    static final int RC_ERROR = 8;
    static final int RC_OTMA_NAK = 16;
    static final int RSN_PROTOCOL_ERROR = 36;
    static final int RSN_DATASTORE_NOT_FOUND = 72;
    static final int OTMA_SENSE_NAK = 0x1A;

    private final ServerSocket server;
    private final String datastore;
    private final Transactions transactions;
    /** Output waiting to be resumed, by client id. */
    private final Map<String, Deque<List<String>>> queues = new HashMap<>();
    private int clientIdSequence = 0;

    public ConnectServer(int port, String datastore, Transactions transactions) throws IOException {
        this.server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        this.datastore = datastore;
        this.transactions = transactions;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public Transactions getTransactions() {
        return transactions;
    }

    public ConnectServer start() {
        Thread t = new Thread(this::acceptLoop, "connect-standin-" + getPort());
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
                Thread t = new Thread(() -> new Session(s).serve(), "connect-standin-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One request, its IRM fields read. */
    static class Request {
        Charset cp;
        String exitId;
        int socketType;
        String clientId;
        int f1;
        int f2;
        int f3;
        char type;
        String trancode;
        String datastore;
        String userId;
        String rerouteName;
        /** The XML adapter's converter (IRM tag map). */
        String converter;
        List<String> segments = new ArrayList<>();
        /** The segments' data as sent. */
        ByteArrayOutputStream data = new ByteArrayOutputStream();

        Request(byte[] msg) {
            ByteBuffer b = ByteBuffer.wrap(msg);
            int irmLen = b.getShort(4) & 0xFFFF;
            cp = (msg[8] == 0x5C) ? EBCDIC : ASCII;
            exitId = text(msg, 8);
            socketType = msg[22] & 0xFF;
            clientId = text(msg, 24).trim();
            f1 = msg[32] & 0xFF;
            f2 = msg[33] & 0xFF;
            f3 = msg[34] & 0xFF;
            type = new String(msg, 35, 1, cp).charAt(0);
            trancode = text(msg, 36).trim();
            datastore = text(msg, 44).trim();
            userId = text(msg, 60);
            rerouteName = (irmLen >= 96) ? text(msg, 92).trim() : "";
            converter = (irmLen >= 112) ? text(msg, 108).trim() : "";
            int pos = 4 + irmLen;
            while (pos + 4 <= msg.length) {
                int ll = b.getShort(pos) & 0xFFFF;
                if (ll <= 4) {
                    break;          // the end marker 00 04 00 00
                }
                segments.add(new String(msg, pos + 4, ll - 4, cp));
                data.write(msg, pos + 4, ll - 4);
                pos += ll;
            }
        }

        private String text(byte[] msg, int offset) {
            return new String(msg, offset, 8, cp);
        }
    }

    /** The conversation with one client socket. */
    class Session {
        private final Socket socket;
        private String clientId;
        /** Output sent that waits for its ACK or NAK, and whether it was commit mode 0. */
        private List<String> unacknowledged;
        private boolean unacknowledgedCm0;

        Session(Socket socket) {
            this.socket = socket;
        }

        void serve() {
            try (Socket s = socket) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                OutputStream out = s.getOutputStream();
                while (true) {
                    int llll;
                    try {
                        llll = in.readInt();
                    } catch (EOFException eof) {
                        return;
                    }
                    byte[] msg = new byte[llll];
                    ByteBuffer.wrap(msg).putInt(llll);
                    in.readFully(msg, 4, llll - 4);
                    Request r = new Request(msg);
                    byte[] reply = handle(r);
                    if (reply != null) {
                        out.write(reply);
                        out.flush();
                    }
                    if ((r.socketType != 0x10) && (unacknowledged == null)) {
                        return;
                    }
                }
            } catch (IOException e) {
                // the client went away
            }
        }

        byte[] handle(Request r) {
            boolean generated = false;
            if (!r.clientId.isEmpty()) {
                clientId = r.clientId;
            } else if (clientId == null) {
                synchronized (queues) {
                    clientId = String.format("CLNT%04d", ++clientIdSequence);
                }
                generated = true;
            }
            Reply reply = new Reply(r.cp, !r.exitId.equals("*SAMPLE*"));
            if (generated || ((r.f1 & 0x40) != 0)) {
                reply.clientId = clientId;
            }
            boolean ackNoWait = (r.f1 & 0x02) != 0;
            switch (r.type) {
            case 'A':
            case 'N':
                if ((r.type == 'N') && (unacknowledged != null) && unacknowledgedCm0) {
                    synchronized (queues) {
                        queue(clientId).addFirst(unacknowledged);
                    }
                }
                unacknowledged = null;
                return ackNoWait ? null : reply.csm(false, hasQueued(clientId));
            case 'C':
            case 'D':
                return reply.csm(false, hasQueued(clientId));
            default:
                break;
            }
            byte[] refusal = null;
            if (unacknowledged != null) {
                refusal = reply.rsm(RC_ERROR, RSN_PROTOCOL_ERROR, -1);      // the output sent must be ACKed or NAKed first
            } else if ((datastore != null) && !datastore.equalsIgnoreCase(r.datastore)) {
                refusal = reply.rsm(RC_ERROR, RSN_DATASTORE_NOT_FOUND, -1);
            }
            if (refusal != null) {
                return (r.type == 'S') ? null : refusal;        // a SENDONLY gets no answer, not even a refusal
            }
            boolean confirm = (r.f3 & 0x03) == 1;
            boolean cm0 = (r.f2 & 0x40) != 0;
            switch (r.type) {
            case ' ':
                if (r.exitId.equals("*HWSCS1*") || r.exitId.equals("*HWSCSL*")) {
                    reply.segments.add(transactions.command(String.join("", r.segments), r.userId, r.cp.name()));
                    return reply.csm(false, false);
                }
                Transactions.Result result = r.exitId.equals("*HWSOA1*") ? xmlAdapter(r, reply) : transactions.run(r.segments);
                if (result.isError()) {
                    return reply.rsm(RC_OTMA_NAK, OTMA_SENSE_NAK, Transactions.OTMA_REASON_UNKNOWN_TRANSACTION);
                }
                return send(reply, result.segments, confirm, cm0);
            case 'S':
            case 'K':
            case 'J':
                Transactions.Result sent = transactions.run(r.segments);
                synchronized (queues) {
                    queue(clientId).addLast(sent.isError() ? List.of(sent.errorMessage) : sent.segments);
                }
                if (r.type == 'K') {
                    return reply.csm(false, true);
                }
                return sent.isError() && (r.type == 'J')
                        ? reply.rsm(RC_OTMA_NAK, OTMA_SENSE_NAK, Transactions.OTMA_REASON_UNKNOWN_TRANSACTION) : null;
            case 'R':
                String tpipe = r.rerouteName.isEmpty() ? clientId : r.rerouteName;
                List<String> output;
                synchronized (queues) {
                    output = queue(tpipe).pollFirst();
                }
                if (output == null) {
                    return reply.rsm(RC_TIMEOUT, 0, -1);
                }
                return send(reply, output, true, true);
            default:
                return reply.rsm(RC_ERROR, RSN_PROTOCOL_ERROR, -1);
            }
        }

        /** IVTNO through the XML adapter: the XML begins at the first '<' after the trancode. */
        private Transactions.Result xmlAdapter(Request r, Reply reply) {
            if (!r.trancode.equalsIgnoreCase(Transactions.PHONE_BOOK)) {
                return new Transactions.Result(null, Transactions.unknownTransactionMessage(r.trancode));
            }
            byte[] data = r.data.toByteArray();
            int start = 0;
            while ((start < data.length) && (data[start] != '<')) {
                start++;
            }
            reply.dataCp = StandardCharsets.UTF_8;
            String xml = new String(data, start, data.length - start, StandardCharsets.UTF_8);
            return new Transactions.Result(List.of(ImsConnectServer.convert(transactions, r.converter, xml)), null);
        }

        private byte[] send(Reply reply, List<String> output, boolean confirm, boolean cm0) {
            reply.segments.addAll(output);
            if (confirm) {
                unacknowledged = output;
                unacknowledgedCm0 = cm0;
            }
            return reply.csm(confirm, hasQueued(clientId));
        }
    }

    private Deque<List<String>> queue(String clientId) {
        synchronized (queues) {
            return queues.computeIfAbsent(clientId, k -> new ArrayDeque<>());
        }
    }

    private boolean hasQueued(String clientId) {
        synchronized (queues) {
            return !queue(clientId).isEmpty();
        }
    }

    /** A response being built. */
    static class Reply {
        final Charset cp;
        final boolean withLlll;
        final List<String> segments = new ArrayList<>();
        String clientId;
        /** The codepage of the output data. */
        Charset dataCp;

        Reply(Charset cp, boolean withLlll) {
            this.cp = cp;
            this.dataCp = cp;
            this.withLlll = withLlll;
        }

        byte[] csm(boolean ackNakNeeded, boolean asyncOutputAvailable) {
            ByteArrayOutputStream out = start();
            for (String s : segments) {
                byte[] data = s.getBytes(dataCp);
                // data longer than one segment holds is split
                for (int pos = 0; pos < data.length; pos += 32000) {
                    int len = Math.min(32000, data.length - pos);
                    out.write(len + 4 >> 8);
                    out.write(len + 4);
                    out.write(0);
                    out.write(0);
                    out.write(data, pos, len);
                }
            }
            if (clientId != null) {
                out.writeBytes(new byte[] {0, 20, 0, 0});
                out.writeBytes("*GENCID*".getBytes(cp));
                out.writeBytes(String.format("%-8s", clientId).getBytes(cp));
            }
            out.writeBytes(new byte[] {0, 12, (byte) ((ackNakNeeded ? 0x80 : 0) | (asyncOutputAvailable ? 0x40 : 0)), 2});
            out.writeBytes("*CSMOKY*".getBytes(cp));
            return finish(out);
        }

        byte[] rsm(int rc, int rsn, int otmaReason) {
            ByteArrayOutputStream out = start();
            out.writeBytes(new byte[] {0, 24, (byte) ((otmaReason >= 0) ? 0x80 : 0), (byte) Math.max(otmaReason, 0)});
            out.writeBytes("*REQSTS*".getBytes(cp));
            out.writeBytes(ByteBuffer.allocate(12).putInt(rc).putInt(rsn).putInt(0).array());
            return finish(out);
        }

        private ByteArrayOutputStream start() {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (withLlll) {
                out.writeBytes(new byte[4]);
            }
            return out;
        }

        private byte[] finish(ByteArrayOutputStream out) {
            byte[] reply = out.toByteArray();
            if (withLlll) {
                ByteBuffer.wrap(reply).putInt(reply.length);
            }
            return reply;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("standin.connect.port", "9999"));
        String datastore = (args.length > 1) ? args[1] : null;
        ConnectServer s = new ConnectServer(port, datastore, new Transactions("IMS1"));
        System.out.println("IMS Connect stand-in listening on " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + s.getPort()
                + ((datastore != null) ? ", datastore " + datastore : ""));
        s.acceptLoop();
    }
}
