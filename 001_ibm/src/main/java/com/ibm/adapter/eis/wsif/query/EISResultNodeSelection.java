package com.ibm.adapter.eis.wsif.query;

import com.ibm.adapter.framework.api.query.IResultNode;
import com.ibm.adapter.framework.spi.query.BaseResultNodeSelection;
import com.ibm.etools.ctc.binding.eis.EISMessageResource;
import com.ibm.propertygroup.api.IPropertyGroup;

/**
 * Selection that holds at most one port type, plus only operations whose parent is that port type.
 */
public class EISResultNodeSelection extends BaseResultNodeSelection {

	private EisQueryResultPortTypeNode portType_= null;

	/**
	 *  Called before a ResultNode is actually added in the superclass
	 *  <br> Overriding this method prevents from adding any other than a PortType- or an OperationNode;
	 * 		 any other kind of node yields an error message (-> Filtering)
	 *  @param node the IResultNode candidate to be added
	 *  @return null or an error Message (e.g. if trying to add a second PortType)
	 */
	protected String acceptAddition(IResultNode node) {
		String message = null;
		try {
			// canAdd records the port type as a side effect, so a port type accepted here blocks
			// any second one. A rejection is returned as its message instead of being thrown.
			canAdd(node);
		}catch(IllegalArgumentException exc) {
			message = exc.getLocalizedMessage();
		}
		return message;
	}

	/* (non-Javadoc)
	 * @see com.ibm.adapter.framework.spi.query.BaseResultNodeSelection#remove(com.ibm.adapter.framework.api.query.IResultNode)
	 */
	public void remove(IResultNode node) {
		super.remove(node);
		// Clearing the field lets another port type be selected. Operations already added stay in
		// the selection.
		if (node == portType_) {
			portType_= null;
		}
	}

	/**
	 *  @param node the IResultNode candidate to be added
	 *  @return always null
	 *  this logic allows only one PortType being selected
	 */
	public IPropertyGroup canAdd(IResultNode node) throws IllegalArgumentException {
		if (node instanceof EisQueryResultPortTypeNode) {
			if (portType_ != null)  throw new IllegalArgumentException(EISMessageResource.instance().getString(EISMessageResource.EIS_RESULT_NODE_SELECTION_CAN_ONLY_SELECT_ONE_PORTTYPE));
			portType_ = (EisQueryResultPortTypeNode) node;
			return null;

		}
		if (node instanceof EisQueryResultOperationNode) {
			EisQueryResultOperationNode opNode = (EisQueryResultOperationNode) node;
			// Before any port type is added, portType_ is null, so operations whose parent is set
			// are rejected. The port type must come first.
			if (opNode.getParent() != portType_)  throw new IllegalArgumentException(EISMessageResource.instance().getString(EISMessageResource.EIS_RESULT_NODE_SELECTION_OPERATION_NOT_CONTAINED_IN_SELECTED_PORTTYPE));
			return null;
		}
		throw new IllegalArgumentException(EISMessageResource.instance().getString(EISMessageResource.EIS_RESULT_NODE_SELECTION_UNKNOWN_NODE_TYPE));
	}
}
