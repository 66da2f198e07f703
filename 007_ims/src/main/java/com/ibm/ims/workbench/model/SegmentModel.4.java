package com.ibm.ims.workbench.model;

import com.ibm.ims.dbd.LogicalChildType;
import com.ibm.ims.dbd.LogicalParentType;
import com.ibm.ims.dbd.MinAndMaxBytesType;
import com.ibm.ims.dbd.SegmentSourceType;
import com.ibm.ims.dbd.SegmentType;
import com.ibm.ims.workbench.model.utilities.InvalidInputException;
import com.ibm.ims.workbench.model.utilities.ModelException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Wraps a SegmentType together with its DbdModel. Sizes, sources and logical parents are read from
 * or written to the access-type element that matches the DBD's access type.
 */
public class SegmentModel implements IFieldContainer{
		
	private SegmentType jaxbSegment;
	/**
	 * Returned as is by getLogicalChildList, so callers share this list.
	 */
	private ArrayList<LogicalChildModel> lChildList = null;
	private SegmentModel parent = null;
	/**
	 * Cache of the segment's fields, built on first use by getFieldList.
	 */
	private Vector<FieldModel> commonFieldList = null;
	
	/**
	 * Must be set before any access-type-dependent method is called, because almost every method
	 * reads the access type from it.
	 */
	DbdModel dbdModel;

