/*
 * Serves an Atom collection of catalog objects stored in SQL, building on
 * SimpleSQLCollectionPlugin. For reads, fillEntry turns one ResultSet row into an entry whose
 * content holds a catalog element in the opensearch feed namespace. That element has downloadURL
 * and permalink children, which completeEntry later finds by name and overwrites with URLs built
 * from the server. For writes, executeCreate reads the same child names from the posted entry,
 * checks authentication and picks the owning user. It then inserts the object and its data row and
 * records rating, ACL, permission and feed source URL. The read methods depend on each other
 * through that element layout.
 */
package com.ibm.mashuphub.core.atom;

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
import com.ibm.mashuphub.model.table.PlugindataTable;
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
 * Default Atom Collection implementation, using the SimpleSQLCollectionPlugin,
 * that formats entries using the <tt>catalog</tt> namespace.
 */

public class BaseCollection extends SimpleSQLCollectionPlugin {

    /**
     * Shared by all instances; used for the missing-context warning and for HubException failures
     * during create.
     */
    private static Log log = LogFactory.getLog(BaseCollection.class);

    /**
     * Set only by the constructor; the getters return it unchanged.
     */
    private String collectionName = "";

    public BaseCollection(String collectionName) {
        // The ten fixed strings, including an empty fifth one, go unchanged to the
        // SimpleSQLCollectionPlugin constructor. Only collectionName is kept in this class.
        super("top", 
              "discussed", 
              "popular", 
              "recent",
              "",
              "favorites", 
              "category", 
              "user", 
              "tag",
              "republish");

        this.collectionName = collectionName;
    }

    public String getCollectionName() {
        return this.collectionName;
    }
    
    /**
     * Returns the same value as getCollectionName.
     */
    public String getCollection() {
        return this.collectionName; 
    }
    
    public String getCollectionTitle() {
        // For example, a collection named "widgets" gets the title "widgets Collection".
        return getCollectionName() + " Collection";
    }

    // a record is editable only if it belongs to this plugin
    protected boolean isEditable(ResultSet rs) throws SQLException {
        // Needs a non-null pluginid column, since equalsIgnoreCase is called on the value read.
        // The match ignores case, so "ABC" and "abc" count as the same plugin.
        String pluginId = rs.getString("pluginid");
        if( pluginId.equalsIgnoreCase(this.getPluginId()) ) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Builds one entry from the current row of rs. It sets author, title, summary and updated
     * time, then fills the content with a catalog element whose children are added in a fixed
     * order.
     */
    protected void fillEntry(AbderaContext context, 
                             Factory factory, 
                             ResultSet rs, 
                             Entry entry) throws SQLException { 
        entry.addAuthor("InfoSphere MashupHub Search Feed");
        entry.setTitle("Entry " + rs.getString("name"), Text.Type.TEXT);
        entry.setSummary(rs.getString("description"), Text.Type.TEXT);
        // The timestamp column is read as seconds and scaled to milliseconds: "1200000000" becomes
        // 1200000000000. A null or non-numeric value throws NumberFormatException, not
        // SQLException.
        entry.setUpdated(new Date(Long.parseLong(rs.getString("timestamp"))*1000));

        //content
        Content content = entry.getContentElement();
        // Every child created below with newElement(qname, element) is attached to this catalog
        // element in creation order.
        QName catalog = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "feed", "catalog");

        Element element= factory.newExtensionElement(catalog);

        QName version = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "version");
        Element e = factory.newElement(version, element);
        e.setText(rs.getString("version"));

