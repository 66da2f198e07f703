/*
 * Builds a record through the standard constructor, passing false as its fourth argument, then at
 * once pushes it to the shared thread manager.
 */
package com.ibm.mmms.models.modified;

import com.ibm.mmms.managers.ThreadManager;
import com.ibm.mmms.models.objects.CDRElementObj;
import com.ibm.mmms.models.standard.Std_RecordImpl;

public class Mod_RecordImpl extends Std_RecordImpl {

	public Mod_RecordImpl(String sid, CDRElementObj[] data, String consumerid) {
		super(sid, data, consumerid, false);
		publish();
		
	}

	private void publish()
	{
		ThreadManager.getInstance().pushRecord(r);
	}
	
}
