/*
 * Declares an empty model interface; implementing it requires no methods.
 */
package com.ibm.mmms.models;

public interface Blacklist {

}
