/*
 * Holds an IMS database description as a JAXB Dbd tree, either started empty or unmarshalled from
 * an XML stream, and lets a caller fill it statement by statement. Each setter reaches the
 * settings through access(), checks in a fixed order which per-type element of AccessType is
 * non-null, and writes to the first match. Helpers such as hdamRmName, hisamDataSet, record and
 * block create missing child elements on first use, so even a null test can add an empty element.
 * The segment tree hangs off rootSegment, whose JAXB segment is kept first in the Dbd segment
 * list. Two label lists let generateDatasetLabel hand out DATASET labels that clash with no label
 * recorded so far.
 */
package com.ibm.ims.workbench.model;

import com.ibm.ims.dbd.AccessType;
import com.ibm.ims.dbd.AreasType;
import com.ibm.ims.dbd.BlockType;
import com.ibm.ims.dbd.DataCaptureExitRoutineType;
import com.ibm.ims.dbd.DbTypeType;
import com.ibm.ims.dbd.Dbd;
import com.ibm.ims.dbd.DedbRMNameType;
import com.ibm.ims.dbd.DedbType;
import com.ibm.ims.dbd.ExitContainerType;
import com.ibm.ims.dbd.GsamBlockType;
import com.ibm.ims.dbd.GsamDataSetType;
import com.ibm.ims.dbd.GsamOSAccessType;
import com.ibm.ims.dbd.GsamSizeType;
import com.ibm.ims.dbd.GsamType;
import com.ibm.ims.dbd.HdamAndHidamDataSetContainerType;
import com.ibm.ims.dbd.HdamAndPhdamRMNameType;
import com.ibm.ims.dbd.HdamType;
import com.ibm.ims.dbd.HidamType;
import com.ibm.ims.dbd.HisamAndShisamAndIndexDataSetType;
import com.ibm.ims.dbd.HisamAndShisamType;
import com.ibm.ims.dbd.HsamAndShsamDataSetType;
import com.ibm.ims.dbd.HsamType;
import com.ibm.ims.dbd.IndexOsAccessType;
import com.ibm.ims.dbd.IndexType;
import com.ibm.ims.dbd.MsdbDataSetType;
import com.ibm.ims.dbd.MsdbType;
import com.ibm.ims.dbd.ObjectFactory;
import com.ibm.ims.dbd.PhdamType;
import com.ibm.ims.dbd.PhidamType;
import com.ibm.ims.dbd.PsindexType;
import com.ibm.ims.dbd.RecfmType;
import com.ibm.ims.dbd.RecordType;
import com.ibm.ims.dbd.RelType;
import com.ibm.ims.dbd.RmNameSubOptions;
import com.ibm.ims.dbd.SecondIxDbdNamesType;
import com.ibm.ims.dbd.SegmentType;
import com.ibm.ims.dbd.ShsamType;
import com.ibm.ims.dbd.SizeType;
import com.ibm.ims.dbd.VoOSAccessType;
import com.ibm.ims.dbd.VsamOSAccessType;
import com.ibm.ims.dbd.YesnoType;
import com.ibm.ims.workbench.model.utilities.ModelException;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

/**
 * Wraps a JAXB Dbd object: the values of the DBD statement, of its DATASET or AREA statements and
 * its segment tree. The settings of the access method live in the one element of the JAXB access
 * that matches the access type, so the access type must be set before the other values; a value
 * that the access type does not have is not kept.
 */
public class DbdModel implements IImsResourceModel {
	/**
	 * Target of every setter; the stream constructor replaces it with the unmarshalled object.
	 */
	private Dbd jaxbDbd = null;
	private JAXBContext dbdContext;
	/**
	 * Wraps the first JAXB segment; stays null for a new model until setRootSegment, or for a read
	 * DBD that has no segments.
	 */
	private SegmentModel rootSegment = null;
	/**
	 * Only stored and returned here; nothing in this class sets or reads it otherwise.
	 */
	private boolean partiallyParsed = false;
	// labels of the DATASET statements seen so far, and the labels generated for unlabeled ones
	private ArrayList<String> existingLabels = new ArrayList<String>();
	private ArrayList<String> genedDatasetLabels = new ArrayList<String>();

