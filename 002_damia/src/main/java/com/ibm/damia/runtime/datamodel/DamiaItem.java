package com.ibm.damia.runtime.datamodel;

import com.ibm.damia.DamiaConstants.DamiaDataTypes;

import org.w3c.dom.Node;

/**
 * Stand-in: one item of a sequence, an atomic value or a document node.
 */
public class DamiaItem implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private DamiaAtomic atomic;
	private transient Node node;

	public DamiaItem(DamiaAtomic value) {
		atomic = value;
	}

	public DamiaItem(Node node) {
		this.node = node;
	}

	/** the atomic value or the node */
	public Object getItemValue() {
		return atomic != null ? atomic : node;
	}

	public boolean isSimpleItem() {
		return atomic != null;
	}

	public Node getNodeFromItem() {
		return node;
	}

	public boolean isNumeric() {
		return atomic instanceof DamiaNumeric;
	}

	public boolean isUntypedAtomic() {
		return atomic instanceof DamiaUntypedAtomic;
	}

	public DamiaDataTypes getDataType() {
		return atomic != null ? atomic.getDataType() : DamiaDataTypes.DAMIA_NODE_TYPE;
	}

	/** the text of the value or of the node */
	public String getStringValue() {
		return atomic != null ? atomic.toString() : node.getTextContent();
	}
}
