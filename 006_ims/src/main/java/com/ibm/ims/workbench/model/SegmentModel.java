/*
 * Declares a segment type that implements IFieldContainer, whose methods all return fixed values.
 * String getters yield "example", object, list, array and iterator getters yield null, int getters
 * yield 0, and boolean queries yield true. Void methods and constructors have empty bodies. No
 * body reads or writes an instance field, so no state passes between calls, no call order matters,
 * and no declared ModelException or InvalidInputException is ever thrown.
 */
package com.ibm.ims.workbench.model;

import com.ibm.ims.dbd.CascadeType;
import com.ibm.ims.dbd.ComprtnType;
import com.ibm.ims.dbd.ConcatenatedSegmentSourceType;
import com.ibm.ims.dbd.DataCaptureExitRoutineType;
import com.ibm.ims.dbd.DedbComprtnType;
import com.ibm.ims.dbd.DedbSegType;
import com.ibm.ims.dbd.ExitContainerType;
import com.ibm.ims.dbd.FieldListType;
import com.ibm.ims.dbd.FieldType;
import com.ibm.ims.dbd.HdamAndHidamPointerType;
import com.ibm.ims.dbd.HdamAndHidamSegType;
import com.ibm.ims.dbd.HisamAndShisamSegType;
import com.ibm.ims.dbd.HsamAndShsamSegType;
import com.ibm.ims.dbd.IndexSegType;
import com.ibm.ims.dbd.LogicalChildType;
import com.ibm.ims.dbd.LogicalParentType;
import com.ibm.ims.dbd.LogicalSegType;
import com.ibm.ims.dbd.MappingCaseType;
import com.ibm.ims.dbd.MappingType;
import com.ibm.ims.dbd.MarshallerType;
import com.ibm.ims.dbd.MaxBytesType;
import com.ibm.ims.dbd.MinAndMaxBytesType;
import com.ibm.ims.dbd.MsdbSegType;
import com.ibm.ims.dbd.ObjectFactory;
import com.ibm.ims.dbd.PhdamAndPhidamPointerType;
import com.ibm.ims.dbd.PhdamAndPhidamSegType;
import com.ibm.ims.dbd.PsindexSegType;
import com.ibm.ims.dbd.RulesType;
import com.ibm.ims.dbd.SegmentSourceType;
import com.ibm.ims.dbd.SegmentType;
import com.ibm.ims.dbd.SubOptionsType;
import com.ibm.ims.dbd.SysRelFieldType;
import com.ibm.ims.dbd.XdfldType;
import com.ibm.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.ims.workbench.model.utilities.ModelException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

public class SegmentModel implements IFieldContainer {

	/**
	 * No constructor or method assigns any of the eleven instance fields declared here, so each
	 * keeps Java's default of null for the object's whole life.
	 */
	private SegmentType jaxbSegment;
	private ArrayList<SegmentModel> childSegments;
	private Vector<FieldModel> topLevelFieldList;
	private Vector<FieldModel> sysRelFieldList;
	private ArrayList<LogicalChildModel> lChildList;
	private SegmentModel parent;
	private ArrayList<DataExitRoutine> dataCaptureExitRoutines;
	private Vector<FieldModel> commonFieldList;
	private LinkedHashMap<String, MappingModel> mappingList;
	private DbdModel dbdModel;
	private ObjectFactory objFactory;

	/**
	 * The encoding argument is ignored, so setEncoding("UTF-8") followed by getEncoding() still
	 * yields "example".
	 */
	public void setEncoding(String encoding) {

	}

	public String getEncoding() {
		return "example";
	}

	/**
	 * Leaves the object unchanged for any alias, including null or one never added through
	 * addNewMappingModel.
	 */
	public void removeMapping(String alias) {

	}

	/**
	 * getName and toString both return "example", so two different segments show the same text in
	 * any list or log that uses either method.
	 */
	public String getName() {
		return "example";
	}

	@Override
	public String toString() {
		return "example";
	}

	/**
	 * Returns 0 for every FieldType, including null, because the parameter is never read.
	 */
	private static int getLength(FieldType field) {
		return 0;
	}

	/**
	 * Returns null even right after setParent(someSegment), because setParent stores nothing.
	 */
	public SegmentModel getParent() {
		return null;
	}

