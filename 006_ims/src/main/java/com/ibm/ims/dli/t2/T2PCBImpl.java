/*
 * Runs DL/I database calls for one PCB by handing function codes, AIB bytes, IO areas and SSA byte
 * lists to the native methods on the owning T2PSBImpl's t2DLICall, using its dliCallInCPtr
 * instance pointer. The get, insert, delete, replace and release calls follow one order: native
 * call, buildDBPCB, seedAIB, checkStatusCode, then on success the key feedback and, for gets, the
 * IO area. Single gets go through singletonGets, and the get methods record lastPath, which
 * doDelete later deletes; batch retrieve, update and delete loop those gets. Variable-length paths
 * are compacted to their LL values before delete and replace, and expanded to full record offsets
 * after successful gets and after replaces.
 */
package com.ibm.ims.dli.t2;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DBPCBImpl;
import com.ibm.ims.dli.DLIErrorMessages;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.FieldEntry;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.PathInfo;
import com.ibm.ims.dli.PathSet;
import com.ibm.ims.dli.PathSetImpl;
import com.ibm.ims.dli.PathWriter;
import com.ibm.ims.dli.SSAList;
import com.ibm.ims.dli.SSAListImpl;
import com.ibm.ims.dli.SegmentEntry;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Implementation of PCB for T2 */
public class T2PCBImpl extends PCBImpl
{
	
	/**
	 * Governs all tracing here. At FINER the methods log entry, exit and thrown exceptions. At
	 * FINEST the logger itself is handed to each native call as cLogger, and IO areas are dumped
	 * through pathWriter.
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli.t2");
	
	/**
	 * Byte length handed to setPCBData together with the DB PCB bytes fetched from the native
	 * layer in buildDBPCB.
	 */
	private final int DBPCBSIZE = 36;
	/**
	 * Four-byte function codes sent as the func argument of the native calls. The get codes reach
	 * jniGetCalls through singletonGets, and ISRT, DLET and REPL go to jniDatabaseChange. RLSE
	 * only names the call passed to checkStatusCode. The holding variants GHU, GHN and GHNP are
	 * chosen whenever isHoldCall is true.
	 */
	public static byte[] GHU = { (byte)0xc7, (byte)0xc8, (byte)0xe4, (byte)0x40 }; 
	public static byte[] GU = { (byte)0xc7, (byte)0xe4, (byte)0x40, (byte)0x40 }; 
	public static byte[] GHN = { (byte)0xc7, (byte)0xc8, (byte)0xd5, (byte)0x40 }; 
	public static byte[] GN = { (byte)0xc7, (byte)0xd5, (byte)0x40, (byte)0x40 }; 
	public static byte[] GHNP = { (byte)0xc7, (byte)0xc8, (byte)0xd5, (byte)0xd7 }; 
	public static byte[] GNP = { (byte)0xc7, (byte)0xd5, (byte)0xd7, (byte)0x40 }; 
	public static byte[] ISRT = { (byte)0xc9, (byte)0xe2, (byte)0xd9, (byte)0xe3 }; 
	public static byte[] DLET = { (byte)0xc4, (byte)0xd3, (byte)0xc5, (byte)0xe3 }; 
	public static byte[] REPL = { (byte)0xd9, (byte)0xc5, (byte)0xd7, (byte)0xd3 }; 
	public static byte[] RLSE = { (byte)0xd9, (byte)0xd3, (byte)0xe2, (byte)0xc5 };
	
	/**
	 * Status code value that the batchUpdate_ methods count as a replaced row; any other code
	 * returned by replace_ is not counted.
	 */
	private short BLANKS = 0x4040;
	
	/**
	 * Built in the constructor only when the logger's own level is not OFF, and a null inherited
	 * level also builds it. It is read only inside FINEST-guarded blocks, which cannot run while
	 * the level is OFF.
	 */
	private PathWriter pathWriter;
	
	/**
	 * Sets up a PCB that starts open, with a fresh AIB of its own. Every later call on this
	 * instance shares and overwrites that one AIB.
	 */
	public T2PCBImpl(String pcbName, String pcbAliasName, PSBImpl psb)
	{
		this.pcbName = pcbName;
		this.pcbAliasName = pcbAliasName;
		this.psb = psb;
		
		aib = new AIBImpl();
		// The AIB resource name is the PCB name. getNext_(boolean) and
		// getNextWithinParent_(boolean) later pass it to psb.getDatabaseSegment to find the
		// segment just returned.
		aib.setResourceName(pcbName);
	
		isOpen = true;
		
		// An explicit OFF level skips creating the trace writer, and the FINEST checks that use it
		// then never pass.
		if (logger.getLevel()!=Level.OFF)
		{
			pathWriter = new PathWriter();
		}
	}
	
	/**
	 * Deletes every occurrence the SSA list qualifies. A hold-unique get finds the first, and the
	 * inherited getNext, with the same path, list and hold flag, finds each following one. Each
	 * successful get is followed by doDelete(null), which deletes whatever lastPath holds at that
	 * moment. The count returned is the number of doDelete calls made; their status codes are not
	 * inspected here. Without a first match nothing is deleted and 0 is returned.
	 */
	@Override
	public int batchDelete_(SSAList ssaList) throws DLIException 
	{
        if (logger.isLoggable(Level.FINER))
        {
        	logger.entering( getClass().getName(),"batchDelete_(SSAList)");
        }
		int result = 0;
		
		// The path used for every get and delete in the loop comes from the list itself, so the
		// caller supplies no path.
		PathImpl path = (PathImpl)ssaList.getPathForRetrieveReplace();
		if (getUnique_(path,ssaList,true))
		{
			doDelete(null);
			result++;
			while (getNext(path,ssaList,true))
			{
				doDelete(null);
				result++;
			}			
		}
		
        if (logger.isLoggable(Level.FINER))
        {
        	logger.exiting( getClass().getName(),"batchDelete_(SSAList)", Integer.valueOf(result));
        }
		return result;
	}
	
	/**
	 * One list delegates to the single-list delete, and more than two are rejected with an
	 * exception. With exactly two, the first list drives the opening hold get through getNext_
	 * (not getUnique_), and the second list drives every following getNext. Example: if the get
	 * with list A finds a row and the gets with list B then find two more before one fails, three
	 * deletes are made and 3 is returned.
	 */
	@Override
	public int batchDelete_(Vector<SSAListImpl> ssaList) throws DLIException 
	{
        if (logger.isLoggable(Level.FINER))
        {
        	logger.entering( getClass().getName(),"batchDelete_(Vector<SSAList>)");
        }
		if (ssaList.size()==1)
		{
			return batchDelete_((SSAList)ssaList.elementAt(0));
		}
		else if (ssaList.size()>2)
		{
			DLIException e =  new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_NO_SSALIST_IN_T2_BATCH_DELETE") + ssaList.toString());
	        if (logger.isLoggable(Level.FINER))
	        {
	        	logger.throwing( getClass().getName(),"batchDelete_(Vector<SSAListImpl>)", e);
	        }
			throw e;
		}
		
		int result = 0;
		
		// Both lists are read into the path obtained from the first list.
		PathImpl path = (PathImpl)ssaList.elementAt(0).getPathForRetrieveReplace();
		if (getNext_(path,ssaList.elementAt(0), true))
		{
			doDelete(null);
			result++;
			while (getNext(path,((SSAList)ssaList.elementAt(1)), true))
			{
				doDelete(null);
				result++;
			}			
		}
		
        if (logger.isLoggable(Level.FINER))
        {
        	logger.exiting( getClass().getName(),"batchDelete_(Vector<SSAList>)", Integer.valueOf(result));
        }
		return result;
	}
	
	/** Seed the AIB fields from the results of a C call to the DLI database library
	 * @param t2EnginePtr - pointer to the array of C structures that contain the instance data for DLI
	 * @param statusCode - the status code returned from jni (already obtained, hence passed in)
	 */
	private void seedAIB(int t2EnginePtr, short statusCode)
	{
        if (logger.isLoggable(Level.FINER))
        {
        	logger.entering( getClass().getName(),"seedAIB(int)");
        }
        //Seed the AIB
        Logger cLogger = null; if (logger.isLoggable(Level.FINEST)){cLogger = logger;};
        // Copies the return code, reason code and output-area use that the latest native call left
        // in the engine instance data into the shared AIB. Callers run this after buildDBPCB and
        // before checkStatusCode, which receives the AIB. Each getter gets the logger only when
        // FINEST is loggable, otherwise null.
        aib.setReturnCode( ((T2PSBImpl)psb).t2DLICall.jniGetReturnCode(t2EnginePtr, cLogger) );
        cLogger = null; if (logger.isLoggable(Level.FINEST)){cLogger = logger;};
        aib.setReasonCode( ((T2PSBImpl)psb).t2DLICall.jniGetReasonCode(t2EnginePtr, cLogger) );
        cLogger = null; if (logger.isLoggable(Level.FINEST)){cLogger = logger;};
        aib.setOAUse( ((T2PSBImpl)psb).t2DLICall.jniGetOutputAreaUse(t2EnginePtr, cLogger));
		
        if (logger.isLoggable(Level.FINER))
        {
        	logger.exiting( getClass().getName(),"seedAIB(int)");
        }
	}
	
