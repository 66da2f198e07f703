package com.ibm.ims.ico;

import com.ibm.connector2.ims.ico.IMSInteractionSpec;

import java.io.UnsupportedEncodingException;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Hashtable;
import java.util.MissingResourceException;

import javax.resource.spi.ApplicationServerInternalException;

/**
 * Adapter that reaches IMS Connect through the native imsico library; the first connect for each
 * IMS Connect name creates a preconnect token that later connects for that name reuse.
 */
public class IMSLocalAdapter extends IMSAdapter
{
  private static final String copyright =
     "Licensed Material - Property of IBM " +
     "5655-J38" +
     "(C) Copyright IBM Corp. 2004, 2005 " +
     " All Rights Reserved. "+
     "US Government Users Restricted Rights - Use, duplication or disclosure "+
     "restricted by GSA ADP Schedule Contract with IBM Corp. ";

  private String connectionToken;
  private byte[] connTokenBytes = null;
  private boolean isLocalConnected = false;
  private static final String LIBNAME = "imsico";
  private static final String LIBNAME64 = "imsico64";
  private static final String JVM_BITMODE = "com.ibm.vm.bitmode";
  private String imsConnectName = null;
  // This static variable is needed for error handling
  private static String libFullName;

  private static final int MAX_IMS_CONNECTS = 32;

  private byte[] rcvBufBytes;
  private int rcvBufAddr = 0;
  private static Hashtable imsPreConnTokenTable;


  // local temporary variables
  private byte[] tmpRcvBufBytes;

  /**
   * The native library is loaded only when os.name is OS/390 or z/OS. On other systems nothing is
   * loaded, so each native call ends in handleLinkError.
   */
  static
  {
    try
    {
      PrivilegedExceptionAction pea =
         new PrivilegedExceptionAction()
      {
        public Object run() throws UnsatisfiedLinkError
        {

          // Make sure that the native is run only under z/OS
          if ( (System.getProperty("os.name").equals("OS/390")) || (System.getProperty("os.name").equals("z/OS")) )
          {
            // The library name has to be determined depending on the JVM being used (64bit or not)
            // JVM option -Dcom.ibm.vm.bitmode=64 is used to be able to have 64bit on 31bit JVM.
            // Here I check the bitmode to determine which library to load
            // As com.ibm.vm.bitmode is not a documented parameter, I need to check that it's not absent
            // (meaning it's a 31bit JVM, or that it's not set to 64)
            // The spec currently describes only the behavior for 64bit and 31bit libraries.
            if("64".equals(System.getProperty(JVM_BITMODE)))
            {
      // for 64 bit code
      libFullName = "lib"+LIBNAME64+".so";
              // libFullName is set before loading so that error messages can name the library
              // file.
              System.loadLibrary(LIBNAME64);
            }
            else
            {
      // for 31 bit code
      libFullName = "lib"+LIBNAME+".so";
              System.loadLibrary(LIBNAME);
            }
          }
          return null;
        }
      };
      // Runs privileged so the library can load whatever the permissions of the code that triggers
      // class loading.
      AccessController.doPrivileged(pea);
    }
    catch (Throwable e)
    {
      Throwable e1 = (e instanceof PrivilegedActionException) ? ((PrivilegedActionException)e).getException() : e;
      String errMsg = "MSGNO=ICO0060E/CLASSMETH=" + "IMSLocalAdapter static initialization block" +
                      "/EXCPTN=" + e1 +
                      "/" + "PVAL1=" + libFullName + "/" +
                      "PVAL2=" + "System.loadLibrary(libName)" + "/";

      if (e1 instanceof SecurityException)
      {
        e1 = new SecurityException(errMsg);
        throw (SecurityException)e1;
      }

      if (e1 instanceof UnsatisfiedLinkError)
      {
        e1 = new UnsatisfiedLinkError(errMsg);
        throw (UnsatisfiedLinkError)e1;
      }

      if (e1 instanceof RuntimeException)
        throw (RuntimeException)e1;
      if (e1 instanceof Error)
        throw (Error)e1;
    }

    // hashtable to hold IMSPreConnToken objects
    imsPreConnTokenTable = new Hashtable(MAX_IMS_CONNECTS);
  }
  /** Default Constructor
   *
   */
  public IMSLocalAdapter()
  {
	super();
  }

  /** Minimal Constructor
   * @param name is imsConnectName input parameter for adapter
   */
  public IMSLocalAdapter( String name )
  {
  	super();
    // The name is blank-padded to 8 characters. It is both the table key and the name passed to
    // the native layer, so "IMS1" and "IMS1    " share one entry. connect needs this name and
    // cannot use the default constructor, which leaves it null.
    this.imsConnectName = stringPad( name, ' ', 8 );
  }

