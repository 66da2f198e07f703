package com.ibm.mashuphub.util;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Wraps one resource bundle loaded at construction with the JVM default locale. A missing key
 * returns a fixed "not found" text and does not throw.
 */
public class NLSMessages {
	// resource file name
	private String BUNDLE_NAME;
	
	/**
	 * our bundle
	 */
	private ResourceBundle i18n=null;
	
	/**
	 * Message not found string, with a argument placeholder for the message key
	 */
	private static final String MSGNOTFOUND="Could not find the message for message key '{0}'";
	
	/**
	 * Returns the copyright notice.
	 */
	static final String copyright(){
   		return "\n\nLicensed Materials - Property of Example\n" +
		"Package: com.ibm.damia\n" +
      "(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\n" +
      "US Government Users Restricted Rights - Use, duplication or\n" +
      "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	
	/**
	 * Default constructor
	 * @param bundlePropFile the name of the resource bundle to use
	 */
	public NLSMessages(String bundlePropFile) {
		BUNDLE_NAME = bundlePropFile;
        // getBundle throws MissingResourceException when the bundle cannot be found, so
        // construction fails in that case.
        i18n = ResourceBundle.getBundle(BUNDLE_NAME, Locale.getDefault());
	}
	
	/**
	 * Gets the message specified by the key
	 * @param key the key to use to find a message
	 * @return the message specified by the key, or a notfound message if not found
	 */
	public String getString(String key){
		String s=null;
		try{
			s=i18n.getString(key);
		} catch(MissingResourceException e){
			// The missing key is put into the text, so the caller sees which key was asked for.
			s=MSGNOTFOUND.replace("{0}", key);
		}
		return s;
	}	
	
	/**
	 * Gets a message using key and you can specify an array of strings that will be used to
	 * substitute the arguments in the message.
	 * @param key the key to use to find the message
	 * @param args a array of strings used to substitute the arguments in the message 
	 * @return the message specified by the key, or a notfound message if not found
	 */
	public String getString(String key, String...args){
		String s=null;
		try{
			s=i18n.getString(key);
			// Placeholders are replaced by plain text, not MessageFormat, so quotes and format
			// types are not interpreted and every occurrence is replaced. For example, "Hi {0},
			// {1}" with "A","B" gives "Hi A, B".
			for(int i=0;i<args.length;i++){
				String replaceMe="{"+i+"}";
				s=s.replace(replaceMe,args[i]);
			}
		} catch(MissingResourceException e){
			s=MSGNOTFOUND.replace("{0}", key);
		}
		return s;
	}
}
