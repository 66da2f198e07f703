package com.ibm.ims.workbench.model;

import com.ibm.ims.dbd.LogicalChildType;
import com.ibm.ims.dbd.XdfldType;

import java.util.List;

/**
 * Pairs a LogicalChildType with an XdfldType, each kept in its own field.
 */
public class LogicalChildModel {

	public static final String COPYRIGHT = "example";

	private LogicalChildType logicalChild;
	private XdfldType xdfld;
	
	public DBDConstants getRules (){
		return null;
	}
	
	public String getName(){
		return "example";
	}
	
	public void setName(String name){}
	
	public String getIndex(){
		return "example";
	}
	
	public void createXdfld(){}
	
	/**
	 * The search, subsequence and duplicate-data lists change only through an add and a clear
	 * method each; single entries cannot be removed.
	 */
	public void addSearchField(String field){}
	
	public void clearSearchFields(){}
	
	public String getXdfldName (){
		return "example";
	}
	
	public void setXdfldName(String name){}
	
	public String getXdfldImsName(){
		return "example";
	}
	
	public void setXdfldImsName(String imsName){}
	
	public List<String> getSubsequence(){
		return null;
	}
	
	public void addSubsequenceField(String field){}
	
	public void clearSubsequenceFields(){}
	
	public List<String> getDuplicateData(){
		return null;
	}
	
	public void addDuplicateDataField(String field){}
	
	public void clearDuplicateDataFields(){}
	
	public String getXfldImsName(){
		return "example";
	}
	
	public void setXfldImsName(String imsName){}
	
	public String getXfldSourceSegment(){
		return "example";
	}
	
	public void setXfldSourceSegment(String sourceSegment){}
	
	public String getXfldConst(){
		return "example";
	}
	
	public void setXfldConst(String constInput){}
	
	public String getXfldIndexExitRoutine(){
		return "example";
	}
	
	public void setXfldIndexExitRoutine(String value){}
	
	public String getXfldNullval (){
		return "example";
	}
	
	public void setXfldNullval(String newNullval){}
	
	public List<String> getDedbSecondIxDbdNames(){
		return null;
	}
	
	/**
	 * Integer, so the root key size may be null.
	 */
	public Integer getRootKeySize(){
		return null;
	}
	
	public void setRootKeySize(Integer value){}
	
	public void setXdfldRemarks(String remarks){}
	
	public String getXdfldRemarks (){
		return "example";
	}
	
	public void setLchildRemarks(String remarks){}
	
	public String getLchildRemarks (){
		return "example";
	}
	public void setMultiSeg(String newMultiSeg){}
	
	public String getMultiSeg (){
		return "example";
	}
	
	public void setDedbSecondIxDbdNames(List<String> newDedbSecondIxDbdNames){}
	
	public LogicalChildModel makeLogicalChildModel(){
		return null;
	}
	
	public LogicalChildModel makeLogicalChildModel (LogicalChildType jaxbLogicalChild){
		return null;
	}
	
	public void setIndex(String newIndex){}
	
	public String getDbd(){
		return "example";
	}
	
	public void setDbd(String dbd){}
	
	public String getPselopt (){
		return "example";
	}
	
	public void setPselopt (String pselopt){}
	
	public void setPointer(DBDConstants value){}
	
	public void setRules(DBDConstants rules){}
	
	public XdfldType getXdfld(){
		return null;
	}
	
	public List<String> getSearch(){
		return null;
	}
	
	public DBDConstants getPointer(){
		return null;
	}
	
	public String getPair(){
		return "example";
	}
	
	public void setPair(String newPair){}
	
	public boolean hasXdfld(){
		return true;
	}
	
	public void setPselrtn(String pselrtn){}
	
	public String getPselrtn(){
		return "example";
	}
	/**
	 * Each make123LogicalChildModel overload matches one of the two constructors, with or without
	 * a LogicalChildType.
	 */
	public LogicalChildModel(LogicalChildType jaxbLogicalChild) {
	}
	
	public LogicalChildModel make123LogicalChildModel(LogicalChildType jaxbLogicalChild){
		return null;
	}
	
	public LogicalChildModel() {
	}
	
	public LogicalChildModel make123LogicalChildModel(){
		return null;
	}
	
}
