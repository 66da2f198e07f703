package com.ibm.ims.workbench.model.utilities;

import com.ibm.ims.psb.SenfldType;
import com.ibm.ims.psb.SensegType;
import com.ibm.ims.psb.SsptrType;
import com.ibm.ims.workbench.model.DBDConstants;
import com.ibm.ims.workbench.model.DbdModel;
import com.ibm.ims.workbench.model.FieldModel;
import com.ibm.ims.workbench.model.IImsResourceModel;
import com.ibm.ims.workbench.model.LogicalChildModel;
import com.ibm.ims.workbench.model.PcbDBModel;
import com.ibm.ims.workbench.model.PsbModel;
import com.ibm.ims.workbench.model.SegmentModel;
import com.ibm.ims.workbench.model.SensegModel;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * This class is used to generate a Resource Model from statement sets.
 * 
 * This class has two uses. First it can be used to generate Resource Models from statement
 * sets. Running the importImsResource method will return a vector of Resource Models.
 * 
 * Secondly, statement sets can be processed one at a time. Pass them to processStatementSet
 * which will generate the corresponding Resource Model as it receives each statement set.
 * Use hasMoreModels to determine if there is another model.
 * 
 */
public class IMSSourceImporter {

   public static final String COPYRIGHT = "example";

   /**
    * Static, so every importer instance writes through this same Logger.
    */
   private static Logger logger;

   /**
    * Kept apart from importerExceptions, so a caller reading getWarnings does not see the entries
    * held in the other list.
    */
   private Vector<ImporterException> warnings;
   /**
    * Per-instance state, so a second import on the same object starts with whatever value the
    * first one left here.
    */
   private boolean modelFoundInFile;
   /**
    * Base name for mappings in handleMap. The first mapping keeps it and later ones add _2, _3 and
    * so on, so a base of MAPA gives MAPA, MAPA_2, MAPA_3. It lives on the instance, so it carries
    * from one statement to the next.
    */
   private String currMapName;
   /**
    * Instance counter that keeps its value between handler calls on the same importer.
    */
   private int exitParmCount;
   /**
    * Set up through setImportResourcePath, and read by hasMoreModels and getNextResourceModel.
    * Those calls depend on it being set first.
    */
   private StatementSetReader currentSSReader;
   /**
    * Instance field holding a single model at a time.
    */
   private IImsResourceModel currentModel;

   /**
    * A separate list from warnings, with its own getter in getImporterExceptions.
    */
   private Vector<ImporterException> importerExceptions;

   private static final int EXITNAME = 0;
   private static final int ASTRIXNAME = 0;
   @SuppressWarnings("unused")
   private static final int INSIDECASCADE = 0;
   @SuppressWarnings("unused")
   private static final int OUTSIDECASCADE = 0;

   public int getBytesRead() {
      return 0;
   }

   /**
    * This method initializes an instance of this class So each Statement Set
    * operation should call this method before starting.
    * 
    * 
    * @return IMSSourceImporter
    */
   public IMSSourceImporter makeIMSSourceImporter() {
      return null;
   }

   public String getPath() {
      return "example";
   }

   public Vector<ImporterException> getWarnings() {
      return null;
   }

   /**
    * Parse the input into statement sets that correspond to Statements.
    * Each Statement Set will contain a Statement Start (ss) statement and all
    * the arguments that were found to be associated with that Statement.
    * <p>
    * Here we read the input stream statement by statement and assembling all
    * the arguments for that statement.
    * </p>
    * <p>
    * When parsing, if there is an IMSWB annotation found at the beginning of
    * any line the entire statement is ignored. However if the annotation is
    * found within the arguments, then the argument is ignored.
    * </p>
    * 
    * @param bos
    *           (ByteArrayOutputStream)
    * @param fileName
    *           (String)
    * @throws IOException
    */
   public ArrayList<StatementSet> createStatementSets(ByteArrayOutputStream bos,
      String fileName) throws IOException, ImporterException {
      return null;
   }

