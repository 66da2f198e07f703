/*
 * Connects to a local IMS Connect through JNI native methods, which the static block loads only
 * when os.name is OS/390 or z/OS, and exchanges Cp1047-encoded byte buffers with it. connect()
 * gets a connection token from hwsConnect, reusing a pre-connect token kept per IMS Connect name
 * in a static Hashtable shared by all instances. send, sendrecv, switchRRSContextToken and
 * disconnect then pass that token's bytes to their native calls, so connect must run first.
 * sendrecv keeps a receive-buffer address from the first four bytes of each reply and hands it
 * back on the next call and on disconnect. The handle methods rewrap native failures as exceptions
 * carrying slash-separated message fields.
 */
package com.ibm.ims.ico;

import com.ibm.connector2.ims.ico.IMSInteractionSpec;
import com.ibm.j2ca.extension.logging.LogUtils;

import java.io.UnsupportedEncodingException;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.logging.Level;

import javax.resource.spi.ApplicationServerInternalException;

/**
 * Connection class for IMS Connect Local using JNI calls
 */
public class IMSLocalAdapter extends IMSAdapter {
  /**
   * Library names passed to System.loadLibrary; libFullName adds the lib prefix and .so suffix for
   * error messages.
   */
  static private final String LIBNAME = "imsico";
  static private final String LIBNAME64 = "imsico64";
  /**
   * System property whose value "64" selects the 64-bit library in the static block.
   */
  static private final String JVM_BITMODE = "com.ibm.vm.bitmode";
  
  /**
   * Set only when the OS check in the static block matches, so error messages show null on other
   * systems.
   */
  static private String libFullName;
  private String connectionToken;
  private String imsConnectName = null;
  /**
   * Token bytes returned by hwsConnect and passed as the first argument to every later native call
   * on this instance.
   */
  private byte[] connTokenBytes = null;
  public boolean isLocalConnected = false;
  private static final int MAX_IMS_CONNECTS = 32;

  /**
   * Receive-buffer address taken from the last sendrecv reply; it is zero before the first
   * sendrecv and after disconnect.
   */
  private int    rcvBufAddr         = 0;
  private byte[] rcvBufBytes;
  private byte[] tmpRcvBufBytes;
  
  /**
   * Shared by all instances and keyed by the padded IMS Connect name; handleHWSException removes a
   * name's entry on reason code "HWSFAIL ".
   */
  static private Hashtable imsPreConnTokenTable = new Hashtable(MAX_IMS_CONNECTS);

  static final String CLASSNAME = IMSLocalAdapter.class.getName();
  
  // Use a static initializer block to load the relevant JNI library
  static {
    try {
      // Runs the library load inside doPrivileged so it uses this class's own permissions rather
      // than those of the calling code.
      AccessController.doPrivileged(new PrivilegedExceptionAction() {
        public Object run() throws UnsatisfiedLinkError {
          if (System.getProperty("os.name").equals("OS/390") ||
              System.getProperty("os.name").equals("z/OS")) {
            if ( System.getProperty(JVM_BITMODE).equals("64")) {
              libFullName = "lib" + LIBNAME64 + ".so";
              System.loadLibrary(LIBNAME64);
            } else {
              libFullName = "lib" + LIBNAME + ".so";
              System.loadLibrary(LIBNAME);
            }
          }
          return null;
        }
      });
    } catch (PrivilegedActionException | UnsatisfiedLinkError | SecurityException e) {
      // Unwraps a PrivilegedActionException to its cause, so the message and the type test below
      // work on the underlying failure.
      Throwable ex = (e instanceof PrivilegedActionException) ? ((PrivilegedActionException) e).getException() : e;
      String errMsg = "MSGNO=ICO0060E" +
      "/CLASSMETH=IMSLocalAdapter static initialization block" +
      "/EXCPTN=" + ex +
      "/" +
      "PVAL1=" + libFullName +
      "/" +
      "PVAL2=" + "System.loadLibrary(libName)" +
      "/";
      // SecurityException and UnsatisfiedLinkError are rethrown as the same type with the
      // formatted message; any other cause is not rethrown, and class initialization completes.
      if (ex instanceof SecurityException){
        ex = new SecurityException(errMsg);
        throw (SecurityException)ex;
      } else if (ex instanceof UnsatisfiedLinkError) {
        ex = new UnsatisfiedLinkError(errMsg);
        throw (UnsatisfiedLinkError) ex;
      }
    }
  }

