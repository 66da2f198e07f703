/*
 * Adapts a wrapped SysRelFieldType to the FieldModel interface. Name, IMS name, start position,
 * byte length and remarks are read from and written to that wrapped object. The owning segment is
 * kept in a field of this class instead. Most other FieldModel members return fixed values or
 * ignore their argument, so this model reports itself as a sys-rel IMS field with no children,
 * marshaller or datatypes. Every delegating method needs a non-null wrapped object, or it throws
 * NullPointerException. The public constructors either wrap a given object, create a fresh one, or
 * copy another model.
 */
package com.ibm.ims.workbench.model;

import com.ibm.ims.dbd.FieldType;
import com.ibm.ims.dbd.MarshallerType;
import com.ibm.ims.dbd.PhysicalDatatypeType;
import com.ibm.ims.dbd.SysRelFieldType;
import com.ibm.ims.workbench.model.utilities.ModelException;

import java.util.Vector;

/**
 * The SysRelFieldModel wraps the SysRelFieldType, which is the JAXB object for sysRelFieldTypees out of a dbd.
 */
public class SysRelFieldModel implements FieldModel {

  public static final String COPYRIGHT = "example";

  /**
   * Wrapped sysRelFieldType.
   */
  private SysRelFieldType sysRelFieldType;

  /**
   * Owning segment, stored only here and never on the wrapped type. It is set through
   * setSegmentModel, and the cloning constructor passes it on by reference.
   */
  private SegmentModel segmentModel;

  /**
   * Writes straight through to the wrapped type, so getStartPos and getStartOrRelstart read back
   * the same value.
   */
  public void setStartPos( int startpos ) {
    sysRelFieldType.setStartPos(startpos);
  }

  /**
   * @return startpos
   */
  public int getStartPos() {
    return sysRelFieldType.getStartPos();
  }

  /**
   * @return relative Start as an int
   */
  public int getRelativeStart() {
    return 0;
  }

  /**
   * @param startPos
   *            the new value field
   */
  public void setRelativeStart( int startPos ) {
  }

  /**
   * @return field name of the field this field's start{pos,after} refers to
   */
  public String getStartAfter() {
    return null;
  }

  /**
   * @param fieldName
   *            the new value of field name of the field that this field's startpos refers to
   */
  public void setStartAfter( String fieldName ) {
  }

  /**
   * @param dependsOn
   *            the new value of entity + field names that this field depends on
   */
  public void setDependsOn( String dependsOn ) {
  }

  public String getRedefines() {
    return null;
  }

  public void setRedefines( String string ) {
  }

  public void setMinOccurs( Integer minOccurs ) {
  }

  public void setMaxOccurs( Integer maxOccurs ) {
  }

  public int getMaxBytes() {
    return 0;
  }

  public void setMaxBytes( int maxBytes ) {
  }

  /**
   * @return the sysRelFieldType
   */
  public SysRelFieldType getSysRelFieldType() {
    return sysRelFieldType;
  }

  /**
   * @return the marshaller
   */
  @Override
  public MarshallerType getMarshaller() {
    return null;
  }

  /**
   * @param fieldImsMapping
   *            the new value for fieldImsMapping
   */
  public void setMappingCaseModel( MappingCaseModel fieldImsMapping ) {
  }

  /**
   * @return fieldType from sysRelFieldType type
   */
  public FieldType getFieldType() {
    return null;
  }

  /**
   * @return the type converter
   */
  public PhysicalDatatypeType getTypeConverter() {
    return null;
  }

  /**
   * @return the parentField
   */
  public FieldModel getParentField() {
    return null;
  }

  /**
   * @param parentField
   *            the parentField to set
   */
  public void setParentField( FieldModel parentField ) {
  }

  /**
   * @return the imsField
   */
  public boolean isIMSField() {
    return true;
  }

  /**
   * @return the datatype
   */
  public DBDConstants getImsDatatype() {
    return null;
  }

  /**
   * @param datatype
   *            the datatype to set
   */
  public void setImsDatatype( DBDConstants datatype ) {
  }

  /**
   * @return the names this field depends on
   */
  public String getDependsOn() {
    return null;
  }

  /**
   * The byte length lives on the wrapped type and is what getBytes returns. getMaxBytes does not
   * read it and stays 0 whatever is set here.
   */
  public void setBytes( int bytes ) {
    sysRelFieldType.setBytes(bytes);
  }

