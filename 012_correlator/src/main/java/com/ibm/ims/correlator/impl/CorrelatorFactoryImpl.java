/*
 * Builds the correlator model objects and turns the model's data type values into XML text and
 * back. init looks for a factory in the global package registry and builds a new one only when
 * none is found. create dispatches on the class's classifier ID to the matching createXxx method.
 * createFromString and convertToString dispatch on the data type's ID: enums go through the enum's
 * get lookup and toString, numbers and strings go to the XML type factory, and the bundle list is
 * split into items and joined again with single spaces.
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

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;
import org.eclipse.emf.ecore.xml.type.XMLTypeFactory;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

/**
 * Creates the model objects by classifier ID (0 to 3) and converts the data type values (IDs 4
 * to 23) from and to their XML text.
 */
public class CorrelatorFactoryImpl extends EFactoryImpl implements CorrelatorFactory {

	/**
	 * Returns the factory registered for the namespace URI, or a new one when none is.
	 */
	public static CorrelatorFactory init() {
		try {
			// If the registry holds an object that is not a CorrelatorFactory, the cast throws;
			// the exception is caught below, logged, and a new factory is returned instead.
			CorrelatorFactory theCorrelatorFactory = (CorrelatorFactory)EPackage.Registry.INSTANCE.getEFactory(CorrelatorPackage.eNS_URI);
			if (theCorrelatorFactory != null) {
				return theCorrelatorFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		// A factory made here is only returned; nothing in this method registers it.
		return new CorrelatorFactoryImpl();
	}

	public CorrelatorFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		// Any classifier ID outside the four model classes reaches the default branch and throws
		// IllegalArgumentException naming the class.
		switch (eClass.getClassifierID()) {
			case CorrelatorPackage.CORRELATOR_ENTRY: return createCorrelatorEntry();
			case CorrelatorPackage.CORRELATOR_PROPERTIES: return createCorrelatorProperties();
			case CorrelatorPackage.DOCUMENT_ROOT: return createDocumentRoot();
			case CorrelatorPackage.FILE_PROPERTIES: return createFileProperties();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
			// Each enum type and its Object variant share a branch, so both parse the same way.
			case CorrelatorPackage.COMPATIBLE_ADAPTER:
			case CorrelatorPackage.COMPATIBLE_ADAPTER_OBJECT:
				return createEnum(CompatibleAdapter.get(initialValue), eDataType, initialValue);
			case CorrelatorPackage.COMPATIBLE_CALLOUT_WS_SECURITY:
			case CorrelatorPackage.COMPATIBLE_CALLOUT_WS_SECURITY_OBJECT:
				return createEnum(CompatibleCalloutWSSecurity.get(initialValue), eDataType, initialValue);
			case CorrelatorPackage.COMPATIBLE_MODE:
			case CorrelatorPackage.COMPATIBLE_MODE_OBJECT:
				// get matches the literal, not the name. For example, "Call Out" yields CALL_OUT,
				// but "CallOut" yields null and createEnum throws. A null input also yields null
				// from get, but createEnum returns it without throwing.
				return createEnum(CompatibleMode.get(initialValue), eDataType, initialValue);
			case CorrelatorPackage.COMPATIBLE_WSS_TOKEN_TYPE:
			case CorrelatorPackage.COMPATIBLE_WSS_TOKEN_TYPE_OBJECT:
				return createEnum(CompatibleWssTokenType.get(initialValue), eDataType, initialValue);
			case CorrelatorPackage.IOG_TRACE_LEVEL:
			case CorrelatorPackage.IOG_TRACE_LEVEL_OBJECT:
				return createEnum(IOGTraceLevel.get(initialValue), eDataType, initialValue);
			// The BigInteger casts rely on the XML type factory returning BigInteger for
			// positiveInteger, integer and nonNegativeInteger.
			case CorrelatorPackage.CCSID:
				return (BigInteger)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.POSITIVE_INTEGER, initialValue);
			case CorrelatorPackage.IMS_EXECUTION_TIMEOUT:
				return (BigInteger)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.INTEGER, initialValue);
			case CorrelatorPackage.IMS_SOCKET_TIMEOUT:
			case CorrelatorPackage.WEB_SERVICE_TIMEOUT:
				return (BigInteger)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.NON_NEGATIVE_INTEGER, initialValue);
			case CorrelatorPackage.COMPATIBLE_BUNDLE:
			case CorrelatorPackage.COMPATIBLE_BUNDLE_LIST_ITEM:
			case CorrelatorPackage.COMPATIBLE_HOST_STYLE:
			case CorrelatorPackage.COMPATIBLE_NAME:
			case CorrelatorPackage.COMPATIBLE_TPIPE:
				// These types are plain XML strings; no facet is checked here, since that is left
				// to CorrelatorValidator.
				return (String)XMLTypeFactory.eINSTANCE.createFromString(XMLTypePackage.Literals.STRING, initialValue);
			case CorrelatorPackage.COMPATIBLE_BUNDLE_LIST:
				return createCompatibleBundleListFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case CorrelatorPackage.COMPATIBLE_ADAPTER:
			case CorrelatorPackage.COMPATIBLE_ADAPTER_OBJECT:
			case CorrelatorPackage.COMPATIBLE_CALLOUT_WS_SECURITY:
			case CorrelatorPackage.COMPATIBLE_CALLOUT_WS_SECURITY_OBJECT:
			case CorrelatorPackage.COMPATIBLE_MODE:
			case CorrelatorPackage.COMPATIBLE_MODE_OBJECT:
			case CorrelatorPackage.COMPATIBLE_WSS_TOKEN_TYPE:
			case CorrelatorPackage.COMPATIBLE_WSS_TOKEN_TYPE_OBJECT:
			case CorrelatorPackage.IOG_TRACE_LEVEL:
			case CorrelatorPackage.IOG_TRACE_LEVEL_OBJECT:
				// toString returns the literal, so CALL_OUT is written as "Call Out". That is the
				// text get accepts on reading, so an enum value survives a write and read. Null
				// stays null.
				return instanceValue == null ? null : instanceValue.toString();
			case CorrelatorPackage.CCSID:
				return XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.POSITIVE_INTEGER, instanceValue);
			case CorrelatorPackage.IMS_EXECUTION_TIMEOUT:
				return XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.INTEGER, instanceValue);
			case CorrelatorPackage.IMS_SOCKET_TIMEOUT:
			case CorrelatorPackage.WEB_SERVICE_TIMEOUT:
				return XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.NON_NEGATIVE_INTEGER, instanceValue);
			case CorrelatorPackage.COMPATIBLE_BUNDLE:
			case CorrelatorPackage.COMPATIBLE_BUNDLE_LIST_ITEM:
			case CorrelatorPackage.COMPATIBLE_HOST_STYLE:
			case CorrelatorPackage.COMPATIBLE_NAME:
			case CorrelatorPackage.COMPATIBLE_TPIPE:
				return XMLTypeFactory.eINSTANCE.convertToString(XMLTypePackage.Literals.STRING, instanceValue);
			case CorrelatorPackage.COMPATIBLE_BUNDLE_LIST:
				return convertCompatibleBundleListToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	@Override
	public CorrelatorEntry createCorrelatorEntry() {
		// Each call returns a fresh, unattached object; DocumentRootImpl and FilePropertiesImpl
		// have protected constructors, so code outside their package builds them here.
		return new CorrelatorEntryImpl();
	}

	@Override
	public CorrelatorProperties createCorrelatorProperties() {
		return new CorrelatorPropertiesImpl();
	}

	@Override
	public DocumentRoot createDocumentRoot() {
		return new DocumentRootImpl();
	}

	@Override
	public FileProperties createFileProperties() {
		return new FilePropertiesImpl();
	}

	/**
	 * An enum value read from XML must be one of the enum's literals.
	 */
	private Object createEnum(Object result, EDataType eDataType, String initialValue) {
		// A null lookup result from non-null text means the text is not a literal of the enum;
		// null text passes through as null.
		if (result == null && initialValue != null)
			throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * The bundle list is a whitespace-separated XML list; "" gives an empty list.
	 */
	public List<String> createCompatibleBundleListFromString(EDataType eDataType, String initialValue) {
		// Null text gives a null list, not an empty one.
		if (initialValue == null) return null;
		List<String> result = new ArrayList<String>();
		// The inherited split breaks the text on whitespace, so "BUNDLE1 BUNDLE2" gives two items;
		// each item is then converted as a plain string list item.
		for (String item : split(initialValue)) {
			result.add((String)createFromString(CorrelatorPackage.Literals.COMPATIBLE_BUNDLE_LIST_ITEM, item));
		}
		return result;
	}

	public String convertCompatibleBundleListToString(EDataType eDataType, Object instanceValue) {
		if (instanceValue == null) return null;
		List<?> list = (List<?>)instanceValue;
		// Returning "" here keeps the substring below from running with an end index of -1.
		if (list.isEmpty()) return "";
		StringBuffer result = new StringBuffer();
		for (Iterator<?> i = list.iterator(); i.hasNext(); ) {
			result.append(convertToString(CorrelatorPackage.Literals.COMPATIBLE_BUNDLE_LIST_ITEM, i.next()));
			result.append(' ');
		}
		// A space follows every item, so the last one is cut off. For ["BUNDLE1","BUNDLE2"], the
		// buffer "BUNDLE1 BUNDLE2 " becomes "BUNDLE1 BUNDLE2".
		return result.substring(0, result.length() - 1);
	}

	@Override
	public CorrelatorPackage getCorrelatorPackage() {
		// The cast holds because this factory belongs to the correlator package.
		return (CorrelatorPackage)getEPackage();
	}

} //CorrelatorFactoryImpl
