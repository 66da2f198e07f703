package com.ibm.mashuphub.model.table;

import com.ibm.mashuphub.core.util.UUID;
import com.ibm.mashuphub.data.BinaryStreamParamSQL;
import com.ibm.mashuphub.data.BytesParamSQL;
import com.ibm.mashuphub.data.CharacterStreamParamSQL;
import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrc;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.data.DoubleParamSQL;
import com.ibm.mashuphub.data.FloatParamSQL;
import com.ibm.mashuphub.data.IntParamSQL;
import com.ibm.mashuphub.data.LongParamSQL;
import com.ibm.mashuphub.data.PagedResultSet;
import com.ibm.mashuphub.data.SQL;
import com.ibm.mashuphub.data.StringParamSQL;
import com.ibm.mashuphub.data.TimestampParamSQL;
import com.ibm.mashuphub.model.exception.HubException;

import java.io.InputStream;
import java.io.StringReader;
import java.sql.Connection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base class for all table representations. 
 * <p>
 * Subclasses implement each table by overriding getTableName(). While the methods in 
 * this class attempt to simplify the use of common 
 * SELECT/INSERT/UPDATE/DELETE strategies, it is important to note that these are
 * *not* bona fide 'get and set' methods for a bean representation of an entity.
 */
public abstract class HubTable
{
  /**
   * Numeric fields in the Hub database.
   */
  private static final String NUMERIC_FIELDS = "~lifetime~saved~a~r~e~type~id~objectid~timestamp~creationtime~categoryid~trackedpermission~trackable~pub~" + "totalvotes~totalvoters~rating~hits~numcomments~pluginid~feedid~parameterorder~ratingvalue~permissions~reportemail~"
      + "objectid0~objectid1~startedit~httpmethod~rid~status~revision~type~active~lastmodified~metaorder~"; 

  /**
   * Abstract method to return the specific table name.
   *
   * @return The name of the table represented by the concrete subclass.
   */
  public abstract String getTableName();

  /**
   * Returns the full table name, prefixed with the schema on DB2.
   *
   * @return String full table name
   */
  public String getFullTableName()
  {
    DataSrc hubdb = DataSrcFactory.getDataSource();

    // The schema prefix is added only on DB2. For example, schema "HUB" and table name "t" give
    // "HUB.t". On every other database the bare table name is returned.
    if( DataSrcFactory.getDataSource().isDB2 )
    {
      return hubdb.getSchema() + "." + getTableName();
    }
    else
    {
      return getTableName();
    }
  }

  /**
   * Returns true if fieldName is one of the numeric fields in the Hub
   * database.
   *
   * @param fieldName String name of the field
   * @return boolean true if fieldName is one of the numeric fields in the Hub
   * database, false otherwise
   */
  private static boolean isNumericField( String fieldName )
  {
    // Each name in NUMERIC_FIELDS is wrapped in "~" on both sides, and the lookup adds "~" to both
    // ends of the field name. This makes the match whole-name only: "id" matches "~id~", but
    // "ratingvalue" does not match "rating", and "objectid" does not match "id". Any new numeric
    // column must be added between tildes, and the list must keep its leading and trailing "~".
    return NUMERIC_FIELDS.indexOf( "~" + fieldName + "~" ) >= 0;
  }

  /**
   * Inserts a single row into this table.
   * 
   * @param record Map containing the database row.
   * @throws HubException
   */
  protected boolean insert(Map<String, String> record)
      throws HubException
  {
    CompositeSQL sql = new CompositeSQL();
    sql.add("insert into ");
    sql.add(getFullTableName());
    sql.add(" (");
    CompositeSQL values = new CompositeSQL();
    int i = 1;
    // Column names and "?" markers are built in the same pass over the keys, so the nth column
    // always lines up with the nth bound value. Keys go into the SQL text as written, so they must
    // be real column names. Only the values are bound.
    for (Iterator<String> iterator = record.keySet().iterator(); iterator.hasNext();)
    {
      String key = iterator.next();
      String value = record.get(key);
      if (i > 1)
      {
        sql.add(", ");
        values.add(", ");
      }
      sql.add(key);

      // Whether a value is numeric depends on the column name, not on the value. Such values are
      // first tried as int. If the int parameter rejects the text with NumberFormatException, for
      // example "3.5", the value is bound as a float instead.
      if (isNumericField(key))
      {
        try
        {
          values.add(new IntParamSQL("?", value));
        }
        catch (NumberFormatException nfe)
        {
          values.add(new FloatParamSQL("?", value));
        }
      }
      else
      {
        values.add(getParamSQLForString("?", value));
      }
      i++;
    }
    sql.add(") values (");
    sql.add(values);
    sql.add(")");
    int rows = DBHelper.executeUpdate(sql);
    // Returns true only if at least one row was inserted.
    return rows > 0;
  }
  /**
   * Same statement as insert(Map), but it runs on the caller's connection and does not declare
   * HubException.
   */
  protected boolean insert(Connection connection, Map<String, String> record)
  {
    CompositeSQL sql = new CompositeSQL();
    sql.add("insert into ");
    sql.add(getFullTableName());
    sql.add(" (");
    CompositeSQL values = new CompositeSQL();
    int i = 1;
    for (Iterator<String> iterator = record.keySet().iterator(); iterator.hasNext();)
    {
      String key = iterator.next();
      String value = record.get(key);
      if (i > 1)
      {
        sql.add(", ");
        values.add(", ");
      }
      sql.add(key);

      if (isNumericField(key))
      {
        try
        {
          values.add(new IntParamSQL("?", value));
        }
        catch (NumberFormatException nfe)
        {
          values.add(new FloatParamSQL("?", value));
        }
      }
      else
      {
        values.add(getParamSQLForString("?", value));
      }
      i++;
    }
    sql.add(") values (");
    sql.add(values);
    sql.add(")");
    
    int rows = DBHelper.executeUpdate(sql, connection);
    return rows > 0;
  }

