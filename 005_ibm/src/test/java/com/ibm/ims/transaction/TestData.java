/*
 * Loads the phonebook test fixtures by JAXB from classpath resources under /transaction and
 * assembles gateway objects from them. transaction, inputInterface and outputInterface unmarshal a
 * new copy on every call, so a test may change what it gets without affecting other tests.
 * service() puts the two interfaces into a GatewayService. message and gatewayMessage wrap the
 * transaction's first input or first output message.
 */
package com.ibm.ims.transaction;

import com.ibm.im.ims.metadata.message.overlay.ServiceInterface;
import com.ibm.im.ims.metadata.transaction.Message;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.Transaction;
import com.ibm.ims.gateway.rest.models.GatewayMetadataInterface;
import com.ibm.ims.gateway.rest.models.GatewayService;
import com.ibm.ims.gateway.rest.models.GatewayTransactionMessage;
import com.ibm.ims.gateway.utils.ServiceArchiver;

import java.io.InputStream;
import java.math.BigInteger;

import javax.xml.bind.JAXBContext;

/** The phone book transaction of src/test/resources/transaction and the service built on it. */
public final class TestData {

	/**
	 * Holds static helpers only, so it is never instantiated.
	 */
	private TestData() {
	}

	/**
	 * Each call builds a new JAXBContext for the type and reads /transaction/ plus the resource
	 * name. The stream is closed even if unmarshalling throws.
	 */
	public static Object unmarshal(Class<?> type, String resource) throws Exception {
		try (InputStream in = TestData.class.getResourceAsStream("/transaction/" + resource)) {
			return JAXBContext.newInstance(type).createUnmarshaller().unmarshal(in);
		}
	}

	public static Transaction transaction() throws Exception {
		return (Transaction) unmarshal(Transaction.class, "PHONEBK.xml");
	}

	public static ServiceInterface inputInterface() throws Exception {
		return (ServiceInterface) unmarshal(ServiceInterface.class, "PHONEIN-interface.xml");
	}

	public static ServiceInterface outputInterface() throws Exception {
		return (ServiceInterface) unmarshal(ServiceInterface.class, "PHONEOUT-interface.xml");
	}

	/** A phonebook service on transaction PHONEBK with its input and output interfaces. */
	public static GatewayService service() throws Exception {
		// The resource name PHONEBK ties the service to the transaction code of PHONEBK.xml.
		GatewayService service = ServiceArchiver.createService("ns", "phonebook");
		service.setResourceName("PHONEBK");
		GatewayMetadataInterface input = new GatewayMetadataInterface();
		input.setMetadataName("PHONEIN");
		input.setServiceInterface(inputInterface());
		service.setServiceInputInterface(input);
		GatewayMetadataInterface output = new GatewayMetadataInterface();
		output.setMetadataName("PHONEOUT");
		output.setServiceInterface(outputInterface());
		// The output interface is added to the list the getter returns, rather than set as a new
		// list.
		service.getServiceOutputInterface().add(output);
		return service;
	}

	/** The transaction's input (direction 0) or output (direction 1) message. */
	public static Message message(int direction) throws Exception {
		Transaction transaction = transaction();
		// Any direction other than 0 picks the first output message, so 1 and 2 both give output.
		MessageType type = direction == 0 ? transaction.getInputMessage().get(0) : transaction.getOutputMessage().get(0);
		Message message = new Message();
		message.setMessage(type);
		message.setTransactionCode(transaction.getTranCode());
		message.setMessageName(type.getName());
		// The metadata model uses BigInteger for direction and versions; both versions are fixed
		// at 1.
		message.setDirection(BigInteger.valueOf(direction));
		message.setMessageVersion(BigInteger.ONE);
		message.setVersion(BigInteger.ONE);
		return message;
	}

	/**
	 * Copies the transaction code, message name and direction from the wrapped message, and sets
	 * the wrapper's own version to 1.
	 */
	public static GatewayTransactionMessage gatewayMessage(int direction) throws Exception {
		Message message = message(direction);
		GatewayTransactionMessage gatewayMessage = new GatewayTransactionMessage();
		gatewayMessage.setMessage(message);
		gatewayMessage.setTransactionCode(message.getTransactionCode());
		gatewayMessage.setMessageName(message.getMessageName());
		gatewayMessage.setDirection(direction);
		gatewayMessage.setVersion(1);
		return gatewayMessage;
	}
}
