/*
 * Sets up the database tables for the modified layout and migrates its data table. A static block
 * assigns a fresh list of thirteen table names to the inherited tables field, and getTables
 * returns it. init creates each table in a fixed order and stops at the first failure, then
 * generates the key and adds an admin unless the configured environment equals the schema
 * constant. update runs the inherited update, then copies every data row into a temporary table,
 * recreates the data table, copies the rows back and drops the temporary table.
 */
package com.ibm.mmms.models.modified;

import com.ibm.mmms.Constants;
import com.ibm.mmms.data.Config;
import com.ibm.mmms.data.Database;
import com.ibm.mmms.models.sql.LongParamSQL;
import com.ibm.mmms.models.sql.SQL;
import com.ibm.mmms.models.sql.VarcharParamSQL;
import com.ibm.mmms.models.standard.Std_InstallImpl;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Mod_InstallImpl extends Std_InstallImpl {

	private static final Log log = LogFactory.getLog(Mod_InstallImpl.class);
	
	static
	{
		// The list is assigned once, when the class is loaded, and replaces whatever list the
		// field held before.
		tables = new ArrayList<String>();
		tables.add("mmms_venders");
		tables.add("mmms_offering_data");
		tables.add("mmms_services");
		tables.add("mmms_consumers");
		tables.add("mmms_consumerlimits");
		tables.add("mmms_groups");
		tables.add("mmms_grouplimits");
		tables.add("mmms_formulas");
		tables.add("mmms_dlog");
	tables.add("mmms_blacklist");
	tables.add("mmms_cdrelements");
		tables.add("mmms_whitelist");
		tables.add("mmms_uidata");
	}

	/**
	 * The tables of this layout (declared here so that this class's table list is the one used)
	 */
	public static List<String> getTables() {
		return tables;
	}
	
	@Override
	public boolean init(String username, String password, String keygen) {
		log.debug("Starting modified install");
		log.debug("Init tables for: "+Config.dbtype);
		
		// Each helper returns false on failure, so the first failing step ends init and leaves the
		// later tables uncreated.
		if(!vendorTable())			return false;
		
		if(!serviceDataTable("mmms_offering_data"))		return false;
		if(!serviceTable())			return false;
		if(!consumerTable())		return false;
		if(!consumerLimitTable())	return false;
		if(!groupTable())			return false;
		if(!groupLimitTable())		return false;
		if(!formulaTable())			return false;
		if(!depreciatedTable())			return false;
		if(!blacklistTable(true))  return false;
		if(!cdrelementsTable(true)) return false;
		if(!whitelistTable(true)) return false;
		if(!uidataTable(true)) return false;
	    // The key is generated before the environment check, so it exists even when no admin is
	    // added.
	    generateKeyGen(keygen);
		if(Config.env.equals(Constants._schema)) return true;
		return addAdmin(username,password);
		
	}
	
	
	/**
	 * Drops and recreates the named table; returns false only if the create fails, or on Oracle
	 * the sequence or trigger creation fails.
	 */
	protected boolean serviceDataTable(String tblname)
	{
		String q = "";
		
		try 
		{ 			
			// On a first install the table is absent and the drop throws; that case is only logged
			// at debug level.
			Database.update(new SQL("drop table "+tblname ) );  
			                                                   
		} catch(Exception e2) { log.debug("no pre-existing table '"+tblname+"'"); } 
		
		q = "create table "+tblname+"(" +
			"id "+Database.generatePrimaryString()+", "+
			"sid "+Database.varchar(255)+", "+
			"recordId "+Database.integer(38)+", "+
			"cid "+Database.varchar(255)+", "+
			"timestamp "+Database.bigint()+", "+
			"ip "+Database.varchar(255)+", "+
			"datakey "+Database.varchar(255)+", "+
			"datavalue "+Database.varchar(255)+",";
			
			// The temporary copy uses its own constraint name so it can exist alongside the main
			// table while rows are moved.
			if(tblname.equals("mmms_offering_data_tmp"))
			{
				q+= Database.addPrimaryKeyConstraint("id", "mmms_offdatat");
			}
			else
			{
				q+= Database.addPrimaryKeyConstraint("id", "mmms_offdata");
			}
			q+= ")";
			
			if(Constants.IDS.equals(Config.dbtype))
			{
				q+= " LOCK MODE ROW";
			}
			
		try
		{
			Database.update(q);
		}
		catch(Exception e)
		{
			log.error("Error creating service data table",e);
			return false;
		}
		
		// On Oracle the id is filled by a sequence named after the table plus a trigger that sets
		// id before each insert; the sequence is dropped first, ignoring errors, so a rerun starts
		// again at 1.
		if(Constants.ORACLE.equals(Config.dbtype))
		{
			q = "DROP SEQUENCE "+tblname+"_seq";
			
			try
			{
				Database.update(q);
			}
			catch(Exception e) 
			{
				// the sequence may not exist yet
			}
			
			q = "CREATE SEQUENCE "+tblname+"_seq START WITH 1 INCREMENT BY 1 NOMAXVALUE";
			
			try
			{
				Database.update(q);
			}
			catch(Exception e)
			{
				log.error("Error creating service data table sequence for oracle",e);
				return false;
			}
			
			q = "CREATE TRIGGER "+tblname+"_trigger "+
			"BEFORE INSERT ON "+tblname+" "+
			"for each row "+
			"begin "+
			"SELECT "+tblname+"_seq.nextval into :new."+"id"+" from dual; "+
			"end;";
			
			try
			{
				Database.update(q);
			}
			catch(Exception e)
			{
				log.error("Error creating service data table trigger for oracle",e);
				return false;
			}
		}
		
		log.debug("created table '"+tblname+"'");
		
		// The index statement always names the main data table, whatever tblname is; if it fails,
		// the failure is logged and the method still returns true.
		if(Config.structure.equals("modified"))
		{
			log.debug("Setting index of sid on data table");
			
			try
			{
				Database.execute( new SQL("CREATE INDEX MMMS_DATA_IDX_SID ON MMMS_OFFERING_DATA(SID)") );
			}
			catch (Exception e)
			{
				log.error("Failed to set index for data table",e);
			}
		}
		
		return true;
	}

	@Override
	public boolean update()
	{
		if(!super.update())
			return false;
		
		String q = "";
		
		// When the temporary table cannot be created, the migration is skipped and update still
		// returns true.
		if(!serviceDataTable("mmms_offering_data_tmp"))
			return true;
			
		// Rows are read in id order so they are reinserted in the same sequence; only sid,
		// recordId, cid, datakey and datavalue are copied, so id is assigned afresh and timestamp
		// and ip are not carried over.
		q = "SELECT * FROM mmms_offering_data ORDER BY id ASC";
		
		try
		{
			ResultSet rs = Database.query(new SQL(q),true);
			String key, cid, dkey, value;
			key = cid = dkey = value = "";
			
			long recordId = 0;
			
			while(rs.next())
			{
				dkey = rs.getString("datakey");
				value = rs.getString("datavalue");
				recordId = rs.getLong("recordId");
				cid = rs.getString("cid");
				key = rs.getString("sid");
				
				q = "INSERT INTO mmms_offering_data_tmp (sid,recordId,cid,datakey,datavalue) VALUES(?,?,?,?,?)";
				
				// A row count other than 1 is only logged, and the loop goes on with the next row.
				if( Database.update(new SQL(q ,new VarcharParamSQL(key),new LongParamSQL(recordId),new VarcharParamSQL(cid),new VarcharParamSQL(dkey),new VarcharParamSQL(value) ) ) != 1)
				{
					log.warn("failed to move a row");
				}
				
			}	
			
			// Now we wipe the data table again and move it back
			if(!serviceDataTable("mmms_offering_data"))
				return false;
			
			// Recreating the main table has emptied it, so its rows now come back from the
			// temporary copy, again in id order.
			q = "SELECT * FROM mmms_offering_data_tmp ORDER BY id ASC";
			rs = Database.query(new SQL(q),true);
			
			while(rs.next())
			{
				dkey = rs.getString("datakey");
				value = rs.getString("datavalue");
				recordId = rs.getLong("recordId");
				cid = rs.getString("cid");
				key = rs.getString("sid");
				
				q = "INSERT INTO mmms_offering_data (sid,recordId,cid,datakey,datavalue) VALUES(?,?,?,?,?)";
				
				if( Database.update(new SQL(q ,new VarcharParamSQL(key),new LongParamSQL(recordId),new VarcharParamSQL(cid),new VarcharParamSQL(dkey),new VarcharParamSQL(value) ) ) != 1)
				{
					log.warn("failed to move a row");
				}
				
			}	
			
			q = "drop table mmms_offering_data_tmp";
			
			Database.update(new SQL(q));
			
			return true;
			
		}
		catch (Exception e) 
		{
			// Any exception in the copy, including a failed drop of the temporary table, ends
			// update with false and can leave the temporary table behind.
			log.fatal("Error updating mmms_offering_data table",e); 
			return false;	
		}
	}
}