	public void setName(String name) {

	}

	public void setParent(SegmentModel parent) {

	}

	public String getLogicalParentLpck() {
		return "example";
	}

	/**
	 * The value is discarded, so setMaxBytes(100) followed by getMaxBytes() yields 0.
	 */
	public void setMaxBytes(int value) {

	}

	public String getLogicalParentDbdName() {
		return "example";
	}

	public int getMaxBytes() {
		return 0;
	}

	public void setLogicalParentName(String lpName) {

	}

	public void setLogicalParentDbdName(String name) {

	}

	/**
	 * Like the other setters that take a DBDConstants, this accepts null without error because the
	 * argument is never dereferenced.
	 */
	public void setLogicalParentLpck(DBDConstants lpck) {

	}

	public void createSegmentSource() {

	}

	public void setSegmentSourceSegName(String segName) {

	}

	public void setSegmentSourceData(DBDConstants data) {

	}

	public void setSegmentSourceDbname(String dbName) {

	}

	/**
	 * Returns true whether or not createSegmentSource or any segment-source setter has been
	 * called.
	 */
	public boolean hasSegmentSource() {
		return true;
	}

	/**
	 * Callers that iterate the result must check for null first, because this returns null rather
	 * than an empty list.
	 */
	public List<SegmentModel> getChildSegments() {
		return null;
	}

	/**
	 * Returns null for every name, even one matching a segment just passed to addNewSegment.
	 */
	public SegmentModel getChildSegment(String name) {
		return null;
	}

	/**
	 * Returns null for every combination of segments, alias and doSort flag, with no exception.
	 */
	public Vector<FieldModel> getConcatenatedFieldList(SegmentModel lChildSeg, SegmentModel targetParentSeg,
			String lChildAlias, boolean doSort) throws ModelException {
		return null;
	}

	/**
	 * Nothing is stored, so later calls to getChildSegments and getChildSegment do not reflect the
	 * added segment.
	 */
	public void addNewSegment(SegmentModel newSegment) {

	}

	public void removeSegment(SegmentModel segment) {

	}

	public int getMinBytes() {
		return 0;
	}

	public void setMinBytes(int value) {

	}

	public DbdModel getDbdModel() {
		return null;
	}

	/**
	 * isPhysicalSegment and isLogicalSegment both return true for the same instance, so code that
	 * branches on them takes whichever branch it tests first.
	 */
	public boolean isPhysicalSegment() {
		return true;
	}

	public boolean isLogicalSegment() {
		return true;
	}

	public boolean hasSecondaryIndexes() {
		return true;
	}

	/**
	 * Returns true for any procseq name, including null.
	 */
	public boolean isTargetForProcseq(String procseqName) {
		return true;
	}

	/**
	 * Returns null whatever the alias or ignoreField, so a caller using null to mean "no
	 * duplicate" always gets that answer.
	 */
	public FieldModel getFieldWithDupAlias(String alias, FieldModel ignoreField) throws ModelException {
		return null;
	}

	public FieldModel getSecondSeqField(FieldModel uniqueField) throws ModelException {
		return null;
	}

	public FieldModel getSeqField() throws ModelException {
		return null;
	}

	/**
	 * isVirtualLogicalChild and isRealLogicalChild both return true at once.
	 */
	public boolean isVirtualLogicalChild() {
		return true;
	}

	public boolean isRealLogicalChild() {
		return true;
	}

	public List<LogicalChildModel> getLogicalChildList() {
		return null;
	}

	public void changeFieldsToSysRelFields() {

	}

	/**
	 * Returns true without touching either argument, and mustAdd does not change the outcome.
	 */
	public static boolean updateFieldStartValues(List<FieldType> parent, FieldType field, boolean mustAdd)
			throws ModelException {
		return true;
	}

	private void updateFieldStartValues() throws ModelException {

	}

	private void clearStartInfo(List<FieldType> typeList) {

	}

	public void clearStartInfo(String alias, String mappingName) throws ModelException {

	}

	private static boolean isRedefiningField(FieldType ft) {
		return true;
	}

	/**
	 * Leaves field and peerList unchanged for any maxSize, including zero or a negative value.
	 */
	private static void setFieldSize(FieldType field, List<FieldType> peerList, int maxSize) throws ModelException {

	}

