/*
 * Reads, counts, averages, prunes, publishes and deletes one service's records. Each record is
 * stored in the offering data table as one row per data key, and those rows share recordId, cid,
 * timestamp and ip. A read runs SQL, then processResultSet folds consecutive rows with the same
 * recordId into one map per record. combineResults, or its header-less twin, then either joins
 * each record's values into a delimited string or streams them into a Builder when
 * buildViewInProcess was called first. updateMaxRecord, countHits and averageElement share the
 * CacheManager's per-service next record id, and fall back to a MAX-style query when the cache
 * returns -1. The hits-per-timeslot methods walk timestamps in ascending order and write one JSON
 * row per day or month bucket. Operations this mode does not support throw ActionException.
 */
package com.ibm.mmms.models.modified;

import com.ibm.mmms.Constants;
import com.ibm.mmms.data.Config;
import com.ibm.mmms.data.Database;
import com.ibm.mmms.managers.CacheManager;
import com.ibm.mmms.models.ModelFactory;
import com.ibm.mmms.models.Service;
import com.ibm.mmms.models.exception.ActionException;
import com.ibm.mmms.models.exception.NullCacheException;
import com.ibm.mmms.models.objects.AdvancedLimitObj;
import com.ibm.mmms.models.objects.CDRElementObj;
import com.ibm.mmms.models.objects.IPBundleObj;
import com.ibm.mmms.models.objects.WeightedBundleObj;
import com.ibm.mmms.models.sql.IntParamSQL;
import com.ibm.mmms.models.sql.LongParamSQL;
import com.ibm.mmms.models.sql.Param;
import com.ibm.mmms.models.sql.SQL;
import com.ibm.mmms.models.sql.VarcharParamSQL;
import com.ibm.mmms.models.standard.Std_ServiceImpl;
import com.ibm.mmms.view.builders.Builder;
import com.ibm.mmms.view.builders.BuilderFactory;
import com.ibm.mmms.view.builders.JSON;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Inherits the service handle s, the element list, the exists flag and the highest record id from
 * Std_ServiceImpl. View-building state lives in instance fields, so a view prepared by one read is
 * replaced by the next read on the same instance.
 */
public class Mod_ServiceImpl extends Std_ServiceImpl
{
    private static final Log log = LogFactory.getLog(Mod_ServiceImpl.class);
    /**
     * Read once when the class loads, so a later change to the log level is not seen by updateCDR.
     */
    private static boolean isDebug = log.isDebugEnabled();
    
    /**
     * Set to true only by buildViewInProcess(type) and never reset in this class. Once set, every
     * later combine step writes into a Builder and returns empty strings instead of delimited
     * rows.
     */
    private boolean buildViewInProcess = false;
    /**
     * Builder type name handed to BuilderFactory when a read reaches the combine step without a
     * builder.
     */
    private String buildType = "";
    /**
     * Holds the output of the last Builder.getPrepared() call; it stays "" until a read runs with
     * view building switched on.
     */
    private String preparedView = "";
    /**
     * Set by getServiceData_Master. getServiceData and both getServiceDataByLimit overloads pass
     * this field to combineResults, so when it is null the combine step falls back to
     * BuilderFactory with buildType.
     */
    private Builder builder = null;
    /**
     * Used only by aggregateCountHits, to list the vendor's services when no where/is filter is
     * given.
     */
    private ModelFactory modelFactory = new ModelFactory();
    
    /**
     * 24 × 60 × 60 × 1000 milliseconds. A timeslot argument equal to this value groups timestamps
     * by day of month.
     */
    static final long DAY_LENGTH = 86400000;
    /**
     * Compared only with the timeslot argument, to select calendar-month grouping. Its value never
     * enters any date arithmetic.
     */
    static final long MONTH_LENGTH = 604800000;
    
    public Mod_ServiceImpl(String name, String vid, String sid, Vector<CDRElementObj> elements, String desc, boolean publish)
    {
        // Passes false so the superclass does not persist anything; when publish is true, this
        // class's own publish() does the inserts after construction.
        super(name, vid, sid, elements, desc, false);
        
        if (publish)
        {
            publish();
        }
    }
    
    public Mod_ServiceImpl(String sid)
    {
        super(sid);
    }
    
    public Mod_ServiceImpl()
    {
        super();
    }
    
    @Override
    public void buildViewInProcess(String type)
    {
        // Must be called before a read. The combine methods check the flag and send rows to a
        // Builder of the given type instead of the returned strings, and the result is then
        // fetched with getPreparedView.
        this.buildViewInProcess = true;
        this.buildType = type;
    }
    
    @Override
    public String getPreparedView()
    {
        // Meaningful only after a read that ran with view building on; otherwise it returns the
        // initial "".
        return this.preparedView;
    }
    
    @Override
    public boolean remove()
    {
        // Removes everything tied to the service. It returns false when the service does not
        // exist, or when deleting its data or its service row fails.
        return delete();
    }
    
    @Override
    /*
     * Modified mode will return the results in an array of string where each string represents one row in
     * the table and within each row each column is delimited by the ritadata delimiter
     */
    public Vector<String> getServiceData_Master(Vector<CDRElementObj> elements, Vector<AdvancedLimitObj> limits,
            int limit, String sortBy, String sortOrder, String groupBy, long lastRecordID) throws ActionException
    {
        // Passes a null builder, so the combine step later falls back to BuilderFactory with
        // buildType.
        return getServiceData_Master(elements, limits, limit, sortBy, sortOrder, groupBy, lastRecordID, null);
    }
    
    @Override
    public Vector<String> getServiceData_Master(Vector<CDRElementObj> elements, Vector<AdvancedLimitObj> limits,
            int limit, String sortBy, String sortOrder, String groupBy, long lastRecordID, Builder builder) throws ActionException 
    {
        // At most one advanced limit is accepted in this mode; a null or empty vector means no
        // limit at all.
        if(limits != null && limits.size() > 1)
        {
            throw new ActionException("Advanced limit is not supported in modified mode");
        }
        // Stored before dispatching, because the limit reads take no builder parameter and read
        // this field instead.
        this.builder = builder;
        
        if(limits != null && limits.size() == 1)
        {
            AdvancedLimitObj alimit = limits.get(0);
            
            // A limit without a regex is treated as a numeric range on the metric. With a regex,
            // the exact-match overload is called, and it compares the regex string for equality.
            if(alimit.getRegex() == null)
            {
                
                // A limit of -1 means no row cap and, unless a sort is given, no ORDER BY clause.
                return getServiceDataByLimit(elements, alimit.getMetric(), alimit.getStart(), alimit.getEnd(), -1, sortBy, sortOrder);
            }
            else 
            {
                
                return getServiceDataByLimit(elements, alimit.getMetric(), alimit.getRegex(), -1, sortBy, sortOrder);
            }
        }
        else
        {
            // Without an advanced limit this is a plain read, optionally restricted to records
            // after lastRecordID.
            return getServiceData(elements, limit, sortBy, sortOrder, lastRecordID);
        }
    }

    // Only ASC, DESC or nothing may follow the ORDER BY column
    private static boolean isSortOrder(String sortOrder)
    {
        // The value is trimmed first, so " desc " passes. A null would throw here, but every
        // caller checks sortOrder for null before calling.
        String order = sortOrder.trim();
        return order.isEmpty() || order.equalsIgnoreCase("ASC") || order.equalsIgnoreCase("DESC");
    }

    private void updateMaxRecord()
    {
        // Getting Highest RecordId
        long recordid = CacheManager.getInstance().getNextRecordId(s.getServiceId());
        
        // -1 means the cache holds no value for this service, so the table's MAX(recordId) + 1 is
        // used and then cached. Example: MAX 41 gives next id 42, which is cached, and highest
        // record id 41. An empty table yields SQL NULL, which getInt reads as 0, so the next id is
        // 1 and the highest is 0.
        if(recordid == -1)
        {
            // This default stays when the query fails or returns no row.
            recordid = 1;
            
            SQL countq = new SQL("SELECT MAX(recordId) as recordId FROM " + Database.buildServiceTableName(s.getServiceId()));
            try
            {
                ResultSet rs = Database.query(countq);
                if(rs.next())
                {
                    int lastId = rs.getInt("recordId");
                    lastId++;
                    recordid = lastId;
                }
            }
            catch(Exception e)
            {						
                log.error("Problem getting recordId for record", e);
            }
            
            // The value is cached even when the query failed, in which case it holds the default
            // 1.
            CacheManager.getInstance().putNextRecordId(s.getServiceId(), recordid);
        }
        
        // The stored highest id is the last existing id, which is one below the next id.
        this.setHighestRecordId(recordid - 1);
    }
   
