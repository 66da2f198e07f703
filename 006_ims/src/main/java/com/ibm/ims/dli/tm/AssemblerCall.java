/*
 * Describes a call to a named module, built by setting a module name, a character encoding, a
 * return type from the RETURN_ codes and arguments by position, then run with invoke. invoke
 * returns the result as an Object, and every setter that checks its input can throw DLIException.
 */
package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.DLIException;

public interface AssemblerCall {

	/**
	 * AssemblerCallImpl accepts only the codes 1 through 8, RETURN_VOID to RETURN_DOUBLE, as
	 * return types, and each code fixes both the output size it requests and the Java type invoke
	 * returns.
	 */
	public static final int RETURN_VOID = 1;
	public static final int RETURN_STRING = 2;
	public static final int RETURN_BINARY = 3;
	public static final int RETURN_SHORT = 4;
	public static final int RETURN_INT = 5;
	public static final int RETURN_LONG = 6;
	public static final int RETURN_FLOAT = 7;
	public static final int RETURN_DOUBLE = 8;

	public void setModuleName(String moduleName);

	public String getModuleName();

	public void setCharacterEncoding(String encoding);

	public String getCharacterEncoding();

	public void setReturnType(int returnType) throws DLIException;

	public int getReturnType();

	public void setString(int position, String str) throws DLIException;

	public void setShort(int position, short val) throws DLIException;

	public void setInt(int position, int val) throws DLIException;

	public void setLong(int position, long val) throws DLIException;

	public void setFloat(int position, float val) throws DLIException;

	public void setDouble(int position, double val) throws DLIException;

	public void setBytes(int position, byte[] bytes) throws DLIException;

	public Object invoke() throws DLIException;
}
