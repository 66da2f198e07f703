package com.ibm.mashuphub.i18n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Message class that retrieves message against a resource bundle.
 * 
 * <p>
 * Typical usage:
 * <pre>
 *   Messages m= Messages.createMsg(BUNDLE_NAME);
 *   String msg = m.getMsg(KEY);
 * </pre>
 * 
 *
 * @ibm-api
 */
public final class Messages
{
	/**
	 * Returns the copyright notice of the class
	 * 
	 */
	static final String copyright() {
        return 
        "\n\n" +
        "Licensed Materials - Property of Example Corp\n" +
        "Package: com.ibm.mashuphub\n" +
        "(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\n" +
        "US Government Users Restricted Rights - Use, duplication or\n" +
        "disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n" +
        "\n\n";
    }    

    /**
     * This bundle holds the text shown when a key is not found. That text is looked up under
     * CDHUB0801E, in this object's locale.
     */
    private static String I18N_BUNDLE_BASE_NAME="com.ibm.mashuphub.i18n.nls.i18n";

    /**
     * The class loader kept for this 'resource bundle' name.
     */
    private ClassLoader loader;
    /**
     * The locale object used to find the bundle with this 'resource bundle' name.
     */
    private Locale locale;

    /**
     * The copy of the 'resource bundle' name.
     */
    private String bundleName;


    /**
     * The 'resource bundle' used by this message instance.
     */
    private ResourceBundle bundle;

    // constructor for Messages, using default ClassLoader and for the default locale. 
	private Messages(String bundleName) throws MissingResourceException{
		// The default locale is read once here, so a later change to the default locale does not
		// affect this instance.
		this.bundleName = bundleName;
		this.locale = Locale.getDefault();
		/*
         * Keep the classloader of this class(Messages.class).
         */
        this.loader = this.getClass().getClassLoader();

		// A MissingResourceException from this lookup propagates out of createMsg; no Messages
		// object is created.
		this.bundle = ResourceBundle.getBundle(this.bundleName);
		
	}

	// constructor for Messages, using default ClassLoader and for the caller supplied locale. 
	private Messages(String bundleName,
					 Locale locale) throws MissingResourceException{
		this.bundleName = bundleName;
		this.locale = locale;
		/*
         * Keep the classloader of this class(Messages.class).
         */
        this.loader = this.getClass().getClassLoader();
		this.bundle = ResourceBundle.getBundle(this.bundleName, locale);
	}
	
	// constructor for Messages, using caller supplied locale and classloader. 
	private Messages(String bundleName,
			 		 Locale locale,
					 ClassLoader loader) throws MissingResourceException 
	{
		this.bundleName = bundleName;
		this.locale = locale;
        this.loader = loader;
		// The bundle is looked up through the supplied loader. A null locale or loader makes
		// getBundle throw NullPointerException.
		this.bundle = ResourceBundle.getBundle(this.bundleName, locale, this.loader);
	}

	/**
     * Create a <code>Messages</code> object using the default locale for the 
     * caller supplied resource bundle name and default ClassLoader.
     * Each <code>Messages</code> object is bound to the supplied resource bundle. 
     * String resources retrieved through this <code>Message</code> object will
     * be from this resource bundle and the locale for the resource bundle.
     * 
     * @param bundleName The name of the resource bundle to use.
     * @return A <code>Messages</code> object bound to the supplied 
     * resource bundle in the locale.
     * @throws MissingResourceException Thrown if the resource bundle with the name can not be
     * found under the caller ClassLoader in this locale.
     */
    public static Messages createMsg(String bundleName) throws MissingResourceException {
        return new Messages(bundleName);
    }