	/**
	 * Starts an empty Dbd with schema version "1". A JAXB failure becomes a ModelException with a
	 * fixed message, and the JAXB cause is not passed on.
	 */
	public DbdModel() throws ModelException {
		try {
			dbdContext = JAXBContext.newInstance(ObjectFactory.class);
			jaxbDbd = new Dbd();
			jaxbDbd.setXmlSchemaVersion("1");
		} catch (JAXBException e) {
			throw new ModelException("A JAXB exception was encountered while creating the DBD model.");
		}
	}

	public DbdModel(InputStream is) throws ModelException {
		try {
			dbdContext = JAXBContext.newInstance(ObjectFactory.class);
			Unmarshaller dbdUnmarshaller = dbdContext.createUnmarshaller();
			// The whole stream is read into one Dbd; only the JAXBException's cause is handed to
			// the ModelException.
			jaxbDbd = (Dbd) dbdUnmarshaller.unmarshal(is);
		} catch (JAXBException e) {
			throw new ModelException(e.getCause());
		}
		List<SegmentType> segments = jaxbDbd.getSegment();
		// The first element of the segment list is taken as the root; an empty list leaves
		// rootSegment null.
		if (segments.size() > 0) {
			rootSegment = new SegmentModel(null, segments.get(0), this, null);
		}
	}

	@Override
	public boolean isPSB() {
		return false;
	}

	@Override
	public boolean isDBD() {
		return true;
	}

	public Dbd getDbd() {
		return jaxbDbd;
	}

	@Override
	public String toString() {
		return "DbdName: " + getDbdName();
	}

	public String getDbdName() {
		return jaxbDbd.getDbdName();
	}

	/**
	 * Returns the same value as getDbdName.
	 */
	public String getDBDName() {
		return jaxbDbd.getDbdName();
	}

	public void setDbdName(String value) {
		jaxbDbd.setDbdName(value);
	}

	public String getTimestamp() {
		return jaxbDbd.getTimestamp();
	}

	public void setVersion(String value) {
		jaxbDbd.setVersion(value);
	}

	public void setUserVersion(int value) {
		jaxbDbd.setUserVersion(value);
	}

	public void setRemarks(String value) {
		jaxbDbd.setRemarks(value);
	}

	public void setEncoding(String value) {
		jaxbDbd.setEncoding(value);
	}

	public boolean isPartiallyParsed() {
		return partiallyParsed;
	}

	public void setPartiallyParsed(boolean partiallyParsed) {
		this.partiallyParsed = partiallyParsed;
	}

	///////////////////////////////////////////////////////
	//
	// Access type
	//
	/////////////////////////////////////////////////

	/**
	 * Sets the access type by name (HSAM, HIDAM, ...) and starts the matching, empty settings.
	 */
	public void setAccessType(String accessType) throws ModelException {
		DbTypeType dbType;
		// Case is ignored, so "phidam" selects PHIDAM. A null name (NullPointerException from
		// toUpperCase) or an unknown one (IllegalArgumentException from valueOf) is caught as a
		// RuntimeException and turned into a ModelException.
		try {
			dbType = DbTypeType.valueOf(accessType.toUpperCase());
		} catch (RuntimeException e) {
			throw new ModelException("The access type " + accessType + " of DBD " + getDbdName() + " is not valid.");
		}
		// A fresh AccessType replaces any earlier one, so settings made before this call are
		// dropped.
		AccessType access = new AccessType();
		access.setDbType(dbType);
		switch (dbType) {
		case HSAM: access.setHsam(new HsamType()); break;
		case SHSAM: access.setShsam(new ShsamType()); break;
		case HISAM: access.setHisam(new HisamAndShisamType()); break;
		case SHISAM: access.setShisam(new HisamAndShisamType()); break;
		case HDAM: access.setHdam(new HdamType()); break;
		case PHDAM: access.setPhdam(new PhdamType()); break;
		case HIDAM: access.setHidam(new HidamType()); break;
		case PHIDAM: access.setPhidam(new PhidamType()); break;
		case MSDB: access.setMsdb(new MsdbType()); break;
		case DEDB: access.setDedb(new DedbType()); break;
		case INDEX: access.setIndex(new IndexType()); break;
		case PSINDEX: access.setPsindex(new PsindexType()); break;
		case GSAM: access.setGsam(new GsamType()); break;
		default: break; // LOGICAL has no settings
		}
		jaxbDbd.setAccess(access);
	}