    @Override
    public Vector<String> getServiceData(Vector<CDRElementObj> elements, 
            int limit, String sortBy, String sortOrder, long lastRecordID) throws ActionException 
    {
        // Returns null, not an empty vector, when the service is not stored.
        if(!exists())
        {
            return null;
        }
        
        String query = "SELECT * FROM " + Database.buildServiceTableName(s.getServiceId()) + " WHERE sid = ?";
        
        // An incremental read. lastRecordID ≥ 0 keeps only newer records, and further down it also
        // selects the header-less combine step.
        if(lastRecordID >= 0)
        {
            query += " AND recordId > " + String.valueOf(lastRecordID);
        }
        //Only allow timestamp, cid, ip or recordid here we don't offer them the opportunity
        if(sortBy != null && sortOrder != null)
        {
            // Only these four column names, with ASC, DESC or nothing, reach ORDER BY. Any other
            // sortBy or sortOrder throws a bare ActionException before any query runs. The same
            // check is repeated in each limit read.
            if((!sortBy.equals("timestamp") && !sortBy.equals("cid") 
                    && !sortBy.equals("ip") && !sortBy.equals("recordId")) || !isSortOrder(sortOrder))
            {
                throw new ActionException();
            }
            
            query += " ORDER BY " + sortBy + " " + sortOrder;
        }
        else if(limit != -1)
        {
            // Sorts newest first when only a cap is given, so the row cap below keeps the latest
            // records.
            query += " ORDER BY recordId DESC"; 
        }
        
        SQL sql = new SQL(query, new VarcharParamSQL(s.getServiceId()));
        
        try
        {
            int size = elements.size();
            size -= 4; //no recordId, cid, timestamp or ip
            // Each record spans one row per data key, so the row cap is data keys × limit.
            // Example: 10 elements and limit 5 give 6 × 5 = 30 rows.
            int numrows = size * limit;
            
            ResultSet rs = Database.query(sql, numrows);
            
            // Each map returned is one record keyed by element name, plus the four shared columns.
            Vector<Hashtable<String, String>> rowData = processResultSet(rs);
            
            // Refreshes the highest record id from the cache or table before the combine step can
            // raise it further from the rows read.
            updateMaxRecord();
            
            if(lastRecordID >= 0)
            {
                // Rows for an incremental read are produced without calling setHeaders on the
                // builder.
                return combineResultsNoHeaderFooter(rowData, elements, builder);          
            }
            
            
            return combineResults(rowData, elements, builder);              
        }
        catch(Exception e)
        {
            // Any SQL, parse or builder failure is logged and the method then returns null.
            log.error("Error getting service data", e); 
        }
        
        return null;
    }
    
    @Override
    public Vector<String> getCombinedServiceData(Vector<CDRElementObj> elements, String groupBy) throws ActionException
    {
        // Grouped reads are not supported in this mode; this always throws.
        throw new ActionException();
    }
    
    /**
     * Same per-record work as combineResults, but it never calls setHeaders; getServiceData uses
     * it for incremental reads.
     */
    private Vector<String> combineResultsNoHeaderFooter(Vector<Hashtable<String, String>> rowData, Vector<CDRElementObj> elements, Builder builder)
    {
        Vector<String> results = new Vector<String>();
        
        // This local s hides the service field s for the rest of the method.
        String s = null;
        
        int size = rowData.size();
        
        if(builder == null)
        {
            // Only the local builder is reassigned; the builder field is not touched.
            builder = BuilderFactory.getBuilder(buildType);
        }
        
        for(int i = 0; i < size; i++)
        {
            s = "";
            
            if(buildViewInProcess)
            {
                // Clears the builder's per-row state before each record is written.
                builder.resetRowAdder();
                builder.prepareRow();
            }
            
            Hashtable<String, String> cols = rowData.get(i);
            
            for(int j = 0; j < elements.size(); j++)
            {
                CDRElementObj e = elements.get(j);
                // Mutates the caller's element objects. After return, each element holds the last
                // record's value.
                e.setValue(cols.get(e.getName()));
               
                if("recordId".equals(e.getName()))
                {
                    // A missing or non-numeric recordId makes parseInt throw. The exception
                    // propagates to getServiceData's catch, which returns null.
                    int recordId = Integer.parseInt(e.getValue());
                    
                    // Raises the highest record id to the newest record seen, which callers can
                    // then pass back as lastRecordID.
                    if(recordId > getHighestRecordId())
                    {
                        this.setHighestRecordId(recordId);
                    }
                }
                
                if(buildViewInProcess)
                {
                    builder.writeRowValue(e);
                }
                else
                {
                    // While a view is being built, s stays empty, yet an empty string is still
                    // added for each row.
                    s += e.getValue() + Constants.DELIMITER;
                }
            }
            
            if(buildViewInProcess)
            {
                builder.endRow();
            }
           
            // Guarded because s is empty while building a view, and the trim below would then
            // fail.
            if(s.length() > 0)
            {
                s = s.substring(0, s.length() - 10); //remove last @ritadata@
            }
            
            results.add(s);
        }
        
        if(buildViewInProcess)
        {
            // Overwrites whatever earlier view was stored.
            this.preparedView = builder.getPrepared();
        }
 
        return results;
    }
    
    /**
     * Produces one delimited string per record, in element order. When a view is being built, it
     * writes headers and rows to the builder instead and stores the builder's getPrepared output
     * in preparedView.
     */
    private Vector<String> combineResults(Vector<Hashtable<String, String>> rowData, Vector<CDRElementObj> elements, Builder builder)
    {
        Vector<String> results = new Vector<String>();
        
        String s = null;
        
        int size = rowData.size();
        
        if(builder == null)
        {
            builder = BuilderFactory.getBuilder(buildType);
        }
        
        if(buildViewInProcess)
        {
            // Headers are written once, before any row, from the same element order used for each
            // row's values.
            builder.setHeaders(elements);
        }
        
        for(int i = 0; i < size; i++)
        {
            s = "";
            
            if(buildViewInProcess)
            {
                builder.resetRowAdder();
                builder.prepareRow();
            }
            
            Hashtable<String, String> cols = rowData.get(i);
            
            for(int j = 0; j < elements.size(); j++)
            {
                CDRElementObj e = elements.get(j);
                // An element name absent from the record gets a null value.
                e.setValue(cols.get(e.getName()));
               
                if("recordId".equals(e.getName()))
                {
                    // A non-numeric recordId throws here. Every caller runs this inside a try that
                    // logs and returns null.
                    int recordId = Integer.parseInt(e.getValue());
                    
                    if(recordId > getHighestRecordId())
                    {
                        this.setHighestRecordId(recordId);
                    }
                }
                
                if(buildViewInProcess)
                {
                    // Each value goes straight to the builder, in element order, between
                    // prepareRow and endRow.
                    builder.writeRowValue(e);
                }
                else
                {
                    s += e.getValue() + Constants.DELIMITER;
                }
            }
            
            if(buildViewInProcess)
            {
                builder.endRow();
            }
           
            if(s.length() > 0)
            {
                s = s.substring(0, s.length() - 10); //remove last @ritadata@
            }
            
            // The result always has one entry per record, whether or not a view is being built.
            results.add(s);
        }
        
        if(buildViewInProcess)
        {
            // The prepared view reflects only this call's rows, with headers.
            this.preparedView = builder.getPrepared();
        }
        
        return results;
    }
    
    /**
     * Folds data rows into records. Consecutive rows sharing a recordId become one map of datakey
     * to datavalue, plus recordId, cid, timestamp and ip. Rows of one record must arrive next to
     * each other. Example: rows (7,a,1), (7,b,2), (8,a,3) give {a:1, b:2, recordId:7, …} and {a:3,
     * recordId:8, …}.
     */
    private Vector<Hashtable<String, String>> processResultSet(ResultSet rs)
    {
        Vector<Hashtable<String, String>> results = new Vector<Hashtable<String, String>>();
        
        // "" means no row has been read yet.
        String lastTrans = "";
        String currTrans = "";
        String lastCid = "";
        String lastTimestamp = "";
        String lastIp = "";

        // Starts as an empty map, so the first row's recordId change emits nothing.
        Hashtable<String, String> col = new Hashtable<String, String>();
        try
        {
            while(rs.next())
            {	
                //NEW RECORD
                currTrans = rs.getString("recordId");

                if(!currTrans.equals(lastTrans))
                {
                    // At each recordId change, the finished map gets the previous row's shared
                    // columns and is added to the results.
                    if(col != null && col.size() != 0)
                    {
                        col.put("recordId", lastTrans);
                        col.put("cid", lastCid);
                        col.put("timestamp", lastTimestamp);
                        col.put("ip", lastIp);

                        results.add(col);
                    }

                    col = new Hashtable<String, String>();
                }

                try
                {
                    // Hashtable rejects null values, so a NULL datavalue throws here and the key
                    // is stored with "" instead.
                    col.put(rs.getString("datakey"), rs.getString("datavalue"));
                }
                catch(Exception e)
                {
                    col.put(rs.getString("datakey"), "");
                }


                // The shared columns are taken from every row, so a record's cid, timestamp and ip
                // come from its last row.
                lastTrans = rs.getString("recordId");
                lastCid = rs.getString("cid");
                lastTimestamp = rs.getString("timestamp");
                lastIp = rs.getString("ip");	
            }

            // Emits the final record. An empty result set leaves lastTrans as "", and the method
            // returns an empty vector.
            if(!"".equals(lastTrans))
            {
                col.put("recordId", lastTrans);
                col.put("cid", lastCid);
                col.put("timestamp", lastTimestamp);
                col.put("ip", lastIp);

                results.add(col);
            }
            return results;
        }
        catch(Exception e)
        {
            // On failure, the records completed so far are still returned.
            log.fatal("Error processing data for export", e);
        }

        return results;
    }

