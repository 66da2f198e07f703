package com.ibm.mashuphub.plugin.iwidgetpackage;

/**
 * Utility class for general utility methods that are not so simple that they
 * fall into the Model class.
 */
public class Utils {
  /**
   * Private constructor so that we don't instantiate this class
   */
  private Utils(){
    
  }

  /**
   * Utility method to check if the passed in String is null, empty string or a
   * String with contents that is actual 0 length or filled with white spaces.
   * 
   * @param str
   *          The String to inspect
   * @return Return true if the String is null or an empty String.
   */
  public static boolean isEmptyString(String str) {
    if (str == null || "".equals(str.trim())) {
      return true;
    }
    return false;
  }

}
