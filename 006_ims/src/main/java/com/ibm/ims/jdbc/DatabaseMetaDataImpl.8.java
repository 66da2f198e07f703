package com.ibm.ims.jdbc;
import com.ibm.ims.dli.Path;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * JDBC DatabaseMetaData over a ConnectionImpl. The result sets built here are forward-only and
 * read-only. Values that do not depend on the connection are returned as constants.
 */
public class DatabaseMetaDataImpl implements DatabaseMetaData {

   /**
    * Every method here traces through this one named logger. Entering and exiting records appear
    * only at FINER or finer levels.
    */
   private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

   @Override
   public ResultSet getTypeInfo() throws SQLException {
      // The guard keeps the entering trace and the thread id string from being built when FINER is
      // off. The same pattern wraps every traced method in this class.
      if (logger.isLoggable(Level.FINER)) {
         logger.entering(getClass().getName(), "getTypeInfo()");
         if (logger.isLoggable(Level.FINER)) {
            logger.finer("Thread ID: " + Thread.currentThread().getId());
         }
      }
      // Create a forward only and read only record
      GenericResultSetImpl resultSet = new GenericResultSetImpl(null, 17, ResultSet.TYPE_FORWARD_ONLY,
            ResultSet.CONCUR_READ_ONLY);

      // Create a record for CHAR type.
      Path path = null;
      try {
         // A fresh template is fetched before each row, and every column is set explicitly.
         // Nothing is meant to depend on values left over from the previous type.
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "CHAR");
         path.setInt("DATA_TYPE", Types.CHAR);
         path.setInt("PRECISION", Short.MAX_VALUE); // 32767, short max value
         path.setString("LITERAL_PREFIX", "'");
         path.setString("LITERAL_SUFFIX", "'");
         path.setString("CREATE_PARAMS", "null");
         // The NULLABLE and SEARCHABLE columns are typed as short, so the int constants are
         // narrowed here. Both values are small, so the cast loses nothing. Every row reports
         // typeNullableUnknown and typePredBasic.
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", true);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", true);
         path.setBoolean("FIXED_PREC_SCALE", false);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         path.setShort("MAXIMUM_SCALE", (short) 0);
         path.setInt("SQL_DATA_TYPE", Types.CHAR);
         path.setInt("SQL_DATETIME_SUB", 0);
         path.setInt("NUM_PREC_RADIX", 0);
         resultSet.addRow(path);

