/*
 * A non-fatal warning that forms a singly linked chain through its next field. setNextWarning
 * walks to the end of the chain before linking, so warnings keep the order they were added.
 * getNextWarning returns only the immediate successor.
 */
package com.ibm.ims.rds;

/**
 * A warning that does not cause a failure. Warnings can be chained;
 * setNextWarning appends to the end of the chain.
 */

public class RDSWarning extends Exception {

  /**
   * Link to the following warning; null marks the end of the chain.
   */
  private RDSWarning next = null;

  public RDSWarning(String message) {
    super(message);
    if ( (XMLTrace.traceOn == true) &&
           (XMLTrace.libTraceLevel >= 1) ) {
       XMLTrace.currentTrace().logConstructorEntry("RDSWarning(String)");
       XMLTrace.currentTrace().logParm("message", message);
       XMLTrace.currentTrace().logConstructorExit("RDSWarning(String)");

    }

  } // end Constructor

  /**
   * Entry and exit are traced only at level 9 or higher; this returns a single link, so callers
   * loop to visit the whole chain.
   */
  public RDSWarning getNextWarning() {
	  if ( (XMLTrace.traceOn == true) &&
		       (XMLTrace.libTraceLevel >= 9) ) {
      XMLTrace.currentTrace().logEntry("RDSWarning.getNextWarning()");
      XMLTrace.currentTrace().logExit("RDSWarning.getNextWarning()");
	  }
	  return next;
  }

  public void setNextWarning(RDSWarning nextWarning) {
	  if ( (XMLTrace.traceOn == true) &&
		       (XMLTrace.libTraceLevel >= 9) ) {
      XMLTrace.currentTrace().logEntry("RDSWarning.setNextWarning(RDSWarning)");
	  }
	  // Walks from this warning to the tail; if A already links to B, A.setNextWarning(C) gives A,
	  // B, C.
	  RDSWarning currentWarning = this;
	  while (currentWarning.next != null) {
		  currentWarning = currentWarning.next;
      }

	  // Linking at the tail leaves any existing links in place; a null argument leaves the chain
	  // unchanged.
	  currentWarning.next = nextWarning;
	  
	  if ( (XMLTrace.traceOn == true) &&
		       (XMLTrace.libTraceLevel >= 9) ) {
      XMLTrace.currentTrace().logExit("RDSWarning.setNextWarning(RDSWarning)");
	  }
  }

}
