/**
 * PhoneBookService.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package sample.PhoneBookSOAPService;

public interface PhoneBookService extends javax.xml.rpc.Service {
    public java.lang.String getPhoneBookSOAPPortAddress();

    public sample.PhoneBook getPhoneBookSOAPPort() throws javax.xml.rpc.ServiceException;

    public sample.PhoneBook getPhoneBookSOAPPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