	/** Build the DBPCB that corresponds to a C call to the DLI database library
	 * @param t2EnginePtr - pointer to the array of C structures that contain the instance data for DLI
	 */
	private void buildDBPCB(int t2EnginePtr)
	{
        if (logger.isLoggable(Level.FINER))
        {
        	logger.entering( getClass().getName(),"buildDBPCB(int)");
        }
		// A new DBPCBImpl replaces the AIB's previous one on every call, so the segment name and
		// key feedback read through aib.getDBPCB() always reflect only the latest native call. Key
		// feedback is attached to this object afterwards, so buildDBPCB must run before any
		// setKeyFeedback.
		DBPCBImpl dbPCBImpl = new DBPCBImpl();
		Logger cLogger = null; if (logger.isLoggable(Level.FINEST)){cLogger = logger;};
		byte[] pcbData = ((T2PSBImpl)psb).t2DLICall.jniGetDBPCBData(t2EnginePtr,cLogger);
		dbPCBImpl.setPCBData(pcbData, DBPCBSIZE);
		aib.setDBPCB( dbPCBImpl );
        if (logger.isLoggable(Level.FINER))
        {
        	logger.exiting( getClass().getName(),"buildDBPCB(int)");
        }
	}
	
	/**
	 * Core single get. It turns the SSA list into byte arrays (an empty array when null, so no
	 * SSAs are sent) and calls jniGetCalls with the function code, AIB data and output-area
	 * length. It then refreshes the DBPCB and AIB and takes the checkStatusCode result as its
	 * return value. Only on success does it store key feedback, install the returned IO area and
	 * the shared AIB on the path, and expand a variable-length result. On failure the path's IO
	 * area stays as it was.
	 */
	private boolean singletonGets(int t2EnginePtr, byte[] func, Path path, SSAListImpl ssaList) throws DLIException
	{
        if (logger.isLoggable(Level.FINER))
        {
        	logger.entering( getClass().getName(),"singletonGets(int, byte[], Path, SSAList)", "function : " + new String(func));
        }
		byte[][] ssaL;
		if (ssaList!=null)
		{
			ssaL = ssaList.buildSSAListInBytes();		
		}
		else
		{
			ssaL = new byte[0][];
		}
	
		//Do the DLI get call
		Logger cLogger = null; if (logger.isLoggable(Level.FINEST)){cLogger = logger;};
		// The SSA count passed is the array length, so a null list yields a count of 0.
		short statusCode=((T2PSBImpl)psb).t2DLICall.jniGetCalls(t2EnginePtr, func, aib.getAIBData(), aib.getOALength(), ssaL, ssaL.length,cLogger);
		
		//Build the DBPCB
		buildDBPCB(t2EnginePtr);
		
		//build AIB
		seedAIB(t2EnginePtr, statusCode);
		
		//Check the status code
		boolean result = ((T2PSBImpl)psb).t2DLICall.checkStatusCode(new String(func),statusCode, aib);
		
		//Do the following only if result success
		if (result)
		{
			//Get the feedback area. Check if the feedback length is bigger than 32k
			cLogger = null; if (logger.isLoggable(Level.FINEST)){cLogger = logger;};
			// Key feedback longer than 32768 bytes is not stored, which leaves the new DBPCB
			// without feedback for this call; anything up to that size is stored from offset 0.
			byte[] kfb = ((T2PSBImpl)psb).t2DLICall.jniGetKeyFeedback(t2EnginePtr,cLogger);
			if (kfb.length<=32768)
			{
				((DBPCBImpl)aib.getDBPCB()).setKeyFeedback(kfb, 0);
			}
			
			//Set ioArea
			cLogger = null; if (logger.isLoggable(Level.FINEST)){cLogger = logger;};
			// This area comes straight from the native layer. For a variable-length path,
			// expandResultsForVariableLength treats it as packed, with each variable segment
			// taking only its LL bytes, and respreads it before callers read fields.
			byte[] barr =((T2PSBImpl)psb).t2DLICall.jniGetIOArea(t2EnginePtr,cLogger);
			((PathImpl)path).setIOArea(barr);
			((PathImpl)path).setAIB(aib);
			
			// Expansion needs the path's segment tree, so a path with no segments yet skips it.
			if (((PathImpl)path).isVariableLength() )
			{
				expandResultsForVariableLength((PathImpl)path);
			}
		}
        
        // The FINEST trace dumps the path's IO area. When that area is null, it dumps a
        // zero-filled buffer as long as the sum of the path's segment lengths; segments of 20 and
        // 30 bytes, for example, give 50 zero bytes.
        if (logger.isLoggable(Level.FINEST))
        {
        	String flow = "";
        	if (((PathImpl)path).getIOArea()!=null)
        	{
            	flow = pathWriter.traceT2Flow("t2",((PathImpl)path).getIOArea(),0,((PathImpl)path).getIOArea().length,2,"T2PCBImpl","singletonGets",1);	
        	}
        	else if (((PathImpl)path).getSegmentTree()!= null)
        	{
        		int totalLength = 0;
            	Iterator<SegmentEntry> iter = ((PathImpl)path).getSegmentTree().values().iterator();
            	SegmentEntry entry = null;
            	while (iter.hasNext())
            	{
            		entry = iter.next();
            		totalLength = totalLength + entry.getSegment().getLength();
            	}
            	byte[] tempIOForTrace = new byte[totalLength];
            	flow = pathWriter.traceT2Flow("t2",tempIOForTrace,0,totalLength,2,"T2PCBImpl","singletonGets",1);
        	}
        	logger.log( Level.FINEST,flow);
        }
        if (logger.isLoggable(Level.FINER))
        {
        	logger.exiting( getClass().getName(),"singletonGets(int, byte[], Path, SSAList)", Boolean.valueOf(result));
        }
		return result;
	}
	
	/**
	 * Runs one get for a path set through singletonGets on the set's own path. On success it
	 * appends a PathInfo that holds copies of the IO area and AIB, and records the path as
	 * lastPath; on failure the set and lastPath are untouched.
	 */
	private boolean getSingleRow(byte[] function, PathSetImpl pathSet, SSAList ssaList) throws DLIException
	{
        if (logger.isLoggable(Level.FINER))
        {
        	logger.entering( getClass().getName(),"getSingleRow(byte[], PathSet, AIBImpl, SSAList)", "function: " + new String(function));
        }
        //Path object used for this call, needed by the result set
		PathImpl path = pathSet.getPath();
		
		//Do the get call
		boolean result = singletonGets(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr,function,path, (SSAListImpl)ssaList);
		
		if (result) 
		{
			//If call was successful, add a copy of the IO area and of the AIB to the path set
			byte[] ioAreaPtr = path.getIOArea();
			// A copy is needed because the next get installs a new IO area on the same path, and
			// the row kept in the set must keep this row's bytes.
			byte[] ioarea = new byte[ioAreaPtr.length];
			System.arraycopy(ioAreaPtr,0,ioarea,0,ioAreaPtr.length);
			// The shared AIB is overwritten by every native call, so each row keeps its own clone
			// of the status it was read with.
			AIBImpl perRowAib = (AIBImpl)(aib).clone();
			PathInfo info = new PathInfo(ioarea,perRowAib);
			pathSet.addIOAreaAndAIB(info);
			
			//Just set the last path retrieved
			lastPath = path;
		
		}
        if (logger.isLoggable(Level.FINER))
        {
        	logger.exiting( getClass().getName(),"getSingleRow(byte[], PathSet, AIBImpl, SSAList)", Boolean.valueOf(result));
        }
		return result;
	}
	
	/**
	 * Fills a path set with one GHU, then GHN calls while rows keep coming, stopping after
	 * fetchSize rows; a fetchSize of 0 means no limit. With fetchSize 3 and five matching rows,
	 * GHU and two GHN calls fill three rows and the loop stops after a successful call, so
	 * hasMoreRows is true. With only two rows, the third call fails and hasMoreRows is false. If
	 * GHU finds nothing, the set stays empty and hasMoreRows is false.
	 */
	private void doBatchRetrieve(PathSetImpl pathSet, SSAListImpl ssaList, int fetchSize) throws DLIException 
	{
        if (logger.isLoggable(Level.FINER))
        {
        	logger.entering( getClass().getName(),"doBatchRetrieve(PathSetImpl, SSAListImpl, AIBImpl, int)");
        }
		int rowCount = 0;
		
		//Do the first get call
		boolean rowRetrieved = getSingleRow(GHU,pathSet,ssaList);
		
		if (rowRetrieved)
		{
			//get the rest
			rowCount++;
			// The loop test rereads rowRetrieved, so the first failed get ends the batch even when
			// the row limit has not been reached.
			while ((fetchSize==0 || rowCount<fetchSize) && rowRetrieved)
			{
				rowRetrieved = getSingleRow(GHN,pathSet,ssaList);
				if (rowRetrieved) rowCount++;
			}
		}
		
		// hasMoreRows only records whether the last call found a row, not whether a further row
		// exists.
		pathSet.setHasMoreRows(rowRetrieved);
		
        if (logger.isLoggable(Level.FINER))
        {
        	logger.exiting( getClass().getName(),"doBatchRetrieve(PathSetImpl, SSAListImpl, AIBImpl, int)");
        }
	}
	
	/**
	 * Two-list variant. The first row comes from a GHN with list 0, and every later row comes from
	 * a GHN with list 1. The fetchSize and hasMoreRows rules are the same as in the single-list
	 * form.
	 */
	private void doBatchRetrieve(PathSetImpl pathSet, Vector<SSAListImpl> ssaList, int fetchSize) throws DLIException 
	{
        if (logger.isLoggable(Level.FINER))
        {
        	logger.entering( getClass().getName(),"doBatchRetrieve(PathSetImpl, Vector<SSAListImpl>, AIBImpl, int)");
        }
		int rowCount = 0;
		
		//Do the first get call
		boolean rowRetrieved = getSingleRow(GHN,pathSet,ssaList.elementAt(0));
		
		if (rowRetrieved)
		{
			//get the rest
			rowCount++;
			while ((fetchSize==0 || rowCount<fetchSize) && rowRetrieved)
			{
				rowRetrieved = getSingleRow(GHN,pathSet,ssaList.elementAt(1));
				if (rowRetrieved) rowCount++;
			}
		}
		
		pathSet.setHasMoreRows(rowRetrieved);
		
        if (logger.isLoggable(Level.FINER))
        {
        	logger.exiting( getClass().getName(),"doBatchRetrieve(PathSetImpl, Vector<SSAListImpl>, AIBImpl, int)");
        }
	}
	
