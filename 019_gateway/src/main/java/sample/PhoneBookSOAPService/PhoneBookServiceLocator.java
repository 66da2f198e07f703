/**
 * PhoneBookServiceLocator.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package sample.PhoneBookSOAPService;

public class PhoneBookServiceLocator extends org.apache.axis.client.Service implements sample.PhoneBookSOAPService.PhoneBookService {

    public PhoneBookServiceLocator() {
    }


    public PhoneBookServiceLocator(org.apache.axis.EngineConfiguration config) {
        super(config);
    }

    public PhoneBookServiceLocator(java.lang.String wsdlLoc, javax.xml.namespace.QName sName) throws javax.xml.rpc.ServiceException {
        super(wsdlLoc, sName);
    }

    // Use to get a proxy class for PhoneBookSOAPPort; the system property phonebook.address names another endpoint
    private java.lang.String PhoneBookSOAPPort_address = System.getProperty("phonebook.address", "http://localhost:8080/gateway/services/PhoneBook");

    public java.lang.String getPhoneBookSOAPPortAddress() {
        return PhoneBookSOAPPort_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String PhoneBookSOAPPortWSDDServiceName = "PhoneBookSOAPPort";

    public java.lang.String getPhoneBookSOAPPortWSDDServiceName() {
        return PhoneBookSOAPPortWSDDServiceName;
    }

    public void setPhoneBookSOAPPortWSDDServiceName(java.lang.String name) {
        PhoneBookSOAPPortWSDDServiceName = name;
    }

    public sample.PhoneBook getPhoneBookSOAPPort() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(PhoneBookSOAPPort_address);
        }
        catch (java.net.MalformedURLException e) {
            throw new javax.xml.rpc.ServiceException(e);
        }
        return getPhoneBookSOAPPort(endpoint);
    }

    public sample.PhoneBook getPhoneBookSOAPPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            sample.PhoneBookSOAPBindingStub _stub = new sample.PhoneBookSOAPBindingStub(portAddress, this);
            _stub.setPortName(getPhoneBookSOAPPortWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            return null;
        }
    }

    public void setPhoneBookSOAPPortEndpointAddress(java.lang.String address) {
        PhoneBookSOAPPort_address = address;
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            if (sample.PhoneBook.class.isAssignableFrom(serviceEndpointInterface)) {
                sample.PhoneBookSOAPBindingStub _stub = new sample.PhoneBookSOAPBindingStub(new java.net.URL(PhoneBookSOAPPort_address), this);
                _stub.setPortName(getPhoneBookSOAPPortWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        if (portName == null) {
            return getPort(serviceEndpointInterface);
        }
        java.lang.String inputPortName = portName.getLocalPart();
        if ("PhoneBookSOAPPort".equals(inputPortName)) {
            return getPhoneBookSOAPPort();
        }
        else  {
            java.rmi.Remote _stub = getPort(serviceEndpointInterface);
            ((org.apache.axis.client.Stub) _stub).setPortName(portName);
            return _stub;
        }
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("urn:PhoneBookSOAPService", "PhoneBookService");
    }

    private java.util.HashSet ports = null;

    public java.util.Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("urn:PhoneBookSOAPService", "PhoneBookSOAPPort"));
        }
        return ports.iterator();
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(java.lang.String portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        
if ("PhoneBookSOAPPort".equals(portName)) {
            setPhoneBookSOAPPortEndpointAddress(address);
        }
        else 
{ // Unknown Port Name
            throw new javax.xml.rpc.ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
        }
    }

    /**
    * Set the endpoint address for the specified port name.
    */
    public void setEndpointAddress(javax.xml.namespace.QName portName, java.lang.String address) throws javax.xml.rpc.ServiceException {
        setEndpointAddress(portName.getLocalPart(), address);
    }

}
