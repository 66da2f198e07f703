package com.ibm.mmms.models;

import com.ibm.mmms.models.objects.CDRElementObj;

/**
 * Model representing a record for a bulk upload, projects
 * {@link com.ibm.mmms.models.objects.CDRElementObj} 
 *
 */
public interface Record {
	/**
	 * Returns the service id for this service
	 * @return serviceid (String)
	 */
	public String getServiceId();
	/**
	 * Returns an array of {@link com.ibm.mmms.models.objects.CDRElementObj} for this serviceid
	 * @return an array of {@link com.ibm.mmms.models.objects.CDRElementObj} for this serviceid
	 */
	public CDRElementObj[] getData();
}
