package com.ibm.im.ims.workbench.transaction.testcase.model;

import com.ibm.ims.transaction.model.GwTreeParent;

/**
 * A node of a test case tree; it knows the node it hangs under.
 */
public class TestCaseNode extends GwTreeParent {

	public TestCaseNode(String name, GwTreeParent parent) {
		super(name, parent);
	}

	public GwTreeParent getParentNode() {
		return getParent();
	}
}
