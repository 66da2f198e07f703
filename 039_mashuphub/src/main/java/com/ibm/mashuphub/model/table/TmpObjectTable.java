package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.PlainSQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.model.exception.HubException;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents the tmpobjects table, which holds objects while they are being
 * edited, keyed by object id and editor id.
 * 
 */
public class TmpObjectTable extends HubTable {
    /* Constants defined as a shortcut for the database encoding of true. */
    public static final String YES = "1";//$NON-NLS-1$
    
    /* Constants defined as a shortcut for the database encoding of false. */
    public static final String NO = "0";//$NON-NLS-1$
    
    /* Constants defined as a shortcut for different available object types */
    public static final String TYPE_FEED = "feed";//$NON-NLS-1$
    public static final String TYPE_WIDGET = "widget";//$NON-NLS-1$
    public static final String TYPE_QEDWIDGET = "qedwidget";//$NON-NLS-1$
    public static final String TYPE_IWIDGET = "iwidget";//$NON-NLS-1$  
    public static final String TYPE_MASHUP = "mashup";//$NON-NLS-1$
    public static final String TYPE_PAGE = "page";//$NON-NLS-1$
    public static final String TYPE_MASHUPPAGE = "mashuppage";//$NON-NLS-1$
    
    public static final String TYPE_SPACE = "space";//$NON-NLS-1$
    public static final String TYPE_SPACETEMPLATE = "spacetemplate";//$NON-NLS-1$
    
    public static final String TYPE_WIDGET_TEMPLATE_PACKAGE = "widgetTemplatePkg";//$NON-NLS-1$

    /**
     * Name of the tmpobjects table
     */
    protected static final String TABLE_NAME = "tmpobjects"; //$NON-NLS-1$

    /**
     * Name of the column that stores the object id
     */
    public static final String OBJECTID_COLUMN = "objectid"; //$NON-NLS-1$

    /**
     * Name of the column that stores the id of the creator of the object
     */
    public static final String CREATORID_COLUMN = "creatorid"; //$NON-NLS-1$

    /**
     * Name of the column that stores the time editing of the object started.
     */
    public static final String STARTEDIT_COLUMN = "startedit"; //$NON-NLS-1$

    /**
     * Name of the column that stores the time the object was last saved in the studio.
     */
    public static final String LASTUPDATE_COLUMN = "lastupdate"; //$NON-NLS-1$
    
    /**
     * Name of the column that stores the id of the editor of the object
     */
    public static final String EDITORID_COLUMN = "editorid"; //$NON-NLS-1$

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Return a list of all object ids available for a given user id.
     * 
     * Example elem: { creatorid, objectid, startedit, lastupdate, editorid }
     * 
     * @return a list of maps, where each map has data for a single object
     *         associated with the given creatorid
     */
    public List<Map<String, String>> getObjectIdsByUser(String user_id) {
        // Only these five columns are fetched. Rows are matched by creator alone, so one object
        // can appear once per editor.
        String[] columns = new String[] { CREATORID_COLUMN, OBJECTID_COLUMN, STARTEDIT_COLUMN, LASTUPDATE_COLUMN, EDITORID_COLUMN };
        return fetchColumnsForAll(columns, new StringParamSQL(CREATORID_COLUMN + " = ?", user_id)); //$NON-NLS-1$
    }
    
    /**
     * Return a list of all objects which were modified using the provided id
     * 
     * Example elem: { creatorid, objectid, startedit, lastupdate, editorid }
     * 
     * @return a list of maps, where each map has data for a single object
     *         associated with the given editorid
     */
    public List<Map<String, String>> getObjectsByEditor(String editor) {
        // Matched by editor alone, so objects of any creator edited under this id are returned.
        String[] columns = new String[] { CREATORID_COLUMN, OBJECTID_COLUMN, STARTEDIT_COLUMN, LASTUPDATE_COLUMN, EDITORID_COLUMN };
        return fetchColumnsForAll(columns, new StringParamSQL(EDITORID_COLUMN + " = ?", editor)); //$NON-NLS-1$
    }

