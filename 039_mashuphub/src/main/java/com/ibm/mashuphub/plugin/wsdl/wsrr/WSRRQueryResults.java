/*
 * Runs a filtered query against the WSRR connection, turns each resource in the XML response into
 * a map of display strings, and stores the raw bytes, the parsed list and a JSON classification on
 * the shadowed entry for the object id. newQuery builds an instance, calls fetchResults and then
 * persist. getResultFromObjectId rebuilds an instance only from what persist stored, without
 * sending a query. fetchResults must run before parseResults, because parsing reads the bytes it
 * stored. processNode adds every class URI it meets to the shared classification object, which
 * parseResults clears first and then turns into JSON.
 */
package com.ibm.mashuphub.plugin.wsdl.wsrr;

import com.ibm.json.java.JSONArray;
import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.IEditorContext;
import com.ibm.mashuphub.core.model.IResource;
import com.ibm.mashuphub.core.model.impl.EntryImpl;
import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.plugin.wsdl.wsrr.ontology.OntologyClass;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.xpath.XPathFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.xpath.XPath;

/**
 * class is used for managing query URL, query results, parsing results, caching
 * results and getting results.
 */
public class WSRRQueryResults {
	
	static final String copyright(){
		 return "\n\nLicensed Materials - Property of Example Holdings\n" +
        "Package: com.ibm.mashuphub\n" +
        "(C) Copyright Example Holdings 2007,2008. All Rights Reserved.\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Holdings.\n\n";
	}
    
	static final Log log=LogFactory.getLog(WSRRQueryResults.class);
	
    /**
     * Read once when the class loads, so the debug output in fetchResults does not follow later
     * changes to the log level.
     */
    private static boolean isDebug = log.isDebugEnabled();
    /**
     * the WSRR connection
     */
    private WSRRConnection connection;
    /**
     * Every attribute and resource that persist, delete and isResultsFetched work with lives on
     * this entry.
     */
    private EntryImpl entry;
    private String wsrrQuery;
    /**
     * Raw XML of the last property query; parseResults reads it and persist stores it as the
     * wsrrSearchResult resource.
     */
    private byte[] wsrrQueryResult;
    private String queryURL;

    private WSRRClassificationSystem classification;

    /**
     * One map per resource that is not hidden, sorted by "name". It stays null until parsed or
     * loaded, and getResultSize reports that as -1.
     */
    private List<Map<String, String>> parsedResults;
    private JSONArray jsonClassification;

    private WSRRQueryWizard queryWizard;
    /**
     * Keyed by class URI for the life of this instance, so processNode asks the server for each
     * class only once.
     */
    private Map<String,OntologyClass> cache_class = new HashMap<String,OntologyClass>();
    
    /**
     * create new query, execute it, parse the results and persist them
     * 
     * @param objectId
     * @param queryWizard
     * @param requestContext 
     * @return the new query results
     * @throws HubException
     */
    public static WSRRQueryResults newQuery(String objectId, WSRRQueryWizard queryWizard, IEditorContext requestContext) throws MalformedURLException, HubException {
        // A null or empty wizard query falls back to the plain WSDL document query with no
        // filters.
        String query = queryWizard.getQuery();
        if (query == null || query.length() < 1) {
            query = "/WSRR/WSDLDocument";
        }
        WSRRQueryResults results = new WSRRQueryResults(WSRRConnection.getWSRRConnection(objectId),
                objectId, query, null, null);
        results.setQueryWizard(queryWizard);
        
        // Add request context to the connection object.
        results.connection.setRequestContext(requestContext);
        // persist writes what fetchResults just produced, so the two must run in this order.
        results.fetchResults();
        results.persist();

        return results;
    }

