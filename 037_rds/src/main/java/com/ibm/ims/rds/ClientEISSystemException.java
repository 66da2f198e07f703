package com.ibm.ims.rds;

import java.io.PrintWriter;

import javax.resource.spi.EISSystemException;

/**
 * The ClientEISSystemException class extends the
 * javax.resource.spi.EISSystemException base exception class. When an attempt fails due to a
 * system error reported by the remote server, a javax.resource.spi.EISSystemException
 * exception object is thrown.
 */

final class ClientEISSystemException extends EISSystemException {

    /**
     * Traces only to XMLTrace. Nothing is written to a log writer.
     */
    ClientEISSystemException(String message) {
        super(message);
        if (XMLTrace.traceOn) {
            if (XMLTrace.libTraceLevel >= 1) {
                XMLTrace.currentTrace().logConstructorEntry("ClientEISSystemException(String)");
                XMLTrace.currentTrace().logParm("message", message);
                XMLTrace.currentTrace().logConstructorExit("ClientEISSystemException(String)");
            }
        }
    }

    /**
     * With a non-null logWriter and traceLevel of at least 1, the message and stack trace are
     * written and flushed when the exception is constructed. The stack trace is the one captured
     * at construction.
     */
    ClientEISSystemException(String message, PrintWriter logWriter, int traceLevel) {
        super(message);
        if (XMLTrace.traceOn) {
            if (XMLTrace.libTraceLevel >= 1) {
                XMLTrace.currentTrace().logConstructorEntry("ClientEISSystemException(String)");
                XMLTrace.currentTrace().logParm("message", message);
                XMLTrace.currentTrace().logConstructorExit("ClientEISSystemException(String)");
            }
        }
        if (logWriter != null && traceLevel >= 1) {
            logWriter.println("ClientEISSystemException: " + message);
            this.printStackTrace(logWriter);
            logWriter.flush();
        }
    }
} // ClientEISSystemException
// end class ClientEISSystemException