	/**
	 * Builds the path set over the list's retrieve path, with a T2RowFetchManagerImpl made from
	 * this PCB, the list and isHoldCall. It then loads the first batch using the inherited
	 * fetchSize field. The first batch always uses the hold codes, whatever isHoldCall says. A
	 * DLIException is logged and rethrown, so no partially filled set is returned.
	 */
	@Override
	public PathSet batchRetrieve_(SSAList ssaList, boolean isHoldCall) throws DLIException 
	{
        if (logger.isLoggable(Level.FINER))
        {
        	logger.entering( getClass().getName(),"batchRetrieve_(SSAList)");
        }
		PathImpl path = (PathImpl)ssaList.getPathForRetrieveReplace();
		// Gives the path the shared AIB before any row is fetched.
		path.setAIB(aib);
		PathSetImpl pathSet = new PathSetImpl(path,new T2RowFetchManagerImpl(this,ssaList,isHoldCall));
		
		try 
		{
			doBatchRetrieve(pathSet,(SSAListImpl)ssaList, fetchSize);
		}
		catch (DLIException e)
		{
	        if (logger.isLoggable(Level.FINER))
	        {
	        	logger.throwing( getClass().getName(),"batchRetrieve_(SSAList)", e);
	        }
			throw e;
		}

        if (logger.isLoggable(Level.FINER))
        {
        	logger.exiting( getClass().getName(),"batchRetrieve_(SSAList)");
        }
		return pathSet;
	}
	
	/**
	 * One list delegates to the single-list form, and more than two are rejected. With two lists,
	 * the retrieve path comes from the first, and the first batch follows the two-list
	 * doBatchRetrieve.
	 */
	@Override
	public PathSet batchRetrieve_(Vector<SSAListImpl> ssaList, boolean isHoldCall) throws DLIException 
	{
        if (logger.isLoggable(Level.FINER))
        {
        	logger.entering( getClass().getName(),"batchRetrieve_(Vector<SSAListImpl>)");
        }
		if (ssaList.size()==1)
		{
			return batchRetrieve_((SSAList)ssaList.elementAt(0), isHoldCall);
		}
		else if (ssaList.size()>2)
		{
			DLIException e =  new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_NO_SSALIST_IN_T2_BATCH_RETRIEVE") + ssaList.toString());
	        if (logger.isLoggable(Level.FINER))
	        {
	        	logger.throwing( getClass().getName(),"batchRetrieve_(Vector<SSAListImpl>)", e);
	        }
			throw e;
		}
		
		PathImpl path = (PathImpl)ssaList.elementAt(0).getPathForRetrieveReplace();
		path.setAIB(aib);
		// The lists are copied into a Vector<SSAList>, a type to which a Vector<SSAListImpl>
		// cannot be assigned under Java generics, before being handed to the fetch manager.
		Vector<SSAList> ssaVector = new Vector<SSAList>();
		for (int i=0;i<ssaList.size();i++)
		{
			ssaVector.add(ssaList.get(i));
		}
		PathSetImpl pathSet = new PathSetImpl(path,new T2RowFetchManagerImpl(this,ssaVector,isHoldCall));
		
		try 
		{
			doBatchRetrieve(pathSet,ssaList, fetchSize);
		}
		catch (DLIException e)
		{
	        if (logger.isLoggable(Level.FINER))
	        {
	        	logger.throwing( getClass().getName(),"batchRetrieve_(Vector<SSAListImpl>)", e);
	        }
			throw e;
		}

        if (logger.isLoggable(Level.FINER))
        {
        	logger.exiting( getClass().getName(),"batchRetrieve_(Vector<SSAListImpl>)");
        }
		return pathSet;
	}
	
	/**
	 * Removes from the IO area the unused bytes that lie beyond the LL value of each
	 * variable length segment in the path, before a delete call.
	 * 
	 * @param path - Path to delete against
	 * @throws DLIException
	 */
	private void shrinkIOAreaForVariableLengthForDelete(PathImpl path) throws DLIException
	{
        if (logger.isLoggable(Level.FINER))
        {
        	logger.entering( getClass().getName(),"shrinkIOAreaForVariableLengthForDelete(PathImpl)");
        }
		// In the multi-segment branch this is the start of the current segment inside the
		// compacted IO area, which moves left as earlier segments lose their unused bytes.
		int currentIndex = 0; //This will hold the first byte in the IO area of the current segment
        TreeMap<Integer,SegmentEntry> segments = path.getSegmentTree();
        byte[] ioArea = path.getIOArea();
        // For one segment, the LL is read at the segment's record offset plus the LL field offset.
        // When the LL is below the segment length, the area is cut to its first LL bytes, so a
        // 100-byte segment with LL 40 leaves a 40-byte area. An LL equal to or above the length
        // leaves the area untouched.
        if (segments.size() == 1)
        {
            SegmentEntry segEntry = segments.get(segments.firstKey());
            DatabaseSegment segment = segEntry.getSegment();
            FieldEntry llField = segment.getLLField();
            short llValue = 0;
            try  
            {
                llValue = ((Short)llField.getBaseField().readObject(ioArea,segEntry.getRecordOffset()+llField.getOffset(),Short.class,null)).shortValue();
            }
            catch (Exception e)
            {
                Object[] inserts = {llField.getBaseField().getName(),segment.getName(),e};
                // Any failure reading the LL, whatever its type, becomes a DLIException naming the
                // field, the segment and the cause.
                throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INTERNAL_ERROR_READING_LL",inserts));
            }
            if (llValue < segment.getLength())
            {
                //Create a new IO area having just the first llValue number of bytes from the
                //original IO area.
                byte[] shiftedIOArea = new byte[llValue];
                System.arraycopy(ioArea,0,shiftedIOArea,0,llValue);

                //The new shifted IO area is now made the current IO area
                ioArea = shiftedIOArea;
            }
        
        }
        else
        {
            // Segments are walked in ascending key order of the segment tree, and the index
            // arithmetic takes that as their order in the IO area. Each variable-length segment
            // whose LL is below its length loses its unused tail, and later segments shift left.
            // Example: in a 90-byte area with fixed A of 10 bytes, variable B of 50 bytes with LL
            // 20, and fixed C of 30 bytes, B drops 30 bytes and C moves to start at 30.
            Iterator<SegmentEntry> segmentIter = segments.values().iterator();
            SegmentEntry segEntry = null;
            DatabaseSegment segment = null;
            while (segmentIter.hasNext())
            {
                segEntry = segmentIter.next();
                segment = segEntry.getSegment();
                
                //Only consider segments that are variable length.
                if (segment.isVariableLength())
                {
                    short llValue = 0;
                    //Read the value of the LL field, since that gives the length of the actual variable length segment
                    FieldEntry llField = segment.getLLField();
                    try  
                    {
                        // In this branch the LL is read at the segment's first byte in the
                        // compacted area, with no field offset added.
                        llValue = ((Short)llField.getBaseField().readObject(ioArea,currentIndex,Short.class,null)).shortValue();
                    }
                    catch (Exception e)
                    {
                        Object[] inserts = {llField.getBaseField().getName(),segment.getName(),e};
                        throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INTERNAL_ERROR_READING_LL",inserts));
                    }
                    if (llValue < segment.getLength())
                    {
                        //Shift everything after the specified variable length segment.
                        
                        //Create a new IO area that will hold all the bytes in the original IO area MINUS the amount
                        //that was shifted left. 
                        int unusedBytes = segment.getLength()-llValue;
                        int usedBytes = currentIndex + llValue;
                        // In the example, unused is 50-20=30, used is 10+20=30 and the new area is
                        // 60 bytes. The first copy keeps bytes 0..30, and the second moves
                        // 90-(30+30)=30 bytes from offset 60 to offset 30.
                        byte[] shiftedIOArea = new byte[ioArea.length-unusedBytes];
                        
                        //Copy all the bytes from the original IO area up to currentIndex + llValue to
                        //the new IO area.
                        System.arraycopy(ioArea,0,shiftedIOArea,0,usedBytes);
                        
                        //Next copy all the bytes from the original IO area of segments after specified retrieved segment, into the
                        //new shifted IO area
                        System.arraycopy(ioArea,currentIndex + segment.getLength(),shiftedIOArea,currentIndex + llValue,(ioArea.length-(usedBytes+unusedBytes)));
                        
                        //The new shifted IO area is now set as the current IO area
                        ioArea = shiftedIOArea;
                                            
                        // Advancing by the LL rather than the full length keeps currentIndex in
                        // step with the shortened area.
                        currentIndex = currentIndex + llValue;
                    }
                    else
                    {
                        //The length of the segment is accounted for
                        currentIndex = currentIndex + segment.getLength();
                    }
                }
                else
                {
                    //The length of the segment is accounted for
                    currentIndex = currentIndex + segment.getLength();
                }
            }
        }
        // The path now holds the trimmed area, which doDelete then sends. The full-length layout
        // is not restored afterwards.
        path.setIOArea(ioArea);
        if (logger.isLoggable(Level.FINER))
        {
        	logger.exiting( getClass().getName(),"shrinkIOAreaForVariableLengthForDelete(PathImpl)");
        }
	}
	
