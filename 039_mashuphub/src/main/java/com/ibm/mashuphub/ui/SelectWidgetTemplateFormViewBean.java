/*
 * Builds the template picker for the new-widget form: getTemplateListAsHtml reads the template
 * list for a locale, drops disabled entries, sorts the rest into five categories and emits one
 * HTML optgroup per category with an option per template. While doing so it fills feedTypeScript
 * with JavaScript that declares per-client arrays and, through determineFeeds, pushes each option
 * id into the arrays matching the feed types its template accepts. Both outputs depend on
 * clientId, which the same method sets first, so getFeedTypeScript returns null until
 * getTemplateListAsHtml has run and afterwards reflects only the latest call.
 */
package com.ibm.mashuphub.ui;

import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.ViewBean;
import com.ibm.mashuphub.plugin.BaseCreateNewWidgetEditorPlugin;
import com.ibm.mashuphub.plugin.widgetgen.WidgetProperties;
import com.ibm.mashuphub.plugin.widgetgen.WidgetTemplate;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class SelectWidgetTemplateFormViewBean extends ViewBean {

    /**
     * PARAM_ constants hold parameter names and VALUE_ constants option values; VALUE_URL and
     * VALUE_UPLOAD match the strings in UploadFormViewBean.
     */
    public static final String PARAM_FILEDATA = "filedata";

    public static final String PARAM_UPLOAD_OPTION = "uploadOption";

    public static final String PARAM_URL = "url";

    public static final String PARAM_NOTHING = "nothing";

    public static final String VALUE_UPLOAD = "upload";

    public static final String VALUE_URL = "url";

    public static final String VALUE_EMBED = "embed";
    
    public static final String VALUE_HELLOWORLD = "helloworld";
    
    public SelectWidgetTemplateFormViewBean() {
        this.setI18NProperties( "com.ibm.mashuphub.ui.nls.selectwidgettemplateform" );
    }

    @Override
    public String getJSPPath() {
        return "/server/ui/plugin/controls/selectwidgettemplateform.jsp";
    }

    private String suffix = "form";
    
    private String help = null;
    
    /**
     * Set by getTemplateListAsHtml and read by determineFeeds to prefix every script variable, so
     * determineFeeds must not run before it is set.
     */
    private String clientId = null;
    /**
     * Rebuilt from scratch on each getTemplateListAsHtml call; null before the first.
     */
    private String feedTypeScript = null;
    /**
     * A boxed Boolean starting false; setAcceptedUser can store null, so callers unboxing
     * getAcceptedUser must allow for that.
     */
    private Boolean acceptedUser = false;
    
    public String getSuffix() {
        return suffix;
    }

    public void setSuffix( String suffix ) {
        this.suffix = suffix;
    }
    
    public String getHelp() {
        return this.help;
    }

    public void setHelp( String path ) {
        this.help = path;
    }
    
    public void setAcceptedUser(Boolean bAcceptedUser) {
        this.acceptedUser = bAcceptedUser;
    }
    
    public Boolean getAcceptedUser() {
        return this.acceptedUser;
    }
    
    /**
     * Returns one push statement per comma-separated token, choosing the array by exact,
     * case-sensitive match. For clientId c1, id c1WGP_x and types text_feed,photo_feed it returns
     * c1_wgpTextFeeds.push("c1WGP_x"); followed by the same push on c1_wgpPhotoFeeds. Tokens are
     * not trimmed, so " photo_feed" with a leading space lands in the disabled array.
     */
    private String determineFeeds(String wgpCreateWidgetFromFeedTypes, String divWGPId){
    	String retString = "";
    	
    	// A template with no feed-type property is pushed into the disabled array once.
    	if(wgpCreateWidgetFromFeedTypes == null)
    		return clientId+"_wgpDisabledFeeds.push(\""+divWGPId+"\");\n";
    	
    	// An empty string splits to a single empty token, which falls through to the disabled
    	// branch; a repeated token pushes the same id repeatedly.
    	String[] wgpCreateWidgetFromFeedTypesArray = wgpCreateWidgetFromFeedTypes.split(",");
    	
    	for(String feedType : wgpCreateWidgetFromFeedTypesArray){
    		if(feedType.equals("numeric_feed")){
    			retString = retString+clientId+"_wgpNumericDataFeeds.push(\""+divWGPId+"\");\n";
    		}
    		else if(feedType.equals("text_feed")){
    			retString = retString+clientId+"_wgpTextFeeds.push(\""+divWGPId+"\");\n";
    		}
    		else if(feedType.equals("photo_feed")){
    			retString = retString+clientId+"_wgpPhotoFeeds.push(\""+divWGPId+"\");\n";
    		}
    		else if(feedType.equals("video_feed")){
    			retString = retString+clientId+"_wgpVideoFeeds.push(\""+divWGPId+"\");\n";
    		}else{
    			retString = retString+clientId+"_wgpDisabledFeeds.push(\""+divWGPId+"\");\n";
    		}
    	}
    	
    	return retString;
    }
    
    public String getFeedTypeScript(){
    	return this.feedTypeScript;
    }
    
    public String getTemplateListAsHtml( java.util.Locale locale ) {
        // The locale picks both the template list and this label bundle; getBundle throws
        // MissingResourceException if no bundle of the configured name exists, and getString below
        // throws the same if a category label key is absent.
        ResourceBundle i18n = ResourceBundle.getBundle( getI18NProperties(), locale );
        // One bucket per category; the generic group below is filled from text.
        Vector<WidgetProperties> media = new Vector<WidgetProperties>();
        Vector<WidgetProperties> numeric = new Vector<WidgetProperties>();
        Vector<WidgetProperties> text = new Vector<WidgetProperties>();
        Vector<WidgetProperties> imports = new Vector<WidgetProperties>();
        Vector<WidgetProperties> containers = new Vector<WidgetProperties>(); 
        WidgetProperties properties;
        StringBuffer result = null;

        // Must be computed before any markup or script is built, since every element id and script
        // variable is prefixed with it.
        clientId = PluginHelper.getClientId( getPluginId(), getEntry().getObjectId() );
        
        Enumeration<WidgetProperties> list = WidgetTemplate.getTemplateList( locale ).elements();
        while( list.hasMoreElements() ) {
            properties = list.nextElement();
            String type = properties.getProperty( "category" );
            
            //skip this widget if the property disables it
            String is_disabled = properties.getProperty("IS_DISABLED");
            // Only the exact string true disables; True or a missing property keeps the template.
            if("true".equals(is_disabled)){
            	continue;
            }
            
            // Categories are compared by enum constant name; a template whose category matches
            // none of the five, or that has no category, is dropped without notice.
            if( BaseCreateNewWidgetEditorPlugin.WidgetCategory.MEDIA_FEEDS.name().equals( type ) ) {
                media.add( properties );
            }
            else if( BaseCreateNewWidgetEditorPlugin.WidgetCategory.NUMERIC_DATA_FEEDS.name().equals( type ) ) {
                numeric.add( properties );
            }
            else if( BaseCreateNewWidgetEditorPlugin.WidgetCategory.CONTAINERS.name().equals( type ) ) {
            	containers.add( properties );
            }
            else if( BaseCreateNewWidgetEditorPlugin.WidgetCategory.IMPORTS.name().equals( type ) ) {
            	imports.add( properties );
            }
            else if( BaseCreateNewWidgetEditorPlugin.WidgetCategory.TEXT_BASED_FEEDS.name().equals( type ) ) { //TEXT_BASED
                text.add( properties );
            } 
        }
        
        // Each bucket is sorted by the natural ordering WidgetProperties defines through
        // Comparable, which fixes the option order within each group.
        Collections.sort( text );
        Collections.sort( media );
        Collections.sort( numeric );
        Collections.sort( imports );
        Collections.sort( containers );
        
        result = new StringBuffer();
        
        //Declares the script arrays that collect the templates per feed type
        this.feedTypeScript = "\tvar " + clientId + "_wgpPhotoFeeds= new Array();\n" +
        "\tvar " + clientId + "_wgpVideoFeeds= new Array();\n" +
        "\tvar " + clientId + "_wgpTextFeeds= new Array();\n" +
        "\tvar " + clientId + "_wgpDisabledFeeds= new Array();\n" +
        "\tvar " + clientId + "_wgpNumericDataFeeds= new Array();\n";        
        
        //BEGIN CATEGORY - GENERIC
        result.append( "<optgroup class='WGP_ts_groupLabel' id='" + clientId + "WGP_generic_group' label='" + i18n.getString( "form.category.generic" ) + "'>\r\n" );
        // The generic group is built from the TEXT_BASED_FEEDS bucket and is the only group that
        // marks a default selection.
        list = text.elements();
        while( list.hasMoreElements() ) {
            properties = list.nextElement();
            String selected = "";
            
            //The default should be feedreader
            if("feedreader".equals(properties.getProperty( "template" ))){
            	// Every template whose template property is feedreader gets the selected
            	// attribute.
            	selected = " selected ";
            }
            
            //Records which feed types this template can be created from
            feedTypeScript = feedTypeScript 
        	+ determineFeeds(properties.getProperty( "wgpCreateWidgetFromFeedTypes"), clientId + "WGP_" + properties.getProperty( "template" ));
            
            // The option id, clientId plus WGP_ plus the template name, is the same string pushed
            // into the script arrays, which ties each option to its feed types.
            result.append( "  <option class='WGP_ts_groupItem' id='" + clientId 
                + "WGP_" + properties.getProperty( "template" ) + "' value='" + properties.getProperty( "template" ) + 
                "'"+selected +">" + properties.getProperty( "name", locale ) + "</option>\r\n" );
        }            
        result.append( "</optgroup>\r\n" );
        // An empty disabled optgroup with a top margin serves as a visual gap between groups.
        result.append( " <optgroup disabled='disabled' style='margin-top: 1em;'></optgroup>\r\n" );
        //END of CATEGORY - GENERIC
        
        //BEGIN CATEGORY - MEDIA
        result.append( "<optgroup class='WGP_ts_groupLabel' id='" + clientId + "WGP_media_group' label='" + i18n.getString( "form.category.media" ) + "'>\r\n" );
        // The remaining groups repeat the generic loop without a default selection.
        list = media.elements();
        while( list.hasMoreElements() ) {
            properties = list.nextElement();
            
            //Records which feed types this template can be created from
            feedTypeScript = feedTypeScript 
        	+ determineFeeds(properties.getProperty( "wgpCreateWidgetFromFeedTypes"), clientId + "WGP_" + properties.getProperty( "template" ));
            
            result.append( "  <option class='WGP_ts_groupItem' id='" + clientId 
                + "WGP_" + properties.getProperty( "template" ) + "' value='" + properties.getProperty( "template" ) + 
                "'>" + properties.getProperty( "name", locale ) + "</option>\r\n" );
        }            
        result.append( "</optgroup>\r\n" );
        result.append( " <optgroup disabled='disabled' style='margin-top: 1em;'></optgroup>\r\n" );
        //END of CATEGORY - MEDIA
            
        //BEGIN CATEGORY - NUMERIC DATA
        result.append( "<optgroup class='WGP_ts_groupLabel' id='" + clientId + "WGP_numeric_group' label='" + i18n.getString( "form.category.numeric" ) + "'>\r\n" );
        list = numeric.elements();
        while( list.hasMoreElements() ) {
            properties = list.nextElement();
            
            //Records which feed types this template can be created from
            feedTypeScript = feedTypeScript 
        	+ determineFeeds(properties.getProperty( "wgpCreateWidgetFromFeedTypes"), clientId + "WGP_" + properties.getProperty( "template" ));
            
            result.append( "  <option class='WGP_ts_groupItem' id='" + clientId 
                + "WGP_" + properties.getProperty( "template" ) + "' value='" + properties.getProperty( "template" ) + 
                "'>" + properties.getProperty( "name", locale ) + "</option>\r\n" );
        }            
        result.append( "</optgroup>\r\n" );
        result.append( " <optgroup disabled='disabled' style='margin-top: 1em;'></optgroup>\r\n" );
        //END of CATEGORY - NUMERIC DATA
        
        //BEGIN CATEGORY - IMPORTS
        result.append( "<optgroup class='WGP_ts_groupLabel' id='" + clientId + "WGP_import_group' label='" + i18n.getString( "form.category.import" ) + "'>\r\n" );
        list = imports.elements();
        while( list.hasMoreElements() ) {
            properties = list.nextElement();
            
            //Records which feed types this template can be created from
            feedTypeScript = feedTypeScript 
        	+ determineFeeds(properties.getProperty( "wgpCreateWidgetFromFeedTypes"), clientId + "WGP_" + properties.getProperty( "template" ));
            
            result.append( "  <option class='WGP_ts_groupItem' id='" + clientId 
                + "WGP_" + properties.getProperty( "template" ) + "' value='" + properties.getProperty( "template" ) + 
                "'>" + properties.getProperty( "name", locale ) + "</option>\r\n" );
        }            
        result.append( "</optgroup>\r\n" );
        result.append( " <optgroup disabled='disabled' style='margin-top: 1em;'></optgroup>\r\n" );
        //END of CATEGORY - IMPORTS
        
        //BEGIN CATEGORY - CONTAINERS
        result.append( "<optgroup class='WGP_ts_groupLabel' id='" + clientId + "WGP_container_group' label='" + i18n.getString( "form.category.containers" ) + "'>\r\n" );
        list = containers.elements();
        while( list.hasMoreElements() ) {
            properties = list.nextElement();
            
            //Records which feed types this template can be created from
            feedTypeScript = feedTypeScript 
        	+ determineFeeds(properties.getProperty( "wgpCreateWidgetFromFeedTypes"), clientId + "WGP_" + properties.getProperty( "template" ));
            
            result.append( "  <option class='WGP_ts_groupItem' id='" + clientId 
                + "WGP_" + properties.getProperty( "template" ) + "' value='" + properties.getProperty( "template" ) + 
                "'>" + properties.getProperty( "name", locale ) + "</option>\r\n" );
        }            
        // Containers close the list, so no spacer follows this group.
        result.append( "</optgroup>\r\n" );
        //END of CATEGORY - CONTAINERS
        return result.toString();
    }

}
