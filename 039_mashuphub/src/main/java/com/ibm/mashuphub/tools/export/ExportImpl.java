package com.ibm.mashuphub.tools.export;

import com.ibm.mashuphub.ProductInfo;
import com.ibm.mashuphub.data.CompositeSQL;
import com.ibm.mashuphub.data.DBHelper;
import com.ibm.mashuphub.data.DataSrc;
import com.ibm.mashuphub.data.DataSrcFactory;
import com.ibm.mashuphub.data.IntParamSQL;

import java.sql.Connection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * An abstract class for Export mechanism
 * 
 */
public abstract class ExportImpl  implements Exportable {
	private static final Log log = LogFactory.getLog(ExportImpl.class);
	private static boolean isDebug = log.isDebugEnabled();
	private static boolean isError = log.isErrorEnabled();
	public ExportImpl() {
		
	}
	/**
	 * Get the database entries for the particular resource/object type
	 * @param   con
	 * @param   propSqls
     * @param   sqlCount
     * @param   objectId
     * @return  A Map which has list of database entries 
     * @throws  Exception
	 */
	public Map<String, List<Map<String, Object>>> getDBEntries(Connection con, Properties propSqls, int sqlCount, String objectId)throws Exception
	{
		Map<String, List<Map<String, Object>>> exportedData = null;
		String value = null;
		String tableName = null;
		String schemaName = "";
		exportedData = new LinkedHashMap<String, List<Map<String, Object>>>();
        DataSrc hubdb = DataSrcFactory.getDataSource();
        /* If DB2 , use Schema name before executing the sql */
        if(hubdb != null && hubdb.isDB2)
        {
	        schemaName = hubdb.getSchema();
	        if(isDebug)
	     	   log.debug("schema name ::: "+schemaName);
        }
		for(int i=1;i<=sqlCount;i++)
		{
			value = propSqls.getProperty("TABLE_SQL_"+i);
			tableName = propSqls.getProperty("TABLE_NAME_"+i);
			if(value != null && !value.equals(""))
	        {
				if(schemaName != null && !schemaName.equals(""))
					value = value.replaceAll("__SCHEMA_NAME__".toUpperCase(), schemaName+".");
				else
					value = value.replaceAll("__SCHEMA_NAME__".toUpperCase(), " ");
	        	CompositeSQL sql = new CompositeSQL();
	        	value = value.replaceAll("= __OBJECTID__", "");
				sql.add(value);
				sql.add(new IntParamSQL(" = ?", objectId));
				if(tableName.equalsIgnoreCase("PLUGINS"))
					sql.add(")");
				List<Map<String, Object>> rows = DBHelper.executeQuery(sql, con, true);
				if(rows != null)
					exportedData.put(tableName, rows);
	        }
		}
		return exportedData;
	}
	
	/**
	 * Get the version of the mashuphub while exporting the
	 * feed/mashup/bookmark
	 * @param    xmlElem 
     */
	protected void exportMHVersion(Element xmlElem)
	{
		if(xmlElem != null)
		{
		    ProductInfo pi = ProductInfo.getInstance();
		    xmlElem.setAttribute("mh_version", pi.getShortVersionString());
		}
	}
	
	/**
	 * Export the UI Parameters as part of Export Xml
	 * @param   xmlDocument - XML Document 
	 * @param   uiParams - List of UI parameters
     * @return  Node which has all UI parameters
     */
	protected Element exportUIParamsAsXML(Document xmlDocument,
			Map<String, String> uiParams) {
		Element uiParamHolder = xmlDocument.createElementNS(null, "exportUIParams");
		if (uiParams != null) {
			for (String paramName : uiParams.keySet()) {
				Element uiParam = xmlDocument.createElementNS(null, paramName);
				String pVal = uiParams.get(paramName);
				if (pVal != null) {
					Node tempNode = null;
					tempNode = xmlDocument.createTextNode(pVal);
					uiParam.appendChild(tempNode);
				}
				uiParamHolder.appendChild(uiParam);
			}
		}
		return uiParamHolder;
	}
}
