package com.ibm.ims.dli.tm;

/**
 * The IMSQueueConnectionFactory class is used to create connections, sessions, and message producers to 
 * send messages from the IMS Java dependent region to a WebSphere MQ queue. 
 * In addition, this class is used to create sessions to send response messages to a destination
 * from an incoming inbound transaction. 
 */
public class IMSQueueConnectionFactory {
}
