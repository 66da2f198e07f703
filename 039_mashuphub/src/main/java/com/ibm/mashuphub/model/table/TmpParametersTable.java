package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.PlainSQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.model.exception.HubException;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Per-editor working copy of widget parameters. Each row is a ParametersTable row plus an editorid
 * column, so one parameter name can exist once per editor for the same object id.
 */
public class TmpParametersTable extends HubTable {

    public static final String DISPLAYNAME_COLUMN = "displayname";
    public static final String HELPTEXT_COLUMN = "helptext";
    public static final String PARAMETERORDER_COLUMN = "parameterorder";
    public static final String PROMPT_COLUMN = "prompt";
    public static final String OPTIONAL_COLUMN = "optional";
    public static final String VERSION_COLUMN = "version";
    public static final String TIMESTAMP_COLUMN = "timestamp";
    public static final String CREATORID_COLUMN = "creatorid";
    public static final String DEFAULTVALUE_COLUMN = "defaultvalue";
    public static final String PARAMETERTYPE_COLUMN = "parametertype";
    public static final String PARAMETERNAME_COLUMN = "parametername";
    public static final String OBJECTID_COLUMN = "objectid";
    public static final String ID_COLUMN = "id";
    public static final String EDITORID_COLUMN = "editorid";
    protected static final String TABLE_NAME = "tmpparams";
    private static final String OPTIONAL_VALUE_Y = "Y";

