/*
 * Supplies the state and cache handling shared by the export formats: an ExportObj holding sort
 * order, text data, values and elements, which subclasses extend through appendData. Both
 * constructors configure that object and then call exportLookup, which swaps in a cached ExportObj
 * for the same service when one is found. addToCache stores the current object back with the
 * service id as its cache dependency. _exists records whether the object came from the cache or
 * was put into it.
 */
package com.ibm.mmms.models.standard;

import com.ibm.mmms.data.Config;
import com.ibm.mmms.managers.CacheManager;
import com.ibm.mmms.models.Export;
import com.ibm.mmms.models.exception.NullCacheException;
import com.ibm.mmms.models.objects.CDRElementObj;
import com.ibm.mmms.models.objects.ExportObj;

import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/***
 * A half implementation of the Export interface
 * 
 * This class stubs allows the main specific export classes
 * to focus on their own business logic
 *
 */
public class Std_ExportImpl implements Export {
    public boolean _exists = false;
    public ExportObj e = new ExportObj();
    
    protected static final Log log = LogFactory.getLog(Std_ExportImpl.class);

    /**
     * "desc" in any letter case turns ascending order off; null or any other value keeps the
     * default order.
     */
    public Std_ExportImpl(String name, String sid, String order) {
        e.setName(name);
        e.setSID(sid);
        
        if(order != null){
            if(order.equalsIgnoreCase("desc")){
                e.setIsASC(false);
            }
        }
        
       exportLookup();
    }
    
    /**
     * Unlike the other constructor, this one sets no name before the cache lookup.
     */
    public Std_ExportImpl(Object vpk, String sid, String order) {
        e.setSID(sid);
        
        if(order != null){
            if(order.equalsIgnoreCase("desc")){
                e.setIsASC(false);
            }
        }
        
       exportLookup();
    }


    /**
     * The base version appends nothing and reports failure; the format subclasses override it.
     */
    public boolean appendData(Object Data, String combine, String count) {
        return false;
    }
    public String getTextString()
    {
        return e._fileData;
    }
    
    public Vector<String> getValues()
    {
        return e._values;
    }
    
    public Vector<CDRElementObj> getElements()
    {
        return e._elements;
    }
        
    public long getLastRecordID()
    {
        return e.getRecordID();
    }

    public void setLastRecordID(long id)
    {
        e.setRecordID(id);
        
    }

    public void setText(String data)
    {
        e._fileData = data;
        
    }
    
    public void setSID(String sid)
    {
        e._sid = sid;
    }
    
    public void addToCache() {
        try {
            CacheManager.getInstance().getCache().putWithDependency(e, e._sid);
        }
        catch (NullCacheException ex) {
            if (Config.cache)
                log.warn("Error adding model in cache: " +e.getIdentityKey()+" "+ex.getMessage());
        }
        catch (Exception ex) {
            if (Config.cache)
                log.warn("Error adding model to cache: " +e.getIdentityKey(),ex);
        }
        
        // Set even when the cache put fails, so exists() reports true after any call to this
        // method.
        _exists = true;
    }
    
    public ExportObj exportLookup(){
        ExportObj tmp = null;
        try {
            tmp = (ExportObj) CacheManager.getInstance().getCache().getWithDependency(e, e._sid);
        }
        catch (NullCacheException ex) {
            if (Config.cache)
                log.warn("Error getting model in cache: " +e.getIdentityKey()+" "+ex.getMessage());
        }
        catch (Exception ex) {
            if (Config.cache)
                log.warn("Error getting model: " +e.getIdentityKey(),ex);
        }
        // On a hit the cached object replaces e entirely, including its sort order, which discards
        // what the constructor set; on a miss null is returned and e keeps its fresh state.
        if (tmp != null){
            e = tmp;
            _exists = true;
            return e;
        }
        return null;
    }

    public boolean exists(){
        return _exists;
    }
}
