/*
 * Acts as the connector-side managed connection around one PSB that serves database work for any
 * number of application handles. The constructor resolves user, password, datastore name and
 * metadata URL into a private connection spec, taking each value from the Subject's matching
 * credential (user and password only), then the request info, then the factory. It then creates
 * the PSB and ties its disconnect events to connection-error events. getConnection repeats that
 * resolution, converts DB views, reauthenticates the PSB when the credentials differ, and pushes a
 * new handle onto one of two stacks; mcf.getJDBCConnection() picks the stack and handle type.
 * Associating, dissociating, closing and cleanup all keep the top handle valid and every other
 * handle invalid, and close and transaction changes are reported to the registered listeners.
 */
package com.ibm.ims.db.spi;

import com.ibm.ims.db.cci.ConnectionImpl;
import com.ibm.ims.db.hybrid.HybridConnectionImpl;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DisconnectEventListener;
import com.ibm.ims.dli.IMSConnectionSpecImpl;
import com.ibm.ims.dli.InvalidDatabaseURLException;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.PSBInternalFactory;
import com.ibm.ims.dli.logging.PrintWriterHandler;

import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.resource.ResourceException;
import javax.resource.spi.ConnectionEvent;
import javax.resource.spi.ConnectionEventListener;
import javax.resource.spi.ConnectionManager;
import javax.resource.spi.ConnectionRequestInfo;
import javax.resource.spi.LazyEnlistableConnectionManager;
import javax.resource.spi.LazyEnlistableManagedConnection;
import javax.resource.spi.LocalTransaction;
import javax.resource.spi.ManagedConnection;
import javax.resource.spi.ManagedConnectionMetaData;
import javax.resource.spi.ResourceAdapterInternalException;
import javax.resource.spi.security.PasswordCredential;
import javax.security.auth.Subject;
import javax.transaction.xa.XAResource;

/**
 * <p>
 * The <code>ManagedConnectionImpl</code> implements the
 * <code>ManagedConnection</code> interface.
 * </p>
 */
