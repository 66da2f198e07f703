/*
 * Shows a service's input and output message layouts as a multi-column tree, where the user marks
 * fields as included or excluded and edits default values of input leaf fields. The tree's rows
 * come from the wizard's controller, starting at its invisible root and expanded by
 * FieldLayoutContentProvider. Every change, whether from the checkbox cell, the Include and Remove
 * buttons, the Edit button or a double-click, goes through EditServiceController; the page then
 * refreshes the affected rows and sets page completion from canFinish. Button enablement follows
 * how many rows are selected. createControl must run before any listener fires, because the
 * handlers use the tree and buttons it builds.
 */
package com.ibm.ims.gw.ui.wizard;

import com.ibm.im.ims.metadata.message.overlay.YesnoType;
import com.ibm.im.ims.transaction.controller.editor.FieldValueEditorController;
import com.ibm.im.ims.workbench.transaction.dialog.editfield.EditFieldDialog;
import com.ibm.im.ims.workbench.transaction.resources.utilities.TranMessages;
import com.ibm.ims.gw.messages.GwMessages;
import com.ibm.ims.gw.ui.controllers.EditServiceController;
import com.ibm.ims.gw.ui.model.MessageNode;
import com.ibm.ims.gw.ui.model.SegmentNode;
import com.ibm.ims.gw.ui.nav.FieldLayoutContentProvider;
import com.ibm.ims.gw.ui.utilities.EclipseLogger;
import com.ibm.ims.gw.ui.utilities.Images;
import com.ibm.ims.gw.ui.utilities.Utility;
import com.ibm.ims.transaction.model.GwTreeObject;
import com.ibm.ims.transaction.model.InterfaceFieldNode;

