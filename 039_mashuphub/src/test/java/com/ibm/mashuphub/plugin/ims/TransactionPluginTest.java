package com.ibm.mashuphub.plugin.ims;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.FeedContent;
import com.ibm.mashuphub.plugin.PluginRegistryTest;
import com.ibm.mashuphub.ui.JSONAJAXResponseViewBean;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;

import org.junit.jupiter.api.Test;

import standin.connect.ConnectServer;
import standin.connect.Transactions;

/**
 * The transaction plug-in's generator (IMSGenerator) runs the entry's transaction through the
 * gateway client of 010_connect against the stand-in gateway on a free loopback port. A request
 * the gateway rejects, or a gateway that cannot be reached, gives the feed the plug-in's error
 * document with the reason. The editor (IMSEditor) answers a save it could not write with the error.
 */
class TransactionPluginTest {

	/** An entry as IMSEditor saves it: connection, transaction and one parameter of the template. */
	private static Entry entry(int port, String trancode) {
		HashMap<String, String> a = new HashMap<String, String>();
		a.put("hostname", "127.0.0.1");
		a.put("port", String.valueOf(port));
		a.put("datastore", "IMS1");
		a.put("sslenable", "OFF");
		a.put("sockettimeout", "5000");
		a.put("executiontimeout", "5000");
		a.put("trancode", trancode);
		a.put("parametercntr", "1");
		a.put("paramname0", "lastname");
		a.put("paramenabled0", "true");
		a.put("lastname", "DOE");
		a.put("template", "<in><lastname>&lastname;</lastname></in>");
		Entry entry = new Entry();
		entry.setAttributes(a);
		return entry;
	}

	private static String feed(FeedContent fc) {
		return new String(fc.getFeed(), StandardCharsets.UTF_8);
	}

	@Test
	void rejectedTransactionBecomesTheErrorDocument() throws Exception {
		try (ConnectServer gateway = new ConnectServer(0, "IMS1", new Transactions("IMS1")).start()) {
			String feed = feed(new IMSGenerator().generateFeed(new RequestData(), entry(gateway.getPort(), "NOTRAN")));
			assertTrue(feed.startsWith("<IMSPluginError>IRW0004E"), feed);
			// the gateway answers an unknown transaction code with an OTMA error (sense 26, see DFS064)
			assertTrue(feed.contains("HWS0005E") && feed.contains("DFS064"), feed);
		}
	}

	@Test
	void transactionCodeTooLongForTheHeaderBecomesTheErrorDocument() throws Exception {
		try (ConnectServer gateway = new ConnectServer(0, "IMS1", new Transactions("IMS1")).start()) {
			String feed = feed(new IMSGenerator().generateFeed(new RequestData(), entry(gateway.getPort(), "IVTNOLONG")));
			assertTrue(feed.startsWith("<IMSPluginError>IRW0002E") && feed.contains("IVTNOLONG"), feed);
		}
	}

	@Test
	void phoneBookAnswerBecomesTheFeed() throws Exception {
		try (ConnectServer gateway = new ConnectServer(0, "IMS1", new Transactions("IMS1")).start()) {
			gateway.getTransactions().ivtno("ADD", new String[] {"DOE", "JANE", "8-123-4567", "D09/R09"});
			Entry entry = entry(gateway.getPort(), "IVTNO");
			// the input message as IVTNO's XML converter names its fields
			entry.getAttributes().put("template", "<cbl:INPUT__MSG xmlns:cbl=\"http://www.IVTNOD.com/schemas/IVTNODInterface\">"
					+ "<in__trcd>IVTNO</in__trcd><in__cmd>DISPLAY</in__cmd><in__name1>&lastname;</in__name1></cbl:INPUT__MSG>");
			String feed = feed(new IMSGenerator().generateFeed(new RequestData(), entry));
			assertTrue(feed.contains("<out__msg>ENTRY WAS DISPLAYED</out__msg>") && feed.contains("<out__name2>JANE</out__name2>"), feed);
		}
	}

	@Test
	void unreachableGatewayBecomesTheErrorDocument() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		String feed = feed(new IMSGenerator().generateFeed(new RequestData(), entry(port, "IVTNO")));
		assertEquals("<IMSPluginError>", feed.substring(0, 16), feed);
		assertTrue(feed.contains("IRW0003E") && feed.contains("127.0.0.1:" + port), feed);
	}

	/** Saving the editor's entry while another transaction keeps the hub's attributes locked answers the error, not the saved page. */
	@Test
	void editorSaveThatCannotWriteTheEntryAnswersTheError() throws Exception {
		PluginRegistryTest.installAndLoad("imseditor", "8080");
		try (Connection other = DriverManager.getConnection("jdbc:derby:" + Paths.get("target/imseditor/webapp/hubdb").toAbsolutePath(),
				"admin", "secret"); Statement st = other.createStatement()) {
			st.execute("CALL SYSCS_UTIL.SYSCS_SET_DATABASE_PROPERTY('derby.locks.waitTimeout', '1')");
			other.setAutoCommit(false);
			st.execute("LOCK TABLE plugindata IN EXCLUSIVE MODE");
			RequestData rdata = new RequestData();
			rdata.getAllParameters().put("method", "handleSelectionParamsTable");
			Entry entry = entry(5555, "IVTNO");
			entry.setObjectId("1");
			IMSEditor editor = new IMSEditor();
			editor.setId(PluginHelper.getPluginId("com.ibm.mashuphub.plugin.ims"));
			JSONAJAXResponseViewBean answer = (JSONAJAXResponseViewBean) editor.handleAjax(rdata, entry);
			other.rollback();
			assertEquals("21", answer.getCode(), answer.getText());
		}
	}
}
