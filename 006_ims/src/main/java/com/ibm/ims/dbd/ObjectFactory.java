package com.ibm.ims.dbd;

/**
 * Object factory for the com.ibm.ims.dbd package.
 * 
 * 
 */
public class ObjectFactory {

}
