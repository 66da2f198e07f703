package com.ibm.ims.dbd;

/**
 * Declares no members, so an instance carries only what Object provides.
 */
public class DedbSegType {

}
