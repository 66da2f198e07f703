/**
 * PhoneBook.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package sample;

public interface PhoneBook extends java.rmi.Remote {
    public sample.OUTPUTMSG runPhoneBook(sample.INPUTMSG INPUTMSG) throws java.rmi.RemoteException;
}
