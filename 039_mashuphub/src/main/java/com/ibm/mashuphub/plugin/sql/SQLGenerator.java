/*
 * Runs the SQL stored on a feed entry and turns the outcome into feed content held in memory.
 * generateFeed reads the entry attributes, resolves the row limit, fills in missing request
 * parameters from the entry's defaults, opens a connection from the connection service and binds
 * the parameters. It then takes one of three paths: a stored procedure through handleStoredProc,
 * an insert/update/delete through handleInsertUpdate, or a query through writeResultSetToFeed. The
 * query and procedure paths stream rows into a BaseFeedWriter over a shared byte buffer, using the
 * 1-based column names and types from extractMetaData. getCacheKey builds the cache key from the
 * entry and the request.
 */
package com.ibm.mashuphub.plugin.sql;

import com.ibm.json.java.JSONObject;
import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.BaseGenerator;
import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.extension.IGeneratorContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IFeedContent;
import com.ibm.mashuphub.core.model.IParameter;
import com.ibm.mashuphub.core.model.IResource;
import com.ibm.mashuphub.core.model.impl.HubFeedContent;
import com.ibm.mashuphub.core.service.IDBConnectionService;
import com.ibm.mashuphub.i18n.Messages;
import com.ibm.mashuphub.util.Util;
import com.ibm.mashuphub.util.feed.BaseFeedWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.output.ByteArrayOutputStream;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;


/**
 * Sample Generator that converts a JDBC database resultset into atom
 */
public class SQLGenerator extends BaseGenerator {
    
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
    
    /**
     * One logger is shared by every instance; the two flags below are read from it only once, when
     * the class loads.
     */
    private static final Log log = LogFactory.getLog(SQLGenerator.class);
    
    /**
     * Because these are static and set once, changing the log level at runtime does not change
     * which debug and trace guards in this class fire.
     */
    private static boolean isDebug = log.isDebugEnabled();
    private static boolean isTrace = log.isTraceEnabled();
    
    /**
     * Tags for the small XML document that handleInsertUpdate writes instead of a feed: rowcount
     * holds the executeUpdate result (-1 if it failed) and systemmsg holds the escaped error text.
     */
    public static final String BTAG_ROOT = "<executionresult xmlns=\"http://mhub.example/mhub\">";
    public static final String ETAG_ROOT = "</executionresult>";
    
    public static final String BTAG_COUNT = "<rowcount>";
    public static final String ETAG_COUNT = "</rowcount>";
    
    public static final String BTAG_ERROR = "<systemmsg>";
    public static final String ETAG_ERROR = "</systemmsg>";
    
    /**
     * Constructor
     */
    public SQLGenerator() {
        
    }
    
