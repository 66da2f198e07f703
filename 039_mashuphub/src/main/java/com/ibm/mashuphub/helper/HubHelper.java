package com.ibm.mashuphub.helper;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.ParametersTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.util.Util;
import com.ibm.mashuphub.view.ErrorViewBean;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helper class that contains utility subroutines.
 */
public final class HubHelper{
	private static final String FAILED_TO_ASSEMBLE_JSON_MESSAGE = "Failed to assemble JSON message.";
	static final String copyright() { return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n"; } //$NON-NLS-1$

	private static final Log log = LogFactory.getLog(HubHelper.class); //For logging.

	private HubHelper(){
	} //HubHelper()

	/**
	 * Takes the result which is a list of strings
	 * and turns it into a JSON format the we return in the JSON result message.
	 * @param code The code for the result message.
	 * @param values The result
	 * @return The result as a JSON packet.
	 */
	public static String createJSONResult(int code, List<String> values){
        JSONObject obj = new JSONObject();
        JSONArray arr = new JSONArray();
        for (String value: values){
        	arr.add(value);
        }
        obj.put("code", code);
        obj.put("result", arr);
    	return obj.toString();
	} //createJSONResult()

	/**
	 * Takes the result which is a map
	 * and turns it into a JSON format the we return in the JSON result message.
	 * @param code The code for the result message.
	 * @param value The result
	 * @return The result as a JSON packet.
	 */
	public static String createJSONResult(int code, Map value){
        JSONObject obj = new JSONObject();
        obj.put("code", code);
	    obj.put("result", Util.mapToJSONObject(value));

    	return obj.toString();
	} //createJSONResult()

	/**
	 * Takes the result which is a sorted map
	 * and turns it into a JSON format the we return in the JSON result message.
	 * @param code The code for the result message.
	 * @param value The result
	 * @return The result as a JSON packet.
	 */
	public static String createJSONResultFromOrderedMap(int code, SortedMap<String, Integer> value){
        StringBuffer arr = new StringBuffer("{\"code\":");
        arr.append(code).append(",\"result\":{");
        Set<String> sortedKeys = value.keySet();
        int i = 0;
        for(Iterator<String> iterator = sortedKeys.iterator(); iterator.hasNext();) {
	    	    String key = iterator.next();
                	if(i++ > 0)
                		arr.append(",");
                	arr.append(Util.quoteForJSON(key)).append(":").append(value.get(key));
          }
        arr.append("}}");
		
    	return arr.toString();
	} //createJSONResultFromOrderedMap()

	/**
	 * Takes the result which is a sorted map
	 * and turns it into a JSON format the we return in the JSON result message.
	 * @param code The code for the result message.
	 * @param value The result
	 * @return The result as a JSON packet.
	 */
	public static String createEscapeQuotJSONResultFromOrderedMap(int code, SortedMap<String, Integer> value){
        StringBuffer arr = new StringBuffer("{\"code\":");
        arr.append(code).append(",\"result\":{");
        Set<String> sortedKeys = value.keySet();
        int i = 0;
        for(Iterator<String> iterator = sortedKeys.iterator(); iterator.hasNext();) {
	    	    String key = iterator.next();
                	if(i++ > 0)
                		arr.append(",");
                	arr.append(Util.quoteForJSON(key)).append(":").append(value.get(key));
          }
        arr.append("}}");
		
    	return arr.toString();
	} //createEscapeQuotJSONResultFromOrderedMap()


	public static String createUnescapedJSONResultFromOrderedMap(int code, SortedMap<String, Integer> value){
        StringBuffer arr = new StringBuffer("{\"code\":");
        arr.append(code).append(",\"result\":{");
        Set<String> sortedKeys = value.keySet();
        int i = 0;
        for(Iterator<String> iterator = sortedKeys.iterator(); iterator.hasNext();) {
	    	    String key = iterator.next();
           	if(i++ > 0)
           		arr.append(",");
   	        arr.append("\"").append(Util.unescapeHtmlString(key)).append("\":").append(value.get(key));
		   }
        arr.append("}}");
	   	return arr.toString();
	} //createUnescapedJSONResultFromOrderedMap()


	public static String createJSONResultForListOfMaps(int code, List<Map<String, String>> list){
        StringBuffer arr = new StringBuffer("{\"code\":");
        arr.append(code).append(",\"result\":[");

        int i = 0;
        for(Map<String, String> row: list){
       	    if(i++ > 0)
   				arr.append(",");
    	    arr.append("{");
            int j = 0;
            for (String key: row.keySet()) {
            	if(j++ > 0)
            		arr.append(",");
           		arr.append(Util.quoteForJSON(key)).append(":").append(Util.quoteForJSON(row.get(key)));
            }
            arr.append("}");
        }
        arr.append("]}");
    	return arr.toString();
	} //createJSONResultForListOfMaps()


	public static String createUnescapedJSONResultForListOfMaps(int code, List<Map<String, String>> list){
        StringBuffer arr = new StringBuffer("{\"code\":");
        arr.append(code).append(",\"result\":[");
        int i = 0;
        for(Map<String, String> row: list){
       	    if(i++ > 0)
   				arr.append(",");
    	    arr.append("{");
            int j = 0;
            for (String key: row.keySet()) {
            	if(j++ > 0)
            		arr.append(",");
           		arr.append('"').append(key).append("\":\"").append(Util.unescapeHtmlString(row.get(key))).append('"');
            }
            arr.append("}");
        }
        arr.append("]}");
    	return arr.toString();
	} //createUnescapedJSONResultForListOfMaps()

	/**
	 * Creates a JSON result message with the specified value for the
	 * <b>result</b> key.
	 * This variant of the method takes a String instead of a List of Strings
	 * so we don't waste effort wrapping/unwrapping needlessly.
	 * @param code The code for the result message.
	 * @param result The result message.  A String.
	 * @return The JSON result
	 */
	public static String createJSONResult(int code, String result){
        JSONObject obj = new JSONObject();
        obj.put("code", code);
        obj.put("result", result);
    	return obj.toString();
	} //createJSONResult_withStringResult()

	/**
	 * Creates a JSON result message with the specified value for the
	 * <b>result</b> key.
	 * This variant of the method takes a String instead of a List of Strings
	 * so we don't waste effort wrapping/unwrapping needlessly.
	 * It includes the action to perform at client side.
	 * @param code The code for the result message.
	 * @param result The result message.  A String.
	 * @return The JSON result
	 */
	public static String createJSONResult(int code, String result, String action){
        JSONObject obj = new JSONObject();
        obj.put("code", code);
        obj.put("result", result);
        obj.put("action", action);
    	return obj.toString();
	} //createJSONResult_withStringResult()

	/**
	 * Create a blank JSON result with an associated code.
	 * @param code The code for the result message.
	 * @return The message code
	 */
	public static String createJSONResult(int code){
        JSONObject obj = new JSONObject();
        obj.put("code", code);
    	return obj.toString();
	} //createJSONResult_withStringResult()

	public static void renderError (HttpServletRequest request, HttpServletResponse response, int code, String result) throws ServletException, IOException{
		ErrorViewBean viewBean = new ErrorViewBean();
		viewBean.setBaseURL(Util.getBaseURL(request));
		viewBean.setCode(code);
		viewBean.setResult(result);
		viewBean.putViewBeanIntoRequest(request);
		request.getRequestDispatcher(viewBean.getJSPPath()).forward(request, response);
	}

	/**
	 * implode an array of strings into a comma separated string for 'in' prepared
	 * statements
	 * @param arr
	 * @return
	 */
	public static String implodeTags(String[] arr){
		String s = Arrays.toString(arr);
		if (s.length() >= 2)
			s = s.substring(1, s.length() - 1); // remove first and last character
		return s;
	}

	/**
	 * text is a comma separated list of strings
	 * split them and stick them in a List<String> - handle any whitespace
	 * @param text
	 * @return
	 */
	public static List<String> explodeTags(String text){
		String[] tag_array = text.split(",");
		ArrayList<String> tags = new ArrayList<String>();
		for (int i = 0; i < tag_array.length; i++) {
			String tag_element = tag_array[i].trim();
			if (tag_element.length() > 0)
				tags.add(tag_element);
		}
		return tags;
	}
	
   /**
    * create a properly formatted 'where in' clause based on an array of string values
    * @param arr
    * @return
    */
	public static String whereIn (String[] arr){
		return "( " + implodeTags(arr) + " )";
	}

	public static String buildDetailsLink(String title, String id, String baseURL, boolean shorten){
		String title_display = (shorten) ? shortenLabel(title) : title;
		String html = new StringBuilder()
		.append("<a href='javascript:TOM.tabs.man.showTab(\"")
		.append(baseURL).append("/hub/details/entryid/").append(id).append("\", \"")
		.append(title).append("\");' title='").append(title)
		.append("'>")
		.append(title_display)
		.append("</a>").toString();

		return html;
	} //buildDetailsLink()

	public static String buildQueryLink(String title, String id, String searchType, String searchTerm, boolean closeable, boolean select, boolean shorten){
		String title_display = (shorten) ? shortenLabel(title) : title;
		return new StringBuilder()
		.append("<a href='javascript:TOM.tabs.man.showFeedTab(\"")
		.append(title).append("\",\"").append(id)
		.append("\",\"").append(searchType).append("\", \"").append(searchTerm).append("\"")
		.append(", ").append(closeable).append(", ").append(select).append(");' title='").append(title)
		.append("'>")
		.append(title_display)
		.append("</a>").toString();
	} //buildQueryLink()

	/**
	 * truncates a feed/tab label longer than 15 characters to 12 characters plus ...
	 * @param label
	 * @return
	 */
	public static String shortenLabel (String label){
		if (label.length() > 15)
			return label.substring(0, 12) + "...";
		return label;
	}
	/**
	 * Add the parameters to the url
	 * 
	 * @param url
	 * @param objectid
	 * 
	 * @return updated url
	 */

	public static String addParamsToURL(String url, String objectid) {

		
		if(null==url)
		{
			throw new IllegalArgumentException("cannot addParams to null url");
		}

		ParametersTable pt = new ParametersTable();
		List<Map<String, String>> params = pt.getAllParameters(objectid);

		if (null == params || 0 == params.size()) return url;

	    String queryString = "?";
	    if (url.indexOf('?')>=0){
	    	queryString = "&";
	    }

		for (Map<String, String> param : params) {
			try{
				queryString += URLEncoder.encode(param.get("parametername") + "=" + param.get("defaultvalue") + "&",
				"UTF 8");
			} catch (UnsupportedEncodingException e){
				queryString += Util.escapeUrlString(param.get("parametername") + "=" + param.get("defaultvalue") + "&");
			}
		}

		// strip off the trailing character
		queryString = queryString.substring(0, queryString.length() - 1);

		url += queryString;
		return url;
	}
	
	/**
	 * Get the URL from the database.
	 * 
	 * @param objectid
	 * 
	 * @return the URL, or an empty (but NOT null) String
	 */
	public static String getFeedSourceUrl(String objectid)
	{
	    PlugindataTable pdt = new PlugindataTable();
	    Map<String, String> attrs = pdt.getAllAttributes(objectid);
	    if(attrs == null || attrs.size()==0)
	    {
	    	return "";
	    }
	
	    String url = attrs.get("url");
	    if(url==null || url.length()==0)
	    {
	    	return "";
	    }
	
		return url;
	}

	
	/**
	 * Updates the URL for the plugindata row in question.
	 * 
	 * @param objectid
	 * @param pluginid
	 * @param creatorid 
	 * @param url
	 */
	public static void updateFeedSourceUrl(String objectid, String pluginid, String creatorid, String url)
	{
		PlugindataTable pdt = new PlugindataTable();
		if(url == null) {
			url = "";
		}
		
		try{
			pdt.setAttribute(objectid, pluginid, creatorid, "url", url);
		} catch (HubException e){
			log.error(e);
		}
	}
	
}
