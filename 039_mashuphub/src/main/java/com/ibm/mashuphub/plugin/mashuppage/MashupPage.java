/*
 * Wraps a mashup page entry and works on its stored page package. generateDeployPackage parses the
 * stored Atom XML into a DOM, rewrites page titles and reply references through XPath using the
 * shared NAMESPACES map, and serializes the result. validate picks a check by file name: .zip
 * files must hold a topology-template.xml entry, and other files must be Atom XML whose first
 * atom:id starts with resource: or cm:. validateByDefinitionURL checks a page URL instead of a
 * stored file, and every validation failure is a MashupPageValidationException carrying a message
 * id.
 */
package com.ibm.mashuphub.plugin.mashuppage;

import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.Page;
import com.ibm.mashuphub.model.dataobject.Resource;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class MashupPage extends Page {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	private static final Log log = LogFactory.getLog(MashupPage.class);

	public static final String DEFINITIONURL_ATTRIBUTE = "definitionUrl";
	/**
	 * Prefix-to-URI map used by the XPath namespace context in generateDeployPackage and by the
	 * atom:id lookup in validateByPagePackage; it is filled once in the static block below and
	 * only read afterwards.
	 */
	private static Map<String, String> NAMESPACES;
	static {
		NAMESPACES = new HashMap<String, String>();
		NAMESPACES.put("atom", "http://www.w3.org/2005/Atom");
		NAMESPACES.put("model",
				"http://www.ibm.com/xmlns/prod/lotus/mashups/v1.0/model-elements");
		NAMESPACES.put("base",
				"http://www.ibm.com/xmlns/prod/lotus/mashups/v1.0/base");
		NAMESPACES.put("thr", "http://purl.org/syndication/thread/1.0");
	}

	/**
	 * Copied from the entry's definitionUrl attribute when the object is built, so later changes
	 * to that attribute do not reach this field.
	 */
	private String definitionURL;

	public MashupPage(RequestData rdata, Entry entry) {
		super(entry);
		definitionURL = entry.getAttribute(DEFINITIONURL_ATTRIBUTE);
	}

	/**
	 * Returns a stream over a fresh byte array holding the rewritten package. On any exception
	 * while parsing, rewriting or serializing, it logs the error and returns the unchanged stored
	 * bytes instead of failing.
	 */
	public InputStream generateDeployPackage(String title, String description,
			String target) {
		Resource resource = entry.getResource(getFileName());
		byte[] data = resource.loadResource();
		try {
			StreamSource source = new StreamSource(new ByteArrayInputStream(
					data));
			DOMResult result = new DOMResult();
			TransformerFactory factroy = TransformerFactory.newInstance();
			factroy.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			factroy.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
			Transformer transformer = factroy.newTransformer();
			// A transformer made without a stylesheet copies its input unchanged, so this step
			// only parses the bytes into a DOM Document; the same transformer is reused below to
			// serialize it back.
			transformer.transform(source, result);
			Document document = (Document) result.getNode();

			XPathFactory xpathFactory = XPathFactory.newInstance();
			XPath xpath = xpathFactory.newXPath();
			xpath.setNamespaceContext(new NamespaceContext() {
				// Resolves the atom, model, base and thr prefixes used in the XPath expressions
				// below; an unknown prefix yields null.
				public String getNamespaceURI(String prefix) {
					return NAMESPACES.get(prefix);
				}

				public String getPrefix(String namespaceURI) {
					for (String prefix : MashupPage.NAMESPACES.keySet()) {
						if (namespaceURI.equals(MashupPage.NAMESPACES
								.get(prefix)))
							return prefix;
					}
					return null;
				}

				public Iterator<String> getPrefixes(String namespaceURI) {
					List<String> result = new ArrayList<String>();
					for (String prefix : MashupPage.NAMESPACES.keySet()) {
						if (namespaceURI.equals(MashupPage.NAMESPACES
								.get(prefix)))
							result.add(prefix);
					}
					return result.iterator();
				}
			});

			// Every localized title string of the page's navigation node gets the given title; a
			// feed without that path gives an empty list and leaves titles untouched.
			NodeList nodes = (NodeList) xpath
					.evaluate(
							"/atom:feed/atom:entry/atom:content/model:navigation-node/model:title/base:nls-string",
							document, XPathConstants.NODESET);
			if (nodes != null) {
				for (int i = 0; i < nodes.getLength(); i++) {
					nodes.item(i).setTextContent(title);
				}
			}
			NodeList replyToNodesAttr = (NodeList) xpath.evaluate(
					"/atom:feed/atom:entry/thr:in-reply-to/@ref", document,
					XPathConstants.NODESET);
			if (replyToNodesAttr != null) {
				for (int i = 0; i < replyToNodesAttr.getLength(); i++) {
					String replyToValue = replyToNodesAttr.item(i)
							.getNodeValue();
					// Keeps everything up to and including the last colon and appends the target:
					// ref a:b:c with target T becomes a:b:T. A ref with no colon gives -1, so the
					// whole value becomes T.
					int insertPos = replyToValue.lastIndexOf(":");
					replyToValue = replyToValue.substring(0, insertPos + 1)
							+ target;
					replyToNodesAttr.item(i).setNodeValue(replyToValue);
				}
			}

			ByteArrayOutputStream output = new ByteArrayOutputStream();
			DOMSource domSource = new DOMSource(document);
			StreamResult streamResult = new StreamResult(output);

			transformer.transform(domSource, streamResult);

			return new ByteArrayInputStream(output.toByteArray());
		} catch (Exception e) {
			log.error("Error occurred: " + e.getMessage(), e);
		}
		return new ByteArrayInputStream(data);
	}

	/**
	 * The outer catch also catches the exceptions thrown inside the try. Every failure, including
	 * a rejected id, therefore reaches the caller as a new exception with the same message id
	 * wrapping the original.
	 */
	public void validateByPagePackage(Resource resource)
			throws MashupPageValidationException {
		try {
			Document doc = createXMLFile(resource);
			NodeList ids = doc.getElementsByTagNameNS(NAMESPACES.get("atom"),
					"id");
			if (ids != null && ids.getLength() > 0) {
				Node id = ids.item(0);
				if (id.getNodeType() == Node.ELEMENT_NODE) {
					String text = id.getTextContent();
					if(text.trim().startsWith("resource:") || text.trim().startsWith("cm:")) {
						return;
					} else {
						throw new MashupPageValidationException("CDHFD0442E");
					}
				}
				return;
			}
			throw new MashupPageValidationException("CDHFD0442E");
		} catch(Exception e) {
			throw new MashupPageValidationException("CDHFD0442E", e);
		}
	}

	/**
	 * A null inherited fileName fails with its own id. The .zip test is case-sensitive, so a name
	 * ending in .ZIP goes to the XML check.
	 */
	public void validate() throws MashupPageValidationException {
		if (fileName != null) {
			Resource resource = entry.getResource(fileName);
			if (fileName.endsWith(".zip")) {
				verifyZipFile(resource);
			} else {
				this.validateByPagePackage(resource);
			}
		} else {
			throw new MashupPageValidationException("CDHFD0440E");
		}
	}

	/**
	 * An unreadable archive and a missing template entry raise different message ids. The finally
	 * block closes the archive and deletes its temporary file, ignoring errors, whether or not the
	 * check passed.
	 */
	private boolean verifyZipFile(Resource resource)
		throws MashupPageValidationException {
		ZipFile zipFile = null;
		try {
			try {
				zipFile = openZipPackage(resource);
			} catch (IOException e) {
				throw new MashupPageValidationException("CDHFD0448E", e);
			}
			ZipEntry templateXml = zipFile.getEntry("topology-template.xml");
			if (templateXml == null)
				throw new MashupPageValidationException("CDHFD0449E");
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (Exception e) {
	
				}
				try {
					new File(zipFile.getName()).delete();
				} catch (Exception e) {
				}
			}
		}
		return true;
	}

	/**
	 * ZipFile opens a file on disk, so the bytes are first written to a new temporary file; the
	 * caller must close the archive and delete the file named by getName(). If the bytes are not a
	 * readable archive, the file is deleted here before the IOException is rethrown.
	 */
	private ZipFile openZipPackage(Resource resource) throws IOException {
		File zipFile = File.createTempFile("hww"
				+ String.valueOf(System.currentTimeMillis()), ".war");
		FileOutputStream fout = new FileOutputStream(zipFile);
		try {
			fout.write(resource.loadResource());
		} finally {
			fout.close();
		}

		try {
			return new ZipFile(zipFile);
		} catch (IOException e) {
			zipFile.delete();
			throw e;
		}
	}

	private Document createXMLFile(Resource resource) throws Exception {
		InputStream input = new ByteArrayInputStream(resource.loadResource());
		StreamSource source = new StreamSource(input);
		DOMResult result = new DOMResult();
		try {
			TransformerFactory factory = TransformerFactory.newInstance();
			factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
			Transformer transformer = factory.newTransformer();
			transformer.transform(source, result);
		} catch (TransformerException e) {
			throw new MashupPageValidationException("CDHFD0442E", e);
		}
		return (Document) result.getNode();
	}

	public void validateByDefinitionURL(String url)
			throws MashupPageValidationException {
		try {
			if (url == null) {
				throw new MashupPageValidationException("CDHFD0440E");
			} else if ("http://".equals(url) || "https://".equals(url)) {
				throw new MashupPageValidationException("CDHFD0447E");
			} else if (!url.startsWith("http://")
					&& !url.startsWith("https://")) {
				throw new MashupPageValidationException("CDHFD0447E");
			} else {
				new URL(url);

			}
		} catch (MashupPageValidationException e) {
			throw e;
		} catch (Exception e) {
			throw new MashupPageValidationException("CDHFD0447E", e);
		}

	}
	
	@Override
	public String getObjectId() {
		return objectId;
	}

	@Override
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	/**
	 * Returns null when the entry has no resource under fileName; otherwise each call gets a new
	 * stream over the stored bytes.
	 */
	public InputStream getInputStream() {
		Resource resource = entry.getResource(fileName);
		if (resource == null)
			return null;
		return new ByteArrayInputStream(resource.loadResource());
	}
	
}
