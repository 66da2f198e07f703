package com.ibm.mashuphub.security.acf.json;

import com.ibm.mashuphub.security.acf.IActiveContentProcessor;
import com.ibm.trl.acf.api.ActiveContentProcessor;
import com.ibm.trl.acf.api.ActiveContentProcessorFactory;
import com.ibm.trl.acf.lookup.ActiveContentProcessorFactoryHome;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * JsonActiveContentProcessor.java JsonActiveContentProcessor filters JSON data
 * through the active content processor obtained from the Active Content
 * Filter factory for the application/json mime type.
 */
public final class JsonActiveContentProcessor implements IActiveContentProcessor {
	
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}

	/*
	 * Logger
	 */
	private final static Log log = LogFactory.getLog(JsonActiveContentProcessor.class);

	/**
	 * Returns the filtered byte array of the Json data. Uses the
	 * ActiveContentProcessorFactoryHome to obtain the processor; any error is
	 * logged and rethrown.
	 */
	@Override
	public byte[] process(byte[] source) throws Exception {
		
		// A null source fails here, before the try, so it is not logged by the catch below.
		ByteArrayInputStream bais = new ByteArrayInputStream(source);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {

			ActiveContentProcessorFactory factory = 
                    ActiveContentProcessorFactoryHome.getActiveContentProcessorFactory();

	         ActiveContentProcessor processor =  factory.getActiveContentProcessor("application/json");

	         // The encoding passed is UTF-8, so source bytes are expected in that encoding.
	         processor.process(bais, baos, "UTF-8");
	        
	         bais.close();

		} catch (Exception ex) {
			
			// The exception is rethrown unchanged, so callers see its original type; anything
			// already written to baos is dropped.
			log.error("An error occurred during ACF processing",ex);
			throw ex;
		}
	
		// Reached only on success. Closing a ByteArrayOutputStream has no effect, so it is left
		// open.
		return baos.toByteArray();
	}

}