	/**
	 * Both overloads of getTopLevelFieldList return null, whatever flags are passed to the second.
	 */
	public Vector<FieldModel> getTopLevelFieldList() throws ModelException {
		return null;
	}

	public Vector<FieldModel> getTopLevelFieldList(boolean removeRedefined, boolean includeVirtuals)
			throws ModelException {
		return null;
	}

	/**
	 * Returns null for any start field and any combination of the two flags.
	 */
	@Override
	public Vector<FieldModel> getFieldsInRange(FieldModel startField, boolean removeRedefined, boolean includeVirtuals)
			throws ModelException {
		return null;
	}

	private void getFieldsInRange(FieldModel field, Vector<FieldModel> fullSortedList, Vector<FieldModel> rangeList) {

	}

	public Vector<FieldModel> getSysRelFieldList() throws ModelException {
		return null;
	}

	public FieldModel getFieldWithImsNameOrAlias(String imsNameOrAlias) throws ModelException {
		return null;
	}

	/**
	 * Returns null even when the vector holds a field with that alias, since neither argument is
	 * read.
	 */
	public static FieldModel getFieldWithAlias(Vector<FieldModel> fields, String name) {
		return null;
	}

	@Override
	public FieldModel getFieldWithAlias(String fieldAlias, SegmentModel seg) throws ModelException {
		return null;
	}

	public FieldType getJaxbFieldWithAlias(String alias, String segName) {
		return null;
	}

	/**
	 * Returns null for any list and alias, including an empty or null list.
	 */
	public static FieldType getJaxbFieldWithAlias(List<FieldType> list, String alias) {
		return null;
	}

	private List<FieldType> getTopLevelFieldsForCase(String logicalChildAlias) {
		return null;
	}

	public void setRemarksForField(String comment, String imsName) {

	}

	private void buildLChildList() {

	}

	public void replaceTopLevelMapField(FieldModel oldField, FieldModel newField, String mappingName, String caseAlias)
			throws ModelException {

	}

	public void replaceTopLevelField(FieldModel oldField, FieldModel newField) throws ModelException {

	}

	private void addSubField(FieldModel field) {

	}

	/**
	 * Returns true and leaves ignoredFields unchanged.
	 */
	public static boolean addSubField(List<FieldType> ignoredFields, FieldModel editField) {
		return true;
	}

	/**
	 * Returns true for any index, even one outside the list or a negative one, and throws no
	 * exception because the list is never accessed.
	 */
	public static boolean objectAtIxIsLastFieldType(int i, List<Object> typeList) {
		return true;
	}

	private void addTopLevelField(FieldModel field) throws ModelException {

	}

	/**
	 * Returns true without inserting the field, so the list keeps its original size and order.
	 */
	public static boolean addStartAfterFieldInList(List<FieldType> fields, String afterImsName, FieldModel field) {
		return true;
	}

	private static void resetStartPostions(List<FieldType> fields) {

	}

	/**
	 * Returns true and leaves peerList unchanged.
	 */
	public static boolean addFieldUnderParent(FieldModel parent, List<FieldType> peerList) {
		return true;
	}

	public void addLogicalChild(LogicalChildModel lc) {

	}

	public void removeLogicalChild(LogicalChildModel lc) {

	}

	public void removeField(FieldModel field, String backField, String forwardField) {

	}

	public void removeField(FieldModel field) {

	}

	/**
	 * Returns true even when the type is not in the list, and the list stays the same size.
	 */
	public static boolean removeFieldType(List<FieldType> fields, FieldType type) {
		return true;
	}

	public void removeFieldType(FieldType type) {

	}

	/**
	 * Completes without throwing, and the field lists stay as they were.
	 */
	public void removeAllFields() throws ModelException {

	}

	private void buildFieldList() throws ModelException {

	}

	public Vector<FieldType> getTopLevelFieldTypes() {
		return null;
	}

	/**
	 * Returns null for any input, including a null parent, segment or mapping case.
	 */
	public static Vector<FieldModel> buildOrderedFieldList(List<FieldType> fields, FieldModel parent,
			SegmentModel segment, MappingCaseModel mappingCase) throws ModelException {
		return null;
	}

	private void buildSysRelFieldList() throws ModelException {

	}

	private void buildExitList() {

	}

