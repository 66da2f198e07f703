/*
 * Stores and serves widget entries for an Atom collection backed by SQL tables. On create,
 * executeCreate reads a posted widget catalog element, checks the caller, inserts an object row,
 * stores the Base64-decoded archive as a resource, sets access rules and records an external URL.
 * On read, fillEntry turns a result-set row into an entry whose content is a catalog extension
 * element with localized title and description, with downloadURL and permalink left blank.
 * completeEntry then fills those two children from the server name and the request context path,
 * so it relies on the catalog that fillEntry built. Both paths use the same widget namespace, so
 * element names must match across them.
 */
package com.ibm.mashuphub.plugin.genericwidgets;

import com.ibm.mashuphub.atom.AbderaContext;
import com.ibm.mashuphub.atom.CreateContext;
import com.ibm.mashuphub.atom.SimpleWidgetsSQLCollectionPlugin;
import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.ObjectdataTable;
import com.ibm.mashuphub.model.table.PlugindataTable;
import com.ibm.mashuphub.plugin.iwidgeturl.IWidgetURLCollection;
import com.ibm.mashuphub.security.AclManager;
import com.ibm.mashuphub.util.Util;

import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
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
 * Storage, querying and paging come from the SQL-backed superclass; this subclass supplies the
 * create logic and the widget-specific shape of each entry.
 */
public class GenericWidgetCollectionPlugin extends SimpleWidgetsSQLCollectionPlugin
{	
	static final String copyright()
	{ return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; }

   /**
    * One static logger shared by every instance; failures are logged at error level, and debug
    * output is guarded by isDebugEnabled.
    */
   private static Log log = LogFactory.getLog(GenericWidgetCollectionPlugin.class);
	
	/**
	 * Hands the superclass eight fixed strings in the order its constructor takes them; the fifth
	 * is deliberately empty.
	 */
	public GenericWidgetCollectionPlugin()
   {
      super("top", 
            "discussed", 
            "popular", 
            "recent", 
            "", 
            "favorites", 
            "category", 
            "user");
   }

