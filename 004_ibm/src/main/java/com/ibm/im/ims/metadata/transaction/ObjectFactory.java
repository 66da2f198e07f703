/*
 * Gives JAXB a factory method for each of the seven bound classes; each method returns a new,
 * empty instance from the no-argument constructor.
 */
package com.ibm.im.ims.metadata.transaction;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

	public ObjectFactory() {
	}

	public Message createMessage() {
		return new Message();
	}

	public MessageType createMessageType() {
		return new MessageType();
	}

	public Transaction createTransaction() {
		return new Transaction();
	}

	public MarshallerType createMarshallerType() {
		return new MarshallerType();
	}

	public FieldType createFieldType() {
		return new FieldType();
	}

	public ApplicationDatatypeType createApplicationDatatypeType() {
		return new ApplicationDatatypeType();
	}

	public SegmentType createSegmentType() {
		return new SegmentType();
	}
}