    /**
     * get query results from file objectId properties
     * 
     * @param objectId
     * @return WSRRQueryResults
     * @throws HubException
     */
    public static WSRRQueryResults getResultFromObjectId(String objectId) throws HubException {
        try {
            EntryImpl obj = (EntryImpl) PluginHelper.getShadowedEntryById(objectId);
            String query = obj.getAttribute("wsrrQuery");
            IResource resource = obj.getResource("wsrrParsedResult");
            // getJavaResource returns null both when the resource is absent and when it can't be
            // read. Checking the resource separately turns the second case into an error, while a
            // query that was never stored just leaves parsedResults null.
            List<Map<String, String>> parsedResults = (List<Map<String, String>>) getJavaResource(
                    "wsrrParsedResult", obj);
            if (resource != null && parsedResults == null)
                throw new HubException("Unable to read stored parsed results");
            JSONArray jsonClassification = (JSONArray) getJavaResource("wsrrJSONClassification",obj);

            WSRRQueryResults results = new WSRRQueryResults(WSRRConnection.getWSRRConnection(objectId),
                    objectId, query, parsedResults, jsonClassification);
            // Any Throwable raised in this block is logged and rethrown as a HubException that
            // keeps only the message.
            results.setWsrrQueryResult(obj.getResource("wsrrSearchResult").getBytes());

            return results;
        }
        catch (Throwable e) {
            log.error("Exception occurred: " + e.getMessage(), e);
            throw new HubException(e.getMessage());
        }
    }

    /**
     * constructor of empty WSRRQueryResults
     * 
     * @param connection
     * @param objectId
     * @param wsrrQuery
     * @param parsedResults
     * @param jsonClassification
     */
    private WSRRQueryResults(WSRRConnection connection, String objectId, String wsrrQuery,
            List<Map<String, String>> parsedResults, JSONArray jsonClassification) {
        this.connection = connection;
        this.wsrrQuery = wsrrQuery;
        entry = (EntryImpl) PluginHelper.getShadowedEntryById(objectId);

        // The query goes into this URL unencoded, unlike the encoded query that fetchResults
        // sends.
        queryURL =
                this.connection.getWsrrURL()
                        + "/WSRR/6.1/Metadata/XML/GraphQuery?query=" + wsrrQuery;
        // The classification system wraps a client on the same connection, and processNode uses
        // that client to resolve class URIs into names.
        classification = new WSRRClassificationSystem(new WSRRWSClient(connection, null));
        this.parsedResults = parsedResults;
        this.jsonClassification = jsonClassification;
        // newQuery sets the wizard after construction. Instances from getResultFromObjectId keep
        // null, which a later parseResults passes on to getJSONClassificationSystem.
        queryWizard = null;
    }

    /**
     * change the query:
     * set query, set query URL, run query, parse URL and store results in the file
     * 
     * @param wsrrQuery
     * @throws HubException
     */
    public void setWsrrQuery(String wsrrQuery) throws HubException {
        // Changing the query fetches again and replaces everything stored for the entry.
        this.wsrrQuery = wsrrQuery;

        queryURL =
                connection.getWsrrURL()
                        + "/WSRR/6.1/Metadata/XML/GraphQuery?query=" + wsrrQuery;
        
        fetchResults();
        persist();
    }

    private void setWsrrQueryResult(byte[] wsrrQueryResult) {
        this.wsrrQueryResult = wsrrQueryResult;
    }

    public WSRRClassificationSystem getClassification() {
        return classification;
    }

    /**
     * runs the property query against WSRR, stores the xml result
     * then calls parseResults()
     * @return true when the results were fetched and parsed
     */
    public boolean fetchResults() throws HubException {
    	try {	    	
	    	// Uses the platform default charset. For example
	    	// "/WSRR/WSDLDocument[matches(@name,'a')]" becomes
	    	// "%2FWSRR%2FWSDLDocument%5Bmatches%28%40name%2C%27a%27%29%5D".
	    	String encoded = URLEncoder.encode(wsrrQuery);
	    	if (isDebug)
	    		log.debug(">>>WSRR QUERY: " + wsrrQuery);
	    	// Asks for eight properties, p1 to p8; processNode relies on hideFromMashupCenter and
	    	// classificationURIs being among them. The root element is turned back into bytes so
	    	// it can be parsed again and stored.
	    	wsrrQueryResult = WSRRUtils.getBytes(
	            connection.getXMLResponse("/WSRR/6.1/Metadata/XML/PropertyQuery?p1=hideFromMashupCenter" +
	                "&p2=description&p3=version&p4=bsrURI&p5=owner&p6=lastModified" +
	                "&p7=classificationURIs&p8=name&query=" + encoded, false).getRootElement());
	        // Replaces parsedResults and jsonClassification with data from this response.
	        parseResults();
	        return true;
    	}
    	catch(Throwable e){
    		log.error("Exception occurred: "+e.getMessage(), e);
    		throw new HubException(e.getMessage());
    	}
    }

