package com.ibm.mashuphub.plugin.sql;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IParameter;

import java.sql.CallableStatement;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Util that uses regex to parse sql statements for parameters and binds
 * parameter values to JDBC statements
 *
 */
public class SQLParamUtil {
    static final String copyright() {
        return 
        "\n\n"
        +"Licensed Materials - Property of Example Vendor\n"
        +"Package: com.ibm.mashuphub\n"
        +"(C) Copyright Example Vendor 2007,2008. All Rights Reserved.\n"
        +"US Government Users Restricted Rights - Use, duplication or\n"
        +"disclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n"       
        +"\n";
    }

    private static final Log log = LogFactory.getLog(SQLParamUtil.class);
    /**
     * Read once when the class loads, so enabling debug logging later does not turn these messages
     * on.
     */
    private static boolean isDebug = log.isDebugEnabled();

    public static final String PARAMTYPE_STRING = "String";
    public static final String PARAMTYPE_INT = "Integer";
    
 	public static final String PARAMMODE_IN = "IN";
	public static final String PARAMMODE_INOUT = "INOUT";
	public static final String PARAMMODE_OUT = "OUT";
    
    /**
     * Internal data structure class for SQL parameters
     */
    public static class SQLParam implements Comparable<SQLParam> {
        String parmName;
        String parmType;
        /**
         * For parsed parameters this is the offset of the name in the SQL, just after the colon.
         * For metadata parameters it is the 1-based JDBC index.
         */
        int parmPos;
        String parmMode;
        
        public SQLParam(String name, String type, int i) {
            parmName = name;
            parmType = type;
            parmPos = i;
            // Parameters parsed from SQL text are always IN.
            parmMode = PARAMMODE_IN;
        }
        
        public SQLParam(String name, String type, int i, String m) {
            parmName = name;
            parmType = type;
            parmPos = i;
            parmMode = m;
        }
        
        public int compareTo(SQLParam p) {
            // Orders by position, which puts parsed parameters in the order they appear in the
            // SQL.
            return (parmPos - p.parmPos);
        }
        
        public String getName() {
            return parmName;
        }
        
        public String getType() {
            return parmType;
        }
        
        public int getPosition() {
            return parmPos;
        }
        
        public String getMode() {
            return parmMode;
        }
    }
      
    /**
     * Extract parameters from SQL statements in two formats:
     * ':PARMNAME' for string parameters and :PARMNAME for integer parameters.
     * Parameters inside quoted literals and the db2-fn: prefix are skipped for
     * the integer format.
     *
     * @param sql The SQL string to process 
     * @return List of SQLParam found in sql, sorted by position, or null if none
     */
    public List<SQLParam> parseAdvancedSQL (String sql) 
    {
        List<SQLParam> allParams = null;
        
        // Matches ':NAME' including both quotes. A name starts with a letter or CJK character.
        Pattern patternStringParam = Pattern.compile(
            "':([a-zA-Z\u4e00-\u9fa5][a-zA-Z_0-9\u4e00-\u9fa5]*)\\'");
        // Quoted literals (groups 1-4) and "db2-fn:" are matched as alternatives, so colons inside
        // them are consumed rather than read as markers. Only group 5 is a parameter name. This
        // also keeps the ':NAME' parameters from the first pattern from being added again as
        // integers.
        Pattern patternIntParam = Pattern.compile(
            "('([^\\\\']|\\\\.)*?')|(\"([^\\\\\"]|\\\\.)*?\")|db2-fn:|:([a-zA-Z\u4e00-\u9fa5][a-zA-Z_0-9\u4e00-\u9fa5]*)");
        
        /* Format:  ':<PARM>' */
        if (isDebug) {
        log.debug("Start extracting string parameters: ");
        }
        Matcher m = patternStringParam.matcher(sql);
        while (m.find()) {
            for (int i = 1; i <= m.groupCount(); i++) 
            {
                if (isDebug) {
                    log.debug("\t" + m.group(i));
                }
                // Group 1 is the name. Its start lies just after the opening quote and colon.
                if (i == 1 && m.group(i) != null)
                    allParams = addParameter(allParams,
                        m.group(i), 
                        PARAMTYPE_STRING,
                        m.start(i));
            }
        }
        
        /* Format:  :<PARM> */
        if (isDebug) {
            log.debug("Start extracting integer parameters: ");
        }
        m = patternIntParam.matcher(sql);
        while (m.find()) 
        {
            for (int i = 1; i <= m.groupCount(); i++) 
            {
                if (isDebug) {
                    log.debug("\t" + i + "\t" + m.group(i));
                }
                if (i == 5 && m.group(i) != null)
                allParams = addParameter(allParams,
                    m.group(i), 
                    PARAMTYPE_INT,
                    m.start(i));
            }
        }
        
        // Sort the parameters by position
        if (allParams != null) Collections.sort(allParams);
        
        return allParams;
    }
        
