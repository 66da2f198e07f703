/*
 * Dispatches on a model object's classifier ID to the matching caseXxx method. The inherited
 * doSwitch(EObject) uses isSwitchFor to decide whether this ID-based dispatch applies. Every case
 * returns null here, and a null result falls through to defaultCase, which also returns null. A
 * subclass gets results only from the methods it overrides.
 */
package com.ibm.ims.correlator.util;

import com.ibm.ims.correlator.CorrelatorEntry;
import com.ibm.ims.correlator.CorrelatorPackage;
import com.ibm.ims.correlator.CorrelatorProperties;
import com.ibm.ims.correlator.DocumentRoot;
import com.ibm.ims.correlator.FileProperties;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.util.Switch;

/**
 * Calls the caseXxx method for the class of a model object; a null result falls through to
 * defaultCase. Subclasses override the cases they handle.
 */
public class CorrelatorSwitch<T> extends Switch<T> {

	/**
	 * Static, so it is shared by every instance of every subclass; the first constructor call
	 * fills it from the package singleton.
	 */
	protected static CorrelatorPackage modelPackage;

	public CorrelatorSwitch() {
		if (modelPackage == null) {
			modelPackage = CorrelatorPackage.eINSTANCE;
		}
	}

	@Override
	protected boolean isSwitchFor(EPackage ePackage) {
		// Compares identity with the package instance, not equality.
		return ePackage == modelPackage;
	}

	@Override
	protected T doSwitch(int classifierID, EObject theEObject) {
		T result;
		switch (classifierID) {
			case CorrelatorPackage.CORRELATOR_ENTRY:
				result = caseCorrelatorEntry((CorrelatorEntry)theEObject);
				break;
			case CorrelatorPackage.CORRELATOR_PROPERTIES:
				result = caseCorrelatorProperties((CorrelatorProperties)theEObject);
				break;
			case CorrelatorPackage.DOCUMENT_ROOT:
				result = caseDocumentRoot((DocumentRoot)theEObject);
				break;
			case CorrelatorPackage.FILE_PROPERTIES:
				result = caseFileProperties((FileProperties)theEObject);
				break;
			default:
				// An ID that matches none of the four classes goes straight to defaultCase.
				return defaultCase(theEObject);
		}
		// A null from a case method means that case is unhandled, so defaultCase decides the
		// result.
		if (result == null) result = defaultCase(theEObject);
		return result;
	}

	/**
	 * Returns null so that, unless a subclass overrides it, dispatch ends in defaultCase.
	 */
	public T caseCorrelatorEntry(CorrelatorEntry object) {
		return null;
	}

	public T caseCorrelatorProperties(CorrelatorProperties object) {
		return null;
	}

	public T caseDocumentRoot(DocumentRoot object) {
		return null;
	}

	public T caseFileProperties(FileProperties object) {
		return null;
	}

	@Override
	public T defaultCase(EObject object) {
		return null;
	}

} //CorrelatorSwitch
