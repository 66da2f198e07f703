package com.ibm.mashuphub.plugin.widgetgen;

import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.controller.ProxyController;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.tdi.TDIHelper;
import com.ibm.mashuphub.plugin.widgetgen.utils.WidgetGenMessages;
import com.ibm.mashuphub.util.Util;

import java.io.File;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Container for name/value pairs.  Doesn't mean anything in particular.
 */
public class WidgetProperties implements Serializable, Comparable<WidgetProperties>
{
    private static final long serialVersionUID = 1259824868304381998L;
    public static final String copyright()
    {
        return "\n\nLicensed Materials - Property of ExampleCo\nPackage: com.ibm.mashuphub\n(C) Copyright ExampleCo 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with ExampleCo\n\n";
    }
    public static final String TYPE_INT = "int";
    public static final String TYPE_HTML_ESCAPED = "htmltext";
    public static final String TYPE_URL_ESCAPED = "url";
    public static final String PREFIX_LIST = "PREFIX_LIST";
    //remember the last prefix changed during setProperty() (ignores width and the height/header/footer settings)
    public static final String LAST_CHANGED_PREFIX = "LAST_CHANGED_PREFIX";

    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
    public static final String TITLE = "title";
    public static final String DESCRIPTION = "description";
    public static final String DESC = "desc";
    public static final String VERSION = "version";
    public static final String TEMPLATENAME = "templatename";
    public static final String TEMPLATEVERSION = "templateversion";
    public static final String HELPPATH = "helppath";
    public static final String TRACKING_ENABLED = "trackingenabled";
    public static final String SHOULD_TRACK = "shouldtrack";
    public static final String HOSTED_SERVER_URL = "HOSTED_SERVER_URL";
    public static final String HOSTED_SERVER_TYPE = "HOSTED_SERVER_TYPE";
    public static final String SOURCE_SERVER_DOJO_VERSION = "SOURCE_SERVER_DOJO_VERSION";

    public static final String SOURCE_SERVER_ENABLER_VERSION = "SOURCE_SERVER_ENABLER_VERSION";

    public static final String SOURCE_SERVER_LAST_UPDATE = "SOURCE_SERVER_LAST_UPDATE";
    
    /**
     * Static and shared by every instance, keyed by objectid.
     */
    public static boolean USE_CACHE = false;
    public static Hashtable<String, String> xmlCache = new Hashtable<String, String>();
    
    //this hashtable is for purging the cache
    public static Hashtable<String, Vector<String>> cacheKeyLookup = new Hashtable<String, Vector<String>>();
    
    //unique identifier of this widget
    public String objectid = "-1";
    
    //table for holding the values of the widget properties
    public Hashtable<String, String> values = new Hashtable<String, String>();

    //table for holding the types of some of the widget properties
    public Hashtable<String, String> types = new Hashtable<String, String>();

    private static final Log log = LogFactory.getLog(WidgetProperties.class);

    //sets default properties
    public WidgetProperties()
    {
	//general info
	values.put("name", "template");
	values.put("title", "Widget Title");
	values.put("description", "Widget Description");
	values.put("desc", "Widget Description");
	values.put("version", "1.0");
	
	values.put("templatename", "Widget Template");
	values.put("templateversion", "1.0");
	values.put("spec", "1.0");
	values.put("author", "ExampleCo");
	values.put("category", "OTHER_WIDGETS_OR_CONTENT");

	//default colors and images
	values.put("textColor", "#000000");
	values.put("backgroundImage", "{{$MHUB_BASEURL}}/client/plugins/com.ibm.mashuphub.plugin.widgetgen/images/bgimages/87cefa.gif");

	//pointer to help path for nl support
	values.put("helppath", "doc/userhelp/widgethelp/help_widgets_create.htm");
	
	//default width/height
	values.put("width", "400");
	values.put("height", "340");
	// Width and height are typed "int", which getProperty leaves unconverted.
	types.put("width", TYPE_INT);
	types.put("height", TYPE_INT);
	
    }


    /**
     * Compare widgets by name
     * 
     * @param comparison widget to compare to
     * @return negative, zero or positive
     */
    @Override
    public int compareTo(WidgetProperties comparison) 
    {
		String myName = this.getProperty("name");
		String comparisonName = comparison.getProperty("name");
		// Both widgets need a "name" value; the constructor sets "template", but removeProperty
		// can drop it.
		return myName.compareTo(comparisonName);
    }


