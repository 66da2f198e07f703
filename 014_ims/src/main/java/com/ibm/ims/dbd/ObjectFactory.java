package com.ibm.ims.dbd;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java element interface generated in the com.ibm.ims.dbd package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups.  Factory methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	private final static QName _HdamAndHidamSegTypeSegExitNone_QNAME = new QName("",
			"segExitNone");

	/**
	 * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: com.ibm.ims.dbd
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link HidamType }
	 * 
	 */
	public HidamType createHidamType() {
		// Every create method in this class returns a new, empty instance on each call. Nothing is
		// cached or shared, so the caller owns the result and must set required attributes, such
		// as imsName on SegmentType, before marshalling.
		return new HidamType();
	}

	/**
	 * Create an instance of {@link MappingType }
	 * 
	 */
	public MappingType createMappingType() {
		return new MappingType();
	}

	/**
	 * Create an instance of {@link MinAndMaxBytesType }
	 * 
	 */
	public MinAndMaxBytesType createMinAndMaxBytesType() {
		return new MinAndMaxBytesType();
	}

	/**
	 * Create an instance of {@link AccessType }
	 * 
	 */
	public AccessType createAccessType() {
		return new AccessType();
	}

	/**
	 * Create an instance of {@link HdamAndPhdamRMNameType }
	 * 
	 */
	public HdamAndPhdamRMNameType createHdamAndPhdamRMNameType() {
		return new HdamAndPhdamRMNameType();
	}

	/**
	 * Create an instance of {@link HisamAndShisamType }
	 * 
	 */
	public HisamAndShisamType createHisamAndShisamType() {
		return new HisamAndShisamType();
	}

	/**
	 * Create an instance of {@link CascadeType }
	 * 
	 */
	public CascadeType createCascadeType() {
		return new CascadeType();
	}

	/**
	 * Create an instance of {@link FieldListType }
	 * 
	 */
	public FieldListType createFieldListType() {
		return new FieldListType();
	}

	/**
	 * Create an instance of {@link FieldType }
	 * 
	 */
	public FieldType createFieldType() {
		return new FieldType();
	}

	/**
	 * Create an instance of {@link MsdbType }
	 * 
	 */
	public MsdbType createMsdbType() {
		return new MsdbType();
	}

	/**
	 * Create an instance of {@link HisamAndShisamSegType }
	 * 
	 */
	public HisamAndShisamSegType createHisamAndShisamSegType() {
		return new HisamAndShisamSegType();
	}

	/**
	 * Create an instance of {@link HsamType }
	 * 
	 */
	public HsamType createHsamType() {
		return new HsamType();
	}

	/**
	 * Create an instance of {@link PhdamAndPhidamPointerType }
	 * 
	 */
	public PhdamAndPhidamPointerType createPhdamAndPhidamPointerType() {
		return new PhdamAndPhidamPointerType();
	}

	/**
	 * Create an instance of {@link SysRelFieldType }
	 * 
	 */
	public SysRelFieldType createSysRelFieldType() {
		return new SysRelFieldType();
	}

	/**
	 * Create an instance of {@link MaxBytesType }
	 * 
	 */
	public MaxBytesType createMaxBytesType() {
		return new MaxBytesType();
	}

	/**
	 * Create an instance of {@link IndexSegType }
	 * 
	 */
	public IndexSegType createIndexSegType() {
		return new IndexSegType();
	}

	/**
	 * Create an instance of {@link RulesType }
	 * 
	 */
	public RulesType createRulesType() {
		return new RulesType();
	}

	/**
	 * Create an instance of {@link SizeType }
	 * 
	 */
	public SizeType createSizeType() {
		return new SizeType();
	}

	/**
	 * Create an instance of {@link XdfldType }
	 * 
	 */
	public XdfldType createXdfldType() {
		return new XdfldType();
	}

	/**
	 * Create an instance of {@link HisamAndShisamAndIndexDataSetType }
	 * 
	 */
	public HisamAndShisamAndIndexDataSetType createHisamAndShisamAndIndexDataSetType() {
		return new HisamAndShisamAndIndexDataSetType();
	}

	/**
	 * Create an instance of {@link DependingOnFieldValueType }
	 * 
	 */
	public DependingOnFieldValueType createDependingOnFieldValueType() {
		return new DependingOnFieldValueType();
	}

	/**
	 * Create an instance of {@link DedbSecondIxDbdNamesType }
	 * 
	 */
	public DedbSecondIxDbdNamesType createDedbSecondIxDbdNamesType() {
		return new DedbSecondIxDbdNamesType();
	}

	/**
	 * Create an instance of {@link GsamSizeType }
	 * 
	 */
	public GsamSizeType createGsamSizeType() {
		return new GsamSizeType();
	}

	/**
	 * Create an instance of {@link SecondIxDbdNamesType }
	 * 
	 */
	public SecondIxDbdNamesType createSecondIxDbdNamesType() {
		return new SecondIxDbdNamesType();
	}

	/**
	 * Create an instance of {@link PhdamAndPhidamSegType }
	 * 
	 */
	public PhdamAndPhidamSegType createPhdamAndPhidamSegType() {
		return new PhdamAndPhidamSegType();
	}

	/**
	 * Create an instance of {@link IndexType }
	 * 
	 */
	public IndexType createIndexType() {
		return new IndexType();
	}

	/**
	 * Create an instance of {@link DedbRMNameType }
	 * 
	 */
	public DedbRMNameType createDedbRMNameType() {
		return new DedbRMNameType();
	}

	/**
	 * Create an instance of {@link DedbType }
	 * 
	 */
	public DedbType createDedbType() {
		return new DedbType();
	}

	/**
	 * Create an instance of {@link LogicalSegType }
	 * 
	 */
	public LogicalSegType createLogicalSegType() {
		return new LogicalSegType();
	}

	/**
	 * Create an instance of {@link AreasType }
	 * 
	 */
	public AreasType createAreasType() {
		return new AreasType();
	}

	/**
	 * Create an instance of {@link HsamAndShsamSegType }
	 * 
	 */
	public HsamAndShsamSegType createHsamAndShsamSegType() {
		return new HsamAndShsamSegType();
	}

	/**
	 * Create an instance of {@link RecordType }
	 * 
	 */
	public RecordType createRecordType() {
		return new RecordType();
	}

	/**
	 * Create an instance of {@link SubOptionsType }
	 * 
	 */
	public SubOptionsType createSubOptionsType() {
		return new SubOptionsType();
	}

	/**
	 * Create an instance of {@link HdamAndHidamDataSetContainerType }
	 * 
	 */
	public HdamAndHidamDataSetContainerType createHdamAndHidamDataSetContainerType() {
		return new HdamAndHidamDataSetContainerType();
	}

	/**
	 * Create an instance of {@link LogicalChildType }
	 * 
	 */
	public LogicalChildType createLogicalChildType() {
		return new LogicalChildType();
	}

	/**
	 * Create an instance of {@link MsdbDataSetType }
	 * 
	 */
	public MsdbDataSetType createMsdbDataSetType() {
		return new MsdbDataSetType();
	}

	/**
	 * Create an instance of {@link LogicalParentType }
	 * 
	 */
	public LogicalParentType createLogicalParentType() {
		return new LogicalParentType();
	}

	/**
	 * Create an instance of {@link HdamAndHidamSizeType }
	 * 
	 */
	public HdamAndHidamSizeType createHdamAndHidamSizeType() {
		return new HdamAndHidamSizeType();
	}

	/**
	 * Create an instance of {@link MsdbSegType }
	 * 
	 */
	public MsdbSegType createMsdbSegType() {
		return new MsdbSegType();
	}

	/**
	 * Create an instance of {@link RmNameSubOptions }
	 * 
	 */
	public RmNameSubOptions createRmNameSubOptions() {
		return new RmNameSubOptions();
	}

	/**
	 * Create an instance of {@link PropertyType }
	 * 
	 */
	public PropertyType createPropertyType() {
		return new PropertyType();
	}

	/**
	 * Create an instance of {@link GsamType }
	 * 
	 */
	public GsamType createGsamType() {
		return new GsamType();
	}

	/**
	 * Create an instance of {@link ComprtnType }
	 * 
	 */
	public ComprtnType createComprtnType() {
		return new ComprtnType();
	}

	/**
	 * Create an instance of {@link HsamAndShsamDataSetType }
	 * 
	 */
	public HsamAndShsamDataSetType createHsamAndShsamDataSetType() {
		return new HsamAndShsamDataSetType();
	}

	/**
	 * Create an instance of {@link GsamBlockType }
	 * 
	 */
	public GsamBlockType createGsamBlockType() {
		return new GsamBlockType();
	}

	/**
	 * Create an instance of {@link DedbSegType }
	 * 
	 */
	public DedbSegType createDedbSegType() {
		return new DedbSegType();
	}

	/**
	 * Create an instance of {@link HdamType }
	 * 
	 */
	public HdamType createHdamType() {
		return new HdamType();
	}

	/**
	 * Create an instance of {@link HdamAndHidamBlockType }
	 * 
	 */
	public HdamAndHidamBlockType createHdamAndHidamBlockType() {
		return new HdamAndHidamBlockType();
	}

	/**
	 * Create an instance of {@link ApplicationDatatypeType }
	 * 
	 */
	public ApplicationDatatypeType createApplicationDatatypeType() {
		return new ApplicationDatatypeType();
	}

	/**
	 * Create an instance of {@link HdamAndHidamSegType }
	 * 
	 */
	public HdamAndHidamSegType createHdamAndHidamSegType() {
		return new HdamAndHidamSegType();
	}

	/**
	 * Create an instance of {@link ShsamType }
	 * 
	 */
	public ShsamType createShsamType() {
		return new ShsamType();
	}

	/**
	 * Create an instance of {@link Dbd }
	 * 
	 */
	public Dbd createDbd() {
		return new Dbd();
	}

	/**
	 * Create an instance of {@link PsindexType }
	 * 
	 */
	public PsindexType createPsindexType() {
		return new PsindexType();
	}

	/**
	 * Create an instance of {@link HdamAndHidamDataSetType }
	 * 
	 */
	public HdamAndHidamDataSetType createHdamAndHidamDataSetType() {
		return new HdamAndHidamDataSetType();
	}

	/**
	 * Create an instance of {@link DataCaptureExitRoutineType }
	 * 
	 */
	public DataCaptureExitRoutineType createDataCaptureExitRoutineType() {
		return new DataCaptureExitRoutineType();
	}

	/**
	 * Create an instance of {@link ConcatenatedSegmentSourceType }
	 * 
	 */
	public ConcatenatedSegmentSourceType createConcatenatedSegmentSourceType() {
		return new ConcatenatedSegmentSourceType();
	}

	/**
	 * Create an instance of {@link HisamAndShisamPointerType }
	 * 
	 */
	public HisamAndShisamPointerType createHisamAndShisamPointerType() {
		return new HisamAndShisamPointerType();
	}

	/**
	 * Create an instance of {@link PhdamType }
	 * 
	 */
	public PhdamType createPhdamType() {
		return new PhdamType();
	}

	/**
	 * Create an instance of {@link SegmentSourceType }
	 * 
	 */
	public SegmentSourceType createSegmentSourceType() {
		return new SegmentSourceType();
	}

	/**
	 * Create an instance of {@link AreaType }
	 * 
	 */
	public AreaType createAreaType() {
		return new AreaType();
	}

	/**
	 * Create an instance of {@link DedbComprtnType }
	 * 
	 */
	public DedbComprtnType createDedbComprtnType() {
		return new DedbComprtnType();
	}

	/**
	 * Create an instance of {@link SegmentType }
	 * 
	 */
	public SegmentType createSegmentType() {
		// The new segment has no access-type child, no fields and a null imsName. Add content
		// through getSegment() and getFieldOrMappingOrLchild(), which create their lists on first
		// call.
		return new SegmentType();
	}

	/**
	 * Create an instance of {@link ExitContainerType }
	 * 
	 */
	public ExitContainerType createExitContainerType() {
		return new ExitContainerType();
	}

	/**
	 * Like the factories above, returns a fresh MarshallerType on every call.
	 */
	public MarshallerType createMarshallerType() {
		return new MarshallerType();
	}

	/**
	 * Create an instance of {@link BlockType }
	 * 
	 */
	public BlockType createBlockType() {
		return new BlockType();
	}

	/**
	 * Create an instance of {@link HdamAndHidamFrspcType }
	 * 
	 */
	public HdamAndHidamFrspcType createHdamAndHidamFrspcType() {
		return new HdamAndHidamFrspcType();
	}

	/**
	 * Create an instance of {@link PhidamType }
	 * 
	 */
	public PhidamType createPhidamType() {
		return new PhidamType();
	}

	/**
	 * Create an instance of {@link PsindexSegType }
	 * 
	 */
	public PsindexSegType createPsindexSegType() {
		return new PsindexSegType();
	}

	/**
	 * Create an instance of {@link MappingCaseType }
	 * 
	 */
	public MappingCaseType createMappingCaseType() {
		return new MappingCaseType();
	}

	/**
	 * Create an instance of {@link GsamDataSetType }
	 * 
	 */
	public GsamDataSetType createGsamDataSetType() {
		return new GsamDataSetType();
	}

	/**
	 * Create an instance of {@link HdamAndHidamPointerType }
	 * 
	 */
	public HdamAndHidamPointerType createHdamAndHidamPointerType() {
		return new HdamAndHidamPointerType();
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "segExitNone", scope = HdamAndHidamSegType.class)
	public JAXBElement<String> createHdamAndHidamSegTypeSegExitNone(String value) {
		// The scope binds this declaration only to segExitNone found inside an
		// HdamAndHidamSegType. The same element name inside the other segment types resolves
		// through the sibling methods below. A null value gives an element that JAXBElement
		// reports as nil.
		return new JAXBElement<>(_HdamAndHidamSegTypeSegExitNone_QNAME,
				String.class, HdamAndHidamSegType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "segExitNone", scope = HisamAndShisamSegType.class)
	public JAXBElement<String> createHisamAndShisamSegTypeSegExitNone(String value) {
		// Uses the same QName as the HDAM variant. Only the scope class differs, and that is what
		// lets JAXB keep the four declarations apart.
		return new JAXBElement<>(_HdamAndHidamSegTypeSegExitNone_QNAME,
				String.class, HisamAndShisamSegType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "segExitNone", scope = PhdamAndPhidamSegType.class)
	public JAXBElement<String> createPhdamAndPhidamSegTypeSegExitNone(String value) {
		// Same element name again, scoped to PhdamAndPhidamSegType, which serves both phdam and
		// phidam segments.
		return new JAXBElement<>(_HdamAndHidamSegTypeSegExitNone_QNAME,
				String.class, PhdamAndPhidamSegType.class, value);
	}

	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link String }{@code >}
	 * 
	 */
	@XmlElementDecl(namespace = "", name = "segExitNone", scope = DedbSegType.class)
	public JAXBElement<String> createDedbSegTypeSegExitNone(String value) {
		// Same element name, scoped to DedbSegType. Any new segment type that needs segExitNone
		// needs its own scoped declaration like these.
		return new JAXBElement<>(_HdamAndHidamSegTypeSegExitNone_QNAME,
				String.class, DedbSegType.class, value);
	}

}