        QName name = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "name");
        Element e_name = factory.newElement(name, element);
        e_name.setText(rs.getString("name"));

        QName author = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "author");
        Element e_author = factory.newElement(author, element);
        e_author.setText(rs.getString("author"));

        QName permission = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "permission");
        Element e_permission = factory.newElement(permission, element);
        // permission is always reported as custom
        e_permission.setText("custom");

        QName description = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "description");
        Element e_description = factory.newElement(description, element);
        e_description.setText(rs.getString("description"));

        QName rating = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "rating");
        Element e_rating = factory.newElement(rating, element);
        e_rating.setText(rs.getString("rating"));

        QName useCount = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "useCount");
        Element e_useCount = factory.newElement(useCount, element);
        e_useCount.setText(rs.getString("hits"));

        QName dateModified = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "dateModified");
        Element e_dateModified = factory.newElement(dateModified, element);
        // Unlike the updated field above, the raw seconds string from the row is written here
        // unscaled.
        e_dateModified.setText(rs.getString("timestamp"));

        QName numComments = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "numComments");
        Element e_numComments = factory.newElement(numComments, element);
        e_numComments.setText(rs.getString("numcomments"));

        QName documentationURL = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "documentationURL");
        Element e_documentationURL = factory.newElement(documentationURL, element);
        e_documentationURL.setText(rs.getString("documentationURL"));

        String objectid = rs.getString("objectid");

        QName downloadURL = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "downloadURL");
        Element e_downloadURL = factory.newElement(downloadURL, element);
        String dUrl = rs.getString("url");
        // A null url column gives an empty downloadURL. Otherwise HubHelper.addParamsToURL
        // combines the url with the object id. completeEntry later replaces this text in either
        // case.
        if( dUrl == null ) {
            e_downloadURL.setText("");
        } else {
            String showURL = HubHelper.addParamsToURL(dUrl, objectid);
            e_downloadURL.setText(showURL);
        }

        QName permalink = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "permalink");
        Element e_permalink = factory.newElement(permalink, element);
        // Left empty here but must exist: completeEntry looks it up by name and sets the permalink
        // text on it.
        e_permalink.setText("");

        //special fields
        String pluginId = rs.getString("pluginid");

        // The two plugin checks are independent if statements, so one entry could gain both url
        // and definitionURL.
        if(PluginHelper.isFeedSystemPlugin(pluginId)){
            QName srcURL = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "url");
            Element e_srcURL = factory.newElement(srcURL, element);
            String srcUrl = HubHelper.getFeedSourceUrl(objectid);
            if( srcUrl == null ) {
                e_srcURL.setText("");
            } else {
                e_srcURL.setText(srcUrl);
            }

        } 
        if(PluginHelper.isIWidgetUrlSystemPlugin(pluginId)){
            // Read from the plugin data table using object id, plugin id and the attribute name
            // "definitionUrl"; null becomes empty text.
            String definitionUrl = new PlugindataTable().getAttribute(objectid, pluginId, "definitionUrl");

            QName definitionURL = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "definitionURL");
            Element e_definitionURL = factory.newElement(definitionURL, element);
            if( definitionUrl == null ) {
                e_definitionURL.setText("");
            } else {
                e_definitionURL.setText(definitionUrl);
            }
        }

        QName mimetype = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "mimetype");    
        Element e_mimetype = factory.newElement(mimetype, element);
        e_mimetype.setText(rs.getString("mimetype"));

        // completeEntry reads this catalog element back as the first child of the content element.
        content.setValueElement(element);
    }

    // fills in the download URL and permalink of the catalog element
    protected void completeEntry(AbderaContext context,
                                 Factory factory,
                                 String id,
                                 Entry entry,
                                 Connection connection,
                                 String namespaceURL ) {
        // Relies on the layout written by fillEntry: the content element's first child is the
        // catalog element holding downloadURL and permalink.
        Element element = entry.getContentElement();
        Element catalog = element.getFirstChild();

        super.completeEntry(context, factory, id, entry, connection, namespaceURL);

        // get the external downloadURL
        QName downloadURL = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "downloadURL");
        // Found by name among the catalog element's children, where fillEntry created it.
        Element e_downloadURL = catalog.getFirstChild(downloadURL);

        String dUrl = null;
        String serverName = Util.getServerName();
        String contextPath = null;
        AbderaContext abderaContext = null;
        // Without a context, contextPath stays null and a warning is logged; URLs are still built
        // from the server name alone.
        if (context != null) {
            abderaContext = context;
            RequestContext request = abderaContext.getRequest();
            contextPath = request.getContextPath();
        } else {
            log.warn(Provider.getErrorMessageByCode(APPErrorCodes.ERROR_CONTEXT_AND_SERVERNAME_CONTEXTPATH, Locale.getDefault()));
        }
        // With no server name, dUrl stays null, and the downloadURL written by fillEntry is
        // cleared to empty text.
        if( serverName != null ) {
            String pluginId = PluginHelper.getPluginIdByObjectId(id);
            dUrl = com.ibm.mashuphub.helper.ObjectHelper.generateExtenalURL(serverName, contextPath, id, pluginId);
        }

        if( dUrl == null ) {
            e_downloadURL.setText("");
        } else {
            e_downloadURL.setText(dUrl);
        }

        // set the permalink
        String permalinkURL = ObjectHelper.generateEntryPermalink(serverName,contextPath, id, PlatformObjects.isRequestHttps(), true);
        QName permalink = new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "permalink");
        Element e_permalink = catalog.getFirstChild(permalink);
        e_permalink.setText(permalinkURL);
    }
	
    /**
     * Creates one object from a posted entry and returns its new id, or null if the user is not
     * authenticated or a HubException occurs. The content's first child must be the catalog
     * element, and title, description and version must be present, because their text is read
     * without null checks.
     */
    protected String executeCreate(Connection connection, 
                                   String category, 
                                   CreateContext context) {
        String objectid = null;

        AbderaContext abderaContext = null;
        // abderaContext is used only to choose the locale of error messages; without it the
        // default locale applies.
        if (context instanceof AbderaContext) {
            abderaContext = (AbderaContext) context;
        }
        
        Entry entry = context.getInputEntry();
        Element element = entry.getContentElement();

        Element catalog = element.getFirstChild();

        // Get these elements;
        Element version = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "version"));
        Element url = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "url"));
        Element login = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "login"));
        Element description = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "description"));
        Element title = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "title"));
        Element author = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "author"));
        Element permission = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "permission"));
        Element rating = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/feed/1.0/", "rating"));


        String pluginid = getPluginId();

        // Returns before any database write, so an unauthenticated request leaves nothing behind.
        if( !isAuthenticated() ) {
            if (log.isDebugEnabled()) { 
                log.debug("createObject: Invalid user credentials\n"); 
            }
            return null;
        }

        String user = getUser();
        //if current user is mashup admin
        if (isAdmin()) {
            // Only admins can name another owner. The order is: login text, then author text, then
            // the current user. For example, an admin sending an empty login and author text A
            // creates an object owned by A. Non-admins always own what they create.
            user = (login != null) ? login.getText() : null;

            if( user == null || "".equals(user)) {
                // author is only taken into account for admins.
                if (author != null)  { user = author.getText(); }
            }
            //if user is not provided, fall back to the current user
            if( user == null || "".equals(user)) {
                user = getUser();
            }
        }

        // create the object
        ObjectTable objectTable = new ObjectTable();

        // get permission
        String permissionText = (permission == null) ? "private" : permission.getText();

        try {
            // Takes title, description and version text, the chosen owner, three nulls, true, the
            // type "feed" and this plugin's id. Returns the new object id, or null.
            objectid = objectTable.addObject(connection,
                                             title.getText(),
                                             description.getText(),
                                             version.getText(),
                                             user,
                                             null,
                                             null,
                                             null,
                                             true,
                                             "feed",
                                             pluginid);

            // update ratings and dataTables
            if(objectid != null){
                // Create Object data table entry
                ObjectdataTable dataTable = new ObjectdataTable();
                // Adds the object's data row right after the object row, using the same
                // connection.
                dataTable.insertNewData(connection, objectid);

                // The rating is recorded under the current user from getUser, not under the chosen
                // owner.
                if (rating != null) com.ibm.mashuphub.helper.ObjectHelper.updateRating(connection, objectid, rating.getText(), getUser());

                // Grants the owner ACL entries, with both flags true, before the permission is
                // applied.
                com.ibm.mashuphub.security.AclManager.getInstance().addUserAcl(user, objectid, true, true);
                // Set permission
                if( "private".equals(permissionText) ) {
                    com.ibm.mashuphub.security.AclManager.getInstance().makeObjectPrivate(objectid);
                } else if( "public".equals(permissionText) ) {
                    com.ibm.mashuphub.security.AclManager.getInstance().makeObjectPublic(objectid);
                } else if( "custom".equals(permissionText) ) {
                    //not supported right now
                    context.reportError(APPErrorCodes.ERROR_CUSTOM_PERMISSION, Provider.getErrorMessageByCode(APPErrorCodes.ERROR_CUSTOM_PERMISSION, (abderaContext == null) ? Locale.getDefault() : Provider.getRequestLocale ((abderaContext.getRequest()))));
                } else{
                    // For custom and unknown permission text, an error is reported but creation
                    // still succeeds, and the object id is returned.
                    context.reportError(APPErrorCodes.ERROR_UNKNOWN_PERMISSION, Provider.getErrorMessageByCode(APPErrorCodes.ERROR_UNKNOWN_PERMISSION, (abderaContext == null) ? Locale.getDefault() : Provider.getRequestLocale ((abderaContext.getRequest()))));
                }

                //plugin specifc attributes.
                if( url != null && PluginHelper.isFeedSystemPlugin(pluginid)) {
                    // Stores the source URL only for feed system plugins, and only when the posted
                    // entry has a url child.
                    HubHelper.updateFeedSourceUrl(objectid, pluginid, user, url.getText());
                }
            }
        } catch (HubException ex) {
            // Only HubException is caught. This method does not roll back any rows already
            // written. Other runtime exceptions, such as from a missing title, reach the caller.
            log.error(ex);
            objectid = null;
        }

        return objectid;
    } 

}
