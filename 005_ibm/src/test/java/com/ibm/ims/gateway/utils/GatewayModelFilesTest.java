/*
 * Round-trips gateway model objects through files and serialized forms and checks that chosen
 * values survive each trip. The first test writes a connection and a service as JSON, the same
 * service as YAML, and a hand-built archive manifest as YAML into a temporary directory, then
 * reads each one back. The second test sends a service's modified time through XML and back. The
 * third converts a generic response holding a list of connections to JSON and checks which entity
 * fields appear. Each test builds fresh objects from the connection helper or TestData, so no
 * model state is carried from one test to the next.
 */
package com.ibm.ims.gateway.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.ims.gateway.models.GatewayResponse;
import com.ibm.ims.gateway.rest.models.GatewayConnection;
import com.ibm.ims.gateway.rest.models.GatewayService;
import com.ibm.ims.gw.model.utilities.GatewayManifestUtil;
import com.ibm.ims.transaction.TestData;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 4: gateway entities written to JSON and YAML files and read back. */
class GatewayModelFilesTest {

	/**
	 * JUnit injects a new temporary directory here for each test, so files written by one test are
	 * never visible to another.
	 */
	@TempDir
	File dir;

	/**
	 * The first test's assertions rely on four of these values: namespace "ns", name "conn1", host
	 * localhost and port 9999, plus IMS name "IMS1". The other positional arguments are passed
	 * exactly as shown.
	 */
	private static GatewayConnection connection() {
		return ServiceArchiver.createConnection("ns", "conn1", "localhost", 9999, false, null, null, null, null, null,
				false, null, null, 0, 60, 0, false, null, "test", 30, null, null, "IMS1", null, false);
	}

	@Test
	void entitiesToJsonAndYamlFilesAndBack() throws Exception {
		// Given a directory, the writer names the file after the entity, so the connection "conn1"
		// becomes conn1.json.
		File json = GatewayModelJSONUtil.writeJSONtoFile(connection(), dir.getPath());
		assertEquals("conn1.json", json.getName());
		GatewayConnection connection = GatewayModelJSONUtil.convertFromJSON(json, GatewayConnection.class);
		assertEquals("localhost", connection.getHostname());
		assertEquals(Integer.valueOf(9999), connection.getPort());
		assertEquals("IMS1", connection.getIMSname());
		assertEquals("ns", connection.getNamespace());

		GatewayService service = TestData.service();
		// Here a full file path is passed instead of a directory, and it includes a subdirectory
		// svc. The test only uses the File that comes back.
		File serviceJson = GatewayModelJSONUtil.writeJSONtoFile(service, new File(dir, "svc/phonebook.json").getPath());
		GatewayService back = GatewayModelJSONUtil.convertFromJSON(serviceJson, GatewayService.class);
		assertEquals("PHONEIN", back.getServiceInputInterface().getMetadataName());
		// The third interface field of the first input segment carries the default value PHONEBK,
		// so this checks that defaults deep in the interface survive JSON.
		assertEquals("PHONEBK", back.getServiceInputInterface().getServiceInterface().getInterface().getSegment().get(0)
				.getInterfaceField().get(2).getDefaultValue());

		File yaml = new File(dir, "service.yml");
		// This is the same-named utility from the model utilities package, fully qualified because
		// a class of that name already exists in this package. Its writeToYaml returns bytes,
		// which Files.write stores.
		Files.write(yaml.toPath(), com.ibm.ims.gw.model.utilities.GatewayModelJSONUtil.writeToYaml(service));
		GatewayService fromYaml = com.ibm.ims.gw.model.utilities.GatewayModelJSONUtil.convertFromYamlFileToObject(yaml,
				GatewayService.class);
		assertEquals("phonebook", fromYaml.getServiceName());
		assertEquals("PHONEOUT", fromYaml.getServiceOutputInterface().get(0).getMetadataName());

		// The manifest has one service, phonebook, with provider imsmobile-2.0, a JSONSchema
		// request schema and a single provider object for conn1 at version 1.0.
		ServiceArchive manifest = new ServiceArchive("phonebook");
		ServiceArchive.Service entry = new ServiceArchive.Service("phonebook", "imsmobile-2.0");
		entry.setRequestSchema(new ManifestFile("file:///phonebook/schema/phonebookRequest.json", "JSONSchema"));
		entry.getProviderObjects().add(new ServiceProviderEntityFile("conn1", GatewayConnection.class.getName(),
				"file:///phonebook/objects/connections/conn1.json", 1.0));
		manifest.getServices().add(entry);
		// The three-argument writeToYaml writes manifest.yml into the directory. The next
		// assertion requires its bytes to equal generateManifestFileBytes for the same manifest,
		// so both paths must produce identical YAML text.
		File manifestFile = GatewayModelJSONUtil.writeToYaml("manifest.yml", manifest, dir.getPath());
		assertEquals(new String(GatewayManifestUtil.generateManifestFileBytes(manifest)),
				new String(Files.readAllBytes(manifestFile.toPath())));
		// Reading back must restore the nested types: the request schema as a ManifestFile and the
		// provider object as a ServiceProviderEntityFile whose version is a Double.
		ServiceArchive read = GatewayModelJSONUtil.convertFromYamlFileToObject(manifestFile, ServiceArchive.class);
		assertEquals("phonebook", read.getName());
		assertEquals("JSONSchema", read.getServices().get(0).getRequestSchema().getType());
		ServiceProviderEntityFile object = read.getServices().get(0).getProviderObjects().get(0);
		assertEquals("conn1", object.getName());
		assertEquals(Double.valueOf(1.0), object.getVersion());
		assertEquals(GatewayConnection.class.getName(), object.getType());
	}

	@Test
	void serviceModifiedTimeSurvivesXml() throws Exception {
		GatewayService service = TestData.service();
		// 1500000000500 milliseconds carries a 500 ms fraction, so the equality below fails if the
		// XML form drops sub-second precision.
		service.setModifiedTime(new java.sql.Timestamp(1500000000500L));
		GatewayService back = GatewayModelJAXBUtil.convertFromXML(
				GatewayModelJAXBUtil.convertToXML(service, GatewayService.class), GatewayService.class);
		assertEquals(service.getModifiedTime(), back.getModifiedTime());
	}

	@Test
	void responseWithAListOfEntitiesIsWrittenShallow() throws Exception {
		GatewayResponse<ArrayList<GatewayConnection>> response = new GatewayResponse<>();
		response.setResponse(new ArrayList<>(Arrays.asList(connection())));
		response.setMessageCode("GMOCR0201I");

		// The raw GatewayResponse class is passed, even though the response field holds an
		// ArrayList of connections.
		JSONObject json = GatewayModelJSONUtil.convertToJSON(response, GatewayResponse.class);
		assertEquals("GMOCR0201I", json.get("messageCode"));
		// The list comes back as a JSONArray of maps. Its first entry must have namespace but not
		// hostname, so list elements are written with only their shallow fields, not the whole
		// connection.
		Map<?, ?> entity = (Map<?, ?>) ((JSONArray) json.get("response")).get(0);
		assertTrue(entity.containsKey("namespace"));
		assertFalse(entity.containsKey("hostname"), "only the shallow fields are written: " + entity);

		response.setResponse(null);
		response.setStatus(500);
		// With no response and status 500, status must still be written. It is read through Number
		// because a JSON integer may come back as a Long.
		assertEquals(500L, ((Number) GatewayModelJSONUtil.convertToJSON(response, GatewayResponse.class).get("status"))
				.longValue());
	}
}
