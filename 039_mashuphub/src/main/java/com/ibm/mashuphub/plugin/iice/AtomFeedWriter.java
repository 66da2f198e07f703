package com.ibm.mashuphub.plugin.iice;

import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.FeedContent;
import com.ibm.mashuphub.plugin.iice.model.IICEDataModel;
import com.ibm.mashuphub.util.feed.BaseFeedWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.abdera.Abdera;
import org.apache.abdera.model.Feed;
import org.apache.abdera.model.Link;
import org.apache.abdera.util.AbstractWriter;
import org.apache.abdera.writer.Writer;
import org.apache.abdera.writer.WriterOptions;
import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Builds an Atom feed by letting Abdera write an empty feed, then putting rows between that text
 * and its closing tag. All per-call state lives in fields, so one call must finish before the next
 * starts on the same instance.
 */
public class AtomFeedWriter { 
	
	private static final Log log = LogFactory.getLog(AtomFeedWriter.class);	
	private Abdera abdera = new Abdera();
    private boolean writeAuthorForEachEntry = true;
    private boolean writeEOL = true;
    protected org.apache.abdera.model.Feed feed;
    protected String feedTitle;
    protected String feedCreator;
    protected String feedURL;    
	
    private ByteArrayOutputStream outputStream;
    private OutputStreamWriter outputWriter;
    private org.apache.abdera.writer.Writer feedWriter;
    private String feedAsString;	
	
    /**
     * Formats every item value to a string, then hands the rows and labels to the array-based
     * createFeed.
     */
    public FeedContent createFeed(com.ibm.mashuphub.model.dataobject.Entry mhubEntry, IICEDataModel dataModel, FormatService valuesFormatter){
        // Get the property labels and the formatted item values
        String[] propNames = dataModel.getPropertyLabels();

        List<Object[]> values = dataModel.getItemsAsArrays();
        List<String[]> formattedValues = valuesFormatter.formatListOfObjectsArray(values);

        // Convert values to correct String[][] format
		String[][] valuesMatrix = new String[formattedValues.size()][propNames.length];
		// The list size equals the matrix length, so toArray stores the formatter's row arrays
		// into valuesMatrix and replaces the preallocated inner arrays. Rows keep their own
		// length, not propNames.length.
		formattedValues.toArray(valuesMatrix);
		
		return createFeed(mhubEntry, propNames, valuesMatrix);
    }

	/**
	 * The order matters. The Abdera feed model must exist before the header is written, and the
	 * header must be written before the entries. Any failure while writing is logged and rethrown
	 * as a RuntimeException.
	 */
	public FeedContent createFeed(com.ibm.mashuphub.model.dataobject.Entry mhubEntry,String[] propNames, String[][] propValues) {
        // Set up writers
        initializeOutputFeed(mhubEntry);
        initializeWriters();
        
        try { 
            // Write the feed up to its closing tag
            writeFeedHeader();

            // Escape content?
            boolean[] escapeContent = new boolean[propNames.length];
            // Content is escaped for every column.
            Arrays.fill(escapeContent, true);

            // Write the ATOM entries in the outputWriter
            writeEntries(propNames, propValues, escapeContent);
            
        } catch (Exception ex) {
            //something went wrong so throw runtime exception, will be caught higher up the call tree
            log.error("Failed to write the feed. ", ex);
            throw new RuntimeException(ex);
        } finally {
            // Write the footer: the closing tag of the feed
            try {
				// This runs even after a failure, so the closing tag is appended after whatever
				// was already written.
				writeFeedFooter();
			} catch (IOException e) {
				log.error("Failed to write the feed end tag. ", e);
				throw new RuntimeException(e);
			}
            
            closeWriters();
        }
        
        // The bytes must be read before freeResources resets and drops the stream.
        FeedContent result = createResultFeedContent(mhubEntry);
        freeResources();
        return result;
    }
        	
	/**
	 * After this, outputStream is null, so createResultFeedContent would return content built from
	 * null.
	 */
	protected void freeResources(){
		outputStream.reset();		
		outputStream = null;
	}
	
	protected FeedContent createResultFeedContent(com.ibm.mashuphub.model.dataobject.Entry mhubEntry){
        // With no stream there is nothing to return, so the content is null and no lifetime is
        // set.
        if (this.outputStream == null)
            return new FeedContent(null);

        //Our result document will contain the written feed xml
      	return new FeedContent(this.outputStream.toByteArray(),mhubEntry.getLifeTime());		
	}

    /**
     * The character writer is closed first so its buffered text reaches the byte stream. Close
     * errors are ignored. feedAsString is cleared so the template is not kept between calls.
     */
    protected void closeWriters() {

        try {
            this.outputWriter.close();
        } catch (IOException e) {}
        
        this.feedAsString = null;
        
        if (this.outputStream!=null)
			try {
				outputStream.close();
			} catch (IOException e) {
			}
        
        return;
    }
    
