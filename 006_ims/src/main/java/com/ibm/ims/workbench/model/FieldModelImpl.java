/*
 * Presents one field element of a DBD (a FieldType) as an editable field model. Getters read
 * through to fieldType and return null or 0 when a nested element or value is absent. Enum-valued
 * attributes are converted to and from DBDConstants by constant name. Marshaller and
 * application-datatype setters go through marshaller() and applicationDatatype(), which create
 * those nested elements on first use. Sub-fields live in fieldType's own field list; getFieldList
 * rebuilds an ordered vector from that list with this field, segmentModel and caseModel, so those
 * references should be set before the list is asked for.
 */
package com.ibm.ims.workbench.model;

import com.ibm.ims.dbd.ApplicationDatatypeType;
import com.ibm.ims.dbd.DatatypeType;
import com.ibm.ims.dbd.FieldType;
import com.ibm.ims.dbd.ImsDatatypeType;
import com.ibm.ims.dbd.MarshallerType;
import com.ibm.ims.dbd.PhysicalDatatypeType;
import com.ibm.ims.dbd.PropertyType;
import com.ibm.ims.dbd.SeqTypeType;
import com.ibm.ims.dbd.SysRelFieldType;
import com.ibm.ims.dbd.YesnoType;
import com.ibm.ims.workbench.model.utilities.ModelException;

import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Logger;

public class FieldModelImpl implements FieldModel {
		public static final String COPYRIGHT = "example";
		
		private static Logger logger;

		/**
		 * The segment and mapping case are not stored in fieldType. They are handed to
		 * SegmentModel.buildOrderedFieldList when the sub-field list is built.
		 */
		private SegmentModel segmentModel;
		private MappingCaseModel caseModel;
		/**
		 * Holds the parent object; setParentField also writes the parent's name into fieldType, so
		 * the two stay in step only when changed through that setter.
		 */
		private FieldModel parentField;
		private FieldType fieldType;
		/**
		 * A vector set from outside through setChildFields. addField and clearFieldList reset it
		 * to null, so getChildFields can return null.
		 */
		private Vector<FieldModel> childFields;

		/**
		 * Only isStartAfterSelected is read back from its field; the getters of the other two
		 * flags return true whatever is stored.
		 */
		private boolean isIMSFieldSelected;
		private boolean isStartAfterSelected;
		private boolean isUserSelected;
		
		public void setScale(String value) {
			// The application datatype element is created before Integer.valueOf runs. A
			// non-numeric value such as "2.5" throws NumberFormatException but still leaves an
			// empty element behind.
			applicationDatatype().setScale(Integer.valueOf(value));
		}
		
		public Integer getPrecision() {
			return fieldType.getApplicationDatatype() == null ? null : fieldType.getApplicationDatatype().getPrecision();
		}
		
		public void setEncoding(String value) {
			// Creates the marshaller element if there is none, even when value is null.
			marshaller().setEncoding(value);
		}
		
		public String getEncoding() {
			return fieldType.getMarshaller() == null ? null : fieldType.getMarshaller().getEncoding();
		}
		
		public String getName() {
			return fieldType.getName();
		}
		
		public String toString() {
			return getImsNameOrAlias();
		}
		
		public int getBytes() {
			// An unset byte count reads as 0, so callers cannot tell "unset" from a stored zero.
			return fieldType.getBytes() == null ? 0 : fieldType.getBytes();
		}
		
		public void setName(String name) {
			fieldType.setName(name);
		}
		
		public FieldType getFieldType() {
			return fieldType;
		}
		
		public Integer getMinOccurs() {
			return fieldType.getMinOccurs();
		}
		
		public Integer getMaxOccurs() {
			return fieldType.getMaxOccurs();
		}

		public PhysicalDatatypeType getTypeConverter() {
			return fieldType.getMarshaller() == null ? null : fieldType.getMarshaller().getTypeConverter();
		}
		
		public String getDependsOn() {
			return fieldType.getDependsOn();
		}
		
		public int getStartPos() {
			return fieldType.getStartPos() == null ? 0 : fieldType.getStartPos();
		}
		
		public void setStartPos(int newValue) {
			fieldType.setStartPos(newValue);
		}
		
		public int getRelativeStart() {
			return fieldType.getRelativeStart() == null ? 0 : fieldType.getRelativeStart();
		}
		
		public void setRelativeStart(int newValue) {
			fieldType.setRelativeStart(newValue);
		}
		
		public String getStartAfter() {
			return fieldType.getStartAfter();
		}
		
		public void setStartAfter(String value) {
			fieldType.setStartAfter(value);
		}
		
		public void setMaxBytes(int newValue) {
			fieldType.setMaxBytes(newValue);
		}
		
