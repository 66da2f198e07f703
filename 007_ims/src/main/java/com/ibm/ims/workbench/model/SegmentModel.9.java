package com.ibm.ims.workbench.model;

import com.ibm.ims.dbd.ComprtnType;
import com.ibm.ims.dbd.DedbComprtnType;
import com.ibm.ims.dbd.DedbDependentSegmentType;
import com.ibm.ims.dbd.DeletionRuleType;
import com.ibm.ims.dbd.InsertionAndReplacementRuleType;
import com.ibm.ims.dbd.InsertionLocationType;
import com.ibm.ims.dbd.LfhRulesType;
import com.ibm.ims.dbd.PhdamAndPhidamPhysicalPointerType;
import com.ibm.ims.dbd.PhdamAndPhidamPointerType;
import com.ibm.ims.dbd.RulesType;
import com.ibm.ims.dbd.SegmentType;
import com.ibm.ims.dbd.YesnoType;
import com.ibm.ims.workbench.model.utilities.ModelException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Wraps a JAXB SegmentType. The access type of dbdModel decides which access-specific child
 * (HISAM, SHISAM, HDAM, HIDAM, PHDAM, PHIDAM or DEDB) each accessor reads or writes.
 */
public class SegmentModel implements IFieldContainer {
	
	DbdModel dbdModel;
	
	private SegmentType jaxbSegment;

	/**
	 * Returns {physical pointer, LPARNT, PAIRED} as strings, and each entry is null when unset.
	 * The whole result is null for access types other than PHDAM and PHIDAM, or when no pointer
	 * element exists.
	 */
	public String[] getPhdamPhidamPointer() {
		
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		
		String retvals[] = new String[3];
		
		PhdamAndPhidamPointerType pointer = null;
		
		if ( dbdAccessType == DBDConstants.PHDAM ) {
			pointer = jaxbSegment.getPhdam().getPointer();
		}
		else if ( dbdAccessType == DBDConstants.PHIDAM ) {
			pointer = jaxbSegment.getPhidam().getPointer();
		}
		
		if ( pointer != null ) {
			PhdamAndPhidamPhysicalPointerType physicalPointer =  pointer.getPhysicalPointer();
			if ( physicalPointer != null ) {
				retvals[0] = physicalPointer.toString();
			}
			
			YesnoType lparnt = pointer.getLparnt();
			if ( lparnt != null ) {
				retvals[1] = lparnt.toString();
			}
			
			YesnoType paired = pointer.getPaired();
			if ( paired != null ) {
				retvals[2] = paired.toString();
			}
			
			return retvals;
		}
		
		return null;
		
	}
	
