/*
 * Manages one service: a data table of its own, its rows in shared registry tables, and an
 * in-memory ServiceObj `s` that mirrors them and is put into the cache after most changes. A
 * constructor either publishes a new service (creating its table and registry rows), loads an
 * existing one through retrieve (cache first, then database), or leaves an empty model; the
 * resulting `_exists` flag gates nearly every query. Read methods build SQL against the service
 * table and hand the ResultSet to combineResults or combineResultsNoHeaderFooter, which either
 * return delimiter-joined row strings or, after buildViewInProcess, feed a Builder whose output
 * getPreparedView returns. Timeslot methods bucket rows by a date column into JSON rows, and most
 * readers raise `_highestID` to the largest recordId seen, so a caller can then ask only for newer
 * rows.
 */
package com.ibm.mmms.models.standard;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.mmms.Constants;
import com.ibm.mmms.data.Config;
import com.ibm.mmms.data.Database;
import com.ibm.mmms.managers.CacheManager;
import com.ibm.mmms.models.Formula;
import com.ibm.mmms.models.ModelFactory;
import com.ibm.mmms.models.Service;
import com.ibm.mmms.models.Vendor;
import com.ibm.mmms.models.exception.ActionException;
import com.ibm.mmms.models.exception.NullCacheException;
import com.ibm.mmms.models.objects.AdvancedLimitObj;
import com.ibm.mmms.models.objects.CDRElementObj;
import com.ibm.mmms.models.objects.IPBundleObj;
import com.ibm.mmms.models.objects.ServiceObj;
import com.ibm.mmms.models.objects.WeightedBundleObj;
import com.ibm.mmms.models.sql.DecimalParamSQL;
import com.ibm.mmms.models.sql.IntParamSQL;
import com.ibm.mmms.models.sql.LongParamSQL;
import com.ibm.mmms.models.sql.Param;
import com.ibm.mmms.models.sql.SQL;
import com.ibm.mmms.models.sql.VarcharParamSQL;
import com.ibm.mmms.utils.Helper;
import com.ibm.mmms.view.builders.Builder;
import com.ibm.mmms.view.builders.BuilderFactory;
import com.ibm.mmms.view.builders.JSON;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Represents a service.
 */
public class Std_ServiceImpl implements Service 
{
  /**
   * Model holding name, vendor id, service id, elements and black/white lists; retrieve may
   * replace this reference with the cached instance.
   */
  public ServiceObj s;
  
  final static String copyright() {
    return "\n\nLicensed Materials - Property of Example Corp.\n(C) Copyright Example Corp. All Rights Reserved.\n\n";
  }
  /**
   * Set only after a successful publish, a database or cache load, or a name lookup; most query
   * methods return null or zero while it is false.
   */
  private boolean _exists = false;
  /**
   * Largest recordId seen by the readers, or the value set from the next-record-id cache in
   * grouped queries; callers pass it back as lastRecordID or highestId for incremental fetches.
   */
  public long _highestID = 0L;
  /**
   * Once turned on by buildViewInProcess, nothing in this class sets it back to false, so later
   * reads on this instance also write to a Builder instead of returning row strings.
   */
  private boolean buildViewInProcess = false;
  /**
   * Builder type name passed to BuilderFactory when no builder is supplied; it is empty until
   * buildViewInProcess sets it.
   */
  private String buildType = "";
  /**
   * Output of the last Builder used by a combine method while view building was on.
   */
  private String preparedView = "";
  private ModelFactory modelFactory = new ModelFactory();
  private static final Log log = LogFactory.getLog(Std_ServiceImpl.class);
  /**
   * Computed once when the class loads, so a later change to the log level does not enable these
   * debug messages.
   */
  private static boolean isDebug = log.isDebugEnabled();

  /**
   * With publish true, the table and registry rows are created right away and `_exists` becomes
   * true only if both steps succeed.
   */
  public Std_ServiceImpl(String name, String vid, String sid, Vector<CDRElementObj> elements, String desc, boolean publish) 
  {
    s = new ServiceObj();
    s.setName(name);
    s.setVendorId(vid);
    s.setServiceId(sid);
    s.setElements(elements);
    s.setDescription(desc);
    
    if(publish) {
      publish();
    }
  }

  /**
   * Loads the rest of the model for this service id; `_exists` stays false when neither the cache
   * nor the database has it.
   */
  public Std_ServiceImpl(String sid)
  {
    s = new ServiceObj();
    s.setServiceId(sid);
    retrieve();
  }
  
  /**
   * Empty model; a caller must use lookupServiceByName or setters before the query methods return
   * data.
   */
  public Std_ServiceImpl()
  {
    s = new ServiceObj();
  }

  public void setExists(boolean exists) 
  {
    _exists = exists;
  }

  public boolean exists() 
  {
    return _exists;
  }

  /**
   * Must be called before a data read for getPreparedView to return that read's output; the type
   * selects the Builder created by BuilderFactory.
   */
  public void buildViewInProcess(String type) 
  {
    buildViewInProcess = true;
    buildType = type;
  }

  public String getPreparedView() 
  {
    return preparedView;
  }
  
  public void setHighestRecordId(long newHighestId) 
  {
    _highestID = newHighestId;
  }

  public long getHighestRecordId() 
  {
    return _highestID;
  }

  /**
   * Reads a JSON array of objects and inserts them into the service table, one column per export
   * element; returns false only when an exception escapes, not when an insert reports a row count
   * other than one.
   */
  public boolean importdata(InputStream in) 
  {
    try 
    {
      LinkedList<Param> params = new LinkedList<Param>();
      
      JSONArray obj = JSONArray.parse(in);
      
      int size = obj.size();
      // Column order comes from the export element list, and each row's parameters are added in
      // the same order so placeholders line up.
      String query = "INSERT INTO "+Database.buildServiceTableName(s.getServiceId())+" (";
      Vector<CDRElementObj> elements = getCDRElementsForExport();
      int elementCount = elements.size();
      
      for (int i = 0; i<elementCount; i++) 
      {
        CDRElementObj e = elements.get(i);
        query += e.getName()+",";
      }
      // Drops the comma left after the last column name; an empty element list would remove the
      // opening parenthesis instead.
      query = query.substring(0, query.length()-1);
      query += ") VALUES (";
      for (int i = 0; i<size; i++) 
      {
        JSONObject row = (JSONObject) obj.get(i);
        query += "(";
        for (int j = 0; j<elementCount; j++) 
        {
          CDRElementObj e = elements.get(j);
          query += "?,";
          // The value is turned into text first, so a key missing from the JSON object becomes the
          // string "null" before Helper converts it by the element's type.
          params.addLast(Helper.buildInsertForData(e, ""+row.get(e.getName())));
        }
        query = query.substring(0, query.length()-1);    
        
        query += ")";
        
        // A result other than one inserted row is logged, and the loop goes on to the next JSON
        // row.
        if (Database.update(new SQL(query,params.toArray(new Param[0]))) != 1) 
        {
          log.error("Problem handling import data");
        }
      }
    }
    catch (Exception e)
    {     
      log.error("Problem handling import data",e);
      return false;
    }
    return true;
  }
  
  /**
   * Looks up a service by name and vendor id, loads its elements, caches the model and marks it as
   * existing; returns false on any database error.
   */
  public boolean lookupServiceByName(String name, String vpk) 
  {    
    try 
    {
      ResultSet rs = Database.query(new SQL("SELECT * FROM mmms_services WHERE name = ? AND vid = ?", new Param[] { new VarcharParamSQL(name), new VarcharParamSQL(vpk) }),true);
      ResultSet rs2 = null;
      if (rs.next())
      {
        s.setName(rs.getString("name"));
        s.setServiceId(rs.getString("sid"));
        // Uses the sid just read from the services row, so the elements belong to the matched
        // service rather than to any id set earlier.
        rs2 = Database.query(new SQL("SELECT * FROM mmms_cdrelements WHERE sid = ?", new Param[] { new VarcharParamSQL(s.getServiceId()) }),true);
        
        Vector<CDRElementObj> elements = new Vector<CDRElementObj>();
        while (rs2.next()) 
        {
          CDRElementObj e = new CDRElementObj();
          e.setName(rs2.getString("name"));
          e.setType(rs2.getString("cdrtype"));
          // The stored flag is an integer; only 1 means required, so any other value, including
          // null read as 0, means optional.
          if (1 == rs2.getInt("required")) 
          {
            e.setRequired(true);
          }
          else
          {
            e.setRequired(false);
          }
          //add enums
          String enums = rs2.getString("enums");
          // Empty or null enum text leaves the element non-enumerated.
          if ((enums != null) && (!("".equals(enums))))
          {
            e.setEnum(enums);
          }          
          elements.add(e);
        }
        s.setElements(elements);
        s.setVendorId(rs.getString("vid"));
        s.setDescription(rs.getString("rdesc"));
        try 
        {
          // Cache failures never fail the lookup; they are only logged, and only when caching is
          // switched on in Config.
          CacheManager.getInstance().getCache().put(s);
        } 
        catch (NullCacheException ex) 
        {
          if (Config.cache) 
          {
            log.warn("Error putting model in cache: " + s.getIdentityKey() + " " + ex.getMessage());
          }
        } 
        catch (Exception e) 
        {
           if (Config.cache) 
           {
             log.warn("Error adding model to cache: " + s.getIdentityKey(), e);
          }

        }   
        _exists = true;
      }
    }
    catch (Exception e) 
    {    
      log.error("Problem looking service up by name",e);
      return false;
    }
    if (_exists) 
    {
      return true;
    }
    return false;
  }

