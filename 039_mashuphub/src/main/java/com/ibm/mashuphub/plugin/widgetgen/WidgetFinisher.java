package com.ibm.mashuphub.plugin.widgetgen;

import com.ibm.json.java.JSONArray;
import com.ibm.mashuphub.helper.ConfigFileHelper;

import java.io.IOException;
import java.util.Locale;

/**
 * <p>
 * This class is the portion of the widget generation process that is the most brittle and changeable. The finishWidget method completes the widget by adding in the data needed for most widget specifications.
 * </p>
 * <p>
 * <b>Important Note:</b> Regular expressions are a big thing that happen here.
 * </p>
 */
public class WidgetFinisher
{    
    /**
     * Getting the required information for the widget.
     */
    public static String BODY_BEGIN = WidgetTemplate.getFileContents(ConfigFileHelper.getWorkingDir() + "server/plugins/com.ibm.mashuphub.plugin.widgetgen/embed/body_begin.xml");
    public static String BODY_END = WidgetTemplate.getFileContents(ConfigFileHelper.getWorkingDir() + "server/plugins/com.ibm.mashuphub.plugin.widgetgen/embed/body_end.xml");
    public static String DOJO_REQUIRES = WidgetTemplate.getFileContents(ConfigFileHelper.getWorkingDir() + "server/plugins/com.ibm.mashuphub.plugin.widgetgen/embed/dojo_requires.xml");
    public static String WIDGET_REQUIRES = WidgetTemplate.getFileContents(ConfigFileHelper.getWorkingDir() + "server/plugins/com.ibm.mashuphub.plugin.widgetgen/embed/requires.xml");
    public static String IWIDGET_SKELETON = WidgetTemplate.getFileContents(ConfigFileHelper.getWorkingDir() + "server/plugins/com.ibm.mashuphub.plugin.widgetgen/embed/iwidget_skeleton.xml");

    /** The properties accociated with the dataObjects and widget. */
    public WidgetProperties properties;

    /**
     * Per-call state, reset at the start of every finishWidget call, so the values describe the
     * most recent call.
     */
    protected boolean insertMMMS = false;
    
    protected boolean insertIWidget = false;
    
    protected boolean insertError = false;

    /**
     * Gets a new WidgetFinisher.
     * 
     * @param properties The properties to be used during the widget creation process.
     */
    public WidgetFinisher(WidgetProperties properties)
    {
        this.properties = properties;
    }

    /**
     * Returns the string of expected requires portion of a widget.
     * If WidgetProperties.USE_CACHE is set to <b>true</b>, it returns the string that is read when the class is loaded.
     * Otherwise it reads the file from disk.
     * 
     * @return Returns the string of expected requires portion of a widget.
     */
    public String getWidgetRequiresString()
    {
        // With caching on, template edits on disk are not seen until the class is loaded again,
        // because the constants are read once at class initialisation.
        if (WidgetProperties.USE_CACHE)
        {
            return WIDGET_REQUIRES;
        }
        else
        {
            return WidgetTemplate.getFileContents(ConfigFileHelper.getWorkingDir() + "server/plugins/com.ibm.mashuphub.plugin.widgetgen/embed/requires.xml");
        }
    }

    /**
     * Returns the string of expected beginning of the body portion of a widget.
     * If WidgetProperties.USE_CACHE is set to <b>true</b>, it returns the string that is read when the class is loaded.
     * Otherwise it reads the file from disk.
     * 
     * @return Returns the string of expected beginning of the body portion of a widget.
     */
    public String getBodyBeginString()
    {
        if (WidgetProperties.USE_CACHE)
        {
            return BODY_BEGIN;
        }
        else
        {
            return WidgetTemplate.getFileContents(ConfigFileHelper.getWorkingDir() + "server/plugins/com.ibm.mashuphub.plugin.widgetgen/embed/body_begin.xml");
        }
    }

    /**
     * Returns the string of expected ending of the body portion of a widget.
     * If WidgetProperties.USE_CACHE is set to <b>true</b>, it returns the string that is read when the class is loaded.
     * Otherwise it reads the file from disk.
     * 
     * @return Returns the string of expected ending of the body portion of a widget.
     */
    public String getBodyEndString()
    {
        if (WidgetProperties.USE_CACHE)
        {
            return BODY_END;
        }
        else
        {
            return WidgetTemplate.getFileContents(ConfigFileHelper.getWorkingDir() + "server/plugins/com.ibm.mashuphub.plugin.widgetgen/embed/body_end.xml");
        }
    }

