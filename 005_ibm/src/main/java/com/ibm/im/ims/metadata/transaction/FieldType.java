package com.ibm.im.ims.metadata.transaction;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for fieldType complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fieldType", propOrder = {
    "startPos",
    "relativeStart",
    "startAfter",
    "bytes",
    "maxBytes",
    "remarks",
    "marshaller",
    "applicationDatatype",
    "field"
})
public class FieldType {

    // With field access, each unannotated field maps to a child element named after the field and
    // is written in propOrder sequence. A new element field must also be added to propOrder, or
    // building the JAXBContext fails.
    protected Integer startPos;
    protected Integer relativeStart;
    // startPos, relativeStart and startAfter are all optional. Nothing in this class requires that
    // one of them, or only one, be set.
    protected String startAfter;
    protected Integer bytes;
    protected Integer maxBytes;
    protected String remarks;
    protected MarshallerType marshaller;
    // required only shapes the generated schema. This class never checks it, so
    // applicationDatatype can still be null after unmarshalling or when built in code.
    @XmlElement(required = true)
    protected ApplicationDatatypeType applicationDatatype;
    // Each nested field element becomes another FieldType, so the structure is recursive. Nothing
    // here limits its depth.
    protected List<FieldType> field;
    // Attributes are not part of propOrder; they are written on the field element itself.
    @XmlAttribute(name = "name")
    protected String name;
    @XmlAttribute(name = "originalName")
    protected String originalName;
    @XmlAttribute(name = "path")
    protected String path;
    @XmlAttribute(name = "dependsOn")
    protected String dependsOn;
    @XmlAttribute(name = "dependsOnPath")
    protected String dependsOnPath;
    @XmlAttribute(name = "dependedOn")
    protected Boolean dependedOn;
    @XmlAttribute(name = "redefines")
    protected String redefines;
    // minOccurs and maxOccurs are null when their attributes are absent. Nothing here keeps
    // minOccurs at or below maxOccurs.
    @XmlAttribute(name = "minOccurs")
    protected Integer minOccurs;
    @XmlAttribute(name = "maxOccurs")
    protected Integer maxOccurs;

    /**
     * Gets the value of the startPos property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getStartPos() {
        return startPos;
    }

    /**
     * Sets the value of the startPos property.
     * 
     * @param value allowed object is {@link Integer }
     * 
     */
    public void setStartPos(Integer value) {
        this.startPos = value;
    }

    /**
     * Gets the value of the relativeStart property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getRelativeStart() {
        return relativeStart;
    }

    /**
     * Sets the value of the relativeStart property.
     * 
     * @param value allowed object is {@link Integer }
     * 
     */
    public void setRelativeStart(Integer value) {
        this.relativeStart = value;
    }

    /**
     * Gets the value of the startAfter property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getStartAfter() {
        return startAfter;
    }

    /**
     * Sets the value of the startAfter property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setStartAfter(String value) {
        this.startAfter = value;
    }

    /**
     * Gets the value of the bytes property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getBytes() {
        return bytes;
    }

    /**
     * Sets the value of the bytes property.
     * 
     * @param value allowed object is {@link Integer }
     * 
     */
    public void setBytes(Integer value) {
        this.bytes = value;
    }

    /**
     * Gets the value of the maxBytes property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getMaxBytes() {
        return maxBytes;
    }

    /**
     * Sets the value of the maxBytes property.
     * 
     * @param value allowed object is {@link Integer }
     * 
     */
    public void setMaxBytes(Integer value) {
        this.maxBytes = value;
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
     * @param value allowed object is {@link String }
     * 
     */
    public void setRemarks(String value) {
        this.remarks = value;
    }

    /**
     * Gets the value of the marshaller property.
     * 
     * @return possible object is {@link MarshallerType }
     * 
     */
    public MarshallerType getMarshaller() {
        return marshaller;
    }

    /**
     * Sets the value of the marshaller property.
     * 
     * @param value allowed object is {@link MarshallerType }
     * 
     */
    public void setMarshaller(MarshallerType value) {
        this.marshaller = value;
    }

    /**
     * Gets the value of the applicationDatatype property.
     * 
     * @return possible object is {@link ApplicationDatatypeType }
     * 
     */
    public ApplicationDatatypeType getApplicationDatatype() {
        return applicationDatatype;
    }

    /**
     * Sets the value of the applicationDatatype property.
     * 
     * @param value allowed object is {@link ApplicationDatatypeType }
     * 
     */
    public void setApplicationDatatype(ApplicationDatatypeType value) {
        this.applicationDatatype = value;
    }

    /**
     * Gets the value of the field property.
     * 
     * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is no set method for the field property.
     * 
     * <p>For example, to add a new item, do as follows:
     * <pre>
     *    getField().add(newItem);
     * </pre>
     * 
     * 
     * <p>Objects of the following type(s) are allowed in the list {@link FieldType }
     * 
     * 
     */
    public List<FieldType> getField() {
        // The list is created on first access, so this getter never returns null. An empty list
        // marshals to no field elements, so the output XML is the same as when the list is never
        // created.
        if (field == null) {
            field = new ArrayList<FieldType>();
        }
        return this.field;
    }

    /**
     * Gets the value of the name property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the originalName property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getOriginalName() {
        return originalName;
    }

    /**
     * Sets the value of the originalName property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setOriginalName(String value) {
        this.originalName = value;
    }

    /**
     * Gets the value of the path property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getPath() {
        return path;
    }

    /**
     * Sets the value of the path property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setPath(String value) {
        this.path = value;
    }

    /**
     * Gets the value of the dependsOn property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDependsOn() {
        return dependsOn;
    }

    /**
     * Sets the value of the dependsOn property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDependsOn(String value) {
        this.dependsOn = value;
    }

    /**
     * Gets the value of the dependsOnPath property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getDependsOnPath() {
        return dependsOnPath;
    }

    /**
     * Sets the value of the dependsOnPath property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setDependsOnPath(String value) {
        this.dependsOnPath = value;
    }

    /**
     * Gets the value of the dependedOn property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean isDependedOn() {
        // The result is a Boolean that is null when the attribute is absent. Test it with
        // Boolean.TRUE.equals(...) rather than unboxing it.
        return dependedOn;
    }

    /**
     * Sets the value of the dependedOn property.
     * 
     * @param value allowed object is {@link Boolean }
     * 
     */
    public void setDependedOn(Boolean value) {
        this.dependedOn = value;
    }

    /**
     * Gets the value of the redefines property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getRedefines() {
        return redefines;
    }

    /**
     * Sets the value of the redefines property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setRedefines(String value) {
        this.redefines = value;
    }

    /**
     * Gets the value of the minOccurs property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getMinOccurs() {
        return minOccurs;
    }

    /**
     * Sets the value of the minOccurs property.
     * 
     * @param value allowed object is {@link Integer }
     * 
     */
    public void setMinOccurs(Integer value) {
        this.minOccurs = value;
    }

    /**
     * Gets the value of the maxOccurs property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    public Integer getMaxOccurs() {
        return maxOccurs;
    }

    /**
     * Sets the value of the maxOccurs property.
     * 
     * @param value allowed object is {@link Integer }
     * 
     */
    public void setMaxOccurs(Integer value) {
        this.maxOccurs = value;
    }
    
    /**
     * Get field name as string
     * 
     * @return possible object is {@link String }
     * 
     */
    @Override
    public String toString() {
        // Returns the name attribute, which may be null. String concatenation then shows "null",
        // while calling a method on the result throws.
        return this.getName();
    }
}
