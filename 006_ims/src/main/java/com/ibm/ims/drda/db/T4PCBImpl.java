/*
 * Implements a PCB whose database calls are forwarded through the DRDA engine held by its owning
 * PSB. Each call passes this PCB's single AIB and, for most retrievals, its pcbProperties. Every
 * engine call is wrapped so that a DisconnectException first triggers the PSB's disconnectEvent
 * and is then rethrown unchanged, while other DLIExceptions pass through untouched. Retrieval
 * calls record the path they used or got back in lastPath, which delete_ later uses as its target.
 * The save, restore, prepare and lock-release calls first check the PSB's disconnect and
 * allocation state, and batch calls take their path from the SSA list.
 */
package com.ibm.ims.drda.db;

import com.ibm.ims.dli.AIB;
import com.ibm.ims.dli.AIBImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.PathSet;
import com.ibm.ims.dli.PathSetImpl;
import com.ibm.ims.dli.SSAList;
import com.ibm.ims.dli.SSAListImpl;
import com.ibm.ims.drda.base.DisconnectException;
import com.ibm.ims.drda.base.DrdaMessages;

import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * T4PCBImpl issues its database calls through the DRDA engine of its
 * T4PSBImpl. When a call reports a disconnect, the PSB is notified and the
 * exception is rethrown.
 */
public class T4PCBImpl extends PCBImpl {   
	
	/**
	 * Shares its name with StatusCodeHelper's logger; every FINER trace below is guarded by
	 * isLoggable, so the message strings are only built when tracing is on.
	 */
	private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.drda");
	
	/**
	 * Sets the inherited fields directly and creates the one AIB this PCB passes to every engine
	 * call, tagged with the PCB name as its resource name; the PCB counts as open as soon as it is
	 * built.
	 */
	public T4PCBImpl(String pcbName, String pcbAliasName, PSBImpl psb)
	{
		this.pcbName = pcbName;
		this.pcbAliasName = pcbAliasName;
		this.psb = psb;
		this.aib = new AIBImpl();
		aib.setResourceName(pcbName);
		this.isOpen = true;
	}	
	
	/**
	 * Returns the single AIB instance passed to every engine call from this PCB, not a separate
	 * one per call.
	 */
	@Override
	public AIB getAIB()
	{
		return aib;
	}
	
	/**
	 * Forwards to the engine's getUnique with this PCB's AIB and pcbProperties; the casts require
	 * path and SSA list to be PathImpl and SSAListImpl, or a ClassCastException is thrown before
	 * any engine call.
	 */
	@Override
	public boolean getUnique_(Path path, SSAList ssaList,
			boolean isHoldCall) throws DLIException
	{
		boolean result;
		try
		{
			result = ((T4PSBImpl)psb).drdaEngine.getUnique((PathImpl)path, (SSAListImpl)ssaList, isHoldCall, aib, pcbProperties);
		}
		catch(DisconnectException e)
		{
			// The connection is lost; notify the PSB.
			((T4PSBImpl)psb).disconnectEvent();
			throw e;
		}
		// Recorded only after the engine returns, so any exception leaves lastPath pointing at the
		// previous retrieval; delete_ deletes through this path.
		lastPath = (PathImpl)path;
		return result;
	}

	/**
	 * Unqualified form: the engine builds the path itself, and that returned path becomes lastPath
	 * as well as the result.
	 */
	@Override
	public Path getUnique_(boolean isHoldCall) throws DLIException
	{
		PathImpl path = null;
		try
		{
			path = ((T4PSBImpl)psb).drdaEngine.getUnique(isHoldCall, aib, pcbProperties);
		}
		catch(DisconnectException e)
		{
			// The connection is lost; notify the PSB.
			((T4PSBImpl)psb).disconnectEvent();
			throw e;
		}
		lastPath = path;
		return path;
	}
	
	/**
	 * Same pattern as getUnique_, sending a get-next instead; the caller's path object becomes
	 * lastPath when the call succeeds.
	 */
	@Override
	public boolean getNext_(Path path, SSAList ssaList,
			boolean isHoldCall) throws DLIException
	{
		boolean result;
		try
		{
		result = ((T4PSBImpl)psb).drdaEngine.getNext((PathImpl)path, (SSAListImpl)ssaList, isHoldCall, aib, pcbProperties);
		}
		catch(DisconnectException e)
		{
			// The connection is lost; notify the PSB.
			((T4PSBImpl)psb).disconnectEvent();
			throw e;
		}
		lastPath = (PathImpl)path;
		return result;
	}

