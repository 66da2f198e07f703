/*
 * Marker interface with no members; DBMapImpl implements it.
 */
package com.ibm.ims.dli;

public interface DBMap {

}