    /**
     * Reads grouped aggregate rows. Each row gives the group value, plus either the SUM under the
     * key "SUM(sumed)" or a record count under "COUNT(*)".
     */
    public Vector<Hashtable<String, String>> processResultSet(ResultSet rs, String grouped, String sumed)
    {
        Vector<Hashtable<String, String>> results = new Vector<Hashtable<String, String>>();

        try
        {
            while(rs.next())
            {	   
                
                Hashtable<String, String> col = new Hashtable<String, String>();
                
                col.put(grouped, rs.getString(grouped));
                // An empty sumed selects the count branch; a null sumed takes the SUM branch.
                if(!"".equals(sumed))
                {
                    col.put("SUM(" + sumed + ")", rs.getString("sum"));
                }
                else
                {
                    int cnt = Integer.parseInt(rs.getString("count"));
                    int total = getCDRElements().size();
                    
                    // The count column counts data rows, so dividing by the element count turns it
                    // into records, using integer division. Example: 30 rows with 6 elements gives
                    // 5.
                    col.put("COUNT(*)", cnt / total + "");
                    
                }
                
                results.add(col);
            }
            return results;
        }
        catch(Exception e)
        {
            log.fatal("Error processing data for export", e);
        }

        return results;
    }
    
    @Override
    public Vector<String> getServiceDataByAdvancedLimit(Vector<CDRElementObj> elements, Vector<AdvancedLimitObj> limits) throws ActionException
    {
        // Multiple advanced limits are not supported here; this always throws.
        throw new ActionException();
    }
    
    /**
     * Range read. For recordId or timestamp it applies BETWEEN to that column. For any other
     * metric, a first query finds the recordIds whose value for that key, cast to BIGINT, lies in
     * range, and the main query then fetches every row of those records.
     */
    @Override
    public Vector<String> getServiceDataByLimit(Vector<CDRElementObj> elements, 
            String limitby, long start, long end, int limit, String sortBy, String sortOrder) throws ActionException
    {
        if(!exists())
        {
            return null;
        }
        
        String query = "";
        
        LinkedList<Param> params = new LinkedList<Param>();
        
        if(limitby.equals("recordId") || limitby.equals("timestamp"))
        {
            // Placeholders are bound in the order sid, start, end.
            query = "SELECT * FROM " + Database.buildServiceTableName("mmms_offering_data") + " WHERE sid = ? AND " + limitby + " BETWEEN ? AND ?";
            
            params.addLast(new VarcharParamSQL(s.getServiceId()));
            params.addLast(new LongParamSQL(start));
            params.addLast(new LongParamSQL(end));
        }
        else
        {
            // This subquery is run on its own. Each recordId it returns becomes a separate
            // placeholder in the main query.
            String subquery = "SELECT recordId FROM " + Database.buildServiceTableName("mmms_offering_data") + " WHERE sid = ? AND datakey = ? AND CAST(datavalue as BIGINT) BETWEEN ? AND ?";
         
            query = "SELECT * FROM " + Database.buildServiceTableName("mmms_offering_data") + " WHERE sid = ?";
            
            params.addLast(new VarcharParamSQL(s.getServiceId()));
            
            try
            {
                // Bound in the order sid, metric key, start, end, matching the subquery's
                // placeholders.
                ResultSet tmp = Database.query(new SQL(subquery, new VarcharParamSQL(s.getServiceId()), new VarcharParamSQL(limitby),
                        new LongParamSQL(start), new LongParamSQL(end)));
                
                // Example: two ids build " AND (recordId = ? OR recordId = ? OR ", and the last
                // four characters are cut before ")" closes the clause.
                String append = " AND (";
                int as = append.length();
                
                while(tmp.next())
                {
                    append += "recordId = ? OR ";
                    // Ids are appended after the sid parameter, in the same order as their
                    // placeholders.
                    params.addLast(new LongParamSQL(tmp.getLong("recordId")));
                }                    
                
                // With no ids, " AND (" (6 characters) shrinks to 2, which is below as. The else
                // branch then adds 1=2, which matches nothing, so the read returns an empty
                // result.
                append = append.substring(0, append.length() - 4); //remove last OR
                
                if(append.length() > as)
                {
                    query += append + ")";
                }
                else
                {
                    query += " AND 1=2";
                }
            }
            catch(Exception e)
            {
                log.error("Problem getting data", e);
                // A subquery failure returns null before the sort arguments are checked.
                return null;
            }                
        }
        
        if(sortBy != null && sortOrder != null)
        {
            if((!sortBy.equals("timestamp") && !sortBy.equals("cid") 
                    && !sortBy.equals("ip") && !sortBy.equals("recordId")) || !isSortOrder(sortOrder))
            {
                throw new ActionException();
            }
            query += " ORDER BY " + sortBy + " " + sortOrder;
        }
        else if(limit != -1)
        {
            query += " ORDER BY recordId DESC"; 
        }
        
        try
        {                
            // Here limit caps the rows directly rather than keys × limit; getServiceData_Master
            // passes -1.
            ResultSet rs = Database.query(new SQL(query, params.toArray(new Param[0])), limit);
           
            Vector<Hashtable<String, String>> rowData = processResultSet(rs);
            
            updateMaxRecord();
            
            // Uses the builder field that getServiceData_Master set.
            return combineResults(rowData, elements, builder);                  
        }
        catch(Exception e)
        {
            log.error("Problem getting data", e);
        }
        
        return null;
    }
    
    /**
     * Exact-match read. For a data key, it finds records whose value equals toMatch and returns
     * all their rows. For cid, ip, timestamp or recordId, it compares that column directly, typed
     * by the element's declared type.
     */
    @Override
    public Vector<String> getServiceDataByLimit(Vector<CDRElementObj> elements, String limitby, 
            String toMatch, int limit, String sortBy, String sortOrder) throws ActionException
    {
        if(!exists())
        {
            return null;
        }
        
        ResultSet rs = null; 
        
        //Non-column metrics are matched against datakey/datavalue
        if(!(limitby.equals("cid") || limitby.equals("ip") || limitby.equals("timestamp") || limitby.equals("recordId")))
        {
            // The IN subquery picks records having datakey = limitby with datavalue exactly
            // toMatch. Parameters are bound as sid, sid, key, value.
            String query = "SELECT * FROM " + Database.buildServiceTableName("mmms_offering_data") + " " +
                    "WHERE sid = ? AND " +
                    "recordId IN " +
                      "(SELECT " + "recordId" + " FROM " +
                  Database.buildServiceTableName("mmms_offering_data") + 
                  " WHERE " +
                  "sid = ? " +
                  "AND datakey = ? " +
                  "AND datavalue = ?" +
                  ")";

            if(sortBy != null && sortOrder != null)
            {
                if((!sortBy.equals("timestamp") && !sortBy.equals("cid") 
                        && !sortBy.equals("ip") && !sortBy.equals("recordId")) || !isSortOrder(sortOrder))
                {
                    throw new ActionException();
                }
                query += " ORDER BY " + sortBy + " " + sortOrder;
            }
            else if(limit != -1)
            {
                query += " ORDER BY recordId DESC"; 
            }
            
            try
            {
                rs = Database.query(new SQL(query, new VarcharParamSQL(s.getServiceId()), 
                        new VarcharParamSQL(s.getServiceId()), new VarcharParamSQL(limitby), 
                        new VarcharParamSQL(toMatch)), limit);
                
                Vector<Hashtable<String, String>> rowData = processResultSet(rs);
                
                updateMaxRecord();
                
                // Combined with headers, using the builder field.
                return combineResults(rowData, elements, builder);
            }
            catch(Exception e)
            {
                log.error("Problem with get data by limit", e);
            }

            return null;
        }
        else
        {
            CDRElementObj e = getElement(limitby);
            // Elements of type string or text compare as varchar; any other type parses toMatch as
            // a long.
            boolean textMatch = e.getType().equals("string") || e.getType().equals("text");
            
            //Because know the element and the datatype, can query
            String query = "SELECT * FROM " + Database.buildServiceTableName("mmms_offering_data") + " " +
                        "WHERE sid = ? AND " + limitby + " = ?";
              
            if(sortBy != null && sortOrder != null)
            {
                if((!sortBy.equals("timestamp") && !sortBy.equals("cid") 
                        && !sortBy.equals("ip") && !sortBy.equals("recordId")) || !isSortOrder(sortOrder))
                {
                    throw new ActionException();
                }
                query += " ORDER BY " + sortBy + " " + sortOrder;
            }
            else if(limit != -1)
            {
                query += " ORDER BY recordId DESC"; 
            }
              
              try
              {
                  // A non-numeric toMatch for a numeric element throws NumberFormatException,
                  // which the catch below turns into null.
                  Param matchParam = textMatch ? new VarcharParamSQL(toMatch) : new LongParamSQL(Long.parseLong(toMatch));
                  
                  // The row cap here is limit itself.
                  rs = Database.query(new SQL(query, new VarcharParamSQL(s.getServiceId()), matchParam), limit);
                  
                  Vector<Hashtable<String, String>> rowData = processResultSet(rs);
                  
                  updateMaxRecord();
                  
                  return combineResults(rowData, elements, builder);                        
              }
              catch(Exception ex)
              {
                  log.error("Problem selecting all data for limit by", ex);
              }
              return null;
        }
    }
    
