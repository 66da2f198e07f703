package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.PlainSQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.security.PBEHelper;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Rows of tmpdb_conns: per-editor copies of an object's database connections, filled from
 * DBConnsTable by copyRecordsFromDBConns and written back by restoreRecordsFromTmpDBConns. A row
 * is identified by alias, objectid and editorid. addDBConnection and modifyDBConnection encrypt
 * the password with PBEHelper, and the single-row and list getters decrypt it, so any new code
 * that writes dbpwd must encrypt it too.
 */
public class TmpDBConnsTable extends HubTable {
    protected static final String TABLE_NAME = "tmpdb_conns"; //$NON-NLS-1$
    
    /**
     * Name of the column for the connection's id field
     */
    public static final String ID_COLUMN = "id";
    /**
     * Name of the column for the connection's name field
     */
    public static final String NAME_COLUMN = "name";
    /**
     * Name of the column for the connection's database type field
     */
    public static final String DBTYPE_COLUMN = "dbtype";
    /**
     * Name of the column for the connection's database name field
     */
    public static final String DBNAME_COLUMN = "dbname";
    /**
     * Name of the column for the connection's database host field
     */
    public static final String DBHOST_COLUMN = "dbhost";
    /**
     * Name of the column for the connection's database user field
     */
    public static final String DBUSR_COLUMN = "dbusr";
    /**
     * Name of the column for the connection's database password field
     */
    public static final String DBPWD_COLUMN = "dbpwd";
    /**
     * Name of the column for the connection's database port field
     */
    public static final String DBPORT_COLUMN = "dbport";
    /**
     * Name of the column for the connection's database server field
     */
    public static final String DBSRV_COLUMN = "dbsrv";
    /**
     * Name of the column for the connection's creator id field
     */
    public static final String CREATORID_COLUMN = "creatorid";
    /**
     * Name of the column for the connection's database property field
     */
    public static final String DBPROP_COLUMN = "dbproperties";
    /**
     * Name of the column for the connection's database url field
     */
    public static final String DBURL_COLUMN = "dburl";
    /**
     * Name of the column for the connection's database jndi field
     */
    public static final String DBJNDI_COLUMN = "dbjndi";
    /**
     * Name of the column for the connection's alias field
     */
    public static final String ALIAS_COLUMN = "alias";
    /**
     * Name of the column for the connection's database object id field
     */
    public static final String OBJECTID_COLUMN = "objectid";
    /**
     * Name of the column for the connection's editor's id field
     */
    public static final String EDITORID_COLUMN = "editorid";
    /**
     * Name of the column for the connection's UUID field
     */
    public static final String UUID_COLUMN = "uuid";
    /**
     * Name of the column for the connection's time stamp field
     */
    public static final String TIMESTAMP_COLUMN = "timestamp";
    /**
     * Name of the column for the connection's version field
     */
    public static final String VERSION_COLUMN = "version";

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /**
     * Adds a database connection using an editor specified id. If a connection with the
     * same alias, object id and editor already exists, it is modified instead.
     * 
     * The database type, host and name are used to generate the name of the connection if the
     * connection's name parameter is null or an empty string.
     * 
     * @param dbType
     *            The type of the database
     * @param userid
     *            The id of the user
     * @param dbName
     *            The name of the database
     * @param dbHost
     *            The host of the database
     * @param dbPort
     *            The port of the database
     * @param dbUser
     *            The user of the database
     * @param dbPassword
     *            The password of the database
     * @param dbServer
     *            The server of the database
     * @param dbUrl
     *            The url of the database
     * @param dbJndi
     *            The jndi of the database
     * @param connName
     *            The name of the database connection
     * @param alias
     *            The alias of the database connection
     * @param objectid
     *            The unique id of the object
     * @param editor
     *            The id of the editor
     * 
     * @return The id of the connection that was added, or null if no unique UUID could be generated.
     * @throws HubException 
     */
    public String addDBConnection(String dbType, String userid, String dbName, String dbHost, String dbPort, String dbUser, String dbPassword, 
            String dbServer, String dbUrl, String dbJndi, String connName, String alias, String objectid, String editor) throws HubException{
        //Generate the connection name
        if (connName == null || connName.equals("")){
            // Default name when none is given. derby_embedded gives "derby:" plus the database
            // name, e.g. "derby:SAMPLE". Any other type gives type:host/name, e.g.
            // "db2:h1/SAMPLE". A null part appears as the text "null".
            if("derby_embedded".equals(dbType))
                connName = "derby"+':'+dbName;//$NON-NLS-1$ //$NON-NLS-2$
            else
                connName = dbType +':'+dbHost+'/'+dbName;
        }

        // The (alias, objectid, editor) key decides between update and insert. An existing row
        // keeps its id and uuid, and that id is returned.
        Map<String, String> connMap = this.getDBConnectionByName(alias, objectid, editor);     
        if (connMap != null){//Just modify because it already exists
            this.modifyDBConnection(dbType, userid, dbName, dbHost, dbPort, dbUser, dbPassword, dbServer, 
                    dbUrl, dbJndi, connName, alias, objectid, editor);
            return connMap.get(ID_COLUMN);
        }
        //Proceed to add
        DBConnsTable dbConn = new DBConnsTable();        
        //Generate or fetch uuid
        String uuid = dbConn.getUUIDForProfile(connName,userid);
        if(uuid == null){
            uuid = getUUID();
            int count = 0;
            boolean bUnique = false;
            // Up to 4096 fresh UUIDs are checked against DBConnsTable, not this table. If every
            // one is taken, the method returns null and nothing is inserted.
            while (count++ < 4096) {
                if (!dbConn.checkUUIDExist(uuid)){
                    bUnique = true;
                    break;
                }
                uuid = getUUID();
            }
            if (!bUnique)
                return null;
        }        
        
        //Actually perform the add.
        Map<String, String> conn = new HashMap<String, String>();
        conn.put(CREATORID_COLUMN, userid);
        conn.put(NAME_COLUMN, connName);
        conn.put(DBTYPE_COLUMN, dbType);
        conn.put(DBNAME_COLUMN, dbName);
        conn.put(DBHOST_COLUMN, dbHost);
        conn.put(DBPORT_COLUMN, dbPort);
        conn.put(DBUSR_COLUMN, dbUser);
        conn.put(DBPWD_COLUMN, PBEHelper.encrypt(dbPassword));
        conn.put(DBSRV_COLUMN, dbServer);
        conn.put(DBURL_COLUMN, dbUrl);
        conn.put(DBJNDI_COLUMN, dbJndi);
        conn.put(ALIAS_COLUMN, alias);
        conn.put(OBJECTID_COLUMN, objectid);
        conn.put(EDITORID_COLUMN, editor);
        conn.put(UUID_COLUMN, uuid); 
        this.insert(conn);        
        
        //The insert doesn't return the id, so search again
        return this.getDBConnectionByName(alias, objectid, editor).get(ID_COLUMN);
    }
    
