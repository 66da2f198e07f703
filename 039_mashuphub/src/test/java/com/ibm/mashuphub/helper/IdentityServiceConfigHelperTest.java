/*
 * Starts a hub in its own JVM and logs in as admin through the container's form login. It then
 * runs the installer against an embedded Derby database and logs in again with HubProcess.logIn
 * before the editor is used. Every editor action goes through edit, which fails the test at the
 * first action whose JSON answer does not carry code -5.
 */
package com.ibm.mashuphub.helper;

import static com.ibm.mashuphub.start.HubProcess.form;
import static com.ibm.mashuphub.start.HubProcess.json;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.start.HubProcess;
import com.ibm.mashuphub.start.HubServer;

import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The administrator's identity service editor (client/hub/editor, name adminidentityserviceconfig) on an installed hub
 * (HubServer in its own JVM): the STS bindings are kept in the systemdata table.
 */
class IdentityServiceConfigHelperTest {

	private static HubProcess hub;

	@BeforeAll
	static void start() throws Exception {
		hub = new HubProcess("hubidentity", HubServer.class);
		hub.start();
		// The GET of a secured path comes before the post to j_security_check, so the form login
		// has a pending request in its session.
		hub.get("/secured");
		hub.post("/j_security_check", form("j_username", "admin", "j_password", "secret"));
		String db = form("db_driver", "DERBY_EMBEDDED", "db_name", "hubdb", "db_host", "localhost", "db_port", "",
				"db_username", "admin", "db_password", "secret");
		assertFalse(json(hub.post("/secured/client/installer/db", db)).containsKey("error"));
		assertFalse(json(hub.post("/secured/client/installer/install", db)).containsKey("error"));
		hub.logIn();
	}

	@AfterAll
	static void stop() throws Exception {
		hub.stop();
	}

	/** A binding created after the service is enabled again leaves the bindings made before in place. */
	@Test
	void bindingsSurviveDisableAndEnable() throws Exception {
		edit("isEnable");
		edit("createNewBinding&bindingName=A");
		edit("createNewBinding&bindingName=B");
		edit("isDisable");
		edit("isEnable");
		edit("createNewBinding&bindingName=C");

		Set<String> names = new TreeSet<String>();
		// init lists every binding. The names go into a TreeSet, so the comparison ignores the
		// order of the answer, and a duplicate name would collapse into one.
		for (Object binding : (JSONArray) edit("init").get("bindings")) {
			names.add((String) ((JSONObject) binding).get("bindingname"));
		}
		assertEquals("[A, B, C]", names.toString());
	}

	private static JSONObject edit(String action) throws Exception {
		JSONObject r = json(hub.xhr("GET", "/client/hub/editor?name=adminidentityserviceconfig&action=" + action, null));
		// Every action here, including init, is expected to answer code -5; the whole answer is
		// shown when it does not.
		assertEquals(-5L, ((Number) r.get("code")).longValue(), r.toString());
		return r;
	}
}
