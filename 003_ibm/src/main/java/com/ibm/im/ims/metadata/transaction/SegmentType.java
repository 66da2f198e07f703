package com.ibm.im.ims.metadata.transaction;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for segmentType complex type.
 *
 *
 * <pre>
 * &lt;complexType name="segmentType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="field" type="{}fieldType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "segmentType", propOrder = { "field" })
public class SegmentType {

	protected List<FieldType> field;
	@XmlAttribute(name = "id")
	protected BigInteger id;

	public SegmentType() {

	}

	// Deep copy of the field tree below this segment. The id is shared because BigInteger is
	// immutable.
	public SegmentType(SegmentType another) {
		this.id = another.getId();
		// getField on the source creates its list if it is null, so buildFieldList can read
		// another.field directly.
		if (another.getField().size() > 0) {
			buildFieldList(another);
		} else {
			this.field = new ArrayList<FieldType>();
		}
	}

	private void buildFieldList(SegmentType another) {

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
		if (field == null) {
			field = new ArrayList<FieldType>();
		}
		return this.field;
	}

	/**
	 *
	 * @return possible object is {@link BigInteger }
	 *
	 */
	public BigInteger getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 *
	 * @param value
	 *            allowed object is {@link BigInteger }
	 *
	 */
	public void setId(BigInteger value) {
		this.id = value;
	}

	/**
	 * removes the selected fields along with all their child sub-trees.
	 *
	 * @param selectedFields
	 */
	public void removeFields(String[] selectedFields) {
		// Runs one full pass over the field tree for each selected name, and the field list must
		// be non-null. At this top level names are compared with Objects.equals, so a field with a
		// null name matches only a null selected name.
		for (String selectedField : selectedFields) {
			for (int i = 0; i < field.size(); i++) {
				FieldType childField = field.get(i);
				if (Objects.equals(childField.getName(), selectedField)) {
					field.remove(childField);
					// Steps back so the child shifted into slot i by the removal is still checked.
					i--;
				} else {
					childField.removeField(selectedField);
				}
			}
		}
	}

}
