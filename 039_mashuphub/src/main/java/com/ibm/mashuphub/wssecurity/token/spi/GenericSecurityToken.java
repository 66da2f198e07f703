package com.ibm.mashuphub.wssecurity.token.spi;

/** A token of a type the hub has no special interface for; its XML is all there is. */
public interface GenericSecurityToken extends SecurityToken {
}
