package com.ibm.ims.gw.ui;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

/**
 * The nature of the projects the gateway tools make: service test projects
 * (com.ibm.ims.gw.ui.nature) and transaction projects (com.ibm.ims.zcee.transaction.nature).
 * It marks the project only; it adds no builder.
 */
public class ProjectNature implements IProjectNature {

	private IProject project;

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
