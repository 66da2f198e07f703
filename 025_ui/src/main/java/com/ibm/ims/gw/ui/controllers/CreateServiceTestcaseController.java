/*
 * Collects the new service test case wizard's answers, then performFinish writes one test case
 * file into a service test project. Server choices resolve to a node from GwNavController's server
 * list. That node must be set before service names can be listed or a test case built from the
 * server. The validatePage methods return the first error message, or null when the page is
 * complete.
 */
package com.ibm.ims.gw.ui.controllers;

import com.ibm.im.ims.metadata.message.overlay.InterfaceFieldType;
import com.ibm.im.ims.metadata.message.overlay.ServiceInterfaceSegmentType;
import com.ibm.im.ims.metadata.message.overlay.YesnoType;
import com.ibm.im.ims.metadata.testcase.FieldValueType;
import com.ibm.im.ims.metadata.testcase.IoMessagePairType;
import com.ibm.im.ims.metadata.testcase.Testcase;
import com.ibm.ims.explorer.files.ProjectTreeFileHelper;
import com.ibm.ims.gateway.rest.models.GatewayMetadataInterface;
import com.ibm.ims.gateway.rest.models.GatewayService;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.transaction.messages.walkers.MessageWalkerException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;

/**
 * Holds the choices of the new service test case wizard (project, server, service, test case
 * name, test case to copy) and writes the test case file: the service's input fields with their
 * default values and the interaction properties of its properties profile.
 */
public class CreateServiceTestcaseController {

	/** The nature of service test projects. */
	public static final String SERVICE_PROJECT_NATURE = "com.ibm.ims.gw.ui.nature"; //$NON-NLS-1$

	/**
	 * A new project is the default. Because the name starts empty, validatePage1 reports a missing
	 * project until one is typed.
	 */
	private boolean newProject = true;
	private String projectName = ""; //$NON-NLS-1$
	/**
	 * This stays null until a server is chosen. While it is null, getServerName gives null and
	 * getAvailableServiceNames gives an empty array.
	 */
	private GwServerNode serverNode;
	private String serviceName;
	private String testcaseName;
	/**
	 * When this is not blank, performFinish copies that test case from the same project instead of
	 * asking the server.
	 */
	private String duplicateTestCaseName;

	public boolean isNewProject() {
		return newProject;
	}