  /**************************************************************
  The connect method connects to IMS Connect
  based on the existing ims connection parameters;
  * @throws IMSConnResourceException any exception will be packaged together and thrown out together
  ***************************************************************/
  public void connect()
  	throws IMSConnResourceException, UnsatisfiedLinkError, UnsupportedEncodingException
  {
    byte[] clientIDBytes = (byte[])null;
    byte[] imsConnNameBytes = (byte[])null;
    byte[] preConnTokenBytes = (byte[])null;
    IMSPreConnToken thisIMSPCToken = null;
    String  returnedClientID = null;

    if (this.logWriter != null && this.traceLevel >= 3)
      this.logTrace("->  [" + getClassHashName() + ".connect(): " +
                    "IMSConnectName=[" + imsConnectName + "]" );

    // Encodes the IMS Connect imsConnectName and clientID
    imsConnNameBytes = imsConnectName.getBytes("Cp1047");
    // The client ID is the fixed 8-character, blank-padded "HWS     ", encoded in EBCDIC (Cp1047)
    // like the name.
    clientID = "HWS     ";
    clientIDBytes = clientID.getBytes("Cp1047");

    // get IMS preconnect token
    boolean syncConnect = false;

    try {

      // Double-checked lookup. A thread that finds no entry rechecks while holding the table lock,
      // so only one thread makes the first hwsConnect for a name. Threads that were waiting then
      // take the stored token. The native connect runs under the lock, so first connects for
      // different names also wait on each other.
      thisIMSPCToken = (IMSPreConnToken)imsPreConnTokenTable.get(imsConnectName);
      if (thisIMSPCToken==null)
      {
        synchronized(imsPreConnTokenTable)
        {
          thisIMSPCToken =(IMSPreConnToken)imsPreConnTokenTable.get(imsConnectName);
          if (thisIMSPCToken==null)
          {
             thisIMSPCToken = new IMSPreConnToken(imsConnectName);

            //connect to IMSConnect and get the connection token
            preConnTokenBytes = thisIMSPCToken.getIMSPreConnTokenBytes();
            connTokenBytes = hwsConnect(imsConnNameBytes, clientIDBytes, preConnTokenBytes);
            // The token returned by the first connect becomes the preconnect token for this name.
            // If hwsConnect throws, nothing is put, and the next connect takes this first-time
            // path again.
            thisIMSPCToken.setIMSPreConnTokenBytes(connTokenBytes);

            imsPreConnTokenTable.put(imsConnectName,thisIMSPCToken);
            syncConnect = true;
          }
        }
      }

      // if not first time connect using the existing preconnect token
      if (!syncConnect)
      {
        preConnTokenBytes = thisIMSPCToken.getIMSPreConnTokenBytes();
        //connect to IMSConnect and get the connection token
        connTokenBytes = hwsConnect(imsConnNameBytes, clientIDBytes, preConnTokenBytes);
      }

        // store clientID returned from IMS Connect
      clientID = new String(clientIDBytes, "Cp1047");
      // The token is kept as a string only for trace output. Native calls use connTokenBytes.
      connectionToken = new String(connTokenBytes, "Cp1047");

      isLocalConnected = true;

      if (this.logWriter != null && this.traceLevel >= 3)
      {
        this.logTrace("     " + getClassHashName() + ".connect() - connected to " +
                      "IMS Connect [" + imsConnectName + "] using connectionToken [" +
                      this.connectionToken + "]");

        this.logTrace("<-  [" + getClassHashName() + ".connect(String, String)" + "]");
      }

}
    catch (IMSConnResourceException e)
    {
      // Both handlers always throw, so isLocalConnected stays false when the connect fails.
      handleHWSException(e, "hwsConnect(jbyteArray,jbyteArray,jbyteArray)");
    }
   catch (UnsatisfiedLinkError linkError)
   {
     handleLinkError(linkError, "hwsConnect(jbyteArray,jbyteArray,jbyteArray)");
   }

  }
  /**************************************************************
  The disconnect method disconnects from IMS Connect based on the existing ims connection parameters;
  * @throws IMSConnResourceException any exception will be packaged together and thrown out together
  ***************************************************************/
  public void disconnect()
           throws IMSConnResourceException, UnsatisfiedLinkError
  {

    if (this.logWriter != null && this.traceLevel >= 3)
      this.logTrace("->  [" + getClassHashName() + ".disconnect(): " +
          "connectionToken=" + this.connectionToken + "]");

    try
    {
      // rcvBufAddr is passed so the native side can release the receive storage kept by sendrecv.
      // It is 0 if no reply was received.
      hwsDisconnect(this.connTokenBytes, rcvBufAddr);
    }
    catch (IMSConnResourceException e)
    {
      handleHWSException(e, ".hwsDisconnect(jbyteArray,jint)");
    }

    catch (UnsatisfiedLinkError linkError)
    {
      handleLinkError(linkError, ".hwsDisconnect(jbyteArray,jint)");
    }
    finally
    {
      // These are reset even when the native disconnect fails, so the adapter is never left marked
      // as connected.
      this.isLocalConnected = false;
      this.rcvBufAddr = 0;
      if (this.logWriter != null && this.traceLevel >= 3)
        this.logTrace("<-  [" + getClassHashName() + ".disconnect()" + "]");
    }
  }


