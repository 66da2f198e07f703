/*
 * One segment: an id and a list of top-level fields, each the root of a FieldType tree. The copy
 * constructor deep-copies every field tree, and removeFields prunes fields by name at this level
 * and below.
 */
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "segmentType", propOrder = { "field" })
public class SegmentType {
	
	protected List<FieldType> field;
	
	@XmlAttribute(name = "id")
	protected BigInteger id;
	
	public SegmentType() {
		
	}
	
	// getField on the source creates an empty list there if none exists, so this check never sees
	// null.
	public SegmentType(SegmentType another) {
		this.id = another.getId();
		
		if (another.getField().size() > 0) {
			buildFieldList(another);
		} else {
			field = new ArrayList<FieldType>();
		}
	}
	
	// Each field tree is copied recursively by FieldType's copy constructor; null entries fail
	// instanceof and are dropped.
	private void buildFieldList(SegmentType another) {
		Iterator<FieldType> fieldIter = another.field.iterator();
		this.field = new ArrayList<FieldType>();
		while (fieldIter.hasNext()) {
			Object fieldObj = fieldIter.next();
			if (fieldObj instanceof FieldType) {
				FieldType f = (FieldType) fieldObj;
				FieldType fld = new FieldType(f);
				field.add(fld);
			}
		}
	}
	
	public List<FieldType> getField() {
		if (field == null) {
			field = new ArrayList<FieldType>();
		}
		return this.field;
	}
	
	public BigInteger getId() {
		return id;
	}
	
	public void setId(BigInteger value) {
		this.id = value;
	}
	
	// Runs one full pass over the list per name, in array order. A top-level match uses
	// Objects.equals, so a null name matches a null selection; deeper levels go through
	// FieldType.removeField. The list is read directly, so it must already exist, as it does after
	// the copy constructor or getField.
	public void removeFields(String[] selectedFields) {
		for (String selectedField : selectedFields) {
			for (int j = 0; j < field.size(); j++) {
				FieldType childField = field.get(j);
				if(Objects.equals(childField.getName(), selectedField)) {
					this.field.remove(childField);
					// Stepping j back keeps the element that shifted into the removed slot from
					// being skipped.
					j--;
				} else {
					childField.removeField(selectedField);
				}
			}
			
		}
	}
}
