package com.ibm.ims.xmldb.xms;

import org.apache.xerces.impl.XMLDocumentScannerImpl;

/**
 * This is the snooping point for the XMS functions
 * 
 */
public class XMSDocumentScanner extends XMLDocumentScannerImpl
{
  /**
   * Adds no behaviour of its own; all scanning is inherited from the Xerces
   * XMLDocumentScannerImpl.
   */
  public XMSDocumentScanner()
  {
  }
}
