package com.ibm.damia.extservice.systemt;

import java.util.HashMap;

/**
 * Stand-in for the mashup engine's store of text annotators (rule sets), which the host implements.
 */
public interface AnnotatorDataSource {
	/** annotator name to rule set id */
	HashMap<String, String> getAnnotatorsInfo() throws Exception;
	byte[] getAqlRulesData(String annotatorRulesId);
	/** stores a rule set and returns its id */
	String storeAnnnotatorRuleData(byte[] rulesData, String name, String description) throws Exception;
	void storeAnnotatorInfo(String[] annotatorNames, String rulesId) throws Exception;
}
