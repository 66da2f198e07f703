package com.ibm.mashuphub.util.feed;

import com.ibm.mashuphub.util.Util;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.jdom.Element;

/**
 * <p>
 * Writes rows of data as entries of an Atom feed. The cells of each row are
 * written as child elements of a <code>row</code> element inside the
 * entry's <code>content</code>.
 * </p>
 */
public class BaseFeedWriter {
    
    /**
     * Utility method that just returns the module copyright
     * information
     *  
     * @return Copyright Information for the module
     */
    @SuppressWarnings("unused")
	static final String copyright() { 
        return "\n\n" +
                "Licensed Materials - Property of Examplesoft\n" +
                "Package: com.ibm.mashuphub\n" +
                "(C) Copyright Examplesoft 2007,2008. All Rights Reserved.\n" +
                "US Government Users Restricted Rights - Use, duplication or\n" +
                "disclosure restricted by GSA ADP Schedule Contract with Examplesoft." +
                "\n\n";
    }
    
    /**
     * Log object for this class.
     */
    private static final Log log = LogFactory.getLog(BaseFeedWriter.class);
    
    /**
     * Alphabet used to translate column numbers to names.
     */
    private static final char[] alpha = {
    	 'A','B','C','D','E',
    	 'F','G','H','I','J',
    	 'K','L','M','N','O',
    	 'P','Q','R','S','T',
    	 'U','V','W','X','Y','Z' };
    
    private static final String XML_HEADER = 
    	"<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
    private static final String ATOM_FEED_START =
    	"<feed xmlns=\"http://www.w3.org/2005/Atom\">";
    private static final String ATOM_FEED_END =
    	"</feed>";
    private static final String ATOM_ELEMENT_ID_START =
    	"<id>";
    private static final String ATOM_ELEMENT_ID_END =
    	"</id>";
    private static final String ATOM_ELEMENT_TITLE_START =
    	"<title type=\"text\">";
    private static final String ATOM_ELEMENT_TITLE_END =
    	"</title>";
    private static final String ATOM_ELEMENT_UPDATED_START =
    	"<updated>";
    private static final String ATOM_ELEMENT_UPDATED_END =
    	"</updated>";
    private static final String ATOM_ELEMENT_SUBTITLE_START =
    	"<subtitle>";
    private static final String ATOM_ELEMENT_SUBTITLE_END =
    	"</subtitle>";
    private static final String ATOM_ELEMENT_GENERATOR_START =
    	"<generator>";
    private static final String ATOM_ELEMENT_GENERATOR_END =
    	"</generator>";    
    private static final String FEED_INDENT = "  ";
    /**
     * Every line of the feed ends with CR LF.
     */
    public static final String FEED_EOL = "\r\n";
    
    /**
     * Strings to support writing out the feed
     */
    private static final String ENTRY_OPEN =
    	"<entry xmlns=\"http://www.w3.org/2005/Atom\">";
    /**
     * Starts with FEED_EOL so the closing tag lands on its own line after the content block.
     */
    private static final String ENTRY_CLOSE =
    	FEED_EOL + "</entry>";
    
