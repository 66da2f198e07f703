/*
 * Stand-in for the data models of the data modeling tools (com.ibm.db.models), which no public
 * registry serves: the members the hub's data-model plug-in reads.
 */
package com.ibm.db.models.volumetrics;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The EMF package of the volumetrics extensions of data model files; the data-model plug-in reads none
 * of them, so it defines no classes. Touching eINSTANCE registers it.
 */
public interface VolumetricsPackage extends EPackage {

	String NS_URI = "http:///com/ibm/db/models/volumetrics.ecore";

	VolumetricsPackage eINSTANCE = Impl.init();

	/** The registered package. */
	class Impl extends EPackageImpl implements VolumetricsPackage {
		static VolumetricsPackage init() {
			Object registered = EPackage.Registry.INSTANCE.get(NS_URI);
			if (registered instanceof VolumetricsPackage) {
				return (VolumetricsPackage) registered;
			}
			Impl p = new Impl();
			p.setName("volumetrics");
			p.setNsPrefix("volumetrics");
			p.setNsURI(NS_URI);
			EPackage.Registry.INSTANCE.put(NS_URI, p);
			return p;
		}
	}
}
