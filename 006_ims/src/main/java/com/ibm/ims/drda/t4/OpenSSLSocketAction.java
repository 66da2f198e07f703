/*
 * Opens a TLS client socket to a host and port, using connection settings taken from an
 * IMSConnectionSpecImpl. The constructor reads the host, port, login timeout, store locations and
 * passwords, manager algorithms, store type and protocol into fields. run then turns them into an
 * SSLContext, creates an unconnected socket from it, turns on endpoint identification, connects
 * within the login timeout and tunes the socket. As a PrivilegedExceptionAction it can be handed
 * to AccessController.doPrivileged. Every checked failure is wrapped in a DisconnectException
 * carrying the UNABLE_TO_CREATE_SOCKET message, while runtime exceptions pass through unwrapped.
 */
package com.ibm.ims.drda.t4;

import com.ibm.ims.dli.IMSConnectionSpecImpl;
import com.ibm.ims.drda.base.DisconnectException;
import com.ibm.ims.drda.base.DrdaMessages;

import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivilegedExceptionAction;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

/**
 * The Class OpenSSLSocketAction.
 */
public class OpenSSLSocketAction implements PrivilegedExceptionAction {

   /**
    * All progress tracing in run is written at FINER, and each wrapped failure is logged through
    * throwing before it is rethrown.
    */
   private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.drda"); //$NON-NLS-N$
   
   /**
    * Host name or literal address, resolved with InetAddress.getByName only when run connects.
    */
   private String server_;
   private int port_;
   /**
    * Login timeout in seconds; run uses it both as the connect timeout and as the read timeout on
    * the finished socket.
    */
   private int loginTimeout_;

   /** The trust store loc. */
   private String trustStoreLoc;

   /** The trust store pwd. */
   private String trustStorePwd;

   /** The trust mgr algorithm. */
   private String trustMgrAlgorithm;

   /** The key store loc. */
   private String keyStoreLoc;

   /** The key store pwd. */
   private String keyStorePwd;

   /** The key mgr algorithm. */
   private String keyMgrAlgorithm;

   /** The key store type. */
   private String keyStoreType;

   /** The secure socket protocol. */
   private String secureSocketProtocol;

   /** The Constant TRUST_STORE. */
   public static final String TRUST_STORE = "javax.net.ssl.trustStore"; //$NON-NLS-1$

   /** The Constant TRUST_STORE_PWD. */
   public static final String TRUST_STORE_PWD = "javax.net.ssl.trustStorePassword"; //$NON-NLS-1$

   /** The Constant KEYSTORE. */
   public static final String KEYSTORE = "javax.net.ssl.keyStore"; //$NON-NLS-1$

   /** The Constant KEYSTORE_PWD. */
   public static final String KEYSTORE_PWD = "javax.net.ssl.keyStorePassword"; //$NON-NLS-1$

   /** The Constant NEWLINE. */
   public static final String NEWLINE = System.getProperty("line.separator"); //$NON-NLS-1$

   /**
    * Instantiates a new open SSL socket action.
    *
    * @param server the server
    * @param port the port
    * @param imsConnSpec the ims conn spec
    */
   public OpenSSLSocketAction(String server,
                         int port,
                         IMSConnectionSpecImpl imsConnSpec) {
      // Every setting is read once here. Changes made to the spec after construction are not seen
      // by run.
      server_ = server;
      port_   = port;
      
      // A zero value gives no timeout at all, because both connect and setSoTimeout treat 0 as
      // infinite.
      this.loginTimeout_ = imsConnSpec.getLoginTimeout();

      this.trustStoreLoc = imsConnSpec.getSslTrustStoreLocation();
      this.trustStorePwd = imsConnSpec.getSslTrustStorePassword();
      this.trustMgrAlgorithm = imsConnSpec.getSslTrustMgrAlgorithm();
      this.keyStoreLoc = imsConnSpec.getSslKeyStoreLocation();
      this.keyStorePwd = imsConnSpec.getSslKeyStorePassword();
      this.keyMgrAlgorithm = imsConnSpec.getSslKeyMgrAlgorithm();
      this.keyStoreType = imsConnSpec.getKeyStoreType();
      this.secureSocketProtocol = imsConnSpec.getSecureSocketProtocol();
   }