    /**
     * Generate the Feed content based on Entry defination and Request
     * 
     * @param context
     *            GeneratorContext
     */
    @Override
    public IFeedContent generateFeed(
            IGeneratorContext context)
            throws GeneratorException {
        
    	if (isTrace) log.trace("SQLGenerator: Entering generateFeed()");
    	
        // The request supplies parameter values and a possible limit; the entry supplies the SQL
        // attributes and the parameter defaults.
        IRequestContext request = context.getRequestContext();
        IEntry entry = context.currentEntry();
        
        
        //Get the database connection service
        IDBConnectionService connService = null;
        // Failing to get the connection service is logged and ends the call with a null result
        // instead of an exception.
        try {
            connService = (IDBConnectionService) context
            .getService(IDBConnectionService.class);
        } catch (CoreException ex) {
            log.error("Entryid " + entry.getObjectId() + ": Unable to get db connection service", ex);
            if (isTrace) log.trace("SQLGenerator: Exiting generateFeed()");
            return null;
        }
        
        
        // The same helper parses the SQL when no marker form is stored, and later binds the
        // parameter values to the statement.
        SQLParamUtil parmUtil = new SQLParamUtil();
        Map<String, String> entryAttrs = entry.getAttributes();
        String sql = entryAttrs.get("sql");
        String sqlWithMarker = entryAttrs.get("markersql");
        String json = entryAttrs.get("json");
        String parmOrderedList = entryAttrs.get("parmorder");
        String typeOrderedList = entryAttrs.get("typeorder");
        
        // A missing attribute counts as false, and Boolean.parseBoolean gives true only for "true"
        // in any case, so a value like "yes" also means false.
        String preserveCasing = entryAttrs.get("preserveCasing");
        if (preserveCasing == null) {
        	preserveCasing = "false";
        }
        boolean bPreserveCasing = Boolean.parseBoolean(preserveCasing);
        
        String isStoredProc = entryAttrs.get("isStoredProcedure");
        if (isStoredProc == null) {
            isStoredProc = "false";
        }
        boolean storedProcCall = Boolean.parseBoolean(isStoredProc);
        
        // The raw SQL is required. This check runs before the main try block, so the
        // IllegalStateException reaches the caller as is and is not wrapped in a
        // GeneratorException.
        if (sql == null) {
            String msg = "SQL is null";
            log.error("Entryid " + entry.getObjectId() + ": " + msg);
            if (isTrace) log.trace("SQLGenerator: Exiting generateFeed()");
            throw new IllegalStateException(msg);
        }
        
        // When no marker SQL is stored, all three derived values come from one parse of the raw
        // SQL. This keeps each marker position in step with the names in parmorder and the types
        // in typeorder; any stored parmorder or typeorder is replaced in this case.
        if (sqlWithMarker == null) {
            List<SQLParamUtil.SQLParam> allParams = parmUtil.parseAdvancedSQL(sql);
            sqlWithMarker = parmUtil.replaceParmWithMarker(allParams,sql);
            parmOrderedList = parmUtil.serializeNameAsString(allParams);
            typeOrderedList = parmUtil.serializeTypeAsString(allParams);
        }
        
        if (isDebug && sqlWithMarker != null) {
            log.debug("Entryid " + entry.getObjectId() + ": sql: " + sqlWithMarker);
            log.debug("Entryid " + entry.getObjectId() + ": paramOrderedList: " + parmOrderedList);
            log.debug("Entryid " + entry.getObjectId() + ": typeOrderedList: " + typeOrderedList);
        }
        
        // A missing or unparsable json attribute is only logged; jsonObj stays null and the limit
        // is then taken from the request alone.
        JSONObject jsonObj = null;
        if (json != null) {
            try {
                jsonObj = JSONObject.parse(json);
            } catch (Exception e) {
                log.error("Entryid " + entry.getObjectId() + ": Error creating JSON object: '" + json + "'", e);
            }
        } else {
            log.error("Entryid " + entry.getObjectId() + ": JSON object is null");
        }
        
        /*
         * Determine limit to restrict number of rows to be retrieved
         * Precedence : Server preference, entry json, incoming request
         */
        int ilimit = -1;                           //no limit
        
        //check json
        if (jsonObj != null) {
            // The cast assumes the JSON limit is a string; a ClassCastException or any other
            // failure lands in the outer catch, is logged at debug level only, and leaves ilimit
            // at -1.
            try {
                String limit = (String) jsonObj.get("limit");
                // A missing or blank limit, or one that is not a number, leaves ilimit at -1,
                // which lets the request limit be tried next.
                if (limit != null && !"".equals(limit.trim())){
                    try{
                        ilimit = Integer.parseInt(limit.trim());
                        if (ilimit < 0) 
                            throw new NumberFormatException();
                    }catch(NumberFormatException ex){
                        log.error("Entryid " + entry.getObjectId() + ": Invalid limit value: " + limit, ex);
                    }
                }
            } catch (Exception e) {
                if (isDebug) log.debug("Entryid " + entry.getObjectId() + ": Error getting JSON string: " + e.toString(), e);
            }
        }
        
        //check incoming request
        if (ilimit == -1) {
            // The request limit is used only when the JSON gave no usable limit, so the entry's
            // JSON takes precedence over the request.
            String limit = request.getParameter("limit");
            if (limit != null && !"".equals(limit.trim())){
                try{
                    ilimit = Integer.parseInt(limit.trim());
                    if (ilimit < 0) 
                        throw new NumberFormatException();
                }catch(NumberFormatException ex){
                    log.error("Entryid " + entry.getObjectId() + ": Invalid limit value: " + limit, ex);
                }
            }
        }
        
        
        // The map returned by the request is filled in place. Each entry parameter the request did
        // not supply gets its current value, or its default value when the current value is null.
        Map<String,IParameter> contextParams = entry.getParameters();
        Map<String,String> params = request.getParameters();
        
        for (String contextkey : contextParams.keySet()){
            // A get returning null covers both a missing key and a key mapped to null, so both get
            // replaced.
            if (params.get(contextkey) == null) {                
                if (isDebug) log.debug("Using default value of parameter " + contextkey);
                String value = contextParams.get(contextkey).getValue();
                if (value == null)
                    value = contextParams.get(contextkey).getDefaultValue();    
                params.put(contextkey, value);
            } 
        }
        
        // Connection settings come from a profile with this fixed name. A failure is logged and
        // gives a null result, the same as a missing service.
        Map<String, String> connMap = null;
        try {
            connMap = connService.getConnectionProfile("sqlplugin_connection");
        } catch (CoreException e1) {
            log.error("Entryid " + entry.getObjectId() + ": Failed to get connection parameters. " + e1.getMessage(), e1);
            if (isTrace) log.trace("SQLGenerator: Exiting generateFeed()");
            return null;
        }
        
        // dbType drives vendor-specific type detection, out-parameter registration and the mysql
        // rule for setMaxRows further down.
        String dbType = connMap.get("dbtype");
        Util.loadCustomJdbcDriverInfo();
        
        Connection conn = null;
        PreparedStatement pStmt = null;
        CallableStatement cStmt = null;
        ResultSet rs = null;
        // The whole feed is built in this in-memory buffer and wrapped in HubFeedContent only once
        // writing has finished.
        ByteArrayOutputStream out = new ByteArrayOutputStream();        
        
        // A start index of -1 is treated as no paging offset when the maximum row count is set
        // below.
        int startIndex = getStartIndexParameter(context);

        BaseFeedWriter baseWriter = new BaseFeedWriter(out, false, startIndex);
        // This empty content is what gets returned if executeQuery yields a null result set.
        IFeedContent fc = new HubFeedContent();
        try {
            conn = connService.getConnection(connMap);
            // The stored-procedure path binds values against the entry's ordered parameters and
            // registers output parameters before executing. It always passes a fixed limit of 5000
            // and ignores ilimit.
            if (storedProcCall) {
                cStmt = conn.prepareCall(sqlWithMarker);
                IParameter[] orderedParams = entry.getOrderedParameters();
                parmUtil.jdbcSetParam(cStmt, parmOrderedList, typeOrderedList, params, orderedParams );
                parmUtil.jdbcRegisterParam(dbType, cStmt, orderedParams );
                // rs is passed by value, so result sets opened inside handleStoredProc are never
                // assigned back to this variable.
                handleStoredProc(cStmt, orderedParams, rs, dbType, bPreserveCasing, baseWriter, entry, 5000);
                fc = new HubFeedContent(out, entry.getLifeTime()); 
            } else {
                pStmt = conn.prepareStatement(sqlWithMarker);
                parmUtil.jdbcSetParam(pStmt, parmOrderedList, typeOrderedList, params);

                // The user limit is capped by the server maximum, and then zero, negative or
                // Integer.MAX_VALUE becomes 5000. For example, a request limit of 50 with a
                // maximum of 200 gives 50, while a limit of 0 gives min(0, 200) = 0 and so becomes
                // 5000.
                ilimit = getMaxRowsToRetrieve(context, ilimit);
                ilimit = (ilimit > 0 && ilimit != Integer.MAX_VALUE) ? ilimit : 5000;
                
                // With paging the statement must also return the rows before the start index. For
                // example, startIndex 11 and ilimit 10 give setMaxRows(20).
                if (startIndex != -1) {
                    int newLimit = ilimit + (startIndex -1);
                    
                    // This condition comes down to two cases: the limit is below 50000000, or the
                    // database is not mysql. Only a mysql connection with a limit that large gets
                    // no row cap at all.
                    if (newLimit < 50000000 || (newLimit >= 50000000 && 
                            !connMap.get("dbtype").equals("mysql"))) {
                        pStmt.setMaxRows(newLimit);
                    }
                } else {
                    if (ilimit < 50000000 || (ilimit >= 50000000 && 
                            !connMap.get("dbtype").equals("mysql"))) {
                        pStmt.setMaxRows(ilimit);
                    }
                }
                
                // The statement kind is chosen only by its leading keyword; every other statement
                // is run as a query.
                if (isInsertUpdateDelete(sqlWithMarker)) {
                    // handleInsertUpdate runs and closes pStmt itself and returns the XML
                    // row-count document instead of a feed.
                    fc = handleInsertUpdate(pStmt);
                } else {
                    rs = pStmt.executeQuery();
                    if (rs != null) {
                        String title = entry.getTitle();
                        String user = entry.getCreatorId();
                        String url = entry.getUrl();
                        baseWriter.writeDefaultAtomElements(url, title, url, entry.getDescription());
                        writeResultSetToFeed(rs, dbType, bPreserveCasing, baseWriter, user, ilimit);
                        // The feed is finalized before the buffer is wrapped, so the content holds
                        // a complete document.
                        baseWriter.finalizeFeed();
                        baseWriter = null;
                        
                        fc = new HubFeedContent(out, entry.getLifeTime());
                    }
                }
            }
       } catch (CoreException e) {
       	// The CoreException code is mapped to a localized message. If that lookup throws, the
       	// unknown-error message is used instead, and the original code is kept on the
       	// GeneratorException.
       	Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.sql.nls.sql", context.getLocale(), context.getPluginDescriptor().getPluginClassLoader());
           String msgId = "";
           try { 
               msgId = SQLMsgCodes.getMessageId(e.getCode(), "E");
           } catch (Exception ex) { 
               msgId = SQLMsgCodes.getMessageId(SQLMsgCodes.SQL_ERROR_UNKNOWN, "E");
           }
           String msg = i18n.getDisplayableMsg(msgId);
           log.error("Entryid " + entry.getObjectId() + ": " +  msg + " : " + e.getMessage(), e);
           if (isTrace) log.trace("SQLGenerator: Exiting generateFeed()");
	        throw new GeneratorException(e.getCode(), msg + ": " + e.getLocalizedMessage());
       } catch (SQLException e) {
           Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.sql.nls.sql", context.getLocale(), context.getPluginDescriptor().getPluginClassLoader());
           String msg = i18n.getDisplayableMsg(SQLMsgCodes.getMessageId(SQLMsgCodes.ERROR_SQL_EXECUTION, "E"));
           msg += " " + SQLMsgCodes.getSQLErrorMessage(e);
           log.error("Entryid " + entry.getObjectId() + ": Error occurred. " + msg, e);
           if (isTrace) log.trace("SQLGenerator: Exiting generateFeed()");
           throw new GeneratorException(SQLMsgCodes.ERROR_SQL_EXECUTION, msg);
       } catch (Throwable e) {
           if (e instanceof GeneratorException) {
               if (isTrace) log.trace("SQLGenerator: Exiting generateFeed()");
               throw (GeneratorException) e;
           }
           Messages i18n = Messages.createMsg("com.ibm.mashuphub.plugin.sql.nls.sql", context.getLocale(), context.getPluginDescriptor().getPluginClassLoader());
           String msg = i18n.getDisplayableMsg(SQLMsgCodes.getMessageId(SQLMsgCodes.SQL_ERROR_UNKNOWN, "E"));
           log.error("Entryid " + entry.getObjectId() + ": Error occurred.", e);
           if (isTrace) log.trace("SQLGenerator: Exiting generateFeed()");
	        throw new GeneratorException(SQLMsgCodes.SQL_ERROR_UNKNOWN, msg + ": " + e.getLocalizedMessage());
       } finally {
           
            // Runs on every exit path and closes the result set, both statements and then the
            // connection; each variable may still be null here.
            SQLUtils.closeResultSet(rs);
            rs = null;
            
            SQLUtils.closeStatement(pStmt);
            pStmt = null;
            
            SQLUtils.closeStatement(cStmt);
            cStmt = null;
            
            SQLUtils.closeConnection(conn);
            conn = null;
        }
        
       if (isTrace) log.trace("SQLGenerator: Exiting generateFeed()");
       
        return fc;
    }