  public String getName()
  {
    return s.getName();
  }

  public String getVendorId()
  {
    return s.getVendorId();
  }
  
  public String getServiceId() 
  {
    return s.getServiceId();
  }
  
  public Vector<CDRElementObj> getCDRElements()
  {
    return s.getElements();
  }
  
  public Vector<CDRElementObj> getCDRElementsForExport()
  {
    return s.getElementsForExport();
  }
  
  public CDRElementObj getElement(String key)
  {
    return s.getElement(key);
  }

  public void updateElement(CDRElementObj e)
  {
    s.updateElement(e);
  }

  public void addElement(CDRElementObj e)
  {
    s.addElement(e);
  }
  
  public void removeElement(CDRElementObj e) 
  {
    s.removeElement(e);
  }
  
  public String getDescription()
  {
    return s.getDescription();
  }

  /**
   * The model takes the new description before the update runs, so it keeps it even when the
   * method returns false because the row count was not exactly one.
   */
  public boolean updateDescription(String desc)
  {
    s.setDescription(desc);
    String update = "UPDATE mmms_services SET rdesc = ? WHERE sid = ?";
    try 
    {
      int res = Database.update(new SQL(update,new VarcharParamSQL(desc),new VarcharParamSQL(s.getServiceId())));
      if (res != 1)
      {
        return false;
      }
    } 
    catch (Exception e) 
    {            
      log.error("Error updating description",e);
      return false;
    }
    return true;
  }
  
  public Vector<IPBundleObj> getWeightedIps(String ipel) throws ActionException 
  {
    throw new ActionException("Not implemented");
  }
  
  /**
   * Counts rows per distinct value of column `el` and gives each value a weight from 0 to 10
   * relative to the most frequent one; returns null if the query fails.
   */
  public Vector<WeightedBundleObj> getWeightedList(String el) throws ActionException 
  {
    Vector<WeightedBundleObj> list = new Vector<WeightedBundleObj>();
    // The column name goes straight into the SQL text, so `el` must be an existing column of the
    // service table.
    String query = "SELECT "+el+", COUNT(recordId) AS sum FROM " + Database.buildServiceTableName(s.getServiceId()) + " GROUP BY " + el + " ORDER BY sum DESC";
    
    try 
    {
      ResultSet rs = Database.query(new SQL(query));
      long most_popular = 0L;
      while (rs.next()) 
      {
        String metric = rs.getString(el);
        int num_of_hits = rs.getInt("sum");
        // Rows arrive sorted by count descending, so the first row sets the reference count for
        // all the others.
        if (most_popular == 0L) 
        {
          most_popular = num_of_hits;
        }
        // With counts 50, 20 and 7: 50/50*10 gives weight 10, 20/50*10 gives 4, and 7/50*10 = 1.4
        // floors to 1.
        double percent = (double)num_of_hits/(double)most_popular;
        percent *= 10;
        int weight = (int)(Math.floor(percent));
        list.add(new WeightedBundleObj(el,metric,num_of_hits,weight));
      }
    } 
    catch (Exception e) 
    {      
      log.error("Problem getting weights",e);
      return null;
    }
    return list;
  } 
  
  /**
   * Joins the element names into a slash-separated path; for elements a and b the result is
   * "/a/b/", and for no elements just "/".
   */
  public String getSample()
  {
    Vector<CDRElementObj> elements = s.getElements();
    
    int size = elements.size();   
    String sample = "/";
    for (int i = 0; i<size; i++) 
    {
      CDRElementObj e = elements.get(i); 
      sample += e.getName() + "/";
    } 
    return sample;   
  }  
  
  /**
   * Builds a Formula model for each row of the formulas table for this service; null if the
   * service does not exist or the query fails.
   */
  public Vector<Formula> getFormulas()
  {
    if (!_exists) 
    {
      return null;
    }
    Vector<Formula> f = new Vector<Formula>();
    String query = "SELECT * FROM mmms_formulas WHERE sid = ?";
    ResultSet rs;
    try 
    {
      rs = Database.query(new SQL(query, new Param[] { new VarcharParamSQL(s.getServiceId()) }),true);
      while (rs.next())
      {
        f.add(modelFactory.getFormulaModel(rs.getInt("id"),rs.getString("formula"),rs.getString("name"),rs.getString("sid")));
      }      
    } 
    catch (Exception e) 
    {
      log.error("Error getting formulas for a service", e);
      return null;
    }
    return f;
  }
    
  /**
   * Access is granted when the vendor owns the service or has admin permission.
   */
  public boolean vendorAccess(Vendor v) 
  {
    if (!v.getKey().equals(s.getVendorId()))
    {
      if ( v.getPermission() != Constants.ADMIN)
      {
        return false;
      }
    }
    return true;
  }
  
  /**
   * Backs up and then drops the service; see delete for which failures abort.
   */
  public boolean remove() 
  {
    return delete();
  }  
  
  /**
   * Anything with an element that is not string or text counts as numeric here, including date,
   * unlike getNumericElements; an unknown field gives false.
   */
  public boolean isNumericField(String fieldName) 
  {
    CDRElementObj e = s.getElement(fieldName);
    if ((e != null) && (!"string".equals(e.getType()) && (!"text".equals(e.getType())))) 
    {
      return true;
    }
    return false;
  }
  
  /**
   * Returns the elements that are neither string, text nor date, in model order; null if the
   * service does not exist.
   */
  public Vector<CDRElementObj> getNumericElements() 
  {
    if (!_exists) 
    {
      return null;
    }
    Vector<CDRElementObj> elements = s.getElements();
    Vector<CDRElementObj> returnFields = new Vector<CDRElementObj>();
    for (int i = 0; i<elements.size(); i++) 
    {
      CDRElementObj e = elements.get(i);
      if ( !"string".equals(e.getType()) && (!"text".equals(e.getType())) && !"date".equals(e.getType()))
      {
        returnFields.add(e);      
      }
    }
    return returnFields;
  }

  public Vector<CDRElementObj> getDateElements() 
  {
    if (!_exists) 
    {
      return null;
    }
    Vector<CDRElementObj> elements = s.getElements();
    Vector<CDRElementObj> returnFields = new Vector<CDRElementObj>();
    for (int i = 0; i<elements.size(); i++) 
    {
      CDRElementObj e = elements.get(i);
      if ( "date".equals(e.getType()))
      {
        returnFields.add(e);      
      }
    }
    return returnFields;
  }

  /**
   * Treats only string and text as non-numeric, so date elements appear in neither this list nor
   * getNumericElements.
   */
  public Vector<CDRElementObj> getNonNumericElements() 
  {
    if (!_exists) 
    {
      return null;
    }
    Vector<CDRElementObj> elements = s.getElements();
    Vector<CDRElementObj> returnFields = new Vector<CDRElementObj>();
    for (int i = 0; i<elements.size(); i++) 
    {
      CDRElementObj e = elements.get(i);
      if ( "string".equals(e.getType()) || "text".equals(e.getType()))
      {
        returnFields.add(e);
      }
    }
    return returnFields;
  }    
  
  /**
   * Runs a grouped select of the given elements, which may be aggregate expressions, and returns
   * combined rows; null without a group-by column, for a missing service, or on a query error.
   */
  public Vector<String> getCombinedServiceData(Vector<CDRElementObj> elements, String groupBy) throws ActionException 
  {
    if (!_exists) 
    {
      return null;
    }
    if (groupBy == null) 
    {
      return null;
    }
    String query = "SELECT ";
    if (isDebug) 
    {
      log.debug(""+query.length());
    }
    String name = null;
    for (int i = 0; i<elements.size(); i++) 
    {
      // "SELECT " is seven characters, so a comma is added before every element except the first.
      if (!(query.length() == 7)) 
      {
        query += ",";
      }
      name = elements.get(i).getName();
      // Aggregate expressions get the labels count or sum so the combine step can read them back
      // by those names.
      if (name.contains("COUNT(")) 
      {
        name += " AS count";
      }
      else if (name.contains("SUM("))
      {
        name += " AS sum";
      }
      query += name;
    }
    query += " FROM " + Database.buildServiceTableName(s.getServiceId()) + " GROUP BY "+groupBy;
    try 
    {
      ResultSet rs = Database.query(new SQL(query));
      // A null builder makes the combine step create one from buildType.
      return combineResults(rs,elements,null);
    } 
    catch (Exception e) 
    {      
      log.error("Problem getting combined service data",e);
      return null;
    }
  }

