/*
 * Opens, uses and closes one plain or SSL socket to IMS Connect. The constructor copies the
 * connection attributes from the factory, and the setters and the two load methods change them
 * afterwards. While a connection is open, checkNotConnected blocks changes to host, port, client
 * id, socket type and SSL use. connect must come first: it builds the socket, with a context from
 * createSslContext when SSL is on, and sets the streams that send and receive need. receive reads
 * either an LLLL-framed response or LLZZ segments up to a CSM or RSM, and disconnect clears the
 * streams so that connect can be called again.
 */
package com.ibm.ims.connect.impl;

import com.ibm.ims.connect.ApiProperties;
import com.ibm.ims.connect.Connection;
import com.ibm.ims.connect.ConnectionAttributes;
import com.ibm.ims.connect.ConnectionFactory;
import com.ibm.ims.connect.ImsConnectApiException;
import com.ibm.ims.connect.ImsConnectCommunicationException;
import com.ibm.ims.connect.ImsConnectErrorMessage;
import com.ibm.ims.connect.PropertiesFileLoader;
import com.ibm.ims.connect.TmInteraction;
import com.ibm.ims.connect.TmInteractionAttributes;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.logging.Logger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * A TCP/IP (or SSL) connection to IMS Connect. Its attributes start as those of the
 * ConnectionFactory that created it. The fields are named like the keys of a connection properties
 * file, which PropertiesFileLoader finds by name.
 */
public class ConnectionImpl implements Connection {

	private String hostName;
	private int portNumber;
	private byte socketType;
	private String clientId;
	private byte sslEncryptionType;
	/**
	 * createSslContext replaces this with a buffered ByteArrayInputStream copy, so later contexts
	 * can read the keystore again from its start.
	 */
	private InputStream sslKeystoreInputStream;
	private URL sslKeystoreUrl;
	private String sslKeystoreName;
	private String sslKeystorePassword;
	private InputStream sslTruststoreInputStream;
	private URL sslTruststoreUrl;
	private String sslTruststoreName;
	private String sslTruststorePassword;
	private String sslProtocol;
	private boolean useSslConnection;
	/**
	 * Milliseconds a read waits. TIMEOUT_WAIT_FOREVER is turned into socket timeout 0, which
	 * blocks without limit.
	 */
	private int interactionTimeout;
	/**
	 * Milliseconds connect waits. SOCKET_CONNECT_TIMEOUT_USE_TCPIP_DEFAULTS is turned into 0, an
	 * untimed Socket.connect.
	 */
	private int socketConnectTimeout;

	/**
	 * Set when the client id changes, so that the next request built takes it into its IRM.
	 * InputMessageImpl clears it.
	 */
	public boolean updateIrmClientId = true;

	/**
	 * When set, createSslContext returns this instead of building a context from the keystore and
	 * truststore attributes.
	 */
	private SSLContext customSslContext = null;
	/**
	 * Set only after every step of connect has succeeded. disconnect nulls it together with both
	 * streams.
	 */
	private Socket socket = null;
	/**
	 * A DataInputStream, so receive can read big-endian lengths and use readFully for whole
	 * segments.
	 */
	private DataInputStream in = null;
	private OutputStream out = null;
	/**
	 * Stops a second connect and stops send or receive before connect. receive also clears it when
	 * the server closes the stream.
	 */
	private boolean connected = false;
	private Logger logger;