    /**
     * Covers three cases. With whereElement, it counts rows matching that element. With neither
     * argument, it returns the highest record id. With groupby only, it counts distinct values of
     * that column. Failures return 0, and so does a service that is not stored.
     */
    @Override
    public long countHits(CDRElementObj whereElement, String groupby) throws ActionException 
    {
        if(!exists())
        {
            return 0;
        }
        long recordid = 0;
        
        // groupby is limited to the four shared column names; anything else throws.
        if(groupby != null && !groupby.equals("cid") && !groupby.equals("recordId") && !groupby.equals("ip") && !groupby.equals("timestamp"))
        {
            throw new ActionException();
        }
        
        
        String count = "recordId";
        String endGroup = "";
        
        if(groupby != null && (groupby.equals("cid") || groupby.equals("recordId") || groupby.equals("ip") || groupby.equals("timestamp")))
        {
            // A non-null groupby counts distinct values of that column instead of rows.
            count = "DISTINCT(" + groupby + ")";
           
        }
        
        // On IDS the count becomes a plain column with GROUP BY, and only the first returned row's
        // count is read below.
        if(groupby != null && Config.dbtype.equals(Constants.IDS))
        {
            count = groupby;
            endGroup = " GROUP BY " + groupby;
        }
        
        if(whereElement != null)
        {
            SQL sql;
            // Element names other than cid and ip are matched as a datakey/datavalue pair; cid and
            // ip compare their own column.
            if(!"cid".equals(whereElement.getName()) && !"ip".equals(whereElement.getName()))
            {
                sql = new SQL("SELECT COUNT(" + count + ") as count FROM " + "mmms_offering_data" + " WHERE " + "sid" + 
                       " = ? AND datakey = ? AND datavalue = ?" + endGroup, new VarcharParamSQL(s.getServiceId()), 
                       new VarcharParamSQL(whereElement.getName()), new VarcharParamSQL(whereElement.getValue()));
            }
            else 
            {
                sql = new SQL("SELECT COUNT(" + count + ") as count FROM " + "mmms_offering_data" + " WHERE " + "sid" + 
                        " = ? AND " + whereElement.getName() + " = ?" + endGroup, new VarcharParamSQL(s.getServiceId()), 
                        new VarcharParamSQL(whereElement.getValue()));
            }
            
            try
            {
                // The true flag is passed to every aggregate query in this class; only the first
                // row is read.
                ResultSet rs = Database.query(sql, true);
                
                if(rs.next())
                {
                    long lastId = rs.getLong("count");
                    recordid = lastId;
                }
            }
            catch(Exception e)
            {						
                log.error("Problem getting recordId for record", e);
                return 0;
            }
        }
        //By itself just getting max count
        else if(groupby == null)
        {
            // Without filters, the answer is the cached next record id minus one. Example: a
            // cached 42 gives 41.
            recordid = CacheManager.getInstance().getNextRecordId(s.getServiceId());

            if(recordid == -1)
            {
                recordid = 0;

                // count is still "recordId" here. The first row of the descending distinct list is
                // the highest id, and an empty service leaves 0.
                SQL sql  = new SQL("SELECT DISTINCT(" + count + ") FROM " + "mmms_offering_data" + " WHERE " + "sid" + " = ? ORDER BY recordId DESC", new VarcharParamSQL(s.getServiceId()));
                try
                {
                    ResultSet rs = Database.query(sql, true);
                    if(rs.next())
                    {	
                        int lastId = rs.getInt("recordId");
                        recordid = lastId;
                    }
                }
                catch(Exception e)
                {						
                    log.error("Problem getting recordId for record", e);
                    return 0;
                }
            }
            else
            {
                //subtract one from record count to get last number
                recordid = recordid - 1;
            }
        }
        //getting based on a group by value
        else
        {
            // Counts distinct values of groupby, or on IDS the first group's count, over all rows
            // of the service.
            SQL sql = new SQL("SELECT COUNT(" + count + ") as count FROM " + "mmms_offering_data" + " WHERE " + "sid" + 
                    " = ?" + endGroup, new VarcharParamSQL(s.getServiceId()));
            
            try
            {
                ResultSet rs = Database.query(sql, true);
                
                if(rs.next())
                {
                    long lastId = rs.getLong("count");
                    recordid = lastId;
                }
            }
            catch(Exception e)
            {						
                log.error("Problem getting recordId for record", e);
                return 0;
            }
        }
       
        return recordid;
    }
    
    /**
     * Counts across services. Without where/is it sums per-service results for vendor vpk. With
     * them, it runs one query across the vendor's services, or across every service when admin is
     * true.
     */
    @Override
    public long aggregateCountHits(String where, String is, String vpk, boolean admin, String groupby) throws ActionException 
    {
        long recordid = 0;
        String count = "recordId";
        
        if(groupby != null && !groupby.equals("cid") && !groupby.equals("recordId") && !groupby.equals("ip") && !groupby.equals("timestamp"))
        {
            throw new ActionException();
        }
        
        if(groupby != null)
        {
            // IDS gets DISTINCT without parentheses; other databases use DISTINCT(column).
            if(Config.dbtype.equals(Constants.IDS))
            {
                count = "DISTINCT " + groupby;
            }  
            else
            {
                count = "DISTINCT(" + groupby + ")";
            }
        }
        
        // Without a where/is pair, the sum of each service's highest recordId, or count of distinct
        // groupby values, is returned. An empty service list gives 0, and a failure on any one
        // service gives 0 overall.
        if(where == null || is == null)
        {
            //for each tmp service id in vendor count
            Vector<Service> s = modelFactory.getVendorModel((Object) vpk).getServices(false);
            
            for(int i = 0; i < s.size(); i++)
            {
                Service tmps = s.get(i);
                
                // With groupby, each service gets COUNT(DISTINCT …). Without it, the first row of
                // the descending distinct recordIds gives that service's highest id. Example:
                // services with highest ids 10 and 25 add up to 35.
                SQL sql  = groupby != null ? new SQL("SELECT COUNT(" + count + ") as count FROM " + "mmms_offering_data" + " WHERE " + "sid" + " = ?", new VarcharParamSQL(tmps.getServiceId()))
                        : new SQL("SELECT DISTINCT(recordId) FROM " + "mmms_offering_data" + " WHERE " + "sid" + " = ? ORDER BY recordId DESC", new VarcharParamSQL(tmps.getServiceId()));
                try
                {
                    ResultSet rs = Database.query(sql, true);
                    if(rs.next())
                    {	
                        // The count is read as a long, while recordId is read as an int and
                        // widened.
                        long lastId = groupby != null ? rs.getLong("count") : rs.getInt("recordId");
                        recordid += lastId;
                    }
                }
                catch(Exception e)
                {						
                    log.error("Problem getting recordId for record", e);
                    return 0;
                }
            }
            return recordid;
        }
        else
        {
            SQL sql;
            
            // A where name other than cid or ip is matched as a datakey/datavalue pair; cid and ip
            // compare their own column.
            if(!where.equals("cid") && !where.equals("ip"))
            {
                // Non-admin callers are limited to services whose vid equals vpk; admin covers
                // every row in mmms_services.
                if(!admin)
                {
                    sql = new SQL("SELECT COUNT(" + count + ") as count FROM " + "mmms_offering_data" + " WHERE datakey = ? AND datavalue = ? AND " +
                            "sid IN (SELECT " + "sid" + " FROM " +
                            "mmms_services WHERE vid = ?)", 
                            new VarcharParamSQL(where), new VarcharParamSQL(is), new VarcharParamSQL(vpk));
                }
                else
                {
                    sql = new SQL("SELECT COUNT(" + count + ") as count FROM " + "mmms_offering_data" + " WHERE datakey = ? AND datavalue = ? AND " +
                            "sid IN (SELECT " + "sid" + " FROM " +
                            "mmms_services)", 
                            new VarcharParamSQL(where), new VarcharParamSQL(is));
                }
            }
            else 
            {
                if(!admin)
                {
                    sql = new SQL("SELECT COUNT(" + count + ") as count FROM " + "mmms_offering_data" + " WHERE " + where + " = ? AND " +
                                "sid IN (SELECT " + "sid" + " FROM " +
                                "mmms_services WHERE vid = ?)", 
                                new VarcharParamSQL(is), new VarcharParamSQL(vpk));
                }
                else
                {
                    sql = new SQL("SELECT COUNT(" + count + ") as count FROM " + "mmms_offering_data" + " WHERE " + where + " = ? AND " +
                            "sid IN (SELECT " + "sid" + " FROM " +
                            "mmms_services)", 
                            new VarcharParamSQL(is));
                }
            }
            
            try
            {
                ResultSet rs = Database.query(sql, true);
                
                if(rs.next())
                {
                    long lastId = rs.getLong("count");
                    recordid = lastId;
                }
                
                // A query with no row leaves 0.
                return recordid;
            }
            catch(Exception e)
            {						
                log.error("Problem getting recordId for record", e);
                return 0;
            }
        }
    }

