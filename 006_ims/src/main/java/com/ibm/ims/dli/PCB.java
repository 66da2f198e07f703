package com.ibm.ims.dli;

import java.nio.ByteBuffer;

/**
 * Defines the methods defined on a PCB. This interface represents a PCB from
 * the PSB description.
 * 
 */
public interface PCB {
	
	// EBCDIC "PSB     "
	public static final byte[] PSB_RESOURCE =  { (byte) 0xD7, (byte) 0xE2, (byte) 0xC2, (byte) 0x40, (byte) 0x40, (byte) 0x40, (byte) 0x40, (byte) 0x40 };
	// EBCDIC "DBD     "
	public static final byte[] DBD_RESOURCE =  { (byte) 0xC4, (byte) 0xC2, (byte) 0xC4, (byte) 0x40, (byte) 0x40, (byte) 0x40, (byte) 0x40, (byte) 0x40 };
	


	/**
	 * Get PCB's name
	 * 
	 * @return PCBs NAME
	 */
	public String getName();

	/**
	 * Get Logical IMS name.
	 * 
	 * @return Logical IMS name
	 */
	public String getIMSName();

	/**
	 * Issues an IMS GU call. The data retrieved by the GU call is placed in
	 * the Path object passed in.
	 * 
	 * @param path
	 *            a Path object that is updated with the data returned from IMS
	 * @param ssa
	 *            an SSAList which contains the ssas that is used for the call
	 * @param hold
	 *            true to issue the call with hold
	 * @return whether a segment was retrieved
	 * @exception DLIException
	 */
	public boolean getUnique(Path path, SSAList ssa, boolean hold) throws DLIException;

	/**
	 * Issues an IMS GN call. Associates an instance of the Path class with the
	 * returned object. This Path object contains all the data retrieved by the
	 * GN call.
	 * 
	 * @return the Path object containing the data returned as a result of IMS
	 *         call
	 * @exception DLIException
	 */
	public Path getNext(boolean hold) throws DLIException;

	/**
	 * Issues an IMS GN call. Associates an instance of the Path class with the
	 * object passed in. This Path object contains all the data retrieved by the
	 * GN call.
	 * 
	 * @param path
	 *            a Path object that is used to update the data with the data
	 *            returned from IMS
	 * @return boolean. If end of database , return false else return true.
	 * @exception DLIException
	 */
	public boolean getNext(Path path, SSAList ssa, boolean hold) throws DLIException;

	/**
	 * Issues an IMS GNP call. Associates an instance of the Path class with the
	 * returned object. This Path object contains all the data retrieved by the
	 * GNP call.
	 * 
	 * @return the Path object containing the data returned as a result of IMS
	 *         call
	 * @exception DLIException
	 */
	public Path getNextWithinParent(boolean hold) throws DLIException;

	/**
	 * Issues an IMS GNP call. Associates an instance of the Path class with the
	 * object passed in. This Path object contains all the data retrieved by the
	 * GNP call.
	 * 
	 * @param path
	 *            a Path object that is used to update the data with the data
	 *            returned from IMS
	 * @return boolean. If end of parent database , return false else return
	 *         true.
	 * @exception DLIException
	 */
	public boolean getNextWithinParent(Path path, SSAList ssa, boolean hold) throws DLIException;

	/**
	 * Issues an IMS ISRT call.
	 * 
	 * @param path
	 *            a Path object that is used to build the segment data passed to
	 *            IMS.
	 * @return PCB Status code
	 * @exception DLIException
	 */
	public short insert(Path path, SSAList ssa) throws DLIException;

	/**
	 * Issues an IMS REPL call.
	 * 
	 * @param path
	 *            a Path object that is used to build the segment data passed to
	 *            IMS. This segment data replaces the same segment data in the
	 *            database.
	 * @return PCB Status code
	 * @exception DLIException
	 */
	public short replace(Path path, SSAList ssa) throws DLIException;

	/**
	 * Issues an IMS REPL call.
	 * 
	 * @param path
	 *            a Path object that is used to build the segment data passed to
	 *            IMS. This segment data replaces the same segment data in the
	 *            database.
	 * @return PCB Status code
	 * @exception DLIException
	 */
	public short replace(Path path) throws DLIException;

