/*
 * Creates, updates and renders space template catalog entries for an Atom collection backed by SQL
 * tables. executeCreate and executeUpdate take the first child of the entry content as a catalog
 * and read its children in the space template namespace. They write the object row, tags,
 * categories and ACLs, and store the template package either from inline base64 text or from bytes
 * fetched from a URL. A stored package becomes a zip resource plus a "filename" plugin attribute,
 * and localized titles and descriptions become JSON plugin attributes. fillEntry later reads those
 * same attributes back to build the outgoing entry. On bad input, create usually logs and returns
 * null, while update returns 0 or throws.
 */
package com.ibm.mashuphub.plugin.spacetemplate;

import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.atom.AbderaContext;
import com.ibm.mashuphub.atom.CreateContext;
import com.ibm.mashuphub.atom.SimpleSQLCollectionPlugin;
import com.ibm.mashuphub.atom.UpdateContext;
import com.ibm.mashuphub.controller.PluginController;
import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.helper.ConfigFileHelper;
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
import com.ibm.mashuphub.plugin.iwidgeturl.IWidgetURLCollection;
import com.ibm.mashuphub.plugin.spacetemplate.utils.Messages;
import com.ibm.mashuphub.security.AclManager;
import com.ibm.mashuphub.security.UserManager;
import com.ibm.mashuphub.util.Util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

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
 * Supplies the create, update and entry-building hooks that SimpleSQLCollectionPlugin calls; every
 * element it reads or writes uses the namespace string that getNamespaceUrl returns.
 */
public class SpaceTemplateCollectionPlugin extends SimpleSQLCollectionPlugin
{
	private static Log log = LogFactory.getLog(SpaceTemplateCollectionPlugin.class);

	static final String ENTRY_OBJECT_ID = "objectId";
	/**
	 * Local name of the element that fillEntry adds next to downloadURL, holding the import
	 * service address derived from it.
	 */
	static final String ENTRY_IMPORT_SERVICE_URL = "importServiceURL";

	/**
	 * Mime type recorded for packages fetched from a URL; inline archives take theirs from the
	 * element's mimetype attribute instead.
	 */
	static final String MIMETYPE_ZIP = "application/zip";
	/**
	 * Default constructor
	 */
	public SpaceTemplateCollectionPlugin()
	{
		super("top", "tag",
				"discussed", "popular", "recent", "",
				"favorites", "category", "user");
	}

