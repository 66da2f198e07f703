package com.ibm.ims.correlator.util;

import com.ibm.ims.correlator.CompatibleAdapter;
import com.ibm.ims.correlator.CompatibleCalloutWSSecurity;
import com.ibm.ims.correlator.CompatibleMode;
import com.ibm.ims.correlator.CompatibleWssTokenType;
import com.ibm.ims.correlator.CorrelatorEntry;
import com.ibm.ims.correlator.CorrelatorPackage;
import com.ibm.ims.correlator.CorrelatorProperties;
import com.ibm.ims.correlator.DocumentRoot;
import com.ibm.ims.correlator.FileProperties;
import com.ibm.ims.correlator.IOGTraceLevel;

import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.DiagnosticChain;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.EObjectValidator;
import org.eclipse.emf.ecore.xml.type.util.XMLTypeUtil;
import org.eclipse.emf.ecore.xml.type.util.XMLTypeValidator;

public class CorrelatorValidator extends EObjectValidator {

	/**
	 * The cached validator instance.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
  public static final CorrelatorValidator INSTANCE = new CorrelatorValidator();
	
	/**
	 * A constant for the {@link org.eclipse.emf.common.util.Diagnostic#getSource() source} of diagnostic {@link org.eclipse.emf.common.util.Diagnostic#getCode() codes} from this package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see org.eclipse.emf.common.util.Diagnostic#getSource()
	 * @see org.eclipse.emf.common.util.Diagnostic#getCode()
	 * @generated
	 */
  public static final String DIAGNOSTIC_SOURCE = "com.ibm.ims.correlator";

	/**
	 * A constant with a fixed name that can be used as the base value for additional hand written constants.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
  private static final int GENERATED_DIAGNOSTIC_CODE_COUNT = 0;
	protected static final int DIAGNOSTIC_CODE_COUNT = 0;

	/**
	 * The cached validator for the XML base types.
	 */
  protected XMLTypeValidator xmlTypeValidator = XMLTypeValidator.INSTANCE;

