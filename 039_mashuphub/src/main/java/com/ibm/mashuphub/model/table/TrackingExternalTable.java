package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.data.EmptySQL;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.model.exception.HubException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one external-service registration per objectid. It links the object to a plugin, a service
 * id, parameters and an endpoint.
 */
public class TrackingExternalTable extends HubTable {

	protected static final String TABLE_NAME = "trackedexternal";

	public static final String OBJECTID_COLUMN = "objectid";
	public static final String PLUGINID_COLUMN = "pluginid";
	public static final String SERVICEID_COLUMN = "serviceid";
	public static final String PARAMETERS_COLUMN = "parameters";
	public static final String ENDPOINT_COLUMN = "endpoint";
	public static final String CREATORID_COLUMN = "creatorid";
	public static final String TIMESTAMP_COLUMN = "timestamp";
	public static final String VERSION_COLUMN = "version";

	@Override
	public String getTableName() 
	{
		return TABLE_NAME;
	}

/**
 * Gets record by objectId
 * @param objectid
 * @return
 */
public Map<String,String> getRecordByObjectId( String objectid )
{
	return fetchRow(new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ));
}

/**
 * get service ID for given objectid
 * @param objectid
 * @return
 */
public String getServiceIdByObjectId( String objectid )
{
	Map<String,String> result = fetchRow(new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ));

	if( result != null )
	{
		return result.get(SERVICEID_COLUMN);
	}
	
	return null;
}

/**
 * get object ID for given serviceid
 * @param serviceid
 * @return
 */
public String getObjectIdByServiceId( String serviceid )
{
	// addRegistration enforces uniqueness only on objectid, so several rows may share a serviceid.
	// Only one of them is used here.
	Map<String,String> result = fetchRow(new StringParamSQL( SERVICEID_COLUMN + " = ?", serviceid ));
	
	if( result != null )
	{
		return result.get(OBJECTID_COLUMN);
	}
	
	return null;
}

/**
 * gets all tracked external services
 * @return
 */
public List<Map<String,String>> getAll()
{
	return fetchAll(new EmptySQL());
}

	/**
	 * Delete any external service data associated with this object
	 * @param objectid
	 * @throws HubException
	 */
	public void deleteObject(String objectid) throws HubException {
		// Removes every row for the object without taking a caller-supplied connection.
		this.deleteAllForObject(objectid);
	}
/**
 * Adds registration
 * @param objectid
 * @param pluginid
 * @param serviceid
 * @param params
 * @param endpoint
 * @param creatorid
 * @return
 * @throws HubException
 */
public boolean addRegistration( String objectid, String pluginid, String serviceid, String params, String endpoint, String creatorid ) throws HubException
{
	Map<String, String> values = new HashMap<String,String>();
	values.put(OBJECTID_COLUMN, objectid);
	values.put(PLUGINID_COLUMN, pluginid);
	values.put(SERVICEID_COLUMN, serviceid);
	values.put(PARAMETERS_COLUMN, params);
	values.put(ENDPOINT_COLUMN, endpoint);
	values.put(CREATORID_COLUMN, creatorid);
	values.put(TIMESTAMP_COLUMN, getTimestamp());
	// version is always stored as an empty string.
	values.put(VERSION_COLUMN, "");

	// note we don't check serviceId value here, we just always add based on objectid key
	
	// update an existing row, otherwise insert a new one
	if( fetchRow(new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid )) != null)
	{
		// An existing row for the objectid is overwritten in full, serviceid included, so an
		// object never gets a second registration here.
		return update(values, new IntParamSQL( OBJECTID_COLUMN + " = ?", objectid ) );
	}
	else
	{
		return insert(values);
	}
}



}
