/*
 * Root element transaction, holding a transaction code, an id, a schema version string and two
 * ordered lists of message layouts, input then output. The copy constructor deep-copies both
 * lists, which in turn copies every segment and field tree, so the copy can be pruned with
 * removeFields without touching the source. removeFields hands the same name list to each input
 * message and then to each output message.
 */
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "inputMessage", "outputMessage" })
@XmlRootElement(name = "transaction")
public class Transaction {
	// Both lists start null; getInputMessage and getOutputMessage create them on demand. JAXB
	// writes them as repeated child elements, inputs before outputs as set by propOrder.
	protected List<MessageType> inputMessage = null;
	protected List<MessageType> outputMessage = null;
	@XmlAttribute(name = "id")
	protected BigInteger id;
	// Marked required for JAXB, but setTranCode accepts null.
	@XmlAttribute(name = "tranCode", required = true)
	protected String tranCode;
	@XmlAttribute(name = "xmlSchemaVersion")
	protected String xmlSchemaVersion;

	// Reads the source through the getters, so empty lists are created on the source as a side
	// effect. Inputs are copied before outputs, and the build methods drop null entries.
	public Transaction(Transaction another) {
		this.id = another.getId();
		this.tranCode = another.getTranCode();
		this.xmlSchemaVersion = another.getXmlSchemaVersion();

		if (another.getInputMessage().size() > 0) {
			buildInputMessageList(another);
		} else {
			inputMessage = new ArrayList<MessageType>();
		}
		if (another.getOutputMessage().size() > 0) {
			buildOutputMessageList(another);
		} else {
			outputMessage = new ArrayList<MessageType>();
		}
	}
	
	public Transaction() {
	}

	// Each message is deep-copied through MessageType's copy constructor into a fresh list, so the
	// copy never shares a list with the source.
	private void buildOutputMessageList(Transaction another) {
		Iterator<MessageType> messageIter = another.outputMessage.iterator();
		outputMessage = new ArrayList<MessageType>();
		while (messageIter.hasNext()) {
			Object messageObj = messageIter.next();
			if (messageObj instanceof MessageType) {
				MessageType outMessage = (MessageType) messageObj;
				MessageType message = new MessageType(outMessage);
				this.outputMessage.add(message);
			}
		}
	}

	private void buildInputMessageList(Transaction another) {
		Iterator<MessageType> messageIter = another.inputMessage.iterator();
		this.inputMessage = new ArrayList<MessageType>();
		while (messageIter.hasNext()) {
			Object messageObj = messageIter.next();
			if (messageObj instanceof MessageType) {
				MessageType inMessage = (MessageType) messageObj;
				MessageType message = new MessageType(inMessage);
				this.inputMessage.add(message);
			}
		}
	}
	
	
	// Lazily creates and keeps an empty list; the returned list is live, so additions change this
	// transaction.
	public List<MessageType> getInputMessage() {
		if (inputMessage == null) {
			inputMessage = new ArrayList<MessageType>();
		}
		return this.inputMessage;
	}

	public List<MessageType> getOutputMessage() {
		if (outputMessage == null) {
			outputMessage = new ArrayList<MessageType>();
		}
		return this.outputMessage;
	}

	public BigInteger getId() {
		return id;
	}

	public void setId(BigInteger value) {
		this.id = value;
	}

	public String getTranCode() {
		return tranCode;
	}

	public void setTranCode(String value) {
		this.tranCode = value;
	}

	public String getXmlSchemaVersion() {
		return xmlSchemaVersion;
	}

	public void setXmlSchemaVersion(String value) {
		this.xmlSchemaVersion = value;
	}

	
	// Iterates the fields directly, so both lists must already exist, as they do after the copy
	// constructor or after both getters have been called.
	public void removeFields(String[] selectedFields) {
		for(MessageType iMessage : inputMessage) {
			iMessage.removeFields(selectedFields);
		}
		for(MessageType oMessage : outputMessage) {
			oMessage.removeFields(selectedFields);
		}
	}

}
