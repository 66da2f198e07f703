/*
 * Keeps the property filters and the classification filters behind a WSRR WSDL document query, and
 * converts between them and a query string of the form "/WSRR/WSDLDocument[...]". The constructor
 * parses an initial query into the two maps, addFilter edits them, getQuery builds the string from
 * them, and getJSONFilters presents them as JSON. When a classification system is set, it turns
 * class URIs into display names; otherwise the URI itself is used as the name.
 */
package com.ibm.mashuphub.plugin.wsdl.wsrr;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.plugin.wsdl.WsdlEditorPlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * class is used for managing the properties and classification system as well
 * as query management
 */
public class WSRRQueryWizard {
	
	static final String copyright(){
		 return "\n\nLicensed Materials - Property of Example Holdings\n" +
        "Package: com.ibm.mashuphub\n" +
        "(C) Copyright Example Holdings 2007,2008. All Rights Reserved.\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Holdings.\n\n";
	}
    
	/**
	 * Registered under the plugin class, so messages from here are logged in that category.
	 */
	static final Log log=LogFactory.getLog(WsdlEditorPlugin.class);
    
    private static boolean isDebug = log.isDebugEnabled();

    /**
     * [key:class URI]: [value:class name]
     */
    private Map<String,String> classFilter = new HashMap<String,String>();
    
    /**
     * [key:property name]: [value:property value]
     */    
    private Map<String,String> propFilter = new HashMap<String,String>();

    /**
     * May be null; every name lookup below then falls back to the URI.
     */
    private WSRRClassificationSystem classification;
    
    /**
     * public constructor
     * @param query
     * @param classification
     */
    public WSRRQueryWizard(String query, WSRRClassificationSystem classification){
        if (query==null || query.trim().length() <= 0) {
            query = "/WSRR/WSDLDocument";
        }
        this.classification = classification;
        // parseQuery uses the classification system, so it is assigned before parsing.
        parseQuery(query);
    }
    
    /**
     * builds the query from the property and classification filters
     * @return the query
     */ 
    public String getQuery() {
        List<String> properties = new ArrayList<String>();
        List<String> classURIs = new ArrayList<String>();
        Set<String> keys = propFilter.keySet();

        Iterator<String> it;
        for(it = keys.iterator();it.hasNext();) {
            String property = it.next();
            // Each property becomes a regex test. For example {name: "Acc.*"} and class uriA give
            // "/WSRR/WSDLDocument[matches(@name,'Acc.*') and classifiedByAllOf(., 'uriA')]". The
            // order of terms follows HashMap iteration.
            properties.add("matches(@"+property+",'"+propFilter.get(property)+"')");
        }        
        keys = classFilter.keySet();

        for(it = keys.iterator();it.hasNext();) {
            String classURI = it.next();
            classURIs.add("'"+classURI+"'");
        }
        StringBuilder classified;
        if (classURIs.size() > 0){
            classified = new StringBuilder();
            classified.append("classifiedByAllOf(., ");
            for (int i=0; i < classURIs.size(); i++) {
                classified.append(classURIs.get(i));
                if (i < classURIs.size()-1) {
                    classified.append(", ");
                }
            }
            classified.append(")");
            properties.add(classified.toString());
        }
        
        StringBuilder conditions = new StringBuilder();
        for (int i = 0; i < properties.size(); i++) {
        	 conditions.append(properties.get(i));
        	 if (i<properties.size()-1)
        		 conditions.append(" and ");        			 
        }
        
        String filter = "";
        // With no filters, the result is just the base path.
        if (properties.size() > 0)
        	filter = "["+conditions.toString()+"]";
        String baseURI = "/WSRR/WSDLDocument";
        return baseURI + filter;
    }
    
    
    /**
     * Parse the Query and build the internal search properties
     */
    protected void parseQuery(String query){
    	try {
	    	StringBuilder sb = new StringBuilder();
	    	String baseURI = "/WSRR/WSDLDocument";
	    	// Removes the base path wherever it appears, leaving only the bracketed predicate, if
	    	// there is one.
	    	String leftOver = query.replaceAll(baseURI, "").trim();
	    	if (leftOver.length()>0){
	    		// Strips the first and last characters, the surrounding brackets.
	    		leftOver = leftOver.substring(1,leftOver.length()-1);
	    		String[] arr = leftOver.split(" and ");
	    		for (String string : arr) { 
				    string = string.trim();
				    if (string.length() > 1){
				    	if (string.startsWith("matches")){
				    		// Only a term that splits into exactly two comma parts is taken, so a
				    		// value containing a comma is skipped.
				    		String[] properties = string.split(",");
				    		if (properties.length == 2){
				    			// substring(9) skips "matches(@", so "matches(@name" becomes
				    			// "name".
				    			String name = properties[0].substring(9).trim();
				    			String value = properties[1].trim();
				    			if (value.startsWith("'") || value.startsWith("\""))
				    				value = value.substring(1,value.length()-2);
				    			
				    			// A quoted value first loses its opening quote and its last two
				    			// characters, so "'Acc.*')" is stored as "Acc.*".
				    			propFilter.put(name, value);				    	
				    		}
				    	}
				    	else if (string.startsWith("classifiedByAllOf")){
				    		// For example "classifiedByAllOf(., 'uriA', 'uriB')" becomes "(.,
				    		// 'uriA', 'uriB')", and substring(3, length-1) then leaves "'uriA',
				    		// 'uriB'".
				    		String uris = string.replaceAll("classifiedByAllOf", "");
				    		uris = uris.substring(3,uris.length()-1).trim();
				    		String[] list = uris.split(",");
				    		for (String uri : list) {
				    			uri = uri.trim();
				    			// Removes the quotes around each URI.
				    			uri = uri.substring(1,uri.length()-1).trim();
				    			String className = uri;
				    			if (classification != null)
				    				className = classification.getClass(uri).getName();
				    			classFilter.put(uri,className);
							}				    		
				    	}
				    }
	    		}		    	
	    	}
	    	
	    	System.out.println("Classifications: "+classFilter);
	    	System.out.println("Properties: "+propFilter);
    	}catch(Throwable t){
    		// Any parse failure is logged and swallowed, which can leave the filters partly
    		// filled.
    		log.error("Error occurred: "+t.getMessage(), t);
    	}
    }