	/**
	 * Any character other than 'P' or 'V' stores L. Only the six listed access types are updated,
	 * and for any other type nothing changes. The access-specific element such as getHisam() must
	 * be non-null, or a NullPointerException is thrown. A missing RulesType is created first, so
	 * the deletion and replacement rules stay unset in that case.
	 */
	public void setInsertionRule(char insertionRule) {
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		InsertionAndReplacementRuleType rule = InsertionAndReplacementRuleType.L;
		if ( insertionRule == 'P' ) {
			rule = InsertionAndReplacementRuleType.P;
		}
		else if ( insertionRule == 'V' ) {
			rule = InsertionAndReplacementRuleType.V;
		}
		
		if ( dbdAccessType == DBDConstants.HISAM ) {
			if ( this.jaxbSegment.getHisam().getRules() == null) {
				this.jaxbSegment.getHisam().setRules(new RulesType());
			}
			this.jaxbSegment.getHisam().getRules().setInsertionRule(rule);
		}
		else if ( dbdAccessType == DBDConstants.SHISAM ) {
			if ( this.jaxbSegment.getShisam().getRules() == null) {
				this.jaxbSegment.getShisam().setRules(new RulesType());
			}
			this.jaxbSegment.getShisam().getRules().setInsertionRule(rule);
		}
		else if ( dbdAccessType == DBDConstants.HDAM ) {
			if ( this.jaxbSegment.getHdam().getRules() == null) {
				this.jaxbSegment.getHdam().setRules(new RulesType());
			}
			this.jaxbSegment.getHdam().getRules().setInsertionRule(rule);
		}
		else if ( dbdAccessType == DBDConstants.HIDAM ) {
			if ( this.jaxbSegment.getHidam().getRules() == null) {
				this.jaxbSegment.getHidam().setRules(new RulesType());
			}
			this.jaxbSegment.getHidam().getRules().setInsertionRule(rule);
		}
		else if ( dbdAccessType == DBDConstants.PHDAM ) {
			if ( this.jaxbSegment.getPhdam().getRules() == null) {
				this.jaxbSegment.getPhdam().setRules(new RulesType());
			}
			this.jaxbSegment.getPhdam().getRules().setInsertionRule(rule);
		}
		else if ( dbdAccessType == DBDConstants.PHIDAM ) {
			if ( this.jaxbSegment.getPhidam().getRules() == null) {
				this.jaxbSegment.getPhidam().setRules(new RulesType());
			}
			this.jaxbSegment.getPhidam().getRules().setInsertionRule(rule);
		}
	}
	
	
	/**
	 * Works like setInsertionRule, with 'B' also accepted. Any character other than 'P', 'V' or
	 * 'B' stores L.
	 */
	public void setDeletionRule(char deletionRule) {
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		DeletionRuleType rule = DeletionRuleType.L;
		if ( deletionRule == 'P' ) {
			rule = DeletionRuleType.P;
		}
		else if ( deletionRule == 'V' ) {
			rule = DeletionRuleType.V;
		}
		else if ( deletionRule == 'B' ) {
			rule = DeletionRuleType.B;
		}
		
		if ( dbdAccessType == DBDConstants.HISAM ) {
			if ( this.jaxbSegment.getHisam().getRules() == null) {
				this.jaxbSegment.getHisam().setRules(new RulesType());
			}
			this.jaxbSegment.getHisam().getRules().setDeletionRule(rule);
		}
		else if ( dbdAccessType == DBDConstants.SHISAM ) {
			if ( this.jaxbSegment.getShisam().getRules() == null) {
				this.jaxbSegment.getShisam().setRules(new RulesType());
			}
			this.jaxbSegment.getShisam().getRules().setDeletionRule(rule);
		}
		else if ( dbdAccessType == DBDConstants.HDAM ) {
			if ( this.jaxbSegment.getHdam().getRules() == null) {
				this.jaxbSegment.getHdam().setRules(new RulesType());
			}
			this.jaxbSegment.getHdam().getRules().setDeletionRule(rule);
		}
		else if ( dbdAccessType == DBDConstants.HIDAM ) {
			if ( this.jaxbSegment.getHidam().getRules() == null) {
				this.jaxbSegment.getHidam().setRules(new RulesType());
			}
			this.jaxbSegment.getHidam().getRules().setDeletionRule(rule);
		}
		else if ( dbdAccessType == DBDConstants.PHDAM ) {
			if ( this.jaxbSegment.getPhdam().getRules() == null) {
				this.jaxbSegment.getPhdam().setRules(new RulesType());
			}
			this.jaxbSegment.getPhdam().getRules().setDeletionRule(rule);
		}
		else if ( dbdAccessType == DBDConstants.PHIDAM ) {
			if ( this.jaxbSegment.getPhidam().getRules() == null) {
				this.jaxbSegment.getPhidam().setRules(new RulesType());
			}
			this.jaxbSegment.getPhidam().getRules().setDeletionRule(rule);
		}
	}
	
	
	/**
	 * Works like setInsertionRule, but for the replacement rule. Any character other than 'P' or
	 * 'V' stores L.
	 */
	public void setReplacementRule(char replacementRule) {
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		InsertionAndReplacementRuleType rule = InsertionAndReplacementRuleType.L;
		if ( replacementRule == 'P' ) {
			rule = InsertionAndReplacementRuleType.P;
		}
		else if ( replacementRule == 'V' ) {
			rule = InsertionAndReplacementRuleType.V;
		}
		
		if ( dbdAccessType == DBDConstants.HISAM ) {
			if ( this.jaxbSegment.getHisam().getRules() == null) {
				this.jaxbSegment.getHisam().setRules(new RulesType());
			}
			this.jaxbSegment.getHisam().getRules().setReplacementRule(rule);
		}
		else if ( dbdAccessType == DBDConstants.SHISAM ) {
			if ( this.jaxbSegment.getShisam().getRules() == null) {
				this.jaxbSegment.getShisam().setRules(new RulesType());
			}
			this.jaxbSegment.getShisam().getRules().setReplacementRule(rule);
		}
		else if ( dbdAccessType == DBDConstants.HDAM ) {
			if ( this.jaxbSegment.getHdam().getRules() == null) {
				this.jaxbSegment.getHdam().setRules(new RulesType());
			}
			this.jaxbSegment.getHdam().getRules().setReplacementRule(rule);
		}
		else if ( dbdAccessType == DBDConstants.HIDAM ) {
			if ( this.jaxbSegment.getHidam().getRules() == null) {
				this.jaxbSegment.getHidam().setRules(new RulesType());
			}
			this.jaxbSegment.getHidam().getRules().setReplacementRule(rule);
		}
		else if ( dbdAccessType == DBDConstants.PHDAM ) {
			if ( this.jaxbSegment.getPhdam().getRules() == null) {
				this.jaxbSegment.getPhdam().setRules(new RulesType());
			}
			this.jaxbSegment.getPhdam().getRules().setReplacementRule(rule);
		}
		else if ( dbdAccessType == DBDConstants.PHIDAM ) {
			if ( this.jaxbSegment.getPhidam().getRules() == null) {
				this.jaxbSegment.getPhidam().setRules(new RulesType());
			}
			this.jaxbSegment.getPhidam().getRules().setReplacementRule(rule);
		}
	}
	
	
	/**
	 * Returns the rule's enum string. It returns null for access types without RulesType here,
	 * including DEDB and PSINDEX, and when the rules or this rule are unset.
	 */
	public String getInsertionRule() {
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		
		RulesType rules = null;
		
		if ( dbdAccessType == DBDConstants.HISAM ) {
			rules = this.jaxbSegment.getHisam().getRules();
		}
		else if ( dbdAccessType == DBDConstants.SHISAM ) {
			rules = this.jaxbSegment.getShisam().getRules();
		}
		else if ( dbdAccessType == DBDConstants.HDAM ) {
			rules = this.jaxbSegment.getHdam().getRules();
		}
		else if ( dbdAccessType == DBDConstants.HIDAM ) {
			rules = this.jaxbSegment.getHidam().getRules();
		}
		else if ( dbdAccessType == DBDConstants.PHDAM ) {
			rules = this.jaxbSegment.getPhdam().getRules();
		}
		else if ( dbdAccessType == DBDConstants.PHIDAM ) {
			rules = this.jaxbSegment.getPhidam().getRules();
		}
		
		if ( rules == null ) {
			return null;
		}
		
		if ( rules.getInsertionRule() == null) {
			return null;
		}
		else {
			return rules.getInsertionRule().toString();
		}
	}
	
	
	/**
	 * Returns null under the same conditions as getInsertionRule.
	 */
	public String getDeletionRule() {
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		
		RulesType rules = null;
		
		if ( dbdAccessType == DBDConstants.HISAM ) {
			rules = this.jaxbSegment.getHisam().getRules();
		}
		else if ( dbdAccessType == DBDConstants.SHISAM ) {
			rules = this.jaxbSegment.getShisam().getRules();
		}
		else if ( dbdAccessType == DBDConstants.HDAM ) {
			rules = this.jaxbSegment.getHdam().getRules();
		}
		else if ( dbdAccessType == DBDConstants.HIDAM ) {
			rules = this.jaxbSegment.getHidam().getRules();
		}
		else if ( dbdAccessType == DBDConstants.PHDAM ) {
			rules = this.jaxbSegment.getPhdam().getRules();
		}
		else if ( dbdAccessType == DBDConstants.PHIDAM ) {
			rules = this.jaxbSegment.getPhidam().getRules();
		}
		
		if ( rules == null ) {
			return null;
		}
		
		if ( rules.getDeletionRule() == null) {
			return null;
		}
		else {
			return rules.getDeletionRule().toString();
		}
	}
	
	
	/**
	 * Returns null under the same conditions as getInsertionRule.
	 */
	public String getReplacementRule() {
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		
		RulesType rules = null;
		
		if ( dbdAccessType == DBDConstants.HISAM ) {
			rules = this.jaxbSegment.getHisam().getRules();
		}
		else if ( dbdAccessType == DBDConstants.SHISAM ) {
			rules = this.jaxbSegment.getShisam().getRules();
		}
		else if ( dbdAccessType == DBDConstants.HDAM ) {
			rules = this.jaxbSegment.getHdam().getRules();
		}
		else if ( dbdAccessType == DBDConstants.HIDAM ) {
			rules = this.jaxbSegment.getHidam().getRules();
		}
		else if ( dbdAccessType == DBDConstants.PHDAM ) {
			rules = this.jaxbSegment.getPhdam().getRules();
		}
		else if ( dbdAccessType == DBDConstants.PHIDAM ) {
			rules = this.jaxbSegment.getPhidam().getRules();
		}
		
		if ( rules == null ) {
			return null;
		}
		
		if ( rules.getReplacementRule() == null) {
			return null;
		}
		else {
			return rules.getReplacementRule().toString();
		}
	}
	
	
	/**
	 * Unlike the rule getters, DEDB is answered from its own LfhRulesType, so for DEDB the string
	 * comes from that enum instead of InsertionLocationType.
	 */
	public String getInsertionLocation() {
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		
		RulesType rules = null;
		
		if ( dbdAccessType == DBDConstants.HISAM ) {
			rules = this.jaxbSegment.getHisam().getRules();
		}
		else if ( dbdAccessType == DBDConstants.SHISAM ) {
			rules = this.jaxbSegment.getShisam().getRules();
		}
		else if ( dbdAccessType == DBDConstants.HDAM ) {
			rules = this.jaxbSegment.getHdam().getRules();
		}
		else if ( dbdAccessType == DBDConstants.HIDAM ) {
			rules = this.jaxbSegment.getHidam().getRules();
		}
		else if ( dbdAccessType == DBDConstants.PHDAM ) {
			rules = this.jaxbSegment.getPhdam().getRules();
		}
		else if ( dbdAccessType == DBDConstants.PHIDAM ) {
			rules = this.jaxbSegment.getPhidam().getRules();
		}
		else if ( dbdAccessType == DBDConstants.DEDB ) {
			LfhRulesType dedbRules = this.jaxbSegment.getDedb().getRules();
			if ( dedbRules == null ) {
				return null;
			}
			else {
				return dedbRules.toString();
			}
		}
		
		if ( rules == null ) {
			return null;
		}
		
		if ( rules.getInsertionLocation() == null) {
			return null;
		}
		else {
			return rules.getInsertionLocation().toString();
		}
	}
	
	
	/**
	 * Builds a fresh RulesType from the arguments. With both arguments null, the stored rules are
	 * replaced by an empty RulesType, and a DEDB segment gets location HERE.
	 */
	public void setRules(String rules1, String rules2) {
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		
		RulesType rulesType = new RulesType();
		
		String insertionLocationStr = null;
		
		char insertionRule='\0';
		char deletionRule ='\0';
		char replacementRule ='\0';
		
		boolean haveInsertionDeletionReplacementRules = false;
		
		// When both strings are given, rules1 holds the three rule letters in the order insertion,
		// deletion, replacement, and rules2 holds the insertion location. A rules1 shorter than
		// three characters throws StringIndexOutOfBoundsException.
		if ( rules1 != null && rules2 != null) {
			insertionRule = rules1.charAt(0);
			deletionRule = rules1.charAt(1);
			replacementRule = rules1.charAt(2);
			insertionLocationStr = rules2;
			haveInsertionDeletionReplacementRules = true;
		}
		else if ( rules1 == null && rules2 != null ) {
			insertionLocationStr = rules2;
		}
		else if ( rules1 != null && rules2 == null ) {
			// A lone rules1 that is a location keyword is read as the location, so "L" alone means
			// LAST, not an insertion rule of L. Any other lone value must have at least three
			// characters: "PLV" gives insertion P, deletion L, replacement V.
			if ( rules1.equals("FIRST") || rules1.equals("F") || rules1.equals("LAST") || rules1.equals("L") || rules1.equals("HERE") || rules1.equals("H") ) {
				insertionLocationStr = rules1;
			}
			else {
				insertionRule = rules1.charAt(0);
				deletionRule = rules1.charAt(1);
				replacementRule = rules1.charAt(2);
				haveInsertionDeletionReplacementRules = true;
			}
		}
		
		// A letter outside the listed ones leaves that rule unset rather than falling back to L,
		// unlike the single-rule setters below.
		if ( haveInsertionDeletionReplacementRules ) {
			if ( insertionRule == 'L' ) {
				rulesType.setInsertionRule(InsertionAndReplacementRuleType.L);
			}
			else if ( insertionRule == 'P' ) {
				rulesType.setInsertionRule(InsertionAndReplacementRuleType.P);
			}
			else if ( insertionRule == 'V' ) {
				rulesType.setInsertionRule(InsertionAndReplacementRuleType.V);
			}
			
			if ( deletionRule == 'L' ) {
				rulesType.setDeletionRule(DeletionRuleType.L);
			}
			else if ( deletionRule == 'P' ) {
				rulesType.setDeletionRule(DeletionRuleType.P);
			}
			else if ( deletionRule == 'V' ) {
				rulesType.setDeletionRule(DeletionRuleType.V);
			}
			else if ( deletionRule == 'B' ) {
				rulesType.setDeletionRule(DeletionRuleType.B);
			}
			
			if ( replacementRule == 'L' ) {
				rulesType.setReplacementRule(InsertionAndReplacementRuleType.L);
			}
			else if ( replacementRule == 'P' ) {
				rulesType.setReplacementRule(InsertionAndReplacementRuleType.P);
			}
			else if ( replacementRule == 'V' ) {
				rulesType.setReplacementRule(InsertionAndReplacementRuleType.V);
			}
		}
		
		// An unrecognised location string leaves the location unset.
		if ( insertionLocationStr != null ) {
			if ( insertionLocationStr.equals("FIRST") || insertionLocationStr.equals("F") ) {
				rulesType.setInsertionLocation(InsertionLocationType.FIRST);
			}
			else if ( insertionLocationStr.equals("LAST") || insertionLocationStr.equals("L") ) {
				rulesType.setInsertionLocation(InsertionLocationType.LAST);
			}
			else if ( insertionLocationStr.equals("HERE") || insertionLocationStr.equals("H")  )  {
				rulesType.setInsertionLocation(InsertionLocationType.HERE);
			}
		}
		
		// The new RulesType replaces the existing one, so any rule or location not supplied in
		// this call is cleared. Access types not listed below change nothing.
		if ( dbdAccessType == DBDConstants.HDAM ) {
			this.jaxbSegment.getHdam().setRules(rulesType);
		}
		else if ( dbdAccessType == DBDConstants.HIDAM ) {
			this.jaxbSegment.getHidam().setRules(rulesType);
		}
		else if ( dbdAccessType == DBDConstants.PHDAM ) {
			this.jaxbSegment.getPhdam().setRules(rulesType);
		}
		else if ( dbdAccessType == DBDConstants.PHIDAM ) {
			this.jaxbSegment.getPhidam().setRules(rulesType);
		}
		else if ( dbdAccessType == DBDConstants.PSINDEX ) {
			// there is no rules for here, this is a no-op
		}
		else if ( dbdAccessType == DBDConstants.HISAM ) {
			this.jaxbSegment.getHisam().setRules(rulesType);
		}
		else if ( dbdAccessType == DBDConstants.SHISAM ) {
			this.jaxbSegment.getShisam().setRules(rulesType);
		}
		else if ( dbdAccessType == DBDConstants.DEDB ) {
			// DEDB keeps only the insertion location and drops the three rule letters. A missing
			// or unset location is stored as HERE.
			InsertionLocationType insrtLoc = rulesType.getInsertionLocation();
			if ( insrtLoc != null ) {
				if ( rulesType.getInsertionLocation().equals(InsertionLocationType.FIRST) ) {
					this.jaxbSegment.getDedb().setRules(LfhRulesType.FIRST);
				}
				else if ( rulesType.getInsertionLocation().equals(InsertionLocationType.LAST) ) {
					this.jaxbSegment.getDedb().setRules(LfhRulesType.LAST);
				}
				else if ( rulesType.getInsertionLocation().equals(InsertionLocationType.HERE) ) {
					this.jaxbSegment.getDedb().setRules(LfhRulesType.HERE);
				}
			}
			else {
				this.jaxbSegment.getDedb().setRules(LfhRulesType.HERE);
			}
		}
	}
	
	
	/**
	 * Returns the XML value of the DEDB dependent segment type. getDedb() must be non-null.
	 */
	public String getDedbSegmentType() {
		DedbDependentSegmentType dedbSegmentType = this.jaxbSegment.getDedb().getType();
		if ( dedbSegmentType == null ) {
			return null;
		}
		else {
			return dedbSegmentType.value();
		}
	}
	
	
	/**
	 * Keeps only the entries of getFieldList(false, true) whose isIMSField() is true, in their
	 * original order. The result is a new list, and it is empty when no field matches.
	 */
	public List<FieldModel> getIMSFields() throws ModelException {
		ArrayList<FieldModel> retVal = new ArrayList<FieldModel>();
		Vector<FieldModel> fullFieldList = this.getFieldList(false,true);
		FieldModel currField;
		for (int i=0;i<fullFieldList.size();i++) {
			currField = fullFieldList.get(i);
			if ( currField.isIMSField() ) {
				retVal.add(currField);
			}
		}
		return(retVal);
	}
	

