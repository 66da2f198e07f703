/*
 * Wraps one JAXB SegmentType element of a DBD and reads or edits it through access-type-specific
 * accessors. Almost every accessor asks the owning DbdModel for its access type and then reaches
 * into the matching child element of jaxbSegment (getHisam, getHdam, getPhidam and so on). Setters
 * create missing sub-elements on demand, and getters return null, -1 or N when those sub-elements
 * are absent. Next to the JAXB tree the class keeps caches built from getFieldOrMappingOrLchild():
 * field models, system related fields, logical children, exit routines and a name-keyed mapping
 * map, which must be cleared or updated whenever that list changes. Static helpers lay out nested
 * FieldType lists and place new fields among their peers, and a reflective copier duplicates JAXB
 * objects for the clone constructor.
 */
package com.ibm.ims.workbench.model;
import com.ibm.ims.dbd.ApplicationDatatypeType;
import com.ibm.ims.dbd.ComprtnType;
import com.ibm.ims.dbd.ConcatenatedSegmentSourceType;
import com.ibm.ims.dbd.DataCaptureExitRoutineType;
import com.ibm.ims.dbd.DatatypeType;
import com.ibm.ims.dbd.DedbComprtnType;
import com.ibm.ims.dbd.DedbDependentSegmentType;
import com.ibm.ims.dbd.DedbSegType;
import com.ibm.ims.dbd.DeletionRuleType;
import com.ibm.ims.dbd.DsgroupType;
import com.ibm.ims.dbd.ExitContainerType;
import com.ibm.ims.dbd.FieldType;
import com.ibm.ims.dbd.HdamAndHidamPointerType;
import com.ibm.ims.dbd.HdamAndHidamSegType;
import com.ibm.ims.dbd.HisamAndShisamPointerType;
import com.ibm.ims.dbd.HisamAndShisamSegType;
import com.ibm.ims.dbd.HsamAndShsamSegType;
import com.ibm.ims.dbd.IndexSegType;
import com.ibm.ims.dbd.InsertionAndReplacementRuleType;
import com.ibm.ims.dbd.InsertionLocationType;
import com.ibm.ims.dbd.LchildPointerType;
import com.ibm.ims.dbd.LfhRulesType;
import com.ibm.ims.dbd.LogicalChildType;
import com.ibm.ims.dbd.LogicalParentType;
import com.ibm.ims.dbd.LogicalPointerType;
import com.ibm.ims.dbd.LogicalSegType;
import com.ibm.ims.dbd.LpckType;
import com.ibm.ims.dbd.MappingCaseType;
import com.ibm.ims.dbd.MappingType;
import com.ibm.ims.dbd.MaxBytesType;
import com.ibm.ims.dbd.MinAndMaxBytesType;
import com.ibm.ims.dbd.MsdbSegType;
import com.ibm.ims.dbd.ObjectFactory;
import com.ibm.ims.dbd.PhdamAndPhidamPhysicalPointerType;
import com.ibm.ims.dbd.PhdamAndPhidamPointerType;
import com.ibm.ims.dbd.PhdamAndPhidamSegType;
import com.ibm.ims.dbd.PhysicalChildPointerType;
import com.ibm.ims.dbd.PhysicalPointerType;
import com.ibm.ims.dbd.PsindexSegType;
import com.ibm.ims.dbd.RulesType;
import com.ibm.ims.dbd.SegmentSourceType;
import com.ibm.ims.dbd.SegmentType;
import com.ibm.ims.dbd.SysRelFieldType;
import com.ibm.ims.dbd.YesnoType;
import com.ibm.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.ims.workbench.model.utilities.ModelException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBElement;

/**
 *  SegmentModel contains all the information about a DBD segment.
 *  It also contains all other references to related models, in particular
 *  its child segments and fields
 */

public class SegmentModel implements IFieldContainer {
	public final static String COPYRIGHT = "Licensed Material - Property of IBM. "
			+ "5655-TDA (C) Copyright IBM Corp. 2018-2022. All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Every segment property is read from and written to this element, and the list caches below
	 * are derived from its getFieldOrMappingOrLchild() entries, so any change to that list must be
	 * followed by the matching cache update or clear.
	 */
	private SegmentType jaxbSegment; // the real model
	/**
	 * Lazily filled cache of the field models that have no parent field, taken from getFieldList;
	 * clearFieldList sets it back to null so the next getTopLevelFieldList call refills it.
	 * getTopLevelFieldList hands out this Vector itself, not a copy.
	 */
	private Vector<FieldModel> topLevelFieldList = null;
	/**
	 * Lazily filled cache of SysRelFieldModel wrappers for the SysRelFieldType entries; it stays
	 * null when the JAXB entry list is completely empty, because buildSysRelFieldList only creates
	 * it when there is at least one entry of any kind.
	 */
	private Vector<FieldModel> sysRelFieldList = null;
	/**
	 * LogicalChildModel wrappers for the LCHILD entries, built by buildLChildList and kept in step
	 * by addLogicalChild and removeLogicalChild. The no-argument constructor and
	 * SegmentModel(parent, dbdModel) never call buildLChildList, so for those instances it stays
	 * null.
	 */
	private ArrayList<LogicalChildModel> lChildList = null;
	/**
	 * Null marks a root segment; isRoot and isVirtualLogicalChild both test it. The clone
	 * constructor never sets it, so a clone counts as a root until setParent or addNewSegment
	 * links it.
	 */
	private SegmentModel parent = null;
	/**
	 * Models for the nested segments, kept in the same order as jaxbSegment.getSegment() as long
	 * as additions and removals go through addNewSegment and removeSegment. The reading
	 * constructor fills it recursively; the other constructors start it empty.
	 */
	private ArrayList<SegmentModel> childSegments;
	/**
	 * Wrappers of the routines in the exit container of the current access-type element. It is
	 * null until buildExitList or addDataCaptureExitRoutine runs, and getDataCaptureExitRoutines
	 * hides that null behind a fresh empty list.
	 */
	private ArrayList<DataExitRoutine> dataCaptureExitRoutines = null;
	/**
	 * Flattened display-order cache of all plain (non system related) fields, nested subfields
	 * included right after their parent, built by buildOrderedFieldList. getFieldList returns
	 * shallow clones of it, so the Vector itself stays internal while its FieldModel objects are
	 * shared.
	 */
	private Vector<FieldModel> commonFieldList = null;
	/**
	 * Mapping models keyed by mapping name. The LinkedHashMap keeps JAXB document order for
	 * iteration; putting an existing name again replaces the model but keeps the key at its first
	 * position.
	 */
	private LinkedHashMap<String, MappingModel> mappingList;

	/**
	 * Owning DBD; its getAccessType() decides which child element of jaxbSegment each accessor
	 * touches. It is package-private and null after the no-argument constructor, so any method
	 * that calls dbdModel.getAccessType() fails until it is assigned.
	 */
	DbdModel dbdModel;

	/**
	 * JAXB factory used to create blank elements and the segExitNone JAXBElement wrappers in
	 * setDataCaptureExitNone.
	 */
	ObjectFactory objFactory = new ObjectFactory();

	// Creates a segment with a blank jaxbSegment and no database model
	public SegmentModel() {
		// Only the mapping map is built here; dbdModel stays null and lChildList stays null, so
		// this instance is usable only after the package-private dbdModel field is set by other
		// code.
		this.jaxbSegment = objFactory.createSegmentType();
		this.childSegments = new ArrayList<SegmentModel>();
		buildMappingList();
	}

	// Creates a segment with a blank jaxbSegment belonging to the given database model
	public SegmentModel(DbdModel dbdModel) throws ModelException {
		// The blank SegmentType has no access-type element and an empty entry list, so
		// buildLChildList and buildMappingList both produce empty caches. No exit list is built;
		// it is created on the first addDataCaptureExitRoutine call.
		this.jaxbSegment = objFactory.createSegmentType();
		this.childSegments = new ArrayList<SegmentModel>();
		this.dbdModel = dbdModel;
		buildLChildList();
		buildMappingList();
	}

	/**
	 * This constructor is used when we are reading an existing jaxbSegment; the
	 * child segments are built recursively. A segment without an alias gets its
	 * IMS name as alias, which is recorded in the flag when it is not null.
	 * 
	 * @param parent
	 * @param segmentType
	 * @param dbdModel
	 * @param atLeastOneSegmentDidNotHaveAlias
	 */
	public SegmentModel(SegmentModel parent, SegmentType segmentType, DbdModel dbdModel,
			BooleanBean atLeastOneSegmentDidNotHaveAlias) throws ModelException {
		this.parent = parent;
		this.jaxbSegment = segmentType;
		this.dbdModel = dbdModel;
		// The alias lives in the JAXB name attribute. A missing or empty one is replaced by the
		// IMS name before any child is built, so every segment in the tree comes out with a name,
		// and getName applies the same fallback later.
		String segmentAlias = jaxbSegment.getName();
		if (null == segmentAlias || segmentAlias.isEmpty()) {
			jaxbSegment.setName(jaxbSegment.getImsName());
			// The same flag object is passed down the whole recursive build, so one missing alias
			// anywhere in the subtree sets it; this constructor only ever sets it to true and
			// never resets it.
			if (null != atLeastOneSegmentDidNotHaveAlias) {
				atLeastOneSegmentDidNotHaveAlias.myBool = true;
			}
		}
		this.childSegments = new ArrayList<SegmentModel>();
		// Each nested JAXB segment is wrapped recursively with this model as parent, so the model
		// tree mirrors the nested getSegment() lists in the same order.
		List<SegmentType> childJaxbSegments = segmentType.getSegment();
		if (null != childJaxbSegments) { // segment may not have children
			Iterator<SegmentType> jaxbSegmentIter = childJaxbSegments.iterator();
			while (jaxbSegmentIter.hasNext()) {
				SegmentType jaxbSegment = jaxbSegmentIter.next();
				childSegments.add(new SegmentModel(this, jaxbSegment, dbdModel, atLeastOneSegmentDidNotHaveAlias));
			}
		}
		// The caches are built after the children. buildExitList reads the element for the DBD's
		// access type, so segmentType must hold that element (for example getHdam() for an HDAM
		// DBD), otherwise the call on the null element throws NullPointerException.
		buildLChildList();
		buildExitList();
		buildMappingList();

	}

	/**
	 * This constructor is used when we are creating a new jaxbSegment; its
	 * access type is taken from the database model.
	 * 
	 * @param parent
	 * @param dbdModel
	 */
	public SegmentModel(SegmentModel parent, DbdModel dbdModel) throws ModelException {
		this.parent = parent;
		// A new empty SegmentType is used rather than the factory, and no LCHILD or exit caches
		// are built here, so lChildList and dataCaptureExitRoutines stay null for this instance.
		this.jaxbSegment = new SegmentType();
		this.dbdModel = dbdModel;
		this.childSegments = new ArrayList<SegmentModel>();
		// setSegmentType creates the empty access-type element matching the DBD, e.g. a HISAM DBD
		// gets a HisamAndShisamSegType with blank rules and compression; an access type it does
		// not handle raises ModelException from this constructor.
		this.setSegmentType(dbdModel.getAccessType());
		buildMappingList();
	}

	public SegmentModel(SegmentModel another) throws ModelException { // clone
		this.dbdModel = another.getDbdModel();
		// cloneJaxbSegment builds a separate JAXB tree, so later edits to the clone's attributes
		// or fields do not reach the other segment's element. The parent link is not copied
		// either, so the clone reports isRoot() true until it is attached.
		this.jaxbSegment = cloneJaxbSegment(another.getSegmentType());
		this.childSegments = new ArrayList<SegmentModel>();
		// the children are deliberately not copied
		buildLChildList();
		buildExitList();
		buildMappingList();
	}

	/**
	 * Collects the dbd attribute of every LCHILD entry that carries an XDFLD, in list order and
	 * with duplicates kept; this is the same filter hasSecondaryIndexes uses, so the result is
	 * empty exactly when that method returns false.
	 */
	public List<String> getIndices() {
		Vector<String> retVal = new Vector<String>();
		List<Object> fieldOrChildList = jaxbSegment.getFieldOrMappingOrLchild();
		if (null != fieldOrChildList) {
			Iterator<Object> fieldOrChildIter = fieldOrChildList.iterator();
			if (null != fieldOrChildIter) {
				while (fieldOrChildIter.hasNext()) {
					Object fieldOrChild = fieldOrChildIter.next();
					if (fieldOrChild instanceof com.ibm.ims.dbd.LogicalChildType) {
						com.ibm.ims.dbd.LogicalChildType lChild = (com.ibm.ims.dbd.LogicalChildType) fieldOrChild;
						if (null != lChild.getXdfld()) {
							retVal.add(lChild.getDbd());
						}
					}
				}
			}
		}
		return retVal;
	}



	/**
	 * Copies the four scalar attributes, the one access-type element found by cloneAccessType and
	 * the field/mapping/LCHILD list. The nested getSegment() list is not copied, which matches the
	 * clone constructor starting with no child models.
	 */
	private SegmentType cloneJaxbSegment(SegmentType fromSegmentType) {
		SegmentType toSegmentType = new SegmentType();
		toSegmentType.setName(fromSegmentType.getName());
		toSegmentType.setImsName(fromSegmentType.getImsName());
		toSegmentType.setEncoding(fromSegmentType.getEncoding());
		toSegmentType.setRemarks(fromSegmentType.getRemarks());
		cloneAccessType(fromSegmentType, toSegmentType);
		cloneChoiceList(fromSegmentType, toSegmentType);
		return toSegmentType;
	}

	/**
	 * Update the pieces of the segment (not fields and children) that may have been updated
	 * by the segment dialogue. The existing jaxbSegment is changed in place rather than replaced,
	 * so references to it stay valid.
	 *
	 * @param fromSegmentType
	 */
	public void updateJaxbSegment(SegmentType fromSegmentType) {
		// Name and IMS name are not taken from the source, so a dialogue cannot rename the segment
		// through this path. cloneAccessType only sets the element present in the source, so an
		// element of another access type already on this segment stays in place.
		this.jaxbSegment.setEncoding(fromSegmentType.getEncoding());
		this.jaxbSegment.setRemarks(fromSegmentType.getRemarks());
		cloneAccessType(fromSegmentType, this.jaxbSegment);
	}

	/**
	 * Tests the access elements in a fixed order and copies only the first non-null one; e.g. a
	 * source carrying both hisam and hdam gets only hisam copied. When none is set, as for a GSAM
	 * or blank segment, the target is left unchanged. DEDB goes through the reflective copier, the
	 * other kinds through hand-written cloners.
	 */
	private void cloneAccessType(SegmentType fromSegmentType,
			SegmentType toSegmentType) {
		if (null != fromSegmentType.getHsam()) {
			HsamAndShsamSegType fromHsamType = fromSegmentType.getHsam();
			toSegmentType.setHsam(cloneHsamandShsamSegType(fromHsamType));
		} else if (null != fromSegmentType.getShsam()) {
			HsamAndShsamSegType fromHsamType = fromSegmentType.getShsam();
			toSegmentType.setShsam(cloneHsamandShsamSegType(fromHsamType));
		} else if (null != fromSegmentType.getHisam()) {
			HisamAndShisamSegType fromHisamType = fromSegmentType.getHisam();
			toSegmentType.setHisam(cloneHisamAndShisamSegType(fromHisamType));
		} else if (null != fromSegmentType.getShisam()) {
			HisamAndShisamSegType fromHisamType = fromSegmentType.getShisam();
			toSegmentType.setShisam(cloneHisamAndShisamSegType(fromHisamType));
		} else if (null != fromSegmentType.getHdam()) {
			HdamAndHidamSegType fromHdamType = fromSegmentType.getHdam();
			toSegmentType.setHdam(cloneHdamAndHidamSegType(fromHdamType));
		} else if (null != fromSegmentType.getPhdam()) {
			PhdamAndPhidamSegType fromPhdamType = fromSegmentType.getPhdam();
			toSegmentType.setPhdam(clonePhdamAndPhidamSegType(fromPhdamType));
		} else if (null != fromSegmentType.getHidam()) {
			HdamAndHidamSegType fromHdamType = fromSegmentType.getHidam();
			toSegmentType.setHidam(cloneHdamAndHidamSegType(fromHdamType));
		} else if (null != fromSegmentType.getPhidam()) {
			PhdamAndPhidamSegType fromPhdamType = fromSegmentType.getPhidam();
			toSegmentType.setPhidam(clonePhdamAndPhidamSegType(fromPhdamType));
		} else if (null != fromSegmentType.getMsdb()) {
			MsdbSegType fromMsdbSegType = fromSegmentType.getMsdb();
			toSegmentType.setMsdb(cloneMsdbSegType(fromMsdbSegType));
		} else if (null != fromSegmentType.getDedb()) {
			toSegmentType.setDedb(cloneDedbSegType(fromSegmentType.getDedb()));
		} else if (null != fromSegmentType.getIndex()) {
			IndexSegType fromIndexType = fromSegmentType.getIndex();
			toSegmentType.setIndex(cloneIndexSegType(fromIndexType));
		} else if (null != fromSegmentType.getPsindex()) {
			PsindexSegType fromPsindexType = fromSegmentType.getPsindex();
			toSegmentType.setPsindex(clonePsindexSegType(fromPsindexType));
		} else if (null != fromSegmentType.getLogical()) {
			LogicalSegType fromLogicalType = fromSegmentType.getLogical();
			toSegmentType.setLogical(cloneLogicalSegType(fromLogicalType));
		}
		
	}

	/**
	 * LOGICAL and INDEX DBDs never qualify. Otherwise the root segment qualifies, and so does any
	 * segment with an LCHILD that carries an XDFLD; for example a HIDAM dependent segment without
	 * such an LCHILD returns false.
	 */
	public boolean canBeLogicalRoot() {
		DBDConstants accessType = dbdModel.getAccessType();
		if (accessType == DBDConstants.LOGICAL || accessType == DBDConstants.INDEX) return false;
		if (isRoot()) return true;
		if (hasSecondaryIndexes()) return true;
		return false;
	}


	/**
	 * Copies the two source descriptions, each only when present; no other member of
	 * LogicalSegType is set on the copy.
	 */
	private LogicalSegType cloneLogicalSegType(
			LogicalSegType fromLogicalSegType) {
		LogicalSegType toLogicalSegType = new LogicalSegType();
		ConcatenatedSegmentSourceType concatseg = fromLogicalSegType
				.getConcatenatedSegmentSource();
		if (null != concatseg) {
			toLogicalSegType
					.setConcatenatedSegmentSource(cloneConcatenatedSegmentSourceType(concatseg));
		}
		SegmentSourceType source = fromLogicalSegType.getSegmentSource();
		if (null != source) {
			toLogicalSegType.setSegmentSource(cloneSegmentSourceType(source));
		}
		return toLogicalSegType;
	}

	/**
	 * Each half of the concatenated source is copied only when present, so a source that has only
	 * one half keeps that shape in the copy.
	 */
	private ConcatenatedSegmentSourceType cloneConcatenatedSegmentSourceType(
			ConcatenatedSegmentSourceType fromConcatenatedSegmentSourceType) {
		ConcatenatedSegmentSourceType toConcatenatedSegmentSourceType = new ConcatenatedSegmentSourceType();
		SegmentSourceType lchildSrc = fromConcatenatedSegmentSourceType
				.getLogicalChildSource();
		if (null != lchildSrc) {
			toConcatenatedSegmentSourceType
					.setLogicalChildSource(cloneSegmentSourceType(lchildSrc));
		}
		SegmentSourceType tparentSrc = fromConcatenatedSegmentSourceType
				.getTargetParentSource();
		if (null != tparentSrc) {
			toConcatenatedSegmentSourceType
					.setTargetParentSource(cloneSegmentSourceType(tparentSrc));
		}
		return toConcatenatedSegmentSourceType;
	}

	/**
	 * The frequency is a BigDecimal, which is immutable, so sharing the reference does not link
	 * the two segments.
	 */
	private PsindexSegType clonePsindexSegType(
			PsindexSegType fromPsindexSegType) {
		PsindexSegType toPsindexSegType = new PsindexSegType();
		toPsindexSegType.setFreq(fromPsindexSegType.getFreq());
		toPsindexSegType.setMaxBytes(fromPsindexSegType.getMaxBytes());
		return toPsindexSegType;
	}

	/**
	 * Same two members as the PSINDEX copy: frequency and maximum bytes.
	 */
	private IndexSegType cloneIndexSegType(IndexSegType fromIndexSegType) {
		IndexSegType toIndexSegType = new IndexSegType();
		toIndexSegType.setFreq(fromIndexSegType.getFreq());
		toIndexSegType.setMaxBytes(fromIndexSegType.getMaxBytes());
		return toIndexSegType;
	}

	/**
	 * An MSDB segment carries only its maximum byte count in this model, so that is all that is
	 * copied.
	 */
	private MsdbSegType cloneMsdbSegType(MsdbSegType fromMsdbSegType) {
		MsdbSegType toMsdbSegType = new MsdbSegType();
		toMsdbSegType.setMaxBytes(fromMsdbSegType.getMaxBytes());
		return toMsdbSegType;
	}

	/**
	 * Used for both HSAM and SHSAM elements, which share the HsamAndShsamSegType class.
	 */
	private HsamAndShsamSegType cloneHsamandShsamSegType(
			HsamAndShsamSegType fromHsamSegType) {
		HsamAndShsamSegType toHsamSegType = new HsamAndShsamSegType();
		toHsamSegType.setFreq(fromHsamSegType.getFreq());
		toHsamSegType.setMaxBytes(fromHsamSegType.getMaxBytes());
		return toHsamSegType;
	}

	private PhdamAndPhidamSegType clonePhdamAndPhidamSegType(
			PhdamAndPhidamSegType fromPhdamAndPhidamSegType) {
		// Child pointer and dataset group are enum values, so copying the references is enough;
		// the optional nested parts below get their own copies.
		PhdamAndPhidamSegType toPhdamAndPhidamSegType = new PhdamAndPhidamSegType();
		toPhdamAndPhidamSegType
				.setPhysicalChildPointer(fromPhdamAndPhidamSegType
						.getPhysicalChildPointer());
		toPhdamAndPhidamSegType.setDsgroup(fromPhdamAndPhidamSegType
				.getDsgroup());
		toPhdamAndPhidamSegType.setFreq(fromPhdamAndPhidamSegType.getFreq());
		toPhdamAndPhidamSegType.setSegExitNone(fromPhdamAndPhidamSegType.getSegExitNone());
		// the remaining parts are optional, so they are cloned and
		// only set if not null
		MinAndMaxBytesType mnmbytes = fromPhdamAndPhidamSegType.getBytes();
		if (null != mnmbytes) {
			toPhdamAndPhidamSegType
					.setBytes(cloneMinAndMaxBytesType(mnmbytes));
		}
		ComprtnType comprtn = fromPhdamAndPhidamSegType.getComprtn();
		if (null != comprtn) {
			toPhdamAndPhidamSegType.setComprtn(cloneComprtnType(comprtn));
		}
		ExitContainerType exitcont = fromPhdamAndPhidamSegType
				.getExitContainer();
		// The exit container is copied only when it holds at least one routine, so an empty
		// container on the source becomes no container on the copy.
		if ((null != exitcont) && (exitcont.getDataCaptureExitRoutine().size()>0)) {
			toPhdamAndPhidamSegType
					.setExitContainer(cloneExitContainerType(exitcont));
		}
		LogicalParentType lparent = fromPhdamAndPhidamSegType
				.getLogicalParent();
		if (null != lparent) {
			toPhdamAndPhidamSegType.setLogicalParent(cloneLogicalParentType (lparent));
		}
		PhdamAndPhidamPointerType ptr = fromPhdamAndPhidamSegType
				.getPointer();
		if (null != ptr) {
			toPhdamAndPhidamSegType
					.setPointer(clonePhdamAndPhidamPointerType (ptr));
		}
		RulesType rules = fromPhdamAndPhidamSegType.getRules();
		if (null != rules) {
			toPhdamAndPhidamSegType.setRules(cloneRulesType (rules));
		}
		return toPhdamAndPhidamSegType;
	}



	/**
	 * All three members are enum values (YesnoType and PhdamAndPhidamPhysicalPointerType), so
	 * plain assignment gives an independent pointer element.
	 */
	private PhdamAndPhidamPointerType clonePhdamAndPhidamPointerType(
			PhdamAndPhidamPointerType fromPhdamAndPhidamPointerType) {
		PhdamAndPhidamPointerType toPhdamAndPhidamPointerType = new PhdamAndPhidamPointerType();
		toPhdamAndPhidamPointerType
				.setLparnt(fromPhdamAndPhidamPointerType.getLparnt());
		toPhdamAndPhidamPointerType
				.setPaired(fromPhdamAndPhidamPointerType.getPaired());
		toPhdamAndPhidamPointerType
				.setPhysicalPointer(fromPhdamAndPhidamPointerType
						.getPhysicalPointer());
		return toPhdamAndPhidamPointerType;
	}

	private HisamAndShisamSegType cloneHisamAndShisamSegType(
			HisamAndShisamSegType fromHisamAndShisamSegType) {
		HisamAndShisamSegType toHisamAndShisamSegType = new HisamAndShisamSegType();
		toHisamAndShisamSegType.setFreq(fromHisamAndShisamSegType.getFreq());
		// The pointer goes through the reflective copier, which returns null for a null pointer,
		// so no null check is needed here unlike the other optional parts.
		toHisamAndShisamSegType.setPointer((HisamAndShisamPointerType) cloneJaxbObject(fromHisamAndShisamSegType
				.getPointer()));
		toHisamAndShisamSegType.setSegExitNone(fromHisamAndShisamSegType.getSegExitNone());
		MinAndMaxBytesType mnmbytes = fromHisamAndShisamSegType.getBytes();
		if (null != mnmbytes) {
			toHisamAndShisamSegType
					.setBytes(cloneMinAndMaxBytesType(mnmbytes));
		}
		ComprtnType comprtn = fromHisamAndShisamSegType.getComprtn();
		if (null != comprtn) {
			toHisamAndShisamSegType.setComprtn(cloneComprtnType(comprtn));
		}
		ExitContainerType exitcont = fromHisamAndShisamSegType
				.getExitContainer();
		if ((null != exitcont) && (exitcont.getDataCaptureExitRoutine().size()>0)) {
			toHisamAndShisamSegType
					.setExitContainer(cloneExitContainerType(exitcont));
		}
		LogicalParentType lparent = fromHisamAndShisamSegType
				.getLogicalParent();
		if (null != lparent) {
			toHisamAndShisamSegType.setLogicalParent(cloneLogicalParentType (lparent));
		}
		RulesType rules = fromHisamAndShisamSegType.getRules();
		if (null != rules) {
			toHisamAndShisamSegType.setRules(cloneRulesType (rules));
		}
		SegmentSourceType source = fromHisamAndShisamSegType.getSegmentSource();
		if (null != source) {
			toHisamAndShisamSegType
					.setSegmentSource(cloneSegmentSourceType(source));
		}
		return toHisamAndShisamSegType;
	}

	private HdamAndHidamSegType cloneHdamAndHidamSegType(
			HdamAndHidamSegType fromHdamAndHidamSegType) {
		HdamAndHidamSegType toHdamAndHidamSegType = new HdamAndHidamSegType();
		// The label is a String and is shared; unlike the PHDAM/PHIDAM copy this one also carries
		// the segment source and a pointer type with CTR and logical pointer members.
		toHdamAndHidamSegType.setLabel(fromHdamAndHidamSegType.getLabel());
		toHdamAndHidamSegType
				.setPhysicalChildPointer(fromHdamAndHidamSegType
						.getPhysicalChildPointer());
		toHdamAndHidamSegType.setFreq(fromHdamAndHidamSegType.getFreq());
		toHdamAndHidamSegType.setSegExitNone(fromHdamAndHidamSegType.getSegExitNone());
		MinAndMaxBytesType mnmbytes = fromHdamAndHidamSegType.getBytes();
		if (null != mnmbytes) {
			toHdamAndHidamSegType
					.setBytes(cloneMinAndMaxBytesType(mnmbytes));
		}
		ComprtnType comprtn = fromHdamAndHidamSegType.getComprtn();
		if (null != comprtn) {
			toHdamAndHidamSegType.setComprtn(cloneComprtnType(comprtn));
		}
		ExitContainerType exitcont = fromHdamAndHidamSegType
				.getExitContainer();
		if ((null != exitcont) && (exitcont.getDataCaptureExitRoutine().size()>0)) {
			toHdamAndHidamSegType
					.setExitContainer(cloneExitContainerType(exitcont));
		}
		LogicalParentType lparent = fromHdamAndHidamSegType
				.getLogicalParent();
		if (null != lparent) {
			toHdamAndHidamSegType.setLogicalParent(cloneLogicalParentType (lparent));
		}
		HdamAndHidamPointerType hnhptr = fromHdamAndHidamSegType.getPointer();
		if (null != hnhptr) {
			toHdamAndHidamSegType.setPointer(cloneHdamAndHidamPointerType (hnhptr));
		}
		RulesType rules = fromHdamAndHidamSegType.getRules();
		if (null != rules) {
			toHdamAndHidamSegType.setRules(cloneRulesType (rules));
		}
		SegmentSourceType source = fromHdamAndHidamSegType.getSegmentSource();
		if (null != source) {
			toHdamAndHidamSegType
					.setSegmentSource(cloneSegmentSourceType(source));
		}
		return toHdamAndHidamSegType;
	}