	/**
	 * Returns the new object id, or null when the caller is not authenticated, when addObject
	 * yields no id, or when any Throwable is raised during the data, resource or access steps. A
	 * "custom" permission is rejected before the try block, so that IllegalArgumentException
	 * reaches the caller instead of becoming null.
	 */
	@Override
	protected String executeCreate(Connection dbconn, String category, CreateContext context)
	{
		Entry inputEntry = context.getInputEntry();
		Element element = inputEntry.getContentElement();
		Element catalog = element.getFirstChild();
		// The archive element is required: its attributes are read here with no null check, and
		// its text later carries the Base64 payload.
		Element e = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "archive"));
		String mimetype = e.getAttributeValue("mimetype");
		String filename = e.getAttributeValue("filename");

		Element e_name        = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "name"));
		Element e_version     = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "version"));
		Element e_url         = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "url"));
		Element e_login       = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "login"));
		Element e_description = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "description"));
		Element e_title       = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "title"));
		Element e_author      = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "author"));
		Element e_permission  = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "permission"));
		Element e_rating      = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "rating"));
		
		Element e_documentationURL = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "documentationURL"));
		Element e_downloadURL      = catalog.getFirstChild(new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "downloadURL"));
		
		String pluginId = getPluginId();

		// Check authentication/authorization.
		if(isAuthenticated() == false)
		{
         if (log.isDebugEnabled()) log.debug("createObject: Invalid user credentials\n");				
			return null;
		}
      
		String owner = getUser();
		
		// Admins may create on behalf of others: the owner comes from login, then author, then the
		// caller. For example, an empty login and an author of "w1" give owner "w1".
		if(isAdmin())
		{
			owner = e_login != null ? e_login.getText() : null;
			
			if((owner == null || "".equals(owner)) && e_author != null)
			{
				owner = e_author.getText();
			}
			
			if(owner == null || "".equals(owner))
			{
				owner = getUser();
			}
		}
		
		// A missing permission element means "private"; any value other than private, public or
		// custom passes this check and fails later inside the try.
		String permission = e_permission==null?"private":e_permission.getText();
		if("custom".equals(permission))
		{
			log.error("CUSTOM permission may not be provided on CREATE");
			throw new IllegalArgumentException("CUSTOM permission may not be provided on CREATE");				
		}

		ObjectTable ot = new ObjectTable();
		// Title and version are dereferenced unconditionally, so a catalog missing either throws
		// NullPointerException here, outside the try, and it propagates to the caller.
		String objectid = ot.addObject(dbconn,
							e_title.getText(),
							e_description==null?null:e_description.getText(),
							e_version.getText(),
							owner,
							null,
							null,
							null,
							true,
							PluginHelper.getPluginType(pluginId),
							pluginId);
		
		if (objectid==null)
			return null;

		ObjectdataTable otd = new ObjectdataTable();
		try
		{
			// From here through the access calls, one catch turns any Throwable into a logged
			// error and a null return.
			otd.insertNewData(dbconn,objectid);
			
			if(e_rating != null)
			{
				// The rating is recorded against the calling user, not against the resolved owner.
				ObjectHelper.updateRating(dbconn, objectid, e_rating.getText(), getUser());
			}
			
			// With no usable filename attribute, the stored resource is named after the widget
			// title.
			if (filename == null || filename.length() == 0)
				filename = e_title.getText();

			Resource src = new Resource();
			src.setFilename(filename);
			src.setMimetype(mimetype);
			src.setObjectid(objectid);
         
			// Archive text is read as ASCII bytes before Base64 decoding; a charset or decode
			// failure is caught below.
			src.uploadResource(Base64.decodeBase64(e.getText().getBytes("ASCII")));
			
			// The owner receives its own access entry before visibility is set, so the object
			// stays reachable by its owner whether it becomes private or public.
			AclManager.getInstance().addUserAcl(owner, objectid, true, true);
            		
			if("private".equals(permission))
			{
				AclManager.getInstance().makeObjectPrivate(objectid);
			}
			else if("public".equals(permission))
			{
				AclManager.getInstance().makeObjectPublic(objectid);
			}
			else
			{
				log.error("Unknown permission level " + permission);
				throw new IllegalArgumentException("Unknown permission level " + permission);
			}
			
         
		}catch(Throwable t)
		{
         log.error("Error occured", t);
         return null;
		}
		
		// The URL is computed only after the resource and access steps succeed; contextPath stays
		// null when the context is not an AbderaContext.
		String serverName = Util.getServerName();
		String contextPath = null;
	  if(context instanceof AbderaContext){
	  	AbderaContext abderaContext = (AbderaContext)context;
		RequestContext request = abderaContext.getRequest();
		contextPath = request.getContextPath();      	
    } else{
    	log.warn("context is not AbderaContext, and it is impossible to obtain serverName and contextPath");
    }
	  
	  // Without a server name the url column is set to an empty string rather than left unset.
	  String downURL = "";
	  if(serverName != null){
	  	downURL = ObjectHelper.generateExtenalURLWithoutParams(serverName, contextPath, objectid, pluginId);
	  }
	  ot.updateUrl(dbconn, objectid, downURL);

		return objectid;
	}
	
	/**
	 * Takes the part of Accept-Language before the separators; if the header is absent or lacks
	 * "-" or ",", substring receives -1 and throws, and the catch falls back to the JVM default
	 * locale language.
	 */
	private String getRequestLanguage(RequestContext request)
	{
		String language = null;
    // Content negotiation
    String header = request.getAcceptLanguage();
    if (header == null) {
      language = Locale.getDefault().getLanguage();
    }
    else {
      try {
    	  language = header.substring(0, header.indexOf("-"));
    	  language = header.substring(0, header.indexOf(","));
      } catch (Exception e) {
      	language = Locale.getDefault().getLanguage();		
      }
    }
    return language ;
	}

   /**
    * Builds one entry from the current row. The row must expose objectid, pluginid, timestamp,
    * version, author, rating, hits, numcomments, documentationURL and url, or getString throws
    * SQLException.
    */
   @Override
   protected void fillEntry(AbderaContext context,
                         Factory factory,
                         ResultSet rs,
                         Entry entry)
                      throws SQLException
   {
	   Locale reqLocale = PlatformObjects.getLocale();
	   String objectid = rs.getString("objectid");
	   String pluginid = rs.getString("pluginid");
	   // Per-locale title and description maps are loaded for this object and resolved against the
	   // platform locale, with the row and its name or description column passed along.
	   Map <String, String> titleMap = IWidgetURLCollection.getPluginTitles(objectid, pluginid);
	   String retTitle = IWidgetURLCollection.getLocalizedEntry(titleMap,reqLocale,rs,"name");
	   Map <String, String> descriptionMap = IWidgetURLCollection.getPluginDescriptions(objectid, pluginid);
	   String retDescription = IWidgetURLCollection.getLocalizedEntry(descriptionMap,reqLocale,rs,"description");
		
      entry.addAuthor("InfoSphere MashupHub Search Feed");
      entry.setTitle("Entry " + retTitle, Text.Type.TEXT);
      entry.setSummary(retDescription, Text.Type.TEXT);
      // The timestamp column is treated as seconds and scaled to milliseconds; "1200000000"
      // becomes 1200000000000 ms.
      entry.setUpdated(new Date(1000 * Long.parseLong((rs.getString("timestamp")))));
      
      Content content = entry.getContentElement();
      

      // Root of the widget content, using the "catalog" prefix; every child below is attached to
      // it through newElement.
      QName rootElem =  new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "widget", "catalog");

      Element object = factory.newExtensionElement(rootElem);


		QName versionElem = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "version");
		Element e = factory.newElement(versionElem, object);
      e.setText(rs.getString("version"));

		QName nameElem = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "name");
		Element e_name = factory.newElement(nameElem, object);
      e_name.setText(retTitle);	


		QName authorElem = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "author");
		Element e_author = factory.newElement(authorElem, object);
      e_author.setText(rs.getString("author"));	

		QName permissionElem = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "permission");
		Element e_permission = factory.newElement(permissionElem, object);
      // The permission child is always emitted as "custom", whatever the stored access rules are.
      e_permission.setText("custom");
		
		QName descriptionNameElem = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "description");
		Element e_description = factory.newElement(descriptionNameElem, object);
      e_description.setText(retDescription);

		QName ratNameElem = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "rating");
		Element e_rating = factory.newElement(ratNameElem, object);
      e_rating.setText(rs.getString("rating"));
      
		QName useCountNameElem = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "useCount");
		Element e_useCount = factory.newElement(useCountNameElem, object);
      e_useCount.setText(rs.getString("hits"));

		QName dateModifiedNameElem = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "dateModified");
		Element e_dateModified = factory.newElement(dateModifiedNameElem, object);
      e_dateModified.setText(rs.getString("timestamp"));
      
      
		QName numCommentsNameElem = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "numComments");
		Element e_numComments = factory.newElement(numCommentsNameElem, object);
      e_numComments.setText(rs.getString("numcomments"));
      
		QName tagsNameElem = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "tags");
		// Tags and categories are emitted as empty elements.
		Element e_tags = factory.newElement(tagsNameElem, object);
      
       		
		QName categoriesNameElem = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "categories");
		Element e_categories = factory.newElement(categoriesNameElem, object);
      
      //documentationURL
		QName docuNameElem = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "documentationURL");
		Element e_documentationURL = factory.newElement(docuNameElem, object);
      e_documentationURL.setText(rs.getString("documentationURL"));
      
      //url
		QName urlNameElem = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "url");
		Element e_URL = factory.newElement(urlNameElem, object);
		String Url = rs.getString("url");
		e_URL.setText(Url);
      
      //downloadURL
		QName downloadURLNameElem = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "downloadURL");
		Element e_downloadURL = factory.newElement(downloadURLNameElem, object);
		// The downloadURL is taken from the url column and written as blank when that is null;
		// completeEntry overwrites it afterwards.
		String dUrl = rs.getString("url");
      if(dUrl == null){
      	 e_downloadURL.setText("");
      }  else{
      	e_downloadURL.setText(dUrl);
      }
      
      //permalink
		QName permalinkNameElem = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "permalink");
		Element e_permalink = factory.newElement(permalinkNameElem, object);
      // Empty placeholder so that completeEntry can find the permalink child and set its text.
      e_permalink.setText("");      	
      
      // check if the entry is from url pluginid
      if(PluginHelper.isIWidgetUrlSystemPlugin(pluginid))
      {
	      String definitionUrl = new PlugindataTable().getAttribute(objectid, pluginid,"definitionUrl");
	      //definitionURL
			QName definitionURLNameElem = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "definitionURL");
			Element e_definitionURL = factory.newElement(definitionURLNameElem, object);
	      if(definitionUrl == null)
	      {
	      	e_definitionURL.setText("");
	      }  else{
	      	e_definitionURL.setText(definitionUrl);
	      }     	
		
			QName objMetaNameElem = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "objectmeta");
			Element e_objMeta = factory.newElement(objMetaNameElem, object);         	
      }
      
		//process title and description in multiple languages
		IWidgetURLCollection.addLocaleElements(factory, object, titleMap, descriptionMap);
		
		// Attaching the catalog as the content value is what lets completeEntry reach it through
		// getFirstChild.
		content.setValueElement(object);
   }
   
   /**
    * Replaces the downloadURL and permalink placeholders in an entry already built by fillEntry,
    * after the superclass has done its own completion.
    */
   @Override
   protected void completeEntry(AbderaContext context, 
                                Factory factory,
                                String id,
                                Entry entry,
                                Connection dbconn,
                                String namespaceURL)
   {
   	// The catalog is looked up before the superclass call; it must be the first child of the
   	// content, as fillEntry places it.
   	Element element = entry.getContentElement();
		Element catalog = element.getFirstChild();
 		super.completeEntry(context, factory, id, entry, dbconn, namespaceURL);
 		PluginHelper.getEntryByID(id);
		
		 //downloadURL
		QName downloadURLNameElem = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "downloadURL");
		// The downloadURL child must already exist, since setText is called on it below with no
		// null check.
		Element e_downloadURL = catalog.getFirstChild(downloadURLNameElem);
	 	    	
		String serverName = Util.getServerName();
		String contextPath = null;
		if(context != null){
			AbderaContext abderaContext = context;
		  RequestContext request = abderaContext.getRequest();
		  contextPath = request.getContextPath();      	
		} else{
		  	log.warn("context is not AbderaContext, and it is impossible to obtain serverName and contextPath");
		}
		String dUrl = null;
		if(serverName != null){
			// The plugin id is looked up from the object id here, because only the entry id is
			// passed in.
			String pluginId = PluginHelper.getPluginIdByObjectId(id);
			dUrl = ObjectHelper.generateExtenalURL(serverName, contextPath, id, pluginId);				      	
		}
		 	     	
		// Without a server name, no URL is generated and the element is set to an empty string.
		if(dUrl == null){
		    e_downloadURL.setText("");
		}  else{
		  	e_downloadURL.setText(dUrl);
		} 	
      
		//generate permalink		
	  String permalinkURL = ObjectHelper.generateEntryPermalink(serverName, contextPath, id, PlatformObjects.isRequestHttps(), true);
		QName permalinkNameElem = new QName("http://www.ibm.com/xmlns/atom/opensearch/widget/1.0/", "permalink");
		Element e_permalink = catalog.getFirstChild(permalinkNameElem);
    e_permalink.setText(permalinkURL);
   }
}
