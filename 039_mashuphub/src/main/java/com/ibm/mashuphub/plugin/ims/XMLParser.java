package com.ibm.mashuphub.plugin.ims;

import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.model.exception.HubException;

import java.io.ByteArrayInputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the correlator file uploaded for a transaction: its correlator properties (converterName,
 * socketTimeout, executionTimeout, ltermName, trancode, inboundTPIPEName, inboundCCSID, hostCCSID,
 * outboundCCSID and the version of the root element, as in the correlator model of 012_correlator),
 * the XML input message template, in which each input parameter stands as
 * "&amp;name;", and the parameters (&lt;parameter name= maxChars= value= xpath=/&gt;). Without
 * parameter elements, the template's placeholders are the parameters.
 */
public class XMLParser {

	private static final Pattern PLACEHOLDER = Pattern.compile("&([A-Za-z_][A-Za-z0-9_.-]*);");

	private String converterName = "";
	private String socketTimeout = "";
	private String executionTimeout = "";
	private String ltermName = "";
	private String trancode = "";
	private String inboundTPIPEName = "";
	private String inboundCCSID = "";
	private String hostCCSID = "";
	private String outboundCCSID = "";
	private String template = "";
	private String version = "";
	private List<String> parameterNames = new LinkedList<String>();
	private List<String> parameterMaxChars = new LinkedList<String>();
	private List<String> parameterValues = new LinkedList<String>();
	private List<String> parameterXPath = new LinkedList<String>();

	/**
	 * Reads the file; a file that is no well-formed XML, or has no trancode or no template, is
	 * rejected with the "errorInvalidCorrelator" message.
	 */
	public void parse(Resource file, ResourceBundle i18n) throws HubException {
		Document doc;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			dbf.setExpandEntityReferences(false);
			doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(file.loadResource()));
		} catch (Exception e) {
			throw new HubException(i18n.getString("errorInvalidCorrelator"), 15);
		}
		Element root = doc.getDocumentElement();
		converterName = text(root, "converterName");
		socketTimeout = text(root, "socketTimeout");
		executionTimeout = text(root, "executionTimeout");
		ltermName = text(root, "ltermName");
		trancode = text(root, "trancode");
		inboundTPIPEName = text(root, "inboundTPIPEName");
		inboundCCSID = text(root, "inboundCCSID");
		hostCCSID = text(root, "hostCCSID");
		outboundCCSID = text(root, "outboundCCSID");
		template = text(root, "template");
		version = root.hasAttribute("version") ? root.getAttribute("version") : text(root, "version");
		if (trancode.length() == 0 || template.length() == 0) {
			throw new HubException(i18n.getString("errorInvalidCorrelator"), 15);
		}

		NodeList params = root.getElementsByTagNameNS("*", "parameter");
		if (params.getLength() > 0) {
			for (int i = 0; i < params.getLength(); i++) {
				Element p = (Element) params.item(i);
				parameterNames.add(p.getAttribute("name"));
				parameterMaxChars.add(p.getAttribute("maxChars"));
				parameterValues.add(p.getAttribute("value"));
				parameterXPath.add(p.getAttribute("xpath"));
			}
		} else {
			Matcher m = PLACEHOLDER.matcher(template);
			while (m.find()) {
				if (!parameterNames.contains(m.group(1))) {
					parameterNames.add(m.group(1));
					parameterMaxChars.add("");
					parameterValues.add("");
					parameterXPath.add("");
				}
			}
		}
	}

	/** The trimmed text of the first element of that local name, "" if there is none. */
	private static String text(Element root, String localName) {
		NodeList nl = root.getElementsByTagNameNS("*", localName);
		return nl.getLength() == 0 ? "" : nl.item(0).getTextContent().trim();
	}

	public int getNumParameters() {
		return parameterNames.size();
	}

	public List<String> getParameterNames() {
		return parameterNames;
	}

	public List<String> getParameterMaxChars() {
		return parameterMaxChars;
	}

	public List<String> getParameterValues() {
		return parameterValues;
	}

	public List<String> getParameterXPath() {
		return parameterXPath;
	}

	public String getConverterName() {
		return converterName;
	}

	public String getSocketTimeout() {
		return socketTimeout;
	}

	public String getExecutionTimeout() {
		return executionTimeout;
	}

	public String getLtermName() {
		return ltermName;
	}

	public String getTrancode() {
		return trancode;
	}

	public String getInboundTPIPEName() {
		return inboundTPIPEName;
	}

	public String getInboundCCSID() {
		return inboundCCSID;
	}

	public String getHostCCSID() {
		return hostCCSID;
	}

	public String getOutboundCCSID() {
		return outboundCCSID;
	}

	public String getTemplate() {
		return template;
	}

	public String getVersion() {
		return version;
	}
}
