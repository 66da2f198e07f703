/**
 * PhoneBookSOAPBindingImpl.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 * The operation runPhoneBook is handed to the gateway's processPhoneBook, which builds
 * the reply as an object of the given output class.
 */

package sample;

public class PhoneBookSOAPBindingImpl extends com.ibm.ims.gateway.soap.IMSSOAPParser implements sample.PhoneBook{
    public sample.OUTPUTMSG runPhoneBook(sample.INPUTMSG INPUTMSG) throws java.rmi.RemoteException {
        return (sample.OUTPUTMSG) processPhoneBook(sample.OUTPUTMSG.class.getName(), INPUTMSG);
    }

}