  /**
   * Updates this table with the information in record, based on the where clause.
   * 
   * @param record Map of the new row.
   * @param where SQL The condition selecting the rows to update, such as "id = 5"
   * @throws HubException
   */
  protected boolean update(Map<String, String> record, SQL where)
      throws HubException
  {

    CompositeSQL sql = new CompositeSQL();
    sql.add("update ");
    sql.add(getFullTableName());
    sql.add(" set ");
    int i = 1;
    for (Iterator<String> iterator = record.keySet().iterator(); iterator.hasNext();)
    {
      String key = iterator.next();
      String value = record.get(key);
      if (i > 1)
      {
        sql.add(", ");
      }
      sql.add(key);
      if (isNumericField(key))
      {
        try
        {
          sql.add(new IntParamSQL(" = ?", value));
        }
        catch (NumberFormatException nfe)
        {
          sql.add(new FloatParamSQL(" = ?", value));
        }
      }
      else
      {
        sql.add(getParamSQLForString(" = ?", value));
      }
      i++;
    }

    // A null or empty where clause adds no "where", so every row in the table is updated.
    if (where != null && !where.isEmpty())
    {
      sql.add(" where ");
      sql.add(where);
    }

    int rows = DBHelper.executeUpdate(sql);
    return rows > 0;
  }

  /**
   * Same as update(Map, SQL), but it runs on the caller's connection. A null or empty where clause
   * also updates every row.
   */
  protected boolean update(Connection connection, Map<String, String> record, SQL where)
  {

    CompositeSQL sql = new CompositeSQL();
    sql.add("update ");
    sql.add(getFullTableName());
    sql.add(" set ");
    int i = 1;
    for (Iterator<String> iterator = record.keySet().iterator(); iterator.hasNext();)
    {
      String key = iterator.next();
      String value = record.get(key);
      if (i > 1)
      {
        sql.add(", ");
      }
      sql.add(key);
      if (isNumericField(key))
      {
        try
        {
          sql.add(new IntParamSQL(" = ?", value));
        }
        catch (NumberFormatException nfe)
        {
          sql.add(new FloatParamSQL(" = ?", value));
        }
      }
      else
      {
        sql.add(getParamSQLForString(" = ?", value));
      }
      i++;
    }

    if (where != null && !where.isEmpty())
    {
      sql.add(" where ");
      sql.add(where);
    }

    int rows = DBHelper.executeUpdate(sql,connection);
    return rows > 0;
  }

  /**
   * Deletes the matching rows. The affected-row count is discarded.
   */
  protected void delete(SQL where)
      throws HubException
  {
    CompositeSQL sql = new CompositeSQL();
    sql.add("delete from ", getFullTableName());

    // With a null or empty where clause, every row in the table is deleted.
    if (where != null && !where.isEmpty())
    {
      sql.add(" where ");
      sql.add(where);
    }

    DBHelper.executeUpdate(sql);
  }

  /**
   * Deletes every row whose objectid equals objectID. The id is bound as a string parameter.
   */
  public void deleteAllForObject(String objectID)
      throws HubException
  {
    CompositeSQL sql = new CompositeSQL();
    sql.add("delete from ", getFullTableName(), " where objectid = ");
    sql.add(new StringParamSQL("?", objectID));
    DBHelper.executeUpdate(sql);
  }
  
  /**
   * Connection variant of deleteAllForObject. It returns the number of rows deleted.
   */
  public int deleteAllForObject(String objectID, Connection connection)
  {
    CompositeSQL sql = new CompositeSQL();
    sql.add("delete from ", getFullTableName(), " where objectid = ");
    sql.add(new StringParamSQL("?", objectID));
    return DBHelper.executeUpdate(sql,connection);
  }

