/*
 * Manages one TCP/IP connection for the resource adapter, either as a plain socket or as an SSL
 * socket. The constructor normalizes the SSL store settings, and connect() then opens the socket,
 * building the SSL context first through initContext() when SSL is on. On OS/390 that context can
 * come from a RACF keyring; elsewhere it comes from JKS files. send() writes raw buffers, and
 * receive() reads one length-prefixed message. generateClientID() derives an "HWS" client ID from
 * the local address and port of the open socket. The socket field is shared state: connect() must
 * run before send, receive, the timeout accessors or ID generation, and disconnect() sets it back
 * to null.
 */
package com.ibm.ims.ico;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.security.AccessController;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.util.Random;
import java.util.StringTokenizer;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.resource.ResourceException;
import javax.resource.spi.CommException;
import javax.resource.spi.ResourceAdapterInternalException;

/**
 * The IMSTCPIPAdapter implements the TCP/IP communication layer for
 * the resource adapter.  
 *
 */
@SuppressWarnings("cast")
public class IMSTCPIPAdapter extends IMSAdapter
{
	private static final String copyright = "Licensed Material - Property of Example Vendor 5655-J38(C) Copyright Example Vendor Inc. 2005  All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Inc. ";

	/**
	 * Holds the open connection for I/O. For SSL it refers to the same object as sslSocket;
	 * isConnected() tests it for null, and disconnect() clears it.
	 */
	private Socket socket = null;
	private String hostName = null;
	/**
	 * Used as an int through intValue() when the socket is created, so a null port passed to the
	 * constructor fails only at connect time.
	 */
	private Integer portNumber = new Integer(0);
	/**
	 * Appears in connect() tracing and in the getSocketTimeout() error message; the real timeout
	 * is read from and written to the socket itself.
	 */
	private int socketTimeout = 0;

	/**
	 * The four store fields hold either real names and passwords or the single-space placeholder
	 * that the constructor assigns in place of null.
	 */
	private String keyStoreName = null;
	private String keyStorePasswd = null;
	private String trustStoreName = null;
	private String trustStorePasswd = null;
	/**
	 * The Boolean is unboxed wherever it is tested, so the constructor always replaces null with
	 * the default before storing it.
	 */
	private Boolean isSSL = null;
	/**
	 * Selects the cipher-suite group in connect(). Only "strong" and "weak" are accepted, in any
	 * case; "strong" is the default when null is passed.
	 */
	private String encrypType = null;
	/**
	 * Built by initContext() on every SSL connect(), and used only to obtain the socket factory.
	 */
	private SSLContext sslContext = null;
	private SSLSocket sslSocket = null;
	/**
	 * Set inside initContext() to "IbmX509" or "SunX509", depending on which provider class loads.
	 * It names the algorithm for both the key manager factory and the trust manager factory.
	 */
	private String sslCertType = null;

	/*******************************************************
	 * IMSTCPIPAdapter contructor.  This object provides
	 * basic connection management and generic I/O.
	 * @param aHostName The name of the host to which this adapter
	 *        will attempt to connect.
	 * @param aPortNumber The port number this adapter will use
	 *        to establish a socket connection with the Listener.
	 *******************************************************/
	public IMSTCPIPAdapter(String aHostName, Integer aPortNumber,
			Boolean aIsSSL, String aKeyStoreName, String aKeyStorePasswd,
			String aTrustStoreName, String aTrustStorePasswd,
			String aEncrypType, Boolean aCM0Dedicated)
	{
		// Null names and passwords become the literal " ". The later checks use reference
		// comparison (!= and ==), so they recognize exactly that interned literal. For SSL, if
		// only one store name was given, the other store takes its name and password. Example:
		// keystore "client.jks" with password "pw" and no truststore gives truststore "client.jks"
		// with password "pw". When neither name is set, both stay " ".
		socket = null;
		hostName = aHostName;
		portNumber = aPortNumber;

		/***************************************************
		 * We can not pass in a null string to the KeyStore or
		 * TrustStore provider. This causes a Null Pointer Exception.
		 * Instead, we will make it an empty space. This condition can be
		 * checked in the init code. The user can use one of the KeyStores
		 * and Passwords to set both.
		 ***************************************************/

		if (aKeyStorePasswd == null)
			aKeyStorePasswd = " ";
		if (aTrustStorePasswd == null)
			aTrustStorePasswd = " ";
		if (aKeyStoreName == null)
			aKeyStoreName = " ";
		if (aTrustStoreName == null)
			aTrustStoreName = " ";
		if (aEncrypType == null)
			aEncrypType = "strong";
		if (aIsSSL == null)
			aIsSSL = IMSICOProperties.DEFAULT_ISSSL;
		// Unboxes aIsSSL, which the previous line has already made non-null.
		if (aIsSSL == true)
		{

			if ((aTrustStoreName != " ") || (aKeyStoreName != " "))
			{
				if (aTrustStoreName == " ") // only the keystore name is set
				{
					aTrustStoreName = aKeyStoreName; // use Key store name and
														// password
					aTrustStorePasswd = aKeyStorePasswd;
				}
				else if (aKeyStoreName == " ") // only the truststore name is set
				{
					aKeyStoreName = aTrustStoreName; // use trust store name and
														// password
					aKeyStorePasswd = aTrustStorePasswd;
				}
			}
		}
		isSSL = aIsSSL;
		keyStoreName = aKeyStoreName;
		keyStorePasswd = aKeyStorePasswd;
		trustStoreName = aTrustStoreName;
		trustStorePasswd = aTrustStorePasswd;
		encrypType = aEncrypType;
		sslContext = null;
		sslSocket = null;
	}

