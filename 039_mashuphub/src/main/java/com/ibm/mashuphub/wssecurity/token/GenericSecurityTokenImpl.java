/*
 * Wraps an RST DOM node as a token without parsing its children; getXML in the base class
 * serializes that stored node.
 */
package com.ibm.mashuphub.wssecurity.token;

import com.ibm.mashuphub.wssecurity.token.spi.GenericSecurityToken;

import org.w3c.dom.Node;

/**
 * Generic security token.
 * 
 */
public class GenericSecurityTokenImpl extends SecurityTokenImpl implements GenericSecurityToken {

	public GenericSecurityTokenImpl(Node rst) {
		super(rst);
	}

}