	/**
	 * Returns the access type, or null when none is set.
	 */
	public DBDConstants getAccessType() {
		AccessType access = jaxbDbd.getAccess();
		if (access == null || access.getDbType() == null) {
			return null;
		}
		// Maps by constant name; valueOf throws IllegalArgumentException if DBDConstants has no
		// constant of that name.
		return DBDConstants.valueOf(access.getDbType().name());
	}

	private AccessType access() {
		// With no access type set, this returns a new AccessType that is never stored on jaxbDbd.
		// All its per-type elements are null, so setters fall through with no effect, and
		// setPsname and addDataCaptureExitRoutine throw.
		return jaxbDbd.getAccess() == null ? new AccessType() : jaxbDbd.getAccess();
	}

	/**
	 * The operating system access method: VSAM, OSAM, BSAM or SHISAM.
	 */
	public void setOsAccess(String osAccess) {
		// The enum depends on the access type: VoOSAccessType for HDAM, HIDAM, PHDAM and PHIDAM;
		// VsamOSAccessType for HISAM, SHISAM and PSINDEX; IndexOsAccessType for INDEX;
		// GsamOSAccessType for GSAM. A name the matching enum lacks throws
		// IllegalArgumentException. HSAM, SHSAM, MSDB and DEDB keep no value.
		AccessType a = access();
		if (a.getHdam() != null) {
			a.getHdam().setOsAccess(VoOSAccessType.valueOf(osAccess.toUpperCase()));
		} else if (a.getHidam() != null) {
			a.getHidam().setOsAccess(VoOSAccessType.valueOf(osAccess.toUpperCase()));
		} else if (a.getPhdam() != null) {
			a.getPhdam().setOsAccess(VoOSAccessType.valueOf(osAccess.toUpperCase()));
		} else if (a.getPhidam() != null) {
			a.getPhidam().setOsAccess(VoOSAccessType.valueOf(osAccess.toUpperCase()));
		} else if (a.getHisam() != null) {
			a.getHisam().setOsAccess(VsamOSAccessType.valueOf(osAccess.toUpperCase()));
		} else if (a.getShisam() != null) {
			a.getShisam().setOsAccess(VsamOSAccessType.valueOf(osAccess.toUpperCase()));
		} else if (a.getPsindex() != null) {
			a.getPsindex().setOsAccess(VsamOSAccessType.valueOf(osAccess.toUpperCase()));
		} else if (a.getIndex() != null) {
			a.getIndex().setOsAccess(IndexOsAccessType.valueOf(osAccess.toUpperCase()));
		} else if (a.getGsam() != null) {
			a.getGsam().setOsAccess(GsamOSAccessType.valueOf(osAccess.toUpperCase()));
		}
	}

	public void setPassword(YesnoType value) {
		// HSAM, SHSAM, MSDB and DEDB are skipped.
		AccessType a = access();
		if (a.getHdam() != null) a.getHdam().setPassword(value);
		else if (a.getHidam() != null) a.getHidam().setPassword(value);
		else if (a.getPhdam() != null) a.getPhdam().setPassword(value);
		else if (a.getPhidam() != null) a.getPhidam().setPassword(value);
		else if (a.getHisam() != null) a.getHisam().setPassword(value);
		else if (a.getShisam() != null) a.getShisam().setPassword(value);
		else if (a.getPsindex() != null) a.getPsindex().setPassword(value);
		else if (a.getIndex() != null) a.getIndex().setPassword(value);
		else if (a.getGsam() != null) a.getGsam().setPassword(value);
	}

