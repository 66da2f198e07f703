package com.ibm.mmms.models;

import com.ibm.mmms.models.exception.ActionException;
import com.ibm.mmms.models.objects.AdvancedLimitObj;
import com.ibm.mmms.models.objects.CDRElementObj;
import com.ibm.mmms.models.objects.IPBundleObj;
import com.ibm.mmms.models.objects.WeightedBundleObj;
import com.ibm.mmms.view.builders.Builder;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Model representing a Service in the MMMS
 * 
 *
 */
public interface Service {
	/**
	 * Returns nothing, so a caller cannot tell from this call alone whether the view was built.
	 */
	public void buildViewInProcess(String view);
	
	/**
	 * Takes no arguments, so its result depends only on state the implementation already holds.
	 */
	public String getPreparedView();
	
	/**
	 * The boolean is the only failure signal, since no checked exception is declared.
	 */
	public boolean importdata(InputStream is);
	
	/**
	 * Matches a name together with a vendor key. The boolean cannot tell a lookup that found
	 * nothing apart from one that failed.
	 */
	public boolean lookupServiceByName(String name, String vpk);
	/**
	 * Returns the name of this service
	 * @return name (String)
	 */
	public String getName();
	
	public String getVendorId();
	
	public String getServiceId();
	
	/**
	 * Record ids are long here, while getServiceData_Master and getServiceData take an int
	 * recordID. Values above Integer.MAX_VALUE cannot pass through those methods.
	 */
	public void setHighestRecordId(long value);
	
	public long getHighestRecordId();

	/**
	 * Returns the list of advanced params bound to this 
	 * Service object
	 * @return (Vector<CDRElementObj>) A vector of CDR Elements
	 */
	public Vector<CDRElementObj> getCDRElements();
	
	/**
	 * This list is separate from getCDRElements, and nothing here requires the two to hold the
	 * same elements.
	 */
	public Vector<CDRElementObj> getCDRElementsForExport();
	
	/**
	 * Returns a single element, so if names repeat only one of them can come back.
	 */
	public CDRElementObj getElement(String name);
	
	/**
	 * These take a whole element object and return void, so a failed change is not reported to the
	 * caller.
	 */
	public void updateElement(CDRElementObj paramObj);
	public void addElement(CDRElementObj paramObj);
	
	public void removeElement(CDRElementObj paramObj);
	
	public String getDescription();

	/**
	 * Updates the description of this service in the database
	 * @param desc - description of this service
	 * @return true or false depending on if the operation was successful or not
	 */
	public boolean updateDescription(String desc);

	/**
	 * 
	 * Returns a vector of WeightedComponents
	 * @param callerSpectator
	 * @return
	 * @throws ActionException
	 */
	public Vector<IPBundleObj> getWeightedIps(String callerSpectator)
			throws ActionException;

	/**
	 * returns the weighted list (if applicable)
	 * @param callerSpectator
	 * @return
	 * @throws ActionException
	 */
	public Vector<WeightedBundleObj> getWeightedList(String callerSpectator)
			throws ActionException;

	/**
	 * Returns a spread sheet sample
	 * @return a derived spread sheet sample
	 */
	public String getSample();

	/**
	 * Returns the formula's bound to this
	 * service object
	 * @return (Vector<Formula>) A bundle of formula object
	 */
	public Vector<Formula> getFormulas();

	/**
	 * Determines whether the caller vendor has
	 * access to this spectator
	 * @param caller A vendors rep
	 * @return (boolean) true if access is allowed or false if it can't
	 */
	public boolean vendorAccess(Vendor caller);

	/**
	 * Deletes this service
	 * @return true on success of false when unsuccessful
	 */
	public boolean remove();

	/**
	 * Validates to see if the field is a registered numerical field
	 * @param fieldName the field being checked
	 * @return true if the field is in the numerical fields array, otherwise
	 */
	public boolean isNumericField(String fieldName);

	/**
	 * Gathers the fields metadata, returning only CDR fields that contain
	 * the numeric identifier
	 * @return (Vector<CDRElementObj>) a vector of numbered CDR elements
	 */
	public Vector<CDRElementObj> getNumericElements();
	
	/**
	 * With getNumericElements these split elements by kind. Nothing here requires the lists to be
	 * disjoint or to cover getCDRElements.
	 */
	public Vector<CDRElementObj> getDateElements();
	
	public Vector<CDRElementObj> getNonNumericElements();
	
	/**
	 * Returns the metric specs for the service passed
	 * 
	 * @param elements
	 * @param stringDelimitedElements
	 * @return
	 * @throws ActionException
	 */
	public Vector<String> getCombinedServiceData(Vector<CDRElementObj> elements,
			String stringDelimitedElements)
			throws ActionException;
	
	/**
	 * Validates to see if the element is registered in the element table for this service
	 * @param CDRelementname - element to be checked
	 * @return
	 */
	public boolean isNonNumericField(String CDRelementname);
	