	public ConnectionImpl(ConnectionFactory aConnectionFactory) throws ImsConnectApiException {
		logger = Logger.getLogger("com.ibm.ims.connect");
		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {logger.finer("--> ConnectionImpl(ConnectionFactory)");}

		// Each attribute starts as the factory's value. updateIrmClientId stays true, so the first
		// request built carries this client id.
		hostName = aConnectionFactory.getHostName();
		portNumber = aConnectionFactory.getPortNumber();
		socketType = aConnectionFactory.getSocketType();
		clientId = aConnectionFactory.getClientId();
		sslEncryptionType = aConnectionFactory.getSslEncryptionType();
		sslKeystoreInputStream = aConnectionFactory.getSslKeystoreInputStream();
		sslKeystoreUrl = aConnectionFactory.getSslKeystoreUrl();
		sslKeystoreName = aConnectionFactory.getSslKeystoreName();
		sslKeystorePassword = aConnectionFactory.getSslKeystorePassword();
		sslTruststoreInputStream = aConnectionFactory.getSslTruststoreInputStream();
		sslTruststoreUrl = aConnectionFactory.getSslTruststoreUrl();
		sslTruststoreName = aConnectionFactory.getSslTruststoreName();
		sslTruststorePassword = aConnectionFactory.getSslTruststorePassword();
		sslProtocol = aConnectionFactory.getSslProtocol();
		useSslConnection = aConnectionFactory.isUseSslConnection();
		interactionTimeout = aConnectionFactory.getInteractionTimeout();
		socketConnectTimeout = aConnectionFactory.getSocketConnectTimeout();

		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {logger.finer("<-- ConnectionImpl(ConnectionFactory)");}
	}

	@Override
	public void connect() throws ImsConnectApiException, ImsConnectCommunicationException, SocketException {
		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {logger.finer("--> Connection.connect()");}

		// A connect on an already open connection is refused with HWS0034E; disconnect must come
		// first.
		if (connected) {
			String errMsg = ImsConnectErrorMessage.getString("HWS0034E", new Object[] {clientId});
			throw new ImsConnectApiException("HWS0034E", errMsg);
		}
		Socket aSocket = null;
		try {
			// For SSL, the socket comes unconnected from the context's factory. Host name
			// verification is switched on with the HTTPS algorithm before any handshake.
			if (useSslConnection) {
				aSocket = createSslContext().getSocketFactory().createSocket();
				SSLParameters sslParameters = ((SSLSocket) aSocket).getSSLParameters();
				sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
				((SSLSocket) aSocket).setSSLParameters(sslParameters);
			} else {
				aSocket = new Socket();
			}
			// A timeout of 0 here means Socket.connect waits without limit.
			aSocket.connect(new InetSocketAddress(hostName, portNumber),
					(socketConnectTimeout == SOCKET_CONNECT_TIMEOUT_USE_TCPIP_DEFAULTS) ? 0 : socketConnectTimeout);
			// The handshake is started explicitly, so certificate or protocol failures show up
			// here as HWS0010E, with the socket closed, rather than on the first send.
			if (useSslConnection) {
				try {
					((SSLSocket) aSocket).startHandshake();
				} catch (IOException e) {
					aSocket.close();
					String errMsg = ImsConnectErrorMessage.getString("HWS0010E", new Object[] {hostName, String.valueOf(portNumber), ImsConnectErrorMessage.getExceptionMessage(e)});
					throw new ImsConnectCommunicationException("HWS0010E", errMsg, e);
				}
			}
			// Nagle's algorithm is turned off so each request goes out at once. The read timeout
			// uses 0 for wait-forever.
			aSocket.setTcpNoDelay(true);
			aSocket.setSoTimeout((interactionTimeout == TIMEOUT_WAIT_FOREVER) ? 0 : interactionTimeout);
			// The fields are assigned only after all earlier steps worked, so a failed connect
			// leaves no socket and connected false.
			socket = aSocket;
			in = new DataInputStream(socket.getInputStream());
			out = socket.getOutputStream();
			connected = true;
		} catch (ImsConnectApiException e) {
			if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {logger.severe("    Exception thrown in Connection.connect(): " + e.toString());}
			throw e;
		} catch (Exception e) {
			// The half-open socket is closed here. A failure while closing is ignored so that the
			// first cause is the one reported.
			if (aSocket != null) {
				try {
					aSocket.close();
				} catch (IOException ce) {
					// the original exception is reported below
				}
			}
			String errMsg = ImsConnectErrorMessage.getString("HWS0006E", new Object[] {hostName, String.valueOf(portNumber), ImsConnectErrorMessage.getExceptionMessage(e)});
			ImsConnectCommunicationException e1 = new ImsConnectCommunicationException("HWS0006E", errMsg, e);
			if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {logger.severe("    Exception thrown in Connection.connect(): " + e1.toString());}
			throw e1;
		}

		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {logger.finer("<-- Connection.connect()");}
	}