    /**
     * Averages one element's numeric values for this service. With whereElement, it averages only
     * records whose whereElement key holds the given value, within the most recent window of
     * record ids. Without it, every record is included. Any failure returns 0.
     */
    @Override
    public double averageElement(String element, CDRElementObj whereElement)
    {
        if(!exists())
        {
            return 0;
        }
        
        //Some databases need the value cast to a number
        String fill = "datavalue";
        
        // DB2, IDS and MSSQL get a BIGINT cast; other databases average the stored value as it is.
        if(Constants.DB2.equals(Config.dbtype) || Constants.IDS.equals(Config.dbtype) || Constants.MSSQL.equals(Config.dbtype))
        {
            fill = "CAST(datavalue AS BIGINT)";
        }
        
        SQL sql = null;

        if(whereElement != null)
        {
            // Same cache lookup and MAX + 1 fallback as updateMaxRecord, but the fallback result
            // is not written back to the cache here.
            long recordid = CacheManager.getInstance().getNextRecordId(s.getServiceId());
            
            if(recordid == -1)
            {
                recordid = 1;
                String countq = "SELECT MAX(recordId) as recordId FROM " + "mmms_offering_data" + " WHERE sid = ?";

                SQL sqlstmt = new SQL(countq, new VarcharParamSQL(s.getServiceId()));
                try
                {
                    ResultSet rs = Database.query(sqlstmt, true);
                    
                    if(rs.next())
                    {
                        int lastId = rs.getInt("recordId");
                        lastId++;
                        recordid = lastId;
                    }
                }
                catch(Exception e)
                {						
                    log.error("Problem getting recordId for record", e);
                    return 0;
                }
            }
            
            // A next id of 1 means the service has no records, so the method returns 0 without
            // querying.
            if(recordid == 1)
            {
                return 0;
            }
            else
            {                    
                long lowerlimit = 0;

                //average the last 500 only
                if(recordid > 500)
                {
                    // Example: next id 1200 gives lowerlimit 700. The strict bounds below then
                    // keep records 701 through 1199.
                    lowerlimit = recordid-500;
                }

                // The outer query averages the element's key over records whose whereElement key
                // equals its value inside the window. Parameters are bound in placeholder order.
                sql = new SQL("SELECT AVG(" + fill + ") AS average FROM " + "mmms_offering_data" + " WHERE sid = ? AND datakey = ? AND " +
                    "recordId IN (SELECT " + "recordId" + " FROM " +
                    "mmms_offering_data" + " " +
                    "WHERE sid = ? AND datakey = ? AND datavalue = ? " +
                    "AND recordId < ? AND recordId > ?)", 
                    new VarcharParamSQL(s.getServiceId()), new VarcharParamSQL(element),
                    new VarcharParamSQL(s.getServiceId()), new VarcharParamSQL(whereElement.getName()), 
                    new VarcharParamSQL(whereElement.getValue()), 
                    new LongParamSQL(recordid), new LongParamSQL(lowerlimit));				
               }
        }
        else
        {
               // Without whereElement, every row of this element in the service is averaged, with
               // no window.
               sql = new SQL("SELECT AVG(" + fill + ") AS average FROM " + "mmms_offering_data" + " WHERE sid = ? AND datakey = ?", 
                       new VarcharParamSQL(s.getServiceId()), new VarcharParamSQL(element));
        }

        try
        {
            ResultSet rs = Database.query(sql, true);
            if(rs.next())
            {
                // AVG over no rows is SQL NULL, which getDouble reads as 0.
                return rs.getDouble("average");
            }
            else
            {
                return 0;
            }
        }
        catch(Exception e)
        {
            log.error("Error average element: " + element, e);
            return 0;
        }
    }
    
    /**
     * Creates or updates one element definition, alters the offering column, then re-caches the
     * service model. It returns false only when adding a new element's column fails.
     */
    @Override
    public boolean updateCDR(String name, String type, String required, String enums)
    {
        // Determine if type change (column alter)
           CDRElementObj e = s.getElement(name);
           
           //Existing CDR Element
           if(e != null)
           {
               // Keeps the stored type; only required and enums take the new values. The object is
               // built from the colon-joined string.
               CDRElementObj tmp = new CDRElementObj(name + ":" + e.getType() + ":" + required + ":" + enums);

               // Compared through the string form. If nothing changed, no update is made, but the
               // model is still re-cached below.
               if(!tmp.toString().equals(e.toString()))
               {
                  if(isDebug)
                  {
                      log.debug("Updating offering column");
                  }
                  updateElement(tmp);
                  // The result is ignored for an existing element; only a new element's failed
                  // alter returns false.
                  alterOfferingColumn();
               }
           }
           //New CDR Element
           else
           {
               CDRElementObj tmp = new CDRElementObj(name + ":" + type + ":" + required + ":" + enums);

               // The element is added before the alter, and it stays added even if the alter
               // fails.
               addElement(tmp);
               
               if(!alterOfferingColumn())
               {
                   return false;
               }
           }
        
        try
        {
            // Cache failures only log, and only when caching is configured; the method still
            // returns true.
            CacheManager.getInstance().getCache().put(s);
        }
        catch(NullCacheException ex)
        {
            if(Config.cache)
            {
                log.warn("Error putting model in cache: " + s.getIdentityKey() + " " + ex.getMessage());
            }
        }
        catch(Exception ex)
        {
            if(Config.cache)
            {
                log.warn("Error putting model in cache: " + s.getIdentityKey() , ex);
            }
        }
        
        return true;
    }
    
    /**
     * Deletes records whose date value is below start and returns an approximate number of records
     * removed.
     */
    @Override
    public int prune(String datefield, long start) 
    {
        String sql = "";
        int removed = 0;
        
        // A datefield other than timestamp is a data key holding a numeric value.
        if(!datefield.equals("timestamp"))
        {
            if(Config.dbtype.equals(Constants.MYSQL))
            {
                // MySQL compares datavalue directly; other databases cast it inside a derived
                // table. Each matching data row yields one result row.
                sql = "SELECT * FROM " + Database.buildServiceTableName("mmms_offering_data") 
                        + " WHERE sid = ? AND datakey = ? AND datavalue < ?";
            }
            else
            {
                sql = "SELECT recordId from (SELECT recordId,datavalue FROM " + Database.buildServiceTableName("mmms_offering_data") 
                        + " WHERE sid = ? AND datakey = ?) t where CAST(t.datavalue as BIGINT) < ?";
            }

            SQL psql = new SQL(sql, new VarcharParamSQL(s.getServiceId()), 
                    new VarcharParamSQL(datefield), new LongParamSQL(start));
        
            try
            {
                ResultSet rs  = Database.query(psql, true);
                
                while(rs.next())
                {
                    // One DELETE per result row, removing every row of that record.
                    String prune = "DELETE FROM " + Database.buildServiceTableName("mmms_offering_data") 
                    + " WHERE sid = ? AND recordId = ?";
            
                    SQL premove = new SQL(prune, new VarcharParamSQL(s.getServiceId()), 
                            new IntParamSQL(rs.getInt("recordId")));
                    
                    Database.update(premove);
                    // If a delete fails mid-loop, the error is logged and the count so far is
                    // returned.
                    removed++;
                }
                return removed;
            }
            catch(Exception e)
            {
                log.error("Error with prune", e);
            }
        }
        else 
        {
            // For timestamp, a single DELETE removes all rows older than start.
            String prune = "DELETE FROM " + Database.buildServiceTableName("mmms_offering_data") + 
                    " WHERE sid = ? AND " + datefield + " < ?";
            try
            {
                removed =  Database.update(new SQL(prune, new VarcharParamSQL(s.getServiceId()), new LongParamSQL(start)));
                
                // Converts deleted rows into records. Example: 8 elements gives 6 rows per record,
                // so 60 deleted rows give 10.
                int size = this.getCDRElements().size() - 2;
                
                if(removed > 0)
                {
                    // Uses integer division, so partial records round down.
                    removed = removed / size;
                }
            }
            catch(Exception e)
            {
                log.error("Error pruning data", e);
            }
        } 
        
        return removed;
    }
    
    @Override
    public int prune(String datefield, long start, long end) throws ActionException
    {
        // Range pruning is not supported in this mode.
        throw new ActionException("Not implemented");
    }
    
    @Override
    public int pruneByMetric(String metric, String is, String value) throws ActionException
    {
        // Pruning by metric is not supported in this mode; this always throws.
        throw new ActionException();
    }
    
    @Override
    public Vector<IPBundleObj> getWeightedIps(String ipel) throws ActionException
    {
       // Weighted IP lists are not supported in this mode; this always throws.
       throw new ActionException("Not implemented");
    }
    
    //No modified mode support for weighted lists
    @Override
    public Vector<WeightedBundleObj> getWeightedList(String el) throws ActionException
    {
       throw new ActionException("Not implemented");
    }
    