	public void setDatxexit(YesnoType value) {
		// Unlike setPassword this also reaches HSAM and SHSAM; only MSDB and DEDB are skipped.
		AccessType a = access();
		if (a.getHdam() != null) a.getHdam().setDatxexit(value);
		else if (a.getHidam() != null) a.getHidam().setDatxexit(value);
		else if (a.getPhdam() != null) a.getPhdam().setDatxexit(value);
		else if (a.getPhidam() != null) a.getPhidam().setDatxexit(value);
		else if (a.getHisam() != null) a.getHisam().setDatxexit(value);
		else if (a.getShisam() != null) a.getShisam().setDatxexit(value);
		else if (a.getPsindex() != null) a.getPsindex().setDatxexit(value);
		else if (a.getIndex() != null) a.getIndex().setDatxexit(value);
		else if (a.getGsam() != null) a.getGsam().setDatxexit(value);
		else if (a.getHsam() != null) a.getHsam().setDatxexit(value);
		else if (a.getShsam() != null) a.getShsam().setDatxexit(value);
	}

	public void setProt(YesnoType value) {
		AccessType a = access();
		// Only INDEX and PSINDEX take the value.
		if (a.getIndex() != null) a.getIndex().setProt(value);
		else if (a.getPsindex() != null) a.getPsindex().setProt(value);
	}

	public void setDoscomp(YesnoType value) {
		if (access().getIndex() != null) access().getIndex().setDoscomp(value);
	}

	public void setFPindex(String value) {
		// Only the first letter is used, upper-cased, so "yes" and "y" both look up the constant
		// Y. An empty string throws StringIndexOutOfBoundsException.
		if (access().getIndex() != null) access().getIndex().setFpindex(YesnoType.valueOf(value.substring(0, 1).toUpperCase()));
	}

	/**
	 * The partition selection exit routine of a PHDAM, PHIDAM or PSINDEX database.
	 */
	public void setPsname(String value) throws ModelException {
		AccessType a = access();
		if (a.getPhdam() != null) a.getPhdam().setPsname(value);
		else if (a.getPhidam() != null) a.getPhidam().setPsname(value);
		else if (a.getPsindex() != null) a.getPsindex().setPsname(value);
		else throw new ModelException("The DBD " + getDbdName() + " of access type " + getAccessType() + " has no PSNAME.");
	}

	/**
	 * The DBD names that an INDEX DBD lists after its own name.
	 */
	public void setSecondaryIxDBDNames(List<String> names) {
		// Each call replaces the list with a new container holding every given name. Other access
		// types ignore the call.
		if (access().getIndex() != null) {
			SecondIxDbdNamesType secondIx = new SecondIxDbdNamesType();
			secondIx.getSecondIxDbdName().addAll(names);
			access().getIndex().setSecondIxDbdNames(secondIx);
		}
	}

	///////////////////////////////////////////////////////
	//
	// RMNAME of HDAM, PHDAM and DEDB
	//
	/////////////////////////////////////////////////

	private HdamAndPhdamRMNameType hdamRmName() {
		// Creates RMNAME and its sub-options on HDAM or PHDAM when missing, so every call leaves
		// both elements in place, even one that only tests for null. Other access types get null,
		// and nothing is created for them.
		AccessType a = access();
		HdamAndPhdamRMNameType rmName = null;
		if (a.getHdam() != null) {
			if (a.getHdam().getRmName() == null) a.getHdam().setRmName(new HdamAndPhdamRMNameType());
			rmName = a.getHdam().getRmName();
		} else if (a.getPhdam() != null) {
			if (a.getPhdam().getRmName() == null) a.getPhdam().setRmName(new HdamAndPhdamRMNameType());
			rmName = a.getPhdam().getRmName();
		}
		if (rmName != null && rmName.getSubOptions() == null) {
			rmName.setSubOptions(new RmNameSubOptions());
		}
		return rmName;
	}

	private DedbRMNameType dedbRmName() {
		// DEDB counterpart of hdamRmName: creates the RMNAME element on first use and returns null
		// for every other access type.
		DedbType dedb = access().getDedb();
		if (dedb == null) return null;
		if (dedb.getRmName() == null) dedb.setRmName(new DedbRMNameType());
		return dedb.getRmName();
	}

