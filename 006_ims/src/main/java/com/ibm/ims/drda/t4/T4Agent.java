package com.ibm.ims.drda.t4;

import com.ibm.ims.dli.IMSConnectionSpecImpl;
import com.ibm.ims.drda.base.DisconnectException;
import com.ibm.ims.drda.base.DrdaException;
import com.ibm.ims.drda.base.DrdaMessages;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.logging.Logger;

/**
 * The other half of the connection is represented in the reader and the request.
 */
public class T4Agent {
    /**
     * The logger
     */
    private static final Logger logger = null;

    /**
     * The server.
     */
    private String server_;

    /**
     * The Inet address of the server.
     */
    public InetAddress inetAddrServer_;

    /**
     * The port number.
     */
    private int port_;

    /**
     * The T4 connection.
     */
    public T4Connection t4Connection_;

    /**
     * The typdef.
     */
    public Typdef typdef_;

    /**
     * The target typdef_.
     */
    public Typdef targetTypdef_;

    /**
     * The transport object.
     */
    public T4TransportObject transportObject_;

    /**
     * The have transport.
     */
    public boolean haveTransport_ = false;

    /**
     * The socket.
     */
    public Socket socket_;

    /**
     * The input stream.
     */
    private InputStream rawSocketInputStream_;

    /**
     * The output stream.
     */
    private OutputStream rawSocketOutputStream_;

    /**
     * The request.
     */
    private Request request_;

    /**
     * The t4 connection request.
     */
    public T4ConnectionRequest t4ConnectionRequest_;

    /**
     * The t4 dli request.
     */
    public T4DLICallRequest t4DLICallRequest_;

    /**
     * The t4 result set request.
     */
    public T4ResultSetRequest t4ResultSetRequest_;

    /**
     * The log writer.
     */
    public T4LogWriter logWriter_;

    /**
     * The server start time.
     */
    public long serverStartTime;

    /**
     * The network send time.
     */
    public long networkSendTime;

    /**
     * The reply.
     */
    private Reply reply_;

    /**
     * The t4 connection reply.
     */
    public T4ConnectionReply t4ConnectionReply_;

    /**
     * The t4 dli reply.
     */
    public T4DLICallReply t4DLICallReply_;

    /**
     * The t4 result set reply.
     */
    public T4ResultSetReply t4ResultSetReply_;

    /**
     * The source ccsid manager.
     */
    public CcsidManager sourceCcsidManager_;

    /**
     * The target ccsid manager.
     */
    public CcsidManager targetCcsidManager_;

    /**
     * The svrcod.
     */
    private int svrcod_;

    /**
     * Read a string from the server.
     *
     * @return string read from the data stream
     * @throws DrdaException
     */
    public String read() throws DrdaException {
        return "example";
    }

    /**
     * Closes the in and out streams.
     *
     * @throws DrdaException
     */
    public void close() throws DrdaException {
        if (transportObject_ != null) {
            transportObject_.close_();
        }
        haveTransport_ = false;
    }

    /**
     * Gets the input stream of the socket.
     *
     * @return InputStream Input stream of opened socket.
     */
    public InputStream getInputStream() {
        return rawSocketInputStream_;
    }

    /**
     * Checks if the socket is open.
     *
     * @return true, if open
     */
    public boolean isSocketOpen() {
        return transportObject_ != null && transportObject_.isSocketOpen_();
    }

    /**
     * Start a physical connection to the server.
     *
     * @param isa the IMSConnectionSpecImpl
     * @throws DrdaException
     */
    public void createPhysicalTransport(IMSConnectionSpecImpl isa) throws DrdaException {
        transportObject_ = new T4TransportObject(this, server_, port_, isa);
        haveTransport_ = true;
    }

    /**
     * Sets the raw socket input stream.
     *
     * @param is the new raw socket input stream
     */
    public void setRawSocketInputStream(InputStream is) {
        rawSocketInputStream_ = is;
    }

    /**
     * Sets the raw socket output stream.
     *
     * @param os the new raw socket output stream
     */
    public void setRawSocketOutputStream(OutputStream os) {
        rawSocketOutputStream_ = os;
    }

    void clearSvrcod() {
        svrcod_ = 0;
    }

    /**
     * Flow the requests outside of a unit of work.
     *
     * @throws DrdaException
     */
    public void flowOutsideUOW() throws DrdaException {
        sendRequest();
        reply_.initialize();
    }

    /**
     * Begin the write of a chain of outside UOW requests.
     * 
     * @throws DrdaException
     */
    public void beginWriteChainOutsideUOW() throws DrdaException {
        request_.initialize();
        clearSvrcod();
    }

    protected void sendRequest() throws DrdaException {
        try {
            request_.flush(rawSocketOutputStream_);
        } catch (IOException e) {
            throw new DisconnectException(DrdaMessages.getIMSBundle().getString("DISCONNECT_EXCEPTION_OCCURRED"), e);
        }
    }

    /**
     * Creates a requester connected to the specified server.
     * 
     * @param t4Connection t4 connection.
     * @param logWriter    log writer.
     * @param server       Hostname or IP address of the server.
     * @param port         Port number on which the server is listening.
     * @return instance of this class.
     * @throws DrdaException
     */
    public T4Agent makeT4Agent(T4Connection t4Connection, T4LogWriter logWriter, String server, int port)
            throws DrdaException {
        return null;
    }

    void setSvrcod(int svrcod) {
        if (svrcod > svrcod_) {
            svrcod_ = svrcod;
        }
    }

    /**
     * Sets the socket.
     *
     * @param socket the new socket
     */
    public void setSocket(Socket socket) {
        socket_ = socket;
    }

    /**
     * Send a string to the server.
     *
     * @param str the string
     * @throws DrdaException
     */
    public void send(String str) throws DrdaException {
    }

    /**
     * Get the socket.
     *
     * @return the socket
     */
    public Socket getSocket() {
        return socket_;
    }

    /**
     * Flush the data to the server.
     * 
     * @throws DrdaException
     */
    public void flush_() throws DrdaException {
        sendRequest();
    }

    /**
     * Takes the connection, log writer, server and port. It declares DrdaException, so creating an
     * agent can fail and callers must handle that exception.
     */
    public T4Agent(T4Connection t4Connection, T4LogWriter logWriter, String server, int port) throws DrdaException {
        t4Connection_ = t4Connection;
        logWriter_ = logWriter;
        server_ = server;
        port_ = port;
        sourceCcsidManager_ = new EbcdicCcsidManager();
        targetCcsidManager_ = sourceCcsidManager_;
        // One request buffer and one reply parser serve the connection flows and the DL/I calls.
        t4DLICallRequest_ = new T4DLICallRequest(this, sourceCcsidManager_);
        t4ConnectionRequest_ = t4DLICallRequest_;
        request_ = t4DLICallRequest_;
        t4DLICallReply_ = new T4DLICallReply(this, 32767);
        t4ConnectionReply_ = t4DLICallReply_;
        reply_ = t4DLICallReply_;
    }

    /**
     * This is an instance method, so an existing agent is needed to call it. It takes the same
     * arguments as the constructor and may also throw DrdaException.
     */
    public T4Agent make123T4Agent(T4Connection t4Connection, T4LogWriter logWriter, String server, int port)
            throws DrdaException {
        return null;
    }
}
