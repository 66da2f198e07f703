package com.ibm.ims.dli;

import com.ibm.ims.base.DBType;
import com.ibm.ims.base.DLITypeInfo;
import com.ibm.ims.base.SecondaryIndexInfo;
import com.ibm.ims.db.DLIDatabaseView;
import com.ibm.ims.db.DLISegment;
import com.ibm.ims.dli.logging.PrintWriterHandler;
import com.ibm.ims.dli.util.TranState;
import com.ibm.ims.dli.util.TranStateManager;
import com.ibm.ims.dli.types.BooleanConverter;
import com.ibm.ims.dli.types.ByteConverter;
import com.ibm.ims.dli.types.BytesConverter;
import com.ibm.ims.dli.types.ClobConverter;
import com.ibm.ims.dli.types.ConversionException;
import com.ibm.ims.dli.types.DateConverter;
import com.ibm.ims.dli.types.DoubleConverter;
import com.ibm.ims.dli.types.FloatConverter;
import com.ibm.ims.dli.types.IntegerConverter;
import com.ibm.ims.dli.types.LongConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.ShortConverter;
import com.ibm.ims.dli.types.StringConverter;
import com.ibm.ims.dli.types.TimeConverter;
import com.ibm.ims.dli.types.TimestampConverter;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.ZonedDecimalConverter;

import java.io.File;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Clob;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Stack;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.transaction.xa.XAResource;

/**
 * Abstract base for PSB implementations. Holds the state shared between a PSB
 * and its PCBs: the converted database view metadata, the open PCBs and the
 * transaction state.
 */
public abstract class PSBImpl implements PSB {
	private static final String EBCDIC = "Cp1047";
	protected String metadataURL;
	protected IMSConnectionSpecImpl connSpec;
	protected String psbName;
	protected boolean isManaged = false;
	/**
	 * PCBs handed out by getPCB and getIOPCB, kept so that close() can close them.
	 */
	protected Vector<PCBImpl> pcbs = new Vector<PCBImpl>();
	private Vector<DisconnectEventListener> disconnectEventListeners = null;
	private boolean disconnectExceptionHasBeenThrown = false;
	protected boolean isAllocated = false;

	private boolean isDbViewConverted = false;
	protected AIB aib;
	/**
	 * Scratch maximum used while converting one PCB. Its value is meaningful only during
	 * convertDBView.
	 */
	int largestIOAreaLength = 0;
	private Hashtable<String, DatabaseSegment> pcbToDatabaseMapping = new Hashtable<String, DatabaseSegment>(0);
	/**
	 * Uppercase PCB name reference to uppercase IMS PCB name.
	 */
	protected Hashtable<String, String> pcbRefToPCBMapping = new Hashtable<String, String>(0);
	private Hashtable<String, DatabaseSegment> pcbAndSegNameToSegmentMapping = new Hashtable<String, DatabaseSegment>(0);
	private Hashtable<String, Integer> pcbRefToLargestIOAreaLengthMapping = new Hashtable<String, Integer>(0);
	private Hashtable<String, String> pcbAndSegToSegRefMapping = new Hashtable<String, String>(0);

	// These constants are used to control tranState.

	public static final int TRAN_OPEN_IDLE = 0;
	public static final int TRAN_LOCAL_ACTIVE = 1;
	public static final int TRAN_XA_ACTIVE = 2;
	public static final int TRAN_XA_ENDED = 3;
	public static final int TRAN_XA_PREPARED = 4;
	public static final int TRAN_IMPLICIT_LOCAL = 5;
	public static final int TRAN_RRS_LOCAL = 6;
	
	/**
	 * Holds the transaction state; changed only through setTranState or the manager itself.
	 * commit and rollback reset it to TRAN_OPEN_IDLE on success. The TRAN_* constants above are
	 * the ordinals of its TranState values.
	 */
	protected TranStateManager tranStateManager = new TranStateManager();
	protected PrintWriterHandler pwh;
	protected Level traceLevel;
	protected int level = -1;
	// Hashtables keyed by PCB reference name, filled from the database view metadata.
    private Hashtable<String, String> pcbAndProcopts;
    private Hashtable<String, DBType> pcbAndDbTypes;
    private Hashtable<String, Boolean> pcbAndCheckSegLevel;
	
	// Logger used for entering, exiting and throwing traces.
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");
	
	// Declarations of abstract methods that subclasses of this class should implement.
	
	public abstract PCB createPCB(String imsPCBName, String pcbRefName) throws DLIException;
	
	public abstract PCB createIOPCB() throws DLIException;
	
	public abstract GSAMPCB createGSAMPCB(String imsPCBName, String pcbRefName) throws DLIException;
	
	public abstract void reauthenticate(
		String sAuthCltn, //Userid
		String secret)    //password
		throws NotSupportedException, DLIException;
	
	public abstract XAResource getXAResource() throws DLIException;
	
	// M e t h o d s 

	public String getIMSName() {
		return this.psbName;
	}
	
	public IMSConnectionSpecImpl getIMSConnectionSpec() {
	    return this.connSpec;
	}
	
	/**
	 * 
	 * @param dbPCBNameReference the name reference or alias of the DB PCB we are 
	 * interested in getting the database type for
	 * @return DBType -- the database type of the PCB with name reference dbPCBNameReference,
	 * or DBType.UNDEFINED if no database types were loaded.
	 */
	public DBType getPCBDBType(String dbPCBNameReference){
	    // Once types are loaded, a name reference that is not known gives null rather than
	    // UNDEFINED.
	    if (pcbAndDbTypes == null)
	        return DBType.UNDEFINED;
		return pcbAndDbTypes.get(dbPCBNameReference);
	}
	
	 /**
	  * 
	  * @param dbPCBNameReference the name reference or alias of the DB PCB we are 
	  * interested in getting the check segment level value.
	  * @return boolean -- true if the PCB with name reference dbPCBNameReference has
	  * checkSegLevel specified; false if no check segment level values were loaded.
	  */
	public boolean getPCBCheckSegLevel(String dbPCBNameReference){
	    if (pcbAndCheckSegLevel == null)
	        return false;
		return pcbAndCheckSegLevel.get(dbPCBNameReference).booleanValue();
	}
	
	/**
	 * Adds an instance of DisconnectEventListener to the Vector of listeners
	 * that are notified when a disconnect event occurs.
	 * 
	 * @param listener The object to attach to the Vector of DisconnectEventListener objects,
	 * just like a normal event listener.
	 */
	public void addDisconnectEventListener(DisconnectEventListener listener) {
	    if (disconnectEventListeners == null) {
	    	disconnectEventListeners = new Vector<DisconnectEventListener>();
	    }
		disconnectEventListeners.addElement(listener);
	}

	/**
	 * Checks if a disconnect exception has already been thrown.
	 */
	public boolean disconnectExceptionHasBeenThrown() {
		return this.disconnectExceptionHasBeenThrown;
	}

	protected void setDisconnectExceptionHasBeenThrown(boolean disconnectExceptionHasBeenThrown) {
		this.disconnectExceptionHasBeenThrown = disconnectExceptionHasBeenThrown;
	}
	
