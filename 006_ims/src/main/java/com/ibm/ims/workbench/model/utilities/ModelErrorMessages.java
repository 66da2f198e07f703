package com.ibm.ims.workbench.model.utilities;

import java.text.MessageFormat;
import java.util.ListResourceBundle;

/**
 * Messages reported while DBD and PSB models are built from source.
 */
public class ModelErrorMessages extends ListResourceBundle {
   private static ModelErrorMessages modelBundle;

   static final Object[][] contents = {
      {"PCB_DBD_NOFND", "A DB PCB of PSB {0} names no DBD ({1})."},
      {"PCB_INVLD_PARMS", "The PCB statement has invalid parameters ({0}) for DBD {1}."},
      {"PCB_NOFND", "No PCB statement for DBD {0} was found ({1})."},
      {"SENFLD_CREATE_FAIL", "The SENFLD {0} could not be created ({1})."},
      {"SENFLD_NOFND", "The SENFLD {0} was not found in SENSEG {1} of PSB {2} ({3})."},
      {"SENSEG_NOFND", "The SENSEG {0} was not found in PSB {1} ({2})."},
      {"TOO_MANY_PCBNAMES", "The PCB for DBD {0} in PSB {1} has both a label and a PCBNAME; only one of them names a PCB."}
   };

   @Override
   protected Object[][] getContents() {
      return contents;
   }

   /**
    * Accessor for the bundle
    */
   public static ModelErrorMessages getModelBundle() {
      if (modelBundle == null) {
         modelBundle = (ModelErrorMessages)ListResourceBundle.getBundle("com.ibm.ims.workbench.model.utilities.ModelErrorMessages");
      }
      return modelBundle;
   }

   /**
    * Substitution helper.
    *
    * @param key item key to get message pattern for
    * @param inserts to be substituted into message pattern
    */
   public String getString(String key, Object[] inserts) {
      String message = getString(key);
      for (int i = 0; i < inserts.length; i++) {
         if (inserts[i] == null) {
            inserts[i] = "null";
         }
      }
      return MessageFormat.format(message, inserts);
   }
}