  /**
   * Connection variant of delete. It returns the number of rows deleted, and with no where clause
   * it deletes every row.
   */
  public int delete(SQL where,Connection connection)
  {
    CompositeSQL sql = new CompositeSQL();
    sql.add("delete from ", getFullTableName());

    if (where != null && !where.isEmpty())
    {
      sql.add(" where ");
      sql.add(where);
    }

    return DBHelper.executeUpdate(sql,connection);
  }

  /**
   * Returns all of the rows in this table, based on the where clause.
   * 
   * @param where SQL condition used in the query, such as "id = 5 and status=1".
   * @return List The rows returned by the query. Each row is represented by a Map.
   */
  protected List<Map<String, String>> fetchAll(SQL where)
  {
    return fetchColumnsForAll(new String[]
    { "*" }, where);
  }

  /**
   * Fetch every row associated with objectID.
   * 
   * @param objectID String
   * @return List The rows with that object id. Each row is represented by a Map.
   */
  protected List<Map<String, String>> fetchAllForObjectID(String objectID)
  {
    // The object id is bound as a string, and every matching row is returned.
    return fetchAll(new StringParamSQL("objectid = ?", objectID));
  }

  /**
   * Returns specific columns for every row from this table, based on the where clause.
   * 
   * @param columns String[] containing the columns used in sql.
   * @param where SQL condition used in the query, such as "id = 5 and status=1".
   * @return List The rows returned by the query. Each row is represented by a Map.
   */
  protected List<Map<String, String>> fetchColumnsForAll(String[] columns, SQL where)
  {
    // Delegates to the paged variant with offset 0 and limit -1, and returns only its row list.
    return fetchColumnsForAll( columns, where, 0, -1 ).getRows();
  }
  
  /**
   * Returns specific columns for every row between the point offset and offset+limit
   * from this table, based on the sqlClause.
   * 
   * @param columns String[] containing the columns used in sql.
   * @param sqlClause String containing a condition used in sql, such as "id = 5 and status=1".
   * @param offset the offset in the result set.
   * @param limit the maximum number of items you would like returned.
   * @return PagedResultSet 
   */
  @Deprecated
  protected PagedResultSet fetchColumnsForAll(String[] columns, String sqlClause, int offset, int limit)
  {
    // Joins the column names with ", ". For example, {"id", "name"} gives "select id, name from
    // ...".
    StringBuffer sqlColumns = new StringBuffer();
    for (int i = 0; i < columns.length; i++)
    {
      if (i > 0)
      {
        sqlColumns.append(", ");
      }
      sqlColumns.append(columns[i]);
    }

    String sql = "select " + sqlColumns.toString() + " from " + getFullTableName();
    // Deprecated: the clause text is spliced straight into the SQL and nothing in it is bound. The
    // SQL-typed overloads bind their parameters instead.
    if (sqlClause != null && sqlClause.length() > 0)
    {
      sql += " where " + sqlClause;
    }
    
    return DBHelper.executeQuery(sql, offset, limit);
  }

  /**
   * Paged select with a bound where clause. The offset and limit are passed through to DBHelper
   * unchanged.
   */
  protected PagedResultSet fetchColumnsForAll(String[] columns, SQL where, int offset, int limit)
  {
    StringBuffer sqlColumns = new StringBuffer();
    for (int i = 0; i < columns.length; i++)
    {
      if (i > 0)
      {
        sqlColumns.append(", ");
      }
      sqlColumns.append(columns[i]);
    }
    CompositeSQL sql = new CompositeSQL();
    sql.add("select ", sqlColumns.toString(), " from ", getFullTableName());

    if (where != null && !where.isEmpty())
    {
      sql.add(" where ");
      sql.add(where);
    }
    
    return DBHelper.executeQuery(sql, offset, limit);
  }
  
  /**
   * Runs the select on the caller's connection and returns every matching row without paging.
   */
  protected List<Map<String, String>> fetchColumnsForAll(Connection connection, String[] columns,
                                                         SQL where)
  {
    StringBuffer sqlColumns = new StringBuffer();
    for (int i = 0; i < columns.length; i++)
    {
      if (i > 0)
      {
        sqlColumns.append(", ");
      }
      sqlColumns.append(columns[i]);
    }

    CompositeSQL sql = new CompositeSQL();
    sql.add("select ", sqlColumns.toString(), " from ", getFullTableName());
    
    if (where != null && !where.isEmpty())
    {
      sql.add(" where ");
      sql.add(where);
    }

    return DBHelper.executeQuery(sql, connection);
  }