	/**
	 * Opens the connection. With SSL it builds the context, filters the cipher suites, and
	 * completes the handshake before any data flows; without SSL it opens a plain socket in a
	 * privileged block. In both cases it then generates a client ID unless the connection is CM0
	 * dedicated. The client ID is cleared first, but only when this is neither a retry nor a
	 * CM0-dedicated connection. Because generateClientID() acts only on a null ID, a retry keeps
	 * the ID it had before.
	 */
	public void connect() throws IOException, SecurityException,
			GeneralSecurityException, ResourceException
	{
		String[] strongCipherSuites = new String[20];
		String[] weakCipherSuites = new String[20];
		boolean isStrongCipherSuite = false;
		String tempString = null;
		SSLSocketFactory factory;
		SSLSession sslSession = null;

		if (logWriter != null && traceLevel >= 3)
		{
			logTrace("->  [" + getClassHashName() + ".connect(String, Integer): " + "HostName=" + hostName
					+ " PortNumber=" + portNumber + "] "
					+ "SocketTimeout = [" + socketTimeout + "]");
		}

		//
		// Reset the client ID unless this is a retry or the
		// connection is CM0 dedicated.
		// 
		if (!(isReTry) && !(isCFCM0Dedicated))
			clientID = null;

		if (isSSL == true)
		{
			try
			{
				initContext(keyStoreName, keyStorePasswd, trustStoreName,
						trustStorePasswd);
			}
			catch (IOException e1)
			{
				throw e1;
			}
			catch (GeneralSecurityException e2)
			{
				throw e2;
			}

			// The context has just been rebuilt, so each SSL connect uses freshly loaded key and
			// trust stores.
			factory = sslContext.getSocketFactory();

			int s = 0;
			int w = 0;
			String[] cipherSuites = sslContext.getSocketFactory()
					.getSupportedCipherSuites();
			int ci_nonanon = 0; // number of non-anonymous cipher suites
			// Both arrays are sized to the full supported list and filled only in part; s and w
			// count the used slots and are passed to trimCipherSuites.
			strongCipherSuites = new String[cipherSuites.length];
			weakCipherSuites = new String[cipherSuites.length];

			// Anonymous suites, those containing "_anon_", go into neither list. Of the rest,
			// names containing "EXPORT" are weak and all others are strong. Example:
			// TLS_RSA_WITH_AES_128_CBC_SHA is strong, SSL_RSA_EXPORT_WITH_RC4_40_MD5 is weak, and
			// SSL_DH_anon_WITH_RC4_128_MD5 is skipped.
			for (int i = 0; i < cipherSuites.length; i++)
			{
				if (cipherSuites[i].indexOf("_anon_") < 0)
				{
					ci_nonanon++;
					if (cipherSuites[i].indexOf("EXPORT") < 0)
					{
						// strong cipher suite
						tempString = cipherSuites[i];
						strongCipherSuites[s++] = tempString;
					}
					else
					{
						// weak cipher suite
						tempString = cipherSuites[i];
						weakCipherSuites[w++] = tempString;
					}
				}
			}

			// Any other encryption type, such as "medium", fails with ICO0097E before a socket is
			// created.
			if (encrypType.equalsIgnoreCase("strong"))
				isStrongCipherSuite = true;
			else if (encrypType.equalsIgnoreCase("weak"))
				isStrongCipherSuite = false;
			else
			{
				String errMsg = IMSResourceBundleAccess.getString("ICO0097E",
						new Object[] { getClassHashName() + ".connect()" });
				ResourceException newE4 = new ResourceException(errMsg);
				IMSTrace.logException(newE4, logWriter, traceLevel);
				throw newE4;
			}

			try
			{
				// The cipher suites must be set before startHandshake(), because the handshake
				// negotiates only from the enabled list.
				sslSocket = (SSLSocket) factory.createSocket(hostName,
						portNumber.intValue());

				if (isStrongCipherSuite == true)
				{
					sslSocket
							.setEnabledCipherSuites(trimCipherSuites(strongCipherSuites, s));
				}
				else
				{
					sslSocket
							.setEnabledCipherSuites(trimCipherSuites(weakCipherSuites, w));
				}

				sslSocket.startHandshake();
				sslSession = sslSocket.getSession();
			}
			catch (Exception e1)
			{
				// The half-opened SSL socket is closed on failure, and any error from that close
				// is ignored. IOExceptions are logged and rethrown; RuntimeExceptions are rethrown
				// without logging.
				if (sslSocket != null)
				{
					try { sslSocket.close(); } catch (IOException e2) {}
				}
				if (e1 instanceof IOException)
				{
					IMSTrace.logException((IOException) e1, logWriter,
							traceLevel);
					throw (IOException) e1;
				}
				if (e1 instanceof RuntimeException)
					throw (RuntimeException) e1;
			}
			socket = (Socket) sslSocket;
		}
		else
		{
			try
			{
				// The plain socket is created inside doPrivileged, so the connect permission check
				// is made against this code's own protection domain. The checked IOException comes
				// back wrapped in PrivilegedActionException and is unwrapped below.
				socket = (Socket) AccessController
						.doPrivileged(new PrivilegedExceptionAction()
						{
							public Object run() throws IOException
							{
								return new Socket(hostName, portNumber
										.intValue());
							}
						});
			}
			catch (PrivilegedActionException e)
			{
				Exception e1 = e.getException();
				if (e1 instanceof SecurityException)
				{
					IMSTrace.logException((SecurityException) e1, logWriter,
							traceLevel);
					throw (SecurityException) e1;
				}

				if (e1 instanceof IOException)
				{
					IMSTrace.logException((IOException) e1, logWriter,
							traceLevel);
					throw (IOException) e1;
				}
			}

		}
		// The ID is built from the socket's local address and port, so it must run after the
		// socket exists.
		if (!isCFCM0Dedicated)
		{
			generateClientID();
		}
		if (logWriter != null && traceLevel >= 3)
		{
			logTrace("<-- [" + getClassHashName() + ".connect()" + "]");
		}
    }
  
