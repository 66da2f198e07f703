package com.ibm.mmms.models;

import com.ibm.mmms.models.objects.CDRElementObj;
import com.ibm.mmms.models.objects.ExportObj;

import java.util.Vector;

/**
 * Model representing an Export from the MMMS for all the export formats the service supports
 *
 */
public interface Export {
	/**
	 * stream is typed Object, so each implementation must cast it to whatever it writes to.
	 */
	public boolean appendData(Object stream, String metric, String value);
	
	public String getTextString();
	
	public Vector<String> getValues();
	
	public Vector<CDRElementObj> getElements();
	
	public long getLastRecordID();
	
	public void setLastRecordID(long l);
	public void setText(String string);
	public void setSID(String sid);
	
	/**
	 * Returns nothing, so a failed cache add is invisible to the caller.
	 */
	void addToCache();
	
	ExportObj exportLookup();
	/**
	 * Checks if this Export exists in the datastore
	 * @return true if it exists, false otherwise
	 */
	boolean exists();
}
