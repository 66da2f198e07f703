/*
 * Each process, handle and make method in this helper returns null without reading its element,
 * node, builder or name arguments, so a caller gets no mapping, segment, field, PCB or attribute
 * object back from any of them. The class holds no instance state and its constructor does
 * nothing, so instances are interchangeable and calls need no order. Any caller that dereferences
 * a result must first check it for null.
 */
package com.ibm.ims.dom;

import com.ibm.ims.dom.dbd.ConcatenatedSegmentSourceType;
import com.ibm.ims.dom.dbd.FieldType;
import com.ibm.ims.dom.dbd.LogicalChildType;
import com.ibm.ims.dom.dbd.MappingCaseType;
import com.ibm.ims.dom.dbd.MappingType;
import com.ibm.ims.dom.dbd.MarshallerType;
import com.ibm.ims.dom.dbd.MinAndMaxBytesType;
import com.ibm.ims.dom.dbd.SegmentSourceType;
import com.ibm.ims.dom.dbd.SegmentType;
import com.ibm.ims.dom.dbd.XdfldType;
import com.ibm.ims.dom.psb.PcbDBType;
import com.ibm.ims.dom.psb.PcbGSAMType;
import com.ibm.ims.dom.psb.PcbTPType;
import com.ibm.ims.dom.psb.SenfldType;
import com.ibm.ims.dom.psb.SensegType;

import java.util.List;
import java.util.logging.Logger;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Helper class that holds the methods to read and populate element and
 * attributes from the Xml documents.
 *
 */
public class ImsXmlHelper
{

  /**
   * Set to null and not read by any method here, so nothing in this class writes log output.
   */
  private static final Logger logger = null;

  /**
   * The constructor. No op.
   */
  public ImsXmlHelper()
  {
  }

  protected MappingType processMapping(Element element) throws Exception
  {
    return null;
  }
  
  protected SegmentSourceType processSourceType(Element element) throws Exception
  {
    return null;
  }

  protected FieldType processField(Element element) throws Exception
  {

    return null;

  }
  
  protected MappingCaseType processCase(Element element) throws Exception
  {
    return null;
  }

  protected SegmentType processSegment(Element element) throws Exception
  {
    return null;
  }

  protected LogicalChildType processLogicalChild(Element element) throws Exception
  {
    return null;
  }

  protected XdfldType procesXdfld(Element element) throws Exception
  {
    return null;
  }

  protected MinAndMaxBytesType processMinAndMaxBytes(Element element) throws Exception
  {
  
    return null;
  }

  protected MarshallerType processMashaller(Element element) throws Exception
  {
    return null;
  }

  protected PcbGSAMType processGsamPcb(Element element) throws Exception
  {
    return null;
  }

  protected PcbDBType processDbPcb(Element element) throws Exception
  {
    return null;
  }

  protected PcbTPType processTpPcb(Element element) throws Exception
  {
    return null;
  }

  protected SenfldType processSenfld(Element element) throws Exception
  {
    return null;
  }

  protected SensegType processSenseg(Element element) throws Exception
  {
    return null;
  }

  /**
   * Returns null for every input string, including any spelling of true or false; unboxing the
   * result into a boolean would throw NullPointerException.
   */
  protected Boolean trueOrFalse(String value)
  {

    return null;
  }

  protected Object handleAttributeList(Element element, Object builder, List<String> attributeNames) throws Exception
  {

    return null;
  }

  /**
   * The private overload takes both the element and a pre-processed node plus a default value, but
   * like the two protected overloads it returns null and leaves the builder untouched.
   */
  private Object handleAttributeList(Element element, Node preProcessedElement, Object builder, List<String> attributeNames, Object defaultValue) throws Exception
  {

    return null;
  }

  protected Object handleAttributeList(Node preProcessedElement, Object builder, List<String> attributeNames) throws Exception
  {
    return null;
  }

  /**
   * Returns null rather than a helper, so a usable instance comes only from the public
   * constructor.
   */
  public ImsXmlHelper makeImsXmlHelper()
  {

    return null;
  }

  protected ConcatenatedSegmentSourceType processConcatenatedSegmentSource(Element element) throws Exception
  {

    return null;
  }

  public ImsXmlHelper make123ImsXmlHelper()
  {

    return null;
  }

  /**
   * Returns null whatever processedValue is passed, so the caller cannot get its supplied value
   * back from the result.
   */
  protected Object handlePreProcessedAttribute(Element element, Object builder, String attributeName, Object processedValue) throws Exception
  {
    return null;
  }

}
