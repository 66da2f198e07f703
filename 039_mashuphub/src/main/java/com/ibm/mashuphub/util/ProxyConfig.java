package com.ibm.mashuphub.util;

import com.ibm.mashuphub.controller.UIController;
import com.ibm.mashuphub.model.exception.HubException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * Wrapper class provides capability to change mashup hub ajax passthrough properties.
 *
 */
public class ProxyConfig {
	
	/**
	 * Returns the copyright notice.
	 */
	static final String copyright(){
   		return "\n\nLicensed Materials - Property of Example\n" +
      "Package: com.ibm.mashuphub\n" +
      "(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\n" +
      "US Government Users Restricted Rights - Use, duplication or\n" +
      "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}	
	
	
	private static final Log log = LogFactory.getLog(UIController.class);
	private static boolean isDebug = log.isDebugEnabled();
	
	
	private String host;		// proxy host
	private String port;		// proxy port
	private String username;	// username to access proxy
	private String password;	// password to access proxy
	
	private String userInstallPath;
	
	private final String PROXY_CONFIG_NS = "proxy";
	private final String PROXY_CONFIG_FILE_NAME = "proxy-config.xml";
	
	
	
	/**
	 * Constructor which initializes ProxyConfig object 
	 */
	public ProxyConfig(){
		// Read from the USER_INSTALL_ROOT environment variable. If it is unset, every update
		// throws HubException.
		userInstallPath = getUserInstallPath();
	}
	
	
	/**
	 * Updates proxy-config.xml file with new values for ajax passthrough
	 * 
	 * @param proxyHost - proxy host name
	 * @param proxyPort - proxy port
	 * @throws HubException
	 */
	public void updateAjaxPassThrough(String proxyHost, String proxyPort) throws HubException{
		host = proxyHost;
		port = proxyPort;
		updateProxyConfigXML();
	}
	
	/**
	 * Updates proxy-config.xml file with new values for ajax passthrough
	 * 
	 * @param proxyHost - proxy host name
	 * @param proxyPort - proxy port
	 * @param user - username to authenticate to proxy
	 * @param pass - password to authenticate to proxy
	 * @throws HubException
	 */
	public void updateAjaxPassThrough(String proxyHost, String proxyPort, String user, String pass) throws HubException{
		// Credentials are set before the shared update. With the two-argument form they keep
		// whatever this instance last held, null at first, and a null value removes that entry
		// from the file.
		username = user;
		password = pass;
		
		updateAjaxPassThrough(proxyHost, proxyPort);
	}
	
	
	/**
	 * Checks if directory where Lotus Connection is installed exists
	 * 
	 * @return true if it exists otherwise returns false
	 */
	private boolean checkUserInstallPath(){
        if (userInstallPath==null || userInstallPath.equals("")){
            return false;
        }

        File mm_profile = new File(userInstallPath);
        return mm_profile.exists();    
    }
	
	
	/**
	 * Checks if Lotus connection configuration directory exists
	 * 
	 * @return true if it exists otherwise returns false
	 */
	private boolean checkConfigPath(){
        boolean flag = false;
    
        if (userInstallPath==null || userInstallPath.equals("")){
            return flag;
        }
   
        File mm_profile = new File(userInstallPath);
        // The mm and Config directories must be siblings of the install directory, in its parent.
        File mm = new File(mm_profile.getParent(),"mm");
        File cfg = new File(mm_profile.getParent(),"Config");
        
        if(mm_profile.exists() && mm.exists() && cfg.exists()){
            flag = true;
        }
    
        return flag;
    }
	
	
	/**
	 * Returns MM profile
	 * 
	 * @return MM profile file 
	 */
	private File getMMProfilePath(){
        return new File(userInstallPath);
    }
	
	/**
	 * Returns path profile
	 * 
	 * @return  path of user install profile
	 */
	private String getUserInstallPath() {
        return System.getenv("USER_INSTALL_ROOT");
    }
	

	private void updateProxyConfigXML() throws HubException{
		
		if(!checkUserInstallPath()) throw new HubException("Lotus installtion path does not exists ");
		if(!checkConfigPath()) throw new HubException("Lotus configuration path does not exists ");
		
		File mm_profile = getMMProfilePath();
		// The target file is <parent>/mm/config/proxy-config.xml.
		File proxyConfigXML = new File(mm_profile.getParent() + File.separator + "mm" + File.separator + "config",PROXY_CONFIG_FILE_NAME);
		Document doc = readXML(proxyConfigXML);			// read proxy-config xml file
		Element proxy = doc.getRootElement();
		
		List<Element> proxyList =  proxy.getChildren();
	
		Iterator iter = proxyList.iterator();

		Element element = null;
			
		// The namespace comes from the first meta-data child. If none exists, the last child is
		// used, so the root needs at least one child element.
		while( iter.hasNext() ) {
			element = (Element)iter.next();
			if( element.getName().equals("meta-data") )	break; 
        }
	
		Namespace ns = element.getNamespace();	// proxy config XML namespace
		
		updateProxyMeta(proxy,"passthru_host", host, ns);
		updateProxyMeta(proxy, "passthru_port", port, ns);
		updateProxyMeta(proxy, "passthru_username", username, ns);
		updateProxyMeta(proxy, "passthru_password", password, ns);
		
		// The file is written before the update script runs, so the script sees the new values.
		try {
			serializeXML(doc, proxyConfigXML);
		} catch (IllegalStateException e) {
			throw new HubException(e);
		}
		executeUpdateConfiguration();		
	}
	
	
	/**
	 * Sets, adds or removes one meta-data entry by name. A non-null value updates the entry or
	 * appends a new one, and a null value removes the entry if present.
	 */
	private void updateProxyMeta(Element proxy, String elementname, String value, Namespace ns){
		
		Element element=null; 
		Element name = null;
		Element val = null;
		
		// look for the meta-data entry with the given name
		List<Element> proxyList =  proxy.getChildren();
		
		Iterator iter = proxyList.iterator();
		boolean found = false;

		while( iter.hasNext() ) {
			element = (Element)iter.next();
			
			if( !element.getName().equals("meta-data") ) continue;
			
			// Each meta-data element must have the name as its first child and the value as its
			// second.
			name = (Element)element.getChildren().get(0);
			val = (Element)element.getChildren().get(1);
			
			if( name.getValue().equals(elementname) ){
				found = true;
				break;
			}
        }
		
		if(!found && value!=null) {
			proxy.addContent(createProxyMeta(elementname, value, ns));
		}
		if(found && value!=null) {
			val.setText(value);
			return;
		}
		if(found && value==null) {
			proxy.removeContent(element);	
		}
	}
	
	
	/**
	 * Serialize XML file
	 * 
	 * @param doc    - xml document
	 * @param file   - xml file
	 */
	private void serializeXML(Document doc, File file){
        
        try {
            XMLOutputter serializer = new XMLOutputter(Format.getPrettyFormat());
            // Write errors are raised as IllegalStateException, so the update script does not run.
            FileWriter writer = new FileWriter(file);
            try {
                serializer.output(doc, writer);
            } finally {
                writer.close();
            }
	    }
	    catch (IOException e) {
	    	System.err.println(e);
	    	throw new IllegalStateException(e.toString(), e);
	    }
    }
	
	
	 /**
	  * Return XML document from specified xml file 
	  * 
	  * @param  file, file to parse
	  * @return doc, xml document
	  * @throws HubException
	  */
	public Document readXML(File file)throws HubException{
		SAXBuilder sb = new SAXBuilder();
		// Do not resolve external entities
		sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
		sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = null;
		try {
			doc = sb.build(file);
		} catch (Exception e) {
			throw new HubException(e);
		}
		return doc;
	}
	
	
	private Element createProxyMeta(String name, String value, Namespace ns){
        
        Element meta = new Element("meta-data", ns);
        Element proxyName = new Element("name", ns);
        Element proxyValue = new Element("value", ns);
        
        meta.addContent(proxyName);
        meta.addContent(proxyValue);
        
        proxyName.addContent(name);
        proxyValue.addContent(value);
        
        return meta;
    }
	
	
	private void executeUpdateConfiguration() throws HubException {
        if (isWindows()) {
            executeWin();
        }else{
            executeLin();
        }
    }
	
	private boolean isWindows() {
        boolean isWindows = true;
        // The os.name match is case-insensitive and looks for "WINDOWS" anywhere in the name.
        if ( System.getProperty("os.name").toUpperCase().indexOf("WINDOWS") == -1 )
            isWindows = false;
        return isWindows;
    }
	
	
	
	public void executeWin() throws HubException { 
        
		int exitVal=0; 
		
        String runUpdate = "";
        String cmdLine = "update-was-config";
        String launcher = "config.bat";
        File updateFile = new File(getMMProfilePath().getParent() + File.separator + "Config" + File.separator + launcher);
        if ( updateFile.exists() ) {
            try{
                // start /MIN runs config.bat minimized with the update-was-config argument. exec
                // does not wait for it, hence the fixed sleep. Failures are only printed.
                runUpdate = "cmd /c start \"WASUpdate\" /MIN \"" +  updateFile.toString() +"\" "+ cmdLine;          
                Runtime.getRuntime().exec(runUpdate, null, null);
                
                // give enough time to update config 10sec.
                Thread.sleep(10000);    
            }catch (Throwable t){
                t.printStackTrace();
            }
        }
    }
    
    
    public void executeLin() throws HubException { 
        
        String[] runUpdate=null;
        String cmdLine = "update-was-config";
        String launcher = "config.sh";
        File updateFile = new File(getMMProfilePath().getParent() + File.separator + "Config" + File.separator + launcher);
        if ( updateFile.exists() ) {
            try{
                // The path is quoted inside the sh -c string so a path with spaces stays one word.
                // As on Windows, exec does not wait, and errors are only printed.
                runUpdate = new String[]{"sh", "-c", "\""+  updateFile +"\" " + cmdLine};
                Runtime.getRuntime().exec(runUpdate, null, null);
                
                // give enough time to update config 10sec.
                Thread.sleep(10000);    
                
            }catch (Throwable t){
                t.printStackTrace();
            }
        }
    }
        
	
}
