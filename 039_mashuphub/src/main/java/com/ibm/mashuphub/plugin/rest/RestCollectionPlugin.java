/*
 * Builds Atom entries for REST service records by extending the feed collection plugin. fillEntry
 * copies one database row onto the entry's author, title, summary and updated date. It also builds
 * a catalog extension element with version, name, rating, URLs and other fields, and sets it as
 * the entry content. completeEntry runs the superclass completion and then rewrites the download
 * and service-description URLs in that same catalog. The new URLs are external ones built from the
 * server name and request context path, so completeEntry relies on fillEntry's catalog being the
 * content's first child.
 */
package com.ibm.mashuphub.plugin.rest;

import com.ibm.mashuphub.atom.AbderaContext;
import com.ibm.mashuphub.helper.HubHelper;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.plugin.feed.FeedCollectionPlugin;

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

public class RestCollectionPlugin extends FeedCollectionPlugin {
	
    static String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }

    private static Log log = LogFactory.getLog(RestCollectionPlugin.class);
	public static final String ENTRY_CATALOG_NAMESPACEURI_SERVICE = "http://www.ibm.com/xmlns/atom/opensearch/service/1.0/";
	public static final String ENTRY_CATALOG_LOCALPART_SERVICE = "service";
	//default namespace prefix for ENTRY_CATALOG_NAMESPACEURI_SERVICE
	public static final String NS_SERVICE_NAME = "service";

	

	/**
	 * @see com.ibm.mashuphub.plugin.feed.FeedCollectionPlugin#fillEntry(com.ibm.mashuphub.atom.AbderaContext, org.apache.abdera.factory.Factory, java.sql.ResultSet, org.apache.abdera.model.Entry)
	 */
	public void fillEntry(AbderaContext context, 
			              Factory factory, 
			              ResultSet rs, 
			              Entry entry) throws SQLException {
		
		entry.addAuthor("InfoSphere MashupHub Search Feed");								
		entry.setTitle("Entry "+rs.getString("name"), Text.Type.TEXT);
		entry.setSummary(rs.getString("description"), Text.Type.TEXT);
		// The timestamp column holds seconds as a string and is scaled to milliseconds, e.g.
		// "1200" becomes 1,200,000 ms. Long.parseLong throws NumberFormatException if the column
		// is null or not numeric.
		entry.setUpdated(new java.sql.Date(1000 * Long.parseLong(rs.getString("timestamp"))));
		
		Content content = entry.getContentElement();
		// The catalog element has local part "service" and prefix "catalog" in the feed namespace.
		// Every child below is attached to it by passing it as the parent to factory.newElement.
		QName catalog = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "service", "catalog");
		Element element = factory.newExtensionElement(catalog);
		// Declares the "service" prefix so the servicedescription child, created in that
		// namespace, serializes with it.
		element.declareNS("http://www.ibm.com/xmlns/atom/opensearch/service/1.0/", "service");		
		
		QName version = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "version");
		Element e_version = factory.newElement(version, element);
		e_version.setText(rs.getString("version"));

		QName name = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "name");
		Element e_name = factory.newElement(name, element);
		e_name.setText(rs.getString("name"));

		QName author = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "author");
		Element e_author = factory.newElement(author, element);
		e_author.setText(rs.getString("author"));
		
		QName permission = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "permission");
		Element e_permission = factory.newElement(permission, element);
		// Permission is a fixed value, not read from the row.
		e_permission.setText("custom");

		QName description = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "description");
		Element e_description = factory.newElement(description, element);
		e_description.setText(rs.getString("description"));
		
		QName rating = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "rating");
		Element e_rating = factory.newElement(rating, element);
		e_rating.setText(rs.getString("rating"));
	
		QName useCount = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "useCount");
		Element e_useCount = factory.newElement(useCount, element);
		// The useCount element is filled from the "hits" column.
		e_useCount.setText(rs.getString("hits"));

		QName dateModified = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "dateModified");
		Element e_dateModified = factory.newElement(dateModified, element);
		// Holds the raw seconds string, unlike the converted date given to setUpdated above.
		e_dateModified.setText(rs.getString("timestamp"));
		
		QName numComments = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "numComments");
		Element e_numComments = factory.newElement(numComments, element);
		e_numComments.setText(rs.getString("numcomments"));
		
		QName tags = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "tags");
		// Tags and categories are added as empty elements so the catalog always contains them.
		factory.newElement(tags, element);
		
		QName categories = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "categories");
		factory.newElement(categories, element);
		
		QName documentationURL = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "documentationURL");
		Element e_documentationURL = factory.newElement(documentationURL, element);
		e_documentationURL.setText(rs.getString("documentationURL"));
		
		String objectId = rs.getString("objectid");
		
		QName downloadURL = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "downloadURL");
		Element e_downloadURL = factory.newElement(downloadURL, element);
		// A null url still yields a downloadURL element with empty text, so completeEntry can find
		// this child later.
		String dUrl = rs.getString("url");
		if (dUrl == null){
			e_downloadURL.setText("");
		} else {
			String showURL = HubHelper.addParamsToURL(dUrl, objectId);
			e_downloadURL.setText(showURL);
		}
		
		// This child is in the service namespace rather than the feed namespace used by the other
		// children.
		QName descriptionURL = new QName(this.ENTRY_CATALOG_NAMESPACEURI_SERVICE, "servicedescription");
		Element e_descriptionURL = factory.newElement(descriptionURL, element);
		String descUrl = rs.getString("url");
		if (descUrl == null){
			e_descriptionURL.setText("");
		} else {
			// For example, url "u" gives "u?action=view".
			String showURL = descUrl + "?action=view";
			e_descriptionURL.setText(showURL);
		}
		
		String pluginId = rs.getString("pluginid");
		// The source url element is added only for rows whose plugin id PluginHelper reports as a
		// feed system plugin.
		if (PluginHelper.isFeedSystemPlugin(pluginId)){
			QName srcURL = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "url");
			Element e_srcURL = factory.newElement(srcURL, element);
			String srcUrl = HubHelper.getFeedSourceUrl(objectId);
			if (srcUrl == null){
				e_srcURL.setText("");
			} else {
				e_srcURL.setText(srcUrl);
			}
		} 
		
		// completeEntry later reads this element back as the content's first child.
		content.setValueElement(element);
	}




	/**
	 * Completes the entry and sets its download and service description URLs.
	 */
	protected void completeEntry(AbderaContext context, 
			                     Factory factory, 
			                     String id,
			                     Entry entry, 
			                     Connection cn, 
			                     String namespaceURL) {

		//
	    // Populate the download URL aspect
		//
		Element element = entry.getContentElement();
		// The catalog is captured before the superclass call and is written to afterwards. This
		// assumes the content's first child is the catalog built by fillEntry.
		Element catalog = element.getFirstChild();
		
		// complete Entry from ResultSet
		super.completeEntry(context, factory, id, entry, cn, namespaceURL);
		
		// Return download URL
		QName downloadURL = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "downloadURL");
		// The text written by fillEntry is replaced below with either the external URL or an empty
		// string.
		Element e_downloadURL = catalog.getFirstChild(downloadURL);
		String dUrl = null;
		
		// compute the external URL	
		String serverName = com.ibm.mashuphub.util.Util.getServerName();
		// When no context is given, contextPath stays null and is passed as null to the URL
		// generator.
		String contextPath = null;
		if (context != null){
			AbderaContext abderaContext = context;
			RequestContext request = abderaContext.getRequest();
			contextPath = request.getContextPath();
		} else {
			log.warn("context is not AbderaContext, and it is impossible to obtain serverName and contextPath");
		}
		
		
		// An external URL is built only when a server name is available; otherwise dUrl stays null
		// and both URLs are cleared.
		if (serverName != null){
			String pluginId = PluginHelper.getPluginIdByObjectId(id);
			dUrl = ObjectHelper.generateExtenalURL(serverName, contextPath, id, pluginId);
		}
		
		QName descURL = new QName(this.ENTRY_CATALOG_NAMESPACEURI_SERVICE, "servicedescription");
		// Looked up with the same service-namespace QName that fillEntry used to create it.
		Element e_descriptionURL = catalog.getFirstChild(descURL);
		
		if (dUrl == null){
			// no external URL was computed
			e_downloadURL.setText("");
			e_descriptionURL.setText("");
		} else {
			e_downloadURL.setText(dUrl);
			// remove query parameters
			int sepPos = dUrl.indexOf('?');
			// Query parameters are dropped before the view action is appended, e.g. "base?id=7"
			// becomes "base" and then "base?action=view".
			if (sepPos != -1){
				dUrl = dUrl.substring(0, sepPos);
			}
			e_descriptionURL.setText(dUrl + "?action=view");
		}
	}
}
