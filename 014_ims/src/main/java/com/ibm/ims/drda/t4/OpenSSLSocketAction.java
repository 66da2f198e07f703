/*
 * Opens a TLS client socket to a given host and port using SSL settings taken from an IMS
 * connection spec, and is built to run as a privileged action. The constructor copies the host,
 * port, login timeout, store locations, passwords, store type and protocol into fields. run() does
 * all the work. It publishes any given store locations and passwords as JSSE system properties. It
 * then builds either a protocol-specific SSLContext from the store files or the default context,
 * connects with host name checking, sets socket options and returns the socket. Each checked setup
 * failure is rethrown as a DisconnectException carrying the host, the port and the cause message.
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
import java.util.Properties;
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
 * Each instance holds one connection target, and every call to run() creates and returns a new
 * socket.
 */
public class OpenSSLSocketAction implements PrivilegedExceptionAction
{
    private final static Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.drda");

    private String server_;

    private int port_;

    /**
     * Login timeout in seconds. run() multiplies it by 1000 for both the connect timeout and the
     * read timeout, so 30 becomes 30000 ms and 0 means no timeout.
     */
    private int loginTimeout_;

    private String trustStoreLoc;

    private String trustStorePwd;

    private String keyStoreLoc;

    private String keyStorePwd;

    /**
     * Store type used for both the trust store and the key store when a custom context is built. A
     * null or empty value falls back to JKS.
     */
    private String keyStoreType;

    /**
     * When this is null or empty, run() uses SSLContext.getDefault() and never opens the store
     * files itself.
     */
    private String secureSocketProtocol;

    /**
     * Standard JSSE system property names. run() writes them so that the default SSL context can
     * pick up the configured stores.
     */
    public static final String TRUST_STORE = "javax.net.ssl.trustStore";

    public static final String TRUST_STORE_PWD = "javax.net.ssl.trustStorePassword";

    public static final String KEYSTORE = "javax.net.ssl.keyStore";

    public static final String KEYSTORE_PWD = "javax.net.ssl.keyStorePassword";

    /**
     * Line separator used to space out the certificate trace output.
     */
    public static final String NEWLINE = System.getProperty("line.separator");

    /**
     * Only copies values; nothing is checked or opened until run() is called. imsConnSpec must not
     * be null, because its getters are called directly.
     */
    public OpenSSLSocketAction(String server, int port, IMSConnectionSpecImpl imsConnSpec)
    {
        server_ = server;
        port_ = port;
        loginTimeout_ = imsConnSpec.getLoginTimeout();
        trustStoreLoc = imsConnSpec.getSslTrustStoreLocation();
        trustStorePwd = imsConnSpec.getSslTrustStorePassword();
        keyStoreLoc = imsConnSpec.getSslKeyStoreLocation();
        keyStorePwd = imsConnSpec.getSslKeyStorePassword();
        keyStoreType = imsConnSpec.getKeyStoreType();
        secureSocketProtocol = imsConnSpec.getSecureSocketProtocol();

    }