  /**
   * Returns specific columns for one row from this table, based on the sqlClause.
   * 
   * @param columns String[] containing the columns used in sql.
   * @param sqlClause String containing a condition used in sql, such as "id = 5 and status=1".
   * @return Map The row returned by the query, or null if there is none.
   */
  @Deprecated
  protected Map<String, String> fetchColumnsForRow(String[] columns, String sqlClause)
  {

    StringBuffer sqlColumns = new StringBuffer();
    for (int i = 0; i < columns.length; i++)
    {
      if (i > 0)
      {
        sqlColumns.append(", ");
      }
      sqlColumns.append(columns[i]);
    }

    String sql = "select " + sqlColumns.toString() + " from " + getFullTableName();
    if (sqlClause != null && sqlClause.length() > 0)
    {
      sql += " where " + sqlClause;
    }
    // Only the first row is returned and any further matches are discarded. Null is returned when
    // nothing matches.
    List<Map<String, String>> rows = DBHelper.executeQuery(sql);

    if (rows != null && rows.size() > 0)
    {
      return rows.get(0);
    }
    
    return null;
  }

  /**
   * Returns specific columns for one row from this table, based on the where clause.
   * 
   * @param columns String[] containing the columns used in sql.
   * @param where SQL condition used in the query, such as "id = 5 and status=1".
   * @return Map The row returned by the query, or null if there is none.
   */
  protected Map<String, String> fetchColumnsForRow(String[] columns, SQL where)
  {
    StringBuffer sqlColumns = new StringBuffer();
    for (int i = 0; i < columns.length; i++)
    {
      if (i > 0)
      {
        sqlColumns.append(", ");
      }
      sqlColumns.append(columns[i]);
    }

    CompositeSQL sql = new CompositeSQL();
    sql.add("select ", sqlColumns.toString(), " from ", getFullTableName());
    
    if (where != null && !where.isEmpty())
    {
      sql.add(" where ");
      sql.add(where);
    }

    List<Map<String, String>> rows = DBHelper.executeQuery(sql);

    // Only the first row is kept. Null means no row matched or the query returned null.
    if (rows != null && rows.size() > 0)
    {
      return rows.get(0);
    }
    
    return null;
  }

  /**
   * Deprecated: the clause text is spliced straight into the SQL on the caller's connection. It
   * returns the first row, or null if there is none.
   */
  @Deprecated
  protected Map<String, String> fetchColumnsForRow(Connection connection, String[] columns,
                                                   String sqlClause)
  {

    StringBuffer sqlColumns = new StringBuffer();
    for (int i = 0; i < columns.length; i++)
    {
      if (i > 0)
      {
        sqlColumns.append(", ");
      }
      sqlColumns.append(columns[i]);
    }

    String sql = "select " + sqlColumns.toString() + " from " + getFullTableName();
    if (sqlClause != null && sqlClause.length() > 0)
    {
      sql += " where " + sqlClause;
    }
    List<Map<String, String>> rows = DBHelper.executeQuery(sql, connection);

    if (rows != null && rows.size() > 0)
    {
      return rows.get(0);
    }
    
    return null;
  }

  /**
   * Runs on the caller's connection. It returns the first matching row, or null if there is none.
   */
  protected Map<String, String> fetchColumnsForRow(Connection connection, String[] columns,
                                                   SQL where)
  {

    StringBuffer sqlColumns = new StringBuffer();
    for (int i = 0; i < columns.length; i++)
    {
      if (i > 0)
      {
        sqlColumns.append(", ");
      }
      sqlColumns.append(columns[i]);
    }

    CompositeSQL sql = new CompositeSQL();
    sql.add("select ", sqlColumns.toString(), " from ", getFullTableName());
    
    if (where != null && !where.isEmpty())
    {
      sql.add(" where ");
      sql.add(where);
    }

    List<Map<String, String>> rows = DBHelper.executeQuery(sql, connection);

    if (rows != null && rows.size() > 0)
    {
      return rows.get(0);
    }
    
    return null;
  }

  /**
   * Returns one row from this table, based on the where clause.
   * 
   * @param where SQL condition used in the query, such as "id = 5 and status=1".
   * @return Map The row returned by the query, or null if there is none.
   */
  protected Map<String, String> fetchRow(SQL where)
  {
    return fetchColumnsForRow(new String[]
    { "*" }, where);
  }

  /**
   * Returns all columns of the first matching row, read on the caller's connection, or null if
   * there is none.
   */
  protected Map<String, String> fetchRow(Connection connection, SQL where)
  {
    return fetchColumnsForRow(connection, new String[]
    { "*" }, where);
  }

  /**
   * Fetch the row associated with objectID.
   * 
   * @param objectID String
   * @return Map The row with that object id, or null if there is none.
   */
  protected Map<String, String> fetchRowByObjectID(String objectID)
  {
    // Only the first row with this object id is returned.
    return fetchRow(new StringParamSQL("objectid = ?", objectID));
  }

  /**
   * Returns the first row of fetchAllWithBlob, or null when no row matches.
   */
  protected Map<String, Object> fetchRowWithBlob(SQL where)
  {
    List<Map<String, Object>> result = fetchAllWithBlob(where);
    if (result != null && result.size() > 0)
    {
      return result.get(0);
    }
    return null;
  }

