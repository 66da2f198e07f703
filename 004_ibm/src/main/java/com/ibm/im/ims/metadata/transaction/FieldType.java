/*
 * Describes one field of a segment layout and, through its field list, any nested child fields, so
 * a tree of FieldType objects mirrors a record structure. JAXB binds the members directly. The
 * unannotated members become child elements in propOrder order, and the annotated ones become
 * attributes. The copy constructor clones the whole subtree, creating new marshaller, datatype and
 * child objects, so changes made through the copy's setters or lists do not reach the source.
 * removeField prunes named nodes from the tree.
 */
package com.ibm.im.ims.metadata.transaction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fieldType", propOrder = { "startPos", "relativeStart",
		"startAfter", "bytes", "maxBytes", "remarks", "marshaller",
		"applicationDatatype", "field" })
public class FieldType {
	protected Integer startPos;
	protected Integer relativeStart;
	protected String startAfter;
	protected Integer bytes;
	protected Integer maxBytes;
	protected String remarks;
	protected MarshallerType marshaller;
	// Marked required for JAXB, but the copy constructor still accepts a null here and leaves the
	// copy's value null.
	@XmlElement(required = true)
	protected ApplicationDatatypeType applicationDatatype;
	// Child fields forming the subtree; null until getField or the copy constructor creates a
	// list.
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

	public FieldType() {

	}

	// Builds a deep copy. Strings and boxed numbers are immutable and copied by reference.
	// marshaller and applicationDatatype get new objects only when present. The source's list is
	// read directly, not through getField, so copying never creates a list on the source.
	public FieldType(FieldType another) {
		this.startPos = another.getStartPos();
		this.relativeStart = another.getRelativeStart();
		this.startAfter = another.getStartAfter();
		this.bytes = another.getBytes();
		this.maxBytes = another.getMaxBytes();
		this.remarks = another.getRemarks();
		if (another.marshaller != null) {
			this.marshaller = new MarshallerType(another.marshaller);
		}
		if (another.applicationDatatype != null) {
			this.applicationDatatype = new ApplicationDatatypeType(
					another.applicationDatatype);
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

		// A missing child list and an empty one both give the copy an empty list, never null.
		if (another.field != null && another.field.size() > 0) {
			buildFieldList(another);
		} else {
			field = new ArrayList<FieldType>();
		}
	}

	// Copies each child through the copy constructor, which recurses to any depth. A null entry
	// fails instanceof and is dropped, so a source list [a, null, b] yields copies of [a, b].
	private void buildFieldList(FieldType another) {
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

	public Integer getStartPos() {
		return startPos;
	}

	public void setStartPos(Integer value) {
		this.startPos = value;
	}

	public Integer getRelativeStart() {
		return relativeStart;
	}

	public void setRelativeStart(Integer value) {
		this.relativeStart = value;
	}

	public String getStartAfter() {
		return startAfter;
	}

	public void setStartAfter(String value) {
		this.startAfter = value;
	}

	public Integer getBytes() {
		return bytes;
	}

	public void setBytes(Integer value) {
		this.bytes = value;
	}

	public Integer getMaxBytes() {
		return maxBytes;
	}

	public void setMaxBytes(Integer value) {
		this.maxBytes = value;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String value) {
		this.remarks = value;
	}

	public MarshallerType getMarshaller() {
		return marshaller;
	}

	public void setMarshaller(MarshallerType value) {
		this.marshaller = value;
	}

	public ApplicationDatatypeType getApplicationDatatype() {
		return applicationDatatype;
	}

	public void setApplicationDatatype(ApplicationDatatypeType value) {
		this.applicationDatatype = value;
	}

	// On the first call with no list, creates and stores an empty one, so callers add children to
	// the returned live list.
	public List<FieldType> getField() {
		if (field == null) {
			field = new ArrayList<FieldType>();
		}
		return this.field;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getOriginalName() {
		return originalName;
	}

	public void setOriginalName(String value) {
		this.originalName = value;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String value) {
		this.path = value;
	}

	public String getDependsOn() {
		return dependsOn;
	}

	public void setDependsOn(String value) {
		this.dependsOn = value;
	}

	public String getDependsOnPath() {
		return dependsOnPath;
	}

	public void setDependsOnPath(String value) {
		this.dependsOnPath = value;
	}

	// Returns the Boolean as stored, which is null when the attribute was absent; unboxing it into
	// a boolean would then throw NullPointerException.
	public Boolean isDependedOn() {
		return dependedOn;
	}

	public void setDependedOn(Boolean value) {
		this.dependedOn = value;
	}

	public String getRedefines() {
		return redefines;
	}

	public void setRedefines(String value) {
		this.redefines = value;
	}

	public Integer getMinOccurs() {
		return minOccurs;
	}

	public void setMinOccurs(Integer value) {
		this.minOccurs = value;
	}

	public Integer getMaxOccurs() {
		return maxOccurs;
	}

	public void setMaxOccurs(Integer value) {
		this.maxOccurs = value;
	}

	@Override
	public String toString() {
		return this.getName();
	}

	// Removes every direct child with this name and searches the remaining children recursively; a
	// removed child's subtree is not searched. A null child list means there is nothing to remove,
	// and every visited child needs a non-null name, since equals is called on it.
	public void removeField(String selectedField) {
		if (this.field == null) {
			return;
		}
		// Decrementing i after a removal keeps the next child from being skipped. For children [A,
		// B, A] and name A, the A at index 0 is removed and i returns to 0. The loop then reaches
		// B, which is searched. The last A is now at index 1 and is removed, leaving [B].
		for (int i = 0; i < this.field.size(); i++) {
			FieldType childField = this.field.get(i);
			if (childField.getName().equals(selectedField)) {
				this.field.remove(childField);
				i--;
			} else {
				childField.removeField(selectedField);
			}
		}

	}
}