    public TmpParametersTable() {
        super();
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Copies parameter records for this widget (across users) into the tmpparams table.
     * 
     * @param objectid The widget id to process.
     * @param connection JDBC Connection (within a transaction).
     * @param editor The name of the user performing the checkout.
     * @return The number of records copied.
     * @throws HubException
     */
    public int copyRecordsFromParameters(String objectid, Connection connection, String editor) throws HubException {
        // The insert ... select below has no column list, so columns are matched by position.
        // tmpparams must have exactly the ParametersTable columns in the same order, with editorid
        // as the last column.
        String paramsTableName = (new ParametersTable()).getFullTableName();
        CompositeSQL sql = new CompositeSQL();
        // This path inserts row by row and counts only the inserts that return true. The other
        // path returns the update count of a single statement.
        if (DataSrcFactory.getDataSource().isMSSQL) {
            // MSSQL: the rows are read and inserted one by one
            sql.add("select * from " + paramsTableName);
            sql.add(" where ");
            sql.add(OBJECTID_COLUMN);
            sql.add(new IntParamSQL(" = ?", objectid));
            List<Map<String, String>> params = DBHelper.executeQuery(sql);
            int numRecords = 0;
            for (Map<String, String> record : params) {
                // The source key is not carried over. editorid marks the copy as belonging to the
                // user checking out.
                record.remove(ID_COLUMN);
                record.put(EDITORID_COLUMN, editor);
                if (insert(connection, record)) {
                    numRecords++;
                }
            }
            return numRecords;
        } else {
            sql.add("insert into " + getFullTableName());
            // DB2 gets a CAST because a bare ? in a select list carries no type. IDS gets the
            // editor as a literal with each quote doubled, so a name like o'neil stays inside the
            // literal. String.valueOf turns a null editor into the text "null".
            if (DataSrcFactory.getDataSource().isDB2) {
                // DB2: the editor parameter is cast to varchar explicitly
                sql.add(new StringParamSQL(" select " + paramsTableName + ".*, CAST( ? AS varchar(100) ) AS " + EDITORID_COLUMN
                        + " from ", editor));
            } else if (DataSrcFactory.getDataSource().isIDS) {
                // IDS: the editor goes in as an escaped string literal
                sql.add(" select " + paramsTableName + ".*, '" + String.valueOf(editor).replace("'", "''") + "' from ");
            } else {
                sql.add(new StringParamSQL(" select " + paramsTableName + ".*, ? AS " + EDITORID_COLUMN + " from ", editor));
            }
            sql.add(paramsTableName);
            sql.add(" where ");
            sql.add(OBJECTID_COLUMN);
            sql.add(new IntParamSQL(" = ?", objectid));
            return DBHelper.executeUpdatePS(sql, connection);
        }
    }

    /**
     * Restores parameter records for this widget from the tmpparams table for use in final storage.
     * 
     * @param objectid The widget id to process.
     * @param connection JDBC Connection (within a transaction).
     * @param editor The name of the user performing the save.
     * @return The number of records copied.
     * @throws HubException
     */
    public int restoreRecordsFromTmpParameters(String objectid, Connection connection, String editor) throws HubException {
        // The rows must be read before deleteAllForObject runs. Every ParametersTable row for the
        // object is then replaced by this editor's rows only, inserted in parameterorder, then
        // name order. All steps use the passed connection, so they belong to the caller's
        // transaction.
        List<Map<String, String>> params = getAllParameters(objectid, connection, editor);
        int count = 0;
        ParametersTable ptable = new ParametersTable();
        ptable.deleteAllForObject(objectid, connection);
        for (Map<String, String> record : params) {
            // editorid exists only in the tmp table. id is dropped so the final table does not get
            // the tmp table's keys.
            record.remove(ID_COLUMN);
            record.remove(EDITORID_COLUMN);
            if (ptable.insert(connection, record)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Deletes parameter records for this widget from the tmpparams table specifically for this user (editor).
     * 
     * @param objectid The widget id to process.
     * @param connection JDBC Connection (within a transaction).
     * @param editor The name of the user performing the delete.
     * @return The number of records deleted.
     * @throws HubException
     */
    public int deleteRecordsFromTmpParameters(String objectid, Connection connection, String editor) throws HubException {
        // Only this editor's copy is removed. Other users' working copies of the same widget stay.
        CompositeSQL where = new CompositeSQL();
        where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
        where.add(" AND ");
        where.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor));
        return delete(where, connection);
    }

    /**
     * Deletes the parameter records of the given widget from the tmpparams table for all editors matching the pattern.
     * 
     * @param objectid The widget id to process.
     * @param connection JDBC Connection (within a transaction).
     * @param editorPattern The SQL LIKE pattern for the editors.
     * @return The number of records deleted.
     * @throws HubException
     */
    public int deleteRecordsFromTmpParametersByEditorPattern(String objectid, Connection connection, String editorPattern) throws HubException {
        // % and _ in the pattern act as wildcards. A pattern without them matches a single editor
        // exactly.
        CompositeSQL where = new CompositeSQL();
        where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
        where.add(" AND ");
        where.add(new StringParamSQL(EDITORID_COLUMN + " LIKE ?", editorPattern));
        return delete(where, connection);
    }

    /**
     * @param objectid
     * @return A list of parameters for the given widget id and editor, ordered by parameter order and name.
     */
    private List<Map<String, String>> getAllParameters(String objectid, Connection connection, String editor) {
        // Uses the caller's connection, so it sees rows written earlier in the same transaction.
        // ORDER BY is appended after the conditions and fixes the order in which restore inserts.
        CompositeSQL where = new CompositeSQL();
        where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
        where.add(" AND ");
        where.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor));
        where.add(new PlainSQL(" ORDER BY " + PARAMETERORDER_COLUMN + ", " + PARAMETERNAME_COLUMN));
        String[] columns = new String[] { ID_COLUMN, OBJECTID_COLUMN, PARAMETERNAME_COLUMN, PARAMETERTYPE_COLUMN, DEFAULTVALUE_COLUMN, CREATORID_COLUMN, TIMESTAMP_COLUMN,
                VERSION_COLUMN, OPTIONAL_COLUMN, PROMPT_COLUMN, PARAMETERORDER_COLUMN, HELPTEXT_COLUMN, DISPLAYNAME_COLUMN, EDITORID_COLUMN };
        return fetchColumnsForAll(connection, columns, where);
    }

    /**
     * Clears the entire table.
     * 
     * @param connection JDBC Connection.
     * @return The number of records deleted.
     */
    public int clearTable(Connection connection) {
        // Removes rows of every object and every editor.
        return DBHelper.executeUpdate(new PlainSQL("delete from " + getFullTableName()), connection);
    }