    /**
     * Return the objectid which uniquely identifies this widget.
     */
    public String getObjectId()
    {
        return objectid;
    }

    /**
     * Sets the objectid which uniquely identifies this widget.
     */
    public void setObjectId(String objectid)
    {
        this.objectid = objectid;
    }


    /**
     * Gets a property value.
     * 
     * @param name name to get property value from
     * @return property when found otherwise null
     */
    public String getProperty(String name)
    {
	String result = values.get(name);

	String type = types.get(name);
	//no type specified, or no value to convert
	if (type == null || result == null)
	{
	    return result;
	}
	//replace single quote
	if (TYPE_HTML_ESCAPED.equals(type))
	{
	    // Only the htmltext and url types change the value; an "int" type is returned as stored.
	    result = result.replace("\'", "&#8217;");
	}
	if (TYPE_URL_ESCAPED.equals(type))
	{
	    // Both the numeric and the named entity for "&" become %26.
	    result = result.replace("&#38;", "%26");
	    result = result.replace("&amp;", "%26");
	}

	return result;
    }
    
    
    /**
     * Gets a property value.
     * Processes {{}} tags.
     * 
     * @param name property name
     * @return property value after tags have been processed
     */
    public String getProperty(String name, Locale locale)
    {
	String propertyValue = getProperty(name);
	
	WidgetXmlCalculator calculator = new WidgetXmlCalculator(this, locale);
	
	//let the clever calculator do all the work
	return calculator.processTags(propertyValue);
    }
    
    
    /**
     * Remove the value for the specified variable
     * @param name
     */
    public void removeProperty(String name)
    {
    	// Only the value goes; the type stays, so a later setProperty of this name is still
    	// converted.
    	values.remove(name);
    }

    
    /**
     * Sets a property value.
     * 
     * @param name property name
     * @param value property value
     */
    public void setProperty(String name, String value)
    {
	//don't store null values
	if (value == null) {
	    // A null value is ignored, so removeProperty is the only way to clear a property.
	    return;
	}
	
	//check the type (prevent double-storing html escaped values)
	String type = types.get(name);
	if (type!= null)
	{
	    if (TYPE_HTML_ESCAPED.equals(type))
	    {
		// Stored values carry a plain apostrophe and getProperty turns it into &#8217; on read, so
		// a value read and set back does not build up entities.
		value = value.replace("\u2019", "\'");
	    }
	}

    	//save the property
	values.put(name, value);

	//reset the cached xml for that prefix
	clearCache();
	
	
	//skip prefix-list-dependent work if no prefixes
	if (!values.containsKey(PREFIX_LIST))
	{
	    // Without PREFIX_LIST there are no child components, so sizes are not propagated and no
	    // prefix is recorded.
	    return;
	}
	
	//whenever width is set on a component also set width in child components
	if ("width".equals(name))
	{
	    //subOffsetWidth comes from the template and varies depending on position
	    //be sure to use getProperty to process template tags
	    int subComponentWidth = 400;
	    try
	    {
		// Integer.valueOf throws NumberFormatException for a missing subOffsetWidth too, and the
		// children then get the fallback 400. For example, width 400 with subOffsetWidth -20 gives
		// children 380.
		subComponentWidth = Integer.valueOf(value) + Integer.valueOf(getProperty("subOffsetWidth"));
	    }
	    catch (NumberFormatException e)
	    {
	    	log.error(WidgetGenMessages.getString("CDHWI0201E","subOffsetWidth",getProperty("subOffsetWidth")), e);
	    }

	    StringTokenizer st = new StringTokenizer(getProperty(PREFIX_LIST), ",");
	    while (st.hasMoreTokens())
	    {
		String s = st.nextToken();
		//skip empty prefix
		if (s.length() > 0)
		{
		    // The recursive call uses the key prefix + "width", not "width", so it lands in the
		    // last-changed-prefix branch rather than propagating again.
		    setProperty( s + "width", Integer.toString(subComponentWidth) );
		}
	    }

	}
	//whenever height, subOffsetHeight, headers, or footers are set
	// set the height of the child components
	else if
		(  "subOffsetHeight".equals(name) ||
		   "height".equals(name) ||
		   "USE_HEADER".equals(name) ||
		   "USE_FOOTER".equals(name) ||
		   "customHeaderSize".equals(name) ||
		   "customFooterSize".equals(name)
		)
	{
	    //subOffsetHeight comes from the template and varies depending on position
        //be sure to use getProperty to process template tags

	    int subOffsetHeight = 400;
	    try
	    {
		// If a later parse fails, the partial sum computed so far is what the children receive.
		// Only a failure on this first line leaves the 400 fallback.
		subOffsetHeight = Integer.valueOf(getProperty("height")) + 
			Integer.valueOf(getProperty("subOffsetHeight"));
		
		String useHeader = getProperty("USE_HEADER");
		String useFooter = getProperty("USE_FOOTER");
		
		if ("custom".equals(useHeader))
		{
			// 60 is the default header allowance. With height 340, subOffsetHeight 0 and a custom
			// header of 80, children get 340 - 20 = 320; with no header they get 400.
			subOffsetHeight -= Integer.valueOf(getProperty("customHeaderSize")) - 60;
		}
		else if ("false".equals(useHeader))
		{
			subOffsetHeight += 60;
		}
		
		if ("custom".equals(useFooter))
		{
			// 30 is the default footer allowance, applied the same way as the header's 60.
			subOffsetHeight -= Integer.valueOf(getProperty("customFooterSize")) - 30;
		}
		else if ("false".equals(useFooter))
		{
			subOffsetHeight += 30;
		}
	    }
	    catch (NumberFormatException e)
	    {
		log.error(WidgetGenMessages.getString("CDHWI0201E","subOffsetWidth",getProperty("subOffsetWidth")), e);
	    }

	    StringTokenizer st = new StringTokenizer(getProperty(PREFIX_LIST), ",");
	    while (st.hasMoreTokens())
	    {
		String s = st.nextToken();
		//skip empty prefix
		if (s.length() > 0)
		{
		    setProperty( s + "height", Integer.toString(subOffsetHeight) );
		}
	    }
	    
	}
	//save the last changed prefix, if appropriate
	else
	{

	    //check for any prefix changes in the XML tree
	    try
	    {
		String prefixes = values.get(PREFIX_LIST);
		
		StringTokenizer st = new StringTokenizer(prefixes, ",");
		while (st.hasMoreTokens())
		{
		    String prefix = st.nextToken();
	
		    // When several prefixes match, the last one in the list is recorded.
		    if (name.startsWith(prefix))
		    {
			values.put(LAST_CHANGED_PREFIX, prefix);
		    }
		}
		
	    } 
	    catch (Exception e)
	    {
	    	log.error(WidgetGenMessages.getString("CDHWI0202E",new String[]{"prefix"}), e);
	    }

	}
    }


