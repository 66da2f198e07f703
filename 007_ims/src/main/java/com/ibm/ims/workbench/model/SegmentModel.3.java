package com.ibm.ims.workbench.model;
import com.ibm.ims.dbd.ConcatenatedSegmentSourceType;
import com.ibm.ims.dbd.LogicalParentType;
import com.ibm.ims.dbd.LpckType;
import com.ibm.ims.dbd.ObjectFactory;
import com.ibm.ims.dbd.SegmentSourceType;
import com.ibm.ims.dbd.SegmentType;
import com.ibm.ims.dbd.YesnoType;
import com.ibm.ims.workbench.model.utilities.ModelException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Wraps one JAXB SegmentType and mirrors its child segments in childSegments. Which sub-element
 * (HISAM, HDAM, LOGICAL and so on) is read or written is decided on each call by the access type
 * of dbdModel.
 */
public class SegmentModel implements IFieldContainer {
	private SegmentType jaxbSegment;
	private ArrayList<SegmentModel> childSegments;
	DbdModel dbdModel;
	ObjectFactory objFactory = new ObjectFactory();

	/**
	 * Returns null when the access type is not one of the six listed or the segment has no logical
	 * parent.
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
	 * Returns null when the access type is not listed, there is no logical parent, or the LPCK
	 * value is unset.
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

	/**
	 * The logical parent element is created on first use, so the three logical parent setters can
	 * be called in any order and share one element.
	 */
	public void setLogicalParentName(String value) {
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
		// lParent is assigned only in the six branches above, so the access type must be one of
		// them.
		lParent.setParent(value);
	}

	public void setLogicalParentDbdName(String value) {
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

	/**
	 * The LPCK is stored as the LpckType constant with the same name as value.
	 */
	public void setLogicalParentLpck(DBDConstants value) {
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
		// valueOf throws IllegalArgumentException if the name has no LpckType constant, and a null
		// value is not accepted.
		lParent.setLpck(LpckType.valueOf(value.toString()));
	}

	/**
	 * Applies only to LOGICAL databases. It fills in the container and its two sources where
	 * missing and never replaces existing ones, so repeated calls are harmless.
	 */
	public void createConcatenatedSegmentSource() {
		DBDConstants access = dbdModel.getAccessType();
		if (access == DBDConstants.LOGICAL) {
			// The container must exist before its logical child and target parent sources can be
			// attached below.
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
	 * Replaces any existing segment source, dropping its settings. This covers five access types;
	 * PHDAM, PHIDAM and all others are left unchanged.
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

	/**
	 * Creates the segment source on first use. Unlike createSegmentSource, it keeps an existing
	 * one.
	 */
	public void setSegmentSourceSegName(String value) {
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
		// segmentSource is assigned only for HISAM, SHISAM, HDAM, HIDAM and LOGICAL, so the access
		// type must be one of these.
		segmentSource.setSegname(value);
	}
	
	/**
	 * Stores the DATA flag as the YesnoType constant with the same name as value.
	 */
	public void setSegmentSourceData(DBDConstants value) {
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
		// valueOf throws IllegalArgumentException if the name has no YesnoType constant.
		segmentSource.setData(YesnoType.valueOf(value.toString()));
	}
	
	/**
	 * Same lazy creation and access type rule as setSegmentSourceSegName.
	 */
	public void setSegmentSourceDbname(String value) {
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
	
	/**
	 * Returns false for any access type without a branch here, including PHDAM and PHIDAM, even if
	 * their JAXB element holds a source.
	 */
	public boolean hasSegmentSource() {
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
	
	/**
	 * Returns the internal list itself. Changes made through it are not mirrored in the JAXB
	 * segment list; use addNewSegment and removeSegment for that.
	 */
	public List<SegmentModel> getChildSegments() {
		return childSegments;
	}

	/**
	 * Returns the first child whose IMS name matches ignoring case, or null if none matches or
	 * segmentName is null.
	 */
	public SegmentModel getChildSegment(String segmentName) {
		SegmentModel retVal = null;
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
	 * Builds the field list of a concatenated segment: logical child source fields first, then
	 * target parent source fields. Which side is included depends on this segment's source data
	 * flags, not on the arguments. If neither flag is Y, the result is an empty Vector, not null.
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
			lchildFields = lchildSourceSeg.getFieldList(true, false);
			totalNumFields += lchildFields.size();
		}
		if (targetParentSourceData == DBDConstants.Y) {
			targetParentFields = targetParentSourceSeg.getFieldList(true, false);
			totalNumFields += targetParentFields.size();
		}
		// Only when both sides are present do the target parent fields need shifting and name
		// checks, because they follow the logical child bytes in the combined record.
		if (lchildSourceData == DBDConstants.Y && targetParentSourceData == DBDConstants.Y) {
			// get the size of the lchild source segment
			int lchildSegSize = lchildSourceSeg.getMaxBytes();
			// update the target parent field start begins by the size of the lchild
			// segment
			for (int i = 0; i < targetParentFields.size(); i++) {
				FieldModel currTargetParentField = (FieldModel) targetParentFields.get(i);
				// Each target parent field is replaced by a copy, so the shift and any rename land
				// on the copy rather than on the FieldModel the source segment returned. The cast
				// requires every field to be a FieldModelImpl.
				FieldModel newField = new FieldModelImpl((FieldModelImpl) currTargetParentField);
				// The shift is by the logical child segment's maximum length. For example, with
				// getMaxBytes() of 40, a field starting at 1 moves to 41.
				newField.setStartPos(newField.getStartPos() + lchildSegSize);
				// Removing and reinserting at the same index keeps the field order while the loop
				// walks the list.
				targetParentFields.remove(i);
				targetParentFields.add(i, newField);
			}
			// update the field names if the concatenated fields have the same names
			for (int i = 0; i < lchildFields.size(); i++) {
				FieldModel currLchildField = (FieldModel) lchildFields.get(i);
				for (int j = 0; j < targetParentFields.size(); j++) {
					FieldModel currTargetParentField = (FieldModel) targetParentFields.get(j);
					if (currLchildField.getName().equals(currTargetParentField.getName())) {
						String segName = targetParentSourceSeg.getName();
						String fieldName = currTargetParentField.getName();
						// Only the target parent field is renamed, and only on an exact,
						// case-sensitive match. For example, PCB1 + ORDER + KEY gives
						// PCB1_ORDER_KEY.
						String newName = pcbName + "_" + segName + "_" + fieldName;
						currTargetParentField.setName(newName);
					}
				}
			}
		}
		// totalNumFields only sizes the initial capacity. The contents come from the two lists
		// below, in that order.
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

	/**
	 * Keeps three links in step: the model child list, the child's parent reference, and the JAXB
	 * child list that gets serialized.
	 */
	public void addNewSegment(SegmentModel newModelSegment) {
		childSegments.add(newModelSegment);
		newModelSegment.setParent(this);
		jaxbSegment.getSegment().add(newModelSegment.getSegmentType());
	}

	/**
	 * Removes the child from both the JAXB list and the model list. The child's parent reference
	 * is left as it was.
	 */
	public void removeSegment(SegmentModel modelSegment) {
		jaxbSegment.getSegment().remove(modelSegment.getSegmentType());
		childSegments.remove(modelSegment);
	}
}