    /**
     * persists the query, xml query results as byte[], parsed
     * results and the classification
     * 
     */
    public void persist() {
        ObjectOutputStream os = null;
        try {
            // Removes the stored query, results and classification before they are written again
            // from the current fields.
            delete();

            entry.addAttribute("wsrrQuery", wsrrQuery);
            // Connection string, "||" and the query. isResultsFetched builds the same key to tell
            // whether the stored results match a query.
            entry.addAttribute("wsrrQueryCompare", connection.toString() + "||" + wsrrQuery);
            IResource queryResultResource = entry.createResource();
            queryResultResource.setFilename("wsrrSearchResult");
            queryResultResource.setMimetype("text/xml");
            queryResultResource.setBytes(wsrrQueryResult);
            entry.addResource(queryResultResource);

            // Null parsed results or classification are not written, so after the delete above
            // they are absent rather than left over from before.
            if (parsedResults != null)
                setJavaResource("wsrrParsedResult", "application/java", entry, parsedResults);
            if (jsonClassification != null)
                setJavaResource("wsrrJSONClassification", "application/java", entry, jsonClassification);
        }
        catch (CoreException e) {
            log.error("Core Exception:", e);
            // CoreException is wrapped in an unchecked exception, so callers of persist need no
            // throws clause.
            throw new RuntimeException(e.getMessage(), e);
        }
        finally {
            try {
                if (os != null)
                    os.close();
            }
            catch (IOException e) {}
        }
    }

    /** delete wsrr query results from file */
    public void delete() {
        // All five removals share one try, so a CoreException stops the rest and is only logged.
        try {
            entry.deleteResource("wsrrSearchResult");
            entry.deleteResource("wsrrParsedResult");
            entry.deleteResource("wsrrJSONClassification");
            entry.deleteAttribute("wsrrQuery");
            entry.deleteAttribute("wsrrQueryCompare");
        }
        catch (CoreException e) {
            log.error("CoreException:", e);
        }
    }

    /** gets the details of the WSDL corresponding to the given bsrURI */
    public Map<String, String> getWSDLDetails(String bsrURI) throws HubException {
    	try {
	        return getMapEntryByBaseURI(bsrURI);
    	}
    	catch(Throwable e){
    		log.error("Exception occurred: "+e.getMessage(), e);
    		throw new HubException(e.getMessage());
    	}
    }
    
    protected Map<String, String> getMapEntryByBaseURI(String bsrURI){
        // Linear scan; the first map whose bsrURI matches wins, and null means no match.
        for (int i = 0; i < parsedResults.size(); i++) {
            Map<String, String> map = parsedResults.get(i);

            if (bsrURI.equals(map.get("bsrURI"))) {
                return map;
            }
        }
        return null;
    
    }

    /**
     * gets query results with offset and page size from parsedResults,
     * throws HubException on failure
     */
    public List<Map<String, String>> getResult(int offset, int count) throws HubException {
    	try {
	        // The end is clamped to the size. For example, with 25 results, offset 20 and count 10
	        // this gives subList(20, 25). The returned view is backed by parsedResults, and an
	        // offset past the size is rethrown as HubException.
	        int end = Math.min(offset + count, parsedResults.size() );
	        return parsedResults.subList(offset, end);
    	}
    	catch(Throwable e){
    		log.error("Exception occurred: "+e.getMessage(), e);
    		throw new HubException(e.getMessage());
    	}
    }