   /**
    * Overload that reads from a file name, where the other one starts from bytes already held in a
    * ByteArrayOutputStream.
    */
   public ArrayList<StatementSet> createStatementSets(String fileName)
      throws IOException, ImporterException {
      return null;
   }

   /**
    * This used if you wish to utilize statement sets. It is needed if you later
    * ask hasMoreModels or another method needing the BufferedReader.
    * 
    * @param in
    * @param fileName
    */
   public void setImportResourcePath(BufferedReader in, String fileName)
      throws IOException, ImporterException {

   }

   /**
    * If there are there already statement sets then reset the StatementSet
    * Reader.
    */
   public void resetSSReader() {

   }

   /**
    * This method returns true if there are more models in the underlying
    * statement set. It is used in conjunction with processStatementSet that
    * requires a single statement Set as input.
    * 
    * Note : this method relies on the Statement Set Reader holding the
    * Importer Exceptions.
    */
   public boolean hasMoreModels() throws IOException {
      return true;
   }

   public Vector<ImporterException> getImporterExceptions() {
      return null;
   }

   /**
    * Using the private instance SS reader we parse the next model from the
    * statement sets
    * 
    * @return Resource Model
    * @throws ImporterException
    * @throws IOException
    */
   public IImsResourceModel getNextResourceModel() throws ImporterException,
      IOException {

      return null;

   }

   /**
    * This is the main method of this class. It will call CreateStatementSet and
    * then loop through calling ProcessStatementSet until all the statement sets
    * have been processed.
    * 
    * @param path
    */
   public Vector<IImsResourceModel> importImsResource(String path)
   			throws IOException, ImporterException{
      return null;
   }

   /**
    * This method will loop through all of the statement sets and create a
    * IIMSResourceModel as neccesary. Currently there are only two models DBD
    * and PSB.
    * 
    * 
    * @param statementSets (ArrayList)
    * @return resource models (Vector)
    * @throws ImporterException
    * @throws ModelException
    * @see StatementCompiler
    */

   public Vector<IImsResourceModel> processStatementSets(
      ArrayList<StatementSet> statementSets) throws ImporterException, ModelException {
      // Works on a whole list of statement sets, where processStatementSet handles one at a time.
      return null;
   }

   /**
    * This method examines an individual statement set and the parameters within
    * that statement. If the statement is a compiled statement type to be
    * excluded, it returns a null. It returns an object if it created an IMSRM
    * 
    * @param statementSet
    *           (Statement Set)
    * 
    * @throws ImporterException
    * 
    * @see StatementSetReader
    */
   public IImsResourceModel processStatementSet(StatementSet statementSet)
      throws ImporterException {
      return null;
   }

   /**
    * This method will find the name of the DBD (on ss statement), initialize a
    * new model, and try to find the release ID for the DBD. This method is used
    * for quick scannning.
    * 
    * @param fileName
    */
   public DbdModel quickDBDParse(String fileName) throws IOException,
      ImporterException {

      return null;
   }

   /*
    * @param fileName
    * 
    * @return IMSRM
    * @throws ImporterException
    * @throws IOException
    */
   public DbdModel importReferencedDBD(String fileName) throws IOException,
      ImporterException {

      return null;
   }

   /**
    * 
    * @param statementSet
    * @throws ImporterException
    * @throws ModelException
    */
   private DbdModel importDbd(StatementSet statementSet)
      throws ImporterException, ModelException {

      // Also declares ModelException, unlike processStatementSet, so model errors raised here
      // reach its callers as checked exceptions.
      return null;
   }

   /**
    * @param statementSet
    * @throws ImporterException
    * @throws ModelException
    */
   private PsbModel importPsb(StatementSet statementSet)
      throws ImporterException, ModelException {
      return null;
   }

   /**
    * Separate from importPsb, and both take the same StatementSet, so check which one a call site
    * needs.
    */
   private PsbModel handlePsb(StatementSet statementSet)
      throws ImporterException, ModelException {

      return null;
   }

