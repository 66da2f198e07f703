/*
 * Produces Base64 text from class-path resources, strings, streams and JAXB-marshalled metadata,
 * and decodes Base64 back into Message objects. Marshalling writes XML into a StringWriter, turns
 * it into bytes with the platform default charset, and encodes those bytes. The metadata encoder
 * and the decoder build a JAXB context only for Message. For any other type the marshaller or
 * unmarshaller stays null, and the call then throws NullPointerException.
 */
package com.ibm.ims.gateway.utils;

import com.ibm.im.ims.metadata.transaction.Message;
import com.ibm.im.ims.metadata.transaction.Transaction;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.Base64;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlTransient;

public class StringUtil {

	@XmlTransient
	public static final String COPYRIGHT = "Licensed Material - Property of Acme. 5655-TDA (C) Copyright Acme Corp. 2014, 2016. " +
			"All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";
	
	public static String getEncodedMetadata (String name) throws IOException{
		// getResourceAsStream returns null for a missing resource, which makes readAllBytes throw
		// NullPointerException; try-with-resources closes the stream once it has been read.
		try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(name)) {
			return Base64.getEncoder().encodeToString(in.readAllBytes());
		}
	}
	
	@Deprecated
	public static String encodedTransaction (Transaction transaction) throws IOException{
		StringWriter writer = new StringWriter();
		// Returned only when marshalling fails, so a JAXB error yields an empty string rather than
		// an exception.
		String encodedMetata = "";
		try {
			JAXBContext jaxbContext = JAXBContext.newInstance(Transaction.class);

			Marshaller jaxbMarshaller = jaxbContext.createMarshaller();
			jaxbMarshaller.marshal(transaction, writer);
			
			// convert the xml string into an input stream
			InputStream in = new ByteArrayInputStream(writer.toString().getBytes());
					
			return Base64.getEncoder().encodeToString(in.readAllBytes());

		} catch (JAXBException e) {
			e.printStackTrace();
		}
		return encodedMetata;
	}

	public static String encodedMetadata (Object metadata) throws IOException, JAXBException{
		StringWriter writer = new StringWriter();
		String encodedMetata = "";
		
		Marshaller jaxbMarshaller = null;
		
		try {
			if (metadata instanceof Message){
				// The context is built from the package name and this class's loader, so every
				// class in that package that JAXB can find becomes known to it.
				JAXBContext jaxbContext = JAXBContext.newInstance("com.ibm.im.ims.metadata.transaction", StringUtil.class.getClassLoader());
				jaxbMarshaller = jaxbContext.createMarshaller();
			}

			jaxbMarshaller.marshal(metadata, writer);
			
			// convert the xml string into an input stream
			InputStream in = new ByteArrayInputStream(writer.toString().getBytes());
					
			return Base64.getEncoder().encodeToString(in.readAllBytes());

		} catch (JAXBException e) {
			e.printStackTrace();
			// The exception is rethrown after printing, unlike encodedTransaction, which swallows
			// it.
			throw e;
		}
		
	}
	
	public static String encodedMetadata (InputStream input) throws IOException{
		// Reads the stream to its end but does not close it; closing it is left to the caller.
		return Base64.getEncoder().encodeToString(input.readAllBytes());
	}

	public static String encodedString (String input) throws IOException {
		// getBytes uses the platform default charset, so the same text can encode to different
		// Base64 on systems with different defaults.
		return Base64.getEncoder().encodeToString(input.getBytes());
	}

	public static Object decodeMetadata (String base64EncodedMetadata, Class<?> metadataJAXBClass) throws IOException, JAXBException{
		Unmarshaller jaxbUnMarshaller = null;
		// The comparison is exact, so a subclass of Message does not match and leaves the
		// unmarshaller null; the MIME decoder used below also ignores line breaks in the input.
		if (metadataJAXBClass.equals(Message.class)){
			JAXBContext jaxbContext = JAXBContext.newInstance(Message.class);
			jaxbUnMarshaller = jaxbContext.createUnmarshaller();
		}
		// The Base64 text is decoded to bytes, and the bytes are then unmarshalled directly.
		return jaxbUnMarshaller.unmarshal(new ByteArrayInputStream(Base64.getMimeDecoder().decode(base64EncodedMetadata)));
	}

}
