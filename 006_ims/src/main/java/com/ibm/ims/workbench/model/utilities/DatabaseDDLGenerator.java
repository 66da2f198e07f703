package com.ibm.ims.workbench.model.utilities;

import com.ibm.ims.dbd.AccessType;
import com.ibm.ims.dbd.AreaType;
import com.ibm.ims.dbd.DedbRMNameType;
import com.ibm.ims.dbd.HdamAndHidamDataSetContainerType;
import com.ibm.ims.dbd.HdamAndHidamDataSetType;
import com.ibm.ims.dbd.HdamAndPhdamRMNameType;
import com.ibm.ims.dbd.HisamAndShisamAndIndexDataSetType;
import com.ibm.ims.dbd.IndexType;
import com.ibm.ims.dbd.MarshallerType;
import com.ibm.ims.dbd.SegmentType;
import com.ibm.ims.dbd.YesnoType;
import com.ibm.ims.workbench.model.AreaStmt;
import com.ibm.ims.workbench.model.DBDConstants;
import com.ibm.ims.workbench.model.DataExitRoutine;
import com.ibm.ims.workbench.model.DbdModel;
import com.ibm.ims.workbench.model.FieldModel;
import com.ibm.ims.workbench.model.HidamDataSetModel;
import com.ibm.ims.workbench.model.LogicalChildModel;
import com.ibm.ims.workbench.model.MappingCaseModel;
import com.ibm.ims.workbench.model.MappingModel;
import com.ibm.ims.workbench.model.SegmentModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class DatabaseDDLGenerator
{
	/**
	 * Public constant string, exposed to any class that reads it.
	 */
	public static final String COPYRIGHT = "example";

   /**
	* remember this so that we know how to make the string at the end of 
	* each statement.
	*/
	private static String currentDatasetLabel; 
	/**
	 * Static, so every caller shares this list and it keeps its contents from one generation call
	 * to the next.
	 */
	private static ArrayList<String> usedDatasetLabels;
	/**
	 * A static flag keeps the last value stored in it, so a value set for one call stays in force
	 * for a later call that does not set it again.
	 */
	private static boolean isDropCommand;
	/**
	 * Static like isDropCommand, with the same carry-over between calls.
	 */
	private static boolean generateComments;
	
   /**
    * Specifies the carriage-return sequence expected in files that result
    *  from DDL generation: one on WIN platforms, another on other
    *  platforms.
    */
	private static String CR = System.getProperty("line.separator");

  /**
   * Specifies the tab sequence expected in FPL and DBDGEN macros.
   */
	private static String TAB = "";

   /**
    * Specifies the string used to terminate statements in files that result
    *  from DDL generation: a blank statement on WIN platforms, a
    *  semi-colon on UNIX platforms.  
    *  <b>This variable also holds the actual End statement used in
    *  INS_FPL and DBDGEN DDL</b>, in contrast to an empty END string.
    */
	private static String END = ";";
	
	/*
	 * Hold onto quote string for easy access, since quotes
	 * are used a lot in DBDGen.
	 */
	private static final String QUOTE = "\"";
	
	/*
	 * Keep track of fields and logical children with remarks
	 * for format purposes in case user requests format.
	 */
	private static Vector<FieldModel> fieldsWithRemarks;
	/**
	 * Held statically alongside fieldsWithRemarks, so entries from one generation run remain
	 * visible to the next.
	 */
	private static Vector<LogicalChildModel> lchildWithRemarks;
	private static Vector<MappingModel> mapsWithRemarks;
	/**
	 * Rows are Object[] rather than a typed model, so the compiler does not check what each slot
	 * holds. The code that adds a row and the code that reads it must agree on the slot order.
	 */
	private static Vector<Object[]> casesWithRemarks;
	/**
	 * Same untyped Object[] rows as casesWithRemarks, with the same need for writers and readers
	 * to agree on slot order.
	 */
	private static Vector<Object[]> caseFieldsWithRemarks;

	/**
	 *  Since this is a static class, a singular, global instance of this
	 *  class can be invoked from anywhere to generate DDL for DBDs.
	 *  
	 *  DDL will be in either INS_FPLIB format or DBDGEN format.
	 * @return DatabaseDDLGenerator
	 */
	public DatabaseDDLGenerator makeDatabaseDDLGenerator()
	{
	 return null;
	}
	
   /**
    * Folks who care about the DDL that IMS Workbench generates may want
    *  to jump in and out of this format.
    *  <p>By default, the DDL generated is a single line of text where
    *  each statement is terminated with a blank statement at the
    *  end (or a semi-colon for UNIX).  Pass this method a <code>true</code>
    *  parameter to format the DDL into several lines so that each
    *  statement appears on its own line separated by the blank statement
    *  on WIN platforms (or the semi-colon on UNIX platforms).
    *  <p>format is called only for FPL DDL, not DBDGEN DDL.
    *  @param set format flag
    */
    public static void setStatementFormat(boolean set){
    	// Formatted: each clause on its own line, indented; otherwise one line per statement.
    	TAB = set ? "    " : "";
    }
	
   /**
    * Method for getting the current statement-end,
    *  be it either an empty end statement for WIN
    *  or a semi-colon for unix. 
    * @return statement end string
    */
    public static String getStatementEnd(){
    	return END;
    }
    
   /**
	 * Generate the area statements (DD/AREA) for all areas 
	 * in this database.
	 * The area structure for a block or index comprises an area string
	 * for each dataset, i.e. D's, R's and B's.
	 *  Area strings are separated by commas on the same line.
	 *  BUT, don't put comments in the statement because that would disrupt
	 *   the beginning of the next statement on the same line.
	 * @param dbd
	 * @return DD/AREA statement
	 */
	private static String genAreaStmts(DbdModel dbd)
	{
	 String stmts = "";
	 AccessType access = dbd.getDbd().getAccess();
	 if (access.getDedb() == null || access.getDedb().getAreaContainer() == null) {
		 return stmts;
	 }
	 for (AreaType jaxbArea : access.getDedb().getAreaContainer().getArea()) {
		 AreaStmt area = new AreaStmt(jaxbArea);
		 String stmt = "CREATE AREA " + area.getDd1() + " IN " + dbd.getDbdName();
		 if (area.getDevice() != null) {
			 stmt += next() + "DEVICE " + area.getDevice();
		 }
		 stmt += next() + "SIZE (" + area.getSize() + ")" + next() + "UOW (" + area.getUowNumber1() + "," + area.getUowOverflow1() + ")"
				 + next() + "ROOT (" + area.getRootNumber2() + "," + area.getRootOverflow2() + ")";
		 stmts += wrapStmt(stmt);
		 if (generateComments && area.getRemarks() != null && !area.getRemarks().isEmpty()) {
			 stmts += wrapStmt("COMMENT ON AREA " + area.getDd1() + " IN " + dbd.getDbdName() + " IS " + remarksHelper(area.getRemarks()));
		 }
	 }
	 return stmts;
	}
  
   /**
    * Make a comma delimited string out of a String ArrayList
    * @param strings
    * @return String
    */
	private static String stringArrayToString(ArrayList<String> strings)
	{
		return String.join(",", strings);
	} 

	/*
	 * Generate a statement to define each segment to each dataset
	 * in which the segment is kept.
	 * It seems counter-intuitive, but you must generate a new statement
	 * for ancillary datasets named after their parents even though the SEGM
	 * statement is identical to ones already created for other datasets named
	 * after the parents of their segments.
	 * Also note the odd approach to generating comments for this statement.
	 */
	private static String genDatasetSegmStmts(DbdModel dbd)  throws ModelException
	{
         AccessType access = dbd.getDbd().getAccess();
         return access.getHdam() != null || access.getHidam() != null ? genHdamDatasetSegmStmts(dbd) : genDatasetStmt(dbd);
	} // end private String genDatasetSegmStmts(DbdModel dbd)throws ModelException
	
	/*
	 * Generate a DD statement for this HDAM dataset.
	 */
	private static String genHdamDatasetSegmStmts(DbdModel dbd) throws ModelException 
	{
        AccessType access = dbd.getDbd().getAccess();
        HdamAndHidamDataSetContainerType container = access.getHidam() != null ? access.getHidam().getDataSetContainer()
      		  : access.getHdam().getDataSetContainer();
        String stmts = "";
        if (container != null) {
      	  for (HdamAndHidamDataSetType d : container.getDataSet()) {
      		  stmts += genHdamDatasetStmt(new HidamDataSetModel(d), dbd.getDbdName());
      	  }
        }
        return stmts;
	} // end private String genHdamDatasetSegmStmts(DbdModel dbd) throws ModelException
	
	/*
	 * Generate a DD statement for this segment for this HDAM dataset.
	 */
	private static String genHdamDatasetStmt(HidamDataSetModel ds, String parent)
	{
		// This overload returns the statement as a String. The void overload below takes a dataset
		// list and a statement list instead, so the two are told apart by their parameters.
		String stmt = "CREATE DATASET " + ds.getLabel() + " IN " + parent + next() + "DD1 " + ds.getDdname1();
		if (ds.getDevice() != null) {
			stmt += next() + "DEVICE " + ds.getDevice();
		}
		if (ds.getSize1() > 0) {
			stmt += next() + "SIZE (" + ds.getSize1() + ")";
		}
		if (ds.getSize0() > 0) {
			stmt += next() + "BLOCK (" + ds.getSize0() + ")";
		}
		if (ds.getCyls() != null) {
			stmt += next() + "SCAN " + ds.getCyls();
		}
		if (ds.getSearcha() != null) {
			stmt += next() + "SEARCHA " + ds.getSearcha();
		}
		if (ds.getFbff() != null || ds.getFspf() != null) {
			stmt += next() + "FRSPC (" + (ds.getFbff() == null ? "" : ds.getFbff()) + "," + (ds.getFspf() == null ? "" : ds.getFspf()) + ")";
		}
		usedDatasetLabels.add(ds.getLabel());
		return wrapStmt(stmt);
	} // end private String genHdamDatasetStmt(HidamDataSetModel ds, String parent)
	
	
	/*
	 * Add statements for the FPL macro to define this single dataset
	 * for this segment.
	 * Since one statement is generated for each dataset in which this
	 * segment lives, update the list of dataset labels used so far.
	 */
	private static void genHdamDatasetStmt(ArrayList<HidamDataSetModel> datasetList, 
	                          SegmentModel segm, ArrayList<String> stmts)
	  throws ModelException 
	{
		
	} //end private static void genHdamDatasetStmt(ArrayList<HidamDataSetModel> datasetList, SegmentModel segm ...


	/*
	 * Add statements for DBDGEN to define this segment for each dataset
	 * in which it lives.
	 * Simply add each segment name to the statement generated for its
	 * respective dataset.
	 */
	private static void genHdamSegmStmts(ArrayList<HidamDataSetModel> datasetList, 
	                          SegmentModel segm, ArrayList<String> stmtList)
	  throws ModelException {
		
	} //end private static void genHdamSegmStmts(ArrayList<HidamDataSetModel> datasetList, SegmentModel segm ...

	/* Get the dataset name to use for SEGM statements whose
	 * associations are overridden by mappings of primary or logical keys.
	 * Workbench has the original dataset name in the segment model.
	 */ 
   private static String getCurrentDatasetName(SegmentModel segm)
	   {
      return segm.getDatasetLabel();
	   }
   
	/**
	 * Returns nothing, so its output can only go into stmtList or the static fields. The order of
	 * entries in stmtList is the order the caller receives them. isGsam is the only parameter that
	 * is not a model or that list.
	 */
	private static void genSegmStmts(SegmentModel segm, ArrayList<String> stmtList, boolean isGsam) throws ModelException {
		String segmName = quoted(segm.getImsName());
		ArrayList<String> fields = new ArrayList<String>();
		genFieldStmts(segm, fields);
		String stmt = "CREATE TABLE " + segmName + columns(fields) + next() + "IN " + segm.getDbdName();
		if (!isGsam) {
			stmt = addSegmInfo(stmt, segm, segm.getDBDAccessType());
		}
		stmtList.add(wrapStmt(stmt));
		genLchildStmts(segm, stmtList);
		genMaps(segm, stmtList);
	} // end private static void genSegmStmts(SegmentModel segm, ArrayList<String> stmtList, boolean isGsam) throws ModelException

	/** The statements of a segment and then of each of its children, in hierarchic order. */
	private static void genSegmTreeStmts(SegmentModel segm, ArrayList<String> stmtList, boolean isGsam) throws ModelException {
		genSegmStmts(segm, stmtList, isGsam);
		for (SegmentModel child : segm.getChildSegments()) {
			genSegmTreeStmts(child, stmtList, isGsam);
		}
	}

	/** A column list in parentheses, one column a line when formatted; empty without columns. */
	private static String columns(ArrayList<String> fields) {
		if (fields.isEmpty()) {
			return "";
		}
		String sep = TAB.isEmpty() ? " " : CR + TAB + TAB;
		return " (" + (TAB.isEmpty() ? "" : sep) + String.join("," + sep, fields) + ")";
	}
	
	/**
	 * Got to put in that annoying backslash in front of any
	 * left paren in a compression rtn or exit string as well
	 * as add quotes and these annoying comments.
	 */
	private static String addSegmInfo(String stmt, SegmentModel segm, DBDConstants ims_marshaller )
		{
          currentDatasetLabel = getCurrentDatasetName(segm);
          if (currentDatasetLabel != null) {
        	  stmt += next() + "DATASET " + currentDatasetLabel;
          }
          stmt = addPARENT(stmt, segm, ims_marshaller);
          stmt = addBYTES(stmt, segm);
          stmt = addFREQ(stmt, segm);
          stmt = addPOINTER(stmt, segm, ims_marshaller);
          stmt = addRULES(stmt, segm, ims_marshaller);
          stmt = addCOMPRTN(stmt, segm, ims_marshaller);
          stmt = addSOURCE(stmt, segm, ims_marshaller);
          stmt = addSSPTR(stmt, segm);
          stmt = addTYPE(stmt, segm);
          stmt = addDSGROUP(stmt, segm);
          stmt = addSEGMEXIT(stmt, segm);
          return addSEGMEncoding(stmt, segm);
		} // addSegmInfo
 
	/**
	 * Void like genSegmStmts, so stmtList is the only parameter that can carry its output back. A
	 * caller that reuses one list across segments gets their entries one after another.
	 */
	private static void genFieldStmts(SegmentModel segm, ArrayList<String> stmtList) throws ModelException {
		for (FieldModel field : segm.getTopLevelFieldList(true, false)) {
			genOneFieldStmt(segm, field, stmtList);
		}
	} // end private static void genFieldStmts(SegmentModel segm, ArrayList<String> stmtList) throws ModelException
	
	/*
	 * Write out the FPL FIELD macro and all of its attributes for this
	 * field model. 
	 */
	private static void genOneFieldStmt(SegmentModel segm, FieldModel field, ArrayList<String> stmtList) throws ModelException 
	{
		String segmName = segm.getImsName();
		String stmt = addFieldNAME("", field, segmName);
		stmt = addFieldInternalNAME(stmt, field, segmName);
		stmt = addFieldTYPE(stmt, field, segmName);
		stmt = addFieldSTART(stmt, field, segm, segmName);
		stmt = addFieldBYTES(stmt, field, segm);
		stmt = addFieldKEY(stmt, field, segmName);
		stmt = addFieldDataTYPE(stmt, field);
		stmt = addRedefines(stmt, field, segmName);
		stmt = addFieldParent(stmt, field, segmName);
		stmt = addMinMaxOccursDependsOn(stmt, field, segmName);
		stmtList.add(stmt);
		genDFSMARSHStmts(field, stmtList, segmName);
		// the remarks of a field of a case are told with its case
		if (field.getRemarks() != null && !field.getRemarks().isEmpty() && field.getSegmentModel() != null) {
			fieldsWithRemarks.add(field);
		}
		if (field.getChildFields() != null) {
			for (FieldModel child : field.getChildFields()) {
				genOneFieldStmt(segm, child, stmtList);
			}
		}
	} // end private static void genOneFieldStmt(SegmentModel segm, FieldModel field, ArrayList<String> stmtList)
  
  
	/*
	 * Write out the FPL FIELD macro and all of its attributes for this
	 * field model. 
	 */
	private static void genCaseFieldStmts(MappingModel map, 
			MappingCaseModel caze, SegmentModel segm, ArrayList<String> stmtList) 
	  throws ModelException 
	{
		for (FieldModel field : caze.getTopLevelFieldList()) {
			genOneFieldStmt(segm, field, stmtList);
		}
		for (FieldModel field : caze.getFieldList(false)) {
			if (field.getRemarks() != null && !field.getRemarks().isEmpty()) {
				caseFieldsWithRemarks.add(new Object[] { segm, caze, field });
			}
		}
	} //end private static void genCaseFieldStmts
	
	/*
	 * These six parameters really belong inside the DFSCASE string.
	 * So, use the odd method of generating statements for the DFSCASE
	 * operand, and add these operands to the DFSCASE string.
	 * Since calling this method means you are on CASE line, we know where
	 * to add the ()'s for the DFSCASE termination of the string.
	 * (That's if this is the first DFSCASE in the map.)
	 */
	private static void genDFSCASEStmts(MappingModel map,  
			 MappingCaseModel caze, SegmentModel segm, ArrayList<String> stmtList) throws ModelException
	{
		ArrayList<String> fields = new ArrayList<String>();
		genCaseFieldStmts(map, caze, segm, fields);
		String stmt = "CREATE CASE " + quoted(caze.getName()) + columns(fields) + next() + "ON " + quoted(segm.getImsName())
				+ " IN " + segm.getDbdName() + next() + "MAPNAME " + quoted(map.getName());
		if (caze.getDependingOnFieldValue() != null) {
			stmt += next() + "CASEID " + remarksHelper(caze.getDependingOnFieldValue().getValue())
					+ next() + "CASEIDTYPE " + caze.getDependingOnFieldValue().getValueDatatype();
		}
		stmtList.add(wrapStmt(stmt));
		if (!caze.getRemarks().isEmpty()) {
			casesWithRemarks.add(new Object[] { segm, map, caze });
		}
	} // end private static void genDFSCASEStmts
	
	/*
	 * Add six DFSMAP terms as if they were on one line
	 * but aren't since they come out real ugly in Workbench.
	 */
	private static void genDFSMAPStmts(MappingModel map, SegmentModel segm, 
			                  ArrayList<String> stmtList)   
	{
		String stmt = "CREATE MAP " + quoted(map.getName()) + " ON " + quoted(segm.getImsName()) + " IN " + segm.getDbdName()
				+ next() + "DEPENDINGON " + quoted(map.getDependingOnField());
		if (map.getControlSegmentName() != null) {
			stmt += next() + "CTLSEGNM " + quoted(map.getControlSegmentName());
		}
		stmtList.add(wrapStmt(stmt));
		if (!map.getRemarks().isEmpty()) {
			mapsWithRemarks.add(map);
		}
	} // end genDFSMAPStmts
	
	/*
	 * These seven parameters really belong inside the DFSMARSH string.
	 * So, use the odd method of generating statements for the DFSMARSH
	 * operand, and add these operands to the DFSMARSH string.
	 * Since calling this method means you are on CASE line, we know where
	 * to add the ()'s for the DFSMARSH termination of the string.
	 * (That's if this is the first DFSMARSH in the map.)
	 */
	private static void genDFSMARSHStmts(FieldModel fld, 
			                 ArrayList<String> stmtList, String segmName) 
	{
		if (fld.isSysRelField() || fld.getMarshaller() == null) {
			return;
		}
		ArrayList<String> operands = new ArrayList<String>();
		if (fld.getPhysicalDataType() != null) {
			operands.add("INTERNALTYPECONVERTER " + fld.getPhysicalDataType());
		}
		if (fld.getUserTypeConverter() != null) {
			operands.add("USERTYPECONVERTER " + formatLongTypeConverter(fld.getUserTypeConverter()));
		}
		if (fld.getEncoding() != null) {
			operands.add("ENCODING " + remarksHelper(fld.getEncoding()));
		}
		if (fld.getIsSigned() != null) {
			operands.add("ISSIGNED " + fld.getIsSigned());
		}
		if (fld.getIsDbcs() != null) {
			operands.add("PUREDBCS " + fld.getIsDbcs());
		}
		if (fld.getPattern() != null) {
			operands.add("PATTERN " + remarksHelper(fld.getPattern()));
		}
		// the URL a marshaller has when the source names none goes unsaid
		if (fld.getUrl() != null && !fld.getUrl().equals(new MarshallerType().getUrl())) {
			operands.add("URL " + remarksHelper(fld.getUrl()));
		}
		if (fld.getOverflow() != null) {
			operands.add("OVERFLOW " + quoted(fld.getOverflow()));
		}
		ArrayList<String> properties = new ArrayList<String>();
		for (int i = 0; i < fld.getPropertyListSize(); i++) {
			properties.add(fld.getPropertyName(i) + "=" + fld.getPropertyValue(i));
		}
		if (!properties.isEmpty()) {
			operands.add("PROPERTIES (" + stringArrayToString(properties) + ")");
		}
		if (!operands.isEmpty()) {
			// the operands belong to the field's own definition, the last one in the list
			int last = stmtList.size() - 1;
			stmtList.set(last, stmtList.get(last) + " DFSMARSH (" + String.join(" ", operands) + ")");
		}
	} //end private static void genDFSMARSHStmts
	
	/**
	 * Takes and returns plain text and touches no model, so it can be called apart from any
	 * statement.
	 */
	private static String formatLongTypeConverter(String converterText)
		{
       // a class name is a single word that a wrap cannot break, so it goes quoted on its own
       return remarksHelper(converterText.trim());
		}


	/**
	 * Void and takes the segment, not a LogicalChildModel. Its output for all of that segment's
	 * logical children can only go into stmtList or the static fields.
	 */
	private static void genLchildStmts(SegmentModel segm, ArrayList<String> stmtList) 
	{
		String segmName = quoted(segm.getImsName());
		for (LogicalChildModel lchild : segm.getLogicalChildList()) {
			String stmt = "CREATE LCHILD ON " + segmName + " IN " + segm.getDbdName();
			stmt = addFPLchildNAME(stmt, lchild);
			stmt = addLchildPOINTER(stmt, lchild, segm);
			stmt = addLchildPAIR(stmt, lchild);
			stmt = addLchildRULES(stmt, lchild);
			stmt = addLchildINDEX(stmt, lchild);
			stmt = addLchildRKSIZE(stmt, lchild);
			stmtList.add(wrapStmt(stmt));
			if (lchild.hasXdfld()) {
				String xdfld = addXdfldNAME("CREATE XDFLD", lchild) + " ON " + segmName + " IN " + segm.getDbdName();
				xdfld = addXdfldSEGMENT(xdfld, lchild);
				xdfld = addXdfldCONST(xdfld, lchild);
				xdfld = addXdfldSRCH(xdfld, lchild);
				xdfld = addXdfldSUBSEQ(xdfld, lchild);
				xdfld = addXdfldDDATA(xdfld, lchild);
				xdfld = addXdfldNULLVAL(xdfld, lchild);
				xdfld = addXdfldEXTRTN(xdfld, lchild);
				xdfld = addXdfldPSELRTN(xdfld, lchild);
				xdfld = addXdfldPSELOPT(xdfld, lchild);
				stmtList.add(wrapStmt(xdfld));
			}
			if ((lchild.getLchildRemarks() != null && !lchild.getLchildRemarks().isEmpty())
					|| (lchild.getXdfldRemarks() != null && !lchild.getXdfldRemarks().isEmpty())) {
				lchildWithRemarks.add(lchild);
			}
		}
	} // end private static void genLchildStmts(SegmentModel segm, ArrayList<String> stmtList)
	
	/*
	 * No other mess really belongs on this statement ...
	 *  so, let's make the User experience serious pain.
	 * If the parent is not real, then the user MUST have assigned
	 *  the pseg from from a SrcSeg object as part of a mapping between
	 *  a physical parent and its db key field.  So make up a two segment
	 *  name for the parent field such as parent.field.
	 * The goal here is to make this string be unique,
	 *  but not a valid qualified field name specification,
	 *  so that the import with mapping may work.
	 */
	private static String addXdfldPSELOPT
			(String headStmt, LogicalChildModel lchild ) 
		{
		String pselopt = lchild.getPselopt();
		if (pselopt == null) {
			return headStmt;
		}
		return headStmt + next() + (pselopt.equals("M") ? "PSELMULT" : "PSELSNGL");
		}
  
  
	/**
	 * Java strings are immutable, so this and the other add* helpers cannot change stmt in place.
	 * Each caller must keep the returned string, or the added operand is lost.
	 */
	private static String addXdfldPSELRTN
			(String stmt, LogicalChildModel lchild)
		{
		return lchild.getPselrtn() == null ? stmt : stmt + next() + "PSELRTN " + lchild.getPselrtn();
		} 
  
	private static String addXdfldNULLVAL
			(String stmt, LogicalChildModel lchild)
		{
       String nullval = lchild.getXfldNullval();
       if (nullval == null) {
    	   return stmt;
       }
       // a single character is written as its hexadecimal code
       return stmt + next() + "NULLVAL " + (nullval.length() == 1 ? "X'" + convertToHex(nullval) + "'" : nullval);
		}
   
	/**
	 * Static and takes only a String, so it depends on no model or generator state.
	 */
	private static String convertToHex(String str) {
		StringBuilder hex = new StringBuilder();
		for (char c : str.toCharArray()) {
			hex.append(String.format("%02X", (int) c));
		}
		return hex.toString();
	} // end private String convertToHex(String str)
  
	private static String addXdfldEXTRTN
			(String stmt, LogicalChildModel lchild)
		{
      return lchild.getXfldIndexExitRoutine() == null ? stmt : stmt + next() + "EXTRTN " + lchild.getXfldIndexExitRoutine();
		}
	
	/**
	 * Unlike addXdfldSRCH, takes no statement to extend, so the returned text stands on its own.
	 * It is public, so classes outside this one can read the SRCH text without generating DDL.
	 */
	public static String getXdfldSRCHString(LogicalChildModel lchild){
	     return fieldListString("SRCH", lchild.getSearch());
	}
	
	private static String addXdfldSRCH
			(String stmt, LogicalChildModel lchild)
		{
       return append(stmt, getXdfldSRCHString(lchild));
		}
  
	/**
	 * Public, takes no statement, and stands apart from addXdfldSUBSEQ in the same way
	 * getXdfldSRCHString stands apart from addXdfldSRCH.
	 */
	public static String getXdfldSUBSEQString(LogicalChildModel lchild)
		{
      return fieldListString("SUBSEQ", lchild.getSubsequence());
		}
  
	private static String addXdfldSUBSEQ
			(String stmt, LogicalChildModel lchild)
		{
      return append(stmt, getXdfldSUBSEQString(lchild));
		}
  
	/**
	 * Public, statement-free counterpart of addXdfldDDATA.
	 */
	public static String getXdfldDDATAString(LogicalChildModel lchild)
		{
      return fieldListString("DDATA", lchild.getDuplicateData());
		}
	 
	private static String addXdfldDDATA
			(String stmt, LogicalChildModel lchild)
		{
      return append(stmt, getXdfldDDATAString(lchild));
		}
  
	private static String addXdfldCONST
			(String stmt, LogicalChildModel lchild)
		{
      return lchild.getXfldConst() == null ? stmt : stmt + next() + "CONST " + lchild.getXfldConst();
		}
  
	private static String addXdfldNAME
			(String stmt, LogicalChildModel lchild)
		{
      stmt += " " + quoted(lchild.getXdfldImsName());
      String externalName = lchild.getXdfldName();
      return externalName == null || externalName.equals(lchild.getXdfldImsName()) ? stmt : stmt + " EXTERNALNAME " + quoted(externalName);
		}
  
	private static String addXdfldSEGMENT(
		  String stmt, LogicalChildModel lchild)
		{
      return lchild.getXfldSourceSegment() == null ? stmt : stmt + next() + "SEGMENT " + lchild.getXfldSourceSegment();
		}

	/**
	 * If the logical child string is greater than 7 characters,
	 * then you must build a string that conforms to internal rules.
	 * So, don't just add the first 7 characters of the parent segment
	 * and the first 7 characters of the lchild names in case they 
	 * conspire to be identical to another lchild string.
	 */
	public static String getFPLchildNAME(LogicalChildModel lchild)
		{
      // a Fast Path LCHILD names its secondary index segment and then every DBD of that index
      ArrayList<String> names = new ArrayList<String>();
      names.add(quoted(getLchildNAME(lchild)));
      names.addAll(lchild.getDedbSecondIxDbdNames());
      return "(" + stringArrayToString(names) + ")";
		}

	
	/**
	 * If FPLCHILD is false, then use the NAME operand.
	 * Otherwise, first check the length, and then build
	 * a name if it is too long (too long is > 7 characters).
	 */
	private static String addFPLchildNAME
			(String stmt, LogicalChildModel lchild)
		{
      List<String> dbdNames = lchild.getDedbSecondIxDbdNames();
      if (dbdNames == null || dbdNames.isEmpty()) {
    	  return addLchildNAME(stmt, lchild);
      }
      return stmt + next() + "NAME " + getFPLchildNAME(lchild);
		}
  
	/**
	 * Takes a LogicalChildModel. Do not confuse it with addLChildRemarks further down, whose name
	 * differs only by a capital C and which takes a SegmentModel.
	 */
	private static String addLchildRemarks(
		  String stmt, LogicalChildModel lchild)
		{
			String remarks = lchild.getLchildRemarks() != null && !lchild.getLchildRemarks().isEmpty() ? lchild.getLchildRemarks() : lchild.getXdfldRemarks();
			if (remarks != lchild.getXdfldRemarks() && lchild.getXdfldRemarks() != null && !lchild.getXdfldRemarks().isEmpty()) {
				remarks += " " + lchild.getXdfldRemarks();
			}
			return wrapStmt(stmt + " IS " + remarksHelper(remarks));
		}
  
	/**
	 * If the compression routine rules are nibbles,
	 * and the LenKey property is set,
	 * then this segment MUST be cascaded with
	 * that preceding it in the DBD.  
	 * The nature of the cascade is handled through
	 * multiple Senflds in the PSB for the lchild.
	 * @param stmt
	 * @param lchild
	 */
	private static String addLchildRULES
			(String stmt, LogicalChildModel lchild)
		{
      return lchild.getRules() == null ? stmt : stmt + next() + "RULES " + lchild.getRules();
		}
  
	private static String addLchildPAIR(String stmt, LogicalChildModel lchild)
		{
      return lchild.getPair() == null ? stmt : stmt + next() + "PAIR " + lchild.getPair();
		}
  
	private static String addLchildINDEX(String stmt, LogicalChildModel lchild)
		{
      return lchild.getIndex() == null ? stmt : stmt + next() + "INDEX " + lchild.getIndex();
		}
  
	private static String addLchildRKSIZE
			(String stmt, LogicalChildModel lchild)
		{
      return lchild.getRootKeySize() == null ? stmt : stmt + next() + "RKSIZE " + lchild.getRootKeySize();
		}
  
	private static String addLchildPOINTER(
		  String stmt, LogicalChildModel lchild, SegmentModel segm)
		{
      return lchild.getPointer() == null ? stmt : stmt + next() + "POINTER " + lchild.getPointer();
		}
 
	
	/**
	 * When you create an LCHILD statement where the length of the string
	 * formed by concatenating the first seven characters of the two 
	 * segment names together is greater than or equal to eight characters,
	 * then tough cookies ...
	 * You have no choice but to generate a fully unique string for the
	 * NAME operand. So, just use the child name.
	 * @param lchild
	 */
	public static String getLchildNAME(LogicalChildModel lchild)
		{
      return lchild.getName();
		}
	
	/**
	 * Counterpart of the public getLchildNAME. This one takes the statement built so far and
	 * returns the extended text, which the caller must keep.
	 */
	private static String addLchildNAME(String s, LogicalChildModel lchild)
		{
      return s + next() + "NAME (" + quoted(getLchildNAME(lchild)) + (lchild.getDbd() == null ? "" : "," + lchild.getDbd()) + ")";
		}
  
	/**
	 * The field helpers from here on take segmName as a String rather than a SegmentModel, so the
	 * caller decides which name is written with the field.
	 */
	private static String addFieldNAME
			(String stmt, FieldModel field, String segmName)
		{
      return stmt + quoted(field.getName());
		}
  
	private static String addFieldInternalNAME
			(String stmt, FieldModel field, String segmName)
		{
      String imsName = field.getImsName();
      if (imsName == null || imsName.equals(field.getName())) {
    	  return stmt;
      }
      return stmt + " IMSNAME " + quoted(imsName);
		}
  
	private static String addFieldKEY
			(String stmt, FieldModel field, String segmName)
		{
      DBDConstants seq = field.getSeqType();
      if (seq == null) {
    	  return stmt;
      }
      return stmt + (seq == DBDConstants.M ? " SEQ MULTIPLE" : " SEQ UNIQUE");
		}
  
	/**
	 * The only add* helper that receives nothing but the statement, so whatever it appends cannot
	 * come from a model passed in.
	 */
	private static String addFieldRemarks(String stmt)
		{
      for (FieldModel field : fieldsWithRemarks) {
    	  stmt += wrapStmt("COMMENT ON COLUMN " + quoted(field.getSegmentModel().getImsName()) + "." + quoted(field.getName())
    			  + " IN " + field.getSegmentModel().getDbdName() + " IS " + remarksHelper(field.getRemarks()));
      }
      return stmt;
		}

	/**
	 * Takes a SegmentModel, not a LogicalChildModel. Its name differs from addLchildRemarks only
	 * by a capital C, so check which one a call site means.
	 */
	private static String addLChildRemarks(
		  String stmt, SegmentModel segm)
		{
      for (LogicalChildModel lchild : lchildWithRemarks) {
    	  stmt += addLchildRemarks("COMMENT ON LCHILD " + quoted(lchild.getName()) + " IN " + segm.getDbdName(), lchild);
      }
      return stmt;
		}
	
	private static String addMapRemarks(String stmt, SegmentModel segm)
		{
      for (MappingModel map : segm.getMapList()) {
    	  if (mapsWithRemarks.contains(map)) {
    		  stmt += wrapStmt("COMMENT ON MAP " + quoted(map.getName()) + " ON " + quoted(segm.getImsName()) + " IN " + segm.getDbdName()
    				  + " IS " + remarksHelper(map.getRemarks()));
    	  }
      }
      for (SegmentModel child : segm.getChildSegments()) {
    	  stmt = addMapRemarks(stmt, child);
      }
      return stmt;
		}
	
	/**
	 * Its second parameter is a SegmentModel even though it is named caze.
	 */
	private static String addCaseRemarks(
		  String stmt, SegmentModel caze, String segmName)
		{
      // rows of casesWithRemarks: segment, map, case; rows of caseFieldsWithRemarks: segment, case, field
      for (Object[] row : casesWithRemarks) {
    	  SegmentModel segm = (SegmentModel) row[0];
    	  MappingCaseModel mapCase = (MappingCaseModel) row[2];
    	  stmt += wrapStmt("COMMENT ON CASE " + quoted(mapCase.getName()) + " ON " + quoted(segm.getImsName()) + " IN " + segm.getDbdName()
    			  + " IS " + remarksHelper(mapCase.getRemarks()));
      }
      for (Object[] row : caseFieldsWithRemarks) {
    	  SegmentModel segm = (SegmentModel) row[0];
    	  FieldModel field = (FieldModel) row[2];
    	  stmt += wrapStmt("COMMENT ON COLUMN " + quoted(segm.getImsName()) + "." + quoted(field.getName()) + " IN " + segm.getDbdName()
    			  + " CASE " + quoted(((MappingCaseModel) row[1]).getName()) + " IS " + remarksHelper(field.getRemarks()));
      }
      return stmt;
		}
  
	private static String addRedefines
			(String stmt, FieldModel fld, String segmName)
		{
      return fld.getRedefines() == null ? stmt : stmt + " REDEFINES " + quoted(fld.getRedefines());
		}
  
	private static String addFieldParent
			(String stmt, FieldModel fld, String segmName)
		{
      return fld.getParentField() == null ? stmt : stmt + " PARENT " + quoted(fld.getParentField().getName());
		}
	
	private static String addMinMaxOccursDependsOn
			(String stmt, FieldModel fld, String segmName)
		{
     if (fld.getMinOccurs() != null) {
    	 stmt += " MINOCCURS " + fld.getMinOccurs();
     }
     if (fld.getMaxOccurs() != null) {
    	 stmt += " MAXOCCURS " + fld.getMaxOccurs();
     }
     return fld.getDependsOn() == null ? stmt : stmt + " DEPENDSON " + quoted(fld.getDependsOn());
		}
	
	private static String addFieldDataTYPE(String stmt, FieldModel fld)
		{
       DBDConstants datatype = fld.getAppDatatype();
       if (datatype == null) {
    	   return stmt;
       }
       stmt += " DATATYPE " + datatype;
       if (fld.getPrecision() != null) {
    	   stmt += "(" + fld.getPrecision() + (fld.getScale() != null ? "," + fld.getScale() : "") + ")";
       }
       return stmt;
		}
 
	private static String addFieldTYPE(String stmt, FieldModel fld, 
			                   String segmName)
		{
      return fld.getImsDatatype() == null ? stmt : stmt + " TYPE " + fld.getImsDatatype();
		}
  
	private static String addFieldSTART
			(String stmt, FieldModel fld, SegmentModel segm, String segmName)
		{
      if (fld.getStartAfter() != null && !fld.getStartAfter().isEmpty()) {
    	  return stmt + " STARTAFTER " + quoted(fld.getStartAfter());
      }
      if (fld.getRelativeStart() > 0) {
    	  return stmt + " RELSTART " + fld.getRelativeStart();
      }
      return fld.getStartPos() > 0 ? stmt + " START " + fld.getStartPos() : stmt;
		}
  
	private static String addFieldBYTES(String stmt, FieldModel fld, 
			                    SegmentModel segm)
		{
      if (fld.getBytes() > 0) {
    	  stmt += " BYTES " + fld.getBytes();
      }
      return fld.getMaxBytes() > 0 ? stmt + " MAXBYTES " + fld.getMaxBytes() : stmt;
		}
	
	/**
	 * Every public get*String(SegmentModel) method takes only the model and no statement, so its
	 * text can be read without generating a SEGM statement.
	 */
	public static String getSSPTRString(SegmentModel segm)
		{
      return segm.getSsptr() > 0 ? "SSPTR " + segm.getSsptr() : "";
		}

	public static String getTYPEString(SegmentModel segm)
		{
      String type = segm.getDBDAccessType() == DBDConstants.DEDB ? segm.getDedbSegmentType() : null;
      return type == null ? "" : "TYPE " + type;
		}
	
	public static String getDSGROUPString(SegmentModel segm){
		return segm.getDsgroup() == null ? "" : "DSGROUP " + segm.getDsgroup();
		}

	public static String getCOMPRTNString(SegmentModel segm)
		{
		String routine = segm.getComprtnRoutineName();
		if (routine == null) {
			return "";
		}
		String compression = "COMPRTN (" + routine;
		if (segm.getComprtnModify() != null) {
			compression += "," + segm.getComprtnModify();
		}
		if (segm.getComprtnInit() == DBDConstants.Y) {
			compression += ",INIT";
		}
		if (segm.getComprtnMaxBytesNumber() != null) {
			compression += "," + segm.getComprtnMaxBytesNumber() + (segm.getComprtnMaxBytesPad() == DBDConstants.Y ? ",PAD" : "");
		}
		return compression + ")";
		}
  
	public static String getRULESString(SegmentModel segm)
		{
      String insert = segm.getInsertionRule();
      String delete = segm.getDeletionRule();
      String replace = segm.getReplacementRule();
      String location = segm.getInsertionLocation();
      if (insert == null && delete == null && replace == null && location == null) {
    	  return "";
      }
      return "RULES (" + (insert == null ? "L" : insert) + (delete == null ? "L" : delete) + (replace == null ? "L" : replace)
    		  + "," + (location == null ? "LAST" : location) + ")";
		}
  
	public static String getPOINTERString(SegmentModel segm)
		{
      ArrayList<String> pointers = new ArrayList<String>();
      DBDConstants access = segm.getDBDAccessType();
      if (access == DBDConstants.PHDAM || access == DBDConstants.PHIDAM) {
    	  String[] ptrs = segm.getPhdamPhidamPointer();
    	  if (ptrs != null) {
    		  for (String p : ptrs) {
    			  if (p != null && !p.isEmpty()) {
    				  pointers.add(p);
    			  }
    		  }
    	  }
      } else {
    	  if (segm.getPhysicalPointer() != null) {
    		  pointers.add(segm.getPhysicalPointer().toString());
    	  }
    	  if (segm.getLogicalPointer() != null) {
    		  pointers.add(segm.getLogicalPointer().toString());
    	  }
    	  if (segm.getLparnt() == DBDConstants.Y) {
    		  pointers.add("LPARNT");
    	  }
    	  if (segm.getCtr() == DBDConstants.Y) {
    		  pointers.add("CTR");
    	  }
    	  if (segm.getPaired() == DBDConstants.Y) {
    		  pointers.add("PAIRED");
    	  }
      }
      return pointers.isEmpty() ? "" : "POINTER (" + stringArrayToString(pointers) + ")";
		}
  
	public static String getSOURCEString(SegmentModel segm)
		{
      if (segm.hasConcatenatedSegmentSource()) {
    	  return "SOURCE ((" + segm.getLogicalChildSourceSegName() + "," + segm.getLogicalChildSourceData() + "," + segm.getLogicalChildSourceDBName()
    			  + "),(" + segm.getTargetParentSourceSegName() + "," + segm.getTargetParentSourceData() + "," + segm.getTargetParentSourceDBName() + "))";
      }
      if (segm.hasSegmentSource()) {
    	  return "SOURCE ((" + segm.getSegmentSourceSegName() + "," + segm.getSegmentSourceData() + "," + segm.getSegmentSourceDBName() + "))";
      }
      return "";
		}
  
	public static String getFREQString(SegmentModel segm)
		{
      return segm.getFreq() == null ? "" : "FREQ " + segm.getFreq().toPlainString();
		}
  
	public static String getPARENTString(SegmentModel segm)
		{
      if (segm.getParent() == null) {
    	  return "";
      }
      String parent = "PARENT " + quoted(segm.getParent().getImsName());
      String pointer = segm.getPhysicalChildPointer();
      return pointer == null || pointer.isEmpty() ? parent : parent + " " + pointer;
		}
  
	/**
	 * The DbdModel getters from here down follow the same pattern: model in, text out, no
	 * statement to extend.
	 */
	public static String getBLOCKString(DbdModel dbd){
		AccessType access = dbd.getDbd().getAccess();
		if (access.getGsam() != null && access.getGsam().getDataSet() != null && access.getGsam().getDataSet().getBlock() != null) {
			return "BLOCK (" + access.getGsam().getDataSet().getBlock().getBlkfact() + ")";
		}
		com.ibm.ims.dbd.BlockType block = null;
		if (indexDataSet(dbd) != null) {
			block = indexDataSet(dbd).getBlock();
		} else if (access.getHsam() != null && access.getHsam().getDataSet() != null) {
			block = access.getHsam().getDataSet().getBlock();
		} else if (access.getShsam() != null && access.getShsam().getDataSet() != null) {
			block = access.getShsam().getDataSet().getBlock();
		}
		return block == null || block.getBlkfact1() <= 0 ? "" : "BLOCK (" + pair(block.getBlkfact1(), block.getBlkfact2()) + ")";
	}
	
	public static String getRECORDString(DbdModel dbd){
		AccessType access = dbd.getDbd().getAccess();
		com.ibm.ims.dbd.RecordType record = null;
		if (indexDataSet(dbd) != null) {
			record = indexDataSet(dbd).getRecord();
		} else if (access.getGsam() != null && access.getGsam().getDataSet() != null) {
			record = access.getGsam().getDataSet().getRecord();
		} else if (access.getHsam() != null && access.getHsam().getDataSet() != null) {
			record = access.getHsam().getDataSet().getRecord();
		} else if (access.getShsam() != null && access.getShsam().getDataSet() != null) {
			record = access.getShsam().getDataSet().getRecord();
		}
		return record == null || record.getReclen1() <= 0 ? "" : "RECORD (" + pair(record.getReclen1(), record.getReclen2()) + ")";
	}

	public static String getOVFLWString(DbdModel dbd){
		HisamAndShisamAndIndexDataSetType ds = indexDataSet(dbd);
		return ds == null || ds.getOvflw() == null ? "" : "OVFLW " + ds.getOvflw();
	}

	public static String getSizeString(DbdModel dbd){
		AccessType access = dbd.getDbd().getAccess();
		if (access.getGsam() != null && access.getGsam().getDataSet() != null && access.getGsam().getDataSet().getSize() != null) {
			return "SIZE (" + access.getGsam().getDataSet().getSize().getSize() + ")";
		}
		HisamAndShisamAndIndexDataSetType ds = indexDataSet(dbd);
		return ds == null || ds.getSize() == null || ds.getSize().getSize1() <= 0 ? "" : "SIZE (" + pair(ds.getSize().getSize1(), ds.getSize().getSize2()) + ")";
	}

	private static String genDatasetStmt(DbdModel dbd)
		{
      AccessType access = dbd.getDbd().getAccess();
      String ddname = null;
      String device = null;
      HisamAndShisamAndIndexDataSetType ds = indexDataSet(dbd);
      if (ds != null) {
    	  ddname = ds.getDdname();
    	  device = ds.getDevice();
      } else if (access.getGsam() != null && access.getGsam().getDataSet() != null) {
    	  ddname = access.getGsam().getDataSet().getDdname1();
    	  device = access.getGsam().getDataSet().getDevice();
      } else if (access.getHsam() != null && access.getHsam().getDataSet() != null) {
    	  ddname = access.getHsam().getDataSet().getDdname1();
    	  device = access.getHsam().getDataSet().getDevice();
      } else if (access.getShsam() != null && access.getShsam().getDataSet() != null) {
    	  ddname = access.getShsam().getDataSet().getDdname1();
    	  device = access.getShsam().getDataSet().getDevice();
      }
      if (ddname == null) {
    	  return "";
      }
      String stmt = "CREATE DATASET " + ddname + " IN " + dbd.getDbdName() + next() + "DD1 " + ddname;
      stmt = append(stmt, getOVFLWString(dbd));
      if (device != null) {
    	  stmt += next() + "DEVICE " + device;
      }
      stmt = addSIZE(stmt, dbd);
      stmt = addBLOCK(stmt, dbd);
      stmt = addRECORD(stmt, dbd);
      stmt = addRECFM(stmt, dbd);
      return wrapStmt(stmt);
		}
  
	public static String getACCESSString(DbdModel dbd)
		{
      AccessType access = dbd.getDbd().getAccess();
      Object os = null;
      if (access.getHdam() != null) {
    	  os = access.getHdam().getOsAccess();
      } else if (access.getHidam() != null) {
    	  os = access.getHidam().getOsAccess();
      } else if (access.getPhdam() != null) {
    	  os = access.getPhdam().getOsAccess();
      } else if (access.getPhidam() != null) {
    	  os = access.getPhidam().getOsAccess();
      } else if (access.getHisam() != null) {
    	  os = access.getHisam().getOsAccess();
      } else if (access.getShisam() != null) {
    	  os = access.getShisam().getOsAccess();
      } else if (access.getIndex() != null) {
    	  os = access.getIndex().getOsAccess();
      } else if (access.getPsindex() != null) {
    	  os = access.getPsindex().getOsAccess();
      } else if (access.getGsam() != null) {
    	  os = access.getGsam().getOsAccess();
      }
      return access.getDbType() + (os == null ? "" : " " + os);
		}
  
	private static String addDBDRemarks(String stmt, DbdModel dbd)
		{
      String remarks = dbd.getDbd().getRemarks();
      if (remarks == null || remarks.isEmpty()) {
    	  return stmt;
      }
      return stmt + wrapStmt("COMMENT ON DATABASE " + dbd.getDbdName() + " IS " + remarksHelper(remarks));
		}
 
	private static String addDBDEncoding(String stmt, DbdModel dbd)
		{
      return dbd.getDbd().getEncoding() == null ? stmt : stmt + next() + "ENCODING " + dbd.getDbd().getEncoding();
		}
  
	private static String addSEGMRemarks(String stmt, SegmentModel segm)
		{
      if (segm.getRemarks() != null && !segm.getRemarks().isEmpty()) {
    	  stmt += wrapStmt("COMMENT ON TABLE " + quoted(segm.getImsName()) + " IN " + segm.getDbdName() + " IS " + remarksHelper(segm.getRemarks()));
      }
      for (SegmentModel child : segm.getChildSegments()) {
    	  stmt = addSEGMRemarks(stmt, child);
      }
      return stmt;
		}
  
	private static String addSEGMEncoding(String stmt, SegmentModel segm)
		{
      return segm.getEncoding() == null ? stmt : stmt + next() + "ENCODING " + segm.getEncoding();
		}
	
	/**
	 * The exit string is:
	 * (name1,name2)entry(mapname,length,formatname,cancontinue,
	 *                     criticalerror,SyncPIwaits,syncpi)
	 * Name2 is not shown if DIFF is not specified.
	 * @param dbd
	 */
	public static String getDBDEXITString(DbdModel dbd)
		{
      String exits = exitList(dbd.getDataCaptureExitRoutines());
      return exits.isEmpty() ? "" : "EXIT " + exits;
		}

	public static String getSEGMEXITString(SegmentModel segm)
		{
      String exits = getEXITString(segm);
      return exits.isEmpty() ? "" : "EXIT " + exits;
		}
	
	/**
	 * The exit routines of a segment, NONE when it has none by choice, or an empty string.
	 */
	public static String getEXITString(SegmentModel segm)
		{
      return segm.isDataCaptureExitNone() ? "NONE" : exitList(segm.getDataCaptureExitRoutines());
		}
  
	private static String addSEGMEXIT(String s, SegmentModel segm)
		{
      return append(s, getSEGMEXITString(segm));
		}

	/**
	 * ((name,options,(CASCADE,options)),...) as DBDGEN writes it: each option given in the model
	 * as its keyword, or its keyword with NO in front where the model says N.
	 */
	private static String exitList(List<DataExitRoutine> exits)
		{
      ArrayList<String> routines = new ArrayList<String>();
      for (DataExitRoutine exit : exits) {
    	  ArrayList<String> options = new ArrayList<String>();
    	  options.add(exit.getExitName());
    	  exitOption(options, exit.getExitKey(), "KEY");
    	  exitOption(options, exit.getExitData(), "DATA");
    	  exitOption(options, exit.getExitPath(), "PATH");
    	  if (exit.getDoCascade() == DBDConstants.N) {
    		  options.add("NOCASCADE");
    	  } else if (exit.getDoCascade() == DBDConstants.Y) {
    		  ArrayList<String> cascade = new ArrayList<String>();
    		  cascade.add("CASCADE");
    		  exitOption(cascade, exit.getCascadeKey(), "KEY");
    		  exitOption(cascade, exit.getCascadeData(), "DATA");
    		  exitOption(cascade, exit.getCascadePath(), "PATH");
    		  options.add("(" + stringArrayToString(cascade) + ")");
    	  }
    	  exitOption(options, exit.getLog(), "LOG");
    	  exitOption(options, exit.getDlet(), "DLET");
    	  exitOption(options, exit.getBefore(), "BEFORE");
    	  exitOption(options, exit.getSspcmd(), "SSPCMD");
    	  exitOption(options, exit.getInpos(), "INPOS");
    	  exitOption(options, exit.getFld(), "FLD");
    	  routines.add("(" + stringArrayToString(options) + ")");
      }
      return routines.isEmpty() ? "" : "(" + stringArrayToString(routines) + ")";
		}

	private static void exitOption(ArrayList<String> options, DBDConstants value, String keyword)
		{
      if (value != null) {
    	  options.add(value == DBDConstants.N ? "NO" + keyword : keyword);
      }
		}
  
	private static String addDATXEXIT(String s, DbdModel dbd)
		{
      AccessType access = dbd.getDbd().getAccess();
      YesnoType datxexit = access.getHdam() != null ? access.getHdam().getDatxexit()
    		  : access.getHidam() != null ? access.getHidam().getDatxexit()
    		  : access.getPhdam() != null ? access.getPhdam().getDatxexit()
    		  : access.getPhidam() != null ? access.getPhidam().getDatxexit()
    		  : access.getHisam() != null ? access.getHisam().getDatxexit()
    		  : access.getShisam() != null ? access.getShisam().getDatxexit()
    		  : access.getIndex() != null ? access.getIndex().getDatxexit()
    		  : access.getPsindex() != null ? access.getPsindex().getDatxexit()
    		  : access.getHsam() != null ? access.getHsam().getDatxexit()
    		  : access.getShsam() != null ? access.getShsam().getDatxexit()
    		  : access.getGsam() != null ? access.getGsam().getDatxexit() : null;
      return datxexit == YesnoType.Y ? s + next() + "DATXEXITYES" : s;
		}
	
	
	
	/**
	 * Public, statement-free counterpart of addHdamRMNAME.
	 */
	public static String getHdamRMNAMEString(DbdModel dbd)
	{
		AccessType access = dbd.getDbd().getAccess();
		HdamAndPhdamRMNameType rm = access.getHdam() != null ? access.getHdam().getRmName()
				: access.getPhdam() != null ? access.getPhdam().getRmName() : null;
		if (rm == null || rm.getName() == null) {
			return "";
		}
		String rmname = "RMNAME (" + rm.getName();
		if (rm.getSubOptions() != null) {
			rmname += "," + positive(rm.getSubOptions().getAnchorPoints()) + "," + positive(rm.getSubOptions().getMaxRBN())
					+ "," + positive(rm.getSubOptions().getBytes());
		}
		return rmname + ")";
	}
	
	private static String addHdamRMNAME(String headStmt, DbdModel dbd)
		{
      return append(headStmt, getHdamRMNAMEString(dbd));
		}
	
	
    /**
     * Public, statement-free counterpart of addDedbRMNAME.
     */
    public static String getDedbRMNAMEString(DbdModel dbd)
    {
       AccessType access = dbd.getDbd().getAccess();
       DedbRMNameType rm = access.getDedb() == null ? null : access.getDedb().getRmName();
       if (rm == null || rm.getName() == null) {
    	   return "";
       }
       String rmname = "RMNAME (" + rm.getName();
       Integer anchors = rm.getAnchorPoints();
       if (anchors != null && anchors > 0) {
    	   rmname += "," + anchors;
       }
       if (rm.getXCI() == YesnoType.Y) {
    	   rmname += (anchors != null && anchors > 0 ? "" : ",") + ",XCI";
       }
       return rmname + ")";
    }

	private static String addDedbRMNAME(String headStmt, DbdModel dbd)
		{
      return append(headStmt, getDedbRMNAMEString(dbd));
		}
	
	/**
	 * The other DBDs of a shared secondary index, which the DBD statement of an INDEX database
	 * names after its own.
	 */
	private static String addSecondaryIxDBDNames(String headStmt, DbdModel dbd)
	{
      AccessType access = dbd.getDbd().getAccess();
      if (access.getIndex() == null || access.getIndex().getSecondIxDbdNames() == null) {
    	  return headStmt;
      }
      return append(headStmt, fieldListString("SHAREDINDEX", access.getIndex().getSecondIxDbdNames().getSecondIxDbdName()));
	}

	/**
	 * Take a piece of text and prepare it for use within single quotes.
	 * That is, convert each single quote to two single quotes.
	 * @param remark
	 */
    protected static String remarksHelper(String remark){
		return "'" + remark.replace("'", "''") + "'";
	}
	
	/**
	 * Public entry for a whole DBD. The three booleans are independent, so any combination may be
	 * passed.
	 */
	public static String genDbdDdl(DbdModel dbd,
			                boolean isDrop,
			                boolean line_format,
			                boolean isComments) throws ModelException
	{
      startGeneration(isDrop, line_format, isComments);

      // a drop first, so that the database can be defined again
      String ddl = isDropCommand ? wrapStmt("DROP DATABASE " + dbd.getDbdName()) : "";
      ddl += wrapStmt(genDBDStmt(dbd));
      ddl += genDatasetSegmStmts(dbd);
      ddl += genAreaStmts(dbd);
      ArrayList<String> stmtList = new ArrayList<String>();
      SegmentModel root = dbd.getRootSegment();
      List<SegmentModel> indexSegms = indexSegments(dbd);
      if (root != null) {
    	  genSegmTreeStmts(root, stmtList, dbd.getAccessType() == DBDConstants.GSAM);
      }
      for (SegmentModel segm : indexSegms) {
    	  genSegmStmts(segm, stmtList, false);
      }
      ddl += String.join("", stmtList);
      if (generateComments) {
    	  ddl = addDBDRemarks(ddl, dbd);
    	  if (root != null) {
    		  ddl = addSEGMRemarks(ddl, root);
    		  for (SegmentModel segm : indexSegms) {
    			  ddl = addSEGMRemarks(ddl, segm);
    		  }
    		  ddl = addLChildRemarks(ddl, root);
    		  ddl = addMapRemarks(ddl, root);
    		  for (SegmentModel segm : indexSegms) {
    			  ddl = addMapRemarks(ddl, segm);
    		  }
    		  ddl = addCaseRemarks(ddl, root, root.getImsName());
    	  }
    	  ddl = addFieldRemarks(ddl);
      }
      return ddl;
		}

	/** The further segments of a shared INDEX DBD, which its INDEX settings hold besides the root segment. */
	private static List<SegmentModel> indexSegments(DbdModel dbd) throws ModelException
		{
      List<SegmentModel> segms = new ArrayList<SegmentModel>();
      IndexType index = dbd.getDbd().getAccess().getIndex();
      if (index != null) {
    	  for (SegmentType segm : index.getSegment()) {
    		  segms.add(new SegmentModel(null, segm, dbd, null));
    	  }
      }
      return segms;
		}

	/** Sets the options of a generation and empties what the last one collected. */
	private static void startGeneration(boolean isDrop, boolean line_format, boolean isComments)
		{
      setStatementFormat(line_format);
      isDropCommand = isDrop;
      generateComments = isComments;
      usedDatasetLabels = new ArrayList<String>();
      fieldsWithRemarks = new Vector<FieldModel>();
      lchildWithRemarks = new Vector<LogicalChildModel>();
      mapsWithRemarks = new Vector<MappingModel>();
      casesWithRemarks = new Vector<Object[]>();
      caseFieldsWithRemarks = new Vector<Object[]>();
      currentDatasetLabel = null;
		}
  
	/**
	 * Unlike genDbdDdl, also declares IOException, so callers must handle both checked exceptions.
	 */
	public static String genSegmDdl(
		  DbdModel dbd, String segmName, boolean format) 
			throws ModelException, IOException
		{
      SegmentModel segm = findSegment(dbd.getRootSegment(), segmName);
      if (segm == null) {
    	  throw new ModelException("The DBD " + dbd.getDbdName() + " has no segment " + segmName + ".");
      }
      startGeneration(false, format, false);
      ArrayList<String> stmtList = new ArrayList<String>();
      genSegmStmts(segm, stmtList, dbd.getAccessType() == DBDConstants.GSAM);
      return String.join("", stmtList);
		}

	private static SegmentModel findSegment(SegmentModel segm, String segmName)
		{
      if (segm == null || segmName.equals(segm.getImsName())) {
    	  return segm;
      }
      for (SegmentModel child : segm.getChildSegments()) {
    	  SegmentModel found = findSegment(child, segmName);
    	  if (found != null) {
    		  return found;
    	  }
      }
      return null;
		}

	/*
	 * Add both physical and logical mapping statements
	 * to the list of statements about segm.
	 */
	private static void genMaps(SegmentModel segm, ArrayList<String> stmtList)
	  throws ModelException 
	{
		for (MappingModel map : segm.getMapList()) {
			genDFSMAPStmts(map, segm, stmtList);
			for (MappingCaseModel caze : map.getMapCaseList()) {
				genDFSCASEStmts(map, caze, segm, stmtList);
			}
		}
	} //end private static void genMaps
	
	private static String addSSPTR(String stmt, SegmentModel segm)
		{
      return append(stmt, getSSPTRString(segm));
		}

	private static String addTYPE(String stmt, SegmentModel segm)
		{
      return append(stmt, getTYPEString(segm));
		}

	private static String addDSGROUP(String stmt, SegmentModel segm)
		{
      return append(stmt, getDSGROUPString(segm));
		}
	
	private static String addCOMPRTN(String stmt, SegmentModel segm, 
			                 DBDConstants ims_marshaller)
		{
      return append(stmt, getCOMPRTNString(segm));
		}
  
	private static String addRULES(String stmt, SegmentModel segm, 
			                   DBDConstants ims_marshaller)
		{
      return append(stmt, getRULESString(segm));
		}
  
	private static String addPOINTER(String stmt, SegmentModel segm, 
			                 DBDConstants ims_marshaller)
		{
      return append(stmt, getPOINTERString(segm));
		}
  
	private static String addSOURCE(String stmt, SegmentModel segm, 
			                DBDConstants ims_marshaller)
		{
      return append(stmt, getSOURCEString(segm));
		}
  
	private static String addFREQ(String stmt, SegmentModel segm)
		{
      return append(stmt, getFREQString(segm));
		}
  
	private static String addBYTES(String stmt, SegmentModel segm)
		{
      if (segm.getMaxBytes() <= 0) {
    	  return stmt;
      }
      return stmt + next() + "BYTES (" + segm.getMaxBytes() + (segm.getMinBytes() > 0 ? "," + segm.getMinBytes() : "") + ")";
		}
  
	private static String addPARENT(String stmt, SegmentModel segm, 
			                DBDConstants ims_marshaller)
		{
      return addLPARENT(append(stmt, getPARENTString(segm)), segm, ims_marshaller);
		}
  
	private static String addLPARENT(String stmt, SegmentModel segm, 
			                 DBDConstants ims_marshaller)
		{
		  if (!segm.hasLogicalParent() || segm.getLogicalParentName() == null) {
			  return stmt;
		  }
		  return stmt + next() + "LPARENT (" + segm.getLogicalParentName()
				  + (segm.getLogicalParentLpck() == null ? "" : "," + segm.getLogicalParentLpck())
				  + (segm.getLogicalParentDbdName() == null ? "" : "," + segm.getLogicalParentDbdName()) + ")";
		}
  
	private static String addBLOCK(String stmt, DbdModel dbd){
			return append(stmt, getBLOCKString(dbd));
		}
  
	private static String addRECORD(String stmt, DbdModel dbd){
		return append(stmt, getRECORDString(dbd));
	}
  
	private static String addOVFLW(String stmt, DbdModel dbd){
		return append(stmt, getOVFLWString(dbd));
		}
	
	private static String addRECFM(String stmt, DbdModel dbd){
		AccessType access = dbd.getDbd().getAccess();
		if (access.getGsam() == null || access.getGsam().getDataSet() == null || access.getGsam().getDataSet().getRecfm() == null) {
			return stmt;
		}
		return stmt + next() + "RECFM " + access.getGsam().getDataSet().getRecfm();
		}

	private static String addSIZE(String stmt, DbdModel dbd){
		return append(stmt, getSizeString(dbd));
	}
  
	private static String genDBDStmt(DbdModel dbd)
		{
	  String stmt = "CREATE DATABASE " + dbd.getDbdName() + " " + getACCESSString(dbd);
	  stmt = addHdamRMNAME(stmt, dbd);
	  stmt = addDedbRMNAME(stmt, dbd);
	  stmt = addSecondaryIxDBDNames(stmt, dbd);
	  stmt = addPSNAME(stmt, dbd);
	  stmt = addPASSWD(stmt, dbd);
	  stmt = addDATXEXIT(stmt, dbd);
	  stmt = addDBDEXIT(stmt, dbd.getDataCaptureExitRoutines(), dbd.getAccessType());
	  stmt = addFPINDEX(stmt, dbd);
	  stmt = addPROT(stmt, dbd);
	  stmt = addDOSCOMP(stmt, dbd);
	  stmt = addVERSION(stmt, dbd);
	  return addDBDEncoding(stmt, dbd);
		}
  
	private static String addFPINDEX(String stmt, DbdModel dbd)
		{
	   AccessType access = dbd.getDbd().getAccess();
	   return access.getIndex() != null && access.getIndex().getFpindex() == YesnoType.Y ? stmt + next() + "FPINDEXYES" : stmt;
		}
  
	private static String addPASSWD(String headStmt, DbdModel dbd)
		{
	   AccessType access = dbd.getDbd().getAccess();
	   YesnoType password = access.getHdam() != null ? access.getHdam().getPassword()
			   : access.getHidam() != null ? access.getHidam().getPassword()
			   : access.getPhdam() != null ? access.getPhdam().getPassword()
			   : access.getPhidam() != null ? access.getPhidam().getPassword()
			   : access.getHisam() != null ? access.getHisam().getPassword()
			   : access.getShisam() != null ? access.getShisam().getPassword()
			   : access.getIndex() != null ? access.getIndex().getPassword()
			   : access.getPsindex() != null ? access.getPsindex().getPassword()
			   : access.getGsam() != null ? access.getGsam().getPassword() : null;
	   return password == YesnoType.Y ? headStmt + next() + "PASSWDYES" : headStmt;
		}

	/**
	 * Takes the exit list directly rather than reading it from a DbdModel, so the caller decides
	 * which exits are written.
	 */
	private static String addDBDEXIT(String stmt, List<DataExitRoutine> exits,
	                         DBDConstants im_marshaller)
		{
	   String list = exitList(exits);
	   return list.isEmpty() ? stmt : stmt + next() + "EXIT " + list;
		}

	/*
	 * Add a simple entry near the beginning of the statement
	 * so that you can recognize the version of the DDL IMS
	 * Workbench created once upon a time.
	 */
	private static String addVERSION(String stmt, DbdModel dbd)
		{
	   String version = dbd.getDbd().getVersion();
	   return version == null || version.isEmpty() ? stmt : stmt + next() + "VERSION " + remarksHelper(version);
		}
  
	private static String addPSNAME(String headStmt, DbdModel dbd)
		{
	   AccessType access = dbd.getDbd().getAccess();
	   String psname = access.getPhdam() != null ? access.getPhdam().getPsname()
			   : access.getPhidam() != null ? access.getPhidam().getPsname()
			   : access.getPsindex() != null ? access.getPsindex().getPsname() : null;
	   return psname == null ? headStmt : headStmt + next() + "PSNAME " + psname;
		}

	/*
	 * Write this INSTALL statement to the DDL exactly as 
	 * the user asked that you do.
	 * @param stmt
	 * @param h_dbd
	 */
	private static String addPROT(String stmt, DbdModel h_dbd)
		{
	   AccessType access = h_dbd.getDbd().getAccess();
	   YesnoType prot = access.getIndex() != null ? access.getIndex().getProt()
			   : access.getPsindex() != null ? access.getPsindex().getProt() : null;
	   return prot == null ? stmt : stmt + next() + "PROT" + (prot == YesnoType.Y ? "YES" : "NO");
		}
	
	/*
	 * Write this INSTALL statement to the DDL exactly as 
	 * the user asked that you do.
	 * @param stmt
	 * @param h_dbd
	 */
	private static String addDOSCOMP(String stmt, DbdModel h_dbd)
		{
	   AccessType access = h_dbd.getDbd().getAccess();
	   return access.getIndex() != null && access.getIndex().getDoscomp() == YesnoType.Y ? stmt + next() + "DOSCOMPYES" : stmt;
		}
  
	/**
	 * Insert wraps into a long Workbench DDL statement,
	 *  both for FPL macros and DBDGEN macros.
	 **/
	protected static String wrapStmt(String stmt)
		{
	   String wrapped = "";
	   for (String line : stmt.split(CR, -1)) {
		   // formatted DDL keeps its lines within 72 columns: a longer line is broken at a blank
		   while (!TAB.isEmpty() && line.length() > 72 && line.lastIndexOf(' ', 72) > line.indexOf(line.trim())) {
			   int at = line.lastIndexOf(' ', 72);
			   wrapped += line.substring(0, at) + CR;
			   line = TAB + TAB + TAB + line.substring(at + 1);
		   }
		   wrapped += line + CR;
	   }
	   return wrapped.substring(0, wrapped.length() - CR.length()) + END + CR;
		}
	
	/** What separates the clauses of a statement: a new indented line when formatted, else a blank. */
	private static String next() {
		return TAB.isEmpty() ? " " : CR + TAB;
	}

	/** stmt with the clause added as its next one, unless the clause is empty. */
	private static String append(String stmt, String clause) {
		return clause == null || clause.isEmpty() ? stmt : stmt + next() + clause;
	}

	/** A name in double quotes where it needs them. */
	private static String quoted(String name) {
		return name != null && (Utility.isQuoteNeeded(name) || Utility.isHyphenIncluded(name)) ? QUOTE + name + QUOTE : name;
	}

	private static String fieldListString(String keyword, List<String> fields) {
		return fields == null || fields.isEmpty() ? "" : keyword + " (" + stringArrayToString(new ArrayList<String>(fields)) + ")";
	}

	private static String pair(int first, int second) {
		return first + (second > 0 ? "," + second : "");
	}

	private static String positive(int value) {
		return value > 0 ? Integer.toString(value) : "";
	}

	/** The one data set of a HISAM, SHISAM or INDEX database, else null. */
	private static HisamAndShisamAndIndexDataSetType indexDataSet(DbdModel dbd) {
		AccessType access = dbd.getDbd().getAccess();
		return access.getHisam() != null ? access.getHisam().getDataSet()
				: access.getShisam() != null ? access.getShisam().getDataSet()
				: access.getIndex() != null ? access.getIndex().getDataSet() : null;
	}

	public DatabaseDDLGenerator make123DatabaseDDLGenerator(){
	      return null;
	   }
}
