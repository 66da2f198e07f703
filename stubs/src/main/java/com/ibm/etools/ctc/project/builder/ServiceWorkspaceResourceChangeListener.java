/*
 * Stand-in for the WSDL/EIS binding tooling (not served by any registry): 
 * the service project builder; only the session property that marks a project as a service project is used.
 */
package com.ibm.etools.ctc.project.builder;

import org.eclipse.core.runtime.QualifiedName;

public class ServiceWorkspaceResourceChangeListener {

	public static final QualifiedName SERVICE_PROJECT_FLAG =
			new QualifiedName("com.ibm.etools.ctc.project", "serviceProject");
}