    private static final String ENTRY_AUTHOR_OPEN =
        FEED_EOL + FEED_INDENT + "<author>" +
        FEED_EOL + FEED_INDENT + FEED_INDENT + "<name>";
    private static final String ENTRY_AUTHOR_CLOSE =
    	"</name>" + FEED_EOL + FEED_INDENT + "</author>";
    private static final String ENTRY_TITLE_OPEN =
        FEED_EOL + FEED_INDENT + "<title type=\"text\">";
    private static final String ENTRY_TITLE_CLOSE = "</title>";    
    private static final String ENTRY_ID_OPEN =
    	FEED_EOL + FEED_INDENT + "<id>";
    private static final String ENTRY_ID_CLOSE = "</id>";
    private static final String ENTRY_SUMMARY_OPEN = FEED_EOL + FEED_INDENT +
    	"<summary type=\"text\">";
    private static final String ENTRY_SUMMARY_CLOSE =
    	"</summary>";
    private static final String ENTRY_UPDATED_OPEN = FEED_EOL + FEED_INDENT +
        "<updated>";
    private static final String ENTRY_UPDATED_CLOSE =
    	"</updated>";
    private static final String ENTRY_CONTENT_OPEN = FEED_EOL + FEED_INDENT +
    	"<content type=\"application/xml\">";
    private static final String ENTRY_CONTENT_CLOSE = FEED_EOL + FEED_INDENT +
    	"</content>";
    private static final String ENTRY_ROW_OPEN = FEED_EOL + FEED_INDENT + FEED_INDENT +
    	"<row xmlns=\"http://www.ibm.com/xmlns/atom/content/datarow/1.0\">";
    private static final String ENTRY_ROW_PARTIAL_OPEN = FEED_EOL + FEED_INDENT + FEED_INDENT +
    	"<row xmlns=\"http://www.ibm.com/xmlns/atom/content/datarow/1.0\" ";
    private static final String ENTRY_ROW_CLOSE = FEED_EOL + FEED_INDENT + FEED_INDENT + "</row>";
    private static final String indent = FEED_EOL + FEED_INDENT + FEED_INDENT + FEED_INDENT;
    private static final String atom_indent = FEED_EOL + FEED_INDENT;
    private static final String OPEN_ELEMENT_START = "<";
    private static final String CLOSE_ELEMENT_START = "</";
    private static final String ELEMENT_END = ">";
    private static final String ATTRIBUTE_START = "=\"";
    private static final String ATTRIBUTE_END = "\"";
    
    /**
     * Buffer holding the start of an entry until a cell with content is written
     */
    private StringBuilder sb;
        
    private static SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"); 
    
    static {
    	// Timestamps carry a literal 'Z', so they must be formatted in UTC
    	dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
    }
    
    /**
     * Writer for the Atom feed/entry data
     */
    private OutputStreamWriter writer;

    /**
     * Holds the names of the feed columns in order
     */
    private String colNames[];
    /**
     * Use default values for column names
     */
    private boolean defaultColumns;
    /**
     * Since the column names are dynamic, keep track of set lower and 
     * upper bounds so we know when we need to reset this array
     */
    private int firstNamedColumn;
    /**
     * Since the column names are dynamic, keep track of set lower and 
     * upper bounds so we know when we need to reset this array
     */
    private int lastNamedColumn;
    
    /**
     * Write authors if true
     */
    boolean writeAuthor;
    
    /**
     * If greater than -1, rows numbered below this index are skipped
     */
    private int startIndex = -1;
    
	/**
	 * Clean up internal objects.
	 */
	public void destroy() {
		// Closing the OutputStreamWriter also closes the stream it wraps; close failures are
		// ignored. Afterwards writer is null and any write call throws a NullPointerException.
		colNames = null;
		if (writer != null) {
			try {
				writer.close();
			} catch (Exception err) {
				// ignore
			}
		}
		writer = null;
		sb = null;
	}
    
    /**
     * Constructor
     * 
     * @param out  The <code>ByteArrayOutputStream</code> used to initialize the writer
     * @param links_present A <code>boolean</code> value; if true, the author of each entry is written
     * @param start_index If present to skip all rows with an index less than this number
     */
    public BaseFeedWriter(ByteArrayOutputStream out, boolean links_present, int start_index) {
    	this(out,links_present);
        // This constructor stores start_index minus one, so start_index 5 keeps row numbers 4 and
        // up; start_index 0 stores -1, which turns skipping off.
        --start_index;
    	this.startIndex = start_index;
    } 
    
    /**
     * Constructor
     * 
     * @param out  The <code>OutputStream</code> used to initialize the writer
     * @param links_present A <code>boolean</code> value; if true, the author of each entry is written
     */
    public BaseFeedWriter(ByteArrayOutputStream out, boolean links_present) {
    	// UTF-8 is always available in Java, so the lookup yields a charset that matches the
    	// encoding declared in XML_HEADER.
    	writer = createFeedWriter(out, Charset.availableCharsets().get("UTF-8"));
    	writeAuthor = links_present;

    	// colNames is still null in this constructor, so default names are always used until
    	// setColumnHeaders is called.
    	if (this.colNames == null) {
    		this.defaultColumns = true;
        	this.firstNamedColumn = -1;
        	this.lastNamedColumn = -1;
    	}
    	sb = new StringBuilder();
    }    
    