	/**
	 * Copies the first count entries into an exactly sized array, which drops the unused null
	 * slots at the end. Example: with 40 supported suites and s = 25, a 25-element array is
	 * returned.
	 */
	private static String[] trimCipherSuites(String[] suites, int count)
	{
		String[] trimmed = new String[count];
		System.arraycopy(suites, 0, trimmed, 0, count);
		return trimmed;
	}

	/**
	 * Reads a file-based store. The finally block closes the stream even when load() fails, for
	 * example on a wrong password or a corrupt file.
	 */
	private static void loadStore(KeyStore store, String fileName,
			char[] pass) throws IOException, GeneralSecurityException
	{
		FileInputStream in = new FileInputStream(fileName);
		try
		{
			store.load(in, pass);
		}
		finally
		{
			in.close();
		}
	}

	/**
	 * Builds sslContext in this order: pick the X509 algorithm from the available provider; load
	 * the key store (a RACF keyring or a JKS file); build key managers with the same password;
	 * load the trust store the same way; build trust managers; then initialize a TLS context with
	 * the default random source. Passwords are masked in the trace.
	 */
	private void initContext(String aKeyStoreName, String aKeyStorePasswd,
			String aTrustStoreName, String aTrustStorePasswd)
			throws GeneralSecurityException, IOException, SecurityException,
			ResourceException
	{
		if (logWriter != null && traceLevel >= 3)
		{
			logTrace(new StringBuffer("->  [").append(getClassHashName())
					.append(".initcontext(): ").append("SSL On/Off = ")
					.append(isSSL).append(" KeyStoreName = ")
					.append(keyStoreName).append(" KeyStore Password = ")
					.append("********").append(" TrustStoreName = ")
					.append(trustStoreName).append(" TrustStore Password = ")
					.append("********").append(" EncryptionType = ")
					.append(encrypType).append("]").toString());
		}
		//
		// Choose the X509 certificate type from the available
		// JSSE provider (IBM first, then Sun).
		//

		Exception exc = null;
		try
		{
			// If neither provider class is found, the ClassNotFoundException is returned as the
			// result rather than thrown. It is then reported below as ICO0119E.
			exc = (Exception) AccessController
					.doPrivileged(new PrivilegedExceptionAction()
					{
						public Object run() throws IllegalAccessException
						{
							try
							{
								Class.forName("com.ibm.jsse.JSSEProvider");
								sslCertType = "IbmX509";
								return null;
							}
							catch (ClassNotFoundException e)
							{
								try
								{
									Class.forName("sun.security.provider.Sun");
									sslCertType = "SunX509";
									return null;
								}
								catch (ClassNotFoundException e1)
								{
									return e1;
								}
							}
						}
					});
		}
		catch (PrivilegedActionException e)
		{
			Throwable newE = e.getException();
			if (newE instanceof SecurityException)
			{
				IMSTrace.logException((SecurityException) newE, logWriter,
						traceLevel);
				throw (SecurityException) newE;
			}
			if (newE instanceof IllegalAccessException)
			{
				ResourceException newE1 = new ResourceException(
						newE.toString());
				IMSTrace.logException(newE1, logWriter, traceLevel);
				throw newE1;
			}
		}

		if (exc != null)
		{
			String errMsg = IMSResourceBundleAccess.getString("ICO0119E",
					new Object[] {
							getClassHashName() + ".initContext()",
							exc
					});
			ResourceException newE1 = new ResourceException(errMsg);
			IMSTrace.logException(newE1, logWriter, traceLevel);
			throw newE1;
		}
		// Sets a JVM-wide system property, so it affects every other user of this JVM, not just
		// this adapter.
		System.setProperty("javax.net.debug", "false");

		try
		{
			String osArch = System.getProperty("os.arch");
			// Example: an os.arch value of "s390" or "s390x" selects the RACF-capable paths.
			boolean on390 = osArch.indexOf("390") >= 0;  // ARCH has 390 in it.

			KeyManagerFactory kmf;
			KeyStore ks = null;
			char[] ksPass = aKeyStorePasswd.toCharArray();
			KeyManager[] km;

			String aBadKeyStoreName = null;
			String ksType = null;

			KeyStore ts = null;
			char[] tsPass = aTrustStorePasswd.toCharArray();
			String aBadTrustStoreName = null;
			String tsType = null;

			String keyRingName = null;
			String racfID = null;
			Class[] paramClasses;
			Constructor racfInputStreamConstructor;

			InputStream racfInputStream = null;

			// ----------------------------------------------------------------------------------//
			// 1. Key store
			// 1.1 Running on OS/390 and aKeyStoreName names a RACF keyring
			// in the form type;keyring;RACF user ID
			// ----------------------------------------------------------------------------------//

			if (on390)
			{
				// The RACF form is "type;keyring;userID". A first ';' at index 9 or later fits the
				// type names, since "JCERACFKS" is nine characters long. Example:
				// "JCERACFKS;MyRing;USER01" gives type JCERACFKS, keyring MyRing, and ID USER01. A
				// plain path such as "/u/keys.jks" has no ';' and is loaded as a JKS file.
				if (aKeyStoreName.indexOf(';') >= 9)
				{
					StringTokenizer st = new StringTokenizer(aKeyStoreName,
							";");
					String[] RACFKeyringStringArray = new String[4];
					int numberOfTokens = st.countTokens();

					if (numberOfTokens == 3)
					{
						for (int i = 0; i < numberOfTokens; i++)
						{
							RACFKeyringStringArray[i] = st.nextToken();
						}

						ksType = RACFKeyringStringArray[0];

						if (ksType.equals("JCERACFKS"))
						{
							ks = KeyStore.getInstance("JCERACFKS");
						}
						else if (ksType.equals("JCE4758RACFKS"))
						{
							ks = KeyStore.getInstance("JCE4758RACFKS");
						}
						else
						{
							aBadKeyStoreName = aKeyStoreName;
						}

						keyRingName = RACFKeyringStringArray[1];
						racfID = RACFKeyringStringArray[2];

						// A user ID over eight characters fails with ICO0050E. This check runs
						// before the bad-type check, so a long ID is reported even when the type
						// is also wrong.
						if (racfID.length() > 8)
						{
							String errMsg = IMSResourceBundleAccess
									.getString("ICO0050E",
											new Object[] { getClassHashName()
													+ ".initContext()" });
							ResourceException e = new ResourceException(errMsg);
							IMSTrace.logException(e, logWriter, traceLevel);
							throw e;
						}
					}
					else
					{
						aBadKeyStoreName = aKeyStoreName;
					}

					// This error, ICO0009E, covers both an unknown keystore type and a token count
					// other than three. Both name the SSLKeyStoreName property.
					if (aBadKeyStoreName != null)
					{
						String errMsg = IMSResourceBundleAccess
								.getString("ICO0009E",
										new Object[] {
												getClassHashName()
														+ ".initContext()",
												"SSLKeyStoreName",
												aKeyStoreName });
						ResourceException e = new ResourceException(errMsg);
						IMSTrace.logException(e, logWriter, traceLevel);
						throw e;
					}

					// The RACF input stream class is loaded by reflection: the hardware provider
					// class for JCE4758RACFKS, the software one otherwise. It is built through a
					// (String, String, char[]) constructor. Any exception thrown by the inner
					// handlers is caught again by the outer Throwable handler and wrapped in a new
					// ResourceException whose message starts with the earlier one.
					try
					{
						Class racfInputStreamClass;

						if (ksType.equals("JCE4758RACFKS"))
						{
							racfInputStreamClass = Class
									.forName("com.ibm.crypto.hdwrCCA.provider.RACFInputStream");
						}
						else
						{
							racfInputStreamClass = Class
									.forName("com.ibm.crypto.provider.RACFInputStream");
						}

						paramClasses = new Class[] { racfID.getClass(),
								keyRingName.getClass(), ksPass.getClass() };

						racfInputStreamConstructor = racfInputStreamClass
								.getConstructor(paramClasses);

						Object[] paramArray = { racfID, keyRingName, ksPass, };

						try
						{
							racfInputStream = (InputStream) racfInputStreamConstructor
									.newInstance(paramArray);
						}
						catch (InstantiationException e)
						{
							throw new ResourceAdapterInternalException(
									e.getMessage()
											+ " > Accessing RACF keyring keystore - "
											+ "InstantiationException thrown: racfInputStreamConstructor is an interface or abstract class");
						}
						catch (InvocationTargetException e)
						{
							ResourceException newExc = new ResourceException(
									" > Accessing RACF keyring keystore - InvocationTargetException caught, caused by: ["
											+ e.getTargetException() + "]");

							// The cast assumes that the constructor's failure is an Exception, not
							// an Error.
							newExc
									.setLinkedException((Exception) e
											.getTargetException());
							throw newExc;
						}
						catch (IllegalAccessException e)
						{
							throw new ResourceException(e.getMessage()
									+ " > Accessing RACF keyring keystore - "
									+ "IllegalAccessException caught: RACFInputStream class definition is not accessible");
						}
						catch (Throwable e)
						{
							throw new ResourceException(
									e.getMessage()
											+ " > Accessing RACF keyring keystore - Throwable caught: runtime error occurred");
						}

						// Reads the keyring contents through the RACF stream, using the same
						// password that was passed to the stream's constructor.
						ks.load(racfInputStream, ksPass);
					}
					catch (ClassNotFoundException e)
					{
						throw new ResourceAdapterInternalException(e
								.getMessage()
								+ " > Accessing RACF keyring keystore - ClassNotFoundException caught.");
					}
					catch (NoSuchMethodException e)
					{
						throw new ResourceAdapterInternalException(e
								.getMessage()
								+ " > Accessing RACF keyring keystore - NoSuchMethodException caught.");
					}
					catch (Throwable e)
					{
						throw new ResourceException(
								e.getMessage()
										+ " > Accessing RACF keyring keystore - Throwable caught: runtime error occurred");
					}

				}
				else
				{
					// ----------------------------------------------------------------------------------//
					// 1.2 Running on OS/390 and aKeyStoreName names a keystore file
					// ----------------------------------------------------------------------------------//
					ks = KeyStore.getInstance("JKS");
					// A name without the RACF pattern is treated as a JKS file path, on OS/390 as
					// elsewhere.
					loadStore(ks, aKeyStoreName, ksPass);
				}
			}

			else
			{
				// ----------------------------------------------------------------------------------//
				// 2. Not running on OS/390, get key store file
				// ----------------------------------------------------------------------------------//
				ks = KeyStore.getInstance("JKS");
				loadStore(ks, aKeyStoreName, ksPass);
			}

			// The key password is taken to be the keystore password; a store whose key entries use
			// a different password makes init() fail.
			kmf = KeyManagerFactory.getInstance(sslCertType);
			kmf.init(ks, ksPass);

			km = kmf.getKeyManagers();

			TrustManagerFactory tmf;
			TrustManager[] tm;

			if (on390)
			{
				// ----------------------------------------------------------------------------------//
				// 3. Trust store on OS/390
				// 3.1 aTrustStoreName names a RACF keyring
				// ----------------------------------------------------------------------------------//

				if (aTrustStoreName.indexOf(';') >= 9)
				{
					StringTokenizer st = new StringTokenizer(aTrustStoreName,
							";");

					String[] RACFKeyringStringArray = new String[3];
					int numberOfTokens = st.countTokens();

					if (numberOfTokens == 3)
					{
						for (int i = 0; i < numberOfTokens; i++)
						{
							RACFKeyringStringArray[i] = st.nextToken();
						}

						tsType = RACFKeyringStringArray[0];

						if (tsType.equals("JCERACFKS"))
						{
							ts = KeyStore.getInstance("JCERACFKS");
						}
						else if (tsType.equals("JCE4758RACFKS"))
						{
							ts = KeyStore.getInstance("JCE4758RACFKS");
						}
						else
						{
							aBadTrustStoreName = aTrustStoreName;
						}

						keyRingName = RACFKeyringStringArray[1];
						racfID = RACFKeyringStringArray[2];

						if (racfID.length() > 8)
						{
							String errMsg = IMSResourceBundleAccess
									.getString("ICO0050E",
											new Object[] { getClassHashName()
													+ ".initContext()" });
							ResourceException e = new ResourceException(errMsg);
							IMSTrace.logException(e, logWriter, traceLevel);
							throw e;
						}
					}
					else
					{
						aBadTrustStoreName = aTrustStoreName;
					}

					if (aBadTrustStoreName != null)
					{
						String errMsg = IMSResourceBundleAccess
								.getString("ICO0009E",
										new Object[] {
												getClassHashName()
														+ ".initContext()",
												"SSLTrustStoreName",
												aTrustStoreName });
						ResourceException e = new ResourceException(errMsg);
						IMSTrace.logException(e, logWriter, traceLevel);
						throw e;
					}

					try
					{
						Class racfInputStreamClass;

						if (tsType.equals("JCE4758RACFKS"))
						{
							racfInputStreamClass = Class
									.forName("com.ibm.crypto.hdwrCCA.provider.RACFInputStream");
						}
						else
						{
							racfInputStreamClass = Class
									.forName("com.ibm.crypto.provider.RACFInputStream");
						}

						// ksPass.getClass() and tsPass.getClass() are both char[], so the
						// constructor lookup matches either way.
						paramClasses = new Class[] { racfID.getClass(),
								keyRingName.getClass(), ksPass.getClass() };
						racfInputStreamConstructor = racfInputStreamClass
								.getConstructor(paramClasses);
						Object[] paramArray = { racfID, keyRingName, tsPass, };

						try
						{
							racfInputStream = (InputStream) racfInputStreamConstructor
									.newInstance(paramArray);
						}
						catch (InstantiationException e)
						{
							throw new ResourceAdapterInternalException(e
									.getMessage()
									+ " > Accessing RACF keyring truststore - "
									+ "InstantiationException thrown: racfInputStreamConstructor is an interface or abstract class");
						}
						catch (InvocationTargetException e)
						{
							ResourceException newExc = new ResourceException(
									" > Accessing RACF keyring truststore - InvocationTargetException caught, caused by: ["
											+ e.getTargetException() + "]");

							newExc
									.setLinkedException((Exception) e
											.getTargetException());
							throw newExc;
						}
						catch (IllegalAccessException e)
						{
							throw new ResourceException(
									e.getMessage()
											+ " > Accessing RACF keyring truststore - "
											+ "IllegalAccessException caught: RACFInputStream class definition is not accessible");
						}
						catch (Throwable e)
						{
							throw new ResourceException(
									e.getMessage()
											+ " > Accessing RACF keyring truststore - Throwable caught: runtime error occurred");
						}

						// The RACF stream variable is reused from the keystore step, so here it
						// holds the new truststore stream.
						ts.load(racfInputStream, tsPass);
					}
					catch (ClassNotFoundException e)
					{
						throw new ResourceAdapterInternalException(e
								.getMessage()
								+ " > Accessing RACF keyring truststore - ClassNotFoundException caught.");
					}
					catch (NoSuchMethodException e)
					{
						throw new ResourceAdapterInternalException(e
								.getMessage()
								+ " > Accessing RACF keyring truststore - NoSuchMethodException caught.");
					}
					catch (Throwable e)
					{
						throw new ResourceException(
								e.getMessage()
										+ " > Accessing RACF keyring truststore - Throwable caught: runtime error occurred");
					}
				}
				else
				{
					// ----------------------------------------------------------------------------------//
					// 3.2 aTrustStoreName names a trust store file
					// ----------------------------------------------------------------------------------//
					ts = KeyStore.getInstance("JKS");
					loadStore(ts, aTrustStoreName, tsPass);
				}
			}
			else
			{
				// ----------------------------------------------------------------------------------//
				// 4. Not running on OS/390, get trust store file
				// ----------------------------------------------------------------------------------//
				ts = KeyStore.getInstance("JKS");
				loadStore(ts, aTrustStoreName, tsPass);
			}

			// The trust managers come from a factory of the same algorithm type as the key
			// managers, built from the trust store alone; no password is needed here.
			tmf = TrustManagerFactory.getInstance(sslCertType);
			tmf.init(ts);
			tm = tmf.getTrustManagers();

			sslContext = SSLContext.getInstance("TLS");
			// A null random source makes the context use its default SecureRandom.
			sslContext.init((KeyManager[]) km, (TrustManager[]) tm, null);

		}
		catch (GeneralSecurityException e)
		{
			IMSTrace.logException(e, logWriter, traceLevel);
			throw e;
		}
		catch (IOException e)
		{
			IMSTrace.logException(e, logWriter, traceLevel);
			throw e;
		}

		if (logWriter != null && traceLevel >= 3)
		{
			logTrace(new StringBuffer("<-  [").append(getClassHashName())
					.append(".initcontext()").append("]").toString());
		}

	}