public class ManagedConnectionImpl implements ManagedConnection,
    LazyEnlistableManagedConnection{
	
    private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.spi");    
    /**
     * Static, so one handler is shared by every instance; setLogWriter swaps it under the class
     * lock.
     */
    private static Handler logWriterHandler = null;
    private ManagedConnectionFactoryImpl mcf; 
    /**
     * Holds the most recent wrapper built by getXAResource; stays null until that method runs with
     * a non-null PSB.
     */
    private XAResource xaRes = null;
    /**
     * Built on the first getLocalTransaction call and reused after that, so all callers share one
     * local transaction over the same PSB.
     */
    private LocalTransactionImpl localTran = null;
    /**
     * The single PSB behind every handle of this managed connection; cleanup deallocates it for
     * reuse and destroy closes it.
     */
    private PSBImpl psb;
    
    /**
     * Handles created or associated in non-JDBC mode; the top one is the only valid handle.
     */
    private Stack<ConnectionImpl> connections = new Stack<ConnectionImpl>();
    /**
     * Handles used in JDBC mode (getJDBCConnection() true), kept by the same top-is-valid rule as
     * the non-JDBC stack.
     */
    private Stack<HybridConnectionImpl> hybridConnections = new Stack<HybridConnectionImpl>();    
    /**
     * A Vector, so single add and remove calls are synchronized; event loops iterate over a copy
     * or by index.
     */
    private Vector<ConnectionEventListener> connectionEventListeners = new Vector<ConnectionEventListener>();
    /**
     * This instance's own spec, taken from clone() in the constructor, so the setters here act on
     * that object rather than on the factory's field.
     */
    private IMSConnectionSpecImpl imsConnSpec;    
    /**
     * Whatever setLogWriter last received; null until that method is called.
     */
    private java.io.PrintWriter pw;
    
    /**
     * A non-null cri must be a ConnectionRequestInfoImpl, because every read of it below casts to
     * that type. Any failure to build the PSB comes out as a ResourceException, so no half-built
     * instance is returned.
     */
    public ManagedConnectionImpl(ManagedConnectionFactoryImpl mcf, javax.security.auth.Subject subject, 
    		ConnectionRequestInfo cri) throws ResourceException {
    	
    	if (logger.isLoggable(Level.FINER)){
           	logger.entering(this.getClass().getName(), "ManagedConnectionImpl(ManagedConnectionFactoryImpl, Subject, ConnectionRequestInfo)");
    		logger.finer("Hash code: " + Integer.toHexString(hashCode()));
    		logger.finer("Thread ID: " + Thread.currentThread().getId());

    		if(cri!=null){
    			logger.finer("CRI User Name: " + ((ConnectionRequestInfoImpl)cri).getUser());
    			logger.finer("CRI Datastore Name: " + ((ConnectionRequestInfoImpl)cri).getDatastoreName());
    			logger.finer("CRI Metadata URL: " + ((ConnectionRequestInfoImpl)cri).getMetadataURL());
    		}
        }
    	
    	this.mcf = mcf;
    	// The clone must be made before any resolution step, because each setter below writes to
    	// this spec and compares against its current value.
    	this.imsConnSpec  = (IMSConnectionSpecImpl) this.mcf.imsConnSpec.clone();

		String user = null;
		String password = null;
		String metadataURL = null;
		String ds = null;
		
		if(subject!=null){
			logger.finer("Subject is not null");
			PasswordCredential pwc = this.getPasswordCredentialFromSubject(subject);
			
			if(pwc!=null){
				user = pwc.getUserName();

				// The credential's char array is turned into a String here so it can be compared
				// with the spec's password.
				char[] pwChars = pwc.getPassword();        
		        password = new String(pwChars);
		        
		        logger.finest("Setting UserName and Password from Subject. UserName: " + user);			
			}else{
				logger.finer("PasswordCredential is null");
			}
		}else{
			logger.finer("Subject is null");
		}
			
		// A user counts as missing when it is null or blank after trim. Example: no matching
		// credential, CRI user "  " and factory user "U1" give user "U1".
		if ((user == null) || (user.trim().length() == 0)) {
			if(cri!=null)
				user = ((ConnectionRequestInfoImpl)cri).getUser();

			if((user != null) && (user.trim().length() > 0)){
				logger.finest("username assigned from CRI: " + user);
			}else{
				user = mcf.getUser();
				logger.finest("userName assigned from MCF: " + user);
			}
		}

		// The spec is only changed by a non-null value that differs; a null from every source
		// leaves the cloned value in place.
		if((user!=null) && (!user.equals(this.imsConnSpec.getUser())))
			this.imsConnSpec.setUser(user); 	
	
		// Same precedence as the user: credential, then a non-blank CRI password, then the factory
		// password.
		if ((password == null) || (password.trim().length() == 0)) {
			if(cri!=null)
				password = ((ConnectionRequestInfoImpl)cri).getPassword();

			if((password!=null) &&(password.trim().length() > 0)){
				logger.finest("password assigned from CRI");
			}else{
				password = mcf.getPassword();
				logger.finest("password assigned from MCF");
			}
		}
		
		if((password!=null) && (!password.equals(this.imsConnSpec.getPassword())))
			this.imsConnSpec.setPassword(password); 
		
		// The datastore name and metadata URL never come from the Subject, only from the request
		// info or the factory.
		if(cri!=null){
			ds = ((ConnectionRequestInfoImpl)cri).getDatastoreName();
			metadataURL = ((ConnectionRequestInfoImpl)cri).getMetadataURL();
		}

		// A blank CRI datastore name counts as absent and is replaced by the factory's value,
		// which may itself be null.
		if((ds!=null) && (ds.trim().length() != 0)){
			logger.finest("datastoreName assigned from CRI: " + ds);			
		}else{
			ds = mcf.getDatastoreName();
			logger.finest("datastoreName assigned from MCF: " + ds);			
		}

		if((ds!=null) && (!ds.equals(this.imsConnSpec.getDatastoreName())))
			this.imsConnSpec.setDatastoreName(ds); 

		if((metadataURL!=null) && (metadataURL.trim().length() != 0)){
			logger.finest("metadataURL assigned from CRI: " + metadataURL);			
		}else{
			metadataURL = mcf.getMetadataURL();
			logger.finest("metadataURL assigned from MCF: " + metadataURL);			
		}
		
		if((metadataURL!=null) && (!metadataURL.equals(this.imsConnSpec.getMetadataURL())))
			this.imsConnSpec.setMetadataURL(metadataURL); 
		
		try {
			// The new PSB receives the fully resolved spec, so the resolution above must finish
			// before this call.
			this.psb = (PSBImpl) PSBInternalFactory.createPSB(imsConnSpec, false, true, this);
			
	        //add disconnect event listener
	        psb.addDisconnectEventListener(new DisconnectEventListener() {
	            public void disconnectEventOccurred() {
	                disconnectEvent();
	            }
	        });        
			
		} catch (Exception e) {
			throw new ResourceException(e);
		}
	
		if(logger.isLoggable(Level.FINER)){
           	logger.exiting(this.getClass().getName(), "ManagedConnectionImpl(ManagedConnectionFactoryImpl, Subject, ConnectionRequestInfo)");
        }
	}

	/**
	 * Looks through the Subject's private PasswordCredential set for the first credential whose
	 * factory equals this connection's factory. It returns null when the subject is null, the set
	 * is empty, or no entry matches. Under a security manager both the iterator creation and every
	 * next() run inside doPrivileged.
	 */
	protected PasswordCredential getPasswordCredentialFromSubject(Subject subject) 
	throws javax.resource.spi.SecurityException, ResourceAdapterInternalException{
		
		PasswordCredential pwc = null;

		final Subject useSubject=subject;
		java.util.Iterator iter = null;

		Object		 credentialSubject =null;

		if (subject != null) {
			// A SecurityException thrown inside the privileged block becomes a
			// javax.resource.spi.SecurityException; any other exception becomes a
			// ResourceAdapterInternalException. Both keep the original as their cause.
			if (System.getSecurityManager() != null) {
				final Subject credentialSub = useSubject;
				try  {
					credentialSubject = java.security.AccessController.doPrivileged (
							new java.security.PrivilegedExceptionAction<Object>() {
								public Object run() throws NullPointerException 
								{
									return credentialSub.getPrivateCredentials(PasswordCredential.class).iterator();
								}
							}
					);
					iter = (java.util.Iterator)credentialSubject;
				} catch (java.security.PrivilegedActionException e) {    
					Exception ex = e.getException();
					String priviledgedMessage =
							SPIErrorMessages.getIMSBundle().getString("PRIVILEGED_ERROR",
									new Object[]{"getPrivateCredentials(PasswordCredential.class).iterator()",ex.toString()});

					if ( ex instanceof java.lang.SecurityException ) {
						javax.resource.spi.SecurityException sec = new javax.resource.spi.SecurityException(priviledgedMessage);
						sec.initCause(ex);
						logger.throwing(this.getClass().getName(), "getPasswordCredentialFromSubject()", sec);
						throw sec;
					} else {
						ResourceAdapterInternalException rai =  new ResourceAdapterInternalException(priviledgedMessage);
						rai.initCause(ex);
						logger.throwing(this.getClass().getName(), "getPasswordCredentialFromSubject()", rai);
						throw rai;
					}
				}
			}else{
				iter = subject.getPrivateCredentials(PasswordCredential.class).iterator();
			}

			boolean found = false;
			
			Object cred= null;
			// The loop stops at the first match. If nothing matches, the last credential examined
			// is dropped and null is returned.
			while(iter.hasNext() && (!found)) {
				if(System.getSecurityManager()!= null) {
					final java.util.Iterator iterIn=iter;
					try {
						cred=java.security.AccessController.doPrivileged (
								new java.security.PrivilegedExceptionAction<Object>() {
									public Object run() throws NullPointerException 
									{
										return iterIn.next();
									}
								}
						);
						pwc=(PasswordCredential)cred;
					} catch (java.security.PrivilegedActionException e) {    
						Exception ex = e.getException();
						String priviledgedMessage =
								SPIErrorMessages.getIMSBundle().getString("PRIVILEGED_ERROR",
										new Object[]{"credentialsIterator.next()",ex.toString()});
						if ( ex instanceof java.lang.SecurityException ) {
							javax.resource.spi.SecurityException sec = new javax.resource.spi.SecurityException(priviledgedMessage);
							sec.initCause(ex);
							logger.throwing(this.getClass().getName(), "getPasswordCredentialFromSubject()", sec);
							throw sec;
						} else {
							ResourceAdapterInternalException rai =  new ResourceAdapterInternalException(priviledgedMessage);
							rai.initCause(ex);
							logger.throwing(this.getClass().getName(), "getPasswordCredentialFromSubject()", rai);
							throw rai;
						}
					}
				} else{
					pwc = (PasswordCredential)iter.next();
				}
				// Matching uses the factory's equals, so a credential from a different but equal
				// factory instance is accepted too.
				if(mcf.equals((ManagedConnectionFactoryImpl)pwc.getManagedConnectionFactory()))
					found = true;
			}

			if(found){
				return pwc;
			}
		}

		return null;
	}


	/**
	 * Returns Subject.equals of the two subjects, run in a privileged block when a security
	 * manager is present. If either argument is null the result is false, even when both are null.
	 */
	protected Boolean subjectsAreEqual(javax.security.auth.Subject oldSubject, javax.security.auth.Subject newSubject)
	throws javax.resource.spi.SecurityException, ResourceAdapterInternalException{

		final Subject oldSub=oldSubject;
		final Subject newSub=newSubject;
		Boolean subjectsEqual;
		Object subjectsAreEqual = null;

		if (oldSub != null && newSub != null) {
			if (System.getSecurityManager() != null) {
				try  {
					subjectsAreEqual = java.security.AccessController.doPrivileged (
							new java.security.PrivilegedExceptionAction<Object>() {
								public Object run() throws NullPointerException 
								{
									return new Boolean(oldSub.equals(newSub));
								}
							}
					);
					subjectsEqual = (Boolean)subjectsAreEqual;
				} catch (java.security.PrivilegedActionException e) {    
					Exception ex = e.getException();
					String priviledgedMessage =
							SPIErrorMessages.getIMSBundle().getString("PRIVILEGED_ERROR",
									new Object[]{"getPrivateCredentials(PasswordCredential.class).iterator()",ex.toString()});

					if ( ex instanceof java.lang.SecurityException ) {
						javax.resource.spi.SecurityException sec = new javax.resource.spi.SecurityException(priviledgedMessage);
						sec.initCause(ex);
						logger.throwing(this.getClass().getName(), "getPasswordCredentialFromSubject()", sec);
						throw sec;
					} else {
						ResourceAdapterInternalException rai =  new ResourceAdapterInternalException(priviledgedMessage);
						rai.initCause(ex);
						logger.throwing(this.getClass().getName(), "getPasswordCredentialFromSubject()", rai);
						throw rai;
					}
				}
			} else {
				subjectsEqual = new Boolean(oldSub.equals(newSub));
			}
		} else {
			subjectsEqual = new Boolean(false);
		}

		return subjectsEqual;
	}
	

	/**
	 * Adds a <code>ConnectionEventListener</code> to the
	 * <code>ManagedConnection</code>.
	 */
	public void addConnectionEventListener(ConnectionEventListener listener) {
		if(logger.isLoggable(Level.FINER)){
           	logger.entering(this.getClass().getName(), "addConnectionEventListener(ConnectionEventListener)",new Object[]{"Hash code: " + Integer.toHexString(this.hashCode()),"Thread ID: " + Thread.currentThread().getId()});
        }

    	// Duplicates are ignored, so a listener added twice still gets each event only once.
    	if (! connectionEventListeners.contains(listener))
    		connectionEventListeners.add(listener);
    	
    	if(logger.isLoggable(Level.FINER)){
           	logger.exiting(this.getClass().getName(), "addConnectionEventListener(ConnectionEventListener)");
        }
	}


	/**
	 * Associates an application level connection (<code>ConnectionImpl</code> or <code>HybridConnectionImpl</code>) 
	 * with this <code>ManagedConnection</code> instance, dissociating it from its current
	 * <code>ManagedConnection</code>.
	 * 
	 * @param connection application level connection
	 */
	public void associateConnection(Object connection) throws ResourceException {
		if (logger.isLoggable(Level.FINER)) {
			logger.entering(this.getClass().getName(), "associateConnection(Object)", new Object[]{connection, "Hash code: " + Integer.toHexString(this.hashCode()),"Thread ID: " + Thread.currentThread().getId()});
		}

		// The mode flag only picks which stack is logged; the handle's own class decides the work
		// below.
		if(!mcf.getJDBCConnection()){
			if(logger.isLoggable(Level.FINEST) && !connections.empty()){
					logger.finest("connection handles:");
					printStackElements();
			}
		}else{
			if(logger.isLoggable(Level.FINEST) && !hybridConnections.empty()){
					logger.finest("connection handles:");
					printStackElements();
			}		
		}

        ConnectionImpl ci = null;
        HybridConnectionImpl hybridConn = null;
        // The handle is first removed from the managed connection that holds it, which revalidates
        // that one's new top. If it already belonged to this instance, it is taken out of this
        // stack and then pushed again on top. An object of any other type is ignored.
        if (connection instanceof ConnectionImpl) {
        	ci = (ConnectionImpl)connection;
        	ci.getManagedConnection().dissociate(ci);

        	// The current top is invalidated before the push, so after this call only the newly
        	// associated handle is valid.
        	if(!connections.empty()){
        		ConnectionImpl prevCon = connections.peek();
        		prevCon.validate(false);    	
        	}
        	connections.push(ci);
			if (logger.isLoggable(Level.FINEST)) {
				logger.finest("Pushed connection onto stack. connections.size(): " + connections.size() + " tid: " + Thread.currentThread().getId());
			}
			ci.validate(true);
			// The back-reference is set last, after the handle has been pushed and marked valid.
			ci.setManagedConnection(this);        
        }else if (connection instanceof HybridConnectionImpl){
        	// Mirrors the ConnectionImpl branch on the hybrid stack.
        	hybridConn = (HybridConnectionImpl)connection;
        	hybridConn.getManagedConnection().dissociate(hybridConn);

        	if(!hybridConnections.empty()){
        		HybridConnectionImpl prevConn = hybridConnections.peek();
        		prevConn.validate(false);    	
        	}
        	hybridConnections.push(hybridConn);
			if (logger.isLoggable(Level.FINEST)) {
				logger.finest("Pushed connection onto stack. connections.size(): " + hybridConnections.size() + " tid: " + Thread.currentThread().getId());
			}
			hybridConn.validate(true);
			hybridConn.setManagedConnection(this);
        }
        
        if (logger.isLoggable(Level.FINER)) {
           	logger.exiting(this.getClass().getName(), "associateConnection(Object)");
        }
	}
	
	/**
	 * Logs the active mode's stack from bottom to top, because Vector.elements() starts at index
	 * 0.
	 */
	private void printStackElements(){
		
		if(!mcf.getJDBCConnection()){
			Enumeration<ConnectionImpl> enumCon = connections.elements();

			while(enumCon.hasMoreElements()){
				ConnectionImpl con = enumCon.nextElement();
				logger.finest(con.toString());
			}
		}else{
			Enumeration<HybridConnectionImpl> enumCon = hybridConnections.elements();

			while(enumCon.hasMoreElements()){
				HybridConnectionImpl con = enumCon.nextElement();
				logger.finest(con.toString());
			}
		}
	}	


	/**
	 * Removes a handle from this stack, whether it is on top or deeper down, and invalidates it;
	 * the new top, if any, is then made valid. Called on the handle's previous managed connection
	 * by associateConnection.
	 */
	private void dissociate(ConnectionImpl con){

		if(logger.isLoggable(Level.FINER)){
           	logger.entering(this.getClass().getName(), "dissociate(ConnectionImpl)", new Object[]{con, "Hash code: " + Integer.toHexString(this.hashCode()),"Thread ID: " + Thread.currentThread().getId()});
        }
    	
    	if(logger.isLoggable(Level.FINEST) && !connections.empty()){
	    	logger.finest("connection handles:");
			printStackElements();
    	}
    	
    	if(!connections.empty()){
    		if(connections.peek()==con){
    			logger.finest("The connection handle being dissociated was on the top of the stack");
    			connections.pop();
    			logger.finest("Connection popped off stack. connections.size(): " + connections.size());
    			con.validate(false);
    		}else{
    			//dissociating a connection instance that was not on top of the stack
    			int pos = connections.search(con);
    			if(pos != -1){
    				logger.finest("The connection handle being dissociated was not on the top of the stack. It was element " + pos + " of " + connections.size());
    				connections.removeElement(con);
        			logger.finest("Connection removed from stack. connections.size(): " + connections.size());
        			con.validate(false);
    			}else{
    				logger.finest("The connection handle being dissociated was not in the stack.");
    			}
    		}
    		
    		// The top is revalidated even when the handle was not found, which keeps the
    		// top-is-valid rule after either kind of removal.
    		if(!connections.empty()){
    			ConnectionImpl ci = connections.peek();
    			ci.validate(true);
    		}
    	}
    	
    	if(logger.isLoggable(Level.FINER)){
           	logger.exiting(this.getClass().getName(), "dissociate(ConnectionImpl)");
        }

	}

	
	/**
	 * Same removal and revalidation as the ConnectionImpl overload, applied to the hybrid stack.
	 */
	private void dissociate(HybridConnectionImpl con){

		if(logger.isLoggable(Level.FINER)){
           	logger.entering(this.getClass().getName(), "dissociate(HybridConnectionImpl)", new Object[]{con, "Hash code: " + Integer.toHexString(this.hashCode()),"Thread ID: " + Thread.currentThread().getId()});
        }
    	
    	if(logger.isLoggable(Level.FINEST) && !hybridConnections.empty()){
	    	logger.finest("connection handles:");
			printStackElements();
    	}
    	
    	if(!hybridConnections.empty()){
    		if(hybridConnections.peek()==con){
    			logger.finest("The connection handle being dissociated was on the top of the stack");
    			hybridConnections.pop();
    			logger.finest("Connection popped off stack. connections.size(): " + hybridConnections.size());
    			con.validate(false);
    		}else{
    			//dissociating a connection instance that was not on top of the stack
    			int pos = hybridConnections.search(con);
    			if(pos != -1){
    				logger.finest("The connection handle being dissociated was not on the top of the stack. It was element " + pos + " of " + hybridConnections.size());
    				hybridConnections.removeElement(con);
        			logger.finest("Connection removed from stack. connections.size(): " + hybridConnections.size());
        			con.validate(false);
    			}else{
    				logger.finest("The connection handle being dissociated was not in the stack.");
    			}
    		}
    		
    		if(!hybridConnections.empty()){
    			HybridConnectionImpl ci = hybridConnections.peek();
    			ci.validate(true);
    		}
    	}

		if(logger.isLoggable(Level.FINER)){
           	logger.exiting(this.getClass().getName(), "dissociate(HybridConnectionImpl)");
        }

	}

	
	/**
	 * Cleans up the physical connection so that it can be used by another application connection.
	 * @throws ResourceException
	 */
	public void cleanup() throws ResourceException {
		if(logger.isLoggable(Level.FINER)){
           	logger.entering(this.getClass().getName(), "cleanup()", new Object[]{"Hash code: " + Integer.toHexString(this.hashCode()),"Thread ID: " + Thread.currentThread().getId()});
        }	
		
    	// Handles are popped from the top, so the last one handed out is cleaned up first.
    	if(!mcf.getJDBCConnection()){
        	ConnectionImpl conn = null;
        	
        	while(!connections.empty()){
        		conn = connections.pop();
        		conn.validate(false);
        		conn.cleanup();
	       	}
        
		    //deallocate psb for reuse
			try {
				// A null PSB skips deallocation; a DLIException ends cleanup as a
				// ResourceException once the stack is already empty.
				if(psb!=null)
					psb.deallocate();
			} catch (DLIException e) {
				throw new ResourceException(e);	
			}        	
    	}else{
        	HybridConnectionImpl hybridConn = null;
        	
        	while(!hybridConnections.empty()){
        		hybridConn = hybridConnections.pop();
        		hybridConn.validate(false);        		
        		hybridConn.cleanup();
	       	}
        	
		    //deallocate psb for reuse
			try {
				if(psb!=null)
					psb.deallocate();
			} catch (DLIException e) {
				throw new ResourceException(e);	
			}        	    		
    	}
        	
       	if(logger.isLoggable(Level.FINER)){
           	logger.exiting(this.getClass().getName(), "cleanup()");
        }
	}


	/**
	 * Destroys the physical connection to the underlying resource manager.
	 * @throws ResourceException
	 */
	public void destroy() throws ResourceException {

		if(logger.isLoggable(Level.FINER)){
           	logger.entering(this.getClass().getName(), "destroy()", new Object[]{"Hash code: " + Integer.toHexString(this.hashCode()),"Thread ID: " + Thread.currentThread().getId()});
        }
	    
    	try {
			if(psb!=null)
				psb.close();
		} catch (DLIException e) {
			throw new ResourceException(e);	
		}        
    
    	if(logger.isLoggable(Level.FINER)){
           	logger.exiting(this.getClass().getName(), "destroy()");
        }
    
	}


	/**
	 * Returns a new application level connection or <code>ConnectionImpl</code> or <code>HybridConnectionImpl</code>
	 * 
	 * @return a new application level connection
	 * @throws ResourceException
	 */
	public Object getConnection(javax.security.auth.Subject subject,
			ConnectionRequestInfo cri) throws ResourceException {

   		if(logger.isLoggable(Level.FINER)){
           	logger.entering(this.getClass().getName(), "getConnection(Subject, ConnectionRequestInfo)", new Object[]{"Hash code: " + Integer.toHexString(this.hashCode()),"Thread ID: " + Thread.currentThread().getId()});
 		
           	// Casting assumes a non-null cri is a ConnectionRequestInfoImpl, the same rule as in
           	// the constructor.
           	if(cri!=null){
           	   	logger.finer("CRI User Name: " + ((ConnectionRequestInfoImpl)cri).getUser());
        	   	logger.finer("CRI Datastore Name: " + ((ConnectionRequestInfoImpl)cri).getDatastoreName());
        	   	logger.finer("CRI Metadata URL: " + ((ConnectionRequestInfoImpl)cri).getMetadataURL());
           	}else{
           		logger.finer("CRI is null");
           	}
        }

    	if(!mcf.getJDBCConnection()){
	       	if(logger.isLoggable(Level.FINEST) && !connections.empty()){
				logger.finest("connection handles:");
				printStackElements();
			}
    	}else{
	       	if(logger.isLoggable(Level.FINEST) && !hybridConnections.empty()){
				logger.finest("connection handles:");
				printStackElements();
			}
    	}    	

    	//make sure the DBViews are converted first
    	if(!psb.isDbViewConverted()){

    		try{
    			psb.convertDBView(imsConnSpec.getMetadataURL(), false);
    		}catch(InvalidDatabaseURLException idbe){
    			ResourceException re = new ResourceException(idbe);
    			logger.throwing(this.getClass().getName(), "getConnection(Subject subject, ConnectionRequestInfo cri)",re);
				throw re;
    		}catch(DLIException dle){
    			ResourceException re = new ResourceException(dle);
    			logger.throwing(this.getClass().getName(), "getConnection(Subject subject, ConnectionRequestInfo cri)",re);
				throw re;
    		}
    	}
		
		try{	
			String user = null;
			String password = null;
			String ds = null;
			String metadataURL = null;
			boolean authenticationChanged = false;
			// The current credentials are saved so they can be restored if reauthentication fails
			// below.
			String oldUser = this.imsConnSpec.getUser();
			String oldPassword = this.imsConnSpec.getPassword();
			
			if(subject!=null){
				logger.finer("Subject is not null");
				PasswordCredential pwc = this.getPasswordCredentialFromSubject(subject);

				if(pwc!=null){
					user = pwc.getUserName();
	
					char[] pwChars = pwc.getPassword();        
			        password = new String(pwChars);
			        logger.finest("Setting UserName and Password from Subject. UserName: " + user);
				}else{
					logger.finer("PasswordCredential is null");
				}
			}else{
				logger.finer("Subject is null");
			}
			
			// Resolution follows the constructor's order, but a changed user or password also sets
			// authenticationChanged. Example: spec user "A", no Subject, CRI user "B" gives user
			// "B" and reauthentication.
			if ((user == null) || (user.trim().length() == 0)) {
				if(cri!=null)
					user = ((ConnectionRequestInfoImpl)cri).getUser();

				if((user != null) && (user.trim().length() > 0)){
					logger.finest("username assigned from CRI: " + user);
				}else{
					user = mcf.getUser();
					logger.finest("userName assigned from MCF: " + user);
				}
			}

			if((user!=null) && (!user.equals(this.imsConnSpec.getUser()))){
				authenticationChanged = true;
				this.imsConnSpec.setUser(user);
				logger.finest("username has been changed, so we must reauthenticate");				
			}
	
			if ((password == null) || (password.trim().length() == 0)) {
				if(cri!=null)
					password = ((ConnectionRequestInfoImpl)cri).getPassword();
	
				if((password!=null) &&(password.trim().length() > 0)){
					logger.finest("password assigned from CRI");
				}else{
					password = mcf.getPassword();
					logger.finest("password assigned from MCF");
				}
			}
	
			if((password!=null) && (!password.equals(this.imsConnSpec.getPassword()))){
				authenticationChanged = true;
				this.imsConnSpec.setPassword(password);
				logger.finest("password has been changed, so we must reauthenticate");				
			}
	
			if(cri!=null){
				ds = ((ConnectionRequestInfoImpl)cri).getDatastoreName();
				metadataURL = ((ConnectionRequestInfoImpl)cri).getMetadataURL();
			}
	
			if((ds!=null) && (ds.trim().length() != 0)){
				logger.finest("datastoreName assigned from CRI: " + ds);			
			}else{
				ds = mcf.getDatastoreName();
				logger.finest("datastoreName assigned from MCF: " + ds);			
			}
	
			// A different datastore name is only written to the spec; it does not cause
			// reauthentication or view conversion.
			if((ds!=null) && (!ds.equals(this.imsConnSpec.getDatastoreName())))
				this.imsConnSpec.setDatastoreName(ds); 
	
			if((metadataURL!=null) && (metadataURL.trim().length() != 0)){
				logger.finest("metadataURL assigned from CRI: " + metadataURL);			
			}else{
				metadataURL = mcf.getMetadataURL();
				logger.finest("metadataURL assigned from MCF: " + metadataURL);			
			}
			
			// A new metadata URL updates the spec and converts the views again with the second
			// argument true, before any reauthentication.
			if((metadataURL!=null) && (!metadataURL.equals(this.imsConnSpec.getMetadataURL()))){
				this.imsConnSpec.setMetadataURL(metadataURL);
				psb.convertDBView(metadataURL, true);
			}
						
			// If reauthenticate throws, the finally block puts back the old user and password, and
			// the DLIException still propagates as a ResourceException. No handle is created in
			// that case.
			if(authenticationChanged){
				this.imsConnSpec.setUser(user);
				this.imsConnSpec.setPassword(password);
				
				boolean reauthenticated = false;
				try{
					if(psb!=null)
						psb.reauthenticate(user, password);
					reauthenticated = true;
				}finally{
					if(!reauthenticated){
						this.imsConnSpec.setUser(oldUser);
						this.imsConnSpec.setPassword(oldPassword);
					}
				}
			}			
		} catch (DLIException dle) { 
			ResourceException re = new ResourceException(dle);
			logger.throwing(this.getClass().getName(), "getConnection(Subject subject, ConnectionRequestInfo cri)",re);
			throw re;
		}
    				
    	// The new handle goes on top of the active mode's stack after the previous top is
    	// invalidated, so only the newest handle can do work.
    	ConnectionImpl con = null;
    	HybridConnectionImpl hybridConn = null;
    	
    	if(!mcf.getJDBCConnection()){
        	con = new ConnectionImpl(this);
        	if(!connections.empty()){
        		ConnectionImpl prevCon = connections.peek();
        		prevCon.validate(false);    	
        	}

        	connections.push(con);  	
			if (logger.isLoggable(Level.FINEST)) {
				logger.finest("Pushed connection onto stack. connections.size(): " + connections.size() + " tid: " + Thread.currentThread().getId());
			}
        }else{
        	hybridConn = new HybridConnectionImpl(this);
        	
        	if(!hybridConnections.empty()){
        		HybridConnectionImpl prevConn = hybridConnections.peek();
        		prevConn.validate(false);    	
        	}

        	hybridConnections.push(hybridConn);  	
			if (logger.isLoggable(Level.FINEST)) {
				logger.finest("Pushed connection onto stack. connections.size(): " + hybridConnections.size() + " tid: " + Thread.currentThread().getId());
			}        	
        }
	        
		if(logger.isLoggable(Level.FINER)){
		   	logger.exiting(this.getClass().getName(), "getConnection(Subject, ConnectionRequestInfo)");
		}
		
    	// The same mode flag that chose the stack chooses the returned type, so exactly one of the
    	// two locals is non-null here.
    	if(!mcf.getJDBCConnection()){
    		return con;    		
    	}else{
    		return hybridConn;
    	}
	}


	/**
	 * Refused when the factory uses the RRS local option; otherwise the cached
	 * LocalTransactionImpl, bound to this PSB, is returned.
	 */
	public LocalTransaction getLocalTransaction() throws ResourceException {
		
		if(logger.isLoggable(Level.FINER)){
           	logger.entering(this.getClass().getName(), "getLocalTransaction()", new Object[]{"Hash code: " + Integer.toHexString(this.hashCode()),"Thread ID: " + Thread.currentThread().getId()});
        }	    
    	
	    if (mcf.isRRSLocalOption()) {
			throw new ResourceException(
			SPIErrorMessages.getIMSBundle().getString(
			"LOCAL_TRANSACTION_NOT_SUPPORTED"));
	    }

		if (localTran == null) {
		    localTran = new LocalTransactionImpl(psb);
		}

		if(logger.isLoggable(Level.FINER)){
           	logger.exiting(this.getClass().getName(), "getLocalTransaction()");
        }
	    
		return localTran;

	}


	/**
	 * Returns the writer from the last setLogWriter call, or null if none was set.
	 */
	public PrintWriter getLogWriter() throws ResourceException {

    	if(logger.isLoggable(Level.FINER)){
           	logger.entering(this.getClass().getName(), "getLogWriter()", new Object[]{"Hash code: " + Integer.toHexString(this.hashCode()),"Thread ID: " + Thread.currentThread().getId()});
        }
	    
    	if(logger.isLoggable(Level.FINER)){
           	logger.exiting(this.getClass().getName(), "getLogWriter()");
        }	    

		return pw;
	}


	/**
	 * Returns the live spec object, not a copy, so changes made by getConnection are visible to
	 * callers.
	 */
	public IMSConnectionSpecImpl getIMSConnectionSpec(){
		return imsConnSpec;
	}

	
	/**
	 * A new metadata object is built on each call.
	 */
	public ManagedConnectionMetaData getMetaData() throws ResourceException {

    	if(logger.isLoggable(Level.FINER)){
           	logger.entering(this.getClass().getName(), "getMetaData()", new Object[]{"Hash code: " + Integer.toHexString(this.hashCode()),"Thread ID: " + Thread.currentThread().getId()});
        }		
		ManagedConnectionMetaDataImpl mcmd = new ManagedConnectionMetaDataImpl(this);
    	if(logger.isLoggable(Level.FINER)){
           	logger.exiting(this.getClass().getName(), "getMetaData()");
        }	    

		return mcmd;
	}


	/**
	 * Refused under the RRS local option. Each call wraps the PSB's current XAResource in a new
	 * XAResourceImpl and keeps it; with a null PSB the previously kept value, initially null, is
	 * returned.
	 */
	public XAResource getXAResource() throws ResourceException {

    	if(logger.isLoggable(Level.FINER)){
           	logger.entering(this.getClass().getName(), "getXAResource()", new Object[]{"Hash code: " + Integer.toHexString(this.hashCode()),"Thread ID: " + Thread.currentThread().getId()});
        }
		
    	try {

			if (mcf.isRRSLocalOption()) {
		    	throw new ResourceException(SPIErrorMessages.getIMSBundle().getString("XA_NOT_SUPPORTED"));
			}

		    if(psb != null ){
		    	this.xaRes = psb.getXAResource();
		    	this.xaRes = new XAResourceImpl(xaRes);
		    }
    	} catch (DLIException dle) { 
    		throw new ResourceException(dle);
    	}
    	
    	if(logger.isLoggable(Level.FINER)){
           	logger.exiting(this.getClass().getName(), "getXAResource()", xaRes);
        }

    	return xaRes;
	}


	/**
	 * Removes a <code>ConnectionEventListener</code> from the
	 * <code>ManagedConnection</code>.
	 */
	public void removeConnectionEventListener(ConnectionEventListener listener) {
    	if(logger.isLoggable(Level.FINER)){
           	logger.entering(this.getClass().getName(), "removeConnectionEventListener(ConnectionEventListener)", new Object[]{"Hash code: " + Integer.toHexString(this.hashCode()),"Thread ID: " + Thread.currentThread().getId()});
        }

    	// Removing a listener that was never added does nothing.
    	connectionEventListeners.remove(listener);

    	if(logger.isLoggable(Level.FINER)){
           	logger.exiting(this.getClass().getName(), "removeConnectionEventListener(ConnectionEventListener)");
        }        
	}

	
	/**
	 * The logger is static, so the handler is shared by every instance. Each call replaces the
	 * handler added by the previous call, so each record is logged once.
	 */
	public void setLogWriter(PrintWriter pw) throws ResourceException {

    	if(logger.isLoggable(Level.FINER)){
           	logger.entering(this.getClass().getName(), "setLogWriter(PrintWriter)", new Object[]{"Hash code: " + Integer.toHexString(this.hashCode()),"Thread ID: " + Thread.currentThread().getId()});
        }    	
    	
		this.pw=pw;
        
        // The handler is built outside the lock; only the swap of the shared static field and the
        // logger's handler list is guarded.
        Handler handler = new PrintWriterHandler(pw, new SimpleFormatter());
        synchronized (ManagedConnectionImpl.class) {
            if (logWriterHandler != null)
                logger.removeHandler(logWriterHandler);
            logWriterHandler = handler;
            logger.addHandler(handler);
        }
        
    	if(logger.isLoggable(Level.FINER)){
           	logger.exiting(this.getClass().getName(), "setLogWriter(PrintWriter)");
        }        	
	
	}


	/**
	 * Called when database work is being done. If the connection manager implements
	 * <code>LazyEnlistableConnectionManager</code>, its lazyEnlist() method is called
	 * with this managed connection. With the RRS local option the tran state is set to
	 * a batch local tran; otherwise, if no tran state is set, an implicit local
	 * transaction start is signalled to the event listeners.
	 * @throws ResourceException 
	 */
	public void dbWorkIsBeingDone() throws ResourceException {

		if(logger.isLoggable(Level.FINER)){
           	logger.entering(this.getClass().getName(), "dbWorkIsBeingDone()", new Object[]{"Hash code: " + Integer.toHexString(this.hashCode()),"Thread ID: " + Thread.currentThread().getId()});
        }
		
        // When the manager supports lazy enlistment, it is asked to enlist this connection at the
        // point of first work rather than when the handle was obtained.
        ConnectionManager connMgr = mcf.getConnectionManager();

        if(connMgr instanceof LazyEnlistableConnectionManager){
           	if(logger.isLoggable(Level.FINER)){
               	logger.finer("Calling ConnectionManager.lazyEnlist()");
            }
        	((LazyEnlistableConnectionManager)connMgr).lazyEnlist(this);
        }else{
        	if(logger.isLoggable(Level.FINER)){
               	logger.finer("ConnectionManager does not implement interface LazyEnlistableConnectionManager");        		
        	}
        }

    	// The state is set on every call under the RRS local option. Otherwise the start is
    	// reported only while getTranState() is TRAN_OPEN_IDLE, the value localTransactionRolledback resets to.
    	if(mcf.isRRSLocalOption()){
    		//batch local tran state
    		psb.setTranState(PSBImpl.TRAN_RRS_LOCAL);
    	}else if(psb.getTranState() == PSBImpl.TRAN_OPEN_IDLE){
    		//This is an implied local tran because work has been done and no tran state is set.  
    		//We need to inform WebSphere that the local tran has been started and work is being done.
    		
    		if(logger.isLoggable(Level.FINER)){
               	logger.finer("Implicit local transacion. Inform WebSphere that local tran started and work is being done.");        		
      		}	
    		
    		localTransactionStarted();
    	}    			
   
    	if(logger.isLoggable(Level.FINER)){
           	logger.exiting(this.getClass().getName(), "dbWorkIsBeingDone()");
        }
        
        return;		
	}
	
	/**
	 * Every handle of this managed connection works through this same PSB.
	 */
	public PSBImpl getPSB(){
		if(logger.isLoggable(Level.FINER)){
           	logger.entering(this.getClass().getName(), "getPSB()", new Object[]{"Hash code: " + Integer.toHexString(this.hashCode()),"Thread ID: " + Thread.currentThread().getId()});
        }	
		
		if(logger.isLoggable(Level.FINER)){
           	logger.exiting(this.getClass().getName(), "getPSB()");
        }
		
		return psb;		
	}

    /**
     * Closes the application-level connection handle (<code>ConnectionImpl</code> or <code>HybridConnectionImpl</code>) associated with
     * this <code>ManagedConnection</code>.
     * 
     * @throws ResourceException
     */
	public void connectionClosed(ConnectionImpl con) throws ResourceException {

		if(logger.isLoggable(Level.FINER)){
           	logger.entering(this.getClass().getName(), "connectionClosed(ConnectionImpl)", new Object[]{"Hash code: " + Integer.toHexString(this.hashCode()),"Thread ID: " + Thread.currentThread().getId()});
        }
		
		// The handle is invalidated first, even when it is not in the stack.
		con.validate(false);
	    
	    if(!connections.empty()){
	    	// Same stack removal as dissociate; the next handle down becomes the valid one.
	    	if(connections.peek()==con){
	    		logger.finest("The connection handle being closed was on the top of the stack");
	    		connections.pop();
	    	}else{
	    		int pos = connections.search(con);
	    		if(pos != -1){
	    			logger.finest("The connection handle being closed was not on the top of the stack. It was element " + pos + " of " + connections.size());
	    			connections.removeElement(con);
	    		}else{
	    			logger.finest("The connection handle being closed was not in the stack.");
	    		}
	    	}
	    	
	    	if(!connections.empty()){
	    		ConnectionImpl ci = connections.peek();
	    		ci.validate(true);	    		
	    	}
	    }		
		
        // The event carries the closed handle so listeners can tell which handle of this
        // connection was closed.
        ConnectionEvent targetEvent = new ConnectionEvent(this,ConnectionEvent.CONNECTION_CLOSED);

        targetEvent.setConnectionHandle(con);
        // Listeners are notified from a copy, so one that removes itself during the callback does
        // not disturb the iteration.
        java.util.Iterator<ConnectionEventListener> iter = new Vector<ConnectionEventListener>(this.connectionEventListeners).iterator();
    	
        while (iter.hasNext()) {
        	ConnectionEventListener cel = iter.next();
        	cel.connectionClosed(targetEvent);
        }

    	if(logger.isLoggable(Level.FINER)){
           	logger.exiting(this.getClass().getName(), "connectionClosed(ConnectionImpl)");
        }		
	}
	
	
	/**
	 * Counterpart of connectionClosed(ConnectionImpl) for hybrid handles, working on the hybrid
	 * stack.
	 */
	public void connectionClosed(HybridConnectionImpl con) throws ResourceException {

		if(logger.isLoggable(Level.FINER)){
           	logger.entering(this.getClass().getName(), "connectionClosed(HybridConnectionImpl)", new Object[]{"Hash code: " + Integer.toHexString(this.hashCode()),"Thread ID: " + Thread.currentThread().getId()});
        }
    	
		
		// As in the other overload, the handle is invalidated before the stack is updated.
		con.validate(false);
	    
	    if(!hybridConnections.empty()){
	    	if(hybridConnections.peek()==con){
	    		logger.finest("The connection handle being closed was on the top of the stack");
	    		hybridConnections.pop();
	    	}else{
	    		int pos = hybridConnections.search(con);
	    		if(pos != -1){
	    			logger.finest("The connection handle being closed was not on the top of the stack. It was element " + pos + " of " + hybridConnections.size());
	    			hybridConnections.removeElement(con);
	    		}else{
	    			logger.finest("The connection handle being closed was not in the stack.");
	    		}
	    	}
	    	
	    	if(!hybridConnections.empty()){
	    		HybridConnectionImpl ci = hybridConnections.peek();
	    		ci.validate(true);	    		
	    	}
	    }		
		
		
        // Listeners get one shared CONNECTION_CLOSED event that names this hybrid handle.
        ConnectionEvent targetEvent = new ConnectionEvent(this,ConnectionEvent.CONNECTION_CLOSED);
	    targetEvent.setConnectionHandle(con);
        java.util.Iterator<ConnectionEventListener> iter = new Vector<ConnectionEventListener>(this.connectionEventListeners).iterator();
    	
        while (iter.hasNext()) {
        	ConnectionEventListener cel = iter.next();
        	cel.connectionClosed(targetEvent);
        }

    	if(logger.isLoggable(Level.FINER)){
           	logger.exiting(this.getClass().getName(), "connectionClosed(HyrbidConnectionImpl)");
        }		
	}

	
	/**
	 * Events are sent only when the factory reports a managed server. With no listeners, no event
	 * is built, and every listener receives the same event object.
	 */
	public void localTransactionStarted(){

    	if(logger.isLoggable(Level.FINER)){
           	logger.entering(this.getClass().getName(), "localTransactionStarted()", new Object[]{"Hash code: " + Integer.toHexString(this.hashCode()),"Thread ID: " + Thread.currentThread().getId()});
        }
		
    	// Called by dbWorkIsBeingDone when work runs while the PSB is in TRAN_OPEN_IDLE.
    	if(mcf.isManagedServer()){
    		java.util.Iterator<ConnectionEventListener> iter = new Vector<ConnectionEventListener>(this.connectionEventListeners).iterator();

    		if(iter.hasNext()){
	    		
	    		ConnectionEvent ce = new ConnectionEvent(this, ConnectionEvent.LOCAL_TRANSACTION_STARTED);
	    		Object connectionHandle = null;
	
	    		while(iter.hasNext()){
	        		ConnectionEventListener eventListener = iter.next();
	        		if(logger.isLoggable(Level.FINER)){
	               		logger.finer("calling ConnectionEventListener.localTransactionStarted()");	        			
	        		}
	        		eventListener.localTransactionStarted(ce);            			
	    		}
    		}
    	}

    	if(logger.isLoggable(Level.FINER)){
           	logger.exiting(this.getClass().getName(), "localTransactionStarted()");
        }		
	}

    
	public void localTransactionCommitted(){
    	if(logger.isLoggable(Level.FINER)){
           	logger.entering(this.getClass().getName(), "localTransactionCommitted()", new Object[]{"Hash code: " + Integer.toHexString(this.hashCode()),"Thread ID: " + Thread.currentThread().getId()});
        }	    	
	    	
    	// Same managed-server and empty-list rules as localTransactionStarted, with a committed
    	// event.
    	if(mcf.isManagedServer()){
    		java.util.Iterator<ConnectionEventListener> iter = new Vector<ConnectionEventListener>(this.connectionEventListeners).iterator();

    		if(iter.hasNext()){
	    		
	    		ConnectionEvent ce = new ConnectionEvent(this, ConnectionEvent.LOCAL_TRANSACTION_COMMITTED);
	    		Object connectionHandle = null;
	
	    		while(iter.hasNext()){
	        		ConnectionEventListener eventListener = iter.next();
	        		eventListener.localTransactionCommitted(ce);            			
	    		}
    		}
    	}

    	if(logger.isLoggable(Level.FINER)){
           	logger.exiting(this.getClass().getName(), "localTransactionCommitted()");
        }		
	}


	/**
	 * Resets the PSB state before notifying listeners, and does so even outside a managed server,
	 * so the next dbWorkIsBeingDone reports a new implicit start.
	 */
	public void localTransactionRolledback(){
    	if(logger.isLoggable(Level.FINER)){
           	logger.entering(this.getClass().getName(), "localTransactionRolledback()", new Object[]{"Hash code: " + Integer.toHexString(this.hashCode()),"Thread ID: " + Thread.currentThread().getId()});
        }
    	
    	//The local tran is being rolled back, so set the tran state back to no tran.
    	psb.setTranState(PSBImpl.TRAN_OPEN_IDLE);
    	
    	// Listeners are notified from a copy, and all of them receive one shared rolled-back
    	// event.
    	if(mcf.isManagedServer()){
    		java.util.Iterator<ConnectionEventListener> iter = new Vector<ConnectionEventListener>(this.connectionEventListeners).iterator();

    		if(iter.hasNext()){
	    		
	    		ConnectionEvent ce = new ConnectionEvent(this, ConnectionEvent.LOCAL_TRANSACTION_ROLLEDBACK);
	    		Object connectionHandle = null;
	
	    		while(iter.hasNext()){
	        		ConnectionEventListener eventListener = iter.next();
	        		eventListener.localTransactionRolledback(ce);            			
	    		}
    		}
    	}

    	if(logger.isLoggable(Level.FINER)){
           	logger.exiting(this.getClass().getName(), "localTransactionRolledback()");
        }		
	}

	
    /**
     * Called upon occurrence of a disconnect event (e.g. IMS server disconnects the connection).
     * 
     */
	public void disconnectEvent(){
        
		if (logger.isLoggable(Level.FINER)){
           	logger.entering(this.getClass().getName(), "disconnectEvent()", new Object[]{"Hash code: " + Integer.toHexString(this.hashCode()),"Thread ID: " + Thread.currentThread().getId()});
        }
        
        // Notify EventListeners
        for(int i= 0; i < this.connectionEventListeners.size(); i++){
            // Listeners are read by index from the live Vector, and each one gets its own new
            // error event.
            ConnectionEventListener cel = this.connectionEventListeners.elementAt(i);
            cel.connectionErrorOccurred(new ConnectionEvent(this, ConnectionEvent.CONNECTION_ERROR_OCCURRED));
        }
        
        if (logger.isLoggable(Level.FINER)){
           	logger.exiting(this.getClass().getName(), "disconnectEvent()");
        }

    }

	public ManagedConnectionFactoryImpl getMcf() {
		return mcf;
	}


	/**
	 * Stays true until the PSB reports that a disconnect exception was thrown, which is also when
	 * disconnectEvent would have run.
	 */
	public boolean isValid() {
		return !psb.disconnectExceptionHasBeenThrown();
	}
		
}