  public IMSLocalAdapter(LogUtils logUtil){
    super(logUtil);
    this.logUtil = logUtil;
  }
  
  public IMSLocalAdapter(String name, LogUtils logUtil) {
    super(logUtil);
    // The name goes through stringPad with a blank and 8, and this padded form is both the table
    // key and the source of the Cp1047 bytes sent to hwsConnect.
    this.imsConnectName = stringPad(name, ' ', 8);
  }

  public void connect()
    throws IMSConnResourceException, UnsatisfiedLinkError, UnsupportedEncodingException {
    byte[] clientIDBytes = null;
    byte[] imsConnNameBytes = null;
    byte[] preConnTokenBytes = null;
    IMSPreConnToken thisIMSPCToken = null;
    String returnedClientID = null;
    final String METHOD = "connect()";
    
    if ((logUtil != null) && (logUtil.isTraceEnabled(Level.FINEST))) {
      logUtil.trace(Level.FINEST, CLASSNAME, METHOD, "->  [" + 
          getClassHashName() + ".connect(): " +
          "IMSConnectName=[" +
          imsConnectName + "]");
    }
    
    // The ims connect name must always be in CP1047 encoding
    imsConnNameBytes = imsConnectName.getBytes("Cp1047");

    // Fixed eight-character client ID; it is encoded to Cp1047 below and then decoded back after
    // connecting.
    clientID = "HWS     ";   // Default with "HWS  "
    clientIDBytes = clientID.getBytes("Cp1047");

    // Records whether the synchronized block already connected with a new token, so the second
    // hwsConnect below is skipped.
    boolean syncConnect = false;
    try {  
      // There is a pre-connect token for each target IMS Connect name
      thisIMSPCToken = (IMSPreConnToken) imsPreConnTokenTable.get(imsConnectName);
      // Double-checked lookup: the unlocked get serves the common case, and the repeat get under
      // the table lock ensures only one thread creates, connects and stores the token for a name.
      if (thisIMSPCToken == null) {
        // Synchronize creation of the pre-connect token object with the connect call.
        // There is a hashtable entry for each EIS target
        synchronized (imsPreConnTokenTable) {
          thisIMSPCToken = (IMSPreConnToken) imsPreConnTokenTable.get(imsConnectName);
          
          if (thisIMSPCToken == null) {
            thisIMSPCToken = new IMSPreConnToken(imsConnectName);
            preConnTokenBytes = thisIMSPCToken.getIMSPreConnTokenBytes();
            // The bytes hwsConnect returns become this instance's connection token and also the
            // stored pre-connect token that later connects to the same name send.
            connTokenBytes = hwsConnect(imsConnNameBytes, clientIDBytes, preConnTokenBytes);
            thisIMSPCToken.setIMSPreConnTokenBytes(connTokenBytes);
            imsPreConnTokenTable.put(imsConnectName, thisIMSPCToken);  
            syncConnect = true;
          }
        }
      }
      
      // if pre-connect token wasn't set above connect to ims connect now
      if  (!syncConnect) {
        // Later connects to an already known name pass the stored token bytes and take their own
        // connection token from the reply.
        preConnTokenBytes = thisIMSPCToken.getIMSPreConnTokenBytes();
        connTokenBytes = hwsConnect(imsConnNameBytes, clientIDBytes, preConnTokenBytes);
      }
      
      // convert client id and connection token back to string for use internally
      clientID = new String(clientIDBytes, "Cp1047");
      // In the shown code, the string form is used only in trace output; the native calls use
      // connTokenBytes.
      connectionToken = new String(connTokenBytes, "Cp1047");
  
      // Reached only when hwsConnect returned normally, because both handlers below always throw.
      isLocalConnected = true;

      if ((logUtil != null) && (logUtil.isTraceEnabled(Level.FINEST))) {
        logUtil.trace(Level.FINEST, CLASSNAME, METHOD, "     " +
            getClassHashName() + ".connect() - connected to " +
            "IMS Connect [" + imsConnectName + "] " +
            "using connectionToken [" + connectionToken + "]\n" +
            "<-  [" + getClassHashName() + ".connect(String, String)" + "]");
      }
    } catch (IMSConnResourceException e) {
      // The handler always throws a rewrapped exception, so a failed connect leaves
      // isLocalConnected false.
      handleHWSException(e, "hwsConnect(jbyteArray,jbyteArray,jbyteArray)");
    } catch (UnsatisfiedLinkError e) {
      handleLinkError(e,    "hwsConnect(jbyteArray,jbyteArray,jbyteArray)");
    }
  }

