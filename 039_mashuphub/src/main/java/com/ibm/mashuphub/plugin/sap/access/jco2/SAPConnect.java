/*
 * Opens one JCo client and builds a repository on it, which SAPCall uses for function templates
 * and for the client it executes on. Each public get* method creates a fresh SAPCall, applies the
 * name/value pairs as imports in list order, and executes the function. It then returns the chosen
 * parameter lists as JDOM elements. Each method runs the function anew, and getXMLOutput
 * serializes the combined OUTPUT tree.
 */
package com.ibm.mashuphub.plugin.sap.access.jco2;

import com.sap.mw.jco.IFunctionTemplate;
import com.sap.mw.jco.IRepository;
import com.sap.mw.jco.JCO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

public class SAPConnect {

	
	private static final String OUTPUT_ELEMENT = "OUTPUT";
	private static final String IMPORTS_ELEMENT = "IMPORTS";
	private static final String EXPORTS_ELEMENT = "EXPORTS";
	private static final String TABLES_ELEMENT = "TABLES";
	
	/**
	 * Created once in the constructor; getClient hands this same client to every call.
	 */
	private JCO .Client mConnection;
	private final IRepository repository;

	/**
	 * The client is connected first, and the repository is then created on that connected client.
	 */
	public SAPConnect(Properties properties) {
		mConnection = JCO .createClient(properties);
		mConnection.connect();
		repository = JCO .createRepository("myRepository", mConnection);
	}
	
	private SAPCall createSAPCall(String functionName) {
		return new SAPCall(this, functionName);
	}
	
	public JCO .Client getClient() {
		return mConnection;
	}
	
	/**
	 * Any exception from the repository lookup is wrapped in a RuntimeException, so callers
	 * declare no checked exceptions.
	 */
	public IFunctionTemplate getFunctionTemplate(String functionName) {
		try {
			return getRepository().getFunctionTemplate(functionName);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public IRepository getRepository() {
		return repository;
	}
	
	public void releaseClient(JCO .Client client) {
		JCO .releaseClient(client);
	}

	/**
	 * The result is shaped like
	 * <OUTPUT><IMPORTS>…</IMPORTS><EXPORTS>…</EXPORTS><TABLES>…</TABLES></OUTPUT>.
	 */
	public String getXMLOutput(String funcName, List<SimpleNameValuePair> importValues) {
		Element outputElement = getOutput(funcName, importValues);
		XMLOutputter outputter = new XMLOutputter();
		return outputter.outputString(outputElement);
		
	}

	private Element getOutput(String funcName, List<SimpleNameValuePair> importValues) {
		SAPCall sapCall = this.createSAPCall(funcName);
		// Pairs are applied in list order, so a later pair naming the same field sets that field
		// again and its value replaces the earlier one.
		Iterator<SimpleNameValuePair> i = importValues.iterator();
		while (i.hasNext()) {
			SimpleNameValuePair nvp = (SimpleNameValuePair)i.next();
			sapCall.setImportsValue(nvp.name, nvp.value);
		}
		sapCall.execute();
		
		// Sections are added in the order IMPORTS, EXPORTS, TABLES, and all are read after
		// execute.
		Element data = new Element(OUTPUT_ELEMENT);
		Element imports = new Element(IMPORTS_ELEMENT);
		data.addContent(imports);
		sapCall.getImportXML(imports);
		Element exports = new Element(EXPORTS_ELEMENT);
		data.addContent(exports);
		sapCall.getExportXML(exports);
		Element table = new Element(TABLES_ELEMENT);
		data.addContent(table);
		sapCall.getTableXML(table);
		return data;
	}
	
	/**
	 * Same setup as getOutput, but only the TABLES element is built.
	 */
	public Element getTables(String funcName, List<SimpleNameValuePair> importValues) {
		SAPCall sapCall = this.createSAPCall(funcName);
		Iterator<SimpleNameValuePair> i = importValues.iterator();
		while (i.hasNext()) {
			SimpleNameValuePair nvp = (SimpleNameValuePair)i.next();
			sapCall.setImportsValue(nvp.name, nvp.value);
		}
		sapCall.execute();
		
		Element data = new Element(TABLES_ELEMENT);
		sapCall.getTableXML(data);
		return data;
	}
	
	/**
	 * Returns only the EXPORTS element after a full call.
	 */
	public Element getExports(String funcName, List<SimpleNameValuePair> importValues) {
		SAPCall sapCall = this.createSAPCall(funcName);
		Iterator<SimpleNameValuePair> i = importValues.iterator();
		while (i.hasNext()) {
			SimpleNameValuePair nvp = (SimpleNameValuePair)i.next();
			sapCall.setImportsValue(nvp.name, nvp.value);
		}
		sapCall.execute();

		Element data = new Element(EXPORTS_ELEMENT);
		sapCall.getExportXML(data);
		return data;
	}
	
	/**
	 * Returns only the IMPORTS element, which is read back after execution.
	 */
	public Element getImports(String funcName, List<SimpleNameValuePair> importValues) {
		SAPCall sapCall = this.createSAPCall(funcName);
		Iterator<SimpleNameValuePair> i = importValues.iterator();
		while (i.hasNext()) {
			SimpleNameValuePair nvp = (SimpleNameValuePair)i.next();
			sapCall.setImportsValue(nvp.name, nvp.value);
		}
		sapCall.execute();

		Element data = new Element(IMPORTS_ELEMENT);
		sapCall.getImportXML(data);
		return data;
	}

	/**
	 * Sets the JCo client connection properties, runs one function with one import pair through
	 * getOutput, and prints the serialized tree.
	 */
	public static void main(String[] args) {

		Properties connectionProperties = new Properties();

		connectionProperties.setProperty("jco.client.ashost", "<host>");
		connectionProperties.setProperty("jco.client.user", "<user>");
		connectionProperties.setProperty("jco.client.passwd", "<password>");
		connectionProperties.setProperty("jco.client.client", "<client>");
		connectionProperties.setProperty("jco.client.sysnr", "<sysnr>");
		connectionProperties.setProperty("jco.client.lang", "<lang>");

		SAPConnect sapConnect = new SAPConnect(connectionProperties);

		List<SimpleNameValuePair> list = new ArrayList<SimpleNameValuePair>();
		XMLOutputter outputter = new XMLOutputter();
		list.add(new SimpleNameValuePair("<import_param_name>", "<import_param_value>"));
		Element outputElement = sapConnect.getOutput("<BAPI_RFC_NAME>", list);
		System.out.println("Output of BAPI call = " + outputter.outputString(outputElement));

	}

}
