package com.ibm.ims.dli;

import java.nio.ByteBuffer;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Stack;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base for PCB implementations. Each public final operation checks state and the path type,
 * prepares the AIB and updates the hold and transaction state. It then hands off to the abstract
 * method of the same name with a trailing underscore, so subclasses implement only the call
 * itself.
 */
public abstract class PCBImpl implements PCB
{
    protected AIBImpl aib;
    protected String pcbName;
    protected String pcbAliasName;
    protected PSBImpl psb;

              /**
               * Starts empty and is filled only by setProperty and setProperties. getProperties
               * hands out this same object, so changes made through it affect this PCB.
               */
              protected Properties pcbProperties = new Properties();

    protected PathImpl lastPath;

    /**
     * Never negative: setFetchSize stores 0 in place of any negative value. The batchRetrieve
     * methods treat a value of exactly 1 specially.
     */
    protected int fetchSize = 0;
    /**
     * Most rows a batch retrieve returns; 0 or less means no limit.
     */
    protected int maxRowsOverride = 0;

    /**
     * Starts false, so every operation that checks it throws PCB_CLOSED until it is set to true.
     * close() sets it back to false.
     */
    protected boolean isOpen = false;         //set by close
    /**
     * Only delete and replace read this flag. Each retrieval sets it from its isHoldCall argument,
     * batchRetrieve sets it from the fetch size, and the other batch, create and insert calls
     * clear it. Delete and replace themselves leave it unchanged.
     */
    private boolean holdCallMade = false;     //used by getUnique, getNext etc.


    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.dli");

    /**
     * Fills this PCB's AIB before a DL/I call. The PSB must be allocated first, because resource
     * address 3 is copied from the PSB's AIB. The resource name is the IMS PCB name, not the
     * alias.
     */
    protected void prepareCall(int ioareaLength) throws DLIException
    {
         if( logger.isLoggable(Level.FINER) ){
             logger.entering(getClass().getName(), "prepareCall(int)", "ioareaLength: " + ioareaLength);
         }

         // Allocation is lazy: the first call that needs the PSB allocates it, and later calls
         // skip this.
         if( !psb.isAllocated ) psb.allocate();

         aib.setResourceAddress3(((AIBImpl)psb.getAIB()).getResourceAddress3());
         aib.setResourceName(pcbName);
         aib.setOALength(ioareaLength);

         if( logger.isLoggable(Level.FINER) ){
             logger.exiting(getClass().getName(), "prepareCall(int)");
         }

    }

    @Override
    public String getIMSName()
    {
        // IMS name, used as the AIB resource name in prepareCall. Segment lookups use the alias
        // from getName() instead.
        return pcbName;
    }

    
    /**
     * Get the Alias name for this PCB.
     *
     * @return String representing the Alias name of the PCB
     */
    @Override
    public String getName(){

        return pcbAliasName;
    }


    /**
     * Get the PSB for this PCB.
     *
     * @return PSB
     */
    public PSBImpl getPSB(){
        return psb;
    }


    /**
     * Delete the segment occurrence at the current position for the given PCB.
     *
     * @return short.
     * @exception DLIException
     */
    @Override
    public final short delete() throws DLIException
    {
        return delete(null);
    }

    /**
     * Delete the segment occurrence at the current position for the given PCB.
     *
     * @param ssaList the Segment Search Arguments to further qualify the data to be deleted.
     * @return short.
     * @exception DLIException
     */
    @Override
    public final short delete(SSAList ssaList) throws DLIException
    {
      // Unlike the retrieval methods, delete does not call prepareCall here. Any AIB setup for it
      // is left to delete_.
      if( !isOpen ){
          throw new DLIException(DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
      }

      // A delete is only accepted after the most recent retrieval on this PCB was a hold call. A
      // non-hold retrieval, batchDelete, batchUpdate, create or insert in between clears the flag.
      if( !holdCallMade ){
          Object[] inserts = new Object[1];

          inserts[0] = "DELETE";

          DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("NO_PRIOR_HOLD_CALL", inserts));

          if(logger.isLoggable(Level.FINER)) {
              logger.throwing(getClass().getName(), "delete(SSAList)", de);
          }

          throw de;
      }

      return delete_(ssaList);
    }

    /**
     * Implements the delete method.
     *
     * @param ssaList the Segment Search Arguments to further qualify the data to be deleted.
     * @return short.
     * @exception DLIException
     */
    public abstract short delete_(SSAList ssaList) throws DLIException;

    /**
     * Replace the segment occurrence at the current position for the given
     * PCB with the contents of the modified segment.  See also Path.getModifiedFieldOffsetsAndLengths.
     *
     * @param path  a Path object
     * @return      short returned by the replace call
     * @exception   DLIException
     */
    @Override
    public final short replace(Path path) throws DLIException
    {
      return replace(path, null);
    }