		public MarshallerType getMarshaller() {
			return fieldType.getMarshaller();
		}
		
		public FieldModel getParentField() {
			return parentField;
		}
		
		public void setParentField(FieldModel parent) {
			this.parentField = parent;
			// Only the parent's name goes into fieldType; passing null clears that name as well as
			// the object reference.
			fieldType.setParentField(parent == null ? null : parent.getName());
		}
		
		public DBDConstants getImsDatatype() {
			// Maps by constant name. DBDConstants.valueOf throws IllegalArgumentException if no
			// constant carries the stored type's name.
			return fieldType.getImsDatatype() == null ? null : DBDConstants.valueOf(fieldType.getImsDatatype().name());
		}
		
		public void setImsDatatype(DBDConstants alias) {
			// The reverse mapping: a DBDConstants value whose name is not an ImsDatatypeType
			// constant raises IllegalArgumentException.
			fieldType.setImsDatatype(alias == null ? null : ImsDatatypeType.valueOf(alias.name()));
		}
		
		public void setDependsOn(String dependsOn) {
			fieldType.setDependsOn(dependsOn);
		}
		
		public String getRedefines() {
			return fieldType.getRedefines();
		}
		
		public void setRedefines(String redefines) {
			fieldType.setRedefines(redefines);
		}
		
		public void setMinOccurs(Integer minOccurs) {
			fieldType.setMinOccurs(minOccurs);
		}
		
		public void setMaxOccurs(Integer maxOccurs) {
			fieldType.setMaxOccurs(maxOccurs);
		}
		
		private int determineScale(String decimalPattern) {
			return 0;
		}
		
		public int getMaxBytes() {
			return fieldType.getMaxBytes() == null ? 0 : fieldType.getMaxBytes();
		}
		
		public boolean isIMSFieldSelected() {
			return true;
		}
		
		public boolean isStartAfterSelected() {
			return isStartAfterSelected;
		}
		
		public boolean isUserSelected() {
			return true;
		}
		
		public void clearFieldList() {
			childFields = null;
		}
		
		public String getImsNameOrAlias() {
			String imsName = fieldType.getImsName();
			// An empty IMS name counts as absent. For example, imsName "" with name "CUSTNO" gives
			// "CUSTNO".
			return imsName != null && !imsName.isEmpty() ? imsName : fieldType.getName();
		}
		
		/**
		 * A start position wins only when it is above 0. Otherwise any non-null relative start is
		 * returned, even 0. Examples: startPos 5 gives 5; startPos 0 with relativeStart 0 gives 0;
		 * both null throws ModelException naming the field's alias.
		 */
		public int getStartOrRelstart() throws ModelException {
			if (getStartPos() > 0) {
				return getStartPos();
			}
			if (fieldType.getRelativeStart() != null) {
				return fieldType.getRelativeStart();
			}
			throw new ModelException("No start or relative start value exists in field " + getAlias() + ".");
		}
		
		public void setPhysicalDataType(DBDConstants datatype) {
			// The marshaller is created even when datatype is null; only the converter is cleared
			// then.
			marshaller().setTypeConverter(datatype == null ? null : PhysicalDatatypeType.valueOf(datatype.name()));
		}
		
		public DBDConstants getPhysicalDataType() {
			return getTypeConverter() == null ? null : DBDConstants.valueOf(getTypeConverter().name());
		}
		
		public String getOverflow() {
			return fieldType.getMarshaller() == null ? null : fieldType.getMarshaller().getOverflow();
		}
		
		public void setOverflow(String overflow) {
			marshaller().setOverflow(overflow);
		}
		
		/**
		 * The pattern of a packed or zoned decimal field, else null.
		 */
		public String getDecimalPattern() {
			PhysicalDatatypeType converter = getTypeConverter();
			// For example, converter PACKEDDECIMAL with pattern "999V99" returns "999V99". A
			// BINARY converter returns null even if the marshaller holds a pattern.
			return converter == PhysicalDatatypeType.PACKEDDECIMAL || converter == PhysicalDatatypeType.ZONEDDECIMAL ? getPattern() : null;
		}
		
		public void setPrecision(String precision) {
			// Throws NumberFormatException for text that is not an integer; the application
			// datatype element is created first regardless.
			applicationDatatype().setPrecision(Integer.valueOf(precision));
		}
		
		public void setIsSigned(String isSigned) {
			// Only the first letter of isSigned matters (see yesno).
			marshaller().setIsSigned(yesno(isSigned));
		}
		
		public void removeMarshallerIfEmpty() {}
		
		public DBDConstants getIsSigned() {
			return fieldType.getMarshaller() == null || fieldType.getMarshaller().getIsSigned() == null ? null
					: DBDConstants.valueOf(fieldType.getMarshaller().getIsSigned().name());
		}
		