    @Override
    public Object run() throws DisconnectException
    {
        SSLSocket socket;

        // The entry trace records the instance hash and thread id, so traces from connections
        // opened at the same time can be told apart.
        if (logger.isLoggable(Level.FINER))
        {
            Object[] parms = new Object[2];
            parms[0] = "Hash code: " + Integer.toHexString(hashCode());
            parms[1] = "Thread ID: " + Thread.currentThread().getId();

            logger.entering(this.getClass().getName(), "run()", parms);
        }

        try
        {
            // System.getProperties() returns the live JVM-wide property object, so the puts below
            // change these settings for every thread in the process.
            java.util.Properties systemProps = System.getProperties();

            // If user give the sslTrustStoreLocation IMS Connect driver adds the to
            // the javax.net.ssl.trustStore so that SSL SOcket factory create SSLsocket with
            // the right certificates
            if ((trustStoreLoc != null) && !(trustStoreLoc.isEmpty()))
            {
                logger.finer("tid: " + Thread.currentThread().getId() + " sslTrustStoreLocation: "  + trustStoreLoc);
                systemProps.put( TRUST_STORE, trustStoreLoc );
                // A password is published only together with a non-empty location. An empty
                // password leaves any earlier value of the property in place.
                if ((trustStorePwd != null) && !(trustStorePwd.isEmpty()))
                {
                    logger.finer("tid: " + Thread.currentThread().getId() + " sslTrustStorePassword is provided.");
                    systemProps.put( TRUST_STORE_PWD, trustStorePwd );
                }
            }

            if ((keyStoreLoc != null) && !(keyStoreLoc.isEmpty()))
            {
                logger.finer("tid: " + Thread.currentThread().getId() + " sslKeyStoreLocation: "  + keyStoreLoc);
                // The key store follows the same rule as the trust store: the location is set
                // first, and the password is set only alongside it.
                systemProps.put( KEYSTORE, keyStoreLoc );
                if ((keyStorePwd != null) && !(keyStorePwd.isEmpty()))
                {
                    logger.finer("tid: " + Thread.currentThread().getId() + " sslKeyStorePassword is provided.");
                    systemProps.put( KEYSTORE_PWD, keyStorePwd );
                }
            }

            System.setProperties( systemProps );
            SSLContext  sslContext = null;               
            // A non-empty protocol name such as TLSv1.2 selects the explicit path. getInstance
            // throws NoSuchAlgorithmException for an unsupported name, and the handler below
            // reports it.
            if(secureSocketProtocol != null && !secureSocketProtocol.isEmpty()) {
                sslContext = SSLContext.getInstance(secureSocketProtocol);
                KeyStore ks = null;
                KeyStore ts = null;
                // Both factories need a provider offering the IbmX509 algorithm. Without one,
                // NoSuchAlgorithmException ends the call even when no stores are configured.
                KeyManagerFactory kmf = KeyManagerFactory.getInstance("IbmX509");
                TrustManagerFactory tmf = TrustManagerFactory.getInstance("IbmX509");
                TrustManager[] tm = null;
                KeyManager[] km = null;
                // Trust managers are built only when both the location and the password are
                // non-empty; otherwise tm stays null.
                if ((trustStoreLoc != null) && !(trustStoreLoc.isEmpty()) && (trustStorePwd != null) && !(trustStorePwd.isEmpty())) {
                    char[] tsPass = trustStorePwd.toCharArray();
                    if( keyStoreType != null && !keyStoreType.isEmpty()) {
                        ts = KeyStore.getInstance(keyStoreType);
                    } else {
                        ts = KeyStore.getInstance("JKS");
                    }               
                    // try-with-resources closes the file even when load fails. A missing file
                    // surfaces as an IOException, and load reports a wrong password as an
                    // IOException too.
                    try (FileInputStream tsIn = new FileInputStream(trustStoreLoc)) {
                        ts.load(tsIn,tsPass);
                    }
                    tmf.init(ts);
                    tm = tmf.getTrustManagers();
                }
                
                if ((keyStoreLoc != null) && !(keyStoreLoc.isEmpty()) && (keyStorePwd != null) && !(keyStorePwd.isEmpty())) {
                    char[] ksPass = keyStorePwd.toCharArray();
                    if ( keyStoreType != null && !keyStoreType.isEmpty()) {
                        ks = KeyStore.getInstance(keyStoreType);
                    } else {
                        ks = KeyStore.getInstance("JKS");
                    }
                    try (FileInputStream ksIn = new FileInputStream(keyStoreLoc)) {
                        ks.load(ksIn,ksPass );
                    }
                    // The store password is also used to recover private keys. A key protected by
                    // a different password raises UnrecoverableKeyException.
                    kmf.init(ks,ksPass);
                    km = kmf.getKeyManagers();
                }
                // A null km or tm makes init fall back to the installed default managers for that
                // side, and the null random source selects the default SecureRandom. So a trust
                // store given without a key store still yields a context, just with default key
                // managers.
                sslContext.init(km,tm, null);
            } else {
                // The default context is built from the javax.net.ssl properties, which is why
                // they were published above.
                sslContext = SSLContext.getDefault();
            }
            SSLSocketFactory sslsocketfactory = sslContext.getSocketFactory();

            // Creating SSLsocket using socket factory            
            socket = (SSLSocket) sslsocketfactory.createSocket();
            // With HTTPS as the endpoint identification algorithm, the handshake checks that the
            // server certificate matches server_ as a host name. The setting must be applied
            // before connect triggers the handshake.
            SSLParameters sslParams = socket.getSSLParameters();
            sslParams.setEndpointIdentificationAlgorithm("HTTPS");
            socket.setSSLParameters(sslParams);
            logger.finer("tid: " + Thread.currentThread().getId() + " Creating a SSL Socket For " + server_ + " on port " + port_);
            // The name is resolved first, so an unresolvable host fails with UnknownHostException.
            // The connect timeout is given in milliseconds, for example 5 seconds becomes 5000.
            socket.connect(new InetSocketAddress(InetAddress.getByName(server_), port_), loginTimeout_ * 1000);
            /* log the server certificates */
            if (logger.isLoggable(Level.FINER))
            {
                // getSession() starts the handshake if it has not run yet, so at FINER level the
                // handshake happens here rather than at the first read or write. A failed
                // handshake then makes getPeerCertificates throw, and the IOException handler
                // reports it.
                Certificate[] serverCerts = socket.getSession().getPeerCertificates();
                logger.finer(serverCerts.length+" Certifcates Found"+ NEWLINE +NEWLINE +NEWLINE);

                if (logger.isLoggable(Level.FINER))
                {
                    for (int i = 0; i < serverCerts.length; i++) 
                    {
                        java.security.cert.Certificate myCert = serverCerts[i];
                        logger.finer("====Certificate:" + (i + 1) + "====");
                        logger.finer("-Public Key-"+ NEWLINE+ myCert.getPublicKey());
                        logger.finer("-Certificate Type- "+NEWLINE+ myCert.getType());
                    } 
                }
            }
            // set the socket options
            socket.setTcpNoDelay(true);
            // Keep-alive lets the socket detect a dead peer on an idle connection.
            socket.setKeepAlive(true);
            // The same login timeout also bounds every later blocking read on the socket, not just
            // the connect.
            socket.setSoTimeout(loginTimeout_ * 1000);
        }
        catch (UnknownHostException e)
        {
            // Every handler builds the same UNABLE_TO_CREATE_SOCKET message from the host, the
            // port as text and the cause message, and keeps the original exception as the cause.
            // This handler and the SocketException one must stay ahead of the IOException handler,
            // because both exceptions are subclasses of IOException.
            Object[] inserts = new Object[3];
            inserts[0] = server_;
            inserts[1] = port_ + "";
            inserts[2] = e.getMessage();

            DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("UNABLE_TO_CREATE_SOCKET",
                inserts));
            de.initCause(e);

            if (logger.isLoggable(Level.SEVERE))
            {
                logger.throwing(this.getClass().getName(), "run()", de);
            }

            throw de;
        }
        catch (SocketException e)
        {
            Object[] inserts = new Object[3];
            inserts[0] = server_;
            inserts[1] = port_ + "";
            inserts[2] = e.getMessage();

            DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("UNABLE_TO_CREATE_SOCKET",
                inserts));
            de.initCause(e);