    /**
     * add a new filter
     * parse the value of the query
     * add property name and property value into propFilter
     * add class URI and classification name into classFilter
     * @param filterType
     * @param filterName
     * @param filterValue
     */
    public void addFilter(String filterType, String filterName, String filterValue) {
    	try{
	        // Recognises property, classification, delete and deleteAll, ignoring case; any other
	        // type does nothing.
	        if (filterType != null && filterType.length() > 0) {
	            if (filterType.equalsIgnoreCase("property")) {
	                propFilter.put(filterName, filterValue);
	            }else if (filterType.equalsIgnoreCase("classification")) {
	            	String className = filterValue;	
	            	if (classification != null)
	            		className = classification.getClass(filterValue).getName();	            	
	                classFilter.put(filterValue, className);	                                    
	            }
	            else if (filterType.equalsIgnoreCase("delete")) {
	    	        // For delete, filterName picks the map and the trimmed filterValue is the key
	    	        // to remove.
	    	        if (filterName.equalsIgnoreCase("property")) {
	    	        	propFilter.remove(filterValue.trim());
	    	        } else if (filterName.equalsIgnoreCase("classification")) {
	    	        	classFilter.remove(filterValue.trim());
	    	        }	            
	            }
	            else if (filterType.equalsIgnoreCase("deleteAll")) {
	            	propFilter.clear();
	            	classFilter.clear();
	            }
	        }
    	}catch(Throwable t){
    		// Failures, such as a failed class lookup, are only logged, and the filters stay as
    		// they were before the failing step.
    		log.error("Error occurred: "+t.getMessage(), t);
    	}
    }
    
    public void setClassificationSystem(WSRRClassificationSystem wsClient){
    	classification = wsClient; 
    }    
    /**
     * return json value
     * @return the classification and property filters
     * @throws HubException
     */
    public JSONObject getJSONFilters() throws HubException {
    	try{
	        JSONObject addedFilters = new JSONObject();
	        JSONArray classificationFilter = new JSONArray();
	        Set<String> uriSet = classFilter.keySet();
	        Iterator<String> it2;
	        // Each class filter becomes {uri, name}. The name is looked up again on each call
	        // instead of being read from the stored map value.
	        for (it2 = uriSet.iterator(); it2.hasNext();) {
	            String classURI = it2.next();
	            JSONObject jsonClass = new JSONObject();
	            jsonClass.put("uri", classURI);
	            
	            String className = classURI;            
	            
	            if (classification != null){
            		className = classification.getClass(classURI).getName();	            	
	            }
	            jsonClass.put("name", className);
	            classificationFilter.add(jsonClass);
	        }
	        
	        JSONArray propertyFilter = new JSONArray();
	        Set<String> propertySet = propFilter.keySet();
	        Iterator<String> it3;
	        // Each property filter becomes {propertyName, propertyValue}.
	        for (it3 = propertySet.iterator(); it3.hasNext();) {
	            String property = it3.next();
	            String value = propFilter.get(property);
	            
	            JSONObject jsonClass = new JSONObject();
	            jsonClass.put("propertyName", property);
	            jsonClass.put("propertyValue", value);
	            propertyFilter.add(jsonClass);
	        }
	        
	        
	        addedFilters.put("classificationFilter", classificationFilter);
	        addedFilters.put("propertyFilter", propertyFilter);
	                
	        return addedFilters;
    	}catch(Throwable t){
    		log.error("Error occurred: "+t.getMessage(), t);
    		throw new HubException(t.getMessage());
    	}
    }    
    
    /**
     * getter of classFilter
     * @return the class filter
     */
    public Map<String, String> getClassFilter(){
    	// Returns the live map, so changes made by the caller alter the next getQuery result.
    	return classFilter;
    }
}
