package com.ibm.ims.db.cci;

import javax.resource.ResourceException;
import javax.resource.cci.IndexedRecord;
import javax.resource.cci.MappedRecord;
import javax.resource.cci.RecordFactory;

/**
 * 
 * The RecordFactory constructs record instances. It creates a record instance
 * by the name of the record type.
 * 
 */
public class RecordFactoryImpl implements RecordFactory {

	/**
	 * 
	 * @param recordName
	 *            The name of the record to be created.
	 * @return Returns the indexed record that was created.
	 */
	public IndexedRecord createIndexedRecord(String recordName)
			throws ResourceException {

		// The name is not checked. Each call returns a new, empty record.
		return new IndexedRecordImpl(recordName);
	}

	/**
	 * 
	 * @param recordName
	 *            The name of the record to be created.
	 * @return Returns the mapped record that was created.
	 */
	public MappedRecord createMappedRecord(String recordName)
			throws ResourceException {

		// The name is not checked. Each call returns a new, empty mapped record with numbering
		// starting at 1.
		return new MappedRecordImpl(recordName);
	}
}
