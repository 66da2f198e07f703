package com.ibm.ims.workbench.model.utilities;

import com.ibm.ims.dbd.YesnoType;
import com.ibm.ims.psb.AccessFPIndexType;
import com.ibm.ims.psb.IndicesType;
import com.ibm.ims.psb.PseloptType;
import com.ibm.ims.psb.SenfldType;
import com.ibm.ims.psb.SensegType;
import com.ibm.ims.psb.SsptrSensitivityType;
import com.ibm.ims.psb.SsptrType;
import com.ibm.ims.workbench.model.AreaStmt;
import com.ibm.ims.workbench.model.DBDConstants;
import com.ibm.ims.workbench.model.DataExitRoutine;
import com.ibm.ims.workbench.model.DbdModel;
import com.ibm.ims.workbench.model.FieldModel;
import com.ibm.ims.workbench.model.FieldModelImpl;
import com.ibm.ims.workbench.model.HidamDataSetModel;
import com.ibm.ims.workbench.model.IImsResourceModel;
import com.ibm.ims.workbench.model.LogicalChildModel;
import com.ibm.ims.workbench.model.MappingCaseModel;
import com.ibm.ims.workbench.model.MappingModel;
import com.ibm.ims.workbench.model.PcbDBModel;
import com.ibm.ims.workbench.model.PcbGsamModel;
import com.ibm.ims.workbench.model.PcbTPModel;
import com.ibm.ims.workbench.model.PsbModel;
import com.ibm.ims.workbench.model.SegmentModel;
import com.ibm.ims.workbench.model.SensegModel;
import com.ibm.ims.workbench.model.SysRelFieldModel;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Utility to import IMS resources (DBDs and PSBs) into the workbench.
 * Source text members are parsed into statement sets, from which the
 * IMS resource models are generated.
 */
public class IMSSourceImporter {

	public static final String COPYRIGHT = 
	    "Licensed Material - Property of Sample Vendor. " +
	      "5655-TDA (C) Copyright Sample Vendor 2024. All Rights Reserved. " +
	      "US Government Users Restricted Rights - Use, duplication or disclosure " +
	      "restricted by GSA ADP Schedule Contract with Sample Vendor.";
	
	/**
	 * Static, but the constructor assigns it, so each new importer replaces the shared reference
	 * with a logger named after its runtime class. Every error path below logs through it with
	 * throwing() just before it throws.
	 */
	private static Logger logger;
	/**
	 * Only importReferencedDBD creates or clears this list, and getWarnings returns it, so it is
	 * null until importReferencedDBD has run at least once.
	 */
	private Vector<ImporterException> warnings;

	/**
	 * Set by hasMoreModels once any statement set in the current file yields a model, and reset by
	 * setImportResourcePath. While it is true, getImporterExceptions reports null even if other
	 * sets in the file failed.
	 */
	private boolean modelFoundInFile = false;
	// current map being processed in structured parser
	private String currMapName;
	/**
	 * Cursor into the EXIT token list in handleExit. handleExit resets it to 0 at the start of
	 * every EXIT parse, so its value between calls carries no meaning.
	 */
	private int exitParmCount;

	// Statement set reader and model returned by stateful import.
	private StatementSetReader currentSSReader;
	/**
	 * One-model lookahead for the stateful import. hasMoreModels fills it and getNextResourceModel
	 * empties it. While it is non-null, hasMoreModels returns true without reading any more of the
	 * file.
	 */
	private IImsResourceModel currentModel;
	
	// list of exceptions retrieved during stateful import
	private Vector<ImporterException> importerExceptions = null;

	// constants used to control logic in the parsing of the EXIT clause
	private static final int EXITNAME = 1001;
	/**
	 * Value of exitState when the current exit entry began with '*' rather than with a routine
	 * name; EXITNAME is the value when it began with a name.
	 */
	private static final int ASTRIXNAME = 1002;
	/**
	 * Value of cascadeState while handleExit is inside a '(' CASCADEOPTIONS or '('
	 * NOCASCADEOPTIONS group. In this state KEY, NOKEY, PATH, NOPATH, DATA and NODATA go to the
	 * cascade setters instead of the exit setters.
	 */
	private static final int INSIDECASCADE = 1003;
	/**
	 * Starting value of cascadeState. handleExit returns to it at ')', at '*', and whenever a new
	 * exit name begins.
	 */
	private static final int OUTSIDECASCADE = 1004;

	/**
	 * No reader exists until setImportResourcePath is called. Until then hasMoreModels returns
	 * false, and getPath has no reader to ask.
	 */
	public IMSSourceImporter() {
		currentSSReader = null;
		logger = Logger.getLogger(this.getClass().getName());
	}

	/**
	 * returns a list of statement sets read from the specified path
	 * 
	 * @param path
	 * @return
	 * @throws IOException
	 * @throws ImporterException
	 */
	public ArrayList<StatementSet> createStatementSets(String path)
	    throws IOException, ImporterException {
		// Uses a new reader on every call and leaves currentSSReader alone, so this does not
		// disturb a stateful import that is in progress.
		StatementSetReader srdr = new StatementSetReader();
		return srdr.getStatementSet(path);
	}

	/**
	 * sets an import path without parsing the file or first returning a statement set
	 * 
	 * @param fileReader
	 * @param filePath
	 * @throws IOException
	 * @throws ImporterException 
	 */
	public void setImportResourcePath(BufferedReader fileReader, final String filePath) 
	    throws IOException, ImporterException {
		// Resets the per-file state so that success and error reporting start afresh for the new
		// file. A model already cached in currentModel is not touched here.
		modelFoundInFile = false;
		importerExceptions = null;
		currentSSReader = new StatementSetReader(fileReader, filePath);
	}
	
	/**
	 * removes the current importer context; subsequent calls to hasMoreModels will return
	 * false unless a model is already cached;
	 */
	public void resetSSReader() {
		// Only the reader is dropped. If currentModel still holds a model, hasMoreModels keeps
		// returning true until getNextResourceModel takes it.
		currentSSReader = null;
	}

	/**
	 * retrieves the current resource path
	 * 
	 * @return
	 */
	public String getPath() {
		// Precondition: a reader must be open. hasMoreModels sets currentSSReader to null at end
		// of file and on a SEVERE error, so call this before the file is exhausted.
		return currentSSReader.getFilePath();
	}
	

	/**
	 * determines whether the current file contains an additional model that has
	 * not already been returned by getNextResourceModel()
	 * 
	 * @return
	 */
	public boolean hasMoreModels() throws IOException {
		boolean retVal = false;

		// if we have already cached a model then return true and do nothing
		if (currentModel != null) {
			// Returning early makes repeated calls harmless: asking twice without calling
			// getNextResourceModel in between does not read a second set and overwrite the cached
			// model.
			return true;
		}

		// After end of file or a SEVERE error the reader has been dropped, so every later call
		// returns false until a new path is set.
		if (currentSSReader == null) {
			return false;
		}

		// we need to parse additional sections of the file.
		// if successful return true and cache the current model
		boolean needNextModel = true;
		// Each pass reads one statement set. When a set fails with a non-SEVERE ImporterException,
		// the error is recorded and the loop moves on to the next set, so one bad PSB or DBD does
		// not end the import of the rest of the file.
		while (needNextModel) {

			// retrieve the next model from the statement set reader
			try {
				if (currentSSReader.hasMoreStatementSets()) {

					StatementSet current = currentSSReader.nextStatementSet();
					// processStatementSet either returns a model or throws. When it throws,
					// currentModel is not assigned and so stays null.
					currentModel = processStatementSet(current);
					if (currentModel != null) {
						modelFoundInFile = true;
						return true;
					}
				}
				else {
					needNextModel = false;
					// Dropping the reader marks the file as finished, so later calls stop at the
					// null check above without touching the stream again.
					currentSSReader = null;
				}
			}
			catch (ImporterException e) {
				// The list is created lazily and is cleared when setImportResourcePath starts a
				// new file.
				if (importerExceptions == null) {
					importerExceptions = new Vector<ImporterException>();
				}
				importerExceptions.add(e);

				// if fatal error then do nothing.. situation cannot be fixed.
				if (e.getErrorCode() == ImporterException.SEVERITY.SEVERE) {
					currentModel = null;
					currentSSReader = null;
					return false;
				}
			}
		}

		// Reached only when the file ends without producing another model, so the result is false
		// here.
		return retVal;
	}

	/**
	 * returns the exceptions detected in the file, or null if a model was
	 * generated from the file
	 * 
	 * @return exceptions
	 */
	public Vector<ImporterException> getImporterExceptions() {
		// A file with three sets where only the second fails returns null here, because a model
		// was found. Only a file in which no set yielded a model returns its list of errors, and
		// that list is itself null if nothing failed.
		if (modelFoundInFile) {
			return null;
		}
		else {
			return importerExceptions;
		}
	}
	
	/** 
	 * returns the number of bytes read by the underlying file stream
	 * 
	 * @return bytes read
	 */
	public int getBytesRead() {
		// Falls back to 0 once the reader has been dropped at end of file or after a SEVERE error,
		// so progress reporting restarts from zero at that point.
		if (currentSSReader != null)
			return currentSSReader.getBytesRead();
		return 0;
	}

	/**
	 * returns the next model from a text file. returns null if no further
	 * models are contained in the file.
	 * 
	 * @return model from file
	 * @throws ImporterException model could not generated
	 * @throws IOException model could not be generated
	 */
	public IImsResourceModel getNextResourceModel() throws ImporterException, IOException {
		// Hands over the cached model and clears the cache, so the next hasMoreModels call reads
		// ahead again. Without a preceding hasMoreModels call that returned true, this returns
		// null.
		IImsResourceModel retVal = currentModel;
		currentModel = null;
		return retVal;
	}

	public ArrayList<StatementSet> createStatementSets(ByteArrayOutputStream outStream, String filePath)
	    throws IOException, ImporterException {
		// Same as the path-based overload, but reads the bytes already written to outStream and
		// takes filePath as a separate argument.
		StatementSetReader srdr = new StatementSetReader();
		return srdr.getStatementSets(outStream, filePath, false);
	}

	/**
	 * creates an IMS resource model (DBD or PSB) from the specified source path.
	 * 
	 * @param path
	 * @return
	 * @throws IOException
	 * @throws ImporterException
	 */
	public Vector<IImsResourceModel> importImsResource(
	        final String path) throws IOException, ImporterException {

		// retrieve the parsed statement sets from the text file
		StatementSetReader srdr = new StatementSetReader();
		// Reads every statement set in the file before any model is built, so a read error
		// surfaces before model building starts.
		ArrayList<StatementSet> statementSets = srdr.getStatementSet(path);

		// create the IMS resource model from the statement sets
		Vector<IImsResourceModel> retVal = null;
		try {
			// All sets are converted in one pass. The first failing set ends the call, and the
			// models already built for earlier sets are not returned.
			retVal = processStatementSets(statementSets);
		}
		catch (ModelException e) {
			// Wraps ModelException from the model setters so callers of this method only have to
			// handle ImporterException and IOException.
			throw new ImporterException(e);
		}

		return retVal;
	}

	public Vector<IImsResourceModel> processStatementSets(
	        ArrayList<StatementSet> statementSets)
	        throws ImporterException, ModelException {
		// PSBGEN is tested before DBD, so a set that contains both statement types is imported as
		// a PSB.
		Vector<IImsResourceModel> retVal = new Vector<IImsResourceModel>();
		Iterator<StatementSet> sSetIter = statementSets.iterator();
		while (sSetIter.hasNext()) {
			StatementSet sSet = sSetIter.next();

			// if we find a PSB cascade the call
			if (sSet.getStatementByType("PSBGEN") != null) {
				PsbModel currPsb = importPsb(sSet);
				retVal.add(currPsb);
			}

			// else if we find a DBD handle it
			else if (sSet.getStatementByType("DBD") != null) {
				DbdModel currDbd = importDbd(sSet);
				retVal.add(currDbd);
			}

			// neither a PSB nor a DBD was found
			else {
				String errorMsg = null;
				// The message quotes the first statement when the set has one; for an empty set it
				// names the file instead and notes that only source text, not binary library
				// members, is accepted.
				if (sSet.statements.size() >= 1) {
					String stmtContents =
					    sSet.statements.get(0).getStatementContents();
					errorMsg = "In the statement set beginning with "
					        + stmtContents
					        + " there was no DBD or PSBGEN statement found.";
				}
				else {
					errorMsg = "There were no DBD or PSBGEN statements found in file "
					        + sSet.filePath
					        + ". \n\nPlease note that the import wizard only accepts PSBGEN or DBDGEN source code text files not binary PSBLIB or DBDLIB members.";
				}
				// Marked SEVERE, which hasMoreModels treats as fatal for the rest of the file.
				throw new ImporterException(errorMsg,
				        ImporterException.SEVERITY.SEVERE);
			}

		}

		return retVal;
	}

	/**
	 * Single-set form of processStatementSets, used by hasMoreModels. It routes the same way and
	 * raises the same SEVERE error, and it also wraps ModelException.
	 */
	public IImsResourceModel processStatementSet(StatementSet sSet)
	        throws ImporterException {

		IImsResourceModel retVal = null;
		try {

			// if we find a PSB handle it
			if (sSet.getStatementByType("PSBGEN") != null) {
				retVal = importPsb(sSet);
			}

			// else if we find a DBD handle it
			else if (sSet.getStatementByType("DBD") != null) {
				retVal = importDbd(sSet);
			}

			// neither a PSB nor a DBD was found
			else {
				String errorMsg = null;
				if (sSet.statements.size() >= 1) {
					String stmtContents =
					    sSet.statements.get(0).getStatementContents();
					errorMsg = "In the statement set beginning with "
					        + stmtContents
					        + " there was no DBD or PSBGEN statement found.";
				}
				else {
					errorMsg = "There were no DBD or PSBGEN statements found in file "
					        + sSet.filePath
					        + ". \n\nPlease note that the import wizard only accepts PSBGEN or DBDGEN source code text files not binary PSBLIB or DBDLIB members.";
				}
				throw new ImporterException(errorMsg,
				        ImporterException.SEVERITY.SEVERE);
			}
		}
		catch (ModelException e) {
			throw new ImporterException(e);
		}

		return retVal;
	}

	/**
	 * this method parses only the name and access type of a DBD from an import
	 * source type. the intention of this method is to provide quick detection
	 * of the DBD name and type for generating pcb entries
	 * 
	 * @param path
	 * @return
	 * @throws IOException
	 * @throws ImporterException
	 */
	public DbdModel quickDBDParse(String path)
	        throws IOException, ImporterException {

		// Stays null when the reader finds no DBD statement, so callers must handle a null result.
		DbdModel newDbd = null;

		// read the statement sets but only retrieve the DBD statement
		StatementSetReader srdr = new StatementSetReader();
		// getQuickStatementSet loads the DBD statement into the reader, and getAccessType and
		// getDbdName then read their values from it, so the calls must run in this order.
		boolean stmtFound = srdr.getQuickStatementSet(path);

		// if we found the statement then create a partial model
		if (stmtFound) {
			try {
				newDbd = new DbdModel();
				// setAccessType can throw ModelException for access text it does not accept; that
				// exception is wrapped and no partial model is returned.
				newDbd.setAccessType(srdr.getAccessType());
			}
			catch (ModelException e) {
				throw new ImporterException(e);
			}
			// Only the name and access type are filled in. The partially-parsed flag tells later
			// users that datasets, segments and the rest are absent.
			newDbd.setPartiallyParsed(true);
			newDbd.setDbdName(srdr.getDbdName());
		}

		return newDbd;
	}

	public DbdModel importReferencedDBD(String path)
	        throws IOException, ImporterException {
		// create or clear the vector to store warnings
		if (warnings == null) {
			// warnings is emptied on every call, so getWarnings only reflects the most recent
			// referenced-DBD import.
			warnings = new Vector<ImporterException>();
		}
		else {
			warnings.clear();
		}

		// read the statement sets and import the first one
		DbdModel newDbd = null;
		StatementSetReader srdr = new StatementSetReader();
		ArrayList<StatementSet> statementSets = srdr.getStatementSet(path);
		// Only the first statement set is imported and any later sets in the file are ignored. An
		// empty file returns null instead of raising an error.
		if (statementSets.size() > 0) {
			StatementSet sSet = statementSets.get(0);
			try {
				newDbd = importDbd(sSet);
			}
			catch (ModelException e) {
				throw new ImporterException(e);
			}
		}
		return newDbd;
	}

	private DbdModel importDbd(StatementSet sSet)
	        throws ImporterException, ModelException {
		// The whole model is built first. The checks below run only afterwards, so a structural
		// error still discards a fully built DBD.
		DbdModel newDbd = handleDbd(sSet);
		// if we haven't reached the end, make sure we have valid statements
		boolean endReached = false;
		// make sure the DBDGEN statement was found
		boolean dbdgenEncountered = false;
		for (int i = 0; i < sSet.statements.size(); i++) {
			Statement tempS = sSet.statements.elementAt(i);
			// A null entry is an error while END has not yet been seen, but is skipped after it.
			// For example, DBD, DATASET, SEGM, DBDGEN, FINISH, END, null passes, while a null
			// between SEGM and DBDGEN fails.
			if (tempS == null && !endReached) {
				ImporterException e =
				    new ImporterException(
				        "Import DBD source error. Invalid blank lines in the DBD "
				                + newDbd.getDBDName() + ".");
				logger.throwing(this.getClass().getName(), "", e);
				throw e;
			}
			if (tempS == null) {
				continue;
			}
			// Statement types are compared by exact text against the enum constant names, so the
			// type must match the constant's spelling and case.
			if (tempS.type.equals(DBDConstants.DBDGEN.toString())) {
				dbdgenEncountered = true;
			}
			if (tempS.type.equals(DBDConstants.END.toString())) {
				endReached = true;
			}
		}
		// DBDGEN is required anywhere in the set; its position relative to END is not checked.
		if (dbdgenEncountered == false) {
			Object[] inserts =
			    new Object[] { DBDConstants.DBDGEN.toString(),
			            newDbd.getDBDName() };
			ImporterException e =
			    new ImporterException(
			        "Import DBD source error. The required statement "
			                + inserts[0] + " is missing from DBD " + inserts[1]
			                + ".");
			logger.throwing(this.getClass().getName(), "", e);
			throw e;
		}
		// END is required as well. Both missing-statement errors use the default ImporterException
		// constructor, not an explicit severity.
		if (endReached == false) {
			Object[] inserts =
			    new Object[] { DBDConstants.END.toString(),
			            newDbd.getDBDName() };
			ImporterException e =
			    new ImporterException(
			        "Import DBD source error. The required statement "
			                + inserts[0] + " is missing from DBD " + inserts[1]
			                + ".");
			logger.throwing(this.getClass().getName(), "", e);
			throw e;
		}
		return newDbd;
	}

	private PsbModel importPsb(StatementSet sSet)
	        throws ImporterException, ModelException {
		// Same checks as importDbd, applied to PSBGEN and END. handlePsb runs first, so the PSB
		// and all its PCBs are built before these checks run.
		PsbModel newPsb = handlePsb(sSet);
		// if we haven't reached the end, make sure we have valid statements
		boolean endReached = false;
		// make sure the PSBGEN statement was found
		boolean psbgenEncountered = false;
		for (int i = 0; i < sSet.statements.size(); i++) {
			Statement tempS = sSet.statements.elementAt(i);
			// Null entries are rejected only before END; anything after END is ignored.
			if (tempS == null && !endReached) {
				ImporterException e =
				    new ImporterException(
				        "Import PSB source error. Invalid blank lines in the PSB "
				                + newPsb.getPsbName() + ".");
				logger.throwing(this.getClass().getName(), "", e);
				throw e;
			}
			if (tempS == null) {
				continue;
			}
			// Uses the PSBGEN constant from DBDConstants, so the statement type must match that
			// constant's text exactly.
			if (tempS.type.equals(DBDConstants.PSBGEN.toString())) {
				psbgenEncountered = true;
			}
			if (tempS.type.equals(DBDConstants.END.toString())) {
				endReached = true;
			}
		}
		if (psbgenEncountered == false) {
			Object[] inserts =
			    new Object[] { DBDConstants.PSBGEN.toString(),
			            newPsb.getPsbName() };
			ImporterException e =
			    new ImporterException(
			        "Import PSB source error. The required statement "
			                + inserts[0] + " is missing from PSB " + inserts[1]
			                + ".");
			logger.throwing(this.getClass().getName(), "", e);
			throw e;
		}
		if (endReached == false) {
			Object[] inserts =
			    new Object[] { DBDConstants.END.toString(),
			            newPsb.getPsbName() };
			ImporterException e =
			    new ImporterException(
			        "Import PSB source error. The required statement "
			                + inserts[0] + " is missing from PSB " + inserts[1]
			                + ".");
			logger.throwing(this.getClass().getName(), "", e);
			throw e;
		}
		return newPsb;
	}

	/**
	 * returns the warnings generated during an import operation
	 * 
	 * @return
	 */
	public Vector<ImporterException> getWarnings() {
		return warnings;
	}

