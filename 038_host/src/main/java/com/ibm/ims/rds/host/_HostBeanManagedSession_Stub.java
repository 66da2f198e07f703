/*
 * Client-side RMI-IIOP stub for the HostBeanManagedSession remote interface. Each method either
 * calls the bean's servant in this process or sends a CORBA request and reads the reply. When
 * Util.isLocal reports a colocated object, _servant_preinvoke gets the servant, arguments and
 * results are copied through Util.copyObject or copyObjects to keep pass-by-value behaviour, and
 * _servant_postinvoke ends the call. Otherwise _request opens a stream for the named operation,
 * arguments are written in parameter order, _invoke sends it, and the result is read back with the
 * reader for its type. Declared exceptions return as ApplicationException with a repository id
 * that is matched and unmarshalled, RemarshalException restarts the method, and SystemException
 * becomes a RemoteException.
 */
package com.ibm.ims.rds.host;

import java.io.Serializable;
import java.rmi.UnexpectedException;

import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;
import org.omg.CORBA.portable.ServantObject;

/**
 * Extends javax.rmi.CORBA.Stub, whose ObjectImpl base supplies _request, _invoke, _releaseReply,
 * _servant_preinvoke, _servant_postinvoke and _orb, which every method below relies on; an
 * instance holds no fields of its own beyond the static caches.
 */
