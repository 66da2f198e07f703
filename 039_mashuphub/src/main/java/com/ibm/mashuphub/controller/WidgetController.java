/*
 * Stores the widget property values sent in a request. It resolves WGP_objectid to an object id,
 * checks access and edit rights, loads the object's WidgetProperties and copies every request
 * parameter into them. It then applies any reset, attribute-reset or delete command found among
 * the parameters before saving. Property names are grouped by a prefix string, so several widget
 * groups share one property set. If the request carries an uploaded resource, its URL is stored
 * and a small HTML page reading "done" is returned; otherwise a JSON object is written, holding
 * the autodetected size and title only when a hosted widget XML was read.
 */
package com.ibm.mashuphub.controller;

import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.plugin.widgetgen.WidgetProperties;
import com.ibm.mashuphub.plugin.widgetgen.WidgetTemplate;
import com.ibm.mashuphub.plugin.widgetgen.WidgetXmlCalculator;
import com.ibm.mashuphub.security.UserManager;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This servlet is responsible for storing the widget property values supplied by the user.
 */
public class WidgetController extends MashupHubServlet {
	
	private static final long serialVersionUID = 8878013147055444804L;
	
	/**
	 * RESET, ATTRIBRESET and DELETE are compared with the value of a parameter whose name ends in
	 * templateCommand; the part of the name before that suffix becomes the prefix the command acts
	 * on.
	 */
	public static final String RESET = "RESET";
	public static final String ATTRIBRESET = "ATTRIBRESET";
    public static final String DELETE = "DELETE";
	/**
	 * Suffix of a parameter whose value is a widget XML URL to fetch for autodetection; the part
	 * of the name before it is the prefix.
	 */
	public static final String HOSTED_WIDGET_XML = "HOSTED_WIDGET_XML";
	
	static final String copyright()
	{
		return "\n\n"+"Licensed Materials - Property of IBM\n"+
			   "Package: com.ibm.mashuphub\n"+
			   "(C) Copyright IBM Corp. 2007,2008. All Rights Reserved.\n"+
			   "US Government Users Restricted Rights - Use, duplication or\n"+
			   "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";   
	}
	
    private static final Log log = LogFactory.getLog(WidgetController.class);

