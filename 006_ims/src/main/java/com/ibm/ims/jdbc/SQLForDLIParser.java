package com.ibm.ims.jdbc;

import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.DatabaseField;
import com.ibm.ims.dli.DatabaseSegment;
import com.ibm.ims.dli.FieldEntry;
import com.ibm.ims.dli.NoPathFoundException;
import com.ibm.ims.dli.PCBImpl;
import com.ibm.ims.dli.PSBImpl;
import com.ibm.ims.dli.Path;
import com.ibm.ims.dli.PathImpl;
import com.ibm.ims.dli.PreparedValue;
import com.ibm.ims.dli.SSAList;
import com.ibm.ims.dli.SSAImpl;
import com.ibm.ims.dli.SSAListImpl;
import com.ibm.ims.dli.SegmentNotFoundException;
import com.ibm.ims.dli.SubfieldEntry;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;
import java.util.function.ToDoubleFunction;
import java.util.logging.Logger;

/**
 * <p>A SQLForDLIParser is used to parse IMS specific SQL strings
 *    and to provide the structure of the cooresponding SSA list
 *    for those strings.
 *    <p>The majority of the grammar and parsing logic is specified in this
 *       file.  When the project compiled the Javacc parser generator tool
 *       processes this file to generate the Java class SQLForDLIParser.java
 *       and the other supporting parser files.  For more information see
 *       <a href="https://javacc.dev.java.net/">JavaCC</a>
 */
public class SQLForDLIParser implements SQLForDLIParserConstants {

	// ==================================================================
	// STATIC variables
	
	  private static final Logger logger = null;

	  /**
	   * Declared short to match the type of compareOp here and in SSAQualificationBundle. A value
	   * outside the short range cannot be assigned to those fields without a cast.
	   */
	  public static final short EQUALS                =   SSAList.EQUALS ;
	  public static final short NOT_EQUAL             =   SSAList.NOT_EQUAL ;
	  public static final short GREATER_THAN          =   SSAList.GREATER_THAN ;
	  public static final short GREATER_THAN_EQUAL    =   SSAList.GREATER_OR_EQUAL ;
	  public static final short LESS_THAN             =   SSAList.LESS_THAN ;
	  public static final short LESS_THAN_EQUAL       =   SSAList.LESS_OR_EQUAL ;

	  /**
	   * Declared byte to match booleanOp here and in SSAQualificationBundle.
	   */
	  public static final byte SSA_AND = SSAList.AND;
	  public static final byte SSA_OR  = SSAList.OR;

	  public static final int SELECT_STATEMENT = 0;
	  public static final int INSERT_STATEMENT = 1;
	  public static final int UPDATE_STATEMENT = 2;
	  public static final int DELETE_STATEMENT = 3;
	  public static final int DDL_STATEMENT    = 4;

	  static final int COLUMN_NORMAL                  = 2003;
	  static final int AGGREGATE_AVG                  = 2004;
	  static final int AGGREGATE_SUM                  = 2005;
	  static final int AGGREGATE_MIN                  = 2006;
	  static final int AGGREGATE_MAX                  = 2007;
	  static final int AGGREGATE_COUNT                = 2008;
	  static final int AGGREGATE_COUNT_DISTINCT = 2009;
	  private static final int XML_CLOB               = 2010;
	  static final int AGGREGATE_COUNT_ALL            = 2011;
	  private static final int AGGREGATE_AVG_DISTINCT = 0;
	  private static final int AGGREGATE_SUM_DISTINCT = 0;
	  private static final int AGGREGATE_MIN_DISTINCT = 0;
	  private static final int AGGREGATE_MAX_DISTINCT = 0;
	  private static final int MATH_SIN            = 2012;
	  private static final int MATH_SINH           = 2013;
	  private static final int MATH_ASIN           = 2014;
	  private static final int MATH_COS            = 2015;
	  private static final int MATH_COSH           = 2016;
	  private static final int MATH_ACOS           = 2017;
	  private static final int MATH_TAN            = 2018;
	  private static final int MATH_TANH           = 2019;
	  private static final int MATH_ATAN           = 2020;
	  private static final int MATH_ATAN2          = 2021;
	  private static final int MATH_CEIL           = 2022;
	  private static final int SCALAR_EXPRESSION   = 2023;
	  private static final int TIME_CURRENT_DATE   = 2024;
	  private static final int TIME_CURRENT_TIME   = 2025;
	  private static final int TIME_CURRENT_TIMESTAMP = 2026;
	  private static final int TIME_LOCALTIME      = 2027;
	  private static final int TIME_LOCALTIMESTAMP = 2028;
	  private static final int MATH_ABS = 2029;
	  private static final int MATH_FLOOR = 2030;
	  private static final int MATH_LOG = 2031;
	  private static final int MATH_LOG10 = 2032;
	  private static final int MATH_SQRT = 2033;
	  private static final int MATH_MOD = 2034;
	  private static final int MATH_POWER = 2035;
	  private static final int MATH_SIGN = 2036;
	  private static final int MATH_COT = 2037;
	  private static final int MATH_EXP = 2038;
	  private static final int MATH_DEGREES = 2039;
	  private static final int MATH_RADIANS = 2040;

	  private static final int FIELD_TYPE_STRING             = 0;
	  private static final int FIELD_TYPE_XML_CHAR_STREAM = 0;

	  private static final String AGGREGATE_COUNT_ALL_COLUMN_NAME = "COUNT(*)";

	  private static final String VAR_PREFIX = "example";
	  private static final String HIDDEN_PREFIX = "example";

	  private static final Charset EBCDIC = null;

	// ==================================================================
	// PUBLIC variables

	  // used by JDBC function calls
	  public String           sqlString;
	  
	// ==================================================================
	// PRIVATE TOP LEVEL variables

	  private ConnectionImpl con;
	  private PSBImpl psb;
	  private PCBImpl pcb;
	  private PathImpl path;
	  private DatabaseSegment actualLeafSegment;
	  /**
	   * A Vector keeps elements in insertion order. Index access outside 0 to size()-1 throws
	   * ArrayIndexOutOfBoundsException.
	   */
	  private Vector<SSAListImpl> ssaList;
	  /**
	   * Hashtable throws NullPointerException on a null key or value. Every prepared value stored
	   * here must be non-null and is keyed by a boxed Integer.
	   */
	  private Hashtable<Integer,PreparedValue>   preparedValues;
	  /**
	   * Hashtable rejects null keys and values, so an entry can only be added for a non-null name
	   * with a non-null ColumnWrapper.
	   */
	  private Hashtable<String,ColumnWrapper>    asClauseMapping;
	  /**
	   * Same Hashtable rule: a null name or a null ColumnWrapper cannot be stored. A second put
	   * with an equal name replaces the first entry.
	   */
	  private Hashtable<String,ColumnWrapper>    selectFieldList;
	  /**
	   * Hashtable rule: neither key nor value may be null, and a repeated key overwrites the
	   * earlier mapping.
	   */
	  private Hashtable<String,String>           tableAliasMapping;
	  private boolean haveInsertCols;
	  /**
	   * TreeMap keeps its keys in ascending Integer order, so iterating over tables follows key
	   * order, not insertion order. A null key is rejected under natural ordering.
	   */
	  private TreeMap<Integer,DatabaseSegment>      tables;
	  /**
	   * Insertion order is kept. Duplicates are allowed, since Vector does not check for equal
	   * elements.
	   */
	  private Vector<SegmentWrapper>             segmentList;
	  private boolean leafSegmentNoFields;
	  private boolean tableMergeNeeded;
	  private boolean selectStatement;
	  private boolean insertStatement;
	  private boolean updateStatement;
	  private boolean deleteStatement;
	  private boolean ddlStatement;
	  private boolean multipleTables;
	  private boolean unqualifiedFieldName;
	  private String  leafSegment;
	  private boolean uniqueResults;
	  private boolean pathCall;
	  private boolean selectAll;
	  private boolean columnExpansionNeeded;

	// ==================================================================
	// PRIVATE BOTTOM LEVEL variables / SSA list building variables

	  private Hashtable ssaData;
	  /**
	   * Raw Hashtable: same cast-on-read and no-null rules as ssaData.
	   */
	  private Hashtable concatenatedSearchData;
	  /**
	   * Raw Vector: elements come back as Object and must be cast by the reader.
	   */
	  private Vector subfieldElements;
	  private Vector updateColumnList;
	  private Vector columnListVector;  
	  private SSAQualificationBundle  ssaBundle;
	  private String  segmentName;
	  private String  fieldName;
	  private byte    booleanOp;
	  private short   compareOp;
	  private boolean isNullEquality;
	  private Object  compareValue;
	  private String currentSegment;
	  private boolean previousFieldVFK;
	  private boolean currentFieldVFK;
	  private String  rValueSegmentName;
	  private String  rValueFieldName;
	  private boolean checkVirtualForeignKeyUsage;

	  private boolean haveAnd;
	  private boolean haveOr;
	  private boolean haveQuestionMark;
	  private boolean haveWhereClause;
	  private boolean inSetClause;
	  private boolean distinctAvg;
	  private boolean distinctMax;
	  private boolean distinctMin;
	  private boolean distinctSum;
	  private boolean distinctCount;
	  private int     columnType;
	  private boolean asClause;
	  private String  aggFunctionParm;
	  private String  asFieldName;
	  private boolean haveAggregate;
	  private boolean haveOrderBy;
	  private boolean haveAverage;
	  private boolean haveCount;
	  private boolean countAll;
	  private boolean haveGroupBy;
	  private boolean inGroupBy;
	  private boolean inOrderBy;
	  private boolean inAggregate;
	  private boolean inSelectAllInSegment;
	  private boolean containsSelectAllInSegmentOnly;
	  /**
	   * Raw ArrayList: elements come back as Object and need a cast. It is not synchronized,
	   * unlike the Vector fields.
	   */
	  private ArrayList selectAllBooleanList;
	  private boolean haveFetchFirst;
	  private int     fetchFirstNRows;
	  private boolean inMath;
	  private boolean haveMath;
	  private boolean haveNotInOrBetween;
	  private int     sqlInExpr;
	  private boolean isScalarConstant;
	  private boolean haveTimeFunction;
	  /**
	   * A boxed Integer, so it can hold null where an int could not. Unboxing a null value throws
	   * NullPointerException.
	   */
	  private Integer timePrecision;
	  private boolean isScalarExpression;
	  private boolean isFunctionExpression;
	  private Object  scalarValue;
	  /**
	   * Hashtable keyed by boxed Integer. A null key or a null Vector cannot be stored, and a
	   * repeated key replaces the earlier Vector.
	   */
	  private Hashtable<Integer,Vector<ColumnWrapper>> expressionVariables;
	  /**
	   * Values are boxed Integer. Reading one into an int unboxes it, which throws
	   * NullPointerException if get found no entry.
	   */
	  private Hashtable<Integer,Integer> expressionVariableCount;
	  private int     expressionIndex;
	  private int     hiddenFieldCounter;
	  private String  secondArgExpression;
	  /** The value of the expression term read last, over the values of mathVariables. */
	  private ToDoubleFunction<double[]> mathTerm;
	  /** The first argument of the two-argument function read last. */
	  private ToDoubleFunction<double[]> firstArgument;
	  /** The columns the select-list expression being read uses; mathTerm takes their values in this order. */
	  private Vector<ColumnWrapper> mathVariables;
	  /** The predicate being read as alternatives (OR) of AND-ed terms {field, operator, value}. */
	  private Vector<Vector<Object[]>> predicate;
	  /** The number of trailing OR groups of currentSegment that the AND group being read has grown into. */
	  private int     openGroups;
	  private boolean haveCommandCodeAG;
	  /**
	   * Raw Vector: elements come back as Object and must be cast by the reader.
	   */
	  private Vector  orderByList;
	  private boolean insertIsPrepared;
	  private boolean updateIsPrepared;
	  private int     insertValueCount;
	  private int     preparedValueIndex;
	  private String  dbPCBNameReference;
	  private boolean standardColumnsExist;
	  private Hashtable<String,String> keyFeedbackColumnNames;
	  private boolean keyFeedbackFields;
	  /**
	   * Each LinkedList keeps its SearchFieldInfo objects in insertion order. The Hashtable itself
	   * rejects a null key or a null list.
	   */
	  private Hashtable<String,LinkedList<SearchFieldInfo>> searchFieldInfos;

	  
	  private boolean tableAlias;
	  private boolean xmlRetrieve;
	  private boolean xmlValidate;
	  private boolean xmlPCBOperation;
	  private String  xqueryExpression;
	  private boolean cognosRuntime;
	  private boolean parensUsedInWHEREClause;
	  private String currentSchema;
	  private boolean generateNOOPSSA;
	  /** Column pairs of JOIN ... ON, checked once the tables are known. */
	  private Vector<String[][]> joinColumns = new Vector<String[][]>();

	  private int allowedType;


	// ==================================================================
	// METHODS

	  public static SQLForDLIParser parse (String pcbName, ConnectionImpl con, boolean cognosRuntime,
			  								String currentSchema) throws SQLException
	  {
		  // The first argument carries the SQL text.
		  SQLForDLIParser parser = parse(pcbName, con.getPSB(), cognosRuntime, currentSchema);
		  parser.con = con;
		  return parser;
	  }

	  public static SQLForDLIParser parse (String pcbName, PSBImpl psb, boolean cognosRuntime, 
			  			String currentSchema) throws SQLException
	  {
		  // The first argument carries the SQL text.
		  try {
			  SQLForDLIParser parser = new SQLForDLIParser(new StringReader(pcbName), psb, cognosRuntime, currentSchema);
			  parser.sqlString = pcbName;
			  parser.SQLStatement();
			  return parser;
		  } catch (SQLException e) {
			  throw e;
		  } catch (ParseException | TokenMgrError e) {
			  SQLException sqle = new SQLException(e.getMessage() + "  SQLSTATE=42601", "42601");
			  sqle.initCause(e);
			  throw sqle;
		  } catch (Exception e) {
			  SQLException sqle = new SQLException(e.toString());
			  sqle.initCause(e);
			  throw sqle;
		  }
	  }
	  

	  /**
	   * Declared to throw Exception, so every caller must catch or declare the checked Exception
	   * itself, not only SQLException.
	   */
	  public SQLForDLIParser (StringReader sr, ConnectionImpl con, 
			  				boolean cognosRuntime, String currentSchema) throws Exception 
	  {
		  this(sr, con.getPSB(), cognosRuntime, currentSchema);
		  this.con = con;
	  }