    public int getResultSize() {
        if (parsedResults != null) {
            return parsedResults.size();
        }

        // -1 means no results are loaded, which is different from a query with zero matches.
        return -1;
    }

    /**
     * iterates Node nodes and return HashMap<String, String>,
     * or null if the resource is hidden from Mashup Center
     */
    @SuppressWarnings("unchecked")
    public HashMap<String, String> processNode(Element node) throws HubException {
    	try {
	        HashMap<String, String> tuple = new HashMap<String, String>();
		        XPathFactory.newInstance();
		        // The relative path selects the property elements under the properties child of
		        // the given resource element.
		        XPath xpath = XPath.newInstance("properties/property");
		        String classURIsValue = "";
    		
		        List nodelist = xpath.selectNodes(node);
		        for (int i = 0; i < nodelist.size(); i++) {
		            Element e = (Element) nodelist.get(i);
		            String name  = e.getAttributeValue("name");
		            String value = e.getAttributeValue("value");
		            
		            // A trimmed, case-insensitive "true" drops the whole resource, even if other
		            // properties were already collected.
		            if(name.trim().equals("hideFromMashupCenter")) {
		                if (value.trim().equalsIgnoreCase("true")){
		                	return null;
		                }
		            }
		            else if (name.startsWith("xmlns") || name.equalsIgnoreCase("xsdTargetNamespaces")) {
		                continue;
		            }
		            else {
		                if(name.trim().equalsIgnoreCase("contentSize")) {
		                    // Bytes become kilobytes with at most two decimals in the default
		                    // locale. For example 2560 gives "2.5 KB", and 1536000 gives "1,500
		                    // KB" where grouping is used.
		                    Double size = Double.parseDouble(value.trim())/1024;
		                    NumberFormat nf = NumberFormat.getNumberInstance();
		                    nf.setMaximumFractionDigits(2);
		                    value = nf.format(size) + " KB";
		                }

		                // if "classificationURIs" found, keep the space separated
		                // URIs and process them later
		                if (name.trim().equalsIgnoreCase("classificationURIs")) {
		                	// Class URIs are held back rather than stored as-is; they are resolved
		                	// to names after the loop.
		                	if (value != null && value.trim().length()>0)
		                		classURIsValue = value.trim();
		                }
		                else{
		                    // Format date values
		                    if (name.trim().equalsIgnoreCase("lastModified") || name.trim().equalsIgnoreCase("creationTimestamp")) {
		                        // The value is read as epoch milliseconds and shown with a FULL
		                        // date and a MEDIUM time in the platform locale.
		                        Date date = new Timestamp(Long.parseLong(value));
		                        DateFormat formatter = DateFormat.getDateTimeInstance(
		                        	    DateFormat.FULL, DateFormat.MEDIUM, PlatformObjects.getLocale());
		                        value = formatter.format(date);
		                    }
		                    tuple.put(name, value);
		                }
		            }
		        }
		        
		        if (classURIsValue != null && classURIsValue.trim().length() >0) {
		        	// class names are cached by class URI
		            String[] classURIArray = classURIsValue.trim().split(" ");
		            
		            StringBuilder sb = new StringBuilder();
		            for (int j = 0; j < classURIArray.length; j++) {
		            	OntologyClass ontClass = null;
		            	// A cache hit skips the remote lookup; a miss fetches the class and stores
		            	// it for later resources.
		            	if (cache_class.containsKey(classURIArray[j])){
		            		ontClass = cache_class.get(classURIArray[j]);
		            	}else{
		            		ontClass = classification.getWsClient().getClass(classURIArray[j]);
		            		cache_class.put(classURIArray[j], ontClass);
		            	}
		            	
		            	// Names are joined with ", ", so classes named Finance and Retail give
		            	// "Finance, Retail".
		            	if (j!=0)
		            		sb.append(", ");	            		
		            	sb.append(ontClass.getName());                
		            }
		            tuple.put("Classifications", sb.toString());
		            
		            // add the classifications to the classification system
		            classification.addClassURIList(Arrays.asList(classURIArray));
		        }
    
		        return tuple;
    	}
    	catch(Exception e){
    		log.error("Exception occurred: "+e.getMessage(), e);
    		throw new HubException(e.getMessage());
    	}
    	    
    }