    //load standard properties from XML document
    //   does NOT remove prior property values
    /**
     * Performs high-level property loading from a string.
     * 
     * @param s string containing properties in xml
     * @param prefix property prefix
     */
    public void loadPropertiesFromString(String s, String prefix)
    {
        //build dom document
	Document doc = TDIHelper.getDocument(s);

	if (doc == null)
	{
	    return;
	}

	//read everything
	NodeList properties = doc.getElementsByTagName("property");
	for (int i = 0; i < properties.getLength(); i++)
	{
	    readNode(properties.item(i), prefix);
	}
	
	
	//loading other property files as part of this document?
	String prefixes = getProperty(prefix + PREFIX_LIST);
	// The list key is the prefix followed by PREFIX_LIST, so each component level keeps its own
	// list.
	if (prefixes == null)
	{
	    return;
	}
	
	//for every property in the prefix list
	StringTokenizer st = new StringTokenizer(prefixes, ",");
	while (st.hasMoreElements())
	{
	    //get the template property
   	    String currentPrefix = st.nextToken();	    
	    String currenttemplate = getProperty(currentPrefix + "template");

	    // This recurses through loadPropertiesFromString with the child prefix, so a child's own
	    // prefix list loads its children in turn.
	    loadPropertiesFile(currenttemplate, currentPrefix);

	}

	//read everything again (to overwrite any master property settings)
	for (int i = 0; i < properties.getLength(); i++)
	{
	    readNode(properties.item(i), prefix);
	}

    }


    public void loadPropertiesFile(String templateName, String prefix)
    {
	//get the file contents
        String s = null;

        //check system dir
        if (WidgetTemplate.isSystemTemplate(templateName))
        {
            // System templates are read from the templates directory; the others go through
            // loadFromWgptemplates.
            String filename = WidgetTemplate.getTemplatesDir() + templateName + File.separatorChar + "properties.xml";
            s = WidgetTemplate.getFileContents(filename);

        	//error?
        	if (s == null)
        	{
        		return;
        	}
        }
        else
        {
        	String filePath = WidgetXmlCalculator.TEMPLATES_DIR + templateName + "/properties.xml";
        	s = WidgetTemplate.loadFromWgptemplates(filePath);
        }

        //load
        loadPropertiesFromString(s, prefix);
    }