	/**
	 * Prepares a replace IO area for variable-length segments. It chooses each segment's LL from
	 * the modified-field map, writes a larger LL where modified fields reach past the current one,
	 * and rejects modified fields lying past the LL. With several segments it also removes the
	 * unused bytes after each LL. Map offsets are positions in the full-length layout, which is
	 * why currentIndex advances by full segment lengths while shiftedIndex follows the compacted
	 * area.
	 */
	private void shrinkIOAreaForVariableLengthForUpdate(PathImpl path) throws DLIException
	{
        if (logger.isLoggable(Level.FINER))
        {
        	logger.entering( getClass().getName(),"shrinkIOAreaForVariableLengthForUpdate(PathImpl)");
        }
		int currentIndex = 0; //This will hold the first byte in the IO area of the current segment
        TreeMap<Integer,SegmentEntry> segments = path.getSegmentTree();
		// Start of the current segment in the compacted area. In the multi-segment branch, LL
		// reads and writes use this index, while modified-field lookups use currentIndex.
		int shiftedIndex = 0; 
        byte[] ioArea = path.getIOArea();
        
        TreeMap<Integer, Integer> modifiedFields = null;
        // A path without a modified-field map is treated as having nothing modified, which sends
        // every segment down the branch that reads the existing LL.
        if (path.getModifiedFieldOffsetsAndLengths()==null)
        {
        	modifiedFields = new TreeMap<Integer, Integer>();
        }
        else
        {
            modifiedFields = path.getModifiedFieldOffsetsAndLengths();
        }
        
        if (segments.size() == 1)
        {
            SegmentEntry segEntry = segments.get(segments.firstKey());
            DatabaseSegment segment = segEntry.getSegment();
            FieldEntry llField = segment.getLLField();
            // The single segment starts at 0, so a map entry at key 0 is a modified range at the
            // segment's first byte, held as llLength. The first branch runs when that entry spans
            // at least 2 bytes or when nothing in the segment is modified. Otherwise the LL is
            // recomputed from the modified fields in the else branch.
            Integer llLength = modifiedFields.get(0);
            boolean segmentToBeUpdated = true;
            if (llLength == null)
            {
            	if (modifiedFields.subMap(Integer.valueOf(currentIndex),Integer.valueOf(segment.getLength()+currentIndex)).keySet().size()==0)
            	{
            		segmentToBeUpdated = false;
            	}
            }
            if (llLength!=null && llLength.intValue()>=2 || segmentToBeUpdated==false)
            {
	            short llValue = 0;
	            try  
	            {
	                llValue = ((Short)llField.getBaseField().readObject(ioArea,segEntry.getRecordOffset()+llField.getOffset(),Short.class,null)).shortValue();
	            }
	            catch (Exception e)
	            {
	                Object[] inserts = {llField.getBaseField().getName(),segment.getName(),e};
	                throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INTERNAL_ERROR_READING_LL",inserts));
	            }
	            // In the single-segment case the area is never shortened; the LL only serves to
	            // check that no modified field starts in, or runs into, the bytes past it.
	            // Example: with LL 40 in a 100-byte segment, a modified field at offset 50, or one
	            // at 36 that is 8 bytes long, raises an exception.
	            if (llValue < segment.getLength())
	            {
		            /*If there are other fields marked for modification, check whether they are within LL */
		            Iterator<Integer> offsetIterator = modifiedFields.tailMap(Integer.valueOf(currentIndex)).keySet().iterator();
		            int modifiedOffset = 0;
		            int modifiedLength = 0;
		            while (offsetIterator.hasNext())
		            {
		            	modifiedOffset = offsetIterator.next().intValue();
		            	modifiedLength = modifiedFields.get(modifiedOffset).intValue();
		            	if (modifiedOffset>=(currentIndex+llValue) && modifiedOffset<(currentIndex+segment.getLength()))
		            	{
			            	// The message lists the segment's fields whose offset and length both
			            	// match the modified range exactly, and reports the offset 1-based.
			            	// One match selects the single-field message; zero or several matches
			            	// select the plural one.
			            	Vector<String> fieldNames = new Vector<String>();
			            	int actualOffsetInSegment = modifiedOffset - currentIndex;
			                Iterator<FieldEntry> fieldIter = segment.getFieldEntries().iterator();
			                FieldEntry fieldEntry = null;
			                while (fieldIter.hasNext())
			                {
			                	fieldEntry = fieldIter.next();
			                	if (fieldEntry.getOffset()==actualOffsetInSegment && fieldEntry.getBaseField().getLength()==modifiedLength)
			                	{
			                		fieldNames.add(fieldEntry.getBaseField().getName());
			                	}
			                }				            	
			            	StringBuffer colNames = new StringBuffer();
			            	for (int i=0;i<fieldNames.size();i++)
			            	{
			            		if (i==0)
			            		{
			            			colNames.append(fieldNames.elementAt(i));
			            		}
			            		else
			            		{
			            			colNames.append(", ").append(fieldNames.elementAt(i));
			            		}
			            	}	    
			            	String pathType = "UPDATE";
			                Object[] inserts = {pathType,segment.getName(),Short.valueOf(llValue),colNames.toString(),Integer.valueOf(actualOffsetInSegment+1),Integer.valueOf(modifiedLength)};
			                if (fieldNames.size()==1)
			                {
			                    throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_INSERT_SINGLE_FIELD_BEYOND_LL",inserts));		                	
			                }
			                else
			                {
			                	throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_INSERT_FIELDS_BEYOND_LL",inserts));
			                }		            		
		            	}
		            	else if (modifiedOffset<(currentIndex+llValue) && (modifiedOffset+modifiedLength)>(currentIndex+llValue))
		            	{
			            	Vector<String> fieldNames = new Vector<String>();
			            	int actualOffsetInSegment = modifiedOffset - currentIndex;
			                Iterator<FieldEntry> fieldIter = segment.getFieldEntries().iterator();
			                FieldEntry fieldEntry = null;
			                while (fieldIter.hasNext())
			                {
			                	fieldEntry = fieldIter.next();
			                	if (fieldEntry.getOffset()==actualOffsetInSegment && fieldEntry.getBaseField().getLength()==modifiedLength)
			                	{
			                		fieldNames.add(fieldEntry.getBaseField().getName());
			                	}
			                }				            	
			            	StringBuffer colNames = new StringBuffer();
			            	for (int i=0;i<fieldNames.size();i++)
			            	{
			            		if (i==0)
			            		{
			            			colNames.append(fieldNames.elementAt(i));
			            		}
			            		else
			            		{
			            			colNames.append(", ").append(fieldNames.elementAt(i));
			            		}
			            	}	    
			            	String pathType = "UPDATE";
			                Object[] inserts = {pathType,segment.getName(),Short.valueOf(llValue),colNames.toString(),Integer.valueOf(actualOffsetInSegment+1),Integer.valueOf(modifiedLength)};
			                if (fieldNames.size()==1)
			                {
			                    throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_INSERT_SINGLE_FIELD_BEYOND_LL",inserts));		                	
			                }
			                else
			                {
			                	throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_INSERT_FIELDS_BEYOND_LL",inserts));
			                }		            		
		            	}
		            }
	            }
            }
            else
            {
                // The LL becomes the furthest end of any modified field in the segment, measured
                // from the segment start, raised to the segment's minimum length. It is written
                // only if it exceeds the current LL, so here an LL grows but never shrinks.
                // Example: fields at 10 (8 bytes) and 30 (4 bytes) give 34; with a minimum of 20
                // it stays 34. A current LL of 25 becomes 34, while a current LL of 40 is kept.
                try
                {
                	//Fields within the segment is modified, set the LL to the length of the modified fields
		            Iterator<Integer> offsetIter = modifiedFields.subMap(Integer.valueOf(currentIndex),Integer.valueOf(segment.getLength()+currentIndex)).keySet().iterator();
		            int mOffset = 0;
		            int mLength = 0;
		            int tempLL = 0;
		            int maxLL = 0;
		            while (offsetIter.hasNext())
		            {
		            	mOffset = offsetIter.next().intValue();
		            	mLength = modifiedFields.get(mOffset).intValue();
		            	tempLL = mOffset+mLength-currentIndex;
		            	if (tempLL>maxLL) maxLL=tempLL;
		            }
		            int minLength = segment.getMinLength();
		            if (maxLL<minLength)
		            {
		            	maxLL=minLength;
		            }
		            short llValue = 0;
	            	try
	                {
	                    llValue = ((Short)llField.getBaseField().readObject(ioArea,segEntry.getRecordOffset() + llField.getOffset(),Short.class,null)).shortValue();
	                }
	                catch (Exception e)
	                {
	                    Object[] inserts = {llField.getBaseField().getName(),segment.getName(),e};
	                    throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INTERNAL_ERROR_READING_LL",inserts));
	                }
		            if (maxLL>llValue)
		            {
		            	llField.getBaseField().writeObject(ioArea,currentIndex,Short.valueOf((short)maxLL),null);
		            }		            
                }
                catch (Exception e)
                {
                    // This outer catch also receives the DLIException raised when the LL cannot be
                    // read, so such a failure surfaces with the writing message.
                    Object[] inserts = {llField.getBaseField().getName(),segment.getName(),e};
                    throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INTERNAL_ERROR_WRITING_LL",inserts));
                }            	
            }
        }
        else
        {
            Iterator<SegmentEntry> segmentIter = segments.values().iterator();
            SegmentEntry segEntry = null;
            DatabaseSegment segment = null;
            while (segmentIter.hasNext())
            {
                segEntry = segmentIter.next();
                segment = segEntry.getSegment();
                
                //Only consider segments that are variable length.
                if (segment.isVariableLength())
                {
		            // The map entry at the segment's full-layout start stands for a modified LL
		            // range. As in the single-segment case, an entry of at least 2 bytes, or no
		            // modified field in the segment, means the existing LL is read; otherwise the
		            // LL is recomputed.
		            Integer llLength = modifiedFields.get(currentIndex);
		            int llValue = 0;
		            boolean segmentToBeUpdated = true;
                    if (llLength == null)
                    {
                    	if (modifiedFields.subMap(Integer.valueOf(currentIndex),Integer.valueOf(segment.getLength()+currentIndex)).keySet().size()==0)
                    	{
                    		segmentToBeUpdated = false;
                    	}
                    }
		            if (llLength!= null && llLength.intValue()>=2 || segmentToBeUpdated==false)
		            {
                        //Read the value of the LL field, since that gives the length of the actual variable length segment
                        FieldEntry llField = segment.getLLField();
                        try  
                        {
                            // The LL is read at shiftedIndex because earlier segments may already
                            // have been compacted out of this array.
                            llValue = ((Short)llField.getBaseField().readObject(ioArea,shiftedIndex,Short.class,null)).shortValue();
                        }
                        catch (Exception e)
                        {
                            Object[] inserts = {llField.getBaseField().getName(),segment.getName(),e};
                            throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INTERNAL_ERROR_READING_LL",inserts));
                        }		            	
		            }
		            else
		            {
                        FieldEntry llField = segment.getLLField();
                        try
                        {
                            //Fields within the segment is modified, set the LL to the length of the modified fields
				            Iterator<Integer> offsetIter = modifiedFields.subMap(Integer.valueOf(currentIndex),Integer.valueOf(segment.getLength()+currentIndex)).keySet().iterator();
				            int mOffset = 0;
				            int mLength = 0;
				            int tempLL = 0;
				            while (offsetIter.hasNext())
				            {
				            	mOffset = offsetIter.next().intValue();
				            	mLength = modifiedFields.get(mOffset).intValue();
				            	tempLL = mOffset+mLength-currentIndex;
				            	if (tempLL>llValue) llValue=tempLL;
				            }
				            int minLength = segment.getMinLength();
				            if (llValue<minLength)
				            {
				            	llValue=minLength;
				            }
				            short originalLLValue = 0;
	                        try  
	                        {
	                            originalLLValue = ((Short)llField.getBaseField().readObject(ioArea,shiftedIndex,Short.class,null)).shortValue();
	                        }
	                        catch (Exception e)
	                        {
	                            Object[] inserts = {llField.getBaseField().getName(),segment.getName(),e};
	                            throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INTERNAL_ERROR_READING_LL",inserts));
	                        }
				            if (llValue>originalLLValue)
				            {
				            	llField.getBaseField().writeObject(ioArea,shiftedIndex,Short.valueOf((short)llValue),null);
				            }
				            else
				            {
				            	llValue = originalLLValue;
				            }
                        }
                        catch (Exception e)
                        {
                            Object[] inserts = {Integer.valueOf(segment.getLength()),llField.getBaseField().getName(),segment.getName(),e};
                            throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INTERNAL_ERROR_WRITING_LL",inserts));
                        }
		            }
	                // When the LL is below the segment length, the unused bytes are cut out before
	                // the modified fields are checked. Example: fixed A of 10, variable B of 50
	                // and fixed C of 30, with a modified field at 12 of 4 bytes, give a computed
	                // LL of 6. If the minimum is at most 20, an existing LL of 20 wins, the
	                // 90-byte area becomes 60 bytes and C moves from 60 to 30.
	                if (llValue < segment.getLength())
	                {
	                    //Shift everything after the specified variable length segment.
		                    
		                    //Create a new IO area that will hold all the bytes in the original IO area MINUS the amount
		                    //that was shifted left. 
		                    int unusedBytes = segment.getLength()-llValue;
		                    int usedBytes = shiftedIndex + llValue;
		                    byte[] shiftedIOArea = new byte[ioArea.length-unusedBytes];
		                    
		                    //Copy all the bytes from the original IO area up to shiftedIndex + llValue to
		                    //the new IO area.
		                    System.arraycopy(ioArea,0,shiftedIOArea,0,usedBytes);
		                    
		                    //Next copy all the bytes from the original IO area of segments after specified retrieved segment, into the
		                    //new shifted IO area
		                    System.arraycopy(ioArea,shiftedIndex + segment.getLength(),shiftedIOArea,usedBytes,(ioArea.length-(usedBytes+unusedBytes)));
		                    
		                    //The new shifted IO area is now set as the current IO area
		                    ioArea = shiftedIOArea;
		                    
		                    //Reject modified fields that lie beyond the LL value
		                    Iterator<Integer> offsetIterator = modifiedFields.tailMap(Integer.valueOf(currentIndex)).keySet().iterator();
				            int modifiedOffset = 0;
				            int modifiedLength = 0;
				            while (offsetIterator.hasNext())
				            {
				            	modifiedOffset = offsetIterator.next().intValue();
				            	modifiedLength = modifiedFields.get(modifiedOffset).intValue();
				            	if (modifiedOffset>=(currentIndex+llValue) && modifiedOffset<(currentIndex+segment.getLength()))
				            	{
					            	Vector<String> fieldNames = new Vector<String>();
					            	int actualOffsetInSegment = modifiedOffset - currentIndex;
					                Iterator<FieldEntry> fieldIter = segment.getFieldEntries().iterator();
					                FieldEntry fieldEntry = null;
					                while (fieldIter.hasNext())
					                {
					                	fieldEntry = fieldIter.next();
					                	if (fieldEntry.getOffset()==actualOffsetInSegment && fieldEntry.getBaseField().getLength()==modifiedLength)
					                	{
					                		fieldNames.add(fieldEntry.getBaseField().getName());
					                	}
					                }				            	
					            	StringBuffer colNames = new StringBuffer();
					            	for (int i=0;i<fieldNames.size();i++)
					            	{
					            		if (i==0)
					            		{
					            			colNames.append(fieldNames.elementAt(i));
					            		}
					            		else
					            		{
					            			colNames.append(", ").append(fieldNames.elementAt(i));
					            		}
					            	}			                
					            	String pathType = "UPDATE";
					                Object[] inserts = {pathType, segment.getName(),Integer.valueOf(llValue),colNames.toString(),Integer.valueOf(actualOffsetInSegment+1),Integer.valueOf(modifiedLength)};
					                if (fieldNames.size()==1)
					                {
					                    throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_INSERT_SINGLE_FIELD_BEYOND_LL",inserts));		                	
					                }
					                else
					                {
					                	throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_INSERT_FIELDS_BEYOND_LL",inserts));
					                }		            		
				            	}
				            	else if (modifiedOffset<(currentIndex+llValue) && (modifiedOffset+modifiedLength)>(currentIndex+llValue))
				            	{
					            	Vector<String> fieldNames = new Vector<String>();
					            	int actualOffsetInSegment = modifiedOffset - currentIndex;
					                Iterator<FieldEntry> fieldIter = segment.getFieldEntries().iterator();
					                FieldEntry fieldEntry = null;
					                while (fieldIter.hasNext())
					                {
					                	fieldEntry = fieldIter.next();
					                	if (fieldEntry.getOffset()==actualOffsetInSegment && fieldEntry.getBaseField().getLength()==modifiedLength)
					                	{
					                		fieldNames.add(fieldEntry.getBaseField().getName());
					                	}
					                }				            	
					            	StringBuffer colNames = new StringBuffer();
					            	for (int i=0;i<fieldNames.size();i++)
					            	{
					            		if (i==0)
					            		{
					            			colNames.append(fieldNames.elementAt(i));
					            		}
					            		else
					            		{
					            			colNames.append(", ").append(fieldNames.elementAt(i));
					            		}
					            	}			                
					            	String pathType = "UPDATE";
					                Object[] inserts = {pathType, segment.getName(),Integer.valueOf(llValue),colNames.toString(),Integer.valueOf(actualOffsetInSegment+1),Integer.valueOf(modifiedLength)};
					                if (fieldNames.size()==1)
					                {
					                    throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_INSERT_SINGLE_FIELD_BEYOND_LL",inserts));		                	
					                }
					                else
					                {
					                	throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_INSERT_FIELDS_BEYOND_LL",inserts));
					                }		            		
				            	}
				            }
				            
				            // The full-layout index skips the whole segment, while the compacted
				            // index skips only the kept LL bytes. In the example both indexes are
				            // 10 before B, and they become 60 and 30.
				            currentIndex = currentIndex + segment.getLength();
		                    shiftedIndex = shiftedIndex + llValue;
	                    }
	                else
	                {
	                    //The length of the segment is accounted for
	                    currentIndex = currentIndex + segment.getLength();
	                    // Without compaction both indexes advance by the full length and keep the
	                    // same distance apart.
	                    shiftedIndex = shiftedIndex + segment.getLength();
	                }
                }
                else
                {
                    //The length of the segment is accounted for
                    currentIndex = currentIndex + segment.getLength();
                    shiftedIndex = shiftedIndex + segment.getLength();                    
                }
            }
        }
        // The path keeps the compacted area until replace_ expands it again after the native call.
        path.setIOArea(ioArea);
        if (logger.isLoggable(Level.FINER))
        {
        	logger.exiting( getClass().getName(),"shrinkIOAreaForVariableLengthForUpdate(PathImpl)");
        }
	}
	