    /**
     * Build the default cache key based on the parameter order and type order
     * attributes, the parameter and resource ids of the current entry and the
     * parameter values of the request.
     * 
     * @param entry
     *            IEntry
     * @param parameters
     *            Map
     */
    @Override
    public String getCacheKey(IEntry entry, Map<String, String> parameters) {
    	
    	// A lifetime of 0 means the entry is not cached, so no key is produced.
    	if (entry.getLifeTime() == 0) {
    		return null;
    	}
    	
        // The key has the form objectId_a_<attributes>_ep_<entry parameter ids>_rp_<request
        // name:value>_r_<resource ids>, and each section follows its map's iteration order.
        StringBuffer key = new StringBuffer();
        key.append(entry.getObjectId()).append("_");
        key.append("a_");

        Map<String, String> attributes = entry.getAttributes();

        // Only the parmorder and typeorder attributes go into the key; every other attribute is
        // left out, the sql attribute included.
        for(String name : attributes.keySet()){
        	if (!name.contentEquals("parmorder") && !
        			name.contentEquals("typeorder")) {
        		continue;
        	}
            key.append(name).append(":").append(attributes.get(name)).append(
                    "_");
        }

        key.append("ep_");
		Map<String, IParameter> params = entry.getParameters();

		// Entry parameters add only their ids, each followed by ":_". Their values vary through
		// the request section instead.
		for(String name: params.keySet()){
			key.append(params.get(name).getId()).append(":").append("_");
		}

        key.append("rp_");
        
        // Each request pair is appended as name:value_; a null value becomes the text "null".
        for(String name : parameters.keySet()){
        	key.append(name).append(":").append(parameters.get(name)).append(
            "_");
        }

        key.append("r_");
        Map<String, IResource> resources = entry.getResources();

        for(String name:resources.keySet()){
            key.append(resources.get(name).getId()).append(":").append("_");
        }
        if (log.isDebugEnabled()) {
            log.debug("Entryid " + entry.getObjectId() + ": Default cache key: " + key);
        }

        return key.toString();
    }
    