    public void unloadPropertiesFile(String filename, String prefix)
    {
	//get the file contents
        String s = WidgetTemplate.getFileContents(filename);

        	//error?
        	if (s == null)
        	{
        		return;
        	}

        //build dom document
	Document doc = TDIHelper.getDocument(s);

	if (doc == null)
	{
	    return;
	}

	//read everything
	NodeList properties = doc.getElementsByTagName("property");
	for (int i = 0; i < properties.getLength(); i++)
	{
	    removeNode(properties.item(i), prefix);
	}
    }


    protected void readNode(Node node, String prefix)
    {
		if (node == null)
		{
				return;
		}
	    String name = TDIHelper.readNodeAttribute(node, "name");
	    if (name == null)
	    {
	    	return;
	    }
		String value = null;
		String type = null;
		try {
			value = TDIHelper.readNodeValue(node);
			type = TDIHelper.readNodeAttribute(node, "type");
		} catch (Exception e)
		{
	    	log.error(WidgetGenMessages.getString("CDHWI0254E"), e);
			return;
		}
	    if (value == null)
	    {
	    	return;
	    }
		// Node values go straight into the table, bypassing setProperty, so no apostrophe
		// conversion, cache clearing or child-size propagation happens on load.
		values.put(prefix + name, value);
		
		if (type == null)
		{
			return;
		}
		// An existing type for the key is kept when the node has no type attribute.
		types.put(prefix + name, type);
	}
    
    
    protected void removeNode(Node node, String prefix)
    {
		if (node == null)
		{
			return;
		}
	    String name = TDIHelper.readNodeAttribute(node, "name");
	    if (name == null)
	    {
	    	return;
	    }
		
		values.remove(prefix + name);
		// The type is removed as well, unlike removeProperty, which keeps the type so a later set
		// is still converted.
		types.remove(prefix + name);
	}


    /**
     * Parse the widget.js file for this widget.
     * @return widget.js file contents
     */
    public String getWidgetJs(String prefix, Locale locale)
    {

        String embedDir = ConfigFileHelper.getWorkingDir() + "server/plugins/com.ibm.mashuphub.plugin.widgetgen/embed/";
        String skeletonFile = "iwidget_skeleton.js";

        String template = WidgetTemplate.getFileContents(embedDir + skeletonFile);
  
        //sanity
        if (template == null)
        {
            return "Error:  Widget Template Not Found";
        }

        //parse the template
	WidgetXmlCalculator calculator = new WidgetXmlCalculator(this, locale);
	calculator.prefix = prefix;
	return calculator.processTags(template);

    }
    