	public void setRMName(String name) {
		// HDAM and PHDAM are tried first, and DEDB is only reached when hdamRmName gives null.
		// Each helper runs twice, and the second call finds the elements the first one created.
		if (hdamRmName() != null) hdamRmName().setName(name);
		else if (dedbRmName() != null) dedbRmName().setName(name);
	}

	public void setRmNameAnchorPoints(Integer value) {
		// On HDAM and PHDAM the anchor points go into the sub-options; on DEDB they sit directly
		// on the RMNAME element.
		if (hdamRmName() != null) hdamRmName().getSubOptions().setAnchorPoints(value);
		else if (dedbRmName() != null) dedbRmName().setAnchorPoints(value);
	}

	public void setRmNameMaxRBN(Integer value) {
		// Only HDAM and PHDAM take MAXRBN; DEDB and the other types ignore it.
		if (hdamRmName() != null) hdamRmName().getSubOptions().setMaxRBN(value);
	}

	public void setRmNameBytes(Integer value) {
		if (hdamRmName() != null) hdamRmName().getSubOptions().setBytes(value);
	}

	public void setXci(String value) {
		// Unlike setFPindex the value is not upper-cased or shortened, so it must match a
		// YesnoType constant name exactly or valueOf throws.
		if (dedbRmName() != null) dedbRmName().setXCI(YesnoType.valueOf(value));
	}

	public void setArea(AreaStmt area) {
		// Only DEDB keeps areas; each call appends one, so their order is the order of the calls.
		// Other types ignore the area.
		DedbType dedb = access().getDedb();
		if (dedb != null) {
			if (dedb.getAreaContainer() == null) dedb.setAreaContainer(new AreasType());
			dedb.getAreaContainer().getArea().add(area.getJaxbArea());
		}
	}

	/**
	 * Adds a data capture exit routine of the DBD statement.
	 */
	public void addDataCaptureExitRoutine(DataExitRoutine exitRoutine) throws ModelException {
		// The container is created on the first add and each routine is appended in call order.
		// HSAM, SHSAM, INDEX, PSINDEX, GSAM, MSDB and LOGICAL end in a ModelException.
		AccessType a = access();
		ExitContainerType exitContainer = null;
		if (a.getHisam() != null) {
			if (a.getHisam().getExitContainer() == null) a.getHisam().setExitContainer(new ExitContainerType());
			exitContainer = a.getHisam().getExitContainer();
		} else if (a.getShisam() != null) {
			if (a.getShisam().getExitContainer() == null) a.getShisam().setExitContainer(new ExitContainerType());
			exitContainer = a.getShisam().getExitContainer();
		} else if (a.getHdam() != null) {
			if (a.getHdam().getExitContainer() == null) a.getHdam().setExitContainer(new ExitContainerType());
			exitContainer = a.getHdam().getExitContainer();
		} else if (a.getPhdam() != null) {
			if (a.getPhdam().getExitContainer() == null) a.getPhdam().setExitContainer(new ExitContainerType());
			exitContainer = a.getPhdam().getExitContainer();
		} else if (a.getHidam() != null) {
			if (a.getHidam().getExitContainer() == null) a.getHidam().setExitContainer(new ExitContainerType());
			exitContainer = a.getHidam().getExitContainer();
		} else if (a.getPhidam() != null) {
			if (a.getPhidam().getExitContainer() == null) a.getPhidam().setExitContainer(new ExitContainerType());
			exitContainer = a.getPhidam().getExitContainer();
		} else if (a.getDedb() != null) {
			if (a.getDedb().getExitContainer() == null) a.getDedb().setExitContainer(new ExitContainerType());
			exitContainer = a.getDedb().getExitContainer();
		} else {
			throw new ModelException("Access type " + getAccessType() + " does not have a Data Exit Routine.");
		}
		exitContainer.getDataCaptureExitRoutine().add(exitRoutine.getJaxbExit());
	}

