/*
 * Creates, updates and renders mashup page entries for an Atom collection stored in SQL tables. On
 * create and update, it reads a catalog element from the entry content and validates it. It then
 * writes the object row, ACLs, tags and categories, and records the page content either as a
 * definition URL or as a zip package stored as a resource. Whether a "filename" plugin-data
 * attribute exists is the state shared by the private helpers and the feed code: it marks a page
 * as a package rather than a definition. On read, fillEntry builds the same catalog XML from a
 * result-set row, and completeEntry then overwrites its download URL and permalink with host-based
 * links.
 */
package com.ibm.mashuphub.plugin.mashuppage;

import com.ibm.mashuphub.atom.AbderaContext;
import com.ibm.mashuphub.atom.CreateContext;
import com.ibm.mashuphub.atom.SimpleSQLCollectionPlugin;
import com.ibm.mashuphub.controller.PluginController;
import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.helper.HubHelper;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.AclsTable;
import com.ibm.mashuphub.model.table.CategoryNamesTable;
import com.ibm.mashuphub.model.table.CategoryTable;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.ObjectdataTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.model.table.ResourcesTable;
import com.ibm.mashuphub.model.table.TagsTable;
import com.ibm.mashuphub.plugin.mashuppage.utils.MashupPageMessage;
import com.ibm.mashuphub.security.AclManager;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mashuphub.util.HttpClient;
import com.ibm.mashuphub.util.HttpClientException;
import com.ibm.mashuphub.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.apache.abdera.factory.Factory;
import org.apache.abdera.model.Content;
import org.apache.abdera.model.Element;
import org.apache.abdera.model.Entry;
import org.apache.abdera.model.Text;
import org.apache.abdera.protocol.server.RequestContext;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * SQL-backed collection plugin; every catalog element it reads or writes lives in one namespace,
 * and the page content is tracked through plugin-data attributes keyed by object id and plugin id.
 */
public class MashupPageCollectionPlugin extends SimpleSQLCollectionPlugin {
    private static Log log = LogFactory.getLog(MashupPageCollectionPlugin.class);

    public MashupPageCollectionPlugin() {
        // Hands the fixed set of nine names, in this order, to the base collection constructor.
        super("top", "tag", "discussed", "popular", "recent", "", "favorites", "category", "user");
    }

    /**
     * Create a new object
     * 
     * @param connection
     *            DB connection
     * @param category
     *            Not used here
     * @param context
     *            Abdera context containing request data
     * @return object id
     */
    @Override
    protected String executeCreate(Connection connection, String category, CreateContext context) {
        // Anonymous callers are refused before any input is read. The validation failures below
        // log a message and return null. Only an unacceptable permission value throws an
        // IllegalArgumentException.
        if (!UserManager.isAuthenticated()) {
            log.error(MashupPageMessage.getString("CDHFD0463E"));
            return null;
        }

        // Both arguments are required; the context is also cast to AbderaContext later, when a
        // package URL is downloaded.
        if (connection == null || context == null) {
            log.error(MashupPageMessage.getString("CDHFD0450E"));
            return null;
        } else {
            Entry inputEntry = context.getInputEntry();

            if (inputEntry == null) {
                log.error(MashupPageMessage.getString("CDHFD0451E"));
                return null;
            }

            // The catalog is taken as the first child of the Atom content element, whatever its
            // name; all page fields are direct children of it.
            Element element = inputEntry.getContentElement();
            if (element == null) {
                log.error(MashupPageMessage.getString("CDHFD0452E"));
                return null;
            }

            Element catalog = element.getFirstChild();

            if (catalog == null) {
                log.error(MashupPageMessage.getString("CDHFD0453E"));
                return null;
            }

            // Each field is the first direct child with that local name in the page namespace; an
            // absent field stays null and is checked below.
            Element version = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "version"));