    public String getWidgetCSS(String prefix, Locale locale)
    {
        WidgetXmlCalculator calculator = new WidgetXmlCalculator(this, locale);
        calculator.prefix = prefix;
        return calculator.processTags("{{/templates/{{=template}}/embed/style_component.css}}");
    }

    
    /**
     * Parse the properties for this widget, return the widget.xml document.
     * @return widget.xml
     */
    public String getWidgetXml(String prefix, HttpServletRequest request, HttpServletResponse response, Boolean inTransaction)
    {
	String widgetXml = null;

	//ensure non-null prefix
	if (prefix == null)
	{
	    prefix = "";
	}
	
	String cacheKey = objectid;

	//read from cache?
	if (USE_CACHE && prefix.length() == 0 && !"-1".equals(objectid) && xmlCache.containsKey(cacheKey))
	{
	    widgetXml = xmlCache.get(cacheKey);
	    return widgetXml;
	}
	
	if (isRemoteXml(prefix)) // xml points to a remote, dynamically generated page
	{
      String hostedWidgetXml = getProperty(prefix + "HOSTED_WIDGET_XML");
      // googlegadget and iwidget templates take their XML from a remote URL and are then wrapped
      // by WidgetFinisher.
      hostedWidgetXml = WidgetXmlCalculator.processBasicTags(hostedWidgetXml);
	    widgetXml = ProxyController.readUrl(hostedWidgetXml, request, response);
	    
		//transform widget xml into embeddable xml
	    WidgetFinisher finisher = new WidgetFinisher(this);
	    widgetXml = finisher.finishWidget(prefix, widgetXml, request.getLocale());
	} 
	else // creating or retrieving xml from the properties in order to render locally in mashup hub
	{
	    // find the appropriate skeleton
        String embedDir = ConfigFileHelper.getWorkingDir() + "server/plugins/com.ibm.mashuphub.plugin.widgetgen/embed/";
        String skeletonFile = "iwidget_skeleton.xml";
        String template = WidgetTemplate.getFileContents(embedDir + skeletonFile);
  
        //sanity
        if (template == null)
        {
            return "Error:  Widget Template Not Found";
        }

        //parse the template
    	WidgetXmlCalculator calculator = new WidgetXmlCalculator(this, request.getLocale());
    	calculator.prefix = prefix;
    	widgetXml = calculator.processTags(template);
	}
	
	// process wgpEvents from component tags
	String events;
	// Events are rewritten only for component prefixes. inTransaction is unboxed here, so it must
	// not be null once events are found.
	if (!prefix.equals("")) {		//tab-container component
		events = this.getWidgetEvents(widgetXml);
		if (events != null && inTransaction)
			this.processWidgetEvents(events, prefix, request.getLocale(), inTransaction);
	}
	
	//save in cache (prefix length should be zero)
	if (prefix.length() == 0 && !"-1".equals(objectid))
	{
	    xmlCache.put(cacheKey, widgetXml);
	    
	    //remember what cache keys are associated with this object id
	    Vector<String> cacheKeys = cacheKeyLookup.get(objectid);
	    if (cacheKeys == null)
	    {
		cacheKeys = new Vector<String>();
	    }
	    if (!cacheKeys.contains(cacheKey))
	    {
		cacheKeys.add(cacheKey);
	    }
	    cacheKeyLookup.put(objectid, cacheKeys);
	}
	
	return widgetXml;
    }

    // update the wgpEvent property of the tab-container component
    private void processWidgetEvents(String events, String prefix, Locale locale, Boolean inTransaction)
    {
	WidgetXmlCalculator calculator = new WidgetXmlCalculator(this, locale);
	JSONObject eventProperties = new JSONObject();
	String[] parts;
	String eventID, eventPrefix, titlePrefix;
    // The prefix must contain an integer between "[" and "]", otherwise substring or parseInt
    // throws. For example "tab[2]" gives tabNum 2, event ids prefixed "tab2_", and titles prefixed
    // with the localized tab title plus " 3 ", so the displayed count is one-based.
    int tabNum = Integer.parseInt(prefix.substring(prefix.indexOf("[")+1, prefix.indexOf("]")));

	// get the tab component exact prefix and calc the prefix that will be added to every event id
	eventPrefix = "tab"+tabNum+"_";

	// get the tabbedview tabtitle and add the tab count number afterward
	titlePrefix = calculator.handleLocaleTag("{{~form.tabbedview.tabtitle}}") + " " + (tabNum+1) + " ";
	    
	// prefix event ids
	events = events.replaceAll("(?i)<iw:event([\\s\\S]+?)id[\\s]*=[\\s]*([\"'])([\\s\\S]+?)\\2", "<iw:event$1id=\""+eventPrefix+"$3\"");
	    
	// prefix eventDescName attributes
	events = events.replaceAll("(?i)<iw:event([\\s\\S]+?)eventDescName[\\s]*=[\\s]*([\"'])([\\s\\S]+?)\\2", "<iw:event$1eventDescName=\""+eventPrefix+"$3\"");
	    
	// prefix the title of any title attributes
	events = events.replaceAll("(?i)<iw:([\\s\\S]+?)title[\\s]*=[\\s]*([\"'])([\\s\\S]+?)\\2", "<iw:$1title=\""+titlePrefix+"$3\"");
	    
	// extract onEvent, onNewWire, and onRemoveWire from each iw:event tag and store them in a json property with the tab prefix applied
	parts = events.split("(?i)<iw:event[\\s]");		//this assumes there exists a space after "iw:event" (if your workflow has iw:eventXXX, this will be broken)
	for (String part : parts)
	{
	    eventID = getXMLAttribute(part, "id");
	    if (!"".equals(eventID))	// skip parts without an id
	    {
			String onEvent = getXMLAttribute(part, "onEvent");
			if (!"".equals(onEvent))
			    eventProperties.put(eventID+"_onEvent", onEvent);
			String onNewWire = getXMLAttribute(part, "onNewWire");
			if (!"".equals(onNewWire))
			    eventProperties.put(eventID+"_onNewWire", onNewWire);
			String onRemoveWire = getXMLAttribute(part, "onRemoveWire");
			if (!"".equals(onRemoveWire))
			    eventProperties.put(eventID+"_onRemoveWire", onRemoveWire);
	    }
	}

	// replace the bodies of the event attributes with generic handlers before storing them in wgpEvents
	events = events.replaceAll("(?i)<iw:event([\\s\\S]+?)onEvent[\\s]*=[\\s]*([\"'])[\\s\\S]+?\\2", "<iw:event$1onEvent=\"handleEvent\"");
	events = events.replaceAll("(?i)<iw:event([\\s\\S]+?)onNewWire[\\s]*=[\\s]*([\"'])[\\s\\S]+?\\2", "<iw:event$1onNewWire=\"handleNewWire\"");
	events = events.replaceAll("(?i)<iw:event([\\s\\S]+?)onRemoveWire[\\s]*=[\\s]*([\"'])[\\s\\S]+?\\2", "<iw:event$1onRemoveWire=\"handleRemoveWire\"");
	    
	// if the new calculated event list differs from the old one
	if (!events.equals(getProperty(prefix+"wgpEvents")))
	{
	    setProperty(prefix+"wgpEventProperties", eventProperties.toString());
	    setProperty(prefix+"wgpEvents", events);
	    WidgetTemplate.saveProperties(this, inTransaction);
	}
	    
  }
    