	/**
	 * Returns the data capture exit routines of the DBD statement.
	 */
	public List<DataExitRoutine> getDataCaptureExitRoutines() {
		// Builds a new list of new wrappers on every call. Unlike addDataCaptureExitRoutine it
		// never creates a container, so with none present it returns an empty list.
		List<DataExitRoutine> retVal = new ArrayList<DataExitRoutine>();
		AccessType a = access();
		ExitContainerType exitContainer = null;
		if (a.getHisam() != null) exitContainer = a.getHisam().getExitContainer();
		else if (a.getShisam() != null) exitContainer = a.getShisam().getExitContainer();
		else if (a.getHdam() != null) exitContainer = a.getHdam().getExitContainer();
		else if (a.getPhdam() != null) exitContainer = a.getPhdam().getExitContainer();
		else if (a.getHidam() != null) exitContainer = a.getHidam().getExitContainer();
		else if (a.getPhidam() != null) exitContainer = a.getPhidam().getExitContainer();
		else if (a.getDedb() != null) exitContainer = a.getDedb().getExitContainer();
		if (exitContainer != null) {
			for (DataCaptureExitRoutineType exit : exitContainer.getDataCaptureExitRoutine()) {
				retVal.add(new DataExitRoutine(exit));
			}
		}
		return retVal;
	}

	///////////////////////////////////////////////////////
	//
	// DATASET values of HSAM, SHSAM, HISAM, SHISAM, INDEX, GSAM and MSDB
	//
	/////////////////////////////////////////////////

	private HsamAndShsamDataSetType hsamDataSet() {
		// Creates the DATASET element of HSAM or SHSAM on first use, and returns null for other
		// types.
		AccessType a = access();
		if (a.getHsam() != null) {
			if (a.getHsam().getDataSet() == null) a.getHsam().setDataSet(new HsamAndShsamDataSetType());
			return a.getHsam().getDataSet();
		}
		if (a.getShsam() != null) {
			if (a.getShsam().getDataSet() == null) a.getShsam().setDataSet(new HsamAndShsamDataSetType());
			return a.getShsam().getDataSet();
		}
		return null;
	}

	/**
	 * INDEX shares the HISAM data set type, so HISAM, SHISAM and INDEX take the same DATASET
	 * values here.
	 */
	private HisamAndShisamAndIndexDataSetType hisamDataSet() {
		AccessType a = access();
		if (a.getHisam() != null) {
			if (a.getHisam().getDataSet() == null) a.getHisam().setDataSet(new HisamAndShisamAndIndexDataSetType());
			return a.getHisam().getDataSet();
		}
		if (a.getShisam() != null) {
			if (a.getShisam().getDataSet() == null) a.getShisam().setDataSet(new HisamAndShisamAndIndexDataSetType());
			return a.getShisam().getDataSet();
		}
		if (a.getIndex() != null) {
			if (a.getIndex().getDataSet() == null) a.getIndex().setDataSet(new HisamAndShisamAndIndexDataSetType());
			return a.getIndex().getDataSet();
		}
		return null;
	}

	private GsamDataSetType gsamDataSet() {
		GsamType gsam = access().getGsam();
		if (gsam == null) return null;
		if (gsam.getDataSet() == null) gsam.setDataSet(new GsamDataSetType());
		return gsam.getDataSet();
	}

	private MsdbDataSetType msdbDataSet() {
		MsdbType msdb = access().getMsdb();
		if (msdb == null) return null;
		if (msdb.getDataSet() == null) msdb.setDataSet(new MsdbDataSetType());
		return msdb.getDataSet();
	}

	public void setDdname1(String value) {
		// HSAM, SHSAM and GSAM have two DD names, and this fills the first. HISAM, SHISAM and
		// INDEX have a single ddname. MSDB and the HDAM family are ignored.
		if (hsamDataSet() != null) hsamDataSet().setDdname1(value);
		else if (hisamDataSet() != null) hisamDataSet().setDdname(value);
		else if (gsamDataSet() != null) gsamDataSet().setDdname1(value);
	}

	public void setDdname2(String value) {
		// Only HSAM, SHSAM and GSAM have a second DD name.
		if (hsamDataSet() != null) hsamDataSet().setDdname2(value);
		else if (gsamDataSet() != null) gsamDataSet().setDdname2(value);
	}