    /**
     * Replace the segment occurrence at the current position for the given
     * PCB with the contents of the modified segment.  See also Path.getModifiedFieldOffsetsAndLengths.
     *
     * @param path  a Path object
     * @param ssaList  the Segment Search Arguments for the replace
     * @return      short returned by the replace call
     * @exception   DLIException
     */
    @Override
    public final short replace(Path path, SSAList ssaList) throws DLIException
    {
        // Checks run in a fixed order: open, path type, prior hold call, then modified fields. The
        // first failure is the one reported, and no check changes the hold state.
        if( !isOpen ){
           throw new DLIException(DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
        }

        int pathType = ((PathImpl)path).getPathType();

        // 10 = retrieve/replace path, 20 = batch update path, 30 = insert path
        if( pathType != PathImpl.RETRIEVE_PATH ){

            Object[] inserts = new Object[2];

            String pathTypeStr = null;

            // The message names the factory that built the wrong path and the one replace needs. A
            // path type other than 20 or 30 is reported as its bare number.
            if( pathType == PathImpl.UPDATE_PATH ){
                pathTypeStr = "SSAList.getPathForBatchUpdate(String)";
            } else if( pathType == PathImpl.INSERT_PATH ){
                pathTypeStr = "SSAList.getPathForInsert(String)";
            } else {
                pathTypeStr = Integer.toString(pathType);
            }

            inserts[0] = pathTypeStr;
            inserts[1] = "SSAList.getPathForRetrieveReplace()";

            DLIException e = new DLIException(DLIErrorMessages.getIMSBundle().getString("WRONG_PATH_TYPE", inserts));

            if(logger.isLoggable(Level.FINER)) {
                 logger.throwing(getClass().getName(), "replace(Path, SSAList)", e);
             }

             throw e;
        }

        if( !holdCallMade ){

             Object[] inserts = new Object[1];

             inserts[0] = "REPLACE";

             DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("NO_PRIOR_HOLD_CALL", inserts));

             if(logger.isLoggable(Level.FINER)) {
                 logger.throwing(getClass().getName(), "replace(Path, SSAList)", de);
             }

             throw de;
         }

         // A replace must carry at least one changed field. Both a null map and an empty map are
         // rejected before replace_ is called.
         TreeMap<Integer, Integer> modifiedFields = ((PathImpl)path).getModifiedFieldOffsetsAndLengths();

         if( modifiedFields == null || modifiedFields.isEmpty() ){

             DLIException de = new DLIException(DLIErrorMessages.getIMSBundle().getString("UPDATE_NO_MODIFIED_FIELDS"));

             if(logger.isLoggable(Level.FINER)) {
                 logger.throwing(getClass().getName(), "replace(Path, SSAList)", de);
             }

             throw de;
         }

        return replace_(path, ssaList);
    }

    /**
     * Implements the replace method.
     *
     * @param path  a Path object
     * @param ssaList  the Segment Search Arguments describing the segment occurrence to be replaced
     * @return      short returned by the replace call
     * @exception   DLIException
     */
    public abstract short replace_(Path path, SSAList ssaList) throws DLIException;

