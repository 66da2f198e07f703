/*
 * Builds and registers the Ecore model for a correlator XML document. The model has four classes
 * (entry, properties, document root, file properties), five enums and fifteen simple data types,
 * each mapped onto XML elements and attributes. init is the entry point: it reuses or constructs
 * the package instance, then calls createPackageContents to make empty classifiers and features.
 * It then calls initializePackageContents to set their types, bounds, defaults and XML mapping
 * annotations, registers a validator, freezes the package and registers it under its namespace
 * URI. The feature getters look features up by list position, so they depend on the order in which
 * createPackageContents adds them.
 */
package com.ibm.ims.correlator.impl;

import com.ibm.ims.correlator.CompatibleAdapter;
import com.ibm.ims.correlator.CompatibleCalloutWSSecurity;
import com.ibm.ims.correlator.CompatibleMode;
import com.ibm.ims.correlator.CompatibleWssTokenType;
import com.ibm.ims.correlator.CorrelatorEntry;
import com.ibm.ims.correlator.CorrelatorFactory;
import com.ibm.ims.correlator.CorrelatorPackage;
import com.ibm.ims.correlator.CorrelatorProperties;
import com.ibm.ims.correlator.DocumentRoot;
import com.ibm.ims.correlator.FileProperties;
import com.ibm.ims.correlator.IOGTraceLevel;
import com.ibm.ims.correlator.util.CorrelatorValidator;

import java.math.BigInteger;
import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EValidator;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

/**
 * The package instance is shared through the EMF package registry, and callers obtain it through
 * init because the constructor is private.
 */
public class CorrelatorPackageImpl extends EPackageImpl implements CorrelatorPackage {
   
	/**
	 * Classifier handles stay null until createPackageContents assigns them; the getters return
	 * these fields directly, so they yield null if called before init has run.
	 */
	private EClass correlatorEntryEClass = null;
    private EClass correlatorPropertiesEClass = null;
    private EClass documentRootEClass = null;
    private EClass filePropertiesEClass = null;
    /**
     * Enums exist after the create phase but get their literals only in initializePackageContents,
     * so between the two phases they are empty.
     */
    private EEnum compatibleAdapterEEnum = null;
    private EEnum compatibleCalloutWSSecurityEEnum = null;
    private EEnum compatibleModeEEnum = null;
    private EEnum compatibleWssTokenTypeEEnum = null;
    private EEnum iogTraceLevelEEnum = null;
    /**
     * Data types for simple XML values; their Java instance classes and XML facets are attached
     * only during initialization.
     */
    private EDataType ccsidEDataType = null;
    private EDataType compatibleAdapterObjectEDataType = null;
    private EDataType compatibleBundleEDataType = null;
    private EDataType compatibleBundleListEDataType = null;
    private EDataType compatibleBundleListItemEDataType = null;
    private EDataType compatibleCalloutWSSecurityObjectEDataType = null;
    private EDataType compatibleHostStyleEDataType = null;
    private EDataType compatibleModeObjectEDataType = null;
    private EDataType compatibleNameEDataType = null;
    private EDataType compatibleTpipeEDataType = null;
    private EDataType compatibleWssTokenTypeObjectEDataType = null;
    private EDataType imsExecutionTimeoutEDataType = null;
    private EDataType imsSocketTimeoutEDataType = null;
    private EDataType iogTraceLevelObjectEDataType = null;
    private EDataType webServiceTimeoutEDataType = null;


	/**
	 * Private, so init is the only way to build an instance; hands the namespace URI and the
	 * factory to EPackageImpl.
	 */
	private CorrelatorPackageImpl()
	{
		super("http://www.ibm.com/IMS/Correlator", CorrelatorFactory.eINSTANCE);
	}

	/**
	 * Static, so it is shared by every call in the class loader; once true, init skips all
	 * building and only consults the registry.
	 */
	private static boolean isInited = false;

