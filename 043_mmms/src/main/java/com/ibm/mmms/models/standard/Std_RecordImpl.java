/*
 * Builds a call record from a service id, its element data and a consumer id, looks up the
 * matching service model, and, when the constructor's publish flag is set, hands the filled record
 * to the thread manager's pushRecord.
 */
package com.ibm.mmms.models.standard;

import com.ibm.mmms.managers.ThreadManager;
import com.ibm.mmms.models.ModelFactory;
import com.ibm.mmms.models.Record;
import com.ibm.mmms.models.Service;
import com.ibm.mmms.models.objects.CDRElementObj;
import com.ibm.mmms.models.objects.RecordObj;

public class Std_RecordImpl implements Record {

    static final String copyright() {
	return "\n\nLicensed Materials - Property of Northwind Labs\nPackage: com.ibm.mmms\n(C) Copyright Northwind Labs 2009. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Labs.\n\n";
    }
	
	/**
	 * Standard Record Implementation
	 */	
	public RecordObj r;
	
	// Model Factory
	private ModelFactory modelFactory = new ModelFactory();
	
	/*
	 * Other data
	 */
	public Service s;
	public String cid;
	
	public Std_RecordImpl(String sid, CDRElementObj[] data, String consumerid, boolean publish){
		// set data
		r = new RecordObj();
		r.setServiceId(sid);
		r.setData(data);
		
		// get service
		s = modelFactory.getServiceModel( sid );
		
		// set consumer
		this.cid = consumerid;
		// The consumer id is copied onto the record before any publish, so the pushed record
		// already carries it.
		r.setCid(this.cid);
		
		// With publish false the record only lives in memory and nothing is queued.
		if(publish){
			this.publish();
		}
		
	}
	
	public String getServiceId(){
		return r.getServiceId();
	}
	/**
	 * Returns the array held by the record object as is.
	 */
	public CDRElementObj[] getData(){
		return r.getData();
	}
	
	// save the cdr
	private void publish() {
    	
    	// Hand the record to the thread manager
    	ThreadManager.getInstance().pushRecord( r );
    }
}