    /**
     * Buckets one service's timestamps between start and end by day or month and writes one JSON
     * row per bucket. Each row holds the last timestamp in the bucket and its hit count. The
     * highestId argument is not used.
     */
    @Override
    public Builder hitsPerTimeslot(String datefield, long start, long end,
			long timeslot, String where, String is, long highestId) throws ActionException
	{
        if(!exists())
        {
            return null;
        }

        // Only the timestamp column can be bucketed.
        if(!datefield.equals("timestamp"))
           {
               throw new ActionException();
           }
           
           LinkedList<Param> params = new LinkedList<Param>();
           // The table name is built from this service's id.
           String query = "SELECT timestamp FROM " + Database.buildServiceTableName(s.getServiceId()) + " WHERE " + "sid" + 
                   " = ? AND timestamp BETWEEN ? AND ?";
           
           params.addLast(new VarcharParamSQL(s.getServiceId()));
           params.addLast(new LongParamSQL(start));
           params.addLast(new LongParamSQL(end));
           
           if(where != null && is != null)
           {        
                // Restricts the rows to those of the given data key and value.
                query += " AND datakey = ? AND datavalue = ?";
                
                params.addLast(new VarcharParamSQL(where));
                params.addLast(new VarcharParamSQL(is));
           }
           
           // GROUP BY timestamp returns each distinct timestamp once, so hits counts distinct
           // timestamps rather than rows.
           query += " GROUP BY timestamp ORDER BY timestamp ASC";
           
           try
           {
               ResultSet rs = Database.query(new SQL(query, params.toArray(new Param[0])));
               JSON builder = new JSON();	
               
               int hits = 0;
               long pos = start;
               Date d;
               Date lastDate = null;
               SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
               
               while(rs.next())
               {
                    // The value is read as a string and parsed as milliseconds for Date.
                    pos = Long.parseLong(rs.getString("timestamp"));
                    
                    d = new Date(pos);
                    
                   // A timeslot matching neither constant writes nothing inside the loop, so the
                   // single final row holds every hit.
                   if(lastDate != null)
                   {
                       // Day buckets compare the day of month in the default time zone. A change
                       // closes the bucket, labelled with the last timestamp seen in it.
                       if(timeslot == DAY_LENGTH) //day 24 hours
                       {
                           // Example: three timestamps on day 3 and two on day 4 write (last day-3
                           // timestamp, 3) here, and (last day-4 timestamp, 2) after the loop.
                           if(lastDate.getDate() != d.getDate())
                           {
                               builder.writeRow("\"" + datefield + "\": \"" + sdf.format(lastDate) + "\", \"hits\": " + hits);
                               lastDate.setDate(lastDate.getDate() + 1);
                               hits = 0;
                           }
                       }
                       else if(timeslot == MONTH_LENGTH) //1 month
                       {                   
                           if(lastDate.getMonth() != d.getMonth())
                           {
                               builder.writeRow("\"" + datefield + "\": \"" + sdf.format(lastDate) + "\", \"hits\": " + hits);
                               lastDate.setMonth(lastDate.getMonth() + 1);
                               hits = 0;
                           }
                       }
                   }
                   
                     // The row that opened a new bucket counts as its first hit.
                     hits++;
                     lastDate = d;
               }
               
               //Get rest of timeline
               if(hits > 0)
               {
                   // Labelled with the last timestamp read. An empty result writes no row.
                   builder.writeRow("\"" + datefield + "\": \"" + sdf.format(lastDate) + "\", \"hits\": " + hits);
               }
               
               return builder;
           }
           catch(Exception e)
           {
               // Failures are logged and return null.
               log.error("Error getting service field data " + e);
           }
           return null;
	}
   
    /**
     * Same bucketing as hitsPerTimeslot, but over every service of vendor vpk, or over all
     * services when admin is true.
     */
    @Override
    public Builder aggregateHitsPerTimeslot(String vpk, boolean admin,
                        String datefield, long start, 
            			long end, long timeslot, String where, String is) throws ActionException
    {
        if(!datefield.equals("timestamp"))
        {
            throw new ActionException();
        }
        
        LinkedList<Param> params = new LinkedList<Param>();
        
        String whereClause = "";
        
        // Non-admin callers are limited to services whose vid equals vpk.
        if(!admin)
        {
           whereClause = " WHERE vid = ?";
           params.addLast(new VarcharParamSQL(vpk));
        } 
        
        String whereClause2 = "";
        
        if(where != null && is != null)
        {
            whereClause2 = " AND datakey = ? AND datavalue = ?";   
            
            params.addLast(new VarcharParamSQL(where));
            params.addLast(new VarcharParamSQL(is));
        }
        
        // Uses this service's table name, while sid IN picks the services.
        String query = "SELECT timestamp FROM " + Database.buildServiceTableName(s.getServiceId()) + " WHERE " +
                        "timestamp BETWEEN ? AND ? AND " + "sid" + " IN (SELECT " + "sid" + " FROM " + "mmms_services" + whereClause + ")" + whereClause2 + " GROUP BY timestamp ORDER BY timestamp ASC";
        
        // Added to the front in reverse, so the parameters read start, end, then vpk, key and
        // value. This matches the placeholder order in the query.
        params.addFirst(new LongParamSQL(end));
        params.addFirst(new LongParamSQL(start));
        
        try
        {
            ResultSet rs = Database.query(new SQL(query, params.toArray(new Param[0])));
            JSON builder = new JSON();	

            int hits = 0;
            long pos = start;
            Date d;
            Date lastDate = null;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            while(rs.next())
            {
                pos = Long.parseLong(rs.getString("timestamp"));

                d = new Date(pos);

                if(lastDate != null)
                {
                    if(timeslot == DAY_LENGTH) //day 24 hours
                    {
                        if(lastDate.getDate() != d.getDate())
                        {
                            builder.writeRow("\"" + datefield + "\": \"" + sdf.format(lastDate) + "\", \"hits\": " + hits);
                            lastDate.setDate(lastDate.getDate() + 1);
                            hits = 0;
                        }
                    }
                    else if(timeslot == MONTH_LENGTH) //1 month
                    {                   
                        if(lastDate.getMonth() != d.getMonth())
                        {
                            builder.writeRow("\"" + datefield + "\": \"" + sdf.format(lastDate) + "\", \"hits\": " + hits);
                            lastDate.setMonth(lastDate.getMonth() + 1);
                            hits = 0;
                        }
                    }
                }

                hits++;
                lastDate = d;
            }

            //Get rest of timeline
            if(hits > 0)
            {
                builder.writeRow("\"" + datefield + "\": \"" + sdf.format(lastDate) + "\", \"hits\": " + hits);
            }

            return builder;
        }
        catch(Exception e)
        {
            log.error("Error getting service field data " + e);
        }
        return null;
    }
    
    /**
     * Counts distinct ip values per day or month bucket for this service and writes one JSON row
     * per bucket. The recordId argument is not used.
     */
    @Override
    public Builder uniqueHitsPerTimeslot(String uniqueMetric, String datefield, long start,
			long end, long timeslot, String where, String is, long recordId) throws ActionException
	{
        if(!exists())
        {
            return null;
        }
        
        if(!datefield.equals("timestamp"))
           {
               throw new ActionException();
           }
           
           //validate unique metric to choose proper sql function
           if(!uniqueMetric.equals("ip"))
           {
               throw new ActionException();
           }
           
           LinkedList<Param> params = new LinkedList<Param>();
           String query = "";
           
           // DISTINCT applies to each (timestamp, ip) pair.
           query = "SELECT DISTINCT(timestamp) as timestamp, " + uniqueMetric + " FROM " + Database.buildServiceTableName(s.getServiceId()) + " WHERE " + "sid" + 
                   " = ? AND timestamp BETWEEN ? AND ?";
           
           params.addLast(new VarcharParamSQL(s.getServiceId()));
           params.addLast(new LongParamSQL(start));
           params.addLast(new LongParamSQL(end));
           
           if(where != null && is != null)
           {        
               query += " AND datakey = ? AND datavalue = ?";
                
               params.addLast(new VarcharParamSQL(where));
               params.addLast(new VarcharParamSQL(is));
           }
           
           query += " ORDER BY timestamp ASC";
           
           try
           {
               ResultSet rs = Database.query(new SQL(query, params.toArray(new Param[0])));
               JSON builder = new JSON();	
               
               long pos = 0;
               Date lastDate = null;
               Hashtable<String,String> keys = new Hashtable<String, String>();
               int count = 0;
               
               Date d;
               SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
               
               String metricValue;
               
               while(rs.next())
               {
                   pos = Long.parseLong(rs.getString(datefield));
                   // Only "ip" passes the check above, so the ip column is always the one read.
                   metricValue = rs.getString(uniqueMetric.equals("cid") || uniqueMetric.equals("ip") ? uniqueMetric : "datavalue");
                   d = new Date(pos);
                   
                   if(lastDate != null)
                   {
                       if(timeslot == DAY_LENGTH) //day 24 hours
                       {
                           if(lastDate.getDate() != d.getDate())
                           {
                               builder.writeRow("\"" + datefield + "\": \"" + sdf.format(lastDate) + "\", \"hits\": " + count);
                               lastDate.setDate(lastDate.getDate() + 1);
                               // A new bucket starts with an empty set of seen values and a zero
                               // count.
                               keys = new Hashtable<String, String>();
                               count = 0;
                           }
                           else
                           {
                               // Within a bucket, each new ip is counted once.
                               if(!keys.containsKey(metricValue))
                               {
                                   count++;
                                   keys.put(metricValue, "");
                               }
                           }
                       }
                       else //any other timeslot is treated as a month
                       {                   
                           if(lastDate.getMonth() != d.getMonth())
                           {
                               builder.writeRow("\"" + datefield + "\": \"" + sdf.format(lastDate) + "\", \"hits\": " + count);
                               lastDate.setMonth(lastDate.getMonth() + 1);
                               keys = new Hashtable<String, String>();
                               count = 0;
                           }
                           else
                           {
                               if(!keys.containsKey(metricValue))
                               {
                                   count++;
                                   keys.put(metricValue, "");
                               }
                           }
                       }
                   }
                   
                   // Counts the first row and the row that opened a new bucket. Values already
                   // counted above are skipped, so nothing is counted twice. Example: ips A, B, A
                   // on day 3 and A on day 4 give 2 and 1.
                   if(!keys.containsKey(metricValue))
                   {
                       count++;
                       keys.put(metricValue, "");
                   }
                   
                   lastDate = d;
               }

                // A row is written whenever at least one row was read.
                if(lastDate != null)
                {
                    builder.writeRow("\"" + datefield + "\": \"" + sdf.format(lastDate) + "\", \"hits\": " + count);
                }

                return builder;
          }
           catch(Exception e)
           {
               log.error("Error getting service field data " + e);
           }
           return null;
	}
    