	// Returns the registered package, creating, initializing and registering it on first use.
	public static CorrelatorPackage init()
	{
		// Later calls return whatever is registered under the namespace URI, which is this package
		// once the first call has finished.
		if (isInited) return (CorrelatorPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.ibm.com/IMS/Correlator");

		// Uses the raw map get so that a registry value which is not a CorrelatorPackageImpl, such
		// as a descriptor, is not resolved here; in that case a new instance is built, otherwise
		// the registered instance is reused.
		CorrelatorPackageImpl theCorrelatorPackage = (CorrelatorPackageImpl)(EPackage.Registry.INSTANCE.get("http://www.ibm.com/IMS/Correlator") instanceof CorrelatorPackageImpl ? EPackage.Registry.INSTANCE.get("http://www.ibm.com/IMS/Correlator") : new CorrelatorPackageImpl());

		// Set before the contents are built, so a nested call to init during the steps below takes
		// the early return instead of starting a second build.
		isInited = true;

		// Touching the XML type package's instance ensures it is initialized and registered,
		// because initializePackageContents fetches it from the registry for the string and anyURI
		// types.
		XMLTypePackage.eINSTANCE.eClass();
		
		// Creation must come before initialization: the initialize step reaches features through
		// the position-based getters, which need the feature lists filled here.
		theCorrelatorPackage.createPackageContents();

		theCorrelatorPackage.initializePackageContents();

		// Maps this package to a descriptor in the validator registry; the validator instance is
		// fetched only when the descriptor is asked for it.
		EValidator.Registry.INSTANCE.put
		(theCorrelatorPackage, 
		 new EValidator.Descriptor()
		 {
		     public EValidator getEValidator()
		     {
		         return CorrelatorValidator.INSTANCE;
		     }
		 });

		// Freezing follows both build phases and the annotations, marking the model as finished
		// before it becomes visible through the registry.
		theCorrelatorPackage.freeze();

		// Replaces any entry under the URI, including a descriptor, with the built package, which
		// the early return at the top of init then finds.
		EPackage.Registry.INSTANCE.put("http://www.ibm.com/IMS/Correlator", theCorrelatorPackage);
		return theCorrelatorPackage;
	}

	@Override
	public EClass getCorrelatorEntry()
	{
		return correlatorEntryEClass;
	}


	@Override
	public EReference getCorrelatorEntry_WsdlFile()
	{
		// Position 0 holds wsdlFile because it is the first feature added to the entry class in
		// createPackageContents; the cast to EReference holds only while that order is kept.
		return (EReference)correlatorEntryEClass.getEStructuralFeatures().get(0);
	}


	@Override
	public EReference getCorrelatorEntry_XsdFile()
	{
		// Position 1, the second feature created; inserting a feature earlier in
		// createPackageContents would shift this index and return the wrong feature.
		return (EReference)correlatorEntryEClass.getEStructuralFeatures().get(1);
	}


	@Override
	public EAttribute getCorrelatorEntry_ServiceTraceLevel()
	{
		// Index 2 is an attribute (the trace level), so the cast here is to EAttribute even though
		// its neighbours at 1 and 3 are references.
		return (EAttribute)correlatorEntryEClass.getEStructuralFeatures().get(2);
	}


	@Override
	public EReference getCorrelatorEntry_CorrelatorEntry()
	{
		// Index 3 is the containment list of property blocks, the fourth feature added.
		return (EReference)correlatorEntryEClass.getEStructuralFeatures().get(3);
	}


	@Override
	public EAttribute getCorrelatorEntry_INSTALLATION()
	{
		// Indices 4 to 7 are the entry's four XML attributes, created last in the same order as
		// these getters.
		return (EAttribute)correlatorEntryEClass.getEStructuralFeatures().get(4);
	}


	@Override
	public EAttribute getCorrelatorEntry_Mode()
	{
		return (EAttribute)correlatorEntryEClass.getEStructuralFeatures().get(5);
	}


	@Override
	public EAttribute getCorrelatorEntry_UUID()
	{
		return (EAttribute)correlatorEntryEClass.getEStructuralFeatures().get(6);
	}


	@Override
	public EAttribute getCorrelatorEntry_Version()
	{
		return (EAttribute)correlatorEntryEClass.getEStructuralFeatures().get(7);
	}


	@Override
	public EClass getCorrelatorProperties()
	{
		return correlatorPropertiesEClass;
	}


	@Override
	public EAttribute getCorrelatorProperties_AdapterType()
	{
		// CorrelatorProperties has 22 features at indices 0 to 21, all attributes, each matching
		// its position in the creation sequence; adapterType is first, at 0.
		return (EAttribute)correlatorPropertiesEClass.getEStructuralFeatures().get(0);
	}


	@Override
	public EAttribute getCorrelatorProperties_ConverterName()
	{
		return (EAttribute)correlatorPropertiesEClass.getEStructuralFeatures().get(1);
	}


	@Override
	public EAttribute getCorrelatorProperties_ConnectionBundleName()
	{
		return (EAttribute)correlatorPropertiesEClass.getEStructuralFeatures().get(2);
	}


	@Override
	public EAttribute getCorrelatorProperties_SocketTimeout()
	{
		return (EAttribute)correlatorPropertiesEClass.getEStructuralFeatures().get(3);
	}


	@Override
	public EAttribute getCorrelatorProperties_ExecutionTimeout()
	{
		return (EAttribute)correlatorPropertiesEClass.getEStructuralFeatures().get(4);
	}


	@Override
	public EAttribute getCorrelatorProperties_LtermName()
	{
		return (EAttribute)correlatorPropertiesEClass.getEStructuralFeatures().get(5);
	}


	@Override
	public EAttribute getCorrelatorProperties_InboundTPIPEName()
	{
		return (EAttribute)correlatorPropertiesEClass.getEStructuralFeatures().get(6);
	}


	@Override
	public EAttribute getCorrelatorProperties_InboundCCSID()
	{
		// Indices 7, 8 and 9 are the three CCSID attributes, all typed by the same CCSID data
		// type.
		return (EAttribute)correlatorPropertiesEClass.getEStructuralFeatures().get(7);
	}


	@Override
	public EAttribute getCorrelatorProperties_HostCCSID()
	{
		return (EAttribute)correlatorPropertiesEClass.getEStructuralFeatures().get(8);
	}


	@Override
	public EAttribute getCorrelatorProperties_OutboundCCSID()
	{
		return (EAttribute)correlatorPropertiesEClass.getEStructuralFeatures().get(9);
	}


	@Override
	public EAttribute getCorrelatorProperties_Trancode()
	{
		return (EAttribute)correlatorPropertiesEClass.getEStructuralFeatures().get(10);
	}


	@Override
	public EAttribute getCorrelatorProperties_CalloutConnBundleNames()
	{
		// Index 11 is a single-valued attribute whose value is itself a List, through the
		// CompatibleBundleList data type.
		return (EAttribute)correlatorPropertiesEClass.getEStructuralFeatures().get(11);
	}


	@Override
	public EAttribute getCorrelatorProperties_CalloutWSTimeout()
	{
		return (EAttribute)correlatorPropertiesEClass.getEStructuralFeatures().get(12);
	}


	@Override
	public EAttribute getCorrelatorProperties_CalloutSendOnlyWithAck()
	{
		return (EAttribute)correlatorPropertiesEClass.getEStructuralFeatures().get(13);
	}


	@Override
	public EAttribute getCorrelatorProperties_WSSecurity()
	{
		return (EAttribute)correlatorPropertiesEClass.getEStructuralFeatures().get(14);
	}


	@Override
	public EAttribute getCorrelatorProperties_CalloutWSSecurity()
	{
		return (EAttribute)correlatorPropertiesEClass.getEStructuralFeatures().get(15);
	}


	@Override
	public EAttribute getCorrelatorProperties_CalloutURI()
	{
		return (EAttribute)correlatorPropertiesEClass.getEStructuralFeatures().get(16);
	}


	@Override
	public EAttribute getCorrelatorProperties_ExtendedProperty1()
	{
		return (EAttribute)correlatorPropertiesEClass.getEStructuralFeatures().get(17);
	}


	@Override
	public EAttribute getCorrelatorProperties_ExtendedProperty2()
	{
		return (EAttribute)correlatorPropertiesEClass.getEStructuralFeatures().get(18);
	}


	@Override
	public EAttribute getCorrelatorProperties_OperationName()
	{
		// Indices 19 to 21 are the three names written as XML attributes rather than child
		// elements.
		return (EAttribute)correlatorPropertiesEClass.getEStructuralFeatures().get(19);
	}


	@Override
	public EAttribute getCorrelatorProperties_PortName()
	{
		return (EAttribute)correlatorPropertiesEClass.getEStructuralFeatures().get(20);
	}


	@Override
	public EAttribute getCorrelatorProperties_ServiceName()
	{
		return (EAttribute)correlatorPropertiesEClass.getEStructuralFeatures().get(21);
	}


	@Override
	public EClass getDocumentRoot()
	{
		return documentRootEClass;
	}


	@Override
	public EAttribute getDocumentRoot_Mixed()
	{
		// Document root features: mixed content at 0, the two string maps at 1 and 2, and the
		// top-level correlator element at 3.
		return (EAttribute)documentRootEClass.getEStructuralFeatures().get(0);
	}


	@Override
	public EReference getDocumentRoot_XMLNSPrefixMap()
	{
		return (EReference)documentRootEClass.getEStructuralFeatures().get(1);
	}


	@Override
	public EReference getDocumentRoot_XSISchemaLocation()
	{
		return (EReference)documentRootEClass.getEStructuralFeatures().get(2);
	}


	@Override
	public EReference getDocumentRoot_Correlator()
	{
		return (EReference)documentRootEClass.getEStructuralFeatures().get(3);
	}


	@Override
	public EClass getFileProperties()
	{
		return filePropertiesEClass;
	}


	@Override
	public EAttribute getFileProperties_Name()
	{
		// FileProperties has only name at 0 and targetNamespace at 1.
		return (EAttribute)filePropertiesEClass.getEStructuralFeatures().get(0);
	}


	@Override
	public EAttribute getFileProperties_TargetNamespace()
	{
		return (EAttribute)filePropertiesEClass.getEStructuralFeatures().get(1);
	}


	@Override
	public EEnum getCompatibleAdapter()
	{
		// Enum and data type getters return the cached fields without a list lookup, so unlike the
		// feature getters they do not depend on creation order.
		return compatibleAdapterEEnum;
	}


	@Override
	public EEnum getCompatibleCalloutWSSecurity()
	{
		return compatibleCalloutWSSecurityEEnum;
	}


	@Override
	public EEnum getCompatibleMode()
	{
		return compatibleModeEEnum;
	}


	@Override
	public EEnum getCompatibleWssTokenType()
	{
		return compatibleWssTokenTypeEEnum;
	}


	@Override
	public EEnum getIOGTraceLevel()
	{
		return iogTraceLevelEEnum;
	}


	@Override
	public EDataType getCCSID()
	{
		return ccsidEDataType;
	}


	@Override
	public EDataType getCompatibleAdapterObject()
	{
		return compatibleAdapterObjectEDataType;
	}


	@Override
	public EDataType getCompatibleBundle()
	{
		return compatibleBundleEDataType;
	}


	@Override
	public EDataType getCompatibleBundleList()
	{
		return compatibleBundleListEDataType;
	}


	@Override
	public EDataType getCompatibleBundleListItem()
	{
		return compatibleBundleListItemEDataType;
	}


	@Override
	public EDataType getCompatibleCalloutWSSecurityObject()
	{
		return compatibleCalloutWSSecurityObjectEDataType;
	}


	@Override
	public EDataType getCompatibleHostStyle()
	{
		return compatibleHostStyleEDataType;
	}


	@Override
	public EDataType getCompatibleModeObject()
	{
		return compatibleModeObjectEDataType;
	}


	@Override
	public EDataType getCompatibleName()
	{
		return compatibleNameEDataType;
	}


	@Override
	public EDataType getCompatibleTpipe()
	{
		return compatibleTpipeEDataType;
	}


	@Override
	public EDataType getCompatibleWssTokenTypeObject()
	{
		return compatibleWssTokenTypeObjectEDataType;
	}


	@Override
	public EDataType getIMSExecutionTimeout()
	{
		return imsExecutionTimeoutEDataType;
	}


	@Override
	public EDataType getIMSSocketTimeout()
	{
		return imsSocketTimeoutEDataType;
	}


	@Override
	public EDataType getIOGTraceLevelObject()
	{
		return iogTraceLevelObjectEDataType;
	}


	@Override
	public EDataType getWebServiceTimeout()
	{
		return webServiceTimeoutEDataType;
	}


	@Override
	public CorrelatorFactory getCorrelatorFactory()
	{
		// The factory is the one handed to the superclass constructor, so the cast to
		// CorrelatorFactory matches it.
		return (CorrelatorFactory)getEFactoryInstance();
	}

	/**
	 * Guards against a second build: calling createPackageContents again would create a fresh set
	 * of classifiers, overwrite the fields and add duplicates to the package.
	 */
	private boolean isCreated = false;

	public void createPackageContents()
	{
		if (isCreated) return;
		isCreated = true;

		// Each create call makes an empty classifier or feature, sets its ID from the constant and
		// appends it to its container; the getters rely on list position, so the order of these
		// calls fixes each feature's index.
		correlatorEntryEClass = createEClass(CORRELATOR_ENTRY);
		// Entry feature order: wsdlFile 0, xsdFile 1, serviceTraceLevel 2, correlatorEntry 3,
		// INSTALLATION 4, mode 5, UUID 6, version 7, matching the get(n) calls in the getters.
		createEReference(correlatorEntryEClass, CORRELATOR_ENTRY__WSDL_FILE);
		createEReference(correlatorEntryEClass, CORRELATOR_ENTRY__XSD_FILE);
		createEAttribute(correlatorEntryEClass, CORRELATOR_ENTRY__SERVICE_TRACE_LEVEL);
		createEReference(correlatorEntryEClass, CORRELATOR_ENTRY__CORRELATOR_ENTRY);
		createEAttribute(correlatorEntryEClass, CORRELATOR_ENTRY__INSTALLATION);
		createEAttribute(correlatorEntryEClass, CORRELATOR_ENTRY__MODE);
		createEAttribute(correlatorEntryEClass, CORRELATOR_ENTRY__UUID);
		createEAttribute(correlatorEntryEClass, CORRELATOR_ENTRY__VERSION);

		correlatorPropertiesEClass = createEClass(CORRELATOR_PROPERTIES);
		// Properties features are created in index order 0 to 21; for example calloutWSTimeout is
		// the thirteenth call and so sits at index 12.
		createEAttribute(correlatorPropertiesEClass, CORRELATOR_PROPERTIES__ADAPTER_TYPE);
		createEAttribute(correlatorPropertiesEClass, CORRELATOR_PROPERTIES__CONVERTER_NAME);
		createEAttribute(correlatorPropertiesEClass, CORRELATOR_PROPERTIES__CONNECTION_BUNDLE_NAME);
		createEAttribute(correlatorPropertiesEClass, CORRELATOR_PROPERTIES__SOCKET_TIMEOUT);
		createEAttribute(correlatorPropertiesEClass, CORRELATOR_PROPERTIES__EXECUTION_TIMEOUT);
		createEAttribute(correlatorPropertiesEClass, CORRELATOR_PROPERTIES__LTERM_NAME);
		createEAttribute(correlatorPropertiesEClass, CORRELATOR_PROPERTIES__INBOUND_TPIPE_NAME);
		createEAttribute(correlatorPropertiesEClass, CORRELATOR_PROPERTIES__INBOUND_CCSID);
		createEAttribute(correlatorPropertiesEClass, CORRELATOR_PROPERTIES__HOST_CCSID);
		createEAttribute(correlatorPropertiesEClass, CORRELATOR_PROPERTIES__OUTBOUND_CCSID);
		createEAttribute(correlatorPropertiesEClass, CORRELATOR_PROPERTIES__TRANCODE);
		createEAttribute(correlatorPropertiesEClass, CORRELATOR_PROPERTIES__CALLOUT_CONN_BUNDLE_NAMES);
		createEAttribute(correlatorPropertiesEClass, CORRELATOR_PROPERTIES__CALLOUT_WS_TIMEOUT);
		createEAttribute(correlatorPropertiesEClass, CORRELATOR_PROPERTIES__CALLOUT_SEND_ONLY_WITH_ACK);
		createEAttribute(correlatorPropertiesEClass, CORRELATOR_PROPERTIES__WS_SECURITY);
		createEAttribute(correlatorPropertiesEClass, CORRELATOR_PROPERTIES__CALLOUT_WS_SECURITY);
		createEAttribute(correlatorPropertiesEClass, CORRELATOR_PROPERTIES__CALLOUT_URI);
		createEAttribute(correlatorPropertiesEClass, CORRELATOR_PROPERTIES__EXTENDED_PROPERTY1);
		createEAttribute(correlatorPropertiesEClass, CORRELATOR_PROPERTIES__EXTENDED_PROPERTY2);
		createEAttribute(correlatorPropertiesEClass, CORRELATOR_PROPERTIES__OPERATION_NAME);
		createEAttribute(correlatorPropertiesEClass, CORRELATOR_PROPERTIES__PORT_NAME);
		createEAttribute(correlatorPropertiesEClass, CORRELATOR_PROPERTIES__SERVICE_NAME);

		// The order mixed, prefix map, schema location, correlator gives the document root indices
		// 0 to 3.
		documentRootEClass = createEClass(DOCUMENT_ROOT);
		createEAttribute(documentRootEClass, DOCUMENT_ROOT__MIXED);
		createEReference(documentRootEClass, DOCUMENT_ROOT__XMLNS_PREFIX_MAP);
		createEReference(documentRootEClass, DOCUMENT_ROOT__XSI_SCHEMA_LOCATION);
		createEReference(documentRootEClass, DOCUMENT_ROOT__CORRELATOR);

		filePropertiesEClass = createEClass(FILE_PROPERTIES);
		createEAttribute(filePropertiesEClass, FILE_PROPERTIES__NAME);
		createEAttribute(filePropertiesEClass, FILE_PROPERTIES__TARGET_NAMESPACE);

		// Enums are created empty here; their literals are added during initialization.
		compatibleAdapterEEnum = createEEnum(COMPATIBLE_ADAPTER);

		compatibleCalloutWSSecurityEEnum = createEEnum(COMPATIBLE_CALLOUT_WS_SECURITY);

		compatibleModeEEnum = createEEnum(COMPATIBLE_MODE);

		compatibleWssTokenTypeEEnum = createEEnum(COMPATIBLE_WSS_TOKEN_TYPE);

		iogTraceLevelEEnum = createEEnum(IOG_TRACE_LEVEL);

		// Data types get only their IDs now; instance classes and XML facets come later.
		ccsidEDataType = createEDataType(CCSID);
		compatibleAdapterObjectEDataType = createEDataType(COMPATIBLE_ADAPTER_OBJECT);
		compatibleBundleEDataType = createEDataType(COMPATIBLE_BUNDLE);
		compatibleBundleListEDataType = createEDataType(COMPATIBLE_BUNDLE_LIST);
		compatibleBundleListItemEDataType = createEDataType(COMPATIBLE_BUNDLE_LIST_ITEM);
		compatibleCalloutWSSecurityObjectEDataType = createEDataType(COMPATIBLE_CALLOUT_WS_SECURITY_OBJECT);
		compatibleHostStyleEDataType = createEDataType(COMPATIBLE_HOST_STYLE);
		compatibleModeObjectEDataType = createEDataType(COMPATIBLE_MODE_OBJECT);
		compatibleNameEDataType = createEDataType(COMPATIBLE_NAME);
		compatibleTpipeEDataType = createEDataType(COMPATIBLE_TPIPE);
		compatibleWssTokenTypeObjectEDataType = createEDataType(COMPATIBLE_WSS_TOKEN_TYPE_OBJECT);
		imsExecutionTimeoutEDataType = createEDataType(IMS_EXECUTION_TIMEOUT);
		imsSocketTimeoutEDataType = createEDataType(IMS_SOCKET_TIMEOUT);
		iogTraceLevelObjectEDataType = createEDataType(IOG_TRACE_LEVEL_OBJECT);
		webServiceTimeoutEDataType = createEDataType(WEB_SERVICE_TIMEOUT);
	}

	private boolean isInitialized = false;

	public void initializePackageContents()
	{
		// Same one-shot guard as creation; a repeat call would add enum literals and annotations a
		// second time.
		if (isInitialized) return;
		isInitialized = true;

		// Sets the package name, XML namespace prefix and namespace URI; the URI matches the key
		// init uses for registry lookups.
		setName("correlator");
		setNsPrefix("correlator");
		setNsURI("http://www.ibm.com/IMS/Correlator");

		// Looked up from the registry, relying on init having touched the XML type package first.
		XMLTypePackage theXMLTypePackage = (XMLTypePackage)EPackage.Registry.INSTANCE.getEPackage(XMLTypePackage.eNS_URI);

		// Binds the class to its Java interface and marks it concrete and not an interface.
		initEClass(correlatorEntryEClass, CorrelatorEntry.class, "CorrelatorEntry", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// wsdlFile is an optional (0..1) containment of one FileProperties, with no opposite and
		// no proxy resolution.
		initEReference(getCorrelatorEntry_WsdlFile(), this.getFileProperties(), null, "wsdlFile", null, 0, 1, CorrelatorEntry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getCorrelatorEntry_XsdFile(), this.getFileProperties(), null, "xsdFile", null, 0, 1, CorrelatorEntry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// serviceTraceLevel is required (1..1) and unsettable, with the default literal Error; the
		// unsettable flag keeps unset and set-to-default distinguishable.
		initEAttribute(getCorrelatorEntry_ServiceTraceLevel(), this.getIOGTraceLevel(), "serviceTraceLevel", "Error", 1, 1, CorrelatorEntry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// correlatorEntry holds one or more contained CorrelatorProperties; upper bound -1 is
		// Ecore's unbounded multiplicity, and lower bound 1 makes an empty list a multiplicity
		// violation.
		initEReference(getCorrelatorEntry_CorrelatorEntry(), this.getCorrelatorProperties(), null, "correlatorEntry", null, 1, -1, CorrelatorEntry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// INSTALLATION and UUID are optional plain strings with no default and are not unsettable,
		// so null means absent.
		initEAttribute(getCorrelatorEntry_INSTALLATION(), theXMLTypePackage.getString(), "iNSTALLATION", null, 0, 1, CorrelatorEntry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// mode is optional and unsettable with no default, typed by the CompatibleMode enum.
		initEAttribute(getCorrelatorEntry_Mode(), this.getCompatibleMode(), "mode", null, 0, 1, CorrelatorEntry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCorrelatorEntry_UUID(), theXMLTypePackage.getString(), "uUID", null, 0, 1, CorrelatorEntry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// version defaults to the text 3.0 when not set.
		initEAttribute(getCorrelatorEntry_Version(), theXMLTypePackage.getString(), "version", "3.0", 0, 1, CorrelatorEntry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		initEClass(correlatorPropertiesEClass, CorrelatorProperties.class, "CorrelatorProperties", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// Most properties are required single values with a default literal and are unsettable, so
		// a value equal to the default can still be told apart from one never set.
		initEAttribute(getCorrelatorProperties_AdapterType(), this.getCompatibleAdapter(), "adapterType", "IBM XML Adapter", 1, 1, CorrelatorProperties.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The empty-string defaults fit the facets annotated later; for example the host-style
		// pattern allows 0 characters and CompatibleName only caps length at 8.
		initEAttribute(getCorrelatorProperties_ConverterName(), this.getCompatibleName(), "converterName", "", 1, 1, CorrelatorProperties.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCorrelatorProperties_ConnectionBundleName(), this.getCompatibleBundle(), "connectionBundleName", "", 1, 1, CorrelatorProperties.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// socketTimeout and executionTimeout default to 0, inside both annotated ranges (0 to
		// 3660000 and -1 to 3600000).
		initEAttribute(getCorrelatorProperties_SocketTimeout(), this.getIMSSocketTimeout(), "socketTimeout", "0", 1, 1, CorrelatorProperties.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCorrelatorProperties_ExecutionTimeout(), this.getIMSExecutionTimeout(), "executionTimeout", "0", 1, 1, CorrelatorProperties.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCorrelatorProperties_LtermName(), this.getCompatibleHostStyle(), "ltermName", "", 1, 1, CorrelatorProperties.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCorrelatorProperties_InboundTPIPEName(), this.getCompatibleTpipe(), "inboundTPIPEName", "", 1, 1, CorrelatorProperties.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The CCSID defaults 1208 and 1140 both lie inside the annotated CCSID range of 1 to
		// 65535.
		initEAttribute(getCorrelatorProperties_InboundCCSID(), this.getCCSID(), "inboundCCSID", "1208", 1, 1, CorrelatorProperties.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCorrelatorProperties_HostCCSID(), this.getCCSID(), "hostCCSID", "1140", 1, 1, CorrelatorProperties.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCorrelatorProperties_OutboundCCSID(), this.getCCSID(), "outboundCCSID", "1208", 1, 1, CorrelatorProperties.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCorrelatorProperties_Trancode(), this.getCompatibleHostStyle(), "trancode", "", 1, 1, CorrelatorProperties.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// An empty default for a list-typed value means an XML list with no items.
		initEAttribute(getCorrelatorProperties_CalloutConnBundleNames(), this.getCompatibleBundleList(), "calloutConnBundleNames", "", 1, 1, CorrelatorProperties.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The default of 7500 lies well below the WebServiceTimeout maximum of 2147483647, the
		// largest Java int.
		initEAttribute(getCorrelatorProperties_CalloutWSTimeout(), this.getWebServiceTimeout(), "calloutWSTimeout", "7500", 1, 1, CorrelatorProperties.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Typed as a plain string with default text false, so callers compare text rather than
		// read a boolean.
		initEAttribute(getCorrelatorProperties_CalloutSendOnlyWithAck(), theXMLTypePackage.getString(), "calloutSendOnlyWithAck", "false", 1, 1, CorrelatorProperties.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The two security settings are optional (0..1) enum values with no default.
		initEAttribute(getCorrelatorProperties_WSSecurity(), this.getCompatibleWssTokenType(), "wSSecurity", null, 0, 1, CorrelatorProperties.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCorrelatorProperties_CalloutWSSecurity(), this.getCompatibleCalloutWSSecurity(), "calloutWSSecurity", null, 0, 1, CorrelatorProperties.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// calloutURI uses the XML anyURI type with an empty default.
		initEAttribute(getCorrelatorProperties_CalloutURI(), theXMLTypePackage.getAnyURI(), "calloutURI", "", 1, 1, CorrelatorProperties.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCorrelatorProperties_ExtendedProperty1(), theXMLTypePackage.getString(), "extendedProperty1", "", 1, 1, CorrelatorProperties.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCorrelatorProperties_ExtendedProperty2(), theXMLTypePackage.getString(), "extendedProperty2", "", 1, 1, CorrelatorProperties.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// operationName, portName and serviceName are required, have no default and are not
		// unsettable, so an unset value is null while the lower bound of 1 marks it as required.
		initEAttribute(getCorrelatorProperties_OperationName(), theXMLTypePackage.getString(), "operationName", null, 1, 1, CorrelatorProperties.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCorrelatorProperties_PortName(), theXMLTypePackage.getString(), "portName", null, 1, 1, CorrelatorProperties.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getCorrelatorProperties_ServiceName(), theXMLTypePackage.getString(), "serviceName", null, 1, 1, CorrelatorProperties.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// The document root holds the top-level element of a document plus its namespace data.
		initEClass(documentRootEClass, DocumentRoot.class, "DocumentRoot", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// mixed is a non-unique, unbounded feature map; the derived correlator reference below is
		// stored in its entries.
		initEAttribute(getDocumentRoot_Mixed(), ecorePackage.getEFeatureMapEntry(), "mixed", null, 0, -1, null, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, !IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// The prefix map and schema location are transient, so they are not saved as ordinary
		// features.
		initEReference(getDocumentRoot_XMLNSPrefixMap(), ecorePackage.getEStringToStringMapEntry(), null, "xMLNSPrefixMap", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEReference(getDocumentRoot_XSISchemaLocation(), ecorePackage.getEStringToStringMapEntry(), null, "xSISchemaLocation", null, 0, -1, null, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// Upper bound -2 is Ecore's unspecified multiplicity; being volatile and derived,
		// correlator has no field of its own and reads through the mixed map.
		initEReference(getDocumentRoot_Correlator(), this.getCorrelatorEntry(), null, "correlator", null, 0, -2, null, IS_TRANSIENT, IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, !IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, IS_DERIVED, IS_ORDERED);

		// FileProperties has two required string attributes and no defaults.
		initEClass(filePropertiesEClass, FileProperties.class, "FileProperties", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		initEAttribute(getFileProperties_Name(), theXMLTypePackage.getString(), "name", null, 1, 1, FileProperties.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getFileProperties_TargetNamespace(), theXMLTypePackage.getString(), "targetNamespace", null, 1, 1, FileProperties.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Literals are added in enum order; for IOGTraceLevel that order runs FATAL, ERROR, WARN,
		// INFORMATION, DEBUG, OFF.
		initEEnum(compatibleAdapterEEnum, CompatibleAdapter.class, "CompatibleAdapter");
		addEEnumLiteral(compatibleAdapterEEnum, CompatibleAdapter.IBMXML_ADAPTER);
		addEEnumLiteral(compatibleAdapterEEnum, CompatibleAdapter.NO_ADAPTER);

		initEEnum(compatibleCalloutWSSecurityEEnum, CompatibleCalloutWSSecurity.class, "CompatibleCalloutWSSecurity");
		// The __ literal comes first of the three, ahead of the two SAML token literals.
		addEEnumLiteral(compatibleCalloutWSSecurityEEnum, CompatibleCalloutWSSecurity.__);
		addEEnumLiteral(compatibleCalloutWSSecurityEEnum, CompatibleCalloutWSSecurity.SAML11_TOKEN);
		addEEnumLiteral(compatibleCalloutWSSecurityEEnum, CompatibleCalloutWSSecurity.SAML20_TOKEN);

		initEEnum(compatibleModeEEnum, CompatibleMode.class, "CompatibleMode");
		addEEnumLiteral(compatibleModeEEnum, CompatibleMode.CALL_IN);
		addEEnumLiteral(compatibleModeEEnum, CompatibleMode.CALL_OUT);
		addEEnumLiteral(compatibleModeEEnum, CompatibleMode.BUSINESS_EVENT);

		initEEnum(compatibleWssTokenTypeEEnum, CompatibleWssTokenType.class, "CompatibleWssTokenType");
		// Eight literals: __, two plain SAML tokens, four signed SAML variants and a user name
		// token.
		addEEnumLiteral(compatibleWssTokenTypeEEnum, CompatibleWssTokenType.__);
		addEEnumLiteral(compatibleWssTokenTypeEEnum, CompatibleWssTokenType.SAML11_TOKEN);
		addEEnumLiteral(compatibleWssTokenTypeEEnum, CompatibleWssTokenType.SAML20_TOKEN);
		addEEnumLiteral(compatibleWssTokenTypeEEnum, CompatibleWssTokenType.SAML11_SIGNED_TOKEN_TRUST_ANY);
		addEEnumLiteral(compatibleWssTokenTypeEEnum, CompatibleWssTokenType.SAML11_SIGNED_TOKEN_TRUST_ONE);
		addEEnumLiteral(compatibleWssTokenTypeEEnum, CompatibleWssTokenType.SAML20_SIGNED_TOKEN_TRUST_ANY);
		addEEnumLiteral(compatibleWssTokenTypeEEnum, CompatibleWssTokenType.SAML20_SIGNED_TOKEN_TRUST_ONE);
		addEEnumLiteral(compatibleWssTokenTypeEEnum, CompatibleWssTokenType.USER_NAME_TOKEN);

		initEEnum(iogTraceLevelEEnum, IOGTraceLevel.class, "IOGTraceLevel");
		addEEnumLiteral(iogTraceLevelEEnum, IOGTraceLevel.FATAL);
		addEEnumLiteral(iogTraceLevelEEnum, IOGTraceLevel.ERROR);
		addEEnumLiteral(iogTraceLevelEEnum, IOGTraceLevel.WARN);
		addEEnumLiteral(iogTraceLevelEEnum, IOGTraceLevel.INFORMATION);
		addEEnumLiteral(iogTraceLevelEEnum, IOGTraceLevel.DEBUG);
		addEEnumLiteral(iogTraceLevelEEnum, IOGTraceLevel.OFF);

		// CCSID and the three timeout types are backed by BigInteger; the generated-instance flag
		// is clear for the JDK classes BigInteger, String and List and set for the enum classes.
		initEDataType(ccsidEDataType, BigInteger.class, "CCSID", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		// Each Object data type reuses its enum class as the instance class.
		initEDataType(compatibleAdapterObjectEDataType, CompatibleAdapter.class, "CompatibleAdapterObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);
		initEDataType(compatibleBundleEDataType, String.class, "CompatibleBundle", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		// CompatibleBundleList values are java.util.List; their items are strings through
		// CompatibleBundleListItem.
		initEDataType(compatibleBundleListEDataType, List.class, "CompatibleBundleList", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(compatibleBundleListItemEDataType, String.class, "CompatibleBundleListItem", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(compatibleCalloutWSSecurityObjectEDataType, CompatibleCalloutWSSecurity.class, "CompatibleCalloutWSSecurityObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);
		initEDataType(compatibleHostStyleEDataType, String.class, "CompatibleHostStyle", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(compatibleModeObjectEDataType, CompatibleMode.class, "CompatibleModeObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);
		initEDataType(compatibleNameEDataType, String.class, "CompatibleName", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(compatibleTpipeEDataType, String.class, "CompatibleTpipe", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(compatibleWssTokenTypeObjectEDataType, CompatibleWssTokenType.class, "CompatibleWssTokenTypeObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);
		initEDataType(imsExecutionTimeoutEDataType, BigInteger.class, "IMSExecutionTimeout", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(imsSocketTimeoutEDataType, BigInteger.class, "IMSSocketTimeout", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);
		initEDataType(iogTraceLevelObjectEDataType, IOGTraceLevel.class, "IOGTraceLevelObject", IS_SERIALIZABLE, IS_GENERATED_INSTANCE_CLASS);
		initEDataType(webServiceTimeoutEDataType, BigInteger.class, "WebServiceTimeout", IS_SERIALIZABLE, !IS_GENERATED_INSTANCE_CLASS);

		// Puts the package in a resource named by its namespace URI, so objects that refer to its
		// classifiers can be saved as URI references.
		createResource("http://www.ibm.com/IMS/Correlator");
		// Runs last because it annotates features through the getters and needs them initialized.
		createExtendedMetaDataAnnotations();
	}

	/**
	 * Adds ExtendedMetaData annotations that give EMF's XML handling each classifier's and
	 * feature's XML name, its element or attribute kind, and the XML Schema facets of the simple
	 * types. Each details array holds flat key, value pairs.
	 */
	protected void createExtendedMetaDataAnnotations()
	{
		// EMF reads extended metadata only from annotations that carry this exact source.
		String source = "http:///org/eclipse/emf/ecore/util/ExtendedMetaData";		
		// CCSID is a positiveInteger restricted to 1..65535, so a value of 0 or 70000 falls
		// outside the range.
		addAnnotation
		  (ccsidEDataType, 
		   source, 
		   new String[] 
		   {
			 "name", "CCSID",
			 "baseType", "http://www.eclipse.org/emf/2003/XMLType#positiveInteger",
			 "minInclusive", "1",
			 "maxInclusive", "65535"
		   });		
		addAnnotation
		  (compatibleAdapterEEnum, 
		   source, 
		   new String[] 
		   {
			 "name", "CompatibleAdapter"
		   });		
		// Object data types get XML names with the :Object suffix and use the enum as their base
		// type.
		addAnnotation
		  (compatibleAdapterObjectEDataType, 
		   source, 
		   new String[] 
		   {
			 "name", "CompatibleAdapter:Object",
			 "baseType", "CompatibleAdapter"
		   });		
		// CompatibleBundle is a string of at most 256 characters.
		addAnnotation
		  (compatibleBundleEDataType, 
		   source, 
		   new String[] 
		   {
			 "name", "CompatibleBundle",
			 "baseType", "http://www.eclipse.org/emf/2003/XMLType#string",
			 "maxLength", "256"
		   });		
		// An XML list whose items are CompatibleBundleList_._item, itself based on
		// CompatibleBundle, so each whitespace-separated item may be up to 256 characters.
		addAnnotation
		  (compatibleBundleListEDataType, 
		   source, 
		   new String[] 
		   {
			 "name", "CompatibleBundleList",
			 "itemType", "CompatibleBundleList_._item"
		   });		
		addAnnotation
		  (compatibleBundleListItemEDataType, 
		   source, 
		   new String[] 
		   {
			 "name", "CompatibleBundleList_._item",
			 "baseType", "CompatibleBundle"
		   });		
		addAnnotation
		  (compatibleCalloutWSSecurityEEnum, 
		   source, 
		   new String[] 
		   {
			 "name", "CompatibleCalloutWSSecurity"
		   });		
		addAnnotation
		  (compatibleCalloutWSSecurityObjectEDataType, 
		   source, 
		   new String[] 
		   {
			 "name", "CompatibleCalloutWSSecurity:Object",
			 "baseType", "CompatibleCalloutWSSecurity"
		   });		
		// Host style allows 0 to 8 characters from letters, digits, @, $, # and dot; for example
		// TRAN01 matches, while a 9-character name or one containing a hyphen does not.
		addAnnotation
		  (compatibleHostStyleEDataType, 
		   source, 
		   new String[] 
		   {
			 "name", "CompatibleHostStyle",
			 "baseType", "http://www.eclipse.org/emf/2003/XMLType#string",
			 "pattern", "([0-9a-zA-Z@$#.]{0,8})"
		   });		
		addAnnotation
		  (compatibleModeEEnum, 
		   source, 
		   new String[] 
		   {
			 "name", "CompatibleMode"
		   });		
		addAnnotation
		  (compatibleModeObjectEDataType, 
		   source, 
		   new String[] 
		   {
			 "name", "CompatibleMode:Object",
			 "baseType", "CompatibleMode"
		   });		
		// CompatibleName caps length at 8 but imposes no character pattern.
		addAnnotation
		  (compatibleNameEDataType, 
		   source, 
		   new String[] 
		   {
			 "name", "CompatibleName",
			 "baseType", "http://www.eclipse.org/emf/2003/XMLType#string",
			 "maxLength", "8"
		   });		
		// Tpipe allows zero or more names of up to 8 such characters, each followed by a comma;
		// for example empty text and TP1,TP2, match, while TP1,TP2 fails because the last name
		// lacks its comma.
		addAnnotation
		  (compatibleTpipeEDataType, 
		   source, 
		   new String[] 
		   {
			 "name", "CompatibleTpipe",
			 "baseType", "http://www.eclipse.org/emf/2003/XMLType#string",
			 "pattern", "(([0-9a-zA-Z@$#.]{0,8}),)*"
		   });		
		addAnnotation
		  (compatibleWssTokenTypeEEnum, 
		   source, 
		   new String[] 
		   {
			 "name", "CompatibleWssTokenType"
		   });		
		addAnnotation
		  (compatibleWssTokenTypeObjectEDataType, 
		   source, 
		   new String[] 
		   {
			 "name", "CompatibleWssTokenType:Object",
			 "baseType", "CompatibleWssTokenType"
		   });		
		// elementOnly means the entry's content is child elements only, with no character data.
		addAnnotation
		  (correlatorEntryEClass, 
		   source, 
		   new String[] 
		   {
			 "name", "CorrelatorEntry",
			 "kind", "elementOnly"
		   });			
		// The kind value, element or attribute, decides whether a feature is written as a child
		// element or as an XML attribute of its owner.
		addAnnotation
		  (getCorrelatorEntry_WsdlFile(), 
		   source, 
		   new String[] 
		   {
			 "kind", "element",
			 "name", "wsdlFile"
		   });		
		addAnnotation
		  (getCorrelatorEntry_XsdFile(), 
		   source, 
		   new String[] 
		   {
			 "kind", "element",
			 "name", "xsdFile"
		   });		
		addAnnotation
		  (getCorrelatorEntry_ServiceTraceLevel(), 
		   source, 
		   new String[] 
		   {
			 "kind", "element",
			 "name", "serviceTraceLevel"
		   });		
		addAnnotation
		  (getCorrelatorEntry_CorrelatorEntry(), 
		   source, 
		   new String[] 
		   {
			 "kind", "element",
			 "name", "correlatorEntry"
		   });		
		// The XML attribute is INSTALLATION while the Ecore feature is iNSTALLATION; this name
		// mapping lets the upper-case XML name round-trip.
		addAnnotation
		  (getCorrelatorEntry_INSTALLATION(), 
		   source, 
		   new String[] 
		   {
			 "kind", "attribute",
			 "name", "INSTALLATION"
		   });		
		addAnnotation
		  (getCorrelatorEntry_Mode(), 
		   source, 
		   new String[] 
		   {
			 "kind", "attribute",
			 "name", "mode"
		   });		
		// The same mapping applies to UUID, whose Ecore name is uUID.
		addAnnotation
		  (getCorrelatorEntry_UUID(), 
		   source, 
		   new String[] 
		   {
			 "kind", "attribute",
			 "name", "UUID"
		   });		
		addAnnotation
		  (getCorrelatorEntry_Version(), 
		   source, 
		   new String[] 
		   {
			 "kind", "attribute",
			 "name", "version"
		   });		
		addAnnotation
		  (correlatorPropertiesEClass, 
		   source, 
		   new String[] 
		   {
			 "name", "CorrelatorProperties",
			 "kind", "elementOnly"
		   });			
		addAnnotation
		  (getCorrelatorProperties_AdapterType(), 
		   source, 
		   new String[] 
		   {
			 "kind", "element",
			 "name", "adapterType"
		   });		
		addAnnotation
		  (getCorrelatorProperties_ConverterName(), 
		   source, 
		   new String[] 
		   {
			 "kind", "element",
			 "name", "converterName"
		   });		
		addAnnotation
		  (getCorrelatorProperties_ConnectionBundleName(), 
		   source, 
		   new String[] 
		   {
			 "kind", "element",
			 "name", "connectionBundleName"
		   });		
		addAnnotation
		  (getCorrelatorProperties_SocketTimeout(), 
		   source, 
		   new String[] 
		   {
			 "kind", "element",
			 "name", "socketTimeout"
		   });		
		addAnnotation
		  (getCorrelatorProperties_ExecutionTimeout(), 
		   source, 
		   new String[] 
		   {
			 "kind", "element",
			 "name", "executionTimeout"
		   });		
		addAnnotation
		  (getCorrelatorProperties_LtermName(), 
		   source, 
		   new String[] 
		   {
			 "kind", "element",
			 "name", "ltermName"
		   });		
		addAnnotation
		  (getCorrelatorProperties_InboundTPIPEName(), 
		   source, 
		   new String[] 
		   {
			 "kind", "element",
			 "name", "inboundTPIPEName"
		   });		
		addAnnotation
		  (getCorrelatorProperties_InboundCCSID(), 
		   source, 
		   new String[] 
		   {
			 "kind", "element",
			 "name", "inboundCCSID"
		   });		
		addAnnotation
		  (getCorrelatorProperties_HostCCSID(), 
		   source, 
		   new String[] 
		   {
			 "kind", "element",
			 "name", "hostCCSID"
		   });		
		addAnnotation
		  (getCorrelatorProperties_OutboundCCSID(), 
		   source, 
		   new String[] 
		   {
			 "kind", "element",
			 "name", "outboundCCSID"
		   });		
		addAnnotation
		  (getCorrelatorProperties_Trancode(), 
		   source, 
		   new String[] 
		   {
			 "kind", "element",
			 "name", "trancode"
		   });		
		addAnnotation
		  (getCorrelatorProperties_CalloutConnBundleNames(), 
		   source, 
		   new String[] 
		   {
			 "kind", "element",
			 "name", "calloutConnBundleNames"
		   });		
		addAnnotation
		  (getCorrelatorProperties_CalloutWSTimeout(), 
		   source, 
		   new String[] 
		   {
			 "kind", "element",
			 "name", "calloutWSTimeout"
		   });		
		addAnnotation
		  (getCorrelatorProperties_CalloutSendOnlyWithAck(), 
		   source, 
		   new String[] 
		   {
			 "kind", "element",
			 "name", "calloutSendOnlyWithAck"
		   });		
		// The element WSSecurity maps to the Ecore feature wSSecurity.
		addAnnotation
		  (getCorrelatorProperties_WSSecurity(), 
		   source, 
		   new String[] 
		   {
			 "kind", "element",
			 "name", "WSSecurity"
		   });		
		addAnnotation
		  (getCorrelatorProperties_CalloutWSSecurity(), 
		   source, 
		   new String[] 
		   {
			 "kind", "element",
			 "name", "calloutWSSecurity"
		   });		
		addAnnotation
		  (getCorrelatorProperties_CalloutURI(), 
		   source, 
		   new String[] 
		   {
			 "kind", "element",
			 "name", "calloutURI"
		   });		
		addAnnotation
		  (getCorrelatorProperties_ExtendedProperty1(), 
		   source, 
		   new String[] 
		   {
			 "kind", "element",
			 "name", "extendedProperty1"
		   });		
		addAnnotation
		  (getCorrelatorProperties_ExtendedProperty2(), 
		   source, 
		   new String[] 
		   {
			 "kind", "element",
			 "name", "extendedProperty2"
		   });		
		// These three are attributes of the properties element, unlike its other features, which
		// are child elements.
		addAnnotation
		  (getCorrelatorProperties_OperationName(), 
		   source, 
		   new String[] 
		   {
			 "kind", "attribute",
			 "name", "operationName"
		   });		
		addAnnotation
		  (getCorrelatorProperties_PortName(), 
		   source, 
		   new String[] 
		   {
			 "kind", "attribute",
			 "name", "portName"
		   });		
		addAnnotation
		  (getCorrelatorProperties_ServiceName(), 
		   source, 
		   new String[] 
		   {
			 "kind", "attribute",
			 "name", "serviceName"
		   });		
		// An empty name with the mixed kind marks this class as the document root used for the
		// top-level element.
		addAnnotation
		  (documentRootEClass, 
		   source, 
		   new String[] 
		   {
			 "name", "",
			 "kind", "mixed"
		   });		
		// elementWildcard lets mixed store any element content, including the correlator element.
		addAnnotation
		  (getDocumentRoot_Mixed(), 
		   source, 
		   new String[] 
		   {
			 "kind", "elementWildcard",
			 "name", ":mixed"
		   });		
		// The xmlns:prefix and xsi:schemaLocation names bind the two maps to namespace
		// declarations and the schema location attribute.
		addAnnotation
		  (getDocumentRoot_XMLNSPrefixMap(), 
		   source, 
		   new String[] 
		   {
			 "kind", "attribute",
			 "name", "xmlns:prefix"
		   });		
		addAnnotation
		  (getDocumentRoot_XSISchemaLocation(), 
		   source, 
		   new String[] 
		   {
			 "kind", "attribute",
			 "name", "xsi:schemaLocation"
		   });		
		// ##targetNamespace places the correlator element in the package namespace.
		addAnnotation
		  (getDocumentRoot_Correlator(), 
		   source, 
		   new String[] 
		   {
			 "kind", "element",
			 "name", "correlator",
			 "namespace", "##targetNamespace"
		   });		
		// fileProperties, lower-case, with kind empty: an element that carries only attributes.
		addAnnotation
		  (filePropertiesEClass, 
		   source, 
		   new String[] 
		   {
			 "name", "fileProperties",
			 "kind", "empty"
		   });		
		addAnnotation
		  (getFileProperties_Name(), 
		   source, 
		   new String[] 
		   {
			 "kind", "attribute",
			 "name", "name"
		   });		
		addAnnotation
		  (getFileProperties_TargetNamespace(), 
		   source, 
		   new String[] 
		   {
			 "kind", "attribute",
			 "name", "targetNamespace"
		   });		
		// An integer from -1 to 3600000; the default 0 lies inside, while -2 would fall outside.
		addAnnotation
		  (imsExecutionTimeoutEDataType, 
		   source, 
		   new String[] 
		   {
			 "name", "IMSExecutionTimeout",
			 "baseType", "http://www.eclipse.org/emf/2003/XMLType#integer",
			 "minInclusive", "-1",
			 "maxInclusive", "3600000"
		   });		
		// A nonNegativeInteger capped at 3660000, so the smallest allowed value is 0.
		addAnnotation
		  (imsSocketTimeoutEDataType, 
		   source, 
		   new String[] 
		   {
			 "name", "IMSSocketTimeout",
			 "baseType", "http://www.eclipse.org/emf/2003/XMLType#nonNegativeInteger",
			 "maxInclusive", "3660000"
		   });		
		addAnnotation
		  (iogTraceLevelEEnum, 
		   source, 
		   new String[] 
		   {
			 "name", "IOGTraceLevel"
		   });		
		addAnnotation
		  (iogTraceLevelObjectEDataType, 
		   source, 
		   new String[] 
		   {
			 "name", "IOGTraceLevel:Object",
			 "baseType", "IOGTraceLevel"
		   });		
		// A nonNegativeInteger up to 2147483647, the largest Java int, so the default 7500 fits
		// comfortably.
		addAnnotation
		  (webServiceTimeoutEDataType, 
		   source, 
		   new String[] 
		   {
			 "name", "WebServiceTimeout",
			 "baseType", "http://www.eclipse.org/emf/2003/XMLType#nonNegativeInteger",
			 "maxInclusive", "2147483647"
		   });
	}
	
} //CorrelatorPackageImpl