  /**
   * Returns the requested columns of the first matching row with binary values kept as objects, or
   * null when no row matches.
   */
  protected Map<String, Object> fetchRowWithBlob(String[] columns, SQL where)
  {
    List<Map<String, Object>> result = fetchWithBlob(columns, where);
    if (result != null && result.size() > 0)
    {
      return result.get(0);
    }
    return null;
  }

  /**
   * Selects only the id column, on the caller's connection, and returns the map for the first row.
   */
  protected Map<String, String> fetchID(Connection connection, SQL where)
  {
    CompositeSQL sql = new CompositeSQL();
    sql.add("select id from ", getFullTableName());
    
    if (where != null && !where.isEmpty())
    {
      sql.add(" where ");
      sql.add(where);
    }

    List<Map<String, String>> rows = DBHelper.executeQuery(sql, connection);
    
    if (rows != null && rows.size() > 0)
    {
      return rows.get(0);
    }
    return null;
    } 
  /**
   * Returns all of the rows in this table that contain columns with longblob or other binary type,
   * based on the where clause.
   * 
   * @param where SQL condition used in the query, such as "id = 5 and status=1".
   * @return List The rows returned by the query. Each row is represented by a Map.
   */
  protected List<Map<String, Object>> fetchAllWithBlob(SQL where)
  {
    CompositeSQL sql = new CompositeSQL();
    sql.add("select * from ", getFullTableName());
    
    if (where != null && !where.isEmpty())
    {
      sql.add(" where ");
      sql.add(where);
    }

    return DBHelper.executeQueryWithBlob(sql);
  }

  /**
   * Like fetchColumnsForAll, but the rows come from executeQueryWithBlob, so column values are
   * Objects rather than Strings.
   */
  protected List<Map<String, Object>> fetchWithBlob(String[] columns, SQL where)
  {
    StringBuffer sqlColumns = new StringBuffer();
    for (int i = 0; i < columns.length; i++)
    {
      if (i > 0)
      {
        sqlColumns.append(", ");
      }

      sqlColumns.append(columns[i]);
    }

    CompositeSQL sql = new CompositeSQL();
    sql.add("select ", sqlColumns.toString(), " from ", getFullTableName());
    
    if (where != null && !where.isEmpty())
    {
      sql.add(" where ");
      sql.add(where);
    }

    return DBHelper.executeQueryWithBlob(sql);
  }

  /**
   * Inserts a single row into this table.
   * 
   * @param record Map containing the database row.
   * @throws HubException
   */
  protected boolean insertWithBlob(Map<String, Object> record)
      throws HubException
  {
    
    CompositeSQL sql = new CompositeSQL();
    sql.add("insert into ", getFullTableName(), " (");
    CompositeSQL values = new CompositeSQL();
    int i = 1;
    for (Iterator<String> iterator = record.keySet().iterator(); iterator.hasNext();)
    {
      String key = iterator.next();
      Object value = record.get(key);
      if (i > 1)
      {
        sql.add(", ");
        values.add(", ");
      }

      sql.add(key);

      // Binary values are checked before the numeric-name test, so a byte[] is never parsed as a
      // number, even when its key appears in NUMERIC_FIELDS.
      if (value instanceof byte[])
      {
        values.add(new BytesParamSQL("?", (byte[])value));
      }
      else if (value instanceof Map)
      {
        // A Map value holds an input stream under "stream" and its length under "length"
        values.add(new BinaryStreamParamSQL("?", (InputStream) ((Map) value).get("stream"),
            ((Integer) ((Map) value).get("length")).intValue()));
      }
      else if (isNumericField(key))
      {
        try
        {
          values.add(new IntParamSQL("?", value.toString()));
        }
        catch (NumberFormatException nfe)
        {
          values.add(new FloatParamSQL("?", value.toString()));
        }
      }
      else
      {
        // Only this string path maps a null value to a null parameter. The numeric paths above
        // call toString() on the value.
        values.add(getParamSQLForString("?", (value == null ? null : value.toString())));
      }

      i++;
    }
    sql.add(") values (");
    
    sql.add(values);
    sql.add(")");

    int rows = DBHelper.executeUpdate(sql);
    return rows > 0;
  }
  
  /**
   * Same as insertWithBlob(Map), but it runs on the caller's connection. Unlike that method, it
   * has no Map/stream branch, so only byte[] values are bound as binary here.
   */
  protected boolean insertWithBlob(Connection connection, Map<String, Object> record)
  throws HubException
  {
  
  CompositeSQL sql = new CompositeSQL();
  sql.add("insert into ", getFullTableName(), " (");
  CompositeSQL values = new CompositeSQL();
  int i = 1;
  for (Iterator<String> iterator = record.keySet().iterator(); iterator.hasNext();)
  {
    String key = iterator.next();
    Object value = record.get(key);
    if (i > 1)
    {
      sql.add(", ");
      values.add(", ");
    }

    sql.add(key);

    if (value instanceof byte[])
    {
      values.add(new BytesParamSQL("?", (byte[])value));
    }
    else if (isNumericField(key))
    {
      try
      {
        values.add(new IntParamSQL("?", value.toString()));
      }
      catch (NumberFormatException nfe)
      {
        values.add(new FloatParamSQL("?", value.toString()));
      }
    }
    // for string types
    else
    {
      values.add(getParamSQLForString("?", (value == null ? null : value.toString())));
    }

    i++;
  }
  sql.add(") values (");
  
  sql.add(values);
  sql.add(")");

  int rows = DBHelper.executeUpdate(sql,connection);
  return rows > 0;
  }

