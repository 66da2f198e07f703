/*
 * Shows a modal dialog in which the user picks a workspace resource from a filtered tree, and
 * keeps that pick for getResult after the dialog returns. With selectFile true, the tree shows
 * only files whose extension equals fileExtension, plus the projects and folders that hold such a
 * file somewhere below them, and OK is enabled only while such a file is selected. With selectFile
 * false, files are hidden and any project or folder may be chosen. The tree's selection listener
 * updates result and the OK button made in createButtonsForButtonBar. The filter uses the inner
 * visitor to search a container's subtree.
 */
package com.ibm.ims.gw.ui.dialog;

import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public class WorkspaceFileSelectionDialog extends StatusDialog {
	/**
	 * Used only for its background colour in createDialogArea, and disposed in close once the
	 * dialog has really closed.
	 */
	private final FormToolkit formToolkit = new FormToolkit(Display.getDefault());
	private String fileExtension;
	private String message;
	private String title;
	private boolean selectFile;
	private Button btnOK;
	/**
	 * Set only by the selection listener; it stays null until a valid choice is made, and in file
	 * mode it goes back to null when the selection moves off a file.
	 */
	private IResource result;

	public WorkspaceFileSelectionDialog(Shell parentShell, String title, String message, String fileExtension,
			boolean selectFile) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL);
		this.title = title;
		// The label text is the message followed by the localized colon string.
		this.message = message + TranMessages.getColon().getString("COLON");
		this.fileExtension = fileExtension;
		this.selectFile = selectFile;
	}

	public IResource getResult() {
		return result;
	}

	/**
	 * Create contents of the dialog.
	 * 
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite compContents = (Composite) super.createDialogArea(parent);
		parent.setBackground(formToolkit.getColors().getBackground());
		// INHERIT_FORCE makes the child controls, including the label and tree, take the parent's
		// background.
		parent.setBackgroundMode(SWT.INHERIT_FORCE);
		compContents.setLayout(new GridLayout(1, false));

		Label lblTreeTitle = new Label(compContents, SWT.NONE);
		lblTreeTitle.setText(message);

		TreeViewer treeViewer = new TreeViewer(compContents, SWT.BORDER);
		// With pre-check off, the viewer decides whether a node gets an expand arrow from the
		// content provider alone, without first running the filter over its children.
		treeViewer.setExpandPreCheckFilters(false);
		Tree treeWorkspace = treeViewer.getTree();
		// Fixed size hints of 400 by 200 with no grabbing, so the tree keeps this size rather than
		// stretching with the dialog.
		GridData gd_treeWorkspace = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
		gd_treeWorkspace.heightHint = 200;
		gd_treeWorkspace.widthHint = 400;
		treeWorkspace.setLayoutData(gd_treeWorkspace);
		treeViewer.setLabelProvider(new WorkbenchLabelProvider());
		treeViewer.setContentProvider(new WorkbenchContentProvider());
		// The workspace root is the input, so the top-level nodes are projects.
		treeViewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
		// The listener uses btnOK, which JFace creates in the button bar after this dialog area.
		// Selection events only come from the user later on, so btnOK is set by then.
		treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				Object selected = ((IStructuredSelection) event.getSelection()).getFirstElement();
				if (selected != null && selected instanceof IFile) {
					if (selectFile) {
						result = (IFile) selected;
						btnOK.setEnabled(true);
					} else
						btnOK.setEnabled(false);
				} else {
					// Every non-file selection lands here. In file mode it clears result; in
					// container mode it becomes the result, so choosing a project or folder
					// enables OK.
					if (selectFile) {
						result = null;
						btnOK.setEnabled(false);
					} else {
						result = (IResource) selected;
						btnOK.setEnabled(true);
					}
				}
			}
		});

		treeViewer.addFilter(new ViewerFilter() {

			@Override
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				// Anything that is not a workspace resource is hidden.
				if (!(element instanceof IResource))
					return false;
				IFileUtil iFileUtil = new IFileUtil();
				switch (((IResource) element).getType()) {
				case IResource.FILE:
					// getFileExtension returns the part after the last dot without the dot, so
					// fileExtension must be given without one. The comparison is case-sensitive:
					// report.xml matches "xml" but report.XML does not.
					if (selectFile)
						return ((IFile) element).getFileExtension() != null
								&& ((IFile) element).getFileExtension().equals(fileExtension);
					else
						return false;
				case IResource.FOLDER:
					if (selectFile) {
						IFolder folder = (IFolder) element;
						// A folder is shown only if some file at any depth below it has the
						// extension, which prunes empty branches. This walks the folder's whole
						// subtree each time the filter asks about it.
						return iFileUtil.hasIFileWithExt(folder, fileExtension);
					} else
						return true;
				case IResource.PROJECT:
					IProject project = (IProject) element;
					if (selectFile)
						return iFileUtil.hasIFileWithExt(project, fileExtension);
					else
						return true;
				// Other resource types, such as the workspace root, fall through to false.
				default:
					break;
				}
				return false;
			}
		});

		return compContents;
	}

	/**
	 * Create buttons.
	 * 
	 * @param parent
	 */
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		btnOK = createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
		// OK starts disabled and only the selection listener enables it, so the dialog cannot be
		// confirmed before a valid choice is made.
		btnOK.setEnabled(false);
	}

	/**
	 * Set the shell title.
	 * 
	 */
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title);
	}

	@Override
	public boolean close() {
		boolean closed = super.close();
		// The toolkit is disposed only when close succeeds. If close is refused, the dialog stays
		// open and still needs its colours.
		if (closed)
			formToolkit.dispose();
		return closed;
	}

	/**
	 * Resource visitor that latches result to true as soon as any visited file has the wanted
	 * extension.
	 */
	private class IFileUtil implements IResourceVisitor {
		private boolean result;
		private String extension;

		public IFileUtil() {
		}

		@Override
		public boolean visit(IResource resource) throws CoreException {
			// Once result is true it stays true. visit always returns true, so the children of
			// every container are visited as well.
			if (!result && resource instanceof IFile)
				result = ((IFile) resource).getFileExtension() != null
						&& ((IFile) resource).getFileExtension().equals(extension);
			return true;
		}

		public boolean hasIFileWithExt(IProject project, String extension) {
			this.extension = extension;
			// Resetting result and extension lets the same instance be reused. On a CoreException
			// the error is logged and whatever was found so far is returned.
			result = false;
			try {
				project.accept(this);
			} catch (CoreException e) {
				EclipseLogger.logError(e);
			}
			return result;
		}

		public boolean hasIFileWithExt(IFolder folder, String extension) {
			this.extension = extension;
			result = false;
			try {
				folder.accept(this);
			} catch (CoreException e) {
				EclipseLogger.logError(e);
			}
			return result;
		}
	}
}