    /**
     * Service entry point for the servlet. 
     */
	protected void doGet(HttpServletRequest httpRequest, HttpServletResponse httpResponse)
	throws ServletException, IOException 
	{
		RequestData rdata = new RequestData(httpRequest);
		
	    // When ensureAccess reports false the method returns at once, before any parameter is
	    // examined.
	    if (!UserManager.ensureAccess(httpRequest, httpResponse))
	    {
	    	return;
	    }
	    
	    // Get the object ID of the object being edited.
	    boolean objectidSet = false;
		// The value may be a numeric entry id or another form that getObjectId resolves; only a
		// resolved value or a positive integer marks the id as set.
		String objectid = rdata.getParameter("WGP_objectid");
	    try {
			if (objectid != null) {
				if (!ObjectHelper.isEntryId(objectid)) {
					// the value is not an entry id, so resolve it to an object id
					try {
						objectid = ObjectHelper.getObjectId(objectid);
						objectidSet = true;
					} catch (HubException he) {
						//ignore this error
						if (log.isDebugEnabled()) {
							log.debug("Error when retrieving objectId for a UUID" + he, he);
						}
					}
				} else {
					// A numeric id of zero or less leaves objectidSet false; a value that
					// isEntryId accepts but parseInt rejects throws NumberFormatException, which
					// is caught below with the same effect.
					if (Integer.parseInt(objectid) > 0) {
						objectidSet = true;
					}
				}
			}
		} catch (NumberFormatException e) {
			// Do nothing, will take other action below as objectidSet == false
		}
		// Example: a missing WGP_objectid, the value 0, or a value getObjectId cannot resolve all
		// end here with status 400 and no body.
		if (!objectidSet) {
            // Set the status to "Bad Request" and return.
            httpResponse.setStatus(HttpServletResponse.SC_BAD_REQUEST);
			return;
		}
		
		// Passed to both loadProperties and saveProperties, so the load and the save both run with
		// inTransaction set to true.
		Boolean inTransaction = true;
		Map<String, String> item = ObjectHelper.getItem(objectid);
		
	    if (!UserManager.ensureEditable(httpRequest, httpResponse, item))
	    {
	    	return;
	    }
	    
		WidgetProperties properties = WidgetTemplate.loadProperties(objectid, inTransaction);
		// A null result ends the request without writing a body.
		if (properties == null) {
			return;
		}

	    boolean hasReset = false;
        boolean hasDelete = false;
        boolean wasAutodetected = false;
	    boolean hasAttributeReset = false;
	    String oldTemplate = null;
	    String prefix = "";
	    // Every parameter except WGP_objectid is stored as a property after the value adjustments
	    // below; the command flags and prefix come from whichever names carry them, so with
	    // several commands the last match in iteration order sets the prefix.
	    Map<String, String> map = rdata.getAllParameters();
	    for (Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext(); )
		{
		    String name = iterator.next();
		    if ("WGP_objectid".equals(name)) continue;
		    
		    String value = map.get(name);
		    if ("flashvars".equals(name)) {
		    	// flashvars arrive with "&amp;" entities, which are turned back into plain
		    	// ampersands; properties typed htmltext instead get "&" written as the entity
		    	// "&#38;".
		    	value = value.replace("&amp;","&");
		    } else {
			    if ("htmltext".equals(properties.types.get(name))) {
			    	value = value.replace("&","&#38;");
			    }
		    	
		    }

		    // Grab the oldTemplate in case user has done a reset
		    if (name.endsWith("template")) {
		    	// Read before setProperty overwrites it, so a reset can still unload the previous
		    	// template's properties file.
		    	oldTemplate = properties.getProperty(name);
		    }
	    	
		    // User might have asked to reset or delete the properties for this resource
		    if ((RESET.equals(value)) && name.endsWith("templateCommand")) {
	    		hasReset = true;
		        // Example: a parameter g1_templateCommand with value RESET sets hasReset and gives
		        // prefix "g1_".
		        prefix = name.substring(0, name.lastIndexOf("templateCommand"));
	    	} 
            
		    if ((DELETE.equals(value)) && name.endsWith("templateCommand")) {
	    		hasDelete = true;
		        prefix = name.substring(0, name.lastIndexOf("templateCommand"));
	    	}
		    
	    	if ((ATTRIBRESET.equals(value)) && name.endsWith("templateCommand")) {
	    		hasAttributeReset = true;
		        prefix = name.substring(0, name.lastIndexOf("templateCommand"));
	    	}
		    
            if (name.endsWith(HOSTED_WIDGET_XML)) {
            	// Runs before this parameter is stored; the width, height and title it writes can
            	// still be overwritten by later parameters of the same name.
            	autodetectFromXml(name, value, properties, httpRequest, httpResponse);
                wasAutodetected = true;
            }
 
            // Set the property
            properties.setProperty(name, value);
		}

	    // Removes the group's attributes list and every key beginning with prefix plus "iw_"; with
	    // prefix "" that is every key starting with "iw_".
	    if (hasAttributeReset) {
	    	// delete all widget specific attributes
	    	// 1. remove the attribute list
	    	properties.values.remove(prefix + "attributes");
	    	Enumeration<String> keys = properties.values.keys();
	    	while (keys.hasMoreElements()) {
	    		String key = keys.nextElement();
	    		if (key.startsWith(prefix + "iw_")) {
	    			properties.values.remove(key);
	    		}
	    	}
	    }
	    
	    if (hasReset) {
    		// Read after the loop, so this is the newly submitted template name, while oldTemplate
    		// holds the one stored before the request.
    		String newTemplate = properties.getProperty(prefix + "template");
    		if (oldTemplate != null) {
		    	String oldPropertiesXml = WidgetTemplate.getTemplatesDir() + oldTemplate
		    			+ File.separatorChar + "properties.xml";
		        // The old template's properties.xml lives at templates dir + template name +
		        // separator + "properties.xml".
		        properties.unloadPropertiesFile(oldPropertiesXml, prefix);
    		}
	    	// Reset means to restore the template-defined values for all field
    		// with the specified prefix.
	    	properties = WidgetTemplate.createPropertiesFromTemplate(newTemplate, prefix, properties, httpRequest.getLocale());
	    	
	    	// Store the template that was selected
	    	properties.setProperty(prefix + "template", newTemplate);
	    	// Make sure the prefix is in the list
	        properties.addPrefixToList(prefix);
	        // The group's size is the top-level width and height plus subOffsetWidth and
	        // subOffsetHeight; e.g. 300 by 200 with offsets 10 and 20 gives 310 by 220. All four
	        // values must parse as integers.
	        int width = Integer.parseInt(properties.getProperty("width"));
	        int height = Integer.parseInt(properties.getProperty("height"));
	        width += Integer.parseInt(properties.getProperty("subOffsetWidth"));
	        height += Integer.parseInt(properties.getProperty("subOffsetHeight"));
	        properties.setProperty(prefix + "width", Integer.toString(width));
	        properties.setProperty(prefix + "height", Integer.toString(height));
        	// Set USE_GETTHIS
        	properties.setProperty(prefix + "USE_GETTHIS", "false");
        	
        	// Reset wgpEvents
        	properties.setProperty(prefix+"wgpEvents","");
	        properties.setProperty(prefix+"wgpEventProperties", "{}");

	        // Set the web page background and text style
        	if (!"helloworld".equals(newTemplate)) {
        		properties.setProperty(prefix + "USE_HEADER", "false");
        		properties.setProperty(prefix + "USE_FOOTER", "false");
        		properties.setProperty(prefix + "USE_CHROMELESS", "true");
        		properties.setProperty(prefix + "titleStyle", "font: normal bold 10pt Arial; color: #000000");
        		properties.setProperty(prefix + "themeColor", "FFFFFF");
        		properties.setProperty(prefix + "backgroundImage", "{{$MHUB_BASEURL}}/client/plugins/com.ibm.mashuphub.plugin.widgetgen/images/bgimages/ffffff.gif");
        		properties.setProperty(prefix + "textColor", "000000");
        		properties.setProperty(prefix + "backgroundStyle", "solid");
        	}
	    }
	    
	    if (hasDelete) {	    	
	    	// Deletion shifts later groups down one place: while the next prefix has a template or
	    	// markerIcon, its keys are copied onto the current prefix and both advance. Example:
	    	// deleting P1 of P1, P2, P3 copies P2 onto P1 and P3 onto P2, then removes P3.
	    	String nextPrefix = WidgetXmlCalculator.incrementPrefix(prefix);	    	
	    	while (properties.getProperty(nextPrefix + "template") != null || properties.getProperty(nextPrefix + "markerIcon") != null) {
	    		// Copy the group of properties
	    		Enumeration<String> keys = properties.values.keys();
	    		while (keys.hasMoreElements()) {
	    			String key = keys.nextElement();
	    			if (key.startsWith(nextPrefix)) {
	    				properties.values.put(prefix + key.substring(nextPrefix.length()), properties.values.get(key));
	    			}
	    		}
	    		prefix = nextPrefix;
	    		nextPrefix = WidgetXmlCalculator.incrementPrefix(prefix);
	    	}

	    	// Remove the group of properties to delete, basically the last element.
	    	Enumeration<String> keys = properties.values.keys();
	    	while (keys.hasMoreElements()) {
	    		String key = keys.nextElement();
	    		if (key.startsWith(prefix)) {
	    			properties.values.remove(key);
	    		}
	    	}
	    	// The prefix now names the last group found, whose keys were just removed, so it is
	    	// dropped from the prefix list.
	    	properties.removePrefixFromList(prefix);
	    }
	    
        // If the request contained a resource, then put up a "done"
        // message in the response.
	    Resource resource = null;
	    // Only the first non-null resource is handled: its URL is stored, the properties are saved
	    // and the method returns before the save below.
	    for(final String field : rdata.getAllResources().keySet())
	    {
		    resource = rdata.getAllResources().get(field);
		    // The target group comes from the "prefix" parameter, replacing any prefix set by a
		    // command above; uploadType picks which property receives the URL, and an unknown type
		    // stores nothing.
		    prefix = rdata.getParameter("prefix");
		    if (resource != null) {
		    	String sFilename = resource.getFilename();
		    	// Example: objectid 42 and file bg.gif give mhubBaseurl +
		    	// "/resource/42/bg.gif?inTransaction=true".
		    	String value = WidgetTemplate.mhubBaseurl+"/resource/"+objectid+"/"+sFilename+"?inTransaction=true";
		    	String uploadType = rdata.getParameter("uploadType");
		    	if ("backgroundImage".equals(uploadType)) {
		    		properties.setProperty(prefix + "backgroundImage", value);
		    	} else if ("swf".equals(uploadType)) {
			    	properties.setProperty(prefix + "swfurl", value);
			    } else if ("gadget".equals(uploadType)) {
			    	properties.setProperty(prefix + "gadgetUrl", value);
			    }
        	 	WidgetTemplate.saveProperties(properties, inTransaction);

        	 	// Write "done"
        	 	String result = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"http://www.w3.org/TR/html4/strict.dtd\">";
	    		// Width and height come from stored properties and are escaped because they are
	    		// placed inside an HTML attribute.
	    		result += "<html><body><textarea style='width:" + escapeHtml(properties.getProperty("width")) + "; height:" + escapeHtml(properties.getProperty("height")) + "'>done</textarea></body></html>";
	    		httpResponse.setContentType("text/html");
	    		httpResponse.setHeader("Cache-Control", "no-cache");
	    		httpResponse.getWriter().write(result);
        		return;
        	 }
	    }
	    
	    // Save the properties associated with this resource
	    WidgetTemplate.saveProperties(properties, inTransaction);
	    
	    // Return the autodetected values, if any
	    httpResponse.setContentType("text/plain");
	    httpResponse.setHeader("Cache-Control", "no-cache");
	    
	    JSONObject json = new JSONObject();
	    // Without autodetection the body is just "{}".
	    if (wasAutodetected) {
		    json.put("width", properties.getProperty("width"));
		    json.put("height", properties.getProperty("height"));
		    json.put("title", properties.getProperty("title"));
	    }
		httpResponse.getWriter().write(json.toString());
	}
       
	
	protected void doPost(HttpServletRequest httpRequest, HttpServletResponse httpResponse) 
	throws ServletException, IOException
	{
		// POST requests are handled exactly like GET.
		doGet(httpRequest, httpResponse);
	}

