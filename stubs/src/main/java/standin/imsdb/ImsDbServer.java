/*
 * Stand-in for IMS DB behind IMS Connect and the Open Database Manager, as the type-4 DL/I client
 * of 006_ims (com.ibm.ims.drda.t4) reaches it: a loopback server speaking the DSS/DDM flows that
 * client sends - exchange of server attributes (EXCSAT/ACCSEC), sign-on (SECCHK, checked against
 * the one user and password it is configured with), PSB allocate (ACCRDB) and deallocate
 * (DEALLOCDB), DL/I calls (OPNQRY/CNTQRY for retrievals, EXCSQLIMM for changes and INIT on the
 * I/O PCB, with the call name, AIB, field lists and SSAs as command data), commit (RDBCMM) and
 * rollback (RDBRLLBCK). A second EXCSAT/ACCSEC/SECCHK on a connection signs it on again.
 * Behind it, one HierarchicDatabase per PCB of each PSB, built from the client's metadata classes.
 *
 * Settings (system properties, or arguments port user password class...):
 *   standin.imsdb.port      port on 127.0.0.1 (default 5555; 0 picks a free one)
 *   standin.imsdb.user      user it accepts (default IMSUSER)
 *   standin.imsdb.password  password of that user (default IMSPASS)
 *   standin.imsdb.metadata  comma-separated metadata class names (on the class path)
 */
package standin.imsdb;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs one accept thread that starts a daemon Session for each connection. Each Session reads a
 * whole chain of DSSs, attaches the type-3 objects that follow a command to it as command data,
 * handles the commands in order, and sends every reply in one chained response under the
 * correlation ID of the chain's first request. The PSB map built in the constructor is shared by
 * all sessions. A session locks the PCB map of its allocated PSB while it runs a DL/I call or
 * backs out its undo log. A failed sign-on, an unserved command or a lost socket ends only that
 * connection, after its uncommitted changes are rolled back.
 */
public class ImsDbServer implements Closeable {

    // DDM code points (DRDA) and the IMS objects the client uses.
    static final int EXCSAT = 0x1041, ACCSEC = 0x106D, SECCHK = 0x106E, ACCRDB = 0x2001, CNTQRY = 0x2006,
            EXCSQLIMM = 0x200A, OPNQRY = 0x200C, RDBCMM = 0x200E, RDBRLLBCK = 0x200F, QRYDTA = 0x241B,
            EXCSATRD = 0x1443, ACCSECRD = 0x14AC, EXTNAM = 0x115E, SRVNAM = 0x116D, SRVRLSLV = 0x115A,
            SRVCLSNM = 0x1147, SECMEC = 0x11A2, RDBNAM = 0x2110, USRID = 0x11A0, PASSWORD = 0x11A1,
            SECCHKCD = 0x11A4, SVRCOD = 0x1149, SRVDGN = 0x1153, UOWDSP = 0x2115, QRYROWSET = 0x2156,
            SECCHKRM = 0x1219, ACCRDBRM = 0x2201, ENDUOWRM = 0x220C, OPNQRYRM = 0x2205, ENDQRYRM = 0x220B,
            RDBUPDRM = 0x2218, CMDNSPRM = 0x1250, DEALLOCDB = 0xC801, SSA = 0xC906, PCBNAME = 0xC907, RECOFF = 0xC908,
            FLDVAL = 0xC909, UPDCNT = 0xC90A, CALLNAME = 0xC90C, DEALLOCDBRM = 0xCA01, OUTAIBDBPCB = 0xCC02,
            FLDENTRY = 0xCC03, RTRVFLD = 0xCC04, DLIFUNC = 0xCC05, SSALIST = 0xCC06;

    static final Charset DDM = Charset.forName("Cp500");

    private final ServerSocket serverSocket;
    private final String user;
    private final String password;
    /** PSB name -> PCB name -> database. */
    private final Map<String, Map<String, HierarchicDatabase>> psbs = new HashMap<>();

