package com.ibm.ims.connect;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.ibm.ims.connect.impl.OutputMessageImpl;

import standin.connect.ConnectServer;
import standin.connect.Transactions;

/**
 * The IMS Connect API (ConnectionFactory, Connection, TmInteraction) against the stand-in IMS
 * Connect, started on a free loopback port, and the rules of its requests and responses.
 */
class ConnectApiTest {

    /**
     * CP037 is an EBCDIC code page; every byte comparison and hand-built segment below is encoded
     * with it.
     */
    private static final Charset EBCDIC = Charset.forName("CP037");
    private static final String HOST = InetAddress.getLoopbackAddress().getHostName();

    /**
     * A new server is created before every test, so state such as phone-book entries or queued
     * output does not carry over between tests.
     */
    private ConnectServer server;
    /**
     * Set only by connect(), so teardown sees just the connection that helper opened; tests that
     * build their own Connection leave it null.
     */
    private Connection connection;

    @TempDir
    File tempDir;

    @BeforeEach
    void startServer() throws Exception {
        // Port 0 lets the OS pick a free port, which getPort reports to the factory; the
        // unknown-datastore test shows that IMSA is the datastore this server answers for.
        server = new ConnectServer(0, "IMSA", new Transactions("IMS1")).start();
    }

    @AfterEach
    void stopServer() throws Exception {
        // The null check covers tests that never called connect(); the isConnected check covers
        // connections already closed, such as a transaction socket after its interaction
        // completes.
        if ((connection != null) && connection.isConnected()) {
            connection.disconnect();
        }
        // Closing the server regardless of test outcome frees its port for the next test's server.
        server.close();
    }

    /**
     * The connection is both returned and kept in the field so teardown can disconnect it.
     */
    private Connection connect() throws Exception {
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHostName(HOST);
        factory.setPortNumber(server.getPort());
        connection = factory.getConnection();
        connection.connect();
        return connection;
    }

