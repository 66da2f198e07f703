package com.ibm.ims.gw.ui.utilities;

import com.ibm.ims.gw.controllers.impl.ConnectionProfileController;
import com.ibm.ims.gw.controllers.impl.PropertiesController;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.GatewayUIPlugin;
import com.ibm.ims.gw.ui.controllers.CreateServiceTestcaseController;
import com.ibm.ims.gw.ui.controllers.EditConnectionController;
import com.ibm.ims.gw.ui.controllers.EditPropertiesController;
import com.ibm.ims.gw.ui.controllers.EditServiceController;
import com.ibm.ims.gw.ui.controllers.SelectTranMessagesController;
import com.ibm.ims.gw.ui.controllers.TranNavController;
import com.ibm.ims.gw.ui.model.ConnectionProfileNode;
import com.ibm.ims.gw.ui.model.ConnectionsFolder;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.PropertiesNode;
import com.ibm.ims.gw.ui.model.ServiceNode;
import com.ibm.ims.gw.ui.nav.IMSGatewayNav;
import com.ibm.ims.gw.ui.wizard.EditConnectionProfileWizard;
import com.ibm.ims.gw.ui.wizard.EditPropertiesProfileWizard;
import com.ibm.ims.gw.ui.wizard.EditTranServiceWizard;
import com.ibm.ims.gw.ui.wizard.NewServiceTestProjectWizard;
import com.ibm.ims.transaction.model.GwTreeParent;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.HandlerUtil;
import org.osgi.framework.Bundle;

/**
 * 
 * Utility
 * 
 * This class contains commonly used methods for the GatewayUI project
 *
 */
public class Utility {

	public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private static Map<String, ImageDescriptor> m_imgCache = null;
	private static char[] specialChar = { '<', '>', '&', '\\', '/', '!', '%', '(', ')', '*', '|', '+', '-', ',', '.',
			':', ';', '=', '?', '[', ']', '{', '}', '^', '`', '~', ' ', '"', '\'' };