	/**
	 * Returns the metric specs for the service passed.
	 * 
	 * 
	 * @param elements (Vector of {@link CDRElementObj})
	 * @param advancedLimits (Vector of {@link AdvancedLimitObj})
	 * @param recordID (int) - A record id, the results must be equal to
	 *            or greater than it
	 * @param begin (String) - A point in time to begin the count from
	 * @param end (String) - A point in time to end the count to
	 * @param order (String) - The order to manipulate the data by (asc/desc)
	 * @param consumerPid (long) - A personalized consumer
	 * @param xmlBuilder (Builder) - A builder
	 * @return (Vector) A list of formatted records
	 * @throws ActionException
	 */
	public Vector<String> getServiceData_Master(Vector<CDRElementObj> elements,
			Vector<AdvancedLimitObj> advancedLimits, int recordID, String begin,
			String end, String order, long consumerPid, Builder xmlBuilder)
			throws ActionException;
	
	/**
	 * Overload of getServiceData_Master without a builder
	 */
	public Vector<String> getServiceData_Master(Vector<CDRElementObj> elements,
			Vector<AdvancedLimitObj> advancedLimits, int recordID, String begin,
			String end, String order, long consumerPid)
			throws ActionException;
	
	/**
	 * 
	 * @param elements Elements to bound to the resultset (the b portion of the 'crud')
	 * @param recordID record ID to begin the resultset from (the r portion of the 'crud')
	 * @param begin	begin date for the final result set (the c portion of the 'crud')
	 * @param end	end date for the final result set (the u portion of the 'crud')
	 * @param pid	consumer id for the final resultset this will denote a two way limit query if it is not -2
	 * @return	result set as an array list with each element state formatted and type marked
	 * @throws ActionException
	 */
	public Vector<String> getServiceData(Vector<CDRElementObj> elements,
			int recordID, String begin, String end, long pid)
			throws ActionException;
	
	/**
	 * Similar to {@link Service#getServiceData(Vector, int, String, String, long)} -
	 * except this one uses limit's instead of a date restraint
	 * @param elements Elements to bound to the resultset (the b portion of the 'crud')
	 * @param advancedLimits Limits to apply to the resultset (the b portion of the 'crud')
	 * @return result set as an array list with each element state formatted and type marked
	 * @throws ActionException
	 */
	public Vector<String> getServiceDataByAdvancedLimit(
			Vector<CDRElementObj> elements, Vector<AdvancedLimitObj> advancedLimits)
			throws ActionException;
	
	/**
	 * (return the first 'count' limit desired, default page size)
	 * @param elements Elements to bound to the resultset (the b portion of the 'crud')
	 * @param begin the starting point of the result set
	 * @param recordID record ID to begin the resultset from (the r portion of the 'crud')
	 * @param consumerPid consumer id for the final resultset this will denote a two way limit query if it is not -2
	 * @param count the size of the result set
	 * @param Order	the order to intitialize fetching the limits in
	 * @param b the size of the limit set the user desires
	 * @return result set as an array list with each element formatted and type marked
	 * @throws ActionException
	 */
	public Vector<String> getServiceDataByLimit(
			Vector<CDRElementObj> elements, String begin, long recordID, long consumerPid,
			int count, String Order, String b) throws ActionException;

	/**
	 * (return the first 'count' limit desired, default page size)
	 * @param elements Elements to bound to the resultset (the b portion of the 'crud')
	 * @param begin the starting point of the result set (the r portion of the 'crud')
	 * @param end the end point of the result set
	 * @param limit the size of the result set
	 * @param Order	the order to intitialize fetching the limits in
	 * @param key Limit to apply to the resultset
	 * @return result set as an array list with each element formatted and type marked
	 * @throws ActionException
	 */
	public Vector<String> getServiceDataByLimit(
			Vector<CDRElementObj> elements, String begin, String end,
			int limit, String Order, String key)
			throws ActionException;
	
	/**
	 * This will be used for topten() function as we are going to count after a limit has been applied
	 * @param field Element to count
	 * @param value value we are looking to count
	 * @return Amount of values filtered by the passed criteria
	 * @throws ActionException
	 */
	public long countHits(CDRElementObj field, String value)
			throws ActionException;

	/**
	 * 
	 * @param type
	 * @param field
	 * @param serviceID
	 * @param uniqueconsumerPid
	 * @param spans
	 * @return
	 * @throws ActionException
	 */
	public long aggregateCountHits(String type, String field, String serviceID,
			boolean uniqueconsumerPid, String spans) throws ActionException;
	
	/**
	 * 
	 * @param type
	 * @param field
	 * @param recordID
	 * @param begin
	 * @param end
	 * @param Order
	 * @param b
	 * @param dst
	 */
	public Builder sumPerTimeslot(String type, String field, long recordID,
			long begin, long end, String Order, String b, long dst) throws ActionException;