	/**
	 * The custom SSLContext if one was set, else one built from the keystore and truststore
	 * attributes (InputStream, then URL, then file name).
	 */
	private SSLContext createSslContext() throws ImsConnectApiException {
		if (customSslContext != null) {
			return customSslContext;
		}
		try {
			// Both streams are rewound if already buffered, or buffered now. This lets the context
			// be built again, for example by getSupportedCipherSuites before connect, without
			// finding a stream already read to its end.
			sslKeystoreInputStream = rereadable(sslKeystoreInputStream);
			sslTruststoreInputStream = rereadable(sslTruststoreInputStream);
			KeyStore keyStore = loadStore(sslKeystoreInputStream, sslKeystoreUrl, sslKeystoreName, sslKeystorePassword);
			KeyStore trustStore = loadStore(sslTruststoreInputStream, sslTruststoreUrl, sslTruststoreName, sslTruststorePassword);
			// With no keystore, kmf stays null, and SSLContext.init then falls back to the default
			// key managers.
			KeyManagerFactory kmf = null;
			if (keyStore != null) {
				kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(keyStore, (sslKeystorePassword == null) ? null : sslKeystorePassword.toCharArray());
			}
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null trustStore makes the factory use the JVM's default trust material.
			tmf.init(trustStore);
			SSLContext sslContext = SSLContext.getInstance(sslProtocol);
			sslContext.init((kmf == null) ? null : kmf.getKeyManagers(), tmf.getTrustManagers(), null);
			return sslContext;
		} catch (Exception e) {
			String errMsg = ImsConnectErrorMessage.getString("HWS0009E", new Object[] {ImsConnectErrorMessage.getExceptionMessage(e)});
			throw new ImsConnectCommunicationException("HWS0009E", errMsg, e);
		}
	}

	private static InputStream rereadable(InputStream aStream) throws IOException {
		// A stream that is already buffered is rewound to its mark and reused. The mark is the
		// start of the stream unless mark was called.
		if (aStream instanceof ByteArrayInputStream) {
			aStream.reset();
			return aStream;
		}
		if (aStream == null) {
			return null;
		}
		// Any other stream is read to its end in 4096-byte chunks. It is not closed here, and the
		// caller stores the buffered copy in its place.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		int count;
		while ((count = aStream.read(chunk)) != -1) {
			buffer.write(chunk, 0, count);
		}
		return new ByteArrayInputStream(buffer.toByteArray());
	}

	private KeyStore loadStore(InputStream aStream, URL aUrl, String aName, String aPassword) throws Exception {
		InputStream storeStream = aStream;
		// The sources are tried in this order: InputStream, then URL, then file name. The first
		// one present is used, even if a later one is also set.
		if ((storeStream == null) && (aUrl != null)) {
			storeStream = aUrl.openStream();
		} else if ((storeStream == null) && (aName != null)) {
			storeStream = new FileInputStream(aName);
		}
		if (storeStream == null) {
			return null;		// the JVM's default key or trust material is used
		}
		// The store is of the JVM default type, so a store file of a different type fails to load
		// here.
		KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
		try {
			store.load(storeStream, (aPassword == null) ? null : aPassword.toCharArray());
		} finally {
			// Only streams opened here, from a URL or a file, are closed. The caller's buffered
			// stream stays open so it can be rewound for the next context.
			if (storeStream != aStream) {
				storeStream.close();
			}
		}
		return store;
	}

