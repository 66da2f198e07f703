package com.ibm.ims.dbd;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * This type handles the marshalling and unmarshalling of a field.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "marshallerType", namespace = "http://www.ibm.com/ims/DBD", propOrder = { "typeConverter", "userTypeConverter", "property", "remarks" })
public class MarshallerType {

    /**
     * url is null until setUrl is called, and getUrl substitutes a fixed default for null, so the
     * field and the getter can differ.
     */
    @XmlAttribute
    private String url;
    /**
     * typeConverter and userTypeConverter are independent fields; setting one does not clear the
     * other.
     */
    private PhysicalDatatypeType typeConverter;
    private String userTypeConverter;
    @XmlAttribute
    private YesnoType isNullable;
    @XmlAttribute
    private YesnoType isSigned;
    @XmlAttribute
    private YesnoType isPuredDBCS;
    @XmlAttribute
    private String overflow;
    /**
     * property has no setter. It is created on the first getProperty call and filled through the
     * returned list.
     */
    private List<PropertyType> property;
    @XmlAttribute
    private String pattern;
    private String remarks;
    @XmlAttribute
    private String encoding;

    /**
     * Gets the value of the typeConverter property.
     * 
     * @return possible object is {@link PhysicalDatatypeType }
     * 
     */
    public PhysicalDatatypeType getTypeConverter() {
        return typeConverter;
    }

    /**
     * Sets the value of the typeConverter property.
     * 
     * @param value
     *        allowed object is {@link PhysicalDatatypeType }
     * 
     */
    public void setTypeConverter(PhysicalDatatypeType value) {
        this.typeConverter = value;
    }

    /**
     * Gets the value of the isNullable property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getIsNullable() {
        return isNullable;
    }

    /**
     * Sets the value of the isNullable property.
     * 
     * @param value
     *        allowed object is {@link YesnoType }
     * 
     */
    public void setIsNullable(YesnoType value) {
        this.isNullable = value;
    }

    /**
     * Gets the value of the isSigned property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getIsSigned() {
        return isSigned;
    }

    /**
     * Sets the value of the isSigned property.
     * 
     * @param value
     *        allowed object is {@link YesnoType }
     * 
     */
    public void setIsSigned(YesnoType value) {
        this.isSigned = value;
    }

    /**
     * Gets the value of the isPuredDBCS property.
     * 
     * @return possible object is {@link YesnoType }
     * 
     */
    public YesnoType getIsPuredDBCS() {
        return isPuredDBCS;
    }

    /**
     * Sets the value of the isPuredDBCS property.
     * 
     * @param value
     *        allowed object is {@link YesnoType }
     * 
     */
    public void setIsPuredDBCS(YesnoType value) {
        this.isPuredDBCS = value;
    }

    /**
     * Gets the value of the pattern property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPattern() {
        return pattern;
    }

    /**
     * Sets the value of the pattern property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setPattern(String value) {
        this.pattern = value;
    }

    /**
     * Gets the value of the property property.
     * 
     */
    public List<PropertyType> getProperty() {
        if (property == null) {
            // Created lazily so the getter never returns null. The caller gets the live list, so
            // adding or removing entries changes this object, and duplicate entries are kept.
            property = new ArrayList<PropertyType>();
        }
        return this.property;
    }

    /**
     * Gets the value of the overflow property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOverflow() {
        return overflow;
    }

    /**
     * Sets the value of the overflow property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setOverflow(String value) {
        this.overflow = value;
    }

    /**
     * Gets the value of the userTypeConverter property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getUserTypeConverter() {
        return userTypeConverter;
    }

    /**
     * Sets the value of the userTypeConverter property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setUserTypeConverter(String value) {
        this.userTypeConverter = value;
    }

    /**
     * Gets the value of the url property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getUrl() {
        // Never returns null: an unset url, or one cleared with setUrl(null), yields the fixed
        // default converter string. An empty string is returned as is, not replaced.
        if (url == null) {
            return "kef:converter/default";
        }
        else {
            return url;
        }
    }

    /**
     * Sets the value of the url property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setUrl(String value) {
        // Passing null brings back the default reported by getUrl.
        this.url = value;
    }

    /**
     * Gets the value of the remarks property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRemarks() {
        return remarks;
    }

    /**
     * Sets the value of the remarks property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setRemarks(String value) {
        this.remarks = value;
    }

    /**
     * Gets the value of the encoding property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getEncoding() {
        return encoding;
    }

    /**
     * Sets the value of the encoding property.
     * 
     * @param value
     *        allowed object is {@link String }
     * 
     */
    public void setEncoding(String value) {
        this.encoding = value;
    }

    /**
     * Creates a new instance of this type.
     */
    public MarshallerType makeMarshallerType() {
        // Instance method that ignores this. It returns a fresh object with every field unset, not
        // a copy.
        return new MarshallerType();
    }

    /**
     * Creates a new instance of this type.
     */
    public MarshallerType make123MarshallerType() {
        // Same result as makeMarshallerType.
        return new MarshallerType();
    }

}
