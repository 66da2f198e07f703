/**
 * PhoneBookSOAPBindingStub.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package sample;

/**
 * Client proxy for the one-operation PhoneBook service: the constructor queues type mappings for
 * the message classes, createCall copies the stub's cached settings onto each new Axis Call and
 * registers those mappings on the first call, and runPhoneBook sends one INPUTMSG and returns the
 * OUTPUTMSG reply.
 */
public class PhoneBookSOAPBindingStub extends org.apache.axis.client.Stub implements sample.PhoneBook {
    /**
     * These four vectors run in parallel: entry i of each gives one Java class, its XML QName, and
     * its serializer and deserializer factories, so they must always be added to together or
     * createCall would pair a class with the wrong factory.
     */
    private java.util.Vector cachedSerClasses = new java.util.Vector();
    private java.util.Vector cachedSerQNames = new java.util.Vector();
    private java.util.Vector cachedSerFactories = new java.util.Vector();
    private java.util.Vector cachedDeserFactories = new java.util.Vector();

    /**
     * Operation metadata shared by all stub instances and filled once by the static block.
     */
    static org.apache.axis.description.OperationDesc [] _operations;

    static {
        // Sized for the single operation, which _initOperationDesc1 stores at index 0, the index
        // runPhoneBook reads.
        _operations = new org.apache.axis.description.OperationDesc[1];
        _initOperationDesc1();
    }

    /**
     * Describes runPhoneBook to the Call: its name, one parameter, the return type and the binding
     * style, which together decide how the request is written and the reply is read.
     */
    private static void _initOperationDesc1(){
        org.apache.axis.description.OperationDesc oper;
        org.apache.axis.description.ParameterDesc param;
        oper = new org.apache.axis.description.OperationDesc();
        oper.setName("runPhoneBook");
        // One IN parameter with an unqualified element name INPUTMSG and XML type urn:PhoneBook
        // INPUTMSG, mapped to sample.INPUTMSG; the two false flags keep it out of the request and
        // response headers.
        param = new org.apache.axis.description.ParameterDesc(new javax.xml.namespace.QName("", "INPUTMSG"), org.apache.axis.description.ParameterDesc.IN, new javax.xml.namespace.QName("urn:PhoneBook", "INPUTMSG"), sample.INPUTMSG.class, false, false);
        oper.addParameter(param);
        // The reply is read from an unqualified OUTPUTMSG element of XML type urn:PhoneBook
        // OUTPUTMSG and handed back as sample.OUTPUTMSG.
        oper.setReturnType(new javax.xml.namespace.QName("urn:PhoneBook", "OUTPUTMSG"));
        oper.setReturnClass(sample.OUTPUTMSG.class);
        oper.setReturnQName(new javax.xml.namespace.QName("", "OUTPUTMSG"));
        // RPC style with literal use, which agrees with the null encoding style runPhoneBook sets
        // on each call.
        oper.setStyle(org.apache.axis.constants.Style.RPC);
        oper.setUse(org.apache.axis.constants.Use.LITERAL);
        _operations[0] = oper;

    }

    /**
     * Delegates with a null service, so a default Axis Service is created; no endpoint is stored,
     * so runPhoneBook throws NoEndPointException until one is supplied.
     */
    public PhoneBookSOAPBindingStub() throws org.apache.axis.AxisFault {
         this(null);
    }