    /**
     * Modifies the database connection identified by alias, object id and editor.
     * 
     * The database type, host and name are used to generate the name of the connection if the
     * connection's name parameter is null or an empty string.
     * 
     * @param dbType
     *            The type of the database
     * @param userid
     *            The id of the user
     * @param dbName
     *            The name of the database
     * @param dbHost
     *            The host of the database
     * @param dbPort
     *            The port of the database
     * @param dbUser
     *            The user of the database
     * @param dbPassword
     *            The password of the database
     * @param dbServer
     *            The server of the database
     * @param dbUrl
     *            The url of the database
     * @param dbJndi
     *            The jndi of the database
     * @param connName
     *            The name of the database connection
     * @param alias
     *            The alias of the database connection
     * @param objectid
     *            The unique id of the object
     * @param editor
     *            The id of the editor
     * 
     * @throws HubException 
     */
    public void modifyDBConnection(String dbType, String userid, String dbName, String dbHost, String dbPort, String dbUser, String dbPassword, 
            String dbServer, String dbUrl, String dbJndi, String connName, String alias, String objectid, String editor) throws HubException{
        //Generate the connection name
        if (connName == null || connName.equals("")){//$NON-NLS-1$
            // Same default-name rule as addDBConnection, so both paths store the same name for the
            // same input.
            if("derby_embedded".equals(dbType))//$NON-NLS-1$
                connName = "derby"+':'+dbName;//$NON-NLS-1$
            else
                connName = dbType +':'+dbHost+'/'+dbName;
        }
        
        //Actually perform the update
        Map<String, String> conn = new HashMap<String, String>();
        // Only the connection settings and the creator are rewritten. Alias, objectid, editorid
        // and uuid are left as they were and serve as the update key. dbPassword must be plain
        // text, because it is encrypted again here.
        conn.put(CREATORID_COLUMN, userid);
        conn.put(NAME_COLUMN, connName);
        conn.put(DBTYPE_COLUMN, dbType);
        conn.put(DBNAME_COLUMN, dbName);
        conn.put(DBHOST_COLUMN, dbHost);
        conn.put(DBPORT_COLUMN, dbPort);
        conn.put(DBUSR_COLUMN, dbUser);
        conn.put(DBPWD_COLUMN, PBEHelper.encrypt(dbPassword));
        conn.put(DBSRV_COLUMN, dbServer);
        conn.put(DBURL_COLUMN, dbUrl);
        conn.put(DBJNDI_COLUMN, dbJndi);

        //Generate where clause
        CompositeSQL where = new CompositeSQL();
        where.add(new StringParamSQL(ALIAS_COLUMN + " = ?", alias)); //$NON-NLS-1$
        where.add(" AND ");  //$NON-NLS-1$
        where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid)); //$NON-NLS-1$
        where.add(" AND ");  //$NON-NLS-1$
        where.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor)); //$NON-NLS-1$
        
        //Update
        this.update(conn, where);
    }

    /**
     * Matches on alias, objectid and editor; the name column is not part of the filter.
     */
    public Map<String, String> getDBConnectionByName(String alias, String objectid, String editor) throws HubException{
        CompositeSQL where = new CompositeSQL();
        where.add(new StringParamSQL(ALIAS_COLUMN + " = ?", alias));  //$NON-NLS-1$
        where.add(" AND ");  //$NON-NLS-1$
        where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid));  //$NON-NLS-1$
        where.add(" AND ");  //$NON-NLS-1$
        where.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor));  //$NON-NLS-1$
        Map<String, String> info = fetchRow(where);
        // The returned map carries the decrypted password. When no row matches, null is returned
        // unchanged.
        if(info != null)
            info.put(DBPWD_COLUMN, PBEHelper.decrypt(info.get(DBPWD_COLUMN)));
        return info;
    }

    //Filters by type, userid, and editorid
    public List<Map<String, String>> getDBConnectionByDBType(String dbType, String userid, String editor) throws HubException {
        CompositeSQL where = new CompositeSQL();
        where.add(new StringParamSQL(DBTYPE_COLUMN + " = ?", dbType));  //$NON-NLS-1$
        where.add(" AND ");  //$NON-NLS-1$
        where.add(new StringParamSQL(CREATORID_COLUMN + " = ?", userid));  //$NON-NLS-1$
        where.add(" AND ");  //$NON-NLS-1$
        where.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor));  //$NON-NLS-1$
        List<Map<String, String>> result = fetchAll(where);
        // Passwords are decrypted in place in each returned map.
        for(Map<String, String> info : result){
            info.put(DBPWD_COLUMN, PBEHelper.decrypt(info.get(DBPWD_COLUMN)));
        }
        return result;
    }
    
    public List<Map<String, String>> getDBConnections(String userid, String editor) throws HubException {
        CompositeSQL where = new CompositeSQL();
        where.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor));  //$NON-NLS-1$
        where.add(" AND ");  //$NON-NLS-1$
        where.add(new StringParamSQL(CREATORID_COLUMN + " = ?", userid));  //$NON-NLS-1$
        List<Map<String, String>> result = fetchAll(where);
        // Passwords are decrypted in place in each returned map.
        for(Map<String, String> info : result){
            info.put(DBPWD_COLUMN, PBEHelper.decrypt(info.get(DBPWD_COLUMN)));
        }
        return result;
    }
    
    /**
     * Order matters. The editor's tmp rows are read first, then every DBConns row of the object is
     * deleted, then the tmp rows are inserted in their place. The delete and the inserts use the
     * given connection. The returned count covers only inserts that succeeded, yet
     * updateClonedConnections runs for every record even when its insert failed.
     */
    public int restoreRecordsFromTmpDBConns(String objectid, Connection connection, String editor) throws HubException {
        List<Map<String, String>> params = this.getAllObjectConnections(objectid, connection, editor);
        int count = 0;
        //First delete all of the object's entries from DBConns
        DBConnsTable ptable = new DBConnsTable();
        ptable.deleteAllForObject(objectid, connection);
        //Then Re-insert the values from TmpDBConns
        for(Map<String, String> record : params){
            //Don't insert editor
            record.remove(EDITORID_COLUMN);
            //Don't insert id
            record.remove(ID_COLUMN);
            if(ptable.insert(connection, record)){
                count++;
            }
            // The password passed here is the stored, encrypted value, because
            // getAllObjectConnections does not decrypt.
            ptable.updateClonedConnections(record.get(DBTYPE_COLUMN), record.get(CREATORID_COLUMN), record.get(DBNAME_COLUMN),
                    record.get(DBHOST_COLUMN), record.get(DBPORT_COLUMN), record.get(DBUSR_COLUMN), record.get(DBPWD_COLUMN),
                    record.get(DBSRV_COLUMN), record.get(DBURL_COLUMN), record.get(DBJNDI_COLUMN),
                    record.get(NAME_COLUMN), record.get(ALIAS_COLUMN), objectid); 
        }       
        return count;        
    }

    /**
     * Get all connections in tmpdb_conns for objectid
     */
    private List<Map<String, String>> getAllObjectConnections(String objectid, Connection connection, String editor) {
        CompositeSQL where = new CompositeSQL();
        where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid)); //$NON-NLS-1$
        where.add(" AND ");  //$NON-NLS-1$
        where.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor)); //$NON-NLS-1$
        return fetchAll(where);
    }
    
    public int copyRecordsFromDBConns(String objectid, Connection connection, String editor) throws HubException {
        String dbConnTableName = new DBConnsTable().getFullTableName();
        CompositeSQL sql = new CompositeSQL();
        // SQL Server takes a row-by-row copy. It reads the object's DBConns rows, drops id so
        // tmpdb_conns assigns its own, sets the editor and inserts each row. It returns the number
        // of inserts that succeeded, while the other branch returns the count reported by its
        // single statement.
        if (DataSrcFactory.getDataSource().isMSSQL) {
            //Get all the connection rows from the DBConns for the objectid
            sql.add("select * from "+dbConnTableName); //$NON-NLS-1$
            sql.add(" where ");
            sql.add("objectid"); 
            sql.add(new IntParamSQL(" = ?", objectid));
            List<Map<String, String>> dbconns = DBHelper.executeQuery(sql);
            //Now insert all the connection to tmpdb_conns
            int numRecords = 0;
            for (Map<String, String> record:dbconns){
                //Don't insert id
                record.remove(ID_COLUMN);
                //set edit id
                record.put(EDITORID_COLUMN, editor);
                if(insert(connection, record))
                    numRecords++;
            }
            return numRecords;
        }else{
            // One INSERT ... SELECT. The select yields every DBConns column (the table's .*)
            // followed by the editor value. So the target list from getColumnList must name the
            // tmpdb_conns columns in the order DBConns declares them, with editorid last. A column
            // added to either table without updating getColumnList puts values into the wrong
            // columns.
            sql.add("insert into " + getFullTableName() + " "); //$NON-NLS-1$ //$NON-NLS-2$
            sql.add(getColumnList()); 
            // 'insert into <table>(<fields> ) select <data> from <table> where <conditions>' 
            sql.add(" "); //$NON-NLS-1$
            // Get the table name of the columns being inserted
            if (DataSrcFactory.getDataSource().isDB2) { 
                // DB2 cannot infer the type of a bare parameter marker in a select list, so the
                // editor is cast to varchar(100). An editor id longer than 100 characters does not
                // fit that cast.
                sql.add(new StringParamSQL( //$NON-NLS-1$
                        " select " + dbConnTableName + ".*, CAST( ? AS varchar(100) ) as " + EDITORID_COLUMN + " from ", editor)); //$NON-NLS-1$ //$NON-NLS-2$
            } else if (DataSrcFactory.getDataSource().isIDS)   { //Informix gets the editor as a quoted literal
            	// Informix receives the editor inline rather than as a parameter. Single quotes
            	// are doubled so the value stays a single string literal.
            	sql.add(" select " + dbConnTableName + ".*, '" + (editor == null ? null : editor.replace("'", "''")) + "' from ");  //$NON-NLS-1$
            } else { 
                sql.add(new StringParamSQL( //$NON-NLS-1$
                        " select " + dbConnTableName + ".*, ? as " + EDITORID_COLUMN + " from ", editor)); //$NON-NLS-1$ //$NON-NLS-2$
            }
            sql.add(dbConnTableName); 
            sql.add(" where "); //$NON-NLS-1$
            sql.add(OBJECTID_COLUMN); 
            sql.add(new IntParamSQL(" = ?", objectid)); //$NON-NLS-1$
            return DBHelper.executeUpdatePS(sql, connection);
        }
    }

    public int deleteRecordsFromTmpDBConns(String objectid, Connection connection, String editor) throws HubException {
        CompositeSQL where = new CompositeSQL();
        where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid)); //$NON-NLS-1$
        where.add(" AND "); //$NON-NLS-1$
        where.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor)); //$NON-NLS-1$
        return delete(where, connection);
    }

    /**
     * editorPattern is a SQL LIKE pattern, so % and _ in it act as wildcards.
     */
    public int deleteRecordsFromTmpDBConnsByEditorPattern(String objectid, Connection connection, String editorPattern) throws HubException {
        CompositeSQL where = new CompositeSQL();
        where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid)); //$NON-NLS-1$
        where.add(" AND "); //$NON-NLS-1$
        where.add(new StringParamSQL(EDITORID_COLUMN + " LIKE ?", editorPattern)); //$NON-NLS-1$
        return delete(where, connection);
    }

    /**
     * Clear this table
     * 
     * @return - number of rows deleted
     */
    public int clearTable(Connection connection) {
        return DBHelper.executeUpdate(new PlainSQL("delete from " + getFullTableName()), connection); //$NON-NLS-1$
    }

	public void deleteConnection(String alias, String objectid, String editor) throws HubException {
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid)); //$NON-NLS-1$
		where.add(" AND ");  //$NON-NLS-1$
		where.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor));  //$NON-NLS-1$
        where.add(" AND ");  //$NON-NLS-1$
		where.add(new StringParamSQL(ALIAS_COLUMN + " = ?", alias));  //$NON-NLS-1$
        delete(where);
	}

	public void deleteAllConnectionsForObject(String objectid, String editor) throws HubException {
		CompositeSQL where = new CompositeSQL();
		where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid)); //$NON-NLS-1$
		where.add(" AND ");  //$NON-NLS-1$
		where.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor));  //$NON-NLS-1$
        delete(where);
	}

	public Map<String, String> getDBConnectionByAlias(String objectid, String alias, String editor) throws HubException {
		CompositeSQL where = new CompositeSQL();
        where.add(new IntParamSQL(OBJECTID_COLUMN + " = ?", objectid)); //$NON-NLS-1$
        where.add(" AND ");  //$NON-NLS-1$
        where.add(new StringParamSQL(ALIAS_COLUMN + " = ?", alias));  //$NON-NLS-1$
        where.add(" AND ");  //$NON-NLS-1$
        where.add(new StringParamSQL(EDITORID_COLUMN + " = ?", editor));  //$NON-NLS-1$
        Map<String, String> info = fetchRow(where);
        if(info != null)
            info.put(DBPWD_COLUMN, PBEHelper.decrypt(info.get(DBPWD_COLUMN)));
        return info;
	}
    
    /**
     * Target column list for the INSERT ... SELECT in copyRecordsFromDBConns. Columns are matched
     * by position, not by name: the list must follow DBConns' column order and end with editorid,
     * the extra value the select appends.
     */
    private String getColumnList() { 
        StringBuilder sb = new StringBuilder(); 
        sb.append("("); //$NON-NLS-1$
        sb.append(ID_COLUMN); 
        sb.append(","); //$NON-NLS-1$
        sb.append(CREATORID_COLUMN); 
        sb.append(","); //$NON-NLS-1$
        sb.append(NAME_COLUMN); 
        sb.append(","); //$NON-NLS-1$
        sb.append(ALIAS_COLUMN); 
        sb.append(","); //$NON-NLS-1$
        sb.append(OBJECTID_COLUMN); 
        sb.append(","); //$NON-NLS-1$
        sb.append(DBTYPE_COLUMN); 
        sb.append(","); //$NON-NLS-1$
        sb.append(DBNAME_COLUMN); 
        sb.append(","); //$NON-NLS-1$
        sb.append(DBHOST_COLUMN); 
        sb.append(","); //$NON-NLS-1$
        sb.append(DBPORT_COLUMN); 
        sb.append(","); //$NON-NLS-1$
        sb.append(DBUSR_COLUMN); 
        sb.append(","); //$NON-NLS-1$
        sb.append(DBPWD_COLUMN); 
        sb.append(","); //$NON-NLS-1$
        sb.append(DBSRV_COLUMN); 
        sb.append(","); //$NON-NLS-1$
        sb.append(DBURL_COLUMN); 
        sb.append(","); //$NON-NLS-1$
        sb.append(DBJNDI_COLUMN); 
        sb.append(","); //$NON-NLS-1$
        sb.append(DBPROP_COLUMN); 
        sb.append(","); //$NON-NLS-1$
        sb.append(TIMESTAMP_COLUMN); 
        sb.append(","); //$NON-NLS-1$
        sb.append(VERSION_COLUMN); 
        sb.append(","); //$NON-NLS-1$
        sb.append(UUID_COLUMN); 
        sb.append(","); //$NON-NLS-1$
        sb.append(EDITORID_COLUMN);
        sb.append(")"); //$NON-NLS-1$
        return sb.toString(); 
    } 
    
    /**
     * Moves this creator's rows from oldEditorId to newEditorId on the caller's connection.
     * TmpObjectTable has a method of the same shape for its own rows.
     */
    public boolean updateEditorIdsForUser(Connection connection, String creatorId, String oldEditorId, String newEditorId) throws HubException{
        CompositeSQL where = new CompositeSQL();
        where.add(new StringParamSQL(CREATORID_COLUMN + " = ?", creatorId));  //$NON-NLS-1$
        where.add(" AND ");  //$NON-NLS-1$
        where.add(new StringParamSQL(EDITORID_COLUMN + " = ?", oldEditorId));  //$NON-NLS-1$
        
        Map<String, String> values = new HashMap<String,String>();
        values.put(EDITORID_COLUMN, newEditorId);
        return update(connection, values, where);
    }
}
