package com.ibm.mashuphub.plugin.spacetemplate.utils;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {
    
    static final String copyright() {
    	return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
    }    
	
	private static final String BUNDLE_NAME = "com.ibm.mashuphub.plugin.spacetemplate.nls.spacetemplate";

	private static final Locale DEFAULT_LOCALE = Locale.getDefault();    

	private Messages()
	{
	}

    /**
     * This method returns a string from the message bundle, based
     * on the key, using the default locale.  If the key is not found, 
     * an error message is returned.
     * @param key the message key
     * @return the message for the key
     */
	public static String getString(String key)
	{
        return getString(key, DEFAULT_LOCALE);
	}

    /**
     * This method returns a string from the message bundle, based
     * on the key, using the provided locale.  
     *@param key the message key
     * @return the message for the key using the locale provided
     * @param locale
     * @return the message for the key using the provided locale
     */
	public static String getString(String key, Locale locale)
	{
		String s = null;

		try
		{
			ResourceBundle i18n = ResourceBundle.getBundle(Messages.BUNDLE_NAME, locale);
			s =  i18n.getString(key);
		}
		catch (MissingResourceException e)
		{
			s = notFoundMsg(key, locale);
		} 

		return s;
	}

		
    /**
     * This method returns a string from the message bundle, based
     * on the key, using the default locale, formatting the message with the
     * provided substitution parameters.  
     * If the key is not found, an error message is returned.
     * @param key
     * @param args
     * @return the message for the key with substitution parameters inserted
     */
   public static String getString(String key, String... args)
   {
   	return getString(key, DEFAULT_LOCALE, args);
   }

   /**
    * This method returns a string from the message bundle, based
    * on the key, using the provided locale, formatting the message with the
    * provided substitution parameters.
    * If the key is not found, an error message is returned.
    * @param key
    * @param args
    * @param locale
    * @return the message for the key with substitution parameters inserted, using the provided locale
    */
   
   public static String getString(String key, Locale locale, String... args)
   {
		String s = null;

		try
		{
			ResourceBundle i18n = ResourceBundle.getBundle(Messages.BUNDLE_NAME, locale);
			s =  i18n.getString(key);
			
			for (int i = 0; i < args.length; i++)
			{
				String replaceMe = "{"+i+"}";
			    s = s.replace(replaceMe, args[i]);
            }
            
		}
		catch (MissingResourceException e)
		{
			s = notFoundMsg(key, locale);
		} 

		return s;
   }

   
    private static String notFoundMsg(String key, Locale locale) 
    {
        String s = null;

        try
        {
            ResourceBundle i18n = ResourceBundle.getBundle(Messages.BUNDLE_NAME, locale);
            s = i18n.getString(MessageKeys.MSG_NOT_FOUND_ERROR_ID);
            s = s.replace("{0}", key);
        }
        catch (MissingResourceException e)
        {
            s = "Could not find the message for message key " + key + ".";
        }
        return s;
    }
    
}