    public void autodetectFromXml(String name, String value, WidgetProperties properties, HttpServletRequest httpRequest, HttpServletResponse httpResponse) {
    	// If readUrl returns null, nothing is changed.
    	String widgetXml = ProxyController.readUrl(value, httpRequest, httpResponse);
    	if (widgetXml == null) {
    		return;
    	}
        String prefix = "";
        // Example: name g2_HOSTED_WIDGET_XML gives prefix "g2_"; a name equal to the suffix gives
        // "".
        if (name.length() > HOSTED_WIDGET_XML.length()) {
        	prefix = name.substring(0,name.length()-HOSTED_WIDGET_XML.length());
        }
        autodetectSize(prefix, widgetXml, properties);
        autodetectTitle(prefix, widgetXml, properties);
    }
    
    public void autodetectTitle(String prefix, String widgetXml, WidgetProperties properties) {
    	
    	// Get the whole "<iw:iwidget" element
		int i = widgetXml.indexOf("<iw:iwidget");
		// Without an iw:iwidget tag closed by ">", the generic title is stored.
		if (i == -1 || widgetXml.indexOf(">", i) == -1) {
			properties.setProperty(prefix + "title", "Imported iWidget");
			return;
		} 
		// The tag runs from "<iw:iwidget" to the first ">" after it, so only attributes of the
		// opening tag are searched.
		String tag = widgetXml.substring(i,widgetXml.indexOf(">",i) + 1);
        
		// The title is taken from title, then id, then iScope, whichever is found first.
		String title = detectAttribute(tag, "title");
		if (title == null) { 
			title = detectAttribute(tag, "id");
		}
		if (title == null) {
			title = detectAttribute(tag, "iScope");
			if (title != null) {
				// Example: iScope "com.example.myWidget" keeps "myWidget", becomes "my Widget",
				// and ends as "Imported My Widget"; an iScope without a dot is used as it stands.
				if (title.indexOf(".") != -1) {
					title = title.substring(title.lastIndexOf(".")+1);
					title = title.replaceAll("([a-z])([A-Z])", "$1 $2");
				}
			}
		}
		// An attribute present with an empty value also falls back to the generic title.
		if (title == null || title.length() == 0) {
			title = "Imported iWidget";
			properties.setProperty(prefix + "title", title);
			return;
		} 
		title = (title.charAt(0) + "").toUpperCase() + title.substring(1);
		title = "Imported " + title;
		properties.setProperty(prefix + "title", title);
    }
    