  /**
   * Same row loop as combineResults but without writing headers, used for incremental fetches
   * where the caller already has them.
   */
  private Vector<String> combineResultsNoHeaderFooter(ResultSet rs, Vector<CDRElementObj> elements, Builder builder) 
  {
    Vector<String> results = new Vector<String>();
    // A caller-supplied builder is used as is; otherwise a fresh one is created from buildType.
    if (builder == null) 
    {
      builder = BuilderFactory.getBuilder(buildType);
    }
    try 
    {
      String s = null;    
      String name = null;
      while (rs.next()) 
      {
        s = "";
        // Each row is started on the builder before any value is written to it.
        if (buildViewInProcess) 
        {
          builder.prepareRow();
          builder.resetRowAdder();
        }
        for (int i = 0; i<elements.size(); i++) 
        {
          CDRElementObj e = elements.get(i); 
          name = e.getName();
          // Aggregate columns were aliased in the select, so the value is read by alias: exactly
          // "COUNT(*)" maps to count, and any SUM( expression maps to sum.
          if (name.equals("COUNT(*)")) 
          {
            name = "count";
          }
          else if (name.contains("SUM("))
          {
            name = "sum";
          }
          // Stores the value in the caller's element object, so after the loop each element holds
          // its value from the last row.
          e.setValue(rs.getString(name));
          try 
          {
            // Grouped selects without a recordId column throw SQLException here; it is ignored so
            // the row is still written.
            if (rs.getInt("recordId") > getHighestRecordId()) 
            {
              setHighestRecordId(rs.getInt("recordId"));
            }
          } catch (SQLException e2) {}
          // In view mode values go only to the builder, leaving the row string empty.
          if (buildViewInProcess) 
          {
            builder.writeRowValue(e);
          }
          else 
          {
            s += e.getValue()+Constants.DELIMITER;
          }
        } 
        if (buildViewInProcess)
        {
          builder.endRow();
        }
        // Removes the trailing ten characters after the last value; an empty row string from view
        // mode is added unchanged.
        if (s.length() > 0)
        {
          s = s.substring(0, s.length()-10);
        }
        results.add(s);
      }
      
    }
    catch (Exception e) 
    {
      // Errors stop the loop but the rows collected so far are still returned.
      log.error("Error getting service field data "+e);
    }
    // The prepared view is captured even after an error, so it may hold a partial result.
    if (buildViewInProcess)
    {
      preparedView = builder.getPrepared();
    }
    
    return results;
  }

  /**
   * Writes the element names as headers once in view mode, then handles each row as in
   * combineResultsNoHeaderFooter.
   */
  private Vector<String> combineResults(ResultSet rs, Vector<CDRElementObj> elements, Builder builder) 
  {
    Vector<String> results = new Vector<String>();
    if (builder == null) 
    {
      builder = BuilderFactory.getBuilder(buildType);
    }
    try 
    {
      String s = null;    
      String name = null;
      if (buildViewInProcess) 
      {
        builder.setHeaders(elements);
      }
      while (rs.next()) 
      {
        s = "";
        if (buildViewInProcess) 
        {
          builder.resetRowAdder();
          builder.prepareRow();
        }
        for (int i = 0; i<elements.size(); i++) 
        {
          CDRElementObj e = elements.get(i); 
          name = e.getName();
          if (name.equals("COUNT(*)")) 
          {
            name = "count";
          }
          else if (name.contains("SUM("))
          {
            name = "sum";
          }
          e.setValue(rs.getString(name));
          try 
          {
            if (rs.getInt("recordId") > getHighestRecordId()) 
            {
              setHighestRecordId(rs.getInt("recordId"));
            }
          } catch (SQLException e2) {}
          if (buildViewInProcess) 
          {
            builder.writeRowValue(e);
          }
          else 
          {
            s += e.getValue()+Constants.DELIMITER;
          }
        } 
        if (buildViewInProcess)
        {
          builder.endRow();
        }
        if (s.length() > 0)
        {
          s = s.substring(0, s.length()-10);
        }
        results.add(s);
      }
      
    }
    catch (Exception e) 
    {
      log.error("Error getting service field data "+e);
    }
    if (buildViewInProcess)
    {
      preparedView = builder.getPrepared();
    }
    return results;
  }
  
  /**
   * True only for an existing element whose type is string or text.
   */
  public boolean isNonNumericField(String fieldName) 
  {
    CDRElementObj e = s.getElement(fieldName);
    if ((e != null) && (("string".equals(e.getType()) || ((e != null) && ("text".equals(e.getType())))))) 
    {
      return true;
    }
    return false;
  }
  
  /**
   * Delegates with a null builder, so the combine step builds one from buildType.
   */
  public Vector<String> getServiceData_Master(Vector<CDRElementObj> elements, Vector<AdvancedLimitObj> limits, int limit, String sortBy, String sortOrder, String groupBy, long lastRecordID) throws ActionException 
  {
    return getServiceData_Master(elements, limits, limit, sortBy, sortOrder, groupBy, lastRecordID, null);    
  }
  
  /**
   * Builds one select from optional grouping, advanced limits, a record-id floor, sort order and
   * row limit, then returns combined rows; null for a missing service or on error.
   */
  public Vector<String> getServiceData_Master(Vector<CDRElementObj> elements, Vector<AdvancedLimitObj> limits, int limit, String sortBy, String sortOrder, String groupBy, long lastRecordID, Builder builder) throws ActionException 
  {    
    if (!_exists) 
    {
      return null;
    }
    String query = "SELECT ";
    LinkedList<Param> params = new LinkedList<Param>();
    if (isDebug) 
    {
      log.debug(""+query.length());
    }
    // With grouping, only the listed element expressions are selected, with aggregates aliased as
    // count or sum; without it, every column is selected.
    if (groupBy != null) 
    {
      query = "SELECT ";
      String name = null;
      for (int i = 0; i<elements.size(); i++) 
      {        
        if (!(query.length() == 7)) 
        {
          query += ",";
        }
        name = elements.get(i).getName();
        if (name.contains("COUNT(")) 
        {
          name += " AS count";
        }
        else if (name.contains("SUM("))
        {
          name += " AS sum";
        }
        query += name;
      }
      query += " FROM " + Database.buildServiceTableName(s.getServiceId());
    }
    else 
    {
      query = "SELECT * FROM " + Database.buildServiceTableName(s.getServiceId());
    }
       
    // Each limit adds either a BETWEEN on two long parameters for int type or a LIKE on its
    // pattern, with parameters appended in the same order as the placeholders.
    if ((limits != null) && (limits.size() > 0)) 
    {
      query += " WHERE (";
      
      for (int i = 0; i<limits.size(); i++) 
      {
        AdvancedLimitObj l = limits.get(i);        
        if (l.getType().equals("int")) 
        {
          query += " "+l.getMetric()+" BETWEEN ? AND ? AND";
          params.addLast(new LongParamSQL(l.getStart()));
          params.addLast(new LongParamSQL(l.getEnd()));
        }
        else 
        {
          query += " "+l.getMetric()+" LIKE ? AND";
          params.addLast(new VarcharParamSQL(l.getRegex()));
        }
      }
      // Removes the final " AND" (four characters) left by the loop before the group is closed.
      query = query.substring(0, query.length()-4);
      query += ")";
    }
    
    // A negative lastRecordID means a full fetch; zero or more restricts to newer records and
    // selects the header-less combine below.
    if (lastRecordID >= 0) 
    {
      if ((limits != null) && (limits.size() > 0)) 
      {
        query += "AND recordId > ?";
      }
      else 
      {
        query += " WHERE recordId > ?";
      }        
      params.addLast(new LongParamSQL(lastRecordID));
    }    
    
    // An explicit sort needs both the column and the direction; otherwise a row limit other than
    // -1 takes the newest records first.
    if ((sortBy != null) && (sortOrder != null)) 
    {
      query += " ORDER BY "+sortBy+" "+sortOrder;
    }
    else if (limit != -1) 
    {
      query += " ORDER BY recordId DESC";
    }  
    if (groupBy != null)
    {
      query += " GROUP BY "+groupBy;
    }
    SQL sql = new SQL(query,params.toArray(new Param[0]));
    
    try {
      // Grouped rows carry no recordId, so the highest id is instead set from the next id kept by
      // CacheManager.
      if (groupBy != null)
      {
        long recordid = CacheManager.getInstance().getNextRecordId(s.getServiceId());
        // When the cache has no next id (-1), it is worked out from the table and stored: a MAX of
        // 41 gives 42, and an empty table, where MAX is null and read as 0, gives 1.
        if (recordid == -1)
        {
          recordid = 1L;
          SQL countq = new SQL("SELECT MAX(recordId) as recordId FROM "+Database.buildServiceTableName(s.getServiceId()));
          try 
          {
            ResultSet rs = Database.query(countq);
            if (rs.next()) 
            {
              int lastId = rs.getInt("recordId");
              lastId++;
              recordid = lastId;
            }
          }
          catch (Exception e) 
          {   
            log.error("Problem getting recordId for record",e);
            return null;
          }
          
          CacheManager.getInstance().putNextRecordId(s.getServiceId(), recordid);
        }

        // One less than the next id, so a later incremental call with this value picks up the next
        // inserted record.
        setHighestRecordId(recordid-1);
      }
      // The limit is handed to Database.query rather than written into the SQL.
      ResultSet rs = Database.query(sql, limit);
      if (lastRecordID >= 0) 
      {
        return combineResultsNoHeaderFooter(rs, elements,builder);
      }
      else 
      {
        return combineResults(rs,elements,builder);
      }
    } 
    catch (Exception e) 
    {
      log.error("Problem getting service data",e);
    }
    return null;
  }