	/**
	 * Executes the plugin's create business logic. If it is a success, the id of the newly created object will be
	 * returned. Otherwise null will be returned.
	 * 
	 * @param connection
	 * @param category
	 * @param context
	 * @return
	 */
	@Override
	protected String executeCreate(Connection connection, String category, CreateContext context)
	{
		// Authentication is checked first, so an anonymous caller gets null before any request
		// data is read.
		if (!UserManager.isAuthenticated())
		{
			log.error(Messages.getString("CDHFD2185E"));
			return null;
		}

		String id = null;

		//todo:  this does not cover all the scenarios.  Is category relevant so far?
		if (connection != null && context != null)
		{
			// The CreateContext is cast to AbderaContext to reach the raw request; the Cookie
			// header read here is used only if a packageURL has to be fetched.
			RequestContext rc = ((AbderaContext) context).getRequest();
			String cookieHeader = rc.getHeader("Cookie");
			Entry inputEntry = context.getInputEntry();

			if (inputEntry == null)
			{
				log.error(Messages.getString("CDHFD2176E"));
				return null;
			}

			Element element = inputEntry.getContentElement();
			if (element == null)
			{
				log.error(Messages.getString("CDHFD2177E"));
				return null;
			}

			// The catalog is the first child of the content, whatever its name; every field below
			// is looked up among its direct children.
			Element catalog = element.getFirstChild();
			if (catalog == null)
			{
				log.error(Messages.getString("CDHFD2178E"));
				return null;
			}

			Element version = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "version"));
			Element title = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "name"));
			Element permission = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/",
					"permission"));
			Element description = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/",
					"description"));
			Element tags = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "tags"));
			ArrayList<String> tagArray = new ArrayList<String>();
			if (tags != null)
			{
				// The first tag is added as is, while later siblings are trimmed and skipped when
				// blank; for tags a, " " and b the list becomes a, b.
				Element tag = tags.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "tag"));
				if (tag != null)
					tagArray.add(tag.getText());
				while (tag != null)
				{
					tag = tag.getNextSibling(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "tag"));
					if (tag != null)
					{
						String tagText = tag.getText().trim();
						if (tagText != null && !"".equals(tagText))
							tagArray.add(tagText);
					}
				}
			}
			Element categories = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/",
					"categories"));
			// Category names are collected untrimmed; names that match no entry in the category
			// name table are dropped silently by the matching loop further down.
			ArrayList<String> categoryArray = new ArrayList<String>();
			if (categories != null)
			{
				Element cat = categories.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/",
						"category"));
				if (cat != null)
					categoryArray.add(cat.getText());
				while (cat != null)
				{
					cat = cat.getNextSibling(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "category"));
					if (cat != null)
						categoryArray.add(cat.getText());
				}
			}
			Element documentationURL = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/",
					"documentationURL"));

			Element archive = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/",
					"archive"));
			Element packageBase64 = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/",
					"package"));
			Element packageURL = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/",
					"packageURL"));

			// name, description, version, documentationURL and a logged-in user are required;
			// permission, tags, categories and the three package fields are optional at this
			// point.
			if (title == null || description == null || version == null || UserManager.getUserLogin() == null
					|| documentationURL == null)
			{
				// todo: should insert the offending blank value in the error message as well
				log.error(Messages.getString("CDHFD2179E"));
				return null;
			}
			else
			{
				String pluginID = this.getPluginId();

				ObjectTable objectTable = new ObjectTable();

				// The object row is written here, before the package and blank-title checks below,
				// and the returned id keys every later write for this object.
				id = objectTable.addObject(connection, title.getText(), description.getText(), version.getText(),
						UserManager.getUserLogin(), "", "", documentationURL.getText(), true,
						PluginHelper.getPluginType(pluginID), pluginID);

				if (id == null)
				{
					log.error(Messages.getString("CDHFD2179E"));
					return null;
				}

				// At least one package source is needed. archive takes precedence over packageURL
				// for fetching and over package for storing, but packageURL and package are both
				// acted on when no archive is given.
				if (archive == null && packageURL == null && packageBase64 == null)
				{
					log.error(Messages.getString("CDHFD2180E"));
					return null;
				}

				if ("".equals(title.getText().trim()))
				{
					log.error(Messages.getString("CDHFD2179E"));
					return null;
				}

				// An archive passes only with a non-empty mimetype attribute; its base64 content
				// is decoded and stored further down.
				if (archive != null)
				{
					//read archive mimetype
					String mimetype = archive.getAttributeValue("mimetype");

					//handle null state
					if (mimetype == null || (mimetype != null && mimetype.length() == 0))
					{
						log.error(Messages.getString("CDHFD2181E"));
						return null;
					}

				}
				else if (packageURL != null)
				{
					// The URL is fetched only when the request carries a non-empty Cookie header;
					// without one the packageURL is ignored and nothing is downloaded.
					if (cookieHeader != null && !"".equals(cookieHeader))
					{

						// Entity references left in the element text are turned back into
						// characters before the URL is used, and an empty result is rejected.
						String packageURLString = unescapeXml(packageURL.getText());
						if ("".equals(packageURLString))
						{
							log.error(Messages.getString("CDHFD2179E"));
							return null;
						}

						readPackageURL(packageURLString, id, pluginID, title, cookieHeader);

					}
				}

				//create acls for user
				String perm = "private";
				// Permission defaults to private when the element is absent; only private and
				// public are accepted on create, and other values throw.
				if (permission != null)
				{
					perm = permission.getText();
				}
				//check if permission is set to CUSTOM
				if ("custom".equals(perm))
				{
					throw new IllegalArgumentException("CUSTOM permission may not be provided on CREATE");
				}

				//create acl for user provided
				try
				{
					// The creating user gets an ACL entry with both flags true before the object
					// is marked private or public.
					AclManager.getInstance().addUserAcl(com.ibm.mashuphub.security.UserManager.getUserLogin(), id,
							true, true);

					if ("private".equals(perm))
					{
						AclManager.getInstance().makeObjectPrivate(id);
					}
					else if ("public".equals(perm))
					{
						AclManager.getInstance().makeObjectPublic(id);
					}
					else
					{
						throw new IllegalArgumentException("Unknow permission level " + perm);
					}
				}
				catch (HubException ex)
				{
					log.error("Error occurred: " + ex.getMessage(), ex);
					return null;
				}

				ObjectdataTable dataTable = new ObjectdataTable();
				dataTable.insertNewData(connection, id);

				/*
				 * If we've been provided tags, add them
				 */
				if(tagArray.size() > 0)
				{
					// Tag errors are logged and creation goes on, whereas a category error below
					// ends creation with null.
					try
					{
						new TagsTable().updateTagsForObject(id, UserManager.getUserLogin(), tagArray);
					}
					catch (HubException e)
					{
						log.error(Messages.getString("CDHFD2186E"), e);
						e.printStackTrace();
					}
				}

				/*
				 * and categories
				 */
				List<Map<String, String>> catNameID = new CategoryNamesTable().getAllNamesIDs();
				CategoryNamesTable cnTable = new CategoryNamesTable();
				CategoryTable cagTable = new CategoryTable();
				// Each requested name is compared with every value of every name/id map; on a
				// match the id is looked up by name and linked to the object for the current user.
				for (int i = 0; i < categoryArray.size(); i++)
				{
					for (int j = 0; j < catNameID.size(); j++)
					{
						String key = categoryArray.get(i);
						if (catNameID.get(j).containsValue(key))
						{
							String cid = cnTable.getIdByName(key);
							try
							{
								cagTable.addCategoryForObject(cid, id, UserManager.getUserLogin());
							}
							catch (HubException e)
							{
								log.error("Error occurred: " + e.getMessage(), e);
								return null;
							}
						}
					}
				}

				// The package bytes are stored after ACLs, tags and categories. A storage failure
				// surfaces as IllegalStateException from createRecordArchive. The object's URL is
				// then set to the generation URL, even when no package was stored.
				if (pluginID != null && archive != null)
				{
					//add archive resource
					createRecordArchiveBase64(id, pluginID, title, archive);
				}
				else if (pluginID != null && packageBase64 != null)
				{
					createRecordArchiveBase64(id, pluginID, title, packageBase64);
				}

				//todo: update dataTable to show type downloadable
				//get the generate url
				String downURL = PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), id, pluginID);

				//and send update to object table
				objectTable.updateUrl(connection, id, downURL);
			}
		}
		else
		{
			// Reached when the connection or the context is null.
			log.error(Messages.getString("CDHFD2175E"));
			return null;
		}

		return id;
	}

	/**
	 * Downloads the package, stores the raw bytes as a zip resource named after the name element,
	 * then reads the same bytes again as a zip to collect localized titles and descriptions.
	 */
	private void readPackageURL(String packageURLString, String id, String pluginID, Element title, String cookieHeader)
	{
		// the user's cookies go only to the hub itself, not to another host
		PackageGetter getter = new PackageGetter(Util.isHubRequestURL(packageURLString) ? cookieHeader : "");
		// The ByteArrayInputStream lets one byte array be both stored as the resource and
		// unzipped.
		byte[] packageContents = getter.get(packageURLString);
		ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(packageContents));
		// Storing comes before unzipping, so a package whose entries cannot be read is still kept
		// as a resource.
		createRecordArchive(id, pluginID, title.getText(), MIMETYPE_ZIP, packageContents);
		fillLocalization(zis, id, pluginID);
	}

	/**
	 * Walks every zip entry, letting SpaceTemplateEditor.readLocalizationEntry add to the two JSON
	 * objects. It then saves them under titleForAllLocales and descriptionForAllLocales for the
	 * current user, the keys that getPluginTitles and getPluginDescriptions read back. Read and
	 * storage errors are logged, not thrown.
	 */
	private void fillLocalization(ZipInputStream zis, String id, String pluginID)
	{
		try
		{
			if(zis != null)
			{
				ZipEntry ze;
				JSONObject titles = new JSONObject();
				JSONObject descriptions = new JSONObject();
				while((ze = zis.getNextEntry()) != null)
				{
					SpaceTemplateEditor.readLocalizationEntry(ze, zis, titles, descriptions);
				}
				// Both attributes are written even when no entry added anything, in which case
				// they hold empty JSON objects.
				PlugindataTable pd = new PlugindataTable();
				String user = UserManager.getUserLogin();
				pd.setAttribute(id, pluginID, user, "titleForAllLocales", titles.serialize());
				pd.setAttribute(id, pluginID, user, "descriptionForAllLocales", descriptions.serialize());
			}
		}
		catch (IOException e)
		{
			log.error("Error occurred: " + e.getMessage(), e);
		}
		catch (HubException e)
		{
			log.error("Error occurred: " + e.getMessage(), e);
		}
		finally
		{
			// The stream is closed on every path, and a failure to close is ignored.
			try
			{
				zis.close();
			}
			catch (IOException e){}
		}
	}

	/**
	 * Executes the plugin's update business logic. Returns 1 on success, otherwise 0.
	 * 
	 * @param connection
	 * @param id
	 * @param category
	 * @param context
	 * @return
	 * @throws HubException 
	 */
	@Override
	protected int executeUpdate(Connection connection, String id, String category, UpdateContext context, String namespaceURL) throws HubException
	{
		String perm;
		Entry inputEntry = context.getInputEntry();
		if (!UserManager.isAuthenticated())
		{
			log.error(Messages.getString("CDHFD2185E"));
			return 0;
		}

		// A missing connection, id or entry returns 0. The lookups that follow mirror
		// executeCreate, but here every field is optional.
		if (connection == null || id == null || inputEntry == null)
		{
			log.error(Messages.getString("CDHFD2183E"));
			return 0;
		}

		Element element = inputEntry.getContentElement();
		if (element == null)
		{
			log.error(Messages.getString("CDHFD2177E"));
			return 0;
		}

		Element catalog = element.getFirstChild();
		if (catalog == null)
		{
			log.error(Messages.getString("CDHFD2178E"));
			return 0;
		}

		// author and dateModified are read only on update; each is applied below only when
		// present.
		Element author = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "author"));
		Element permission = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/",
				"permission"));

		Element documentation_url = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/",
				"documentationURL"));

		Element title = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "name"));
		Element description = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/",
				"description"));
		Element version = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "version"));
		Element dateModified = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/",
				"dateModified"));

		Element packageURL = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/",
				"packageURL"));

		Element archive = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "archive"));
		Element packageBase64 = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/",
				"package"));

		Element tags = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "tags"));
		ArrayList<String> tagArray = new ArrayList<String>();
		if (tags != null)
		{
			// Tags and categories are collected by the same rules as in executeCreate: later tags
			// are trimmed and skipped when blank.
			Element tag = tags.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "tag"));
			if (tag != null)
				tagArray.add(tag.getText());
			while (tag != null)
			{
				tag = tag.getNextSibling(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "tag"));
				if (tag != null)
				{
					String tagText = tag.getText().trim();
					if (tagText != null && !"".equals(tagText))
						tagArray.add(tagText);
				}
			}
		}
		Element categories = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/",
				"categories"));
		ArrayList<String> categoryArray = new ArrayList<String>();
		if (categories != null)
		{
			Element cat = categories.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/",
					"category"));
			if (cat != null)
				categoryArray.add(cat.getText());
			while (cat != null)
			{
				cat = cat.getNextSibling(new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "category"));
				if (cat != null)
					categoryArray.add(cat.getText());
			}
		}
		// The creator is read from the stored object, not from the caller, and is the user whose
		// ACL entry is restored when the permission changes below.
		String creator = ObjectHelper.getObjectAuthor(id, null);
		if (permission != null)
		{
			//check if the permission should change to CUSTOM while we have PUBLIC/PRIVATE
			int aclLevel = getACLLevel(id, creator);
			// A nonzero level from getACLLevel blocks a switch to custom; with level 0 custom is
			// accepted and later leaves the ACLs untouched.
			if (aclLevel != 0)
			{
				if ("custom".equals(permission.getText()))
				{
					throw new IllegalArgumentException("Cannot change permission from PRIVATE|PUBLIC to CUSTOM");
				}
			}
		}

		String pluginID = this.getPluginId();

		// A packageURL is fetched only together with a name element and a non-empty Cookie header;
		// the name becomes the resource filename.
		if (packageURL != null && title != null)
		{
			RequestContext rc = ((AbderaContext) context).getRequest();
			String cookieHeader = rc.getHeader("Cookie");
			if (cookieHeader != null && !"".equals(cookieHeader))
			{

				String packageURLString = unescapeXml(packageURL.getText());
				if ("".equals(packageURLString))
				{
					log.error(Messages.getString("CDHFD2179E"));
					return 0;
				}
				readPackageURL(packageURLString, id, pluginID, title, cookieHeader);

			}
		}

		// Each field is updated only when its element is present, so an update entry can carry
		// just the fields that change.
		ObjectTable objectTable = new ObjectTable();
		/*
		 * If any of these values are provided, update them
		 */
		if (author != null)
			objectTable.updateAuthor(id, author.getText());

		if (documentation_url != null)
			objectTable.setConceptForObject(id, documentation_url.getText());
		
		//if the time stamp provided, use that, otherwise: set a new time stamp
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000L);					
		// A generated timestamp is in whole seconds, for example 12345678 ms becomes 12345, and
		// fillEntry multiplies it by 1000 again; a supplied non-empty dateModified is stored as
		// its text.
		if (dateModified != null && !"".equals(dateModified.getText())) {							
			timestamp = dateModified.getText();
		}
		

		// The core fields change only as a group: if any of name, description or version is
		// missing, none of them is rewritten.
		if (title != null && description != null && version != null)
		{
			objectTable.updateObject(connection, id, title.getText(), description.getText(), version.getText(), true,timestamp);
		}

		// A present tags element replaces the whole tag set, so an empty tags element clears all
		// tags, while an absent one keeps them.
		if (tags != null)
		{
			TagsTable tagsTable = new TagsTable();
			/* Completely wipe our existing tags - NOT add and keep old ones*/
			tagsTable.deleteAllTagsForObject(id);
		}
		if(tagArray.size() > 0)
		{
			new TagsTable().updateTagsForObject(id, UserManager.getUserLogin(), tagArray);
		}

		// Categories follow the same replace rule as tags. A HubException from the matching loop
		// propagates to the caller instead of returning 0.
		if (categories != null)
		{
			CategoryTable catTable = new CategoryTable();
			catTable.deleteAllCategoriesForObject(id);
		}

		List<Map<String, String>> catNameID = new CategoryNamesTable().getAllNamesIDs();
		for (int i = 0; i < categoryArray.size(); i++)
		{
			for (int j = 0; j < catNameID.size(); j++)
			{
				String key = categoryArray.get(i);
				if (catNameID.get(j).containsValue(key))
				{
					String cid = new CategoryNamesTable().getIdByName(key);
					new CategoryTable().addCategoryForObject(cid, id, UserManager.getUserLogin());
				}
			}
		}

		// An inline archive or package replaces the stored one. cleanSpaceData first removes the
		// old filename, localization attributes and resources, then the new bytes are stored and
		// the URL is regenerated.
		if (pluginID != null && (archive != null || packageBase64 != null) && title != null)
		{
			//we first must delete current data
			cleanSpaceData(id, pluginID);

			//add archive resource
			if (archive != null)
			{
				createRecordArchiveBase64(id, pluginID, title, archive);
			}
			else if (packageBase64 != null)
			{
				createRecordArchiveBase64(id, pluginID, title, packageBase64);
			}

			//todo: update dataTable to show type downloadable

			//get the generate url
			String downURL = PluginController.createGenerationURL(ConfigFileHelper.getBaseURL(), id, pluginID);

			//and send update to object table
			objectTable.updateUrl(connection, id, downURL);
		}
		// For public or private, every ACL row of the object is deleted, the creator's full ACL
		// entry is re-added, and visibility is set. Any value other than the three names throws,
		// after all earlier updates have run.
		if (permission != null)
		{

			perm = permission.getText();
			if ("custom".equals(perm))
			{
				//a custom permission is left unchanged
			}
			else if ("public".equals(perm))
			{
				new AclsTable().deleteAllForObject(id);
				AclManager.getInstance().addUserAcl(creator, id, true, true);
				AclManager.getInstance().makeObjectPublic(id);
			}
			else if ("private".equals(perm))
			{
				new AclsTable().deleteAllForObject(id);
				AclManager.getInstance().addUserAcl(creator, id, true, true);
				AclManager.getInstance().makeObjectPrivate(id);
			}
			else
			{
				throw new IllegalArgumentException("Unknow value for permission tag was specified, accepted only: "
						+ "private|public|custom");
			}
		}

		return 1;
	}

	/**
	 * Replaces the five predefined XML entities. &amp; goes last, so a double-escaped entity loses
	 * only one level: "&amp;lt;" becomes "&lt;", not "<".
	 */
	private static String unescapeXml(String xmlStr)
	{
		xmlStr = xmlStr.replaceAll("&quot;", "\"");
		xmlStr = xmlStr.replaceAll("&apos;", "'");
		xmlStr = xmlStr.replaceAll("&lt;", "<");
		xmlStr = xmlStr.replaceAll("&gt;", ">");
		xmlStr = xmlStr.replaceAll("&amp;", "&");

		return xmlStr;
	}

	/**
	 * A space counts as a package when its filename attribute exists, which createRecordArchive
	 * sets on each successful store.
	 */
	private boolean isPackageSpace(String id, String pluginID)
	{
		String filename = new PlugindataTable().getAttribute(id, pluginID, "filename");
		return (filename != null);
	}

	/**
	 * Removes the stored space data of an object: for a package space the "filename" attribute, the
	 * localizations and the resources, otherwise the "definitionUrl" attribute.
	 * 
	 * @param id
	 * @param pluginID
	 */
	private void cleanSpaceData(String id, String pluginID)
	{
		// A HubException is logged and swallowed, so the caller goes on to store the new package
		// even if the cleanup stopped part way.
		try
		{
			if (isPackageSpace(id, pluginID))
			{
				new PlugindataTable().deleteAttribute(id, pluginID, "filename");
				new PlugindataTable().deleteAttribute(id, pluginID, "titleForAllLocales");
				new PlugindataTable().deleteAttribute(id, pluginID, "descriptionForAllLocales");
				new ResourcesTable().deleteAllForObject(id);
			}
			else
			{
				new PlugindataTable().deleteAttribute(id, pluginID, "definitionUrl");
			}
		}
		catch (HubException ex)
		{
			log.error("Error occurred: " + ex.getMessage(), ex);
		}
	}

	/**
	 * Stores the element's base64 text as the package, using the element's mimetype and filename
	 * attributes. When the filename is missing or empty, the name element's text is used.
	 */
	private void createRecordArchiveBase64(String id, String pluginID, Element title, Element archive)
	{
		//read archive mimetype
		String mimetype = archive.getAttributeValue("mimetype");

		//read filename, which default to title if not provided
		String filename = archive.getAttributeValue("filename");
		if (filename == null || filename.length() == 0)
			filename = title.getText();

		try
		{
			// decodeBase64 takes bytes, so the text is first encoded as ASCII; an encoding error
			// is logged and nothing is stored.
			createRecordArchive(id, pluginID, filename, mimetype, Base64.decodeBase64(archive.getText().getBytes(
					"ASCII")));
		}
		catch (UnsupportedEncodingException e)
		{
			log.error(Messages.getString("CDHFD2184E"), e);
		}
	}

	/**
	 * Uploads the bytes as a resource of the object, then records the final filename as the
	 * "filename" plugin attribute that isPackageSpace and fillEntry look for.
	 */
	private void createRecordArchive(String id, String pluginID, String fileName, String mimeType, byte[] archive)
	{
		try
		{
			Resource resource = new Resource();
			resource.setObjectid(id);

			// Names get a .zip suffix when it is missing, so "intro" becomes "intro.zip" and
			// "intro.zip" stays as is; a null name stays null.
			if (fileName != null && !fileName.endsWith(".zip"))
				fileName += ".zip";

			resource.setFilename(fileName);
			resource.setMimetype(mimeType);
			resource.uploadResource(archive);

			PlugindataTable pda = new PlugindataTable();
			String userLogin = UserManager.getUserLogin();
			pda.setAttribute(id, pluginID, userLogin, "filename", fileName);
		}
		catch (HubException he)
		{
			log.error("Error occurred: " + he.getMessage(), he);
			// Storage failures are rethrown unchecked, so they abort the create or update in
			// progress, unlike the log-only handling in the other helpers here.
			throw new IllegalStateException(he.getMessage(), he);
		}
	}


	/**
	 * Executes the plugin business logic to fill in an Atom entry for the object specified.
	 * 
	 * @param context
	 * @param factory
	 * @param rs
	 * @param entry
	 * @throws SQLException
	 */
	@Override
	protected void fillEntry(AbderaContext context, Factory factory, ResultSet rs, Entry entry) throws SQLException
	{
		//locale of the current request
		Locale reqLocale = PlatformObjects.getLocale();

		//todo: add defaulting etc. if the language is not available
		String objectid = rs.getString("objectid");
		String pluginid = rs.getString("pluginid");

		// Per-locale titles and descriptions come from the JSON attributes written by
		// fillLocalization. getLocalizedEntry picks one for the request locale and is also given
		// the row and the column name.
		Map<String, String> titleMap = getPluginTitles(objectid, pluginid);
		String retTitle = IWidgetURLCollection.getLocalizedEntry(titleMap, reqLocale, rs, "name");

		Map<String, String> descriptionMap = getPluginDescriptions(objectid, pluginid);
		String retDescription = IWidgetURLCollection.getLocalizedEntry(descriptionMap, reqLocale, rs,
				"description");

		entry.addAuthor("InfoSphere MashupHub Search Feed");

		// The title gets an "Entry " prefix, and updated is rebuilt from the stored seconds
		// timestamp multiplied by 1000.
		entry.setTitle("Entry " + retTitle, Text.Type.TEXT);
		entry.setSummary(retDescription, Text.Type.TEXT);
		entry.setUpdated(new Date(1000L * Long.parseLong(rs.getString("timestamp"))));

		Content content = entry.getContentElement();

		// The catalog element, with prefix space, collects every child built below and becomes the
		// entry's content value at the end.
		QName catalog = new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "space", "catalog");
		Element element = factory.newExtensionElement(catalog);

		QName version = new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "version");
		Element e = factory.newElement(version, element);
		e.setText(rs.getString("version"));

		QName name = new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "name");
		Element e_name = factory.newElement(name, element);
		e_name.setText(rs.getString("name"));

		QName author = new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "author");
		Element e_author = factory.newElement(author, element);
		e_author.setText(rs.getString("author"));

		QName permission = new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "permission");
		Element e_permission = factory.newElement(permission, element);
		// Permission is always reported as custom, whatever ACLs are stored.
		e_permission.setText("custom");

		QName description = new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "description");
		Element e_description = factory.newElement(description, element);
		e_description.setText(rs.getString("description"));

		QName rating = new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "rating");
		Element e_rating = factory.newElement(rating, element);
		e_rating.setText(rs.getString("rating"));

		QName useCount = new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "useCount");
		Element e_useCount = factory.newElement(useCount, element);
		e_useCount.setText(rs.getString("hits"));

		QName dateModified = new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "dateModified");
		Element e_dateModified = factory.newElement(dateModified, element);
		e_dateModified.setText(rs.getString("timestamp"));

		QName numComments = new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "numComments");
		Element e_numComments = factory.newElement(numComments, element);
		e_numComments.setText(rs.getString("numcomments"));

		// empty tags element
		QName tags = new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "tags");
		// tags and categories are emitted as empty elements; their values are not filled in here.
		factory.newElement(tags, element);

		// empty categories element
		QName categories = new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "categories");
		factory.newElement(categories, element);

		QName documentationURL = new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "documentationURL");
		Element e_documentationURL = factory.newElement(documentationURL, element);
		e_documentationURL.setText(rs.getString("documentationURL"));

		QName q_downloads = new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "downloads");
		Element eq_downloads = factory.newElement(q_downloads, element);
		PlugindataTable pdt = new PlugindataTable();
		String downloads = pdt.getAttribute(objectid, pluginid, "downloads");
		// A missing downloads attribute is reported as 0.
		if (downloads == null)
		{
			eq_downloads.setText("0");
		}
		else
		{
			eq_downloads.setText(downloads);
		}

		//read the filename attribute. This will determine if a package, if so generate the resource url
		String filename = pdt.getAttribute(objectid, pluginid, "filename");

		//get the server name
		String serverName = Util.getServerName();

		//get the context Path, needed to generate the Resource URL from the atom xml
		String contextPath = null;

		// A null context takes the else branch, leaving contextPath null for the URL builders
		// below.
		if (context instanceof AbderaContext)
		{
			AbderaContext abderaContext = context;
			RequestContext request = abderaContext.getRequest();
			contextPath = request.getContextPath();
		}
		else
		{
			log.warn("context is not AbderaContext, and it is impossible to obtain serverName and contextPath");
		}

		//now generate the url
		if (filename != null)
		{
			// downloadURL is emitted only for package spaces, meaning objects whose filename
			// attribute is set.
			QName downloadURL = new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "downloadURL");
			Element e_downloadURL = factory.newElement(downloadURL, element);
			String dUrl = null;

			if (serverName != null)
			{
				dUrl = ObjectHelper.generateExtenalURL(serverName, contextPath, objectid, pluginid);
			}

			// Without a server name, or when the builder returns null, downloadURL stays empty and
			// no importServiceURL is added.
			if (dUrl == null)
			{
				e_downloadURL.setText("");
			}
			else
			{
				e_downloadURL.setText(dUrl);

				//import service url derived from the download url; the param import_space signals the client to import
				QName importServiceUrl = new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", ENTRY_IMPORT_SERVICE_URL);
				Element e_importServiceUrl = factory.newElement(importServiceUrl, element);

				// Only the first /generate/ segment is swapped: "a/generate/b" becomes
				// "a/ajax/method/metadata/b?param=import_space".
				String importService = dUrl.replaceFirst("/generate/", "/ajax/method/metadata/") + "?param=import_space";
				e_importServiceUrl.setText(importService);
			}

		}

		QName permalink = new QName("http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/", "permalink");
		Element e_permalink = factory.newElement(permalink, element);
		// The permalink element is added for every entry, even when serverName or contextPath is
		// null.
		e_permalink.setText(ObjectHelper.generateEntryPermalink(serverName, contextPath, objectid, PlatformObjects
				.isRequestHttps(), true));

		// Locale child elements are appended from the same maps used for the entry title and
		// summary.
		IWidgetURLCollection.addLocaleElements(factory, element, titleMap, descriptionMap);

		//Set the content element
		content.setValueElement(element);
	}

	/**
	 * Both lookups read the JSON attributes that fillLocalization saves.
	 */
	private Map<String, String> getPluginDescriptions(String objectid, String pluginID)
	{
		return IWidgetURLCollection.getJSONAttribute(objectid, pluginID, "descriptionForAllLocales");
	}

	private Map<String, String> getPluginTitles(String objectid, String pluginID)
	{
		return IWidgetURLCollection.getJSONAttribute(objectid, pluginID, "titleForAllLocales");
	}

	/**
	 * Get the Atom namespace URL
	 */
	@Override
	protected String getNamespaceUrl()
	{
		//the space template namespace
		return "http://www.ibm.com/xmlns/atom/opensearch/spacetemplate/1.0/";
	}

	@Override
	protected void completeEntry(AbderaContext context, Factory factory, String id,
			Entry entry, Connection connection, String namespaceURL)
	{
		// Only delegates to the superclass; this override adds no behaviour of its own.
		super.completeEntry(context, factory, id, entry, connection, namespaceURL);
		
	}
}
