/*
 * Turns the bytes of an .xls (HSSF) workbook into an Atom feed with one entry per spreadsheet row.
 * generateAtomFromExcelFile parses the workbook with POI and picks a sheet. It reads an optional
 * header row into headerData and strips line breaks from it, then hands the sheet to
 * createAtomDocument, which streams rows through BaseFeedWriter into an in-memory buffer. Each
 * row's cells pass through pullRowFromSheet and extractCellValue, which dispatch to
 * saveFormulaCell or saveCell to render booleans, dates, times and numbers as text. The workbook,
 * header index and header values are instance fields set for the length of one call, so formula
 * evaluation works only during that call and calls on one instance must not overlap.
 */
package com.ibm.mashuphub.plugin.excel;

import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.model.BasicFeedContent;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IFeedContent;
import com.ibm.mashuphub.util.Util;
import com.ibm.mashuphub.util.feed.BaseFeedWriter;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.poi.hssf.record.RecordFormatException;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;
import org.apache.poi.ss.usermodel.CellValue;

public class AtomGenerator {

	static final String copyright()
	{
		return "\n\nLicensed Materials - Property of Sample Vendor\n" +
	      "Package: com.ibm.mashuphub\n" +
	      "(C) Copyright Sample Vendor Inc. 2007,2008. All Rights Reserved.\n" +
	      "US Government Users Restricted Rights - Use, duplication or\n" +
	      "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n\n";
	}

	/**
	 * Set by generateAtomFromExcelFile and cleared in its finally block; saveFormulaCell reads it
	 * to evaluate formulas, so it is non-null only while that call runs.
	 */
	private HSSFWorkbook workbook = null;
	/**
	 * Zero-based index of the header row, or negative when there is none; createAtomDocument skips
	 * the row with this index so the header never becomes an entry.
	 */
	private int rowWithColumnNames = -1;
	/**
	 * Header texts indexed by absolute column number, so slots left of the range start stay null;
	 * its length also widens rows in maxCellValue.
	 */
	private String[] headerData = null;

	private static final Log log = LogFactory.getLog(AtomGenerator.class);
	/**
	 * Log levels are read once at class load, so later level changes don't affect these guards.
	 */
	private static final boolean isDebug = log.isDebugEnabled();
	private static final boolean isTrace = log.isTraceEnabled();

	public IFeedContent generateAtomFromExcelFile(byte[] data, Range range, int titleRow, int sheet, IEntry entry, int maxEntries) throws GeneratorException
	{
		return generateAtomFromExcelFile(data, range, titleRow, sheet, entry, maxEntries, 1); //first row is 1
	}