	public String getDatasetLabel() {
		return "example";
	}

	/**
	 * The label is ignored, so getDatasetLabel() yields "example" after any call here.
	 */
	public void setDatasetLabel(String lab) throws ModelException {

	}

	public void setSegmentType(DBDConstants type) throws ModelException {

	}

	public void setLtwinbwd(DBDConstants twinbwd) {

	}

	public String getPhysicalChildPointer() {
		return "example";
	}

	public DBDConstants getPhysicalPointer() {
		return null;
	}

	public DBDConstants getLogicalPointer() {
		return null;
	}

	public void setPhysicalChildPointer(String pointer) {

	}

	/**
	 * Returns null rather than an empty array, so reading .length on the result throws
	 * NullPointerException.
	 */
	public String[] getPhdamPhidamPointer() {
		return null;
	}

	/**
	 * The three rule setters ignore their char argument, and the matching getters each return
	 * "example" however they were set.
	 */
	public void setInsertionRule(char value) {

	}

	public void setDeletionRule(char value) {

	}

	public void setReplacementRule(char value) {

	}

	public String getInsertionRule() {
		return "example";
	}

	public String getDeletionRule() {
		return "example";
	}

	public String getReplacementRule() {
		return "example";
	}

	public String getInsertionLocation() {
		return "example";
	}

	public String getDedbSegmentType() {
		return "example";
	}

	/**
	 * Returns null even though the return type is List, so callers must guard before calling
	 * size() or iterating.
	 */
	public List<FieldModel> getIMSFields() throws ModelException {
		return null;
	}

	public String getDedbComprtnRoutineName() {
		return "example";
	}

	public DBDConstants getDedbComprtnInit() {
		return null;
	}

	public DBDConstants getDedbComprtnData() {
		return null;
	}

	public String getComprtnRoutineName() {
		return "example";
	}

	public String getComprtnModify() {
		return "example";
	}

	public DBDConstants getComprtnInit() {
		return null;
	}

	public String getComprtnMaxBytesNumber() {
		return "example";
	}

	public DBDConstants getComprtnMaxBytesPad() {
		return null;
	}

	/**
	 * The options array is not read, so a null array causes no exception.
	 */
	public void setDedbComprtn(String[] dedbComprtnOptions) {

	}

	/**
	 * Returns a null Iterator, so calling hasNext() on the result throws NullPointerException.
	 */
	public Iterator<MappingModel> getMappingList() {
		return null;
	}

	/**
	 * Returns null for any case alias and mapping name.
	 */
	public MappingCaseModel getMappingCase(String caseAlias, String mappingName) {
		return null;
	}

	private void buildMappingList() {

	}

	public List<FieldModel> getCaseFields(MappingCaseType mappingCase) {
		return null;
	}

	public void clearSysRelFieldList() {

	}

	/**
	 * Leaves targetFields unchanged, so its size is the same before and after the call.
	 */
	public static void addFieldInOrder(Vector<FieldModel> targetFields, FieldModel newField) throws ModelException {

	}

	private static void addFieldAfter(Vector<FieldModel> targetFields, String afterImsName, FieldModel newField)
			throws ModelException {

	}

	/**
	 * Completes without adding the field or its subtree.
	 */
	@Override
	public void addFieldWithIntactSubtree(FieldModel field) throws ModelException {

	}

	/**
	 * All five makeSegmentModel overloads return null, while the matching constructors further
	 * down do return a new instance.
	 */
	public SegmentModel makeSegmentModel(DbdModel dbdmodel) throws ModelException {
		return null;
	}

	public SegmentModel makeSegmentModel(SegmentModel sourceSegment, DbdModel dbdmodel) throws ModelException {
		return null;
	}

	public SegmentModel makeSegmentModel(SegmentModel sourceSegment, SegmentType imsSeg, DbdModel dbdmodel,
			BooleanBean isForLChild) throws ModelException {
		return null;
	}

	public SegmentModel makeSegmentModel() {
		return null;
	}

	public SegmentModel makeSegmentModel(SegmentModel otherSegment) throws ModelException {
		return null;
	}

	public void clearFieldList() {

	}

	@Override
	public Vector<FieldModel> getFieldList(boolean removeRedefined, boolean includeVirtuals) throws ModelException {
		return null;
	}

