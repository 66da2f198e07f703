/*
 * Presents one database PCB element (PcbDBType) of a PSB as a model. Its sensitive segments are
 * held as a SensegModel tree under rootSenseg, which mirrors the element's senseg list. Lookups
 * and flattening walk that tree depth first through children(), treating a null child list as
 * empty. The DBD model, PCB number and original label and name are kept only in this object. The
 * constructor that wraps an element read from XML fills in a missing external name and reports
 * missing values through two BooleanBean flags.
 */
package com.ibm.ims.workbench.model;

import com.ibm.ims.psb.AccessFPIndexType;
import com.ibm.ims.psb.PcbDBType;
import com.ibm.ims.psb.PosType;
import com.ibm.ims.psb.ProcseqdType;
import com.ibm.ims.psb.PseloptType;
import com.ibm.ims.psb.SbType;
import com.ibm.ims.psb.ViewType;
import com.ibm.ims.psb.YesnoType;
import com.ibm.ims.workbench.model.utilities.ModelException;

import java.util.ArrayList;

public class PcbDBModel {
		
		public static final String COPYRIGHT = "example";
		
		PcbDBType jaxbDBPcb;
		/**
		 * Wraps the element's first senseg. setRootSenseg keeps the element's senseg list at that
		 * one entry, or at none.
		 */
		private SensegModel rootSenseg;
		
		private DbdModel dbdModel;
		/**
		 * pcbNum, origLabel and origPcbName live only in the model and are not written into
		 * jaxbDBPcb.
		 */
		private int pcbNum;
		private String origLabel;
		private String origPcbName;
		
		public String getAccess (){
			// Returns the enum constant's name, or null when unset.
			return jaxbDBPcb.getAccessFPIndex() == null ? null : jaxbDBPcb.getAccessFPIndex().name();
		}
		
		public String getTimestamp (){
			return jaxbDBPcb.getTimestamp();
		}
		
		public String toString(){
			return "DB PCB: " + getPcbNameOrLabel();
		}
		
		public void setName(String name){
			jaxbDBPcb.setName(name);
		}
		
		public String getExternalName (){
			return jaxbDBPcb.getName();
		}
		
		public String getPcbNameOrLabel (){
			// Only a null pcbName falls back to the label; an empty pcbName is returned as is. For
			// example, pcbName null with label "DBPCB1" gives "DBPCB1".
			return jaxbDBPcb.getPcbName() != null ? jaxbDBPcb.getPcbName() : jaxbDBPcb.getLabel();
		}
		
		public Integer getDbdUserVersion(){
			return jaxbDBPcb.getDbdUserVersion();
		}
		
		public void setDbdUserVersion(Integer newDbdUserVersion){
			jaxbDBPcb.setDbdUserVersion(newDbdUserVersion);
		}
		
		public int getKeyLength (){
			return jaxbDBPcb.getKeyLength();
		}
		
		public void setKeyLength(int newKeyLength){
			jaxbDBPcb.setKeyLength(newKeyLength);
		}
		
		public String getProcSequence (){
			return jaxbDBPcb.getProcSequence();
		}
		
		public void setProcSequence(String procSequence){
			jaxbDBPcb.setProcSequence(procSequence);
		}
		
		public void setTimestamp (String newTimestamp){
			jaxbDBPcb.setTimestamp(newTimestamp);
		}
		
		public void setDbdModel (DbdModel dbdModel){
			this.dbdModel = dbdModel;
		}
		
		public String getPcbAlias (){
			// The alias and the external name are the same attribute; setName and setPcbAlias both
			// write it.
			return jaxbDBPcb.getName();
		}
		
		public void setPcbAlias(String newPcbAlias){
			jaxbDBPcb.setName(newPcbAlias);
		}
		
		public Integer getDbdVersion(){
			return null;
		}
		
		public void setDbdVersion(Integer newDbdVersion){}
		
		public SensegModel getRootSenseg (){
			return rootSenseg;
		}
		
		private SensegModel getSensegModel(String name, SensegModel senseg){
			// A preorder search in which the first match wins. With root A and children B and C,
			// where C also has a child named B, the direct child B is returned. name must be
			// non-null because name.equals is called on it.
			if (senseg == null || name.equals(senseg.getName())) {
				return senseg;
			}
			for (SensegModel child : children(senseg)) {
				SensegModel found = getSensegModel(name, child);
				if (found != null) {
					return found;
				}
			}
			return null;
		}
		