	/**
	 * Expands the IO area returned for a path with variable length segments so that
	 * each segment is placed at its record offset in a buffer of the full path length.
	 * 
	 * @throws DLIException
	 */
	private void expandResultsForVariableLength(PathImpl path) throws DLIException	
	{
        if (logger.isLoggable(Level.FINER))
        {
        	logger.entering( getClass().getName(),"expandResultsForVariableLength(PathImpl)");
        }
        
        //retrieve ioarea in bytes
        byte[] ioarea = path.getIOArea();
        
        //Instantiate buffer for getting the results back
        byte[] expandedIOArea = new byte[path.getIOAreaLength()];
        
        // Read position in the packed area; getRecordOffset gives the matching write position in
        // the full-length buffer.
        int recordOffset = 0;
        TreeMap<Integer, SegmentEntry> segments = path.getSegmentTree();
        Iterator<SegmentEntry> segmentIter = segments.values().iterator();
        while (segmentIter.hasNext())
        {
            SegmentEntry segEntry = segmentIter.next();
            DatabaseSegment segment = segEntry.getSegment();
            // The LL is read from the segment's first byte in the packed area, since the packed
            // layout holds no gaps to skip.
            if (segment.isVariableLength())
            {
                FieldEntry llField = segment.getLLField();
                short llValue = 0;
                try
                {
                    llValue = ((Short)llField.getBaseField().readObject(ioarea,recordOffset,Short.class,null)).shortValue();
                }
                catch (Exception e)
                {
                    Object[] inserts = {llField.getBaseField().getName(),segment.getName(),e};
                    throw new DLIException(DLIErrorMessages.getIMSBundle().getString("INTERNAL_ERROR_READING_LL",inserts));
                }
                // A variable-length segment contributes only its LL bytes, and the rest of its
                // slot stays zero. Example: fixed A of 10 at offset 0, B with LL 20 at offset 10
                // in a 50-byte slot, and fixed C of 30 at offset 60, read from a 60-byte packed
                // area. A fills 0..10 and B fills 10..30; bytes 30..60 stay zero, and C is copied
                // from packed offset 30 into 60..90.
                System.arraycopy(ioarea,recordOffset,expandedIOArea,segEntry.getRecordOffset(),llValue);
                recordOffset += llValue;
            }
            else
            {
                System.arraycopy(ioarea,recordOffset,expandedIOArea,segEntry.getRecordOffset(),segment.getLength());
                recordOffset += segment.getLength();
            }
        }
        // Replaces the path's IO area, so callers see every segment at its fixed record offset
        // again.
        path.setIOArea(expandedIOArea);
        if (logger.isLoggable(Level.FINER))
        {
        	logger.exiting( getClass().getName(),"expandResultsForVariableLength(PathImpl)");
        }
	}
	