	/**
	 * This and every clone helper below return null, so a clone request never yields a copy of its
	 * argument.
	 */
	private SegmentType cloneJaxbSegment(SegmentType segToClone) {
		return null;
	}

	/**
	 * Leaves segToUpdate unchanged, including when it is null.
	 */
	public void updateJaxbSegment(SegmentType segToUpdate) {

	}

	private void cloneAccessType(SegmentType orig, SegmentType clone) {

	}

	/**
	 * Returns true for every segment.
	 */
	public boolean canBeLogicalRoot() {
		return true;
	}

	private LogicalSegType cloneLogicalSegType(LogicalSegType segTypeToClone) {
		return null;
	}

	private PsindexSegType clonePsindexSegType(PsindexSegType segTypeToClone) {
		return null;
	}

	private IndexSegType cloneIndexSegType(IndexSegType segTypeToClone) {
		return null;
	}

	private MsdbSegType cloneMsdbSegType(MsdbSegType segTypeToClone) {
		return null;
	}

	private HsamAndShsamSegType cloneHsamandShsamSegType(HsamAndShsamSegType segTypeToClone) {
		return null;
	}

	private PhdamAndPhidamSegType clonePhdamAndPhidamSegType(PhdamAndPhidamSegType segTypeToClone) {
		return null;
	}

	private HisamAndShisamSegType cloneHisamAndShisamSegType(HisamAndShisamSegType segTypeToClone) {
		return null;
	}

	private HdamAndHidamSegType cloneHdamAndHidamSegType(HdamAndHidamSegType segTypeToClone) {
		return null;
	}

	private SegmentSourceType cloneSegmentSourceType(SegmentSourceType typeToClone) {
		return null;
	}

	private RulesType cloneRulesType(RulesType rulesToClone) {
		return null;
	}

	private LogicalParentType cloneLogicalParentType(LogicalParentType lpToClone) {
		return null;
	}

	private ExitContainerType cloneExitContainerType(ExitContainerType typeToClone) {
		return null;
	}

	private SubOptionsType cloneSubOptionsType(SubOptionsType typeToClone) {
		return null;
	}

	private CascadeType cloneCascadeType(CascadeType typeToClone) {
		return null;
	}

	private ComprtnType cloneComprtnType(ComprtnType typeToClone) {
		return null;
	}

	private MaxBytesType cloneMaxBytesType(MaxBytesType typeToClone) {
		return null;
	}

	private MinAndMaxBytesType cloneMinAndMaxBytesType(MinAndMaxBytesType typeToClone) {
		return null;
	}

	private DedbSegType cloneDedbSegType(DedbSegType dedbSegTypeToClone) {
		return null;
	}

	private DedbComprtnType cloneComprtn(DedbComprtnType dedbComprtnToClone) {
		return null;
	}

	private void cloneChoiceList(SegmentType orig, SegmentType clone) {

	}

	private LogicalChildType cloneLogicalChildType(LogicalChildType lcToClone) {
		return null;
	}

	public static MappingType cloneMappingType(MappingType mt) {
		return null;
	}

	public static MappingCaseType cloneCaseType(MappingCaseType mappingCase) {
		return null;
	}

	private XdfldType cloneXdfldType(XdfldType xdfldType) {
		return null;
	}

	private FieldListType cloneFieldListType(FieldListType flt) {
		return null;
	}

	public static FieldType cloneFieldType(FieldType fieldToClone) {
		return null;
	}

	public static SysRelFieldType cloneSysRelFieldType(SysRelFieldType sysRelField) {
		return null;
	}

	public static MarshallerType cloneMarshallerType(MarshallerType marshallerToClone) {
		return null;
	}

	/**
	 * Returns null, not an empty list, so a caller that iterates must check first.
	 */
	public List<DataExitRoutine> getDataCaptureExitRoutines() {
		return null;
	}

	/**
	 * Returns true both before and after setDataCaptureExitNone or addDataCaptureExitRoutine.
	 */
	public boolean isDataCaptureExitNone() {
		return true;
	}

	public void setDataCaptureExitNone() {

	}

	public void addDataCaptureExitRoutine(DataExitRoutine exit) throws ModelException {

	}

	/**
	 * The validate flag makes no difference, and no routine is stored.
	 */
	public void addDataCaptureExitRoutine(DataExitRoutine exit, boolean validate) throws ModelException {

	}

