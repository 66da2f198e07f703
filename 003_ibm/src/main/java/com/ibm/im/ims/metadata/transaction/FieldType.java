package com.ibm.im.ims.metadata.transaction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for fieldType complex type.
 *
 *
 * <pre>
 * &lt;complexType name="fieldType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="startPos" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="relativeStart" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="startAfter" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="bytes" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="maxBytes" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="remarks" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="marshaller" type="{}marshallerType" minOccurs="0"/>
 *         &lt;element name="applicationDatatype" type="{}applicationDatatypeType"/>
 *         &lt;element name="field" type="{}fieldType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="originalName" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="path" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="dependsOn" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="dependsOnPath" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="dependedOn" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 *       &lt;attribute name="redefines" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="minOccurs" type="{http://www.w3.org/2001/XMLSchema}int" />
 *       &lt;attribute name="maxOccurs" type="{http://www.w3.org/2001/XMLSchema}int" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fieldType", propOrder = { "startPos", "relativeStart", "startAfter", "bytes", "maxBytes", "remarks", "marshaller", "applicationDatatype",
		"field" })
public class FieldType {

	// JAXB creates instances through this no-argument constructor when unmarshalling, so it has to
	// stay even though it does nothing.
	public FieldType() {

	}

	// Copy constructor that makes a deep copy. The marshaller, the application datatype and every
	// nested field are copied as new objects, so pruning the copy with removeField leaves the
	// source tree unchanged. The strings, Integers and Boolean are immutable and are shared.
	public FieldType(FieldType another) {
		this.startPos = another.getStartPos();
		this.relativeStart = another.getRelativeStart();
		this.startAfter = another.getStartAfter();
		this.bytes = another.getBytes();
		this.maxBytes = another.getMaxBytes();
		this.remarks = another.getRemarks();
		// A null marshaller stays null in the copy; no empty object is made for it.
		if (another.marshaller != null) {
			this.marshaller = new MarshallerType(another.marshaller);
		}
		if (another.applicationDatatype != null) {
			this.applicationDatatype = new ApplicationDatatypeType(another.applicationDatatype);
		}
		this.name = another.getName();
		this.originalName = another.getOriginalName();
		this.path = another.getPath();
		this.dependsOn = another.getDependsOn();
		this.dependsOnPath = another.getDependsOnPath();
		this.dependedOn = another.isDependedOn();
		this.redefines = another.getRedefines();
		this.minOccurs = another.getMinOccurs();
		this.maxOccurs = another.getMaxOccurs();
		// Reads the source list directly instead of through getField, so copying never creates a
		// list on the source. The copy always ends with a non-null list, which is empty when the
		// source had none.
		if (another.field != null && another.field.size() > 0) {
			buildFieldList(another);
		} else {
			this.field = new ArrayList<FieldType>();
		}
	}

	// Fills a fresh list with recursive copies, so the recursion goes as deep as the field tree is
	// nested. Null entries fail the instanceof test and are left out of the copy.
	private void buildFieldList(FieldType another) {
		Iterator<FieldType> fieldIter = another.field.iterator();
		Object fieldObj = null;
		FieldType field = null;
		this.field = new ArrayList<FieldType>();
		while (fieldIter.hasNext()) {
			fieldObj = fieldIter.next();
			if (fieldObj instanceof FieldType) {
				field = new FieldType((FieldType) fieldObj);
				this.field.add(field);
			}
		}

	}

	// Fields without annotations are bound as child elements in propOrder sequence. The wrapper
	// types let an absent optional element stay null, and null values are left out when
	// marshalling.
	protected Integer startPos;
	protected Integer relativeStart;
	protected String startAfter;
	protected Integer bytes;
	protected Integer maxBytes;
	protected String remarks;
	protected MarshallerType marshaller;
	// The schema requires this element, but the field is still null after the no-argument
	// constructor until it is set.
	@XmlElement(required = true)
	protected ApplicationDatatypeType applicationDatatype;
	// Holds nested fields of this same type, so a field is the root of a tree of any depth.
	protected List<FieldType> field;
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
	@XmlAttribute(name = "minOccurs")
	protected Integer minOccurs;
	@XmlAttribute(name = "maxOccurs")
	protected Integer maxOccurs;

