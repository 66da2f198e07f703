package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.types.BooleanConverter;
import com.ibm.ims.dli.types.IntegerConverter;
import com.ibm.ims.dli.types.ShortConverter;
import com.ibm.ims.dli.types.StringConverter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

/**
 * A result set whose row layout is one flat segment of fixed-width fields placed back to back with
 * no padding. The layout, column names and sort columns are chosen by the metadata type passed to
 * buildResultSetMetaData.
 */
public class GenericResultSetImpl implements ResultSet {
	/**
	 * Column names, in the same order their fields were added to the segment. The list is rebuilt
	 * on each call to buildResultSetMetaData.
	 */
	private Vector<String> columnList;
	/**
	 * orderByList is created once with the object and is only appended to here. A second call adds
	 * its sort columns after those of the first. Cases 14, 15, 19 and 21 add none and leave it as
	 * it was.
	 */
	private Vector<String> orderByList = new Vector<String>();;
	/**
	 * Starts null and is replaced by a new segment at the start of every call to
	 * buildResultSetMetaData.
	 */
	private DatabaseSegment resultSetSeg = null;
	/**
	 * This is set from columnList.size() at the end of each case. The default branch leaves it
	 * unchanged, so after an unknown metadata type it keeps its earlier value (0 on a new object)
	 * while columnList is empty.
	 */
	private int numberOfColumns = 0;
	/**
	 * Package-private, so other classes in com.ibm.ims.jdbc can read it. It stays null until a
	 * call to buildResultSetMetaData finishes without an exception.
	 */
	Path rowTemplate = null;
	
	
	/**
	 * Builds the segment layout, the column names and the sort order of the
	 * result set for the given metadata type.
	 *
	 * @param metaData the metadata type of the result set
	 * @throws SQLException if a field cannot be added to the segment
	 */
	private void buildResultSetMetaData(int metaData) throws SQLException {
	    // columnList is replaced on every call, so only this call's columns remain. Each name is
	    // added right after its field, so the n-th name belongs to the n-th field in the segment.
	    columnList = new Vector<String>();
	    // This is created before the try, so the new segment replaces the old one even when a
	    // later addField fails.
	    this.resultSetSeg = new DatabaseSegment("DATABASEMETADATARS", "DATABASEMETADATARS", 0);
	    // currentOffset is the byte position where the next field starts. Every increment must
	    // equal the length passed to that field's constructor. Otherwise later fields overlap or
	    // leave a gap, and the row length set after the switch is wrong.
	    int currentOffset = 0;
	    try {
	      // Every case must end in break. The labels are not in numeric order, and a missing break
	      // would run the next case's fields onto the same segment and column list. A value with
	      // no case label goes to default and yields an empty layout.
	      switch (metaData) {

	          // Two 40-byte strings: TABLE_SCHEM at offset 0 and TABLE_CATALOG at 40, for a row
	          // length of 80. Rows are sorted by TABLE_SCHEM only.
	          case 0:
	            //*** SCHEMA META DATA ****//
	            DatabaseField tableSchem_descriptor = new DatabaseField("TABLE_SCHEM",String.class,  new StringConverter(),40, null, 2200);
	            resultSetSeg.addField(tableSchem_descriptor, currentOffset);
	            currentOffset += 40;
	            // The name added to columnList repeats the name given to the DatabaseField. The
	            // two are written separately, so renaming one column means renaming it in both
	            // places and in any sort key that uses it.
	            columnList.add("TABLE_SCHEM");
	            
	            DatabaseField tableCatalog_descriptor = new DatabaseField("TABLE_CATALOG",String.class,  new StringConverter(),40, null, 2200);
	            resultSetSeg.addField(tableCatalog_descriptor, currentOffset);
	            currentOffset += 40;
	            columnList.add("TABLE_CATALOG");
	            // The count is taken only after the last column of the case is added. Every case
	            // keeps this step after its final columnList.add.
	            numberOfColumns = columnList.size();
                orderByList.addElement("TABLE_SCHEM");
	            break;

	          // A single 40-byte TABLE_CAT field, so the row length is 40.
	          case 1:
	            //*** CATALOG META DATA ****//
	            DatabaseField tableCatSchem_descriptor = new DatabaseField("TABLE_CAT",String.class,  new StringConverter(),40, null,2200);
	            resultSetSeg.addField(tableCatSchem_descriptor, currentOffset);
	            currentOffset += 40;
	            columnList.add("TABLE_CAT");
	            numberOfColumns = columnList.size();
                orderByList.addElement("TABLE_CAT");
	            break;
	          // Four 40-byte names fill offsets 0 to 159. The 2-byte KEY_SEQ sits at 160 and
	          // PK_NAME at 162, for a row length of 202. Rows are sorted by COLUMN_NAME.
	          case 2:
	            //*** PRIMARYKEY META DATA ****//
                DatabaseField catalogName = new DatabaseField("TABLE_CAT",String.class,  new StringConverter(),40, null, 2200);
                resultSetSeg.addField(catalogName, currentOffset);
                currentOffset += 40;
                columnList.add("TABLE_CAT");
                
                DatabaseField schemaName = new DatabaseField("TABLE_SCHEM",String.class,  new StringConverter(),40,null, 2200);
                resultSetSeg.addField(schemaName, currentOffset);
                currentOffset += 40;
                columnList.add("TABLE_SCHEM");
                
                DatabaseField tableName = new DatabaseField("TABLE_NAME",String.class,  new StringConverter(),40,null, 2200);
                resultSetSeg.addField(tableName, currentOffset);
                currentOffset += 40;
                columnList.add("TABLE_NAME");
                
                DatabaseField columnName = new DatabaseField("COLUMN_NAME",String.class,  new StringConverter(),40,null, 2200);
                resultSetSeg.addField(columnName, currentOffset);
                currentOffset += 40;
                columnList.add("COLUMN_NAME");
                
                // KEY_SEQ is a 2-byte Short, so the offset grows by 2 here, not 40.
                DatabaseField keySeq = new DatabaseField("KEY_SEQ",Short.class, new ShortConverter() , 2, null, 2200);
                resultSetSeg.addField(keySeq, currentOffset);
                currentOffset += 2;
                columnList.add("KEY_SEQ");
                
                DatabaseField pkName = new DatabaseField("PK_NAME",String.class,  new StringConverter(),40,null, 2200);
                resultSetSeg.addField(pkName, currentOffset);
                currentOffset += 40;
                columnList.add("PK_NAME");
                numberOfColumns = columnList.size();
                orderByList.addElement("COLUMN_NAME");
	            break;
	          // Ten 40-byte strings start at 0, 40 and so on up to 360, for a row length of 400.
	          // The sort keys TABLE_TYPE, TABLE_SCHEM and TABLE_NAME are added in that order.
	          case 3:
	            //*** TABLE META DATA ****//
	            DatabaseField table_catalog_descriptor = new DatabaseField("TABLE_CAT",String.class,  new StringConverter(),40, null,2200);
	            resultSetSeg.addField(table_catalog_descriptor, currentOffset);
	            currentOffset += 40;
	            columnList.add("TABLE_CAT");
	            
	            DatabaseField table_schema_descriptor = new DatabaseField("TABLE_SCHEM",String.class,  new StringConverter(),40,null, 2200);
	            resultSetSeg.addField(table_schema_descriptor, currentOffset);
	            currentOffset += 40;
	            columnList.add("TABLE_SCHEM");
	            
	            DatabaseField table_name_descriptor = new DatabaseField("TABLE_NAME",String.class,  new StringConverter(),40,null, 2200);
	            resultSetSeg.addField(table_name_descriptor, currentOffset);
	            currentOffset += 40;
	            columnList.add("TABLE_NAME");
	            
	            DatabaseField tableType_descriptor = new DatabaseField("TABLE_TYPE",String.class,  new StringConverter(),40,null,2200);
	            resultSetSeg.addField(tableType_descriptor, currentOffset);
	            currentOffset += 40;
	            columnList.add("TABLE_TYPE");
	            
	            DatabaseField tableRemarks_descriptor = new DatabaseField("REMARKS",String.class,  new StringConverter(),40, null, 2200);
	            resultSetSeg.addField(tableRemarks_descriptor, currentOffset);
	            currentOffset += 40;
	            columnList.add("REMARKS");
	            
	            DatabaseField typeCat = new DatabaseField("TYPE_CAT",String.class,  new StringConverter(),40, null,2200);
	            resultSetSeg.addField(typeCat, currentOffset);
	            currentOffset += 40;
	            columnList.add("TYPE_CAT");
	            
	            DatabaseField typeSchem = new DatabaseField("TYPE_SCHEM",String.class,  new StringConverter(),40, null,2200);
	            resultSetSeg.addField(typeSchem, currentOffset);
	            currentOffset += 40;
	            columnList.add("TYPE_SCHEM");
	            
	            DatabaseField typeName = new DatabaseField("TYPE_NAME",String.class,  new StringConverter(),40, null, 2200);
	            resultSetSeg.addField(typeName, currentOffset);
	            currentOffset += 40;
	            columnList.add("TYPE_NAME");

	            DatabaseField selfRefColName = new DatabaseField("SELF_REFERENCING_COL_NAME",String.class,  new StringConverter(),40, null, 2200);
	            resultSetSeg.addField(selfRefColName, currentOffset);
	            currentOffset += 40;
	            columnList.add("SELF_REFERENCING_COL_NAME");
	            
	            DatabaseField refGeneration = new DatabaseField("REF_GENERATION",String.class,  new StringConverter(),40, null, 2200);
	            resultSetSeg.addField(refGeneration, currentOffset);
	            currentOffset += 40;
	            columnList.add("REF_GENERATION");
	            numberOfColumns = columnList.size();
                orderByList.addElement("TABLE_TYPE");
                orderByList.addElement("TABLE_SCHEM");
                orderByList.addElement("TABLE_NAME");
	            break;
	          // A single 40-byte TABLE_TYPE field, so the row length is 40.
	          case 4:
	            //*** TABLETYPE META DATA ****//
	            DatabaseField tableType1_descriptor = new DatabaseField("TABLE_TYPE",String.class,  new StringConverter(),40, null, 2200);
	            resultSetSeg.addField(tableType1_descriptor, currentOffset);
	            currentOffset += 40;
	            columnList.add("TABLE_TYPE");
	            numberOfColumns = columnList.size();
                orderByList.addElement("TABLE_TYPE");
	            break;

	          // The eight table and column names end at 320. KEY_SEQ, UPDATE_RULE and DELETE_RULE
	          // take 2 bytes each at 320, 322 and 324. FK_NAME starts at 326, PK_NAME at 366 and
	          // DEFERRABILITY at 406, giving 408 bytes.
	          case 5:
	            //*** KEY META DATA, ORDERED BY PRIMARY KEY TABLE ****//
	            DatabaseField pkTableCat = new DatabaseField("PKTABLE_CAT",String.class,  new StringConverter(),40, null,2200);
	            resultSetSeg.addField(pkTableCat, currentOffset);
	            currentOffset += 40;
	            columnList.add("PKTABLE_CAT");
	            
	            DatabaseField pkTableSchem = new DatabaseField("PKTABLE_SCHEM",String.class,  new StringConverter(),40, null,2200);
	            resultSetSeg.addField(pkTableSchem, currentOffset);
	            currentOffset += 40;
	            columnList.add("PKTABLE_SCHEM");
	            
	            DatabaseField pkTableName = new DatabaseField("PKTABLE_NAME",String.class,  new StringConverter(),40, null, 2200);
	            resultSetSeg.addField(pkTableName, currentOffset);
	            currentOffset += 40;
	            columnList.add("PKTABLE_NAME");
	            
	            DatabaseField pkColumnName = new DatabaseField("PKCOLUMN_NAME",String.class,  new StringConverter(),40, null, 2200);
	            resultSetSeg.addField(pkColumnName, currentOffset);
	            currentOffset += 40;
	            columnList.add("PKCOLUMN_NAME");
	            
	            DatabaseField fkTableCat = new DatabaseField("FKTABLE_CAT",String.class,  new StringConverter(),40, null,2200);
	            resultSetSeg.addField(fkTableCat, currentOffset);
	            currentOffset += 40;
	            columnList.add("FKTABLE_CAT");
	            
	            DatabaseField fkTableSchem = new DatabaseField("FKTABLE_SCHEM",String.class,  new StringConverter(),40, null,2200);
	            resultSetSeg.addField(fkTableSchem, currentOffset);
	            currentOffset += 40;
	            columnList.add("FKTABLE_SCHEM");
	            
	            DatabaseField fkTableName = new DatabaseField("FKTABLE_NAME",String.class,  new StringConverter(),40, null,2200);
	            resultSetSeg.addField(fkTableName, currentOffset);
	            currentOffset += 40;
	            columnList.add("FKTABLE_NAME");
	            
	            DatabaseField fkColumnName = new DatabaseField("FKCOLUMN_NAME",String.class,  new StringConverter(),40, null,2200);
	            resultSetSeg.addField(fkColumnName, currentOffset);
	            currentOffset += 40;
	            columnList.add("FKCOLUMN_NAME");
	            
	            DatabaseField keySeq1 = new DatabaseField("KEY_SEQ",Short.class, new ShortConverter() , 2, null, 2200);
	            resultSetSeg.addField(keySeq1, currentOffset);
	            currentOffset += 2;
	            columnList.add("KEY_SEQ");
	            
	            DatabaseField updateRule = new DatabaseField("UPDATE_RULE",Short.class, new ShortConverter() , 2, null, 2200);
	            resultSetSeg.addField(updateRule, currentOffset);
	            currentOffset += 2;
	            columnList.add("UPDATE_RULE");
	            
	            DatabaseField deleteRule = new DatabaseField("DELETE_RULE",Short.class, new ShortConverter() , 2, null, 2200);
	            resultSetSeg.addField(deleteRule, currentOffset);
	            currentOffset += 2;
	            columnList.add("DELETE_RULE");
	            
	            DatabaseField fkName = new DatabaseField("FK_NAME",String.class,  new StringConverter(),40, null,2200);
	            resultSetSeg.addField(fkName, currentOffset);
	            currentOffset += 40;
	            columnList.add("FK_NAME");
	            
	            DatabaseField pk_name = new DatabaseField("PK_NAME",String.class,  new StringConverter(),40, null,2200);
	            resultSetSeg.addField(pk_name, currentOffset);
	            currentOffset += 40;
	            columnList.add("PK_NAME");
	            
	            DatabaseField deferrability = new DatabaseField("DEFERRABILITY",Short.class, new ShortConverter() , 2, null, 2200);
	            resultSetSeg.addField(deferrability, currentOffset);
	            currentOffset += 2;
	            columnList.add("DEFERRABILITY");
                numberOfColumns = columnList.size();
                orderByList.addElement("PKTABLE_CAT");
                orderByList.addElement("PKTABLE_SCHEM");
                orderByList.addElement("PKTABLE_NAME");
                orderByList.addElement("KEY_SEQ");
	            break;
	  // The fields, widths and 408-byte layout are the same as case 5. Only the sort keys differ,
	  // using the FKTABLE columns plus KEY_SEQ instead of the PKTABLE ones.
	  case 6:
		            //*** KEY META DATA, ORDERED BY FOREIGN KEY TABLE ****//
	            DatabaseField pkTableCat2 = new DatabaseField("PKTABLE_CAT",String.class,  new StringConverter(),40, null,2200);
	            resultSetSeg.addField(pkTableCat2, currentOffset);
	            currentOffset += 40;
	            columnList.add("PKTABLE_CAT");
	            
	            DatabaseField pkTableSchem2 = new DatabaseField("PKTABLE_SCHEM",String.class,  new StringConverter(),40, null,2200);
	            resultSetSeg.addField(pkTableSchem2, currentOffset);
	            currentOffset += 40;
	            columnList.add("PKTABLE_SCHEM");
	            
	            DatabaseField pkTableName2 = new DatabaseField("PKTABLE_NAME",String.class,  new StringConverter(),40, null,2200);
	            resultSetSeg.addField(pkTableName2, currentOffset);
	            currentOffset += 40;
	            columnList.add("PKTABLE_NAME");
	            
	            DatabaseField pkColumnName2 = new DatabaseField("PKCOLUMN_NAME",String.class,  new StringConverter(),40, null, 2200);
	            resultSetSeg.addField(pkColumnName2, currentOffset);
	            currentOffset += 40;
	            columnList.add("PKCOLUMN_NAME");
	            
	            DatabaseField fkTableCat2 = new DatabaseField("FKTABLE_CAT",String.class,  new StringConverter(),40, null, 2200);
	            resultSetSeg.addField(fkTableCat2, currentOffset);
	            currentOffset += 40;
	            columnList.add("FKTABLE_CAT");
	            
	            DatabaseField fkTableSchem2 = new DatabaseField("FKTABLE_SCHEM",String.class,  new StringConverter(),40, null, 2200);
	            resultSetSeg.addField(fkTableSchem2, currentOffset);
	            currentOffset += 40;
	            columnList.add("FKTABLE_SCHEM");
	            
	            DatabaseField fkTableName2 = new DatabaseField("FKTABLE_NAME",String.class,  new StringConverter(),40, null, 2200);
	            resultSetSeg.addField(fkTableName2, currentOffset);
	            currentOffset += 40;
	            columnList.add("FKTABLE_NAME");
	            
	            DatabaseField fkColumnName2 = new DatabaseField("FKCOLUMN_NAME",String.class,  new StringConverter(),40, null, 2200);
	            resultSetSeg.addField(fkColumnName2, currentOffset);
	            currentOffset += 40;
	            columnList.add("FKCOLUMN_NAME");
	            
	            DatabaseField keySeq2 = new DatabaseField("KEY_SEQ",Short.class, new ShortConverter() , 2, null, 2200);
	            resultSetSeg.addField(keySeq2, currentOffset);
	            currentOffset += 2;
	            columnList.add("KEY_SEQ");
	            
	            DatabaseField updateRule2 = new DatabaseField("UPDATE_RULE",Short.class, new ShortConverter() , 2, null, 2200);
	            resultSetSeg.addField(updateRule2, currentOffset);
	            currentOffset += 2;
	            columnList.add("UPDATE_RULE");
	            
	            DatabaseField deleteRule2 = new DatabaseField("DELETE_RULE",Short.class, new ShortConverter() , 2, null, 2200);
	            resultSetSeg.addField(deleteRule2, currentOffset);
	            currentOffset += 2;
	            columnList.add("DELETE_RULE");
	            
	            DatabaseField fkName2 = new DatabaseField("FK_NAME",String.class,  new StringConverter(),40, null, 2200);
	            resultSetSeg.addField(fkName2, currentOffset);
	            currentOffset += 40;
	            columnList.add("FK_NAME");
	            
	            DatabaseField pk_name2 = new DatabaseField("PK_NAME",String.class,  new StringConverter(),40, null, 2200);
	            resultSetSeg.addField(pk_name2, currentOffset);
	            currentOffset += 40;
	            columnList.add("PK_NAME");
	            
	            DatabaseField deferrability2 = new DatabaseField("DEFERRABILITY",Short.class, new ShortConverter() , 2, null, 2200);
	            resultSetSeg.addField(deferrability2, currentOffset);
	            currentOffset += 2;
	            columnList.add("DEFERRABILITY");
                numberOfColumns = columnList.size();
                orderByList.addElement("FKTABLE_CAT");
                orderByList.addElement("FKTABLE_SCHEM");
                orderByList.addElement("FKTABLE_NAME");
                orderByList.addElement("KEY_SEQ");
	            break;
	  // TYPE_CAT through ATTR_NAME fill 0 to 159. The 4-byte DATA_TYPE at 160 puts ATTR_TYPE_NAME
	  // at 164, and the four integers after it run from 204 to 220. REMARKS starts at 220 and
	  // ATTR_DEF at 260, and SOURCE_DATA_TYPE at 474 ends the row at 476.
	  case 7:
		  //*** ATTRIBUTE META DATA ****//
          DatabaseField udtcategory = new DatabaseField("TYPE_CAT",String.class,new StringConverter(),40, null,2200);
          resultSetSeg.addField(udtcategory, currentOffset);
          currentOffset += 40;
          columnList.add("TYPE_CAT");
          
          DatabaseField udtschema = new DatabaseField("TYPE_SCHEM",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(udtschema, currentOffset);
          currentOffset += 40;
          columnList.add("TYPE_SCHEM");
          
          DatabaseField udtName = new DatabaseField("TYPE_NAME",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(udtName, currentOffset);
          currentOffset += 40;
          columnList.add("TYPE_NAME");
          
          DatabaseField attr_name = new DatabaseField("ATTR_NAME",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(attr_name, currentOffset);
          currentOffset += 40;
          columnList.add("ATTR_NAME");
          
          DatabaseField data_type = new DatabaseField("DATA_TYPE",Integer.class,  new IntegerConverter(),4, null, 2200);
          resultSetSeg.addField(data_type, currentOffset);
          currentOffset += 4;
          columnList.add("DATA_TYPE");
          
          DatabaseField attr_type_name = new DatabaseField("ATTR_TYPE_NAME",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(attr_type_name, currentOffset);
          currentOffset += 40;
          columnList.add("ATTR_TYPE_NAME");
          
          DatabaseField attr_size = new DatabaseField("ATTR_SIZE",Integer.class,  new IntegerConverter(),4, null, 2200);
          resultSetSeg.addField(attr_size, currentOffset);
          currentOffset += 4;
          columnList.add("ATTR_SIZE");
          
          DatabaseField decimal_digits = new DatabaseField("DECIMAL_DIGITS",Integer.class,  new IntegerConverter(),4, null, 2200);
          resultSetSeg.addField(decimal_digits, currentOffset);
          currentOffset += 4;
          columnList.add("DECIMAL_DIGITS");
          
          DatabaseField num_prec_rad = new DatabaseField("NUM_PREC_RADIX",Integer.class,  new IntegerConverter(),4, null, 2200);
          resultSetSeg.addField(num_prec_rad, currentOffset);
          currentOffset += 4;
          columnList.add("NUM_PREC_RADIX");
          
          DatabaseField nullable = new DatabaseField("NULLABLE",Integer.class,  new IntegerConverter(),4, null, 2200);
          resultSetSeg.addField(nullable, currentOffset);
          currentOffset += 4;
          columnList.add("NULLABLE");
          
          DatabaseField remarks = new DatabaseField("REMARKS",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(remarks, currentOffset);
          currentOffset += 40;
          columnList.add("REMARKS");
          
          DatabaseField attr_def = new DatabaseField("ATTR_DEF",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(attr_def, currentOffset);
          currentOffset += 40;
          columnList.add("ATTR_DEF");
          
          DatabaseField sql_data_type = new DatabaseField("SQL_DATA_TYPE",Integer.class, new IntegerConverter() , 2, null, 2200);
          resultSetSeg.addField(sql_data_type, currentOffset);
          currentOffset += 2;
          columnList.add("SQL_DATA_TYPE");
          
          DatabaseField sql_date_type_sub = new DatabaseField("SQL_DATETIME_SUB",Integer.class,  new IntegerConverter(),4, null, 2200);
          resultSetSeg.addField(sql_date_type_sub, currentOffset);
          currentOffset += 4;
          columnList.add("SQL_DATETIME_SUB");
          
          DatabaseField char_op_len = new DatabaseField("CHAR_OCTET_LENGTH",Integer.class,  new IntegerConverter(),4, null, 2200);
          resultSetSeg.addField(char_op_len, currentOffset);
          currentOffset += 4;
          columnList.add("CHAR_OCTET_LENGTH");
          
          DatabaseField ordinal_position = new DatabaseField("ORDINAL_POSITION",Integer.class,  new IntegerConverter(),4, null, 2200);
          resultSetSeg.addField(ordinal_position, currentOffset);
          currentOffset += 4;
          columnList.add("ORDINAL_POSITION");
          
          DatabaseField isNullable = new DatabaseField("IS_NULLABLE",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(isNullable, currentOffset);
          currentOffset += 40;
          columnList.add("IS_NULLABLE");
          
          DatabaseField scope_cat = new DatabaseField("SCOPE_CATALOG",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(scope_cat, currentOffset);
          currentOffset += 40;
          columnList.add("SCOPE_CATALOG");
          
          DatabaseField scope_sch = new DatabaseField("SCOPE_SCHEMA",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(scope_sch, currentOffset);
          currentOffset += 40;
          columnList.add("SCOPE_SCHEMA");
          
          DatabaseField scope_tab = new DatabaseField("SCOPE_TABLE",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(scope_tab, currentOffset);
          currentOffset += 40;
          columnList.add("SCOPE_TABLE");
          
          DatabaseField source_data_type = new DatabaseField("SOURCE_DATA_TYPE",Short.class, new ShortConverter() , 2, null, 2200);
          resultSetSeg.addField(source_data_type, currentOffset);
          currentOffset += 2;
          columnList.add("SOURCE_DATA_TYPE");
          numberOfColumns = columnList.size();
          orderByList.addElement("TYPE_SCHEM");
          orderByList.addElement("TYPE_NAME");
          orderByList.addElement("ORDINAL_POSITION");
	      break;		  
	  // The 2-byte SCOPE at 0 shifts COLUMN_NAME to 2 and DATA_TYPE to 42. TYPE_NAME starts at 46,
	  // COLUMN_SIZE at 86 and BUFFER_LENGTH at 90. The two shorts sit at 94 and 96, giving a
	  // 98-byte row sorted by SCOPE.
	  case 8:
		  //*** IDENTIFYING COLUMN META DATA, ORDERED BY SCOPE ****//
          DatabaseField scope = new DatabaseField("SCOPE",Short.class, new ShortConverter() , 2, null, 2200);
          resultSetSeg.addField(scope, currentOffset);
          currentOffset += 2;
          columnList.add("SCOPE");
          
          DatabaseField columnName1 = new DatabaseField("COLUMN_NAME",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(columnName1, currentOffset);
          currentOffset += 40;
          columnList.add("COLUMN_NAME");
          
          DatabaseField datat_type = new DatabaseField("DATA_TYPE",Integer.class,  new IntegerConverter(),4, null, 2200);
          resultSetSeg.addField(datat_type, currentOffset);
          currentOffset += 4;
          columnList.add("DATA_TYPE");
          
          DatabaseField type_name = new DatabaseField("TYPE_NAME",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(type_name, currentOffset);
          currentOffset += 40;
          columnList.add("TYPE_NAME");
          
          DatabaseField column_size = new DatabaseField("COLUMN_SIZE",Integer.class,  new IntegerConverter(),4, null, 2200);
          resultSetSeg.addField(column_size, currentOffset);
          currentOffset += 4;
          columnList.add("COLUMN_SIZE");
          
          DatabaseField buf_len = new DatabaseField("BUFFER_LENGTH",Integer.class,  new StringConverter(),4, null, 2200);
          resultSetSeg.addField(buf_len, currentOffset);
          currentOffset += 4;
          columnList.add("BUFFER_LENGTH");
          
          DatabaseField dec_digits = new DatabaseField("DECIMAL_DIGITS",Short.class, new ShortConverter() , 2, null, 2200);
          resultSetSeg.addField(dec_digits, currentOffset);
          currentOffset += 2;
          columnList.add("DECIMAL_DIGITS");
          
          DatabaseField pseudo_column = new DatabaseField("PSEUDO_COLUMN",Short.class, new ShortConverter() , 2, null, 2200);
          resultSetSeg.addField(pseudo_column, currentOffset);
          currentOffset += 2;
          columnList.add("PSEUDO_COLUMN");
          numberOfColumns = columnList.size();
          orderByList.addElement("SCOPE");
		  break;
	  // This case uses the same field order and 98-byte length as case 8, but adds no sort column.
	  case 19:
		  //*** IDENTIFYING COLUMN META DATA ****//
          DatabaseField vcscope = new DatabaseField("SCOPE",Short.class, new ShortConverter() , 2, null, 2200);
          resultSetSeg.addField(vcscope, currentOffset);
          currentOffset += 2;
          columnList.add("SCOPE");
          
          DatabaseField vccolumn = new DatabaseField("COLUMN_NAME",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(vccolumn, currentOffset);
          currentOffset += 40;
          columnList.add("COLUMN_NAME");
          
          DatabaseField vcdatatype = new DatabaseField("DATA_TYPE",Integer.class,  new IntegerConverter(),4, null, 2200);
          resultSetSeg.addField(vcdatatype, currentOffset);
          currentOffset += 4;
          columnList.add("DATA_TYPE");
          
          DatabaseField vctype_name = new DatabaseField("TYPE_NAME",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(vctype_name, currentOffset);
          currentOffset += 40;
          columnList.add("TYPE_NAME");
          
          DatabaseField vcolumn_size = new DatabaseField("COLUMN_SIZE",Integer.class,  new IntegerConverter(),4, null, 2200);
          resultSetSeg.addField(vcolumn_size, currentOffset);
          currentOffset += 4;
          columnList.add("COLUMN_SIZE");
          
          DatabaseField vcbuf_len = new DatabaseField("BUFFER_LENGTH",Integer.class,  new IntegerConverter(),4, null, 2200);
          resultSetSeg.addField(vcbuf_len, currentOffset);
          currentOffset += 4;
          columnList.add("BUFFER_LENGTH");
          
          DatabaseField vcdec_digits = new DatabaseField("DECIMAL_DIGITS",Short.class, new ShortConverter() , 2, null, 2200);
          resultSetSeg.addField(vcdec_digits, currentOffset);
          currentOffset += 2;
          columnList.add("DECIMAL_DIGITS");
          
          DatabaseField vcpseudo_column = new DatabaseField("PSEUDO_COLUMN",Short.class, new ShortConverter() , 2, null, 2200);
          resultSetSeg.addField(vcpseudo_column, currentOffset);
          currentOffset += 2;
          columnList.add("PSEUDO_COLUMN");
		  numberOfColumns = columnList.size();
		  break;
	  // The 1-byte NON_UNIQUE at offset 120 moves every later field to an odd offset:
	  // INDEX_QUALIFIER at 121, INDEX_NAME at 161, TYPE at 201, ORDINAL_POSITION at 203,
	  // COLUMN_NAME at 205. FILTER_CONDITION ends the row at 333. Sort keys are NON_UNIQUE, TYPE,
	  // INDEX_NAME and ORDINAL_POSITION.
	  case 11: 
		  //*** INDEX META DATA ****//
          DatabaseField icatalog = new DatabaseField("TABLE_CAT",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(icatalog, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_CAT");
          
          DatabaseField ischema = new DatabaseField("TABLE_SCHEM",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(ischema, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_SCHEM");
          
          DatabaseField itable_name = new DatabaseField("TABLE_NAME",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(itable_name, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_NAME");
          
          // Booleans take 1 byte, so the offset grows by 1 and the fields after this one no longer
          // start on even offsets.
          DatabaseField non_unique = new DatabaseField("NON_UNIQUE",Boolean.class,  new BooleanConverter(),1, null, 2200);
          resultSetSeg.addField(non_unique, currentOffset);
          currentOffset += 1;
          columnList.add("NON_UNIQUE");
          
          DatabaseField index_qual = new DatabaseField("INDEX_QUALIFIER",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(index_qual, currentOffset);
          currentOffset += 40;
          columnList.add("INDEX_QUALIFIER");
          
          DatabaseField inx_name = new DatabaseField("INDEX_NAME",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(inx_name, currentOffset);
          currentOffset += 40;
          columnList.add("INDEX_NAME");
          
          DatabaseField itype = new DatabaseField("TYPE",Short.class, new ShortConverter() , 2, null, 2200);
          resultSetSeg.addField(itype, currentOffset);
          currentOffset += 2;
          columnList.add("TYPE");
          
          DatabaseField ordinal_pos = new DatabaseField("ORDINAL_POSITION",Short.class, new ShortConverter() , 2, null, 2200);
          resultSetSeg.addField(ordinal_pos, currentOffset);
          currentOffset += 2;
          columnList.add("ORDINAL_POSITION");
          
          DatabaseField idatatype = new DatabaseField("COLUMN_NAME",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(idatatype, currentOffset);
          currentOffset += 40;
          columnList.add("COLUMN_NAME");
          
          DatabaseField asc_desc = new DatabaseField("ASC_OR_DESC",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(asc_desc, currentOffset);
          currentOffset += 40;
          columnList.add("ASC_OR_DESC");
          
          DatabaseField card = new DatabaseField("CARDINALITY",Integer.class,  new IntegerConverter(),4, null, 2200);
          resultSetSeg.addField(card, currentOffset);
          currentOffset += 4;
          columnList.add("CARDINALITY");
          
          DatabaseField pages = new DatabaseField("PAGES",Integer.class,  new IntegerConverter(),4, null, 2200);
          resultSetSeg.addField(pages, currentOffset);
          currentOffset += 4;
          columnList.add("PAGES");
          
          DatabaseField filter = new DatabaseField("FILTER_CONDITION",String.class,  new StringConverter (),40, null, 2200);
          resultSetSeg.addField(filter, currentOffset);
          currentOffset += 40;
          columnList.add("FILTER_CONDITION");
          numberOfColumns = columnList.size();
          orderByList.addElement("NON_UNIQUE");
          orderByList.addElement("TYPE");
          orderByList.addElement("INDEX_NAME");
          orderByList.addElement("ORDINAL_POSITION");
		  break;
	  // This case has the same 408-byte layout as case 6 and adds the same four sort keys in the
	  // same order.
	  case 10:
		  //*** KEY META DATA, ORDERED BY FOREIGN KEY TABLE ****//
          DatabaseField pktableCat = new DatabaseField("PKTABLE_CAT",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(pktableCat, currentOffset);
          currentOffset += 40;
          columnList.add("PKTABLE_CAT");
          
          DatabaseField pktableSchem = new DatabaseField("PKTABLE_SCHEM",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(pktableSchem, currentOffset);
          currentOffset += 40;
          columnList.add("PKTABLE_SCHEM");
          
          DatabaseField pktable_name = new DatabaseField("PKTABLE_NAME",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(pktable_name, currentOffset);
          currentOffset += 40;
          columnList.add("PKTABLE_NAME");
          
          DatabaseField pkcolumn_name = new DatabaseField("PKCOLUMN_NAME",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(pkcolumn_name, currentOffset);
          currentOffset += 40;
          columnList.add("PKCOLUMN_NAME");
          
          DatabaseField fktableCat = new DatabaseField("FKTABLE_CAT",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(fktableCat, currentOffset);
          currentOffset += 40;
          columnList.add("FKTABLE_CAT");
          
          DatabaseField fktableSchem = new DatabaseField("FKTABLE_SCHEM",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(fktableSchem, currentOffset);
          currentOffset += 40;
          columnList.add("FKTABLE_SCHEM");
          
          DatabaseField fktable_name = new DatabaseField("FKTABLE_NAME",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(fktable_name, currentOffset);
          currentOffset += 40;
          columnList.add("FKTABLE_NAME");
          
          DatabaseField fkcolumn_name = new DatabaseField("FKCOLUMN_NAME",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(fkcolumn_name, currentOffset);
          currentOffset += 40;
          columnList.add("FKCOLUMN_NAME");
          
          DatabaseField key_seq = new DatabaseField("KEY_SEQ",Short.class, new ShortConverter() , 2, null, 2200);
          resultSetSeg.addField(key_seq, currentOffset);
          currentOffset += 2;
          columnList.add("KEY_SEQ");
          
          DatabaseField update_rule = new DatabaseField("UPDATE_RULE",Short.class, new ShortConverter() , 2, null, 2200);
          resultSetSeg.addField(update_rule, currentOffset);
          currentOffset += 2;
          columnList.add("UPDATE_RULE");
          
          DatabaseField delete_rule = new DatabaseField("DELETE_RULE",Short.class, new ShortConverter() , 2, null, 2200);
          resultSetSeg.addField(delete_rule, currentOffset);
          currentOffset += 2;
          columnList.add("DELETE_RULE");
          
          DatabaseField fk_name = new DatabaseField("FK_NAME",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(fk_name, currentOffset);
          currentOffset += 40;
          columnList.add("FK_NAME");
          
          DatabaseField pk_name1 = new DatabaseField("PK_NAME",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(pk_name1, currentOffset);
          currentOffset += 40;
          columnList.add("PK_NAME");
          
          DatabaseField deferrab = new DatabaseField("DEFERRABILITY",Short.class, new ShortConverter() , 2, null, 2200);
          resultSetSeg.addField(deferrab, currentOffset);
          currentOffset += 2;
          columnList.add("DEFERRABILITY");
		  numberOfColumns = columnList.size();
		  orderByList.addElement("FKTABLE_CAT");
          orderByList.addElement("FKTABLE_SCHEM");
          orderByList.addElement("FKTABLE_NAME");
          orderByList.addElement("KEY_SEQ");
		  break;
	  // Eight 40-byte strings give a 320-byte row, sorted by COLUMN_NAME then PRIVILEGE.
	  case 9:
		  //*** COLUMN PRIVILEGE META DATA ****//
          DatabaseField tpcatalog = new DatabaseField("TABLE_CAT",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(tpcatalog, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_CAT");
          
          DatabaseField tpschema = new DatabaseField("TABLE_SCHEM",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(tpschema, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_SCHEM");
          
          DatabaseField tptable_name = new DatabaseField("TABLE_NAME",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(tptable_name, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_NAME");
          
          DatabaseField tpcolumn_name = new DatabaseField("COLUMN_NAME",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(tpcolumn_name, currentOffset);
          currentOffset += 40;
          columnList.add("COLUMN_NAME");
          
          DatabaseField grantor = new DatabaseField("GRANTOR",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(grantor, currentOffset);
          currentOffset += 40;
          columnList.add("GRANTOR");
          
          
          DatabaseField  grantee = new DatabaseField("GRANTEE",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(grantee, currentOffset);
          currentOffset += 40;
          columnList.add("GRANTEE");

          DatabaseField  privilege = new DatabaseField("PRIVILEGE",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(privilege, currentOffset);
          currentOffset += 40;
          columnList.add("PRIVILEGE");
          
          DatabaseField   is_grantable = new DatabaseField("IS_GRANTABLE",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(is_grantable, currentOffset);
          currentOffset += 40;
          columnList.add("IS_GRANTABLE");
		  numberOfColumns = columnList.size();
		  orderByList.addElement("COLUMN_NAME");
          orderByList.addElement("PRIVILEGE");
		  break;
	  // CLASS_NAME ends at 160, and the 4-byte DATA_TYPE there puts REMARKS at 164. The 2-byte
	  // BASE_TYPE at 204 ends the row at 206.
	  case 18:
		  //*** USER DEFINED TYPE META DATA ****//
          DatabaseField udtCat = new DatabaseField("TYPE_CAT",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(udtCat, currentOffset);
          currentOffset += 40;
          columnList.add("TYPE_CAT");
          
          DatabaseField udtSchem = new DatabaseField("TYPE_SCHEM",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(udtSchem, currentOffset);
          currentOffset += 40;
          columnList.add("TYPE_SCHEM");
          
          DatabaseField udtTypeName = new DatabaseField("TYPE_NAME",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(udtTypeName, currentOffset);
          currentOffset += 40;
          columnList.add("TYPE_NAME");
          
          DatabaseField udtClassName = new DatabaseField("CLASS_NAME",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(udtClassName, currentOffset);
          currentOffset += 40;
          columnList.add("CLASS_NAME");
          
          DatabaseField udtDataType = new DatabaseField("DATA_TYPE",Integer.class,  new IntegerConverter(),4, null,2200);
          resultSetSeg.addField(udtDataType, currentOffset);
          currentOffset += 4;
          columnList.add("DATA_TYPE");
          
          DatabaseField udtRemarks = new DatabaseField("REMARKS",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(udtRemarks, currentOffset);
          currentOffset += 40;
          columnList.add("REMARKS");
          
          DatabaseField udtBaseType = new DatabaseField("BASE_TYPE",Short.class, new ShortConverter() , 2, null, 2200);
          resultSetSeg.addField(udtBaseType, currentOffset);
          currentOffset += 2;
          columnList.add("BASE_TYPE");
          numberOfColumns = columnList.size();
          orderByList.addElement("DATA_TYPE");
          orderByList.addElement("TYPE_SCHEM");
          orderByList.addElement("TYPE_NAME");
		  break;
	  // NULLABLE at 168 is followed by a mix of 1-byte booleans and a 2-byte short:
	  // CASE_SENSITIVITY at 170, SEARCHABLE at 171, UNSIGNED_ATTRIBUTE at 173, FIXED_PREC_SCALE at
	  // 174, AUTO_INCREMENT at 175. LOCAL_TYPE_NAME then starts at 176, and NUM_PREC_RADIX ends
	  // the row at 232.
	  case 17:
		  //*** TYPE INFO META DATA ****//
          DatabaseField typeName4 = new DatabaseField("TYPE_NAME",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(typeName4, currentOffset);
          currentOffset += 40;
          columnList.add("TYPE_NAME");
          
          DatabaseField datatype4 = new DatabaseField("DATA_TYPE",Integer.class,  new IntegerConverter(),4, null, 2200);
          resultSetSeg.addField(datatype4, currentOffset);
          currentOffset += 4;
          columnList.add("DATA_TYPE");
          
          DatabaseField precision = new DatabaseField("PRECISION",Integer.class,  new IntegerConverter(),4, null, 2200);
          resultSetSeg.addField(precision, currentOffset);
          currentOffset += 4;
          columnList.add("PRECISION");
          
          DatabaseField literal_prefix = new DatabaseField("LITERAL_PREFIX",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(literal_prefix, currentOffset);
          currentOffset += 40;
          columnList.add("LITERAL_PREFIX");
          
          DatabaseField literal_suffix = new DatabaseField("LITERAL_SUFFIX",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(literal_suffix, currentOffset);
          currentOffset += 40;
          columnList.add("LITERAL_SUFFIX");
          
          DatabaseField create_params = new DatabaseField("CREATE_PARAMS",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(create_params, currentOffset);
          currentOffset += 40;
          columnList.add("CREATE_PARAMS");
          
          DatabaseField nullable4 = new DatabaseField("NULLABLE",Short.class, new ShortConverter() , 2, null, 2200);
          resultSetSeg.addField(nullable4, currentOffset);
          currentOffset += 2;
          columnList.add("NULLABLE");
          
          DatabaseField casesensitive = new DatabaseField("CASE_SENSITIVITY", Boolean.class,new BooleanConverter(),1, null, 2200);
          resultSetSeg.addField(casesensitive, currentOffset);
          currentOffset += 1;
          columnList.add("CASE_SENSITIVITY");
          
          DatabaseField searchable = new DatabaseField("SEARCHABLE",Short.class, new ShortConverter() , 2, null, 2200);
          resultSetSeg.addField(searchable, currentOffset);
          currentOffset += 2;
          columnList.add("SEARCHABLE");
          
          DatabaseField unsigned_attribute = new DatabaseField("UNSIGNED_ATTRIBUTE", Boolean.class,new BooleanConverter(),1, null, 2200);
          resultSetSeg.addField(unsigned_attribute, currentOffset);
          currentOffset += 1;
          columnList.add("UNSIGNED_ATTRIBUTE");

          DatabaseField fixed_prec_scale = new DatabaseField("FIXED_PREC_SCALE", Boolean.class,new BooleanConverter(),1, null, 2200);
          resultSetSeg.addField(fixed_prec_scale, currentOffset);
          currentOffset += 1;
          columnList.add("FIXED_PREC_SCALE");
          
          DatabaseField auto_increment = new DatabaseField("AUTO_INCREMENT", Boolean.class,new BooleanConverter(),1, null, 2200);
          resultSetSeg.addField(auto_increment, currentOffset);
          currentOffset += 1;
          columnList.add("AUTO_INCREMENT");
          
          DatabaseField local_type_name = new DatabaseField("LOCAL_TYPE_NAME",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(local_type_name, currentOffset);
          currentOffset += 40;
          columnList.add("LOCAL_TYPE_NAME");
          
          DatabaseField minimum_scale = new DatabaseField("MIMIMUM_SCALE",Short.class, new ShortConverter() , 2, null, 2200);
          resultSetSeg.addField(minimum_scale, currentOffset);
          currentOffset += 2;
          columnList.add("MIMIMUM_SCALE");
          
          DatabaseField maximum_scale = new DatabaseField("MAXIMUM_SCALE",Short.class, new ShortConverter() , 2, null, 2200);
          resultSetSeg.addField(maximum_scale, currentOffset);
          currentOffset += 2;
          columnList.add("MAXIMUM_SCALE");
          
          DatabaseField sql_data_type1= new DatabaseField("SQL_DATA_TYPE",Integer.class, new IntegerConverter() , 4, null,2200);
          resultSetSeg.addField(sql_data_type1, currentOffset);
          currentOffset += 4;
          columnList.add("SQL_DATA_TYPE");
          
          DatabaseField sql_date_time_sub = new DatabaseField("SQL_DATETIME_SUB",Integer.class,  new IntegerConverter(),4, null, 2200);
          resultSetSeg.addField(sql_date_time_sub, currentOffset);
          currentOffset += 4;
          columnList.add("SQL_DATETIME_SUB");
          
          DatabaseField num_prec_radix = new DatabaseField("NUM_PREC_RADIX",Integer.class,  new IntegerConverter(),4, null, 2200);
          resultSetSeg.addField(num_prec_radix, currentOffset);
          currentOffset += 4;
          columnList.add("NUM_PREC_RADIX");
          numberOfColumns = columnList.size();
          orderByList.addElement("DATA_TYPE");
		  break;
	  // Seven 40-byte strings fill 0 to 279, and the 2-byte PROCEDURE_TYPE at 280 gives a row
	  // length of 282.
	  case 13:
	      //*** PROCEDURE META DATA ****//
          DatabaseField procedure_catalog_descriptor = new DatabaseField("PROCEDURE_CAT",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(procedure_catalog_descriptor, currentOffset);
          currentOffset += 40;
          columnList.add("PROCEDURE_CAT");
          
          DatabaseField procedure_schema_descriptor = new DatabaseField("PROCEDURE_SCHEM",String.class,  new StringConverter(),40,null, 2200);
          resultSetSeg.addField(procedure_schema_descriptor, currentOffset);
          currentOffset += 40;
          columnList.add("PROCEDURE_SCHEM");
          
          DatabaseField procedure_name_descriptor = new DatabaseField("PROCEDURE_NAME",String.class,  new StringConverter(),40,null, 2200);
          resultSetSeg.addField(procedure_name_descriptor, currentOffset);
          currentOffset += 40;
          columnList.add("PROCEDURE_NAME");
          
          DatabaseField reserved1_descriptor = new DatabaseField("RESERVED_1",String.class,  new StringConverter(),40,null,2200);
          resultSetSeg.addField(reserved1_descriptor, currentOffset);
          currentOffset += 40;
          columnList.add("RESERVED_1");
          
          DatabaseField reserved2_descriptor = new DatabaseField("RESERVED_2",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(reserved2_descriptor, currentOffset);
          currentOffset += 40;
          columnList.add("RESERVED_2");
          
          DatabaseField reserved3_descriptor = new DatabaseField("RESERVED_3",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(reserved3_descriptor, currentOffset);
          currentOffset += 40;
          columnList.add("RESERVED_3");
          
          DatabaseField procedureRemarks_descriptor = new DatabaseField("REMARKS",String.class,  new StringConverter(),40, null, 2200);
          resultSetSeg.addField(procedureRemarks_descriptor, currentOffset);
          currentOffset += 40;
          columnList.add("REMARKS");
          
          DatabaseField procedureType_descriptor = new DatabaseField("PROCEDURE_TYPE",Short.class, new ShortConverter() , 2, null, 2200);
          resultSetSeg.addField(procedureType_descriptor, currentOffset);
          currentOffset += 2;
          columnList.add("PROCEDURE_TYPE");
          numberOfColumns = columnList.size();
          orderByList.addElement("PROCEDURE_SCHEM");
          orderByList.addElement("PROCEDURE_NAME");
		  break;
          
	  // COLUMN_TYPE takes 2 bytes at 160, DATA_TYPE sits at 162, TYPE_NAME at 166, PRECISION at
	  // 206 and LENGTH at 210. SCALE, RADIX and NULLABLE are shorts at 214, 216 and 218, and
	  // REMARKS at 220 ends the row at 260.
	  case 12:
	      //*** PROCEDURE COLUMN META DATA ****//
          DatabaseField procedure_catalog_descriptor2 = new DatabaseField("PROCEDURE_CAT",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(procedure_catalog_descriptor2, currentOffset);
          currentOffset += 40;
          columnList.add("PROCEDURE_CAT");
          
          DatabaseField procedure_schema_descriptor2 = new DatabaseField("PROCEDURE_SCHEM",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(procedure_schema_descriptor2, currentOffset);
          currentOffset += 40;
          columnList.add("PROCEDURE_SCHEM");
          
          DatabaseField procedure_name_descriptor2 = new DatabaseField("PROCEDURE_NAME",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(procedure_name_descriptor2, currentOffset);
          currentOffset += 40;
          columnList.add("PROCEDURE_NAME");
          
          DatabaseField column_name_descriptor = new DatabaseField("COLUMN_NAME",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(column_name_descriptor, currentOffset);
          currentOffset += 40;
          columnList.add("COLUMN_NAME");
          
          DatabaseField column_type_descriptor = new DatabaseField("COLUMN_TYPE",Short.class, new ShortConverter() , 2, null, 2200);
          resultSetSeg.addField(column_type_descriptor, currentOffset);
          currentOffset += 2;
          columnList.add("COLUMN_TYPE");
          
          DatabaseField data_type_descriptor = new DatabaseField("DATA_TYPE",Integer.class,  new IntegerConverter(),4, null, 2200);
          resultSetSeg.addField(data_type_descriptor, currentOffset);
          currentOffset += 4;
          columnList.add("DATA_TYPE");
          
          DatabaseField type_name_descriptor = new DatabaseField("TYPE_NAME",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(type_name_descriptor, currentOffset);
          currentOffset += 40;
          columnList.add("TYPE_NAME");
          
          DatabaseField precision_descriptor = new DatabaseField("PRECISION",Integer.class,  new IntegerConverter(),4, null, 2200);
          resultSetSeg.addField(precision_descriptor, currentOffset);
          currentOffset += 4;
          columnList.add("PRECISION");
          
          DatabaseField length_descriptor = new DatabaseField("LENGTH",Integer.class,  new IntegerConverter(),4, null, 2200);
          resultSetSeg.addField(length_descriptor, currentOffset);
          currentOffset += 4;
          columnList.add("LENGTH");
          
          DatabaseField scale_descriptor = new DatabaseField("SCALE",Short.class, new ShortConverter() , 2, null, 2200);
          resultSetSeg.addField(scale_descriptor, currentOffset);
          currentOffset += 2;
          columnList.add("SCALE");
          
          DatabaseField radix_descriptor = new DatabaseField("RADIX",Short.class, new ShortConverter() , 2, null, 2200);
          resultSetSeg.addField(radix_descriptor, currentOffset);
          currentOffset += 2;
          columnList.add("RADIX");
          
          DatabaseField nullable5 = new DatabaseField("NULLABLE",Short.class, new ShortConverter() , 2, null, 2200);
          resultSetSeg.addField(nullable5, currentOffset);
          currentOffset += 2;
          columnList.add("NULLABLE");
          
          DatabaseField remarks_descriptor5 = new DatabaseField("REMARKS",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(remarks_descriptor5, currentOffset);
          currentOffset += 40;
          columnList.add("REMARKS");
          numberOfColumns = columnList.size();
          orderByList.addElement("PROCEDURE_SCHEM");
          orderByList.addElement("PROCEDURE_NAME");
		  break;
		  
	  // Four 40-byte strings give a 160-byte row; no sort columns are added.
	  case 14:
	      //*** SUPER TABLE META DATA ****//
          DatabaseField superTableCat = new DatabaseField("TABLE_CAT",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(superTableCat, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_CAT");
          
          DatabaseField superTableSchema = new DatabaseField("TABLE_SCHEM",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(superTableSchema, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_SCHEM");
          
          DatabaseField superTableName = new DatabaseField("TABLE_NAME",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(superTableName, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_NAME");
          
          DatabaseField superTableSuperTableName = new DatabaseField("SUPERTABLE_NAME",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(superTableSuperTableName, currentOffset);
          currentOffset += 40;
          columnList.add("SUPERTABLE_NAME");
          numberOfColumns = columnList.size();
		  break;

	  // Six 40-byte strings give a 240-byte row; no sort columns are added.
	  case 15:
	      //*** SUPER TYPE META DATA ****//
          DatabaseField superTypeCat = new DatabaseField("TABLE_CAT",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(superTypeCat, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_CAT");
          
          DatabaseField superTypeSchema = new DatabaseField("TABLE_SCHEM",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(superTypeSchema, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_SCHEM");
          
          DatabaseField superTypeName = new DatabaseField("TABLE_NAME",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(superTypeName, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_NAME");
          
          DatabaseField superSupertypeCat = new DatabaseField("SUPERTYPE_CAT",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(superSupertypeCat, currentOffset);
          currentOffset += 40;
          columnList.add("SUPERTYPE_CAT");
          
          DatabaseField superTableTypeSchema = new DatabaseField("SUPERTYPE_SCHEM",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(superTableTypeSchema, currentOffset);
          currentOffset += 40;
          columnList.add("SUPERTYPE_SCHEM");
          
          DatabaseField superTypeSupertypeName = new DatabaseField("SUPERTYPE_NAME",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(superTypeSupertypeName, currentOffset);
          currentOffset += 40;
          columnList.add("SUPERTYPE_NAME");
          numberOfColumns = columnList.size();
		  break;

	  // Seven 40-byte strings give a 280-byte row, with sort keys TABLE_SCHEM, TABLE_NAME and
	  // PRIVILEGE.
	  case 16:
	      //*** TABLE PRIVILEGE META DATA ****//
          DatabaseField tablePrivilegesCat = new DatabaseField("TABLE_CAT",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(tablePrivilegesCat, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_CAT");
          
          DatabaseField tablePrivilegesSchema = new DatabaseField("TABLE_SCHEM",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(tablePrivilegesSchema, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_SCHEM");
          
          DatabaseField tablePrivilegesName = new DatabaseField("TABLE_NAME",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(tablePrivilegesName, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_NAME");
          
          DatabaseField tablePrivilegesGrantor = new DatabaseField("GRANTOR",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(tablePrivilegesGrantor, currentOffset);
          currentOffset += 40;
          columnList.add("GRANTOR");
          
          DatabaseField tablePrivilegesGrantee = new DatabaseField("GRANTEE",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(tablePrivilegesGrantee, currentOffset);
          currentOffset += 40;
          columnList.add("GRANTEE");
          
          DatabaseField tablePrivilegesPrivelege = new DatabaseField("PRIVILEGE",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(tablePrivilegesPrivelege, currentOffset);
          currentOffset += 40;
          columnList.add("PRIVILEGE");
          
          DatabaseField tablePrivilegesIsGrantable = new DatabaseField("IS_GRANTABLE",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(tablePrivilegesIsGrantable, currentOffset);
          currentOffset += 40;
          columnList.add("IS_GRANTABLE");
          numberOfColumns = columnList.size();
          orderByList.addElement("TABLE_SCHEM");
          orderByList.addElement("TABLE_NAME");
          orderByList.addElement("PRIVILEGE");
		  break;

	  // The four names fill 0 to 159, DATA_TYPE sits at 160 and TYPE_NAME at 164. Five 4-byte
	  // integers then run from 204 to 224. REMARKS starts at 224, COLUMN_DEF at 264, SQL_DATA_TYPE
	  // at 304 and ORDINAL_POSITION at 314. SOURCE_DATA_TYPE at 478 ends the row at 480.
	  case 20:
	      //*** COLUMN META DATA ****//
          DatabaseField colcatalog = new DatabaseField("TABLE_CAT",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(colcatalog, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_CAT");
          
          DatabaseField colschema = new DatabaseField("TABLE_SCHEM",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(colschema, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_SCHEM");
          
          DatabaseField coltable_name = new DatabaseField("TABLE_NAME",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(coltable_name, currentOffset);
          currentOffset += 40;
          columnList.add("TABLE_NAME");
          
          DatabaseField colcolumn_name = new DatabaseField("COLUMN_NAME",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(colcolumn_name, currentOffset);
          currentOffset += 40;
          columnList.add("COLUMN_NAME");
          
          DatabaseField coldata_type = new DatabaseField("DATA_TYPE",Integer.class,  new IntegerConverter(),4, null,2200);
          resultSetSeg.addField(coldata_type, currentOffset);
          currentOffset += 4;
          columnList.add("DATA_TYPE");
          
          DatabaseField coltype_name = new DatabaseField("TYPE_NAME",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(coltype_name, currentOffset);
          currentOffset += 40;
          columnList.add("TYPE_NAME");
          
          DatabaseField colcolumn_size = new DatabaseField("COLUMN_SIZE",Integer.class,  new IntegerConverter(),4, null, 2200);
          resultSetSeg.addField(colcolumn_size, currentOffset);
          currentOffset += 4;
          columnList.add("COLUMN_SIZE");
          
          DatabaseField colbuf_len = new DatabaseField("BUFFER_LENGTH",Integer.class,  new IntegerConverter(),4, null,2200);
          resultSetSeg.addField(colbuf_len, currentOffset);
          currentOffset += 4;
          columnList.add("BUFFER_LENGTH");
          
          DatabaseField coldec_digits = new DatabaseField("DECIMAL_DIGITS",Integer.class,  new IntegerConverter(),4, null,2200);
          resultSetSeg.addField(coldec_digits, currentOffset);
          currentOffset += 4;
          columnList.add("DECIMAL_DIGITS");
          
          DatabaseField colnum_prec_radix = new DatabaseField("NUM_PREC_RADIX",Integer.class,  new IntegerConverter(),4, null,2200);
          resultSetSeg.addField(colnum_prec_radix, currentOffset);
          currentOffset += 4;
          columnList.add("NUM_PREC_RADIX");

          DatabaseField colnullable = new DatabaseField("NULLABLE",Integer.class,  new IntegerConverter(),4, null,2200);
          resultSetSeg.addField(colnullable, currentOffset);
          currentOffset += 4;
          columnList.add("NULLABLE");

          DatabaseField colremarks = new DatabaseField("REMARKS",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(colremarks, currentOffset);
          currentOffset += 40;
          columnList.add("REMARKS");
          
          DatabaseField colcolumn_def = new DatabaseField("COLUMN_DEF",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(colcolumn_def, currentOffset);
          currentOffset += 40;
          columnList.add("COLUMN_DEF");

          DatabaseField colsql_data_type = new DatabaseField("SQL_DATA_TYPE",Integer.class,  new IntegerConverter(),2, null,2200);
          resultSetSeg.addField(colsql_data_type, currentOffset);
          currentOffset += 2;
          columnList.add("SQL_DATA_TYPE");

          DatabaseField colsql_datetime_sub = new DatabaseField("SQL_DATETIME_SUB",Integer.class,  new IntegerConverter(),4, null,2200);
          resultSetSeg.addField(colsql_datetime_sub, currentOffset);
          currentOffset += 4;
          columnList.add("SQL_DATETIME_SUB");

          DatabaseField colchar_octet_length = new DatabaseField("CHAR_OCTET_LENGTH",Integer.class,  new IntegerConverter(),4, null,2200);
          resultSetSeg.addField(colchar_octet_length, currentOffset);
          currentOffset += 4;
          columnList.add("CHAR_OCTET_LENGTH");

          DatabaseField colordinal_position = new DatabaseField("ORDINAL_POSITION",Integer.class,  new IntegerConverter(),4, null,2200);
          resultSetSeg.addField(colordinal_position, currentOffset);
          currentOffset += 4;
          columnList.add("ORDINAL_POSITION");

          DatabaseField colis_nullable = new DatabaseField("IS_NULLABLE",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(colis_nullable, currentOffset);
          currentOffset += 40;
          columnList.add("IS_NULLABLE");

          DatabaseField colscope_catalog = new DatabaseField("SCOPE_CATALOG",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(colscope_catalog, currentOffset);
          currentOffset += 40;
          columnList.add("SCOPE_CATALOG");
          
          DatabaseField colscope_schema = new DatabaseField("SCOPE_SCHEMA",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(colscope_schema, currentOffset);
          currentOffset += 40;
          columnList.add("SCOPE_SCHEMA");
          
          DatabaseField colscope_table = new DatabaseField("SCOPE_TABLE",String.class,  new StringConverter(),40, null,2200);
          resultSetSeg.addField(colscope_table, currentOffset);
          currentOffset += 40;
          columnList.add("SCOPE_TABLE");
          
          DatabaseField colsource_data_type = new DatabaseField("SOURCE_DATA_TYPE",Short.class,  new ShortConverter(),2, null,2200);
          resultSetSeg.addField(colsource_data_type, currentOffset);
          currentOffset += 2;
          columnList.add("SOURCE_DATA_TYPE");
          numberOfColumns = columnList.size();
          orderByList.addElement("TABLE_SCHEM");
          orderByList.addElement("TABLE_NAME");
          orderByList.addElement("ORDINAL_POSITION");
		  break;

	  // A single 4-byte integer gives a row length of 4; no sort columns are added.
	  case 21:
          //*** UPDATE COUNT META DATA ****//
          DatabaseField updateCount = new DatabaseField("UPDATE_COUNT",Integer.class,  new IntegerConverter(),4, null,2200);
          resultSetSeg.addField(updateCount, currentOffset);
          currentOffset += 4;
          columnList.add("UPDATE_COUNT");
          numberOfColumns = columnList.size();
          break;
	  // Unknown metadata types add no fields. The segment ends up 0 bytes long with an empty
	  // column list, and the method still returns normally.
	  default:
		  break;
	  }
	} catch (DLIException e) {
		// A DLIException from addField stops the build at the failing field. resultSetSeg and
		// columnList then hold only the fields added before it, and numberOfColumns and the
		// segment length are not updated. rowTemplate keeps the path from any earlier call.
		SQLException sqlException = new SQLException(e.toString());
        // initCause works here because this SQLException was built from a message alone, so its
        // cause is still unset. The original DLIException stays reachable through getCause.
        sqlException.initCause(e);
        throw sqlException;
	}
	 // The final offset becomes the row length: 80 for case 0, 202 for case 2, 408 for cases 5, 6
	 // and 10, and 0 for an unknown metadata type.
	 resultSetSeg.setLength(currentOffset);
	 // A new path is built on every call that gets this far, replacing the previous template, and
	 // it holds only the segment just laid out. rowTemplate is assigned a PathImpl here, so the
	 // cast on the next line always holds.
	 rowTemplate = new PathImpl();
	 ((PathImpl) rowTemplate).addSegment(resultSetSeg);
  }

}
