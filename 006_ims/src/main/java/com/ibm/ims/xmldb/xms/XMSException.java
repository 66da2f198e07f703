/*
 * Defines a checked exception for this package, built either without detail or with a message
 * string.
 */
package com.ibm.ims.xmldb.xms;

/**
 * Simple Exception Class for XMDB4IMS
 * 
 */
public class XMSException extends Exception
{
  private static final long serialVersionUID = -8674567700134119116L;

  public XMSException()
  {
    super();
  }

  public XMSException(String message)
  {
    super(message);
  }

}
