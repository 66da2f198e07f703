/*
 * Serves remote IIOP requests for one stateful session bean object. The ORB passes each request to
 * _invoke, which picks a private handler from the operation name. The handler reads the arguments
 * from the request stream in parameter order and calls the matching method on the target. It then
 * writes either the result into a normal reply or a caught checked exception into an exception
 * reply. The target is set through setTarget and shared by every handler, while the orb field
 * follows whatever delegate _set_delegate installs or removes. Class objects needed for value
 * marshalling are loaded by name on first use and cached in static fields shared by all instances.
 */
package com.ibm.ims.rds.host;

import com.ibm.ejs.container.EJSWrapper;

import javax.rmi.CORBA.Util;

import org.omg.CORBA.SystemException;

/**
 * Tie class for EJB object <code>HostContainerManagedSession</code>.
 */
public class _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie extends org.omg.CORBA_2_3.portable.ObjectImpl
	implements javax.rmi.CORBA.Tie
{
	
	/**
	 * The object every handler calls into. It stays null until setTarget runs, so a request
	 * handled before then fails with a NullPointerException, which _invoke turns into an
	 * UnknownException.
	 */
	private com.ibm.ims.rds.host.EJSRemoteStatefulHostContainerManagedSession_06dbafa0 target = null;
	
	/**
	 * Cached ORB, kept in step with the delegate by _set_delegate: set when a delegate is
	 * installed and cleared when it is removed. deactivate checks it to decide whether there is
	 * anything to disconnect.
	 */
	private org.omg.CORBA.ORB orb = null;
	
	/**
	 * Repository IDs returned by _ids, naming the remote interfaces this object answers for, with
	 * the bean's own interface first. The ORB draws on them when it builds references to this
	 * object and answers is-a checks.
	 */
	private static final String [] _type_ids = {
        "RMI:com.ibm.ims.rds.host.HostContainerManagedSession:0000000000000000",
        "RMI:javax.ejb.EJBObject:0000000000000000",
        "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000",
        "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000"};
	
	/**
	 * No-Arg Constructor 
	 * 
	 *
	 */
	public _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie () {
		// Leaves target and orb null. Both setTarget and orb(ORB) must run before this object can
		// serve requests.
		super();
	}
	
	/**
	 * set our target 
	 */
	public void setTarget(java.rmi.Remote target) {

		// The cast fixes the target type. Any other java.rmi.Remote throws ClassCastException
		// here, and because the assignment never happens, the previous target stays in place.
		this.target = (com.ibm.ims.rds.host.EJSRemoteStatefulHostContainerManagedSession_06dbafa0) target;
	}
	
	/**
	 * Returns the stored target, or null if setTarget has not run.
	 */
	public java.rmi.Remote getTarget() {
		return this.target;
	}
	
	/**
	 * The tie is itself the CORBA object, since it extends ObjectImpl, so the ORB gets this same
	 * instance back.
	 */
	public org.omg.CORBA.Object thisObject() {
		return this;
	}
	
	/**
	 * Has an effect only while connected. A second call after a disconnect does nothing, because
	 * orb is null by then.
	 */
	public void deactivate() {
		if (this.orb != null) {
           	// Disconnects first, while the delegate is still installed, and only then drops the
           	// delegate.
           	this.orb.disconnect(this);
           	// Clearing the delegate through this class's _set_delegate also resets orb to null,
           	// which is what makes a repeated deactivate a no-op.
           	this._set_delegate(null);
        }
	}
	
	/**
	 * Reads the ORB through the current delegate rather than from the cached field. With no
	 * delegate installed, ObjectImpl._orb throws BAD_OPERATION.
	 */
	public org.omg.CORBA.ORB orb() {
		return this._orb();
	}
	
	/**
	 * Connecting registers this tie with the given ORB. The orb field is filled only when a
	 * delegate arrives through _set_delegate, not here.
	 */
	public void orb(org.omg.CORBA.ORB orb) {
		orb.connect(this);
	}
	
	/**
	 * Keeps the orb field in step with the delegate, so every path that installs or removes a
	 * delegate updates it, deactivate included.
	 */
	public void _set_delegate(org.omg.CORBA.portable.Delegate delegate) {
		// The superclass must hold the new delegate before _orb is called below, because _orb
		// reads through that delegate.
		super._set_delegate(delegate);
        if (delegate != null) {
			this.orb = this._orb();
		} else {
			this.orb = null;
        }
    }
    
    /**
     * Returns the shared static array itself, not a copy, so a caller that writes into it changes
     * the IDs for every instance.
     */
    public String[] _ids() {
		return _type_ids;
    }
    
	/**
	 * Dispatches one incoming request by operation name. Each handler reads its own arguments from
	 * the input stream and builds its reply from the handler. The stream returned is therefore
	 * either a normal reply or a user exception reply, already filled in.
	 */
	public org.omg.CORBA.portable.OutputStream _invoke(String opName,
		org.omg.CORBA.portable.InputStream in, org.omg.CORBA.portable.ResponseHandler handler) throws org.omg.CORBA.SystemException {		
		try {
			// Handlers read strings, vectors and other value types with read_value(Class), which
			// exists only on the CORBA 2.3 stream, hence this cast. A stream of another kind fails
			// here with ClassCastException and ends up as an UnknownException.
			org.omg.CORBA_2_3.portable.InputStream in_stream = (org.omg.CORBA_2_3.portable.InputStream) in;
			// Switching on the name length first means only names of that length are compared.
			// Cases have no break, so a name that matches none of its own case's tests falls into
			// the following cases, whose names are all longer and cannot match, and finally
			// reaches BAD_OPERATION. For example, "close" has length 5 and matches in case 5,
			// while an unknown five-letter name such as "clear" falls through to the end.
			switch (opName.length()) {
				case 4:
					// Each test hands the cast stream and the response handler to a private method
					// that does all the reading, calling and writing for that operation.
					if (opName.equals("next")) { return next(in_stream, handler);}
				case 5:
					if (opName.equals("close")) { return close(in_stream, handler);}
				case 6:
					// Two operations share length 6, so both are tested here. The same holds for
					// every case that has several tests.
					if (opName.equals("remove")) { return remove(in_stream, handler);}
					else if (opName.equals("length")) { return length(in_stream, handler);}
				case 8:
					if (opName.equals("isClosed")) { return isClosed(in_stream, handler);}
					else if (opName.equals("position")) { return position(in_stream, handler);}
				case 9:
					if (opName.equals("fetchRows")) { return fetchRows(in_stream, handler);}
				case 11:
					if (opName.equals("_get_handle")) { return _get_handle(in_stream, handler);}
					else if (opName.equals("isIdentical")) { return isIdentical(in_stream, handler);}
					else if (opName.equals("getWarnings")) { return getWarnings(in_stream, handler);}
				case 12:
					if (opName.equals("getSubString")) { return getSubString(in_stream, handler);}
					else if (opName.equals("_get_EJBHome")) { return _get_EJBHome(in_stream, handler);}
				case 13:
					if (opName.equals("clearWarnings")) { return clearWarnings(in_stream, handler);}
				case 14:
					if (opName.equals("closeStatement")) { return closeStatement(in_stream, handler);}
				case 15:
					if (opName.equals("_get_primaryKey")) { return _get_primaryKey(in_stream, handler);}
					else if (opName.equals("clearParameters")) { return clearParameters(in_stream, handler);}
				case 16:
					if (opName.equals("createConnection")) { return createConnection(in_stream, handler);}
				// The long operation names encode parameter types so that overloaded Java methods
				// get distinct names. This one and the execute name under case 69 both reach
				// target.execute, but they read different argument lists.
				case 57:
					if (opName.equals("execute__long__CORBA_WStringValue__long__long__long__long")) {
						return execute__long__CORBA_WStringValue__long__long__long__long(in_stream, handler);
					}
				case 62:
					if (opName.equals("executeQuery__long__CORBA_WStringValue__long__long__long__long")) {
						return executeQuery__long__CORBA_WStringValue__long__long__long__long(in_stream, handler);
					}
				case 63:
					if (opName.equals("executeUpdate__long__CORBA_WStringValue__long__long__long__long")) {
						return executeUpdate__long__CORBA_WStringValue__long__long__long__long(in_stream, handler);
					}
				case 69:
					if (opName.equals("execute__long__CORBA_WStringValue__long__java_util_Vector__long__long")) {
						return execute__long__CORBA_WStringValue__long__java_util_Vector__long__long(in_stream, handler);
					}					
					else if (opName.equals("executeUpdate__long__CORBA_WStringValue__java_util_Vector__long__long")) {
						return executeUpdate__long__CORBA_WStringValue__java_util_Vector__long__long(in_stream, handler);
					}
					else if (opName.equals("read__long__long__long__long__org_omg_boxedRMI_seq1_wchar__long__long")) {
						return read__long__long__long__long__org_omg_boxedRMI_seq1_wchar__long__long(in_stream, handler);
					}
					else if (opName.equals("read__long__long__long__long__org_omg_boxedRMI_seq1_octet__long__long")) {
						return read__long__long__long__long__org_omg_boxedRMI_seq1_octet__long__long(in_stream, handler);
					}
				case 74:
					if (opName.equals("executeQuery__long__CORBA_WStringValue__long__java_util_Vector__long__long")) {  
						return executeQuery__long__CORBA_WStringValue__long__java_util_Vector__long__long(in_stream, handler);
					}					
			}
			// Reached for any name the switch does not route, whether its length has no case or
			// its text matched no test.
			throw new org.omg.CORBA.BAD_OPERATION();
		} catch (SystemException ex) {
			// CORBA system exceptions, including the BAD_OPERATION above, pass through unchanged
			// so the ORB reports them as they are.
			throw ex;
		} catch (Throwable ex) {
			// Anything else is wrapped so the ORB sends it to the client as an unknown system
			// exception: a runtime exception from the target, a NoClassDefFoundError from
			// loadClass, or an exception from a handler with no catch. The checked exceptions that
			// handlers do catch never reach this point, because those handlers turn them into
			// exception replies themselves.
			throw new org.omg.CORBA.portable.UnknownException(ex);
		}
	}
	
		
    /**
     * Returns the home of this bean object, asked through EJSWrapper rather than the target's own
     * type, so the target must also be an EJSWrapper. No arguments are read.
     */
    private org.omg.CORBA.portable.OutputStream _get_EJBHome(org.omg.CORBA_2_3.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler) throws Throwable {
		
		javax.ejb.EJBHome $result = ((EJSWrapper)this.target).getEJBHome();
		
		org.omg.CORBA.portable.OutputStream out = handler.createReply();
		
		// The home is written as a remote object reference, so the client receives a reference to
		// it, not a copy.
		Util.writeRemoteObject(out, $result);
		
		return out;
	}

    private org.omg.CORBA.portable.OutputStream _get_primaryKey(org.omg.CORBA_2_3.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler) throws Throwable {
		
		// The primary key also comes through EJSWrapper. The handler reads no arguments and
		// catches no exceptions.
		java.lang.Object $result = ((EJSWrapper)this.target).getPrimaryKey();
		
		org.omg.CORBA.portable.OutputStream out = handler.createReply();

		// writeAny wraps the key in a CORBA any, because the key's type is not fixed by the method
		// signature.
		Util.writeAny(out, $result);
		
		return out;
	}

    /**
     * Ends this bean object through EJSWrapper. A RemoveException becomes a user exception reply,
     * and success returns an empty reply.
     */
    private org.omg.CORBA.portable.OutputStream remove(org.omg.CORBA_2_3.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler) throws Throwable {
		try	{
			((EJSWrapper)this.target).remove();
		} catch (javax.ejb.RemoveException $ex) {
			// An exception reply carries the repository ID string first and the exception value
			// after it. The client side reads them in that order to rebuild the exception, so
			// these two writes must stay in this order.
			String $id = "IDL:javax/ejb/RemoveEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out 
				= (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
			out.write_string($id);
			// The Class for RemoveException is loaded on first use and kept in a static field for
			// later calls.
			out.write_value($ex, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.removeExceptionClass == null ?
			_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.removeExceptionClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("javax.ejb.RemoveException") 
				: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.removeExceptionClass));
			return out;
		}
		// There is no return value, so the normal reply is created with nothing written to it.
		return handler.createReply();
	}

    /**
     * Returns a handle for this bean object through EJSWrapper, with no arguments read.
     */
    private org.omg.CORBA.portable.OutputStream _get_handle(org.omg.CORBA_2_3.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler) throws Throwable {

		javax.ejb.Handle $result = ((EJSWrapper)this.target).getHandle();
		
		org.omg.CORBA.portable.OutputStream out = handler.createReply();

		// A Handle is written as an abstract interface, which the stream sends either as a
		// reference or as a value, depending on the object it is given.
		Util.writeAbstractObject(out, $result);
		
		return out;
	}

    /**
     * Compares this bean object with another one the client sends.
     */
    private org.omg.CORBA.portable.OutputStream isIdentical(org.omg.CORBA_2_3.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler) throws Throwable {

		// The argument arrives as an object reference, which is read as EJBObject and then cast to
		// it. The Class for EJBObject is cached on first use.
		javax.ejb.EJBObject obj = (javax.ejb.EJBObject) in.read_Object((_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.ejbObjectClass == null ?
        	_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.ejbObjectClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("javax.ejb.EJBObject") 
			: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.ejbObjectClass));

		// The identity test itself is done by EJSWrapper, not by comparing references here.
		boolean $result = ((EJSWrapper)this.target).isIdentical(obj);
		
		org.omg.CORBA.portable.OutputStream out = handler.createReply();

		// The boolean answer is the whole reply body.
		out.write_boolean($result);
		
		return out;
	}

    /**
     * Reads one int and passes it to target.clearParameters. A SQLException becomes a user
     * exception reply under the SQLException repository ID, and success returns an empty reply;
     * clearWarnings and closeStatement repeat this shape.
     */
    private org.omg.CORBA.portable.OutputStream clearParameters(org.omg.CORBA_2_3.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler) throws Throwable {

		// An IDL long is 32 bits, so read_long yields a Java int. The client must have written
		// exactly one int for this operation.
		int int_1 =  in.read_long();

		try	{
			this.target.clearParameters(int_1);
		} catch (java.sql.SQLException $ex) {
			String $id = "IDL:java/sql/SQLEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out 
				= (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
			out.write_string($id);
			// The exception object itself is sent as a value of class SQLException. Its Class is
			// cached in sqlExceptionClass and shared with every other SQLException path.
			out.write_value($ex, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass == null ?
			_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.sql.SQLException") 
				: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass));
			return out;
		}

		return handler.createReply();
	}

    /**
     * Follows the same pattern as clearParameters, calling target.clearWarnings with the int read
     * first.
     */
    private org.omg.CORBA.portable.OutputStream clearWarnings(org.omg.CORBA_2_3.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler) throws Throwable {

		int int_1 =  in.read_long();

		try	{
			this.target.clearWarnings(int_1);
		} catch (java.sql.SQLException $ex) {
			String $id = "IDL:java/sql/SQLEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out 
				= (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
			out.write_string($id);
			out.write_value($ex, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass == null ?
			_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.sql.SQLException") 
				: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass));
			return out;
		}

		return handler.createReply();
	}

    /**
     * Takes no arguments, calls target.close, and maps a SQLException to an exception reply.
     */
    private org.omg.CORBA.portable.OutputStream close(org.omg.CORBA_2_3.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler) throws Throwable {

		try	{
			this.target.close();
		} catch (java.sql.SQLException $ex) {
			String $id = "IDL:java/sql/SQLEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out 
				= (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
			out.write_string($id);
			out.write_value($ex, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass == null ?
			_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.sql.SQLException") 
				: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass));
			return out;
		}

		return handler.createReply();
	}

    /**
     * Follows the same pattern as clearParameters, calling target.closeStatement with the int read
     * first.
     */
    private org.omg.CORBA.portable.OutputStream closeStatement(org.omg.CORBA_2_3.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler) throws Throwable {

		int int_1 =  in.read_long();

		try	{
			this.target.closeStatement(int_1);
		} catch (java.sql.SQLException $ex) {
			String $id = "IDL:java/sql/SQLEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out 
				= (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
			out.write_string($id);
			out.write_value($ex, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass == null ?
			_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.sql.SQLException") 
				: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass));
			return out;
		}

		return handler.createReply();
	}

    /**
     * Reads two strings in parameter order and calls target.createConnection, which returns
     * nothing. The handler catches two declared exception types.
     */
    private org.omg.CORBA.portable.OutputStream createConnection(org.omg.CORBA_2_3.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler) throws Throwable {

		// Strings are read as value types with read_value, matching the WStringValue form seen in
		// the operation names, so a client can pass null.
		java.lang.String String_1 =  (java.lang.String)in.read_value(_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.stringClass == null ?
		_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.stringClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.lang.String") 
			: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.stringClass);

		// The second string is read after the first, and swapping the two reads would swap the two
		// arguments.
		java.lang.String String_2 =  (java.lang.String)in.read_value(_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.stringClass == null ?
		_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.stringClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.lang.String") 
			: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.stringClass);

		try	{
			this.target.createConnection(String_1, String_2);
		} catch (java.sql.SQLException $ex) {
			String $id = "IDL:java/sql/SQLEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out 
				= (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
			out.write_string($id);
			out.write_value($ex, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass == null ?
			_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.sql.SQLException") 
				: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass));
			return out;
		} catch (javax.resource.ResourceException $ex) {
			String $id = "IDL:javax/resource/ResourceEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out 
				= (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
			out.write_string($id);
			out.write_value($ex, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.resourceExceptionClass == null ?
			_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.resourceExceptionClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("javax.resource.ResourceException") 
				: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.resourceExceptionClass));
			return out;
		}

		return handler.createReply();
	}

    /**
     * Reads an int, a string and then four more ints, calls the six-argument target.execute, and
     * returns its ExecuteProperties as a value. The argument order on the wire must match the
     * parameter order exactly, because the values carry no names.
     */
    private org.omg.CORBA.portable.OutputStream execute__long__CORBA_WStringValue__long__long__long__long(org.omg.CORBA_2_3.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler) throws Throwable {

		int int_1 =  in.read_long();

		java.lang.String String_2 =  (java.lang.String)in.read_value(_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.stringClass == null ?
		_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.stringClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.lang.String") 
			: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.stringClass);

		int int_3 =  in.read_long();

		int int_4 =  in.read_long();

		int int_5 =  in.read_long();

		int int_6 =  in.read_long();

		com.ibm.ims.rds.util.ExecuteProperties $result;

		try	{
			// Only SQLException is caught. Any other exception from the target leaves this method
			// and is handled by _invoke.
			$result = this.target.execute(int_1, String_2, int_3, int_4, int_5, int_6);
		} catch (java.sql.SQLException $ex) {
			String $id = "IDL:java/sql/SQLEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out 
				= (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
			out.write_string($id);
			out.write_value($ex, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass == null ?
			_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.sql.SQLException") 
				: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass));
			return out;
		}

		// The normal reply is created only after the call succeeds. The exception path above
		// returns its own reply stream instead.
		org.omg.CORBA_2_3.portable.OutputStream out_stream = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();

		// The result is written as a value of class ExecuteProperties, so its state is copied to
		// the client rather than passed by reference. The Class is cached in
		// executePropertiesClass.
		out_stream.write_value($result, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.executePropertiesClass == null ?
		_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.executePropertiesClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("com.ibm.ims.rds.util.ExecuteProperties") 
			: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.executePropertiesClass));
		return out_stream;
	}

    /**
     * Overload of execute whose fourth argument is a Vector instead of an int. The read sequence
     * is int, string, int, Vector, int, int.
     */
    private org.omg.CORBA.portable.OutputStream execute__long__CORBA_WStringValue__long__java_util_Vector__long__long(org.omg.CORBA_2_3.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler) throws Throwable {

		int int_1 =  in.read_long();

		java.lang.String String_2 =  (java.lang.String)in.read_value(_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.stringClass == null ?
		_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.stringClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.lang.String") 
			: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.stringClass);

		int int_3 =  in.read_long();

		// The Vector arrives as a value, so its contents are rebuilt on this side.
		java.util.Vector Vector_4 =  (java.util.Vector)in.read_value(_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.vectorClass == null ?
		_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.vectorClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.util.Vector") 
			: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.vectorClass);

		int int_5 =  in.read_long();

		int int_6 =  in.read_long();

		com.ibm.ims.rds.util.ExecuteProperties $result;

		try	{
			// Java overload resolution picks the target.execute that takes a Vector here, because
			// Vector_4 is declared as one.
			$result = this.target.execute(int_1, String_2, int_3, Vector_4, int_5, int_6);
		} catch (java.sql.SQLException $ex) {
			String $id = "IDL:java/sql/SQLEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out 
				= (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
			out.write_string($id);
			out.write_value($ex, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass == null ?
			_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.sql.SQLException") 
				: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass));
			return out;
		}

		org.omg.CORBA_2_3.portable.OutputStream out_stream = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();

		out_stream.write_value($result, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.executePropertiesClass == null ?
		_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.executePropertiesClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("com.ibm.ims.rds.util.ExecuteProperties") 
			: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.executePropertiesClass));
		return out_stream;
	}

    /**
     * Uses the same wire layout as the six-int execute but calls target.executeQuery. The result
     * is again ExecuteProperties.
     */
    private org.omg.CORBA.portable.OutputStream executeQuery__long__CORBA_WStringValue__long__long__long__long(org.omg.CORBA_2_3.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler) throws Throwable {

		int int_1 =  in.read_long();

		java.lang.String String_2 =  (java.lang.String)in.read_value(_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.stringClass == null ?
		_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.stringClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.lang.String") 
			: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.stringClass);

		int int_3 =  in.read_long();

		int int_4 =  in.read_long();

		int int_5 =  in.read_long();

		int int_6 =  in.read_long();

		com.ibm.ims.rds.util.ExecuteProperties $result;

		try	{
			$result = this.target.executeQuery(int_1, String_2, int_3, int_4, int_5, int_6);
		} catch (java.sql.SQLException $ex) {
			String $id = "IDL:java/sql/SQLEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out 
				= (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
			out.write_string($id);
			out.write_value($ex, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass == null ?
			_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.sql.SQLException") 
				: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass));
			return out;
		}

		org.omg.CORBA_2_3.portable.OutputStream out_stream = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();

		out_stream.write_value($result, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.executePropertiesClass == null ?
		_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.executePropertiesClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("com.ibm.ims.rds.util.ExecuteProperties") 
			: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.executePropertiesClass));
		return out_stream;
	}

    /**
     * Vector form of executeQuery, with the same read order as the Vector form of execute.
     */
    private org.omg.CORBA.portable.OutputStream executeQuery__long__CORBA_WStringValue__long__java_util_Vector__long__long(org.omg.CORBA_2_3.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler) throws Throwable {

		int int_1 =  in.read_long();

		java.lang.String String_2 =  (java.lang.String)in.read_value(_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.stringClass == null ?
		_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.stringClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.lang.String") 
			: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.stringClass);

		int int_3 =  in.read_long();

		java.util.Vector Vector_4 =  (java.util.Vector)in.read_value(_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.vectorClass == null ?
		_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.vectorClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.util.Vector") 
			: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.vectorClass);

		int int_5 =  in.read_long();

		int int_6 =  in.read_long();

		com.ibm.ims.rds.util.ExecuteProperties $result;

		try	{
			$result = this.target.executeQuery(int_1, String_2, int_3, Vector_4, int_5, int_6);
		} catch (java.sql.SQLException $ex) {
			String $id = "IDL:java/sql/SQLEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out 
				= (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
			out.write_string($id);
			out.write_value($ex, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass == null ?
			_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.sql.SQLException") 
				: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass));
			return out;
		}

		org.omg.CORBA_2_3.portable.OutputStream out_stream = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();

		out_stream.write_value($result, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.executePropertiesClass == null ?
		_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.executePropertiesClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("com.ibm.ims.rds.util.ExecuteProperties") 
			: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.executePropertiesClass));
		return out_stream;
	}

    /**
     * Uses the same wire layout as the six-int execute, calling target.executeUpdate.
     */
    private org.omg.CORBA.portable.OutputStream executeUpdate__long__CORBA_WStringValue__long__long__long__long(org.omg.CORBA_2_3.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler) throws Throwable {

		int int_1 =  in.read_long();

		java.lang.String String_2 =  (java.lang.String)in.read_value(_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.stringClass == null ?
		_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.stringClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.lang.String") 
			: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.stringClass);

		int int_3 =  in.read_long();

		int int_4 =  in.read_long();

		int int_5 =  in.read_long();

		int int_6 =  in.read_long();

		com.ibm.ims.rds.util.ExecuteProperties $result;

		try	{
			$result = this.target.executeUpdate(int_1, String_2, int_3, int_4, int_5, int_6);
		} catch (java.sql.SQLException $ex) {
			String $id = "IDL:java/sql/SQLEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out 
				= (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
			out.write_string($id);
			out.write_value($ex, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass == null ?
			_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.sql.SQLException") 
				: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass));
			return out;
		}

		org.omg.CORBA_2_3.portable.OutputStream out_stream = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();

		out_stream.write_value($result, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.executePropertiesClass == null ?
		_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.executePropertiesClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("com.ibm.ims.rds.util.ExecuteProperties") 
			: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.executePropertiesClass));
		return out_stream;
	}

    /**
     * This executeUpdate overload takes only five arguments and reads the Vector third: int,
     * string, Vector, int, int.
     */
    private org.omg.CORBA.portable.OutputStream executeUpdate__long__CORBA_WStringValue__java_util_Vector__long__long(org.omg.CORBA_2_3.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler) throws Throwable {

		int int_1 =  in.read_long();

		java.lang.String String_2 =  (java.lang.String)in.read_value(_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.stringClass == null ?
		_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.stringClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.lang.String") 
			: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.stringClass);

		java.util.Vector Vector_3 =  (java.util.Vector)in.read_value(_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.vectorClass == null ?
		_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.vectorClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.util.Vector") 
			: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.vectorClass);

		int int_4 =  in.read_long();

		int int_5 =  in.read_long();

		com.ibm.ims.rds.util.ExecuteProperties $result;

		try	{
			$result = this.target.executeUpdate(int_1, String_2, Vector_3, int_4, int_5);
		} catch (java.sql.SQLException $ex) {
			String $id = "IDL:java/sql/SQLEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out 
				= (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
			out.write_string($id);
			out.write_value($ex, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass == null ?
			_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.sql.SQLException") 
				: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass));
			return out;
		}

		org.omg.CORBA_2_3.portable.OutputStream out_stream = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();

		out_stream.write_value($result, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.executePropertiesClass == null ?
		_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.executePropertiesClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("com.ibm.ims.rds.util.ExecuteProperties") 
			: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.executePropertiesClass));
		return out_stream;
	}

    /**
     * Reads an int and a Vector and returns the Vector that target.fetchRows gives back.
     */
    private org.omg.CORBA.portable.OutputStream fetchRows(org.omg.CORBA_2_3.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler) throws Throwable {

		int int_1 =  in.read_long();

		java.util.Vector Vector_2 =  (java.util.Vector)in.read_value(_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.vectorClass == null ?
		_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.vectorClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.util.Vector") 
			: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.vectorClass);

		java.util.Vector $result;

		// Nothing is caught here, so any failure reaches _invoke and goes to the client as an
		// UnknownException, or unchanged if it is a system exception.
		$result = this.target.fetchRows(int_1, Vector_2);

		org.omg.CORBA_2_3.portable.OutputStream out_stream = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();

		// The same cached vectorClass serves both for reading the argument and for writing the
		// result.
		out_stream.write_value($result, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.vectorClass == null ?
		_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.vectorClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.util.Vector") 
			: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.vectorClass));
		return out_stream;
	}

    /**
     * Reads one int and returns the SQLWarning from target.getWarnings, written as a value.
     */
    private org.omg.CORBA.portable.OutputStream getWarnings(org.omg.CORBA_2_3.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler) throws Throwable {

		int int_1 =  in.read_long();

		java.sql.SQLWarning $result;

		try	{
			$result = this.target.getWarnings(int_1);
		} catch (java.sql.SQLException $ex) {
			String $id = "IDL:java/sql/SQLEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out 
				= (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
			out.write_string($id);
			out.write_value($ex, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass == null ?
			_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.sql.SQLException") 
				: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass));
			return out;
		}

		org.omg.CORBA_2_3.portable.OutputStream out_stream = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();

		out_stream.write_value($result, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlWarningClass == null ?
		_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlWarningClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.sql.SQLWarning") 
			: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlWarningClass));
		return out_stream;
	}

    /**
     * Takes no arguments and sends the target's isClosed answer as a boolean.
     */
    private org.omg.CORBA.portable.OutputStream isClosed(org.omg.CORBA_2_3.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler) throws Throwable {

		boolean $result;

		try	{
			$result = this.target.isClosed();
		} catch (java.sql.SQLException $ex) {
			String $id = "IDL:java/sql/SQLEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out 
				= (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
			out.write_string($id);
			out.write_value($ex, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass == null ?
			_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.sql.SQLException") 
				: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass));
			return out;
		}

		// Only write_boolean is needed, so the plain OutputStream is used without the CORBA 2.3
		// cast.
		org.omg.CORBA.portable.OutputStream out_stream = handler.createReply();

		out_stream.write_boolean($result);
		return out_stream;
	}

    /**
     * Reads two ints and returns the NextProperties from target.next as a value.
     */
    private org.omg.CORBA.portable.OutputStream next(org.omg.CORBA_2_3.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler) throws Throwable {

		int int_1 =  in.read_long();

		int int_2 =  in.read_long();

		com.ibm.ims.rds.util.NextProperties $result;

		try	{
			$result = this.target.next(int_1, int_2);
		} catch (java.sql.SQLException $ex) {
			String $id = "IDL:java/sql/SQLEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out 
				= (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
			out.write_string($id);
			out.write_value($ex, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass == null ?
			_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.sql.SQLException") 
				: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass));
			return out;
		}

		org.omg.CORBA_2_3.portable.OutputStream out_stream = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();

		out_stream.write_value($result, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.nextPropertiesClass == null ?
		_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.nextPropertiesClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("com.ibm.ims.rds.util.NextProperties") 
			: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.nextPropertiesClass));
		return out_stream;
	}

    /**
     * Reads three ints and returns the ClobProperties from target.length as a value.
     */
    private org.omg.CORBA.portable.OutputStream length(org.omg.CORBA_2_3.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler) throws Throwable {

		int int_1 =  in.read_long();

		int int_2 =  in.read_long();

		int int_3 =  in.read_long();

		com.ibm.ims.rds.util.ClobProperties $result;

		try	{
			$result = this.target.length(int_1, int_2, int_3);
		} catch (java.sql.SQLException $ex) {
			String $id = "IDL:java/sql/SQLEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out 
				= (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
			out.write_string($id);
			out.write_value($ex, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass == null ?
			_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.sql.SQLException") 
				: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass));
			return out;
		}

		org.omg.CORBA_2_3.portable.OutputStream out_stream = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();

		out_stream.write_value($result, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.clobPropertiesClass == null ?
		_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.clobPropertiesClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("com.ibm.ims.rds.util.ClobProperties") 
			: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.clobPropertiesClass));
		return out_stream;
	}

    /**
     * Reads int, int, int, a 64-bit long and an int, in that order, for target.getSubString.
     */
    private org.omg.CORBA.portable.OutputStream getSubString(org.omg.CORBA_2_3.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler) throws Throwable {

		int int_1 =  in.read_long();

		int int_2 =  in.read_long();

		int int_3 =  in.read_long();

		// read_longlong is the 64-bit read. Using read_long here would take only four of the eight
		// bytes and shift every later argument.
		long long_4 =  in.read_longlong();

		int int_5 =  in.read_long();

		com.ibm.ims.rds.util.ClobProperties $result;

		try	{
			$result = this.target.getSubString(int_1, int_2, int_3, long_4, int_5);
		} catch (java.sql.SQLException $ex) {
			String $id = "IDL:java/sql/SQLEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out 
				= (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
			out.write_string($id);
			out.write_value($ex, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass == null ?
			_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.sql.SQLException") 
				: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass));
			return out;
		}

		org.omg.CORBA_2_3.portable.OutputStream out_stream = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();

		out_stream.write_value($result, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.clobPropertiesClass == null ?
		_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.clobPropertiesClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("com.ibm.ims.rds.util.ClobProperties") 
			: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.clobPropertiesClass));
		return out_stream;
	}

    /**
     * Reads three ints, a string value and a 64-bit long for target.position, and returns
     * ClobProperties.
     */
    private org.omg.CORBA.portable.OutputStream position(org.omg.CORBA_2_3.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler) throws Throwable {

		int int_1 =  in.read_long();

		int int_2 =  in.read_long();

		int int_3 =  in.read_long();

		java.lang.String String_4 =  (java.lang.String)in.read_value(_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.stringClass == null ?
		_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.stringClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.lang.String") 
			: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.stringClass);

		long long_5 =  in.read_longlong();

		com.ibm.ims.rds.util.ClobProperties $result;

		try	{
			$result = this.target.position(int_1, int_2, int_3, String_4, long_5);
		} catch (java.sql.SQLException $ex) {
			String $id = "IDL:java/sql/SQLEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out 
				= (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
			out.write_string($id);
			out.write_value($ex, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass == null ?
			_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.sql.SQLException") 
				: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.sqlExceptionClass));
			return out;
		}

		org.omg.CORBA_2_3.portable.OutputStream out_stream = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();

		out_stream.write_value($result, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.clobPropertiesClass == null ?
		_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.clobPropertiesClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("com.ibm.ims.rds.util.ClobProperties") 
			: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.clobPropertiesClass));
		return out_stream;
	}

    /**
     * Reads four ints, a char array and two more ints, then calls target.read. Here the caught
     * exception is IOException, not SQLException, so it maps to the IOException repository ID.
     */
    private org.omg.CORBA.portable.OutputStream read__long__long__long__long__org_omg_boxedRMI_seq1_wchar__long__long(org.omg.CORBA_2_3.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler) throws Throwable {

		int int_1 =  in.read_long();

		int int_2 =  in.read_long();

		int int_3 =  in.read_long();

		int int_4 =  in.read_long();

		// The array arrives as a boxed value of class char[], looked up by its JVM name and cached
		// in charArrayClass. The reply contains only the returned ClobProperties, so changes the
		// target makes to this array are not written back.
		char[] _arr_5 = (char[])in.read_value(_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.charArrayClass == null ?
		_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.charArrayClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("[C") 
				: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.charArrayClass);
		int int_6 =  in.read_long();

		int int_7 =  in.read_long();

		com.ibm.ims.rds.util.ClobProperties $result;

		try	{
			// Java chooses the char[] overload of target.read because _arr_5 is declared as
			// char[].
			$result = this.target.read(int_1, int_2, int_3, int_4, _arr_5, int_6, int_7);
		} catch (java.io.IOException $ex) {
			String $id = "IDL:java/io/IOEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out 
				= (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
			out.write_string($id);
			out.write_value($ex, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.ioExceptionClass == null ?
			_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.ioExceptionClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.io.IOException") 
				: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.ioExceptionClass));
			return out;
		}

		org.omg.CORBA_2_3.portable.OutputStream out_stream = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();

		out_stream.write_value($result, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.clobPropertiesClass == null ?
		_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.clobPropertiesClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("com.ibm.ims.rds.util.ClobProperties") 
			: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.clobPropertiesClass));
		return out_stream;
	}

    /**
     * Byte counterpart of the read above: the fifth argument is read as byte[], which selects the
     * byte[] overload of target.read.
     */
    private org.omg.CORBA.portable.OutputStream read__long__long__long__long__org_omg_boxedRMI_seq1_octet__long__long(org.omg.CORBA_2_3.portable.InputStream in,
		org.omg.CORBA.portable.ResponseHandler handler) throws Throwable {

		int int_1 =  in.read_long();

		int int_2 =  in.read_long();

		int int_3 =  in.read_long();

		int int_4 =  in.read_long();

		// Same as the char array read, using the JVM name for byte[] and the byteArrayClass cache.
		byte[] _arr_5 = (byte[])in.read_value(_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.byteArrayClass == null ?
		_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.byteArrayClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("[B") 
				: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.byteArrayClass);
		int int_6 =  in.read_long();

		int int_7 =  in.read_long();

		com.ibm.ims.rds.util.ClobProperties $result;

		try	{
			$result = this.target.read(int_1, int_2, int_3, int_4, _arr_5, int_6, int_7);
		} catch (java.io.IOException $ex) {
			String $id = "IDL:java/io/IOEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out 
				= (org.omg.CORBA_2_3.portable.OutputStream) handler.createExceptionReply();
			out.write_string($id);
			out.write_value($ex, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.ioExceptionClass == null ?
			_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.ioExceptionClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("java.io.IOException") 
				: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.ioExceptionClass));
			return out;
		}

		org.omg.CORBA_2_3.portable.OutputStream out_stream = (org.omg.CORBA_2_3.portable.OutputStream) handler.createReply();

		out_stream.write_value($result, (_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.clobPropertiesClass == null ?
		_EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.clobPropertiesClass = _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.loadClass("com.ibm.ims.rds.util.ClobProperties") 
			: _EJSRemoteStatefulHostContainerManagedSession_06dbafa0_Tie.clobPropertiesClass));
		return out_stream;
	}

	/**
	 * Resolves a class by name with Class.forName. A missing class becomes NoClassDefFoundError,
	 * which _invoke wraps in UnknownException. Because a failed lookup stores nothing in the cache
	 * field, the next request tries again.
	 */
	static Class loadClass(String className) {
		try
		{
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Only the message of the ClassNotFoundException is carried over; the exception itself
			// is not attached as a cause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Lazily filled Class caches, one per value or exception type this tie marshals. Each starts
	 * null and is set by the first handler that needs it; the fields are not synchronized, so
	 * concurrent first calls may each load the class and store it.
	 */
	static Class removeExceptionClass;
	static Class ejbObjectClass;
	static Class sqlExceptionClass;
	/**
	 * Shared by every handler that reads a String argument.
	 */
	static Class stringClass;
	static Class resourceExceptionClass;
	static Class executePropertiesClass;
	/**
	 * Used both for Vector arguments and for the Vector that fetchRows returns.
	 */
	static Class vectorClass;
	static Class sqlWarningClass;
	static Class nextPropertiesClass;
	/**
	 * Used for the results of length, getSubString, position and both read operations.
	 */
	static Class clobPropertiesClass;
	/**
	 * Holds the Class for char[], used only by the wchar read operation.
	 */
	static Class charArrayClass;
	/**
	 * Used only by the two read operations, whose target call is the one that throws IOException.
	 */
	static Class ioExceptionClass;
	/**
	 * Holds the Class for byte[], used only by the octet read operation.
	 */
	static Class byteArrayClass;
}
