package com.ibm.ims.workbench.model;

import com.ibm.ims.psb.IoeropnType;
import com.ibm.ims.psb.LangType;
import com.ibm.ims.psb.ObjectFactory;
import com.ibm.ims.psb.PcbDBType;
import com.ibm.ims.psb.PcbGSAMType;
import com.ibm.ims.psb.PcbTPType;
import com.ibm.ims.psb.Psb;
import com.ibm.ims.psb.YesnoType;
import com.ibm.ims.workbench.model.utilities.ModelException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.PropertyException;
import javax.xml.bind.Unmarshaller;

/**
 * Wraps a JAXB Psb object and keeps three model lists (TP, DB, GSAM) alongside its PCB lists.
 * Every PCB carries a position number shared across all three groups, so every add, remove or move
 * must renumber.
 */
public class PsbModel implements IImsResourceModel {
	public static final String COPYRIGHT = "Licensed Material - Property of "
			 + "IBM. 5655-TDA (C) Copyright IBM Corp. "
			 + "2018. All Rights Reserved. US Government Users "
			 + "Restricted Rights - Use, duplication or disclosure "
			 + "restricted by GSA ADP Schedule Contract with IBM Corp.";
	private Psb jaxbPsb = null;
	private List<PcbDBModel> dbPcbList = null;
	private List<PcbTPModel> tpPcbList = null;
	private List<PcbGsamModel> gsamPcbList = null;
	private JAXBContext psbContext;
	private BooleanBean atLeastOneDbpcbDidNotHaveName;
	private BooleanBean atLeastOneDbpcbDidNotHaveTimestamp;
	Marshaller psbMarshaller = null;

	public PsbModel() throws ModelException {
		try {
			psbContext = JAXBContext.newInstance(ObjectFactory.class);
			// A new PSB starts with no PCB lists. They stay null until the matching add method
			// creates them.
			jaxbPsb = new Psb();
            jaxbPsb.setXmlSchemaVersion("1");
		} catch (JAXBException e) {
			throw new ModelException("A JAXB exception was encountered while "
					+ "unmarshalling the PSB XML file.");
		}
	}
	
	public PsbModel(InputStream is) throws ModelException {
		try {
			psbContext = JAXBContext.newInstance(ObjectFactory.class);
			Unmarshaller psbUnmarshaller = psbContext.createUnmarshaller();
			jaxbPsb = (Psb) psbUnmarshaller.unmarshal(is);

		} catch (JAXBException e) {
			// Only the cause of the JAXB exception is kept in the ModelException.
			throw new ModelException(e.getCause());
		}
		// The lists must all be built before updatePCBNums runs. Groups with no PCBs in the XML
		// leave their list null rather than empty.
		buildTpPcbList();
		buildDbPcbList();
		buildGsamPcbList();
		updatePCBNums(); // Make sure all PCBs have their position number.
	}
	
	/**
	 * Make sure each PCB has its correct position number.  PCBs are numbered
	 * from 1: TP PCBs first, then DB PCBs, then GSAM PCBs.
	 */
	private void updatePCBNums() {
		// Numbering is global, not per list. For example, 2 TP, 3 DB and 1 GSAM PCB are numbered
		// TP 1-2, DB 3-5, GSAM 6. A list that is null (its group never had a PCB) is skipped
		// without using up a number.
		int i = 1;
		if (tpPcbList != null) {
			for (int j = 0; j < tpPcbList.size(); j++) {
				tpPcbList.get(j).setPcbNum(i);
				i++;
			}
		}
		if (dbPcbList != null) {
			for (int j = 0; j < dbPcbList.size(); j++) {
				dbPcbList.get(j).setPcbNum(i);
				i++;
			}
		}
		if (gsamPcbList != null) {
			for (int j = 0; j < gsamPcbList.size(); j++) {
				gsamPcbList.get(j).setPcbNum(i);
				i++;
			}
		}
	}
	