	  /**
	   * Same as the ConnectionImpl form: callers must handle the checked Exception.
	   */
	  public SQLForDLIParser (StringReader sr, PSBImpl psb, 
			  			boolean cognosRuntime, String currentSchema) throws Exception
	  {
		  token_source = new SQLForDLIParserTokenManager(new JavaCharStream(sr));
		  token = new Token();
		  this.psb = psb;
		  this.cognosRuntime = cognosRuntime;
		  this.currentSchema = currentSchema;
		  ssaList = new Vector<SSAListImpl>();
		  preparedValues = new Hashtable<Integer, PreparedValue>();
		  asClauseMapping = new Hashtable<String, ColumnWrapper>();
		  selectFieldList = new Hashtable<String, ColumnWrapper>();
		  tableAliasMapping = new Hashtable<String, String>();
		  tables = new TreeMap<Integer, DatabaseSegment>();
		  segmentList = new Vector<SegmentWrapper>();
		  ssaData = new Hashtable();
		  updateColumnList = new Vector();
		  columnListVector = new Vector();
		  orderByList = new Vector();
		  keyFeedbackColumnNames = new Hashtable<String, String>();
	  }

	
	  /*
	   * main used for stand alone testing of the parser
	   */
	  public static void  main (String args[])
	  {

	  }

	  private Vector<FieldEntry> merge(Vector<FieldEntry> a, Vector<FieldEntry> b) 
	  {
		
		return null;
	
	  }

	  Path getPath() 
	  {
		return path;
	  }

	
	  /***
	   * Check the uniqueness of the field name of the segment from the functions in select fields (MIN,MAX,etc) in select list 
	   * @param columns
	   */
	  private void updateDefaultsSegmentsForscalarVariablesInSelectList(ColumnWrapper column) 
	  {
		
	  }

	  Vector getColumnList() 
	  {
		  return columnListVector;
	  }

	  public Hashtable<Integer, PreparedValue> getPreparedValues() 
	  {
		  return preparedValues;
	  }

	  /**
	   * The only ResultSet types supported are :
	   *    forward read without updates (default)
	   *    forward read without updates
	   *    scroll sensitive read with updates
	   *
	   * A request for forward read with updates is determined
	   * to hold a concurrency of CONCUR_UPDATABLE in the
	   * calling method.
	   */
	  public int getResultSetType(int type) 
	  {
		// Aggregates, groups, ordering, DISTINCT and computed columns need every row first, so
		// such a query is read into a scroll insensitive result set.
		if (haveAggregate || haveGroupBy || haveOrderBy || uniqueResults || haveMath || haveTimeFunction) {
			return java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE;
		}
		return type;
	  }


	  /**
	   * This method is called when processing a DLI specific query.
	   *  It orders the fields in the parameter v based on their
	   *   positions within their segments.  In other words,
	   *   if the call passes
	   *   ('PARTROOT',1,'CHAR'),('PARTROOT',38,'CHAR'),('PARTROOT',14,'CHAR') then the method returns
	   *   ('PARTROOT',1,'CHAR'),('PARTROOT',14,'CHAR'),('PARTROOT',38,'CHAR').<p>
	   *
	   * The actual field names ('PARTKEY1', 'TOOLKEY1', etc) in this example
	   *  are not considered in the sorting process.
	   */
	  private Vector<FieldEntry> mergeSortFields(Vector<FieldEntry> v) 
	  {
		
		return null;
	
	  }

	  private Vector<String> buildForeignKeyList(String segment) throws SQLException {
		// The virtual foreign keys of a table: PARENT_KEYFIELD for the key fields of each
		// ancestor, root first.
		Vector<String> foreignKeys = new Vector<String>();
		try {
			for (DatabaseSegment parent : psb.getSegmentHierarchy(dbPCBNameReference, segment).values()) {
				if (parent.getName().equals(segment)) {
					break;
				}
				Vector keyFields = parent.getKeyFields();
				for (int i = 0; keyFields != null && i < keyFields.size(); i++) {
					DatabaseField field = (DatabaseField) keyFields.elementAt(i);
					if (field.getKeyType() == DatabaseField.UNIQUE_KEY || field.getKeyType() == DatabaseField.NON_UNIQUE_KEY) {
						foreignKeys.addElement(parent.getName() + "_" + field.getName());
					}
				}
			}
		} catch (DLIException e) {
			SQLException sqle = new SQLException(e.getMessage());
			sqle.initCause(e);
			throw sqle;
		}
		return foreignKeys;
	  }

	  private void buildForeignKeyList() throws SQLException {

	  

	  }

	  public Hashtable<String,String> getForeignKeyList() {
		return keyFeedbackColumnNames;
	  }

	  public static void printSSAList(SSAList ssaList) {
		
	  }


	
	  /*
	   *  Static methods needed by JDBC driver
	   */

	  // Convert a binary literal from JavaCC into a byte array
	  public static byte[] binaryLiteralToByteArray(String bs) throws ParseException {
		  return null;
	  }


	  public static void printFieldsToRetrieve(Path fieldsToRetrieve) 
	  {
		  
	  }



	  public static  String convertArray(byte[] byteSSA) {
	
		return "example";
	
	  }

	  public Hashtable<String,ColumnWrapper> getSelectFieldList() 
	  {
		  return selectFieldList;  
	  }

	  public Hashtable<String, ColumnWrapper> getAsClauseMapping() 
	  {
		  return asClauseMapping;  
	  }

	  public boolean getHaveGroupBy() 
	  {
		  return haveGroupBy;
	  }

	  public boolean getHaveOrderBy() {
		  return haveOrderBy;
	  }

	  public boolean getHaveAggregate(){
		  return haveAggregate;
	  }

	  public boolean getHaveMath(){
		  return haveMath;
	  }

	  public boolean getHaveTimeFunction(){
		  return haveTimeFunction;
	  }
	  
	  public boolean getHaveCount(){
		  return haveCount;
	  }

	  public boolean getHaveCountAll(){
		  return countAll;
	  }

	  public boolean getHaveAverage(){
		  return haveAverage;
	  }

	  public boolean getHaveKeyFeedbackFields(){
		  return keyFeedbackFields;
	  }

	  public boolean getHaveFetchFirst(){
		  return haveFetchFirst;
	  }

	  // The result is only valid if getHaveFetchFirst() returns true.
	  public int getFetchFirstNRows(){
		  return fetchFirstNRows;
	  }

	  public boolean getSelectAll()
	  {
		  return selectAll;
	  }