  public void disconnect()
    throws IMSConnResourceException, UnsatisfiedLinkError {
    final String METHOD = "disconnect()";
    
    // trace methods
    if ((logUtil != null) && (logUtil.isTraceEnabled(Level.FINEST))){
      logUtil.trace(Level.FINEST, CLASSNAME, METHOD, "->  [" + 
          getClassHashName() + ".disconnect(): " +
          "connectionToken=" + connectionToken + "]");
    }

    try {
      // Passes the address kept by sendrecv, which is zero if no sendrecv has run since connect.
      hwsDisconnect(connTokenBytes, rcvBufAddr);
    } catch (IMSConnResourceException e) {
      handleHWSException(e, ".hwsDisconnect(jbyteArray,jint)");
    } catch (UnsatisfiedLinkError e) {
      handleLinkError(e, ".hwsDisconnect(jbyteArray,jint)");
    } finally {
      // Runs even when the native call or its handler throws, so the instance always ends up
      // marked disconnected with the address cleared.
      isLocalConnected = false;
      rcvBufAddr = 0;

      // trace methods
      if ((logUtil != null) && (logUtil.isTraceEnabled(Level.FINEST))){
        logUtil.trace(Level.FINEST, CLASSNAME, METHOD, "<-  [" + 
            getClassHashName() + ".disconnect()" +
            "]");
      }
    }
  }

  protected void finalize() throws Throwable {
  }
  
  /**
   * MAX_IMS_CONNECTS is only the Hashtable's initial capacity; the table can still grow past it.
   */
  public static int getMAX_IMS_CONNECTS() {
    return MAX_IMS_CONNECTS;
  }

  private native byte[] getRRSToken()
    throws IMSConnResourceException;

