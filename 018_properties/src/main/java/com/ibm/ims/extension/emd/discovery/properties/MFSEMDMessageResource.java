/*
 * Looks up localized message text from the EMD resource bundle for the default locale through one
 * shared instance. It can also fill {n} placeholders with up to four string arguments using
 * MessageFormat. No lookup fails outright on a missing bundle or a bad pattern; it returns the
 * key, a marked key or the raw pattern instead. The fixed-argument overloads pack their strings
 * into an array and pass it to the Object[] form.
 */
package com.ibm.ims.extension.emd.discovery.properties;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MFSEMDMessageResource
{
   private static final String copyright =
      "Licensed Material - Property of Example "
         + "5655-J38(C) Copyright Example Corp. 2006  All Rights Reserved. "
         + "US Government Users Restricted Rights - Use, duplication or disclosure "
         + "restricted by GSA ADP Schedule Contract with Example Corp. ";

   public static final String ERR_CANNOT_REMOVE = "ERR_CANNOT_REMOVE";
   public static final String ERR_ID_SET = "ERR_ID_SET";
   public static final String ERR_INVALID_FILE_EXT = "ERR_INVALID_FILE_EXT";
   public static final String ERR_INVALID_OBJECT_TYPE = "ERR_INVALID_OBJECT_TYPE";
   public static final String ERR_INVALID_PROJECT_NAME = "ERR_INVALID_PROJECT_NAME";
   public static final String ERR_INVALID_PROPERTY_TYPE = "ERR_INVALID_PROPERTY_TYPE";
   public static final String ERR_INVALID_STRING = "ERR_INVALID_STRING";
   public static final String ERR_PG_IS_DISABLED = "ERR_PG_IS_DISABLED";
   public static final String ERR_PRIMITIVE_TYPE_CANNOT_BE_NULL =
      "ERR_PRIMITIVE_TYPE_CANNOT_BE_NULL";
   public static final String ERR_PROP_NAME_NULL = "ERR_PROP_NAME_NULL";
   public static final String ERR_PROPERTY_IS_DISABLED =
      "ERR_PROPERTY_IS_DISABLED";
   public static final String ERR_SET_AS_STRING_NOT_SUPPORTED =
      "ERR_SET_AS_STRING_NOT_SUPPORTED";
   public static final String ERR_TYPE_NULL = "ERR_TYPE_NULL";

   /**
    * Created lazily by instance(); res_ is static and assigned by the constructor, so it stays
    * null until the first instance() call.
    */
   private static MFSEMDMessageResource global_ = null;
   private static ResourceBundle res_ = null;

   public static MFSEMDMessageResource instance()
   {
      if (global_ == null)
         global_ = new MFSEMDMessageResource();
      return global_;
   }

   /**
    * If the bundle cannot be found, res_ stays null and every getString overload returns the key
    * text unchanged.
    */
   private MFSEMDMessageResource()
   {
      try
      {
         res_ =
            ResourceBundle.getBundle("com.ibm.ims.extension.emd.discovery.properties.EMD", Locale
               .getDefault());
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
   	   // Example: with no bundle, getString(ERR_TYPE_NULL) returns "ERR_TYPE_NULL"; with a bundle
   	   // that lacks that key it returns "!ERR_TYPE_NULL!", which makes untranslated keys visible.
   	   if (res_ != null)
            return res_.getString(key);
         else
            return key;
   	}
   	catch (MissingResourceException exc)
   	{
            return ( '!' + key + '!');
   	}
   }

   final public String getString(String key, Object[] arg)
   {
      if (res_ == null)
         return key;
      String basemsgfmt = res_.getString(key);

      try
      {
         // MessageFormat puts arg[0] in place of {0}, arg[1] in place of {1}, and so on; a pattern
         // it cannot parse throws IllegalArgumentException, and the unformatted pattern is
         // returned.
         MessageFormat msgfmt = new MessageFormat(basemsgfmt);
         return msgfmt.format(arg);
      }
      catch (IllegalArgumentException exc)
      {
         return basemsgfmt;
      }
   }

   final public String getString(String key, String arg1)
   {
      // A null argument skips formatting, so the message comes back with its placeholders still in
      // it.
      if (arg1 != null)
      {
         Object[] msgobj = new Object[1];
         msgobj[0] = arg1;
         return getString(key, msgobj);
      }
      return getString(key);
   }

   final public String getString(String key, String arg1, String arg2)
   {
      // Both arguments must be non-null to format; if either is null, neither is substituted.
      if ((arg1 != null) && (arg2 != null))
      {
         Object[] msgobj = new Object[2];
         msgobj[0] = arg1;
         msgobj[1] = arg2;
         return getString(key, msgobj);
      }
      return getString(key);
   }

   final public String getString(String key, String arg1, String arg2, String arg3)
   {
      // Same all-or-nothing rule: one null out of three returns the unformatted message.
      if ((arg1 == null) || (arg2 == null) || (arg3 == null))
         return getString(key);
      Object[] msgobj = new Object[3];
      msgobj[0] = arg1;
      msgobj[1] = arg2;
      msgobj[2] = arg3;
      return getString(key, msgobj);
   }

   final public String getString(String key, String arg1, String arg2, String arg3, String arg4)
   {
      // One null among the four arguments returns the unformatted message.
      if ((arg1 == null) || (arg2 == null) || (arg3 == null) || (arg4 == null))
         return getString(key);
      Object[] msgobj = new Object[4];
      msgobj[0] = arg1;
      msgobj[1] = arg2;
      msgobj[2] = arg3;
      msgobj[3] = arg4;
      return getString(key, msgobj);
   }

}
