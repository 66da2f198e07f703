package com.ibm.ims.workbench.model;

import com.ibm.ims.psb.AccessFPIndexType;
import com.ibm.ims.psb.PcbDBType;
import com.ibm.ims.psb.PseloptType;
import com.ibm.ims.workbench.model.utilities.ModelException;

import java.util.ArrayList;

/**
 * Database PCB model wrapping a PcbDBType, with a root SensegModel and a DbdModel link.
 */
public class PcbDBModel {
		
		public static final String COPYRIGHT = "example";
		
		private PcbDBType jaxbDBPcb;
		private SensegModel rootSenseg;
		
		private DbdModel dbdModel;
		/**
		 * As an int, pcbNum reads 0 until setPcbNum is called.
		 */
		private int pcbNum;
		/**
		 * origLabel and origPcbName are stored apart from the label and PCB name, each with its
		 * own setter.
		 */
		private String origLabel;
		private String origPcbName;
		
		public String getAccess (){
			return "example";
		}
		
		public String getTimestamp (){
			return "example";
		}
		
		public String toString(){
			return "example";
		}
		
		public void setName(String name){}
		
		public String getExternalName (){
			return "example";
		}
		
		public String getPcbNameOrLabel (){
			return "example";
		}
		
		/**
		 * The DBD versions are Integer and may be null, while keyLength and copies are int and
		 * cannot be.
		 */
		public Integer getDbdUserVersion(){
			return null;
		}
		
		public void setDbdUserVersion(Integer newDbdUserVersion){}
		
		public int getKeyLength (){
			return 0;
		}
		
		public void setKeyLength(int newKeyLength){}
		
		public String getProcSequence (){
			return "example";
		}
		
		public void setProcSequence(String procSequence){}
		
		public void setTimestamp (String newTimestamp){}
		
		public void setDbdModel (DbdModel dbdModel){}
		
		public String getPcbAlias (){
			return "example";
		}
		
		public void setPcbAlias(String newPcbAlias){}
		
		public Integer getDbdVersion(){
			return null;
		}
		
		public void setDbdVersion(Integer newDbdVersion){}
		
		public SensegModel getRootSenseg (){
			return null;
		}
		
		/**
		 * The private overload takes the SensegModel to start from. The public one takes only the
		 * name.
		 */
		private SensegModel getSensegModel(String name, SensegModel senseg){
			return null;
		}
		
		public SensegModel getSensegModel(String name){
			return null;
		}
		
		public void removeRootSenseg (){}
		
		public void setRootSenseg (SensegModel newRootSenseg){}
		
		public void setProcSequenceD(String proc_seq_d){}
		
		public String getProcSequenceD(){
			return "example";
		}
		
		public String getOrigLabel (){
			return "example";
		}
		
		public void setOrigLabel (String origLabel){}
		
		public String getOrigPcbName (){
			return "example";
		}
		
		public void setOrigPcbName (String origPcbName){}
		
		public PcbDBModel makePcbDBModel(){
			return null;
		}
		
		/**
		 * Both BooleanBean arguments are passed as objects, and the method declares the checked
		 * ModelException.
		 */
		public PcbDBModel makePcbDBModel (PcbDBType jaxbDBPcb, BooleanBean hasSegmentResourceGroupForEnabled, BooleanBean hasSegmentResourceGroupForVisible) throws ModelException {
			return null;
		}
		
		public DBDConstants getView (){
			return null;
		}
		
		public void setView(DBDConstants newView){}
		
		public DBDConstants getSb (){
			return null;
		}
		
		public void setSb (DBDConstants newSb){}
		
		public DBDConstants getPos (){
			return null;
		}
		
		public void setPos(DBDConstants newPos){}
		
		public void setPcbName (String newPcbName){}
		
		public String getLabel(){
			return "example";
		}
		
		public void setLabel (String label){}
		
		public ArrayList<SensegModel> getSenseg(){
			return null;
		}
		
		public DBDConstants getList (){
			return null;
		}
		
		public void setList (DBDConstants newList){}
		
		public String getProcopt(){
			return "example";
		}
		
		public void setProcopt(String newProcopt){}
		
		public int getCopies (){
			return 0;
		}
		
		public void setCopies(int newCopies){}
		
		public String getPcbName(){
			return "example";
		}
		
		/**
		 * Takes an AccessFPIndexType, but getAccess returns a String. setPselOpt and getPselOpt
		 * work the same way with PseloptType.
		 */
		public void setAccess(AccessFPIndexType newAccess){}
		
		public String getDbdName(){
			return "example";
		}
		
		public void setRemarks(String newRemarks){}
		
		public String getRemarks(){
			return "example";
		}
		
		public void setDbd(String newDbd){}
		
		public int getPcbNum(){
			return 0;
		}
		
		public void setPcbNum(int pcbNum){}
		
		/**
		 * Static, so it needs only a prefix and a number, such as pcbNum, and no PcbDBModel
		 * instance.
		 */
		public static String createName(String prefix, int pcbNum){
			return "example";
		}
		
		public void setPselOpt(PseloptType newPselOpt){}
		
		public String getPselOpt(){
			return "example";
		}
		
		private void updateSensegsWithSegmentModels(SensegModel rootSenseg){}
		
		public PcbDBModel() {
		}
		
		public PcbDBModel make123PcbDBModel(){
			return null;
		}
		
		/**
		 * Each make123PcbDBModel overload matches one of the two constructors.
		 */
		public PcbDBModel(PcbDBType jaxbDBPcb, BooleanBean hasSegmentResourceGroupForEnabled, BooleanBean hasSegmentResourceGroupForVisible) throws ModelException {
		}
		
		public PcbDBModel make123PcbDBModel(PcbDBType jaxbDBPcb, BooleanBean hasSegmentResourceGroupForEnabled, BooleanBean hasSegmentResourceGroupForVisible) throws ModelException {
			return null;
		}

	}