  /*
   * Updates this table with the information in record, based on the where clause.
   * 
   * @param record Map of the new row.
   * @param where SQL The condition selecting the rows to update, such as "id = 5"
   * @throws HubException
   */
  protected boolean updateWithBlob(Map<String, Object> record, SQL where)
      throws HubException
  {
    
    
    CompositeSQL sql = new CompositeSQL();
    sql.add("update ", getFullTableName(), " set ");
    int i = 1;
    for (Iterator<String> iterator = record.keySet().iterator(); iterator.hasNext();)
    {
      String key = iterator.next();
      Object value = record.get(key);
      if (i > 1)
      {
        sql.add(", ");
      }

      sql.add(key);

      if (value instanceof byte[])
      {
        sql.add(new BytesParamSQL(" = ?", (byte[])value));
      }
      else if (value instanceof Map)
      {
        // A Map value holds an input stream under "stream" and its length under "length"
        sql.add(new BinaryStreamParamSQL(" = ?", (InputStream) ((Map) value).get("stream"),
            ((Integer) ((Map) value).get("length")).intValue()));
      }
      else if (isNumericField(key))
      {
        try
        {
          sql.add(new IntParamSQL(" = ?", value.toString()));
        }
        catch (NumberFormatException nfe)
        {
          sql.add(new FloatParamSQL(" = ?", value.toString()));
        }
      }
      else
      {
        sql.add(getParamSQLForString(" = ?", value.toString()));
      }

      i++;
    }
    
    if (where != null && !where.isEmpty())
    {
      sql.add(" where ");
      sql.add(where);
    }

    int rows = DBHelper.executeUpdate(sql);
    return rows > 0;
  }
  
  /**
   * Same as updateWithBlob(Map, SQL), but it runs on the caller's connection. Only byte[] values
   * are bound as binary here, because there is no Map/stream branch.
   */
  protected boolean updateWithBlob(Connection connection, Map<String, Object> record, SQL where)
  throws HubException
  {
  
  
  CompositeSQL sql = new CompositeSQL();
  sql.add("update ", getFullTableName(), " set ");
  int i = 1;
  for (Iterator<String> iterator = record.keySet().iterator(); iterator.hasNext();)
  {
    String key = iterator.next();
    Object value = record.get(key);
    if (i > 1)
    {
      sql.add(", ");
    }

    sql.add(key);

    if (value instanceof byte[])
    {
      sql.add(new BytesParamSQL(" = ?", (byte[])value));
    }
    else if (isNumericField(key))
    {
      try
      {
        sql.add(new IntParamSQL(" = ?", value.toString()));
      }
      catch (NumberFormatException nfe)
      {
        sql.add(new FloatParamSQL(" = ?", value.toString()));
      }
    }
    else
    {
      sql.add(getParamSQLForString(" = ?", value.toString()));
    }

    i++;
  }
  
  if (where != null && !where.isEmpty())
  {
    sql.add(" where ");
    sql.add(where);
  }

  int rows = DBHelper.executeUpdate(sql, connection);
  return rows > 0;
  }

  /**
   * Returns a timestamp since 1970 in seconds based on the current system time.
   * 
   * @return String The timestamp since 1970 in seconds
   */
  protected static String getTimestamp()
  {
    // Integer division truncates to whole seconds. For example, 1234567 ms gives "1234".
    return String.valueOf(System.currentTimeMillis() / 1000);
  }
  
  /**
   * Returns a JDBC timestamp for the current time.
   * 
   * @return Timestamp 
   */
  protected static java.sql.Timestamp getJDBCTimestamp () 
  {
    return new java.sql.Timestamp(System.currentTimeMillis());
  }

  /**
   * Generates a uuid
   * 
   * @return String The uuid
   */
  protected static String getUUID()
  {
    return UUID.getUUID();
  }

  /**
   * Ensures that the objectID is valid.
   * 
   * @param objectID String
   */
  protected static void checkObjectId( String objectID )
  {
    // The id must be non-empty and must parse as an int. For example, "42" and "-5" pass, while
    // "4.2", "abc" and "3000000000" (outside int range) throw IllegalArgumentException.
    if( objectID == null || objectID.length() == 0 )
    {
      throw new IllegalArgumentException( "Invalid object id: " + objectID );
    }

    try
    {
      Integer.parseInt( objectID );
    }
    catch( NumberFormatException e )
    {
      throw new IllegalArgumentException( "Invalid object id: " + objectID );
    }
  }
  
