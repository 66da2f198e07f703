/*
 * Describes a queue that messages are taken from with getUnique and getNext and put on with
 * insert. Each of these works either on an IOMessage or on a raw ByteBuffer. Destinations can be
 * given by a MessageDestinationSpec or by name, optionally with a reply LTERM, and change and
 * purge act on the destination.
 */
package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.DLIException;

import java.nio.ByteBuffer;

public interface MessageQueue {

	/**
	 * This constant is null, so passing it to insert is the same as passing null.
	 */
	public static final MessageDestinationSpec DEFAULT_DESTINATION = null;

	/**
	 * Returns a boolean rather than the message, so the result fills the given IOMessage or
	 * ByteBuffer.
	 */
	public boolean getUnique(IOMessage ioMessage) throws DLIException;

	public boolean getUnique(ByteBuffer bb) throws DLIException;

	public boolean getNext(IOMessage ioMessage) throws DLIException;

	public boolean getNext(ByteBuffer bb) throws DLIException;

	public void insert(IOMessage ioMessage, MessageDestinationSpec destSpec) throws DLIException;

	public void insert(ByteBuffer bb) throws DLIException;

	public void insert(ByteBuffer bb, MessageDestinationSpec destSpec) throws DLIException;

	public void insert(ByteBuffer bb, String destinationName) throws DLIException;

	public void insert(ByteBuffer bb, String destinationName, String replyLTERM)
			throws DLIException;

	public void change(String newDestination, String newMOD) throws DLIException;

	public void purge(String alternateCLTERM) throws DLIException;

	public void purge(String alternateCLTERM, IOMessage ioMessage) throws DLIException;

	public void purge(String alternateCLTERM, IOMessage ioMessage, String replyLTERM)
			throws DLIException;

	public AIB getAIB();
}