	public void setDevice(String value) {
		// Reaches the HSAM, HISAM, GSAM and MSDB data sets, checked in that order.
		if (hsamDataSet() != null) hsamDataSet().setDevice(value);
		else if (hisamDataSet() != null) hisamDataSet().setDevice(value);
		else if (gsamDataSet() != null) gsamDataSet().setDevice(value);
		else if (msdbDataSet() != null) msdbDataSet().setDevice(value);
	}

	public void setDatasetRemarks(String value) {
		if (hsamDataSet() != null) hsamDataSet().setRemarks(value);
		else if (hisamDataSet() != null) hisamDataSet().setRemarks(value);
		else if (gsamDataSet() != null) gsamDataSet().setRemarks(value);
		else if (msdbDataSet() != null) msdbDataSet().setRemarks(value);
	}

	public void setOvflw(String value) {
		// Only HISAM, SHISAM and INDEX take an overflow value.
		if (hisamDataSet() != null) hisamDataSet().setOvflw(value);
	}

	public void setRecfm(DBDConstants value) {
		// Maps by constant name, so the DBDConstants value must also exist in RecfmType or valueOf
		// throws. Only GSAM takes it.
		if (gsamDataSet() != null) gsamDataSet().setRecfm(RecfmType.valueOf(value.name()));
	}

	/**
	 * REL=(type, field) of an MSDB dataset.
	 */
	public void setRel(String rel, String fieldName) {
		// The REL type is upper-cased before lookup; the field name is stored as given. Both are
		// ignored for non-MSDB types.
		if (msdbDataSet() != null) {
			msdbDataSet().setRelType(RelType.valueOf(rel.toUpperCase()));
			msdbDataSet().setFldnm(fieldName);
		}
	}

	/**
	 * Creates the RECORD element for the HSAM, HISAM or GSAM data sets; MSDB and the others get
	 * null, so the record-length setters do nothing there.
	 */
	private RecordType record() {
		if (hsamDataSet() != null) {
			if (hsamDataSet().getRecord() == null) hsamDataSet().setRecord(new RecordType());
			return hsamDataSet().getRecord();
		}
		if (hisamDataSet() != null) {
			if (hisamDataSet().getRecord() == null) hisamDataSet().setRecord(new RecordType());
			return hisamDataSet().getRecord();
		}
		if (gsamDataSet() != null) {
			if (gsamDataSet().getRecord() == null) gsamDataSet().setRecord(new RecordType());
			return gsamDataSet().getRecord();
		}
		return null;
	}

	public void setRECORDReclen1(Integer value) {
		if (record() != null) record().setReclen1(value);
	}

	public void setRECORDReclen2(Integer value) {
		if (record() != null) record().setReclen2(value);
	}

	public void setSize1(Integer value) {
		// HISAM, SHISAM and INDEX hold a two-value SizeType, and this sets its first value. GSAM
		// holds a single size, which this sets.
		if (hisamDataSet() != null) {
			if (hisamDataSet().getSize() == null) hisamDataSet().setSize(new SizeType());
			hisamDataSet().getSize().setSize1(value);
		} else if (gsamDataSet() != null) {
			if (gsamDataSet().getSize() == null) gsamDataSet().setSize(new GsamSizeType());
			gsamDataSet().getSize().setSize(value);
		}
	}

	public void setSize2(Integer value) {
		// The second size exists only for HISAM, SHISAM and INDEX.
		if (hisamDataSet() != null) {
			if (hisamDataSet().getSize() == null) hisamDataSet().setSize(new SizeType());
			hisamDataSet().getSize().setSize2(value);
		}
	}

	/**
	 * Creates the BLOCK element with two blocking factors for the HSAM and HISAM data sets. GSAM
	 * uses its own single-factor block, handled in setBLOCKBlkfact1.
	 */
	private BlockType block() {
		if (hsamDataSet() != null) {
			if (hsamDataSet().getBlock() == null) hsamDataSet().setBlock(new BlockType());
			return hsamDataSet().getBlock();
		}
		if (hisamDataSet() != null) {
			if (hisamDataSet().getBlock() == null) hisamDataSet().setBlock(new BlockType());
			return hisamDataSet().getBlock();
		}
		return null;
	}

