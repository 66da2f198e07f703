package com.ibm.ims.dbd;

/**
 * Segment parameters for PHDAM/PHIDAM.
 * 
 * 
 */
public class PhdamAndPhidamSegType {

}
