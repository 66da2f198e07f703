package com.ibm.im.ims.metadata.message.overlay;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXBContext.newInstance on this package loads this registry. The classes returned here, and
 * those they reference, make up the bound set.
 */
@XmlRegistry
public class ObjectFactory {

    public final static String COPYRIGHT = "Licensed Material - Property of Example Software Co. 5655-TDA (C) Copyright Example Software Co. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software Co.";  //$NON-NLS-1$

    /**
     * Create a new ObjectFactory that can be used to create new instances of schema derived classes for package: overlay
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ServiceInterface }
     */
    public ServiceInterface createServiceInterface() {
        return new ServiceInterface();
    }

    /**
     * Create an instance of {@link MessageInterfaceType }
     */
    public MessageInterfaceType createMessageInterfaceType() {
        return new MessageInterfaceType();
    }

    /**
     * Create an instance of {@link InterfaceFieldType }
     */
    public InterfaceFieldType createInterfaceFieldType() {
        return new InterfaceFieldType();
    }

    /**
     * Create an instance of {@link ServiceInterfaceSegmentType }
     */
    public ServiceInterfaceSegmentType createSegmentType() {
        // Named after the XML type segmentType rather than the Java class.
        return new ServiceInterfaceSegmentType();
    }

}
