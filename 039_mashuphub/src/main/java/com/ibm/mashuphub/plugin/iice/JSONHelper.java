/*
 * Converts the query description that the folder selection editor sends as JSON into entry
 * attributes and prompted parameters, and turns query result rows back into a JSON reply.
 * saveJSONAttributes calls parseJSON, which builds a map of folder name, property list, limit,
 * ordering and a filter expression with parameter placeholders, and then stores that map on the
 * entry. serializeResult and getJSONObjectError build the replies the editor receives.
 */
package com.ibm.mashuphub.plugin.iice;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.Parameter;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.plugin.iice.model.ContentManager;
import com.ibm.mashuphub.plugin.iice.model.IICERuntimeException;
import com.ibm.mashuphub.plugin.iice.model.RepositoryConfiguratorFactory;
import com.ibm.mashuphub.plugin.iice.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JSONHelper {
	
	private static final String PARAMAMETER_SUFFIX = "param"; //$NON-NLS-1$
	
	private static final Log log = LogFactory.getLog(JSONHelper.class);	
	
	
	protected void saveJSONAttributes(String json, Entry entry, 
			String pluginId, EditorHelper editorHelper, RepositoryConfiguratorFactory repoConfigFactory, Locale locale) throws IICERuntimeException{
		
		// The content manager is created from the entry before parsing and passed to parseJSON,
		// which does not use it.
		ContentManager contentManager =  repoConfigFactory.createContentManager(entry);

		
		HashMap<String, Object> map;
		try{
			map = parseJSON(json, contentManager, locale);
		}catch (IOException e) {
			String msg = Util.formatMessage("Error when parsing the json string: {0}", json);
			throw new IICERuntimeException(msg, e, 1508);
		}
		String tableName = Util.getStringSafe(map, IICEPluginConstants.TABLES_ATTRIBUTE); //name of the selected folder
		String attributesNames = Util.getStringSafe(map, IICEPluginConstants.COLUMNS_ATTRIBUTE); //properties that exist in the selected folder
		// parseJSON always stores an Integer here, Integer.MAX_VALUE when no limit was given, so
		// the stored row limit is then the text of that value.
		Integer limit = (Integer)map.get(IICEPluginConstants.LIMIT_ATTRIBUTE);
		String filters = Util.getStringSafe(map, IICEPluginConstants.FILTERS_ATTRIBUTE);
		String orderBy = Util.getStringSafe(map, IICEPluginConstants.ORDER_BY_ATTRIBUTE);
		String sort = Util.getStringSafe(map, IICEPluginConstants.SORT_ORDER_ATTRIBUTE);
		
		// Turns the chosen folder name into the URN stored as the selected folder.
		String selectedFolder = editorHelper.getFolderURN(entry, tableName);
		
			
		@SuppressWarnings("unchecked")
		HashMap<String, Parameter> parameters = (HashMap<String, Parameter>)map.get(IICEPluginConstants.PARAMETERS_ATTRIBUTE);
			
		try{
			entry.addAttribute(IICEPluginConstants.SELECTED_FOLDER, selectedFolder, pluginId);
			entry.addAttribute(IICEPluginConstants.PROPERTIES_TO_COLLECT, attributesNames, pluginId);
			entry.addAttribute(IICEPluginConstants.ROW_LIMIT, String.valueOf(limit), pluginId);
			entry.addAttribute(IICEPluginConstants.FILTERS_ATTRIBUTE, filters, pluginId);
			entry.addAttribute(IICEPluginConstants.ORDER_BY_ATTRIBUTE, orderBy, pluginId);
			entry.addAttribute(IICEPluginConstants.SORT_ORDER_ATTRIBUTE, sort, pluginId);
			// parseJSON always supplies a parameter map, possibly empty; entry parameters are
			// keyed by name, so one named like an existing parameter is passed to addParameter
			// under that same name.
			for(Parameter p : parameters.values()){
				entry.addParameter(p.getName(), p);
			}
		}catch(HubException e){
			// Failures while writing the attributes or parameters are reported with error code
			// 1513.
			String msg = "Error when adding the entry data";
			throw new IICERuntimeException(msg, e, 1513);
		}
	}
	
	protected HashMap<String, Object> parseJSON(String json, ContentManager contentManager, Locale locale) throws IOException{
		
		JSONObject jsonObj = null;
	    jsonObj = JSONObject.parse(json);
		        
        JSONArray tables = (JSONArray)jsonObj.get(IICEPluginConstants.TABLES_ATTRIBUTE);
        // Only the first selected table is used; any others in the array are ignored.
        String tableName = (String)tables.get(0);
        
        JSONArray colums = (JSONArray)jsonObj.get(IICEPluginConstants.COLUMNS_ATTRIBUTE);
        StringBuffer attNames = new StringBuffer();
        // Builds a comma-separated list and drops every column containing an asterisk:
        // ["title","*","author"] becomes "title,author".
        for(int i=0; i < colums.size(); i++){
        	String c = (String)colums.get(i);
        	if(!c.contains("*")){//wildcard columns are not stored
        		if(attNames.length() > 0){
        			attNames.append(",");
        		}
        		attNames.append(c);
        		
        	}
        }
        
        // Stays at Integer.MAX_VALUE when the limit is absent, not a string or not a number, since
        // parseInt of null and a failed cast are both caught.
        Integer limit = Integer.MAX_VALUE;
        try{
        	limit = Integer.parseInt((String)jsonObj.get(IICEPluginConstants.LIMIT_ATTRIBUTE)); 
        }catch(Exception e){
        	log.debug("limit is null");
        }
        
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(IICEPluginConstants.TABLES_ATTRIBUTE, tableName);
        map.put(IICEPluginConstants.COLUMNS_ATTRIBUTE, attNames.toString());
        map.put(IICEPluginConstants.LIMIT_ATTRIBUTE, limit);
        
        // orderby, sort and filterGroups must be present, because toString is called on each value
        // without a null check.
        String orderBy = jsonObj.get(IICEPluginConstants.ORDER_BY_ATTRIBUTE).toString();
        // An empty order-by is left out of the map, so the key is absent rather than holding an
        // empty string.
        if(!orderBy.equals("")){
        	map.put(IICEPluginConstants.ORDER_BY_ATTRIBUTE, orderBy);
        }
        
        String sort = jsonObj.get(IICEPluginConstants.SORT_ORDER_ATTRIBUTE).toString();
        map.put(IICEPluginConstants.SORT_ORDER_ATTRIBUTE, sort);
        
		StringBuffer filterString = new StringBuffer();
		HashMap<String, Parameter> parameters = new HashMap<String, Parameter>();

		String filterGroupsString = jsonObj.get(IICEPluginConstants.IICE_QUERY_FILTER_GROUPS).toString();
		// The separator length is taken from the raw filter-groups text, and the same length is
		// used for every placeholder and written into the header at the end.
		int variableSeparatorLength = Util.getVariableSeparatorLength(filterGroupsString);
		JSONArray filterGroups = JSONArray.parse(filterGroupsString);
		
		for(int i=0; i<filterGroups.size(); i++){
			JSONObject filterGroup= (JSONObject)filterGroups.get(i); 
			String groupCondition = filterGroup.get(IICEPluginConstants.IICE_QUERY_CONDITION).toString();
			JSONArray filters = (JSONArray)filterGroup.get(IICEPluginConstants.IICE_QUERY_FILTERS);
			// Each group is wrapped in parentheses, and each filter inside it appends "column
			// operator value" and then its connector.
			filterString.append("(");
			
			for(int j=0; j<filters.size(); j++){
				
				JSONObject filter = (JSONObject)filters.get(j);
				String column = filter.get(IICEPluginConstants.IICE_QUERY_FILTER_COLUMN).toString();
		        String parType = filter.get(IICEPluginConstants.IICE_QUERY_FILTER_PARAMETER_TYPE).toString();
		        String parName = filter.get(IICEPluginConstants.IICE_QUERY_FILTER_PARAMETER_NAME).toString();	        
		        String parValue = filter.get(IICEPluginConstants.IICE_QUERY_FILTER_VALUE).toString(); 
		        String operator = filter.get(IICEPluginConstants.IICE_QUERY_FILTER_OPERATOR).toString();
		        String condition = filter.get(IICEPluginConstants.IICE_QUERY_CONDITION).toString();
		        
		     	//	Append column and operator
		        filterString.append(column + " " +operator + " ");
		        
		        if(parType.equals(IICEPluginConstants.IICE_BUILDER_PARAM_STRING)
		        		|| parType.equals(IICEPluginConstants.IICE_BUILDER_PARAM_INT)
		        		|| parType.equals(IICEPluginConstants.IICE_BUILDER_PARAM_DATE)){
		        	
		        	Parameter eparam = new Parameter(); //Create new Parameter
		     		// A parameter with no name gets "param" plus the column name, and random
		     		// digits from 0 to 10 are added while that name is taken, so "paramauthor" can
		     		// become "paramauthor7".
		     		if(parName.equals("")){
		     			parName = PARAMAMETER_SUFFIX + column;
		     			while(parameters.containsKey(parName)){
		     				parName += Math.round(Math.random()*10);
		     			}
		     		}
		     
		    		eparam.setName(parName);
		    		
		    		eparam.setDefaultValue(parValue);
		           	
		           	String varSep = null;
		    		// A date parameter is typed "string" but keeps "date" as its help text and
		    		// uses the date separator, while int and string parameters share the string
		    		// separator.
		    		if(parType.equals(IICEPluginConstants.IICE_BUILDER_PARAM_INT)){
		    			eparam.setType("int");
		        		eparam.setHelpText("int");
		        		varSep = Util.getStringVariableSeparator(variableSeparatorLength);

		    		}
		    		if(parType.equals(IICEPluginConstants.IICE_BUILDER_PARAM_STRING)){
		    			eparam.setType("string");
		        		eparam.setHelpText("string");
		        		varSep = Util.getStringVariableSeparator(variableSeparatorLength);
		    		}
		    		
		    		if(parType.equals(IICEPluginConstants.IICE_BUILDER_PARAM_DATE)){
		    			eparam.setType("string");
		        		eparam.setHelpText("date");
		        		varSep = Util.getDateVariableSeparator(variableSeparatorLength);
		    		}
		    		// The name sits between two separators so it can be found and replaced later:
		    		// a string parameter named paramauthor gives column and operator followed by
		    		// separator, paramauthor, separator.
		    		filterString.append(varSep+ parName + varSep);
		          	
		        	eparam.setPrompt("Y");
		    		parameters.put(parName, eparam);
		    		
		        }else if(parType.equals(IICEPluginConstants.IICE_BUILDER_CONSTANT)){
		        	// Constants are escaped and then quoted, so title = abc becomes title = 'abc'.
		        	parValue = Util.escape(parValue);

		        	filterString.append("'"+parValue+"'") ;
		        }else if(parType.equals(IICEPluginConstants.IICE_BUILDER_CONSTANT_DATE)){
		        	// A constant date is parsed using the locale and stored as the text of the
		        	// parsed value inside quotes.
		        	parValue = String.valueOf(Util.parseDateString(parValue, locale));
		        	filterString.append("'"+parValue+"'") ;
		        }
		        
		        if(!condition.equals(IICEPluginConstants.CONDITION_DONE)){
		        	filterString.append(" " + condition + " ") ;
		        }
		        
			}
			filterString.append(")") ;
			
			if(!groupCondition.equals(IICEPluginConstants.CONDITION_DONE)){
	        	filterString.append(" " + groupCondition + " ") ;
	        }
			// When the text is only "()", such as a single group with no filters and a DONE
			// condition, it is cleared so no filter is stored.
			if(filterString.toString().equals("()")){
				filterString.setLength(0);
			}
		}
		
	
		// Always runs, so even an empty filter string gets the separator length header.
		String finalFilters = Util.addVariableSeparatorLengthHeader(filterString.toString(), variableSeparatorLength);
		map.put(IICEPluginConstants.FILTERS_ATTRIBUTE, finalFilters);
        
		map.put(IICEPluginConstants.PARAMETERS_ATTRIBUTE, parameters);
		
		return map;
	}
	
	
	protected JSONObject getJSONObjectError(MashupHubError error) {
		JSONObject result = new JSONObject();
		// The reply holds the error rendered as dialog HTML under the "error" key.
		result.put(IICEPluginConstants.JSON_ERROR_PARAMETER, error.buildErrorDialogHTML());
		return result;
	}
	
	@SuppressWarnings("unchecked")
	protected JSONObject serializeResult(ArrayList<String> propNames, ArrayList<String[]> propValues, int imax){
		
		JSONArray records = new JSONArray();
	
		int count = 0;
		int skipped = 0;
		// With no property names nothing is serialized and total stays 0, even when rows exist.
		if (propNames.size() > 0) {
			int columnCount = propNames.size();
			for (int row = 0; row < propValues.size(); row++) {
				
				// With 5 rows and imax 3, only rows 0 to 2 are serialized and total is 5; if one
				// of those three has an illegal XML character, two records are returned and
				// skipped is 1.
				if (count < imax) {
					try{
						String[] rowValues = propValues.get(row);
						StringBuffer srow = new StringBuffer();
						srow.append("{"); //$NON-NLS-1$			
						for (int col = 0; col < columnCount; col++) {
							String value = ""; //$NON-NLS-1$
							value = rowValues[col];
							if (value == null) {
								value = ""; //$NON-NLS-1$
							}
							// Throwing here drops the whole row, as the catch below discards its
							// partial text and counts it as skipped.
							if(Util.hasIllegalXMLCharacters(value)) throw new IllegalStateException("Illegal XML character.");
							srow.append("'"); //$NON-NLS-1$
							srow.append(propNames.get(col));
							srow.append("':'");
							// Each value is HTML-escaped and wrapped in single quotes, so a record
							// looks like {'title':'a &amp; b', 'author':'x'}.
							srow.append(com.ibm.mashuphub.util.Util.escapeHtmlString(value));
							srow.append("'");
							if (col != columnCount - 1) {
								srow.append(", "); //$NON-NLS-1$
							}
						}
						srow.append("}"); //$NON-NLS-1$
						String jVal = srow.toString();
						// Each record goes into the array as one string, not as a nested JSON
						// object.
						records.add(jVal);
					}catch(IllegalStateException e){
						log.warn("A row was skipped because of the Illegal XML character.");
						++skipped;
					}
				}
				count ++;
			}
		}
		
		
		JSONObject result = new JSONObject();
		result.put(IICEPluginConstants.JSON_QUERY_PARAM_RESULT, records);
		result.put(IICEPluginConstants.JSON_QUERY_PARAM_TOTAL_ROWS, count);
		result.put(IICEPluginConstants.JSON_QUERY_PARAM_SKIPPED_ROWS, skipped);
		return result;
	}

}
