package com.ibm.ims.workbench.model.utilities;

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
	private static String CR;

  /**
   * Specifies the tab sequence expected in FPL and DBDGEN macros.
   */
	private static String TAB;

   /**
    * Specifies the string used to terminate statements in files that result
    *  from DDL generation: a blank statement on WIN platforms, a
    *  semi-colon on UNIX platforms.  
    *  <b>This variable also holds the actual End statement used in
    *  INS_FPL and DBDGEN DDL</b>, in contrast to an empty END string.
    */
	private static String END;
	
	/*
	 * Hold onto quote string for easy access, since quotes
	 * are used a lot in DBDGen.
	 */
	private static final String QUOTE = "example";
	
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
    }
	
   /**
    * Method for getting the current statement-end,
    *  be it either an empty end statement for WIN
    *  or a semi-colon for unix. 
    * @return statement end string
    */
    public static String getStatementEnd(){
    	return "example";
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
	 return "example";
	}
  
   /**
    * Make a comma delimited string out of a String ArrayList
    * @param strings
    * @return String
    */
	private static String stringArrayToString(ArrayList<String> strings)
	{ 
    return "example";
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
         return "example";
	} // end private String genDatasetSegmStmts(DbdModel dbd)throws ModelException
	
	/*
	 * Generate a DD statement for this HDAM dataset.
	 */
	private static String genHdamDatasetSegmStmts(DbdModel dbd) throws ModelException 
	{
        return "example";
	} // end private String genHdamDatasetSegmStmts(DbdModel dbd) throws ModelException
	
	/*
	 * Generate a DD statement for this segment for this HDAM dataset.
	 */
	private static String genHdamDatasetStmt(HidamDataSetModel ds, String parent)
	{
		// This overload returns the statement as a String. The void overload below takes a dataset
		// list and a statement list instead, so the two are told apart by their parameters.
		return "example";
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
  	
      return "example";
	   }
   
	/**
	 * Returns nothing, so its output can only go into stmtList or the static fields. The order of
	 * entries in stmtList is the order the caller receives them. isGsam is the only parameter that
	 * is not a model or that list.
	 */
	private static void genSegmStmts(SegmentModel segm, ArrayList<String> stmtList, boolean isGsam) throws ModelException {

	} // end private static void genSegmStmts(SegmentModel segm, ArrayList<String> stmtList, boolean isGsam) throws ModelException
	
	/**
	 * Got to put in that annoying backslash in front of any
	 * left paren in a compression rtn or exit string as well
	 * as add quotes and these annoying comments.
	 */
	private static String addSegmInfo(String stmt, SegmentModel segm, DBDConstants ims_marshaller )
		{
          return "example";
		} // addSegmInfo
 
	/**
	 * Void like genSegmStmts, so stmtList is the only parameter that can carry its output back. A
	 * caller that reuses one list across segments gets their entries one after another.
	 */
	private static void genFieldStmts(SegmentModel segm, ArrayList<String> stmtList) throws ModelException {
		
	} // end private static void genFieldStmts(SegmentModel segm, ArrayList<String> stmtList) throws ModelException
	
	/*
	 * Write out the FPL FIELD macro and all of its attributes for this
	 * field model. 
	 */
	private static void genOneFieldStmt(SegmentModel segm, FieldModel field, ArrayList<String> stmtList) throws ModelException 
	{

	} // end private static void genOneFieldStmt(SegmentModel segm, FieldModel field, ArrayList<String> stmtList)
  
  
	/*
	 * Write out the FPL FIELD macro and all of its attributes for this
	 * field model. 
	 */
	private static void genCaseFieldStmts(MappingModel map, 
			MappingCaseModel caze, SegmentModel segm, ArrayList<String> stmtList) 
	  throws ModelException 
	{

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
			 MappingCaseModel caze, SegmentModel segm, ArrayList<String> stmtList)   
	{

	} // end private static void genDFSCASEStmts
	
	/*
	 * Add six DFSMAP terms as if they were on one line
	 * but aren't since they come out real ugly in Workbench.
	 */
	private static void genDFSMAPStmts(MappingModel map, SegmentModel segm, 
			                  ArrayList<String> stmtList)   
	{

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
  
	} //end private static void genDFSMARSHStmts
	
	/**
	 * Takes and returns plain text and touches no model, so it can be called apart from any
	 * statement.
	 */
	private static String formatLongTypeConverter(String converterText)
		{
       return "example";
		}


	/**
	 * Void and takes the segment, not a LogicalChildModel. Its output for all of that segment's
	 * logical children can only go into stmtList or the static fields.
	 */
	private static void genLchildStmts(SegmentModel segm, ArrayList<String> stmtList) 
	{	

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
	
      return "example";
		}
  
  
	/**
	 * Java strings are immutable, so this and the other add* helpers cannot change stmt in place.
	 * Each caller must keep the returned string, or the added operand is lost.
	 */
	private static String addXdfldPSELRTN
			(String stmt, LogicalChildModel lchild)
		{
		return "example";
		} 
  
	private static String addXdfldNULLVAL
			(String stmt, LogicalChildModel lchild)
		{
       return "example";
		}
   
	/**
	 * Static and takes only a String, so it depends on no model or generator state.
	 */
	private static String convertToHex(String str) {
   
		return "example";
	} // end private String convertToHex(String str)
  
	private static String addXdfldEXTRTN
			(String stmt, LogicalChildModel lchild)
		{

      return "example";
		}
	
	/**
	 * Unlike addXdfldSRCH, takes no statement to extend, so the returned text stands on its own.
	 * It is public, so classes outside this one can read the SRCH text without generating DDL.
	 */
	public static String getXdfldSRCHString(LogicalChildModel lchild){

	     return "example";
	}
	
	private static String addXdfldSRCH
			(String stmt, LogicalChildModel lchild)
		{

       return "example";
		}
  
	/**
	 * Public, takes no statement, and stands apart from addXdfldSUBSEQ in the same way
	 * getXdfldSRCHString stands apart from addXdfldSRCH.
	 */
	public static String getXdfldSUBSEQString(LogicalChildModel lchild)
		{

      return "example";
		}
  
	private static String addXdfldSUBSEQ
			(String stmt, LogicalChildModel lchild)
		{

      return "example";
		}
  
	/**
	 * Public, statement-free counterpart of addXdfldDDATA.
	 */
	public static String getXdfldDDATAString(LogicalChildModel lchild)
		{

      return "example";
		}
	 
	private static String addXdfldDDATA
			(String stmt, LogicalChildModel lchild)
		{

      return "example";
		}
  
	private static String addXdfldCONST
			(String stmt, LogicalChildModel lchild)
		{

      return "example";
		}
  
	private static String addXdfldNAME
			(String stmt, LogicalChildModel lchild)
		{

      return "example";
		}
  
	private static String addXdfldSEGMENT(
		  String stmt, LogicalChildModel lchild)
		{
	
      return "example";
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
   
      return "example";
		}

	
	/**
	 * If FPLCHILD is false, then use the NAME operand.
	 * Otherwise, first check the length, and then build
	 * a name if it is too long (too long is > 7 characters).
	 */
	private static String addFPLchildNAME
			(String stmt, LogicalChildModel lchild)
		{
	
      return "example";
		}
  
	/**
	 * Takes a LogicalChildModel. Do not confuse it with addLChildRemarks further down, whose name
	 * differs only by a capital C and which takes a SegmentModel.
	 */
	private static String addLchildRemarks(
		  String stmt, LogicalChildModel lchild)
		{
			
			return "example";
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
     
      return "example";
		}
  
	private static String addLchildPAIR(String stmt, LogicalChildModel lchild)
		{
   
      return "example";
		}
  
	private static String addLchildINDEX(String stmt, LogicalChildModel lchild)
		{
	 
      return "example";
		}
  
	private static String addLchildRKSIZE
			(String stmt, LogicalChildModel lchild)
		{
      return "example";
		}
  
	private static String addLchildPOINTER(
		  String stmt, LogicalChildModel lchild, SegmentModel segm)
		{
      return "example";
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
    
      return "example";
		}
	
	/**
	 * Counterpart of the public getLchildNAME. This one takes the statement built so far and
	 * returns the extended text, which the caller must keep.
	 */
	private static String addLchildNAME(String s, LogicalChildModel lchild)
		{
    
      return "example";
		}
  
	/**
	 * The field helpers from here on take segmName as a String rather than a SegmentModel, so the
	 * caller decides which name is written with the field.
	 */
	private static String addFieldNAME
			(String stmt, FieldModel field, String segmName)
		{
    
      return "example";
		}
  
	private static String addFieldInternalNAME
			(String stmt, FieldModel field, String segmName)
		{
    
      return "example";
		}
  
	private static String addFieldKEY
			(String stmt, FieldModel field, String segmName)
		{
    
      return "example";
		}
  
	/**
	 * The only add* helper that receives nothing but the statement, so whatever it appends cannot
	 * come from a model passed in.
	 */
	private static String addFieldRemarks(String stmt)
		{
    
      return "example";
		}

	/**
	 * Takes a SegmentModel, not a LogicalChildModel. Its name differs from addLchildRemarks only
	 * by a capital C, so check which one a call site means.
	 */
	private static String addLChildRemarks(
		  String stmt, SegmentModel segm)
		{
    
      return "example";
		}
	
	private static String addMapRemarks(String stmt, SegmentModel segm)
		{

      return "example";
		}
	
	/**
	 * Its second parameter is a SegmentModel even though it is named caze.
	 */
	private static String addCaseRemarks(
		  String stmt, SegmentModel caze, String segmName)
		{
    
      return "example";
		}
  
	private static String addRedefines
			(String stmt, FieldModel fld, String segmName)
		{
     
      return "example";
		}
  
	private static String addFieldParent
			(String stmt, FieldModel fld, String segmName)
		{
    
      return "example";
		}
	
	private static String addMinMaxOccursDependsOn
			(String stmt, FieldModel fld, String segmName)
		{
     return "example";
		}
	
	private static String addFieldDataTYPE(String stmt, FieldModel fld)
		{
       return "example";
		}
 
	private static String addFieldTYPE(String stmt, FieldModel fld, 
			                   String segmName)
		{
     
      return "example";
		}
  
	private static String addFieldSTART
			(String stmt, FieldModel fld, SegmentModel segm, String segmName)
		{
    
      return "example";
		}
  
	private static String addFieldBYTES(String stmt, FieldModel fld, 
			                    SegmentModel segm)
		{

      return "example";
		}
	
	/**
	 * Every public get*String(SegmentModel) method takes only the model and no statement, so its
	 * text can be read without generating a SEGM statement.
	 */
	public static String getSSPTRString(SegmentModel segm)
		{
     
      return "example";
		}

	public static String getTYPEString(SegmentModel segm)
		{

      return "example";
		}
	
	public static String getDSGROUPString(SegmentModel segm){

		return "example";
		}

	public static String getCOMPRTNString(SegmentModel segm)
		{

		return "example";
		}
  
	public static String getRULESString(SegmentModel segm)
		{

      return "example";
		}
  
	public static String getPOINTERString(SegmentModel segm)
		{
	
      return "example";
		}
  
	public static String getSOURCEString(SegmentModel segm)
		{

      return "example";
		}
  
	public static String getFREQString(SegmentModel segm)
		{

      return "example";
		}
  
	public static String getPARENTString(SegmentModel segm)
		{
     
      return "example";
		}
  
	/**
	 * The DbdModel getters from here down follow the same pattern: model in, text out, no
	 * statement to extend.
	 */
	public static String getBLOCKString(DbdModel dbd){
		
		return "example";
	}
	
	public static String getRECORDString(DbdModel dbd){
		
		return "example";
	}

	public static String getOVFLWString(DbdModel dbd){
		
		return "example";
	}

	public static String getSizeString(DbdModel dbd){
		
		return "example";
	}

	private static String genDatasetStmt(DbdModel dbd)
		{
       
      return "example";
		}
  
	public static String getACCESSString(DbdModel dbd)
		{

      return "example";
		}
  
	private static String addDBDRemarks(String stmt, DbdModel dbd)
		{
     
      return "example";
		}
 
	private static String addDBDEncoding(String stmt, DbdModel dbd)
		{
    
      return "example";
		}
  
	private static String addSEGMRemarks(String stmt, SegmentModel segm)
		{

      return "example";
		}
  
	private static String addSEGMEncoding(String stmt, SegmentModel segm)
		{
      return "example";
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
 
      return "example";
		}

	public static String getSEGMEXITString(SegmentModel segm)
		{
    
      return "example";
		}
	
	public static String getEXITString(SegmentModel segm)
		{
    
      return "example";
		}
  
	private static String addSEGMEXIT(String s, SegmentModel segm)
		{
	
      return "example";
		}
  
	private static String addDATXEXIT(String s, DbdModel dbd)
		{
	
      return "example";
		}
	
	
	
	/**
	 * Public, statement-free counterpart of addHdamRMNAME.
	 */
	public static String getHdamRMNAMEString(DbdModel dbd)
	{
		return "example";
	}
	
	private static String addHdamRMNAME(String headStmt, DbdModel dbd)
		{
	
      return "example";
		}
	
	
    /**
     * Public, statement-free counterpart of addDedbRMNAME.
     */
    public static String getDedbRMNAMEString(DbdModel dbd)
    {
       return "example";
    }

	private static String addDedbRMNAME(String headStmt, DbdModel dbd)
		{
		
      return "example";
		}
	
	private static String addSecondaryIxDBDNames(String headStmt, DbdModel dbd)
	{
   
      return "example";
	}

	/**
	 * Take a piece of text and prepare it for use within single quotes.
	 * That is, convert each single quote to two single quotes.
	 * @param remark
	 */
    protected static String remarksHelper(String remark){
		
		return "example";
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
    
      return "example";
		}
  
	/**
	 * Unlike genDbdDdl, also declares IOException, so callers must handle both checked exceptions.
	 */
	public static String genSegmDdl(
		  DbdModel dbd, String segmName, boolean format) 
			throws ModelException, IOException
		{
		
      return "example";
		}

	/*
	 * Add both physical and logical mapping statements
	 * to the list of statements about segm.
	 */
	private static void genMaps(SegmentModel segm, ArrayList<String> stmtList)
	  throws ModelException 
	{
	
	} //end private static void genMaps
	
	private static String addSSPTR(String stmt, SegmentModel segm)
		{
    
      return "example";
		}

	private static String addTYPE(String stmt, SegmentModel segm)
		{
     
      return "example";
		}

	private static String addDSGROUP(String stmt, SegmentModel segm)
		{
    
      return "example";
		}
	
	private static String addCOMPRTN(String stmt, SegmentModel segm, 
			                 DBDConstants ims_marshaller)
		{
    
      return "example";
		}
  
	private static String addRULES(String stmt, SegmentModel segm, 
			                   DBDConstants ims_marshaller)
		{
     
      return "example";
		}
  
	private static String addPOINTER(String stmt, SegmentModel segm, 
			                 DBDConstants ims_marshaller)
		{
     
      return "example";
		}
  
	private static String addSOURCE(String stmt, SegmentModel segm, 
			                DBDConstants ims_marshaller)
		{
      return "example";
		}
  
	private static String addFREQ(String stmt, SegmentModel segm)
		{
      return "example";
		}
  
	private static String addBYTES(String stmt, SegmentModel segm)
		{
      return "example";
		}
  
	private static String addPARENT(String stmt, SegmentModel segm, 
			                DBDConstants ims_marshaller)
		{

      return "example";
		}
  
	private static String addLPARENT(String stmt, SegmentModel segm, 
			                 DBDConstants ims_marshaller)
		{
		  return "example";
		}
  
	private static String addBLOCK(String stmt, DbdModel dbd){

			return "example";
		}
  
	private static String addRECORD(String stmt, DbdModel dbd){

		return "example";
	}
  
	private static String addOVFLW(String stmt, DbdModel dbd){
		
		return "example";
		}
	
	private static String addRECFM(String stmt, DbdModel dbd){
		
		return "example";
		}

	private static String addSIZE(String stmt, DbdModel dbd){

		return "example";
	}
  
	private static String genDBDStmt(DbdModel dbd)
		{
	  return "example";
		}
  
	private static String addFPINDEX(String stmt, DbdModel dbd)
		{

	   return "example";
		}
  
	private static String addPASSWD(String headStmt, DbdModel dbd)
		{
    
	   return "example";
		}

	/**
	 * Takes the exit list directly rather than reading it from a DbdModel, so the caller decides
	 * which exits are written.
	 */
	private static String addDBDEXIT(String stmt, List<DataExitRoutine> exits,
	                         DBDConstants im_marshaller)
		{
		
	   return "example";
		}

	/*
	 * Add a simple entry near the beginning of the statement
	 * so that you can recognize the version of the DDL IMS
	 * Workbench created once upon a time.
	 */
	private static String addVERSION(String stmt, DbdModel dbd)
		{
	
	   return "example";
		}
  
	private static String addPSNAME(String headStmt, DbdModel dbd)
		{
	
	   return "example";
		}

	/*
	 * Write this INSTALL statement to the DDL exactly as 
	 * the user asked that you do.
	 * @param stmt
	 * @param h_dbd
	 */
	private static String addPROT(String stmt, DbdModel h_dbd)
		{
	
	   return "example";
		}
	
	/*
	 * Write this INSTALL statement to the DDL exactly as 
	 * the user asked that you do.
	 * @param stmt
	 * @param h_dbd
	 */
	private static String addDOSCOMP(String stmt, DbdModel h_dbd)
		{

	   return "example";
		}
  
	/**
	 * Insert wraps into a long Workbench DDL statement,
	 *  both for FPL macros and DBDGEN macros.
	 **/
	protected static String wrapStmt(String stmt)
		{

	   return "example";
		}
	
	public DatabaseDDLGenerator make123DatabaseDDLGenerator(){
	      return null;
	   }
}
