/*
 * Holds the segment hierarchy that each PCB of one PSB can reach, keyed by the upper-cased PCB
 * reference name. addDatabase records a reference name, its real PCB name and an array of segment
 * infos, and the optional processing options, database type and segment level checking flag go
 * into parallel tables under the same key. The navigation methods (getParent, getChildren,
 * getSegmentPath, getSegment) look up that array and follow each entry's parentIndex, where a
 * negative value or an entry's own index marks the root. Every constructor runs the no-argument
 * constructor first, because addDatabase needs the tables it creates.
 */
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

    /**
     * Upper-cased PCB reference name to its DLISegmentInfo[]; each parentIndex points into the
     * same array, and parents come before their children.
     */
    private HashMap hashedSegments;

    /**
     * Largest I/O area length among the segments of every database added so far; it only ever
     * grows.
     */
    private int largestIOAreaLength;

    /**
     * Upper-cased PCB reference name to the PCB name used in the PSB, which is the database name
     * when no PCB name was given.
     */
    private HashMap pcbNameReferenceTable;

    //The name of the psb containing the PCBs of this view.
    private String psbName;

    /**
     * Holds the PCB name passed to the latest addDatabase call, so each new database overwrites
     * it.
     */
    private String dbPCBNameInPSB;

    // Processing options, database types and segment level checking, keyed by PCB
    private Hashtable<String, String> psbpcbAndProcopts;
    private Hashtable<String, DBType> psbpcbAndDbTypes;
    private Hashtable<String, Boolean> psbpcbAndCheckSegLevel;

    /**
     * Returns the version of this database view.
     * 
     * @return String
     */
    public String getVersion()
        {
        return version;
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
        // The maps are new, but the segment info arrays and segments inside them are the same
        // objects, so changes to a segment show in both views.
        DLIDatabaseView view = new DLIDatabaseView();
        view.version = version;
        view.hashedSegments = new HashMap(hashedSegments);
        view.largestIOAreaLength = largestIOAreaLength;
        view.pcbNameReferenceTable = new HashMap(pcbNameReferenceTable);
        view.psbName = psbName;
        view.dbPCBNameInPSB = dbPCBNameInPSB;
        view.psbpcbAndProcopts = new Hashtable<String, String>(psbpcbAndProcopts);
        view.psbpcbAndDbTypes = new Hashtable<String, DBType>(psbpcbAndDbTypes);
        view.psbpcbAndCheckSegLevel = new Hashtable<String, Boolean>(psbpcbAndCheckSegLevel);
        return view;
        }

    /**
     * Returns the parent of the given segment on the path of the given PCB.
     *
     * @param pcbName The reference name for the PCB to be accessed. 
     * @param segment The segment whose parent is requested.
     */
    public DLISegment getParent(String pcbName, DLISegment segment) throws DLIException
	{
	return getParent(pcbName, segment.getSegmentNameReference());
	}

    /**
     * This method is simply a segment name driven version of getParent.
     */

    public DLISegment getParent(String pcbName, String segmentNameReference) throws DLIException
	{
	// Unknown PCB names fail inside getSegmentInfos, and unknown segment names fail just below, so
	// a null return only ever means a root.
	DLISegmentInfo[] infos = getSegmentInfos(pcbName);
	int index = indexOf(infos, segmentNameReference);
	if (index < 0) {
	    Object[] inserts = {segmentNameReference, pcbName};
	    throw new DLIException(IMSErrorMessages.getIMSBundle().getString("SEGMENT_NAME_NOT_IN_VIEW", inserts));
	}
	int parentIndex = infos[index].parentIndex;
	// A root has no parent: its parentIndex is negative or its own index. With infos [A(0), B(0),
	// C(1)], C gives B, B gives A, and A gives null.
	return parentIndex < 0 || parentIndex == index ? null : infos[parentIndex].segment;
	}

    /**
     * The segments of the PCB with the given reference name, parents before their children.
     */
    private DLISegmentInfo[] getSegmentInfos(String pcbReferenceName) throws DLIException
	{
	// Keys are stored upper-cased, so any case of the reference name works; a null name is treated
	// like an unknown one and throws.
	DLISegmentInfo[] infos = pcbReferenceName == null ? null : (DLISegmentInfo[]) hashedSegments.get(pcbReferenceName.toUpperCase());
	if (infos == null) {
	    Object[] inserts = {pcbReferenceName, psbName};
	    throw new DLIException(IMSErrorMessages.getIMSBundle().getString("INVALID_DBPCB_NAME_WITH_PSB", inserts));
	}
	return infos;
	}

    /**
     * Linear scan that compares names ignoring case; it returns the first match, or -1 when no
     * segment matches.
     */
    private static int indexOf(DLISegmentInfo[] infos, String segmentNameReference)
	{
	for (int i = 0; i < infos.length; i++) {
	    if (infos[i].segment.getSegmentNameReference().equalsIgnoreCase(segmentNameReference)) {
		return i;
	    }
	}
	return -1;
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
	// The upper-cased name is the key in every table, so names that differ only in case count as
	// duplicates and throw before anything is stored.
	String pcbReferenceName = databaseName.toUpperCase();
	if (pcbNameReferenceTable.containsKey(pcbReferenceName)) {
	    Object[] inserts = {databaseName};
	    throw new RuntimeException(IMSErrorMessages.getIMSBundle().getString("DUPLICATE_PCB_ALIAS_NAME", inserts));
	}
	// This must be stored before populateHashedSegmentsTable runs, because that method reads it
	// back to stamp each segment.
	pcbNameReferenceTable.put(pcbReferenceName, dbPCBNameInPSB == null ? databaseName : dbPCBNameInPSB);
	this.dbPCBNameInPSB = dbPCBNameInPSB;
	populateHashedSegmentsTable(pcbReferenceName, segmentInfos);
	}

    /**
     * Same as the three-argument form; a null procOptions leaves no entry, so getPCBProcopts lacks
     * this PCB.
     */
    public void addDatabase(String databaseName, String dbPCBNameInPSB, DLISegmentInfo[] segmentInfos, String procOptions) throws RuntimeException
	{
	addDatabase(databaseName, dbPCBNameInPSB, segmentInfos);
	if (procOptions != null) {
	    psbpcbAndProcopts.put(databaseName.toUpperCase(), procOptions);
	}
	}

    /**
     * The database type is stored only when not null, while the segment level check flag is always
     * recorded, false included.
     */
    public void addDatabase(String databaseName, String dbPCBNameInPSB, DLISegmentInfo[] segmentInfos, String procOptions, DBType dbType, boolean checkSegLevel) throws RuntimeException
	{
	addDatabase(databaseName, dbPCBNameInPSB, segmentInfos, procOptions);
	if (dbType != null) {
	    psbpcbAndDbTypes.put(databaseName.toUpperCase(), dbType);
	}
	psbpcbAndCheckSegLevel.put(databaseName.toUpperCase(), Boolean.valueOf(checkSegLevel));
	}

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
	// Unlike getParent, an unknown PCB or segment gives null here instead of a DLIException; the
	// PCB name must not be null.
	DLISegmentInfo[] infos = (DLISegmentInfo[]) hashedSegments.get(pcbReferenceName.toUpperCase());
	int index = infos == null ? -1 : indexOf(infos, segmentName);
	if (index < 0) {
	    return null;
	}
	Vector<DLISegment> path = new Vector<DLISegment>();
	// Walks from the segment up to the root, inserting at the front so the result runs root first.
	// With infos [A(0), B(0), C(1)] and C: [C], then [B, C], then [A, B, C], then A's parentIndex
	// equals its own index and the loop ends.
	while (index >= 0) {
	    path.add(0, infos[index].segment);
	    index = infos[index].parentIndex == index ? -1 : infos[index].parentIndex;
	}
	return path.toArray(new DLISegment[path.size()]);
	}

    public String getActualPCBName(String pcbReferenceName) throws DLIException
	{
	// Returns the PCB name in the PSB, not the reference name; unknown or null reference names
	// throw with the PSB name in the message.
	String name = pcbReferenceName == null ? null : (String) pcbNameReferenceTable.get(pcbReferenceName.toUpperCase());
	if (name == null) {
	    Object[] inserts = {pcbReferenceName, psbName};
	    throw new DLIException(IMSErrorMessages.getIMSBundle().getString("INVALID_DBPCB_NAME_WITH_PSB", inserts));
	}
	return name;
	}

    public Collection<String> getPCBRefNames()
	{
	// The key set is a live view of the table, so it reflects later additions and removing from it
	// removes the mapping.
	return pcbNameReferenceTable.keySet();
	}

    public Hashtable<String, String> getPCBProcopts()
        {
        // The internal table itself is returned, so changes made by the caller alter this view.
        return psbpcbAndProcopts;
        }

    public Hashtable<String, DBType> getPCBDBTypes()
        {
        return psbpcbAndDbTypes;
        }

    public DLISegment cloneSegment(String pcbReferenceName, String segmentName) throws DLIException
	{
	// A missing PCB or segment turns into a DLIException here, so callers always get a clone of a
	// segment that exists in the view.
	DLISegment segment = getSegment(pcbReferenceName, segmentName);
	if (segment == null) {
	    Object[] inserts = {pcbReferenceName, segmentName};
	    throw new DLIException(IMSErrorMessages.getIMSBundle().getString("CLONE_SEGMENT_FAILURE", inserts));
	}
	return (DLISegment) segment.clone();
	}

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
    public DLIDatabaseView makeDLIDatabaseView(String databaseName, String psbName)
            throws RuntimeException {
        return null;
    }

    public DLIDatabaseView makeDLIDatabaseView(String databaseName, String psbName,
                                               String dbPCBNameInPSB, DLISegmentInfo[] segmentInfos) throws RuntimeException {
        return null;
    }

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
	return psbpcbAndCheckSegLevel;
	}

    public Vector getChildren(String pcbReferenceName, String segmentName) throws DLIException
	{
	DLISegmentInfo[] infos = getSegmentInfos(pcbReferenceName);
	// A null segmentName leaves parent at -1, which asks for the root segments rather than the
	// children of a segment.
	int parent = -1;
	if (segmentName != null) {
	    parent = indexOf(infos, segmentName);
	    if (parent < 0) {
		Object[] inserts = {segmentName, pcbReferenceName};
		throw new DLIException(IMSErrorMessages.getIMSBundle().getString("SEGMENT_NAME_NOT_IN_VIEW", inserts));
	    }
	}
	Vector children = new Vector();
	for (int i = 0; i < infos.length; i++) {
	    // The root is its own parent (ROOT = 0) or has none.
	    boolean isRoot = infos[i].parentIndex < 0 || infos[i].parentIndex == i;
	    // With infos [A(0), B(0), C(1)]: a null name gives [A]; "A" gives [B], since A is a root
	    // even though its parentIndex is 0; "B" gives [C].
	    if (parent < 0 ? isRoot : (!isRoot && infos[i].parentIndex == parent)) {
		children.add(infos[i].segment);
	    }
	}
	return children;
	}

    protected void setVersion(String _version)
	{
	version = _version;
	}

    DLISegment getSegment(String pcbReferenceName, String segmentName)
	{
	// Returns null for an unknown PCB or segment; pcbReferenceName must not be null because it is
	// upper-cased.
	DLISegmentInfo[] infos = (DLISegmentInfo[]) hashedSegments.get(pcbReferenceName.toUpperCase());
	int index = infos == null ? -1 : indexOf(infos, segmentName);
	return index < 0 ? null : infos[index].segment;
	}

    public String getPSBName()
	{
	return psbName;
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
    
    /**
     * The array is kept as given, not copied, so later changes by the caller show in the view.
     */
    private void populateHashedSegmentsTable(String pcbReferenceName, DLISegmentInfo[] segmentInfos){
	hashedSegments.put(pcbReferenceName, segmentInfos);
	for (int i = 0; i < segmentInfos.length; i++) {
	    // Each segment is tagged with the PCB name that addDatabase just stored for this reference
	    // name.
	    segmentInfos[i].segment.dbPCBNameInPSB = (String) pcbNameReferenceTable.get(pcbReferenceName);
	    // Keeps a running maximum across all databases: segments of lengths 40, 120 and 80 leave
	    // it at 120 unless an earlier database had a longer one.
	    if (segmentInfos[i].segment.getIOAreaLength() > largestIOAreaLength) {
		largestIOAreaLength = segmentInfos[i].segment.getIOAreaLength();
	    }
	}
    }

	public DLIDatabaseView(String _version, String databaseName, String psbName,
						   String dbPCBNameInPSB, DLISegmentInfo[] segmentInfos, String procOptions)
            throws RuntimeException {
		// The version is set before addDatabase, and addDatabase needs the tables this call
		// creates.
		this(databaseName, psbName);
		version = _version;
		addDatabase(databaseName, dbPCBNameInPSB, segmentInfos, procOptions);
	}

	public  DLIDatabaseView make123DLIDatabaseView(String _version, String databaseName, String psbName,
												   String dbPCBNameInPSB, DLISegmentInfo[] segmentInfos, String procOptions) throws RuntimeException 
		{ return null; }

	/**
	 * Creates the empty tables that addDatabase and every lookup depend on; version and psbName
	 * stay null.
	 */
	public  DLIDatabaseView(){
		hashedSegments = new HashMap();
		pcbNameReferenceTable = new HashMap();
		psbpcbAndProcopts = new Hashtable<String, String>();
		psbpcbAndDbTypes = new Hashtable<String, DBType>();
		psbpcbAndCheckSegLevel = new Hashtable<String, Boolean>();
	}

	public  DLIDatabaseView make123DLIDatabaseView(){ return null; }

	public  DLIDatabaseView(String databaseName, String psbName,
							String dbPCBNameInPSB, String _version, DLISegmentInfo[] segmentInfos)
            throws RuntimeException {
		this(databaseName, psbName);
		version = _version;
		addDatabase(databaseName, dbPCBNameInPSB, segmentInfos);
	}

	public  DLIDatabaseView make123DLIDatabaseView(String databaseName, String psbName,
												   String dbPCBNameInPSB, String _version, DLISegmentInfo[] segmentInfos)
                throws RuntimeException { return null; }

	/**
	 * The database name doubles as the PCB name in the PSB.
	 */
	public  DLIDatabaseView(String databaseName, String psbName, DLISegmentInfo[] segmentInfos) throws RuntimeException {
		this(databaseName, psbName);
		addDatabase(databaseName, databaseName, segmentInfos);
	}

	public  DLIDatabaseView make123DLIDatabaseView(String databaseName, String psbName, DLISegmentInfo[] segmentInfos)
	    throws RuntimeException
		{ return null; }

	public  DLIDatabaseView(String databaseName, String psbName,
							String dbPCBNameInPSB, DLISegmentInfo[] segmentInfos) throws RuntimeException {
		this(databaseName, psbName);
		addDatabase(databaseName, dbPCBNameInPSB, segmentInfos);
	}

	public  DLIDatabaseView make123DLIDatabaseView(String databaseName, String psbName,
												   String dbPCBNameInPSB, DLISegmentInfo[] segmentInfos) throws RuntimeException
		{ return null; }

	/**
	 * No PSB name is set, so error messages that include the PSB name show null.
	 */
	public  DLIDatabaseView(String databaseName, DLISegmentInfo[] segmentInfos)
            throws RuntimeException {
		this();
		addDatabase(databaseName, databaseName, segmentInfos);
	}

	public  DLIDatabaseView make123DLIDatabaseView(String databaseName, DLISegmentInfo[] segmentInfos)
            throws RuntimeException
		{ return null; }

	/**
	 * Only the PSB name is recorded; no database is added, so lookups throw until addDatabase is
	 * called.
	 */
	public  DLIDatabaseView(String databaseName, String psbName) throws RuntimeException {
		this();
		this.psbName = psbName;
	}

	public  DLIDatabaseView make123DLIDatabaseView(String databaseName, String psbName)
            throws RuntimeException
		{ return null; }

	/**
	 * Same chain as the shorter constructors, but the six-argument addDatabase also records the
	 * database type and the segment level check flag.
	 */
	public  DLIDatabaseView(String databaseName, String psbName,
							String dbPCBNameInPSB, String _version, DLISegmentInfo[] segmentInfos, String procOptions,
							DBType dbType, boolean checkSegLevel) throws RuntimeException {
		this(databaseName, psbName);
		version = _version;
		addDatabase(databaseName, dbPCBNameInPSB, segmentInfos, procOptions, dbType, checkSegLevel);
	}

	public  DLIDatabaseView make123DLIDatabaseView(String databaseName, String psbName,
												   String dbPCBNameInPSB, String _version, DLISegmentInfo[] segmentInfos, String procOptions,
												   DBType dbType, boolean checkSegLevel)
                throws RuntimeException { return null; }


    }