	/**
	 * Calls the disconnectEventOccurred() method for every DisconnectEventListener object in the Vector of listeners,
	 * then closes this PSB.
	 */
	public void disconnectEvent() {
	    // Listeners run before the flag is set and before the PCBs are closed. A listener that
	    // throws ends the loop and skips the close.
	    if (disconnectEventListeners != null) {
	    	for(int i = 0; i < disconnectEventListeners.size(); i++) {
	    		DisconnectEventListener del = disconnectEventListeners.elementAt(i);
	    		del.disconnectEventOccurred();
	    	}
	    }
	    setDisconnectExceptionHasBeenThrown(true);		
	    // Close the PCBs associated with this PSB.
	    try {
	    	// The PSB is marked unallocated before closing, and that holds even if close fails.
	    	isAllocated = false;
	    	this.close();
	    } catch (DLIException e) {
	    	// Errors while closing are logged and otherwise ignored.
	    	logger.throwing(this.getClass().getName(), "disconnectEvent", e);
	    	if (logger.isLoggable(Level.SEVERE)) {
	    	    logger.logp(Level.SEVERE, this.getClass().getName(), "disconnectEvent()", DLIErrorMessages.getIMSBundle().getString("SQUASHED_EXCEPTION_ON_DE"));
	    	}
	    }
	}