public class _HostBeanManagedSession_Stub extends javax.rmi.CORBA.Stub 
                             implements com.ibm.ims.rds.host.HostBeanManagedSession  
{
	/**
	 * The Class fields below form a lookup cache shared by all instances: each stays null until
	 * the first expression that needs it calls classForName, then keeps the loaded Class for later
	 * calls. ejbHomeClass is read only when getEJBHome unmarshals its result.
	 */
	static Class ejbHomeClass;
	/**
	 * Expected servant type passed to _servant_preinvoke by the five methods that come from
	 * EJBObject, so the local servant is looked up under that interface.
	 */
	static Class ejbObjectClass;
	/**
	 * Used only by remove, to unmarshal a RemoveException from a user-exception reply.
	 */
	static Class removeExceptionClass;
	/**
	 * Used only by getHandle, as the expected type for read_abstract_interface.
	 */
	static Class handleClass;
	/**
	 * Shared by every business method that declares SQLException, to unmarshal it from an error
	 * reply.
	 */
	static Class sqlExceptionClass;
	/**
	 * Expected servant type passed to _servant_preinvoke by every business method of the session
	 * interface.
	 */
	static Class hostBeanManagedSessionClass;
	/**
	 * Class given to write_value for every String argument, so each String goes on the wire as a
	 * value rather than as a plain IDL string.
	 */
	static Class stringClass;
	/**
	 * Used only by createConnection, the one method that declares ResourceException.
	 */
	static Class resourceExceptionClass;
	/**
	 * Result class read back by the six execute, executeQuery and executeUpdate overloads.
	 */
	static Class executePropertiesClass;
	/**
	 * Used to write Vector arguments and, in fetchRows, also to read the Vector result.
	 */
	static Class vectorClass;
	/**
	 * Result class for getWarnings.
	 */
	static Class sqlWarningClass;
	/**
	 * Result class for next.
	 */
	static Class nextPropertiesClass;
	/**
	 * Result class shared by length, getSubString, position and both read overloads.
	 */
	static Class clobPropertiesClass;
	/**
	 * Loaded from the JVM binary name of char[]; it describes the buffer argument of the char form
	 * of read.
	 */
	static Class charArrayClass;
	/**
	 * Used by both read overloads, which declare IOException instead of SQLException.
	 */
	static Class ioExceptionClass;
	/**
	 * Loaded from the JVM binary name of byte[]; it describes the buffer argument of the byte form
	 * of read.
	 */
	static Class byteArrayClass;

    /**
     * Repository ids this reference claims, most derived first. _ids hands them to the ORB when it
     * checks whether the object supports a requested interface, so both the session interface and
     * EJBObject must be listed for narrowing to either type to succeed.
     */
    private final static String[] _type_ids = {
        "RMI:com.ibm.ims.rds.host.HostBeanManagedSession:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000"
    };

    public String[] _ids() {
        // Returns the static array itself rather than a copy, so a caller writing into it would
        // change the ids seen by every stub of this class.
        return _type_ids;
    }

    /**
     * Reads the bean's EJBHome. The operation name _get_EJBHome is the IDL attribute-getter form,
     * and the same name is used for local dispatch and for the remote request, so both reach the
     * same server method.
     */
    public javax.ejb.EJBHome getEJBHome() 
        throws java.rmi.RemoteException
    {
        // Util.isLocal is true when the target object lives in this ORB's process, which lets the
        // call skip marshalling and invoke the servant directly.
        if (Util.isLocal(this)){
            // Asks the ORB for the servant under this operation name and expected class; the class
            // is loaded on first use and cached in ejbObjectClass.
            ServantObject _so = _servant_preinvoke("_get_EJBHome", ejbObjectClass == null ? (ejbObjectClass = classForName("javax.ejb.EJBObject")) : ejbObjectClass);
            // A null servant means local dispatch was refused, so the method starts over by
            // calling itself and the local-or-remote choice is made afresh. Because this check
            // comes before the try, _servant_postinvoke is called only for a servant that was
            // actually obtained.
            if (_so == null)   
               return getEJBHome();
            try {
                javax.ejb.EJBHome result = ((javax.ejb.EJBObject)_so.servant).getEJBHome();
                // The result is copied through the ORB so the caller gets its own object, as it
                // would after a remote round trip; without the copy, caller and servant would
                // share one instance.
                return (javax.ejb.EJBHome) Util.copyObject(result, _orb());
            } catch (Throwable ex) {
                // Any exception from the servant is copied the same way and then turned by
                // Util.wrapException into the RemoteException the caller sees, because this method
                // declares no other checked exception.
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                throw Util.wrapException(exCopy);
            } finally {
                // Runs on success and on every exception once the servant was obtained, ending the
                // local dispatch that _servant_preinvoke began.
                _servant_postinvoke(_so);
            }
        }
        // Remote path: a CORBA SystemException raised while building, sending or reading the
        // request reaches the outer catch.
        try {
            // Stays null until a reply stream exists, so the finally block releases whatever
            // stream was obtained, or null if none was.
            InputStream    _in = null;
            try {
                // The true flag asks for a reply. The returned stream would receive the arguments,
                // but this getter has none.
                OutputStream _out = _request("_get_EJBHome", true);
                _in = _invoke(_out);
                // read_Object turns the object reference in the reply into a reference of the
                // EJBHome class, so the caller receives a remote reference, not a copy of the
                // home.
                javax.ejb.EJBHome _result
                    = (javax.ejb.EJBHome)_in.read_Object(ejbHomeClass == null ? (ejbHomeClass = classForName("javax.ejb.EJBHome")) : ejbHomeClass);
                return _result;                
            } catch(ApplicationException _ex) {
                // A user-exception reply starts with its repository id. Because getEJBHome
                // declares no application exception, any id is reported as UnexpectedException,
                // with the id as its message.
                _in = _ex.getInputStream();
                String _id = _in.read_string();
                throw new UnexpectedException(_id);
            } catch(RemarshalException _rm) {
                // The ORB signals that the request must be sent again. Calling the method again
                // rebuilds the request from the start.
                return getEJBHome();
            } finally {
                // Releases the reply or error stream after the result or exception has been read
                // from it.
                _releaseReply(_in);
            }
        } catch(SystemException ex) {
            // Util.mapSystemException converts the CORBA system exception into the matching
            // java.rmi exception, which keeps the method's RemoteException contract.
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Returns the bean's primary key. The key's type is not fixed by the interface, so it travels
     * as a CORBA any.
     */
    public java.lang.Object getPrimaryKey() 
        throws java.rmi.RemoteException
    {
        if (Util.isLocal(this)){
            // Looks up the servant under EJBObject, as getEJBHome does; _get_primaryKey is again
            // an attribute-getter name.
            ServantObject _so = _servant_preinvoke("_get_primaryKey", ejbObjectClass == null ? (ejbObjectClass = classForName("javax.ejb.EJBObject")) : ejbObjectClass);
            if (_so == null)   
               return getPrimaryKey();
            try {
                java.lang.Object result = ((javax.ejb.EJBObject)_so.servant).getPrimaryKey();
                // The copied key is returned as a plain Object, so no cast is needed, unlike the
                // typed getters.
                return Util.copyObject(result, _orb());
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
        try {
            InputStream    _in = null;
            try {
                // No arguments follow the request header, so _invoke is called at once.
                OutputStream _out = _request("_get_primaryKey", true);
                _in = _invoke(_out);
                // Util.readAny reads the any and returns the Java object inside it, whatever its
                // class.
                java.lang.Object _result
                    = Util.readAny(_in);
                return _result;                
            } catch(ApplicationException _ex) {
                _in = _ex.getInputStream();
                String _id = _in.read_string();
                throw new UnexpectedException(_id);
            } catch(RemarshalException _rm) {
                return getPrimaryKey();
            } finally {
                _releaseReply(_in);
            }
        } catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Removes the bean. Besides RemoteException it may throw RemoveException, which both paths
     * pass through as a checked exception.
     */
    public void remove() 
        throws java.rmi.RemoteException, 
               javax.ejb.RemoveException
    {
        if (Util.isLocal(this)){
            ServantObject _so = _servant_preinvoke("remove", ejbObjectClass == null ? (ejbObjectClass = classForName("javax.ejb.EJBObject")) : ejbObjectClass);
            // Void methods retry the same way as the getters, but they must return right after the
            // retry so the local call below does not run a second time.
            if (_so == null)   {
               remove();
               return;
            }
            try {
                ((javax.ejb.EJBObject)_so.servant).remove();
                return;

            } catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                // The instanceof test runs on the copy, so a RemoveException is rethrown with its
                // type intact; anything else is wrapped as a RemoteException.
                if ( exCopy instanceof javax.ejb.RemoveException)
                    throw (javax.ejb.RemoveException)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
        try {
            // Declared as a CORBA_2_3 stream because read_value, needed to unmarshal
            // RemoveException, exists only on that subtype.
            org.omg.CORBA_2_3.portable.InputStream _in = null;
            try {
                OutputStream _out = _request("remove", true);
                // The reply of a void operation carries nothing, so the stream returned by _invoke
                // is discarded and _in is still null when the finally block runs.
                _invoke(_out);
                return;                
            } catch(ApplicationException _ex) {
                _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                String _id = _in.read_string();
                // The repository id follows the Java-to-IDL rule that shortens an Exception suffix
                // to Ex. Only this id is unmarshalled as RemoveException; any other id becomes
                // UnexpectedException.
                if (_id.equals("IDL:javax/ejb/RemoveEx:1.0")){
                    // read_value reads the exception as a value type, so the client gets an object
                    // of that class built from the serialized state in the reply.
                    throw (javax.ejb.RemoveException)_in.read_value(removeExceptionClass == null ? (removeExceptionClass = classForName("javax.ejb.RemoveException")) : removeExceptionClass);
                } else 
                    throw new UnexpectedException(_id);
            } catch(RemarshalException _rm) {
                remove();
                return;
            } finally {
                _releaseReply(_in);
            }
        } catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Gets the bean's Handle, which the reply carries as an abstract interface rather than as a
     * plain reference or value.
     */
    public javax.ejb.Handle getHandle() 
        throws java.rmi.RemoteException
    {
        if (Util.isLocal(this)){
            ServantObject _so = _servant_preinvoke("_get_handle", ejbObjectClass == null ? (ejbObjectClass = classForName("javax.ejb.EJBObject")) : ejbObjectClass);
            if (_so == null)   
               return getHandle();
            try {
                // The local Handle is copied so the caller holds its own object, the same as after
                // remote unmarshalling.
                javax.ejb.Handle result = ((javax.ejb.EJBObject)_so.servant).getHandle();
                return (javax.ejb.Handle) Util.copyObject(result, _orb());
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
        try {
            org.omg.CORBA_2_3.portable.InputStream    _in = null;
            try {
                OutputStream _out = _request("_get_handle", true);
                // Cast to CORBA_2_3 because read_abstract_interface exists only on that stream
                // type.
                _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
                // read_abstract_interface reads a discriminator first and then either an object
                // reference or a value, returning whichever the server sent, typed as Handle.
                javax.ejb.Handle _result
                    = (javax.ejb.Handle)_in.read_abstract_interface(handleClass == null ? (handleClass = classForName("javax.ejb.Handle")) : handleClass);
                return _result;                
            } catch(ApplicationException _ex) {
                _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                String _id = _in.read_string();
                throw new UnexpectedException(_id);
            } catch(RemarshalException _rm) {
                return getHandle();
            } finally {
                _releaseReply(_in);
            }
        } catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Asks whether another EJBObject refers to the same bean. The argument is marshalled as a
     * remote reference, not by value.
     */
    public boolean isIdentical(javax.ejb.EJBObject param1) 
        throws java.rmi.RemoteException
    {
        if (Util.isLocal(this)){
            ServantObject _so = _servant_preinvoke("isIdentical", ejbObjectClass == null ? (ejbObjectClass = classForName("javax.ejb.EJBObject")) : ejbObjectClass);
            if (_so == null)   
               return isIdentical(param1);
            try {
                // The argument is copied before the servant sees it, so the servant compares
                // against the ORB's copy rather than the caller's own object.
                javax.ejb.EJBObject paramCopy = (javax.ejb.EJBObject)Util.copyObject(param1, _orb());
                // The servant answers with a primitive boolean, which is returned without copying.
                return ((javax.ejb.EJBObject)_so.servant).isIdentical(paramCopy);
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
        try {
            InputStream    _in = null;
            try {
                OutputStream _out = _request("isIdentical", true);
                // Util.writeRemoteObject writes param1 as an object reference; it must go after
                // _request and before _invoke, because the stream is sent exactly as built.
                Util.writeRemoteObject(_out,param1);
                _in = _invoke(_out);
                // The answer comes back as a single IDL boolean.
                boolean _result
                    = _in.read_boolean();
                return _result;                
            } catch(ApplicationException _ex) {
                _in = _ex.getInputStream();
                String _id = _in.read_string();
                throw new UnexpectedException(_id);
            } catch(RemarshalException _rm) {
                // A retry writes param1 again as a reference into a new request.
                return isIdentical(param1);
            } finally {
                _releaseReply(_in);
            }
        } catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Void business call with one int argument. Java int maps to the 32-bit IDL long, so
     * write_long carries any int unchanged; for example, 3 goes out as four bytes.
     */
    public void clearParameters(int param1) 
        throws java.sql.SQLException, 
               java.rmi.RemoteException
    {
        if (Util.isLocal(this)){
            // Business methods look up the servant under the session interface instead of
            // EJBObject, using the hostBeanManagedSessionClass cache.
            ServantObject _so = _servant_preinvoke("clearParameters", hostBeanManagedSessionClass == null ? (hostBeanManagedSessionClass = classForName("com.ibm.ims.rds.host.HostBeanManagedSession")) : hostBeanManagedSessionClass);
            if (_so == null)   {
               clearParameters(param1);
               return;
            }
            // An int needs no copy, so the argument goes to the servant as it is.
            try {
                ((com.ibm.ims.rds.host.HostBeanManagedSession)_so.servant).clearParameters(param1);
                return;

            } catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                // Only SQLException and its subclasses pass through with their type; because
                // SQLWarning extends SQLException, a warning thrown by the servant also passes
                // here unchanged.
                if ( exCopy instanceof java.sql.SQLException)
                    throw (java.sql.SQLException)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
        try {
            org.omg.CORBA_2_3.portable.InputStream _in = null;
            try {
                OutputStream _out = _request("clearParameters", true);
                // The server reads arguments in the order they are written, so this write must
                // stay in step with the parameter list.
                _out.write_long(param1);
                _invoke(_out);
                return;                
            } catch(ApplicationException _ex) {
                _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                String _id = _in.read_string();
                // IDL:java/sql/SQLEx:1.0 is the repository id of java.sql.SQLException under the
                // Ex-suffix rule; every method below that declares SQLException matches this exact
                // string.
                if (_id.equals("IDL:java/sql/SQLEx:1.0")){
                    throw (java.sql.SQLException)_in.read_value(sqlExceptionClass == null ? (sqlExceptionClass = classForName("java.sql.SQLException")) : sqlExceptionClass);
                } else 
                    throw new UnexpectedException(_id);
            } catch(RemarshalException _rm) {
                // Retrying by calling the method again writes param1 anew into a fresh request.
                clearParameters(param1);
                return;
            } finally {
                _releaseReply(_in);
            }
        } catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Same shape as clearParameters: one int argument, no result, and SQLException as the only
     * declared application exception.
     */
    public void clearWarnings(int param1) 
        throws java.sql.SQLException, 
               java.rmi.RemoteException
    {
        if (Util.isLocal(this)){
            ServantObject _so = _servant_preinvoke("clearWarnings", hostBeanManagedSessionClass == null ? (hostBeanManagedSessionClass = classForName("com.ibm.ims.rds.host.HostBeanManagedSession")) : hostBeanManagedSessionClass);
            if (_so == null)   {
               clearWarnings(param1);
               return;
            }
            try {
                ((com.ibm.ims.rds.host.HostBeanManagedSession)_so.servant).clearWarnings(param1);
                return;

            } catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if ( exCopy instanceof java.sql.SQLException)
                    throw (java.sql.SQLException)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
        try {
            org.omg.CORBA_2_3.portable.InputStream _in = null;
            try {
                OutputStream _out = _request("clearWarnings", true);
                _out.write_long(param1);
                _invoke(_out);
                return;                
            } catch(ApplicationException _ex) {
                _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                String _id = _in.read_string();
                if (_id.equals("IDL:java/sql/SQLEx:1.0")){
                    throw (java.sql.SQLException)_in.read_value(sqlExceptionClass == null ? (sqlExceptionClass = classForName("java.sql.SQLException")) : sqlExceptionClass);
                } else 
                    throw new UnexpectedException(_id);
            } catch(RemarshalException _rm) {
                clearWarnings(param1);
                return;
            } finally {
                _releaseReply(_in);
            }
        } catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Takes no arguments, so the request body is empty and only the operation name and the outcome
     * of the reply matter.
     */
    public void close() 
        throws java.sql.SQLException, 
               java.rmi.RemoteException
    {
        if (Util.isLocal(this)){
            ServantObject _so = _servant_preinvoke("close", hostBeanManagedSessionClass == null ? (hostBeanManagedSessionClass = classForName("com.ibm.ims.rds.host.HostBeanManagedSession")) : hostBeanManagedSessionClass);
            if (_so == null)   {
               close();
               return;
            }
            try {
                ((com.ibm.ims.rds.host.HostBeanManagedSession)_so.servant).close();
                return;

            } catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if ( exCopy instanceof java.sql.SQLException)
                    throw (java.sql.SQLException)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
        try {
            org.omg.CORBA_2_3.portable.InputStream _in = null;
            try {
                // No argument writes follow, so _invoke is called directly on the fresh request.
                OutputStream _out = _request("close", true);
                _invoke(_out);
                return;                
            } catch(ApplicationException _ex) {
                _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                String _id = _in.read_string();
                if (_id.equals("IDL:java/sql/SQLEx:1.0")){
                    throw (java.sql.SQLException)_in.read_value(sqlExceptionClass == null ? (sqlExceptionClass = classForName("java.sql.SQLException")) : sqlExceptionClass);
                } else 
                    throw new UnexpectedException(_id);
            } catch(RemarshalException _rm) {
                close();
                return;
            } finally {
                _releaseReply(_in);
            }
        } catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Like clearParameters, sends a single int with write_long and expects an empty reply.
     */
    public void closeStatement(int param1) 
        throws java.sql.SQLException, 
               java.rmi.RemoteException
    {
        if (Util.isLocal(this)){
            ServantObject _so = _servant_preinvoke("closeStatement", hostBeanManagedSessionClass == null ? (hostBeanManagedSessionClass = classForName("com.ibm.ims.rds.host.HostBeanManagedSession")) : hostBeanManagedSessionClass);
            if (_so == null)   {
               closeStatement(param1);
               return;
            }
            try {
                ((com.ibm.ims.rds.host.HostBeanManagedSession)_so.servant).closeStatement(param1);
                return;

            } catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if ( exCopy instanceof java.sql.SQLException)
                    throw (java.sql.SQLException)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
        try {
            org.omg.CORBA_2_3.portable.InputStream _in = null;
            try {
                OutputStream _out = _request("closeStatement", true);
                _out.write_long(param1);
                _invoke(_out);
                return;                
            } catch(ApplicationException _ex) {
                _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                String _id = _in.read_string();
                if (_id.equals("IDL:java/sql/SQLEx:1.0")){
                    throw (java.sql.SQLException)_in.read_value(sqlExceptionClass == null ? (sqlExceptionClass = classForName("java.sql.SQLException")) : sqlExceptionClass);
                } else 
                    throw new UnexpectedException(_id);
            } catch(RemarshalException _rm) {
                closeStatement(param1);
                return;
            } finally {
                _releaseReply(_in);
            }
        } catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Sends two Strings and declares both SQLException and ResourceException, so both paths need
     * two typed exception checks.
     */
    public void createConnection(java.lang.String param1,
                                 java.lang.String param2) 
        throws java.sql.SQLException, 
               javax.resource.ResourceException, 
               java.rmi.RemoteException
    {
        if (Util.isLocal(this)){
            ServantObject _so = _servant_preinvoke("createConnection", hostBeanManagedSessionClass == null ? (hostBeanManagedSessionClass = classForName("com.ibm.ims.rds.host.HostBeanManagedSession")) : hostBeanManagedSessionClass);
            if (_so == null)   {
               createConnection(param1,param2);
               return;
            }
            // The Strings go to the servant without being copied, unlike the Vector and array
            // arguments of later methods.
            try {
                ((com.ibm.ims.rds.host.HostBeanManagedSession)_so.servant).createConnection(param1, param2);
                return;

            } catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                // SQLException is tested first, then ResourceException. The two classes are
                // unrelated, so the order does not change which one is rethrown.
                if ( exCopy instanceof java.sql.SQLException)
                    throw (java.sql.SQLException)exCopy;
                if ( exCopy instanceof javax.resource.ResourceException)
                    throw (javax.resource.ResourceException)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
        try {
            org.omg.CORBA_2_3.portable.InputStream _in = null;
            try {
                // Cast to the CORBA_2_3 output stream because write_value, used for each String,
                // exists only on that subtype.
                org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request("createConnection", true);
                // Each String is written as a value of class String, which the operation names of
                // the execute overloads show as CORBA_WStringValue.
                _out.write_value(param1, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
                _out.write_value(param2, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
                _invoke(_out);
                return;                
            } catch(ApplicationException _ex) {
                _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                String _id = _in.read_string();
                // The id is compared with each declared exception in turn; an id matching neither
                // is reported as UnexpectedException.
                if (_id.equals("IDL:java/sql/SQLEx:1.0")){
                    throw (java.sql.SQLException)_in.read_value(sqlExceptionClass == null ? (sqlExceptionClass = classForName("java.sql.SQLException")) : sqlExceptionClass);
                } else if (_id.equals("IDL:javax/resource/ResourceEx:1.0")){
                    throw (javax.resource.ResourceException)_in.read_value(resourceExceptionClass == null ? (resourceExceptionClass = classForName("javax.resource.ResourceException")) : resourceExceptionClass);
                } else 
                    throw new UnexpectedException(_id);
            } catch(RemarshalException _rm) {
                createConnection(param1,param2);
                return;
            } finally {
                _releaseReply(_in);
            }
        } catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Overloaded, so the operation name carries the mangled IDL parameter list. That suffix lets
     * the server tell this String-and-five-int form from the Vector form, and it must match the
     * name the server side expects.
     */
    public com.ibm.ims.rds.util.ExecuteProperties execute(int param1, java.lang.String param2, int param3, int param4, int param5, int param6) 
        throws java.sql.SQLException, 
               java.rmi.RemoteException
    {
        if (Util.isLocal(this)){
            // The same mangled name is passed to local dispatch, so local and remote calls are
            // bound to the same overload.
            ServantObject _so = _servant_preinvoke("execute__long__CORBA_WStringValue__long__long__long__long", hostBeanManagedSessionClass == null ? (hostBeanManagedSessionClass = classForName("com.ibm.ims.rds.host.HostBeanManagedSession")) : hostBeanManagedSessionClass);
            if (_so == null)   
               return execute(param1,param2,param3,param4,param5,param6);
            try {
                com.ibm.ims.rds.util.ExecuteProperties result_copy; 
                com.ibm.ims.rds.util.ExecuteProperties result = ((com.ibm.ims.rds.host.HostBeanManagedSession)_so.servant).execute(param1, param2, param3, param4, param5, param6);
                // The ExecuteProperties result is copied before it is returned, so later changes
                // by the servant do not reach the caller's object, and the reverse.
                result_copy = (com.ibm.ims.rds.util.ExecuteProperties)Util.copyObject(result, _orb());
                return result_copy;
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if ( exCopy instanceof java.sql.SQLException)
                    throw (java.sql.SQLException)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
        // Every write below goes into the stream created by _request; nothing is sent until
        // _invoke.
        try {
            org.omg.CORBA_2_3.portable.InputStream _in = null;
            try {
                org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request("execute__long__CORBA_WStringValue__long__long__long__long", true);
                // Worked order for execute(1, s, 2, 3, 4, 5): long 1, value s, long 2, long 3,
                // long 4, long 5. The server expects exactly this sequence, so reordering the
                // writes would shift every later argument.
                _out.write_long(param1);
                _out.write_value(param2, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
                _out.write_long(param3);
                _out.write_long(param4);
                _out.write_long(param5);
                _out.write_long(param6);
                _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
                // The result arrives as a value and is rebuilt as an ExecuteProperties object of
                // the class cached in executePropertiesClass.
                com.ibm.ims.rds.util.ExecuteProperties _result
                    = (com.ibm.ims.rds.util.ExecuteProperties)_in.read_value(executePropertiesClass == null ? (executePropertiesClass = classForName("com.ibm.ims.rds.util.ExecuteProperties")) : executePropertiesClass);
                return _result;                
            } catch(ApplicationException _ex) {
                _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                String _id = _in.read_string();
                if (_id.equals("IDL:java/sql/SQLEx:1.0")){
                    throw (java.sql.SQLException)_in.read_value(sqlExceptionClass == null ? (sqlExceptionClass = classForName("java.sql.SQLException")) : sqlExceptionClass);
                } else 
                    throw new UnexpectedException(_id);
            } catch(RemarshalException _rm) {
                // A retry rebuilds the request with all six arguments.
                return execute(param1,param2,param3,param4,param5,param6);
            } finally {
                _releaseReply(_in);
            }
        } catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Vector form of execute. The fourth argument is a Vector instead of an int, which changes the
     * mangled operation name to the java_util_Vector variant.
     */
    public com.ibm.ims.rds.util.ExecuteProperties execute(int param1, java.lang.String param2, int param3, java.util.Vector param4, int param5, int param6) 
        throws java.sql.SQLException, 
               java.rmi.RemoteException
    {
        if (Util.isLocal(this)){
            ServantObject _so = _servant_preinvoke("execute__long__CORBA_WStringValue__long__java_util_Vector__long__long", hostBeanManagedSessionClass == null ? (hostBeanManagedSessionClass = classForName("com.ibm.ims.rds.host.HostBeanManagedSession")) : hostBeanManagedSessionClass);
            if (_so == null)   
               return execute(param1,param2,param3,param4,param5,param6);
            try {
                com.ibm.ims.rds.util.ExecuteProperties result_copy; 
                // Util.copyObjects copies the String and the Vector as one group, so an object
                // referenced from both stays shared in the copies, as it would after a single
                // remote marshalling.
                Object[] _copies = Util.copyObjects(new Object[]{ param2, param4}, _orb());
                // Copies come back in the positions of the input array, so index 0 is the String
                // and index 1 is the Vector.
                java.lang.String param2Copy = (java.lang.String) _copies[0];
                java.util.Vector param4Copy = (java.util.Vector) _copies[1];
                // The servant receives only the copies, never the caller's String and Vector.
                com.ibm.ims.rds.util.ExecuteProperties result = ((com.ibm.ims.rds.host.HostBeanManagedSession)_so.servant).execute(param1, param2Copy, param3, param4Copy, param5, param6);
                // The result is copied separately after the call, because it did not exist when
                // the arguments were copied.
                result_copy = (com.ibm.ims.rds.util.ExecuteProperties)Util.copyObject(result, _orb());
                return result_copy;
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if ( exCopy instanceof java.sql.SQLException)
                    throw (java.sql.SQLException)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
        try {
            org.omg.CORBA_2_3.portable.InputStream _in = null;
            try {
                org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request("execute__long__CORBA_WStringValue__long__java_util_Vector__long__long", true);
                _out.write_long(param1);
                _out.write_value(param2, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
                _out.write_long(param3);
                // The Vector is written as a serializable value, so its elements are marshalled
                // with it and must themselves be serializable.
                _out.write_value(param4, vectorClass == null ? (vectorClass = classForName("java.util.Vector")) : vectorClass);
                _out.write_long(param5);
                _out.write_long(param6);
                _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
                com.ibm.ims.rds.util.ExecuteProperties _result
                    = (com.ibm.ims.rds.util.ExecuteProperties)_in.read_value(executePropertiesClass == null ? (executePropertiesClass = classForName("com.ibm.ims.rds.util.ExecuteProperties")) : executePropertiesClass);
                return _result;                
            } catch(ApplicationException _ex) {
                _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                String _id = _in.read_string();
                if (_id.equals("IDL:java/sql/SQLEx:1.0")){
                    throw (java.sql.SQLException)_in.read_value(sqlExceptionClass == null ? (sqlExceptionClass = classForName("java.sql.SQLException")) : sqlExceptionClass);
                } else 
                    throw new UnexpectedException(_id);
            } catch(RemarshalException _rm) {
                return execute(param1,param2,param3,param4,param5,param6);
            } finally {
                _releaseReply(_in);
            }
        } catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * executeQuery takes the same arguments as execute and differs only in its operation name,
     * which selects a different server method.
     */
    public com.ibm.ims.rds.util.ExecuteProperties executeQuery(int param1, java.lang.String param2, int param3, int param4, int param5, int param6) 
        throws java.sql.SQLException, 
               java.rmi.RemoteException
    {
        if (Util.isLocal(this)){
            ServantObject _so = _servant_preinvoke("executeQuery__long__CORBA_WStringValue__long__long__long__long", hostBeanManagedSessionClass == null ? (hostBeanManagedSessionClass = classForName("com.ibm.ims.rds.host.HostBeanManagedSession")) : hostBeanManagedSessionClass);
            if (_so == null)   
               return executeQuery(param1,param2,param3,param4,param5,param6);
            try {
                com.ibm.ims.rds.util.ExecuteProperties result_copy; 
                com.ibm.ims.rds.util.ExecuteProperties result = ((com.ibm.ims.rds.host.HostBeanManagedSession)_so.servant).executeQuery(param1, param2, param3, param4, param5, param6);
                result_copy = (com.ibm.ims.rds.util.ExecuteProperties)Util.copyObject(result, _orb());
                return result_copy;
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if ( exCopy instanceof java.sql.SQLException)
                    throw (java.sql.SQLException)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
        try {
            org.omg.CORBA_2_3.portable.InputStream _in = null;
            try {
                // The order on the wire matches execute: long, String value, then four longs.
                org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request("executeQuery__long__CORBA_WStringValue__long__long__long__long", true);
                _out.write_long(param1);
                _out.write_value(param2, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
                _out.write_long(param3);
                _out.write_long(param4);
                _out.write_long(param5);
                _out.write_long(param6);
                _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
                com.ibm.ims.rds.util.ExecuteProperties _result
                    = (com.ibm.ims.rds.util.ExecuteProperties)_in.read_value(executePropertiesClass == null ? (executePropertiesClass = classForName("com.ibm.ims.rds.util.ExecuteProperties")) : executePropertiesClass);
                return _result;                
            } catch(ApplicationException _ex) {
                _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                String _id = _in.read_string();
                if (_id.equals("IDL:java/sql/SQLEx:1.0")){
                    throw (java.sql.SQLException)_in.read_value(sqlExceptionClass == null ? (sqlExceptionClass = classForName("java.sql.SQLException")) : sqlExceptionClass);
                } else 
                    throw new UnexpectedException(_id);
            } catch(RemarshalException _rm) {
                return executeQuery(param1,param2,param3,param4,param5,param6);
            } finally {
                _releaseReply(_in);
            }
        } catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Vector form of executeQuery, marshalled exactly like the Vector form of execute but under
     * its own mangled name.
     */
    public com.ibm.ims.rds.util.ExecuteProperties executeQuery(int param1, java.lang.String param2, int param3, java.util.Vector param4, int param5, int param6) 
        throws java.sql.SQLException, 
               java.rmi.RemoteException
    {
        if (Util.isLocal(this)){
            ServantObject _so = _servant_preinvoke("executeQuery__long__CORBA_WStringValue__long__java_util_Vector__long__long", hostBeanManagedSessionClass == null ? (hostBeanManagedSessionClass = classForName("com.ibm.ims.rds.host.HostBeanManagedSession")) : hostBeanManagedSessionClass);
            if (_so == null)   
               return executeQuery(param1,param2,param3,param4,param5,param6);
            try {
                com.ibm.ims.rds.util.ExecuteProperties result_copy; 
                // Copies the String and the Vector as one group, as the Vector form of execute
                // does.
                Object[] _copies = Util.copyObjects(new Object[]{ param2, param4}, _orb());
                java.lang.String param2Copy = (java.lang.String) _copies[0];
                java.util.Vector param4Copy = (java.util.Vector) _copies[1];
                com.ibm.ims.rds.util.ExecuteProperties result = ((com.ibm.ims.rds.host.HostBeanManagedSession)_so.servant).executeQuery(param1, param2Copy, param3, param4Copy, param5, param6);
                result_copy = (com.ibm.ims.rds.util.ExecuteProperties)Util.copyObject(result, _orb());
                return result_copy;
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if ( exCopy instanceof java.sql.SQLException)
                    throw (java.sql.SQLException)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
        try {
            org.omg.CORBA_2_3.portable.InputStream _in = null;
            try {
                org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request("executeQuery__long__CORBA_WStringValue__long__java_util_Vector__long__long", true);
                _out.write_long(param1);
                _out.write_value(param2, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
                _out.write_long(param3);
                _out.write_value(param4, vectorClass == null ? (vectorClass = classForName("java.util.Vector")) : vectorClass);
                _out.write_long(param5);
                _out.write_long(param6);
                _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
                com.ibm.ims.rds.util.ExecuteProperties _result
                    = (com.ibm.ims.rds.util.ExecuteProperties)_in.read_value(executePropertiesClass == null ? (executePropertiesClass = classForName("com.ibm.ims.rds.util.ExecuteProperties")) : executePropertiesClass);
                return _result;                
            } catch(ApplicationException _ex) {
                _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                String _id = _in.read_string();
                if (_id.equals("IDL:java/sql/SQLEx:1.0")){
                    throw (java.sql.SQLException)_in.read_value(sqlExceptionClass == null ? (sqlExceptionClass = classForName("java.sql.SQLException")) : sqlExceptionClass);
                } else 
                    throw new UnexpectedException(_id);
            } catch(RemarshalException _rm) {
                return executeQuery(param1,param2,param3,param4,param5,param6);
            } finally {
                _releaseReply(_in);
            }
        } catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Six-argument executeUpdate, marshalled like execute, with the
     * long-String-long-long-long-long signature in its name.
     */
    public com.ibm.ims.rds.util.ExecuteProperties executeUpdate(int param1, java.lang.String param2, int param3, int param4, int param5, int param6) 
        throws java.sql.SQLException, 
               java.rmi.RemoteException
    {
        if (Util.isLocal(this)){
            ServantObject _so = _servant_preinvoke("executeUpdate__long__CORBA_WStringValue__long__long__long__long", hostBeanManagedSessionClass == null ? (hostBeanManagedSessionClass = classForName("com.ibm.ims.rds.host.HostBeanManagedSession")) : hostBeanManagedSessionClass);
            if (_so == null)   
               return executeUpdate(param1,param2,param3,param4,param5,param6);
            try {
                com.ibm.ims.rds.util.ExecuteProperties result_copy; 
                com.ibm.ims.rds.util.ExecuteProperties result = ((com.ibm.ims.rds.host.HostBeanManagedSession)_so.servant).executeUpdate(param1, param2, param3, param4, param5, param6);
                result_copy = (com.ibm.ims.rds.util.ExecuteProperties)Util.copyObject(result, _orb());
                return result_copy;
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if ( exCopy instanceof java.sql.SQLException)
                    throw (java.sql.SQLException)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
        try {
            org.omg.CORBA_2_3.portable.InputStream _in = null;
            try {
                org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request("executeUpdate__long__CORBA_WStringValue__long__long__long__long", true);
                _out.write_long(param1);
                _out.write_value(param2, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
                _out.write_long(param3);
                _out.write_long(param4);
                _out.write_long(param5);
                _out.write_long(param6);
                _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
                com.ibm.ims.rds.util.ExecuteProperties _result
                    = (com.ibm.ims.rds.util.ExecuteProperties)_in.read_value(executePropertiesClass == null ? (executePropertiesClass = classForName("com.ibm.ims.rds.util.ExecuteProperties")) : executePropertiesClass);
                return _result;                
            } catch(ApplicationException _ex) {
                _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                String _id = _in.read_string();
                if (_id.equals("IDL:java/sql/SQLEx:1.0")){
                    throw (java.sql.SQLException)_in.read_value(sqlExceptionClass == null ? (sqlExceptionClass = classForName("java.sql.SQLException")) : sqlExceptionClass);
                } else 
                    throw new UnexpectedException(_id);
            } catch(RemarshalException _rm) {
                return executeUpdate(param1,param2,param3,param4,param5,param6);
            } finally {
                _releaseReply(_in);
            }
        } catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Five-argument executeUpdate with the Vector as the third argument. Its operation name
     * reflects that position, so it differs from the Vector overloads of execute and executeQuery.
     */
    public com.ibm.ims.rds.util.ExecuteProperties executeUpdate(int param1, java.lang.String param2, java.util.Vector param3, int param4, int param5) 
        throws java.sql.SQLException, 
               java.rmi.RemoteException
    {
        if (Util.isLocal(this)){
            ServantObject _so = _servant_preinvoke("executeUpdate__long__CORBA_WStringValue__java_util_Vector__long__long", hostBeanManagedSessionClass == null ? (hostBeanManagedSessionClass = classForName("com.ibm.ims.rds.host.HostBeanManagedSession")) : hostBeanManagedSessionClass);
            if (_so == null)   
               return executeUpdate(param1,param2,param3,param4,param5);
            try {
                com.ibm.ims.rds.util.ExecuteProperties result_copy; 
                // Copies the String and the Vector as one group; here the Vector is param3, so the
                // copy array holds the String first and then the Vector.
                Object[] _copies = Util.copyObjects(new Object[]{ param2, param3}, _orb());
                java.lang.String param2Copy = (java.lang.String) _copies[0];
                java.util.Vector param3Copy = (java.util.Vector) _copies[1];
                com.ibm.ims.rds.util.ExecuteProperties result = ((com.ibm.ims.rds.host.HostBeanManagedSession)_so.servant).executeUpdate(param1, param2Copy, param3Copy, param4, param5);
                result_copy = (com.ibm.ims.rds.util.ExecuteProperties)Util.copyObject(result, _orb());
                return result_copy;
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if ( exCopy instanceof java.sql.SQLException)
                    throw (java.sql.SQLException)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
        try {
            org.omg.CORBA_2_3.portable.InputStream _in = null;
            try {
                org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request("executeUpdate__long__CORBA_WStringValue__java_util_Vector__long__long", true);
                _out.write_long(param1);
                _out.write_value(param2, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
                // Order on the wire: long, String value, Vector value, long, long.
                _out.write_value(param3, vectorClass == null ? (vectorClass = classForName("java.util.Vector")) : vectorClass);
                _out.write_long(param4);
                _out.write_long(param5);
                // The reply value is rebuilt as ExecuteProperties, as for the other execute
                // variants.
                _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
                com.ibm.ims.rds.util.ExecuteProperties _result
                    = (com.ibm.ims.rds.util.ExecuteProperties)_in.read_value(executePropertiesClass == null ? (executePropertiesClass = classForName("com.ibm.ims.rds.util.ExecuteProperties")) : executePropertiesClass);
                return _result;                
            } catch(ApplicationException _ex) {
                _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                String _id = _in.read_string();
                if (_id.equals("IDL:java/sql/SQLEx:1.0")){
                    throw (java.sql.SQLException)_in.read_value(sqlExceptionClass == null ? (sqlExceptionClass = classForName("java.sql.SQLException")) : sqlExceptionClass);
                } else 
                    throw new UnexpectedException(_id);
            } catch(RemarshalException _rm) {
                return executeUpdate(param1,param2,param3,param4,param5);
            } finally {
                _releaseReply(_in);
            }
        } catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Sends a Vector and receives a Vector. It declares no application exception, so any
     * user-exception reply ends as UnexpectedException.
     */
    public java.util.Vector fetchRows(int param1, java.util.Vector param2) 
        throws java.rmi.RemoteException
    {
        if (Util.isLocal(this)){
            ServantObject _so = _servant_preinvoke("fetchRows", hostBeanManagedSessionClass == null ? (hostBeanManagedSessionClass = classForName("com.ibm.ims.rds.host.HostBeanManagedSession")) : hostBeanManagedSessionClass);
            if (_so == null)   
               return fetchRows(param1,param2);
            try {
                java.util.Vector result_copy; 
                // The argument Vector is copied before the servant sees it, so changes the servant
                // makes to it do not show in the caller's Vector, matching remote behaviour.
                java.util.Vector param2Copy = (java.util.Vector)Util.copyObject(param2, _orb());
                java.util.Vector result = ((com.ibm.ims.rds.host.HostBeanManagedSession)_so.servant).fetchRows(param1, param2Copy);
                // The result is copied too, so the caller never holds the servant's own Vector.
                result_copy = (java.util.Vector)Util.copyObject(result, _orb());
                return result_copy;
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
        try {
            org.omg.CORBA_2_3.portable.InputStream    _in = null;
            try {
                org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request("fetchRows", true);
                _out.write_long(param1);
                _out.write_value(param2, vectorClass == null ? (vectorClass = classForName("java.util.Vector")) : vectorClass);
                _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
                // The same vectorClass entry serves both for writing the argument and for reading
                // the result.
                java.util.Vector _result
                    = (java.util.Vector)_in.read_value(vectorClass == null ? (vectorClass = classForName("java.util.Vector")) : vectorClass);
                return _result;                
            } catch(ApplicationException _ex) {
                // With no declared application exception, the id serves only as the message of
                // UnexpectedException.
                _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                String _id = _in.read_string();
                throw new UnexpectedException(_id);
            } catch(RemarshalException _rm) {
                return fetchRows(param1,param2);
            } finally {
                _releaseReply(_in);
            }
        } catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Returns the SQLWarning for param1. The warning is a value, so the local path copies it and
     * the remote path rebuilds it with read_value.
     */
    public java.sql.SQLWarning getWarnings(int param1) 
        throws java.sql.SQLException, 
               java.rmi.RemoteException
    {
        if (Util.isLocal(this)){
            ServantObject _so = _servant_preinvoke("getWarnings", hostBeanManagedSessionClass == null ? (hostBeanManagedSessionClass = classForName("com.ibm.ims.rds.host.HostBeanManagedSession")) : hostBeanManagedSessionClass);
            if (_so == null)   
               return getWarnings(param1);
            try {
                // Calls the servant and copies the result in one expression; the copy still
                // happens inside the try, so an exception from either step ends in the catch
                // below.
                return (java.sql.SQLWarning)Util.copyObject(((com.ibm.ims.rds.host.HostBeanManagedSession)_so.servant).getWarnings(param1), _orb());
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if ( exCopy instanceof java.sql.SQLException)
                    throw (java.sql.SQLException)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
        try {
            org.omg.CORBA_2_3.portable.InputStream    _in = null;
            try {
                OutputStream _out = _request("getWarnings", true);
                _out.write_long(param1);
                _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
                // read_value builds a SQLWarning from the reply, which is why the stream was cast
                // to CORBA_2_3.
                java.sql.SQLWarning _result
                    = (java.sql.SQLWarning)_in.read_value(sqlWarningClass == null ? (sqlWarningClass = classForName("java.sql.SQLWarning")) : sqlWarningClass);
                return _result;                
            } catch(ApplicationException _ex) {
                _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                String _id = _in.read_string();
                if (_id.equals("IDL:java/sql/SQLEx:1.0")){
                    throw (java.sql.SQLException)_in.read_value(sqlExceptionClass == null ? (sqlExceptionClass = classForName("java.sql.SQLException")) : sqlExceptionClass);
                } else 
                    throw new UnexpectedException(_id);
            } catch(RemarshalException _rm) {
                return getWarnings(param1);
            } finally {
                _releaseReply(_in);
            }
        } catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Returns a boolean, so the local path needs no copy of the result.
     */
    public boolean isClosed() 
        throws java.sql.SQLException, 
               java.rmi.RemoteException
    {
        if (Util.isLocal(this)){
            ServantObject _so = _servant_preinvoke("isClosed", hostBeanManagedSessionClass == null ? (hostBeanManagedSessionClass = classForName("com.ibm.ims.rds.host.HostBeanManagedSession")) : hostBeanManagedSessionClass);
            if (_so == null)   
               return isClosed();
            try {
                // A primitive result cannot be shared, so this path returns the servant's answer
                // directly.
                return ((com.ibm.ims.rds.host.HostBeanManagedSession)_so.servant).isClosed();
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if ( exCopy instanceof java.sql.SQLException)
                    throw (java.sql.SQLException)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
        try {
            org.omg.CORBA_2_3.portable.InputStream    _in = null;
            try {
                OutputStream _out = _request("isClosed", true);
                _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
                // The reply carries just one IDL boolean.
                boolean _result
                    = _in.read_boolean();
                return _result;                
            } catch(ApplicationException _ex) {
                _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                String _id = _in.read_string();
                if (_id.equals("IDL:java/sql/SQLEx:1.0")){
                    throw (java.sql.SQLException)_in.read_value(sqlExceptionClass == null ? (sqlExceptionClass = classForName("java.sql.SQLException")) : sqlExceptionClass);
                } else 
                    throw new UnexpectedException(_id);
            } catch(RemarshalException _rm) {
                return isClosed();
            } finally {
                _releaseReply(_in);
            }
        } catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Takes two ints and returns a NextProperties value; the local path copies the result in one
     * expression, as getWarnings does.
     */
    public com.ibm.ims.rds.util.NextProperties next(int param1, int param2) 
        throws java.sql.SQLException, 
               java.rmi.RemoteException
    {
        if (Util.isLocal(this)){
            ServantObject _so = _servant_preinvoke("next", hostBeanManagedSessionClass == null ? (hostBeanManagedSessionClass = classForName("com.ibm.ims.rds.host.HostBeanManagedSession")) : hostBeanManagedSessionClass);
            if (_so == null)   
               return next(param1,param2);
            try {
                return (com.ibm.ims.rds.util.NextProperties)Util.copyObject(((com.ibm.ims.rds.host.HostBeanManagedSession)_so.servant).next(param1, param2), _orb());
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if ( exCopy instanceof java.sql.SQLException)
                    throw (java.sql.SQLException)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
        try {
            org.omg.CORBA_2_3.portable.InputStream    _in = null;
            try {
                OutputStream _out = _request("next", true);
                // Two 32-bit longs, in the order param1, param2.
                _out.write_long(param1);
                _out.write_long(param2);
                _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
                // The result is rebuilt from the reply as a NextProperties value.
                com.ibm.ims.rds.util.NextProperties _result
                    = (com.ibm.ims.rds.util.NextProperties)_in.read_value(nextPropertiesClass == null ? (nextPropertiesClass = classForName("com.ibm.ims.rds.util.NextProperties")) : nextPropertiesClass);
                return _result;                
            } catch(ApplicationException _ex) {
                _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                String _id = _in.read_string();
                if (_id.equals("IDL:java/sql/SQLEx:1.0")){
                    throw (java.sql.SQLException)_in.read_value(sqlExceptionClass == null ? (sqlExceptionClass = classForName("java.sql.SQLException")) : sqlExceptionClass);
                } else 
                    throw new UnexpectedException(_id);
            } catch(RemarshalException _rm) {
                return next(param1,param2);
            } finally {
                _releaseReply(_in);
            }
        } catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Void, no arguments, and no declared application exception, so every failure surfaces as some
     * kind of RemoteException.
     */
    public void commit() 
        throws java.rmi.RemoteException
    {
        if (Util.isLocal(this)){
            ServantObject _so = _servant_preinvoke("commit", hostBeanManagedSessionClass == null ? (hostBeanManagedSessionClass = classForName("com.ibm.ims.rds.host.HostBeanManagedSession")) : hostBeanManagedSessionClass);
            if (_so == null)   {
               commit();
               return;
            }
            try {
                ((com.ibm.ims.rds.host.HostBeanManagedSession)_so.servant).commit();
                return;

            } catch (Throwable ex) {
                // With no typed exception to pass through, every exception from the servant is
                // copied and wrapped.
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
        try {
            // A plain InputStream is enough because no value is read, only the repository id
            // string of an error reply.
            InputStream    _in = null;
            try {
                OutputStream _out = _request("commit", true);
                // The empty reply is discarded, so _in stays null on success.
                _invoke(_out);
                return;                
            } catch(ApplicationException _ex) {
                _in = _ex.getInputStream();
                String _id = _in.read_string();
                throw new UnexpectedException(_id);
            } catch(RemarshalException _rm) {
                commit();
                return;
            } finally {
                _releaseReply(_in);
            }
        } catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Same shape as commit, under the rollback operation name.
     */
    public void rollback() 
        throws java.rmi.RemoteException
    {
        if (Util.isLocal(this)){
            ServantObject _so = _servant_preinvoke("rollback", hostBeanManagedSessionClass == null ? (hostBeanManagedSessionClass = classForName("com.ibm.ims.rds.host.HostBeanManagedSession")) : hostBeanManagedSessionClass);
            if (_so == null)   {
               rollback();
               return;
            }
            try {
                ((com.ibm.ims.rds.host.HostBeanManagedSession)_so.servant).rollback();
                return;

            } catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
        try {
            InputStream    _in = null;
            try {
                OutputStream _out = _request("rollback", true);
                _invoke(_out);
                return;                
            } catch(ApplicationException _ex) {
                _in = _ex.getInputStream();
                String _id = _in.read_string();
                throw new UnexpectedException(_id);
            } catch(RemarshalException _rm) {
                rollback();
                return;
            } finally {
                _releaseReply(_in);
            }
        } catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Takes three ints and returns ClobProperties, read as a value like the other methods that
     * share clobPropertiesClass.
     */
    public com.ibm.ims.rds.util.ClobProperties length(int param1, int param2, int param3) 
        throws java.sql.SQLException, 
               java.rmi.RemoteException
    {
        if (Util.isLocal(this)){
            ServantObject _so = _servant_preinvoke("length", hostBeanManagedSessionClass == null ? (hostBeanManagedSessionClass = classForName("com.ibm.ims.rds.host.HostBeanManagedSession")) : hostBeanManagedSessionClass);
            if (_so == null)   
               return length(param1,param2,param3);
            try {
                return (com.ibm.ims.rds.util.ClobProperties)Util.copyObject(((com.ibm.ims.rds.host.HostBeanManagedSession)_so.servant).length(param1, param2, param3), _orb());
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if ( exCopy instanceof java.sql.SQLException)
                    throw (java.sql.SQLException)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
        try {
            org.omg.CORBA_2_3.portable.InputStream    _in = null;
            try {
                OutputStream _out = _request("length", true);
                // Three 32-bit longs, written in parameter order.
                _out.write_long(param1);
                _out.write_long(param2);
                _out.write_long(param3);
                _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
                com.ibm.ims.rds.util.ClobProperties _result
                    = (com.ibm.ims.rds.util.ClobProperties)_in.read_value(clobPropertiesClass == null ? (clobPropertiesClass = classForName("com.ibm.ims.rds.util.ClobProperties")) : clobPropertiesClass);
                return _result;                
            } catch(ApplicationException _ex) {
                _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                String _id = _in.read_string();
                if (_id.equals("IDL:java/sql/SQLEx:1.0")){
                    throw (java.sql.SQLException)_in.read_value(sqlExceptionClass == null ? (sqlExceptionClass = classForName("java.sql.SQLException")) : sqlExceptionClass);
                } else 
                    throw new UnexpectedException(_id);
            } catch(RemarshalException _rm) {
                return length(param1,param2,param3);
            } finally {
                _releaseReply(_in);
            }
        } catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Mixes int and long arguments: the ints travel as 32-bit IDL long and the Java long param4 as
     * a 64-bit long long, so the two writers must not be swapped.
     */
    public com.ibm.ims.rds.util.ClobProperties getSubString(int param1, int param2, int param3, long param4, int param5) 
        throws java.sql.SQLException, 
               java.rmi.RemoteException
    {
        if (Util.isLocal(this)){
            ServantObject _so = _servant_preinvoke("getSubString", hostBeanManagedSessionClass == null ? (hostBeanManagedSessionClass = classForName("com.ibm.ims.rds.host.HostBeanManagedSession")) : hostBeanManagedSessionClass);
            if (_so == null)   
               return getSubString(param1,param2,param3,param4,param5);
            try {
                // The result is copied in the same expression as the servant call.
                return (com.ibm.ims.rds.util.ClobProperties)Util.copyObject(((com.ibm.ims.rds.host.HostBeanManagedSession)_so.servant).getSubString(param1, param2, param3, param4, param5), _orb());
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if ( exCopy instanceof java.sql.SQLException)
                    throw (java.sql.SQLException)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
        try {
            org.omg.CORBA_2_3.portable.InputStream    _in = null;
            try {
                OutputStream _out = _request("getSubString", true);
                _out.write_long(param1);
                _out.write_long(param2);
                _out.write_long(param3);
                // write_longlong keeps all 64 bits; write_long would need a narrowing cast and
                // would lose values above 2147483647.
                _out.write_longlong(param4);
                _out.write_long(param5);
                _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
                com.ibm.ims.rds.util.ClobProperties _result
                    = (com.ibm.ims.rds.util.ClobProperties)_in.read_value(clobPropertiesClass == null ? (clobPropertiesClass = classForName("com.ibm.ims.rds.util.ClobProperties")) : clobPropertiesClass);
                return _result;                
            } catch(ApplicationException _ex) {
                _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                String _id = _in.read_string();
                if (_id.equals("IDL:java/sql/SQLEx:1.0")){
                    throw (java.sql.SQLException)_in.read_value(sqlExceptionClass == null ? (sqlExceptionClass = classForName("java.sql.SQLException")) : sqlExceptionClass);
                } else 
                    throw new UnexpectedException(_id);
            } catch(RemarshalException _rm) {
                return getSubString(param1,param2,param3,param4,param5);
            } finally {
                _releaseReply(_in);
            }
        } catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Sends three ints, a String and a long, in that order; the String goes as a value and the
     * long as a 64-bit long long.
     */
    public com.ibm.ims.rds.util.ClobProperties position(int param1, int param2, int param3, java.lang.String param4, long param5) 
        throws java.sql.SQLException, 
               java.rmi.RemoteException
    {
        if (Util.isLocal(this)){
            ServantObject _so = _servant_preinvoke("position", hostBeanManagedSessionClass == null ? (hostBeanManagedSessionClass = classForName("com.ibm.ims.rds.host.HostBeanManagedSession")) : hostBeanManagedSessionClass);
            if (_so == null)   
               return position(param1,param2,param3,param4,param5);
            try {
                return (com.ibm.ims.rds.util.ClobProperties)Util.copyObject(((com.ibm.ims.rds.host.HostBeanManagedSession)_so.servant).position(param1, param2, param3, param4, param5), _orb());
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if ( exCopy instanceof java.sql.SQLException)
                    throw (java.sql.SQLException)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
        try {
            org.omg.CORBA_2_3.portable.InputStream    _in = null;
            try {
                // Cast to CORBA_2_3 because the String argument needs write_value.
                org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request("position", true);
                _out.write_long(param1);
                _out.write_long(param2);
                _out.write_long(param3);
                _out.write_value(param4, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
                // param5 is a Java long, so it goes as a 64-bit long long after the String value.
                _out.write_longlong(param5);
                _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
                com.ibm.ims.rds.util.ClobProperties _result
                    = (com.ibm.ims.rds.util.ClobProperties)_in.read_value(clobPropertiesClass == null ? (clobPropertiesClass = classForName("com.ibm.ims.rds.util.ClobProperties")) : clobPropertiesClass);
                return _result;                
            } catch(ApplicationException _ex) {
                _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                String _id = _in.read_string();
                if (_id.equals("IDL:java/sql/SQLEx:1.0")){
                    throw (java.sql.SQLException)_in.read_value(sqlExceptionClass == null ? (sqlExceptionClass = classForName("java.sql.SQLException")) : sqlExceptionClass);
                } else 
                    throw new UnexpectedException(_id);
            } catch(RemarshalException _rm) {
                return position(param1,param2,param3,param4,param5);
            } finally {
                _releaseReply(_in);
            }
        } catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * char[] form of read. The mangled name encodes the array as a boxed sequence of wchar, which
     * separates it from the byte[] form below.
     */
    public com.ibm.ims.rds.util.ClobProperties read(int param1, int param2, int param3, int param4, char[] param5, int param6, int param7) 
        throws java.io.IOException, 
               java.rmi.RemoteException
    {
        if (Util.isLocal(this)){
            ServantObject _so = _servant_preinvoke("read__long__long__long__long__org_omg_boxedRMI_seq1_wchar__long__long", hostBeanManagedSessionClass == null ? (hostBeanManagedSessionClass = classForName("com.ibm.ims.rds.host.HostBeanManagedSession")) : hostBeanManagedSessionClass);
            if (_so == null)   
               return read(param1,param2,param3,param4,param5,param6,param7);
            try {
                com.ibm.ims.rds.util.ClobProperties result_copy; 
                // The array is copied before the servant runs. The reply holds only
                // ClobProperties, so the caller's array is not filled in on either path.
                char[] param5Copy = (char[])Util.copyObject(param5, _orb());
                // The servant works only on the copied array.
                com.ibm.ims.rds.util.ClobProperties result = ((com.ibm.ims.rds.host.HostBeanManagedSession)_so.servant).read(param1, param2, param3, param4, param5Copy, param6, param7);
                result_copy = (com.ibm.ims.rds.util.ClobProperties)Util.copyObject(result, _orb());
                return result_copy;
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                // These methods declare IOException, so that is the exception passed through with
                // its type instead of SQLException.
                if ( exCopy instanceof java.io.IOException)
                    throw (java.io.IOException)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
        try {
            org.omg.CORBA_2_3.portable.InputStream    _in = null;
            try {
                org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request("read__long__long__long__long__org_omg_boxedRMI_seq1_wchar__long__long", true);
                _out.write_long(param1);
                _out.write_long(param2);
                _out.write_long(param3);
                _out.write_long(param4);
                // castArray makes the char[] a Serializable, so the write_value overload that
                // takes a class is chosen; the class loaded from [C marks the value as char[].
                _out.write_value(castArray(param5), charArrayClass == null ? (charArrayClass = classForName("[C")) : charArrayClass);
                _out.write_long(param6);
                _out.write_long(param7);
                _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
                com.ibm.ims.rds.util.ClobProperties _result
                    = (com.ibm.ims.rds.util.ClobProperties)_in.read_value(clobPropertiesClass == null ? (clobPropertiesClass = classForName("com.ibm.ims.rds.util.ClobProperties")) : clobPropertiesClass);
                return _result;                
            } catch(ApplicationException _ex) {
                _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                String _id = _in.read_string();
                // IDL:java/io/IOEx:1.0 is the repository id of java.io.IOException under the same
                // Ex-suffix rule.
                if (_id.equals("IDL:java/io/IOEx:1.0")){
                    throw (java.io.IOException)_in.read_value(ioExceptionClass == null ? (ioExceptionClass = classForName("java.io.IOException")) : ioExceptionClass);
                } else 
                    throw new UnexpectedException(_id);
            } catch(RemarshalException _rm) {
                // A retry sends param5 again in full, because the whole request is rebuilt.
                return read(param1,param2,param3,param4,param5,param6,param7);
            } finally {
                _releaseReply(_in);
            }
        } catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * byte[] form of read. Its mangled name uses octet in place of wchar, so the server can pick
     * the right overload.
     */
    public com.ibm.ims.rds.util.ClobProperties read(int param1, int param2, int param3, int param4, byte[] param5, int param6, int param7) 
        throws java.io.IOException, 
               java.rmi.RemoteException
    {
        if (Util.isLocal(this)){
            ServantObject _so = _servant_preinvoke("read__long__long__long__long__org_omg_boxedRMI_seq1_octet__long__long", hostBeanManagedSessionClass == null ? (hostBeanManagedSessionClass = classForName("com.ibm.ims.rds.host.HostBeanManagedSession")) : hostBeanManagedSessionClass);
            if (_so == null)   
               return read(param1,param2,param3,param4,param5,param6,param7);
            try {
                com.ibm.ims.rds.util.ClobProperties result_copy; 
                // As in the char form, the servant gets a copied byte array, and only the
                // ClobProperties result is returned.
                byte[] param5Copy = (byte[])Util.copyObject(param5, _orb());
                com.ibm.ims.rds.util.ClobProperties result = ((com.ibm.ims.rds.host.HostBeanManagedSession)_so.servant).read(param1, param2, param3, param4, param5Copy, param6, param7);
                result_copy = (com.ibm.ims.rds.util.ClobProperties)Util.copyObject(result, _orb());
                return result_copy;
            } catch (Throwable ex) {
                Throwable exCopy = (Throwable)Util.copyObject(ex, _orb());
                if ( exCopy instanceof java.io.IOException)
                    throw (java.io.IOException)exCopy;
                throw Util.wrapException(exCopy);
            } finally {
                _servant_postinvoke(_so);
            }
        }
        try {
            org.omg.CORBA_2_3.portable.InputStream    _in = null;
            try {
                org.omg.CORBA_2_3.portable.OutputStream _out = (org.omg.CORBA_2_3.portable.OutputStream)_request("read__long__long__long__long__org_omg_boxedRMI_seq1_octet__long__long", true);
                _out.write_long(param1);
                _out.write_long(param2);
                _out.write_long(param3);
                _out.write_long(param4);
                // Written as a value of class byte[] through castArray, the counterpart of the
                // char[] form.
                _out.write_value(castArray(param5), byteArrayClass == null ? (byteArrayClass = classForName("[B")) : byteArrayClass);
                _out.write_long(param6);
                _out.write_long(param7);
                _in = (org.omg.CORBA_2_3.portable.InputStream)_invoke(_out);
                com.ibm.ims.rds.util.ClobProperties _result
                    = (com.ibm.ims.rds.util.ClobProperties)_in.read_value(clobPropertiesClass == null ? (clobPropertiesClass = classForName("com.ibm.ims.rds.util.ClobProperties")) : clobPropertiesClass);
                return _result;                
            } catch(ApplicationException _ex) {
                _in = (org.omg.CORBA_2_3.portable.InputStream)_ex.getInputStream();
                String _id = _in.read_string();
                if (_id.equals("IDL:java/io/IOEx:1.0")){
                    throw (java.io.IOException)_in.read_value(ioExceptionClass == null ? (ioExceptionClass = classForName("java.io.IOException")) : ioExceptionClass);
                } else 
                    throw new UnexpectedException(_id);
            } catch(RemarshalException _rm) {
                return read(param1,param2,param3,param4,param5,param6,param7);
            } finally {
                _releaseReply(_in);
            }
        } catch(SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Casts an array to Serializable so that calls pick write_value(Serializable, Class). Every
     * Java array type implements Serializable, so the cast succeeds for any array and passes null
     * through unchanged.
     */
    private Serializable castArray(Object a) {
        return (Serializable) a;
    }

    /**
     * Helper method to convert a string representation of a class
     * to a class. Necessary as a helper method because exceptions
     * need to be caught.
     * @param name class name
     * @return class
     */
    static Class classForName(String name) {
        // Callers cache the returned Class in the static fields above, so each name is normally
        // looked up once.
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
             // A missing class becomes NoClassDefFoundError, an unchecked Error, so stub methods
             // need not declare it. It is not a SystemException, so the remote path does not map
             // it and it reaches the caller as is. Only the message of the original exception is
             // kept.
             throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
