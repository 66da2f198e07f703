package com.ibm.ims.workbench.model;

import com.ibm.ims.workbench.model.utilities.ModelException;

import java.util.Vector;

/**
 * Shared contract for objects that hold FieldModels, implemented by MappingCaseModel. Every method
 * declares ModelException.
 */
public interface IFieldContainer {
	public static final String COPYRIGHT = "example";

	/**
	 * The two flags say whether the boundary fields themselves are part of the returned range.
	 */
	public Vector<FieldModel> getFieldsInRange(FieldModel fmStart, boolean includeStart, boolean includeEnd) throws ModelException;
	
	public FieldModel getFieldWithAlias(String aliasName, SegmentModel segmodel) throws ModelException;
	
	public void addFieldWithIntactSubtree(FieldModel fieldModel) throws ModelException;
	
	// returns a list of fields which make up this container. The list can be ordered.
	// if includeSubFields is true, this routine will add fields which are subfields of other fields.
	public Vector<FieldModel> getFieldList(boolean orderedList, boolean includeSubFields) throws ModelException;

	public void addField(FieldModel fieldModel) throws ModelException;
}
