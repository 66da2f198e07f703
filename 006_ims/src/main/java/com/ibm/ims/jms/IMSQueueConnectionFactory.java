package com.ibm.ims.jms;

/**
 * Has no members; only the implicit no-argument constructor exists.
 */
public class IMSQueueConnectionFactory {
}