    /** A factory for a loopback port that was free a moment ago, so nothing listens there. */
    private static ConnectionFactory factoryWhereNothingListens() throws Exception {
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHostName(HOST);
        // Binding to port 0 with a backlog of 1 reserves an ephemeral port; try-with-resources
        // closes the socket once the port number is copied, leaving that port with no listener.
        try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            factory.setPortNumber(s.getLocalPort());
        }
        return factory;
    }

    private static TmInteraction phoneBook(Connection conn) throws Exception {
        TmInteraction tm = conn.createInteraction();
        tm.setTrancode("IVTNO     ");
        tm.setImsDatastoreName("IMSA");
        return tm;
    }

    /**
     * Callers pass text already padded or empty; String.format pads the fields to 8, 10, 10, 10
     * and 7 characters, so the input is always 45 characters in fixed columns, e.g. "ADD" becomes
     * "ADD" plus five spaces.
     */
    private static String run(TmInteraction tm, String cmd, String last, String first, String extn, String zip) throws Exception {
        tm.getInputMessage().setInputMessageData(String.format("%-8s%-10s%-10s%-10s%-7s", cmd, last, first, extn, zip));
        tm.execute();
        return tm.getOutputMessage().getDataAsString();
    }

    @Test
    void sendRecvRunsThePhoneBookTransaction() throws Exception {
        TmInteraction tm = phoneBook(connect());

        assertTrue(run(tm, "ADD", "SMITH", "JOHN", "8-111-2222", "D01/R01").startsWith("ENTRY WAS ADDED"));
        String shown = run(tm, "DISPLAY", "SMITH", "", "", "");
        assertTrue(shown.startsWith("ENTRY WAS DISPLAYED"), shown);
        // The first 40 characters hold the status text; the rest echoes the padded fields, DISPLAY
        // (8), SMITH (10), JOHN (10), extension (10), D01/R01 (7), followed by 0001.
        assertEquals("DISPLAY SMITH     JOHN      8-111-2222D01/R010001", shown.substring(40));
        assertTrue(run(tm, "DISPLAY", "JONES", "", "", "").startsWith("ENTRY WAS NOT FOUND"));
        // the API acknowledged each commit-mode-0 output itself, on the same socket
        assertFalse(tm.isAckNakNeeded());
        // The reply holds one segment even though the entry fields echo several inputs.
        assertEquals(1, tm.getOutputMessage().getNumberOfSegments());
    }

    @Test
    void connectingWhereNothingListensIsACommunicationError() throws Exception {
        ConnectionFactory factory = factoryWhereNothingListens();
        Connection conn = factory.getConnection();
        // conn::connect is the executable, so the exception is taken from the connect attempt
        // itself and not from getConnection.
        ImsConnectCommunicationException e = assertThrows(ImsConnectCommunicationException.class, conn::connect);
        assertEquals("HWS0006E", e.getErrorNumber());
        assertFalse(conn.isConnected());
    }

    @Test
    void anSslConnectionCanBeTriedAgainWithTheSameTruststoreStream() throws Exception {
        File store = new File(tempDir, "trust.p12");
        KeyStore ks = KeyStore.getInstance("PKCS12");
        // Loading with null builds an empty PKCS12 store, which is stored under the same password
        // later set on the factory, enough for the truststore to load.
        ks.load(null, null);
        try (FileOutputStream out = new FileOutputStream(store)) {
            ks.store(out, "secret".toCharArray());
        }
        ConnectionFactory factory = factoryWhereNothingListens();
        factory.setUseSslConnection(true);
        // One FileInputStream is handed over, so the second connect cannot rely on opening the
        // file afresh.
        factory.setSslTruststoreInputStream(new FileInputStream(store));
        factory.setSslTruststorePassword("secret");
        Connection conn = factory.getConnection();
        // both tries fail only because nothing listens, not on the truststore read once already
        assertEquals("HWS0006E", assertThrows(ImsConnectCommunicationException.class, conn::connect).getErrorNumber());
        assertEquals("HWS0006E", assertThrows(ImsConnectCommunicationException.class, conn::connect).getErrorNumber());
    }

    @Test
    void commitMode0OutputWaitsForTheClientsAck() throws Exception {
        TmInteraction tm = phoneBook(connect());
        // With CLIENT_ACK_NAK the API no longer acknowledges commit-mode-0 output itself, which
        // leaves isAckNakNeeded true after the run.
        tm.setAckNakProvider(ApiProperties.CLIENT_ACK_NAK);

        run(tm, "ADD", "BROWN", "ANN", "8-333-4444", "D02/R02");
        assertTrue(tm.isAckNakNeeded());
        // nothing else may run before the output is acknowledged
        ImsConnectApiException e = assertThrows(ImsConnectApiException.class, tm::execute);
        // HWS0045E is the error number the API gives for an execute attempted while an
        // acknowledgement is still pending.
        assertEquals("HWS0045E", e.getErrorNumber());

        // The same interaction object now sends the ACK; afterwards nothing is flagged as pending
        // or queued.
        tm.setInteractionTypeDescription(ApiProperties.INTERACTION_TYPE_DESC_ACK);
        tm.execute();
        assertFalse(tm.isAckNakNeeded());
        assertFalse(tm.isAsyncOutputAvailable());
    }

    @Test
    void nakedCommitMode0OutputCanBeResumed() throws Exception {
        TmInteraction tm = phoneBook(connect());
        tm.setAckNakProvider(ApiProperties.CLIENT_ACK_NAK);
        run(tm, "ADD", "GREEN", "TOM", "8-555-6666", "D03/R03");

        // A NAK for the output leaves it queued on the server, reported to the client as async
        // output available.
        tm.setInteractionTypeDescription(ApiProperties.INTERACTION_TYPE_DESC_NAK);
        tm.execute();
        assertTrue(tm.isAsyncOutputAvailable());

        tm.setInteractionTypeDescription(ApiProperties.INTERACTION_TYPE_DESC_RESUMETPIPE);
        // A single-wait resume returns the queued reply once more, and that copy again needs an
        // ACK before anything else can run.
        tm.setResumeTpipeProcessing(ApiProperties.RESUME_TPIPE_SINGLE_WAIT);
        tm.execute();
        assertTrue(tm.getOutputMessage().getDataAsString().startsWith("ENTRY WAS ADDED"));
        assertTrue(tm.isAckNakNeeded());
        tm.setInteractionTypeDescription(ApiProperties.INTERACTION_TYPE_DESC_ACK);
        tm.execute();

        // with nothing left to resume, IMS Connect times out
        tm.setInteractionTypeDescription(ApiProperties.INTERACTION_TYPE_DESC_RESUMETPIPE);
        // The queue was emptied by the ACK just sent, so this resume waits and fails with
        // HWS0012E.
        ImsConnectApiException e = assertThrows(ImsConnectApiException.class, tm::execute);
        assertEquals("HWS0012E", e.getErrorNumber());
    }

    @Test
    void unknownTransactionCodeIsReportedWithTheServersReason() throws Exception {
        TmInteraction tm = connect().createInteraction();
        tm.setTrancode("NOSUCH");
        tm.setImsDatastoreName("IMSA");
        tm.getInputMessage().setInputMessageData(" DATA");

        ImsConnectApiException e = assertThrows(ImsConnectApiException.class, tm::execute);
        assertEquals("HWS0005E", e.getErrorNumber());
        assertTrue(e.getMessage().contains("DFS064"), e.getMessage());
        assertEquals(16, tm.getImsConnectReturnCode());
        assertEquals(0x1A, tm.getOtmaSenseCode());
        assertEquals(29, tm.getOtmaReasonCode());
    }

    @Test
    void unknownDatastoreIsAnImsConnectError() throws Exception {
        TmInteraction tm = phoneBook(connect());
        tm.setImsDatastoreName("IMSX");
        ImsConnectApiException e = assertThrows(ImsConnectApiException.class, () -> run(tm, "DISPLAY", "SMITH", "", "", ""));
        assertEquals("HWS0003E", e.getErrorNumber());
        assertTrue(e.getMessage().contains("IMS Datastore [IMSX] not found"), e.getMessage());
        // The datastore error comes with IMS Connect reason code 72, reachable through the
        // interaction after the throw.
        assertEquals(72, tm.getImsConnectReasonCode());
    }

    @Test
    void type2CommandResponseIsParsed() throws Exception {
        TmInteraction tm = connect().createInteraction();
        tm.setInteractionTypeDescription(ApiProperties.INTERACTION_TYPE_DESC_TYPE2_COMMAND);
        tm.setImsDatastoreName("IMSA");
        // The NAME list asks for two names, so the response has one line per name.
        tm.getInputMessage().setInputMessageData("QUERY TRAN NAME(IVT*,NOPE) SHOW(ALL)");
        tm.execute();

        Type2CmdResponse rsp = tm.getOutputMessage().getType2CommandResponse();
        assertEquals("00000000", rsp.getImsout().getCtl().getRc());
        assertEquals("QRY", rsp.getImsout().getCmd().getVerb());
        // Header attributes come back as Properties keyed by attribute name, here slbl.
        assertEquals("TRAN", rsp.getImsout().getCmdrsphdr().getHdrs().get(0).getProperty("slbl"));
        List<Properties> lines = rsp.getResponseProperties();
        assertEquals(2, lines.size());
        // The wildcard IVT* matched IVTNO with completion code 0, while NOPE came back with
        // completion code 10.
        assertEquals("IVTNO", lines.get(0).getProperty("TRAN"));
        assertEquals("0", lines.get(0).getProperty("CC"));
        assertEquals("NOPE", lines.get(1).getProperty("TRAN"));
        assertEquals("10", lines.get(1).getProperty("CC"));
    }

    @Test
    void attributesFromPropertiesFilesAreUsedForARun() throws Exception {
        File connectionFile = new File(tempDir, "connection.properties");
        // The file mixes a comment line and spaces around "=" to show the loader accepts both.
        Files.writeString(connectionFile.toPath(), "# the stand-in\nhostName=" + HOST + "\nportNumber = " + server.getPort()
                + "\nsocketType=SOCKET_TYPE_TRANSACTION\n");
        File interactionFile = new File(tempDir, "interaction.properties");
        Files.writeString(interactionFile.toPath(), "trancode = \"IVTNO     \"\n/* the datastore the stand-in accepts */\n"
                + "imsDatastoreName=IMSA\ninteractionTypeDescription=SENDRECV\ncommitMode=COMMIT_MODE_1\nsyncLevel=SYNC_LEVEL_NONE\n"
                + "returnClientId=true\nnakReasonCode=2001\n");

        connection = new ConnectionFactory().getConnection();
        connection.loadConnectionAttributesFromFile(connectionFile.getPath());
        // Socket type is read by name from the file and mapped to the ApiProperties constant.
        assertEquals(ApiProperties.SOCKET_TYPE_TRANSACTION, connection.getSocketType());
        TmInteraction tm = connection.createInteraction();
        tm.loadTmInteractionAttributesFromFile(interactionFile.getPath());
        assertEquals(ApiProperties.COMMIT_MODE_1, tm.getCommitMode());

        // execute connects, and closes the transaction socket once the interaction is complete
        assertTrue(run(tm, "ADD", "WHITE", "EVE", "8-777-8888", "D04/R04").startsWith("ENTRY WAS ADDED"));
        byte[] msg = tm.getInputMessage().getMessage();
        // Offset 32 holds flag bits; 0x40 is set because returnClientId=true.
        assertEquals(0x40, msg[32] & 0x40);                     // F1: return the client id
        // The NAK reason code 2001 is a big-endian short at offset 16 of the request.
        assertEquals(2001, ByteBuffer.wrap(msg).getShort(16));  // the NAK reason code
        assertFalse(connection.isConnected());
        assertFalse(tm.isAckNakNeeded());
        // The second run succeeds on the same interaction because execute opens a new socket each
        // time.
        assertTrue(run(tm, "DELETE", "WHITE", "", "", "").startsWith("ENTRY WAS DELETED"));
    }

    @Test
    void socketConnectTimeoutAndSendAltPcbFromPropertiesFilesAreSet() throws Exception {
        File connectionFile = new File(tempDir, "timeout.properties");
        Files.writeString(connectionFile.toPath(), "socketConnectTimeout=4000\n");
        File interactionFile = new File(tempDir, "altpcb.properties");
        Files.writeString(interactionFile.toPath(), "sendAltPcb=true\n");

        ConnectionFactory factory = new ConnectionFactory();
        factory.loadConnectionFactoryAttributesFromFile(connectionFile.getPath());
        // A timeout loaded into the factory is passed on to the connections it creates, and
        // loading it into a connection directly gives the same value.
        assertEquals(4000, factory.getConnection().getSocketConnectTimeout());
        Connection conn = new ConnectionFactory().getConnection();
        conn.loadConnectionAttributesFromFile(connectionFile.getPath());
        assertEquals(4000, conn.getSocketConnectTimeout());
        TmInteraction tm = conn.createInteraction();
        tm.loadTmInteractionAttributesFromFile(interactionFile.getPath());
        tm.getInputMessage().setInputMessageData("X");
        // Bit 2 at offset 33 is set by sendAltPcb=true, sharing that byte with the commit mode.
        assertEquals(2, tm.getInputMessage().getMessage()[33] & 2);    // F2: send the alternate PCB
    }

    @Test
    void requestCarriesTheIrmAndTheTrancodeInTheData() throws Exception {
        ConnectionFactory factory = new ConnectionFactory();
        TmInteraction tm = factory.getConnection().createInteraction();
        tm.setTrancode("IVTNO");
        tm.getInputMessage().setInputMessageData(new String[] {" ONE", "TWO!"});
        byte[] msg = tm.getInputMessage().getMessage();
        ByteBuffer b = ByteBuffer.wrap(msg);

        // The first four bytes hold the whole message length, including themselves.
        assertEquals(msg.length, b.getInt(0));
        // The header length 168 at offset 4 puts the first segment at 4 + 168 = 172.
        assertEquals(168, b.getShort(4));
        assertEquals(5, msg[6]);
        assertEquals("*SAMPL1*", new String(msg, 8, 8, EBCDIC));
        // A factory left at defaults gives a persistent socket, commit mode 0 and the datastore
        // name MYDSTRNM.
        assertEquals(ApiProperties.SOCKET_TYPE_PERSISTENT, msg[22]);
        assertEquals(ApiProperties.COMMIT_MODE_0, msg[33]);
        assertEquals((byte) 0x81, msg[34]);          // cancel client id, sync level CONFIRM
        // The default send/receive interaction leaves this one-character type code blank, while
        // SENDONLY writes "S" here.
        assertEquals(" ", new String(msg, 35, 1, EBCDIC));
        assertEquals("IVTNO   MYDSTRNM", new String(msg, 36, 16, EBCDIC));
        // segments: LLZZ, the first one with the trancode in front; then the end marker
        assertEquals(13, b.getShort(172));
        assertEquals("IVTNO ONE", new String(msg, 176, 9, EBCDIC));
        // LL 8 is 4 plus "TWO!"; its data ends at 193, followed by the 4-byte end marker, giving
        // 197.
        assertEquals(8, b.getShort(185));
        assertEquals("TWO!", new String(msg, 189, 4, EBCDIC));
        assertArrayEquals(new byte[] {0, 4, 0, 0}, Arrays.copyOfRange(msg, 193, 197));
        assertEquals(197, msg.length);
    }

    @Test
    void theArchitectureLevelARequestCarriesIsANamedLevel() throws Exception {
        TmInteraction tm = new ConnectionFactory().getConnection().createInteraction();
        tm.getInputMessage().setInputMessageData("X");
        byte arch = tm.getInputMessage().getMessage()[6];

        // The range check comes first so the byte can be used as an index into ARCH_LEVEL_NAME
        // without going out of bounds.
        assertTrue(arch >= ApiProperties.ARCH_LEVEL_MIN_VALUE && arch <= ApiProperties.ARCH_LEVEL_MAX_VALUE);
        assertEquals("ARCH_LEVEL_PASSPHRASE", ApiProperties.ARCH_LEVEL_NAME[arch]);
    }

    @Test
    void aSegmentChangedIntoTwoLlzzSegmentsSendsBoth() throws Exception {
        TmInteraction tm = new ConnectionFactory().getConnection().createInteraction();
        // With this flag set the API sends the given segments as they are, LLZZ and trancode
        // included.
        tm.setInputMessageDataSegmentsIncludeLlzzAndTrancode(true);
        tm.getInputMessage().setInputMessageData(segment(0, 0, "IVTNO ONE"));
        // Segment 0 is replaced by a buffer holding two LLZZ segments built without an LLLL
        // prefix.
        tm.getInputMessage().changeSegment(response(false, segment(0, 0, "IVTNO ONE"), segment(0, 0, "TWO!")), 0);
        byte[] msg = tm.getInputMessage().getMessage();

        // The last 4 bytes are the end marker, so "TWO!" sits in the 4 bytes before it.
        assertEquals("TWO!", new String(msg, msg.length - 8, 4, EBCDIC));
    }

    @Test
    void longPasswordIsSentAsAPassphraseExtension() throws Exception {
        TmInteraction tm = new ConnectionFactory().getConnection().createInteraction();
        tm.setRacfPassword("a long pass phrase");
        tm.getInputMessage().setInputMessageData("X");
        byte[] msg = tm.getInputMessage().getMessage();

        // The header grows by 16 bytes plus the 18 bytes of "a long pass phrase".
        assertEquals(168 + 16 + 18, ByteBuffer.wrap(msg).getShort(4));
        // Bit 4 at offset 7 flags the extension that carries the phrase.
        assertEquals(4, msg[7] & 4);
        // The 8-byte password field stays blank because the phrase travels in the extension.
        assertEquals("        ", new String(msg, 76, 8, EBCDIC));
        // The extension follows the 168-byte header at 172; its text begins 8 bytes in, an 8-byte
        // marker and the 18-byte phrase making 26.
        assertEquals("*PHRASE*a long pass phrase", new String(msg, 172 + 8, 26, EBCDIC));
    }

    @Test
    void sendOnlyFromAPropertiesFileGoesInCommitMode0() throws Exception {
        File interactionFile = new File(tempDir, "sendonly.properties");
        Files.writeString(interactionFile.toPath(), "interactionTypeDescription=SENDONLY\ncommitMode=COMMIT_MODE_1\n");
        Connection conn = connect();
        TmInteraction tm = conn.createInteraction();
        tm.loadTmInteractionAttributesFromFile(interactionFile.getPath());
        tm.getInputMessage().setInputMessageData("X");
        byte[] msg = tm.getInputMessage().getMessage();

        assertEquals("S", new String(msg, 35, 1, EBCDIC));
        // Though the file asked for COMMIT_MODE_1, a SENDONLY request carries commit mode 0.
        assertEquals(ApiProperties.COMMIT_MODE_0, msg[33]);
        // sent to a datastore IMS Connect does not have: a SENDONLY gets no answer all the same,
        // so the next interaction on the persistent socket reads its own reply
        tm.execute();
        // Using the same connection shows no stray reply was left on the socket.
        assertTrue(run(phoneBook(conn), "ADD", "BLACK", "BEA", "8-999-0000", "D05/R05").startsWith("ENTRY WAS ADDED"));
    }

    /**
     * Segments are copied into a 1000-byte buffer, so their total must fit; with withLlll a
     * placeholder int reserves the prefix and is then overwritten with the full length, e.g.
     * segments of 9, 20 and 12 bytes give 4 + 41 = 45.
     */
    private static byte[] response(boolean withLlll, byte[]... segments) {
        ByteBuffer b = ByteBuffer.allocate(1000);
        if (withLlll) {
            b.putInt(0);
        }
        for (byte[] s : segments) {
            b.put(s);
        }
        byte[] r = Arrays.copyOf(b.array(), b.position());
        if (withLlll) {
            ByteBuffer.wrap(r).putInt(r.length);
        }
        return r;
    }

    /**
     * LL is the data length plus 4 for the LL and ZZ bytes, written big-endian; "HELLO" gives LL
     * 9, as the parsing test confirms.
     */
    private static byte[] segment(int zz1, int zz2, String text) {
        byte[] data = text.getBytes(EBCDIC);
        return ByteBuffer.allocate(data.length + 4).putShort((short) (data.length + 4)).put((byte) zz1).put((byte) zz2).put(data).array();
    }

    @Test
    void responseSegmentsAndStatusAreParsed() throws Exception {
        // Only the status segment has non-zero ZZ bytes, 0xC0 and 2; the ack-needed and
        // async-output flags read below come from it.
        byte[] r = response(true, segment(0, 0, "HELLO"), segment(0, 0, "*GENCID*CLNT0007"), segment(0xC0, 2, "*CSMOKY*"));
        // true tells the parser the buffer starts with an LLLL.
        OutputMessageImpl out = new OutputMessageImpl(r, true, EBCDIC);
        // Of the three segments only HELLO counts as data; the client-id and status segments are
        // consumed as control segments.
        assertEquals(1, out.getNumberOfSegments());
        assertEquals("HELLO", out.getDataAsString());
        assertEquals(9, out.getSegmentLlValue(0));
        assertEquals("CLNT0007", out.getReturnedClientId());
        assertTrue(out.isAckNakNeeded());
        assertTrue(out.isAsyncOutputAvailable());
        assertFalse(out.isInConversation());
        assertFalse(out.isRsm());

        // without an LLLL (exit *SAMPLE*): an RSM with a RACF return code
        byte[] rsm = ByteBuffer.allocate(24).putShort((short) 24).put((byte) 0x40).put((byte) 0).put("*REQSTS*".getBytes(EBCDIC))
                .putInt(8).putInt(40).putInt(8).array();
        OutputMessageImpl err = new OutputMessageImpl(rsm, false, EBCDIC);
        assertTrue(err.isRsm());
        assertEquals(8, err.getImsConnectReturnCode());
        assertEquals(40, err.getImsConnectReasonCode());
        assertEquals("0x08 - Password/password phrase not authorized", err.getRacfReturnCodeString());
    }

    @Test
    void type2ResponseWithAttributesRunTogetherIsParsed() throws Exception {
        // The hdr element has no space between its two attributes, and the key attribute must
        // still be found.
        String xml = "<?xml version=\"1.0\" encoding=\"Cp037\"?><imsout><cmdrsphdr><hdr slbl=\"TRAN\"key=\"1\"/></cmdrsphdr></imsout>";
        OutputMessageImpl out = new OutputMessageImpl(response(true, segment(0, 0, xml), segment(0, 0, "*CSMOKY*")), true, EBCDIC);
        assertEquals("1", out.getType2CommandResponse().getImsout().getCmdrsphdr().getHdrs().get(0).getProperty("key"));
    }

    @Test
    void malformedResponsesAreRefused() {
        byte[] csm = segment(0, 0, "*CSMOKY*");
        byte[] good = response(true, segment(0, 0, "DATA"), csm);

        byte[] wrongLlll = good.clone();
        // The LLLL claims one byte more than the buffer holds, which gives HWS0020E.
        ByteBuffer.wrap(wrongLlll).putInt(good.length + 1);
        assertEquals("HWS0020E", assertThrows(ImsConnectApiException.class, () -> new OutputMessageImpl(wrongLlll, true, EBCDIC)).getErrorNumber());
        // This message's LLLL is 8 and its only segment has LL 4 with no data; the parser answers
        // HWS0019E.
        assertEquals("HWS0019E", assertThrows(ImsConnectApiException.class, () -> new OutputMessageImpl(new byte[] {0, 0, 0, 8, 0, 4, 0, 0}, true, EBCDIC)).getErrorNumber());
        byte[] noStatus = response(true, segment(0, 0, "DATA"), segment(0, 0, "MORE DATA"));
        assertEquals("HWS0018E", assertThrows(ImsConnectApiException.class, () -> new OutputMessageImpl(noStatus, true, EBCDIC)).getErrorNumber());
        // Cutting three bytes breaks the status segment, and rewriting the LLLL to the new length
        // makes the length check pass so the failure comes from the segment walk.
        byte[] truncated = Arrays.copyOf(good, good.length - 3);
        ByteBuffer.wrap(truncated).putInt(truncated.length);
        assertEquals("HWS0018E", assertThrows(ImsConnectApiException.class, () -> new OutputMessageImpl(truncated, true, EBCDIC)).getErrorNumber());
    }
}