    /**
     * A negative user limit means none was given and the server maximum is returned as is.
     * Otherwise the smaller of the two wins: with a user limit of 30 and a maximum of 100, the
     * result is 30.
     */
    public int getMaxRowsToRetrieve(IGeneratorContext context, int userSpecifiedLimit) {
        int n = getMaxEntriesParameter(context);
        if (userSpecifiedLimit >= 0)
            n = Math.min(userSpecifiedLimit, n);
        return n;
    }
    
    /**
     * Same as the full overload with preserveCasing false, so column names are lower-cased.
     */
    public int extractMetaData(VendorSpecificBase dbimpl, ResultSet rs, List<String> columns, List<Integer> types) throws SQLException {
    	return extractMetaData(dbimpl, rs, columns, types, false);    	
    }
    
    /**
     * Both lists should be empty on entry. Slot 0 of each is filled with a placeholder so that
     * index j matches JDBC column j, and the method returns the number of real columns.
     */
    public int extractMetaData(VendorSpecificBase dbimpl, ResultSet rs, List<String> columns, List<Integer> types,
    		boolean preserveCasing) throws SQLException {
        ResultSetMetaData rsmd = rs.getMetaData();
        int columnCount = rsmd.getColumnCount();
        
        // insert an empty slot at columns[0] since the SQL ResultSet is 1 based
        columns.add("");
        // insert an empty slot at types[0] since the SQL ResultSet is 1 based
        types.add(Integer.valueOf(Types.LONGVARCHAR));
        
        // extract columnName and type
        for (int i = 1; i <= columnCount; i++) {
            // The type comes from the vendor implementation, not straight from the metadata, and
            // it decides how writeResultSetToFeed reads each column.
            types.add(Integer.valueOf(dbimpl.determineSQLType(rsmd, i)));

            String cname = normalizeColumnName(rsmd.getColumnName(i), preserveCasing);

            // Duplicate names get the lowest free numeric suffix: two columns named id become id
            // and id1, and a third becomes id2 if id1 is already taken. The empty placeholder in
            // slot 0 takes part in this check as well.
            if (columns.contains(cname)) {
                int suffix = 1;
                while (columns.contains(cname + suffix)) {
                    // name conflict, increment suffix when the column name in conflict
                    suffix++;
                }
                columns.add(cname + suffix);
            } else {
                columns.add(cname);
            }
        }
        return columnCount;
    }

