package com.ibm.mashuphub.plugin.widgetgen.utils;

import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.SystemdataTable;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Helper class to query and modify terms and conditions acceptance
 */
public class TermsHelper {
	/**
	 * Acceptance is stored in the systemdata table under this prefix plus the user id, e.g.
	 * "WGP_TNC_" + "jdoe". Changing the prefix makes every stored acceptance unreadable.
	 */
	static final String ACCEPT_PREFIX = "WGP_TNC_";

	/**
	 * Determines whether a user has accepted the
	 * terms and conditions
	 * 
	 * @param userid     The user identifier
	 * 
	 * @return TRUE if the user has accepted the terms and conditions
	 */
	public static boolean hasAccepted(String userid) {
		// Only the presence of a value counts as acceptance; its content is never read.
		if (systemdataTable.get(ACCEPT_PREFIX+userid) == null) {
			return false;
		}
		return true;
	}
	
	/**
	 * Sets the accepted terms and conditions 
	 * 
	 * @param userid  The user identifier
	 * 
	 * @exception HubException if the acceptance cannot be stored
	 */
	public static void setAccepted(String userid) throws HubException {
		Date date = new Date();
		// The timestamp text only marks that acceptance happened; hasAccepted ignores the format.
		systemdataTable.set(ACCEPT_PREFIX+userid, date.toString());
	}
	
	/**
	 * Clears the accepted clause for the user
	 * 
	 * @param userid  The user id to clear
	 * 
	 * @exception HubException if data services returns a error
	 */
	public static void clearAccepted(String userid) throws HubException {
		systemdataTable.delete(ACCEPT_PREFIX+userid);
	}
	
	private static Log log = LogFactory.getLog(TermsHelper.class);
	private static boolean isDebug = log.isDebugEnabled();
	private static boolean isTrace = log.isTraceEnabled();
	
	private static SystemdataTable systemdataTable = new SystemdataTable();
}