            // get the name for the mashup page
            Element title = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "name"));
            // get permissions for mashup page
            Element permission = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "permission"));

            // get the description for the mashup page
            Element description = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "description"));

            // get tags
            Element tags = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "tags"));
            // Tags are collected in document order; later tags are trimmed and blank ones skipped,
            // so <tag>x</tag><tag> y </tag><tag> </tag> yields [x, y].
            ArrayList<String> tagArray = new ArrayList<String>();
            if (tags != null) {
                Element tag = tags.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "tag"));
                if (tag != null) {
                    tagArray.add(tag.getText());
                }
                // getNextSibling with a QName returns null once no further tag element follows,
                // which ends the loop.
                while (tag != null) {
                    tag = tag.getNextSibling(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "tag"));
                    if (tag != null) {
                        String tagText = tag.getText().trim();
                        if (tagText != null && !"".equals(tagText)) {
                            tagArray.add(tagText);
                        }
                    }
                }
            }

            // get categories
            Element categories = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "categories"));
            // Categories are gathered the same way as tags but kept exactly as written, without
            // trimming or blank filtering.
            ArrayList<String> categoryArray = new ArrayList<String>();
            if (categories != null) {
                Element cat = categories.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "category"));
                if (cat != null) {
                    categoryArray.add(cat.getText());
                }
                while (cat != null) {
                    cat = cat.getNextSibling(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "category"));
                    if (cat != null) {
                        categoryArray.add(cat.getText());
                    }
                }
            }

            // get the documentation url
            Element documentation_url = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "documentationURL"));

            // get the url elements
            Element definitionURL = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "definitionURL"));
            Element packageURL = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "packageURL"));
            Element archive = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "archive"));
            Element packageBase64 = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "package"));

            // validation checks
            if (title == null || description == null || version == null || (UserManager.getUserLogin() == null) || documentation_url == null) {
                log.error(MashupPageMessage.getString("CDHFD0454E"));
                return null;
            }

            // At least one source of page content is required: a definition URL, a package URL, an
            // inline archive or a base64 package.
            if (definitionURL == null && packageURL == null && archive == null && packageBase64 == null) {
                log.error(MashupPageMessage.getString("CDHFD0456E"));
                return null;
            }

            // A name made only of whitespace, such as "   ", counts as missing.
            if ("".equals(title.getText().trim())) {
                log.error(MashupPageMessage.getString("CDHFD0454E"));
                return null;
            }

            // The definition URL is only validated when it is present.
            if (definitionURL != null && !Validator.isURL(definitionURL.getText())) {
                log.error(MashupPageMessage.getString("CDHFD0457E"));
                return null;
            }

            // An inline archive needs a non-empty mimetype attribute, because createRecordArchive
            // stores that value as the resource type.
            if (archive != null) {
                String mimetype = archive.getAttributeValue("mimetype");
                if (mimetype == null || (mimetype != null && mimetype.length() == 0)) {
                    log.error(MashupPageMessage.getString("CDHFD0459E"));
                    return null;
                }
            }

            // A missing permission element means private. "custom" is rejected by throwing before
            // any row is created.
            String permissionText = (permission == null ? "private" : permission.getText());
            if ("custom".equals(permissionText)) {
                throw new IllegalArgumentException("CUSTOM permission may not be provided on CREATE");
            }

            // The plugin id sets the object type and keys the plugin-data attributes. It is also
            // part of the generation URL stored at the end.
            String pluginID = getPluginId();

            // create the primary record
            ObjectTable objectTable = new ObjectTable();
            // Writes the primary object row with the current user as owner; if no id comes back,
            // nothing else is written and create returns null.
            String objectid = objectTable.addObject(connection, title.getText(), description.getText(), version.getText(),
                    UserManager.getUserLogin(), "", "", documentation_url.getText(), true, PluginHelper.getPluginType(pluginID), pluginID);

            if (objectid == null) {
                return null;
            }
            // set permissions
            try {
                // The creator gets a user ACL before visibility is set. A permission value other
                // than private or public throws an IllegalArgumentException that this catch does
                // not handle, after the object row already exists.
                AclManager.getInstance().addUserAcl(UserManager.getUserLogin(), objectid, true, true);

                if ("private".equals(permissionText)) {
                    AclManager.getInstance().makeObjectPrivate(objectid);
                } else if ("public".equals(permissionText)) {
                    AclManager.getInstance().makeObjectPublic(objectid);
                } else {
                    throw new IllegalArgumentException("Unknow permission level " + permissionText);
                }
            } catch (HubException ex) {
                log.error("Error occurred: " + ex.getMessage(), ex);
                return null;
            }

            // create the object data
            ObjectdataTable dataTable = new ObjectdataTable();
            // Adds the object-data row for the new id, right after the object row and its ACLs.
            dataTable.insertNewData(connection, objectid);

            // set tags
            if (tagArray.size() > 0) {
                // A tag failure is logged and creation continues without tags.
                try {
                    new TagsTable().updateTagsForObject(objectid, UserManager.getUserLogin(), tagArray);
                } catch (HubException e) {
                    log.error(MashupPageMessage.getString("CDHFD0464E"), e);
                    e.printStackTrace();
                }
            }

            // set categories
            List<Map<String, String>> catNameID = new CategoryNamesTable().getAllNamesIDs();
            CategoryNamesTable cnTable = new CategoryNamesTable();
            CategoryTable cagTable = new CategoryTable();
            for (int i = 0; i < categoryArray.size(); i++) {
                for (int j = 0; j < catNameID.size(); j++) {
                    String key = categoryArray.get(i);
                    if (catNameID.get(j).containsValue(key)) {
                        String cid = cnTable.getIdByName(key);
                        try {
                            cagTable.addCategoryForObject(cid, objectid, UserManager.getUserLogin());
                        } catch (HubException e) {
                            log.error("Error occurred: " + e.getMessage(), e);
                            // A failed category link returns null, although the object row, ACLs
                            // and tags written above remain stored.
                            return null;
                        }
                    }
                }
            }

            // handle the definition url (mashup url)
            if (pluginID != null && definitionURL != null && packageURL == null && archive == null && packageBase64 == null) {
                String url = definitionURL.getText();
                createRecordDefinitionURL(objectid, pluginID, url);
            }
            // handle the package url, or an embedded package
            else if (pluginID != null && definitionURL == null && (packageURL != null || archive != null || packageBase64 != null)) {

                // download the zip file from the specified url
                // TODO: validate and importantly authorize wget'ing a url

                if (packageURL != null) {
                    // When several package sources are given, the package URL wins over the
                    // archive, and the archive over the base64 package.
                    String url = packageURL.getText();
                    // get the cookies to perform the connection; they go only to the hub itself, not to another host
                    RequestContext rc = ((AbderaContext) context).getRequest();
                    String cookieHeader = Util.isHubRequestURL(url) ? rc.getHeader("Cookie") : "";
                    boolean ret = createRecordPackageURL(objectid, pluginID, title, url, cookieHeader);
                    if (!ret) {
                        log.error(MashupPageMessage.getString("CDHFD0458E"));
                        return null;
                    }
                } else if (archive != null) {
                    // The archive and the base64 package follow the same decode-and-store path;
                    // only the archive's mimetype was checked above.
                    createRecordArchive(objectid, pluginID, title, archive);
                } else if (packageBase64 != null) {
                    createRecordArchive(objectid, pluginID, title, packageBase64);
                }
                // createRecordArchive only logs its errors, so this check for the filename
                // attribute is what turns a failed upload into a failed create.
                if (!isPackagePage(objectid, pluginID)) {
                    log.error(MashupPageMessage.getString("CDHFD0458E"));
                    return null;
                }
            }

            // update this object with the URL
            String baseURL = ConfigFileHelper.getBaseURL();
            String downURL = PluginController.createGenerationURL(baseURL, objectid, pluginID);
            objectTable.updateUrl(connection, objectid, downURL);

            return objectid;
        }
    }

    /**
     * @param connection
     *            database connection
     * @param id
     *            id of the object to be updated
     * @param category
     *            not used
     * @param inputEntry
     *            contains the input data for the update
     * @return 1 if updated, 0 otherwise
     * @throws HubException
     */
    @Override
    protected int executeUpdate(Connection connection, String id, String category, Entry inputEntry, String namespaceURL) throws HubException {
        // Returns 0 on failed preconditions and 1 when the update runs to the end. HubExceptions
        // from the table calls below propagate to the caller. A catalog field that is absent
        // leaves the stored value unchanged.
        if (!UserManager.isAuthenticated()) {
            log.error(MashupPageMessage.getString("CDHFD0463E"));
            return 0;
        }

        if (connection == null || id == null || inputEntry == null) {
            log.error(MashupPageMessage.getString("CDHFD0460E"));
            return 0;
        }

        Element element = inputEntry.getContentElement();
        if (element == null) {
            log.error(MashupPageMessage.getString("CDHFD0452E"));
            return 0;
        }

        // As on create, the catalog is the first child of the content element, whatever its name.
        Element catalog = element.getFirstChild();

        if (catalog == null) {
            log.error(MashupPageMessage.getString("CDHFD0453E"));
            return 0;
        }

        // Unlike create, update also reads author and dateModified, and every field is optional.
        Element author = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "author"));
        Element permission = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "permission"));
        Element documentation_url = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "documentationURL"));

        Element title = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "name"));
        Element description = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "description"));
        Element version = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "version"));
        Element definitionURL = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "definitionURL"));

        Element packageURL = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "packageURL"));
        Element archive = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "archive"));

        Element packageBase64 = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "package"));

        Element dateModified = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "dateModified"));

        // get tags
        Element tags = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "tags"));
        // On update, tags are taken exactly as written, with no trimming and no blank filtering.
        ArrayList<String> tagArray = new ArrayList<String>();
        if (tags != null) {
            Element tag = tags.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "tag"));
            if (tag != null) {
                tagArray.add(tag.getText());
            }
            while (tag != null) {
                tag = tag.getNextSibling(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "tag"));
                if (tag != null) {
                    tagArray.add(tag.getText());
                }
            }
        }

        // get categories
        Element categories = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "categories"));
        ArrayList<String> categoryArray = new ArrayList<String>();
        if (categories != null) {
            Element cat = categories.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "category"));
            if (cat != null) {
                categoryArray.add(cat.getText());
            }
            while (cat != null) {
                cat = cat.getNextSibling(new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "category"));
                if (cat != null) {
                    categoryArray.add(cat.getText());
                }
            }
        }

        // The creator is read before any ACL change, because the permission step below wipes all
        // ACLs and then has to restore the owner's entry.
        String creator = ObjectHelper.getObjectAuthor(id, null);
        // Switching to custom is refused with an IllegalArgumentException whenever getACLLevel
        // returns a nonzero level for this object and its creator.
        if (permission != null) {
            // Update of the permission tag. First, check if any ACL denies
            // current user, and if not too, than check that for CUSTOM
            int aclLevel = getACLLevel(id, creator);
            // CUSTOM permission just cannot be set on update, so if we
            // had
            // permissions to write now, and trying to set CUSTOM, throw
            // an
            // exception
            if (aclLevel != 0 && "custom".equals(permission.getText())) {
                throw new IllegalArgumentException("Cannot change permission from PRIVATE|PUBLIC to CUSTOM");
            }
        }

        // update the author
        ObjectTable objectTable = new ObjectTable();
        if (author != null) {
            // The author is overwritten only when an author element is sent.
            objectTable.updateAuthor(id, author.getText());
        }

        // update the documentation url
        if (documentation_url != null) {
            // The documentation URL is stored through setConceptForObject.
            objectTable.setConceptForObject(id, documentation_url.getText());
        }

        // update the primary record
        // update timestamp + label
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        if (dateModified != null && !"".equals(dateModified.getText())) {
            timestamp = dateModified.getText();
        }
        // Name, description, version and timestamp change together, and only when all three
        // elements are present.
        if (title != null && description != null && version != null) {
            objectTable.updateObject(connection, id, title.getText(), description.getText(), version.getText(), true, timestamp);
        }

        // set tags
        if (tags != null) {
            // Any tags element, even an empty one, replaces the current tags: the old ones are
            // deleted first and the new list is added. Omitting the element keeps the existing
            // tags.
            new TagsTable().deleteAllTagsForObject(id);
        }
        if (tagArray.size() > 0) {
            new TagsTable().updateTagsForObject(id, UserManager.getUserLogin(), tagArray);
        }

        // set categories
        if (categories != null) {
            // Categories follow the same replace rule as tags. A categories element clears the
            // existing links before the matched names are linked again.
            new CategoryTable().deleteAllCategoriesForObject(id);
        }
        // Same name matching as on create, but a failed link here throws instead of returning a
        // status.
        List<Map<String, String>> catNameID = new CategoryNamesTable().getAllNamesIDs();
        for (int i = 0; i < categoryArray.size(); i++) {
            for (int j = 0; j < catNameID.size(); j++) {
                String key = categoryArray.get(i);
                if (catNameID.get(j).containsValue(key)) {
                    String cid = new CategoryNamesTable().getIdByName(key);
                    new CategoryTable().addCategoryForObject(cid, id, UserManager.getUserLogin());
                }
            }
        }

        // before storing new page data, any previous page data is cleaned
        String pluginID = getPluginId();

        // definition url update (mashup)
        if (pluginID != null && definitionURL != null && packageURL == null && archive == null && packageBase64 == null) {
            String url = definitionURL.getText();
            if (!Validator.isURL(url)) {
                log.error(MashupPageMessage.getString("CDHFD0457E"));
                return 0;
            }
            cleanPageData(id, pluginID);
            createRecordDefinitionURL(id, pluginID, url);
        }
        // process the package, download file from url and upload as
        // resource
        else if (pluginID != null && definitionURL == null && (packageURL != null || archive != null || packageBase64 != null)) {
            if (packageURL != null) {
                // For a package URL the old data is cleared inside createRecordPackageURL, and
                // only after a successful download. A failed download therefore leaves the
                // previous content in place. No cookies are sent on update.
                String url = packageURL.getText();// previous package data is
                                                  // cleaned after the download
                if (!createRecordPackageURL(id, pluginID, title, url, "")) {
                    log.error(MashupPageMessage.getString("CDHFD0458E"));
                    return 0;
                }
            } else if (archive != null) {
                // An inline archive or base64 package first clears the old content, then stores
                // the new zip.
                cleanPageData(id, pluginID);
                createRecordArchive(id, pluginID, title, archive);
            } else if (packageBase64 != null) {
                cleanPageData(id, pluginID);
                createRecordArchive(id, pluginID, title, packageBase64);
            }
            // As on create, the filename attribute has to exist afterwards, or the update reports
            // 0.
            if (!isPackagePage(id, pluginID)) {
                log.error(MashupPageMessage.getString("CDHFD0458E"));
                return 0;
            }
            // update this object with the URL
            String baseURL = ConfigFileHelper.getBaseURL();
            String downURL = PluginController.createGenerationURL(baseURL, id, pluginID);
            objectTable.updateUrl(connection, id, downURL);
        }

        // Permission is applied last: all ACLs for the object are deleted, the creator's ACL is
        // restored, then visibility is set. "custom" leaves ACLs untouched. Any other value throws
        // after every earlier change has already been written.
        if (permission != null && !"custom".equals(permission.getText())) {
            // Set permissions - first delete all ACLs for a resource
            if ("public".equals(permission.getText())) {
                new AclsTable().deleteAllForObject(id);
                AclManager.getInstance().addUserAcl(creator, id, true, true);
                AclManager.getInstance().makeObjectPublic(id);
            } else if ("private".equals(permission.getText())) {
                new AclsTable().deleteAllForObject(id);
                AclManager.getInstance().addUserAcl(creator, id, true, true);
                AclManager.getInstance().makeObjectPrivate(id);
            } else {
                throw new IllegalArgumentException("Unknow value for permission tag was specified, accepted" + " only: private|public|custom");
            }
        }

        return 1;
    }

    /**
     * A page counts as a package exactly when its plugin data holds a filename attribute. A null
     * means a definition page, or a page with no content record.
     */
    private boolean isPackagePage(String id, String pluginID) {
        // if the page contains the "filename" attribute, it
        // means its a package, otherwise a definition.
        String filename = new PlugindataTable().getAttribute(id, pluginID, "filename");
        return (filename != null);
    }

    /**
     * Removes whichever content the page has now: for a package, the filename attribute and all of
     * the object's resources; otherwise the definitionUrl attribute. Errors are only logged, so
     * callers go on to write the new content.
     */
    private void cleanPageData(String id, String pluginID) {
        try {
            if (isPackagePage(id, pluginID)) {
                new PlugindataTable().deleteAttribute(id, pluginID, "filename");
                new ResourcesTable().deleteAllForObject(id);
            } else {
                new PlugindataTable().deleteAttribute(id, pluginID, "definitionUrl");
            }
        } catch (HubException ex) {
            log.error("Error occurred: " + ex.getMessage(), ex);
        }
    }

    /**
     * Failures are only logged, so callers cannot tell whether the definitionUrl attribute was
     * written.
     */
    private void createRecordDefinitionURL(String id, String pluginID, String url) {
        try {
            new PlugindataTable().setAttribute(id, pluginID, UserManager.getUserLogin(), "definitionUrl", url);
        } catch (HubException ex) {
            log.error("Error occurred: " + ex.getMessage(), ex);
        }
    }

    private boolean createRecordPackageURL(String id, String pluginID, Element title, String url, String cookie) {
        // Fetches the package with GET and the given Cookie header. Returns false on any status
        // outside 200 to 299, before anything stored has changed.
        HttpClient httpclient = new HttpClient();
        httpclient.setUrl(url);
        httpclient.setMethod("GET");
        httpclient.setRequestHeader("Cookie", cookie);
        try {
            httpclient.send();
            int status = httpclient.getStatus();
            if (status < 200 || status >= 300) {
                return false;
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // The whole response body is buffered in memory before the old content is removed, so
            // a failed transfer leaves the existing package untouched.
            httpclient.writeTo(output);
            cleanPageData(id, pluginID);
            String mimetype = "application/zip";
            // The response content type becomes the resource mimetype; application/zip is used
            // only when the server sends none.
            if (httpclient.getContentType() != null) {
                mimetype = httpclient.getContentType();
            }
            // Create a unique filename
            String filename = "mashuppage_" + id + ".zip";
            // Create resource
            byte[] data = output.toByteArray();
            Resource resource = new Resource();
            resource.setObjectid(id);
            resource.setFilename(filename);
            resource.setMimetype(mimetype);
            resource.uploadResource(data);
            // The filename attribute is set only after the upload succeeds, so isPackagePage sees
            // a package only once its resource is stored.
            new PlugindataTable().setAttribute(id, pluginID, UserManager.getUserLogin(), "filename", filename);
            return true;
        } catch (HubException he) {
            log.error("Error occurred: " + he.getMessage(), he);
            return false;
        } catch (HttpClientException e) {
            log.error(MashupPageMessage.getString("CDHFD0461E", url), e);
            return false;
        } finally {
            // The client is closed on every exit path, including the early false return and the
            // exception returns.
            httpclient.close();
        }
    }

    private void createRecordArchive(String id, String pluginID, Element title, Element archive) {
        // The filename comes from the element's attribute or, failing that, from the page name,
        // and ".zip" is appended when missing: "Sales" becomes "Sales.zip", while "report.zip"
        // stays as is.
        String mimetype = archive.getAttributeValue("mimetype");
        String filename = archive.getAttributeValue("filename");
        if (filename == null || filename.length() == 0) {
            filename = title.getText();
        }
        if (filename != null && !filename.endsWith(".zip")) {
            filename = filename + ".zip";
        }

        try {
            Resource resource = new Resource();
            resource.setObjectid(id);
            resource.setFilename(filename);
            resource.setMimetype(mimetype);
            // The element text is read as ASCII bytes and Base64-decoded into the resource body.
            // All errors here are only logged, so callers check isPackagePage afterwards.
            resource.uploadResource(Base64.decodeBase64(archive.getText().getBytes("ASCII")));
            // by setting the filename and not the definitionUrl,
            // we
            // differentiate between definitions and packages
            new PlugindataTable().setAttribute(id, pluginID, UserManager.getUserLogin(), "filename", filename);
        } catch (HubException he) {
            log.error("Error occurred: " + he.getMessage(), he);
        } catch (UnsupportedEncodingException e) {
            log.error(MashupPageMessage.getString("CDHFD0462E"), e);
        }
    }

    /**
     * Fills in the MashupPage-Specific XML fragment for an Atom entry
     * 
     * @param context
     *            - Abdera Context
     * @param abdera
     *            - Abdera Factory
     * @param rs
     *            - Database ResultSet for current row
     * @param entry
     *            - XML Entry element to fill in with data
     */
    @Override
    protected void fillEntry(AbderaContext context, Factory abdera, ResultSet rs, Entry entry) throws SQLException {
        // Start filling in data
        entry.addAuthor("InfoSphere MashupHub Search Feed");
        // The title gets an "Entry " prefix. The timestamp column holds seconds and is scaled to
        // milliseconds for java.sql.Date, so "1700000000" becomes 1700000000000.
        entry.setTitle("Entry " + rs.getString("name"), org.apache.abdera.model.Text.Type.TEXT);
        entry.setSummary(rs.getString("description"), org.apache.abdera.model.Text.Type.TEXT);
        entry.setUpdated(new java.sql.Date(1000L * Long.parseLong(rs.getString("timestamp"))));

        // The catalog built below becomes this content element's value only at the end, through
        // setValueElement.
        Content content = entry.getContentElement();

        // Builds the catalog with the "mashuppage" prefix. Each abdera.newElement(qname, element)
        // call below appends a child to it in creation order.
        QName catalog = new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "mashuppage", "catalog");

        Element element = abdera.newExtensionElement(catalog);

        QName version = new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "version");
        Element e = abdera.newElement(version, element);
        e.setText(rs.getString("version"));

        QName name = new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "name");
        Element e_name = abdera.newElement(name, element);
        e_name.setText(rs.getString("name"));

        QName author = new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "author");
        Element e_author = abdera.newElement(author, element);
        e_author.setText(rs.getString("author"));

        // Use a custom permission level, meaning its not yet known.
        QName permission = new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "permission");
        Element e_permission = abdera.newElement(permission, element);
        // The feed always reports "custom"; the real permission level is not computed here.
        e_permission.setText("custom");

        QName description = new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "description");
        Element e_description = abdera.newElement(description, element);
        e_description.setText(rs.getString("description"));

        QName rating = new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "rating");
        Element e_rating = abdera.newElement(rating, element);
        e_rating.setText(rs.getString("rating"));

        QName useCount = new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "useCount");
        Element e_useCount = abdera.newElement(useCount, element);
        e_useCount.setText(rs.getString("hits"));

        QName dateModified = new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "dateModified");
        Element e_dateModified = abdera.newElement(dateModified, element);
        e_dateModified.setText(rs.getString("timestamp"));

        QName numComments = new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "numComments");
        Element e_numComments = abdera.newElement(numComments, element);
        e_numComments.setText(rs.getString("numcomments"));

        // All tags and categories are grouped within their tags, and
        // there may be multiple tags and categories under each group
        // per entry. So only the tags and categories groups are created.
        QName tags = new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "tags");
        abdera.newElement(tags, element);
        QName categories = new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "categories");
        abdera.newElement(categories, element);

        // The documentation URL.
        QName documentationURL = new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "documentationURL");
        Element e_documentationURL = abdera.newElement(documentationURL, element);
        e_documentationURL.setText(rs.getString("documentationURL"));

        String objectid = rs.getString("objectid");
        String pluginid = rs.getString("pluginid");

        QName q_downloads = new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "downloads");
        Element eq_downloads = abdera.newElement(q_downloads, element);
        // A page with no downloads attribute reports "0".
        String downloads = new PlugindataTable().getAttribute(objectid, pluginid, "downloads");
        if (downloads == null) {
            eq_downloads.setText("0");
        } else {
            eq_downloads.setText(downloads);
        }

        // The filename attribute decides which element is emitted, downloadURL for packages and
        // definitionURL otherwise, following the same rule as isPackagePage.
        String filename = new PlugindataTable().getAttribute(objectid, pluginid, "filename");
        String definitionUrl = new PlugindataTable().getAttribute(objectid, pluginid, "definitionUrl");

        // fill the download URL element with a URL to download the file
        if (filename != null) {
            // Create the XML element
            QName downloadURL = new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "downloadURL");
            Element e_downloadURL = abdera.newElement(downloadURL, element);
            // the DB url is a generation URL
            String dUrl = rs.getString("url");
            if (dUrl == null) {
                e_downloadURL.setText("");
            } else {
                // Rewrites the stored generation URL into a metadata call, so "base/generate/abc"
                // becomes "base/ajax/method/metadata/abc?param=download_page". HubHelper then
                // appends the object id parameters.
                String downloadUrl = dUrl.replace("/generate/", "/ajax/method/metadata/");
                downloadUrl = downloadUrl + "?param=download_page";
                String showURL = HubHelper.addParamsToURL(downloadUrl, rs.getString("objectid"));
                e_downloadURL.setText(showURL);
            }
        } else {
            QName definitionURL = new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "definitionURL");
            Element e_definitionURL = abdera.newElement(definitionURL, element);
            // A definition page with no stored URL gets an empty definitionURL element, so the
            // element is always present.
            if (definitionUrl == null) {
                e_definitionURL.setText("");
            } else {
                e_definitionURL.setText(definitionUrl);
            }

        }

        QName permalink = new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "permalink");
        Element e_permalink = abdera.newElement(permalink, element);
        // An empty placeholder that completeEntry later fills. completeEntry sets its text without
        // a null check, so this element has to be created.
        e_permalink.setText("");

        QName objectmeta = new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "objectmeta");
        abdera.newElement(objectmeta, element);

        // Attaching the catalog here lets completeEntry find it again as the first child of the
        // content element.
        content.setValueElement(element);
    }

    @Override
    /**
     * Complete search feed entry with plugin specific data.
     * @param context Current request context.
     * @param factory Current Abdera factory.
     * @param id Entry's id in the database.
     * @param entry Current search feed entry.
     * @param connection Connection to the database.
     * @param namespaceURL Namespace URL of the entry
     */
    protected void completeEntry(AbderaContext context, Factory factory, String id, Entry entry, Connection connection, String namespaceURL) {
        // download URL
        Element element = entry.getContentElement();
        // The catalog is taken before the base class completes the entry. The downloadURL and
        // permalink written by fillEntry are then overwritten.
        Element catalog = element.getFirstChild();
        super.completeEntry(context, factory, id, entry, connection, namespaceURL);

        QName downloadURL = new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "downloadURL");
        Element e_downloadURL = catalog.getFirstChild(downloadURL);
        String dUrl = null;
        // host name and context path
        String serverName = Util.getServerName();
        String contextPath = null;

        // The parameter is already an AbderaContext, so this is only a null check; without a
        // context, contextPath stays null.
        if (context != null) {
            AbderaContext abderaContext = context;
            RequestContext request = abderaContext.getRequest();
            contextPath = request.getContextPath();
        } else {
            log.warn("context is not AbderaContext, and it is impossible to obtain serverName and contextPath");
        }

        // Only entries that fillEntry gave a downloadURL, meaning package pages, get one here. The
        // plugin id is looked up from the object id. Without a server name, the element is set to
        // an empty string, replacing the value fillEntry wrote.
        if (e_downloadURL != null) {
            if (serverName != null) {
                String pluginId = PluginHelper.getPluginIdByObjectId(id);
                dUrl = ObjectHelper.generateExtenalURL(serverName, contextPath, id, pluginId);
                String downloadUrl = dUrl.replace("/generate/", "/ajax/method/metadata/");

                dUrl = downloadUrl + "?param=download_page";
            }
            if (dUrl == null) {
                e_downloadURL.setText("");
            } else {
                e_downloadURL.setText(dUrl);
            }
        }

        // The permalink is always regenerated, using the platform's HTTPS flag for the current
        // request.
        String permalinkURL = ObjectHelper.generateEntryPermalink(serverName, contextPath, id, PlatformObjects.isRequestHttps(), true);
        // setting permalink URL
        QName permalink = new QName("http://www.ibm.com/xmlns/atom/opensearch/mashuppage/1.0/", "permalink");
        Element e_permalink = catalog.getFirstChild(permalink);
        e_permalink.setText(permalinkURL);
    }

}
