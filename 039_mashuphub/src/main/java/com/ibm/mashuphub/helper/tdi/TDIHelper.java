/*
 * Starts and polls a local integration server over HTTP, reads its Atom list of feed types, and
 * turns one feed type's parameter descriptions into parameters on a hub entry. The port is read
 * once from a properties file when the class loads, and together with hostname it builds the
 * server URLs that readUrl fetches. launchTDI runs a platform-specific start script only when
 * testTDI fails, then polls until the server answers or the wait limit is reached. readFeedTypes
 * parses the feed list and caches it in the static tdiFeedTypes vector, which setParameters reads
 * after launching the server. generateFeed wraps Atom text produced by TDIAtomGenerator as feed
 * content.
 */
package com.ibm.mashuphub.helper.tdi;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.IExecutionContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.BasicFeedContent;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IFeedContent;
import com.ibm.mashuphub.core.model.IParameter;
import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.plugin.tdi.TDIAtomGenerator;
import com.ibm.mashuphub.plugin.tdi.TDIMsgCodes;
import com.ibm.mashuphub.util.Util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * This is where the TDI server is started up.
 */
public class TDIHelper {
	
    private static final Log log = LogFactory.getLog(TDIHelper.class); 
    static final String copyright(){
			return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; //$NON-NLS-1$
	}
    /**
     * Both values are milliseconds, since WAIT_INTERVAL is passed to Thread.sleep: 300000 / 2000
     * allows up to 150 sleeps, about five minutes.
     */
    public static final int MAX_WAIT = 300000;
    public static final int WAIT_INTERVAL = 2000;
    /**
     * Public and mutable, so a change to hostname or port affects every server URL built
     * afterwards.
     */
    public static String hostname = "localhost"; //$NON-NLS-1$
    public static String TDI_PASSWORD_PARAMETERTYPE = "password"; //$NON-NLS-1$
    public static final String TDI_DEFAULT_ENCODING = "UTF-8"; //$NON-NLS-1$
    public static int port = readPort(); // gets the port when class is loaded
    /**
     * Stays null until readFeedTypes completes a parse; its early returns leave it null, so a
     * later call tries again.
     */
    public static Vector<TDIFeedType> tdiFeedTypes = null;

    public static int readPort()
    {
    	// Kept when the file is missing or unreadable, or when httpPort is absent:
    	// Integer.valueOf(null) throws NumberFormatException, which the catch below swallows.
    	int result = 8001;
    	String file = ConfigFileHelper.getApplicationPath() + "server/plugins/com.ibm.mashuphub.plugin.tdi/server/MIS/MashupIntegrationServer.properties";
    	// Both separator kinds are turned into the platform separator, so the path works whichever
    	// form getApplicationPath returns.
    	file = file.replace('\\', File.separatorChar);
    	file = file.replace('/', File.separatorChar);
    	FileInputStream fis = null;
    	Properties properties = new Properties();   

    	try {                   
    	  fis = new FileInputStream(file);
    	  properties.load(fis);
    	  result = Integer.valueOf(properties.getProperty("httpPort"));
    	} catch (Exception e) {
     	  e.printStackTrace();
     	  log.error(e);
    	}                    
    	// Closing happens after the try because the catch swallows everything; a failure to close
    	// is ignored.
    	if (fis != null) try { fis.close(); } catch (IOException ioe) {}
    	return result;
    }