	public void setNewProject(boolean newProject) {
		this.newProject = newProject;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/** The service test projects of the workspace; none when the workspace cannot be read. */
	public String[] getExistingProjects() {
		try {
			List<String> names = ProjectTreeFileHelper.getProjectList(new String[] { SERVICE_PROJECT_NATURE });
			// A null list from the helper becomes an empty array, so the wizard can fill its list
			// without a null check.
			return names == null ? new String[0] : names.toArray(new String[names.size()]);
		} catch (CoreException e) {
			EclipseLogger.logError(e);
			return new String[0];
		}
	}

	public String[] getAdminConnNames() {
		List<String> names = new ArrayList<String>();
		for (GwServerNode node : GwNavController.getSingletonInstance().getServerNodes()) {
			names.add(node.getName());
		}
		return names.toArray(new String[names.size()]);
	}

	public void setServerNode(GwServerNode serverNode) {
		this.serverNode = serverNode;
	}

	public String getServerName() {
		return serverNode == null ? null : serverNode.getName();
	}

	public void setServerName(String serverName) {
		// The node is cleared first so that an unknown name leaves no server chosen. The loop does
		// not stop at a match, so with repeated names the last matching node is kept.
		serverNode = null;
		for (GwServerNode node : GwNavController.getSingletonInstance().getServerNodes()) {
			if (node.getName().equals(serverName)) {
				serverNode = node;
			}
		}
	}

	public String[] getAvailableServiceNames() throws GatewayResourceException {
		if (serverNode == null) {
			return new String[0];
		}
		// This asks the server on each call. A failed request reaches the caller as
		// GatewayResourceException.
		List<String> names = serverNode.getServiceController().getServiceNames();
		return names.toArray(new String[names.size()]);
	}

	public String getServiceName() {
		return serviceName;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public String getTestcaseName() {
		return testcaseName;
	}

	public void setTestcaseName(String testcaseName) {
		this.testcaseName = testcaseName;
	}

	public String getDuplicateTestCaseName() {
		return duplicateTestCaseName;
	}

	public void setDuplicateTestCaseName(String duplicateTestCaseName) {
		this.duplicateTestCaseName = duplicateTestCaseName;
	}

	private static boolean isEmpty(String s) {
		// A name of only spaces, such as "  ", counts as empty, just like null.
		return s == null || s.trim().isEmpty();
	}

	/** A project name is needed; a new project must not exist yet, a chosen one must. */
	public String validatePage1() {
		if (isEmpty(projectName)) {
			return GwMessages.getError().getString("NSTPW_MISSING_PROJECT"); //$NON-NLS-1$
		}
		// The name is trimmed before the lookup, so " proj " checks the project "proj".
		boolean exists = ProjectTreeFileHelper.getProjectFolder(projectName.trim()).exists();
		// With a new project that already exists, the error is NSTPW_PROJECT_EXISTS. With a chosen
		// project that is missing, the error is NSTPW_MISSING_PROJECT, the same message as a blank
		// name.
		if (newProject && exists) {
			return GwMessages.getError().getString("NSTPW_PROJECT_EXISTS"); //$NON-NLS-1$
		}
		if (!newProject && !exists) {
			return GwMessages.getError().getString("NSTPW_MISSING_PROJECT"); //$NON-NLS-1$
		}
		return null;
	}

	/** Server, service and test case name are needed; the test case must not exist in the project. */
	public String validatePage2() throws CoreException {
		if (serverNode == null || isEmpty(serviceName)) {
			return GwMessages.getError().getString("NSTPW_MISSING_SERVICE"); //$NON-NLS-1$
		}
		if (isEmpty(testcaseName)) {
			return GwMessages.getError().getString("NSTPW_MISSING_TESTCASE"); //$NON-NLS-1$
		}
		// This check is skipped when the project name is blank, because getTestcaseFile trims the
		// name to find the project.
		if (!isEmpty(projectName) && getTestcaseFile().exists()) {
			return GwMessages.getError().getString("NSTPW_TESTCASE_EXISTS"); //$NON-NLS-1$
		}
		return null;
	}

	private IFile getTestcaseFile() {
		// The file lies at the top level of the project, named after the trimmed test case name
		// plus "." and the test case extension.
		return ProjectTreeFileHelper.getProjectFolder(projectName.trim())
				.getFile(testcaseName.trim() + "." + ProjectTreeFileHelper.TESTCASE_FILE_EXTENSION); //$NON-NLS-1$
	}

	/**
	 * Creates the project when it is new, then the test case: a copy of the chosen test case, or
	 * one built from the service on the server.
	 */
	public void performFinish() throws GatewayResourceException, MessageWalkerException, CoreException, JAXBException {
		IProject project = ProjectTreeFileHelper.getProjectFolder(projectName.trim());
		// An existing project is reused even when newProject is set, and only a project created
		// here gets the nature. The project is opened before its description is read, because
		// Eclipse gives no description for a closed project.
		if (newProject && !project.exists()) {
			project.create(null);
			project.open(null);
			IProjectDescription description = project.getDescription();
			description.setNatureIds(new String[] { SERVICE_PROJECT_NATURE });
			project.setDescription(description, null);
		}
		IFile file = getTestcaseFile();
		// For a copy, the source file sits in the same project with the same extension, and copy
		// is forced. The method returns early, so the server and the service are never asked.
		if (!isEmpty(duplicateTestCaseName)) {
			IFile source = project.getFile(duplicateTestCaseName.trim() + "." + ProjectTreeFileHelper.TESTCASE_FILE_EXTENSION); //$NON-NLS-1$
			source.copy(file.getFullPath(), true, null);
			return;
		}
		// Building from the server needs the server node, which validatePage2 requires.
		GatewayService service = serverNode.getServiceController().getService(serviceName);
		IoMessagePairType pair = new IoMessagePairType();
		pair.setName(serviceName);
		// Interaction properties are added only when the service names a properties profile.
		if (service.getServicePropertyName() != null) {
			pair.setInteraction(serverNode.getPropsController().getProperties(service.getServicePropertyName()).getInteractionProperties());
		}
		GatewayMetadataInterface input = service.getServiceInputInterface();
		// Without an input interface, the test case holds a pair with no field values.
		if (input != null && input.getServiceInterface() != null) {
			for (ServiceInterfaceSegmentType segment : input.getServiceInterface().getInterface().getSegment()) {
				addFieldValues(pair.getFieldValue(), segment.getInterfaceField());
			}
		}
		Testcase testcase = new Testcase();
		testcase.getIoMessagePair().add(pair);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The XML is formatted so that it is readable. create fails if the file already exists,
		// which validatePage2 checks beforehand.
		Marshaller marshaller = JAXBContext.newInstance(Testcase.class).createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		marshaller.marshal(testcase, out);
		file.create(new ByteArrayInputStream(out.toByteArray()), true, null);
	}

	/** The included fields, depth first, with their default values. */
	private static void addFieldValues(List<FieldValueType> values, List<InterfaceFieldType> fields) {
		for (InterfaceFieldType field : fields) {
			// Only included fields are recursed into, so leaving out a parent also drops its
			// sub-fields. For example, A(Y) with children A1(Y) and A2(N), followed by B(Y), gives
			// the values A, A1, B.
			if (field.getIncluded() == YesnoType.Y) {
				FieldValueType value = new FieldValueType();
				value.setFieldName(field.getAssociatedFieldType().getName());
				value.setFieldValue(field.getDefaultValue());
				values.add(value);
				addFieldValues(values, field.getField());
			}
		}
	}
}
