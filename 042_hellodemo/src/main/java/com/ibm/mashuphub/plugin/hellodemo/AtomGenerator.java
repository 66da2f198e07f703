/*
 * Builds a one-row Atom feed from an entry's URL, title, description and creator, plus a greeting
 * text, and returns the serialized bytes as feed content. The writer must run in order: default
 * elements, column headers, the row, then finalization, all into an in-memory stream.
 */
package com.ibm.mashuphub.plugin.hellodemo;

import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.model.BasicFeedContent;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IParameter;
import com.ibm.mashuphub.util.feed.BaseFeedWriter;

import java.io.IOException;

import org.apache.commons.io.output.ByteArrayOutputStream;

public class AtomGenerator {

	public static BasicFeedContent generateAtomDocument(String helloparam, IEntry entry) throws GeneratorException {
		String user = entry.getCreatorId();
		String title = entry.getTitle();
		String url = entry.getUrl();
		String hellotext = "Hello, World!";
		
		// get the default param values, if any
		if(entry != null) {
			hellotext = entry.getParameters().get("hellotext").getDefaultValue();
		}
		
		// use the passed-in parameters
		if(helloparam != null){
			// Any non-null argument, even an empty string, overrides the parameter's default text.
			hellotext = helloparam;
		}
		
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		BaseFeedWriter baseWriter = new BaseFeedWriter(out, true);
		try {
			baseWriter.writeDefaultAtomElements(url, title, url, entry.getDescription());	
		} catch (Exception e) {
            // Every writer step wraps its failure in a GeneratorException with code 999 and a
            // step-specific message.
            throw new GeneratorException(999,
          		  "Error setting atom feed default elements.", e);
		}
		
		// One header, matching the single-element value array written in the row below.
		baseWriter.setColumnHeaders(new String[] { "text" });
		
		try {
			baseWriter.writeFeedRow("Item 1", user, 1,
					new String[] { hellotext }, 0, 1);
		} catch (IOException e) {
            throw new GeneratorException(999,
            		"IOException", e);
		}
		
		try {
			baseWriter.finalizeFeed();
		} catch (Exception e) {
            throw new GeneratorException(999,
              		"Failed to write feed end tag.", e);
		} finally {
			baseWriter = null;
		}

		
		BasicFeedContent fc = null;
		if (out != null) {
			try {
				out.close();
			} catch (IOException e) {
			}
			// The bytes are copied out before reset empties the buffer.
			fc = new BasicFeedContent(out.toByteArray());
			out.reset();
			out = null;
		} else {
            throw new GeneratorException(999,
            		"Feed output stream is null.");
		}
		
		return fc;
	}
}