	/**
	 * Copies only the ranges listed in the caller path's modified-field map, at the same offsets,
	 * from its IO area into pathToUpdate's freshly retrieved one. Every other byte keeps the value
	 * just read, and a missing map copies nothing. Both areas must be long enough for each listed
	 * range, or System.arraycopy throws.
	 */
	private void buildIOAreaForBatchUpdate(PathImpl path, PathImpl pathToUpdate) throws DLIException
	{
        if (logger.isLoggable(Level.FINER))
        {
        	logger.entering( getClass().getName(),"buildIOAreaForBatchUpdate(PathImpl, PathImpl)");
        }
        TreeMap<Integer, Integer> fields = path.getModifiedFieldOffsetsAndLengths();
        if (fields!=null)
        {
            byte[] ioAreaToCopyFrom = path.getIOArea();
            byte[] ioAreaToCopyTo = pathToUpdate.getIOArea();
            Iterator<Integer> offsetIter = fields.keySet().iterator();
            int offset = 0;
            int length = 0;
            while (offsetIter.hasNext())
            {
                offset = offsetIter.next();
                length = fields.get(offset);
                System.arraycopy(ioAreaToCopyFrom,offset,ioAreaToCopyTo,offset,length);
            }
        }
        if (logger.isLoggable(Level.FINER))
        {
        	logger.exiting( getClass().getName(),"buildIOAreaForBatchUpdate(PathImpl, PathImpl)");
        }
	}
	
	/**
	 * Updates every occurrence the SSA list qualifies: a hold-unique get, then getNext_ hold
	 * calls. Each get is followed by merging the modified fields into the retrieved area and a
	 * replace_. The count covers only replaces whose status equals BLANKS. The caller's
	 * modified-field map goes onto the update path first, so that replace_ can adjust LL values
	 * from it.
	 */
	@Override
	public int batchUpdate_(Path path, SSAList ssaList, SSAList ssaListForReplace) throws DLIException 
	{
        if (logger.isLoggable(Level.FINER))
        {
        	logger.entering( getClass().getName(),"batchUpdate_(Path, SSAList, SSAList)");
        }
		PathImpl pathToUpdate = (PathImpl)ssaList.getPathForRetrieveReplace();
        TreeMap<Integer, Integer> modifiedFields = ((PathImpl)path).getModifiedFieldOffsetsAndLengths();
        pathToUpdate.setModifiedFieldOffsetsAndLengths(modifiedFields);
        
		// The update path's area reference from before the batch is put back after each replace.
		// After the loop the path therefore holds the same area it had on entry, while each get
		// still installs its own new area.
		byte[] ioarea = pathToUpdate.getIOArea();

		short statusCode;
		int rowCount = 0;
		
		if (getUnique_(pathToUpdate,ssaList,true))
		{
			//set ioarea
			buildIOAreaForBatchUpdate((PathImpl)path,pathToUpdate);
			statusCode = replace_(pathToUpdate,null);
			if (statusCode == BLANKS) rowCount++;
			pathToUpdate.setIOArea(ioarea);
			while (getNext_(pathToUpdate,ssaList,true))
			{
				//set ioArea
				buildIOAreaForBatchUpdate((PathImpl)path,pathToUpdate);
				statusCode = replace_(pathToUpdate,null);
				if (statusCode == BLANKS) rowCount++;
				pathToUpdate.setIOArea(ioarea);
			}						
		}
		
        if (logger.isLoggable(Level.FINER))
        {
        	logger.exiting( getClass().getName(),"batchUpdate_(Path, SSAList, SSAList)", Integer.valueOf(rowCount));
        }
		return rowCount;
	}
	
	/**
	 * One list delegates with a null replace list, and more than two are rejected. With two, the
	 * first list drives an opening getNext_ hold call and the second drives all later ones. The
	 * modified-field map is set again before each merge, and the path's area is not restored
	 * between rows.
	 */
	@Override
	public int batchUpdate_(Path path, Vector<SSAListImpl> ssaList) throws DLIException 
	{
        if (logger.isLoggable(Level.FINER))
        {
        	logger.entering( getClass().getName(),"batchUpdate_(Path, Vector<SSAList>)");
        }
		if (ssaList.size()==1)
		{
			return batchUpdate_(path,(SSAList)ssaList.elementAt(0),null);
		}
		else if (ssaList.size()>2)
		{
			DLIException e =  new DLIException(DLIErrorMessages.getIMSBundle().getString("INVALID_NO_SSALIST_IN_T2_BATCH_UPDATE")+ ssaList.toString());
	        if (logger.isLoggable(Level.FINER))
	        {
	        	logger.throwing( getClass().getName(),"batchUpdate_(Path, Vector<SSAList>)", e);
	        }
			throw e;
		}
		
		// Every row is retrieved into and replaced from this one path taken from the first list.
		PathImpl pathUpdate = (PathImpl)ssaList.elementAt(0).getPathForRetrieveReplace();
        TreeMap<Integer, Integer> modifiedFields = ((PathImpl)path).getModifiedFieldOffsetsAndLengths();

		short statusCode;
		int rowCount = 0;
		
		if (getNext_(pathUpdate,ssaList.elementAt(0),true))
		{
	        pathUpdate.setModifiedFieldOffsetsAndLengths(modifiedFields);
			//set ioarea
			buildIOAreaForBatchUpdate((PathImpl)path,pathUpdate);
			statusCode = replace_(pathUpdate,null);
			if (statusCode == BLANKS) rowCount++;
			while (getNext_(pathUpdate,ssaList.elementAt(1),true))
			{
		        pathUpdate.setModifiedFieldOffsetsAndLengths(modifiedFields);
				//set ioArea
				buildIOAreaForBatchUpdate((PathImpl)path,pathUpdate);
				statusCode = replace_(pathUpdate,null);
				if (statusCode == BLANKS) rowCount++;
			}						
		}
		
        if (logger.isLoggable(Level.FINER))
        {
        	logger.exiting( getClass().getName(),"batchUpdate_(Path, Vector<SSAList>)", Integer.valueOf(rowCount));
        }
		return rowCount;

	}
	
	
	/**
	 * Checks the path and fills defaults through ensureInsertOperationLegalAndSetDefaults, then
	 * inserts. It returns 1 whenever insert_ returns without throwing, whatever status code that
	 * call produced.
	 */
	@Override
	public int create_(Path path, SSAList ssaList) throws DLIException 
	{
		int result = 1;
	
		((PathImpl)path).ensureInsertOperationLegalAndSetDefaults();
		insert_(path,ssaList);

		return result;
	}
	
	/**
	 * Deletes using lastPath, which the get methods record. getNext_(boolean) and
	 * getNextWithinParent_(boolean) clear lastPath after a failed get, which makes this method
	 * throw NO_PRIOR_HOLD_CALL; the path-taking gets set it even when they fail. A null ssaList
	 * sends no SSAs.
	 */
	private short doDelete(SSAList ssaList) throws DLIException
	{
        if (logger.isLoggable(Level.FINER))
        {
        	logger.entering( getClass().getName(),"doDelete(SSAList)");
        }
		
		short statusCode = 0;
		//Retrieve the pointer to the DLI engine instance data
		int t2EnginePtr = ((T2PSBImpl)psb).t2DLICall.dliCallInCPtr;
			
		PathImpl path = lastPath;
		if (path == null)
		{
            Object[] inserts = {"DELETE"};
			DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("NO_PRIOR_HOLD_CALL",inserts));
	        if (logger.isLoggable(Level.FINER))
	        {
	        	logger.throwing( getClass().getName(),"doDelete(SSAList)", de);
	        }
			throw de;
		}
		
		byte[][] ssaL;
		if (ssaList!=null)
		{
			ssaL = ssaList.buildSSAListInBytes();		
		}
		else
		{
			ssaL = new byte[0][];
		}
		