    /**
     * Returns the string of the expected iWidget skeleton, including the iWidget tag and inner items (attributes).
     * If WidgetProperties.USE_CACHE is set to <b>true</b>, it returns the string that is read when the class is loaded.
     * Otherwise it reads the file from disk.
     * 
     * @return Returns the string of the expected iWidget skeleton, including the iWidget tag and inner items (attributes).
     */
    public String getIWidgetSkeletonString()
    {
        if (WidgetProperties.USE_CACHE)
        {
            return IWIDGET_SKELETON;
        }
        else
        {
            return WidgetTemplate.getFileContents(ConfigFileHelper.getWorkingDir() + "server/plugins/com.ibm.mashuphub.plugin.widgetgen/embed/iwidget_skeleton.xml");
        }
    }

    /**
     * Goes through the parsed widget xml and adds any required sections that are not already defined.
     * 
     * @param prefix The prefix to be used when attempting to find widget-specific properties. This prefix is useful when dealing with multiple dataObjects/dataHandlers. Example: dataObject1_completed.
     * @param widgetXml The string of partially complete xml of the widget
     * @param locale The locale to be used during the widget creation process.
     * @return The string representing the widget xml.
     */
    public String finishWidget(String prefix, String widgetXml, Locale locale)
    {
        insertMMMS = false;
        insertIWidget = false;
        insertError = false;
        
        WidgetXmlCalculator calculator = new WidgetXmlCalculator(properties, locale);
        calculator.prefix = prefix;

        // XML without an iWidget root is never finished normally: gadget markup gets a fixed
        // placeholder widget, and anything else is replaced by the skeleton.
        if (!widgetXml.contains("<iw:iwidget"))
        {
            int moduleLocation = widgetXml.indexOf("<Module");

            // Both tags must be present with <Module first; a missing <Content gives -1 and fails
            // the test. This check, unlike the later searches, is case-sensitive.
            if (moduleLocation > -1 && moduleLocation < widgetXml.indexOf("<Content"))
            {
                return calculator.processTags("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                        "<iw:iwidget xmlns:iw=\"http://www.ibm.com/xmlns/prod/iWidget\" supportedModes=\"view\" mode=\"view\" name=\"iwidgetCannotLoadOpenSocial\" iScope=\"com.ibm.mashuphub.plugin.widgetgen.iwidgetCannotLoadOpenSocial\"><iw:content mode=\"view\"><![CDATA[<div style=\"background-color:#fff;font-size:115%;padding:5px\">{{~iwidget.cannotLoadOpenSocialGadgetsIniWidget}}</div>]]></iw:content></iw:iwidget>");
            }

            widgetXml = calculator.processTags(getIWidgetSkeletonString());

            // The skeleton skips the size, requires and body insertions below and only has its
            // tags processed.
            insertError = true;
        }

        if (widgetXml.indexOf("mmms_record_data") == -1)
        {
            if ("true".equals(properties.getProperty("MMMS_ENABLE")))
            {
                insertMMMS = true; // The MMMS flag is set but the widget does no recording itself.
            }
        }
        else
        {
            // Recording markup in the widget forces the MMMS_ENABLE property to "true" on the
            // properties object this finisher holds.
            properties.setProperty("MMMS_ENABLE", "true");
        }
        
        // Only the iwidget and googlegadget templates get item attributes and the edit-mode
        // wrapper.
        insertIWidget = "iwidget".equals(properties.getProperty(prefix + "template")) || "googlegadget".equals(properties.getProperty(prefix + "template"));
        
        if (!insertError)
        {
            // Order matters: the body-start step wraps the view CDATA in a div, and the body-end
            // step then inserts before the ]]> closing that CDATA, so the end code lands after the
            // div's closing tag.
            widgetXml = setWidgetSize(widgetXml);
            widgetXml = insertRequiresSection(widgetXml);
            widgetXml = insertBodyStartSection(widgetXml);
            widgetXml = insertBodyEndSection(widgetXml, prefix);

            if (insertIWidget)
            {
                widgetXml = setAttributes(widgetXml, prefix);
                
                // Edit-mode content gets only a plain div wrapper; the body code went into view
                // mode above.
                widgetXml = widgetXml.replaceAll("(?i)<iw:content([\\s\\S]*?)mode([\\s]*?)=([\\s]*?)[\"']edit[\"']([\\s\\S]*?)<!\\[CDATA\\[([\\s\\S]*?)\\]\\]>([\\s]*)</iw:content>", "<iw:content$1mode=\"edit\"$4<![CDATA[<div>$5</div>]]>$6</iw:content>");
            }
        }

        // Runs last so that template tags in the inserted fragments, such as {{=width}} in the
        // view wrapper, are expanded too.
        return calculator.processTags(widgetXml);
    }

