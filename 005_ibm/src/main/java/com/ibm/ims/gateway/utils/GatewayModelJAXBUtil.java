/*
 * Converts objects to and from XML with JAXB, either as strings or as files. Every method first
 * looks up a JAXBContext for the given type in one shared synchronized map, creating and storing
 * one on first use. It then builds a new Marshaller or Unmarshaller for that call only. The cache
 * key is the type argument, not the entity's runtime class, so the same entity passed with two
 * different types gets two contexts.
 */
package com.ibm.ims.gateway.utils;

import com.ibm.ims.gateway.rest.models.utils.AbstractGatewayModelUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlTransient;

public class GatewayModelJAXBUtil extends AbstractGatewayModelUtil {
	
	@XmlTransient
	public static final String COPYRIGHT = "Licensed Material - Property of Acme. 5655-TDA (C) Copyright Acme Corp. 2014, 2016. " +
			"All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	/**
	 * Shared across threads; the lookup and the later put are separate calls, so two threads that
	 * miss at once may each build a context, and the later put replaces the earlier one.
	 */
	private static Map<Class<?>,JAXBContext> contextInstances = Collections.synchronizedMap(new HashMap<Class<?>,JAXBContext>());

	public static String convertToXML(Object entity, Class<?> type) throws IllegalArgumentException, JAXBException {

		if (entity == null)
			throw new IllegalArgumentException("entity is null");
		if (type == null)
			throw new IllegalArgumentException("type is null");
		
		StringWriter writer = new StringWriter();

		JAXBContext context = contextInstances.get(type);
		if (context == null) {
			context = JAXBContext.newInstance(type);
			contextInstances.put(type, context);
		}

		Marshaller marshaller = context.createMarshaller();
		// type.cast throws ClassCastException when entity is not an instance of type, before any
		// XML is written; the string output uses the marshaller's default settings.
		marshaller.marshal(type.cast(entity), writer);
		writer.flush();

		return writer.toString();
	}

	public static void marshalXMLToFile(Object entity, Class<?> type, File file) throws JAXBException, IOException{
		if (entity == null)
			throw new IllegalArgumentException("entity is null");
		if (type == null)
			throw new IllegalArgumentException("type is null");

		// The stream is opened before the context lookup so the finally block below closes the
		// file even when building the context or marshalling fails.
		OutputStream outStream = new FileOutputStream(file);
		try {
			JAXBContext context = contextInstances.get(type);
			if (context == null) {
				context = JAXBContext.newInstance(type);
				contextInstances.put(type, context);
			}

			Marshaller marshaller = context.createMarshaller();
			// File output is UTF-8 and indented, unlike convertToXML, which leaves both settings
			// at their defaults.
			marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.marshal(type.cast(entity), outStream);
		} finally {
			outStream.close();
		}
	}

	/**
	 * Only type is checked for null, and the result is returned uncast, so callers must cast it to
	 * the bound type themselves.
	 */
	public static Object unmarshalXMLFromFile(Class<?> type, File file) throws JAXBException, IOException{

		if (type == null)
			throw new IllegalArgumentException("type is null");

		JAXBContext context = contextInstances.get(type);
		if (context == null) {
			context = JAXBContext.newInstance(type);
			contextInstances.put(type, context);
		}

		Unmarshaller unmarshaller = context.createUnmarshaller();

		return unmarshaller.unmarshal(file);
	}

	public static <T> T convertFromXML(String xml, Class<T> type) throws IllegalArgumentException, JAXBException {
		if (xml == null)
			throw new IllegalArgumentException("xml is null");
		if (type == null)
			throw new IllegalArgumentException("type is null");

		// convert the xml string into a reader
		StringReader xmlIs = new StringReader(xml);

		JAXBContext context = contextInstances.get(type);
		if (context == null) {
			context = JAXBContext.newInstance(type);
			contextInstances.put(type, context);
		}

		Unmarshaller unmarshaller = context.createUnmarshaller();

		// The cast checks that the root element unmarshalled into the requested type and throws
		// ClassCastException if it did not.
		return type.cast(unmarshaller.unmarshal(xmlIs));
	}

}
