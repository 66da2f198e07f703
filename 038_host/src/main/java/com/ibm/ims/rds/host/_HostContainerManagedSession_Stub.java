/*
 * Serves as the client-side proxy for HostContainerManagedSession and forwards each call either to
 * a servant in the same ORB or across IIOP. Every method has the same two branches. When
 * Util.isLocal finds a colocated servant, the method wraps a direct call between
 * _servant_preinvoke and _servant_postinvoke and copies arguments, results and exceptions through
 * the ORB. Otherwise it writes the arguments in a fixed order into a request, invokes it, and
 * decodes either the reply or a declared exception. Class objects needed for encoding are loaded
 * lazily by loadClass and cached in static fields shared by all instances.
 */
package com.ibm.ims.rds.host;

import java.io.Serializable;
import java.rmi.RemoteException;

import javax.rmi.CORBA.Stub;
import javax.rmi.CORBA.Util;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.ServantObject;

/**
 * Extends javax.rmi.CORBA.Stub, which supplies the ORB delegate behind _request, _invoke,
 * _releaseReply, _orb and the servant pre- and post-invoke hooks that every method below relies
 * on.
 */
public class _HostContainerManagedSession_Stub
        extends Stub
        implements HostContainerManagedSession {

    /**
     * Repository ids this proxy reports, with the session interface first and the EJBObject base
     * second. The ORB consults this list when it checks what type the referenced object supports,
     * for example while narrowing a reference.
     */
    private static final String[] _type_ids = {
            "RMI:com.ibm.ims.rds.host.HostContainerManagedSession:0000000000000000",
            "RMI:javax.ejb.EJBObject:0000000000000000"
    };

    /**
     * The same static array is returned on every call and for every instance, so no per-call
     * allocation happens.
     */
    public String[] _ids() {
        return _type_ids;
    }

    /* (non-Javadoc)
     * @see javax.ejb.EJBObject#getEJBHome()
     */
    public javax.ejb.EJBHome getEJBHome()
            throws RemoteException {

        // Local branch. It is taken when the servant lives in this ORB, so no IIOP message is
        // built. The operation name is the wire name of the getEJBHome accessor, and the expected
        // servant type is the EJBObject interface, loaded once into ejbObjectClass.
        if (Util.isLocal(this)) {
            ServantObject so = _servant_preinvoke(
            		"_get_EJBHome", (null == ejbObjectClass
            				? (ejbObjectClass = loadClass("javax.ejb.EJBObject"))
        					: ejbObjectClass));
            // A null ServantObject means no servant was handed out for a local call. The method is
            // then entered again from the top, where Util.isLocal is evaluated afresh.
            if (so == null) return getEJBHome();
            try {
                // The home reference goes through Util.copyObject with this stub's ORB, so the
                // caller gets the same copy-or-connect treatment it would get from a remote call,
                // not the servant's own object.
                return (javax.ejb.EJBHome) Util.copyObject(
                        ((javax.ejb.EJBObject) so.servant).getEJBHome(), _orb());
            } catch (Throwable ex) {
                // Whatever the servant threw is copied before it is rethrown. getEJBHome declares
                // only RemoteException, so the copy is always passed to Util.wrapException, and
                // the result of that call is what the caller sees.
                ex = (Throwable) Util.copyObject(ex, _orb());
                throw Util.wrapException(ex);
            } finally {
                // Runs on success and on failure, so each successful _servant_preinvoke is matched
                // by one _servant_postinvoke.
                _servant_postinvoke(so);
            }
        }

        // Remote branch. The outer try turns any CORBA SystemException raised while sending or
        // reading into a RemoteException through Util.mapSystemException.
        try {
            // in is set only once a reply or exception stream exists, and the finally block below
            // releases it whichever way the call ends.
            org.omg.CORBA.portable.InputStream in = null;
            try {
                // The second argument marks the request as expecting a reply, so _invoke returns
                // the reply stream or raises an exception.
                org.omg.CORBA.portable.OutputStream out = _request("_get_EJBHome", true);
                in = _invoke(out);
                // The reply body is one object reference, read with EJBHome as the expected class.
                // ejbHomeClass is loaded on first use and then reused.
                return (javax.ejb.EJBHome) in.read_Object(
                		null == ejbHomeClass
                		? (ejbHomeClass = loadClass("javax.ejb.EJBHome"))
        				: ejbHomeClass
                );
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                in = ex.getInputStream();
                // getEJBHome declares no application exception. Any exception the server reports
                // therefore becomes an UnexpectedException whose message is the repository id read
                // first from the exception stream.
                throw new java.rmi.UnexpectedException(in.read_string());
            } catch (org.omg.CORBA.portable.RemarshalException ex) {
                // RemarshalException signals that the ORB wants the request sent again, for
                // example after a location forward. The method re-enters itself and builds a fresh
                // request.
                return getEJBHome();
            } finally {
                // Releases the reply stream, if one was obtained, after a return, a throw or a
                // retry.
                _releaseReply(in);
            }
        } catch (org.omg.CORBA.SystemException ex) {
            // Maps the CORBA system exception to its RemoteException counterpart, so callers deal
            // only with the exception types the interface declares.
            throw Util.mapSystemException(ex);
        }
    }

    /* (non-Javadoc)
     * @see javax.ejb.EJBObject#getPrimaryKey()
     */
    public java.lang.Object getPrimaryKey()
            throws RemoteException {
        // Same local-then-remote shape as getEJBHome, using the wire name of the primary key
        // accessor and the EJBObject type for the servant lookup.
        if (Util.isLocal(this)) {
            ServantObject so = _servant_preinvoke(
                    "_get_primaryKey",
                    (null == ejbObjectClass
                            ? (ejbObjectClass = loadClass("javax.ejb.EJBObject"))
                            : ejbObjectClass
                    ));
            // No servant obtained: the whole method is re-entered and makes its local-or-remote
            // decision again.
            if (so == null) return getPrimaryKey();
            try {
                // The key can be any Object. Copying it means later changes by the caller cannot
                // reach the servant's own instance.
                return Util.copyObject(
                        ((javax.ejb.EJBObject) so.servant).getPrimaryKey(), _orb());
            } catch (Throwable ex) {
                ex = (Throwable) Util.copyObject(ex, _orb());
                throw Util.wrapException(ex);
            } finally {
                _servant_postinvoke(so);
            }
        }

        try {
            // The plain CORBA InputStream is enough here because readAny, not read_value, decodes
            // the reply.
            InputStream in = null;
            try {
                org.omg.CORBA.portable.OutputStream out = _request("_get_primaryKey", true);
                in = _invoke(out);
                // java.lang.Object travels as a CORBA any. Util.readAny decodes whatever type code
                // the server wrote, instead of reading a fixed class.
                return Util.readAny(in);
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                in = ex.getInputStream();
                // As with getEJBHome, no checked exception is declared, so every server-side
                // exception id ends up as an UnexpectedException.
                throw new java.rmi.UnexpectedException(in.read_string());
            } catch (org.omg.CORBA.portable.RemarshalException ex) {
                // Retries with a new request after a remarshal.
                return getPrimaryKey();
            } finally {
                _releaseReply(in);
            }
        } catch (org.omg.CORBA.SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /* (non-Javadoc)
     * @see javax.ejb.EJBObject#remove()
     */
    public void remove()
            throws RemoteException, javax.ejb.RemoveException {
        // Here the wire operation is the plain method name, unlike the accessors above, whose
        // names carry a _get_ prefix.
        if (Util.isLocal(this)) {
            ServantObject so = _servant_preinvoke(
                    "remove",
                    (null == ejbObjectClass
                            ? (ejbObjectClass = loadClass("javax.ejb.EJBObject"))
                            : ejbObjectClass
                    ));
            // With no result to return, the retry is a void call followed by an explicit return,
            // so execution never falls into the servant path with a null ServantObject.
            if (so == null) {
                remove();
                return;
            }
            try {
                ((javax.ejb.EJBObject) so.servant).remove();
                return;
            } catch (Throwable ex) {
                ex = (Throwable) Util.copyObject(ex, _orb());
                // RemoveException is the one checked application exception remove declares, so a
                // copy of it is rethrown unchanged. Anything else goes through Util.wrapException.
                if (ex instanceof javax.ejb.RemoveException) throw (javax.ejb.RemoveException) ex;
                throw Util.wrapException(ex);
            } finally {
                _servant_postinvoke(so);
            }
        }

        try {
            // Declared as the CORBA 2.3 stream type because read_value, which decodes
            // RemoveException, exists only on that type.
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                org.omg.CORBA.portable.OutputStream out = _request("remove", true);
                // The reply has no body, so the stream returned by _invoke is not kept, and in is
                // assigned only when an application exception arrives.
                _invoke(out);
                return;
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                // The exception stream begins with a repository id string, and that id decides how
                // the rest of the stream is decoded.
                String id = in.read_string();
                // A matching id means the body is a RemoveException value, read with
                // removeExceptionClass and thrown as is. Any other id falls through to
                // UnexpectedException.
                if (id.equals("IDL:javax/ejb/RemoveEx:1.0"))
                    throw (javax.ejb.RemoveException) in.read_value(
                            (null == removeExceptionClass
                                    ? (removeExceptionClass = loadClass("javax.ejb.RemoveException"))
                                    : removeExceptionClass
                            )
                    );
                throw new java.rmi.UnexpectedException(id);
            } catch (org.omg.CORBA.portable.RemarshalException ex) {
                // Retries the void remote call and returns once the retry completes.
                remove();
                return;
            } finally {
                _releaseReply(in);
            }
        } catch (org.omg.CORBA.SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /* (non-Javadoc)
     * @see javax.ejb.EJBObject#getHandle()
     */
    public javax.ejb.Handle getHandle()
            throws RemoteException {
        // Handle accessor with the same two branches, using the _get_handle wire name and the
        // EJBObject servant type.
        if (Util.isLocal(this)) {
            ServantObject so = _servant_preinvoke(
                    "_get_handle",
                    (null == ejbObjectClass
                            ? (ejbObjectClass = loadClass("javax.ejb.EJBObject"))
                            : ejbObjectClass
                    ));
            // Re-enters on a missing servant, like the other methods.
            if (so == null) return getHandle();
            try {
                // The Handle is copied so that a colocated caller gets its own instance, as a
                // remote caller would after deserialization.
                return (javax.ejb.Handle) Util.copyObject(
                        ((javax.ejb.EJBObject) so.servant).getHandle(), _orb());
            } catch (Throwable ex) {
                ex = (Throwable) Util.copyObject(ex, _orb());
                throw Util.wrapException(ex);
            } finally {
                _servant_postinvoke(so);
            }
        }

        try {
            // The CORBA 2.3 stream type is needed for read_abstract_interface.
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                org.omg.CORBA.portable.OutputStream out = _request("_get_handle", true);
                in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                // Handle is read as an abstract interface, so the server may send either an object
                // reference or a value, and the stream picks the decoding from what was written.
                return (javax.ejb.Handle) in.read_abstract_interface(
                        null == handleClass
                                ? (handleClass = loadClass("javax.ejb.Handle"))
                                : handleClass
                );
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                // No declared application exception, so any server exception id becomes an
                // UnexpectedException.
                throw new java.rmi.UnexpectedException(in.read_string());
            } catch (org.omg.CORBA.portable.RemarshalException ex) {
                return getHandle();
            } finally {
                _releaseReply(in);
            }
        } catch (org.omg.CORBA.SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /* (non-Javadoc)
     * @see javax.ejb.EJBObject#isIdentical(javax.ejb.EJBObject)
     */
    public boolean isIdentical(javax.ejb.EJBObject obj)
            throws RemoteException {
        if (Util.isLocal(this)) {
            // The single EJBObject argument is the only input, and the boolean answer is the only
            // output.
            ServantObject so = _servant_preinvoke("isIdentical", null == ejbObjectClass ? (ejbObjectClass = loadClass("javax.ejb.EJBObject")) : ejbObjectClass);
            if (so == null) return isIdentical(obj);
            try {
                // The argument is copied before the servant sees it, so a colocated call does not
                // hand the caller's object to the servant. The boolean result is a primitive and
                // needs no copy.
                obj = (javax.ejb.EJBObject) Util.copyObject(obj, _orb());
                return ((javax.ejb.EJBObject) so.servant).isIdentical(obj);
            } catch (Throwable ex) {
                ex = (Throwable) Util.copyObject(ex, _orb());
                throw Util.wrapException(ex);
            } finally {
                _servant_postinvoke(so);
            }
        }

        try {
            // The plain InputStream suffices because the reply is only a boolean.
            InputStream in = null;
            try {
                org.omg.CORBA.portable.OutputStream out = _request("isIdentical", true);
                // The argument is written as an object reference through Util.writeRemoteObject,
                // not as a serialized value, so the server receives a reference it can compare.
                Util.writeRemoteObject(out, obj);
                in = _invoke(out);
                // The reply body is a single boolean.
                return in.read_boolean();
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                in = ex.getInputStream();
                throw new java.rmi.UnexpectedException(in.read_string());
            } catch (org.omg.CORBA.portable.RemarshalException ex) {
                // The retry resends the same argument reference.
                return isIdentical(obj);
            } finally {
                _releaseReply(in);
            }
        } catch (org.omg.CORBA.SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ims.rds.host.HostContainerManagedSession#clearParameters(int)
     */
    public void clearParameters(int arg0)
            throws java.sql.SQLException, RemoteException {
        // Session methods pass sessionClass, the HostContainerManagedSession interface, as the
        // expected servant type, where the EJBObject methods above pass ejbObjectClass.
        if (Util.isLocal(this)) {
            ServantObject so = _servant_preinvoke("clearParameters", null == sessionClass ? (sessionClass = loadClass("com.ibm.ims.rds.host.HostContainerManagedSession")) : sessionClass);
            // The int argument is passed again on retry, with no state carried over from the
            // failed attempt.
            if (so == null) {
                clearParameters(arg0);
                return;
            }
            try {
                ((com.ibm.ims.rds.host.HostContainerManagedSession) so.servant).clearParameters(arg0);
                return;
            } catch (Throwable ex) {
                ex = (Throwable) Util.copyObject(ex, _orb());
                // SQLException is declared by the interface, so the copied exception is rethrown
                // as itself rather than wrapped. Only undeclared exceptions reach
                // Util.wrapException.
                if (ex instanceof java.sql.SQLException) throw (java.sql.SQLException) ex;
                throw Util.wrapException(ex);
            } finally {
                _servant_postinvoke(so);
            }
        }

        try {
            // Kept as the CORBA 2.3 type so an SQLException body can be decoded with read_value.
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                org.omg.CORBA.portable.OutputStream out = _request("clearParameters", true);
                // A Java int maps to a 32-bit CORBA long, hence write_long. The server must read
                // the arguments in the same order they are written here.
                out.write_long(arg0);
                _invoke(out);
                return;
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                String id = in.read_string();
                // A match on the SQLException repository id means the value that follows is
                // decoded as SQLException with sqlExceptionClass. Every other id is reported as
                // UnexpectedException.
                if (id.equals("IDL:java/sql/SQLEx:1.0"))
                    throw (java.sql.SQLException) in.read_value(null == sqlExceptionClass ? (sqlExceptionClass = loadClass("java.sql.SQLException")) : sqlExceptionClass);
                throw new java.rmi.UnexpectedException(id);
            } catch (org.omg.CORBA.portable.RemarshalException ex) {
                // The int argument is resent unchanged after a remarshal.
                clearParameters(arg0);
                return;
            } finally {
                _releaseReply(in);
            }
        } catch (org.omg.CORBA.SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ims.rds.host.HostContainerManagedSession#clearWarnings(int)
     */
    public void clearWarnings(int arg0)
            throws java.sql.SQLException, RemoteException {
        // Same pattern as clearParameters: one int argument, no result, and SQLException as the
        // only declared application exception.
        if (Util.isLocal(this)) {
            ServantObject so = _servant_preinvoke("clearWarnings", (null == sessionClass ? (sessionClass = loadClass("com.ibm.ims.rds.host.HostContainerManagedSession")) : sessionClass));
            if (so == null) {
                clearWarnings(arg0);
                return;
            }
            try {
                ((com.ibm.ims.rds.host.HostContainerManagedSession) so.servant).clearWarnings(arg0);
                return;
            } catch (Throwable ex) {
                ex = (Throwable) Util.copyObject(ex, _orb());
                // Declared SQLException copies are thrown directly, and everything else is
                // wrapped.
                if (ex instanceof java.sql.SQLException) throw (java.sql.SQLException) ex;
                throw Util.wrapException(ex);
            } finally {
                _servant_postinvoke(so);
            }
        }

        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                org.omg.CORBA.portable.OutputStream out = _request("clearWarnings", true);
                // The int is the only request body, written as a 32-bit CORBA long.
                out.write_long(arg0);
                _invoke(out);
                return;
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                String id = in.read_string();
                // The same SQLException id test as the other session calls, so the decoding rules
                // stay identical across them.
                if (id.equals("IDL:java/sql/SQLEx:1.0"))
                    throw (java.sql.SQLException) in.read_value(
                            null == sqlExceptionClass ? (sqlExceptionClass = loadClass("java.sql.SQLException")) : sqlExceptionClass);
                throw new java.rmi.UnexpectedException(id);
            } catch (org.omg.CORBA.portable.RemarshalException ex) {
                clearWarnings(arg0);
                return;
            } finally {
                _releaseReply(in);
            }
        } catch (org.omg.CORBA.SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ims.rds.host.HostContainerManagedSession#close()
     */
    public void close()
            throws java.sql.SQLException, RemoteException {
        // Takes no arguments, so neither branch copies or writes any input, and only exceptions
        // cross the boundary on the way back.
        if (Util.isLocal(this)) {
            ServantObject so = _servant_preinvoke("close", null == sessionClass ? (sessionClass = loadClass("com.ibm.ims.rds.host.HostContainerManagedSession")) : sessionClass);
            if (so == null) {
                close();
                return;
            }
            try {
                ((com.ibm.ims.rds.host.HostContainerManagedSession) so.servant).close();
                return;
            } catch (Throwable ex) {
                ex = (Throwable) Util.copyObject(ex, _orb());
                // A copied SQLException keeps its declared type for the caller.
                if (ex instanceof java.sql.SQLException) throw (java.sql.SQLException) ex;
                throw Util.wrapException(ex);
            } finally {
                _servant_postinvoke(so);
            }
        }

        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                // No arguments are written: the request carries only the operation name.
                org.omg.CORBA.portable.OutputStream out = _request("close", true);
                _invoke(out);
                return;
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                String id = in.read_string();
                // SQLException is the only exception id decoded into a typed exception; any other
                // id becomes UnexpectedException.
                if (id.equals("IDL:java/sql/SQLEx:1.0"))
                    throw (java.sql.SQLException) in.read_value(
                            null == sqlExceptionClass ? (sqlExceptionClass = loadClass("java.sql.SQLException")) : sqlExceptionClass);
                throw new java.rmi.UnexpectedException(id);
            } catch (org.omg.CORBA.portable.RemarshalException ex) {
                // Resends the empty request after a remarshal.
                close();
                return;
            } finally {
                _releaseReply(in);
            }
        } catch (org.omg.CORBA.SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ims.rds.host.HostContainerManagedSession#closeStatement(int)
     */
    public void closeStatement(int arg0)
            throws java.sql.SQLException, RemoteException {
        // One int argument, sent and retried like clearParameters.
        if (Util.isLocal(this)) {
            ServantObject so = _servant_preinvoke("closeStatement", null == sessionClass ? (sessionClass = loadClass("com.ibm.ims.rds.host.HostContainerManagedSession")) : sessionClass);
            if (so == null) {
                closeStatement(arg0);
                return;
            }
            try {
                ((com.ibm.ims.rds.host.HostContainerManagedSession) so.servant).closeStatement(arg0);
                return;
            } catch (Throwable ex) {
                ex = (Throwable) Util.copyObject(ex, _orb());
                // Declared SQLException is rethrown, and other throwables are wrapped.
                if (ex instanceof java.sql.SQLException) throw (java.sql.SQLException) ex;
                throw Util.wrapException(ex);
            } finally {
                _servant_postinvoke(so);
            }
        }

        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                org.omg.CORBA.portable.OutputStream out = _request("closeStatement", true);
                // Writes the int as the whole request body.
                out.write_long(arg0);
                _invoke(out);
                return;
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                String id = in.read_string();
                // Decodes a reported SQLException and turns any other id into UnexpectedException.
                if (id.equals("IDL:java/sql/SQLEx:1.0"))
                    throw (java.sql.SQLException) in.read_value(
                            null == sqlExceptionClass ? (sqlExceptionClass = loadClass("java.sql.SQLException")) : sqlExceptionClass);
                throw new java.rmi.UnexpectedException(id);
            } catch (org.omg.CORBA.portable.RemarshalException ex) {
                closeStatement(arg0);
                return;
            } finally {
                _releaseReply(in);
            }
        } catch (org.omg.CORBA.SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ims.rds.host.HostContainerManagedSession#createConnection(java.lang.String, java.lang.String)
     */
    public void createConnection(java.lang.String arg0, java.lang.String arg1)
            throws java.sql.SQLException,
            javax.resource.ResourceException,
            RemoteException {
        // Two String arguments and two declared checked exceptions, SQLException and
        // ResourceException, so both branches test for each.
        if (Util.isLocal(this)) {
            ServantObject so = _servant_preinvoke("createConnection", null == sessionClass ? (sessionClass = loadClass("com.ibm.ims.rds.host.HostContainerManagedSession")) : sessionClass);
            if (so == null) {
                createConnection(arg0, arg1);
                return;
            }
            try {
                ((com.ibm.ims.rds.host.HostContainerManagedSession) so.servant).createConnection(arg0, arg1);
                return;
            } catch (Throwable ex) {
                ex = (Throwable) Util.copyObject(ex, _orb());
                // SQLException is tested before ResourceException. The two types are unrelated, so
                // the order only decides which test runs first.
                if (ex instanceof java.sql.SQLException) throw (java.sql.SQLException) ex;
                if (ex instanceof javax.resource.ResourceException) throw (javax.resource.ResourceException) ex;
                throw Util.wrapException(ex);
            } finally {
                _servant_postinvoke(so);
            }
        }

        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                // The request stream is cast to the CORBA 2.3 type because String arguments are
                // sent with write_value, which only that type offers.
                org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request("createConnection", true);
                // Each String is sent as a boxed value, CORBA::WStringValue in the operation names
                // below, with stringClass as the expected type. stringClass is shared by every
                // String write in this class.
                out.write_value(arg0, null == stringClass ? (stringClass = loadClass("java.lang.String")) : stringClass);
                // The second String follows the first, and the server reads them in this order.
                out.write_value(arg1, null == stringClass ? (stringClass = loadClass("java.lang.String")) : stringClass);
                _invoke(out);
                return;
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                String id = in.read_string();
                // The SQLException id is checked first and then the ResourceException id. An id
                // matching neither becomes UnexpectedException.
                if (id.equals("IDL:java/sql/SQLEx:1.0"))
                    throw (java.sql.SQLException) in.read_value(
                            null == sqlExceptionClass ? (sqlExceptionClass = loadClass("java.sql.SQLException")) : sqlExceptionClass);
                // A ResourceException body is read with resourceExceptionClass, which is loaded
                // only when this exception first arrives.
                if (id.equals("IDL:javax/resource/ResourceEx:1.0"))
                    throw (javax.resource.ResourceException) in.read_value(
                            null == resourceExceptionClass ? (resourceExceptionClass = loadClass("javax.resource.ResourceException")) : resourceExceptionClass);
                throw new java.rmi.UnexpectedException(id);
            } catch (org.omg.CORBA.portable.RemarshalException ex) {
                // Both arguments are resent after a remarshal.
                createConnection(arg0, arg1);
                return;
            } finally {
                _releaseReply(in);
            }
        } catch (org.omg.CORBA.SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ims.rds.host.HostContainerManagedSession#execute(int, java.lang.String, int, int, int, int)
     */
    public com.ibm.ims.rds.util.ExecuteProperties execute(int arg0, java.lang.String arg1, int arg2, int arg3, int arg4, int arg5)
            throws java.sql.SQLException, RemoteException {
        // The operation name spells out every parameter's IDL type because execute is overloaded.
        // The two execute overloads differ only in the fourth parameter, int here and Vector in
        // the next, and the mangled names are what tell them apart at the server.
        if (Util.isLocal(this)) {
            ServantObject so = _servant_preinvoke("execute__long__CORBA_WStringValue__long__long__long__long", (null == sessionClass ? (sessionClass = loadClass("com.ibm.ims.rds.host.HostContainerManagedSession")) : sessionClass));
            if (so == null) return execute(arg0, arg1, arg2, arg3, arg4, arg5);
            try {
                // The String argument is passed through without a copy; only the ExecuteProperties
                // result is copied back to the caller.
                return (com.ibm.ims.rds.util.ExecuteProperties) Util.copyObject(((com.ibm.ims.rds.host.HostContainerManagedSession) so.servant).execute(arg0, arg1, arg2, arg3, arg4, arg5), _orb());
            } catch (Throwable ex) {
                ex = (Throwable) Util.copyObject(ex, _orb());
                // Only SQLException is declared, so only it escapes unwrapped.
                if (ex instanceof java.sql.SQLException) throw (java.sql.SQLException) ex;
                throw Util.wrapException(ex);
            } finally {
                _servant_postinvoke(so);
            }
        }

        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                // The CORBA 2.3 stream is needed because the String travels by write_value.
                org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request("execute__long__CORBA_WStringValue__long__long__long__long", true);
                // Write order is int, String value, then four ints. For example, execute(3, s, 1,
                // 2, 4, 5) sends long 3, value s, then longs 1, 2, 4 and 5, and the receiving side
                // must read them in exactly this sequence.
                out.write_long(arg0);
                out.write_value(arg1, null == stringClass ? (stringClass = loadClass("java.lang.String")) : stringClass);
                out.write_long(arg2);
                out.write_long(arg3);
                out.write_long(arg4);
                out.write_long(arg5);
                in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                // The result is read as an ExecuteProperties value. executePropertiesClass is
                // loaded on first use and reused by every execute, executeQuery and executeUpdate
                // variant.
                return (com.ibm.ims.rds.util.ExecuteProperties) in.read_value(null == executePropertiesClass ? (executePropertiesClass = loadClass("com.ibm.ims.rds.util.ExecuteProperties")) : executePropertiesClass);
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                String id = in.read_string();
                if (id.equals("IDL:java/sql/SQLEx:1.0"))
                    throw (java.sql.SQLException) in.read_value(null == sqlExceptionClass ? (sqlExceptionClass = loadClass("java.sql.SQLException")) : sqlExceptionClass);
                throw new java.rmi.UnexpectedException(id);
            } catch (org.omg.CORBA.portable.RemarshalException ex) {
                // Sends the whole argument list again after a remarshal.
                return execute(arg0, arg1, arg2, arg3, arg4, arg5);
            } finally {
                _releaseReply(in);
            }
        } catch (org.omg.CORBA.SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ims.rds.host.HostContainerManagedSession#execute(int, java.lang.String, int, java.util.Vector, int, int)
     */
    public com.ibm.ims.rds.util.ExecuteProperties execute(int arg0, java.lang.String arg1, int arg2, java.util.Vector arg3, int arg4, int arg5)
            throws java.sql.SQLException, RemoteException {
        if (Util.isLocal(this)) {
            // The Vector overload uses its own mangled name, with java_util_Vector in fourth
            // position, so the server selects this signature and not the all-int one.
            ServantObject so = _servant_preinvoke("execute__long__CORBA_WStringValue__long__java_util_Vector__long__long", (null == sessionClass ? (sessionClass = loadClass("com.ibm.ims.rds.host.HostContainerManagedSession")) : sessionClass));
            if (so == null) return execute(arg0, arg1, arg2, arg3, arg4, arg5);
            try {
                // The String and the Vector are copied together in one Util.copyObjects call, and
                // the copies replace the parameters the servant receives, so it cannot change the
                // caller's Vector.
                Object args[] = Util.copyObjects(new Object[]{arg1, arg3}, _orb());
                arg1 = (java.lang.String) args[0];
                arg3 = (java.util.Vector) args[1];
                // The result is copied on the way back, as in the all-int overload.
                return (com.ibm.ims.rds.util.ExecuteProperties) Util.copyObject(((com.ibm.ims.rds.host.HostContainerManagedSession) so.servant).execute(arg0, arg1, arg2, arg3, arg4, arg5), _orb());
            } catch (Throwable ex) {
                ex = (Throwable) Util.copyObject(ex, _orb());
                if (ex instanceof java.sql.SQLException) throw (java.sql.SQLException) ex;
                throw Util.wrapException(ex);
            } finally {
                _servant_postinvoke(so);
            }
        }

        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request("execute__long__CORBA_WStringValue__long__java_util_Vector__long__long", true);
                // Same order as the all-int overload, except that the fourth item is a value-typed
                // Vector instead of a long.
                out.write_long(arg0);
                out.write_value(arg1, null == stringClass ? (stringClass = loadClass("java.lang.String")) : stringClass);
                out.write_long(arg2);
                // The Vector is written as a value type with vectorClass, so its contents are
                // serialized with it.
                out.write_value(arg3, null == vectorClass ? (vectorClass = loadClass("java.util.Vector")) : vectorClass);
                out.write_long(arg4);
                out.write_long(arg5);
                in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                // Reads the ExecuteProperties value from the reply.
                return (com.ibm.ims.rds.util.ExecuteProperties) in.read_value(null == executePropertiesClass ? (executePropertiesClass = loadClass("com.ibm.ims.rds.util.ExecuteProperties")) : executePropertiesClass);
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                String id = in.read_string();
                if (id.equals("IDL:java/sql/SQLEx:1.0"))
                    throw (java.sql.SQLException) in.read_value(null == sqlExceptionClass ? (sqlExceptionClass = loadClass("java.sql.SQLException")) : sqlExceptionClass);
                throw new java.rmi.UnexpectedException(id);
            } catch (org.omg.CORBA.portable.RemarshalException ex) {
                // Retries with the original, uncopied arguments, since the copies exist only in
                // the local branch.
                return execute(arg0, arg1, arg2, arg3, arg4, arg5);
            } finally {
                _releaseReply(in);
            }
        } catch (org.omg.CORBA.SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ims.rds.host.HostContainerManagedSession#executeQuery(int, java.lang.String, int, int, int, int)
     */
    public com.ibm.ims.rds.util.ExecuteProperties executeQuery(int arg0, java.lang.String arg1, int arg2, int arg3, int arg4, int arg5)
            throws java.sql.SQLException, RemoteException {
        // executeQuery follows execute: the same parameter shapes, two mangled overload names with
        // the executeQuery prefix, and the same ExecuteProperties result.
        if (Util.isLocal(this)) {
            ServantObject so = _servant_preinvoke("executeQuery__long__CORBA_WStringValue__long__long__long__long", (null == sessionClass ? (sessionClass = loadClass("com.ibm.ims.rds.host.HostContainerManagedSession")) : sessionClass));
            if (so == null) return executeQuery(arg0, arg1, arg2, arg3, arg4, arg5);
            try {
                // Only the returned properties are copied, since the int arguments are primitives.
                return (com.ibm.ims.rds.util.ExecuteProperties) Util.copyObject(((com.ibm.ims.rds.host.HostContainerManagedSession) so.servant).executeQuery(arg0, arg1, arg2, arg3, arg4, arg5), _orb());
            } catch (Throwable ex) {
                ex = (Throwable) Util.copyObject(ex, _orb());
                if (ex instanceof java.sql.SQLException) throw (java.sql.SQLException) ex;
                throw Util.wrapException(ex);
            } finally {
                _servant_postinvoke(so);
            }
        }

        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                // The mangled name must match the server's name for this overload exactly, or the
                // call reaches the wrong method or none.
                org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request(
                        "executeQuery__long__CORBA_WStringValue__long__long__long__long", true);
                // Arguments are written in declaration order: int, String value, four ints.
                out.write_long(arg0);
                out.write_value(arg1, null == stringClass ? (stringClass = loadClass("java.lang.String")) : stringClass);
                out.write_long(arg2);
                out.write_long(arg3);
                out.write_long(arg4);
                out.write_long(arg5);
                in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                // The ExecuteProperties value type is shared with execute.
                return (com.ibm.ims.rds.util.ExecuteProperties) in.read_value(null == executePropertiesClass ? (executePropertiesClass = loadClass("com.ibm.ims.rds.util.ExecuteProperties")) : executePropertiesClass);
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                String id = in.read_string();
                if (id.equals("IDL:java/sql/SQLEx:1.0"))
                    throw (java.sql.SQLException) in.read_value(
                            null == sqlExceptionClass ? (sqlExceptionClass = loadClass("java.sql.SQLException")) : sqlExceptionClass);
                throw new java.rmi.UnexpectedException(id);
            } catch (org.omg.CORBA.portable.RemarshalException ex) {
                // Retries after a remarshal.
                return executeQuery(arg0, arg1, arg2, arg3, arg4, arg5);
            } finally {
                _releaseReply(in);
            }
        } catch (org.omg.CORBA.SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ims.rds.host.HostContainerManagedSession#executeQuery(int, java.lang.String, int, java.util.Vector, int, int)
     */
    public com.ibm.ims.rds.util.ExecuteProperties executeQuery(int arg0, java.lang.String arg1, int arg2, java.util.Vector arg3, int arg4, int arg5)
            throws java.sql.SQLException, RemoteException {
        if (Util.isLocal(this)) {
            // Vector overload of executeQuery, selected at the server by the java_util_Vector part
            // of its name.
            ServantObject so = _servant_preinvoke("executeQuery__long__CORBA_WStringValue__long__java_util_Vector__long__long", (null == sessionClass ? (sessionClass = loadClass("com.ibm.ims.rds.host.HostContainerManagedSession")) : sessionClass));
            if (so == null) return executeQuery(arg0, arg1, arg2, arg3, arg4, arg5);
            try {
                // The reference arguments are copied before the local call so that the servant and
                // the caller never share the Vector.
                Object args[] = Util.copyObjects(new Object[]{arg1, arg3}, _orb());
                arg1 = (java.lang.String) args[0];
                arg3 = (java.util.Vector) args[1];
                return (com.ibm.ims.rds.util.ExecuteProperties) Util.copyObject(((com.ibm.ims.rds.host.HostContainerManagedSession) so.servant).executeQuery(arg0, arg1, arg2, arg3, arg4, arg5), _orb());
            } catch (Throwable ex) {
                ex = (Throwable) Util.copyObject(ex, _orb());
                if (ex instanceof java.sql.SQLException) throw (java.sql.SQLException) ex;
                throw Util.wrapException(ex);
            } finally {
                _servant_postinvoke(so);
            }
        }

        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request("executeQuery__long__CORBA_WStringValue__long__java_util_Vector__long__long", true);
                out.write_long(arg0);
                out.write_value(arg1, null == stringClass ? (stringClass = loadClass("java.lang.String")) : stringClass);
                out.write_long(arg2);
                // The Vector goes in fourth position, between the int pairs, as a value type.
                out.write_value(arg3, null == vectorClass ? (vectorClass = loadClass("java.util.Vector")) : vectorClass);
                out.write_long(arg4);
                out.write_long(arg5);
                in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                // Decodes the ExecuteProperties result.
                return (com.ibm.ims.rds.util.ExecuteProperties) in.read_value(null == executePropertiesClass ? (executePropertiesClass = loadClass("com.ibm.ims.rds.util.ExecuteProperties")) : executePropertiesClass);
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                String id = in.read_string();
                if (id.equals("IDL:java/sql/SQLEx:1.0"))
                    throw (java.sql.SQLException) in.read_value(null == sqlExceptionClass ? (sqlExceptionClass = loadClass("java.sql.SQLException")) : sqlExceptionClass);
                throw new java.rmi.UnexpectedException(id);
            } catch (org.omg.CORBA.portable.RemarshalException ex) {
                // Re-sends the original arguments.
                return executeQuery(arg0, arg1, arg2, arg3, arg4, arg5);
            } finally {
                _releaseReply(in);
            }
        } catch (org.omg.CORBA.SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ims.rds.host.HostContainerManagedSession#executeUpdate(int, java.lang.String, int, int, int, int)
     */
    public com.ibm.ims.rds.util.ExecuteProperties executeUpdate(int arg0, java.lang.String arg1, int arg2, int arg3, int arg4, int arg5)
            throws java.sql.SQLException, RemoteException {
        if (Util.isLocal(this)) {
            // All-int executeUpdate overload. Its shape and encoding match the all-int execute and
            // executeQuery variants.
            ServantObject so = _servant_preinvoke("executeUpdate__long__CORBA_WStringValue__long__long__long__long", (null == sessionClass ? (sessionClass = loadClass("com.ibm.ims.rds.host.HostContainerManagedSession")) : sessionClass));
            if (so == null) return executeUpdate(arg0, arg1, arg2, arg3, arg4, arg5);
            try {
                // Copies the servant's result before returning it.
                return (com.ibm.ims.rds.util.ExecuteProperties) Util.copyObject(((com.ibm.ims.rds.host.HostContainerManagedSession) so.servant).executeUpdate(arg0, arg1, arg2, arg3, arg4, arg5), _orb());
            } catch (Throwable ex) {
                ex = (Throwable) Util.copyObject(ex, _orb());
                if (ex instanceof java.sql.SQLException) throw (java.sql.SQLException) ex;
                throw Util.wrapException(ex);
            } finally {
                _servant_postinvoke(so);
            }
        }

        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                // The operation name differs from the execute variant only in its prefix.
                org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request("executeUpdate__long__CORBA_WStringValue__long__long__long__long", true);
                out.write_long(arg0);
                out.write_value(arg1, null == stringClass ? (stringClass = loadClass("java.lang.String")) : stringClass);
                out.write_long(arg2);
                out.write_long(arg3);
                out.write_long(arg4);
                out.write_long(arg5);
                in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                // Reads the ExecuteProperties reply value.
                return (com.ibm.ims.rds.util.ExecuteProperties) in.read_value(null == executePropertiesClass ? (executePropertiesClass = loadClass("com.ibm.ims.rds.util.ExecuteProperties")) : executePropertiesClass);
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                String id = in.read_string();
                if (id.equals("IDL:java/sql/SQLEx:1.0"))
                    throw (java.sql.SQLException) in.read_value(null == sqlExceptionClass ? (sqlExceptionClass = loadClass("java.sql.SQLException")) : sqlExceptionClass);
                throw new java.rmi.UnexpectedException(id);
            } catch (org.omg.CORBA.portable.RemarshalException ex) {
                // Retries after a remarshal.
                return executeUpdate(arg0, arg1, arg2, arg3, arg4, arg5);
            } finally {
                _releaseReply(in);
            }
        } catch (org.omg.CORBA.SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ims.rds.host.HostContainerManagedSession#executeUpdate(int, java.lang.String, java.util.Vector, int, int)
     */
    public com.ibm.ims.rds.util.ExecuteProperties executeUpdate(int arg0, java.lang.String arg1, java.util.Vector arg2, int arg3, int arg4)
            throws java.sql.SQLException, RemoteException {
        if (Util.isLocal(this)) {
            // This overload has five parameters with the Vector in third place, so its mangled
            // name and write order differ from the Vector overloads of execute and executeQuery.
            ServantObject so = _servant_preinvoke("executeUpdate__long__CORBA_WStringValue__java_util_Vector__long__long", (null == sessionClass ? (sessionClass = loadClass("com.ibm.ims.rds.host.HostContainerManagedSession")) : sessionClass));
            if (so == null) return executeUpdate(arg0, arg1, arg2, arg3, arg4);
            try {
                // The String and Vector are copied together, as in the other Vector overloads.
                Object args[] = Util.copyObjects(new Object[]{arg1, arg2}, _orb());
                arg1 = (java.lang.String) args[0];
                arg2 = (java.util.Vector) args[1];
                return (com.ibm.ims.rds.util.ExecuteProperties) Util.copyObject(((com.ibm.ims.rds.host.HostContainerManagedSession) so.servant).executeUpdate(arg0, arg1, arg2, arg3, arg4), _orb());
            } catch (Throwable ex) {
                ex = (Throwable) Util.copyObject(ex, _orb());
                if (ex instanceof java.sql.SQLException) throw (java.sql.SQLException) ex;
                throw Util.wrapException(ex);
            } finally {
                _servant_postinvoke(so);
            }
        }

        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request("executeUpdate__long__CORBA_WStringValue__java_util_Vector__long__long", true);
                // Write order is int, String value, Vector value, int, int. For example,
                // executeUpdate(7, s, v, 0, 1) sends long 7, s, v, long 0, long 1.
                out.write_long(arg0);
                out.write_value(arg1, null == stringClass ? (stringClass = loadClass("java.lang.String")) : stringClass);
                out.write_value(arg2, null == vectorClass ? (vectorClass = loadClass("java.util.Vector")) : vectorClass);
                out.write_long(arg3);
                out.write_long(arg4);
                in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                // Decodes the ExecuteProperties result.
                return (com.ibm.ims.rds.util.ExecuteProperties) in.read_value(null == executePropertiesClass ? (executePropertiesClass = loadClass("com.ibm.ims.rds.util.ExecuteProperties")) : executePropertiesClass);
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                String id = in.read_string();
                if (id.equals("IDL:java/sql/SQLEx:1.0"))
                    throw (java.sql.SQLException) in.read_value(null == sqlExceptionClass ? (sqlExceptionClass = loadClass("java.sql.SQLException")) : sqlExceptionClass);
                throw new java.rmi.UnexpectedException(id);
            } catch (org.omg.CORBA.portable.RemarshalException ex) {
                // Retries with the five original arguments.
                return executeUpdate(arg0, arg1, arg2, arg3, arg4);
            } finally {
                _releaseReply(in);
            }
        } catch (org.omg.CORBA.SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ims.rds.host.HostContainerManagedSession#fetchRows(int, java.util.Vector)
     */
    public java.util.Vector fetchRows(int arg0, java.util.Vector arg1)
            throws RemoteException {
        if (Util.isLocal(this)) {
            // fetchRows declares only RemoteException, so it has no typed checked exception to
            // rethrow in either branch.
            ServantObject so = _servant_preinvoke("fetchRows", (null == sessionClass ? (sessionClass = loadClass("com.ibm.ims.rds.host.HostContainerManagedSession")) : sessionClass));
            if (so == null) return fetchRows(arg0, arg1);
            try {
                // The Vector argument is copied before the servant sees it, and the returned
                // Vector is copied again on the way back, so neither side's list is shared with
                // the other.
                arg1 = (java.util.Vector) Util.copyObject(arg1, _orb());
                return (java.util.Vector) Util.copyObject(((com.ibm.ims.rds.host.HostContainerManagedSession) so.servant).fetchRows(arg0, arg1), _orb());
            } catch (Throwable ex) {
                ex = (Throwable) Util.copyObject(ex, _orb());
                // With no checked exception declared, every throwable from the servant is passed
                // to Util.wrapException.
                throw Util.wrapException(ex);
            } finally {
                _servant_postinvoke(so);
            }
        }

        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request("fetchRows", true);
                out.write_long(arg0);
                // The same vectorClass serves as the expected type for writing the argument and
                // for reading the result below.
                out.write_value(arg1, null == vectorClass ? (vectorClass = loadClass("java.util.Vector")) : vectorClass);
                in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                // The reply body is a single Vector value.
                return (java.util.Vector) in.read_value(null == vectorClass ? (vectorClass = loadClass("java.util.Vector")) : vectorClass);
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                // Because fetchRows declares no application exception, every reported exception
                // becomes UnexpectedException, whatever its id.
                throw new java.rmi.UnexpectedException(in.read_string());
            } catch (org.omg.CORBA.portable.RemarshalException ex) {
                // Retries with the same int and Vector.
                return fetchRows(arg0, arg1);
            } finally {
                _releaseReply(in);
            }
        } catch (org.omg.CORBA.SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ims.rds.host.HostContainerManagedSession#getWarnings(int)
     */
    public java.sql.SQLWarning getWarnings(int arg0)
            throws java.sql.SQLException, RemoteException {
        if (Util.isLocal(this)) {
            // getWarnings returns an SQLWarning that the servant produced, so the local branch
            // copies it before returning.
            ServantObject so = _servant_preinvoke("getWarnings", (null == sessionClass ? (sessionClass = loadClass("com.ibm.ims.rds.host.HostContainerManagedSession")) : sessionClass));
            if (so == null) return getWarnings(arg0);
            try {
                // The SQLWarning is returned as a copy, so any warnings the caller chains onto it
                // stay on the caller's side.
                return (java.sql.SQLWarning) Util.copyObject(((com.ibm.ims.rds.host.HostContainerManagedSession) so.servant).getWarnings(arg0), _orb());
            } catch (Throwable ex) {
                ex = (Throwable) Util.copyObject(ex, _orb());
                if (ex instanceof java.sql.SQLException) throw (java.sql.SQLException) ex;
                throw Util.wrapException(ex);
            } finally {
                _servant_postinvoke(so);
            }
        }

        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                // A plain OutputStream suffices because only an int is written. The reply still
                // needs the CORBA 2.3 stream for read_value.
                org.omg.CORBA.portable.OutputStream out = _request("getWarnings", true);
                out.write_long(arg0);
                in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                // The SQLWarning result is read as a value type with sqlWarningClass.
                return (java.sql.SQLWarning) in.read_value(null == sqlWarningClass ? (sqlWarningClass = loadClass("java.sql.SQLWarning")) : sqlWarningClass);
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                String id = in.read_string();
                // An SQLException reported by the server is decoded as a value; other ids become
                // UnexpectedException.
                if (id.equals("IDL:java/sql/SQLEx:1.0"))
                    throw (java.sql.SQLException) in.read_value(null == sqlExceptionClass ? (sqlExceptionClass = loadClass("java.sql.SQLException")) : sqlExceptionClass);
                throw new java.rmi.UnexpectedException(id);
            } catch (org.omg.CORBA.portable.RemarshalException ex) {
                // Retries after a remarshal.
                return getWarnings(arg0);
            } finally {
                _releaseReply(in);
            }
        } catch (org.omg.CORBA.SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ims.rds.host.HostContainerManagedSession#isClosed()
     */
    public boolean isClosed()
            throws java.sql.SQLException, RemoteException {
        if (Util.isLocal(this)) {
            // Takes no arguments and returns a primitive, so the local branch copies only
            // exceptions.
            ServantObject so = _servant_preinvoke("isClosed", (null == sessionClass ? (sessionClass = loadClass("com.ibm.ims.rds.host.HostContainerManagedSession")) : sessionClass));
            if (so == null) return isClosed();
            try {
                // The primitive boolean result is returned without copying.
                return ((com.ibm.ims.rds.host.HostContainerManagedSession) so.servant).isClosed();
            } catch (Throwable ex) {
                ex = (Throwable) Util.copyObject(ex, _orb());
                if (ex instanceof java.sql.SQLException) throw (java.sql.SQLException) ex;
                throw Util.wrapException(ex);
            } finally {
                _servant_postinvoke(so);
            }
        }

        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                // The request carries only the operation name.
                org.omg.CORBA.portable.OutputStream out = _request("isClosed", true);
                in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                // The reply body is one boolean.
                return in.read_boolean();
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                String id = in.read_string();
                if (id.equals("IDL:java/sql/SQLEx:1.0"))
                    throw (java.sql.SQLException) in.read_value(null == sqlExceptionClass ? (sqlExceptionClass = loadClass("java.sql.SQLException")) : sqlExceptionClass);
                throw new java.rmi.UnexpectedException(id);
            } catch (org.omg.CORBA.portable.RemarshalException ex) {
                // Retries with a new empty request.
                return isClosed();
            } finally {
                _releaseReply(in);
            }
        } catch (org.omg.CORBA.SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ims.rds.host.HostContainerManagedSession#next(int, int)
     */
    public com.ibm.ims.rds.util.NextProperties next(int arg0, int arg1)
            throws java.sql.SQLException, RemoteException {
        if (Util.isLocal(this)) {
            // Two ints in, a NextProperties value out.
            ServantObject so = _servant_preinvoke("next", (null == sessionClass ? (sessionClass = loadClass("com.ibm.ims.rds.host.HostContainerManagedSession")) : sessionClass));
            if (so == null) return next(arg0, arg1);
            try {
                // The NextProperties result is copied before it reaches the caller.
                return (com.ibm.ims.rds.util.NextProperties) Util.copyObject(((com.ibm.ims.rds.host.HostContainerManagedSession) so.servant).next(arg0, arg1), _orb());
            } catch (Throwable ex) {
                ex = (Throwable) Util.copyObject(ex, _orb());
                if (ex instanceof java.sql.SQLException) throw (java.sql.SQLException) ex;
                throw Util.wrapException(ex);
            } finally {
                _servant_postinvoke(so);
            }
        }

        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                org.omg.CORBA.portable.OutputStream out = _request("next", true);
                // The two ints are written in parameter order as 32-bit CORBA longs.
                out.write_long(arg0);
                out.write_long(arg1);
                in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                // NextProperties is read as a value type with nextPropertiesClass, which is loaded
                // only on the first call to next.
                return (com.ibm.ims.rds.util.NextProperties) in.read_value(null == nextPropertiesClass ? (nextPropertiesClass = loadClass("com.ibm.ims.rds.util.NextProperties")) : nextPropertiesClass);
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                String id = in.read_string();
                if (id.equals("IDL:java/sql/SQLEx:1.0"))
                    throw (java.sql.SQLException) in.read_value(null == sqlExceptionClass ? (sqlExceptionClass = loadClass("java.sql.SQLException")) : sqlExceptionClass);
                throw new java.rmi.UnexpectedException(id);
            } catch (org.omg.CORBA.portable.RemarshalException ex) {
                // Retries after a remarshal.
                return next(arg0, arg1);
            } finally {
                _releaseReply(in);
            }
        } catch (org.omg.CORBA.SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ims.rds.host.HostContainerManagedSession#length(int, int, int)
     */
    public com.ibm.ims.rds.util.ClobProperties length(int arg0, int arg1, int arg2)
            throws java.sql.SQLException, RemoteException {
        if (Util.isLocal(this)) {
            // Three ints in, a ClobProperties value out. The same result type is shared by
            // getSubString, position and both read overloads.
            ServantObject so = _servant_preinvoke("length", (null == sessionClass ? (sessionClass = loadClass("com.ibm.ims.rds.host.HostContainerManagedSession")) : sessionClass));
            if (so == null) return length(arg0, arg1, arg2);
            try {
                // Copies the ClobProperties result for the caller.
                return (com.ibm.ims.rds.util.ClobProperties) Util.copyObject(((com.ibm.ims.rds.host.HostContainerManagedSession) so.servant).length(arg0, arg1, arg2), _orb());
            } catch (Throwable ex) {
                ex = (Throwable) Util.copyObject(ex, _orb());
                if (ex instanceof java.sql.SQLException) throw (java.sql.SQLException) ex;
                throw Util.wrapException(ex);
            } finally {
                _servant_postinvoke(so);
            }
        }

        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                org.omg.CORBA.portable.OutputStream out = _request("length", true);
                // The three ints are written in parameter order.
                out.write_long(arg0);
                out.write_long(arg1);
                out.write_long(arg2);
                in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                // clobPropertiesClass is loaded on first use by whichever ClobProperties method
                // runs first.
                return (com.ibm.ims.rds.util.ClobProperties) in.read_value(null == clobPropertiesClass ? (clobPropertiesClass = loadClass("com.ibm.ims.rds.util.ClobProperties")) : clobPropertiesClass);
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                String id = in.read_string();
                if (id.equals("IDL:java/sql/SQLEx:1.0"))
                    throw (java.sql.SQLException) in.read_value(null == sqlExceptionClass ? (sqlExceptionClass = loadClass("java.sql.SQLException")) : sqlExceptionClass);
                throw new java.rmi.UnexpectedException(id);
            } catch (org.omg.CORBA.portable.RemarshalException ex) {
                // Retries after a remarshal.
                return length(arg0, arg1, arg2);
            } finally {
                _releaseReply(in);
            }
        } catch (org.omg.CORBA.SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ims.rds.host.HostContainerManagedSession#getSubString(int, int, int, long, int)
     */
    public com.ibm.ims.rds.util.ClobProperties getSubString(int arg0, int arg1, int arg2, long arg3, int arg4)
            throws java.sql.SQLException, RemoteException {
        if (Util.isLocal(this)) {
            // The fourth parameter is a Java long, which changes how it is written on the wire.
            ServantObject so = _servant_preinvoke("getSubString", (null == sessionClass ? (sessionClass = loadClass("com.ibm.ims.rds.host.HostContainerManagedSession")) : sessionClass));
            if (so == null) return getSubString(arg0, arg1, arg2, arg3, arg4);
            try {
                // All parameters are primitives, so only the result is copied.
                return (com.ibm.ims.rds.util.ClobProperties) Util.copyObject(((com.ibm.ims.rds.host.HostContainerManagedSession) so.servant).getSubString(arg0, arg1, arg2, arg3, arg4), _orb());
            } catch (Throwable ex) {
                ex = (Throwable) Util.copyObject(ex, _orb());
                if (ex instanceof java.sql.SQLException) throw (java.sql.SQLException) ex;
                throw Util.wrapException(ex);
            } finally {
                _servant_postinvoke(so);
            }
        }

        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                org.omg.CORBA.portable.OutputStream out = _request("getSubString", true);
                out.write_long(arg0);
                out.write_long(arg1);
                out.write_long(arg2);
                // arg3 is a Java long, so it goes as a 64-bit CORBA long long through
                // write_longlong, while the other four are 32-bit. The request body for
                // getSubString(1, 2, 3, 10L, 5) is therefore long 1, long 2, long 3, long long 10,
                // long 5.
                out.write_longlong(arg3);
                out.write_long(arg4);
                in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                // Decodes the ClobProperties reply value.
                return (com.ibm.ims.rds.util.ClobProperties) in.read_value(null == clobPropertiesClass ? (clobPropertiesClass = loadClass("com.ibm.ims.rds.util.ClobProperties")) : clobPropertiesClass);
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                String id = in.read_string();
                if (id.equals("IDL:java/sql/SQLEx:1.0"))
                    throw (java.sql.SQLException) in.read_value(null == sqlExceptionClass ? (sqlExceptionClass = loadClass("java.sql.SQLException")) : sqlExceptionClass);
                throw new java.rmi.UnexpectedException(id);
            } catch (org.omg.CORBA.portable.RemarshalException ex) {
                // Retries after a remarshal.
                return getSubString(arg0, arg1, arg2, arg3, arg4);
            } finally {
                _releaseReply(in);
            }
        } catch (org.omg.CORBA.SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ims.rds.host.HostContainerManagedSession#position(int, int, int, java.lang.String, long)
     */
    public com.ibm.ims.rds.util.ClobProperties position(int arg0, int arg1, int arg2, java.lang.String arg3, long arg4)
            throws java.sql.SQLException, RemoteException {
        if (Util.isLocal(this)) {
            // Three ints, a String and a long in, ClobProperties out.
            ServantObject so = _servant_preinvoke("position", (null == sessionClass ? (sessionClass = loadClass("com.ibm.ims.rds.host.HostContainerManagedSession")) : sessionClass));
            if (so == null) return position(arg0, arg1, arg2, arg3, arg4);
            try {
                // The String parameter is passed without a copy; only the result is copied.
                return (com.ibm.ims.rds.util.ClobProperties) Util.copyObject(((com.ibm.ims.rds.host.HostContainerManagedSession) so.servant).position(arg0, arg1, arg2, arg3, arg4), _orb());
            } catch (Throwable ex) {
                ex = (Throwable) Util.copyObject(ex, _orb());
                if (ex instanceof java.sql.SQLException) throw (java.sql.SQLException) ex;
                throw Util.wrapException(ex);
            } finally {
                _servant_postinvoke(so);
            }
        }

        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                // Cast to the CORBA 2.3 stream because the String argument needs write_value.
                org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request("position", true);
                out.write_long(arg0);
                out.write_long(arg1);
                out.write_long(arg2);
                // The String sits between the three 32-bit longs and the trailing 64-bit long
                // long.
                out.write_value(arg3, null == stringClass ? (stringClass = loadClass("java.lang.String")) : stringClass);
                // The final Java long is written as a CORBA long long.
                out.write_longlong(arg4);
                in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                return (com.ibm.ims.rds.util.ClobProperties) in.read_value(null == clobPropertiesClass ? (clobPropertiesClass = loadClass("com.ibm.ims.rds.util.ClobProperties")) : clobPropertiesClass);
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                String id = in.read_string();
                if (id.equals("IDL:java/sql/SQLEx:1.0"))
                    throw (java.sql.SQLException) in.read_value(null == sqlExceptionClass ? (sqlExceptionClass = loadClass("java.sql.SQLException")) : sqlExceptionClass);
                throw new java.rmi.UnexpectedException(id);
            } catch (org.omg.CORBA.portable.RemarshalException ex) {
                // Retries with the same five arguments after a remarshal.
                return position(arg0, arg1, arg2, arg3, arg4);
            } finally {
                _releaseReply(in);
            }
        } catch (org.omg.CORBA.SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ims.rds.host.HostContainerManagedSession#read(int, int, int, int, char[], int, int)
     */
    public com.ibm.ims.rds.util.ClobProperties read(int arg0, int arg1, int arg2, int arg3, char[] arg4, int arg5, int arg6)
            throws java.io.IOException, RemoteException {
        if (Util.isLocal(this)) {
            // The char[] overload is named with boxedRMI_seq1_wchar and the byte[] one with
            // seq1_octet. Arrays travel as boxed sequences, and the element type separates the two
            // read overloads.
            ServantObject so = _servant_preinvoke("read__long__long__long__long__org_omg_boxedRMI_seq1_wchar__long__long", (null == sessionClass ? (sessionClass = loadClass("com.ibm.ims.rds.host.HostContainerManagedSession")) : sessionClass));
            if (so == null) return read(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
            try {
                // The array is copied, so writes the servant makes into it do not reach the
                // caller's array in a colocated call. A remote server likewise works on its own
                // deserialized copy.
                arg4 = (char[]) Util.copyObject(arg4, _orb());
                return (com.ibm.ims.rds.util.ClobProperties) Util.copyObject(((com.ibm.ims.rds.host.HostContainerManagedSession) so.servant).read(arg0, arg1, arg2, arg3, arg4, arg5, arg6), _orb());
            } catch (Throwable ex) {
                ex = (Throwable) Util.copyObject(ex, _orb());
                // IOException, not SQLException, is the declared checked exception for both read
                // overloads.
                if (ex instanceof java.io.IOException) throw (java.io.IOException) ex;
                throw Util.wrapException(ex);
            } finally {
                _servant_postinvoke(so);
            }
        }

        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request("read__long__long__long__long__org_omg_boxedRMI_seq1_wchar__long__long", true);
                out.write_long(arg0);
                out.write_long(arg1);
                out.write_long(arg2);
                out.write_long(arg3);
                // castArray presents the array as Serializable so the write_value(Serializable,
                // Class) overload is chosen. charArrayClass holds the char[] class, loaded by its
                // JVM name.
                out.write_value(castArray(arg4), null == charArrayClass ? (charArrayClass = loadClass("[C")) : charArrayClass);
                out.write_long(arg5);
                out.write_long(arg6);
                in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                return (com.ibm.ims.rds.util.ClobProperties) in.read_value(null == clobPropertiesClass ? (clobPropertiesClass = loadClass("com.ibm.ims.rds.util.ClobProperties")) : clobPropertiesClass);
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                String id = in.read_string();
                // An IOException id decodes the body with ioExceptionClass, and any other id
                // becomes UnexpectedException.
                if (id.equals("IDL:java/io/IOEx:1.0"))
                    throw (java.io.IOException) in.read_value(null == ioExceptionClass ? (ioExceptionClass = loadClass("java.io.IOException")) : ioExceptionClass);
                throw new java.rmi.UnexpectedException(id);
            } catch (org.omg.CORBA.portable.RemarshalException ex) {
                // Retries with the original array after a remarshal.
                return read(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
            } finally {
                _releaseReply(in);
            }
        } catch (org.omg.CORBA.SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.ims.rds.host.HostContainerManagedSession#read(int, int, int, int, byte[], int, int)
     */
    public com.ibm.ims.rds.util.ClobProperties read(int arg0, int arg1, int arg2, int arg3, byte[] arg4, int arg5, int arg6)
            throws java.io.IOException, RemoteException {
        if (Util.isLocal(this)) {
            // Byte-array overload with the same parameter layout as the char[] one and a different
            // mangled name.
            ServantObject so = _servant_preinvoke("read__long__long__long__long__org_omg_boxedRMI_seq1_octet__long__long", (null == sessionClass ? (sessionClass = loadClass("com.ibm.ims.rds.host.HostContainerManagedSession")) : sessionClass));
            if (so == null) return read(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
            try {
                // The byte array is copied for the servant, like the char array above.
                arg4 = (byte[]) Util.copyObject(arg4, _orb());
                return (com.ibm.ims.rds.util.ClobProperties) Util.copyObject(((com.ibm.ims.rds.host.HostContainerManagedSession) so.servant).read(arg0, arg1, arg2, arg3, arg4, arg5, arg6), _orb());
            } catch (Throwable ex) {
                ex = (Throwable) Util.copyObject(ex, _orb());
                if (ex instanceof java.io.IOException) throw (java.io.IOException) ex;
                throw Util.wrapException(ex);
            } finally {
                _servant_postinvoke(so);
            }
        }

        try {
            org.omg.CORBA_2_3.portable.InputStream in = null;
            try {
                org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) _request("read__long__long__long__long__org_omg_boxedRMI_seq1_octet__long__long", true);
                out.write_long(arg0);
                out.write_long(arg1);
                out.write_long(arg2);
                out.write_long(arg3);
                // Same encoding as the char[] overload, using the byte[] class held in
                // byteArrayClass.
                out.write_value(castArray(arg4), null == byteArrayClass ? (byteArrayClass = loadClass("[B")) : byteArrayClass);
                out.write_long(arg5);
                out.write_long(arg6);
                in = (org.omg.CORBA_2_3.portable.InputStream) _invoke(out);
                return (com.ibm.ims.rds.util.ClobProperties) in.read_value(null == clobPropertiesClass ? (clobPropertiesClass = loadClass("com.ibm.ims.rds.util.ClobProperties")) : clobPropertiesClass);
            } catch (org.omg.CORBA.portable.ApplicationException ex) {
                in = (org.omg.CORBA_2_3.portable.InputStream) ex.getInputStream();
                String id = in.read_string();
                // Decodes a reported IOException the same way as the char[] overload.
                if (id.equals("IDL:java/io/IOEx:1.0"))
                    throw (java.io.IOException) in.read_value(null == ioExceptionClass ? (ioExceptionClass = loadClass("java.io.IOException")) : ioExceptionClass);
                throw new java.rmi.UnexpectedException(id);
            } catch (org.omg.CORBA.portable.RemarshalException ex) {
                // Retries after a remarshal.
                return read(arg0, arg1, arg2, arg3, arg4, arg5, arg6);
            } finally {
                _releaseReply(in);
            }
        } catch (org.omg.CORBA.SystemException ex) {
            throw Util.mapSystemException(ex);
        }
    }

    /**
     * Every Java array implements Serializable, so this cast succeeds for the char[] and byte[]
     * arguments passed to it, and its Serializable static type selects the
     * write_value(Serializable, Class) overload.
     */
    private Serializable castArray(Object array) {
        return (Serializable) array;
    }

    /**
     * Resolves a class by name with Class.forName, using this class's defining loader. It is
     * called only while the matching static cache field below is still null.
     */
    static Class loadClass(String name) {
    	try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			// ClassNotFoundException is checked, so it is rethrown as NoClassDefFoundError, an
			// unchecked Error that the interface methods need not declare. The error carries the
			// original message.
			throw new NoClassDefFoundError(e.getMessage());
		}
    }

    /**
     * Lazily filled caches for the Class objects used in encoding and servant lookup. Each starts
     * null and is set by the first method that needs it, through the null-test-then-loadClass
     * expression repeated in every call. Being static, they are shared by all instances.
     */
    static Class ejbHomeClass;
    /**
     * Expected servant type for the EJBObject methods: getEJBHome, getPrimaryKey, remove,
     * getHandle and isIdentical.
     */
    static Class ejbObjectClass;
    static Class removeExceptionClass;
    static Class handleClass;
    static Class sqlExceptionClass;
    /**
     * Expected servant type for every HostContainerManagedSession method.
     */
    static Class sessionClass;
    /**
     * Expected type for every String written with write_value.
     */
    static Class stringClass;
    static Class resourceExceptionClass;
    static Class executePropertiesClass;
    /**
     * Used both to write Vector arguments and to read the Vector returned by fetchRows.
     */
    static Class vectorClass;
    static Class sqlWarningClass;
    static Class nextPropertiesClass;
    static Class clobPropertiesClass;
    /**
     * Class of char[], used by the char-array read overload.
     */
    static Class charArrayClass;
    static Class ioExceptionClass;
    /**
     * Class of byte[], used by the byte-array read overload.
     */
    static Class byteArrayClass;
}