    /**
     * Adds or replaces a parameter for a widget. If the parameter does not exist, it will be added. Replacement semantics are based on equality of object id (ie.
     * instance id), parameter name and editor.
     * 
     * @param objectid The unique id of the widget instance.
     * @param name The unique name of the parameter within the set of parameters for the widget.
     * @param type The parameter type ("java.lang.String", "java.lang.Integer", etc.)
     * @param value The default value of the parameter. This value will be stored in the TmpParametersTable.DEFAULTVALUE_COLUMN column. Note: A null value is stored as "null"
     * @param creatorid the username of the creator.
     * @param helptext The help text being stored for the parameter.
     * @param prompt The prompt being used.
     * @param parameterorder The number used to order the parameters.
     * @param optional If the parameter is optional.
     * @param displayname The name used to display the parameter on the parameter arranger.
     * @param editor The name of the user checking this widget out.
     * @throws HubException
     */
    public void setParameter(String objectid, String name, String type, String value, String creatorid, String helptext, String prompt, int parameterorder, String optional,
            String displayname, String editor) throws HubException {
        // A missing optional flag counts as "Y".
        if (optional == null)
            optional = OPTIONAL_VALUE_Y;

        Map<String, String> values = new HashMap<String, String>();
        // "" + name and "" + value store a null as the text "null". type, creatorid, displayname,
        // helptext and prompt are stored as given, null included.
        values.put(PARAMETERNAME_COLUMN, "" + name);
        values.put(DEFAULTVALUE_COLUMN, "" + value);
        values.put(PARAMETERTYPE_COLUMN, type);
        values.put(OBJECTID_COLUMN, String.valueOf(objectid));
        values.put(CREATORID_COLUMN, creatorid);
        values.put(TIMESTAMP_COLUMN, getTimestamp());
        // The version is reset to "1.0" on every update as well as on insert.
        values.put(VERSION_COLUMN, "1.0");
        values.put(DISPLAYNAME_COLUMN, displayname);
        values.put(HELPTEXT_COLUMN, helptext);
        values.put(PROMPT_COLUMN, prompt);
        values.put(PARAMETERORDER_COLUMN, String.valueOf(parameterorder));
        values.put(OPTIONAL_COLUMN, optional);
        values.put(EDITORID_COLUMN, editor);
        CompositeSQL where = new CompositeSQL();
        where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
        where.add(" AND ");
        where.add(new StringParamSQL(PARAMETERNAME_COLUMN + " = ?", name));
        where.add(" AND ");
        where.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor));
        // Upsert keyed on object id, parameter name and editor. Only the id column is fetched to
        // test whether the row exists.
        Map<String, String> row = fetchColumnsForRow(new String[] { ID_COLUMN }, where);
        if (row != null) {
            where = new CompositeSQL();
            where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
            where.add(" AND ");
            where.add(new StringParamSQL(PARAMETERNAME_COLUMN + " = ?", name));
            where.add(" AND ");
            where.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor));
            update(values, where);
        } else {
            insert(values);
        }
    }

    /**
     * Utility function to set a parameter based on a Map param.
     * 
     * @param map
     * @throws HubException
     */
    public void setParameter(Map<String, String> map) throws HubException {
        // parameterorder must be present and numeric. A null or non-numeric value makes
        // Integer.valueOf throw NumberFormatException before anything is written.
        setParameter(map.get(OBJECTID_COLUMN), map.get(PARAMETERNAME_COLUMN), map.get(PARAMETERTYPE_COLUMN), map.get(DEFAULTVALUE_COLUMN), map.get(CREATORID_COLUMN),
                map.get(HELPTEXT_COLUMN), map.get(PROMPT_COLUMN), Integer.valueOf(map.get(PARAMETERORDER_COLUMN)), map.get(OPTIONAL_COLUMN), map.get(DISPLAYNAME_COLUMN),
                map.get(EDITORID_COLUMN));
    }

    /**
     * Returns a parameter based the unique widget instance id and the parameter name.
     * 
     * @param objectid The id of the widget to look for.
     * @param name The name of the parameter.
     * @return A Map with all columns for the parameter.
     */
    public Map<String, String> getParameter(String objectid, String name, String editor) {
        // Looks only at this editor's copy. Another editor's row with the same name is not
        // returned.
        CompositeSQL where = new CompositeSQL();
        where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
        where.add(" AND ");
        where.add(new StringParamSQL(PARAMETERNAME_COLUMN + " = ?", name));
        where.add(" AND ");
        where.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor));
        return fetchRow(where);
    }

    /**
     * Returns a List of parameter Maps related to an instance created.
     * 
     * @param objectid The unique instance id.
     * @param editor The name of the user checking the widget out.
     * @return A List of parameter Maps.
     */
    public List<Map<String, String>> getAllParameters(String objectid, String editor) {
        CompositeSQL where = new CompositeSQL();
        where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
        where.add(" AND ");
        where.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor));
        String[] columns = new String[] { ID_COLUMN, OBJECTID_COLUMN, PARAMETERNAME_COLUMN, PARAMETERTYPE_COLUMN, DEFAULTVALUE_COLUMN, CREATORID_COLUMN, TIMESTAMP_COLUMN,
                VERSION_COLUMN, OPTIONAL_COLUMN, PROMPT_COLUMN, PARAMETERORDER_COLUMN, HELPTEXT_COLUMN, DISPLAYNAME_COLUMN, EDITORID_COLUMN };
        // Unlike the private overload, there is no ORDER BY and no caller connection.
        return fetchColumnsForAll(columns, where);
    }

    /**
     * copies all of the parameters from one object id to another
     * 
     * @param objectid
     * @param cloneid
     * @param username
     * @param editor
     * @return true if the parameters were copied from the object id to the clone id otherwise false.
     * @throws HubException
     */
    public boolean cloneObject(String objectid, String cloneid, String username, String editor) throws HubException {
        // A null result returns false. An empty list returns true with nothing inserted. The
        // insert results are not counted, so true only means the lookup returned a list.
        CompositeSQL where = new CompositeSQL();
        where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));
        where.add(" AND ");
        where.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor));
        List<Map<String, String>> rows = fetchAll(where);
        if (rows == null)
            return false;

        Iterator<Map<String, String>> iterator = rows.iterator();
        while (iterator.hasNext()) {
            Map<String, String> row = iterator.next();
            // change the objectid to the new clone id
            row.put(OBJECTID_COLUMN, cloneid);
            row.put(CREATORID_COLUMN, username);
            row.put(TIMESTAMP_COLUMN, getTimestamp());
            row.remove(ID_COLUMN);
            insert(row);
        } // while
        return true;
    }

    /**
     * Deletes a parameter by its record id.
     * 
     * @param id The id of the parameter record to delete.
     * @throws HubException
     */
    public void deleteParameter(String id) throws HubException {
        // Matches the record id alone, whatever the editor.
        delete(new IntParamSQL(ID_COLUMN + " = ?", id));
    }

    /**
     * Deletes a parameter for a widget.
     * 
     * @param objectId The id of the widget from which to delete a parameter.
     * @param name The name of the parameter to delete.
     * @throws HubException
     */
    public void deleteParameter(String objectId, String name) throws HubException {
        // No editor condition, so the parameter is removed from every editor's working copy of the
        // widget.
        CompositeSQL where = new CompositeSQL();
        where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectId));
        where.add(" AND ");
        where.add(new StringParamSQL(PARAMETERNAME_COLUMN + " = ?", name));
        delete(where);
    }

    /**
     * Updates the table for the given user, replacing the editor id with the new value.
     *
     * @param connection JDBC Connection (within a transaction).
     * @param creatorId The user that owns the modified resources.
     * @param oldEditorId The old value of the editor id field.
     * @param newEditorId The new value of the editor id field.
     * @return True if the update should be considered successful, false otherwise.
     * @throws HubException
     */
    public boolean updateEditorIdsForUser(Connection connection, String creatorId, String oldEditorId, String newEditorId) throws HubException {
        // Only rows created by creatorId and held by oldEditorId are renamed. Rows of other
        // creators keep their editor id.
        CompositeSQL where = new CompositeSQL();
        where.add(new StringParamSQL(CREATORID_COLUMN + " = ?", creatorId));
        where.add(" AND ");
        where.add(new StringParamSQL(EDITORID_COLUMN + " = ?", oldEditorId));
        Map<String, String> values = new HashMap<String, String>();
        values.put(EDITORID_COLUMN, newEditorId);
        return update(connection, values, where);
    }

}