    private String setWidgetSize(String widgetXml)
    {
        // Positions found in the lowercased copy are applied to the original, which relies on
        // lowercasing keeping the string length.
        String compareXml = widgetXml.toLowerCase();

        int start = compareXml.indexOf("<iw:iwidget");

        if (start != -1)
        {
            int end = widgetXml.indexOf(">", start);

            // The tag runs up to but not including its first '>', so the attributes appended below
            // land inside it.
            String widgetTag = widgetXml.substring(start, end);

            // Existing size attributes are removed when their values consist only of quotes and
            // digits, e.g. defaultWidth="300"; the new pair is then appended from the width and
            // height properties.
            widgetTag = widgetTag.replaceAll("(?i)[\\s]*defaultWidth[\\s]*=[\\s]*['\"0-9]+", "");
            widgetTag = widgetTag.replaceAll("(?i)[\\s]*defaultHeight[\\s]*=[\\s]*['\"0-9]+", "");

            widgetTag = widgetTag + " defaultWidth=\"" + properties.getProperty("width") + "\" defaultHeight=\"" + properties.getProperty("height") + "\" ";

            return widgetXml.substring(0, start) + widgetTag + widgetXml.substring(end);
        }

        return widgetXml;
    }

    /**
     * Insert point, first found: before </requires>, else before <content, else before
     * <iw:content, all matched case-insensitively. With none of them, or an empty template, the
     * XML is returned unchanged.
     */
    private String insertRequiresSection(String widgetXml)
    {
        StringBuffer codeToAdd = new StringBuffer();

        /** Adds the non-dojo requires. */
        codeToAdd.append(getWidgetRequiresString());

        if (codeToAdd.length() == 0)
        {
            return widgetXml;
        }

        String compareXml = widgetXml.toLowerCase();

        int i = compareXml.indexOf("</requires>");

        if (i == -1)
        {
            i = compareXml.indexOf("<content");

            if (i == -1)
            {
                i = compareXml.indexOf("<iw:content");

                if (i == -1)
                {
                    return widgetXml;
                }
            }
        }

        return widgetXml.substring(0, i) + codeToAdd + widgetXml.substring(i);
    }

    private String insertBodyStartSection(String widgetXml)
    {
        StringBuffer codeToAdd = new StringBuffer();

        /** Adds the body begin code. */
        codeToAdd.append(getBodyBeginString());

        if (codeToAdd.length() == 0)
        {
            return widgetXml;
        }

        // Escaped because replaceAll reads $ in the replacement as a group reference.
        String safeCodeToAdd = codeToAdd.toString().replace("\\", "\\\\").replace("$", "\\$");

        // Only view-mode sections get the sized wrapper; its width and height are template
        // expressions that processTags later evaluates from the width, height and header and
        // footer settings.
        String widgetXmlFixed = widgetXml.replaceAll("(?i)<iw:content([\\s\\S]*?)mode([\\s]*?)=([\\s]*?)[\"']view[\"']([\\s\\S]*?)<!\\[CDATA\\[([\\s\\S]*?)\\]\\]>([\\s]*)</iw:content>", "<iw:content$1mode=\"view\"$4<![CDATA[" + safeCodeToAdd + "<div style=\"overflow:auto;width:{{=width}}px;height:{{+ (-{{+ {{? {{=USE_HEADER}}?60::{{? {{=USE_HEADER}} == custom?{{=customHeaderSize}}::0}}}} {{? {{=USE_FOOTER}}?30::{{? {{=USE_FOOTER}} == custom?{{=customFooterSize}}::0}}}}}}) {{=height}}}}px\">$5</div>]]>$6</iw:content>");

        // No view-mode section matched, so every iw:content CDATA gets the code and an unsized
        // scrolling div instead.
        if (widgetXmlFixed.equals(widgetXml))
        {
            widgetXmlFixed = widgetXml.replaceAll("(?i)<iw:content([\\s\\S]*?)<!\\[CDATA\\[([\\s\\S]*?)\\]\\]>([\\s]*)</iw:content>", "<iw:content$1<![CDATA[" + safeCodeToAdd + "<div style=\"overflow:auto\">$2</div>]]>$3</iw:content>");
        }

        return widgetXmlFixed;
    }

