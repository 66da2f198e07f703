/*
 * Runs the build toolkit end to end. Each test gets a fresh service project folder and transaction
 * registry, passes service properties to BuildToolkit.generateSar, and then opens the resulting
 * archive as a zip to read entries back. The checks cover the renamed schemas, the registry
 * messages copied under their transaction code, and the provider settings carried into
 * provider.properties and the service XML. Two more tests check that setParameters refuses an
 * invalid or missing property, and that generation fails when the registry has no folder for the
 * transaction.
 */
package com.ibm.ims.gateway.buildtoolkit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.im.ims.metadata.transaction.Message;
import com.ibm.ims.gateway.rest.models.GatewayService;
import com.ibm.ims.gateway.rest.models.GatewayTransactionMessage;
import com.ibm.ims.gateway.utils.GatewayModelJAXBUtil;
import com.ibm.ims.transaction.TestData;
import com.ibm.zosconnect.buildtoolkit.InvalidPropertyException;
import com.ibm.zosconnect.buildtoolkit.ServiceArtifactException;
import com.ibm.zosconnect.buildtoolkit.cli.BuildToolkit;

import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 6: the SAR generator run by the build-toolkit command on a service project folder. */
class IMSSarGeneratorTest {

	/**
	 * JUnit creates a new folder for each test, so the project and registry are rebuilt before
	 * every test.
	 */
	@TempDir
	File dir;

	private File projects;
	private File registry;

	/** A service project phonebook and a transaction registry holding PHONEBK's two messages. */
	@BeforeEach
	void serviceProject() throws Exception {
		projects = new File(dir, "projects");
		File project = new File(projects, "phonebook");
		new File(project, "schemas").mkdirs();
		// The project folder is named after the service; schemas holds the request and response
		// JSON, and serviceArtifacts/services holds the service XML.
		new File(project, "serviceArtifacts/services").mkdirs();
		Files.write(new File(project, "schemas/phonebookRequest.json").toPath(), "{\"request\":1}".getBytes());
		Files.write(new File(project, "schemas/phonebookResponse.json").toPath(), "{\"response\":1}".getBytes());
		GatewayModelJAXBUtil.marshalXMLToFile(TestData.service(), GatewayService.class,
				new File(project, "serviceArtifacts/services/phonebook.xml"));

		registry = new File(dir, "registry");
		// The registry holds one folder per transaction code, with one XML file per message named
		// after it; message 0 is written as PHONEIN and message 1 as PHONEOUT.
		File tran = new File(registry, "PHONEBK");
		tran.mkdirs();
		Marshaller marshaller = JAXBContext.newInstance(Message.class).createMarshaller();
		marshaller.marshal(TestData.message(0), new File(tran, "PHONEIN.xml"));
		marshaller.marshal(TestData.message(1), new File(tran, "PHONEOUT.xml"));
	}

	private Properties serviceProperties() {
		Properties props = new Properties();
		props.setProperty("name", "phonebook");
		props.setProperty("version", "1.0");
		props.setProperty("provider", "imsmobile-2.0");
		// This points at the parent folder; the name phonebook matches the project subfolder
		// inside it.
		props.setProperty("imsServiceProjectLocation", projects.getPath());
		props.setProperty("imsTransactionRegistryLocation", registry.getPath());
		props.setProperty("imsConnectionRef", "conn1");
		// Each provider property set here is expected back unchanged in provider.properties, and
		// the override and connection also appear in the packaged service.
		props.setProperty("imsTranCodeOverride", "PHONE2");
		props.setProperty("trimOutputLeadingWhitespace", "true");
		return props;
	}

	@Test
	void sarGeneratedForAServiceProject() throws Exception {
		File sar = BuildToolkit.generateSar(serviceProperties(), new File(dir, "out"));

		try (ZipFile zip = new ZipFile(sar)) {
			List<String> names = new ArrayList<>();
			zip.stream().map(ZipEntry::getName).forEach(names::add);
			// Messages are stored as transactioncode.messagename, and the project's schema files
			// come back as schemas/request.json and schemas/response.json.
			assertTrue(names.contains("messages/PHONEBK.PHONEIN.xml"), names.toString());
			assertTrue(names.contains("messages/PHONEBK.PHONEOUT.xml"), names.toString());
			assertEquals("{\"request\":1}", read(zip, "schemas/request.json"));
			assertEquals("{\"response\":1}", read(zip, "schemas/response.json"));

			Properties provider = new Properties();
			provider.load(new StringReader(read(zip, "provider.properties")));
			assertEquals("conn1", provider.getProperty("imsConnectionRef"));
			assertEquals("PHONE2", provider.getProperty("imsTranCodeOverride"));
			assertEquals("true", provider.getProperty("trimOutputLeadingWhitespace"));

			GatewayService service = GatewayModelJAXBUtil.convertFromXML(read(zip, "services/phonebook.xml"),
					GatewayService.class);
			assertEquals("PHONE2", service.getTrancodeOverride());
			assertEquals("conn1", service.getServiceConnections().get(0));
			assertTrue(service.isTrimOutputLeadingWhitespace());
			GatewayTransactionMessage input = GatewayModelJAXBUtil.convertFromXML(
					read(zip, "messages/PHONEBK.PHONEIN.xml"), GatewayTransactionMessage.class);
			assertEquals("PHONEIN", input.getMessageName());
			assertEquals(Integer.valueOf(0), input.getDirection());
		}
	}

	private static String read(ZipFile zip, String name) throws Exception {
		// getEntry returns null for an absent entry, so a missing file fails the test with an
		// exception rather than reading as empty content.
		return new String(zip.getInputStream(zip.getEntry(name)).readAllBytes());
	}

	@Test
	void parametersOutOfRangeOrMissingAreRefused() {
		Map<String, String> params = new HashMap<>();
		for (String key : serviceProperties().stringPropertyNames()) {
			params.put(key, serviceProperties().getProperty(key));
		}
		// DATASTORE9 has nine characters; the test expects setParameters to report
		// imsDatastoreOverride as the offending property.
		params.put("imsDatastoreOverride", "DATASTORE9");
		InvalidPropertyException tooLong = assertThrows(InvalidPropertyException.class,
				() -> new IMSSarGenerator().setParameters(params));
		assertEquals("imsDatastoreOverride", tooLong.getProperty());

		// The invalid override is removed first so that the missing registry location is the only
		// fault left to report.
		params.remove("imsDatastoreOverride");
		params.remove("imsTransactionRegistryLocation");
		InvalidPropertyException missing = assertThrows(InvalidPropertyException.class,
				() -> new IMSSarGenerator().setParameters(params));
		assertEquals("imsTransactionRegistryLocation", missing.getProperty());
	}

	@Test
	void transactionWithoutRegistryFolderIsRefused() throws Exception {
		Properties props = serviceProperties();
		// The folder named empty is never created, so there is no PHONEBK folder and generation
		// must throw ServiceArtifactException.
		props.setProperty("imsTransactionRegistryLocation", new File(dir, "empty").getPath());
		assertThrows(ServiceArtifactException.class, () -> BuildToolkit.generateSar(props, new File(dir, "out")));
	}
}
