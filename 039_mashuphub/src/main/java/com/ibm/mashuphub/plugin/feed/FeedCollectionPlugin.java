/*
 * Serves feed objects as an Atom collection backed by SQL rows. fillEntry turns each result row
 * into an entry whose content is a catalog extension element in the feed namespace, with one child
 * per field. completeEntry relies on that shape: it takes the catalog as the content's first
 * child, runs the superclass step, then overwrites the downloadURL and permalink children with
 * server-based URLs. executeCreate reads the same catalog children from a posted entry and works
 * out the owner. It then writes the object row, object data, rating, ACL, permission and feed
 * source URL, returning the new id or null.
 */
package com.ibm.mashuphub.plugin.feed;

import com.ibm.mashuphub.atom.AbderaContext;
import com.ibm.mashuphub.atom.CreateContext;
import com.ibm.mashuphub.atom.Provider;
import com.ibm.mashuphub.atom.SimpleSQLCollectionPlugin;
import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.helper.HubHelper;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.ObjectdataTable;
import com.ibm.mashuphub.security.AclManager;
import com.ibm.mashuphub.util.Util;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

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
 * <p>
 * Atom collection plugin for feed objects.
 * </p>
 * 
 */

public class FeedCollectionPlugin extends SimpleSQLCollectionPlugin
{
  static final String copyright()
  {
    return "\n\nLicensed Materials - Property of Acme\nPackage: com.ibm.mashuphub\n(C) Copyright Acme Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp.\n\n";
  }

  /**
   * Class-wide logger used for the missing-context warning in completeEntry and for debug and
   * error output in executeCreate.
   */
  private static Log log = LogFactory.getLog(FeedCollectionPlugin.class);

  /**
   * Constructor, supplies the keys to be recognized for filtering.
   */
  public FeedCollectionPlugin()
  {
    // Filter keys handed to the base class in this order.
    super("top", "discussed", "popular", "recent", "", "favorites", "category", "user",
      "tag");
  }

  /**
   * Customize the entry editable *
   */
  @Override
  protected boolean isEditable(ResultSet rs) throws SQLException
  {
    // Only rows owned by this plugin are editable, and the match ignores case: a pluginid
    // differing from getId() only in letter case still returns true.
    String pluginId = rs.getString("pluginid");
    if (pluginId.equalsIgnoreCase(getId()))
    {
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Customize the entry fields *
   */
  @Override
  protected void fillEntry(AbderaContext context, Factory factory, ResultSet rs,
    Entry entry) throws SQLException
  {
    // Add the author and title
    entry.addAuthor("InfoSphere MashupHub Search Feed");
    // The title gets a fixed prefix: a row named "Sales" becomes "Entry Sales".
    entry.setTitle("Entry " + rs.getString("name"), Text.Type.TEXT);
    entry.setSummary(rs.getString("description"), Text.Type.TEXT);

    // Seconds to milleseconds
    entry.setUpdated(new Date(1000L
      * Long.parseLong(rs.getString("timestamp"))));

    // Set the content with extension elements for the ATE data
    Content content = entry.getContentElement();

    // Create the OpenSearch Feed Response Document
    QName catalog = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/",
      "feed", "catalog");

    // Every field below is created as a child of this catalog element, in creation order. The
    // finished element is set as the entry content at the end.
    Element element = factory.newExtensionElement(catalog);
    QName qName;
    Element e;

    qName = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "version");
    e = factory.newElement(qName, element);
    e.setText(rs.getString("version"));

    qName = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "name");
    Element e_name = factory.newElement(qName, element);
    e_name.setText(rs.getString("name"));

