/*
 * Stand-in for the WSDL/EIS binding tooling (not served by any registry): 
 * the factory of the EIS tool extensions. The import services of this stand-in need no extension, so the factory
 * only exists once.
 */
package com.ibm.etools.ctc.binding.eis;

public final class EISToolExtensionFactory {

	private static EISToolExtensionFactory instance;

	private EISToolExtensionFactory() {
	}

	public static synchronized EISToolExtensionFactory getInstance() {
		if (instance == null) {
			instance = new EISToolExtensionFactory();
		}
		return instance;
	}
}
