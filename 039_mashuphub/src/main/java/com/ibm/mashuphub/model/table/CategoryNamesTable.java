/*
 * Reads and writes the category names table, which pairs a category id with a display name and a
 * timestamp, and joins it with the categories table, which links category ids to objects. Lookups
 * by object join the two tables on the category id. The single-table methods use the inherited
 * fetch, update and insert helpers, passing parameter objects as the where clause. Every update
 * and insert here stamps the timestamp column from getTimestamp.
 */
package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.EmptySQL;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.PagedResultSet;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.model.exception.HubException;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryNamesTable extends HubTable{
	//table metadata
	protected static final String TABLE_NAME = "categorynames"; 
	public static final String CATEGORYID_COLUMN = "categoryid";
	public static final String CATEGORYNAME_COLUMN = "categoryname";
	public static final String TIMESTAMP_COLUMN = "timestamp";

	public String getTableName() {
		return TABLE_NAME;
	}
	
	/**
	 * Get a list of all category names, sorted alphabetically.
	 *
	 * @return a list of all category names, sorted alphabetically.
	 */
	public List<String> getAllNames(){
		List<String> result = new ArrayList<String>();

		// EmptySQL is passed as the condition, and only the name column is requested, so each row
		// map holds that single entry.
		List<Map<String,String>> resultSet = fetchColumnsForAll(new String[]{CATEGORYNAME_COLUMN}, new EmptySQL());
		for(Map<String,String> map : resultSet){
			result.add(map.get(CATEGORYNAME_COLUMN));
		}
		// Sorting uses natural String order, which is case-sensitive: "Zeta" sorts before "alpha"
		// because uppercase letters come first in UTF-16 order.
		Collections.sort(result);
		return result;
	}
	
	/**
	 * Get a list of all category names with their ids.
	 *
	 * @return a list of all category names with their ids.
	 */
	public List<Map<String,String>> getAllNamesIDs(){
		return fetchColumnsForAll(new String[]{CATEGORYNAME_COLUMN,CATEGORYID_COLUMN}, new EmptySQL());
	}	
	
	/*
	 * Get a page of all category names with their ids.
	 */
	public PagedResultSet getAllNamesIDs(int offset, int count){
		// Asks for the same columns as the unpaged overload, but the offset and count go to the
		// paged fetch. No sort is applied here, unlike getAllNames.
		return fetchColumnsForAll(new String[]{CATEGORYNAME_COLUMN, CATEGORYID_COLUMN}, new EmptySQL(), offset, count);
	}	
	
	
	/**
	 * Fetches every column of every row, then sorts the row maps by their categoryname value with
	 * the local comparator, in the same case-sensitive order as getAllNames.
	 */
	public List<Map<String,String>> getAll() {
		List<Map<String,String>> categories = fetchAll(new EmptySQL());
		// The comparator is raw, so compare must cast its arguments. It reads the literal key
		// "categoryname", which equals CATEGORYNAME_COLUMN.
		class CategoryComparator implements Comparator{
			public int compare(Object o1, Object o2){
				@SuppressWarnings("unchecked")
				Map<String, String> m1 = (Map)o1;
				@SuppressWarnings("unchecked")
				Map<String, String> m2 = (Map)o2;
				String s1 = m1.get("categoryname"); 
				String s2 = m2.get("categoryname"); 
				return s1.compareTo(s2);
			}
		}
		Collections.sort(categories, new CategoryComparator());
		return categories;
	}
	
	
	public void updateCategoryName(String catName, String update) throws HubException {
		// Renaming a category to its current name is skipped, so no update runs and the timestamp
		// stays unchanged. A null catName always goes on to the update.
		if (catName != null && catName.equals(update))
			return;
		
		Map<String, String> values = new HashMap<String,String>();
		values.put(CATEGORYNAME_COLUMN, update);	
		values.put(TIMESTAMP_COLUMN, getTimestamp());
		// The condition matches on the current name rather than the id, so every row whose name
		// equals catName is renamed.
		update(values, new StringParamSQL(CATEGORYNAME_COLUMN + " = ?", catName));
	}

	public void updateCategoryNameByID(String catID, String update) throws HubException {
		Map<String, String> values = new HashMap<String,String>();
		values.put(CATEGORYNAME_COLUMN, update);	
		values.put(TIMESTAMP_COLUMN, getTimestamp());
		update(values, new IntParamSQL(CATEGORYID_COLUMN + " = ?", catID));
	}
	
	public void addCategory(String catName) throws HubException {
		Map<String, String> values = new HashMap<String,String>();
		values.put(CATEGORYNAME_COLUMN, catName);
		values.put(TIMESTAMP_COLUMN, getTimestamp());
		// Only the name and timestamp are written. No category id is put in the values, and no
		// existing-name check happens here.
		insert(values);
	}
	
	public List<String> getCategoryNamesByObject(int objectId) {
		// Converts the int to its decimal string and delegates to the String overload, so 42
		// becomes "42".
		return getCategoryNamesByObject(String.valueOf(objectId));
	}
	
	public List<String> getCategoryNamesByObject(String objectid) {
		CompositeSQL sql = new CompositeSQL();
		// Builds select cn.categoryname from <categories> c join <categorynames> cn on
		// c.categoryid = cn.categoryid where c.objectid = ?, so each category linked to the object
		// yields one name.
		sql.add("select cn.", CATEGORYNAME_COLUMN, " from ", new CategoryTable().getFullTableName());
		sql.add(" c join ", getFullTableName(), " cn on c.", CATEGORYID_COLUMN, " = cn.", CATEGORYID_COLUMN);
		sql.add(" where c.", CategoryTable.OBJECTID_COLUMN );
		sql.add(new IntParamSQL(" = ?", objectid));
		
		List<Map<String,String>> rows = DBHelper.executeQuery(sql);

		// Presized to the row count. The names keep query order, with no sort.
		ArrayList<String> result = new ArrayList<String>(rows.size());
		for(Map<String,String> row : rows) {
			result.add(row.get(CATEGORYNAME_COLUMN));
		}
		return result;
	}
	
	/**
	 * Uses the same join as getCategoryNamesByObject but returns the raw rows, which carry both
	 * the name and the id.
	 */
	public List<Map<String,String>> getCategoryNamesIDsByObject(String objectid) {
		CompositeSQL sql = new CompositeSQL();
		sql.add("select cn.", CATEGORYNAME_COLUMN, ", cn.", CATEGORYID_COLUMN, " from ", new CategoryTable().getFullTableName());
		sql.add(" c join ", getFullTableName(), " cn on c.", CATEGORYID_COLUMN, " = cn.", CATEGORYID_COLUMN);
		sql.add(" where c.", CategoryTable.OBJECTID_COLUMN );
		sql.add(new IntParamSQL(" = ?", objectid));
		return DBHelper.executeQuery(sql);
	}	
	
	/**
	 * return a list of the category names associated with objectid and also
	 * of the entire list of categories.
	 */
	public List<Map<String,String>> getCategoryNamesSelected(String objectid) {
		// Delegates with offset 0 and count -1 and returns only the rows of the resulting page;
		// how -1 is read is decided by DBHelper.
		return getCategoryNamesSelected(objectid, 0, -1).getRows();
	}
	
	/**
	 * return a list of the category names associated with objectid and also
	 * of the entire list of categories, paged.
	 */
	public PagedResultSet getCategoryNamesSelected(String objectid, int offset, int count) {
		CompositeSQL sql = new CompositeSQL();
		sql.add("select cn.", CATEGORYNAME_COLUMN, ", cn.", CATEGORYID_COLUMN, ", c.", CategoryTable.OBJECTID_COLUMN );
		// The object filter sits in the join condition, not in a where clause, so every category
		// name is returned. objectid is set only for categories linked to this object and is a
		// left-join null otherwise. For example, names A and B with only A on object 7 give rows
		// (A, idA, 7) and (B, idB, null).
		sql.add(" from ", getFullTableName(), " cn left outer join ", new CategoryTable().getFullTableName());
		sql.add(" c on cn.", CATEGORYID_COLUMN, " = c.", CATEGORYID_COLUMN, " and " );
		sql.add("c.", CategoryTable.OBJECTID_COLUMN );
		sql.add(new IntParamSQL(" = ?", objectid));
		return DBHelper.executeQuery(sql, offset, count);
	}
	
	public List<String> getCategoryNamesByObject(String objectid, Connection connection) {
		CompositeSQL sql = new CompositeSQL();
		sql.add("select cn.", CATEGORYNAME_COLUMN, " from ", new CategoryTable().getFullTableName());
		sql.add(" c join ", getFullTableName(), " cn on c.", CATEGORYID_COLUMN, " = cn.", CATEGORYID_COLUMN);
		sql.add(" where c.", CategoryTable.OBJECTID_COLUMN );
		sql.add(new IntParamSQL(" = ?", objectid));
		
		// Runs the same query as the String overload, but executes it on the supplied connection.
		List<Map<String,String>> rows = DBHelper.executeQuery(sql, connection);

		ArrayList<String> result = new ArrayList<String>(rows.size());
		for(Map<String,String> row : rows) {
			result.add(row.get(CATEGORYNAME_COLUMN));
		}
		return result;
	}
	
	public List<Map<String,String>> getObjectIdsByName(String search) {
		CompositeSQL sql = new CompositeSQL();
		sql.add("select c.", CategoryTable.OBJECTID_COLUMN, " from ", new CategoryTable().getFullTableName());
		sql.add(" c join ", getFullTableName(), " cn on c.", CATEGORYID_COLUMN, " = cn.", CATEGORYID_COLUMN);
		// Uses plain equality on the name, unlike categoryExists, which lowers both sides. One row
		// comes back per object linked to a category with that name.
		sql.add(" where cn.", CATEGORYNAME_COLUMN);
		sql.add(new StringParamSQL(" = ?", search));

		return DBHelper.executeQuery(sql);
	}
	
	/**
	 * Gets the category id whose name is given by search.
	 * Currently, it is assumed that the caller is comfortable
	 * with us grabbing the first value, since the category
	 * names are pretty unique.
	 */
	public String getIdByName(String search) {
		CompositeSQL sql = new CompositeSQL();
		sql.add("select ", CATEGORYID_COLUMN, 
			" from ", new CategoryNamesTable().getFullTableName());
		sql.add(" where ", CATEGORYNAME_COLUMN);
		sql.add(new StringParamSQL(" = ?", search));
		
		List<Map<String,String>> rows =
			DBHelper.executeQuery(sql);

		// Only the first matching row is used. When no category has this name the list is empty,
		// and get(0) throws IndexOutOfBoundsException.
		return rows.get(0).get(CATEGORYID_COLUMN);
	}
	
	/**
	 * Gets the category name from the catId.  If 
	 * it didn't result in one, returns null.
	 */
	public String getNameByCategoryId(String catId) {
		CompositeSQL sql = new CompositeSQL();
		sql.add("select ", CATEGORYNAME_COLUMN, 
			" from ", new CategoryNamesTable().getFullTableName());
		sql.add(" where ", CATEGORYID_COLUMN);
		sql.add(new IntParamSQL(" = ?", catId));
		
		List<Map<String,String>> rows =
			DBHelper.executeQuery(sql);

		// An unknown id yields no rows, so this returns null rather than throwing as getIdByName
		// does.
		if (rows.isEmpty())
			return null;
		return rows.get(0).get(CATEGORYNAME_COLUMN);
	}

	/**
	 * Checks to see if the category exists.
	 */	
	public boolean categoryExists(String category) {
		// Null is rejected with IllegalArgumentException before toLowerCase is reached.
		if( category == null ) throw new IllegalArgumentException("category is null");
		boolean result = false;
		
		// Both sides are lowered, with LOWER in SQL and toLowerCase in Java, so "Finance" finds a
		// stored "finance". The raw column name in the condition string must stay equal to
		// CATEGORYNAME_COLUMN.
		List<Map<String,String>> resultSet = fetchColumnsForAll(new String[]{CATEGORYNAME_COLUMN}, new StringParamSQL("LOWER(categoryname) = ?", category.toLowerCase()));
		if(resultSet.size() > 0){
			result = true;
		}		
		
		return result;
	}	
}
