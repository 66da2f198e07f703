/*
 * Checked exception carrying a message and an integer error code that defaults to 0. Each
 * constructor can record itself through XMLTrace when tracing is on at level 1 or higher. The
 * writer-taking constructors also print a bracketed entry, values and exit block to the given
 * PrintWriter when its level argument is at least 1.
 */
package com.ibm.ims.rds;

import java.io.PrintWriter;

/**
 * This class is a subclass of Exception.  RDSExceptions must have a message
 * string and can optionally also have an errorCode.
 */

public class RDSException extends Exception {

  /**
   * Stays 0 except in the constructor that takes a code argument; getErrorCode returns it.
   */
  int errorCode = 0;
  /**
   * Trace handle fetched lazily by getTrace and then reused for the rest of this object's trace
   * calls.
   */
  XMLTrace trace = null;

  public RDSException (String message) {
    super(message);

    errorCode = 0;

    // Entry, message and exit are all logged here at once, because the constructor does nothing
    // else worth tracing.
    if ( (XMLTrace.traceOn == true) &&
           (XMLTrace.libTraceLevel >= 1) ) {
       this.getTrace().logConstructorEntry("RDSException(String)");
       this.getTrace().logParm("message", message);
       this.getTrace().logConstructorExit("RDSException(String)");

    }

    return;
  } // end Constructor

  public RDSException (String message, PrintWriter w, int i) {
    super(message);

    errorCode = 0;

    if ( (XMLTrace.traceOn == true) &&
           (XMLTrace.libTraceLevel >= 1) ) {
       this.getTrace().logConstructorEntry("RDSException(String, PrintWriter, int)");
       this.getTrace().logParm("message", message);
       this.getTrace().logConstructorExit("RDSException(String, PrintWriter, int)");

    }

    // This writer output is separate from XMLTrace: it needs a non-null writer and i of at least
    // 1, and it flushes so the lines appear at once.
    if ((w != null) && (i >= 1)) {
       w.println("-> [RDSExeption(String, PrintWriter, int)]");
       w.println("-- [message: " + message + "]");
       w.println("<- [RDSExeption(String, PrintWriter, int)]");
       w.flush();
    }

    return;
  } // end Constructor

  public RDSException (String message, int code, PrintWriter w, int i) {
    super(message);

    // The code is kept as given; no range is checked, and 0 looks the same as no code.
    errorCode = code;

    if ( (XMLTrace.traceOn == true) &&
           (XMLTrace.libTraceLevel >= 1) ) {
       this.getTrace().logConstructorEntry("RDSException(String, int, PrintWriter, int)");
       this.getTrace().logParm("message", message);
       this.getTrace().logParm("code", Integer.toString(code));
       this.getTrace().logConstructorExit("RDSException(String, int, PrintWriter, int)");

    }

    if ((w != null) && (i >= 1)) {
       w.println("-> [RDSExeption(String, int, PrintWriter, int)]");
       w.println("-- [message: " + message + "]");
       w.println("-- [code: " + code + "]");
       w.println("<- [RDSExeption(String, int, PrintWriter, int)]");
       w.flush();
    }

    return;
  } // end Constructor

  //***************************************************************************
  //                                                                          *
  // Method: getErrorCode                                                     *
  //                                                                          *
  //**************************************************************************/

  public int getErrorCode() {
    return errorCode;
  } // end getErrorCode

   //****************************************************************
   // getTrace
   //***************************************************************
   private XMLTrace getTrace() {

      // Only the first call asks XMLTrace for the current trace; later calls return the saved
      // handle.
      if (trace == null) {
         trace = XMLTrace.currentTrace();
      }

      return trace;

   }

} // end RDSException
