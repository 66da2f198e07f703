/*
 * Holds a tree property as one root node plus two display flags, both true by default and changed
 * only through protected setters. clone copies the property and then clones the root, so the copy
 * does not hold the original's root object.
 */
package com.ibm.ims.ico.emd.extension.properties;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.NodeProperty;
import commonj.connector.metadata.discovery.properties.PropertyEvent;
import commonj.connector.metadata.discovery.properties.TreeProperty;

/**
 * Tree property with a root node
 * 
 */
public class TreePropertyImpl extends PropertyDescriptorImpl implements TreeProperty {

	private final static String copyright = 
	      "Licensed Material - Property of Examplesoft 5655-J38(C) Copyright Examplesoft Ltd. 2006" + 
	      "  All Rights Reserved." +
	      " US Government Users Restricted Rights - Use, duplication or disclosure "+
	      "restricted by GSA ADP Schedule Contract with Examplesoft Ltd. ";
	
	protected NodeProperty root;
	protected boolean showRoot = true;
	protected boolean selectableTree = true;
/**
 * Constructor for TreePropertyImpl.
 */
public TreePropertyImpl(String propertyName, NodeProperty rootNode) throws MetadataException {
	super(propertyName);
	// Stored as given, so a null root is accepted and getRoot returns null.
	root = rootNode;
}

public boolean showRoot() {
	return showRoot;
}

public NodeProperty getRoot() {
	return root;
}
protected void setShowRoot(boolean showRoot) {
	this.showRoot = showRoot;
}
public void vetoableChange(PropertyEvent evt) throws PropertyVetoException {
}


//  Deep copy....
public Object clone() {
	TreePropertyImpl clone = (TreePropertyImpl)super.clone();
	if (root  != null) {
		// A null root is left null in the copy; how deep the node copy goes depends on the node's
		// own clone.
		clone.root = (NodeProperty)root.clone();
	}
	return clone;
}
public boolean isSelectableTree() {
	return selectableTree;
}
protected void setSelectableTree(boolean selectableTree) {
	this.selectableTree = selectableTree;
}
public void propertyChange(PropertyEvent evt) {
}
}
