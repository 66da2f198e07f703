/*
 * Stand-in for the application server's WS-Security API (com.ibm.websphere.wssecurity.wssapi.*,
 * com.ibm.wsspi.wssecurity.*, not served by any registry). Its WS-Trust client posts a validate
 * request (SOAP) to the security token service named in the provider configuration and reads the
 * token of the answer into the token types below (kept as XML).
 */
package com.ibm.websphere.wssecurity.wssapi.token;

/** A binary security token. */
public interface BinarySecurityToken extends SecurityToken {
	byte[] getBinary();
}