	/**
	 * Returns the package of this validator switch.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
  protected EPackage getEPackage() {
	return CorrelatorPackage.eINSTANCE;
  }

	/**
	 * Calls <code>validateXXX</code> for the corresponding classifier of the model.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
  protected boolean validate(int classifierID, Object value, DiagnosticChain diagnostics, Map<Object, Object> context) {
	switch (classifierID) {
		case CorrelatorPackage.CORRELATOR_ENTRY:
			return validateCorrelatorEntry((CorrelatorEntry)value, diagnostics, context);
		case CorrelatorPackage.CORRELATOR_PROPERTIES:
			return validateCorrelatorProperties((CorrelatorProperties)value, diagnostics, context);
		case CorrelatorPackage.DOCUMENT_ROOT:
			return validateDocumentRoot((DocumentRoot)value, diagnostics, context);
		case CorrelatorPackage.FILE_PROPERTIES:
			return validateFileProperties((FileProperties)value, diagnostics, context);
		case CorrelatorPackage.COMPATIBLE_ADAPTER:
			return validateCompatibleAdapter((CompatibleAdapter)value, diagnostics, context);
		case CorrelatorPackage.COMPATIBLE_CALLOUT_WS_SECURITY:
			return validateCompatibleCalloutWSSecurity((CompatibleCalloutWSSecurity)value, diagnostics, context);
		case CorrelatorPackage.COMPATIBLE_MODE:
			return validateCompatibleMode((CompatibleMode)value, diagnostics, context);
		case CorrelatorPackage.COMPATIBLE_WSS_TOKEN_TYPE:
			return validateCompatibleWssTokenType((CompatibleWssTokenType)value, diagnostics, context);
		case CorrelatorPackage.IOG_TRACE_LEVEL:
			return validateIOGTraceLevel((IOGTraceLevel)value, diagnostics, context);
		case CorrelatorPackage.CCSID:
			return validateCCSID((BigInteger)value, diagnostics, context);
		case CorrelatorPackage.COMPATIBLE_ADAPTER_OBJECT:
			return validateCompatibleAdapterObject((CompatibleAdapter)value, diagnostics, context);
		case CorrelatorPackage.COMPATIBLE_BUNDLE:
			return validateCompatibleBundle((String)value, diagnostics, context);
		case CorrelatorPackage.COMPATIBLE_BUNDLE_LIST:
			return validateCompatibleBundleList((List<?>)value, diagnostics, context);
		case CorrelatorPackage.COMPATIBLE_BUNDLE_LIST_ITEM:
			return validateCompatibleBundleListItem((String)value, diagnostics, context);
		case CorrelatorPackage.COMPATIBLE_CALLOUT_WS_SECURITY_OBJECT:
			return validateCompatibleCalloutWSSecurityObject((CompatibleCalloutWSSecurity)value, diagnostics, context);
		case CorrelatorPackage.COMPATIBLE_HOST_STYLE:
			return validateCompatibleHostStyle((String)value, diagnostics, context);
		case CorrelatorPackage.COMPATIBLE_MODE_OBJECT:
			return validateCompatibleModeObject((CompatibleMode)value, diagnostics, context);
		case CorrelatorPackage.COMPATIBLE_NAME:
			return validateCompatibleName((String)value, diagnostics, context);
		case CorrelatorPackage.COMPATIBLE_TPIPE:
			return validateCompatibleTpipe((String)value, diagnostics, context);
		case CorrelatorPackage.COMPATIBLE_WSS_TOKEN_TYPE_OBJECT:
			return validateCompatibleWssTokenTypeObject((CompatibleWssTokenType)value, diagnostics, context);
		case CorrelatorPackage.IMS_EXECUTION_TIMEOUT:
			return validateIMSExecutionTimeout((BigInteger)value, diagnostics, context);
		case CorrelatorPackage.IMS_SOCKET_TIMEOUT:
			return validateIMSSocketTimeout((BigInteger)value, diagnostics, context);
		case CorrelatorPackage.IOG_TRACE_LEVEL_OBJECT:
			return validateIOGTraceLevelObject((IOGTraceLevel)value, diagnostics, context);
		case CorrelatorPackage.WEB_SERVICE_TIMEOUT:
			return validateWebServiceTimeout((BigInteger)value, diagnostics, context);
		default:
			return true;
	}
  }

	/**
	 * Returns the resource locator that will be used to fetch messages for this validator's diagnostics.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */	
	@Override
	public ResourceLocator getResourceLocator() {
	return super.getResourceLocator();
  }