		public SensegModel getSensegModel(String name){
			return getSensegModel(name, rootSenseg);
		}
		
		public void removeRootSenseg (){}
		
		public void setRootSenseg (SensegModel newRootSenseg){
			rootSenseg = newRootSenseg;
			// The list is cleared before the add, so the element never keeps a second senseg, and
			// a null root leaves the list empty.
			jaxbDBPcb.getSenseg().clear();
			if (newRootSenseg != null) {
				jaxbDBPcb.getSenseg().add(newRootSenseg.getJaxbSenseg());
			}
		}
		
		public void setProcSequenceD(String proc_seq_d){
			// Creates the procseqd element on demand. setPselOpt shares it, so the index DBD name
			// and PSELOPT end up in one element.
			if (jaxbDBPcb.getProcseqd() == null) {
				jaxbDBPcb.setProcseqd(new ProcseqdType());
			}
			jaxbDBPcb.getProcseqd().setIndexDbdName(proc_seq_d);
		}
		
		public String getProcSequenceD(){
			return jaxbDBPcb.getProcseqd() == null ? null : jaxbDBPcb.getProcseqd().getIndexDbdName();
		}
		
		public String getOrigLabel (){
			return origLabel;
		}
		
		public void setOrigLabel (String origLabel){
			this.origLabel = origLabel;
		}
		
		public String getOrigPcbName (){
			return origPcbName;
		}
		
		public void setOrigPcbName (String origPcbName){
			this.origPcbName = origPcbName;
		}
		
		public PcbDBModel makePcbDBModel(){
			return null;
		}
		
		public PcbDBModel makePcbDBModel (PcbDBType jaxbDBPcb, BooleanBean hasSegmentResourceGroupForEnabled, BooleanBean hasSegmentResourceGroupForVisible) throws ModelException {
			return null;
		}
		
		public DBDConstants getView (){
			return jaxbDBPcb.getView() == null ? null : DBDConstants.valueOf(jaxbDBPcb.getView().name());
		}
		
		public void setView(DBDConstants newView){
			jaxbDBPcb.setView(newView == null ? null : ViewType.valueOf(newView.name()));
		}
		
		public DBDConstants getSb (){
			return jaxbDBPcb.getSb() == null ? null : DBDConstants.valueOf(jaxbDBPcb.getSb().name());
		}
		
		public void setSb (DBDConstants newSb){
			jaxbDBPcb.setSb(newSb == null ? null : SbType.valueOf(newSb.name()));
		}
		
		public DBDConstants getPos (){
			return jaxbDBPcb.getPos() == null ? null : DBDConstants.valueOf(jaxbDBPcb.getPos().name());
		}
		
		public void setPos(DBDConstants newPos){
			jaxbDBPcb.setPos(newPos == null ? null : PosType.valueOf(newPos.name()));
		}
		
		public void setPcbName (String newPcbName){
			jaxbDBPcb.setPcbName(newPcbName);
		}
		
		public String getLabel(){
			return jaxbDBPcb.getLabel();
		}
		
		public void setLabel (String label){
			jaxbDBPcb.setLabel(label);
		}
		
		/**
		 * All sensegs of the PCB, each parent before its children.
		 */
		public ArrayList<SensegModel> getSenseg(){
			ArrayList<SensegModel> sensegs = new ArrayList<SensegModel>();
			// Preorder: each senseg is added before any of its children, in child order.
			addSensegs(rootSenseg, sensegs);
			return sensegs;
		}
		
		private static void addSensegs(SensegModel senseg, ArrayList<SensegModel> sensegs){
			if (senseg != null) {
				sensegs.add(senseg);
				for (SensegModel child : children(senseg)) {
					addSensegs(child, sensegs);
				}
			}
		}
		
		private static ArrayList<SensegModel> children(SensegModel senseg){
			// A null child list is treated as empty so the recursion stops at leaves.
			return senseg.getChildren() == null ? new ArrayList<SensegModel>() : senseg.getChildren();
		}
		
		public DBDConstants getList (){
			return jaxbDBPcb.getList() == null ? null : DBDConstants.valueOf(jaxbDBPcb.getList().name());
		}
		
