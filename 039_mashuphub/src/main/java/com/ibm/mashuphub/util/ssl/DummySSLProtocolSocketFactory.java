/*
 * Hands commons-httpclient TLS sockets from one SSL context whose only trust manager is
 * DummyX509TrustManager. Every createSocket overload goes through getSSLContext, which builds the
 * context on the first call and shares it afterwards. equals and hashCode make all instances of
 * exactly this class equal, so the library treats any two as the same factory.
 */
package com.ibm.mashuphub.util.ssl;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * https socket factory of commons-httpclient whose connections accept every server certificate
 * (DummyX509TrustManager). SSLProtocolManager registers it only when the server is configured not
 * to validate the certificates of the servers it calls.
 */
public class DummySSLProtocolSocketFactory implements SecureProtocolSocketFactory {
	private SSLContext sslContext = null;

	/**
	 * Synchronized so that concurrent first calls build a single context. The field is set only
	 * after init succeeds, so a failed build leaves it null and the next call tries again. Passing
	 * null key managers and a null random source leaves those to the provider's defaults.
	 */
	private synchronized SSLContext getSSLContext() throws IOException {
		if (sslContext == null) {
			try {
				SSLContext ctx = SSLContext.getInstance("TLS");
				ctx.init(null, new TrustManager[] { new DummyX509TrustManager() }, null);
				sslContext = ctx;
			} catch (Exception e) {
				throw new IOException("Cannot create the SSL context: " + e.getMessage(), e);
			}
		}
		return sslContext;
	}

	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException {
		return getSSLContext().getSocketFactory().createSocket(host, port, localAddress, localPort);
	}

	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort,
			HttpConnectionParams params) throws IOException, ConnectTimeoutException {
		// A null params or a zero timeout uses the plain overload, which sets no connect limit.
		// With a timeout of 5000, for example, the socket binds locally and then waits at most
		// 5000 ms to connect.
		int timeout = params == null ? 0 : params.getConnectionTimeout();
		if (timeout == 0)
			return createSocket(host, port, localAddress, localPort);
		SocketFactory factory = getSSLContext().getSocketFactory();
		Socket socket = factory.createSocket();
		SocketAddress local = new InetSocketAddress(localAddress, localPort);
		socket.bind(local);
		socket.connect(new InetSocketAddress(host, port), timeout);
		return socket;
	}

	public Socket createSocket(String host, int port) throws IOException {
		return getSSLContext().getSocketFactory().createSocket(host, port);
	}

	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		return getSSLContext().getSocketFactory().createSocket(socket, host, port, autoClose);
	}

	public boolean equals(Object obj) {
		return obj != null && obj.getClass().equals(DummySSLProtocolSocketFactory.class);
	}

	public int hashCode() {
		return DummySSLProtocolSocketFactory.class.hashCode();
	}
}
