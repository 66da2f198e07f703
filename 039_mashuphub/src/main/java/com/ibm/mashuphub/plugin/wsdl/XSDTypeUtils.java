/*
 * Resolves XSD type definitions by following their base-type chain, and fills XML request
 * templates whose attribute or text values start with the placeholder prefix. Templates are parsed
 * with Xerces DOM parsers that have external entities and external DTD loading turned off.
 * getVariables collects placeholder names, getOperationParameters pairs those names with supplied
 * values, and getXMLForParameters substitutes values from a name-to-value map. It then prunes
 * empty optional elements and XML Schema instance attributes and serializes the root element.
 * Every method is static, and the only shared state is the logger, the debug flag and the
 * placeholder prefix.
 */
package com.ibm.mashuphub.plugin.wsdl;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xerces.parsers.DOMParser;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.eclipse.xsd.XSDComplexTypeContent;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDTypeDefinition;
import org.jdom.Comment;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Utility methods for XSD type resolution and XML template handling.
 */
public class XSDTypeUtils {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	private static final Log log = LogFactory.getLog(XSDTypeUtils.class);
	/**
	 * Read once when the class loads, so a later change to the logger level does not update it.
	 */
	private static boolean isDebug = log.isDebugEnabled();

	// marks a value in an XML template as a variable placeholder
	public static String VARIABLE_PREFIX = ":";
	/**
	 * Determines whether the given XSD type definition is of XSD built-in type
	 *
	 * @param type XSD type definition to be checked
	 * @return true if the given type is XSD built-in type
	 */
	public static boolean isXSDBuiltInTypeDefinition(final XSDTypeDefinition type) {
		// A null type counts as not built-in, which lets the resolving loops below stop on a
		// missing base type.
		if (type == null)
			return false;

		final String ns = type.getTargetNamespace();

		// A type counts as built-in only by its target namespace, so any type in the XML Schema
		// namespace qualifies, simple or complex; for example xsd:string gives true and a type in
		// a service namespace gives false.
		return (ns != null && ns.equals("http://www.w3.org/2001/XMLSchema"));
	}

	public static Document stringToDom(final String xmlText) {
		// Stays null when the text is null or parsing fails; errors are only logged, never thrown
		// to the caller.
		Document doc = null;
		try {
			final DOMParser parser = new DOMParser();
			// These three features keep the parser from reading external entities or an external
			// DTD, so only the given string is parsed.
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.newDocumentBuilder();
			if (xmlText != null) {

				parser.parse(new InputSource(new StringReader(xmlText)));
				doc = parser.getDocument();
			}
		} catch (final Exception e) {
			log.error("Error occurred: " + e.getMessage(), e);
		}
		return doc;
	}