  // finalize method
  protected void finalize()
    throws Throwable
  {
  }

  public static int getMAX_IMS_CONNECTS()
  {
  	// The same value sizes the token table. No shown code enforces it as a limit.
  	return MAX_IMS_CONNECTS;
  }


  // native method for obtaining RRS context token
  private native byte[] getRRSToken()
                        throws IMSConnResourceException;

  // This method is used for service level error handling because the native
  // methods of HWS will throw this type of exceptions.
  // Since we cannot define a real class for all the exceptions and a abstract parent class
  // because of the way the native methods are called, it is not possible to call this method
  // using polymorphism. In conclusion the parameter is of type Exception although it can
  // only be of type IMSConnResourceException.
  /** handleHWSException is used to build the right Exception to by thrown. The thrown Exception
  is an IMSConnResourceException and has an embedded message built from the values of the
  Exception thrown by the native method.
  * @param e come from the native hws methods
  * @param methodName is the name of method that caught the Exception
  * @throws IMSConnResourceException is thrown by the native hws methods, but is repackaged
  */
  private void handleHWSException(Exception e, String methodName)
               throws IMSConnResourceException
  {
    String errMsg = null;
    // A PVAL1 return code means the native layer supplied return and reason codes (ICO0001E).
    // Without it, only the exception text is reported (ICO0063E). Once PVAL1 is present, PVAL2 is
    // expected to be non-null.
    String returnCode = IMSTrace.getBaseValue(e,"PVAL1");
    if (returnCode != null)
    {
      String reasonCode = IMSTrace.getBaseValue(e, "PVAL2");
      errMsg = "MSGNO=ICO0001E/CLASSMETH=" + this.getClassHashName() + methodName + "/" +
                    "EXCPTN=" + "com.ibm.ims.ico.IMSConnResourceException" + "/" +
                    "PVAL1=" + returnCode + "/" + "PVAL2=" + reasonCode + "/";
      // For a context-switch failure, the RRS reason code is added as PVAL3. Otherwise the reason
      // code is added as PVAL3 only if the resource bundle has a message for it.
      if (reasonCode.equals("CTXSWCHF"))
      {
        String rrsReasonCode = IMSTrace.getBaseValue(e,"PVAL3");
        if (rrsReasonCode != null)
        {
          errMsg = errMsg + "PVAL3=" + rrsReasonCode + "/";
        }
      }
      else
      {
        try
        {
          IMSResourceBundleAccess.getString(reasonCode.trim());
          errMsg = errMsg + "PVAL3=" + reasonCode + "/";
        }
        catch (MissingResourceException mre)
        {
          // DO NOTHING because no resbundle was found matching the reasoncode
        }
      }
      // The reason code keeps its trailing blank (8 characters). Dropping the token makes the next
      // connect for this name run a new first-time hwsConnect.
      if (reasonCode.equals("HWSFAIL "))
      {
        //nullify preconnect token for this imsconnect
        this.imsPreConnTokenTable.remove(imsConnectName);
      }
    }
    else
    {
      errMsg = "MSGNO=ICO0063E/CLASSMETH=" + this.getClassHashName() + methodName + "/" +
                    "EXCPTN=" + IMSTrace.getBaseValue(e,"EXCPTN") + "/";
    }

    IMSConnResourceException newE = new IMSConnResourceException(errMsg);
    throw newE;
  }