   /* (non-Javadoc)
    * @see java.security.PrivilegedExceptionAction#run()
    */
   /**
    * Run.
    *
    * @return the object
    * @throws DisconnectException the disconnect exception
    */
   public Object run() throws DisconnectException {

      // The entry trace records the instance hash code and the thread id, so that concurrent
      // socket openings can be told apart in the log.
      if (logger.isLoggable(Level.FINER))
      {
         Object[] parms = new Object[2];
         parms[0] = "Hash code" + ": " + Integer.toHexString(hashCode()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
         parms[1] = "Thread ID" + ": " + Thread.currentThread().getId(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

         logger.entering(this.getClass().getName(),
                        "run()", //$NON-NLS-1$
                        parms);
      }
      // Declared outside the try so that it can be returned after the catch blocks; every catch
      // rethrows, so the return is reached only with a connected socket.
      SSLSocket socket;
      try {
         // The store settings go into this connection's own SSL context below, never into the
         // JVM-wide javax.net.ssl properties, so other connections keep their own stores.
         if (this.trustStoreLoc != null && !this.trustStoreLoc.isEmpty()) {
            // Log the trust store location
            logger.finer("tid: " + Thread.currentThread().getId() 
                  + " sslTrustStoreLocation: " + this.trustStoreLoc); 
            
            // Only the presence of a password is ever logged, never its value.
            if (this.trustStorePwd != null && !this.trustStorePwd.isEmpty()) {
               // Log that a trust store password is given
               logger.finer("tid: "
                     + Thread.currentThread().getId()
                     + " sslTrustStorePassword is provided." );
            }
         }
         // Key store logging mirrors the trust store logging above, and it also records nothing
         // secret.
         if (this.keyStoreLoc != null && !this.keyStoreLoc.isEmpty()) {
            // Log the key store location
            logger.finer("tid: "
                  + Thread.currentThread().getId() 
                  + " sslKeyStoreLocation: " + this.keyStoreLoc);

            if (this.keyStorePwd != null && !this.keyStorePwd.isEmpty()) {
               // Log that a key store password is given
               logger.finer("tid: "
                     + Thread.currentThread().getId()
                     + " sslKeyStorePassword is provided." );
            }
         }
         
         // Now obtain an SSL context
         SSLContext sslContext = null;
         // With no protocol and no store given, the JVM's default context is used. A store given
         // without a protocol gets a TLS context of its own.
         String protocol = this.secureSocketProtocol;
         // Example: protocol empty and only a trust store location given, so the protocol becomes
         // "TLS". Protocol empty and no locations given, so the protocol stays empty and the else
         // branch takes SSLContext.getDefault().
         if ((protocol == null || protocol.isEmpty())
               && ((this.trustStoreLoc != null && !this.trustStoreLoc.isEmpty())
                     || (this.keyStoreLoc != null && !this.keyStoreLoc.isEmpty()))) {
            protocol = "TLS"; //$NON-NLS-1$
         }
         // An unknown protocol name makes SSLContext.getInstance throw NoSuchAlgorithmException,
         // which is wrapped below.
         if (protocol != null && !protocol.isEmpty()) {
            // Use the given protocol
            logger.finer("tid: "
                  + Thread.currentThread().getId()
                  + " Getting SSLContext for socket protocol: "
                  + protocol);

            sslContext = SSLContext
                  .getInstance(protocol);

            TrustManager[] tm = null;
            KeyManager[] km = null;
            // Explicit trust managers are built whenever a location is given; a trust store without
            // a password is loaded without one. Otherwise tm stays null, and init() falls back to
            // the default trust managers.
            if (this.trustStoreLoc != null && !this.trustStoreLoc.isEmpty()) {
               // Trust store branch: resolve the algorithm, create the factory, load the store
               // file and take its trust managers.
               KeyStore ts = null;
               TrustManagerFactory tmf = null;
               String localTrustMgrAlgorithm = null;
               if (this.trustMgrAlgorithm != null && !this.trustMgrAlgorithm.isEmpty()) {
                  localTrustMgrAlgorithm = this.trustMgrAlgorithm;
               } else {
                  localTrustMgrAlgorithm = TrustManagerFactory.getDefaultAlgorithm(); 
               }
               
               logger.finer("tid: "
                     + Thread.currentThread().getId()
                     + " Getting TrustManagerFactory for algorithm: "
                     + localTrustMgrAlgorithm);

               tmf = TrustManagerFactory.getInstance(localTrustMgrAlgorithm);
               // An empty or null password becomes a null char array for KeyStore.load, rather
               // than an empty one.
               char[] tsPass = (this.trustStorePwd != null && !this.trustStorePwd.isEmpty())
                     ? this.trustStorePwd.toCharArray() : null;
               
               String localKeyStoreType = null;
               
               // The trust store is opened with the same configured store type as the key store;
               // there is no separate trust store type.
               if (this.keyStoreType != null && !this.keyStoreType.isEmpty()) {
                  localKeyStoreType = this.keyStoreType; 
               } else {
                  localKeyStoreType = KeyStore.getDefaultType();  
               }
               logger.finer("tid: "
                     + Thread.currentThread().getId()
                     + " Getting TrustStore instance for KeyStore type: "
                     + localKeyStoreType);

               ts = KeyStore.getInstance(localKeyStoreType);
               // Try-with-resources closes the file even when load fails. A missing file raises
               // FileNotFoundException, which is an IOException and is reported through the
               // IOException catch.
               try (FileInputStream tsIn = new FileInputStream(this.trustStoreLoc)) {
                  ts.load(tsIn, tsPass);
               }
               tmf.init(ts);
               tm = tmf.getTrustManagers();
            }
            // A key store location given without a password is skipped entirely, so km stays null
            // in that case.
            if ((this.keyStoreLoc != null && !this.keyStoreLoc.isEmpty())
                  && (this.keyStorePwd != null && !this.keyStorePwd.isEmpty())) {
               KeyStore ks = null;
               KeyManagerFactory kmf = null;

               // Fall back to the trust manager algorithm when no key manager algorithm is given
               if (this.keyMgrAlgorithm == null || this.keyMgrAlgorithm.isEmpty()) {
                  // This assigns the field, not a local, so the fallback stays on the instance for
                  // any later call to run.
                  this.keyMgrAlgorithm = this.trustMgrAlgorithm;
               }
               String localKeyMgrAlgorithm = null;
               // Example: no key manager algorithm but trust manager algorithm "PKIX", so the key
               // manager factory is asked for "PKIX". If both are unset,
               // KeyManagerFactory.getDefaultAlgorithm() is used.
               if (this.keyMgrAlgorithm != null && !this.keyMgrAlgorithm.isEmpty()) {
                  localKeyMgrAlgorithm = this.keyMgrAlgorithm; 
               } else {
                  localKeyMgrAlgorithm = KeyManagerFactory.getDefaultAlgorithm(); 
               }

               logger.finer("tid: "
                     + Thread.currentThread().getId()
                     + " Getting KeyManagerFactory for algorithm: "
                     + localKeyMgrAlgorithm);

               kmf = KeyManagerFactory
                     .getInstance(localKeyMgrAlgorithm);

               // The same password both unlocks the store in load and recovers the private keys in
               // kmf.init. A key protected by a different password causes
               // UnrecoverableKeyException.
               char[] ksPass = this.keyStorePwd.toCharArray();

               String localKeyStoreType = null;
               if (this.keyStoreType != null && !this.keyStoreType.isEmpty()) {
                  localKeyStoreType = this.keyStoreType; 
               } else {
                  localKeyStoreType = KeyStore.getDefaultType(); 
               }
               
               logger.finer("tid: "
                     + Thread.currentThread().getId()
                     + " Getting KeyStore instance for KeyStore type: "
                     + localKeyStoreType);

               ks = KeyStore.getInstance(localKeyStoreType);
               try (FileInputStream ksIn = new FileInputStream(this.keyStoreLoc)) {
                  ks.load(ksIn, ksPass);
               }
               kmf.init(ks, ksPass);
               km = kmf.getKeyManagers();
            }
            // Null key managers, trust managers or random source let the provider fall back to its
            // defaults for that argument.
            sslContext.init(km, tm, null);
         } else {
            // Use the default protocol
            logger.finer("tid: "
                  + Thread.currentThread().getId()
                  + " Getting default SSLContext.");

            sslContext = SSLContext.getDefault();
         }
         // createSocket() with no arguments returns an unconnected socket, so that the connect
         // timeout below can be applied.
         SSLSocketFactory sslsocketfactory = sslContext.getSocketFactory();
         socket = (SSLSocket) sslsocketfactory.createSocket();
         // This inner try covers only the work on the created socket. On any IOException or
         // RuntimeException it closes the socket and then rethrows, so a half-set-up socket is
         // never left open.
         try {
         SSLParameters sslParams = socket.getSSLParameters();
         // With "HTTPS" endpoint identification, the handshake checks the server certificate
         // against the host being connected to, not only against the trusted chain.
         sslParams.setEndpointIdentificationAlgorithm("HTTPS");
         socket.setSSLParameters(sslParams);

         logger.finer("tid: "
               + Thread.currentThread().getId()
               + " Creating a SSL Socket For "
               + server_
               + " on port "
               + port_
               + " with timeOut " + loginTimeout_);

         // If the name cannot be resolved, getByName throws UnknownHostException, which is
         // reported through its own catch. Example: loginTimeout_ 30 gives a 30000 ms connect
         // timeout. A negative value makes connect throw IllegalArgumentException, which the inner
         // catch closes over and lets pass through unwrapped.
         socket.connect(new InetSocketAddress(
               InetAddress.getByName(server_),
               port_), 
               loginTimeout_ * 1000);

         /**
          * The login timeout is in seconds and the socket timeout 
          *   in milliseconds. So, multiply with 1000.
          */
         socket.setSoTimeout( loginTimeout_ * 1000 );

         // getSession starts the handshake if it has not run yet. So with FINER on, the handshake
         // happens inside run, and a peer that cannot be verified surfaces here as an IOException
         // from getPeerCertificates. With FINER off, the handshake waits for the first read or
         // write.
         if (logger.isLoggable(Level.FINER)) {
            Certificate[] serverCerts = socket.getSession()
                  .getPeerCertificates();
            logger.finer(serverCerts.length
                  + " Certifcates Found" + NEWLINE
                  + NEWLINE + NEWLINE);

            // Simple text dump of the server certificates
            if (logger.isLoggable(Level.FINER)) {
               // Only the public key and type of each certificate in the chain are dumped,
               // numbered from 1.
               for (int i = 0; i < serverCerts.length; i++) {
                  Certificate myCert = serverCerts[i];
                  logger.finer("====Certificate:" //$NON-NLS-1$
                        + (i + 1) + "====");
                  logger.finer("-Public Key-" + NEWLINE //$NON-NLS-1$
                        + myCert.getPublicKey());
                  logger.finer("-Certificate Type- " + NEWLINE //$NON-NLS-1$
                        + myCert.getType());

               }
            }

         }

         // Set after the connect and the optional handshake: TCP_NODELAY sends small protocol
         // messages at once, and keep-alive probes an idle connection.
         socket.setTcpNoDelay(true);
         socket.setKeepAlive( true );       
         } catch (IOException | RuntimeException e) {
            try {
               // A failure while closing is attached to the original exception as suppressed, so
               // the first failure stays the one reported.
               socket.close();
            } catch (IOException ce) {
               e.addSuppressed(ce);
            }
            // The multi-catch rethrow keeps the exact type. An IOException reaches the outer
            // catches below, and a RuntimeException leaves run unwrapped.
            throw e;
         }
      }

      catch (UnknownHostException e) {
         // UnknownHostException and SocketException are both IOExceptions, so they must be caught
         // before the general IOException catch. All three build the same three inserts: host,
         // port as text, and cause message.
         Object[] inserts = new Object[3];
         inserts[0] = server_;
         inserts[1] = "" + port_; //$NON-NLS-1$
         inserts[2] = e.getMessage();
         DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("UNABLE_TO_CREATE_SOCKET",
                                                                     inserts));
         // Keeps the original exception reachable through getCause, since the message text holds
         // only its message.
         de.initCause(e); // for chaining exceptions.

         if (logger.isLoggable(Level.SEVERE)) {
            logger.throwing(this.getClass().getName(),
                            "run()", de); //$NON-NLS-1$
         }

         throw de;
      }

      catch (SocketException e) {
         // Connection refused, unreachable networks and socket option failures arrive here.
         Object[] inserts = new Object[3];
         inserts[0] = server_;
         inserts[1] = "" + port_; //$NON-NLS-1$
         inserts[2] = e.getMessage();
         DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("UNABLE_TO_CREATE_SOCKET",
                                                                     inserts));
         de.initCause(e); // for chaining exceptions.

         if (logger.isLoggable(Level.SEVERE)) {
            logger.throwing(this.getClass().getName(),
                            "run()", de); //$NON-NLS-1$
         }

         throw de;
      }

      catch (IOException e) {
         // Covers the remaining IOException cases, such as unreadable store files and failed or
         // unverified handshakes.
         Object[] inserts = new Object[3];
         inserts[0] = server_;
         inserts[1] = "" + port_; //$NON-NLS-1$
         inserts[2] = e.getMessage();

         DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("UNABLE_TO_CREATE_SOCKET",
                                                                     inserts));
         de.initCause(e); // for chaining exceptions.

         if (logger.isLoggable(Level.SEVERE)) {
            logger.throwing(this.getClass().getName(),
                            "run()", de); //$NON-NLS-1$
         }

         throw de;
      } catch (NoSuchAlgorithmException e) {
         // Raised when the protocol, the trust or key manager algorithm, or the integrity
         // algorithm of a store file is not available.
         Object[] inserts = new Object[3];
         inserts[0] = server_;
         inserts[1] = "" + port_; //$NON-NLS-1$
         inserts[2] = e.getMessage();

         DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("UNABLE_TO_CREATE_SOCKET",
                                                                     inserts));
         de.initCause(e); // for chaining exceptions.

