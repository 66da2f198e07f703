package com.ibm.ims.smf;

import java.text.MessageFormat;
import java.util.ListResourceBundle;

/**
 * Messages related to writing SMF29S2 records
 */
public class SMFErrorMessages extends ListResourceBundle {
   private static SMFErrorMessages imsBundle;

    
   /**
    * getString looks up these keys; the {0} in SMF_NOT_LOGGED is filled by the two-argument
    * getString.
    */
   static final Object[][] contents = {

      {"SMF_LOGGED", "SMF29S2 has been logged."},

      {"SMF_NOT_LOGGED", "SMF29S2 has not been logged. ERRNO: {0}."},
      {"NO_ACCESS_RACF", "Unable to write SMF29S2 record due to no access from RACF"},
      {"NOT_ACCEPTING", "The JVM is not accepting a SMF29S2 request"},
      {"NOT_ACTIVE", "SMF29S2 record was not written as SMF is not active"}      
      
   };


   @Override
   protected Object[][] getContents() {
      return contents;
   }


   /**
    * Accessor for the bundle
    */
   public static SMFErrorMessages getIMSBundle() {
      if (imsBundle == null) {
         // Lazy and unsynchronized, so concurrent first calls may each run getBundle.
         imsBundle = (SMFErrorMessages)ListResourceBundle.getBundle("com.ibm.ims.smf.SMFErrorMessages");
      }
      return imsBundle;
   }


   /**
    * Substitution helper.
    *
    * @param key item key to get message pattern for
    * @param inserts to be substituted into message pattern
    */
   public String getString(String key, Object[] inserts) {
      // An unknown key throws MissingResourceException.
      String message = getString(key);
      // Nulls are replaced inside the caller's own array, so the caller sees the change. A null
      // inserts array throws NullPointerException.
      for (int i = 0; i < inserts.length; i++) {
         if (inserts[i] == null) {
            inserts[i] = "null";
         }
      }
      // Example: SMF_NOT_LOGGED with {12} gives "SMF29S2 has not been logged. ERRNO: 12."
      return MessageFormat.format(message, inserts);
   }


}