    /** 
     * The feed footer
     * @throws IOException
     */
    protected void writeFeedFooter() throws IOException {
    	
    	//write the closing tag returned from the abdera feed template without modifications.
   		outputWriter.write(this.feedAsString
   				.substring(this.feedAsString.lastIndexOf("</feed>")));

		// This writes from the last "</feed>" to the end of the template, so any text after the
		// tag is kept. It relies on writeFeedHeader having set feedAsString in the same call.
		outputWriter.flush();
    }
    //-------------------------------------------------------------------------------------------
    /**
     * Writes the entries
     */
    protected void writeEntries(String[] propNames, String[][] propValues, boolean[] escapeContent) throws IOException {

    	
    	
        //-----------  set up RowSet parameters - this will allow paging of data ---------------
        int numRows = propValues.length;    
        // The range always covers every row. An empty matrix writes no entries, but the header and
        // footer are still written.
        int startRow = 0;
        int endRow = numRows;
        int entriesCount = 0;

       
		BaseFeedWriter baseWriter = new BaseFeedWriter(outputWriter,propNames,writeAuthorForEachEntry);
		String[] colNames = BaseFeedWriter.initColumnNames(propNames,-1,-1);
		baseWriter.setColumnHeaders(colNames);        
        
        for (int j = startRow; j < endRow; j++) {
        	
            // writeEOL is an instance field and is never set back to true, so only the first feed
            // this instance writes gets the leading CRLF.
            if (writeEOL ){
                //add EOL for next entry
                outputWriter.write("\r\n");        	    	               	
                writeEOL = false;        	
            }           
            
        	
        	//write the row
            String[] rowData = propValues[j];
            // Titles count from 1, so row 0 becomes "Item 1". The whole row is passed, from index
            // 0 to rowData.length.
            if (baseWriter.writeFeedRow("Item " + (j+1), this.feedCreator, j, rowData, escapeContent, 0,rowData.length)){
               entriesCount++;    
            }
        }
        //wipe out reference to temp writer - it will be GC'd
        baseWriter = null;
    }
//-------------------------------------------------------------------------------------------

    protected void writeFeedHeader() throws IOException {
    	
    	// Abdera writes the entry-less feed to a string. Everything before the last "</feed>" goes
    	// out now, and the tag stays in feedAsString for writeFeedFooter. Example:
    	// "<feed>…</feed>\n" splits into "<feed>…" and "</feed>\n".
    	this.feedAsString = "";
    	
    	StringWriter stringWriter = new StringWriter();
    	
    	//Write out the feed, which has no entries yet
    	feedWriter.writeTo(feed, stringWriter);
    	
    	this.feedAsString = stringWriter.toString();
    	
		//write the results of the template up to, but not including, the closing tag: </feed> because that feed will be filled with entries.
		outputWriter.write(this.feedAsString
                				.substring(0, this.feedAsString.lastIndexOf("</feed>")));

		outputWriter.flush();
    }

	protected void initializeWriters()	{
		this.outputStream = new ByteArrayOutputStream();
		// The output is encoded as UTF-8. Every Java platform must support that charset, so this
		// lookup does not return null.
		this.outputWriter = BaseFeedWriter.createFeedWriter(outputStream, Charset.availableCharsets().get("UTF-8") );

		this.feedWriter = getPrettyXMLWriter(abdera);
	}
	
	/**
	 * Fetches Abdera's "prettyxml" writer. When that writer is an AbstractWriter whose default
	 * options have no charset, UTF-8 becomes its default.
	 */
	public static Writer getPrettyXMLWriter(Abdera abdera){
		
		Writer feedWriter = abdera.getWriterFactory().getWriter("prettyxml");
		
		if ( feedWriter instanceof AbstractWriter){
			//set the default charset if the writer options have none.
			//------------------------------------------------------------------------------
			AbstractWriter aWriter = (AbstractWriter) feedWriter;
			WriterOptions wo = aWriter.getDefaultWriterOptions();
			
			String charSet = wo.getCharset();
			if (charSet == null){
				wo.setCharset("UTF-8");
				aWriter.setDefaultWriterOptions(wo);
			}
		}
		//------------------------------------------------------------------------------

		return feedWriter;
	}
    
	/**
	 * Builds the feed metadata from the hub entry. The entry URL serves as both the feed id and
	 * the self link, and the updated time is the moment of the call.
	 */
	protected void initializeOutputFeed(com.ibm.mashuphub.model.dataobject.Entry mhubEntry){
        // Set up Abdera
        feed = abdera.getFactory().newFeed();

		// Title will be used for the entry title plus lots of other things
        this.feedTitle = mhubEntry.getTitle();
        this.feedCreator = mhubEntry.getCreatorId();

        // URL will be used for all the various link and for the id
        this.feedURL = mhubEntry.getUrl();
        feed.setId(this.feedURL);
        feed.setTitle(this.feedTitle);

        Link linkToSelf = feed.addLink(this.feedURL, "self");
        linkToSelf.setMimeType("application/atom+xml");

        feed.setUpdated(new Date());
        feed.setSubtitle(mhubEntry.getDescription());

        // These would be the mashup creator's information
        feed.setGenerator(null, null, "InfoSphere MashupHub");
        // The author recorded is the creator id, not a display name.
        feed.addAuthor(this.feedCreator);
	}
	
    
}
