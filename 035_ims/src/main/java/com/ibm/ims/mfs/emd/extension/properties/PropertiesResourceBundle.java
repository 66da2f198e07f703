package com.ibm.ims.mfs.emd.extension.properties;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Display names and descriptions of the MFS discovery properties, from a properties bundle named
 * by its base name; a key the bundle lacks is returned as is.
 */
public class PropertiesResourceBundle
{
   private ResourceBundle bundle;

   /** A null locale means the default one. */
   public PropertiesResourceBundle(String baseName, Locale locale)
   {
      try
      {
         bundle = ResourceBundle.getBundle(baseName, locale != null ? locale : Locale.getDefault());
      }
      catch (MissingResourceException e)
      {
         bundle = null;
      }
   }

   public String getMessage(String key)
   {
      try
      {
         return bundle != null ? bundle.getString(key) : key;
      }
      catch (MissingResourceException e)
      {
         return key;
      }
   }

   /** Descriptions are keyed by their own names (..._DESC) in the same bundle. */
   public String getMessageDescription(String key)
   {
      return getMessage(key);
   }
}