	public void setBLOCKBlkfact1(Integer value) {
		// When block() gives null, GSAM gets its one blocking factor here.
		if (block() != null) {
			block().setBlkfact1(value);
		} else if (gsamDataSet() != null) {
			if (gsamDataSet().getBlock() == null) gsamDataSet().setBlock(new GsamBlockType());
			gsamDataSet().getBlock().setBlkfact(value);
		}
	}

	public void setBLOCKBlkfact2(Integer value) {
		// GSAM has no second blocking factor, so only HSAM and HISAM families take it.
		if (block() != null) block().setBlkfact2(value);
	}

	///////////////////////////////////////////////////////
	//
	// DATASET statements of HDAM and HIDAM, with their labels
	//
	/////////////////////////////////////////////////

	public void setHidamDataset(HidamDataSetModel dataSet) {
		// Only HDAM and HIDAM take these data sets; PHDAM, PHIDAM and the rest ignore them. Each
		// call appends, so the order of the calls is the order of the DATASET statements.
		AccessType a = access();
		HdamAndHidamDataSetContainerType container = null;
		if (a.getHdam() != null) {
			if (a.getHdam().getDataSetContainer() == null) a.getHdam().setDataSetContainer(new HdamAndHidamDataSetContainerType());
			container = a.getHdam().getDataSetContainer();
		} else if (a.getHidam() != null) {
			if (a.getHidam().getDataSetContainer() == null) a.getHidam().setDataSetContainer(new HdamAndHidamDataSetContainerType());
			container = a.getHidam().getDataSetContainer();
		}
		if (container != null) {
			container.getDataSet().add(dataSet.getDataSet());
		}
	}

	/**
	 * Both lists are emptied, so the next generated label starts again at DSG001.
	 */
	public void clearExistingLabels() {
		existingLabels.clear();
		genedDatasetLabels.clear();
	}

	/**
	 * Returns the live list, so changes a caller makes to it affect the labels that
	 * generateDatasetLabel avoids.
	 */
	public ArrayList<String> getExistingLablels() {
		return existingLabels;
	}

	public void addToExistingLabels(String label) {
		existingLabels.add(label);
	}

	/**
	 * Makes a label for an unlabeled DATASET statement, DSG001, DSG002, ..., that no other dataset
	 * of this DBD uses, and keeps it in the list of generated labels.
	 */
	public String generateDatasetLabel() {
		// The search starts one past the count of generated labels. Example: existingLabels holds
		// DSG001 and none are generated. i=1 gives DSG001, which is taken, so DSG002 is returned.
		// The next call starts at i=2, finds DSG002 among the generated labels, and returns
		// DSG003.
		int i = genedDatasetLabels.size() + 1;
		String label;
		do {
			// %03d pads to three digits; past 999 the number simply grows, giving DSG1000.
			label = String.format("DSG%03d", i++);
		} while (existingLabels.contains(label) || genedDatasetLabels.contains(label));
		genedDatasetLabels.add(label);
		return label;
	}

	public List<String> getGenedDatasetLabels() {
		return genedDatasetLabels;
	}

	///////////////////////////////////////////////////////
	//
	// Segments
	//
	/////////////////////////////////////////////////

	public SegmentModel getRootSegment() {
		return rootSegment;
	}

	public void setRootSegment(SegmentModel segment) {
		// The old root's JAXB segment is removed from the list by object. The new one is then
		// inserted at index 0, so the root stays first. With no old root, nothing is removed.
		if (rootSegment != null) {
			jaxbDbd.getSegment().remove(rootSegment.getSegmentType());
		}
		rootSegment = segment;
		jaxbDbd.getSegment().add(0, segment.getSegmentType());
	}

	/**
	 * Adds a segment of an INDEX DBD. The first one is its root segment; the others go to the
	 * segment list of the INDEX settings.
	 */
	public void setIndexMultipleSegments(SegmentModel segment) {
		// Adds nothing unless INDEX settings exist and a root is already set. The segment never
		// becomes the root here; it is only appended to the INDEX segment list.
		IndexType index = access().getIndex();
		if (index != null && rootSegment != null) {
			index.getSegment().add(segment.getSegmentType());
		}
	}
}
