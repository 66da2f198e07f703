package com.ibm.im.ims.metadata.testcase;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the testcase package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the Java representation for XML content. The Java
 * representation of XML content can consist of schema derived interfaces and classes representing the binding of schema type definitions, element declarations and model groups. Factory methods for each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * Only InteractionProfile and Testcase declare a root element. The other types created here
     * are bound only as nested content.
     */
    public final static String COPYRIGHT = "Licensed Material - Property of Example Software Co. 5655-TDA (C) Copyright Example Software Co. 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Software Co.";  //$NON-NLS-1$

    /**
     * Create an instance of {@link com.ibm.im.ims.metadata.testcase.InteractionProfile }
     */
    public InteractionProfile createInteractionProfile() {
        return new InteractionProfile();
    }

    /**
     * Create an instance of {@link com.ibm.im.ims.metadata.testcase.InteractionType }
     */
    public InteractionType createInteractionType() {
        // InteractionType is used by both InteractionProfile and IoMessagePairType, so one shape
        // serves both.
        return new InteractionType();
    }

    /**
     * Create an instance of {@link com.ibm.im.ims.metadata.testcase.Testcase }
     */
    public Testcase createTestcase() {
        return new Testcase();
    }

    /**
     * Create an instance of {@link com.ibm.im.ims.metadata.testcase.IoMessagePairType }
     */
    public IoMessagePairType createIoMessagePairType() {
        // Returns an empty pair. Its list is created on first access and every attribute starts
        // null.
        return new IoMessagePairType();
    }

    /**
     * Create an instance of {@link com.ibm.im.ims.metadata.testcase.FieldValueType }
     */
    public FieldValueType createFieldValueType() {
        return new FieldValueType();
    }

}
