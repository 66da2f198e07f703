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
import java.util.List;
import java.util.Map;

/**
 * Per-editor working copy of plugin resources. Each row is a PluginResourcesTable row plus
 * editorid.
 */
public class TmpPluginResourcesTable extends HubTable {

    protected static final String TABLE_NAME = "tmppluginresources";
    public static final String ID_COLUMN = "id";
    public static final String PLUGINID_COLUMN = "pluginid";
    public static final String NAME_COLUMN = "name";
    public static final String VALUE_COLUMN = "value";
    public static final String MIMETYPE_COLUMN = "mimetype";
    public static final String DESCRIPTION_COLUMN = "description";
    public static final String TIMESTAMP_COLUMN = "timestamp";
    public static final String VERSION_COLUMN = "version";
    public static final String UUID_COLUMN = "uuid";
    public static final String EDITORID_COLUMN = "editorid";

    public TmpPluginResourcesTable() {
        super();
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Copies resource records related to the given plugin from the plugin resources table into this temporary table.
     * 
     * @param pluginid The plugin id to process.
     * @param connection JDBC Connection (within a transaction).
     * @param editor The name of the user checking out the plugin.
     * @return The number of records copied.
     * @throws HubException
     */
    public int copyRecordFromPluginResources(String pluginid, Connection connection, String editor) throws HubException {
        // The insert ... select has no column list, so columns match by position. The tmp table
        // must equal the source table's columns with editorid appended last.
        String srcTable = (new PluginResourcesTable()).getFullTableName();
        CompositeSQL sql = new CompositeSQL();
        sql.add("insert into " + getFullTableName());
        // DB2 casts the marker because a bare ? in a select list has no type. IDS embeds the
        // editor as a literal with each quote doubled, and a null editor becomes the text "null".
        if (DataSrcFactory.getDataSource().isDB2) {
            // DB2: the editor parameter is cast to varchar explicitly
            sql.add(new StringParamSQL(" select " + srcTable + ".*, CAST( ? AS varchar(100) ) as " + EDITORID_COLUMN
                    + " from ", editor));
        } else if (DataSrcFactory.getDataSource().isIDS) {
            // IDS: the editor goes in as an escaped string literal
            sql.add(" select " + srcTable + ".*, '" + String.valueOf(editor).replace("'", "''") + "' from ");
        } else {
            sql.add(new StringParamSQL(" select " + srcTable + ".*, ? as " + EDITORID_COLUMN + " from ", editor));
        }
        sql.add(srcTable);
        sql.add(" where ");
        sql.add(PLUGINID_COLUMN);
        sql.add(new IntParamSQL(" = ?", pluginid));
        return DBHelper.executeUpdatePS(sql, connection);
    }

    /**
     * Restores resource records related to the given plugin from this temporary table into the plugin resources table.
     * 
     * @param pluginid The plugin id to process.
     * @param connection JDBC Connection (within a transaction).
     * @param editor The name of the user checking out the plugin.
     * @return The number of records copied.
     * @throws HubException
     */
    public int restoreRecordsFromTmpPluginResources(String pluginid, Connection connection, String editor) throws HubException {
        // Read first, then delete all resources of the plugin in the final table and insert this
        // editor's rows. The count includes only inserts that returned true.
        List<Map<String, Object>> rsrcs = getAllPluginResources(pluginid, connection, editor);
        int count = 0;
        PluginResourcesTable srcTable = new PluginResourcesTable();
        srcTable.deleteAllForObject(pluginid, connection);
        for (Map<String, Object> record : rsrcs) {
            // editorid is tmp-only, and the tmp id is not reused in the final table.
            record.remove(ID_COLUMN);
            record.remove(EDITORID_COLUMN);
            if (srcTable.insertWithBlob(connection, record)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Deletes resource records with the given plugin id from the tmppluginresources table for the given editor.
     * 
     * @param pluginid The id of the plugin to delete.
     * @param connection JDBC Connection (within a transaction).
     * @param editor The name of the user checking out the plugin.
     * @return Number of rows deleted.
     * @throws HubException
     */
    public int deleteRecordsFromTmpPluginResources(String pluginid, Connection connection, String editor) throws HubException {
        // Removes only this editor's copy of the plugin's resources.
        CompositeSQL where = new CompositeSQL();
        where.add(new IntParamSQL(PLUGINID_COLUMN + " = ?", pluginid));
        where.add(" AND ");
        where.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor));
        return delete(where, connection);
    }

    /**
     * Clears the entire table.
     * 
     * @param connection JDBC Connection.
     * @return The number of records deleted.
     */
    public int clearTable(Connection connection) {
        // Removes rows of every plugin and every editor.
        return DBHelper.executeUpdate(new PlainSQL("delete from " + getFullTableName()), connection);
    }

    /**
     * Adds or replaces a resource for a plugin. If the resource does not exist, it will be added.
     * 
     * @param pluginid The unique id of the plugin instance.
     * @param name The unique name of the resource within the set of resources for the plugin.
     * @param mimetype The MIME type of the resource. May be null. If so, "application/octet-stream" is used by default.
     * @param content The content of the resource.
     * @param editor The name of the user checking the plugin out.
     * @return The result of the update or insert.
     */
    public boolean setResource(String pluginid, String name, String mimetype, byte[] content, String editor) throws HubException {
        // Upsert keyed on plugin id, resource name and editor. The same condition serves both the
        // existence check and the update.
        CompositeSQL where = new CompositeSQL();
        where.add(new IntParamSQL(PLUGINID_COLUMN + " = ?", pluginid));
        where.add(" AND ");
        where.add(new StringParamSQL(NAME_COLUMN + " = ?", name));
        where.add(" AND ");
        where.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor));
        Map<String, Object> values = new HashMap<String, Object>();
        values.put(PLUGINID_COLUMN, String.valueOf(pluginid));
        values.put(NAME_COLUMN, name);
        // A null mimetype is stored as application/octet-stream, on updates as well as inserts.
        values.put(MIMETYPE_COLUMN, mimetype != null ? mimetype : "application/octet-stream");
        values.put(VALUE_COLUMN, content);
        values.put(TIMESTAMP_COLUMN, getTimestamp());
        // A new UUID is written on every call, so updating a resource also changes its uuid.
        values.put(UUID_COLUMN, getUUID());
        values.put(EDITORID_COLUMN, editor);
        // Only the id column is fetched, which is enough to tell update from insert.
        Map<String, Object> row = fetchRowWithBlob(new String[] { ID_COLUMN }, where);
        if (row != null) {
            return updateWithBlob(values, where);
        } else {
            return insertWithBlob(values);
        }
    }

    /**
     * @param pluginid
     * @return A list of plugin resources for the given plugin id and editor.
     */
    private List<Map<String, Object>> getAllPluginResources(String pluginid, Connection connection, String editor) {
        CompositeSQL where = new CompositeSQL();
        where.add(new IntParamSQL(PLUGINID_COLUMN + " = ?", pluginid));
        where.add(" AND ");
        where.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor));
        return fetchAllWithBlob(where);
    }

}