	/**
	 * Validates the CorrelatorEntry object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateCorrelatorEntry(CorrelatorEntry correlatorEntry, DiagnosticChain diagnostics, Map<Object, Object> context) {
	return validate_EveryDefaultConstraint(correlatorEntry, diagnostics, context);
  }

	/**
	 * Validates the CorrelatorProperties object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateCorrelatorProperties(CorrelatorProperties correlatorProperties, DiagnosticChain diagnostics, Map<Object, Object> context) {
	return validate_EveryDefaultConstraint(correlatorProperties, diagnostics, context);
  }

	/**
	 * Validates the DocumentRoot object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateDocumentRoot(DocumentRoot documentRoot, DiagnosticChain diagnostics, Map<Object, Object> context) {
	return validate_EveryDefaultConstraint(documentRoot, diagnostics, context);
  }

	/**
	 * Validates the FileProperties object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateFileProperties(FileProperties fileProperties, DiagnosticChain diagnostics, Map<Object, Object> context) {
	return validate_EveryDefaultConstraint(fileProperties, diagnostics, context);
  }

	/**
	 * Validates the CompatibleAdapter object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateCompatibleAdapter(CompatibleAdapter compatibleAdapter, DiagnosticChain diagnostics, Map<Object, Object> context) {
	return true;
  }

	/**
	 * Validates the CompatibleCalloutWSSecurity object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateCompatibleCalloutWSSecurity(CompatibleCalloutWSSecurity compatibleCalloutWSSecurity, DiagnosticChain diagnostics, Map<Object, Object> context) {
	return true;
  }

	/**
	 * Validates the CompatibleMode object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateCompatibleMode(CompatibleMode compatibleMode, DiagnosticChain diagnostics, Map<Object, Object> context) {
	return true;
  }

	/**
	 * Validates the CompatibleWssTokenType object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateCompatibleWssTokenType(CompatibleWssTokenType compatibleWssTokenType, DiagnosticChain diagnostics, Map<Object, Object> context) {
	return true;
  }

	/**
	 * Validates the IOGTraceLevel object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateIOGTraceLevel(IOGTraceLevel iogTraceLevel, DiagnosticChain diagnostics, Map<Object, Object> context) {
	return true;
  }

	/**
	 * Validates the ccsid data value.
	 * <!-- begin-user-doc -->
	 * ccsid has xsd:maxInclusive facet. The listed constant name will be used as the MAX_VALUE value.
	 * ccsid has xsd:minInclusive facet. The listed constant name will be used as the MIN_VALUE value.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateCCSID(BigInteger ccsid, DiagnosticChain diagnostics, Map<Object, Object> context) {
	boolean result = validateCCSID_Min(ccsid, diagnostics, context);
	if (result || diagnostics != null) result &= validateCCSID_Max(ccsid, diagnostics, context);
	return result;
  }

	public static final BigInteger CCSID__MIN__VALUE = new BigInteger("1");

  /**
	 * Validates the MinInclusive constraint of '<em>ccsid</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateCCSID_Min(BigInteger ccsid, DiagnosticChain diagnostics, Map<Object, Object> context) {
	boolean result = ccsid.compareTo(CCSID__MIN__VALUE) >= 0;
	if (!result && diagnostics != null)
		reportMinViolation(CorrelatorPackage.Literals.CCSID, ccsid, CCSID__MIN__VALUE, true, diagnostics, context);
	return result;
  }

	public static final BigInteger CCSID__MAX__VALUE = new BigInteger("65535");

  /**
	 * Validates the MaxInclusive constraint of '<em>ccsid</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateCCSID_Max(BigInteger ccsid, DiagnosticChain diagnostics, Map<Object, Object> context) {
	boolean result = ccsid.compareTo(CCSID__MAX__VALUE) <= 0;
	if (!result && diagnostics != null)
		reportMaxViolation(CorrelatorPackage.Literals.CCSID, ccsid, CCSID__MAX__VALUE, true, diagnostics, context);
	return result;
  }

	/**
	 * Validates the Compatible Adapter object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateCompatibleAdapterObject(CompatibleAdapter compatibleAdapterObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
	return true;
  }


	/**
	 * Validates the Compatible Bundle data value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateCompatibleBundle(String compatibleBundle, DiagnosticChain diagnostics, Map<Object, Object> context) {
	boolean result = validateCompatibleBundle_MaxLength(compatibleBundle, diagnostics, context);
	return result;
  }

	/**
	 * Validates the MaxLength constraint of '<em>Compatible Bundle</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateCompatibleBundle_MaxLength(String compatibleBundle, DiagnosticChain diagnostics, Map<Object, Object> context) {
	int length = compatibleBundle.length();
				boolean result = length <= 256;
	if (!result && diagnostics != null)
		reportMaxLengthViolation(CorrelatorPackage.Literals.COMPATIBLE_BUNDLE, compatibleBundle, length, 256, diagnostics, context);
	return result;
  }

	/**
	 * Validates the Compatible Bundle List data value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateCompatibleBundleList(List<?> compatibleBundleList, DiagnosticChain diagnostics, Map<Object, Object> context) {
	boolean result = validateCompatibleBundleList_ItemType(compatibleBundleList, diagnostics, context);
	return result;
  }

	/**
	 * Validates the ItemType constraint of '<em>Compatible Bundle List</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateCompatibleBundleList_ItemType(List<?> compatibleBundleList, DiagnosticChain diagnostics, Map<Object, Object> context) {
	boolean result = true;
	for (Iterator<?> i = compatibleBundleList.iterator(); i.hasNext() && (result || diagnostics != null); )
		{
			Object item = i.next();
			if (CorrelatorPackage.Literals.COMPATIBLE_BUNDLE_LIST_ITEM.isInstance(item))
			result &= validateCompatibleBundleListItem((String)item, diagnostics, context);
		else
		{
		  result = false;
		  reportDataValueTypeViolation(CorrelatorPackage.Literals.COMPATIBLE_BUNDLE_LIST_ITEM, item, diagnostics, context);
		}
	}
	return result;
  }

	/**
	 * Validates the Compatible Bundle List Item data value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateCompatibleBundleListItem(String compatibleBundleListItem, DiagnosticChain diagnostics, Map<Object, Object> context) {
	boolean result = validateCompatibleBundle_MaxLength(compatibleBundleListItem, diagnostics, context);
	return result;
  }

	/**
	 * Validates the Compatible Callout WS Security object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateCompatibleCalloutWSSecurityObject(CompatibleCalloutWSSecurity compatibleCalloutWSSecurityObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
	return true;
  }


	/**
	 * Validates the Compatible Host Style data value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateCompatibleHostStyle(String compatibleHostStyle, DiagnosticChain diagnostics, Map<Object, Object> context) {
	boolean result = validateCompatibleHostStyle_Pattern(compatibleHostStyle, diagnostics, context);
	return result;
  }

	public static final PatternMatcher[][] COMPATIBLE_HOST_STYLE__PATTERN__VALUES =
			new PatternMatcher[][]
				{
				new PatternMatcher[]
				{
				XMLTypeUtil.createPatternMatcher("([0-9a-zA-Z@$#.]{0,8})")
				}
		};

	/**
	 * Validates the Pattern constraint of '<em>Compatible Host Style</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateCompatibleHostStyle_Pattern(String compatibleHostStyle, DiagnosticChain diagnostics, Map<Object, Object> context) {
	return
	  validatePattern
	    (CorrelatorPackage.Literals.COMPATIBLE_HOST_STYLE,
	     compatibleHostStyle,
	     COMPATIBLE_HOST_STYLE__PATTERN__VALUES,
	     diagnostics,
	     context);
  }

	/**
	 * Validates the Compatible Mode object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateCompatibleModeObject(CompatibleMode compatibleModeObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
	return true;
  }


	/**
	 * Validates the Compatible Name data value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateCompatibleName(String compatibleName, DiagnosticChain diagnostics, Map<Object, Object> context) {
	boolean result = validateCompatibleName_MaxLength(compatibleName, diagnostics, context);
	return result;
  }

	/**
	 * Validates the MaxLength constraint of '<em>Compatible Name</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateCompatibleName_MaxLength(String compatibleName, DiagnosticChain diagnostics, Map<Object, Object> context) {
	int length = compatibleName.length();
				boolean result = length <= 8;
	if (!result && diagnostics != null)
		reportMaxLengthViolation(CorrelatorPackage.Literals.COMPATIBLE_NAME, compatibleName, length, 8, diagnostics, context);
	return result;
  }

	/**
	 * Validates the Compatible Tpipe data value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateCompatibleTpipe(String compatibleTpipe, DiagnosticChain diagnostics, Map<Object, Object> context) {
	boolean result = validateCompatibleTpipe_Pattern(compatibleTpipe, diagnostics, context);
	return result;
  }

	public static final PatternMatcher[][] COMPATIBLE_TPIPE__PATTERN__VALUES =
			new PatternMatcher[][]
				{
				new PatternMatcher[]
				{
				XMLTypeUtil.createPatternMatcher("(([0-9a-zA-Z@$#.]{0,8}),)*")
				}
		};

	/**
	 * Validates the Pattern constraint of '<em>Compatible Tpipe</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateCompatibleTpipe_Pattern(String compatibleTpipe, DiagnosticChain diagnostics, Map<Object, Object> context) {
	return
	  validatePattern
	    (CorrelatorPackage.Literals.COMPATIBLE_TPIPE,
	     compatibleTpipe,
	     COMPATIBLE_TPIPE__PATTERN__VALUES,
	     diagnostics,
	     context);
  }

	/**
	 * Validates the Compatible Wss Token Type object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateCompatibleWssTokenTypeObject(CompatibleWssTokenType compatibleWssTokenTypeObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
	return true;
  }


	/**
	 * Validates the imsExecutionTimeout data value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateIMSExecutionTimeout(BigInteger imsExecutionTimeout, DiagnosticChain diagnostics, Map<Object, Object> context) {
	boolean result = validateIMSExecutionTimeout_Min(imsExecutionTimeout, diagnostics, context);
	if (result || diagnostics != null) result &= validateIMSExecutionTimeout_Max(imsExecutionTimeout, diagnostics, context);
	return result;
  }

	public static final BigInteger IMS_EXECUTION_TIMEOUT__MIN__VALUE = new BigInteger("-1");

  /**
	 * Validates the MinInclusive constraint of '<em>IMS Execution Timeout</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateIMSExecutionTimeout_Min(BigInteger imsExecutionTimeout, DiagnosticChain diagnostics, Map<Object, Object> context) {
	boolean result = imsExecutionTimeout.compareTo(IMS_EXECUTION_TIMEOUT__MIN__VALUE) >= 0;
	if (!result && diagnostics != null)
		reportMinViolation(CorrelatorPackage.Literals.IMS_EXECUTION_TIMEOUT, imsExecutionTimeout, IMS_EXECUTION_TIMEOUT__MIN__VALUE, true, diagnostics, context);
	return result;
  }

	public static final BigInteger IMS_EXECUTION_TIMEOUT__MAX__VALUE = new BigInteger("3600000");

  /**
	 * Validates the MaxInclusive constraint of '<em>IMS Execution Timeout</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateIMSExecutionTimeout_Max(BigInteger imsExecutionTimeout, DiagnosticChain diagnostics, Map<Object, Object> context) {
	boolean result = imsExecutionTimeout.compareTo(IMS_EXECUTION_TIMEOUT__MAX__VALUE) <= 0;
	if (!result && diagnostics != null)
		reportMaxViolation(CorrelatorPackage.Literals.IMS_EXECUTION_TIMEOUT, imsExecutionTimeout, IMS_EXECUTION_TIMEOUT__MAX__VALUE, true, diagnostics, context);
	return result;
  }

	/**
	 * Validates the IMS Socket Timeout data value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateIMSSocketTimeout(BigInteger imsSocketTimeout, DiagnosticChain diagnostics, Map<Object, Object> context) {
	boolean result = xmlTypeValidator.validateNonNegativeInteger_Min(imsSocketTimeout, diagnostics, context);
	if (result || diagnostics != null) result &= validateIMSSocketTimeout_Max(imsSocketTimeout, diagnostics, context);
	return result;
  }

	public static final BigInteger IMS_SOCKET_TIMEOUT__MAX__VALUE = new BigInteger("3660000");

  /**
	 * Validates the MaxInclusive constraint of '<em>IMS Socket Timeout</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateIMSSocketTimeout_Max(BigInteger imsSocketTimeout, DiagnosticChain diagnostics, Map<Object, Object> context) {
	boolean result = imsSocketTimeout.compareTo(IMS_SOCKET_TIMEOUT__MAX__VALUE) <= 0;
	if (!result && diagnostics != null)
		reportMaxViolation(CorrelatorPackage.Literals.IMS_SOCKET_TIMEOUT, imsSocketTimeout, IMS_SOCKET_TIMEOUT__MAX__VALUE, true, diagnostics, context);
	return result;
  }

	/**
	 * Validates the IOG Trace Level object.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateIOGTraceLevelObject(IOGTraceLevel iogTraceLevelObject, DiagnosticChain diagnostics, Map<Object, Object> context) {
	return true;
  }


	/**
	 * Validates the Web Service Timeout data value.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateWebServiceTimeout(BigInteger webServiceTimeout, DiagnosticChain diagnostics, Map<Object, Object> context) {
	boolean result = xmlTypeValidator.validateNonNegativeInteger_Min(webServiceTimeout, diagnostics, context);
	if (result || diagnostics != null) result &= validateWebServiceTimeout_Max(webServiceTimeout, diagnostics, context);
	return result;
  }

	public static final BigInteger WEB_SERVICE_TIMEOUT__MAX__VALUE = new BigInteger("2147483647");

  /**
	 * Validates the MaxInclusive constraint of '<em>Web Service Timeout</em>'.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public boolean validateWebServiceTimeout_Max(BigInteger webServiceTimeout, DiagnosticChain diagnostics, Map<Object, Object> context) {
	boolean result = webServiceTimeout.compareTo(WEB_SERVICE_TIMEOUT__MAX__VALUE) <= 0;
	if (!result && diagnostics != null)
		reportMaxViolation(CorrelatorPackage.Literals.WEB_SERVICE_TIMEOUT, webServiceTimeout, WEB_SERVICE_TIMEOUT__MAX__VALUE, true, diagnostics, context);
	return result;
  }

} //CorrelatorValidator