		public void setPackeddecimalSubparms(String newSubparms) {}
		
		public void setZoneddecimalSubparms(String newSubparms) {}
		
		private ArrayList<PropertyType> getPropertyList() {
			// Returns a new ArrayList. Adding to or removing from the result does not change the
			// marshaller's property list.
			return fieldType.getMarshaller() == null ? new ArrayList<PropertyType>()
					: new ArrayList<PropertyType>(fieldType.getMarshaller().getProperty());
		}
		
		public int getPropertyListSize() {
			return getPropertyList().size();
		}
		
		public void clearProperties() {}
		
		public void addNewProperty(String name, String value) {
			PropertyType property = new PropertyType();
			property.setName(name);
			property.setValue(value);
			// Appends to the marshaller's own list and creates the marshaller if needed. Names are
			// not checked, so the same name can be added twice.
			marshaller().getProperty().add(property);
		}
		
		public void removeAllProperties() {}
		
		public String getPropertyName(int i) {
			// Indexes the marshaller's list directly, so a marshaller must exist and i must lie in
			// 0 to getPropertyListSize() - 1.
			return fieldType.getMarshaller().getProperty().get(i).getName();
		}
		
		public String getPropertyValue(int i) {
			return fieldType.getMarshaller().getProperty().get(i).getValue();
		}
		
		public void setUserTypeConverer(String newConverer) {
			marshaller().setUserTypeConverter(newConverer);
		}
		
		public String getUserTypeConverter() {
			return fieldType.getMarshaller() == null ? null : fieldType.getMarshaller().getUserTypeConverter();
		}
		
		public void setAppDatatype(DBDConstants userDatatype) {
			applicationDatatype().setDatatype(userDatatype == null ? null : DatatypeType.valueOf(userDatatype.name()));
		}
		
		public DBDConstants getAppDatatype() {
			// Null when either the application datatype element or its datatype is missing.
			return fieldType.getApplicationDatatype() == null || fieldType.getApplicationDatatype().getDatatype() == null ? null
					: DBDConstants.valueOf(fieldType.getApplicationDatatype().getDatatype().name());
		}
		
		public void setMarshallerRemarks(String newRemarks) {
			marshaller().setRemarks(newRemarks);
		}
		
		public String getMarshallerRemarks() {
			return fieldType.getMarshaller() == null ? null : fieldType.getMarshaller().getRemarks();
		}
		
		public boolean hasSubFields() {
			// Tests the stored field list, not the childFields vector, so it does not depend on
			// that vector having been set.
			return !fieldType.getField().isEmpty();
		}
		
		public Vector<FieldModel> getFieldList() throws ModelException {
			// Rebuilt on each call from fieldType's children, with this object passed as their
			// parent.
			return SegmentModel.buildOrderedFieldList(fieldType.getField(), this, segmentModel, caseModel);
		}
		
		public Vector<FieldModel> getFieldListUnOrdered() throws ModelException {
			return null;
		}
		
		public boolean isSysRelField() {
			return false;
		}
		
		public void setSegmentModel(SegmentModel model) {
			this.segmentModel = model;
		}
		
		public MappingCaseModel getMappingCaseModel() {
			return caseModel;
		}
		
		public void setCaseModel(MappingCaseModel model) {}
		
		public SegmentModel getSegmentModel() {
			return segmentModel;
		}
		
		public Vector<FieldModel> getChildFields() {
			return childFields;
		}
		
		public void setChildFields(Vector<FieldModel> newSubFields) {
			this.childFields = newSubFields;
		}
		
		public void removeAllSubFields() {}
		
		public SysRelFieldType getSysRelFieldType() {
			// a field of the segment, not a system related one
			return null;
		}
		
		public void setMappingCaseModel(MappingCaseModel mapCaseModel) {
			this.caseModel = mapCaseModel;
		}
		
		public void setIMSFieldSelected(boolean newValue) {}
		
		public void setStartAfterSelected(boolean newValue) {
			this.isStartAfterSelected = newValue;
		}
		
		public void setUserSelected(boolean newValue) {}
		
		public DBDConstants getPhysicalOrAppDataType() {
			return null;
		}
		
		public FieldModelImpl makeFieldModelImpl(FieldModelImpl modelToCopy) throws ModelException {
			return null;
		}
		
		public FieldModelImpl makeFieldModelImpl() {
			return null;
		}
		
		public FieldModelImpl makeFieldModelImpl(FieldType newFieldType) throws ModelException {
			return null;
		}
		
		public String getImsName() {
			return fieldType.getImsName();
		}
		
		public void setImsName(String imsName) {
			fieldType.setImsName(imsName);
		}
		