   /**
    * @param statementSet
    * @throws ImporterException
    * @throws ModelException
    */
   private DbdModel handleDbd(StatementSet statementSet)
      throws ImporterException, ModelException {
      // Takes a StatementSet, while the handlers below for REL, SIZE, DD and similar take a single
      // Statement together with the DbdModel.
      return null;
   }

   /**
    * @param statementSet
    * @param dbd
    * @throws ImporterException
    * 
    *            This is a REL statement
    */
   private void handleRel(Statement statementSet, DbdModel dbd)
      throws ImporterException {

   }

   /**
    * @param statementSet
    * @param dbd
    * @throws ImporterException
    * 
    *            This is a SIZE statement
    */
   private void handleSize(Statement statementSet, DbdModel dbd)
      throws ImporterException {

   }

   /**
    * Void like the other single-statement handlers, so its results can only land in dbd or in this
    * importer's fields.
    */
   private void handleDd(Statement statementSet, DbdModel dbd)
      throws ImporterException {

   }

   /**
    * 
    * This method handles the mapping. The statement has variable parameters
    * possibly an infinite number. The 1st Mapping that is found should be
    * named currMapName, the second currMapName_2, the third currMapName_3 and
    * so on.
    * 
    * 
    * @param dbd
    * @param statementSet
    * @param segment
    * @throws ImporterException
    */
   private void handleMap(DbdModel dbd, Statement statementSet,
      SegmentModel segment) throws ImporterException {

   }

   /**
    * Same parameter shape as handleMap: the DBD, one statement, and the segment the case belongs
    * to.
    */
   private void handleCase(DbdModel dbd, Statement statementSet,
      SegmentModel segment) throws ImporterException {

   }

   /**
    * Assume the exit is either inside a bracet pair or not
    * 
    * @param statementSet
    * @param dbd
    * @param segm
    */
   private void handleExit(Statement statementSet, DbdModel dbd,
      SegmentModel segm) throws ImporterException, ModelException {

   }

   /**
    * Handle the area statement.
    * 
    * AREA is of format and parms: AREA(name,false,parent, static or anchored,
    * anchorpoint,ddname,space,datasetcount,primarycount,secondarycount,comment)
    * parent is an area name or left blank (this is parsed to AREAPARENT in my
    * model)
    * 
    * @param statementSet
    * @param dbd
    * @throws ImporterException
    * @throws ModelException
    * 
    */
   private void handleArea(StatementSet statementSet, DbdModel dbd)
      throws ImporterException, ModelException {
   }

   /**
    * The handlers from here to handleOvflw each take one Statement plus the DbdModel and return
    * nothing. Their effect is limited to dbd or instance state.
    */
   private void handleRemarks(Statement statementSet, DbdModel dbd)
      throws ImporterException {

   }

   private void handleFpindex(Statement statementSet, DbdModel dbd)
      throws ImporterException {

   }

   private void handleRecord(Statement statementSet, DbdModel dbd)
      throws ImporterException {

   }

   private void handleDevice(Statement statementSet, DbdModel dbd)
         throws ImporterException {

   }

   private void handleBlock(Statement statementSet, DbdModel dbd)
      throws ImporterException {

   }

   private void handleEncoding(Statement statementSet, DbdModel dbd)
      throws ImporterException {
   }

   private void handleRecfm(Statement statementSet, DbdModel dbd)
      throws ImporterException {
   }

   private void handleOvflw(Statement statementSet, DbdModel dbd)
      throws ImporterException {
   }

   /**
    * Handle the secondary index DBD names of the statement.
    * 
    * @param statementSet
    * @param dbd
    * @throws ImporterException
    * @throws ModelException
    */
   private void handleSecondaryIxDBDNames(Statement statementSet, DbdModel dbd)
      throws ImporterException, ModelException {

   }

   /**
    * Takes the whole StatementSet rather than one Statement, like handleArea and handleSegments.
    */
   private void handleDataset(StatementSet statementSet, DbdModel dbd)
      throws ImporterException, ModelException {

   }

