package com.ibm.mashuphub.plugin.widgettemplatepackage;

import com.ibm.mashuphub.atom.AbderaContext;
import com.ibm.mashuphub.helper.HubHelper;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.plugin.feed.FeedCollectionPlugin;
import com.ibm.mashuphub.util.Util;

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

/**
 * Atom feed plugin that renders widget template package rows as entries. Each entry carries a
 * catalog extension element in the feed namespace.
 */
public class WidgetTemplatePackageCollectionPlugin extends
FeedCollectionPlugin {
	static String copyright() {
		return "\n\nLicensed Materials - Property of IBM\nPackage: com.ibm.mashuphub\n(C) Copyright IBM Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";//$NON-NLS-1$
	}

	/**
	 * Logging facility.
	 */
	private static Log log = LogFactory
			.getLog(WidgetTemplatePackageCollectionPlugin.class);

	// Namespace definitions of the widget template package catalog
	public static final String ENTRY_CATALOG_NAMESPACEURI_SERVICE = "http://www.ibm.com/xmlns/atom/opensearch/widgettemplatepackage/1.0/";
	public static final String ENTRY_CATALOG_LOCALPART_SERVICE = "widgettemplatepackage";
	public static final String NS_SERVICE_NAME = "widgettemplatepackage";

	/**
	 * Fills entries information of the entry document.
	 * 
	 * @param context
	 *            context used within context.
	 * @param factory
	 *            Abdera factory
	 * @param rs
	 *            result set with the entry information
	 * @param entry
	 *            entry document to be filled
	 * @throws java.sql.SQLException
	 *             if not able to obtain entry information
	 */
	@Override
	public void fillEntry(AbderaContext context, Factory factory,
			ResultSet rs, Entry entry) throws SQLException {

		entry.addAuthor("InfoSphere MashupHub Search Feed");
		entry.setTitle("Entry " + rs.getString("name"),Text.Type.TEXT); //$NON-NLS-1$
		entry.setSummary(rs
				.getString("description"),Text.Type.TEXT);
		// The timestamp column holds seconds as text and is scaled to milliseconds, e.g.
		// "1200000000" gives 1200000000000. A null or non-numeric value throws
		// NumberFormatException.
		entry.setUpdated(new Date(1000L * Long.parseLong(rs
				.getString("timestamp"))));
		// get content
		Content content = entry.getContentElement();

		// generate namespace declaration
		QName catalog = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/",
				NS_SERVICE_NAME, "catalog");
		Element element = factory.newExtensionElement(catalog);
		element.declareNS(ENTRY_CATALOG_NAMESPACEURI_SERVICE,NS_SERVICE_NAME);

		// generate element version
		QName version = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/",
				"version");
		Element e_version = factory.newElement(version, element);
		e_version
				.setText(rs.getString("version"));

		// generate element name
		QName name = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/",
				"name");
		Element e_name = factory.newElement(name, element);
		e_name.setText(rs.getString("name"));

		// generate element author
		QName author = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/",
				"author");
		Element e_author = factory.newElement(author, element);
		e_author.setText(rs
				.getString("author"));

		// generate element permission
		QName permission = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/",
				"permission");
		Element e_permission = factory.newElement(permission, element);
		// Permission is always written as "custom", whatever the row holds.
		e_permission
				.setText("custom");

		// generate element description
		QName description = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/",
				"description");
		Element e_description = factory.newElement(description, element);
		e_description.setText(rs
				.getString("description"));

		// generate element rating
		QName rating = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/",
				"rating");
		Element e_rating = factory.newElement(rating, element);
		e_rating.setText(rs
				.getString("rating"));

		// generate element useCount
		QName useCount = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/",
				"useCount");
		Element e_useCount = factory.newElement(useCount, element);
		e_useCount
				.setText(rs.getString("hits"));

		// generate element dateModified
		QName dateModified = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/",
				"dateModified");
		Element e_dateModified = factory.newElement(dateModified, element);
		e_dateModified.setText(rs
				.getString("timestamp"));

		// generate element numComments
		QName numComments = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/",
				"numComments");
		Element e_numComments = factory.newElement(numComments, element);
		e_numComments.setText(rs
				.getString("numcomments"));

		// generate empty element tags
		QName tags = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/",
				"tags");
		// Tags and categories are always written empty here.
		factory.newElement(tags, element);

		// generate empty element categories
		QName categories = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/",
				"categories");
		factory.newElement(categories, element);

		// generate element documentationURL
		QName documentationURL = new QName(
				"http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/",
				"documentationURL");
		Element e_documentationURL = factory.newElement(documentationURL,
				element);
		e_documentationURL.setText(rs
				.getString("documentationURL"));

		String objectId = rs.getString("objectid");
		// generate element downloadURL
		QName downloadURL = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/",
				"downloadURL");
		Element e_downloadURL = factory.newElement(downloadURL, element);
		String dUrl = rs.getString("url");

		// A null url gives an empty downloadURL; otherwise the object id is added through
		// addParamsToURL. completeEntry later replaces this text.
		if (dUrl == null) {
			e_downloadURL.setText("");//$NON-NLS-1$
		} else {
			String showURL = HubHelper.addParamsToURL(dUrl, objectId);
			e_downloadURL
					.setText(showURL);
		}

		String pluginId = rs.getString("pluginid");
		// for objects of the feed system plugin, add the source url of the feed
		if (PluginHelper.isFeedSystemPlugin(pluginId)) {
			// generate element url
			QName srcURL = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/",
					"url");
			Element e_srcURL = factory.newElement(srcURL, element);
			String srcUrl = HubHelper.getFeedSourceUrl(objectId);
			if (srcUrl == null) {
				e_srcURL.setText("");//$NON-NLS-1$
			} else {
				e_srcURL.setText(srcUrl);
			}
		}
		// The catalog is attached only after all children exist, and it becomes the content's
		// first child, which completeEntry relies on.
		content.setValueElement(element);
	}

	/**
	 * Completes an entry document.
	 * 
	 * @param context
	 *            context used within context.
	 * @param factory
	 *            Abdera factory
	 * @param id
	 *            id of the entry document
	 * @param entry
	 *            entry document to be filled
	 * @param connection
	 *            database connection
	 * @param namespaceURL
	 *            namespace URL of feed
	 */
	@Override
	protected void completeEntry(AbderaContext context, Factory factory,
			String id, Entry entry, Connection connection, String namespaceURL) {
		// Relies on fillEntry having put the catalog as the content's first child.
		Element element = entry.getContentElement();
		Element catalog = element.getFirstChild();

		super.completeEntry(context, factory, id, entry, connection, namespaceURL);

		/*************************************************************************
		 * Set the correct download link
		 *************************************************************************/
		// generate element name downloadURL
		QName downloadURL = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/",
				"downloadURL");
		// Reuses the downloadURL element made in fillEntry; it is not recreated here.
		Element e_downloadURL = catalog.getFirstChild(downloadURL);
		String dUrl = null;
		String serverName = Util.getServerName();
		String contextPath = null;
		// A null context leaves contextPath null, but the URL is still generated when a server
		// name is known.
		if (context != null) {
			AbderaContext abderaContext = context;
			RequestContext request = abderaContext.getRequest();
			contextPath = request.getContextPath();
		} else {
			log
					.warn("context is not AbderaContext, and it is impossible to obtain serverName and contextPath");
		}
		// Without a server name, downloadURL is set empty, dropping the value written by
		// fillEntry.
		if (serverName != null) {
			String pluginId = PluginHelper.getPluginIdByObjectId(id);
			dUrl = ObjectHelper.generateExtenalURL(serverName, contextPath, id,
					pluginId);
		}
		if (dUrl == null) {
			e_downloadURL.setText(""); //$NON-NLS-1$
		} else {
			e_downloadURL.setText(dUrl);
			int sepPos = dUrl.indexOf('?');
			if (sepPos != -1) {
				dUrl = dUrl.substring(0, sepPos);
			}
		}
	}
}
