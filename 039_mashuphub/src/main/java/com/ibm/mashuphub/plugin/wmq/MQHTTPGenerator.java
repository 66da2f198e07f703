package com.ibm.mashuphub.plugin.wmq;

import com.ibm.mashuphub.core.extension.BaseGenerator;
import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.extension.IGeneratorContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IFeedContent;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class generates the feed, 
 * calls methods from the "AtomGenerator" class to create an Atom document from the data in the feed
 *  
 * 
 */
public class MQHTTPGenerator extends BaseGenerator {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.mashuphub\n(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}

	private static final Log log = LogFactory.getLog(MQHTTPGenerator.class);

	private static final boolean isDebug = log.isDebugEnabled();
	
	@Override
	public IFeedContent generateFeed(IGeneratorContext context)
			throws GeneratorException {

		IEntry entry = context.currentEntry();
		
		IFeedContent ft = null;

		AtomGenerator generator = new AtomGenerator();
		
		try {
			
			Map<String, String> attributes = entry.getAttributes();
			String httpConnDetails = attributes.get(MQHTTPConstants.PARAM_HTTP_CONN_DETAILS);
			String queueName = attributes.get(MQHTTPConstants.PARAM_QUEUE_NAME);
			String destructiveReadsAttr = attributes.get(MQHTTPConstants.PARAM_DESTRUCTIVE_READS);
			String readAllAttr = attributes.get(MQHTTPConstants.PARAM_READ_ALL);
			boolean destructiveReads = false;
			try {
				if (destructiveReadsAttr != null && destructiveReadsAttr.equals("on")) {
					destructiveReads = true;
				}
			} catch (Exception e) {
				//ignore
			}
			boolean readAll = false;
			try {
				if (readAllAttr != null && readAllAttr.equals("on")) {
					readAll = true;
				}
			} catch (Exception e) {
				//ignore
			}

			if (isDebug) {
				log.debug("Entryid "
						+ entry.getObjectId()
						+ ": "
						+ "WMQ: Generating feed with following parameters:");
				log.debug("HTTP Connection Details: "+httpConnDetails);
				log.debug("Queue Name: "+queueName);
				log.debug("Destructive Reads: "+destructiveReads);
				log.debug("Read All: "+readAll);
			}
				/**
				 * Call method in AtomGenerator to generate an atom document from the messages on the WebSphere MQ queue
				 */
			
				ft = generator.generateAtomDocument(httpConnDetails, queueName, destructiveReads, readAll, entry);

		} catch (Throwable e) {
			log.error("Entryid " + entry.getObjectId() + ": " + e.toString(), e);

		}

		// return an atom document that contains the messages on the queue
		return ft;
	}

}