   private void handleDatasetRemarks(Statement statementSet, DbdModel dbd)
      throws ImporterException {

   }

   private void handleSegments(StatementSet statementSet, DbdModel dbd)
      throws ImporterException, ModelException {

   }

   /**
    * Returns a boolean. It receives the DBD name only as a String, not the DbdModel.
    */
   private boolean putSegmentInHierarchy(SegmentModel parent,
      SegmentModel child, String DBDName) {
      return true;
   }

   /**
    * There are several oddities and problems here.
    * We MUST generate HdamModel's before calling putSegmentInHierarchy,
    *  so that segments are in their THS or LCHILD place within their hierarchy.
    * But we retrofit SourceSegs as the parents of PrimaryKeyFields,
    *   so that a user may open the dialog to set mapping correctly.
    * Otherwise, we wouldn't generate fields and the PK field would be lost.
    * This takes place in a subroutine called later.
    */
   private void handleSegment(StatementSet statementSet, int seqNum,
      Statement segmentStatement,
      SegmentModel segmentModel,
      DbdModel dbdModel, String DBDName) throws ImporterException, ModelException {
   }

   /**
    * Consult the statement to find a Case name.
    * @param statement
    */
   private String getCaseName(Statement statement)throws ImporterException{
      // Declares ImporterException, so a statement without a usable case name is reported by
      // exception rather than through the return value.
      return "example";
   }

   /**
    * Search through the statement arguments to find the parent field name.
    */
   private String getParentFieldName(Statement statement)throws ImporterException{
      // Reports failure through ImporterException in the same way getCaseName does.
      return "example";
   }

   /**
    * @param statementSet
    * @param fieldModel
    * @throws ImporterException
    */
   private void handleFieldMarshaller(Statement statementSet,
      FieldModel fieldModel) throws ImporterException {

   }

   /**
    * Void and takes the target FieldModel, so what it parses can only go into field or instance
    * state.
    */
   private void parseProperties(String properties,FieldModel field){
      
   }

   /**
    * SRCHBY tells you how to build an SSA for the segment.
    * FPL assumes that all segments are GUR segments with sequence key fields,
    *  despite that many segment processing functions can be via address or
    *  keyandspec, which require no SSA's.
    * For secondary dependent segments, FPL assumes you search for them using a
    *  parent/child segment hierarchy, if the DPX segment and its unique DPD
    *  come together; OR
    *  The DPD is the first FIELD that gets processed for the segment.
    *  This makes it so that you need two statements for FPL to generate: one
    *  for a source DPD and another for the target DPX segment.
    * Thus, this stuff gets ugly.  
    * Ugly means that each tear-down a record without using any secondary
    *  indexes must use a SRCHBY that specifically omits any 
    *    secondary dependent field, as well as one that uses only those.
    */
   private String handleHdamHisamSegment
           (StatementSet statementSet, int seqNum, Statement segmentBlock,
      SegmentModel segment, DbdModel dbd, String DBDName) throws ImporterException, ModelException {

	   // Each handle*Segment method below takes the same statement set, sequence number,
	   // statement, segment and dbd, and returns a String. Only this one also takes DBDName.
	   return "example";
   }
   
   private String handleDedbSegment(StatementSet statementSet, 
      int seqNum, Statement segmentBlock, SegmentModel segment, 
      DbdModel dbd) throws ImporterException, ModelException {
      return "example";

   }

   private String handleHsamSegment(StatementSet statementSet, 
      int seqNum, Statement segmentBlock, SegmentModel segment, 
      DbdModel dbd)throws ImporterException, ModelException {
      return "example";
   }

   /**
    * The root for each DLOG hierarchy has a parent called "LOG" in an MSDB,
    *  or "LOGW" in a DEDB.  The pointer to lead you to where this logical
    *  record resides in the database is an RBA (Relative Byte Address).
    * @param statementSet
    * @param seqNum
    * @param segmentBlock
    * @param segment
    * @param dbd
    * @throws ImporterException
    * @throws ModelException
    */
   private String handleMsdbSegment(StatementSet statementSet, 
      int seqNum, Statement segmentBlock, SegmentModel segment, 
      DbdModel dbd) throws ImporterException, ModelException{
	   return "example";
   
   }

