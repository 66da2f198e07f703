package com.ibm.ims.correlator.impl;

import com.ibm.ims.correlator.CompatibleMode;
import com.ibm.ims.correlator.CorrelatorEntry;
import com.ibm.ims.correlator.CorrelatorPackage;
import com.ibm.ims.correlator.CorrelatorProperties;
import com.ibm.ims.correlator.FileProperties;
import com.ibm.ims.correlator.IOGTraceLevel;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc --> An implementation of the model object '<em><b>Correlator Entry</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.ims.correlator.impl.CorrelatorEntryImpl#getWsdlFile <em>Wsdl File</em>}</li>
 *   <li>{@link com.ibm.ims.correlator.impl.CorrelatorEntryImpl#getXsdFile <em>Xsd File</em>}</li>
 *   <li>{@link com.ibm.ims.correlator.impl.CorrelatorEntryImpl#getServiceTraceLevel <em>Service Trace Level</em>}</li>
 *   <li>{@link com.ibm.ims.correlator.impl.CorrelatorEntryImpl#getCorrelatorEntry <em>Correlator Entry</em>}</li>
 *   <li>{@link com.ibm.ims.correlator.impl.CorrelatorEntryImpl#getINSTALLATION <em>INSTALLATION</em>}</li>
 *   <li>{@link com.ibm.ims.correlator.impl.CorrelatorEntryImpl#getMode <em>Mode</em>}</li>
 *   <li>{@link com.ibm.ims.correlator.impl.CorrelatorEntryImpl#getUUID <em>UUID</em>}</li>
 *   <li>{@link com.ibm.ims.correlator.impl.CorrelatorEntryImpl#getVersion <em>Version</em>}</li>
 * </ul>
 *
 * @generated
 */
public class CorrelatorEntryImpl extends EObjectImpl implements CorrelatorEntry {
	/**
	 * The cached value of the '{@link #getWsdlFile() <em>Wsdl File</em>}' containment reference.
	 * <!-- begin-user-doc --><!-- end-user-doc -->
	 * @see #getWsdlFile()
	 * @generated
	 * @ordered
	 */
	protected FileProperties wsdlFile;

	/**
	 * The cached value of the '{@link #getXsdFile() <em>Xsd File</em>}' containment reference.
	 * <!-- begin-user-doc --><!-- end-user-doc -->
	 * @see #getXsdFile()
	 * @generated
	 * @ordered
	 */
	protected FileProperties xsdFile;

	/**
	 * The default value of the '{@link #getServiceTraceLevel() <em>Service Trace Level</em>}' attribute.
	 * <!-- begin-user-doc --><!-- end-user-doc -->
	 * @see #getServiceTraceLevel()
	 * @generated
	 * @ordered
	 */
	protected static final IOGTraceLevel SERVICE_TRACE_LEVEL_EDEFAULT = IOGTraceLevel.ERROR;

	/**
	 * The cached value of the '{@link #getServiceTraceLevel() <em>Service Trace Level</em>}' attribute.
	 * <!-- begin-user-doc --><!-- end-user-doc -->
	 * @see #getServiceTraceLevel()
	 * @generated
	 * @ordered
	 */
	protected IOGTraceLevel serviceTraceLevel = SERVICE_TRACE_LEVEL_EDEFAULT;

	/**
	 * This is true if the Service Trace Level attribute has been set.
	 * <!-- begin-user-doc --><!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	protected boolean serviceTraceLevelESet;

	/**
	 * The cached value of the '{@link #getCorrelatorEntry() <em>Correlator Entry</em>}' containment reference list.
	 * <!-- begin-user-doc --><!-- end-user-doc -->
	 * @see #getCorrelatorEntry()
	 * @generated
	 * @ordered
	 */
	protected EList<CorrelatorProperties> correlatorEntry;

	/**
	 * The default value of the '{@link #getINSTALLATION() <em>INSTALLATION</em>}' attribute.
	 * <!-- begin-user-doc --><!-- end-user-doc -->
	 * @see #getINSTALLATION()
	 * @generated
	 * @ordered
	 */
	protected static final String INSTALLATION_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getINSTALLATION() <em>INSTALLATION</em>}' attribute.
	 * <!-- begin-user-doc --><!-- end-user-doc -->
	 * @see #getINSTALLATION()
	 * @generated
	 * @ordered
	 */
	protected String iNSTALLATION = INSTALLATION_EDEFAULT;

	/**
	 * The default value of the '{@link #getMode() <em>Mode</em>}' attribute.
	 * <!-- begin-user-doc --><!-- end-user-doc -->
	 * @see #getMode()
	 * @generated
	 * @ordered
	 */
	protected static final CompatibleMode MODE_EDEFAULT = CompatibleMode.CALL_IN;

	/**
	 * The cached value of the '{@link #getMode() <em>Mode</em>}' attribute.
	 * <!-- begin-user-doc --><!-- end-user-doc -->
	 * @see #getMode()
	 * @generated
	 * @ordered
	 */
	protected CompatibleMode mode = MODE_EDEFAULT;

	/**
	 * This is true if the Mode attribute has been set.
	 * <!-- begin-user-doc --><!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	protected boolean modeESet;

	/**
	 * The default value of the '{@link #getUUID() <em>UUID</em>}' attribute.
	 * <!-- begin-user-doc --><!-- end-user-doc -->
	 * @see #getUUID()
	 * @generated
	 * @ordered
	 */
	protected static final String UUID_EDEFAULT = null;

	/**
	 * The cached value of the '{@link #getUUID() <em>UUID</em>}' attribute.
	 * <!-- begin-user-doc --><!-- end-user-doc -->
	 * @see #getUUID()
	 * @generated
	 * @ordered
	 */
	protected String uUID = UUID_EDEFAULT;

	/**
	 * The default value of the '{@link #getVersion() <em>Version</em>}' attribute.
	 * <!-- begin-user-doc --><!-- end-user-doc -->
	 * @see #getVersion()
	 * @generated
	 * @ordered
	 */
	protected static final String VERSION_EDEFAULT = "3.0";

	/**
	 * The cached value of the '{@link #getVersion() <em>Version</em>}' attribute.
	 * <!-- begin-user-doc --><!-- end-user-doc -->
	 * @see #getVersion()
	 * @generated
	 * @ordered
	 */
	protected String version = VERSION_EDEFAULT;

	/**
	 * This is true if the Version attribute has been set.
	 * <!-- begin-user-doc --><!-- end-user-doc -->
	 * @generated
	 * @ordered
	 */
	protected boolean versionESet;

	/**
	 * <!-- begin-user-doc -->
	 * Standard constructor
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected CorrelatorEntryImpl() {
		super();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.emf.ecore.impl.EObjectImpl#eStaticClass()
	 */
	@Override
	protected EClass eStaticClass() {
		return CorrelatorPackage.Literals.CORRELATOR_ENTRY;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ims.correlator.CorrelatorEntry#getWsdlFile()
	 */
	@Override
	public FileProperties getWsdlFile() {
		return wsdlFile;
	}

	/**
	 * wsdlFile
	 * 
	 * @param newWsdlFile
	 * @param msgs
	 * @return NotificationChain
	 */
	public NotificationChain basicSetWsdlFile(FileProperties newWsdlFile, NotificationChain msgs) {
		FileProperties oldWsdlFile = wsdlFile;
		wsdlFile = newWsdlFile;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 
														 CorrelatorPackage.CORRELATOR_ENTRY__WSDL_FILE, oldWsdlFile, newWsdlFile);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ims.correlator.CorrelatorEntry#setWsdlFile(com.ibm.ims.correlator.FileProperties)
	 */
	@Override
	public void setWsdlFile(FileProperties newWsdlFile) {
		if (newWsdlFile != wsdlFile) {
			NotificationChain msgs = null;
			if (wsdlFile != null) msgs = ((InternalEObject)wsdlFile).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - CorrelatorPackage.CORRELATOR_ENTRY__WSDL_FILE, null, msgs);
			if (newWsdlFile != null) msgs = ((InternalEObject)newWsdlFile).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - CorrelatorPackage.CORRELATOR_ENTRY__WSDL_FILE, null, msgs);
			msgs = basicSetWsdlFile(newWsdlFile, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.CORRELATOR_ENTRY__WSDL_FILE, newWsdlFile, newWsdlFile));
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ims.correlator.CorrelatorEntry#getXsdFile()
	 */
	@Override
	public FileProperties getXsdFile() {
		return xsdFile;
	}

	/**
	 * xsdFile
	 * 
	 * @param newXsdFile
	 * @param msgs
	 * @return NotificationChain
	 */
	public NotificationChain basicSetXsdFile(FileProperties newXsdFile, NotificationChain msgs) {
		FileProperties oldXsdFile = xsdFile;
		xsdFile = newXsdFile;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 
														 CorrelatorPackage.CORRELATOR_ENTRY__XSD_FILE, oldXsdFile, newXsdFile);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ims.correlator.CorrelatorEntry#setXsdFile(com.ibm.ims.correlator.FileProperties)
	 */
	@Override
	public void setXsdFile(FileProperties newXsdFile) {
		if (newXsdFile != xsdFile) {
			NotificationChain msgs = null;
			if (xsdFile != null) msgs = ((InternalEObject)xsdFile).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - CorrelatorPackage.CORRELATOR_ENTRY__XSD_FILE, null, msgs);
			if (newXsdFile != null) msgs = ((InternalEObject)newXsdFile).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - CorrelatorPackage.CORRELATOR_ENTRY__XSD_FILE, null, msgs);
			msgs = basicSetXsdFile(newXsdFile, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.CORRELATOR_ENTRY__XSD_FILE, newXsdFile, newXsdFile));
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ims.correlator.CorrelatorEntry#getServiceTraceLevel()
	 */
	@Override
	public IOGTraceLevel getServiceTraceLevel() {
		return serviceTraceLevel;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ims.correlator.CorrelatorEntry#setServiceTraceLevel(com.ibm.ims.correlator.IOGTraceLevel)
	 */
	@Override
	public void setServiceTraceLevel(IOGTraceLevel newServiceTraceLevel) {
		IOGTraceLevel oldServiceTraceLevel = serviceTraceLevel;
		serviceTraceLevel = newServiceTraceLevel == null ? SERVICE_TRACE_LEVEL_EDEFAULT : newServiceTraceLevel;
		boolean oldServiceTraceLevelESet = serviceTraceLevelESet;
		serviceTraceLevelESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.CORRELATOR_ENTRY__SERVICE_TRACE_LEVEL, oldServiceTraceLevel, serviceTraceLevel, !oldServiceTraceLevelESet));
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ims.correlator.CorrelatorEntry#unsetServiceTraceLevel()
	 */
	@Override
	public void unsetServiceTraceLevel() {
		IOGTraceLevel oldServiceTraceLevel = serviceTraceLevel;
		boolean oldServiceTraceLevelESet = serviceTraceLevelESet;
		serviceTraceLevel = SERVICE_TRACE_LEVEL_EDEFAULT;
		serviceTraceLevelESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, CorrelatorPackage.CORRELATOR_ENTRY__SERVICE_TRACE_LEVEL, oldServiceTraceLevel, SERVICE_TRACE_LEVEL_EDEFAULT, oldServiceTraceLevelESet));
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ims.correlator.CorrelatorEntry#isSetServiceTraceLevel()
	 */
	@Override
	public boolean isSetServiceTraceLevel() {
		return serviceTraceLevelESet;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ims.correlator.CorrelatorEntry#getCorrelatorEntry()
	 */
	@Override
	public EList<CorrelatorProperties> getCorrelatorEntry() {
		if (correlatorEntry == null) {
			correlatorEntry = new EObjectContainmentEList<CorrelatorProperties>(CorrelatorProperties.class, this, CorrelatorPackage.CORRELATOR_ENTRY__CORRELATOR_ENTRY);
		}
		return correlatorEntry;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ims.correlator.CorrelatorEntry#getINSTALLATION()
	 */
	@Override
	public String getINSTALLATION() {
		return iNSTALLATION;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ims.correlator.CorrelatorEntry#setINSTALLATION(java.lang.String)
	 */
	@Override
	public void setINSTALLATION(String newINSTALLATION) {
		String oldINSTALLATION = iNSTALLATION;
		iNSTALLATION = newINSTALLATION;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.CORRELATOR_ENTRY__INSTALLATION, oldINSTALLATION, iNSTALLATION));
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ims.correlator.CorrelatorEntry#getMode()
	 */
	@Override
	public CompatibleMode getMode() {
		return mode;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ims.correlator.CorrelatorEntry#setMode(com.ibm.ims.correlator.CompatibleMode)
	 */
	@Override
	public void setMode(CompatibleMode newMode) {
		CompatibleMode oldMode = mode;
		mode = newMode == null ? MODE_EDEFAULT : newMode;
		boolean oldModeESet = modeESet;
		modeESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.CORRELATOR_ENTRY__MODE, oldMode, mode, !oldModeESet));
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ims.correlator.CorrelatorEntry#unsetMode()
	 */
	@Override
	public void unsetMode() {
		CompatibleMode oldMode = mode;
		boolean oldModeESet = modeESet;
		mode = MODE_EDEFAULT;
		modeESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, CorrelatorPackage.CORRELATOR_ENTRY__MODE, oldMode, MODE_EDEFAULT, oldModeESet));
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ims.correlator.CorrelatorEntry#isSetMode()
	 */
	@Override
	public boolean isSetMode() {
		return modeESet;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ims.correlator.CorrelatorEntry#getUUID()
	 */
	@Override
	public String getUUID() {
		return uUID;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ims.correlator.CorrelatorEntry#setUUID(java.lang.String)
	 */
	@Override
	public void setUUID(String newUUID) {
		String oldUUID = uUID;
		uUID = newUUID;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.CORRELATOR_ENTRY__UUID, oldUUID, uUID));
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ims.correlator.CorrelatorEntry#getVersion()
	 */
	@Override
	public String getVersion() {
		return version;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ims.correlator.CorrelatorEntry#setVersion(java.lang.String)
	 */
	@Override
	public void setVersion(String newVersion) {
		String oldVersion = version;
		version = newVersion;
		boolean oldVersionESet = versionESet;
		versionESet = true;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.CORRELATOR_ENTRY__VERSION, oldVersion, version, !oldVersionESet));
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ims.correlator.CorrelatorEntry#unsetVersion()
	 */
	@Override
	public void unsetVersion() {
		String oldVersion = version;
		boolean oldVersionESet = versionESet;
		version = VERSION_EDEFAULT;
		versionESet = false;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.UNSET, CorrelatorPackage.CORRELATOR_ENTRY__VERSION, oldVersion, VERSION_EDEFAULT, oldVersionESet));
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.ims.correlator.CorrelatorEntry#isSetVersion()
	 */
	@Override
	public boolean isSetVersion() {
		return versionESet;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.emf.ecore.impl.EObjectImpl#eInverseRemove(org.eclipse.emf.ecore.InternalEObject,
	 *      int, org.eclipse.emf.common.notify.NotificationChain)
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case CorrelatorPackage.CORRELATOR_ENTRY__WSDL_FILE:
				return basicSetWsdlFile(null, msgs);
			case CorrelatorPackage.CORRELATOR_ENTRY__XSD_FILE:
				return basicSetXsdFile(null, msgs);
			case CorrelatorPackage.CORRELATOR_ENTRY__CORRELATOR_ENTRY:
				return ((InternalEList<?>)getCorrelatorEntry()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.emf.ecore.impl.EObjectImpl#eGet(int, boolean, boolean)
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case CorrelatorPackage.CORRELATOR_ENTRY__WSDL_FILE:
				return getWsdlFile();
			case CorrelatorPackage.CORRELATOR_ENTRY__XSD_FILE:
				return getXsdFile();
			case CorrelatorPackage.CORRELATOR_ENTRY__SERVICE_TRACE_LEVEL:
				return getServiceTraceLevel();
			case CorrelatorPackage.CORRELATOR_ENTRY__CORRELATOR_ENTRY:
				return getCorrelatorEntry();
			case CorrelatorPackage.CORRELATOR_ENTRY__INSTALLATION:
				return getINSTALLATION();
			case CorrelatorPackage.CORRELATOR_ENTRY__MODE:
				return getMode();
			case CorrelatorPackage.CORRELATOR_ENTRY__UUID:
				return getUUID();
			case CorrelatorPackage.CORRELATOR_ENTRY__VERSION:
				return getVersion();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.emf.ecore.impl.EObjectImpl#eSet(int, java.lang.Object)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case CorrelatorPackage.CORRELATOR_ENTRY__WSDL_FILE:
				setWsdlFile((FileProperties)newValue);
				return;
			case CorrelatorPackage.CORRELATOR_ENTRY__XSD_FILE:
				setXsdFile((FileProperties)newValue);
				return;
			case CorrelatorPackage.CORRELATOR_ENTRY__SERVICE_TRACE_LEVEL:
				setServiceTraceLevel((IOGTraceLevel)newValue);
				return;
			case CorrelatorPackage.CORRELATOR_ENTRY__CORRELATOR_ENTRY:
				getCorrelatorEntry().clear();
				getCorrelatorEntry().addAll((Collection<? extends CorrelatorProperties>)newValue);
				return;
			case CorrelatorPackage.CORRELATOR_ENTRY__INSTALLATION:
				setINSTALLATION((String)newValue);
				return;
			case CorrelatorPackage.CORRELATOR_ENTRY__MODE:
				setMode((CompatibleMode)newValue);
				return;
			case CorrelatorPackage.CORRELATOR_ENTRY__UUID:
				setUUID((String)newValue);
				return;
			case CorrelatorPackage.CORRELATOR_ENTRY__VERSION:
				setVersion((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.emf.ecore.impl.EObjectImpl#eUnset(int)
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case CorrelatorPackage.CORRELATOR_ENTRY__WSDL_FILE:
				setWsdlFile((FileProperties)null);
				return;
			case CorrelatorPackage.CORRELATOR_ENTRY__XSD_FILE:
				setXsdFile((FileProperties)null);
				return;
			case CorrelatorPackage.CORRELATOR_ENTRY__SERVICE_TRACE_LEVEL:
				unsetServiceTraceLevel();
				return;
			case CorrelatorPackage.CORRELATOR_ENTRY__CORRELATOR_ENTRY:
				getCorrelatorEntry().clear();
				return;
			case CorrelatorPackage.CORRELATOR_ENTRY__INSTALLATION:
				setINSTALLATION(INSTALLATION_EDEFAULT);
				return;
			case CorrelatorPackage.CORRELATOR_ENTRY__MODE:
				unsetMode();
				return;
			case CorrelatorPackage.CORRELATOR_ENTRY__UUID:
				setUUID(UUID_EDEFAULT);
				return;
			case CorrelatorPackage.CORRELATOR_ENTRY__VERSION:
				unsetVersion();
				return;
		}
		super.eUnset(featureID);
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.emf.ecore.impl.EObjectImpl#eIsSet(int)
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case CorrelatorPackage.CORRELATOR_ENTRY__WSDL_FILE:
				return wsdlFile != null;
			case CorrelatorPackage.CORRELATOR_ENTRY__XSD_FILE:
				return xsdFile != null;
			case CorrelatorPackage.CORRELATOR_ENTRY__SERVICE_TRACE_LEVEL:
				return isSetServiceTraceLevel();
			case CorrelatorPackage.CORRELATOR_ENTRY__CORRELATOR_ENTRY:
				return correlatorEntry != null && !correlatorEntry.isEmpty();
			case CorrelatorPackage.CORRELATOR_ENTRY__INSTALLATION:
				return INSTALLATION_EDEFAULT == null ? iNSTALLATION != null : !INSTALLATION_EDEFAULT.equals(iNSTALLATION);
			case CorrelatorPackage.CORRELATOR_ENTRY__MODE:
				return isSetMode();
			case CorrelatorPackage.CORRELATOR_ENTRY__UUID:
				return UUID_EDEFAULT == null ? uUID != null : !UUID_EDEFAULT.equals(uUID);
			case CorrelatorPackage.CORRELATOR_ENTRY__VERSION:
				return isSetVersion();
		}
		return super.eIsSet(featureID);
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (serviceTraceLevel: ");
		if (serviceTraceLevelESet) result.append(serviceTraceLevel); else result.append("<unset>");
		result.append(", iNSTALLATION: ");
		result.append(iNSTALLATION);
		result.append(", mode: ");
		if (modeESet) result.append(mode); else result.append("<unset>");
		result.append(", uUID: ");
		result.append(uUID);
		result.append(", version: ");
		if (versionESet) result.append(version); else result.append("<unset>");
		result.append(')');
		return result.toString();
	}

} //CorrelatorEntryImpl