		public DBDConstants getSeqType() {
			return fieldType.getSeqType() == null ? null : DBDConstants.valueOf(fieldType.getSeqType().name());
		}
		
		public void setSeqType(DBDConstants fldType) {
			fieldType.setSeqType(fldType == null ? null : SeqTypeType.valueOf(fldType.name()));
		}
		
		public Integer getScale() {
			return fieldType.getApplicationDatatype() == null ? null : fieldType.getApplicationDatatype().getScale();
		}
		
		public void addField(FieldModel field) throws ModelException {
			// setParentField runs first so the child's FieldType carries this field's name before
			// it is appended.
			field.setParentField(this);
			fieldType.getField().add(field.getFieldType());
			// The cached vector no longer matches the field list after the append, so it is
			// dropped.
			childFields = null;
		}
		
		public void setRemarks(String remarks) {
			fieldType.setRemarks(remarks);
		}
		
		public String getRemarks() {
			return fieldType.getRemarks();
		}
		
		public void setBytes(int newValue) {
			fieldType.setBytes(newValue);
		}
		
		public String getAlias() {
			// Returns the same value as getName.
			return fieldType.getName();
		}
		
		public boolean isSeq() {
			// Any sequence type at all, of whatever kind, makes the field a sequence field.
			return fieldType.getSeqType() != null;
		}
		
		public String getUrl() {
			return fieldType.getMarshaller() == null ? null : fieldType.getMarshaller().getUrl();
		}
		
		public void setUrl(String url) {
			marshaller().setUrl(url);
		}
		
		public String getPattern() {
			return fieldType.getMarshaller() == null ? null : fieldType.getMarshaller().getPattern();
		}
		
		public void setPattern(String pattern) {
			marshaller().setPattern(pattern);
		}
		
		public void setIsDbcs(String isSigned) {
			marshaller().setIsPuredDBCS(yesno(isSigned));
		}
		
		public DBDConstants getIsDbcs() {
			return fieldType.getMarshaller() == null || fieldType.getMarshaller().getIsPuredDBCS() == null ? null
					: DBDConstants.valueOf(fieldType.getMarshaller().getIsPuredDBCS().name());
		}
		
		public boolean isIMSField() {
			// Uses the same non-null, non-empty test that getImsNameOrAlias uses to choose the IMS
			// name.
			return fieldType.getImsName() != null && !fieldType.getImsName().isEmpty();
		}

		private String expandStringAndGetNumDigits(String val){
			return "example";
		}
		
		/**
		 * Creates the marshaller on demand. Getters test getMarshaller() directly instead, so that
		 * reading never adds an empty marshaller element.
		 */
		private MarshallerType marshaller() {
			if (fieldType.getMarshaller() == null) {
				fieldType.setMarshaller(new MarshallerType());
			}
			return fieldType.getMarshaller();
		}
		
		/**
		 * Creates the application datatype element on demand, in the same way as marshaller().
		 */
		private ApplicationDatatypeType applicationDatatype() {
			if (fieldType.getApplicationDatatype() == null) {
				fieldType.setApplicationDatatype(new ApplicationDatatypeType());
			}
			return fieldType.getApplicationDatatype();
		}
		
		/**
		 * Y, YES, N or NO, in any case.
		 */
		private static YesnoType yesno(String value) {
			// Takes the first character and upper-cases it. For example, "yes" becomes "Y" and
			// "No" becomes "N". A word whose first letter names no YesnoType constant raises
			// IllegalArgumentException.
			return YesnoType.valueOf(value.substring(0, 1).toUpperCase());
		}
		
		/**
		 * Starts with an empty field.
		 */
		public FieldModelImpl() {
			// The segment model, case model and parent are left null until set.
			this.fieldType = new FieldType();
		}
		
		public FieldModelImpl make123FieldModelImpl() {
			return null;
		}
		
		public FieldModelImpl(FieldModelImpl field) throws ModelException{
			// The copy gets the FieldType returned by SegmentModel.cloneFieldType. The segment
			// model, case model and parent are shared references. childFields and the start-after
			// flag are not copied.
			this.fieldType = SegmentModel.cloneFieldType(field.getFieldType());
			this.segmentModel = field.segmentModel;
			this.caseModel = field.caseModel;
			this.parentField = field.parentField;
		}
		
		public FieldModelImpl make123FieldModelImpl(FieldModelImpl field) throws ModelException {
			return null;
		}

		public FieldModelImpl(FieldType type) throws ModelException{
			// A null type is rejected here, since every accessor dereferences fieldType.
			if (type == null) {
				throw new ModelException("A field model needs a field.");
			}
			this.fieldType = type;
		}
			
		public FieldModelImpl make123FieldModelImpl(FieldType newFieldType) throws ModelException {
			return null;
		}
	}