		//If it's a variable length segment, the IO area must first be trimmed to the LL values.
		if (path.isVariableLength())
		{
			// The trim replaces lastPath's IO area and is not undone, so a later delete or replace
			// on the same path sees the trimmed area.
			shrinkIOAreaForVariableLengthForDelete(path);
		}
	
		//Do the DLI delete call. If the IO area is null, create one of the correct length.
		byte[] ioArea = path.getIOArea();
		// A path that never received an IO area is sent as a zero-filled buffer of the path's full
		// IO area length.
		if (ioArea==null)
		{
			ioArea = new byte[path.getIOAreaLength()];
		}
		Logger cLogger = null; if (logger.isLoggable(Level.FINEST)){cLogger = logger;};
		statusCode = ((T2PSBImpl)psb).t2DLICall.jniDatabaseChange(t2EnginePtr,DLET,aib.getAIBData(),ioArea,ioArea.length,ssaL,ssaL.length,cLogger);
		
		//Build the DBPCB
		buildDBPCB(t2EnginePtr);
		
		//build AIB
		seedAIB(t2EnginePtr, statusCode);
			
		//Check the status code
		if (((T2PSBImpl)psb).t2DLICall.checkStatusCode(new String(DLET), statusCode, aib))
		{
			cLogger = null; if (logger.isLoggable(Level.FINEST)){cLogger = logger;};
			// Key feedback is kept only after a passing status and only up to 32768 bytes, as in
			// singletonGets.
			byte[] kfb = ((T2PSBImpl)psb).t2DLICall.jniGetKeyFeedback(t2EnginePtr,cLogger);
			if (kfb.length<=32768)
			{
				((DBPCBImpl)aib.getDBPCB()).setKeyFeedback(kfb, 0);
			}
		}
		