    private String insertBodyEndSection(String widgetXml, String prefix)
    {
        StringBuffer codeToAdd = new StringBuffer();

        /** Adds the body end code. */
        codeToAdd.append(getBodyEndString());

        if (codeToAdd.length() == 0)
        {
            return widgetXml;
        }

        String compareXml = widgetXml.toLowerCase();

        // With a plain </content> the code goes before the last ]]> ahead of it, or directly
        // before the tag if there is none. Otherwise a view-mode iw:content gets it before the ]]>
        // closing its CDATA, and failing that the first </iw:content> is handled like </content>.
        int i = compareXml.indexOf("</content>");

        if (i == -1)
        {
            String safeCodeToAdd = codeToAdd.toString().replace("\\", "\\\\").replace("$", "\\$");

            String widgetXmlFixed = widgetXml.replaceAll("(?i)<iw:content([\\s\\S]*?)mode([\\s]*?)=([\\s]*?)[\"']view[\"']([\\s\\S]*?)\\]\\]>([\\s]*)</iw:content>", "<iw:content$1mode=\"view\"$4" + safeCodeToAdd + "]]>$5</iw:content>");

            if (!widgetXmlFixed.equals(widgetXml))
            {
                return widgetXmlFixed;
            }

            // compareXml still matches widgetXml here because the replacement above changed
            // nothing.
            i = compareXml.indexOf("</iw:content>");

            if (i == -1)
            {
                return widgetXml;
            }
        }

        // Searched only in the text before i, so the code lands inside the CDATA of that same
        // section.
        int j = widgetXml.substring(0, i).lastIndexOf("]]>");

        if (j == -1)
        {
            j = i;
        }

        return widgetXml.substring(0, j) + codeToAdd.toString() + widgetXml.substring(j);
    }

    /**
     * <p>
     * Replaces the contents of any iw:itemSet sections with one iw:item per key listed in $prefix_attributes (Note: $prefix will be related to the current prefix).
     * The keys are read as a JSON array, or as a comma separated list if that cannot be parsed, and each item's value is taken from $prefix_iw_ followed by the key.
     * </p>
     * 
     * @param widgetXml The string that contains widget xml.
     * @param prefix The prefix to be used when attempting to find widget-specific properties. This prefix is useful when dealing with multiple dataObjects/dataHandlers. Example: dataObject1_completed.
     * @return The modified string containing the widget xml.
     */
    public String setAttributes(String widgetXml, String prefix)
    {
        String attributes = properties.getProperty(prefix + "attributes");

        /* Do if there are attribute keys to setup */
        if (attributes != null)
        {
            // Any existing itemSet contents are overwritten with the generated items.
            String attributeStr = "";
            
            try
            {
                // Non-string entries in the array are skipped.
                JSONArray json = JSONArray.parse(attributes);
                
                for (Object obj : json)
                {
                    if (obj instanceof String)
                    {
                        String attribute = (String)obj;
                    
                        String property = properties.getProperty(prefix + "iw_" + attribute);
                        
                        if (property != null)
                        {
                            property = WidgetXmlCalculator.xmlEscape(property);
                        }
                        
                        // Both id and value are XML-escaped because they land in attribute values;
                        // a key with no iw_ property is written as value="null".
                        attributeStr += "<iw:item id=\"" + WidgetXmlCalculator.xmlEscape(attribute) + "\" value=\"" + property + "\" />\n";
                    }
                }
            }
            catch (IOException e)
            {
                attributeStr = "";
    
                // Keys are not trimmed, so "a, b" gives the keys "a" and " b".
                String[] keys = attributes.split(",");
    
                for (int i = 0; i < keys.length; i++)
                {
                    String property = properties.getProperty(prefix + "iw_" + keys[i]);
                    
                    if (property != null)
                    {
                        property = WidgetXmlCalculator.xmlEscape(property);
                    }
                    
                    attributeStr += "<iw:item id=\"" + WidgetXmlCalculator.xmlEscape(keys[i]) + "\" value=\"" + property + "\" />\n";
                }
            }

            // Escaped because replaceAll reads $ in the replacement as a group reference.
            attributeStr = attributeStr.replace("\\", "\\\\").replace("$", "\\$");

            // Every itemSet in the document keeps its opening tag ($1) and closing tag ($4), and
            // its old contents are replaced by the same item list.
            widgetXml = widgetXml.replaceAll("(?i)(<iw:itemSet([\\s\\S]*?)>)([\\s\\S]*?)(</iw:itemSet>)", "$1\n" + attributeStr + "$4");
            
            return widgetXml;
        }

        /* Otherwise don't touch the attributes */
        else
        {
            return widgetXml;
        }
    }
}
