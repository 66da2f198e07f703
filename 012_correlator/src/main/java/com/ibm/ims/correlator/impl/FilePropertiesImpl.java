/*
 * Stores the name and target namespace strings of a file, both null by default. The setters assign
 * the value first, then send a SET notification with the old and new values when one is needed.
 * The reflective eGet and eSet map the two feature IDs to these getters and setters. eUnset
 * restores the null default through the setters, so it notifies too. eIsSet compares each value
 * with its default.
 */
package com.ibm.ims.correlator.impl;

import com.ibm.ims.correlator.CorrelatorPackage;
import com.ibm.ims.correlator.FileProperties;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * An implementation of the model object 'File Properties': the name and targetNamespace
 * attributes, feature IDs 0 and 1.
 */
public class FilePropertiesImpl extends EObjectImpl implements FileProperties {

	protected static final String NAME_EDEFAULT = null;

	/**
	 * Holds null until it is set; there is no validation, so any string, including an empty one,
	 * is stored.
	 */
	protected String name = NAME_EDEFAULT;

	protected static final String TARGET_NAMESPACE_EDEFAULT = null;

	/**
	 * Behaves like name, with its own feature ID in notifications.
	 */
	protected String targetNamespace = TARGET_NAMESPACE_EDEFAULT;

	protected FilePropertiesImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return CorrelatorPackage.Literals.FILE_PROPERTIES;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String newName) {
		String oldName = name;
		name = newName;
		// Building the notification is skipped when no listener is attached or delivery is off.
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.FILE_PROPERTIES__NAME, oldName, name));
	}

	@Override
	public String getTargetNamespace() {
		return targetNamespace;
	}

	@Override
	public void setTargetNamespace(String newTargetNamespace) {
		String oldTargetNamespace = targetNamespace;
		// The old value is captured before the assignment so the notification can carry both the
		// old and the new value.
		targetNamespace = newTargetNamespace;
		if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, CorrelatorPackage.FILE_PROPERTIES__TARGET_NAMESPACE, oldTargetNamespace, targetNamespace));
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case CorrelatorPackage.FILE_PROPERTIES__NAME:
				return getName();
			case CorrelatorPackage.FILE_PROPERTIES__TARGET_NAMESPACE:
				return getTargetNamespace();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case CorrelatorPackage.FILE_PROPERTIES__NAME:
				setName((String)newValue);
				return;
			case CorrelatorPackage.FILE_PROPERTIES__TARGET_NAMESPACE:
				setTargetNamespace((String)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case CorrelatorPackage.FILE_PROPERTIES__NAME:
				// Unset goes through the setter, so listeners see a SET back to null.
				setName(NAME_EDEFAULT);
				return;
			case CorrelatorPackage.FILE_PROPERTIES__TARGET_NAMESPACE:
				setTargetNamespace(TARGET_NAMESPACE_EDEFAULT);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case CorrelatorPackage.FILE_PROPERTIES__NAME:
				// Since the default is null, any non-null value counts as set, and that includes
				// "".
				return NAME_EDEFAULT == null ? name != null : !NAME_EDEFAULT.equals(name);
			case CorrelatorPackage.FILE_PROPERTIES__TARGET_NAMESPACE:
				return TARGET_NAMESPACE_EDEFAULT == null ? targetNamespace != null : !TARGET_NAMESPACE_EDEFAULT.equals(targetNamespace);
		}
		return super.eIsSet(featureID);
	}

	@Override
	public String toString() {
		// A proxy prints only the base text, without its fields.
		if (eIsProxy()) return super.toString();

		StringBuffer result = new StringBuffer(super.toString());
		result.append(" (name: ");
		result.append(name);
		result.append(", targetNamespace: ");
		result.append(targetNamespace);
		result.append(')');
		return result.toString();
	}

} //FilePropertiesImpl
