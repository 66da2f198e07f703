package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.DBQueryInfo;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.EnvironInfo;
import com.ibm.ims.dli.FindInfo;
import com.ibm.ims.dli.MessageInfo;
import com.ibm.ims.dli.ProgramInfo;
import com.ibm.ims.jms.IMSQueueConnectionFactory;

import java.nio.ByteBuffer;

/**
 * Represents a transaction-management application. Provides access to IMS
 * services such as obtaining an IOMessage, sending a message to the destination
 * and getting the next message. Also provides entry points for DB queries,
 * messages, program, program info and environment. This is the main entry point
 * for DLITM
 * 
 * @see TransactionImpl
 * @see MessageQueue
 */
public interface Application {
	/**
	 * Returns a Transaction object that represents an IMS transaction.
	 * 
	 * @return the Transaction object
	 */
	public Transaction getTransaction();

	/**
	 * Returns a MessageQueue representing the application message queue
	 * 
	 * @return a MessageQueue
	 */
	public MessageQueue getMessageQueue();

	/**
	 * Returns an IOMessage using the passed in IOMessage metadata URL. Metadata
	 * URL uses the convention
	 * <code>class://[fully qualified path to the IO message in question]</code><br>
	 * Example: <br> "class://com.ibm.ims.test.dli.tm.data.TMTestXMLMessage"
	 * 
	 * @param metadataURL
	 *            the metadata URL for the requested message
	 * @throws DLIException
	 * @see AbstractIOMessage
	 */
	public IOMessage getIOMessage(String metadataURL) throws DLIException;

	/**
	 * Returns an AssemblerCall that can be used to make Assembler calls
	 * 
	 * @return Assembler call object
	 */
	public AssemblerCall getAssemblerCall();

	/**
	 * Returns a IMSQueueConnectionFactory
	 * 
	 * @return a IMSQueueConnectionFactory
	 */
	public IMSQueueConnectionFactory getIMSQueueConnectionFactory();

	/**
	 * Creates a new IMSCallout
	 * 
	 * @return a new IMSCallout
	 */
	public IMSCallout createImsCallout();

	/**
	 * Executes an INQY DBQUERY call and returns the results as an
	 * {@link DBQueryInfo} object
	 * 
	 * @param throwExceptionOnNonBlankStatus
	 *            true if an exception should be thrown based on the status
	 *            codes, false if no exception should be thrown
	 * 
	 * @return the DBQueryInfo object with the result
	 * @throws DLIException
	 * @see DBQueryInfo
	 */
	public DBQueryInfo inqyDBQuery(boolean throwExceptionOnNonBlankStatus)
			throws DLIException;

	/**
	 * Executes an INQY DBQUERY call and returns the results as an
	 * {@link DBQueryInfo} object
	 * 
	 * @return the DBQueryInfo object with the result
	 * @throws DLIException
	 * @see DBQueryInfo
	 */
	public DBQueryInfo inqyDBQuery() throws DLIException;

	/**
	 * Executes an INQY ENVIRON call and returns the results as an
	 * {@link EnvironInfo} object
	 * 
	 * @return the EnvironInfo object with the result
	 * @throws DLIException
	 * @see EnvironInfo
	 */
	public EnvironInfo inqyEnviron() throws DLIException;

	/**
	 * Executes an INQY MSGINFO call and returns the results as an
	 * {@link MessageInfo} object
	 * 
	 * @return the MessageInfo object with the result
	 * @throws DLIException
	 * @see MessageInfo
	 */
	public MessageInfo inqyMessageInfo() throws DLIException;

	/**
	 * Executes an INQY FIND call for the given pcb and returns the results as
	 * an {@link FindInfo} object
	 * 
	 * @param pcb
	 *            the name of a PCB
	 * @return the FindInfo object with the result
	 * @throws DLIException
	 * @see FindInfo
	 */
	public FindInfo inqyFind(String pcb) throws DLIException;

	/**
	 * Executes an INQY PROGRAM call and returns the results as an
	 * {@link ProgramInfo} object
	 * 
	 * @return the ProgramInfo object with the result
	 * @throws DLIException
	 * @see ProgramInfo
	 */
	public ProgramInfo inqyProgram() throws DLIException;

	/**
	 * Creates a direct bytebuffer from the 31 bit storage. This buffer must be
	 * explicitly freed by the user by using the free31BitDirectByteBuffer call.
	 * Buffers created and never freed by this method will be freed by
	 * <code>end()</code>.
	 * 
	 * @param size
	 * @return The created buffer
	 * @throws DLIException
	 */
	public ByteBuffer get31BitDirectByteBuffer(int size) throws DLIException;

	/**
	 * Frees a buffer which was earlier returned by a call to
	 * <code>get31BitDirectByteBuffer()</code>.
	 * 
	 * @param buffer
	 * @throws DLIException
	 */
	public void free31BitDirectByteBuffer(ByteBuffer buffer)
			throws DLIException;

	/**
	 * Signals end of application
	 */
	public void end();
}
