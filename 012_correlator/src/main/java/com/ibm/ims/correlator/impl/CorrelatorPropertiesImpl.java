/*
 * Holds one set of correlator settings as an Eclipse Modeling Framework object, with one value
 * field per feature and, for most features, a boolean flag recording whether a caller explicitly
 * set it. Typed setters store the value, raise the flag and, when listeners need it, send a SET
 * notification carrying the old and new values. Unset methods restore the static default, lower
 * the flag and send UNSET. The reflective eGet, eSet, eUnset and eIsSet switch on the package's
 * feature IDs and route to the typed methods, so generic model code and direct callers see the
 * same state. toString prints each flagged feature, or <unset> where its flag is down.
 */
package com.ibm.ims.correlator.impl;

import com.ibm.ims.correlator.CompatibleAdapter;
import com.ibm.ims.correlator.CompatibleCalloutWSSecurity;
import com.ibm.ims.correlator.CompatibleWssTokenType;
import com.ibm.ims.correlator.CorrelatorFactory;
import com.ibm.ims.correlator.CorrelatorPackage;
import com.ibm.ims.correlator.CorrelatorProperties;

import java.math.BigInteger;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Nineteen of the twenty-two features are unsettable: each has a static default, a value field and
 * a separate ESet flag. The flag and the value are independent, so a feature can hold its default
 * value yet report set. The last three features, operationName, portName and serviceName, have no
 * flag, and for them "set" simply means the value is not null.
 */
public class CorrelatorPropertiesImpl extends EObjectImpl implements CorrelatorProperties {
    /**
     * Used in three places: as the initial value, as the value written back by unsetAdapterType,
     * and as the replacement when setAdapterType receives null.
     */
    protected static final CompatibleAdapter ADAPTER_TYPE_EDEFAULT = CompatibleAdapter.IBMXML_ADAPTER;

    /**
     * Starts at the default without raising adapterTypeESet, so a fresh object returns
     * IBMXML_ADAPTER from getAdapterType while isSetAdapterType still reports false.
     */
    protected CompatibleAdapter adapterType = ADAPTER_TYPE_EDEFAULT;

    /**
     * This flag, not a comparison of values, decides set state. For example, calling
     * setAdapterType(IBMXML_ADAPTER) on a fresh object leaves the value unchanged but turns the
     * flag true, and from then on toString prints the value instead of <unset>.
     */
    protected boolean adapterTypeESet;

    /**
     * The default is an empty string rather than null, so a fresh object returns "" from
     * getConverterName.
     */
    protected static final String CONVERTER_NAME_EDEFAULT = "";

    /**
     * The default holds only until setConverterName runs, and that setter stores null as given
     * instead of substituting this default.
     */
    protected String converterName = CONVERTER_NAME_EDEFAULT;

    protected boolean converterNameESet;

    /**
     * The same empty-string default pattern as the converter name: initial value and the value
     * restored by unsetConnectionBundleName.
     */
    protected static final String CONNECTION_BUNDLE_NAME_EDEFAULT = "";

    protected String connectionBundleName = CONNECTION_BUNDLE_NAME_EDEFAULT;

    protected boolean connectionBundleNameESet;

    /**
     * BigInteger is immutable, so every instance can share this one object as its initial and
     * unset value of zero.
     */
    protected static final BigInteger SOCKET_TIMEOUT_EDEFAULT = new BigInteger("0");

    protected BigInteger socketTimeout = SOCKET_TIMEOUT_EDEFAULT;

    protected boolean socketTimeoutESet;

    /**
     * A separate zero instance from SOCKET_TIMEOUT_EDEFAULT; the two are equal in value but are
     * different objects.
     */
    protected static final BigInteger EXECUTION_TIMEOUT_EDEFAULT = new BigInteger("0");

    protected BigInteger executionTimeout = EXECUTION_TIMEOUT_EDEFAULT;

    protected boolean executionTimeoutESet;

    /**
     * Empty-string default, used both at construction and by unsetLtermName.
     */
    protected static final String LTERM_NAME_EDEFAULT = "";

    protected String ltermName = LTERM_NAME_EDEFAULT;

    protected boolean ltermNameESet;

    /**
     * Empty-string default, used both at construction and by unsetInboundTPIPEName.
     */
    protected static final String INBOUND_TPIPE_NAME_EDEFAULT = "";

    protected String inboundTPIPEName = INBOUND_TPIPE_NAME_EDEFAULT;

    protected boolean inboundTPIPENameESet;

    /**
     * Default of 1208. The outbound default below has the same value, while the host default
     * differs (1140), so a fresh object reports 1208, 1140 and 1208 for inbound, host and
     * outbound.
     */
    protected static final BigInteger INBOUND_CCSID_EDEFAULT = new BigInteger("1208");

    protected BigInteger inboundCCSID = INBOUND_CCSID_EDEFAULT;

    protected boolean inboundCCSIDESet;

    /**
     * Default of 1140, written back by unsetHostCCSID and reported by getHostCCSID until a caller
     * sets a value.
     */
    protected static final BigInteger HOST_CCSID_EDEFAULT = new BigInteger("1140");

    protected BigInteger hostCCSID = HOST_CCSID_EDEFAULT;

    protected boolean hostCCSIDESet;

    /**
     * Equal in value to INBOUND_CCSID_EDEFAULT but a distinct BigInteger object; since eIsSet uses
     * the flag, that identity plays no part in set state.
     */
    protected static final BigInteger OUTBOUND_CCSID_EDEFAULT = new BigInteger("1208");

    protected BigInteger outboundCCSID = OUTBOUND_CCSID_EDEFAULT;

    protected boolean outboundCCSIDESet;

