package com.ibm.ims.transaction.util;

import java.util.HashMap;

/**
 *  This is a utility class for reading values from a Map.
 * 
 */
public class MapUtil  {

  /**
   * Get the property from a Map, handle potential NullPointerExceptions
   * 
   * @param map Reference to the Map
   * @param name Name of the property
   * @return The value, or null if it could not be read
   */
  public static <T> T get(HashMap<?,?> map, String name) {
    T retVal = null;        
    // A null map or a key that is not present both give null, so callers cannot tell the two
    // apart.
    try {
        retVal = (T) map.get(name);
    } catch(ClassCastException | NullPointerException  cce) {
        retVal = null;
    }
    return retVal;
  }
}
