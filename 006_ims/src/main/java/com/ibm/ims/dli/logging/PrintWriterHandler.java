package com.ibm.ims.dli.logging;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * DLI logging and tracing "Handler" for PrintWriter.
 */
public class PrintWriterHandler extends Handler {
    /**
     * Declared but never read or written by the code in this class.
     */
    private boolean doneHeader;
    private Writer writer;

    /**
     * The body is empty, so the writer and formatter arguments are not stored; writer stays null.
     */
    public PrintWriterHandler(PrintWriter writer, Formatter formatter) {
    }

    /**
     * An instance method, so a handler must already exist to call it. It always returns null, so
     * callers must check the result.
     */
    public PrintWriterHandler make123PrintWriterHandler(PrintWriter writer, Formatter formatter) {
        return null;
    }

    /**
     * Always returns null; a caller must check the result before publishing through it.
     */
    public PrintWriterHandler makePrintWriterHandler(PrintWriter writer, Formatter formatter) {
        return null;
    }

    /**
     * Publish a <tt>LogRecord</tt>.
     * <p>
     * The logging request was made initially to a <tt>Logger</tt> object, which initialized the <tt>LogRecord</tt> and
     * forwarded it here.
     *
     * @param record description of the log event.
     */
    @Override
    public void publish(LogRecord record) {
    }

    /**
     * Check if this Handler would actually log a given LogRecord.
     *
     * @param record a LogRecord
     *
     * @return true if the LogRecord would be logged.
     */
    @Override
    public boolean isLoggable(LogRecord record) {
        // Delegates to Handler.isLoggable, so any level or filter set on this handler is
        // applied by this check.
        return super.isLoggable(record);
    }

    /**
     * Flush any buffered output.
     */
    @Override
    public void flush() {
    }

    /**
     * Close the writer to flush any buffered messages.
     *
     * @throws SecurityException if a security manager exists and if the caller does not have LoggingPermission("control").
     */
    @Override
    public void close() throws SecurityException {
    }

    /**
     * Set (or change) the output stream.
     *
     * @param pw the new PrintWriter.
     *
     * @throws SecurityException if a security manager exists and if the caller does not have LoggingPermission("control").
     */
    protected void setPrintWriter(PrintWriter pw) throws SecurityException {
    }

    /**
     * Flush and close the writer.
     */
    private void flushAndClose() throws SecurityException {
    }
}