    /**
     * Replace parameters found by {@code parseAdvancedSQL} with question mark char. 
     *
     * @param allParams List of parameters in the SQL statement
     * @param inputSql SQL statement to be processed
     * @return processed SQL statement
     */
    public String replaceParmWithMarker (List<SQLParam> allParams, String inputSql) 
    {
        String sql = inputSql;
        if (allParams == null || allParams.size() == 0)
            return sql;
        
        StringBuilder sbuf = new StringBuilder();
        int startIndex = 0;
        for (SQLParam p : allParams) {
            String fragment;
            
            // Type is compared by identity, so entries must carry the PARAMTYPE_ constants
            // themselves, as addParameter and addParamsFromMetaData supply. Example: "A=:X AND
            // B=':Y'" gives X at 3 and Y at 13. The copies are "A=", "?", " AND B=", "?", forming
            // "A=? AND B=?".
            if (p.parmType == PARAMTYPE_INT) {
                // parmPos - 1 is the colon, and the next copy resumes after the name.
                fragment = inputSql.substring(startIndex, p.parmPos - 1);
                sbuf.append(fragment);
                
                sbuf.append('?');
                startIndex = p.parmPos + p.parmName.length();
            } else {    //  Account for prefix and suffix quotes
                // parmPos - 2 is the opening quote, and the +1 below skips the closing quote.
                fragment = inputSql.substring(startIndex, p.parmPos - 2);
                sbuf.append(fragment);
                
                sbuf.append('?');
                startIndex = p.parmPos + p.parmName.length() + 1;
            }
        }
        if (startIndex < inputSql.length()) {
            String fragment = inputSql.substring(startIndex);
            sbuf.append(fragment);
        }
        
        return sbuf.toString();         
    }
    
    /**
     * Store List of SQLParam objects as parameters of an entry.
     * 
     * @param lp List of found SQLParam objects
     * @param entry IEntry for storing parameters
     * @param saveParameterOrder whether to store the parameter order
     */
    public void storeAllParameters (List<SQLParam> lp, IEntry entry, boolean saveParameterOrder) 
    {
    	
        if (lp == null || lp.size() == 0)
            return;
        
        for (SQLParam p : lp) {
            storeParameter(p, entry, saveParameterOrder);
        }
        return;
    }
    
    /**
     * Store a SQLParam object as a parameter of an entry.  Note: this method does
     * not call {@code commit()} or {@code write()} on the entry.  Caller of this method
     * should commit or flush the transaction. 
     *
     * @param sp SQLParam object to store
     * @param entry IEntry object to store parameter object
     * @param saveParameterOrder whether to store the parameter order
     */
    public void storeParameter(SQLParam sp, IEntry entry, boolean saveParameterOrder)
    {
        IParameter eparam = entry.createParameter();
        eparam.setName(sp.parmName);
        
        eparam.setType(sp.parmType);    
        //  Save the parmType to HelpText  
        eparam.setHelpText(sp.parmType);    
        
        // The default value is "0" for integers and an empty string otherwise. This uses the same
        // identity comparison as replaceParmWithMarker.
        if (sp.parmType == PARAMTYPE_INT)
            eparam.setDefaultValue("0");	
        else
            eparam.setDefaultValue("");
        
        // Set prompt to the parameter mode
        eparam.setPrompt(sp.parmMode);
        
        if (saveParameterOrder == true) {
        	// Order is stored 0-based from the position. jdbcSetParam and jdbcRegisterParam add 1
        	// back when binding.
        	eparam.setParameterOrder(sp.parmPos - 1);
        }

        try {
            // A failure is only logged, so the caller is not told the parameter was dropped.
            entry.addParameter(eparam);
        } catch ( CoreException ex) {
            log.error("Error adding entry parameter.", ex);
        }
    
	}
    
