package com.ibm.ims.workbench.model;

import com.ibm.ims.dbd.DependingOnFieldValueType;
import com.ibm.ims.dbd.FieldType;
import com.ibm.ims.dbd.MappingCaseType;
import com.ibm.ims.dbd.ValueDatatypeType;
import com.ibm.ims.workbench.model.utilities.ModelException;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Wraps one MappingCaseType. The JAXB field list is the stored data, and fieldList and
 * topLevelFieldList are caches built from it, which clearFieldList drops whenever that list is
 * edited.
 */
public class MappingCaseModel implements IFieldContainer {

	/**
	 * Constant for the Copyright statement
	 */
	public static final String COPYRIGHT = "Licensed Material - Property of Examplesoft. 5655-TDA "
			+ "(C) Copyright Examplesoft Inc. 2018-2022. All Rights Reserved. US Government Users Restricted Rights - Use, "
			+ "duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	private MappingCaseType mappingCase;
	/**
	 * Built only when needed; null and empty both mean it is rebuilt on the next read.
	 */
	private Vector<FieldModel> fieldList = null;
	private Vector<FieldModel> topLevelFieldList = null;

	public MappingCaseModel(MappingCaseType mappingCase) {
		this.mappingCase = mappingCase;
	}

	public MappingCaseModel() {
		this.mappingCase = new MappingCaseType();
	}
	
    /**
     * Constructor - copy constructor
     *
     * @param fromMappingCaseModel
     */
    public MappingCaseModel(MappingCaseModel fromMappingCaseModel) {

        // Create a deep clone of the case at initialization
        this.mappingCase = SegmentModel.cloneCaseType(fromMappingCaseModel.getMappingCaseType());

    }

	
	public MappingCaseType getMappingCaseType() {
		return mappingCase;
	}
	

	public DependingOnFieldValueType getDependingOnFieldValue() {
		return mappingCase.getDependingOnFieldValue();
	}
	
	/**
	 * Creates the DependingOnFieldValueType on first use, so callers never have to create it.
	 */
	public void setDependingOnFieldValue(String value) {
		DependingOnFieldValueType valueType = mappingCase.getDependingOnFieldValue();
		if (valueType == null) {
			valueType = new DependingOnFieldValueType();
			mappingCase.setDependingOnFieldValue(valueType);
		}
		valueType.setValue(value);
	}
	
	public void setDependingOnFieldValueType(DBDConstants valueType) {
		DependingOnFieldValueType jaxbValue = mappingCase.getDependingOnFieldValue();
		if (jaxbValue == null) {
			jaxbValue = new DependingOnFieldValueType();
			mappingCase.setDependingOnFieldValue(jaxbValue);
		}
		
		// Only X selects hex; any other constant, null included, stores C.
		if (DBDConstants.X == valueType) {
			jaxbValue.setValueDatatype(ValueDatatypeType.X);
		} else {	// default is ValueDatatypeType.C
			jaxbValue.setValueDatatype(ValueDatatypeType.C);
		}
	}
	
	/**
	 * A null remark is stored back as "", so after the first read the remark is never null.
	 */
	public String getRemarks() {
		String retVal = mappingCase.getRemarks();
		if (retVal == null) {
			retVal = "";
			mappingCase.setRemarks(retVal);
		}
		return retVal;
	}
	
	public void setRemarks(String value) {
		mappingCase.setRemarks(value);
	}
	
	public String getName() {
		return mappingCase.getName();
	}
	
	public void setName(String value) {
		mappingCase.setName(value);
	}

	/**
	 * The cache is rebuilt when null or empty, so a case with no fields rebuilds on every call.
	 * Returns a shallow copy: callers may change the vector without touching the cache, but the
	 * FieldModel objects are shared.
	 */
	public Vector<FieldModel> getFieldList(boolean overlayFieldsAdded) throws ModelException {
		
		if (fieldList == null || fieldList.isEmpty()) {
			
			List<FieldType> fieldTypeList = mappingCase.getField();
		
			// Start values are recomputed only during a rebuild; with a filled cache the flag has
			// no effect.
			if (overlayFieldsAdded) {
				SegmentModel.updateFieldStartValues(fieldTypeList,  null, false);
			}

			fieldList = SegmentModel.buildOrderedFieldList(fieldTypeList, null, null, this);
		}
		return (Vector<FieldModel>) fieldList.clone();
		
	}

	
	