	/**
	 * Closes the connection and always sets socket to null, even if close throws, so isConnected()
	 * reports false afterwards. For SSL, socket and sslSocket are the same object, so the second
	 * close acts on an already closed socket.
	 */
	public void disconnect() throws IOException
	{
		if (logWriter != null && traceLevel >= 3)
		{
			logTrace("--> [" + getClassHashName() + ".disconnect()]");
		}
		try
		{
			socket.close();
			if (isSSL)
				sslSocket.close();
		}
		catch (IOException e1)
		{
			throw e1;
		}
		finally
		{
			socket = null;
		}
		if (logWriter != null && traceLevel >= 3)
		{
			logTrace(new StringBuffer("<-- [").append(getClassHashName())
					.append(".disconnect()]").toString());
		}
	}

	/************************************************************************
	 * finalize() override.  Closes the socket if it is still open.
	 ************************************************************************/
	protected void finalize() throws Throwable
	{
		// Closes a socket that was never disconnected once the adapter is garbage collected; any
		// error is swallowed.
		if (socket != null)
		{
			try { socket.close(); } catch (Throwable e) {}
		}
	}

	/**
	 * Builds "HWS" plus five base-36 characters and stores it through setClientID, only when no
	 * client ID exists yet. The random generator is seeded from the local address digits and port,
	 * so the same address and port always give the same ID.
	 */
	public void generateClientID() 
	{
		if (logWriter != null && traceLevel >= 3)
		{
			logTrace("--> [" + getClassHashName() + ".generateClientID()"
					+ "]");
		}

		int aRandomNumber = 0;
		int len = 0;
		byte[] randomBytes = new byte[8];
		byte[] address;
		int localPort = 0;
		Random aRandomGenerator;
		String HWSID;
		Long addAsLong = null;

		if (clientID == null)
		{
			try
			{
				localPort = socket.getLocalPort();
				InetAddress localAdd = socket.getLocalAddress();
				address = localAdd.getAddress();

				if (logWriter != null && traceLevel >= 3)
				{
					logTrace("        LocalPort = [" + localPort + "]");
				}

				int unsignedByte;
				StringBuffer addBuf = new StringBuffer(address.length * 3
						+ 100);

				for (int i = 0; i < address.length; i++)
				{
					unsignedByte = address[i] < 0 ? address[i] + 256
							: (int) address[i];
					String addressPart = Integer.toString(unsignedByte);

					if (i > 0)
					{
						for (int j = 0; j < (3 - addressPart.length()); j++)
						{
							addBuf.append("0");
						}
					}

					addBuf.append(addressPart);
				}
				if (logWriter != null && traceLevel >= 3)
				{
					logTrace("        IP Address = [" + addBuf.toString()
							+ "]");
				}

				addBuf.append(localPort);

				// A 16-byte IPv6 address produces more digits than a long holds, so parsing
				// throws. The catch below then falls back to an unseeded Random, which makes the
				// ID unpredictable.
				addAsLong = new Long(addBuf.toString());
				aRandomGenerator = new Random(addAsLong.longValue());
			}
			catch (Exception e)
			{
				aRandomGenerator = new Random();

				if (logWriter != null && traceLevel >= 3)
				{
					logTrace("        Getting new Random Number Generator with no seed !!!");
				}
			}

			aRandomNumber = aRandomGenerator.nextInt();
			// The minus sign of a negative value is removed. Example: Integer.MIN_VALUE gives
			// "-ZIK0ZK", which becomes "ZIK0ZK".
			String newID = Integer.toString(aRandomNumber, 36).toUpperCase();
			if (newID.charAt(0) == '-')
				newID = newID.substring(1);

			// Values shorter than five characters are extended with more random digits, and longer
			// values keep their last five characters. Example: 1000 gives "RS"; adding 123456789,
			// which is "21I3V9", makes "RS21I3V9", and the last five are "1I3V9", so the ID is
			// "HWS1I3V9".
			while (true)
			{
				len = newID.length();
				if (len > 5)
				{
					newID = newID.substring(len - 5, len);
					break;
				}
				else if (len >= 5)
					break;

				aRandomNumber = aRandomGenerator.nextInt();
				String nextID = Integer.toString(aRandomNumber, 36)
						.toUpperCase();
				if (nextID.charAt(0) == '-')
					nextID = nextID.substring(1);

				newID = newID.concat(nextID);
			}

			HWSID = new String("HWS");
			HWSID = HWSID + newID;

			if (logWriter != null && traceLevel >= 3)
			{
				logTrace("        Generated ID  = [" + HWSID + "]");
			}

			setClientID(HWSID);
		}
		if (logWriter != null && traceLevel >= 3)
		{
			logTrace("<-- [" + getClassHashName() + ".generateClientID()"
					+ "]");
		}
	}

