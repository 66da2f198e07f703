package com.ibm.ims.ico.emd.discovery.properties;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Display names, descriptions and error texts of the IMS TM discovery properties, from the bundle
 * com.ibm.ims.ico.emd.discovery.properties.IMSTMEMD; a key the bundle lacks is returned as is.
 */
public class IMSTMEMDMessageResource
{
   private static IMSTMEMDMessageResource global_ = null;
   private ResourceBundle res_ = null;

   public static synchronized IMSTMEMDMessageResource instance()
   {
      if (global_ == null)
         global_ = new IMSTMEMDMessageResource();
      return global_;
   }

   private IMSTMEMDMessageResource()
   {
      try
      {
         res_ = ResourceBundle.getBundle("com.ibm.ims.ico.emd.discovery.properties.IMSTMEMD");
      }
      catch (MissingResourceException exc)
      {
         res_ = null;
      }
   }

   public final String getString(String key)
   {
      try
      {
         return res_ != null ? res_.getString(key) : key;
      }
      catch (MissingResourceException exc)
      {
         return key;
      }
   }
}
