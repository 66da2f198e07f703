/*
 * Serves feeds for TDI entries and checks whether a TDI feed request succeeds. generateFeed hands
 * off entirely to TDIHelper. Each getFeedGenerationStatus overload fetches the raw feed through
 * one shared TDIAtomGenerator and reads the MIS:status element out of it.
 */
package com.ibm.mashuphub.plugin.tdi;

import com.ibm.mashuphub.core.extension.BaseGenerator;
import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.extension.IExecutionContext;
import com.ibm.mashuphub.core.extension.IGeneratorContext;
import com.ibm.mashuphub.core.model.IFeedContent;
import com.ibm.mashuphub.helper.tdi.TDIHelper;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;

/**
 * Generator of TDIMISPlugin
 */

public class TDIGenerator extends BaseGenerator {
    static final String copyright() {
        return "\n\nLicensed Materials - Property of Acme Software\nPackage: com.ibm.mashuphub\n(C) Copyright Acme Software 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Acme Software.\n\n";}
	/**
	 * Shared by both status overloads; TDIAtomGenerator has no instance fields, so calls do not
	 * share state through it.
	 */
	static final TDIAtomGenerator generator=new TDIAtomGenerator();
    private static String MIS_START_TAG="<MIS:status>";
    private static String MIS_END_TAG="</MIS:status>";
    
    public static String VALIDATION_SUCCESS= "ok";
    public static String VALIDATION_INTERNAL_ERROR= "error";
    /**
     * Full success element, "<MIS:status>ok</MIS:status>", matched as one substring.
     */
    private static String MIS_STATUS_OK = MIS_START_TAG + VALIDATION_SUCCESS + MIS_END_TAG;
    
	@Override
	public IFeedContent generateFeed(
			IGeneratorContext context) throws GeneratorException {
		return TDIHelper.generateFeed(context);
	}

	/**
	 * Returns "ok", "error", or the text inside the first MIS:status element. A null or empty
	 * result, one without "<feed", or one without the status start tag gives "error". Example:
	 * "...<feed>...<MIS:status>bad host</MIS:status>" gives "bad host".
	 */
	public static String getFeedGenerationStatus(IExecutionContext context) {
		String result = generator.generateAtomFromTDI(context);

		String status = VALIDATION_INTERNAL_ERROR;
		if (result == null) return status;
		if (result.length() == 0) return status;
		if (result.indexOf("<feed") == -1) return status;
		if (result.indexOf(MIS_START_TAG) == -1) return status;
		
		if (result.indexOf(MIS_STATUS_OK) != -1) {
			status = VALIDATION_SUCCESS;
		} else {
			int startPos = result.indexOf(MIS_START_TAG) + MIS_START_TAG.length();
			int endPos = result.indexOf(MIS_END_TAG);
			status = result.substring(startPos, endPos);
		}
		return status;
	}
	
	/**
	 * Same checks as the context overload, applied to a fetch built from RequestData and Entry.
	 */
	public static String getFeedGenerationStatus(RequestData rdata, Entry entry) {
		String result = generator.generateAtomFromTDI(rdata, entry);

		String status = VALIDATION_INTERNAL_ERROR;
		if (result == null) return status;
		if (result.length() == 0) return status;
		if (result.indexOf("<feed") == -1) return status;
		if (result.indexOf(MIS_START_TAG) == -1) return status;
		
		if (result.indexOf(MIS_STATUS_OK) != -1) {
			status = VALIDATION_SUCCESS;
		} else {
			int startPos = result.indexOf(MIS_START_TAG) + MIS_START_TAG.length();
			int endPos = result.indexOf(MIS_END_TAG);
			status = result.substring(startPos, endPos);
		}
		return status;
	}
	
}
