package com.ibm.mashuphub.tools;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Supplies the bundled FeedExportSchema.dtd when parsing export files, so the parser needs no
 * access to the DTD's declared location.
 */
public class DTDResolver implements EntityResolver {
	
	private static final Log log = LogFactory.getLog(com.ibm.mashuphub.tools.DTDResolver.class);
	private static boolean isDebug = log.isDebugEnabled();
	
	  // resolves the export file's DTD from the bundled copy
	@Override
	public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
		
		InputSource inputSource = null;
		
		//check if XML is our export file which requires to use out internal DTD in order to parse it
		//otherwise let underlying XML parser to process it.
		if(systemId == null || systemId.indexOf("FeedExportSchema.dtd") == -1){
			// Returning null lets the parser resolve the entity in its usual way. Any system ID
			// containing the DTD name matches.
			return inputSource;
		}

		//load the FeedExportSchema.dtd we shipped with  
		InputStream inputStream = DTDResolver.class.getResourceAsStream("FeedExportSchema.dtd");
		// The DTD is loaded from this class's package. If it is absent, null is returned and the
		// parser falls back in the same way.
		if(inputStream != null){
			inputSource = new InputSource(inputStream);
			if(isDebug){
				log.debug(" Preparing InputSource object for ::: " + systemId);
			}		
		}
		return inputSource;
	}
}