	/**
	 * A JDOMException is logged together with the whole input text and rethrown, but an
	 * IOException is only printed and the method then returns null.
	 */
	public static org.jdom.Document stringToJDom(final String xmlText) throws JDOMException {
		final SAXBuilder sb = new SAXBuilder();
		sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		sb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		org.jdom.Document doc = null;
		try {
			doc = sb.build(new StringReader(xmlText));
		} catch (final JDOMException e) {
			log.error("problem converting stringToJDOM " + xmlText);
			throw e;
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return doc;
	}

	/**
	 * Determines whether the given XSD type definition is the root XSD type
	 *
	 * @param type XSD type definition to be checked
	 * @return true if the given type is root XSD type
	 */
	public static boolean isRootTypeDefinition(final XSDTypeDefinition type) {
		// Null is treated as a root so that callers walking base types stop instead of looping.
		if (type == null)
			return true;

		final XSDTypeDefinition baseType = type.getBaseType();
		if (baseType == null)
			return true;

		final String typeNS = type.getTargetNamespace();

		final String baseTypeNS = baseType.getTargetNamespace();

		final String typeName = type.getName();
		final String baseTypeName = baseType.getName();

		boolean sameNS = false;
		// Null namespaces match only each other, so two types with no namespace count as the same
		// namespace; names are compared the same way below.
		if ((typeNS == null) && (baseTypeNS == null))
			sameNS = true;
		else if ((typeNS != null) && (baseTypeNS != null) && (typeNS.equals(baseTypeNS)))
			sameNS = true;

		boolean sameName = false;
		if ((typeName == null) && (baseTypeName == null))
			sameName = true;
		else if ((typeName != null) && (baseTypeName != null) && (typeName.equals(baseTypeName)))
			sameName = true;

		// A type is a root when its base type has the same namespace and name as itself, which
		// marks the top of the chain.
		return (sameNS && sameName);
	}

	/**
	 * Resolves the given XSD type definition to an XSD built-in type
	 *
	 * @param type XSD type definition to be resolved
	 * @return XSD built-in type if resolution succeeds. null otherwise.
	 */
	public static XSDTypeDefinition resolveToXSDBuiltInTypeDefinition(final XSDTypeDefinition type) {
		if (type == null)
			return null;

		// Walks up base types until one lies in the XML Schema namespace; for example B
		// restricting A restricting xsd:int returns xsd:int, while a chain that reaches a root
		// first returns null.
		XSDTypeDefinition currType = type;
		while (!isXSDBuiltInTypeDefinition(currType)) {
			if (isRootTypeDefinition(currType))
				return null;

			currType = currType.getBaseType();
		}

		return currType;
	}

	/**
	 * Gets effective XSD Complex Type Content for the given XSD Complex Type Definition
	 *
	 * @param complexType XSD Complex Type Definition
	 * @return effective XSD Complex Type Content for the given XSD Complex Type Definition
	 */
	public static XSDComplexTypeContent getXSDComplexTypeContent(final XSDComplexTypeDefinition complexType) {
		// For a non-built-in type, climbs while each type is complex and returns the first
		// non-null content, stopping at a simple base type or a root; a null argument fails both
		// checks and yields null.
		if (!isXSDBuiltInTypeDefinition(complexType)) {
			XSDTypeDefinition type = complexType;
			while (!isXSDBuiltInTypeDefinition(type)) {
				if (!(type instanceof XSDComplexTypeDefinition))
					break;

				final XSDComplexTypeDefinition complexTypeDef = (XSDComplexTypeDefinition) type;
				final XSDComplexTypeContent complexTypeContent = complexTypeDef.getContent();
				if (complexTypeContent != null)
					return complexTypeContent;

				if (isRootTypeDefinition(type))
					break;

				type = type.getBaseType();
			}
		} else {
			// A built-in complex type supplies its own content directly, without climbing.
			return complexType.getContent();
		}

		return null;
	}

	public static final String serialize(final Element e, final boolean omitXMLDeclaration) {
		try {
			// A null element gives null, while any failure during transformation gives an empty
			// string, so callers can tell the two cases apart.
			if (e == null) {
				return null;
			} else {
				final DOMSource domSource = new DOMSource(e);
				final TransformerFactory tf = TransformerFactory.newInstance();
				final Transformer serializer = tf.newTransformer();
				serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, (omitXMLDeclaration ? "yes" : "no"));
				serializer.setOutputProperty(OutputKeys.INDENT, "yes");
				serializer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
				// This output key sets an indent of two spaces for the JDK's Apache-derived
				// transformer; other transformers may ignore it.
				serializer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
				final ByteArrayOutputStream baos = new ByteArrayOutputStream();

				serializer.transform(domSource, new StreamResult(baos));
				baos.close();
				// The bytes were written as UTF-8 by the transformer, so they are decoded with the
				// same charset.
				return new String(baos.toByteArray(), "UTF-8");
			}
		} catch (final Exception ex) {

			return "";
		}
	}
	public static Document createDomDocument()
	{
		// Returns a new empty document, or null if the JAXP parser cannot be configured.
		Document doc = null;
		try {
			final DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
			final DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
			doc = dBuilder.newDocument();
		} catch (final ParserConfigurationException e) {
			return null;
		}
		return doc;
	}
	public static Document getNodeAsDocumentRoot(final Node input) {

		try {

			final DOMResult output = new DOMResult();
			// An identity transform copies the node into a fresh Document, so the copied node
			// becomes that document's root; any transform failure is printed and yields null.
			final Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.transform(new DOMSource(input), output);

			final Document resultDoc = (Document) output.getNode();
			// Merges adjacent text nodes produced by the copy.
			resultDoc.normalize();
			return resultDoc;

		} catch (final TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (final TransformerException e) {
			e.printStackTrace();
		} catch (final TransformerFactoryConfigurationError e) {
			e.printStackTrace();
		}
		return null;
	}
	public static String serializeDocumentToString(final Document doc) {
		try {
			// Uses the Xerces serializer with indentation, no XML declaration and no comments;
			// only the document element is written, so nodes outside it are dropped.
			final OutputFormat formatter = new OutputFormat(doc, "UTF-8", true);
			formatter.setOmitXMLDeclaration(true);
			formatter.setIndenting(true);
			formatter.setOmitComments(true);
			final StringWriter sw = new StringWriter();

			final XMLSerializer serial = new XMLSerializer(sw, formatter);
			serial.asDOMSerializer();
			serial.serialize(doc.getDocumentElement());
			return sw.toString();
		} catch (final java.io.IOException e) {
			e.printStackTrace();
		}
		return "";

	}





	public static void main(String args[]) throws Exception
	{
		// Manual test driver: it prints the placeholder names found in a local file and then the
		// file passed through substitution; because the map stays empty, the text comes back
		// unchanged.
		final List lst = getVariables(XSDTypeUtils.readFileAsString("C:\\temp\\test.xml"));
		final HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < lst.size()-10;i++)
		{
			final String str = (String) lst.get(i);
		}
		System.out.println(getXMLForParameters(XSDTypeUtils.readFileAsString("C:\\temp\\test.xml"),map));

	}
	public static String readFileAsString(final String filePath) throws java.io.IOException{
		// Reads with the platform default charset through FileReader, in chunks of 1024
		// characters.
		final StringBuffer fileData = new StringBuffer(1000);
		final BufferedReader reader = new BufferedReader(new FileReader(filePath));
		try {
		final char[] buf = new char[1024];
		int numRead=0;
		while((numRead=reader.read(buf)) != -1){
			final String readData = String.valueOf(buf, 0, numRead);
			fileData.append(readData);
		}
		} finally {
		// Closing in finally releases the file even when reading fails.
		reader.close();
		}
		return fileData.toString();
	}

