/*
 * Declares the EMF object holding one set of correlator settings: adapter and converter, bundle
 * names, BigInteger timeouts and CCSID values, the trancode, callout and WS-Security options, two
 * extended properties, and the operation, port and service names. Most features come with unset
 * and isSet, so an absent value can be told apart from one that was explicitly set.
 */
package com.ibm.ims.correlator;

import java.math.BigInteger;

import org.eclipse.emf.ecore.EObject;

public interface CorrelatorProperties extends EObject {
	CompatibleAdapter getAdapterType();

	void setAdapterType(CompatibleAdapter adapterType);

	void unsetAdapterType();

	boolean isSetAdapterType();

	String getConverterName();

	void setConverterName(String converterName);

	void unsetConverterName();

	boolean isSetConverterName();

	String getConnectionBundleName();

	void setConnectionBundleName(String connectionBundleName);

	void unsetConnectionBundleName();

	boolean isSetConnectionBundleName();

	/**
	 * Timeouts and CCSIDs are BigInteger, so the interface itself places no bound on their size.
	 */
	BigInteger getSocketTimeout();

	void setSocketTimeout(BigInteger socketTimeout);

	void unsetSocketTimeout();

	boolean isSetSocketTimeout();

	BigInteger getExecutionTimeout();

	void setExecutionTimeout(BigInteger executionTimeout);

	void unsetExecutionTimeout();

	boolean isSetExecutionTimeout();

	String getLtermName();

	void setLtermName(String ltermName);

	void unsetLtermName();

	boolean isSetLtermName();

	String getInboundTPIPEName();

	void setInboundTPIPEName(String inboundTPIPEName);

	void unsetInboundTPIPEName();

	boolean isSetInboundTPIPEName();

	BigInteger getInboundCCSID();

	void setInboundCCSID(BigInteger inboundCCSID);

	void unsetInboundCCSID();

	boolean isSetInboundCCSID();

	BigInteger getHostCCSID();

	void setHostCCSID(BigInteger hostCCSID);

	void unsetHostCCSID();

	boolean isSetHostCCSID();

	BigInteger getOutboundCCSID();

	void setOutboundCCSID(BigInteger outboundCCSID);

	void unsetOutboundCCSID();

	boolean isSetOutboundCCSID();

	String getTrancode();

	void setTrancode(String trancode);

	void unsetTrancode();

	boolean isSetTrancode();

	/**
	 * The callout bundle names are one multi-valued attribute carried as a java.util.List.
	 * setCalloutConnBundleNames replaces the list as a single value, and unset returns it to the
	 * unset state.
	 */
	java.util.List<String> getCalloutConnBundleNames();

	void setCalloutConnBundleNames(java.util.List<String> calloutConnBundleNames);

	void unsetCalloutConnBundleNames();

	boolean isSetCalloutConnBundleNames();

	BigInteger getCalloutWSTimeout();

	void setCalloutWSTimeout(BigInteger calloutWSTimeout);

	void unsetCalloutWSTimeout();

	boolean isSetCalloutWSTimeout();

	/**
	 * The send-only-with-ack flag is held as a String, unlike the enum-typed security settings
	 * next to it.
	 */
	String getCalloutSendOnlyWithAck();

	void setCalloutSendOnlyWithAck(String calloutSendOnlyWithAck);

	void unsetCalloutSendOnlyWithAck();

	boolean isSetCalloutSendOnlyWithAck();

	CompatibleWssTokenType getWSSecurity();

	void setWSSecurity(CompatibleWssTokenType wsSecurity);

	void unsetWSSecurity();

	boolean isSetWSSecurity();

	CompatibleCalloutWSSecurity getCalloutWSSecurity();

	void setCalloutWSSecurity(CompatibleCalloutWSSecurity calloutWSSecurity);

	void unsetCalloutWSSecurity();

	boolean isSetCalloutWSSecurity();

	String getCalloutURI();

	void setCalloutURI(String calloutURI);

	void unsetCalloutURI();

	boolean isSetCalloutURI();

	String getExtendedProperty1();

	void setExtendedProperty1(String extendedProperty1);

	void unsetExtendedProperty1();

	boolean isSetExtendedProperty1();

	String getExtendedProperty2();

	void setExtendedProperty2(String extendedProperty2);

	void unsetExtendedProperty2();

	boolean isSetExtendedProperty2();

	/**
	 * Operation, port and service name come without unset or isSet, so this interface offers no
	 * way to tell whether they were explicitly set.
	 */
	String getOperationName();

	void setOperationName(String operationName);

	String getPortName();

	void setPortName(String portName);

	String getServiceName();

	void setServiceName(String serviceName);

} // CorrelatorProperties
