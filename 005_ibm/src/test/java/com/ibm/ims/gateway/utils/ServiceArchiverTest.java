/*
 * Builds service archives from the TestData phonebook service and checks what they hold. One test
 * writes a .sar file to disk and reopens a copy of it. Another serializes the archive in memory as
 * a list of ServiceArchiveData. Two more check refusals: builder misuse, and a response schema
 * that cannot be built. The addPhonebook helper adds the same service, messages, connection and
 * interaction properties to any builder, so the on-disk and in-memory archives list the same five
 * provider objects in the same order.
 */
package com.ibm.ims.gateway.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.im.ims.metadata.message.overlay.ServiceInterfaceSegmentType;
import com.ibm.im.ims.metadata.testcase.InteractionProfile;
import com.ibm.im.ims.metadata.testcase.InteractionType;
import com.ibm.ims.gateway.exceptions.ServiceArchiveException;
import com.ibm.ims.gateway.rest.models.GatewayConnection;
import com.ibm.ims.gateway.rest.models.GatewayProperties;
import com.ibm.ims.gateway.rest.models.GatewayService;
import com.ibm.ims.gateway.rest.models.GatewayTransactionMessage;
import com.ibm.ims.transaction.TestData;
import com.ibm.json.java.JSONObject;
import com.ibm.zosconnect.spi.ServiceArchiveData;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Job 5: a service archive created from a service and opened again. */
class ServiceArchiverTest {

	/**
	 * A fresh temporary directory per test holds the created and reopened archives.
	 */
	@TempDir
	File dir;

	private static ServiceArchiver.Builder addPhonebook(ServiceArchiver.Builder builder) throws Exception {
		GatewayConnection connection = ServiceArchiver.createConnection("ns", "conn1", "localhost", 9999, false, null,
				null, null, null, null, false, null, null, 0, 60, 0, false, null, "test", 30, null, null, "IMS1", null,
				false);
		InteractionProfile profile = new InteractionProfile();
		profile.setInteraction(new InteractionType());
		GatewayProperties properties = ServiceArchiver.createInteractionProperties("ns", "props1", "interaction",
				profile, "tester", "test", 1);
		return builder.addIMSServiceToArchive(TestData.service(), TestData.gatewayMessage(0),
				TestData.gatewayMessage(1), connection, properties, "file://");
	}

	@Test
	void archiveCreatedFromAServiceAndOpenedAgain() throws Exception {
		File created = new File(dir, "created");
		Properties providers = new Properties();
		providers.setProperty("imsConnectionRef", "conn1");
		// A builder given a directory path writes phonebook.sar into created. The provider
		// properties carry imsConnectionRef=conn1, which is checked after reopening.
		addPhonebook(ServiceArchiver.getServiceArchiveBuilder("phonebook", created.getPath()))
				.addProviderProperties(providers).serializeServiceArchive();
		File sar = new File(created, "phonebook.sar");
		assertTrue(sar.isFile());

		File opened = new File(dir, "opened");
		opened.mkdirs();
		// The archive is copied into a separate directory, so reopening works only from the .sar
		// file and not from anything the writer left beside it.
		Files.copy(sar.toPath(), new File(opened, "phonebook.sar").toPath());
		// This takes the archive name and the directory holding name.sar. As the checks below
		// show, the entries end up readable under that directory, for example
		// phonebook/schema/phonebookRequest.json.
		ServiceArchive archive = ServiceArchiver.deserializeArchive("phonebook", opened.getPath());

		assertEquals("phonebook", archive.getName());
		ServiceArchive.Service service = archive.getServices().get(0);
		assertEquals("imsmobile-2.0", service.getProvider());
		assertEquals("file:///phonebook/schema/phonebookRequest.json", service.getRequestSchema().getValue());
		JSONObject request = JSONObject.parse(new String(Files.readAllBytes(
				new File(opened, "phonebook/schema/phonebookRequest.json").toPath())));
		// The extracted request schema must list NAME among the properties of SERVICE_INPUT.
		assertTrue(((Map<?, ?>) ((Map<?, ?>) request.get("SERVICE_INPUT")).get("properties")).containsKey("NAME"));

		Properties read = new Properties();
		// getObject() is opened as a file path holding java.util.Properties text;
		// try-with-resources closes the stream.
		try (InputStream in = new FileInputStream(archive.getProviderProperties().getObject())) {
			read.load(in);
		}
		assertEquals("conn1", read.getProperty("imsConnectionRef"));

		// The archive holds five provider objects. Index 0 is the input message, named transaction
		// code then message name (PHONEBK.PHONEIN). Index 4 is the service itself.
		assertEquals(5, service.getProviderObjects().size());
		ServiceProviderEntityFile message = service.getProviderObjects().get(0);
		assertEquals("PHONEBK.PHONEIN", message.getName());
		GatewayTransactionMessage input = GatewayModelJSONUtil.convertFromJSON(message.getEntityFile(),
				GatewayTransactionMessage.class);
		assertEquals("PHONEIN", input.getMessage().getMessage().getName());
		ServiceProviderEntityFile serviceObject = service.getProviderObjects().get(4);
		assertEquals(GatewayService.class.getName(), serviceObject.getType());
		assertEquals("PHONEIN", GatewayModelJSONUtil.convertFromJSON(serviceObject.getEntityFile(), GatewayService.class)
				.getServiceInputInterface().getMetadataName());
	}

	@Test
	void archiveInMemoryHoldsTheProviderObjects() throws Exception {
		// A builder made without a directory returns the entries as data instead of writing a
		// file.
		List<ServiceArchiveData> data = addPhonebook(ServiceArchiver.getServiceArchiveBuilder("phonebook"))
				.serializeServiceArchive();
		assertEquals(5, data.size());
		// Entry values are paths inside the archive, such as messages/PHONEBK.PHONEIN.json, and
		// versions are strings like "1.0".
		assertEquals("messages/PHONEBK.PHONEIN.json", data.get(0).getValue());
		assertEquals("1.0", data.get(0).getVersion());
		// Index 3 holds the connection's JSON bytes, identified here by its hostname.
		JSONObject connection = JSONObject.parse(new String(data.get(3).getData()));
		assertEquals("localhost", connection.get("hostname"));
		assertNotNull(data.get(4).getData());
	}

	@Test
	void serviceAddedTwiceOrObjectsWithoutServiceAreRefused() throws Exception {
		ServiceArchiver.Builder builder = ServiceArchiver.getServiceArchiveBuilder("phonebook");
		// A provider object added before any service exists is refused with
		// ServiceArchiveException.
		assertThrows(ServiceArchiveException.class,
				() -> builder.addServiceProviderObject("x", "x.json", 1.0, new GatewayService()));
		builder.addService("phonebook", "imsmobile-2.0");
		// Adding a service with the same name and provider a second time is refused as well.
		assertThrows(ServiceArchiveException.class, () -> builder.addService("phonebook", "imsmobile-2.0"));
	}

	@Test
	void serviceWhoseResponseSchemaCannotBeBuiltIsNotArchived() throws Exception {
		GatewayService service = TestData.service();
		// the output interface no longer covers the message's MSG field
		(service.getServiceOutputInterface().get(0).getServiceInterface().getInterface()
				.getSegment().get(0)).getInterfaceField().remove(2);
		// Without the removed field, building the response schema must throw IllegalStateException
		// rather than return a schema that lacks MSG.
		assertThrows(IllegalStateException.class,
				() -> ServiceArchiver.getResponseJSONSchema(service, TestData.gatewayMessage(1)));
	}
}