	public static List<String> getVariables(final String xmlText){

		// Names are collected in document order and may repeat; each is printed to standard
		// output, and a parse error returns whatever was gathered, often an empty list.
		final ArrayList<String> list = new ArrayList<String>();
		try {
			final DOMParser parser = new DOMParser();
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			parser.parse(new InputSource(new StringReader(
					xmlText)));
			final Document doc = parser.getDocument();
			scanNodeForVariables(doc.getDocumentElement(), list);
			final Iterator iterator = list.iterator();
			while(iterator.hasNext())
				System.out.println(iterator.next());
		} catch (final SAXException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		return list;
	}


	public static List<OperationParameter> getOperationParameters(final String xmlText,final List<OperationParameter> params){

		final List<OperationParameter> ops = new ArrayList<OperationParameter> ();
		// Null or blank text yields an empty list without parsing.
		if (xmlText == null || xmlText.trim().equals(""))
			return ops;
		List<String> vars = XSDTypeUtils.getVariables(xmlText);
		// The TreeSet removes duplicates and sorts the names, so [zip, city, zip] becomes [city,
		// zip].
		final Set<String> hashSet = new TreeSet<String>(vars);
		vars = new ArrayList<String>(hashSet);
		final Iterator<String> iter = vars.iterator();
		while (iter.hasNext())
		{
			final String name = iter.next();
			OperationParameter op = null;
			int idx = -1;
			if (params != null)
			{
				final Iterator<OperationParameter> iter1 = params.iterator();
				// The loop does not break, so when several supplied parameters share a name the
				// last one wins; its name and value are copied into a new parameter.
				while(iter1.hasNext())
				{
					final OperationParameter p = iter1.next();
					if (p != null && p.getName() != null && p.getName().equals(name))
						op = new OperationParameter(p.getName(),p.getValue());
				}
				// Placeholder names with no supplied parameter get an empty value, and supplied
				// parameters not named in the template are left out.
				if (op == null)
					op = new OperationParameter(name,"");
			}
			else
			{
				op = new OperationParameter(name,"");

			}
			ops.add(op);

		}

		return ops;
	}

	public static void scanNodeForVariables(final Node root,final ArrayList<String> list) {
		// The root must be an element, since other DOM node types return no attribute map; a value
		// such as ":zip" is recorded as "zip", because the one-character prefix is cut off.
		final NamedNodeMap nodemap = root.getAttributes();
		//go thru attributes
		for (int i = 0; i < nodemap.getLength(); i++) {
			final Node attr = nodemap.item(i);
			if (attr != null
					&& attr.getNodeType() == Node.ATTRIBUTE_NODE
					&& attr.getNodeValue() != null
					&& attr.getNodeValue().startsWith(XSDTypeUtils.VARIABLE_PREFIX)) {

				list.add(attr.getNodeValue().substring(1));
			}
		}
		final NodeList nodeList = root.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			final Node node = nodeList.item(i);
			// Recursion happens only for nodes with children, and it scans that child's own
			// attributes as its root.
			if (node.hasChildNodes()) {
				XSDTypeUtils.scanNodeForVariables(node,list);
			}
			// Only a text node whose value begins exactly with the prefix counts, so leading
			// whitespace before the prefix hides a placeholder.
			if (node.getNodeType() == Node.TEXT_NODE
					&& node.getNodeValue() != null
					&& node.getNodeValue().startsWith(XSDTypeUtils.VARIABLE_PREFIX)) {
				list.add(node.getNodeValue().substring(1));

			}
			//go thru attributes if any
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				final NamedNodeMap nodemap1 = node.getAttributes();
				for (int j = 0; j < nodemap1.getLength(); j++) {
					final Node attr = nodemap1.item(j);
					if (attr != null && attr.getNodeType() == Node.ATTRIBUTE_NODE
							&& attr.getNodeValue() != null
							&& attr.getNodeValue().startsWith(XSDTypeUtils.VARIABLE_PREFIX)
							&& !list.contains(attr.getNodeValue().substring(1).trim())) {

						list.add(attr.getNodeValue().substring(1));
					}
				}
			}
		}
	}


	public static String getXMLForParameters (final String xmlText, final Map<String, String> paramMap) {
		// A null or empty map returns the text unchanged, skipping both substitution and pruning.
		if (paramMap == null || paramMap.size() == 0)
			return xmlText;

		try {
			final DOMParser parser = new DOMParser();
			parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

			parser.parse(new InputSource(new StringReader(
					xmlText)));
			final Document doc = parser.getDocument();
			// Values are plugged in before pruning, so the pruning step sees the final text of
			// each element.
			XSDTypeUtils.plugValuesforVariables(doc.getDocumentElement(), paramMap);
			XSDTypeUtils.removeOptionalNodes(doc.getDocumentElement());
			return XSDTypeUtils.serialize(doc.getDocumentElement(),true);
		} catch (final SAXException e) {
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		// Reached only when parsing fails, in which case null is returned.
		return null;
	}

	public static Map<String, String> getXMLForParameters (final List<OperationParameter> parameters) {
		final Map<String, String>  paramMap = new HashMap<String, String> ();

		// A null list gives an empty map; when two parameters share a name, the later one
		// overwrites the earlier.
		if (parameters != null)
		{
			final Iterator<OperationParameter> iter = parameters.iterator();
			while(iter.hasNext())
			{
				final OperationParameter op = iter.next();
				paramMap.put(op.getName(),op.getValue());
			}
		}

		return paramMap;
	}

	public static String removeCommentNodes(final String xmlString) throws JDOMException {
		// Only comments under the root element are stripped, so comments at document level outside
		// the root survive; the result is pretty-printed by JDOM.
		final org.jdom.Document document = stringToJDom(xmlString);
		removeCommentNodes(document.getRootElement());
		final XMLOutputter output = new XMLOutputter();
		output.setFormat(Format.getPrettyFormat());
		return output.outputString(document);
	}

	/**
	 * Removes all comment nodes from the given element.
	 *
	 * @param element
	 *            Element.
	 */
	protected static void removeCommentNodes(final org.jdom.Element element) {
		// JDOM returns the element's live content list, so removals below change this list
		// directly.
		final List content = element.getContent();

		for (int i = 0; i < content.size(); i++) {
			final Object next = content.get(i);
			if ((next != null) && (next instanceof Comment)) {
				element.removeContent(i);
				// After a removal the next item moves into index i, so i is stepped back to
				// examine it.
				i--;
			} else if (next instanceof org.jdom.Element) {
				removeCommentNodes((org.jdom.Element) next);
			}
		}
	}

	public static void removeOptionalNodes(final Node root)
	{

		// Depth-first: children are pruned before their own text is examined, and each step edits
		// the live child list.
		final NodeList nodeList = root.getChildNodes();
		for (int i = 0; i < nodeList.getLength(); i++) {
			final Node node = nodeList.item(i);
			if (node.hasChildNodes())
			{
				XSDTypeUtils.removeOptionalNodes(node);
			}
			if (node.getNodeType() == Node.TEXT_NODE
					&& node.getNodeValue() != null)

			{
				if (node.getNodeValue().trim().length() == 0)
				{
					//look for a comment node as the parent's first child
					final Node cnode = node.getParentNode().getFirstChild();
					if (cnode.getNodeType() == Node.COMMENT_NODE)
					{
						final org.w3c.dom.Comment comment = (org.w3c.dom.Comment) cnode;
						final long min = getMinMaxValue(comment.getData(),true);
						// A min of 0 marks the element optional; for example a first comment
						// "min=0,max=1" removes an element holding only whitespace, while
						// "min=1,max=1" keeps it.
						if (min == 0)
						{
							final Node e = node.getParentNode();
							// An element that has no parent is left in place.
							if (e.getParentNode() != null)
								e.getParentNode().removeChild(e);
						}
					}
				}
				if (node.getNodeValue().trim().length() > 0)
				{
					final Node parent = node.getParentNode();
					// Text with content means the element has a value, so XML Schema instance
					// markers on it no longer apply.
					final NamedNodeMap nodemap = parent.getAttributes();
					for (int j = 0; j < nodemap.getLength(); j++) {
						final Node attr = nodemap.item(j);
						// Removes instance-namespace attributes whose value is "true", such as a
						// nil marker.
						if (XSDSchemaParser.SCHEMA_INSTANCE_NS_URI.equalsIgnoreCase(attr.getNamespaceURI()) && attr.getNodeValue().equalsIgnoreCase("true"))
						{
							parent.getAttributes().removeNamedItem(attr.getNodeName());;
						}
					}
					for (int j = 0; j < nodemap.getLength(); j++) {
						final Node attr = nodemap.item(j);
						// Removes any attribute whose value is the instance namespace URI, which
						// drops the namespace declaration once its markers are gone.
						if (attr.getNodeValue().equalsIgnoreCase(XSDSchemaParser.SCHEMA_INSTANCE_NS_URI))
						{

							parent.getAttributes().removeNamedItem(attr.getNodeName());;
						}

					}


				}
				else if (node.getNodeValue().trim().length() == 0)
				{
					// Whitespace-only text, such as indentation, is deleted from the output.
					node.getParentNode().removeChild(node);
				}
			}
			// The node list is live, so a removed node shifts the next sibling into this index.
			if (node.getParentNode() != root)
				i--;

		}
	}
	public static void plugValuesforVariables(final Node root,final Map<String, String> paramMap) {
		// The root must be an element; a placeholder like ":city" with the map entry city to Paris
		// becomes "Paris", and a name missing from the map is looked up as null.
		final NamedNodeMap nodemap = root.getAttributes();
		//go thru attributes
		for (int i = 0; i < nodemap.getLength(); i++) {
			final Node attr = nodemap.item(i);
			if (attr.getNodeValue().startsWith(XSDTypeUtils.VARIABLE_PREFIX))
				attr.setNodeValue(paramMap.get(attr.getNodeValue().substring(1)));
		}
		final NodeList nodeList = root.getChildNodes();

		for (int i = 0; i < nodeList.getLength(); i++) {
			final Node node = nodeList.item(i);
			if (node.hasChildNodes())
			{
				// The recursive call already replaces that child's own attributes, so the
				// attribute pass in the element branch below mainly matters for childless
				// elements.
				XSDTypeUtils.plugValuesforVariables(node,paramMap);
			}
			if ((node.getNodeType() == Node.TEXT_NODE)
					&& (node.getNodeValue() != null)
					&& (node.getNodeValue().startsWith(XSDTypeUtils.VARIABLE_PREFIX))) {
				// The whole text value is replaced, so a placeholder must fill the entire text
				// node rather than being embedded in other text.
				node.setNodeValue(paramMap.get(node.getNodeValue().substring(1)));
			}
			else if (node.getNodeType() == Node.ELEMENT_NODE) {
				final NamedNodeMap nodemap1 = node.getAttributes();
				for (int j = 0; j < nodemap1.getLength(); j++) {
					final Node attr = nodemap1.item(j);
					if (attr != null && attr.getNodeType() == Node.ATTRIBUTE_NODE
							&& attr.getNodeValue() != null
							&& attr.getNodeValue().startsWith(XSDTypeUtils.VARIABLE_PREFIX)) {

						attr.setNodeValue(paramMap.get(attr
								.getNodeValue().substring(1)));
					}
				}
			}

		}
	}

	// reads the value of the first (min) or second (max) "key=value" pair of comma-separated data
	private static long getMinMaxValue(final String data, final boolean min)
	{
		// Missing annotation data counts as a min of 0, which lets the caller treat the element as
		// optional.
		if (data == null)
			return 0;
		String[] tokens = data.split(",");
		final int find = (min)?0:1;
		// Index 0 of the comma split is the min pair and index 1 the max pair, so "min=0,max=5"
		// gives 0 for min and 5 for max. A max lookup needs at least two comma-separated pairs.
		tokens = tokens[find].split("=");
		// A pair without "=" is not a min/max annotation, so the XSD default of 1 applies.
		if (tokens.length < 2)
			return 1;
		try
		{
			// The part after "=" is parsed as a long, so "max=7" gives 7 and " min=0" still gives
			// 0, since the space sits in the key.
			return Long.parseLong(tokens[1]);
		}
		catch(final NumberFormatException e)
		{
			// A non-numeric value falls back to the widest bound: 0 for min and Long.MAX_VALUE for
			// max, as with "max=unbounded".
			if (min)
				return 0;
			else
				return Long.MAX_VALUE;
		}

	}

}