	/**
	 * Copies the data flag, database name and segment name that describe the source segment.
	 */
	private SegmentSourceType cloneSegmentSourceType(
			SegmentSourceType fromSegmentSourceType) {
		SegmentSourceType toSegmentSourceType = new SegmentSourceType();
		toSegmentSourceType.setData(fromSegmentSourceType.getData());
		toSegmentSourceType.setDbname(fromSegmentSourceType.getDbname());
		toSegmentSourceType.setSegname(fromSegmentSourceType.getSegname());
		return toSegmentSourceType;
	}

	/**
	 * The four rule members are enum values, so assignment yields an independent rules element.
	 */
	private RulesType cloneRulesType(RulesType fromRulesType) {
		RulesType toRulesType = new RulesType();
		toRulesType.setDeletionRule(fromRulesType.getDeletionRule());
		toRulesType.setInsertionLocation(fromRulesType.getInsertionLocation());
		toRulesType.setInsertionRule(fromRulesType.getInsertionRule());
		toRulesType.setReplacementRule(fromRulesType.getReplacementRule());
		return toRulesType;
	}

	/**
	 * Copies all five pointer members, including CTR and the logical pointer that the PHDAM/PHIDAM
	 * pointer type does not have.
	 */
	private HdamAndHidamPointerType cloneHdamAndHidamPointerType(
			HdamAndHidamPointerType fromHdamAndHidamPointerType) {
		HdamAndHidamPointerType toHdamAndHidamPointerType = new HdamAndHidamPointerType();
		toHdamAndHidamPointerType.setCtr(fromHdamAndHidamPointerType.getCtr());
		toHdamAndHidamPointerType
				.setLogicalPointer(fromHdamAndHidamPointerType
						.getLogicalPointer());
		toHdamAndHidamPointerType.setLparnt(fromHdamAndHidamPointerType
				.getLparnt());
		toHdamAndHidamPointerType.setPaired(fromHdamAndHidamPointerType
				.getPaired());
		toHdamAndHidamPointerType
				.setPhysicalPointer(fromHdamAndHidamPointerType
						.getPhysicalPointer());
		return toHdamAndHidamPointerType;
	}

	/**
	 * Copies the logical parent's DBD name, segment name and LPCK flag.
	 */
	private LogicalParentType cloneLogicalParentType(
			LogicalParentType fromLogicalParentType) {
		LogicalParentType toLogicalParentType = new LogicalParentType();
		toLogicalParentType.setDbd(fromLogicalParentType.getDbd());
		toLogicalParentType.setParent(fromLogicalParentType.getParent());
		toLogicalParentType.setLpck(fromLogicalParentType.getLpck());
		return toLogicalParentType;
	}


	private ExitContainerType cloneExitContainerType(
			ExitContainerType fromExitContainerType) {
		ExitContainerType toExitContainerType = new ExitContainerType();
		List<DataCaptureExitRoutineType> list = fromExitContainerType
				.getDataCaptureExitRoutine();
		// Each routine is copied through the reflective copier in list order, so the copy's
		// routines keep the source order.
		for (int i = 0; i < list.size(); i++) {
			DataCaptureExitRoutineType exit = list.get(i);
			toExitContainerType.getDataCaptureExitRoutine().add(
					cloneDataCaptureExitRoutineType(exit));

		}
		return toExitContainerType;
	}	//parent DBD Model

	public void addDataCaptureExitRoutine(DataExitRoutine exitRoutine) throws ModelException {
		
		// The access type is checked first because its string form selects the container below; a
		// null would otherwise fail on toString().
		if (this.dbdModel.getAccessType() == null) {
			throw new ModelException("An access type is missing for this DBD.");
		}

		// The list is created lazily because the creating constructors never call buildExitList.
		if (this.dataCaptureExitRoutines == null) {
			this.dataCaptureExitRoutines = new ArrayList<>();
		}

		// The routine enters the cached list before the access type is validated, so when the
		// ModelException below is thrown it stays in dataCaptureExitRoutines without a JAXB
		// counterpart.
		this.dataCaptureExitRoutines.add(exitRoutine);

		// The branch is chosen by comparing getAccessType().toString() with each access-type name
		// ignoring case. Only HISAM, SHISAM, HDAM, PHDAM, HIDAM, PHIDAM and DEDB have branches;
		// any other type ends in the ModelException below.
		String dbAccType = this.dbdModel.getAccessType().toString();
		ExitContainerType exitContainer = null;

		if (dbAccType.equalsIgnoreCase("SHISAM")) {
			// A missing container is created and attached so the routine has somewhere to go. The
			// access-type element itself must already exist, because getShisam() and its siblings
			// return null for an element that was never set.
			exitContainer = this.jaxbSegment.getShisam().getExitContainer();
			if (exitContainer == null) {
				exitContainer = new ExitContainerType();
				this.jaxbSegment.getShisam().setExitContainer(exitContainer);
			}
		} else if (dbAccType.equalsIgnoreCase("HISAM")) {
			exitContainer = this.jaxbSegment.getHisam().getExitContainer();
			if (exitContainer == null) {
				exitContainer = new ExitContainerType();
				this.jaxbSegment.getHisam().setExitContainer(exitContainer);
			}
		} else if (dbAccType.equalsIgnoreCase("HDAM")) {
			exitContainer = this.jaxbSegment.getHdam().getExitContainer();
			if (exitContainer == null) {
				exitContainer = new ExitContainerType();
				this.jaxbSegment.getHdam().setExitContainer(exitContainer);
			}
		} else if (dbAccType.equalsIgnoreCase("PHDAM")) {
			exitContainer = this.jaxbSegment.getPhdam().getExitContainer();
			if (exitContainer == null) {
				exitContainer = new ExitContainerType();
				this.jaxbSegment.getPhdam().setExitContainer(exitContainer);
			}
		} else if (dbAccType.equalsIgnoreCase("HIDAM")) {
			exitContainer = this.jaxbSegment.getHidam().getExitContainer();
			if (exitContainer == null) {
				exitContainer = new ExitContainerType();
				this.jaxbSegment.getHidam().setExitContainer(exitContainer);
			}
		} else if (dbAccType.equalsIgnoreCase("PHIDAM")) {
			exitContainer = this.jaxbSegment.getPhidam().getExitContainer();
			if (exitContainer == null) {
				exitContainer = new ExitContainerType();
				this.jaxbSegment.getPhidam().setExitContainer(exitContainer);
			}
		} else if (dbAccType.equalsIgnoreCase("DEDB")) {
			exitContainer = this.jaxbSegment.getDedb().getExitContainer();
			if (exitContainer == null) {
				exitContainer = new ExitContainerType();
				this.jaxbSegment.getDedb().setExitContainer(exitContainer);
			}
		} else {
			// else we have a DB Access type that does not offer data exit routines
			throw new ModelException("Access type " + dbAccType + " does not have a Data Exit Routine.");
		}

		// Appends the routine's JAXB element to the container's live list, so the JAXB tree and
		// the cached list grow together.
		exitContainer.getDataCaptureExitRoutine().add(exitRoutine.getJaxbExit());		
	}

	public void addDataCaptureExitRoutine(DataExitRoutine exitRoutine, boolean clearExisting) throws ModelException {
		
		if (this.dbdModel.getAccessType() == null) {
			throw new ModelException("An access type is missing for this DBD.");
		}

		// With clearExisting the cached list is replaced before the access type is checked, so an
		// unsupported access type still leaves this list holding only the new routine.
		if (this.dataCaptureExitRoutines == null || clearExisting) {
			this.dataCaptureExitRoutines = new ArrayList<>();
		}

		this.dataCaptureExitRoutines.add(exitRoutine);

		String dbAccType = this.dbdModel.getAccessType().toString();
		ExitContainerType exitContainer = null;

		if (dbAccType.equalsIgnoreCase("SHISAM")) {
			exitContainer = this.jaxbSegment.getShisam().getExitContainer();
			if (exitContainer == null) {
				exitContainer = new ExitContainerType();
				this.jaxbSegment.getShisam().setExitContainer(exitContainer);
			}
		} else if (dbAccType.equalsIgnoreCase("HISAM")) {
			exitContainer = this.jaxbSegment.getHisam().getExitContainer();
			if (exitContainer == null) {
				exitContainer = new ExitContainerType();
				this.jaxbSegment.getHisam().setExitContainer(exitContainer);
			}
		} else if (dbAccType.equalsIgnoreCase("HDAM")) {
			exitContainer = this.jaxbSegment.getHdam().getExitContainer();
			if (exitContainer == null) {
				exitContainer = new ExitContainerType();
				this.jaxbSegment.getHdam().setExitContainer(exitContainer);
			}
		} else if (dbAccType.equalsIgnoreCase("PHDAM")) {
			exitContainer = this.jaxbSegment.getPhdam().getExitContainer();
			if (exitContainer == null) {
				exitContainer = new ExitContainerType();
				this.jaxbSegment.getPhdam().setExitContainer(exitContainer);
			}
		} else if (dbAccType.equalsIgnoreCase("HIDAM")) {
			exitContainer = this.jaxbSegment.getHidam().getExitContainer();
			if (exitContainer == null) {
				exitContainer = new ExitContainerType();
				this.jaxbSegment.getHidam().setExitContainer(exitContainer);
			}
		} else if (dbAccType.equalsIgnoreCase("PHIDAM")) {
			exitContainer = this.jaxbSegment.getPhidam().getExitContainer();
			if (exitContainer == null) {
				exitContainer = new ExitContainerType();
				this.jaxbSegment.getPhidam().setExitContainer(exitContainer);
			}
		} else if (dbAccType.equalsIgnoreCase("DEDB")) {
			exitContainer = this.jaxbSegment.getDedb().getExitContainer();
			if (exitContainer == null) {
				exitContainer = new ExitContainerType();
				this.jaxbSegment.getDedb().setExitContainer(exitContainer);
			}
		} else {
			// else we have a DB Access type that does not offer data exit routines
			throw new ModelException("Access type " + dbAccType + " does not have a Data Exit Routine.");
		}

		// Clearing happens only once a container was found or created, so an unsupported access
		// type throws before the JAXB list is touched; afterwards the container holds just the new
		// routine.
		if (clearExisting) {
			exitContainer.getDataCaptureExitRoutine().clear();
		}

		exitContainer.getDataCaptureExitRoutine().add(exitRoutine.getJaxbExit());		
	}

	/**
	 * A segment counts as root exactly when parent is null, which includes clones and models whose
	 * parent was never set.
	 */
	public boolean isRoot() {
		// a segment is the root if it has no parent
		if (parent == null) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		// Produces the IMS name, the text " aka " and the alias; e.g. IMS name A1 with alias
		// ACCOUNT gives "A1 aka ACCOUNT", and a missing value prints as null.
		return jaxbSegment.getImsName() + " aka " + jaxbSegment.getName();
	}

	public SegmentModel getParent() {
		return parent;
	}

	public SegmentType getSegmentType() {
		return this.jaxbSegment;	
	}
	
	/*
	 * Method: replaceOrigMappingWithClone 
	 * Description: GIVEN an original mapping object and a cloned mapping TO use in its place
	 * DO delete the original from the JAXB object and replace it with the clone...
	 */
	public void replaceOrigMappingWithClone(MappingModel origMappingModel, MappingModel clonedMappingModel) {
		// Matching is by mapping name. The clone is appended at the end of the JAXB list, not at
		// the original's index, so the mapping's position relative to fields and LCHILD entries
		// changes.
		List<Object> objList = this.jaxbSegment.getFieldOrMappingOrLchild();
		Iterator<Object> objIter = objList.iterator();
		
		while(objIter.hasNext()) {
			Object currObj = objIter.next();
			if(currObj instanceof MappingType) {
				if(((MappingType) currObj).getName().equals(origMappingModel.getName())) {
					// Removing through the list during iteration is tolerated only because the
					// loop breaks right after; another call to next() would throw
					// ConcurrentModificationException.
					objList.remove(currObj);
					objList.add(clonedMappingModel.getMappingType());
					break;
				}
			}
		}
		// The map entry is updated even when no JAXB mapping matched, and the clone is put under
		// its own name, which places it at the end of the LinkedHashMap order.
		this.mappingList.remove(origMappingModel.getName());
		this.mappingList.put(clonedMappingModel.getName(), clonedMappingModel);
	}	
	
	/*
	 * Method: removeMapping
	 * Description: Removes specified mapping from the JAXB structure and the mapping list
	 */
	public void removeMapping(String mappingName) {
		// Only the first JAXB mapping with this name is removed; the map key is removed whether or
		// not a JAXB entry was found.
		List<Object> objList = this.jaxbSegment.getFieldOrMappingOrLchild();
		Iterator<Object> objIter = objList.iterator();
		
		while(objIter.hasNext()) {
			Object currObj = objIter.next();
			if(currObj instanceof MappingType) {
				if(((MappingType) currObj).getName().equals(mappingName)) {
					// Safe only because of the break that follows; continuing the iteration after
					// this removal would throw ConcurrentModificationException.
					objList.remove(currObj);
					break;
				}
			}
		}
		this.mappingList.remove(mappingName);
	}
	public void clearMappingList()
	{
		List<Object> objList = this.jaxbSegment.getFieldOrMappingOrLchild();
		Object currObj;
		// Index loop with a step back after each removal, so the entry that shifts into slot i is
		// examined too; e.g. [F, M1, M2, F] removes M1 at index 1, steps back, then removes M2 at
		// index 1 as well.
		for(int i=0; i < objList.size(); i++)
		{
			currObj = objList.get(i);
			if(currObj instanceof MappingType)
			{
				objList.remove(currObj);
				i--;
			}
		}
		// The null check covers instances whose mapping map was never built; all constructors
		// shown call buildMappingList, so it is normally present.
		if(this.mappingList != null)
		{
			this.mappingList.clear();
		}
	}
	/**
	 * Adds the mapping to both the JAXB list and the map. A name already in the map replaces that
	 * model, while the earlier JAXB mapping entry stays in the list.
	 */
	public void addNewMappingModel(MappingModel newMappingModel)
	{
		//Add to the JAXB Structure
		this.jaxbSegment.getFieldOrMappingOrLchild().add(newMappingModel.getMappingType());
		
		//add to the mappingList
		this.mappingList.put(newMappingModel.getName(), newMappingModel);
		
	}

	/*
	 * addNewCaseModel()
	 * This function adds the given MappingCaseModel to the specified Mapping  
	 */
	public void addNewCaseModel(String mappingName, MappingCaseModel newMappingCaseModel) {
		// The mapping must already be registered under this name; an unknown name yields null and
		// the next line throws NullPointerException.
		MappingModel mappingModel = this.mappingList.get(mappingName);
		mappingModel.addNewCaseModel(newMappingCaseModel);
	}
	/* replaceOrigCaseWithClone
	 * func will look for the specified mappingModel and then call mappingModel.replaceOrigCaseWithClone...
	 */
	public void replaceOrigCaseWithClone(String mappingName, MappingCaseModel origCaseModel, MappingCaseModel clonedCaseModel) {
		// Delegates to the mapping, which does the actual swap of cases; as above, an unknown
		// mapping name throws NullPointerException.
		MappingModel mappingModel = this.mappingList.get(mappingName);
		mappingModel.replaceOrigCaseWithClone(origCaseModel, clonedCaseModel);
	}	
	
	/**
	 * Only LOGICAL DBDs are touched; any other access type makes this a silent no-op. When no
	 * concatenated source exists yet, one is created with both halves so the other five
	 * concatenated-source setters find their targets.
	 */
	public void setLogicalChildSourceData(DBDConstants value) {
		DBDConstants access = this.dbdModel.getAccessType();
		if (access == DBDConstants.LOGICAL) {
			ConcatenatedSegmentSourceType concat = this.jaxbSegment.getLogical().getConcatenatedSegmentSource();
			if (concat == null) {
				concat = new ConcatenatedSegmentSourceType();
				this.jaxbSegment.getLogical().setConcatenatedSegmentSource(concat);
				concat.setLogicalChildSource(new SegmentSourceType());
				concat.setTargetParentSource(new SegmentSourceType());
			}

			// value.toString() must name a YesnoType constant; Enum.valueOf throws
			// IllegalArgumentException for any other name, so only the Y/N constants of
			// DBDConstants work here.
			concat.getLogicalChildSource().setData(YesnoType.valueOf(value.toString()));
		}
	}
	/**
	 * Same creation rule as setLogicalChildSourceData; writes the database name of the logical
	 * child half.
	 */
	public void setLogicalChildSourceDBName(String value) {
		DBDConstants access = this.dbdModel.getAccessType();
		if (access == DBDConstants.LOGICAL) {
			ConcatenatedSegmentSourceType concat = this.jaxbSegment.getLogical().getConcatenatedSegmentSource();
			if (concat == null) {
				concat = new ConcatenatedSegmentSourceType();
				this.jaxbSegment.getLogical().setConcatenatedSegmentSource(concat);
				concat.setLogicalChildSource(new SegmentSourceType());
				concat.setTargetParentSource(new SegmentSourceType());
			}

			concat.getLogicalChildSource().setDbname(value);
		}
	}
	/**
	 * Writes the segment name of the logical child half, creating both halves first when the
	 * concatenated source is missing.
	 */
	public void setLogicalChildSourceSegName(String value) {
		DBDConstants access = this.dbdModel.getAccessType();
		if (access == DBDConstants.LOGICAL) {
			ConcatenatedSegmentSourceType concat = this.jaxbSegment.getLogical().getConcatenatedSegmentSource();
			if (concat == null) {
				concat = new ConcatenatedSegmentSourceType();
				this.jaxbSegment.getLogical().setConcatenatedSegmentSource(concat);
				concat.setLogicalChildSource(new SegmentSourceType());
				concat.setTargetParentSource(new SegmentSourceType());
			}
			
			concat.getLogicalChildSource().setSegname(value);			
		}
	}
	/**
	 * Target parent counterpart of setLogicalChildSourceData, with the same Y/N restriction on
	 * value.
	 */
	public void setTargetParentSourceData(DBDConstants value) {
		DBDConstants access = this.dbdModel.getAccessType();
		if (access == DBDConstants.LOGICAL) {
			ConcatenatedSegmentSourceType concat = this.jaxbSegment.getLogical().getConcatenatedSegmentSource();
			if (concat == null) {
				concat = new ConcatenatedSegmentSourceType();
				this.jaxbSegment.getLogical().setConcatenatedSegmentSource(concat);
				concat.setLogicalChildSource(new SegmentSourceType());
				concat.setTargetParentSource(new SegmentSourceType());
			}

			concat.getTargetParentSource().setData(YesnoType.valueOf(value.toString()));
		}
	}
	/**
	 * Writes the database name of the target parent half; non-LOGICAL DBDs are ignored.
	 */
	public void setTargetParentSourceDBName(String value) {
		DBDConstants access = this.dbdModel.getAccessType();
		if (access == DBDConstants.LOGICAL) {
			ConcatenatedSegmentSourceType concat = this.jaxbSegment.getLogical().getConcatenatedSegmentSource();
			if (concat == null) {
				concat = new ConcatenatedSegmentSourceType();
				this.jaxbSegment.getLogical().setConcatenatedSegmentSource(concat);
				concat.setLogicalChildSource(new SegmentSourceType());
				concat.setTargetParentSource(new SegmentSourceType());
			}
			
			concat.getTargetParentSource().setDbname(value);			
		}
	}
	/**
	 * Writes the segment name of the target parent half; non-LOGICAL DBDs are ignored.
	 */
	public void setTargetParentSourceSegName(String value) {
		DBDConstants access = this.dbdModel.getAccessType();
		if (access == DBDConstants.LOGICAL) {
			ConcatenatedSegmentSourceType concat = this.jaxbSegment.getLogical().getConcatenatedSegmentSource();
			if (concat == null) {
				concat = new ConcatenatedSegmentSourceType();
				this.jaxbSegment.getLogical().setConcatenatedSegmentSource(concat);
				concat.setLogicalChildSource(new SegmentSourceType());
				concat.setTargetParentSource(new SegmentSourceType());
			}
			
			concat.getTargetParentSource().setSegname(value);			
		}
	}	

	/**
	 * Returns null for non-LOGICAL DBDs, for a missing concatenated source and for an unset data
	 * flag. The YesnoType is mapped back by name with valueOf, so it relies on DBDConstants having
	 * constants with the same names.
	 */
	public DBDConstants getLogicalChildSourceData() {
		DBDConstants retVal = null;
		DBDConstants access = this.dbdModel.getAccessType();
		if (access == DBDConstants.LOGICAL) {
			ConcatenatedSegmentSourceType concat = this.jaxbSegment.getLogical().getConcatenatedSegmentSource();
			if (concat != null && concat.getLogicalChildSource().getData() != null) {
				retVal =  DBDConstants.valueOf(concat.getLogicalChildSource().getData().toString());
			}
		}
		
		return retVal;
	}
	/**
	 * Assumes a concatenated source always has its logical child half, as the setters and
	 * createConcatenatedSegmentSource guarantee; a source built with only the other half would
	 * throw here.
	 */
	public String getLogicalChildSourceDBName() {
		String retVal = null;
		DBDConstants access = this.dbdModel.getAccessType();
		if (access == DBDConstants.LOGICAL) {
			ConcatenatedSegmentSourceType concat = this.jaxbSegment.getLogical().getConcatenatedSegmentSource();
			if (concat != null) {
				retVal =  concat.getLogicalChildSource().getDbname();
			}
		}
		
		return retVal;
	}
	/**
	 * Null for non-LOGICAL DBDs or when no concatenated source exists.
	 */
	public String getLogicalChildSourceSegName() {
		String retVal = null;
		DBDConstants access = this.dbdModel.getAccessType();
		if (access == DBDConstants.LOGICAL) {
			ConcatenatedSegmentSourceType concat = this.jaxbSegment.getLogical().getConcatenatedSegmentSource();
			if (concat != null) {
				retVal =  concat.getLogicalChildSource().getSegname();
			}
		}
		
		return retVal;
	
	}
	/**
	 * Target parent counterpart of getLogicalChildSourceData, with the same null cases.
	 */
	public DBDConstants getTargetParentSourceData() {
		DBDConstants retVal = null;
		DBDConstants access = this.dbdModel.getAccessType();
		if (access == DBDConstants.LOGICAL) {
			ConcatenatedSegmentSourceType concat = this.jaxbSegment.getLogical().getConcatenatedSegmentSource();
			if (concat != null && concat.getTargetParentSource().getData() != null) {
				retVal =  DBDConstants.valueOf(concat.getTargetParentSource().getData().toString());
			}
		}
		
		return retVal;
	}
	/**
	 * Null for non-LOGICAL DBDs or when no concatenated source exists; relies on the target parent
	 * half being present.
	 */
	public String getTargetParentSourceDBName() {
		String retVal = null;
		DBDConstants access = this.dbdModel.getAccessType();
		if (access == DBDConstants.LOGICAL) {
			ConcatenatedSegmentSourceType concat = this.jaxbSegment.getLogical().getConcatenatedSegmentSource();
			if (concat != null) {
				retVal =  concat.getTargetParentSource().getDbname();
			}
		}
		
		return retVal;
	}
	/**
	 * Null for non-LOGICAL DBDs or when no concatenated source exists.
	 */
	public String getTargetParentSourceSegName() {
		String retVal = null;
		DBDConstants access = this.dbdModel.getAccessType();
		if (access == DBDConstants.LOGICAL) {
			ConcatenatedSegmentSourceType concat = this.jaxbSegment.getLogical().getConcatenatedSegmentSource();
			if (concat != null) {
				retVal =  concat.getTargetParentSource().getSegname();
			}
		}
		
		return retVal;
		
	}
	
	public DBDConstants getDBDAccessType() {
		return (this.dbdModel.getAccessType());
	}
	
	/**
	 * Always false outside LOGICAL DBDs, whatever the element holds.
	 */
	public boolean hasConcatenatedSegmentSource() {
		boolean retVal = false;
		DBDConstants access = this.dbdModel.getAccessType();
		if (access == DBDConstants.LOGICAL) {
			ConcatenatedSegmentSourceType concat = this.jaxbSegment.getLogical().getConcatenatedSegmentSource();
			if (concat != null) {
				retVal = true;
			}
		}
		
		return retVal;
	}
	
	/**
	 * Returns the segment name of the pointed to segment (HISAM/SHISAM/HDAM/HIDAM/LOGICAL types only)
	 * 
	 * @return
	 */
	public String getSegmentSourceSegName() {
		// Only HISAM, SHISAM, HDAM, HIDAM and LOGICAL have a segment source in this model; every
		// other access type falls through to null.
		SegmentSourceType segmentSource = null;
		DBDConstants access = this.dbdModel.getAccessType();
		if (access == DBDConstants.HISAM) {
			segmentSource = this.jaxbSegment.getHisam().getSegmentSource();
		} else if (access == DBDConstants.SHISAM) {
			segmentSource = this.jaxbSegment.getShisam().getSegmentSource();
		} else if (access == DBDConstants.HDAM) {
			segmentSource = this.jaxbSegment.getHdam().getSegmentSource();
		} else if (access == DBDConstants.HIDAM) {
			segmentSource = this.jaxbSegment.getHidam().getSegmentSource();
		} else if (access == DBDConstants.LOGICAL) {
			segmentSource = this.jaxbSegment.getLogical().getSegmentSource();
		}
		
		if (segmentSource != null) {
			return (segmentSource.getSegname());
		}

		return null;
	}	

	/**
	 * Returns the data enable/disable state of the pointed to segment (HISAM/SHISAM/HDAM/HIDAM/LOGICAL types only)
	 * 
	 * @return
	 */
	public DBDConstants getSegmentSourceData() {
		// Converts with DBDConstants.fromValue, unlike the concatenated-source getters that use
		// valueOf; null when there is no source or no data flag.
		DBDConstants retVal = null;
		SegmentSourceType segmentSource = null;
		DBDConstants access = this.dbdModel.getAccessType();
		if (access == DBDConstants.HISAM) {
			segmentSource = this.jaxbSegment.getHisam().getSegmentSource();
		} else if (access == DBDConstants.SHISAM) {
			segmentSource = this.jaxbSegment.getShisam().getSegmentSource();
		} else if (access == DBDConstants.HDAM) {
			segmentSource = this.jaxbSegment.getHdam().getSegmentSource();
		} else if (access == DBDConstants.HIDAM) {
			segmentSource = this.jaxbSegment.getHidam().getSegmentSource();
		} else if (access == DBDConstants.LOGICAL) {
			segmentSource = this.jaxbSegment.getLogical().getSegmentSource();
		}
		
		if (segmentSource != null && segmentSource.getData() != null) {
			return (DBDConstants.fromValue(segmentSource.getData().toString()));
		}

		return retVal;
	}	

	/**
	 * Returns the DB name of the pointed to segment (HISAM/SHISAM/HDAM/HIDAM/LOGICAL types only)
	 * 
	 * @return
	 */
	public String getSegmentSourceDBName() {
		// Same access-type selection as getSegmentSourceSegName, returning the database name part.
		SegmentSourceType segmentSource = null;
		DBDConstants access = this.dbdModel.getAccessType();
		if (access == DBDConstants.HISAM) {
			segmentSource = this.jaxbSegment.getHisam().getSegmentSource();
		} else if (access == DBDConstants.SHISAM) {
			segmentSource = this.jaxbSegment.getShisam().getSegmentSource();
		} else if (access == DBDConstants.HDAM) {
			segmentSource = this.jaxbSegment.getHdam().getSegmentSource();
		} else if (access == DBDConstants.HIDAM) {
			segmentSource = this.jaxbSegment.getHidam().getSegmentSource();
		} else if (access == DBDConstants.LOGICAL) {
			segmentSource = this.jaxbSegment.getLogical().getSegmentSource();
		}
		
		if (segmentSource != null) {
			return (segmentSource.getDbname());
		}

		return null;
	}
	
	/**
	 * Return true if this segment is a real or virtual logical child
	 * 
	 * @return
	 */
	public boolean hasLogicalParent() {
		// True when either the named-logical-parent test or the segment-source-with-parent test
		// succeeds.
		boolean retVal = false;
		if (this.isRealLogicalChild() || this.isVirtualLogicalChild()) {
			retVal = true;
		}
		
		return retVal;
	}
	
