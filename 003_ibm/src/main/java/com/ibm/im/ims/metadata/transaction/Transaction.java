package com.ibm.im.ims.metadata.transaction;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 *
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice maxOccurs="unbounded">
 *         &lt;element name="inputMessage" type="{}messageType" maxOccurs="unbounded" minOccurs="0"/>
 *         &lt;element name="outputMessage" type="{}messageType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/choice>
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="tranCode" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="xmlSchemaVersion" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "inputMessage", "outputMessage" })
@XmlRootElement(name = "transaction")
public class Transaction {

	// Both lists start null and are created by their getters or by the copy constructor. When
	// marshalling, all input messages are written before all output messages, following propOrder,
	// whatever order they had in the source XML.
	protected List<MessageType> inputMessage = null;
	protected List<MessageType> outputMessage = null;
	@XmlAttribute(name = "id")
	protected BigInteger id;
	@XmlAttribute(name = "tranCode", required = true)
	protected String tranCode;
	@XmlAttribute(name = "xmlSchemaVersion")
	protected String xmlSchemaVersion;

	// Deep copy of both message lists down to every field, so removeFields on the copy leaves the
	// source intact. id, tranCode and xmlSchemaVersion are immutable and shared.
	public Transaction(Transaction another) {
		this.id = another.getId();
		this.tranCode = another.getTranCode();
		this.xmlSchemaVersion = another.getXmlSchemaVersion();
		// The getters run first and replace null lists on the source with empty ones. That
		// guarantees the build methods read non-null lists directly, and the copy always ends with
		// two non-null lists.
		if (another.getInputMessage().size() > 0) {
			buildInputMessageList(another);
		} else {
			this.inputMessage = new ArrayList<MessageType>();
		}
		if (another.getOutputMessage().size() > 0) {
			buildOutputMessageList(another);
		} else {
			this.outputMessage = new ArrayList<MessageType>();
		}
	}

	// JAXB needs a no-argument constructor to unmarshal the transaction root element.
	public Transaction() {

	}

	// Null entries fail the instanceof test and are left out of the copy.
	private void buildOutputMessageList(Transaction another) {

		Iterator<MessageType> messageIter = another.outputMessage.iterator();
		Object messageObj = null;
		MessageType message = null;
		this.outputMessage = new ArrayList<MessageType>();
		while (messageIter.hasNext()) {
			messageObj = messageIter.next();
			if (messageObj instanceof MessageType) {
				message = new MessageType((MessageType) messageObj);
				this.outputMessage.add(message);
			}
		}
	}

	// Null entries fail the instanceof test and are left out of the copy.
	private void buildInputMessageList(Transaction another) {
		Iterator<MessageType> messageIter = another.inputMessage.iterator();
		Object messageObj = null;
		MessageType message = null;
		this.inputMessage = new ArrayList<MessageType>();
		while (messageIter.hasNext()) {
			messageObj = messageIter.next();
			if (messageObj instanceof MessageType) {
				message = new MessageType((MessageType) messageObj);
				this.inputMessage.add(message);
			}
		}
	}

	/**
	 * Gets the value of the inputMessage property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the inputMessage property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getInputMessage().add(newItem);
	 * </pre>
	 *
	 *
	 * Objects of the following type(s) are allowed in the list
	 * {@link MessageType }
	 *
	 *
	 */
	public List<MessageType> getInputMessage() {
		if (inputMessage == null) {
			inputMessage = new ArrayList<MessageType>();
		}
		return this.inputMessage;
	}

	/**
	 * Gets the value of the outputMessage property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the outputMessage property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getOutputMessage().add(newItem);
	 * </pre>
	 *
	 *
	 * Objects of the following type(s) are allowed in the list
	 * {@link MessageType }
	 *
	 *
	 */
	public List<MessageType> getOutputMessage() {
		if (outputMessage == null) {
			outputMessage = new ArrayList<MessageType>();
		}
		return this.outputMessage;
	}

	/**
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
	 * @param value
	 *            allowed object is {@link BigInteger }
	 *
	 */
	public void setId(BigInteger value) {
		this.id = value;
	}

	/**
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
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setTranCode(String value) {
		this.tranCode = value;
	}

	/**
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
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setXmlSchemaVersion(String value) {
		this.xmlSchemaVersion = value;
	}

	/**
	 * removes the selected fields from this transaction instance.
	 *
	 * @param selectedFields
	 */
	public void removeFields(String[] selectedFields) {
		// Reads both lists directly, so both must be non-null here. The copy constructor always
		// sets them, and each getter creates its list when called. Each message is pruned
		// independently with the same set of names.
		for (MessageType iMessage : inputMessage) {
			iMessage.removeFields(selectedFields);
		}
		for (MessageType oMessage : outputMessage) {
			oMessage.removeFields(selectedFields);
		}
	}

}