  /**
   * Selects every column, optionally only records after lastRecordID, with the same sort rules and
   * combine choice as getServiceData_Master.
   */
  public Vector<String> getServiceData(Vector<CDRElementObj> elements, int limit, String sortBy, String sortOrder, long lastRecordID) throws ActionException 
  {    
    if (!_exists) 
    {
      return null;
    }
    LinkedList<Param> params = new LinkedList<Param>();
    String query = "SELECT * FROM " + Database.buildServiceTableName(s.getServiceId());
    if (lastRecordID >= 0) 
    {
      query += " WHERE recordId > ?";
      params.addLast(new LongParamSQL(lastRecordID));
    }
    if ((sortBy != null) && (sortOrder != null)) 
    {
      query += " ORDER BY "+sortBy+" "+sortOrder;
    }
    else if (limit != -1) 
    {
      query += " ORDER BY recordId DESC";
    }
    SQL sql = new SQL(query,params.toArray(new Param[0]));
    
    try 
    {
      ResultSet rs = Database.query(sql, limit);
      if (lastRecordID >= 0) 
      {
        return combineResultsNoHeaderFooter(rs, elements,null);
      }
      else 
      {
        return combineResults(rs,elements,null);
      }
    } 
    catch (Exception e) 
    {
      log.error("Problem getting service data",e);
    }
    return null;
  }

  /**
   * Returns rows matching every advanced limit at once; int-type limits use BETWEEN start and end,
   * others LIKE on their pattern.
   */
  public Vector<String> getServiceDataByAdvancedLimit(Vector<CDRElementObj> elements, Vector<AdvancedLimitObj> limits) throws ActionException 
  {
    if (!_exists) 
    {
      return null;
    }
    LinkedList<Param> params = new LinkedList<Param>();
    String query = "SELECT * FROM " + Database.buildServiceTableName(s.getServiceId()) + " WHERE";
    
    for (int i = 0; i<limits.size(); i++) 
    {
      AdvancedLimitObj l = limits.get(i);
      //check to see limit type
      if (l.getType().equals("int")) 
      {
        query += " "+l.getMetric()+" BETWEEN ? AND ? AND";
        params.addLast(new LongParamSQL(l.getStart()));
        params.addLast(new LongParamSQL(l.getEnd()));
      }
      else 
      {
        query += " "+l.getMetric()+" LIKE ? AND";
        params.addLast(new VarcharParamSQL(l.getRegex()));
      }
    }
    // Removes the trailing " AND" so the clause ends on the last condition.
    query = query.substring(0, query.length()-4);
    try 
    {
      ResultSet rs = Database.query(new SQL(query, params.toArray(new Param[0])));
      return combineResults(rs,elements,null);
    } 
    catch (Exception e) 
    {      
      log.error("Problem with advanced limit",e);
    }
    return null;
  }

  /**
   * Selects rows whose `limitby` column lies between start and end inclusive, with the two bounds
   * passed as long parameters.
   */
  public Vector<String> getServiceDataByLimit(Vector<CDRElementObj> elements, String limitby, long start, long end, int limit, String sortBy, String sortOrder) throws ActionException 
  {
    if (!_exists) 
    {
      return null;
    }
    String query = "SELECT * FROM " + Database.buildServiceTableName(s.getServiceId()) + " WHERE " + limitby + " BETWEEN ? AND ?";

    try 
    {
      ResultSet rs = Database.query(new SQL(query, new Param[] { new LongParamSQL(start),new LongParamSQL(end) }));
      return combineResults(rs,elements,null);
    } 
    catch (Exception e) 
    {      
      log.error("Problem with get service data by number limit",e);
    }
    return null;
  }

  /**
   * Selects rows whose `limitby` column matches the LIKE pattern, so the caller supplies any % or
   * _ wildcards.
   */
  public Vector<String> getServiceDataByLimit(Vector<CDRElementObj> elements, String limitby, String toMatch, int limit, String sortBy, String sortOrder) throws ActionException 
  {
    if (!_exists) 
    {
      return null;
    }
    String query = "SELECT * FROM " + Database.buildServiceTableName(s.getServiceId()) + " WHERE " + limitby + " LIKE ?";
    
    try 
    {
      ResultSet rs = Database.query(new SQL(query, new Param[] { new VarcharParamSQL(toMatch) }));
      return combineResults(rs,elements,null);
    } 
    catch (Exception e) 
    {      
      log.error("Problem with get service data by string limit",e);
    }
    return null;
  }

  /**
   * Counts rows, or distinct values of `groupby` when given, optionally only where one element
   * equals its current value; returns 0 for a missing service, no result row or a query error.
   */
  public long countHits(CDRElementObj whereElement, String groupby) throws ActionException 
  {    
    if (!_exists) 
    {
      return 0L;
    }
    String query = "";
    // Without a group-by column, rows are counted through the cid column, so rows whose cid is
    // null are not counted.
    String count = groupby != null ? "DISTINCT("+groupby+")" : "cid";
   
    LinkedList<Param> params = new LinkedList<Param>();
    
    if (whereElement != null) 
    {      
      String is = whereElement.getValue();
      // The bound parameter type follows the element type so the comparison matches the column;
      // unknown types are sent as text.
      if (whereElement.getType().equals("string") || whereElement.getType().equals("text")) 
      {
        params.addLast(new VarcharParamSQL(is));
      }
      else if (whereElement.getType().equals("int")) 
      {
        // The parse runs before the try, so a non-numeric value for an int or decimal element
        // throws NumberFormatException out of this method.
        params.addLast(new IntParamSQL(Integer.parseInt(is)));
      }
      else if (whereElement.getType().equals("decimal")) 
      {
        params.addLast(new DecimalParamSQL(Double.parseDouble(is)));
      }
      else 
      {
        params.addLast(new VarcharParamSQL(is));
      }
      query = "SELECT COUNT("+count+") AS hits FROM " + Database.buildServiceTableName(s.getServiceId()) + " WHERE " + whereElement.getName() + " = ?";
    }
    else 
    {
      query = "SELECT COUNT("+count+") AS hits FROM " + Database.buildServiceTableName(s.getServiceId());
    }
    
    try 
    {
      ResultSet rs = Database.query(new SQL(query,params.toArray(new Param[0])),true);
      if (!rs.next())
      {
        return 0L;
      }
      return rs.getLong("hits");
    } 
    catch (Exception e) 
    {
      log.error("Error counting service rows",e);
      return 0L;
    }
  }
  
  /**
   * Throws an ActionException on every call.
   */
  public long aggregateCountHits(String where, String is, String vpk, boolean admin, String groupby) throws ActionException 
  {
    throw new ActionException();
  }
  
  /**
   * Sums `metric` per fixed-width slot of `datefield` for records in [start, end] after highestId,
   * optionally filtered by where = is, and returns a JSON builder with one row per non-empty slot.
   */
  public Builder sumPerTimeslot(String metric, String datefield, long start, long end, long timeslot, String where, String is, long highestId) throws ActionException 
  {    
    if (!_exists) 
    {
      return null;
    }
    // Rows come back ordered by the date field so slots can be closed in a single forward pass.
    String query = "SELECT recordId,"+metric+","+datefield+" FROM " + Database.buildServiceTableName(s.getServiceId()) + " WHERE ("+datefield+" BETWEEN ? AND ?) AND recordId > ?";
    LinkedList<Param> params = new LinkedList<Param>();
    params.addLast(new LongParamSQL(start));
    params.addLast(new LongParamSQL(end));
    params.addLast(new LongParamSQL(highestId));
    if ((where != null) && (is != null)) 
    {
      query += " AND "+where+" = ?";
      params.addLast(new VarcharParamSQL(is));
    }    
    query += " ORDER BY "+datefield+" ASC";
    
    try 
    {
      ResultSet rs = Database.query(new SQL(query, params.toArray(new Param[0])));
      JSON builder = new JSON();
      int hits = 0;
      
      // Slots are [start, start+timeslot), [start+timeslot, start+2*timeslot) and so on, kept as
      // doubles.
      double pos = start;      
      double increment = timeslot;
      double prevIncrement = start;
      double nextIncrement = start + increment;
      DecimalFormat f = new DecimalFormat();
      while (rs.next()) 
      {   
        long recId = rs.getLong("recordId");
        if (recId > getHighestRecordId()) 
        {
          setHighestRecordId(recId);
        }
        // The date column is read as text and parsed, so it must hold a plain number.
        pos = Double.parseDouble(rs.getString(datefield));
        // Closes every slot the current row has passed, writing only slots that have a total; e.g.
        // start 1000, slot 60, rows at 1010 and 1050 then 1070 writes slot 1000 before 1070 is
        // counted in slot 1060.
        while (pos >= nextIncrement) 
        {
          if (hits > 0) 
          {   
            // Removes any commas the formatter puts between digit groups so the timestamp stays a
            // plain JSON number.
            String timestamp = f.format(prevIncrement).replace(",", "");
            builder.writeRow("\"" + datefield +"\": " + timestamp +", \"" + metric +"\": " + hits);
          }
          prevIncrement = nextIncrement;
          nextIncrement += increment;
          hits = 0;
        } 
        // Adds the row's metric value, read as a long, to the open slot's total.
        hits += rs.getLong(metric);
      }
      
      // The last open slot is never closed by the loop, so it is written here if it holds
      // anything.
      if (hits > 0) 
      {
        String timestamp = f.format(prevIncrement).replace(",", "");
        builder.writeRow("\"" + datefield +"\": " + timestamp +", \"" + metric +"\": " + hits);
      }
      
      return builder;
    } 
    catch (Exception e) 
    {
      log.error("Error getting service field data "+e);
    } 
    return null;
  }
  