  /** 
   * This method will take the exception thrown by the call to the native code and construct
   * a new exception which will contain information about the return code, reason code and
   * any additional information that was retrieved about the error.
   * This additional information includes the RRS reason code in the event
   * that the CTXSWCHF reason code is returned.
   * @param e
   * @param methodName
   * @throws IMSConnResourceException 
   */
  private void handleHWSException (final Exception e, String methodName) 
  throws IMSConnResourceException {
    // Builds ICO0001E when the base exception carries a PVAL1 return code, and ICO0063E with only
    // the exception name otherwise; either way it ends by throwing.
    String errMsg = null;
    IMSConnResourceException newE = null; 
    
    // Extract return code, reason code and substitution parameters from the base exception
    String returnCode = IMSTrace.getBaseValue(e, "PVAL1");
    
    if (returnCode != null) {    
      String reasonCode = IMSTrace.getBaseValue(e, "PVAL2");
      
      errMsg = "MSGNO=ICO0001E/CLASSMETH=" +
        getClassHashName() +
        methodName + "/" +
        "EXCPTN=" + "com.ibm.ims.ico.IMSConnResourceException" + "/" +
        "PVAL1=" + returnCode + "/" +
        "PVAL2=" + reasonCode + "/";
  
      // For CTXSWCHF the RRS reason code from PVAL3 is appended when present.
      if (reasonCode.equals("CTXSWCHF")){
        String rrsReasonCode = IMSTrace.getBaseValue(e, "PVAL3");
        if (rrsReasonCode != null) 
          errMsg += "PVAL3=" + rrsReasonCode + "/";
      } else {
        try {
          // The lookup serves only as an existence test: a message resource for the trimmed reason
          // code adds the reason code as PVAL3, and MissingResourceException leaves PVAL3 out.
          IMSMessageResource.getString(reasonCode.trim());
          errMsg += "PVAL3=" + reasonCode + "/";
        } catch (MissingResourceException mre) {
        }
      }
  
      // The eight-character "HWSFAIL " drops the cached pre-connect token, so the next connect to
      // this name creates a new one inside the synchronized block.
      if (reasonCode.equals("HWSFAIL ")) {
        imsPreConnTokenTable.remove(imsConnectName);
      }
    } else {
      String exception = IMSTrace.getBaseValue(e, "EXCPTN");
      
      errMsg = "MSGNO=ICO0063E/CLASSMETH=" +
               getClassHashName() +
              methodName + "/" +
              "EXCPTN=" + exception + "/";
    }
    
    // Always throws, so the caller's code after the handler call is never reached on that path.
    newE = new IMSConnResourceException(errMsg);
    throw newE;
  }

  private void handleLinkError(final Error e, final String methodName) throws UnsatisfiedLinkError {
    UnsatisfiedLinkError newE = null;
    
    // ICO0062E also reports the library file name chosen by the static block, which is null if no
    // library was loaded.
    String errMsg = "MSGNO=ICO0062E/CLASSMETH=" +
                    getClassHashName() +
                    methodName + "/" +
                    "EXCPTN=" + e + "/" +
                    "PVAL1=" + libFullName + "/" +
                    "PVAL2=" + methodName + "/";

    newE = new UnsatisfiedLinkError(errMsg);
    throw newE;
  }

  private void handleRuntimeError(final Throwable e, final String methodName) throws ApplicationServerInternalException {
    ApplicationServerInternalException newE = null;
    
    // ICO0030E wraps any other Throwable raised in sendrecv.
    String errMsg = "MSGNO=ICO0030E/CLASSMETH=" +
                    getClassHashName() +
                    methodName + "/" +
                    "EXCPTN=" + e + "/";

    newE = new ApplicationServerInternalException(errMsg);

    throw newE;
  }

  /**
   * Returns the connection token bytes that connect keeps in connTokenBytes and, for a new name,
   * in the pre-connect table.
   */
  private native byte[] hwsConnect(
      byte[] imsConnectName,
      byte[] clientID,
      byte[] preConnectToken
  ) throws IMSConnResourceException;

  // The following methods are private native methods implemented in JNI
  private native void hwsDisconnect(
      byte[] connectionToken, int rcvBufAddr
      ) throws IMSConnResourceException;
  /**
   * hwsSend takes no receive address, while hwsSendReceive returns the address-prefixed reply that
   * sendrecv splits.
   */
  private native void hwsSend(
      byte[] connectionToken, byte[] sndBuf
      ) throws IMSConnResourceException;
  private native byte[] hwsSendReceive(
      byte[] connectionToken, byte[] sndBuf, int rcvBufAddr
      ) throws IMSConnResourceException;
  private native void hwsSwitchContext(
      byte[] connectionToken, byte[] context, int switchFlag
      ) throws IMSConnResourceException;

  /**
   * Checks to see if the connection is still connected.
   * 
   * @return true if connected
   */
  public boolean isConnected() { 
    // Reports only the flag set by connect and cleared by disconnect; no native call checks
    // whether the link is alive.
    return isLocalConnected;
  }

  /**
   * Always returns null; replies come back through sendrecv.
   */
  public byte[] receive(IMSInteractionSpec iSpec) {
    return null;  // not implemented
  }