   private String handleGsamSegment(StatementSet statementSet, 
      int seqNum, Statement segmentBlock, SegmentModel segment, 
      DbdModel dbd) throws ImporterException, ModelException{
      return "example";
   }

   private String handleIndexSegment(StatementSet statementSet, 
      int seqNum, Statement segmentBlock, SegmentModel segment, 
      DbdModel dbd) throws ImporterException, ModelException{
   
      return "example";
   }

   private String handlePsindexSegment(StatementSet statementSet, 
      int seqNum, Statement segmentBlock, SegmentModel segment, 
      DbdModel dbd)throws ImporterException, ModelException{
      return "example";

   }
  
   /** Logical DBDs' don't have secondary target segments.
    * Consequently, there isn't any reason to handle secondary dependent fields
    * @param statementSet
    * @param seqNum
    * @param segmentBlock
    * @param segment
    * @param dbd
    * @throws ImporterException
    * @throws ModelException
    */
   private String handleLogicalSegment(StatementSet statementSet, 
      int seqNum, Statement segmentBlock, SegmentModel segment, 
      DbdModel dbd) throws ImporterException, ModelException{
      // Same signature as the other segment handlers. Callers choose among them by the segment's
      // database type.
      return "example";
   
   }

   /**
    * 
    * Handle an LCHILD statement for the given logical child model.
    * 
    * @param statement
    * @param lchild
    *           -->The corresponding Logical Child Model
    * @param dbd
    * @throws ImporterException
    */
   
   private void handleLChild(Statement statement, 
      LogicalChildModel lchild, DbdModel dbd) throws ImporterException{
   
   }

   /**
    * Search the statement parms for secondary index DBD names.
    * Put them in a list.
    */
   private List<String> handleDedbSecondIxDbdNames
       (Statement segmentBlock) throws ImporterException{
      return null;
   }  
   
   

   /*
    * Handle the XDFLD type of the statement for this logical child.
    */
   private void handleXfldType(Statement statement, LogicalChildModel lchild)
       throws ImporterException {
   }

	/**
	 * Receives ims_marshaller from its caller instead of creating one, so the caller decides which
	 * constants object is used.
	 */
	private void handleField(Statement segmentBlock, FieldModel field,
			DbdModel dbd, DBDConstants ims_marshaller)
			throws ImporterException {

	}
   
   /**
    * DATXEXIT routine name is the value of the only parameter.
    * @param segmBlock
    * @param dbd
    * @throws ImporterException
    */
   private void handleDatxexit(Statement segmBlock, DbdModel dbd)
	   throws ImporterException{
   	
   }
   
   private void handleVersion(Statement statement, DbdModel dbd)
   		throws ImporterException{

   }
   
   private void handleDbver(Statement statement, DbdModel dbd)
   		throws ImporterException{

   }

   private void handlePsname(Statement statement, DbdModel dbd)
   		throws ImporterException{
   }

   private void handlePasswd(Statement statement, DbdModel dbd) 
   		throws ImporterException{
   }

   private void handleAccess(Statement statement, DbdModel dbd) 
   		throws ImporterException, ModelException{
   }

   /**
    * Handle the RMNAME statement.
    * @param statement
    * @param dbd
    */
   private void handleRmname(Statement statement, DbdModel dbd)
	   throws ImporterException, ModelException{
   }

   /***********************************************************************
    * 
    * The methods below only deal with Importing PSBs.
    * 
    **************************************************************************/

   /**
    * @param statementSet
    * @param psb
    * @param pcbSeqNumber
    * @param pcbLabel
    * @param statementCounter
    * @throws ImporterException
    */
	private void handleDbPcb(StatementSet statementSet, PsbModel psb,
			int pcbSeqNumber, String pcbLabel, int statementCounter)
		throws ImporterException, ModelException {

	}