	/**
	 * Return true if this segment has an LCHILD whose pointer is neither INDX nor SYMB
	 * 
	 * @return
	 */
	public boolean hasLogicalChild() {
		// Any LCHILD whose pointer is neither INDX nor SYMB counts, including one with no pointer
		// set; e.g. an LCHILD with pointer SNGL or none returns true, one with INDX is skipped.
		List<Object> list = this.jaxbSegment.getFieldOrMappingOrLchild();
		Iterator<Object> iter = list.iterator();
		while(iter.hasNext()) {
			Object item = iter.next();
			if (item instanceof LogicalChildType) {
				LchildPointerType ptrType = ((LogicalChildType)item).getPointer();
				if (ptrType != LchildPointerType.INDX && ptrType != LchildPointerType.SYMB) {
					return true;
				}
			}
		}
		
		return false;
	}

	/**
	 * Set a new, empty logical parent in this segment, replacing any existing one
	 */
	public void createLogicalParent() {

		// The new element replaces any existing logical parent for the six supported access types;
		// for any other type it is simply discarded.
		LogicalParentType lParent = new LogicalParentType();
		
		DBDConstants access = this.dbdModel.getAccessType();
		if (access == DBDConstants.HISAM) {
			this.jaxbSegment.getHisam().setLogicalParent(lParent);
		} else if (access == DBDConstants.SHISAM) {
			this.jaxbSegment.getShisam().setLogicalParent(lParent);
		} else if (access == DBDConstants.HDAM) {
			this.jaxbSegment.getHdam().setLogicalParent(lParent);
		} else if (access == DBDConstants.HIDAM) {
			this.jaxbSegment.getHidam().setLogicalParent(lParent);
		} else if (access == DBDConstants.PHDAM) {
			this.jaxbSegment.getPhdam().setLogicalParent(lParent);
		} else if (access == DBDConstants.PHIDAM) {
			this.jaxbSegment.getPhidam().setLogicalParent(lParent);
		}
		
		return;
	}
	
	/**
	 * Null when the access type has no logical parent in this model or no logical parent is set.
	 */
	public String getLogicalParentName() {
		String retVal = null;

		DBDConstants access = this.dbdModel.getAccessType();
		if (access == DBDConstants.HISAM) {
			LogicalParentType lParent = this.jaxbSegment.getHisam().getLogicalParent();
			if (lParent != null) {
				retVal = lParent.getParent();
			}
		} else if (access == DBDConstants.SHISAM) {
			LogicalParentType lParent = this.jaxbSegment.getShisam().getLogicalParent();
			if (lParent != null) {
				retVal = lParent.getParent();
			}
		} else if (access == DBDConstants.HDAM) {
			LogicalParentType lParent = this.jaxbSegment.getHdam().getLogicalParent();
			if (lParent != null) {
				retVal = lParent.getParent();
			}
		} else if (access == DBDConstants.HIDAM) {
			LogicalParentType lParent = this.jaxbSegment.getHidam().getLogicalParent();
			if (lParent != null) {
				retVal = lParent.getParent();
			}
		} else if (access == DBDConstants.PHDAM) {
			LogicalParentType lParent = this.jaxbSegment.getPhdam().getLogicalParent();
			if (lParent != null) {
				retVal = lParent.getParent();
			}
		} else if (access == DBDConstants.PHIDAM) {
			LogicalParentType lParent = this.jaxbSegment.getPhidam().getLogicalParent();
			if (lParent != null) {
				retVal = lParent.getParent();
			}
		}

		return (retVal);
	}

	/**
	 * Returns the DBD attribute of the logical parent, with the same six access types as
	 * getLogicalParentName.
	 */
	public String getLogicalParentDbdName() {
		String retVal = null;
		DBDConstants access = dbdModel.getAccessType();
		if (access == DBDConstants.HISAM) {
			LogicalParentType lParent = jaxbSegment.getHisam().getLogicalParent();
			if (lParent != null) {
				retVal = lParent.getDbd();
			}
		} else if (access == DBDConstants.SHISAM) {
			LogicalParentType lParent = jaxbSegment.getShisam().getLogicalParent();
			if (lParent != null) {
				retVal = lParent.getDbd();
			}
		} else if (access == DBDConstants.HDAM) {
			LogicalParentType lParent = jaxbSegment.getHdam().getLogicalParent();
			if (lParent != null) {
				retVal = lParent.getDbd();
			}
		} else if (access == DBDConstants.HIDAM) {
			LogicalParentType lParent = jaxbSegment.getHidam().getLogicalParent();
			if (lParent != null) {
				retVal = lParent.getDbd();
			}
		} else if (access == DBDConstants.PHDAM) {
			LogicalParentType lParent = jaxbSegment.getPhdam().getLogicalParent();
			if (lParent != null) {
				retVal = lParent.getDbd();
			}
		} else if (access == DBDConstants.PHIDAM) {
			LogicalParentType lParent = jaxbSegment.getPhidam().getLogicalParent();
			if (lParent != null) {
				retVal = lParent.getDbd();
			}
		}
		return retVal;
	}

	/**
	 * The LPCK enum is returned through toString(); null when no logical parent or no LPCK value
	 * exists.
	 */
	public String getLogicalParentLpck() {
		String retVal = null;
		DBDConstants access = dbdModel.getAccessType();
		if (access == DBDConstants.HISAM) {
			LogicalParentType lParent = jaxbSegment.getHisam().getLogicalParent();
			if (lParent != null && lParent.getLpck() != null) {
				retVal = lParent.getLpck().toString();
			}
		} else if (access == DBDConstants.SHISAM) {
			LogicalParentType lParent = jaxbSegment.getShisam().getLogicalParent();
			if (lParent != null && lParent.getLpck() != null) {
				retVal = lParent.getLpck().toString();
			}
		} else if (access == DBDConstants.HDAM) {
			LogicalParentType lParent = jaxbSegment.getHdam().getLogicalParent();
			if (lParent != null && lParent.getLpck() != null) {
				retVal = lParent.getLpck().toString();
			}
		} else if (access == DBDConstants.HIDAM) {
			LogicalParentType lParent = jaxbSegment.getHidam().getLogicalParent();
			if (lParent != null && lParent.getLpck() != null) {
				retVal = lParent.getLpck().toString();
			}
		} else if (access == DBDConstants.PHDAM) {
			LogicalParentType lParent = jaxbSegment.getPhdam().getLogicalParent();
			if (lParent != null && lParent.getLpck() != null) {
				retVal = lParent.getLpck().toString();
			}
		} else if (access == DBDConstants.PHIDAM) {
			LogicalParentType lParent = jaxbSegment.getPhidam().getLogicalParent();
			if (lParent != null && lParent.getLpck() != null) {
				retVal = lParent.getLpck().toString();
			}
		}
		return retVal;
	}

	public void setLogicalParentName(String value) {
		// A missing logical parent is created and attached before the name is written, so this
		// works on a segment that never had one.
		LogicalParentType lParent = null;
		DBDConstants access = dbdModel.getAccessType();
		if (access == DBDConstants.HISAM) {
			lParent = jaxbSegment.getHisam().getLogicalParent();
			if (lParent == null) {
				lParent = new LogicalParentType();
				jaxbSegment.getHisam().setLogicalParent(lParent);
			}
		} else if (access == DBDConstants.SHISAM) {
			lParent = jaxbSegment.getShisam().getLogicalParent();
			if (lParent == null) {
				lParent = new LogicalParentType();
				jaxbSegment.getShisam().setLogicalParent(lParent);
			}
		} else if (access == DBDConstants.HDAM) {
			lParent = jaxbSegment.getHdam().getLogicalParent();
			if (lParent == null) {
				lParent = new LogicalParentType();
				jaxbSegment.getHdam().setLogicalParent(lParent);
			}
		} else if (access == DBDConstants.HIDAM) {
			lParent = jaxbSegment.getHidam().getLogicalParent();
			if (lParent == null) {
				lParent = new LogicalParentType();
				jaxbSegment.getHidam().setLogicalParent(lParent);
			}
		} else if (access == DBDConstants.PHDAM) {
			lParent = jaxbSegment.getPhdam().getLogicalParent();
			if (lParent == null) {
				lParent = new LogicalParentType();
				jaxbSegment.getPhdam().setLogicalParent(lParent);
			}
		} else if (access == DBDConstants.PHIDAM) {
			lParent = jaxbSegment.getPhidam().getLogicalParent();
			if (lParent == null) {
				lParent = new LogicalParentType();
				jaxbSegment.getPhidam().setLogicalParent(lParent);
			}
		}
		// For an access type outside the six branches lParent is still null here and this throws
		// NullPointerException, so callers must only use it for HISAM, SHISAM, HDAM, HIDAM, PHDAM
		// or PHIDAM.
		lParent.setParent(value);
	}

	public void setLogicalParentDbdName(String value) {
		// Same create-on-demand path as setLogicalParentName, writing the DBD name instead.
		LogicalParentType lParent = null;
		DBDConstants access = dbdModel.getAccessType();
		if (access == DBDConstants.HISAM) {
			lParent = jaxbSegment.getHisam().getLogicalParent();
			if (lParent == null) {
				lParent = new LogicalParentType();
				jaxbSegment.getHisam().setLogicalParent(lParent);
			}
		} else if (access == DBDConstants.SHISAM) {
			lParent = jaxbSegment.getShisam().getLogicalParent();
			if (lParent == null) {
				lParent = new LogicalParentType();
				jaxbSegment.getShisam().setLogicalParent(lParent);
			}
		} else if (access == DBDConstants.HDAM) {
			lParent = jaxbSegment.getHdam().getLogicalParent();
			if (lParent == null) {
				lParent = new LogicalParentType();
				jaxbSegment.getHdam().setLogicalParent(lParent);
			}
		} else if (access == DBDConstants.HIDAM) {
			lParent = jaxbSegment.getHidam().getLogicalParent();
			if (lParent == null) {
				lParent = new LogicalParentType();
				jaxbSegment.getHidam().setLogicalParent(lParent);
			}
		} else if (access == DBDConstants.PHDAM) {
			lParent = jaxbSegment.getPhdam().getLogicalParent();
			if (lParent == null) {
				lParent = new LogicalParentType();
				jaxbSegment.getPhdam().setLogicalParent(lParent);
			}
		} else if (access == DBDConstants.PHIDAM) {
			lParent = jaxbSegment.getPhidam().getLogicalParent();
			if (lParent == null) {
				lParent = new LogicalParentType();
				jaxbSegment.getPhidam().setLogicalParent(lParent);
			}
		}
		lParent.setDbd(value);
	}

	public void setLogicalParentLpck(DBDConstants value) {
		// Same create-on-demand path; the value is converted by name into LpckType, so it must
		// name one of that enum's constants or valueOf throws.
		LogicalParentType lParent = null;
		DBDConstants access = dbdModel.getAccessType();
		if (access == DBDConstants.HISAM) {
			lParent = jaxbSegment.getHisam().getLogicalParent();
			if (lParent == null) {
				lParent = new LogicalParentType();
				jaxbSegment.getHisam().setLogicalParent(lParent);
			}
		} else if (access == DBDConstants.SHISAM) {
			lParent = jaxbSegment.getShisam().getLogicalParent();
			if (lParent == null) {
				lParent = new LogicalParentType();
				jaxbSegment.getShisam().setLogicalParent(lParent);
			}
		} else if (access == DBDConstants.HDAM) {
			lParent = jaxbSegment.getHdam().getLogicalParent();
			if (lParent == null) {
				lParent = new LogicalParentType();
				jaxbSegment.getHdam().setLogicalParent(lParent);
			}
		} else if (access == DBDConstants.HIDAM) {
			lParent = jaxbSegment.getHidam().getLogicalParent();
			if (lParent == null) {
				lParent = new LogicalParentType();
				jaxbSegment.getHidam().setLogicalParent(lParent);
			}
		} else if (access == DBDConstants.PHDAM) {
			lParent = jaxbSegment.getPhdam().getLogicalParent();
			if (lParent == null) {
				lParent = new LogicalParentType();
				jaxbSegment.getPhdam().setLogicalParent(lParent);
			}
		} else if (access == DBDConstants.PHIDAM) {
			lParent = jaxbSegment.getPhidam().getLogicalParent();
			if (lParent == null) {
				lParent = new LogicalParentType();
				jaxbSegment.getPhidam().setLogicalParent(lParent);
			}
		}
		lParent.setLpck(LpckType.valueOf(value.toString()));
	}

	/**
	 * Fills in only the missing pieces, so calling it again leaves existing values intact;
	 * non-LOGICAL DBDs are ignored.
	 */
	public void createConcatenatedSegmentSource() {
		DBDConstants access = dbdModel.getAccessType();
		if (access == DBDConstants.LOGICAL) {
			if (jaxbSegment.getLogical().getConcatenatedSegmentSource() == null) {
				ConcatenatedSegmentSourceType jaxbSegSource = objFactory.createConcatenatedSegmentSourceType();
				jaxbSegment.getLogical().setConcatenatedSegmentSource(jaxbSegSource);
			}
			if (jaxbSegment.getLogical().getConcatenatedSegmentSource().getLogicalChildSource() == null) {
				SegmentSourceType jaxbChildSource = objFactory.createSegmentSourceType();
				jaxbSegment.getLogical().getConcatenatedSegmentSource().setLogicalChildSource(jaxbChildSource);
			}
			if (jaxbSegment.getLogical().getConcatenatedSegmentSource().getTargetParentSource() == null) {
				SegmentSourceType jaxbTargetParent = objFactory.createSegmentSourceType();
				jaxbSegment.getLogical().getConcatenatedSegmentSource().setTargetParentSource(jaxbTargetParent);
			}
		}
	}

	/**
	 * Unlike the segment-source setters, this replaces any existing source with an empty one;
	 * access types other than the five listed are ignored.
	 */
	public void createSegmentSource() {
		DBDConstants access = dbdModel.getAccessType();
		if (access == DBDConstants.HISAM) {
			SegmentSourceType segmentSource = new SegmentSourceType();
			jaxbSegment.getHisam().setSegmentSource(segmentSource);
		} else if (access == DBDConstants.SHISAM) {
			SegmentSourceType segmentSource = new SegmentSourceType();
			jaxbSegment.getShisam().setSegmentSource(segmentSource);
		} else if (access == DBDConstants.HDAM) {
			SegmentSourceType segmentSource = new SegmentSourceType();
			jaxbSegment.getHdam().setSegmentSource(segmentSource);
		} else if (access == DBDConstants.HIDAM) {
			SegmentSourceType segmentSource = new SegmentSourceType();
			jaxbSegment.getHidam().setSegmentSource(segmentSource);
		} else if (access == DBDConstants.LOGICAL) {
			SegmentSourceType segmentSource = new SegmentSourceType();
			jaxbSegment.getLogical().setSegmentSource(segmentSource);
		}
	}

	public void setSegmentSourceSegName(String value) {
		// A missing segment source is created on demand. For access types outside the five
		// branches segmentSource stays null and the final line throws NullPointerException.
		SegmentSourceType segmentSource = null;
		DBDConstants access = dbdModel.getAccessType();
		if (access == DBDConstants.HISAM) {
			segmentSource = jaxbSegment.getHisam().getSegmentSource();
			if (segmentSource == null) {
				segmentSource = new SegmentSourceType();
				jaxbSegment.getHisam().setSegmentSource(segmentSource);
			}
		} else if (access == DBDConstants.SHISAM) {
			segmentSource = jaxbSegment.getShisam().getSegmentSource();
			if (segmentSource == null) {
				segmentSource = new SegmentSourceType();
				jaxbSegment.getShisam().setSegmentSource(segmentSource);
			}
		} else if (access == DBDConstants.HDAM) {
			segmentSource = jaxbSegment.getHdam().getSegmentSource();
			if (segmentSource == null) {
				segmentSource = new SegmentSourceType();
				jaxbSegment.getHdam().setSegmentSource(segmentSource);
			}
		} else if (access == DBDConstants.HIDAM) {
			segmentSource = jaxbSegment.getHidam().getSegmentSource();
			if (segmentSource == null) {
				segmentSource = new SegmentSourceType();
				jaxbSegment.getHidam().setSegmentSource(segmentSource);
			}
		} else if (access == DBDConstants.LOGICAL) {
			segmentSource = jaxbSegment.getLogical().getSegmentSource();
			if (segmentSource == null) {
				segmentSource = new SegmentSourceType();
				jaxbSegment.getLogical().setSegmentSource(segmentSource);
			}
		}
		segmentSource.setSegname(value);
	}
	
	public void setSegmentSourceData(DBDConstants value) {
		// Same create-on-demand path; the value is converted by name into YesnoType, so it must be
		// Y or N.
		SegmentSourceType segmentSource = null;
		DBDConstants access = dbdModel.getAccessType();
		if (access == DBDConstants.HISAM) {
			segmentSource = jaxbSegment.getHisam().getSegmentSource();
			if (segmentSource == null) {
				segmentSource = new SegmentSourceType();
				jaxbSegment.getHisam().setSegmentSource(segmentSource);
			}
		} else if (access == DBDConstants.SHISAM) {
			segmentSource = jaxbSegment.getShisam().getSegmentSource();
			if (segmentSource == null) {
				segmentSource = new SegmentSourceType();
				jaxbSegment.getShisam().setSegmentSource(segmentSource);
			}
		} else if (access == DBDConstants.HDAM) {
			segmentSource = jaxbSegment.getHdam().getSegmentSource();
			if (segmentSource == null) {
				segmentSource = new SegmentSourceType();
				jaxbSegment.getHdam().setSegmentSource(segmentSource);
			}
		} else if (access == DBDConstants.HIDAM) {
			segmentSource = jaxbSegment.getHidam().getSegmentSource();
			if (segmentSource == null) {
				segmentSource = new SegmentSourceType();
				jaxbSegment.getHidam().setSegmentSource(segmentSource);
			}
		} else if (access == DBDConstants.LOGICAL) {
			segmentSource = jaxbSegment.getLogical().getSegmentSource();
			if (segmentSource == null) {
				segmentSource = new SegmentSourceType();
				jaxbSegment.getLogical().setSegmentSource(segmentSource);
			}
		}
		segmentSource.setData(YesnoType.valueOf(value.toString()));
	}
	
	public void setSegmentSourceDbname(String value) {
		// Same create-on-demand path, writing the database name.
		SegmentSourceType segmentSource = null;
		DBDConstants access = dbdModel.getAccessType();
		if (access == DBDConstants.HISAM) {
			segmentSource = jaxbSegment.getHisam().getSegmentSource();
			if (segmentSource == null) {
				segmentSource = new SegmentSourceType();
				jaxbSegment.getHisam().setSegmentSource(segmentSource);
			}
		} else if (access == DBDConstants.SHISAM) {
			segmentSource = jaxbSegment.getShisam().getSegmentSource();
			if (segmentSource == null) {
				segmentSource = new SegmentSourceType();
				jaxbSegment.getShisam().setSegmentSource(segmentSource);
			}
		} else if (access == DBDConstants.HDAM) {
			segmentSource = jaxbSegment.getHdam().getSegmentSource();
			if (segmentSource == null) {
				segmentSource = new SegmentSourceType();
				jaxbSegment.getHdam().setSegmentSource(segmentSource);
			}
		} else if (access == DBDConstants.HIDAM) {
			segmentSource = jaxbSegment.getHidam().getSegmentSource();
			if (segmentSource == null) {
				segmentSource = new SegmentSourceType();
				jaxbSegment.getHidam().setSegmentSource(segmentSource);
			}
		} else if (access == DBDConstants.LOGICAL) {
			segmentSource = jaxbSegment.getLogical().getSegmentSource();
			if (segmentSource == null) {
				segmentSource = new SegmentSourceType();
				jaxbSegment.getLogical().setSegmentSource(segmentSource);
			}
		}
		segmentSource.setDbname(value);
	}
	
	public boolean hasSegmentSource() {
		// False for every access type other than the five that carry a segment source here.
		boolean retVal = false;
		DBDConstants access = dbdModel.getAccessType();
		if (access == DBDConstants.HISAM) {
			if (jaxbSegment.getHisam().getSegmentSource() != null) {
				retVal = true;
			}
		} else if (access == DBDConstants.SHISAM) {
			if (jaxbSegment.getShisam().getSegmentSource() != null) {
				retVal = true;
			}
		} else if (access == DBDConstants.HDAM) {
			if (jaxbSegment.getHdam().getSegmentSource() != null) {
				retVal = true;
			}
		} else if (access == DBDConstants.HIDAM) {
			if (jaxbSegment.getHidam().getSegmentSource() != null) {
				retVal = true;
			}
		} else if (access == DBDConstants.LOGICAL) {
			if (jaxbSegment.getLogical().getSegmentSource() != null) {
				retVal = true;
			}
		}
		return retVal;
	}
	
	public List<SegmentModel> getChildSegments() {
		// Returns the live list, so changes made through it bypass addNewSegment and removeSegment
		// and leave the JAXB getSegment() list out of step.
		return childSegments;
	}

	public SegmentModel getChildSegment(String segmentName) {
		SegmentModel retVal = null;
		// Case-insensitive match on the IMS name, first hit wins; null when no child matches. A
		// child with a null IMS name would throw NullPointerException on the comparison.
		for (int i=0;i<childSegments.size();i++) {
			SegmentModel tempSeg = childSegments.get(i);
			if (tempSeg.getImsName().equalsIgnoreCase(segmentName)) {
				retVal = tempSeg;
				break;
			}
		}
		return retVal;
	}

	/**
	 * Builds the field list of a concatenated logical segment: logical child source fields first,
	 * then target parent source fields, each set included only when its data flag is Y. When both
	 * are included, target parent fields are copied and shifted by the logical child segment's
	 * maximum bytes, and any name clash is resolved by renaming; e.g. with 40 maximum bytes a
	 * target field at start 1 moves to 41, and a clashing KEY becomes PCB1_PARTSEG_KEY for pcbName
	 * PCB1 and segment PARTSEG.
	 */
	public Vector<FieldModel> getConcatenatedFieldList(SegmentModel lchildSourceSeg, SegmentModel targetParentSourceSeg, String pcbName, boolean updateTargetParentFieldStarts) throws ModelException {
		Vector<FieldModel> retVal = null;
		Vector<FieldModel> lchildFields = null;
		Vector<FieldModel> targetParentFields = null;
		int totalNumFields = 0;
		// get the lchild source fields
		DBDConstants lchildSourceData = getLogicalChildSourceData();
		DBDConstants targetParentSourceData = getTargetParentSourceData();
		if (lchildSourceData == DBDConstants.Y) {
			// getFieldList(true, false) returns a fresh Vector with sequence fields first, but the
			// FieldModel objects inside are the ones cached by the source segment.
			lchildFields = lchildSourceSeg.getFieldList(true, false);
			totalNumFields += lchildFields.size();
		}
		if (targetParentSourceData == DBDConstants.Y) {
			targetParentFields = targetParentSourceSeg.getFieldList(true, false);
			totalNumFields += targetParentFields.size();
		}
		if (lchildSourceData == DBDConstants.Y && targetParentSourceData == DBDConstants.Y) {
			// get the size of the lchild source segment
			int lchildSegSize = lchildSourceSeg.getMaxBytes();
			// update the target parent field start begins by the size of the lchild
			// segment
			for (int i = 0; i < targetParentFields.size(); i++) {
				FieldModel currTargetParentField = targetParentFields.get(i);
				// Each target parent field is replaced in the local vector by a new FieldModelImpl
				// built from it before its start moves, so setStartPos runs on the new object
				// rather than on the model held in the source segment's cache.
				FieldModel newField = new FieldModelImpl((FieldModelImpl) currTargetParentField);
				// The shift uses getMaxBytes of the logical child source, which is -1 when that
				// segment has no byte size recorded.
				newField.setStartPos(newField.getStartPos() + lchildSegSize);
				targetParentFields.remove(i);
				targetParentFields.add(i, newField);
			}
			// update the field names if the concatenated fields have the same names
			for (int i = 0; i < lchildFields.size(); i++) {
				FieldModel currLchildField = lchildFields.get(i);
				for (int j = 0; j < targetParentFields.size(); j++) {
					FieldModel currTargetParentField = targetParentFields.get(j);
					// The rename is applied to the already-copied target parent field, so only the
					// concatenated view gets the prefixed name.
					if (currLchildField.getName().equals(currTargetParentField.getName())) {
						String segName = targetParentSourceSeg.getName();
						String fieldName = currTargetParentField.getName();
						String newName = pcbName + "_" + segName + "_" + fieldName;
						currTargetParentField.setName(newName);
					}
				}
			}
		}
		// The capacity is the combined count of both included sets, so the vector does not need to
		// grow while it is filled.
		retVal = new Vector<FieldModel>(totalNumFields);
		if (lchildFields != null) {
			for (int i = 0; i < lchildFields.size(); i++) {
				retVal.add(lchildFields.get(i));
			}
		}
		if (targetParentFields != null) {
			for (int i = 0; i < targetParentFields.size(); i++) {
				retVal.add(targetParentFields.get(i));
			}
		}
		return retVal;
	}

	public void addNewSegment(SegmentModel newModelSegment) {
		// Model list, back-link and JAXB list are updated together, each appending at the end,
		// which keeps the two child lists in the same order.
		childSegments.add(newModelSegment);
		newModelSegment.setParent(this);
		jaxbSegment.getSegment().add(newModelSegment.getSegmentType());
	}

	public void removeSegment(SegmentModel modelSegment) {
		// The removed model keeps its parent reference; only the two child lists are changed.
		jaxbSegment.getSegment().remove(modelSegment.getSegmentType());
		childSegments.remove(modelSegment);
	}

	/**
	 * @return the maxBytes defined for this segment
	 */
	public int getMaxBytes() {
		// -1 signals that no size is recorded, which happens for access types without a branch
		// (LOGICAL, GSAM) and when the bytes element is absent.
		int retVal = -1;
		DBDConstants access = dbdModel.getAccessType();
		
		if(access == DBDConstants.HSAM)
			retVal = jaxbSegment.getHsam().getMaxBytes();
		else if(access == DBDConstants.SHSAM)
			retVal = jaxbSegment.getShsam().getMaxBytes();
		else if(access == DBDConstants.INDEX) {
			// An INDEX segment may be held as a SHISAM element; when there is no INDEX element the
			// SHISAM bytes element is read, which must then exist.
			if(jaxbSegment.getIndex() != null)	
				retVal = jaxbSegment.getIndex().getMaxBytes();
			else
				retVal = jaxbSegment.getShisam().getBytes().getMaxBytes();
		}
		else if(access == DBDConstants.MSDB)
			retVal = jaxbSegment.getMsdb().getMaxBytes();
		else if(access == DBDConstants.PSINDEX)
			retVal = jaxbSegment.getPsindex().getMaxBytes();
		else if(access == DBDConstants.HISAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getHisam().getBytes();
			if(bytes != null)
				retVal = jaxbSegment.getHisam().getBytes().getMaxBytes();
		}
		else if(access == DBDConstants.SHISAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getShisam().getBytes();
			if(bytes != null)
				retVal = jaxbSegment.getShisam().getBytes().getMaxBytes();
		}
		else if(access == DBDConstants.HDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getHdam().getBytes();
			if(bytes != null)	
				retVal = jaxbSegment.getHdam().getBytes().getMaxBytes();
		}
		else if(access == DBDConstants.HIDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getHidam().getBytes();
			if(bytes != null)	
				retVal = jaxbSegment.getHidam().getBytes().getMaxBytes();
		}
		else if(access == DBDConstants.PHDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getPhdam().getBytes();
			if(bytes != null)	
				retVal = jaxbSegment.getPhdam().getBytes().getMaxBytes();
		}
		else if(access == DBDConstants.PHIDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getPhidam().getBytes();
			if(bytes != null)	
				retVal = jaxbSegment.getPhidam().getBytes().getMaxBytes();
		}
		else if(access == DBDConstants.DEDB) {
			MinAndMaxBytesType bytes = jaxbSegment.getDedb().getBytes();
			if(bytes != null)	
				retVal = jaxbSegment.getDedb().getBytes().getMaxBytes();
		}

		return retVal;
	}
	
	/**
	 * @return the minBytes defined for this segment
	 */
	public int getMinBytes() {
		// An Integer is used so that both a missing bytes element and a missing minimum map to -1;
		// e.g. bytes with maximum 80 and no minimum return -1. Access types without a bytes
		// element also give -1.
		Integer retVal = null; 
		DBDConstants access = dbdModel.getAccessType();
		
		if(access == DBDConstants.HISAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getHisam().getBytes();
			if(bytes != null)	
				retVal = jaxbSegment.getHisam().getBytes().getMinBytes();
		}
		else if(access == DBDConstants.SHISAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getShisam().getBytes();
			if(bytes != null)	
				retVal = jaxbSegment.getShisam().getBytes().getMinBytes();
		}
		else if(access == DBDConstants.HDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getHdam().getBytes();
			if(bytes != null)	
				retVal = jaxbSegment.getHdam().getBytes().getMinBytes();
		}
		else if(access == DBDConstants.HIDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getHidam().getBytes();
			if(bytes != null)	
				retVal = jaxbSegment.getHidam().getBytes().getMinBytes();
		}
		else if(access == DBDConstants.PHDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getPhdam().getBytes();
			if(bytes != null)	
				retVal = jaxbSegment.getPhdam().getBytes().getMinBytes();
		}
		else if(access == DBDConstants.PHIDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getPhidam().getBytes();
			if(bytes != null)	
				retVal = jaxbSegment.getPhidam().getBytes().getMinBytes();
		}
		else if(access == DBDConstants.DEDB) {
			MinAndMaxBytesType bytes = jaxbSegment.getDedb().getBytes();
			if(bytes != null)	
				retVal = jaxbSegment.getDedb().getBytes().getMinBytes();
		}
		
		if(retVal == null)
			return -1;
		else
			return retVal.intValue();
	}
	
