package com.ibm.mashuphub.plugin.sap.access;

import com.sap.conn.jco.JCoDestination;
import com.sap.conn.jco.JCoDestinationManager;
import com.sap.conn.jco.JCoException;
import com.sap.conn.jco.JCoFunction;
import com.sap.conn.jco.JCoRepository;
import com.sap.conn.jco.ext.Environment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;

/**
 * Connects through the shared destination data provider and runs functions, returning their
 * parameter lists as JDOM elements or XML text.
 */
public class SAPConnect {
	
	private static final String OUTPUT_ELEMENT = "OUTPUT";
	private static final String IMPORTS_ELEMENT = "IMPORTS";
	private static final String EXPORTS_ELEMENT = "EXPORTS";
	private static final String TABLES_ELEMENT = "TABLES";

	private JCoDestination destination;
	private JCoRepository repository;
	private SAPDestinationDataProvider provider; 
	
	public final static String SAP_DESTINATION = "SAP_DESTINATION";

	/**
	 * Constructor.
	 * Registers the destination properties with the environment manager and 
	 * gets the destination. 
	 */
	public SAPConnect(Properties properties) throws JCoException {
		provider = SAPDestinationDataProvider.getInstance();
		
		try {
			// Unregistering first lets the registration below succeed even when the provider is
			// still registered by an earlier instance. IllegalStateException from either call is
			// ignored.
			Environment.unregisterDestinationDataProvider(provider);
		}
		catch(IllegalStateException ex) { }

		try {
			Environment.registerDestinationDataProvider(provider);
		}
		catch(IllegalStateException ex) { }

		// The properties must be set before getDestination, because JCo asks the provider for the
		// properties of SAP_DESTINATION.
		provider.changePropertiesForProvider(properties);
		
		destination = JCoDestinationManager.getDestination(SAP_DESTINATION);
		repository  = destination.getRepository();
	}

	/**
	 * Factory method to SAPCall.
	 * 
	 * @param functionName
	 * @return the call	
	 */
	private SAPCall createSAPCall(String functionName) {
		return new SAPCall(this, functionName);
	}