   /**
    * Handle the sensegs of the pcb.
    * 
    * @param statementSet (StatementSet)
    * @param seqNum (int)
    * @param statementLabel (String)
    * @param pcbModel (PcbDBModel)
    * 
    */
   private void handleSensegs(StatementSet statementSet, int seqNum,
      String statementLabel, PcbDBModel pcbModel) throws ImporterException, ModelException {

   }

   /**
    * @param parentSenseg
    * @param sensegsHashmap
    */
   private void addChildSensegs(SensegModel parentSenseg,
		   Hashtable<String, Vector<SensegType>> sensegsHashmap) throws ModelException {

   }

   /**
    * Set the PROCOPT and slap in any SENFLDs
    * with the given SEQ values into this PROS line.
    * @param statementSet
    * @param seqNum
    * @param line
    * @param sensegType
    * @param map
    * @param pcbModel
    * @throws ImporterException
    */
   private void handleSenseg(StatementSet statementSet, int seqNum,
		   String line, SensegType sensegType, 
		   Hashtable<String,Vector<SensegType>> map, PcbDBModel pcbModel) throws ImporterException {

   }

   /**
    * Find a fields name in the senflds string, which is a unique segment name
    * that appears to be an extension of the segmant name.
    */
   private static void parseIndices(List<String> indices, String sensegName){
   }

   /**
    * Add fields from the senflds with the given SEQ values,
    *  if they are from PSB statements.
    * @throws ImporterException 
    */
   private void handleSenflds(StatementSet statementSet, int seqNum,
		   String line, SensegType sensegType, PcbDBModel pcbModel) throws ImporterException {
   }

   /**
    * Takes the full list of SenfldType entries along with the single sensegField being handled.
    */
   private void handleSenfld(StatementSet statementSet,int statementNumber,
		   SenfldType sensegField,
		   String statementLabel,
		   List<SenfldType> senseglist,
		   PcbDBModel pcmodel) throws ImporterException {
   }

   /**
    * Do not assume the statement is found for you.
    * @param set
    * @param statementNumber
    * @param label
    */
   private Statement locatePcbInStatementSet(StatementSet set, 
      int statementNumber, String label)throws ImporterException{
      // This overload also matches on label. The overload below takes no label and returns the
      // first PCB statement.
      return null;
   }
   
   /**
    * Returns the first occurance of a PCB statement.
    * @param statementSet
    * @param statementNumber
    */
   private Statement locatePcbInStatementSet(StatementSet statementSet, 
      int statementNumber)throws ImporterException{
      // Picks the first PCB statement, so when several match, later ones are not returned.
      return null;
   }

   /**
    * 
    * @param statSet
    * @param psbModel
    * @param psbCounter
    * @param statNum
    * @throws ImporterException
    */
   private void handleTPPcb(StatementSet statSet, PsbModel psbModel, 
      int psbCounter, int statNum)throws ImporterException{
   }
   
   /**
    * Handle a GSAM PCB.
    * @param statSet
    * @param psbModel
    * @param psbCounter
    * @param GsamPcbModelName
    * @param statementNumber
    * @throws ImporterException
    */
   private void handleGsamPcb(StatementSet statSet, PsbModel psbModel, int psbCounter,
		   String GsamPcbModelName, 
      int statementNumber)throws ImporterException{
   }

   /**
    * Takes the whole StatementSet and the PSB model, and returns nothing, so its results go into
    * psb.
    */
   private void handlePcbs(StatementSet statementSet, PsbModel psb)
      throws ImporterException, ModelException {
   }
 
   /**
    * Static, so it cannot read or change any importer instance field. Its output goes through
    * ssptrList.
    */
   private static void parseSsptr(List<SsptrType> ssptrList, String ssptrArguments){
   }

   /**
    * This method initializes an instance of this class
    * @return IMSSourceImporter
    */
   public IMSSourceImporter make123IMSSourceImporter() {
      return null;
   }

}
