/*
 * Builds the in-memory DBD and PSB model objects from a parsed DOM tree, with one process method
 * per XML element kind. Most methods create an empty model object, copy its XML attributes through
 * handleAttributeList, then walk the element's child nodes, skipping non-element nodes. Each child
 * either leads into another process method or has its text read. Attribute values reach the model
 * by reflection: an attribute name becomes a set or add method name, and its string is converted
 * to the field type declared on the model class. Where children are examined, unexpected names are
 * reported as warnings and skipped rather than failing.
 */
package com.ibm.ims.dom;

import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dom.dbd.ApplicationDatatypeType;
import com.ibm.ims.dom.dbd.ConcatenatedSegmentSourceType;
import com.ibm.ims.dom.dbd.DedbSecondIxDbdNamesType;
import com.ibm.ims.dom.dbd.DedbSegType;
import com.ibm.ims.dom.dbd.DependingOnFieldValueType;
import com.ibm.ims.dom.dbd.FieldListType;
import com.ibm.ims.dom.dbd.FieldType;
import com.ibm.ims.dom.dbd.HdamAndHidamSegType;
import com.ibm.ims.dom.dbd.HisamAndShisamSegType;
import com.ibm.ims.dom.dbd.HsamAndShsamSegType;
import com.ibm.ims.dom.dbd.IndexSegType;
import com.ibm.ims.dom.dbd.LogicalChildType;
import com.ibm.ims.dom.dbd.LogicalSegType;
import com.ibm.ims.dom.dbd.MappingCaseType;
import com.ibm.ims.dom.dbd.MappingType;
import com.ibm.ims.dom.dbd.MarshallerType;
import com.ibm.ims.dom.dbd.MinAndMaxBytesType;
import com.ibm.ims.dom.dbd.MsdbSegType;
import com.ibm.ims.dom.dbd.PhdamAndPhidamSegType;
import com.ibm.ims.dom.dbd.PropertyType;
import com.ibm.ims.dom.dbd.PsindexSegType;
import com.ibm.ims.dom.dbd.SegmentSourceType;
import com.ibm.ims.dom.dbd.SegmentType;
import com.ibm.ims.dom.dbd.SysRelFieldType;
import com.ibm.ims.dom.dbd.XdfldType;
import com.ibm.ims.dom.psb.PcbDBType;
import com.ibm.ims.dom.psb.PcbGSAMType;
import com.ibm.ims.dom.psb.PcbTPType;
import com.ibm.ims.dom.psb.ProcseqdType;
import com.ibm.ims.dom.psb.SenfldType;
import com.ibm.ims.dom.psb.SensegType;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ImsXmlHelper {
	/**
	 * Warnings for unrecognised child elements go to this named logger. Each call site checks
	 * isLoggable first, so the message inserts are only built when WARNING is enabled.
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

  /**
   * Returns the byte limits from the first direct child element named bytes, or null when there is
   * none, so callers store null rather than an empty limits object. Only that child's minBytes and
   * maxBytes attributes are read.
   */
  protected MinAndMaxBytesType processMinAndMaxBytes(Element node) throws Exception {
    MinAndMaxBytesType bytes = new MinAndMaxBytesType();
    Element e = null;
    if (node.hasChildNodes()) {
      NodeList nl = node.getChildNodes();
      for (int i = 0; i < nl.getLength(); i++) {
        Node typeNode = nl.item(i);
        if (typeNode.getNodeName().equals("bytes")) {
          if (typeNode.getNodeType() == Node.ELEMENT_NODE) {
            e = (Element) typeNode;
            break;
          } else typeNode = typeNode.getNextSibling();
        }
      }
    }
    if (e == null) return null;

    handleAttributeList(e, bytes, Arrays.asList("minBytes", "maxBytes"));
    return bytes;
  }

  /**
   * Uses the same search as processMinAndMaxBytes, but for a segmentSource child. Its segname,
   * data and dbname attributes are copied, and null is returned when the child is absent.
   */
  protected SegmentSourceType processSourceType(Element node) throws Exception {

    SegmentSourceType sourceType = new SegmentSourceType();
    Element e = null;
    if (node.hasChildNodes()) {
      NodeList nl = node.getChildNodes();
      for (int i = 0; i < nl.getLength(); i++) {
        Node typeNode = nl.item(i);
        if (typeNode.getNodeName().equals("segmentSource")) {
          if (typeNode.getNodeType() == Node.ELEMENT_NODE) {
            e = (Element) typeNode;
            break;
          } else typeNode = typeNode.getNextSibling();
        }
      }
    }
    if (e != null) {
      handleAttributeList(e, sourceType, Arrays.asList("segname", "data", "dbname"));
      return sourceType;
    } else return null;

  }

  /**
   * Finds concatenatedSegmentSource children and fills one source from each of their
   * targetParentSource and logicalChildSource element children. Returns null when there is no such
   * child. If several are present, each one creates a new object, so only the last is returned.
   */
  protected ConcatenatedSegmentSourceType processConcatenatedSegmentSource(Element node) throws Exception {

    ConcatenatedSegmentSourceType concatenatedSegmentSource = null;

    if (node.hasChildNodes()) {
      NodeList nl = node.getChildNodes();
      for (int i = 0; i < nl.getLength(); i++) {
        Node typeNode = nl.item(i);
        if (typeNode.getNodeName().equals("concatenatedSegmentSource")) {
          typeNode = typeNode.getFirstChild();
          // OK, we have the Target Parent Source and Logical Child Source
          concatenatedSegmentSource = new ConcatenatedSegmentSourceType();
          while (typeNode != null) {
            if (typeNode.getNodeType() != Node.ELEMENT_NODE) {
              typeNode = typeNode.getNextSibling();
              continue;
            }
            SegmentSourceType sourceType = new SegmentSourceType();
            // The three attributes are copied before the name is checked, so even an unknown
            // child's segname is available for the warning text.
            handleAttributeList((Element) typeNode, sourceType, Arrays.asList("data", "dbname", "segname"));
            switch (typeNode.getNodeName()) {
            case "targetParentSource":
              concatenatedSegmentSource.setTargetParentSource(sourceType);
              break;
            case "logicalChildSource":
              concatenatedSegmentSource.setLogicalChildSource(sourceType);
              break;
            default:
              if (logger.isLoggable(Level.WARNING)) {
                Object[] inserts = {"segmentSource", sourceType.getSegname(), typeNode.getNodeName()};
                logger.warning(DLIErrorMessages.getIMSBundle().getString("SAX_UNKNOWN_NODE", inserts));
              }

            }
            typeNode = typeNode.getNextSibling();
          }
        }
      } // for

    }

    return concatenatedSegmentSource;

  }


  /**
   * Copies the xdfld attributes, then treats every child element as a field-name list, where each
   * element inside it contributes its first child's text as one name. A search child fills the
   * search list, and duplicateData and subsequence fill their own lists. A child with any other
   * name is logged and its already-built list is dropped.
   */
  protected XdfldType procesXdfld(Element xdfldNode) throws Exception {

    XdfldType xdfld = new XdfldType();
    handleAttributeList(xdfldNode, xdfld, Arrays.asList("name", "imsName", "sourceSegment", "nullValue", "indexExitRoutine", "pselrtn", "pselopt"));
    Node node = xdfldNode.getFirstChild();
    while (node != null) {
      if (node.getNodeType() != Node.ELEMENT_NODE) {
        node = node.getNextSibling();
        continue;
      }
      FieldListType fieldListType = new FieldListType();
      Node fldNode = node.getFirstChild();
      while (fldNode != null) {
        if (fldNode.getNodeType() != Node.ELEMENT_NODE) {
          fldNode = fldNode.getNextSibling();
          continue;
        }
        // Each listed field element must have a text child; its first child's node value is added
        // without trimming.
        fieldListType.addField(fldNode.getFirstChild().getNodeValue());
        fldNode = fldNode.getNextSibling();
      } // (fldNode != null)
      switch (node.getNodeName()) {
      case "search":
        xdfld.setSearch(fieldListType);
        break;
      case "duplicateData":
        xdfld.setDuplicateData(fieldListType);
        break;
      case "subsequence":
        xdfld.setSubsequence(fieldListType);
        break;
      default:
        if (logger.isLoggable(Level.WARNING)) {
          Object[] inserts = {"xdfld", xdfld.getName(), node.getNodeName()};
          logger.warning(DLIErrorMessages.getIMSBundle().getString("SAX_UNKNOWN_NODE", inserts));
        }

      }
      node = node.getNextSibling();
    } // (node != null)         

    return xdfld;
  }


  /**
   * Copies the lchild attributes and then handles its children. An xdfld is parsed by procesXdfld,
   * and a dedbSecondIxDbdNames element yields one name per child element, taken from that
   * element's first text node.
   */
  protected LogicalChildType processLogicalChild(Element logicalChildNode) throws Exception {

    LogicalChildType logicalChild = new LogicalChildType();

    handleAttributeList(logicalChildNode, logicalChild, Arrays.asList("name", "dbd", "pair", "pointer", "rules", "index", "rootKeySize", "multiseg"));
    Node node = logicalChildNode.getFirstChild();
    while (node != null) {
      if (node.getNodeType() != Node.ELEMENT_NODE) {
        node = node.getNextSibling();
        continue;
      }
      Element element = (Element) node;
      switch (node.getNodeName()) {
      case "xdfld":
        logicalChild.setXdfld(procesXdfld(element));
        break;
      case "dedbSecondIxDbdNames": {
        DedbSecondIxDbdNamesType dedbSecondIxDbdNames = new DedbSecondIxDbdNamesType();
        NodeList dedbSecondIxNamesList = node.getChildNodes();
        for (int i = 0; i < dedbSecondIxNamesList.getLength(); i++) {
          Node dedbSecondIxNode = dedbSecondIxNamesList.item(i);
          if (dedbSecondIxNode.getNodeType() != Node.ELEMENT_NODE) {
            continue;
          }
          dedbSecondIxDbdNames.addSecondIxDbdName(dedbSecondIxNode.getFirstChild().getNodeValue());
        }
        logicalChild.setDedbSecondIxDbdNames(dedbSecondIxDbdNames);
        break;
      }
      case "remarks":
        // remarks are ignored here
        break;
      default:
        if (logger.isLoggable(Level.WARNING)) {
          Object[] inserts = {"logicalChild", logicalChild.getName(), node.getNodeName()};
          logger.warning(DLIErrorMessages.getIMSBundle().getString("SAX_UNKNOWN_NODE", inserts));
        }

      }
      node = node.getNextSibling();
    } // (node != null)         

    return logicalChild;
  }



  /**
   * Builds a segment from its attributes and children. Access-method children (dedb, hsam, hidam
   * and the rest) each store a typed object in their own slot, so a repeated child of the same
   * kind replaces the earlier one. Fields, sysRelFields, mappings and lchild entries are appended
   * to one shared list in document order. Nested segment elements are parsed recursively and
   * attached through an add method.
   */
  protected SegmentType processSegment(Element segmentNode) throws Exception {

    SegmentType segment = new SegmentType();

    handleAttributeList(segmentNode, segment, Arrays.asList("encoding", "name", "imsName"));

    Node node = segmentNode.getFirstChild();
    while (node != null) {
      if (node.getNodeType() != Node.ELEMENT_NODE) {
        node = node.getNextSibling();
        continue;
      }
      Element element = (Element) node;
      switch (node.getNodeName()) {
      case "dedb": {
        DedbSegType dedb = new DedbSegType();
        // For dedb and the hisam, phdam and hdam variants, limits come from a nested bytes
        // element, not from attributes of this element; a missing bytes child leaves the limits
        // null.
        dedb.setBytes(processMinAndMaxBytes(element));
        segment.setDedb(dedb);
        break;
      }
      case "hsam": {
        HsamAndShsamSegType hsam = new HsamAndShsamSegType();
        // The hsam, shsam, msdb, index and psindex variants instead read a maxBytes attribute
        // directly from this element.
        handleAttributeList(element, hsam, Arrays.asList("maxBytes"));
        segment.setHsam(hsam);
        break;
      }
      case "shsam": {
        HsamAndShsamSegType shsam = new HsamAndShsamSegType();
        handleAttributeList(element, shsam, Arrays.asList("maxBytes"));
        segment.setShsam(shsam);
        break;
      }
      case "shisam": {
        HisamAndShisamSegType shisam = new HisamAndShisamSegType();
        shisam.setBytes(processMinAndMaxBytes(element));
        segment.setShisam(shisam);
        break;
      }
      case "hisam": {
        HisamAndShisamSegType hisam = new HisamAndShisamSegType();
        hisam.setBytes(processMinAndMaxBytes(element));
        segment.setHisam(hisam);
        break;
      }
      case "phdam": {
        PhdamAndPhidamSegType phdam = new PhdamAndPhidamSegType();
        phdam.setBytes(processMinAndMaxBytes(element));
        segment.setPhdam(phdam);
        break;
      }
      case "phidam": {
        PhdamAndPhidamSegType phidam = new PhdamAndPhidamSegType();
        phidam.setBytes(processMinAndMaxBytes(element));
        segment.setPhidam(phidam);
        break;
      }
      case "hidam": {
        HdamAndHidamSegType hidam = new HdamAndHidamSegType();
        hidam.setBytes(processMinAndMaxBytes(element));
        // hidam and hdam also carry an optional segmentSource child, stored as null when absent.
        hidam.setSegmentSource(processSourceType(element));
        segment.setHidam(hidam);
        break;
      }
      case "hdam": {
        HdamAndHidamSegType hdam = new HdamAndHidamSegType();
        hdam.setBytes(processMinAndMaxBytes(element));
        hdam.setSegmentSource(processSourceType(element));
        segment.setHdam(hdam);
        break;
      }
      case "msdb": {
        MsdbSegType msdb = new MsdbSegType();
        handleAttributeList(element, msdb, Arrays.asList("maxBytes"));
        segment.setMsdb(msdb);
        break;
      }
      case "index": {
        IndexSegType index = new IndexSegType();
        handleAttributeList(element, index, Arrays.asList("maxBytes"));
        segment.setIndex(index);
        break;
      }
      case "psindex": {
        PsindexSegType psindex = new PsindexSegType();
        handleAttributeList(element, psindex, Arrays.asList("maxBytes"));
        segment.setPsindex(psindex);
        break;
      }
      case "logical": {
        LogicalSegType logical = new LogicalSegType();
        logical.setSegmentSource(processSourceType(element));
        // A logical segment may have a plain segmentSource, a concatenatedSegmentSource, or both;
        // each missing form is stored as null.
        logical.setConcatenatedSegmentSource(processConcatenatedSegmentSource(element));
        segment.setLogical(logical);
        break;
      }
      case "mapping":
        segment.addFieldOrMappingOrLchild(processMapping(element));
        break;
      case "lchild":
        segment.addFieldOrMappingOrLchild(processLogicalChild(element));
        break;
      case "sysRelField": {
        SysRelFieldType sysrel = new SysRelFieldType();
        handleAttributeList(element, sysrel, Arrays.asList("startPos", "bytes", "remarks", "name", "imsName"));
        segment.addFieldOrMappingOrLchild(sysrel);
        break;
      }
      case "field":
        segment.addFieldOrMappingOrLchild(processField(element));
        break;
      case "segment":
        SegmentType segment1 = processSegment(element);
        // The already-built child is passed as a pre-processed value. Its runtime class
        // SegmentType picks the parameter type, and the name segment becomes a call to
        // addSegment(SegmentType) on the parent.
        handlePreProcessedAttribute((Element) node, segment, "segment", segment1);
        break;
      case "remarks":
        // The remarks element must contain a text node; its raw value is stored without trimming.
        segment.setRemarks(node.getFirstChild().getNodeValue());
        break;
      default:
        if (logger.isLoggable(Level.WARNING)) {
          Object[] inserts = {"segment", segment.getName(), node.getNodeName()};
          logger.warning(DLIErrorMessages.getIMSBundle().getString("SAX_UNKNOWN_NODE", inserts));
        }

      } // switch (node.getNodeName())
      node = node.getNextSibling();

    } // (node != null)

    return segment;

  }

  /**
   * Builds one mapping case from its name attribute, its fields, its remarks and the field value
   * that selects it.
   */
  protected MappingCaseType processCase(Element caseNode) throws Exception {

    MappingCaseType _case = new MappingCaseType();

    handleAttributeList(caseNode, _case, Arrays.asList("name"));

    Node node = caseNode.getFirstChild();

    while (node != null) {
      if (node.getNodeType() != Node.ELEMENT_NODE) {
        node = node.getNextSibling();
        continue;
      }
      Element element = (Element) node;
      switch (node.getNodeName()) {
      case "field": {
        // The case element is passed only to fill the signature; with a pre-processed value the
        // element is not read, and the field is added through addField(FieldType).
        handlePreProcessedAttribute(caseNode, _case, "field", processField(element));
        break;
      }
      case "remarks": {
        // Here the remarks value is read from an attribute named remarks on the remarks element
        // itself, not from its text as processField does.
        handleAttributeList(element, _case, Arrays.asList("remarks"));

        break;
      }
      case "dependingOnFieldValue": {
        DependingOnFieldValueType dep = new DependingOnFieldValueType();
        // Both attributes are copied onto a new object; an absent attribute becomes a null setter
        // argument.
        handleAttributeList(element, dep, Arrays.asList("valueDatatype", "value"));
        _case.setDependingOnFieldValue(dep);
        break;
      }
      default:
        if (logger.isLoggable(Level.WARNING)) {
          Object[] inserts = {"case", _case.getName(), node.getNodeName()};
          logger.warning(DLIErrorMessages.getIMSBundle().getString("SAX_UNKNOWN_NODE", inserts));
        }

      } // switch (node.getNodeName())
      element = (Element) node;
      node = node.getNextSibling();
    }
    return _case;
  }


  /**
   * Builds a mapping from its dependingOnField, controlSegmentName and name attributes. Each case
   * child is parsed by processCase and appended, so the case list keeps the XML order.
   */
  protected MappingType processMapping(Element mappingNode) throws Exception {

    MappingType mapping = new MappingType();

    handleAttributeList(mappingNode, mapping, Arrays.asList("dependingOnField", "controlSegmentName", "name"));

    Node node = mappingNode.getFirstChild();

    while (node != null) {
      if (node.getNodeType() != Node.ELEMENT_NODE) {
        node = node.getNextSibling();
        continue;
      }
      Element element = (Element) node;
      switch (node.getNodeName()) {
      case "remarks": {
        handleAttributeList(element, mapping, Arrays.asList("remarks"));
        break;
      }
      case "case":
        mapping.addCase(processCase(element));
        break;

      default:
        if (logger.isLoggable(Level.WARNING)) {
          Object[] inserts = {"mapping", mapping.getName(), node.getNodeName()};
          logger.warning(DLIErrorMessages.getIMSBundle().getString("SAX_UNKNOWN_NODE", inserts));
        }

      }
      node = node.getNextSibling();
    }
    return mapping;
  }

  /**
   * Builds a field from its attributes and child elements. Position and size values (startPos,
   * relativeStart, startAfter, bytes, maxBytes) and remarks arrive as element text rather than
   * attributes. Nested fields recurse, and marshaller and applicationDatatype children are parsed
   * into their own objects.
   */
  protected FieldType processField(Element fieldNode) throws Exception {

    FieldType field = new FieldType();

    handleAttributeList(fieldNode, field,
                        Arrays.asList("name",
                                      "imsName",
                                      "parentField",
                                      "seqType",
                                      "imsDatatype",
                                      "dependsOn",
                                      "redefines",
                                      "minOccurs",
                                      "maxOccurs"));
    Node node = fieldNode.getFirstChild();

    while (node != null) {
      if (node.getNodeType() != Node.ELEMENT_NODE) {
        node = node.getNextSibling();
        continue;
      }
      Element element = (Element) node;
      switch (node.getNodeName()) {
      case "startPos": {
        // getFirstChild returns a Node, so the Node overload is chosen and the text node's value
        // is converted to the field's declared type. For a startPos element holding " 5 ", the
        // text is trimmed to "5" and, if the declared type is Integer, passed to setStartPos as 5.
        // An empty element has no child, so the call returns without touching the field.
        handleAttributeList(element.getFirstChild(), field, Arrays.asList("startPos"));
        break;
      }
      case "relativeStart": {
        handleAttributeList(element.getFirstChild(), field, Arrays.asList("relativeStart"));
        break;
      }
      case "startAfter": {
        handleAttributeList(element.getFirstChild(), field, Arrays.asList("startAfter"));
        break;
      }
      case "bytes": {
        handleAttributeList(element.getFirstChild(), field, Arrays.asList("bytes"));
        break;
      }
      case "maxBytes": {
        handleAttributeList(element.getFirstChild(), field, Arrays.asList("maxBytes"));
        break;
      }
      case "remarks": {
        handleAttributeList(element.getFirstChild(), field, Arrays.asList("remarks"));
        break;
      }
      case "field": {
        FieldType field1 = processField(element);
        // The nested field goes through addField(FieldType) on the parent, a method chosen from
        // the child's runtime class.
        handlePreProcessedAttribute((Element) node, field, "field", field1);
        break;
      }
      case "marshaller":
        field.setMarshaller(processMashaller(element));
        break;
      case "applicationDatatype":
        ApplicationDatatypeType adt = new ApplicationDatatypeType();
        // The three attributes fill a new ApplicationDatatypeType, which replaces any earlier one
        // on the field.
        handleAttributeList(element, adt, Arrays.asList("datatype", "precision", "scale"));
        field.setApplicationDatatype(adt);
        break;  
      default:
        if (logger.isLoggable(Level.WARNING)) {
          Object[] inserts = {"field", field.getName(), node.getNodeName()};
          logger.warning(DLIErrorMessages.getIMSBundle().getString("SAX_UNKNOWN_NODE", inserts));
        }
      }

      node = node.getNextSibling();

    } // (node != null)

    return field;
  }

  /**
   * Builds a marshaller from its attributes, then reads typeConverter and userTypeConverter as
   * element text. Each property child, built from its name and value attributes, is appended in
   * document order, and remarks children are skipped.
   */
  protected MarshallerType processMashaller(Element marshallerNode) throws Exception {

    MarshallerType marshaller = new MarshallerType();

    handleAttributeList(marshallerNode, marshaller,
                        Arrays.asList("pattern", "isSigned", "url", "encoding", "isNullable", "isPuredDBCS"));

    Node node = marshallerNode.getFirstChild();

    while (node != null) {
      if (node.getNodeType() != Node.ELEMENT_NODE) {
        node = node.getNextSibling();
        continue;
      }
      Element element = (Element) node;
      switch (node.getNodeName()) {
      case "typeConverter":
        marshaller.setTypeConverter(element.getFirstChild().getNodeValue());
        break;
      case "userTypeConverter":
        marshaller.setUserTypeConverter(element.getFirstChild().getNodeValue());
        break;
      case "property":
        PropertyType property = new PropertyType();
        handleAttributeList(element, property, Arrays.asList("name", "value"));
        marshaller.addProperty(property);
        break;
      case "remarks":
        break;
      default:
        if (logger.isLoggable(Level.WARNING)) {
          // A marshaller has no name, so the warning identifies it by its pattern attribute
          // instead.
          Object[] inserts = {"marshaller", "Pattern: " + marshaller.getPattern(), node.getNodeName()};
          logger.warning(DLIErrorMessages.getIMSBundle().getString("SAX_UNKNOWN_NODE", inserts));
        }

      } // switch

      node = node.getNextSibling();
    }

    return marshaller;
  }

  /**
   * Copies the GSAM PCB attributes, then handles child elements, of which only pcbName is
   * recognised.
   */
  protected PcbGSAMType processGsamPcb(Element gsamPcbNode) throws Exception {

    PcbGSAMType gsamPcb = new PcbGSAMType();

    handleAttributeList(gsamPcbNode, gsamPcb,
                        Arrays.asList("remarks", "pcbName", "label", "name", "dbdName", "dbdUserVersion", "procopt", "list"));

    Node node = gsamPcbNode.getFirstChild();
    while (node != null) {

      if (node.getNodeType() != Node.ELEMENT_NODE) {
        node = node.getNextSibling();
        continue;
      }
      Element element = (Element) node;
      switch (element.getNodeName()) {
      case "pcbName":
        // Child elements are handled after the attributes, so a pcbName element overrides a
        // pcbName attribute.
        gsamPcb.setPcbName(element.getFirstChild().getNodeValue());
        break;
      default:
        if (logger.isLoggable(Level.WARNING)) {
          Object[] inserts = {"gsamPcb", gsamPcb.getName(), node.getNodeName()};
          logger.warning(DLIErrorMessages.getIMSBundle().getString("SAX_UNKNOWN_NODE", inserts));
        }

      }
      node = node.getNextSibling();
    }
    return gsamPcb;
  }

  /**
   * Copies the DB PCB attributes, then handles pcbName, senseg, procseqd and label child elements.
   * The pcbName and label elements are read after the attributes and so override attributes of the
   * same names.
   */
  protected PcbDBType processDbPcb(Element dbPcbNode) throws Exception {

    PcbDBType dbPcb = new PcbDBType();

    handleAttributeList(dbPcbNode, dbPcb,
                        Arrays.asList("name",
                                      "dbdName",
                                      "label",
                                      "remarks",
                                      "dbdUserVersion",
                                      "timestamp",
                                      "keyLength",
                                      "list",
                                      "procSequence",
                                      "procopt",
                                      "copies",
                                      "accessFPIndex"));

    Node node = dbPcbNode.getFirstChild();
    while (node != null) {
      if (node.getNodeType() != Node.ELEMENT_NODE) {
        node = node.getNextSibling();
        continue;
      }
      Element element = (Element) node;
      switch (element.getNodeName()) {
      case "pcbName":
        dbPcb.setPcbName(element.getFirstChild().getNodeValue());
        break;
      case "senseg":
        // The senseg is stored as the single root of the DB-PCB
        SensegType rootSensegType = processSenseg(element);
        // Each senseg child replaces the list, so with several top-level senseg elements only the
        // last is kept; deeper sensegs are reached through processSenseg.
        dbPcb.setSenseg(Arrays.asList(rootSensegType));
        break;
      case "procseqd":
        ProcseqdType procseqdType = new ProcseqdType();
        // A later procseqd element replaces this one.
        handleAttributeList(element, procseqdType, Arrays.asList("pselopt", "indexDbdName"));
        dbPcb.setProcseqd(procseqdType);
        break;
      case "label":
        dbPcb.setLabel(element.getFirstChild().getNodeValue());
        break;
      default:
        if (logger.isLoggable(Level.WARNING)) {
          Object[] inserts = {"dbPcb", dbPcb.getName(), node.getNodeName()};
          logger.warning(DLIErrorMessages.getIMSBundle().getString("SAX_UNKNOWN_NODE", inserts));
        }

      }
      node = node.getNextSibling();
    }
    return dbPcb;
  }

  /**
   * A TP PCB is built from attributes alone; its child elements are not examined. The cast holds
   * because handleAttributeList returns the object it was given.
   */
  protected PcbTPType processTpPcb(Element tpPcbNode) throws Exception {

    PcbTPType tpPcb = new PcbTPType();

    tpPcb = (PcbTPType) handleAttributeList(tpPcbNode, tpPcb,
                                            Arrays.asList("altresp", 
                                                          "name", 
                                                          "remarks", 
                                                          "label", 
                                                          "pcbName", 
                                                          "destName", 
                                                          "express", 
                                                          "list", 
                                                          "modify",
                                                          "sametrm"));

    return tpPcb;
  }

  /**
   * A senfld carries only attributes; any children are ignored.
   */
  protected SenfldType processSenfld(Element senfldNode) throws Exception {
    SenfldType senfld = new SenfldType();
    handleAttributeList(senfldNode, senfld, Arrays.asList("name", "start", "replace", "remarks"));
    return senfld;
  }

  /**
   * Builds a sensitive segment from procopt and name. Nested senseg children are added recursively
   * and senfld children are added through addSenseg and addSenfld in document order, while indices
   * children are skipped.
   */
  protected SensegType processSenseg(Element sensegNode) throws Exception {

    SensegType senseg = new SensegType();

    handleAttributeList(sensegNode, senseg, Arrays.asList("procopt", "name"));

    Node node = sensegNode.getFirstChild();

    while (node != null) {
      if (node.getNodeType() != Node.ELEMENT_NODE) {
        node = node.getNextSibling();
        continue;
      }
      Element element = (Element) node;
      switch (node.getNodeName()) {
      case "senseg": {
        SensegType senseg1 = processSenseg(element);
        handlePreProcessedAttribute((Element) node, senseg, "senseg", senseg1);
        break;
      }
      case "senfld": {
        SenfldType senfld = processSenfld(element);
        handlePreProcessedAttribute((Element) node, senseg, "senfld", senfld);
        break;
      }
      case "indices":
        break;
      default:
        if (logger.isLoggable(Level.WARNING)) {
          Object[] inserts = {"senseg", senseg.getName(), node.getNodeName()};
          logger.warning(DLIErrorMessages.getIMSBundle().getString("SAX_UNKNOWN_NODE", inserts));
        }

      }

      node = node.getNextSibling();
    }
    return senseg;
  }

  /**
   * Maps a Y/N flag to Boolean, ignoring case: "y" gives true, "N" gives false, and any other text
   * such as "yes" gives null. value must not be null.
   */
  protected Boolean trueOrFalse(String value) {
    Boolean trueOrFalse = null; // 'null' means the user specified a string other than 'Y' or 'N'
    if (value.equalsIgnoreCase("Y"))
      trueOrFalse = true;
    else if (value.equalsIgnoreCase("N"))
      trueOrFalse = false;
    return trueOrFalse;
  }

  /**
   * Reads the named attributes from an element onto someObject and returns that same object.
   */
  protected Object handleAttributeList(Element node, Object someObject, List<String> attributeNames) throws Exception {
    return handleAttributeList(node, null, someObject, attributeNames, null);
  }
  
  /**
   * Variant for a text node: its node value is used for every name in the list, which is why
   * callers pass a single name. A null node leaves the object unchanged.
   */
  protected Object handleAttributeList(Node node, Object someObject, List<String> attributeNames) throws Exception {
    return handleAttributeList(null, node, someObject, attributeNames, null);
  }
  
  /**
   * Hands over an already-built object under one name; its runtime class decides the add method's
   * parameter type.
   */
  protected Object handlePreProcessedAttribute(Element node, Object someObject, String attributeName, Object value) throws Exception {
    return handleAttributeList(node, null, someObject, Arrays.asList(attributeName), value);
  }

  /**
   * Core reflective copier. For each name it picks the value source (the pre-processed value, the
   * element attribute or the node text), finds the type, derives the method name, converts the
   * string and invokes the method. Any reflection or parse failure propagates and stops the loop,
   * leaving earlier names already applied.
   */
  private Object handleAttributeList(Element element, Node node, Object someObject, List<String> attributeNames, Object value) throws Exception {
    for (String attributeName : attributeNames) {

      Object attributeValue = null;
      Class<?> type = null;

      // For pre-processed attributes, the value is given and its class is the type
      if (value != null) {
        attributeValue = value;
        // Because the runtime class is used, the target must declare a public method taking
        // exactly that class; a subclass instance would not match a method declared for its
        // superclass.
        type = value.getClass();
      } else if (element != null) {
        attributeValue = element.getAttribute(attributeName); 
        // DOM getAttribute returns an empty string for an absent attribute, which becomes null
        // here, so a missing attribute still reaches the setter. Non-empty values are trimmed.
        attributeValue = ((String) attributeValue).isEmpty() ? null : ((String) attributeValue).trim();
        // getDeclaredField looks only at fields declared by the object's own class, so every
        // listed name must match such a field exactly or NoSuchFieldException is thrown.
        type = someObject.getClass().getDeclaredField(attributeName).getType();
      } else if (node != null) {
        attributeValue = node.getNodeValue();
        attributeValue = ((String) attributeValue).isEmpty() ? null : ((String) attributeValue).trim();
        type = someObject.getClass().getDeclaredField(attributeName).getType();
      }
      else {
        // With neither a value nor a source node there is nothing to read, so the object is
        // returned unchanged and the remaining names are not processed.
        return someObject;
      }
      String methodName = null;

      // only "set" string, boolean or integer attributes, "add" the rest.
      String prefix = null;
      // Scalar types are assigned, and any other type is treated as a member to add. For example,
      // a pre-processed SensegType under the name senseg yields addSenseg, while a String field
      // named label yields setLabel.
      if (type == String.class || type == Boolean.class || type == Integer.class) {
        prefix = "set";
      } else {
        prefix = "add";
      }

      methodName = prefix + attributeName.substring(0, 1).toUpperCase() + attributeName.substring(1);
      // getMethod finds only public methods, including inherited ones, and the parameter type must
      // equal the type found above.
      Method method = someObject.getClass().getMethod(methodName, type);

      Object xAssignedValue = null;

      // Only convert the xml value if no pre-processed value exists
      if (type != String.class && value == null && attributeValue != null) {

        if (type == Integer.class) {
          // An attribute text " 12 ", trimmed to "12", gives an Integer field the value 12;
          // non-numeric text throws NumberFormatException.
          xAssignedValue = Integer.parseInt((String) attributeValue);
        } else if (type == Boolean.class) {
          xAssignedValue = trueOrFalse((String) attributeValue);
        } else
          throw new Exception("Unsupported parameter type: " + method.getParameterTypes()[0]);
      } else {
        xAssignedValue = attributeValue;
      }

      // An absent attribute arrives here as null, so it overwrites any earlier value instead of
      // being skipped; this is why child elements read afterwards can still supply such a value.
      method.invoke(someObject, xAssignedValue);
    } // for attributeNames
    return someObject;
  }
}