	/**
	 * Each failing step is logged and rethrown as a GeneratorException whose message code names
	 * that step, with the trace exit logged first.
	 */
	public IFeedContent generateAtomFromExcelFile(byte[] data, Range range, int titleRow, int sheet, IEntry entry, int maxEntries, int startIndex) throws GeneratorException
	{
		if (isTrace) log.trace("AtomGenerator(Excel): Entering generateAtomFromExcelFile()");
		String title = entry.getTitle();
		String user = entry.getCreatorId();

		//Default the sheet to the first one if it isn't given
		int sheetnum = (sheet!=-1) ? sheet:0;
		// Converts the one-based sheet number to zero-based: 1 becomes 0 and 3 becomes 2, while 0
		// and -1 (not given) both stay 0; a value below -1 stays negative and is rejected by
		// getSheetAt below.
		sheetnum = sheetnum-1 > -1 ? sheetnum-1 : sheetnum;
		String sheetName = null;
		HSSFSheet hsheet = null;
		Region region = null;

		ByteArrayInputStream bais = new ByteArrayInputStream(data);

		HSSFWorkbook wb = null;
		try
		{
			wb = new HSSFWorkbook(bais, false);
		}
		catch (IOException e1)
		{
			// A message containing "Invalid header signature" is reported with the file-error
			// code; any other I/O failure gets the parse code.
			if(e1.getMessage().contains("Invalid header signature"))
			{
				if (isTrace) log.trace("AtomGenerator(Excel): Exiting generateAtomFromExcelFile()");
				log.error("Invalid header signature", e1);
				throw new GeneratorException(ExcelMsgCodes.EXCEL_ERROR_ATOMGEN_POI_FILE_ERR, e1);
			}
			else
			{
				if (isTrace) log.trace("AtomGenerator(Excel): Exiting generateAtomFromExcelFile()");
				log.error("IO Exception parsing file", e1);
				throw new GeneratorException(ExcelMsgCodes.EXCEL_ERROR_ATOMGEN_POI_PARSE, e1);
			}
		}
		catch (RecordFormatException e2)
		{
			if (isTrace) log.trace("AtomGenerator(Excel): Exiting generateAtomFromExcelFile()");
			log.error("Record Format Exception parsing file", e2);
			throw new GeneratorException(ExcelMsgCodes.EXCEL_ERROR_ATOMGEN_POI_FILE_ERR, e2);
		}
		catch (Exception e1)
		{
			if (isTrace) log.trace("AtomGenerator(Excel): Exiting generateAtomFromExcelFile()");
			log.error("Exception parsing file", e1);
			throw new GeneratorException(ExcelMsgCodes.EXCEL_ERROR_ATOMGEN_POI_PARSE, e1);
		}
		bais.reset();
		bais = null;

		this.workbook = wb; //set instance level
		// Header row numbers are one-based: titleRow 1 gives index 0, and titleRow 0 gives -1,
		// meaning no header row.
		this.rowWithColumnNames = titleRow -1; //change to a 0 based indexing
		// Reset so a header from an earlier call on this instance cannot leak into this feed.
		this.headerData = null;

		// Make sure that if there is no data then it isn't just an empty shell
		//      of an spreadsheet...
		int numberOfSheets = wb.getNumberOfSheets();

		try
		{
			 // Fetched outside the numberOfSheets check, so an out-of-range sheet number is
			 // reported as a sheet error.
			 hsheet = wb.getSheetAt(sheetnum);
		}
		catch (Exception e)
		{
			if (isTrace) log.trace("AtomGenerator(Excel): Exiting generateAtomFromExcelFile()");
			log.error("Invalid worksheet number",e);
			throw new GeneratorException(ExcelMsgCodes.EXCEL_ERROR_SHEET);
		}

		StringWriter sheetWriter = new StringWriter();
		try
		{
			// The escaped name is passed to writeFeedRow with every row.
			Util.escapeXMLString(wb.getSheetName(sheetnum), sheetWriter);
		}
		catch (Exception e)
		{
			if (isTrace) log.trace("AtomGenerator(Excel): Exiting generateAtomFromExcelFile()");
			log.error("Error escaping spreadsheet XML for feed output", e);
			throw new GeneratorException(ExcelMsgCodes.EXCEL_ERROR_ATOMGEN_XML_ESCAPE, e);
		}
		sheetName = sheetWriter.toString();

		if (numberOfSheets>0)
		{

			int fromCol = 0;
			int toCol = -1;

			if (range!=null)
			{
				if(isDebug) log.debug("Pulling a range from spreadsheet" );
				int fromRow = range.getRowStart(); //used in region
				int toRow = range.getRowEnd(); //used in region
				fromCol = range.getColumnStart(); //used in this method
				toCol = range.getColumnEnd(); //used in this method and with region

				// Columns are narrowed to short for the POI Region; fromCol and toCol are also
				// kept as ints to bound the header read below.
				region = new Region(fromRow, (short)fromCol, toRow, (short)toCol);
			}

			if (rowWithColumnNames>-1)
			{
				HSSFRow row = hsheet.getRow(rowWithColumnNames);
				if(row!=null)
				{
					// Without a range the header spans every cell POI reports for the row; with
					// one it stops at the inclusive toCol. The array is sized from column 0 so it
					// can be indexed by absolute column: fromCol 2 and toCol 4 give length 5 with
					// slots 2 to 4 filled.
					int lastCol = toCol==-1 ? row.getLastCellNum() -1: toCol;
					this.headerData = new String[lastCol-0  +1];
					for(int k=fromCol;k<=lastCol;k++)
					{
						headerData[k] = extractCellValue(hsheet, row, k);
					}
				}
				else
				{
					// A missing header row is logged and dropped; resetting the index keeps that
					// row number from being skipped when rows are written.
					log.error("Invalid header row: row #" + titleRow + " on sheet #" +sheet+ " has no data and will be ignored.");
					rowWithColumnNames = -1;
				}
			}
		}

		// Only the local reference is dropped; the workbook field still holds it for formula
		// evaluation inside createAtomDocument.
		wb = null; // the HSSFWorkbook can be freed up...

		// Runs after the header read so BaseFeedWriter.initColumnNames receives names without line
		// breaks.
		cleanHeaderRow();

		BasicFeedContent fc = null;

		try
		{
			// The finally block clears the workbook field whether this succeeds or throws, so
			// formula cells can be evaluated only within this call.
			fc = createAtomDocument(user, title, entry.getDescription(), entry.getUrl(),  maxEntries, startIndex, entry.getLifeTime(), hsheet, sheetName, region);
		}
		catch(GeneratorException ge)
		{
			if (isTrace) log.trace("AtomGenerator(Excel): Exiting generateAtomFromExcelFile()");
			throw ge;
		}
		finally
		{
			// release instance level just before returning to give GC the option to collect it asap
			this.workbook = null;
		}
		if (isTrace) log.trace("AtomGenerator(Excel): Exiting generateAtomFromExcelFile()");
		return fc;
	}