         // Create a record for BIGINT type.
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "BIGINT");
         path.setInt("DATA_TYPE", Types.BIGINT);
         // 19 is the digit count of the largest signed 64-bit value, 9223372036854775807.
         path.setInt("PRECISION", 19);
         path.setString("LITERAL_PREFIX", "null");
         path.setString("LITERAL_SUFFIX", "null");
         path.setString("CREATE_PARAMS", "null");
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", false);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", false);
         // FIXED_PREC_SCALE is true only for the integer rows: BIGINT, INTEGER, SMALLINT and
         // TINYINT. DECIMAL, DOUBLE and FLOAT report false.
         path.setBoolean("FIXED_PREC_SCALE", true);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         path.setShort("MAXIMUM_SCALE", (short) 0);
         path.setInt("SQL_DATA_TYPE", Types.BIGINT);
         path.setInt("SQL_DATETIME_SUB", 0);
         path.setInt("NUM_PREC_RADIX", 0);
         resultSet.addRow(path);

         // Create a record for BINARY type.
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "BINARY");
         path.setInt("DATA_TYPE", Types.BINARY);
         path.setInt("PRECISION", 0);
         path.setString("LITERAL_PREFIX", "null");
         path.setString("LITERAL_SUFFIX", "null");
         path.setString("CREATE_PARAMS", "null");
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", false);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", false);
         path.setBoolean("FIXED_PREC_SCALE", false);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         path.setShort("MAXIMUM_SCALE", (short) 0);
         path.setInt("SQL_DATA_TYPE", Types.BINARY);
         path.setInt("SQL_DATETIME_SUB", 0);
         path.setInt("NUM_PREC_RADIX", 0);
         resultSet.addRow(path);

         // Create a record for BOOLEAN type.
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "BOOLEAN");
         path.setInt("DATA_TYPE", Types.BOOLEAN);
         path.setInt("PRECISION", 0);
         path.setString("LITERAL_PREFIX", "null");
         path.setString("LITERAL_SUFFIX", "null");
         path.setString("CREATE_PARAMS", "null");
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", false);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", false);
         path.setBoolean("FIXED_PREC_SCALE", false);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         path.setShort("MAXIMUM_SCALE", (short) 0);
         path.setInt("SQL_DATA_TYPE", Types.BOOLEAN);
         path.setInt("SQL_DATETIME_SUB", 0);
         path.setInt("NUM_PREC_RADIX", 0);
         resultSet.addRow(path);

         // Create a record for DATE type.
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "DATE");
         path.setInt("DATA_TYPE", Types.DATE);
         // 10 is the length of a date written as "yyyy-mm-dd".
         path.setInt("PRECISION", 10);
         path.setString("LITERAL_PREFIX", "'");
         path.setString("LITERAL_SUFFIX", "'");
         path.setString("CREATE_PARAMS", "null");
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", false);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", false);
         path.setBoolean("FIXED_PREC_SCALE", false);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         path.setShort("MAXIMUM_SCALE", (short) 0);
         path.setInt("SQL_DATA_TYPE", Types.DATE);
         // Only the datetime rows carry a nonzero SQL_DATETIME_SUB: 1 for DATE, 2 for TIME and 3
         // for TIMESTAMP. Every other row uses 0.
         path.setInt("SQL_DATETIME_SUB", 1);
         path.setInt("NUM_PREC_RADIX", 0);
         resultSet.addRow(path);

         // Create a record for DECIMAL type.
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "DECIMAL");
         path.setInt("DATA_TYPE", Types.DECIMAL);
         // Precision and MAXIMUM_SCALE are both 31, so a value may put all 31 digits after the
         // decimal point. The scale never exceeds the precision.
         path.setInt("PRECISION", 31);
         path.setString("LITERAL_PREFIX", "null");
         path.setString("LITERAL_SUFFIX", "null");
         path.setString("CREATE_PARAMS", "null");
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", false);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", false);
         path.setBoolean("FIXED_PREC_SCALE", false);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         path.setShort("MAXIMUM_SCALE", (short) 31);
         path.setInt("SQL_DATA_TYPE", Types.DECIMAL);
         path.setInt("SQL_DATETIME_SUB", 0);
         path.setInt("NUM_PREC_RADIX", 10);
         resultSet.addRow(path);

         // Create a record for DOUBLE type.
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "DOUBLE");
         path.setInt("DATA_TYPE", Types.DOUBLE);
         path.setInt("PRECISION", 15);
         path.setString("LITERAL_PREFIX", "null");
         path.setString("LITERAL_SUFFIX", "null");
         path.setString("CREATE_PARAMS", "null");
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", false);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", false);
         path.setBoolean("FIXED_PREC_SCALE", false);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         path.setShort("MAXIMUM_SCALE", (short) 0);
         path.setInt("SQL_DATA_TYPE", Types.DOUBLE);
         path.setInt("SQL_DATETIME_SUB", 0);
         path.setInt("NUM_PREC_RADIX", 2);
         resultSet.addRow(path);

         // Create a record for FLOAT type.
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "FLOAT");
         path.setInt("DATA_TYPE", Types.FLOAT);
         path.setInt("PRECISION", 10);
         path.setString("LITERAL_PREFIX", "null");
         path.setString("LITERAL_SUFFIX", "null");
         path.setString("CREATE_PARAMS", "null");
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", false);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", false);
         path.setBoolean("FIXED_PREC_SCALE", false);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         path.setShort("MAXIMUM_SCALE", (short) 0);
         path.setInt("SQL_DATA_TYPE", Types.FLOAT);
         path.setInt("SQL_DATETIME_SUB", 0);
         path.setInt("NUM_PREC_RADIX", 2);
         resultSet.addRow(path);

         // Create a record for INTEGER type.
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "INTEGER");
         path.setInt("DATA_TYPE", Types.INTEGER);
         // 10 is the digit count of 2147483647, the largest 32-bit signed value.
         path.setInt("PRECISION", 10);
         path.setString("LITERAL_PREFIX", "null");
         path.setString("LITERAL_SUFFIX", "null");
         path.setString("CREATE_PARAMS", "null");
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", false);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", false);
         path.setBoolean("FIXED_PREC_SCALE", true);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         path.setShort("MAXIMUM_SCALE", (short) 0);
         path.setInt("SQL_DATA_TYPE", Types.INTEGER);
         path.setInt("SQL_DATETIME_SUB", 0);
         path.setInt("NUM_PREC_RADIX", 10);
         resultSet.addRow(path);

         // Create a record for SMALLINT type.
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "SMALLINT");
         path.setInt("DATA_TYPE", Types.SMALLINT);
         // 5 is the digit count of 32767, the largest 16-bit signed value.
         path.setInt("PRECISION", 5);
         path.setString("LITERAL_PREFIX", "null");
         path.setString("LITERAL_SUFFIX", "null");
         path.setString("CREATE_PARAMS", "null");
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", false);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", false);
         path.setBoolean("FIXED_PREC_SCALE", true);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         path.setShort("MAXIMUM_SCALE", (short) 0);
         path.setInt("SQL_DATA_TYPE", Types.SMALLINT);
         path.setInt("SQL_DATETIME_SUB", 0);
         path.setInt("NUM_PREC_RADIX", 0);
         resultSet.addRow(path);

         // Create a record for TIME type.
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "TIME");
         path.setInt("DATA_TYPE", Types.TIME);
         // 8 is the length of a time written as "hh:mm:ss".
         path.setInt("PRECISION", 8);
         path.setString("LITERAL_PREFIX", "'");
         path.setString("LITERAL_SUFFIX", "'");
         path.setString("CREATE_PARAMS", "null");
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", false);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", false);
         path.setBoolean("FIXED_PREC_SCALE", false);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         path.setShort("MAXIMUM_SCALE", (short) 0);
         path.setInt("SQL_DATA_TYPE", Types.TIME);
         path.setInt("SQL_DATETIME_SUB", 2);
         path.setInt("NUM_PREC_RADIX", 0);
         resultSet.addRow(path);

         // Create a record for TIMESTAMP type.
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "TIMESTAMP");
         path.setInt("DATA_TYPE", Types.TIMESTAMP);
         // 32 is the width of a timestamp carrying the full scale: "yyyy-mm-dd hh:mm:ss" is 19
         // characters, plus the dot, plus 12 fractional digits (the MAXIMUM_SCALE below) gives 32.
         path.setInt("PRECISION", 32);
         path.setString("LITERAL_PREFIX", "'");
         path.setString("LITERAL_SUFFIX", "'");
         path.setString("CREATE_PARAMS", "null");
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", false);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", false);
         path.setBoolean("FIXED_PREC_SCALE", false);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         path.setShort("MAXIMUM_SCALE", (short) 12);
         path.setInt("SQL_DATA_TYPE", Types.TIMESTAMP);
         path.setInt("SQL_DATETIME_SUB", 3);
         path.setInt("NUM_PREC_RADIX", 0);
         resultSet.addRow(path);

         // Create a record for TINYINT type.
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "TINYINT");
         path.setInt("DATA_TYPE", Types.TINYINT);
         // 3 is the digit count of 127, the largest 8-bit signed value.
         path.setInt("PRECISION", 3);
         path.setString("LITERAL_PREFIX", "null");
         path.setString("LITERAL_SUFFIX", "null");
         path.setString("CREATE_PARAMS", "null");
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", false);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", false);
         path.setBoolean("FIXED_PREC_SCALE", true);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         path.setShort("MAXIMUM_SCALE", (short) 0);
         path.setInt("SQL_DATA_TYPE", Types.TINYINT);
         path.setInt("SQL_DATETIME_SUB", 0);
         path.setInt("NUM_PREC_RADIX", 2);
         resultSet.addRow(path);

         // Create a record for ARRAY type.
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "ARRAY");
         path.setInt("DATA_TYPE", Types.ARRAY);
         path.setInt("PRECISION", 0);
         path.setString("LITERAL_PREFIX", "null");
         path.setString("LITERAL_SUFFIX", "null");
         path.setString("CREATE_PARAMS", "null");
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", false);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", false);
         path.setBoolean("FIXED_PREC_SCALE", false);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         path.setShort("MAXIMUM_SCALE", (short) 0);
         path.setInt("SQL_DATA_TYPE", Types.ARRAY);
         path.setInt("SQL_DATETIME_SUB", 0);
         path.setInt("NUM_PREC_RADIX", 0);
         resultSet.addRow(path);

         // Create a record for STRUCT type.
         path = resultSet.getRowTemplate();
         path.setString("TYPE_NAME", "STRUCT");
         path.setInt("DATA_TYPE", Types.STRUCT);
         path.setInt("PRECISION", 0);
         path.setString("LITERAL_PREFIX", "null");
         path.setString("LITERAL_SUFFIX", "null");
         path.setString("CREATE_PARAMS", "null");
         path.setShort("NULLABLE", (short) DatabaseMetaData.typeNullableUnknown);
         path.setBoolean("CASE_SENSITIVE", false);
         path.setShort("SEARCHABLE", (short) DatabaseMetaData.typePredBasic);
         path.setBoolean("UNSIGNED_ATTRIBUTE", false);
         path.setBoolean("FIXED_PREC_SCALE", false);
         path.setBoolean("AUTO_INCREMENT", false);
         path.setString("LOCAL_TYPE_NAME", "null");
         path.setShort("MINIMUM_SCALE", (short) 0);
         path.setShort("MAXIMUM_SCALE", (short) 0);
         path.setInt("SQL_DATA_TYPE", Types.STRUCT);
         path.setInt("SQL_DATETIME_SUB", 0);
         path.setInt("NUM_PREC_RADIX", 0);
         resultSet.addRow(path);
      } catch (Exception e) {
         // getMessage() may return null, so the insert can be null.
         Object[] inserts = new Object[] { e.getMessage() };
         throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("DBMD_GET_TYPE_INFO", inserts), e);
      }
      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(getClass().getName(), "getTypeInfo()");
      }
      return resultSet;
   }

   @Override
   public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
         Object[] parms = new Object[4];
         parms[0] = "Catalog = " + catalog;
         parms[1] = "Schema Pattern = " + schemaPattern;
         parms[2] = "Type Name Pattern = " + typeNamePattern;
         parms[3] = "Types = " + types;
         logger.entering(getClass().getName(), "getUDTs(String, String, String, int[])", parms);
         if (logger.isLoggable(Level.FINER)) {
            logger.finer("Thread ID: " + Thread.currentThread().getId());
         }
      }
      // Create a forward only and read only record
      GenericResultSetImpl resultSet = new GenericResultSetImpl(null, 18, ResultSet.TYPE_FORWARD_ONLY,
            ResultSet.CONCUR_READ_ONLY);
      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(getClass().getName(), "getUDTs(String, String, String, int[])");
      }

      return resultSet;
   }

   /**
    * Must be set, with its dataSource, before getURL or getUserName is called. Both dereference
    * conn.dataSource without a null check.
    */
   ConnectionImpl conn;

   @Override
   public String getURL() throws SQLException {
      String url = null;
      if (logger.isLoggable(Level.FINER)) {
         logger.entering(getClass().getName(), "getURL()");
         if (logger.isLoggable(Level.FINER)) {
            logger.finer("Thread ID: " + Thread.currentThread().getId());
         }
      }
      url = "jdbc:ims://" + conn.dataSource.getDatastoreServer() + ':' + conn.dataSource.getPortNumber() + '/' + conn.dataSource.getDatabaseName();

      // The exiting trace records the built URL, so it includes the server, port and database
      // name.
      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(getClass().getName(), "getURL()", url);
      }
      return url;
   }

   @Override
   public String getUserName() throws SQLException {
      // Never returns null. A data source without a user yields an empty string. Unlike the other
      // methods, this one writes no trace.
      String user = conn.dataSource.getUser();

      if (user == null)
         user = "";

      return user;
   }

   @Override
   public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
         Object[] parms = new Object[3];
         parms[0] = "Catalog = " + catalog;
         parms[1] = "Schema = " + schema;
         parms[2] = "Table = " + table;
         logger.entering(getClass().getName(), "getVersionColumns(String, String, String)", parms);
         if (logger.isLoggable(Level.FINER)) {
            logger.finer("Thread ID: " + Thread.currentThread().getId());
         }
      }
      // Create a forward only and read only record
      GenericResultSetImpl resultSet = new GenericResultSetImpl(null, 19, ResultSet.TYPE_FORWARD_ONLY,
            ResultSet.CONCUR_READ_ONLY);
      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(getClass().getName(), "getVersionColumns(String, String, String)");
      }

      return resultSet;
   }

   @Override
   public boolean insertsAreDetected(int type) throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
         logger.entering(getClass().getName(), "insertsAreDetected(int)", type);
         if (logger.isLoggable(Level.FINER)) {
            logger.finer("Thread ID: " + Thread.currentThread().getId());
         }
      }
      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(getClass().getName(), "insertsAreDetected(int)", false);
      }
      return false;
   }

   @Override
   public boolean isCatalogAtStart() throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
         logger.entering(getClass().getName(), "isCatalogAtStart()");
         if (logger.isLoggable(Level.FINER)) {
            logger.finer("Thread ID: " + Thread.currentThread().getId());
         }
      }
      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(getClass().getName(), "isCatalogAtStart()", false);
      }
      return false;
   }

   @Override
   public boolean isReadOnly() throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
         logger.entering(getClass().getName(), "isReadOnly()");
         if (logger.isLoggable(Level.FINER)) {
            logger.finer("Thread ID: " + Thread.currentThread().getId());
         }
      }
      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(getClass().getName(), "isReadOnly()", false);
      }
      return false;
   }

   @Override
   public boolean locatorsUpdateCopy() throws SQLException {
      if (logger.isLoggable(Level.FINER)) {
         logger.entering(getClass().getName(), "locatorsUpdateCopy()");
         if (logger.isLoggable(Level.FINER)) {
            logger.finer("Thread ID: " + Thread.currentThread().getId());
         }
      }
      if (logger.isLoggable(Level.FINER)) {
         logger.exiting(getClass().getName(), "locatorsUpdateCopy()", false);
      }
      return false;
   }

}