	/**
	 * Get the image descriptor from the bundle's icons folder
	 * 
	 * @param image
	 *            - the name of the resource
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String image) {
		// The cache is created on first use and keyed by the name relative to the icons folder.
		if (m_imgCache == null) {
			m_imgCache = new HashMap<String, ImageDescriptor>();
		}
		ImageDescriptor img = m_imgCache.get(image);
		ImageDescriptor id = ImageDescriptor.getMissingImageDescriptor();
		// An entry equal to the missing-image descriptor is looked up again on every call, so an
		// icon that failed to load once is retried rather than kept as missing.
		if (img == null || img.equals(id)) {
			Bundle bundle = GatewayUIPlugin.getDefault().getBundle();
			Path path = new Path("icons/" + image);
			URL url = FileLocator.find(bundle, path, null);
			img = ImageDescriptor.createFromURL(url);
			m_imgCache.put(image, img);
		}
		return img;
	}

	/**
	 * Convert the relative path to a URL width respect to the PDE framework
	 * 
	 * @param relativePath
	 *            - the relative path
	 * @return the URL
	 */
	public static URL getURL(String relativePath) {
		try {
			GatewayUIPlugin plugin = GatewayUIPlugin.getDefault();
			URL installURL = plugin.getBundle().getEntry("/"); //$NON-NLS-1$
			URL url = FileLocator.resolve(installURL);
			return new URL(url, relativePath);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Calculate the size, in pixels, of a string of text for SWT Composite composite, and style
	 * 
	 * @param composite
	 * @param style
	 * @param text
	 * @return the length in pixels of the text
	 */
	public static int getTextWidth(Composite composite, int style, String text) {
		// A temporary Text widget is made with the composite's font to measure the text, then
		// disposed so it is not left in the composite.
		Text labelText = new Text(composite, style);
		labelText.setText(text);
		labelText.setFont(composite.getFont());	
		int retVal = labelText.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
		labelText.dispose();
		return retVal;
	}
	
	/**
	 * Get the biggest value in a list of integers
	 * 
	 * @param valueList
	 * @return the biggest value
	 */
	public static int getMaxSize(int[] valueList){
		// This sorts the caller's array in place, so its order is changed; for {3, 9, 4} the array
		// becomes {3, 4, 9} and 9 is returned. An empty array throws
		// ArrayIndexOutOfBoundsException.
		Arrays.sort(valueList);
		return valueList[valueList.length-1];
	}

	/**
	 * Add an entry into the front of a history list
	 * 
	 * @param history
	 *            - Array of strings from the history wit the newest entry first
	 * @param newEntry
	 *            - String to be added to the front of the history
	 * @return String[] containing the updated history with the entry added
	 */
	public static String[] addToHistory(String[] history, String newEntry) {
		// The array is copied into an ArrayList because the list from Arrays.asList has a fixed
		// size and would reject the remove and add; the caller's array is left unchanged.
		ArrayList<String> l = new ArrayList<String>(Arrays.asList(history));
		addToHistory(l, newEntry);
		String[] r = new String[l.size()];
		l.toArray(r);
		return r;
	}

	/**
	 * Add an entry into a history list
	 * 
	 * @param history
	 *            - Array of strings from the history
	 * @param newEntry
	 *            - String to be added to the front of the history
	 */
	private static void addToHistory(List<String> history, String newEntry) {
		// Only the first equal entry is removed, so re-adding an existing entry moves it to the
		// front: {"b", "a"} plus "a" gives {"a", "b"}. An empty entry is removed but not added
		// back, and a null entry throws at isEmpty.
		history.remove(newEntry);
		if (!newEntry.isEmpty()) {
			history.add(0, newEntry);
		}
	}

	/**
	 * 
	 * getSelection
	 * gets the current selection and returns its first element if it is a tree parent
	 * 
	 * @return GwTreeParent, or null if there is none
	 */
	public static GwTreeParent getSelection(ExecutionEvent event) {
		// When the handler context has no selection, the navigator view's own viewer is used if it
		// is the active part.
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if (selection == null) {
			IWorkbenchPart part = HandlerUtil.getActivePart(event);
			if (part instanceof IMSGatewayNav) {
				selection = ((IMSGatewayNav) part).getViewer().getSelection();
			}
		}

		// Only the first element is returned, even when several nodes are selected.
		if (selection != null && selection instanceof TreeSelection) {
			TreeSelection currSel = (TreeSelection) selection;
			Object selObj = currSel.getFirstElement();
			if (selObj instanceof GwTreeParent) {
				return (GwTreeParent) selObj;
			}
		}
		return null;
	}
	
	/**
	 * Only the navigator view's selection is read; with any other active part the result is an
	 * empty list.
	 */
	public static List<GwTreeParent> getSelectedNodes(ExecutionEvent event) {
		IWorkbenchPart part = HandlerUtil.getActivePart(event);
		ISelection selection = null;
		if (part instanceof IMSGatewayNav) {
			selection = ((IMSGatewayNav) part).getViewer().getSelection();
		}
		return getSelectedNodes(selection);
	}
	
	/**
	 * 
	 * getSelectedNodes
	 * Returns the selected node(s) turned into a list of GwTreeParent
	 * 
	 * @param selection
	 * @return List<GwTreeParent>
	 */
	public static List<GwTreeParent> getSelectedNodes(ISelection selection) {
		List<GwTreeParent> treeParents = new ArrayList<GwTreeParent>();
		if (selection instanceof TreeSelection) {
			TreeSelection currSel = (TreeSelection) selection;
			for (@SuppressWarnings("unchecked")
			Iterator<GwTreeParent> it=currSel.iterator();it.hasNext();) {
				Object obj = it.next();
				// Every selected element must be a GwTreeParent; any other type makes this cast
				// throw ClassCastException.
				treeParents.add((GwTreeParent) obj);
			}
		}
		return treeParents;
	}

	/**
	 * Returns true if the given name is in the named list
	 * 
	 * @param name
	 * @param list
	 * @return
	 */
	private static boolean nameInList(String name, Vector<String> list) {
		boolean retVal = false;
		for (int i = 0; i < list.size(); i++) {
			String currName = list.get(i);
			// The comparison is case sensitive, and a null name throws NullPointerException.
			if (name.equals(currName)) {
				retVal = true;
				break;
			}
		}

		return retVal;
	}
	
	/**
	 * Returns true if the string is a number
	 * 
	 * @param text
	 * @return
	 */
	public static boolean isStringNumeric(String text) {
		boolean retVal = true;
		try {
			// An empty string counts as numeric. Only values in int range pass, so "3000000000"
			// returns false; a leading sign is accepted, and null text throws
			// NullPointerException.
			if (text.length() > 0) {
				Integer.parseInt(text);
			}
		} catch (NumberFormatException e) {
			retVal = false;
		}

		return retVal;
	}

	public static boolean isValidName(String name) {
		// The name is trimmed first, so leading and trailing spaces are allowed, but an inner
		// space is rejected: " svc " is valid, "my svc" is not. An empty name is valid.
		name = name.trim();
		String invalidChars = "";
		for (char c : specialChar) {
			invalidChars += c;
		}
		for (int i = 0; i < name.length(); i++) {
			if (invalidChars.contains(String.valueOf(name.charAt(i)))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 
	 * editConnectionProfile
	 * Opens the editConnection wizard and displays the conn object to be edited
	 * 
	 */
	public static void editConnectionProfile(ConnectionProfileNode connNode) {
		// get the shell
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		Shell activeShell = window.getShell();
		try {
			// The node must sit under a ConnectionsFolder under a GwServerNode; a different tree
			// shape throws ClassCastException, which is caught below and shown as an error dialog.
			ConnectionsFolder connFolder = (ConnectionsFolder) connNode.getParent();
			GwServerNode serverNode = (GwServerNode) connFolder.getParent();
			EditConnectionController ecController = new EditConnectionController(serverNode);
			ecController.editExistingProfile(connNode.getName());

			EditConnectionProfileWizard newConnectionWizard = new EditConnectionProfileWizard(ecController);

			WizardDialog dialog = new WizardDialog(activeShell, newConnectionWizard);
			dialog.create();
			// The init exception is read only after create(), and the dialog opens only when it is
			// null; otherwise the error is shown and the wizard is not opened.
			Exception initException = newConnectionWizard.getInitException();
			if (initException == null) {
				dialog.open();
			} else {
				UIHelper.displayErrorDialog(activeShell, GwMessages.getLabel().getString("PPW_EDIT_ERROR"), //$NON-NLS-1$
						initException);
			}
		} catch (Exception e) {
			UIHelper.displayErrorDialog(activeShell, GwMessages.getLabel().getString("PPW_EDIT_ERROR"), e); //$NON-NLS-1$
		}
	}
	
	/**
	 * 
	 * editPropertiesProfile
	 * Opens the editProperties wizard and displays the properties object to be edited
	 * 
	 */
	public static void editPropertiesProfile(PropertiesNode propertiesNode) {
		// get the shell
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		Shell activeShell = window.getShell();
		try {			
			GwServerNode serverNode = (GwServerNode) propertiesNode.getParent().getParent();
			EditPropertiesController epController = new EditPropertiesController(serverNode);
			epController.editExistingProfile(propertiesNode.getName());

			EditPropertiesProfileWizard newPropertiesWizard = new EditPropertiesProfileWizard(epController);

			WizardDialog dialog = new WizardDialog(activeShell, newPropertiesWizard);
			dialog.create();
			Exception initException = newPropertiesWizard.getInitException();
			if (initException == null) {
				dialog.open();
			} else {
				UIHelper.displayErrorDialog(activeShell, GwMessages.getLabel().getString("PPW_EDIT_ERROR"), //$NON-NLS-1$
						initException);
			}
		} catch (Exception e) {
			UIHelper.displayErrorDialog(activeShell, GwMessages.getLabel().getString("PPW_EDIT_ERROR"), e); //$NON-NLS-1$
		}
	}
	

	/**
	 * 
	 * editTranService 
	 * Opens the editTransaction Service wizard
	 * 
	 */
	public static void editTranService(ServiceNode serviceNode) {
		// get the shell
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		Shell activeShell = window.getShell();
		try {
			GwServerNode serverNode = (GwServerNode) serviceNode.getParent().getParent();
			EditServiceController esController = new EditServiceController(serverNode);
			esController.editExistingProfile(serviceNode.getName());
			
			// The message selection uses the server node held by TranNavController, found by name,
			// not the node taken from the tree.
			GwServerNode tranServerNode = TranNavController.getSingletonInstance().getServerNode(serverNode.getName());
			SelectTranMessagesController selectMsgController = new SelectTranMessagesController(tranServerNode);

			PropertiesController propertiesController = serverNode.getPropsController();
			ConnectionProfileController connController = serverNode.getConnController();

			EditTranServiceWizard newServiceWizard = new EditTranServiceWizard(esController, selectMsgController,
					propertiesController, connController, false);

			WizardDialog dialog = new WizardDialog(activeShell, newServiceWizard);
			dialog.create();
			Exception initException = newServiceWizard.getInitException();
			if (initException == null) {
				dialog.open();
			} else {
				UIHelper.displayErrorDialog(activeShell, GwMessages.getLabel().getString("PPW_EDIT_ERROR"), //$NON-NLS-1$
						initException);
			}
		} catch (Exception e) {
			UIHelper.displayErrorDialog(activeShell, GwMessages.getLabel().getString("PPW_EDIT_ERROR"), e); //$NON-NLS-1$
		}
	}
	
	/**
	 * 
	 * createNewTestcase
	 * Method that to create a new test case 
	 * If the serviceNode is selected, add a testcase to selected service.
	 * If selection is not a service, add a testcase to given project.
	 * 
	 */
	public static void createNewTestcase(ServiceNode serviceNode, String projectName) {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		Shell activeShell = window.getShell();
		try {
			CreateServiceTestcaseController tcController = new CreateServiceTestcaseController();
			// A service node takes precedence over the project name; when both are null the
			// controller keeps its defaults.
			if (serviceNode != null) {
				GwServerNode serverNode = (GwServerNode) serviceNode.getParent().getParent();
				tcController.setServerNode(serverNode);
				tcController.setServiceName(serviceNode.getName());
				tcController.setTestcaseName(serviceNode.getName());
			} else if (projectName != null) {
				tcController.setProjectName(projectName);
				tcController.setNewProject(false);
			}
			
			NewServiceTestProjectWizard newTcWizard = new NewServiceTestProjectWizard(tcController);
			WizardDialog wizDialog = new WizardDialog(activeShell, newTcWizard);
			wizDialog.create();
			Exception initException = newTcWizard.getInitException();
			if (initException == null) {
				// The wizard jumps to its second page only when a project name was passed and the
				// controller reports an existing project. When a service node is also given,
				// setNewProject is not called, so the result depends on the controller's own
				// default. The wizard must have at least two pages here.
				if (projectName != null && !tcController.isNewProject()) {
					newTcWizard.getContainer().showPage(newTcWizard.getPages()[1]);
				}
				wizDialog.open();
			} else {
				UIHelper.displayErrorDialog(activeShell, GwMessages.getLabel().getString("PPW_NEW_ERROR"), initException); //$NON-NLS-1$
			}
		} catch (Exception e) {
			UIHelper.displayErrorDialog(activeShell, GwMessages.getLabel().getString("PPW_NEW_ERROR"), e); //$NON-NLS-1$
		}
	}

	/** Longest line of a hover text. */
	public static final int MAX_LINE_LENGTH = 80;

	/**
	 * Breaks a hover text into lines of at most MAX_LINE_LENGTH characters at blanks; line
	 * breaks already in the text are kept.
	 */
	public static String formatMessage(String message) {
		if (message == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		String[] lines = message.split("\n", -1); //$NON-NLS-1$
		for (int l = 0; l < lines.length; l++) {
			if (l > 0) {
				sb.append('\n');
			}
			int lineLength = 0;
			String[] words = lines[l].split(" "); //$NON-NLS-1$
			for (int w = 0; w < words.length; w++) {
				if (w > 0) {
					if (lineLength + 1 + words[w].length() > MAX_LINE_LENGTH) {
						sb.append('\n');
						lineLength = 0;
					} else {
						sb.append(' ');
						lineLength++;
					}
				}
				sb.append(words[w]);
				lineLength += words[w].length();
			}
		}
		return sb.toString();
	}
}