    /**
     * Return parameter names as String separated by '
     */
    public String serializeNameAsString(List<SQLParam> list) {
        // A single quote works as the separator because parsed names hold only letters, digits,
        // underscores and CJK characters. For example, [A, B] gives "A'B", and a null or empty
        // list gives "".
        StringBuilder sbuf = new StringBuilder();
        if (list != null) {
            boolean isFirst = true;
            for (SQLParam sp: list) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    sbuf.append("'");
                }
                sbuf.append(sp.parmName);
            }
        }
        return sbuf.toString();
    }
    
    /**
     * Return parameter types as String separated by ' 
     */
    public String serializeTypeAsString(List<SQLParam> list) {
        StringBuilder sbuf = new StringBuilder();
        if (list != null) {
            boolean isFirst = true;
            for (SQLParam sp: list) {
                if (isFirst) {
                    isFirst = false;
                } else {
                    sbuf.append("'");
                }
                
                // MHUBLOGIN is always serialized as String, whatever type was parsed for it.
                if ("MHUBLOGIN".equals(sp.parmName))
                    sbuf.append(PARAMTYPE_STRING);
                else
                    sbuf.append(sp.parmType);
            }
        }
        return sbuf.toString();
    }
    
    /**
     * Bind parameter to prepared statement 
     *
     * @param pstmt Prepared statement for binding parameters
     * @param parmOrderedList String of parameter names, separated by '
     * @param typeOrderedList String of parameter types, separated by '
     * @param params Map of name-value binds
     *
     */
    public void jdbcSetParam(PreparedStatement pstmt, String parmOrderedList, String typeOrderedList, Map<String,String> params)
    	throws SQLException, GeneratorException
    {
        jdbcSetParam(pstmt, parmOrderedList, typeOrderedList, params, null);
    }
    
    /**
     * Bind parameter to prepared statement with input ordered params
     *
     * @param pstmt Prepared statement for binding parameters
     * @param parmOrderedList String of parameter names, separated by '
     * @param typeOrderedList String of parameter types, separated by '
     * @param params Map of name-value binds
     * @param orderedParams Input parameter array ordered
     *
     */
    public void jdbcSetParam(PreparedStatement pstmt, String parmOrderedList, String typeOrderedList, Map<String,String> params, IParameter[] orderedParams)
    	throws SQLException, GeneratorException
    {
        // If either list is empty, nothing is bound.
        if (parmOrderedList == null || parmOrderedList.trim().length() == 0)
            return;
        if (typeOrderedList == null || typeOrderedList.trim().length() == 0)
            return;
        
        String[] allParams = parmOrderedList.split("'");
        // Names and types pair up by index, so both strings must list the same parameters in the
        // same order.
        String[] allTypes = typeOrderedList.split("'");
        
        int n = (allParams == null) ? 0 : allParams.length;
        
        int orderedParamsIndex = 0;

        for (int i = 0; i < n; i++) {
            String key = allParams[i];
            String type = allTypes[i];
            // params must not be null. A name absent from it binds as NULL.
            String val = params.get(key);
            
            if (isDebug) {
                log.debug("key='" + key + "', type='" + type + "'" + ", value='" + val + "'");
            }
            
            // Without ordering, the list index is the 0-based marker position.
            int pos = i;
            //  Check if order is being specified.
            if (orderedParams != null) {
            	// The scan resumes where the last match stopped, so orderedParams must list names
            	// in the same relative order. Once a name is not found, the scan is exhausted and
            	// every later name falls back to its list index.
            	for (; orderedParamsIndex < orderedParams.length; orderedParamsIndex++) {
            		IParameter ordParam = orderedParams[orderedParamsIndex];
            		if (key.equals(ordParam.getName())) {
            	        pos = ordParam.getParameterOrder();
                        ++orderedParamsIndex;
                        break;
            		}
            	}
            }
            
            if (PARAMTYPE_INT.equals(type)) {
                // Null, empty or MHUBNULL binds SQL NULL, with 4 being java.sql.Types.INTEGER. Any
                // other non-numeric text makes parseInt throw NumberFormatException.
                if (val == null || val.length() == 0 || "MHUBNULL".equals(val)) {
                    if (isDebug) {
                        log.debug("SQLParamUtil.jdbcSetParam: using setNull for integer type");
                    }
                    pstmt.setNull(pos + 1, 4); // 4 for integer type
                } else {
                    if (isDebug) {
                        log.debug("SQLParamUtil.jdbcSetParam: using setInt");
                    }
                    int intval = Integer.parseInt(val);
                    pstmt.setInt(pos+1, intval);
                }
            } else {  //  Default to String type
                // Unlike integers, an empty string is bound as is. Only null and MHUBNULL give
                // NULL, with 12 being java.sql.Types.VARCHAR.
                if (val == null || "MHUBNULL".equals(val)) {
                    if (isDebug) {
                        log.debug("SQLParamUtil.jdbcSetParam: using setNull for varchar type");
                    }
                    pstmt.setNull(pos + 1, 12); // 12 for varchar type
                } else {
                    if (isDebug) {
                        log.debug("SQLParamUtil.jdbcSetParam: using setString");
                    }
                    pstmt.setString(pos+1, val);
                }
            }
        }
        return;
	}
    
    /**
     * Register output parameter for callable statement
     *
     * @param dbType the database type
     * @param cstmt the callable statement
     * @param params the entry parameters
     */
    public void jdbcRegisterParam(String dbType, CallableStatement cstmt, IParameter[] params)
    	throws SQLException
    {
        if (params == null)
            return;
        
        // The mode is read back from the prompt, where storeParameter saved it. Only OUT
        // parameters need registering, plus INOUT for Oracle.
        for (int i = 0; i < params.length; i++) {
        	//  INOUT parameters are registered as output parameters only for Oracle
        	if ( PARAMMODE_OUT.equalsIgnoreCase(params[i].getPrompt()) || 
        			(SQLConstants.ORACLE_DB_TYPE.equalsIgnoreCase(dbType) && PARAMMODE_INOUT.equalsIgnoreCase(params[i].getPrompt()))) {
                String type = params[i].getType();
                // The order is stored 0-based, so the JDBC index is outpos + 1.
                int outpos = params[i].getParameterOrder();
                if (PARAMTYPE_INT.equals(type))
                    cstmt.registerOutParameter(outpos + 1, java.sql.Types.INTEGER);
                else
                    cstmt.registerOutParameter(outpos + 1, java.sql.Types.VARCHAR);
            }
        }
    }

    /**
     * Get JDBC parameters from parameter meta data and return them as SQLParam list.
     * For Oracle, all parameters are set up as strings with IN mode.
     *
     */
    public List<SQLParam> addParamsFromMetaData(String dbType, ParameterMetaData pmd)
    	throws SQLException
    {
    	final List<SQLParam> list = new ArrayList<SQLParam>();
    	final int paramCount = pmd.getParameterCount();
    	for (int i = 1; i <= paramCount; i++) {    
    		// For Oracle the metadata is not consulted, and every parameter is a String in IN
    		// mode.
    		String type = PARAMTYPE_STRING;
            String mode = PARAMMODE_IN;
    		if (!SQLConstants.ORACLE_DB_TYPE.equals(dbType)) {
    			type = mapParameterType(pmd.getParameterType(i));
    			mode = getParameterMode(pmd.getParameterMode(i));
    		}
    		if (isDebug) {
    		    log.debug("Mapped Parameter type [" + i + "]: " + type);
    		    log.debug("Parameter mode [" + i + "]: " + mode);
    		}
            // Names are synthetic, from parameter_1 upward. The position is the 1-based JDBC
            // index.
            list.add(new SQLParam("parameter_" + i, type, i, mode));
        }
        
        return list;
    }
    
    private String mapParameterType(int jdbcType) {
    	switch (jdbcType) {
        // BIGINT and NUMERIC can exceed the int range or hold fractions, so like DECIMAL they are
        // treated as strings. The remaining types below are bound with setInt. Every other type
        // is treated as a string.
        case java.sql.Types.BIGINT:
        case java.sql.Types.NUMERIC:
            return PARAMTYPE_STRING;
        case java.sql.Types.INTEGER:
        case java.sql.Types.SMALLINT:
        case java.sql.Types.TINYINT:
            return PARAMTYPE_INT;
        default:
        	break;
    	}
    	return PARAMTYPE_STRING;
    }

    /**
     * Any other mode, such as parameterModeUnknown, is treated as IN.
     */
    private String getParameterMode(int jdbcMode) {
    	switch (jdbcMode) {
        case ParameterMetaData.parameterModeIn:
            return PARAMMODE_IN;
        case ParameterMetaData.parameterModeInOut:
            return PARAMMODE_INOUT;
        case ParameterMetaData.parameterModeOut:
            return PARAMMODE_OUT;
		default:
			break;
    	}
    	return PARAMMODE_IN;
    }

    /**
     * Adds a parameter to the list, creating the list if it is null.
     * 
     * @param io_list the list to add to, may be null
     * @param name the parameter name
     * @param type the parameter type
     * @param pos the parameter position
     * @return the list containing the new parameter
     */
    private List<SQLParam> addParameter (List<SQLParam> io_list, String name, String type, int pos)
    {
        List<SQLParam> list = io_list;
    
    // The list is created lazily, so parseAdvancedSQL returns null when nothing matched.
    if (list == null)
        list = new ArrayList<SQLParam>();
    list.add(new SQLParam(name, type, pos));
    
        return (list);
    }

   
}
