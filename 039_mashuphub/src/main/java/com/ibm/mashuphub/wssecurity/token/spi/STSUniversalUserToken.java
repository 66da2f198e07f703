package com.ibm.mashuphub.wssecurity.token.spi;

import java.util.List;

/** The universal user token of a security token service: a principal and its attributes. */
public interface STSUniversalUserToken extends SecurityToken {
	String getUsername();

	char[] getPassword();

	/** The names of the token's attributes. */
	List<String> getAttributes();

	String getAttributeValue(String attr);

	String getPrincipalValue(String attr);
}
