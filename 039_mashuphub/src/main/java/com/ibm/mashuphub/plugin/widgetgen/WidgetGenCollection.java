/*
 * Builds Atom feed entries for widget rows, putting a custom widget element from the catalog
 * namespace into each entry's content. fillEntry copies one result-set row into child elements of
 * that widget element, leaving downloadURL holding the raw url column and permalink empty.
 * completeEntry then calls the superclass and overwrites those two children using the request's
 * host and context path. The two methods share only this element tree: completeEntry expects
 * fillEntry to have already set the widget element as the content's first child. Creating entries
 * is a no-op that returns null.
 */
package com.ibm.mashuphub.plugin.widgetgen;

import com.ibm.mashuphub.atom.AbderaContext;
import com.ibm.mashuphub.atom.CreateContext;
import com.ibm.mashuphub.atom.SimpleWidgetsSQLCollectionPlugin;
import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.table.PlugindataTable;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.xml.namespace.QName;

import org.apache.abdera.factory.Factory;
import org.apache.abdera.model.Content;
import org.apache.abdera.model.Element;
import org.apache.abdera.model.Entry;
import org.apache.abdera.model.Text;
import org.apache.abdera.protocol.server.RequestContext;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WidgetGenCollection extends SimpleWidgetsSQLCollectionPlugin {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\n" +
			   "Package: com.ibm.mashuphub\n" +
			   "(C) Copyright Example Corp 2007,2008. All Rights Reserved.\n" +
			   "US Government Users Restricted Rights - Use, duplication or\n" +
			   "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	
	/**
	 * Used only by completeEntry, to warn when no context is given.
	 */
	private static Log log = LogFactory.getLog(WidgetGenCollection.class);
		
    public WidgetGenCollection() {
        // Passes eight names, one of them an empty string, to the superclass in the order its
        // constructor takes them.
        super("top",
    		"discussed",
        	"popular",
        	"recent",
        	"",
        	"favorites",
        	"category",
        	"user"
        	
        	);
    }
        
	/**
	 * Returns null for every connection, category and context.
	 */
	@Override
	protected String executeCreate(Connection connection, String category, CreateContext context) {
		// No entry is created by this plugin.
		return null;
	}
	
	/**
	 * Fill the atom entry with every field
	 */
	
	@Override
	protected void fillEntry(AbderaContext context, Factory factory, ResultSet rs, Entry entry) 
	throws SQLException {
        // The author is the same fixed text for every row.
        entry.addAuthor("InfoSphere MashupHub Search Feed");
        

        // Set entry title
        entry.setTitle("Entry " + rs.getString("name"), Text.Type.TEXT);
        
        // Set entry summary
        entry.setSummary(rs.getString("description"), Text.Type.TEXT);
        
        // Set update entry (timestamp is in seconds)
        String time = rs.getString("timestamp");
        
        // The timestamp column is in seconds, so it is scaled to milliseconds, e.g. "1200000000"
        // becomes 1200000000000L; a null or non-numeric value makes Long.parseLong throw
        // NumberFormatException.
        Date tDate = new Date(1000L * Long.parseLong(time));
        
        entry.setUpdated(tDate);

        // Fetched now but used only at the end, when the finished widget element becomes the
        // content value.
        Content content = entry.getContentElement();
        // Only the root widget element gets the "catalog" prefix; its children use the same
        // namespace URI with no prefix.
        QName wg = new QName(
        "http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "widget", "catalog");

        Element e_wg = factory.newExtensionElement(wg);
        
        
        QName ver = new QName(
        "http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "version");
        // Each newElement call with e_wg as parent adds a child under it, so the children appear
        // in the order of these calls.
        Element e_ver = factory.newElement(ver,e_wg);
        e_ver.setText(rs.getString("version"));
        
        
        QName name = new QName(
                "http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "name");
        Element e_name = factory.newElement(name,e_wg);
        e_name.setText(rs.getString("name"));
        
        
        QName author = new QName(
                "http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "author");
        Element e_author = factory.newElement(author,e_wg);
        e_author.setText(rs.getString("author"));

        QName permission = new QName(
                "http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "permission");
        Element e_permission = factory.newElement(permission,e_wg);
        // The permission is always "custom", whatever the row holds.
        e_permission.setText("custom");
        
        QName description = new QName(
        "http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "description");
        Element e_description = factory.newElement(description,e_wg);
        e_description.setText(rs.getString("description"));
        
        QName rating = new QName(
        "http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "rating");
        Element e_rating = factory.newElement(rating,e_wg);
        e_rating.setText(rs.getString("rating"));
        
        QName useCount = new QName(
        "http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "useCount");
        Element e_useCount = factory.newElement(useCount,e_wg);
        // useCount is filled from the hits column.
        e_useCount.setText(rs.getString("hits"));
        
        QName dateModified= new QName(
        "http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "dateModified");
        Element e_dateModified = factory.newElement(dateModified,e_wg);
        // Unlike the entry's updated date, dateModified keeps the raw seconds string.
        e_dateModified.setText(rs.getString("timestamp"));
        
        
        QName numComments  = new QName(
        "http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "numComments");
        Element e_numComments = factory.newElement(numComments,e_wg);
        e_numComments.setText(rs.getString("numcomments"));
        // Empty 'tags' element
        QName tags   = new QName(
        "http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "tags");
        // Created with no text; nothing in this method fills it.
        factory.newElement(tags,e_wg);
        // Empty 'categories' element
        QName categories   = new QName(
        "http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "categories");
        factory.newElement(categories,e_wg);
        
        QName documentationURL = new QName(
        "http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "documentationURL");
        Element e_documentationURL= factory.newElement(documentationURL,e_wg);
        e_documentationURL.setText(rs.getString("documentationURL"));
        QName URL = new QName(
        "http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "url");
        Element e_URL = factory.newElement(URL,e_wg);
        // The same url column also seeds the downloadURL placeholder below.
        String Url = rs.getString("url");
        e_URL.setText(Url);

//      Download URL; replaced in "completeEntry"
        
        QName downloadURL = new QName(
        "http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "downloadURL");
        
        Element e_downloadURL = factory.newElement(downloadURL,e_wg);
        String dUrl = rs.getString("url");
        // A null column becomes empty text, so the placeholder never carries a null value.
        if (dUrl == null)
        	e_downloadURL.setText("");
        else
            e_downloadURL.setText(dUrl);

        
        // set the 'permalink'.
        // It stays empty here and is filled in "completeEntry".
        
        QName permalink = new QName(
        "http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "permalink");
        
        // completeEntry finds this element by name and sets its text without a null check, so it
        // must exist by then.
        Element e_permalink = factory.newElement(permalink,e_wg);
        e_permalink.setText("");

        /* Add 'definitionURL' only for iWidgetUrl plugins
         */
        String objectid = rs.getString("objectid");
        String pluginId = rs.getString("pluginid");
        
        // definitionURL is added only when PluginHelper reports this row's plugin id as an iWidget
        // URL system plugin; its value comes from that plugin's stored data for this object.
        if (PluginHelper.isIWidgetUrlSystemPlugin(pluginId)) {
        	String definitionUrl = 
        		(new PlugindataTable()).getAttribute(objectid, pluginId, "definitionUrl");
        	QName definitionURL  = new QName(
			"http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "definitionURL");
        	Element e_definitionURL = factory.newElement(definitionURL,e_wg);
        	if (definitionUrl == null)
        		e_definitionURL.setText("");
        	else
        		e_definitionURL.setText(definitionUrl);
          
        }
          
        
//      set the content.
        content.setValueElement(e_wg);
               
	}
	
	/**
	 * Fill the download URL and the permalink
	 */
	@Override
	protected void completeEntry(AbderaContext context, Factory factory,
  		String id, Entry entry, Connection connection, String namespaceURL) {

//		get DOM content from entry
		Element contentElement = entry.getContentElement();
//		get 'widget' node
		Element Element_wg = contentElement.getFirstChild();
		
//		call super class's completeEntry
		super.completeEntry(context, factory, id, entry, connection, namespaceURL);
			
//		The following steps will add download and permalink elements
	  	
	  	PluginHelper.getEntryByID(id);
	  	
//	  	Step1. 
//	  	create downloadURL
	  	QName downloadURL = new QName(
        "http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "downloadURL");
        // Finds the downloadURL placeholder that fillEntry created; it is the first such child of
        // the widget element.
        Element e_downloadURL = Element_wg.getFirstChild(downloadURL);
        
        
        // Stays null unless a server name is known; a null value is written out as empty text.
        String dUrl = null;
        
//      Obtain serverName and contextPath from the request.
        String serverName = null, contextPath = null;
        // With no context, serverName and contextPath both stay null, so downloadURL ends up
        // empty, but the permalink is still generated from the null values.
        if (context != null) {
        		AbderaContext abderaContext = context;
        		RequestContext request = abderaContext.getRequest();
        		contextPath = request.getContextPath();
        		// Only the host of the base URI is used; its scheme and port are dropped.
        		serverName = request.getBaseUri().getHost();
        } else {
  		  log.warn("context is not AbderaContext, and it is impossible to obtain serverName and contextPath");
        }

        // The external URL is built from the host, context path, entry id and this plugin's id.
        if (serverName != null)
        	dUrl = ObjectHelper.generateExtenalURL(serverName, contextPath, id, getPluginId());
        if (dUrl == null)
      	  e_downloadURL.setText("");
        else
      	  e_downloadURL.setText(dUrl);
        
//	  	Step2.
//	  	create permalink
        // call ObjectHelper to generate this URL
        String permalinkURL = ObjectHelper.generateEntryPermalink(serverName, contextPath, id, PlatformObjects.isRequestHttps(), true);
        
        QName permalink = new QName(
        "http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "permalink");
        // Replaces the empty permalink that fillEntry left, using the URL built above, which also
        // depends on whether the current request is HTTPS.
        Element e_permalink = Element_wg.getFirstChild(permalink);
        e_permalink.setText(permalinkURL);
        
    }
}
