/*
 * Loads the widget generation settings, caches them in public static fields, and uses them to
 * build widget template properties. A static block fills the base URL fields and the install
 * locale from the system data table, and writes defaults there on first run. Widget properties are
 * kept per object id as a serialized object in a resource: loadProperties reads them back, and
 * saveProperties writes them and pushes them to the view bean. The template list merges local
 * template directories with a comma-separated list fetched over HTTP from a templates server,
 * whose base URL is computed once and cached. The file and URL helpers return null instead of
 * throwing when content can't be read.
 */
package com.ibm.mashuphub.plugin.widgetgen;

import com.ibm.mashuphub.core.runtime.PlatformObjects;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.model.dataobject.Resource;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.PluginResourcesTable;
import com.ibm.mashuphub.model.table.PluginsTable;
import com.ibm.mashuphub.model.table.SystemdataTable;
import com.ibm.mashuphub.plugin.widgetgen.utils.WidgetGenMessages;
import com.ibm.mashuphub.util.Util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class WidgetTemplate {

	public static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\n" 
			 + "Package: com.ibm.mashuphub\n"
			 + "(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\n" 
			 + "US Government Users Restricted Rights - Use, duplication or\n" 
			 + "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";		
	}
	
	/**
	 * Debug...
	 */
	private static final Log log = LogFactory.getLog( WidgetTemplate.class );
	/**
	 * Read once when the class loads, so a later change to the log level does not switch the debug
	 * blocks guarded by this flag on or off.
	 */
	private static final boolean isDebug = log.isDebugEnabled();
	
	/**
	 * Constants...
	 */
	public final static String WIDGET_TEMPLATE_XML        							= "WidgetTemplate.xml";
	public final static String SERIALIZED_WIDGET_STATE    							= "SerializedWidgetState";
	/**
	 * loadProperties and saveProperties compare against the literal "-1", which equals this value,
	 * to detect properties not yet stored.
	 */
	public final static String UNSET_OBJECT_ID            							= "-1";
	public final static String OOB_PPW_OBJID	  									= "12";
	public final static String OOB_HOSPITAL_OBJID         							= "13";
	public final static String WGP_SETTINGS_INITIALIZED   							= "WGP_SETTINGS_INITIALIZED";
	public final static String WGP_HOSTNAME               							= "WGP_HOSTNAME";
	public final static String WGP_LMBASEURL              							= "WGP_LMBASEURL";
	public final static String WGP_PORTALBASEURL     								= "WGP_PORTALBASEURL";
	public final static String WGP_WBMONITORBASEURL    								= "WGP_WBMONITORBASEURL";
	public final static String WGP_COGNOSBASEURL       								= "WGP_COGNOSBASEURL";
	public final static String WGP_FILENETBASEURL         							= "WGP_FILENETBASEURL";
	public final static String WGP_JAZZBASEURL            							= "WGP_JAZZBASEURL";
	public final static String WGP_PSERVERBASEURL         							= "WGP_PSERVERBASEURL";
	public final static String WGP_WBEVENTSBASEURL        							= "WGP_WBEVENTSBASEURL";
	public final static String WGP_WCOMPASSBASEURL        							= "WGP_WCOMPASSBASEURL";
	public final static String WGP_WSRRBASEURL   		  							= "WGP_WSRRBASEURL";
	public final static String WGP_CONNECTIONSBASEURL     							= "WGP_CONNECTIONSBASEURL";
	public final static String WGP_BSPACEBASEURL          							= "WGP_BSPACEBASEURL";
	public final static String WGP_ENABLERBASEURL         							= "WGP_ENABLERBASEURL";
	public final static String WGP_SHINDIGBASEURL         							= "WGP_SHINDIGBASEURL";
	public final static String WGP_NAVTEQAPIKEY           							= "WGP_NAVTEQAPIKEY";
	public final static String WGP_ENABLEADDTO            							= "WGP_ENABLEADDTO"; 
	public final static String INSTALLLOCALE			 							= "installLocale";
	
	/**
	 * These fields stay empty until loadWgpSettings runs. Their initializers come before the
	 * static block in the text, so they run first and do not overwrite what the block loads.
	 */
	public static String hostname          											= "";
	public static String mhubServer        											= "";
	public static String mhubBaseurl       											= "";
	public static String mhubSSLBaseurl    											= "";
	public static String lmBaseurl         											= "";
	public static String portalBaseurl     											= "";
	public static String wbmonitorBaseurl  											= "";
	public static String cognosBaseurl     											= "";
	public static String filenetBaseurl    											= "";
	public static String jazzBaseurl       											= "";
	public static String pserverBaseurl    											= "";
	public static String wbeventsBaseurl   											= "";
	public static String wcompassBaseurl   											= "";
	public static String wsrrBaseurl	   											= "";
	public static String enablerBaseurl    											= "";
	public static String shindigBaseurl    											= "";
	public static String navteqAPIKey      											= "";
	public static String enableAddTo       											= "";
	public static String connectionsBaseurl											= "";
	public static String bspaceBaseurl												= "";	
	/**
	 * Null means the templates server URL has not been computed yet; getWgptemplatesBaseurl fills
	 * it on first use and returns the cached value after that.
	 */
	public static String wgptemplatesBaseurl                                        = null;
	/*
	 * Get the Widget Generation Plugin identifier...
	 * ... and the locale of the server during the installation...
	 */
	public static String pluginId = new PluginsTable().getPluginByName("Widget Generation").get("pluginid");
	/**
	 * Starts as the platform locale; loadWgpSettings keeps this value when the stored bytes
	 * deserialize to something other than a Locale.
	 */
	public static Locale installLocale = PlatformObjects.getLocale();

	static { 
		// Runs after every static field initializer above, so pluginId, which the locale lookup
		// needs, is already set.
		loadWgpSettings(); }
	
	
	/**
	 * Method to load WGP settings...
	 */
	public static void loadWgpSettings(){
		
		// Any failure is caught at the end and logged, which leaves the fields assigned before the
		// failure with their new values and the rest unchanged.
		try {
			/*
			 * Start...
			 */
			SystemdataTable systemDataTable = new SystemdataTable();
			/* 
			 * have wgp url stuff been initialized yet?
			 */
			String initialized = systemDataTable.get(WGP_SETTINGS_INITIALIZED);
			// A missing flag or any value other than "true" takes the seeding branch below.
			if(initialized != null && "true".equals(initialized) ){
				// load from DB...
				hostname = systemDataTable.get(WGP_HOSTNAME);
				if(Util.serverListeningOn(hostname, ConfigFileHelper.getHttpPort())){
					mhubServer       = "http://"  + hostname + ":" + ConfigFileHelper.getHttpPort();
				} else {
					mhubServer       = "https://" + hostname + ":" + ConfigFileHelper.getSslPort();
				}
				// Unlike mhubServer, these two URLs are always built for both schemes, whether or
				// not the HTTP port answers.
				mhubBaseurl      = "http://"  + hostname + ":" + ConfigFileHelper.getHttpPort()  + "/mashuphub";
				mhubSSLBaseurl   = "https://" + hostname + ":" + ConfigFileHelper.getSslPort()   + "/mashuphub";
				lmBaseurl        = systemDataTable.get(WGP_LMBASEURL);
				portalBaseurl    = systemDataTable.get(WGP_PORTALBASEURL);
				wbmonitorBaseurl = systemDataTable.get(WGP_WBMONITORBASEURL);
				cognosBaseurl    = systemDataTable.get(WGP_COGNOSBASEURL);
				filenetBaseurl   = systemDataTable.get(WGP_FILENETBASEURL);
				jazzBaseurl      = systemDataTable.get(WGP_JAZZBASEURL);
				pserverBaseurl   = systemDataTable.get(WGP_PSERVERBASEURL);
				wbeventsBaseurl  = systemDataTable.get(WGP_WBEVENTSBASEURL);
				wcompassBaseurl  = systemDataTable.get(WGP_WCOMPASSBASEURL);
				wsrrBaseurl		 = systemDataTable.get(WGP_WSRRBASEURL);
				connectionsBaseurl = systemDataTable.get(WGP_CONNECTIONSBASEURL);
				bspaceBaseurl      = systemDataTable.get(WGP_BSPACEBASEURL);
				enablerBaseurl   = systemDataTable.get(WGP_ENABLERBASEURL);
				shindigBaseurl   = systemDataTable.get(WGP_SHINDIGBASEURL);
				navteqAPIKey     = systemDataTable.get(WGP_NAVTEQAPIKEY);
				enableAddTo      = systemDataTable.get(WGP_ENABLEADDTO);
                                /*
                                 * Load the installation locale...
                                 * ... In case a patch or up-date is being run we should really keep
                                 * ... the same locale as the original install...
                                 */
                                PluginResourcesTable prt = new PluginResourcesTable();
				// The install locale is stored as a serialized Locale among the plugin's
				// resources, under the name held in INSTALLLOCALE.
				byte[] localeBytes = prt.getResourceByPluginIdAndName(pluginId,INSTALLLOCALE);
				if (localeBytes != null) {
					ObjectInputStream ois = null;
					try {
						ois = new ObjectInputStream( new ByteArrayInputStream( localeBytes ) );
						Object object = ois.readObject();
						// A readable object that is not a Locale leaves installLocale as it was;
						// only an exception resets it to the platform locale.
						if( object instanceof Locale ){
							installLocale = (Locale)object;
						}
					} catch( Exception e ){
						installLocale = PlatformObjects.getLocale();
					} finally {
						if( null != ois ){
							try { 
								ois.close(); 
							} catch (IOException ioe) {
								log.error( WidgetGenMessages.getString("CDHWI0205E",new String[] { "ois" } ), ioe );
							}
						}
					}
                                } else {
					/*
					 * No stored locale...
					 */
					installLocale = PlatformObjects.getLocale();
                 }
			} else {
				// load default values and store into DB...
				String s = ConfigFileHelper.getHostNameFromBaseUrl();
				String serverbase = s + ":" + ConfigFileHelper.getHttpPort();
				systemDataTable.set(WGP_HOSTNAME, s);
				systemDataTable.set(WGP_LMBASEURL, "http://" + serverbase + "/mum");
				// The portal and the next default don't use the configured HTTP port: this one
				// uses a fixed port, and the next one uses no port at all.
				systemDataTable.set(WGP_PORTALBASEURL, "http://" + s + ":10039/wps");
				systemDataTable.set(WGP_WBMONITORBASEURL, "http://" + serverbase + "/mum");
				systemDataTable.set(WGP_COGNOSBASEURL, "http://" + s + "/ibmcognos");
				systemDataTable.set(WGP_FILENETBASEURL, "http://" + serverbase + "/mum");
				systemDataTable.set(WGP_JAZZBASEURL, "http://" + serverbase + "/mum");
				systemDataTable.set(WGP_PSERVERBASEURL, "http://" + serverbase + "/mum");
				systemDataTable.set(WGP_WBEVENTSBASEURL, "http://" + serverbase + "/mum");
				systemDataTable.set(WGP_WCOMPASSBASEURL, "http://" + serverbase + "/mum");
				systemDataTable.set(WGP_WSRRBASEURL, "http://" + serverbase + "/mum");
				systemDataTable.set(WGP_CONNECTIONSBASEURL, "http://greenhouse.lotus.com/dogear");
				systemDataTable.set(WGP_BSPACEBASEURL, "http://" + serverbase + "/mum");
				installLocale = PlatformObjects.getLocale();
                                /*
                                 * Try enabler...
                                 */
                                String enabler = "http://" + serverbase + "/mm.enabler";
				// The enabler URL is kept only if reading the first line of its standalone page
				// succeeds. Any exception, such as a refused connection or a failed read, switches
				// it to the same "/mum" path as the other defaults.
				try { 
					// see if enabler available...
					URL url = new URL(enabler + "/standalone.jsp");
					
					URLConnection uconn = Util.getURLConnectionByProxy(url);
					BufferedReader in = new BufferedReader( new InputStreamReader( uconn.getInputStream() ));
		    		in.readLine();
		    		in.close();
				} catch(Exception e){
					enabler = "http://" + serverbase + "/mum";
				}
				systemDataTable.set(WGP_ENABLERBASEURL, enabler);
				
				systemDataTable.set(WGP_SHINDIGBASEURL, "http://" + serverbase + "/shindig/gadgets");
				systemDataTable.set(WGP_NAVTEQAPIKEY, "");
				systemDataTable.set(WGP_ENABLEADDTO, "checked");
				// The flag is written last, after every default, so the recursive call below takes
				// the load branch, which derives mhubServer and the other derived fields in one
				// place.
				systemDataTable.set(WGP_SETTINGS_INITIALIZED, "true");
				// load from DB now...
                                WidgetTemplate.loadWgpSettings();
			}
			
		} catch(Exception e){
			log.error( WidgetGenMessages.getString("CDHWI0255E"), e);
		}
	}

	
    /**
     * Collects the widget templates found below the local template directory
     * and those listed by the 'wgptemplates' server.
     */	
    public static Hashtable<String, WidgetProperties> getTemplateList(Locale locale) {
		
        // A Hashtable is used, so template names and their properties must be non-null.
        Hashtable<String,WidgetProperties> result = new Hashtable<String,WidgetProperties>();

        /*
         * Cycle through the templates that are in the local directory structure...
         */
        File dir = new File(getTemplatesDir());

        /*
         * access directories one at a time...
         */
        for (File file : dir.listFiles()) {
            
				// Each entry of the templates directory counts as a template only if it holds a
				// properties.xml.
				String templateName = file.getName();

				String propertiesXml = getTemplatesDir() + templateName +  File.separatorChar + "properties.xml";
				
				File propertyFile = new File(propertiesXml);
                
				if(propertyFile.exists()) {
                	                	
					// getTemplatesDir ends with a separator, so joining it with the entry name
					// gives a valid path.
					result.put(templateName, createPropertiesFromTemplate(templateName, locale));
				}				
		}

		/*
         * Now ask the wgptemplates server for more templates...
         */
        String urlPath = getWgptemplatesBaseurl() + "/listTemplates.jsp?useJSON=false";

        // A null result means the list could not be fetched or the URL was malformed; in that case
        // only the local templates are returned.
        String wgptemplates = loadFromUrl(urlPath);

        if (wgptemplates == null) {
        	
            return result;
        }

        // StringTokenizer skips empty fields between adjacent commas, so "a,,b" yields only "a"
        // and "b".
        StringTokenizer st = new StringTokenizer(wgptemplates, ",");
        
        while(st.hasMoreTokens()) {
        	
                // The trim strips the "\r\n" that loadFromUrl adds to each line, as well as spaces
                // around names. A name that is only blanks trims to empty and is skipped by the
                // length check.
                String templateName = st.nextToken().trim();
                
                if(templateName.length() > 0) {
                	               	
						// The path is built with the platform separator; loadFromWgptemplates
						// turns it back into '/' before it goes into the URL.
						String  filePath = WidgetXmlCalculator.TEMPLATES_DIR + templateName + File.separatorChar + "properties.xml";
                        
                        // A remote template is added only if its properties.xml can be fetched.
                        // The fetched content is used only as an existence check and is then
                        // discarded.
                        if(loadFromWgptemplates(filePath) != null) {
                        	
							// A remote template with the same name as a local one replaces the
							// local entry, because put overwrites.
							result.put(templateName, createPropertiesFromTemplate(templateName, locale));
                        }
                }
        }

        return result;
    }

    public static WidgetProperties loadProperties(String objectid) {
    	
    	// Reads from the main resource store, not the temporary one.
    	return loadProperties(objectid,Boolean.valueOf(false));
    }
    
    
    /**
     * De-serialize the stored widget state, if any exists, for the given object id.
     */
    public static WidgetProperties loadProperties(String objectid, Boolean useTmpTable) {
    	
    	if(isDebug){
    		log.debug( "WidgetTemplate.loadProperties: useTmpTable = " +useTmpTable.toString() );
    	}
    	
    	WidgetProperties result = null;
    	
    	// The unsaved marker returns null without touching storage.
    	if("-1".equals(objectid)){
    		return null;
    	}
    	
    	Resource r = null;
		
    	// useTmpTable is unboxed here, so it must not be null; true selects the Resource built
    	// with the boolean constructor.
    	if(useTmpTable){
			r = new Resource(true);
    	} else {
			r = new Resource();
    	}
		r.setFilename(SERIALIZED_WIDGET_STATE);
		r.setObjectid(objectid);
		r.setMimetype("java/serialized-object");
		// The filename, object id and mime type set above together identify the stored blob;
		// saveProperties sets the same three values when it writes.
		byte[] byteArray = r.loadResource();
					
        if( null != byteArray ){
			ObjectInputStream ois = null;
			try {
				ois = new ObjectInputStream( new ByteArrayInputStream( byteArray ) );
				Object object = ois.readObject();
				// An object of any other type is ignored, and the method returns null.
				if( object instanceof WidgetProperties ){
					result = (WidgetProperties)object; 
				}
			} catch( Exception e ){
				log.error( WidgetGenMessages.getString("CDHWI0250E",new String[] { objectid } ), e );
			} finally {
				if( null != ois ){
					try { 
						ois.close(); 
					} catch (IOException ioe) {
						log.error( WidgetGenMessages.getString("CDHWI0205E",new String[] { "ois" } ), ioe );
					}
				}
			}
		}
				
		// Null when nothing is stored, when deserialization fails (the failure is logged), or when
		// the stored object has the wrong type.
		return result;
    }


    public static void saveProperties(WidgetProperties properties) {
    	
    	saveProperties(properties,Boolean.valueOf(false));
    }
    
    
    public static void saveProperties(WidgetProperties properties, Boolean useTmpTable) {
    	
    	if(isDebug){
    		log.debug( "WidgetTemplate.saveProperties: useTmpTable = " +useTmpTable.toString() );
    	}
    	
    	// -1 indicates property has not yet been saved in the db
        String objectid = properties.getObjectId();
        
        // The inTransaction marker is changed before the unsaved check below, so even properties
        // with id "-1" are modified by this call.
        if(!useTmpTable) {
        	
        	properties.removeProperty("inTransaction");
        	
        } else {
           	
        	properties.setProperty("inTransaction","true");
        }
        
        // Properties with the unsaved id are not written, and in that case neither the cache clear
        // nor the view bean update below happens.
        if("-1".equals(objectid)) {
        	
        	return;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

    	try {
    		
    		ObjectOutputStream objstream = new ObjectOutputStream(baos);
            
        	objstream.writeObject(properties);
        	
        	// The stream is closed before toByteArray so that every buffered byte of the
        	// serialized object reaches baos.
        	objstream.close();
        	    	
        	Resource r = null;
        	
        	if(useTmpTable) {
        		
        		r = new Resource(true);
        		
        	} else {
        		
    			r = new Resource();    			
        	}
    		    
    		r.setFilename(SERIALIZED_WIDGET_STATE);
    		r.setObjectid(objectid);
    		r.setMimetype("java/serialized-object");
    		// Uses the same filename, object id and mime type that loadProperties reads back.
    		r.uploadResource(baos.toByteArray());
  	           
    	} catch (Exception e) {
        	
    		log.error( WidgetGenMessages.getString("CDHWI0256E",new String[] { objectid } ), e);
        }
    	    	
        // This runs even when serialization or the upload failed, because the catch above only
        // logs the error.
        properties.clearCache();
        
        /*
         * Refresh the view bean with the updated properties...
         */
        WidgetViewBean.updateProperties(properties,objectid);
    }

    
    /**
      * Returns path to widget templates directory
      * @return path to widget templates directory
      */
     public static String getTemplatesDir() {
    	 
         // The returned path ends with '/', which callers rely on when they append a template name
         // directly.
         return ConfigFileHelper.getWorkingDir() + "server/plugins/com.ibm.mashuphub.plugin.widgetgen/templates/";
     }


    public static WidgetProperties createPropertiesFromTemplate(String template, Locale locale) {
    	
        // Starts from an empty property set with no key prefix.
        return createPropertiesFromTemplate(template, "", new WidgetProperties(), locale);
    }
    
    
    /**
     * Read the widget generation plugin template properties file...
     * 
     */
    public static WidgetProperties createPropertiesFromTemplate(String template, String prefix, WidgetProperties masterProperties, Locale locale) {

    	// The template's file properties are loaded first, so the keys set below override any
    	// value of the same name that came from the file.
    	masterProperties.loadPropertiesFile(template,prefix);
		
        // Every run of '[', ']', '?' or '=' is replaced by a single underscore, so "a[b]?=c" is
        // stored as "a_b_c".
        masterProperties.setProperty(prefix+"template", template.replaceAll("[\\[\\]\\?\\=]+", "_"));
        
        // Only the five built-in template names below get sample URLs based on the server's HTTP
        // base URL; any other template keeps what its properties file gave.
        if( "swf".equals( template ) ){
        	
            masterProperties.setProperty(prefix+"sourceURL", mhubBaseurl+"/server/plugins/com.ibm.mashuphub.plugin.widgetgen/templates/swf/sample/SamplePhotoViewer.jsp");
            
        } else if( "flash".equals( template ) ){
        	if(isDebug){
        		log.debug( "mhubBaseurl: " + mhubBaseurl);
        		log.debug( "mhubServer : " + mhubServer);
        	}
            masterProperties.setProperty(prefix+"swfurl", mhubBaseurl+"/server/plugins/com.ibm.mashuphub.plugin.widgetgen/templates/swf/sample/SamplePhotoViewer.swf?serverURL="+mhubBaseurl+"/server/plugins/com.ibm.mashuphub.plugin.widgetgen/templates/swf/sample/");
 
        } else if( "googlegadget".equals( template ) ){
        	
            masterProperties.setProperty(prefix+"HOSTED_WIDGET_XML", mhubBaseurl+"/server/plugins/com.ibm.mashuphub.plugin.widgetgen/templates/googlegadget/adapter/gadget.xml");
            
        } else if( "iwidget".equals( template ) ){
        	
            String remoteWidgetXml = lmBaseurl;
            remoteWidgetXml = remoteWidgetXml.substring(0,remoteWidgetXml.lastIndexOf("/"));
            remoteWidgetXml += "/feedReader/feedReader.xml";
            
            masterProperties.setProperty(prefix+"HOSTED_WIDGET_XML", remoteWidgetXml);
            masterProperties.setProperty(prefix+"HOSTED_SERVER_URL", lmBaseurl);
            masterProperties.setProperty(prefix+"HOSTED_SERVER_TYPE", "mashups");
            
        } else if( "opensocial".equals( template ) ){
        	
            masterProperties.setProperty(prefix+"gadgetUrl", mhubBaseurl+"/server/plugins/com.ibm.mashuphub.plugin.widgetgen/templates/opensocial/pubRandNumber.xml");
        }
        
        // Only the exact stored value "checked" turns this on; any other value, including null,
        // gives "false".
        String useAddTo = "checked".equals(enableAddTo)?"true":"false";
        
        masterProperties.setProperty(prefix+"USE_GETTHIS", useAddTo);
                
        return masterProperties;
    }
    
    public static String getFeedUrlForTitle(String title){
    	
        String result = null;
        
        ObjectTable objectTable = new ObjectTable();
        // A title with no matching object gives a null result.
        Map<String,String> row = objectTable.getObjectByTitle(title);
        
        if(row != null){
        	
            String entryid = row.get("objectid");
            String pluginid = row.get("pluginid");
            
            // With entry id 42 and plugin id 7, the result is mhubServer followed by
            // "/mashuphub/client/plugin/generate/entryid/42/pluginid/7".
            result = mhubServer + "/mashuphub/client/plugin/generate/entryid/" + entryid + "/pluginid/" + pluginid;
        }
        
        return result;
    }
    
    
    public static String getFeedXmlForTitle(String title){
    	
        String result = null;
        
        ObjectTable objectTable = new ObjectTable();
        
        Map<String,String> row = objectTable.getObjectByTitle(title);
        
        if(row != null){
        	
            String entryid = row.get("objectid");
            
            // With entry id 42, the result is mhubServer followed by
            // "/mashuphub/resource/42/WidgetTemplate.xml".
            result = mhubServer + "/mashuphub/resource/" + entryid + "/" + WIDGET_TEMPLATE_XML;
        }
        
        return result;
    }


    public static String getFileContents(String filename) {
    		
        StringBuffer sb = new StringBuffer();
        
        // Normalizing the separators lets callers pass paths that use either slash style.
        filename = fixFilepath(filename);
        
        try {
        	
            File file = new File(filename);
            
            // return null if file doesn't exist...
            if(!file.exists()) return null;
            
            BufferedReader br = new BufferedReader(new FileReader(file));
            
            try {
            	
                String line = null;
                
                while ((line = br.readLine()) != null) {
                	
                    sb.append(line);
                    // Every line, including the last, is followed by the platform line separator,
                    // so the result ends with one even if the file does not.
                    sb.append(System.getProperty("line.separator"));
                }
                
            } finally {
            	
                br.close();
            }
        } catch (IOException e) {
        	
            // A read error gives null, the same as a missing file, so callers cannot tell the two
            // cases apart.
            log.error( WidgetGenMessages.getString("CDHWI0203E",new String[] { filename } ), e);
            
            return null;
        }
        
        return sb.toString();
    }
    
    
    public static String fixFilepath(String filepath){
    	
        // Both slash styles are mapped to the platform separator; on a system whose separator is
        // '/', "a\\b/c" becomes "a/b/c".
        filepath = filepath.replace('/',File.separatorChar);
    	filepath = filepath.replace('\\', File.separatorChar);
        
    	return filepath;
    }

    
    /**
     * Builds widget properties from the request parameters objectId,
     * widgetXmlPath and title.
     * @param request
     * @return
     */
    public static WidgetProperties generateProperties(HttpServletRequest request){
    	
        WidgetProperties properties;
        String objectId = request.getParameter("objectId");
        
        // When objectId is present, the other parameters are ignored, and a missing stored state
        // (or the id "-1") makes the whole result null.
        if(objectId!=null){
        	
                properties = loadProperties(objectId);
                
                if(properties == null) return null;
                
        } else {
        	
                String widgetXmlPath = request.getParameter("widgetXmlPath");
                String title = request.getParameter("title");
                
                properties = new WidgetProperties();
                properties.setProperty("title", title);
                // title and widgetXmlPath are stored exactly as given, including null when the
                // request parameter is absent.
                properties.setProperty("description", "Third-party iWidget.");
                properties.setProperty("widgetXmlPath", widgetXmlPath);
        }
        
        return properties;
    }

    
    public static boolean isSystemTemplate( String template ){
    	
        // The path is normalized afterwards, so mixing '/' with File.separatorChar in the pieces
        // has no effect.
        String testFilepath = ConfigFileHelper.getWorkingDir() 
                + "server" + File.separatorChar 
                + "plugins" + File.separatorChar 
                + "com.ibm.mashuphub.plugin.widgetgen" 
                + WidgetXmlCalculator.TEMPLATES_DIR 
                + template;
        
        testFilepath = fixFilepath(testFilepath);
        
        // Returns true whether the path names a file or a directory.
        if(new File(testFilepath).exists()) return true;
        else return false;
    }

    
    /**
     * Read <filePath> from the wgptemplates server...
     */
    public static String loadFromWgptemplates( String filePath ){
    	
        // Turns platform separators into URL slashes, so a Windows-style relative path still makes
        // a valid URL.
        filePath = filePath.replace(File.separatorChar,'/');
        
        return loadFromUrl(getWgptemplatesBaseurl() + filePath);
    }

    
    /**
     * Load the <urlPath> and return the String rendered...
     */
    public static String loadFromUrl( String urlPath ) {
    	
        StringBuffer result = new StringBuffer();
        
        URL url = null;
                                           
        try {
        	
            url = new URL(urlPath);
            
        } catch(MalformedURLException mue) {
        	
            if(isDebug){
            	
            	log.debug("Error loading URL: " + urlPath, mue);
            }
            
            return null;
        }
        
        try {
        	
            URLConnection uconn =  Util.getURLConnectionByProxy(url);
            // A 60000 ms (60 second) limit applies to opening the connection; reading has no limit
            // set here.
            uconn.setConnectTimeout(60000);

            BufferedReader in = new BufferedReader( new InputStreamReader( uconn.getInputStream(),"UTF-8" ));

            try {
                String inputLine;
                
                while ((inputLine = in.readLine()) != null){
                	
                	// Each line read is joined with "\r\n" whatever the original line endings
                	// were, and the response is decoded as UTF-8.
                	result.append(inputLine + "\r\n");
                }
            } finally {
                in.close();
            }
            
        } catch(java.io.IOException ioe) {
        	
            if(isDebug){
            	
                    log.debug("Exception occured while reading url: " + urlPath, ioe);
            }
            
            return null;
        }
        
        return result.toString();
    }


    public static String getWgptemplatesBaseurl() {
    	
            // Once computed, the value is never recomputed, even if port availability changes
            // later.
            if(wgptemplatesBaseurl != null) return wgptemplatesBaseurl;
            
            // This local variable shadows the static hostname field, so that field is not changed
            // here.
            String hostname = ConfigFileHelper.getHostNameFromBaseUrl();
            
            if(Util.serverListeningOn(hostname, ConfigFileHelper.getHttpPort())){
                
            	if(ConfigFileHelper.getHttpPort() != 80){
                        hostname += ":" + ConfigFileHelper.getHttpPort();
                }
                
            	wgptemplatesBaseurl = "http://" + hostname + "/wgptemplates";
                
            } else {
            	
                    if(isDebug){
                            log.debug("Http port not available, changing to Https");
                    }
                    
                    // The HTTPS fallback likewise omits port 443 and adds any other SSL port to
                    // the host.
                    if(ConfigFileHelper.getSslPort() != 443){
                            hostname += ":" + ConfigFileHelper.getSslPort();
                    }
                    wgptemplatesBaseurl = "https://" + hostname + "/wgptemplates";
            }
            
            return wgptemplatesBaseurl;
    }
}