    /** Normalize column names: lower-cased unless casing is preserved, then encoded with '_'.
     */
    String normalizeColumnName(String cname, boolean preserveCasing) {
    	
    	// A null column name is passed through unchanged, with no encoding.
    	if (cname == null) return null;
    	String n = (preserveCasing ? cname : cname.toLowerCase());
        n = SQLConvert.encodeName(n, '_');
        return n;
    }

    public static boolean isInsertUpdateDelete(String sqlWithMarker) {
    	// Leading whitespace and letter case are ignored before the prefix test, so "  Update t
    	// ..." counts as an update.
    	String lcSql = sqlWithMarker.trim().toLowerCase();
        return lcSql.startsWith("insert") || lcSql.startsWith("update") || lcSql.startsWith("delete");
    }
    
    /**
     * Runs the update and always returns the XML row-count document with a cache lifetime of 0. A
     * SQLException is not thrown on; its message goes into systemmsg and the count stays -1.
     * Errors when closing the statement are ignored.
     */
    protected IFeedContent handleInsertUpdate(PreparedStatement pStmt) {
        int n = -1;
        String sError = "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {        
            n = pStmt.executeUpdate();
        } catch (SQLException sqle) {
            sError = sqle.getMessage();
        } finally {
            try {   
                if (pStmt != null)
                    pStmt.close();
            } catch (SQLException sqle) {
            }
        }
        
