/*
 * Builds an SQLException and optionally records its construction. One record goes through XMLTrace
 * when tracing is on at level 1 or higher. Another goes to a caller-supplied PrintWriter when that
 * writer is non-null and the level argument is at least 1. The four constructors differ only in
 * how much they pass to SQLException: nothing, a reason, a reason and SQLState, or all three plus
 * a vendor code.
 */
package com.ibm.ims.rds;

import java.io.PrintWriter;
import java.sql.SQLException;

/**
 * This class is a subclass of SQLException.
 */

public class RDSSQLException extends SQLException {

  XMLTrace trace = null;

  /**
   * Without a reason there is nothing to log, so the writer gets a single combined entry-and-exit
   * line.
   */
  public RDSSQLException (PrintWriter w, int i) {
    super();

    if ( (XMLTrace.traceOn == true) &&
           (XMLTrace.libTraceLevel >= 1) ) {
       this.getTrace().logConstructorEntry("RDSSQLException(PrintWriter, int)");
       this.getTrace().logConstructorExit("RDSSQLException(PrintWriter, int)");

    }



    // The writer path is independent of XMLTrace, so output can appear here while tracing is off;
    // a null writer or i below 1 skips it.
    if ((w != null) && (i >= 1)) {
       w.println("<-> [RDSSQLException(PrintWriter, int)]");
       w.flush();
    }

    return;
  } // end Constructor

  public RDSSQLException (String reason, PrintWriter w, int i) {
    super(reason);

    if ( (XMLTrace.traceOn == true) &&
           (XMLTrace.libTraceLevel >= 1) ) {
       this.getTrace().logConstructorEntry("RDSSQLException(String, PrintWriter, int)");
       this.getTrace().logParm("reason", reason);
       this.getTrace().logConstructorExit("RDSSQLException(String, PrintWriter, int)");

    }
    if ((w != null) && (i >= 1)) {
       w.println("-> [RDSSQLException(String, PrintWriter, int)]");
       w.println("-- [reason: " + reason + "]");
       w.println("<- [RDSSQLException(String, PrintWriter, int)]");
       w.flush();
    }

    return;
  } // end Constructor

  public RDSSQLException (String reason, String SQLState, PrintWriter w, int i) {
    // SQLException stores the SQLState, which JDBC callers read through getSQLState.
    super(reason, SQLState);

    if ( (XMLTrace.traceOn == true) &&
           (XMLTrace.libTraceLevel >= 1) ) {
       this.getTrace().logConstructorEntry("RDSSQLException(String, String, PrintWriter, int)");
       this.getTrace().logParm("reason", reason);
       this.getTrace().logParm("sQLState", SQLState);
       this.getTrace().logConstructorExit("RDSSQLException(String, String, PrintWriter, int)");

    }

    if ((w != null) && (i >= 1)) {
       w.println("-> [RDSSQLException(String, String, PrintWriter, int)]");
       w.println("-- [reason: " + reason + "]");
       w.println("-- [sQLState: " + SQLState + "]");
       w.println("<- [RDSSQLException(String, String, PrintWriter, int)]");
       w.flush();
    }

    return;
  } // end Constructor


  public RDSSQLException (String reason, String SQLState, int vendorCode, PrintWriter w, int i) {
    // The vendor code becomes the value SQLException.getErrorCode returns; the other constructors
    // leave it at 0.
    super(reason, SQLState, vendorCode);

    if ( (XMLTrace.traceOn == true) &&
           (XMLTrace.libTraceLevel >= 1) ) {
       this.getTrace().logConstructorEntry("RDSSQLException(String, String, int, PrintWriter, int)");
       this.getTrace().logParm("reason", reason);
       this.getTrace().logParm("sQLState", SQLState);
       this.getTrace().logParm("vendorCode", Integer.toString(vendorCode));
       this.getTrace().logConstructorExit("RDSSQLException(String, String, int, PrintWriter, int)");

    }

    // The same values go to the writer as to the trace, in the same order, ending with a flush.
    if ((w != null) && (i >= 1)) {
       w.println("-> [RDSSQLException(String, String, int, PrintWriter, int)]");
       w.println("-- [reason: " + reason + "]");
       w.println("-- [sQLState: " + SQLState + "]");
       w.println("-- [vendorCode: " + vendorCode + "]");
       w.println("<- [RDSSQLException(String, String, int, PrintWriter, int)]");
       w.flush();
    }

    return;
  } // end Constructor


   /**
    * Fetches the current XMLTrace on first use and keeps it in the trace field for later calls.
    */
   private XMLTrace getTrace() {

      if (trace == null) {
         trace = XMLTrace.currentTrace();
      }

      return trace;

   }


} // end RDSSQLException
