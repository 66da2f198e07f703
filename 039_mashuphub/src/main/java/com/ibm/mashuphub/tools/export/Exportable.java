package com.ibm.mashuphub.tools.export;

import java.util.List;
import java.util.Map;

/**
 * An Export interface to export every resource/object type
 * 
 */
public interface Exportable {
	/**
	 * Export entry for every object type resource/object type
	 * @param   exportData
	 * @param   dbPassWord
     * @param   filePath
     * @return  boolean - If the export is successful, true value is returned.
     * @throws  Exception 
	 */
	boolean exportEntry(Map<String, List<Map<String, Object>>> exportData, String dbPassWord, String filePath)throws Exception;
}
