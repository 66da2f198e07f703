/*
 * Fetches a report for the current entry and copies its XML into an in-memory buffer.
 * generateAtomDocument reads the entry's gateway, report and prompt attributes, sets up a
 * CognosServer with preference cookies, authenticates if the entry asks for it, then passes the
 * report stream to parseXMLStream. Errors go to Utilities.createGeneratorException; if that call
 * returns instead of throwing, the method returns null.
 */
package com.ibm.mashuphub.plugin.cognos;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.IExecutionContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.plugin.cognos.connector.CognosServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;

public class AtomGenerator {

	public static ByteArrayOutputStream generateAtomDocument(final IExecutionContext context) 
		throws CoreException, CredentialServiceException {
		
		final IEntry entry = context.currentEntry();
		
		String gateway = entry.getAttribute("gateway");
		String version = entry.getAttribute("version");
		String format = entry.getAttribute("format");
		String path = entry.getAttribute("path");
		String partId = entry.getAttribute("partId");
		String prompts = entry.getAttribute("prompts");
		
		String promptParameters = Utilities.getPromptsFromParameters(context);
		
		// Entry prompts and request prompts are joined with "&" only when both are non-empty. For
		// example, "a=1" and "b=2" give "a=1&b=2", while a null entry value and "b=2" give "b=2".
		if (prompts != null && !prompts.equals("") && promptParameters != null && !promptParameters.equals("")) {
			prompts = prompts + "&";
		}
		prompts = (prompts == null ? "" : prompts) + (promptParameters == null ? "" : promptParameters);
		
		Messages messageBundle = Messages.createMsg("com.ibm.mashuphub.plugin.cognos.nls.cognos", context.getLocale());
		CognosServer server = new CognosServer(gateway, new Connection(context), messageBundle);
		try {
			server.populatePrefCookies();
		} catch (CognosException e) {
			Utilities.createGeneratorException(e, context);
		}
		String authTypeString = entry.getAttribute("authType");
		// authType must hold integer text; null or non-numeric text makes the Integer constructor
		// throw NumberFormatException.
		int authType = new Integer(authTypeString).intValue();
		server.setAuthType(authType);
		
		String authIsAnon = entry.getAttribute("anonymousAuth");
		// Only "true", in any letter case, gives true; null or any other text gives false.
		boolean isAnonAuth = new Boolean(authIsAnon).booleanValue();
		server.setAnonymousAuth(isAnonAuth);
		
		// Auth type 1: authenticate against a namespace
		if (authType == 1 && !server.isAnonymousAuth()) {
			String authString = Utilities.getAuthString(context, server);
		
			// When no auth string is found, authenticate is skipped and the report is still
			// requested.
			if (authString != null) {
				server.setAuthString(authString);
				try {
					server.authenticate();
				} catch (CognosException e) {
					Utilities.createGeneratorException(e, context);
				}
			}
		}
	
		InputStream report = null;
		try {
			report = server.getReport(path, partId, format, version, prompts);
			return parseXMLStream(report, format);
		} catch (CognosException e) {
			// There was a problem trying to retrieve the report
			Utilities.createGeneratorException(e, context);
		} catch (XMLStreamException e) {
			// A parse failure is reported with the generic run-report message code rather than the
			// parser's own message.
			Utilities.createGeneratorException(new CognosException(CognosMsgCodes.COGNOS_ERROR_RUNREPORT), context);
		} finally {
			// Closing in finally releases the report stream whether parsing succeeds or fails;
			// errors from close are ignored.
			if (report != null) {
				try {
					report.close();
				} catch (IOException e) {
					// nothing more can be done with the response stream
				}
			}
		}
		
		return null;
	}
	
	/**
	 *  Parse the report document 
	 * 
	 */
	public static ByteArrayOutputStream parseXMLStream(InputStream stream, String format) throws XMLStreamException {
		 boolean firstElement = true;
		
		 XMLInputFactory f = XMLInputFactory.newInstance();
		 f.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		 XMLStreamReader reader = f.createXMLStreamReader(stream);
		
		 ByteArrayOutputStream output = new ByteArrayOutputStream();
		 XMLOutputFactory outputFactory = XMLOutputFactory.newInstance();
		 XMLStreamWriter writer = outputFactory.createXMLStreamWriter(output);
		 
		 // Default Atom namespace if we are generating a DatasetAtom
		 if (format.equals("DatasetAtom")) {
			 // setDefaultNamespace only changes the writer's namespace context and writes nothing,
			 // so the first element adds the xmlns attribute explicitly further down.
			 writer.setDefaultNamespace("http://www.w3.org/2005/Atom");
		 }
		
		 while(reader.hasNext()) {
			 
			 reader.next();
		
			 if(reader.isStartElement()) {
				 // Attributes from the input are not copied; only element local names, character
				 // text and end tags reach the output.
				 writer.writeStartElement(reader.getLocalName());
				 
				 // Add the namespace information if this is the first element being added
				 if (firstElement) {
					 firstElement = false;
				     if (format.equals("DatasetAtom")) {
					     writer.writeAttribute("xmlns", "http://www.w3.org/2005/Atom");
				     } else if (reader.getNamespaceURI() != null) {
				    	 writer.writeAttribute("xmlns", reader.getNamespaceURI());
				     }
				 }
				 // Every element named row gets the datarow namespace as its own default, which
				 // then applies to its children in the output.
				 if (reader.getLocalName().equals("row")) {
					 writer.writeAttribute("xmlns", "http://www.ibm.com/xmlns/atom/content/datarow/1.0");
				 }
			 }
			 if(reader.isCharacters()) {
				 writer.writeCharacters(reader.getText());
			 }
			 if(reader.isEndElement()) {
				 writer.writeEndElement();
			 }
		}
		// Closing the writer flushes pending output into the buffer before it is returned; the
		// caller still owns and closes the input stream.
		writer.close();
		reader.close();
		return output;

	}
}
