/*
 * Gives the hub one shared object for managing the feed-control module reached through
 * FCMContainer. Most operations look up the configuration domain named Info20 on each call and
 * pass their arguments straight to it, turning the feed-type string into a Domain.FeedType for
 * filter calls. Statistics come from the StatisticsService and password changes from the
 * SecurityService. Each of these calls converts a SonoaClientException into a FeedControlException
 * carrying the client's error code, and wraps any other exception with its message. deploy and
 * undeploy instead run DeploymentManager.main against an SDK directory derived from the
 * application path.
 */
package com.ibm.mashuphub.fcm;

import com.ibm.mashuphub.helper.ConfigFileHelper;
import com.sonoa.deployment.DeploymentManager;
import com.sonoa.management.PolicyStatistics;
import com.sonoa.management.Statistics;
import com.sonoa.tools.DataFilter;
import com.sonoa.tools.Domain;
import com.sonoa.tools.FCMContainer;
import com.sonoa.tools.MatchRuleData;
import com.sonoa.tools.SecurityService;
import com.sonoa.tools.SonoaClientException;
import com.sonoa.tools.StatisticsService;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FeedControlImpl implements FeedControl {
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\n" +
				"Package: com.ibm.mashuphub\n" +
				"(C) Copyright Example Corp. 2007,2008. " +
				"All Rights Reserved.\n"+
				"US Government Users Restricted Rights - Use, duplication or\n" + 
				"disclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	private static final Log log = LogFactory.getLog(FeedControlImpl.class);
	/**
	 * Read once when the class loads, so a later change of log level does not switch the debug
	 * messages in deploy and undeploy on or off.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	/**
	 * Five minutes in milliseconds: 5 × 60 × 1000 = 300000.
	 */
	public static final int MAX_WAIT = 5 * 60 * 1000;
	public static final int WAIT_INTERVAL = 10000;
	
	
    //Defining a Singleton class
    private static String fcmHost = null;  
    /**
     * The single shared instance, created lazily by the synchronized getInstance overloads; the
     * host field above is static, so it belongs to the class, not to the instance.
     */
    private static FeedControlImpl feedControl = null; 
   
    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private FeedControlImpl(){} 
   
    /**
     * Reads the host from the configuration file only when the instance is first created; later
     * calls return the existing instance without re-reading it, so a host changed in the file
     * afterwards is not picked up here.
     */
    public static synchronized FeedControl getInstance(){
        if(feedControl == null){
        	fcmHost = ConfigFileHelper.getFCMHost();
        	
        	feedControl = new FeedControlImpl(); 
        }
        return feedControl;
    }
    
    /**
     * Unlike the no-argument overload, this one replaces the host on every call: if the instance
     * already exists, getInstance(h) still sets the host to h, so the most recent caller decides
     * the shared host.
     */
    public static synchronized FeedControl getInstance(String fcmHostIP){
        if(feedControl == null){
        	fcmHost = fcmHostIP;
        	feedControl = new FeedControlImpl(); 
        }
        else {
        	feedControl.setHost(fcmHostIP);
        }
        return feedControl;
    }
    
    public void setHost(String ip)
    {
    	fcmHost = ip;
    }
    
    public String getHost()
    {
    	return fcmHost;
    }
    
    /* (non-Javadoc)
	 * @see com.ibm.mashuphub.fcm.FeedControl#addRateLimit(java.lang.String, int)
	 */
    public void addRateLimit(String feedId, int rps) throws FeedControlException{
    	try{
	    	// The domain is fetched again on every call rather than kept in a field, so nothing
	    	// about it is held between calls.
	    	Domain domain = FCMContainer.fcmModule().getConfigurationService().getDomain("Info20");
	    	// rps is forwarded unchanged; there is no range check here, so zero or negative values
	    	// reach the domain as given.
	    	domain.addRateLimit(feedId, rps);    		
    	}
    	catch(SonoaClientException ce){
    		// Uses the one-argument constructor, which takes the client exception's error code as
    		// this exception's code; getLocalizedMessage later uses that code to choose the text.
    		throw new FeedControlException(ce);
    	}
    	catch(Exception ex){
    		// Every other failure, including a NullPointerException if the lookup returns no
    		// domain, is wrapped with its own message as the message and the original exception as
    		// cause.
    		throw new FeedControlException(ex.getMessage(),ex);
    	}
    }
    
    /* (non-Javadoc)
	 * @see com.ibm.mashuphub.fcm.FeedControl#removeRateLimit(java.lang.String)
	 */
    public void removeRateLimit(String feedId) throws FeedControlException{
    	try{
	    	Domain domain = FCMContainer.fcmModule().getConfigurationService().getDomain("Info20");
	    	domain.removeRateLimit(feedId);
    	}
    	catch(SonoaClientException ce){
    		throw new FeedControlException(ce);
    	}
    	catch(Exception ex){
    		throw new FeedControlException(ex.getMessage(),ex);
    	}
    }
    
    
    /* (non-Javadoc)
	 * @see com.ibm.mashuphub.fcm.FeedControl#updateRateLimit(java.lang.String, int)
	 */
    public void updateRateLimit(String feedId, int rps) throws FeedControlException{
    	try{
	    	Domain domain = FCMContainer.fcmModule().getConfigurationService().getDomain("Info20");
	    	// Same pass-through as addRateLimit; whether the feed must already have a limit is
	    	// left to the domain.
	    	domain.updateRateLimit(feedId, rps);	    		
    	}
    	catch(SonoaClientException ce){
    		throw new FeedControlException(ce);
    	}
    	catch(Exception ex){
    		throw new FeedControlException(ex.getMessage(),ex);
    	}
    }
    
    /* (non-Javadoc)
	 * @see com.ibm.mashuphub.fcm.FeedControl#changePassword(java.lang.String)
	 */
    public void changePassword(String newPwd) throws FeedControlException{
    	try{
	    	SecurityService secService = FCMContainer.fcmModule().getSecurityService();
	    	// The password goes to the security service, not the Info20 domain, and is passed
	    	// without any null or length check here.
	    	secService.changePassword(newPwd);
	    }
    	catch(SonoaClientException ce){
    		throw new FeedControlException(ce);
    	}
    	catch(Exception ex){
    		throw new FeedControlException(ex.getMessage(),ex);
    	}
    }
    
    /* (non-Javadoc)
	 * @see com.ibm.mashuphub.fcm.FeedControl#addElementFilter(java.lang.String, java.lang.String, java.lang.String, boolean)
	 */
    public void addElementFilter(String feedType, String elementName, String mask, boolean maskAllAttributes)
    throws FeedControlException{
    	try {
	    	Domain domain = FCMContainer.fcmModule().getConfigurationService().getDomain("Info20");
	    	// Feed types are compared case-sensitively here, so only the exact lowercase names
	    	// atom, rss, xml and json are accepted and "RSS" is rejected, whereas the global
	    	// filter methods ignore case. A null feedType fails all four tests without error,
	    	// because the literal is the receiver of equals.
	    	if("atom".equals(feedType)){
	    		domain.addElementFilter(Domain.FeedType.atom, elementName, mask, maskAllAttributes);
	    	}
	    	else if("rss".equals(feedType)){
	    		domain.addElementFilter(Domain.FeedType.rss, elementName, mask, maskAllAttributes);
	    	}		
	    	else if("xml".equals(feedType)){
	    		domain.addElementFilter(Domain.FeedType.xml, elementName, mask, maskAllAttributes);
	    	}		
	    	else if("json".equals(feedType)){
	    		domain.addElementFilter(Domain.FeedType.json, elementName, mask, maskAllAttributes);
	    	}		
	    	else{
	    		// This exception is raised inside the try, so the generic handler below catches it
	    		// and wraps it again, giving a FeedControlException with the same message whose
	    		// cause is this one.
	    		throw new FeedControlException("Not a supported feedType");
	    	}
    	}
    	catch(SonoaClientException ce){
    		throw new FeedControlException(ce);
    	}
    	catch(Exception ex){
    		throw new FeedControlException(ex.getMessage(),ex);
    	}
    	
    }
    
    /* (non-Javadoc)
	 * @see com.ibm.mashuphub.fcm.FeedControl#deleteElementFilter(java.lang.String)
	 */
    public void deleteElementFilter(String filterId)
    throws FeedControlException{
    	try {
	    	Domain domain = FCMContainer.fcmModule().getConfigurationService().getDomain("Info20");
	    	// Removes a filter by its id alone, with no feed type needed, unlike the two-argument
	    	// overload.
	    	domain.deleteElementFilter(filterId);		
    	}
    	catch(SonoaClientException ce){
    		throw new FeedControlException(ce);
    	}
    	catch(Exception ex){
    		throw new FeedControlException(ex.getMessage(),ex);
    	}
    }
    
    /* (non-Javadoc)
	 * @see com.ibm.mashuphub.fcm.FeedControl#deleteElementFilter(java.lang.String, java.lang.String)
	 */
    public void deleteElementFilter(String feedType, String elementName)
    throws FeedControlException{
    	try {
	    	Domain domain = FCMContainer.fcmModule().getConfigurationService().getDomain("Info20");
	    	// Uses the same case-sensitive mapping as addElementFilter, so a filter added under a
	    	// given type string is removed with that same string.
	    	if("atom".equals(feedType)){
	    		domain.deleteElementFilter(Domain.FeedType.atom, elementName);
	    	}
	    	else if("rss".equals(feedType)){
	    		domain.deleteElementFilter(Domain.FeedType.rss, elementName);
	    	}		
	    	else if("xml".equals(feedType)){
	    		domain.deleteElementFilter(Domain.FeedType.xml, elementName);
	    	}		
	    	else if("json".equals(feedType)){
	    		domain.deleteElementFilter(Domain.FeedType.json, elementName);
	    	}		
	    	else{
	    		throw new FeedControlException("Not a supported feedType");
	    	}
    	}
    	catch(SonoaClientException ce){
    		throw new FeedControlException(ce);
    	}
    	catch(Exception ex){
    		throw new FeedControlException(ex.getMessage(),ex);
    	}
    }
    
    /* (non-Javadoc)
	 * @see com.ibm.mashuphub.fcm.FeedControl#addGlobalFilter(java.lang.String, java.lang.String, java.lang.String)
	 */
    public void addGlobalFilter(String feedType, String searchString, String replaceString)
    throws FeedControlException{
    	try {
	    	Domain domain = FCMContainer.fcmModule().getConfigurationService().getDomain("Info20");
	    	// equalsIgnoreCase maps "ATOM", "Atom" and "atom" all to FeedType.atom; null still
	    	// fails every test and reaches the unsupported branch.
	    	if("atom".equalsIgnoreCase(feedType)){
	    		domain.addGlobalFilter(Domain.FeedType.atom, searchString, replaceString);
	    	}
	    	else if("rss".equalsIgnoreCase(feedType)){
	    		domain.addGlobalFilter(Domain.FeedType.rss, searchString, replaceString);
	    	}		
	    	else if("xml".equalsIgnoreCase(feedType)){
	    		domain.addGlobalFilter(Domain.FeedType.xml, searchString, replaceString);
	    	}		
	    	else if("json".equalsIgnoreCase(feedType)){
	    		domain.addGlobalFilter(Domain.FeedType.json, searchString, replaceString);
	    	}		
	    	else{
	    		throw new FeedControlException("Not a supported feedType");
	    	}
    	}
    	catch(SonoaClientException ce){
    		throw new FeedControlException(ce);
    	}
    	catch(Exception ex){
    		throw new FeedControlException(ex.getMessage(),ex);
    	}
    	
    }
    
    /* (non-Javadoc)
	 * @see com.ibm.mashuphub.fcm.FeedControl#deleteGlobalFilter(java.lang.String, java.lang.String)
	 */
    public void deleteGlobalFilter(String feedType, String searchString)
    throws FeedControlException{
    	try { 
	    	Domain domain = FCMContainer.fcmModule().getConfigurationService().getDomain("Info20");
	    	// The global filter is identified by feed type and search string; the replacement text
	    	// given to addGlobalFilter is not needed to delete it.
	    	if("atom".equalsIgnoreCase(feedType)){
	    		domain.deleteGlobalFilter(Domain.FeedType.atom, searchString);
	    	}
	    	else if("rss".equalsIgnoreCase(feedType)){
	    		domain.deleteGlobalFilter(Domain.FeedType.rss, searchString);
	    	}		
	    	else if("xml".equalsIgnoreCase(feedType)){
	    		domain.deleteGlobalFilter(Domain.FeedType.xml, searchString);
	    	}		
	    	else if("json".equalsIgnoreCase(feedType)){
	    		domain.deleteGlobalFilter(Domain.FeedType.json, searchString);
	    	}		
	    	else{
	    		throw new FeedControlException("Not a supported feedType");
	    	}
	    }
    	catch(SonoaClientException ce){
    		throw new FeedControlException(ce);
    	}
    	catch(Exception ex){
    		throw new FeedControlException(ex.getMessage(),ex);
    	}
    	
    }
    
    /* (non-Javadoc)
	 * @see com.ibm.mashuphub.fcm.FeedControl#addClientIPFilter(java.lang.String, int, boolean)
	 */
    public void addClientIPFilter(String clientIP, int netmask, boolean allow)
    throws FeedControlException{
    	try {
	    	Domain domain = FCMContainer.fcmModule().getConfigurationService().getDomain("Info20");
	    	// clientIP, netmask and allow are forwarded as given; neither the address format nor
	    	// the netmask range is checked before the domain call.
	    	domain.addClientIPFilter(clientIP, netmask, allow);	
	    }
    	catch(SonoaClientException ce){
    		throw new FeedControlException(ce);
    	}
    	catch(Exception ex){
    		throw new FeedControlException(ex.getMessage(),ex);
    	}
    	
    }
    
    /* (non-Javadoc)
	 * @see com.ibm.mashuphub.fcm.FeedControl#deleteClientIPFilter(java.lang.String)
	 */
    public void deleteClientIPFilter(String filterId)
    throws FeedControlException{
    	try {
	    	Domain domain = FCMContainer.fcmModule().getConfigurationService().getDomain("Info20");
	    	domain.deleteClientIPFilter(filterId);	
	    }
    	catch(SonoaClientException ce){
    		throw new FeedControlException(ce);
    	}
    	catch(Exception ex){
    		throw new FeedControlException(ex.getMessage(),ex);
    	}
    	
    }
    
    /* (non-Javadoc)
	 * @see com.ibm.mashuphub.fcm.FeedControl#getAllDataFilters()
	 */
    public List<DataFilter> getAllDataFilters()
    throws FeedControlException{			
    	try {
	    	Domain domain = FCMContainer.fcmModule().getConfigurationService().getDomain("Info20");
	    	return domain.getAllDataFilters();
    	}
    	catch(SonoaClientException ce){
    		throw new FeedControlException(ce);
    	}
    	catch(Exception ex){
    		throw new FeedControlException(ex.getMessage(),ex);
    	}
    }
    
    /* (non-Javadoc)
	 * @see com.ibm.mashuphub.fcm.FeedControl#getAllIPFilters()
	 */
    public List<MatchRuleData> getAllIPFilters()
    throws FeedControlException{
    	try {
		    Domain domain = FCMContainer.fcmModule().getConfigurationService().getDomain("Info20");
		    // Maps the interface's getAllIPFilters onto the domain's client IP filter listing.
		    return domain.getAllClientIPFilters();	
		}
    	catch(SonoaClientException ce){
    		throw new FeedControlException(ce);
    	}
    	catch(Exception ex){
    		throw new FeedControlException(ex.getMessage(),ex);
    	}
	    	
    }

    public boolean isPolicyEnabled(String ruleName)throws FeedControlException{
    	try{
		    Domain domain = FCMContainer.fcmModule().getConfigurationService().getDomain("Info20");
		    // ruleName is the policy name; the domain reports whether it is enabled.
		    return domain.isPolicyEnabled(ruleName);
    	}
    	catch(SonoaClientException ce){
    		throw new FeedControlException(ce);
    	}
    	catch(Exception ex){
    		throw new FeedControlException(ex.getMessage(),ex);
    	}
    }
    
    public void enableDisablePolicy(String ruleName, boolean enable) throws FeedControlException{
    	try{
		    Domain domain = FCMContainer.fcmModule().getConfigurationService().getDomain("Info20");
		    // A single domain call covers both directions, chosen by enable.
		    domain.enableDisablePolicy(ruleName, enable);
    	}
    	catch(SonoaClientException ce){
    		throw new FeedControlException(ce);
    	}
    	catch(Exception ex){
    		throw new FeedControlException(ex.getMessage(),ex);
    	}
    }
    
    public Statistics getPolicyStatisticsForFeed(String feedid) throws FeedControlException{
    	try{
			// Both statistics methods use the StatisticsService from getMontitorinService rather
			// than the Info20 domain, fetching it anew on each call.
			StatisticsService statService = FCMContainer.fcmModule().getMontitorinService();
		    // Per-feed results are the rate-limit statistics for feedid.
		    return statService.getRateLimitStatisticsForAFeed(feedid);
    	}
    	catch(SonoaClientException ce){
    		throw new FeedControlException(ce);
    	}
    	catch(Exception ex){
    		throw new FeedControlException(ex.getMessage(),ex);
    	}
    }
    
    public ArrayList<PolicyStatistics> getGlobalPolicyStatistics() throws FeedControlException{
    	try{
			StatisticsService statService = FCMContainer.fcmModule().getMontitorinService();
		    return statService.getGlobalPolicyStatistics();
    	}
    	catch(SonoaClientException ce){
    		throw new FeedControlException(ce);
    	}
    	catch(Exception ex){
    		throw new FeedControlException(ex.getMessage(),ex);
    	}
    }
    
    public int getXDOSThreatCount() throws FeedControlException{
    	try{
		    Domain domain = FCMContainer.fcmModule().getConfigurationService().getDomain("Info20");
		    return domain.getXDOSThreatCount();
    	}
    	catch(SonoaClientException ce){
    		throw new FeedControlException(ce);
    	}
    	catch(Exception ex){
    		throw new FeedControlException(ex.getMessage(),ex);
    	}
    }
    
    public void updateXDOSThreatCount(int count) throws FeedControlException{
    	try{
		    Domain domain = FCMContainer.fcmModule().getConfigurationService().getDomain("Info20");
		    // count is forwarded unchanged; no lower bound is enforced here.
		    domain.updateXDOSThreatCount(count);
    	}
    	catch(SonoaClientException ce){
    		throw new FeedControlException(ce);
    	}
    	catch(Exception ex){
    		throw new FeedControlException(ex.getMessage(),ex);
    	}
    }
    
    /**
     * Synchronized on the shared instance, so deploy and undeploy calls through this object run
     * one at a time.
     */
    public synchronized void deploy(String ipAddress, int fcmMbeanConfigPort) throws FeedControlException  {
    	File f = new File(ConfigFileHelper.getApplicationPath());
	    // The SDK directory sits three levels above the application path: for /opt/hub/x/y/app the
	    // parents are /opt/hub/x/y, /opt/hub/x and /opt/hub, giving /opt/hub/FCM/sdk with the
	    // platform separator. The path needs at least three parent levels, because getParentFile
	    // returns null past the root and these lines run outside the try.
	    File baseDir = f.getParentFile().getParentFile().getParentFile();
	    String basePath = baseDir.getAbsolutePath()+File.separator+"FCM"+File.separator+"sdk";
    	
    	// The tool receives, in this order, the SDK path, the target address, the action and the
    	// port as a decimal string, e.g. port 8880 becomes "8880".
    	String[] args =new String[4];
    	args[0] = basePath;
    	args[1] = ipAddress;
    	args[2] = "deploy";
    	args[3] = fcmMbeanConfigPort+"";
    	try {
    		// Runs the tool's main method in the calling thread, so this method returns only after
    		// it finishes.
    		DeploymentManager.main(args);
    		if (isDebug)
			{
    			log.debug("FCM configuration deployed successfully ");
			}
    	}
    	catch(Throwable e){
    		// Throwable is caught, so Errors from the tool also become a FeedControlException;
    		// only the message text is carried over, with no cause attached.
    		log.error("FCM error on deployment : " + e.getMessage());
    		throw new FeedControlException(e.getMessage());
    	}
    }
    
    public synchronized void undeploy(String ipAddress, int fcmMbeanConfigPort) throws FeedControlException  {
	    File f = new File(ConfigFileHelper.getApplicationPath());
	    File baseDir = f.getParentFile().getParentFile().getParentFile();
	    // Same SDK path derivation as deploy, with the same three-level precondition.
	    String basePath = baseDir.getAbsolutePath()+File.separator+"FCM"+File.separator+"sdk";
    	
    	String[] args = new String[4];
    	args[0] = basePath;
    	args[1] = ipAddress;
    	// Only the action differs from deploy's argument list.
    	args[2] = "undeploy";
    	args[3] = fcmMbeanConfigPort+"";
    	
    	try {
    		DeploymentManager.main(args);
    		if (isDebug)
			{
    			log.debug("FCM configuration undeployed successfully ");
			}
    	}
    	catch(Throwable e){
    		log.error("FCM error on undeployment : " + e.getMessage());
    		throw new FeedControlException(e.getMessage());
    	}
    }
    
	
	
}