  /** handleLinkError is used to build the right Error to by thrown when a native method
  of the IMS Connect library can't be found.
  * @param e come from a native hws method when the native method can't be found
  * @param methodName is the name of method that caught the Error
  * @throws UnsatisfiedLinkError is thrown when a provided native method can't be found
  */
  private void handleLinkError(Error e, String methodName)
               throws UnsatisfiedLinkError
  {
    String errMsg = "MSGNO=ICO0062E/CLASSMETH=" + this.getClassHashName() + methodName + "/" +
                    "EXCPTN=" + e + "/" +
                    "PVAL1=" + libFullName + "/" +
                    "PVAL2=" + methodName + "/" ;

    // A new error replaces the original, which survives only as text in the message.
    UnsatisfiedLinkError newE = new UnsatisfiedLinkError(errMsg);
    throw newE;
  }
  private void handleRuntimeError(Throwable e, String methodName)
		  throws ApplicationServerInternalException {
	  // Any other failure in sendrecv is reported as ApplicationServerInternalException with
	  // ICO0030E.
	  String errMsg = "MSGNO=ICO0030E/CLASSMETH=" + this.getClassHashName() + methodName + "/" +
	            "EXCPTN=" + e + "/" ;

      ApplicationServerInternalException newE = new ApplicationServerInternalException(errMsg);
      throw newE;

  }


  // native method for the actual connection
  private native byte[] hwsConnect(byte[] imsConnName, byte[] clientID, byte[] preConnToken)
               throws IMSConnResourceException;
  // native method for the disconnection
  private native void hwsDisconnect( byte[] connectionToken, int rcvBuf )
               throws IMSConnResourceException;

  // native method for for sending a buffer to IMS Connect
  private native void hwsSend( byte[] connectionToken, byte[] sendBuffer )
               throws IMSConnResourceException;

  // native method for sending and receiving a buffer to and from IMS Connect
  private native byte[] hwsSendReceive( byte[] connectionToken, byte[] sendBuffer, int rcvBufAddr )
               throws IMSConnResourceException;

  // native method for switching RRS context to a new RRS context token
  private native void hwsSwitchContext(byte[] connectionToken, byte[] newContextToken, int switchFlag)
               throws IMSConnResourceException;

    /********* PUBLIC ACCESSOR METHODS ******************/

  /**
  The purpose of isConnected() is to return the connection status to the caller
  * @return boolean isConnected
  */
  public boolean isConnected()
  {
    return isLocalConnected;
  }

  // This method should not be used with the local adapter
  /** The purpose of receive is to return a reply message from a sent message
  * @param interactionSpec
  * @return byte[] containing the reply message
  */
  public byte[] receive(IMSInteractionSpec interactionSpec)
  {
    return null;
  }

  /** retrieveRRSContextToken obtains the RRS context token from the native code
  * @throws IMSConnResourceException thrown if problem occurs with getting RRSToken
  */
  public void retrieveRRSContextToken()
                throws IMSConnResourceException
  {
	rrsContextToken = getRRSToken();
  }

  /**
  The purpose of send is sending a byte array buffer to IMS Connect for processing
  * @param sndBufBytes is the message to be sent to IMS Connect
  * @throws IMSConnResourceException from system errors
  */
  public void send(byte[] sndBufBytes)
               throws IMSConnResourceException, UnsatisfiedLinkError
  {
	if (this.logWriter != null && this.traceLevel >= 3)
      this.logTrace("->  [" + getClassHashName() + ".send(byte[]): " +
                    "connectionToken=" + this.connectionToken + "]");

    try
    {
      if (this.traceLevel >= 3)
      {
        if(this.logWriter != null)
        {
          // With a non-blank password, a copy is traced with 8 bytes at USD segment offset + 52
          // overwritten by "********". The buffer that is sent is not changed. The buffer must
          // reach that offset + 8 bytes. An all-blank or empty password means the buffer is not
          // traced at all.
          if (password!=null)
          {
             // the password is masked in the traced buffer unless it is blank
             StringBuffer comparePwd = new StringBuffer(password);

             for (int i = 0; i < password.length(); i++)
             {
               comparePwd.setCharAt(i,' ');
             }
             if (password.compareTo( comparePwd.toString() ) != 0)
             {
               byte[] buffersanspwd = new byte[sndBufBytes.length];
               System.arraycopy( sndBufBytes, 0, buffersanspwd, 0, buffersanspwd.length );
               byte[] newPwdBytes = "********".getBytes("Cp1047");
               System.arraycopy( newPwdBytes, 0, buffersanspwd, getUSDSegOffset() +52, newPwdBytes.length );
               this.logTrace("Buffer sent:\n" + IMSTrace.dumpBytesInHex(buffersanspwd));
             }
          }
          else
          {
            this.logTrace("    ["+ getClassHashName() + ".send(byte[]): " +
                          "Buffer to send=\n" +IMSTrace.dumpBytesInHex(sndBufBytes)+"]");
          }
        }
      }

      this.hwsSend( this.connTokenBytes, sndBufBytes );

      if (this.logWriter != null && this.traceLevel >= 3)
        this.logTrace("<-  [" + getClassHashName() + ".send(byte[])" + "]");
    }
    catch (UnsupportedEncodingException ue)
    {
      IMSTrace.logException( ue, this.logWriter , this.traceLevel);
    }
    catch (IMSConnResourceException e)
    {
      handleHWSException(e, ".hwsSend(jbyteArray, jbyteArray)");

    }

   catch (UnsatisfiedLinkError linkError)
   {
     handleLinkError(linkError, ".hwsSend(jbyteArray, jbyteArray)");
   }

  }