	/**
	 * Issues an IMS DLET call.
	 * 
	 * @param ssa
	 *            the segment search argument
	 * @return PCB Status code
	 * @exception DLIException
	 */
	public short delete(SSAList ssa) throws DLIException;

	/**
	 * Issues an IMS DLET call.
	 * 
	 * @return PCB Status code
	 * @exception DLIException
	 */
	public short delete() throws DLIException;

	/**
	 * Issues an IMS ISRT call.
	 * 
	 * @param path
	 *            a Path object that is used to build the segment data passed to
	 *            IMS.
	 * @param ssa
	 *            the segment search argument
	 * @return the number of segments created
	 * @exception DLIException
	 */
	public int create(Path path, SSAList ssa) throws DLIException;

	/**
	 * Retrieves all the Paths matching the segment search argument.
	 * 
	 * @param ssa
	 *            the segment search argument
	 * @return a PathSet object containing zero or more Paths
	 * @exception DLIException
	 */
	public PathSet batchRetrieve(SSAList ssa) throws DLIException;

	/**
	 * Retrieves all the Paths matching the segment search argument.
	 * 
	 * @param ssa
	 *            the segment search argument
	 * @param hold
	 *            true to retrieve with hold
	 * @return a PathSet object containing zero or more Paths
	 * @exception DLIException
	 * 
	 */
	public PathSet batchRetrieve(SSAList ssa, boolean hold) throws DLIException;

	/**
	 * Updates all the Paths matching the segment search argument.
	 * 
	 * @param ssa
	 *            the segment search argument
	 * @param path
	 *            a Path object that is used to build the segment data passed to
	 *            IMS. This segment data replaces the same segment data in the
	 *            database.
	 * @return the number of segments updated
	 * @exception DLIException
	 */
	public int batchUpdate(Path path, SSAList ssa) throws DLIException;

	/**
	 * Deletes all the Paths matching the segment search argument.
	 * 
	 * @param ssa
	 *            the segment search argument
	 * @return the number of segments deleted
	 * @exception DLIException
	 */
	public int batchDelete(SSAList ssa) throws DLIException;

	/**
	 * Returns a SSAList based on the strings passed in.
	 * 
	 * @param type
	 *            the first segment of the SSAList
	 * @param ssa
	 *            the last segment of the SSAList
	 * @return a SSAList object
	 * @exception DLIException
	 */
	public SSAList getSSAList(String type, String ssa) throws DLIException;
	
	/**
	 * Returns a SSAList based on the string passed in.
	 * 
	 * @param ssa
	 *            the segment of the SSAList
	 * @return a SSAList object
	 * @exception DLIException
	 */
	public SSAList getSSAList(String ssa) throws DLIException;

	/**
	 * Sets the desired fetch size.
	 * 
	 * @param rows
	 *            the number of rows that should be fetched
	 */
	public void setFetchSize(int rows);

	/**
	 * Returns the AIB associated with this PCB.
	 * 
	 * @return AIB
	 */
	public AIB getAIB();

	/**
	 * Closes this PCB.
	 * 
	 * @exception DLIException
	 */
	public void close() throws DLIException;

	/**
	 * This method returns the XML of the requested database resource.
	 * 
	 * @param databaseName
	 *            The name of the database resource whose XML is requested.
	 * @param layout
	 *            the layout of the returned XML
	 * @return byte[]
	 * 
	 * @exception DLIException
	 */
	public byte[] getCatalogMetaDataAsXML( String databaseName, byte[] layout) throws DLIException;
	
