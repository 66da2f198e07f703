/*
 * Describes a Serializable holder of objects that are added and then read back by index or by
 * iterator. It also checks PCB positions by destination name and keeps the names that fail this
 * check.
 */
package com.ibm.ims.dli.tm;

import com.ibm.ims.dli.DLIException;

import java.io.Serializable;
import java.util.Iterator;

public interface SaveArea extends Serializable {
	
	public Iterator retrieveObjects();

	public Object getObject(int index) throws TMException;

	public void addObject(Object object);

	public boolean isEmpty();

	public int size();

	public boolean verifyPCBPosition(String destinationName[]) throws DLIException;

	public boolean verifyPCBPosition(String destinationName) throws DLIException;
	
	public String[] getInvalidPCBs();

	public void setInvalidPCBs(String destinationName);

	public void clear();

}