    // retrieve the iw:event tags from the widget xml, separated by blank lines
    private static String getWidgetEvents(String widgetXml)
    {
		String output;
		
		// Returns null when there are no iw:event tags; otherwise the tags are joined by blank
		// lines, with the text before the first and after the last tag removed.
		if (!widgetXml.toLowerCase().contains("<iw:event"))
		    return null;
		
		// remove everything up to the start of the first iw:event tag
		output = widgetXml.replaceFirst("(?i)^[\\s\\S]*?<iw:event", "<iw:event");
		// separate each event with \r\n's
		output = output.replaceAll("(?i)</iw:event([\\s\\S]*?)>[\\s\\S]+?<iw:event", "</iw:event$1>\r\n\r\n<iw:event");
		// same for short form tags
		output = output.replaceAll("(?i)<iw:event([^<]*)/>[\\s\\S]+?<iw:event", "<iw:event$1/>\r\n\r\n<iw:event");
		// remove everything after the last iw:event tag ends
		output = output.replaceFirst("(?i)^([\\s\\S]+)</iw:event([\\s\\S]*?)>[\\s\\S]*$", "$1</iw:event$2>");
	
		return output;
    }

    // remove all iw:event tags (short and long form) from the widget xml
    private static String removeWidgetEvents(String widgetXml)
    {
		String output;
	
		// remove short form event tags
		output = widgetXml.replaceAll("(?i)<iw:event[^>]*/>", "");
		// remove long form event tags
		output = output.replaceAll("(?i)<iw:event[\\s\\S]*?</iw:event[\\s\\S]*?>", "");
	
		return output;
    }
    
    // grab the contents of a specific xml attribute from a tag
    private static String getXMLAttribute(String xml, String attribute)
    {
	// replaceFirst returns the input unchanged when the attribute is absent, which the equality
	// check turns into "".
	String value = xml.replaceFirst("(?i)[\\s\\S]*?"+attribute+"[\\s]*=[\\s]*([\"'])([\\s\\S]+?)\\1[\\s\\S]*", "$2");
	
	if (xml.equals(value))
	    return "";
	else
	    return value;
    }

    
    public String getOpenSocialXml()
    {
        StringBuffer result = new StringBuffer();
        result.append("<?xml version='1.0' encoding='UTF-8' ?>\r\n");
        result.append("<Module>\r\n");
        result.append("  <ModulePrefs title='"+escapeAttribute(getProperty("title"))+"' scrolling='true' ");
        result.append("author='"+escapeAttribute(getProperty("author"))+"' height='"+escapeAttribute(getProperty("height")));
        result.append("' width='"+escapeAttribute(getProperty("width"))+"' >\r\n");
        result.append("    <Require feature='dynamic-height'/>");
        result.append("  </ModulePrefs>");
        result.append("  <Content type='url' ");
    
        result.append("href='" + WidgetTemplate.mhubBaseurl + 
    		"/server/plugins/com.ibm.mashuphub.plugin.widgetgen/widgetDisplay.jsp?" +
    	    		"objectid=" + objectid + "'/>\r\n");

        result.append("</Module>");
            
        return result.toString();
    }
    