    public static void launchTDI(Locale locale)
    {
       Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.tdi.nls.tdi",locale); //$NON-NLS-1$
       
       // first test if TDI is not running
       // in that case launch it
       // if it does not start after launch command
       // wait a while and finally give up

       int wait = 0;
       boolean isWindows=true;
       // The script runs only when the server is not already answering; polling below runs in
       // either case.
       if (!testTDI())
       {
	      String launcher = "starttdi.bat"; //$NON-NLS-1$
	      // Any os.name containing WINDOWS, in any case, selects the .bat script; every other
	      // system gets the .sh script.
	      if (System.getProperty("os.name").toUpperCase().indexOf("WINDOWS")==-1) //$NON-NLS-1$
	      {
	    	 isWindows = false;
	         launcher = "starttdi.sh"; //$NON-NLS-1$
	      }
	      String tdiPath = ConfigFileHelper.getApplicationPath() + "server/plugins/com.ibm.mashuphub.plugin.tdi/server"; //$NON-NLS-1$
     	      try {
      		Process proc=null;
	    	 if (isWindows)
    		 {
	    		// On Windows the quoted script path gets tdiPath as an unquoted argument,
	    		// backslashes replace slashes, and cmd start runs it in a minimized window titled
	    		// TDI.
	    		String starttdi = "\"" + tdiPath + "/" + launcher + "\" " + tdiPath;
	    		starttdi = starttdi.replace('/', '\\');
        	    starttdi = "cmd /c start \"TDI\" /MIN " + starttdi;
    	        log.info("Executing " + starttdi); //$NON-NLS-1$ 
	 	        	proc = Runtime.getRuntime().exec(starttdi);
    		 }
    		 else
    		 {
    			// The whole quoted command goes to sh -c as one argument, so spaces in tdiPath
    			// survive.
    			String [] starttdiarr = {"sh", "-c" , "\"" + tdiPath + "/" + launcher + "\" " + "\"" + tdiPath + "\""} ;
    	        log.info("Executing " + starttdiarr[0] + starttdiarr[1] + starttdiarr[2]); //$NON-NLS-1$
    			proc = Runtime.getRuntime().exec(starttdiarr);
    		 }
    		
    		// Blocks until the launcher process exits.
    		int exitVal = proc.waitFor();
    		log.info("Exec completed with exit code " + exitVal);

    	     }
			 catch (Throwable t)
			   {
			     t.printStackTrace();
			     log.error("Error occurred: " + t.getMessage(), t);
			   }

       }

       // wait counts only sleep time, not time spent inside testTDI, whose connect timeout is 60
       // seconds, so real elapsed time can exceed MAX_WAIT.
       while ((!testTDI()) && (wait < MAX_WAIT))
       {
    	  // the following is needed to give TDI the time to start
    	  try
    	  {
    	    Thread.sleep(Integer.valueOf(WAIT_INTERVAL).longValue());
    	  }
    	  catch (InterruptedException ie)
    	  {
    		  ie.printStackTrace();
    		  log.error("Error occurred: " + ie.getMessage(), ie);
    	  }
    	  wait += WAIT_INTERVAL;
       }
       // Reaching the limit is logged as an error and the locale is not set.
       if (wait >= MAX_WAIT)
       {
    	 log.error(i18n.getDisplayableMsg(TDIMsgCodes.getMessageId(998,"E"))); //$NON-NLS-1$
       } else {
    	 // sets locale, so MIS returns translated strings
         log.info("TDI Running " + wait); //$NON-NLS-1$
         // Only the language code is sent, for example "de" for Locale.GERMANY.
         readUrl("http://" + hostname + ":" + port + "/MIS/setLocale=" + locale.getLanguage()); //$NON-NLS-1$
       }
   }

   public static void stopTDI()
   {
      // The response is ignored; the call returns without waiting for the server to stop.
      readUrl("http://" + hostname + ":" + port + "/MIS/shutdown"); //$NON-NLS-1$
   }

   public static boolean testTDI()
   {
      // readUrl returns an empty string on any failure, so the title check is what detects a
      // server that is down.
      String s = readUrl("http://" + hostname + ":" + port + "/MIS/atom");  //$NON-NLS-1$
      if (s == null)
    	return false;
      if (s.indexOf("<title>Available TDI Feeds</title>") == -1) //$NON-NLS-1$
	    return false;
      return true;
   }

   public static String readUrl(String s)
   {
  	 // Lines are rejoined with CRLF whatever line endings the server sent.
  	 StringBuffer result = new StringBuffer();
  	 URL url = null;
  	 try{ 
         url = new URL(s);
  	 } catch (MalformedURLException mue) {
     	// A malformed URL gives the same empty string as a failed read, so callers cannot tell the
     	// two apart.
     	return ""; //$NON-NLS-1$
     }
     BufferedReader in = null;
     try {
          URLConnection uconn = Util.getURLConnectionByProxy(url);   
          // Only a connect timeout is set; a read that stalls after connecting is not limited
          // here.
          uconn.setConnectTimeout(60000); 
          in = new BufferedReader(new InputStreamReader(uconn.getInputStream(), "UTF-8")); //$NON-NLS-1$
          String inputLine;
          while ((inputLine = in.readLine()) != null)
            result.append(inputLine + "\r\n"); //$NON-NLS-1$
          in.close();
       } catch (IOException ioe) {
       	 if (in != null) try { in.close(); } catch (IOException e) {}
       	 return ""; //$NON-NLS-1$
       }    	 
       return result.toString();                  		  
    }
    