  /**
   * Chooses the parameter type from the Java type of each value, not from the column name. A value
   * of any type not listed below, including null, makes the method throw HubException naming the
   * key. It throws before anything is executed.
   */
  protected boolean insertData( Map<String, Object> record )
      throws HubException
  {
    CompositeSQL sql = new CompositeSQL();
    sql.add("insert into ");
    sql.add(getFullTableName());
    sql.add(" (");
    CompositeSQL values = new CompositeSQL();
    int i = 1;
    for (Iterator<String> iterator = record.keySet().iterator(); iterator.hasNext();)
    {
      String key = iterator.next();
      Object value = record.get(key);
      if (i > 1)
      {
        sql.add(", ");
        values.add(", ");
      }
      sql.add(key);
      // The order of these checks does not matter, because the listed types do not overlap.
      if (value instanceof String)
      {
        values.add(getParamSQLForString("?", (String)value));
      }
      else if (value instanceof byte[])
      {
        values.add(new BytesParamSQL("?", (byte[])value));
      }
      else if (value instanceof Map)
      {
        // A Map value holds an input stream under "stream" and its length under "length"
        values.add(new BinaryStreamParamSQL("?", (InputStream) ((Map)value).get("stream"),
            ((Integer) ((Map)value).get("length")).intValue()));
      }
      else if (value instanceof Integer)
      {
        values.add(new IntParamSQL("?", (Integer)value));
      }
      else if (value instanceof Long)
      {
        values.add(new LongParamSQL("?", (Long)value));
      }
      else if (value instanceof java.sql.Timestamp)
      {
        values.add(new TimestampParamSQL("?", (java.sql.Timestamp)value));
      }
      else if (value instanceof Float)
      {
        values.add(new FloatParamSQL("?", (Float)value));
      }
      else if (value instanceof Double)
      {
        values.add(new DoubleParamSQL("?", (Double)value));
      }
      else
      {
        // Reached for null values too, because instanceof is false for null.
        throw new HubException("Unknown type for key" + key);
      }
      i++;
    }
    sql.add(") values (");
    sql.add(values);
    sql.add(")");

    int rows = DBHelper.executeUpdate(sql);
    return rows > 0;
  }
  
  /**
   * Same type dispatch as insertData(Map), run on the caller's connection. A null or unlisted
   * value type throws HubException.
   */
  protected boolean insertData( Connection connection, Map<String, Object> record )
  throws HubException
  {
  CompositeSQL sql = new CompositeSQL();
  sql.add("insert into ");
  sql.add(getFullTableName());
  sql.add(" (");
  CompositeSQL values = new CompositeSQL();
  int i = 1;
  for (Iterator<String> iterator = record.keySet().iterator(); iterator.hasNext();)
  {
    String key = iterator.next();
    Object value = record.get(key);
    if (i > 1)
    {
      sql.add(", ");
      values.add(", ");
    }
    sql.add(key);
    if (value instanceof String)
    {
      values.add(getParamSQLForString("?", (String)value));
    }
    else if (value instanceof byte[])
    {
      values.add(new BytesParamSQL("?", (byte[])value));
    }
    else if (value instanceof Map)
    {
      // A Map value holds an input stream under "stream" and its length under "length"
      values.add(new BinaryStreamParamSQL("?", (InputStream) ((Map)value).get("stream"),
          ((Integer) ((Map)value).get("length")).intValue()));
    }
    else if (value instanceof Integer)
    {
      values.add(new IntParamSQL("?", (Integer)value));
    }
    else if (value instanceof Long)
    {
      values.add(new LongParamSQL("?", (Long)value));
    }
    else if (value instanceof java.sql.Timestamp)
    {
      values.add(new TimestampParamSQL("?", (java.sql.Timestamp)value));
    }
    else if (value instanceof Float)
    {
      values.add(new FloatParamSQL("?", (Float)value));
    }
    else if (value instanceof Double)
    {
      values.add(new DoubleParamSQL("?", (Double)value));
    }
    else
    {
      throw new HubException("Unknown type for key" + key);
    }
    i++;
  }
  sql.add(") values (");
  sql.add(values);
  sql.add(")");

  int rows = DBHelper.executeUpdate(sql, connection);
  return rows > 0;
  }
  
