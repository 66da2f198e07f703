package com.ibm.mashuphub.wssecurity.token.spi;

import java.io.IOException;

/**
 * A security token issued or validated by a security token service (WS-Trust).
 */
public interface SecurityToken {
	/** The token as XML text. */
	String getXML() throws IOException;
}