	/**
	 * Instantiate our model PcbDB objects using the corresponding JAXB PcbDB objects.
	 * @throws ModelException 
	 */
	private void buildDbPcbList() throws ModelException {
		List<PcbDBType> jaxbPcbs = jaxbPsb.getDbPCB(); 
		if (jaxbPcbs != null && jaxbPcbs.size() != 0) {
			// These flags are created only when DB PCBs exist, so both getters return null for a
			// PSB without DB PCBs. The same two instances go to every PcbDBModel, so one PCB can
			// set a flag that covers the whole PSB.
			atLeastOneDbpcbDidNotHaveName = new BooleanBean();
			atLeastOneDbpcbDidNotHaveTimestamp = new BooleanBean();
			atLeastOneDbpcbDidNotHaveName.myBool = false;
			atLeastOneDbpcbDidNotHaveTimestamp.myBool = false;

			dbPcbList = new ArrayList<PcbDBModel>();
			for (int i = 0; i < jaxbPcbs.size(); i++) {
				PcbDBModel pcbModel = new PcbDBModel(jaxbPcbs.get(i),
						atLeastOneDbpcbDidNotHaveName, atLeastOneDbpcbDidNotHaveTimestamp);
				dbPcbList.add(pcbModel);
			}
		}
	}

	/**
	 * Did any of our dbpcb XML elements NOT have a name on initial load from file? 
	 */
	public BooleanBean getAtLeastOneDbpcbDidNotHaveName() {
		return atLeastOneDbpcbDidNotHaveName;
	}
	/**
	 * Did any of our dbpcb XML elements NOT have a timestamp on initial load from file?
	 */
	public BooleanBean getAtLeastOneDbpcbDidNotHaveTimestamp() {
		return atLeastOneDbpcbDidNotHaveTimestamp;
	}

	private void buildGsamPcbList() {
		List<PcbGSAMType> jaxbPcbs = jaxbPsb.getGsamPCB(); 
		if (jaxbPcbs != null && jaxbPcbs.size() != 0) {
			gsamPcbList = new ArrayList<PcbGsamModel>();
			for (int i = 0; i < jaxbPcbs.size(); i++) {
				PcbGsamModel pcbModel = new PcbGsamModel(jaxbPcbs.get(i));
				gsamPcbList.add(pcbModel);
			}
		}
	}

	private void buildTpPcbList() {
		List<PcbTPType> jaxbPcbs = jaxbPsb.getTpPCB(); 
		if (jaxbPcbs != null && jaxbPcbs.size() != 0) {
			tpPcbList = new ArrayList<PcbTPModel>();
			for (int i = 0; i < jaxbPcbs.size(); i++) {
				PcbTPModel pcbModel = new PcbTPModel(jaxbPcbs.get(i));
				tpPcbList.add(pcbModel);
			}
		}
	}

