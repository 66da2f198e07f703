package com.ibm.mashuphub.plugin.cognos.connector;

/**
 * A folder of the report server's content tree; the root folder has the id "".
 */
public class CognosFolderNavNode extends CognosNavNode {

	public CognosFolderNavNode(String id, String label, CognosConnector connector) {
		super(id, label, connector);
	}

	@Override
	public String getType() {
		return "folder";
	}
}
