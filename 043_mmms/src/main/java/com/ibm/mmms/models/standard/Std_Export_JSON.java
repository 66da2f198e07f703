/*
 * Export format that keeps its text as a JSON array and merges new rows into it. With combine and
 * count given, entries that share a combine field have their count fields summed; otherwise the
 * raw rows of another serialized array are spliced in before or after the existing ones, according
 * to the sort order.
 */
package com.ibm.mmms.models.standard;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;

public class Std_Export_JSON extends Std_ExportImpl {

    public Std_Export_JSON(Object vpk, String sid, String sortOrder)
    {
        super(vpk, sid, sortOrder);
    }

    public Std_Export_JSON(String name, String sid, String sortOrder)
    {
        super(name, sid, sortOrder);
    }
    
    public boolean appendData(Object dataRows, String combine, String count)
    {
        //add dataRows to fileData in JSON Array
        String dr = (String)dataRows;

        //Let's Combine.
        if ((combine != null) && (count != null)) 
        {
            // "*" maps to the hits field.
            if (count.equals("*"))
                count = "hits";
                
            try 
            {
                
                JSONArray current = JSONArray.parse(e._fileData);
                JSONArray add = JSONArray.parse(dr);
                
                
                
                // An empty addition leaves the text unchanged but still returns true.
                if(add.size() > 0)
                {
                    // For each existing entry, the first new entry with an equal combine value is
                    // folded in and removed from add, so it is not appended later. For example,
                    // current [{k:a,hits:2}] and add [{k:a,hits:3},{k:b,hits:1}] combined on k
                    // give [{k:a,hits:5},{k:b,hits:1}].
                    for (int i=0; i<current.size(); i++)
                    {
                        JSONObject entry = (JSONObject)current.get(i);
                        String comb = entry.get(combine).toString();
                        int sum = Integer.parseInt(entry.get(count).toString());
                        for (int j=0; j<add.size(); j++)
                        {
                            JSONObject entry2 = (JSONObject)add.get(j);
                            if (entry2.get(combine).toString().equals(comb))
                            {
                                sum += Integer.parseInt(entry2.get(count).toString());
                                entry.remove(count);
                                entry.put(count,sum);
                                current.set(i, entry);
                                add.remove(j);
                                break;
                            }
                        }
                        
                    }
                    
                    // New entries that matched nothing are appended at the end, whatever the sort
                    // order.
                    for (int i=0; i < add.size(); i++)
                    {
                        current.add(add.get(i));
                    }
                    e._fileData = current.serialize();
                }
                return true;

            }
            catch (IOException io)
            {
                // A parse failure returns false and leaves the text unchanged.
                io.printStackTrace();
                return false;
            }
        }
        else
        {
            //Strip the two leading and two trailing characters of the array wrapper
            dr = dr.substring(2);
            // The rows are expected to start with "[\n" and end with "\n]", like the stored text.
            dr = dr.substring(0, dr.length()-2);
            
            if (dr.length() > 0) {
                //Respects Asc and Desc settings
                if(e._isASC){
                    // Ascending order replaces the trailing "\n]" with ",\n", adds the rows and
                    // closes the array again; for example "[\n{a}\n]" plus "{b}" becomes
                    // "[\n{a},\n{b}\n]".
                    e._fileData =  e._fileData.substring(0,e._fileData.length()-2) + ",\n";
                    e._fileData += dr ;
                    e._fileData += "\n]";
                }
                else{
                    // Descending order drops the leading "[\n" and reopens the array with the new
                    // rows in front.
                    e._fileData =  e._fileData.substring(2);
                    e._fileData =  "[\n"+dr+",\n"+e._fileData ;
                }
                return true;
            }
        }
        
        // Reached when nothing was left of the rows after stripping the wrapper.
        return false;
    }
    
}