    public ImsDbServer(int port, String user, String password, String... metadataClasses) throws Exception {
        this.user = user;
        this.password = password;
        for (String className : metadataClasses) {
            Object view = Class.forName(className.trim(), true, Thread.currentThread().getContextClassLoader())
                    .getDeclaredConstructor().newInstance();
            Map<String, HierarchicDatabase> pcbs = new HashMap<>();
            for (Object ref : (Collection<?>) HierarchicDatabase.invoke(view, "getPCBRefNames")) {
                String pcbName = ((String) HierarchicDatabase.invoke(view, "getActualPCBName", ref)).trim().toUpperCase();
                pcbs.put(pcbName, HierarchicDatabase.fromView(view, (String) ref, pcbName));
            }
            psbs.put(((String) HierarchicDatabase.invoke(view, "getPSBName")).trim().toUpperCase(), pcbs);
        }
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "standin-imsdb-" + getPort());
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        serverSocket.close();
    }

    private void accept() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread session = new Thread(() -> new Session(socket).run(), "standin-imsdb-session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("standin.imsdb.port", "5555"));
        String user = args.length > 1 ? args[1] : System.getProperty("standin.imsdb.user", "IMSUSER");
        String password = args.length > 2 ? args[2] : System.getProperty("standin.imsdb.password", "IMSPASS");
        String[] classes = args.length > 3 ? java.util.Arrays.copyOfRange(args, 3, args.length)
                : System.getProperty("standin.imsdb.metadata", "").split(",");
        ImsDbServer server = new ImsDbServer(port, user, password, classes);
        System.out.println("Stand-in IMS DB listening on 127.0.0.1:" + server.getPort() + " PSBs " + server.psbs.keySet());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- DDM objects

    /** A DDM object: code point and body; a collection's parameters are parsed from the body. */
    static final class Obj {
        final int cp;
        final byte[] body;

        Obj(int cp, byte[] body) {
            this.cp = cp;
            this.body = body;
        }

        List<Obj> params() {
            List<Obj> list = new ArrayList<>();
            int pos = 0;
            while (pos + 4 <= body.length) {
                int len = ((body[pos] & 0xff) << 8) | (body[pos + 1] & 0xff);
                int cp = ((body[pos + 2] & 0xff) << 8) | (body[pos + 3] & 0xff);
                list.add(new Obj(cp, java.util.Arrays.copyOfRange(body, pos + 4, pos + len)));
                pos += len;
            }
            return list;
        }

        Obj param(int cp) {
            for (Obj p : params()) {
                if (p.cp == cp) {
                    return p;
                }
            }
            return null;
        }

        String string(int cp) {
            Obj p = param(cp);
            return p == null ? null : new String(p.body, DDM);
        }
    }

    /** Builds a DDM object with parameters. */
    static final class Builder {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final int cp;

        Builder(int cp) {
            this.cp = cp;
        }

        Builder add(int cp, byte[] value) {
            out.write((value.length + 4) >>> 8);
            out.write(value.length + 4);
            out.write(cp >>> 8);
            out.write(cp);
            out.write(value, 0, value.length);
            return this;
        }

        Builder add(int cp, String value) {
            return add(cp, value.getBytes(DDM));
        }

        Builder add2(int cp, int value) {
            return add(cp, new byte[] {(byte) (value >>> 8), (byte) value});
        }

        Builder add4(int cp, int value) {
            return add(cp, int4(value));
        }

        Obj build() {
            return new Obj(cp, out.toByteArray());
        }
    }

    static byte[] int4(int value) {
        return new byte[] {(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    // ---------------------------------------------------------------- a connection

    private final class Session implements Runnable {
        private final Socket socket;
        private DataInputStream in;
        private OutputStream out;
        private boolean signedOn;
        private String psbName;
        private Map<String, HierarchicDatabase> pcbs;
        private final Map<String, HierarchicDatabase.Position> positions = new HashMap<>();
        /** Undo log of the unit of work and the open batch query (PCB, rows still to send, fields asked for). */
        private final List<HierarchicDatabase.Change> log = new ArrayList<>();
        private List<HierarchicDatabase.Seg> cursor;
        private List<HierarchicDatabase.Ssa> cursorPath;
        private List<int[]> cursorFields;

        /** Replies of one request chain: DSS type and object. */
        private final List<Object[]> replies = new ArrayList<>();

        Session(Socket socket) {
            this.socket = socket;
        }

        @Override
        public void run() {
            try (Socket s = socket) {
                in = new DataInputStream(s.getInputStream());
                out = s.getOutputStream();
                while (true) {
                    List<Object[]> chain = readChain();
                    if (chain == null) {
                        break;
                    }
                    replies.clear();
                    boolean keep = true;
                    for (int i = 0; i < chain.size(); i++) {
                        Obj command = (Obj) chain.get(i)[1];
                        List<Obj> data = new ArrayList<>();
                        while (i + 1 < chain.size() && (Integer) chain.get(i + 1)[0] == 3) {
                            data.add((Obj) chain.get(++i)[1]);
                        }
                        keep &= handle(command, data);
                    }
                    send((Integer) chain.get(0)[2]);
                    if (!keep) {
                        break;
                    }
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                rollback();
            }
        }

        /** Reads the DSSs of one request chain: [type, object, correlation ID] each. */
        private List<Object[]> readChain() throws IOException {
            List<Object[]> chain = new ArrayList<>();
            boolean chained = true;
            while (chained) {
                int length;
                try {
                    length = in.readUnsignedShort();
                } catch (java.io.EOFException e) {
                    return null;
                }
                int magic = in.readUnsignedByte();
                int format = in.readUnsignedByte();
                int correlation = in.readUnsignedShort();
                if (magic != 0xD0) {
                    throw new IOException("not a DSS");
                }
                byte[] body = new byte[length - 6];
                in.readFully(body);
                chained = (format & 0x40) != 0;
                int pos = 0;
                while (pos + 4 <= body.length) {
                    int len = ((body[pos] & 0xff) << 8) | (body[pos + 1] & 0xff);
                    int cp = ((body[pos + 2] & 0xff) << 8) | (body[pos + 3] & 0xff);
                    chain.add(new Object[] {format & 0x0F, new Obj(cp, java.util.Arrays.copyOfRange(body, pos + 4, pos + len)), correlation});
                    pos += len;
                }
            }
            return chain;
        }

        private void reply(int dssType, Obj obj) {
            replies.add(new Object[] {dssType, obj});
        }

        private void send(int correlation) throws IOException {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            for (int i = 0; i < replies.size(); i++) {
                Obj obj = (Obj) replies.get(i)[1];
                int length = 6 + 4 + obj.body.length;
                int format = (Integer) replies.get(i)[0] | (i < replies.size() - 1 ? 0x50 : 0);
                buffer.write(length >>> 8);
                buffer.write(length);
                buffer.write(0xD0);
                buffer.write(format);
                buffer.write(correlation >>> 8);
                buffer.write(correlation);
                buffer.write((obj.body.length + 4) >>> 8);
                buffer.write(obj.body.length + 4);
                buffer.write(obj.cp >>> 8);
                buffer.write(obj.cp);
                buffer.write(obj.body, 0, obj.body.length);
            }
            out.write(buffer.toByteArray());
            out.flush();
        }

        /** Handles one command with its command data; false ends the connection. */
        private boolean handle(Obj command, List<Obj> data) {
            switch (command.cp) {
                // The manager levels the client sends are ignored, and the reply carries fixed
                // attributes with no manager-level list; a DRDA server instead answers the
                // requester's manager levels with the levels it supports.
                case EXCSAT:
                    reply(3, new Builder(EXCSATRD).add(EXTNAM, "STANDIN-IMSDB").add(SRVNAM, "127.0.0.1")
                            .add(SRVRLSLV, "OD-ICON 1 OD-ODBM 1,2,3,4,5,6,7,8,9").add(SRVCLSNM, "DFS").build());
                    return true;
                // The reply always offers the same single security mechanism, whatever mechanism
                // the client asked for; a DRDA server echoes the requested mechanism when it
                // supports it and otherwise lists the ones it does support.
                case ACCSEC:
                    reply(3, new Builder(ACCSECRD).add2(SECMEC, 3).build());
                    return true;
                case SECCHK:
                    return securityCheck(command);
                case ACCRDB:
                    return accessDatabase(command);
                case DEALLOCDB:
                    commit();
                    psbName = null;
                    pcbs = null;
                    reply(2, new Builder(DEALLOCDBRM).add2(SVRCOD, 0).build());
                    reply(3, feedback(null, HierarchicDatabase.BLANK, null, 0));
                    return true;
                case RDBCMM:
                case RDBRLLBCK:
                    if (command.cp == RDBCMM) {
                        commit();
                    } else {
                        rollback();
                    }
                    reply(2, new Builder(ENDUOWRM).add2(SVRCOD, 0).add(UOWDSP, new byte[] {(byte) (command.cp == RDBCMM ? 1 : 2)}).build());
                    return true;
                case OPNQRY:
                case CNTQRY:
                case EXCSQLIMM:
                    return dliCall(command, data);
                default:
                    reply(2, new Builder(CMDNSPRM).add2(SVRCOD, 8).add(SRVDGN, "Command 0x" + Integer.toHexString(command.cp) + " is not served.").build());
                    return false;
            }
        }

        private boolean securityCheck(Obj command) {
            String usrid = command.string(USRID);
            String pwd = command.string(PASSWORD);
            int code = 0;
            String reason = null;
            if (usrid == null) {
                code = 0x12;
                reason = "No user ID was sent.";
            } else if (!usrid.equalsIgnoreCase(user)) {
                code = 0x13;
                reason = "User " + usrid + " is not known to this server.";
            } else if (pwd == null) {
                code = 0x10;
                reason = "No password was sent for user " + usrid + ".";
            } else if (!pwd.equals(password)) {
                code = 0x0F;
                reason = "The password of user " + usrid + " is not valid.";
            }
            Builder rm = new Builder(SECCHKRM).add2(SVRCOD, code == 0 ? 0 : 8).add(SECCHKCD, new byte[] {(byte) code});
            if (reason != null) {
                rm.add(SRVDGN, reason);
            }
            reply(2, rm.build());
            signedOn = code == 0;
            return signedOn;
        }

        private boolean accessDatabase(Obj command) {
            String name = command.string(RDBNAM);
            String psb = name == null ? "" : name.trim().toUpperCase();
            if (psb.indexOf('.') > 0) {
                psb = psb.substring(0, psb.indexOf('.'));
            }
            Map<String, HierarchicDatabase> found = signedOn ? psbs.get(psb) : null;
            if (found == null) {
                String reason = signedOn ? "PSB " + psb + " is not defined to this server." : "The connection is not signed on.";
                reply(2, new Builder(ACCRDBRM).add2(SVRCOD, 8).add(SRVDGN, reason).build());
                reply(3, feedback(null, HierarchicDatabase.BLANK, null, 0x108));
                return true;
            }
            psbName = psb;
            pcbs = found;
            positions.clear();
            reply(2, new Builder(ACCRDBRM).add2(SVRCOD, 0).build());
            reply(3, feedback(null, HierarchicDatabase.BLANK, null, 0));
            return true;
        }

        /**
         * Changes have already gone into the shared databases, and only the undo log is dropped,
         * so other connections can see changes before this commit; IMS keeps updated segments from
         * other programs until the sync point.
         */
        private void commit() {
            log.clear();
        }

        private void rollback() {
            if (pcbs != null && !log.isEmpty()) {
                synchronized (pcbs) {
                    for (int i = log.size() - 1; i >= 0; i--) {
                        log.get(i).undo();
                    }
                }
            }
            log.clear();
        }

        /**
         * The AIB and DB PCB feedback: return code, reason code, error code extension, output area
         * used, DB PCB (name, level, status, processing options, reserved, segment name, key
         * feedback length, number of sensitive segments), key feedback.
         */
        private Obj feedback(HierarchicDatabase db, String status, HierarchicDatabase.Seg segment, int returnCode) {
            byte[] kfb = segment == null ? new byte[0] : HierarchicDatabase.keyFeedback(segment);
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            boolean blank = status.equals(HierarchicDatabase.BLANK);
            b.writeBytes(int4(returnCode != 0 ? returnCode : blank ? 0 : 0x900));
            b.writeBytes(int4(0));
            b.writeBytes(int4(0));
            b.writeBytes(int4(segment == null ? 0 : segment.data.length));
            b.writeBytes(pad(db == null ? "" : db.pcbName, 8));
            b.writeBytes(pad(segment == null ? "00" : String.format("%02d", segment.type.level), 2));
            b.writeBytes(pad(status, 2));
            // The processing options are always A here, whatever the PCB was defined with; in IMS
            // this field of the DB PCB holds the PCB's own processing options.
            b.writeBytes(pad("A", 4));
            b.writeBytes(int4(0));
            b.writeBytes(pad(segment == null ? "" : segment.type.name, 8));
            b.writeBytes(int4(kfb.length));
            b.writeBytes(int4(db == null ? 0 : db.types.size()));
            b.writeBytes(kfb);
            return new Obj(OUTAIBDBPCB, b.toByteArray());
        }

        private byte[] pad(String s, int length) {
            byte[] bytes = new byte[length];
            java.util.Arrays.fill(bytes, (byte) 0x40);
            byte[] value = s.getBytes(HierarchicDatabase.EBCDIC);
            System.arraycopy(value, 0, bytes, 0, Math.min(length, value.length));
            return bytes;
        }

        /** The fields the client asked for (offset, length pairs), or the whole path. */
        private byte[] rowData(List<HierarchicDatabase.Seg> path, List<int[]> fields) {
            ByteArrayOutputStream layout = new ByteArrayOutputStream();
            for (HierarchicDatabase.Seg s : path) {
                layout.writeBytes(s.data);
            }
            byte[] all = layout.toByteArray();
            if (fields.isEmpty()) {
                return all;
            }
            ByteArrayOutputStream row = new ByteArrayOutputStream();
            for (int[] field : fields) {
                byte[] value = new byte[field[1]];
                System.arraycopy(all, field[0], value, 0, Math.max(0, Math.min(field[1], all.length - field[0])));
                row.writeBytes(value);
            }
            return row.toByteArray();
        }

        private boolean dliCall(Obj command, List<Obj> data) {
            String pcbName = command.string(PCBNAME);
            if (pcbs != null && "IOPCB".equalsIgnoreCase(pcbName == null ? "" : pcbName.trim())) {
                return initCall(data);
            }
            HierarchicDatabase db = pcbs == null || pcbName == null ? null : pcbs.get(pcbName.trim().toUpperCase());
            int replyCp = command.cp == EXCSQLIMM ? RDBUPDRM : OPNQRYRM;
            if (db == null) {
                String reason = pcbs == null ? "No PSB is allocated." : "PCB " + pcbName + " is not in PSB " + psbName + ".";
                reply(2, new Builder(replyCp).add2(SVRCOD, 8).add(SRVDGN, reason).build());
                return true;
            }
            Obj rowset = command.param(QRYROWSET);
            int fetchSize = rowset == null ? 1 : HierarchicDatabase.readInt(rowset.body, 0);
            String function = "";
            List<int[]> fields = new ArrayList<>();
            List<Object[]> values = new ArrayList<>();
            List<List<byte[]>> ssaLists = new ArrayList<>();
            for (Obj o : data) {
                if (o.cp == DLIFUNC) {
                    function = o.string(CALLNAME).trim();
                } else if (o.cp == RTRVFLD) {
                    for (Obj p : o.params()) {
                        fields.add(new int[] {HierarchicDatabase.readInt(p.body, 0), HierarchicDatabase.readInt(p.body, 4)});
                    }
                } else if (o.cp == FLDENTRY) {
                    for (Obj p : o.params()) {
                        values.add(new Object[] {HierarchicDatabase.readInt(p.body, 0), java.util.Arrays.copyOfRange(p.body, 4, p.body.length)});
                    }
                } else if (o.cp == SSALIST) {
                    List<byte[]> ssas = new ArrayList<>();
                    for (Obj p : o.params()) {
                        if (p.cp == SSA) {
                            ssas.add(p.body);
                        }
                    }
                    ssaLists.add(ssas);
                }
            }
            HierarchicDatabase.Position pos = positions.computeIfAbsent(db.pcbName, k -> new HierarchicDatabase.Position());
            synchronized (pcbs) {
                try {
                    if (command.cp == CNTQRY) {
                        // A continue names no fields: the rows keep the layout the open query asked for.
                        sendRows(db, pos, cursorFields, fetchSize);
                        return true;
                    }
                    List<List<HierarchicDatabase.Ssa>> parsed = new ArrayList<>();
                    for (List<byte[]> ssas : ssaLists) {
                        List<HierarchicDatabase.Ssa> list = new ArrayList<>();
                        for (byte[] ssa : ssas) {
                            list.add(db.parse(ssa));
                        }
                        parsed.add(list);
                    }
                    List<HierarchicDatabase.Ssa> first = parsed.isEmpty() ? new ArrayList<>() : parsed.get(0);
                    HierarchicDatabase.Result result;
                    switch (function) {
                        case "RETRIEVE":
                        case "RETRIEVENH":
                            cursor = new ArrayList<>();
                            for (List<HierarchicDatabase.Ssa> ssas : parsed) {
                                cursor.addAll(db.qualifying(ssas));
                            }
                            cursorPath = first.isEmpty() ? null : db.fullPath(first);
                            cursorFields = fields;
                            reply(2, new Builder(OPNQRYRM).add2(SVRCOD, 0).build());
                            sendRows(db, pos, fields, fetchSize);
                            return true;
                        case "ISRT":
                        case "CREATE":
                            byte[] ioarea = values.isEmpty() ? new byte[0] : (byte[]) values.get(0)[1];
                            result = db.insert(first, ioarea, pos, log);
                            break;
                        case "REPL":
                            result = db.replace(values, pos, log);
                            break;
                        case "DLET":
                            result = db.delete(first, pos, log);
                            break;
                        case "UPDATE":
                        case "DELETE":
                            result = new HierarchicDatabase.Result(HierarchicDatabase.GE);
                            for (List<HierarchicDatabase.Ssa> ssas : parsed) {
                                List<HierarchicDatabase.Ssa> path = db.fullPath(ssas);
                                for (HierarchicDatabase.Seg s : db.qualifying(ssas)) {
                                    db.held(pos, path, s);
                                    // The batch update path holds the segment alone.
                                    pos.held = java.util.Collections.singletonList(s);
                                    HierarchicDatabase.Result one = function.equals("UPDATE")
                                            ? db.replace(values, pos, log) : db.delete(new ArrayList<>(), pos, log);
                                    if (!one.status.equals(HierarchicDatabase.BLANK)) {
                                        one.count = result.count;
                                        result = one;
                                        break;
                                    }
                                    one.count = result.count + 1;
                                    result = one;
                                }
                            }
                            if (result.count > 0 && result.status.equals(HierarchicDatabase.GE)) {
                                result.status = HierarchicDatabase.BLANK;
                            }
                            break;
                        default:
                            result = db.retrieve(function, first, pos);
                    }
                    if (command.cp == EXCSQLIMM) {
                        reply(2, new Builder(RDBUPDRM).add2(SVRCOD, 0).add4(UPDCNT, result.count).build());
                        reply(3, feedback(db, result.status, result.segment, 0));
                    } else {
                        reply(2, new Builder(OPNQRYRM).add2(SVRCOD, 0).build());
                        if (result.segment != null) {
                            reply(3, new Obj(QRYDTA, rowData(result.path, fields)));
                        }
                        reply(3, feedback(db, result.status, result.segment, 0));
                    }
                } catch (HierarchicDatabase.SsaError e) {
                    reply(2, new Builder(replyCp).add2(SVRCOD, 0).build());
                    reply(3, feedback(db, e.status, null, 0));
                }
            }
            return true;
        }

        /**
         * INIT on the I/O PCB, its I/O area (after the field offset: LL, ZZ, text) "STATUS GROUPA"
         * or "STATUS GROUPB": the program takes the status codes of that group instead of ending
         * abnormally. Nothing here makes data unavailable, so the request is only checked; any
         * other call or I/O area gets AJ.
         */
        private boolean initCall(List<Obj> data) {
            String function = "", request = "";
            for (Obj o : data) {
                if (o.cp == DLIFUNC) {
                    function = o.string(CALLNAME).trim();
                } else if (o.cp == FLDVAL && o.body.length >= 8) {
                    int ll = ((o.body[4] & 0xff) << 8) | (o.body[5] & 0xff);
                    request = new String(o.body, 8, Math.max(0, Math.min(ll, o.body.length - 4) - 4), HierarchicDatabase.EBCDIC);
                }
            }
            boolean valid = function.equals("INIT") && request.matches("STATUS GROUP[AB]");
            reply(2, new Builder(RDBUPDRM).add2(SVRCOD, 0).add4(UPDCNT, 0).build());
            reply(3, feedback(null, valid ? HierarchicDatabase.BLANK : "AJ", null, 0));
            return true;
        }

        /** The next block of the open batch query: rows with their feedback, then GB and ENDQRYRM at its end. */
        private void sendRows(HierarchicDatabase db, HierarchicDatabase.Position pos, List<int[]> fields, int fetchSize) {
            int sent = 0;
            while (cursor != null && !cursor.isEmpty() && (fetchSize <= 0 || sent < fetchSize)) {
                HierarchicDatabase.Result r = db.held(pos, cursorPath, cursor.remove(0));
                reply(3, new Obj(QRYDTA, rowData(r.path, fields)));
                reply(3, feedback(db, HierarchicDatabase.BLANK, r.segment, 0));
                sent++;
            }
            if (cursor == null || cursor.isEmpty()) {
                reply(3, feedback(db, HierarchicDatabase.GB, null, 0));
                reply(2, new Builder(ENDQRYRM).add2(SVRCOD, 4).build());
                cursor = null;
            }
        }
    }
}
