package com.ibm.ims.workbench.model;

import com.ibm.ims.dbd.FieldType;
import com.ibm.ims.dbd.MarshallerType;
import com.ibm.ims.dbd.PhysicalDatatypeType;
import com.ibm.ims.dbd.PropertyType;
import com.ibm.ims.dbd.SysRelFieldType;
import com.ibm.ims.workbench.model.utilities.ModelException;

import java.util.ArrayList;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Field model holding a FieldType and its place in a nesting of fields: a parent FieldModel above
 * and a Vector of child FieldModels below.
 */
public class FieldModelImpl implements FieldModel {
		public static final String COPYRIGHT = "example";
		
		private static Logger logger;

		/**
		 * A field keeps both a SegmentModel and a MappingCaseModel reference, each with its own
		 * setter.
		 */
		private SegmentModel segmentModel;
		private MappingCaseModel caseModel;
		private FieldModel parentField;
		private FieldType fieldType;
		/**
		 * Vector methods are synchronized, so single calls on childFields are atomic; a sequence
		 * of calls is not.
		 */
		private Vector<FieldModel> childFields;

		/**
		 * These three flags are independent plain booleans and read false until their setters are
		 * called.
		 */
		private boolean isIMSFieldSelected;
		private boolean isStartAfterSelected;
		private boolean isUserSelected;
		
		public void setScale(String value) {
		}
		
		public Integer getPrecision() {
			return null;
		}
		
		public void setEncoding(String value) {}
		
		public String getEncoding() {
			return "example";
		}
		
		public String getName() {
			return "example";
		}
		
		public String toString() {
			return "example";
		}
		
		public int getBytes() {
			return 0;
		}
		
		public void setName(String name) {}
		
		public FieldType getFieldType() {
			return null;
		}
		
		public Integer getMinOccurs() {
			return null;
		}
		
		public Integer getMaxOccurs() {
			return null;
		}

		public PhysicalDatatypeType getTypeConverter() {
			return null;
		}
		
		public String getDependsOn() {
			return "example";
		}
		
		public int getStartPos() {
			return 0;
		}
		
		public void setStartPos(int newValue) {}
		
		public int getRelativeStart() {
			return 0;
		}
		
		public void setRelativeStart(int newValue) {}
		
		public String getStartAfter() {
			return "example";
		}
		
		public void setStartAfter(String value) {}
		
		public void setMaxBytes(int newValue) {}
		
		public MarshallerType getMarshaller() {
			return null;
		}
		
		public FieldModel getParentField() {
			return null;
		}
		
		public void setParentField(FieldModel parent) {}
		
		public DBDConstants getImsDatatype() {
			return null;
		}
		
		public void setImsDatatype(DBDConstants alias) {}
		
		public void setDependsOn(String dependsOn) {}
		
		public String getRedefines() {
			return "example";
		}
		
		public void setRedefines(String redefines) {}
		
		public void setMinOccurs(Integer minOccurs) {}
		
		public void setMaxOccurs(Integer maxOccurs) {}
		
		private int determineScale(String decimalPattern) {
			return 0;
		}
		
		public int getMaxBytes() {
			return 0;
		}
		
		public boolean isIMSFieldSelected() {
			return true;
		}
		
		public boolean isStartAfterSelected() {
			return true;
		}
		
		public boolean isUserSelected() {
			return true;
		}
		
		public void clearFieldList() {}
		
		public String getImsNameOrAlias() {
			return "example";
		}
		
		public int getStartOrRelstart() throws ModelException {
			return 0;
		}
		
		public void setPhysicalDataType(DBDConstants datatype) {}
		
		public DBDConstants getPhysicalDataType() {
			return null;
		}
		
		public String getOverflow() {
			return "example";
		}
		
		public void setOverflow(String overflow) {}
		
		public String getDecimalPattern() {
			return "example";
		}
		
		public void setPrecision(String precision) {}
		
		public void setIsSigned(String isSigned) {}
		
		public void removeMarshallerIfEmpty() {}
		
		public DBDConstants getIsSigned() {
			return null;
		}
		
		public void setPackeddecimalSubparms(String newSubparms) {}
		
		public void setZoneddecimalSubparms(String newSubparms) {}
		
