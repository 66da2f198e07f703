package com.ibm.ims.workbench.model;
import com.ibm.ims.dbd.ComprtnType;
import com.ibm.ims.dbd.ConcatenatedSegmentSourceType;
import com.ibm.ims.dbd.DataCaptureExitRoutineType;
import com.ibm.ims.dbd.ExitContainerType;
import com.ibm.ims.dbd.HdamAndHidamPointerType;
import com.ibm.ims.dbd.HdamAndHidamSegType;
import com.ibm.ims.dbd.HisamAndShisamSegType;
import com.ibm.ims.dbd.HsamAndShsamSegType;
import com.ibm.ims.dbd.IndexSegType;
import com.ibm.ims.dbd.LogicalParentType;
import com.ibm.ims.dbd.LogicalSegType;
import com.ibm.ims.dbd.MinAndMaxBytesType;
import com.ibm.ims.dbd.MsdbSegType;
import com.ibm.ims.dbd.ObjectFactory;
import com.ibm.ims.dbd.PhdamAndPhidamPointerType;
import com.ibm.ims.dbd.PhdamAndPhidamSegType;
import com.ibm.ims.dbd.PsindexSegType;
import com.ibm.ims.dbd.RulesType;
import com.ibm.ims.dbd.SegmentSourceType;
import com.ibm.ims.dbd.SegmentType;
import com.ibm.ims.workbench.model.utilities.ModelException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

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

	private SegmentType jaxbSegment; // the real model
	private Vector<FieldModel> topLevelFieldList = null;
	private Vector<FieldModel> sysRelFieldList = null;
	private ArrayList<LogicalChildModel> lChildList = null;
	/**
	 * Stays null for root segments and for segments made by the no-argument, database-only and
	 * copy constructors.
	 */
	private SegmentModel parent = null;
	private ArrayList<SegmentModel> childSegments;
	private ArrayList<DataExitRoutine> dataCaptureExitRoutines = null;
	private Vector<FieldModel> commonFieldList = null;
	private LinkedHashMap<String, MappingModel> mappingList;

	DbdModel dbdModel;

	ObjectFactory objFactory = new ObjectFactory();

	// Creates a segment with a blank jaxbSegment and no database model
	public SegmentModel() {
		this.jaxbSegment = objFactory.createSegmentType();
		this.childSegments = new ArrayList<SegmentModel>();
		buildMappingList();
	}

	// Creates a segment with a blank jaxbSegment belonging to the given database model
	public SegmentModel(DbdModel dbdModel) throws ModelException {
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
		// A segment with a null or empty alias takes its IMS name as its alias. The shared flag is
		// only ever set to true here and never reset, so the caller must pass it in as false and
		// read it after the whole tree is built.
		String segmentAlias = jaxbSegment.getName();
		if (null == segmentAlias || segmentAlias.isEmpty()) {
			jaxbSegment.setName(jaxbSegment.getImsName());
			if (null != atLeastOneSegmentDidNotHaveAlias) {
				atLeastOneSegmentDidNotHaveAlias.myBool = true;
			}
		}
		// The list is created before the loop so a segment without children ends up with an empty
		// list rather than null.
		this.childSegments = new ArrayList<SegmentModel>();
		List<SegmentType> childJaxbSegments = segmentType.getSegment();
		if (null != childJaxbSegments) { // segment may not have children
			Iterator<SegmentType> jaxbSegmentIter = childJaxbSegments.iterator();
			while (jaxbSegmentIter.hasNext()) {
				// This local variable hides the field of the same name, so the field still refers
				// to this segment while each child is built.
				SegmentType jaxbSegment = jaxbSegmentIter.next();
				// Children are built depth-first, in document order. Each child gets this segment
				// as its parent and receives the same database model and the same flag.
				childSegments.add(new SegmentModel(this, jaxbSegment, dbdModel, atLeastOneSegmentDidNotHaveAlias));
			}
		}
		// These lists are built only after every child segment exists.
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
		this.jaxbSegment = new SegmentType();
		this.dbdModel = dbdModel;
		this.childSegments = new ArrayList<SegmentModel>();
		this.setSegmentType(dbdModel.getAccessType());
		buildMappingList();
	}

	/**
	 * Makes a copy of another segment's own data. The copy starts with no children and a null
	 * parent, and the alias defaulting done by the reading constructor is not repeated here.
	 */
	public SegmentModel(SegmentModel another) throws ModelException { // clone
		this.dbdModel = another.getDbdModel();
		this.jaxbSegment = cloneJaxbSegment(another.getSegmentType());
		this.childSegments = new ArrayList<SegmentModel>();
		// the children are deliberately not copied
		buildLChildList();
		buildExitList();
		buildMappingList();
	}

	/**
	 * Returns the DBD name of every logical child entry that carries an xdfld, in list order and
	 * with duplicates kept. The result is never null and is empty when there are no such entries.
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
	 * Copies the segment's names, encoding, remarks, access type and the field, mapping and
	 * logical child list. The nested child segment list is not copied.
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
		// Only encoding, remarks and the access-type element are taken from the dialogue's
		// segment; name, IMS name, fields and children keep their current values. Only the
		// source's access-type setter is called, so an access-type element already set on this
		// segment under another type is left as it is.
		this.jaxbSegment.setEncoding(fromSegmentType.getEncoding());
		this.jaxbSegment.setRemarks(fromSegmentType.getRemarks());
		cloneAccessType(fromSegmentType, this.jaxbSegment);
	}

	private void cloneAccessType(SegmentType fromSegmentType,
			SegmentType toSegmentType) {
		// The access-type elements are tested in this fixed order and only the first non-null one
		// is copied. If none is set, the target is left untouched.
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
	 * Requires a database model. It is null after the no-argument constructor, and calling this
	 * then throws a NullPointerException. Segments in LOGICAL or INDEX databases are never logical
	 * roots; otherwise only roots and segments with secondary indexes qualify.
	 */
	public boolean canBeLogicalRoot() {
		DBDConstants accessType = dbdModel.getAccessType();
		if (accessType == DBDConstants.LOGICAL || accessType == DBDConstants.INDEX) return false;
		if (isRoot()) return true;
		if (hasSecondaryIndexes()) return true;
		return false;
	}


	/**
	 * Only the segment sources are copied. Each source that is null in the original stays null in
	 * the copy.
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
	 * Each side of the concatenated source is copied only when present, so a one-sided source
	 * stays one-sided.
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

	private PsindexSegType clonePsindexSegType(
			PsindexSegType fromPsindexSegType) {
		PsindexSegType toPsindexSegType = new PsindexSegType();
		toPsindexSegType.setFreq(fromPsindexSegType.getFreq());
		toPsindexSegType.setMaxBytes(fromPsindexSegType.getMaxBytes());
		return toPsindexSegType;
	}

	private IndexSegType cloneIndexSegType(IndexSegType fromIndexSegType) {
		IndexSegType toIndexSegType = new IndexSegType();
		toIndexSegType.setFreq(fromIndexSegType.getFreq());
		toIndexSegType.setMaxBytes(fromIndexSegType.getMaxBytes());
		return toIndexSegType;
	}

	private MsdbSegType cloneMsdbSegType(MsdbSegType fromMsdbSegType) {
		MsdbSegType toMsdbSegType = new MsdbSegType();
		toMsdbSegType.setMaxBytes(fromMsdbSegType.getMaxBytes());
		return toMsdbSegType;
	}

	private HsamAndShsamSegType cloneHsamandShsamSegType(
			HsamAndShsamSegType fromHsamSegType) {
		HsamAndShsamSegType toHsamSegType = new HsamAndShsamSegType();
		toHsamSegType.setFreq(fromHsamSegType.getFreq());
		toHsamSegType.setMaxBytes(fromHsamSegType.getMaxBytes());
		return toHsamSegType;
	}

	/**
	 * The three required parts are always copied. Each optional part is copied only when it is
	 * present in the source.
	 */
	private PhdamAndPhidamSegType clonePhdamAndPhidamSegType(
			PhdamAndPhidamSegType fromPhdamAndPhidamSegType) {
		PhdamAndPhidamSegType toPhdamAndPhidamSegType = new PhdamAndPhidamSegType();
		toPhdamAndPhidamSegType
				.setPhysicalChildPointer(fromPhdamAndPhidamSegType
						.getPhysicalChildPointer());
		toPhdamAndPhidamSegType.setDsgroup(fromPhdamAndPhidamSegType
				.getDsgroup());
		toPhdamAndPhidamSegType.setFreq(fromPhdamAndPhidamSegType.getFreq());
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
		// An exit container with no data capture routines is not copied. The clone then has no
		// exit container at all rather than an empty one.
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

	/**
	 * The frequency and pointer are always copied. The remaining parts are copied only when
	 * present.
	 */
	private HisamAndShisamSegType cloneHisamAndShisamSegType(
			HisamAndShisamSegType fromHisamAndShisamSegType) {
		HisamAndShisamSegType toHisamAndShisamSegType = new HisamAndShisamSegType();
		toHisamAndShisamSegType.setFreq(fromHisamAndShisamSegType.getFreq());
		toHisamAndShisamSegType.setPointer(fromHisamAndShisamSegType
				.getPointer());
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

	/**
	 * The label, physical child pointer and frequency are always copied. The remaining parts are
	 * copied only when present.
	 */
	private HdamAndHidamSegType cloneHdamAndHidamSegType(
			HdamAndHidamSegType fromHdamAndHidamSegType) {
		HdamAndHidamSegType toHdamAndHidamSegType = new HdamAndHidamSegType();
		toHdamAndHidamSegType.setLabel(fromHdamAndHidamSegType.getLabel());
		toHdamAndHidamSegType
				.setPhysicalChildPointer(fromHdamAndHidamSegType
						.getPhysicalChildPointer());
		toHdamAndHidamSegType.setFreq(fromHdamAndHidamSegType.getFreq());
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
	 * Produces a new source object carrying the same data, database name and segment name values.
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
	 * All four rule values are carried over. A rule that is null in the original is null in the
	 * copy.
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
	 * Copies the counter, the logical, lparnt and paired values and the physical pointer. The
	 * PHDAM/PHIDAM pointer copy carries only lparnt, paired and the physical pointer.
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
	 * The DBD, parent and lpck values are copied onto a new object, so editing the copy's logical
	 * parent leaves the original unchanged.
	 */
	private LogicalParentType cloneLogicalParentType(
			LogicalParentType fromLogicalParentType) {
		LogicalParentType toLogicalParentType = new LogicalParentType();
		toLogicalParentType.setDbd(fromLogicalParentType.getDbd());
		toLogicalParentType.setParent(fromLogicalParentType.getParent());
		toLogicalParentType.setLpck(fromLogicalParentType.getLpck());
		return toLogicalParentType;
	}


	/**
	 * The copied routines are appended to the list returned by the new container's getter. Each
	 * routine is cloned individually and keeps its original order.
	 */
	private ExitContainerType cloneExitContainerType(
			ExitContainerType fromExitContainerType) {
		ExitContainerType toExitContainerType = new ExitContainerType();
		List<DataCaptureExitRoutineType> list = fromExitContainerType
				.getDataCaptureExitRoutine();
		for (int i = 0; i < list.size(); i++) {
			DataCaptureExitRoutineType exit = list.get(i);
			toExitContainerType.getDataCaptureExitRoutine().add(
					cloneDataCaptureExitRoutineType(exit));

		}
		return toExitContainerType;
	}

}