	@Override
	public void disconnect() throws ImsConnectApiException {
		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {logger.finer("--> Connection.disconnect()");}
		// connected is cleared first. Even if close fails, the object counts as disconnected, and
		// the finally block lets it connect again.
		connected = false;
		// Without a socket, for example on a second call, nothing is done and nothing is thrown.
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				String errMsg = ImsConnectErrorMessage.getString("HWS0037E", new Object[] {"close()", ImsConnectErrorMessage.getExceptionMessage(e)});
				throw new ImsConnectCommunicationException("HWS0037E", errMsg, e);
			} finally {
				socket = null;
				in = null;
				out = null;
			}
		}
		if (logger.isLoggable(ApiProperties.TRACE_LEVEL_ENTRY_EXIT)) {logger.finer("<-- Connection.disconnect()");}
	}

	@Override
	public TmInteraction createInteraction() throws ImsConnectApiException {
		// Each call gives a new TmInteractionImpl bound to this connection.
		return new TmInteractionImpl(this);
	}

	@Override
	public TmInteraction createInteraction(TmInteractionAttributes inTmInteractionAttributes) throws ImsConnectApiException {
		TmInteractionImpl tmInteraction = new TmInteractionImpl(this);
		// The attributes from the object are loaded onto the new interaction after it is built.
		tmInteraction.loadTmInteractionAttributesFromObject(inTmInteractionAttributes);
		return tmInteraction;
	}

	@Override
	public void loadConnectionAttributesFromFile(String anConnectionAttributesFileName) throws Exception {
		// PropertiesFileLoader sets this object's attributes from the keys of the file.
		new PropertiesFileLoader().loadPropertiesFile(this, anConnectionAttributesFileName);
	}

	@Override
	public void loadConnectionAttributesFromObject(ConnectionAttributes anConnectionAttributes) {
		// No checkNotConnected is made here, so a new host or port is used only on the next
		// connect. sslProtocol and socketConnectTimeout keep their current values. The open
		// socket's read timeout is not updated, unlike in setInteractionTimeout.
		hostName = anConnectionAttributes.getHostName();
		portNumber = anConnectionAttributes.getPortNumber();
		socketType = anConnectionAttributes.getSocketType();
		clientId = anConnectionAttributes.getClientId();
		// A client id loaded this way is also marked for the IRM of the next request.
		updateIrmClientId = true;
		sslEncryptionType = anConnectionAttributes.getSslEncryptionType();
		sslKeystoreInputStream = anConnectionAttributes.getSslKeystoreInputStream();
		sslKeystoreUrl = anConnectionAttributes.getSslKeystoreUrl();
		sslKeystoreName = anConnectionAttributes.getSslKeystoreName();
		sslKeystorePassword = anConnectionAttributes.getSslKeystorePassword();
		sslTruststoreInputStream = anConnectionAttributes.getSslTruststoreInputStream();
		sslTruststoreUrl = anConnectionAttributes.getSslTruststoreUrl();
		sslTruststoreName = anConnectionAttributes.getSslTruststoreName();
		sslTruststorePassword = anConnectionAttributes.getSslTruststorePassword();
		useSslConnection = anConnectionAttributes.isUseSslConnection();
		interactionTimeout = anConnectionAttributes.getInteractionTimeout();
	}

	@Override
	public void send(byte[] buf) throws ImsConnectApiException {
		// Sending before connect, after disconnect, or after receive has seen the server close
		// fails with HWS0039E.
		if (!connected) {
			String errMsg = ImsConnectErrorMessage.getString("HWS0039E", new Object[] {hostName, String.valueOf(portNumber), clientId});
			throw new ImsConnectCommunicationException("HWS0039E", errMsg);
		}
		try {
			// The whole buffer is written and then flushed. Any framing, such as LLLL or segments,
			// must already be in buf.
			out.write(buf);
			out.flush();
		} catch (IOException e) {
			String errMsg = ImsConnectErrorMessage.getString("HWS0008E", new Object[] {hostName, String.valueOf(portNumber), ImsConnectErrorMessage.getExceptionMessage(e)});
			ImsConnectCommunicationException e1 = new ImsConnectCommunicationException("HWS0008E", errMsg, e);
			if (logger.isLoggable(ApiProperties.TRACE_LEVEL_EXCEPTION)) {logger.severe("    Exception thrown in Connection.send(byte[]): " + e1.toString());}
			throw e1;
		}
	}

	/**
	 * Receives a response that starts with its LLLL.
	 */
	@Override
	public byte[] receive() throws Exception {
		// Uses the LLLL framing and the default charset, which then matters only for identifying
		// status messages.
		return receive(RESPONSE_DOES_INCLUDE_LLLL, DEFAULT_CHARSET);
	}

	/**
	 * Receives one response. With an LLLL, LLLL bytes are read in all. Without one, LLZZ segments
	 * are read up to and including the CSM or RSM, whose identifier stands after the LLZZ in the
	 * given codepage.
	 */
	public byte[] receive(boolean aResponseIncludesLlll, Charset aCodepage) throws ImsConnectApiException {
		if (!connected) {
			String errMsg = ImsConnectErrorMessage.getString("HWS0039E", new Object[] {hostName, String.valueOf(portNumber), clientId});
			throw new ImsConnectCommunicationException("HWS0039E", errMsg);
		}
		try {
			if (aResponseIncludesLlll) {
				// readInt reads the 4-byte big-endian LLLL, which counts its own four bytes. A
				// value below 4 cannot even hold the length.
				int llll = in.readInt();
				if (llll < 4) {
					String errMsg = ImsConnectErrorMessage.getString("HWS0019E", new Object[] {String.valueOf(llll)});
					throw new ImsConnectApiException("HWS0019E", errMsg);
				}
				// The LLLL is written back into the first four bytes, so the result is the whole
				// message as sent. For example, LLLL 16 gives a 16-byte array: 4 length bytes plus
				// 12 read by readFully, which blocks until all 12 arrive or the stream ends.
				byte[] response = new byte[llll];
				response[0] = (byte) (llll >>> 24);
				response[1] = (byte) (llll >>> 16);
				response[2] = (byte) (llll >>> 8);
				response[3] = (byte) llll;
				in.readFully(response, 4, llll - 4);
				return response;
			}
			// Without an LLLL, the CSM and RSM identifiers are encoded in the given codepage so
			// they can be compared with bytes 4 to 11 of each segment.
			byte[] csmId = TmInteractionImpl.CSM_ID.getBytes(aCodepage);
			byte[] rsmId = TmInteractionImpl.RSM_ID.getBytes(aCodepage);
			ByteArrayOutputStream response = new ByteArrayOutputStream();
			while (true) {
				// LL is an unsigned 2-byte length that counts the LL and ZZ themselves, so it must
				// be at least 4.
				int ll = in.readUnsignedShort();
				if (ll < 4) {
					String errMsg = ImsConnectErrorMessage.getString("HWS0018E");
					throw new ImsConnectApiException("HWS0018E", errMsg);
				}
				byte[] segment = new byte[ll];
				segment[0] = (byte) (ll >>> 8);
				segment[1] = (byte) ll;
				in.readFully(segment, 2, ll - 2);
				response.write(segment);
				// Only segments of 12 bytes or more can hold an identifier. A match ends the
				// response with that segment included. For example, a 10-byte data segment
				// followed by a 12-byte CSM returns 22 bytes.
				if (ll >= 12) {
					byte[] id = Arrays.copyOfRange(segment, 4, 12);
					if (Arrays.equals(id, csmId) || Arrays.equals(id, rsmId)) {
						return response.toByteArray();
					}
				}
			}
		} catch (SocketTimeoutException e) {
			// A read that runs past the socket timeout set from interactionTimeout becomes
			// HWS0025E. connected stays true.
			String errMsg = ImsConnectErrorMessage.getString("HWS0025E", new Object[] {"Interaction", String.valueOf(interactionTimeout), ImsConnectErrorMessage.getExceptionMessage(e)});
			throw new ImsConnectCommunicationException("HWS0025E", errMsg, e);
		} catch (EOFException e) {
			// The server closed the socket
			connected = false;
			// connected is cleared, so later send or receive calls fail at once with the same
			// HWS0039E.
			String errMsg = ImsConnectErrorMessage.getString("HWS0039E", new Object[] {hostName, String.valueOf(portNumber), clientId});
			throw new ImsConnectCommunicationException("HWS0039E", errMsg, e);
		} catch (IOException e) {
			// Other I/O errors become HWS0008E, as a failed send does, and connected is left as it
			// was.
			String errMsg = ImsConnectErrorMessage.getString("HWS0008E", new Object[] {hostName, String.valueOf(portNumber), ImsConnectErrorMessage.getExceptionMessage(e)});
			throw new ImsConnectCommunicationException("HWS0008E", errMsg, e);
		}
	}

	/**
	 * Sets how long a receive waits on the connected socket, in milliseconds (-1 for ever).
	 */
	void setReceiveTimeout(int aTimeout) throws ImsConnectApiException {
		// When not connected, nothing is done here, because connect applies interactionTimeout to
		// the new socket.
		if (connected) {
			try {
				socket.setSoTimeout((aTimeout == TIMEOUT_WAIT_FOREVER) ? 0 : aTimeout);
			} catch (SocketException e) {
				String errMsg = ImsConnectErrorMessage.getString("HWS0037E", new Object[] {"setSoTimeout()", ImsConnectErrorMessage.getExceptionMessage(e)});
				throw new ImsConnectCommunicationException("HWS0037E", errMsg, e);
			}
		}
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	@Override
	public String getClientId() {
		return clientId;
	}

	@Override
	public void setClientId(String newClientId) throws ImsConnectApiException {
		checkNotConnected("clientId");
		clientId = newClientId;
		// Marks the new id so that the next request built puts it into its IRM.
		updateIrmClientId = true;
	}

	/**
	 * Host, port, client id and socket type cannot change while the connection is open.
	 */
	private void checkNotConnected(String aPropertyName) throws ImsConnectApiException {
		if (connected) {
			String errMsg = ImsConnectErrorMessage.getString("HWS0033E", new Object[] {aPropertyName, clientId});
			throw new ImsConnectApiException("HWS0033E", errMsg);
		}
	}

	@Override
	public String getHostName() {
		return hostName;
	}

	@Override
	public void setHostName(String anHostName) throws ImsConnectApiException {
		checkNotConnected("hostName");
		hostName = anHostName;
	}

	@Override
	public int getInteractionTimeout() {
		return interactionTimeout;
	}

	@Override
	public void setInteractionTimeout(int anInteractionTimeout) throws ImsConnectApiException {
		// The timeout may change while connected: the field is kept and the open socket's read
		// timeout is updated at once.
		interactionTimeout = anInteractionTimeout;
		setReceiveTimeout(anInteractionTimeout);
	}

	@Override
	public int getPortNumber() {
		return portNumber;
	}

	@Override
	public void setPortNumber(int aPortNumber) throws ImsConnectApiException {
		checkNotConnected("portNumber");
		portNumber = aPortNumber;
	}

	@Override
	public int getSocketConnectTimeout() {
		return socketConnectTimeout;
	}

	@Override
	public void setSocketConnectTimeout(int aSocketConnectTimeout) throws ImsConnectApiException {
		// Read only by connect, so a change takes effect on the next connect.
		socketConnectTimeout = aSocketConnectTimeout;
	}

	@Override
	public byte getSocketType() {
		return socketType;
	}

	@Override
	public void setSocketType(byte anSocketType) throws ImsConnectApiException {
		checkNotConnected("socketType");
		socketType = anSocketType;
	}

	@Override
	public byte getSslEncryptionType() {
		return sslEncryptionType;
	}

	@Override
	public void setSslEncryptionType(byte anSslEncryptionType) throws ImsConnectApiException {
		sslEncryptionType = anSslEncryptionType;
	}

	@Override
	public InputStream getSslKeystoreInputStream() {
		return sslKeystoreInputStream;
	}

	@Override
	public void setSslKeystoreInputStream(InputStream anSslKeystoreInputStream) {
		// createSslContext buffers a new stream the next time it builds a context from the
		// attributes.
		sslKeystoreInputStream = anSslKeystoreInputStream;
	}

	@Override
	public URL getSslKeystoreUrl() {
		return sslKeystoreUrl;
	}

	@Override
	public void setSslKeystoreUrl(URL anSslKeystoreUrl) {
		sslKeystoreUrl = anSslKeystoreUrl;
	}

	@Override
	public String getSslKeystoreName() {
		return sslKeystoreName;
	}

	@Override
	public void setSslKeystoreName(String anSslKeystoreName) throws ImsConnectApiException {
		sslKeystoreName = anSslKeystoreName;
	}

	@Override
	public String getSslKeystorePassword() {
		return sslKeystorePassword;
	}

	@Override
	public void setSslKeystorePassword(String anSslKeystorePassword) throws ImsConnectApiException {
		sslKeystorePassword = anSslKeystorePassword;
	}

	@Override
	public InputStream getSslTruststoreInputStream() {
		return sslTruststoreInputStream;
	}

	@Override
	public void setSslTruststoreInputStream(InputStream anSslTruststoreInputStream) {
		sslTruststoreInputStream = anSslTruststoreInputStream;
	}

	@Override
	public URL getSslTruststoreUrl() {
		return sslTruststoreUrl;
	}

	@Override
	public void setSslTruststoreUrl(URL anSslTruststoreUrl) {
		sslTruststoreUrl = anSslTruststoreUrl;
	}

	@Override
	public String getSslTruststoreName() {
		return sslTruststoreName;
	}

	@Override
	public void setSslTruststoreName(String anSslTruststoreName) throws ImsConnectApiException {
		sslTruststoreName = anSslTruststoreName;
	}

	@Override
	public String getSslTruststorePassword() {
		return sslTruststorePassword;
	}

	@Override
	public void setSslTruststorePassword(String anSslTruststorePassword) throws ImsConnectApiException {
		sslTruststorePassword = anSslTruststorePassword;
	}

	@Override
	public String[] getSupportedCipherSuites() {
		// An open SSL socket gives its own list. Otherwise a context is built, which reads the
		// stores, and an ImsConnectApiException from that gives an empty array.
		if (connected && (socket instanceof SSLSocket)) {
			return ((SSLSocket) socket).getSupportedCipherSuites();
		}
		try {
			return createSslContext().getSocketFactory().getSupportedCipherSuites();
		} catch (ImsConnectApiException e) {
			return new String[0];
		}
	}

	@Override
	public boolean isUseSslConnection() {
		return useSslConnection;
	}

	@Override
	public void setUseSslConnection(boolean aUseSslConnection) throws ImsConnectApiException {
		// The SSL choice is fixed while connected, because connect reads it only when it builds
		// the socket.
		checkNotConnected("useSslConnection");
		useSslConnection = aUseSslConnection;
	}

	@Override
	public void setCustomSslContext(SSLContext sslContext) {
		// Later createSslContext calls, from connect or getSupportedCipherSuites, return this
		// context and ignore the keystore and truststore attributes. Setting null brings the
		// attributes back into use.
		customSslContext = sslContext;
	}
}