	/**
	 * Null when the DEDB segment has no compression element.
	 */
	public String getDedbComprtnRoutineName() {
		DedbComprtnType dedbComprtn = this.jaxbSegment.getDedb().getComprtn();
		if ( dedbComprtn == null ) {
			return null;
		}
		return dedbComprtn.getRoutineName();
	}
	
	
	/**
	 * Converts the Y/N value to DBDConstants through its string form using fromValue. The result
	 * is null when there is no compression element or INIT is unset.
	 */
	public DBDConstants getDedbComprtnInit() {
		DedbComprtnType dedbComprtn = this.jaxbSegment.getDedb().getComprtn();
		if ( dedbComprtn == null ) {
			return null;
		}
		
		YesnoType init = dedbComprtn.getInit();
		if ( init == null ) {
			return null;
		}
		
		return DBDConstants.fromValue(init.toString());
	}
	
	
	/**
	 * Converts DATA the same way as getDedbComprtnInit.
	 */
	public DBDConstants getDedbComprtnData() {
		DedbComprtnType dedbComprtn = this.jaxbSegment.getDedb().getComprtn();
		if ( dedbComprtn == null ) {
			return null;
		}
		
		YesnoType data = dedbComprtn.getData();
		if ( data == null ) {
			return null;
		}
		
		return DBDConstants.fromValue(data.toString());
	}
	
	
	/**
	 * DEDB segments carry a different compression type, so that type is read separately. The
	 * result is null for other access types or when no compression element is set.
	 */
	public String getComprtnRoutineName() {
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		
		ComprtnType comprtnType = null;
		DedbComprtnType dedbComprtnType = null;

		String comprtnRoutineName = null;
		
		if ( dbdAccessType == DBDConstants.HISAM ) {
			comprtnType = this.jaxbSegment.getHisam().getComprtn();
		}
		else if ( dbdAccessType == DBDConstants.SHISAM ) {
			comprtnType = this.jaxbSegment.getShisam().getComprtn();
		}
		else if ( dbdAccessType == DBDConstants.HDAM ) {
			comprtnType = this.jaxbSegment.getHdam().getComprtn();
		}
		else if ( dbdAccessType == DBDConstants.HIDAM ) {
			comprtnType = this.jaxbSegment.getHidam().getComprtn();
		}
		else if ( dbdAccessType == DBDConstants.PHDAM ) {
			comprtnType = this.jaxbSegment.getPhdam().getComprtn();
		}
		else if ( dbdAccessType == DBDConstants.PHIDAM ) {
			comprtnType = this.jaxbSegment.getPhidam().getComprtn();
		}
		else if ( dbdAccessType == DBDConstants.DEDB ) {
			dedbComprtnType = this.jaxbSegment.getDedb().getComprtn();
		}
		
		if ( comprtnType != null ) {
			comprtnRoutineName = comprtnType.getRoutineName();
		}
		else if ( dedbComprtnType != null ) {
			comprtnRoutineName = dedbComprtnType.getRoutineName();
		}

		return comprtnRoutineName;
	}
	
	
	/**
	 * Reports "DATA" for DATA=Y and "KEY" for DATA=N. DEDB is not handled here and always yields
	 * null.
	 */
	public String getComprtnModify() {
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		
		ComprtnType comprtnType = null;
		
		if ( dbdAccessType == DBDConstants.HISAM ) {
			comprtnType = this.jaxbSegment.getHisam().getComprtn();
		}
		else if ( dbdAccessType == DBDConstants.SHISAM ) {
			comprtnType = this.jaxbSegment.getShisam().getComprtn();
		}
		else if ( dbdAccessType == DBDConstants.HDAM ) {
			comprtnType = this.jaxbSegment.getHdam().getComprtn();
		}
		else if ( dbdAccessType == DBDConstants.HIDAM ) {
			comprtnType = this.jaxbSegment.getHidam().getComprtn();
		}
		else if ( dbdAccessType == DBDConstants.PHDAM ) {
			comprtnType = this.jaxbSegment.getPhdam().getComprtn();
		}
		else if ( dbdAccessType == DBDConstants.PHIDAM ) {
			comprtnType = this.jaxbSegment.getPhidam().getComprtn();
		}
		
		if ( comprtnType == null ) {
			return null;
		}
		
		if ( comprtnType.getData() == null ) {
			return null;
		}
		
		if ( comprtnType.getData() == YesnoType.N ) {
			return "KEY";
		}
		else if ( comprtnType.getData() == YesnoType.Y ) {
			return "DATA";
		}
		else {
			return null;
		}
	}
	
}