	/**
	 * Use this to temporarily clean up the header row so that newlines and
	 * carriage returns are removed from the attributes.
	 */
	public void cleanHeaderRow() {
		if(headerData==null) return;

		int len = headerData.length;
		String s;
		for(int i=0; i<len; i++)
		{
			s=headerData[i];
			if(s!=null)
			{
				s = s.replace("\r", "");
				s = s.replace("\n", "");
				headerData[i]=s;
			}
		}
	}



	/**
	 * Creates the ATOM feed.
	 *
	 * @return the generated feed content
	 * @throws GeneratorException
	 *             If there is an error writing the feed
	 */
	private BasicFeedContent createAtomDocument(String user, String title, String description, String url, int maxEntries, int startIndex, int lifetime, HSSFSheet sheet, String sheetName, Region region) throws GeneratorException
	{
		if (isTrace) log.trace("AtomGenerator(Excel): Entering createAtomDocument()");
		// Build the feed object
		if(isDebug)
		{
			StringBuilder sb = new StringBuilder();
			sb.append("AtomDoc details: \n");
			sb.append(" Username: "+user+"\n");
			sb.append(" Title: "+title+"\n");
			sb.append(" Description: "+description+"\n");
			sb.append(" Url: "+url+"\n");
			sb.append(" Max Entries: "+maxEntries+"\n");
			sb.append(" Start Index: "+startIndex+"\n");
			sb.append(" Lifetime: "+lifetime+"\n");
			sb.append(" Sheetname: "+sheetName);
			log.debug(sb.toString());
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		BaseFeedWriter baseWriter = new BaseFeedWriter(out, true, startIndex);

		try
		{
			baseWriter.writeDefaultAtomElements(url, title, url, description);
		}
		catch (Exception e)
		{
			if (isTrace) log.trace("AtomGenerator(Excel): Exiting createAtomDocument()");
			log.error("Error creating atom feed default elements", e);
			throw new GeneratorException(ExcelMsgCodes.EXCEL_ERROR_ATOMGEN_DEFAULTS, e);
		}

		// Now we parse the data and start inserting it into the feed. First
		// start with the row data.
		int entriesCount = 0; // We need this so we can respect the max
								// entries value
		int jstart = sheet.getFirstRowNum();
		// Without a region every row from the sheet's first to last is scanned and colEnd stays
		// -1, letting pullRowFromSheet size each row itself.
		int jend = sheet.getLastRowNum();
		int colStart = 0;
		int colEnd = -1;

		if(region!=null)
		{
			jstart = region.getRowFrom();
			jend = region.getRowTo();
			colStart = region.getColumnFrom();
			// The region's end column is inclusive while colEnd is used as exclusive, hence +1:
			// columns 2 to 4 give colStart 2 and colEnd 5.
			colEnd = region.getColumnTo()+1;
		}

		// Next we insert the column headers
		String colNames[] = BaseFeedWriter.initColumnNames(this.headerData, colStart, colEnd);
		baseWriter.setColumnHeaders(colNames);

		String[] rowHolder = null;
		// With a region the buffer is sized once to colEnd and reused for every row; otherwise
		// pullRowFromSheet allocates it on the first row.
		if(colEnd>0) rowHolder = new String[colEnd];
		HSSFRow currRow = null;
		// One-element array used as an output parameter: pullRowFromSheet stores the row's
		// exclusive end column there for writeFeedRow.
		int[] lastCol = new int[1];
		String[] rowData = null;
		// Stops at the last row or once maxEntries rows have been written, whichever comes first;
		// a maxEntries of 0 or less writes no entries.
		for (int j = jstart; j <= jend && entriesCount < maxEntries; j++)
		{
			// Keeps the header out of the entries; with no header the index is negative and
			// matches no row.
			if(j==rowWithColumnNames) continue;

			currRow = sheet.getRow(j);
			// Rows POI has no record for are skipped without producing an entry or counting toward
			// maxEntries.
			if (currRow != null)
			{
				try
				{
					rowData = pullRowFromSheet(j, sheet, currRow, colStart, colEnd, rowHolder, lastCol);
				}
				catch(NegativeArraySizeException e1)
				{
					if (isTrace) log.trace("AtomGenerator(Excel): Exiting createAtomDocument()");
					String msg = "Uploaded file has no data";
					log.error(msg,e1);
					throw new GeneratorException(ExcelMsgCodes.EXCEL_ERROR_FILE_NODATA,e1);
				}
				// Keeps the possibly enlarged array for later rows; since the same array is
				// refilled each row, writeFeedRow must use the values before the next iteration.
				if(rowData!=null) rowHolder = rowData;

				try
				{
					// Only rows the writer reports as written count toward maxEntries; lastCol[0]
					// bounds the columns it reads.
					if (baseWriter.writeFeedRow(sheetName, user, j, rowData, colStart, lastCol[0]))
					{
						entriesCount++;
					}
				}
				catch (IOException e)
				{
					log.error("Error occured while creating row elements from parsed data.  " +
							"Problem at '" + "Item " + (j + 1) + "'" ,e);
					if (isTrace) log.trace("AtomGenerator(Excel): Exiting createAtomDocument()");
					throw new GeneratorException(ExcelMsgCodes.EXCEL_ERROR_ATOMGEN_PARSING, e);
				}
			}
		}

		try
		{
			// Writes the closing part of the feed after all rows; a failure here uses the same
			// error code as the opening elements.
			baseWriter.finalizeFeed();
			baseWriter = null;
		}
		catch(IOException e)
		{
			if (isTrace) log.trace("AtomGenerator(Excel): Exiting createAtomDocument()");
			log.error("Error creating atom feed default elements", e);
			throw new GeneratorException(ExcelMsgCodes.EXCEL_ERROR_ATOMGEN_DEFAULTS, e);
		}
		finally
		{
			baseWriter = null; // make available for GC asap
		}

		if (out != null)
		{
			try
			{
				out.close();
			} catch (IOException e)
			{

			}

			// The feed bytes are taken out with the lifetime attached before the buffer is reset.
			BasicFeedContent fc = new BasicFeedContent(out.toByteArray(), lifetime);
			out.reset();
			out = null;
			return fc;
		}

		if (isTrace) log.trace("AtomGenerator(Excel): Exiting createAtomDocument()");
		log.error("Atom file generated from file was blank");
		throw new GeneratorException(ExcelMsgCodes.EXCEL_ERROR_ATOMGEN_ATOM_EMPTY);
	}

	private String[] pullRowFromSheet(int rowNum, HSSFSheet sheet, HSSFRow row, int colStart, int colEnd, String[] rowHolder, int[] lastCol) throws GeneratorException
	{
		if (isTrace) log.trace("AtomGenerator(Excel): Entering pullRowFromSheet()");

		if(isDebug)
		{
			StringBuilder sb = new StringBuilder();
			sb.append("pullRowFromSheet() Details:\n");
			sb.append(" Row Number: " + rowNum+"\n");
			sb.append(" Start Column: " + colStart+"\n");
			sb.append(" End Column: " + colEnd);
			log.debug(sb.toString());
		}
		// With no region the row width is the larger of POI's last cell number and the header
		// length, so a row shorter than the header still yields a slot per header column: a header
		// of 5 and a last cell number of 3 give colEnd 5.
		if(colEnd<0) colEnd = maxCellValue(row.getLastCellNum());

		// The caller's buffer is reused unless missing or too short; the fill clears values from
		// the previous row, including slots past colEnd left by a wider earlier row.
		if(rowHolder==null || colEnd>rowHolder.length) rowHolder = new String[colEnd];
		Arrays.fill(rowHolder, "");
		for (int k = colStart; k < colEnd; k++) {
			// Cells POI lacks come back null and overwrite the empty string; slots before colStart
			// stay empty.
			rowHolder[k] = extractCellValue(sheet, row, k);
		}

		// Reported back so the caller knows how many slots of the possibly longer buffer belong to
		// this row.
		lastCol[0] = colEnd;

		if (isTrace) log.trace("AtomGenerator(Excel): Exiting pullRowFromSheet()");
		return rowHolder;
	}



	/**
	 * Returns the value of the cell in the sheet's row at the desired column.
	 * It detects the cell type in order to extract and return its value.
	 * @param sheet
	 * @param row
	 * @param whichCol
	 * @return String
	 * @throws GeneratorException For cells containing formulas that could not
	 * be read for some reason.
	 */
	private String extractCellValue(HSSFSheet sheet, HSSFRow row, int whichCol) throws GeneratorException
	{
		if (isTrace) log.trace("AtomGenerator(Excel): Entering extractCellValue()");
		if(isDebug)	log.debug("extractCellValue() for column " + whichCol);

		// Column index narrowed to short for this POI call.
		HSSFCell cell = row.getCell((short)whichCol);
		if(cell==null)
		{
			if (isTrace) log.trace("AtomGenerator(Excel): Exiting extractCellValue()");
			// Absent cells yield null rather than an empty string, so header slots and row values
			// may be null.
			return null;
		}
		int cellType = cell.getCellType();

		if (cellType == HSSFCell.CELL_TYPE_FORMULA)
		{
			if (isTrace) log.trace("AtomGenerator(Excel): Exiting extractCellValue()");
			return saveFormulaCell(sheet, row, cell);
		}

		if (isTrace) log.trace("AtomGenerator(Excel): Exiting extractCellValue()");
		return saveCell(cell);
	}

	private String saveFormulaCell(HSSFSheet sheet, HSSFRow row, HSSFCell cell) throws GeneratorException
	{
		if (isTrace) log.trace("AtomGenerator(Excel): Entering saveFormulaCell()");

		// A new evaluator is built for each formula cell against the workbook field, so this works
		// only while generateAtomFromExcelFile has that field set.
		HSSFFormulaEvaluator evaluator = new HSSFFormulaEvaluator(sheet,workbook);
		evaluator.setCurrentRow(row);
		CellValue eval = null;
		try
		{
			eval = evaluator.evaluate(cell);
		}
		catch(Exception ex)
		{
			if (isTrace) log.trace("AtomGenerator(Excel): Exiting saveFormulaCell()");
			log.error("Error transforming excel spreadsheet.  A cell with a formula could not be read.", ex);
			throw new GeneratorException(ExcelMsgCodes.EXCEL_ERROR_ATOMGEN_FORMULA, ex);
		}

		String value = "";

		switch (eval.getCellType())
		{
			case HSSFCell.CELL_TYPE_BOOLEAN:
				// Formula booleans render as "true" or "false", whereas saveCell upper-cases plain
				// boolean cells.
				value += eval.getBooleanValue();
				break;
			case HSSFCell.CELL_TYPE_NUMERIC:
				if (HSSFDateUtil.isCellDateFormatted(cell))
				{
					HSSFCellStyle cellStyle = cell.getCellStyle();
					short dataFormat = -1;
					String dataFormatString = null;
					if (cellStyle!=null) {
						dataFormat = cellStyle.getDataFormat();
						dataFormatString = cellStyle.getDataFormatString();
					}
					// built-in time formats are rendered as a time, everything else as a date
					if (dataFormatString != null && dataFormat >=0x12 && dataFormat <=0x15)  //18,19,20,21
					{
						value = getTimeValue(eval.getNumberValue());
					}
					else
					{
						value = getDateValue(eval.getNumberValue());
					}
				}
				else
				{
					HSSFCellStyle cellStyle = cell.getCellStyle();
					value = handleNumericFormat(cellStyle.getDataFormatString(), eval.getNumberValue());
				}
				// Drops a trailing ".0" only when the first ".0" ends the string: "12.0" becomes
				// "12", while "10.05" is kept because its ".0" is not at the end.
				if (value.indexOf(".0") != -1  && (value.indexOf(".0")==value.length()-2))
				{
					value = value.substring(0, value.indexOf(".0"));
				}
				break;
			case HSSFCell.CELL_TYPE_STRING:
				value += eval.getStringValue();
				break;
			case HSSFCell.CELL_TYPE_BLANK:
				break;
			default:
				// Error values and other result types yield an empty string.
				value = "";
				break;
		}

		if (isTrace) log.trace("AtomGenerator(Excel): Exiting saveFormulaCell()");
		return value;
	}

	private String saveCell(HSSFCell cell)
	{
		if (isTrace) log.trace("AtomGenerator(Excel): Entering saveCell()");

		String value = "";

		switch (cell.getCellType())
		{
			case HSSFCell.CELL_TYPE_BOOLEAN:
				// Plain boolean cells come out upper-case, e.g. TRUE.
				value += String.valueOf(cell.getBooleanCellValue()).toUpperCase();
				break;
			case HSSFCell.CELL_TYPE_NUMERIC:
				if (HSSFDateUtil.isCellDateFormatted(cell))
				{

					HSSFCellStyle cellStyle = cell.getCellStyle();
					short dataFormat = -1;
					String dataFormatString = null;
					if (cellStyle!=null) {
						dataFormat = cellStyle.getDataFormat();
						dataFormatString = cellStyle.getDataFormatString();
					}
					// built-in time formats are rendered as a time, everything else as a date
					if (dataFormatString != null && dataFormat >=0x12 && dataFormat <=0x15)  //18,19,20,21
					{
						value = getTimeValue(cell);
					}
					else
					{
						value = getDateValue(cell);
					}
				} else
				{
					HSSFCellStyle cellStyle = cell.getCellStyle();
					value = handleNumericFormat(cellStyle.getDataFormatString(), cell.getNumericCellValue());
				}
				// Same trailing ".0" trim as in saveFormulaCell, so "7.0" becomes "7".
				if (value.indexOf(".0") != -1  && (value.indexOf(".0")==value.length()-2))
				{
					value = value.substring(0, value.indexOf(".0"));
				}
				break;
			case HSSFCell.CELL_TYPE_STRING:
				// Only the text of the rich string is kept; its formatting runs are dropped.
				value += cell.getRichStringCellValue().getString();
				break;
			case HSSFCell.CELL_TYPE_BLANK:
				break;
			default:
				value = "";
				break;
		}

		if (isTrace) log.trace("AtomGenerator(Excel): Exiting saveCell()");

		return value;
	}


	private String getDateValue(HSSFCell cell)
	{
		return getDateValue(cell.getNumericCellValue());
	}

	private String getDateValue(double date)
	{
		StringBuffer sb = new StringBuffer();
		Calendar cal = Calendar.getInstance();
		// getJavaDate turns the Excel day serial into a Date, read here through a Calendar in the
		// default time zone.
		cal.setTime(HSSFDateUtil.getJavaDate(date));

		// Creates date in M/D/YYYY format.
		int m = cal.get(Calendar.MONTH) + 1;
		int d = cal.get(Calendar.DATE);
		int y = cal.get(Calendar.YEAR);
		sb.append(m);
		sb.append("/");
		sb.append(d);
		sb.append("/");
		sb.append(String.valueOf(y));
		return sb.toString();
	}

	private String getTimeValue(HSSFCell cell)
	{
		return getTimeValue(cell.getNumericCellValue());
	}

	private String getTimeValue(double date)
	{
		StringBuffer sb = new StringBuffer();
		Calendar cal = Calendar.getInstance();
		cal.setTime(HSSFDateUtil.getJavaDate(date));
		int h = cal.get(Calendar.HOUR_OF_DAY);
		int m = cal.get(Calendar.MINUTE);
		int s = cal.get(Calendar.SECOND);
		//creates a time stamp with leading zeros
		if (h<10) {sb.append("0");}
		sb.append(h);
		sb.append(":");
		if (m<10) {sb.append("0");}
		sb.append(m);
		sb.append(":");
		if (s<10) {sb.append("0");}
		sb.append(s);
		return sb.toString();
	}
	/**
	 * Applies formatting to a double value based on the supplied String format
	 * value which is intended to be of the format pattern types defined
	 * in the DecimalFormat class.
	 * @param format
	 * @param value
	 * @return
	 */
	private String handleNumericFormat(String format, double value)
	{
		if(isDebug) log.debug("Format value: " + value +" with: " + format);
		try
		{
			DecimalFormat formatter = (DecimalFormat) DecimalFormat.getInstance();
			//A quick parse out of the spreadsheet specific formatting
			if(format.contains("+"))
			{
				// Plus signs are removed before matching, so "+0.00" is treated as "0.00".
				format = format.replace("+", "");
			}
			// Only patterns made of digits, E, '.', '#', ',' and '-' are applied as DecimalFormat
			// patterns: "#,##0.00" turns 1234.5 into "1,234.50" under an English locale.
			if(validateFormat(format))
			{
				if(isDebug) log.debug(format + " matched acceptable number format patterns");
				formatter.applyPattern(format);
				return formatter.format(value);
			}
			else
			{
				if(isDebug)
				{
					log.debug(format + " DID NOT match acceptable number format patterns." +
										        "  Applying generic number format");
				}
				if(validateFormatExtended(format))
				{
					// Patterns that also contain '%' fall back to Java's own double text, so 0.25
					// stays "0.25" rather than being scaled to a percentage.
					return "" + value;
				}
				// Any other format gets the locale's plain number format without grouping and with
				// up to 30 fraction digits, so 1234.5 becomes "1234.5".
				formatter.setGroupingUsed(false);
				formatter.setMaximumFractionDigits(30);
				return formatter.format(value);
			}
		}
		catch(Exception e2)
		{
			// Reached on a null format or a pattern DecimalFormat rejects; the method then returns
			// Java's double text below.
			if(isDebug) log.debug("Number Formatter failed with format pattern: " + format);
		}
		return "" + value;
	}

	private boolean validateFormat(String s)
	{
		String valid = "[0-9E.#,-]+";
		return (s.matches(valid));
	}
	private boolean validateFormatExtended(String s)
	{
		String valid = "[0-9E.#,%-]+";
		return (s.matches(valid));
	}

	/**
	 * Width for a row with no column range: the larger of POI's last cell number and the header
	 * length, or POI's value alone when no header was read.
	 */
	public int maxCellValue(int poiMaxCell)
	{
		if(this.headerData==null) return poiMaxCell;
		int headerMaxCell = headerData.length;
		return (headerMaxCell>poiMaxCell) ? headerMaxCell : poiMaxCell;
	}

}