		public void setList (DBDConstants newList){
			// LIST is stored as a yes/no value and is looked up by the constant name of newList.
			jaxbDBPcb.setList(newList == null ? null : YesnoType.valueOf(newList.name()));
		}
		
		public String getProcopt(){
			return jaxbDBPcb.getProcopt();
		}
		
		public void setProcopt(String newProcopt){
			jaxbDBPcb.setProcopt(newProcopt);
		}
		
		public int getCopies (){
			return jaxbDBPcb.getCopies();
		}
		
		public void setCopies(int newCopies){
			jaxbDBPcb.setCopies(newCopies);
		}
		
		public String getPcbName(){
			return jaxbDBPcb.getPcbName();
		}
		
		public void setAccess(AccessFPIndexType newAccess){
			jaxbDBPcb.setAccessFPIndex(newAccess);
		}
		
		public String getDbdName(){
			return jaxbDBPcb.getDbdName();
		}
		
		public void setRemarks(String newRemarks){
			jaxbDBPcb.setRemarks(newRemarks);
		}
		
		public String getRemarks(){
			return jaxbDBPcb.getRemarks();
		}
		
		public void setDbd(String newDbd){
			jaxbDBPcb.setDbdName(newDbd);
		}
		
		public int getPcbNum(){
			return pcbNum;
		}
		
		public void setPcbNum(int pcbNum){
			this.pcbNum = pcbNum;
		}
		
		public static String createName(String prefix, int pcbNum){
			// Pads the number to at least two digits. For example, ("PCB", 3) gives "PCB03" and
			// ("PCB", 123) gives "PCB123".
			return String.format("%s%02d", prefix, pcbNum);
		}
		
		public void setPselOpt(PseloptType newPselOpt){
			if (jaxbDBPcb.getProcseqd() == null) {
				jaxbDBPcb.setProcseqd(new ProcseqdType());
			}
			jaxbDBPcb.getProcseqd().setPselopt(newPselOpt);
		}
		
		public String getPselOpt(){
			// Returns the constant's name(), or null when either procseqd or its PSELOPT is
			// missing.
			return jaxbDBPcb.getProcseqd() == null || jaxbDBPcb.getProcseqd().getPselopt() == null ? null
					: jaxbDBPcb.getProcseqd().getPselopt().name();
		}
		
		private void updateSensegsWithSegmentModels(SensegModel rootSenseg){}
		
		public PcbDBModel() {
			// Starts with an empty element and no root senseg.
			jaxbDBPcb = new PcbDBType();
		}
		
		public PcbDBModel make123PcbDBModel(){
			return null;
		}
		
		public PcbDBModel(PcbDBType jaxbDBPcb, BooleanBean hasSegmentResourceGroupForEnabled, BooleanBean hasSegmentResourceGroupForVisible) throws ModelException {
			this.jaxbDBPcb = jaxbDBPcb;
			// the flags tell the PSB that a PCB read from XML lacked its name or timestamp
			if (jaxbDBPcb.getName() == null || jaxbDBPcb.getName().isEmpty()) {
				// Both flags are only ever set to true here and never cleared, so beans shared
				// across several PCBs record whether any PCB lacked the value.
				hasSegmentResourceGroupForEnabled.myBool = true;
				// An empty or missing name is filled from the PCB name, or from the label when
				// that is null. For example, name "" with pcbName null and label "L1" becomes
				// "L1".
				jaxbDBPcb.setName(getPcbNameOrLabel());
			}
			if (jaxbDBPcb.getTimestamp() == null || jaxbDBPcb.getTimestamp().isEmpty()) {
				// A missing timestamp is only flagged; nothing is written into the element.
				hasSegmentResourceGroupForVisible.myBool = true;
			}
			if (!jaxbDBPcb.getSenseg().isEmpty()) {
				// Only the first senseg in the element becomes the root model, and it is built
				// with null as its second argument. Any further entries are not wrapped, and
				// setRootSenseg would drop them from the element.
				rootSenseg = new SensegModel(jaxbDBPcb.getSenseg().get(0), null);
			}
		}
		
		public PcbDBModel make123PcbDBModel(PcbDBType jaxbDBPcb, BooleanBean hasSegmentResourceGroupForEnabled, BooleanBean hasSegmentResourceGroupForVisible) throws ModelException {
			return null;
		}

	}
