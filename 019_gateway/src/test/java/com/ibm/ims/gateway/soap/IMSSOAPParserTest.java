/*
 * One PhoneBook port, built in start, is shared by all the service tests. Those tests share the
 * phone book behind it too: each test deletes what it adds, and the validation test expects CLARK
 * to be absent, so the order of the tests does not matter. The concurrency test skips the web
 * service entirely. It calls IMSGatewayConnector directly against its own ImsConnectServer, so its
 * traffic never mixes with the gateway's server.
 */
package com.ibm.ims.gateway.soap;

import static com.ibm.ims.gateway.GatewayServer.input;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.PrintStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.axis.AxisFault;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.ibm.ims.gateway.GatewayServer;
import com.ibm.ims.gateway.connector.IMSCommSpec;
import com.ibm.ims.gateway.connector.IMSGatewayConnector;

import sample.OUTPUTMSG;
import sample.PhoneBook;
import sample.PhoneBookSOAPService.PhoneBookServiceLocator;
import standin.connect.Transactions;
import standin.gateway.ImsConnectServer;

/** The phone-book service, called through the generated client stubs, runs IVTNO through IMS Connect. */
class IMSSOAPParserTest {

    static PhoneBook port;

    @BeforeAll
    static void start() throws Exception {
        // The explicit URL overrides both the locator's default address and the phonebook.address
        // property.
        port = new PhoneBookServiceLocator().getPhoneBookSOAPPort(new URL(GatewayServer.address()));
    }

    @Test
    void addDisplayDeleteDisplay() throws Exception {
        OUTPUTMSG out = port.runPhoneBook(input("IVTNO", "ADD", "BAKER", "ANN", "4711", "95141"));
        assertEquals("ENTRY WAS ADDED", out.getOut__msg().toString());

        out = port.runPhoneBook(input("IVTNO", "DISPLAY", "BAKER", "", "", ""));
        assertEquals("ENTRY WAS DISPLAYED", out.getOut__msg().toString());
        // DISPLAY checks every echoed field, which shows the reply carries the stored entry and
        // not just the status message.
        assertEquals("DISPLAY", out.getOut__cmd().toString());
        assertEquals("BAKER", out.getOut__name1().toString());
        assertEquals("ANN", out.getOut__name2().toString());
        assertEquals("4711", out.getOut__extn().toString());
        assertEquals("95141", out.getOut__zip().toString());
        assertEquals(93, out.getOut__ll().getValue());

        out = port.runPhoneBook(input("IVTNO", "DELETE", "BAKER", "", "", ""));
        assertEquals("ENTRY WAS DELETED", out.getOut__msg().toString());

        out = port.runPhoneBook(input("IVTNO", "DISPLAY", "BAKER", "", "", ""));
        assertEquals("ENTRY WAS NOT FOUND", out.getOut__msg().toString());
    }

    @Test
    void blanksInsideAValueReachIMS() throws Exception {
        // Add, display and delete all run before any assertion, so a failing assertion cannot
        // leave VAN DYKE in the phone book for later tests.
        port.runPhoneBook(input("IVTNO", "ADD", "VAN DYKE", "ANN MARIE", "4712", "95141"));
        OUTPUTMSG out = port.runPhoneBook(input("IVTNO", "DISPLAY", "VAN DYKE", "", "", ""));
        port.runPhoneBook(input("IVTNO", "DELETE", "VAN DYKE", "", "", ""));
        assertEquals("VAN DYKE", out.getOut__name1().toString());
        assertEquals("ANN MARIE", out.getOut__name2().toString());
    }

    @Test
    void dfsReplyReachesTheClientAsFault() {
        // NOSUCH is not a known transaction code, so the call must come back as a SOAP fault
        // instead of an OUTPUTMSG.
        AxisFault fault = assertThrows(AxisFault.class,
                () -> port.runPhoneBook(input("NOSUCH", "DISPLAY", "BAKER", "", "", "")));
        assertTrue(fault.getFaultCode().getLocalPart().endsWith("IMSDFSMessageException"), fault.getFaultCode().toString());
        assertTrue(fault.getFaultString().contains("IGC0301E"), fault.getFaultString());
        // The fault string must end with exactly the text that Transactions gives for NOSUCH,
        // which shows the IMS reply reaches the client unchanged.
        assertTrue(fault.getFaultString().endsWith(" returned: " + Transactions.unknownTransactionMessage("NOSUCH")),
                fault.getFaultString());
    }

    @Test
    void invalidInputIsRejectedBeforeIMS() throws Exception {
        // A last name of one blank counts as missing.
        AxisFault fault = assertThrows(AxisFault.class,
                () -> port.runPhoneBook(input("IVTNO", "ADD", " ", "ANN", "4711", "95141")));
        assertTrue(fault.getFaultString().contains("Last name was not specified."), fault.getFaultString());

        // The zip has 9 characters instead of the 5 in 95141, so this ADD is rejected on length.
        fault = assertThrows(AxisFault.class,
                () -> port.runPhoneBook(input("IVTNO", "ADD", "CLARK", "ANN", "4711", "951410000")));
        assertTrue(fault.getFaultString().contains("Invalid length of input field."), fault.getFaultString());
        // the rejected ADD never reached IMS
        assertEquals("ENTRY WAS NOT FOUND",
                port.runPhoneBook(input("IVTNO", "DISPLAY", "CLARK", "", "", "")).getOut__msg().toString());
    }

    /** Connector requests at the same time, the second round through the pooled connections, each get their own reply. */
    @Test
    void concurrentRequestsEachGetTheirOwnReply() throws Exception {
        // A separate server on its own free port, closed in finally, so the gateway's
        // ImsConnectServer is not involved.
        ImsConnectServer imsConnect = new ImsConnectServer(0).start();
        // Kept so that the real console is restored in finally, even when an assertion fails.
        PrintStream console = System.out;
        System.setOut(new PrintStream(console) {   // a slow console: the requests look in the pool together
            @Override
            public void println(String x) {
                try { Thread.sleep(20); } catch (InterruptedException e) { }
                super.println(x);
            }
        });
        // Eight threads for eight requests, so every request in a round can run at the same time.
        ExecutorService requests = Executors.newFixedThreadPool(8);
        try {
            // The first round opens the connections; the second round runs only after every reply
            // of the first has been checked.
            for (int round = 0; round < 2; round++) {
                List<Future<String>> replies = new ArrayList<>();
                for (int i = 0; i < 8; i++) {
                    IMSCommSpec spec = new IMSCommSpec();
                    spec.setHostName("localhost");
                    spec.setPortNumber(imsConnect.getPort());
                    spec.setUserName("USER1");
                    spec.setPassword("PASS1");
                    // Each request asks for a different NAME0 to NAME7, so every reply can be
                    // matched to the request that sent it.
                    spec.setIMSData("<input-msg><in__trcd>IVTNO</in__trcd><in__cmd>DISPLAY</in__cmd><in__name1>NAME" + i
                            + "</in__name1></input-msg>");
                    IMSGatewayConnector tran = new IMSGatewayConnector();
                    tran.setIMSCommSpec(spec);
                    replies.add(requests.submit(tran::execute));
                }
                for (int i = 0; i < 8; i++) {
                    // Each future must hold its own name. A reply delivered to the wrong request,
                    // for example NAME3 arriving for request 5, fails here.
                    assertTrue(replies.get(i).get().contains("<out__name1>NAME" + i + "<"));
                }
            }
        } finally {
            // Restored before shutdown so that later tests print to the normal console.
            System.setOut(console);
            requests.shutdown();
            imsConnect.close();
        }
    }
}
