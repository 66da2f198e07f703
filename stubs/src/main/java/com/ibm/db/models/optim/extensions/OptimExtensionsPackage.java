/*
 * Stand-in for the data models of the data modeling tools (com.ibm.db.models), which no public
 * registry serves: the members the hub's data-model plug-in reads.
 */
package com.ibm.db.models.optim.extensions;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The EMF package of the optimextensions extensions of data model files; the data-model plug-in reads none
 * of them, so it defines no classes. Touching eINSTANCE registers it.
 */
public interface OptimExtensionsPackage extends EPackage {

	String NS_URI = "http:///com/ibm/db/models/optimextensions.ecore";

	OptimExtensionsPackage eINSTANCE = Impl.init();

	/** The registered package. */
	class Impl extends EPackageImpl implements OptimExtensionsPackage {
		static OptimExtensionsPackage init() {
			Object registered = EPackage.Registry.INSTANCE.get(NS_URI);
			if (registered instanceof OptimExtensionsPackage) {
				return (OptimExtensionsPackage) registered;
			}
			Impl p = new Impl();
			p.setName("optimextensions");
			p.setNsPrefix("optimextensions");
			p.setNsURI(NS_URI);
			EPackage.Registry.INSTANCE.put(NS_URI, p);
			return p;
		}
	}
}