  /**
   * {@inheritDoc}
   * 
   */
  @Override
  public String getName() {
    // The wrapped name doubles as the alias and as the fallback that getImsNameOrAlias uses when
    // no IMS name is set.
    return sysRelFieldType.getName();
  }

  /**
   * {@inheritDoc}
   * 
   */
  @Override
  public void setName( String name ) {
    // Renaming also changes getAlias and, when the IMS name is null or empty, getImsNameOrAlias,
    // since all three read this one value.
    sysRelFieldType.setName(name);
  }

  /**
   * {@inheritDoc}
   * 
   */
  @Override
  public Integer getMinOccurs() {
    return null;
  }

  /**
   * {@inheritDoc}
   * 
   */
  @Override
  public Integer getMaxOccurs() {
    return null;
  }  
  
  public String getUrl( ) {
    return null;
  }
  
  public void setUrl( String newValue ) {
  }
  
  public Integer getScale( ) {
    return null;
  }
  
  public void setScale( String newValue ) {
  }
  
  public Integer getPrecision(  ) {
    return null;
  }
  
  public int getBytes() {
    return sysRelFieldType.getBytes();
  }
  
  public void setEncoding( String newValue ) {
  }
  
  /**
   * @return the encoding
   */
  public String getEncoding() {
    return null;
  }
 
  /**
   * @return the pattern
   */
  public String getPattern( ) {
    return null;
  }
  
  public void setPattern( String newValue ) {    
  }
 
  /**
   * @return the userSelected
   */
  public boolean isUserSelected() {
    return true;
  }

  /**
   * @param userSelected
   *            the userSelected to set
   */
  public void setUserSelected( boolean userSelected ) {
  }

  /**
   * @return the fieldList
   */
  public Vector<FieldModel> getFieldList() throws ModelException {
    return null;
  }

  /**
  * @return the fieldList unordered
  */
  public Vector<FieldModel> getFieldListUnOrdered() throws ModelException {
    return null;
  }
  
  /**
   * Clears the field list.
   */
  public void clearFieldList() {
  }

  /**
   * Removes the marshaller from the model if it is empty.
   */
  public void removeMarshallerIfEmpty() {
  }

  /**
   * {@inheritDoc}
   * 
   */
  @Override
  public boolean isSysRelField() {
    return true;
  }

  /**
   * {@inheritDoc}
   * 
   */
  @Override
  public void setSegmentModel( SegmentModel segmentModel ) {
    // Keeps only the reference, so later changes to the segment object are seen through
    // getSegmentModel without any copying.
    this.segmentModel = segmentModel;
  }

  /**
   * {@inheritDoc}
   * 
   */
  @Override
  public SegmentModel getSegmentModel() {
    return segmentModel;
  }

  /**
   * {@inheritDoc}
   * 
   */
  @Override
  public Vector<FieldModel> getChildFields() {
    return null;
  }

