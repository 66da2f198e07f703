/*
 * Export format that merges the values of each AtomData into the export's value list, following
 * the sort order, and keeps only the latest element list.
 */
package com.ibm.mmms.models.standard;

import com.ibm.mmms.models.objects.AtomData;

import java.util.Vector;

public class Std_Export_Atom extends Std_ExportImpl {
    
    public Std_Export_Atom(Object vpk, String sid, String sortOrder)
    {
        super(vpk, sid, sortOrder);
    }

    public Std_Export_Atom(String name, String sid, String sortOrder)
    {
        super(name, sid, sortOrder);
    }
    
    public boolean appendData(Object elementsAndValues, String combine, String count)
    {
        AtomData ad = (AtomData)elementsAndValues;
        
        if(e._values != null){
            if(e._isASC){
                e._values.addAll(ad.values);
            }
            else{
                // In descending order the new values go first: ad.values itself becomes the stored
                // list and the old values are appended to it.
                Vector<String> old = e._values;
                e._values = ad.values;
                e._values.addAll(old);
            }
        }
        else{
            e._values = ad.values;
        }
        
        // Elements are replaced on each call, not merged.
        e._elements = ad.elements;
        
        return true;
    }
    
    public String getTextString(){
        return e._fileData;
    }
}
