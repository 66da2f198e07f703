/*
 * Declares the contract for one field of a segment, with no behaviour of its own. Its getters and
 * setters expose the JAXB FieldType, SysRelFieldType, MarshallerType and PhysicalDatatypeType
 * behind a field, along with start position, relative start, byte length, occurrence bounds and
 * datatypes given as DBDConstants. Each field links to a SegmentModel, an optional parent
 * FieldModel and a Vector of child fields, so fields form a tree below a segment. The members that
 * declare ModelException are addField, getFieldList, getFieldListUnOrdered and getStartOrRelstart,
 * so callers of those must handle it. Several setters take a String where a getter returns a
 * DBDConstants or Integer, such as setPrecision and getPrecision, setScale and getScale, and
 * setIsSigned and getIsSigned, which leaves any conversion and its failure rules to each
 * implementation.
 */
package com.ibm.ims.workbench.model;

import com.ibm.ims.dbd.FieldType;
import com.ibm.ims.dbd.MarshallerType;
import com.ibm.ims.dbd.PhysicalDatatypeType;
import com.ibm.ims.dbd.SysRelFieldType;
import com.ibm.ims.workbench.model.utilities.ModelException;

import java.util.Vector;

public interface FieldModel {



	String COPYRIGHT = "";

	void setScale(String value);

	Integer getPrecision();

	void setEncoding(String value);

	String getEncoding();

	String getName();

	int getBytes();

	void setName(String fieldName);

	FieldType getFieldType();

	Integer getMinOccurs();

	Integer getMaxOccurs();

	PhysicalDatatypeType getTypeConverter();

	String getDependsOn();

	int getStartPos();

	void setStartPos(int string);

	int getRelativeStart();

	void setRelativeStart(int relativeStart);

	String getStartAfter();

	void setStartAfter(String start);

	void setMaxBytes(int i);

	MarshallerType getMarshaller();

	FieldModel getParentField();

	void setParentField(FieldModel fld);

	DBDConstants getImsDatatype();

	void setImsDatatype(DBDConstants string);

	void setDependsOn(String dependsOn);

	String getRedefines();

	void setRedefines(String redefines);

	void setMinOccurs(Integer min);

	void setMaxOccurs(Integer max);

	int getMaxBytes();

	boolean isIMSFieldSelected();

	boolean isStartAfterSelected();

	boolean isUserSelected();

	void clearFieldList();

	String getImsNameOrAlias();

	int getStartOrRelstart() throws ModelException;

	void setPhysicalDataType(DBDConstants phyDataType);

	DBDConstants getPhysicalDataType();

	String getOverflow();

	void setOverflow(String string);

	String getDecimalPattern();

	void setPrecision(String string);

	void setIsSigned(String string);

	void removeMarshallerIfEmpty();

	DBDConstants getIsSigned();

	void setPackeddecimalSubparms(String isSigned);

	void setZoneddecimalSubparms(String binSubparms);

	int getPropertyListSize();

	void clearProperties();

	void addNewProperty(String string, String string2);

	void removeAllProperties();

	String getPropertyName(int i);

	String getPropertyValue(int i);

	void setUserTypeConverer(String className);

	String getUserTypeConverter();

	void setAppDatatype(DBDConstants phyDataType);

	DBDConstants getAppDatatype();

	void setMarshallerRemarks(String remarks);

	String getMarshallerRemarks();

	boolean hasSubFields();

	Vector<FieldModel> getFieldList() throws ModelException;

	Vector<FieldModel> getFieldListUnOrdered() throws ModelException;

	boolean isSysRelField();

	void setSegmentModel(SegmentModel mySegModel);

	SegmentModel getSegmentModel();

	Vector<FieldModel> getChildFields();

	void setChildFields(Vector<FieldModel> fields);

	void removeAllSubFields();

	SysRelFieldType getSysRelFieldType();

	void setMappingCaseModel(MappingCaseModel myCaseModel);

	void setIMSFieldSelected(boolean b);

	void setStartAfterSelected(boolean b);

	void setUserSelected(boolean b);

	DBDConstants getPhysicalOrAppDataType();

	String getImsName();

	void setImsName(String imsName);

	DBDConstants getSeqType();

	void setSeqType(DBDConstants string);

	Integer getScale();

	void addField(FieldModel myModel) throws ModelException;

	void setRemarks(String string);

	String getRemarks();

	void setBytes(int value);

	String getAlias();

	boolean isSeq();

	String getUrl();

	void setUrl(String string);

	String getPattern();

	void setPattern(String string);

	void setIsDbcs(String string);

	DBDConstants getIsDbcs();

	boolean isIMSField();

}
