/*
 * Receives CORBA requests for the bean-managed session's home and dispatches them to an
 * EJSRemoteStatefulHostBeanManagedSessionHome_cdcec81b target. _invoke picks a handler by
 * operation name. Each handler unmarshals its arguments from the request stream, calls the target,
 * and marshals either the result or a declared EJB exception into the reply. The orb field tracks
 * the delegate: _set_delegate records it, and deactivate disconnects and clears it.
 */
package com.ibm.ims.rds.host;

import javax.rmi.CORBA.Util;

import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.ORB;
import org.omg.CORBA.portable.Delegate;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.ResponseHandler;
import org.omg.CORBA.portable.UnknownException;

public class _EJSRemoteStatefulHostBeanManagedSessionHome_cdcec81b_Tie extends org.omg.CORBA_2_3.portable.ObjectImpl implements javax.rmi.CORBA.Tie
{

	/**
	 * Set through setTarget. Every handler dereferences it, so setTarget must run before any
	 * request arrives.
	 */
	private EJSRemoteStatefulHostBeanManagedSessionHome_cdcec81b target = null;
	/**
	 * Assigned only in _set_delegate, so it is non-null exactly while a delegate is installed.
	 */
	private ORB orb = null;

	/**
	 * Repository ids returned by _ids. The home interface comes first, followed by the interfaces
	 * it is advertised as supporting.
	 */
	private static final String[] _type_ids = { "RMI:com.ibm.ims.rds.host.HostBeanManagedSessionHome:0000000000000000", "RMI:javax.ejb.EJBHome:0000000000000000", "RMI:com.ibm.websphere.csi.CSIServant:0000000000000000", "RMI:com.ibm.websphere.csi.TransactionalObject:0000000000000000" };

	public void setTarget(java.rmi.Remote target)
	{
		// Casts without checking. A Remote of any other type throws ClassCastException here.
		this.target = (EJSRemoteStatefulHostBeanManagedSessionHome_cdcec81b) target;
	}

	public java.rmi.Remote getTarget()
	{
		return target;
	}

	public org.omg.CORBA.Object thisObject()
	{
		return this;
	}

	/**
	 * With no delegate installed, the orb is null and nothing happens. Otherwise, clearing the
	 * delegate after the disconnect also nulls orb through the override below.
	 */
	public void deactivate()
	{
		if (orb != null)
		{
			orb.disconnect(this);
			_set_delegate(null);
		}
	}

	public ORB orb()
	{
		return _orb();
	}

	/**
	 * Does not set the orb field directly. It is updated only when connect installs a delegate
	 * through _set_delegate.
	 */
	public void orb(ORB orb)
	{
		orb.connect(this);
	}

	public void _set_delegate(Delegate delegate)
	{
		super._set_delegate(delegate);
		if (delegate != null)
		{
			orb = _orb();
		}
		else
		{
			orb = null;
		}
	}

	public String[] _ids()
	{ return _type_ids; }

	/**
	 * Unknown operation names produce BAD_OPERATION. CORBA system exceptions pass through as they
	 * are, and any other throwable from a handler, including unchecked ones from the target, is
	 * wrapped in UnknownException.
	 */
	public OutputStream _invoke(String method, InputStream _in, ResponseHandler reply) throws org.omg.CORBA.SystemException
	{
		try
		{
			org.omg.CORBA_2_3.portable.InputStream in = (org.omg.CORBA_2_3.portable.InputStream) _in;
			// Switching on name length narrows the candidates before string comparison. For
			// example, "create" has length 6, and the two remove variants both have length 24 and
			// are then told apart by equals.
			switch (method.length())
			{
				case 16:
				{
					if (method.equals("_get_EJBMetaData"))
					{
						return _get_EJBMetaData(in, reply);
					}
					break;
				}
				case 6:
				{
					if (method.equals("create"))
					{
						return create(in, reply);
					}
					break;
				}
				case 15:
				{
					if (method.equals("_get_homeHandle"))
					{
						return _get_homeHandle(in, reply);
					}
					break;
				}
				case 24:
				{
					if (method.equals("remove__java_lang_Object"))
					{
						return remove__java_lang_Object(in, reply);
					}
					if (method.equals("remove__javax_ejb_Handle"))
					{
						return remove__javax_ejb_Handle(in, reply);
					}
					break;
				}
			}
			throw new BAD_OPERATION();
		}
		catch (org.omg.CORBA.SystemException ex)
		{ throw ex; }
		catch (java.lang.Throwable ex)
		{ throw new UnknownException(ex); }
	}