    /**
     * Constructor
     * 
     * @param writer  The <code>OutputStreamWriter</code> used for writing out data
     * @param columnNames The names which should be used for the columns.
     * @param links_present  A <code>boolean</code> value; if true, the author of each entry is written
     * @param start_index If present to skip all rows with an index less than this number
     */
    public BaseFeedWriter(OutputStreamWriter writer, String[] columnNames, boolean links_present, int start_index) {
    	this(writer,columnNames,links_present);
    	// Stored unchanged here, so start_index 5 skips row numbers 0 through 4.
    	this.startIndex = start_index;
    }
    
    /**
     * Constructor
     * 
     * @param writer  The <code>OutputStreamWriter</code> used for writing out data
     * @param columnNames The names which should be used for the columns.
     * @param links_present  A <code>boolean</code> value; if true, the author of each entry is written
     */
    public BaseFeedWriter(OutputStreamWriter writer, String[] columnNames, boolean links_present) {
    	this.writer = writer;
    	this.colNames = columnNames;
    	writeAuthor = links_present;

    	// With null columnNames the names are generated per row; otherwise defaultColumns stays
    	// false and the supplied names are used.
    	if (this.colNames == null) {
    		this.defaultColumns = true;
        	this.firstNamedColumn = -1;
        	this.lastNamedColumn = -1;
    	}
    	sb = new StringBuilder();
    }
    
    /**
     * Set header column names
     * @param columnNames header column names corresponding to data written to the feed.
     */
    public void setColumnHeaders(String[] columnNames) {
    	// A null or empty array leaves the recorded bounds unchanged.
    	if (columnNames != null && columnNames.length > 0) {
    		this.firstNamedColumn = 0;
    		// Inclusive last index: three names give bounds 0 through 2.
    		this.lastNamedColumn = columnNames.length - 1;
    	}
    	this.colNames = columnNames;
    }
    
    /**
     * @param href
     * @return generate self link
     */
    private String generateSelfLink(String href) {
    	return "<link href=\""+escapeXml(href)+"\" rel=\"self\" type=\"application/atom+xml\"></link>";
    }

    /**
     * @param s text to be written as XML character data or attribute value
     * @return the text with XML special characters replaced by entities
     */
    private static String escapeXml(String s) {
    	// Null stays null rather than becoming an empty string.
    	if (s == null) {
    		return null;
    	}
    	StringBuilder out = new StringBuilder(s.length());
    	for (int i = 0; i < s.length(); i++) {
    		char c = s.charAt(i);
    		switch (c) {
    			case '&': out.append("&amp;"); break;
    			case '<': out.append("&lt;"); break;
    			case '>': out.append("&gt;"); break;
    			case '"': out.append("&quot;"); break;
    			// All five XML special characters are replaced, so the result can go in element
    			// text or a double-quoted attribute.
    			case '\'': out.append("&apos;"); break;
    			default: out.append(c);
    		}
    	}
    	return out.toString();
    }

    /**
     * @param href
     * @return generate edit link
     */
    private String generateEditLink(String href) {
    	return "<link href=\""+escapeXml(href)+"\" rel=\"edit\" type=\"application/atom+xml\"></link>";
    }    
    
