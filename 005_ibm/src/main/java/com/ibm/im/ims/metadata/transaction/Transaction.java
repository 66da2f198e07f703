package com.ibm.im.ims.metadata.transaction;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class anonymous complex type.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "inputMessage",
    "outputMessage"
})
@XmlRootElement(name = "transaction")
public class Transaction {

    // This anonymous type is bound to the root element transaction, so a document with that root
    // unmarshals to this class. All input messages are written before any output message, as
    // propOrder lists them.
    protected List<MessageType> inputMessage;
    protected List<MessageType> outputMessage;
    @XmlAttribute(name = "id")
    protected BigInteger id;
    // required only marks the attribute in the generated schema. Nothing in this class rejects a
    // null tranCode.
    @XmlAttribute(name = "tranCode", required = true)
    protected String tranCode;
    // xmlSchemaVersion is plain text, and no version check is made here.
    @XmlAttribute(name = "xmlSchemaVersion")
    protected String xmlSchemaVersion;

    /**
     * Gets the value of the inputMessage property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is no set method for the inputMessage property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getInputMessage().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link MessageType }
     * 
     * 
     */
    public List<MessageType> getInputMessage() {
        // The list is created on first access, so callers never get null. There is no setter; to
        // replace the contents, clear the list and then add to it.
        if (inputMessage == null) {
            inputMessage = new ArrayList<MessageType>();
        }
        return this.inputMessage;
    }

    /**
     * Gets the value of the outputMessage property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is no set method for the outputMessage property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getOutputMessage().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link MessageType }
     * 
     * 
     */
    public List<MessageType> getOutputMessage() {
        // This behaves like the input list: it is created on first access and changed in place.
        if (outputMessage == null) {
            outputMessage = new ArrayList<MessageType>();
        }
        return this.outputMessage;
    }

    /**
     * Gets the value of the id property.
     * 
     * @return possible object is {@link BigInteger }
     * 
     */
    public BigInteger getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value allowed object is {@link BigInteger }
     * 
     */
    public void setId(BigInteger value) {
        this.id = value;
    }

    /**
     * Gets the value of the tranCode property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getTranCode() {
        return tranCode;
    }

    /**
     * Sets the value of the tranCode property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setTranCode(String value) {
        this.tranCode = value;
    }

    /**
     * Gets the value of the xmlSchemaVersion property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getXmlSchemaVersion() {
        return xmlSchemaVersion;
    }

    /**
     * Sets the value of the xmlSchemaVersion property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setXmlSchemaVersion(String value) {
        this.xmlSchemaVersion = value;
    }
}
