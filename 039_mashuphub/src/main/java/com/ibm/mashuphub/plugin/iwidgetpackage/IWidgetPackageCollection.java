/*
 * Handles Atom create, update and read requests for widget-package catalog entries through an
 * SQL-backed collection plugin. executeCreate and executeUpdate read a catalog element nested in
 * the entry content and validate it. They then write the object row, ACLs, tags, category links
 * and an archive resource; the archive comes either inline as Base64 or fetched from a package URL
 * using the caller's Cookie header. fillEntry turns one result-set row into an outgoing catalog
 * element, and completeEntry later replaces its downloadURL and permalink with server-based links.
 * The plugin-data attribute "filename" is the shared marker: storing an archive writes it, and it
 * is read to decide whether an object is a package, whether downloadURL is emitted, and what to
 * clear on update.
 */
package com.ibm.mashuphub.plugin.iwidgetpackage;

import com.ibm.mashuphub.atom.AbderaContext;
import com.ibm.mashuphub.atom.CreateContext;
import com.ibm.mashuphub.atom.SimpleWidgetsSQLCollectionPlugin;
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
import com.ibm.mashuphub.plugin.iwidgetpackage.utils.IWidgetMessages;
import com.ibm.mashuphub.plugin.iwidgeturl.IWidgetURLCollection;
import com.ibm.mashuphub.security.AclManager;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mashuphub.util.Util;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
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
 * Subclass of the SQL collection plugin that supplies the create, update, entry-filling and
 * namespace hooks used for widget packages.
 */
public class IWidgetPackageCollection extends SimpleWidgetsSQLCollectionPlugin{
	static final String
	copyright(){
		return Copyright.copyright;
	}
	
	private static Log log = LogFactory.getLog(IWidgetPackageCollection.class);
	public IWidgetPackageCollection() {
		// Hands the superclass a fixed list of nine strings in this order, one of them empty; how
		// each is used is decided by the superclass.
		super("top", "tag", "discussed", "popular", "recent", "", "favorites", "category", "user");
	}
	
