package com.ibm.mashuphub.wssecurity.token.spi;

/** A WS-Security binary security token (e.g. an X.509 certificate or an LTPA token). */
public interface BinarySecurityToken extends SecurityToken {
	byte[] getBinary();
}
