package com.ibm.ims.dli;

import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Vector;

/**
 * PathSetImpl 
 */
public class PathSetImpl implements PathSet {

  /**
   * The cloned rows returned by next() copy this path.
   */
  PathImpl path = null; // Parent path associated with this path set.
  /**
   * Holds only the current block of fetched rows. cursor indexes the next row to hand out.
   */
  Vector<PathInfo> pathInfo = null;
  private boolean hasMoreRows = false;

  private RowFetchManager rowFetchManager = null;
  private int cursor = 0;
  /**
   * Total rows in blocks already consumed, checked against the PCB's maxRowsOverride.
   */
  private int rowFetchedCounter = 0 ; 
  /**
   * -1 uses the PCB's fetch size. 0 derives the size from the returnable data limit.
   */
  private int fetchSize = -1 ;
  private static final int MIN_QRY_BLK_SIZE = 512 ;
  private static final int MAX_RET_DATA = 1048576 ; //1024 * 1024;
  private boolean returnPartialData = false ;



  /**
   * Constructor of this class
   * 
   * @param path one of the parent path associated with this path set
   * @param rowFetchManager Row fetching helper class
   */
  public PathSetImpl(PathImpl path, RowFetchManager rowFetchManager) {
    this.path = path;
    this.rowFetchManager = rowFetchManager ;
    pathInfo = new Vector<PathInfo>();
  }

  /**
   * @return the parent path of this pathset
   */
  public PathImpl getPath() {
    return path;
  }
  
  /**
   * Add the child's output IOArea and AIB to the list
   * 
   * @param ioareaAndAIB
   */
  public void addIOAreaAndAIB(PathInfo ioareaAndAIB) {
    pathInfo.add(ioareaAndAIB);
  }
  
  /**
   * @return the key feedback area of the last path in the list
   */
  public byte[] getLastPathKFBA() {
    return pathInfo.lastElement().aib.getDBPCB().getKeyFeedback();
  }

  /**
   * Return a boolean indicating whether or not the result set has rows in it.
   * 
   * @return boolean
   * @throws DLIException
   */
  public boolean hasNext() throws DLIException {
    boolean hasNext = false;
    if (cursor < pathInfo.size()) {
      hasNext = true;
    } else {
      // All the rows are returned to the Application Data Check to see if more
      // rows exist in DLI
      if (hasMoreRows && rowFetchManager != null && cursor == pathInfo.size()) {
        // IMS specific call to get more rows
        if (rowFetchedCounter == 0) {
          rowFetchedCounter = pathInfo.size() ;        	
        } else {
          rowFetchedCounter += pathInfo.size() ;        	  
        }
        // The block is reset before the fetch so newly fetched rows start at index 0.
        cursor = 0;
        pathInfo.clear();

        if (-1 == fetchSize){
            int pcbFetchSize  = ((PCBImpl) rowFetchManager.getPCB()).fetchSize ;
            int maxRows = ((PCBImpl) rowFetchManager.getPCB()).maxRowsOverride;

            // A maxRows of 0 or less means no row limit.
            if (maxRows <= 0){
              hasNext = rowFetchManager.fetchMoreRows(this, pcbFetchSize);            
            } else if (((maxRows) - (rowFetchedCounter)) >= pcbFetchSize){
              hasNext = rowFetchManager.fetchMoreRows(this, pcbFetchSize);
            } else if (maxRows - rowFetchedCounter <  0 ){
              throw new DLIException (
                  DLIErrorMessages.getIMSBundle().getString("INTERNAL_NEGATIVE_FETCHSIZE")) ;
            } else {
                // Only the remainder is requested, so the total never passes maxRows. With maxRows
                // 100, 90 fetched and size 25, this asks for 10.
                hasNext = rowFetchManager.fetchMoreRows(this, maxRows - rowFetchedCounter);            
            }
        } else {
          int maxRows = ((PCBImpl) rowFetchManager.getPCB()).maxRowsOverride;
          if (maxRows <= 0) {
            hasNext = rowFetchManager.fetchMoreRows(this, 0 == fetchSize ? calculateFetchSize() : fetchSize);
          } else {
            int currentFetchSize = fetchSize ;
            if (0 == currentFetchSize){
              // A fetch size of 0 is derived from the returnable data limit
              currentFetchSize = calculateFetchSize() ;
            }
            if (((maxRows) - (rowFetchedCounter)) >= currentFetchSize){
              hasNext = rowFetchManager.fetchMoreRows(this, currentFetchSize);
            } else if (maxRows - rowFetchedCounter <  0 ){
              throw new DLIException (
                  DLIErrorMessages.getIMSBundle().getString("INTERNAL_NEGATIVE_FETCHSIZE")) ;
            } else {
              hasNext = rowFetchManager.fetchMoreRows (this, maxRows - rowFetchedCounter);
            }
          }
        }
      }

      else {
        hasNext = false;
      }
    }
    return hasNext;
  }