    /**
     * Write default Atom Elements
     * @param id
     * @param title
     * @param selfHref
     * @param subtitle
     * @throws IOException
     */
    public void writeDefaultAtomElements(String id, String title, String selfHref, String subtitle) throws IOException {
    	// The feed element opened here stays open; entries follow, and finalizeFeed writes the
    	// closing tag.
    	writer.write(XML_HEADER);
    	writer.write(FEED_EOL);
    	writer.write(ATOM_FEED_START);
    	writer.write(atom_indent);
    	writer.write(ATOM_ELEMENT_ID_START);
    	if (id != null) { 
    		writer.write(escapeXml(id));
    	} else {
    		writer.write("");
    	}
    	writer.write(ATOM_ELEMENT_ID_END);
    	
    	writer.write(atom_indent);
    	writer.write(ATOM_ELEMENT_TITLE_START);
    	if (title != null) {
    		Util.escapeXMLString(title, writer);
    	} else {
    		writer.write("");
    	}
    	writer.write(ATOM_ELEMENT_TITLE_END);
    	
    	writer.write(atom_indent);
    	// A null selfHref ends up as href="null", because the string concatenation in
    	// generateSelfLink prints null that way.
    	writer.write(generateSelfLink(selfHref));

    	writer.write(atom_indent);
    	writer.write(ATOM_ELEMENT_UPDATED_START);
    	String updated;
    	synchronized (dateFormatter) {
    		updated = dateFormatter.format(new Date());
    	}
    	writer.write(updated);
    	writer.write(ATOM_ELEMENT_UPDATED_END);
    	
    	writer.write(atom_indent);
    	writer.write(ATOM_ELEMENT_SUBTITLE_START);
    	if (subtitle != null) {
    		Util.escapeXMLString(subtitle, writer);
    	} else {
    		writer.write("");
    	}
    	writer.write(ATOM_ELEMENT_SUBTITLE_END);
    	
    	writer.write(atom_indent);
    	writer.write(ATOM_ELEMENT_GENERATOR_START);
    	writer.write("InfoSphere MashupHub");
    	writer.write(ATOM_ELEMENT_GENERATOR_END);
    	
    	writer.write(FEED_EOL);
    	writer.write(FEED_EOL);
    	// Flush so the feed header is in the stream before any entry is written.
    	writer.flush();
    }
    
    /**
     * Creates a feed writer which writes to the passed output stream
     * using the given character set, or the platform default if the
     * character set is null.
     * 
     * @param o Output stream to write to
     * @param charSet Character set of the output, may be null
     * @return Writer for the feed stream
     */
    public static OutputStreamWriter createFeedWriter(OutputStream o, Charset charSet) {
        // A null charSet falls back to the platform default encoding, which may not match the
        // UTF-8 declaration in XML_HEADER.
        return (charSet == null) ? new OutputStreamWriter(o) : new OutputStreamWriter(o,charSet);
    }
    
    /**
     * Performs column name sanity checking by doing four things:
     * <ul> <li> Replacing all spaces with underscore '_' characters
     *      <li> Inserting an underscore '_' character before a leading digit
     *      <li> Making sure all column names are valid <code>jdom</code> 
     *           element names
     *      <li> Guaranteeing that all columns have a name
     * </ul>
     * 
     * @param cNames array of column names to process.  This <code>String</code> 
     *               array will be returned.
     * @param colStart  First column index to start processing names
     * @param colEnd    End column index (exclusive)
     * @return Array of processed column names
     */
    public static String[] initColumnNames(String[] cNames, int colStart, int colEnd) {
        if (cNames == null) { return null; }
        
        // Normalize negative bounds
        if (colStart < 0) { colStart = 0; }
        // A negative colEnd means through the end of the array.
        if (colEnd < 0) { colEnd = cNames.length; }
        
        // Process requested column names
        for (int k=colStart; k<colEnd; k++) {
        	// Check if this is a bad column name. The user doesn't set it or 
        	// the index lies beyond the array's bounds.
            if (k >= cNames.length || cNames[k] == null || cNames[k].length() <= 0) {
            	// All columns must have names.
                if (k >= cNames.length) { break; }
                // Null or empty names get a generated one, e.g. index 2 becomes "col_C". An index
                // past the array end stops the loop; the array is never grown.
                cNames[k] = generateColName(k);
            } else {
                // Replace any spaces with underscores.
                cNames[k] = cNames[k].replace(' ', '_');
                
                // If the column name begins with a digit, that's not allowed for xml elements.  
                // We'll replace it with a valid underscore and just press on.
                if (Character.isDigit(cNames[k].charAt(0))) {
                    // Spaces are already replaced at this point, so "2 day" becomes "_2_day".
                    cNames[k] = "_" + cNames[k];
                }
            }
            
            // JDOM throws for names that are not legal XML element names; every name, generated
            // ones included, is checked, and any failure falls back to a generated name.
            try {
            	// This is a quick way to make sure we have a proper jdom element name
            	// If there's an issue with the name, this will force a new one to be generated.
            	new Element(cNames[k],"http://www.ibm.com/xmlns/atom/content/datarow/1.0");
            } catch (Exception err) {
            	// Bad column name, just override it with one we can confirm works
            	String newColName = generateColName(k);
                log.warn("Column '" + cNames[k] + "' was not " +
                		"a valid jdom element name, so replaced it with '" + newColName + "'.");
            	cNames[k] = newColName;
            }
        }
        
        // The same array is changed in place and returned.
        return cNames;
    }
    
