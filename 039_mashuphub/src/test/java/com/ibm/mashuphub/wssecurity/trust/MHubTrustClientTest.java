/*
 * Starts a loopback HTTP server on a free port that records each request body and answers with a
 * fixed SOAP envelope holding a WS-Trust 1.3 validate response. The test then builds provider and
 * requester configs that point at this server and calls validate through the client the factory
 * returns. It checks both directions: the recorded request must carry the base token and the
 * AppliesTo address, and the result must expose the status code and the mapped username token. The
 * server is stopped in a finally block, so a failed assertion does not leave the port open.
 */
package com.ibm.mashuphub.wssecurity.trust;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.mashuphub.wssecurity.token.spi.UsernameToken;
import com.ibm.mashuphub.wssecurity.trust.config.spi.ProviderConfig;
import com.ibm.mashuphub.wssecurity.trust.config.spi.RequesterConfig;
import com.ibm.mashuphub.wssecurity.trust.spi.WSSTrustClientValidateResult;
import com.ibm.mashuphub.wssecurity.trust.spi.WSTrustClient;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.Test;

/**
 * Identity mapping through a security token service (WS-Trust validate): the hub's own client
 * sends the token to map and reads the token the service answers with.
 */
class MHubTrustClientTest {

	@Test
	void validateSendsTheTokenAndReadsTheMappedUsernameToken() throws Exception {
		// The handler runs on the server's thread, and the test reads the body only after validate
		// returns, so the request text is passed through an AtomicReference.
		AtomicReference<String> request = new AtomicReference<String>();
		// Port 0 lets the system pick a free port; the actual port is read back through getAddress
		// when the address is built.
		HttpServer sts = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		sts.createContext("/sts", ex -> {
			request.set(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// The returned token sits inside RequestedSecurityToken with a newline and spaces
			// around it, so the client has to skip whitespace to reach the UsernameToken element.
			byte[] answer = ("<s:Envelope xmlns:s='http://www.w3.org/2003/05/soap-envelope'><s:Body>"
					+ "<wst:RequestSecurityTokenResponse xmlns:wst='" + WSConstants.Namespace.WST13 + "'>"
					+ "<wst:Status><wst:Code>" + WSConstants.Namespace.WST13 + "/status/valid</wst:Code></wst:Status>"
					+ "<wst:RequestedSecurityToken>\n <wss:UsernameToken xmlns:wss='urn:wss'>\n"
					+ "  <wss:Username>backend-user</wss:Username>\n  <wss:Password>pw</wss:Password>\n"
					+ " </wss:UsernameToken>\n</wst:RequestedSecurityToken>"
					+ "</wst:RequestSecurityTokenResponse></s:Body></s:Envelope>").getBytes(StandardCharsets.UTF_8);
			// The exact byte length is sent as the content length, and try-with-resources closes
			// the body, which ends the exchange.
			ex.sendResponseHeaders(200, answer.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(answer);
			}
		});
		sts.start();
		try {
			String address = "http://127.0.0.1:" + sts.getAddress().getPort() + "/sts";
			ProviderConfig pc = WSTrustClientFactory.newProviderConfig(WSConstants.Namespace.WST13, address);
			RequesterConfig rc = WSTrustClientFactory.newRequesterConfig(WSConstants.Namespace.WST13);
			// The request type, AppliesTo address and base token set here are what the assertions
			// later look for in the recorded request text.
			rc.put(RequesterConfig.RSST.REQUEST_TYPE, WSConstants.Namespace.WST13 + "/Validate");
			rc.put(RequesterConfig.RSST.APPLIESTO_ADDRESS, "http://backend.test/service");
			rc.put(RequesterConfig.RSST.BASE, "<wss:UsernameToken xmlns:wss='urn:wss'><wss:Username>hubuser</wss:Username></wss:UsernameToken>");

			WSTrustClient client = WSTrustClientFactory.getTrustClient(pc);
			// Validate returns a list of results; only the first one is examined.
			List<WSSTrustClientValidateResult> results = client.validate(pc, rc);

			assertTrue(request.get().contains("<wst:Base><wss:UsernameToken"));
			assertTrue(request.get().contains("<wsa:Address>http://backend.test/service</wsa:Address>"));
			assertEquals(WSConstants.Namespace.WST13 + "/status/valid", results.get(0).getStatusCode());
			// The cast holds only if the client turned the RequestedSecurityToken content into a
			// UsernameToken.
			UsernameToken mapped = (UsernameToken) results.get(0).getSecurityToken();
			assertEquals("backend-user", mapped.getUsername());
			assertEquals("pw", new String(mapped.getPassword()));
		} finally {
			sts.stop(0);
		}
	}
}