	/**
	 * This method returns the XML of the requested database resource.
	 * 
	 * @param databaseName
	 *            The name of the database resource whose XML is requested.
	 * @param layout
	 *            the layout of the returned XML
	 * @param segmentLevelString
	 *            a segment hierarchy string restricting the segments covered
	 *            in the layout, e.g. "/segmentName",
	 *            "/firstSegment/secondSegment".
	 * @return byte[]
	 * 
	 * @exception DLIException
	 */
	public byte[] getCatalogMetaDataAsXML( String databaseName, byte[] layout, String segmentLevelString) throws DLIException;
	//====================================================================================  
	//Nio methods.=====
	// ===================================================================================
	 /**
     * Issues an IMS GU call. The data retrieved is placed in the ioArea.
     * 
     * @return boolean
     * 
     * @exception DLIException
     * 
     */
    public boolean getUnique(ByteBuffer ioArea, SSAList ssa, boolean hold) throws DLIException;
    
    /**
     * Issues an IMS GU call. The data retrieved is placed in the ioArea.
     * 
     * @return boolean
     * 
     * @exception DLIException
     * 
     */
    public boolean getUnique(ByteBuffer ioArea, boolean hold) throws DLIException ;
    /**
     * Issues an IMS GU call. Associates an instance of the Path class with the
     * returned object. This Path object contains all the data retrieved by this GU call.
     * 
     * 
     * @return Path
     * 
     * @exception DLIException
     * 
     */
    public Path getUnique(boolean hold) throws DLIException ;
    
    /**
     * Issues an IMS GN call. The data retrieved is placed in the ioArea.
     * 
     * @return boolean
     * 
     * @exception DLIException
     */
    public boolean getNext(ByteBuffer ioArea, SSAList ssa, boolean hold) throws DLIException ;
    
    /**
     * Issues an IMS GN call. The data retrieved is placed in the ioArea.
     * 
     * @return boolean
     * 
     * @exception DLIException
     */
    public boolean getNext(ByteBuffer ioArea, boolean hold) throws DLIException ;

    /**
     * Issues an IMS GNP call. The data retrieved is placed in the ioArea.
     * 
     * @return boolean
     * 
     * @exception DLIException
     */
    public boolean getNextWithinParent(ByteBuffer ioArea, SSAList ssa, boolean hold) throws DLIException;
    
    /**
     * Issues an IMS GNP call. The data retrieved is placed in the ioArea.
     * 
     * @return boolean
     * 
     * @exception DLIException
     */
    public boolean getNextWithinParent(ByteBuffer ioArea, boolean hold) throws DLIException;

    /**
     * Issues an IMS ISRT call using the data in the ioArea.
     * @return
     * 
     * @exception DLIException
     */
    public short insert(ByteBuffer ioArea, SSAList ssa) throws DLIException ;
    
    /**
     * Issues an IMS ISRT call using the data in the ioArea.
     * @return
     * 
     * @exception DLIException
     */
    public short insert(ByteBuffer ioArea, SSAList ssa,int fetchSize ) throws DLIException ;
    
    
    
    /**
     * Issues an IMS ISRT call using the data in the ioArea.
     *
     * @param ioArea the segment data
     * @param ssa the segment search argument
     * 
     * @return the number of segments created
     * 
     * @exception DLIException
     */
    public int create(ByteBuffer ioArea, SSAList ssa) throws DLIException;

    /**
     * Issues an IMS ISRT call using the data in the ioArea.
     *
     * @param ioArea the segment data
     * @param ssa the segment search argument
     * @param fetchSize
     * 
     * @return the number of segments created
     * 
     * @exception DLIException
     */
    public int create(ByteBuffer ioArea, SSAList ssa, int fetchSize) throws DLIException;
    /**
     * Issues an IMS REPL call to update data in the database using the data
     * in the ioArea.
     * @return
     */
    public short replace(ByteBuffer ioArea, SSAList ssa) throws DLIException;
    /**
     * Issues an IMS REPL call to update data in the database using the data
     * in the ioArea.
     * @return
     */
    
    public short replace(ByteBuffer ioArea, SSAList ssa , int fetchSize) throws DLIException;
    
    /**
     * Issues an IMS REPL call.
     * @return
     * 
     * @exception DLIException
     */
    public short replace(ByteBuffer ioArea) throws DLIException;
    
    /**
     * Issues an IMS REPL call.
     * @return
     */
    public short replace(ByteBuffer ioArea, int fetchSize) throws DLIException ;
}
