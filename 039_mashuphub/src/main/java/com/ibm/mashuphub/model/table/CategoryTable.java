/*
 * Maintains the link rows that attach category ids to objects, each also recording a creator login
 * and a timestamp. Deletions are keyed by category id, object id or both, and deleting a category
 * also removes its row from the category names table. Adding a link first looks for an identical
 * row, so a repeat call inserts nothing.
 */
package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.EmptySQL;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.security.UserManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryTable extends HubTable{
	
	protected static final String TABLE_NAME = "categories"; 
	public static final String CATEGORYID_COLUMN = "categoryid";
	public static final String OBJECTID_COLUMN = "objectid";
	public static final String CREATORID_COLUMN = "creatorid";
	public static final String TIMESTAMP_COLUMN = "timestamp";
	
	public String getTableName() {
		return TABLE_NAME;
	}
	
	/*
	 * Removes a category from the categories table
	 * and then from the category names table as well.
	 */
	public void deleteCategory(String catID) throws HubException {
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(CATEGORYID_COLUMN + " = ?", catID));
		// The same where object is reused for the names table, which works because both tables
		// name the column categoryid. The link rows are deleted first, then the name row.
		delete(where);
		
		new CategoryNamesTable().delete(where);
	}
	
	/*
	 * Removes a category from the given object.
	 */
	public void deleteCategoryForObject(String catID, String objectID) throws HubException {
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(CATEGORYID_COLUMN + " = ?", catID));
		where.add(" and ");		
		where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectID));
		
		delete(where);
	}	
	
	/*
	 * Deletes ALL categories associated with the given object.
	 */
	public void deleteAllCategoriesForObject(String objectID) throws HubException {		
		delete(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectID));
	}	
	
	public List<Map<String,String>> getAll() {
		return fetchAll(new EmptySQL());
	}
	
	public List<Map<String,String>> getCategoriesByObject(String objectid) {
		return fetchAllForObjectID(objectid);
	}

	public void addCategoryForObject(int objectId, int cid) throws HubException {
		// The argument order differs between overloads: the int overload takes objectId first, but
		// the String overload takes cid first. The creator here is the current UserManager login.
		addCategoryForObject(String.valueOf(cid), String.valueOf(objectId), UserManager.getUserLogin());
	}
	
	public void addCategoryForObject(String cid, String objectid, String login) throws HubException {
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(CATEGORYID_COLUMN + " = ?", cid));
		where.add(" and ");
		where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
		where.add(" and ");
		where.add(new StringParamSQL(CREATORID_COLUMN + " = ?", login));
		
		List<Map<String,String>> records = fetchAll(where);
		// A duplicate means the same category, object and creator. A different creator linking the
		// same category to the same object still gets its own row.
		if( records != null && records.size() != 0 ) return;
		
		Map<String, String> values = new HashMap<String,String>();
		values.put(CATEGORYID_COLUMN, cid);
		values.put(OBJECTID_COLUMN, objectid);
		values.put(CREATORID_COLUMN, login);
		values.put(TIMESTAMP_COLUMN, getTimestamp());
		insert(values);
	}
	
}