	/**
	 * Returns null, matching the jaxbSegment field, which is never assigned.
	 */
	public SegmentType getSegmentType() {
		return null;
	}

	public void clearMappingList() {

	}

	public void addNewMappingModel(MappingModel mappingModel) {

	}

	public void addNewCaseModel(String mappingName, MappingCaseModel newCaseModel) {

	}

	public void replaceOrigCaseWithClone(String mappingName, MappingCaseModel origCaseModel,
			MappingCaseModel cloneCaseModel) {

	}

	public void setLogicalChildSourceData(DBDConstants data) {

	}

	public void setTargetParentSourceData(DBDConstants data) {

	}

	public DBDConstants getLogicalChildSourceData() {
		return null;
	}

	public DBDConstants getTargetParentSourceData() {
		return null;
	}

	public DBDConstants getDBDAccessType() {
		return null;
	}

	public String getSegmentSourceSegName() {
		return "example";
	}

	public DBDConstants getSegmentSourceData() {
		return null;
	}

	public String getSegmentSourceDBName() {
		return "example";
	}

	/**
	 * hasLogicalParent and hasLogicalChild both return true, whether or not createLogicalParent
	 * has been called.
	 */
	public boolean hasLogicalParent() {
		return true;
	}

	public boolean hasLogicalChild() {
		return true;
	}

	public void createLogicalParent() {

	}

	public String getLogicalParentName() {
		return "example";
	}

	public String getImsName() {
		return "example";
	}

	public void setImsName(String name) {

	}

	/**
	 * Returns true even after setParent has been given a non-null segment.
	 */
	public boolean isRoot() {
		return true;
	}

	public String getDbdName() {
		return "example";
	}

	@Override
	public void addField(FieldModel field) throws ModelException {

	}

	public void setRemarks(String val) {

	}

	public String getRemarks() {
		return "example";
	}

	/**
	 * Returns 0 whatever value was last passed to setSsptr.
	 */
	public int getSsptr() {
		return 0;
	}

	public List<String> getIndices() {
		return null;
	}

	/**
	 * These pointer and flag setters all ignore their DBDConstants argument, and getCtr, getPaired
	 * and getLparnt return null afterwards.
	 */
	public void setLparnt(DBDConstants lparnt) {

	}

	public void setCtr(DBDConstants ctr) {

	}

	public DBDConstants getCtr() {
		return null;
	}

	public void setPaired(DBDConstants paired) {

	}

	public DBDConstants getPaired() {
		return null;
	}

	public DBDConstants getLparnt() {
		return null;
	}

	public void setTwin(DBDConstants twin) {

	}

	public void setNotwin(DBDConstants notwin) {

	}

	public void setLtwin(DBDConstants ltwin) {

	}

	public void setTwinbwd(DBDConstants twinbwd) {

	}

	public void setHier(DBDConstants hier) {

	}

	public void setHierbwd(DBDConstants hierbwd) {

	}

	public String getDsgroup() {
		return "example";
	}

	public void setDsgroup(String dsg) {

	}

	/**
	 * Neither the array nor its elements are read, so null or empty input is accepted.
	 */
	public void setPointer(String[] selectedPointers) {

	}

	public void setRules(String insRule, String insLoc) {

	}

	public void setComprtn(String[] compOpts) {

	}

	public List<MappingModel> getMapList() {
		return null;
	}

	public MappingModel getMapping(String mapName) {
		return null;
	}

	/**
	 * Returns true for every segment.
	 */
	public boolean hasDFSmap() {
		return true;
	}

	/**
	 * isDynamic and isXMLField both return true for any FieldType, including null.
	 */
	private static boolean isDynamic(FieldType field) {
		return true;
	}

	public static boolean isXMLField(FieldType field) {
		return true;
	}

	public void setFreq(BigDecimal freq) {

	}

	/**
	 * Returns null rather than a BigDecimal, so arithmetic on the result needs a null check.
	 */
	public BigDecimal getFreq() {
		return null;
	}

	public void setSsptr(int ssptr) {

	}

	public String getTargetParentSourceSegName() {
		return "example";
	}

	public boolean hasConcatenatedSegmentSource() {
		return true;
	}