	/**
	 * Creates and returns a new PCB given its name reference pcbName.
	 * 
	 * @param pcbName The name reference of the PCB to be returned.
	 * @return If the PCB exists in the metadata for this PSB, a new PCB instance is returned.
	 * @throws InvalidPCBException This Throwable is thrown if no PCB with the given name exists in the metadata for this PSB.
	 */
	public PCB getPCB(String pcbName) throws InvalidPCBException, DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getPCB(String)", "pcbName: " + pcbName);
		}
		PCB pcb = null;
		
		// Names are case insensitive and always transformed into uppercase.
		pcbName = pcbName.toUpperCase();
			
	    // The map is keyed by uppercase name reference and yields the IMS PCB name.
	    String actualPCBName = pcbRefToPCBMapping.get(pcbName);
	    
	    if (actualPCBName == null) {
	    	Object[] inserts = { pcbName, psbName, connSpec.getMetadataURL()};
	    	InvalidPCBException e = new InvalidPCBException(DLIErrorMessages.getIMSBundle().getString("INVALID_PCB_NAME", inserts));
	    	if (logger.isLoggable(Level.FINER)) {
    			logger.throwing(this.getClass().getName(), "getPCB(String)", e);
    		}
	    	throw e;
	    }
	    
	    pcb = createPCB(actualPCBName, pcbName);
	    // Tracked PCBs are closed by close(); a closed PCB removes itself through pcbClosed.
	    pcbs.addElement((PCBImpl)pcb);
	    
	    if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getPCB(String)");
		}
	    return pcb;
	}

	/**
	 * The same as the above method, but creates a PCB and does not add it to the locally-cached Vector.
	 */
	public PCB getPCBInternal(String pcbName) throws InvalidPCBException, DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getPCBInternal(String)", "pcbName: " + pcbName);
		}
		PCB pcb = null;
		// Names are case insensitive and always transformed into uppercase.
		pcbName = pcbName.toUpperCase();
			
	    String actualPCBName = pcbRefToPCBMapping.get(pcbName);
	    
	    if (actualPCBName == null) {
	    	Object[] inserts = { pcbName, psbName, connSpec.getMetadataURL()};
	    	InvalidPCBException e = new InvalidPCBException(DLIErrorMessages.getIMSBundle().getString("INVALID_PCB_NAME", inserts));
	    	if (logger.isLoggable(Level.FINER)) {
    			logger.throwing(this.getClass().getName(), "getPCBInternal(String)", e);
    		}
	    	throw e;
	    }
	    
	    // This PCB is not added to pcbs, so close() on this PSB never closes it; the caller owns
	    // it.
	    pcb = createPCB(actualPCBName, pcbName);
	    if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getPCBInternal(String)");
		}
	    return pcb;
	}
	
	/**
	 * Returns the IO PCB instance for this PSB.
	 *
	 * @return The IO PCB instance.
	 */
	public PCB getIOPCB() throws InvalidPCBException, DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getIOPCB()");
		}
		PCB pcb = null;
		pcb = createIOPCB();
	  	 	 	
	  	// Track the IO PCB so that it is closed together with this PSB.
	  	pcbs.addElement((PCBImpl)pcb);
	  	
	  	if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getIOPCB()");
		}
	  	return pcb;
	}
	
	
	/**
	 * Closes all open PCBs associated with this PSB.
	 */
	public void close() throws DLIException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "close() hc: " + Integer.toHexString(this.hashCode()) + 
					" tid: " + Thread.currentThread().getId() );
		}
		PCBImpl pcb = null;
		
		// pcbs is emptied only after every PCB has closed without throwing. An exception leaves
		// the remaining entries in the vector.
		Enumeration<PCBImpl> pcbList = pcbs.elements();
		
		while (pcbList.hasMoreElements()) {
			pcb = pcbList.nextElement();
			pcb.close();
		}
		
		pcbs.clear();
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "close()");
		}
	}
	
	public DatabaseSegment getRootDatabaseSegment(String pcbName) {
		// Returns null for an unknown PCB name reference.
		return pcbToDatabaseMapping.get(pcbName);
	}
	
	/**
	  * Gets the path up the hierarchy from the leaf to the parent.
	  *
	  * @param pcbName
	  * @param parentSegmentName
	  * @param leafSegmentName
	  *
	  * @return A Stack object with the leaf segment at the bottom and the parent segment on top.
	  */
	 public Stack<DatabaseSegment> getDatabaseSegmentPath(String pcbName, String parentSegmentName, String leafSegmentName) throws SegmentNotFoundException, NoPathFoundException {
	 	if (logger.isLoggable(Level.FINER)) {
	 		Object[] parms = new Object[3];
	 		parms[0] = "pcbName: " + pcbName;
	 		parms[1] = "parentSegmentName: " + parentSegmentName;
	 		parms[2] = "leafSegmentName: " + leafSegmentName;
			logger.entering(this.getClass().getName(), "getDatabaseSegmentPath(String, String, String)", parms);
	 	}
	 	// The stack holds the leaf at the bottom and the named parent on top. Example: for
	 	// hierarchy A > B > C, leaf C and parent A give [C, B, A].
	 	DatabaseSegment leafDBSeg = pcbAndSegNameToSegmentMapping.get(pcbName+"."+leafSegmentName);
	 	if (leafDBSeg == null) {
	 		Object[] inserts = { pcbName, leafSegmentName };
	 		SegmentNotFoundException e = new SegmentNotFoundException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_NOT_FOUND", inserts));
	 		if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "getDatabaseSegmentPath(String, String, String)", e);
			}
	 		throw e;
	 	}
	 	
	 	Stack<DatabaseSegment> segmentPath = new Stack<DatabaseSegment>();
	 	segmentPath.push(leafDBSeg);
	 	
	 	DatabaseSegment dbSeg = leafDBSeg.getParent();
	 	// A leaf with no parent cannot reach the named parent. The parent is looked up only to
	 	// choose between SegmentNotFoundException and NoPathFoundException.
	 	if (dbSeg == null) {
	 		DatabaseSegment parentDBSeg = pcbAndSegNameToSegmentMapping.get(pcbName+"."+parentSegmentName);
		 	if (parentDBSeg == null) {
		 		Object[] inserts = { pcbName, parentSegmentName };
		 		SegmentNotFoundException e = new SegmentNotFoundException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_NOT_FOUND", inserts));
		 		if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getDatabaseSegmentPath(String, String, String)", e);
				}
		 		throw e;
		 	}
		 	Object[] inserts = { leafSegmentName, parentSegmentName, pcbName };
		 	NoPathFoundException e = new NoPathFoundException(DLIErrorMessages.getIMSBundle().getString("NO_PATH_FOUND", inserts));
		 	if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "getDatabaseSegmentPath(String, String, String)", e);
			}
		 	throw e;
	 	}
		 	
		segmentPath.push(dbSeg);
		 	
		// Segment names are compared by name reference. The immediate parent has already been
		// pushed, so if it is the named one the loop is skipped.
		while (!dbSeg.getName().equals(parentSegmentName)) {
			dbSeg = dbSeg.getParent();
			if (dbSeg == null) {
				DatabaseSegment parentDBSeg = pcbAndSegNameToSegmentMapping.get(pcbName+"."+parentSegmentName);
			 	if (parentDBSeg == null) {
			 		Object[] inserts = { pcbName, parentSegmentName };
			 		SegmentNotFoundException e = new SegmentNotFoundException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_NOT_FOUND", inserts));
			 		if (logger.isLoggable(Level.FINER)) {
						logger.throwing(this.getClass().getName(), "getDatabaseSegmentPath(String, String, String)", e);
					}
			 		throw e;
			 	}
				Object[] inserts = { leafSegmentName, parentSegmentName, pcbName };
			 	NoPathFoundException e = new NoPathFoundException(DLIErrorMessages.getIMSBundle().getString("NO_PATH_FOUND", inserts));
			 	if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getDatabaseSegmentPath(String, String, String)", e);
				}
			 	throw e;
			} 
			segmentPath.push(dbSeg);
		} // End while loop
		
		if (logger.isLoggable(Level.FINER)) {
			int size = segmentPath.size();
			StringBuffer sb = new StringBuffer();
			String parms = null;
			for (int i=0; i < size; i++) {
				parms = "imsName: " + segmentPath.elementAt(i).getIMSName() + " length: " + segmentPath.elementAt(i).getLength() + " | ";
				sb.append(parms);
			}
			parms = new String(sb);
	 		logger.exiting(this.getClass().getName(), "getDatabaseSegmentPath(String, String, String)", 
	 				parms);
		}
		return segmentPath;
	}
	
	/**
	  * Returns the DatabaseSegment for the given segment name and PCB name.
	  *
	  * @param pcbName PCB name where segment resides.  
	  * @param segmentName IMS segment name or a segment name reference 
	  * @return The DatabaseSegment, if it exists.
	  *
	  * @throws SegmentNotFoundException If the PCB name or segment name does not exist
	  */
	 public DatabaseSegment getDatabaseSegment(String pcbName, String segmentName) throws SegmentNotFoundException {
	 	if (logger.isLoggable(Level.FINER)) {
	 		Object[] parms = new Object[2];
	 		parms[0] = "pcbName: " + pcbName;
	 		parms[1] = "segmentName: " + segmentName;
			logger.entering(this.getClass().getName(), "getDatabaseSegment(String, String)", parms);
	 	}
	 	DatabaseSegment dbSeg = pcbAndSegNameToSegmentMapping.get(pcbName+"."+segmentName);
	 	// The first lookup treats both names as references. The fallback treats them as IMS names
	 	// and translates each one to its reference.
	 	if (dbSeg == null) { // Fall back to looking the names up as IMS PCB and segment names.
		 	String pcbRef = getPCBRef(pcbName);
		 	String segmentRef = getSegmentRef(pcbName, segmentName);
		 	if (pcbRef == null || segmentRef == null) {
		 		Object[] inserts = { pcbName, segmentName };
		 		SegmentNotFoundException e = new SegmentNotFoundException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_NOT_FOUND", inserts));
		 		if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getDatabaseSegment(String, String)", e);
				}
		 		throw e;
		 	}
		 	dbSeg = pcbAndSegNameToSegmentMapping.get(pcbRef+"."+segmentRef);
		 	if (dbSeg == null) {
		 		Object[] inserts = { pcbName, segmentName };
		 		SegmentNotFoundException e = new SegmentNotFoundException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_NOT_FOUND", inserts));
		 		if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "getDatabaseSegment(String, String)", e);
				}
		 		throw e;
		 	}
	 	}
	 	if (logger.isLoggable(Level.FINER)) {
	 		logger.exiting(this.getClass().getName(), "getDatabaseSegment(String, String)", "IMS name: " + dbSeg.getIMSName() + " length: " + dbSeg.getLength());
	 	}
	 	return dbSeg;
	 }
	
	 /**
	  * Returns true if the given IMS segment name or segment name reference exists for that PCB.
	  *
	  * @param pcbName PCB name where segment resides.  
	  * @param segmentName IMS segment name or a segment name reference 
	  * @return true if the segment name exists, else returns false
	  */
	 public boolean segmentExists(String pcbName, String segmentName) throws SegmentNotFoundException {
		 boolean exists = false;
		 DatabaseSegment dbSeg = pcbAndSegNameToSegmentMapping.get(pcbName+"."+segmentName);
		 if (dbSeg == null) { // Fall back to looking the names up as IMS PCB and segment names.
			 String pcbRef = getPCBRef(pcbName);
			 String segmentRef = getSegmentRef(pcbName, segmentName);
			 if (pcbRef != null && segmentRef != null) {
				 dbSeg = pcbAndSegNameToSegmentMapping.get(pcbRef+"."+segmentRef);
				 if (dbSeg != null) {
					 exists = true;
				 }
			 }	
		 } else {
			 exists = true;
		 }
		 return exists;
	 }
	 
	 /**
	  * Returns the length of the largest segment for the given PCB.
	  *
	  * @param pcbName
	  * @return  Length of the largest segment for the PCB.
	  */
	public int getLargestIOAreaLength(String pcbName) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getLargestIOAreaLength(String)", "pcbName: " + pcbName);
		}
		int length = pcbRefToLargestIOAreaLengthMapping.get(pcbName).intValue();
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getLargestIOAreaLength(String)", Integer.valueOf(length));
		}
		return  length;
	}
	
		
	/**
	  * Utility method used by getDatabaseSegment() and segmentExists().
	  * 
	  * @param pcbName the IMS PCB name
	  * @return The pcbRef, if that mapping exists.
	  */
	 private String getPCBRef(String pcbName) {
		 if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "getPCBRef(String)", "pcbName: " + pcbName);
		}
	 	// This is a linear reverse lookup. If several references map to the same IMS PCB name, the
	 	// one the Hashtable enumerates first is returned.
	 	Enumeration<String> enumer = pcbRefToPCBMapping.keys();
		String refName = null;
		boolean found = false;
		
		while (enumer.hasMoreElements() && !found) {
			refName = enumer.nextElement();
			if(pcbRefToPCBMapping.get(refName).equals(pcbName)) {
				found = true;
			}
		}
	 	if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getPCBRef(String)", refName);
		}
	 	if (!found) {
	 		refName = null;
	 	}
	 	return refName;
	 }
	 
	 /**
	  * Utility method used by getDatabaseSegment() and segmentExists().
	  * 
	  * @param pcbName the IMS PCB name
	  * @param segmentName the IMS segment name
	  * @return the segment name reference of the corresponding segment, if one exists
	  */
	 private String getSegmentRef(String pcbName, String segmentName) {
	 	return pcbAndSegToSegRefMapping.get(pcbName+"."+segmentName);
	 }
	 	
	 /**
	  *  Returns the PCB Name Reference that corresponds to the passed in Segment name
	  * 
	  * @param segmentName
	  * @return the PCB name reference containing the segment
	  * @throws SegmentAmbiguityException
	  * @throws SegmentNotFoundException
	  */
	 public String getPCBRefName(String segmentName) throws SegmentAmbiguityException, SegmentNotFoundException {
		 if (logger.isLoggable(Level.FINER)) {
				logger.entering(this.getClass().getName(), "getPCBRefName(String)", "segmentName: " + segmentName);
		 }
		 Enumeration<String> enumer = pcbRefToPCBMapping.keys();
		 String pcbName, finalPCBName = null;
		 DatabaseSegment segment;
		 boolean found = false;
		 
		 // Only segment name references are matched. A second PCB that holds the same name makes
		 // the result ambiguous.
		 while(enumer.hasMoreElements()) {
			 pcbName = enumer.nextElement();
			 segment = pcbAndSegNameToSegmentMapping.get(pcbName+"."+segmentName);
			 if (segment != null) {
				 if (found) {
					 // The segment name exists in more than one PCB of this PSB.
					 Object[] inserts = { segmentName, psbName};
					 SegmentAmbiguityException e = new SegmentAmbiguityException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_AMBIGUITY", inserts));
					 if (logger.isLoggable(Level.FINER)) {
					 	logger.throwing(this.getClass().getName(), "getPCBRefName(String)", e);
					 }
					 throw e;
				 } else {
					 found = true;
					 finalPCBName = pcbName;
				 }
			 }
		}
		
		if (!found) {
			Object[] inserts = { segmentName, psbName };
			SegmentNotFoundException e = new SegmentNotFoundException(DLIErrorMessages.getIMSBundle().getString("SEGMENT_NOT_FOUND_IN_PSB", inserts));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "getPCBRefName(String)", e);
			}
			throw e;
		}
		
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "getPCBRefName(String)", finalPCBName);
		}
		return finalPCBName;
	 }
	    
	/**
	 * Returns true if the passed in name is one of the PCB name references of this PSB.
	 * 
	 * @param segmentName
	 * @return true if a PCB name reference matches
	 */
	public boolean isXMLDatabasePCBOperation(String segmentName) {
		boolean found = false;
		Enumeration<String> enumer = pcbRefToPCBMapping.keys();
		String pcbName = null;
		
		while (enumer.hasMoreElements() && !found) {
			pcbName = enumer.nextElement();
			// The comparison is exact and case-sensitive against the uppercase references, so a
			// lowercase name never matches.
			if (segmentName.equals(pcbName)) {
				found = true;
			}
		}
		return found;
	}
	 
    /**
     * Loads the database view class named by the metadata URL and converts it
     * into the PCB and segment mappings of this PSB.
     * 
     * @param metadataURLParm
     * @param refresh
     * @throws com.ibm.ims.dli.InvalidDatabaseURLException
     * @throws com.ibm.ims.dli.DLIException
     */
	public void convertDBView(String metadataURLParm, boolean refresh) throws InvalidDatabaseURLException, DLIException {
		DLIDatabaseView databaseView = null;
		if(!metadataURLParm.startsWith("class://")) { 
			Object[] inserts = {metadataURLParm};
			DLIException e = new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_MD_URL", inserts));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "convertDBView(String, boolean)", e);
			}
			throw e;
		}
		metadataURLParm = metadataURLParm.substring(8); // Remove the class:// from the URL
		
		Class databaseViewClass = null;
		String databaseViewFileLocationStr = connSpec.getDatabaseViewFileLocation();
		try {
			if (databaseViewFileLocationStr != null && databaseViewFileLocationStr.length() > 0) {
				File file = new File(databaseViewFileLocationStr);
				URI fileURI = file.toURI();
				URL url = fileURI.toURL();
				URL[] urls = new URL[1];
				urls[0] = url;
				// This class's own loader is the parent, so the loaded view class resolves
				// DLIDatabaseView to the same type as here and the cast after loading can succeed.
				ClassLoader parentClassLoader = this.getClass().getClassLoader();
				ClassLoader loader = new URLClassLoader(urls, parentClassLoader);
				databaseViewClass = loader.loadClass(metadataURLParm);
			} else { // No class location given: use the context class loader when managed, the default class path otherwise
				// A managed environment loads through the thread's context class loader; otherwise
				// Class.forName uses the loader of this class.
				if (this.isManaged) {
					databaseViewClass = Class.forName(metadataURLParm, true, Thread.currentThread().getContextClassLoader());
				} else {
					databaseViewClass = Class.forName(metadataURLParm);
				}
			}
			databaseView = (DLIDatabaseView)databaseViewClass.newInstance();
		} catch (MalformedURLException e) {
			Object[] inserts = {e.getClass().getName(), metadataURLParm};
			InvalidDatabaseURLException newE = new InvalidDatabaseURLException(DLIErrorMessages.getIMSBundle().getString("INVALID_DB_URL", inserts));
			newE.initCause(e);
			throw newE;
		} catch (ClassNotFoundException e) {
			Object[] inserts = {e.getClass().getName(), metadataURLParm};
			InvalidDatabaseURLException newE = new InvalidDatabaseURLException(DLIErrorMessages.getIMSBundle().getString("INVALID_DB_URL", inserts));
			newE.initCause(e);
			throw newE;
		} catch(Throwable e) {
			Object[] inserts = {e.getClass().getName(), e.getMessage()};
			InvalidDatabaseURLException newE = new InvalidDatabaseURLException(DLIErrorMessages.getIMSBundle().getString("UNEXPECTED_ERROR", inserts));
			newE.initCause(e);
			throw newE;
		}

		// Without refresh the mappings are not cleared: entries with the same key are overwritten
		// and all others stay from the earlier conversion.
		if (refresh) {
			// Initialize everything that should be reset when refreshing the database view.
			this.largestIOAreaLength = 0;

			this.pcbToDatabaseMapping.clear();
			this.pcbRefToPCBMapping.clear();
			this.pcbAndSegNameToSegmentMapping.clear();
			this.pcbRefToLargestIOAreaLengthMapping.clear();
			this.pcbAndSegToSegRefMapping.clear();
			this.psbpcbRefToPCBMapping.clear();
		}
		
		psbName = databaseView.getPSBName();
		psbpcbCollectionKeyPrefix = psbName;
		
		// Metadata version 2.0.3 provides the procopts only.
		if (databaseView.getVersion().compareTo("2.0.3")==0) {
			pcbAndProcopts = databaseView.getPCBProcopts();
		}
		
		// Metadata version 2.0.4 and later also provide database types and check segment levels.
		if (databaseView.getVersion().compareTo("2.0.4")>=0){
		    pcbAndProcopts = databaseView.getPCBProcopts();
			pcbAndDbTypes = databaseView.getPCBDBTypes();
			pcbAndCheckSegLevel = databaseView.getPCBCheckSegLevel();	
		}
		Collection<String> pcbList = databaseView.getPCBRefNames();

		Iterator<String> pcbIter = pcbList.iterator();
		
		String pcbName = null;
		String imsPCBName = null;
		while(pcbIter.hasNext()) {
			// The running maximum restarts for each PCB, so the value stored for that PCB below is
			// the largest segment length within that PCB only.
			this.largestIOAreaLength = 0;
			// Name references are stored in uppercase; getPCB uppercases its argument so lookups
			// match regardless of case.
			pcbName = pcbIter.next().toUpperCase();
			
			try {
				imsPCBName = databaseView.getActualPCBName(pcbName).toUpperCase();
				this.pcbRefToPCBMapping.put(pcbName, imsPCBName);
				this.psbpcbRefToPCBMapping.put(psbName + "." + pcbName, imsPCBName);
			} catch (DLIException e) {
				throw new DLIException(e);
			}
			DatabaseSegment rootSegment = convertPCB(databaseView, pcbName, imsPCBName);
		
			this.pcbToDatabaseMapping.put(pcbName, rootSegment);
			// This is read only after convertPCB has walked the whole hierarchy and updated
			// largestIOAreaLength.
			this.pcbRefToLargestIOAreaLengthMapping.put(pcbName, Integer.valueOf(largestIOAreaLength) );
		}
		isDbViewConverted = true;
	}	
	
	private DatabaseSegment convertPCB(DLIDatabaseView dbView, String pcbName, String imsPCBName) throws DLIException {
		DLISegment rootDLISegment;
		try {
			// Children of a null parent are the top-level segments; only the first one is used as
			// the root.
			rootDLISegment = (DLISegment) dbView.getChildren(pcbName, null).firstElement();
		} catch (DLIException e) {
			throw new DLIException(e);
		}
			// Convert the root segment
		DatabaseSegment rootSegment = convertSegment(imsPCBName, rootDLISegment, dbView.getVersion());
		int length = rootSegment.getLength();
		if (length > largestIOAreaLength) {
			largestIOAreaLength = length;
		}
	
		// Segment keys have the form "<PCB name reference>.<segment name reference>", both in
		// uppercase.
		this.pcbAndSegNameToSegmentMapping.put(pcbName+"."+rootSegment.getName(), rootSegment);
										  
		convertDBView(dbView, pcbName, imsPCBName, rootSegment, 0);
		return rootSegment;
	}
	
	/**
	 * Recursively converts the children of the given segment.
	 * 
	 * @param dbView
	 * @param pcbName
	 * @param imsPCBName
	 * @param segment
	 * @param hierarchicIndex
	 * @return the updated hierarchic index
	 */
	private int convertDBView(DLIDatabaseView dbView, String pcbName, String imsPCBName, DatabaseSegment segment, int hierarchicIndex) throws DLIException {
		Vector dliChildren;
		try {
			dliChildren = dbView.getChildren(pcbName, segment.getName());
		} catch (DLIException e) {
			throw new DLIException(e);
		}
		segment.setHierarchicIndex(hierarchicIndex);
		Iterator iter = dliChildren.iterator();
		DatabaseSegment child;
		while(iter.hasNext()) {
			child = convertSegment(imsPCBName, (DLISegment)iter.next(), dbView.getVersion());
			int length = child.getLength();
			if (length > largestIOAreaLength) {
				largestIOAreaLength = length;
			}
			this.pcbAndSegNameToSegmentMapping.put(pcbName+"."+child.getName(), child);
			
			segment.addChild(child);
			// Each child subtree is numbered starting one past the current index, and the index
			// returned for that subtree becomes the running index before the next sibling is
			// converted.
			hierarchicIndex = convertDBView(dbView, pcbName, imsPCBName, child, hierarchicIndex+1);
		}
		return hierarchicIndex;
	}
	
	private DatabaseSegment convertSegment(String pcbName, DLISegment dliSegment, String version) throws DLIException {
		String segmentEncoding = dliSegment.getDefaultEncoding();
		// Segments without a default encoding are read as EBCDIC code page 1047.
		if (segmentEncoding == null) {
			segmentEncoding = EBCDIC;
		}
		DatabaseSegment dbSegment = null;
		
		// Variable-length segments also carry a minimum length; fixed-length segments have only
		// the IO area length.
		if (dliSegment.isVariableLength()) {
			dbSegment = new DatabaseSegment(
					dliSegment.getSegmentNameReference().toUpperCase(),
					dliSegment.getSegmentName().toUpperCase(),
					dliSegment.getMinLength(),
					dliSegment.getIOAreaLength());
		} else {
			dbSegment = new DatabaseSegment(
					dliSegment.getSegmentNameReference().toUpperCase(),
					dliSegment.getSegmentName().toUpperCase(),
					dliSegment.getIOAreaLength());
		}
		try {
			DLITypeInfo[] dliTypeInfo = dliSegment.getTypeInfo();
			DatabaseField field;
			for(int i = 0; i < dliTypeInfo.length; i++) {
				field = convertField(dliTypeInfo[i], segmentEncoding, version);
				int offset = dliTypeInfo[i].getFieldOffset();
				
				// Any DLIException from addField is reported as a duplicate field name within the
				// segment.
				try {
					dbSegment.addField(field, offset);
				} catch (DLIException e) {
					Object[] inserts = {dbSegment.getName(), field.name};
					throw new DLIException(DLIErrorMessages.getIMSBundle().getString("DUPLICATE_COLUMN_NAME_IN_TABLE", inserts));
				}
			}
		} catch (ConversionException e) {
			throw new DLIException(e);
		}
		// This map is keyed by IMS PCB name and IMS segment name, not by references. convertPCB
		// passes the IMS PCB name here, and it maps to the segment name reference used in the
		// other maps.
		this.pcbAndSegToSegRefMapping.put(pcbName+"."+dbSegment.getIMSName(), dbSegment.getName());
		
		// Metadata version 2.0.4 and later carry the database type and check field level per segment.
		if (version.compareTo("2.0.4")>=0){
		    dbSegment.setDBType(dliSegment.getDBType());
		    dbSegment.setCheckFieldLevel(dliSegment.getCheckFieldLevel());
		}
		
		return dbSegment;	
	}
	
	
	/**
	 * Utility method to compute the data type to use based on the underlying array of
	 * source fields.
	 */
	private int getDefaultTypeForSecondaryIndex(DLITypeInfo typeInfo) {
		SecondaryIndexInfo siInfo = (SecondaryIndexInfo) typeInfo;
		DLITypeInfo siSourceInfos[] = siInfo.getSourceFieldTypeInfo();
		
		// If the secondary index is based off a single source field, use the type of
		// that source field.
		if (siSourceInfos.length == 1) {
			return siSourceInfos[0].getFieldType();
		}
		
		// If the secondary index is based off of multiple fields, any source field of a
		// type other than 3, 10 or 20 makes the value bytes (17); otherwise type 3 is used.
		for(int i = 0; i < siSourceInfos.length; i++) {
			if ((siSourceInfos[i].getFieldType() != DLITypeInfo.CHAR) &&
				(siSourceInfos[i].getFieldType() != DLITypeInfo.VARCHAR) &&
			    (siSourceInfos[i].getFieldType() != DLITypeInfo.DBCS))  {
				return DLITypeInfo.BINARY;
			}
		}
		return DLITypeInfo.CHAR;
	}
	
	/**
	 * Utility method used by convertSegment()
	 * 
	 * @param typeInfo
	 * @param encoding
	 * @param version
	 * @return the converted DatabaseField
	 * @throws ConversionException
	 */
	private DatabaseField convertField(DLITypeInfo typeInfo, String encoding, String version) throws ConversionException {
		String name = typeInfo.getFieldName();
		int length = typeInfo.getFieldLength();
		String imsName = typeInfo.getSearchFieldName();
		int keyType = typeInfo.getKeyType();
		
		int fieldType = typeInfo.getFieldType();
		// Save away the initial field type because it decides which kind of field
		// object is constructed below.
		int initialFieldType = typeInfo.getFieldType();
		// Secondary indices (type 18) need a data type computed from the source
		// fields they're based off of.
		if (fieldType == DLITypeInfo.SECONDARY_INDEX) {
			// A secondary index field must have a search field name. The type of such a field is
			// derived from its sources below.
			if ((imsName == null) || (imsName.length() == 0)) {
				Object[] inserts = {name};
				RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("SI_WITHOUT_SEARCH_FIELD_NAME", inserts));
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "convertField(DLITypeInfo, String)",e );
				}
				throw e;
			}
			fieldType = getDefaultTypeForSecondaryIndex(typeInfo);
		}
		Class type;
		TypeConverter typeConverter;
		
		// Type codes map to Java types: 3 and 10 to String, 20 to a DBCS-only String, 11 and 12 to
		// BigDecimal, 17 to byte[]. Any code not listed here, including 7 and 16, is rejected.
		switch(fieldType) {
			case DLITypeInfo.TINYINT:
				type = Byte.class;
				typeConverter = new ByteConverter();
				break;
			case DLITypeInfo.INTEGER:
				type = Integer.class;
				typeConverter = new IntegerConverter();
				break;
			case DLITypeInfo.CHAR:
			case DLITypeInfo.VARCHAR:
				type = String.class;
				typeConverter = new StringConverter(encoding);
				break;
			case DLITypeInfo.DOUBLE:
				type = Double.class;
				typeConverter = new DoubleConverter();
				break;
			case DLITypeInfo.FLOAT:
				type = Float.class;
				typeConverter = new FloatConverter();
				break;
			case DLITypeInfo.BIT:
				type = Boolean.class;
				typeConverter = new BooleanConverter();
				break;
			case DLITypeInfo.BIGINT:
				type = Long.class;
				typeConverter = new LongConverter();
				break;
			case DLITypeInfo.SMALLINT:
				type = Short.class;
				typeConverter = new ShortConverter();
				break;
			case DLITypeInfo.PACKEDDECIMAL:
				type = BigDecimal.class;
				typeConverter = new PackedDecimalConverter(typeInfo.getTypeQualifier());
				break;
			case DLITypeInfo.ZONEDDECIMAL:
				type = BigDecimal.class;
				typeConverter = new ZonedDecimalConverter(typeInfo.getTypeQualifier());
				break;
			case DLITypeInfo.DATE:
				type = Date.class;
				typeConverter = new DateConverter(encoding, typeInfo.getTypeQualifier());
				break;
			case DLITypeInfo.TIME:
				type = Time.class;
				typeConverter = new TimeConverter(encoding, typeInfo.getTypeQualifier());
				break;
			case DLITypeInfo.TIMESTAMP:
				type = Timestamp.class;
				typeConverter = new TimestampConverter(encoding, typeInfo.getTypeQualifier());
				break;
			case DLITypeInfo.BINARY:
				type = byte[].class;
				typeConverter = new BytesConverter();
				break;
			case DLITypeInfo.CLOB:
				type = Clob.class;
				typeConverter = new ClobConverter(encoding, typeInfo.getTypeQualifier());
				break;
			case DLITypeInfo.DBCS:
				type = String.class;
				typeConverter = new StringConverter(encoding);
				((StringConverter)typeConverter).setDBCSOnly(true);
				break;
			default:
				Object[] inserts = { name };
				RuntimeException e = new RuntimeException(DLIErrorMessages.getIMSBundle().getString("UNSUPPORTED_TYPE", inserts));
				if (logger.isLoggable(Level.FINER)) {
					logger.throwing(this.getClass().getName(), "convertField(DLITypeInfo, String)",e );
				}
				throw e;
		}
		
		DatabaseField dbField = null;
		// The kind of field object built depends on the original type 18, not on the derived type
		// used to pick the converter.
		if (initialFieldType == DLITypeInfo.SECONDARY_INDEX) {
			if (imsName != null) {
				dbField = new SecondaryIndexDatabaseField(
			    		name.toUpperCase(),
				        type,
				        typeConverter,
				        length,
				        imsName.toUpperCase(),
				        keyType,
				        ((SecondaryIndexInfo) typeInfo).getSourceSegmentName(),
				        ((SecondaryIndexInfo) typeInfo).getSourceIndexInfo(),
				        null,
				        null);
			} else {
				dbField = new SecondaryIndexDatabaseField(
			    		name.toUpperCase(),
				        type,
				        typeConverter,
				        length,
				        null,
				        keyType,
				        ((SecondaryIndexInfo) typeInfo).getSourceSegmentName(),
				        ((SecondaryIndexInfo) typeInfo).getSourceIndexInfo(),
				        null,
				        null);
			}
		} else {
			if (imsName != null) {
				dbField = new DatabaseField(
		                name.toUpperCase(), type, typeConverter, length,
		                imsName.toUpperCase(),
		                keyType);
			} else {
				dbField = new DatabaseField(
						name.toUpperCase(), type, typeConverter, length,
			            null,
			            keyType);
			}
		}
		
		// The database type and root flag are set only for metadata version "2.0.4" and later in
		// string order.
		if(version.compareTo("2.0.4")>=0) {
		    dbField.setDBType(typeInfo.getDBType());
		    dbField.setIsRoot(typeInfo.getIsRoot());
		}
		return dbField;
	}
	
	public AIB getAIB() {
		return this.aib;
	}
	
	/**
	 * Set a writer where the trace logs are written to. The handler is attached
	 * to the "com.ibm.ims.db.opendb" logger.
	 * 
	 * @param writer
	 */
	public void setLogWriter(PrintWriter writer) {
		if (pwh != null) {
			Logger.getLogger("com.ibm.ims.db.opendb").removeHandler(pwh);
		}
		pwh = new PrintWriterHandler(writer, new SimpleFormatter());
		// A level of -1 means no trace level has been set yet. A level set before the writer is
		// stored and applied here.
		if (level != -1) {
			
				this.setLevelInHandler();
		
		}
		// The handler goes on the parent logger, so records from "com.ibm.ims.db.opendb.dli" reach
		// it through parent handlers. Every call replaces the handler added by the previous call.
		Logger logger = Logger.getLogger("com.ibm.ims.db.opendb");
		logger.addHandler(pwh);	
	}
	
	/** 
	 * Set the trace level for the traces written to the log writer.
	 * 
	 * @param level
	 */
	public void setLogWriterTraceLevel(int level) {
		
		this.level = level;
		
		if (pwh != null) {
			setLevelInHandler();
		}
	}
	
	/**
	 * Codes 300, 400 and 500 equal the int values of Level.FINEST, FINER and FINE, while 1 stands
	 * for ALL. Any other code, for example 800, turns the handler OFF.
	 */
	private void setLevelInHandler() {
			switch (level) {
				case 1: // Level.ALL
					pwh.setLevel(Level.ALL);
					break;
				case 300:
					pwh.setLevel(Level.FINEST);
					break;
				case 400:
					pwh.setLevel(Level.FINER);
					break;
				case 500:
					pwh.setLevel(Level.FINE);
					break;
				default: // No log messages OFF
					pwh.setLevel(Level.OFF);
					break;
			}
	}
	
	/**
	 * Utility method which returns all segments in the hierarchy above the leaf segment.
	 * 
	 * @param pcbName The name of the PCB being searched.
	 * @param leafSegmentName The name reference or alias of the segment we are starting from
	 * @return a TreeMap<Integer, DatabaseSegment> keyed by the hierarchic depth of the leaf
	 * segment and each of its parents.
	 * @throws InvalidPCBException 
	 * @throws SegmentNotFoundException 
	 */
	public TreeMap<Integer, DatabaseSegment> getSegmentHierarchy(String pcbName, String leafSegmentName) throws InvalidPCBException, SegmentNotFoundException {
		TreeMap<Integer, DatabaseSegment> segmentHierarchy = new TreeMap<Integer, DatabaseSegment>();
		DatabaseSegment leafSegment = getDatabaseSegment(pcbName, leafSegmentName);
		DatabaseSegment parent;
		// The TreeMap orders the leaf and its ancestors by ascending hierarchic depth.
		int hierarchy = leafSegment.getHierarchicDepth();
		segmentHierarchy.put(Integer.valueOf(hierarchy), leafSegment);
		parent = leafSegment.getParent();
		while(parent != null) {
			hierarchy = parent.getHierarchicDepth();
			segmentHierarchy.put(Integer.valueOf(hierarchy), parent);
			parent = parent.getParent();
		}	
		return segmentHierarchy;		
	}
	
	/** Returns the tranState name string for the argument. **/
	public static String getTranStateStr(int tranState) {
	 	String answer;	
	 	switch (tranState) {
		 	case TRAN_OPEN_IDLE: //0
		 		answer = "TRAN_OPEN_IDLE";
		 		break;
		 	case TRAN_LOCAL_ACTIVE: //1
		 		answer = "TRAN_LOCAL_ACTIVE";
		 		break;
		 	case TRAN_XA_ACTIVE: //2
		 		answer = "TRAN_XA_ACTIVE";
		 		break;
		 	case TRAN_XA_ENDED: //3
		 		answer = "TRAN_XA_ENDED";
		 		break;
		 	case TRAN_XA_PREPARED: //4
		 		answer = "TRAN_XA_PREPARED";
		 		break;
		 	case TRAN_IMPLICIT_LOCAL: //5
		 		answer = "TRAN_IMPLICIT_LOCAL";
		 		break;
		 	case TRAN_RRS_LOCAL: //6
		 		answer = "TRAN_2_CTX";
		 		break;
		 	default:
		 		answer = "State not recognized";
	 	}
	 	return answer;
	}

	/** Returns the current tranState. **/
	public int getTranState() {
		return tranStateManager.getTranState().ordinal();
	}

	public abstract void _commit() throws DLIException, NotSupportedException;
	
	public void commit() throws DLIException, NotSupportedException {
		int ts = getTranState();
		// Local commit is refused while an XA branch is active, ended or prepared, or in RRS local
		// mode.
		if (ts == TRAN_XA_ACTIVE ||
			ts == TRAN_XA_ENDED ||
			ts == TRAN_XA_PREPARED ||
			ts == TRAN_RRS_LOCAL) {
			String tss = getTranStateStr(ts);
			Object[] inserts = {"\"" + tss + "\"", "Local Commit" };
			DLIException e = new DLIException(DLIErrorMessages.getIMSBundle().getString("TRAN_PROTO_ERROR", inserts));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "commit()", e);
			}
			throw e;
		} 
    	// If _commit throws, tranState is left unchanged.
    	_commit();
		setTranState(TRAN_OPEN_IDLE);	
	}
	
	public abstract void _rollback() throws DLIException, NotSupportedException;
	
	public void rollback() throws DLIException, NotSupportedException {
		int ts = getTranState();
		// Unlike commit, rollback is allowed in TRAN_RRS_LOCAL.
		if (ts == TRAN_XA_ACTIVE ||
			ts == TRAN_XA_ENDED ||
			ts == TRAN_XA_PREPARED ) {
			String tss = getTranStateStr(ts);
			Object[] inserts = {"\"" + tss + "\"", "Local Rollback"};
			DLIException e = new DLIException(DLIErrorMessages.getIMSBundle().getString("TRAN_PROTO_ERROR", inserts));
			if (logger.isLoggable(Level.FINER)) {
				logger.throwing(this.getClass().getName(), "rollback()", e);
			}
			throw e;
		}
		// If _rollback throws, tranState is left unchanged.
		_rollback();
		setTranState(TRAN_OPEN_IDLE);
	}

	public void setTranState(int tranState) {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "setTranState(int) hc: " + Integer.toHexString(this.hashCode()) + 
					" tid: " + Thread.currentThread().getId());
		}
		String fromTranStateStr = getTranStateStr(getTranState());
		String toTranStateStr = getTranStateStr(tranState);
		logger.finer("Changing tranState from: " + fromTranStateStr + " to: " + toTranStateStr);
		tranStateManager.setTranState(TranState.values()[tranState]);
		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "setTranState(int)");
		}
	}
	
	public Vector<String> getPCBNames() {
    	Enumeration<String> pcbNameEnumer = pcbRefToPCBMapping.keys();
    	Vector<String> pcbNames = new Vector<String>();
    	
		while (pcbNameEnumer.hasMoreElements()) {
			pcbNames.add(pcbNameEnumer.nextElement());
		}
		
		return pcbNames;
    }

	public boolean isDbViewConverted() {
		return isDbViewConverted;
	}
	
	/**
	 * This method is called when a PCB is closed; it removes the PCB from the list of open PCBs.
	 * @param pcb 
	 */
	public void pcbClosed(PCBImpl pcb) {
		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = new Object[3];
			parms[0] = pcb;
			parms[1] = "Hash code: " + Integer.toHexString(this.hashCode());
			parms[2] = "Thread ID: " + Thread.currentThread().getId();
			logger.entering(this.getClass().getName(), "pcbClosed(PCBImpl)", parms);
		}	
	  	// Called when a PCB closes so it is not closed again by close().
	  	pcbs.removeElement(pcb);
	  	
	  	if (logger.isLoggable(Level.FINER)) {
			logger.exiting(this.getClass().getName(), "pcbClosed(PCBImpl)");
		}	
	}

	// Members of the PSB that the catalog-aware callers (JDBC metadata, DDL generator, JCA, type-2
	// and type-4 PSBs) use. This PSB's metadata comes from the class:// database view named by
	// its metadata URL; other PSBs are known only when their metadata is in the IMS catalog.

	/** Names of the IMS catalog PSB and of its PCBs. */
	public static final String CATALOG_PSB = "DFSCATPS";
	public static final String CATALOG_PCB = "DFSCAT00";
	public static final String CATALOG_PCB2 = "DFSCAT01";
	public static final String CATALOG_PCB3 = "DFSCAT02";

	/** Set when the driver runs under a resource adapter (the hybrid data source). */
	public static boolean isManagedEnvironment = false;

	/** The PSB name the connection asked for in place of the one from the metadata. */
	protected String altPSBName;
	protected boolean isDirectAccessDDMSupportEnabled = false;
	protected boolean isVariableLengthDDMSupportEnabled = false;

	/**
	 * "PSB name.PCB name reference" to IMS PCB name, and the PSB name part of its keys.
	 */
	protected Hashtable<String, String> psbpcbRefToPCBMapping = new Hashtable<String, String>(0);
	protected String psbpcbCollectionKeyPrefix;

	public enum CommitOrRollback { Commit, Rollback }

	public TranStateManager getTranStateManager() {
		return tranStateManager;
	}

	/**
	 * Commits or rolls back the unit of work. A local transaction has already checked the state;
	 * any other caller goes through the checks of commit() and rollback().
	 */
	public void commitOrRollback(CommitOrRollback action, boolean localTransaction) throws DLIException {
		try {
			if (!localTransaction) {
				if (action == CommitOrRollback.Commit) commit(); else rollback();
				return;
			}
			if (action == CommitOrRollback.Commit) _commit(); else _rollback();
		} catch (NotSupportedException e) {
			throw new DLIException(e.getMessage(), e);
		}
		setTranState(TRAN_OPEN_IDLE);
	}

	/**
	 * Takes the PSB name from the metadata URL when it names a PSB rather than a class; a class://
	 * view gives the name when it is converted.
	 */
	protected void initPSBName() {
		if (metadataURL != null && !metadataURL.startsWith("class://")) {
			psbName = metadataURL.toUpperCase();
			psbpcbCollectionKeyPrefix = psbName;
		}
	}

	public void convertDBView(String metadataURLParm) throws InvalidDatabaseURLException, DLIException {
		convertDBView(metadataURLParm, false);
	}

	/** True when this PSB's metadata is to come from the IMS catalog: its URL names a PSB, not a class. */
	public boolean isCatalogLoad() {
		return metadataURL != null && !metadataURL.startsWith("class://");
	}

	private boolean isThisPSB(String psbName) {
		return psbName == null || psbName.equalsIgnoreCase(this.psbName);
	}

	private String pcbRefOf(String pcbName) {
		String name = pcbName.toUpperCase();
		if (pcbRefToPCBMapping.containsKey(name)) {
			return name;
		}
		return getPCBRef(name);
	}

	/** Makes sure the metadata of the PCB is loaded; true when it is. */
	public boolean loadCache(String pcbName) throws DLIException {
		if (!isDbViewConverted && metadataURL != null && metadataURL.startsWith("class://")) {
			convertDBView(metadataURL);
		}
		return pcbRefOf(pcbName) != null;
	}

	public boolean loadCache(String pcbName, String imsPCBName) throws DLIException {
		return loadCache(pcbName);
	}

	/** Loads the metadata of a PSB; only this PSB's metadata can be loaded here. */
	public boolean loadPSBMetadata(String psbName, boolean refresh) throws DLIException {
		if (!isThisPSB(psbName)) {
			return false;
		}
		if (refresh && metadataURL != null && metadataURL.startsWith("class://")) {
			convertDBView(metadataURL, true);
		}
		return isDbViewConverted;
	}

	public boolean loadCacheForPSBPCB(String psbName, String pcbName, boolean refresh) throws DLIException {
		return loadPSBMetadata(psbName, refresh) && loadCache(pcbName);
	}

	public String getProcopts(String psbName, String pcbName) {
		if (!isThisPSB(psbName) || pcbAndProcopts == null) {
			return null;
		}
		String ref = pcbRefOf(pcbName);
		return ref == null ? null : pcbAndProcopts.get(ref);
	}

	/** The PCB names of a PSB, in PCB reference order. */
	public Vector<String> getPCBListForPSB(String psbName) {
		Vector<String> pcbNames = new Vector<String>();
		if (isThisPSB(psbName)) {
			pcbNames.addAll(new TreeMap<String, String>(pcbRefToPCBMapping).keySet());
		}
		return pcbNames;
	}

	/** The DBD of a PCB, known only from the catalog; null for a class:// view. */
	public String getDBDName(String psbName, String pcbName) {
		return dbdNames.get(psbName + "." + pcbName);
	}

	/** The timestamp of a PCB's DBD in the catalog; null for a class:// view. */
	public String getDBDTimestamp(String psbName, String pcbName) {
		return dbdTimestamps.get(psbName + "." + pcbName);
	}

	/** The active timestamp of a PSB in the catalog; null for a class:// view. */
	public String getActiveTimestampForPSB(String psbName) {
		return activeTimestamps.get(psbName);
	}

	/** Catalog facts per "PSB.PCB" and per PSB, shared by all PSBs, filled when metadata is read from the catalog. */
	protected static Hashtable<String, String> dbdNames = new Hashtable<String, String>(0);
	protected static Hashtable<String, String> dbdTimestamps = new Hashtable<String, String>(0);
	protected static Hashtable<String, String> activeTimestamps = new Hashtable<String, String>(0);

	public static void clearPSBCache() {
		activeTimestamps.clear();
	}

	public static void clearDBDCache() {
		dbdNames.clear();
		dbdTimestamps.clear();
	}

	public DatabaseSegment getRootDatabaseSegment(String psbName, String pcbName) throws SegmentNotFoundException {
		if (!isThisPSB(psbName)) {
			throw new SegmentNotFoundException(pcbName);
		}
		return getRootDatabaseSegment(pcbName);
	}

	public DatabaseSegment getDatabaseSegment(String psbName, String pcbName, String segmentName) throws SegmentNotFoundException {
		if (!isThisPSB(psbName)) {
			throw new SegmentNotFoundException(segmentName);
		}
		return getDatabaseSegment(pcbName, segmentName);
	}

	public TreeMap<Integer, DatabaseSegment> getSegmentHierarchy(String psbName, String pcbName, String leafSegmentName) throws InvalidPCBException, SegmentNotFoundException {
		if (!isThisPSB(psbName)) {
			throw new SegmentNotFoundException(leafSegmentName);
		}
		return getSegmentHierarchy(pcbName, leafSegmentName);
	}

	public boolean segmentExists(String psbName, String pcbName, String segmentName) throws SegmentNotFoundException {
		return isThisPSB(psbName) && segmentExists(pcbName, segmentName);
	}

	public DBArray createArrayOf(String pcbName) throws DLIException {
		throw new DLIException("createArrayOf is not supported by " + getClass().getName());
	}

	public DBStruct createStruct(String pcbName) throws DLIException {
		throw new DLIException("createStruct is not supported by " + getClass().getName());
	}
}