    private static String translateCell(int col) {
        String coords = "";
        int offset = col/26;
        if (offset > 0) {
        	col = col - (26 * offset);
        	// Two letters once col reaches 26: col 26 gives "AA", col 27 gives "AB", col 701 gives
        	// "ZZ". Only col 0 through 701 map to letters; 702 and above would need a first letter
        	// past 'Z'.
        	coords = ((""+alpha[--offset]) + alpha[col]);
        } else {
        	coords = ""+alpha[col];
        }
        return coords; 
    }
    
    /**
     * Writes a row of data to a feed.
     * @param title
     * @param author
     * @param rowNumber
     * @param rowData
     * @param colStart
     * @param colEnd
     * @return True if data was written out
     * @throws IOException
     */
    public boolean writeFeedRow(String title, String author, int rowNumber, String[] rowData, int colStart, int colEnd) throws IOException {
    	// Make sure the row has data
        if (rowData == null || rowData.length == 0) {
        	return false;
        }

        // Make sure we should be adding this row to a feed.
		if (this.startIndex > -1) {
			// We haven't reached the starting row
			if (rowNumber < this.startIndex) {
				return false;
			}
		}
        // This overload escapes every cell.
        boolean[] escapeContent = new boolean[rowData.length];
        for (int i=0; i<rowData.length; i++) {
        	escapeContent[i] = true;
        }
    	return writeFeedRow(title, author, null, null, null, rowNumber, rowData, escapeContent, colStart, colEnd, null);
    }
    
    /**
     * Writes a row of data to a feed.
     * @param title
     * @param author
     * @param rowNumber
     * @param rowData
     * @param escapeData
     * @param colStart
     * @param colEnd
     * @param rowAttrMap Extra Map of attributes
     * @return True if data was written out
     * @throws IOException
     */
    public boolean writeFeedRow(String title, String author, int rowNumber, String[] rowData, boolean escapeData[], int colStart, int colEnd, Map<String, String> rowAttrMap) throws IOException {
    	return writeFeedRow(title, author, null, null, null, rowNumber, rowData, escapeData, colStart, colEnd, rowAttrMap);
    }
    
    /**
     * Writes a row of data to a feed.
     * @param title
     * @param author
     * @param rowNumber
     * @param rowData
     * @param escapeData
     * @param colStart
     * @param colEnd
     * @return True if data was written out
     * @throws IOException
     */
    public boolean writeFeedRow(String title, String author, int rowNumber, String[] rowData, boolean escapeData[], int colStart, int colEnd) throws IOException {
    	return writeFeedRow(title, author, null, null, null, rowNumber, rowData, escapeData, colStart, colEnd, null);
    }
    
    /**
     * Writes a row of data to a feed.
     * @param title
     * @param author
     * @param id
     * @param selfHref
     * @param editHref
     * @param rowNumber
     * @param rowData
     * @param escapeData
     * @param colStart
     * @param colEnd
     * @return True if data was written out
     * @throws IOException
     */
    public boolean writeFeedRow(String title, String author, String id, String selfHref, String editHref, int rowNumber, String[] rowData, boolean escapeData[], int colStart, int colEnd) throws IOException {
    	return writeFeedRow(title, author, id, selfHref, editHref, rowNumber, rowData, escapeData, colStart, colEnd, null);
    }
    
