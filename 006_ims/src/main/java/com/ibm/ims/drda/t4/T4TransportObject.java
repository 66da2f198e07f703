package com.ibm.ims.drda.t4;

import com.ibm.ims.dli.IMSConnectionSpecImpl;
import com.ibm.ims.drda.base.DisconnectException;
import com.ibm.ims.drda.base.DrdaException;
import com.ibm.ims.drda.base.DrdaMessages;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.AccessController;
import java.security.PrivilegedActionException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Owns one socket and its streams and hands them to the agent at construction.
 */
public class T4TransportObject {

	private static final Logger logger = Logger
			.getLogger("com.ibm.ims.db.opendb.drda");

	T4Agent transportAgent_;

	private Socket socket_ = null;

	private boolean socketOpen_ = false;

	private InputStream in_;
	private OutputStream out_;



	/**
	 * The constructor
	 *
	 * @param agent
	 *            the agent
	 * @param server
	 *            the server
	 * @param port
	 *            the port
	 * @param imsConnSpecImpl
	 *            the connection specification
	 *
	 * @throws DisconnectException
	 *             on Failure
	 */
	public T4TransportObject(T4Agent agent, String server, int port,
			IMSConnectionSpecImpl imsConnSpecImpl) throws DisconnectException {
		transportAgent_ = agent;

		// open the socket and get the output and input streams

		if (imsConnSpecImpl.getSSLConnection()) {
			try {
				// Create the SSL connection
				socket_ = (Socket) AccessController
						.doPrivileged(new OpenSSLSocketAction(server, port,
								imsConnSpecImpl));

				// set socket attribute
				if ((socket_ != null) && socket_.isConnected()) {
					setSocketOpen_(true);
				}
			} catch (PrivilegedActionException e)  {
				// The privileged action is expected to fail only with DisconnectException, which
				// is unwrapped and rethrown.
				DisconnectException realE = (DisconnectException) e
						.getException();

				logger
				.throwing(
						getClass().getName(),
						"T4TransportObject(T4Agent agent, String server, int port, boolean sslConnection)",
						realE);

				throw realE;
			}

		}else {

		try {
			// Create the connection
			socket_ = (Socket) AccessController
					.doPrivileged(new OpenSocketAction(server, port,imsConnSpecImpl));

			// set socket attribute
			if ((socket_ != null) && socket_.isConnected()) {

				setSocketOpen_(true);
			}
		} catch (PrivilegedActionException e)  {
			DisconnectException realE = (DisconnectException)e.getException();

			logger.throwing(getClass().getName(),
					"T4TransportObject(T4Agent agent, String server, int port, boolean sslConnection)",realE);

			throw realE;
		}
		}

		// Both streams must be obtained before any of them reaches the agent, so a failure here
		// leaves the agent untouched.
		try {

			in_ = socket_.getInputStream();
			out_ = socket_.getOutputStream();

		} catch (IOException e) {

			Object[] inserts = { server, port, e.toString() };

			DisconnectException de = new DisconnectException(
					DrdaMessages.getIMSBundle().getString("UNABLE_TO_GET_STREAMS", inserts), e);

			if(logger.isLoggable(Level.SEVERE)){
				logger.throwing(getClass().getName(),
						"T4TransportObject(T4Agent agent, String server, int port)",de);
			}
			throw de;
		}

		// set the socket streams in the corresponding agent
		agent.setRawSocketInputStream(in_);
		agent.setRawSocketOutputStream(out_);
		agent.setSocket(socket_);
	}



	/**
	 * The method to close the connection
	 * @throws DrdaException 
	 */
	public void close_() throws DrdaException {

		if (logger.isLoggable(Level.FINER)) {
			Object[] parms = { "Thread ID: " + Thread.currentThread().getId() };
			logger.entering(getClass().getName(), "close_()", parms);
		}

		// Close the stream 'in'
		if (in_ != null) {
			try {
				in_.close();
			} catch (IOException e) {


				Object[] inserts = { e.toString() };

				DisconnectException de = new DisconnectException(
						DrdaMessages.getIMSBundle().getString("ERROR_CLOSING_SOCKET_IN", inserts), e);

				if(logger.isLoggable(Level.SEVERE)){
					logger.throwing(getClass().getName(),"close_()",de);
				}
				throw de;
			} finally {
				// Nulled even when close fails, so a repeated close_ skips this stream.
				in_ = null;
			}
		}

		// Close the stream 'out'
		if (out_ != null) {
			try {
				out_.close();
			} catch (IOException e) {
				Object[] inserts = { e.toString() };

				DisconnectException de = new DisconnectException(
						DrdaMessages.getIMSBundle().getString("ERROR_CLOSING_SOCKET_OUT", inserts), e);


				if(logger.isLoggable(Level.SEVERE)){
					logger.throwing(getClass().getName(),"close_()",de);

				}
				throw de;
			} finally {
				out_ = null;

			}
		}

		// close the socket
		if (socket_ != null) {
			try {
				socket_.close();
			} catch (IOException e) {


				Object[] inserts = { e.toString() };

				DisconnectException de = new DisconnectException(
						DrdaMessages.getIMSBundle().getString("ERROR_CLOSING_SOCKET", inserts), e);

				if(logger.isLoggable(Level.SEVERE)){
					logger.throwing(getClass().getName(),"close_()",de);
				}

				throw de;
			} finally {
				// The open flag is cleared only here, so it stays set if socket_ was already null.
				socket_ = null;
				setSocketOpen_(false);
			}
		}

		if (logger.isLoggable(Level.FINER)) {
			logger.exiting(getClass().getName(),"close_()");
		}

	}

	/**
	 * The method to check whether the socket is open or not
	 */
	public boolean isSocketOpen_() {
		return socketOpen_;
	}

	/**
	 * The method to set Socket as open or closed
	 *
	 * @param socketIsOpen_
	 *            the value to be set to represent socket state
	 */
	public void setSocketOpen_(boolean socketIsOpen_) {
		socketOpen_ = socketIsOpen_;
	}
}
