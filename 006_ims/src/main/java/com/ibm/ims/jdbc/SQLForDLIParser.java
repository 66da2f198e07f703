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
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;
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
	  public static final short EQUALS                =   0 ;
	  public static final short NOT_EQUAL             =   0 ;
	  public static final short GREATER_THAN          =   0 ;
	  public static final short GREATER_THAN_EQUAL    =   0 ;
	  public static final short LESS_THAN             =   0 ;
	  public static final short LESS_THAN_EQUAL       =   0 ;

	  /**
	   * Declared byte to match booleanOp here and in SSAQualificationBundle.
	   */
	  public static final byte SSA_AND = 0;
	  public static final byte SSA_OR  = 0;

	  public static final int SELECT_STATEMENT = 0;
	  public static final int INSERT_STATEMENT = 0;
	  public static final int UPDATE_STATEMENT = 0;
	  public static final int DELETE_STATEMENT = 0;
	  public static final int DDL_STATEMENT    = 0;

	  private static final int COLUMN_NORMAL          = 0;
	  private static final int AGGREGATE_AVG          = 0;
	  private static final int AGGREGATE_SUM          = 0;
	  private static final int AGGREGATE_MIN          = 0;
	  private static final int AGGREGATE_MAX          = 0;
	  private static final int AGGREGATE_COUNT        = 0;
	  private static final int AGGREGATE_COUNT_DISTINCT = 0;
	  private static final int XML_CLOB               = 0;
	  private static final int AGGREGATE_COUNT_ALL    = 0;
	  private static final int AGGREGATE_AVG_DISTINCT = 0;
	  private static final int AGGREGATE_SUM_DISTINCT = 0;
	  private static final int AGGREGATE_MIN_DISTINCT = 0;
	  private static final int AGGREGATE_MAX_DISTINCT = 0;
	  private static final int MATH_SIN            = 0;
	  private static final int MATH_SINH           = 0;
	  private static final int MATH_ASIN           = 0;
	  private static final int MATH_COS            = 0;
	  private static final int MATH_COSH           = 0;
	  private static final int MATH_ACOS           = 0;
	  private static final int MATH_TAN            = 0;
	  private static final int MATH_TANH           = 0;
	  private static final int MATH_ATAN           = 0;
	  private static final int MATH_ATAN2          = 0;
	  private static final int MATH_CEIL           = 0;
	  private static final int SCALAR_EXPRESSION   = 0;
	  private static final int TIME_CURRENT_DATE   = 0;
	  private static final int TIME_CURRENT_TIME   = 0;
	  private static final int TIME_CURRENT_TIMESTAMP = 0;
	  private static final int TIME_LOCALTIME      = 0;
	  private static final int TIME_LOCALTIMESTAMP = 0;
	  private static final int MATH_ABS = 0;
	  private static final int MATH_FLOOR = 0;
	  private static final int MATH_LOG = 0;
	  private static final int MATH_LOG10 = 0;
	  private static final int MATH_SQRT = 0;
	  private static final int MATH_MOD = 0;
	  private static final int MATH_POWER = 0;
	  private static final int MATH_SIGN = 0;
	  private static final int MATH_COT = 0;
	  private static final int MATH_EXP = 0;
	  private static final int MATH_DEGREES = 0;
	  private static final int MATH_RADIANS = 0;

	  private static final int FIELD_TYPE_STRING             = 0;
	  private static final int FIELD_TYPE_XML_CHAR_STREAM = 0;

	  private static final String AGGREGATE_COUNT_ALL_COLUMN_NAME = "example";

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

	  private int allowedType;


	// ==================================================================
	// METHODS

	  public static SQLForDLIParser parse (String pcbName, ConnectionImpl con, boolean cognosRuntime,
			  								String currentSchema) throws SQLException
	  {
		  return null;
	  }

	  public static SQLForDLIParser parse (String pcbName, PSBImpl psb, boolean cognosRuntime, 
			  			String currentSchema) throws SQLException
	  {
		  return null;
	  }
	  

	  /**
	   * Declared to throw Exception, so every caller must catch or declare the checked Exception
	   * itself, not only SQLException.
	   */
	  public SQLForDLIParser (StringReader sr, ConnectionImpl con, 
			  				boolean cognosRuntime, String currentSchema) throws Exception 
	  {
	  
	  }

	  /**
	   * Same as the ConnectionImpl form: callers must handle the checked Exception.
	   */
	  public SQLForDLIParser (StringReader sr, PSBImpl psb, 
			  			boolean cognosRuntime, String currentSchema) throws Exception
	  {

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
		return null;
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
		  return null;
	  }

	  public Hashtable<Integer, PreparedValue> getPreparedValues() 
	  {
		  return null;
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
		return 0;
	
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
		
		return null;
	
	  }

	  private void buildForeignKeyList() throws SQLException {

	  

	  }

	  public Hashtable<String,String> getForeignKeyList() {
		return null;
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
		  return null;  
	  }

	  public Hashtable<String, ColumnWrapper> getAsClauseMapping() 
	  {
		  return null;  
	  }

	  public boolean getHaveGroupBy() 
	  {
		  return true;
	  }

	  public boolean getHaveOrderBy() {
		  return true;
	  }

	  public boolean getHaveAggregate(){
		  return true;
	  }

	  public boolean getHaveMath(){
		  return true; 
	  }

	  public boolean getHaveTimeFunction(){
		  return true; 
	  }
	  
	  public boolean getHaveCount(){
		  return true; 
	  }

	  public boolean getHaveCountAll(){
		  return true;  
	  }

	  public boolean getHaveAverage(){
		  return true; 
	  }

	  public boolean getHaveKeyFeedbackFields(){
		  return true; 
	  }

	  public boolean getHaveFetchFirst(){
		  return true; 
	  }

	  // The result is only valid if getHaveFetchFirst() returns true.
	  public int getFetchFirstNRows(){
		  return 0;
	  }

	  public boolean getSelectAll()
	  {
		return true; 
	  
	  }

	  private void createSelectFieldList()
	  {
		
	  }

	  private Vector<FieldEntry> getOrderedFieldsInSegment(String segmentName) throws SQLException {
		
		return null;
	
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


	  }

	  /**
	   * If runtime requested statement so don't check for valid updatable results.
	   */
	  void determineResultSetType() {

	 
	  }

	  void checkForValidOrderBy() throws SQLException {
		
	  }

	  void checkForValidGroupBy() throws SQLException {

	  

	  }

	  void addGroupByAttribute(String tableName, String colName) throws SQLException {

	
	  }

	  void addOrderByElement(String column, String orderDirection) throws SQLException {
		
		

	  }

	  void ambiguityCheck(String fieldName) throws SQLException {
		
	  }

	  Vector getOrderByList() {
		
		return null;
	  
	  }

	  Vector<SSAListImpl> getSSAListVector() {
		
		return null;
	
	  }

	  boolean hasCommandCodeAG() {
		return true;
	  
	  }

	  DatabaseSegment getLeafSegment() throws SQLException {
		return null;
	  
	  }

	  boolean areResultsUnique() {
		
		return true;
	  }

	  Vector getUpdateList() {
		return null;
	  
	  }

	  private void expandColumnsForSelectAll() throws SQLException {

	

	  }

	  private boolean segmentNameInSelectList(String segmentName) {
		  return true; 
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
	

	  }


	  private void prepareSSAListForDADB() throws DLIException
	  {
	

	  }

	  private void prepareNOOPSSAList() throws DLIException
	  {
		
	  }

	  private Object minPossibleValue(DatabaseField field) throws DLIException
	  {
		return null;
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

	  

	  
	  
	  
	  
	  /*
	   * Begin Grammar
	   */  
	 
		  
	  public void SQLStatement() throws ParseException, SQLException 
	  {
		 
	  }

	  public void SQLSelectTableList() throws ParseException, SQLException 
	  {
		 
	  }

	  public void SQLSelectTableListItem() throws ParseException, SQLException 
	  {
		 
	  }

	  public void SQLSelectCols() throws ParseException, SQLException 
	  {
		 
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
		 
	  }

	  public StringBuffer SQLSelectScalar() throws ParseException, SQLException 
	  {
		  return null;  
	  }

	  public void SQLTimePrecision() throws ParseException, SQLException 
	  {
		 
	  }

	  public StringBuffer SQLSelectMathExpr() throws ParseException, SQLException 
	  {
		  return null;  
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

	  public StringBuffer SQLSelectLvalueTerm() throws ParseException, SQLException {
		 return null;
	  }

	  public void SQLAsValueTerm() throws ParseException {
		
	  }

	  public StringBuffer SQLFunctionTerm() throws ParseException, SQLException {
		return null;
	  
	  }
	  
	  public StringBuffer SQLFunctionScalar() throws ParseException, SQLException {
		return null;
	  }

	  
	  public StringBuffer SQLFunctionExpr() throws ParseException, SQLException {
		  return null;
	  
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
		
	  }

	  public void SQLJoinOnCompareExprRight() throws ParseException, SQLException {


	  }

	  public void SQLJoinOnCompareOp() throws ParseException {
		 
	  }

	  public void SQLJoinOnRightTerm() throws ParseException, SQLException {	

	  }

	  public void SQLCompareExpr() throws ParseException, SQLException {
	

	  }


	  
	  public void SQLRValueColRef() throws ParseException, SQLException {
		
	  }

	  public void SQLUpdateLvalue() throws ParseException, SQLException {
		
	  }

	  public void SQLRValueTerm() throws ParseException, SQLException {
		
	  }

	  public void SQLCompareExprRight() throws ParseException, SQLException {
		
	  }

	  public void SQLNotInOrBetweenExpr() throws ParseException, SQLException {
		
	  }

	  public void SQLIsNullOrIsNotNull() throws ParseException, SQLException {
		
	  }


	  public void SQLBetweenExpr() throws ParseException, SQLException {
		
	
	  }

	  public void SQLCompareOp() throws ParseException {
		

	  }

	  public void SQLRightTerm() throws ParseException, SQLException {
		
	

	  }

	  public void SQLUpdateRightTerm() throws ParseException, SQLException {
		
	

	  }

	  public void SQLUpdateAssignment() throws ParseException, SQLException {
		

	  }

	  public StringBuffer SQLFunction() throws ParseException, SQLException {
		return null;
	
	  }
	  
	  public StringBuffer SQLFunctionArgs() throws ParseException, SQLException {
		return null;
	
	  }

	  public StringBuffer SQLFunction2Args() throws ParseException, SQLException {	
		return null;
	  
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
		return null;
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
		return null;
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
		return null;
	  }

	  public static void printPath(Path path) {

	  }

	  public String getSQL() {
		return "example";
	  }

	  public int getCommand() {
		return 0;
	  }

	  boolean isPrepared() {
		return true;
	  }

	  boolean isPathCall() {
		return true;
	  }

	  Hashtable getSSAData() {
		return null;
	  }

	  public void DDLDetect() throws ParseException, SQLException {
		
	
	  }

	  public void SQLSelect() throws ParseException, SQLException {
		
	  }

	  public void SQLInsert() throws ParseException, SQLException {


	  }

	  public void SQLUpdate() throws ParseException, SQLException {
		

	  }

	  public void SQLDelete() throws ParseException, SQLException {
		
	  }

	  public void SQLTable() throws ParseException, SQLException {
		
	  }

	  public void SQLDate() throws ParseException, SQLException {

	  }

	  public void SQLLiteral() throws ParseException {

	  }

	  public void SQLJoinOn() throws ParseException, SQLException {
		
	  }


	  public void SQLWhere() throws ParseException, SQLException {
	
	  }

	  public void SQLOrExpr() throws ParseException, SQLException {
		

	  }

	  public void SQLAndExpr() throws ParseException, SQLException {
		
	

	  }

	  public void SQLColRef() throws ParseException, SQLException {
	
	 
	  }

	  public void SQLTerm() throws ParseException, SQLException {
	
	  }

	  public void SQLInExpr() throws ParseException, SQLException {
	
	  }

	  public void SQLInTerm() throws ParseException, SQLException {
	

	  }

	  public StringBuffer SQLMath() throws ParseException, SQLException {
		return null;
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
		

	  }

	  public void SQLOrderBy() throws ParseException, SQLException {
		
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
		return null;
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
		return "example";
	  }
	  
	  PSBImpl getPSB(){
		return null;
	  }

	  
	  SSAListImpl getSSAList(int i){
		return null;
	  }
	  
	  SSAListImpl getSSAList(){
		return null;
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
		return null;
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
		return "example";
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

	    }

	    public void setForeignKey(boolean isForeignKey){

	    }

	    public FieldValueWrapper makeFieldValueWrapper(String segmentName,String fieldName,Object fieldValue,int fieldType){
	    	return null;
	    }


	    /***
	     * CTOR
	     */
	    public FieldValueWrapper(String segmentName,String fieldName,Object fieldValue,int fieldType){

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
	    private boolean isTimeFunction;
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

	    }

	    /***
	     * CTOR
	     */
	    public ColumnWrapper(String tableName,String colName,Vector variables) {

	    }

	    public ColumnWrapper make123ColumnWrapper(String tableName,String colName,Vector variables) {
	    	return null;
	    }

	    /*
	     * CTOR
	     */
	    public ColumnWrapper(String s1,
	                         String s2) {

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

	    }

	    public ColumnWrapper make123ColumnWrapper(int i1,String s1,Object o1) {
	    	return null;
	    }
	    
	    public ColumnWrapper(int i1,
                String s1,
                Integer i2) {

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

	    }

	    public SegmentWrapper make123SegmentWrapper(String segmentName,String segmentAlias) {
	    	return null;
	    }

	    public SegmentWrapper(String segmentName) {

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