    public PhoneBookSOAPBindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
         // Java requires the delegating constructor call to come first, so the endpoint is stored
         // afterwards in the inherited cachedEndpoint that runPhoneBook checks.
         this(service);
         super.cachedEndpoint = endpointURL;
    }

    /**
     * Only prepares the pending type mappings, one per message class, for createCall to register;
     * nothing is sent to the service here.
     */
    public PhoneBookSOAPBindingStub(javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
        // A null service is replaced by a new Axis Service; a supplied service must be an Axis
        // Service, or the cast that sets the type mapping version throws ClassCastException.
        if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service)super.service).setTypeMappingVersion("1.2");
            java.lang.Class cls;
            javax.xml.namespace.QName qName;
            javax.xml.namespace.QName qName2;
            java.lang.Class beansf = org.apache.axis.encoding.ser.BeanSerializerFactory.class;
            java.lang.Class beandf = org.apache.axis.encoding.ser.BeanDeserializerFactory.class;
            java.lang.Class enumsf = org.apache.axis.encoding.ser.EnumSerializerFactory.class;
            java.lang.Class enumdf = org.apache.axis.encoding.ser.EnumDeserializerFactory.class;
            java.lang.Class arraysf = org.apache.axis.encoding.ser.ArraySerializerFactory.class;
            java.lang.Class arraydf = org.apache.axis.encoding.ser.ArrayDeserializerFactory.class;
            java.lang.Class simplesf = org.apache.axis.encoding.ser.SimpleSerializerFactory.class;
            java.lang.Class simpledf = org.apache.axis.encoding.ser.SimpleDeserializerFactory.class;
            java.lang.Class simplelistsf = org.apache.axis.encoding.ser.SimpleListSerializerFactory.class;
            java.lang.Class simplelistdf = org.apache.axis.encoding.ser.SimpleListDeserializerFactory.class;
            // INPUTMSG is mapped with the bean factory classes, stored as Class objects, so
            // createCall registers it through the class-based overload.
            qName = new javax.xml.namespace.QName("urn:PhoneBook", "INPUTMSG");
            cachedSerQNames.add(qName);
            cls = sample.INPUTMSG.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            // Each wrapper type gets factory instances built for its own class and QName rather
            // than factory classes; createCall tells these apart by type and uses the
            // factory-object overload.
            qName = new javax.xml.namespace.QName("urn:PhoneBook", "INPUTMSG_in__cmd");
            cachedSerQNames.add(qName);
            cls = sample.INPUTMSG_in__cmd.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(org.apache.axis.encoding.ser.BaseSerializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleSerializerFactory.class, cls, qName));
            cachedDeserFactories.add(org.apache.axis.encoding.ser.BaseDeserializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleDeserializerFactory.class, cls, qName));

            qName = new javax.xml.namespace.QName("urn:PhoneBook", "INPUTMSG_in__extn");
            cachedSerQNames.add(qName);
            cls = sample.INPUTMSG_in__extn.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(org.apache.axis.encoding.ser.BaseSerializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleSerializerFactory.class, cls, qName));
            cachedDeserFactories.add(org.apache.axis.encoding.ser.BaseDeserializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleDeserializerFactory.class, cls, qName));

            qName = new javax.xml.namespace.QName("urn:PhoneBook", "INPUTMSG_in__ll");
            cachedSerQNames.add(qName);
            cls = sample.INPUTMSG_in__ll.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(org.apache.axis.encoding.ser.BaseSerializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleSerializerFactory.class, cls, qName));
            cachedDeserFactories.add(org.apache.axis.encoding.ser.BaseDeserializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleDeserializerFactory.class, cls, qName));

            qName = new javax.xml.namespace.QName("urn:PhoneBook", "INPUTMSG_in__name1");
            cachedSerQNames.add(qName);
            cls = sample.INPUTMSG_in__name1.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(org.apache.axis.encoding.ser.BaseSerializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleSerializerFactory.class, cls, qName));
            cachedDeserFactories.add(org.apache.axis.encoding.ser.BaseDeserializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleDeserializerFactory.class, cls, qName));

            qName = new javax.xml.namespace.QName("urn:PhoneBook", "INPUTMSG_in__name2");
            cachedSerQNames.add(qName);
            cls = sample.INPUTMSG_in__name2.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(org.apache.axis.encoding.ser.BaseSerializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleSerializerFactory.class, cls, qName));
            cachedDeserFactories.add(org.apache.axis.encoding.ser.BaseDeserializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleDeserializerFactory.class, cls, qName));

            qName = new javax.xml.namespace.QName("urn:PhoneBook", "INPUTMSG_in__trcd");
            cachedSerQNames.add(qName);
            cls = sample.INPUTMSG_in__trcd.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(org.apache.axis.encoding.ser.BaseSerializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleSerializerFactory.class, cls, qName));
            cachedDeserFactories.add(org.apache.axis.encoding.ser.BaseDeserializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleDeserializerFactory.class, cls, qName));

            qName = new javax.xml.namespace.QName("urn:PhoneBook", "INPUTMSG_in__zip");
            cachedSerQNames.add(qName);
            cls = sample.INPUTMSG_in__zip.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(org.apache.axis.encoding.ser.BaseSerializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleSerializerFactory.class, cls, qName));
            cachedDeserFactories.add(org.apache.axis.encoding.ser.BaseDeserializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleDeserializerFactory.class, cls, qName));

            qName = new javax.xml.namespace.QName("urn:PhoneBook", "INPUTMSG_in__zz");
            cachedSerQNames.add(qName);
            cls = sample.INPUTMSG_in__zz.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(org.apache.axis.encoding.ser.BaseSerializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleSerializerFactory.class, cls, qName));
            cachedDeserFactories.add(org.apache.axis.encoding.ser.BaseDeserializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleDeserializerFactory.class, cls, qName));

            // The reply bean OUTPUTMSG uses the same bean factory classes as INPUTMSG, and the
            // wrapper types of its fields follow as factory instances.
            qName = new javax.xml.namespace.QName("urn:PhoneBook", "OUTPUTMSG");
            cachedSerQNames.add(qName);
            cls = sample.OUTPUTMSG.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);

            qName = new javax.xml.namespace.QName("urn:PhoneBook", "OUTPUTMSG_out__cmd");
            cachedSerQNames.add(qName);
            cls = sample.OUTPUTMSG_out__cmd.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(org.apache.axis.encoding.ser.BaseSerializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleSerializerFactory.class, cls, qName));
            cachedDeserFactories.add(org.apache.axis.encoding.ser.BaseDeserializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleDeserializerFactory.class, cls, qName));

            qName = new javax.xml.namespace.QName("urn:PhoneBook", "OUTPUTMSG_out__extn");
            cachedSerQNames.add(qName);
            cls = sample.OUTPUTMSG_out__extn.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(org.apache.axis.encoding.ser.BaseSerializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleSerializerFactory.class, cls, qName));
            cachedDeserFactories.add(org.apache.axis.encoding.ser.BaseDeserializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleDeserializerFactory.class, cls, qName));

            qName = new javax.xml.namespace.QName("urn:PhoneBook", "OUTPUTMSG_out__ll");
            cachedSerQNames.add(qName);
            cls = sample.OUTPUTMSG_out__ll.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(org.apache.axis.encoding.ser.BaseSerializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleSerializerFactory.class, cls, qName));
            cachedDeserFactories.add(org.apache.axis.encoding.ser.BaseDeserializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleDeserializerFactory.class, cls, qName));

            qName = new javax.xml.namespace.QName("urn:PhoneBook", "OUTPUTMSG_out__msg");
            cachedSerQNames.add(qName);
            cls = sample.OUTPUTMSG_out__msg.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(org.apache.axis.encoding.ser.BaseSerializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleSerializerFactory.class, cls, qName));
            cachedDeserFactories.add(org.apache.axis.encoding.ser.BaseDeserializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleDeserializerFactory.class, cls, qName));

            qName = new javax.xml.namespace.QName("urn:PhoneBook", "OUTPUTMSG_out__name1");
            cachedSerQNames.add(qName);
            cls = sample.OUTPUTMSG_out__name1.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(org.apache.axis.encoding.ser.BaseSerializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleSerializerFactory.class, cls, qName));
            cachedDeserFactories.add(org.apache.axis.encoding.ser.BaseDeserializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleDeserializerFactory.class, cls, qName));

            qName = new javax.xml.namespace.QName("urn:PhoneBook", "OUTPUTMSG_out__name2");
            cachedSerQNames.add(qName);
            cls = sample.OUTPUTMSG_out__name2.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(org.apache.axis.encoding.ser.BaseSerializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleSerializerFactory.class, cls, qName));
            cachedDeserFactories.add(org.apache.axis.encoding.ser.BaseDeserializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleDeserializerFactory.class, cls, qName));

            qName = new javax.xml.namespace.QName("urn:PhoneBook", "OUTPUTMSG_out__segno");
            cachedSerQNames.add(qName);
            cls = sample.OUTPUTMSG_out__segno.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(org.apache.axis.encoding.ser.BaseSerializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleSerializerFactory.class, cls, qName));
            cachedDeserFactories.add(org.apache.axis.encoding.ser.BaseDeserializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleDeserializerFactory.class, cls, qName));

            qName = new javax.xml.namespace.QName("urn:PhoneBook", "OUTPUTMSG_out__zip");
            cachedSerQNames.add(qName);
            cls = sample.OUTPUTMSG_out__zip.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(org.apache.axis.encoding.ser.BaseSerializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleSerializerFactory.class, cls, qName));
            cachedDeserFactories.add(org.apache.axis.encoding.ser.BaseDeserializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleDeserializerFactory.class, cls, qName));

            qName = new javax.xml.namespace.QName("urn:PhoneBook", "OUTPUTMSG_out__zz");
            cachedSerQNames.add(qName);
            cls = sample.OUTPUTMSG_out__zz.class;
            cachedSerClasses.add(cls);
            cachedSerFactories.add(org.apache.axis.encoding.ser.BaseSerializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleSerializerFactory.class, cls, qName));
            cachedDeserFactories.add(org.apache.axis.encoding.ser.BaseDeserializerFactory.createFactory(org.apache.axis.encoding.ser.SimpleDeserializerFactory.class, cls, qName));

    }

    protected org.apache.axis.client.Call createCall() throws java.rmi.RemoteException {
        try {
            // Each invocation gets a fresh Call; only settings that were set on the stub are
            // copied onto it, so the rest keep the Call's defaults.
            org.apache.axis.client.Call _call = super._createCall();
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            if (super.cachedUsername != null) {
                _call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                _call.setPassword(super.cachedPassword);
            }
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            // Every cached property is copied by key; keys are cast to String, so a non-String key
            // raises ClassCastException, which the catch below wraps as an AxisFault.
            java.util.Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                java.lang.String key = (java.lang.String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // All the type mapping information is registered
            // when the first call is made.
            // The type mapping information is actually registered in
            // the TypeMappingRegistry of the service, which
            // is the reason why registration is only needed for the first call.
            synchronized (this) {
                // The lock keeps the firstCall() check and the registration loop together, so
                // concurrent calls on one stub cannot interleave registration.
                if (firstCall()) {
                    // must set encoding style before registering serializers
                    _call.setEncodingStyle(null);
                    // Walks the parallel vectors by index; the size of the serializer-factory
                    // vector bounds the loop, so all four must have the same length.
                    for (int i = 0; i < cachedSerFactories.size(); ++i) {
                        java.lang.Class cls = (java.lang.Class) cachedSerClasses.get(i);
                        javax.xml.namespace.QName qName =
                                (javax.xml.namespace.QName) cachedSerQNames.get(i);
                        java.lang.Object x = cachedSerFactories.get(i);
                        // Bean entries are Class objects and wrapper entries are factory
                        // instances, so the two branches pick the matching registerTypeMapping
                        // overload; an entry of neither kind is passed over.
                        if (x instanceof Class) {
                            java.lang.Class sf = (java.lang.Class)
                                 cachedSerFactories.get(i);
                            java.lang.Class df = (java.lang.Class)
                                 cachedDeserFactories.get(i);
                            _call.registerTypeMapping(cls, qName, sf, df, false);
                        }
                        else if (x instanceof javax.xml.rpc.encoding.SerializerFactory) {
                            org.apache.axis.encoding.SerializerFactory sf = (org.apache.axis.encoding.SerializerFactory)
                                 cachedSerFactories.get(i);
                            org.apache.axis.encoding.DeserializerFactory df = (org.apache.axis.encoding.DeserializerFactory)
                                 cachedDeserFactories.get(i);
                            _call.registerTypeMapping(cls, qName, sf, df, false);
                        }
                    }
                }
            }
            // The returned Call carries the stub's settings and, from the first call on, relies on
            // the mappings registered in the service.
            return _call;
        }
        catch (java.lang.Throwable _t) {
            // Any failure while building or configuring the Call, including the casts above,
            // reaches callers as one AxisFault carrying the original cause.
            throw new org.apache.axis.AxisFault("Failure trying to get the Call object", _t);
        }
    }

    public sample.OUTPUTMSG runPhoneBook(sample.INPUTMSG INPUTMSG) throws java.rmi.RemoteException {
        // Fails fast with NoEndPointException, before any Call is built, when no endpoint URL has
        // been set on the stub.
        if (super.cachedEndpoint == null) {
            throw new org.apache.axis.NoEndPointException();
        }
        org.apache.axis.client.Call _call = createCall();
        // Uses the single descriptor built in the static block, which fixes the parameter, the
        // return type and the RPC/literal style.
        _call.setOperation(_operations[0]);
        // Sends the SOAPAction header, with the value given on the next line.
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI("urn:PhoneBook/runPhoneBook");
        // A null encoding style means literal use, with no SOAP encoding applied to the message.
        _call.setEncodingStyle(null);
        // Omits xsi:type attributes on outgoing elements, and the next line turns off
        // multi-reference output so each value is written inline where it appears.
        _call.setProperty(org.apache.axis.client.Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(org.apache.axis.AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        // Fixes the envelope at SOAP 1.1 whatever the service's default.
        _call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
        // Qualifies the operation name with the urn:PhoneBook namespace that all the message types
        // share.
        _call.setOperationName(new javax.xml.namespace.QName("urn:PhoneBook", "runPhoneBook"));

        // Headers and attachments set on the stub are added to this call before it is sent.
        setRequestHeaders(_call);
        setAttachments(_call);
 // The argument array holds exactly one element, matching the single parameter in the operation
 // descriptor.
 try {        java.lang.Object _resp = _call.invoke(new java.lang.Object[] {INPUTMSG});

        // A RemoteException returned as the response object, rather than thrown, is rethrown here.
        if (_resp instanceof java.rmi.RemoteException) {
            throw (java.rmi.RemoteException)_resp;
        }
        else {
            // Attachments are taken from the response only on this success path, before the result
            // is returned.
            extractAttachments(_call);
            try {
                // A direct cast handles a deserialized OUTPUTMSG; a null response also casts and
                // is returned as null.
                return (sample.OUTPUTMSG) _resp;
            } catch (java.lang.Exception _exception) {
                // If the cast fails, JavaUtils.convert is asked for an OUTPUTMSG and its result is
                // cast again.
                return (sample.OUTPUTMSG) org.apache.axis.utils.JavaUtils.convert(_resp, sample.OUTPUTMSG.class);
            }
        }
  } catch (org.apache.axis.AxisFault axisFaultException) {
  // AxisFault extends RemoteException, so a fault from the service reaches the caller unchanged.
  throw axisFaultException;
}
    }

}