    /**
     * Empty-string default, used both at construction and by unsetTrancode.
     */
    protected static final String TRANCODE_EDEFAULT = "";

    protected String trancode = TRANCODE_EDEFAULT;

    protected boolean trancodeESet;

    /**
     * Built once, at class initialisation, by passing "" through the factory's string conversion
     * for the package's CompatibleBundleList data type. The factory and package singletons must
     * therefore be usable when this class loads. The cast to List<String> is unchecked, so the
     * conversion's actual return type is trusted here.
     */
    protected static final List<String> CALLOUT_CONN_BUNDLE_NAMES_EDEFAULT = (List<String>) CorrelatorFactory.eINSTANCE
            .createFromString(CorrelatorPackage.eINSTANCE.getCompatibleBundleList(), "");

    /**
     * Holds a reference to the very same list object as the static default until a setter replaces
     * it; no copy is made, so before any set every instance shares that one list.
     */
    protected List<String> calloutConnBundleNames = CALLOUT_CONN_BUNDLE_NAMES_EDEFAULT;

    protected boolean calloutConnBundleNamesESet;

    /**
     * Default of 7500, restored by unsetCalloutWSTimeout.
     */
    protected static final BigInteger CALLOUT_WS_TIMEOUT_EDEFAULT = new BigInteger("7500");

    protected BigInteger calloutWSTimeout = CALLOUT_WS_TIMEOUT_EDEFAULT;

    protected boolean calloutWSTimeoutESet;

    /**
     * Kept as the text "false" rather than a boolean; the feature is a String, so the setter
     * accepts any text and nothing here parses it.
     */
    protected static final String CALLOUT_SEND_ONLY_WITH_ACK_EDEFAULT = "false";

    protected String calloutSendOnlyWithAck = CALLOUT_SEND_ONLY_WITH_ACK_EDEFAULT;

    protected boolean calloutSendOnlyWithAckESet;

    /**
     * The enum literal __ is the default; setWSSecurity also substitutes it for null, so the field
     * never holds null.
     */
    protected static final CompatibleWssTokenType WS_SECURITY_EDEFAULT = CompatibleWssTokenType.__;

    protected CompatibleWssTokenType wSSecurity = WS_SECURITY_EDEFAULT;

    protected boolean wSSecurityESet;

    /**
     * Same rule as the other enum default: __ is used at construction, on unset and in place of a
     * null argument to setCalloutWSSecurity.
     */
    protected static final CompatibleCalloutWSSecurity CALLOUT_WS_SECURITY_EDEFAULT = CompatibleCalloutWSSecurity.__;

    protected CompatibleCalloutWSSecurity calloutWSSecurity = CALLOUT_WS_SECURITY_EDEFAULT;

    protected boolean calloutWSSecurityESet;

    /**
     * Empty-string default, used both at construction and by unsetCalloutURI.
     */
    protected static final String CALLOUT_URI_EDEFAULT = "";

    protected String calloutURI = CALLOUT_URI_EDEFAULT;

    protected boolean calloutURIESet;

    /**
     * Empty-string default for the first extended property, restored by unsetExtendedProperty1.
     */
    protected static final String EXTENDED_PROPERTY1_EDEFAULT = "";

    protected String extendedProperty1 = EXTENDED_PROPERTY1_EDEFAULT;

    protected boolean extendedProperty1ESet;

    /**
     * Empty-string default for the second extended property, restored by unsetExtendedProperty2.
     */
    protected static final String EXTENDED_PROPERTY2_EDEFAULT = "";

    protected String extendedProperty2 = EXTENDED_PROPERTY2_EDEFAULT;

    protected boolean extendedProperty2ESet;

    /**
     * A null default and no ESet flag: eIsSet treats this feature as set exactly when its value is
     * non-null, and eUnset writes this null back through the setter.
     */
    protected static final String OPERATION_NAME_EDEFAULT = null;

    protected String operationName = OPERATION_NAME_EDEFAULT;

    /**
     * A null default with no flag, handled the same way as the operation name in eIsSet and
     * eUnset.
     */
    protected static final String PORT_NAME_EDEFAULT = null;

    protected String portName = PORT_NAME_EDEFAULT;

    /**
     * A null default with no flag, handled the same way as the operation name in eIsSet and
     * eUnset.
     */
    protected static final String SERVICE_NAME_EDEFAULT = null;

    protected String serviceName = SERVICE_NAME_EDEFAULT;

    /**
     * Protected, so only this package and subclasses can construct instances; every field starts
     * at its default and every ESet flag starts false.
     */
    protected CorrelatorPropertiesImpl() {
        super();
    }

    /**
     * EObjectImpl uses the metaclass returned here to resolve feature IDs and defaults for
     * reflective access, so it must match the constants used in the switch statements below.
     */
    @Override
    protected EClass eStaticClass() {
        return CorrelatorPackage.Literals.CORRELATOR_PROPERTIES;
    }

    @Override
    public CompatibleAdapter getAdapterType() {
        return adapterType;
    }

