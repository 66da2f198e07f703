package com.ibm.mmms.models.standard;

public class Std_Export_CSV extends Std_ExportImpl {

    public Std_Export_CSV(Object vpk, String sid, String sortOrder)
    {
        super(vpk, sid, sortOrder);
    }

    public Std_Export_CSV(String name, String sid, String sortOrder)
    {
        super(name, sid, sortOrder);
    }
    
    /**
    @param dataRow - First Row is always an element divider.
    @param combine - not used by the CSV export
    @param count - not used by the CSV export
    **/
    
    public boolean appendData(Object dataRow, String combine, String count)
    {
        //Respects Asc and Desc settings
        if(e._isASC){
            // dataRow must carry its own line breaks.
            e._fileData += (String)dataRow;
        }
        else{
           // In descending order new rows go after the first line, so "h\nA\n" plus "B\n" gives
           // "h\nB\nA\n". _fileData must contain a newline, or substring throws.
           e._fileData = e._fileData.substring(0, e._fileData.indexOf("\n")) + "\n" + (String)dataRow+ e._fileData.substring(e._fileData.indexOf("\n")+1);
        }
        
        return true;
    }

}
