/*
 * Expands "{{...}}" markup in widget template text into final output by repeated string
 * substitution. processTags finds each tag, expands any tags nested inside it first, then picks a
 * handler from the characters after "{{". Handlers resolve widget properties under an optional
 * prefix, base URLs held by WidgetTemplate, localized messages, embedded template files,
 * arithmetic, conditionals and loops. Handlers that render a sub-template create a fresh
 * calculator with its own prefix, sharing this one's WidgetProperties (except the object-id tag,
 * which loads another object's) and locale. File reads go through readEmbedFile, which rejects
 * paths that resolve outside their base directory.
 */
package com.ibm.mashuphub.plugin.widgetgen;

import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.table.PluginsTable;
import com.ibm.mashuphub.plugin.widgetgen.utils.WidgetGenMessages;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WidgetXmlCalculator {

	/**
	 * Handlers are chosen by startsWith on these markers in processTags; a tag that matches none
	 * of them is left in the output unchanged.
	 */
	public static final String START_TAG = "{{";
	public static final String END_TAG = "}}";
	public static final String PROPERTY_TAG = "{{=";
	public static final String CONSTANT_TAG = "{{$";
	public static final String EMBED_TAG = "{{/";
	public static final String ADDITION_TAG = "{{+";
	public static final String MULTIPLICATION_TAG = "{{*";
	public static final String USE_ID_TAG = "{{:";
	public static final String USE_PREFIX_TAG = "{{|";
	public static final String ITERATE_TAG = "{{#";
	public static final String CONDITIONAL_TAG = "{{?";
	/**
	 * In a conditional tag the first "?" after "{{?" ends the condition, and the first "::" in the
	 * whole tag splits the true value from the false value.
	 */
	public static final String CONDITIONAL_SEPARATOR = "?";
	public static final String BOOLEAN_SEPARATOR = "::";
	public static final String PROPERTY_ITERATE_TAG = "{{@";
	public static final String LOCALE_TAG = "{{~";
	public static final String ESCAPED_LOCALE_TAG = "{{%";
	public static final String ESCAPED_PROPERTY_TAG = "{{^";
	// To retrieve the associated feed url to the widget category title
	public static final String RESOURCE_BUNDLE_TAG = "{{FEED_URL=";

    public static final String REPLACE_QUOTE_TAG = "{{REPLACE_QUOTE=";


	/**
	 * Begins and ends with the platform separator (for example "/templates/" on Unix);
	 * readEmbedFile only falls back to the default template when a path starts with this.
	 */
	public static final String TEMPLATES_DIR = File.separatorChar + "templates" + File.separatorChar;
	
	public static final String WID = "_IWID_";
	/**
	 * Static, so every calculator in the JVM shares it: each {{$WIDGET_COUNT}} returns the current
	 * value and then adds one, giving 0, 1, 2 and so on; nothing in this class resets it.
	 */
	public static int WIDGET_COUNT = 0;
	
	public WidgetProperties properties;
	/**
	 * Prepended to property names and to the "template" lookup; child calculators created by the
	 * handlers get their own prefix, so changing it here does not reach them.
	 */
	public String prefix = "";
	public String clientId = "";

	/**
	 * The message bundle is bound to the locale at construction, so reassigning this field later
	 * changes {{$NLS}} and third-party lookups but not i18n messages.
	 */
	public Locale locale = PlatformObjects.getLocale();
	
	private Messages i18n;
	
	private static final Log log = LogFactory.getLog(WidgetXmlCalculator.class);
	
	public WidgetXmlCalculator(WidgetProperties properties) {
		this.properties = properties;
		this.i18n = Messages.createMsg("com.ibm.mashuphub.plugin.widgetgen.nls.customizewidgetform", locale);
	}

	public WidgetXmlCalculator(WidgetProperties properties, Locale locale) {
		this.properties = properties;
		// A null locale falls back to the JVM default rather than the platform locale used by the
		// one-argument constructor.
		this.locale = locale == null ? Locale.getDefault(): locale;
		this.i18n = Messages.createMsg("com.ibm.mashuphub.plugin.widgetgen.nls.customizewidgetform", this.locale);
	}
		
	/**
	 * Uses a freshly constructed WidgetProperties with an empty prefix and the platform locale, so
	 * constants and other tags that need no widget data expand as usual.
	 */
	public static String processBasicTags(String templateText) {
		WidgetProperties props = new WidgetProperties();
		WidgetXmlCalculator calc = new WidgetXmlCalculator(props);
		return calc.processTags(templateText);
	}
	
	public String processTags(String templateText) {
		
		// Null input yields an empty string, which callers such as getResource rely on when no
		// file was read.
		if (templateText==null) return "";
		
		int startTagPos = templateText.indexOf(START_TAG);
		if (startTagPos == -1) return templateText;
		
		int tailPos = startTagPos + START_TAG.length();
		int nextEndTagPos = templateText.indexOf(END_TAG, tailPos);	
		// An unmatched "{{" is dropped and the rest is returned as is, so "x{{y" becomes "xy" and
		// no later tag in the text is expanded.
		if (nextEndTagPos == -1) {
			return templateText.substring(0, startTagPos) + templateText.substring(tailPos);
		}
		
		// The recursive call expands every tag from just after the opening braces to the end of
		// the text, so nested tags are resolved before the outer tag is read. Example with n=2:
		// "a{{+1 {{=n}}}}b" becomes "a{{+1 2}}b", the tag "{{+1 2}}" yields "3", giving "a3b".
		for (int nextStartTagPos = templateText.indexOf(START_TAG, tailPos); 
			nextStartTagPos != -1 && nextStartTagPos < nextEndTagPos;
			nextStartTagPos = templateText.indexOf(START_TAG, tailPos)) {
			
			String processed = processTags(templateText.substring(tailPos));
			String beginning = templateText.substring(0, tailPos);
			// Stops when a pass changes nothing, for instance when the nested tag is unknown and
			// is left in place, which would otherwise loop forever.
			if (processed.equals(templateText.substring(tailPos))) break;
			templateText = beginning + processed;
		}
		
		// The end is searched again because the nested expansion may have changed the text and
		// moved the closing braces.
		int endTagPos = templateText.indexOf(END_TAG, tailPos) + END_TAG.length();
		String tag = templateText.substring(startTagPos, endTagPos);
		String processedTag = tag;
		
		// Order matters only where markers share a start; none of these do, so each tag reaches at
		// most one handler.
		if (tag.startsWith(PROPERTY_TAG)) processedTag = handlePropertyTag(tag);
		else if (tag.startsWith(CONSTANT_TAG)) processedTag = handleConstantTag(tag);
		else if (tag.startsWith(EMBED_TAG)) processedTag = handleEmbedTag(tag);
		else if (tag.startsWith(ADDITION_TAG)) processedTag = handleAdditionTag(tag);
		else if (tag.startsWith(MULTIPLICATION_TAG)) processedTag = handleMultiplicationTag(tag);
		else if (tag.startsWith(USE_ID_TAG)) processedTag = handleUseIdTag(tag);
		else if (tag.startsWith(USE_PREFIX_TAG)) processedTag = handleUsePrefixTag(tag);
		else if (tag.startsWith(ITERATE_TAG)) processedTag = handleIterateTag(tag);
		else if (tag.startsWith(CONDITIONAL_TAG)) processedTag = handleConditionalTag(tag);
		else if (tag.startsWith(PROPERTY_ITERATE_TAG)) processedTag = handlePropertyIterateTag(tag);
		else if (tag.startsWith(LOCALE_TAG)) processedTag = handleLocaleTag(tag);
		else if (tag.startsWith(ESCAPED_PROPERTY_TAG)) processedTag = handleEscapedPropertyTag(tag);
		else if (tag.startsWith(RESOURCE_BUNDLE_TAG)) processedTag = handleResourceBundleTag(tag);
        else if (tag.startsWith(REPLACE_QUOTE_TAG)) processedTag = handleReplaceQuoteTag(tag);
		else if (tag.startsWith(ESCAPED_LOCALE_TAG)) processedTag = handleEscapedLocaleTag(tag);
		// Text before the tag is kept verbatim and the rest after the tag goes through processTags
		// again.
		return  templateText.substring(0, startTagPos) + processedTag + 
			processTags(templateText.substring(endTagPos));
		
	}
	
	/*
	 * {{=property}}
	 */
	
	public String handlePropertyTag(String tag) {

		// Both delimiters are stripped, so "{{=name}}" under prefix "p" looks up "pname".
		String propertyName = prefix + tag.substring(PROPERTY_TAG.length(), tag.length()-END_TAG.length());
		
		// The check is on the prefixed name, so these localized title and description keys are
		// only recognized when the prefix is empty or itself starts with them.
		if (propertyName.startsWith("title_") || propertyName.startsWith("desc_")) {
			
			if (properties.objectid.equals("12") || properties.objectid.equals("13")) {

				return getLocalizedStringForOOBWidgets(propertyName);
				
			} else {
			
				// Only the part before the first underscore is used, so "title_fr" reads the plain
				// "title" property.
				return processTags(properties.getProperty(
						propertyName.substring(0, propertyName.indexOf("_"))));
			}
		}
		
		// Property values may contain tags, so they are expanded too; a value that refers back to
		// its own property would recurse without end.
		if (properties.values.containsKey(propertyName)) {
			return processTags(properties.getProperty(propertyName));
		} 
		else if (prefix.length() > 0) {
			propertyName = tag.substring(PROPERTY_TAG.length(), tag.length()-END_TAG.length());
			if (properties.values.containsKey(propertyName)) {
				return processTags(properties.getProperty(propertyName));
			}
		}
		
		// An unresolved property is turned into angle-bracket form, for example "{{=foo}}" becomes
		// "<<=foo>>", so it stays visible and is not expanded again.
		String insideTag = tag.substring(START_TAG.length(), tag.lastIndexOf(END_TAG));
		return "<<" + insideTag + ">>";
	}

	public static String xmlEscape(String str) {
		// Ampersands are replaced first so the ampersands introduced by the later entities are not
		// escaped twice.
		return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
			.replace("\"", "&quot;").replace("'", "&apos;");
	}
	/*
	 * {{^property}}
	 */
	public String handleEscapedPropertyTag(String tag) {
		return xmlEscape(handlePropertyTag(tag));
	}

	/*
	 * {{%locale}}
	 */
	public String handleEscapedLocaleTag(String tag) {
		return xmlEscape(handleLocaleTag(tag));
	}
	
	/*
	 * {{$constant}}
	 */
	public String handleConstantTag(String tag) {
		// Each fixed name maps to a value held by WidgetTemplate or this calculator;
		// {{$ESCAPEDPREFIX}} turns brackets into doubly percent-encoded forms ("[" becomes
		// "%255B").
		if (tag.equals("{{$MHUB_BASEURL}}")) return WidgetTemplate.mhubBaseurl;
		else if (tag.equals("{{$MHUB_SSL_BASEURL}}")) return WidgetTemplate.mhubSSLBaseurl;
		else if (tag.equals("{{$ENABLER_BASEURL}}")) return WidgetTemplate.enablerBaseurl;
		else if (tag.equals("{{$LOTUS_MASHUPS_BASEURL}}")) return WidgetTemplate.lmBaseurl;
		else if (tag.equals("{{$PORTAL_BASEURL}}")) return WidgetTemplate.portalBaseurl;
		else if (tag.equals("{{$WBMONITOR_BASEURL}}")) return WidgetTemplate.wbmonitorBaseurl;
		else if (tag.equals("{{$COGNOS_BASEURL}}")) return WidgetTemplate.cognosBaseurl;
		else if (tag.equals("{{$FILENET_BASEURL}}")) return WidgetTemplate.filenetBaseurl;
		else if (tag.equals("{{$JAZZ_BASEURL}}")) return WidgetTemplate.jazzBaseurl;
		else if (tag.equals("{{$PSERVER_BASEURL}}")) return WidgetTemplate.pserverBaseurl;
		else if (tag.equals("{{$WBEVENTS_BASEURL}}")) return WidgetTemplate.wbeventsBaseurl;
		else if (tag.equals("{{$WCOMPASS_BASEURL}}")) return WidgetTemplate.wcompassBaseurl;
		else if (tag.equals("{{$WSRR_BASEURL}}")) return WidgetTemplate.wsrrBaseurl;
		else if (tag.equals("{{$CONNECTIONS_BASEURL}}")) return WidgetTemplate.connectionsBaseurl;
		else if (tag.equals("{{$BSPACE_BASEURL}}")) return WidgetTemplate.bspaceBaseurl;
		else if (tag.equals("{{$SHINDIG_BASEURL}}")) return WidgetTemplate.shindigBaseurl;	
		else if (tag.equals("{{$NAVTEQ_API_KEY}}")) return WidgetTemplate.navteqAPIKey;
		else if (tag.equals("{{$TEMPLATE_BASEURL}}")) {
			// The template is looked up under the current prefix, so a sub-widget built from a
			// third-party template gets the wgp-templates base URL.
			if (WidgetTemplate.isSystemTemplate(properties.getProperty(prefix + "template"))) {
				return WidgetTemplate.mhubBaseurl + "/server/plugins/com.ibm.mashuphub.plugin.widgetgen";
			} else {
				return WidgetTemplate.getWgptemplatesBaseurl();
			}
		}
		else if (tag.equals("{{$ENTRY_ID}}")) return properties.getObjectId();
		else if (tag.equals("{{$OBJECT_ID}}")) return properties.getObjectId();
		else if (tag.equals("{{$CLIENT_ID}}")) return clientId;
		else if (tag.equals("{{$PLUGIN_ID}}")) return new PluginsTable().getPluginByName("Widget Generation").get("pluginid");
		else if (tag.equals("{{$MMMS_HOST}}")) return WidgetTemplate.mhubBaseurl + "/client/tracking/recordExternalService/";
		else if (tag.equals("{{$PREFIX}}")) return prefix;
		else if (tag.equals("{{$ESCAPEDPREFIX}}")) return prefix.replace("[", "%255B").replace("]", "%255D");
		else if (tag.equals("{{$UNIQUE_ID}}")) {
			String uniqueId = WidgetTemplate.mhubBaseurl.toLowerCase();
			uniqueId = uniqueId.replaceAll("[\\./:\\-_\\?\\&]+","_");
			uniqueId = uniqueId.replace("http_", "");
			uniqueId = uniqueId.replace("https_", "");
			uniqueId += "_" + prefix.replace("[", "_").replace("]", "_")+properties.getObjectId().replace("-", "n");
			return uniqueId;
		}
		else if (tag.equals("{{$WID}}")) return WID;
		else if (tag.equals("{{$NLS}}")) return locale.getLanguage();
		else if (tag.equals("{{$WIDGET_COUNT}}")) return WIDGET_COUNT++ + "";
		// Unknown constant names are returned unchanged.
		return tag;
	}
	
	/*
	 * {{/embed file path}}
	 */
	public String handleEmbedTag(String tag) {

		// Only "{{" is removed, so the path keeps its leading "/" that was part of the marker, for
		// example "/templates/x/embed/a.xml".
		tag = tag.substring(START_TAG.length(), tag.length()-END_TAG.length());
		// The embedded file is itself expanded with this calculator's properties and prefix; an
		// unreadable file yields an empty string.
		return processTags(readEmbedFile(tag));		
	}
	
	/*
	 * {{+ ...}}
	 */
	public String handleAdditionTag(String tag) {

		// Brackets are turned into spaces so "(1)(2)" tokenizes as two numbers; grouping has no
		// effect on the sum.
		tag = tag.substring(ADDITION_TAG.length(), tag.length()-END_TAG.length());
		tag = tag.replace('(', ' ');
		tag = tag.replace(')', ' ');
		Double result = new Double(0);
		
		StringTokenizer st = new StringTokenizer(tag);
		while (st.hasMoreElements()) {
			// A token that is not a number counts as 0 and is logged, so "{{+2 x 3}}" gives "5".
			double d = parseNumber(st.nextElement().toString(), 0);
			result += d;
		}
		
		// The fraction is cut off, not rounded: "{{+1.5 2}}" sums to 3.5 and returns "3"; an empty
		// tag returns "0".
		return parseInt(result.toString());
	}
	
	/*
	 * {{* ...}}
	 */
	public String handleMultiplicationTag(String tag) {

		tag = tag.substring(MULTIPLICATION_TAG.length(), tag.length()-END_TAG.length());
		tag = tag.replace('(', ' ');
		tag = tag.replace(')', ' ');
		Double result = new Double(1);
		
		StringTokenizer st = new StringTokenizer(tag);
		while (st.hasMoreElements()) {
			// A token that is not a number counts as 1, so it leaves the product unchanged; an
			// empty tag returns "1".
			double d = parseNumber(st.nextElement().toString(), 1);
			result *= d;
		}
		
		return parseInt(result.toString());
	}
	
	/*
	 * 
	 * {{:objectId:rest of tag}}
	 */
	public String handleUseIdTag(String tag) {
		
		// Index just past the first colon, so for "{{:42:=title}}" the id is "42" and the
		// remaining tag rebuilt below is "{{=title}}".
		int firstColon = tag.indexOf(':') + 1;
		int secondColon = tag.indexOf(':', firstColon);
		String objectid = tag.substring(firstColon, secondColon).trim();
		
		WidgetProperties embedProperties = WidgetTemplate.loadProperties(objectid);
		// If no properties load for the id, the whole tag is replaced by an empty string.
		if (embedProperties == null) return "";
		
		String remainingTag = 
			tag.substring(0, firstColon-1) + tag.substring(secondColon+1);
		// The rest of the tag is evaluated against the other object's properties but with this
		// calculator's prefix and locale.
		WidgetXmlCalculator calculator = new WidgetXmlCalculator(embedProperties, locale);
		calculator.prefix = prefix;  // inherit prefix
		return calculator.processTags(remainingTag);
	}
	
	/*
	 * 
	 * {{|prefix|component file path}}
	 */
	public String handleUsePrefixTag(String tag) {
		
	    int firstPipe = tag.indexOf('|') + 1;
	    int secondPipe = tag.indexOf('|', firstPipe);
	    // This local prefix comes from the tag, so the component is rendered under it rather than
	    // under this calculator's prefix.
	    String prefix = tag.substring(firstPipe, secondPipe).trim();
	    String subwidgetTemplate = properties.getProperty(prefix + "template");
	    // The component name runs to the first "}}", which is the end of this tag.
	    String component = tag.substring(secondPipe+1, tag.indexOf("}}"));
	    String filepath = TEMPLATES_DIR + subwidgetTemplate + File.separatorChar + component;
	   	    
	    String componentTemplateText = readEmbedFile(filepath);	    
	    // Same properties, new prefix: property tags in the component resolve against names
	    // starting with the tag's prefix.
	    WidgetXmlCalculator calculator = new WidgetXmlCalculator(properties, locale);
	    calculator.prefix = prefix;
	    return calculator.processTags(componentTemplateText);
	}
	
	
	/*
	 * {{#prefix[start],end_index,component_name,make_unique,inherit_parent}}
	 */	
	public String handleIterateTag(String tag) {
		
		// Fields are comma separated, so none of them may contain a comma; a missing field throws
		// NoSuchElementException and a non-integer index throws NumberFormatException.
		tag = tag.substring(ITERATE_TAG.length(), tag.length()-END_TAG.length());
		
		StringTokenizer st = new StringTokenizer(tag, ",");
		String prefix = st.nextToken();
		int startIndex = Integer.parseInt(
			prefix.substring(prefix.indexOf('[')+1, prefix.indexOf(']')));
		int endIndex = Integer.parseInt(st.nextToken());
		String componentXML = st.nextToken();
		// Boolean.parseBoolean treats anything but "true" (any case) as false.
		boolean makeUnique = Boolean.parseBoolean(st.nextToken());
		boolean inheritParent = Boolean.parseBoolean(st.nextToken());
		String currentPrefix = prefix;

		String componentTemplateText = "";
		StringBuffer result = new StringBuffer();
			
		ArrayList<String> subTemplates = new ArrayList<String>();
		
		// End index is exclusive, so "w[1],3,..." renders indexes 1 and 2; an end not above the
		// start yields an empty string.
		for (int i=startIndex; i<endIndex; i++) {
	
			String subTemplate = properties.getProperty(currentPrefix + "template");
			// The sub-template name is read under the current indexed prefix, so each index can
			// use a different template.
			String filepath = TEMPLATES_DIR + subTemplate + File.separatorChar + "embed" + File.separatorChar + componentXML;

			if (inheritParent) {
				// use this widget's component
				filepath = TEMPLATES_DIR + properties.getProperty("template") + File.separatorChar + "embed" + File.separatorChar + componentXML;
			}
			
			// With make_unique, only the first index using a given sub-template is rendered; later
			// indexes with the same template add nothing.
			if (makeUnique) {
				componentTemplateText = "";
				if (!subTemplates.contains(subTemplate)) {
					componentTemplateText = readEmbedFile(filepath);
					WidgetXmlCalculator calculator = new WidgetXmlCalculator(properties, locale);
					calculator.prefix = currentPrefix;
					componentTemplateText = calculator.processTags(componentTemplateText);
					subTemplates.add(subTemplate);
				}
				
			} else {
				componentTemplateText = readEmbedFile(filepath);
				WidgetXmlCalculator calculator = new WidgetXmlCalculator(properties, locale);
				// In inherit mode the parent's component is rendered with the prefix as written in
				// the tag, and only literal {{$PREFIX}} tokens get the current index's prefix.
				if (inheritParent) {
					calculator.prefix = prefix;  //calculate using parent prefix
					componentTemplateText = componentTemplateText.replaceAll("\\{\\{\\$PREFIX\\}\\}", currentPrefix); //replace only the {{$PREFIX}}
				} else {
				calculator.prefix = currentPrefix;
				}

				componentTemplateText = calculator.processTags(componentTemplateText);				
			}
			
		    result.append(componentTemplateText);

		    // Moves to the next index, for example "w[1]." becomes "w[2].".
		    currentPrefix = incrementPrefix(currentPrefix);
		}
		
		return result.toString();
	}

	
	/*
	 * {{@prefix[start]||end_index||property_value}}
	 */	
	public String handlePropertyIterateTag(String tag) {
		
		// Unlike the other handlers, no trimming is done, so spaces around fields become part of
		// them.
		tag = tag.substring(PROPERTY_ITERATE_TAG.length(), tag.length()-END_TAG.length());
		
		// leading ! = no commas, otherwise comma separated values
		boolean commaSeparated = true;
		if (tag.length() > 0 && tag.charAt(0) == '!') {
			commaSeparated = false;
			tag = tag.substring(1);
		}
		
		// StringTokenizer treats each "|" as a delimiter on its own, so "||" and "|" both split
		// fields and the value may not contain "|".
		StringTokenizer st = new StringTokenizer(tag, "||");
		String prefix = st.nextToken();
		int startIndex = Integer.parseInt(
			prefix.substring(prefix.indexOf('[')+1, prefix.indexOf(']')));
		int endIndex = Integer.parseInt(st.nextToken());
		// The starting index is replaced by a placeholder, so "p[1]" becomes "p[#]", and each loop
		// pass swaps in the real index.
		prefix = prefix.replace("[" + startIndex + "]", "[#]");
		
		String target = st.nextToken();
		// Inner tags are written as "<<...>>" or "&lt;&lt;...&gt;&gt;" so the outer pass leaves
		// them alone. Here they become "{{...}}" again and are expanded once per index.
		target = target.replaceAll("<<", "{{");
		target = target.replaceAll(">>", "}}");
		target = target.replaceAll("&lt;&lt;", "{{");
		target = target.replaceAll("&gt;&gt;", "}}");

		StringBuffer result = new StringBuffer();
			
		for (int i=startIndex; i<endIndex; i++) {
	
			String replacement = prefix.replace("[#]", "[" + i + "]");
			// Occurrences of the original prefix text in the value become the indexed prefix, for
			// example "p[#]name" becomes "p[2]name".
			String componentTemplateText = target.replace(prefix, replacement);
					
		    WidgetXmlCalculator calculator = new WidgetXmlCalculator(properties, locale);
		    // The calculator keeps the "p[#]" prefix, so "{{=p[2]name}}" first tries
		    // "p[#]p[2]name" and then falls back to the unprefixed "p[2]name".
		    calculator.prefix = prefix;
		    componentTemplateText = calculator.processTags(componentTemplateText);

		    // Results are joined with commas unless the tag began with "!", in which case they are
		    // joined with nothing.
		    if (i != startIndex && commaSeparated) result.append(",");		   		    
		    result.append(componentTemplateText);
		}
		
		return result.toString();
	}
	
	
	/*
	 * {{?condition?true_value::false_value}}
	 */
	public String handleConditionalTag(String tag) {
		// Searching starts after "{{?" so the marker's own "?" is not taken as the separator.
		int condSeparatorIndex = tag.indexOf(CONDITIONAL_SEPARATOR, CONDITIONAL_TAG.length());
		String condStatement = tag.substring(CONDITIONAL_TAG.length(), condSeparatorIndex);
		condStatement = condStatement.trim();
		// Searched from the start of the tag, so "::" must not appear in the condition; a missing
		// separator makes substring throw.
		int boolSeparatorIndex = tag.indexOf(BOOLEAN_SEPARATOR);
		String trueStatement = tag.substring(condSeparatorIndex + CONDITIONAL_SEPARATOR.length(), boolSeparatorIndex);
		String falseStatement = tag.substring(boolSeparatorIndex + BOOLEAN_SEPARATOR.length(), tag.length()-END_TAG.length());
		// Tags inside the condition were already expanded by processTags, so the parser sees plain
		// values.
		ConditionalTreeNode ctn = ConditionalTreeParser.parse(condStatement);

		// The chosen branch is trimmed and returned without further expansion here; its nested
		// tags were expanded earlier.
		if (ConditionalTreeParser.eval(ctn)) {
			return trueStatement.trim();
		}
		return falseStatement.trim();
	}
	
	/**
	 * Load 3rd party properties file
	 * @param template
	 * @param language
	 * @return Property set, or null if one is not available
	 */
	private Properties load3rdPartyProperties(String template, String language) {
		String templatesRoot = getPluginDir() + TEMPLATES_DIR;
		// The template name must resolve inside the plugin's templates directory, so a name such
		// as "../x" is rejected before any lookup.
		if (!isWithinDir(templatesRoot, templatesRoot + template)) {
			return null;
		}
		// The language-specific file is tried first, then the template's default file.
		String filePath = TEMPLATES_DIR + template + "/nls/" + template + "_" + language + ".properties";
		String s = WidgetTemplate.loadFromWgptemplates(filePath);
		if (s == null) {
			filePath = TEMPLATES_DIR + template + "/nls/" + template + ".properties";
			s = WidgetTemplate.loadFromWgptemplates(filePath);
		}
		if (s == null) {
			return null;
		}
		try {
			// The UTF-8 bytes are parsed by Properties.load; any parse failure yields null so the
			// caller uses first-party messages.
			InputStream is = new ByteArrayInputStream(s.getBytes("UTF-8"));
			Properties result = new Properties();
			result.load(is);
			return result;
		} catch (Exception e) {
			return null;
		}
	}
	
	/*
	 * {{~ Locale tag
	 */
	public String handleLocaleTag(String tag) {

		// Both "{{~" and "{{%" have the same length, so one substring serves for either marker;
		// other tags are returned unchanged.
		if ((! LOCALE_TAG.equals(tag.substring(0, LOCALE_TAG.length()))) &&
		(! ESCAPED_LOCALE_TAG.equals(tag.substring(0, ESCAPED_LOCALE_TAG.length()))))
				return tag;
		String propertyName = tag.substring(LOCALE_TAG.length(), tag.length()-END_TAG.length());

		propertyName = propertyName.trim();
		String parentPrefix = prefix;
		// For properties starting with "tab", the template of the main widget is used
		if (propertyName.length() > 3 && "tab".equals(propertyName.substring(0, 3))) {
			parentPrefix = "";
		}
		String template = properties.getProperty(parentPrefix + "template");
		String propertyValue = null;
		
		if (template != null && ! WidgetTemplate.isSystemTemplate(template)) {
			// Look for 3rd party properties
			String language = locale.getLanguage();
			// A locale without a language (for example the root locale) falls back to the JVM
			// default language for the file name.
			if ("".equals(language)) {
				language = Locale.getDefault().getLanguage();
			}
			Properties prop = load3rdPartyProperties(template, language);
			if (prop != null) {
				propertyValue = prop.getProperty(propertyName);
			}
		}
		// If no 3rd party property available, then use 1st party
		if (propertyValue == null) {
			// First-party messages are used when there is no third-party template, file or key;
			// the result then gets bold markup, so "**Save** now" becomes "<strong>Save</strong>
			// now".
			propertyValue = i18n.getMsg(propertyName);
		}
		// Support mark down syntax in strings, such as bolding
		return propertyValue.replaceAll("\\*\\*([\\s\\S]+?)\\*\\*", "<strong>$1</strong>");
	}
	
	/**
	 * {{FEED_URL=bundle key}}
	 * Looks up the feed url associated with the title stored under the key in the resource bundle
	 * @param tag 
	 * @return the feed url, or simply the tag (if no feed url is associated with the title)
	 */
	public String handleResourceBundleTag(String tag) {
		if (!RESOURCE_BUNDLE_TAG.equals(tag.substring(0, RESOURCE_BUNDLE_TAG.length())))
			return tag;
		String propertyName = tag.substring(RESOURCE_BUNDLE_TAG.length(), tag.length() - END_TAG.length());
		propertyName = propertyName.trim();
		// Exactly one space must separate bundle and key; "a b c" or a double space gives a part
		// count other than 2.
		String [] propertyArray = propertyName.split(" ");
		// If bundle and key are not properly defined, simply return the tag
		if (propertyArray.length != 2) {
			return tag;
		}
		String resourceBundle = propertyArray[0];
		propertyName = propertyArray[1];
		// The bundle is loaded in the install locale, not this calculator's locale, so the title
		// matches what getFeedUrlForTitle expects.
		Messages i18n = Messages.createMsg(resourceBundle, WidgetTemplate.installLocale);
		String propertyValue = i18n.getString(propertyName);
		String feedurl = WidgetTemplate.getFeedUrlForTitle(propertyValue);
		feedurl = feedurl != null ? feedurl : tag;
		return feedurl;
	}

    /**
     * {{REPLACE_QUOTE - Replace all the single quotes! Returns the string with single quotes replaced, either &apos; or &amp;apos;
     * based on the context.
     * @param tag
     * @return <Replace all the single quotes>
     */
    public String handleReplaceQuoteTag(String tag) {
        if (!REPLACE_QUOTE_TAG.equals(tag.substring(0, REPLACE_QUOTE_TAG.length())))
            return tag;
        String propertyName = tag.substring(REPLACE_QUOTE_TAG.length(), tag.length() - END_TAG.length());
        propertyName = propertyName.trim();
        // Goes through handlePropertyTag, so prefix fallback applies and an unknown name yields
        // "<<=name>>"; with an empty prefix "it's" becomes "it&amp;apos;s".
        String propertyValue = handlePropertyTag(PROPERTY_TAG + propertyName + END_TAG);
        propertyValue = replaceQuotes(propertyValue);
        return propertyValue;
    }

    public String replaceQuotes(String tag) {
        // Only single quotes change: "&amp;apos;" at top level (empty prefix) and "&apos;" inside
        // prefixed components.
        if ("".equals(prefix)) {
            return tag.replaceAll("'", "&amp;apos;");
        } else {
            return tag.replaceAll("'", "&apos;");
        }
    }

	public static double parseNumber(String s, double d) {
		double result = d;
		
		try {
			result = Double.parseDouble(s);
		} catch (NumberFormatException nfe) {
			// Logs the failure and returns the caller's default, which is 0 for sums and 1 for
			// products.
			log.error(WidgetGenMessages.getString("CDHWI0201E", "String", s), nfe);
		}
		
		return result;
	}
	
	public static String parseInt(String s) {
		
		// Returns a string, cutting at the first "."; "3.9" gives "3" and "-2.5" gives "-2".
		if (!s.contains(".")) return s;
		else return s.substring(0, s.indexOf("."));
	}

	public String readEmbedFile(String embedFile) {
				
		// Separators are normalized before the plugin directory is prepended and again after, so
		// both parts agree.
		embedFile = WidgetTemplate.fixFilepath(embedFile);
		
		// first try to load from working directory
		String pluginDir = getPluginDir();
		String filepath = pluginDir;
		filepath += embedFile;
		filepath = WidgetTemplate.fixFilepath(filepath);
		// A path that resolves outside the plugin directory returns an empty string at once,
		// without trying the other locations.
		if (!isWithinDir(pluginDir, filepath)) return "";
		String result = WidgetTemplate.getFileContents(filepath);
		if (result != null) return result;	
		
		// if this is not a system template, try to load from wgp-templates
		if (!WidgetTemplate.isSystemTemplate(properties.getProperty(prefix + "template"))) {
			// Only templates that are not system templates are looked up in wgp-templates, using
			// the same relative path.
			result = WidgetTemplate.loadFromWgptemplates(embedFile);
			if (result != null) {
				return result;
			}
		}
				
		// give up if this isn't a valid templates directory filepath
		if (!embedFile.startsWith(TEMPLATES_DIR)) return "";
		
		// try to load the file from default templates directory
		filepath = embedFile.substring(TEMPLATES_DIR.length());
		// The first segment after the templates directory is the template name; a path with no
		// further segment has nothing to look up in the default template.
		if (filepath.indexOf(File.separator) == -1) return "";
		filepath = filepath.substring(filepath.indexOf(File.separator));
		// Swaps the template name for "default", so "/templates/foo/embed/a.xml" becomes the
		// templates directory plus "default/embed/a.xml".
		filepath = WidgetTemplate.getTemplatesDir() + "default" + filepath;
		if (!isWithinDir(WidgetTemplate.getTemplatesDir(), filepath)) return "";
		if ((new File(filepath)).exists()) return WidgetTemplate.getFileContents(filepath);
		
		return "";
	}

	private static String getPluginDir() {
		return WidgetTemplate.fixFilepath(ConfigFileHelper.getWorkingDir() +
			"server/plugins/com.ibm.mashuphub.plugin.widgetgen");
	}

	/**
	 * Both paths are canonicalized, so ".." and symbolic links are resolved before comparing; any
	 * IOException counts as outside.
	 */
	private static boolean isWithinDir(String baseDir, String path) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// The separator is appended before the prefix test so a sibling such as "/a/bc" is not
			// taken to be inside "/a/b".
			return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Only the first bracket pair changes: "w[3]." becomes "w[4]."; a prefix without brackets
	 * gives "" and a non-integer index throws NumberFormatException.
	 */
	public static String incrementPrefix(String prefix) {
		if (prefix.contains("[") && prefix.contains("]")) {
			int index = Integer.parseInt(prefix.substring(prefix.indexOf('[')+1, prefix.indexOf(']')));
			++index;
			return prefix.substring(0, prefix.indexOf('[') + 1) + index + prefix.substring(prefix.indexOf(']'));
		} else return "";
	}
	
	/**
	 * Mirror of incrementPrefix: "w[3]." becomes "w[2]."; a prefix without brackets gives "".
	 */
	public static String decrementPrefix(String prefix) {
		if (prefix.contains("[") && prefix.contains("]")) {
			int index = Integer.parseInt(prefix.substring(prefix.indexOf('[')+1, prefix.indexOf(']')));
			--index;
			return prefix.substring(0, prefix.indexOf('[') + 1) + index + prefix.substring(prefix.indexOf(']'));
		} else return "";
	}
	
	public String getResource(String resourcePath, Locale locale) {
		
		// The path is relative to the plugin folder under the working directory.
		resourcePath = ConfigFileHelper.getWorkingDir() + "server/plugins/com.ibm.mashuphub.plugin.widgetgen/" + resourcePath;	
		String widgetXml = WidgetTemplate.getFileContents(resourcePath);
		// The given locale shadows the field and the new calculator starts with an empty prefix,
		// so only the properties carry over.
		WidgetXmlCalculator calculator = new WidgetXmlCalculator(properties, locale);
		return calculator.processTags(widgetXml);
	}

	private String getLocalizedStringForOOBWidgets(String key) {
		
		// For "title_fr" the type is "title" and the locale part is "fr"; any type other than
		// "title" selects a description key.
		String type = key.substring(0, key.indexOf("_"));
	    String locale = key.substring(key.indexOf("_") + 1);
		// One underscore is appended when the locale part already contains one, two otherwise:
		// "fr" becomes "fr__" and "pt_BR" becomes "pt_BR_".
		if (locale.contains("_"))
			locale = locale + "_";
		else
			locale = locale + "__";
		
		String lookupKey = "";
		
		// Object id "12" selects one sample's keys; every other id, including "13", selects the
		// other sample's keys.
		if (properties.objectid.equals("12")) {
			if("title".equals(type))
				lookupKey = "sample.ppw.title";
			else
				lookupKey = "sample.ppw.description";
		} else {
			if ("title".equals(type))
				lookupKey = "sample.schoolsandhospitals.title";
			else
				lookupKey = "sample.schoolsandhospitals.description";
		}
		
		// The whole adjusted string is passed as the language of the new Locale, and the message
		// is read from the same bundle the constructors use.
		Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.widgetgen.nls.customizewidgetform",
				new Locale(locale));
		return i18n.getMsg(lookupKey);
	}
}