    /**
     * Same distinct-ip bucketing as uniqueHitsPerTimeslot, but across vendor vpk's services, or
     * across all services when admin is true.
     */
    @Override
    public Builder aggregateUniqueHitsPerTimeslot(String vpk, boolean admin, String uniqueMetric, String datefield,
    						long start, long end,
    						long timeslot, String where, String is) throws ActionException
    {
        if(!datefield.equals("timestamp"))
        {
            throw new ActionException();
        }

        //validate unique metric to choose proper sql function
        if(!uniqueMetric.equals("ip"))
        {
            throw new ActionException();
        }
        
        String query = "";
        LinkedList<Param> params = new LinkedList<Param>();
        String whereClause = "";
        
        if(!admin)
        {
           whereClause = " WHERE vid = ?";
           params.addLast(new VarcharParamSQL(vpk)); 
        } 
        
        String whereClause2 = "";

        if(where != null && is != null)
        {
            whereClause2 = " AND datakey = ? AND datavalue = ?";
            params.addLast(new VarcharParamSQL(where));
            params.addLast(new VarcharParamSQL(is));
        }
        
        // Placeholders are bound as vpk (non-admin only), then key and value (when given), then
        // start and end, in the order the parameters were added.
        query = "SELECT DISTINCT(timestamp) as timestamp, " + uniqueMetric + " FROM " + Database.buildServiceTableName(s.getServiceId()) + " WHERE " + "sid" + 
                " IN (SELECT " + "sid" + " FROM " + "mmms_services" + whereClause + ")" + whereClause2 + " AND timestamp BETWEEN ? AND ? ORDER BY timestamp ASC";
        
        params.addLast(new LongParamSQL(start));
        params.addLast(new LongParamSQL(end));
        
        try
        {
            ResultSet rs = Database.query(new SQL(query, params.toArray(new Param[0])));
            JSON builder = new JSON();	

            long pos = 0;
            Date lastDate = null;
            Hashtable<String,String> keys = new Hashtable<String, String>();
            int count = 0;

            Date d;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            String metricValue;

            while(rs.next())
            {
                pos = Long.parseLong(rs.getString(datefield));
                metricValue = rs.getString(uniqueMetric.equals("cid") || uniqueMetric.equals("ip") ? uniqueMetric : "datavalue");
                d = new Date(pos);

                if(lastDate != null)
                {
                    if(timeslot == DAY_LENGTH) //day 24 hours
                    {
                        if(lastDate.getDate() != d.getDate())
                        {
                            // Day rows here are written without a space after the colon; month and
                            // final rows include one.
                            builder.writeRow("\"" + datefield + "\":\"" + sdf.format(lastDate) + "\", \"hits\": " + count);
                            lastDate.setDate(lastDate.getDate() + 1);
                            keys = new Hashtable<String, String>();
                            count = 0;
                        }
                        else
                        {
                            if(!keys.containsKey(metricValue))
                            {
                                count++;
                                keys.put(metricValue, "");
                            }
                        }
                    }
                    else //any other timeslot is treated as a month
                    {                   
                        if(lastDate.getMonth() != d.getMonth())
                        {
                            builder.writeRow("\"" + datefield + "\": \"" + sdf.format(lastDate) + "\", \"hits\": " + count);
                            lastDate.setMonth(lastDate.getMonth() + 1);
                            keys = new Hashtable<String, String>();
                            count = 0;
                        }
                        else
                        {
                            if(!keys.containsKey(metricValue))
                            {
                                count++;
                                keys.put(metricValue, "");
                            }
                        }
                    }
                }

                if(!keys.containsKey(metricValue))
                {
                    count++;
                    keys.put(metricValue, "");
                }

                lastDate = d;
            }

            if(lastDate != null)
            {
                builder.writeRow("\"" + datefield + "\": \"" + sdf.format(lastDate) + "\", \"hits\": " + count);
            }

            return builder;
        }
        catch(Exception e)
        {
            log.error("Error getting service field data " + e);
        }
        return null;
    }
    
    @Override
    //Like unique hits, but the unique count carries over from one timeslot to the next
    public Builder uniqueGrowthPerTimeslot(String metric, String datefield, long start,
			long end, long timeslot, String where,
			String is) throws ActionException
	{
        // Returns null for a service that is not stored, before any argument is validated.
        if(!exists())
        {
            return null;
        }
        //validate time slot
        if(timeslot != DAY_LENGTH && timeslot != MONTH_LENGTH)
        {
            throw new ActionException();
        }
        
        //Validate date field
        if(!datefield.equals("timestamp"))
        {
            throw new ActionException();
        }
        
        //validate unique metric to choose proper sql function
        if(!metric.equals("ip"))
        {
            throw new ActionException();
        }
        
        LinkedList<Param> params = new LinkedList<Param>();
        String query = "";

        // Same distinct (timestamp, ip) query as uniqueHitsPerTimeslot.
        query = "SELECT DISTINCT(timestamp) as timestamp, " + metric + " FROM " + Database.buildServiceTableName(s.getServiceId()) + " WHERE " + "sid" + 
                        " = ? AND " + datefield + " BETWEEN ? AND ?";

        params.addLast(new VarcharParamSQL(s.getServiceId()));
        params.addLast(new LongParamSQL(start));
        params.addLast(new LongParamSQL(end));

        if(where != null && is != null)
        {        
            query += " AND datakey = ? AND datavalue = ?";

            params.addLast(new VarcharParamSQL(where));
            params.addLast(new VarcharParamSQL(is));
        }

        query += " ORDER BY " + datefield + " ASC";
        
        try
        {
            ResultSet rs = Database.query(new SQL(query, params.toArray(new Param[0])));
            JSON builder = new JSON();	

            long pos = 0;
            Date lastDate = null;
            // keys and count are never reset, so each row is the running number of distinct ips
            // seen since start.
            Hashtable<String,String> keys = new Hashtable<String, String>();
            int count = 0;

            Date d;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            String metricValue;

            while(rs.next())
            {
                pos = Long.parseLong(rs.getString(datefield));
                metricValue = rs.getString(metric.equals("cid") || metric.equals("ip") ? metric : "datavalue");
                d = new Date(pos);

                if(lastDate != null)
                {
                    if(timeslot == DAY_LENGTH) //day 24 hours
                    {
                        if(lastDate.getDate() != d.getDate())
                        {
                            builder.writeRow("\"" + datefield + "\": \"" + sdf.format(lastDate) + "\", \"hits\": " + count);
                            
                            // Example: a last row on day 3 followed by a row on day 6 writes rows
                            // for days 3, 4 and 5, all with the same count, and counting continues
                            // on day 6.
                            lastDate.setDate(lastDate.getDate() + 1);
                            
                            //Writing out extra dates where no data exists so could calculate growth later
                            while(lastDate.getDate() != d.getDate())
                            {
                                builder.writeRow("\"" + datefield + "\": \"" + sdf.format(lastDate) + "\", \"hits\": " + count);
                                lastDate.setDate(lastDate.getDate() + 1);
                            }
                        }
                        else
                        {
                            if(!keys.containsKey(metricValue))
                            {
                                count++;
                                keys.put(metricValue, "");
                            }
                        }
                    }
                    else //month
                    {                   
                        if(lastDate.getMonth() != d.getMonth())
                        {
                            builder.writeRow("\"" + datefield + "\": \"" + sdf.format(lastDate) + "\", \"hits\": " + count);
                            // The day is set to 1 before adding a month because Date is lenient:
                            // day 31 moved into a 30-day month would roll into the month after.
                            lastDate.setDate(1);
                            lastDate.setMonth(lastDate.getMonth() + 1);
                            
                            //Writing out extra dates where no data exists so could calculate growth later
                            while(lastDate.getMonth() != d.getMonth())
                            {
                                builder.writeRow("\"" + datefield + "\": \"" + sdf.format(lastDate) + "\", \"hits\": " + count);
                                // Writes one row per empty month until the month of the current
                                // row is reached.
                                lastDate.setMonth(lastDate.getMonth() + 1);
                            }
                        }
                        else
                        {
                            if(!keys.containsKey(metricValue))
                            {
                                count++;
                                keys.put(metricValue, "");
                            }
                        }
                    }
                }
                
                // Counts a value not yet seen; because the set is never reset, an ip seen in an
                // earlier bucket does not raise the count again.
                if(!keys.containsKey(metricValue))
                {
                    count++;
                    keys.put(metricValue, "");
                }
                
                lastDate = d;
            }

            if(lastDate != null)
            {
                // The final row carries the running total up to the last timestamp.
                builder.writeRow("\"" + datefield + "\": \"" + sdf.format(lastDate) + "\", \"hits\": " + count);
            }

            return builder;
        }
        catch(Exception e)
        {
            log.error("Problem with get unique growth", e);
        }
        return null;
	}
    
