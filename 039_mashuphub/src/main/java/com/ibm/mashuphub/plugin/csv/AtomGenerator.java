package com.ibm.mashuphub.plugin.csv;

import au.com.bytecode.opencsv.CSVReader;

import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.model.BasicFeedContent;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.util.feed.BaseFeedWriter;
import com.ibm.mmms.data.Copyright;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Provides common functionality for generating HTML table Atom feeds from CSV output.
 *
 */
public class AtomGenerator {

	/**
	 * Default constructor
	 */
	public AtomGenerator() {
		super();
	}
	
	/*
	 * Copyright info
	 */
	static final String copyright() {
		return Copyright.notice;
	}
	
	/*
	 * Log
	 */
	private static final Log log = LogFactory.getLog(AtomGenerator.class);
	
	/*
	 * Trace flag
	 */
	private static final boolean isTrace = log.isTraceEnabled();

	
	/*
	 * Create a CSV feed, starting at index 1.
	 */
	public BasicFeedContent generateAtomFromCSVFile(String data, int titleRow, String delimiter, IEntry entry, int maxEntries) throws GeneratorException {
		// Uses 1 as the feed's start index.
		return generateAtomFromCSVFile(data, titleRow, delimiter, entry, maxEntries, 1);
	}
	
	
	
	/*
	 * Create a CSV feed
	 */
	public BasicFeedContent generateAtomFromCSVFile(String data, int titleRow, String delimiter, IEntry entry, int maxEntries, int startIndex) throws GeneratorException {
		if (isTrace)
			log.trace("AtomGenerator(CSV): Entering generateAtomFromCSVFile()");
		
		final String user = entry.getCreatorId();
		final String title = entry.getTitle();
		String url = entry.getUrl();

		if(null == delimiter )
		{
			// A null delimiter means comma.
			delimiter = CsvConstants.DEFAULT_DELIMITER;
		}
				
		if(null == url )
		{
			// A null entry URL is written as the empty string.
			url = "";
		}
			
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		
		BaseFeedWriter baseWriter = new BaseFeedWriter(out, true, startIndex);

		
		try
		{
			baseWriter.writeDefaultAtomElements(url,title,url,entry.getDescription());
		}
		catch(Exception e)
		{
			if (isTrace)
				log.trace("AtomGenerator(CSV): Exiting generateAtomFromCSVFile()");
			
			log.error("Error setting atom feed default elements.", e);
			throw new GeneratorException(CsvMsgCodes.CSV_ERROR_ATOMGEN_DEFAULTS, "Error setting atom feed default elements.", e);
			
		}
		

		
		// Only the first character of the delimiter is used, so ";;" splits on ";"; an empty
		// delimiter throws StringIndexOutOfBoundsException.
		char delim;
		// Currently only use the delimiter to split the lines, we trim the returned values.
		if(delimiter.equals("\t")) delim = '\t';
		else delim = delimiter.charAt(0);
		
		// Fields in double quotes may contain the delimiter.
		CSVReader reader = new CSVReader(new StringReader(data), delim, '"');
		
		int rowsRead  = 0;
		int rowsWritten = 0;
		final int max = maxEntries;
		String[] row = null;
		String[] colNames = null;
		boolean header = false;
		boolean wroteHeader = false;
		
	    try
	    { 
	    	row = reader.readNext();
	    	// The header row counts in rowsWritten, so with a header the limit is max + 1: for max
	    	// 10 the loop stops after 10 data rows, at rowsWritten 11. With no header, max 0
	    	// writes nothing and a negative max writes every row.
	    	while (row != null &&                   // Catch last row.
	    		   (header && rowsWritten != max +1 // If this is a header row, we must look for maxEntries + 1
	    		   ||
	    		   (!header && rowsWritten != max)  // Not a header, just compare to max.
	    		   )
	    		  )
	    	{
    			if(!wroteHeader)
    			{
    				// Any positive titleRow makes the first CSV row the header; its exact value is
    				// not used.
    				if(titleRow > 0 ) // The first row is used as the header row.
    				{
    					colNames = (titleRow  > 0) ? BaseFeedWriter.initColumnNames(trimHeaders(row), -1, -1) : null;
    					header = true;
    				}
		    		// colNames stays null when there is no header row.
		    		baseWriter.setColumnHeaders(colNames);

    				wroteHeader = true;
    				if(header)
    				{
    					// The header also counts in rowsRead, so the first data row is titled
    					// "Item 2" and written with index 1.
    					row = reader.readNext(); // Get the first real row after the header..
    					++rowsWritten;
    					++rowsRead; 
    					continue; // Done activities.. look for next row...
    				}
    			}
	    		
	    		try
	    		{
					// rowsWritten grows only when writeFeedRow returns true, so rows it skips do
					// not count toward max.
					if(baseWriter.writeFeedRow("Item " + (rowsRead + 1), user, rowsRead, row, 0, row.length))
					{
						++rowsWritten;
					}
	    			
	    		}
	    		catch(Exception e)
	    		{
	    			if (isTrace)
	    				log.trace("AtomGenerator(CSV): Exiting generateAtomFromCSVFile()");
	    			
	    			log.error("Error occured while creating row elements from parsed data.", e);
					throw new GeneratorException(CsvMsgCodes.CSV_ERROR_ATOMGEN_PARSING, "Error occured while creating row elements from parsed data.  Problem at '" + "Item " + (rowsRead + 1) + "'", e);
	    		}
	    		
	    		++rowsRead;
	    		row = reader.readNext();
	    	}
        }
		catch (IOException ioException)
		{
			// Reading from a StringReader is not expected to fail.
			
			log.error("OpenCSV threw an IOException", ioException);
			throw new GeneratorException(CsvMsgCodes.CSV_ERROR_ATOMGEN_PARSING, "OpenCSV threw an IOException", ioException);			
		}
	    finally
	    {
	    	reader = null;
	    }
	    
	    try
	    {
			// Must come after all rows, since it writes the end of the feed.
			baseWriter.finalizeFeed();
			baseWriter = null;
	    }
	    catch (Exception e)
	    {
			if (isTrace)
				log.trace("AtomGenerator(CSV): Exiting generateAtomFromCSVFile()");
			
	    	log.error("Failed to write feed end tag.", e);
			throw new GeneratorException(CsvMsgCodes.CSV_ERROR_ATOMGEN_DEFAULTS, "Failed to write feed end tag.", e);
	    }
	    finally
	    {
	    	baseWriter = null;
	    }
		

      if (out != null)
      {
    	  BasicFeedContent fc = null;
    	  
    	  try
    	  {
    		  out.close();
    	  }
    	  catch (IOException ioe)
    	  {}
    	  
    	  // The bytes are copied out before reset, so the returned content is unaffected by it.
    	  fc = new BasicFeedContent(out.toByteArray());

    	  out.reset();
    	  out = null;
    	  
    	  if (isTrace)
    		  log.trace("AtomGenerator(CSV): Exiting generateAtomFromCSVFile()");

    	  return fc;
      }
      
      if (isTrace)
    	  log.trace("AtomGenerator(CSV): Exiting generateAtomFromCSVFile()");

      log.error("Feed output stream is null.");
      throw new GeneratorException(CsvMsgCodes.CSV_ERROR_ATOMGEN_ATOM_EMPTY, "Feed output stream is null.");
	}
	