	/**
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
	 * @param value
	 *            allowed object is {@link Integer }
	 *
	 */
	public void setStartPos(Integer value) {
		this.startPos = value;
	}

	/**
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
	 * @param value
	 *            allowed object is {@link Integer }
	 *
	 */
	public void setRelativeStart(Integer value) {
		this.relativeStart = value;
	}

	/**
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
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setStartAfter(String value) {
		this.startAfter = value;
	}

	/**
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
	 * @param value
	 *            allowed object is {@link Integer }
	 *
	 */
	public void setBytes(Integer value) {
		this.bytes = value;
	}

	/**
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
	 * @param value
	 *            allowed object is {@link Integer }
	 *
	 */
	public void setMaxBytes(Integer value) {
		this.maxBytes = value;
	}

	/**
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
	 *            allowed object is {@link String }
	 *
	 */
	public void setRemarks(String value) {
		this.remarks = value;
	}

	/**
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
	 * @param value
	 *            allowed object is {@link MarshallerType }
	 *
	 */
	public void setMarshaller(MarshallerType value) {
		this.marshaller = value;
	}

	/**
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
	 * @param value
	 *            allowed object is {@link ApplicationDatatypeType }
	 *
	 */
	public void setApplicationDatatype(ApplicationDatatypeType value) {
		this.applicationDatatype = value;
	}

	/**
	 * Gets the value of the field property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the field property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getField().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link FieldType }
	 *
	 *
	 */
	public List<FieldType> getField() {
		// Besides returning the live list, this replaces a null list with an empty one on this
		// object, so reading through the getter changes the object's state.
		if (field == null) {
			field = new ArrayList<FieldType>();
		}
		return this.field;
	}

	/**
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
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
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
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setOriginalName(String value) {
		this.originalName = value;
	}

	/**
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
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setPath(String value) {
		this.path = value;
	}

	/**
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
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setDependsOn(String value) {
		this.dependsOn = value;
	}

	/**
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
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setDependsOnPath(String value) {
		this.dependsOnPath = value;
	}

	/**
	 *
	 * @return possible object is {@link Boolean }
	 *
	 */
	public Boolean isDependedOn() {
		return dependedOn;
	}

	/**
	 * Sets the value of the dependedOn property.
	 *
	 * @param value
	 *            allowed object is {@link Boolean }
	 *
	 */
	public void setDependedOn(Boolean value) {
		this.dependedOn = value;
	}

	/**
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
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setRedefines(String value) {
		this.redefines = value;
	}

	/**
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
	 * @param value
	 *            allowed object is {@link Integer }
	 *
	 */
	public void setMinOccurs(Integer value) {
		this.minOccurs = value;
	}

	/**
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
	 * @param value
	 *            allowed object is {@link Integer }
	 *
	 */
	public void setMaxOccurs(Integer value) {
		this.maxOccurs = value;
	}


	// Returns the name as it is, so the result is null when no name has been set.
	@Override
	public String toString() {
		return this.getName();
	}

	/**
	 * method to be called in a recursive manner to remove the field hierarchy
	 * till all fields in a given message are removed
	 *
	 * @param selectedField
	 */
	public void removeField(String selectedField) {
		// Walks the child list depth-first. A matching child is removed together with its whole
		// subtree, and a child that does not match is searched recursively. Every match at every
		// depth is removed, not only the first.
		if (field == null) {
			return;
		}
		for(int i = 0; i < field.size(); i++) {
			FieldType childField = field.get(i);
			if (childField.getName().equals(selectedField)) {
				// FieldType keeps Object identity for equality, so remove(Object) drops exactly
				// this instance and not another field that has the same name.
				field.remove(childField);
				// Steps the index back because the removal shifts the next child into the current
				// slot, and without this that child would be skipped. Example: removing index 1 of
				// [a, b, c] moves c to index 1, and i is back at 1 on the next pass.
				i--;
			} else {
				childField.removeField(selectedField);
			}
		}

	}
}
