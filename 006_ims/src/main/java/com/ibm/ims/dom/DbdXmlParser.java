/*
 * Builds a Dbd object model from an XML database description in two steps: the constructor parses
 * the whole stream into a DOM document up front, and parseDbd then walks the root element's direct
 * children and fills the Dbd from them. Attribute and segment mapping is handed to the inherited
 * ImsXmlHelper methods, while access details are read here. parseDbd reads only the stored
 * document, so it depends on the constructor having completed.
 */
package com.ibm.ims.dom;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dom.dbd.AccessType;
import com.ibm.ims.dom.dbd.DbTypeType;
import com.ibm.ims.dom.dbd.Dbd;
import com.ibm.ims.dom.dbd.SegmentType;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * DbdXmlParser is used to create a java class model Dbd datastructure by
 * parsing an XMLDb description file
 * 
 */
public class DbdXmlParser extends ImsXmlHelper {

	private Document doc = null;

	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

	/**
	 * Any configuration, parse or I/O failure is turned into a DLIException carrying the
	 * SAX_FAILED_LOAD message with the caught exception as its insert, so a parser object never
	 * exists without a document.
	 */
	public DbdXmlParser(InputStream is) throws DLIException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// enable secure processing to protect against malicious XML files
			dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			DocumentBuilder db;
			db = dbf.newDocumentBuilder();
			doc = db.parse(is);
			doc.getDocumentElement().normalize();

		} catch (ParserConfigurationException | SAXException | IOException e) {
			Object[] inserts = { e };
			DLIException de = new DLIException(
					DLIErrorMessages.getIMSBundle().getString("SAX_FAILED_LOAD", inserts));
			if (logger.isLoggable(Level.FINEST))
				logger.throwing(getClass().getName(), "DbdXmlParser(InputStream is)", de);

			throw de;
		}
	}

	public  Dbd parseDbd() throws Exception
	{
		Element dbdElement = doc.getDocumentElement();
		Dbd dbd = new Dbd();
		handleAttributeList(dbdElement, dbd, 
				Arrays.asList(new String[] {"dbdName","encoding", "timestamp", "xmlSchemaVersion"}));
		Node node = dbdElement.getFirstChild();
		// Only element children are handled; text such as indentation whitespace and comment nodes
		// are stepped over without processing.
		while (node != null) {
			if (node.getNodeType() != Node.ELEMENT_NODE) {
				node = node.getNextSibling();
				continue;
			}
			Element element = (Element) node;
			switch (element.getNodeName()) {
				case "remarks":
					break;
				case "access":
					AccessType access = new AccessType();
					access.setDbType(element.getAttribute("dbType"));
					// Only GSAM access carries nested data: the record length is taken from the
					// reclen1 attribute of a record element inside dataSet, and a non-numeric
					// value makes Integer.parseInt throw NumberFormatException out of parseDbd.
					if (access.getDbType().equals(DbTypeType.GSAM)) {
						Node accessNode = element.getFirstChild();
						while (accessNode != null) {
							if (accessNode.getNodeType() != Node.ELEMENT_NODE) {
								accessNode = accessNode.getNextSibling();
								continue;
							}
							Element accessElement = (Element) accessNode;
							switch (accessElement.getNodeName()) {
								case "dataSet":
									accessNode = accessElement.getFirstChild();
									while (accessNode != null) {
										if (accessNode.getNodeType() != Node.ELEMENT_NODE) {
											accessNode = accessNode.getNextSibling();
											continue;
										}
										accessElement = (Element) accessNode;
										switch (accessElement.getNodeName()) {
											case "record":
												access.setRecordLength(Integer.parseInt(accessElement.getAttribute("reclen1")));
												break;
										}
										accessNode = accessNode.getNextSibling();
									}
									break;
							}
							if (accessNode != null)
								accessNode = accessNode.getFirstChild();
						}
					}
					dbd.setAccess(access);
					break;
				case "segment":
					// Each segment element is converted by processSegment and the result is
					// attached to the Dbd under the segment attribute name.
					handlePreProcessedAttribute(dbdElement, dbd, "segment", processSegment(element));
					break;
				// Unknown elements are only logged at WARNING with the DBD name and skipped, so
				// parsing continues.
				default:
					if (logger.isLoggable(Level.WARNING)) {
						Object[] inserts = { "Dbd", dbd.getDbdName(), element.getNodeName() };
						logger.warning(
								DLIErrorMessages.getIMSBundle().getString("SAX_UNKNOWN_NODE", inserts));
					}
			}
			node = node.getNextSibling();
		}
		// Checked after the loop so a GSAM DBD that declares its own segments keeps them; only an
		// empty segment list gets the default.
		if (dbd.getAccess().getDbType() == DbTypeType.GSAM) {
			if (dbd.getSegment().isEmpty()) {
				// A GSAM database without segments gets a single ROOT segment
				SegmentType segmentType = new SegmentType();
				segmentType.setName("ROOT");
				dbd.addSegment(segmentType);
			}
		}
		return dbd;
	}
}
