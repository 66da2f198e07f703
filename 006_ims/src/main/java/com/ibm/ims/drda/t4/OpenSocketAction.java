/*
 * Opens a TCP connection to a host and port as a privileged action, using the connection spec's
 * login timeout in seconds for both the connect and later reads. The constructor captures the
 * settings, and run resolves the host, connects, sets socket options and returns the connected
 * Socket as an Object. Any resolution or I/O failure closes the unfinished socket and is rethrown
 * as a DisconnectException naming the host, port and cause.
 */
package com.ibm.ims.drda.t4;

import com.ibm.ims.dli.IMSConnectionSpecImpl;
import com.ibm.ims.drda.base.DisconnectException;
import com.ibm.ims.drda.base.DrdaMessages;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.PrivilegedExceptionAction;
import java.util.logging.Level;
import java.util.logging.Logger;

public class OpenSocketAction implements java.security.PrivilegedExceptionAction
{
   private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.drda");
   private String server_;
   private int port_;
   /**
    * Seconds, scaled by 1000 for the socket calls; for example 30 gives 30000 ms, and 0 means wait
    * without limit.
    */
   private int loginTimeout_;

   public OpenSocketAction(String server, int port, IMSConnectionSpecImpl imsConnSpec)
   {
      server_ = server;
      port_ = port;
      // Read once here, so later changes to the spec do not affect this action.
      loginTimeout_ = imsConnSpec.getLoginTimeout();
   }

   public Object run() throws DisconnectException
   {
      if (logger.isLoggable(Level.FINER))
      {
         Object[] parms = new Object[2];
         parms[0] = "Hash code: " + Integer.toHexString(hashCode());
         parms[1] = "Thread ID: " + Thread.currentThread().getId();
         logger.entering(this.getClass().getName(), "run()", parms);
      }
      // Created unconnected so that connect can take a timeout, and outside the try so that each
      // catch can close it.
      Socket socket = new Socket();
      try
      {
         socket.connect(new InetSocketAddress(InetAddress.getByName(server_), port_),
                        loginTimeout_ * 1000);
         socket.setTcpNoDelay(true);
         socket.setKeepAlive(true);
         // Later reads that wait longer than the login timeout throw SocketTimeoutException to
         // whoever uses the socket.
         socket.setSoTimeout(loginTimeout_ * 1000);
      }
      catch (UnknownHostException e)
      {
         // The caller never receives the socket on failure, so it must be closed here.
         closeQuietly(socket);
         Object[] inserts = new Object[3];
         inserts[0] = server_;
         inserts[1] = "" + port_;
         inserts[2] = e.getMessage();
         DisconnectException de =
            new DisconnectException(DrdaMessages.getIMSBundle().getString("UNABLE_TO_CREATE_SOCKET",
                                                                          inserts));
         de.initCause(e);
         if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(), "run()", de);
         throw de;
      }
      catch (java.net.SocketException e)
      {
         closeQuietly(socket);
         Object[] inserts = new Object[3];
         inserts[0] = server_;
         inserts[1] = "" + port_;
         inserts[2] = e.getMessage();
         DisconnectException de =
            new DisconnectException(DrdaMessages.getIMSBundle().getString("UNABLE_TO_CREATE_SOCKET",
                                                                          inserts));
         de.initCause(e);
         if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(), "run()", de);
         throw de;
      }
      catch (IOException e)
      {
         closeQuietly(socket);
         Object[] inserts = new Object[3];
         inserts[0] = server_;
         inserts[1] = "" + port_;
         inserts[2] = e.getMessage();
         DisconnectException de =
            new DisconnectException(DrdaMessages.getIMSBundle().getString("UNABLE_TO_CREATE_SOCKET",
                                                                          inserts));
         de.initCause(e);
         if (logger.isLoggable(Level.SEVERE)) logger.throwing(this.getClass().getName(), "run()", de);
         throw de;
      }
      if (logger.isLoggable(Level.FINER)) logger.exiting(this.getClass().getName(), "run()");
      return socket;
   }

   /**
    * Close errors are ignored so that the original failure is the one reported.
    */
   private static void closeQuietly(Socket socket)
   {
      try
      {
         socket.close();
      }
      catch (IOException e)
      {
      }
   }
}