	/**
     * Create a <code>Messages</code> object using the caller supplied locale for the 
     * caller supplied resource bundle name and default ClassLoader.
     * Each <code>Messages</code> object is bound to the supplied resource bundle. 
     * String resources retrieved through this <code>Message</code> object will
     * be from this resource bundle and the locale for the resource bundle.
     * 
     * @param bundleName The name of the resource bundle to use.
     * @param locale The locale to use in getting the resource bundle.
     * @return A <code>Messages</code> object bound to the supplied 
     * resource bundle in the locale.
     * @throws MissingResourceException Thrown if the resource bundle with the name can not be
     * found under the caller ClassLoader in this locale.
     */
    public static Messages createMsg(String bundleName, 
    									 Locale locale) throws MissingResourceException {
        return new Messages(bundleName, locale);
    }
    
	/**
     * Create a <code>Messages</code> object using the caller supplied locale and ClassLoader for 
     * the caller supplied resource bundle name.
     * Each <code>Messages</code> object is bound to the supplied resource bundle. 
     * String resources retrieved through this <code>Message</code> object will
     * be from this resource bundle and the locale for the resource bundle.
     * 
     * @param bundleName The name of the resource bundle to use.
     * @param locale The locale to use in getting the resource bundle.
     * @param loader The ClassLoader to use in getting the resource bundle
     * @return A <code>Messages</code> object bound to the supplied 
     * resource bundle in the locale.
     * @throws MissingResourceException Thrown if the resource bundle with the name can not be
     * found under the supplied ClassLoader in this locale.
     */
    public static Messages createMsg(String bundleName, 
    								 Locale locale,
    								 ClassLoader loader) throws MissingResourceException {
        return new Messages(bundleName, locale, loader);
    }

	/**
     * Return the <code>Locale</code> used in this object's methods
     * for getting the matching resoure bundle.
     * 
     * @return The locale used in this object's methods for getting the matching resource bundle.
     */
    public Locale getLocale() {
        return this.locale;
    }

	/**
     * Return the bundle name used in this object's methods
     * for getting the matching resoure bundle.
     * 
     * @return The resource bundle name used in this object's methods
     * for getting the matching resource bundle.
	 * 
     */
    public String getBundleName() {
        return this.bundleName;
    }

	/**
     * Using this object's locale and resource bundle to 
     * get the string from bundle and return the result.
     * 
     * @param key The locale sensitive string to be retrieved from
     * the bundle; the string in the bundle must be in the form of:
     * key=string value
     * 
     * @return The retrieved string if found; otherwise, return a simple 
     * message with the key not found in the resource bundle
     */
    public String getMsg(String key) {
		// A missing key never throws; the caller gets the not-found text instead. A null key still
		// throws NullPointerException from getString.
		String s = null;
    	try {
    		s = this.bundle.getString(key);
    	} catch (MissingResourceException ex) {
    		s = this.notFoundMsg(key);
    	}

    	return s;
    }

	/**
     * Same as <code>getMsg</code>.
     * 
     * @param key The locale sensitive string to be retrieved from
     * the bundle; the string in the bundle must be in the form of:
     * key=string value
     * 
     * @return The retrieved string if found; otherwise, return a simple 
     * message with the key not found in the resource bundle
     */
    public String getString(String key) {
        return this.getMsg(key);
    }

    /**
    *
    * Same as <code>getString</code>, with each occurrence of the
    * delimiter escaped by a backslash.
    *
    * @param key The locale sensitive string to be retrieved from
    * the bundle; the string in the bundle must be in the form of:
    * key=string value
    * @param delimiter The string to be escaped in the result.
    *
    * @return The retrieved string if found; 
    * otherwise, return a simple  message with the key not found in the resource bundle
    */
   public String getString(String key, String delimiter) {
       // Example: a delimiter of ',' turns a,b into a\,b. The not-found text goes through the same
       // replace, so it is escaped as well.
       return this.getMsg(key).replace(delimiter, "\\"+delimiter); //$NON-NLS-1$
   }
   