	/*******************************************************
	 * Check the status of the connection to HWSD.
	 ********************************************************/
	public boolean isConnected()
	{
		// Reports only whether a socket reference is held; it does not probe the peer, so a
		// connection dropped remotely still reads as connected until disconnect().
		if (socket != null)
			return true;
		else
			return false;
	}

	/***************************************************************
	 * This method will retrieve and return the return msg
	 ****************************************************************/
	public synchronized byte[] receive() throws EOFException, IOException,
			IMSConnResourceException, UnsupportedEncodingException,
			ResourceException
	{
		// Synchronized, so only one thread reads a message at a time. The first four bytes hold
		// the total length, including those four bytes. The returned array holds the whole
		// message, prefix included.
		if (logWriter != null && traceLevel >= 3)
		{
			logTrace(new StringBuffer("--> [").append(getClassHashName())
					.append(".receive()]").toString());
		}

		byte[] buffer = (byte[]) null;
		DataInputStream in;
		boolean commError = false;

		try
		// Reads Data
		{
			in = new DataInputStream(socket.getInputStream());

			byte[] totalLenBytes = new byte[4];

			socketState = SOCKET_STATE_RECEVING;

			in.readFully(totalLenBytes);
			int totalLength = IMSNumConverter.parseByteArrayToInt(
					totalLenBytes, 0);

			// A length below 4 cannot even cover its own prefix, so the call fails with ICO0026E.
			if (totalLength < 4)
			{
				String errMsg = "MSGNO="
						+ "ICO0026E"
						+ "/"
						+ "CLASSMETH="
						+ getClassHashName()
						+ ".receive()"
						+ "/"
						+ "EXCPTN="
						+ "com.ibm.ims.ico.IMSConnResourceException"
						+ "/";
				IMSConnResourceException e = new IMSConnResourceException(
						errMsg);
				throw e;
			}

			// Grow the buffer as the data arrives rather than trusting the
			// announced length for a single up-front allocation.
			buffer = new byte[Math.min(totalLength, 8192)];
			System.arraycopy(totalLenBytes, 0, buffer, 0, 4);
			int filled = 4;
			while (true)
			{
				// The first pass fills the space after the four prefix bytes that have already
				// been copied in. readFully throws EOFException if the peer closes the connection
				// mid-message.
				in.readFully(buffer, filled, buffer.length - filled);
				filled = buffer.length;
				if (filled >= totalLength)
					break;
				int newSize = (int) Math.min((long) totalLength,
						(long) filled * 2);
				byte[] larger = new byte[newSize];
				System.arraycopy(buffer, 0, larger, 0, filled);
				buffer = larger;
			}

			// socketState returns to free only on success; on the error paths it keeps whatever
			// value it had.
			socketState = SOCKET_STATE_FREE;
		}
		catch (EOFException eofException)
		{
			commError = true;
			throw eofException;
		}
		catch (InterruptedIOException interruptedException)
		{
			commError = true;
			throw interruptedException;
		}
		catch (IOException ioException)
		{
			commError = true;
			// A killed socket state means the read failed because the connection was deliberately
			// ended. That case is reported as ICO0112E instead of the raw IOException.
			if (socketState == SOCKET_STATE_KILLED)
			{
				String errMsg = "MSGNO="
						+ "ICO0112E"
						+ "/"
						+ "CLASSMETH="
						+ getClassHashName()
						+ ".receive()"
						+ "/"
						+ "EXCPTN="
						+ ioException
						+ "/";
				IMSConnResourceException e = new IMSConnResourceException(
						errMsg);
				throw e;
			}
			else
			{
				throw ioException;
			}
		}

		if (logWriter != null && traceLevel >= 3)
		{
			logTrace(new StringBuffer("<-- [").append(getClassHashName())
					.append(".receive()]").toString());
		}
		return buffer;
	}

