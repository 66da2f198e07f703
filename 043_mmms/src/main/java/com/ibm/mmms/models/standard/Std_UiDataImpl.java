/*
 * Stores, reads, updates and deletes rows of the mmms_uidata table, each keyed by vpk and name and
 * optionally tagged with a dependency string that groups rows. Every method binds its values as
 * varchar parameters through Database.update or Database.query, catches any exception, logs it and
 * returns false, 0 or null rather than throwing, so callers cannot tell a failure from no match.
 * An empty dependency stands for none.
 */
package com.ibm.mmms.models.standard;

import com.ibm.mmms.controllers.UidataController;
import com.ibm.mmms.data.Database;
import com.ibm.mmms.models.UiData;
import com.ibm.mmms.models.objects.UiDataObj;
import com.ibm.mmms.models.sql.SQL;
import com.ibm.mmms.models.sql.VarcharParamSQL;

import java.sql.ResultSet;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Std_UiDataImpl implements UiData {

	private static final Log log = LogFactory.getLog(UidataController.class);
	
	public boolean add(String vpk, String name, String data) {
		return add(vpk, name, data, null);
	}

	public boolean add(String vpk, String name, String data, String dependency) {
		// A null dependency is stored as an empty string, which is the value the other methods
		// treat as having no dependency.
		if (dependency == null)
			dependency = "";
		String query = "INSERT INTO mmms_uidata (vpk, name, data, dependency) VALUES (?, ?, ?, ?)";

		try {
			Database.update(new SQL (query, new VarcharParamSQL(vpk),new VarcharParamSQL(name),new VarcharParamSQL(data),new VarcharParamSQL(dependency)));

		} catch (Exception e) {
			log.error("Problem adding data to UI Data table in database");
			return false;
		}
		return true;
	}

	public int remove(String vpk, String name) {

		String delete = "DELETE FROM mmms_uidata WHERE vpk=? AND name=?";
		
		try {
			// Returns the affected row count from Database.update, so 0 means either that nothing
			// matched or that the delete failed.
			return Database.update(new SQL (delete, new VarcharParamSQL(vpk),new VarcharParamSQL(name)));
		} catch (Exception e) {
			log.error("Problem deleting data in UI Data table in database");
		}

		return 0;
	}

	public int removeAllWithDependency(String vpk, String dependency) {
		// Rows added without a dependency hold an empty string, so deleting with an empty
		// dependency would match all of them; returning 0 leaves them untouched.
		if (dependency == null || dependency.equals(""))
			return 0;
		
		String delete = "DELETE FROM mmms_uidata WHERE vpk=? AND dependency=?";
		
		try {
			return Database.update(new SQL (delete, new VarcharParamSQL(vpk),new VarcharParamSQL(dependency)));
		} catch (Exception e) {
			log.error("Problem deleting data in UI Data table in database");
		}

		return 0;
	}

	public int removeAllWithVpk(String vpk) {
		
		String delete = "DELETE FROM mmms_uidata WHERE vpk=?";
		
		try {
			// Removes every row for this vpk, whatever its name or dependency.
			return Database.update(new SQL (delete, new VarcharParamSQL(vpk)));
		} catch (Exception e) {
			log.error("Problem deleting data in UI Data table in database");
		}

		return 0;
		
	}

	public UiDataObj retrieve(String vpk, String name) {
		String query = "SELECT * FROM mmms_uidata WHERE vpk=? AND name=?";
		ResultSet rs = null;
		
		try {
			rs = Database.query(new SQL (query, new VarcharParamSQL(vpk), new VarcharParamSQL(name)));
			
			if (rs == null) return null;
			
			// Only the first matching row is read; a null result set and an empty one both yield
			// null.
			if (!rs.next()) return null;
			
			UiDataObj newObj = new UiDataObj();
			newObj.setVpk(rs.getString("vpk"));
			newObj.setName(rs.getString("name"));
			newObj.setDependency(rs.getString("dependency"));
			newObj.setData(rs.getString("data"));
			
			return newObj;
			
		} catch (Exception e) {
			log.error("Problem querying UI Data table in database");
		}

		return null;
	}

	public UiDataObj retrieve(String vpk, String name, String dependency) {
		// An empty or null dependency falls back to the vpk and name lookup, so the dependency is
		// ignored rather than matched against the stored empty string.
		if (dependency == null || dependency.equals(""))
			return retrieve(vpk, name);

		String query = "SELECT * FROM mmms_uidata WHERE vpk=? AND name=? AND dependency=?";
		ResultSet rs = null;
		
		try {
			rs = Database.query(new SQL (query, new VarcharParamSQL(vpk), new VarcharParamSQL(name), 
					new VarcharParamSQL(dependency)));
			
			if (rs == null) return null;
			
			if (!rs.next()) return null;
			
			UiDataObj newObj = new UiDataObj();
			newObj.setVpk(rs.getString("vpk"));
			newObj.setName(rs.getString("name"));
			newObj.setDependency(rs.getString("dependency"));
			newObj.setData(rs.getString("data"));
			
			return newObj;
			
		} catch (Exception e) {
			log.error("Problem querying UI Data table in database");
		}

		return null;
	}

	public Vector<UiDataObj> retrieveAllWithDependency(String vpk,
			String dependency) {

		// A missing dependency gives null, while a query with no matches gives an empty Vector, so
		// callers must handle both.
		if (dependency == null || dependency.equals(""))
			return null;
		
		String query = "SELECT * FROM mmms_uidata WHERE vpk=? AND dependency=?";
		ResultSet rs = null;
		
		try {
			rs = Database.query(new SQL (query, new VarcharParamSQL(vpk), 
					new VarcharParamSQL(dependency)));
			
			if (rs == null) return null;
			
			Vector<UiDataObj> dataObjects = new Vector<UiDataObj>();
		
			// Every matching row becomes its own UiDataObj; two rows with the same name under this
			// dependency yield two entries.
			while (rs.next()) {
				UiDataObj newObj = new UiDataObj();
				newObj.setVpk(rs.getString("vpk"));
				newObj.setName(rs.getString("name"));
				newObj.setDependency(rs.getString("dependency"));
				newObj.setData(rs.getString("data"));
				dataObjects.add(newObj);
			}
			
			return dataObjects;
			
		} catch (Exception e) {
			log.error("Problem querying UI Data table in database");
		}

		return null;
	}

	public int update(String vpk, String name, String newData) {

		// Only the data column changes; any existing dependency is kept.
		String update = "UPDATE mmms_uidata SET data=? WHERE vpk=? AND name=?";
		
		try {
			return Database.update(new SQL (update, new VarcharParamSQL(newData), new VarcharParamSQL(vpk), 
					new VarcharParamSQL(name)));
		} catch (Exception e) {
			log.error("Problem updating data in UI Data table in database");
		}

		return 0;
	}

	public int update(String vpk, String name, String newData,
			String newDependency) {
		// With an empty newDependency nothing is written, not even the new data, and 0 is
		// returned; the three-argument update changes data alone.
		if (newDependency == null || newDependency.equals(""))
			return 0;
		
		String update = "UPDATE mmms_uidata SET data=?, dependency=? WHERE vpk=? AND name=?";
		
		try {
			return Database.update(new SQL (update, new VarcharParamSQL(newData), new VarcharParamSQL(newDependency), 
					new VarcharParamSQL(vpk), new VarcharParamSQL(name)));
		} catch (Exception e) {
			log.error("Problem updating data in UI Data table in database");
		}

		return 0;
	}

}
