package com.ibm.ims.xmldb.xms;

import org.apache.xerces.xni.XNIException;

/**
 * The XMSDocumentHandler allows the XMS XML resolver to communicate with logic modeled on the
 * XMS large XML handler.
 * 
 */
public interface XMSDocumentHandler
{
  /**
   * Unknown information
   */
  public static final int TYPE_UNKNOWN = 650;
  
  /**
   * Represents a Segment
   */
  public static final int TYPE_SEGMENT = 651;
  
  /**
   * Represent a Field
   */
  public static final int TYPE_FIELD   = 652;
  
  /**
   * Opens document handling for the given segment name and XML tag. It is paired with endDocument,
   * and the segment and field callbacks come in between. getElementType returns TYPE_UNKNOWN,
   * TYPE_SEGMENT or TYPE_FIELD. Callers compare these codes by value, so changing a constant
   * changes how element types are matched.
   */
  void startDocument( String segmentName, String xmlTag ) throws XNIException;
  
  /**
   * Determine the type of element
   * 
   * @param elementName element name
   * @return the types defined by the XMSDocumentHandler, e.g. TYPE_SEGMENT or TYPE_FIELD
   * @throws XNIException on error
   */
  int  getElementType( String elementName ) throws XNIException;
  
  /**
   * To start a segment
   * 
   * @param elementName segment name - same as the element name
   * @throws XNIException on error
   */
  void startSegment( String elementName ) throws XNIException;
  
  /**
   * Start Field processing
   * 
   * @param elementName
   * @param fieldType The type of the field
   * @return true to stop without seeing the value
   * @throws XNIException on error
   */
  boolean startField( String elementName, int fieldType ) throws XNIException;

  /**
   * Capture the field value
   * 
   * @param elementValue
   * @throws XNIException on error
   */
  void    fieldValue( String elementValue ) throws XNIException ;
  
  /**
   * When handling a field that contains just a character data, this method will be invoked as often as necessary. 
   * on each invocation a range of characters is provided. There is no expectation to return the whole character 
   * data range in one invocation.
   * To indicate that all character data has been passed to the XMS large XML handler (LAST_CHUNK_OF_CLOB), 
   * this method needs to be called with the last argument set to true.
   * 
   * @param ch the character array
   * @param start The start position in the array.
   * @param length The length of the character data to be handled
   * @param isLast Indicates that all data is provided to the XMS large XML handler
   */
  public void     clobValue( char ch[], int start, int length, boolean isLast );
  
  /**
   * To handle a side segment of a defined hierarchy
   * 
   * @param elementName the side segment name
   * @param hierPCB the hierarchical path component
   * @param hierPathInfo additional hierarchical path information
   * @throws XNIException on error
   */
  void sideSegment( String elementName, String hierPCB, String hierPathInfo ) throws XNIException;
  
  /**
   * To indicate the end of the field processing
   * 
   * @param elementName
   * @throws XNIException on error
   */
  void endField( String elementName ) throws XNIException;
  
  /**
   * To indicate the end of the segment processing
   * 
   * @param elementName
   * @throws XNIException on error
   */
  void endSegment( String elementName ) throws XNIException;
  
  /**
   * To indicate the end of the XML document
   * @throws XNIException on error
   */
  void endDocument() throws XNIException;
  
  /**
   * To reset the XMS large XML handler
   */
  void reset();
}