  /**
   * Counts records per fixed-width slot of `datefield` after highestId and returns them as JSON
   * rows; a timeslot of zero would never advance the slot boundary.
   */
  public Builder hitsPerTimeslot(String datefield, long start, long end, long timeslot, String where, String is, long highestId) throws ActionException 
  {    
    if (!_exists) 
    {
      return null;
    }
    // Only the unfiltered case is handled; passing either where or is ends in an ActionException.
    if ((where == null) && (is == null)) 
    {
      String query = "SELECT recordId,"+datefield+" FROM " + Database.buildServiceTableName(s.getServiceId()) + " WHERE ("+datefield+" BETWEEN ? AND ?) AND recordId > ? ORDER BY "+datefield+" ASC";
      
      try 
      {
        ResultSet rs = Database.query(new SQL(query, new Param[] { new LongParamSQL(start), new LongParamSQL(end), new LongParamSQL(highestId) }));
        JSON builder = new JSON();
        int hits = 0;      
        double pos = start;      
        double increment = timeslot;
        double prevIncrement = start;
        double nextIncrement = start + increment;
        DecimalFormat f = new DecimalFormat();
        while (rs.next()) 
        {    
          long recId = rs.getLong("recordId");
          if (recId > getHighestRecordId()) 
          {
            setHighestRecordId(recId);
          }
          pos = Double.parseDouble(rs.getString(datefield));
          while (pos >= nextIncrement) 
          {
            if (hits > 0) 
            {
              String timestamp = f.format(prevIncrement).replace(",", "");
              builder.writeRow("\"" + datefield +"\": " + timestamp +", \"" + "hits" +"\": " + hits);
            }
            prevIncrement = nextIncrement;
            nextIncrement += increment;
            hits = 0;
          } 
          // Each record adds one hit, so with start 1000, slot 60 and rows at 1010, 1050, 1070 and
          // 1200 the rows are 1000:2, 1060:1 and 1180:1; slot 1120 has no hits and is skipped.
          hits++;
        }    
        if (hits > 0) 
        {
          String timestamp = f.format(prevIncrement).replace(",", "");
          builder.writeRow("\"" + datefield +"\": " + timestamp +", \"" + "hits" +"\": " + hits);
        }
        return builder;
      } 
      catch (Exception e) 
      {
        log.error("Error getting service field data "+e);
      } 
      return null;
    }
    throw new ActionException();
  }

  public Builder aggregateHitsPerTimeslot(String vpk, boolean admin, String datefield, long start, long end,  long timeslot, String where, String is) throws ActionException 
  {
    throw new ActionException();
  }

  /**
   * Counts distinct values of `uniqueMetric` per slot of `datefield` for records after recordId,
   * writing one JSON row per slot that has any.
   */
  public Builder uniqueHitsPerTimeslot(String uniqueMetric, String datefield, long start, long end, long timeslot, String where, String is, long recordId) throws ActionException
  {
            
    if (!_exists) 
    {
      return null;
    }
    // Runs whenever either filter argument is null; the where/is filter is not applied to the
    // query.
    if ((where == null) || (is == null)) 
    {
      
      String query = "SELECT recordId,"+datefield+", "+uniqueMetric+" FROM " + Database.buildServiceTableName(s.getServiceId()) + " WHERE ("+datefield+" BETWEEN ? AND ?) AND recordId > ? ORDER BY "+datefield+" ASC";
      
      try 
      {
  
        ResultSet rs = Database.query(new SQL(query, new Param[] { new LongParamSQL(start), new LongParamSQL(end), new LongParamSQL(recordId) }));
        JSON builder = new JSON();
        int hits = 0;
        
        double pos = start;      
        double increment = timeslot;
        double prevIncrement = start;
        double nextIncrement = start + increment;
        String uniqueValues = "";
        DecimalFormat f = new DecimalFormat();
  
        while (rs.next()) 
        {    
          long recId = rs.getLong("recordId");
          if (recId > getHighestRecordId()) 
          {
            setHighestRecordId(recId);
          }
          String metricValue = rs.getString(uniqueMetric);
          pos = Double.parseDouble(rs.getString(datefield));
  
          while (pos >= nextIncrement) 
          {
            if (hits > 0) 
            {
              String timestamp = f.format(prevIncrement).replace(",", "");
              builder.writeRow("\"" + datefield +"\": " + timestamp +", \"" + "hits" +"\": " + hits);
            }
            prevIncrement = nextIncrement;
            nextIncrement += increment;
            // The seen-values text is cleared with each new slot, so a value counts again in every
            // slot it appears in.
            uniqueValues = "";
            hits = 0;
          } 
          // A value counts as new only if it does not already occur as text in the space-separated
          // list of values seen in this slot.
          if (uniqueValues.indexOf(metricValue) == -1) 
          {
            uniqueValues = uniqueValues + metricValue + " ";
            hits++;
          }
  
        }    
  
        if (hits > 0) 
        {
          String timestamp = f.format(prevIncrement).replace(",", "");
          builder.writeRow("\"" + datefield +"\": " + timestamp +", \"" + "hits" +"\": " + hits);
        }
        
        return builder;
      } 
      catch (Exception e) 
      {
        log.error("Error getting service field data "+e);
      } 
   
      return null;
    }
    throw new ActionException();
  }
  
  public Builder aggregateUniqueHitsPerTimeslot(String vpk, boolean admin, String uniqueMetric, String datefield,  long start, long end, long timeslot, String where, String is) throws ActionException 
  {
    throw new ActionException();    
  }

  /**
   * Reports the running total of distinct `metric` values, written at each slot boundary, for rows
   * whose date lies in [start, end]; this method does not change the highest record id.
   */
  public Builder uniqueGrowthPerTimeslot(String metric, String datefield,  long start, long end, long timeslot, String where, String is) throws ActionException 
  {    
    if (!_exists) 
    {
      return null;
    }
    if ((where == null) || (is == null)) 
    {
      // No recordId floor is applied, so every call scans the whole date range.
      String query = "SELECT "+metric+", "+datefield+" FROM " + Database.buildServiceTableName(s.getServiceId()) + " WHERE "+datefield+" BETWEEN ? AND ? ORDER BY "+datefield+" ASC";   
      try 
      {
        ResultSet rs = Database.query(new SQL(query, new Param[] { new LongParamSQL(start), new LongParamSQL(end) }));
        JSON builder = new JSON();
        double _start = start;      
        double increment = timeslot;
        double prevIncrement = _start;
        double nextIncrement = _start + increment;
        double pos = 0.0;
        int rowsWritten = 0;
        int lastCountWritten = 0;
        int uniqueMetricsCount = 0;
        String uniqueMetrics = "";
        DecimalFormat f = new DecimalFormat();
        while (rs.next()) 
        {    
          pos = Double.parseDouble(rs.getString(datefield));
          String metricValue = rs.getString(metric);
          
          while (pos >= nextIncrement)     
          {      
            // The count written is cumulative since start, not the number of new values in the
            // slot.
            if (uniqueMetricsCount > 0) 
            {
              String timestamp = f.format(prevIncrement).replace(",", "");
              builder.writeRow("\"" + datefield +"\": " + timestamp +", \"" + "hits" +"\": " + uniqueMetricsCount);   
              lastCountWritten = uniqueMetricsCount;
              rowsWritten++;
            }
  
            prevIncrement = nextIncrement;      
            nextIncrement += increment;      
  
          }  
          
          // The seen-values list is never reset, so a value seen in any earlier slot is not
          // counted again.
          if (uniqueMetrics.indexOf(metricValue) == -1) 
          {
            uniqueMetrics = uniqueMetrics + metricValue + " ";
            uniqueMetricsCount++; 
          }
        }   
  
        // The last slot is written only if new values appeared after the last row written; e.g.
        // counts written 3 then ending at 5 add a row with 5.
        if (lastCountWritten < uniqueMetricsCount) 
        {
          String timestamp = f.format(prevIncrement).replace(",", "");
          builder.writeRow("\"" + datefield +"\": " + timestamp +", \"" + "hits" +"\": " + uniqueMetricsCount);
        }
        
        return builder;
      }
      catch (Exception e) 
      {      
        log.error("Problem with get unique growth",e);
      }   
      return null;
    }
    throw new ActionException();
  }
  
  public Builder aggregateUniqueGrowthPerTimeslot(String vpk, boolean admin, String metric, String datefield, long start, long end, long timeslot, String where, String is) throws ActionException 
  {
    throw new ActionException();
  }
  