	/**
	 * @param encoding the encoding of this segment
	 */
	public void setEncoding(String encoding) {
		jaxbSegment.setEncoding(encoding);
	}
	
	/**
	 * @return the encoding of this segment
	 */
	public String getEncoding() {
		return jaxbSegment.getEncoding();
	}

	public void setImsName(String imsName) {
		jaxbSegment.setImsName(imsName);
	}

	public void setName(String name) {
		jaxbSegment.setName(name);		
	}

	/**
	 * @return the display name for this segment, falling back to the IMS name if none is set
	 */
	public String getName() {
		// Reading has a side effect: an empty alias is replaced by the IMS name in the JAXB
		// element, the same rule the reading constructor applies.
		String retVal = jaxbSegment.getName();
		
		if(retVal == null || retVal.isEmpty()) {
			retVal = jaxbSegment.getImsName();
			jaxbSegment.setName(retVal);
		}
		return retVal;
	}

	/**
	 * @param parent the parent of this segment
	 */
	public void setParent(SegmentModel parent) {
		this.parent = parent;
	}

	/**
	 * @param maxBytes the maxbytes defined for this segment
	 */
	public void setMaxBytes(int maxBytes) {
		// For the access types whose element holds maxBytes directly, that element must exist or
		// this throws; for the types with a MinAndMaxBytesType, that sub-element is created on
		// demand. LOGICAL and GSAM are ignored.
		DBDConstants access = dbdModel.getAccessType();
		
		if(access == DBDConstants.HSAM)
			jaxbSegment.getHsam().setMaxBytes(maxBytes);
		else if(access == DBDConstants.SHSAM)
			jaxbSegment.getShsam().setMaxBytes(maxBytes);
		else if(access == DBDConstants.INDEX)
			jaxbSegment.getIndex().setMaxBytes(maxBytes);
		else if(access == DBDConstants.MSDB)
			jaxbSegment.getMsdb().setMaxBytes(maxBytes);
		else if(access == DBDConstants.PSINDEX)
			jaxbSegment.getPsindex().setMaxBytes(maxBytes);
		else if(access == DBDConstants.HISAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getHisam().getBytes();
			if(bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getHisam().setBytes(bytes);
			}
			bytes.setMaxBytes(maxBytes);
		}
		else if(access == DBDConstants.SHISAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getShisam().getBytes();
			if(bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getShisam().setBytes(bytes);
			}
			bytes.setMaxBytes(maxBytes);
		}
		else if(access == DBDConstants.HDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getHdam().getBytes();
			if(bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getHdam().setBytes(bytes);
			}
			bytes.setMaxBytes(maxBytes);
		}
		else if(access == DBDConstants.HIDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getHidam().getBytes();
			if(bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getHidam().setBytes(bytes);
			}
			bytes.setMaxBytes(maxBytes);
		}
		else if(access == DBDConstants.PHDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getPhdam().getBytes();
			if(bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getPhdam().setBytes(bytes);
			}
			bytes.setMaxBytes(maxBytes);
		}
		else if(access == DBDConstants.PHIDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getPhidam().getBytes();
			if(bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getPhidam().setBytes(bytes);
			}
			bytes.setMaxBytes(maxBytes);
		}
		else if(access == DBDConstants.DEDB) {
			MinAndMaxBytesType bytes = jaxbSegment.getDedb().getBytes();
			if(bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getDedb().setBytes(bytes);
			}			
			bytes.setMaxBytes(maxBytes);
		}
	}

	/**
	 * @param minBytes the minbytes defined for this segment
	 */
	public void setMinBytes(int minBytes) {
		// Only access types with a MinAndMaxBytesType take a minimum; HSAM, SHSAM, INDEX, MSDB,
		// PSINDEX and the others are ignored. The bytes sub-element is created when missing.
		DBDConstants access = dbdModel.getAccessType();
		
		if(access == DBDConstants.HISAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getHisam().getBytes();
			if(bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getHisam().setBytes(bytes);
			}
			bytes.setMinBytes(new Integer(minBytes));
		}
		else if(access == DBDConstants.SHISAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getShisam().getBytes();
			if(bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getShisam().setBytes(bytes);
			}			
			bytes.setMinBytes(new Integer(minBytes));
		}
		else if(access == DBDConstants.HDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getHdam().getBytes();
			if(bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getHdam().setBytes(bytes);
			}
			bytes.setMinBytes(new Integer(minBytes));
		}
		else if(access == DBDConstants.HIDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getHidam().getBytes();
			if(bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getHidam().setBytes(bytes);
			}
			bytes.setMinBytes(new Integer(minBytes));
		}
		else if(access == DBDConstants.PHDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getPhdam().getBytes();
			if(bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getPhdam().setBytes(bytes);
			}
			bytes.setMinBytes(new Integer(minBytes));
		}
		else if(access == DBDConstants.PHIDAM) {
			MinAndMaxBytesType bytes = jaxbSegment.getPhidam().getBytes();
			if(bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getPhidam().setBytes(bytes);
			}
			bytes.setMinBytes(new Integer(minBytes));
		}
		else if(access == DBDConstants.DEDB) {
			MinAndMaxBytesType bytes = jaxbSegment.getDedb().getBytes();
			if(bytes == null) {
				bytes = new MinAndMaxBytesType();
				jaxbSegment.getDedb().setBytes(bytes);
			}
			bytes.setMinBytes(new Integer(minBytes));
		}
	}

	public String getDbdName() {
		// Reads the name from the owning DBD, not from this segment's element.
		return dbdModel.getDbd().getDbdName();
	}
	
	public DbdModel getDbdModel() {
		return dbdModel;
	}
	
	/**
	 * @return the IMS name of this segment
	 */
	public String getImsName() {
		return jaxbSegment.getImsName();
	}

	/**
	 * @return true if the DBD is not a logical DBD and this segment is not a virtual logical child
	 */
	public boolean isPhysicalSegment() {
		// A segment is physical unless the DBD is LOGICAL or the segment has a segment source and
		// a parent.
		if(dbdModel.getAccessType() == DBDConstants.LOGICAL || isVirtualLogicalChild())
			return false;
		else
			return true;
	}
	
	/**
	 * @return true if this segment belongs to a logical DBD
	 */
	public boolean isLogicalSegment() {
		if(dbdModel.getAccessType() == DBDConstants.LOGICAL)
			return true;
		else
			return false;
	}
	
	/**
	 * @return true if any logical child of this segment defines an index field (XDFLD)
	 */
	public boolean hasSecondaryIndexes() {
		// Returns on the first LCHILD carrying an XDFLD; field and mapping entries are skipped.
		List<Object> fieldOrChildList = jaxbSegment.getFieldOrMappingOrLchild();
		if(fieldOrChildList != null) {
			Iterator<Object> fieldOrChildIter = fieldOrChildList.iterator();
			if(fieldOrChildIter != null) {
				while(fieldOrChildIter.hasNext()) {
					Object fieldOrChild = fieldOrChildIter.next();
					if(fieldOrChild instanceof LogicalChildType) {
						LogicalChildType lChild = (LogicalChildType)fieldOrChild;
						if(lChild.getXdfld() != null)
							return true;
					}
				}
			}
		}

		return false;
	}
		
	public boolean isTargetForProcseq(String procseq) {
		// Matches procseq against the dbd attribute of LCHILD entries that carry an XDFLD,
		// ignoring case; such an entry without a dbd attribute would throw NullPointerException.
		List<Object> fieldOrChildList = jaxbSegment.getFieldOrMappingOrLchild();
		if(fieldOrChildList != null) {
			Iterator<Object> fieldOrChildIter = fieldOrChildList.iterator();
			if(fieldOrChildIter != null) {
				while(fieldOrChildIter.hasNext()) {
					Object fieldOrChild = fieldOrChildIter.next();
					if(fieldOrChild instanceof LogicalChildType) {
						LogicalChildType lChild = (LogicalChildType)fieldOrChild;
						if(lChild.getXdfld() != null) {
							if(lChild.getDbd().equalsIgnoreCase(procseq))					
								return true;
						}
					}
				}
			}
		}

		return false;
	}
	
	/**
	 * Check the specified field against all non-common (i.e. unmapped) fields for other fields to have the same IMS name or alias
	 * @param editedField the field to test for uniqueness
	 * @param ignoreField the field to ignore in the test (i.e., the original field occupying the same place as the editedField)
	 * @return the name and IMS name of this field are unique, returns null
	 * @throws ModelException 
	 */
	public FieldModel getUnmappedFieldWithDupImsNameOrAlias(FieldModel editedField, FieldModel ignoreField) throws ModelException {
		// Passing true for overlayFieldsAdded means that when the field cache is empty the JAXB
		// start values are recomputed before the list is built, so this check can change stored
		// positions.
		Vector<FieldModel> fieldList = getFieldList(false, true);
		return getFieldWithDuplicateNameOrAlias(editedField, ignoreField, fieldList);
	}