    /**
     * Return a list of all objects which were modified using the provided id
     * pattern
     * 
     * Example elem: { creatorid, objectid, startedit, lastupdate, editorid }
     * 
     * @return a list of maps, where each map has data for a single object
     *         associated with the given editorid pattern
     */
    public List<Map<String, String>> getObjectsByEditorPattern(String editorPattern) {
        // LIKE match on editorid; % and _ in the pattern act as wildcards.
        String[] columns = new String[] { CREATORID_COLUMN, OBJECTID_COLUMN, STARTEDIT_COLUMN, LASTUPDATE_COLUMN, EDITORID_COLUMN };
        return fetchColumnsForAll(columns, new StringParamSQL(EDITORID_COLUMN + " LIKE ?", editorPattern)); //$NON-NLS-1$
    }
    
    /**
     * Return all the data from this table associated with the object with
     * the given objectid and editor.
     * 
     * @param objectid
     *            the id of the object
     * @param editor
     *            the id of the editor
     * @return map of all the data for an object for the given objectid,
     *         or null if the objectid did not return a result.
     */
    public Map<String, String> getObjectById(String objectid, String editor) {
        CompositeSQL where = new CompositeSQL();
        where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid)); //$NON-NLS-1$
        where.add(" AND ");  //$NON-NLS-1$
        where.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor)); //$NON-NLS-1$
        
        return fetchRow(where);
    }

    /**
     * Determines if any data related to an object exists in the temporary tables
     * 
     * @param objectid
     * @param editor
     * @return true, if the objectid exists in any table for the given editor
     */
    public boolean hasDataInTmpTables(String objectid, String editor) {
        CompositeSQL sql = new CompositeSQL();
        //Since there's no direct way to know which table(s) the objectid exists in
        //we can rely on a UNION statement which returns all objectid if exists in any table
        //according to SQL specification,  only a distinct row will be returned. So if objectid doesn't exist
        //on any table a empty result will be returned; objectid will be returned once if it exists in any table        
        
        String tableName = new TmpObjectTable().getFullTableName();
        
        StringBuilder sb = new StringBuilder();
        sb.append("select ");//$NON-NLS-1$
        sb.append(OBJECTID_COLUMN);
        sb.append(" from ");//$NON-NLS-1$
        sb.append(tableName);
        sb.append(" where ");//$NON-NLS-1$
        
        // The ? markers are positional. Each of the six branches adds objectid and then editor, so
        // a table added here must repeat the same select, where and " UNION " pieces in that
        // order.
        sql.add(sb.toString()); 
        sql.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid)); //$NON-NLS-1$
        sql.add(" AND ");  //$NON-NLS-1$
        sql.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor)); //$NON-NLS-1$
        
        sql.add(" UNION ");//$NON-NLS-1$
        
        tableName = new TmpPlugindataTable().getFullTableName();
        sb = new StringBuilder();
        sb.append("select ");//$NON-NLS-1$
        sb.append(OBJECTID_COLUMN);
        sb.append(" from ");//$NON-NLS-1$
        sb.append(tableName);
        sb.append(" where ");//$NON-NLS-1$
        
        sql.add(sb.toString()); 
        sql.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid)); //$NON-NLS-1$
        sql.add(" AND ");  //$NON-NLS-1$
        sql.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor)); //$NON-NLS-1$
        
        sql.add(" UNION ");//$NON-NLS-1$
        
        tableName = new TmpParametersTable().getFullTableName();
        sb = new StringBuilder();
        sb.append("select ");//$NON-NLS-1$
        sb.append(OBJECTID_COLUMN);
        sb.append(" from ");//$NON-NLS-1$
        sb.append(tableName);
        sb.append(" where ");//$NON-NLS-1$
        
        sql.add(sb.toString()); 
        sql.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid)); //$NON-NLS-1$
        sql.add(" AND ");  //$NON-NLS-1$
        sql.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor)); //$NON-NLS-1$
        
        sql.add(" UNION ");//$NON-NLS-1$
        
        tableName = new TmpResourcesTable().getFullTableName();
        sb = new StringBuilder();
        sb.append("select ");//$NON-NLS-1$
        sb.append(OBJECTID_COLUMN);
        sb.append(" from ");//$NON-NLS-1$
        sb.append(tableName);
        sb.append(" where ");//$NON-NLS-1$
        
        sql.add(sb.toString()); 
        sql.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid)); //$NON-NLS-1$
        sql.add(" AND ");  //$NON-NLS-1$
        sql.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor)); //$NON-NLS-1$
        
        sql.add(" UNION ");//$NON-NLS-1$
        
        tableName = new TmpConnectionsTable().getFullTableName();
        sb = new StringBuilder();
        sb.append("select ");//$NON-NLS-1$
        sb.append(OBJECTID_COLUMN);
        sb.append(" from ");//$NON-NLS-1$
        sb.append(tableName);
        sb.append(" where ");//$NON-NLS-1$
        
        sql.add(sb.toString()); 
        sql.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid)); //$NON-NLS-1$
        sql.add(" AND ");  //$NON-NLS-1$
        sql.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor)); //$NON-NLS-1$
        
        sql.add(" UNION ");//$NON-NLS-1$
        
        tableName = new TmpDBConnsTable().getFullTableName();
        sb = new StringBuilder();
        sb.append("select ");//$NON-NLS-1$
        sb.append(OBJECTID_COLUMN);
        sb.append(" from ");//$NON-NLS-1$
        sb.append(tableName);
        sb.append(" where ");//$NON-NLS-1$
        
        sql.add(sb.toString()); 
        sql.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid)); //$NON-NLS-1$
        sql.add(" AND ");  //$NON-NLS-1$
        sql.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor)); //$NON-NLS-1$
        
        List<Map <String, String>> map = fetchAll(sql);
    
        // Any returned row means at least one temporary table holds data for this object and
        // editor. A null result counts as empty.
        if (map == null || map.size() == 0)
            return false;
        else
            return true;
    }

    /**
     * Get all the objects in this table that have a creator
     * 
     * @return a list of maps, one per object
     * */
    public List<Map<String, String>> getAllObjects() {
        // Rows with a null creatorid are left out.
        return fetchAll(new PlainSQL("creatorid is not NULL"));
    }

    /**
     * Removes the object from the table associated with the given objectid and
     * editor.
     * 
     * @param objectid
     *            The id of the object to removeObject
     * @param connection
     *            The connection being used for the transaction this delete is being
     *            used for
     * @param editor
     *            the id of the editor object which requested this delete
     * @return the number of rows affected
     */
    public int deleteObject(String objectid, Connection connection, String editor) {
        // Removes every row for the object and this editor regardless of creator, using the
        // caller's connection.
        CompositeSQL where = new CompositeSQL();
        where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid)); //$NON-NLS-1$
        where.add(" AND "); //$NON-NLS-1$
        where.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor)); //$NON-NLS-1$
        return delete(where, connection);
    }

    /**
     * Removes the object from the table associated with the given objectid and
     * any editor matching the given pattern.
     * 
     * @param objectid
     *            The id of the object to removeObject
     * @param connection
     *            The connection being used for the transaction this delete is being
     *            used for
     * @param editorPattern
     *            LIKE query string describing which objects to delete
     * @return the number of rows affected
     */
    public int deleteObjectByEditorPattern(String objectid, Connection connection,
            String editorPattern) {
        // editorPattern is a SQL LIKE pattern, so one call can remove the object's rows for
        // several editors; % and _ act as wildcards.
        CompositeSQL where = new CompositeSQL();
        where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid)); //$NON-NLS-1$
        where.add(" AND "); //$NON-NLS-1$
        where.add(new StringParamSQL(EDITORID_COLUMN + " LIKE ?", editorPattern)); //$NON-NLS-1$
        return delete(where, connection);
    }

    /**
     * Adds a new object to the table associated with the given objectid
     * 
     * @param objectid
     *            The id of the object that is being added
     * @param creatorid
     *            The id of the user that is adding the object
     * @param lastupdate
     *            The time the object was last saved in studio
     * @param connection
     *            The connection being used for this transaction
     * @param editor
     *            the id of the editor
     * @return true if add succeeded, false otherwise
     * @throws HubException 
     */
    public boolean addObject(String objectid, String creatorid, String lastupdate, 
            Connection connection, String editor) throws HubException {
        Map<String, String> values = new HashMap<String, String>();
        values.put(OBJECTID_COLUMN, objectid);
        values.put(CREATORID_COLUMN, creatorid);
        // startedit is stamped here from getTimestamp rather than supplied by the caller, while
        // lastupdate is stored as passed in.
        values.put(STARTEDIT_COLUMN, getTimestamp());
        values.put(LASTUPDATE_COLUMN, lastupdate);
        values.put(EDITORID_COLUMN, editor);
        return insert(connection, values);
    }
    
    /**
     * Removes the single entry of the tmpobject table associated with the given
     * objectid, creatorid and editor.
     * 
     * @param objectid
     *            The id of the object to be deleted.
     * @param creatorid
     *            The id of the creator of the object
     * @param connection
     *            The connection being used for this transaction
     * @param editor
     *            the id of the editor object which requested this delete
     * @return 0 = No object is deleted, otherwise OK
     * @throws HubException 
     */
    public int removeObject(String objectid, String creatorid, Connection connection, String editor) throws HubException {
        
    	// Unlike deleteObject, this also requires the creator to match, so a row for the same
    	// object and editor but another creator stays. Returns the affected-row count, which is 0
    	// when nothing matched.
    	CompositeSQL sql = new CompositeSQL();
        sql.add(new PlainSQL("delete from " + getFullTableName() + " where " + OBJECTID_COLUMN));//$NON-NLS-1$ //$NON-NLS-2$
        sql.add(new IntParamSQL(" = ?", objectid)); //$NON-NLS-1$
        sql.add(new PlainSQL(" and " + CREATORID_COLUMN));  //$NON-NLS-1$
        sql.add(new StringParamSQL(" = ?", creatorid));  //$NON-NLS-1$
        sql.add(new PlainSQL(" and " + EDITORID_COLUMN));  //$NON-NLS-1$
        sql.add(new StringParamSQL(" = ?", editor));  //$NON-NLS-1$
        return DBHelper.executeUpdate(sql, connection);
    }

    /**
     * Clear this table
     * 
     * @return - number of rows deleted
     */
    public int clearTable(Connection connection) {
        // Deletes every row for all editors and creators, using the caller's connection.
        return DBHelper.executeUpdate(new PlainSQL("delete from " + getFullTableName()), connection); //$NON-NLS-1$
    }

    /**
     * Updates the specified editorId to the desired editorId for the specified user id.
     * 
     * @param connection
     * @param creatorId
     * @param oldEditorId
     * @param newEditorId
     * @return the result of the update
     * @throws HubException
     */
    public boolean updateEditorIdsForUser(Connection connection, String creatorId, String oldEditorId, String newEditorId) throws HubException {
         // Only rows of this creator currently under oldEditorId are moved. TmpDBConnsTable offers
         // the same method, so a caller can change the editor id in both tables.
         CompositeSQL where = new CompositeSQL();
         where.add(new StringParamSQL(CREATORID_COLUMN + " = ?", creatorId));  //$NON-NLS-1$
         where.add(" AND ");  //$NON-NLS-1$
         where.add(new StringParamSQL(EDITORID_COLUMN + " = ?", oldEditorId));  //$NON-NLS-1$
         
         Map<String, String> values = new HashMap<String,String>();
         values.put(EDITORID_COLUMN, newEditorId);
         return update(connection, values, where);
     }
}
