/*
 * Holds the root of a correlator XML document: a mixed feature map plus the xmlns prefix map and
 * the xsi:schemaLocation map. Each of these is created lazily on first access through its getter.
 * The correlator element is read, set and removed through the feature map under the
 * DOCUMENT_ROOT__CORRELATOR feature, so every path to it goes through getMixed. The reflective
 * eGet, eSet, eUnset and eIsSet switch on the feature ID and pass any other ID to EObjectImpl.
 */
package com.ibm.ims.correlator.impl;

import com.ibm.ims.correlator.CorrelatorEntry;
import com.ibm.ims.correlator.CorrelatorPackage;
import com.ibm.ims.correlator.DocumentRoot;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EObjectImpl;
import org.eclipse.emf.ecore.impl.EStringToStringMapEntryImpl;
import org.eclipse.emf.ecore.util.BasicFeatureMap;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.FeatureMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * An implementation of the model object 'Document Root'. The correlator element is not stored in
 * a field of its own: it lives in the mixed feature map (feature 0) and is read from there.
 */
public class DocumentRootImpl extends EObjectImpl implements DocumentRoot {

	/**
	 * Stays null until getMixed is first called; eIsSet reads the field directly, so a map that
	 * was never touched counts as unset and is not created.
	 */
	protected FeatureMap mixed;

	/**
	 * Maps prefix to namespace URI as string-to-string entries; it is created on first use like
	 * the other maps.
	 */
	protected EMap<String, String> xMLNSPrefixMap;

	protected EMap<String, String> xSISchemaLocation;

	protected DocumentRootImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CorrelatorPackage.Literals.DOCUMENT_ROOT;
	}

	@Override
	public FeatureMap getMixed() {
		if (mixed == null) {
			// The owner and feature ID passed here let changes to the map notify as changes to the
			// mixed feature.
			mixed = new BasicFeatureMap(this, CorrelatorPackage.DOCUMENT_ROOT__MIXED);
		}
		return mixed;
	}

	@Override
	public EMap<String, String> getXMLNSPrefixMap() {
		if (xMLNSPrefixMap == null) {
			xMLNSPrefixMap = new EcoreEMap<String,String>(EcorePackage.Literals.ESTRING_TO_STRING_MAP_ENTRY, EStringToStringMapEntryImpl.class, this, CorrelatorPackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP);
		}
		return xMLNSPrefixMap;
	}

	@Override
	public EMap<String, String> getXSISchemaLocation() {
		if (xSISchemaLocation == null) {
			xSISchemaLocation = new EcoreEMap<String,String>(EcorePackage.Literals.ESTRING_TO_STRING_MAP_ENTRY, EStringToStringMapEntryImpl.class, this, CorrelatorPackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION);
		}
		return xSISchemaLocation;
	}

	@Override
	public CorrelatorEntry getCorrelator() {
		// Looks up the correlator feature inside the mixed map; the true flag resolves a proxy
		// before it is returned.
		return (CorrelatorEntry)getMixed().get(CorrelatorPackage.Literals.DOCUMENT_ROOT__CORRELATOR, true);
	}

	public NotificationChain basicSetCorrelator(CorrelatorEntry newCorrelator, NotificationChain msgs) {
		// Adds the entry to the feature map and appends its notifications to msgs instead of
		// sending them, so the caller decides when to dispatch them.
		return ((FeatureMap.Internal)getMixed()).basicAdd(CorrelatorPackage.Literals.DOCUMENT_ROOT__CORRELATOR, newCorrelator, msgs);
	}

	@Override
	public void setCorrelator(CorrelatorEntry newCorrelator) {
		((FeatureMap.Internal)getMixed()).set(CorrelatorPackage.Literals.DOCUMENT_ROOT__CORRELATOR, newCorrelator);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case CorrelatorPackage.DOCUMENT_ROOT__MIXED:
				// Called when a contained object leaves one of these lists; basicRemove drops it
				// and queues the notification on msgs.
				return ((InternalEList<?>)getMixed()).basicRemove(otherEnd, msgs);
			case CorrelatorPackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP:
				return ((InternalEList<?>)getXMLNSPrefixMap()).basicRemove(otherEnd, msgs);
			case CorrelatorPackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION:
				return ((InternalEList<?>)getXSISchemaLocation()).basicRemove(otherEnd, msgs);
			case CorrelatorPackage.DOCUMENT_ROOT__CORRELATOR:
				// A correlator that is taken away from this root is cleared from the feature map
				// through basicSetCorrelator(null).
				return basicSetCorrelator(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case CorrelatorPackage.DOCUMENT_ROOT__MIXED:
				if (coreType) return getMixed();
				// A core-type request gets the FeatureMap itself; any other request gets its
				// wrapper view.
				return ((FeatureMap.Internal)getMixed()).getWrapper();
			case CorrelatorPackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP:
				if (coreType) return getXMLNSPrefixMap();
				else return getXMLNSPrefixMap().map();
			case CorrelatorPackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION:
				if (coreType) return getXSISchemaLocation();
				else return getXSISchemaLocation().map();
			case CorrelatorPackage.DOCUMENT_ROOT__CORRELATOR:
				return getCorrelator();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case CorrelatorPackage.DOCUMENT_ROOT__MIXED:
				((FeatureMap.Internal)getMixed()).set(newValue);
				return;
			case CorrelatorPackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP:
				((EStructuralFeature.Setting)getXMLNSPrefixMap()).set(newValue);
				return;
			case CorrelatorPackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION:
				((EStructuralFeature.Setting)getXSISchemaLocation()).set(newValue);
				return;
			case CorrelatorPackage.DOCUMENT_ROOT__CORRELATOR:
				setCorrelator((CorrelatorEntry)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case CorrelatorPackage.DOCUMENT_ROOT__MIXED:
				getMixed().clear();
				return;
			case CorrelatorPackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP:
				getXMLNSPrefixMap().clear();
				return;
			case CorrelatorPackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION:
				getXSISchemaLocation().clear();
				return;
			case CorrelatorPackage.DOCUMENT_ROOT__CORRELATOR:
				// Unsetting stores null for the feature in the mixed map.
				setCorrelator((CorrelatorEntry)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case CorrelatorPackage.DOCUMENT_ROOT__MIXED:
				// The null check comes first, so asking does not create the map.
				return mixed != null && !mixed.isEmpty();
			case CorrelatorPackage.DOCUMENT_ROOT__XMLNS_PREFIX_MAP:
				return xMLNSPrefixMap != null && !xMLNSPrefixMap.isEmpty();
			case CorrelatorPackage.DOCUMENT_ROOT__XSI_SCHEMA_LOCATION:
				return xSISchemaLocation != null && !xSISchemaLocation.isEmpty();
			case CorrelatorPackage.DOCUMENT_ROOT__CORRELATOR:
				// This goes through getMixed, so asking may create an empty mixed map.
				return getCorrelator() != null;
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the base text, without its attribute values.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (mixed: ");
		// Only the mixed map is printed; the two namespace maps are left out.
		result.append(mixed);
		result.append(')');
		return result.toString();
	}

} //DocumentRootImpl