    /**
     * Clears the cache.
     */
    public void clearCache()
    {
	// Nothing is cached for an object id with no lookup entry.
	Vector<String> cacheKeys = cacheKeyLookup.get(objectid);
	if (cacheKeys == null)
		return;

	Enumeration<String> keys = cacheKeys.elements();
	while (keys.hasMoreElements())
	{
	    String key = keys.nextElement();
	    xmlCache.remove(key);
	}
	//finally remove the prefix keys
	cacheKeyLookup.remove(objectid);
    }

    /**
     * Clears the entire cache.
     */
    public static void flushCache()
    {
		// New tables are assigned rather than cleared, which drops every cached entry and lookup
		// at once.
		xmlCache = new Hashtable<String, String>();
		cacheKeyLookup = new Hashtable<String, Vector<String>>();
    }

    /**
     * Fetch the URL for the widget XML.
     * @return URL for widget xml
     */
    public String getWidgetURL()
    {
    	return getWidgetURL(Boolean.valueOf(false));
    }

    public String getWidgetURL(Boolean inTransaction)
    {
    	String widgetUrl = WidgetTemplate.mhubBaseurl + "/" + "resource" + "/" + objectid + "/z/z/z/z/z/z/z/z/z/z/";

	//append the template if this is a new widget
        if ("-1".equals(objectid))
        {
	    // An unsaved widget is addressed through its template name, since it has no id yet.
	    widgetUrl += getProperty("template") + "/" + "WidgetTemplate.xml";
        }
        //existing widget
        else
        {
	    	// inTransaction is unboxed here, so a null argument throws.
	    	widgetUrl += "WidgetTemplate.xml" + (inTransaction?"?inTransaction=" +inTransaction.toString():"");
        }
        
        return widgetUrl;
    }
    

    /**
     * Return the standalone URL
     * 
     * @param prefix component prefix, may be null or empty
     * @return standalone URL
     */
    public String getStandaloneURL(String prefix)
    {
	String widgetUrl = getWidgetURL(Boolean.valueOf(true)) ;

	//append prefix if needed
	if (prefix != null && prefix.length() > 0)
	{
	    // %3F is the encoded "?", so the prefix stays inside the widgetXml parameter of the outer
	    // URL rather than becoming a parameter of its own.
	    widgetUrl += "%3Fprefix=" + prefix;
	}
	
	String standaloneUrl = WidgetTemplate.enablerBaseurl;

	//check for server version
	if (WidgetTemplate.enablerBaseurl.toLowerCase().contains("enabler"))
	{
	    standaloneUrl += "/standalone.jsp?widgetXml=" + widgetUrl;
	}
	//content uri if gadgets version
	else
	{
	    standaloneUrl += "/contenthandler?uri=widget:html&url=" + widgetUrl; 
	}
	

	return standaloneUrl;
    }

    
    /*
     * Preview url
     */
    public String formIframeString(String frameId)
    {
        StringBuffer result = new StringBuffer();
        result.append("<iframe ");
       	result.append("id='" + escapeAttribute(frameId) + "' ");
        result.append("height='" + escapeAttribute(getProperty(HEIGHT)) + "' ");
        result.append("width='" + escapeAttribute(getProperty(WIDTH)) + "' ");
        result.append("src='" + WidgetTemplate.mhubBaseurl + "/server/plugins/com.ibm.mashuphub.plugin.widgetgen/displayWidget.jsp?");
        result.append("objectid="+objectid);
        result.append("'></iframe>");
        return result.toString();        
    }

    // encode markup characters for use inside a quoted attribute value
    private static String escapeAttribute(String value)
    {
        if (value == null)
        {
            return null;
        }
        return value.replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }
    
    
    /**
     * Adds a child prefix name to the PREFIX_LIST property.
     * 
     * @param newPrefix prefix to add to property list
     */
    public void addPrefixToList(String newPrefix)
    {
	//Check for PREFIX_LIST
	if (!values.containsKey(PREFIX_LIST))
	{
	    //return if no PREFIX_LIST (should this be an error?)
	    return;
	}
	
	//get prefix list
	String prefixes = values.get(PREFIX_LIST);

	//prefix already exists?
	if (prefixes.contains(newPrefix))
	{
	    //return if prefix already exists (should this be an error?)
	    return;
	}

	//update PREFIX_LIST
	values.put(PREFIX_LIST, prefixes + "," +  newPrefix);
    }
    
