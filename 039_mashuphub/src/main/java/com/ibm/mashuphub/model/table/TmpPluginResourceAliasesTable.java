package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.model.exception.HubException;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

/**
 * Per-editor working copy of plugin resource aliases. Each row is a PluginResourceAliasesTable row
 * plus editorid.
 */
public class TmpPluginResourceAliasesTable extends HubTable {

    protected static final String TABLE_NAME = "tmppluginresourcealiases";
    public static final String ID_COLUMN = "id";
    public static final String NAME_COLUMN = "name";
    public static final String RESOURCETYPE_COLUMN = "resourcetype";
    public static final String PLUGINID_COLUMN = "pluginid";
    public static final String RID_COLUMN = "rid";
    public static final String VERSION_COLUMN = "version";
    public static final String TIMESTAMP_COLUMN = "timestamp";
    public static final String UUID_COLUMN = "uuid";
    public static final String EDITORID_COLUMN = "editorid";

    public TmpPluginResourceAliasesTable() {
        super();
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Copies resource alias records related to the given plugin from the plugin resource aliases table into this temporary table.
     * 
     * @param pluginid The plugin id to process.
     * @param connection JDBC Connection (within a transaction).
     * @param editor The name of the user checking out the plugin.
     * @return The number of records copied.
     * @throws HubException
     */
    public int copyRecordFromResourceAliases(String pluginid, Connection connection, String editor) throws HubException {
        // The insert ... select has no column list, so the tmp table must list the source columns
        // in the same order, with editorid as the last column.
        String srcTable = (new PluginResourceAliasesTable()).getFullTableName();
        CompositeSQL sql = new CompositeSQL();
        sql.add("insert into " + getFullTableName());
        // DB2 needs the CAST because a bare ? in a select list carries no type. IDS takes the
        // editor as a literal with quotes doubled, and a null editor becomes the text "null".
        if (DataSrcFactory.getDataSource().isDB2) {
            // DB2: the editor parameter is cast to varchar explicitly
            sql.add(new StringParamSQL(" select " + srcTable + ".*, CAST( ? AS varchar(100) ) as "
                    + EDITORID_COLUMN + " from ", editor));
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
     * Restores resource alias records related to the given plugin from this temporary table into the plugin resource aliases table.
     * 
     * @param pluginid The plugin id to process.
     * @param connection JDBC Connection (within a transaction).
     * @param editor The name of the user checking out the plugin.
     * @return The number of records copied.
     * @throws HubException
     */
    public int restoreRecordsFromTmpResourceAliases(String pluginid, Connection connection, String editor) throws HubException {
        // The tmp rows are read before the delete. All aliases of the plugin are then replaced by
        // this editor's rows. The maps hold Object values so blob columns pass through
        // insertWithBlob unchanged.
        List<Map<String, Object>> rsrcs = getAllResourceAliases(pluginid, connection, editor);
        int count = 0;
        PluginResourceAliasesTable srcTable = new PluginResourceAliasesTable();
        srcTable.deleteAllForObject(pluginid, connection);
        for (Map<String, Object> record : rsrcs) {
            // id and editorid are dropped because editorid exists only in the tmp table and the
            // final table should not get tmp keys.
            record.remove(ID_COLUMN);
            record.remove(EDITORID_COLUMN);
            if (srcTable.insertWithBlob(connection, record)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Deletes resource alias records with the given plugin id from the tmppluginresourcealiases table for the given editor.
     * 
     * @param pluginid The id of the plugin to delete.
     * @param connection JDBC Connection (within a transaction).
     * @param editor The name of the user checking out the plugin.
     * @return Number of rows deleted.
     * @throws HubException
     */
    public int deleteRecordsFromTmpResources(String pluginid, Connection connection, String editor) throws HubException {
        // Only this editor's copy is removed. Other users' checkouts of the plugin stay.
        CompositeSQL where = new CompositeSQL();
        where.add(new IntParamSQL(PLUGINID_COLUMN + " = ?", pluginid));
        where.add(" AND ");
        where.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor));
        return delete(where, connection);
    }

    /**
     * @param pluginid
     * @return A list of resource aliases for the given plugin id and editor.
     */
    private List<Map<String, Object>> getAllResourceAliases(String pluginid, Connection connection, String editor) {
        CompositeSQL where = new CompositeSQL();
        where.add(new IntParamSQL(PLUGINID_COLUMN + " = ?", pluginid));
        where.add(" AND ");
        where.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor));
        return fetchAllWithBlob(where);
    }

}