    /**
     * Retrieves the segment occurrence identified by the given SSAList.  If
     * the isHoldCall parameter is true the call is a hold call otherwise it is a
     * not hold call.  A segment retrieved with a hold call can then be
     * deleted or replaced.
     *
     * @param path  a Path object to hold the retrieved segment
     * @param ssaList  the Segment Search Arguments describing the segment occurrence
     *             to be retrieved
     * @param isHoldCall  specifies if hold call or not
     * @return     true if the segment occurrence was retrieved otherwise false
     * @exception  DLIException
     */
    @Override
    public final boolean getUnique(Path path, SSAList ssaList, boolean isHoldCall) throws DLIException
    {
        if( !isOpen ){
           throw new DLIException(DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
        }

        // Only a retrieve/replace path (type 10) is accepted. The path is cast to PathImpl, so a
        // Path of any other class fails with ClassCastException before this check.
        int pathType = ((PathImpl)path).getPathType();

        if( pathType != PathImpl.RETRIEVE_PATH ){

            Object[] inserts = new Object[2];

            String pathTypeStr = null;

            if( pathType == PathImpl.UPDATE_PATH ){
                pathTypeStr = "SSAList.getPathForBatchUpdate(String)";
            } else if( pathType == PathImpl.INSERT_PATH ){
                pathTypeStr = "SSAList.getPathForInsert(String)";
            } else {
                pathTypeStr = Integer.toString(pathType);
            }

            inserts[0] = pathTypeStr;
            inserts[1] = "SSAList.getPathForRetrieveReplace()";

            DLIException e = new DLIException(DLIErrorMessages.getIMSBundle().getString("WRONG_PATH_TYPE", inserts));

            if(logger.isLoggable(Level.FINER)) {
                 logger.throwing(getClass().getName(), "getUnique(Path, SSAList, boolean)", e);
             }

             throw e;
        }


        // The IO area length comes from the given SSAList. prepareCall runs before the hold flag
        // is changed, so if the PSB cannot be allocated the earlier hold state stays as it was.
        prepareCall(((SSAListImpl)ssaList).getIOAreaLength());

        if( isHoldCall ){
            holdCallMade = true;
        } else {
            holdCallMade = false;
        }

        // Marks the transaction state before the call is issued. If getUnique_ then fails, the
        // state stays 5.
        dbWorkIsBeingDone();

        return getUnique_(path, ssaList, isHoldCall);
    }

    /**
     * Implements the getUnique method.
     *
     * @param path  a Path object to hold the retrieved segment
     * @param ssaList  the Segment Search Arguments describing the segment occurrence
     *             to be retrieved
     * @param isHoldCall  specifies if hold call or not
     * @return     true if the segment occurrence was retrieved otherwise false
     * @exception  DLIException
     */
    public abstract boolean getUnique_(Path path, SSAList ssaList, boolean isHoldCall) throws DLIException;

    /**
     * Prepares the PCB locations.
     *
     * @param numCopies number of copies
     * @exception  DLIException
     */
    public void preparePCBLocations(int numCopies) throws DLIException{

          if( logger.isLoggable(Level.FINER) ){
              logger.entering(getClass().getName(), "preparePCBLocations(int numCopies)");
              logger.finer("hc: " + Integer.toHexString(hashCode())  + " tid: " + Thread.currentThread().getId());
          }

          // Uses a fixed IO area length rather than one taken from an SSAList.
          prepareCall(100);

          preparePCBLocations_(numCopies);

          if( logger.isLoggable(Level.FINER) ){
               logger.exiting(getClass().getName(), "preparePCBLocations(AIB aib, int numCopies)");
          }

      }

      /**
     * Implementation of the preparePCBLocations method.
     *
     * @param numCopies number of copies
     * @exception   DLIException
     */
    public abstract void preparePCBLocations_(int numCopies) throws DLIException;


    public void savePCBLocation(int saveID) throws DLIException{

          if( logger.isLoggable(Level.FINER) ){
              logger.entering(getClass().getName(), "savePCBLocation(int saveID)");
              logger.finer("hc: " + Integer.toHexString(hashCode())  + " tid: " + Thread.currentThread().getId());
          }

          // Uses the same fixed IO area length as preparePCBLocations.
          prepareCall(100);

          savePCBLocation_(saveID);

          if( logger.isLoggable(Level.FINER) ){
               logger.exiting(getClass().getName(), "savePCBLocation(int saveID)");
          }

      }

      /**
     * Implementation of the savePCBLocation method.
     *
     * @param saveID id of the saved location
     * @exception   DLIException
     */
    public abstract void savePCBLocation_(int saveID) throws DLIException;


    public void restorePCBLocation(int saveID) throws DLIException{

          if( logger.isLoggable(Level.FINER) ){
              logger.entering(getClass().getName(), "restorePCBLocation(int saveID)");
              logger.finer("hc: " + Integer.toHexString(hashCode())  + " tid: " + Thread.currentThread().getId());
          }

          // Uses the same fixed IO area length as preparePCBLocations.
          prepareCall(100);

          restorePCBLocation_(saveID);

          if( logger.isLoggable(Level.FINER) ){
               logger.exiting(getClass().getName(), "restorePCBLocation(int saveID)");
          }

      }

      /**
     * Implementation of the restorePCBLocation method.
     *
     * @param saveID id of the saved location
     * @exception   DLIException
     */
    public abstract void restorePCBLocation_(int saveID) throws DLIException;


    /**
     * Retrieve next segment occurrence. This method depends on position established by previous get method call with this PCB.
     *
     * @param isHoldCall  specifies if hold call or not
     * @return the Next path or null
     * @exception   DLIException
     */
    @Override
    public final Path getNext(boolean isHoldCall) throws DLIException
    {
      if( !isOpen ){
         throw new DLIException(DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
      }

      // With no SSAList to size the call, the largest IO area length known for this PCB alias is
      // used, so any segment the call returns fits.
      prepareCall(psb.getLargestIOAreaLength(pcbAliasName));

      if( isHoldCall ){
          holdCallMade = true;
      } else {
          holdCallMade = false;
      }

      dbWorkIsBeingDone();

      return getNext_(isHoldCall);
    }

    /**
     * Implementation of the getNext method.
     *
     * @param isHoldCall  specifies if hold call or not
     * @return the Next path or null
     * @exception   DLIException
     */
    public abstract Path getNext_(boolean isHoldCall) throws DLIException;

    /**
     * Retrieves the next segment occurrence identified by the given SSAList.
     *
     * @param path  a Path object to hold the retrieved segment
     * @param ssaList  the Segment Search Arguments describing the segment occurrence
     *             to be retrieved
     * @param isHoldCall  specifies if hold call or not
     * @return     true if the next segment occurrence was retrieved otherwise false
     * @exception  DLIException
     */
    @Override
    public final boolean getNext(Path path, SSAList ssaList, boolean isHoldCall) throws DLIException
    {
      if( !isOpen ){
          throw new DLIException(DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
      }

      // Only a retrieve/replace path (type 10) is accepted, the same rule as getUnique.
      int pathType = ((PathImpl)path).getPathType();

      if( pathType != PathImpl.RETRIEVE_PATH ){

          Object[] inserts = new Object[2];

          String pathTypeStr = null;

          if( pathType == PathImpl.UPDATE_PATH ){
              pathTypeStr = "SSAList.getPathForBatchUpdate(String)";
          } else if( pathType == PathImpl.INSERT_PATH ){
              pathTypeStr = "SSAList.getPathForInsert(String)";
          } else {
              pathTypeStr = Integer.toString(pathType);
          }

          inserts[0] = pathTypeStr;
          inserts[1] = "SSAList.getPathForRetrieveReplace()";

          DLIException e = new DLIException(DLIErrorMessages.getIMSBundle().getString("WRONG_PATH_TYPE", inserts));

          if(logger.isLoggable(Level.FINER)) {
               logger.throwing(getClass().getName(), "getNext(Path, SSAList)", e);
           }

           throw e;
      }
      
      prepareCall(((SSAListImpl)ssaList).getIOAreaLength());

      if( isHoldCall ){
          holdCallMade = true;
      } else {
          holdCallMade = false;
      }

      dbWorkIsBeingDone();

      return getNext_(path, ssaList, isHoldCall);
    }
    
    /**
     * Implements the getNext method.
     *
     * @param path  a Path object to hold the retrieved segment
     * @param ssaList  the Segment Search Arguments describing the segment occurrence
     *             to be retrieved
     * @param isHoldCall  specifies if hold call or not
     * @return     true if the segment occurrence was retrieved otherwise false
     * @exception  DLIException
     */
    public abstract boolean getNext_(Path path, SSAList ssaList, boolean isHoldCall) throws DLIException;

    /**
     * Retrieve next segment occurrence below the parent. This method depends on position established by previous get method call with this PCB.
     *
     * @param isHoldCall  specifies if hold call or not
     * @return the Next path or null
     * @exception   DLIException
     */
    @Override
    public final Path getNextWithinParent(boolean isHoldCall) throws DLIException
    {
      if( !isOpen ){
         throw new DLIException(DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
      }

      // Sized like getNext(boolean): with no SSAList, the largest IO area length for the alias is
      // used.
      prepareCall(psb.getLargestIOAreaLength(pcbAliasName));

      if( isHoldCall ){
          holdCallMade = true;
      } else {
          holdCallMade = false;
      }

      dbWorkIsBeingDone();

      return getNextWithinParent_(isHoldCall);
    }
    
    /**
     * Implementation of the getNextWithinParent method.
     *
     * @param isHoldCall  specifies if hold call or not
     * @return the Next path or null
     * @exception   DLIException
     */
    public abstract Path getNextWithinParent_(boolean isHoldCall) throws DLIException;

    /**
     * Retrieves the next segment occurrence below the parent identified by the given SSAList.
     *
     * @param path  a Path object to hold the retrieved segment
     * @param ssaList  the Segment Search Arguments describing the segment occurrence
     *             to be retrieved
     * @param isHoldCall  specifies if hold call or not
     * @return     true if the next segment occurrence was retrieved otherwise false
     * @exception  DLIException
     */
    @Override
    public final boolean getNextWithinParent(Path path, SSAList ssaList, boolean isHoldCall) throws DLIException
    {
      if( !isOpen ){
          throw new DLIException(DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
      }

      // Only a retrieve/replace path (type 10) is accepted, the same rule as getUnique.
      int pathType = ((PathImpl)path).getPathType();

      if( pathType != PathImpl.RETRIEVE_PATH ){

          Object[] inserts = new Object[2];

          String pathTypeStr = null;

          if( pathType == PathImpl.UPDATE_PATH ){
              pathTypeStr = "SSAList.getPathForBatchUpdate(String)";
          } else if( pathType == PathImpl.INSERT_PATH ){
              pathTypeStr = "SSAList.getPathForInsert(String)";
          } else {
              pathTypeStr = Integer.toString(pathType);
          }

          inserts[0] = pathTypeStr;
          inserts[1] = "SSAList.getPathForRetrieveReplace()";

          DLIException e = new DLIException(DLIErrorMessages.getIMSBundle().getString("WRONG_PATH_TYPE", inserts));

          if(logger.isLoggable(Level.FINER)) {
               logger.throwing(getClass().getName(), "getNextWithinParent(Path, SSAList, boolean)", e);
           }

           throw e;
      }

      prepareCall(((SSAListImpl)ssaList).getIOAreaLength());

      if( isHoldCall ){
          holdCallMade = true;
      } else {
          holdCallMade = false;
      }

      dbWorkIsBeingDone();

      return getNextWithinParent_(path, ssaList, isHoldCall);
    }

    /**
     * Implements the getNextWithinParent method.
     *
     * @param path  a Path object to hold the retrieved segment
     * @param ssaList  the Segment Search Arguments describing the segment occurrence
     *             to be retrieved
     * @param isHoldCall  specifies if hold call or not
     * @return     true if the segment occurrence was retrieved otherwise false
     * @exception  DLIException
     */
    public abstract boolean getNextWithinParent_(Path path, SSAList ssaList, boolean isHoldCall) throws DLIException;

    /**
     * Delete the segment occurrences identified by the given SSAList for the
     * given PCB.
     *
     * @param ssaList the Segment Search Arguments to further qualify the data to be deleted.
     * @return the number of segments deleted.
     * @exception DLIException
     */
    @Override
    public final int batchDelete(SSAList ssaList) throws DLIException
    {
      if( !isOpen ){
         throw new DLIException(DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
      }
      
      // No path type check here: batchDelete takes only SSAs. The hold flag is cleared, so a
      // delete or replace that follows needs a new hold retrieval.
      prepareCall(((SSAListImpl)ssaList).getIOAreaLength());
      
      holdCallMade = false;
      
      dbWorkIsBeingDone();
      
      return batchDelete_(ssaList);
    }
    
    /**
     * Implements the batchDelete method.
     *
     * @param ssaList the Segment Search Arguments to further qualify the data to be deleted.
     * @return      int indicating number of segments deleted.
     * @exception   DLIException
     */
    public abstract int batchDelete_(SSAList ssaList) throws DLIException;

    /**
     * Delete the segment occurrences identified by the given vector of SSALists for the given PCB.
     * The IO area length is taken from the first SSAList in the vector.
     *
     * @param ssaList the Vector of Segment Search Argument to qualify the segment occurrences to be deleted.
     * @return the number of segments deleted.
     * @exception DLIException
     */
    public final int batchDelete(Vector<SSAListImpl> ssaList) throws DLIException
    {
      if( !isOpen ){
         throw new DLIException(DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
      }
      
      // Only the first SSAList sizes the IO area, so later lists must not need a larger one. An
      // empty vector throws ArrayIndexOutOfBoundsException here.
      prepareCall(ssaList.elementAt(0).getIOAreaLength());
      
      holdCallMade = false;
      
      dbWorkIsBeingDone();
      
      return batchDelete_(ssaList);
    }
    
    /**
     * Implements the batchDelete method.
     *
     * @param ssaList the Vector of Segment Search Argument to qualify the segment occurrences to be deleted.
     * @return      int indicating number of segments deleted.
     * @exception   DLIException
     */
    public abstract int batchDelete_(Vector<SSAListImpl> ssaList) throws DLIException;

    /**
     * Marks the PSB as doing database work (state 5) if no database work
     * has been done so far (state 0).
     */
    private void dbWorkIsBeingDone(){

        // Moves the state only from 0 to 5. Any other state is left as it is, so repeated calls
        // are harmless.
        if( psb.getTranState() == PSBImpl.TRAN_OPEN_IDLE )
            psb.setTranState(PSBImpl.TRAN_IMPLICIT_LOCAL);

    }

    
    /**
     * Retrieve a PathSet for a given PCB.
     * The hold state after the call is set only when the fetch size is 1.
     *
     * @param ssaList the Segment Search Argument to qualify the segment occurrence
     * @return the requested PathSet.
     * @exception DLIException
     */
    @Override
    public final PathSet batchRetrieve(SSAList ssaList) throws DLIException
    {
        return batchRetrieve(ssaList, false);
    }

    /**
     * Retrieve a PathSet for a given PCB, with hold calls when hold is true.
     */
    public final PathSet batchRetrieve(SSAList ssaList, boolean hold) throws DLIException
    {
        if( !isOpen ){
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
        }

        prepareCall(((SSAListImpl)ssaList).getIOAreaLength());

        // A batch retrieve counts as a hold call only when exactly one segment is fetched at a
        // time. With a fetch size of 0 or greater than 1, a later delete or replace is rejected.
        if( fetchSize == 1 ){
            holdCallMade = true;
        } else {
            holdCallMade = false;
        }

        dbWorkIsBeingDone();
        
        return batchRetrieve_(ssaList, hold);
    }
    
    /**
     * Implements the batchRetrieve method.
     *
     * @param ssaList the Segment Search Argument to qualify the segment occurrence
     * @return    A PathSet containing the Paths for the requested segments.
     * @exception   DLIException
     */
    public abstract PathSet batchRetrieve_(SSAList ssaList, boolean isHoldCall) throws DLIException;

    /**
     * Retrieve a PathSet for a given PCB.
     * The IO area length is taken from the first SSAList in the vector.
     *
     * @param ssaList the Vector of Segment Search Argument to qualify the segment occurrences
     * @return the requested PathSet.
     * @exception DLIException
     */
    public final PathSet batchRetrieve(Vector<SSAListImpl> ssaList) throws DLIException
    {
        if( !isOpen ){
            throw new DLIException(DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
        }

        // Only the first SSAList sizes the IO area. An empty vector throws
        // ArrayIndexOutOfBoundsException here.
        prepareCall(ssaList.get(0).getIOAreaLength());

        if( fetchSize == 1 ){
            holdCallMade = true;
        } else {
            holdCallMade = false;
        }

        dbWorkIsBeingDone();
        
        return batchRetrieve_(ssaList, false);
    }

    /**
     * Implements the batchRetrieve method.
     *
     * @param ssaList the Vector of Segment Search Argument to qualify the segment occurrences
     * @return    A PathSet containing the Paths for the requested segments.
     * @exception   DLIException
     */
    public abstract PathSet batchRetrieve_(Vector<SSAListImpl> ssaList, boolean isHoldCall) throws DLIException;

    /**
     * Retrieve and update multiple segments for a given PCB.
     *
     * @param path a Path containing the values for the update
     * @param ssaList the Segment Search Arguments to qualify the segment occurrence and determine the actual segments to be updated
     * @return the number of segments updated
     * @exception DLIException
     */
    @Override
    public final int batchUpdate(Path path, SSAList ssaList) throws DLIException
    {
        // This overload marks database work before delegating. The three-argument form checks
        // isOpen and the path type and marks it again; a second mark has no effect.
        dbWorkIsBeingDone();
        
        return batchUpdate(path, ssaList, null);
    }


    /**
     * Retrieve and update multiple segments for a given PCB.
     * The IO area length is taken from the first SSAList in the vector.
     *
     * @param path a Path containing the values for the update
     * @param ssaList the Vector of Segment Search Argument to qualify the segment occurrences
     * @return the number of segments updated
     * @exception DLIException
     */
    public final int batchUpdate(Path path, Vector<SSAListImpl> ssaList) throws DLIException
    {
        dbWorkIsBeingDone();
        
        if( !isOpen ){
           throw new DLIException(DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
        }

        // Only a batch update path (type 20) is accepted. The message names the factory that built
        // the wrong path and getPathForBatchUpdate as the one required.
        int pathType = ((PathImpl)path).getPathType();

        if( pathType != PathImpl.UPDATE_PATH ){

            Object[] inserts = new Object[2];

            String pathTypeStr = null;

            if( pathType == PathImpl.INSERT_PATH ){
                pathTypeStr = "SSAList.getPathForInsert(String)";
            } else if( pathType == PathImpl.RETRIEVE_PATH ){
                pathTypeStr = "SSAList.getPathForRetrieveReplace()";
            } else {
                pathTypeStr = Integer.toString(pathType);
            }

            inserts[0] = pathTypeStr;
            inserts[1] = "SSAList.getPathForBatchUpdate(String)";

            DLIException e = new DLIException(DLIErrorMessages.getIMSBundle().getString("WRONG_PATH_TYPE", inserts));

            if(logger.isLoggable(Level.FINER)) {
                 logger.throwing(getClass().getName(), "batchUpdate(Path, SSAList)", e);
             }

             throw e;
        }

        // Only the first SSAList sizes the IO area. An empty vector throws
        // ArrayIndexOutOfBoundsException here.
        prepareCall(ssaList.elementAt(0).getIOAreaLength());

        holdCallMade = false;

        dbWorkIsBeingDone();

        return batchUpdate_(path, ssaList);
    }

    
    /**
     * Implements the batchUpdate method.
     *
     * @param path a Path containing the values for the update
     * @param ssaList the Vector of Segment Search Arguments to qualify the segment occurrence and determine the actual segments to be updated
     * @return number of segments updated
     * @exception   DLIException
     */
    public abstract int batchUpdate_(Path path, Vector<SSAListImpl> ssaList) throws DLIException;


    
    /**
     * Retrieve and update multiple segments for a given PCB.
     *
     * The Path must be constructed using SSAList.getPathForBatchUpdate(String).
     *
     * @param path a Path containing the values for the update
     * @param ssaList the Segment Search Arguments to qualify the segment occurrence and determine the actual segments to be updated
     * @param ssaListForReplace the ssa list to use for the replace of the segment
     * @return the number of segments updated
     * @exception DLIException
     */
    public final int batchUpdate(Path path, SSAList ssaList, SSAList ssaListForReplace) throws DLIException
    {
        if( !isOpen ){
           throw new DLIException(DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
        }

        // Only a batch update path (type 20) is accepted, the same rule as the vector overload.
        int pathType = ((PathImpl)path).getPathType();

        if( pathType != PathImpl.UPDATE_PATH ){

            Object[] inserts = new Object[2];

            String pathTypeStr = null;

            if( pathType == PathImpl.INSERT_PATH ){
                pathTypeStr = "SSAList.getPathForInsert(String)";
            } else if( pathType == PathImpl.RETRIEVE_PATH ){
                pathTypeStr = "SSAList.getPathForRetrieveReplace()";
            } else {
                pathTypeStr = Integer.toString(pathType);
            }

            inserts[0] = pathTypeStr;
            inserts[1] = "SSAList.getPathForBatchUpdate(String)";

            DLIException e = new DLIException(DLIErrorMessages.getIMSBundle().getString("WRONG_PATH_TYPE", inserts));

            if(logger.isLoggable(Level.FINER)) {
                 logger.throwing(getClass().getName(), "batchUpdate(Path, SSAList)", e);
             }

             throw e;
        }

        // Only ssaList sizes the IO area; ssaListForReplace is passed on without affecting the
        // length.
        prepareCall(((SSAListImpl)ssaList).getIOAreaLength());

        holdCallMade = false;
        
        dbWorkIsBeingDone();
        
        return batchUpdate_(path, ssaList, ssaListForReplace);
    }

    /**
     * Implements the batchUpdate method.
     *
     * @param path a Path containing the values for the update
     * @param ssaList the Segment Search Arguments to qualify the segment occurrence and determine the actual segments to be updated
     * @param ssaListForReplace the ssa list to use for the replace of the segment
     * @return number of segments updated
     * @exception   DLIException
     */
    public abstract int batchUpdate_(Path path, SSAList ssaList, SSAList ssaListForReplace) throws DLIException;

    /**
     * Create segment occurrence(s) in the database. The Path must be
     * constructed using SSAList.getPathForInsert(String).
     *
     * @param path The Path or root of the segments to be created.
     * @param ssaList the Segment Search Arguments to qualify the segment occurrence(s) to be created
     * @return number of segments created
     * @exception DLIException
     */
    @Override
    public final int create(Path path,SSAList ssaList)
        throws DLIException
    {
        if( !isOpen ){
           throw new DLIException(DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
        }

        int pathType = ((PathImpl)path).getPathType();

        // Only an insert path (type 30) is accepted for create.
        if( pathType != PathImpl.INSERT_PATH ){

            Object[] inserts = new Object[2];

            String pathTypeStr = null;

            if( pathType == PathImpl.UPDATE_PATH ){
                pathTypeStr = "SSAList.getPathForBatchUpdate(String)";
            } else if( pathType == PathImpl.RETRIEVE_PATH ){
                pathTypeStr = "SSAList.getPathForRetrieveReplace()";
            } else {
                pathTypeStr = Integer.toString(pathType);
            }

            inserts[0] = pathTypeStr;
            inserts[1] = "SSAList.getPathForInsert(String)";

            DLIException e = new DLIException(DLIErrorMessages.getIMSBundle().getString("WRONG_PATH_TYPE", inserts));

            if(logger.isLoggable(Level.FINER)) {
                 logger.throwing(getClass().getName(), "create(Path, SSAList)", e);
             }

             throw e;
        }

        prepareCall(((SSAListImpl)ssaList).getIOAreaLength());

        holdCallMade = false;
        
        dbWorkIsBeingDone();
        
        // The count is taken before the path is reset. A variable-length path is reset only when
        // create_ returns normally; if it throws, the path keeps its data.
        int count = create_(path, ssaList);
        
        if( ((PathImpl)path).isVariableLength() ) ((PathImpl)path).reset();
        
        return count;
    }

    /**
     * Implements the create method.
     *
     * @param path The Path or root of the segments to be created.
     * @param ssaList the Segment Search Arguments to qualify the segment occurrence(s) to be created
     * @return number of segments created
     * @exception   DLIException
     */
    public abstract int create_(Path path,SSAList ssaList) throws DLIException;


    
    /**
     * Insert segment occurrence into the database. The Path is the Path to be inserted.
     *
     * @param path The Path to be inserted.
     * @param ssaList the Segment Search Arguments to qualify the insert
     * @return short returned by the insert call
     * @exception DLIException
     */
    @Override
    public final short insert(Path path,SSAList ssaList)
        throws DLIException
    {
        if( !isOpen ){
           throw new DLIException(DLIErrorMessages.getIMSBundle().getString("PCB_CLOSED"));
        }

        // Only an insert path (type 30) is accepted for insert.
        int pathType = ((PathImpl)path).getPathType();

        if( pathType != PathImpl.INSERT_PATH ){

            Object[] inserts = new Object[2];

            String pathTypeStr = null;

            if( pathType == PathImpl.UPDATE_PATH ){
                pathTypeStr = "SSAList.getPathForBatchUpdate(String)";
            } else if( pathType == PathImpl.RETRIEVE_PATH ){
                pathTypeStr = "SSAList.getPathForRetrieveReplace()";
            } else {
                pathTypeStr = Integer.toString(pathType);
            }

            inserts[0] = pathTypeStr;
            inserts[1] = "SSAList.getPathForInsert(String)";

            DLIException e = new DLIException(DLIErrorMessages.getIMSBundle().getString("WRONG_PATH_TYPE", inserts));

            if(logger.isLoggable(Level.FINER)) {
                 logger.throwing(getClass().getName(), "insert(Path, SSAList)", e);
             }

             throw e;
        }

        ((PathImpl)path).ensureInsertOperationLegalAndSetDefaults();

        // The insert checks on the path run before this, so a path they reject never allocates the
        // PSB or changes the hold flag.
        prepareCall(((SSAListImpl)ssaList).getIOAreaLength());

        holdCallMade = false;

        dbWorkIsBeingDone();

        short count = insert_(path, ssaList);

        // As in create, a variable-length path is reset only after insert_ returns normally.
        if( ((PathImpl)path).isVariableLength() ) ((PathImpl)path).reset();

        return count;
    }

    /**
     * Implements the insert method.
     *
     * @param path The Path to be inserted.
     * @param ssaList the Segment Search Arguments to qualify the insert
     * @return short returned by the insert call
     * @exception   DLIException
     */
    public abstract short insert_(Path path,SSAList ssaList) throws DLIException;


    /**
     * Create a SSAList with one unqualified SSA for each segment on the path from the
     * top level segment down to the leaf segment.
     *
     * @param topLevelSegmentName segment name
     * @param leafSegmentName leaf segment name
     * @return the SSAList
     * @exception SegmentNotFoundException
     * @exception NoPathFoundException
     */
    @Override
    public SSAList getSSAList(String topLevelSegmentName, String leafSegmentName) throws SegmentNotFoundException, NoPathFoundException
    {
        if( logger.isLoggable(Level.FINER) ){

            Object[] parms = new Object[2];
            parms[0] = "topLevelSegmentName: " + topLevelSegmentName;
            parms[1] = "leafSegmentName: " + leafSegmentName;

            logger.entering(getClass().getName(), "getSSAList(String, String)", parms);
        }

        // Segment names are matched in upper case, so "custseg" and "CUSTSEG" find the same
        // segment. A null name throws NullPointerException here.
        topLevelSegmentName = topLevelSegmentName.toUpperCase();
        leafSegmentName = leafSegmentName.toUpperCase();

        SSAListImpl ssaList = null;

        // When both names are the same segment, the result is the single-SSA list from
        // getSSAList(String). That SSA is built with the flag set to true.
        if( topLevelSegmentName.equals(leafSegmentName) ){

            ssaList = (SSAListImpl)getSSAList(leafSegmentName);

        } else {

            ssaList = new SSAListImpl(this);

            // The path is looked up by this PCB's alias, not its IMS name.
            Stack<DatabaseSegment> segments = psb.getDatabaseSegmentPath(pcbAliasName, topLevelSegmentName, leafSegmentName);

            int size = segments.size();
            DatabaseSegment databaseSegment = null;

            int count = 0;

            while( !segments.empty() ){

                count++;

                databaseSegment = segments.pop();

                // Only the last segment popped gets the flag set to true. For a stack of 3
                // segments, pops 1 and 2 get false and pop 3 gets true, matching the
                // single-segment form. An empty stack yields a list with no SSAs.
                if( count == size ){
                    ssaList.addSSA(new SSAImpl(databaseSegment, true));
                } else {
                    ssaList.addSSA(new SSAImpl(databaseSegment, false));
                }
            }

        }

        if( logger.isLoggable(Level.FINER) ){
            logger.exiting(getClass().getName(), "getSSAList(String, String)");
        }

        return ((SSAList)ssaList);
    }

    /**
     * Create a SSAList with a SSA containing the segment name given parameter and no Qualification Statement
     *
     * @param segmentName the name of the segment to be used for the SSA
     * @return the SSAList
     * @exception SegmentNotFoundException
     */
    @Override
    public SSAList getSSAList(String segmentName) throws SegmentNotFoundException
    {
        if( logger.isLoggable(Level.FINER) ){
            logger.entering(getClass().getName(), "getSSAList(String)", "segmentName: " + segmentName);
        }

        // Names are upper-cased as in getSSAList(String, String). A null name throws
        // NullPointerException.
        segmentName = segmentName.toUpperCase();

        DatabaseSegment segment = psb.getDatabaseSegment(pcbAliasName, segmentName);

        SSAListImpl ssaList = new SSAListImpl(this);

        ssaList.addSSA(new SSAImpl(segment, true));

        if( logger.isLoggable(Level.FINER) ){
            logger.exiting(getClass().getName(), "getSSAList(String)");
        }

        return ((SSAList)ssaList);
    }

    /**
     * Create a SSA containing the segment name given parameter and no Qualification Statement
     *
     * @param segmentName the name of the segment to be used for the SSA
     * @return the SSA
     * @exception SegmentNotFoundException
     */
    public SSA getSSA(String segmentName) throws SegmentNotFoundException
    {
        // Builds the same SSA that getSSAList(String) places in its list, without wrapping it in a
        // list.
        segmentName = segmentName.toUpperCase();

        DatabaseSegment segment = psb.getDatabaseSegment(pcbAliasName, segmentName);

        SSAImpl ssa = new SSAImpl(segment, true);


        return ((SSA)ssa);
    }
    
    /**
     * Set the requested maximum numbers of segments to be retrieved at a time
     * for this PCB. Negative values are treated as 0.
     *
     * @param fetchSize the requested maximum numbers of segments to be retrieved
     */
    @Override
    public void setFetchSize(int fetchSize){

        // For example, a value of -5 is stored as 0, and so is 0 itself.
        if( fetchSize < 0 ){
            this.fetchSize = 0;
        } else {
            this.fetchSize = fetchSize;
        }

    }

    /**
     * Get the requested maximum numbers of segments to be retrieved at a time
     * for this PCB.
     *
     * @return the requested maximum numbers of segments to be retrieved
     */
    public int getFetchSize(){
        return fetchSize;
    }

   

    
    /**
     * Copy all the given Properties into the properties of this PCB.
     * Existing keys are overwritten with the given values.
     *
     * @param properties the Properties to copy, cannot be null.
     */
    public void setProperties(Properties properties){

        // propertyNames also returns keys from the given object's defaults, so those are copied as
        // plain values. Keys this PCB already has that are not in the given object keep their
        // values.
        Enumeration keys = properties.propertyNames();

        while( keys.hasMoreElements() ){
            // propertyNames throws ClassCastException if the given object has a key that is not a
            // String, so it never gets here for such keys.
            String key = (String)keys.nextElement();
            pcbProperties.setProperty(key, properties.getProperty(key));
        }

    }

    /**
     * Set a single property of this PCB, overwriting any existing value.
     *
     * @param property the property name
     * @param value the property value
     */
    public void setProperty(String property, String value){
        pcbProperties.setProperty(property, value);
    }


    /**
     * Get the properties of this PCB.
     *
     * @return Properties
     */
    public Properties getProperties(){

        // This is the live object, not a copy. Changes made through it change this PCB's
        // properties.
        return pcbProperties;
    }


    /**
     * Get a property of this PCB.
     *
     * @return the property value or null
     */
    public String getProperty(String property){

        return pcbProperties.getProperty(property);
    }


    @Override
    public void close(){

        if( logger.isLoggable(Level.FINER) ){

            Object[] parms = new Object[2];
            parms[0] = "Hash code: " + Integer.toHexString(hashCode());
            parms[1] = "Thread ID: " + Thread.currentThread().getId();

            logger.entering(getClass().getName(), "close()", parms);
        }

        // Marked closed before the PSB is told, so any operation checked after this point throws
        // PCB_CLOSED. getSSA, getSSAList and the property methods do not check isOpen.
        isOpen = false;

        psb.pcbClosed(this);


        if( logger.isLoggable(Level.FINER) ){
             logger.exiting(getClass().getName(), "close()");
         }
        
    }

    
    /**
     * Releases the locks held for this PCB.
     */
    public abstract void releaseLocks() throws DLIException;


    /**
     * Issues the catalog call that returns the XML of a resource. The request holds the resource
     * type (layout), the resource name padded to 8, the version timestamp and the segment level
     * string, each in EBCDIC and empty when not given.
     */
    public abstract byte[] getCatalogMetaDataAsXML_(byte[][] request) throws DLIException;

    public byte[] getCatalogMetaDataAsXML(String databaseName, byte[] layout) throws DLIException {
        return getCatalogMetaDataAsXML_(catalogRequest(databaseName, layout, null, null));
    }

    public byte[] getCatalogMetaDataAsXML(String databaseName, byte[] layout, String segmentLevelString) throws DLIException {
        return getCatalogMetaDataAsXML_(catalogRequest(databaseName, layout, null, segmentLevelString));
    }

    /**
     * The whole resource; with a timestamp, the version of the resource stored under it.
     */
    public byte[] getCatalogMetaDataAsXML(String databaseName, byte[] layout, boolean wholeResource) throws DLIException {
        return getCatalogMetaDataAsXML(databaseName, layout);
    }

    public byte[] getCatalogMetaDataAsXML(String databaseName, byte[] layout, String timestamp, boolean wholeResource) throws DLIException {
        return getCatalogMetaDataAsXML_(catalogRequest(databaseName, layout, timestamp, null));
    }

    private static byte[][] catalogRequest(String name, byte[] layout, String timestamp, String segmentLevel) throws DLIException {
        try {
            StringBuilder paddedName = new StringBuilder(name.toUpperCase());
            while (paddedName.length() < 8) {
                paddedName.append(' ');
            }
            return new byte[][] { layout, paddedName.toString().getBytes("Cp1047"),
                    (timestamp == null ? "" : timestamp).getBytes("Cp1047"),
                    (segmentLevel == null ? "" : segmentLevel).getBytes("Cp1047") };
        } catch (java.io.UnsupportedEncodingException e) {
            throw new DLIException(e.getMessage(), e);
        }
    }

    /**
     * Retrieves the first segment the PCB reaches without an SSA list. PCBs that support it
     * override this.
     */
    public Path getUnique_(boolean isHoldCall) throws DLIException {
        throw notSupported("getUnique_(boolean)");
    }

    public Path getUnique(boolean hold) throws DLIException {
        return getUnique_(hold);
    }

    // The calls on caller-supplied ByteBuffer I/O areas of the PCB interface: no PCB of this
    // library serves them, so each reports METHOD_NOT_SUPPORTED.

    public boolean getUnique(ByteBuffer ioArea, SSAList ssa, boolean hold) throws DLIException {
        throw notSupported("getUnique(ByteBuffer, SSAList, boolean)");
    }

    public boolean getUnique(ByteBuffer ioArea, boolean hold) throws DLIException {
        throw notSupported("getUnique(ByteBuffer, boolean)");
    }

    public boolean getNext(ByteBuffer ioArea, SSAList ssa, boolean hold) throws DLIException {
        throw notSupported("getNext(ByteBuffer, SSAList, boolean)");
    }

    public boolean getNext(ByteBuffer ioArea, boolean hold) throws DLIException {
        throw notSupported("getNext(ByteBuffer, boolean)");
    }

    public boolean getNextWithinParent(ByteBuffer ioArea, SSAList ssa, boolean hold) throws DLIException {
        throw notSupported("getNextWithinParent(ByteBuffer, SSAList, boolean)");
    }

    public boolean getNextWithinParent(ByteBuffer ioArea, boolean hold) throws DLIException {
        throw notSupported("getNextWithinParent(ByteBuffer, boolean)");
    }

    public short insert(ByteBuffer ioArea, SSAList ssa) throws DLIException {
        throw notSupported("insert(ByteBuffer, SSAList)");
    }

    public short insert(ByteBuffer ioArea, SSAList ssa, int fetchSize) throws DLIException {
        throw notSupported("insert(ByteBuffer, SSAList, int)");
    }

    public int create(ByteBuffer ioArea, SSAList ssa) throws DLIException {
        throw notSupported("create(ByteBuffer, SSAList)");
    }

    public int create(ByteBuffer ioArea, SSAList ssa, int fetchSize) throws DLIException {
        throw notSupported("create(ByteBuffer, SSAList, int)");
    }

    public short replace(ByteBuffer ioArea, SSAList ssa) throws DLIException {
        throw notSupported("replace(ByteBuffer, SSAList)");
    }

    public short replace(ByteBuffer ioArea, SSAList ssa, int fetchSize) throws DLIException {
        throw notSupported("replace(ByteBuffer, SSAList, int)");
    }

    public short replace(ByteBuffer ioArea) throws DLIException {
        throw notSupported("replace(ByteBuffer)");
    }

    public short replace(ByteBuffer ioArea, int fetchSize) throws DLIException {
        throw notSupported("replace(ByteBuffer, int)");
    }

    private DLIException notSupported(String method) {
        Object[] inserts = { method, getClass().getName() };
        return new DLIException(DLIErrorMessages.getIMSBundle().getString("METHOD_NOT_SUPPORTED", inserts));
    }
}