   public static Vector<TDIFeedType> readFeedTypes()
   {
	 // Once cached, the list is returned without contacting the server again; nothing in this
	 // class resets it.
	 if (tdiFeedTypes != null)
		 return tdiFeedTypes;
	 Vector<TDIFeedType> v = new Vector<TDIFeedType>();
     String s = readUrl("http://" + hostname + ":" + port + "/MIS/atom");  //$NON-NLS-1$
     if (s == null)
        return v;
     if (s.indexOf("<title>Available TDI Feeds</title>") == -1) //$NON-NLS-1$
	    return v;
     Document doc = getDocument(s);
     if (doc == null)
        return v;
     // The factory is not namespace-aware, so elements match by their literal qualified name; a
     // prefixed entry element would not be found.
     NodeList nodes = doc.getElementsByTagName("entry");  //$NON-NLS-1$
     for (int i = 0; i < nodes.getLength(); i++)
     {
   	    Node n = nodes.item(i);
   	    NodeList childNodes = n.getChildNodes();
   	    TDIFeedType type = new TDIFeedType();
  		// Only direct children are read, unknown names are skipped, and any missing field keeps
  		// whatever TDIFeedType sets by default.
  		for (int j=0; j < childNodes.getLength(); j++)
	    {
		    Node child = childNodes.item(j);
		    String nodeName = child.getNodeName();
		    if (nodeName.equals("id"))  //$NON-NLS-1$
		      type.setId(readNodeValue(child));
		    else if (nodeName.equals("title")) //$NON-NLS-1$
		      type.setTitle(readNodeValue(child));
		    else if (nodeName.equals("link")) //$NON-NLS-1$
		      type.setLink(readNodeAttribute(child,"href")); //$NON-NLS-1$
		    else if (nodeName.equals("description")) //$NON-NLS-1$
			  type.setDescription(readNodeValue(child));
	    }
	    v.add(type);
     }
     // Sorting relies on TDIFeedType being Comparable.
     Collections.sort(v);
     tdiFeedTypes=v;
	 return v;
   }

   public static void setParameters(String feedtype, IExecutionContext context) throws com.ibm.mashuphub.core.CoreException
   {
	  IRequestContext request = context.getRequestContext();
      IEntry entry = context.currentEntry();
	  Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.tdi.nls.tdi", //$NON-NLS-1$
                                      context.getLocale(),
                                      context.getPluginDescriptor().getPluginClassLoader()
                                     );
	  log.debug("Launching TDI to read parameters ..."); //$NON-NLS-1$
	  launchTDI(request.getLocale());
	  
	  // delete existing parameters from entry
	  entry.deleteParameters();
	  