  /**
   * Update counterpart of insertData: it uses the same type dispatch and the same HubException for
   * null or unlisted types. A null or empty where clause updates every row.
   */
  protected boolean updateData(Map<String, Object> record, SQL where)
      throws HubException
  {
    
    
    CompositeSQL sql = new CompositeSQL();
    sql.add("update ");
    sql.add(getFullTableName());
    sql.add(" set ");
    int i = 1;
    for (Iterator<String> iterator = record.keySet().iterator(); iterator.hasNext();)
    {
      String key = iterator.next();
      Object value = record.get(key);
      if (i > 1)
      {
        sql.add(", ");
      }

      sql.add(key);

      if (value instanceof String)
      {
        sql.add(getParamSQLForString(" = ?", (String)value));
      }
      else if (value instanceof byte[])
      {
        sql.add(new BytesParamSQL(" = ?", (byte[])value));
      }
      else if (value instanceof Map)
      {
        // A Map value holds an input stream under "stream" and its length under "length"
        sql.add(new BinaryStreamParamSQL(" = ?", (InputStream) ((Map) value).get("stream"),
            ((Integer) ((Map) value).get("length")).intValue()));
      }
      else if (value instanceof Integer)
      {
        sql.add(new IntParamSQL(" = ?", (Integer)value));
      }
      else if (value instanceof Long)
      {
        sql.add(new LongParamSQL(" = ?", (Long)value));
      }
      else if (value instanceof java.sql.Timestamp)
      {
        sql.add(new TimestampParamSQL(" = ?", (java.sql.Timestamp)value));
      }
      else if (value instanceof Float)
      {
        sql.add(new FloatParamSQL(" = ?", (Float)value));
      }
      else if (value instanceof Double)
      {
        sql.add(new DoubleParamSQL(" = ?", (Double)value));
      }
      else
      {
        throw new HubException("Unknown type for key" + key);
      }

      i++;
    }
    
    if (where != null && !where.isEmpty())
    {
      sql.add(" where ");
      sql.add(where);
    }

    int rows = DBHelper.executeUpdate(sql);
    return rows > 0;
  }
  
  /**
   * Same as updateData(Map, SQL), run on the caller's connection. A null or empty where clause
   * updates every row.
   */
  protected boolean updateData(Connection connection, Map<String, Object> record, SQL where)
  throws HubException
  {
  
  
  CompositeSQL sql = new CompositeSQL();
  sql.add("update ");
  sql.add(getFullTableName());
  sql.add(" set ");
  int i = 1;
  for (Iterator<String> iterator = record.keySet().iterator(); iterator.hasNext();)
  {
    String key = iterator.next();
    Object value = record.get(key);
    if (i > 1)
    {
      sql.add(", ");
    }

    sql.add(key);

    if (value instanceof String)
    {
      sql.add(getParamSQLForString(" = ?", (String)value));
    }
    else if (value instanceof byte[])
    {
      sql.add(new BytesParamSQL(" = ?", (byte[])value));
    }
    else if (value instanceof Map)
    {
      // A Map value holds an input stream under "stream" and its length under "length"
      sql.add(new BinaryStreamParamSQL(" = ?", (InputStream) ((Map) value).get("stream"),
          ((Integer) ((Map) value).get("length")).intValue()));
    }
    else if (value instanceof Integer)
    {
      sql.add(new IntParamSQL(" = ?", (Integer)value));
    }
    else if (value instanceof Long)
    {
      sql.add(new LongParamSQL(" = ?", (Long)value));
    }
    else if (value instanceof java.sql.Timestamp)
    {
      sql.add(new TimestampParamSQL(" = ?", (java.sql.Timestamp)value));
    }
    else if (value instanceof Float)
    {
      sql.add(new FloatParamSQL(" = ?", (Float)value));
    }
    else if (value instanceof Double)
    {
      sql.add(new DoubleParamSQL(" = ?", (Double)value));
    }
    else
    {
      throw new HubException("Unknown type for key" + key);
    }

    i++;
  }
  
  if (where != null && !where.isEmpty())
  {
    sql.add(" where ");
    sql.add(where);
  }

  int rows = DBHelper.executeUpdate(sql, connection);
  return rows > 0;
  }
  
  
  /**
   * The column name is spliced into the select text and also passed to DBHelper, which returns the
   * stream for that column.
   */
  protected InputStream fetchInputStreamOfColumn(SQL where, String column)
  {
  
    CompositeSQL sql = new CompositeSQL();
    sql.add("select "+column+" from ", getFullTableName());
    
    if (where != null && !where.isEmpty())
    {
      sql.add(" where ");
      sql.add(where);
    }

    InputStream readInputStream = null;
    readInputStream = DBHelper.executeQueryWithRetInputStream( sql, column );
    return readInputStream;
  }


  /**
   * Builds the parameter for a string value; on Oracle, strings longer than
   * 32765 characters are bound as a character stream.
   */
  private SQL getParamSQLForString( String marker, String str )
  { 
    SQL sqlParam = null;
    // The null check comes first so a null string never reaches length(). The stream form is used
    // only when both conditions hold. For example, a string of 40000 characters on Oracle becomes
    // a character stream of length 40000, while the same string on any other database stays a
    // plain string parameter.
    if( str != null
        && str.length() > 32765
        && DataSrcFactory.getDataSource().isOracle )
    {
      sqlParam = new CharacterStreamParamSQL( marker, new StringReader( str ), str.length() );
    }
    else
    {
      sqlParam =  new StringParamSQL( marker, str );
    }
    return sqlParam;
  }
  
}
