/*
 * Supplies the tree structure for a field layout viewer built from GwTreeParent and TestCaseNode
 * objects. Children come straight from a GwTreeParent's own child array, and top-level elements
 * are simply the children of the input object. Parents are only known for TestCaseNode elements.
 * The two flags are set by the constructor. dispose and inputChanged do nothing, so the provider
 * keeps no state tied to the viewer.
 */
package com.ibm.ims.gw.ui.nav;

import com.ibm.im.ims.workbench.transaction.testcase.model.TestCaseNode;
import com.ibm.ims.transaction.model.GwTreeParent;

import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class FieldLayoutContentProvider implements ITreeContentProvider, IStructuredContentProvider
{

	public static final String COPYRIGHT = "Licensed Material - Property of Acme Software. 5655-TDA (C) Copyright Acme Software 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";
	
	private boolean isRunWizard = false;
	private boolean isInputTree = true;
	
	public FieldLayoutContentProvider(boolean isRunWizard, boolean isInputTree){		
		this.isRunWizard = isRunWizard;
		this.isInputTree = isInputTree;
	}
	
	public FieldLayoutContentProvider(){
		//empty constructor
	}

	public void dispose() {
		//do nothing
		
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		//do nothing
		
	}

	public Object[] getElements(Object parent) {
		return getChildren(parent);
	}

	/**
	 * Any element that is not a GwTreeParent yields null rather than an empty array, so callers
	 * must handle null.
	 */
	public Object[] getChildren(Object parent) {
		if (parent instanceof GwTreeParent) {						
			return ((GwTreeParent)parent).getChildren();
		}
		return null;
	}

	/**
	 * Only TestCaseNode elements report a parent. For every other element this returns null, which
	 * the viewer treats as a root-level item.
	 */
	public Object getParent(Object child) {
		if (child instanceof TestCaseNode) {
			return ((TestCaseNode)child).getParentNode();
		}
		return null;
	}

	/**
	 * Returns true for every GwTreeParent, even one whose child array is empty, so such nodes
	 * still show an expand control.
	 */
	public boolean hasChildren(Object parent) {
		if (parent instanceof GwTreeParent)
			return true;
		return false;
	}
}