    /**
     * Writes a row of data to a feed.
     * @param title
     * @param author
     * @param id
     * @param selfHref
     * @param editHref
     * @param rowNumber
     * @param rowData
     * @param escapeData
     * @param colStart
     * @param colEnd
     * @param rowAttrMap
     * @return True if data was written out
     * @throws IOException
     */
    public boolean writeFeedRow(String title, String author, String id, String selfHref, String editHref, int rowNumber, String[] rowData, boolean escapeData[], int colStart, int colEnd, Map<String, String> rowAttrMap) throws IOException {
    	// Make sure the row has data
        if (rowData == null || rowData.length == 0) {
        	return false;
        }

        // Make sure we should be adding this row to a feed.
		if (this.startIndex > -1) {
			// We haven't reached the starting row
			if (rowNumber < this.startIndex) {
				return false;
			}
		}
		
    	// Names are generated when no names were supplied or the requested range reaches past the
    	// supplied array.
    	if (this.defaultColumns || colEnd > colNames.length) {
    		loadDefaultColumnNames(colStart, colEnd);
    	} 
    
        // Write out top part of entry
        sb.append(ENTRY_OPEN);
        sb.append(ENTRY_TITLE_OPEN);
        // A null title is appended as the text "null", since escapeXml returns null and
        // StringBuilder appends a null string that way.
        sb.append(escapeXml(title));
        sb.append(ENTRY_TITLE_CLOSE);
        sb.append(ENTRY_ID_OPEN);
        if (id == null) {
        	// Without an id, row number 0 gets "urn:uuid:1" and row 9 gets "urn:uuid:10".
        	sb.append("urn:uuid:"+(rowNumber+1));
        } else {
        	sb.append(escapeXml(id));
        }
        sb.append(ENTRY_ID_CLOSE);
        sb.append(ENTRY_UPDATED_OPEN);
        synchronized (dateFormatter) {
        	sb.append(dateFormatter.format(new Date()));
        }
        sb.append(ENTRY_UPDATED_CLOSE);

        if (selfHref != null) {
        	sb.append(FEED_EOL);
        	sb.append(FEED_INDENT);
        	sb.append(generateSelfLink(selfHref));
        }
        if (editHref != null) {
        	sb.append(FEED_EOL);
        	sb.append(FEED_INDENT);        	
        	sb.append(generateEditLink(editHref));
        }
        
        if (writeAuthor) {
        	sb.append(ENTRY_AUTHOR_OPEN);
        	// A null author is likewise appended as the text "null".
        	sb.append(escapeXml(author));
        	sb.append(ENTRY_AUTHOR_CLOSE);
        }
        
        sb.append(ENTRY_SUMMARY_OPEN);
        // One-based in the text: row number 0 gives "Atom Feed entry 1".
        sb.append("Atom Feed entry "+(rowNumber+1)); /* arbitrary summary */
        sb.append(ENTRY_SUMMARY_CLOSE);
        sb.append(ENTRY_CONTENT_OPEN);
        if (rowAttrMap == null) {
        	sb.append(ENTRY_ROW_OPEN);
        } else {
        	sb.append(ENTRY_ROW_PARTIAL_OPEN);
        	//Build row attributes
        	for (String attrName : rowAttrMap.keySet()) {
        		sb.append(" ");
        		String attrValue = rowAttrMap.get(attrName);
        		// Attribute names are written as given, so they must be valid XML names; only
        		// values are escaped. Attribute order follows the map's key iteration.
        		sb.append(attrName);
        		sb.append(ATTRIBUTE_START);
        		sb.append(escapeXml(attrValue));
        		sb.append(ATTRIBUTE_END);
        	}
        	sb.append(ELEMENT_END);
        }
        
        // Now we write out all the cells
        int col;
        // The entry header and any empty cells before the first non-empty one are held in sb, so a
        // row whose cells in range are all empty or null writes nothing to the stream.
        boolean atLeastOneColumn = false;
        // colStart is inclusive and colEnd exclusive; rowData, escapeData and colNames must all
        // have at least colEnd elements.
        for (col=colStart; col<colEnd; col++) {
            if (rowData[col] == null || rowData[col].length() == 0) {
                if (atLeastOneColumn) {
                	writer.write(indent);
                	writer.write(OPEN_ELEMENT_START);
                	writer.write(colNames[col]);
                	writer.write(ELEMENT_END);
                	writer.write(CLOSE_ELEMENT_START);
                	writer.write(colNames[col]);
                	writer.write(ELEMENT_END);
                } else {
	            	sb.append(indent);
	            	sb.append(OPEN_ELEMENT_START);
	            	sb.append(colNames[col]);
	            	sb.append(ELEMENT_END);
	            	sb.append(CLOSE_ELEMENT_START);
	            	sb.append(colNames[col]);
	            	sb.append(ELEMENT_END);
                }
            } else {
                // On the first time a column has content, we've got to first
                // write out what's in the buffer.
                if (!atLeastOneColumn) {
                    // The first non-empty cell releases the buffered header and leading empty
                    // cells, keeping them ahead of this cell in the output; later empty cells go
                    // straight to the writer.
                    writer.write(sb.toString());
                    atLeastOneColumn = true;
                }

            	writer.write(indent);
            	writer.write(OPEN_ELEMENT_START);
            	writer.write(colNames[col]);
            	writer.write(ELEMENT_END);
            	// See if column contains valid XML data or not            		
            	if (escapeData[col]) {
            		Util.escapeXMLString(rowData[col],writer);
            	} else {
            		// Written unescaped, so the cell text must already be well-formed XML;
            		// unprefixed elements in it fall into the row namespace.
            		writer.write(rowData[col]);
            	}
            	writer.write(CLOSE_ELEMENT_START);
            	writer.write(colNames[col]);
            	writer.write(ELEMENT_END);
            }
        }

        // Clear the buffer
        sb.delete(0,sb.length());
        
        // We'll only attempt to write a closing tag and flush if we've written
        // at least one element into the feed during this known write to the output stream.
        if (atLeastOneColumn == true) {
            writer.write(ENTRY_ROW_CLOSE);
            writer.write(ENTRY_CONTENT_CLOSE);
            writer.write(ENTRY_CLOSE);
            writer.write(FEED_EOL);
            writer.flush();
            return true;
        }
        // No cell had content: the buffered header was discarded above, no entry is written, and
        // the caller gets false.
        return false;
    }
    