    /**
     * compares the query with the last query stored in the WSRR file, return boolean
     * @param objectId
     * @param query
     */
    public static boolean isResultsFetched(String objectId, String query) throws MalformedURLException {
        // A blank query never counts as already fetched.
        if (query == null || query.trim().length() == 0) {
            return false;
        }

        EntryImpl entry = (EntryImpl) PluginHelper.getShadowedEntryById(objectId);
        String dbQ = entry.getAttribute("wsrrQueryCompare");
        // Built the same way persist builds wsrrQueryCompare, but from the trimmed query.
        String fromUI = WSRRConnection.getWSRRConnection(objectId).toString() + "||" + query.trim();
        
        if (dbQ != null && dbQ.length() > 0) {
            if (dbQ.trim().equals(fromUI.trim())) {
                return true;
            }
        }
        return false;
    }

    public WSRRConnection getConnection() {
        return connection;
    }

    protected void parseResults() throws HubException {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        
        // clear the classification system before processing
        classification.clearAll();
        
        try {
            // Parses with the named Xerces SAX parser class.
            SAXBuilder saxBuilder = new SAXBuilder("org.apache.xerces.parsers.SAXParser");
            Document jdomDocument = saxBuilder.build(new ByteArrayInputStream(wsrrQueryResult));

    		// Get all resources; hidden ones are skipped by processNode
    		XPath xpath = XPath.newInstance("/resources/resource");
    		@SuppressWarnings("unchecked")
    		List nodelist = xpath.selectNodes(jdomDocument.getRootElement());
    		
            
            // processNode returns null for hidden resources, and those are left out of the list.
            for (int i = 0; i < nodelist.size(); i++) {
            	HashMap<String, String> tuple = processNode((Element) nodelist.get(i));
            	if (tuple != null) {
            		list.add(tuple);
            	}
            }

            // once all nodes are parsed, construct the JSON for the classification using the queryWizard
            jsonClassification = classification.getJSONClassificationSystem(queryWizard);
            
            // Sorts by "name" with String.compareTo, which is case-sensitive, so "Zeta" comes
            // before "alpha".
            Collections.sort(list, new Comparator() {
				public int compare(Object o1, Object o2) {
					String value1 = (String) ((Map) o1).get("name");
					String value2 = (String) ((Map) o2).get("name");
					return value1.compareTo(value2);
				}
			});

            // Assigned only once everything has succeeded, so an exception leaves the previous
            // list in place, although the classification has already been cleared.
            parsedResults = list;            
        }
        catch(Throwable e){
        	log.error("Exception occurred: "+e.getMessage(), e);
        	throw new HubException(e.getMessage());
        }
    }