    @Override
    public void setAdapterType(CompatibleAdapter newAdapterType) {
        CompatibleAdapter oldAdapterType = adapterType;
        adapterType = newAdapterType == null ? ADAPTER_TYPE_EDEFAULT : newAdapterType;
        boolean oldAdapterTypeESet = adapterTypeESet;
        adapterTypeESet = true;
        // eNotificationRequired is false when no adapters are attached or delivery is off; in that
        // case the setter only updates the two fields and builds no notification object.
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.CORRELATOR_PROPERTIES__ADAPTER_TYPE, oldAdapterType, adapterType, !oldAdapterTypeESet));
    }

    @Override
    public void unsetAdapterType() {
        CompatibleAdapter oldAdapterType = adapterType;
        boolean oldAdapterTypeESet = adapterTypeESet;
        adapterType = ADAPTER_TYPE_EDEFAULT;
        adapterTypeESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, CorrelatorPackage.CORRELATOR_PROPERTIES__ADAPTER_TYPE, oldAdapterType, ADAPTER_TYPE_EDEFAULT,
                    oldAdapterTypeESet));
    }

    @Override
    public boolean isSetAdapterType() {
        return adapterTypeESet;
    }

    @Override
    public String getConverterName() {
        return converterName;
    }

    @Override
    public void setConverterName(String newConverterName) {
        String oldConverterName = converterName;
        converterName = newConverterName;
        boolean oldConverterNameESet = converterNameESet;
        converterNameESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.CORRELATOR_PROPERTIES__CONVERTER_NAME, oldConverterName, converterName,
                    !oldConverterNameESet));
    }

    @Override
    public void unsetConverterName() {
        String oldConverterName = converterName;
        boolean oldConverterNameESet = converterNameESet;
        converterName = CONVERTER_NAME_EDEFAULT;
        converterNameESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, CorrelatorPackage.CORRELATOR_PROPERTIES__CONVERTER_NAME, oldConverterName, CONVERTER_NAME_EDEFAULT,
                    oldConverterNameESet));
    }

    @Override
    public boolean isSetConverterName() {
        return converterNameESet;
    }

    @Override
    public String getConnectionBundleName() {
        return connectionBundleName;
    }

    @Override
    public void setConnectionBundleName(String newConnectionBundleName) {
        String oldConnectionBundleName = connectionBundleName;
        connectionBundleName = newConnectionBundleName;
        boolean oldConnectionBundleNameESet = connectionBundleNameESet;
        connectionBundleNameESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.CORRELATOR_PROPERTIES__CONNECTION_BUNDLE_NAME, oldConnectionBundleName, connectionBundleName,
                    !oldConnectionBundleNameESet));
    }

    @Override
    public void unsetConnectionBundleName() {
        String oldConnectionBundleName = connectionBundleName;
        boolean oldConnectionBundleNameESet = connectionBundleNameESet;
        connectionBundleName = CONNECTION_BUNDLE_NAME_EDEFAULT;
        connectionBundleNameESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, CorrelatorPackage.CORRELATOR_PROPERTIES__CONNECTION_BUNDLE_NAME, oldConnectionBundleName,
                    CONNECTION_BUNDLE_NAME_EDEFAULT, oldConnectionBundleNameESet));
    }

    @Override
    public boolean isSetConnectionBundleName() {
        return connectionBundleNameESet;
    }

    @Override
    public BigInteger getSocketTimeout() {
        return socketTimeout;
    }

    @Override
    public void setSocketTimeout(BigInteger newSocketTimeout) {
        BigInteger oldSocketTimeout = socketTimeout;
        socketTimeout = newSocketTimeout;
        boolean oldSocketTimeoutESet = socketTimeoutESet;
        socketTimeoutESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.CORRELATOR_PROPERTIES__SOCKET_TIMEOUT, oldSocketTimeout, socketTimeout,
                    !oldSocketTimeoutESet));
    }

    @Override
    public void unsetSocketTimeout() {
        BigInteger oldSocketTimeout = socketTimeout;
        boolean oldSocketTimeoutESet = socketTimeoutESet;
        socketTimeout = SOCKET_TIMEOUT_EDEFAULT;
        socketTimeoutESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, CorrelatorPackage.CORRELATOR_PROPERTIES__SOCKET_TIMEOUT, oldSocketTimeout, SOCKET_TIMEOUT_EDEFAULT,
                    oldSocketTimeoutESet));
    }

    @Override
    public boolean isSetSocketTimeout() {
        return socketTimeoutESet;
    }

    @Override
    public BigInteger getExecutionTimeout() {
        return executionTimeout;
    }

    @Override
    public void setExecutionTimeout(BigInteger newExecutionTimeout) {
        BigInteger oldExecutionTimeout = executionTimeout;
        executionTimeout = newExecutionTimeout;
        boolean oldExecutionTimeoutESet = executionTimeoutESet;
        executionTimeoutESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.CORRELATOR_PROPERTIES__EXECUTION_TIMEOUT, oldExecutionTimeout, executionTimeout,
                    !oldExecutionTimeoutESet));
    }

    @Override
    public void unsetExecutionTimeout() {
        BigInteger oldExecutionTimeout = executionTimeout;
        boolean oldExecutionTimeoutESet = executionTimeoutESet;
        executionTimeout = EXECUTION_TIMEOUT_EDEFAULT;
        executionTimeoutESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, CorrelatorPackage.CORRELATOR_PROPERTIES__EXECUTION_TIMEOUT, oldExecutionTimeout, EXECUTION_TIMEOUT_EDEFAULT,
                    oldExecutionTimeoutESet));
    }

    @Override
    public boolean isSetExecutionTimeout() {
        return executionTimeoutESet;
    }

    @Override
    public String getLtermName() {
        return ltermName;
    }

    @Override
    public void setLtermName(String newLtermName) {
        String oldLtermName = ltermName;
        ltermName = newLtermName;
        boolean oldLtermNameESet = ltermNameESet;
        ltermNameESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.CORRELATOR_PROPERTIES__LTERM_NAME, oldLtermName, ltermName, !oldLtermNameESet));
    }

    @Override
    public void unsetLtermName() {
        String oldLtermName = ltermName;
        boolean oldLtermNameESet = ltermNameESet;
        ltermName = LTERM_NAME_EDEFAULT;
        ltermNameESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, CorrelatorPackage.CORRELATOR_PROPERTIES__LTERM_NAME, oldLtermName, LTERM_NAME_EDEFAULT,
                    oldLtermNameESet));
    }

    @Override
    public boolean isSetLtermName() {
        return ltermNameESet;
    }

    @Override
    public String getInboundTPIPEName() {
        return inboundTPIPEName;
    }

    @Override
    public void setInboundTPIPEName(String newInboundTPIPEName) {
        String oldInboundTPIPEName = inboundTPIPEName;
        inboundTPIPEName = newInboundTPIPEName;
        boolean oldInboundTPIPENameESet = inboundTPIPENameESet;
        inboundTPIPENameESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.CORRELATOR_PROPERTIES__INBOUND_TPIPE_NAME, oldInboundTPIPEName, inboundTPIPEName,
                    !oldInboundTPIPENameESet));
    }

    @Override
    public void unsetInboundTPIPEName() {
        String oldInboundTPIPEName = inboundTPIPEName;
        boolean oldInboundTPIPENameESet = inboundTPIPENameESet;
        inboundTPIPEName = INBOUND_TPIPE_NAME_EDEFAULT;
        inboundTPIPENameESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, CorrelatorPackage.CORRELATOR_PROPERTIES__INBOUND_TPIPE_NAME, oldInboundTPIPEName,
                    INBOUND_TPIPE_NAME_EDEFAULT, oldInboundTPIPENameESet));
    }

    @Override
    public boolean isSetInboundTPIPEName() {
        return inboundTPIPENameESet;
    }

    @Override
    public BigInteger getInboundCCSID() {
        return inboundCCSID;
    }

    @Override
    public void setInboundCCSID(BigInteger newInboundCCSID) {
        BigInteger oldInboundCCSID = inboundCCSID;
        inboundCCSID = newInboundCCSID;
        boolean oldInboundCCSIDESet = inboundCCSIDESet;
        inboundCCSIDESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.CORRELATOR_PROPERTIES__INBOUND_CCSID, oldInboundCCSID, inboundCCSID,
                    !oldInboundCCSIDESet));
    }

    @Override
    public void unsetInboundCCSID() {
        BigInteger oldInboundCCSID = inboundCCSID;
        boolean oldInboundCCSIDESet = inboundCCSIDESet;
        inboundCCSID = INBOUND_CCSID_EDEFAULT;
        inboundCCSIDESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, CorrelatorPackage.CORRELATOR_PROPERTIES__INBOUND_CCSID, oldInboundCCSID, INBOUND_CCSID_EDEFAULT,
                    oldInboundCCSIDESet));
    }

    @Override
    public boolean isSetInboundCCSID() {
        return inboundCCSIDESet;
    }

    @Override
    public BigInteger getHostCCSID() {
        return hostCCSID;
    }

    @Override
    public void setHostCCSID(BigInteger newHostCCSID) {
        BigInteger oldHostCCSID = hostCCSID;
        hostCCSID = newHostCCSID;
        boolean oldHostCCSIDESet = hostCCSIDESet;
        hostCCSIDESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.CORRELATOR_PROPERTIES__HOST_CCSID, oldHostCCSID, hostCCSID, !oldHostCCSIDESet));
    }

    @Override
    public void unsetHostCCSID() {
        BigInteger oldHostCCSID = hostCCSID;
        boolean oldHostCCSIDESet = hostCCSIDESet;
        hostCCSID = HOST_CCSID_EDEFAULT;
        hostCCSIDESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, CorrelatorPackage.CORRELATOR_PROPERTIES__HOST_CCSID, oldHostCCSID, HOST_CCSID_EDEFAULT,
                    oldHostCCSIDESet));
    }

    @Override
    public boolean isSetHostCCSID() {
        return hostCCSIDESet;
    }

    @Override
    public BigInteger getOutboundCCSID() {
        return outboundCCSID;
    }

    @Override
    public void setOutboundCCSID(BigInteger newOutboundCCSID) {
        BigInteger oldOutboundCCSID = outboundCCSID;
        outboundCCSID = newOutboundCCSID;
        boolean oldOutboundCCSIDESet = outboundCCSIDESet;
        outboundCCSIDESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.CORRELATOR_PROPERTIES__OUTBOUND_CCSID, oldOutboundCCSID, outboundCCSID,
                    !oldOutboundCCSIDESet));
    }

    @Override
    public void unsetOutboundCCSID() {
        BigInteger oldOutboundCCSID = outboundCCSID;
        boolean oldOutboundCCSIDESet = outboundCCSIDESet;
        outboundCCSID = OUTBOUND_CCSID_EDEFAULT;
        outboundCCSIDESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, CorrelatorPackage.CORRELATOR_PROPERTIES__OUTBOUND_CCSID, oldOutboundCCSID, OUTBOUND_CCSID_EDEFAULT,
                    oldOutboundCCSIDESet));
    }

    @Override
    public boolean isSetOutboundCCSID() {
        return outboundCCSIDESet;
    }

    @Override
    public String getTrancode() {
        return trancode;
    }

    @Override
    public void setTrancode(String newTrancode) {
        String oldTrancode = trancode;
        trancode = newTrancode;
        boolean oldTrancodeESet = trancodeESet;
        trancodeESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.CORRELATOR_PROPERTIES__TRANCODE, oldTrancode, trancode, !oldTrancodeESet));
    }

    @Override
    public void unsetTrancode() {
        String oldTrancode = trancode;
        boolean oldTrancodeESet = trancodeESet;
        trancode = TRANCODE_EDEFAULT;
        trancodeESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, CorrelatorPackage.CORRELATOR_PROPERTIES__TRANCODE, oldTrancode, TRANCODE_EDEFAULT,
                    oldTrancodeESet));
    }

    @Override
    public boolean isSetTrancode() {
        return trancodeESet;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<String> getCalloutConnBundleNames() {
        return calloutConnBundleNames;
    }

    @Override
    public void setCalloutConnBundleNames(List<String> newCalloutConnBundleNames) {
        List<String> oldCalloutConnBundleNames = calloutConnBundleNames;
        calloutConnBundleNames = newCalloutConnBundleNames;
        boolean oldCalloutConnBundleNamesESet = calloutConnBundleNamesESet;
        calloutConnBundleNamesESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_CONN_BUNDLE_NAMES, oldCalloutConnBundleNames,
                    calloutConnBundleNames, !oldCalloutConnBundleNamesESet));
    }

    @Override
    public void unsetCalloutConnBundleNames() {
        List<String> oldCalloutConnBundleNames = calloutConnBundleNames;
        boolean oldCalloutConnBundleNamesESet = calloutConnBundleNamesESet;
        calloutConnBundleNames = CALLOUT_CONN_BUNDLE_NAMES_EDEFAULT;
        calloutConnBundleNamesESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_CONN_BUNDLE_NAMES, oldCalloutConnBundleNames,
                    CALLOUT_CONN_BUNDLE_NAMES_EDEFAULT, oldCalloutConnBundleNamesESet));
    }

    @Override
    public boolean isSetCalloutConnBundleNames() {
        return calloutConnBundleNamesESet;
    }

    @Override
    public BigInteger getCalloutWSTimeout() {
        return calloutWSTimeout;
    }

    @Override
    public void setCalloutWSTimeout(BigInteger newCalloutWSTimeout) {
        BigInteger oldCalloutWSTimeout = calloutWSTimeout;
        calloutWSTimeout = newCalloutWSTimeout;
        boolean oldCalloutWSTimeoutESet = calloutWSTimeoutESet;
        calloutWSTimeoutESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_WS_TIMEOUT, oldCalloutWSTimeout, calloutWSTimeout,
                    !oldCalloutWSTimeoutESet));
    }

    @Override
    public void unsetCalloutWSTimeout() {
        BigInteger oldCalloutWSTimeout = calloutWSTimeout;
        boolean oldCalloutWSTimeoutESet = calloutWSTimeoutESet;
        calloutWSTimeout = CALLOUT_WS_TIMEOUT_EDEFAULT;
        calloutWSTimeoutESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_WS_TIMEOUT, oldCalloutWSTimeout,
                    CALLOUT_WS_TIMEOUT_EDEFAULT, oldCalloutWSTimeoutESet));
    }

    @Override
    public boolean isSetCalloutWSTimeout() {
        return calloutWSTimeoutESet;
    }

    @Override
    public String getCalloutSendOnlyWithAck() {
        return calloutSendOnlyWithAck;
    }

    @Override
    public void setCalloutSendOnlyWithAck(String newCalloutSendOnlyWithAck) {
        String oldCalloutSendOnlyWithAck = calloutSendOnlyWithAck;
        calloutSendOnlyWithAck = newCalloutSendOnlyWithAck;
        boolean oldCalloutSendOnlyWithAckESet = calloutSendOnlyWithAckESet;
        calloutSendOnlyWithAckESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_SEND_ONLY_WITH_ACK, oldCalloutSendOnlyWithAck, calloutSendOnlyWithAck,
                    !oldCalloutSendOnlyWithAckESet));
    }

    @Override
    public void unsetCalloutSendOnlyWithAck() {
        String oldCalloutSendOnlyWithAck = calloutSendOnlyWithAck;
        boolean oldCalloutSendOnlyWithAckESet = calloutSendOnlyWithAckESet;
        calloutSendOnlyWithAck = CALLOUT_SEND_ONLY_WITH_ACK_EDEFAULT;
        calloutSendOnlyWithAckESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_SEND_ONLY_WITH_ACK, oldCalloutSendOnlyWithAck,
                    CALLOUT_SEND_ONLY_WITH_ACK_EDEFAULT, oldCalloutSendOnlyWithAckESet));
    }

    @Override
    public boolean isSetCalloutSendOnlyWithAck() {
        return calloutSendOnlyWithAckESet;
    }

    @Override
    public CompatibleWssTokenType getWSSecurity() {
        return wSSecurity;
    }

    @Override
    public void setWSSecurity(CompatibleWssTokenType newWSSecurity) {
        CompatibleWssTokenType oldWSSecurity = wSSecurity;
        wSSecurity = newWSSecurity == null ? WS_SECURITY_EDEFAULT : newWSSecurity;
        boolean oldWSSecurityESet = wSSecurityESet;
        wSSecurityESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.CORRELATOR_PROPERTIES__WS_SECURITY, oldWSSecurity, wSSecurity, !oldWSSecurityESet));
    }

    @Override
    public void unsetWSSecurity() {
        CompatibleWssTokenType oldWSSecurity = wSSecurity;
        boolean oldWSSecurityESet = wSSecurityESet;
        wSSecurity = WS_SECURITY_EDEFAULT;
        wSSecurityESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, CorrelatorPackage.CORRELATOR_PROPERTIES__WS_SECURITY, oldWSSecurity, WS_SECURITY_EDEFAULT,
                    oldWSSecurityESet));
    }

    @Override
    public boolean isSetWSSecurity() {
        return wSSecurityESet;
    }

    @Override
    public CompatibleCalloutWSSecurity getCalloutWSSecurity() {
        return calloutWSSecurity;
    }

    @Override
    public void setCalloutWSSecurity(CompatibleCalloutWSSecurity newCalloutWSSecurity) {
        CompatibleCalloutWSSecurity oldCalloutWSSecurity = calloutWSSecurity;
        calloutWSSecurity = newCalloutWSSecurity == null ? CALLOUT_WS_SECURITY_EDEFAULT : newCalloutWSSecurity;
        boolean oldCalloutWSSecurityESet = calloutWSSecurityESet;
        calloutWSSecurityESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_WS_SECURITY, oldCalloutWSSecurity, calloutWSSecurity,
                    !oldCalloutWSSecurityESet));
    }

    @Override
    public void unsetCalloutWSSecurity() {
        CompatibleCalloutWSSecurity oldCalloutWSSecurity = calloutWSSecurity;
        boolean oldCalloutWSSecurityESet = calloutWSSecurityESet;
        calloutWSSecurity = CALLOUT_WS_SECURITY_EDEFAULT;
        calloutWSSecurityESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_WS_SECURITY, oldCalloutWSSecurity,
                    CALLOUT_WS_SECURITY_EDEFAULT, oldCalloutWSSecurityESet));
    }

    @Override
    public boolean isSetCalloutWSSecurity() {
        return calloutWSSecurityESet;
    }

    @Override
    public String getCalloutURI() {
        return calloutURI;
    }

    @Override
    public void setCalloutURI(String newCalloutURI) {
        String oldCalloutURI = calloutURI;
        calloutURI = newCalloutURI;
        boolean oldCalloutURIESet = calloutURIESet;
        calloutURIESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_URI, oldCalloutURI, calloutURI, !oldCalloutURIESet));
    }

    @Override
    public void unsetCalloutURI() {
        String oldCalloutURI = calloutURI;
        boolean oldCalloutURIESet = calloutURIESet;
        calloutURI = CALLOUT_URI_EDEFAULT;
        calloutURIESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_URI, oldCalloutURI, CALLOUT_URI_EDEFAULT,
                    oldCalloutURIESet));
    }

    @Override
    public boolean isSetCalloutURI() {
        return calloutURIESet;
    }

    @Override
    public String getExtendedProperty1() {
        return extendedProperty1;
    }

    @Override
    public void setExtendedProperty1(String newExtendedProperty1) {
        String oldExtendedProperty1 = extendedProperty1;
        extendedProperty1 = newExtendedProperty1;
        boolean oldExtendedProperty1ESet = extendedProperty1ESet;
        extendedProperty1ESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.CORRELATOR_PROPERTIES__EXTENDED_PROPERTY1, oldExtendedProperty1, extendedProperty1,
                    !oldExtendedProperty1ESet));
    }

    @Override
    public void unsetExtendedProperty1() {
        String oldExtendedProperty1 = extendedProperty1;
        boolean oldExtendedProperty1ESet = extendedProperty1ESet;
        extendedProperty1 = EXTENDED_PROPERTY1_EDEFAULT;
        extendedProperty1ESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, CorrelatorPackage.CORRELATOR_PROPERTIES__EXTENDED_PROPERTY1, oldExtendedProperty1,
                    EXTENDED_PROPERTY1_EDEFAULT, oldExtendedProperty1ESet));
    }

    @Override
    public boolean isSetExtendedProperty1() {
        return extendedProperty1ESet;
    }

    @Override
    public String getExtendedProperty2() {
        return extendedProperty2;
    }

    @Override
    public void setExtendedProperty2(String newExtendedProperty2) {
        String oldExtendedProperty2 = extendedProperty2;
        extendedProperty2 = newExtendedProperty2;
        boolean oldExtendedProperty2ESet = extendedProperty2ESet;
        extendedProperty2ESet = true;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.CORRELATOR_PROPERTIES__EXTENDED_PROPERTY2, oldExtendedProperty2, extendedProperty2,
                    !oldExtendedProperty2ESet));
    }

    @Override
    public void unsetExtendedProperty2() {
        String oldExtendedProperty2 = extendedProperty2;
        boolean oldExtendedProperty2ESet = extendedProperty2ESet;
        extendedProperty2 = EXTENDED_PROPERTY2_EDEFAULT;
        extendedProperty2ESet = false;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.UNSET, CorrelatorPackage.CORRELATOR_PROPERTIES__EXTENDED_PROPERTY2, oldExtendedProperty2,
                    EXTENDED_PROPERTY2_EDEFAULT, oldExtendedProperty2ESet));
    }

    @Override
    public boolean isSetExtendedProperty2() {
        return extendedProperty2ESet;
    }

    @Override
    public String getOperationName() {
        return operationName;
    }

    @Override
    public void setOperationName(String newOperationName) {
        String oldOperationName = operationName;
        operationName = newOperationName;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.CORRELATOR_PROPERTIES__OPERATION_NAME, oldOperationName, operationName));
    }

    @Override
    public String getPortName() {
        return portName;
    }

    @Override
    public void setPortName(String newPortName) {
        String oldPortName = portName;
        portName = newPortName;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.CORRELATOR_PROPERTIES__PORT_NAME, oldPortName, portName));
    }

    @Override
    public String getServiceName() {
        return serviceName;
    }

    @Override
    public void setServiceName(String newServiceName) {
        String oldServiceName = serviceName;
        serviceName = newServiceName;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.CORRELATOR_PROPERTIES__SERVICE_NAME, oldServiceName, serviceName));
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case CorrelatorPackage.CORRELATOR_PROPERTIES__ADAPTER_TYPE:
                return getAdapterType();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__CONVERTER_NAME:
                return getConverterName();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__CONNECTION_BUNDLE_NAME:
                return getConnectionBundleName();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__SOCKET_TIMEOUT:
                return getSocketTimeout();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__EXECUTION_TIMEOUT:
                return getExecutionTimeout();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__LTERM_NAME:
                return getLtermName();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__INBOUND_TPIPE_NAME:
                return getInboundTPIPEName();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__INBOUND_CCSID:
                return getInboundCCSID();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__HOST_CCSID:
                return getHostCCSID();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__OUTBOUND_CCSID:
                return getOutboundCCSID();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__TRANCODE:
                return getTrancode();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_CONN_BUNDLE_NAMES:
                return getCalloutConnBundleNames();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_WS_TIMEOUT:
                return getCalloutWSTimeout();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_SEND_ONLY_WITH_ACK:
                return getCalloutSendOnlyWithAck();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__WS_SECURITY:
                return getWSSecurity();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_WS_SECURITY:
                return getCalloutWSSecurity();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_URI:
                return getCalloutURI();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__EXTENDED_PROPERTY1:
                return getExtendedProperty1();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__EXTENDED_PROPERTY2:
                return getExtendedProperty2();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__OPERATION_NAME:
                return getOperationName();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__PORT_NAME:
                return getPortName();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__SERVICE_NAME:
                return getServiceName();
        }
        // Reached only for IDs outside this class's features.
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case CorrelatorPackage.CORRELATOR_PROPERTIES__ADAPTER_TYPE:
                setAdapterType((CompatibleAdapter) newValue);
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__CONVERTER_NAME:
                setConverterName((String) newValue);
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__CONNECTION_BUNDLE_NAME:
                setConnectionBundleName((String) newValue);
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__SOCKET_TIMEOUT:
                setSocketTimeout((BigInteger) newValue);
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__EXECUTION_TIMEOUT:
                setExecutionTimeout((BigInteger) newValue);
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__LTERM_NAME:
                setLtermName((String) newValue);
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__INBOUND_TPIPE_NAME:
                setInboundTPIPEName((String) newValue);
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__INBOUND_CCSID:
                setInboundCCSID((BigInteger) newValue);
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__HOST_CCSID:
                setHostCCSID((BigInteger) newValue);
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__OUTBOUND_CCSID:
                setOutboundCCSID((BigInteger) newValue);
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__TRANCODE:
                setTrancode((String) newValue);
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_CONN_BUNDLE_NAMES:
                // Unchecked cast: the list's element type is not verified here, only that newValue
                // is a List.
                setCalloutConnBundleNames((List<String>) newValue);
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_WS_TIMEOUT:
                setCalloutWSTimeout((BigInteger) newValue);
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_SEND_ONLY_WITH_ACK:
                setCalloutSendOnlyWithAck((String) newValue);
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__WS_SECURITY:
                setWSSecurity((CompatibleWssTokenType) newValue);
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_WS_SECURITY:
                setCalloutWSSecurity((CompatibleCalloutWSSecurity) newValue);
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_URI:
                setCalloutURI((String) newValue);
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__EXTENDED_PROPERTY1:
                setExtendedProperty1((String) newValue);
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__EXTENDED_PROPERTY2:
                setExtendedProperty2((String) newValue);
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__OPERATION_NAME:
                setOperationName((String) newValue);
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__PORT_NAME:
                setPortName((String) newValue);
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__SERVICE_NAME:
                setServiceName((String) newValue);
                return;
        }
        // Reached only for IDs outside this class's features.
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case CorrelatorPackage.CORRELATOR_PROPERTIES__ADAPTER_TYPE:
                unsetAdapterType();
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__CONVERTER_NAME:
                unsetConverterName();
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__CONNECTION_BUNDLE_NAME:
                unsetConnectionBundleName();
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__SOCKET_TIMEOUT:
                unsetSocketTimeout();
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__EXECUTION_TIMEOUT:
                unsetExecutionTimeout();
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__LTERM_NAME:
                unsetLtermName();
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__INBOUND_TPIPE_NAME:
                unsetInboundTPIPEName();
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__INBOUND_CCSID:
                unsetInboundCCSID();
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__HOST_CCSID:
                unsetHostCCSID();
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__OUTBOUND_CCSID:
                unsetOutboundCCSID();
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__TRANCODE:
                unsetTrancode();
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_CONN_BUNDLE_NAMES:
                unsetCalloutConnBundleNames();
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_WS_TIMEOUT:
                unsetCalloutWSTimeout();
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_SEND_ONLY_WITH_ACK:
                unsetCalloutSendOnlyWithAck();
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__WS_SECURITY:
                unsetWSSecurity();
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_WS_SECURITY:
                unsetCalloutWSSecurity();
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_URI:
                unsetCalloutURI();
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__EXTENDED_PROPERTY1:
                unsetExtendedProperty1();
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__EXTENDED_PROPERTY2:
                unsetExtendedProperty2();
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__OPERATION_NAME:
                // The three plain features have no unset method, so their null default is written
                // through the setter, which sends a SET notification rather than UNSET.
                setOperationName(OPERATION_NAME_EDEFAULT);
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__PORT_NAME:
                setPortName(PORT_NAME_EDEFAULT);
                return;
            case CorrelatorPackage.CORRELATOR_PROPERTIES__SERVICE_NAME:
                setServiceName(SERVICE_NAME_EDEFAULT);
                return;
        }
        // Reached only for IDs outside this class's features.
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case CorrelatorPackage.CORRELATOR_PROPERTIES__ADAPTER_TYPE:
                return isSetAdapterType();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__CONVERTER_NAME:
                return isSetConverterName();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__CONNECTION_BUNDLE_NAME:
                return isSetConnectionBundleName();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__SOCKET_TIMEOUT:
                return isSetSocketTimeout();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__EXECUTION_TIMEOUT:
                return isSetExecutionTimeout();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__LTERM_NAME:
                return isSetLtermName();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__INBOUND_TPIPE_NAME:
                return isSetInboundTPIPEName();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__INBOUND_CCSID:
                return isSetInboundCCSID();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__HOST_CCSID:
                return isSetHostCCSID();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__OUTBOUND_CCSID:
                return isSetOutboundCCSID();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__TRANCODE:
                return isSetTrancode();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_CONN_BUNDLE_NAMES:
                return isSetCalloutConnBundleNames();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_WS_TIMEOUT:
                return isSetCalloutWSTimeout();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_SEND_ONLY_WITH_ACK:
                return isSetCalloutSendOnlyWithAck();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__WS_SECURITY:
                return isSetWSSecurity();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_WS_SECURITY:
                return isSetCalloutWSSecurity();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__CALLOUT_URI:
                return isSetCalloutURI();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__EXTENDED_PROPERTY1:
                return isSetExtendedProperty1();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__EXTENDED_PROPERTY2:
                return isSetExtendedProperty2();
            case CorrelatorPackage.CORRELATOR_PROPERTIES__OPERATION_NAME:
                // With a null default the first branch applies, so this reduces to operationName
                // != null; the equals branch would run only for a non-null default.
                return OPERATION_NAME_EDEFAULT == null ? operationName != null
                        : !OPERATION_NAME_EDEFAULT.equals(operationName);
            case CorrelatorPackage.CORRELATOR_PROPERTIES__PORT_NAME:
                // Reduces to portName != null, because the default is null.
                return PORT_NAME_EDEFAULT == null ? portName != null : !PORT_NAME_EDEFAULT.equals(portName);
            case CorrelatorPackage.CORRELATOR_PROPERTIES__SERVICE_NAME:
                // Reduces to serviceName != null, because the default is null.
                return SERVICE_NAME_EDEFAULT == null ? serviceName != null : !SERVICE_NAME_EDEFAULT.equals(serviceName);
        }
        // Reached only for IDs outside this class's features.
        return super.eIsSet(featureID);
    }

    @Override
    public String toString() {
        if (eIsProxy())
            return super.toString();

        // Starts from EObjectImpl's description and appends each feature inside parentheses, in
        // declaration order.
        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (adapterType: ");
        // Tests the flag, not the value. A feature set to its default prints that value, while an
        // unset one prints <unset> even though its getter returns the default.
        if (adapterTypeESet)
            result.append(adapterType);
        else
            result.append("<unset>");
        result.append(", converterName: ");
        if (converterNameESet)
            result.append(converterName);
        else
            result.append("<unset>");
        result.append(", connectionBundleName: ");
        if (connectionBundleNameESet)
            result.append(connectionBundleName);
        else
            result.append("<unset>");
        result.append(", socketTimeout: ");
        if (socketTimeoutESet)
            result.append(socketTimeout);
        else
            result.append("<unset>");
        result.append(", executionTimeout: ");
        if (executionTimeoutESet)
            result.append(executionTimeout);
        else
            result.append("<unset>");
        result.append(", ltermName: ");
        if (ltermNameESet)
            result.append(ltermName);
        else
            result.append("<unset>");
        result.append(", inboundTPIPEName: ");
        if (inboundTPIPENameESet)
            result.append(inboundTPIPEName);
        else
            result.append("<unset>");
        result.append(", inboundCCSID: ");
        if (inboundCCSIDESet)
            result.append(inboundCCSID);
        else
            result.append("<unset>");
        result.append(", hostCCSID: ");
        if (hostCCSIDESet)
            result.append(hostCCSID);
        else
            result.append("<unset>");
        result.append(", outboundCCSID: ");
        if (outboundCCSIDESet)
            result.append(outboundCCSID);
        else
            result.append("<unset>");
        result.append(", trancode: ");
        if (trancodeESet)
            result.append(trancode);
        else
            result.append("<unset>");
        result.append(", calloutConnBundleNames: ");
        // The list is printed through its own toString, so its format depends on the list
        // implementation stored.
        if (calloutConnBundleNamesESet)
            result.append(calloutConnBundleNames);
        else
            result.append("<unset>");
        result.append(", calloutWSTimeout: ");
        if (calloutWSTimeoutESet)
            result.append(calloutWSTimeout);
        else
            result.append("<unset>");
        result.append(", calloutSendOnlyWithAck: ");
        if (calloutSendOnlyWithAckESet)
            result.append(calloutSendOnlyWithAck);
        else
            result.append("<unset>");
        result.append(", wSSecurity: ");
        if (wSSecurityESet)
            result.append(wSSecurity);
        else
            result.append("<unset>");
        result.append(", calloutWSSecurity: ");
        if (calloutWSSecurityESet)
            result.append(calloutWSSecurity);
        else
            result.append("<unset>");
        result.append(", calloutURI: ");
        if (calloutURIESet)
            result.append(calloutURI);
        else
            result.append("<unset>");
        result.append(", extendedProperty1: ");
        if (extendedProperty1ESet)
            result.append(extendedProperty1);
        else
            result.append("<unset>");
        result.append(", extendedProperty2: ");
        if (extendedProperty2ESet)
            result.append(extendedProperty2);
        else
            result.append("<unset>");
        // The three unflagged names are appended directly; a null value appears as the text "null"
        // rather than <unset>.
        result.append(", operationName: ");
        result.append(operationName);
        result.append(", portName: ");
        result.append(portName);
        result.append(", serviceName: ");
        result.append(serviceName);
        // Closes the parenthesised list opened before adapterType.
        result.append(')');
        return result.toString();
    }

}