  /** send buffer to IMS Connect and then immediately receive a buffer in synchronous operation
  * @param sndBufBytes buffer that needs to be send
  * @return byte[] returned buffer from IMS Connect
  * @throws IMSConnResourceException thrown exception encapsulate an IMS Connect exception
  */
  public byte[] sendrecv(byte[] sndBufBytes)
               throws IMSConnResourceException, UnsatisfiedLinkError, ApplicationServerInternalException
  {
	if (this.logWriter != null && this.traceLevel >= 3)
      this.logTrace("->  [" + getClassHashName() + ".sendrecv(byte[]): " +
                    "connectionToken=" + this.connectionToken + "]");

    try
    {
       if (traceLevel >= 3 && this.logWriter != null )
         this.logTrace("    [" + getClassHashName() + ".sendrecv(byte[]): " +
                       "Buffer to send=\n" +IMSTrace.dumpBytesInHex(sndBufBytes)+"]");

       // The previous rcvBufAddr is passed back so the native side can reuse the storage it
       // already holds.
       tmpRcvBufBytes = hwsSendReceive( this.connTokenBytes, sndBufBytes, rcvBufAddr );

       // Store rcvBuf address for retrieving storage on terminate
       rcvBufAddr = (tmpRcvBufBytes[0] << 24) & 0xFF000000
                  |(tmpRcvBufBytes[1] << 16) & 0x00FF0000
                  |(tmpRcvBufBytes[2] << 8) & 0x0000FF00
                  |(tmpRcvBufBytes[3] ) & 0x000000FF ;

       // Copy actual rcvBuf without the storage address
       rcvBufBytes = new byte[tmpRcvBufBytes.length-4];
       System.arraycopy(tmpRcvBufBytes,4,rcvBufBytes,0,rcvBufBytes.length);

       if (this.logWriter != null && this.traceLevel >= 3)
         this.logTrace("<-  [" + getClassHashName() + ".sendrecv(byte[])" + "]");
    }
    catch (IMSConnResourceException e)
    {
      handleHWSException(e, ".hwsSendRecv(jbyteArray, jbyteArray, int)");
    }
    catch (UnsatisfiedLinkError sendrecvLinkError)
    {
      handleLinkError(sendrecvLinkError, ".hwsSendRecv(jbyteArray, jbyteArray, int)");

    }
   catch (Throwable ir) {
	   handleRuntimeError(ir, ".hwsSendRecv(jbyteArray, jbyteArray, int)");
   }
    // Reached only on success, because every handler above throws.
    return rcvBufBytes;
  }

  /** switch to the RRS context token through the IMS Connect
  * @param switchFlag is the indicator to resume or suspend current context
  * @throws IMSConnResourceException thrown exception encapsulate an IMS Connect exception
  */
  public void switchRRSContextToken(int switchFlag)
               throws IMSConnResourceException
  {

    if (this.logWriter != null && this.traceLevel >= 3)
      this.logTrace("->  ["+getClassHashName() + ".switchRRSContextToken(int): " +
                    "connectionToken=" + this.connectionToken + "]" +
                    ", switchFlag=" + switchFlag + "]");

    try
    {
      // Switches to the token last stored by retrieveRRSContextToken, so that call must come
      // first.
      hwsSwitchContext( connTokenBytes, rrsContextToken, switchFlag );

      if (this.logWriter != null && this.traceLevel >= 3)
        this.logTrace("<-  [" + getClassHashName() + ".switchRRSContextToken(int)" + "]");
    }
    catch (IMSConnResourceException e)
    {
      handleHWSException(e, ".hwsSwitchContext(jbyteArray, jbyteArray, int)");
    }
   catch (UnsatisfiedLinkError linkError)
   {
     handleLinkError(linkError, ".hwsSwitchContext(jbyteArray, jbyteArray, int)");
   }
  }

}