  public void retrieveRRSContextToken()
    throws IMSConnResourceException {
    // Stores the token in the inherited field that switchRRSContextToken passes to
    // hwsSwitchContext.
    rrsContextToken = getRRSToken();
  }
  
  public void send(byte[] sndBuf) 
    throws IMSConnResourceException, UnsatisfiedLinkError {
    final String METHOD = "send(byte[])";

    byte[] secureBuffer = null;
    
    // trace methods
    if ((logUtil != null) && (logUtil.isTraceEnabled(Level.FINEST))){
      logUtil.trace(Level.FINEST, CLASSNAME, METHOD, "->  [" + 
          getClassHashName() + ".send(byte[]): " +
          "connectionToken=" + connectionToken + "]");
    }

    try {
      
      // The masked copy is built only for trace output, and sndBuf itself is sent unchanged.
      if ((logUtil != null) && (logUtil.isTraceEnabled(Level.FINEST))){
        secureBuffer = new byte[sndBuf.length];
        makeBufferSecure(sndBuf, secureBuffer);
        logUtil.trace(Level.FINEST, CLASSNAME, METHOD, "Buffer sent:\n" + IMSTrace.dumpBytesInHex(secureBuffer));
      }

      hwsSend(connTokenBytes, sndBuf);
      
      if ((logUtil != null) && (logUtil.isTraceEnabled(Level.FINEST))){
        logUtil.trace(Level.FINEST, CLASSNAME, METHOD, "<-  [" +
          getClassHashName() + ".send(byte[])" +
          "]");
      }
    } catch (IMSConnResourceException e) {
      handleHWSException(e, ".hwsSend(jbyteArray, jbyteArray)");
    } catch (UnsatisfiedLinkError e) {
      handleLinkError   (e, ".hwsSend(jbyteArray, jbyteArray)");
    }
  }

  public byte[] sendrecv(byte[] sndBuf)
    throws IMSConnResourceException, UnsatisfiedLinkError, ApplicationServerInternalException {
    final String METHOD = "sendrecv(byte[])";

    byte[] secureBuffer = null;
    
    // trace methods
    if ((logUtil != null) && (logUtil.isTraceEnabled(Level.FINEST))){
      logUtil.trace(Level.FINEST, CLASSNAME, METHOD, "->  [" + 
          getClassHashName() + ".sendrecv(byte[]): " +
          "connectionToken=" + connectionToken + "]");
    }

    try {
      if ((logUtil != null) && (logUtil.isTraceEnabled(Level.FINEST))){
        secureBuffer = new byte[sndBuf.length];
        makeBufferSecure(sndBuf, secureBuffer);
        logUtil.trace(Level.FINEST, CLASSNAME, METHOD, "    [" +
            getClassHashName() + ".sendrecv(byte[]):" +
            " Buffer to send=\n" +
            IMSTrace.dumpBytesInHex(secureBuffer) + "]");
      }

      // Each reply starts with a four-byte big-endian address followed by the data; bytes 0x12
      // 0x34 0x56 0x78 give rcvBufAddr 0x12345678, and the masks stop sign extension, so byte 0xFF
      // adds 255, not -1.
      tmpRcvBufBytes = hwsSendReceive(connTokenBytes, sndBuf, rcvBufAddr);

      // The first four bytes returned hold the receive buffer address
      rcvBufAddr = (tmpRcvBufBytes[0] << 24) & 0xff000000 | 
                   (tmpRcvBufBytes[1] << 16) & 0x00ff0000 | 
                   (tmpRcvBufBytes[2] <<  8) & 0x0000ff00 | 
                   (tmpRcvBufBytes[3]      ) & 0x000000ff;
      
      // A four-byte reply yields an empty array; a shorter one makes the array size negative, and
      // the Throwable handler turns that into ApplicationServerInternalException.
      rcvBufBytes = new byte[tmpRcvBufBytes.length - 4];
      System.arraycopy(tmpRcvBufBytes, 4, rcvBufBytes, 0, rcvBufBytes.length);

      // trace methods
      if ((logUtil != null) && (logUtil.isTraceEnabled(Level.FINEST))){
        logUtil.trace(Level.FINEST, CLASSNAME, METHOD, "<-  [" + 
            getClassHashName() + ".sendrecv(byte[])" +
          "]");
      }
    } catch (IMSConnResourceException e) {
      handleHWSException(e, ".hwsSendRecv(jbyteArray, jbyteArray, int)");
    } catch (UnsatisfiedLinkError e) {
      handleLinkError   (e, ".hwsSendRecv(jbyteArray, jbyteArray, int)");
    } catch (Throwable e) {
      handleRuntimeError(e, ".hwsSendRecv(jbyteArray, jbyteArray, int)");
    }
    
    // Returns the field just filled; on failure the handlers throw first, so a stale value from an
    // earlier call is not returned.
    return rcvBufBytes;
  }