	/**
	 * Gets the function object from the repository.
	 * 
	 * @param functionName
	 * @return function object
	 */
	public JCoFunction getFunction(String functionName) {
		// Lookup failures are rethrown unchecked, so callers such as the SAPCall constructor need
		// not declare them.
		try {
			return getRepository().getFunction(functionName);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Gets the repository.
	 * 
	 * @return the repository
	 */
	public JCoRepository getRepository() {
		return repository;
	}
	
	/**
	 * Gets the destination.
	 * @return the destination
	 */
	public JCoDestination getDestination() {
		return destination;
	}
	
	/**
	 * This method unregisters the destination data provider from the environment manager.
	 * It is invoked after executing each function.
	 * 
	 * @throws JCoException
	 */
	public void unregisterDestinationDataProvider() throws JCoException
	{
		//remove the Data Provider for this destination
		try 
		{
			Environment.unregisterDestinationDataProvider(provider);
		}
		catch(IllegalStateException ex) 
		{
		}		
	}
	
	/**
	 * Executes the function with the given import values and returns
	 * imports, exports and tables as an XML string.
	 * @param funcName
	 * @param importValues
	 * @return the result
	 * @throws JCoException
	 */
	public String getXMLOutput(String funcName, List<SimpleNameValuePair> importValues) throws JCoException {
		// Result shape: OUTPUT containing IMPORTS, EXPORTS and TABLES, in that order.
		Element outputElement = getOutput(funcName, importValues);
		XMLOutputter outputter = new XMLOutputter();
		return outputter.outputString(outputElement);
	}
	
	/**
	 * Executes the function with the given import values and returns
	 * imports, exports and tables in one element.
	 * @param funcName
	 * @param importValues
	 * @return the result xml document
	 * @throws JCoException
	 */
	private Element getOutput(String funcName, List<SimpleNameValuePair> importValues) throws JCoException {
		SAPCall sapCall = createSAPCall(funcName);
		// Pairs are applied in list order, so a later pair with the same name overwrites an
		// earlier value. An empty list sets no import values.
		Iterator<SimpleNameValuePair> i = importValues.iterator();
		while (i.hasNext()) {
			SimpleNameValuePair nvp = i.next();
			sapCall.setImportsValue(nvp.name, nvp.value);
		}
		// Exports and tables are read only after execute, because the call fills them. The imports
		// part shows the values set before the call.
		sapCall.execute();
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
	 * Executes the function with the given import values and returns its tables.
	 * @param funcName
	 * @param importValues
	 * @return the result
	 * @throws JCoException
	 */
	public Element getTables(String funcName, List<SimpleNameValuePair> importValues) throws JCoException {
		// Same steps as getOutput, but only the tables are returned.
		SAPCall sapCall = createSAPCall(funcName);
		Iterator<SimpleNameValuePair> i = importValues.iterator();
		while (i.hasNext()) {
			SimpleNameValuePair nvp = i.next();
			sapCall.setImportsValue(nvp.name, nvp.value);
		}
		sapCall.execute();
		Element data = new Element(TABLES_ELEMENT);
		sapCall.getTableXML(data);
		return data;
	}
	
	/**
	 * Executes the function with the given import values and returns its exports.
	 * @param funcName
	 * @param importValues
	 * @return the result xml document
	 * @throws JCoException
	 */
	public Element getExports(String funcName, List<SimpleNameValuePair> importValues) throws JCoException {
		// Same steps as getOutput, but only the exports are returned.
		SAPCall sapCall = createSAPCall(funcName);
		Iterator<SimpleNameValuePair> i = importValues.iterator();
		while (i.hasNext()) {
			SimpleNameValuePair nvp = i.next();
			sapCall.setImportsValue(nvp.name, nvp.value);
		}
		sapCall.execute();
		Element data = new Element(EXPORTS_ELEMENT);
		sapCall.getExportXML(data);
		return data;
	}
	
	/**
	 * Executes the function with the given import values and returns its imports.
	 * @param funcName
	 * @param importValues
	 * @return the result xml document
	 * @throws JCoException
	 */
	public Element getImports(String funcName, List<SimpleNameValuePair> importValues) throws JCoException {
		// Same steps as getOutput, but only the imports are returned.
		SAPCall sapCall = createSAPCall(funcName);
		Iterator<SimpleNameValuePair> i = importValues.iterator();
		while (i.hasNext()) {
			SimpleNameValuePair nvp = i.next();
			sapCall.setImportsValue(nvp.name, nvp.value);
		}
		sapCall.execute();
		Element data = new Element(IMPORTS_ELEMENT);
		sapCall.getImportXML(data);
		return data;
	}
	
	/**
	 * Example method
	 * @param args
	 */
	public static void main(String[] args) {

	   // The keys are the same as those defined in SAPConstants.
	   Properties connectionProperties = new Properties();
	   connectionProperties.setProperty("jco.client.ashost", "<host>");
	   connectionProperties.setProperty("jco.client.user", "<user>");
	   connectionProperties.setProperty("jco.client.passwd", "<password>");
	   connectionProperties.setProperty("jco.client.client", "<client>");
	   connectionProperties.setProperty("jco.client.sysnr", "<sysnr>");
	   connectionProperties.setProperty("jco.client.lang", "<lang>"); 

	   try
	   {
		   	 SAPConnect sapConnect = new SAPConnect(connectionProperties);

	    	 List<SimpleNameValuePair> list = new ArrayList<SimpleNameValuePair>();
	    	 XMLOutputter outputter = new XMLOutputter();
         
	    	 //prepare the import parameters
	    	 list.add(new SimpleNameValuePair("<import_param_name>", "<import_param_value>"));
         
	    	 // getOutput is private, and it is reachable here only because main is in the same
	    	 // class.
	    	 Element outputElement = sapConnect.getOutput("<BAPI_RFC_NAME>", list);
			System.out.println("Output of BAPI call = " + outputter.outputString(outputElement));
		} 
		catch (JCoException jcoEx) 
		{
			jcoEx.printStackTrace();
		}
	}

}
