package com.ibm.adapter.eis.wsif.query;

import com.ibm.adapter.framework.spi.query.BaseResultNode;

/**
 * Result node for one operation of a port type. Its data is the javax.wsdl.Operation, and its
 * parent is the port type node, which EISResultNodeSelection checks when the operation is selected.
 */
public class EisQueryResultOperationNode extends BaseResultNode {

}