    public void autodetectSize(String prefix, String widgetXml, WidgetProperties properties) {
    	
    	// Get the whole "<iw:iwidget" element
		int i = widgetXml.indexOf("<iw:iwidget");
		if (i == -1 || widgetXml.indexOf(">", i) == -1) {
			return;
		} 
		String tag = widgetXml.substring(i,widgetXml.indexOf(">",i) + 1);
		
		// Search the tag for width and height
		String width = detectAttribute(tag, "defaultWidth");
		String height = detectAttribute(tag, "defaultHeight");
        
        // A missing value is taken from the other one
		if (!isInteger(width) && !isInteger(height)) {
        	// If no suggested height or width at all, don't do anything.
        	return;
        } else if (!isInteger(height)) {
        	height = width;
        } else if (!isInteger(width)) {
        	width = height;
        }
        
        // Use any resulting autodetected values
        properties.setProperty(prefix + "width", width);
        properties.setProperty(prefix + "height", height);
    }
    
    
    public String detectAttribute(String tag, String attribute) {
		// Case-insensitively finds the attribute name, optional whitespace around "=", and a
		// quoted value, returning group 4; when nothing matches, replaceFirst returns the tag
		// unchanged, which is reported as null. An empty quoted value yields "".
		String output = tag.replaceFirst("(?i)([\\s\\S]*?)" + attribute + "([\\s]*?)=([\\s]*?)[\"']([\\s\\S]*?)[\"']([\\s\\S]*)", "$4");
    	if (output.equals(tag)) {
    		return null;
    	} else {
    		return output;
    	}
    }
        
    private static boolean isInteger(String value) {
    	try {
    		// parseInt also throws NumberFormatException for null, so a missing attribute counts
    		// as not an integer.
    		Integer.parseInt(value);
    	} catch(NumberFormatException e) {
    		return false;
    	}
    	return true;
    }

    private static String escapeHtml(String value) {
    	if (value == null) {
    		return null;
    	}
    	// Ampersands are replaced first so the entities added by the later replacements are not
    	// escaped a second time.
    	return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

}
