/*
 * Describes the correlator metamodel as EMF metadata: the package name, namespace and prefix, a
 * numeric ID for each classifier and for each feature of each class, and accessors for the EClass,
 * EAttribute, EReference, EEnum and EDataType objects. The singleton eINSTANCE is built by
 * CorrelatorPackageImpl.init() while this interface is initialized. Every constant in the nested
 * Literals interface is read from that singleton, so touching any literal first forces the package
 * to be built. The integer IDs and the typed accessors name the same elements two ways: the ints
 * as positions, the objects as the metadata itself.
 */
package com.ibm.ims.correlator;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface CorrelatorPackage extends EPackage {

	String eNAME = "correlator";
	/**
	 * eNS_URI identifies the namespace of this package, and eNS_PREFIX is the prefix that goes
	 * with it. Both the name and the prefix are the same string.
	 */
	String eNS_URI = "http://www.ibm.com/IMS/Correlator";
	String eNS_PREFIX = "correlator";

	/**
	 * Evaluated once, during interface initialization; Literals and every caller of this field
	 * share the one instance it yields.
	 */
	CorrelatorPackage eINSTANCE = com.ibm.ims.correlator.impl.CorrelatorPackageImpl.init();

	/**
	 * Classifier ID of CorrelatorEntry. All classifiers share one sequence: the four EClasses take
	 * 0 to 3, the enums 4 to 8 and the data types 9 to 23.
	 */
	int CORRELATOR_ENTRY = 0;
	/**
	 * Feature IDs count from 0 within each class, in declaration order. So
	 * CORRELATOR_ENTRY__WSDL_FILE and CORRELATOR_PROPERTIES__ADAPTER_TYPE are both 0, and an ID
	 * means nothing without its class.
	 */
	int CORRELATOR_ENTRY__WSDL_FILE = 0;
	int CORRELATOR_ENTRY__XSD_FILE = 1;
	int CORRELATOR_ENTRY__SERVICE_TRACE_LEVEL = 2;
	/**
	 * The CorrelatorProperties list returned by CorrelatorEntry.getCorrelatorEntry sits at index
	 * 3, between the trace level and the installation attribute.
	 */
	int CORRELATOR_ENTRY__CORRELATOR_ENTRY = 3;
	int CORRELATOR_ENTRY__INSTALLATION = 4;
	int CORRELATOR_ENTRY__MODE = 5;
	int CORRELATOR_ENTRY__UUID = 6;
	int CORRELATOR_ENTRY__VERSION = 7;
	/**
	 * Each FEATURE_COUNT is one past the last feature ID. The entry's IDs run 0 to 7, giving 8.
	 * Adding a feature means giving it the next ID and raising the count so the two stay
	 * consistent.
	 */
	int CORRELATOR_ENTRY_FEATURE_COUNT = 8;

	int CORRELATOR_PROPERTIES = 1;
	int CORRELATOR_PROPERTIES__ADAPTER_TYPE = 0;
	int CORRELATOR_PROPERTIES__CONVERTER_NAME = 1;
	int CORRELATOR_PROPERTIES__CONNECTION_BUNDLE_NAME = 2;
	int CORRELATOR_PROPERTIES__SOCKET_TIMEOUT = 3;
	int CORRELATOR_PROPERTIES__EXECUTION_TIMEOUT = 4;
	int CORRELATOR_PROPERTIES__LTERM_NAME = 5;
	int CORRELATOR_PROPERTIES__INBOUND_TPIPE_NAME = 6;
	int CORRELATOR_PROPERTIES__INBOUND_CCSID = 7;
	int CORRELATOR_PROPERTIES__HOST_CCSID = 8;
	int CORRELATOR_PROPERTIES__OUTBOUND_CCSID = 9;
	int CORRELATOR_PROPERTIES__TRANCODE = 10;
	/**
	 * This is a single attribute even though its value is a list of strings.
	 */
	int CORRELATOR_PROPERTIES__CALLOUT_CONN_BUNDLE_NAMES = 11;
	int CORRELATOR_PROPERTIES__CALLOUT_WS_TIMEOUT = 12;
	int CORRELATOR_PROPERTIES__CALLOUT_SEND_ONLY_WITH_ACK = 13;
	int CORRELATOR_PROPERTIES__WS_SECURITY = 14;
	int CORRELATOR_PROPERTIES__CALLOUT_WS_SECURITY = 15;
	int CORRELATOR_PROPERTIES__CALLOUT_URI = 16;
	int CORRELATOR_PROPERTIES__EXTENDED_PROPERTY1 = 17;
	int CORRELATOR_PROPERTIES__EXTENDED_PROPERTY2 = 18;
	int CORRELATOR_PROPERTIES__OPERATION_NAME = 19;
	int CORRELATOR_PROPERTIES__PORT_NAME = 20;
	int CORRELATOR_PROPERTIES__SERVICE_NAME = 21;
	/**
	 * 22 features, with IDs 0 through 21.
	 */
	int CORRELATOR_PROPERTIES_FEATURE_COUNT = 22;

	/**
	 * The first three features of DocumentRoot are mixed content, the xmlns prefix map and the
	 * xsi:schemaLocation map. CORRELATOR at 3 holds the root element's content.
	 */
	int DOCUMENT_ROOT = 2;
	int DOCUMENT_ROOT__MIXED = 0;
	int DOCUMENT_ROOT__XMLNS_PREFIX_MAP = 1;
	int DOCUMENT_ROOT__XSI_SCHEMA_LOCATION = 2;
	int DOCUMENT_ROOT__CORRELATOR = 3;
	int DOCUMENT_ROOT_FEATURE_COUNT = 4;

	/**
	 * FileProperties has only a name and a target namespace. CorrelatorEntry refers to it twice,
	 * once for the WSDL file and once for the XSD file.
	 */
	int FILE_PROPERTIES = 3;
	int FILE_PROPERTIES__NAME = 0;
	int FILE_PROPERTIES__TARGET_NAMESPACE = 1;
	int FILE_PROPERTIES_FEATURE_COUNT = 2;

	/**
	 * IDs 4 to 8 are EEnums, as their Literals entries show. Each has a matching *_OBJECT data
	 * type further down, at 10, 14, 16, 19 and 22.
	 */
	int COMPATIBLE_ADAPTER = 4;
	int COMPATIBLE_CALLOUT_WS_SECURITY = 5;
	int COMPATIBLE_MODE = 6;
	int COMPATIBLE_WSS_TOKEN_TYPE = 7;
	int IOG_TRACE_LEVEL = 8;
	/**
	 * IDs 9 to 23 are EDataTypes. They have no features, so no FEATURE_COUNT follows them.
	 */
	int CCSID = 9;
	int COMPATIBLE_ADAPTER_OBJECT = 10;
	int COMPATIBLE_BUNDLE = 11;
	int COMPATIBLE_BUNDLE_LIST = 12;
	int COMPATIBLE_BUNDLE_LIST_ITEM = 13;
	int COMPATIBLE_CALLOUT_WS_SECURITY_OBJECT = 14;
	int COMPATIBLE_HOST_STYLE = 15;
	int COMPATIBLE_MODE_OBJECT = 16;
	int COMPATIBLE_NAME = 17;
	int COMPATIBLE_TPIPE = 18;
	int COMPATIBLE_WSS_TOKEN_TYPE_OBJECT = 19;
	int IMS_EXECUTION_TIMEOUT = 20;
	int IMS_SOCKET_TIMEOUT = 21;
	int IOG_TRACE_LEVEL_OBJECT = 22;
	int WEB_SERVICE_TIMEOUT = 23;

	/**
	 * Returns the metadata for classifier CORRELATOR_ENTRY. The accessors after it return that
	 * class's features in the same order as their IDs 0 to 7.
	 */
	EClass getCorrelatorEntry();

	EReference getCorrelatorEntry_WsdlFile();

	EReference getCorrelatorEntry_XsdFile();

	/**
	 * The trace level is an EAttribute because enum-valued features are attributes. WsdlFile and
	 * XsdFile hold model objects and are therefore EReferences.
	 */
	EAttribute getCorrelatorEntry_ServiceTraceLevel();

	EReference getCorrelatorEntry_CorrelatorEntry();

	EAttribute getCorrelatorEntry_INSTALLATION();

	EAttribute getCorrelatorEntry_Mode();

	EAttribute getCorrelatorEntry_UUID();

	EAttribute getCorrelatorEntry_Version();

	/**
	 * The CorrelatorProperties accessors likewise run in feature-ID order, from AdapterType at 0
	 * to ServiceName at 21.
	 */
	EClass getCorrelatorProperties();

	EAttribute getCorrelatorProperties_AdapterType();

	EAttribute getCorrelatorProperties_ConverterName();

	EAttribute getCorrelatorProperties_ConnectionBundleName();

	EAttribute getCorrelatorProperties_SocketTimeout();

	EAttribute getCorrelatorProperties_ExecutionTimeout();

	EAttribute getCorrelatorProperties_LtermName();

	EAttribute getCorrelatorProperties_InboundTPIPEName();

	EAttribute getCorrelatorProperties_InboundCCSID();

	EAttribute getCorrelatorProperties_HostCCSID();

	EAttribute getCorrelatorProperties_OutboundCCSID();

	EAttribute getCorrelatorProperties_Trancode();

	EAttribute getCorrelatorProperties_CalloutConnBundleNames();

	EAttribute getCorrelatorProperties_CalloutWSTimeout();

	EAttribute getCorrelatorProperties_CalloutSendOnlyWithAck();

	EAttribute getCorrelatorProperties_WSSecurity();

	EAttribute getCorrelatorProperties_CalloutWSSecurity();

	EAttribute getCorrelatorProperties_CalloutURI();

	EAttribute getCorrelatorProperties_ExtendedProperty1();

	EAttribute getCorrelatorProperties_ExtendedProperty2();

	EAttribute getCorrelatorProperties_OperationName();

	EAttribute getCorrelatorProperties_PortName();

	EAttribute getCorrelatorProperties_ServiceName();

	EClass getDocumentRoot();

	EAttribute getDocumentRoot_Mixed();

	/**
	 * XMLNSPrefixMap and XSISchemaLocation are EReferences because EMF models map entries as
	 * objects, while Mixed is an attribute holding the feature map.
	 */
	EReference getDocumentRoot_XMLNSPrefixMap();

	EReference getDocumentRoot_XSISchemaLocation();

	EReference getDocumentRoot_Correlator();

	EClass getFileProperties();

	EAttribute getFileProperties_Name();

	EAttribute getFileProperties_TargetNamespace();

	/**
	 * The five enum accessors match classifier IDs 4 to 8 in the same order.
	 */
	EEnum getCompatibleAdapter();

	EEnum getCompatibleCalloutWSSecurity();

	EEnum getCompatibleMode();

	EEnum getCompatibleWssTokenType();

	EEnum getIOGTraceLevel();

	/**
	 * The data type accessors follow classifier IDs 9 to 23 in order, from CCSID to
	 * WebServiceTimeout.
	 */
	EDataType getCCSID();

	EDataType getCompatibleAdapterObject();

	EDataType getCompatibleBundle();

	EDataType getCompatibleBundleList();

	EDataType getCompatibleBundleListItem();

	EDataType getCompatibleCalloutWSSecurityObject();

	EDataType getCompatibleHostStyle();

	EDataType getCompatibleModeObject();

	EDataType getCompatibleName();

	EDataType getCompatibleTpipe();

	EDataType getCompatibleWssTokenTypeObject();

	EDataType getIMSExecutionTimeout();

	EDataType getIMSSocketTimeout();

	EDataType getIOGTraceLevelObject();

	EDataType getWebServiceTimeout();

	/**
	 * Returns the factory paired with this package; it is the counterpart of
	 * CorrelatorFactory.getCorrelatorPackage.
	 */
	CorrelatorFactory getCorrelatorFactory();

	/**
	 * Holds each metadata object as a constant, so callers can write
	 * Literals.CORRELATOR_ENTRY__MODE instead of calling the accessor. Each initializer calls
	 * through the outer eINSTANCE, so reading any of these constants first initializes the
	 * package.
	 */
	public interface Literals {
		/**
		 * Constants follow the same class-then-feature order as the integer IDs. For example,
		 * CORRELATOR_ENTRY__MODE here is the EAttribute whose feature ID is 5.
		 */
		EClass CORRELATOR_ENTRY = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorEntry();
		EReference CORRELATOR_ENTRY__WSDL_FILE = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorEntry_WsdlFile();
		EReference CORRELATOR_ENTRY__XSD_FILE = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorEntry_XsdFile();
		EAttribute CORRELATOR_ENTRY__SERVICE_TRACE_LEVEL = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorEntry_ServiceTraceLevel();
		EReference CORRELATOR_ENTRY__CORRELATOR_ENTRY = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorEntry_CorrelatorEntry();
		EAttribute CORRELATOR_ENTRY__INSTALLATION = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorEntry_INSTALLATION();
		EAttribute CORRELATOR_ENTRY__MODE = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorEntry_Mode();
		EAttribute CORRELATOR_ENTRY__UUID = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorEntry_UUID();
		EAttribute CORRELATOR_ENTRY__VERSION = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorEntry_Version();
		EClass CORRELATOR_PROPERTIES = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorProperties();
		EAttribute CORRELATOR_PROPERTIES__ADAPTER_TYPE = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorProperties_AdapterType();
		EAttribute CORRELATOR_PROPERTIES__CONVERTER_NAME = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorProperties_ConverterName();
		EAttribute CORRELATOR_PROPERTIES__CONNECTION_BUNDLE_NAME = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorProperties_ConnectionBundleName();
		EAttribute CORRELATOR_PROPERTIES__SOCKET_TIMEOUT = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorProperties_SocketTimeout();
		EAttribute CORRELATOR_PROPERTIES__EXECUTION_TIMEOUT = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorProperties_ExecutionTimeout();
		EAttribute CORRELATOR_PROPERTIES__LTERM_NAME = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorProperties_LtermName();
		EAttribute CORRELATOR_PROPERTIES__INBOUND_TPIPE_NAME = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorProperties_InboundTPIPEName();
		EAttribute CORRELATOR_PROPERTIES__INBOUND_CCSID = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorProperties_InboundCCSID();
		EAttribute CORRELATOR_PROPERTIES__HOST_CCSID = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorProperties_HostCCSID();
		EAttribute CORRELATOR_PROPERTIES__OUTBOUND_CCSID = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorProperties_OutboundCCSID();
		EAttribute CORRELATOR_PROPERTIES__TRANCODE = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorProperties_Trancode();
		EAttribute CORRELATOR_PROPERTIES__CALLOUT_CONN_BUNDLE_NAMES = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorProperties_CalloutConnBundleNames();
		EAttribute CORRELATOR_PROPERTIES__CALLOUT_WS_TIMEOUT = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorProperties_CalloutWSTimeout();
		EAttribute CORRELATOR_PROPERTIES__CALLOUT_SEND_ONLY_WITH_ACK = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorProperties_CalloutSendOnlyWithAck();
		EAttribute CORRELATOR_PROPERTIES__WS_SECURITY = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorProperties_WSSecurity();
		EAttribute CORRELATOR_PROPERTIES__CALLOUT_WS_SECURITY = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorProperties_CalloutWSSecurity();
		EAttribute CORRELATOR_PROPERTIES__CALLOUT_URI = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorProperties_CalloutURI();
		EAttribute CORRELATOR_PROPERTIES__EXTENDED_PROPERTY1 = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorProperties_ExtendedProperty1();
		EAttribute CORRELATOR_PROPERTIES__EXTENDED_PROPERTY2 = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorProperties_ExtendedProperty2();
		EAttribute CORRELATOR_PROPERTIES__OPERATION_NAME = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorProperties_OperationName();
		EAttribute CORRELATOR_PROPERTIES__PORT_NAME = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorProperties_PortName();
		EAttribute CORRELATOR_PROPERTIES__SERVICE_NAME = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCorrelatorProperties_ServiceName();
		EClass DOCUMENT_ROOT = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getDocumentRoot();
		EAttribute DOCUMENT_ROOT__MIXED = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getDocumentRoot_Mixed();
		EReference DOCUMENT_ROOT__XMLNS_PREFIX_MAP = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getDocumentRoot_XMLNSPrefixMap();
		EReference DOCUMENT_ROOT__XSI_SCHEMA_LOCATION = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getDocumentRoot_XSISchemaLocation();
		EReference DOCUMENT_ROOT__CORRELATOR = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getDocumentRoot_Correlator();
		EClass FILE_PROPERTIES = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getFileProperties();
		EAttribute FILE_PROPERTIES__NAME = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getFileProperties_Name();
		EAttribute FILE_PROPERTIES__TARGET_NAMESPACE = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getFileProperties_TargetNamespace();
		/**
		 * Enum and data type literals come last, matching classifier IDs 4 to 23.
		 */
		EEnum COMPATIBLE_ADAPTER = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCompatibleAdapter();
		EEnum COMPATIBLE_CALLOUT_WS_SECURITY = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCompatibleCalloutWSSecurity();
		EEnum COMPATIBLE_MODE = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCompatibleMode();
		EEnum COMPATIBLE_WSS_TOKEN_TYPE = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCompatibleWssTokenType();
		EEnum IOG_TRACE_LEVEL = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getIOGTraceLevel();
		EDataType CCSID = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCCSID();
		EDataType COMPATIBLE_ADAPTER_OBJECT = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCompatibleAdapterObject();
		EDataType COMPATIBLE_BUNDLE = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCompatibleBundle();
		EDataType COMPATIBLE_BUNDLE_LIST = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCompatibleBundleList();
		EDataType COMPATIBLE_BUNDLE_LIST_ITEM = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCompatibleBundleListItem();
		EDataType COMPATIBLE_CALLOUT_WS_SECURITY_OBJECT = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCompatibleCalloutWSSecurityObject();
		EDataType COMPATIBLE_HOST_STYLE = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCompatibleHostStyle();
		EDataType COMPATIBLE_MODE_OBJECT = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCompatibleModeObject();
		EDataType COMPATIBLE_NAME = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCompatibleName();
		EDataType COMPATIBLE_TPIPE = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCompatibleTpipe();
		EDataType COMPATIBLE_WSS_TOKEN_TYPE_OBJECT = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getCompatibleWssTokenTypeObject();
		EDataType IMS_EXECUTION_TIMEOUT = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getIMSExecutionTimeout();
		EDataType IMS_SOCKET_TIMEOUT = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getIMSSocketTimeout();
		EDataType IOG_TRACE_LEVEL_OBJECT = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getIOGTraceLevelObject();
		EDataType WEB_SERVICE_TIMEOUT = com.ibm.ims.correlator.CorrelatorPackage.eINSTANCE.getWebServiceTimeout();

	}

} // CorrelatorPackage