	/*********************************************************
	 * This method will transmit a buffer.
	 *********************************************************/
	public void send(byte[] buffer) throws IOException
	{
		// Writes the buffer unchanged. When tracing, it logs a hex dump in which a non-blank
		// password is hidden.
		if (logWriter != null && traceLevel >= 3)
		{
			logTrace(new StringBuffer("--> [").append(getClassHashName())
					.append(".send()]").toString());
		}

		DataOutputStream out;

		try
		{
			out = new DataOutputStream(socket.getOutputStream());

			if (traceLevel >= 3 && logWriter != null)
			{
				// comparePwd is the password with every character replaced by a space. They differ
				// only when the password contains a character other than a space; an empty or
				// all-space password is dumped as is.
				if (password != null)
				{
					StringBuffer comparePwd = new StringBuffer(password);
					for (int i = 0; i < password.length(); i++)
					{
						comparePwd.setCharAt(i, ' ');
					}

					//
					// Mask the password in the dump unless it is blank.
					//
					if (password.compareTo(comparePwd.toString()) != 0)
					{
						byte[] newPwdBytes;
						// Only a copy is masked: eight asterisks, encoded in Cp1047 (an EBCDIC
						// code page), overwrite the copy at offset getUSDSegOffset() + 52. The
						// original buffer is what gets sent.
						byte[] buffersanspwd = new byte[buffer.length];

						System.arraycopy(buffer, 0, buffersanspwd, 0,
								buffersanspwd.length);
						newPwdBytes = "********".getBytes("Cp1047");
						System.arraycopy(newPwdBytes, 0, buffersanspwd,
								getUSDSegOffset() + 52, newPwdBytes.length);

						logTrace(new StringBuffer("Buffer sent:\n").append(
								IMSTrace.dumpBytesInHex(buffersanspwd))
								.toString());
					}
					else
						// password is blank.
						logTrace(new StringBuffer("Buffer sent:\n").append(
								IMSTrace.dumpBytesInHex(buffer)).toString());
				}
				else
				{
					logTrace(new StringBuffer("Buffer sent:\n").append(
							IMSTrace.dumpBytesInHex(buffer)).toString());
				}
			}

			out.write(buffer, 0, buffer.length);
		}
		catch (IOException e2)
		{
			throw e2;
		}

		if (logWriter != null && traceLevel >= 3)
		{
			logTrace(new StringBuffer("<-- [").append(getClassHashName())
					.append(".send()]").toString());
		}
	}