    /**
     * Load default column names
     * @param colStart
     * @param colEnd
     */
    private void loadDefaultColumnNames(int colStart, int colEnd) {
		// Reuse the current names when the requested range lies inside the range recorded last
		// time.
		if ((this.colNames != null) && (colStart >= this.firstNamedColumn && colEnd <= this.lastNamedColumn)) {
			// We can use the old list.
			return;
		}

		// This is a dynamic column name array
		if (colNames == null) {
		    // Never been initialized so no need to compare to previous values.
			colNames = new String[colEnd];

    		// Since we already have a initialized array, we can guarantee
    		// start to end column names.
			for (int i=colStart; i<colEnd; i++) {
				colNames[i] = generateColName(i);
			}
		} else {
			// Some names have already been initialized.
	    	if (colEnd > this.lastNamedColumn) {
	    		// Ensure array capacity
	    		String[] newColNames = new String[colEnd];
	    		// Names already generated or supplied keep their indices; the added slots start
	    		// null and are filled below.
	    		System.arraycopy(colNames,0,newColNames,0,colNames.length);
	    		colNames = newColNames;
	    	}
	    	
			int start = colStart;
	    	// Indices below lastNamedColumn were named by an earlier call, so filling starts
	    	// there.
	    	if (colStart >= this.firstNamedColumn) {
	    		start = this.lastNamedColumn;
	    	}

	    	// Filling only runs when the array holds at least colEnd slots, and only null slots
	    	// get a generated name, so names already present are kept.
	    	for (int i=start; (i<colEnd) && (colEnd <= colNames.length); i++) {
	    		if (colNames[i] == null) {
	    			colNames[i] = generateColName(i);
	    		}
	    	}
		}
		
		this.firstNamedColumn = colStart;
		// lastNamedColumn now holds colEnd, the exclusive end of the range just named.
		this.lastNamedColumn = colEnd;
    }
    
    /**
     * @param col
     * @return returns a 'col_' style column name.
     */
    public static String generateColName(int col) {
    	// For example, 0 gives "col_A" and 27 gives "col_AB".
    	return "col_"+translateCell(col);
    }
    
    /**
     * Finalize the feed's xml.  Write end-of-feed xml and flush the output stream
     * @throws IOException
     */
    public void finalizeFeed() throws IOException {
    	writer.write(ATOM_FEED_END);
    	writer.flush();
    }
}