  /**
   * Averages one column, optionally only where an element equals its current value, using the same
   * parameter typing as countHits; returns 0.0 for a missing service or an error.
   */
  public double averageElement(String element, CDRElementObj whereElement) 
  {    
    if (!_exists) 
    {
      return 0.0;
    }
    LinkedList<Param> params = new LinkedList<Param>();
    String query = "";   
    if (whereElement != null) 
    {      
      String is = whereElement.getValue();
      if (whereElement.getType().equals("string") || whereElement.getType().equals("text")) 
      {
        params.addLast(new VarcharParamSQL(is));
      }
      else if (whereElement.getType().equals("int")) 
      {
        params.addLast(new IntParamSQL(Integer.parseInt(is)));
      }
      else if (whereElement.getType().equals("decimal")) 
      {
        params.addLast(new DecimalParamSQL(Double.parseDouble(is)));
      }
      else 
      {
        params.addLast(new VarcharParamSQL(is));
      }
      query = "SELECT AVG("+element+") AS average FROM " + Database.buildServiceTableName(s.getServiceId()) + " WHERE " + whereElement.getName() + " = ?";
    }
    else 
    {
      query = "SELECT AVG("+element+") AS average FROM " + Database.buildServiceTableName(s.getServiceId());
    }    
    try 
    {
      ResultSet rs = Database.query(new SQL(query,params.toArray(new Param[0])),true);
      if (!rs.next())
      {
        return 0.0;
      }
      // AVG over no matching rows is SQL NULL, which getDouble reads as 0.0.
      return rs.getDouble("average");
    } 
    catch (Exception e) 
    {
      log.error("Error average element: "+element,e);
      return 0.0;
    }
  }
  
  /**
   * Adds a new element as a column or updates an existing element's required flag and enums, then
   * caches the model; the type argument is used only for new elements.
   */
  public boolean updateCDR(String name, String type, String required, String enums) 
  {
    CDRElementObj e = s.getElement(name);
    if (e != null) 
    {
      // The existing type is kept, because changing a column's type would need an ALTER the code
      // does not issue.
      CDRElementObj tmp = new CDRElementObj(name+":"+e.getType()+":"+required+":"+enums);
      // Compares the text forms, so an unchanged definition skips the model update and registry
      // sync.
      if (!tmp.toString().equals(e.toString())) 
      {
        if (isDebug) 
        {
          log.debug("Updating offering column");
        }
        updateElement(tmp);
        // Its result is not checked for an existing element, so this branch always goes on to
        // return true.
        alterOfferingColumn();
        try 
        {                
          CacheManager.getInstance().getCache().put(s);
        } 
        catch (NullCacheException ex) 
        {
          if (Config.cache) 
          {
            log.warn("Error putting model in cache: " + s.getIdentityKey() + " " + ex.getMessage());
          }
        }  
        catch (Exception ex) 
        {
          if (Config.cache) 
          {
            log.warn("Error putting model: " + s.getIdentityKey(), ex);
          }
        }
      }
    }
    else 
    {
      CDRElementObj tmp = new CDRElementObj(name+":"+type+":"+required+":"+enums);
      addElement(tmp);
      // The column must be added to the service table before the element row is registered; either
      // failure returns false with the element already added to the model.
      if (!addNewOfferingColumn(tmp)) 
      {
        return false;
      }
      if (!alterOfferingColumn()) 
      {
        return false;
      }
    }
    // Runs on every successful path, so an updated element is put into the cache twice.
    try 
    {                
      CacheManager.getInstance().getCache().put(s);
    } 
    catch (NullCacheException ex) 
    {
      if (Config.cache) 
      {
        log.warn("Error putting model in cache: " + s.getIdentityKey() + " " + ex.getMessage());
      }
    }  
    catch (Exception ex) 
    {
      if (Config.cache) 
      {
        log.warn("Error putting model: " + s.getIdentityKey(), ex);
      }
    }
    return true;
  }
  
  /**
   * Syncs the element registry table with the model: each element's required flag is updated, and
   * an element whose update does not touch exactly one row is inserted as new; only the required
   * flag changes for rows that exist.
   */
  public boolean alterOfferingColumn() 
  {
    Vector<CDRElementObj> elements = getCDRElements();
    int size = elements.size();
    String q = "";
    for (int i = 0; i<size; i++) 
    {
      CDRElementObj e = elements.get(i);   
      int req = e.isRequired() ? 1:0;
      q = "UPDATE mmms_cdrelements SET required = "+req+" WHERE "+"sid"+" = ? AND "+"name"+" = ?";
      try 
      {
        // A thrown update is logged and falls through to the insert, as a zero-row update does.
        if (Database.update(new SQL(q, new Param[] { new VarcharParamSQL(s.getServiceId()), new VarcharParamSQL(e.getName()) })) == 1)
        {
          continue; //if we have updated, continue to next cdr element.
        }
      } 
      catch (Exception ex) 
      {
        log.error("Error updating cdr element table",ex);     
      }
      // Commas in the enum list are stored as '@' in the registry column.
      String enums = e.isEnumerated() ? e.getEnum().replace(",", "@") : "";
      q = "INSERT INTO mmms_cdrelements (sid, name,cdrtype,required,enums,format) VALUES(?, ?, ?, ?, ?, '')";
      try 
      {
        Database.update(new SQL(q, new Param[] { new VarcharParamSQL(s.getServiceId()), new VarcharParamSQL(e.getName()), new VarcharParamSQL(e.getType()), new IntParamSQL(req), new VarcharParamSQL(enums) }));
      } 
      catch (Exception ex2) 
      {
        log.error("Error updating cdr elements for service: " + s.getServiceId(), ex2);
        // Stops at the first failed insert, leaving later elements unsynced.
        return false;
      }
    }
    
    return true;
  }
  
  /**
   * Drops the metric's column, removes the element from the model, resyncs the registry and
   * caches; true once the drop succeeds, even if later steps log errors.
   */
  public boolean deletemetric(String metric) 
  {  
    CDRElementObj e = getElement(metric);
    // The metric name goes into the ALTER statement as is, so it must match the column name
    // exactly.
    String query = "ALTER TABLE " + Database.buildServiceTableName(s.getServiceId()) + " DROP COLUMN "+metric;
    
    try 
    {
      Database.update(new SQL(query));
      removeElement(e);
      alterOfferingColumn();
      try 
      {                
        CacheManager.getInstance().getCache().put(s);
      } 
      catch (NullCacheException ex) 
      {
        if (Config.cache) 
        {
          log.warn("Error adding model in cache: " + s.getIdentityKey() + " " + ex.getMessage());
        }
      }  
      catch (Exception ex) 
      {
        if (Config.cache) 
        {
          log.warn("Error adding model to cache: " + s.getIdentityKey(), ex);
        }
      }
      return true;
    } 
    catch (Exception ex) 
    {                
      log.error("Error removing metric", ex);
    } 
    return false;
  }
  
  /**
   * Deletes rows whose date field is below start and returns how many were removed; errors are
   * logged and give 0.
   */
  public int prune(String datefield, long start) 
  {    
    String prune = "DELETE FROM " + Database.buildServiceTableName(s.getServiceId()) + " WHERE " + datefield + " < ?";    
    int removed = 0;
    try 
    {
      removed = Database.update(new SQL(prune, new LongParamSQL(start))); 
    } 
    catch (Exception e) 
    {
      log.error("Error pruning data",e);
    }    
    return removed;
  }
  
  /**
   * Deletes rows where the date field is below start and above end, both bounds exclusive, and
   * returns the number removed or 0 on error.
   */
  public int prune(String datefield, long start, long end) throws ActionException 
  { 
    String prune = "DELETE FROM " + Database.buildServiceTableName(s.getServiceId()) + " WHERE " + datefield + " < ? AND " + datefield + " > ?";    
    int removed = 0;
    try 
    {
      removed = Database.update(new SQL(prune, new LongParamSQL(start), new LongParamSQL(end))); 
    } 
    catch (Exception e) 
    {
      log.error("Error pruning data",e);
    }    
    return removed;
  }
  
  /**
   * The operator in `is` is placed verbatim between the column and the placeholder, and the value
   * is converted by the element's type through Helper.
   */
  public int pruneByMetric(String metric, String is, String value) throws ActionException 
  {    
    CDRElementObj e = s.getElement(metric);
    String prune = "DELETE FROM " + Database.buildServiceTableName(s.getServiceId()) + " WHERE " + metric + " "+is+" ?";    
    int removed = 0;
    try 
    {
      removed = Database.update(new SQL(prune, Helper.buildInsertForData(e, value))); 
    } 
    catch (Exception ex) 
    {
      log.error("Error pruning data",ex);
    }    
    return removed;
  }

  /**
   * Records a blocked value for a metric; the model and cache change only after exactly one row is
   * inserted.
   */
  public boolean blackListMetricValue(String metric, String value) 
  {    
    String q = "INSERT INTO mmms_blacklist (sid,metric,identifier) VALUES(?, ?, ?)";    
    try 
    {
      int res = Database.update(new SQL(q, new Param[] { new VarcharParamSQL(s.getServiceId()), new VarcharParamSQL(metric), new VarcharParamSQL(value) }));
      if (res != 1) 
      {        
        return false;
      }
      s.addToBlacklist(metric,value);
      try 
      {                
        CacheManager.getInstance().getCache().put(s);
      } 
      catch (NullCacheException ex) 
      {
        if (Config.cache) 
        {
          log.warn("Error adding model in cache: " + s.getIdentityKey() + " " + ex.getMessage());
        }
      }  
      catch (Exception e) 
      {
        if (Config.cache) 
        {
          log.warn("Error adding model to cache: " + s.getIdentityKey(), e);
        }
      }
      return true;
    } 
    catch (Exception e) 
    {      
      log.error("Error adding blacklist rule", e);
    } 
    return false;  
  }