	/**
	 * Sets the read timeout in milliseconds on the open socket; 0 means no timeout. The parameter
	 * shadows the field of the same name, so the field is not changed. A socket error becomes
	 * ICO0115E as a CommException, and a negative value becomes ICO0114E.
	 */
	public void setSocketTimeout(int socketTimeout) throws CommException,
			ResourceException
	{
		try
		{
			socket.setSoTimeout(socketTimeout);
		}
		catch (SocketException e1)
		{
			String errMsg = IMSResourceBundleAccess.getString(
					"ICO0115E",
					new Object[] {
							getClassHashName()
									+ ".setSocketTimeout (int socketTimeout)",
							new Integer(socketTimeout), e1 });
			CommException newE1 = new CommException(errMsg);
			IMSTrace.logException(newE1, logWriter, traceLevel);
			throw newE1;
		}
		catch (IllegalArgumentException e2)
		{
			String errMsg = IMSResourceBundleAccess.getString(
					"ICO0114E",
					new Object[] {
							getClassHashName()
									+ ".setSocketTimeout (int socketTimeout)",
							new Integer(socketTimeout), e2 });
			ResourceException newE2 = new ResourceException(errMsg);
			IMSTrace.logException(newE2, logWriter, traceLevel);
			throw newE2;
		}

	}

	/**
	 * Returns the live timeout from the socket rather than the field. The field value appears only
	 * in the ICO0115E error message.
	 */
	public int getSocketTimeout() throws CommException
	{
		try
		{
			return socket.getSoTimeout();
		}
		catch (SocketException e1)
		{
			String errMsg = IMSResourceBundleAccess.getString("ICO0115E",
					new Object[] { getClassHashName() + ".getSocketTimeout ()",
							new Integer(socketTimeout), e1 });

			CommException newE1 = new CommException(errMsg);
			IMSTrace.logException(newE1, logWriter, traceLevel);
			throw newE1;
		}
	}

}
