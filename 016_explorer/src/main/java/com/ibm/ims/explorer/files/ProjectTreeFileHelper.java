/*
 * Static helpers that resolve resources by project name through the workspace root: project and
 * folder handles, projects filtered by nature, PSB names found in two folder layouts, per-server
 * transaction files and test case file names. Handles from getProject and getFolder may point at
 * absent resources. Only the methods that call exists() are harmless on missing projects or
 * folders, while the others fail inside members(). The logger is the only shared state.
 */
package com.ibm.ims.explorer.files;

import com.ibm.ims.explorer.common.logger.IExplorerLogger;
import com.ibm.ims.explorer.eclipse.common.logger.ExplorerLogger;
import com.ibm.ims.explorer.utilities.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;

public class ProjectTreeFileHelper {
	final public static String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private final static IExplorerLogger logger = ExplorerLogger.instance();

	public static final String JAVA_METADATA_FOLDER = "IMS Universal Drivers Metadata";
	public static final String PSB_FOLDER = "PSB";
	/** The project that holds, per gateway server, the transactions read from that server. */
	public static final String SERVER_TRANSACTIONS_PROJECT = "Gateway Server Transactions";
	public static final String TESTCASE_FILE_EXTENSION = "testcase";

	/**
	 * Returns a handle without checking that the project or folder exists.
	 */
	public static IFolder getTopJavaMetadataFolder(String projectName) {
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = wsRoot.getProject(projectName);
		return project.getFolder(JAVA_METADATA_FOLDER);
	}

	public static IProject getProjectFolder(String projectName) {
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		return wsRoot.getProject(projectName);
	}
	
	/**
	 * Returns the location of the workspace root.
	 * 
	 * <p>
	 * 
	 * <b>Example:</b> If the workspace is in the path
	 * <code>/projects/workspaces/MyWorkspace</code>, this method will return
	 * this path.
	 * 
	 * @return A string with the workspace root location.
	 */
	public static String getCurrentDir() {
		return ResourcesPlugin.getWorkspace().getRoot().getLocation()
				.toOSString();
	}
	
	/**
	 * Returns null when the workspace root has no members at all, otherwise a list that may be
	 * empty. A project matches only when its nature ids equal the given array element by element
	 * in the same order. For example, {"a","b"} does not match {"b","a"} or {"a"}.
	 */
	public static ArrayList<String> getProjectList(String[] projectNature) throws CoreException {
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot(); 
		ArrayList<String> projectNames = new ArrayList<String>();
		IResource[] resources = root.members();
		if(resources.length <=0){
			return null;
		}
		
		for(int i = 0; i <resources.length;i++)
		{
			// Any failure for one member is logged and that member skipped, so one bad project
			// does not stop the scan. For example, getDescription throws for a closed project.
			try{
			IProject temp =  (IProject) resources[i];
			boolean strCompare = Arrays.equals(temp.getDescription().getNatureIds(), projectNature);
			if(resources[i] instanceof IProject && strCompare){
				projectNames.add(temp.getName());
			}
			}
			catch(Throwable e)
			{
				logger.throwing("ProjectTreeFileHelper", "getProjectList(String[] projectNature)", e);
			}
		}
		
		return projectNames;
	}

	/**
	 * Collects the uppercased names of subfolders under the metadata folder that have at least one
	 * member. Returns an empty vector when the metadata folder is missing, while a CoreException
	 * from members() propagates.
	 */
	public static Vector<String> getDatabaseViewPSBNames(String projectName) throws CoreException {
		Vector<String> retVal = new Vector<String>();
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = wsRoot.getProject(projectName);
                IFolder dbViewFolder = project.getFolder(JAVA_METADATA_FOLDER);
                if (dbViewFolder.exists()) {
                        IResource[] members = dbViewFolder.members();
                		for (int i=0; i<members.length; i++) {
                			IResource folderMember = members[i];
    				        // Empty subfolders are skipped and plain files are ignored.
    				        if ((folderMember instanceof IFolder) && ((IFolder)folderMember).members().length > 0) {
					           String psbName = folderMember.getName();
					           retVal.addElement(psbName.toUpperCase());
				        }
			        }
                } // if folder exists
		return retVal;
	}


	/**
	 * Collects the uppercased names of the files directly in the PSB folder, cut at the first dot.
	 * For example, "myPsb.v1.xml" gives "MYPSB". Subfolders are ignored, and a missing PSB folder
	 * gives an empty vector.
	 */
	public static Vector<String> getPSBNames(String projectName)
			throws CoreException {
		Vector<String> retVal = new Vector<String>();
		IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
		IProject project = wsRoot.getProject(projectName);
		IFolder psbFolder = project.getFolder(PSB_FOLDER);
		if (psbFolder.exists()) {
			IResource[] members = psbFolder.members();
			for (int i=0; i<members.length; i++) {
				IResource member = members[i];
				if (member instanceof IFile) {
					String psbName = Utility.removeFileExt(member.getName());
					retVal.addElement(psbName.toUpperCase());
				}
			}
		}
		return retVal;
	}

	/**
	 * A handle to the file that holds a server's transaction: folder serverName, file
	 * tranCode.xml in the server-transactions project. The file may not exist yet.
	 */
	public static IFile getServerTransactionMetadataFile(String serverName, String tranCode) {
		IProject project = getProjectFolder(SERVER_TRANSACTIONS_PROJECT);
		// For server S1 and transaction T1 this is S1/T1.xml inside the server-transactions
		// project.
		return project.getFolder(serverName).getFile(tranCode + ".xml");
	}

	/**
	 * A missing file is a silent no-op. force=true deletes even when the file is out of sync with
	 * the file system, and the null monitor means no progress reporting.
	 */
	public static void deleteServerTransactionMetadataFile(String serverName, String tranCode) throws CoreException {
		IFile file = getServerTransactionMetadataFile(serverName, tranCode);
		if (file.exists()) {
			file.delete(true, null);
		}
	}

	/**
	 * The names of the service test case files at the top of the project, with or without the
	 * file extension. Empty when the project does not exist.
	 */
	public static String[] getServiceTestCaseFileNames(String projectName, boolean withExtension) throws CoreException {
		Vector<String> retVal = new Vector<String>();
		IProject project = getProjectFolder(projectName);
		if (project.exists()) {
			for (IResource member : project.members()) {
				// The extension comparison is case-sensitive, so "a.TESTCASE" is not included, and
				// only files directly in the project are scanned.
				if (member instanceof IFile && TESTCASE_FILE_EXTENSION.equals(member.getFileExtension())) {
					// Without the extension the name is cut at its first dot, so "svc.v2.testcase"
					// gives "svc".
					retVal.add(withExtension ? member.getName() : Utility.removeFileExt(member.getName()));
				}
			}
		}
		return retVal.toArray(new String[retVal.size()]);
	}
}