  /**
   * Removes a blacklist entry; the model and cache are updated, and true returned, only when at
   * least one row was deleted.
   */
  public boolean deleteBlacklist(String metric, String value) 
  {    
    String q = "DELETE FROM mmms_blacklist WHERE sid = ? AND metric = ? AND identifier = ?";    
    int removed = 0;
    try 
    {
      removed = Database.update(new SQL(q,new Param[] { new VarcharParamSQL(s.getServiceId()), new VarcharParamSQL(metric), new VarcharParamSQL(value) })); 
    } 
    catch (Exception e) 
    {
      log.error("Error pruning data",e);
    }    
    if (removed != 0)
    {
      s.removeFromBlacklist(metric,value);
      try 
      {
        CacheManager.getInstance().getCache().put(s);
      } 
      catch (NullCacheException ex) 
      {
        if (Config.cache) 
        {
          log.warn("Error putting model in cache: " + s.getIdentityKey() + " " + ex.getMessage());
        }
      }  
      catch (Exception ex) 
      {
        if (Config.cache) 
        {
          log.warn("Error putting model: " + s.getIdentityKey(), ex);
        }
      }
    }
    if (removed != 0) 
    {
      return true;
    }
    return false;
  }

  /**
   * Answers from the model only, so entries added directly in the database are not seen until the
   * model is reloaded.
   */
  public boolean isBlackListed(String metric, String value) 
  {  
    return s.isBlackListed(metric,value);
  }

  public Hashtable<String, Vector<String>> getBlacklistList() 
  {
    return s.getBlacklistList();
  }
  
  /**
   * Records an allowed value for a metric; the model and cache are updated only after exactly one
   * row is inserted.
   */
  public boolean whiteListMetricValue(String metric, String value) 
  {
    String q = "INSERT INTO mmms_whitelist (sid,metric,identifier) VALUES(?,?,?)";
    SQL sql = new SQL(q,new Param[] { new VarcharParamSQL(s.getServiceId()), new VarcharParamSQL(metric), new VarcharParamSQL(value) });
    try 
    {
      int res = Database.update(sql);
      if (res != 1) 
      {        
        return false;
      }
      s.addToWhitelist(metric,value);
      try 
      {                
        CacheManager.getInstance().getCache().put(s);
      } 
      catch (NullCacheException ex) 
      {
        if (Config.cache) 
        {
          log.warn("Error adding model in cache: " + s.getIdentityKey() + " " + ex.getMessage());
        }
      }  
      catch (Exception e) 
      {
        if (Config.cache) 
        {
          log.warn("Error adding model to cache: " + s.getIdentityKey(), e);
        }
      }
      return true;
    } 
    catch (Exception e) 
    {      
      log.error("Error adding whitelist rule", e);
    } 
    return false;
  }
  
  public String generatePrimaryString() {    
    if (Constants.DB2.equals(Config.dbtype)) 
    {
     return "INTEGER NOT NULL GENERATED BY DEFAULT AS IDENTITY"; 
    }
    else if (Constants.MYSQL.equals(Config.dbtype)) 
    {
     return "INTEGER NOT NULL PRIMARY KEY AUTO_INCREMENT";
    }
    else if (Constants.IDS.equals(Config.dbtype))
    {
      return "SERIAL NOT NULL";
    }
    else if (Constants.ORACLE.equals(Config.dbtype))
    {
      return  "NUMBER(38) NOT NULL";    
    }
    else if (Constants.MSSQL.equals(Config.dbtype))
    {
      return "int IDENTITY(1,1) NOT NULL";
    }
    else if (Constants.POSTGRESQL.equals(Config.dbtype))
    {
    	return "SERIAL UNIQUE NOT NULL";
    }
    else 
    {
      // An unknown database type leaves recordId without a type in the CREATE TABLE statement.
      return "";
    }
  }

  /**
   * Removes a whitelist entry and, only when a row was deleted, the matching model entry; errors
   * are logged and return false.
   */
  public boolean deleteWhitelist(String metric, String value) 
  {    
    String q = "DELETE FROM mmms_whitelist WHERE sid = ? AND metric = ? AND identifier = ?";
    SQL sql = new SQL(q,new Param[] { new VarcharParamSQL(s.getServiceId()), new VarcharParamSQL(metric), new VarcharParamSQL(value) });
    int removed = 0;
    try 
    {
      removed = Database.update(sql);
    } 
    catch (Exception e) 
    {
      log.error("Error pruning data",e);
    }    
    if (removed != 0)
    {
      s.removeFromWhitelist(metric,value);
      try 
      {
        CacheManager.getInstance().getCache().put(s);
      } 
      catch (NullCacheException ex) 
      {
        if (Config.cache) 
        {
          log.warn("Error putting model in cache: " + s.getIdentityKey() + " " + ex.getMessage());
        }
      }  
      catch (Exception ex) 
      {
        if (Config.cache) 
        {
          log.warn("Error putting model: " + s.getIdentityKey(), ex);
        }
      }
    }
    if (removed != 0)
    {
      return true;
    }
    return false;
  }

  public boolean isWhiteListed(String metric, String value) 
  {  
    return s.isWhiteListed(metric,value);
  }
  
  public boolean isOnWhiteList(String metric) 
  {  
    return s.isOnWhiteList(metric);
  }

  public Hashtable<String, Vector<String>> getWhiteList() 
  {
    return s.getWhitelistList();
  }
  
  public Builder aggregateExportDataMH(String vpk, boolean admin, String groupBy, String where, String is) throws ActionException 
  {
    throw new ActionException("Not Implemented");
  }

  /**
   * Adds one column for a new element with the same type mapping as publish, returning false if
   * the ALTER fails.
   */
  private boolean addNewOfferingColumn(CDRElementObj e) 
  {
    String update = "ALTER TABLE " + Database.buildServiceTableName(s.getServiceId()) + " ADD ";
    // With the Constants.DB2 setting, the COLUMN keyword is written here and a null default is
    // added after the type.
    if (Constants.DB2.equals(Config.dbtype)) 
    {
      update += "COLUMN ";
    }
    update += e.getName() + " ";
    if ("int".equals(e.getType()) || "date".equals(e.getType())) 
    {
      update += "BIGINT";
    }
    else if ("text".equals(e.getType()) || "string".equals(e.getType())) 
    {
      update += "VARCHAR(255)";
    }
    else if ("decimal".equals(e.getType())) 
    {        
      update += "DECIMAL(15,5)";
    }
    
    if (Constants.DB2.equals(Config.dbtype)) 
    {
      update += " WITH DEFAULT null";
    }   
    try 
    {
      Database.update(new SQL(update)); 
    } 
    catch (Exception e2) 
    {      
      log.error("Error altering table",e2);
      return false;
    }
    return true;
  }
  
  /**
   * Exports all rows as CSV through the view builder and writes them to the backup folder; the
   * method returns false on every path, and delete does not check it.
   */
  protected boolean backupData() 
  {
    if (_exists) 
    {
      // Switches this instance into view mode, so later data reads on it also go to a builder.
      buildViewInProcess("csv");
      try 
      {
        // A limit of -1, no sort and a negative last id select every record with headers.
        this.getServiceData(getCDRElementsForExport(), -1, null, null, -1L);
      } 
      catch (ActionException e) 
      {          
      }
      String prepared = this.getPreparedView();
      try 
      { 
        writeToFile(prepared);
      }
      catch (Exception e)
      {
        return false;
      }
    }
    return false;
  }
  
  private void writeToFile(String query) throws Exception 
  {
    try 
    {
      // The file name is the service name plus the current time in milliseconds, so repeated
      // backups do not overwrite each other.
      String name = this.s.getName()+"_"+System.currentTimeMillis()+".csv";
      //create the file
      FileWriter fstream = new FileWriter(Config.getDataBackupPath()+name,false);
      //create output stream
      BufferedWriter out = new BufferedWriter(fstream);
      //write the data
      out.write(query);
      out.newLine();  
      //clean up
      out.close();
      fstream.close();
    } 
    catch (IOException e) 
    {        
      if (isDebug) 
      {
        log.debug("Problem dumping tracked data to filesystem.",e);
      }
      // IO failures are logged only at debug level and then turned into a generic exception for
      // backupData.
      throw new Exception("Data backup error");
    }
  }
  