   /**
     * Using this object's locale and resource bundle to 
     * get the string from bundle. Then, using each element 
     * of <code>args</code> to substitute the corresponding 
     * number string "{i}", where i>=0, in the string retrieved.
     * The substituted string is returned.
     * 
     * @param key The locale sensitive string to be retrieved from
     * the bundle; the string in the bundle must be in the form of:
     * key=string value
     * @param args The arguments used for substitution; the 0th 
     * element is for "{0}", 1st for "{1}", etc.
     * 
     * @return If the key is not found in the bundle, return a simple 
     * message with the key not found in the resource bundle, else
     * return the substituted string.
     */
    public String getMsg(String key, Object ... args) {	
		// Placeholders are replaced by literal text substitution, not MessageFormat. Forms such as
		// {0,number} and quote characters are left as they are.
		String s = null;
    	try {
    		s=this.bundle.getString(key);
    		
    		int i=0;
    		String n;
    		// Replacement runs in index order on the string as it grows, so an argument that
    		// contains the text {1} is itself replaced by the next argument. A null element
    		// becomes the text null. Placeholders with no matching argument stay in the result.
    		for (Object o : args) {
    			n = "{"+i+"}"; //$NON-NLS-1$ //$NON-NLS-2$
    			s= s.replace(n, String.valueOf(o));
    			i++;
    		}
    	} catch (MissingResourceException e) {
    		// The arguments are dropped in this case; only the key is reported.
    		s = this.notFoundMsg(key);
    	}

    	return s;
    }
    
    /**
     * Prefix the message with its key, in the form "key: message".
     * 
     * @param key the id string
     * @return The message with the key prefix.
     * 
     */
    public String getDisplayableMsg(String key) {
        // The key is prefixed even when the lookup fails, e.g. a key K gives "K: " followed by the
        // not-found text.
        return key+": "+this.getMsg(key); //$NON-NLS-1$
    }

	/**
     * Using this object's locale and resource bundle to 
     * get the string from bundle. Then, using each element 
     * of <code>arguments</code> to substitute the corresponding 
     * number string "{i}", where i>=0, in the string retrieved.
     * The substituted string is prefixed with the key.
     * The prefixed string is returned.
     * 
     * @param key The locale sensitive string to be retrieved from
     * the bundle; the string in the bundle must be in the form of:
     * key=string value
     * @param arguments The arguments used for substitution; the 0th 
     * element is for "{0}", 1st for "{1}", etc.
     * 
     * @return If the key is not found in the bundle, return a simple 
     * message with the key not found in the resource bundle, else
     * return the prefixed string.
     */
    public String getDisplayableMsg(String key, 
    						 Object ... arguments) {
        return key+": "+this.getMsg(key, arguments); //$NON-NLS-1$
    }
    

    /**
     * Return a simple error message that states that the key 
     * was not found in the current locale's resource bundle.
     * 
     * @param key string not found in the resource bundle.
     * 
     * @return a simple error message that states that the key 
     * was not found in the current locale's resource bundle.
     */
    private String notFoundMsg(String key) {
		// Uses this object's locale but not its class loader, so a caller-supplied loader is not
		// consulted here. If the bundle or its CDHUB0801E entry is missing, the fixed English text
		// below is returned. This method therefore never throws MissingResourceException.
		String s = null;
    	try {
    		ResourceBundle i18n= ResourceBundle.getBundle(I18N_BUNDLE_BASE_NAME,this.locale);
			String msgKey = MessageUtils.createHubMsgId(I18nErrorCodes.MSG_NOT_FOUND_ERROR_ID,MessageConstants.MSG_TYPE_ERROR);
    		s=i18n.getString(msgKey);
    		// Only {0} is filled in, with the missing key.
    		s=s.replace("{0}",key); //$NON-NLS-1$
    	} catch (MissingResourceException e) {
    		s="Could not find the message for message key "+key+"."; //$NON-NLS-1$ //$NON-NLS-2$
    	}
    	return s;   	
    }
}