	/**
	 * @return the maxBytes defined for this segment
	 */
	public int getMaxBytes() {
		// Stays -1 when the access type has no max bytes here, such as LOGICAL, or when the bytes
		// element is absent.
		int retVal = -1;
		DBDConstants access = dbdModel.getAccessType();
		
		if(access == DBDConstants.HSAM)
			retVal = jaxbSegment.getHsam().getMaxBytes();
		else if(access == DBDConstants.SHSAM)
			retVal = jaxbSegment.getShsam().getMaxBytes();
		else if(access == DBDConstants.INDEX) {
			// An INDEX segment reads its index element when one is present. Otherwise it reads the
			// SHISAM bytes element.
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
		// Held as an Integer because min bytes may be unset. Null, including for access types that
		// carry no min bytes, is returned as -1.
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
		String retVal = jaxbSegment.getName();
		
		// This getter writes the IMS name back into the segment as its name when the name is null
		// or empty. Reading the name can therefore change the model, and if the IMS name is also
		// null the name stays null.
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
		// Access types not listed below ignore the call. The HISAM through DEDB types create the
		// bytes element when it is missing, so setting a size works on a segment that had none.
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
		// Only access types with a min/max bytes element take a min size. For HSAM, SHSAM, INDEX,
		// MSDB, PSINDEX and LOGICAL the call does nothing.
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
		// A segment of a logical DBD, or a virtual logical child, is not physical.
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
		// The list mixes fields, mappings and logical children. Only LogicalChildType entries are
		// inspected.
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
		
	/**
	 * True when a logical child with an index field (XDFLD) names a DBD equal to procseq, ignoring
	 * case.
	 */
	public boolean isTargetForProcseq(String procseq) {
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
		// Unordered list, so a duplicate is reported in field order.
		Vector<FieldModel> fieldList = getFieldList(false, true);
		FieldModel retVal = getFieldWithDuplicateNameOrAlias(editedField, ignoreField, fieldList);
		return retVal;
	}

	/**
	 * Check the specified field against all mapped fields for other fields to have the same IMS name or alias
	 * @param editedField the field to test for uniqueness
	 * @param ignoreField the field to ignore in the test (i.e., the original field occupying the same place as the editedField) 
	 * @throws InvalidInputException if another mapped field has the same IMS name or alias
	 * @throws ModelException 
	 */	
	public void checkMappedFieldWithDupImsNameOrAlias(FieldModel editedField, FieldModel ignoreField) throws ModelException, InvalidInputException {
		FieldModel existingField = null;
		Vector<FieldModel> fieldList = null;
		
		// A duplicate found in a mapping case throws only when both IMS names, or both aliases,
		// are non-empty and equal. Any other match is passed over and the search continues with
		// the next case.
		Iterator<MappingModel> iterator = getMappingList();
		while(iterator.hasNext()) {
			MappingModel mappingModel = iterator.next();
			if(mappingModel != null) {
				Iterator<MappingCaseModel> caseIterator = mappingModel.getMappingCases();
				while(caseIterator.hasNext()) {
					MappingCaseModel caseModel = caseIterator.next();
					if(caseModel != null) {
						// Each mapping case is checked only against its own field list.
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
		Vector<FieldModel> fieldList = getSysRelFieldList();

		FieldModel retVal = getFieldWithDuplicateNameOrAlias(editedField, ignoreField, fieldList);
		return retVal;
	}

	/**
	 * Check the specified field against the given field list for other fields to have the same IMS name or alias
	 * @param editedField the field to test for uniqueness
	 * @param ignoreField the field to ignore in the test (i.e., the original field occupying the same place as the editedField) 
	 * @param fieldList the fields to test against
	 * @return the name and IMS name of this field are unique, returns null
	 */
	private FieldModel getFieldWithDuplicateNameOrAlias(FieldModel editedField, FieldModel ignoreField, Vector<FieldModel> fieldList) {
		FieldModel retVal = null;
		
		if(fieldList != null) {
			for(int i = 0; i < fieldList.size(); i++) {
				FieldModel currField = fieldList.get(i);
				// ignoreField is matched by reference, not equals. The IMS name is tested before
				// the name, and the first hit in list order is returned. A null or empty value on
				// editedField skips that test.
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
		FieldModel retVal = null;
		Vector<FieldModel> fieldList = getFieldList(false,true);
		for(int i = 0; i < fieldList.size(); i++) {
			FieldModel currField = fieldList.get(i);
			if(currField != ignoreField) {
				// alias must not be null, because equals is called on it.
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
		FieldModel retVal = null;
		Vector<FieldModel> fieldList = getFieldList(false,true);
		for(int i = 0; i < fieldList.size(); i++) {
			FieldModel currField = fieldList.get(i);
			// Returns the first sequence field in list order that is not ignoreField.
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
		boolean retVal = false;
		SegmentSourceType segmentSource = null;
		DBDConstants access = dbdModel.getAccessType();
		
		// A virtual logical child is recognized only under HISAM, SHISAM, HDAM and HIDAM, and only
		// once setParent has given this segment a parent. For every other access type this returns
		// false.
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
			
		// A logical parent with a null or empty parent name counts as none. DEDB, MSDB and the
		// other unlisted access types always give false.
		if(lParent != null && lParent.getParent() != null && lParent.getParent().length() > 0)
			return true;
		else
			return false;
	}

	/**
	 * @return the list of logical children defined for this segment
	 */
	public List<LogicalChildModel> getLogicalChildList() {
		return lChildList;
	}

	
	/* (non-Javadoc)
	 * @see com.ibm.ims.workbench.model.IFieldContainer#getFieldList(boolean, boolean)
	 */
	@Override
	public Vector<FieldModel> getFieldList(boolean ensureSeqFieldFirst, boolean overlayFieldsAdded) throws ModelException {
		
		Vector<FieldModel> clonedFieldList = null;
		
		// The field list is cached and rebuilt only when it is null or empty. overlayFieldsAdded
		// therefore matters only on a rebuild, and start values are updated before the list is
		// built from them.
		if(commonFieldList == null || commonFieldList.isEmpty()) {
			
			if(overlayFieldsAdded) {
				updateFieldStartValues();
			}
			
			buildFieldList();
		}
		
		// Vector.clone is shallow. Callers can reorder or shrink the returned list without
		// touching the cache, but the FieldModel objects are shared, so editing a field changes
		// the cached one too.
		clonedFieldList = (Vector<FieldModel>)commonFieldList.clone();
		
		if(ensureSeqFieldFirst) {
			
			// Collects the sequence fields pulled from the clone before they are put back at its
			// front.
			Vector <FieldModel> tempList = new Vector<FieldModel>(clonedFieldList.size());

			boolean seqFieldFound = false;
			
			// Each pass pulls out the first sequence field still left and stops once a pass finds
			// none. The sequence fields end up in tempList in the order addFieldInOrder gives, and
			// the rest keep their relative order.
			do {
				seqFieldFound = false;
				
				for(int i = 0; i < clonedFieldList.size(); i++) {
					FieldModel currField = clonedFieldList.get(i);
					if(currField.isSeq()) {
						seqFieldFound = true;
						clonedFieldList.remove(i);
						addFieldInOrder(tempList, currField);
						break;
					}					
				}
				
			}while(seqFieldFound);
			
			// Inserting at index i puts the sequence fields at the front in tempList order. For
			// example, [A, S1, B] with one sequence field S1 becomes [S1, A, B].
			for(int i = 0; i < tempList.size(); i++) {
				FieldModel currField = tempList.get(i);
				clonedFieldList.insertElementAt(currField, i);
			}
		}
		
		return clonedFieldList;
	}

}