  /**
   * Tears the service down in order: backup, data table, services row, then the limits, blacklist
   * and element rows; only failures of the first two database steps return false.
   */
  private boolean delete() 
  {
    if (_exists) 
    {
      backupData();
      String query = "DROP TABLE " + Database.buildServiceTableName(s.getServiceId());
      try 
      {
        // If the table cannot be dropped, nothing else is removed.
        Database.update(new SQL(query));
        query = "DELETE FROM mmms_services WHERE sid = ?";
      } 
      catch (Exception e) 
      {        
        log.error("Error dropping service table",e);
        return false;
      }

      try 
      {
        // If the services row cannot be removed, the later cleanup is skipped even though the
        // table is already gone.
        Database.update(new SQL(query, new Param[] { new VarcharParamSQL(s.getServiceId()) }));
        query = "DELETE FROM mmms_consumerlimits WHERE sid = ?";
      } 
      catch (Exception e) 
      { 
        log.error("Error removing service info from service table",e);
        return false;
      }   
      try 
      {
        // From here on, failures are logged and cleanup continues.
        Database.update(new SQL(query, new Param[] { new VarcharParamSQL(s.getServiceId()) }));
      } 
      catch (Exception e) 
      { 
        log.error("Error removing consumer limits for deleted service",e);
      }   
      query = "DELETE FROM mmms_grouplimits WHERE sid = ?";
      try 
      {
        Database.update(new SQL(query, new Param[] { new VarcharParamSQL(s.getServiceId()) }));
      } 
      catch (Exception e) 
      { 
        log.error("Error removing group limits for deleted service",e);
      }

      query = "DELETE FROM mmms_blacklist WHERE sid = ?";
      try 
      {
        Database.update(new SQL(query, new Param[] { new VarcharParamSQL(s.getServiceId()) }));
      } 
      catch (Exception e) 
      { 
        log.error("Error removing blacklists for deleted service",e);
      }
      query = "DELETE FROM mmms_cdrelements WHERE sid = ?";
      try 
      {
        Database.update(new SQL(query, new Param[] { new VarcharParamSQL(s.getServiceId()) }));
      } 
      catch (Exception e) 
      {
        log.warn("Error removing cdr elements for deleted service",e);
      }
      
      try 
      {                
        // The whole cache is cleared rather than one entry, dropping cached models of other
        // services as well.
        CacheManager.getInstance().clear();
      } 
      catch (Exception ex) 
      {
        if (Config.cache) 
        {
          log.warn("Error clearing cache", ex);
        }
      }
      
      return true;
    }
    return false;
  }
  
  /**
   * Fills the model from the cache when possible, otherwise from the services, elements and
   * blacklist tables; errors in the first two stop loading.
   */
  private void retrieve() 
  {
    ServiceObj tmp = null;
    try 
    {
      // The lookup key comes from the model, which has only the service id set at this point.
      tmp = (ServiceObj) CacheManager.getInstance().getCache().get(s);
    } 
    catch (NullCacheException ex) 
    {
      if (Config.cache) 
      {
        log.warn("Error getting model in cache: " + s.getIdentityKey() + " " + ex.getMessage());
      }
    } 
    catch (Exception e) 
    {
      if (Config.cache) 
      {
        log.warn("Error getting model: " + s.getIdentityKey(), e);
      }
    }
    if(tmp != null) 
    {
      // A cache hit replaces the model and skips every database read.
      s = tmp; 
      _exists = true;
      return;
    }
    else 
    {
      ResultSet rs = null;
      try 
      {
        rs = Database.query(new SQL("SELECT * FROM mmms_services WHERE sid = ?", new Param[] { new VarcharParamSQL(s.getServiceId()) }),true);
        if (rs.next()) 
        {
          s.setName(rs.getString("name"));
          s.setVendorId(rs.getString("vid"));
          s.setDescription(rs.getString("rdesc"));
          try 
          {                
            // The model is cached before its elements and blacklist are read into it.
            CacheManager.getInstance().getCache().put(s);
          } 
          catch (NullCacheException ex) 
          {
            if (Config.cache) 
            {
              log.warn("Error adding model in cache: " + s.getIdentityKey() + " " + ex.getMessage());
            }
          }  
          catch (Exception e) 
          {
            if (Config.cache) 
            {
              log.warn("Error adding model to cache: " + s.getIdentityKey(), e);
            }
          }         
          // Set even if the element or blacklist reads below fail.
          _exists = true;
        }
      } 
      catch (Exception e) 
      {
        log.error("Error getting service data ",e);
        // A failed service read returns before the elements are read.
        return;
      }
      
      try 
      {
        // Runs even when no services row matched, leaving `_exists` false.
        ResultSet rs2 = Database.query(new SQL("SELECT * FROM mmms_cdrelements WHERE sid = ?", new Param[] { new VarcharParamSQL(s.getServiceId()) }),true);
        
        Vector<CDRElementObj> elements = new Vector<CDRElementObj>();
        while (rs2.next()) 
        {
          CDRElementObj e = new CDRElementObj();
          e.setName(rs2.getString("name"));
          e.setType(rs2.getString("cdrtype"));
          if (1 == rs2.getInt("required")) 
          {
            e.setRequired(true);
          }
          else 
          {
            e.setRequired(false);
          }
          String enums = rs2.getString("enums");
          if ((enums != null) && (!("".equals(enums))))
          {
            e.setEnum(enums);
          }          
          elements.add(e);
        }
        s.setElements(elements);
        
      } 
      catch (Exception e) 
      {
        log.error("Error getting cdr elements ",e);
        return;
      }
      
      try 
      {
        // Blacklist failures are only logged, so the model may be left with no blacklist entries.
        rs = Database.query(new SQL("SELECT * FROM mmms_blacklist WHERE sid = ?", new Param[] { new VarcharParamSQL(s.getServiceId()) }),true);

        while (rs.next()) 
        {
          String badMetric = rs.getString("metric");
          String badValue = rs.getString("identifier");
          s.addToBlacklist(badMetric, badValue);
        } 
      } 
      catch (Exception e) 
      { 
          log.error("Error getting black list info for service",e);
      }      
    }
  }
  
  /**
   * Registers each element, creates the data table, then adds the services row; any failure stops
   * publishing and leaves `_exists` false.
   */
  private void publish() 
  {     
    String update = "CREATE TABLE " + Database.buildServiceTableName(s.getServiceId()) + " (";

    Vector<CDRElementObj> elements = s.getElements();
    String type = null;
    int len = elements.size();

    String update_fields = "";
    String cdrq = "";
    for (int j = 0; j<len; j++) 
    {
      CDRElementObj e = elements.get(j);
      // int and date become BIGINT, text and string VARCHAR(255), decimal DECIMAL(15,5).
      if (e.getType().equals("int")) 
      {
        type = " BIGINT, ";
      }
      else if (e.getType().equals("text") || e.getType().equals("string")) 
      {        
        type = " VARCHAR(255), ";
      }
      else if (e.getType().equals("decimal")) 
      {        
        type = " DECIMAL(15,5), ";
      }
      else if (e.getType().equals("date")) 
      {
        type = " BIGINT, ";
      }
      // e.g. elements a:int and b:string give "a BIGINT, b VARCHAR(255), " before the trailing
      // separator is removed, with names passed through buildServiceColumnNames.
      update_fields = update_fields + Database.buildServiceColumnNames(e.getName()) + type;
      
      int req = e.isRequired() ? 1:0;
      // Enum commas are stored as '@', matching alterOfferingColumn.
      String enums = e.isEnumerated() ? e.getEnum().replace(",", "@") : "";
      cdrq = "INSERT INTO mmms_cdrelements (sid, name,cdrtype,required,enums,format) VALUES(?, ?, ?, ?, ?, '')";
      SQL sql = new SQL(cdrq,new Param[] { new VarcharParamSQL(s.getServiceId()), new VarcharParamSQL(e.getName()), new VarcharParamSQL(e.getType()), new IntParamSQL(req), new VarcharParamSQL(enums) });
      try 
      {
        Database.update(sql);
      } 
      catch (Exception e2) 
      {
        log.error("Error saving cdr elements",e2);
        // Element rows already inserted stay when a later one fails, and no table is created.
        return;
      }
    }

    // Removes the final ", " only when at least one element was added.
    if (update_fields.length() > 2) 
    {
      update_fields = update_fields.substring(0, update_fields.length() - 2);
    }
    // Every service table starts with cid and recordId ahead of the element columns.
    update += Database.buildServiceColumnNames("cid") + " VARCHAR(255), " + Database.buildServiceColumnNames("recordId");
    update += " " + generatePrimaryString() + ", ";
    update += update_fields + ")";
        
    SQL sql = new SQL(update);
    try 
    {
      Database.update(sql);
      // The first column takes its default value, and one column is fixed to an empty string.
      update = "INSERT INTO mmms_services VALUES(default, ?, ?, ?, '', ?)";
    } 
    catch (Exception e2) 
    {      
      log.error(Config.dbtype+"\nError creating service table.  Query: " + sql.text(), e2);
      return;
    }
    
    try 
    {
      Database.update(new SQL(update, new Param[] { new VarcharParamSQL(s.getName()), new VarcharParamSQL(s.getVendorId()), new VarcharParamSQL(s.getServiceId()), new VarcharParamSQL(s.getDescription()) }));
    } 
    catch (Exception e2) 
    {
      log.error("Error saving service info to service table", e2);
      // If the services row cannot be saved, the new table is dropped; a failure of that drop is
      // ignored.
      try 
      {        
         Database.update(new SQL("DROP TABLE " + Database.buildServiceTableName(s.getServiceId())));
      } 
      catch (Exception e) 
      {
      }
      return;
    }

    // Reached only when the table and the services row were both created.
    _exists = true;
  }
}