         if (logger.isLoggable(Level.SEVERE)) {
            logger.throwing(this.getClass().getName(),
                            "run()", de); //$NON-NLS-1$
         }

         throw de;
      } catch (KeyManagementException e) {
         // Raised by sslContext.init when the managers cannot be installed in the context.
         Object[] inserts = new Object[3];
         inserts[0] = server_;
         inserts[1] = "" + port_; //$NON-NLS-1$
         inserts[2] = e.getMessage();

         DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("UNABLE_TO_CREATE_SOCKET",
                                                                     inserts));
         de.initCause(e); // for chaining exceptions.

         if (logger.isLoggable(Level.SEVERE)) {
            logger.throwing(this.getClass().getName(),
                            "run()", de); //$NON-NLS-1$
         }

         throw de;
      } catch (KeyStoreException e) {
         // Raised when the configured store type is unknown, or when a factory is initialised with
         // an unusable store.
         Object[] inserts = new Object[3];
         inserts[0] = server_;
         inserts[1] = "" + port_; //$NON-NLS-1$
         inserts[2] = e.getMessage();

         DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("UNABLE_TO_CREATE_SOCKET",
                                                                     inserts));
         de.initCause(e); // for chaining exceptions.

         if (logger.isLoggable(Level.SEVERE)) {
            logger.throwing(this.getClass().getName(),
                            "run()", de); //$NON-NLS-1$
         }

         throw de;
      } catch (CertificateException e) {
         // Raised while loading a store whose certificates cannot be read.
         Object[] inserts = new Object[3];
         inserts[0] = server_;
         inserts[1] = "" + port_; //$NON-NLS-1$
         inserts[2] = e.getMessage();

         DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("UNABLE_TO_CREATE_SOCKET",
                                                                     inserts));
         de.initCause(e); // for chaining exceptions.

         if (logger.isLoggable(Level.SEVERE)) {
            logger.throwing(this.getClass().getName(),
                            "run()", de); //$NON-NLS-1$
         }

         throw de;
      } catch (UnrecoverableKeyException e) {
         // Raised when kmf.init cannot recover a private key with the key store password.
         Object[] inserts = new Object[3];
         inserts[0] = server_;
         inserts[1] = "" + port_; //$NON-NLS-1$
         inserts[2] = e.getMessage();

         DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("UNABLE_TO_CREATE_SOCKET",
                                                                     inserts));
         de.initCause(e); // for chaining exceptions.

         if (logger.isLoggable(Level.SEVERE)) {
            logger.throwing(this.getClass().getName(),
                            "run()", de); //$NON-NLS-1$
         }

         throw de;
      }

      // The exit trace is written only on success; failures are traced through throwing instead.
      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(this.getClass().getName(), "run()"); //$NON-NLS-1$
      }
      // The connected socket is returned as Object, as the PrivilegedExceptionAction interface
      // requires, so callers cast it to SSLSocket.
      return socket;
   } // end run

}