	  private void createSelectFieldList() throws SQLException
	  {
		  Iterator iter = columnListVector.iterator();
		  while (iter.hasNext()) {
			  ColumnWrapper column = (ColumnWrapper) iter.next();
			  String name = column.asAlias.toUpperCase();
			  if (column.aliased) {
				  if (asClauseMapping.containsKey(name)) {
					  Object[] inserts = {name};
					  throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("DUPLICATE_AS_ALIAS", inserts));
				  }
				  asClauseMapping.put(name, column);
			  }
			  if (column.aliased || !selectFieldList.containsKey(name)) {
				  selectFieldList.put(name, column);
			  }
		  }
	  }

	  private Vector<FieldEntry> getOrderedFieldsInSegment(String segmentName) throws SQLException {
		Vector<FieldEntry> fields = new Vector<FieldEntry>(segment(segmentName).getFieldEntries());
		java.util.Collections.sort(fields, (a, b) -> a.getOffset() - b.getOffset());
		return fields;
	  }

	  private void optimizeSSAList() 
	  {
		
	  }

	  private boolean segmentInColumnList(String segmentName) 
	  {
		  return true; 
	  }


	  private boolean segmentInWhereClause(String segmentName) 
	  {
		  return true; 
	  }
	  private void columnAmbiguityCheck() throws SQLException {
		
	  }

	  private ColumnWrapper asClauseMappingForSSAList(String ssaName) {
		  return null;  
	  }

	 private String ssaListSegmentAssignment(String ssaName) throws SQLException 
	  {
		return "example";
	
	  }

	  private void updateAmbiguityCheck() throws SQLException {


	  }

	  private void insertAmbiguityCheck() throws SQLException {
		  // Every parent key must be given as a virtual foreign key; they qualify the parent SSAs
		  // of the insert path, root first.
		  for (String foreignKey : buildForeignKeyList(leafSegment)) {
			  FieldValueWrapper keyValue = null;
			  for (int i = 0; i < columnListVector.size(); i++) {
				  FieldValueWrapper wrapper = (FieldValueWrapper) columnListVector.elementAt(i);
				  if (wrapper.isForeignKey && foreignKey.equals(wrapper.segmentName + "_" + wrapper.fieldName)) {
					  keyValue = wrapper;
				  }
			  }
			  if (keyValue == null) {
				  String[] key = resolveColumn(null, foreignKey);
				  Object[] inserts = {key[0], key[1], foreignKey};
				  throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FOREIGN_KEY_NOT_FOUND", inserts));
			  }
			  addQualification(keyValue.segmentName, keyValue.fieldName, SSA_AND, EQUALS, keyValue.fieldValue);
		  }
	  }

	  /**
	   * If runtime requested statement so don't check for valid updatable results.
	   */
	  void determineResultSetType() {

	 
	  }

	  void checkForValidOrderBy() throws SQLException {
		
	  }

	  void checkForValidGroupBy() throws SQLException {
		// With aggregates or GROUP BY, every plain column must be grouped.
		if (!haveAggregate && !haveGroupBy) {
			return;
		}
		Iterator iter = columnListVector.iterator();
		while (iter.hasNext()) {
			ColumnWrapper column = (ColumnWrapper) iter.next();
			if (!column.isAggregate && !column.groupBy && !(column.isMathExpression && column.variables.isEmpty())) {
				Object[] inserts = {column.asAlias};
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString(
						haveGroupBy ? "NON_AGGREGATE_MUST_BE_IN_GROUP" : "INVALID_AGGREGATE_USAGE", inserts));
			}
		}
	  }

	  void addGroupByAttribute(String tableName, String colName) throws SQLException {

	
	  }

	  void addOrderByElement(String column, String orderDirection) throws SQLException {
		
		

	  }

	  void ambiguityCheck(String fieldName) throws SQLException {
		
	  }

	  Vector getOrderByList() {
		return orderByList;
	  }

	  Vector<SSAListImpl> getSSAListVector() {
		return ssaList;
	  }

	  boolean hasCommandCodeAG() {
		return haveCommandCodeAG;
	  }

	  DatabaseSegment getLeafSegment() throws SQLException {
		return actualLeafSegment;
	  }

	  boolean areResultsUnique() {
		return uniqueResults;
	  }

	  Vector getUpdateList() {
		return updateColumnList;
	  }

	  private void expandColumnsForSelectAll() throws SQLException {
		// Resolves the select list against the FROM tables: * and table.* become the fields of
		// the tables in field order, a virtual foreign key of a table outside the FROM list is
		// read from the key feedback area, and the segments read get their fields retrieved.
		Vector resolved = new Vector();
		Iterator iter = columnListVector.iterator();
		while (iter.hasNext()) {
			ColumnWrapper column = (ColumnWrapper) iter.next();
			if (column.isSelectAll) {
				Vector<String> segments = new Vector<String>();
				if (column.segmentName == null) {
					for (DatabaseSegment table : tables.values()) {
						segments.addElement(table.getName());
					}
				} else {
					segments.addElement(tableName(column.segmentName));
				}
				for (String segment : segments) {
					for (FieldEntry entry : getOrderedFieldsInSegment(segment)) {
						resolved.addElement(new ColumnWrapper(segment, entry.getBaseField().getName()));
					}
					markForRetrieval(segment);
				}
			} else if (column.isCountAll) {
				resolved.addElement(column);
			} else if (column.isMathExpression) {
				// An expression reads its columns from the segments they lie in.
				for (ColumnWrapper variable : column.variables) {
					String[] field = resolveColumn(variable.segmentName, variable.fieldName);
					variable.segmentName = field[0];
					variable.fieldName = field[1];
					markForRetrieval(field[0]);
				}
				resolved.addElement(column);
			} else {
				String[] field = resolveColumn(column.segmentName, column.fieldName);
				if (field[2] != null && !segmentNameInSelectList(field[0])) {
					column.segmentName = leafSegment;
					column.fieldName = field[2];
					column.isKeyFeedbackField = true;
					keyFeedbackFields = true;
					keyFeedbackColumnNames.put(field[2], leafSegment);
				} else {
					column.segmentName = field[0];
					column.fieldName = field[1];
					markForRetrieval(field[0]);
				}
				if (!column.aliased && !column.isAggregate) {
					column.asAlias = field[2] != null ? field[2] : field[1];
				}
				resolved.addElement(column);
			}
		}
		columnListVector = resolved;
		for (int i = 0; joinColumns != null && i < joinColumns.size(); i++) {
			String[] left = resolveColumn(joinColumns.elementAt(i)[0][0], joinColumns.elementAt(i)[0][1]);
			String[] right = resolveColumn(joinColumns.elementAt(i)[1][0], joinColumns.elementAt(i)[1][1]);
			if (!left[0].equals(right[0]) || !left[1].equals(right[1])) {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FOREIGN_KEY_DOESNT_MATCH_PRIMARY_KEY"));
			}
		}
	  }

	  private boolean segmentNameInSelectList(String segmentName) {
		  // True when the table is listed in the FROM clause.
		  for (SegmentWrapper table : segmentList) {
			  if (table.segmentName.equals(segmentName)) {
				  return true;
			  }
		  }
		  return false; 
	  }

	  private void identifyForeignKeyFields() throws SQLException {
		
	

	  }

	  private void checkColumnCount() throws SQLException {
		
	  }

	  private void validateForeignKeyUsage() throws SQLException {
		
	 

	  }

	  private void constructKeysFromSubfields() throws SQLException {
		
		

	  }

	  private void removeRemainingSubfields(SearchFieldInfo sfi,Vector<SSAQualificationBundle> ssaElements,int elementIndex) {
		
		

	  }


	  private void addToSsaElements(SearchFieldInfo sfi , Vector<SSAQualificationBundle> ssaElements , int index )
	  {
		
		

	  }

	  private boolean addToSubfieldVectorCheck(SubfieldEntry sfe , SubfieldEntry fieldToSkip, 
			                                   SearchFieldInfo sfi ,
			                                   Vector<SubfieldEntry> subfields,String segmentName)
	  {
		  
		return true;
	  
	  }

	  /**
	   * Expected data structure coming in here.
	   *
	   *  -->	SegmentName          - possibly many segments per list (increases with joins)
	   *            |----->	  FieldData          - possibly many fields per segment (increases with joins)
	   *                          |-----> HashTable
	   *                                      |---> HashTable
	   *                                              |----> SearchValue
	   *
	   * where HashTable contain : String segmentKey - of the form "segmentName_fieldName", example "PARTROOT_PARTKEY1"
	   *                           Object searchValue - relational operator enclosed in EnhancedHashtable
	   *
	   *         SearchValue contains : Object         searchValue - the actual data value on the search qualification
	   *                                short          compareOperator - relational comparisson operators
	   */
	  private void prepareSSAList() throws SQLException 
	  {
		  // The tables name the PCB (schema), must lie on one hierarchic path, and the SSA list
		  // runs from the root down to the lowest of them.
		  try {
			  String first = segmentList.firstElement().segmentName;
			  if (dbPCBNameReference == null) {
				  dbPCBNameReference = currentSchema != null ? currentSchema.toUpperCase() : psb.getPCBRefName(first);
			  }
			  pcb = (PCBImpl) psb.getPCB(dbPCBNameReference);
			  TreeMap<Integer, DatabaseSegment> hierarchy = null;
			  for (SegmentWrapper table : segmentList) {
				  TreeMap<Integer, DatabaseSegment> path = psb.getSegmentHierarchy(dbPCBNameReference, table.segmentName);
				  if (hierarchy == null || path.size() > hierarchy.size()) {
					  hierarchy = path;
				  }
			  }
			  actualLeafSegment = hierarchy.lastEntry().getValue();
			  leafSegment = actualLeafSegment.getName();
			  for (SegmentWrapper table : segmentList) {
				  boolean onPath = false;
				  for (java.util.Map.Entry<Integer, DatabaseSegment> level : hierarchy.entrySet()) {
					  if (level.getValue().getName().equals(table.segmentName)) {
						  tables.put(level.getKey(), level.getValue());
						  onPath = true;
					  }
				  }
				  if (!onPath) {
					  Object[] inserts = {table.segmentName, leafSegment};
					  throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_TABLE_LIST", inserts));
				  }
			  }
			  multipleTables = segmentList.size() > 1;
			  ssaList.addElement((SSAListImpl) pcb.getSSAList(hierarchy.firstEntry().getValue().getName(), leafSegment));
		  } catch (DLIException e) {
			  SQLException sqle = new SQLException(e.getMessage());
			  sqle.initCause(e);
			  throw sqle;
		  }
	  }


	  private void prepareSSAListForDADB() throws DLIException
	  {
	

	  }

	  private void prepareNOOPSSAList() throws DLIException
	  {
		
	  }

	  /**
	   * The lowest value a search field compares with: IMS compares a field's bytes with the value's,
	   * so no value lies below all bytes X'00'. A byte[] goes into the SSA as it is.
	   */
	  private Object minPossibleValue(DatabaseField field) throws DLIException
	  {
		return new byte[field.getLength()];
	  }

	  public boolean hasUniqueKeyChain(String segmentName,String fieldName,String obpcbName) throws SegmentNotFoundException,NoPathFoundException
	  {
		return true;
	  
	  }

	  /**
	   * Expected data structure coming in here.
	   *
	   *  -->       FieldData          - possibly many fields per segment (increases with joins) 
	   *          |--->    SubFieldData     - possibly many subfields for a concatenated key, set to 1 for no concatenated key 
	   *                         |-----> HashTable 
	   *                                     |---> HashTable 
	   *                                             |----> SearchValue 
	   *         
	   * where HashTable contain : Vector concatKeyData - one SubFieldData element for each subfield. Format for single key is: 
	   *                                                                                                                      |-
	   *                                                                                                                      |-> HashTable field name 
	   *                                                                                                                      |
	   *                                                                                                                      |-> HashTable field value 
	   *                         EnhancedHashTable fieldData - one FieldData element for each possibly element in segment.  
	   *         
	   *         SearchValue contains : Object         searchValue - the actual data value on the search qualification 
	   *                                short          compareOperator - relational comparisson operators 
	   */ 
	  private void prepareSSAListForNonDADB() throws DLIException 
	  {
		
	  }

	  // In the case of concatenated key, this will be the existing parent segment in
	  // the path after all Virtual Foreign Keys have been removed.
	  private void setLeafSegment(String leafSegment) 
	  {
	
	  }

	  /**
	   * The purpose of this method is to determine the type of URL,
	   *  vanilla or extended.
	   *
	   *  If the segment exists and it contains an alias, then the URL
	   *   is extended, otherwise it is vanilla.
	   */
	  private void determineActualColumnName() throws SQLException
	  {
		

	  }

	  

	  
	  
	  
	  

	  /** An identifier; the names of the math functions may name columns too. */
	  private String identifier() throws ParseException {
		  Token t = getToken(1);
		  if (t.kind == ID || (t.kind >= SIN && t.kind <= RADIANS)) {
			  getNextToken();
			  return t.image.toUpperCase();
		  }
		  throw new ParseException("Encountered \"" + t.image + "\" at column " + t.beginColumn + ". Was expecting: <ID>");
	  }

	  /** [[schema.]table.]column as {table or null, column}. */
	  private String[] SQLColumnName() throws ParseException, SQLException {
		  String first = identifier();
		  if (getToken(1).kind != DOT) {
			  return new String[] {null, first};
		  }
		  getNextToken();
		  String second = identifier();
		  if (getToken(1).kind != DOT) {
			  return new String[] {first, second};
		  }
		  getNextToken();
		  checkSchema(first);
		  return new String[] {second, identifier()};
	  }

	  private void checkSchema(String schema) throws SQLException {
		  if (dbPCBNameReference != null && !dbPCBNameReference.equals(schema)) {
			  Object[] inserts = {dbPCBNameReference, schema};
			  throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("MULTIPLE_PCB_NAMES_IN_QUERY", inserts));
		  }
		  dbPCBNameReference = schema;
	  }

	  /** The table a qualifier names: an alias, or a table of the FROM list that has none. */
	  private String tableName(String qualifier) throws SQLException {
		  if (tableAliasMapping.containsKey(qualifier)) {
			  return tableAliasMapping.get(qualifier);
		  }
		  for (SegmentWrapper table : segmentList) {
			  if (table.segmentName.equals(qualifier)) {
				  if (table.hasAlias) {
					  Object[] inserts = {qualifier, table.segmentAlias};
					  throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("MUST_USE_TABLE_ALIAS_SELECT_ALL", inserts));
				  }
				  return qualifier;
			  }
		  }
		  Object[] inserts = {qualifier};
		  throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("TABLE_DOESNT_EXIST_IN_TABLE_LIST", inserts));
	  }

	  /**
	   * The segment and field a column names, from the tables of the statement:
	   * {segment, field, virtual foreign key name or null}.
	   */
	  private String[] resolveColumn(String qualifier, String name) throws SQLException {
		  Vector<String> candidates = new Vector<String>();
		  if (qualifier != null) {
			  candidates.addElement(tableName(qualifier));
		  } else {
			  for (SegmentWrapper table : segmentList) {
				  candidates.addElement(table.segmentName);
			  }
		  }
		  String[] found = null;
		  for (String table : candidates) {
			  if (segment(table).containsField(name)) {
				  if (found != null) {
					  Object[] inserts = {name};
					  throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FIELD_AMBIGUITY", inserts));
				  }
				  found = new String[] {table, name, null};
			  }
		  }
		  for (int i = 0; found == null && i < candidates.size(); i++) {
			  if (buildForeignKeyList(candidates.elementAt(i)).contains(name)) {
				  for (DatabaseSegment parent : tables(candidates.elementAt(i))) {
					  String prefix = parent.getName() + "_";
					  if (name.startsWith(prefix) && parent.containsField(name.substring(prefix.length()))) {
						  found = new String[] {parent.getName(), name.substring(prefix.length()), name};
					  }
				  }
			  }
		  }
		  if (found == null) {
			  if (qualifier != null) {
				  Object[] inserts = {candidates.firstElement(), name};
				  throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NOT_IN_TABLE", inserts));
			  }
			  Object[] inserts = {name};
			  throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FIELD_DOESNT_EXIST_IN_TABLE_LIST", inserts));
		  }
		  return found;
	  }

	  /** The segment and its ancestors, root first. */
	  private java.util.Collection<DatabaseSegment> tables(String segmentName) throws SQLException {
		  try {
			  return psb.getSegmentHierarchy(dbPCBNameReference, segmentName).values();
		  } catch (DLIException e) {
			  SQLException sqle = new SQLException(e.getMessage());
			  sqle.initCause(e);
			  throw sqle;
		  }
	  }

	  private DatabaseSegment segment(String segmentName) throws SQLException {
		  try {
			  return psb.getDatabaseSegment(dbPCBNameReference, segmentName);
		  } catch (DLIException e) {
			  SQLException sqle = new SQLException(e.getMessage());
			  sqle.initCause(e);
			  throw sqle;
		  }
	  }

	  private void markForRetrieval(String segmentName) throws SQLException {
		  try {
			  ssaList.firstElement().markAllFieldsForRetrieval(segmentName, true);
		  } catch (DLIException e) {
			  SQLException sqle = new SQLException(e.getMessage());
			  sqle.initCause(e);
			  throw sqle;
		  }
	  }

	  /** The select list column a GROUP BY or ORDER BY item names, by AS name or by column. */
	  private ColumnWrapper selectListColumn() throws ParseException, SQLException {
		  String[] name = SQLColumnName();
		  Iterator iter = columnListVector.iterator();
		  while (name[0] == null && iter.hasNext()) {
			  ColumnWrapper column = (ColumnWrapper) iter.next();
			  if (column.aliased && column.asAlias.equals(name[1])) {
				  return column;
			  }
		  }
		  String[] field = resolveColumn(name[0], name[1]);
		  iter = columnListVector.iterator();
		  while (iter.hasNext()) {
			  ColumnWrapper column = (ColumnWrapper) iter.next();
			  if (column.isAggregate) {
				  continue;
			  }
			  if (column.isKeyFeedbackField ? column.fieldName.equals(field[2])
					  : field[0].equals(column.segmentName) && field[1].equals(column.fieldName)) {
				  return column;
			  }
		  }
		  Object[] inserts = {name[1]};
		  throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_NOT_IN_SELECT_LIST", inserts));
	  }

	  /** Adds field op value to the SSA of the segment, joined by boolOp. */
	  private void addQualification(String segmentName, String fieldName, byte boolOp, short op, Object value)
			  throws SQLException {
		  Vector<Vector<Object[]>> alternatives = new Vector<Vector<Object[]>>();
		  alternatives.addElement(group(term(fieldName, op, value)));
		  addQualification(segmentName, boolOp, alternatives);
	  }

	  private static Object[] term(String fieldName, short op, Object value) {
		  return new Object[] {fieldName, Short.valueOf(op), value};
	  }

	  private static Vector<Object[]> group(Object[]... terms) {
		  return new Vector<Object[]>(java.util.Arrays.asList(terms));
	  }

	  /**
	   * Joins a predicate, given as alternatives (OR) of AND-ed terms, to the SSA of the segment. An
	   * SSA qualification is an OR of AND groups, as SQL without parentheses is: OR starts a group,
	   * AND extends the groups the current one has grown into (by IN or NOT BETWEEN) with each
	   * alternative. A segment's conditions must stand together and OR may not join conditions of
	   * two segments, as SSAs qualify one segment each and are AND-ed.
	   */
	  @SuppressWarnings("unchecked")
	  private void addQualification(String segmentName, byte boolOp, Vector<Vector<Object[]>> alternatives)
			  throws SQLException {
		  Vector<Vector<Object[]>> groups = (Vector<Vector<Object[]>>) ssaData.get(segmentName);
		  if (!segmentName.equals(currentSegment)) {
			  if (boolOp == SSA_OR || (currentSegment != null && ((Vector) ssaData.get(currentSegment)).size() > openGroups)) {
				  throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_SQL_OR_ACROSS_SEGEMENT_BOUNDARIES"));
			  }
			  if (groups != null) {
				  throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("ILLEGAL_WHERE_CLAUSE"));
			  }
			  groups = new Vector<Vector<Object[]>>();
			  groups.addElement(group());
			  ssaData.put(segmentName, groups);
			  currentSegment = segmentName;
			  openGroups = 1;
		  } else if (boolOp == SSA_OR) {
			  if (ssaData.size() > 1) {
				  throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_SQL_OR_ACROSS_SEGEMENT_BOUNDARIES"));
			  }
			  groups.addElement(group());
			  openGroups = 1;
		  }
		  List<Vector<Object[]>> open = groups.subList(groups.size() - openGroups, groups.size());
		  Vector<Vector<Object[]>> grown = new Vector<Vector<Object[]>>();
		  for (Vector<Object[]> group : open) {
			  for (Vector<Object[]> alternative : alternatives) {
				  Vector<Object[]> joined = new Vector<Object[]>(group);
				  joined.addAll(alternative);
				  grown.addElement(joined);
			  }
		  }
		  open.clear();
		  groups.addAll(grown);
		  openGroups = grown.size();
		  try {
			  SSAImpl ssa = null;
			  for (SSAImpl candidate : ssaList.firstElement().getSSAsInList()) {
				  if (candidate.getDatabaseSegment().getName().equals(segmentName)) {
					  ssa = candidate;
				  }
			  }
			  ssa.removeAllQualificationStatements();
			  for (Vector<Object[]> group : groups) {
				  for (int i = 0; i < group.size(); i++) {
					  String fieldName = (String) group.elementAt(i)[0];
					  short op = (Short) group.elementAt(i)[1];
					  Object value = group.elementAt(i)[2];
					  byte join = i == 0 ? SSA_OR : SSA_AND;
					  if (ssa.getQualificationStatements().isEmpty()) {
						  if (value instanceof PreparedValue) {
							  ssa.addInitialQualification(fieldName, op, (PreparedValue) value);
						  } else {
							  ssa.addInitialQualification(fieldName, op, value);
						  }
					  } else if (value instanceof PreparedValue) {
						  ssa.appendQualification(join, fieldName, op, (PreparedValue) value);
					  } else {
						  ssa.appendQualification(join, fieldName, op, value);
					  }
				  }
			  }
		  } catch (DLIException e) {
			  SQLException sqle = new SQLException(e.getMessage());
			  sqle.initCause(e);
			  throw sqle;
		  }
	  }

	  /** A literal converted to the type of the field it is compared with or assigned to, or a parameter marker. */
	  private Object SQLRValue(String segmentName, String fieldName) throws ParseException, SQLException {
		  Token t = getNextToken();
		  if (t.kind == QUESTION_MARK) {
			  haveQuestionMark = true;
			  preparedValueIndex++;
			  // Named after its field; the parameter index is the key in preparedValues.
			  PreparedValue value = new com.ibm.ims.dli.PreparedValueImpl(fieldName, segmentName);
			  preparedValues.put(Integer.valueOf(preparedValueIndex), value);
			  return value;
		  }
		  String text = t.image;
		  if (t.kind == SUBTRACTION) {
			  t = getNextToken();
			  text = "-" + t.image;
			  if (t.kind != INTEGER_LITERAL && t.kind != FLOATING_POINT_LITERAL) {
				  throw new ParseException("Encountered \"" + t.image + "\" at column " + t.beginColumn + ". Was expecting a number.");
			  }
		  }
		  switch (t.kind) {
		  case HEX_LITERAL:
			  return hexLiteralStringToByteArray(text);
		  case STRING_LITERAL:
			  text = text.substring(1, text.length() - 1).replace("''", "'");
			  break;
		  case INTEGER_LITERAL:
		  case FLOATING_POINT_LITERAL:
		  case TRUE:
		  case FALSE:
			  break;
		  default:
			  throw new ParseException("Encountered \"" + t.image + "\" at column " + t.beginColumn + ". Was expecting a value or ?.");
		  }
		  try {
			  Class type = segment(segmentName).getField(fieldName).getType();
			  if (type == Short.class) {
				  return Short.valueOf(text.trim());
			  } else if (type == Integer.class) {
				  return Integer.valueOf(text.trim());
			  } else if (type == Long.class) {
				  return Long.valueOf(text.trim());
			  } else if (type == Byte.class) {
				  return Byte.valueOf(text.trim());
			  } else if (type == Float.class) {
				  return Float.valueOf(text.trim());
			  } else if (type == Double.class) {
				  return Double.valueOf(text.trim());
			  } else if (type == java.math.BigDecimal.class) {
				  return new java.math.BigDecimal(text.trim());
			  } else if (type == Boolean.class) {
				  return Boolean.valueOf(text.trim());
			  } else if (type == java.sql.Date.class) {
				  return java.sql.Date.valueOf(text.trim());
			  } else if (type == java.sql.Time.class) {
				  return java.sql.Time.valueOf(text.trim());
			  } else if (type == java.sql.Timestamp.class) {
				  return java.sql.Timestamp.valueOf(text.trim());
			  }
			  return text;
		  } catch (IllegalArgumentException e) {
			  SQLException sqle = new SQLException("The value " + text + " is not valid for the column " + fieldName + ".", "22018");
			  sqle.initCause(e);
			  throw sqle;
		  } catch (DLIException e) {
			  SQLException sqle = new SQLException(e.getMessage());
			  sqle.initCause(e);
			  throw sqle;
		  }
	  }

	  /*
	   * Begin Grammar
	   */  
	 
		  
	  public void SQLStatement() throws ParseException, SQLException 
	  {
		  switch (getToken(1).kind) {
		  case SELECT:
			  SQLSelect();
			  break;
		  case INSERT:
			  SQLInsert();
			  break;
		  case UPDATE:
			  SQLUpdate();
			  break;
		  case DELETE:
			  SQLDelete();
			  break;
		  default:
			  Token t = getToken(1);
			  throw new ParseException("Encountered \"" + t.image + "\" at column " + t.beginColumn
					  + ". Was expecting one of: SELECT, INSERT, UPDATE, DELETE");
		  }
		  // The lexer gives a ';' as EOF: only more of them and the end of the input may follow it.
		  while (jj_consume_token(EOF).image.equals(";")) {
		  }
	  }

	  public void SQLSelectTableList() throws ParseException, SQLException 
	  {
		  SQLTable();
		  while (getToken(1).kind == COMMA || getToken(1).kind == INNER || getToken(1).kind == JOIN) {
			  if (getToken(1).kind == COMMA) {
				  getNextToken();
				  SQLTable();
			  } else {
				  if (getToken(1).kind == INNER) {
					  getNextToken();
				  }
				  jj_consume_token(JOIN);
				  SQLTable();
				  SQLJoinOn();
			  }
		  }
	  }

	  public void SQLSelectTableListItem() throws ParseException, SQLException 
	  {
		 
	  }

	  public void SQLSelectCols() throws ParseException, SQLException 
	  {
		  if (getToken(1).kind == ASTERISK) {
			  getNextToken();
			  selectAll = true;
			  columnListVector.addElement(new ColumnWrapper(null, true));
			  return;
		  }
		  SQLSelectListItem();
		  while (getToken(1).kind == COMMA) {
			  getNextToken();
			  SQLSelectListItem();
		  }
	  }

	  public void SQLInsertCols() throws ParseException, SQLException 
	  {
		 
	  }

	  public void SQLSelectList() throws ParseException, SQLException 
	  {
		 
	  }

	  public void SQLInsertList() throws ParseException, SQLException 
	  {
		 
	  }

	  public void SQLSelectListItem() throws ParseException, SQLException 
	  {
		  // The column stays as written (table qualifier in segmentName) until the FROM clause is
		  // known; expandColumnsForSelectAll resolves it.
		  ColumnWrapper column;
		  Token t = getToken(1);
		  int function = t.kind == COUNT ? AGGREGATE_COUNT : t.kind == AVG ? AGGREGATE_AVG : t.kind == SUM ? AGGREGATE_SUM
				  : t.kind == MIN ? AGGREGATE_MIN : t.kind == MAX ? AGGREGATE_MAX : 0;
		  if (function != 0 && getToken(2).kind == OPENPAREN) {
			  getNextToken();
			  getNextToken();
			  boolean distinct = false;
			  if (getToken(1).kind == DISTINCT) {
				  getNextToken();
				  distinct = true;
			  } else if (getToken(1).kind == ALL) {
				  getNextToken();
			  }
			  if (function == AGGREGATE_COUNT && getToken(1).kind == ASTERISK) {
				  getNextToken();
				  column = new ColumnWrapper(AGGREGATE_COUNT_ALL, null, null, AGGREGATE_COUNT_ALL_COLUMN_NAME);
				  column.isCountAll = true;
				  countAll = true;
			  } else {
				  String[] name = SQLColumnName();
				  if (distinct && function == AGGREGATE_COUNT) {
					  function = AGGREGATE_COUNT_DISTINCT;
				  } else if (distinct && (function == AGGREGATE_SUM || function == AGGREGATE_AVG)) {
					  Object[] inserts = {t.image.toUpperCase() + "(DISTINCT)"};
					  throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("FUNCTION_NOT_SUPPORTED", inserts));
				  }
				  column = new ColumnWrapper(function, name[0], name[1], t.image.toUpperCase() + "(" + name[1] + ")");
				  if (function == AGGREGATE_COUNT || function == AGGREGATE_COUNT_DISTINCT) {
					  haveCount = true;
				  } else if (function == AGGREGATE_AVG) {
					  haveAverage = true;
				  }
			  }
			  jj_consume_token(CLOSEPAREN);
			  haveAggregate = true;
		  } else if (t.kind == ID && getToken(2).kind == DOT && getToken(3).kind == ASTERISK) {
			  String table = identifier();
			  getNextToken();
			  getNextToken();
			  column = new ColumnWrapper(table, true);
		  } else if (selectListExpression()) {
			  mathVariables = new Vector<ColumnWrapper>();
			  columnType = SCALAR_EXPRESSION;
			  isScalarConstant = false;
			  haveMath = true;
			  if (isSelectScalar()) {
				  String text = SQLSelectScalar().toString();
				  column = isScalarConstant ? new ColumnWrapper(columnType, text, scalarValue)
						  : new ColumnWrapper(columnType, text, timePrecision);
			  } else {
				  String text = SQLSelectMathExpr().toString();
				  if (mathVariables.isEmpty()) {
					  column = new ColumnWrapper(columnType, text, (Object) Double.valueOf(mathTerm.applyAsDouble(new double[0])));
				  } else {
					  column = new ColumnWrapper(null, text, mathVariables);
					  column.columnType = columnType;
					  column.mathTerm = mathTerm;
				  }
			  }
		  } else {
			  String[] name = SQLColumnName();
			  column = new ColumnWrapper(name[0], name[1]);
		  }
		  String alias = null;
		  if (getToken(1).kind == AS) {
			  getNextToken();
			  alias = identifier();
		  } else if (getToken(1).kind == ID) {
			  alias = identifier();
		  }
		  if (alias != null) {
			  if (column.isSelectAll) {
				  throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INVALID_FIELD_RENAME"));
			  }
			  column.setAsAlias(alias);
		  }
		  columnListVector.addElement(column);
	  }

	  /**
	   * A select-list item that is no plain column, aggregate or table.*: a literal, a time
	   * function, or arithmetic and functions over columns and numbers.
	   */
	  private boolean selectListExpression() {
		  int kind = getToken(1).kind;
		  if (kind == INTEGER_LITERAL || kind == FLOATING_POINT_LITERAL || kind == STRING_LITERAL || kind == HEX_LITERAL
				  || kind == TRUE || kind == FALSE || kind == OPENPAREN || kind == SUBTRACTION || kind == ADDITION
				  || isTimeFunction() || (kind >= SIN && kind <= RADIANS && getToken(2).kind == OPENPAREN)) {
			  return true;
		  }
		  int next = 2;
		  while (getToken(next).kind == DOT) {
			  next += 2;
		  }
		  kind = getToken(next).kind;
		  return kind == ADDITION || kind == SUBTRACTION || kind == ASTERISK || kind == DIVISION;
	  }

	  private boolean isTimeFunction() {
		  Token t = getToken(1);
		  return (t.kind >= CURRENT_DATE && t.kind <= CURRENT_TIMESTAMP) || t.kind == LOCALTIME || t.kind == LOCALTIMESTAMP
				  || (t.kind == ID && t.image.equalsIgnoreCase("CURRENT") && getToken(2).kind == ID
				  && getToken(2).image.toUpperCase().matches("DATE|TIME|TIMESTAMP"));
	  }

	  /** A time function, or a literal that no arithmetic follows. */
	  private boolean isSelectScalar() {
		  int kind = getToken(1).kind;
		  int next = getToken(2).kind;
		  return isTimeFunction() || kind == STRING_LITERAL || kind == HEX_LITERAL || kind == TRUE || kind == FALSE
				  || ((kind == INTEGER_LITERAL || kind == FLOATING_POINT_LITERAL)
				  && next != ADDITION && next != SUBTRACTION && next != ASTERISK && next != DIVISION);
	  }

	  /** A literal or a time function as a select-list column: its value goes to scalarValue. */
	  public StringBuffer SQLSelectScalar() throws ParseException, SQLException 
	  {
		  if (isTimeFunction()) {
			  return SQLDate();
		  }
		  Token t = getNextToken();
		  isScalarConstant = true;
		  switch (t.kind) {
		  case STRING_LITERAL:
			  scalarValue = t.image.substring(1, t.image.length() - 1).replace("''", "'");
			  break;
		  case HEX_LITERAL:
			  scalarValue = hexLiteralStringToByteArray(t.image);
			  break;
		  case INTEGER_LITERAL:
			  scalarValue = Long.valueOf(t.image);
			  break;
		  case FLOATING_POINT_LITERAL:
			  scalarValue = Double.valueOf(t.image);
			  break;
		  default:
			  scalarValue = Boolean.valueOf(t.kind == TRUE);
		  }
		  return new StringBuffer(t.image.toUpperCase());
	  }

	  /** The precision of CURRENT TIMESTAMP(n): the digits of the fraction of a second. */
	  public void SQLTimePrecision() throws ParseException, SQLException 
	  {
		  timePrecision = null;
		  if (getToken(1).kind == OPENPAREN) {
			  getNextToken();
			  timePrecision = Integer.valueOf(jj_consume_token(INTEGER_LITERAL).image);
			  jj_consume_token(CLOSEPAREN);
			  if (timePrecision > 9) {
				  throw new ParseException("The precision " + timePrecision + " is more than 9 digits.");
			  }
		  }
	  }

	  /** Sums and differences of SQLMath terms. */
	  public StringBuffer SQLSelectMathExpr() throws ParseException, SQLException 
	  {
		  StringBuffer text = SQLMath();
		  while (getToken(1).kind == ADDITION || getToken(1).kind == SUBTRACTION) {
			  Token operator = getNextToken();
			  ToDoubleFunction<double[]> left = mathTerm;
			  text.append(operator.image).append(SQLMath());
			  combine(left, operator.kind);
		  }
		  return text;
	  }

	  /** Makes mathTerm the operator applied to left and the term read last. */
	  private void combine(ToDoubleFunction<double[]> left, int operator) {
		  ToDoubleFunction<double[]> right = mathTerm;
		  mathTerm = v -> {
			  double x = left.applyAsDouble(v);
			  double y = right.applyAsDouble(v);
			  return operator == ADDITION ? x + y : operator == SUBTRACTION ? x - y : operator == ASTERISK ? x * y : x / y;
		  };
		  columnType = SCALAR_EXPRESSION;
	  }

	  public void SQLInsertListItem() throws ParseException, SQLException 
	  {
		 
	  }


	  /**
	   * Same as SQLColRef() except that asClause and count or functions on columns are not allowed.
	   */
	  public void SQLUpdateLvalueTerm() throws ParseException, SQLException {
	  

	  }


	  public void SQLInsertLvalueTerm() throws ParseException, SQLException {
		 
	  }

	  /**
	   * Same as SQLColRef() except that asClause and values, count or functions on columns are not allowed
	   * count(all) is a special allowed exception.
	   * Variables not allowed either.
	   */
	  public void SQLWhereLvalueTerm() throws ParseException, SQLException {
	  

	  }

	  public void SQLWhereRvalueTerm() throws ParseException, SQLException {
	

	  }

	  /** A column in a select-list expression: the next of its variables. */
	  public StringBuffer SQLSelectLvalueTerm() throws ParseException, SQLException {
		 String[] name = SQLColumnName();
		 int index = mathVariables.size();
		 mathVariables.addElement(new ColumnWrapper(name[0], name[1]));
		 mathTerm = v -> v[index];
		 return new StringBuffer(name[0] == null ? name[1] : name[0] + "." + name[1]);
	  }

	  public void SQLAsValueTerm() throws ParseException {
		
	  }

	  /** A signed number, column, function or parenthesized expression. */
	  public StringBuffer SQLFunctionTerm() throws ParseException, SQLException {
		Token t = getToken(1);
		if (t.kind == SUBTRACTION || t.kind == ADDITION) {
			getNextToken();
			StringBuffer text = SQLFunctionTerm();
			if (t.kind == SUBTRACTION) {
				ToDoubleFunction<double[]> operand = mathTerm;
				mathTerm = v -> -operand.applyAsDouble(v);
			}
			columnType = SCALAR_EXPRESSION;
			return text.insert(0, t.image);
		} else if (t.kind == OPENPAREN) {
			getNextToken();
			StringBuffer text = SQLSelectMathExpr().insert(0, "(");
			jj_consume_token(CLOSEPAREN);
			return text.append(")");
		} else if (t.kind == INTEGER_LITERAL || t.kind == FLOATING_POINT_LITERAL) {
			return SQLFunctionScalar();
		} else if (t.kind >= SIN && t.kind <= RADIANS && getToken(2).kind == OPENPAREN) {
			return SQLFunction();
		}
		return SQLSelectLvalueTerm();
	  }
	  
	  /** A number in an expression. */
	  public StringBuffer SQLFunctionScalar() throws ParseException, SQLException {
		Token t = getNextToken();
		double value = Double.parseDouble(t.image);
		mathTerm = v -> value;
		return new StringBuffer(t.image.toUpperCase());
	  }

	  /** A function argument. */
	  public StringBuffer SQLFunctionExpr() throws ParseException, SQLException {
		  return SQLSelectMathExpr();
	  }

	  public void SQLValuesList() throws ParseException, SQLException {
		
	  }

	  public void SQLLiteralList() throws ParseException, SQLException {
		 
	  }

	  

	  public void SQLJoinOnAndExpr() throws ParseException, SQLException {
		
	  }

	  public void SQLJoinOnNotExpr() throws ParseException, SQLException {


	  }

	  public void SQLJoinOnCompareExpr() throws ParseException, SQLException {
		String[] left = SQLColumnName();
		jj_consume_token(EQUAL);
		String[] right = SQLColumnName();
		joinColumns.addElement(new String[][] {left, right});
	  }

	  public void SQLJoinOnCompareExprRight() throws ParseException, SQLException {


	  }

	  public void SQLJoinOnCompareOp() throws ParseException {
		 
	  }

	  public void SQLJoinOnRightTerm() throws ParseException, SQLException {	

	  }

	  /** [NOT] column followed by a comparison, [NOT] IN, [NOT] BETWEEN or IS [NOT] NULL. */
	  public void SQLCompareExpr() throws ParseException, SQLException {
		haveNotInOrBetween = false;
		while (getToken(1).kind == NOT) {
			getNextToken();
			haveNotInOrBetween = !haveNotInOrBetween;
		}
		if (getToken(1).kind == OPENPAREN) {
			parensUsedInWHEREClause = true;
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("PARENS_NOT_SUPPORTED"));
		}
		String[] name = SQLColumnName();
		String[] column = resolveColumn(name[0], name[1]);
		segmentName = column[0];
		fieldName = column[1];
		switch (getToken(1).kind) {
		case IN:
			SQLInExpr();
			return;
		case BETWEEN:
			SQLBetweenExpr();
			return;
		case NOT:
			SQLNotInOrBetweenExpr();
			return;
		case IS:
			SQLIsNullOrIsNotNull();
			return;
		default:
		}
		SQLCompareOp();
		if (getToken(1).kind == ID) {
			// A column on the right: only a virtual foreign key compared with the key it stands
			// for, which the hierarchic path already joins.
			String[] rName = SQLColumnName();
			String[] rColumn = resolveColumn(rName[0], rName[1]);
			if (compareOp == EQUALS && !haveNotInOrBetween && column[0].equals(rColumn[0]) && column[1].equals(rColumn[1])) {
				return;
			}
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("MUST_HAVE_LITERAL_FOR_RVALUE"));
		}
		short op = compareOp;
		if (haveNotInOrBetween) {
			op = op == EQUALS ? NOT_EQUAL : op == NOT_EQUAL ? EQUALS : op == GREATER_THAN ? LESS_THAN_EQUAL
					: op == GREATER_THAN_EQUAL ? LESS_THAN : op == LESS_THAN ? GREATER_THAN_EQUAL : GREATER_THAN;
		}
		addQualification(column[0], column[1], booleanOp, op, SQLRValue(column[0], column[1]));
	  }


	  
	  public void SQLRValueColRef() throws ParseException, SQLException {
		
	  }

	  public void SQLUpdateLvalue() throws ParseException, SQLException {
		
	  }

	  public void SQLRValueTerm() throws ParseException, SQLException {
		
	  }

	  public void SQLCompareExprRight() throws ParseException, SQLException {
		
	  }

	  /** NOT IN or NOT BETWEEN. */
	  public void SQLNotInOrBetweenExpr() throws ParseException, SQLException {
		jj_consume_token(NOT);
		haveNotInOrBetween = !haveNotInOrBetween;
		if (getToken(1).kind == IN) {
			SQLInExpr();
		} else if (getToken(1).kind == BETWEEN) {
			SQLBetweenExpr();
		} else {
			Token t = getToken(1);
			throw new ParseException("Encountered \"" + t.image + "\" at column " + t.beginColumn + ". Was expecting one of: IN, BETWEEN");
		}
	  }

	  /**
	   * IS NULL and IS NOT NULL. A field a segment occurrence holds is never null and compares at
	   * least equal to the lowest value, so IS NOT NULL qualifies every occurrence, IS NULL none.
	   */
	  public void SQLIsNullOrIsNotNull() throws ParseException, SQLException {
		jj_consume_token(IS);
		boolean notNull = getToken(1).kind == NOT;
		if (notNull) {
			getNextToken();
		}
		jj_consume_token(NULL);
		isNullEquality = notNull == haveNotInOrBetween;
		try {
			Object lowest = minPossibleValue(segment(segmentName).getField(fieldName));
			addQualification(segmentName, fieldName, booleanOp, isNullEquality ? LESS_THAN : GREATER_THAN_EQUAL, lowest);
		} catch (DLIException e) {
			SQLException sqle = new SQLException(e.getMessage());
			sqle.initCause(e);
			throw sqle;
		}
	  }


	  /** BETWEEN low AND high: both bounds belong to the range; NOT BETWEEN: below or above it. */
	  public void SQLBetweenExpr() throws ParseException, SQLException {
		jj_consume_token(BETWEEN);
		Object low = SQLRValue(segmentName, fieldName);
		jj_consume_token(AND);
		Object high = SQLRValue(segmentName, fieldName);
		predicate = new Vector<Vector<Object[]>>();
		if (haveNotInOrBetween) {
			predicate.addElement(group(term(fieldName, LESS_THAN, low)));
			predicate.addElement(group(term(fieldName, GREATER_THAN, high)));
		} else {
			predicate.addElement(group(term(fieldName, GREATER_THAN_EQUAL, low), term(fieldName, LESS_THAN_EQUAL, high)));
		}
		addQualification(segmentName, booleanOp, predicate);
	  }

	  public void SQLCompareOp() throws ParseException {
		Token t = getNextToken();
		switch (t.kind) {
		case EQUAL:
			compareOp = EQUALS;
			break;
		case NOTEQUAL:
		case NOTEQUALSTANDARD:
			compareOp = NOT_EQUAL;
			break;
		case GREATER:
			compareOp = GREATER_THAN;
			break;
		case GREATEREQUAL:
			compareOp = GREATER_THAN_EQUAL;
			break;
		case LESS:
			compareOp = LESS_THAN;
			break;
		case LESSEQUAL:
			compareOp = LESS_THAN_EQUAL;
			break;
		default:
			throw new ParseException("Encountered \"" + t.image + "\" at column " + t.beginColumn
					+ ". Was expecting one of: =, <>, !=, <, <=, >, >=");
		}
	  }

	  public void SQLRightTerm() throws ParseException, SQLException {
		
	

	  }

	  public void SQLUpdateRightTerm() throws ParseException, SQLException {
		
	

	  }

	  public void SQLUpdateAssignment() throws ParseException, SQLException {
		String[] name = SQLColumnName();
		String[] column = resolveColumn(name[0], name[1]);
		if (column[2] != null) {
			Object[] inserts = {column[2]};
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("CANNOT_UPDATE_FOREIGN_KEY", inserts));
		}
		jj_consume_token(EQUAL);
		Object value = SQLRValue(column[0], column[1]);
		updateColumnList.addElement(new SegmentFieldValueWrapper(column[0], column[1], value, updateColumnList.size() + 1));
	  }

	  /** A math function of one or two arguments. */
	  public StringBuffer SQLFunction() throws ParseException, SQLException {
		Token name = getNextToken();
		int function = mathFunction(name.kind);
		jj_consume_token(OPENPAREN);
		StringBuffer text = new StringBuffer(name.image.toUpperCase()).append("(");
		ToDoubleFunction<double[]> x;
		ToDoubleFunction<double[]> y;
		if (function == MATH_ATAN2 || function == MATH_MOD || function == MATH_POWER) {
			text.append(SQLFunction2Args());
			x = firstArgument;
			y = mathTerm;
		} else {
			text.append(SQLFunctionArgs());
			x = mathTerm;
			y = v -> 0;
		}
		jj_consume_token(CLOSEPAREN);
		mathTerm = v -> math(function, x.applyAsDouble(v), y.applyAsDouble(v));
		columnType = function;
		return text.append(")");
	  }
	  
	  public StringBuffer SQLFunctionArgs() throws ParseException, SQLException {
		return SQLFunctionExpr();
	  }

	  /** Two arguments: the first goes to firstArgument, the second to mathTerm. */
	  public StringBuffer SQLFunction2Args() throws ParseException, SQLException {	
		StringBuffer text = SQLFunctionExpr();
		ToDoubleFunction<double[]> first = mathTerm;
		jj_consume_token(COMMA);
		StringBuffer second = SQLFunctionExpr();
		firstArgument = first;
		return text.append(",").append(second);
	  }

	  private static int mathFunction(int kind) {
		switch (kind) {
		case SIN: return MATH_SIN;
		case SINH: return MATH_SINH;
		case ASIN: return MATH_ASIN;
		case COS: return MATH_COS;
		case COSH: return MATH_COSH;
		case ACOS: return MATH_ACOS;
		case TAN: return MATH_TAN;
		case TANH: return MATH_TANH;
		case ATAN: return MATH_ATAN;
		case ATAN2: return MATH_ATAN2;
		case CEIL: case CEILING: return MATH_CEIL;
		case ABS: return MATH_ABS;
		case FLOOR: return MATH_FLOOR;
		case LOG: case LN: return MATH_LOG;
		case LOG10: return MATH_LOG10;
		case MOD: return MATH_MOD;
		case POWER: return MATH_POWER;
		case SIGN: return MATH_SIGN;
		case SQRT: return MATH_SQRT;
		case COT: return MATH_COT;
		case EXP: return MATH_EXP;
		case DEGREES: return MATH_DEGREES;
		default: return MATH_RADIANS;
		}
	  }

	  static double math(int function, double x, double y) {
		switch (function) {
		case MATH_SIN: return Math.sin(x);
		case MATH_SINH: return Math.sinh(x);
		case MATH_ASIN: return Math.asin(x);
		case MATH_COS: return Math.cos(x);
		case MATH_COSH: return Math.cosh(x);
		case MATH_ACOS: return Math.acos(x);
		case MATH_TAN: return Math.tan(x);
		case MATH_TANH: return Math.tanh(x);
		case MATH_ATAN: return Math.atan(x);
		case MATH_ATAN2: return Math.atan2(x, y);
		case MATH_CEIL: return Math.ceil(x);
		case MATH_ABS: return Math.abs(x);
		case MATH_FLOOR: return Math.floor(x);
		case MATH_LOG: return Math.log(x);
		case MATH_LOG10: return Math.log10(x);
		case MATH_MOD: return x % y;
		case MATH_POWER: return Math.pow(x, y);
		case MATH_SIGN: return Math.signum(x);
		case MATH_SQRT: return Math.sqrt(x);
		case MATH_COT: return 1 / Math.tan(x);
		case MATH_EXP: return Math.exp(x);
		case MATH_DEGREES: return Math.toDegrees(x);
		default: return Math.toRadians(x);
		}
	  }


	  /*
	   * This method will be called with the following tokens, denoting the pseudo alias keywords
	   * 	JAVACC_CALL - the parser tried to parse this name in another SQLColRef, 
	   * 				  and it was considered a normally acceptable JavaCC call.
	   * 				  Token [0] will contain a valid re-constructable SQL valid string
	   * 				  the whole list is of form JAVACC_CALL ID_STRING JAVACC_CALL ID_STRING JAVACC_CALL ...  
	   *    DEFAULT_SQL - the parser tried to parse this name in another SQLColRef, 
	   * 				  and it was considered a Default token but not a normal SQL keywork
	   * 				  Token [0] will contain a valid re-constructable SQL valid string
	   * 				  the whole list is of form JAVACC_CALL ID_STRING JAVACC_CALL ID_STRING DEFAULT_SQL ...
	   * 	DEFAULT_XML - the parser tried to parse this name in another SQLColRef, 
	   * 				  and it was considered a Default token but BUT also an XML rservable word
	   * 				  Token [0] will contain a valid re-constructable SQL valid string
	   * 				  the whole list is of form JAVACC_CALL ID_STRING JAVACC_CALL ID_STRING DEFAULT_XML ...
	  */

	  public StringBuffer SQLCountArgs() throws ParseException, SQLException {
 
	  	return null;
		
	  }


	  public void SQLOrderDirection() throws ParseException {

	  }

	  public void SQLGroupAndOrderByColRef() throws ParseException, SQLException {

	

	  }

	  public void LValueColumnName() throws ParseException, SQLException {

	  }

	  /***
	   * The x argument specifies the N value that follows
	   *  FETCH FIRST
	   * 
	   * SQL Grammar: [ORDER BY [ASC/DESC] {colname}] [FETCH FIRST N ROWS ONLY]
	   * Must use ORDER BY cluase since IMS requires that the users'
	   *  query is resorted by values in the ALPHA column before
	   *  the FETCH FIRST operation is completed.
	   */
	  public void SQLFetchFirstNRows() throws ParseException, SQLException {
		jj_consume_token(FETCH);
		jj_consume_token(FIRST);
		fetchFirstNRows = 1;
		if (getToken(1).kind == INTEGER_LITERAL) {
			fetchFirstNRows = Integer.parseInt(getNextToken().image);
		}
		if (getToken(1).kind == ROW) {
			getNextToken();
		} else {
			jj_consume_token(ROWS);
		}
		jj_consume_token(ONLY);
		haveFetchFirst = true;
	  }

	  private static void jj_la1_init_0() {

	  }

	  private static void jj_la1_init_1() {

	  }

	  private static void jj_la1_init_2() {

	  }

	  private static void jj_la1_init_3() {

	  }

	  private Token jj_consume_token(int kind) throws ParseException {
		Token next = getToken(1);
		if (next.kind != kind) {
			throw new ParseException("Encountered \"" + next.image + "\" at column " + next.beginColumn
					+ ". Was expecting: " + tokenImage[kind]);
		}
		token = next;
		return token;
	  }

	  /**
	   * Extends Error rather than Exception, so it is unchecked and needs no throws clause. It
	   * also passes through any catch (Exception) block between where it is thrown and where it is
	   * caught by its own type. As a static nested class it holds no reference to a parser.
	   */
	  static private final class LookaheadSuccess extends java.lang.Error {
		public LookaheadSuccess makeLookaheadSuccess(){
		  return null;
		} 

		/**
		 * This is the four-argument Throwable constructor. The null is the cause, the first true
		 * enables suppressed exceptions, and the second true makes the stack trace writable, so a
		 * trace is captured on every construction.
		 */
		public LookaheadSuccess() {
		  super("example", null, true, true);
		}

		public LookaheadSuccess make123LookaheadSuccess(){
		  return null;
		}
	  }

	  private final LookaheadSuccess jj_ls = null;
	  
	  private boolean jj_scan_token(int kind) {
		return true;
	  }

	  /**
	   * Get the next Token.
	   */
	  public Token getNextToken() {
		token = getToken(1);
		return token;
	  }

	  /**
	   * The entries are int arrays, whose equals compares identity. List.contains or remove
	   * therefore finds only the very same array object, and comparing contents needs
	   * java.util.Arrays.equals.
	   */
	  private List<int[]> jj_expentries;

	  private int[] jj_expentry;

	  private int jj_kind;
	  
	  private int[] jj_lasttokens;

	  private int jj_endpos;

	  private void jj_add_error_token(int kind, int pos) {

	  }

	  /**
	   * Generate ParseException.
	   * 
	   */
	  public ParseException generateParseException() {
		return null;
	  }


	  /** Enable tracing. */
	  public void enable_tracing() {

	  }

	  /** Disable tracing. */
	  public void disable_tracing() {
		
	  }

	  private void jj_rescan_token() {
		
	  }

	  public SQLForDLIParser makeSQLForDLIParser(java.io.Reader stream) {
		return null;
	  }

	
	  public SQLForDLIParser makeSQLForDLIParser(java.io.StringReader dummy, PSBImpl psb,
	      boolean cognosRuntime, String currentSchema) throws Exception {
		return null;
	  }



	  public SQLForDLIParser makeSQLForDLIParser(java.io.InputStream stream, String encoding) {
		return null;
	  }


	  public SQLForDLIParser makeSQLForDLIParser(SQLForDLIParserTokenManager tokenManager) {
		return null;
	  }

	  public SQLForDLIParser makeSQLForDLIParser(java.io.InputStream stream) {
		return null;
	  }




	  public SQLForDLIParser makeSQLForDLIParser(java.io.StringReader str, ConnectionImpl con,
	      boolean cognosRuntime, String currentSchema) throws Exception {
		return null;
	  }

	  

	  public PCBImpl getPCB(){
		return pcb;
	  }

	  public static void printPath(Path path) {

	  }

	  public String getSQL() {
		return sqlString;
	  }

	  public int getCommand() {
		if (insertStatement) {
			return INSERT_STATEMENT;
		} else if (updateStatement) {
			return UPDATE_STATEMENT;
		} else if (deleteStatement) {
			return DELETE_STATEMENT;
		} else if (ddlStatement) {
			return DDL_STATEMENT;
		}
		return SELECT_STATEMENT;
	  }

	  boolean isPrepared() {
		return haveQuestionMark;
	  }

	  boolean isPathCall() {
		return pathCall;
	  }

	  Hashtable getSSAData() {
		return ssaData;
	  }

	  public void DDLDetect() throws ParseException, SQLException {
		
	
	  }

	  public void SQLSelect() throws ParseException, SQLException {
		jj_consume_token(SELECT);
		selectStatement = true;
		if (getToken(1).kind == DISTINCT) {
			getNextToken();
			uniqueResults = true;
		} else if (getToken(1).kind == ALL) {
			getNextToken();
		}
		SQLSelectCols();
		jj_consume_token(FROM);
		SQLSelectTableList();
		prepareSSAList();
		expandColumnsForSelectAll();
		if (getToken(1).kind == WHERE) {
			SQLWhere();
		}
		if (getToken(1).kind == GROUP) {
			SQLGroupBy();
		}
		if (getToken(1).kind == ORDER) {
			SQLOrderBy();
		}
		if (getToken(1).kind == FETCH) {
			SQLFetchFirstNRows();
		}
		checkForValidGroupBy();
		createSelectFieldList();
	  }

	  public void SQLInsert() throws ParseException, SQLException {
		jj_consume_token(INSERT);
		jj_consume_token(INTO);
		insertStatement = true;
		SQLTable();
		prepareSSAList();
		Vector<String[]> columns = new Vector<String[]>();
		if (getToken(1).kind == OPENPAREN) {
			getNextToken();
			haveInsertCols = true;
			do {
				if (getToken(1).kind == COMMA) {
					getNextToken();
				}
				String[] name = SQLColumnName();
				columns.addElement(resolveColumn(name[0], name[1]));
			} while (getToken(1).kind == COMMA);
			jj_consume_token(CLOSEPAREN);
		} else {
			for (FieldEntry entry : getOrderedFieldsInSegment(leafSegment)) {
				columns.addElement(new String[] {leafSegment, entry.getBaseField().getName(), null});
			}
		}
		jj_consume_token(VALUES);
		jj_consume_token(OPENPAREN);
		do {
			if (getToken(1).kind == COMMA) {
				getNextToken();
			}
			if (insertValueCount >= columns.size()) {
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INCORRECT_NUMBER_OF_VALUES_ASSIGNED"));
			}
			String[] column = columns.elementAt(insertValueCount++);
			Object value = SQLRValue(column[0], column[1]);
			FieldValueWrapper wrapper = new FieldValueWrapper(column[0], column[1], value, FIELD_TYPE_STRING);
			wrapper.isPrepared = value instanceof PreparedValue;
			wrapper.index = insertValueCount;
			wrapper.setForeignKey(column[2] != null);
			columnListVector.addElement(wrapper);
		} while (getToken(1).kind == COMMA);
		jj_consume_token(CLOSEPAREN);
		if (insertValueCount != columns.size()) {
			throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("INCORRECT_NUMBER_OF_VALUES_ASSIGNED"));
		}
		insertIsPrepared = haveQuestionMark;
		insertAmbiguityCheck();
	  }

	  public void SQLUpdate() throws ParseException, SQLException {
		jj_consume_token(UPDATE);
		updateStatement = true;
		SQLTable();
		prepareSSAList();
		jj_consume_token(SET);
		inSetClause = true;
		SQLUpdateAssignment();
		while (getToken(1).kind == COMMA) {
			getNextToken();
			SQLUpdateAssignment();
		}
		inSetClause = false;
		updateIsPrepared = haveQuestionMark;
		if (getToken(1).kind == WHERE) {
			SQLWhere();
		}
	  }

	  public void SQLDelete() throws ParseException, SQLException {
		jj_consume_token(DELETE);
		jj_consume_token(FROM);
		deleteStatement = true;
		SQLTable();
		prepareSSAList();
		if (getToken(1).kind == WHERE) {
			SQLWhere();
		}
	  }

	  public void SQLTable() throws ParseException, SQLException {
		String table = identifier();
		if (getToken(1).kind == DOT) {
			getNextToken();
			checkSchema(table);
			table = identifier();
		}
		SegmentWrapper segment = new SegmentWrapper(table);
		if (getToken(1).kind == AS) {
			getNextToken();
			segment = new SegmentWrapper(table, identifier());
		} else if (getToken(1).kind == ID) {
			segment = new SegmentWrapper(table, identifier());
		}
		if (segment.hasAlias) {
			if (tableAliasMapping.containsKey(segment.segmentAlias)) {
				Object[] inserts = {tableAliasMapping.get(segment.segmentAlias), table, segment.segmentAlias};
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("DUPLICATE_TABLE_ALIAS", inserts));
			}
			tableAliasMapping.put(segment.segmentAlias, table);
			tableAlias = true;
		}
		segmentList.addElement(segment);
	}

	  /** CURRENT DATE, CURRENT TIME, CURRENT TIMESTAMP[(n)], LOCALTIME, LOCALTIMESTAMP[(n)]. */
	  public StringBuffer SQLDate() throws ParseException, SQLException {
		Token t = getNextToken();
		String name = t.image.toUpperCase().replace('_', ' ');
		if (t.kind == ID) {
			name = "CURRENT " + getNextToken().image.toUpperCase();
		}
		columnType = name.equals("CURRENT DATE") ? TIME_CURRENT_DATE : name.equals("CURRENT TIME") ? TIME_CURRENT_TIME
				: name.equals("CURRENT TIMESTAMP") ? TIME_CURRENT_TIMESTAMP : name.equals("LOCALTIME") ? TIME_LOCALTIME
				: TIME_LOCALTIMESTAMP;
		StringBuffer text = new StringBuffer(name);
		if (columnType == TIME_CURRENT_TIMESTAMP || columnType == TIME_LOCALTIMESTAMP) {
			SQLTimePrecision();
			if (timePrecision != null) {
				text.append("(").append(timePrecision).append(")");
			}
		} else {
			timePrecision = null;
		}
		haveTimeFunction = true;
		return text;
	  }

	  public void SQLLiteral() throws ParseException {

	  }

	  public void SQLJoinOn() throws ParseException, SQLException {
		// The join follows the hierarchy; ON may only pair a virtual foreign key with the key it
		// stands for.
		jj_consume_token(ON);
		SQLJoinOnCompareExpr();
		while (getToken(1).kind == AND) {
			getNextToken();
			SQLJoinOnCompareExpr();
		}
	  }


	  public void SQLWhere() throws ParseException, SQLException {
		jj_consume_token(WHERE);
		haveWhereClause = true;
		booleanOp = 0;
		SQLOrExpr();
	  }

	  public void SQLOrExpr() throws ParseException, SQLException {
		SQLAndExpr();
		while (getToken(1).kind == OR) {
			getNextToken();
			booleanOp = SSA_OR;
			haveOr = true;
			SQLAndExpr();
		}
	  }

	  public void SQLAndExpr() throws ParseException, SQLException {
		SQLCompareExpr();
		while (getToken(1).kind == AND) {
			getNextToken();
			booleanOp = SSA_AND;
			haveAnd = true;
			SQLCompareExpr();
		}
	  }

	  public void SQLColRef() throws ParseException, SQLException {
	
	 
	  }

	  public void SQLTerm() throws ParseException, SQLException {
	
	  }

	  /** IN (values): equal to one of them; NOT IN: unequal to each. */
	  public void SQLInExpr() throws ParseException, SQLException {
		jj_consume_token(IN);
		jj_consume_token(OPENPAREN);
		predicate = new Vector<Vector<Object[]>>();
		if (haveNotInOrBetween) {
			predicate.addElement(group());
		}
		SQLInTerm();
		while (getToken(1).kind == COMMA) {
			getNextToken();
			SQLInTerm();
		}
		jj_consume_token(CLOSEPAREN);
		addQualification(segmentName, booleanOp, predicate);
	  }

	  public void SQLInTerm() throws ParseException, SQLException {
		Object value = SQLRValue(segmentName, fieldName);
		if (haveNotInOrBetween) {
			predicate.firstElement().addElement(term(fieldName, NOT_EQUAL, value));
		} else {
			predicate.addElement(group(term(fieldName, EQUALS, value)));
		}
	  }

	  /** Products and quotients of SQLFunctionTerm terms. */
	  public StringBuffer SQLMath() throws ParseException, SQLException {
		StringBuffer text = SQLFunctionTerm();
		while (getToken(1).kind == ASTERISK || getToken(1).kind == DIVISION) {
			Token operator = getNextToken();
			ToDoubleFunction<double[]> left = mathTerm;
			text.append(operator.image).append(SQLFunctionTerm());
			combine(left, operator.kind);
		}
		return text;
	  }

	  public StringBuffer SQLAvgArgs() throws ParseException, SQLException {
		return null;
	  }

	  public StringBuffer SQLMaxArgs() throws ParseException, SQLException {
		return null;
	  }

	  public StringBuffer SQLMinArgs() throws ParseException, SQLException {
		return null;
	  }

	  public StringBuffer SQLSumArgs() throws ParseException, SQLException {
		return null;
	  }

	  public void SQLGroupBy() throws ParseException, SQLException {
		jj_consume_token(GROUP);
		jj_consume_token(BY);
		haveGroupBy = true;
		// Grouped rows are built like aggregate rows, one per group.
		haveAggregate = true;
		inGroupBy = true;
		do {
			if (getToken(1).kind == COMMA) {
				getNextToken();
			}
			ColumnWrapper column = selectListColumn();
			if (column.isAggregate) {
				Object[] inserts = {column.asAlias};
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("AGGREGATE_CANNOT_BE_IN_GROUP", inserts));
			}
			column.groupBy = true;
		} while (getToken(1).kind == COMMA);
		inGroupBy = false;
	  }

	  public void SQLOrderBy() throws ParseException, SQLException {
		jj_consume_token(ORDER);
		jj_consume_token(BY);
		haveOrderBy = true;
		inOrderBy = true;
		do {
			if (getToken(1).kind == COMMA) {
				getNextToken();
			}
			ColumnWrapper column = selectListColumn();
			if (column.addedToOrderByList) {
				Object[] inserts = {column.asAlias};
				throw new SQLException(JDBCErrorMessages.getIMSBundle().getString("COLUMN_ALREADY_IN_ORDER_BY", inserts));
			}
			column.addedToOrderByList = true;
			OrderByWrapper orderBy = new OrderByWrapper(column);
			if (getToken(1).kind == DESC) {
				getNextToken();
				orderBy.ascendingOrder = false;
			} else if (getToken(1).kind == ASC) {
				getNextToken();
			}
			orderByList.addElement(orderBy);
		} while (getToken(1).kind == COMMA);
		inOrderBy = false;
	  }

	  private boolean jj_2_1(int xla) {
		return true;
	  }

	  private boolean jj_2_2(int xla) {
		return true;
	  }

	  private boolean jj_2_3(int xla) {
		return true;
	  }

	  private boolean jj_2_4(int xla) {
		return true;
	  }


	  private boolean jj_2_5(int xla) {
		return true;
	  }

	  private boolean jj_2_6(int xla) {
		return true;
	  }

	  private boolean jj_2_7(int xla) {
		return true;
	  }

	  private boolean jj_2_8(int xla) {
		return true;
	  }

	  private boolean jj_3_7() {
		return true;
	  }

	  private boolean jj_3_1() {
		return true;
	  }

	  private boolean jj_3_5() {
		return true;
	  }

	  private boolean jj_3_3() {
		return true;
	  }

	  private boolean jj_3_8() {
		return true;
	  }

	  private boolean jj_3_4() {
		return true;
	  }

	  private boolean jj_3_2() {
		return true;
	  }

	  private boolean jj_3_6() {
		return true;
	  }

	  /**
	   * Reinitialise parser.
	   * 
	   */
	  public void ReInit(java.io.InputStream stream, String encoding) {
		
	  }

	  /**
	   * Reinitialise parser.
	   * 
	   */
	  public void ReInit(java.io.Reader stream) {
		
	  }

	  /**
	   * Reinitialise parser.
	   * 
	   */
	  public void ReInit(SQLForDLIParserTokenManager tm) {
		
	  }

	  /**
	   * Reinitialise parser.
	   * 
	   */
	  public void ReInit(java.io.InputStream stream) {
	

	  }

	  /** Get the specific Token. */
	  public Token getToken(int index) {
		Token t = token;
		for (int i = 0; i < index; i++) {
			if (t.next == null) {
				t.next = token_source.getNextToken();
			}
			t = t.next;
		}
		return t;
	  }

	  private int jj_ntk_f() {
		return 0;
	  }

	  public SQLForDLIParserTokenManager token_source;

	  private JavaCharStream jj_input_stream;

	  public Token token;

	  public Token jj_nt;

	  private int jj_ntk;

	  private Token jj_scanpos;

	  private Token jj_lastpos;

	  private int jj_la;

	  private int jj_gen;

	  /**
	   * final fixes only the array reference. Individual elements can still be written after
	   * construction.
	   */
	  private final int[] jj_la1 = null;
	  
	  /**
	   * Static, so the array is shared by every parser instance in the class loader rather than
	   * held per parse.
	   */
	  static private int[] jj_la1_0;

	  static private int[] jj_la1_1;

	  static private int[] jj_la1_2;

	  static private int[] jj_la1_3;

	  /**
	   * final fixes only the array reference. The JJCalls slots it holds can still be replaced.
	   */
	  final private JJCalls[] jj_2_rtns = null;

	  private boolean jj_rescan;

	  private int jj_gc;

	  public SQLForDLIParser(InputStream stream) {

	  }

	  public SQLForDLIParser(InputStream stream, String encoding) {

	  }

	  public SQLForDLIParser(Reader stream) {

	  }

	  public SQLForDLIParser(SQLForDLIParserTokenManager tokenManager) {

	  }

	  /**
	   * The annotation only silences compile-time deprecation warnings inside this method. It has
	   * no effect at run time.
	   */
	  @SuppressWarnings("deprecation")
	  public SQLForDLIParser make123SQLForDLIParser(java.io.Reader stream) {
		return null;
	  }

	  @SuppressWarnings("deprecation")
	  public SQLForDLIParser make123SQLForDLIParser(java.io.InputStream stream) {
		return null;
	  }

	  @SuppressWarnings("deprecation")
	  public SQLForDLIParser make123SQLForDLIParser(java.io.StringReader dummy, PSBImpl psb,
	      boolean cognosRuntime, String currentSchema) throws Exception {
		return null;
	  }

	  @SuppressWarnings("deprecation")
	  public SQLForDLIParser make123SQLForDLIParser(java.io.StringReader str, ConnectionImpl con,
	      boolean cognosRuntime, String currentSchema) throws Exception {
		return null;
	  }

	  @SuppressWarnings("deprecation")
	  public SQLForDLIParser make123SQLForDLIParser(java.io.InputStream stream, String encoding) {
		return null;
	  }

	  @SuppressWarnings("deprecation")
	  public SQLForDLIParser make123SQLForDLIParser(SQLForDLIParserTokenManager tokenManager) {
		return null;
	  }

	  private void jj_save(int leftsubrule, int xla) {
		
	  }

	  /**
	   * Static nested, so a JJCalls node holds no reference to the enclosing parser. Nodes form a
	   * singly linked chain through next.
	   */
	  static final class JJCalls {
		private int gen;

		private Token first;

		private int arg;

		private JJCalls next;

		public JJCalls makeJJCalls(){
		  return null;
		} 

		public JJCalls() {

		}

		public JJCalls make123JJCalls(){
		  return null;
		}
	  }
	  
	  String getPCBName(){
		return dbPCBNameReference;
	  }
	  
	  PSBImpl getPSB(){
		return psb;
	  }

	  
	  SSAListImpl getSSAList(int i){
		return ssaList.elementAt(i);
	  }
	  
	  SSAListImpl getSSAList(){
		return ssaList.elementAt(0);
	  }
	  
	  // Add a String value of length len to the front of the passed in String.
	  private String stringPad(String input, int len, char ch){
		return "example";
	  }


	  /**
	   * Identifies the length of the key on the segment and all its' parents.
	   */
	  private int getSegmentConcatenatedKeyLength(String segmentName) throws SQLException {
		return 0;
	  }


	  // Convert a hex literal string from JavaCC into a byte array
	  public static byte[] hexLiteralStringToByteArray(String bs) throws ParseException {
		// X'C1F0' gives the bytes C1 F0.
		String hex = bs.substring(2, bs.length() - 1);
		if (hex.length() % 2 != 0) {
			throw new ParseException("The hex literal " + bs + " has an odd number of digits.");
		}
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			int high = Character.digit(hex.charAt(2 * i), 16);
			int low = Character.digit(hex.charAt(2 * i + 1), 16);
			if (high < 0 || low < 0) {
				throw new ParseException("The hex literal " + bs + " holds a character that is not a hex digit.");
			}
			bytes[i] = (byte) (high << 4 | low);
		}
		return bytes;
	  }


	  /*
	   * This method fills the fetchWrapper which is used by update and insert
	   */
	  private void buildSSAStructuresForInsert() {

	  }

	  private static void retrieveNestedColumnVariables(Vector<ColumnWrapper> v, List<Vector<ColumnWrapper>> nestedVariableList) {

	  }
	  

	  /***
	   * Variables are able to use values from segments that are not included in the query.
	   *  Ensure that every variable that is referenced is also an existing Segment/Field combination.
	   * 
	   * Don't need to look for the field name or alias name in the value list in case the result 
	   *    column contains a variable value referenced by its alias name
	   */
	  private void variableColumnAmbiguityCheck(ColumnWrapper column) throws SQLException {
	  }

	  private void ensureAllTablesInFromClause() throws SQLException {
	  }

	  void checkForValidAggregateUsage() throws SQLException {
	  }

	  /***
	   * This method is called when a scalar or mathematical equation exists in the SQL statement.
	   * One of the following is the result of this method.
	   *  Throw an exception, if variable references invalid segment/field combination.
	   *  Return, if 1. a constant value is used
	   *            2. valid variable is used
	   *            3. Aggregate function used, and is own variable referenced that is not a valid 
	   *               SegmentName.FieldName.  i.e., SUM(PARTNO)
	   * @param column
	   * @throws SQLException
	   */
	  void checkVariablesForValidAggregateUsage(ColumnWrapper column) throws SQLException
	  {
	  }

	  boolean addGroupByAttributeToVariable(String columnName,String columnFieldName,ColumnWrapper orderByColumn) throws SQLException {
		return true;
	  }

	  String getOptimizedLeafSegmentName() throws SQLException {
		return "example";
	  }

	  /***
	   * Set the segment field for every column which has a variable expression and which contains just one variable that doesn't have a SegmentName prefix.
	   */
	  private void updateDefaultSegmentsInSelectList() {
	  }

	  /***
	   * Set the segment field for every column which has a variable expression and
	   *  which contains just one variable that doesn't have a SegmentName prefix
	   */
	  private void updateDefaultSegmentsInUpdateList() {
	  }

	  /***
	   * 1. Set any default segment and default keys (if possible) for 
	   *    PREPARED (i.e., ?) variables in update lvalues/rvalues
	   * 2. Ensure variables in the SET clause reference valid segments and fields.
	   * @throws SQLException 
	   */
	  private void ensureSetClauseValidAndSetDefaults() throws SQLException {
	  }

	  private void markVariableFieldForRetrieval(ColumnWrapper column) throws DLIException {
	  }

	  private void prepareMultipleSSAListForDADB(String segmentName,int numberOfSSAs) throws DLIException {
	  }

	  /*
	   * The Searchfieldinfo is now built so build the SSAQualifications bundle list next.
	   *  These will later be used to reorder the list and remove values that are found from
	   *  actual SSA SQLs.
	   *  
	   *  Do not build the bundles for foreign keys, this has already be handled.
	   */
	  private void buildSSAQualificationBundle() throws SQLException {
	  }

	  /**
	   * A statement such as : 
	   *  Select ALBUMCODE      FROM          GUESTSONGLINK WHERE SUBSCRIBERNO    = 1000000000
	   *  would not work via JDBC because the IMS ODBA call passes in the SQL via a char * 
	   *  data type. A char * data type terminates the string at the first position where 
	   *  a blank is found. The function Nameof(char*) will return "Select".
	   *  Therefore, this call will fail if not corrected on the client side to : 
	   *  Select ALBUMCODE FROM GUESTSONGLINK WHERE SUBSCRIBERNO = 1000000000;
	   * 
	   * This function will go through the statement passed in and replace 2 or more blanks
	   *  with one blank.
	   * 
	   * The IMS call is extremely slow, it would be faster to read each character in and 
	   *  build the new string at the client side.
	   */
	  public static String trimWhiteSpacesFromStatement(String sql) {
		// Runs of blanks, tabs and line ends outside 'literals' become one blank.
		StringBuilder trimmed = new StringBuilder();
		boolean inLiteral = false;
		for (int i = 0; i < sql.length(); i++) {
			char c = sql.charAt(i);
			if (c == '\'') {
				inLiteral = !inLiteral;
			}
			if (!inLiteral && Character.isWhitespace(c)) {
				if (trimmed.length() > 0 && trimmed.charAt(trimmed.length() - 1) != ' ') {
					trimmed.append(' ');
				}
			} else {
				trimmed.append(c);
			}
		}
		return trimmed.toString().trim();
	  }

	  
	  
	  
	  
		  
	  public void SQLGroupAndOrderLValueColumnName() throws ParseException, SQLException {
	  }

	  
	  /**
	   * A private non-static inner class. Every bundle holds an implicit reference to the parser
	   * that created it, so it can only be built through a parser instance and keeps that parser
	   * reachable for as long as the bundle is.
	   */
	  private class SSAQualificationBundle
	  {
	    String  fieldName;
	    private Object  compareValue;
	    private short   compareOp;
	    private byte    booleanOp;
	    private boolean isNullEquality;
	    private int     isPartOfSQLInExpr;
	    private boolean isPrepared;
	    private boolean isConcatenatedKey;
	    private boolean isRanged; // Two fields need to be optimized into a SQL.
	    private boolean twoNonEqualSubfields; // Two subfields not in same subfield need
	                                 //  to be optimized into a SQL.
	    private SearchFieldInfo searchFieldInfo; // Reference to this SSAQualificationBundle's 
	                                             //  parent SearchFieldInfo
	    private int     index; // Original order of the SSA when SQL was built.

	    public String toString() {
		 return "example";
	    }

	    private void removeSubFieldReference(){

	    }


	    /**
	     * Constructor that allows those parameters that aren't set to be passed in as null.
	     * If a parameter is nulll then it's value remains the same.
	     */
	    public SSAQualificationBundle makeSSAQualificationBundle(byte elementBooleanOp,
	                               String fieldName,
	                               short compareOp,
	                               Object compareValue,
	                               int constructorIndex) {
	    	return null;
	    }

	    public SSAQualificationBundle makeSSAQualificationBundle(
	    						String fieldName,short compareOp,Object compareValue,int constructorIndex) {
	    	return null;
	    }

	    private void setSFI(SearchFieldInfo sfi){

	    }

	    /**
		 * CTOR
		 */
	    public SSAQualificationBundle(String fieldName,short compareOp,Object compareValue,int constructorIndex){

	    }

	    public SSAQualificationBundle make123SSAQualificationBundle(String fieldName,short compareOp,
	    						Object compareValue,int constructorIndex){
	    	return null;
	    }
	    
	    /**
		 * CTOR
		 */
	    public SSAQualificationBundle(byte elementBooleanOp,String fieldName,short compareOp,Object compareValue,int constructorIndex){

	    }

	    public SSAQualificationBundle make123SSAQualificationBundle(byte elementBooleanOp,String fieldName,
	    						short compareOp,Object compareValue,int constructorIndex){
	    	return null;
	    }

	  }

	  /**
	   * Non-static inner class: each instance holds a reference to the parser that created it.
	   */
	  class FieldValueWrapper {
	    String  segmentName;
	    String  fieldName;
	    Object  fieldValue;
	    private int     fieldType;
	    private boolean validate;    // If invoked by validate() method
	    private boolean isPrepared;
	    private int     index;
	    boolean isForeignKey;

	    public String toString() {
		return "example";
	    }

	    public void setFieldType(int fieldType){
	    	this.fieldType = fieldType;
	    }

	    public void setForeignKey(boolean isForeignKey){
	    	this.isForeignKey = isForeignKey;
	    }

	    public FieldValueWrapper makeFieldValueWrapper(String segmentName,String fieldName,Object fieldValue,int fieldType){
	    	return null;
	    }


	    /***
	     * CTOR
	     */
	    public FieldValueWrapper(String segmentName,String fieldName,Object fieldValue,int fieldType){
	    	this.segmentName = segmentName;
	    	this.fieldName = fieldName;
	    	this.fieldValue = fieldValue;
	    	this.fieldType = fieldType;
	    }

	    public FieldValueWrapper make123FieldValueWrapper(String segmentName,String fieldName,Object fieldValue,int fieldType){
	    	return null;
	    }
	    
	}
	  
	  /**
	   * Non-static inner class: each instance holds a reference to the parser that created it.
	   */
	  class SegmentFieldValueWrapper
	  {
	    String  segmentName;
	    String  fieldName;
	    Object  fieldValue;
	    private boolean isPrepared;
	    private int     index;

	    public String toString() {
		 return "example";
	    }

	    public SegmentFieldValueWrapper makeSegmentFieldValueWrapper(String segmentName,String fieldName,Object fieldValue,int index){
	    	return null;
	    }


	    public SegmentFieldValueWrapper(String segmentName,String fieldName,Object fieldValue,int index){
	    	this.segmentName = segmentName;
	    	this.fieldName = fieldName;
	    	this.fieldValue = fieldValue;
	    	this.index = index;
	    	isPrepared = fieldValue instanceof PreparedValue;
	    }

	    public SegmentFieldValueWrapper make123SegmentFieldValueWrapper(String segmentName,String fieldName,Object fieldValue,int index){
	    	return null;
	    }

	  }

	  
	  /**
	   * Non-static inner class: a ColumnWrapper can only be created through a parser instance and
	   * holds a reference to it.
	   */
	  class ColumnWrapper
	  {
	    String  segmentName;
	    String  fieldName;
	    String  asAlias; // Used in the result set meta data.  Contains
	                    //  the last alias on this column entry.  In other words
	                    //  if the column was column Z as A as B, then this
	                    //  string would contain B.
	    private String  secondaryAsAlias; // Contains the second alias on this column entry
	                                      //  In the same example above (column Z as A as B)
	                                      //  this string would contain A.
	    private String  xqueryExpression;
	    private int     keyFeedbackLength;
	    boolean groupBy;
	    boolean isAggregate;
	    private boolean isSelectAll;
	    int     columnType;
	    private boolean xmlValidate;
	    boolean aliased;
	    private boolean addedToOrderByList; // Used during SQLOrderBy and SQLGroupBy
	    boolean isKeyFeedbackField;
	    boolean isCountAll;
	    private boolean checkValidTableAlias;
	    private int     columnIndex;           // Absolute position in updateable column list
	                                      //   for actual DELETE and UPDATE SSAs.
	    boolean isMathExpression;
	    boolean isScalarConstant;
	    private String  mathEquation;
	    private String  mathEquation2;
	    Object  scalarValue;
	    /**
	     * Vector methods are synchronized one call at a time. A sequence such as size() followed
	     * by get() is not atomic as a whole.
	     */
	    private Vector<ColumnWrapper> variables;
	    private boolean isMathFunction;
	    boolean isTimeFunction;
	    private ToDoubleFunction<double[]> mathTerm;
	    /**
	     * Boxed Integer, so null is a possible value. Unboxing it in arithmetic throws
	     * NullPointerException.
	     */
	    private Integer timePrecision;

	    public String toString() {
		 return "example";
	    }

	    public void setSelectAll(boolean isSelectAll){

	    }


	    /*
	     * Common constructor that allows parameters values to
	     *  be changed
	     */
	    public ColumnWrapper makeColumnWrapper(String s1,boolean b1) {
	    	return null;
	    }

	    /*
	     * Common constructor that allows parameters values to
	     *  be changed
	     */
	    public ColumnWrapper makeColumnWrapper(String s1,String s2,Vector v1) {
	    	return null;
	    }

	    /*
	     * Common constructor that allows parameters values to
	     *  be changed
	     */
	    public ColumnWrapper makeColumnWrapper(String s1,String s2) {
	    	return null;
	    }
	    
	    /*
	     * Common constructor that allows parameters values to
	     *  be changed
	     */
	    public ColumnWrapper makeColumnWrapper(String s1,boolean b1,Object o1) {
	    	return null;
	    }
	    
	    /*
	     * Common constructor that allows parameters values to
	     *  be changed
	     */
	    public ColumnWrapper makeColumnWrapper(int i1,String s1,Integer i2) {
	    	return null;
	    }
	    
	    /*
	     * Common constructor that allows parameters values to
	     *  be changed
	     */
	    public ColumnWrapper makeColumnWrapper(int i1,String s1,Object o1) {
	    	return null;
	    }
	    
	    /*
	     * Common constructor that allows parameters values to
	     *  be changed
	     */
	    public ColumnWrapper makeColumnWrapper(int i1,String s1,String s2,String s3) {
	    	return null;
	    }

	    /*
	     * Common constructor that allows parameters values to
	     *  be changed
	     */
	    public ColumnWrapper makeColumnWrapper(int i1,String s1,String s2,Vector v1) {
	    	return null;
	    }
	    
	    /*
	     * Common constructor that allows parameters values to
	     *  be changed
	     */
	    public ColumnWrapper makeColumnWrapper(int i1,String s1,String s2,
	                            String s3,Vector v1){

	    	return null;
	    }

	    /*
	     * Common constructor that allows parameters values to
	     *  be changed
	     */
	    public ColumnWrapper makeColumnWrapper(String s1,String s2,String s3){
	    	return null;
	    }

	    /**
	     * This is the overriden set and alias method.
	     */
	    public void setAsAlias(String s1) {
	    	// column Z as A as B: B is the alias, A the secondary one.
	    	if (aliased) {
	    		secondaryAsAlias = asAlias;
	    	}
	    	asAlias = s1;
	    	aliased = true;
	    }

	    /***
	     * CTOR
	     */
	    public ColumnWrapper(String tableName,String colName,Vector variables) {
	    	// An expression: colName is its text, variables are the columns it reads.
	    	segmentName = tableName;
	    	fieldName = colName;
	    	asAlias = colName;
	    	this.variables = variables;
	    	isMathExpression = true;
	    	columnType = SCALAR_EXPRESSION;
	    }

	    /** The value of an expression column for a row read: null where a column it reads is null. */
	    Object value(Path row) throws DLIException {
	    	if (isScalarConstant || isTimeFunction) {
	    		return scalarValue;
	    	}
	    	double[] values = new double[variables.size()];
	    	for (int i = 0; i < values.length; i++) {
	    		values[i] = row.getDouble(variables.elementAt(i).segmentName, variables.elementAt(i).fieldName);
	    		if (row.wasNull()) {
	    			return null;
	    		}
	    	}
	    	return Double.valueOf(mathTerm.applyAsDouble(values));
	    }

	    /** The date, time or timestamp of now; a timestamp to timePrecision digits, 6 when none is given. */
	    Object timeValue() {
	    	java.time.LocalDateTime now = java.time.LocalDateTime.now();
	    	if (columnType == TIME_CURRENT_DATE) {
	    		return java.sql.Date.valueOf(now.toLocalDate());
	    	} else if (columnType == TIME_CURRENT_TIME || columnType == TIME_LOCALTIME) {
	    		return java.sql.Time.valueOf(now.toLocalTime());
	    	}
	    	int unit = (int) Math.pow(10, 9 - (timePrecision == null ? 6 : timePrecision));
	    	return java.sql.Timestamp.valueOf(now.withNano(now.getNano() / unit * unit));
	    }

	    public ColumnWrapper make123ColumnWrapper(String tableName,String colName,Vector variables) {
	    	return null;
	    }

	    /*
	     * CTOR
	     */
	    public ColumnWrapper(String s1,
	                         String s2) {
	    	// A plain column: table (as written until resolved) and field.
	    	segmentName = s1;
	    	fieldName = s2;
	    	asAlias = s2;
	    	columnType = COLUMN_NORMAL;
	    }

	    public ColumnWrapper make123ColumnWrapper(String s1,String s2) {
	    	return null;
	    }
	    
	    public ColumnWrapper(String s1,
                        String s2,
                        String s3) {

	    	
	    }

	    public ColumnWrapper make123ColumnWrapper(String s1,String s2,String s3) {
	    	return null;
	    }

	    public ColumnWrapper(String s1,
                        boolean b1) {
	    	// * (s1 null) or table.*, expanded once the FROM clause is known.
	    	segmentName = s1;
	    	fieldName = "*";
	    	asAlias = "*";
	    	isSelectAll = b1;
	    	columnType = COLUMN_NORMAL;
	    }

	    public ColumnWrapper make123ColumnWrapper(String s1,boolean b1) {
	    	return null;
	    }
	    
	    public ColumnWrapper(int i1,
                String s1,
                String s2,
                String s3,
                Vector v1
                ) {

	    }

	    public ColumnWrapper make123ColumnWrapper(int i1,String s1,String s2,String s3,Vector v1) {
	    	return null;
	    }
	    
	    // Aggregate constructor
	    public ColumnWrapper(int i1,
	                  String s1,
	                  String s2,
	                  String s3) {
	    	columnType = i1;
	    	segmentName = s1;
	    	fieldName = s2;
	    	asAlias = s3;
	    	isAggregate = true;
	    }

	    public ColumnWrapper make123ColumnWrapper(int i1,String s1,String s2,String s3) {
	    	return null;
	    }

	    public ColumnWrapper(int i1,
	                  String s1,
	                  String s2,
	                  Vector v1) {

	    }

	    public ColumnWrapper make123ColumnWrapper(int i1,String s1,String s2,Vector v1) {
	    	return null;
	    }


	    public ColumnWrapper(int i1,
	                  String s1,
	                  Object o1) {
	    	// A constant: a literal, or an expression of numbers only.
	    	this(null, s1, new Vector());
	    	columnType = i1;
	    	scalarValue = o1;
	    	isScalarConstant = true;
	    }

	    public ColumnWrapper make123ColumnWrapper(int i1,String s1,Object o1) {
	    	return null;
	    }
	    
	    public ColumnWrapper(int i1,
                String s1,
                Integer i2) {
	    	// A time function; ResultSetImpl takes its value once each time the statement runs.
	    	this(null, s1, new Vector());
	    	columnType = i1;
	    	timePrecision = i2;
	    	isTimeFunction = true;
	    	scalarValue = timeValue();
	    }

	    public ColumnWrapper make123ColumnWrapper(int i1,String s1,Integer i2) {
	    	return null;
	    }
	    

	    public ColumnWrapper(String s1,boolean b1,Object o1) {

	    }

	    public ColumnWrapper make123ColumnWrapper(String s1,boolean b1,Object o1) {
	    	return null;
	    }

	  }

	  /**
	   * Non-static inner class: each instance holds a reference to the parser that created it, as
	   * does the ColumnWrapper it wraps.
	   */
	  class OrderByWrapper
	  {
	    ColumnWrapper column;
	    boolean       ascendingOrder;

	    public String toString() {
		 return "example";
	    }

	    public OrderByWrapper makeOrderByWrapper(ColumnWrapper cw) {
	    	return null;
	    }
	    
	    public OrderByWrapper(ColumnWrapper cw) {
	    	column = cw;
	    	ascendingOrder = true;
	    }

	    public OrderByWrapper make123OrderByWrapper(ColumnWrapper cw) {
	    	return null;
	    }

	  }

	  /**
	   * Non-static inner class: each instance holds a reference to the parser that created it.
	   */
	  class SegmentWrapper
	  {
	    private String  segmentName;
	    private String  segmentAlias;
	    private boolean hasAlias;

	    public SegmentWrapper makeSegmentWrapper(String s1) {
	    	return null;
	    }
	    
	    public SegmentWrapper makeSegmentWrapper(String s1,String s2) {
	    	return null;
	    }
	    
	    public SegmentWrapper(String segmentName,String segmentAlias) {
	    	this.segmentName = segmentName;
	    	this.segmentAlias = segmentAlias;
	    	hasAlias = true;
	    }

	    public SegmentWrapper make123SegmentWrapper(String segmentName,String segmentAlias) {
	    	return null;
	    }

	    public SegmentWrapper(String segmentName) {
	    	this.segmentName = segmentName;
	    }

	    public SegmentWrapper make123SegmentWrapper(String segmentName) {
	    	return null;
	    }

	  }

	  
	  /**
	   * Non-static inner class, so each instance keeps its creating parser reachable. Its maps and
	   * vectors are per instance and are not shared between search fields.
	   */
	  private class SearchFieldInfo {
	    private DatabaseField           searchField;
	    /**
	     * Insertion order is kept. Removing an element shifts every later index down by one.
	     */
	    private Vector<SubfieldEntry>   subfields;
	    /**
	     * Insertion order is kept, so a bundle's position here reflects when it was added, not its
	     * index field.
	     */
	    private Vector<SSAQualificationBundle>  ssaBundles;
	    /**
	     * Lookups depend on SubfieldEntry's equals and hashCode. An entry whose hash-relevant
	     * state changes after it is put in the map can no longer be found. Unlike the parser's
	     * Hashtable fields, a HashMap accepts a null key and null values.
	     */
	    private HashMap<SubfieldEntry,SSAQualificationBundle> subfieldToSsaMap;
	    private byte[]                  valueSetFlags;
	    private DatabaseSegment         segment;
	    private boolean                 optimizable;
	    private boolean                 overlappingField;
	    private SubfieldEntry           overlappingFieldObject;

	    public boolean complete(){
	    	return true;
	    }

	    public boolean initialOptimizationCheck(){
	    	return true;
	    }


	    public int optimizationCheck(){
	    	return 0;
	    }

	    /**
	     * This method must always be called at the end of query parsing.
	     *  This method is in charge of resizing the fields and setting any
	     *  bounds necessary to support SQL In expressions.
	     *
	     * @return The provided index for further optimization.
	     */
	    public int optimizeIndex(){
	    	return 0;
	    }

	    public void addSubfield(SSAQualificationBundle ssaBundle,DatabaseField field,
			    					int position,int length){

	    }

	    public SSAQualificationBundle getSsaBundle(SubfieldEntry subfield){
	    	return null;
	    }

	    // Remove a subfield from the Vector chain- usually because it
	    //  has been merged with a peer's subfield.
	    public void removeSubfield(SubfieldEntry subfield){

	    }

	    // Clear the Vector chain of subfields because the entire keyfield
	    //  is referenced in an EQUALS statement.
	    public void removeSubFields(){

	    }


	    public Vector<SubfieldEntry> getSubfields(){
	    	return null;

	    }


	    public SearchFieldInfo makeSearchFieldInfo(DatabaseField field,DatabaseSegment segment){
	    	return null;
	    }
	    
	    public SearchFieldInfo(DatabaseField field,DatabaseSegment segment){

	    }

	    public SearchFieldInfo make123SearchFieldInfo(DatabaseField field,DatabaseSegment segment){
	    	return null;
	    }


	  }


}