		/**
		 * Private, so outside code reaches properties only by index through getPropertyName,
		 * getPropertyValue and getPropertyListSize.
		 */
		private ArrayList<PropertyType> getPropertyList() {
			return null;
		}
		
		public int getPropertyListSize() {
			return 0;
		}
		
		public void clearProperties() {}
		
		public void addNewProperty(String name, String value) {}
		
		public void removeAllProperties() {}
		
		public String getPropertyName(int i) {
			return "example";
		}
		
		public String getPropertyValue(int i) {
			return "example";
		}
		
		public void setUserTypeConverer(String newConverer) {}
		
		public String getUserTypeConverter() {
			return "example";
		}
		
		public void setAppDatatype(DBDConstants userDatatype) {}
		
		public DBDConstants getAppDatatype() {
			return null;
		}
		
		public void setMarshallerRemarks(String newRemarks) {}
		
		public String getMarshallerRemarks() {
			return "example";
		}
		
		public boolean hasSubFields() {
			return true;
		}
		
		public Vector<FieldModel> getFieldList() throws ModelException {
			return null;
		}
		
		public Vector<FieldModel> getFieldListUnOrdered() throws ModelException {
			return null;
		}
		
		public boolean isSysRelField() {
			return true;
		}
		
		public void setSegmentModel(SegmentModel model) {}
		
		public MappingCaseModel getMappingCaseModel() {
			return null;
		}
		
		public void setCaseModel(MappingCaseModel model) {}
		
		public SegmentModel getSegmentModel() {
			return null;
		}
		
		public Vector<FieldModel> getChildFields() {
			return null;
		}
		
		public void setChildFields(Vector<FieldModel> newSubFields) {}
		
		public void removeAllSubFields() {}
		
		public SysRelFieldType getSysRelFieldType() {
			return null;
		}
		
		public void setMappingCaseModel(MappingCaseModel mapCaseModel) {}
		
		public void setIMSFieldSelected(boolean newValue) {}
		
		public void setStartAfterSelected(boolean newValue) {}
		
		public void setUserSelected(boolean newValue) {}
		
		public DBDConstants getPhysicalOrAppDataType() {
			return null;
		}
		
		/**
		 * Each makeFieldModelImpl and make123FieldModelImpl overload matches one constructor: no
		 * argument, a FieldModelImpl to copy, or a FieldType.
		 */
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
			return "example";
		}
		
		public void setImsName(String imsName) {}
		
		public DBDConstants getSeqType() {
			return null;
		}
		
		public void setSeqType(DBDConstants fldType) {}
		
		public Integer getScale() {
			return null;
		}
		
		public void addField(FieldModel field) throws ModelException {}
		
		public void setRemarks(String remarks) {}
		
		public String getRemarks() {
			return "example";
		}
		
		public void setBytes(int newValue) {}
		
		public String getAlias() {
			return "example";
		}
		
		public boolean isSeq() {
			return true;
		}
		
		public String getUrl() {
			return "example";
		}
		
		public void setUrl(String url) {}
		
		public String getPattern() {
			return "example";
		}
		
		public void setPattern(String pattern) {}
		
		public void setIsDbcs(String isSigned) {}
		
		public DBDConstants getIsDbcs() {
			return null;
		}
		
		public boolean isIMSField() {
			return true;
		}

		/**
		 * Private helper; the only String-to-digits step in this class.
		 */
		private String expandStringAndGetNumDigits(String val){
			return "example";
		}
		
		/**
		 * With an empty body every reference field starts null and every flag false.
		 */
		public FieldModelImpl() {
		}
		
		public FieldModelImpl make123FieldModelImpl() {
			return null;
		}
		
		/**
		 * The copy and FieldType constructors declare the checked ModelException, so callers must
		 * catch or declare it; the no-argument one does not.
		 */
		public FieldModelImpl(FieldModelImpl field) throws ModelException{
		}
		
		public FieldModelImpl make123FieldModelImpl(FieldModelImpl field) throws ModelException {
			return null;
		}

		public FieldModelImpl(FieldType type) throws ModelException{
		}
			
		public FieldModelImpl make123FieldModelImpl(FieldType newFieldType) throws ModelException {
			return null;
		}
	}