  public void switchRRSContextToken(int switchContextFlag) 
    throws IMSConnResourceException { 

    final String METHOD = "switchRRSContextToken(int)";

    if ((logUtil != null) && (logUtil.isTraceEnabled(Level.FINEST))){
      logUtil.trace(Level.FINEST, CLASSNAME, METHOD, "->  [" + 
          getClassHashName() + ".switchRRSContextToken(int): " +
          "connectionToken=" + connectionToken + "]" +
          ", switchFlag=" + switchContextFlag + "]");
    }
    
    try {
      // Sends the token stored by retrieveRRSContextToken along with the caller's flag.
      hwsSwitchContext(connTokenBytes, rrsContextToken, switchContextFlag);
      if ((logUtil != null) && (logUtil.isTraceEnabled(Level.FINEST))){
        logUtil.trace(Level.FINEST, CLASSNAME, METHOD, "<-  [" +
            getClassHashName() + ".switchRRSContextToken(int)" +
            "]");
      }
    } catch (IMSConnResourceException e) {
      handleHWSException(e, ".hwsSwitchContext(jbyteArray, jbyteArray, int)");
    } catch (UnsatisfiedLinkError e) {
      handleLinkError   (e, ".hwsSwitchContext(jbyteArray, jbyteArray, int)");
    }
  }

  /**
   * If this buffer contains any password fields, they should be masked. This
   * method replaces passwords in the password change transaction and user segment with asterisks.
   * @param buffer Input byte array.
   * @param secureBuffer Output byte array.
   */
  private void makeBufferSecure(byte[] buffer, byte[] secureBuffer) {
    final String METHOD = "makeBufferSecure(byte[],byte[])";
    // Copies secureBuffer.length bytes, which is why callers allocate it with the same length as
    // the source.
    System.arraycopy(buffer, 0, secureBuffer, 0, secureBuffer.length);
    try {
      byte[] pwdChangeBytes = 
        "********/********/********".getBytes("Cp1047");
      byte[] newPwdBytes = "********".getBytes("Cp1047");
      String bufferString = new String(secureBuffer, 0, secureBuffer.length, "Cp1047");
      // The test is index > 0, so a marker at offset 0 is not masked; for a marker at 20, bytes 28
      // to 53 are overwritten with the 26-byte mask.
      int index = bufferString.indexOf("HWSPWCH");
      if (index > 0) {
        System.arraycopy(pwdChangeBytes, 0, secureBuffer, index+8, pwdChangeBytes.length);
      }
      // An eight-blank password counts as absent; otherwise eight mask bytes overwrite offset 52
      // of the user segment.
      if ( (password != null) && (!password.equals("        ")) ) {
        System.arraycopy(newPwdBytes, 0, secureBuffer, getUSDSegOffset()+52,
                         newPwdBytes.length);
      }
    } catch (UnsupportedEncodingException e) {
      // If Cp1047 is unavailable, the failure is only logged and the copy may be traced without
      // masking.
      IMSTrace.logException(e, "", logUtil, CLASSNAME, METHOD);
    }
   
  }

} // for IMSLocalAdapter