    public void postProcessImportRelations(String bsrURI) throws HubException {
    	try {    	
	        // Collects every import reference of the document and removes the document itself.
	        Set<String> refs = WSRRUtils.getAllImportReferences(connection, bsrURI);
	        refs.remove(bsrURI);
	        List<String> imports = new ArrayList<String>();
	        for (String base : refs) {
	    		// Unlike the other calls here, this one passes a full URL built from getWsrrURL,
	    		// with the flag set to true.
	    		String urlString = connection.getWsrrURL() + "/WSRR/6.1/Metadata/XML/"+base;
	    		
	            Document document = connection.getXMLResponse(urlString, true);    		
	    		// Get the name property of the referenced document
	    		XPath xpath = XPath.newInstance("/resources/resource/properties/property[@name='name']");
	    		@SuppressWarnings("unchecked")
	    		List nodelist = xpath.selectNodes(document.getRootElement());
	    		// The name property of each referenced document is collected in the order the
	    		// references are iterated.
	    		for (int i = 0; i < nodelist.size(); i++) {
	                Element e = (Element) nodelist.get(i);
	                
	                @SuppressWarnings("unused")
	    			String name  = e.getAttributeValue("name");
	                String value = e.getAttributeValue("value");
	                imports.add(value);
	    		}
	        }
	        // Joins the names with ", " and adds no separator after the last one.
	        StringBuilder sb = new StringBuilder();
	        for (int i=0; i<imports.size(); i++) {
	            sb.append(imports.get(i));
	            if (i < imports.size() - 1) {
	                sb.append(", ");
	            }
	        }
	        // The Imports value only goes into the matching in-memory map; it is not persisted
	        // here, and it is dropped when no map matches.
	        Map<String, String> map = getMapEntryByBaseURI(bsrURI);
	        if (map != null) {
	            map.put("Imports", sb.toString());
	        }
    	}
    	catch(Throwable e){
    		log.error("Exception occurred: "+e.getMessage(), e);
    		throw new HubException(e.getMessage());
    	}
    }

    public JSONArray getClassificationJSON() {
        return jsonClassification;
    }
    
    /** Gets data from the EntryImpl */
    public static Object getJavaResource(String name, EntryImpl entry) {
    	// Reads back an object written with Java serialization by setJavaResource. It returns null
    	// when the resource is missing or when any failure occurs, and the failure is only logged.
    	Object result = null;
		try {
			IResource res = entry.getResource(name);
			if (res != null) {
				byte[] data = res.getBytes();
		        ByteArrayInputStream bis = new ByteArrayInputStream(data);
	        	ObjectInputStream is = new ObjectInputStream (bis);
				result = is.readObject();
		        is.close(); 
			}
		} catch (Throwable e) {
			log.error("Exception occured: "+e.getMessage(), e);
		}
    	return result;
    }
    
    public static void setJavaResource(String name, String mimeType, EntryImpl entry, Object object){
    	// A null object writes nothing, and any existing resource of that name is left untouched.
    	if (object == null) return;
    	ObjectOutputStream os = null;
    	try {
    		ByteArrayOutputStream bos = new ByteArrayOutputStream();
    		os = new ObjectOutputStream( bos );
    		// Serializes the object into memory and stores the bytes as a new resource on the
    		// entry; any failure is rethrown unchecked.
    		os.writeObject(object);
    		os.flush();
    		IResource res = entry.createResource();
            res.setFilename(name);
            res.setMimetype(mimeType);
            res.setBytes(bos.toByteArray());
            entry.addResource(res);
    	}
    	catch(Throwable e) {
    		log.error("Exception occurred: "+e.getMessage(), e);
    		throw new RuntimeException(e.getMessage(), e);
    	}
    	finally {
    		try {
    			if (os != null) os.close();
    		}
    		catch(IOException ioEx) {
    		}
    	}
    }

    public WSRRQueryWizard getQueryWizard() {
        return queryWizard;
    }

    public void setQueryWizard(WSRRQueryWizard queryWizard) {
        this.queryWizard = queryWizard;
    }

    public void enhanceResults(String bsrURI) throws HubException, JDOMException {
	    // Fetches the full metadata of a single document and treats its first resource element
	    // exactly as parseResults treats each resource.
	    Document jdomDocument = connection.getXMLResponse("/WSRR/6.1/Metadata/XML/"+bsrURI, false);
		XPath xpath = XPath.newInstance("/resources/resource");
		Element element = (Element)xpath.selectSingleNode(jdomDocument.getRootElement());
		Map<String, String> allDetails = processNode(element);
		// A hidden document adds nothing. Otherwise putAll overwrites existing keys in the
		// matching map with the fresh values.
		if (allDetails != null) {
			Map<String, String> map = getMapEntryByBaseURI(bsrURI);
	        if (map != null) {
	        	map.putAll(allDetails);
	        }
		}	
		// Persists even when nothing was merged, which rewrites every stored item.
		persist();
	}    
}
