/*
 * Builds an Atom feed from an IICE repository folder for one catalog entry and request.
 * generateFeed opens a content manager for the entry, hands it to generateAtomDocument and always
 * closes it afterwards. generateAtomDocument reads the saved query attributes from the entry
 * (folder, properties, row limit, filters, ordering, property mapping), fills request parameters
 * into the filters, fetches the folder contents and writes them out with AtomFeedWriter. Any
 * failure becomes an error XML document instead of an exception, and it can also be reported back
 * through the optional failed array.
 */
package com.ibm.mashuphub.plugin.iice;

import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;
import com.ibm.mashuphub.model.dataobject.FeedContent;
import com.ibm.mashuphub.plugin.BaseGeneratorPlugin;
import com.ibm.mashuphub.plugin.iice.model.ContentManager;
import com.ibm.mashuphub.plugin.iice.model.IICEDataModel;
import com.ibm.mashuphub.plugin.iice.model.IICERuntimeException;
import com.ibm.mashuphub.plugin.iice.model.RepositoryConfiguratorFactory;
import com.ibm.mashuphub.plugin.iice.utils.IICEConfigurationManager;
import com.ibm.mashuphub.plugin.iice.utils.IICEMessages;
import com.ibm.mashuphub.plugin.iice.utils.Util;
import com.ibm.mashuphub.plugin.mashup.utils.MashupUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class IICEGeneratorPlugin extends BaseGeneratorPlugin {
	
	private static final Log log = LogFactory.getLog(IICEGeneratorPlugin.class);	

	public FeedContent generateFeed(RequestData rdata, Entry entry) {
		return generateFeed(rdata, entry, (Throwable[])null);
	}

	/**
	 * When failed is non-null, its first slot receives the caught throwable; on success the slot
	 * is left untouched.
	 */
	public FeedContent generateFeed(RequestData rdata, Entry entry, Throwable[] failed) {
		String result = null;
		ContentManager contentManager = null;
		try {
			contentManager = getContentManager(entry);
			return generateAtomDocument(rdata, entry, contentManager);
		} catch (IICERuntimeException ex) {
			// IICE errors carry a numeric code that maps to a message id, and they are wrapped so
			// the error XML gets the text for the request's locale.
			String messageId = IICEMessages.getMessageId(ex.getErrorCode());
			log.error(messageId + ": " + ex.getMessage(), ex); //$NON-NLS-1$
			result = MashupUtils.buildErrorXml(new IICEMashupException(ex, rdata.getLocale()));
			if (failed != null) {
				failed[0] = ex;
			}
		} catch (Throwable t) {
			log.error(t.getMessage(), t);
			result = MashupUtils.buildErrorXml(t);
			if (failed != null) {
				failed[0] = t;
			}
		} finally {
			if (contentManager != null) {
				try {
					contentManager.close();
				} catch (Exception e) {
					log.error(e.getMessage(), e);
				}
				contentManager = null;
			}
		}
		// Reached only on the error paths, since the try block returns directly on success.
		byte[] content = MashupUtils.getBytesFromContent(result);
		return new FeedContent(content, entry.getLifeTime());
	}
	
	protected FeedContent generateAtomDocument(RequestData rdata, Entry entry, ContentManager contentManager) throws Exception{
			
			String folderURN = Util.getStringSafe(entry, IICEPluginConstants.SELECTED_FOLDER);
			String propertiesToCollectString = Util.getStringSafe(entry, IICEPluginConstants.PROPERTIES_TO_COLLECT);
			// Throws NumberFormatException when the rowLimit attribute is missing or not a number.
			int maxResults = Integer.parseInt(entry.getAttribute(IICEPluginConstants.ROW_LIMIT));
			maxResults = getMaxRowsToRetrieve(rdata, maxResults);		
			int startIndex = getStartIndexParameter(rdata);
			
			// A start index of -1 means none was given, so reading begins at row 0; any other
			// value is treated as 1-based, so 1 becomes 0 and 11 becomes 10.
			if(startIndex == -1){
				startIndex = 0;
			}else{
				startIndex--;
			}		
			String filters = Util.getStringSafe(entry, IICEPluginConstants.FILTERS_ATTRIBUTE);
			String orderBy = Util.getStringSafe(entry, IICEPluginConstants.ORDER_BY_ATTRIBUTE);
			String sortOrder = Util.getStringSafe(entry, IICEPluginConstants.SORT_ORDER_ATTRIBUTE);
			
			List<String> propsToCollect = Util.convertToList(propertiesToCollectString);
			
			HashMap<String, String> parameters = rdata.getParameters();
			try{
				filters = Util.insertParametersVaues(filters, parameters, rdata.getLocale());
			}catch(IllegalArgumentException e){
				log.info("invalid arguments. Filters expression: " + filters + ". And given parameters were: " + parameters.toString()); //$NON-NLS-1$ //$NON-NLS-2$
				AtomFeedWriter writer = new AtomFeedWriter();
				return writer.createFeed(entry, new String[0], new String[0][0]);
			}
			
			String subFoldersNumber = entry.getAttribute(IICEPluginConstants.IICE_SUBFOLDERS_NUMBER);
			int subFoldersNumberInt = Util.getInteger(subFoldersNumber, IICEPluginConstants.IICE_SUBFOLDERS_NUMBER, Integer.MAX_VALUE, Integer.MAX_VALUE, log);
			
			String stringJsonMapping = entry.getAttribute(IICEPluginConstants.PROPERTY_MAPPING);
			JSONObject mapping = null;
			try{
				mapping = JSONObject.parse(stringJsonMapping);
			}catch (IOException e) {
				String msg = Util.formatMessage("Error when parsing the json property mapping: {0}", stringJsonMapping);
				// A mapping that does not parse is reported with error code 1508.
				throw new IICERuntimeException(msg, e, 1508);
			}
			
			IICEDataModel dataModel = contentManager.getFolderContents(folderURN, propsToCollect, mapping, startIndex , maxResults, subFoldersNumberInt, filters, orderBy, sortOrder);
			
			// Reads the characters to strip from the plug-in configuration; this must run before
			// the writer so labels used as tags hold no invalid XML characters.
			String invalidCharsForTags = getInvalidCharsForTagProperty();
			dataModel.removeInvalidXMLCharsFromLabels(invalidCharsForTags);
			
			AtomFeedWriter writer = new AtomFeedWriter();
			
			FeedContent result = writer.createFeed(entry, dataModel, new ClientBasedFormatService(rdata));
			
			return result;
				
	}
	
	private String getInvalidCharsForTagProperty(){
		return IICEConfigurationManager.getInstance().getIICEProperties().get("invalid_chars_for_tags");
	}
	
	protected ContentManager getContentManager(Entry entry) throws Exception{

		RepositoryConfiguratorFactory repositoryConfiguratorFactory = new RepositoryConfiguratorFactory();
		return repositoryConfiguratorFactory.createContentManager(entry);
	}
	
	/**
	 * Takes the request's maximum entries as the base and narrows it only when the user limit is
	 * non-negative: with a request maximum of 50, a limit of 20 gives 20, and a limit of -1 gives
	 * 50.
	 */
	public int getMaxRowsToRetrieve(RequestData rdata, int userSpecifiedLimit) {
		int n = getMaxNumberOfEntriesParam(rdata);
		if (userSpecifiedLimit >= 0) {
			n = Math.min(userSpecifiedLimit, n);
		}
		return n;	
	}

}