	/**
	 * 
	 * @param type
	 * @param recordID
	 * @param begin
	 * @param end
	 * @param Order
	 * @param b
	 * @param dst
	 * @return
	 */
	public Builder hitsPerTimeslot(String type, long recordID, long begin,
			long end, String Order, String b, long dst) throws ActionException;

	/**
	 * @param type
	 * @param uniqueconsumerPid
	 * @param field - the field type
	 * @param recordID
	 * @param begin
	 * @param end
	 * @param order
	 * @param b
	 * @return
	 */
	public Builder aggregateHitsPerTimeslot(String type, boolean uniqueconsumerPid,
			String field, long recordID, long begin, long end, String order,
			String b) throws ActionException;
	
	/**
	 * 
	 * @param type
	 * @param field
	 * @param recordID
	 * @param begin
	 * @param end
	 * @param order
	 * @param b
	 * @param dst
	 * @return
	 * @throws ActionException
	 */
	public Builder uniqueHitsPerTimeslot(String type, String field,
			long recordID, long begin, long end, String order, String b,
			long dst) throws ActionException;

	/**
	 * 
	 * @param type
	 * @param uniqueconsumerPid
	 * @param field
	 * @param value
	 * @param recordID
	 * @param begin
	 * @param end
	 * @param Order
	 * @param b
	 * @return
	 * @throws ActionException
	 */
	public Builder aggregateUniqueHitsPerTimeslot(String type,
			boolean uniqueconsumerPid, String field, String value,
			long recordID, long begin, long end, String Order, String b)
			throws ActionException;

	/**
	 * 
	 * @param type
	 * @param field
	 * @param recordID
	 * @param begin
	 * @param end
	 * @param Order
	 * @param b
	 * @return
	 * @throws ActionException
	 */

	public Builder uniqueGrowthPerTimeslot(String type, String field,
			long recordID, long begin, long end, String Order, String b)
			throws ActionException;

	/**
	 * 
	 * @param type
	 * @param uniqueconsumerPid
	 * @param field
	 * @param value
	 * @param recordID
	 * @param begin
	 * @param end
	 * @param Order
	 * @param b
	 * @return
	 * @throws ActionException
	 */
	public Builder aggregateUniqueGrowthPerTimeslot(String type, boolean uniqueconsumerPid, String field,
			String value, long recordID, long begin, long end,  String Order,
			String b) throws ActionException;

	/**
	 * 
	 * @param type
	 * @param uniqueconsumerPid
	 * @param field
	 * @param value
	 * @param Order
	 */
	public Builder aggregateExportDataMH(String type, boolean uniqueconsumerPid,
			String field, String value, String Order)
			throws ActionException ;

	/**
	 * Declares no ActionException, unlike most query methods here. Failures must be handled inside
	 * or surface as unchecked exceptions.
	 */
	public double averageElement(String type, CDRElementObj e);
	

	/**
	 * All four arguments are Strings, so a swapped order compiles without warning; the result is
	 * only a boolean.
	 */
	public boolean updateCDR(String currentSpectator, String newSpectator,
			String type, String spectator);
	
	public boolean alterOfferingColumn();

	public boolean deletemetric(String spectator);

	/**
	 * This overload declares no checked exception while the three-argument one declares
	 * ActionException, so callers catch differently depending on which they pick.
	 */
	public int prune(String type, long date);

    public int prune(String type, long date, long toDate) throws ActionException;

    /**
     * Every argument is a String, so the order spectator, type, typeValue is not checked by the
     * compiler.
     */
    public int pruneByMetric(String spectator, String type, String typeValue)
			throws ActionException;

	/**
	 * The value comes first and the id second. Both are Strings, so swapping them compiles
	 * silently; the same order holds for isBlackListed.
	 */
	public boolean blackListMetricValue(String metricvalue, String metricID);

	
	/**
	 * The second argument is a whereClause rather than the id taken by blackListMetricValue.
	 */
	public boolean deleteBlacklist(String metricvalue, String whereClause);
	
	
	public boolean isBlackListed(String value, String blacklistid);
	

	/**
	 * Maps each String key to a Vector of values, the same shape returned by getWhiteList.
	 */
	public Hashtable<String, Vector<String>> getBlacklistList();
	
	/**
	 * Mirrors the blacklist methods, with the value first and the id second.
	 */
	public boolean whiteListMetricValue(String metricvalue, String metricID);

	
	public boolean deleteWhitelist(String metricvalue, String whereClause);
	
	
	public boolean isWhiteListed(String value, String whitelistid);
	
	
	/**
	 * Takes a single value, unlike isWhiteListed, which also takes a list id.
	 */
	public boolean isOnWhiteList(String spectator);
	

	public Hashtable<String, Vector<String>> getWhiteList();
	
	public boolean exists();
	
	/**
	 * Takes the existence state as an argument, so it is set by the caller rather than looked up.
	 */
	public void setExists(boolean doesExist);
	
}
