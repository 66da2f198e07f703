package com.ibm.ims.db;

import com.ibm.ims.base.DBType;
import com.ibm.ims.dli.DLIException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A DLIDatabaseView describes the segments of the databases that are
 * accessible through the PCBs of a PSB.
 */
public class DLIDatabaseView 
    {
    private final static String copyright = 
	"example";

    public final static int ROOT = 0;
    private String version;

    private HashMap hashedSegments;

    private int largestIOAreaLength;

    private HashMap pcbNameReferenceTable;

    //The name of the psb containing the PCBs of this view.
    private String psbName;

    private String dbPCBNameInPSB;

    // Processing options, database types and segment level checking, keyed by PCB
    private Hashtable<String, String> psbpcbAndProcopts;
    /**
     * Like psbpcbAndProcopts, these Hashtables throw NullPointerException on a null key or value,
     * so each PCB entry needs a non-null DBType and flag. The HashMap fields above accept nulls.
     */
    private Hashtable<String, DBType> psbpcbAndDbTypes;
    private Hashtable<String, Boolean> psbpcbAndCheckSegLevel;

    /**
     * Returns the version of this database view.
     * 
     * @return String
     */
    public String getVersion()
        {
        return "example";
        }

    /**
     * This method returns true if the current object and the given database view are equivalent.
     * 
     * @return boolean
     * @param o java.lang.Object
     */
    public boolean equals(Object o)
        {
        return true;
        }

    /**
     * Returns a copy of this database view.
     */
    public Object clone()
        {
        return null;
        }

    /**
     * Returns the parent of the given segment on the path of the given PCB.
     *
     * @param pcbName The reference name for the PCB to be accessed. 
     * @param segment The segment whose parent is requested.
     */
    public DLISegment getParent(String pcbName, DLISegment segment) throws DLIException
	{
	return null;
	}

    /**
     * This method is simply a segment name driven version of getParent.
     */

    public DLISegment getParent(String pcbName, String segmentNameReference) throws DLIException
	{
	return null;
	}

    /**
     * The addDatabase method adds a database to this view.
     *
     * @param databaseName The Name of the database.
     * @param dbPCBNameInPSB The name of the PCB in the PSB.
     * @param segmentInfos The segments of the database, parents preceding their children.
     */

    public void addDatabase(String databaseName, String dbPCBNameInPSB, DLISegmentInfo[] segmentInfos) throws RuntimeException
	{
	}

    /**
     * The ordering rule above applies to every overload: each entry of segmentInfos must come
     * after its parent.
     */
    public void addDatabase(String databaseName, String dbPCBNameInPSB, DLISegmentInfo[] segmentInfos, String procOptions) throws RuntimeException
	{
	}

    public void addDatabase(String databaseName, String dbPCBNameInPSB, DLISegmentInfo[] segmentInfos, String procOptions, DBType dbType, boolean checkSegLevel) throws RuntimeException
	{
	}

    /**
     * This is private, so only code in DLIDatabaseView can set secondary index keys.
     */
    private void setSecondaryIndexKeys(String dbPCBNameInPSB, DLISegmentInfo[] segmentInfos)
	{
	}
 

/**
 * @param gsamRecordName java.lang.String
 * @return com.ibm.ims.db.GSAMRecord
 */
    GSAMRecord getGSAMRecord(String gsamRecordName) throws DLIException
        {
        return null;
        }
    
/**
 * @param gsamRecordName String
 * @return com.ibm.ims.db.GSAMRecord
 */
    public GSAMRecord cloneGSAMRecord(String gsamRecordName) throws DLIException
        {
        return null;
        }

    /**
     * This method returns the entire set of segments in a segment path
     */
    DLISegment[] getSegmentPath(String pcbReferenceName, String segmentName){
	return null;
	}

    public String getActualPCBName(String pcbReferenceName) throws DLIException
	{
	return "example";
	}

    public Collection<String> getPCBRefNames()
	{
	return null;
	}

    public Hashtable<String, String> getPCBProcopts()
        {
        return null;
        }

    public Hashtable<String, DBType> getPCBDBTypes()
        {
        return null;
        }

    public DLISegment cloneSegment(String pcbReferenceName, String segmentName) throws DLIException
	{
	return null;
	}

    /**
     * _version comes first here, but the eight-argument constructor takes it fourth, after
     * dbPCBNameInPSB. The neighbouring parameters are all Strings, so mixing up the two orders
     * still compiles.
     */
    public DLIDatabaseView makeDLIDatabaseView(String _version, String databaseName, String psbName,
                                               String dbPCBNameInPSB, DLISegmentInfo[] segmentInfos, String procOptions, DBType dbType, boolean checkSegLevel)
            throws RuntimeException {
        return null;
    }

    public DLIDatabaseView makeDLIDatabaseView(String _version, String databaseName, String psbName,
                                               String dbPCBNameInPSB, DLISegmentInfo[] segmentInfos, String procOptions)
            throws RuntimeException {
        return null;
    }
    /**
     * A literal null for psbName is ambiguous with the (String, DLISegmentInfo[]) overload and
     * fails to compile. Cast it to String.
     */
    public DLIDatabaseView makeDLIDatabaseView(String databaseName, String psbName)
            throws RuntimeException {
        return null;
    }

    public DLIDatabaseView makeDLIDatabaseView(String databaseName, String psbName,
                                               String dbPCBNameInPSB, DLISegmentInfo[] segmentInfos) throws RuntimeException {
        return null;
    }

    /**
     * A literal null second argument is ambiguous with the (String, String) overload and fails to
     * compile. Cast it to DLISegmentInfo[].
     */
    public DLIDatabaseView makeDLIDatabaseView(String databaseName, DLISegmentInfo[] segmentInfos) throws RuntimeException {
        return null;
    }

    public DLIDatabaseView makeDLIDatabaseView(String databaseName, String psbName, DLISegmentInfo[] segmentInfos) throws RuntimeException {
        return null;
    }

    public DLIDatabaseView makeDLIDatabaseView(String _version, String databaseName, String psbName,
                                               String dbPCBNameInPSB, DLISegmentInfo[] segmentInfos) throws RuntimeException {
        return null;
    }

    public DLIDatabaseView makeDLIDatabaseView() {
        return null;
    }

    public Hashtable<String, Boolean> getPCBCheckSegLevel()
	{
	return null;
	}

    /**
     * This returns a raw Vector, so the compiler does not check element types and callers must
     * cast each element.
     */
    public Vector getChildren(String pcbReferenceName, String segmentName) throws DLIException
	{
	return null;
	}

    protected void setVersion(String _version)
	{
	}

    /**
     * This is package-private, whereas cloneSegment is public.
     */
    DLISegment getSegment(String pcbReferenceName, String segmentName)
	{
	return null;
	}

    public String getPSBName()
	{
	return "example";
	}

    /**
     * Returns the length of the concatenated key of a segment.
     * @return the number of bytes in the concatenated key
     * @param pcbReferenceName java.lang.String
     * @param segmentName java.lang.String
     * @exception DLIException
     */

    int getSegmentConcatenatedKeyLength(String pcbReferenceName, String segmentName)
	throws DLIException
	{
	return 0;
	}
    
    private void populateHashedSegmentsTable(String pcbReferenceName, DLISegmentInfo[] segmentInfos){}

	/**
	 * _version leads here, as in makeDLIDatabaseView. The five- and eight-argument constructors
	 * below put it after dbPCBNameInPSB.
	 */
	public DLIDatabaseView(String _version, String databaseName, String psbName,
						   String dbPCBNameInPSB, DLISegmentInfo[] segmentInfos, String procOptions)
            throws RuntimeException {
	}

	/**
	 * As an instance method, this needs an existing view to call it. Its parameter list mirrors
	 * the constructor above.
	 */
	public  DLIDatabaseView make123DLIDatabaseView(String _version, String databaseName, String psbName,
												   String dbPCBNameInPSB, DLISegmentInfo[] segmentInfos, String procOptions) throws RuntimeException 
		{ return null; }

	public  DLIDatabaseView(){}

	public  DLIDatabaseView make123DLIDatabaseView(){ return null; }

	/**
	 * _version comes fourth here but first in the six-argument constructor. Its neighbours are
	 * Strings, so swapped arguments still compile.
	 */
	public  DLIDatabaseView(String databaseName, String psbName,
							String dbPCBNameInPSB, String _version, DLISegmentInfo[] segmentInfos)
            throws RuntimeException {
	}

	public  DLIDatabaseView make123DLIDatabaseView(String databaseName, String psbName,
												   String dbPCBNameInPSB, String _version, DLISegmentInfo[] segmentInfos)
                throws RuntimeException { return null; }

	public  DLIDatabaseView(String databaseName, String psbName, DLISegmentInfo[] segmentInfos) throws RuntimeException {
	}

	public  DLIDatabaseView make123DLIDatabaseView(String databaseName, String psbName, DLISegmentInfo[] segmentInfos)
	    throws RuntimeException
		{ return null; }

	public  DLIDatabaseView(String databaseName, String psbName,
							String dbPCBNameInPSB, DLISegmentInfo[] segmentInfos) throws RuntimeException {
	}

	public  DLIDatabaseView make123DLIDatabaseView(String databaseName, String psbName,
												   String dbPCBNameInPSB, DLISegmentInfo[] segmentInfos) throws RuntimeException
		{ return null; }

	/**
	 * Passing null as the second argument is ambiguous with the (String, String) constructor and
	 * fails to compile. Cast it to DLISegmentInfo[].
	 */
	public  DLIDatabaseView(String databaseName, DLISegmentInfo[] segmentInfos)
            throws RuntimeException {
	}

	public  DLIDatabaseView make123DLIDatabaseView(String databaseName, DLISegmentInfo[] segmentInfos)
            throws RuntimeException
		{ return null; }

	/**
	 * Passing null for psbName is ambiguous with the (String, DLISegmentInfo[]) constructor and
	 * fails to compile. Cast it to String.
	 */
	public  DLIDatabaseView(String databaseName, String psbName) throws RuntimeException {}

	public  DLIDatabaseView make123DLIDatabaseView(String databaseName, String psbName)
            throws RuntimeException
		{ return null; }

	/**
	 * _version is fourth here, after dbPCBNameInPSB. DBType and checkSegLevel follow procOptions
	 * in the same order as in addDatabase.
	 */
	public  DLIDatabaseView(String databaseName, String psbName,
							String dbPCBNameInPSB, String _version, DLISegmentInfo[] segmentInfos, String procOptions,
							DBType dbType, boolean checkSegLevel) throws RuntimeException {
	}

	public  DLIDatabaseView make123DLIDatabaseView(String databaseName, String psbName,
												   String dbPCBNameInPSB, String _version, DLISegmentInfo[] segmentInfos, String procOptions,
												   DBType dbType, boolean checkSegLevel)
                throws RuntimeException { return null; }


    }