	public void marshall(ByteArrayOutputStream psbOutputStream)
			throws ModelException {
		try {
			// The marshaller is created once, set to formatted output, and reused by both marshall
			// overloads.
			if (psbMarshaller == null) {
				psbMarshaller = psbContext.createMarshaller();
				psbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, new Boolean(true));
			}
			psbMarshaller.marshal(jaxbPsb, psbOutputStream);
		} catch ( PropertyException e ) {
			ModelException me = new ModelException("JAXB PropertyException "
					+ "processing the property or value jaxb.formatted.output.");
			me.initCause(e);
			throw me;
		} catch (JAXBException e) {
			ModelException me = new ModelException("A JAXB exception was "
					+ "encountered while creating the Marshaller resource object.");
			me.initCause(e);
			throw me;
		}
	}

	public void marshall(File fileOut) throws ModelException {		
		try {
			if (psbMarshaller == null) {
				psbMarshaller = psbContext.createMarshaller();
				psbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, new Boolean(true));
			}
			psbMarshaller.marshal(jaxbPsb, fileOut);
		} catch ( PropertyException e ) {
			ModelException me = new ModelException("JAXB PropertyException "
					+ "processing the property or value jaxb.formatted.output.");
			me.initCause(e);
			throw me;
		} catch (JAXBException e) {
			ModelException me = new ModelException("A JAXB exception was "
					+ "encountered while creating the Marshaller resource object.");
			me.initCause(e);
			throw me;
		}
	}

	public String getPsbName() {
		return jaxbPsb.getPsbName();
	}
	
	public Psb getJaxbPsb() {
		return jaxbPsb;
	}
	
	public void setPsbName(String value) {
		jaxbPsb.setPsbName(value);
	}

	@Override
	public String toString() {
		return "PsbName: " + getPsbName(); 
	}

	///////////////////////////////////////////////////////
	//
	// Setters/getters for individual PSB attributes.
	//
	/////////////////////////////////////////////////
	public void setLang(DBDConstants value) {
		// value must not be null. Its toString must name a LangType constant, or valueOf throws
		// IllegalArgumentException.
		jaxbPsb.setLang(LangType.valueOf(value.toString()));
	}
	
	public DBDConstants getLang() {
		if (null == jaxbPsb.getLang()) {
			return null;
		} else {
			// Converts by enum constant name, so DBDConstants must have a constant with the same
			// name as each LangType constant.
			return DBDConstants.valueOf(jaxbPsb.getLang().name());
		}
	}
	
	public void setSsaSize(Integer value) {
		jaxbPsb.setSsaSize(value);
	}

	public Integer getSsaSize() {
		return jaxbPsb.getSsaSize();
	}
	
	public void setMaximumLock(Integer value) {
		jaxbPsb.setMaximumLock(value);
	}

	public Integer getMaximumLock() {
		return jaxbPsb.getMaximumLock();
	}
	
	public void setIoeropnConditionCode(Integer value) {
		// Instantiate the ioeropn element if necessary
		IoeropnType ioeropn = jaxbPsb.getIoeropn();
		// The ioeropn element is created on first use, so either of its values can be set without
		// the other. Setting one leaves the other as it was.
		if (null == ioeropn) {
			ioeropn = new IoeropnType(); 
			jaxbPsb.setIoeropn(ioeropn);
		}
		ioeropn.setIoeropnConditionCode(value);
	}

	public Integer getIoeropnConditionCode() {
		Integer retVal = null;
		IoeropnType ioeropn = jaxbPsb.getIoeropn();
		// Returns null when the PSB has no ioeropn element at all.
		if (null != ioeropn) {
			retVal = ioeropn.getIoeropnConditionCode();
		}
		return retVal;
	}
	
	public DBDConstants getIoeropnWTOR() {
		IoeropnType ioeropn = jaxbPsb.getIoeropn();
		if (null != ioeropn && null != ioeropn.getIoeropnWTOR()) {
			// This uses the YesnoType XML value() rather than the constant name. That string must
			// match a DBDConstants constant name.
			return DBDConstants.valueOf(ioeropn.getIoeropnWTOR().value());
		} else {
			return null;
		}
	}
	
	public void setIoeropnWTOR(DBDConstants value) {
		// Instantiate the ioeropn element if necessary
		IoeropnType ioeropn = jaxbPsb.getIoeropn();
		if (null == ioeropn) {
			ioeropn = new IoeropnType(); 
			jaxbPsb.setIoeropn(ioeropn);
		}
		// value must not be null. Its toString must name a YesnoType constant, or valueOf throws
		// IllegalArgumentException.
		ioeropn.setIoeropnWTOR(YesnoType.valueOf(value.toString()));
	}
	
	public DBDConstants getOnlineDBImageCopy() {
		if (null == jaxbPsb.getOnlineDBImageCopy()) {
			return null;
		} else {
			// Returns null when the attribute is absent. Otherwise the YesnoType string must match
			// a DBDConstants name.
			return DBDConstants.valueOf(jaxbPsb.getOnlineDBImageCopy().toString());
		}
	}

	public void setOnlineDBImageCopy(DBDConstants value) {
		jaxbPsb.setOnlineDBImageCopy(YesnoType.valueOf(value.toString()));
	}

	public int getMaxq() {
		// The JAXB getter returns an Integer, which is unboxed to int here.
		return jaxbPsb.getMaxq();
	}
	
	public void setMaxq(Integer value) {
		jaxbPsb.setMaxq(value);
	}
	
	public DBDConstants getCompat() {
		if (null == jaxbPsb.getCompat()) {
			return null;
		} else {
			return DBDConstants.valueOf(jaxbPsb.getCompat().toString());
		}
	}
	
	public void setCompat(DBDConstants value) {
		jaxbPsb.setCompat(YesnoType.valueOf(value.toString()));
	}

	public Integer getIoAreaSize() {
		return jaxbPsb.getIoAreaSize();
	}

	public void setIoAreaSize(Integer value) {
		jaxbPsb.setIoAreaSize(value);
	}
	
	public String getTimestamp() {
		return jaxbPsb.getTimestamp();
	}
	
	public List<PcbDBModel> getDBPcbList() {
		return dbPcbList;
	}

	public PcbDBModel getDBPcb(String pcbIMSName) {
		PcbDBModel retVal = null;
		// Requires dbPcbList to be non-null, which holds only once the PSB has at least one DB
		// PCB. Matching ignores case, falls back to the label when PCBNAME is null or empty, and
		// returns the first match, or null if nothing matches.
		for (int i =0; i < dbPcbList.size(); i++) {
			PcbDBModel tempPcb = dbPcbList.get(i);
			String pcbName = tempPcb.getPcbName();
			if (pcbName == null || pcbName.isEmpty() ) {
				pcbName = tempPcb.getLabel(); // if no PCBNAME, use LABEL
			}
			if (pcbName != null && pcbName.equalsIgnoreCase(pcbIMSName)) {
				retVal = tempPcb;
				break;
			}
		}
		return retVal;
	}

	public List<PcbTPModel> getTPPcbList() {
		return tpPcbList;
	}
	
	public List<PcbGsamModel> getGsamPcbList() {
		return gsamPcbList;
	}
	
	public DBDConstants getGsamRollb() {
		if (null == jaxbPsb.getGsamRollb()) {
			return null;
		} else {
			return DBDConstants.valueOf(jaxbPsb.getGsamRollb().toString());
		}
	}
	
	public void setGsamRollb(DBDConstants value) {
		jaxbPsb.setGsamRollb(YesnoType.valueOf(value.toString()));
	}

	//////////////////////////////////////////////////////////////////
	//
	// Methods for adding PCB elements to PSB XML
	//
	////////////////////////////////////////////////////////////////////
	public void addDBPcb(PcbDBModel dbPcb) {
		if (dbPcbList == null) {
			dbPcbList = new ArrayList<PcbDBModel>();
		}
		dbPcbList.add(dbPcb);
		// The model list and the JAXB list both receive the PCB, so the new PCB appears in
		// marshalled output. The new PCB takes the last number of its group and later groups shift
		// up. For example, with GSAM at 6, an added DB PCB becomes 6 and the GSAM PCB becomes 7.
		jaxbPsb.getDbPCB().add(dbPcb.jaxbDBPcb);
		updatePCBNums();
	}

	public void addTPPcb(PcbTPModel tpPcb) {
		if (tpPcbList == null) {
			tpPcbList = new ArrayList<PcbTPModel>();
		}
		tpPcbList.add(tpPcb);
		jaxbPsb.getTpPCB().add(tpPcb.jaxbTPPcb);
		updatePCBNums();
	}

	public void addGSAMPcb(PcbGsamModel gsamPcb) {
		if (gsamPcbList == null) {
			gsamPcbList = new ArrayList<PcbGsamModel>();
		}
		gsamPcbList.add(gsamPcb);
		jaxbPsb.getGsamPCB().add(gsamPcb.jaxbGsamPcb);
		updatePCBNums();
	}

	
	//////////////////////////////////////////////////////////////////
	//
	// Methods for getting PCB elements from PSB XML 
	// by searching for the PCB with the specified number.
	//
	////////////////////////////////////////////////////////////////////
	public PcbTPModel getTpPcbWithNum(int pcbNum) {
		PcbTPModel retVal = null;
		// pcbNum is the global position number. A number that belongs to another group, or one
		// that does not exist, gives null. Requires tpPcbList to be non-null.
		for (int i=0; i< tpPcbList.size(); i++) {
			PcbTPModel currPcb = tpPcbList.get(i);
			if (currPcb.getPcbNum() == pcbNum) {
				retVal = currPcb;
				break;
			}
		}
		return retVal;
	}
	
	public PcbDBModel getDbPcbWithNum(int pcbNum) {
		PcbDBModel retVal = null;
		for (int i=0; i< dbPcbList.size(); i++) {
			PcbDBModel currPcb = dbPcbList.get(i);
			if (currPcb.getPcbNum() == pcbNum) {
				retVal = currPcb;
				break;
			}
		}
		return retVal;
	}
	
	public PcbGsamModel getGsamPcbWithNum(int pcbNum) {
		PcbGsamModel retVal = null;
		for (int i=0; i< gsamPcbList.size(); i++) {
			PcbGsamModel currPcb = gsamPcbList.get(i);
			if (currPcb.getPcbNum() == pcbNum) {
				retVal = currPcb;
				break;
			}
		}
		return retVal;
	}

	//////////////////////////////////////////////////////////////////
	//
	// Methods for removing PCB elements from PSB XML.
	// First by specifying pcb number we want to remove.  We search for
	// that PCBNUM and remove that PCB if found.
	//
	////////////////////////////////////////////////////////////////////
	
	/**
	 * Remove the PCB with the specified pcb POSITION number (not position in the list).
	 * @param pcbNum	The number of the TP pcb to remove
	 * @return			True if TP pcb found and removed.  False if the pcb we're looking for wasn't found and removed
	 */
	public boolean removeTpPcbWithNum(int pcbNum) {
		boolean retVal = false;  // by default say we couldn't find requested TP pcb
		// Matches on the global position number, not the list index. Renumbering happens only when
		// a PCB was found and removed.
		for (int i=0; i< tpPcbList.size(); i++) {
			PcbTPModel currPcb = tpPcbList.get(i);
			if (currPcb.getPcbNum() == pcbNum) {
				tpPcbList.remove(currPcb);
				jaxbPsb.getTpPCB().remove(currPcb.jaxbTPPcb);
				retVal = true;
				break;
			}
		}
		if (retVal) {
			updatePCBNums();
		}
		return retVal;
	}

	/**
	 * Remove the TP PCB with the specified pcb position in the list (not pcb number)
	 * @param index				The position in the list of the pcb to remove.
	 */
	public void removeTPPcb(int index) {
		PcbTPModel tpPcb = tpPcbList.get(index);
		if (tpPcbList != null) {
			tpPcbList.remove(tpPcb);
			// Removal from the JAXB list as well keeps the marshalled XML in step with the model
			// list.
			jaxbPsb.getTpPCB().remove(tpPcb.jaxbTPPcb);
		}
		updatePCBNums();
	}
	
	/**
	 * Remove the specified TP PCB object from the list
	 * @param tpPcb		The IMS TP Pcb Model object to remove from the list
	 */
	public void removeTPPcb(PcbTPModel tpPcb) {
		if (tpPcbList != null) {
			tpPcbList.remove(tpPcb);
			// A PCB that is not in the list leaves both lists unchanged, but the group is still
			// renumbered.
			jaxbPsb.getTpPCB().remove(tpPcb.jaxbTPPcb);
		}
		updatePCBNums();
	}

	/**
	 * Remove the PCB with the specified pcb POSITION number (not position in the list).
	 * @param pcbNum	The number of the DB pcb to remove
	 * @return			True if DB pcb found and removed.  False if the pcb we're looking for wasn't found and removed
	 */
	public boolean removeDbPcbWithNum(int pcbNum) {
		boolean retVal = false;  // by default say we couldn't find requested DB pcb
		for (int i=0; i< dbPcbList.size(); i++) {
			PcbDBModel currPcb = dbPcbList.get(i);
			if (currPcb.getPcbNum() == pcbNum) {
				dbPcbList.remove(currPcb);
				jaxbPsb.getDbPCB().remove(currPcb.jaxbDBPcb);
				retVal = true;
				break;
			}
		}
		if (retVal) {
			updatePCBNums();
		}
		return retVal;
	}

	/**
	 * Remove the DB PCB with the specified pcb position in the list (not pcb number)
	 * @param index				The position in the list of the pcb to remove.
	 */
	public void removeDBPcb(int index) {
		PcbDBModel dbPcb = dbPcbList.get(index);
		if (dbPcbList != null) {
			dbPcbList.remove(dbPcb);
			jaxbPsb.getDbPCB().remove(dbPcb.jaxbDBPcb);
		}
		updatePCBNums();
	}
	
	/**
	 * Remove the specified DB PCB Model object.
	 * @param dbPcb			The IMS DB Pcb Model object to remove from the list
	 */
	public void removeDBPcb(PcbDBModel dbPcb) {
		if (dbPcbList != null) {
			dbPcbList.remove(dbPcb);
			jaxbPsb.getDbPCB().remove(dbPcb.jaxbDBPcb);
		}
		updatePCBNums();
	}

	/**
	 * Remove the PCB with the specified pcb POSITION number (not position in the list).
	 * @param pcbNum	The number of the GSAM pcb to remove
	 * @return			True if GSAM pcb found and removed.  False if the pcb we're looking for wasn't found and removed
	 */
	public boolean removeGsamPcbWithNum(int pcbNum) {
		boolean retVal = false;  // by default say we couldn't find requested GSAM pcb
		for (int i=0; i< gsamPcbList.size(); i++) {
			PcbGsamModel currPcb = gsamPcbList.get(i);
			if (currPcb.getPcbNum() == pcbNum) {
				gsamPcbList.remove(currPcb);
				jaxbPsb.getGsamPCB().remove(currPcb.jaxbGsamPcb);
				retVal = true;
				break;
			}
		}
		if (retVal == true) {
			updatePCBNums();
		}
		return retVal;
	}

	/**
	 * Remove the GSAM PCB with the specified pcb position in the list (not pcb number)
	 * @param index				The position in the list of the pcb to remove.
	 */
	public void removeGsamPcb(int index) {
		PcbGsamModel gsamPcb = gsamPcbList.get(index);
		if (gsamPcbList != null) {
			gsamPcbList.remove(gsamPcb);
			jaxbPsb.getGsamPCB().remove(gsamPcb.jaxbGsamPcb);
		}
		updatePCBNums();
	}
	
	/**
	 * Remove the specified GSAM PCB Model object
	 * @param gsamPcb			The IMS GSAM Pcb Model object to remove from the list
	 */
	public void removeGsamPcb(PcbGsamModel gsamPcb) {
		if (gsamPcbList != null) {
			gsamPcbList.remove(gsamPcb);
			jaxbPsb.getGsamPCB().remove(gsamPcb.jaxbGsamPcb);
		}
		updatePCBNums();
	}


	//////////////////////////////////////////////////////////////////
	//
	// Methods to move pcbs up/down in the pcb list
	//
	////////////////////////////////////////////////////////////////////

	/**
	 * Move the pcb up in position in the list.
	 * @param pcbNum		The PCB position number (not position in the list).
	 * @return				true if moved pcb up in position.  False if couldn't do so.
	 */
	public boolean moveTpPcbUp(int pcbNum) {
		boolean retVal = false;  // by default say we couldn't move the pcb we're looking for
		int index = -1;
		for (int j = 0; j < tpPcbList.size(); j++) {
			PcbTPModel currPcb = tpPcbList.get(j);
			if (currPcb.getPcbNum() == pcbNum) {
				index = j;
				break;
			}
		}
		// index > 0 excludes both "not found" (-1) and the first PCB in the group, which cannot
		// move above the start of its group. Either case returns false with numbers untouched.
		if (index > 0) {
			PcbTPModel temp = tpPcbList.get((index - 1));
			PcbTPModel movingPcb = tpPcbList.get(index);
			// Swaps the PCB with its predecessor in the model list. For example, with DB PCBs
			// numbered 3, 4 and 5, moveDbPcbUp(4) swaps the first two, and after renumbering the
			// moved PCB is 3.
			tpPcbList.set((index - 1), movingPcb);
			tpPcbList.set(index, temp);
			jaxbPsb.getTpPCB().set((index - 1), movingPcb.jaxbTPPcb);
			jaxbPsb.getTpPCB().set(index, temp.jaxbTPPcb);
			retVal = true;
		}
		if (retVal) {
			updatePCBNums();
		}
		return retVal;
	}

	/**
	 * Move the pcb up in position in the list.
	 * @param pcbNum		The PCB position number (not position in the list).
	 * @return				true if moved pcb up in position.  False if couldn't do so.
	 */
	public boolean moveDbPcbUp(int pcbNum) {
		boolean retVal = false;  // by default say we couldn't move the pcb we're looking for
		int index = -1;
		for (int j = 0; j < dbPcbList.size(); j++) {
			PcbDBModel currPcb = dbPcbList.get(j);
			if (currPcb.getPcbNum() == pcbNum) {
				index = j;
				break;
			}
		}
		if (index > 0) {
			PcbDBModel temp = dbPcbList.get((index - 1));
			PcbDBModel movingPcb = dbPcbList.get(index);
			dbPcbList.set((index - 1), movingPcb);
			dbPcbList.set(index, temp);
			jaxbPsb.getDbPCB().set((index - 1), movingPcb.jaxbDBPcb);
			jaxbPsb.getDbPCB().set(index, temp.jaxbDBPcb);
			retVal = true;
		}
		if (retVal) {
			updatePCBNums();
		}
		return retVal;
	}

	/**
	 * Move the pcb up in position in the list.
	 * @param pcbNum		The PCB position number (not position in the list).
	 * @return				true if moved pcb up in position.  False if couldn't do so.
	 */
	public boolean moveGsamPcbUp(int pcbNum) {
		boolean retVal = false;  // by default say we couldn't move the pcb we're looking for
		int index = -1;
		for (int j = 0; j < gsamPcbList.size(); j++) {
			PcbGsamModel currPcb = gsamPcbList.get(j);
			if (currPcb.getPcbNum() == pcbNum) {
				index = j;
				break;
			}
		}
		if (index > 0) {
			PcbGsamModel temp = gsamPcbList.get((index - 1));
			PcbGsamModel movingPcb = gsamPcbList.get(index);
			gsamPcbList.set((index - 1), movingPcb);
			gsamPcbList.set(index, temp);
			jaxbPsb.getGsamPCB().set((index - 1), movingPcb.jaxbGsamPcb);
			jaxbPsb.getGsamPCB().set(index, temp.jaxbGsamPcb);
			retVal = true;
		}
		if (retVal) {
			updatePCBNums();
		}
		return retVal;
	}

	/**
	 * Move the pcb down in position in the list.
	 * @param pcbNum		The PCB position number (not position in the list) 
	 * @return				true if moved pcb down in position.  False if couldn't do so.
	 */
	public boolean moveTpPcbDown(int pcbNum) {
		boolean retVal = false;  // by default say we couldn't move the pcb we're looking for
		int index = -1;
		for (int j = 0; j < tpPcbList.size(); j++) {
			PcbTPModel currPcb = tpPcbList.get(j);
			if (currPcb.getPcbNum() == pcbNum) {
				index = j;  // position of this PCB Num in the list of PCBs
				break;
			}
		}
		// The upper bound keeps the last PCB of the group in place. Not found (-1) is excluded by
		// the lower bound.
		if (index >= 0 && index < (tpPcbList.size() - 1)) {
			PcbTPModel temp = tpPcbList.get((index + 1));
			PcbTPModel movingPcb = tpPcbList.get(index);
			tpPcbList.set((index + 1), movingPcb);
			tpPcbList.set(index, temp);
			jaxbPsb.getTpPCB().set((index + 1), movingPcb.jaxbTPPcb);
			jaxbPsb.getTpPCB().set(index, temp.jaxbTPPcb);
			retVal = true;
		}
		if (retVal) {
			updatePCBNums();
		}
		return retVal;
	}

	/**
	 * Move the pcb down in position in the list.
	 * @param pcbNum		The PCB position number (not position in the list) 
	 * @return				true if moved pcb down in position.  False if couldn't do so.
	 */
	public boolean moveDbPcbDown(int pcbNum) {
		boolean retVal = false;  // by default say we couldn't move the pcb we're looking for
		int index = -1;
		for (int j = 0; j < dbPcbList.size(); j++) {
			PcbDBModel currPcb = dbPcbList.get(j);
			if (currPcb.getPcbNum() == pcbNum) {
				index = j;  // position of this PCB Num in the list of PCBs
				break;
			}
		}
		if (index >= 0 && index < (dbPcbList.size() - 1)) {
			PcbDBModel temp = dbPcbList.get((index + 1));
			PcbDBModel movingPcb = dbPcbList.get(index);
			dbPcbList.set((index + 1), movingPcb);
			dbPcbList.set(index, temp);
			jaxbPsb.getDbPCB().set((index + 1), movingPcb.jaxbDBPcb);
			jaxbPsb.getDbPCB().set(index, temp.jaxbDBPcb);
			retVal = true;
		}
		if (retVal) {
			updatePCBNums();
		}
		return retVal;
	}
	
	/**
	 * Move the pcb down in position in the list.
	 * @param pcbNum		The PCB position number (not position in the list) 
	 * @return				true if moved pcb down in position.  False if couldn't do so.
	 */
	public boolean moveGsamPcbDown(int pcbNum) {
		boolean retVal = false;  // by default say we couldn't move the pcb we're looking for
		int index = -1;
		for (int j = 0; j < gsamPcbList.size(); j++) {
			PcbGsamModel currPcb = gsamPcbList.get(j);
			if (currPcb.getPcbNum() == pcbNum) {
				index = j;  // position of this PCB Num in the list of PCBs
				break;
			}
		}
		if (index >= 0 && index < (gsamPcbList.size() - 1)) {
			PcbGsamModel temp = gsamPcbList.get((index + 1));
			PcbGsamModel movingPcb = gsamPcbList.get(index);
			gsamPcbList.set((index + 1), movingPcb);
			gsamPcbList.set(index, temp);
			jaxbPsb.getGsamPCB().set((index + 1), movingPcb.jaxbGsamPcb);
			jaxbPsb.getGsamPCB().set(index, temp.jaxbGsamPcb);
			retVal = true;
		}
		if (retVal) {
			updatePCBNums();
		}
		return retVal;
	}

	/**
	 * Is this model object a DBD?
	 */
	@Override
	public boolean isDBD() {
		return false;
	}

	/**
	 * Is this model object a PSB?
	 */
	@Override
	public boolean isPSB() {
		return true;
	}

	/**
	 * Set the remarks text
	 */
	public void setPsbRemarks(String remarks) {
		jaxbPsb.setRemarks(remarks);
	}

	public String getPsbRemarks() {
		return jaxbPsb.getRemarks();
	}

	public boolean hasVariableString(String varString) {
		String psbName = jaxbPsb.getPsbName();
		// Substring test on the PSB name only. Remarks and PCB contents are not searched.
		if (psbName != null && psbName.contains(varString)) {
			return true;
		}
		return false;
	}
	
}