	/**
	 * Returns the cached vector itself, unlike getFieldList, so a caller holding it sees it
	 * emptied by clearFieldList.
	 */
	public Vector<FieldModel> getTopLevelFieldList() throws ModelException {
		if (topLevelFieldList == null || topLevelFieldList.isEmpty()) {
			
			if (topLevelFieldList == null) {
				topLevelFieldList = new Vector<FieldModel>();
			}
			Vector<FieldModel> allFields = getFieldList(false);
			for (int i = 0; i < allFields.size(); i++) {
				FieldModel currField = allFields.get(i);
				if (currField.getParentField() == null) {
					topLevelFieldList.add(currField);
				}
			}
		}
		return topLevelFieldList;
	}
	
	
	
	public void replaceTopLevelMapField(FieldModel origField, FieldModel newField, 
			FieldModel startAfter) {
		
		// Dropped first because the JAXB list is edited below.
		this.clearFieldList();

		FieldType origJaxbField = origField.getFieldType();
		FieldType startAfterJaxbField = null;
		if (startAfter != null) {
			startAfterJaxbField = startAfter.getFieldType();
		}
		
		boolean origFieldFound = false;
		List<FieldType> fieldTypeList = mappingCase.getField();		
		for (int i = 0; i < fieldTypeList.size(); i++) {
			FieldType currObj = fieldTypeList.get(i);
			// With no startAfter, the original is replaced in place, matched by identity. With a
			// startAfter, origField is not looked at and the new field goes directly after
			// startAfter.
			if (currObj == origJaxbField && startAfterJaxbField == null) {
				// Replace orig with new field
				fieldTypeList.remove(i);
				fieldTypeList.add(i, newField.getFieldType());
				origFieldFound = true;
				break;
			} else if (startAfterJaxbField != null && startAfterJaxbField == currObj) {
				// Added a field to a set of "startAfter" fields
				// Add the new field after the existing field
				fieldTypeList.add(i + 1, newField.getFieldType());
				origFieldFound = true;
				break;
			}
		}
		
		// Also reached when startAfter is not among the top-level fields.
		if (!origFieldFound) {
			// The original field is not found; add the new field to the end of the list.
			fieldTypeList.add(newField.getFieldType());
		}
		
	}
	
	/**
	 * Remove the given model field from this mapping case.
	 * 
	 * @param fieldModel
	 */
	public void removeField(FieldModel fieldModel) {

		this.clearFieldList();
		
		SegmentModel.removeFieldType(mappingCase.getField(), fieldModel.getFieldType());

	}
	
	/**
	 * Only top-level JAXB entries are removed; sub-fields go with their parents. The cache is
	 * cleared after the loop because the loop walks the cached vector.
	 */
	public void removeAllFields() throws ModelException {
		Vector<FieldModel> topLevelFields = getTopLevelFieldList();
		if (topLevelFields != null) {
			Iterator<FieldModel> iter = topLevelFields.iterator();
			List<FieldType> jaxbFields = mappingCase.getField();
			while (iter.hasNext()) {
				FieldModel fieldModel = iter.next();
				jaxbFields.remove(fieldModel.getFieldType());
			}
			clearFieldList();
		}
	}
	
	
	/**
	 * The vectors are emptied before being dropped, so a caller still holding one sees it empty.
	 */
	public void clearFieldList() {
		if (this.fieldList != null) {
			this.fieldList.removeAllElements();
		}
		if (this.topLevelFieldList != null) {
			this.topLevelFieldList.removeAllElements();
		}
		this.topLevelFieldList = null;
		this.fieldList = null;
	}
	
	
	@Override
	public Vector<FieldModel> getFieldsInRange(FieldModel field, boolean canBeRedefinesField, boolean mustBeIMSField) throws ModelException {
		return null;
	
		
	}

	@Override
	public FieldModel getFieldWithAlias(String fieldName, SegmentModel existingSegmentModel) throws ModelException {

		FieldModel retVal = null;

        boolean fieldFound = false;
		
		FieldType fieldType = null;
		
		// Check current case first
		fieldType = SegmentModel.getJaxbFieldWithAlias(getTopLevelFieldTypes(), fieldName);
		
		// If we didn't find the field yet, check other cases
		if (fieldType == null && existingSegmentModel != null) {
			
			// First check segment fields
			fieldType = SegmentModel.getJaxbFieldWithAlias(existingSegmentModel.getTopLevelFieldTypes(), fieldName);
			
			if (fieldType == null) {
			
				// Now check other case fields
				List<MappingModel> mappingList = existingSegmentModel.getMapList();
				Iterator<MappingModel> mapIter = mappingList.iterator();
				while (mapIter.hasNext()) {
					MappingModel currMap = mapIter.next();
					Iterator<MappingCaseModel> caseIter = currMap.getMappingCases();
					while (caseIter.hasNext()) {
						MappingCaseModel currCase = caseIter.next();
						// Skipped by identity, so a copy of this case would be searched again.
						if (currCase == this) {
							// Already looked in this case (field not found!)
							continue;  // Don't check this case again
						}
						
						List<FieldType> caseFieldTypes = currCase.getTopLevelFieldTypes();
						fieldType = SegmentModel.getJaxbFieldWithAlias(caseFieldTypes, fieldName);
						
						if (fieldType != null) {
							fieldFound = true;
							break;
						}
					}
					
					if (fieldFound) {
						break;
					}
				}
			}
		}
		
		
		if (fieldType != null) {
			retVal = new FieldModelImpl(fieldType);
		}
		
		return retVal;
	}
	
