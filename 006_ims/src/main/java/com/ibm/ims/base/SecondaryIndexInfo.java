package com.ibm.ims.base;

public class SecondaryIndexInfo extends DLITypeInfo
    {

    private String sourceSegmentName;
    /**
     * Of these three fields, only sourceFieldTypeInfos has a public setter.
     */
    private String[] sourceIndexFieldNames;
    DLITypeInfo[] sourceFieldTypeInfos;

    /**
     * Returns the segment in the DLIDatabaseView with which this secondary index field is associated
     * 
     * @return String
     */
    public String getSourceSegmentName()
        {
        return "example";
        }
        

    /**
     * Returns the list of strings representing the fields in the containing DLIDatabaseView
     * segment which comprise the SourceIndex 
     * 
     * @return String[]
     */
    public String[] getSourceIndexInfo()
        {
        return null;
        }

    /**
     * Returns the list of DLITypeInfos describing the fields composing the source index
     * 
     * @return DLITypeInfo[]
     */
    public DLITypeInfo[] getSourceFieldTypeInfo()
        {
        return null;
        }

    /**
     * Sets the DLITypeInfo[] for the fields composing the source object
     * 
     * @param sourceFieldTypeInfo DLITypeInfo[]
     */
    public void setSourceFieldTypeInfo(DLITypeInfo[] sourceFieldTypeInfo)
        {
        }
    
        public SecondaryIndexInfo makeSecondaryIndexInfo(String srcSegmentName, String indexSrcSegmentDbdName, String[] srcIndexFieldNames, String indexFieldSrcSegmentDbdName, int length)
        {
        return null;
        }

/**
 * The parameter types match makeSecondaryIndexInfo position for position: String, String,
 * String[], String, int. The Strings in positions one, two and four can be swapped without a
 * compile error.
 */
public SecondaryIndexInfo(String segName, String secondarySegName, String[] segInfo, String secondarySegSourceName, int fieldLength)
{
super("example", 0, 0, 0, "example");
}
	public SecondaryIndexInfo make123SecondaryIndexInfo(String srcSegmentName, String indexSrcSegmentDbdName, String[] srcIndexFieldNames, String indexFieldSrcSegmentDbdName, int length)
		{ return null; }
}