	  String link=null;
	  readFeedTypes();
	  if (tdiFeedTypes == null)
	     return;
	  Enumeration<TDIFeedType> e = tdiFeedTypes.elements();
      while (e.hasMoreElements())
	  {
         TDIFeedType type = e.nextElement();
         // The last feed type whose id matches wins. With no match, link stays null and the URL
         // becomes "null?locale=en", which is malformed, so readUrl returns "" and getDocument
         // returns null.
         if (type.getId().equals(feedtype))
	     {
	     	link = type.getLink(); // this is the link to read the parameters
	     }
	  }
      String locale = request.getLocale().getLanguage();
      // Chinese for Taiwan is sent as zh_TW; every other locale sends only its language code.
      if ( (locale.equalsIgnoreCase("zh")) && (request.getLocale().getCountry().equalsIgnoreCase("TW")) ) //$NON-NLS-1$
        locale = "zh_TW"; //$NON-NLS-1$
      String s = readUrl(link+"?locale="+locale); //$NON-NLS-1$
      if (s == null)
          return;
      Document doc = getDocument(s);
      if (doc == null)
          return;
      NodeList nodes = doc.getElementsByTagName("MIS:parameter");  //$NON-NLS-1$
      for (int i = 0; i < nodes.getLength(); i++)
      {
    	    Node n = nodes.item(i);
    	    NodeList childNodes = n.getChildNodes();
    	    String name = readNodeAttribute(n,"id"); //$NON-NLS-1$
    	    String type = readNodeAttribute(n,"type"); //$NON-NLS-1$
    	    String order = readNodeAttribute(n,"order"); //$NON-NLS-1$
    	    int parameterOrder = 0;
    	    try {
    	    	// A missing or non-numeric order keeps 0, because Integer.valueOf(null) also
    	    	// throws NumberFormatException.
    	    	parameterOrder = Integer.valueOf(order);
               } catch (NumberFormatException nfe) {
               }    	    
    	    // A parameter is optional unless its required attribute equals "true", ignoring case.
    	    String optional = "Y"; //$NON-NLS-1$
			if ("true".equalsIgnoreCase(readNodeAttribute(n,"required"))) //$NON-NLS-1$ //$NON-NLS-2$
				optional = "N";
    		String defaultValue = ""; //$NON-NLS-1$
    		String helptext = ""; //$NON-NLS-1$
    		String displayName = ""; //$NON-NLS-1$
    		for (int j=0; j < childNodes.getLength(); j++)
	        {
		        Node child = childNodes.item(j);
	   	        String nodeName = child.getNodeName();
	   	        if (nodeName.equals("MIS:default_value")) //$NON-NLS-1$
	   	        {
	   	        	// An empty default_value element keeps the empty-string default, while an
	   	        	// empty desc or display_name sets null.
	   	        	if (readNodeValue(child) != null)
	   	                defaultValue = readNodeValue(child);
	   	        }
	   	        else if (nodeName.equals("MIS:desc")) //$NON-NLS-1$
	   	        	helptext = readNodeValue(child);
	   	        else if (nodeName.equals("MIS:display_name")) //$NON-NLS-1$
	   	        	displayName = readNodeValue(child);
	        }
	        // Every server-described parameter is added with prompt "N".
	        addParameter(entry, name, type, 
                         defaultValue, helptext,
                         "N", parameterOrder, optional, displayName); //$NON-NLS-1$
     }
     // finally adds a numResults parameter so it can be defined by the user
     addParameter(entry, "numResults", "int", "20",  //$NON-NLS-1$ //$NON-NLS-2$
                  i18n.getString("tdi.numresults.helptext"), "N", 0, "Y", i18n.getString("tdi.numresults.displayname")); //$NON-NLS-1$
  }

   /**
    * Returns the value of the first child only, so text split into several nodes comes back
    * truncated, and an element whose first child is itself an element gives null.
    */
   public static String readNodeValue(Node node)
   {
	 if (node == null)
		 return null;
     NodeList nodelist = node.getChildNodes();
     if (nodelist == null)
    	return null;
     if (nodelist.getLength() == 0)
        	 return null;
     Node n = nodelist.item(0);
     if (n == null)
    	 return null;
     return n.getNodeValue();
   }

   public static String readNodeAttribute(Node node, String attributeName)
   {
 	 if (node == null)
		 return null;
     if (attributeName == null)
    	return null;
     // getAttributes returns null for nodes that are not elements, which ends the lookup here.
     NamedNodeMap namedNodeMap = node.getAttributes();
     if (namedNodeMap == null)
        return null;
     Node n = namedNodeMap.getNamedItem(attributeName);
     if (n == null)
    	 return null;
     return n.getNodeValue();
   }

   public static Document getDocument(String s)
   {
     try {
           // If the parser does not support one of these features, setFeature throws, the catch
           // below swallows it, and the method returns null.
           DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
           // do not resolve external entities or DTDs
           dbf.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
           dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
           dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false); //$NON-NLS-1$
           dbf.setExpandEntityReferences(false);
           DocumentBuilder db = dbf.newDocumentBuilder();
           // The string is encoded as UTF-8 before parsing; any parse error also returns null.
           return db.parse(new InputSource(new ByteArrayInputStream(s.getBytes("UTF-8")))); //$NON-NLS-1$
	      }  
	   catch (Exception e)
	   {
         return null;
	   }
   }

   public static IFeedContent generateFeed(IExecutionContext context)
   {
       // obtains the atom feed generated from TDI and wraps it as feed content
	   TDIAtomGenerator generator = new TDIAtomGenerator();
	   // The returned request context is not used.
	   context.getRequestContext();
	   IEntry entry = context.currentEntry();
	   String feedString = generator.generateAtomFromTDI(context);
	   BasicFeedContent fc = null;
	   try {
		      // Java requires UTF-8 support, so the catch path, which logs and returns null, is
		      // not expected to run.
		      fc = new BasicFeedContent(feedString.getBytes("UTF-8"), entry.getLifeTime()); //$NON-NLS-1$
		   }
	   catch (UnsupportedEncodingException e) {
	          log.error("Entryid "+entry.getObjectId()+": Cannot encode the feed content using "+"UTF-8"+" encoding", e);
	   }
       return fc;
   }
   
   public static void addParameter(IEntry entry, String name, String type,
                                   String defaultValue, String helptext,
                                   String prompt, int parameterOrder, String optional, String displayName)
   throws CoreException
   {
      IParameter param = entry.createParameter();    	  
      param.setName(name);
      param.setType(type);
      param.setDefaultValue(defaultValue);
      param.setHelpText(helptext);
      param.setParameterOrder(parameterOrder);
      param.setPrompt(prompt);
      // Only "Y", ignoring case, marks a parameter optional; null or any other string makes it
      // required.
      boolean bOptional = (optional!=null) && optional.equalsIgnoreCase("Y"); //$NON-NLS-1$
      param.setOptional(bOptional);
      param.setDisplayName(displayName);
      entry.addParameter(param);
   }
}