  /**
   * Returns true if the next call will issue a DLI call. 
   */
  public boolean nextCallDLI() {
    return cursor == pathInfo.size() && hasMoreRows ? true : false;
  }

  /**
   * Returns the View Path representation for the next row in RowsAndAIB
   * 
   * @return Path
   * @throws DLIException
   */
  public Path next() throws DLIException {

    PathInfo info;
    try {
      info = pathInfo.get(cursor);
      cursor++;
      // Each row gets its own clone of the parent path. next(Path) instead reuses the caller's
      // path.
      PathImpl newPath = (PathImpl) path.clone();
      newPath.setIOArea(info.ioarea);
      newPath.setAIB(info.aib);
      return newPath;
    } catch (IndexOutOfBoundsException e) {
      // Running past the block surfaces as NoSuchElementException, as with an Iterator.
      throw new NoSuchElementException();
    }
  }

  /**
   * Update the existing Path representation with next row information.
   * @param nextPath 
   * @throws DLIException
   */
  public void next(Path nextPath) throws DLIException {

    PathInfo info;
    try {
      // Warnings from the previous row are cleared because the same path object is reused.
      nextPath.clearWarnings();
      info = pathInfo.get(cursor);
      cursor++;
      ((PathImpl) nextPath).setIOArea(info.ioarea);
      ((PathImpl) nextPath).setAIB(info.aib);
      return;
    } catch (IndexOutOfBoundsException e) {
      throw new NoSuchElementException();
    }
  }

  /**
   * hasMoreRows
   * 
   * @return more rows
   */
  public boolean hasMoreRows() {
    return hasMoreRows;
  }

  /**
   * setHasMoreRows
   * 
   * @param hasMoreRows
   */
  public void setHasMoreRows(boolean hasMoreRows) {
    this.hasMoreRows = hasMoreRows;
  }

  /**
   * Sets the fetch size for a path set. Use this method to tell IMS to return a block of multiple
   * rows.
   * 
   * @param fetchSize the number of rows to retrieve at a time.
   */
  public void setFetchSize(int fetchSize) {
    this.fetchSize = fetchSize ;
  }
  
  
  /**
   * Rows per block that fit within the returnable data limit.
   */
  private int calculateFetchSize() {
    int ioAreaLength = (path.aib).getOALength() ;
    SSAListImpl ssaList = path.getSSAList() ;
    PCBImpl pcb = (PCBImpl) rowFetchManager.getPCB() ;
    Properties pcbProperties = pcb.pcbProperties ;
    
    // Starts at 1 for the base level. Each later SSA with command code 0xC4 adds a level, while
    // the first SSA is never checked.
    int segmentLevelsCount = 1 ;
    if (null != ssaList ){
        Vector<SSAImpl> ssas = ssaList.getSSAsInList();
    
        for (int i = ssas.size() - 1; i > 0 ; i--) {
          if ((ssas.elementAt(i)).hasCommandCode( SSAList.CC_D)) {
            segmentLevelsCount++;
          }
        } 
    }
    // 44 (reply header) + 256 bytes per segment level + the actual length of IO-Area.
    int maxDataPerRow = 44 + (segmentLevelsCount * 256 ) + ioAreaLength ;
    
    int maxReturnableData = MAX_RET_DATA ;
    if (pcbProperties.getProperty("MAX_RET_DATA") != null) {
      // A non-numeric MAX_RET_DATA property throws NumberFormatException.
      maxReturnableData = Integer.valueOf(pcbProperties
                              .getProperty("MAX_RET_DATA")).intValue();
      // Raise a MAX_RET_DATA setting that is too small to hold one row.
      if (maxReturnableData < maxDataPerRow + 10){
        maxReturnableData = maxDataPerRow + 10 ;
        // A raised limit is never below MIN_QRY_BLK_SIZE.
        if (maxReturnableData < MIN_QRY_BLK_SIZE) {
          maxReturnableData = MIN_QRY_BLK_SIZE ;
        }
      }  
    }
    // Integer division already truncates, so floor changes nothing. For a 700-byte IO area and one
    // level, a row is 44+256+700=1000 bytes, and 1048576/1000 gives 1048 rows.
    return (int) Math.floor(maxReturnableData / maxDataPerRow) ;
  }

  public void setReturnDataOnGEStatus(boolean returnPartialData) {
    this.returnPartialData = returnPartialData ;
  }
  
  public boolean isReturnDataOnGEStatus() {
    return returnPartialData ;
  }
}