	List<FieldType> getTopLevelFieldTypes() {
		return mappingCase.getField();
	}

	@Override
	public void addField(FieldModel newField) throws ModelException {
		
		newField.setMappingCaseModel(this);
		
		this.clearFieldList();
		FieldModel parentField = newField.getParentField();
		if (parentField == null) {
			addTopLevelField(newField);
		} else {
			addSubField(newField);
		}
		
	}

	/**
	 * This method will add the given newField to the mapping case as a relative start "startAfter" field
	 * to the given startAfterField.  
	 * 
	 * @param startAfterField
	 * @param newField
	 */
	public void addStartAfterField(String startAfterField, FieldModel newField) {
		this.clearFieldList();
		
		SegmentModel.addStartAfterFieldInList(this.getTopLevelFieldTypes(), startAfterField, newField);
		
	}

	private void addSubField(FieldModel newField) {

		// Find the parent field in the mapping case and add the new field to its child list
		FieldModel parentField = newField.getParentField();

		// Check to see if the parent is a top-level field
		List<FieldType> topLevelObjects = this.mappingCase.getField();
		for (int i = 0; i < topLevelObjects.size(); i++) {
			if (topLevelObjects.get(i) instanceof FieldType) {
				FieldType currFieldType = topLevelObjects.get(i);
				// The parent is matched by name, and the first match wins. If no parent matches at
				// any depth, the field is not added.
				if (parentField.getName().equals(currFieldType.getName())) {
					
					// We found the top-level parent field, so add the new field to its child list
					List<FieldType> peerFields = currFieldType.getField();
					
					// If newField is a peer field, then add it relative to the startPos/startAfterField
					String startAfterField = newField.getStartAfter();
					// A relative field is placed after its startAfter and the peer starts are
					// recomputed. Otherwise startAfter is set to "" so the field counts as
					// absolute.
					if (startAfterField != null && !startAfterField.isEmpty()) {
						// Sequential group peer field
						SegmentModel.addStartAfterFieldToPeerGroup(peerFields, newField);
						SegmentModel.resetPeerGroupStartPositions(peerFields);
						return;
					} else {
						// Sub field
						newField.setStartAfter("");
						peerFields.add(newField.getFieldType());
						return;
					}
				} else {
					// Not the top-level parent, so check children for parent field
					boolean parentFound = SegmentModel.addSubField(currFieldType.getField(), newField);
					if (parentFound) {
						return;					
					}
				}
			}
		}

		
	}

	private void addTopLevelField(FieldModel newField) throws ModelException {
		List<FieldType> peerFields = this.mappingCase.getField();
		
		// If newField is a peer field, then add it relative to the startPos/startAfterField
		String startAfterField = newField.getStartAfter();
		// A start position of 0 means unset, so a field with neither start cannot be placed.
		// Unlike the sub-field path, relative top-level placement does not recompute peer starts.
		int startPosInt = newField.getStartPos();
		
		if (startAfterField != null && !startAfterField.isEmpty()) {
			// Sequential group peer field
			SegmentModel.addStartAfterFieldToPeerGroup(peerFields, newField);
		} else if (startPosInt == 0) {
			// Neither a relative nor an absolute start is given
			throw new ModelException("No start or relative start value exists in field " + newField.getAlias() + ".");
		} else {
			// Fixed field (absolute start)
			newField.setStartAfter("");
			peerFields.add(newField.getFieldType());
			return;
		} 
	}

	@Override
	public Vector<FieldModel> getFieldList(boolean ensureSeqFieldFirst, boolean overlayFieldsAdded) throws ModelException {

		// ensureSeqFieldFirst is not used for mapping cases
		return getFieldList(overlayFieldsAdded);
	}

	@Override
	public void addFieldWithIntactSubtree(FieldModel newField) throws ModelException {
		
		newField.setMappingCaseModel(this);

		// Appended as a top-level field with its subtree unchanged; startAfter and start position
		// are not looked at.
		clearFieldList();
		List<FieldType> peerFields = this.mappingCase.getField();
		peerFields.add(newField.getFieldType());
	}


	
}