    @Override
    //Writes the running unique count per timeslot, repeating the last count for timeslots without entries
    public Builder aggregateUniqueGrowthPerTimeslot(String vpk, boolean admin, String metric, String datefield,
    						long start, long end,
    						long timeslot, String where,
    						String is) throws ActionException
	{
		//validate time slot
		if(timeslot != DAY_LENGTH && timeslot != MONTH_LENGTH)
		{
			// Only the day and month constants are accepted, since gap filling needs a known step.
			throw new ActionException();
		}

		//Validate date field
		if(!datefield.equals("timestamp"))
		{
			throw new ActionException();
		}

		//validate unique metric to choose proper sql function
		if(!metric.equals("ip"))
		{
			throw new ActionException();
		}

		String query = "";
		
		LinkedList<Param> params = new LinkedList<Param>();
		
		String whereClause = "";

		if(!admin)
		{
		   whereClause = " WHERE vid = ?";
		   params.addLast(new VarcharParamSQL(vpk));
		} 

		String whereClause2 = "";

		if(where != null && is != null)
		{
			whereClause2 = " AND datakey = ? AND datavalue = ?";
			
			params.addLast(new VarcharParamSQL(where));
			params.addLast(new VarcharParamSQL(is));
		}
	
		// Placeholders are bound as vpk (non-admin only), then key and value (when given), then
		// start and end.
		query = "SELECT DISTINCT(timestamp) as timestamp, " + metric + " FROM " + Database.buildServiceTableName(s.getServiceId()) + " WHERE " + "sid" + 
                " IN (SELECT " + "sid" + " FROM " + "mmms_services" + whereClause + ")" + whereClause2 + " AND " + datefield + " BETWEEN ? AND ? ORDER BY " + datefield + " ASC";
		
		params.addLast(new LongParamSQL(start));
		params.addLast(new LongParamSQL(end));
        
        try
        {
            ResultSet rs = Database.query(new SQL(query, params.toArray(new Param[0])));
            JSON builder = new JSON();	

            long pos = 0;
            Date lastDate = null;
            Hashtable<String,String> keys = new Hashtable<String, String>();
            int count = 0;

            Date d;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

            String metricValue;

            while(rs.next())
            {
                pos = Long.parseLong(rs.getString(datefield));
                metricValue = rs.getString(metric.equals("cid") || metric.equals("ip") ? metric : "datavalue");
                d = new Date(pos);

                if(lastDate != null)
                {
                    if(timeslot == DAY_LENGTH) //day 24 hours
                    {
                        if(lastDate.getDate() != d.getDate())
                        {
                            builder.writeRow("\"" + datefield + "\": \"" + sdf.format(lastDate) + "\", \"hits\": " + count);
                            
                            // The day is advanced from the previous row's timestamp, so filled
                            // rows keep that row's time of day.
                            lastDate.setDate(lastDate.getDate() + 1);
                            
                            //Writing out extra dates where no data exists so could calculate growth later
                            while(lastDate.getDate() != d.getDate())
                            {
                                builder.writeRow("\"" + datefield + "\": \"" + sdf.format(lastDate) + "\", \"hits\": " + count);
                                lastDate.setDate(lastDate.getDate() + 1);
                            }
                        }
                        else
                        {
                            if(!keys.containsKey(metricValue))
                            {
                                count++;
                                keys.put(metricValue, "");
                            }
                        }
                    }
                    else //month
                    {                   
                        if(lastDate.getMonth() != d.getMonth())
                        {
                            builder.writeRow("\"" + datefield + "\": \"" + sdf.format(lastDate) + "\", \"hits\": " + count);
                            // Set to the first of the month before stepping, for the same
                            // lenient-Date reason as in uniqueGrowthPerTimeslot.
                            lastDate.setDate(1);
                            lastDate.setMonth(lastDate.getMonth() + 1);
                            
                            //Writing out extra dates where no data exists so could calculate growth later
                            while(lastDate.getMonth() != d.getMonth())
                            {
                                builder.writeRow("\"" + datefield + "\": \"" + sdf.format(lastDate) + "\", \"hits\": " + count);
                                lastDate.setMonth(lastDate.getMonth() + 1);
                            }
                        }
                        else
                        {
                            if(!keys.containsKey(metricValue))
                            {
                                count++;
                                keys.put(metricValue, "");
                            }
                        }
                    }
                }
                // Within a bucket, or on the row that opens one, an unseen ip raises the running
                // total.
                if(!keys.containsKey(metricValue))
                {
                    count++;
                    keys.put(metricValue, "");
                }

                lastDate = d;
            }

            if(lastDate != null)
            {
                builder.writeRow("\"" + datefield + "\": \"" + sdf.format(lastDate) + "\", \"hits\": " + count);
            }

            return builder;
        }
        catch(Exception e)
        {
            log.error("Problem with get unique growth", e);
        }
        return null;
    }
	 
    //Not implemented on a service level
    @Override
    public Builder aggregateExportDataMH(String vpk, boolean admin, String groupBy, String where, String is) throws ActionException
    {
        // Vendor-level export is not available from a service; this always throws.
        throw new ActionException("Not Implemented");
    }

    /**
     * Inserts the service row, then one row per element. Any failed insert logs and returns
     * without setting exists, and the rows already inserted stay.
     */
    private void publish()
    {
        //For Service
        String update = "INSERT INTO mmms_services(name,vid,sid,rfields,rdesc) VALUES(?, ?, ?, ?, ?)";
        
        // The rfields column is stored as "".
        SQL sql = new SQL(update, new VarcharParamSQL(s.getName()), new VarcharParamSQL(s.getVendorId()),
                new VarcharParamSQL(s.getServiceId()), 
                new VarcharParamSQL(""), new VarcharParamSQL(s.getDescription()));
        
        try
        {
           Database.update(sql);
        }
        catch(Exception e)
        {
            log.error("Problem saving service", e);
            return;
        }
        
        //For CDR
        Vector<CDRElementObj> elements = s.getElements();

        int size = elements.size();
        
        CDRElementObj e = null;
        String cdrq = "";
        
        for(int i = 0; i < size; i++)
        {
            e = elements.get(i);
 
            // The required flag is stored as 1 or 0.
            int req = e.isRequired() ? 1 : 0;

            // Commas in an enumerated element's list are stored as '@'; non-enumerated elements
            // store "".
            String enums = e.isEnumerated() ? e.getEnum().replace(",", "@") : "";
         
            cdrq = "INSERT INTO mmms_cdrelements (sid, name,cdrtype,required,enums,format) VALUES(?, ?, ?, ?, ?, ?)";	
            sql = new SQL(cdrq, new VarcharParamSQL(s.getServiceId()), new VarcharParamSQL(e.getName()), 
                    new VarcharParamSQL(e.getType()), new IntParamSQL(req), new VarcharParamSQL(enums),
                    new VarcharParamSQL(""));
            
            try
            {
                Database.update(sql);
            }
            catch(Exception e2)
            {
                log.error("Error saving cdr elements", e2);
                return;
            }
        }	
        
        // Reached only after every insert has succeeded.
        this.setExists(true);
    }
        
    private boolean delete()
    {
       if(this.exists())
        {
            // backupData runs before any row is removed.
            backupData();
            
            //disconnect all data from service
            String query = "DELETE FROM " + Database.buildServiceTableName("mmms_offering_data") + " WHERE sid = ?";
            SQL sql = new SQL(query, new VarcharParamSQL(s.getServiceId()));

            try
            {
                // A failure here, or in deleting the service row, returns false and skips the
                // later deletes.
                Database.update(sql);
            }
            catch(Exception e)
            {
                log.error("Error deleting service table" ,e );
                return false;
            }
            
            //delete from service table
            query = "DELETE FROM mmms_services WHERE sid = ?";
            sql = new SQL(query, new VarcharParamSQL(s.getServiceId()));

            try
            {
                Database.update(sql);
            }
            catch(Exception e)
            {
                log.error("Error deleting service info from service table", e);
                return false;
            }
   
            //delete from consumer limits
            query = "DELETE FROM mmms_consumerlimits WHERE sid = ?";
            sql = new SQL(query, new VarcharParamSQL(s.getServiceId()));

            try
            {
                // Failures from this point on are only logged, and deletion continues.
                Database.update(sql);
            }
            catch(Exception e)
            {
                log.error("Error removing consumer limits for deleted service", e);
            }
            
            //delete from group limits
            query = "DELETE FROM mmms_grouplimits WHERE sid = ?";
            sql = new SQL(query, new VarcharParamSQL(s.getServiceId()));

            try
            {
                Database.update(sql);
            }
            catch(Exception e)
            {
               log.error("Error removing group limits for deleted service", e);
            }
            
            //delete from black list
            query = "DELETE FROM mmms_blacklist WHERE sid = ?";
            sql = new SQL(query, new VarcharParamSQL(s.getServiceId()));

            try
            {
                Database.update(sql);
            }
            catch(Exception e)
            {
               log.error("Error removing blacklists for deleted service", e);
            }
            
            //delete from cdr table
            query = "DELETE FROM mmms_cdrelements WHERE sid = ?";
            sql = new SQL(query, new VarcharParamSQL(s.getServiceId()));

            try
            {
                Database.update(sql);
            }
            catch(Exception e)
            {
               log.error("Error removing cdr elements for deleted service", e);
            }

            try
            {
                // Clears the whole cache, not just this service's entry.
                CacheManager.getInstance().clear();
            }
            catch(Exception e)
            {
                if(Config.cache)
                {
                    log.warn("Error clearning cache", e);
                }
            }
            
            // Returns true even when the limit, blacklist or element deletes failed.
            return true;
        }
        return false;
    }
}
