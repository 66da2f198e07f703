package com.ibm.ims.gw.ui.model;

import com.ibm.ims.transaction.model.GwTreeParent;

/**
 * A message of a service interface; direction 0 is the input message, 1 an output message.
 */
public class MessageNode extends GwTreeParent {

	private int msgDirection;

	public MessageNode(String name, int msgDirection, GwTreeParent parent) {
		super(name, parent);
		this.msgDirection = msgDirection;
	}

	public int getMsgDirection() {
		return msgDirection;
	}
}
