package com.ibm.ims.ico;

/**
 * Marks the classes that handle DFS messages, the IMS messages that come back in place of a
 * transaction's output.
 */
public interface DFSProperties
{
}