	private OutputStream remove__javax_ejb_Handle(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws java.lang.Throwable
	{
		// The class is loaded once on first use and cached in the static field, which later calls
		// read instead.
		javax.ejb.Handle arg0 = (javax.ejb.Handle) in.read_abstract_interface(handleClass == null ? (handleClass = loadClass("javax.ejb.Handle")) : handleClass);
		try
		{
			target.remove(arg0);
		}
		catch (javax.ejb.RemoveException ex)
		{
			// A RemoveException is returned as an exception reply: the repository id string first,
			// then the exception value. Any other exception propagates to _invoke.
			String repId = "IDL:javax/ejb/RemoveEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
			out.write_string(repId);
			out.write_value(ex, removeExceptionClass == null ? (removeExceptionClass = loadClass("javax.ejb.RemoveException")) : removeExceptionClass);
			return out;
		} // end catch

		return reply.createReply();
	}

	private OutputStream remove__java_lang_Object(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws java.lang.Throwable
	{
		// A primary key arrives as a CORBA any, read with Util.readAny.
		java.lang.Object arg0 = Util.readAny(in);
		try
		{
			target.remove(arg0);
		}
		catch (javax.ejb.RemoveException ex)
		{
			String repId = "IDL:javax/ejb/RemoveEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
			out.write_string(repId);
			out.write_value(ex, removeExceptionClass == null ? (removeExceptionClass = loadClass("javax.ejb.RemoveException")) : removeExceptionClass);
			return out;
		} // end catch

		return reply.createReply();
	}

	private OutputStream _get_EJBMetaData(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws java.lang.Throwable
	{
		javax.ejb.EJBMetaData $result = null;
		$result = target.getEJBMetaData();
		org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createReply();
		// The metadata is written as a serializable value typed as EJBMetaData.
		out.write_value((java.io.Serializable) $result, ejbMetaDataClass == null ? (ejbMetaDataClass = loadClass("javax.ejb.EJBMetaData")) : ejbMetaDataClass);
		return out;
	}

	private OutputStream _get_homeHandle(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws java.lang.Throwable
	{
		javax.ejb.HomeHandle $result = null;
		$result = target.getHomeHandle();
		org.omg.CORBA.portable.OutputStream out = reply.createReply();
		// Written as an abstract object, so a home handle can cross the wire either as a value or
		// as a reference.
		javax.rmi.CORBA.Util.writeAbstractObject(out, $result);
		return out;
	}

	/**
	 * Only CreateException is turned into a user exception reply. A successful result is written
	 * as a remote object reference, not a value.
	 */
	private OutputStream create(org.omg.CORBA_2_3.portable.InputStream in, ResponseHandler reply) throws java.lang.Throwable
	{
		com.ibm.ims.rds.host.HostBeanManagedSession $result = null;
		try
		{
			$result = target.create();
		}
		catch (javax.ejb.CreateException ex)
		{
			String repId = "IDL:javax/ejb/CreateEx:1.0";
			org.omg.CORBA_2_3.portable.OutputStream out = (org.omg.CORBA_2_3.portable.OutputStream) reply.createExceptionReply();
			out.write_string(repId);
			out.write_value(ex, createExceptionClass == null ? (createExceptionClass = loadClass("javax.ejb.CreateException")) : createExceptionClass);
			return out;
		} // end catch

		org.omg.CORBA.portable.OutputStream out = reply.createReply();
		javax.rmi.CORBA.Util.writeRemoteObject(out, $result);
		return out;
	}

	/**
	 * A missing class surfaces as NoClassDefFoundError carrying the original message.
	 */
	static Class loadClass(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/**
	 * Lazily filled caches shared by all instances of this tie. They start null until the first
	 * handler that needs each class.
	 */
	static java.lang.Class handleClass;
	static java.lang.Class removeExceptionClass;
	static java.lang.Class ejbMetaDataClass;
	static java.lang.Class createExceptionClass;
}