    /**
     * Removes a child prefix name from the PREFIX_LIST property.
     * 
     * @param oldPrefix prefix to remove from property list
     */
    public void removePrefixFromList(String oldPrefix)
    {
	//Check for PREFIX_LIST
	if (!values.containsKey(PREFIX_LIST))
	{
	    //return if no PREFIX_LIST (should this be an error?)
	    return;
	}
	
	//get prefix list
	String prefixes = values.get(PREFIX_LIST);

	//remove all permutations of ma[$childRowStr-x]
	prefixes = prefixes.replace(", " + oldPrefix, "");
	// The comma-led forms are removed before the comma-trailing ones, so an entry in the middle
	// loses exactly one comma: "a,b,c" without "b" becomes "a,c". The bare replace last handles an
	// entry that is the only one in the list.
	prefixes = prefixes.replace("," + oldPrefix, "");
	prefixes = prefixes.replace(oldPrefix + ", ", "");
	prefixes = prefixes.replace(oldPrefix + ",", "");
	prefixes = prefixes.replace(oldPrefix, "");
	        
	//update PREFIX_LIST
	values.put(PREFIX_LIST, prefixes);
    }     

    
    /**
     * Checks for gadget or iwidget.
     * 
     * @return true if xml has to be read differently
     */
    public boolean isRemoteXml(String prefix)
    {
	//google gadget?
	if ("googlegadget".equals(getProperty(prefix + "template")))
	{
	    return true;
	}
	
	//iwidget?
	if ( "iwidget".equals(getProperty(prefix + "template")) ) 
	{
	    return true;
	}
	
	return false;
    }


    public void handleFeedId (String feedId, HttpServletRequest request, HttpServletResponse response)
    {
    	if (feedId == null) {
    		return;
    	}
    	// An empty id is ignored just like null.
    	if (feedId.length() < 1) {
    		return;
    	}
    	
		//get template and content
	    String template = getProperty("template");
	    
	    //look up feed item based on id
		Map<String,String> map = ObjectHelper.getCompleteItem(feedId);
		String pluginid = map.get("pluginid");
	    String feedurl = ObjectHelper.generateExtenalURL(Util.getServerName(), request.getContextPath(), feedId, pluginid);
	    String feedContent = ProxyController.readUrl(feedurl, request, response);
	    WidgetXMLReader feedReader = new WidgetXMLReader(feedContent);
	    //set title
	    String feedName = feedReader.getFeedTitle();
	    // Title and content are stored only when the feed has a title.
	    if (feedName != null) {
		setProperty("title", feedName);
		setProperty("feedContent", feedContent);
	    }
	    
	    //for map xml it is complex so the url is only under the section for selected fields
	    if (!template.equals("map")) setProperty("feedurl",feedurl);
	    
	    //use the content to map the columns
	    if (template.equals("chart")) {
			String columns = feedReader.getFeedColumns();
			if (columns != null)
			{
		    setProperty("independentVariables", columns);
		    // The limit of 2 stops the split after the first comma, so "x,y,z" gives "x".
		    setProperty("independentVariable",columns.split(",", 2)[0]);
		    setProperty("availableSeries", columns);
		    setProperty("series", columns);					
			}
	    }
	    else if (template.equals("feedreader")) {
	    	setProperty("caption", feedReader.getFeedSubtitle());
	    }	    
	    if (template.equals("scatter")) {
			String columns = feedReader.getFeedColumns();
			if (columns != null) {
				setProperty("independentVariable",columns.split(",", 2)[0]);
				setProperty("availableSeries", columns);
				setProperty("series", columns);
			}
		}
	    else if (template.equals("table")) {
	    	String columns = feedReader.getFeedColumns();
			if (columns != null) {
				setProperty("columns", columns);
				setProperty("selectedColumns",columns);
				setProperty("defaultSort", columns.split(",", 2)[0]);
			}
	    	
	    }	
	    else if (template.equals("map")) {
	    	String columns = feedReader.getFeedColumns();
			if (columns != null) {
				setProperty("feed[0]_feedurl", feedurl);
				setProperty("feed[0]_fields", columns);
				setProperty("feed[0]_selectedFields",columns.split(",", 2)[0]);
			}
	    }
    }
}