	/**
	 * Returns the new object id, or null after logging when the caller is not authenticated, input
	 * is missing or a storage step fails; a custom or unknown permission throws
	 * IllegalArgumentException instead. All validation runs before the first database write
	 * (addObject), so a request rejected during validation writes nothing.
	 */
	protected String executeCreate(Connection connection, String category, CreateContext context) {
		if (!UserManager.isAuthenticated()){
			log.error(IWidgetMessages.getString("CDHWI0185E")); //$NON-NLS-1$
			return null;
		}

		if (connection == null || context == null){	
			log.error(IWidgetMessages.getString("CDHWI0175E")); //$NON-NLS-1$
			return null;
		}
		// The context must be an AbderaContext or this cast throws; the Cookie header is kept so a
		// package fetched from packageURL is requested with the caller's session.
		RequestContext rc = ((AbderaContext)context).getRequest();
		String cookieHeader = rc.getHeader("Cookie");

		Entry inputEntry = context.getInputEntry();	
		if (inputEntry == null){
			log.error(IWidgetMessages.getString("CDHWI0176E")); //$NON-NLS-1$
			return null;
		}

		Element element = inputEntry.getContentElement();	
		if (element == null){
			log.error(IWidgetMessages.getString("CDHWI0177E")); //$NON-NLS-1$
			return null;
		}

		// The first child of the content element is taken as the catalog whatever its name; every
		// field below is looked up by local name in the widget namespace and is null when absent.
		Element catalog = element.getFirstChild();
		if (catalog == null){
			log.error(IWidgetMessages.getString("CDHWI0178E")); //$NON-NLS-1$
			return null;
		}

		Element version = catalog.getFirstChild(
				new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "version")); //$NON-NLS-1$ //$NON-NLS-2$
		Element title = catalog.getFirstChild(
				new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "name")); //$NON-NLS-1$ //$NON-NLS-2$
		Element permission = catalog.getFirstChild(
				new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "permission")); //$NON-NLS-1$ //$NON-NLS-2$
		Element description = catalog.getFirstChild(
				new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "description")); //$NON-NLS-1$ //$NON-NLS-2$
		Element tags= catalog.getFirstChild(
				new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "tags")); //$NON-NLS-1$ //$NON-NLS-2$
		// The first tag is kept exactly as given, while later sibling tags are trimmed and dropped
		// when blank; for tags " a ", " " and "b" the list is [" a ", "b"].
		ArrayList<String> tagArray = new ArrayList<String>();
		// collect the tags, if any
		if (tags != null){
			Element tag = tags.getFirstChild(
					new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "tag")); //$NON-NLS-1$ //$NON-NLS-2$
			if (tag!= null){
				tagArray.add(tag.getText());
			}
			// Walks sibling tag elements until getNextSibling returns null, so tags that are not
			// direct siblings of the first tag are not collected.
			while(tag != null){
				tag = tag.getNextSibling(
						new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/","tag")); //$NON-NLS-1$ //$NON-NLS-2$
				if (tag != null){
					String tagText = tag.getText().trim();
					if (tagText != null && !"".equals(tagText)){
						tagArray.add(tagText);
					}
				}
			}	
		}
		// collect the categories, if any
		Element categories= catalog.getFirstChild(
				new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "categories")); //$NON-NLS-1$ //$NON-NLS-2$
		// Category texts are kept untrimmed; they are matched against known category names further
		// down.
		ArrayList<String> categoryArray = new ArrayList<String>();
		if (categories != null){
			Element cat = categories.getFirstChild(
					new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "category")); //$NON-NLS-1$ //$NON-NLS-2$
			if (cat!=null){
				categoryArray.add(cat.getText());
			}
			while (cat != null){
				cat = cat.getNextSibling(
						new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/","category")); //$NON-NLS-1$ //$NON-NLS-2$
				if (cat != null){
					categoryArray.add(cat.getText());
				}
			}	
		}
		Element documentation_url = catalog.getFirstChild(
				new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "documentationURL")); //$NON-NLS-1$ //$NON-NLS-2$
		
		Element packageURL = catalog.getFirstChild(
				new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "packageURL")); //$NON-NLS-1$ //$NON-NLS-2$
		
		Element archive = catalog.getFirstChild(
				new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "archive")); //$NON-NLS-1$ //$NON-NLS-2$

		// Name, description, version, a logged-in user, documentationURL and at least one of
		// archive or packageURL are all required, checked in this order.
		if (title == null){
			log.error(IWidgetMessages.getString("CDHWI0187E")); //$NON-NLS-1$
			return null;
		}

		if (description == null){
			log.error(IWidgetMessages.getString("CDHWI0188E")); //$NON-NLS-1$
			return null;
		}

		if (version == null){
			log.error(IWidgetMessages.getString("CDHWI0189E")); //$NON-NLS-1$
			return null;
		}
		
		if (UserManager.getUserLogin() == null){
			log.error(IWidgetMessages.getString("CDHWI0200E")); //$NON-NLS-1$
			return null;
		}

		// documentation_url could be any string, we don't check its validity
		if (documentation_url == null){
			// Only presence is checked; an empty documentationURL is accepted.
			log.error(IWidgetMessages.getString("CDHWI0201E")); //$NON-NLS-1$
			return null;
		}
		
		if (archive==null && packageURL == null){
			// A packageURL alone passes this check, but it is only fetched when the request also
			// carries a non-empty Cookie header.
			log.error(IWidgetMessages.getString("CDHWI0180E")); //$NON-NLS-1$
			return null;
		}

		// the title must not consist of whitespace only
		if ("".equals(title.getText().trim())){
			log.error(IWidgetMessages.getString("CDHWI0202E")); //$NON-NLS-1$
			return null;
		}
		// An inline archive must carry a non-empty mimetype attribute, because that value becomes
		// the stored resource's MIME type.
		if (archive != null){
			String archiveMimetype = archive.getAttributeValue("mimetype");
			if ((archiveMimetype == null)||(archiveMimetype.length()==0)){
				log.error(IWidgetMessages.getString("CDHWI0181E")); //$NON-NLS-1$
				return null;
			}
		}
		// A missing permission element defaults to private; only private and public are accepted
		// on create, and anything else throws before any row is written.
		String MEPermission=(permission==null)?"private":permission.getText();
		if ("custom".equals(MEPermission)) {
			log.error("CUSTOM permission may not be provided on CREATE");
			throw new IllegalArgumentException("CUSTOM permission may not be provided on CREATE");
		}
		if (!"private".equals(MEPermission) && !"public".equals(MEPermission)) {
			log.error("Unknown permission level "+MEPermission);
			throw new IllegalArgumentException("Unknown permission level " + MEPermission);
		}
		String pluginID=getPluginId();

		ObjectTable objectTable = new ObjectTable();
		// Creates the object row from the title, description, version, current login, two empty
		// strings, documentation URL, the value true, and the plugin type and id.
		String objectid = objectTable.addObject(connection,
				title.getText(), description.getText(),version.getText(),
				UserManager.getUserLogin(),"","",documentation_url.getText(),true,PluginHelper.getPluginType(pluginID),pluginID);
		// A null id means no object row exists, so nothing else is written.
		if (objectid ==null){			
			log.error(IWidgetMessages.getString("CDHWI0182E")); //$NON-NLS-1$
			return null;
		}
		// In the inline-archive case the content is stored later, after ACLs, tags and categories,
		// because createRecordArchiveBase64 needs the title element.
		if (archive != null){
			String mimetype = archive.getAttributeValue("mimetype");
			if ((mimetype == null)||((mimetype!=null)&&(mimetype.length()==0))){
				log.error(IWidgetMessages.getString("CDHWI0181E")); //$NON-NLS-1$
				return null;
			}
		}else if((packageURL!=null)&&(cookieHeader!=null)&&(!"".equals(cookieHeader))){
			// Runs only when there is no inline archive and a non-empty Cookie header is present;
			// entity text in the URL is decoded first, so "a?x=1&amp;y=2" becomes "a?x=1&y=2".
			String packageURLString = unescapeXml(packageURL.getText());
			if ("".equals(packageURLString)){
				log.error("packageURLString is empty");
				return null;
			}
			PackageGetter getter = new PackageGetter(cookieHeader);
			// PackageGetter returns the downloaded bytes, or null when they could not be
			// retrieved, which aborts the create.
			byte[] packageData = getter.get(packageURLString);
			if (packageData == null){
				log.error("package could not be retrieved from packageURL");
				return null;
			}
			// Stores the bytes as "<title>.zip" with type application/zip; the following
			// isPackageiWidget check is how failure is detected, since createRecordArchive only
			// logs a HubException.
			createRecordArchive(objectid,pluginID,title.getText()+".zip","application/zip",packageData);
			if (!isPackageiWidget(objectid, pluginID)){
				log.error("package archive could not be stored");
				return null;
			}
			// The generation URL here is based on the request's base URI, while the inline-archive
			// path below uses the configured base URL.
			String baseUrl=getBaseUrl(rc);
			String entryUrl=PluginController.createGenerationURL(baseUrl, objectid, pluginID);
			try{
				ObjectTable ot = new ObjectTable();
				ot.updateUrl(objectid, entryUrl);
			} catch (HubException e) {
				log.error(e.getMessage(), e);
				return null;
			}
		}
		
		try{
			// The creator gets an ACL entry with both flags true before the object's visibility is
			// set.
			AclManager.getInstance().addUserAcl(UserManager.getUserLogin(), objectid, true, true);
			if("private".equals(MEPermission)) {
				AclManager.getInstance().makeObjectPrivate(objectid);
			} else if("public".equals(MEPermission)) {
				AclManager.getInstance().makeObjectPublic(objectid);
			} else {
				log.error("Unknown permission level "+MEPermission);
				throw new IllegalArgumentException("Unknown permission level " + MEPermission);
			}
		} catch (HubException ex){
			log.error("Error occurred: " + ex.getMessage(), ex);
			return null;
		}

		ObjectdataTable ot = new ObjectdataTable();
		// Creates the object-data row for the new id.
		ot.insertNewData(connection, objectid);
		// add tags
		if (tagArray.size() > 0){
			// Tags are written only when at least one was collected; a HubException aborts the
			// create with null.
			try {
				(new TagsTable()).updateTagsForObject(objectid, UserManager.getUserLogin(),tagArray);
			} catch (HubException e) {
				log.error(IWidgetMessages.getString("CDHWI0186E")); //$NON-NLS-1$
				return null;
			}
		}

		// Each requested category name is checked against every map from getAllNamesIDs; for each
		// map that holds it as any value, its id is looked up by name and linked. Names that match
		// no map are skipped without error.
		List<Map<String,String>>catNameID = (new CategoryNamesTable()).getAllNamesIDs();
		String key,cid;
		CategoryNamesTable cnTable = new CategoryNamesTable();
		CategoryTable cagTable = new CategoryTable ();
		for(int i=0;i<categoryArray.size();i++){
			for(int j=0;j<catNameID.size();j++){
				key = categoryArray.get(i);
				if(catNameID.get(j).containsValue(key)){
					cid = cnTable.getIdByName(key);
					try {
						cagTable.addCategoryForObject(cid, objectid,UserManager.getUserLogin());
					} catch (HubException e) {
						log.error("Error occurred: " + e.getMessage(), e);
						return null;
					}
				}
			}
		}

		if(pluginID != null && archive != null) {
			// Decodes and stores the inline archive, then confirms the "filename" attribute exists
			// before pointing the object URL at the generation URL.
			createRecordArchiveBase64(objectid, pluginID, title, archive);
			if (!isPackageiWidget(objectid, pluginID)){
				log.error("archive could not be stored");
				return null;
			}
			String downURL = PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), objectid, pluginID);
			objectTable.updateUrl(connection, objectid, downURL);
		}
		return objectid;
	}

	/**
	 * Returns 1 when the update completes and 0 when the caller is unauthenticated or the id,
	 * entry, content or catalog is missing. HubException from table calls propagates, and
	 * permission problems throw IllegalArgumentException. Elements absent from the catalog leave
	 * the stored values unchanged.
	 */
	protected int executeUpdate(Connection connection, String id, String category, Entry inputEntry, String namespaceURL) throws HubException {
		if (!UserManager.isAuthenticated()){
			log.error(IWidgetMessages.getString("CDHWI0185E")); //$NON-NLS-1$
			return 0;
		}

		if (connection == null || id == null || inputEntry == null) {
			log.error(IWidgetMessages.getString("CDHWI0183E")); //$NON-NLS-1$
			return 0;
		}

		Element element = inputEntry.getContentElement();	
		if (element == null){
			log.error(IWidgetMessages.getString("CDHWI0177E")); //$NON-NLS-1$
			return 0;
		}

		Element catalog = element.getFirstChild();
		if (catalog == null){
			log.error(IWidgetMessages.getString("CDHWI0178E")); //$NON-NLS-1$
			return 0;
		}

		// Unlike create, every field is optional here, and author and dateModified may also be
		// supplied.
		Element author = catalog.getFirstChild(
				new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "author")); //$NON-NLS-1$ //$NON-NLS-2$
		Element permission = catalog.getFirstChild(
				new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "permission")); //$NON-NLS-1$ //$NON-NLS-2$
		Element documentation_url = catalog.getFirstChild(
				new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "documentationURL")); //$NON-NLS-1$ //$NON-NLS-2$
		Element title = catalog.getFirstChild(
				new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "name")); //$NON-NLS-1$ //$NON-NLS-2$
		Element description = catalog.getFirstChild(
				new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "description")); //$NON-NLS-1$ //$NON-NLS-2$
		Element version = catalog.getFirstChild(
				new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "version")); //$NON-NLS-1$ //$NON-NLS-2$
		Element archive  = catalog.getFirstChild(
				new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "archive")); //$NON-NLS-1$ //$NON-NLS-2$
		Element dateModified = catalog.getFirstChild(
				new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "dateModified")); //$NON-NLS-1$ //$NON-NLS-2$
		Element tags= catalog.getFirstChild(
				new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "tags")); //$NON-NLS-1$ //$NON-NLS-2$
		// Every tag text is kept as given here, without the trimming and blank-dropping that
		// executeCreate applies.
		ArrayList<String> tagArray = new ArrayList<String>();
		// collect the tags, if any
		if (tags != null){
			Element tag = tags.getFirstChild(
					new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "tag")); //$NON-NLS-1$ //$NON-NLS-2$
			if (tag!= null){
				tagArray.add(tag.getText());
			}
			while(tag != null){
				tag = tag.getNextSibling(
						new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/","tag")); //$NON-NLS-1$ //$NON-NLS-2$
				if (tag != null){
					tagArray.add(tag.getText());
				}
			}	
		}
		// collect the categories, if any
		Element categories= catalog.getFirstChild(
				new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "categories")); //$NON-NLS-1$ //$NON-NLS-2$
		ArrayList<String> categoryArray = new ArrayList<String>();
		if (categories != null){
			Element cat = categories.getFirstChild(
					new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "category")); //$NON-NLS-1$ //$NON-NLS-2$
			if (cat!=null){
				categoryArray.add(cat.getText());
			}
			while (cat != null){
				cat = cat.getNextSibling(
						new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/","category")); //$NON-NLS-1$ //$NON-NLS-2$
				if (cat != null){
					categoryArray.add(cat.getText());
				}
			}	
		}

		// The creator is read before any change so the creator can be granted full access again
		// when the permission is reset below.
		String creator = ObjectHelper.getObjectAuthor(id, null);
		if(permission!=null) {
			// A request for custom is rejected whenever getACLLevel reports anything other than 0
			// for this object and creator.
			int aclLevel=getACLLevel(id, creator);
			if ((aclLevel!=0)&&("custom".equals(permission.getText()))) {
				log.error("Cannot change permission from PRIVATE|PUBLIC to CUSTOM");
				throw new IllegalArgumentException("Cannot change permission from PRIVATE|PUBLIC to CUSTOM");
			}
		}

		ObjectTable objectTable = new ObjectTable();
		if (author != null){
			objectTable.updateAuthor(id, author.getText());
		}
		
		if (documentation_url != null){
			objectTable.setConceptForObject(id, documentation_url.getText());
		}
		
		// The default timestamp is the current time in whole seconds, so 5250 ms gives "5"; a
		// non-empty dateModified text replaces it verbatim.
		String timestamp=String.valueOf(System.currentTimeMillis()/1000);
		if ((dateModified != null)&&(!"".equals(dateModified.getText())))
			timestamp=dateModified.getText();
		
		// Title, description and version are updated only together; if any one is missing, none of
		// them nor the timestamp is written.
		if (title != null && description != null && version!=null) {
			objectTable.updateObject(connection, id, title.getText(), description.getText(), version.getText(), true, timestamp);
		}	
		
		// Any tags element, even an empty one, clears the stored tags, so an empty tags element
		// removes them all while omitting it keeps them.
		if(tags != null) {
			TagsTable tagsTable = new TagsTable();
			tagsTable.deleteAllTagsForObject(id);
		}
		if (tagArray.size() > 0){
			TagsTable tagsTable = new TagsTable();
			tagsTable.updateTagsForObject(id, UserManager.getUserLogin(),tagArray);
		}
		
		// Categories follow the same rule: a categories element replaces all existing links, and
		// omitting it keeps them.
		if(categories != null) {
			CategoryTable categoryTable = new CategoryTable();
			categoryTable.deleteAllCategoriesForObject(id);
		}
		
		// Uses the same name matching as executeCreate, but a HubException from linking propagates
		// to the caller.
		List<Map<String,String>>catNameID = (new CategoryNamesTable()).getAllNamesIDs();
		String key,cid;
		CategoryNamesTable cnTable = new CategoryNamesTable();
		CategoryTable cagTable = new CategoryTable ();
		for(int i=0;i<categoryArray.size();i++){
			for(int j=0;j<catNameID.size();j++){
				key = categoryArray.get(i);
				if(catNameID.get(j).containsValue(key)){
					cid = cnTable.getIdByName(key);
					cagTable.addCategoryForObject(cid, id,UserManager.getUserLogin());
				}
			}
		}
		String pluginID=getPluginId();

		// A new archive replaces the old one: cleaniWidgetData removes the old file marker and
		// resources (or definitionUrl), then the decoded archive is stored and the URL reset.
		if(pluginID != null && archive != null && title != null) {
			cleaniWidgetData(id, pluginID);
			createRecordArchiveBase64(id, pluginID, title, archive);
			String downURL = PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), id, pluginID);
			objectTable.updateUrl(connection, id, downURL);
		}
		// Public or private deletes every ACL row for the object, grants the creator full access
		// again, then sets visibility; custom leaves ACLs untouched. By the time an unknown value
		// throws here, the earlier fields have already been written.
		if(permission!=null && !"custom".equals(permission.getText())) {
			if ("public".equals(permission.getText())) {
				new AclsTable().deleteAllForObject(id);
				AclManager.getInstance().addUserAcl(creator, id, true, true);
				AclManager.getInstance().makeObjectPublic(id);
			} else if ("private".equals(permission.getText())) {
				new AclsTable().deleteAllForObject(id);
				AclManager.getInstance().addUserAcl(creator, id, true, true);
				AclManager.getInstance().makeObjectPrivate(id);
			} else {
				log.error("Unknown value for permission tag was specified, accepted only: private|public|custom");
				throw new IllegalArgumentException("Unknown value for permission tag was specified, " +
											"accepted only: private|public|custom");
			}
		}
		return 1;
	}

	/**
	 * An object counts as a package exactly when its "filename" plugin-data attribute exists.
	 */
	private boolean isPackageiWidget(String id, String pluginID) {
		String filename = (new PlugindataTable()).getAttribute(id, pluginID, "filename");
		return filename != null;
	}

	/**
	 * Errors are logged and swallowed so the caller goes on to store the new archive.
	 */
	private void cleaniWidgetData(String id, String pluginID) {
		try {
			if(isPackageiWidget(id, pluginID)) {
				(new PlugindataTable()).deleteAttribute(id, pluginID, "filename");
				(new ResourcesTable()).deleteAllForObject(id);			
			} else {
				(new PlugindataTable()).deleteAttribute(id, pluginID, "definitionUrl");
			}
		} catch (HubException ex) {
			log.error("Error occurred: " + ex.getMessage(), ex);
		}
	}

	/**
	 * The archive text is read as ASCII and Base64-decoded into a resource; the filename falls
	 * back to the title text when the attribute is missing or empty. Failures are only logged, so
	 * callers must check isPackageiWidget to know whether storage succeeded.
	 */
	private void createRecordArchiveBase64(final String id, final String pluginID, final Element title, Element archive) {
		String mimetype=archive.getAttributeValue("mimetype");
		String filename=archive.getAttributeValue("filename");
		if (filename==null || filename.length()==0)
			filename=title.getText();
		try {
			Resource resource = new Resource();
			resource.setObjectid(id);
			resource.setFilename(filename);
			resource.setMimetype(mimetype);	
			// The "filename" marker is written only after this upload returns, because a
			// HubException thrown here skips it.
			resource.uploadResource(Base64.decodeBase64(archive.getText().getBytes("ASCII")));

			(new PlugindataTable()).setAttribute(id, pluginID, UserManager.getUserLogin(), "filename", filename);
		} catch (HubException he) {
			log.error("Error occurred: " + he.getMessage(), he);
		} catch (UnsupportedEncodingException e) {
			log.error(IWidgetMessages.getString("CDHWI0184E"), e);
		}
	}
	
	/**
	 * Same as createRecordArchiveBase64, but for bytes already in hand with a caller-supplied name
	 * and type.
	 */
	private void createRecordArchive(final String id, final String pluginID, final String fileName,final String mimeType, byte[] archive) {
		try {
			Resource resource = new Resource();
			resource.setObjectid(id);
			resource.setFilename(fileName);
			resource.setMimetype(mimeType);	
			resource.uploadResource(archive);
			(new PlugindataTable()).setAttribute(id, pluginID, UserManager.getUserLogin(), "filename", fileName);
		} catch (HubException he) {
			log.error("Error occurred: " + he.getMessage(), he);
		}
	}

	/**
	 * Builds one feed entry from a result-set row. Title and description are localized from
	 * per-locale maps and the row's columns; the remaining catalog fields come from the row and
	 * from plugin-data attributes.
	 */
	protected void fillEntry(final AbderaContext context, Factory factory, ResultSet rs, Entry entry) throws SQLException {
		// See if we need to get titles for a particular locale
		final Locale reqLocale = PlatformObjects.getLocale();
		// objectid and pluginid key both the localized titles and descriptions and the plugin-data
		// lookups below.
		final String objectid = rs.getString("objectid");
		final String pluginid = rs.getString("pluginid");

		// Set the entry title and description
		final Map<String, String> titleMap = IWidgetURLCollection.getPluginTitles(objectid, pluginid);
		final String retTitle = IWidgetURLCollection.getLocalizedEntry(titleMap, reqLocale, rs, "name");
		final Map<String, String> descriptionMap = IWidgetURLCollection.getPluginDescriptions(objectid, pluginid);
		final String retDescription = IWidgetURLCollection.getLocalizedEntry(descriptionMap, reqLocale, rs, "description");
		entry.addAuthor("InfoSphere MashupHub Search Feed");
		entry.setTitle("Entry "+retTitle, Text.Type.TEXT);
		entry.setSummary(retDescription, Text.Type.TEXT);
		// The timestamp column holds seconds, so "5" becomes a Date 5000 ms after the epoch; a
		// null or non-numeric value makes parseLong throw.
		entry.setUpdated(new java.sql.Date (1000*Long.parseLong(rs.getString("timestamp") )));

		//Attach the content to the entry
		Content content=entry.getContentElement();
		// The catalog element uses the "widget" prefix, and children appear in the order they are
		// created below.
		QName qn_catalog = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "widget", "catalog");
		Element element = factory.newExtensionElement(qn_catalog);
		QName qn_version = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "version");
		Element e = factory.newElement(qn_version,element);
		e.setText(rs.getString("version"));
		QName qn_name = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "name");
		Element e_name = factory.newElement(qn_name,element);
		e_name.setText(retTitle);
		QName qn_author = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "author");
		Element e_author = factory.newElement(qn_author,element);
		e_author.setText(rs.getString("author"));
		QName qn_permission = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "permission");
		Element e_permission = factory.newElement(qn_permission,element);
		// The permission element is always emitted as "custom", whatever the object's stored ACLs
		// are.
		e_permission.setText("custom");
		QName qn_description = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "description");
		Element e_description = factory.newElement(qn_description,element);
		e_description.setText(retDescription);
		QName qn_rating = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "rating");
		Element e_rating = factory.newElement(qn_rating,element);
		e_rating.setText(rs.getString("rating"));
		QName qn_useCount = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "useCount");
		Element e_useCount = factory.newElement(qn_useCount,element);
		e_useCount.setText(rs.getString("hits"));
		QName qn_dateModified = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "dateModified");
		Element e_dateModified = factory.newElement(qn_dateModified,element);
		e_dateModified.setText(rs.getString("timestamp"));
		QName qn_numComments = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "numComments");
		Element e_numComments = factory.newElement(qn_numComments,element);
		e_numComments.setText(rs.getString("numcomments"));
		QName qn_tags = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "tags");
		// Tags and categories are added empty here.
		factory.newElement(qn_tags,element);
		QName qn_categories = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "categories");
		factory.newElement(qn_categories,element);
		QName qn_documentationURL = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "documentationURL");
		Element e_documentationURL = factory.newElement(qn_documentationURL,element);
		e_documentationURL.setText(rs.getString("documentationURL"));
		
		QName q_downloads = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "downloads");
		Element eq_downloads = factory.newElement(q_downloads,element);
		String downloads = (new PlugindataTable()).getAttribute(objectid, pluginid, "downloads");
		// A missing downloads attribute is shown as "0".
		if (downloads==null)
			eq_downloads.setText("0");
		else 
			eq_downloads.setText(downloads);
		
		String filename = (new PlugindataTable()).getAttribute(objectid, pluginid, "filename");
		// downloadURL is emitted only for objects holding an archive; completeEntry later
		// overwrites its text.
		if (filename != null) {// it is a file download
			QName qn_downloadURL = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "downloadURL");
			Element e_downloadURL = factory.newElement(qn_downloadURL,element);
			String dUrl = rs.getString("url");
			if (dUrl==null)
				e_downloadURL.setText("");
			else {
				String showURL = HubHelper.addParamsToURL(dUrl, rs.getString("objectid"));
				e_downloadURL.setText(showURL);
			}
		}
		QName qn_permalink = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "permalink");
		Element e_permalink = factory.newElement(qn_permalink,element);
		// Empty placeholder that completeEntry fills; completeEntry calls setText on it without a
		// null check, so it must be created here.
		e_permalink.setText("");

		IWidgetURLCollection.addLocaleElements(factory, element, titleMap, descriptionMap);
	
		QName qn_objectmeta = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "objectmeta");
		factory.newElement(qn_objectmeta,element);

		// The catalog is attached as the content value only after all its children are built.
		content.setValueElement(element);
	}

	private String unescapeXml(String xmlStr) {
		// "&amp;" is replaced last so "&amp;lt;" becomes "&lt;" rather than "<"; the patterns hold
		// no regex metacharacters, so replaceAll matches them literally.
		return xmlStr.replaceAll("&quot;", "\"" ).replaceAll("&apos;", "'").replaceAll("&lt;", "<").replaceAll("&gt;", ">").replaceAll("&amp;", "&");
	}

	/**
	 * Same namespace used by every catalog lookup and element in this class.
	 */
	protected String getNamespaceUrl(){
		return "http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/";
	}

	/**
	 * Reads the catalog before calling the superclass, then overwrites downloadURL, when present,
	 * and permalink with links built from the server name and request context path.
	 */
	protected void completeEntry(AbderaContext context, Factory factory, String objectid, Entry entry, Connection connection,String namespaceURL){
		Element element = entry.getContentElement();
		Element catalog = element.getFirstChild();

		super.completeEntry(context, factory, objectid,entry,connection,namespaceURL);

		QName qn_downloadURL = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "downloadURL");
		Element e_downloadURL = catalog.getFirstChild(qn_downloadURL);

		String serverName = Util.getServerName();
		String contextPath = null;
		// contextPath stays null when context is null, and the links are then built without it.
		if (context instanceof AbderaContext) {
			AbderaContext abderaContext = context;
			RequestContext request = abderaContext.getRequest();
			contextPath = request.getContextPath();
		} else {
			log.warn("context is not AbderaContext, and it is impossible to obtain serverName and contextPath");
		}
		if (e_downloadURL != null) {
			String dUrl = null;
			// With no server name, downloadURL is set to an empty string.
			if (serverName != null) {
				String pluginId = PluginHelper.getPluginIdByObjectId(objectid);
				dUrl = ObjectHelper.generateExtenalURL(serverName, contextPath, objectid, pluginId);
			}
			if (dUrl==null)
				e_downloadURL.setText("");
			else {
				e_downloadURL.setText(dUrl);
			}
		}

		// The permalink scheme follows whether the current request is HTTPS.
		String permalinkURL = ObjectHelper.generateEntryPermalink(serverName, contextPath, objectid, PlatformObjects.isRequestHttps(), true);
		QName qn_permalink = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "permalink");
		Element e_permalink = catalog.getFirstChild(qn_permalink);
		e_permalink.setText(permalinkURL);
	}	
	
	/**
	 * Appends "client" directly to the request base URI, so a base of "/app/" gives "/app/client";
	 * any exception falls back to "/client".
	 */
	private String getBaseUrl(RequestContext rc){
		try{
			return rc.getBaseUri().toString()+"client";
		}catch(Exception e){
			// fall back to a relative client path
		}
		return "/client";
	}
}