import java.util.Iterator;
import java.util.logging.Logger;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class EditTranServiceWizardPage2 extends WizardPage
implements SelectionListener, MouseListener {

    public static final String COPYRIGHT
	= "Licensed Material - Property of ExampleCo. "
	+ "5655-TDA (C) Copyright ExampleCo 2010, 2014. All Rights Reserved. "
	+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
	+ "by GSA ADP Schedule Contract with ExampleCo";

    /**
     * Static, yet reassigned by every constructor call, so all instances share whichever logger
     * was fetched last; it is only used when the mouse and visibility handlers catch a failure.
     */
    private static Logger logger;

    private TreeViewer treeViewer;
    /**
     * Controller supplied by the caller; all include, exclude and default-value edits, and every
     * canFinish check, go through this instance.
     */
    private EditServiceController esController;

    private Button buttonInclude;
    private Button buttonRemove;
    private Button buttonEdit;

    /**
     * Header texts for the tree columns, used in this order: name, include, default value, length,
     * data type, start byte. They also serve as the viewer's column properties.
     */
    private static final String[] COLUMN_NAMES = new String[] {
	GwMessages.getLabel().getString("TSW_FIELD_NAME"),
	GwMessages.getLabel().getString("TSW_FIELD_INCLUDE"),
	GwMessages.getLabel().getString("TSW_FIELD_DEFAULT_VALUE"),
	GwMessages.getLabel().getString("TSW_FIELD_LENGTH"),
	GwMessages.getLabel().getString("TSW_FIELD_DATA_TYPE"),
	GwMessages.getLabel().getString("TSW_FIELD_START_BYTE"),
    };

    private IGatewayWizard wizard;

    public EditTranServiceWizardPage2(String title, String description, IGatewayWizard wizard, EditServiceController controller) {
	super(title);

	logger = Logger.getLogger(getClass().getName());

	// The page starts incomplete; only an edit handler later sets completion from the controller's
	// canFinish.
	setPageComplete(false);

	setTitle(title);
	setDescription(description);

	setImageDescriptor(Utility.getImageDescriptor("create_new_service_profile_wizard_64.gif"));

	this.wizard = wizard;
	this.esController = controller;
    }

    @Override
    public void createControl(Composite parent) {

	IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
	helpSystem.setHelp(parent, "com.ibm.ims.gw.ui.edit_service");

	final Composite container = new Composite(parent, SWT.NONE);
	container.setLayout(new FormLayout());
	FormData fd_composite = new FormData();
	fd_composite.bottom = new FormAttachment(100);
	fd_composite.right = new FormAttachment(100);
	fd_composite.top = new FormAttachment(0);
	fd_composite.left = new FormAttachment(0);
	container.setLayoutData(fd_composite);
	setControl(container);

	Group grpGroup = new Group(container, SWT.NONE);
	grpGroup.setText(GwMessages.getLabel().getString("TSW_EDIT_IO_MESSAGES"));
	grpGroup.setLayout(new GridLayout(4, false));
	FormData fd_grpGroup = new FormData();
	fd_grpGroup.top = new FormAttachment(0);
	fd_grpGroup.left = new FormAttachment(0);
	fd_grpGroup.right = new FormAttachment(100);
	fd_grpGroup.bottom = new FormAttachment(100);
	grpGroup.setLayoutData(fd_grpGroup);

	// Column widths are recomputed whenever the group changes size, measured from the outer
	// container's client area rather than the group's.
	grpGroup.addControlListener(new ControlAdapter() {
	    @Override
	    public void controlResized(ControlEvent e) {
		resizeColumns(container);
	    }
	});

	// MULTI allows several rows to be selected, which the Include and Remove buttons rely on.
	// FULL_SELECTION lets a click anywhere in a row select it.
	treeViewer = new TreeViewer(grpGroup, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION );
	Tree tree = treeViewer.getTree();
	tree.addSelectionListener(this);
	tree.addMouseListener(this);
	tree.setHeaderVisible(true);
	tree.setLinesVisible(true);
	// The tree spans three of the group's four grid columns; the button column placed after it
	// takes the fourth cell.
	tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
	treeViewer.setColumnProperties(COLUMN_NAMES);

	TreeViewerColumn fieldNameColumn = new TreeViewerColumn(treeViewer, 2);
	fieldNameColumn.getColumn().setWidth(200);
	fieldNameColumn.getColumn().setMoveable(true);
	fieldNameColumn.getColumn().setText(COLUMN_NAMES[0]);
	fieldNameColumn.setLabelProvider( new ColumnLabelProvider() {

	    @Override
	    public String getText(Object element) {
		return element.toString();
	    }

	    @Override
	    public Image getImage(Object element) {
		Image retVal = null;

		// Field rows, segment rows and message rows each get their own icon, and any other element
		// gets none. For a message, direction 0 chooses the input-message icon and any other value
		// the output icon.
		if (element instanceof InterfaceFieldNode) {
		    retVal = Images.getFieldImage();
		}else if (element instanceof SegmentNode) {
		    retVal = Images.getSegmentImage();
		}else if (element instanceof MessageNode) {
		    if(((MessageNode)element).getMsgDirection()==0){
		        retVal = Images.getInputMessageImage();
		    }else{
		        retVal = Images.getOutputMessageImage();
		    }
		}

		return retVal;
	    }
	});

	// A single checkbox editor is shared by every row of the include column; EditingSupport hands
	// out the same instance each time.
	final CheckboxCellEditor checkboxCellEditor = new CheckboxCellEditor(treeViewer.getTree());
	TreeViewerColumn checkboxColumn = new TreeViewerColumn(treeViewer, SWT.LEFT);
	checkboxColumn.getColumn().setWidth(50);
	checkboxColumn.getColumn().setMoveable(true);
	checkboxColumn.getColumn().setText(COLUMN_NAMES[1]);
	checkboxColumn.setLabelProvider( new ColumnLabelProvider() {

	    @Override
	    public String getText(Object element) {
		// This column shows no text, only a checked or unchecked image, and only field rows get an
		// image.
		return "";
	    }

	    @Override
	    public Image getImage(Object element) {
		Image retVal = null;

		if (element instanceof InterfaceFieldNode) {
		    InterfaceFieldNode node = (InterfaceFieldNode) element;
		    if (node.getInterfaceField().getIncluded() == YesnoType.Y) {
			retVal = Images.getSelectedCheckbox();
		    }else{
			retVal = Images.getUnselectedCheckbox();
		    }
		}

		return retVal;
	    }
	});

	checkboxColumn.setEditingSupport(new EditingSupport(treeViewer) {

	    @Override
	    protected boolean canEdit(Object element) {
		// Editing is allowed on every row, but getValue and setValue act only on field rows. On
		// segment or message rows the editor starts unchecked and a toggle changes nothing.
		return true;
	    }

	    @Override
	    protected CellEditor getCellEditor(Object element) {
		return checkboxCellEditor;
	    }

	    @Override
	    protected Object getValue(Object element) {
		boolean retVal = false;

		if (element instanceof InterfaceFieldNode) {
		    InterfaceFieldNode node = (InterfaceFieldNode) element;
		    if (node.getInterfaceField().getIncluded() == YesnoType.Y) {
			retVal = true;
		    }
		}

		return retVal;
	    }

	    @Override
	    protected void setValue(Object element, Object value) {
		if (element instanceof InterfaceFieldNode) {
		    InterfaceFieldNode node = (InterfaceFieldNode) element;
		    // The checkbox editor supplies a Boolean. true maps to YesnoType.Y and false to N, so
		    // the model never sees a raw boolean.
		    if (((Boolean) value).booleanValue()) {
			esController.setIncluded(node, YesnoType.Y);
		    }else{
			esController.setIncluded(node, YesnoType.N);
		    }
		    // Only the edited row is redrawn, because one include flag changes a single row.
		    // Completion is then re-checked, since excluding a field can make the service unable
		    // to finish.
		    treeViewer.refresh(element);
		    setPageComplete(esController.canFinish());
		}
	    }
	});

	TreeViewerColumn defaultValueColumn = new TreeViewerColumn(treeViewer, SWT.LEFT);
	defaultValueColumn.getColumn().setWidth(200);
	defaultValueColumn.getColumn().setMoveable(true);
	defaultValueColumn.getColumn().setText(COLUMN_NAMES[2]);
	defaultValueColumn.setLabelProvider( new ColumnLabelProvider() {

	    @Override
	    public String getText(Object element) {
		// Non-field rows return null, so they show an empty cell; the same holds for the length
		// and data-type columns below.
		String retVal = null;

		if (element instanceof InterfaceFieldNode) {
		    InterfaceFieldNode node = (InterfaceFieldNode) element;
		    retVal = node.getInterfaceField().getDefaultValue();
		}

		return retVal;
	    }
	});

	TreeViewerColumn lengthColumn = new TreeViewerColumn(treeViewer, SWT.LEFT);
	lengthColumn.getColumn().setWidth(200);
	lengthColumn.getColumn().setMoveable(true);
	lengthColumn.getColumn().setText(COLUMN_NAMES[3]);
	lengthColumn.setLabelProvider( new ColumnLabelProvider() {

	    @Override
	    public String getText(Object element) {
		String retVal = null;

		if (element instanceof InterfaceFieldNode) {
		    InterfaceFieldNode node = (InterfaceFieldNode) element;
		    retVal = node.getInterfaceField().getAssociatedFieldType().getBytes().toString();
		}

		return retVal;
	    }
	});

	TreeViewerColumn dataTypeColumn = new TreeViewerColumn(treeViewer, SWT.LEFT);
	dataTypeColumn.getColumn().setWidth(200);
	dataTypeColumn.getColumn().setMoveable(true);
	dataTypeColumn.getColumn().setText(COLUMN_NAMES[4]);
	dataTypeColumn.setLabelProvider( new ColumnLabelProvider() {

	    @Override
	    public String getText(Object element) {
		String retVal = null;

		if (element instanceof InterfaceFieldNode) {
		    InterfaceFieldNode node = (InterfaceFieldNode) element;
		    retVal = node.getInterfaceField().getAssociatedFieldType().getApplicationDatatype().getDatatype().toString();
		}

		return retVal;
	    }
	});

	TreeViewerColumn startByteColumn = new TreeViewerColumn(treeViewer, SWT.LEFT);
	startByteColumn.getColumn().setWidth(200);
	startByteColumn.getColumn().setMoveable(true);
	startByteColumn.getColumn().setText(COLUMN_NAMES[5]);
	startByteColumn.setLabelProvider( new ColumnLabelProvider() {

	    @Override
	    public String getText(Object element) {
		String retVal = null;

		if (element instanceof InterfaceFieldNode) {
		    InterfaceFieldNode node = (InterfaceFieldNode) element;
		    Integer startPos = node.getInterfaceField().getAssociatedFieldType().getStartPos();
		    // A field with no start position shows an empty string instead of failing on toString.
		    if (startPos != null ) {
			retVal = startPos.toString();
		    }else{
			retVal = "";
		    }
		}

		return retVal;
	    }
	});

	treeViewer.setContentProvider(new FieldLayoutContentProvider());
	// Input comes from the controller reached through the wizard in getController, while edits go
	// to esController from the constructor.
	treeViewer.setInput( getController().getInvisibleRoot() );

	Composite composite_1 = new Composite(grpGroup, SWT.NONE);
	GridLayout gl_composite_1 = new GridLayout(1, false);
	gl_composite_1.marginWidth = 0;
	gl_composite_1.marginHeight = 0;
	composite_1.setLayout(gl_composite_1);
	GridData gd_Composite_1 = new GridData();
	gd_Composite_1.horizontalAlignment = SWT.LEFT;
	gd_Composite_1.verticalAlignment = SWT.TOP;
	gd_Composite_1.grabExcessHorizontalSpace = false;
	gd_Composite_1.grabExcessVerticalSpace = false;
	composite_1.setLayoutData( gd_Composite_1 );

	buttonInclude = new Button(composite_1, SWT.NONE);
	buttonInclude.addSelectionListener(this);
	buttonInclude.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
	buttonInclude.setText(GwMessages.getLabel().getString("TSW_FIELD_INCLUDE_BUTTON"));

	buttonRemove = new Button(composite_1, SWT.NONE);
	buttonRemove.addSelectionListener(this);
	buttonRemove.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
	buttonRemove.setText(GwMessages.getLabel().getString("TSW_FIELD_REMOVE_BUTTON"));

	buttonEdit = new Button(composite_1, SWT.NONE);
	buttonEdit.addSelectionListener(this);
	buttonEdit.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
	buttonEdit.setText(GwMessages.getLabel().getString("TSW_FIELD_EDIT_VALUE_BUTTON"));

	// Runs once while building the page, when nothing is selected yet, so all three buttons start
	// disabled.
	handleButtonEnablement();
    }

    private void resizeColumns( Composite composite ) {
	Rectangle area = composite.getClientArea();
	// Usable width is the client area minus 31 pixels and minus the width of the Remove button's
	// label, so the tree does not overlap the button column.
	int width = area.width - 31 - Utility.getTextWidth(composite, SWT.NORMAL, GwMessages.getLabel().getString("TSW_FIELD_REMOVE_BUTTON"));
	TreeColumn[] tableColumns = treeViewer.getTree().getColumns();

	// Width is split into (columns + 3) equal units using integer division. Example with 6 columns
	// and a usable width of 800: each unit is 800 / 9 = 88, so column 0 gets 264, column 1
	// (include) gets 88, and each remaining column gets 176.
	for (int i = 0; i < tableColumns.length; i++) {
	    if (i == 0) {
		tableColumns[i].setWidth((width / (tableColumns.length + 3)) * 3);
	    }else if (i == 1) {
		tableColumns[i].setWidth((width / (tableColumns.length + 3)) );
	    }else{
	    // evenly spread these guys out.
	    tableColumns[i].setWidth((width / (tableColumns.length + 3)) * 2);
	}
    }
}

    private EditServiceController getController() {
	// Assumes the owning wizard is an EditTranServiceWizard; with any other wizard the cast throws
	// ClassCastException.
	return ((EditTranServiceWizard)getWizard()).getController();
    }

    @Override
    public void mouseDoubleClick(MouseEvent event) {
	try  {
	    Object sourceObj = event.getSource();
	    // Only double-clicks on the tree are handled. The first selected element is the one
	    // edited, even when several rows are selected.
	    if (sourceObj == treeViewer.getTree()) {

		IStructuredSelection selection =
		    (IStructuredSelection)treeViewer.getSelection();

		GwTreeObject node = (GwTreeObject)selection.getFirstElement();

		if (node instanceof InterfaceFieldNode) {
		    handleEditInterfaceField((InterfaceFieldNode)node);
		}
	    }
	}
	catch (Throwable ex) {
	    logger.throwing(getClass().getName(), "widgetSelected()", ex);
	    EclipseLogger.logError(ex);
	}
    }

    private void handleEditInterfaceField(InterfaceFieldNode fieldNode) {

	// Only input leaf fields can take a default value; output fields and structure fields are
	// ignored without notice.
	if (EditServiceController.isInputField(fieldNode) && EditServiceController.isLeafField(fieldNode))
	{

	    // Fixed encoding name handed to the field editor controller. It decides how the stored
	    // default value is read and written.
	    String encoding = "Cp1047";

	    FieldValueEditorController fveController = new FieldValueEditorController( fieldNode.getInterfaceField().getAssociatedFieldType(), fieldNode.getInterfaceField().getDefaultValue(), encoding );
	    EditFieldDialog dialog = new EditFieldDialog(getShell(),
		    TranMessages.getLabel().getString("EFVD_DIALOG_TITLE", new String[]{ fieldNode.getName() }), fveController );
	    // Blocks until the dialog closes. The model changes only when the return code is OK; on
	    // cancel the field keeps its old default value.
	    dialog.open();
	    int rc = dialog.getReturnCode();
	    if (rc == WizardDialog.OK) {
		esController.setDefaultValue(fieldNode, fveController.getNewFieldValue());
		treeViewer.refresh(fieldNode);
		setPageComplete(esController.canFinish());
	    }
	}
    }

    @Override
    public void mouseDown(MouseEvent event) {
	;  // no-op
    }

    @Override
    public void mouseUp(MouseEvent event) {
	;  // no-op
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent event) {

	;  // no-op
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
	// The branches are exclusive, and enablement is re-evaluated after every event. A tree
	// selection therefore runs handleButtonEnablement twice, which has no further effect.
	if (e.widget == buttonInclude) {
	    handleInclude();
	}

	else if (e.widget == buttonRemove) {
	    handleRemove();
	}

	else if (e.widget == treeViewer.getTree()) {
	    handleButtonEnablement();
	}

	else if (e.widget == buttonEdit) {
	    handleEditButton();
	}

	handleButtonEnablement();
    }

    private void handleInclude ()
    {
	IStructuredSelection selected =
	    (IStructuredSelection)treeViewer.getSelection();
	// Every selected field row is set to included; segment and message rows in the same selection
	// are skipped.
	Iterator iter = selected.iterator();
	while( iter.hasNext() )
	{
	    Object element = iter.next();
	    if ( element instanceof InterfaceFieldNode) {
		InterfaceFieldNode fieldNode = (InterfaceFieldNode)element;
		esController.setIncluded( fieldNode, YesnoType.Y );
	    }
	}

	// A full refresh is used because the selection can span rows under several parents. Completion
	// is re-checked afterwards.
	treeViewer.refresh();
	setPageComplete(esController.canFinish());
    }

    private void handleEditButton()
    {
	IStructuredSelection selected =
	    (IStructuredSelection)treeViewer.getSelection();
	Iterator iter = selected.iterator();
	// The Edit button is enabled only for a single selection, so this loop normally handles one
	// element. Each field opens its own dialog, and handleEditInterfaceField updates page
	// completion itself.
	while( iter.hasNext() )
	{
	    Object element = iter.next();
	    if ( element instanceof InterfaceFieldNode) {
		handleEditInterfaceField((InterfaceFieldNode)element);
	    }
	}
	treeViewer.refresh();
    }

    private void handleRemove ()
    {
	IStructuredSelection selected =
	    (IStructuredSelection)treeViewer.getSelection();
	Iterator iter = selected.iterator();
	while( iter.hasNext() )
	{
	    Object element = iter.next();
	    if ( element instanceof InterfaceFieldNode) {
		InterfaceFieldNode fieldNode = (InterfaceFieldNode)element;
		// Mirrors handleInclude but sets N, so removing a field is reversible: the field stays in
		// the tree and only its include flag changes.
		esController.setIncluded( fieldNode, YesnoType.N );
	    }
	}

	treeViewer.refresh();
	setPageComplete(esController.canFinish());
    }

    private void handleButtonEnablement(){

	IStructuredSelection selected = ( IStructuredSelection ) treeViewer.getSelection();

	int numSelected = selected.size();

	// Enablement depends only on how many rows are selected, not on their type: one row of any
	// kind enables all three buttons, and two or more enable only Include and Remove.
	if ( numSelected == 0 ) {
	    buttonEdit.setEnabled( false );
	    buttonInclude.setEnabled( false );
	    buttonRemove.setEnabled( false );
	}
	else if ( numSelected == 1 ) {
	    buttonEdit.setEnabled( true );
	    buttonInclude.setEnabled( true );
	    buttonRemove.setEnabled( true );
	}
	else if ( numSelected > 1){
	    buttonEdit.setEnabled( false );
	    buttonInclude.setEnabled( true );
	    buttonRemove.setEnabled( true );
	}
    }

    private boolean isNonStructFieldSelected( IStructuredSelection selected ) {
	boolean retVal = false;

	// Only the first selected element is examined, so the result says nothing about the rest of a
	// multi-selection. A non-field or empty selection gives false.
	Object obj = selected.getFirstElement();
	if ( obj instanceof InterfaceFieldNode ) {
	    InterfaceFieldNode fieldNode = (InterfaceFieldNode)obj;
	    retVal = ( EditServiceController.isInputField(fieldNode) && EditServiceController.isLeafField(fieldNode) );
	}

	return retVal;
    }

    private boolean allFieldsSelected( IStructuredSelection selected ) {
	// Starts true, so an empty selection counts as all fields. The loop stops at the first
	// non-field element.
	boolean retVal = true;

	Iterator iter = selected.iterator();
	while( iter.hasNext() )
	{
	    Object obj = iter.next();
	    if ( ! ( obj instanceof InterfaceFieldNode ) ) {
		retVal = false;
		break;
	    }
	}

	return retVal;
    }

    private boolean allFieldsIncluded( IStructuredSelection selected ) {
	// True only when every element is a field whose include flag equals Y; a non-field element
	// makes it false. An empty selection gives true.
	boolean retVal = true;

	Iterator iter = selected.iterator();
	while( iter.hasNext() )
	{
	    Object obj = iter.next();
	    if ( ! ( obj instanceof InterfaceFieldNode ) ) {
		retVal = false;
		break;
	    }else {
		InterfaceFieldNode fieldNode = (InterfaceFieldNode)obj;
		if ( ! fieldNode.getInterfaceField().getIncluded().equals( YesnoType.Y ) ) {
		    retVal = false;
		    break;
		}
	    }
	}

	return retVal;
    }

    private boolean allFieldsNotIncluded( IStructuredSelection selected ) {
	// True only when every element is a field whose include flag is not Y. An empty selection
	// gives true here as well, so an empty selection makes both this and allFieldsIncluded true.
	boolean retVal = true;

	Iterator iter = selected.iterator();
	while( iter.hasNext() )
	{
	    Object obj = iter.next();
	    if ( ! ( obj instanceof InterfaceFieldNode ) ) {
		retVal = false;
		break;
	    }
	    else {
		InterfaceFieldNode fieldNode = (InterfaceFieldNode)obj;
		if ( fieldNode.getInterfaceField().getIncluded().equals( YesnoType.Y ) ) {
		    retVal = false;
		    break;
		}
	    }
	}

	return retVal;
    }

    @Override
    public void setVisible(boolean visible) {
	try {
	    // The superclass runs first, so the page is shown or hidden before the tree is touched.
	    super.setVisible( visible );
	    if (visible) {
		// Expands three levels below the root, then refreshes the whole tree. The trancode field's
		// row is refreshed again on its own so that it reflects the controller's current trancode
		// value.
		treeViewer.expandToLevel(3);
		treeViewer.refresh();
		InterfaceFieldNode trcdNode = esController.getTrancodeInterfaceNode();
		treeViewer.refresh(trcdNode);
	    }else {
		// Leaving the page clears the controller's message-edited state. Returning to the page
		// starts with it cleared again.
		esController.resetMessageEdited();
	    }

	} catch (Throwable e) {
	    logger.throwing(getClass().getName(), "", e);
	    EclipseLogger.logError(e);
	}
    }

    @Override
    public boolean canFlipToNextPage() {
	// override default to prevent flipping to next page if service is edited
	// but validation fails
	boolean isEdited = esController.isServiceEdited();
	// Example: an edited service that cannot finish gives true and false, so flipping is blocked.
	// An unedited service can always flip, whatever canFinish returns.
	boolean canFinish = esController.canFinish();

	if (isEdited && !canFinish) {
	    return false;
	}

	return true;
    }

}