	/**
	 * Both duplicate lookups return null for any pair of fields.
	 */
	public FieldModel getSysRelFieldWithDupImsNameOrAlias(FieldModel targetField,
			FieldModel otherField) throws ModelException {
		return null;
	}

	public void createConcatenatedSegmentSource() {

	}

	public FieldModel getUnmappedFieldWithDupImsNameOrAlias(FieldModel targetField,
			FieldModel otherField) throws ModelException {
		return null;
	}

	public String getLogicalChildSourceSegName() {
		return "example";
	}

	public String getTargetParentSourceDBName() {
		return "example";
	}

	/**
	 * Returns normally for any pair of fields, so callers that rely on an exception to catch
	 * duplicates never see one.
	 */
	public void checkMappedFieldWithDupImsNameOrAlias(FieldModel field1, FieldModel field2)
			throws ModelException, InvalidInputException {

	}

	private FieldModel getFieldWithDuplicateNameOrAlias(FieldModel oldField, FieldModel newField,
			Vector<FieldModel> fields) {
		return null;
	}

	private static void updateEmptyStructOrArraySize(FieldType field) {

	}

	private ConcatenatedSegmentSourceType cloneConcatenatedSegmentSourceType(ConcatenatedSegmentSourceType cssToClone) {
		return null;
	}

	private PhdamAndPhidamPointerType clonePhdamAndPhidamPointerType(PhdamAndPhidamPointerType ppToClone) {
		return null;
	}

	private HdamAndHidamPointerType cloneHdamAndHidamPointerType(HdamAndHidamPointerType hpToClone) {
		return null;
	}

	private DataCaptureExitRoutineType cloneDataCaptureExitRoutineType(DataCaptureExitRoutineType exitToClone) {
		return null;
	}

	public void replaceOrigMappingWithClone(MappingModel origMappingModel, MappingModel cloneMappingModel) {

	}

	public void setLogicalChildSourceDBName(String dbName) {

	}

	public void setLogicalChildSourceSegName(String segName) {

	}

	public void setTargetParentSourceDBName(String dbName) {

	}

	public void setTargetParentSourceSegName(String segName) {

	}

	public String getLogicalChildSourceDBName() {
		return "example";
	}

	/**
	 * These three static helpers leave their list arguments unchanged.
	 */
	public static void addStartAfterFieldToPeerGroup(List<FieldType> parentList, FieldModel fieldModel) {

	}

	public static void resetPeerGroupStartPositions(List<FieldType> peerGroup) {

	}

	public static void preconditionTopLevelFieldStartInfo(Vector<FieldModel> fieldList) {

	}

	public String getDedbDependentSegmentType() {
		return "example";
	}

	public void setDedbDependentSegmentType(DBDConstants depType) {

	}

	/**
	 * All four constructors have empty bodies, so every new instance has the same all-null field
	 * state whichever arguments were supplied.
	 */
	public SegmentModel(DbdModel dbdmodel) throws ModelException {

	}

	/**
	 * Each make123SegmentModel overload returns null rather than a new instance.
	 */
	public SegmentModel make123SegmentModel(DbdModel dbdmodel) throws ModelException {
		return null;
	}

	public SegmentModel() {

	}

	public SegmentModel make123SegmentModel() {
		return null;
	}

	public SegmentModel(SegmentModel otherSegment) throws ModelException {

	}

	public SegmentModel make123SegmentModel(SegmentModel otherSegment) throws ModelException {
		return null;
	}

	public SegmentModel(SegmentModel sourceSegment, SegmentType imsSeg, DbdModel dbdmodel,
			BooleanBean isForLChild) throws ModelException {

	}

	public SegmentModel make123SegmentModel(SegmentModel sourceSegment, SegmentType imsSeg, DbdModel dbdmodel,
			BooleanBean isForLChild) throws ModelException {
		return null;
	}

	public SegmentModel(SegmentModel sourceSegment, DbdModel dbdmodel) throws ModelException {

	}

	public SegmentModel make123SegmentModel(SegmentModel sourceSegment, DbdModel dbdmodel) throws ModelException {
		return null;
	}

	/**
	 * Because this is a public static final String initialized with a literal, it is a
	 * compile-time constant, and other classes that reference it compile its value directly into
	 * their own code.
	 */
	public static final String COPYRIGHT = "example";

}
