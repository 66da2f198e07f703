package com.ibm.mashuphub.controller;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.fcm.FeedControl;
import com.ibm.mashuphub.fcm.FeedControlException;
import com.ibm.mashuphub.fcm.FeedControlImpl;
import com.ibm.mashuphub.helper.HubHelper;
import com.ibm.mashuphub.helper.ObjectHelper;
import com.ibm.mashuphub.helper.TrackingHelper;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.AssociationsTable;
import com.ibm.mashuphub.model.table.CommentsTable;
import com.ibm.mashuphub.model.table.FavoritesTable;
import com.ibm.mashuphub.model.table.ObjectTable;
import com.ibm.mashuphub.model.table.ObjectdataTable;
import com.ibm.mashuphub.model.table.TagsTable;
import com.ibm.mashuphub.model.table.TrackingConfigTable;
import com.ibm.mashuphub.security.UserManager;
import com.sonoa.tools.MatchRuleData;
import com.sonoa.utils.SubnetMaskUtils;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class UIController extends MashupHubServlet
{
	private static final Log log = LogFactory.getLog(UIController.class);

	@SuppressWarnings("unchecked")
	private Object
			viewFeedPolicyStatistics(HttpServletRequest request, RequestData rdata)
	{

			Messages i18n = getNLSBundle(rdata.getLocale());

			try {

				return TrackingHelper.getGlobalPolicyStatistics(i18n);

			} catch (HubException e) {

				JSONObject result = new JSONObject();
				String key = ControllerMsgCodes.getMessageId(e.getCode(), "E");
				String msg = TrackingController.getTrackingI18n(
						rdata).getDisplayableMsg(key);

				result.put("code", 23);
				result.put("result", msg);
				return result;
			}

	}

	@SuppressWarnings("unchecked")
	private Object addFeedPolicyFilter(HttpServletRequest request, RequestData rdata) throws FeedControlException
	{
		Messages i18n = getNLSBundle(rdata.getLocale());

		JSONObject result = new JSONObject();
		JSONArray arr = new JSONArray();

		String typeId = rdata.getParameter("typeid");
		int ftypeId = Integer.parseInt(rdata.getParameter("ftypeid"));
		String mask = rdata.getParameter("mask");
		String target = rdata.getParameter("target");

		try {
			FeedControl fcm = FeedControlImpl.getInstance();
			if ( "0".equals(typeId) ) {
				switch(ftypeId) {
				case 0:
					fcm.addGlobalFilter("atom", target, mask);
					break;
				case 1:
					fcm.addGlobalFilter("rss", target, mask);
					break;
				case 2:
					fcm.addGlobalFilter("xml", target, mask);
					break;
				case 3:
					fcm.addGlobalFilter("json", target, mask);
					break;
				}
			}
			if ( "1".equals(typeId) ) {
				switch(ftypeId) {
				case 0:
					fcm.addElementFilter("atom", target, mask, true);
					break;
				case 1:
					fcm.addElementFilter("rss", target, mask, true);
					break;
				case 2:
					fcm.addElementFilter("xml", target, mask, true);
					break;
				case 3:
					fcm.addElementFilter("json", target, mask, true);
					break;
				}
			}
		} catch (FeedControlException e) {
			throw e;
		}

		result.put("code", -3);
		result.put("objects", arr);
		result.put("result", i18n.getString("fcm.feed.filter.add"));
		return result;
	}

	@SuppressWarnings("unchecked")
	private Object
			updateFeedPolicyFilter(HttpServletRequest request, RequestData rdata) throws FeedControlException
	{
		Messages i18n = getNLSBundle(rdata.getLocale());

		JSONObject result = new JSONObject();
		JSONArray arr = new JSONArray();

		try {
			deleteFeedPolicyFilter(request, rdata);
			addFeedPolicyFilter(request, rdata);
		} catch (FeedControlException e) {
			throw e;
		}

		result.put("code", -3);
		result.put("objects", arr);
		result.put("result", i18n.getString("fcm.feed.filter.update"));
		return result;
	}

	@SuppressWarnings("unchecked")
	private Object
			deleteFeedPolicyFilter(HttpServletRequest request, RequestData rdata) throws FeedControlException
	{
		Messages i18n = getNLSBundle(rdata.getLocale());

		JSONObject result = new JSONObject();
		JSONArray arr = new JSONArray();

		String typeId = rdata.getParameter("typeid");
		int ftypeId = Integer.parseInt(rdata.getParameter("ftypeid"));
		String target  = rdata.getParameter("target_old");
		if ( target == null || "".equals(target) ) target = rdata.getParameter("target");

		try {
			FeedControl fcm = FeedControlImpl.getInstance();
			if ( "0".equals(typeId) ) {
				switch (ftypeId) {
				case 0:
					fcm.deleteGlobalFilter("atom", target);
					break;
				case 1:
					fcm.deleteGlobalFilter("rss", target);
					break;
				case 2:
					fcm.deleteGlobalFilter("xml", target);
					break;
				case 3:
					fcm.deleteGlobalFilter("json", target);
					break;
				}
			}
			if ( "1".equals(typeId) ) {
				switch (ftypeId) {
				case 0:
					fcm.deleteElementFilter("atom", target);
					break;
				case 1:
					fcm.deleteElementFilter("rss", target);
					break;
				case 2:
					fcm.deleteElementFilter("xml", target);
					break;
				case 3:
					fcm.deleteElementFilter("json", target);
					break;
				}
			}
		} catch (FeedControlException e) {
			throw e;
		}

		result.put("code", -3);
		result.put("objects", arr);
		result.put("result", i18n.getString("fcm.feed.filter.delete"));
		return result;
	}

	@SuppressWarnings("unchecked")
	private Object viewIPAddressFilter(HttpServletRequest request, RequestData rdata)
	{
		Messages i18n = getNLSBundle(rdata.getLocale());

		JSONObject result = new JSONObject();
		JSONArray arr = new JSONArray();

		int offset = Integer.parseInt(rdata.getParameter("from", "0"));
		int count = offset >= 0 ? Integer.parseInt(rdata.getParameter("count", "10")) : -1;

		try {
			FeedControl fcm = FeedControlImpl.getInstance();

			List<MatchRuleData> lst = fcm.getAllIPFilters();
			MatchRuleData filter = null;

			result.put("code", -5);
			result.put("rows", arr);
			result.put("total", lst.size());
			String sortBy = rdata.getParameter("sortBy", "ipaddr");
			String order = rdata.getParameter("sortOrder", "asc");

			class MatchRuleDataComparator implements Comparator<MatchRuleData>
			{
				public int compare(MatchRuleData object1,
                    MatchRuleData object2)
				{
                    if ("ipaddr".equals(sortBy))
                    {
                        try {
    						return compare(object1.getSourceAddressIP(), object2.getSourceAddressIP() );
    					} catch ( NumberFormatException e ) {
                            log.error("Error comparing, ip cast to int failed.", e);
    						return 0;
    					}
                    }
                    else if ("auth".equals(sortBy))
                    {
                        String o1 = String.valueOf(object1.getAction()).toLowerCase();
                        String o2 = String.valueOf(object2.getAction()).toLowerCase();
                        return o1.compareTo(o2);
                    }
                    return 0;
				}

				private int compare(String ip1, String ip2)
						throws NumberFormatException
				{
					String[] i1 = ip1.split("[.]");
					String[] i2 = ip2.split("[.]");
					for ( int i=0; i<i1.length; i++ ) {
						int ii1 = Integer.parseInt( i1[i] );
						int ii2 = Integer.parseInt( i2[i] );
						if ( ii1 > ii2 ) return 1;
						if ( ii1 < ii2 ) return -1;
					}
					return 0;
				}
			}

			Collections.sort(lst, new MatchRuleDataComparator());
			if ( "desc".equals(order) ) Collections.reverse(lst);

			MatchRuleData[] matchRule = new MatchRuleData[lst.size()];
			lst.toArray(matchRule);
			int j = 0;
			for (int i = offset; i < offset + count && i < lst.size(); i++) {
				filter = matchRule[i];
				JSONObject obj = new JSONObject();
				
				obj.put("id", j++);
				obj.put("ipaddr", filter.getSourceAddressIP());
				obj.put("subnet", SubnetMaskUtils.getMaskStr(filter.getMask()));
				obj.put("auth", filter.getAction());
				if ( "allow".equalsIgnoreCase(filter.getAction()) ) {
					obj.put("auth", i18n.getString("fcm.auth.allow"));
					obj.put("authid", "1");
				} else {
					obj.put("auth", i18n.getString("fcm.auth.deny"));
					obj.put("authid", "0");
				}
				arr.add(obj);
			}
		} catch (FeedControlException e) {
			log.error( e.getMessage() );
			result.put("code", 23);
			result.put("result", e.getLocalizedMessage(rdata.getLocale()) );
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private Object
			addIPAddressFilter(HttpServletRequest request, RequestData rdata) throws FeedControlException
	{
		Messages i18n = getNLSBundle(rdata.getLocale());

		JSONObject result = new JSONObject();
		JSONArray arr = new JSONArray();

		String ipaddr = rdata.getParameter("ipaddr");
		String subnetMask = rdata.getParameter("subnet");
		String auth = rdata.getParameter("auth");

		try {
			int mask = SubnetMaskUtils.getMaskValue(subnetMask);
			FeedControl fcm = FeedControlImpl.getInstance();
			if ( "1".equals(auth) ) {
				fcm.addClientIPFilter(ipaddr, mask, true);
			} else {
				fcm.addClientIPFilter(ipaddr, mask, false);
			}
		} catch (FeedControlException e) {
			throw e;
		}

		result.put("code", 23);
		result.put("objects", arr);
		result.put("result", i18n.getString("fcm.ip.filter.add"));
		return result;
	}

	@SuppressWarnings("unchecked")
	private Object
			updateIPAddressFilter(HttpServletRequest request, RequestData rdata)
					throws FeedControlException
	{
		Messages i18n = getNLSBundle(rdata.getLocale());

		JSONObject result = new JSONObject();
		JSONArray arr = new JSONArray();

		try {
			deleteIPAddressFilter(request, rdata);
			addIPAddressFilter(request, rdata);
		} catch (FeedControlException e) {
			throw e;
		}

		result.put("code", 23);
		result.put("objects", arr);
		result.put("result", i18n.getString("fcm.ip.filter.update"));
		return result;
	}

	@SuppressWarnings("unchecked")
	private Object
			deleteIPAddressFilter(HttpServletRequest request, RequestData rdata)
					throws FeedControlException
	{
		Messages i18n = getNLSBundle(rdata.getLocale());

		JSONObject result = new JSONObject();
		JSONArray arr = new JSONArray();

		String clientIP = rdata.getParameter("ipaddr_old");
		if ( clientIP == null || "".equals(clientIP) ) clientIP = rdata.getParameter("ipaddr");

		try {
			FeedControl fcm = FeedControlImpl.getInstance();
			fcm.deleteClientIPFilter(clientIP);
		} catch (FeedControlException e) {
			throw e;
		}

		result.put("code", -3);
		result.put("objects", arr);
		result.put("result", i18n.getString("fcm.ip.filter.delete"));
		return result;
	}

	@SuppressWarnings("unchecked")
	private Object
			isPolicyEnabled(HttpServletRequest request, RequestData rdata) throws FeedControlException
	{

		Messages i18n = getNLSBundle(rdata.getLocale());

		JSONObject result = new JSONObject();
		JSONArray arr = new JSONArray();

		boolean isPolicyEnabled = false;
		int threadCount = 0;
		try {
			FeedControl fcm = FeedControlImpl.getInstance();
			isPolicyEnabled = fcm.isPolicyEnabled("MDOSAttackDetector");
			arr.add(isPolicyEnabled);
			threadCount = fcm.getXDOSThreatCount();
		} catch (FeedControlException e) {
			throw e;
		}
		result.put("code", -3);
		result.put("objects", arr);
		result.put("feedAttack", isPolicyEnabled);
		result.put("queryParam", threadCount);

		if (isPolicyEnabled) {
			result.put("result", i18n.getString("fcm.relay.attack.enabled"));
		} else {
			result.put("result", i18n.getString("fcm.relay.attack.disabled"));
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private Object
			enableDisableFeedProtection(HttpServletRequest request, RequestData rdata)
					throws FeedControlException
	{
		Messages i18n = getNLSBundle(rdata.getLocale());

		JSONObject result = new JSONObject();
		JSONArray arr = new JSONArray();
		String value = rdata.getParameter("feedAttack");
		String queryParam = rdata.getParameter("queryParam");

		int count = 0;
		if(queryParam != null)
			count = Integer.parseInt(queryParam);

		try {
			FeedControl fcm = FeedControlImpl.getInstance();
			fcm.enableDisablePolicy("MDOSAttackDetector",
					Boolean.parseBoolean(value));
			fcm.updateXDOSThreatCount(count);
		} catch (FeedControlException e) {
			throw e;
		}

		result.put("code", -3);
		result.put("objects", arr);
		if (Boolean.parseBoolean(value)) {
			result.put("result", i18n.getString("fcm.relay.attack.enabled"));
		} else {
			result.put("result", i18n.getString("fcm.relay.attack.disabled"));
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	private Object updateServiceMonitor(HttpServletRequest request,
			RequestData rdata) {

		getNLSBundle(rdata.getLocale());
		JSONObject result = new JSONObject();
		JSONArray arr = new JSONArray();

		result.put("code", -3);
		result.put("objects", arr);
		result.put("result", "Rate limit value updated ");
		return result;
	}

	private String
			stuffUpdate(HttpServletRequest request, HttpServletResponse response, RequestData rdata)
					throws ServletException, HubException, IOException
	{
		Messages i18n = getNLSBundle(request.getLocale());

		String login = UserManager.getUserLogin();
		String id = rdata.getEntryID();

		if ( new FavoritesTable().swapObjectForUser(login, id) )
			return HubHelper.createJSONResult(-3, i18n.getString("remove.favorite"));
		else
			return HubHelper.createJSONResult(-3, i18n.getString("add.favorite"));
	}

	private String
			addFavorites(HttpServletRequest request, HttpServletResponse response, RequestData rdata)
					throws ServletException, HubException, IOException
	{
		Messages i18n = getNLSBundle(request.getLocale());

		String login = UserManager.getUserLogin();
		String id = rdata.getEntryID();

		if ( new FavoritesTable().addObjectForUser(login, id) )
			return HubHelper.createJSONResult(-3, i18n.getString("add.favorite.success"));
		else
			return HubHelper.createJSONResult(-1, i18n.getString("add.favorite.failure"));
	}

	private String
			relatedUpdate(HttpServletRequest request, HttpServletResponse response, RequestData rdata)
					throws ServletException, IOException, HubException
	{
		String id = rdata.getEntryID();
		Messages i18n = getNLSBundle(request.getLocale());

		Map<String, String> item = ObjectHelper.getItem(id);

		if ( !UserManager.ensureEditable(request, response, item) ) return null;

		// The IDs will only be here if the checkbox was checked.
		List<String> rel_ids = new ArrayList<String>();
		for (String name : rdata.getAllParameters().keySet())
		{
			if ("on".equalsIgnoreCase(rdata.getParameter(name)))
				rel_ids.add(name);
		}
		new AssociationsTable().updateRelationsForObject(id,rel_ids, UserManager.getUserLogin());
		return HubHelper.createJSONResult(-3,i18n.getString("updated.rels"));
	}

	/**
	 * Updates the documentation URL
	 * @param request
	 * @param response
	 * @param rdata
	 * @throws HubException
	 */
	private String
			documentationUpdate(HttpServletRequest request, HttpServletResponse response, RequestData rdata)
					throws ServletException, IOException, HubException
	{
		String id = rdata.getEntryID();
		Messages i18n = getNLSBundle(request.getLocale());

		Map<String, String> item = ObjectHelper.getItem(id);

		if ( !UserManager.ensureEditable(request, response, item) ) return null;

		ObjectHelper.updateDocumentation(id,rdata.getParameter("format"),rdata.getParameter("docurl"));
		return HubHelper.createJSONResult(-3,i18n.getString("updated.doc"));
	}

	/**
	 * Updates the categories of an object from the checked checkboxes
	 * (parameters whose value is "on").
	 * @param request ctx
	 * @param rdata request data
	 * @throws HubException
	 */
	private String
			categoriesUpdate(HttpServletRequest request, RequestData rdata)
					throws HubException
	{
		String id = rdata.getEntryID();
		Messages i18n = getNLSBundle(request.getLocale());

		List<String> cat_ids = new ArrayList<String>();
		for (String name : rdata.getAllParameters().keySet())
		{
			// This will contain all of the checkboxes on the form...
			if ("on".equalsIgnoreCase(rdata.getParameter(name)))
				cat_ids.add(name);
		}
		// Saves the selected categories
		ObjectHelper.updateCategories(id,cat_ids, UserManager.getUserLogin());
		return HubHelper.createJSONResult(-3,i18n.getString("updated.cats"));
	}

	/**
	 * Updates the rating table...
	 * @param rdata
	 * @param login
	 * @throws HubException
	 */
	@SuppressWarnings("unchecked")
	private String ratingUpdate( RequestData rdata, String login) throws HubException
	{
		String id = rdata.getParameter("entryid");
		String value = rdata.getParameter("value");

		ObjectHelper.updateRating(id,value,login);

		Map<String,String> result = new HashMap<String,String>();
		result.put("value", value);

		return HubHelper.createJSONResult(-3,result);
	}

	/**
	 * Updates the tags for given object
	 * @param rdata
	 * @param login
	 * @return
	 * @throws HubException
	 */
	private String tagsUpdate( RequestData rdata, String login) throws HubException
	{
		Messages i18n = getNLSBundle(rdata.getLocale());

		String id = rdata.getParameter("entryid");
		String tags = rdata.getParameter("tags");

		// Strip quote and pipe characters
		tags = tags.replace("&quot;"," ");
		tags = tags.replace("&#039;"," ");
		tags = tags.replace("&#124;"," ");
		tags = tags.replace("|"," ");

		TagsTable table = new TagsTable();
		table.updateTagsForObject(id, login, tags);

		// Try to update the timestamp; failures are only logged
		try {
			if ( id != null ) new ObjectTable().updateTimestamp(id);
		}
		catch ( Exception ex )
		{
			log.error("Error updating timestamp for tags update", ex);
		}

		return HubHelper.createJSONResult(-3,i18n.getString("updated.tags"));
	}

	/**
	 * Method for updating a comment
	 * @param rdata
	 * @param login
	 * @return
	 * @throws HubException
	 */
	private String commentUpdate( RequestData rdata, String login) throws HubException
	{
		Messages i18n = getNLSBundle(rdata.getLocale());
        String id = rdata.getParameter("entryid");
        String title = rdata.getParameter("commentTitle");
        String text = rdata.getParameter("commentText");

		CommentsTable table = new CommentsTable();
		table.addComment(id, title, text, login);

		// Increment the object's comment count
		new ObjectdataTable().registerComment(id);
		return HubHelper.createJSONResult(-3,i18n.getString("added.comment"));
	}

	private String admintrackingtypeUpdate( RequestData rdata ) throws HubException
	{
		Messages i18n = getNLSBundle(rdata.getLocale());

		HashMap<String,String> values = new HashMap<String,String>();
		values.put(TrackingConfigTable.TYPE, "2");

		String host = rdata.getParameter("trackingHost", "");
		if (!host.endsWith("/"))
		{
			host += "/";
		}
		values.put(TrackingConfigTable.HOST, host);
		values.put(TrackingConfigTable.VNAME, rdata.getParameter("trackingVender",""));
		values.put(TrackingConfigTable.VPK, rdata.getParameter("trackingVpk",""));
		new TrackingConfigTable().updateConfig(values);

		return HubHelper.createJSONResult(-3,i18n.getString("updated.tracking.type"));
	}

	private String admintrackingglobalUpdate( RequestData rdata ) throws HubException
	{
		Messages i18n = getNLSBundle(rdata.getLocale());

		HashMap<String, String> values = new HashMap<String, String>();
		values.put(TrackingConfigTable.TYPE, "on".equals(rdata.getParameter("status", "off")) ? TrackingConfigTable.EXTERNAL : TrackingConfigTable.NONE);
		new TrackingConfigTable().updateConfig(values);

		String status = rdata.getParameter("status", "off");
		if ("on".equals(status))
		{
			TrackingHelper.registerAllObjects();
		}
		else if ("off".equals(status))
		{
			TrackingHelper.setAutoClear(-1L);
		}
		TrackingHelper.setTrackingType(values.get(TrackingConfigTable.TYPE));

		return HubHelper.createJSONResult(-3, i18n.getString("updated.tracking.status"));
	}

	/**
	 * Updates the tracking and tracking permission flags of objects, either
	 * site wide or per object.
	 * @param rdata
	 * @throws HubException
	 */
	private String admintrackingobjectUpdate( RequestData rdata ) throws HubException
	{
		Messages i18n = getNLSBundle(rdata.getLocale());

		ObjectTable object = new ObjectTable();
		String id = "";

		Map<String,String> params = rdata.getAllParameters();

		// Here are these sections...
		// track### | tracking values for ### object: on/off
		// perm### | tracking permission for ### object: on/off
		// enableall=view/trackable | to enable a single type site wide
		// disableall=view/trackable | to disable a single type site wide
		if ( params.containsKey("enableall")) {
			String type = params.get("enableall");
			if ( "trackable".equals(type) )
			{
				object.enableAllTracing();
			}
			else
			{
				object.enableAllTrackingPermissions();
			}
		}
		else if ( params.containsKey("disableall"))
		{
			String type = params.get("disableall");
			if ( "trackable".equals(type) )
			{
				object.resetTracking();
			}
			else
			{
				object.resetTrackingPermissions();
			}
		}
		else
		{

			for ( String key : params.keySet() )
			{
				if ( key.matches("track[0-9]+") )
				{
					id = key.substring("track".length());
					String value = params.get(key);
					try {
						object.updateTracking(id, value.equals("on") ? true : false);
					}
					catch ( Exception e )
					{
						log.warn("Failed to register an object for tracking", e);
						continue;
					}
				}
			}

			for ( String key : params.keySet() )
			{
				if ( key.matches("perm[0-9]+") )
				{
					String value = params.get(key);
					id = key.substring("perm".length());
					object.updateTrackingPermissions(id, value.equals("on") ? true : false);
				}
			}
		}
		return HubHelper.createJSONResult(-3,i18n.getString("updated.admin.permissions"));
	}
}
