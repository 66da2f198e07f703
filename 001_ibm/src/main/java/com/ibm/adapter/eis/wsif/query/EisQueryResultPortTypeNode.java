package com.ibm.adapter.eis.wsif.query;

import com.ibm.adapter.framework.spi.query.BaseResultNode;

/**
 * Result node for one port type. Its data is the javax.wsdl.PortType, and its children are the
 * operation nodes that EISSearchTree adds while building the query result.
 */
public class EisQueryResultPortTypeNode extends BaseResultNode {

}
