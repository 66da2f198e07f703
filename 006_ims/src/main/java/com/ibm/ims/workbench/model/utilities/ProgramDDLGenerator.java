/*
 * Builds program-view DDL text from a PSB model: a CREATE PROGRAMVIEW head, a parenthesized list
 * of CREATE SCHEMA clauses for the TP, DB and GSAM PCBs, trailing program options, and COMMENT ON
 * statements, or only a DROP PROGRAMVIEW statement. genPsbSource is the entry point. It resets
 * static state, then calls the head, PCB and option builders in that order. The PCB builders set
 * numberOfPcbs and fill the remark lists, and genPSBGENStmt reads both afterwards. Because all
 * state is static, one generation must finish before the next starts. setStatementFormat changes
 * CR and TAB for every later call.
 */
package com.ibm.ims.workbench.model.utilities;

import com.ibm.ims.workbench.model.DBDConstants;
import com.ibm.ims.workbench.model.PcbDBModel;
import com.ibm.ims.workbench.model.PcbGsamModel;
import com.ibm.ims.workbench.model.PcbTPModel;
import com.ibm.ims.workbench.model.PsbModel;
import com.ibm.ims.workbench.model.SenfieldModel;
import com.ibm.ims.workbench.model.SensegModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class ProgramDDLGenerator {
  
  public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA (C) Copyright Example Corp. 2022. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  
  /**
   * Line break inserted between clauses. It also serves as the marker that isNewLineNeeded
   * searches for and that the senseg trimming strips. It becomes empty once
   * setStatementFormat(false) runs.
   */
  private static String CR = System.getProperty("line.separator");
  private static String TAB = "    ";
  // Double quote delimiter
  private static final String QUOTE = "\"";
  
  /**
   * These five lists collect the PCBs, segments and fields whose remarks need COMMENT ON
   * statements. They are filled during PCB generation and drained by genPSBGENStmt, so they must
   * be rebuilt before each run.
   */
  private static Vector<PcbTPModel> tpPcbsWithRemarks;
  private static Vector<PcbDBModel> dbPcbsWithRemarks;
  private static Vector<PcbGsamModel> gsamPcbsWithRemarks;
  /**
   * Each entry is {PCB name, SensegModel}. In fieldsWithRemarks each entry is {PCB name, segment
   * name, SenfieldModel}. The PCB name is unquoted, or the "PCB#n" fallback.
   */
  private static Vector<Object[]> segmentsWithRemarks;
  private static Vector<Object[]> fieldsWithRemarks;
  
  private static ArrayList<String> schemaNames = null;
  
  /**
   * Total count of PCB clauses that will be emitted. genPCBStmts fixes it before any clause is
   * built, and every builder compares its running index against it to decide whether a trailing
   * comma is needed.
   */
  private static int numberOfPcbs;
  private static boolean isDropProgram = false;
  private static boolean isAutoDrop = false;
  private static boolean generateComments = true;
  
  /**
   * Only the false case does anything: CR and TAB become "" and " ". No path in this class
   * restores the formatted values, so the change persists for all later calls.
   */
  public static void setStatementFormat(boolean needFormat) {
    if (!needFormat) {
      CR = "";
      TAB = " ";
    }
  }
  
  /**
   * Returns the CREATE form (head + PCB list + options/comments) when isDrop is false, and only
   * the DROP statement when isDrop is true. Any exception is printed and the method returns
   * whatever was assigned before it, typically the empty string.
   */
  public static String genPsbDdl(PsbModel psbModel,
      ArrayList<String> schemas,
      boolean isDrop,
      boolean autoDrop,
      boolean genComments) {
    String genPsbSource = "";
    
    try {
      
      // Reset class variables for repeated use
      tpPcbsWithRemarks = new Vector<PcbTPModel>();
      dbPcbsWithRemarks = new Vector<PcbDBModel>();
      gsamPcbsWithRemarks = new Vector<PcbGsamModel>();
      segmentsWithRemarks = new Vector<Object[]>();
      fieldsWithRemarks = new Vector<Object[]>();
      numberOfPcbs = 0;
      
      schemaNames = schemas;
      isDropProgram = isDrop;
      isAutoDrop = autoDrop;
      generateComments = genComments;
      // The head must be built before genPCBStmts. genPCBStmts must in turn run before
      // genPSBGENStmt, which needs the final numberOfPcbs and the filled remark lists.
      String psbStmt = genPSBStmts(psbModel);
      
      if (!isDrop) {
        String pcbStmts = genPCBStmts(psbModel);
        String psbgenStmt = genPSBGENStmt(psbModel);
        genPsbSource = psbStmt + pcbStmts + psbgenStmt;
      } else {
        genPsbSource = psbStmt;
      }
      
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    return genPsbSource;
  }
  
  /**
   * Unlike the DROP form, the CREATE head is not passed through wrapStmt here. The caller appends
   * the PCB list and options to it, and genPSBGENStmt wraps only its own part.
   */
  private static String genPSBStmts(PsbModel psbModel) {
    String psbStmt = null;

    String psbName = psbModel.getPsbName();
    if (!isDropProgram) {
      psbStmt = "CREATE PROGRAMVIEW " + psbName;
    } else {
      String autoDrop = "";
      if (isAutoDrop) {
        autoDrop = " CASCADE";
      }
      // isAutoDrop appends CASCADE, giving for example "DROP PROGRAMVIEW P1 CASCADE".
      psbStmt = DatabaseDDLGenerator.wrapStmt("DROP PROGRAMVIEW " + psbName + autoDrop);
    }
    
    return psbStmt;
  }
  
  /**
   * Counts all PCBs first so that the per-type builders can place commas correctly. It then emits
   * TP, DB and GSAM clauses in that order, each starting at the running index left by the previous
   * type. Example: 1 TP, 2 DB, 1 GSAM gives numberOfPcbs 4 and start indices 0, 1 and 3.
   */
  private static String genPCBStmts(PsbModel psbModel) throws ModelException {
    String pcbStmts = "";
    
    List<PcbTPModel> tpPcbList = psbModel.getTPPcbList();
    List<PcbDBModel> dbPcbList = psbModel.getDBPcbList();
    List<PcbGsamModel> gsamPcbList = psbModel.getGsamPcbList();
    
    int tpPcbNum = 0;
    int dbPcbNum = 0;
    int gsamPcbNum = 0;
    
    if (tpPcbList != null && tpPcbList.size() > 0) {
      tpPcbNum = tpPcbList.size();
      numberOfPcbs += tpPcbNum;
    }

    if (dbPcbList != null && dbPcbList.size() > 0) {
      dbPcbNum = dbPcbList.size();
      // With a schema filter, only DB PCBs whose names appear in schemaNames are emitted. The
      // filter size is therefore counted in place of the list size, so the comma logic matches
      // what genDBPCBStmts actually writes.
      if (schemaNames != null && schemaNames.size() > 0) {
        dbPcbNum = schemaNames.size();
      }
      numberOfPcbs += dbPcbNum;
    }

    if (gsamPcbList != null && gsamPcbList.size() > 0) {
      gsamPcbNum = gsamPcbList.size();
      numberOfPcbs += gsamPcbNum;
    }
    
    if (numberOfPcbs > 0) {
      // Opens the PCB list. genPSBGENStmt supplies the matching closing paren, and only when
      // numberOfPcbs is non-zero.
      pcbStmts = " (" + CR;
      
      if (tpPcbNum > 0) {
        pcbStmts += genTPPCBStmts(tpPcbList, 0);
      }

      if (dbPcbNum > 0) {
        pcbStmts += genDBPCBStmts(dbPcbList, tpPcbNum);
      }
      
      if (gsamPcbNum > 0) {
        pcbStmts += genGSAMPCBStmts(gsamPcbList, tpPcbNum + dbPcbNum);
      }
    }
    
    return pcbStmts;
  }
  
  /**
   * One CREATE SCHEMA TP clause per TP PCB. The name, the optional USING/AS parts and five YES/NO
   * flags are placed on indented continuation lines.
   */
  private static String genTPPCBStmts(List<PcbTPModel> tpPcbList, int startPcbNum) {
    Iterator<PcbTPModel> tpPcbIter = tpPcbList.iterator();
    String tpPcbStmts = "";
    String spacing = " ";
    
    while (tpPcbIter.hasNext()) {
      PcbTPModel pcbModel = tpPcbIter.next();
      
      String pcbStmt = TAB;
      
      // PCB Name
      String pcbName = pcbModel.getPcbNameOrLabel();
      // A PCB with no name or label is referred to as "PCB#" plus its number. The same fallback is
      // used in the filter, remark-entry and comment builders, so all generated references agree.
      if (pcbName == null) {
        pcbName = "PCB#" + pcbModel.getPcbNum();
      } else if (Utility.isQuoteNeeded(pcbName) || Utility.isHyphenIncluded(pcbName)) {
        pcbName = QUOTE + pcbName + QUOTE;
      }
      
      pcbStmt += "CREATE SCHEMA TP " + pcbName;
      
      // Lterm/Trancode
      String lterm = pcbModel.getLtermName();
      // The transaction code is used only when the LTERM name is null. An empty LTERM name
      // suppresses the USING clause without falling back.
      if (lterm == null) {
        lterm = pcbModel.getTrancodeName();
      }
      if (lterm!= null && !lterm.isEmpty()) {
        if (Utility.isQuoteNeeded(lterm)){
          lterm = QUOTE + lterm + QUOTE;
        }
        pcbStmt += spacing + "USING " + lterm;
      }
      
      // External Name
      String extName = pcbModel.getExternalName();
      if (extName != null && !extName.isEmpty()) {
        if (Utility.isQuoteNeeded(extName) || Utility.isHyphenIncluded(extName)) {
          extName = QUOTE + extName + QUOTE;
        }
        pcbStmt += CR + TAB + TAB + "AS " + extName;
      }
      
      // SAMETRM
      DBDConstants sametrm = pcbModel.getSametrm();
      // Only the value "Y" yields SAMETRMYES, and null or any other value yields NO. MODIFY,
      // EXPRESS and ALTRESP follow the same rule.
      if (sametrm != null && sametrm.toString().equals("Y")) {
        pcbStmt += CR + TAB + TAB + "SAMETRMYES";
      } else {
        pcbStmt += CR + TAB + TAB + "SAMETRMNO";
      }
      
      // Modify
      DBDConstants modify = pcbModel.getModify();
      if (modify != null && modify.toString().equals("Y")) {
        pcbStmt += spacing + "MODIFYYES";
      } else {
        pcbStmt += spacing + "MODIFYNO";
      }
      
      // Express
      DBDConstants express = pcbModel.getExpress();
      if (express != null && express.toString().equals("Y")) {
        pcbStmt += CR + TAB + TAB + "EXPRESSYES";
      } else {
        pcbStmt += CR + TAB + TAB + "EXPRESSNO";
      }
      
      // List
      DBDConstants list = pcbModel.getList();
      // LIST is the opposite case: it defaults to YES, and only "N" produces LISTNO.
      if (list != null && list.toString().equals("N")) {
        pcbStmt += spacing + "LISTNO";
      } else {
        pcbStmt += spacing + "LISTYES";
      }
      
      // Alternate Response
      DBDConstants altresp = pcbModel.getAltresp();
      if (altresp != null && altresp.toString().equals("Y")) {
        pcbStmt += CR + TAB + TAB + "ALTRESPYES";
      } else {
        pcbStmt += CR + TAB + TAB + "ALTRESPNO";
      }
      
      // Add a comma if more PCBs follow
      tpPcbStmts += pcbStmt + ((startPcbNum < numberOfPcbs - 1) ? "," + CR : "");
      
      // The comma test above runs before this increment. Example: with numberOfPcbs 3, indices 0
      // and 1 get "," plus CR and index 2 gets nothing, so the last clause in the whole list has
      // no comma.
      startPcbNum++;
      
      String remarks = pcbModel.getRemarks();
      if (remarks != null && !remarks.isEmpty()) {
      	tpPcbsWithRemarks.add(pcbModel);
      }
      
    }
    
    return tpPcbStmts;
  }
  
  /**
   * Exact, case-sensitive match against the schema filter. It is called only when schemaNames is
   * non-null and non-empty.
   */
  private static boolean schemaExists(String dbdName) {
    boolean retVal = false;
    
    Iterator<String> iter = schemaNames.iterator();
    
    while (iter.hasNext()) {
      if (iter.next().equals(dbdName)) {
        retVal = true;
        break;
      }
    }
    
    return retVal;
  }
  
  /**
   * Builds CREATE SCHEMA clauses for DB PCBs. Each clause includes the nested SENSEGVIEW/field
   * tree and the DB options. When a schema filter is active, PCBs not named in it are skipped
   * entirely. A skipped PCB neither advances the comma index nor records remarks.
   */
  private static String genDBPCBStmts(List<PcbDBModel> dbPcbList, int startPcbNum) throws ModelException {
    Iterator<PcbDBModel> dbPcbIter = dbPcbList.iterator();
    String dbPcbStmts = "";
    String spacing = " ";
    
    while (dbPcbIter.hasNext()) {
      PcbDBModel pcbModel = dbPcbIter.next();

      String pcbName = pcbModel.getPcbNameOrLabel();
      if (pcbName == null) {
        pcbName = "PCB#" + pcbModel.getPcbNum();
      } else if (Utility.isQuoteNeeded(pcbName) || Utility.isHyphenIncluded(pcbName)) {
        pcbName = QUOTE + pcbName + QUOTE;
      }

      // If this program is associated with specific schemas, we should 
      // only map pcb's with those schema names
      if (schemaNames != null && !schemaNames.isEmpty()
          && !schemaExists(pcbModel.getPcbNameOrLabel() == null ? pcbName : pcbModel.getPcbNameOrLabel())) {
        // The filter compares the raw name, not the quoted one, or the "PCB#n" fallback when there
        // is no name.
        continue;
      }

      String pcbStmt = TAB;
            
      // PCB Name
      pcbStmt += "CREATE SCHEMA " + pcbName;

      // DBD Name
      String dbdName = pcbModel.getDbdName();
      pcbStmt += spacing + "USING " + dbdName;

      // External Name
      String extName = pcbModel.getExternalName();
      if (extName != null && !extName.isEmpty()) {
        if (Utility.isQuoteNeeded(extName) || Utility.isHyphenIncluded(extName)) {
          extName = QUOTE + extName + QUOTE;
        }
        pcbStmt += CR + TAB + TAB + "AS " + extName;
      }

      // A PCB with PROCSEQ or PROCSEQD makes every segment in its tree emit a WITH REFERENCES
      // clause naming its parent.
      boolean needParent = isProcSeqPcb(pcbModel);
      
      // Generate the sensegview stuff here...
      SensegModel rootSenseg = pcbModel.getRootSenseg();
      // Although this test is probably not needed, we can\'t imagine 
      // that any pcb would have zero senseg/senfield statements...
      if (rootSenseg != null) {
        // The recursive senseg output ends each segment with "," plus CR. The substring that
        // follows removes CR.length() + 1 characters to drop the last pair before closing the
        // paren. With CR "\n" that is 2 characters; with formatting off it is just the comma.
        pcbStmt += spacing + "(" + CR;
        // Process Senseg and its Senfield recursively
        pcbStmt += genSensegSenfldStmts(rootSenseg, pcbModel, needParent);
        // Trim the trailing COMMA and CR then add a closing paren
        pcbStmt = pcbStmt.substring(0, pcbStmt.length() - CR.length() - 1) + ")";
      }
      
      // Procopt
      String procopt = pcbModel.getProcopt();
      // PROCOPT defaults to 'A' here. genSenfldStmt reads the raw PCB procopt, so it sees null in
      // this case, not "A".
      if (procopt == null) {
        // Default is A
        procopt = "A";
      }
      pcbStmt += CR + TAB + TAB + "PROCOPT '" + procopt + "'";

      // DBVER
      Integer dbverInt = pcbModel.getDbdUserVersion();
      if (dbverInt != null) {
        pcbStmt += spacing + "DBVER " + dbverInt.toString();
      }

      // Copies
      int copies = pcbModel.getCopies();
      // COPIES is written only for a positive count, and zero or negative values omit it.
      if (copies > 0)
        pcbStmt += CR + TAB + TAB + "COPIES " + copies;

      // List
      DBDConstants list = pcbModel.getList();
      if (list != null && list.toString().equals("N")) {
        pcbStmt += spacing + "LISTNO";
      } else {
        pcbStmt += spacing + "LISTYES";
      }
      
      // Pos
      DBDConstants pos = pcbModel.getPos();
      // POS defaults to POSSNGL unless the value is "M". SB defaults to SBNO unless it is "COND".
      if (pos != null && pos.toString().equals("M")) {
        pcbStmt += CR + TAB + TAB + "POSMULT";
      } else {
        pcbStmt += CR + TAB + TAB + "POSSNGL";
      }

      // Single Buffer
      DBDConstants sb = pcbModel.getSb();
      if (sb != null && sb.toString().equals("COND")) {
        pcbStmt += spacing + "SBCOND";
      } else {
        pcbStmt += spacing + "SBNO";
      }

      // View
      DBDConstants view = pcbModel.getView();
      if (view != null) {
        // The constant's text is used as the prefix, producing for example a clause ending in
        // "VIEW".
        pcbStmt += spacing + view.toString() + "VIEW";
      }

      // Process Sequence
      String procseq = pcbModel.getProcSequence();
      // PROCSEQ takes precedence. PROCSEQD, with its PSELOPT and ACCESS options, is written only
      // when PROCSEQ is null or empty.
      if (procseq != null && !procseq.isEmpty()) {
        pcbStmt += CR + TAB + TAB + "PROCSEQ " + procseq;
      } else {
        String procseqd = pcbModel.getProcSequenceD();
        if (procseqd != null && !procseqd.isEmpty()) {
          pcbStmt += CR + TAB + TAB + "PROCSEQD " + procseqd;

          // PSELOPT
          String pselopt = pcbModel.getPselOpt();
          if (pselopt != null) {
            // Only "S" and "M" map to a PSEL keyword. Any other value writes no PSEL clause.
            if (pselopt.equals("S")) {
              pcbStmt += spacing + "PSELSNGL";
            } else if (pselopt.equals("M")) {
              pcbStmt += spacing + "PSELMULT";
            }
          }

          // ACCESS
          String accessType = pcbModel.getAccess();
          // ACCESS is "INDEX VSAM" only for "I". Null or any other value gives "ACCESS DB".
          if (accessType != null && accessType.equals("I")) {
            pcbStmt += spacing + "ACCESS " + "INDEX VSAM";
          } else {
            pcbStmt += spacing + "ACCESS " + "DB";
          }
        }
      }
      
      // Based on the position in the overall number of PCBs generated,
      // add a comma if needed after this pcb
      dbPcbStmts += pcbStmt + ((startPcbNum < numberOfPcbs - 1) ? "," + CR : "");
      
      // The index advances only for emitted DB PCBs, keeping it aligned with the schema-filter
      // count used in genPCBStmts.
      startPcbNum++;
      
      String remarks = pcbModel.getRemarks();
      if (remarks != null && !remarks.isEmpty()) {
      	dbPcbsWithRemarks.add(pcbModel);
      }
      
    }
    
    return dbPcbStmts;
  }
  
  /**
   * True when either the PROCSEQ or the PROCSEQD string is non-empty. A null model returns false.
   */
  private static boolean isProcSeqPcb(PcbDBModel pcbModel) {
    boolean retVal = false;
    
    if (pcbModel != null) {
      String procSeq = pcbModel.getProcSequence();
      String procSeqD = pcbModel.getProcSequenceD();
      retVal = (procSeq != null && !procSeq.isEmpty()) || (procSeqD != null && !procSeqD.isEmpty());
    }
    
    return retVal;
  }
  
  /**
   * Builds CREATE SCHEMA GSAM clauses. These are the last in the list, so their index runs up to
   * numberOfPcbs - 1 and the final one carries no comma.
   */
  private static String genGSAMPCBStmts(List<PcbGsamModel> gsamPcbList, int startPcbNum) {
    Iterator<PcbGsamModel> gsamPcbIter = gsamPcbList.iterator();
    String gsamPcbStmts = "";
    String spacing = " ";

    while (gsamPcbIter.hasNext()) {
      PcbGsamModel pcbModel = gsamPcbIter.next();
      String pcbStmt = TAB;
      
      // PCB Name
      String pcbName = pcbModel.getPcbNameOrLabel();
      if (pcbName == null) {
        pcbName = "PCB#" + pcbModel.getPcbNum();
      } else if (Utility.isQuoteNeeded(pcbName) || Utility.isHyphenIncluded(pcbName)) {
        pcbName = QUOTE + pcbName + QUOTE;
      }
      
      pcbStmt += "CREATE SCHEMA GSAM " + pcbName;
      
      // DBD Name
      pcbStmt += spacing + "USING " + pcbModel.getDbdName();
      
      // External Name
      String extName = pcbModel.getExternalName();
      if (extName != null && !extName.isEmpty()) {
        if (Utility.isQuoteNeeded(extName) || Utility.isHyphenIncluded(extName)) {
          extName = QUOTE + extName + QUOTE;
        }
        pcbStmt += CR + TAB + TAB + "AS " + extName;
      }
      
      // Procopt
      DBDConstants procopt = pcbModel.getProcopt();
      // Unlike DB PCBs, a missing GSAM procopt defaults to 'G'. A present one is written through
      // the constant's toString.
      if (procopt == null) {
        // Default is G
        pcbStmt += CR + TAB + TAB + "PROCOPT 'G'";
      } else {
        pcbStmt += CR + TAB + TAB + "PROCOPT '" + procopt.toString() + "'";
      }
      
      // List
      DBDConstants list = pcbModel.getList();
      if (list != null && list.toString().equals("N")) {
        pcbStmt += spacing + "LISTNO";
      } else {
        pcbStmt += spacing + "LISTYES";
      }
      
      // Based on the position in the overall number of PCBs generated,
      // add a comma if needed after this pcb
      gsamPcbStmts += pcbStmt + ((startPcbNum < numberOfPcbs - 1) ? "," + CR : "");
      
      // Same comma rule as the other builders. Example: a lone GSAM PCB at index 0 with
      // numberOfPcbs 1 gets no comma.
      startPcbNum++;
      
      String remarks = pcbModel.getRemarks();
      if (remarks != null && !remarks.isEmpty()) {
      	gsamPcbsWithRemarks.add(pcbModel);
      }
      
    }
    
    return gsamPcbStmts;
  }  
  
  /**
   * Method to generate Senseg and Senfield statements by traversing
   * the Senseg-Senfield hierarchical tree
   */
  private static String genSensegSenfldStmts(SensegModel currentSenseg, PcbDBModel pcbModel, boolean needParent) throws ModelException {
    // Walks the segment tree depth-first in pre-order. Each segment is written before its
    // children, each followed by "," plus CR, and everything is concatenated into one string. The
    // caller strips the final comma. The output contains one SENSEGVIEW per segment and every
    // descendant.
    String sensegStmts = "";     // all the senseg(s) in same level combined string buffer
    String oneSensegStmt = TAB+TAB+TAB;   // a senseg stmt
    
    // Retrieve info from this current Senseg model
    String senSegName = currentSenseg.getName();
    // check to see if need quotes
    if (Utility.isQuoteNeeded(senSegName)) {
      senSegName = QUOTE + senSegName + QUOTE;
    }
    // The field list, if any, is attached directly after the segment name, before any WITH
    // clauses.
    oneSensegStmt += "CREATE SENSEGVIEW " + senSegName;
    
    // Get senfields belongs to this senseg
    oneSensegStmt += genSenfldStmt(currentSenseg, pcbModel);
    
    // Process Parent/WITH REFERENCES Clause here
    String withString = "";
    // Root segments have no parent, so even under PROCSEQ/PROCSEQD they get no REFERENCES clause.
    if (needParent) {
      SensegModel parent = currentSenseg.getParent();
      if (parent != null) {
        withString = " WITH ";
        String parentName = parent.getName();
        if (Utility.isQuoteNeeded(parentName)) {
          parentName = QUOTE + parentName + QUOTE;
        }
        oneSensegStmt += withString + "REFERENCES " + parentName;
      }
    }
    
    // Process Procopt attribute here
    String procopt = currentSenseg.getProcopt();
    // A segment procopt containing "GO" anywhere is not written. Null or empty procopts are also
    // skipped.
    if (procopt != null && !procopt.isEmpty() && procopt.indexOf("GO") < 0) {
      // withString tracks whether WITH has been written. The first clause introduces " WITH ", and
      // a later PROCOPT starts its own indented line instead. Example: parent P and procopt "A"
      // give "WITH REFERENCES P" followed by a new line "PROCOPT 'A'".
      if (withString.isEmpty()) {
        withString = " WITH ";
      } else {
        withString = CR + TAB+TAB+TAB+TAB;
      }
      oneSensegStmt += withString + "PROCOPT '" + procopt + "'";
    }

    // Process INDICES attribute here
    List<String> indicesList = currentSenseg.getIndices();
    // INDICES and SSPTR always start on a new indented line. " WITH" is prefixed only if no
    // earlier clause wrote it. Afterwards withString is "", so a following SSPTR adds " WITH"
    // again.
    if (indicesList != null && !indicesList.isEmpty()) {
      if (withString.isEmpty()) {
        withString = " WITH";
      } else {
        withString = "";  // "WITH" Already exists; No need to append one
      }
      
      Iterator <String> indicesIter = indicesList.iterator();
      oneSensegStmt += withString + CR+TAB+TAB+TAB+TAB + "INDICES (";
      while (indicesIter.hasNext()) {
        oneSensegStmt += indicesIter.next();
        if (indicesIter.hasNext()) {
          oneSensegStmt += ", ";
        } else {
          oneSensegStmt += ")";
        }
      }
    }
    
    // Process  SSPTR attribute(s) here
    int numSsptrs = currentSenseg.getSsptrListSize();
    // Each SSPTR entry is written as the pointer number, a space, then its sensitivity keyword,
    // comma-separated and closed with a paren. Example with two entries: "SSPTR (1 X, 2 Y)".
    if (numSsptrs > 0) {
      if (withString.isEmpty()) {
        withString = " WITH";
      } else {
        withString = "";
      }
      oneSensegStmt += withString + CR+TAB+TAB+TAB+TAB + "SSPTR (";
      
      for (int i = 0; i < numSsptrs; i++) {
        oneSensegStmt += currentSenseg.getSsptrNum(i) + " ";                  // the number
        String ssptrSensitivity = currentSenseg.getSsptrSensitivity(i);       // the sensitivity keyword
        oneSensegStmt += ssptrSensitivity;
        if (i < numSsptrs - 1) {
          oneSensegStmt += ", ";
        } else {
          oneSensegStmt += ")";
        }
      }
    }
    // add  a comma on current senseg stmt, and then combine the new one into acc senseg list
    sensegStmts += oneSensegStmt + "," + CR;
    // The segment is queued for a COMMENT ON SENSEGVIEW statement only when its remark is
    // non-empty. The stored PCB name stays unquoted so that addSensegRemarks can quote it later.
    String comments = currentSenseg.getRemarks();
    if (comments != null && !comments.isEmpty()) {
      String pcbName = pcbModel.getPcbNameOrLabel();
      if (pcbName == null) {
        pcbName = "PCB#" + pcbModel.getPcbNum();
      }
    	segmentsWithRemarks.add(new Object [] {pcbName, currentSenseg});
    }

    // Process children if any...
    ArrayList<SensegModel> sensegList = currentSenseg.getChildren();
    // Children are handled after the parent's own entry, so the output order is parent, then each
    // child subtree in list order.
    if (sensegList != null && !sensegList.isEmpty()) {
      Iterator<SensegModel> childrenSensegIter = sensegList.iterator();
      
      // traverse the senseg child(ren) and their senfields
      while (childrenSensegIter.hasNext()) {
        sensegStmts += genSensegSenfldStmts(childrenSensegIter.next(), pcbModel, needParent);
      }
    }

    return sensegStmts;
  }
  
  /**
   * Returns " (" plus the comma-separated field clauses and a closing paren. It returns "" when
   * the segment has no fields. Each field gets "WITH START (n)" and REPLYES, or REPLNO only when
   * replace is "N".
   */
  private static String genSenfldStmt(SensegModel currentSenseg, PcbDBModel pcbModel) throws ModelException {
    String retVal = "";
    String spacing = " ";
    
    ArrayList<SenfieldModel> senfldList = currentSenseg.getSenfields();
    
    if (senfldList != null && !senfldList.isEmpty()) {
      retVal += " (" + CR;
      
      Iterator<SenfieldModel> senfldIter = senfldList.iterator();      
      String senfldStmts = "";
      
      while (senfldIter.hasNext()) {
        SenfieldModel senfld = senfldIter.next();
        String oneSenfldStmt = TAB + TAB + TAB + TAB;
        
        boolean isProcoptKSpecified = false;
        boolean isProcoptIorL       = false;
        
        // check to see if Procopt K is specified in the current segment
        String sensegProcoptStr = currentSenseg.getProcopt();
          
        // Procopt K is detected only when the segment procopt is exactly "K". In that case every
        // field of the segment is left out of the list.
        if (sensegProcoptStr != null && "K".equals(sensegProcoptStr)) {
            isProcoptKSpecified = true;
        }

        // Check for PROCOPT I or L at segment level,
        // otherwise check to see if we have PROCOPT=I|L at PCB level
        if (sensegProcoptStr != null && sensegProcoptStr.length() > 0) {
          // A non-empty segment procopt decides the I/L check, and only when it is null or empty
          // is the PCB's procopt consulted. Example: segment procopt null and PCB procopt "GL"
          // gives true.
          isProcoptIorL = isProcoptIorL(sensegProcoptStr);
        } else {
        	sensegProcoptStr = pcbModel.getProcopt();
          if (sensegProcoptStr != null) {
            isProcoptIorL = isProcoptIorL(sensegProcoptStr);
          }
        }

        boolean isFieldLogicalChild = senfld.isLogicalChild();

        // we don't add senfld into senfld stmt list if either:
        // ISPROCOPTKSPECIFIED is set or (ISPROCOPTIORL && ISFLDLOGICALCHILD) is true
        if (!isProcoptKSpecified && !(isProcoptIorL && isFieldLogicalChild)) {
        
          // SenFld Name
          String senFldName = senfld.getName();
          // check to see if need quotes
          if (Utility.isQuoteNeeded(senFldName)) {
            senFldName = QUOTE + senFldName + QUOTE;
          }
          oneSenfldStmt += senFldName;
        
          // Start
          oneSenfldStmt += spacing + "WITH START (" + Integer.toString(senfld.getStart()) + ")"; // start is required
        
          // Replace
          DBDConstants replace = senfld.getReplace();
          if (replace != null  && replace.toString().equals("N")) {
            oneSenfldStmt += spacing + "REPLNO";
          } else {
            oneSenfldStmt += spacing + "REPLYES";
          }
          
          // Add one formatted senfld stmt string into list with comma and cr...
          senfldStmts += (senfldStmts.isEmpty() ? "" : "," + CR) + oneSenfldStmt;
          
          // Add comments to this senfield
          String comments1 = senfld.getRemarks();
          // Only a null remark keeps the field out of the comment list. An empty remark is
          // recorded, but addSenfldRemarks returns "" for it.
          if (comments1 != null) {
            String pcbName = pcbModel.getPcbNameOrLabel();
            if (pcbName == null) {
              pcbName = "PCB#" + pcbModel.getPcbNum();
            }
          	fieldsWithRemarks.add(new Object [] {pcbName, currentSenseg.getName(), senfld});
          }
        }
      }        
      
      // add these senfield statements for this senseg, and have closing paren
      retVal += (senfldStmts + CR + TAB + TAB + TAB + ")");
    }

    // Empty when the segment has no field list. Otherwise it holds the opening paren, the joined
    // fields, and the closing paren on a line indented three tabs.
    return retVal;
  }
  
  /**
   * Returns true on the first 'I' or 'L' character, for example "GIS", and false for an empty
   * string or one with neither letter.
   */
  private static boolean isProcoptIorL(String sensegProcoptStr) {
    // go through the PROCOPT string, take out char(s) one-by-one and compare with I or L
    for (int i = 0; i < sensegProcoptStr.length(); i++) {
      char currChar = sensegProcoptStr.charAt(i);
      if (currChar == 'I' || currChar == 'L') {
        return true;
      }
    }
    // did not find "I" or "L", return false
    return false;
  }
  
  /**
   * Closes the PCB list and appends the program options. Each option is placed on a new line when
   * the current last line exceeds 61 characters. The result is wrapped, then followed by the
   * queued COMMENT ON statements when generateComments is set.
   */
  private static String genPSBGENStmt(PsbModel psbModel) {
    String psbgenStmt = CR + ")";
    // With no PCBs there was no " (" opener, so the closing paren is dropped too. The options then
    // follow the CREATE head directly, starting with a space.
    if (numberOfPcbs == 0) {
      psbgenStmt = "";  // Remove the empty parens that will follow if no pcbs
    }
  
    String spacing = " ";
    // The spacing is re-evaluated before every option. This lets the line break as the text grows:
    // a last line of 62 or more characters makes the next option start on CR plus TAB.
    if (isNewLineNeeded(psbgenStmt)) {
      spacing = CR + TAB;
    } else {
      spacing = " ";
    }
    
    // CMPAT
    DBDConstants cmpat = psbModel.getCompat();
    if (cmpat != null && cmpat.toString().equals("Y")) {
      psbgenStmt += spacing + "CMPATYES";
    } else {
      psbgenStmt += spacing + "CMPATNO";
    }
    
    if (isNewLineNeeded(psbgenStmt)) {
      spacing = CR + TAB;
    } else {
      spacing = " ";
    }
    
    // GSROLBOK
    DBDConstants gsrolbok = psbModel.getGsamRollb();
    if (gsrolbok != null && gsrolbok.toString().equals("Y")) {
      psbgenStmt += spacing + "GSROLBOKYES";
    } else {
      psbgenStmt += spacing + "GSROLBOKNO";
    }
    
    if (isNewLineNeeded(psbgenStmt)) {
      spacing = CR + TAB;
    } else {
      spacing = " ";
    }
    
    // OLIC
    DBDConstants olic = psbModel.getOnlineDBImageCopy();
    if (olic != null && olic.toString().equals("Y")) {
      psbgenStmt += spacing + "OLICYES";
    } else {
      psbgenStmt += spacing +  "OLICNO";
    }
    
    if (isNewLineNeeded(psbgenStmt)) {
      spacing = CR + TAB;
    } else {
      spacing = " ";
    }
    
    // LOCKMAX
    Integer lockmax = psbModel.getMaximumLock();
    if (lockmax != null) {
      psbgenStmt += spacing + "LOCKMAX " + lockmax.toString();
    }
    
    if (isNewLineNeeded(psbgenStmt)) {
      spacing = CR + TAB;
    } else {
      spacing = " ";
    }
    
    // IOASIZE
    Integer ioasize = psbModel.getIoAreaSize();
    if (ioasize != null && ioasize.intValue() > 0) {
      psbgenStmt += spacing + "IOASIZE " + ioasize.toString();
    }
    
    if (isNewLineNeeded(psbgenStmt)) {
      spacing = CR + TAB;
    } else {
      spacing = " ";
    }
    
    // MAXQ
    int maxQ = psbModel.getMaxq();
    if (maxQ > 0) {
      psbgenStmt += spacing + "MAXQ " + maxQ;
    }
    
    if (isNewLineNeeded(psbgenStmt)) {
      spacing = CR + TAB;
    } else {
      spacing = " ";
    }
    
    // SSASIZE
    Integer ssasize = psbModel.getSsaSize();
    if (ssasize != null && ssasize.intValue () > 0) {
      psbgenStmt += spacing + "SSASIZE " + ssasize.toString();
    }
    
    if (isNewLineNeeded(psbgenStmt)) {
      spacing = CR + TAB;
    } else {
      spacing = " ";
    }
    
    // LANG
    DBDConstants lang = psbModel.getLang();
    if (lang != null) {
      // The comparison uses value(), while the written keyword uses toString(). "PL_I" maps to
      // LANGPLI, "BLANK" writes nothing, and any other value is written as "LANG" followed by its
      // text.
      if (lang.value().equals("PL_I")) {
        psbgenStmt += spacing + "LANGPLI";
      } else if (lang.value().equals("BLANK")) {
        // No lang clause is generated in this case
      } else {
        psbgenStmt += spacing + "LANG" + lang.toString();
      }
    }
    
    if (isNewLineNeeded(psbgenStmt)) {
      spacing = CR + TAB;
    } else {
      spacing = " ";
    }
    
    // IOEROPN
    Integer ioeropn = psbModel.getIoeropnConditionCode();
    DBDConstants ioeropnwtor = psbModel.getIoeropnWTOR();
      
    // The WTOR flag is written only alongside a positive IOEROPN code. It reads WTORYES only when
    // the flag equals DBDConstants.Y.
    if (ioeropn != null && ioeropn.intValue() > 0) {
      psbgenStmt += spacing + "IOEROPN " + ioeropn;
      if (ioeropnwtor != null && ioeropnwtor.equals(DBDConstants.Y)) {
        psbgenStmt += spacing + "WTORYES";
      } else {
        psbgenStmt += spacing + "WTORNO";
      }
    }
    
    // Add comments
    psbgenStmt = DatabaseDDLGenerator.wrapStmt(psbgenStmt);
    // Comment statements are emitted in a fixed order: program, TP PCBs, DB PCBs, segments,
    // fields, then GSAM PCBs. Each one is wrapped separately and appended after the wrapped
    // options.
    if (generateComments) {
      String psbName = psbModel.getPsbName();
      if (psbModel.getPsbRemarks() != null) {
      	psbgenStmt += DatabaseDDLGenerator.wrapStmt(addPsbRemarks(psbModel, psbName));
      }
      Iterator<PcbTPModel> tpIter = tpPcbsWithRemarks.iterator();    
      while (tpIter.hasNext()) {
      	psbgenStmt += DatabaseDDLGenerator.wrapStmt(addPcbRemarks(tpIter.next(), psbName));
      }
      Iterator<PcbDBModel> dbIter = dbPcbsWithRemarks.iterator();    
      while (dbIter.hasNext()) {
      	PcbDBModel pcbModel = dbIter.next();
        String pcbName = pcbModel.getPcbNameOrLabel();
        if (pcbName == null) {
          pcbName = "PCB#" + pcbModel.getPcbNum();
        }
      	psbgenStmt += DatabaseDDLGenerator.wrapStmt(addPcbRemarks(pcbModel, psbName));
      }
      Iterator<Object[]> sensegIter = segmentsWithRemarks.iterator();    
      while (sensegIter.hasNext()) {
      	Object [] currentObject = sensegIter.next();
      	String pcbName = (String) currentObject[0];
      	SensegModel senSegModel = (SensegModel) currentObject[1];
      	psbgenStmt += DatabaseDDLGenerator.wrapStmt(addSensegRemarks(psbName, pcbName, senSegModel));
      }
      Iterator<Object[]> senfldIter = fieldsWithRemarks.iterator();    
      while (senfldIter.hasNext()) {
      	Object [] currObject = senfldIter.next();
      	String pcbName = (String) currObject[0];
      	String segmentName = (String) currObject[1];
      	SenfieldModel senfldModel = (SenfieldModel) currObject[2];
      	psbgenStmt += DatabaseDDLGenerator.wrapStmt(addSenfldRemarks(psbName, pcbName, segmentName, senfldModel));
      }
      Iterator<PcbGsamModel> gsamIter = gsamPcbsWithRemarks.iterator();    
      while (gsamIter.hasNext()) {
      	psbgenStmt += DatabaseDDLGenerator.wrapStmt(addPcbRemarks(gsamIter.next(), psbName));
      }
    }
    return psbgenStmt;
  }
  
  /**
   * Measures the text after the last CR and reports whether it is longer than 61 characters. If
   * the string contains no CR, the result is false and the caller uses a single space.
   */
  private static boolean isNewLineNeeded(String string) {
    boolean retVal = false;
    
    int index = string.lastIndexOf(CR);
    if (index >= 0) {
      String lastLine = string.substring(index + CR.length());
      // Example: a last line of 62 characters returns true, and one of exactly 61 returns false.
      if (lastLine.length() > 61) {
        // New line needed
        retVal = true;
      }
    }
    return retVal;
  }
  
  /**
   * Produces "COMMENT ON PROGRAMVIEW <psb> IS", then a line break and the remark text as formatted
   * by remarksHelper. It returns "" when the PSB has no remark.
   */
  private static String addPsbRemarks(PsbModel psbModel, String psbName) {
  	String retVal = "";
  	
  	String comments = psbModel.getPsbRemarks();
  	
    if (comments != null) {
      retVal += "COMMENT ON PROGRAMVIEW " + psbName + " IS " + CR + DatabaseDDLGenerator.remarksHelper(comments);  
    }

 		return retVal;
  }
  
  /**
   * The three addPcbRemarks overloads are identical in shape for TP, DB and GSAM models. Each
   * applies the same name fallback and quoting as the CREATE SCHEMA clause, so the COMMENT names
   * the schema exactly as it was created.
   */
  private static String addPcbRemarks(PcbTPModel pcbModel, String psbName) {
  	String retVal = "";
  	
  	String comments = pcbModel.getRemarks();
  	
    if (comments != null) {
      String pcbName = pcbModel.getPcbNameOrLabel();
      if (pcbName == null) {
        pcbName = "PCB#" + pcbModel.getPcbNum();
      } else if (Utility.isQuoteNeeded(pcbName) || Utility.isHyphenIncluded(pcbName)) {
        pcbName = QUOTE + pcbName + QUOTE;
      }
      retVal += "COMMENT ON SCHEMA " + pcbName + " IN " + psbName + " IS " + CR + DatabaseDDLGenerator.remarksHelper(comments);  
    }

 		return retVal;
  }
  
  private static String addPcbRemarks(PcbDBModel pcbModel, String psbName) {
  	String retVal = "";
  	
  	String comments = pcbModel.getRemarks();
  	
    if (comments != null) {
      String pcbName = pcbModel.getPcbNameOrLabel();
      if (pcbName == null) {
        pcbName = "PCB#" + pcbModel.getPcbNum();
      } else if (Utility.isQuoteNeeded(pcbName) || Utility.isHyphenIncluded(pcbName)) {
        pcbName = QUOTE + pcbName + QUOTE;
      }
      retVal += "COMMENT ON SCHEMA " + pcbName + " IN " + psbName + " IS " + CR + DatabaseDDLGenerator.remarksHelper(comments);  
    }

 		return retVal;
  }
  
  private static String addPcbRemarks(PcbGsamModel pcbModel, String psbName) {
  	String retVal = "";
  	
  	String comments = pcbModel.getRemarks();
  	
    if (comments != null) {
      String pcbName = pcbModel.getPcbNameOrLabel();
      if (pcbName == null) {
        pcbName = "PCB#" + pcbModel.getPcbNum();
      } else if (Utility.isQuoteNeeded(pcbName) || Utility.isHyphenIncluded(pcbName)) {
        pcbName = QUOTE + pcbName + QUOTE;
      }
      retVal += "COMMENT ON SCHEMA " + pcbName + " IN " + psbName + " IS " + CR + DatabaseDDLGenerator.remarksHelper(comments);  
    }

 		return retVal;
  }
  
  /**
   * References the segment as pcb.segment within the program. The PCB name arrives unquoted from
   * the queue and is quoted here by the same rule as in CREATE SCHEMA.
   */
  private static String addSensegRemarks(String psbName, String pcbName, SensegModel sensegModel) {
    String retVal = "";
    String comments = sensegModel.getRemarks();
    if (comments != null) {
      String segmentName = sensegModel.getName();
      // check to see if need quotes
      if (Utility.isQuoteNeeded(segmentName)) {
        segmentName = QUOTE + segmentName + QUOTE;
      }
      // The segment name is quoted only when isQuoteNeeded says so. The PCB name is also quoted
      // when it contains a hyphen, matching how each name was written in the CREATE text.
      if (Utility.isQuoteNeeded(pcbName) || Utility.isHyphenIncluded(pcbName)) {
      	pcbName = QUOTE + pcbName + QUOTE;
      }
      retVal+= "COMMENT ON SENSEGVIEW " + pcbName + "." + segmentName + " IN " + psbName + " IS " + CR + DatabaseDDLGenerator.remarksHelper(comments);
    }
    return retVal;
  }

  /**
   * References the field as pcb.segment.field. Null or empty remarks yield "", and each part is
   * quoted by the same rules as in the CREATE text.
   */
  private static String addSenfldRemarks(String psbName, String pcbName, String segmentName, SenfieldModel senFieldModel) {
    String retVal = "";
    String comments = senFieldModel.getRemarks();
    if (comments != null && comments.length() > 0) {
      String fieldName = senFieldModel.getName();
      // check to see if need quotes
      if (Utility.isQuoteNeeded(fieldName)) {
        fieldName = QUOTE + fieldName + QUOTE;
      }
      if (Utility.isQuoteNeeded(segmentName)) {
        segmentName = QUOTE + segmentName + QUOTE;
      }
      if (Utility.isQuoteNeeded(pcbName) || Utility.isHyphenIncluded(pcbName)) {
      	pcbName = QUOTE + pcbName + QUOTE;
      }
      retVal += "COMMENT ON SENFLD " + pcbName + "." + segmentName + "." + fieldName + " IN " + psbName + " IS " + CR + DatabaseDDLGenerator.remarksHelper(comments);
    }
    return retVal;
  }
  
}