            if (logger.isLoggable(Level.SEVERE))
            {
                logger.throwing(this.getClass().getName(), "run()", de);
            }

            throw de;
        }
        catch (IOException e)
        {
            // Covers every remaining IOException, including a missing store file, a bad store
            // password and a failed handshake.
            Object[] inserts = new Object[3];
            inserts[0] = server_;
            inserts[1] = port_ + "";
            inserts[2] = e.getMessage();

            DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("UNABLE_TO_CREATE_SOCKET",
                inserts));
            de.initCause(e);

            if (logger.isLoggable(Level.SEVERE))
            {
                logger.throwing(this.getClass().getName(), "run()", de);
            }

            throw de;
        }
        catch(NoSuchAlgorithmException e) {
            // Raised for an unsupported protocol name, a missing IbmX509 provider, or a failure to
            // create the default context.
            Object[] inserts = new Object[3];
            inserts[0] = server_;
            inserts[1] = port_ + "";
            inserts[2] = e.getMessage();

            DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("UNABLE_TO_CREATE_SOCKET",
                inserts));
            de.initCause(e);

            if (logger.isLoggable(Level.SEVERE))
            {
                logger.throwing(this.getClass().getName(), "run()", de);
            }

            throw de;
        }catch(KeyManagementException e) {
            Object[] inserts = new Object[3];
            inserts[0] = server_;
            inserts[1] = port_ + "";
            inserts[2] = e.getMessage();

            DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("UNABLE_TO_CREATE_SOCKET",
                inserts));
            de.initCause(e);

            if (logger.isLoggable(Level.SEVERE))
            {
                logger.throwing(this.getClass().getName(), "run()", de);
            }

            throw de;
        }catch(KeyStoreException e) {
            // Raised mainly when KeyStore.getInstance does not recognise the configured store
            // type.
            Object[] inserts = new Object[3];
            inserts[0] = server_;
            inserts[1] = port_ + "";
            inserts[2] = e.getMessage();

            DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("UNABLE_TO_CREATE_SOCKET",
                inserts));
            de.initCause(e);

            if (logger.isLoggable(Level.SEVERE))
            {
                logger.throwing(this.getClass().getName(), "run()", de);
            }

            throw de;
        }catch(CertificateException e) {
            // Raised when certificates inside a store file cannot be loaded.
            Object[] inserts = new Object[3];
            inserts[0] = server_;
            inserts[1] = port_ + "";
            inserts[2] = e.getMessage();

            DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("UNABLE_TO_CREATE_SOCKET",
                inserts));
            de.initCause(e);

            if (logger.isLoggable(Level.SEVERE))
            {
                logger.throwing(this.getClass().getName(), "run()", de);
            }

            throw de;
        }catch(UnrecoverableKeyException e) {
            Object[] inserts = new Object[3];
            inserts[0] = server_;
            inserts[1] = port_ + "";
            inserts[2] = e.getMessage();

            DisconnectException de = new DisconnectException(DrdaMessages.getIMSBundle().getString("UNABLE_TO_CREATE_SOCKET",
                inserts));
            de.initCause(e);

            if (logger.isLoggable(Level.SEVERE))
            {
                logger.throwing(this.getClass().getName(), "run()", de);
            }

            throw de;
        }

        if (logger.isLoggable(Level.FINER))
        {
            logger.exiting(this.getClass().getName(), "run()");
        }

        // Reached only after connect succeeded and the options were set. Callers receive the
        // socket as Object and must cast it to SSLSocket.
        return socket;
    }
}