	@Override
	public Path getNext_(boolean isHoldCall) throws DLIException
	{
		PathImpl path = null;
		try
		{
			path = ((T4PSBImpl)psb).drdaEngine.getNext(isHoldCall, aib, pcbProperties);
		}
		catch(DisconnectException e)
		{
			// The connection is lost; notify the PSB.
			((T4PSBImpl)psb).disconnectEvent();
			throw e;
		}
		lastPath = path;
		return path;
	}

	/**
	 * Guard order matters: when the PSB reports that a disconnect exception was already thrown,
	 * the method skips the engine and returns normally; otherwise an unallocated PSB raises a
	 * DLIException before anything is sent.
	 */
	@Override
	public void preparePCBLocations_(int numCopies) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
		{
		  logger.entering(this.getClass().getName(), "preparePCBLocations_(AIB aib, int numCopies)");
		  logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}
		
		if(!psb.disconnectExceptionHasBeenThrown())
		{
			if(!psb.isAllocated())
			{
				// The insert names the operation in the shared connection-closed message used by
				// all four location and lock methods here.
				final Object[] inserts = {"Prepare PCB Locations"};
				DLIException de = new DLIException(DrdaMessages.getIMSBundle().getString("COMMIT_OR_ROLLBACK_ERROR_CONN_CLOSED", inserts));
				if (logger.isLoggable(Level.FINER))
				{
					logger.throwing(this.getClass().getName(), "preparePCBLocations_(int numCopies)", de);
				}
				throw de;
			}
			
			// numCopies goes to the engine unchanged, together with this PCB's AIB.
			try
			{
				((T4PSBImpl)psb).drdaEngine.preparePCBLocations(aib, numCopies);
			}
			catch(DisconnectException e)
			{
				// The connection is lost; notify the PSB.
				((T4PSBImpl)psb).disconnectEvent();
				throw e;
			}
		}
		if (logger.isLoggable(Level.FINER))
		{
		   logger.exiting(this.getClass().getName(), "preparePCBLocations_(AIB aib, int numCopies)");
		}
	}

	/**
	 * Follows the preparePCBLocations_ guard sequence, then passes saveID and the AIB to the
	 * engine's restorePCBLocation.
	 */
	@Override
	public void restorePCBLocation_(int saveID) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
		{
		   logger.entering(this.getClass().getName(), "restorePCBLocation_(int saveID)");
		   logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}
		
		if(!psb.disconnectExceptionHasBeenThrown())
		{
			if(!psb.isAllocated())
			{
				final Object[] inserts = {"Restore PCB Location"};
				DLIException de = new DLIException(DrdaMessages.getIMSBundle().getString("COMMIT_OR_ROLLBACK_ERROR_CONN_CLOSED", inserts));
				if (logger.isLoggable(Level.FINER))
				{
					logger.throwing(this.getClass().getName(), "restorePCBLocation_(int saveID)", de);
				}
				throw de;
			}
			
			try
			{
			((T4PSBImpl)psb).drdaEngine.restorePCBLocation(aib, saveID);
			}
			catch(DisconnectException e)
			{
				// The connection is lost; notify the PSB.
				((T4PSBImpl)psb).disconnectEvent();
				throw e;
			}
		}
		if (logger.isLoggable(Level.FINER))
		{
		   logger.exiting(this.getClass().getName(), "restorePCBLocation_(int saveID)");		  
		}
	}

	/**
	 * Same guards as preparePCBLocations_; saveID is handed to the engine's savePCBLocation
	 * unchanged.
	 */
	@Override
	public void savePCBLocation_(int saveID)
			throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
		{
		   logger.entering(this.getClass().getName(), "savePCBLocation_(int saveID)");
		   logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}
		
		if(!psb.disconnectExceptionHasBeenThrown())
		{		
			if(!psb.isAllocated())
			{
				final Object[] inserts = {"Save PCB Location"};
				DLIException de = new DLIException(DrdaMessages.getIMSBundle().getString("COMMIT_OR_ROLLBACK_ERROR_CONN_CLOSED", inserts));
				if (logger.isLoggable(Level.FINER))
				{
					logger.throwing(this.getClass().getName(), "savePCBLocation_(int saveID)", de);
				}
				throw de;
			}
			
			try
			{
				((T4PSBImpl)psb).drdaEngine.savePCBLocation(aib, saveID);
			}
			catch(DisconnectException e)
			{
				// The connection is lost; notify the PSB.
				((T4PSBImpl)psb).disconnectEvent();
				throw e;
			}
		}
		if (logger.isLoggable(Level.FINER))
		{
		   logger.exiting(this.getClass().getName(), "savePCBLocation_(int saveID)");
		}
	}

	/**
	 * Same guards again; the engine receives only this PCB's AIB, which carries the PCB name as
	 * its resource name.
	 */
	@Override
	public void releaseLocks() throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
		{
		   logger.entering(this.getClass().getName(), "releaseLocks()");
		   logger.finer("hc: " + Integer.toHexString(hashCode()) + " tid: " + Thread.currentThread().getId());
		}
		
		if(!psb.disconnectExceptionHasBeenThrown())
		{		
			if(!psb.isAllocated())
			{
				final Object[] inserts = {"Release Locks"};
				DLIException de = new DLIException(DrdaMessages.getIMSBundle().getString("COMMIT_OR_ROLLBACK_ERROR_CONN_CLOSED", inserts));
				if (logger.isLoggable(Level.FINER))
				{
					logger.throwing(this.getClass().getName(), "releaseLocks()", de);
				}
				throw de;
			}
			
			try
			{
				((T4PSBImpl)psb).drdaEngine.releaseLocks(aib);
			}
			catch(DisconnectException e)
			{
				// The connection is lost; notify the PSB.
				((T4PSBImpl)psb).disconnectEvent();
				throw e;
			}
		}
		if (logger.isLoggable(Level.FINER))
		{
		   logger.exiting(this.getClass().getName(), "releaseLocks()");
		}
	}

	/**
	 * Within-parent variant of getNext_, with the same lastPath update on success.
	 */
	@Override
	public boolean getNextWithinParent_(Path path, SSAList ssaList,
			boolean isHoldCall) throws DLIException {
		
		boolean result;
		try
		{
		result = ((T4PSBImpl)psb).drdaEngine.getNextWithinParent((PathImpl)path, (SSAListImpl)ssaList, isHoldCall, aib, pcbProperties);
		}
		catch(DisconnectException e)
		{
			// The connection is lost; notify the PSB.
			((T4PSBImpl)psb).disconnectEvent();
			throw e;
		}
		lastPath = (PathImpl)path;
		return result;
	}

	@Override
	public Path getNextWithinParent_(boolean isHoldCall) throws DLIException {
		
		PathImpl path = null;
		try
		{
			path = ((T4PSBImpl)psb).drdaEngine.getNextWithinParent(isHoldCall, aib, pcbProperties);
		}
		catch(DisconnectException e)
		{
			// The connection is lost; notify the PSB.
			((T4PSBImpl)psb).disconnectEvent();
			throw e;
		}
		lastPath = path;
		return path;
	}

	/**
	 * Returns the engine's short result unchanged and leaves lastPath alone, so a delete_ after an
	 * insert still targets the last retrieved path.
	 */
	@Override
	public short insert_(Path path, SSAList ssaList) throws DLIException {
		
		try
		{
			return ((T4PSBImpl)psb).drdaEngine.insert((PathImpl)path, (SSAListImpl)ssaList, aib);
		}
		catch(DisconnectException e)
		{
			// The connection is lost; notify the PSB.
			((T4PSBImpl)psb).disconnectEvent();
			throw e;
		}
	}

	/**
	 * Like insert_, this neither touches lastPath nor passes pcbProperties.
	 */
	@Override
	public short replace_(Path path, SSAList ssaList) throws DLIException {
		
		try
		{
			return ((T4PSBImpl)psb).drdaEngine.replace((PathImpl)path, (SSAListImpl)ssaList, aib);
		}
		catch(DisconnectException e)
		{
			// The connection is lost; notify the PSB.
			((T4PSBImpl)psb).disconnectEvent();
			throw e;
		}
	}

	/**
	 * Takes no path argument: it deletes through lastPath, the path stored by the most recent
	 * successful get call on this PCB. For example, getUnique_ on path A followed by getNext_ on
	 * path B means delete_ goes through B.
	 */
	@Override
	public short delete_(SSAList ssaList) throws DLIException {
		
		try
		{
			return ((T4PSBImpl)psb).drdaEngine.delete(lastPath, (SSAListImpl)ssaList, aib);
		}
		catch(DisconnectException e)
		{
			// The connection is lost; notify the PSB.
			((T4PSBImpl)psb).disconnectEvent();
			throw e;
		}
	}
	
	@Override
	public int create_(Path path, SSAList ssaList)
		   throws DLIException
	{
		// The insert checks and defaults run on every path.
		((PathImpl)path).ensureInsertOperationLegalAndSetDefaults();
					

		// Runs only after the path check and defaults above, so the engine receives the prepared
		// path; its int result is returned unchanged.
		try
		{
			return ((T4PSBImpl)psb).drdaEngine.create((PathImpl)path, (SSAListImpl)ssaList, aib);
		}
		catch(DisconnectException e)
		{
			// The connection is lost; notify the PSB.
			((T4PSBImpl)psb).disconnectEvent();
			throw e;
		}
	}

	/**
	 * Builds the path set before contacting the engine: the path comes from the SSA list, carries
	 * this PCB's AIB, and is paired with a T4RowFetchManagerImpl created for this PCB. The same
	 * path set object is handed to the engine and then returned.
	 */
	@Override
	public PathSet batchRetrieve_(SSAList ssaList, boolean isHoldCall) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
		{
		   logger.entering(this.getClass().getName(), "batchRetrieve(SSAList, boolean)");
		}

		PathImpl path = (PathImpl)(ssaList.getPathForRetrieveReplace());
		path.setAIB(aib);	
		PathSetImpl pathSet = new PathSetImpl(path, new T4RowFetchManagerImpl(this));

 	   try
			{
				// Systems without no-hold support always get a hold call.
				if(!psb.getIMSConnectionSpec().isSystemNoHoldCapable())
				{
					// Example: a caller passing false on a system whose connection spec reports no
					// no-hold capability still sends true; on capable systems the caller's value
					// is kept.
					isHoldCall = true;
				}
				((T4PSBImpl)psb).drdaEngine.batchRetrieve(pathSet, (SSAListImpl)ssaList, aib, fetchSize, pcbProperties, isHoldCall);
			}
			catch(DisconnectException e)
			{
				// The connection is lost; notify the PSB.
				((T4PSBImpl)psb).disconnectEvent();
				throw e;
			}

		if (logger.isLoggable(Level.FINER))
		{
		   logger.exiting(this.getClass().getName(), "batchRetrieve(SSAList, boolean)");
		}

		return pathSet;
	}

	/**
	 * Vector form: only the first SSA list supplies the path, so an empty vector fails at get(0)
	 * with ArrayIndexOutOfBoundsException; the whole vector goes to the engine.
	 */
	@Override
	public PathSet batchRetrieve_(Vector<SSAListImpl> ssaList, boolean isHoldCall) throws DLIException
	{
		if (logger.isLoggable(Level.FINER))
		{
		   logger.entering(this.getClass().getName(), "batchRetrieve_(Vector<SSAList>, boolean)");
		}
		
		PathImpl path = (PathImpl)(ssaList.get(0).getPathForRetrieveReplace());
		path.setAIB(aib);
		PathSetImpl pathSet = new PathSetImpl(path, new T4RowFetchManagerImpl(this));

		 try
			{
				// Systems without no-hold support always get a hold call.
				if(!psb.getIMSConnectionSpec().isSystemNoHoldCapable())
				{
					isHoldCall = true;
				}
				((T4PSBImpl)psb).drdaEngine.batchRetrieve(pathSet, ssaList, aib, fetchSize, pcbProperties, isHoldCall);
			}
			catch(DisconnectException e)
			{
				// The connection is lost; notify the PSB.
				((T4PSBImpl)psb).disconnectEvent();
				throw e;
			}
			
		if (logger.isLoggable(Level.FINER))
		{
		   logger.exiting(this.getClass().getName(), "batchRetrieve_(Vector<SSAList>, boolean)");
		}

		return pathSet;
	}

	/**
	 * Returns the engine's update count; the method can only return normally after the engine call
	 * assigns retVal, so the -1 start value never reaches the caller.
	 */
	@Override
	public int batchUpdate_(Path path, SSAList ssaList, SSAList ssaListForReplace) throws DLIException
	{
		int retVal = -1;
		
		if (logger.isLoggable(Level.FINER))
		{
		   logger.entering(this.getClass().getName(), "batchUpdate(Path, SSAList, SSAList ssaListForReplace)");
		}
	
		try
		{
			// The replace SSA list comes after the AIB in the engine call, unlike the order of
			// this method's parameters.
			retVal = ((T4PSBImpl)psb).drdaEngine.batchUpdate((PathImpl)path, (SSAListImpl)ssaList, aib, (SSAListImpl)ssaListForReplace);
		}
		catch(DisconnectException e)
		{
			// The connection is lost; notify the PSB.
			((T4PSBImpl)psb).disconnectEvent();
			throw e;
		}
		if (logger.isLoggable(Level.FINER))
		{
		   logger.exiting(this.getClass().getName(), "batchUpdate(Path, SSAList, SSAList ssaListForReplace)", "updateCount: " + retVal);
		}
		return retVal;
	}

	/**
	 * Vector form: the path comes from the caller rather than from the SSA lists, and all lists
	 * are sent in one engine call.
	 */
	@Override
	public int batchUpdate_(Path path, Vector<SSAListImpl> ssaList) throws DLIException
	{
		int retVal = -1;
		
		if (logger.isLoggable(Level.FINER))
		{
		   logger.entering(this.getClass().getName(), "batchUpdate(Path, SSAList, SSAList ssaListForReplace)");
		}
		try
		{
			retVal = ((T4PSBImpl)psb).drdaEngine.batchUpdate((PathImpl)path, ssaList, aib);
		}
		catch(DisconnectException e)
		{
			// The connection is lost; notify the PSB.
			((T4PSBImpl)psb).disconnectEvent();
			throw e;
		}
		
		if (logger.isLoggable(Level.FINER))
		{
		   logger.exiting(this.getClass().getName(), "batchUpdate(Path, SSAList, SSAList ssaListForReplace)", "updateCount: " + retVal);
		}
		return retVal;
	}

	/**
	 * Unlike delete_, the target path comes from the SSA list's retrieve/replace path, not from
	 * lastPath, so no earlier get call is involved.
	 */
	@Override
	public int batchDelete_(SSAList ssaList) throws DLIException
	{
		int retVal = -1;
		
		if (logger.isLoggable(Level.FINER))
		{
		   logger.entering(this.getClass().getName(), "batchDelete(SSAList)");
		}

		PathImpl path = (PathImpl)ssaList.getPathForRetrieveReplace();
		try
		{
			retVal = ((T4PSBImpl)psb).drdaEngine.batchDelete(path, (SSAListImpl)ssaList, aib);
		}
		catch(DisconnectException e)
		{
			// The connection is lost; notify the PSB.
			((T4PSBImpl)psb).disconnectEvent();
			throw e;
		}
		
		if (logger.isLoggable(Level.FINER))
		{
		   logger.exiting(this.getClass().getName(), "batchDelete(SSAList)");
		}
		return retVal;
	}

	@Override
	public int batchDelete_(Vector<SSAListImpl> ssaList) throws DLIException
	{
		int retVal = -1;
		
		if (logger.isLoggable(Level.FINER))
		{
		   logger.entering(this.getClass().getName(), "batchDelete(Vector<SSAList>)");
		}
			
		// Only the first SSA list supplies the path; an empty vector throws
		// ArrayIndexOutOfBoundsException from elementAt(0) before the engine is called.
		PathImpl path = (PathImpl)(ssaList.elementAt(0)).getPathForRetrieveReplace();
		try {
			retVal = ((T4PSBImpl)psb).drdaEngine.batchDelete(path, ssaList, aib);
		}
		catch(DisconnectException e)
		{
			// The connection is lost; notify the PSB.
			((T4PSBImpl)psb).disconnectEvent();
			throw e;
		}
		
		if (logger.isLoggable(Level.FINER))
		{
		   logger.exiting(this.getClass().getName(), "batchDelete(Vector<SSAList>)");
		}
		return retVal;
	}

	/**
	 * Sends the raw byte-array SSAs with the AIB and pcbProperties and returns the engine's bytes
	 * as they are; lastPath is untouched.
	 */
	@Override
	public byte[] getCatalogMetaDataAsXML_(byte[][] ssaList) throws DLIException
	{
		byte[] retVal = null;
	   if (logger.isLoggable(Level.FINER))
	   {
		   logger.entering(this.getClass().getName(), "getCatalogMetaDataAsXML_(byte[][])");
	   }
	    try {
			retVal = ((T4PSBImpl)psb).drdaEngine.getCatalogMetaDataAsXML(ssaList, aib, pcbProperties);
	    }
	    catch(DisconnectException e)
	    {
	    	// The connection is lost; notify the PSB.
	    	((T4PSBImpl)psb).disconnectEvent();
	    	throw e;
	    }
	    
		if (logger.isLoggable(Level.FINER))
		{
		   logger.exiting(this.getClass().getName(), "getCatalogMetaDataAsXML_(byte[][])");
		}
		return retVal;
	}

}