	/**
	 * Check the specified field against all mapped fields for other fields to have the same IMS name or alias
	 * @param editedField the field to test for uniqueness
	 * @param ignoreField the field to ignore in the test (i.e., the original field occupying the same place as the editedField) 
	 * @throws InvalidInputException if another mapped field has the same IMS name or alias
	 * @throws ModelException 
	 */	
	public void checkMappedFieldWithDupImsNameOrAlias(FieldModel editedField, FieldModel ignoreField) throws ModelException, InvalidInputException {
		// A hit from getFieldWithDuplicateNameOrAlias, which compares IMS names and getName
		// values, throws only when the IMS names or the getAlias values are equal and non-empty;
		// otherwise the scan goes on to the next case, so the first qualifying clash decides the
		// message.
		FieldModel existingField = null;
		Vector<FieldModel> fieldList = null;
		
		Iterator<MappingModel> iterator = getMappingList();
		while(iterator.hasNext()) {
			MappingModel mappingModel = iterator.next();
			if(mappingModel != null) {
				Iterator<MappingCaseModel> caseIterator = mappingModel.getMappingCases();
				while(caseIterator.hasNext()) {
					MappingCaseModel caseModel = caseIterator.next();
					if(caseModel != null) {
						fieldList = caseModel.getFieldList(true);
						existingField = getFieldWithDuplicateNameOrAlias(editedField, ignoreField, fieldList);
						if(existingField != null) {
							String editedImsName = editedField.getImsName();
							String existingImsName = existingField.getImsName();
							if(editedImsName != null && existingImsName != null && !editedImsName.isEmpty() && !existingImsName.isEmpty() && editedImsName.equals(existingImsName)) {
								throw new InvalidInputException("Field "+editedImsName+" already exists. Specify a unique name.");
								
							}
							String editedAlias = editedField.getAlias();
							String existingAlias = existingField.getAlias();
							if(editedAlias != null && existingAlias != null && !editedAlias.isEmpty() && !existingAlias.isEmpty() && editedAlias.equals(existingAlias)) {
								throw new InvalidInputException("Field "+editedAlias+" already exists. Specify a unique external name.");
								
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Check the specified field against all sysrel fields for other fields to have the same IMS name or alias
	 * @param editedField the field to test for uniqueness
	 * @param ignoreField the field to ignore in the test (i.e., the original field occupying the same place as the editedField) 
	 * @return the name and IMS name of this field are unique, returns null
	 * @throws ModelException 
	 */	
	public FieldModel getSysRelFieldWithDupImsNameOrAlias(FieldModel editedField, FieldModel ignoreField) throws ModelException {
		// getSysRelFieldList returns null when the JAXB entry list is empty, which the helper
		// treats as no clash.
		Vector<FieldModel> fieldList = getSysRelFieldList();

		return getFieldWithDuplicateNameOrAlias(editedField, ignoreField, fieldList);
	}

	/**
	 * Check the specified field against the given field list for other fields to have the same IMS name or alias
	 * @param editedField the field to test for uniqueness
	 * @param ignoreField the field to ignore in the test (i.e., the original field occupying the same place as the editedField) 
	 * @param fieldList the fields to test against
	 * @return the name and IMS name of this field are unique, returns null
	 */
	private FieldModel getFieldWithDuplicateNameOrAlias(FieldModel editedField, FieldModel ignoreField, Vector<FieldModel> fieldList) {
		// ignoreField is compared by identity, so only that exact model is skipped. The IMS name
		// is checked before the name, and an empty or null value on the edited field skips that
		// test; e.g. an empty IMS name with name ACCT matches only a field named ACCT.
		FieldModel retVal = null;
		
		if(fieldList != null) {
			for(int i = 0; i < fieldList.size(); i++) {
				FieldModel currField = fieldList.get(i);
				if(currField != ignoreField) {
					String imsName = editedField.getImsName();
					if(imsName != null && !imsName.isEmpty()) {
						if(imsName.equals(currField.getImsName())) {
							retVal = currField;
							return retVal;
						}
					}
					String alias = editedField.getName();
					if(alias != null && !alias.isEmpty()) {
						if(alias.equals(currField.getName())) {
							retVal = currField;
							return retVal;
						}
					}
				}
			}
		}
		
		return retVal;
	}

	
	/**
	 * Checks only against non-rel and non-redefines fields
	 * @param alias the alias to test for uniqueness
	 * @param ignoreField the field to ignore in the test (i.e., the original field occupying the same place as the editedField) 
	 * @return the alias is unique, returns null
	 * @throws ModelException 
	 */
	public FieldModel getFieldWithDupAlias(String alias, FieldModel ignoreField) throws ModelException {
		// Exact, case-sensitive comparison against getName(); alias must not be null or the first
		// comparison throws.
		FieldModel retVal = null;
		Vector<FieldModel> fieldList = getFieldList(false,true);
		for(int i = 0; i < fieldList.size(); i++) {
			FieldModel currField = fieldList.get(i);
			if(currField != ignoreField) {
				if(alias.equals(currField.getName())) {
					retVal = currField;
					break;
				}
			}
		}
		return retVal;
	}

	/**
	 * Checks only against non-rel and non-redefines fields
	 * @param ignoreField the field to ignore in the test (i.e., the original field occupying the same place as the editedField) 
	 * @return the first sequence field other than ignoreField, or null if no other sequence field found
	 * @throws ModelException 
	 */
	public FieldModel getSecondSeqField(FieldModel ignoreField) throws ModelException {
		// The list comes from getFieldList(false, true), so "first" means first in display order
		// and nested sequence fields are included.
		FieldModel retVal = null;
		Vector<FieldModel> fieldList = getFieldList(false,true);
		for(int i = 0; i < fieldList.size(); i++) {
			FieldModel currField = fieldList.get(i);
			if(currField != ignoreField) {
				if(currField.isSeq()) {
					retVal = currField;
					break;
				}
			}
		}
		return retVal;
	}

	/**
	 * @return the first sequence field found, or null if there is none.  Checks only against non-rel and non-redefines fields
	 * @throws ModelException 
	 */
	public FieldModel getSeqField() throws ModelException {
		// Returns the first sequence field in display order, nested fields included; the loop
		// stops at that field.
		FieldModel retVal = null;
		Vector<FieldModel> fieldList = getFieldList(false, true);
		for(int i = 0; i < fieldList.size(); i++) {
			FieldModel currField = fieldList.get(i);
			if(currField.isSeq()) {
				retVal = currField;
				break;
			}
		}
			
		return retVal;
	}

	/**
	 * @return true if the segment has a segment source and a parent
	 */
	public boolean isVirtualLogicalChild() {
		// Only HISAM, SHISAM, HDAM and HIDAM can have a virtual logical child here; a root with a
		// segment source is not one because parent is null.
		boolean retVal = false;
		SegmentSourceType segmentSource = null;
		DBDConstants access = dbdModel.getAccessType();
		
		if(access == DBDConstants.HISAM) {
			segmentSource = jaxbSegment.getHisam().getSegmentSource();
			if(segmentSource != null && parent != null)
				retVal = true;
		}
		else if(access == DBDConstants.SHISAM) {
			segmentSource = jaxbSegment.getShisam().getSegmentSource();
			if(segmentSource != null && parent != null)
				retVal = true;
		}
		else if(access == DBDConstants.HDAM) {
			segmentSource = jaxbSegment.getHdam().getSegmentSource();
			if(segmentSource != null && parent != null)
				retVal = true;
		}
		else if(access == DBDConstants.HIDAM) {
			segmentSource = jaxbSegment.getHidam().getSegmentSource();
			if(segmentSource != null && parent != null)
				retVal = true;
		}
		
		return retVal;
	}

	/**
	 * @return true if the segment is a Logical Child with a named logical parent
	 */
	public boolean isRealLogicalChild() {
		// A logical parent element alone is not enough: its parent name must be non-empty, so an
		// element from createLogicalParent does not count until setLogicalParentName fills it.
		LogicalParentType lParent = null;
		DBDConstants access = dbdModel.getAccessType();
		
		if(access == DBDConstants.HISAM)
			lParent = jaxbSegment.getHisam().getLogicalParent();
		else if(access == DBDConstants.SHISAM)
			lParent = jaxbSegment.getShisam().getLogicalParent();
		else if(access == DBDConstants.HDAM)
			lParent = jaxbSegment.getHdam().getLogicalParent();
		else if(access == DBDConstants.HIDAM)
			lParent = jaxbSegment.getHidam().getLogicalParent();
		else if(access == DBDConstants.PHDAM)
			lParent = jaxbSegment.getPhdam().getLogicalParent();
		else if(access == DBDConstants.PHIDAM)
			lParent = jaxbSegment.getPhidam().getLogicalParent();
			
		if(lParent != null && lParent.getParent() != null && lParent.getParent().length() > 0)
			return true;
		else
			return false;
	}

	/**
	 * @return the list of logical children defined for this segment
	 */
	public List<LogicalChildModel> getLogicalChildList() {
		// Returns the live list; it is null for instances whose constructor never ran
		// buildLChildList.
		return lChildList;
	}

	
	/* (non-Javadoc)
	 * @see com.ibm.ims.workbench.model.IFieldContainer#getFieldList(boolean, boolean)
	 */
	@Override
	public Vector<FieldModel> getFieldList(boolean ensureSeqFieldFirst, boolean overlayFieldsAdded) throws ModelException {
		
		Vector<FieldModel> clonedFieldList = null;
		
		// The cache is rebuilt only when null or empty, so a segment with no fields rebuilds it on
		// every call, and a non-empty cache ignores overlayFieldsAdded entirely.
		if(commonFieldList == null || commonFieldList.isEmpty()) {
			
			if(overlayFieldsAdded) {
				// Recomputes start positions and structure sizes in the JAXB fields before
				// wrapping them, so a read through this method can change stored values.
				updateFieldStartValues();
			}
			
			buildFieldList();
		}
		
		// Shallow clone: callers may reorder or shorten the returned vector freely, but the
		// FieldModel objects are shared with the cache.
		clonedFieldList = (Vector<FieldModel>)commonFieldList.clone();
		
		if(ensureSeqFieldFirst) {
			
			Vector <FieldModel> tempList = new Vector<FieldModel>(clonedFieldList.size());

			boolean seqFieldFound = false;
			
			// Pulls the first remaining sequence field out on each pass and places it in tempList
			// with addFieldInOrder until none remain; e.g. [A, K1(seq), B, K2(seq)] gives tempList
			// [K1, K2] and a final list [K1, K2, A, B].
			do {
				seqFieldFound = false;
				
				for(int i = 0; i < clonedFieldList.size(); i++) {
					FieldModel currField = clonedFieldList.get(i);
					if(currField.isSeq()) {
						seqFieldFound = true;
						clonedFieldList.remove(i);
						// addFieldInOrder may throw ModelException when a sequence field starts
						// after or redefines a field that is not itself in tempList.
						addFieldInOrder(tempList, currField);
						break;
					}					
				}
				
			}while(seqFieldFound);
			
			for(int i = 0; i < tempList.size(); i++) {
				FieldModel currField = tempList.get(i);
				// Inserting at index i keeps tempList's order at the front of the result.
				clonedFieldList.insertElementAt(currField, i);
			}
		}
		
		return clonedFieldList;
	}
    

    /**
     * Fields that are /SX or /CK fields are moved into
     * SysRelField structures
     */
    public void changeFieldsToSysRelFields() {
    	// Top-level FieldType entries whose IMS name starts with /SX or /CK become SysRelFieldType
    	// entries carrying IMS name, name, start, bytes and remarks; other attributes are not
    	// carried over. The field caches are not cleared here.
    	boolean sysrelFieldFound;
    	do {
	    	sysrelFieldFound = false;
	    	// The scan restarts after each conversion because changing the list invalidates the
	    	// iterator; e.g. two /CK fields need two passes plus a final pass that finds none.
	    	Iterator<Object> fieldIter = jaxbSegment.getFieldOrMappingOrLchild().iterator();
	    	while (fieldIter.hasNext()) {
	    		Object fieldObj = fieldIter.next();
	    		if (!(fieldObj instanceof FieldType)) continue;
	    		FieldType currField = (FieldType) fieldObj;
	    		String imsName = currField.getImsName();
	    		if (imsName != null && (imsName.startsWith("/SX") || imsName.startsWith("/CK"))) {
	    			SysRelFieldType newField = new SysRelFieldType();
	    			newField.setImsName(currField.getImsName());
	    			newField.setName(currField.getName());
	    			Integer StartPos = currField.getStartPos();
	    			if (StartPos != null) newField.setStartPos(StartPos);
	    			Integer Bytes = currField.getBytes();
	       			if (Bytes != null) newField.setBytes(Bytes);
	    			newField.setRemarks(currField.getRemarks());
	    			// The new entry is appended at the end, so converted fields move behind all
	    			// other entries. The iterator is not used after this change because of the
	    			// break.
	    			jaxbSegment.getFieldOrMappingOrLchild().add(newField);
	    			jaxbSegment.getFieldOrMappingOrLchild().remove(currField);
	    			sysrelFieldFound = true;
	    			break;
	    		}
	    	}
    	} while (sysrelFieldFound);
    }
    
    private void updateFieldStartValues() throws ModelException {
    	// Collects only the top-level FieldType entries, leaving mappings, LCHILD and system
    	// related entries out, then runs the static layout with no parent and no bounded structure
    	// above.
    	Iterator<Object> fieldIter = jaxbSegment.getFieldOrMappingOrLchild().iterator();
    	List<FieldType> fieldTypeList = new ArrayList<FieldType>();
    	while (fieldIter.hasNext()) {
    		// Get the list of field types that are at the top level of the segment
    		Object fieldObj = fieldIter.next();
    		if (fieldObj instanceof FieldType) {
    			fieldTypeList.add((FieldType)fieldObj);
    		}
    	}
    	updateFieldStartValues(fieldTypeList, null, false);
    }
    
    /**
     * This clears all start after, relative start and start position information for the specified
     * mapping and case.  If nested fields are involved, those are also cleared.  If the map is the
     * unmapped fields map, information is cleared for the top level fields of the segment
     * @param mapName
     * @param caseName
     * @throws ModelException
     */
    public void clearStartInfo(String mapName, String caseName) throws ModelException {
    	List<FieldType> fieldList;
    	// The literal map name "Unmapped fields" selects the segment's own top-level fields; any
    	// other map name falls through to a case lookup by caseName alone, searching all mappings
    	// for the first case with that name.
    	if (mapName.equals("Unmapped fields")) fieldList = getTopLevelFieldTypes();
    	else fieldList = getTopLevelFieldsForCase(caseName);
    	for (int i=0; i<fieldList.size();i++) {
    		FieldType currField = fieldList.get(i);
   			String currStartAfter = currField.getStartAfter();
    		// Top-level fields are cleared only when they use start-after, while all nested fields
    		// are cleared unconditionally; e.g. a top field at start 5 without start-after keeps 5
    		// but its subfields lose their positions.
    		if (currStartAfter != null && !currStartAfter.isEmpty()) {
    			currField.setStartPos(null);
    			currField.setRelativeStart(null);
    			currField.setStartAfter(null);
    		}

    		List<FieldType> children = currField.getField();
    		if (children != null && !children.isEmpty()) clearStartInfo(children);
    	}
    }
    
    /**
     * Clears the start info for the supplied list and their subfields, do not call on lists that cross reference each other
     * @param fields
     */
    private void clearStartInfo(List<FieldType> fields) {
        // Clears start position, relative start and start-after at every depth, so the whole
        // subtree must be laid out again afterwards.
        for (int i=0; i<fields.size();i++) {
            FieldType currField = fields.get(i);
            currField.setStartPos(null);
            currField.setRelativeStart(null);
            currField.setStartAfter(null);
            List<FieldType> children = currField.getField();
            if (children != null && !children.isEmpty()) clearStartInfo(children);
        }
    	
    }
    
    /**
     * Uses bytes when set and non-zero, otherwise maxBytes, otherwise 0; e.g. bytes 0 with
     * maxBytes 120 gives 120, and bytes 8 gives 8.
     */
    private static int getLength(FieldType field) {
    	int retVal = 0;
    	Integer bytesInt = field.getBytes();
    	if (bytesInt != null && bytesInt != 0) retVal=bytesInt;
    	else {
        	Integer maxBytesInt = field.getMaxBytes();
        	if (maxBytesInt != null) retVal = maxBytesInt;
    	}
    	
    	return retVal;
    }
    
    
    private static boolean isRedefiningField(FieldType field) {
    	// A field is redefining when its redefines attribute names another field.
    	boolean retVal = false;
    	
    	String redefinedFieldStr = field.getRedefines();
    	if (redefinedFieldStr != null && !redefinedFieldStr.isEmpty()) {
    		retVal = true;
    	}
    	
    	return retVal;
    }
    
    private static boolean isDynamic(FieldType field) {
    	// A field is dynamic when it has a positive maxBytes, which setFieldSize uses for
    	// variable-length structures.
    	boolean retVal = false;
    	
    	Integer maxBytesInt = field.getMaxBytes();
    	if (maxBytesInt != null && maxBytesInt > 0) {
      		retVal = true;
      	}
    	
    	return retVal;
    }
    
    
    public static boolean isXMLField(FieldType field) {
    	// XML fields are the ones the start-position logic skips and addTopLevelField lets through
    	// without a start.
    	boolean retVal = false;
    	ApplicationDatatypeType adt = field.getApplicationDatatype();
    	if (adt != null) {
        	if (adt.getDatatype() == DatatypeType.XML) {
        		retVal = true;	    		
        	}
    	}
    	return retVal;
    }
    
    private static void updateEmptyStructOrArraySize(FieldType fieldType) {
    	// Set the size to 0 if there are no child fields
    	ApplicationDatatypeType adt = fieldType.getApplicationDatatype();
    	if (adt != null) {
    		DatatypeType adtt = adt.getDatatype();
    		if (adtt == DatatypeType.ARRAY || adtt == DatatypeType.STRUCT) {
    			if (fieldType.getField().isEmpty()) {
    				fieldType.setBytes(0);
        			fieldType.setMaxBytes(0);    				
    			}
    		}
    	}
    }

    /**
     * This recurses through the object tree, performing the following activities:
     * <ul>
     * <li>Structure lengths are updated.</li>
     * <li>Start after and start position values will be recalculated and updated.</li>
     * </ul>
     * @param childFieldList - the list of fields at the current level
     * @param parentField - the field holding the list, or null at the top level
     * @param dynBoundedStructureAbove - true if a dynamically bounded structure or array exists above this level
     * @return true if a dynamically bounded structure or array exists at or below this level
     * @throws ModelException 
     */
    public static boolean updateFieldStartValues(List<FieldType> childFieldList, FieldType parentField, boolean dynBoundedStructureAbove) throws ModelException {
    	// Two layouts: relative-start mode when the parent is an array or a dynamically bounded
    	// structure lies above, where absolute start positions are cleared; otherwise absolute
    	// mode, where each field without a start gets one from its predecessor.
    	boolean inRelStartMode = false;                        // Flag to let us know that the current list is not stored sequentially because there is a structure or array with a dependent length
    	boolean parentIsArray = false;                         // Identifies whether the parent field is an array
    	boolean dynBoundedStructureHere = false;               // Identifies whether a dynamically bounded structure or array exists at the current level
    	boolean dynBoundedStructureBelow = false;              // Identifies whether a dynamically bounded structure or array exists lower in the structure below the fields being processed
    	// Holds the length of the previous non-redefining field, grown to the longest member of a
    	// redefines group; e.g. A of 10 bytes, then R1 redefines A with 6 and R2 with 14: the
    	// group length becomes 14 and the total grows from 10 to 14.
    	int prevFieldOrRedefinesGroupLength = 0;               // Holds the last real field/redefines group in the list, used for setting positions and redefines
    	int totalSizeOfFields = 0;
    	FieldType prevField = null;
    	Iterator<FieldType> fieldIter = childFieldList.iterator();
    	
    	// Check to see what the parent field type is (if there is a parent and it is not the segment)
    	if (parentField != null) {
    		ApplicationDatatypeType adt = parentField.getApplicationDatatype();
    		if (adt != null) {
    			DatatypeType dt = adt.getDatatype();
    			if (dt == DatatypeType.ARRAY) parentIsArray = true;
    		}
    	}  
    	
    	// Relative-start mode is decided once for the whole list before the loop.
    	if (parentIsArray || dynBoundedStructureAbove) inRelStartMode = true; 
    	
    	// Perform the start position and relative start position update for the current set of child fields
    	if (inRelStartMode) {
        	// We're fully in offset bytes relative start mode
        	while (fieldIter.hasNext()) {
        		FieldType currChildField = fieldIter.next();
        		
        		// Set the size to 0 if there are no child fields
        		updateEmptyStructOrArraySize(currChildField);
        		
        		// Once a dynamically bounded field has been seen at this level, later fields are
        		// chained by start-after to the previous field's name. prevField cannot be null
        		// here because the flag is only raised while an earlier field is processed.
        		if (dynBoundedStructureHere) {
                  	 if (isRedefiningField(currChildField)) {
                   		 // Set the startAfter value to the same as the previous field                               		
                   		currChildField.setStartAfter(prevField.getStartAfter());
                   		currChildField.setStartPos(null);
                   		currChildField.setRelativeStart(null);
                   	 } else {
                   		// If the field is not a redefining field then set the startAfter to the field name
                   		currChildField.setStartAfter(prevField.getName());
                   		currChildField.setStartPos(null);
                   		currChildField.setRelativeStart(null);                   		
                   	 }
            	} else {
            		// The field has a relative start
            		if (isRedefiningField(currChildField)) {
            			// The field is a redefining field so the relative start should be set to the same as the previous field
            			currChildField.setRelativeStart(prevField.getRelativeStart());
               			currChildField.setStartPos(null);
               			currChildField.setStartAfter(null);
            		} else {
            			currChildField.setStartPos(null);
               			currChildField.setStartAfter(null);
            		}
            	} 
 
    			if (!dynBoundedStructureHere) {
    	     		// See if the current field or one of it's children is a dynamically bounded structure
            		String currDependsField = currChildField.getDependsOn();
        			// In this mode any field with a depends-on value marks the level as dynamic,
        			// not only arrays as in absolute mode below.
        			if (currDependsField != null && !currDependsField.isEmpty()) dynBoundedStructureHere = true;
    			}        		
        		
        		// Call ourselves again to process children
        		List<FieldType> subFields = currChildField.getField();
        		if (subFields != null && subFields.size() > 0) {
        		   	// Children are told a bounded structure lies above whenever this list's parent
        		   	// is an array or one exists here or above; a dynamic result from below marks
        		   	// this level dynamic too, so the following siblings chain by start-after.
        		   	boolean dynBoundedStructureBelowCurr = updateFieldStartValues(subFields, currChildField, parentIsArray || dynBoundedStructureHere || dynBoundedStructureAbove);
        		   	if (!dynBoundedStructureBelow) dynBoundedStructureBelow = dynBoundedStructureBelowCurr;
            		if (dynBoundedStructureBelowCurr) dynBoundedStructureHere = true;  // Let our parent know we are fully in offset relative start mode                        			
        		}
           		
        		// Process the start position information for each field so that the required field lengths and positional information is processed
        		int currLength = getLength(currChildField);
        		if (isRedefiningField(currChildField)) {
        			// Keep track of the redefines group length
    				if (currLength > prevFieldOrRedefinesGroupLength) {
    					// Only the part of a redefining field that extends beyond the group adds
    					// to the total; a shorter redefiner adds nothing.
    					totalSizeOfFields = totalSizeOfFields + (currLength - prevFieldOrRedefinesGroupLength);
    					prevFieldOrRedefinesGroupLength = currLength;
    				}
        		} else {   			 
  				    prevFieldOrRedefinesGroupLength = currLength;
      				// A relative start within the bytes already counted means the field overlays
      				// earlier bytes, so its length is not added; e.g. total 20 and a 4-byte field
      				// at relative start 5 leave the total at 20.
      				if (currChildField.getRelativeStart() != null && currChildField.getRelativeStart() <= totalSizeOfFields) {
          				prevFieldOrRedefinesGroupLength = 0;
        				// The relative start for this field is not beyond the current length of the structure so we have a super-imposed field
           			} 
  				    totalSizeOfFields = totalSizeOfFields + prevFieldOrRedefinesGroupLength;       				
        		}
       			
           		prevField = currChildField;               		
        	}
        	    		
    	} else {
        	// We're in regular offset start mode
        	while (fieldIter.hasNext()) {
          		FieldType currChildField = fieldIter.next();
          		
        		// Set the size to 0 if there are no child fields
          		updateEmptyStructOrArraySize(currChildField);
              	
        		// Fields that already have a non-zero start keep it, and XML fields are left
        		// without one; only the remaining fields get a computed position.
        		Integer currFieldStart = currChildField.getStartPos();
        		if ((currFieldStart == null || currFieldStart == 0) && !isXMLField(currChildField)) {
        			// Field with no start position was found
                 	Integer relStart = currChildField.getRelativeStart();
                 	if (relStart != null && relStart > 0) {
                 		// A relative start becomes absolute: nested fields use parent start +
                 		// relative start - 1, top-level fields use the relative start itself; e.g.
                 		// parent start 11 and relative start 3 give 13.
                 		if (parentField != null) {
                 			// We are not at the top level
                 			currChildField.setStartPos(parentField.getStartPos() + relStart - 1);
                   			currChildField.setRelativeStart(null);
                 			currChildField.setStartAfter(null);
                 		} else {
                 			currChildField.setStartPos(relStart);
                 			currChildField.setRelativeStart(null);
                 			currChildField.setStartAfter(null);                    			
                 		}
                 	} else if (prevField == null) {
                 		if (parentField != null) {
                 			// We are not at the top level
                   			currChildField.setStartPos(parentField.getStartPos());
                   			currChildField.setStartAfter(null);
                 			currChildField.setRelativeStart(null);
                 		} else {
                 			// A dependent field has not been found and we're at the top level.  Start is 1
                 			currChildField.setStartPos(new Integer(1));
                 			currChildField.setStartAfter(null);                 			
                 			currChildField.setRelativeStart(null);
                 		}
             		} else {
             			// After a dynamically bounded field at this level, positions cannot be
             			// computed, so fields chain by start-after; a redefiner copies the
             			// previous start-after or, failing that, the previous start.
             			if (dynBoundedStructureHere) {
                           	 if (isRedefiningField(currChildField)) {
                           		String prevStartAfterStr = prevField.getStartAfter();
                           		if (prevStartAfterStr != null && !prevStartAfterStr.isEmpty()) {
                           			// Set the startAfter value to the same as the previous field
                           			currChildField.setStartAfter(prevStartAfterStr);
                           			currChildField.setStartPos(null);
                           			currChildField.setRelativeStart(null);
                           		} else {
                           			// Start at the same position as the previous field
                           			currChildField.setStartAfter(null);
                           			currChildField.setStartPos(prevField.getStartPos());
                           			currChildField.setRelativeStart(null);
                           		}
                           	 } else {
                    			String prevStartAfterStr = prevField.getStartAfter();
                    			// Chaining is needed when the previous field already chains or is
                    			// variable length; otherwise an absolute position can still be
                    			// derived.
                    			if ((prevStartAfterStr != null && !prevStartAfterStr.isEmpty()) || isDynamic(prevField)) {
        	                		// The previous field has a start after or is dynamic so we should set the start after to it's name
                    				currChildField.setStartAfter(prevField.getName());
                                	currChildField.setStartPos(null);
        	                		currChildField.setRelativeStart(null);
                    			} else {
                    				// The previous field is not in start after mode or dynamic 
                    				// so we can set the current field's start position with the correct value
                    				currChildField.setStartAfter(null);
                    				// E.g. previous field at start 1 with a group length of 8 puts
                    				// this field at 9.
                    				currChildField.setStartPos(prevField.getStartPos() + prevFieldOrRedefinesGroupLength);
                                	currChildField.setRelativeStart(null);                   				
                    			}
                           	 }
                    	} else {
                    		if (isRedefiningField(currChildField)) {
                    			// The field is a redefining field so the start position should be set to the previous field's start position
                    			currChildField.setStartAfter(null);
                       			// A redefining field overlays the field before it, so it starts at
                       			// that field's position.
                       			currChildField.setStartPos(prevField.getStartPos());
                       			currChildField.setRelativeStart(null);
                    		} else {
                    			currChildField.setStartAfter(null);
                    			// Plain sequential placement: previous start plus the length of
                    			// the previous field or of its redefines group.
                    			currChildField.setStartPos(prevField.getStartPos() + prevFieldOrRedefinesGroupLength);
                            	currChildField.setRelativeStart(null);
                    		}
                    	} 
             		}
                 } 
        		
        		// In absolute mode only an ARRAY with depends-on makes the level dynamic.
        		if (!dynBoundedStructureHere) {
	        		ApplicationDatatypeType adt = currChildField.getApplicationDatatype();
	    			if (adt != null) {
	    	    		DatatypeType dt = adt.getDatatype();
	    				if (dt == DatatypeType.ARRAY) {
			        		// See if the current field is an array and it's dynamically bounded     
				        	String dependsOnField = currChildField.getDependsOn();
				    		if (dependsOnField != null && !dependsOnField.isEmpty()) dynBoundedStructureHere = true;  
				    	} 	
	    			}
        		}
        		
        		// Call ourselves again to process children
        		List<FieldType> subFields = currChildField.getField();
        		if (subFields != null && subFields.size() > 0) {
        		   	boolean dynBoundedStructureBelowCurr = updateFieldStartValues(subFields, currChildField, parentIsArray || dynBoundedStructureHere || dynBoundedStructureAbove);
        		   	if (!dynBoundedStructureBelow) dynBoundedStructureBelow = dynBoundedStructureBelowCurr;
            		if (dynBoundedStructureBelowCurr) dynBoundedStructureHere = true;  // Let our parent know we are fully in offset relative start mode                        			
        		}
           		
        		// Process the start position information for each field so that the required field lengths and positional information is processed
        		int currLength = getLength(currChildField);
        		if (isRedefiningField(currChildField)) {
        			// Keep track of the redefines group length
    				if (currLength > prevFieldOrRedefinesGroupLength) {
    					totalSizeOfFields = totalSizeOfFields + (currLength - prevFieldOrRedefinesGroupLength);
    					prevFieldOrRedefinesGroupLength = currLength;
    				}
        		} else {   			 
  				    prevFieldOrRedefinesGroupLength = currLength;
  				    totalSizeOfFields = totalSizeOfFields + prevFieldOrRedefinesGroupLength;       				
        		}
       			
           		prevField = currChildField;
        	}
    	}
    	
    	// Finally - cascade field length up the stack if this list is not at top level
    	if (parentField != null) setFieldSize(parentField, childFieldList, totalSizeOfFields);
    	
    	// Lets the caller know a bounded structure exists at or below this list, which switches
    	// its own later siblings to start-after chaining.
    	return (dynBoundedStructureHere || dynBoundedStructureBelow);
    }
    
    /**
     * This sets the maximum or actual bytes of the supplied parent field.  Note that this has to be done AFTER processing
     * of the supplied child field list is complete.
     * @param parentField
     * @param childFields
     * @param sizeOfChildFieldList
     * @throws ModelException
     */
    private static void setFieldSize(FieldType parentField, List<FieldType> childFields, int sizeOfChildFieldList) throws ModelException {
    	boolean dynLengthChildExists = false;
    	boolean parentIsDynArray = false;

    	// Determine whether the parent field is a dynamic array
    	String parentDependsOn = parentField.getDependsOn();
    	// A parent with depends-on is a dynamic array, which always gets a maximum rather than a
    	// fixed size.
    	if (parentDependsOn != null && !parentDependsOn.isEmpty()) parentIsDynArray = true;
    	
    	// Set the max occurs if it's not set
    	Integer parentMaxOccurs = parentField.getMaxOccurs();
    	// A missing or zero maxOccurs counts as one occurrence.
    	if (parentMaxOccurs == null || parentMaxOccurs ==0) parentMaxOccurs = 1;
    		
    	// Decide if any child fields are dynamic
		for (int i=0; i<childFields.size(); i++) {
			// One child with a positive maxBytes is enough to make the parent variable length.
			FieldType currChild = childFields.get(i);
			Integer maxBytes = currChild.getMaxBytes();
			if (maxBytes != null && maxBytes > 0) {
				dynLengthChildExists = true;
				break;
			}
		}
		
		// Set the parent field as needed
		if (!dynLengthChildExists && !parentIsDynArray) {
    		// Fixed size: children total times occurrences; e.g. 12 bytes of children and
    		// maxOccurs 5 give bytes 60 with maxBytes 0.
    		parentField.setBytes(sizeOfChildFieldList * parentMaxOccurs);
    		parentField.setMaxBytes(0);
		} else {
			// Variable size: the same product becomes the maximum and bytes is set to 0.
			parentField.setMaxBytes(sizeOfChildFieldList * parentMaxOccurs);
			parentField.setBytes(0);
		}
    }
    
	public Vector<FieldModel> getTopLevelFieldList(boolean ensureSeqFieldFirst, boolean overlayFieldsAdded) throws ModelException {
		// The cache is filled once and the arguments are ignored on later calls until
		// clearFieldList resets it; an empty result is rebuilt on every call.
		if (topLevelFieldList == null || topLevelFieldList.isEmpty()) {
			if (topLevelFieldList == null) topLevelFieldList = new Vector<FieldModel>();
			
			Vector<FieldModel> allFields = getFieldList(ensureSeqFieldFirst, overlayFieldsAdded);
			for (int i=0; i<allFields.size(); i++) {
				FieldModel currField = allFields.get(i);
				// Only fields without a parent field are kept, in the order getFieldList produced.
				if (currField.getParentField() == null) topLevelFieldList.add(currField);
			}
		}
		return topLevelFieldList;
	}

	public Vector<FieldModel> getTopLevelFieldList() throws ModelException {
		// Defaults to sequence fields first and start values recomputed when the cache is rebuilt.
		return getTopLevelFieldList(true, true);
	}
	
	/**
	 * This returns any field in the segment that is in the same byte range as the field being supplied.  Subfields are
	 * included.  Redefining fields are dropped if canBeRedefinesField is false.
	 * @param field - The field for which to find the supersets
	 * @param canBeRedefinesField - true to return redefines fields, false to leave redefining fields out
	 * @param mustBeIMSField - true to return only IMS fields.  False returns all fields
	 */
	@Override
	public Vector<FieldModel> getFieldsInRange(FieldModel field, boolean canBeRedefinesField, boolean mustBeIMSField) throws ModelException {
		// Collects every other field, nested ones included, with the same start and byte count as
		// field; the two optional filters then remove redefining and non-IMS fields.
		Vector<FieldModel> retVal = new Vector<FieldModel>();
		
		// Get the list of top level fields
		getFieldsInRange(field, getTopLevelFieldList(), retVal);
		
		// Remove redefines fields if required
    	if (!canBeRedefinesField) {
    		// The step back after each removal re-examines the entry that moved into slot i.
    		for (int i=0; i<retVal.size();i++) {
    			FieldModel currField = retVal.get(i);
    			String redefines = currField.getRedefines();
    			if (redefines != null && !redefines.isEmpty()) {
    				retVal.remove(currField);
    				i--;
    			}
    		}
    	}
		
		// Remove non-IMS fields if required
    	if (mustBeIMSField) {
    		for (int i=0; i<retVal.size();i++) {
    			FieldModel currField = retVal.get(i);
    			if (!currField.isIMSField()) {
    				retVal.remove(currField);
    				i--;
    			}
    		}
    	}
		
		return retVal;
	}

	/**
	 * The subtree of field itself is skipped, because the identity test guards both the match and
	 * the recursion.
	 */
	private void getFieldsInRange(FieldModel field, Vector<FieldModel> existingFieldList, Vector<FieldModel> retVal) {
		for (int i=0; i<existingFieldList.size();i++) {
			FieldModel currField = existingFieldList.get(i);
			if (currField != field) {
				if (currField.getStartPos() == field.getStartPos() && currField.getBytes() == field.getBytes()) {
					retVal.add(currField);
				}
				if (currField.hasSubFields()) {
					if (currField.getChildFields() != null) getFieldsInRange(field, currField.getChildFields(), retVal);
				}
			}
		}
	}

	public Vector<FieldModel> getSysRelFieldList() throws ModelException {
		// Rebuilt when null or empty. The result is a copy of the cache, or null when the JAXB
		// entry list was completely empty.
		if (sysRelFieldList == null || sysRelFieldList.isEmpty()) buildSysRelFieldList();
		Vector<FieldModel> retVal = null;
		if (sysRelFieldList != null) retVal = (Vector<FieldModel>) sysRelFieldList.clone();
		return retVal;
	}
		
    /**
     * Only top-level segment fields and the top-level fields of each mapping case are searched,
     * not nested subfields. The IMS name is compared, or the name when the IMS name is empty,
     * ignoring case; a new FieldModelImpl is returned on each call and a field with both names
     * null would throw.
     */
    public FieldModel getFieldWithImsNameOrAlias(String fieldName) throws ModelException {
		FieldModel retVal = null;
		Iterator<Object> listIter = jaxbSegment.getFieldOrMappingOrLchild().iterator();
		boolean fieldFound = false;
		while (listIter.hasNext()) {
			Object currObj = listIter.next();
			if (currObj instanceof MappingType) {
				Iterator<MappingCaseType> caseIter = ((MappingType)currObj).getCase().iterator();
				while (caseIter.hasNext()) {
					MappingCaseType currCase = caseIter.next();
					Iterator<FieldType> fieldIter = currCase.getField().iterator();
					while (fieldIter.hasNext()) {
						FieldType currField = fieldIter.next();
						String name = currField.getImsName();
						if (name == null || name.isEmpty()) name = currField.getName();
						if (name.equalsIgnoreCase(fieldName)) {
							retVal = new FieldModelImpl(currField);
							// fieldFound lets the outer loop stop too once a match inside a case
							// is found.
							fieldFound = true;
							break;
						}
					}
					if (fieldFound) break;
				}
			} else if (currObj instanceof FieldType) {
				FieldType currField = (FieldType) currObj;
				String name = currField.getImsName();
				if (name == null || name.isEmpty()) name = currField.getName();
				if (name.equalsIgnoreCase(fieldName)) {
					retVal = new FieldModelImpl(currField);
					break;
				}

			}
			if (fieldFound) break;
		}
		return retVal;
	}

	@Override
	public FieldModel getFieldWithAlias(String fieldName, SegmentModel existingSegmentModel) throws ModelException {
    	 // Looks among the segment's own fields at every depth first, then the top-level fields of
    	 // each mapping case in map order; comparison is exact and case-sensitive, and a new
    	 // wrapper is returned on each call.
    	 FieldModel retVal = null;
		 boolean fieldFound = false;
		 FieldType fieldType = getJaxbFieldWithAlias(getTopLevelFieldTypes(), fieldName);
		 
		 if (fieldType == null) {
	    	 Iterator<MappingModel> mapIter = mappingList.values().iterator();
	    	 while (mapIter.hasNext()) {
	    		 MappingModel currMap = mapIter.next();
	    		 Iterator<MappingCaseModel> caseIter = currMap.getMappingCases();
	    		 while (caseIter.hasNext()) {
	    			 MappingCaseModel currCase = caseIter.next();
	    			 List<FieldType> caseFieldTypes = currCase.getTopLevelFieldTypes();
	    			 fieldType = getJaxbFieldWithAlias(caseFieldTypes, fieldName);
	    			 if (fieldType != null) {
	    				 fieldFound = true;
	    				 break;
	    			 }
	    		 }
	    		 if (fieldFound) break;
	    	 }
		 }
		 
		 if (fieldType != null) retVal = new FieldModelImpl(fieldType);
		 
		 return retVal;
	}
    
    /**
     * First model whose name equals alias exactly; a model with a null name would throw.
     */
    public static FieldModel getFieldWithAlias(Vector<FieldModel> fieldList, String alias) {
    	FieldModel retVal = null;
    	for (int i=0; i<fieldList.size();i++) {
    		FieldModel currField = fieldList.get(i);
    		if (currField.getName().equals(alias)) {
    			retVal = currField;
    			break;
    		}
    	}
    	return retVal;
    }

    /**
     * Depth-first preorder search: a field is tested before its children, and the first match at
     * any depth is returned.
     */
    public static FieldType getJaxbFieldWithAlias(List<FieldType> fieldList, String fieldName) {
		FieldType retVal = null;
		for (int i=0; i<fieldList.size();i++) {
			FieldType currField = fieldList.get(i);
			String currFieldName = currField.getName();
			if (currFieldName != null && currFieldName.equals(fieldName)) {
				retVal = currField;
				break;
			}
			// Field not at this level, look through children recursively - only go if there is a sub field
			List<FieldType> subFields = currField.getField();
			if (subFields != null && subFields.size() > 0) {
				retVal = getJaxbFieldWithAlias(subFields, fieldName);
				if (retVal != null) return retVal;
			}
		}
		
		return retVal;
	}
 
	public FieldType getJaxbFieldWithAlias(String fieldName, String caseName) {
		List<FieldType> fieldList;
		// An empty or null case name means the segment's own top-level fields; otherwise the first
		// case with that name in any mapping. An unknown case gives an empty list and so a null
		// result.
		if (caseName == null || caseName.isEmpty()) {
			fieldList = new ArrayList<FieldType>();
			Iterator<Object> objIter = jaxbSegment.getFieldOrMappingOrLchild().iterator();
			while (objIter.hasNext()) {
				Object fieldObj = objIter.next();
				if (fieldObj instanceof FieldType) {
					FieldType currField = (FieldType) fieldObj;
					fieldList.add(currField);
				}
			}
		} else {
			fieldList = getTopLevelFieldsForCase(caseName);
		}
		return getJaxbFieldWithAlias(fieldList, fieldName);
	}

	/**
	 * Returns the case's live JAXB field list, so edits by callers change the JAXB tree directly;
	 * the first case with this name across all mappings wins.
	 */
	private List<FieldType> getTopLevelFieldsForCase(String caseName) {
		List<Object> objList = jaxbSegment.getFieldOrMappingOrLchild();
		for (int i=0; i<objList.size();i++) {
			Object currObj = objList.get(i);
			if (currObj instanceof MappingType) {
				MappingType currMap = (MappingType) currObj;
				List<MappingCaseType> cases = currMap.getCase();
				for (int j=0; j<cases.size(); j++) {
					MappingCaseType currCase = cases.get(j);
					if (currCase.getName().equals(caseName)) return currCase.getField();
				}
			}
		}
		return new ArrayList<FieldType>();
	}
	
	public void setRemarksForField(String remarksValue, String fieldName){
		// Only top-level fields are searched and the first name match is changed; no match changes
		// nothing.
		Iterator<Object> fieldIter = jaxbSegment.getFieldOrMappingOrLchild().iterator();
		while (fieldIter.hasNext()) {
		    Object fieldObj = fieldIter.next();
		    if (! (fieldObj instanceof FieldType)) {
			continue;
		    }
		    FieldType currField = (FieldType) fieldObj;
		    String currFieldName = currField.getName();
		    if (currFieldName != null && currFieldName.equals(fieldName)) {
		    	currField.setRemarks(remarksValue);
		    	break;
		    }
		}
	}

	private void buildLChildList(){
		// Replaces the whole cache with a fresh list of wrappers, one per LCHILD entry in list
		// order.
		Iterator<Object> fieldIter = jaxbSegment.getFieldOrMappingOrLchild().iterator();
		lChildList = new ArrayList<LogicalChildModel>();
		while (fieldIter.hasNext()) {
		    Object fieldObj = fieldIter.next();
		    if (! (fieldObj instanceof LogicalChildType)) {
		    	continue;
		    }
		    LogicalChildType logicalChild = (LogicalChildType) fieldObj;
		    LogicalChildModel lchild = new LogicalChildModel(logicalChild);
		    lChildList.add(lchild);
		}
	}
	
	@Override
	public void addField(FieldModel newField) throws ModelException {
	   	// The field is linked to this segment first. A system related field goes at the end of the
	   	// JAXB list after its cache is dropped; a plain field drops the field caches and is placed
	   	// at the top level or under its parent.
	   	newField.setSegmentModel(this);
	 	if (newField.isSysRelField()) {
		    clearSysRelFieldList();
		    // The cast assumes a model reporting isSysRelField() is a SysRelFieldModel.
		    jaxbSegment.getFieldOrMappingOrLchild().add(((SysRelFieldModel) newField).getSysRelFieldType());
		} else {
			clearFieldList();
			FieldModel parentField = newField.getParentField();
			if (parentField == null) {
			    addTopLevelField(newField);
			} else {
			    addSubField(newField);
			}
		}
    }
	
    public void replaceTopLevelMapField(FieldModel origField, FieldModel newField, final String mapName, final String caseName) throws ModelException {
		// Mapping and case must exist, otherwise a NullPointerException follows; the start-after
		// target is looked up within the case's own fields.
		MappingModel map = getMapping(mapName);
		MappingCaseModel caseModel = map.getMappingCaseModel(caseName);
		String startAfter = newField.getStartAfter();
		FieldModel startAfterModel = null;
		if (startAfter != null && !startAfter.isEmpty()){
			startAfterModel = caseModel.getFieldWithAlias(startAfter, null);
		}
		caseModel.replaceTopLevelMapField(origField, newField, startAfterModel);
    }
    
	public void replaceTopLevelField(FieldModel origField, FieldModel newField) throws ModelException {
		// Both caches are dropped so the next reads rebuild them from the changed JAXB list.
		clearFieldList();
		clearSysRelFieldList();
		
		String startAfter = newField.getStartAfter();
		FieldModel startAfterModel = null;
		FieldType startAfterJaxbField = null;
		if (startAfter != null && !startAfter.isEmpty()){
			// getFieldWithAlias wraps the JAXB FieldType found in the list, and the identity test
			// below relies on getFieldType() returning that same element.
			startAfterModel = getFieldWithAlias(startAfter, null);
			if (startAfterModel != null) {
				startAfterJaxbField = startAfterModel.getFieldType();
			}
		}
		
		boolean origFieldFound = false; 
		List<Object> objects = jaxbSegment.getFieldOrMappingOrLchild();
		for (int i = 0; i < objects.size(); i++) {
		    Object currObj = objects.get(i);
		    if (currObj instanceof FieldType){
		    	// Without a start-after target the original element is replaced at the same index.
		    	// When a target was resolved, this branch cannot match and the new element is
		    	// inserted just after the target instead, while this method leaves the original
		    	// element in the list.
		    	if (currObj == origField.getFieldType() && startAfterJaxbField == null){
			    	objects.remove(i);
			    	objects.add(i,newField.isSysRelField()? newField.getSysRelFieldType():newField.getFieldType());
			    	origFieldFound = true;
			    	break;
		    	} else if (startAfterJaxbField != null && startAfterJaxbField == currObj) {
			    	objects.add(i + 1,newField.isSysRelField()? newField.getSysRelFieldType():newField.getFieldType());
			    	origFieldFound = true;
			    	break;
		    	}
		    }else if (currObj instanceof SysRelFieldType && currObj == origField.getSysRelFieldType()){
		    	objects.remove(i);
		    	objects.add(i,newField.getSysRelFieldType());
		    	origFieldFound = true;
		    	break;
		    }
		   
		}
		if (!origFieldFound){
			// When neither the original nor a target was found, newField.getFieldType() is
			// appended at the end.
			objects.add(newField.getFieldType());
		}

    }
    
    private  void addSubField(FieldModel newField){
    	// The parent is found by name, first among top-level FieldType entries and then
    	// recursively in their subfields; if no parent matches, nothing is added and no error is
    	// raised.
    	FieldModel parentField = newField.getParentField();
    	List<Object> topLevelObjects = jaxbSegment.getFieldOrMappingOrLchild();
    	// Find the parent
    	for (int i = 0; i < topLevelObjects.size(); i++){
    		if (topLevelObjects.get(i) instanceof FieldType){
    			FieldType currFieldType = (FieldType)topLevelObjects.get(i);
    	    	if (parentField.getName().equals(currFieldType.getName())){
    	    		List<FieldType> peerFields = currFieldType.getField();
    	    		String startAfterField = newField.getStartAfter();
    	    	    if (startAfterField != null && !startAfterField.isEmpty()){
    	    	    	// Handle the start after situation
    	    	    	addStartAfterFieldToPeerGroup(peerFields, newField);
    	    	    	// After a start-after insertion all peer positions are reset to zero and
    	    	    	// empty, which the layout code reads as unset, so the next layout pass
    	    	    	// recomputes them.
    	    	    	resetPeerGroupStartPositions(peerFields);
    	    	     	return;
    	    	   } else {
    					// Without start-after the field is appended as the last peer, with
    					// start-after explicitly emptied.
    					newField.setStartAfter("");
    					// Add new field to end of peer fields
    					peerFields.add(newField.getFieldType());
    					return;
    				}
    	    	 } else {
    	    		 // Check the peer's child fields
    	    		boolean parentFound = addSubField(currFieldType.getField(), newField);
    	    		if (parentFound){
    	    			return;
    	    		}
    	    	 }
    		 }
    	} 	
    }
    
    /**
     * Static version for nested lists; returns true once the parent was found, even though the
     * field is added inside that call.
     */
    public static boolean addSubField(List<FieldType> subFields, FieldModel newField){
    	boolean parentFound = false;
    	FieldModel parentField = newField.getParentField();
    	for (int i = 0; i < subFields.size(); i++){
    		FieldType currFieldType = subFields.get(i);
	    	if (parentField.getName().equals(currFieldType.getName())){
	    		parentFound = true;
	    		List<FieldType> peerFields = currFieldType.getField();
	    		String startAfterField = newField.getStartAfter();
	    	    if (startAfterField != null && !startAfterField.isEmpty()){
	    	    	// Handle the start after situation
	    	    	addStartAfterFieldToPeerGroup(peerFields, newField);
	    	    	resetPeerGroupStartPositions(peerFields);
	    	   } else {
					newField.setStartAfter("");
					// Add new field to end of peer fields
					peerFields.add(newField.getFieldType());
				}
	    	 	break;
	    	 } else {
	    	 	// Check the peer's child fields
	    		 parentFound = addSubField(currFieldType.getField(), newField);
	    		 if (parentFound){
	    			 break;
	    		 }
	    	 }
    	}     	
    	return parentFound;
    }
    
    /**
     * Places the new field after the peer named by start-after, keeping redefines groups together.
     * E.g. peers [A, B, R1, R2, C] where R1 and R2 redefine B: a plain field after B goes before
     * C, giving [A, B, R1, R2, new, C]; a field redefining B goes right after B. A name that
     * matches no peer adds nothing.
     */
    public static void addStartAfterFieldToPeerGroup(List<FieldType>peerFields, FieldModel newField){
    	String startAfterField = newField.getStartAfter();
    	// The NONE value is the marker for "first among its peers" rather than a field name.
    	if (!startAfterField.equals(DBDConstants.NONE.toString())){
	    	for (int i = 0;i < peerFields.size(); i++){
	    		FieldType currFieldType = peerFields.get(i);
	    		if (startAfterField.equals(currFieldType.getName())){
	    			
	    			// When the target is the last peer the new field simply becomes the last.
	    			if (i + 1 == peerFields.size()) {
	    				// This is last peer field. Just add the new field at the end of the peer list
	    				peerFields.add(i + 1 ,newField.getFieldType());
	    				return;
	    			} else {
	    				// Search forward for the end of the peer list or the field being redefined
		    			String redefinesFieldName = newField.getRedefines();
		    			// For a redefining field the scan starts at the target and inserts right
		    			// after the redefined field or at the end of the list.
		    			if (redefinesFieldName != null && !redefinesFieldName.isEmpty()){
		    				for (int j = i; j < peerFields.size(); j++){
		    					currFieldType = peerFields.get(j);
		    					if (j + 1 == peerFields.size()){
		    						// This is the last peer field. Just add the new field at the end of the peer list
		    						peerFields.add(j + 1 ,newField.getFieldType());
				    				return;
		    					} else if (redefinesFieldName.equals(currFieldType.getName())) {
		    						// Add the new field after the field that is being redefined in this peer redefine group
		    						peerFields.add(j + 1 ,newField.getFieldType());
		    						return;			    						
		    					}
		    				}
		    				return;
		    			} else {
		    				// There is no redefines entry
			    			FieldType peekedNextPeerField = peerFields.get(i + 1);
			    			// Without redefines, the next peer decides: if it is a redefiner, the
			    			// new field must go after the whole redefines group.
			    			String nextFieldRedefinesField = peekedNextPeerField.getRedefines();
			    			if (nextFieldRedefinesField != null && ! nextFieldRedefinesField.isEmpty()){
			    				// The next peer field is a redefines field, so search for
			    				// a point after the last redefines of this group
			    				for (int j = i + 1;j < peerFields.size(); j++){
			    					if (peerFields.get(j) instanceof FieldType){
				    					FieldType potentialRedefinesGroupFieldType = peerFields.get(j);
				    					String potentialRefinedName = potentialRedefinesGroupFieldType.getRedefines();
				    					if (potentialRefinedName == null || potentialRefinedName.isEmpty()){
				    						// This is the end of the redefines group. Insert the field here
				    						peerFields.add(j ,newField.getFieldType());
				    						return;
				    					} else if (j== peerFields.size()-1) {
				    						// The new field goes after the current field, because end of list
				    						peerFields.add(j+1 ,newField.getFieldType());
				    						return;    						
				    					}
				    				}			  				    					
			    				}
			    				return;
			    			}
			    			// Insert the new field after the current peer field
			    			peerFields.add(i + 1 ,newField.getFieldType());
		    				return;
		    			}
	    			}
	    		}
	    	}
    	} else { // Start after is set to none
    		// A field placed first gets empty start-after and zero start and relative start, which
    		// the layout code treats as unset.
    		newField.setStartAfter("");
    		newField.setStartPos(0);
    		newField.setRelativeStart(0);
    		peerFields.add(0,newField.getFieldType());
    	}
    }
    
    /**
     * Zero and empty values are what updateFieldStartValues treats as unset, so the whole peer
     * group is recomputed on the next layout.
     */
    public static void resetPeerGroupStartPositions(List<FieldType> peerFields){
		for (int i = 0;i < peerFields.size(); i++){
    		FieldType currFieldType = peerFields.get(i);
    		currFieldType.setStartPos(0);
    		currFieldType.setStartAfter("");
    		currFieldType.setRelativeStart(0);
		}
    }
   
    /**
     * Looks only at FieldType entries after index in the mixed JAXB list; e.g. [F1, MAP, LCHILD]
     * at index 0 returns true because mappings and LCHILD entries are ignored.
     */
    public static boolean objectAtIxIsLastFieldType(int index,List<Object> jaxbFields){
    	boolean retVal = true;
    	if (index + 1 < jaxbFields.size()){
    		for (int i = index + 1; i < jaxbFields.size(); i++){
	    		Object currObj = jaxbFields.get(i);
	    		if (currObj instanceof FieldType){
	    			retVal = false;
	    			break;
	    		}
    		}
    	}
    	return retVal;
    }
    
    private  void addTopLevelField(FieldModel newField) throws ModelException {
		// The top-level peers live in the mixed entry list, so every index test checks for
		// FieldType and "last" is judged by objectAtIxIsLastFieldType.
		List<Object> peerFields = jaxbSegment.getFieldOrMappingOrLchild();
		   
		// Same placement rules as addStartAfterFieldToPeerGroup, applied to the top-level list.
		String startAfterField = newField.getStartAfter();
		int startPosInt = newField.getStartPos();
		if (startAfterField != null && !startAfterField.isEmpty()){
	    	for (int i = 0;i < peerFields.size(); i++){
	    		if (peerFields.get(i) instanceof FieldType){
	    			FieldType currFieldType = (FieldType)peerFields.get(i);
		    		if (startAfterField.equals(currFieldType.getName())){
		    			// Check the new fields redefines entry
		    			if (objectAtIxIsLastFieldType(i,peerFields)) {
		    				// This is last peer field. Just add the new field at the end of the peer list
		    				peerFields.add(i + 1 ,newField.getFieldType());
		    				return;
		    			} else {
			    			String redefinesFieldName = newField.getRedefines();
			    			if (redefinesFieldName != null && !redefinesFieldName.isEmpty()){
			    				for (int j = i; j < peerFields.size(); j++){
			    					currFieldType = (FieldType)peerFields.get(j);
			    					if (objectAtIxIsLastFieldType(j,peerFields)){
			    						// This is last peer field. Just add the new field at the end of the peer list
			    						peerFields.add(j + 1 ,newField.getFieldType());
					    				return;
			    					}
			    					if (redefinesFieldName.equals(currFieldType.getName())) {
			    						// Add the new field after the field that is being redefined in this peer redefine group
			    						peerFields.add(j + 1 ,newField.getFieldType());
			    						return;			    						
			    					}
			    				}
			    				return;
			    			} else {
				    			// When the entry after the target is not a field, the new field
				    			// goes directly after the target.
				    			if (peerFields.get(i + 1) instanceof FieldType){
					    			FieldType peekedNextPeerField = (FieldType)peerFields.get(i + 1);
					    			String nextFieldRedefinesField = peekedNextPeerField.getRedefines();
					    			if (nextFieldRedefinesField != null && ! nextFieldRedefinesField.isEmpty()){
					    				// The next peer field is a redefines field, so search for
					    				// a point after the last redefines of this group
					    				for (int j = i + 1;j < peerFields.size(); j++){
					    					if (peerFields.get(j) instanceof FieldType){
						    					FieldType potentialRedefinesGroupFieldType = (FieldType) peerFields.get(j);
						    					String potentialRefinedName = potentialRedefinesGroupFieldType.getRedefines();
						    					if (potentialRefinedName == null || potentialRefinedName.isEmpty()){
						    						// This is the end of the redefines group. Insert the field here
						    						peerFields.add(j ,newField.getFieldType());
						    						return;
						    					} else if (objectAtIxIsLastFieldType(j,peerFields)) {
						    						// The new field goes after the current field, because end of list
						    						peerFields.add(j+1 ,newField.getFieldType());
						    						return;    						
						    					}
						    				}			  				    					
					    				}
					    				return;
					    			}
				    			}
				    			// Insert the new field after the current peer field
				    			peerFields.add(i + 1 ,newField.getFieldType());
			    			}
			    			return;
		    			}
		    		} 
	    		}
    		}
				 	 
	    } else {
	    	// Without start-after, a field with a datatype other than XML must carry a non-zero
	    	// start; a field with no application datatype skips this check. The field is then
	    	// appended at the end.
	    	if (newField.getAppDatatype() != null && !newField.getAppDatatype().equals(DBDConstants.XML)) {
	    		// XML does not need a start position
		    	if (startPosInt == 0) {
		    		throw new ModelException("No start or relative start value exists in field " + newField.getAlias() + ".");
		    	}
	    	}
	        // Start-after is emptied so later ordering uses the start position.
	        newField.setStartAfter("");
	        peerFields.add(newField.getFieldType());    	
	    }
    }
	
	/**
	 * Searches level by level and inserts after the first matching field, then resets that level's
	 * positions. A match found by the recursive call inserts there, but only a match in this list
	 * itself makes the method return true.
	 */
	public static boolean addStartAfterFieldInList(List<FieldType>fieldList,final String startAfterField,FieldModel newField){
		for (int i = 0;i < fieldList.size(); i++){
    		FieldType currFieldType = fieldList.get(i);
    		if (startAfterField.equals(currFieldType.getName())){
    			// add field here
    			fieldList.add(i + 1,newField.getFieldType());
    			resetStartPostions(fieldList);
    			return true;
    		} else {
    			// Search the child peers
    			List<FieldType> childFields = currFieldType.getField();
    			addStartAfterFieldInList(childFields,startAfterField,newField);
    		}
    	}
		return false;
	}
	
	/**
	 * Resets with a null start-after, whereas resetPeerGroupStartPositions uses an empty string;
	 * the layout code treats both as unset.
	 */
	private static void resetStartPostions(List<FieldType>fieldList){
		for (int i = 0;i < fieldList.size(); i++){
    		FieldType currFieldType = fieldList.get(i);
    		currFieldType.setStartPos(new Integer(0));
    		currFieldType.setRelativeStart(new Integer(0));
    		currFieldType.setStartAfter(null);
		}
	}
	
	/**
	 * Depth-first search by the parent's name; the new field becomes the parent's last child and
	 * true reports that a parent was found.
	 */
	public static  boolean  addFieldUnderParent(FieldModel newField,List<FieldType> subFieldList){
		boolean retVal = false;
		String parentName = newField.getParentField().getName();
		for (int i = 0; i < subFieldList.size(); i++){
			FieldType currField = subFieldList.get(i);
			if (currField.getName().equals(parentName)){
				retVal = true;
				currField.getField().add(newField.getFieldType());
				break;
			} else {
				List<FieldType> nextSubFieldList = currField.getField();
				if (!nextSubFieldList.isEmpty()){
					if (addFieldUnderParent(newField, nextSubFieldList)) {
						retVal = true;
						break;
					}
				}
			}
		}	
		return retVal;
	}
	
    public void addLogicalChild(LogicalChildModel newChild) {
		// The JAXB element is reached through the model's package-private logicalChild field; both
		// lists get the new child at the end.
		lChildList.add(newChild);
		jaxbSegment.getFieldOrMappingOrLchild().add(newChild.logicalChild);
    }
    
    public void removeLogicalChild(LogicalChildModel lChild){
    	// Removes the JAXB element first, then the wrapper from the cache.
    	jaxbSegment.getFieldOrMappingOrLchild().remove(lChild.logicalChild);
    	lChildList.remove(lChild);
    }
    
    public void removeField(FieldModel fieldModel){
    	// Without a mapping or case name the field is removed from the segment's own fields.
    	removeField(fieldModel,null,null);
    }
    
    public void removeField(FieldModel fieldModel, final String mappingName, final String caseName){
	   // System related fields are only at the top level, so removing from the entry list is
	   // enough; plain fields are searched at every depth, and case fields are handled by the case
	   // model, whose mapping and case must exist.
	   if (fieldModel.isSysRelField()){
	    	jaxbSegment.getFieldOrMappingOrLchild().remove(fieldModel.getSysRelFieldType());
	    	clearSysRelFieldList();
	    }else {
	    	if (caseName == null || caseName.isEmpty()){
	    		removeFieldType(fieldModel.getFieldType());
	    		clearFieldList();
	    	} else {
	    		MappingModel mappingModel = getMapping(mappingName);
	    		MappingCaseModel caseModel = mappingModel.getMappingCaseModel(caseName);
	    		caseModel.removeField(fieldModel);
	    	}
	    }	    
    }
    
    /**
     * Identity search: top-level entries first, then the subfields of every top-level field;
     * removing from the JAXB list is followed by an immediate return.
     */
    public void removeFieldType(FieldType fieldType){
    	// Check the top level first
    	List<FieldType> fieldList = new ArrayList<FieldType>();
    	Iterator<Object> objIter = jaxbSegment.getFieldOrMappingOrLchild().iterator();
		while (objIter.hasNext()) {
		    Object fieldObj = objIter.next();
		    if (! (fieldObj instanceof FieldType)) {
			  continue;
		    }
		    FieldType currField = (FieldType) fieldObj;
		    if (currField == fieldType) {
		    	jaxbSegment.getFieldOrMappingOrLchild().remove(fieldType);
		    	return;
		    } else {
		    	fieldList.add(currField);
		    }
		}
		removeFieldType(fieldList,fieldType);
    }
    
    /**
     * Removal stops at the first identical element at any depth; true reports that it was found.
     */
    public static boolean removeFieldType(List<FieldType> fieldList,FieldType fieldType){
    	boolean fieldFound = false;
    	for (int i = 0; i < fieldList.size(); i++){
    		FieldType currField = fieldList.get(i);
    		if (currField == fieldType){
    	    	fieldList.remove(fieldType);
    	    	fieldFound = true;
    	    	break;
    		}
    		List<FieldType> subFields = currField.getField();
    		if (subFields != null && subFields.size() > 0){
    			fieldFound = removeFieldType(subFields,fieldType);
    			if (fieldFound) {
    				break;
    			}
    		}   		
    	}
    	return fieldFound;
    }
    
    
    /**
     * The list must be non-empty, since the first element is read unconditionally. Each later
     * field with a start below 1 is chained after its predecessor; e.g. [A at 1, B at 0, C at 0]
     * makes B start after A and C after B.
     */
    public static void preconditionTopLevelFieldStartInfo(Vector<FieldModel> fields){
    	FieldModel prevField = fields.get(0);
    	for (int i = 1; i < fields.size(); i++){
    		FieldModel currField = fields.get(i);
    		int currStartPos = currField.getStartPos();
    		if (currStartPos < 1){
    			currField.setStartAfter(prevField.getName());
    			currField.setStartAfterSelected(true);
    		}
    		prevField = currField;
    	}
    }
    
    public void removeAllFields() throws ModelException {
		// Called to make sure the field cache is filled before it is iterated.
		getFieldList(false,true);
		if (commonFieldList != null) {
		    Iterator<FieldModel> iter = commonFieldList.iterator();
		    while (iter.hasNext()) {
				FieldModel fieldModel = iter.next();
				// Nested fields are not in the top-level list, so removing them does nothing, but
				// they disappear with their top-level parent.
				jaxbSegment.getFieldOrMappingOrLchild().remove(fieldModel.getFieldType());
		    }
		    commonFieldList.removeAllElements();
		}
		getSysRelFieldList();
		if (sysRelFieldList != null) {
		    Iterator<FieldModel> iter = sysRelFieldList.iterator();
		    while (iter.hasNext()) {
				FieldModel fieldModel = iter.next();
				jaxbSegment.getFieldOrMappingOrLchild().remove(fieldModel.getSysRelFieldType());
		    }
		    sysRelFieldList.removeAllElements();
		}		
    }
	
	private void buildFieldList() throws ModelException {
		// Builds the display-order cache from the top-level JAXB fields, with no parent and no
		// mapping case.
		Vector<FieldType> fieldTypeList = getTopLevelFieldTypes();
		commonFieldList = buildOrderedFieldList(fieldTypeList, null,this,null);
	}
	
	// Only get the top level field types. Models will call getField()
	// repeatedly to find nested field types
	public Vector<FieldType> getTopLevelFieldTypes() {
		// Returns a new Vector whose elements are the live JAXB fields; nested fields are reached
		// through each field's getField().
		Iterator<Object> fieldIter = jaxbSegment.getFieldOrMappingOrLchild().iterator();
		Vector<FieldType> fieldTypeList = new Vector<FieldType> ();
		while (fieldIter.hasNext()) {
		    Object fieldObj = fieldIter.next();
		    if (! (fieldObj instanceof FieldType)) {
		    	continue;
		    }
		    fieldTypeList.addElement((FieldType)fieldObj);
		}
		return fieldTypeList;
	}
	
	public static Vector<FieldModel> buildOrderedFieldList(List<FieldType> fieldList,FieldModel parentField, SegmentModel segmentModel, MappingCaseModel caseModel) throws ModelException {
		Vector<FieldModel> retVal = new Vector<FieldModel>();
		// Holds only the direct children, set as the parent's child list, while retVal also
		// receives the expanded subtrees.
		Vector<FieldModel> firstLevelSubFields = new Vector<FieldModel>(); 
		Iterator<FieldType> fieldIter = fieldList.iterator();
		while (fieldIter.hasNext()) {
		    FieldType fieldType = fieldIter.next();
		    FieldModel field = new FieldModelImpl(fieldType);
		    field.setSegmentModel(segmentModel);
		    field.setMappingCaseModel(caseModel);
		    field.setParentField(parentField);
		    if (parentField != null){
		    	// Writes the parent's name into the JAXB parentField attribute, so building the
		    	// list also updates the stored field.
		    	fieldType.setParentField(parentField.getName());
		    }
		    // Siblings are ordered by redefines, start-after and start position rather than by
		    // JAXB order.
		    addFieldInOrder(retVal,field);
            addFieldInOrder(firstLevelSubFields,field);
		}
		
		if (parentField != null) {
			// This is a parent field, so add the child fields
			parentField.setChildFields(firstLevelSubFields);
		}
	
		// Create a display list that presents the elements in the order 
		// in which they will appear on the segment layout
		// If a field has subfields, then the subfields must be added
		// recursively between the parent field and its younger sibling
		for (int i = 0; i < retVal.size(); i++) {
			// Each field with subfields is followed by its whole expanded subtree; e.g. [A, B(B1,
			// B2), C] becomes [A, B, B1, B2, C].
			FieldModel currField = retVal.get(i);
			if (currField.hasSubFields()) {
				Vector<FieldModel> subFields = buildOrderedFieldList(currField.getFieldType().getField(), currField,segmentModel,caseModel);
				for (int j = 0; j < subFields.size(); j++) {
					FieldModel subField = subFields.get(j);
					// i moves past each inserted subfield, so the already-expanded subtree is not
					// expanded again.
					i++;
					retVal.insertElementAt(subField, i);
				}
			}
		}
		
		return retVal;
	}	
	private void buildSysRelFieldList() throws ModelException {
		Iterator<Object> fieldIter = jaxbSegment.getFieldOrMappingOrLchild().iterator();
		// The cache is created only when the entry list has at least one entry of any kind; an
		// empty list leaves it as it was.
		if (fieldIter.hasNext()) {
		    sysRelFieldList = new Vector<FieldModel> ();
		    while (fieldIter.hasNext()) {
				Object currObj = fieldIter.next();
				if (currObj instanceof SysRelFieldType) {
				    FieldModel field = new SysRelFieldModel((SysRelFieldType) currObj);
				    sysRelFieldList.add(field);
				}
		    }
		}		
	}
	
    private void buildExitList(){
    	// Replaces the list every time; access types without an exit container here (HSAM, INDEX,
    	// LOGICAL and others) end with an empty list. The element for the DBD's access type must
    	// exist.
    	dataCaptureExitRoutines = new ArrayList<DataExitRoutine>();
    	DBDConstants dbdAccessType = dbdModel.getAccessType();
    	ExitContainerType jaxbExitContainer = null;
    	if (dbdAccessType == DBDConstants.HDAM) {
    		jaxbExitContainer = jaxbSegment.getHdam().getExitContainer();
    	} else if (dbdAccessType == DBDConstants.PHDAM) {
    		jaxbExitContainer = jaxbSegment.getPhdam().getExitContainer();
    	} else if (dbdAccessType == DBDConstants.HIDAM) {
    		jaxbExitContainer = jaxbSegment.getHidam().getExitContainer();
    	} else if (dbdAccessType == DBDConstants.PHIDAM) {
    		jaxbExitContainer = jaxbSegment.getPhidam().getExitContainer();
    	} else if (dbdAccessType == DBDConstants.HISAM) {
    		jaxbExitContainer = jaxbSegment.getHisam().getExitContainer();
    	} else if (dbdAccessType == DBDConstants.SHISAM) {
    		jaxbExitContainer = jaxbSegment.getShisam().getExitContainer();
    	} else if (dbdAccessType == DBDConstants.DEDB) {
    		jaxbExitContainer = jaxbSegment.getDedb().getExitContainer();
    	}
    	
    	if (jaxbExitContainer != null){
    		Iterator<DataCaptureExitRoutineType> jaxbExitRoutineIter = jaxbExitContainer.getDataCaptureExitRoutine().iterator();
    		while (jaxbExitRoutineIter.hasNext()){
    			dataCaptureExitRoutines.add(new DataExitRoutine(jaxbExitRoutineIter.next()));
    		}
    	}
    }

    /**
     * Get the Dataset Label for the segment (valid for HIDAM and HDAM only)
     *
     * @return the label
     */
    public String getDatasetLabel() {
        // Only HDAM and HIDAM have a label; every other access type returns null.
        String retVal = null;
        DBDConstants dbdAccessType = dbdModel.getAccessType();

        if (dbdAccessType == DBDConstants.HDAM) {
            retVal = jaxbSegment.getHdam().getLabel();
        } else {
            if (dbdAccessType == DBDConstants.HIDAM) {
                retVal = jaxbSegment.getHidam().getLabel();
            }
        }

        return retVal;
    }

    /**
     * Set the label for a dataset (only valid for HIDAM and HDAM). Setting null
     * will reset this field
     *
     * @param datasetLabel
     *            the label.
     */
    public void setDatasetLabel(String datasetLabel) throws ModelException {
        // Other access types are ignored without an exception.
        DBDConstants dbdAccessType = dbdModel.getAccessType();
        if (dbdAccessType == DBDConstants.HDAM) {
            jaxbSegment.getHdam().setLabel(datasetLabel);
        } else {
            if (dbdAccessType == DBDConstants.HIDAM) {
                jaxbSegment.getHidam().setLabel(datasetLabel);
            }
        }
    }

    // Set the segment type (HSAM, SHSAM ....)
    public void setSegmentType(DBDConstants value) throws ModelException {
        // Sets a fresh element for the given type, replacing one of the same type, but does not
        // clear elements of other types. HISAM and SHISAM start with empty rules and compression,
        // DEDB with empty compression; GSAM gets nothing, and an unhandled type raises
        // ModelException.
        if (value == DBDConstants.HSAM) {
            HsamAndShsamSegType hsam = new HsamAndShsamSegType();
            this.jaxbSegment.setHsam(hsam);
        } else if (value == DBDConstants.SHSAM) {
            HsamAndShsamSegType shsam = new HsamAndShsamSegType();
            this.jaxbSegment.setShsam(shsam);
        } else if (value == DBDConstants.SHSAM) {
            HsamAndShsamSegType shsam = new HsamAndShsamSegType();
            this.jaxbSegment.setShsam(shsam);
        } else if (value == DBDConstants.HISAM) {
            HisamAndShisamSegType hisam = new HisamAndShisamSegType();
            RulesType rules = new RulesType();
            ComprtnType comp = new ComprtnType();
            this.jaxbSegment.setHisam(hisam);
            this.jaxbSegment.getHisam().setRules(rules);
            this.jaxbSegment.getHisam().setComprtn(comp);
        } else if (value == DBDConstants.SHISAM) {
            HisamAndShisamSegType shisam = new HisamAndShisamSegType();
            this.jaxbSegment.setShisam(shisam);
            RulesType rules = new RulesType();
            ComprtnType comp = new ComprtnType();
            this.jaxbSegment.getShisam().setRules(rules);
            this.jaxbSegment.getShisam().setComprtn(comp);
        } else if (value == DBDConstants.HDAM) {
            HdamAndHidamSegType hdam = new HdamAndHidamSegType();
            this.jaxbSegment.setHdam(hdam);
        } else if (value == DBDConstants.PHDAM) {
            PhdamAndPhidamSegType phdam = new PhdamAndPhidamSegType();
            this.jaxbSegment.setPhdam(phdam);
        } else if (value == DBDConstants.HIDAM) {
            HdamAndHidamSegType hidam = new HdamAndHidamSegType();
            this.jaxbSegment.setHidam(hidam);
        } else if (value == DBDConstants.PHIDAM) {
            PhdamAndPhidamSegType phidam = new PhdamAndPhidamSegType();
            this.jaxbSegment.setPhidam(phidam);
        } else if (value == DBDConstants.MSDB) {
            MsdbSegType msdb = new MsdbSegType();
            this.jaxbSegment.setMsdb(msdb);
        } else if (value == DBDConstants.DEDB) {
            DedbSegType dedb = new DedbSegType();
            DedbComprtnType comp = new DedbComprtnType();
            this.jaxbSegment.setDedb(dedb);
            this.jaxbSegment.getDedb().setComprtn(comp);
        } else if (value == DBDConstants.INDEX) {
            IndexSegType index = new IndexSegType();
            this.jaxbSegment.setIndex(index);
        } else if (value == DBDConstants.PSINDEX) {
            PsindexSegType psindex = new PsindexSegType();
            this.jaxbSegment.setPsindex(psindex);
        } else if (value == DBDConstants.LOGICAL) {
            LogicalSegType logical = new LogicalSegType();
            this.jaxbSegment.setLogical(logical);
        } else if (value == DBDConstants.GSAM) {
            // do nothing
        } else {
            throw new ModelException("The segment type is invalid.");
        }

    }

    /**
     * Get the Dependent segment DEDB segment type
     *
     * @return the type, or null if none is set
     */
    public String getDedbDependentSegmentType() {
        // The DEDB element must exist; the type is returned by its enum name, or null when unset.
        DedbDependentSegmentType type = this.jaxbSegment.getDedb().getType();
        if (type == null) {
            return null;
        }
        return type.toString();
    }

    /**
     * Set the Dependent DEDB segment type
     *
     * @param value
     *            the type
     */
    public void setDedbDependentSegmentType(DBDConstants value) {
        // The value is converted by name, so it must name a DedbDependentSegmentType constant.
        this.jaxbSegment.getDedb().setType(DedbDependentSegmentType.valueOf(value.toString()));
    }

    /**
     * Set the SSPTR
     *
     * @param ssptr
     *            the SSPTR value
     */
    public void setSsptr(int ssptr) {
        this.jaxbSegment.getDedb().setSsptr(ssptr);
    }

    /**
     * Get the SSPTR
     *
     * @return SSPTR value
     */
    public int getSsptr() {
        // -1 stands for no DEDB element or no SSPTR value.
        if (this.jaxbSegment.getDedb() != null && this.jaxbSegment.getDedb().getSsptr() != null) {
            return this.jaxbSegment.getDedb().getSsptr();
        } else {
            return -1;
        }
    }

    /**
     * Get the Frequency for the segment
     *
     * @return the freq
     */
    public BigDecimal getFreq() {
        // MSDB, DEDB and GSAM have no frequency here and return null.
        if (dbdModel.getAccessType() == DBDConstants.HSAM) {
            return this.jaxbSegment.getHsam().getFreq();
        } else if (dbdModel.getAccessType() == DBDConstants.HISAM) {
            return this.jaxbSegment.getHisam().getFreq();
        } else if (dbdModel.getAccessType() == DBDConstants.SHSAM) {
            return this.jaxbSegment.getShsam().getFreq();
        } else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {
            return this.jaxbSegment.getShisam().getFreq();
        } else if (dbdModel.getAccessType() == DBDConstants.INDEX) {
            // an index segment may be held as SHISAM; fall back to it when
            // there is no INDEX entry
            if (null != this.jaxbSegment.getIndex()) {
                return this.jaxbSegment.getIndex().getFreq();
            } else {
                return this.jaxbSegment.getShisam().getFreq();
            }
        } else if (dbdModel.getAccessType() == DBDConstants.PSINDEX) {
            return this.jaxbSegment.getPsindex().getFreq();
        } else if (dbdModel.getAccessType() == DBDConstants.LOGICAL) {
            return this.jaxbSegment.getLogical().getFreq();
        } else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
            return this.jaxbSegment.getHdam().getFreq();
        } else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
            return this.jaxbSegment.getHidam().getFreq();
        } else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
            return this.jaxbSegment.getPhdam().getFreq();
        } else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
            return this.jaxbSegment.getPhidam().getFreq();
        }

        return null;
    }

    /**
     * Set the Frequency for the segment
     *
     * @param value
     */
    public void setFreq(BigDecimal value) {
        // INDEX writes to the INDEX element only, without the SHISAM fallback that getFreq uses;
        // MSDB and DEDB are ignored.
        if (dbdModel.getAccessType() == DBDConstants.HISAM) {
            this.jaxbSegment.getHisam().setFreq(value);
        } else if (dbdModel.getAccessType() == DBDConstants.HSAM) {
            this.jaxbSegment.getHsam().setFreq(value);
        }

        else if (dbdModel.getAccessType() == DBDConstants.SHSAM) {
            this.jaxbSegment.getShsam().setFreq(value);
        } else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {
            this.jaxbSegment.getShisam().setFreq(value);
        } else if (dbdModel.getAccessType() == DBDConstants.INDEX) {
            this.jaxbSegment.getIndex().setFreq(value);
        } else if (dbdModel.getAccessType() == DBDConstants.PSINDEX) {
            this.jaxbSegment.getPsindex().setFreq(value);
        } else if (dbdModel.getAccessType() == DBDConstants.LOGICAL) {
            this.jaxbSegment.getLogical().setFreq(value);
        }

        else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
            this.jaxbSegment.getHdam().setFreq(value);
        } else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
            this.jaxbSegment.getHidam().setFreq(value);
        } else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
            this.jaxbSegment.getPhdam().setFreq(value);
        } else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
            this.jaxbSegment.getPhidam().setFreq(value);
        }
    }

    /**
     * Sets the LPARNT pointer flag
     *
     * @param value
     */
    public void setLparnt(DBDConstants value) {
        // For HISAM and SHISAM only Y is written, so N leaves an existing flag as it is; for the
        // HD types any value is written. In every case the pointer element must already exist.
        if (dbdModel.getAccessType() == DBDConstants.HISAM) {
            if (value == DBDConstants.Y)
                this.jaxbSegment.getHisam().getPointer().setLparnt(YesnoType.valueOf(value.toString()));
        } else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {
            if (value == DBDConstants.Y)
                this.jaxbSegment.getShisam().getPointer().setLparnt(YesnoType.valueOf(value.toString()));
        } else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
            this.jaxbSegment.getHdam().getPointer().setLparnt(YesnoType.valueOf(value.toString()));
        } else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
            this.jaxbSegment.getPhdam().getPointer().setLparnt(YesnoType.valueOf(value.toString()));
        } else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
            this.jaxbSegment.getHidam().getPointer().setLparnt(YesnoType.valueOf(value.toString()));
        } else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
            this.jaxbSegment.getPhidam().getPointer().setLparnt(YesnoType.valueOf(value.toString()));
        }
    }

    /**
     * Sets the CTR pointer flag
     *
     * @param value
     */
    public void setCtr(DBDConstants value) {
        // PHDAM and PHIDAM have no CTR in this model and are ignored.
        if (dbdModel.getAccessType() == DBDConstants.HISAM) {
            if (value == DBDConstants.Y)
                this.jaxbSegment.getHisam().getPointer().setCtr(YesnoType.valueOf(value.toString()));
        } else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {
            if (value == DBDConstants.Y)
                this.jaxbSegment.getShisam().getPointer().setCtr(YesnoType.valueOf(value.toString()));
        } else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
            this.jaxbSegment.getHdam().getPointer().setCtr(YesnoType.valueOf(value.toString()));
        } else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
            this.jaxbSegment.getHidam().getPointer().setCtr(YesnoType.valueOf(value.toString()));
        }
    }

    /**
     * Gets the CTR pointer flag
     *
     * @return the flag
     */
    public DBDConstants getCtr() {
        // Defaults to N when the pointer or its CTR flag is missing.
        DBDConstants retVal = DBDConstants.N;
        YesnoType ctr = null;
        if (dbdModel.getAccessType() == DBDConstants.HISAM) {
            HisamAndShisamPointerType ptr = this.jaxbSegment.getHisam().getPointer();
            if (ptr != null)
                ctr = ptr.getCtr();
        } else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {
            HisamAndShisamPointerType ptr = this.jaxbSegment.getShisam().getPointer();
            if (ptr != null)
                ctr = ptr.getCtr();
        } else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
            HdamAndHidamPointerType ptr = this.jaxbSegment.getHdam().getPointer();
            if (ptr != null)
                ctr = ptr.getCtr();
        } else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
            HdamAndHidamPointerType ptr = this.jaxbSegment.getHidam().getPointer();
            if (ptr != null)
                ctr = ptr.getCtr();
        }
        if (ctr != null) {
            retVal = DBDConstants.fromValue(ctr.toString());
        }
        return retVal;
    }

    /**
     * Writes any value for all six types; the pointer element must already exist.
     */
    public void setPaired(DBDConstants value) {
        if (dbdModel.getAccessType() == DBDConstants.HISAM) {
            this.jaxbSegment.getHisam().getPointer().setPaired(YesnoType.valueOf(value.toString()));
        } else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {
            this.jaxbSegment.getShisam().getPointer().setPaired(YesnoType.valueOf(value.toString()));
        } else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
            this.jaxbSegment.getHdam().getPointer().setPaired(YesnoType.valueOf(value.toString()));
        } else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
            this.jaxbSegment.getPhdam().getPointer().setPaired(YesnoType.valueOf(value.toString()));
        } else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
            this.jaxbSegment.getHidam().getPointer().setPaired(YesnoType.valueOf(value.toString()));
        } else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
            this.jaxbSegment.getPhidam().getPointer().setPaired(YesnoType.valueOf(value.toString()));
        }
    }

    public DBDConstants getPaired() {
        // Defaults to N when the pointer or its flag is missing.
        DBDConstants retVal = DBDConstants.N;
        YesnoType paired = null;
        if (dbdModel.getAccessType() == DBDConstants.HISAM) {
            HisamAndShisamPointerType ptr = this.jaxbSegment.getHisam().getPointer();
            if (ptr != null)
                paired = ptr.getPaired();
        } else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {
            HisamAndShisamPointerType ptr = this.jaxbSegment.getShisam().getPointer();
            if (ptr != null)
                paired = ptr.getPaired();
        } else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
            HdamAndHidamPointerType ptr = this.jaxbSegment.getHdam().getPointer();
            if (ptr != null)
                paired = ptr.getPaired();
        } else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
            PhdamAndPhidamPointerType ptr = this.jaxbSegment.getPhdam().getPointer();
            if (ptr != null)
                paired = ptr.getPaired();
        } else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
            HdamAndHidamPointerType ptr = this.jaxbSegment.getHidam().getPointer();
            if (ptr != null)
                paired = ptr.getPaired();
        } else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
            PhdamAndPhidamPointerType ptr = this.jaxbSegment.getPhidam().getPointer();
            if (ptr != null)
                paired = ptr.getPaired();
        }
        if (paired != null) {
            retVal = DBDConstants.fromValue(paired.toString());
        }
        return retVal;
    }

    public DBDConstants getLparnt() {

        // Defaults to N when the pointer or its flag is missing.
        DBDConstants retVal = DBDConstants.N;
        YesnoType lparnt = null;
        if (dbdModel.getAccessType() == DBDConstants.HISAM) {
            HisamAndShisamPointerType ptr = this.jaxbSegment.getHisam().getPointer();
            if (ptr != null)
                lparnt = ptr.getLparnt();
        } else if (dbdModel.getAccessType() == DBDConstants.SHISAM) {
            HisamAndShisamPointerType ptr = this.jaxbSegment.getShisam().getPointer();
            if (ptr != null)
                lparnt = ptr.getLparnt();
        } else if (dbdModel.getAccessType() == DBDConstants.HDAM) {
            HdamAndHidamPointerType ptr = this.jaxbSegment.getHdam().getPointer();
            if (ptr != null)
                lparnt = ptr.getLparnt();
        } else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
            PhdamAndPhidamPointerType ptr = this.jaxbSegment.getPhdam().getPointer();
            if (ptr != null)
                lparnt = ptr.getLparnt();
        } else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
            HdamAndHidamPointerType ptr = this.jaxbSegment.getHidam().getPointer();
            if (ptr != null)
                lparnt = ptr.getLparnt();
        } else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
            PhdamAndPhidamPointerType ptr = this.jaxbSegment.getPhidam().getPointer();
            if (ptr != null)
                lparnt = ptr.getLparnt();
        }
        if (lparnt != null) {
            retVal = DBDConstants.fromValue(lparnt.toString());
        }
        return retVal;
    }

    public void setTwin(DBDConstants value) {
        // The pointer element is created on demand. Only Y writes a value, so N leaves the
        // existing setting; because the physical pointer holds one value, TWIN replaces HIER,
        // NOTWIN and the others.
        if (dbdModel.getAccessType() == DBDConstants.HDAM) {
            HdamAndHidamPointerType ptr = this.jaxbSegment.getHdam().getPointer();
            if (ptr == null) {
                ptr = new HdamAndHidamPointerType();
                this.jaxbSegment.getHdam().setPointer(ptr);
            }
            if (value == DBDConstants.Y)
                ptr.setPhysicalPointer(PhysicalPointerType.TWIN);
        } else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
            PhdamAndPhidamPointerType ptr = this.jaxbSegment.getPhdam().getPointer();
            if (ptr == null) {
                ptr = new PhdamAndPhidamPointerType();
                this.jaxbSegment.getPhdam().setPointer(ptr);
            }
            if (value == DBDConstants.Y)
                ptr.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWIN);
        } else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
            HdamAndHidamPointerType ptr = this.jaxbSegment.getHidam().getPointer();
            if (ptr == null) {
                ptr = new HdamAndHidamPointerType();
                this.jaxbSegment.getHidam().setPointer(ptr);
            }
            if (value == DBDConstants.Y)
                ptr.setPhysicalPointer(PhysicalPointerType.TWIN);
        } else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
            PhdamAndPhidamPointerType ptr = this.jaxbSegment.getPhidam().getPointer();
            if (ptr == null) {
                ptr = new PhdamAndPhidamPointerType();
                this.jaxbSegment.getPhidam().setPointer(ptr);
            }
            if (value == DBDConstants.Y)
                ptr.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWIN);
        }
    }

    public void setNotwin(DBDConstants value) {
        // Same create-on-demand rule as setTwin; Y sets NOTWIN in place of any other physical
        // pointer.
        if (dbdModel.getAccessType() == DBDConstants.HDAM) {
            HdamAndHidamPointerType ptr = this.jaxbSegment.getHdam().getPointer();
            if (ptr == null) {
                ptr = new HdamAndHidamPointerType();
                this.jaxbSegment.getHdam().setPointer(ptr);
            }
            if (value == DBDConstants.Y)
                ptr.setPhysicalPointer(PhysicalPointerType.NOTWIN);
        } else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
            PhdamAndPhidamPointerType ptr = this.jaxbSegment.getPhdam().getPointer();
            if (ptr == null) {
                ptr = new PhdamAndPhidamPointerType();
                this.jaxbSegment.getPhdam().setPointer(ptr);
            }
            if (value == DBDConstants.Y)
                ptr.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.NOTWIN);
        } else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
            HdamAndHidamPointerType ptr = this.jaxbSegment.getHidam().getPointer();
            if (ptr == null) {
                ptr = new HdamAndHidamPointerType();
                this.jaxbSegment.getHidam().setPointer(ptr);
            }
            if (value == DBDConstants.Y)
                ptr.setPhysicalPointer(PhysicalPointerType.NOTWIN);
        } else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
            PhdamAndPhidamPointerType ptr = this.jaxbSegment.getPhidam().getPointer();
            if (ptr == null) {
                ptr = new PhdamAndPhidamPointerType();
                this.jaxbSegment.getPhidam().setPointer(ptr);
            }
            if (value == DBDConstants.Y)
                ptr.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.NOTWIN);
        }
    }

    /**
     * Set the LTWIN logical pointer
     *
     * @param value
     *            - Y/N
     */
    public void setLtwin(DBDConstants value) {
        // Only HDAM and HIDAM carry a logical pointer here; Y replaces any existing logical
        // pointer value.
        if (dbdModel.getAccessType() == DBDConstants.HDAM) {
            HdamAndHidamPointerType ptr = this.jaxbSegment.getHdam().getPointer();
            if (ptr == null) {
                ptr = new HdamAndHidamPointerType();
                this.jaxbSegment.getHdam().setPointer(ptr);
            }
            if (value == DBDConstants.Y)
                ptr.setLogicalPointer(LogicalPointerType.LTWIN);
        } else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
            HdamAndHidamPointerType ptr = this.jaxbSegment.getHidam().getPointer();
            if (ptr == null) {
                ptr = new HdamAndHidamPointerType();
                this.jaxbSegment.getHidam().setPointer(ptr);
            }
            if (value == DBDConstants.Y)
                ptr.setLogicalPointer(LogicalPointerType.LTWIN);
        }
    }

	public void setLtwinbwd(DBDConstants value) {
		// Same rule as setLtwin with LTWINBWD.
		if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
			if (ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHdam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setLogicalPointer(LogicalPointerType.LTWINBWD);
			}
		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
			if (ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHidam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setLogicalPointer(LogicalPointerType.LTWINBWD);
			}
		}
	}

	public void setTwinbwd(DBDConstants value) {
		// Y replaces the single physical pointer value with TWINBWD for the four HD types.
		if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
			if (ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHdam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhysicalPointerType.TWINBWD);
			}
		} else if (dbdModel.getAccessType() == DBDConstants.PHDAM) {
			PhdamAndPhidamPointerType ptr = jaxbSegment.getPhdam().getPointer();
			if (ptr == null) {
				ptr = new PhdamAndPhidamPointerType();
				jaxbSegment.getPhdam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWINBWD);
			}
		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
			if (ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHidam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhysicalPointerType.TWINBWD);
			}
		} else if (dbdModel.getAccessType() == DBDConstants.PHIDAM) {
			PhdamAndPhidamPointerType ptr = jaxbSegment.getPhidam().getPointer();
			if (ptr == null) {
				ptr = new PhdamAndPhidamPointerType();
				jaxbSegment.getPhidam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWINBWD);
			}
		}
	}

	public void setHier(DBDConstants value) {
		// Only HDAM and HIDAM accept HIER here.
		if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
			if (ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHdam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhysicalPointerType.HIER);
			}
		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
			if (ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHidam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhysicalPointerType.HIER);
			}
		}
	}

	public void setHierbwd(DBDConstants value) {
		// Only HDAM and HIDAM accept HIERBWD here.
		if (dbdModel.getAccessType() == DBDConstants.HDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
			if (ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHdam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhysicalPointerType.HIERBWD);
			}
		} else if (dbdModel.getAccessType() == DBDConstants.HIDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
			if (ptr == null) {
				ptr = new HdamAndHidamPointerType();
				jaxbSegment.getHidam().setPointer(ptr);
			}
			if (value == DBDConstants.Y) {
				ptr.setPhysicalPointer(PhysicalPointerType.HIERBWD);
			}
		}
	}

	public String getPhysicalChildPointer() {
		// Returns the enum as SNGL or DBLE text, or null when unset or when the access type has no
		// child pointer.
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		PhysicalChildPointerType pcp = null;
		if (dbdAccessType == DBDConstants.HDAM) {
			pcp = jaxbSegment.getHdam().getPhysicalChildPointer();
		} else if (dbdAccessType == DBDConstants.PHDAM) {
			pcp = jaxbSegment.getPhdam().getPhysicalChildPointer();
		} else if (dbdAccessType == DBDConstants.HIDAM) {
			pcp = jaxbSegment.getHidam().getPhysicalChildPointer();
		} else if (dbdAccessType == DBDConstants.PHIDAM) {
			pcp = jaxbSegment.getPhidam().getPhysicalChildPointer();
		} else if (dbdAccessType == DBDConstants.DEDB) {
			pcp = jaxbSegment.getDedb().getPhysicalChildPointer();
		}
		if (pcp == PhysicalChildPointerType.SNGL) {
			return "SNGL";
		}
		if (pcp == PhysicalChildPointerType.DBLE) {
			return "DBLE";
		}
		return null;
	}

	public DBDConstants getPhysicalPointer() {
		// Converted through DBDConstants.fromValue on the enum's text; null when no pointer or
		// value is set.
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		DBDConstants retVal = null;
		if (dbdAccessType == DBDConstants.HDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
			if (ptr != null && null != ptr.getPhysicalPointer()) {
				retVal = DBDConstants.fromValue(ptr.getPhysicalPointer().toString());
			}
		} else if (dbdAccessType == DBDConstants.PHDAM) {
			PhdamAndPhidamPointerType ptr = jaxbSegment.getPhdam().getPointer();
			if (ptr != null && ptr.getPhysicalPointer() != null) {
				retVal = DBDConstants.fromValue(ptr.getPhysicalPointer().toString());
			}
		} else if (dbdAccessType == DBDConstants.HIDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
			if (ptr != null && ptr.getPhysicalPointer() != null) {
				retVal = DBDConstants.fromValue(ptr.getPhysicalPointer().toString());
			}
		} else if (dbdAccessType == DBDConstants.PHIDAM) {
			PhdamAndPhidamPointerType ptr = jaxbSegment.getPhidam().getPointer();
			if (ptr != null && ptr.getPhysicalPointer() != null) {
				retVal = DBDConstants.fromValue(ptr.getPhysicalPointer().toString());
			}
		}
		return retVal;
	}

	public DBDConstants getLogicalPointer() {
		// Only HDAM and HIDAM have a logical pointer; null otherwise.
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		DBDConstants retVal = null;
		LogicalPointerType logicalPointer = null;
		if (dbdAccessType == DBDConstants.HDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHdam().getPointer();
			if (ptr != null) {
				logicalPointer = ptr.getLogicalPointer();
			}
		} else if (dbdAccessType == DBDConstants.HIDAM) {
			HdamAndHidamPointerType ptr = jaxbSegment.getHidam().getPointer();
			if (ptr != null) {
				logicalPointer = ptr.getLogicalPointer();
			}
		}
		if (logicalPointer != null) {
			retVal = DBDConstants.fromValue(logicalPointer.toString());
		}
		return retVal;
	}

	public void setPhysicalChildPointer(String physicalChildPointer) {
		if (!physicalChildPointer.equals("SNGL") && !physicalChildPointer.equals("DBLE")) {
		}
		// Only exactly SNGL or DBLE is stored; any other text is ignored, and a null argument
		// throws on the first comparison.
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		if (dbdAccessType == DBDConstants.HDAM) {
			if (physicalChildPointer.equals("SNGL")) {
				jaxbSegment.getHdam().setPhysicalChildPointer(PhysicalChildPointerType.SNGL);
			} else if (physicalChildPointer.equals("DBLE")) {
				jaxbSegment.getHdam().setPhysicalChildPointer(PhysicalChildPointerType.DBLE);
			}
		} else if (dbdAccessType == DBDConstants.PHDAM) {
			if (physicalChildPointer.equals("SNGL")) {
				jaxbSegment.getPhdam().setPhysicalChildPointer(PhysicalChildPointerType.SNGL);
			} else if (physicalChildPointer.equals("DBLE")) {
				jaxbSegment.getPhdam().setPhysicalChildPointer(PhysicalChildPointerType.DBLE);
			}
		} else if (dbdAccessType == DBDConstants.HIDAM) {
			if (physicalChildPointer.equals("SNGL")) {
				jaxbSegment.getHidam().setPhysicalChildPointer(PhysicalChildPointerType.SNGL);
			} else if (physicalChildPointer.equals("DBLE")) {
				jaxbSegment.getHidam().setPhysicalChildPointer(PhysicalChildPointerType.DBLE);
			}
		} else if (dbdAccessType == DBDConstants.PHIDAM) {
			if (physicalChildPointer.equals("SNGL")) {
				jaxbSegment.getPhidam().setPhysicalChildPointer(PhysicalChildPointerType.SNGL);
			} else if (physicalChildPointer.equals("DBLE")) {
				jaxbSegment.getPhidam().setPhysicalChildPointer(PhysicalChildPointerType.DBLE);
			}
		} else if (dbdAccessType == DBDConstants.DEDB) {
			if (physicalChildPointer.equals("SNGL")) {
				jaxbSegment.getDedb().setPhysicalChildPointer(PhysicalChildPointerType.SNGL);
			} else if (physicalChildPointer.equals("DBLE")) {
				jaxbSegment.getDedb().setPhysicalChildPointer(PhysicalChildPointerType.DBLE);
			}
		}
	}

	public String getDsgroup() {
		// Only PHDAM and PHIDAM have a dataset group.
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		DsgroupType dsgroup = null;
		if (dbdAccessType == DBDConstants.PHDAM) {
			dsgroup = jaxbSegment.getPhdam().getDsgroup();
		} else if (dbdAccessType == DBDConstants.PHIDAM) {
			dsgroup = jaxbSegment.getPhidam().getDsgroup();
		}
		if (dsgroup == null) {
			return null;
		}
		return dsgroup.toString();
	}

	public void setDsgroup(String dsgroup) {
		DBDConstants dbdAccessType = dbdModel.getAccessType();

		// Exact upper-case letters A to J are accepted, any other text is ignored, and null resets
		// the group to A.
		if (dsgroup != null) {
			if (dbdAccessType == DBDConstants.PHDAM) {
				if (dsgroup.equals("A")) {
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.A);
				} else if (dsgroup.equals("B")) {
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.B);
				} else if (dsgroup.equals("C")) {
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.C);
				} else if (dsgroup.equals("D")) {
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.D);
				} else if (dsgroup.equals("E")) {
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.E);
				} else if (dsgroup.equals("F")) {
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.F);
				} else if (dsgroup.equals("G")) {
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.G);
				} else if (dsgroup.equals("H")) {
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.H);
				} else if (dsgroup.equals("I")) {
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.I);
				} else if (dsgroup.equals("J")) {
					jaxbSegment.getPhdam().setDsgroup(DsgroupType.J);
				}

			} else if (dbdAccessType == DBDConstants.PHIDAM) {
				if (dsgroup.equals("A")) {
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.A);
				} else if (dsgroup.equals("B")) {
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.B);
				} else if (dsgroup.equals("C")) {
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.C);
				} else if (dsgroup.equals("D")) {
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.D);
				} else if (dsgroup.equals("E")) {
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.E);
				} else if (dsgroup.equals("F")) {
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.F);
				} else if (dsgroup.equals("G")) {
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.G);
				} else if (dsgroup.equals("H")) {
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.H);
				} else if (dsgroup.equals("I")) {
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.I);
				} else if (dsgroup.equals("J")) {
					jaxbSegment.getPhidam().setDsgroup(DsgroupType.J);
				}

			} else if (dbdAccessType == DBDConstants.PSINDEX) {
			}
		} else { // property value set to null so initialize to value of A
			if (dbdAccessType == DBDConstants.PHDAM) {
				jaxbSegment.getPhdam().setDsgroup(DsgroupType.A);
			} else if (dbdAccessType == DBDConstants.PHIDAM) {
				jaxbSegment.getPhidam().setDsgroup(DsgroupType.A);
			} else if (dbdAccessType == DBDConstants.PSINDEX) {
			}
		}
	}

	public void setPointer(String[] ptrKeywords) {
		DBDConstants dbdAccessType = dbdModel.getAccessType();

		// define flags for each pointer value
		boolean hierSet = false;
		boolean hierbwdSet = false;
		boolean twinSet = false;
		boolean twinbwdSet = false;
		boolean notwinSet = false;
		boolean ltwinSet = false;
		boolean ltwinbwdSet = false;
		boolean lparntSet = false;
		boolean ctrSet = false;
		boolean pairedSet = false;

		// Reads the first five entries, so the array must have at least five; null entries are
		// skipped and each keyword may be given in full or abbreviated.
		for (int i = 0; i < 5; i++) {
			if (ptrKeywords[i] == null) {
				continue;
			}
			if (ptrKeywords[i].equals("HIER") || ptrKeywords[i].equals("H")) {
				if (!hierSet) {
					hierSet = true;
				}
			} else if (ptrKeywords[i].equals("HIERBWD") || ptrKeywords[i].equals("HB")) {
				if (!hierbwdSet) {
					hierbwdSet = true;
				}
			} else if (ptrKeywords[i].equals("TWIN") || ptrKeywords[i].equals("T")) {
				if (!twinSet) {
					twinSet = true;
				}
			} else if (ptrKeywords[i].equals("TWINBWD") || ptrKeywords[i].equals("TB")) {
				if (!twinbwdSet) {
					twinbwdSet = true;
				}
			} else if (ptrKeywords[i].equals("NOTWIN") || ptrKeywords[i].equals("NT")) {
				if (!notwinSet) {
					notwinSet = true;
				}
			} else if (ptrKeywords[i].equals("LTWIN") || ptrKeywords[i].equals("LT")) {
				if (!ltwinSet) {
					ltwinSet = true;
				}
			} else if (ptrKeywords[i].equals("LTWINBWD") || ptrKeywords[i].equals("LTB")) {
				if (!ltwinbwdSet) {
					ltwinbwdSet = true;
				}
			} else if (ptrKeywords[i].equals("PAIRED")) {
				if (!pairedSet) {
					pairedSet = true;
				}
			} else if (ptrKeywords[i].equals("LPARNT") || ptrKeywords[i].equals("LP")) {
				if (!lparntSet) {
					lparntSet = true;
				}
			} else if (ptrKeywords[i].equals("CTR") || ptrKeywords[i].equals("C")) {
				if (!ctrSet) {
					ctrSet = true;
				}
			}
		}

		// A fresh pointer replaces the old one, so keywords not given are cleared. Several
		// physical flags are applied in the order HIER, HIERBWD, TWIN, TWINBWD, NOTWIN and the
		// last wins; e.g. H with TB gives TWINBWD, and LTWINBWD beats LTWIN.
		if (dbdAccessType == DBDConstants.HDAM || dbdAccessType == DBDConstants.HIDAM) {
			HdamAndHidamPointerType pointerType = new HdamAndHidamPointerType();
			if (hierSet) {
				pointerType.setPhysicalPointer(PhysicalPointerType.HIER);
			}
			if (hierbwdSet) {
				pointerType.setPhysicalPointer(PhysicalPointerType.HIERBWD);
			}
			if (twinSet) {
				pointerType.setPhysicalPointer(PhysicalPointerType.TWIN);
			}
			if (twinbwdSet) {
				pointerType.setPhysicalPointer(PhysicalPointerType.TWINBWD);
			}
			if (notwinSet) {
				pointerType.setPhysicalPointer(PhysicalPointerType.NOTWIN);
			}
			if (ltwinSet) {
				pointerType.setLogicalPointer(LogicalPointerType.LTWIN);
			}
			if (ltwinbwdSet) {
				pointerType.setLogicalPointer(LogicalPointerType.LTWINBWD);
			}
			if (lparntSet) {
				pointerType.setLparnt(YesnoType.Y);
			}
			if (ctrSet) {
				pointerType.setCtr(YesnoType.Y);
			}
			if (pairedSet) {
				pointerType.setPaired(YesnoType.Y);
			}

			if (dbdAccessType == DBDConstants.HDAM) {
				jaxbSegment.getHdam().setPointer(pointerType);
			} else {
				jaxbSegment.getHidam().setPointer(pointerType);
			}
		} else if (dbdAccessType == DBDConstants.PHDAM || dbdAccessType == DBDConstants.PHIDAM) {
			PhdamAndPhidamPointerType pointerType = new PhdamAndPhidamPointerType();

			// The PHDAM/PHIDAM pointer has no HIER values or CTR; HIER and HIERBWD are applied
			// after the twin flags, so e.g. T with H ends as TWINBWD.
			if (twinSet) {
				pointerType.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWIN);
			}
			if (twinbwdSet) {
				pointerType.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWINBWD);
			}
			if (notwinSet) {
				pointerType.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.NOTWIN);
			}
			// HIER and HIERBWD both map to TWINBWD
			if (hierbwdSet) {
				pointerType.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWINBWD);
			} else if (hierSet) {
				pointerType.setPhysicalPointer(PhdamAndPhidamPhysicalPointerType.TWINBWD);
			}
			if (lparntSet) {
				pointerType.setLparnt(YesnoType.Y);
			}
			if (pairedSet) {
				pointerType.setPaired(YesnoType.Y);
			}

			if (dbdAccessType == DBDConstants.PHDAM) {
				jaxbSegment.getPhdam().setPointer(pointerType);
			} else {
				jaxbSegment.getPhidam().setPointer(pointerType);
			}
		} else if (dbdAccessType == DBDConstants.HISAM || dbdAccessType == DBDConstants.SHISAM) {
			// HISAM and SHISAM take only LPARNT, CTR and PAIRED; other access types keep their
			// pointer unchanged.
			HisamAndShisamPointerType pointerType = new HisamAndShisamPointerType();

			if (lparntSet) {
				pointerType.setLparnt(YesnoType.Y);
			}
			if (ctrSet) {
				pointerType.setCtr(YesnoType.Y);
			}
			if (pairedSet) {
				pointerType.setPaired(YesnoType.Y);
			}

			if (dbdAccessType == DBDConstants.HISAM) {
				jaxbSegment.getHisam().setPointer(pointerType);
			} else {
				jaxbSegment.getShisam().setPointer(pointerType);
			}
		}
	}

	public String[] getPhdamPhidamPointer() {
		
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		
		// Slots are physical pointer, LPARNT and PAIRED, each null when unset; the whole result is
		// null when there is no pointer or the DBD is not PHDAM or PHIDAM.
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
	
	public void setInsertionRule(char insertionRule) {
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		// Any character other than P or V gives L.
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
	
	
	public void setDeletionRule(char deletionRule) {
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		// Any character other than P, V or B gives L.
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
	
	
	public void setReplacementRule(char replacementRule) {
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		// Any character other than P or V gives L.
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
	 * Null when the access type has no rules here, no rules element exists or no insertion rule is
	 * set.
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
	 * Same null cases as getInsertionRule.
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
	 * Same null cases as getInsertionRule.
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
	 * DEDB keeps its location in a separate LfhRulesType, returned by its enum text.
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
	
	
	public void setRules(String rules1, String rules2) {
		DBDConstants dbdAccessType = this.dbdModel.getAccessType();
		
		RulesType rulesType = new RulesType();
		
		String insertionLocationStr = null;
		
		char insertionRule='\0';
		char deletionRule ='\0';
		char replacementRule ='\0';
		
		boolean haveInsertionDeletionReplacementRules = false;
		
		// With two arguments the first is read as three characters for insertion, deletion and
		// replacement, e.g. ("PLV", "LAST") gives P, L, V and LAST; the first argument must then
		// have at least three characters.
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
			// A single first argument that is a location word sets only the location; anything
			// else is read as the three-character rule string.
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
		
		// Letters that are not recognised leave that rule unset.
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
		
		// A new rules element replaces the old one, so any part not given is cleared, including
		// when both arguments are null.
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
			// DEDB keeps only the location, mapped to LfhRulesType; with no location it is set to
			// HERE.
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
	 * Uses the schema value of the enum, unlike getDedbDependentSegmentType, which uses
	 * toString().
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
	 * Filters the display-order list, nested fields included, to fields that report isIMSField().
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
	

	public String getDedbComprtnRoutineName() {
		// The DEDB element must exist; null when no compression is set.
		DedbComprtnType dedbComprtn = this.jaxbSegment.getDedb().getComprtn();
		if ( dedbComprtn == null ) {
			return null;
		}
		return dedbComprtn.getRoutineName();
	}
	
	
	public DBDConstants getDedbComprtnInit() {
		// Null when there is no compression element or no INIT flag.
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
	
	
	public DBDConstants getDedbComprtnData() {
		// Null when there is no compression element or no DATA flag.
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
	 * DEDB is included here through its own compression type.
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
	 * Data N maps to KEY and Y to DATA, the reverse of the keyword mapping in setComprtn.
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

	//----------------------------------------------------------------------
	// Compression routine (COMPRTN) keyword member functions
	
	/**
	 * Get COMPRTN INIT keyword.
	 * @return  the INIT value as DBDConstants, or null if not specified.
	 */
	public DBDConstants getComprtnInit() {
		// Null when there is no compression element or no INIT flag; DEDB is not covered.
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		ComprtnType comprtnType = null;
		if (dbdAccessType == DBDConstants.HISAM) {
			comprtnType = jaxbSegment.getHisam().getComprtn();	
		} else if (dbdAccessType == DBDConstants.SHISAM) {
			comprtnType= jaxbSegment.getShisam().getComprtn();	
		} else if (dbdAccessType == DBDConstants.HDAM) {
			comprtnType = jaxbSegment.getHdam().getComprtn();	
		} else if (dbdAccessType == DBDConstants.HIDAM) {
			comprtnType = jaxbSegment.getHidam().getComprtn();	
		} else if (dbdAccessType == DBDConstants.PHDAM) {
			comprtnType = jaxbSegment.getPhdam().getComprtn();	
		} else if (dbdAccessType == DBDConstants.PHIDAM) {
			comprtnType = jaxbSegment.getPhidam().getComprtn();	
		}
		if (comprtnType == null) return null;
		YesnoType init = comprtnType.getInit();
		if (init == null) return null;
		return DBDConstants.fromValue(init.toString());
	}

	/**
	 * Get MAX parameter of COMPRTN keyword.
	 * @return  max bytes as string or null if keyword not specified
	 */
	public String getComprtnMaxBytesNumber() {
		// The maximum is returned as decimal text, e.g. 200 gives "200".
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		ComprtnType comprtnType = null;
		if (dbdAccessType == DBDConstants.HISAM) {
			comprtnType = jaxbSegment.getHisam().getComprtn();	
		} else if (dbdAccessType == DBDConstants.SHISAM) {
			comprtnType= jaxbSegment.getShisam().getComprtn();	
		} else if (dbdAccessType == DBDConstants.HDAM) {
			comprtnType = jaxbSegment.getHdam().getComprtn();	
		} else if (dbdAccessType == DBDConstants.HIDAM) {
			comprtnType = jaxbSegment.getHidam().getComprtn();	
		} else if (dbdAccessType == DBDConstants.PHDAM) {
			comprtnType = jaxbSegment.getPhdam().getComprtn();	
		} else if (dbdAccessType == DBDConstants.PHIDAM) {
			comprtnType = jaxbSegment.getPhidam().getComprtn();	
		}
		if (comprtnType == null) return null;
		MaxBytesType maxBytes = comprtnType.getMax();
		if (maxBytes == null) return null;
		return Integer.toString(maxBytes.getMax());
	}

	/**
	 * Get MAX parameter of COMPRTN keyword's PAD attribute.
	 * @return  the PAD value as DBDConstants if specified, null otherwise.
	 */
	public DBDConstants getComprtnMaxBytesPad() {
		// Null when there is no compression element, no maximum or no PAD flag.
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		ComprtnType comprtnType = null;
		if (dbdAccessType == DBDConstants.HISAM) {
			comprtnType = jaxbSegment.getHisam().getComprtn();	
		} else if (dbdAccessType == DBDConstants.SHISAM) {
			comprtnType= jaxbSegment.getShisam().getComprtn();	
		} else if (dbdAccessType == DBDConstants.HDAM) {
			comprtnType = jaxbSegment.getHdam().getComprtn();	
		} else if (dbdAccessType == DBDConstants.HIDAM) {
			comprtnType = jaxbSegment.getHidam().getComprtn();	
		} else if (dbdAccessType == DBDConstants.PHDAM) {
			comprtnType = jaxbSegment.getPhdam().getComprtn();	
		} else if (dbdAccessType == DBDConstants.PHIDAM) {
			comprtnType = jaxbSegment.getPhidam().getComprtn();	
		}
		if (comprtnType == null) return null;
		MaxBytesType maxBytes = comprtnType.getMax();
		YesnoType pad = null;
		if (maxBytes != null) pad = maxBytes.getPad();
		if (pad == null) return null;
		return DBDConstants.fromValue(pad.toString());
	}
	
	/**
	 * For DEDB segments, sets the DEDB type of COMPRTN keyword.
	 * @param comprtnKeywords
	 */
	public void setDedbComprtn(String[] comprtnKeywords) {
		// Positions: 0 routine name, 1 INIT or DATA, 2 INIT after DATA; the array needs at least
		// three entries, e.g. {"RTN", "DATA", "INIT"} sets both DATA and INIT. The new element
		// replaces any existing one.
		DedbComprtnType comprtnType = new DedbComprtnType();
		comprtnType.setRoutineName(comprtnKeywords[0]);
		if (comprtnKeywords[1] != null) {
			if (comprtnKeywords[1].equals("INIT")) {
				comprtnType.setInit(YesnoType.Y);
			} else if (comprtnKeywords[1].equals("DATA")) {
				comprtnType.setData(YesnoType.Y);
				if (comprtnKeywords[2] != null && comprtnKeywords[2].equals("INIT")) {
					comprtnType.setInit(YesnoType.Y);
				}
			}
		}
		jaxbSegment.getDedb().setComprtn(comprtnType);
	}				
	
	/**
	 * Sets the DB type of COMPRTN keyword.
	 * @param comprtnKeywords
	 */
	public void setComprtn(String[] comprtnKeywords) {
		DBDConstants dbdAccessType = dbdModel.getAccessType();
		// Positions: 0 routine, 1 KEY or DATA, 2 INIT or a maximum, 3 PAD after a maximum or a
		// maximum after INIT, 4 PAD. E.g. {"RTN", "DATA", "INIT", "200", "PAD"} sets DATA, INIT,
		// max 200 and PAD.
		boolean maxSet = false;
		ComprtnType comprtnType = new ComprtnType();
		if (comprtnKeywords[0] != null && !comprtnKeywords[0].isEmpty()) {
			comprtnType.setRoutineName(comprtnKeywords[0]);
		}
		if (comprtnKeywords[1] != null) {
			if (comprtnKeywords[1].equals("KEY")) {
				comprtnType.setData(YesnoType.N);
			} else if (comprtnKeywords[1].equals("DATA")) {
				comprtnType.setData(YesnoType.Y);
			}
		}
		if (comprtnKeywords[2] != null && !comprtnKeywords[2].isEmpty()) {
			if (comprtnKeywords[2].equals("INIT")) {
				comprtnType.setInit(YesnoType.Y);	
			}else {
				// Anything in position 2 other than INIT must be a number, otherwise
				// Integer.valueOf throws NumberFormatException; e.g. {"RTN", "KEY", "150", "PAD"}
				// sets max 150 with PAD.
				MaxBytesType maxByteType = new MaxBytesType();
				maxByteType.setMax(Integer.valueOf(comprtnKeywords[2]).intValue());
				if (comprtnKeywords[3] != null && comprtnKeywords[3].equals("PAD")) {
						maxByteType.setPad(YesnoType.Y);
				}					
				comprtnType.setMax(maxByteType);
				maxSet = true;
			}
		}
		// A maximum in position 3 is read only when position 2 did not already hold one.
		if (!maxSet && comprtnKeywords[3] != null && !comprtnKeywords[3].isEmpty()) {
			MaxBytesType maxByteType = new MaxBytesType();
			maxByteType.setMax(Integer.valueOf(comprtnKeywords[3]).intValue());
			if (comprtnKeywords[4] != null && comprtnKeywords[4].equals("PAD")) {
					maxByteType.setPad(YesnoType.Y);
			}					
			comprtnType.setMax(maxByteType);					
		}
		// The new element replaces any existing compression for the six access types; others, DEDB
		// included, are ignored.
		if (dbdAccessType == DBDConstants.HDAM) {
			jaxbSegment.getHdam().setComprtn(comprtnType);	
		} else if (dbdAccessType == DBDConstants.HIDAM) {
			jaxbSegment.getHidam().setComprtn(comprtnType);	
		} else if (dbdAccessType == DBDConstants.PHDAM) {
			jaxbSegment.getPhdam().setComprtn(comprtnType);	
		} else if (dbdAccessType == DBDConstants.PHIDAM) {
			jaxbSegment.getPhidam().setComprtn(comprtnType);	
		} else  if (dbdAccessType == DBDConstants.HISAM) {
			jaxbSegment.getHisam().setComprtn(comprtnType);	
		} else  if (dbdAccessType == DBDConstants.SHISAM) {
			jaxbSegment.getShisam().setComprtn(comprtnType);	
		}		
	}				

	//-----------------------------------------------------------------------------
	// Remarks
	
	// Returns the segment's REMARKS text
	public String getRemarks () {
		return jaxbSegment.getRemarks();
	}
	
	public void setRemarks(String value) {
		jaxbSegment.setRemarks(value);
	}
	

	//-----------------------------------------------------------------------------
	// Mapping reference support
	
	/**
	 * Get the iterator for the DFSMAPs in this segment.
	 */
	public Iterator<MappingModel> getMappingList () {
		// Live iterator over the map; changing the mappings while iterating throws
		// ConcurrentModificationException.
		return mappingList.values().iterator();		
	}
	

	
	/**
	 * Get the DFSMAPs in this segment as a List.
	 */
	public List<MappingModel> getMapList () {
		// Snapshot list in map order, so it stays valid when mappings change later.
		ArrayList<MappingModel> maps = new ArrayList<MappingModel>();
		int size = mappingList.size();
		Iterator<MappingModel> tempIterator = mappingList.values().iterator();
		for (int i=0 ; i<size ; i++)
			maps.add(tempIterator.next());
		
		return maps;
	}
	
	/**
	 * Get mapping.
	 */
	public MappingModel getMapping (String mappingName) {
		return mappingList.get(mappingName);
	}
	
	/**
	 * Get mapping case.
	 */
	public MappingCaseModel getMappingCase (String mappingName, String caseName) {
		// An unknown mapping name throws NullPointerException.
		return mappingList.get(mappingName).getMappingCaseModel(caseName);
	}
	
	/**
	 * Has any DFS defined mappings
	 */
	public boolean hasDFSmap() {
		return !mappingList.isEmpty();
	}
	
	/**
	 * Build mapping list for this segment.
	 */
	private void buildMappingList() {
		// Rebuilds the map from scratch in JAXB order; a repeated mapping name keeps the key's
		// first position but the later mapping's model.
		Iterator<Object> iter = jaxbSegment.getFieldOrMappingOrLchild().iterator();
		Vector<MappingType> mappingTypeList = new Vector<MappingType>();
		mappingList = new LinkedHashMap<String,MappingModel>();
		// collect all mapping elements in segment
		while (iter.hasNext()) {
			Object currObj = iter.next();
			if (currObj instanceof MappingType)
				mappingTypeList.add((MappingType)currObj);
		}
		
		for (int i=0 ; i<mappingTypeList.size(); i++) {
			MappingModel currMappingModel = new MappingModel(mappingTypeList.get(i));
			mappingList.put(currMappingModel.getName(), currMappingModel);
		}
				
	}
	
	/**
	 * Wraps each top-level field of the case; a field whose wrapper fails is reported on the error
	 * stream and left out, so the result may be shorter than the case's list.
	 */
	public List<FieldModel> getCaseFields(MappingCaseType mappingCaseType) {
		List<FieldType> caseFieldTypes = mappingCaseType.getField();
		Iterator<FieldType> it = caseFieldTypes.iterator();
		List<FieldModel> caseFieldModels = new ArrayList<FieldModel>();
		while(it.hasNext()){
			FieldType fieldType = it.next();
			try {
			    FieldModel caseFieldModel = new FieldModelImpl(fieldType);
				caseFieldModel.setSegmentModel(this);	
				caseFieldModels.add(caseFieldModel);  	
			} catch (ModelException e) {				
				e.printStackTrace();
			}
		}		
		return caseFieldModels;
	}

	//-----------------------------------------------------------------------------
	// internal member functions
	
	/**
	 * Clears the contents of the top level and common field lists
	 */
	public void clearFieldList(){
		// Emptying before nulling also empties the Vector that getTopLevelFieldList handed out,
		// since that method returns the cache itself.
		if(commonFieldList != null) {
			commonFieldList.removeAllElements();
		}
		if (topLevelFieldList != null) topLevelFieldList.removeAllElements();
		topLevelFieldList = null;
		commonFieldList = null;
	}
	
	/**
	 * Clears the contents of the system-related field list
	 */
	public void clearSysRelFieldList(){
		// getSysRelFieldList hands out copies, so emptying affects only the internal list.
		if(sysRelFieldList != null) {
			sysRelFieldList.removeAllElements();
		}
		sysRelFieldList = null;		
	}

	/**
	 * Add the given FieldModel to the given list.
	 * 
	 * @param fieldList
	 * @param newField
	 * @throws ModelException 
	 */
	public static void addFieldInOrder(Vector<FieldModel> fieldList, FieldModel newField) throws ModelException {
		// A redefining field goes after the field it redefines, a start-after field after its
		// target, and otherwise the field is placed by start.
		String redefinedField = newField.getRedefines();
		String startAfter = newField.getStartAfter();
		if (redefinedField != null && !redefinedField.isEmpty())
			addFieldAfter(fieldList, redefinedField, newField);
		else
			if (startAfter != null && !startAfter.isEmpty())
				addFieldAfter(fieldList, startAfter, newField);
			else
				if (fieldList.isEmpty())
					fieldList.add(newField);
				else {
					// Placed before the first entry with a larger start that has no start-after;
					// e.g. starts [1, 5, 9] with a new start 5 put it after the existing 5 and
					// before 9.
					int startPos = newField.getStartOrRelstart();
					int i;
					for (i=0; i<fieldList.size(); i++){
						FieldModel currField = fieldList.get(i);
						String currStartAfter = currField.getStartAfter();
						// Entries placed by start-after have no reliable position, so they are
						// skipped in the comparison.
						if (currStartAfter == null || currStartAfter.isEmpty()){
							int currFieldStart = currField.getStartOrRelstart();
							if(startPos < currFieldStart){
								fieldList.insertElementAt(newField, i);
								return;
							}
						}
					} 						
					// No larger start was found, so the field goes at the end.
					fieldList.add(newField);
				}
	}
	
	
	/**
	 * Add the given field to the Vector just after the given field.
	 * 
	 * @param fieldList
	 * @param startAfter
	 * @param newField
	 * @throws ModelException 
	 */
	private static void addFieldAfter(Vector<FieldModel> fieldList, String startAfter, FieldModel newField) throws ModelException {
		// The named field must already be in the list, otherwise ModelException. E.g. [A, R1] plus
		// R2 that redefines A gives [A, R2, R1], because the anchor A is not a redefiner.
		boolean  startAfterFieldFound = false;
		int i = 0;
		while (i<fieldList.size()) {	
			FieldModel currField = fieldList.get(i);						
			if (startAfter.equals(currField.getName())){
				String redefinesStr = currField.getRedefines();
				// When the anchor itself redefines another field, the new field goes after the
				// rest of that group; e.g. [A, R1, R2, B] with start-after R1 gives [A, R1, R2,
				// new, B].
				if (redefinesStr != null && !redefinesStr.isEmpty()){
					// Current field is a member of a group of fields redefining another field.
					// Place the new field after the following fields of this group.
					for (int j=i+1; j<fieldList.size(); j++){
						FieldModel potentialRedefinesGroupMember = fieldList.get(j);
						String potentialRedefinedName = potentialRedefinesGroupMember.getRedefines();
						if (potentialRedefinedName == null || potentialRedefinedName.isEmpty() || j==fieldList.size()-1) {
							// Inserts before the first non-redefining entry, or after the last
							// entry when the group runs to the end of the list.
							fieldList.insertElementAt(newField, (potentialRedefinedName == null || potentialRedefinedName.isEmpty()) ? j : j+1);
							startAfterFieldFound = true;
							break;
						}
					}
				}
	
				// Not placed yet: simply insert after the referenced field.
				if (!startAfterFieldFound) {
					// Reached when the anchor is not a redefiner or is the last entry, where the
					// group loop had nothing to scan.
					fieldList.insertElementAt(newField, i+1);
					startAfterFieldFound = true;
				}
				break; // break while loop
			}
			i++;
		}
	
		if (!startAfterFieldFound) throw new ModelException("Internal Error: While building field list" +
				" the new field " + newField.getName() + " is supposed to start after " + startAfter + 
				" , which was not found in the peer field list.");
	}

	@Override
	public void addFieldWithIntactSubtree(FieldModel newField) throws ModelException {
		// Appends the JAXB field with its nested children unchanged, without the start-after
		// placement and start check that addField applies.
		newField.setSegmentModel(this);
		clearFieldList();
		List<Object> peerFields = jaxbSegment.getFieldOrMappingOrLchild();  
		peerFields.add(newField.getFieldType());
	}


	/**
	 * The data capture exit routines of the SEGM statement, in source order.
	 */
	public List<DataExitRoutine> getDataCaptureExitRoutines() {
		// Returns the live cached list when it exists, so changes by callers alter the cache, or a
		// fresh empty list otherwise.
		return dataCaptureExitRoutines == null ? new ArrayList<DataExitRoutine>() : dataCaptureExitRoutines;
	}

	/**
	 * Whether the SEGM statement says EXIT=NONE.
	 */
	public boolean isDataCaptureExitNone() {
		// Checks every access-type element regardless of the DBD's access type; the presence of a
		// segExitNone element is what counts.
		return (jaxbSegment.getHdam() != null && jaxbSegment.getHdam().getSegExitNone() != null)
				|| (jaxbSegment.getHidam() != null && jaxbSegment.getHidam().getSegExitNone() != null)
				|| (jaxbSegment.getHisam() != null && jaxbSegment.getHisam().getSegExitNone() != null)
				|| (jaxbSegment.getShisam() != null && jaxbSegment.getShisam().getSegExitNone() != null)
				|| (jaxbSegment.getPhdam() != null && jaxbSegment.getPhdam().getSegExitNone() != null)
				|| (jaxbSegment.getPhidam() != null && jaxbSegment.getPhidam().getSegExitNone() != null)
				|| (jaxbSegment.getDedb() != null && jaxbSegment.getDedb().getSegExitNone() != null);
	}

	/**
	 * Marks the segment as having no data capture exit routine: its exit container is dropped and
	 * segExitNone is set on the element of its access type.
	 */
	public void setDataCaptureExitNone() {
		// Only the first non-null element in the order HDAM, HIDAM, HISAM, SHISAM, PHDAM, PHIDAM,
		// DEDB is changed; its exit container is dropped, so routines added earlier leave both the
		// JAXB tree and the cache.
		this.dataCaptureExitRoutines = new ArrayList<DataExitRoutine>();
		if (jaxbSegment.getHdam() != null) {
			jaxbSegment.getHdam().setExitContainer(null);
			jaxbSegment.getHdam().setSegExitNone(objFactory.createHdamAndHidamSegTypeSegExitNone(""));
		} else if (jaxbSegment.getHidam() != null) {
			jaxbSegment.getHidam().setExitContainer(null);
			jaxbSegment.getHidam().setSegExitNone(objFactory.createHdamAndHidamSegTypeSegExitNone(""));
		} else if (jaxbSegment.getHisam() != null) {
			jaxbSegment.getHisam().setExitContainer(null);
			jaxbSegment.getHisam().setSegExitNone(objFactory.createHisamAndShisamSegTypeSegExitNone(""));
		} else if (jaxbSegment.getShisam() != null) {
			jaxbSegment.getShisam().setExitContainer(null);
			jaxbSegment.getShisam().setSegExitNone(objFactory.createHisamAndShisamSegTypeSegExitNone(""));
		} else if (jaxbSegment.getPhdam() != null) {
			jaxbSegment.getPhdam().setExitContainer(null);
			jaxbSegment.getPhdam().setSegExitNone(objFactory.createPhdamAndPhidamSegTypeSegExitNone(""));
		} else if (jaxbSegment.getPhidam() != null) {
			jaxbSegment.getPhidam().setExitContainer(null);
			jaxbSegment.getPhidam().setSegExitNone(objFactory.createPhdamAndPhidamSegTypeSegExitNone(""));
		} else if (jaxbSegment.getDedb() != null) {
			jaxbSegment.getDedb().setExitContainer(null);
			jaxbSegment.getDedb().setSegExitNone(objFactory.createDedbSegTypeSegExitNone(""));
		}
	}

	/**
	 * Copies the field, mapping, logical child and system related field list, entry by entry.
	 */
	private void cloneChoiceList(SegmentType fromSegmentType, SegmentType toSegmentType) {
		// Each entry is copied through the reflective copier, keeping order, so fields, mappings
		// and LCHILD entries become independent of the source.
		List<Object> toList = toSegmentType.getFieldOrMappingOrLchild();
		for (Object item : fromSegmentType.getFieldOrMappingOrLchild()) {
			toList.add(cloneJaxbObject(item));
		}
	}

	private ComprtnType cloneComprtnType(ComprtnType typeToClone) {
		// Compression elements go through the reflective copier like the other simple JAXB parts.
		return (ComprtnType) cloneJaxbObject(typeToClone);
	}

	private MinAndMaxBytesType cloneMinAndMaxBytesType(MinAndMaxBytesType typeToClone) {
		return (MinAndMaxBytesType) cloneJaxbObject(typeToClone);
	}

	private DedbSegType cloneDedbSegType(DedbSegType dedbSegTypeToClone) {
		// DEDB is copied wholesale by reflection rather than member by member.
		return (DedbSegType) cloneJaxbObject(dedbSegTypeToClone);
	}

	private DataCaptureExitRoutineType cloneDataCaptureExitRoutineType(DataCaptureExitRoutineType exitToClone) {
		return (DataCaptureExitRoutineType) cloneJaxbObject(exitToClone);
	}

	public static MappingType cloneMappingType(MappingType mt) {
		// Public so mapping code can deep-copy a mapping with all its cases and fields.
		return (MappingType) cloneJaxbObject(mt);
	}

	public static MappingCaseType cloneCaseType(MappingCaseType mappingCase) {
		// Deep copy of one case with its fields.
		return (MappingCaseType) cloneJaxbObject(mappingCase);
	}

	public static FieldType cloneFieldType(FieldType fieldToClone) {
		// Deep copy of one field with all nested subfields.
		return (FieldType) cloneJaxbObject(fieldToClone);
	}

	/**
	 * Copies an object of the DBD JAXB model through its getters and setters. Nested objects and
	 * list entries of the model are copied in turn; strings, numbers and enums are shared.
	 */
	@SuppressWarnings("unchecked")
	private static Object cloneJaxbObject(Object from) {
		// A JAXBElement is rebuilt with the same name, declared type and scope around a copy of
		// its value.
		if (from instanceof JAXBElement) {
			JAXBElement<Object> element = (JAXBElement<Object>) from;
			return new JAXBElement<Object>(element.getName(), element.getDeclaredType(), element.getScope(),
					cloneJaxbObject(element.getValue()));
		}
		// Null, enums and objects from outside the package of SegmentType, such as String, Integer
		// or BigDecimal, are returned unchanged and therefore shared.
		if (from == null || from.getClass().isEnum()
				|| from.getClass().getPackage() != SegmentType.class.getPackage()) {
			return from;
		}
		try {
			// Needs an accessible no-argument constructor; reflective failures end in the
			// IllegalStateException below.
			Object to = from.getClass().getDeclaredConstructor().newInstance();
			for (java.lang.reflect.Method getter : from.getClass().getMethods()) {
				String name = getter.getName();
				// Property names come from getX and isX getters; getters with parameters and those
				// declared on Object, such as getClass, are skipped.
				String property = name.startsWith("get") ? name.substring(3) : name.startsWith("is") ? name.substring(2) : null;
				if (property == null || getter.getParameterCount() != 0 || getter.getDeclaringClass() == Object.class) {
					continue;
				}
				Object value = getter.invoke(from);
				// List properties have only a getter, so the target's own live list is filled
				// entry by entry with copies.
				if (value instanceof List) {
					List<Object> toList = (List<Object>) getter.invoke(to);
					for (Object item : (List<Object>) value) {
						toList.add(cloneJaxbObject(item));
					}
					continue;
				}
				// The matching setter is found by name with one parameter; a null value is never
				// passed to a primitive setter.
				for (java.lang.reflect.Method setter : from.getClass().getMethods()) {
					if (setter.getName().equals("set" + property) && setter.getParameterCount() == 1
							&& (value != null || !setter.getParameterTypes()[0].isPrimitive())) {
						setter.invoke(to, cloneJaxbObject(value));
						break;
					}
				}
			}
			return to;
		} catch (ReflectiveOperationException e) {
			// Reflective failures are turned into an unchecked exception naming the element type.
			throw new IllegalStateException("The DBD element " + from.getClass().getSimpleName() + " could not be copied.", e);
		}
	}

}