        if (logger.isLoggable(Level.FINER))
        {
        	logger.exiting( getClass().getName(),"doDelete(SSAList)", Short.valueOf(statusCode));
        }
		return statusCode;
	}
	
	/**
	 * Inserts the path's IO area under the given SSAs with the ISRT code. A null path or a null IO
	 * area is rejected before any native call. Unlike delete and replace, the area is sent as it
	 * is, with no LL compaction.
	 */
	private short doInsert(PathImpl path, SSAList ssaList) throws DLIException
	{
        if (logger.isLoggable(Level.FINER))
        {
        	logger.entering( getClass().getName(),"doInsert(PathImpl, SSAList)");
        }

		//Make sure a path was provided
		if (path == null)
		{
            Object[] inserts = {"INSERT"};
			DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("NULL_PATH_PROVIDED",inserts));
	        if (logger.isLoggable(Level.FINER))
	        {
	        	logger.throwing( getClass().getName(),"doInsert(PathImpl, SSAList)", de);
	        }
			throw de;
		}
		
		byte[][] ssaL;
		if (ssaList!=null)
		{
			ssaL = ssaList.buildSSAListInBytes();		
		}
		else
		{
			ssaL = new byte[0][];
		}
		
		byte[] ioArea = path.getIOArea();
		
		if (ioArea == null)
		{
            Object[] inserts = {"INSERT"};
			throw new T2DLIException( T2ErrorMessages.getIMSBundle().getString("IOAREA_IS_NULL",inserts));
		}
	
		int t2EnginePtr = ((T2PSBImpl)psb).t2DLICall.dliCallInCPtr;
			
		//Do the DLI insert call
		Logger cLogger = null; if (logger.isLoggable(Level.FINEST)){cLogger = logger;};
		
        if (logger.isLoggable(Level.FINEST))
        {
        	String flow = "";
        	if (path.getIOArea()!=null)
        	{
            	flow = pathWriter.traceT2Flow("t2",path.getIOArea(),0,path.getIOArea().length,1,"T2PCBImpl","doInsert",1);
        	}
        	else if (path.getSegmentTree()!= null)
        	{
        		int totalLength = 0;
            	Iterator<SegmentEntry> iter = path.getSegmentTree().values().iterator();
            	SegmentEntry entry = null;
            	while (iter.hasNext())
            	{
            		entry = iter.next();
            		totalLength = totalLength + entry.getSegment().getLength();
            	}
            	byte[] tempIOForTrace = new byte[totalLength];
            	flow = pathWriter.traceT2Flow("t2",tempIOForTrace,0,totalLength,1,"T2PCBImpl","doInsert",1);
        	}
        	logger.log( Level.FINEST,flow);
        }

		// The status code goes back to the caller, while the refreshed DBPCB and AIB below hold
		// the details of the call.
		short statusCode = ((T2PSBImpl)psb).t2DLICall.jniDatabaseChange(t2EnginePtr, ISRT, aib.getAIBData(),ioArea,ioArea.length,ssaL, ssaL.length,cLogger);
		
		//Build the DBPCB
		buildDBPCB(t2EnginePtr);
		
		//build AIB
		seedAIB(t2EnginePtr, statusCode);
			
		//Check the status code
		if (((T2PSBImpl)psb).t2DLICall.checkStatusCode(new String(ISRT), statusCode, aib))
		{
			cLogger = null; if (logger.isLoggable(Level.FINEST)){cLogger = logger;};
			byte[] kfb = ((T2PSBImpl)psb).t2DLICall.jniGetKeyFeedback(t2EnginePtr,cLogger);
			if (kfb.length<=32768)
			{
				((DBPCBImpl)aib.getDBPCB()).setKeyFeedback(kfb, 0);
			}
		}

        if (logger.isLoggable(Level.FINER))
        {
        	logger.exiting( getClass().getName(),"doInsert(PathImpl, SSAList)",Short.valueOf(statusCode));
        }
		return statusCode;
	}
	
	/**
	 * Forwards to doDelete and logs any DLIException at FINER before rethrowing it unchanged.
	 */
	@Override
	public short delete_(SSAList ssaList) throws DLIException 
	{
		short result = 0;
		
		try 
		{
			result = doDelete(ssaList);
		}
		catch (DLIException e)
		{
	        if (logger.isLoggable(Level.FINER))
	        {
	        	logger.throwing( getClass().getName(),"doDelete(SSAList)", e);
	        }
			throw e;
		}
		
		return result;
	}
	
	/**
	 * Unqualified get-next-within-parent into a new empty path, using GHNP or GNP according to
	 * isHoldCall. On success the path receives the segment whose name the fresh DBPCB reports,
	 * looked up under the AIB resource name, which is the PCB name. On failure null is returned
	 * and lastPath is cleared too.
	 */
	@Override
	public Path getNextWithinParent_(boolean isHoldCall) throws DLIException 
	{
		PathImpl path = new PathImpl();
		boolean result;
		if (isHoldCall)
		{
			result = singletonGets(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr,GHNP,path, (SSAListImpl)null);
		}
		else
		{
			result = singletonGets(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr,GNP,path, (SSAListImpl)null);
		}
		if (result) 
		{
			String segmentName = aib.getDBPCB().getSegmentName();
			path.addSegment(psb.getDatabaseSegment(aib.getResourceName(),segmentName));
			path.setAIB(aib);
		}
		else 
		{
			path = null;
		}
		
		lastPath = path;
		return path;
	}
	
	/**
	 * Qualified form: fills the caller's path and records it as lastPath whether the get succeeded
	 * or not.
	 */
	@Override
	public boolean getNextWithinParent_(Path path, SSAList ssaList, boolean isHoldCall) throws DLIException 
	{
		boolean result;
		if (isHoldCall)
		{
			result = singletonGets(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr,GHNP,path, (SSAListImpl)ssaList);
		}
		else
		{
			result = singletonGets(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr,GNP,path, (SSAListImpl)ssaList);
		}
		lastPath = (PathImpl)path;
		return result;
	}
	
	/**
	 * Same steps as the unqualified within-parent get, but with GHN or GN, so the search is not
	 * bounded by the parent.
	 */
	@Override
	public Path getNext_(boolean isHoldCall) throws DLIException 
	{
		PathImpl path = new PathImpl();
		boolean result;
		if (isHoldCall)
		{
			result = singletonGets(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr,GHN,path, (SSAListImpl)null);
		}
		else
		{
			result = singletonGets(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr,GN,path, (SSAListImpl)null);
		}
		if (result) 
		{
			String segmentName = aib.getDBPCB().getSegmentName();
			path.addSegment(psb.getDatabaseSegment(aib.getResourceName(),segmentName));
			path.setAIB(aib);
		}
		else 
		{
			path = null;
		}
		
		lastPath = path;
		return path;
	}
	
	/**
	 * Qualified get-next into the caller's path, which becomes lastPath in either outcome; the
	 * batch delete and update loops depend on this for their following calls.
	 */
	@Override
	public boolean getNext_(Path path, SSAList ssaList, boolean isHoldCall) throws DLIException 
	{
		boolean result;
		if (isHoldCall)
		{
			result = singletonGets(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr,GHN,path, (SSAListImpl)ssaList);
		}
		else
		{
			result = singletonGets(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr,GN,path, (SSAListImpl)ssaList);
		}
		lastPath = (PathImpl)path;
		return result;
	}
	
	/**
	 * GHU or GU according to isHoldCall. The path becomes lastPath in either outcome, which
	 * batchDelete_ relies on before its first doDelete.
	 */
	@Override
	public boolean getUnique_(Path path, SSAList ssaList, boolean isHoldCall) throws DLIException 
	{
		boolean result;
		if (isHoldCall)
		{
			result = singletonGets(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr,GHU,path, (SSAListImpl)ssaList);
		}
		else
		{
			result = singletonGets(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr,GU,path, (SSAListImpl)ssaList);
		}
		lastPath = (PathImpl)path;
		return result;
	}

	
	//Fetches up to fetchSize further rows into the path set
	boolean continueRetrieve(PathSet pathSet, int fetchSize, SSAList ssaList, boolean isHoldCall) throws Exception 
	{
		boolean dataReturned = false;
		
		int count = 0;
		
		//Do GHN calls
		boolean rowRetrieved = true;
		while (count<fetchSize && rowRetrieved)
		{
			rowRetrieved = getSingleRow(GHN,(PathSetImpl)pathSet,ssaList);
			if (rowRetrieved) count++;
		}
		
		// Returns whether any row was added, independent of hasMoreRows.
		if (count>0) dataReturned = true;
	
		if (count<fetchSize)
		{
			((PathSetImpl)pathSet).setHasMoreRows(false);
		}
		else
		{
			((PathSetImpl)pathSet).setHasMoreRows(true);
		}
		
		return dataReturned;
	}
	
	/**
	 * The casts require a PathImpl and an SSAListImpl or null; other implementations raise a
	 * ClassCastException before any call.
	 */
	@Override
	public short insert_(Path path, SSAList ssaList) throws DLIException 
	{
		short result = 0;
		try 
		{
			result = doInsert((PathImpl)path,(SSAListImpl)ssaList);
		}
		catch (DLIException e)
		{
	        if (logger.isLoggable(Level.FINER))
	        {
	        	logger.throwing( getClass().getName(),"insert_(Path, SSAList)", e);
	        }
			throw e;
		}
		return result;
	}

	/**
	 * Encodes numCopies as a 2-byte big-endian IO area that keeps only its low 16 bits: 300
	 * becomes 0x01 0x2C and 70000 becomes 0x11 0x70. Only checkStatusCode follows jniCOPY, so the
	 * DBPCB and AIB fields are not refreshed.
	 */
	@Override
	public void preparePCBLocations_(int numCopies) throws DLIException 
	{
		byte[] ioarea = new byte[2];
		ioarea[0] = (byte)((numCopies >>> 8) & 0xFF);
		ioarea[1] = (byte)(numCopies & 0xFF);
		Logger cLogger = null; if (logger.isLoggable(Level.FINEST)){cLogger = logger;};
		short sc = ((T2PSBImpl)psb).t2DLICall.jniCOPY(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr,aib.getAIBData(),ioarea,cLogger);
		((T2PSBImpl)psb).t2DLICall.checkStatusCode("COPY",sc,aib);		
	}
	
	/**
	 * Runs the RLSE call with no IO area or SSAs, then applies the same refresh order as the other
	 * change calls: DBPCB, AIB, status check and key feedback.
	 */
	@Override
	public void releaseLocks() throws DLIException 
	{
		int t2EnginePtr = ((T2PSBImpl)psb).t2DLICall.dliCallInCPtr;

		Logger cLogger = null; if (logger.isLoggable(Level.FINEST)){cLogger = logger;};
		short statusCode = ((T2PSBImpl)psb).t2DLICall.jniRLSE(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr,aib.getAIBData(),cLogger);
	
		//Build the DBPCB
		buildDBPCB(t2EnginePtr);
		
		//build AIB
		seedAIB(t2EnginePtr, statusCode);
			
		//Check the status code
		if (((T2PSBImpl)psb).t2DLICall.checkStatusCode(new String(RLSE), statusCode, aib))
		{
			cLogger = null; if (logger.isLoggable(Level.FINEST)){cLogger = logger;};
			byte[] kfb = ((T2PSBImpl)psb).t2DLICall.jniGetKeyFeedback(t2EnginePtr,cLogger);
			if (kfb.length<=32768)
			{
				((DBPCBImpl)aib.getDBPCB()).setKeyFeedback(kfb, 0);
			}
		}
	}
	
	/**
	 * Replaces the segments held in the path's IO area; a null path gets the NO_PRIOR_HOLD_CALL
	 * message. For a variable-length path, shrinkIOAreaForVariableLengthForUpdate first adjusts
	 * and compacts the area, and it may throw for modified fields past an LL. The area is expanded
	 * again after the native call.
	 */
	@Override
	public short replace_(Path path, SSAList ssaList) throws DLIException	
	{
		//Make sure a path was provided
		if (path == null)
		{
            Object[] inserts = {"REPLACE"};
			DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("NO_PRIOR_HOLD_CALL",inserts));
	        if (logger.isLoggable(Level.FINER))
	        {
	        	logger.throwing( getClass().getName(),"doReplace(PathImpl, SSAList)", de);
	        }
			throw de;
		}
		
		byte[][] ssaL;
		if (ssaList!=null)
		{
			ssaL = ssaList.buildSSAListInBytes();		
		}
		else
		{
			ssaL = new byte[0][];
		}
		
		//If it's a variable length segment, the LL values and IO area must first be adjusted.
		if (((PathImpl)path).isVariableLength())
		{
			shrinkIOAreaForVariableLengthForUpdate((PathImpl)path);
		}
		
		// Read after the shrink, so that the compacted area, not the original, is sent.
		byte[] ioArea = ((PathImpl)path).getIOArea();
		
		if (ioArea == null)
		{
			throw new T2DLIException( T2ErrorMessages.getIMSBundle().getString("IOAREA_IS_NULL"));
		}
	
		int t2EnginePtr = ((T2PSBImpl)psb).t2DLICall.dliCallInCPtr;
			
		//Do the DLI replace call
		Logger cLogger = null;
		
		
        if (logger.isLoggable(Level.FINEST))
        {
        	String flow = "";
        	if (((PathImpl)path).getIOArea()!=null)
        	{
            	flow = pathWriter.traceT2Flow("t2",((PathImpl)path).getIOArea(),0,((PathImpl)path).getIOArea().length,1,"T2PCBImpl","replace_",1);
        	}
        	else if (((PathImpl)path).getSegmentTree()!= null)
        	{
        		int totalLength = 0;
            	Iterator<SegmentEntry> iter = ((PathImpl)path).getSegmentTree().values().iterator();
            	SegmentEntry entry = null;
            	while (iter.hasNext())
            	{
            		entry = iter.next();
            		totalLength = totalLength + entry.getSegment().getLength();
            	}
            	byte[] tempIOForTrace = new byte[totalLength];
            	flow = pathWriter.traceT2Flow("t2",tempIOForTrace,0,totalLength,1,"T2PCBImpl","replace_",1);
        	}
        	logger.log( Level.FINEST,flow);
        }

		short statusCode = ((T2PSBImpl)psb).t2DLICall.jniDatabaseChange(t2EnginePtr,REPL,aib.getAIBData(),ioArea,ioArea.length,ssaL,ssaL.length,cLogger);
		
		//Build the DBPCB
		buildDBPCB(t2EnginePtr);
		
		//build AIB
		seedAIB(t2EnginePtr, statusCode);
			
		//Check the status code
		if (((T2PSBImpl)psb).t2DLICall.checkStatusCode(new String(REPL), statusCode, aib))
		{
			cLogger = null; if (logger.isLoggable(Level.FINEST)){cLogger = logger;};
			byte[] kfb = ((T2PSBImpl)psb).t2DLICall.jniGetKeyFeedback(t2EnginePtr,cLogger);
			if (kfb.length<=32768)
			{
				((DBPCBImpl)aib.getDBPCB()).setKeyFeedback(kfb, 0);
			}
		}
		
		// Expansion runs after every replace that returns from checkStatusCode, passing or not,
		// and rebuilds the full-length layout from the compacted area that was sent.
		if (((PathImpl)path).isVariableLength())
		{
			expandResultsForVariableLength((PathImpl)path);
		}
		
		return statusCode;
	}
	
	/**
	 * Same 2-byte big-endian encoding as preparePCBLocations_, here of saveID; only
	 * checkStatusCode follows jniRSTR.
	 */
	@Override
	public void restorePCBLocation_(int saveID) throws DLIException 
	{
		byte[] ioarea = new byte[2];
		ioarea[0] = (byte)((saveID >>> 8) & 0xFF);
		ioarea[1] = (byte)(saveID & 0xFF);
		Logger cLogger = null; if (logger.isLoggable(Level.FINEST)){cLogger = logger;};
		short sc = ((T2PSBImpl)psb).t2DLICall.jniRSTR(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr,aib.getAIBData(),ioarea,cLogger);
		((T2PSBImpl)psb).t2DLICall.checkStatusCode("RSTR",sc,aib);		
	}
	
	/**
	 * Encodes saveID the same way for jniSAVE, so restorePCBLocation_ with the same ID sends the
	 * identical two bytes; ID 5, for example, gives 0x00 0x05.
	 */
	@Override
	public void savePCBLocation_(int saveID) throws DLIException 
	{
		byte[] ioarea = new byte[2];
		ioarea[0] = (byte)((saveID >>> 8) & 0xFF);
		ioarea[1] = (byte)(saveID & 0xFF);
		Logger cLogger = null; if (logger.isLoggable(Level.FINEST)){cLogger = logger;};
		short sc = ((T2PSBImpl)psb).t2DLICall.jniSAVE(((T2PSBImpl)psb).t2DLICall.dliCallInCPtr,aib.getAIBData(),ioarea,cLogger);
		((T2PSBImpl)psb).t2DLICall.checkStatusCode("SAVE",sc,aib);		
	}

	/**
	 * Returns the live shared AIB, not a copy, so its contents change with the next call on this
	 * PCB.
	 */
	public AIB getAIB()
	{
		return aib;
	}

	/**
	 * Always throws a DLIException with METHOD_NOT_SUPPORTED, naming this method and the runtime
	 * class.
	 */
	@Override
	public byte[] getCatalogMetaDataAsXML_(byte[][] ssaList) throws DLIException {
		Object[] inserts = new Object[2];
		inserts[0] = "getCatalogMetaDataAsXML_(byte[][]";
		inserts[1] = this.getClass().getName();
		throw new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
	}
}
