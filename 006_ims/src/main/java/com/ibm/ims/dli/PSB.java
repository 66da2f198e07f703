package com.ibm.ims.dli;

import java.io.PrintWriter;

/**
 * The methods defined on a Program Specification Block (PSB).
 *
 */
public interface PSB {
    /**
     * Trace level
     */
    public static final int FINE = 500;

    /**
     * Trace level
     */
    public static final int FINER = 400;

    /**
     * Trace level
     */
    public static final int FINEST = 300;

    /**
     * Trace level
     */
    public static final int ALL = 1;

    /**
     * Trace level
     */
    public static final int OFF = 0;

    /**
     * Returns the PCB with the specified name.
     * 
     * @param pcbNumber
     *            - PCB name as specified in the PSB.
     * @return PCB object
     * @exception DLIException
     */
    public PCB getPCB(String pcbNumber) throws DLIException;

    /**
     * Returns the GSAMPCB with the specified name.
     * 
     * @param pcbNumber
     *            - PCB name as specified in the PSB.
     * @return GSAMPCB object
     * @exception DLIException
     */
    public GSAMPCB getGSAMPCB(String pcbNumber) throws DLIException;

    /**
     * Returns the PCB for the I/O message queue.
     * 
     * @return PCB object
     * @exception DLIException
     */
    public PCB getIOPCB() throws DLIException;

    /**
     * Get the IMS Name of this PSB.
     * 
     * @return The IMS Name
     */
    public String getIMSName();

    /**
     * Allocates this PSB.
     * 
     * @throws DLIException
     */
    public void allocate() throws DLIException;

    /**
     * Deallocates this PSB.
     * 
     * @throws DLIException
     */
    public void deallocate() throws DLIException;

    /**
     * Closes this PSB.
     * 
     * @exception DLIException
     */
    public void close() throws DLIException;

    /**
     * Opens this PSB.
     * 
     * @exception DLIException
     */
    public void open() throws DLIException;

    /**
     * Returns whether this PSB is allocated.
     * 
     * @return true if this PSB is allocated
     */
    public boolean isAllocated();

    /**
     * Returns whether this PSB is open.
     * 
     * @return true if PSB open status is true
     */
    public boolean isOpen();

    /**
     * Methods meant for PSB based tracing.
     * 
     * @param out
     *            the writer that receives the trace
     */
    public void setLogWriter(PrintWriter out);

    /**
     * Methods meant for PSB based tracing.
     * 
     * @param traceLevel
     */
    public void setLogWriterTraceLevel(int traceLevel);

    /**
     * Commits the IMS work associated with the current connection.
     * 
     * @exception DLIException
     * @exception NotSupportedException
     */
    public void commit() throws DLIException, NotSupportedException;

    /**
     * Rolls back (backs out) the IMS work associated with the current
     * connection.
     * 
     * @exception DLIException
     * @exception NotSupportedException
     */
    public void rollback() throws DLIException, NotSupportedException;

    /**
     * Prepares an IMS region DLICall.
     * 
     * @param property
     * @return DLICall
     * @exception DLIException
     */

    public DLICall prepareIMSRegionDLICall(DLICallProperty property)
            throws DLIException;

    /**
     * Prepares an IMS region DLICall.
     * 
     * @param function
     *            - The operation to perform
     * @return DLICall
     * @exception DLIException
     */
    public DLICall prepareIMSRegionDLICall(DLICall.Function function)
            throws DLIException;

    /**
     * Creates a DBStruct.
     * @param pcbName
     * @return DBStruct
     * @exception DLIException
     */
    public DBStruct createStruct(String pcbName) throws DLIException;

    /**
     * Creates a DBArray.
     *
     * @param pcbName
     * @return DBArray
     */
    public DBArray createArrayOf(String pcbName) throws DLIException;
    
    /**
     * initStatusGroupA Method
     * @return short - Status Code
     * @exception DLIException
     */
    public short initStatusGroupA() throws DLIException ;
    
    /**
     * initStatusGroupB Method
     * @return short - Status Code
     * @exception DLIException
     */
    public short initStatusGroupB() throws DLIException ;
}