        //return the row count in the root element
        try { 
        	// The document is written as UTF-8. An IOException here is swallowed, which can leave
        	// the returned buffer empty or partly written.
        	OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8");
          // For three updated rows with no error, the root element holds
          // <rowcount>3</rowcount><systemmsg></systemmsg>.
          writer.write((new StringBuilder()).append(BTAG_ROOT).append(BTAG_COUNT).append(n).append(ETAG_COUNT)
            .append(BTAG_ERROR).append(Util.escapeXMLString(sError)).append(ETAG_ERROR).append(ETAG_ROOT).toString());
          writer.close();
        } catch (IOException ioe) {}
       return new HubFeedContent(out, 0);
    }
    
    /**
     * Walks every result the procedure returns, in order, and writes each one into the same feed.
     * The row number is carried from one result to the next so Item titles keep counting up.
     * Result sets are tagged data=resultset and update counts data=updatecount, each with its own
     * 1-based index. OUT and INOUT values are written last.
     */
    protected void handleStoredProc(CallableStatement cStmt, IParameter[] params, ResultSet rs, String dbType,
            boolean bPreserveCasing, BaseFeedWriter baseWriter, IEntry entry, int ilimit) throws SQLException, GeneratorException, Throwable{
        // count starts at 0, so after a result set is followed by getMoreResults returning false,
        // the loop runs once more. That pass calls getUpdateCount, whose -1 then ends the loop.
        int count = 0;
        boolean hasResults = false; // do we have resultset?
        int rsIndex = 0; //resultset index
        int updatecountIndex = 0; //update count index
        int rowNum = 0;
        try {
            hasResults = cStmt.execute();              
            String title = entry.getTitle();
            String user = entry.getCreatorId();
            String url = entry.getUrl();
            baseWriter.writeDefaultAtomElements(url, title, url, entry.getDescription());
            // This follows the JDBC multiple-results protocol: results run out only when there is
            // no result set and the update count is -1.
            do {
                if ( hasResults ) {
                    rs = cStmt.getResultSet();
                    if( rs != null ) {
                        rsIndex++; 
                        Map<String,String> rowAttrMap = new HashMap<String,String>();
                        rowAttrMap.put("data", "resultset");
                        rowAttrMap.put("index", Integer.toString(rsIndex));
                        rowNum = writeResultSetToFeed(rs, dbType, bPreserveCasing, baseWriter, user, ilimit, rowNum, rowAttrMap);
                    }     
                } else {
                    count = cStmt.getUpdateCount();
                    if (isDebug) log.debug("Callable Statement updatecount#" + updatecountIndex + "=" + count);                                        
                    if (count != -1) {
                        updatecountIndex++;
                        rowNum = writeUpdateCountToFeed(count, updatecountIndex, rowNum, baseWriter, user);
                    }
                }
                // By JDBC default this also closes the current result set before moving to the
                // next result.
                hasResults = cStmt.getMoreResults();
            }while ( hasResults || count != -1 );
            
            if (isDebug) log.debug("Stored procedure results: number of results=" + rsIndex + "; number of updates=" + updatecountIndex);
            
            //send out params as a feed row
            for (int i = 0; i < params.length; i++) {
                if ("OUT".equalsIgnoreCase(params[i].getPrompt()) || "INOUT".equalsIgnoreCase(params[i].getPrompt())) {
                    String type = params[i].getType();
                    int index = params[i].getParameterOrder() + 1;
                    String value = "";
                    if ("Integer".equals(type)) {
                        value = Integer.toString(cStmt.getInt(index));
                        if (isDebug) log.debug("Callable statement out param [" + index + "]: " + value);
                    } else {
                        value = cStmt.getString(index);
                        if (isDebug) log.debug("Callable statement out param [" + index + "]: " + value);
                    }                    
                    rowNum = writeOutParamToFeed(params[i].getName(), value, index, rowNum, baseWriter, user);
                }  
            }
            
            baseWriter.finalizeFeed();
            baseWriter = null;              
        } catch (IOException ioe) {
            // A write failure is only logged; the feed is then left unfinalized and the method
            // returns normally.
            log.warn("Failed to write column data for entry 'Item '", ioe);
        }
    } //handleStoredProc
    
    
    /**
     * Writes a single result set starting at row 0, with no extra row attributes.
     */
    private int writeResultSetToFeed(ResultSet rs, String dbType, boolean bPreserveCasing, BaseFeedWriter baseWriter, 
        String user, int ilimit) throws SQLException, Throwable {
        return writeResultSetToFeed(rs, dbType, bPreserveCasing, baseWriter, user, ilimit, 0, null);
    }

    /**
     * Writes rows until the result set is exhausted or ilimit accepted rows have been written, and
     * returns the next row number. Rows the writer does not accept still advance the row number.
     * rs.next() is called before the limit test, so when the limit is reached one more row is
     * fetched but not written.
     */
    private int writeResultSetToFeed(ResultSet rs, String dbType, boolean bPreserveCasing, 
            BaseFeedWriter baseWriter, String user, int ilimit, int startRowNum, Map<String,String> rowAttrMap) throws SQLException, Throwable {
        
        int rowNum = startRowNum;
        if (isTrace) log.trace("SQLGenerator: Entering writeResultSetToFeed");
        
        VendorSpecificBase dbimpl = VendorSpecificBase.getVendorSpecificImpl(dbType);

        // Extract the metadata in desired form
        ArrayList<String> columns = new ArrayList<String>();
        ArrayList<Integer> types = new ArrayList<Integer>();
        // extract is 1 based
        int columnCount = extractMetaData(dbimpl, rs, columns, types, bPreserveCasing);
        int entriesCount = 0;

        // The header array includes the placeholder in slot 0, so it has columnCount + 1 entries.
        baseWriter.setColumnHeaders(columns.toArray(new String[columnCount + 1]));

        // Both arrays are reused for every row; each cell is reset at the start of its column's
        // pass, so values never carry over from the previous row.
        String colValues[] = new String[columnCount + 1];
          boolean escapeCol[] = new boolean[columnCount + 1]; 
        try {
            /*
             * iterate through each row of the result set
             */
            while (rs.next() && entriesCount < ilimit) {
                /*
                 * populate the column value
                 */
                for( int j = 1; j <= columnCount; j++ )
                {
                         // Cells are escaped unless the type case below turns escaping off, as the
                         // numeric, binary and SQLXML cases do.
                         escapeCol[j] = true;
                     colValues[j] = "";
                    switch(types.get(j))
                    {
                    // Reading with primitive getters returns 0 for SQL NULL, so wasNull is needed
                    // to tell NULL, written as an empty string, from a real zero.
                    case Types.SMALLINT: 
                    {
                        short svalue = rs.getShort(j);
                        escapeCol[j] = false;
                        if (rs.wasNull()) {
                            colValues[j] = "";
                        } else {
                            colValues[j] = "" + svalue;
                        }
                        break;
                    }         
                    case Types.INTEGER:
                    {
                        int ivalue = rs.getInt(j);
                        escapeCol[j] = false;
                        if (rs.wasNull()) {
                            colValues[j] = "";
                        } else {
                            colValues[j] = "" + ivalue;
                        }
                       break;
                    }
                    case Types.BIGINT:
                    {
                        long lvalue = rs.getLong(j);
                        escapeCol[j] = false;
                        if (rs.wasNull()) {
                            colValues[j] = "";
                        } else {
                            colValues[j] = "" + lvalue;
                        }
                        break;
                    }
                    // Binary values are Base64-encoded, and a null value stays an empty string.
                    case Types.LONGVARBINARY:
                    case Types.VARBINARY:
                    case Types.BINARY:
                    case Types.JAVA_OBJECT:
                    {
                        byte[] bdata = rs.getBytes(j);
                        if (bdata != null) {
                          colValues[j] = Base64.getEncoder().encodeToString(bdata);
                        }
                        escapeCol[j] = false;
                        break;
                    }
                    // getBytes is tried first, giving Base64. If it throws, the value is read
                    // through the Blob and hex-encoded instead, so the encoding depends on which
                    // read worked. The int cast limits a Blob read to int-sized lengths.
                    case Types.BLOB:
                    try {
                        byte[] bdata = rs.getBytes(j);
                        if (bdata != null) {
                          colValues[j] = Base64.getEncoder().encodeToString(bdata);
                        } 
                    } catch (Throwable t) {
                        // getBytes may fail on BLOB type, try getBlob instead.
                        if (isDebug) log.debug("getBytes failed on BLOB type. Trying getBlob.");
                        Blob blobVal = rs.getBlob(j);
                        if (blobVal != null) {
                          long blobSz = blobVal.length();
                          byte[] bVal = blobVal.getBytes(1, (int) blobSz);
                          if (bVal != null) {
                             colValues[j] = Util.toHexString(bVal, 0, bVal.length);
                          }
                        }
                    } 
                    escapeCol[j] = false;
                    break;
                    
                    // The whole CLOB is read with one getSubString from position 1 and, unlike the
                    // binary cases, stays escaped.
                    case Types.CLOB:
                        Clob clobVal = rs.getClob(j);
                        if (clobVal != null) { 
                          long clobSz = clobVal.length();
                          colValues[j] = clobVal.getSubString(1, (int) clobSz);
                        } else {
                          colValues[j] = "";
                        }
                        break;
                                
                    // SQLXML falls through to the default getString read with escaping off, so its
                    // markup goes into the feed as it is.
                    case Types.SQLXML:
                    {
                        escapeCol[j] = false;
                    } //no break, continue on to default to fetch the data
                    default:
                    {
                        colValues[j] = rs.getString(j);
                        if (colValues[j] == null)
                            colValues[j] = "";
                        
                        break;
                    }
                    }
                }
                                       
                // Only cells 1 to columnCount are written, which skips the placeholder. Titles are
                // 1-based, so row 0 becomes "Item 1", and only rows the writer accepts count
                // toward the limit.
                if ( baseWriter.writeFeedRow("Item " + (rowNum+1), user, rowNum, colValues, escapeCol, 1, columnCount + 1, rowAttrMap) ) {
                    entriesCount++;
                }
                rowNum++;

            }
            columns = null;
            types = null;
        } catch(IOException ioe) {
            log.warn("Failed to write column data for entry '" + "Item " + (rowNum + 1) + "'", ioe);
            columns = null;
            types = null;
        } catch (OutOfMemoryError oome) {
            if (baseWriter != null) {
                baseWriter.destroy();
            }
            baseWriter = null;
            throw oome;
        } catch (Throwable e1) {
            //always rethrow an OutOfMemoryError
            if (e1 instanceof OutOfMemoryError) throw e1;
            // SQL errors reach the caller. Any other throwable is logged, ends the loop, and the
            // method still returns the row number reached.
            if (e1 instanceof SQLException) throw e1;
              
            log.warn("A row was skipped because of the following error: ", e1);
            columns = null;
            types = null;
        } finally { 
            columns = null;
            types = null;
        }
        if (isDebug) log.debug("writeResultSetToFeed rowNum: "+rowNum);
        return rowNum;
    } //writeResultSetToFeed()
    
    /**
     * Writes one update count as a one-column row named updatecount, without the placeholder slot,
     * so the range is cells 0 to 1. The column headers are replaced here, and the next result set
     * sets its own headers again. The row number goes up only if the writer accepts the row.
     */
    private int writeUpdateCountToFeed(int count, int updatecountIndex, int startRowNum, 
        BaseFeedWriter baseWriter, String user) throws IOException {
        int rowNum = startRowNum;
        String columnNames[] = { "updatecount" };
        baseWriter.setColumnHeaders(columnNames);

        String colValues[] = { Integer.toString(count) };
        boolean escapeCol[] = { true };
        Map<String,String> rowAttrMap = new HashMap<String,String>();
        rowAttrMap.put("data", "updatecount");
        rowAttrMap.put("index", Integer.toString(updatecountIndex));
        if ( baseWriter.writeFeedRow("Item " + (rowNum+1), user, rowNum, colValues, escapeCol, 0, 1, rowAttrMap) ) {
            rowNum++;
        }
        return rowNum;
    } //writeUpdateCountToFeed()
    
    /**
     * Writes one output parameter as a one-column row whose header is the parameter name. Its
     * index attribute is the JDBC parameter index, and the row number goes up only if the writer
     * accepts the row.
     */
    private int writeOutParamToFeed(String paramName, String paramValue, int paramIndex, int startRowNum, 
        BaseFeedWriter baseWriter, String user) throws IOException {
        int rowNum = startRowNum;
        String columnNames[] = { paramName };
        baseWriter.setColumnHeaders(columnNames);

        String colValues[] = { paramValue };
        boolean escapeCol[] = { true };
        Map<String,String> rowAttrMap = new HashMap<String,String>();
        rowAttrMap.put("data", "outparam");
        rowAttrMap.put("index", Integer.toString(paramIndex));
        if ( baseWriter.writeFeedRow("Item " + (rowNum+1), user, rowNum, colValues, escapeCol, 0, 1, rowAttrMap) ) {
            rowNum++;
        }
        return rowNum;
    } //writeOutParamToFeed()
    
} //SQLGenerator
