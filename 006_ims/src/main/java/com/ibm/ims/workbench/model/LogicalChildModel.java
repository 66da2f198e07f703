/*
 * Presents one logical child element (LogicalChildType) and its optional XDFLD element as a model.
 * The xdfld field points at the same XdfldType the logical child holds: it is taken from the
 * element at construction or made by createXdfld, which attaches it. Getters of XDFLD values
 * return null while xdfld is null. The setters and add methods dereference xdfld directly, so
 * createXdfld, or an element that already has an XDFLD, must come first. Enum attributes pass
 * between DBDConstants and the schema enums by constant name.
 */
package com.ibm.ims.workbench.model;

import com.ibm.ims.dbd.DedbSecondIxDbdNamesType;
import com.ibm.ims.dbd.FieldListType;
import com.ibm.ims.dbd.LchildPointerType;
import com.ibm.ims.dbd.LfhRulesType;
import com.ibm.ims.dbd.LogicalChildType;
import com.ibm.ims.dbd.PseloptType;
import com.ibm.ims.dbd.XdfldType;
import com.ibm.ims.dbd.YesnoType;

import java.util.List;

public class LogicalChildModel {

	public static final String COPYRIGHT = "example";

	/**
	 * The wrapped logical child. Every lchild attribute is read from and written to this object.
	 */
	LogicalChildType logicalChild;
	/**
	 * Always the same object as logicalChild's XDFLD once set, so edits made through either are
	 * seen by both.
	 */
	private XdfldType xdfld;
	
	public DBDConstants getRules (){
		return logicalChild.getRules() == null ? null : DBDConstants.valueOf(logicalChild.getRules().name());
	}
	
	public String getName(){
		return logicalChild.getName();
	}
	
	public void setName(String name){
		logicalChild.setName(name);
	}
	
	public String getIndex(){
		return logicalChild.getIndex();
	}
	
	public void createXdfld(){
		// Replaces any existing XDFLD with a fresh, empty one, so earlier search, subsequence and
		// duplicate-data lists are no longer on the element.
		xdfld = new XdfldType();
		logicalChild.setXdfld(xdfld);
	}
	
	public void addSearchField(String field){
		// The search list is created on the first add. Names are appended in call order and
		// duplicates are kept.
		if (xdfld.getSearch() == null) {
			xdfld.setSearch(new FieldListType());
		}
		xdfld.getSearch().getField().add(field);
	}
	
	public void clearSearchFields(){}
	
	public String getXdfldName (){
		return xdfld == null ? null : xdfld.getName();
	}
	
	public void setXdfldName(String name){
		xdfld.setName(name);
	}
	
	public String getXdfldImsName(){
		return xdfld == null ? null : xdfld.getImsName();
	}
	
	public void setXdfldImsName(String imsName){
		xdfld.setImsName(imsName);
	}
	
	public List<String> getSubsequence(){
		return xdfld == null || xdfld.getSubsequence() == null ? null : xdfld.getSubsequence().getField();
	}
	
	public void addSubsequenceField(String field){
		// The subsequence list is created on the first add, in the same way as the search list.
		if (xdfld.getSubsequence() == null) {
			xdfld.setSubsequence(new FieldListType());
		}
		xdfld.getSubsequence().getField().add(field);
	}
	
	public void clearSubsequenceFields(){}
	
	public List<String> getDuplicateData(){
		return xdfld == null || xdfld.getDuplicateData() == null ? null : xdfld.getDuplicateData().getField();
	}
	
	public void addDuplicateDataField(String field){
		if (xdfld.getDuplicateData() == null) {
			xdfld.setDuplicateData(new FieldListType());
		}
		xdfld.getDuplicateData().getField().add(field);
	}
	
	public void clearDuplicateDataFields(){}
	
	public String getXfldImsName(){
		// Reads the same imsName attribute as getXdfldImsName.
		return xdfld == null ? null : xdfld.getImsName();
	}
	
	public void setXfldImsName(String imsName){}
	
	public String getXfldSourceSegment(){
		return xdfld == null ? null : xdfld.getSourceSegment();
	}
	
	public void setXfldSourceSegment(String sourceSegment){
		xdfld.setSourceSegment(sourceSegment);
	}
	
	public String getXfldConst(){
		return xdfld == null ? null : xdfld.getConst();
	}
	
	public void setXfldConst(String constInput){
		xdfld.setConst(constInput);
	}
	
	public String getXfldIndexExitRoutine(){
		return xdfld == null ? null : xdfld.getIndexExitRoutine();
	}
	
	public void setXfldIndexExitRoutine(String value){
		xdfld.setIndexExitRoutine(value);
	}
	
	public String getXfldNullval (){
		return xdfld == null ? null : xdfld.getNullValue();
	}
	
	public void setXfldNullval(String newNullval){
		xdfld.setNullValue(newNullval);
	}
	