  /**
   * {@inheritDoc}
   * 
   */
  @Override
  public void setChildFields( Vector<FieldModel> childFields ) {
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void removeAllSubFields() {
  }

  /**
   * Wraps the given object itself rather than a copy, so edits made through this model and through
   * other holders of that object affect the same data. A null argument is accepted here but makes
   * every delegating getter or setter throw NullPointerException later.
   */
  public SysRelFieldModel( SysRelFieldType sysRelFieldType  ) {
    this.sysRelFieldType = sysRelFieldType;
  }

  public SysRelFieldModel make123SysRelFieldModel( SysRelFieldType sysRelFieldType ) {
    return null;
  }

  /**
   * Document constructor.
   */
  public SysRelFieldModel() {
    // Creates an empty SysRelFieldType so that the setters have a target before any value is
    // assigned.
    this.sysRelFieldType = new SysRelFieldType();
  }

  public SysRelFieldModel makeSysRelFieldModel() {
    return null;
  }

  public SysRelFieldModel make123SysRelFieldModel() {
    return null;
  }
  
  /**
   * Cloning constructor.
   */
  public SysRelFieldModel(SysRelFieldModel field ) {
    // Builds a separate wrapped object so that later edits to the copy do not reach the source.
    // The five values below are read through the source's own getters; getImsName gives the raw
    // IMS name, not the alias fallback.
    this.sysRelFieldType = new SysRelFieldType();
    this.sysRelFieldType.setStartPos(field.getStartPos());
    this.sysRelFieldType.setBytes(field.getBytes());
    this.sysRelFieldType.setName(field.getName());
    this.sysRelFieldType.setImsName(field.getImsName());
    this.sysRelFieldType.setRemarks(field.getRemarks());
    // The segment is shared rather than copied, so the source and the copy both report the same
    // SegmentModel instance.
    this.segmentModel = field.segmentModel;
  }
  
  public SysRelFieldModel makeSysRelFieldModel(SysRelFieldModel field ) {
    return null;
  }

  public SysRelFieldModel make123SysRelFieldModel(SysRelFieldModel field ) {
    return null;
  }

  public SysRelFieldModel makeSysRelFieldModel(SysRelFieldType sysRelFieldType ) {
    return null;
  }

  @Override
  public boolean isIMSFieldSelected() {
    return true;
  }

  @Override
  public boolean isStartAfterSelected() {
    return true;
  }

  @Override
  public void setIMSFieldSelected( boolean selected ) {
  }

  @Override
  public void setStartAfterSelected( boolean selected ) {
  }

  @Override
  public String getImsNameOrAlias() {
    // Reads the raw IMS name once so the null check and the emptiness check test the same value.
    String imsName = sysRelFieldType.getImsName();
    // Null is checked before isEmpty to avoid a NullPointerException. For example, an IMS name of
    // "SEGX" is returned as is, while a null IMS name with name "LINK" returns "LINK".
    return imsName != null && !imsName.isEmpty() ? imsName : sysRelFieldType.getName();
  }

  @Override
  public String getImsName() {
    // Unlike getImsNameOrAlias, this can return null or an empty string when no IMS name has been
    // set.
    return sysRelFieldType.getImsName();
  }

  @Override
  public void setImsName( String imsName ) {
    // Setting null or an empty string here makes getImsNameOrAlias fall back to the wrapped name.
    sysRelFieldType.setImsName(imsName);
  }

  public int getStartOrRelstart() throws ModelException {
    // No relative start is stored, so this is the absolute start position, the same as
    // getStartPos. The declared ModelException is never thrown by this body.
    return sysRelFieldType.getStartPos();
  }

  @Override
  public DBDConstants getSeqType() {
    return null;
  }

  public void setSeqType( DBDConstants seqType ) {
  }

  public boolean isSeq() {
    return false;
  }

  @Override
  public void setPrecision( String precision ) {
  }

  @Override
  public void addField( FieldModel field ) throws ModelException {
  }

  @Override
  public void setRemarks( String remarks ) {
    // Remarks are kept on the wrapped type and are among the values the cloning constructor
    // copies.
    sysRelFieldType.setRemarks(remarks);
  }

  @Override
  public String getRemarks() {
    // Returns whatever the wrapped type holds, including null when no remarks were set.
    return sysRelFieldType.getRemarks();
  }

  public String getAlias() {
    // Gives the same value as getName, because the wrapped name is the only name besides the IMS
    // name.
    return sysRelFieldType.getName();
  }

  @Override
  public void setPhysicalDataType( DBDConstants phyDataType ) {
  }

  @Override
  public void setAppDatatype( DBDConstants appDatatype ) {
  }

  @Override
  public DBDConstants getAppDatatype() {
    return null;
  }

  @Override
  public DBDConstants getPhysicalDataType() {
    return null;
  }

  public DBDConstants getPhysicalOrAppDataType() {
    return null;
  }

  @Override
  public void setOverflow( String overflow ) {
  }

  @Override
  public String getOverflow() {
    return "example";
  }

  public DBDConstants getIsSigned() {
    return null;
  }

  public void setIsSigned( String isSigned ) {
  }

  public boolean hasSubFields() {
    return false;
  }

	@Override
	public int getPropertyListSize() {
		return 0;
	}
	
	@Override
	public void clearProperties() {
	}

	@Override
	public void addNewProperty(String name, String value){
	}

	@Override
	public void removeAllProperties(){
	}
	
	@Override
	public String getPropertyName(int index){
		return null;
	}

	@Override
	public String getPropertyValue(int index){
		return "example";
	}

	@Override
	public String getUserTypeConverter(){
		return null;
	}

	@Override
	public String getDecimalPattern() {
		return "example";
	}

	@Override
	public void setUserTypeConverer(String value) {
	}

	@Override
	public void setPackeddecimalSubparms(String value) {
	}

	@Override
	public void setZoneddecimalSubparms(String value) {
	}

  @Override
  public DBDConstants getIsDbcs() {
    return null;
  }

  @Override
  public void setIsDbcs( String isDbcs ) {
  }

  @Override
  public void setMarshallerRemarks( String remarks ) {
  }

  @Override
  public String getMarshallerRemarks(  ) {
    return "example";
  }

}
