package com.ibm.mashuphub.fcm;

import com.sonoa.management.PolicyStatistics;
import com.sonoa.management.Statistics;
import com.sonoa.tools.DataFilter;
import com.sonoa.tools.MatchRuleData;

import java.util.ArrayList;
import java.util.List;

/**
 * Operations on the FCM cluster: rate limits, content and client IP filters, policies, statistics
 * and deployment. Every failure is reported as FeedControlException.
 */
public interface FeedControl {

	/**
	 * AddRateLimit adds a feed to rate limiting policy. It requires feedid(uid) and 
	 * messages per minute permitted for the feed
	 * @param feedid
	 * @param numberOfMessagesPerMin
	 * @throws FeedControlException
	 */
	public void addRateLimit(String feedid, int numberOfMessagesPerMin) throws FeedControlException;
	
	/**
	 * UpdateRateLimit updates rate limit for feed
	 * @param feedid
	 * @param numberOfMessagesPerMin
	 * @throws FeedControlException
	 */
	public void updateRateLimit(String feedid, int numberOfMessagesPerMin) throws FeedControlException;
	
	/**
	 * RemoveRateLimit deletes a feed from rate limiting policy
	 * @param feedid
	 * @throws FeedControlException
	 */
	public void removeRateLimit(String feedid) throws FeedControlException;
	
	/**
	 * Changes the password for our FCM cluster
	 * @param newPwd
	 * @throws FeedControlException
	 */
	public void changePassword(String newPwd) throws FeedControlException;
	
	public void addElementFilter(String feedType, String elementName, String mask, boolean maskAllAttributes) throws FeedControlException;
	
	public void deleteElementFilter(String filterId) throws FeedControlException;
	
	/**
	 * Removes by feed type and element name, rather than by the filter id that the one-argument
	 * form takes.
	 */
	public void deleteElementFilter(String feedType, String elementName) throws FeedControlException;
	
	public void addGlobalFilter(String feedType, String searchString, String replaceString) throws FeedControlException;
	
	public void deleteGlobalFilter(String feedType, String searchString) throws FeedControlException;
	
	public void addClientIPFilter(String clientIP, int netmask, boolean allow) throws FeedControlException;
	
	public void deleteClientIPFilter(String filterId) throws FeedControlException;
	
	public List<DataFilter> getAllDataFilters() throws FeedControlException;
	
	public List<MatchRuleData> getAllIPFilters() throws FeedControlException;
	
	public boolean isPolicyEnabled(String policy) throws FeedControlException;
	
	/**
	 * enable true turns the named policy on and false turns it off; isPolicyEnabled reads the same
	 * state.
	 */
	public void enableDisablePolicy(String policy, boolean enable) throws FeedControlException;
	
	public Statistics getPolicyStatisticsForFeed(String id) throws FeedControlException;
	
	public ArrayList<PolicyStatistics> getGlobalPolicyStatistics() throws FeedControlException;
	
	public int getXDOSThreatCount() throws FeedControlException;
	
	public void updateXDOSThreatCount(int count) throws FeedControlException;
    
	/**
	 * Pushes or removes the cluster configuration at ipAddress through the given MBean config
	 * port.
	 */
	public void deploy(String ipAddress, int fcmMbeanConfigPort) throws FeedControlException;
	
	public void undeploy(String ipAddress, int fcmMbeanConfigPort) throws FeedControlException;

}