    qName = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "author");
    Element e_author = factory.newElement(qName, element);
    e_author.setText(rs.getString("author"));

    qName = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "permission");
    Element e_permission = factory.newElement(qName, element);
    // Permission is written as "custom" for every row, whatever the row holds.
    e_permission.setText("custom");

    qName = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/",
      "description");
    Element e_description = factory.newElement(qName, element);
    e_description.setText(rs.getString("description"));

    qName = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "rating");
    Element e_rating = factory.newElement(qName, element);
    e_rating.setText(rs.getString("rating"));

    qName = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "useCount");
    Element e_useCount = factory.newElement(qName, element);
    // useCount is filled from the "hits" column.
    e_useCount.setText(rs.getString("hits"));

    qName = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/",
      "dateModified");
    Element e_dateModified = factory.newElement(qName, element);
    // dateModified keeps the raw seconds string, while the entry's updated date is that value
    // times 1000 in milliseconds.
    e_dateModified.setText(rs.getString("timestamp"));

    qName = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "numComments");
    Element e_numComments = factory.newElement(qName, element);
    e_numComments.setText(rs.getString("numcomments"));

    qName = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "tags");
    // tags and categories are emitted as empty elements.
    factory.newElement(qName, element);

    qName = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "categories");
    factory.newElement(qName, element);

    qName = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/",
      "documentationURL");
    Element e_documentationURL = factory.newElement(qName, element);
    e_documentationURL.setText(rs.getString("documentationURL"));

    String objectid = rs.getString("objectid");
    qName = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "downloadURL");
    Element e_downloadURL = factory.newElement(qName, element);
    String dUrl = rs.getString("url");
    // A null url still produces an empty downloadURL element, so the element always exists for
    // completeEntry to overwrite.
    if (dUrl == null)
    {
      e_downloadURL.setText("");
    }
    else
    {
      // A non-null url gets object parameters added via HubHelper using this row's objectid.
      String showURL = HubHelper.addParamsToURL(dUrl, objectid);
      e_downloadURL.setText(showURL);
    }

    //the real "permalink" value is set by completeEntry()
    qName = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "permalink");
    Element e_permalink = factory.newElement(qName, element);
    e_permalink.setText("");

    //provide the source URL for feed system plugin entries,
    //empty if it cannot be found.
    String pluginId = rs.getString("pluginid");
    // Only feed-system plugin rows get a url child; other rows have none.
    if (PluginHelper.isFeedSystemPlugin(pluginId))
    {
      qName = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "url");
      Element e_srcURL = factory.newElement(qName, element);
      String srcUrl = HubHelper.getFeedSourceUrl(objectid);
      if (srcUrl == null)
      {
        e_srcURL.setText("");
      }
      else
      {
        e_srcURL.setText(srcUrl);
      }
    }

    qName = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "mimetype");
    Element e_mimetype = factory.newElement(qName, element);
    e_mimetype.setText(rs.getString("mimetype"));

    qName = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "objectmeta");
    // objectmeta is added empty, after mimetype.
    factory.newElement(qName, element);

    // set root element as content
    content.setValueElement(element);
  }

  @Override
  protected void completeEntry(AbderaContext context, Factory factory, String id,
    Entry entry, Connection connection, String namespaceURL)
  {
    // set the corresponding "downloadURL" and "permalink" values to instance data object
    // base on namespace "http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/"
    Element element = entry.getContentElement();
    // The catalog is taken as the content's first child, which assumes the structure fillEntry
    // built.
    Element catalog = element.getFirstChild();

    // The downloadURL and permalink values written below are set after the superclass step runs.
    super.completeEntry(context, factory, id, entry, connection, namespaceURL);

    // set "downloadURL"
    QName downloadURL = new QName(
      "http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "downloadURL");
    Element e_downloadURL = catalog.getFirstChild(downloadURL);
    String dUrl = null;
    String serverName = Util.getServerName();

    String contextPath = null;
    AbderaContext abderaContext = null;
    // With a null context, contextPath stays null and warning 981 is logged. Because abderaContext
    // is also null there, localeOf falls back to the default locale.
    if (context != null)
    {
      abderaContext = context;
      RequestContext request = abderaContext.getRequest();
      contextPath = request.getContextPath();
    }
    else
    {
      log.warn(Provider.getErrorMessageByCode(981, localeOf(abderaContext)));
    }

    // Without a server name, dUrl stays null and downloadURL is set to "", replacing the value
    // fillEntry wrote.
    if (serverName != null)
    {
      String pluginId = PluginHelper.getPluginIdByObjectId(id);
      dUrl = ObjectHelper.generateExtenalURL(serverName, contextPath, id, pluginId);
    }

    if (dUrl == null)
    {
      e_downloadURL.setText("");
    }
    else
    {
      e_downloadURL.setText(dUrl);
    }

    //to generate "permalink" value for instance data Element
    String permalinkURL = ObjectHelper.generateEntryPermalink(serverName, contextPath,
      id, PlatformObjects.isRequestHttps(), true);
    // The permalink is generated and written even when serverName or contextPath is null; the
    // HTTPS flag comes from PlatformObjects.
    QName permalink = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/",
      "permalink");
    Element e_permalink = catalog.getFirstChild(permalink);
    e_permalink.setText(permalinkURL);
  }

  /**
   * Creates a feed object from the input entry.
   */
  @Override
  protected String executeCreate(Connection connection, String category,
    CreateContext context)
  {
    // abderaContext stays null for any CreateContext that is not an AbderaContext, so error
    // messages then use the default locale.
    AbderaContext abderaContext = null;
    if (context instanceof AbderaContext)
      abderaContext = (AbderaContext) context;

    Entry inputEntry = context.getInputEntry();

    Element element = inputEntry.getContentElement();
    // Each field is looked up by QName in the feed namespace; a child missing from the input
    // yields null. The results for name and documentationURL are not kept.
    Element catalog = element.getFirstChild();

    catalog.getFirstChild(new QName(
      "http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "name"));
    Element version = catalog.getFirstChild(new QName(
      "http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "version"));
    Element url = catalog.getFirstChild(new QName(
      "http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "url"));
    Element login = catalog.getFirstChild(new QName(
      "http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "login"));
    Element description = catalog.getFirstChild(new QName(
      "http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "description"));
    Element title = catalog.getFirstChild(new QName(
      "http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "title"));
    Element author = catalog.getFirstChild(new QName(
      "http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "author"));
    Element permission = catalog.getFirstChild(new QName(
      "http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "permission"));
    Element rating = catalog.getFirstChild(new QName(
      "http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "rating"));
    catalog.getFirstChild(new QName(
      "http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "documentationURL"));
    String pluginid = this.getPluginId();
    // Unauthenticated callers get null before anything is written.
    if (!isAuthenticated())
    {
      if (log.isDebugEnabled())
        log.debug("createObject: Invalid user credentials\n");
      return null;
    }
    String user = getUser();
    // An admin may create on another user's behalf. The owner is the login text, else the author
    // text, else the admin; for example, an empty login with author "x" makes "x" the owner.
    // Non-admins always own what they create.
    if (isAdmin())
    {
      user = (login != null) ? login.getText() : null;

      if (user == null || "".equals(user))
        if (author != null)
          user = author.getText();

      if (user == null || "".equals(user))
        user = this.getUser();
    }

    // First, create the object
    com.ibm.mashuphub.model.table.ObjectTable objectTable = new ObjectTable();
    String objectid = null;
    // A missing permission element defaults to "private".
    String permissionText = (permission == null) ? "private"
      : permission.getText();

    // Title, description and version are required; if any is missing, null is returned before any
    // database write.
    if (title == null || description == null || version == null)
      return null;

    try
    {
      // The object is added as kind "feed" under this plugin id; a null id ends creation with
      // null.
      objectid = objectTable.addObject(connection, title.getText(),
        description.getText(), version.getText(), user, null, null, null, true, "feed",
        pluginid);
      if (objectid == null)
        return null;

      // store object data
      ObjectdataTable dataTable = new ObjectdataTable();
      // Adds an object-data row for the new id, on the same connection as the object row.
      dataTable.insertNewData(connection, objectid);

      // set the rating
      if (rating != null)
        ObjectHelper.updateRating(connection, objectid, rating.getText(), this.getUser());

      // add the ACL to the new object
      AclManager.getInstance().addUserAcl(user, objectid, true, true);

      // Apply the requested permission
      if ("private".equals(permissionText))
        AclManager.getInstance().makeObjectPrivate(objectid);
      else if ("public".equals(permissionText))
        AclManager.getInstance().makeObjectPublic(objectid);
      else if ("custom".equals(permissionText))
        context.reportError(914,
          Provider.getErrorMessageByCode(914, localeOf(abderaContext)));
      else
        context.reportError(915, Provider.getErrorMessageByCode(
          915, localeOf(abderaContext)));
      // Handle the feed source URL, if applicable
      if (url != null && PluginHelper.isFeedSystemPlugin(pluginid))
      {
        // A source URL is processed only when the input has a url and this plugin is a feed-system
        // plugin. A data-object Entry carrying the id and creator is passed to FeedEditorPlugin's
        // parser, then the URL is stored through HubHelper.
        com.ibm.mashuphub.model.dataobject.Entry e = new com.ibm.mashuphub.model.dataobject.Entry();
        e.setObjectId(objectid);
        e.setCreatorId(user);
        FeedEditorPlugin.parseParameterizedFeedUrl(url.getText(), e);

        HubHelper.updateFeedSourceUrl(objectid, pluginid, user, url.getText());
      }
    }
    catch (HubException ex)
    {
      log.error("Error occurred: " + ex.getMessage(), ex);
      // A HubException from any step above is logged and makes the method return null, even if an
      // id was already created.
      objectid = null;
    }
    // Permission values other than "private" or "public" only report error 914 or 915 through the
    // context, so creation still completes and this id is returned.
    return objectid;
  }

  /**
   * Uses the request locale when an Abdera context is present and the JVM default otherwise.
   */
  private static Locale localeOf(AbderaContext abderaContext)
  {
    return (abderaContext == null) ? Locale.getDefault()
      : Provider.getRequestLocale(abderaContext.getRequest());
  }

}
