/*
 * Describes one field with its name, a search name, a type qualifier, a numeric type code, an
 * offset, a length, an expanded string and a scale. Each value has a setter and a getter that
 * store and return it unchanged, and the class is Serializable so entries can be serialized along
 * with the ExecuteProperties list that holds them.
 */
package com.ibm.ims.rds.util;

import java.io.Serializable;

public class TypeInfoProperties implements Serializable
{
    private String fieldName = null;

    private String searchFieldName = null;

    private String typeQualifier = null;

    /**
     * The int fields have no initializer and read 0 until set, while the three name strings start
     * null.
     */
    private int fieldType;

    private int offset;

    private int length;

    private String expandedString;

    private int scale;

    public TypeInfoProperties()
    {
    }

    public void setFieldName(String fieldName)
    {
        this.fieldName = fieldName;
    }

    public void setSearchFieldName(String searchFieldName)
    {
        this.searchFieldName = searchFieldName;
    }

    public void setTypeQualifier(String typeQualifier)
    {
        this.typeQualifier = typeQualifier;
    }

    public void setFieldType(int fieldType)
    {
        this.fieldType = fieldType;
    }

    /**
     * No range check is made, so a negative offset or length is stored and returned as given.
     */
    public void setOffset(int offset)
    {
        this.offset = offset;
    }

    public void setLength(int length)
    {
        this.length = length;
    }

    public void setExpandedString(String expandedString)
    {
        this.expandedString = expandedString;
    }

    public void setScale(int scale)
    {
        this.scale = scale;
    }

    public String getFieldName()
    {
        return this.fieldName;
    }

    public String getSearchFieldName()
    {
        return this.searchFieldName;
    }

    public String getTypeQualifier()
    {
        return this.typeQualifier;
    }

    public int getFieldType()
    {
        return this.fieldType;
    }

    public int getOffset()
    {
        return this.offset;
    }

    public int getLength()
    {
        return this.length;
    }

    public String getExpandedString()
    {
        return this.expandedString;
    }

    public int getScale()
    {
        return this.scale;
    }
}
