package com.ibm.mmms.models.modified;

import com.ibm.mmms.data.Database;
import com.ibm.mmms.models.sql.SQL;
import com.ibm.mmms.models.sql.VarcharParamSQL;
import com.ibm.mmms.models.standard.Std_ConsumerLimitImpl;

import java.sql.ResultSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Mod_ConsumerLimitImpl extends Std_ConsumerLimitImpl
{

	private static final Log log = LogFactory.getLog(Mod_ConsumerLimitImpl.class);
	/**
	 * Read once when the class loads, so later log level changes are not seen here.
	 */
	private static boolean isDebug = log.isDebugEnabled();
	
	public Mod_ConsumerLimitImpl(String cid, String sid)
	{
		super(cid, sid);
	}
	
	@Override
	public boolean hasAccess()
	{
		// Now we have a special case for schedule
		if("schedule".equals(limit.getKey()))
		{
			// For "schedule" the limit value is an expiry in epoch seconds.
			long current = System.currentTimeMillis() / 1000;
			// Defaults to one second ahead, so an unparsable value still grants access.
			long lim = (System.currentTimeMillis() / 1000) + 1;
			
			
			try
			{
				lim = Long.parseLong(limit.getValue());
			} catch (Exception e)
			{
				log.error("Failed to extract long from value limit");
			}

			
			if(isDebug)
				log.debug("Current date: "+current+" Expires on: "+limit);
			
			if(current < lim) return true;
		}
		else
		{
			//We have a regular limit
			
			// Grab the counter
			int total = 0;
			
			// Get the limit
			int lim = total + 1;
			
			// Until parsed, lim is 1, so an unparsable value allows exactly one unit.
			try
			{
				lim = Integer.parseInt(limit.getValue());
			} catch (Exception e)
			{
				log.error("Failed to extract integer from value limit");
			}
			
			// If we have unlimited access, you're good to go
			if(lim == -1) return true;
			
			// If we do have access, does it count hits?
			if("hits".equals(limit.getKey()))
			{
				// Count the number of hits
				String query = "SELECT COUNT(recordId) hits FROM "+Database.buildServiceTableName("mmms_offering_data")+" WHERE cid = ? GROUP BY recordId";
				
				try
				{ 
					// The query groups by recordId, so each row is one distinct record and
					// counting rows counts records, not data entries.
					ResultSet rs = Database.query(new SQL(query,new VarcharParamSQL(limit.getConsumerId())));
					while(rs.next())
						total++;
				}
				catch (Exception e)
				{
					log.error("error getting hit total",e);
					// A failed query denies access instead of allowing it.
					return false;
				}
			}
			
			// Hits weren't the number, let's try looking for a custom value we need to count
			else
			{
				// If we're unlimited we don't care
				if("unlimited".equals(limit.getKey()))
				{
					// Unlimited keys report used as -1 and make no count.
					setUsed(-1);
					return true;
				}
				
				// A custom value, let's look for it
				String query = "SELECT datavalue FROM "+Database.buildServiceTableName("mmms_offering_data")+" WHERE cid = ? AND datakey = ?";
				
				if(isDebug) log.debug(limit.getKey());
				
				try
				{
					ResultSet rs = Database.query(new SQL(query,new VarcharParamSQL(limit.getConsumerId()),new VarcharParamSQL(limit.getKey())));
					while(rs.next())
					{
						// Sums every stored value for this consumer and key.
						total = total + rs.getInt("datavalue");
					}
				} catch (Exception e)
				{
					log.error("error getting a numeric total",e);
					return false;
				}
			}

			if(isDebug) log.debug("Counted: "+total+" Limit is: "+limit.getValue());
			
			setUsed(total);
			if(total < lim) return true;
		}
		
		return false;
	}
}