	/** 
	 * Trims each entry of headerRow in place.
	 * 
	 * @param headerRow - array of header strings to be trimmed
	 * @return the same array, with trimmed strings
	 */
	public static String[] trimHeaders(String[] headerRow) {
		// Changes the given array in place; a null entry throws NullPointerException.
		int index = 0;

		for (String col : headerRow)
			headerRow[index++] = col.trim();

		return headerRow;
	}

	/**
	 * Splits up the supplied line into an array of values on boundaries indicated 
	 * by the occurrence of a supplied delimiter. Values are trimmed.
	 * 
	 * @param line A string containing a text representation of a line in a csv file.
	 * @param delimiter The delimiter character to use when denoting value boundaries.
	 * @param isHeaderRow True if line will be treated as a header row.
	 * 
	 * @return String array containing each of the split line's values.
	 */
	public static String [] splitLine(String line, char delimiter, boolean isHeaderRow) {
		// Quotes get no special handling; every delimiter ends a column. ",a" gives ["", "a"] and
		// "a,,b" gives ["a", "", "b"].
		ArrayList<String> columns = new ArrayList<String>();
		int size = line.length();
		StringBuilder token = new StringBuilder();

		for (int i = 0; i < size; i++) {
			char c = line.charAt(i);
			if (c == delimiter) {
				columns.add( token.toString().trim() );
				token = new StringBuilder();
			}
			else {
				// In a header row, a leading character without a numeric value is dropped.
				if (! isHeaderRow || i != 0 || Character.getNumericValue(c) != -1)
					token.append(c);
			}
		}

		// An empty last token is dropped, so "a,b," gives ["a", "b"].
		if (token.length() > 0)
			columns.add( token.toString().trim() );

		String[] retval = new String[columns.size()];
		columns.toArray(retval);

		return retval;
	}
	
	
	/**
	 * Scans the line without collecting any columns, so the result is always empty.
	 * 
	 * @param line The line to be scanned
	 * @param delimiter
	 * @param isHeaderRow
	 * @return
	 */
	public static String [] split(String line, char delimiter, boolean isHeaderRow) {
		List<String> columns = new ArrayList<String>();
		int size = line.length();
		StringBuilder token = new StringBuilder();


		for (int i = 0; i < size; i++) {
			char c = line.charAt(i);

		}

		if (token.length() > 0)
			columns.add( token.toString().trim() );

		String[] retval = new String[columns.size()];
		retval = columns.toArray(retval);
 
		return retval;
	}
}