	public List<String> getDedbSecondIxDbdNames(){
		// Null when the element has no DEDB secondary index names element.
		return logicalChild.getDedbSecondIxDbdNames() == null ? null : logicalChild.getDedbSecondIxDbdNames().getSecondIxDbdName();
	}
	
	public Integer getRootKeySize(){
		return logicalChild.getRootKeySize();
	}
	
	public void setRootKeySize(Integer value){
		logicalChild.setRootKeySize(value);
	}
	
	public void setXdfldRemarks(String remarks){
		xdfld.setRemarks(remarks);
	}
	
	public String getXdfldRemarks (){
		return xdfld == null ? null : xdfld.getRemarks();
	}
	
	public void setLchildRemarks(String remarks){
		logicalChild.setRemarks(remarks);
	}
	
	public String getLchildRemarks (){
		return logicalChild.getRemarks();
	}
	public void setMultiSeg(String newMultiSeg){
		// Unlike FieldModelImpl's yesno, the first letter is not upper-cased. For example, "YES"
		// maps to Y, but "yes" looks up a constant named "y".
		logicalChild.setMultiseg(YesnoType.valueOf(newMultiSeg.substring(0, 1)));
	}
	
	public String getMultiSeg (){
		// Maps Y to "YES" and any other stored value to "NO"; unset stays null.
		return logicalChild.getMultiseg() == null ? null : (logicalChild.getMultiseg() == YesnoType.Y ? "YES" : "NO");
	}
	
	public void setDedbSecondIxDbdNames(List<String> newDedbSecondIxDbdNames){
		// A new names element replaces the old one, so the list is replaced, not merged.
		DedbSecondIxDbdNamesType names = new DedbSecondIxDbdNamesType();
		names.getSecondIxDbdName().addAll(newDedbSecondIxDbdNames);
		logicalChild.setDedbSecondIxDbdNames(names);
	}
	
	public LogicalChildModel makeLogicalChildModel(){
		return null;
	}
	
	public LogicalChildModel makeLogicalChildModel (LogicalChildType jaxbLogicalChild){
		return null;
	}
	
	public void setIndex(String newIndex){
		logicalChild.setIndex(newIndex);
	}
	
	public String getDbd(){
		return logicalChild.getDbd();
	}
	
	public void setDbd(String dbd){
		logicalChild.setDbd(dbd);
	}
	
	public String getPselopt (){
		// Returns the enum's value() string, whereas setPselopt looks the constant up by name
		// through valueOf.
		return xdfld == null || xdfld.getPselopt() == null ? null : xdfld.getPselopt().value();
	}
	
	public void setPselopt (String pselopt){
		xdfld.setPselopt(PseloptType.valueOf(pselopt));
	}
	
	public void setPointer(DBDConstants value){
		// Maps by constant name; a DBDConstants value with no LchildPointerType of the same name
		// raises IllegalArgumentException.
		logicalChild.setPointer(value == null ? null : LchildPointerType.valueOf(value.name()));
	}
	
	public void setRules(DBDConstants rules){
		logicalChild.setRules(rules == null ? null : LfhRulesType.valueOf(rules.name()));
	}
	
	public XdfldType getXdfld(){
		return xdfld;
	}
	
	public List<String> getSearch(){
		return xdfld == null || xdfld.getSearch() == null ? null : xdfld.getSearch().getField();
	}
	
	public DBDConstants getPointer(){
		return logicalChild.getPointer() == null ? null : DBDConstants.valueOf(logicalChild.getPointer().name());
	}
	
	public String getPair(){
		return logicalChild.getPair();
	}
	
	public void setPair(String newPair){
		logicalChild.setPair(newPair);
	}
	
	public boolean hasXdfld(){
		// True after createXdfld, or when the wrapped element already carried an XDFLD.
		return xdfld != null;
	}
	
	public void setPselrtn(String pselrtn){
		xdfld.setPselrtn(pselrtn);
	}
	
	public String getPselrtn(){
		return xdfld == null ? null : xdfld.getPselrtn();
	}
	public LogicalChildModel(LogicalChildType jaxbLogicalChild) {
		this.logicalChild = jaxbLogicalChild;
		// Capturing the element's existing XDFLD lets the xdfld getters and setters work on a
		// logical child read from a DBD without calling createXdfld.
		this.xdfld = jaxbLogicalChild.getXdfld();
	}
	
	public LogicalChildModel make123LogicalChildModel(LogicalChildType jaxbLogicalChild){
		return null;
	}
	
	public LogicalChildModel() {
		// A new element has no XDFLD, so createXdfld must be called before any XDFLD setter or add
		// method.
		this.logicalChild = new LogicalChildType();
	}
	
	public LogicalChildModel make123LogicalChildModel(){
		return null;
	}
	
}
