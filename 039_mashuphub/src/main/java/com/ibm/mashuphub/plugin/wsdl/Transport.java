/*
 * SOAP versions a SoapClient can target; UNSUPPORTED is sent as SOAP 1.1.
 */
package com.ibm.mashuphub.plugin.wsdl;

public enum Transport {
    SOAP11,
    SOAP12,
    UNSUPPORTED;
}
