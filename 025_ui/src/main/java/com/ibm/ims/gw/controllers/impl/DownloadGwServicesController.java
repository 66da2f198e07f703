package com.ibm.ims.gw.controllers.impl;

import com.ibm.im.ims.metadata.transaction.Message;
import com.ibm.ims.explorer.files.ProjectTreeFileHelper;
import com.ibm.ims.gateway.rest.models.GatewayService;
import com.ibm.ims.gateway.rest.models.GatewayTransactionMessage;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.ui.model.GwServerNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;

/**
 * Copies a server's services and transaction messages into a transaction project: each service
 * as services/&lt;name&gt;.json, each message as &lt;tranCode&gt;/&lt;messageName&gt;.xml. The project is
 * made, with the transaction nature, when none exists yet.
 */
public class DownloadGwServicesController {

	public static final String TRANSACTION_PROJECT_NATURE = "com.ibm.ims.zcee.transaction.nature"; //$NON-NLS-1$

	private final GwServerNode serverNode;
	private final String projectName;
	private final boolean tranExists;

	public DownloadGwServicesController(GwServerNode serverNode, String projectName, boolean tranExists) {
		this.serverNode = serverNode;
		this.projectName = projectName;
		this.tranExists = tranExists;
	}

	public void doIt() throws Exception {
		IProject project = ProjectTreeFileHelper.getProjectFolder(projectName);
		if (!tranExists && !project.exists()) {
			project.create(null);
			project.open(null);
			IProjectDescription description = project.getDescription();
			description.setNatureIds(new String[] { TRANSACTION_PROJECT_NATURE });
			project.setDescription(description, null);
		}
		for (GatewayService service : orNone(() -> serverNode.getServiceController().getServices())) {
			write(project.getFolder("services").getFile(service.getServiceName() + ".json"), //$NON-NLS-1$ //$NON-NLS-2$
					GatewayResourceController.MAPPER.writerWithDefaultPrettyPrinter().writeValueAsBytes(service));
		}
		Marshaller marshaller = JAXBContext.newInstance(Message.class).createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		for (String tranCode : orNone(() -> serverNode.getTranController().getTransactionCodes().getList())) {
			for (GatewayTransactionMessage msg : serverNode.getTranMsgController().getMessages(tranCode)) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				marshaller.marshal(msg.getMessage(), out);
				write(project.getFolder(tranCode).getFile(msg.getMessageName() + ".xml"), out.toByteArray()); //$NON-NLS-1$
			}
		}
	}

	private interface ListCall<T> {
		List<T> call() throws GatewayResourceException;
	}

	/** The list, or an empty one when the server says it has none (an informational answer). */
	private static <T> List<T> orNone(ListCall<T> call) throws GatewayResourceException {
		try {
			return call.call();
		} catch (GatewayResourceException e) {
			if (e.isInformational()) {
				return Collections.emptyList();
			}
			throw e;
		}
	}

	private static void write(IFile file, byte[] content) throws CoreException {
		createFolders(file.getParent());
		if (file.exists()) {
			file.setContents(new ByteArrayInputStream(content), true, false, null);
		} else {
			file.create(new ByteArrayInputStream(content), true, null);
		}
	}

	private static void createFolders(IContainer container) throws CoreException {
		if (container instanceof IFolder && !container.exists()) {
			createFolders(container.getParent());
			((IFolder) container).create(true, true, null);
		}
	}
}
