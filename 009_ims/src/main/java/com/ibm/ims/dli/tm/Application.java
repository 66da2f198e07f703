package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.jms.IMSQueueConnectionFactory;

/**
 * This provides access to the DLI call that is only available to the TM context. An 
 * Application thread is associated with one IMS transaction.
 */
public interface Application 
{
	/**
     * This call is used to get the {@link Transaction} instance which enables to get the next input message and reply with the output message to the client side.
     * 
     * @return the Transaction instance of this Application
     * 
     */
	public Transaction getTransaction();
	
	/**
     * This call is used to get the {@link MessageQueue} instance which enables to send output messages onto an IMS Outbound Message Queue.
     * 
     * @return the MessageQueue instance of this Application
     * 
     */
	public MessageQueue getMessageQueue(); 
	
	
	/**
     * This call is used to create a {@link IOMessage} instance. The metadata class defines the layout of the message. 
     * 
     * @param metadataURL specifies the class name/package structure. Use the format class://com.ibm.ims.db.opendb.test.metadata.ioareas.InputMessage. 
     *          The preceding string indicates a Java class that will be provided on the class path.
     *          "class://" constant prefix is required and tells the system to retrieve the specified class.
     * 
     * @return new IOMessage instance
     * @throws DLIException if the URL is invalid or the message class cannot be loaded or converted
     */
	public IOMessage getIOMessage(String metadataURL) throws DLIException;

	/**
	 * Gets a new instance of the AssemblerCall interface enabling an application
	 * to invoke an exit routine.
	 * 
	 * @return an instance of the AssemblerCall interface
	 */
	public AssemblerCall getAssemblerCall();
	
	/**
     * Returns an instance of {@link IMSQueueConnectionFactory} to be used to get a queue connection.
     * 
     * @return an instance of {@link IMSQueueConnectionFactory}
     */
	public IMSQueueConnectionFactory getIMSQueueConnectionFactory();

	
	/**
	 * The end() method MUST be invoked when the Application thread is finished
	 * to signal the end of this application to the IMS subsystem. In other words
	 * before the Java VM exits and the thread is terminated the same thread
	 * MUST invoke application.end().
	 */
	public void end();
}