	private PsbModel handlePsb(final StatementSet sSet)
	        throws ImporterException, ModelException {
		// processStatementSet and processStatementSets only call importPsb after finding a PSBGEN
		// statement, so on those paths this null return does not occur.
		Statement stmt = sSet.getStatementByType("PSBGEN");
		if (stmt == null) {
			return null;
		}
		PsbModel psb = new PsbModel();

		// set the psb name. required argument
		String tempS = stmt.getParameterTokenByName("PSBNAME", 0, 0, true);
		// The true argument marks PSBNAME as required, so the lookup itself raises an error when
		// the parameter is missing.
		psb.setPsbName(tempS);

		// optional arguments
		String lang = stmt.getParameterTokenByName("LANG", 0, 0, false);
		if (lang != null) {
			// Matched case-insensitively. Four spellings all map to PL_I, and any unrecognised
			// language is stored as BLANK rather than rejected; for example, LANG=pl/1 becomes
			// PL_I. With no LANG parameter the language is left unset.
			if (lang.equalsIgnoreCase("COBOL")) {
				psb.setLang(DBDConstants.COBOL);
			}
			else if (lang.equalsIgnoreCase("PLI")) {
				psb.setLang(DBDConstants.PL_I);
			}
			else if (lang.equalsIgnoreCase("PL1")) {
				psb.setLang(DBDConstants.PL_I);
			}
			else if (lang.equalsIgnoreCase("PL/I")) {
				psb.setLang(DBDConstants.PL_I);
			}
			else if (lang.equalsIgnoreCase("PL/1")) {
				psb.setLang(DBDConstants.PL_I);
			}
			else if (lang.equalsIgnoreCase("ASSEM")) {
				psb.setLang(DBDConstants.ASSEM);
			}
			else if (lang.equalsIgnoreCase("JAVA")) {
				psb.setLang(DBDConstants.JAVA);
			}
			else if (lang.equalsIgnoreCase("PASCAL")) {
				psb.setLang(DBDConstants.PASCAL);
			}
			else {
				psb.setLang(DBDConstants.BLANK);
			}
		}
		String maxq = stmt.getParameterTokenByName("MAXQ", 0, 0, false);
		if (maxq != null) {
			// Numeric parameters are converted with the Integer constructor. A non-numeric value
			// raises NumberFormatException, which is not an ImporterException.
			psb.setMaxq(new Integer(maxq));
		}
		String cmpat = stmt.getParameterTokenByName("CMPAT", 0, 0, false);
		// Always sets a value: only YES, in any case, gives Y; anything else, including no CMPAT
		// at all, gives N.
		if (cmpat != null && cmpat.equalsIgnoreCase("YES")) {
			psb.setCompat(DBDConstants.Y);
		}
		else {
			psb.setCompat(DBDConstants.N);
		}
		String ioasize = stmt.getParameterTokenByName("IOASIZE", 0, 0, false);
		if (ioasize != null) {
			psb.setIoAreaSize(new Integer(ioasize));
		}
		String ssasize = stmt.getParameterTokenByName("SSASIZE", 0, 0, false);
		if (ssasize != null) {
			psb.setSsaSize(new Integer(ssasize));
		}
		String ioeropnn = stmt.getParameterTokenByName("IOEROPN", 0, 0, false);
		if (ioeropnn != null) {
			// IOEROPN holds a list: the first value is the numeric condition code and the second
			// is an optional WTOR flag.
			psb.setIoeropnConditionCode(new Integer(ioeropnn));
		}
		String ioeropnw = stmt.getParameterTokenByName("IOEROPN", 0, 1, false);
		if (ioeropnw != null) {
			// The WTOR check is case-sensitive. With IOEROPN=(451,WTOR) the flag becomes Y; with a
			// single value, index 1 is absent and the flag is left unset.
			if (ioeropnw.equals("WTOR")) {
				psb.setIoeropnWTOR(DBDConstants.Y);
			}
			else {
				psb.setIoeropnWTOR(DBDConstants.N);
			}
		}
		String olic = stmt.getParameterTokenByName("OLIC", 0, 0, false);
		// OLIC and GSROLBOK accept only exact YES or NO. Any other value, like an absent one,
		// leaves the field unset rather than raising an error.
		if (olic != null && olic.equals("YES")) {
			psb.setOnlineDBImageCopy(DBDConstants.Y);
		}
		else if (olic != null && olic.equals("NO")) {
			psb.setOnlineDBImageCopy(DBDConstants.N);            
		}
		String gsrolbok = stmt.getParameterTokenByName("GSROLBOK", 0, 0, false);
		if (gsrolbok != null && gsrolbok.equals("YES")) {
			psb.setGsamRollb(DBDConstants.Y);
		}
		else if (gsrolbok != null && gsrolbok.equals("NO")) {
			psb.setGsamRollb(DBDConstants.N);            
		}
		String lockmax = stmt.getParameterTokenByName("LOCKMAX", 0, 0, false);
		if (lockmax != null) {
			// LOCKMAX uses the same Integer conversion and has the same NumberFormatException
			// behaviour as MAXQ.
			psb.setMaximumLock(new Integer(lockmax));
		}       
		String remarks = stmt.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null) {
			psb.setPsbRemarks(remarks);
		}
		// PCBs are parsed after every PSBGEN option has been set, because the PCB handlers read
		// the PSB name for their error messages.
		handlePcbs(sSet, psb);
		return psb;
	}
	
	private DbdModel handleDbd(StatementSet sSet) throws ImporterException, ModelException {
		Statement tempS = null;
		// The callers have already found a DBD statement in this set before calling, so it is used
		// without a null check.
		tempS = sSet.getStatementByType("DBD");

		DbdModel newDbd = new DbdModel();

		// set the dbd name. required argument
		String name = tempS.getParameterTokenByName("NAME", 0, 0, true);
		newDbd.setDbdName(name);

		// set the access type. required argument
		String accessStr = tempS.getParameterTokenByName("ACCESS", 0, 0, true);
		// The access type has to be set before anything else, because almost every handler below
		// chooses its behaviour by comparing getAccessType with DBDConstants values.
		newDbd.setAccessType(accessStr);

		// INDEX DBDs can list further DBD names after the first NAME value
		if (newDbd.getAccessType() == DBDConstants.INDEX)
			handleSecondaryIxDBDNames(tempS, newDbd);

		// process optional arguments
		handleAccess(tempS, newDbd);
		handleRmname(tempS, newDbd);
		handlePasswd(tempS, newDbd);
		// A null segment means that exit routines found here are attached to the DBD itself rather
		// than to a segment.
		handleExit(tempS, newDbd, null);

		handleVersion(tempS, newDbd);

		handleDbver(tempS, newDbd);
		handlePsname(tempS, newDbd);
		handleDatxexit(tempS, newDbd);
		handleEncoding(tempS, newDbd);
		handleRemarks(tempS, newDbd);
		if (newDbd.getAccessType() == DBDConstants.INDEX) {
			handleFpindex(tempS, newDbd);
		}
		if (newDbd.getAccessType() == DBDConstants.DEDB) {
			// AREA statements are read only for DEDB; for any other access type they are ignored.
			handleArea(sSet, newDbd);
		}
		// handleDataset must run before handleSegments, because for HDAM and HIDAM it generates
		// the labels for unlabeled DATASET statements that handleSegments later assigns to
		// segments in the same order.
		handleDataset(sSet, newDbd);

		// Segments are handled last, after all DBD-level attributes are set, because the segment
		// handlers read the access type and the DBD name.
		handleSegments(sSet, newDbd);

		return newDbd;
	}

	private void handleRemarks(Statement tempS, DbdModel dbd)
	        throws ImporterException {
		String remarks = tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null) {
			dbd.setRemarks(remarks);
		}
	}

	private void handleEncoding(Statement tempS, DbdModel dbd)
	        throws ImporterException {
		String encoding = tempS.getParameterTokenByName("ENCODING", 0, 0, false);
		if (encoding != null) {
			dbd.setEncoding(encoding);
		}
	}

	private void handleFpindex(Statement tempS, DbdModel dbd)
	        throws ImporterException {
		// Called by handleDbd only for INDEX DBDs.
		String fpIndex = tempS.getParameterTokenByName("FPINDEX", 0, 0, false);
		if (fpIndex != null) {
			dbd.setFPindex(fpIndex);
		}
	}

	/**
	 * parse any DBD names that follow the first NAME value of an INDEX DBD
	 * 
	 * @param tempS
	 * @param newDbd
	 * @throws ImporterException
	 */
	private void handleSecondaryIxDBDNames(Statement tempS, DbdModel newDbd)
	        throws ImporterException, ModelException {
		String name = null;
		List<String> names = new ArrayList<String>();
		// Index 0 is the DBD's own name, which handleDbd has already read, so scanning starts at 1
		// and stops at the first missing value. For example, NAME=(IX0,IX1,IX2) gives [IX1, IX2].
		int i = 1;
		do {
			name = tempS.getParameterTokenByName("NAME", 0, i, false);
			if (name != null) {
				names.add(name);
			}
			i++;
		}
		while (name != null);
		// When there are no extra names, the DBD's list is left as it was rather than being set to
		// an empty list.
		if (names.size() > 0) {
			newDbd.setSecondaryIxDBDNames(names);
		}
	}

	private void handleDataset(StatementSet sSet, DbdModel newDbd)
	        throws ImporterException, ModelException {
		Statement tempS = null;
		tempS = sSet.getStatementByType("DATASET");
		// With no DATASET statement at all, PHDAM, PHIDAM, PSINDEX, DEDB and LOGICAL DBDs are
		// accepted, while every other access type, such as HISAM or GSAM, raises a
		// missing-statement error.
		if (tempS == null) {
			// there are no DATASET statements defined in the DBD, throw an
			// error
			DBDConstants accessType = newDbd.getAccessType();
			if (accessType == DBDConstants.PHDAM
			        || accessType == DBDConstants.PHIDAM
			        || accessType == DBDConstants.PSINDEX
			        || accessType == DBDConstants.DEDB
			        || accessType == DBDConstants.LOGICAL)
				return; // this is ok, just proceed as normal
			Object[] inserts = new Object[] { "DATASET", newDbd.getDBDName() };
			ImporterException e =
			    new ImporterException(
			        "Import DBD source error. The required statement "
			                + inserts[0] + " is missing from DBD " + inserts[1]
			                + ".");
			logger.throwing(this.getClass().getName(), "", e);
			throw e;
		}
		else if (newDbd.getAccessType() == DBDConstants.PHDAM
		        || newDbd.getAccessType() == DBDConstants.PHIDAM
		        || newDbd.getAccessType() == DBDConstants.PSINDEX
		        || newDbd.getAccessType() == DBDConstants.DEDB) {
			// DATASET statements are ignored for these access types
			return;
		}
		else if (newDbd.getAccessType() == DBDConstants.HDAM
		        || newDbd.getAccessType() == DBDConstants.HIDAM) {
			// HDAM and HIDAM allow several DATASET statements, so every statement in the set is
			// visited, not only the one found above. The label list is cleared first so that
			// duplicate detection starts empty.
			newDbd.clearExistingLabels();
			for (int i = 0; i < sSet.size; i++) {
				tempS = sSet.statements.get(i);
				if (tempS.type.equals("DATASET")) {
					// DBDs that have datasets, but are not using labels need to
					// have a label generated
					String label = tempS.label;
					// A labelled DATASET whose label was already seen is skipped entirely. For
					// example, statements labelled A, unlabeled, and A produce dataset A, a
					// dataset with a generated label, and nothing for the third.
					boolean labelExists = false;
					String generatedLabel = null;
					if (label != null) {
						// keep track of all existing labels
						ArrayList<String> currentLabelsList =
						    newDbd.getExistingLablels();
						for (int j = 0; j < currentLabelsList.size(); j++) {
							if (label.equals(currentLabelsList.get(j))) {
								labelExists = true;
							}
						}
						if (labelExists == false) {
							newDbd.addToExistingLabels(label);
						}
					}
					else {
						// An unlabeled DATASET always gets a generated label. The label is
						// recorded among the existing labels only after the dataset model has been
						// created below.
						generatedLabel = newDbd.generateDatasetLabel();
					}
					if (labelExists == false) {
						String dd1name =
						    tempS.getParameterTokenByName("DD1", 0, 0, false);
						String size0 =
						    tempS.getParameterTokenByName("BLOCK", 0, 0, false);
						String cyls =
						    tempS.getParameterTokenByName("SCAN", 0, 0, false);
						String fbff =
						    tempS.getParameterTokenByName("FRSPC", 0, 0, false);
						String fspf =
						    tempS.getParameterTokenByName("FRSPC", 0, 1, false);
						String searcha =
						    tempS.getParameterTokenByName("SEARCHA", 0, 0,
						            false);
						String device =
						    tempS.getParameterTokenByName("DEVICE", 0, 0, false);
						String remarks =
						    tempS.getParameterTokenByName("REMARKS", 0, 0, false);

						// SIZE is taken from the first value, or from the
						// second one if the first is omitted
						String size1 =
						    tempS.getParameterTokenByName("SIZE", 0, 0, false);
						if (size1 == null) {
							size1 = tempS.getParameterTokenByName("SIZE", 0, 1,
							        false);
						}

						// DD1 is the only DATASET parameter that is checked here; every other
						// value may be null when it is passed to the dataset model.
						if (dd1name == null) {
							Object[] inserts = new Object[] { "DD1", "DATASET",
							        newDbd.getDBDName() };
							ImporterException e =
							    new ImporterException(
							        "Import DBD source error. The required "
							                + inserts[0]
							                + " parameter is missing from the "
							                + inserts[1]
							                + " statement in the DBD "
							                + inserts[2]
							                + ". Update the DBD source to add the required parameter.");
							logger.throwing(
							    this.getClass().getName(), "", e);
							throw e;
						}
						// Arguments are positional: DD1, BLOCK, SIZE, SCAN, the two FRSPC values,
						// SEARCHA, label, DEVICE and REMARKS. Reordering them would silently store
						// values in the wrong attributes.
						HidamDataSetModel dataSet =
						    new HidamDataSetModel(dd1name, size0, size1, cyls,
						            fbff, fspf, searcha, label, device, remarks);

						// if the label is null, then use the generated one and
						// add it to the list of labels
						if (label == null && generatedLabel != null) {
							// The original label stays null on the dataset, and the generated one
							// is kept separately, so a label written in the source can still be
							// told apart from one that was made up.
							dataSet.setGeneratedLabel(generatedLabel);
							newDbd.addToExistingLabels(generatedLabel);
						}
						newDbd.setHidamDataset(dataSet);
					}
				}
			}
		}
		else if (newDbd.getAccessType() == DBDConstants.MSDB) {
			// MSDB uses only REL and REMARKS, both taken from the DATASET statement found by
			// getStatementByType above.
			handleRel(tempS, newDbd);
			handleDatasetRemarks(tempS, newDbd);
		}
		else {
			// All other access types go through every handler below; each handler checks the
			// access type itself and ignores the statement when the type does not apply.
			handleDd(tempS, newDbd);
			handleOvflw(tempS, newDbd);
			handleBlock(tempS, newDbd);
			handleSize(tempS, newDbd);
			handleRecord(tempS, newDbd);
			handleDevice(tempS, newDbd);
			if (newDbd.getAccessType() == DBDConstants.GSAM) {
				handleRecfm(tempS, newDbd);
			}
			handleDatasetRemarks(tempS, newDbd);
		}
	}

	private void handleDevice(Statement tempS, DbdModel dbd)
	        throws ImporterException {
		String device = tempS.getParameterTokenByName("DEVICE", 0, 0, false);
		if (device != null) {
			dbd.setDevice(device);
		}
	}

	private void handleDatasetRemarks(Statement tempS, DbdModel dbd)
	        throws ImporterException {
		String remarks = tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null) {
			dbd.setDatasetRemarks(remarks);
		}
	}

	private void handleRel(Statement tempS, DbdModel dbd)
	        throws ImporterException {
		// REL is required for MSDB. NO stores no field name. TERM, FIXED and DYNAMIC take the
		// field name from the second value, so REL=(FIXED,FLD1) stores FIXED with FLD1. Any other
		// value is neither stored nor rejected.
		String rel = tempS.getParameterTokenByName("REL", 0, 0, false);
		if (rel != null) {
			if (rel.equalsIgnoreCase("NO")) {
				dbd.setRel(rel, null);
			}
			else if (rel.equalsIgnoreCase("TERM")) {
				String fldnm = tempS.getParameterTokenByName("REL", 0, 1, false);
				dbd.setRel(rel, fldnm);
			}
			else if (rel.equalsIgnoreCase("FIXED")) {
				String fldnm = tempS.getParameterTokenByName("REL", 0, 1, false);
				dbd.setRel(rel, fldnm);
			}
			else if (rel.equalsIgnoreCase("DYNAMIC")) {
				String fldnm = tempS.getParameterTokenByName("REL", 0, 1, false);
				dbd.setRel(rel, fldnm);
			}
		}
		else {
			Object[] inserts = new Object[] { "REL", "DATASET", dbd.getDBDName() };
			ImporterException e =
			    new ImporterException(
			        "Import DBD source error. The required "
			                + inserts[0]
			                + " parameter is missing from the "
			                + inserts[1]
			                + " statement in the DBD "
			                + inserts[2]
			                + ". Update the DBD source to add the required parameter.");
			logger.throwing(this.getClass().getName(), "", e);
			throw e;
		}
	}

	private void handleOvflw(Statement tempS, DbdModel dbd)
	        throws ImporterException {
		// OVFLW is read only for HISAM, SHISAM and INDEX; for other types it is ignored.
		if (dbd.getAccessType() == DBDConstants.HISAM
		        || dbd.getAccessType() == DBDConstants.SHISAM
		        || dbd.getAccessType() == DBDConstants.INDEX) {
			String ovflw = tempS.getParameterTokenByName("OVFLW", 0, 0, false);
			if (ovflw != null) {
				dbd.setOvflw(ovflw);
			}
		}
	}

	private void handleRecfm(Statement tempS, DbdModel dbd)
	        throws ImporterException {
		String recfm = tempS.getParameterTokenByName("RECFM", 0, 0, false);
		if (recfm != null) {
			// Enum.valueOf needs the exact constant name, so an unrecognised RECFM raises
			// IllegalArgumentException rather than an ImporterException. handleDataset calls this
			// only for GSAM, where RECFM is required.
			dbd.setRecfm(DBDConstants.valueOf(recfm));
		}
		else {
			Object[] inserts = new Object[] { "RECFM", "DATASET", dbd.getDBDName() };
			ImporterException e =
			    new ImporterException(
			        "Import DBD source error. The required "
			                + inserts[0]
			                + " parameter is missing from the "
			                + inserts[1]
			                + " statement in the DBD "
			                + inserts[2]
			                + ". Update the DBD source to add the required parameter.");
			logger.throwing(this.getClass().getName(), "", e);
			throw e;
		}
	}

	private void handleRecord(Statement tempS, DbdModel dbd)
	        throws ImporterException {
		// RECORD=(r1,r2). Each length is stored only when it is present; an absent value leaves
		// the attribute unchanged.
		if (dbd.getAccessType() == DBDConstants.HSAM
		        || dbd.getAccessType() == DBDConstants.SHSAM
		        || dbd.getAccessType() == DBDConstants.GSAM
		        || dbd.getAccessType() == DBDConstants.HISAM
		        || dbd.getAccessType() == DBDConstants.SHISAM
		        || dbd.getAccessType() == DBDConstants.INDEX) {
			String reclen1 =
			    tempS.getParameterTokenByName("RECORD", 0, 0, false);
			String reclen2 =
			    tempS.getParameterTokenByName("RECORD", 0, 1, false);
			if (reclen1 != null) {
				dbd.setRECORDReclen1(new Integer(reclen1));
			}
			if (reclen2 != null) {
				dbd.setRECORDReclen2(new Integer(reclen2));
			}
		}
	}

	private void handleSize(Statement tempS, DbdModel dbd)
	        throws ImporterException {
		// SIZE=(s1,s2) is read only for GSAM, HISAM, SHISAM and INDEX. The HDAM and HIDAM SIZE is
		// read per DATASET in handleDataset instead.
		if (dbd.getAccessType() == DBDConstants.GSAM
		        || dbd.getAccessType() == DBDConstants.HISAM
		        || dbd.getAccessType() == DBDConstants.SHISAM
		        || dbd.getAccessType() == DBDConstants.INDEX) {
			String size1 = tempS.getParameterTokenByName("SIZE", 0, 0, false);
			String size2 = tempS.getParameterTokenByName("SIZE", 0, 1, false);
			if (size1 != null) {
				dbd.setSize1(new Integer(size1));
			}
			if (size2 != null) {
				dbd.setSize2(new Integer(size2));
			}
		}
	}

	private void handleBlock(Statement tempS, DbdModel dbd)
	        throws ImporterException {
		if (dbd.getAccessType() == DBDConstants.GSAM
		        || dbd.getAccessType() == DBDConstants.HISAM
		        || dbd.getAccessType() == DBDConstants.SHISAM
		        || dbd.getAccessType() == DBDConstants.INDEX) {
			String blkfact1 =
			    tempS.getParameterTokenByName("BLOCK", 0, 0, false);
			String blkfact2 =
			    tempS.getParameterTokenByName("BLOCK", 0, 1, false);
			// -1 marks a missing blocking factor
			if (blkfact1 != null) {
				dbd.setBLOCKBlkfact1(new Integer(blkfact1));
			}
			else {
				dbd.setBLOCKBlkfact1(-1);
			}
			if (dbd.getAccessType() != DBDConstants.GSAM) {
				if (blkfact2 != null) {
					dbd.setBLOCKBlkfact2(new Integer(blkfact2));
				}
				else {
					dbd.setBLOCKBlkfact2(-1);
				}
			}
		}
		else if (dbd.getAccessType() == DBDConstants.HSAM
		        || dbd.getAccessType() == DBDConstants.SHSAM) {
			// HSAM and SHSAM use a blocking factor of 1
			dbd.setBLOCKBlkfact1(1);
			dbd.setBLOCKBlkfact2(1);
		}
	}

	private void handleDd(Statement tempS, DbdModel dbd)
	        throws ImporterException {
		if (dbd.getAccessType() == DBDConstants.HSAM
		        || dbd.getAccessType() == DBDConstants.SHSAM
		        || dbd.getAccessType() == DBDConstants.GSAM
		        || dbd.getAccessType() == DBDConstants.HISAM
		        || dbd.getAccessType() == DBDConstants.SHISAM
		        || dbd.getAccessType() == DBDConstants.INDEX) {
			// DD1 is stored even when it is null, while DD2 is only stored when present. A missing
			// DD1 is therefore not reported here.
			String ddname1 = tempS.getParameterTokenByName("DD1", 0, 0, false);
			String ddname2 = tempS.getParameterTokenByName("DD2", 0, 0, false);
			dbd.setDdname1(ddname1);
			if (ddname2 != null) { // ddname2 is optional
				dbd.setDdname2(ddname2);
			}
		}
	}
	
	private void handleSegments(StatementSet sSet, DbdModel newDbd) throws ImporterException, ModelException {
		// Holds the label of the most recent DATASET statement seen. Each SEGM takes the label in
		// effect when it is reached, so a segment belongs to the dataset that appears before it in
		// the source.
		String datasetLabel = null;
		DBDConstants dbdAccessType = newDbd.getAccessType();
		
		// Get the pre-generated list of dataset labels from genDatasetLabels
		// created in newDbd.  This will be needed for assigning a label to each
		// of the HDAM or HIDAM segments for its assigned dataset that is
		// determined below when going through the segments in the statementSet.
		int genedLabelCount = 0;
		
		// for each SEGM statement create a segment model, process the
		// statements that follow it and place it in the segment hierarchy
		for (int i = 0; i < sSet.size; i++) {
			// The loop visits every statement, including those that handleSegment consumes after a
			// SEGM. Those are skipped here because only DATASET and SEGM statements are acted on.
			Statement tempS = sSet.statements.get(i);
			// set the current dataset label for any HDAM or HIDAM segments
			if (tempS.type.equals("DATASET")
			        && (dbdAccessType == DBDConstants.HDAM || dbdAccessType == DBDConstants.HIDAM)) {

				// assign the label
				datasetLabel = tempS.label;
				if (datasetLabel == null) {
					// The counter counts the unlabeled DATASET statements seen so far, so the nth
					// unlabeled DATASET takes the nth entry of the generated list. For example,
					// unlabeled DATASET, SEGM A, SEGM B, DATASET labelled D2, SEGM C gives A and B
					// the first generated label and C gets D2.
					datasetLabel = newDbd.getGenedDatasetLabels().get(genedLabelCount);
					genedLabelCount++;
				}
			}
			else {
				tempS = sSet.statements.get(i);
				if (tempS.type.equals("SEGM")) {
					SegmentModel segment = new SegmentModel(newDbd);
					// handleSegment fills the segment from its SEGM statement and from the FIELD,
					// LCHILD and other statements that follow it, up to the next SEGM.
					handleSegment(sSet, i, tempS, segment, newDbd, datasetLabel);

					// retrieve the field lists of the segment and its cases
					segment.getName();
					segment.getFieldList(true, false);

					List<MappingModel> mapModels = segment.getMapList();

					for (int j = 0; j < mapModels.size(); j++) {
						MappingModel currMapModel = mapModels.get(j);

						List<MappingCaseModel> caseModels =
						    currMapModel.getMapCaseList();
						for (int k = 0; k < caseModels.size(); k++) {
							MappingCaseModel currCaseModel = caseModels.get(k);
							currCaseModel.getFieldList(false);
						}
					}
					
					// Establish proper segment hierarchy
					String parentStr =
					    tempS.getParameterTokenByName("PARENT", 0, 0, false);
					// INDEX segments are all registered with the DBD and are not placed in a
					// hierarchy, so PARENT is neither required nor checked for them; the first one
					// also becomes the root.
					if (dbdAccessType == DBDConstants.INDEX) {
						newDbd.setIndexMultipleSegments(segment);

						// the first segment becomes the root segment
						if (newDbd.getRootSegment() == null) {
							newDbd.setRootSegment(segment);
						}
					}
					else if (newDbd.getRootSegment() == null)
						newDbd.setRootSegment(segment);
					else { // if not a root segment, then parent must be specified
						if (parentStr == null || parentStr.length() == 0) {
							Object[] inserts =
							    new Object[] {
							            "PARENT",
							            "SEGM NAME="
							                    + segment.getImsName(),
							            newDbd.getDBDName() };
							ImporterException e =
							    new ImporterException(
							        "Import DBD source error. The required "
							                + inserts[0]
							                + " parameter is missing from the "
							                + inserts[1]
							                + " statement in the DBD "
							                + inserts[2]
							                + ". Update the DBD source to add the required parameter.");
							logger.throwing(this.getClass().getName(), "", e);
							throw e;
						}
						// The parent is searched by name in the tree built so far, so a parent
						// must appear earlier in the source than its children. For example, SEGM B
						// with PARENT=C fails if C is defined after B.
						boolean segmentPutInHierarchy =
						    putSegmentInHierarchy(segment,
						    		newDbd.getRootSegment(), parentStr);
						if (segmentPutInHierarchy == false) {
							ImporterException e =
							    new ImporterException(
							    		"Import DBD source error. The PARENT parameter in SEGM "
							                + segment.getImsName()
							                + " specifies a SEGM that does not exist.");
							logger.throwing(this.getClass().getName(), "", e);
							throw e;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Adds the segment as a child of the segment named parentStr, searching
	 * the hierarchy below potentialParent.
	 * 
	 * @param segment
	 * @param potentialParent
	 * @param parentStr
	 * @return true if the parent segment was found
	 */
	private boolean putSegmentInHierarchy(
	        SegmentModel segment,
	        SegmentModel potentialParent, String parentStr) {
		// Depth-first, pre-order search with case-insensitive names; the first match wins. If two
		// segments share a name, the child is attached under the one found first.
		if (potentialParent.getImsName().equalsIgnoreCase(parentStr)) {
			potentialParent.addNewSegment(segment);
			return true;
		}
		else {
			Iterator<SegmentModel> childIter =
			    potentialParent.getChildSegments().iterator();
			while (childIter.hasNext()) {
				SegmentModel child = childIter.next();
				boolean segmentPutInHierarchy =
				    putSegmentInHierarchy(segment, child, parentStr);
				// Stops at the first successful attach, so a segment is added under at most one
				// parent.
				if (segmentPutInHierarchy == true)
					return true;
			}
		}
		return false;
	}
	
	private void handleSegment(
			StatementSet sSet,
	        int ssIndex, Statement tempS,
	        SegmentModel segment, DbdModel newDbd,
	        String datasetLabel) throws ImporterException, ModelException {
		// Each access type sets the segment type and calls its own parser. That parser returns the
		// segment's name, which is used later in the XDFLD error text. An access type not listed
		// leaves the segment untyped and the name null.
		DBDConstants dbdAccessType = newDbd.getAccessType();
		String segNameToCheckForDuplicatesWith = null;

		// Create the segment 
		if (dbdAccessType == DBDConstants.LOGICAL) {
			segment.setSegmentType(DBDConstants.LOGICAL);
			segNameToCheckForDuplicatesWith =
			        handleLogicalSegment(sSet, ssIndex, tempS, segment, newDbd);
		}
		else if (dbdAccessType == DBDConstants.HDAM) {
			segment.setSegmentType(DBDConstants.HDAM);
			segNameToCheckForDuplicatesWith =
			        handleHdamHisamSegment(sSet, ssIndex, tempS, segment, newDbd,
			                datasetLabel);
		}
		else if (dbdAccessType == DBDConstants.HIDAM) {
			segment.setSegmentType(DBDConstants.HIDAM);
			segNameToCheckForDuplicatesWith =
			        handleHdamHisamSegment(sSet, ssIndex, tempS, segment, newDbd,
			                datasetLabel);
		}
		else if (dbdAccessType == DBDConstants.PHDAM) {
			segment.setSegmentType(DBDConstants.PHDAM);
			segNameToCheckForDuplicatesWith =
			        handleHdamHisamSegment(sSet, ssIndex, tempS, segment, newDbd,
			                datasetLabel);
		}
		else if (dbdAccessType == DBDConstants.PHIDAM) {
			segment.setSegmentType(DBDConstants.PHIDAM);
			segNameToCheckForDuplicatesWith =
			        handleHdamHisamSegment(sSet, ssIndex, tempS, segment, newDbd,
			                datasetLabel);
		}
		else if (dbdAccessType == DBDConstants.HISAM) {
			segment.setSegmentType(DBDConstants.HISAM);
			segNameToCheckForDuplicatesWith =
			        handleHdamHisamSegment(sSet, ssIndex, tempS, segment, newDbd,
			                datasetLabel);
		}
		else if (dbdAccessType == DBDConstants.SHISAM) {
			segment.setSegmentType(DBDConstants.SHISAM);
			segNameToCheckForDuplicatesWith =
			        handleHdamHisamSegment(sSet, ssIndex, tempS, segment, newDbd,
			                datasetLabel);
		}
		else if (dbdAccessType == DBDConstants.HSAM) {
			segment.setSegmentType(DBDConstants.HSAM);
			segNameToCheckForDuplicatesWith =
			        handleHsamSegment(sSet, ssIndex, tempS, segment, newDbd);
		}
		else if (dbdAccessType == DBDConstants.SHSAM) {
			segment.setSegmentType(DBDConstants.SHSAM);
			segNameToCheckForDuplicatesWith =
			        handleHsamSegment(sSet, ssIndex, tempS, segment, newDbd);
		}
		else if (dbdAccessType == DBDConstants.DEDB) {
			segment.setSegmentType(DBDConstants.DEDB);
			segNameToCheckForDuplicatesWith =
			        handleDedbSegment(sSet, ssIndex, tempS, segment, newDbd);
		}
		else if (dbdAccessType == DBDConstants.MSDB) {
			segment.setSegmentType(DBDConstants.MSDB);
			segNameToCheckForDuplicatesWith =
			        handleMsdbSegment(sSet, ssIndex, tempS, segment, newDbd);
		}
		else if (dbdAccessType == DBDConstants.INDEX) {
			segment.setSegmentType(DBDConstants.INDEX);
			segNameToCheckForDuplicatesWith =
			        handleIndexSegment(sSet, ssIndex, tempS, segment, newDbd);
		}
		else if (dbdAccessType == DBDConstants.PSINDEX) {
			segment.setSegmentType(DBDConstants.PSINDEX);
			segNameToCheckForDuplicatesWith =
			        handlePsindexSegment(sSet, ssIndex, tempS, segment, newDbd);
		}
		else if (dbdAccessType == DBDConstants.GSAM) {
			segment.setSegmentType(DBDConstants.GSAM);
			segNameToCheckForDuplicatesWith =
			        handleGsamSegment(sSet, ssIndex, tempS, segment, newDbd);
		}

		// Steps past the SEGM statement itself, so the loop below starts at the first statement
		// that belongs to this segment.
		ssIndex++;
		// go inside a segment
		logger.finest("sSet.statements.size(): " + sSet.statements.size());
		// Prepare for handling LCHILD statements
		LogicalChildModel lChildType = null;
		// last field seen, used by a following DFSMARSH statement
		FieldModel fieldModel = null;
		for (; ssIndex < sSet.statements.size(); ssIndex++) {
			logger.finest("ssIndex: " + ssIndex);
			tempS = sSet.statements.elementAt(ssIndex);
			if (tempS == null) {
				continue;
			}
			String sType = tempS.type;
			// The next SEGM ends this segment. handleSegments reaches that statement independently
			// in its own loop.
			if (sType.equalsIgnoreCase("SEGM")) {
				break; // the next segment starts here
			}
			else if (sType.equalsIgnoreCase("FIELD")) {
				String fldName =
				    tempS.getParameterTokenByName("NAME", 0, 0, false);
				// NAME values starting with /SX or /CK are system-related fields. They start with
				// position and length 0, and handleField below may overwrite both from START and
				// BYTES.
				if (fldName != null
				        && (fldName.startsWith("/SX") || fldName.startsWith("/CK"))) {
					fieldModel = new SysRelFieldModel(); // System-related field
					// system-related fields start at 0 with no length
					fieldModel.setStartPos(0);
					fieldModel.setBytes(0);
				}
				else {
					fieldModel = new FieldModelImpl();
				}
				handleField(tempS, fieldModel, newDbd, dbdAccessType);

				String caseName = getCaseName(tempS);
				String parent = getParentFieldName(tempS);
				// Only the PARENT name is recorded, on a new FieldModelImpl that holds just that
				// name; nothing here checks that a field of that name exists.
				if ((parent != null) && !parent.isEmpty()) {
					FieldModelImpl dummyParentField = new FieldModelImpl();
					dummyParentField.setName(parent);
					fieldModel.setParentField(dummyParentField);
				}
				
				if (caseName != null) {
					// currMapName is the name from the most recent DFSMAP, and it is kept on the
					// importer rather than per segment. A FIELD with CASENAME therefore needs that
					// map, and a case with this name inside it, to exist already on this segment.
					MappingModel mapModel = segment.getMapping(currMapName);
					MappingCaseModel caseModel =
					    mapModel.getMappingCaseModel(caseName);
					caseModel.addField(fieldModel);
				}
				else {
					segment.addField(fieldModel);
				}

			}
			else if (sType.equalsIgnoreCase("DFSMARSH")) {
				if (fieldModel != null) {
					handleFieldMarshaller(tempS, fieldModel);
				}
			}
			else if (sType.equalsIgnoreCase("DFSMAP")) {
				// handleMap also updates currMapName, which routes the CASENAME fields that
				// follow.
				handleMap(newDbd, tempS, segment);
			}
			else if (sType.equalsIgnoreCase("DFSCASE")) {
				// Requires the map named by MAPNAME to be on this segment already, so DFSMAP has
				// to come before its DFSCASE statements.
				handleCase(newDbd, tempS, segment);
			}
			else if (sType.equalsIgnoreCase("LCHILD")) {
				lChildType = new LogicalChildModel();
				// The LCHILD is attached to the segment before its parameters are parsed; the
				// reference is kept so that the XDFLD statements that follow are added to it.
				segment.addLogicalChild(lChildType);
				handleLChild(tempS, lChildType, newDbd);
			}
			else if (sType.equalsIgnoreCase("XDFLD")) {
				// an XDFLD belongs to the preceding LCHILD
				if (lChildType == null) {
					ImporterException e =
					    new ImporterException(
					        "Import DBD source error. XDFLD was found in SEGM "
					                + segNameToCheckForDuplicatesWith
					                + " without an LCHILD statement being specified.");
					logger.throwing(this.getClass().getName(), "", e);
					throw e;
				}
				// Each XDFLD is applied to the most recent LCHILD of this segment.
				lChildType.createXdfld();
				handleXfldType(tempS, lChildType);
			}
		}
	}

	/**
	 * Searches the given FIELD statement for the value of the CASENAME
	 * attribute.
	 * 
	 * @param tempS
	 *            the FIELD statement in which to search for the CASENAME value
	 * @return the value of the CASENAME attribute from the FIELD statement
	 * @throws ImporterException
	 */
	private String getCaseName(Statement tempS) throws ImporterException {
		// Returns null when CASENAME is absent, which tells handleSegment to add the field
		// directly to the segment.
		return tempS.getParameterTokenByName("CASENAME", 0, 0, false);
	}
	
	/**
	 * Method getParentFieldName returns the value of the PARENT attribute in
	 * the given FIELD statement.
	 * 
	 * @param tempS
	 *            The FIELD statement in which to locate the PARENT attribute
	 *            value
	 * @return the parent value of the PARENT attribute
	 * @throws ImporterException
	 */
	private String getParentFieldName(Statement tempS)
	        throws ImporterException {
		return tempS.getParameterTokenByName("PARENT", 0, 0, false);
	}

	/**
	 * Processes the given DFSMAP statement and creates the appropriate
	 * MappingModel instance to represent it.
	 * 
	 * @param newDbd
	 *            the containing DBD model
	 * @param tempS
	 *            The DFSMAP statement
	 * @param segment
	 *            the segment model associated with the DFSMAP statement
	 * @throws ImporterException
	 */
	private void handleMap(DbdModel newDbd, Statement tempS,
	        SegmentModel segment) throws ImporterException {
		String dbdName = newDbd.getDBDName();
		String dbAccessType = null;
		// The access type's value text is passed along only to validate the control segment name.
		if (newDbd.getAccessType() != null)
			dbAccessType = newDbd.getAccessType().value();

		String name = tempS.getParameterTokenByName("NAME", 0, 0, true);
		String remarks =
		    tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		String fieldName =
		    tempS.getParameterTokenByName("DEPENDINGON", 0, 0, false);
		String controlSegmentName =
		    tempS.getParameterTokenByName("CTLSEGNM", 0, 0, false);
		// Set even when segment is null, because the CASENAME fields that follow are routed by
		// this name.
		currMapName = name;

		if (segment != null) {
			MappingModel newMapping = new MappingModel();
			// The map name, the DEPENDINGON field and CTLSEGNM are all run through NameValidator
			// against the DBD name before they are stored.
			newMapping.setName(NameValidator.validateName(dbdName, name));
			newMapping.setRemarks(remarks);
			newMapping
			    .setDependingOnField(NameValidator.validateName(dbdName, fieldName));
			newMapping.setControlSegmentName(NameValidator.validateName(
			        dbdName, dbAccessType, controlSegmentName));
			segment.addNewMappingModel(newMapping);
		}
	}

	/**
	 * Processes the given DFSCASE statement and creates the appropriate
	 * MappingCaseModel instance to represent it.
	 * 
	 * @param newDbd
	 *            The containing DBD model
	 * @param tempS
	 *            the DFSCASE statement
	 * @param segment
	 *            The containing segment model
	 * @throws ImporterException
	 */
	private void handleCase(DbdModel newDbd, Statement tempS,
	        SegmentModel segment) throws ImporterException {
		String dbdName = newDbd.getDBDName();
		String mapName = tempS.getParameterTokenByName("MAPNAME", 0, 0, false);
		String caseName = tempS.getParameterTokenByName("NAME", 0, 0, true);
		String caseId = tempS.getParameterTokenByName("CASEID", 0, 0, false);
		String caseIdType =
		    tempS.getParameterTokenByName("CASEIDTYPE", 0, 0, false);
		String remarks = tempS.getParameterTokenByName("REMARKS", 0, 0, false);

		if (caseName != null) {
			// These calls are made only for their validation; their return values are not kept.
			NameValidator.validateName(dbdName, mapName);
			NameValidator.validateName(dbdName, caseName);
			
			// This check is case-sensitive, so only upper-case X or C passes. Example: DFSCASE
			// NAME=C1,MAPNAME=M1,CASEID=A,CASEIDTYPE=C adds case C1 with value A of type C to map
			// M1.
			if (caseIdType == null || !(caseIdType.equals("X") || caseIdType.equals("C"))) {
				Object[] inserts =
				    new Object[] { dbdName, segment.getName(), caseName };
				ImporterException e =
				    new ImporterException(
				        "ERROR in DBD "
				                + inserts[0]
				                + ", segment "
				                + inserts[1]
				                + ".  Case "
				                + inserts[2]
				                + " does not have a CASEIDTYPE of 'X' or 'C'.");
				logger.throwing(this.getClass().getName(), "", e);
				throw e;
			}
			
			MappingCaseModel newCase = new MappingCaseModel();
			newCase.setName(caseName);
			newCase.setDependingOnFieldValue(caseId);
			if (caseIdType.equalsIgnoreCase("X"))
				newCase.setDependingOnFieldValueType(DBDConstants.X);
			else // caseIdType = "C"
				newCase.setDependingOnFieldValueType(DBDConstants.C);
			newCase.setRemarks(remarks);
			
			MappingModel mappingModel = segment.getMapping(mapName);
			// The map must already exist on this segment; a case for an unknown map raises an
			// error that names the map and the segment.
			if (mappingModel == null) {
				Object[] inserts = new Object[] { mapName, segment.getName() };
				ImporterException e =
				    new ImporterException("The map name " + inserts[0]
				            + " is not found in segment " + inserts[1] + ".");
				logger.throwing(this.getClass().getName(), "", e);
				throw e;
			}
			mappingModel.addNewCaseModel(newCase);
		}
	}

	/**
	 * handle DFSMARSH
	 * 
	 * @param tempS
	 * @param fieldModel
	 * @throws ImporterException 
	 */
	private void handleFieldMarshaller(Statement tempS, FieldModel fieldModel) throws ImporterException {
		// DFSMARSH Remarks
		String remarks = tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null) {
			fieldModel.setMarshallerRemarks(remarks);
		}
		// DFSMARSH Internaltypeconverter
		String typeConverter = tempS.getParameterTokenByName("INTERNALTYPECONVERTER", 0, 0, false);
		if (typeConverter != null) {
			try {
				// fromValue is called inside a catch of Throwable, so any failure to convert the
				// value is reported as an ImporterException that names the field.
				fieldModel.setPhysicalDataType(DBDConstants.fromValue(typeConverter));
			}
			catch (Throwable e) {
				Object[] inserts = {"INTERNALTYPECONVERTER", "DFSMARSH", fieldModel.getImsNameOrAlias()};
				ImporterException ie = new ImporterException(
					"Bad value provided for parameter " +
				    inserts[0] +
				    " in statement " +
				    inserts[1] +
				    " with identifier " +
				    inserts[2] +
				    ".");
				logger.throwing(this.getClass().getName(), "", ie);
				throw ie;
			}
		}
		// DFSMARSH Usertypeconverter
		String userTypeConverter = tempS.getParameterTokenByName("USERTYPECONVERTER", 0, 0, false);
		if (userTypeConverter != null) {
			fieldModel.setUserTypeConverer(userTypeConverter);
		}
		// DFSMARSH Encoding
		String encoding = tempS.getParameterTokenByName("ENCODING", 0, 0, false);
		if (encoding != null) {
			fieldModel.setEncoding(encoding);
		}
		// DFSMARSH Properties
		String properties = tempS.getParameterByNameAsString("PROPERTIES", false);		
		if (properties != null) {
			parseProperties(properties, fieldModel);
		}
		// DFSMARSH ISSIGNED
		String isSigned = tempS.getParameterTokenByName("ISSIGNED", 0, 0, false);
		if (isSigned != null) {
			fieldModel.setIsSigned(isSigned);
		}
		// DFSMARSH PATTERN
		String pattern = tempS.getParameterTokenByName("PATTERN", 0, 0, false);
		if (pattern != null) {
			fieldModel.setPattern(pattern);
		}
		// DFSMARSH URL
		String url = tempS.getParameterTokenByName("URL", 0, 0, false);
		if (url != null) {
			fieldModel.setUrl(url);
		}
		// DFSMARSH PUREDBCS
		String isPureDbcs = tempS.getParameterTokenByName("PUREDBCS", 0, 0, false);
		if (isPureDbcs != null) {
			fieldModel.setIsDbcs(isPureDbcs);
		}
	}

	private void parseProperties(String properties, FieldModel fieldModel) {
		// Takes the first run of text that contains no parentheses, splits it on commas, and
		// splits each pair at its last '='. For example, (A=1,B=x=y) gives A=1 and B=x with value
		// y. A pair without '=' makes substring throw StringIndexOutOfBoundsException.
		StringTokenizer paren = new StringTokenizer(properties, "()", false);
		String parenToken = paren.nextToken();
		StringTokenizer stringTokenizer = new StringTokenizer(parenToken, ",", false);
		while (stringTokenizer.hasMoreTokens()) {
			String token = stringTokenizer.nextToken();
			String name = token.substring(0, token.lastIndexOf("="));
			String value = token.substring(token.lastIndexOf("=") + 1, token
			        .length());
			fieldModel.addNewProperty(name, value);
		}
	}

	private String handleHdamHisamSegment(
			StatementSet sSet,
			int ssIndex, Statement tempS,
	        SegmentModel segment, DbdModel newDbd,
	        String datasetLabel)
	        throws ImporterException, ModelException {
		DBDConstants dbdAccessType = newDbd.getAccessType();
		// Shared by HDAM, HIDAM, PHDAM, PHIDAM, HISAM and SHISAM segments. Only HDAM and HIDAM
		// segments carry the dataset label chosen in handleSegments.
		if (dbdAccessType == DBDConstants.HDAM
		        || dbdAccessType == DBDConstants.HIDAM) {
			segment.setDatasetLabel(datasetLabel);
		}

		// required properties
		String segName = tempS.getParameterTokenByName("NAME", 0, 0, true);
		segment.setImsName(NameValidator.validateName(newDbd
		        .getDBDName(), segName));

		String externalName =
		    tempS.getParameterTokenByName("EXTERNALNAME", 0, 0, false);
		if (externalName != null) {
			segment.setName(NameValidator.validateName(newDbd
					.getDBDName(), externalName));
		}
		else {
			segment.setName(segName);
		}

		// segmentParent
		tempS.getParameterTokenByName("PARENT", 0, 0, false);
		// PARENT=((parent,pointer),(lparent,lpck,dbd)): the second group describes the logical
		// parent, its concatenated-key option and the DBD that holds it.
		String logicalParentStr =
		    tempS.getParameterTokenByName("PARENT", 1, 0, false);
		String lpckStr = tempS.getParameterTokenByName("PARENT", 1, 1, false);
		String logicalParentDbdStr =
		    tempS.getParameterTokenByName("PARENT", 1, 2, false);
		
		/* the logical parent defaults to the DBD where the current segment resides */
		if (logicalParentDbdStr == null) {
			// With no DBD named in the second group, the logical parent is taken to be in this
			// DBD.
			logicalParentDbdStr = newDbd.getDBDName();
		}
		if (dbdAccessType == DBDConstants.HDAM
		        || dbdAccessType == DBDConstants.HIDAM
		        || dbdAccessType == DBDConstants.PHDAM
		        || dbdAccessType == DBDConstants.PHIDAM) {
			// The second value of the first PARENT group is the physical child pointer; it is read
			// only for the HD access types.
			String physicalChildPointer =
			    tempS.getParameterTokenByName("PARENT", 0, 1, false);
			if (physicalChildPointer != null) {
				segment.setPhysicalChildPointer(physicalChildPointer);
			}
		}
		if (logicalParentStr != null && !logicalParentStr.equals("")) {
			segment.createLogicalParent();
			segment.setLogicalParentName(logicalParentStr);
			if (logicalParentDbdStr != null) {
				segment.setLogicalParentDbdName(logicalParentDbdStr);
				if (lpckStr != null) {
					// Accepted forms are PHYSICAL or P and VIRTUAL or V, in any case. Any other
					// value raises an error that quotes it.
					if ("PHYSICAL".equalsIgnoreCase(lpckStr) || "P".equalsIgnoreCase(lpckStr)) {
						segment.setLogicalParentLpck(DBDConstants.PHYSICAL);
					}
					else if ("VIRTUAL".equalsIgnoreCase(lpckStr) || "V".equalsIgnoreCase(lpckStr)) {
						segment.setLogicalParentLpck(DBDConstants.VIRTUAL);
					}
					else {
						Object[] inserts = new Object[] { newDbd.getDBDName(), segName, lpckStr };
						ImporterException e =
								new ImporterException("An error was found in the "
						        + inserts[0] + " DBD in the " + inserts[1]
						        + " SEGM statement. The concatenated key parameter of the logical parent must be set to either PHYSICAL or VIRTUAL. The value "
						        + inserts[2] + " was specified.");
						logger.throwing(this.getClass().getName(), "", e);
						throw e;
					}
				}
				else {
					// An omitted concatenated-key option is an error only for HISAM; the other
					// types leave it unset.
					if (dbdAccessType == DBDConstants.HISAM) {
						// for HISAM the lpck parameter is mandatory
						Object[] inserts = new Object[] { newDbd.getDBDName(), segName, lpckStr };
						ImporterException e =
							new ImporterException("An error was found in the "
					        + inserts[0] + " DBD in the " + inserts[1]
					        + " SEGM statement. The concatenated key parameter of the logical parent must be set to either PHYSICAL or VIRTUAL. The value "
					        + inserts[2] + " was specified.");
						logger.throwing(this.getClass().getName(), "", e);
						throw e;
					}
				}
			}
			else {
				// No logical parent DBD name specified
				if (lpckStr != null) {
					if ("PHYSICAL".equalsIgnoreCase(lpckStr) || "P".equalsIgnoreCase(lpckStr)) {
						segment.setLogicalParentLpck(DBDConstants.PHYSICAL);
					}
					else if ("VIRTUAL".equalsIgnoreCase(lpckStr) || "V".equalsIgnoreCase(lpckStr)) {
						segment.setLogicalParentLpck(DBDConstants.VIRTUAL);                    
					}
					else {
						// assume if lpck value is not PHYSICAL or VIRTUAL then it should be the name of a DBD that contains the LP
						segment.setLogicalParentDbdName(lpckStr);
						if (dbdAccessType == DBDConstants.HISAM) {
							// for HISAM the lpck parameter is mandatory
							Object[] inserts = new Object[] { newDbd.getDBDName(), segName, "null" };
							ImporterException e =
								new ImporterException("An error was found in the "
						        + inserts[0] + " DBD in the " + inserts[1]
						        + " SEGM statement. The concatenated key parameter of the logical parent must be set to either PHYSICAL or VIRTUAL. The value "
						        + inserts[2] + " was specified.");
							logger.throwing(this.getClass().getName(), "", e);
							throw e;
						}                
					}
				}
				else {
					if (dbdAccessType == DBDConstants.HISAM) {
						// for HISAM the lpck parameter is mandatory
						Object[] inserts = new Object[] { newDbd.getDBDName(), segName, lpckStr };
						ImporterException e =
							new ImporterException("An error was found in the "
					        + inserts[0] + " DBD in the " + inserts[1]
					        + " SEGM statement. The concatenated key parameter of the logical parent must be set to either PHYSICAL or VIRTUAL. The value "
					        + inserts[2] + " was specified.");
						logger.throwing(this.getClass().getName(), "", e);
						throw e;
					}                
				}                
			}
		}
		
		// BYTES
		String maxbytes = tempS.getParameterTokenByName("BYTES", 0, 0, false);
		// BYTES=(max,min); each value is stored only when present.
		if (maxbytes != null) {
			segment.setMaxBytes(new Integer(maxbytes));
		}
		String minbytes = tempS.getParameterTokenByName("BYTES", 0, 1, false);
		if (minbytes != null) {
			segment.setMinBytes(new Integer(minbytes));
		}

		// Segment Source
		if (maxbytes == null) {
			// SOURCE is read only when BYTES is absent. With three values, SOURCE=(SEGX,DATA,DBX)
			// gives DBD DBX and data Y. With two values, SOURCE=(SEGX,DBX) uses the second value
			// as the DBD name and sets data to N.
			String sourceSegment =
			    tempS.getParameterTokenByName("SOURCE", 0, 0, false);
			String sourceData =
			    tempS.getParameterTokenByName("SOURCE", 0, 1, false);
			String sourceDbd =
			    tempS.getParameterTokenByName("SOURCE", 0, 2, false);
			if (sourceSegment != null && sourceSegment.length() > 0) {
				segment.createSegmentSource();
				if (sourceDbd == null)
					segment.setSegmentSourceDbname(sourceData);
				else
					segment.setSegmentSourceDbname(sourceDbd);
				segment.setSegmentSourceSegName(sourceSegment);
				if (sourceData != null
				        && (sourceData.equalsIgnoreCase("DATA") || sourceData
				                .equalsIgnoreCase("D")))
					segment.setSegmentSourceData(DBDConstants.Y);
				else
					segment.setSegmentSourceData(DBDConstants.N);
			}
		}
		// FREQ
		String freq = tempS.getParameterTokenByName("FREQ", 0, 0, false);
		if (freq != null) {
			// FREQ is parsed as a BigDecimal so that fractional frequencies are kept exactly.
			segment.setFreq(new BigDecimal(freq));
		}
		// the pointer keywords can be given as "POINTER" or "PTR"
		String ptrTest1 =
		    tempS.getParameterTokenByName("POINTER", 0, 0, false);
		String ptrTest2 = tempS.getParameterTokenByName("PTR", 0, 0, false);
		String[] ptrKeywords = new String[5];

		// POINTER wins over PTR when both are given. All five positions are read and missing ones
		// are null; the five-slot array is always stored, even when no pointer keyword is present.
		if (ptrTest1 != null) {
			ptrKeywords[0] =
			    tempS.getParameterTokenByName("POINTER", 0, 0, false);
			ptrKeywords[1] =
			    tempS.getParameterTokenByName("POINTER", 0, 1, false);
			ptrKeywords[2] =
			    tempS.getParameterTokenByName("POINTER", 0, 2, false);
			ptrKeywords[3] =
			    tempS.getParameterTokenByName("POINTER", 0, 3, false);
			ptrKeywords[4] =
			    tempS.getParameterTokenByName("POINTER", 0, 4, false);
		}
		else if (ptrTest2 != null) {
			ptrKeywords[0] =
			    tempS.getParameterTokenByName("PTR", 0, 0, false);
			ptrKeywords[1] =
			    tempS.getParameterTokenByName("PTR", 0, 1, false);
			ptrKeywords[2] =
			    tempS.getParameterTokenByName("PTR", 0, 2, false);
			ptrKeywords[3] =
			    tempS.getParameterTokenByName("PTR", 0, 3, false);
			ptrKeywords[4] =
			    tempS.getParameterTokenByName("PTR", 0, 4, false);
		}
		else {
			ptrKeywords[0] = null;
			ptrKeywords[1] = null;
			ptrKeywords[2] = null;
			ptrKeywords[3] = null;
			ptrKeywords[4] = null;
		}
		segment.setPointer(ptrKeywords);
		// RULES
		String rules1 =
		    tempS.getParameterTokenByName("RULES", 0, 0, false);
		String rules2 =
		    tempS.getParameterTokenByName("RULES", 0, 1, false);
		// RULES are stored when either value is present, so RULES=(,LAST) stores null and LAST.
		if (rules1 != null || rules2 != null)
			segment.setRules(rules1, rules2);
		// COMPRTN
		String[] comprtnKeywords = new String[5];
		// COMPRTN is stored only when its first value exists; the other four slots may be null.
		comprtnKeywords[0] =
		    tempS.getParameterTokenByName("COMPRTN", 0, 0, false);
		if (comprtnKeywords[0] != null) {
			comprtnKeywords[1] =
			    tempS.getParameterTokenByName("COMPRTN", 0, 1, false);
			comprtnKeywords[2] =
			    tempS.getParameterTokenByName("COMPRTN", 0, 2, false);
			comprtnKeywords[3] =
			    tempS.getParameterTokenByName("COMPRTN", 0, 3, false);
			comprtnKeywords[4] =
			    tempS.getParameterTokenByName("COMPRTN", 0, 4, false);
			segment.setComprtn(comprtnKeywords);
		}
		// EXIT
		handleExit(tempS, newDbd, segment);
		
		// ENCODING
		if ((dbdAccessType == DBDConstants.HISAM)
		        || (dbdAccessType == DBDConstants.SHISAM)) {
			String encoding =
			    tempS.getParameterTokenByName("ENCODING", 0, 0, false);
			if (encoding != null) {
				segment.setEncoding(encoding);
			}
		}
		// REMARKS
		String remarks =
		    tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null) {
			segment.setRemarks(remarks);
		}

		// DSGROUP for PHIDAM or PHDAM segment
		if (dbdAccessType == DBDConstants.PHDAM
		        || dbdAccessType == DBDConstants.PHIDAM) {
			String dsgroup =
			    tempS.getParameterTokenByName("DSGROUP", 0, 0, false);
			if (dsgroup != null) {
				segment.setDsgroup(dsgroup);
			}
		}

		return segName;
	}

	private String handleDedbSegment(StatementSet sSet, int ssIndex,
	        Statement tempS, SegmentModel segment, DbdModel newDbd)
	        throws ImporterException, ModelException {
		// required parameters
		String segName = tempS.getParameterTokenByName("NAME", 0, 0, true);
		segment.setImsName(NameValidator.validateName(newDbd.getDBDName(),
		        segName));
		// optional parameters
		String externalName =
		    tempS.getParameterTokenByName("EXTERNALNAME", 0, 0, false);
		if (externalName != null) {
			segment.setName(NameValidator.validateName(newDbd.getDBDName(),
			        externalName));
		}
		else {
			segment.setName(segName);
		}

		// segmentParent
		tempS.getParameterTokenByName("PARENT", 0, 0, false);
		// DEDB segments read only the second value of the first PARENT group, the physical child
		// pointer.
		String physicalChildPointer =
		    tempS.getParameterTokenByName("PARENT", 0, 1, false);
		if (physicalChildPointer != null) {
			segment.setPhysicalChildPointer(physicalChildPointer);
		}
		// BYTES
		String maxbytes = tempS.getParameterTokenByName("BYTES", 0, 0, false);
		if (maxbytes != null) {
			segment.setMaxBytes(new Integer(maxbytes));
		}
		String minbytes = tempS.getParameterTokenByName("BYTES", 0, 1, false);
		if (minbytes != null) {
			segment.setMinBytes(new Integer(minbytes));
		}
		// TYPE
		String type = tempS.getParameterTokenByName("TYPE", 0, 0, false);
		if (type != null) {
			// TYPE must be exactly DIR or SEQ, in upper case; any other value raises an error.
			if (type.equals("DIR")) {
				segment.setDedbDependentSegmentType(DBDConstants.DIR);
			}
			else if (type.equals("SEQ")) {
				segment.setDedbDependentSegmentType(DBDConstants.SEQ);
			}
			else {
				// TYPE has an invalid value
				Object[] inserts = new Object[] { "SEGM", "TYPE", type };
				ImporterException e =
				    new ImporterException(
				        "Import DBD source error. The specified value of "
				                + inserts[2] + " is invalid for the "
				                + inserts[1] + " parameter in the "
				                + inserts[0] + " statement.");
				logger.throwing(this.getClass().getName(), "", e);
				throw e;
			}
		}
		// RULES
		String rules1 = tempS.getParameterTokenByName("RULES", 0, 0, false);
		String rules2 = tempS.getParameterTokenByName("RULES", 0, 1, false);
		if (rules1 != null || rules2 != null) {
			segment.setRules(rules1, rules2);
		}
		// SSPTR
		String ssptr = tempS.getParameterTokenByName("SSPTR", 0, 0, false);
		if (ssptr != null) {
			segment.setSsptr(Integer.valueOf(ssptr));
		}
		else {
			// -1 is stored when no SSPTR is given; otherwise Integer.valueOf converts the value.
			segment.setSsptr(-1); // indicate no SSPTR specified
		}
		// COMPRTN
		String[] comprtnKeywords = new String[3];
		comprtnKeywords[0] =
		    tempS.getParameterTokenByName("COMPRTN", 0, 0, false);
		if (comprtnKeywords[0] != null) {
			comprtnKeywords[1] =
			    tempS.getParameterTokenByName("COMPRTN", 0, 1, false);
			comprtnKeywords[2] =
			    tempS.getParameterTokenByName("COMPRTN", 0, 2, false);
			segment.setDedbComprtn(comprtnKeywords);
		}
		// ENCODING
		String encoding =
		    tempS.getParameterTokenByName("ENCODING", 0, 0, false);
		if (encoding != null) {
			segment.setEncoding(encoding);
		}
		// REMARKS
		String remarks =
		    tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null) {
			segment.setRemarks(remarks);
		}
		// EXIT
		handleExit(tempS, newDbd, segment);

		return segName;
	}

	private String handleHsamSegment(StatementSet sSet, int ssIndex,
	        Statement tempS, SegmentModel segment, DbdModel newDbd)
	        throws ImporterException, ModelException {
		// HSAM and SHSAM segments use only NAME, EXTERNALNAME, the first BYTES value, ENCODING,
		// FREQ and REMARKS.
		String segName = tempS.getParameterTokenByName("NAME", 0, 0, true);
		segment.setImsName(NameValidator.validateName(newDbd.getDBDName(),
		        segName));

		String externalName =
		    tempS.getParameterTokenByName("EXTERNALNAME", 0, 0, false);
		if (externalName != null) {
			segment.setName(NameValidator.validateName(newDbd.getDBDName(),
			        externalName));
		}
		else {
			segment.setName(segName);
		}

		// segmentParent
		tempS.getParameterTokenByName("PARENT", 0, 0, false);
		// BYTES
		String maxbytes = tempS.getParameterTokenByName("BYTES", 0, 0, false);
		if (maxbytes != null) {
			segment.setMaxBytes(new Integer(maxbytes));
		}
		// Segment Encoding
		String encoding =
		    tempS.getParameterTokenByName("ENCODING", 0, 0, false);
		if (encoding != null) {
			segment.setEncoding(encoding);
		}
		// FREQ
		String freq = tempS.getParameterTokenByName("FREQ", 0, 0, false);
		if (freq != null) {
			segment.setFreq(new BigDecimal(freq));
		}
		// Remarks
		String remarks =
		    tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null) {
			segment.setRemarks(remarks);
		}
		return segName;
	}

	private String handleMsdbSegment(StatementSet sSet, int ssIndex,
	        Statement tempS, SegmentModel segment, DbdModel newDbd)
	        throws ImporterException, ModelException {
		// name is a required parameter
		String segName = tempS.getParameterTokenByName("NAME", 0, 0, true);
		segment.setImsName(NameValidator.validateName(newDbd.getDBDName(),
		        segName));
		// externalName is an optional parameter
		String externalName =
		    tempS.getParameterTokenByName("EXTERNALNAME", 0, 0, false);
		if (externalName != null) {
			segment.setName(NameValidator.validateName(newDbd.getDBDName(),
			        externalName));
		}
		else {
			segment.setName(segName);
		}
		// maxBytes is an optional parameter
		String maxbytes = tempS.getParameterTokenByName("BYTES", 0, 0, false);
		if (maxbytes != null) {
			segment.setMaxBytes(new Integer(maxbytes));
		}

		// encoding
		String encoding =
		    tempS.getParameterTokenByName("ENCODING", 0, 0, false);
		if (encoding != null) {
			segment.setEncoding(encoding);
		}
		// Remarks
		String remarks =
		    tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null) {
			segment.setRemarks(remarks);
		}
		return segName;
	}
	
	private String handleGsamSegment(
			StatementSet sSet, int ssIndex, Statement tempS,
	                SegmentModel segment, DbdModel newDbd)
	                throws ImporterException, ModelException {
		// GSAM segments have no NAME; only an EXTERNALNAME is processed
		String externalName =
		    tempS.getParameterTokenByName("EXTERNALNAME", 0, 0, false);
		// ENCODING and REMARKS are read only when EXTERNALNAME is present. The return value is the
		// external name, or null, and is used in the XDFLD error text.
		if (externalName != null) {
			segment.setName(NameValidator.validateName(newDbd.getDBDName(),
			        externalName));

			// ENCODING
			String encoding =
			    tempS.getParameterTokenByName("ENCODING", 0, 0, false);
			if (encoding != null) {
				segment.setEncoding(encoding);
			}

			// REMARKS
			String remarks =
			    tempS.getParameterTokenByName("REMARKS", 0, 0, false);
			if (remarks != null) {
				segment.setRemarks(remarks);
			}
		}

		return externalName;
	}

	private String handleIndexSegment(StatementSet sSet, int ssIndex,
	        Statement tempS, SegmentModel segment, DbdModel newDbd)
	        throws ImporterException, ModelException {
		// INDEX segments read NAME, EXTERNALNAME, the first BYTES value, FREQ, ENCODING and
		// REMARKS.
		String segName = tempS.getParameterTokenByName("NAME", 0, 0, true);
		segment.setImsName(NameValidator.validateName(newDbd.getDBDName(),
		        segName));

		String externalName =
		    tempS.getParameterTokenByName("EXTERNALNAME", 0, 0, false);
		if (externalName != null) {
			segment.setName(NameValidator.validateName(newDbd.getDBDName(),
			        externalName));
		}
		else {
			segment.setName(segName);
		}

		// segmentParent
		tempS.getParameterTokenByName("PARENT", 0, 0, false);

		// maxbytes is an optional parameter
		String maxbytes = tempS.getParameterTokenByName("BYTES", 0, 0, false);
		if (maxbytes != null) {
			segment.setMaxBytes(new Integer(maxbytes));
		}

		// freq is an optional parameter
		String freq = tempS.getParameterTokenByName("FREQ", 0, 0, false);
		if (freq != null) {
			segment.setFreq(new BigDecimal(freq));
		}

		// encoding
		String encoding =
		    tempS.getParameterTokenByName("ENCODING", 0, 0, false);
		if (encoding != null) {
			segment.setEncoding(encoding);
		}
		// Remarks
		String remarks =
		    tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null) {
			segment.setRemarks(remarks);
		}
		return segName;
	}

	private String handlePsindexSegment(StatementSet sSet, int ssIndex,
	        Statement tempS, SegmentModel segment, DbdModel newDbd)
	        throws ImporterException, ModelException {
		// required parameter
		String segName = tempS.getParameterTokenByName("NAME", 0, 0, true);
		segment.setImsName(NameValidator.validateName(newDbd.getDBDName(),
		        segName));
		// optional parameter externalName
		String externalName =
		    tempS.getParameterTokenByName("EXTERNALNAME", 0, 0, false);
		if (externalName != null) {
			segment.setName(NameValidator.validateName(newDbd.getDBDName(),
			        externalName));
		}
		else {
			segment.setName(segName);
		}

		// freq is an optional parameter
		String freq = tempS.getParameterTokenByName("FREQ", 0, 0, false);
		if (freq != null) {
			segment.setFreq(new BigDecimal(freq));
		}

		// maxbytes is a required parameter
		String maxbytes = tempS.getParameterTokenByName("BYTES", 0, 0, false);
		// BYTES is required for PSINDEX segments, unlike the other segment types, which take it as
		// optional.
		if (maxbytes != null) {
			segment.setMaxBytes(new Integer(maxbytes));
		}
		else {
			Object[] inserts = new Object[] { "NAME", "SEGM", newDbd.getDBDName() };
			ImporterException e =
			    new ImporterException(
			    		"Import DBD source error. The required "
			                + inserts[0]
			                + " parameter is missing from the "
			                + inserts[1]
			                + " statement in the DBD "
			                + inserts[2]
			                + ". Update the DBD source to add the required parameter.");
			logger.throwing(this.getClass().getName(), "", e);
			throw e;
		}
		// DSGROUP
		String dsgroup =
		    tempS.getParameterTokenByName("DSGROUP", 0, 0, false);
		if (dsgroup != null) {
			segment.setDsgroup(dsgroup);
		}
		// Rules
		String rules1 =
		    tempS.getParameterTokenByName("RULES", 0, 0, false);
		String rules2 =
		    tempS.getParameterTokenByName("RULES", 0, 1, false);
		if (rules1 != null || rules2 != null) {
			segment.setRules(rules1, rules2);
		}
		// encoding
		String encoding =
		    tempS.getParameterTokenByName("ENCODING", 0, 0, false);
		if (encoding != null) {
			segment.setEncoding(encoding);
		}
		// Remarks
		String remarks =
		    tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null) {
			segment.setRemarks(remarks);
		}
		return segName;
	}

	private String handleLogicalSegment(StatementSet sSet, int ssIndex,
	        Statement tempS, SegmentModel segment, DbdModel newDbd)
	        throws ImporterException, ModelException {
		String segName = tempS.getParameterTokenByName("NAME", 0, 0, true);
		segment.setImsName(NameValidator.validateName(newDbd.getDBDName(),
		        segName));

		String externalName =
		    tempS.getParameterTokenByName("EXTERNALNAME", 0, 0, false);
		if (externalName != null) {
			segment.setName(NameValidator.validateName(newDbd.getDBDName(),
			        externalName));
		}
		else {
			segment.setName(segName);
		}

		// segmentParent
		tempS.getParameterTokenByName("PARENT", 0, 0, false);

		// freq is an optional parameter
		String freq = tempS.getParameterTokenByName("FREQ", 0, 0, false);
		if (freq != null) {
			segment.setFreq(new BigDecimal(freq));
		}

		// Segment Source
		String sourceSegment =
		    tempS.getParameterTokenByName("SOURCE", 0, 0, false);
		// Two SOURCE groups make a concatenated segment: the first group is the logical child and
		// the second the destination parent, as in SOURCE=((LC,KEY,DB1),(DP,DATA,DB2)).
		String sourceData =
		    tempS.getParameterTokenByName("SOURCE", 0, 1, false);
		String sourceDbd =
		    tempS.getParameterTokenByName("SOURCE", 0, 2, false);
		String sourceSegment2 =
		    tempS.getParameterTokenByName("SOURCE", 1, 0, false);
		String sourceData2 =
		    tempS.getParameterTokenByName("SOURCE", 1, 1, false);
		String sourceDbd2 =
		    tempS.getParameterTokenByName("SOURCE", 1, 2, false);

		// encoding
		String encoding =
		    tempS.getParameterTokenByName("ENCODING", 0, 0, false);
		if (encoding != null) {
			segment.setEncoding(encoding);
		}
		// Remarks
		String remarks =
		    tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null) {
			segment.setRemarks(remarks);
		}

		// Concatenated segment source
		if (sourceSegment != null && sourceSegment.length() > 0
		        && sourceSegment2 != null && sourceSegment2.length() > 0) {
			// Example above: the logical child is LC in DB1 with data N, and the parent is DP in
			// DB2 with data Y. An omitted data value defaults to Y; DATA or D gives Y, KEY or K
			// gives N, and anything else is an error.
			segment.createConcatenatedSegmentSource();
			segment.setLogicalChildSourceDBName(sourceDbd);
			segment.setLogicalChildSourceSegName(sourceSegment);
			if (sourceData != null) {
				if (sourceData.equalsIgnoreCase("DATA")
				        || sourceData.equalsIgnoreCase("D"))
					segment.setLogicalChildSourceData(DBDConstants.Y);
				else if (sourceData.equalsIgnoreCase("KEY")
				        || sourceData.equalsIgnoreCase("K"))
					segment.setLogicalChildSourceData(DBDConstants.N);
				else {
					Object[] inserts =
					    new Object[] { "SEGM", "SOURCE", sourceData };
					ImporterException e =
					    new ImporterException(
					        "Import DBD source error. The specified value of "
					                + inserts[2] + " is invalid for the "
					                + inserts[1] + " parameter in the "
					                + inserts[0] + " statement.");
					logger.throwing(this.getClass().getName(), "", e);
					throw e;
				}
			}
			else
				segment.setLogicalChildSourceData(DBDConstants.Y);

			segment.setTargetParentSourceDBName(sourceDbd2);
			segment.setTargetParentSourceSegName(sourceSegment2);
			if (sourceData2 != null) {
				if (sourceData2.equalsIgnoreCase("DATA")
				        || sourceData2.equalsIgnoreCase("D"))
					segment.setTargetParentSourceData(DBDConstants.Y);
				else if (sourceData2.equalsIgnoreCase("KEY")
				        || sourceData2.equalsIgnoreCase("K"))
					segment.setTargetParentSourceData(DBDConstants.N);
				else {
					Object[] inserts =
					    new Object[] { "SEGM", "SOURCE", sourceData2 };
					ImporterException e =
					    new ImporterException(
					        "Import DBD source error. The specified value of "
					                + inserts[2] + " is invalid for the "
					                + inserts[1] + " parameter in the "
					                + inserts[0] + " statement.");
					logger.throwing(this.getClass().getName(), "", e);
					throw e;
				}
			}
			else
				segment.setTargetParentSourceData(DBDConstants.Y);
		}
		// Non-concatenated segment source
		else if (sourceSegment != null && sourceSegment.length() > 0) {
			// With one SOURCE group the segment has a plain source, and the same DATA and KEY
			// rules apply.
			segment.createSegmentSource();
			segment.setSegmentSourceDbname(sourceDbd);
			segment.setSegmentSourceSegName(sourceSegment);
			if (sourceData != null) {
				if (sourceData.equalsIgnoreCase("DATA")
				        || sourceData.equalsIgnoreCase("D"))
					segment.setSegmentSourceData(DBDConstants.Y);
				else if (sourceData.equalsIgnoreCase("KEY")
				        || sourceData.equalsIgnoreCase("K"))
					segment.setSegmentSourceData(DBDConstants.N);
				else {
					Object[] inserts =
					    new Object[] { "SEGM", "SOURCE", sourceData };
					ImporterException e =
					    new ImporterException(
					        "Import DBD source error. The specified value of "
					                + inserts[2] + " is invalid for the "
					                + inserts[1] + " parameter in the "
					                + inserts[0] + " statement.");
					logger.throwing(this.getClass().getName(), "", e);
					throw e;
				}
			}
			else
				segment.setSegmentSourceData(DBDConstants.Y);
		}
		return segName;
	}

	private void handleLChild(Statement tempS,
	        LogicalChildModel lchildType, DbdModel dbdModel)
	        throws ImporterException {
		String segName = tempS.getParameterTokenByName("NAME", 0, 0, true);
		lchildType.setName(segName);

		// for DEDBs: further NAME values name secondary index DBDs
		if (dbdModel.getAccessType() == DBDConstants.DEDB) {
			// For DEDB, NAME values from index 1 onward become secondary index DBD names. The
			// value at index 1 is also stored as the LCHILD's DBD just below, so
			// NAME=(SEG,IX1,IX2) gives the names [IX1, IX2] and DBD IX1.
			List<String> secondIxDbdNames = handleDedbSecondIxDbdNames(tempS);
			lchildType.setDedbSecondIxDbdNames(secondIxDbdNames);
		}
		String dbName =
		    tempS.getParameterTokenByName("NAME", 0, 1, false);
		if (dbName != null) {
			lchildType.setDbd(dbName);
		}
		else { // DBD name is optional for logical child
			// When no DBD is named, the logical child is taken to be in the DBD being built.
			lchildType.setDbd(dbdModel.getDBDName());
		}

		String pair = tempS.getParameterTokenByName("PAIR", 0, 0, false);
		if (pair != null) {
			lchildType.setPair(pair);
		}

		// the pointer keyword can be given as POINTER or PTR
		String ptrStr =
		    tempS.getParameterTokenByName("POINTER", 0, 0, false);

		// PTR is consulted only when POINTER is missing or empty.
		if ((ptrStr == null) || (ptrStr.length() == 0)) {
			ptrStr =
			    tempS.getParameterTokenByName("PTR", 0, 0, false);
		}

		if (ptrStr != null) {
			
			try {
				// Conversion failures of any kind, caught as Throwable, are reported as an
				// ImporterException that names the LCHILD.
				lchildType.setPointer(DBDConstants.fromValue(ptrStr));
			}
			catch (Throwable e) {
				Object[] inserts = {"POINTER", "LCHILD", lchildType.getName()};
				ImporterException ie = new ImporterException(
					"Bad value provided for parameter " +
				    inserts[0] +
				    " in statement " +
				    inserts[1] +
				    " with identifier " +
				    inserts[2] +
				    ".");
				logger.throwing(this.getClass().getName(), "", ie);
				throw ie;
			}
		}

		String rules =
		    tempS.getParameterTokenByName("RULES", 0, 0, false);
		if (rules != null) {
			// Full words are converted by fromValue and single letters are mapped by hand. Both
			// checks are case-sensitive, so lower-case values fall through to the error.
			if (rules.equals("FIRST") || rules.equals("LAST")
			        || rules.equals("HERE")) {
				lchildType.setRules(DBDConstants.fromValue(rules));
			}
			else if (rules.equals("F"))
				lchildType.setRules(DBDConstants.FIRST);
			else if (rules.equals("L"))
				lchildType.setRules(DBDConstants.LAST);
			else if (rules.equals("H"))
				lchildType.setRules(DBDConstants.HERE);
			else {
				Object[] inserts =
				    new Object[] { "LCHILD", "RULES", rules };
				ImporterException e =
				    new ImporterException(
				        "Import DBD source error. The specified value of "
				                + inserts[2] + " is invalid for the "
				                + inserts[1] + " parameter in the "
				                + inserts[0] + " statement.");
				logger.throwing(this.getClass().getName(), "", e);
				throw e;
			}
		}

		String index =
		    tempS.getParameterTokenByName("INDEX", 0, 0, false);
		if (index != null) {
			lchildType.setIndex(index);
		}
		String rksize =
		    tempS.getParameterTokenByName("RKSIZE", 0, 0, false);
		if (rksize != null) {
			lchildType.setRootKeySize(Integer.valueOf(rksize));
		}
		String remarks =
		    tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null) {
			lchildType.setLchildRemarks(remarks);
		}
		String multiseg =
		    tempS.getParameterTokenByName("MULTISEG", 0, 0, false);
		if (multiseg != null) {
			// MULTISEG accepts only exact YES or NO.
			if (multiseg.equals("YES") || multiseg.equals("NO")) {
				lchildType.setMultiSeg(multiseg);
			}
			else {
				Object[] inserts =
				    new Object[] { "LCHILD", "MULTISEG", multiseg };
				ImporterException e =
				    new ImporterException(
				        "Import DBD source error. The specified value of "
				                + inserts[2] + " is invalid for the "
				                + inserts[1] + " parameter in the "
				                + inserts[0] + " statement.");
				logger.throwing(this.getClass().getName(), "", e);
				throw e;
			}
		}
	}

	/**
	 * collects the secondary index DBD names that follow the first NAME
	 * value of an LCHILD statement in a DEDB.
	 * 
	 * @param tempS
	 * @return
	 * @throws ImporterException
	 */
	private List<String> handleDedbSecondIxDbdNames(Statement tempS)
	        throws ImporterException {
		String name = null;
		List<String> names = new ArrayList<String>();
		// Same scan as handleSecondaryIxDBDNames, but it always returns the list, which is empty
		// when NAME has a single value.
		int i = 1;
		do {
			name = tempS.getParameterTokenByName("NAME", 0, i, false);
			if (name != null) {
				names.add(name);
			}
			i++;
		}
		while (name != null);

		return names;
	}

	private void handleXfldType(Statement tempS, LogicalChildModel lchild)
	        throws ImporterException {
		// variables for search and subsequence fields arguments
		List<String> searchParms = null;
		boolean hasMoreData = false;
		List<String> subseqParms = null;
		int i = 0;
		String ddata = "";

		String name =
		    tempS.getParameterTokenByName("NAME", 0, 0, true);
		if (name != null && name.length() != 0) {
			lchild.setXdfldImsName(name);
		}
		String extname =
		    tempS.getParameterTokenByName("EXTERNALNAME", 0, 0, false);
		if (extname != null && extname.length() != 0) {
			lchild.setXdfldName(extname);
		}
		String sourceSegment =
		    tempS.getParameterTokenByName("SEGMENT", 0, 0, false);
		if (sourceSegment != null && sourceSegment.length() != 0) {
			lchild.setXfldSourceSegment(sourceSegment);
		}

		String constChar =
		    tempS.getParameterTokenByName("CONST", 0, 0, false);
		if (constChar != null && constChar.length() != 0) {
			lchild.setXfldConst(constChar);
		}

		// SRCH and SUBSEQ are read as lists through getSRCHParameters, and each entry is added in
		// order.
		searchParms = tempS.getSRCHParameters("SRCH", false);
		if (searchParms != null) {
			for (i = 0; i < searchParms.size(); i++) {
				lchild.addSearchField(searchParms.get(i));
			}
		}

		hasMoreData = true;
		i = 0;
		// DDATA values are read by index until one is missing or empty, so DDATA=(F1,F2) adds two
		// duplicate-data fields, and an empty slot ends the list early.
		while (hasMoreData) {
			ddata =
			    tempS.getParameterTokenByName("DDATA", 0, i, false);
			if (ddata == null || ddata.length() == 0) {
				hasMoreData = false;
			}
			else {
				lchild.addDuplicateDataField(ddata);
				i++;
			}
		}

		subseqParms = tempS.getSRCHParameters("SUBSEQ", false);

		if (subseqParms != null) {
			for (i = 0; i < subseqParms.size(); i++) {
				lchild.addSubsequenceField(subseqParms.get(i));
			}
		}

		String exitRoutine =
		    tempS.getParameterTokenByName("EXTRTN", 0, 0, false);
		if (exitRoutine != null && exitRoutine.length() != 0) {
			lchild.setXfldIndexExitRoutine(exitRoutine);
		}
		String pselRtn =
		    tempS.getParameterTokenByName("PSELRTN", 0, 0, false);
		// PSELRTN and PSELOPT are stored even when empty, unlike the other XDFLD values, which
		// must be non-empty.
		if (pselRtn != null) {
			lchild.setPselrtn(pselRtn);
		}
		String pselOpt =
		    tempS.getParameterTokenByName("PSELOPT", 0, 0, false);
		if (pselOpt != null) {
			lchild.setPselopt(pselOpt);
		}
		String nullval =
		    tempS.getParameterTokenByName("NULLVAL", 0, 0, false);
		if (nullval != null && nullval.length() != 0) {
			lchild.setXfldNullval(nullval);
		}
		String remarks =
		    tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null && remarks.length() != 0) {
			lchild.setXdfldRemarks(remarks);
		}
	}

	private void handleField(Statement tempS, FieldModel fieldModel,
	        DbdModel newDbd, DBDConstants accessType)
	        throws ImporterException {
		// name parameters
		String extName =
		    tempS.getParameterTokenByName("EXTERNALNAME", 0, 0, false);
		if (extName != null) {
			try {
				fieldModel.setName(NameValidator.validateName(
				        newDbd.getDBDName(), extName));
			}
			catch (ImporterException e) {
				logger.throwing(this.getClass().getName(), "", e);
				throw e;
			}
		}
		// NAME=(name,SEQ,U|M) marks a sequence field. With no third value the field is unique (U);
		// a third value other than U or M leaves the sequence type unset.
		String seq = tempS.getParameterTokenByName("NAME", 0, 1, false);
		if (seq != null && seq.equals("SEQ")) {
			String unique =
			    tempS.getParameterTokenByName("NAME", 0, 2, false);
			if (unique != null) {
				if (unique.equals("U"))
					fieldModel.setSeqType(DBDConstants.U);
				else if (unique.equals("M"))
					fieldModel.setSeqType(DBDConstants.M);
			}
			else
				fieldModel.setSeqType(DBDConstants.U);
		}
		boolean throwIfNull = false;
		// NAME is required when there is no EXTERNALNAME, or when the field is a sequence field; a
		// field with only an EXTERNALNAME is accepted without one.
		if (extName == null || (seq != null && seq.equals("SEQ"))) {
			throwIfNull = true;
		}
		String fldName =
		    tempS.getParameterTokenByName("NAME", 0, 0, throwIfNull);
		if (fldName != null) {
			try {
				fieldModel.setImsName(NameValidator.validateName(
				        newDbd.getDBDName(), fldName));
			}
			catch (ImporterException e) {
				logger.throwing(this.getClass().getName(), "", e);
				throw e;
			}
		}
		
		// The external name defaults to the NAME value, so a field always has a name once either
		// parameter has been given.
		if (fieldModel.getName() == null) {
			fieldModel.setName(fieldModel.getImsName());
		}

		// Start Position
		String start =
		    tempS.getParameterTokenByName("START", 0, 0, false);
		if (start != null) {
			fieldModel.setStartPos(new Integer(start));
		}

		// Bytes
		String bytes =
		    tempS.getParameterTokenByName("BYTES", 0, 0, false);
		if (bytes != null) {
			fieldModel.setBytes(new Integer(bytes));
		}

		// Type
		String type = tempS.getParameterTokenByName("TYPE", 0, 0, false);
		// TYPE sets both the application type and the stored type code: X, F, H and P map to
		// BINARY, and C maps to CHAR. Any other letter raises an error at the first check.
		if (type != null) {
			// sets the app data type

			if ("X".equalsIgnoreCase(type) || "F".equalsIgnoreCase(type) ||
					"H".equalsIgnoreCase(type)) {
				fieldModel.setAppDatatype(DBDConstants.BINARY);
			}
			else if ("C".equalsIgnoreCase(type)) {
				fieldModel.setAppDatatype(DBDConstants.CHAR);
			}
			else if ("P".equalsIgnoreCase(type)) {
				fieldModel.setAppDatatype(DBDConstants.BINARY);
			}
			else {
				Object[] inserts =
				    new Object[] { "FIELD", "TYPE", type };
				ImporterException e =
				    new ImporterException(
				        "Import DBD source error. The specified value of "
				                + inserts[2] + " is invalid for the "
				                + inserts[1] + " parameter in the "
				                + inserts[0] + " statement.");
				logger.throwing(this.getClass().getName(), "", e);
				throw e;
			}
			// sets the IMS data type
			if ("X".equalsIgnoreCase(type)) {
				fieldModel.setImsDatatype(DBDConstants.X);
			}
			else if ("F".equalsIgnoreCase(type)) {
				fieldModel.setImsDatatype(DBDConstants.F);
			}
			else if ("H".equalsIgnoreCase(type)) {
				fieldModel.setImsDatatype(DBDConstants.H);
			}
			else if ("C".equalsIgnoreCase(type)) {
				fieldModel.setImsDatatype(DBDConstants.C);
			}
			else if ("P".equalsIgnoreCase(type)) {
				fieldModel.setImsDatatype(DBDConstants.P);
			}
			else {
				Object[] inserts =
				    new Object[] { "FIELD", "TYPE", type };
				ImporterException e =
				    new ImporterException(
				        "Import DBD source error. The specified value of "
				                + inserts[2] + " is invalid for the "
				                + inserts[1] + " parameter in the "
				                + inserts[0] + " statement.");
				logger.throwing(this.getClass().getName(), "", e);
				throw e;
			}
		} else { // no type provided, so set this to the default char data type
			// With no TYPE the field defaults to character data in both the application type and
			// the type code.
			fieldModel.setAppDatatype(DBDConstants.CHAR);
			fieldModel.setImsDatatype(DBDConstants.C);
		}

		// DATATYPE parameter
		String dataType = tempS.getParameterTokenByName("DATATYPE", 0, 0, false);
		DBDConstants dataTypeEnum = null;
		if (dataType != null) {
			try {
				dataTypeEnum = DBDConstants.fromValue(dataType);
				fieldModel.setAppDatatype(dataTypeEnum);
			}
			catch (Throwable e) {
				Object[] inserts = {"DATATYPE", "FIELD", fieldModel.getImsNameOrAlias()};
				ImporterException ie = new ImporterException(
					"Bad value provided for parameter " +
				    inserts[0] +
				    " in statement " +
				    inserts[1] +
				    " with identifier " +
				    inserts[2] +
				    ".");
				logger.throwing(this.getClass().getName(), "", ie);
				throw ie;
			}
            // DECIMAL reads its precision and scale from the second and third DATATYPE values.
            if (dataTypeEnum == DBDConstants.DECIMAL) {
	            String precision = tempS.getParameterTokenByName("DATATYPE", 0, 1,
			            false);
	            String scale = tempS.getParameterTokenByName("DATATYPE", 0, 2,
			            false);
				// sets values for the precision and scale
				try {
					// A non-numeric precision, or one below 1, is reported as an invalid precision
					// value for this DBD.
					fieldModel.setPrecision(precision);
					if (fieldModel.getPrecision().intValue() < 1) {
						throw new NumberFormatException();
					}
					} catch (NumberFormatException nume) {
						Object[] inserts = new Object[] { newDbd.getDBDName(),
			        "precision value of the DATATYPE=DECIMAL(pp, ss)", precision };
		            ImporterException e = new ImporterException(
                        "Import DBD source error. The specified value of "
				                + inserts[2] + " is invalid for the "
				                + inserts[1] + " parameter in the DBD "
				                + inserts[0] + ".");
			logger.throwing(this.getClass().getName(), "", e);
			throw e;
		}
		
				try {
					// sets scale defaults to zero in this case
					if (scale == null) {
						// An omitted scale is stored as 0; a negative or non-numeric scale is
						// rejected.
						fieldModel.setScale("0");
					} else {
						fieldModel.setScale(scale);
					}
					if (fieldModel.getScale().intValue() < 0) {
						throw new NumberFormatException();
					}
					} catch (NumberFormatException nume) {
						Object[] inserts = new Object[] { newDbd.getDBDName(),
					        "scale value of the DATATYPE=DECIMAL(pp, ss)", scale };
		            ImporterException e = new ImporterException(
                        "Import DBD source error. The specified value of "
				                + inserts[2] + " is invalid for the "
				                + inserts[1] + " parameter in the DBD "
				                + inserts[0] + ".");
		logger.throwing(this.getClass().getName(), "", e);
		throw e;
	}
			}
		}
		
		// the following parameters are not processed for MSDB databases
		if (accessType != DBDConstants.MSDB) {
			// MAXBYTES
			boolean struct = dataTypeEnum != null & dataTypeEnum == DBDConstants.STRUCT;
			// MAXBYTES is read only for STRUCT or ARRAY fields.
			if (struct || dataTypeEnum == DBDConstants.ARRAY) {
				String maxBytes = tempS.getParameterTokenByName("MAXBYTES", 0, 0, false);
				if (maxBytes != null) {
					fieldModel.setMaxBytes(new Integer(maxBytes));
				}
			}
			// Relative Start
			String relStart = tempS.getParameterTokenByName("RELSTART", 0, 0, false);
			if (relStart != null) {
				fieldModel.setRelativeStart(new Integer(relStart));
				// A relative start replaces any START value read above with -1; STARTAFTER below
				// does the same.
				fieldModel.setStartPos(-1);
			}
			// Start After
			String startAfter = tempS.getParameterTokenByName("STARTAFTER", 0, 0, false);
			if (startAfter != null) {
				fieldModel.setStartAfter(startAfter);
				fieldModel.setStartPos(-1);
			}
			// Depends On
			String dependsOn = tempS.getParameterTokenByName("DEPENDSON", 0, 0, false);
			if (dependsOn != null) {
				fieldModel.setDependsOn(dependsOn);
			}
			// minOccurs
			String minOccurs = tempS.getParameterTokenByName("MINOCCURS", 0, 0, false);
			if (minOccurs != null) {
				fieldModel.setMinOccurs(new Integer(minOccurs));
			}
			// maxOccurs
			String maxOccurs = tempS.getParameterTokenByName("MAXOCCURS", 0, 0, false);
			if (maxOccurs != null) {
				fieldModel.setMaxOccurs(new Integer(maxOccurs));
			}
			// Redefines
			String redefines = tempS.getParameterTokenByName("REDEFINES", 0, 0, false);
			if (redefines != null) {
				fieldModel.setRedefines(redefines);
			}
		}
		// Remarks
		String remarks =
		    tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null) {
			fieldModel.setRemarks(remarks);
		}
	}

	private void handleDatxexit(Statement tempS, DbdModel dbd)
	        throws ImporterException {
		// DATXEXIT is read only for the listed types. An absent value gives N, YES or NO in any
		// case is accepted, and anything else is an error; DEDB, MSDB and LOGICAL leave it unset.
		if (dbd.getAccessType() == DBDConstants.HDAM
		        || dbd.getAccessType() == DBDConstants.HSAM
		        || dbd.getAccessType() == DBDConstants.SHSAM
		        || dbd.getAccessType() == DBDConstants.GSAM
		        || dbd.getAccessType() == DBDConstants.HISAM
		        || dbd.getAccessType() == DBDConstants.SHISAM
		        || dbd.getAccessType() == DBDConstants.PHDAM
		        || dbd.getAccessType() == DBDConstants.HIDAM
		        || dbd.getAccessType() == DBDConstants.PHIDAM
		        || dbd.getAccessType() == DBDConstants.INDEX
		        || dbd.getAccessType() == DBDConstants.PSINDEX) {
			String datxexit =
			    tempS.getParameterTokenByName("DATXEXIT", 0, 0, false);
			if (datxexit == null)
				dbd.setDatxexit(YesnoType.N);
			else if (datxexit.equalsIgnoreCase("YES"))
				dbd.setDatxexit(YesnoType.Y);
			else if (datxexit.equalsIgnoreCase("NO"))
				dbd.setDatxexit(YesnoType.N);
			else {
				Object[] inserts =
				    new Object[] { "DBD", "DATXEXIT", datxexit };
				ImporterException e =
				    new ImporterException(
				        "Import DBD source error. The specified value of "
				                + inserts[2] + " is invalid for the "
				                + inserts[1] + " parameter in the "
				                + inserts[0] + " statement.");
				logger.throwing(this.getClass().getName(), "", e);
				throw e;
			}
		}
	}

	private void handleVersion(Statement tempS, DbdModel dbd)
	        throws ImporterException {
		String version =
		    tempS.getParameterTokenByName("VERSION", 0, 0, false);
		if (version != null) {
			dbd.setVersion(version);
		}
	}

	private void handleDbver(Statement tempS, DbdModel dbd)
	        throws ImporterException {
		String dbver = tempS.getParameterTokenByName("DBVER", 0, 0, false);
		if (dbver != null) {
			// Integer.parseInt raises NumberFormatException on a non-numeric DBVER.
			dbd.setUserVersion(Integer.parseInt(dbver));
		}
	}

	private void handlePsname(Statement tempS, DbdModel dbd)
	        throws ImporterException {
		// PSNAME is read only for PHDAM, PHIDAM and PSINDEX; a ModelException from the setter is
		// wrapped.
		if (dbd.getAccessType().equals(DBDConstants.PHDAM)
		        || dbd.getAccessType().equals(DBDConstants.PHIDAM)
		        || dbd.getAccessType().equals(DBDConstants.PSINDEX)) {
			String psname = tempS.getParameterTokenByName("PSNAME", 0, 0, false);
			if (psname != null) {
				try {
					dbd.setPsname(psname);
				}
				catch (ModelException e) {
					throw new ImporterException(e);
				}
			}
		}
	}

	private void handleExit(Statement tempS, DbdModel dbd, SegmentModel segment)
	        throws ImporterException, ModelException {
		// Only HDAM, HISAM, SHISAM, PHDAM, HIDAM, PHIDAM and DEDB read EXIT; for any other type
		// the parameter is ignored.
		if ((dbd.getAccessType() == DBDConstants.HDAM)
		        || (dbd.getAccessType() == DBDConstants.HISAM)
		        || (dbd.getAccessType() == DBDConstants.SHISAM)
		        || (dbd.getAccessType() == DBDConstants.PHDAM)
		        || (dbd.getAccessType() == DBDConstants.HIDAM)
		        || (dbd.getAccessType() == DBDConstants.PHIDAM)
		        || (dbd.getAccessType() == DBDConstants.DEDB)) {
			String nextParm;
			int exitState = 0;
			int cascadeState = OUTSIDECASCADE;
			// The EXIT value arrives as a flat token list that includes the '(' and ')' of cascade
			// groups. The first token names the first exit, and each later token that is not a
			// keyword starts a new exit.
			List<String> exitParms =
			    tempS.getExitParameters("EXIT", false);
			if ((exitParms != null) && (exitParms.size() > 0)) {
				exitParmCount = 0;
				int totalParms = exitParms.size();
				DataExitRoutine dataExit = new DataExitRoutine();
				nextParm = exitParms.get(exitParmCount);
				// first parm must be name or '*'
				if (nextParm.equals("*")) {
					exitState = ASTRIXNAME;
					dataExit.setExitName("*");
				}
				else {
					// This assert only runs when assertions are enabled; otherwise a leading '('
					// would become the exit name.
					assert !nextParm.equals("(");
					exitState = EXITNAME;
					dataExit.setExitName(nextParm);
				}
				exitParmCount++;
				// loop through the parms
				while (exitParmCount < totalParms) {
					nextParm = exitParms.get(exitParmCount);
					if (nextParm.equals("LOG")) {
						dataExit.setLog(DBDConstants.Y);
					}
					else if (nextParm.equals("NOLOG")) {
						dataExit.setLog(DBDConstants.N);
					}
					else if (nextParm.equals("KEY")) {
						/*
						 * The value specified for cascadeState determines
						 * whether values are saved to the CascadeKey field or
						 * to the ExitKey field.
						 */
						if (cascadeState != INSIDECASCADE) {
							dataExit.setExitKey(DBDConstants.Y);
						}
						else {
							dataExit.setCascadeKey(DBDConstants.Y);
						}
					}
					else if (nextParm.equals("NOKEY")) {
						/*
						 * The value specified for cascadeState determines
						 * whether values are saved to the CascadeKey field or
						 * to the ExitKey field.
						 */
						if (cascadeState != INSIDECASCADE) {
							dataExit.setExitKey(DBDConstants.N);
						}
						else {
							dataExit.setCascadeKey(DBDConstants.N);
						}
					}
					else if (nextParm.equals("PATH")) {
						/*
						 * The value specified for cascadeState determines
						 * whether values are saved to the CascadePath field or
						 * to the ExitPath field.
						 */
						if (cascadeState != INSIDECASCADE) {
							dataExit.setExitPath(DBDConstants.Y);
						}
						else {
							dataExit.setCascadePath(DBDConstants.Y);
						}
					}
					else if (nextParm.equals("NOPATH")) {
						/*
						 * The value specified for cascadeState determines
						 * whether values are saved to the CascadePath field or
						 * to the ExitPath field.
						 */
						if (cascadeState != INSIDECASCADE) {
							dataExit.setExitPath(DBDConstants.N);
						}
						else {
							dataExit.setCascadePath(DBDConstants.N);
						}
					}
					else if (nextParm.equals("DATA")) {
						/*
						 * The value specified for cascadeState determines
						 * whether values are saved to the CascadeData field or
						 * to the ExitData field.
						 */
						if (cascadeState != INSIDECASCADE) {
							dataExit.setExitData(DBDConstants.Y);
						}
						else {
							dataExit.setCascadeData(DBDConstants.Y);
						}
					}
					else if (nextParm.equals("NODATA")) {
						/*
						 * The value specified for cascadeState determines
						 * whether values are saved to the CascadeData field or
						 * to the ExitData field.
						 */
						if (cascadeState != INSIDECASCADE) {
							dataExit.setExitData(DBDConstants.N);
						}
						else {
							dataExit.setCascadeData(DBDConstants.N);
						}
					}
					else if (nextParm.equals("CASCADE")) {
						dataExit.setDoCascade(DBDConstants.Y);
					}
					else if (nextParm.equals("NOCASCADE")) {
						dataExit.setDoCascade(DBDConstants.N);
					}
					else if (nextParm.equals("DLET")) {
						dataExit.setDlet(DBDConstants.Y);
					}
					else if (nextParm.equals("NODLET")) {
						dataExit.setDlet(DBDConstants.N);
					}
					else if (nextParm.equals("BEFORE")) {
						dataExit.setBefore(DBDConstants.Y);
					}
					else if (nextParm.equals("NOBEFORE")) {
						dataExit.setBefore(DBDConstants.N);
					}
					else if (nextParm.equals("SSPCMD")) {
						dataExit.setSspcmd(DBDConstants.Y);
					}
					else if (nextParm.equals("NOSSPCMD")) {
						dataExit.setSspcmd(DBDConstants.N);
					}
					else if (nextParm.equals("INPOS")) {
						dataExit.setInpos(DBDConstants.Y);
					}
					else if (nextParm.equals("NOINPOS")) {
						dataExit.setInpos(DBDConstants.N);
					}
					else if (nextParm.equals("FLD")) {
						dataExit.setFld(DBDConstants.Y);
					}
					else if (nextParm.equals("NOFLD")) {
						dataExit.setFld(DBDConstants.N);
					}
					else if (nextParm.equals("(")) {
						/*
						 * An opening parenthesis followed by CASCADEOPTIONS or
						 * NOCASCADEOPTIONS starts a group whose KEY, PATH and
						 * DATA options are saved to the cascade fields.
						 */
						if (exitParms.get(exitParmCount + 1)
						        .equals("CASCADEOPTIONS")) {
							dataExit.setDoCascade(DBDConstants.Y);
							cascadeState = INSIDECASCADE;
							exitParmCount++; // move past CASCADEOPTIONS
						}
						else if (exitParms.get(exitParmCount + 1)
						        .equals("NOCASCADEOPTIONS")) {
							dataExit.setDoCascade(DBDConstants.N);
							cascadeState = INSIDECASCADE;
							exitParmCount++; // move past NOCASCADEOPTIONS
						}
					}
					else if (nextParm.equals(")")) {
						assert cascadeState == INSIDECASCADE;
						cascadeState = OUTSIDECASCADE;
					}
					else if (nextParm.equals("*")) {
						assert cascadeState != INSIDECASCADE;
						// if we're processing per segment, then add use per
						// segment
						if (segment != null) {
							// if exit name is NONE then indicate this and set
							// the object to null so we don't add it.
							if (dataExit.getExitName().equalsIgnoreCase("NONE")) {
								dataExit = null;
								segment.setDataCaptureExitNone();
								return;
							}
							else {
								segment.addDataCaptureExitRoutine(dataExit);
							}
						}
						else { // otherwise add to DBD
							// At DBD level the NONE check does not apply, so an exit named NONE is
							// added like any other.
							dbd.addDataCaptureExitRoutine(dataExit);
						}
						dataExit = new DataExitRoutine();
						exitState = ASTRIXNAME;
						cascadeState = OUTSIDECASCADE;
						dataExit.setExitName("*");
					}
					else {
						assert cascadeState != INSIDECASCADE;
						if (segment != null) {
							if (dataExit.getExitName().equalsIgnoreCase("NONE")) {
								dataExit = null;
								segment.setDataCaptureExitNone();
								return;
							}
							else {
								segment.addDataCaptureExitRoutine(dataExit);
							}
						}
						else {
							dbd.addDataCaptureExitRoutine(dataExit);
						}
						dataExit = new DataExitRoutine();
						exitState = EXITNAME;
						cascadeState = OUTSIDECASCADE;
						dataExit.setExitName(exitParms.get(exitParmCount));
					}
					// The single increment for every branch; the CASCADEOPTIONS branches add their
					// own extra step.
					exitParmCount++;
				}
				assert (cascadeState != INSIDECASCADE);
				// set the last exit since we've run out of parms
				if (segment != null) {
					// if exit name is NONE then indicate this and set the
					// object to null so we don't add it.
					if (dataExit.getExitName().equalsIgnoreCase("NONE")) {
						dataExit = null;
						segment.setDataCaptureExitNone();
						return;
					}
					else {
						segment.addDataCaptureExitRoutine(dataExit);
					}
				}
				else { // otherwise add to DBD
					dbd.addDataCaptureExitRoutine(dataExit);
				}
			}
		}
	}

	private void handlePasswd(Statement tempS, DbdModel dbd)
	        throws ImporterException {
		// PASSWD follows the same rules as DATXEXIT, but the list of types differs: HSAM and SHSAM
		// are not included.
		if (dbd.getAccessType() == DBDConstants.HDAM
		        || dbd.getAccessType() == DBDConstants.GSAM
		        || dbd.getAccessType() == DBDConstants.HISAM
		        || dbd.getAccessType() == DBDConstants.SHISAM
		        || dbd.getAccessType() == DBDConstants.PHDAM
		        || dbd.getAccessType() == DBDConstants.HIDAM
		        || dbd.getAccessType() == DBDConstants.PHIDAM
		        || dbd.getAccessType() == DBDConstants.INDEX
		        || dbd.getAccessType() == DBDConstants.PSINDEX) {
			String passwd =
			    tempS.getParameterTokenByName("PASSWD", 0, 0, false);
			if (passwd == null)
				dbd.setPassword(YesnoType.N);
			else if (passwd.equalsIgnoreCase("YES"))
				dbd.setPassword(YesnoType.Y);
			else if (passwd.equalsIgnoreCase("NO"))
				dbd.setPassword(YesnoType.N);
			else {
				Object[] inserts =
				    new Object[] { "DBD", "PASSWD", passwd };
				ImporterException e =
				    new ImporterException(
				        "Import DBD source error. The specified value of "
				                + inserts[2] + " is invalid for the "
				                + inserts[1] + " parameter in the "
				                + inserts[0] + " statement.");
				logger.throwing(this.getClass().getName(), "", e);
				throw e;
			}
		}
	}

	private void handleArea(StatementSet sSet, DbdModel newDbd)
	        throws ImporterException, ModelException {
		int i = 0;
		for (i = 0; i < sSet.size; i++) {
			Statement tempS = sSet.statements.get(i);
			// Each AREA statement needs DD1, SIZE, UOW=(number,overflow) and
			// ROOT=(number,overflow), checked in that order, and the first one missing raises an
			// error. For example, AREA DD1=A1,SIZE=4096,UOW=(10,5),ROOT=(20,8) passes.
			if (tempS.type.equals("AREA")) {
				String ddname1 =
				    tempS.getParameterTokenByName("DD1", 0, 0, false);
				String size1 =
				    tempS.getParameterTokenByName("SIZE", 0, 0, false);
				String number1 =
				    tempS.getParameterTokenByName("UOW", 0, 0, false);
				String overflow1 =
				    tempS.getParameterTokenByName("UOW", 0, 1, false);
				String number2 =
				    tempS.getParameterTokenByName("ROOT", 0, 0, false);
				String overflow2 =
				    tempS.getParameterTokenByName("ROOT", 0, 1, false);
				String remarks =
				    tempS.getParameterTokenByName("REMARKS", 0, 0, false);
				AreaStmt areaModel = new AreaStmt();

				if (ddname1 == null) {
					Object[] inserts = new Object[] { "DD1", "AREA",
					        newDbd.getDBDName() };
					ImporterException e =
					    new ImporterException(
					        "Import DBD source error. The required "
					                + inserts[0]
					                + " parameter is missing from the "
					                + inserts[1]
					                + " statement in the DBD "
					                + inserts[2]
					                + ". Update the DBD source to add the required parameter.");
					logger.throwing(this.getClass().getName(), "", e);
					throw e;
				}
				areaModel.setDd1(ddname1);
				if (size1 == null) {
					Object[] inserts = new Object[] { "SIZE", "AREA DD1="
					        + ddname1, newDbd.getDBDName() };
					ImporterException e =
					    new ImporterException(
					        "Import DBD source error. The required "
					                + inserts[0]
					                + " parameter is missing from the "
					                + inserts[1]
					                + " statement in the DBD "
					                + inserts[2]
					                + ". Update the DBD source to add the required parameter.");
					logger.throwing(this.getClass().getName(), "", e);
					throw e;
				}
				areaModel.setSize(size1);
				if (number1 == null) {
					Object[] inserts =
					    new Object[] { "UOW=(number1", "AREA DD1="
					            + ddname1, newDbd.getDBDName() };
					ImporterException e =
					    new ImporterException(
					        "Import DBD source error. The required "
					                + inserts[0]
					                + " parameter is missing from the "
					                + inserts[1]
					                + " statement in the DBD "
					                + inserts[2]
					                + ". Update the DBD source to add the required parameter.");
					logger.throwing(this.getClass().getName(), "", e);
					throw e;
				}
				// Integer.valueOf raises NumberFormatException if a UOW or ROOT value is not
				// numeric.
				areaModel.setUowNumber1(Integer.valueOf(number1));
				if (overflow1 == null) {
					Object[] inserts =
					    new Object[] { "UOW=(,overflow1", "AREA DD1="
					            + ddname1, newDbd.getDBDName() };
					ImporterException e =
					    new ImporterException(
					        "Import DBD source error. The required "
					                + inserts[0]
					                + " parameter is missing from the "
					                + inserts[1]
					                + " statement in the DBD "
					                + inserts[2]
					                + ". Update the DBD source to add the required parameter.");
					logger.throwing(this.getClass().getName(), "", e);
					throw e;
				}
				areaModel.setUowOverflow1(Integer.valueOf(overflow1));
				if (number2 == null) {
					Object[] inserts =
					    new Object[] { "ROOT=(number2", "AREA DD1="
					            + ddname1, newDbd.getDBDName() };
					ImporterException e =
					    new ImporterException(
					        "Import DBD source error. The required "
					                + inserts[0]
					                + " parameter is missing from the "
					                + inserts[1]
					                + " statement in the DBD "
					                + inserts[2]
					                + ". Update the DBD source to add the required parameter.");
					logger.throwing(this.getClass().getName(), "", e);
					throw e;
				}
				areaModel.setRootNumber2(Integer.valueOf(number2));
				if (overflow2 == null) {
					Object[] inserts =
					    new Object[] { "ROOT=(,overflow2", "AREA DD1="
					            + ddname1, newDbd.getDBDName() };
					ImporterException e =
					    new ImporterException(
					        "Import DBD source error. The required "
					                + inserts[0]
					                + " parameter is missing from the "
					                + inserts[1]
					                + " statement in the DBD "
					                + inserts[2]
					                + ". Update the DBD source to add the required parameter.");
					logger.throwing(this.getClass().getName(), "", e);
					throw e;
				}
				areaModel.setRootOverflow2(Integer.valueOf(overflow2));
				if (remarks != null) {
					areaModel.setRemarks(remarks);
				}
				newDbd.setArea(areaModel);
			}
		}
	}

	private void handleAccess(Statement tempS, DbdModel dbd)
	        throws ImporterException, ModelException {
		if (dbd.getAccessType() == DBDConstants.HDAM
		        || dbd.getAccessType() == DBDConstants.GSAM
		        || dbd.getAccessType() == DBDConstants.HISAM
		        || dbd.getAccessType() == DBDConstants.SHISAM
		        || dbd.getAccessType() == DBDConstants.PHDAM
		        || dbd.getAccessType() == DBDConstants.HIDAM
		        || dbd.getAccessType() == DBDConstants.PHIDAM
		        || dbd.getAccessType() == DBDConstants.INDEX
		        || dbd.getAccessType() == DBDConstants.PSINDEX) {
			// ACCESS=(type,os,prot,doscomp). For the listed types an absent or ISAM second value
			// is stored as VSAM; VSAM, OSAM, BSAM and SHISAM are kept as written; anything else is
			// an error.
			String osAccess = tempS.getParameterTokenByName("ACCESS", 0, 1, false);
			if (osAccess == null || osAccess.equalsIgnoreCase("ISAM")) {
				dbd.setOsAccess("VSAM"); // missing or ISAM is stored as VSAM
			}
			else if (osAccess.equalsIgnoreCase("VSAM")
			        || osAccess.equalsIgnoreCase("OSAM")
			        || osAccess.equalsIgnoreCase("BSAM")
			        || osAccess.equalsIgnoreCase("SHISAM")) {
				dbd.setOsAccess(osAccess);
			}
			else {
				Object[] inserts =
				    new Object[] { dbd.getDBDName(), "ACCESS", osAccess };
				ImporterException e =
				    new ImporterException(
				        "Import DBD source error. The specified value of "
				                + inserts[2] + " is invalid for the "
				                + inserts[1] + " parameter in the DBD "
				                + inserts[0] + ".");
				logger.throwing(this.getClass().getName(), "", e);
				throw e;
			}
		}
		// For INDEX the third value is PROT, NOPROT or DOSCOMP, and a fourth DOSCOMP is also
		// allowed. ACCESS=(INDEX,VSAM,PROT,DOSCOMP) gives prot Y and doscomp Y; with no third
		// value, prot is Y and doscomp N.
		if (dbd.getAccessType() == DBDConstants.INDEX) {
			String prot =
			    tempS.getParameterTokenByName("ACCESS", 0, 2, false);
			String doscomp =
			    tempS.getParameterTokenByName("ACCESS", 0, 3, false);
			if (prot != null) {
				if (prot.equalsIgnoreCase("PROT"))
					dbd.setProt(YesnoType.Y);
				else if (prot.equalsIgnoreCase("NOPROT"))
					dbd.setProt(YesnoType.N);
				else if (prot.equalsIgnoreCase("DOSCOMP")) {
					dbd.setProt(YesnoType.Y);
					dbd.setDoscomp(YesnoType.Y);
				}
				else {
					Object[] inserts =
					    new Object[] { "DBD", "ACCESS", prot };
					ImporterException e =
					    new ImporterException(
					        "Import DBD source error. The specified value of "
					                + inserts[2] + " is invalid for the "
					                + inserts[1] + " parameter in the "
					                + inserts[0] + " statement.");
					logger.throwing(this.getClass().getName(), "", e);
					throw e;
				}
				if (doscomp != null) {
					if (doscomp.equalsIgnoreCase("DOSCOMP"))
						dbd.setDoscomp(YesnoType.Y);
					else {
						Object[] inserts =
						    new Object[] { "DBD", "ACCESS", doscomp };
						ImporterException e =
						    new ImporterException(
						        "Import DBD source error. The specified value of "
						                + inserts[2]
						                + " is invalid for the " + inserts[1]
						                + " parameter in the " + inserts[0]
						                + " statement.");
						logger.throwing(this.getClass().getName(), "", e);
						throw e;
					}
				}
				else
					dbd.setDoscomp(YesnoType.N);
			}
			else {
				dbd.setProt(YesnoType.Y);
				dbd.setDoscomp(YesnoType.N);
			}
		}
		else if (dbd.getAccessType() == DBDConstants.PSINDEX) {
			// PSINDEX accepts only PROT or NOPROT and defaults to PROT.
			String prot =
			    tempS.getParameterTokenByName("ACCESS", 0, 2, false);
			if (prot != null) {
				if (prot.equalsIgnoreCase("PROT"))
					dbd.setProt(YesnoType.Y);
				else if (prot.equalsIgnoreCase("NOPROT"))
					dbd.setProt(YesnoType.N);
				else {
					Object[] inserts =
					    new Object[] { "DBD", "ACCESS", prot };
					ImporterException e =
					    new ImporterException(
					        "Import DBD source error. The specified value of "
					                + inserts[2] + " is invalid for the "
					                + inserts[1] + " parameter in the "
					                + inserts[0] + " statement.");
					logger.throwing(this.getClass().getName(), "", e);
					throw e;
				}
			}
			else {
				dbd.setProt(YesnoType.Y);
			}
		}
	}

	private void handleRmname(Statement tempS, DbdModel dbd)
	        throws ImporterException, ModelException {
		// DEDB requires RMNAME=(name,anchors,...) with the XCI flag in the fifth position. Its
		// presence alone sets XCI to Y, and anchors default to -1 when absent.
		if (dbd.getAccessType() == DBDConstants.DEDB) {
			String rmname =
			    tempS.getParameterTokenByName("RMNAME", 0, 0, false);
			String numAnchorPoints =
			    tempS.getParameterTokenByName("RMNAME", 0, 1, false);
			String xci =
			    tempS.getParameterTokenByName("RMNAME", 0, 4, false);

			if (rmname != null) {
				dbd.setRMName(rmname);
			}
			else {
				ImporterException e =
				    new ImporterException("Import DBD source error. DEDB database "
				            + dbd.getDBDName()
				            + " does not have RMNAME specified.");
				logger.throwing(
				        this.getClass().getName(), "", e);
				throw e;
			}
			if (numAnchorPoints != null) {
				dbd.setRmNameAnchorPoints(new Integer(numAnchorPoints));
			}
			else {
				dbd.setRmNameAnchorPoints(new Integer(-1)); // indicates none
				// specified
			}
			if (xci != null) {
				dbd.setXci(DBDConstants.Y.toString());
			}
		}
		else if (dbd.getAccessType() == DBDConstants.HDAM
		        || dbd.getAccessType() == DBDConstants.PHDAM) {
			String rmname =
			    tempS.getParameterTokenByName("RMNAME", 0, 0, false);
			String numAnchorPoints =
			    tempS.getParameterTokenByName("RMNAME", 0, 1, false);
			String rbn =
			    tempS.getParameterTokenByName("RMNAME", 0, 2, false);
			String bytes =
			    tempS.getParameterTokenByName("RMNAME", 0, 3, false);

			if (rmname != null) {
				dbd.setRMName(rmname);
			}
			else {
				Object[] inserts =
				    new Object[] { dbd.getDBDName(), dbd.getAccessType() };
				ImporterException e =
				    new ImporterException("Import DBD source error. "
				            + inserts[1] + " database " + inserts[0]
				            + " does not have RMNAME specified.");
				logger.throwing(
				        this.getClass().getName(), "", e);
				throw e;
			}
			if (numAnchorPoints != null) {
				dbd.setRmNameAnchorPoints(new Integer(numAnchorPoints));
			}
			else { // indicates none specified
				dbd.setRmNameAnchorPoints(new Integer(-1));
			}
			if (rbn != null) {
				dbd.setRmNameMaxRBN(new Integer(rbn));
			}
			else { // indicates none specified
				dbd.setRmNameMaxRBN(new Integer(-1));
			}
			if (bytes != null) {
				dbd.setRmNameBytes(new Integer(bytes));
			}
			else { // indicates none specified
				dbd.setRmNameBytes(new Integer(-1));
			}
		}
	}
	
	private void handlePcbs(StatementSet sSet, PsbModel psb)
        throws ImporterException, ModelException {
		// Counts DB, GSAM and TP PCBs in source order, and each handler receives the next number.
		int pcbSeqNumber = 0;
		for (int i = 0; i < sSet.size; i++) {
			Statement tempS = sSet.statements.get(i);
			if (tempS.type.equals("PCB")) {
				// TYPE is a required attribute for pcb's; a missing value
				// raises an exception
				String type =
				    tempS.getParameterTokenByName("TYPE", 0, 0, true);

				// Type matching is case-sensitive, and PCB types other than DB, GSAM and TP are
				// skipped without error.
				if (type.equals("DB") || type.equals("GSAM")) {
					String dbdName =
					    tempS.getParameterTokenByName("DBDNAME", 0, 0, false);
					String name =
					    tempS.getParameterTokenByName("NAME", 0, 0, false);
					String actualDbdName = dbdName;

					// fall back to NAME when DBDNAME is not given
					if (dbdName == null) {
						// DBDNAME is preferred and NAME is the fallback, matching the order that
						// locatePcbInStatementSet uses to confirm the statement.
						actualDbdName = name;
					}
					// Raised as a WARNING, but it still ends the whole PSB, because it propagates
					// out of handlePsb.
					if (actualDbdName == null) {
						Object[] inserts =
						    new Object[] { psb.getPsbName(),
						            "handlePcbs()" };
						ImporterException e =
						    new ImporterException(
						        ModelErrorMessages.getModelBundle()
						                .getString("PCB_DBD_NOFND", inserts),
						        ImporterException.SEVERITY.WARNING);
						logger.throwing(
						        this.getClass().getName(), "", e);
						throw e;
					}
					if (type.equals("DB"))
						handleDbPcb(sSet, psb, i, actualDbdName, pcbSeqNumber++);
					else
						handleGsamPcb(sSet, psb, i, actualDbdName, pcbSeqNumber++);	
				}
				else if (type.equals("TP")) {
					handleTPPcb(sSet, psb, i, pcbSeqNumber++);
				}
			}
		}
	}
	
	private void handleDbPcb(StatementSet sSet, PsbModel psb, int ssPosition, String dbdName,
	        int pcbSeqNumber) throws ImporterException, ModelException {

		PcbDBModel pcb = new PcbDBModel();
		pcb.setDbd(dbdName);
		// The PCB is added to the PSB before its statement is checked. Any error below propagates
		// and ends the whole PSB import.
		psb.addDBPcb(pcb);

		/* handle name and pcb name */
		Statement tempS = locatePcbInStatementSet(sSet, ssPosition, dbdName);

		// A PCB may be named by a label or by PCBNAME, but not by both; having both raises
		// TOO_MANY_PCBNAMES.
		if (tempS.label != null
						&& tempS.getParameterTokenByName("PCBNAME", 0, 0, false) != null) {
			// if we have a label and a pcbname parameter we have an ugly
			// condition
			Object[] inserts =
							new Object[] { dbdName, psb.getPsbName() };
			ImporterException e =
							new ImporterException(
											ModelErrorMessages.getModelBundle().getString(
															"TOO_MANY_PCBNAMES", inserts),
											ImporterException.SEVERITY.WARNING);
			logger.throwing(this.getClass().getName(), "", e);
			throw e;
		}

		// A label sets the label and the alias; otherwise PCBNAME sets the PCB name and the alias.
		// An empty label falls through to the PCBNAME check.
		if (tempS.label != null && !tempS.label.isEmpty()) {
			// if we have a label handle the pcb name
			pcb.setLabel(tempS.label);
			pcb.setPcbAlias(pcb.getLabel());
		}
		else if (tempS.getParameterTokenByName("PCBNAME", 0, 0, false) != null) {
			// handle the pcbname parameter if the label/alias is not available
			pcb.setPcbName(
							tempS.getParameterTokenByName("PCBNAME", 0, 0, false));
			pcb.setPcbAlias(pcb.getPcbName());

		}

		// handle elements specific to DB PCB's
		String externalName =
						tempS.getParameterTokenByName("EXTERNALNAME", 0, 0, false);
		if (externalName != null) {
			pcb.setName(externalName);
		}
		String dbver =
						tempS.getParameterTokenByName("DBVER", 0, 0, false);
		if (dbver != null) {
			pcb.setDbdUserVersion(Integer.parseInt(dbver));
		}
		String list =
						tempS.getParameterTokenByName("LIST", 0, 0, false);
		// LIST, SB, POS, PSELOPT and ACCESS accept only the listed exact values; any other value
		// is ignored rather than rejected.
		if (list != null && list.equals("YES")) {
			pcb.setList(DBDConstants.Y);
		}
		else if (list != null && list.equals("NO")) {
			pcb.setList(DBDConstants.N);
		}
		String procopt =
						tempS.getParameterTokenByName("PROCOPT", 0, 0, false);
		if (procopt != null) {
			pcb.setProcopt(procopt);
		}
		String sb =
						tempS.getParameterTokenByName("SB", 0, 0, false);
		if (sb != null) {
			if (sb.equals("NO")) {
				pcb.setSb(DBDConstants.NO);
			}
			else if (sb.equals("COND")) {
				pcb.setSb(DBDConstants.COND);
			}
		}
		String copies =
						tempS.getParameterTokenByName("COPIES", 0, 0, false);
		if (copies != null) {
			pcb.setCopies(Integer.valueOf(copies));
		}
		String keylen =
						tempS.getParameterTokenByName("KEYLEN", 0, 0, false);
		if (keylen != null) {
			pcb.setKeyLength(new Integer(keylen));
		}
		String pos =
						tempS.getParameterTokenByName("POS", 0, 0, false);
		if (pos != null) {
			if (pos.equals("SINGLE") || pos.equals("S")) {
				pcb.setPos(DBDConstants.S);
			}
			else if (pos.equals("MULTIPLE") || pos.equals("M")) {
				pcb.setPos(DBDConstants.M);
			}
		}
		String procseq =
						tempS.getParameterTokenByName("PROCSEQ", 0, 0, false);
		if (procseq != null) {
			pcb.setProcSequence(procseq);
		}
		// VIEW is checked in its second position, and only MSDB is recognised there.
		String view =
						tempS.getParameterTokenByName("VIEW", 0, 1, false);
		if (view != null && view.equalsIgnoreCase("MSDB")) {
			pcb.setView(DBDConstants.MSDB);
		}
		String remarks =
						tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null) {
			pcb.setRemarks(remarks);
		}
		String procseqd =
						tempS.getParameterTokenByName("PROCSEQD", 0, 0, false);
		if (procseqd != null) {
			pcb.setProcSequenceD(procseqd);
		}
		String pselopt =
						tempS.getParameterTokenByName("PSELOPT", 0, 0, false);
		if (pselopt != null) {
			if (pselopt.equals("MULT")) {
				pcb.setPselOpt(PseloptType.M);
			}
			else if (pselopt.equals("SNGL")) {
				pcb.setPselOpt(PseloptType.S);
			}
		}

		// handle tags for dbd based model
		String access =
						tempS.getParameterTokenByName("ACCESS", 0, 0, false);
		if (access != null) {
			if (access.equals("DB")) {
				pcb.setAccess(AccessFPIndexType.D);
			}
			else if (access.equals("INDEX")) {
				pcb.setAccess(AccessFPIndexType.I);
			}
		}

		// set the external name
		String pcbAlias = pcb.getExternalName();
		// Without an EXTERNALNAME, the PCB's name falls back to PCBNAME and then to the label; for
		// example, a PCB labelled PCB1 with neither parameter is named PCB1.
		if (pcbAlias == null || pcbAlias.isEmpty()) {
			String pcbName = pcb.getPcbName();
			if (pcbName == null || pcbName.isEmpty()) {
				pcbName = pcb.getLabel();
			}
			pcbAlias = pcbName;
			pcb.setName(pcbAlias);
		}

		String timestamp = pcb.getTimestamp();
		// A PCB with no timestamp gets a fixed default timestamp string, so the timestamp is never
		// left null or empty.
		if (timestamp == null || timestamp.isEmpty()) {
			pcb.setTimestamp("0000000000000");
		}

		/* Handle SenSegs */
		handleSensegs(sSet, ssPosition, dbdName, pcb);

	}
	
	private void handleSensegs(StatementSet sSet, int ssPosition, String dbdName, PcbDBModel pcb) 
	throws ImporterException, ModelException {
		Statement tempS = null;
		SensegType senseg = null;
		Hashtable<String, Vector<SensegType>> sensegHashtable = new Hashtable<String, Vector<SensegType>>();
	
		/* Create the sensegs */
		for (int i = ssPosition + 1; i < sSet.size; i++) {
			tempS = sSet.statements.get(i);
			if (tempS.type.equals("SENSEG")) {
				String segName = tempS.getParameterTokenByName("NAME", 0, 0, true);
				
				senseg = new SensegType();
				
				handleSenseg(sSet, i, segName, senseg, sensegHashtable, pcb);
			}
			else if (sSet.statements.get(i).type.equals("PCB")
						|| sSet.statements.get(i).type.equals("DBDGEN")
						|| sSet.statements.get(i).type.equals("FINISH")
						|| sSet.statements.get(i).type.equals("END")) {
				// stop at the next PCB or at the end of the PSB
				break;
			}
		}

		// Root sensegs are filed under the key "0". Example: A, B with PARENT=A, and C with
		// PARENT=A give {"0":[A], "A":[B,C]}, which becomes root A with children B and C.
		Vector<SensegType> sensegs = sensegHashtable.get("0");
		if (sensegs != null) {
			// Only the first root is used; any other SENSEG without a PARENT stays in the table
			// but is never linked into the tree.
			SensegType jaxbRootSenseg = sensegs.get(0); // should only be one
			SensegModel rootSenseg = new SensegModel(jaxbRootSenseg,
							null);
			pcb.setRootSenseg(rootSenseg);
			addChildSensegs(rootSenseg, sensegHashtable);
		}
		else {
			// With no root, the error names the PSB when a PSBGEN statement is present in the set.
			Statement psbgen = sSet.getStatementByType("PSBGEN");
			Object[] inserts =
							new Object[] { "Root Segment",
											psbgen == null ? null : psbgen.getParameterTokenByName("PSBNAME", 0, 0, false),
											"handleSensegs" };
			ImporterException e =
							new ImporterException(
											ModelErrorMessages.getModelBundle().getString(
															"SENSEG_NOFND", inserts),
											ImporterException.SEVERITY.WARNING);
			logger.throwing(this.getClass().getName(), "", e);
			throw e;
		}
	}
	
	/**
	 * recurse and add child sensegs to parent segs all the way down the hierarchy
	 * 
	 * @param parent
	 * @param sensegHashtable
	 * @throws ModelException
	 */
	private void addChildSensegs(SensegModel parent, Hashtable<String, Vector<SensegType>> sensegHashtable)
	throws ModelException {
		// Children are looked up by the parent's name. A SENSEG whose PARENT names a segment not
		// reachable from the root is left out of the tree.
		Vector<SensegType> childVector = sensegHashtable.get(parent.getName());
		if ((childVector != null) && (childVector.size() > 0)) {
			for (int i = 0; i < childVector.size(); i++) {
				SensegType jaxbChild = childVector.elementAt(i);
				
				SensegModel child = new SensegModel(jaxbChild,
								parent);
				parent.addChild(child);
				addChildSensegs(child, sensegHashtable);
			}
		}
	}
	
	private void handleSenseg(StatementSet sSet, int ssPosition, String sensegName,
					SensegType senseg, Hashtable<String, Vector<SensegType>> sensegHashtable, PcbDBModel pcb)
					throws ImporterException {
		Statement tempS = null;
		
		String owningPsbName = null;   // the owning PSB name is not known here
		
		// The caller passes the position of the SENSEG it just read, so both checks pass on that
		// path. They guard against a position that does not hold the named SENSEG.
		if (sSet.statements.get(ssPosition).type.equals("SENSEG")) {
			if (sSet.statements.get(ssPosition).getParameterTokenByName("NAME", 0, 0, true).equals(sensegName)) {
	
				tempS = sSet.statements.get(ssPosition);
				senseg.setName(sensegName);
	
				String procopt = tempS.getParameterTokenByName("PROCOPT", 0, 0, false);
				if (procopt != null) {
					senseg.setProcopt(procopt);
				}
	
				String ssptrs = tempS.getParameterByNameAsString("SSPTR", false);
				if (ssptrs != null) {
					List<SsptrType> list = senseg.getSsptr();
					try {
						// SSPTR is parsed from the raw string. A non-numeric pointer number is
						// reported as a bad SSPTR value on this SENSEG.
						parseSsptr(list, ssptrs);
					}
					catch (NumberFormatException nfe) {
						Object[] inserts = {"SSPTR", "SENSEG", sensegName};
						ImporterException ie = new ImporterException(
							"Bad value provided for parameter " +
						    inserts[0] +
						    " in statement " +
						    inserts[1] +
						    " with identifier " +
						    inserts[2] +
						    ".");
						logger.throwing(this.getClass().getName(), "", ie);
						throw ie;
					}
				}
	
				// place the senseg in the hashtable - root segs will have a 0
				String parent = tempS.getParameterTokenByName("PARENT", 0, 0, false);
				// A missing PARENT files the senseg under "0", the key that handleSensegs reads as
				// the root.
				if (parent == null)
					parent = "0";
	
				String indicesStr = tempS.getParameterByNameAsString("INDICES", false);
				// An indices holder is always created and set on the senseg, even when there is no
				// INDICES parameter.
				IndicesType it = senseg.getIndices();
				if (it == null) {
					it = new IndicesType();
					senseg.setIndices(it);
				}
				List<String> indices = it.getIndex();
				if (indicesStr != null) {
					parseIndices(indices, indicesStr);
				}
	
				String remarks = tempS.getParameterTokenByName("REMARKS", 0, 0, false);
				if (remarks != null) {
					senseg.setRemarks(remarks);
				}
	
				/* Handle SenFlds */
				handleSenflds(sSet, ssPosition, sensegName, senseg, pcb); 
	
				// keep track of the senseg in a hashtable
				if (sensegHashtable.containsKey(parent)) {
					sensegHashtable.get(parent).addElement(senseg);
				}
				else {
					Vector<SensegType> temp = new Vector<SensegType>();
					temp.addElement(senseg);
					sensegHashtable.put(parent, temp);
				}
			}
			else {
				Object[] inserts =
								new Object[] { sensegName, owningPsbName,
												"SensegMeta.handleSenseg" };
				ImporterException e =
								new ImporterException(
												ModelErrorMessages.getModelBundle()
																.getString("SENSEG_NOFND", inserts),
												ImporterException.SEVERITY.WARNING);
				logger.throwing(this.getClass().getName(), "", e);
				throw e;
			}
		}
		else {
			Object[] inserts =
							new Object[] { sensegName, owningPsbName,
											"SensegMeta.handleSenseg" };
			ImporterException e =
							new ImporterException(
											ModelErrorMessages.getModelBundle()
															.getString("SENSEG_NOFND", inserts),
											ImporterException.SEVERITY.WARNING);
			logger.throwing(this.getClass().getName(), "", e);
			throw e;
		}
	}
	
	private static void parseSsptr(List<SsptrType> list,
	        String ssptrStr) {
		final int NUM = 0;
		final int SENSITIVITY = 1;
		int state = NUM;
		int pointerNum = -1;
		try {
			// Splits on parentheses, commas and spaces. Example: ((1,U),(2),3) gives tokens 1, U,
			// 2, 3, which produce pointers 1 U, 2 R and 3 R.
			StringTokenizer tokr = new StringTokenizer(ssptrStr, "(), ", false);
			while (tokr.hasMoreTokens()) {
				String nextTok = tokr.nextToken();
				// In NUM state the token must be a pointer number; Integer.valueOf raises
				// NumberFormatException otherwise.
				if (state == NUM) {
					pointerNum = Integer.valueOf(nextTok);
					if (pointerNum <= 0 || pointerNum >= 9)
						System.out.println("ERROR");
					state = SENSITIVITY;
					continue; //continue the loop
				}
				else { // state == SENSITIVITY
					String pointerSensitivity;
					boolean sensitivityReceived;
					// U or R completes the pending pointer. Any other token means the pending
					// pointer gets the default R, and the token itself is parsed as the next
					// pointer number while the state stays SENSITIVITY.
					if ("U".equalsIgnoreCase(nextTok)
					        || "R".equalsIgnoreCase(nextTok)) {
						// sensitivity specified
						pointerSensitivity = nextTok;
						sensitivityReceived = true;
					}
					else {
						// no sensitivity specified, default to "R"
						pointerSensitivity = "R";
						sensitivityReceived = false;
					}
					SsptrType newSsptr = new SsptrType();
					newSsptr.setSsptrNum(pointerNum);
					newSsptr.setSsptrSensitivity(SsptrSensitivityType
					        .valueOf(pointerSensitivity));
					list.add(newSsptr);
					// if sensitivity was added, set state to NUM
					// else nextTok is the next pointer number and the state
					// stays SENSITIVITY
					if (sensitivityReceived) {
						state = NUM;
					}
					else {
						pointerNum = Integer.valueOf(nextTok);
						if (pointerNum <= 0 || pointerNum >= 9)
							System.out.println("ERROR");
					}
				}
			} //end while
			// A pointer number at the end of the string with no sensitivity after it still gets
			// added, with R.
			if (state == SENSITIVITY) {
				String pointerSensitivity = "R";
				SsptrType newSsptr = new SsptrType();
				newSsptr.setSsptrNum(pointerNum);
				newSsptr.setSsptrSensitivity(SsptrSensitivityType
				        .valueOf(pointerSensitivity));
				list.add(newSsptr);
			}
		}
		catch (NumberFormatException e) {
			// A non-numeric pointer number stops parsing and is passed on to the caller.
			throw e;
		}
	}
	
	//take a list and add Indices to it
	private static void parseIndices(List<String> indices,
	        String indicesStr) {
		// Every token between the separators becomes an index name; for example, (IX1,IX2) gives
		// [IX1, IX2].
		StringTokenizer tokr = new StringTokenizer(indicesStr, "(), ", false);
		while (tokr.hasMoreTokens()) {
			String nextTok = tokr.nextToken();
			indices.add(nextTok);
		}
	}
	
	private void handleSenflds(StatementSet sSet, int ssPosition, String sensegName, SensegType senseg, PcbDBModel pcb
	) throws ImporterException {
		Statement tempS = null;
		
		SenfldType senfld = null;
		List<SenfldType> senfldList = senseg.getSenfld();

        if (sSet.statements.get(ssPosition).type.equals("SENSEG")) {
                if (sSet.statements.get(ssPosition).getParameterTokenByName("NAME", 0, 0, false).equals(sensegName)) {

        		// the SENFLD statements directly follow their SENSEG
        		for (int i = ssPosition + 1; i < sSet.size
        				&& (tempS = sSet.statements.get(i)).type.equals("SENFLD"); i++) {

        			String fldName = tempS.getParameterTokenByName("NAME", 0, 0, true);

        			senfld = new SenfldType();
        			if (senfld == null) {
        				Object[] inserts = new Object[] { fldName, "handleSenflds" };
        				ImporterException e = new ImporterException(
        	   				 	ModelErrorMessages.getModelBundle().getString("SENFLD_CREATE_FAIL", inserts),
 				 				ImporterException.SEVERITY.WARNING);
        				logger.throwing(this.getClass().getName(), "", e);
        				throw e;
        			}
        			// handleSenfld appends each field to the list returned by senseg.getSenfld(),
        			// in source order.
        			handleSenfld(sSet, i, senfld, fldName,  senfldList, pcb);          
                }
			} else {
				Object[] inserts = new Object[] { sensegName, "should be PSB name", "SenfldMeta.CreateSenflds" };
 				ImporterException e = new ImporterException(
  				 		ModelErrorMessages.getModelBundle().getString("SENSEG_NOFND", inserts),
  	 				 	ImporterException.SEVERITY.WARNING);
 				logger.throwing(this.getClass().getName(), "", e);
 				throw e;
			}
				
		} else {
			Object[] inserts = new Object[] { sensegName, "should be PSB name", "SenfldMeta.CreateSenflds" };
		 	ImporterException e = new ImporterException(
		  		 			ModelErrorMessages.getModelBundle().getString("SENSEG_NOFND", inserts),
		  	 				ImporterException.SEVERITY.WARNING);
		 	logger.throwing(this.getClass().getName(), "", e);
		 	throw e;
		}
		        
	}				
	
	private void handleSenfld(StatementSet sSet, int ssPosition, SenfldType senfld, String fldName,
					List<SenfldType> senfldList, PcbDBModel pcb) 
		throws ImporterException {
	Statement tempS = null;
	
	if (sSet.statements.get(ssPosition).type.equals("SENFLD"))
	{
		if ((sSet.statements.get(ssPosition).getParameterTokenByName("NAME", 0, 0, true)).equals(fldName))
		{
			tempS = sSet.statements.get(ssPosition);
				senfld.setName(fldName);
				
				// START defaults to 0 when absent.
				String start = tempS.getParameterTokenByName("START", 0, 0, false);
	   			if (start != null) {
	   				senfld.setStart(Integer.valueOf(start));
	   			}
	   			else {
	   				senfld.setStart(0);
	   			}
	   			
	   			// REPLACE is read first, then REPL. YES or Y and NO or N are accepted; other
	   			// values leave the flag unset, and a missing parameter defaults to Y.
	   			String replace = tempS.getParameterTokenByName("REPLACE", 0, 0, false);
	   			if (replace == null) {
	   				replace = tempS.getParameterTokenByName("REPL", 0, 0, false);
	   			}
				if (replace != null) {
	   				if (replace.equals("YES")
	                            	|| replace.equals("Y")) {
						senfld.setReplace(com.ibm.ims.psb.YesnoType.Y);
	   				}
  				else if (replace.equals("NO")
		            		|| replace.equals("N")) {
   					senfld.setReplace(com.ibm.ims.psb.YesnoType.N);
   				}
   			}
			else {
				senfld.setReplace(com.ibm.ims.psb.YesnoType.Y);
			}

   			String remarks = tempS.getParameterTokenByName("REMARKS", 0, 0, false);
   			if (remarks != null) {
				senfld.setRemarks(remarks);
   			}
   			
   			// Appended only after all its values are set, so the list never holds a partly filled
   			// field.
   			senfldList.add(senfld);
   		}
   		else {
   			Object[] inserts =
   							new Object[] { fldName, "should be Senseg name", "should be PSB name", "SenfldMeta.handleSenfld" };
   			ImporterException e =
   							new ImporterException(
   											ModelErrorMessages.getModelBundle()
   															.getString("SENFLD_NOFND", inserts),
   											ImporterException.SEVERITY.WARNING);
   			logger.throwing(this.getClass().getName(), "", e);
   			throw e;
   		}
   	}
   	else {
		Object[] inserts =
   						new Object[] { fldName, "should be Senseg name", "should be PSB name", "SenfldMeta.handleSenfld" };
   		ImporterException e =
   						new ImporterException(
  										ModelErrorMessages.getModelBundle()
  														.getString("SENFLD_NOFND", inserts),
  										ImporterException.SEVERITY.WARNING);
   		logger.throwing(this.getClass().getName(), "", e);
   		throw e;
   		}
 	}
	
	private Statement locatePcbInStatementSet(StatementSet sSet, int ssPosition, String dbdName)
					throws ImporterException {
		// Argument checks: an empty or missing DBD name, or a position outside the set, is
		// reported as PCB_INVLD_PARMS.
		if (sSet == null || ssPosition < 0 || ssPosition >= sSet.size || dbdName == null
						|| dbdName.equals("")) {
			Object[] inserts =
							new Object[] { "DbPcbMeta.locatePcbInStatementSet",
											dbdName };
			ImporterException e =
							new ImporterException(
											ModelErrorMessages.getModelBundle()
															.getString("PCB_INVLD_PARMS", inserts),
											ImporterException.SEVERITY.WARNING);
			logger.throwing(this.getClass().getName(), "", e);
			throw e;
		}

		Statement tempS = null;
		
		if (!sSet.statements.get(ssPosition).type.equals("PCB")) {
			Object[] inserts =
							new Object[] { dbdName, "DbPcbMeta.locatePcbInStatementSet" };
			ImporterException e =
							new ImporterException(
											ModelErrorMessages.getModelBundle().getString(
															"PCB_NOFND", inserts),
											ImporterException.SEVERITY.WARNING);
			logger.throwing(this.getClass().getName(), "", e);
			throw e;
		}
		
		tempS = sSet.statements.get(ssPosition);
		// the DBD name can be given by the DBDNAME or the NAME parameter
		String token = tempS.getParameterTokenByName("DBDNAME", 0, 0, false);
		if (token == null) {
			token = tempS.getParameterTokenByName("NAME", 0, 0, false);
		}
		if (token != null && token.equals(dbdName)) {
			return tempS;
		}
		else {
			Object[] inserts =
							new Object[] { dbdName, "DbPcbMeta.locatePcbInStatementSet" };
			ImporterException e =
							new ImporterException(
											ModelErrorMessages.getModelBundle().getString(
															"PCB_NOFND", inserts),
											ImporterException.SEVERITY.WARNING);
			logger.throwing(this.getClass().getName(), "", e);
			throw e;
		}
	}
	
	private Statement locatePcbInStatementSet(StatementSet sSet, int ssPosition) throws ImporterException {
		// TP PCBs have no DBD name, so this overload only checks the position and the statement
		// type.
		if (sSet == null || ssPosition < 0 || ssPosition >= sSet.size) {
			Object[] inserts =
							new Object[] { "DbPcbMeta.locatePcbInStatementSet",
											"" };
			ImporterException e =
							new ImporterException(
											ModelErrorMessages.getModelBundle()
															.getString("PCB_INVLD_PARMS", inserts),
											ImporterException.SEVERITY.WARNING);
			logger.throwing(this.getClass().getName(), "", e);
			throw e;
		}
		Statement tempS = null;
		if (!sSet.statements.get(ssPosition).type.equals("PCB")) {
			Object[] inserts =
							new Object[] { "", "DbPcbMeta.locatePcbInStatementSet" };
			ImporterException e =
							new ImporterException(
											ModelErrorMessages.getModelBundle().getString(
															"PCB_NOFND", inserts),
											ImporterException.SEVERITY.WARNING);
			logger.throwing(this.getClass().getName(), "", e);
			throw e;
		}
		
		tempS = sSet.statements.get(ssPosition);
		return tempS;
	}
	
	private void handleTPPcb(StatementSet sSet, PsbModel psb, int ssPosition, int pcbSeqNumber) throws ImporterException {
		// Added to the PSB before parsing, as for DB PCBs.
		PcbTPModel pcb = new PcbTPModel();
		psb.addTPPcb(pcb);
		Statement tempS = null;

		// locate, retrieve, and handle PCB name from pcb
		tempS = locatePcbInStatementSet(sSet, ssPosition);

		if (tempS.label != null) {
			// too many labels
			if (tempS.getParameterTokenByName("PCBNAME", 0, 0, false) != null) {
				// we will not allow a label to supersede any PCBNAME parameters
				Object[] inserts =
						new Object[] { "", psb.getPsbName() };
				ImporterException e =
						new ImporterException(
										ModelErrorMessages.getModelBundle().getString(
														"TOO_MANY_PCBNAMES", inserts),
										ImporterException.SEVERITY.WARNING);
				logger.throwing(this.getClass().getName(), "", e);
				throw e;
			}
		}
		
		// The label, or PCBNAME when there is no label, sets the name; an EXTERNALNAME below then
		// overrides it.
		if (tempS.label != null && !tempS.label.isEmpty()) {
			// if we have a label handle the pcb name
			pcb.setLabel(tempS.label);
			pcb.setName(pcb.getLabel());
		}
		else if (tempS.getParameterTokenByName("PCBNAME", 0, 0, false) != null) {
			// handle the pcbname parameter if the label/alias is not available
			pcb.setPcbName(
							tempS.getParameterTokenByName("PCBNAME", 0, 0, false));
			pcb.setName(pcb.getPcbName());
		}

		String lterm =
						tempS.getParameterTokenByName("LTERM", 0, 0, false);
		// LTERM gives the logical terminal name. Without it, NAME is stored as the transaction
		// code instead.
		if (lterm != null) {
			pcb.setLtermName(lterm);
		}
		else { // without LTERM, NAME is taken as the transaction code
			lterm = tempS.getParameterTokenByName("NAME", 0, 0, false);
			if (lterm != null) {
				pcb.setTrancodeName(lterm);
			}
		}
		String externalName =
						tempS.getParameterTokenByName("EXTERNALNAME", 0, 0, false);
		if (externalName != null) {
			pcb.setName(externalName);
		}
		String altresp =
						tempS.getParameterTokenByName("ALTRESP", 0, 0, false);
		// ALTRESP, SAMETRM, MODIFY and EXPRESS treat YES in any case as Y and every other value as
		// N; when the parameter is absent the field is left unset.
		if (altresp != null) {
			if (altresp.equalsIgnoreCase("YES")) {
				pcb.setAltresp(DBDConstants.Y);
			}
			else {
				pcb.setAltresp(DBDConstants.N);
			}
		}
		String sametrm =
						tempS.getParameterTokenByName("SAMETRM", 0, 0, false);
		if (sametrm != null) {
			if (sametrm.equalsIgnoreCase("YES")) {
				pcb.setSametrm(DBDConstants.Y);
			}
			else {
				pcb.setSametrm(DBDConstants.N);
			}
		}
		String modify =
						tempS.getParameterTokenByName("MODIFY", 0, 0, false);
		if (modify != null) {
			if (modify.equalsIgnoreCase("YES")) {
				pcb.setModify(DBDConstants.Y);
			}
			else {
				pcb.setModify(DBDConstants.N);
			}
		}
		String express =
						tempS.getParameterTokenByName("EXPRESS", 0, 0, false);
		if (express != null) {
			if (express.equalsIgnoreCase("YES")) {
				pcb.setExpress(DBDConstants.Y);
			}
			else {
				pcb.setExpress(DBDConstants.N);
			}
		}
		String list =
						tempS.getParameterTokenByName("LIST", 0, 0, false);
		// LIST behaves like the options above, except that an absent value defaults to Y.
		if (list != null) {
			if (list.equalsIgnoreCase("YES")) {
				pcb.setList(DBDConstants.Y);
			}
			else {
				pcb.setList(DBDConstants.N);
			}
		}
		else {
			// default value is DBDConstants.Y
			pcb.setList(DBDConstants.Y);
		}
		String remarks =
						tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null) {
			pcb.setRemarks(remarks);
		}
	}
	
	private void handleGsamPcb(StatementSet sSet, PsbModel psb, 
			int ssPosition, String dbdName,
	        int pcbSeqNumber) throws ImporterException {

		PcbGsamModel pcb = new PcbGsamModel();
		// The DBD name comes from handlePcbs, where DBDNAME is preferred over NAME.
		pcb.setDbdName(dbdName);
		psb.addGSAMPcb(pcb);

		// locate, retrieve, and handle PCB name from pcb
		Statement tempS = locatePcbInStatementSet(sSet, ssPosition, dbdName);

		if (tempS.label != null) {
			// too many labels
			if (tempS.getParameterTokenByName("PCBNAME", 0, 0, false) != null) {
				// we will not allow a label to supersede any PCBNAME parameters
				Object[] inserts =
						new Object[] { dbdName, psb.getPsbName() };
				ImporterException e =
						new ImporterException(
										ModelErrorMessages.getModelBundle().getString(
														"TOO_MANY_PCBNAMES", inserts),
										ImporterException.SEVERITY.WARNING);
				logger.throwing(this.getClass().getName(), "", e);
				throw e;
			}
		}
		
		if (tempS.label != null && !tempS.label.isEmpty()) {
			// if we have a label handle the pcb name
			pcb.setLabel(tempS.label);
			pcb.setName(pcb.getLabel());
		}
		else if (tempS.getParameterTokenByName("PCBNAME", 0, 0, false) != null) {
			// handle the pcbname parameter if the label/alias is not available
			pcb.setPcbName(
							tempS.getParameterTokenByName("PCBNAME", 0, 0, false));
			pcb.setName(pcb.getPcbName());
		}

		// handle elements specific to GSAM PCB's

		String externalName =
						tempS.getParameterTokenByName("EXTERNALNAME", 0, 0, false);
		if (externalName != null) {
			pcb.setName(externalName);
		}
		String list =
						tempS.getParameterTokenByName("LIST", 0, 0, false);
		if (list != null) {
			// LIST accepts YES or Y and NO or N; other values are ignored.
			if (list.equals("YES") || list.equals("Y")) {
				pcb.setList(DBDConstants.Y);
			}
			else if (list.equals("NO") || list.equals("N")) {
				pcb.setList(DBDConstants.N);
			}
		}
		String procopt =
						tempS.getParameterTokenByName("PROCOPT", 0, 0, false);
		if (procopt != null) {
			try {
				// fromValue is called inside a catch of Throwable. The error message identifies
				// the PCB by its label, then PCBNAME, then DBD name, using the first one that is
				// not empty.
				pcb.setProcopt(DBDConstants.fromValue(procopt));
			}
			catch (Throwable e) {
				String idStr = pcb.getLabel();
				if (idStr == null || idStr.isEmpty()) {
					idStr = pcb.getPcbName();
				}
				if (idStr == null || idStr.isEmpty()) {
					idStr = pcb.getDbdName();
				}
				Object[] inserts = {"PROCOPT", "PCB", idStr};
				ImporterException ie = new ImporterException(
					"Bad value provided for parameter " +
				    inserts[0] +
				    " in statement " +
				    inserts[1] +
				    " with identifier " +
				    inserts[2] +
				    ".");
				logger.throwing(this.getClass().getName(), "", ie);
				throw ie;
			}
		}
		String remarks =
						tempS.getParameterTokenByName("REMARKS", 0, 0, false);
		if (remarks != null) {
			pcb.setRemarks(remarks);
		}
	}
}
