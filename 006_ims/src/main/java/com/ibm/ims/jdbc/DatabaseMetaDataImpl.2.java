package com.ibm.ims.jdbc;

import com.ibm.ims.dli.BaseField;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.FieldEntry;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.types.BytesConverter;
import com.ibm.ims.dli.types.DateConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.TimeConverter;
import com.ibm.ims.dli.types.TimestampConverter;
import com.ibm.ims.dli.types.TypeConverter;
import com.ibm.ims.dli.types.ZonedDecimalConverter;

import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * JDBC metadata built from IMS PSB metadata: PSBs are reported as catalogs, PCBs as schemas,
 * segments as tables and fields as columns.
 */
public class DatabaseMetaDataImpl implements DatabaseMetaData {
  private static final Logger logger = Logger.getLogger("com.ibm.ims.db.opendb.jdbc");

    /**
     * Must be set before getColumns is called with a non-empty catalog and schema. A null value
     * fails at getPSB and is reported as an SQLException.
     */
    ConnectionImpl conn;

    @Override
    public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern,
            String columnNamePattern) throws SQLException {
      // Entry parameters are built only when FINER logging is on, so they cost nothing otherwise.
      if (logger.isLoggable(Level.FINER)) {
        Object parms[] = new Object[4];
        parms[0] = "Catalog = " + catalog;
        parms[1] = "Schema Patter = " + schemaPattern;
        parms[2] = "Table Name Patter = " + tableNamePattern;
        parms[3] = "Column Name Pattern = " + columnNamePattern;
        logger.entering( this.getClass().getName(),
            "getColumns(String, String, String, String)", parms );
        logger.finer( "Thread ID: " + Thread.currentThread().getId() );
      }
        GenericResultSetImpl resultSet = null;

        try {
            resultSet = new GenericResultSetImpl(null, 20, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);

            boolean allCatalogs = false;
            Path path = null;
            boolean process = true;


            // An empty-string catalog or schema selects nothing, so process stays false and an
            // empty but still ordered result set is returned. Null means no restriction and is
            // resolved below.
            if ( (catalog != null && catalog.equals("")) || (schemaPattern != null && schemaPattern.equals( ""))) {
                process = false;

            }

            if(process){
              PSBImpl allocatedPSB = conn.getPSB();

              // A null catalog means every PSB when the connection spec asks for all metadata,
              // otherwise only the PSB allocated on this connection.
              if (catalog == null) {
                  if (allocatedPSB.getIMSConnectionSpec().getAllMetadata()) {
                      allCatalogs = true;
                  } else {
                      catalog = allocatedPSB.getIMSName();
                  }
              }

              // Null patterns become "%". Other patterns are trimmed and upper-cased before
              // matching, while segment, schema and field names are compared as they come from
              // metadata.
              if (tableNamePattern == null) {
                  tableNamePattern = "%";
              } else {
                  tableNamePattern = tableNamePattern.trim().toUpperCase();
              }

              if (schemaPattern == null) {
                  schemaPattern = "%";
              } else {
                  schemaPattern = schemaPattern.trim().toUpperCase();
              }

              if (columnNamePattern == null) {
                  columnNamePattern = "%";
              } else {
                  columnNamePattern = columnNamePattern.trim().toUpperCase();
              }



              // Display catalog for all PSBs in PSB Directory
                try {
                    // Three mutually exclusive sources: every catalog, the catalog PSB by name
                    // (case-insensitive), or one named PSB. Each branch builds identical rows, so
                    // a column change must be made in all three.
                    if (allCatalogs) {
                        ResultSet rsGC = getCatalogs();
                        while (rsGC.next()) {
                            String curCatalog = rsGC.getString(1);
                            ResultSet rsGS = getSchemas(curCatalog, schemaPattern);
                            String schemaName = null;
                            DatabaseSegment segment = null;
                            while (rsGS.next()) {
                                schemaName = rsGS.getString(1).trim();
                                // A schema whose PCB cache cannot be loaded is skipped without
                                // error. The same holds for a PSB whose metadata fails to load
                                // below.
                                if ( conn.getPSB().loadCacheForPSBPCB( curCatalog, schemaName, true )) {
                                    DatabaseSegment rootSegment = conn.getPSB().getRootDatabaseSegment(curCatalog, schemaName);
                                    Vector<String> tables = getAllChildTables(rootSegment);
                                    for (int i = 0; i < tables.size(); i++) {
                                        if (patternMatch((String) tables.elementAt(i), tableNamePattern)) {
                                            segment = getTable(curCatalog, schemaName, (String) tables.elementAt(i));
                                            Iterator<BaseField> fieldIter = getColumnsIncludingKeyFeedbackColumns(curCatalog, schemaName, segment).iterator();
                                          Vector<String> llFieldNames = getLLFieldNames(segment);

                                          BaseField field = null;
                                            while (fieldIter.hasNext()) {
                                                field = fieldIter.next();
                                              String fieldName = field.getName();
                                              if (patternMatch(field.getName(), columnNamePattern)) {
                                                  boolean isLLField = false;

                                                    // LL fields are listed only when the connection
                                                    // enables them. getPosition reads the same setting
                                                    // to keep ordinal positions consistent.
                                                    if( llFieldNames != null) {
                                                      for(int j=0;j<llFieldNames.size();j++)
                                                        if(fieldName.equals(llFieldNames.elementAt(j)))
                                                          isLLField=true;
                                                    }
                                                    boolean displayLLField = conn.getLLField();

                                                    if (isLLField == true && displayLLField == false) {
                                                      continue;
                                                    }

                                                  path = resultSet.getRowTemplate();
                                                  // Catalog PCBs are reported under the catalog PSB
                                                  if (!schemaName.equals(PSBImpl.CATALOG_PCB) && !schemaName.equals(PSBImpl.CATALOG_PCB2) && !schemaName.equals(PSBImpl.CATALOG_PCB3)) {
                                                      path.setString("TABLE_CAT", curCatalog);
                                                  } else {
                                                      path.setString("TABLE_CAT", PSBImpl.CATALOG_PSB);
                                                  }

                                                    path.setString("TABLE_SCHEM", schemaName);

                                                    path.setString("TABLE_NAME", (String) tables.elementAt(i));
                                                    path.setString("COLUMN_NAME", field.getName());
                                                    path.setInt("DATA_TYPE", getSQLType(field.getType()));
                                                    path.setString("TYPE_NAME", getSQLTypeName(field.getType()));
                                                    path.setInt("COLUMN_SIZE", getColumnSize(field));
                                                    path.setInt("BUFFER_LENGTH", 0);
                                                    path.setInt("DECIMAL_DIGITS", getDecimalDigits(field));
                                                    path.setInt("NUM_PREC_RADIX", 10);

                                                    path.setInt("NULLABLE", DatabaseMetaData.columnNullableUnknown);
                                                    // Every field returned for a segment must be a
                                                    // DatabaseField. Any other BaseField fails this cast
                                                    // and surfaces as an SQLException from the outer
                                                    // catch.
                                                    String remarks = ((DatabaseField) field).getRemarks();
                                                    if (remarks != null) {
                                                        path.setString("REMARKS", remarks);
                                                    } else {
                                                        // Absent remarks are stored as the text "null", not
                                                        // SQL NULL. COLUMN_DEF and the SCOPE columns hold
                                                        // the same text.
                                                        path.setString("REMARKS", "null");
                                                    }

                                                    path.setString("COLUMN_DEF", "null");
                                                    path.setInt("SQL_DATA_TYPE", 0);
                                                    path.setInt("SQL_DATETIME_SUB", 0);
                                                    // CHAR_OCTET_LENGTH reuses the column size, so it
                                                    // equals COLUMN_SIZE for every type.
                                                    path.setInt("CHAR_OCTET_LENGTH", getColumnSize(field));
                                                    path.setInt("ORDINAL_POSITION", getPosition( segment, field ));
                                                    // An empty IS_NULLABLE means nullability is unknown,
                                                    // which matches NULLABLE = columnNullableUnknown
                                                    // above.
                                                    path.setString("IS_NULLABLE", "");
                                                    path.setString("SCOPE_CATLOG", "null");
                                                    path.setString("SCOPE_SCHEMA", "null");
                                                    path.setString("SCOPE_TABLE", "null");
                                                    path.setShort("SOURCE_DATA_TYPE", (short)0);
                                                    // Use string not boolean
                                                    path.setString("IS_AUTOINCREMENT", "NO");

                                                    resultSet.addRow(path);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } // end catalog
                    } else if (catalog.equalsIgnoreCase(PSBImpl.CATALOG_PSB)) {
                      // The catalog PSB branch lists every schema and keeps only the catalog PCBs.
                      // A matching non-catalog PCB yields no rows here.
                      ResultSet rs = getSchemas();
                      String schemaName = null;
                      DatabaseSegment segment = null;
                      while (rs.next()) {
                          schemaName = rs.getString(1).trim();
                          if (patternMatch(schemaName, schemaPattern)) {
                              // displays schema name as PCB and catalog name as PSB
                              if (schemaName.equals(PSBImpl.CATALOG_PCB) || schemaName.equals(PSBImpl.CATALOG_PCB2) || schemaName.equals(PSBImpl.CATALOG_PCB3)) {
                                conn.getPSB().loadCache(schemaName);
                                DatabaseSegment rootSegment = conn.getPSB().getRootDatabaseSegment(PSBImpl.CATALOG_PSB, schemaName);
                                Vector<String> tables = getAllChildTables(rootSegment);
                                for (int i = 0; i < tables.size(); i++) {
                                    if (patternMatch(tables.elementAt(i), tableNamePattern)) {
                                        segment = getTable(PSBImpl.CATALOG_PSB, schemaName, tables.elementAt(i));
                                        Iterator<BaseField> fieldIter = getColumnsIncludingKeyFeedbackColumns(catalog, schemaName, segment).iterator();
                                      Vector<String> llFieldNames = getLLFieldNames(segment);

                                        BaseField field = null;
                                      while (fieldIter.hasNext()) {
                                        field = fieldIter.next();
                                        String fieldName = field.getName();
                                        if (patternMatch(field.getName(), columnNamePattern)) {
                                          boolean isLLField = false;

                                          if (llFieldNames != null)
                                            for (int j = 0; j < llFieldNames.size(); j++)
                                              if (fieldName.equals(llFieldNames.elementAt(j)))
                                                isLLField = true;
                                          boolean displayLLField = conn.getLLField();

                                          if (isLLField == true && displayLLField == false) {
                                            continue;
                                          }

                                          path = resultSet.getRowTemplate();

                                          path.setString("TABLE_CAT", PSBImpl.CATALOG_PSB);
                                          path.setString("TABLE_SCHEM", schemaName);
                                          path.setString("TABLE_NAME", (String) tables.elementAt(i));
                                          path.setString("COLUMN_NAME", field.getName());
                                          path.setInt("DATA_TYPE", getSQLType(field.getType()));
                                          path.setString("TYPE_NAME", getSQLTypeName(field.getType()));
                                          path.setInt("COLUMN_SIZE", getColumnSize(field));
                                          path.setInt("BUFFER_LENGTH", 0);
                                          path.setInt("DECIMAL_DIGITS", getDecimalDigits(field));
                                          path.setInt("NUM_PREC_RADIX", 10);

                                          path.setInt("NULLABLE", DatabaseMetaData.columnNullableUnknown);
                                          String remarks = ((DatabaseField) field).getRemarks();
                                          if (remarks != null) {
                                            path.setString("REMARKS", remarks);
                                          } else {
                                            path.setString("REMARKS", "null");
                                          }

                                          path.setString("COLUMN_DEF", "null");
                                          path.setInt("SQL_DATA_TYPE", 0);
                                          path.setInt("SQL_DATETIME_SUB", 0);
                                          path.setInt("CHAR_OCTET_LENGTH", getColumnSize(field));
                                          path.setInt("ORDINAL_POSITION", getPosition(segment, field));
                                          path.setString("IS_NULLABLE", "");
                                          path.setString("SCOPE_CATLOG", "null");
                                          path.setString("SCOPE_SCHEMA", "null");
                                          path.setString("SCOPE_TABLE", "null");
                                          path.setShort("SOURCE_DATA_TYPE", (short)0);
                                          // Use string not boolean
                                          path.setString("IS_AUTOINCREMENT", "NO");

                                          resultSet.addRow(path);
                                        }
                                      }
                                    }
                                }
                              } // end schema/pcb
                            } // end pattern matches
                        } // end result set of schema
                    } else {
                      // If the named PSB's metadata cannot be loaded, no rows are added and no
                      // error is raised.
                      if ( conn.getPSB().loadPSBMetadata( catalog, true )) {
                        ResultSet rsGS = getSchemas(catalog, schemaPattern);
                        String schemaName = null;
                        DatabaseSegment segment = null;
                        while (rsGS.next()) {
                          schemaName = rsGS.getString(1).trim();
                          if ( conn.getPSB().loadCacheForPSBPCB( catalog, schemaName, true )) {
                            DatabaseSegment rootSegment = conn.getPSB().getRootDatabaseSegment(catalog, schemaName);
                            Vector<String> tables = getAllChildTables(rootSegment);
                            for (int i = 0; i < tables.size(); i++) {
                              if (patternMatch((String) tables.elementAt(i), tableNamePattern)) {
                                segment = getTable(catalog, schemaName, (String) tables.elementAt(i));
                                Iterator<BaseField> fieldIter = getColumnsIncludingKeyFeedbackColumns(catalog, schemaName, segment).iterator();
                                Vector<String> llFieldNames = getLLFieldNames(segment);

                                BaseField field = null;
                                while (fieldIter.hasNext()) {
                                  field = fieldIter.next();
                                  String fieldName = field.getName();
                                  if (patternMatch(field.getName(), columnNamePattern)) {
                                    boolean isLLField = false;

                                    if( llFieldNames != null) {
                                      for(int j=0;j<llFieldNames.size();j++)
                                        if(fieldName.equals(llFieldNames.elementAt(j)))
                                          isLLField=true;
                                    }
                                    boolean displayLLField = conn.getLLField();

                                    if (isLLField == true && displayLLField == false) {
                                      continue;
                                    }

                                    path = resultSet.getRowTemplate();
                                    // Catalog PCBs are reported under the catalog PSB
                                    if (!schemaName.equals(PSBImpl.CATALOG_PCB) && !schemaName.equals(PSBImpl.CATALOG_PCB2) && !schemaName.equals(PSBImpl.CATALOG_PCB3)) {
                                      path.setString("TABLE_CAT", catalog );
                                    } else {
                                      path.setString("TABLE_CAT", PSBImpl.CATALOG_PSB);
                                    }

                                    path.setString("TABLE_SCHEM", schemaName);

                                    path.setString("TABLE_NAME", (String) tables.elementAt(i));
                                    path.setString("COLUMN_NAME", field.getName());
                                    path.setInt("DATA_TYPE", getSQLType(field.getType()));
                                    path.setString("TYPE_NAME", getSQLTypeName(field.getType()));
                                    path.setInt("COLUMN_SIZE", getColumnSize(field));
                                    path.setInt("BUFFER_LENGTH", 0);
                                    path.setInt("DECIMAL_DIGITS", getDecimalDigits(field));
                                    path.setInt("NUM_PREC_RADIX", 10);

                                    path.setInt("NULLABLE", DatabaseMetaData.columnNullableUnknown);
                                    String remarks = ((DatabaseField) field).getRemarks();
                                    if (remarks != null) {
                                      path.setString("REMARKS", remarks);
                                    } else {
                                      path.setString("REMARKS", "null");
                                    }

                                    path.setString("COLUMN_DEF", "null");
                                    path.setInt("SQL_DATA_TYPE", 0);
                                    path.setInt("SQL_DATETIME_SUB", 0);
                                    path.setInt("CHAR_OCTET_LENGTH", getColumnSize(field));
                                    path.setInt("ORDINAL_POSITION", getPosition( segment, field ));
                                    path.setString("IS_NULLABLE", "");
                                    path.setString("SCOPE_CATLOG", "null");
                                    path.setString("SCOPE_SCHEMA", "null");
                                    path.setString("SCOPE_TABLE", "null");
                                    path.setShort("SOURCE_DATA_TYPE", (short)0);
                                    // Use string not boolean
                                    path.setString("IS_AUTOINCREMENT", "NO");

                                    resultSet.addRow(path);
                                  }
                                }
                              }
                            }
                          }
                        } // end schema while
                      } // end catalog
                    }
                } catch (DLIException e) {
                    if (logger.isLoggable(Level.FINER)) {
                      logger.throwing( this.getClass().getName(), "getColumns(String, String, String, String)", e );
                    }
                    SQLException sqlE = new SQLException(e.toString());
                    sqlE.initCause(e);
                    throw sqlE;
                }
            }
            // Runs on every path, including when process is false, before the set is handed back.
            resultSet.orderResults();
            if (logger.isLoggable(Level.FINER)) {
              logger.exiting( this.getClass().getName(),
                  "getColumns(String, String, String, String)" );
            }
            return resultSet;
        }  catch (Throwable e) {
          logger.throwing( this.getClass().getName(), "", e );
          throw new SQLException(e);
        }
    }

    /**
     * Returns the 1-based ORDINAL_POSITION of field among the segment's field entries taken in
     * offset order, or 0 if no entry has that name. Lookup is by name, so with duplicate names the
     * first one by offset wins. It must apply the same LL-field visibility as getColumns, or the
     * reported positions get gaps.
     */
    private int getPosition(DatabaseSegment segment, BaseField field) {
        int position = 0;

        Vector<FieldEntry> orderedFields = null;

        Collection<FieldEntry> fields = segment.getFieldEntries();

        orderedFields = mergeSortFields(new Vector<FieldEntry>(fields));

        // With LL fields hidden, any entry at offset 0 with length 2 counts as an LL field and is
        // left out of the count. This test is by offset and length, not by the getLLFieldNames
        // list used in getColumns. For example, entries at offsets 0 (length 2), 2 and 10 give the
        // field at offset 10 position 3 - 1 = 2.
        if ( conn.getLLField() == false) {
            boolean found = false;

            //
            // Need to increment counter for each LL field seen, but should not
            // increment counter for any non-LL field.
            //
            int numLLFieldsSeen = 0;

            for (int i = 0; (i < orderedFields.size()) && (!found); i++) {
                FieldEntry entry = (FieldEntry) orderedFields.elementAt(i);
                if (entry.getOffset() == 0 && entry.getBaseField().getLength() == 2) {
                    numLLFieldsSeen++;
                } else {
                    if (entry.getBaseField().getName().equals(field.getName())) {
                        found = true;
                        position = i + 1 - numLLFieldsSeen;
                    }
                }
            }
        } else {
            boolean found = false;
            for (int i = 0; (i < orderedFields.size()) && (!found); i++) {
                FieldEntry entry = (FieldEntry) orderedFields.elementAt(i);
                if (entry.getBaseField().getName().equals(field.getName())) {
                    found = true;
                    position = i + 1;
                }
            }
        }

        return position;
    }

    /**
     * Stable merge sort of field entries by offset; returns a new Vector and leaves the caller's
     * collection unchanged. Empty input gives an empty Vector and a single entry gives a
     * one-element copy, which ends the recursion.
     */
    private Vector<FieldEntry> mergeSortFields(Vector<FieldEntry> collection) {

        FieldEntry[] fields = (FieldEntry[]) collection.toArray(new FieldEntry[0]);

        int size = fields.length;

        if (size <= 1) {
            if (size == 0)
                return new Vector<FieldEntry>();

            Vector<FieldEntry> field = new Vector<FieldEntry>(1);
            field.addElement(fields[0]);
            return field;
        }

        int middle = size / 2;

        Vector<FieldEntry> left = new Vector<FieldEntry>(middle);
        Vector<FieldEntry> right = new Vector<FieldEntry>(size - middle);

        for (int i = 0; i < middle; i++) {
            left.addElement(fields[i]);
        }

        for (int i = middle; i < size; i++) {
            right.addElement(fields[i]);
        }

        left = mergeSortFields(left);
        right = mergeSortFields(right);

        Vector<FieldEntry> result = merge(left, right);

        return result;
    }

    /**
     * Consumes both inputs by removing from the front, so it must only be given the fresh Vectors
     * built by mergeSortFields. Whatever is left in either side after the loop is already sorted
     * and is appended as is.
     */
    private Vector<FieldEntry> merge(Vector<FieldEntry> left, Vector<FieldEntry> right) {
        Vector<FieldEntry> result = new Vector<FieldEntry>();

        while (left.size() > 0 && right.size() > 0) {
            FieldEntry leftField = (FieldEntry) left.elementAt(0);
            FieldEntry rightField = (FieldEntry) right.elementAt(0);

            // Using <= keeps the left entry first on equal offsets, so entries sharing an offset
            // keep their original relative order.
            if (leftField.getOffset() <= rightField.getOffset()) {
                result.addElement(leftField);
                left.removeElementAt(0);
            } else {
                result.addElement(rightField);
                right.removeElementAt(0);
            }
        }

        int leftSize = left.size();
        int rightSize = right.size();

        if (leftSize > 0)
            for (int i = 0; i < leftSize; i++) {
                result.addElement(left.elementAt(i));
            }
        if (rightSize > 0)
            for (int i = 0; i < rightSize; i++) {
                result.addElement(right.elementAt(i));
            }

        return result;
    }

    /**
     * COLUMN_SIZE by Java type. Integral types report their maximum decimal digits: Long 19,
     * Integer 10, Short 5, Byte 3. String and byte[] use the field length. Clob and any unlisted
     * type give 0.
     */
    private int getColumnSize(BaseField field) {
        int precision = 0;
        Class type = field.getType();

        if (type == String.class) {
            // A field with a user type converter reports size 0, because only the built-in
            // converters expose a precision. Date, BigDecimal, Time and Timestamp follow the same
            // rule.
            if (field.getUserTypeConverterName() == null) {
                precision = field.getLength();
            }
        } else if (type == Long.class) {
            precision = 19;
        } else if (type == byte[].class) {
            precision = field.getLength();
        } else if (type == Boolean.class) {
            precision = 1;
        } else if (type == Clob.class) {
            precision = 0;
        } else if (type == java.sql.Date.class) {
            if (field.getUserTypeConverterName() == null) {
                TypeConverter converter;
                try {
                    // A DLIException cannot pass through this signature, so it is wrapped.
                    // getColumns turns it into an SQLException.
                    converter = field.getTypeConverter();
                } catch (DLIException e) {
                    throw new RuntimeException(e);
                }
                if (converter instanceof DateConverter) {
                    // Date, Time and Timestamp size is the character length of the converter's
                    // type qualifier; a 10-character qualifier gives 10. Any other converter
                    // leaves 0.
                    precision = ((DateConverter) converter).getTypeQualifier().length();
                }
            }
        } else if (type == BigDecimal.class) {
            if (field.getUserTypeConverterName() == null) {
                TypeConverter converter;
                try {
                    converter = field.getTypeConverter();
                } catch (DLIException e) {
                    throw new RuntimeException(e);
                }
                // Decimal precision comes from whichever built-in converter is attached. An
                // unrecognised converter leaves 0.
                if (converter instanceof PackedDecimalConverter) {
                    precision = ((PackedDecimalConverter) converter).getPrecision();
                } else if (converter instanceof ZonedDecimalConverter) {
                    precision = ((ZonedDecimalConverter) converter).getPrecision();
                } else if (converter instanceof BytesConverter) {
                    precision = ((BytesConverter) converter).getPrecision();
                }
            }
        } else if (type == Double.class) {
            precision = 15;
        } else if (type == Float.class) {
            precision = 10;
        } else if (type == Integer.class) {
            precision = 10;
        } else if (type == Short.class) {
            precision = 5;
        } else if (type == java.sql.Time.class) {
            if (field.getUserTypeConverterName() == null) {
                TypeConverter converter;
                try {
                    converter = field.getTypeConverter();
                } catch (DLIException e) {
                    throw new RuntimeException(e);
                }
                if (converter instanceof TimeConverter) {
                    precision = ((TimeConverter) converter).getTypeQualifier().length();
                }
            }
        } else if (type == java.sql.Timestamp.class) {
            if (field.getUserTypeConverterName() == null) {
                TypeConverter converter;
                try {
                    converter = field.getTypeConverter();
                } catch (DLIException e) {
                    throw new RuntimeException(e);
                }
                if (converter instanceof TimestampConverter) {
                    precision = ((TimestampConverter) converter).getTypeQualifier().length();
                }
            }
        } else if (type == Byte.class) {
            precision = 3;
        }

        return precision;
    }

    /**
     * DECIMAL_DIGITS is the converter scale for BigDecimal fields and 6 for Timestamps with the
     * built-in converter. User converters and every other type give 0.
     */
    private int getDecimalDigits(BaseField field) {
        int fractionalDigits = 0;
        Class<?> type = field.getType();

        if (type == BigDecimal.class) {
            if (field.getUserTypeConverterName() == null) {
                TypeConverter converter;
                try {
                    converter = field.getTypeConverter();
                } catch (DLIException e) {
                    throw new RuntimeException(e);
                }
                if (converter instanceof PackedDecimalConverter) {
                    fractionalDigits = ((PackedDecimalConverter) converter).getScale();
                } else if (converter instanceof ZonedDecimalConverter) {
                    fractionalDigits = ((ZonedDecimalConverter) converter).getScale();
                } else if (converter instanceof BytesConverter) {
                    fractionalDigits = ((BytesConverter) converter).getScale();
                }
            }
        } else if (type == java.sql.Timestamp.class) {
            if (field.getUserTypeConverterName() == null) {
                TypeConverter converter;
                try {
                    converter = field.getTypeConverter();
                } catch (DLIException e) {
                    throw new RuntimeException(e);
                }
                if (converter instanceof TimestampConverter) {
                    // Six fractional digits means seconds are reported down to microseconds.
                    fractionalDigits = 6;
                }
            }

        }
        return fractionalDigits;

    }

}
