package com.ibm.ims.workbench.model;

import com.ibm.ims.dbd.ApplicationDatatypeType;
import com.ibm.ims.dbd.DatatypeType;
import com.ibm.ims.dbd.FieldType;
import com.ibm.ims.dbd.MappingCaseType;
import com.ibm.ims.dbd.MappingType;
import com.ibm.ims.dbd.SegmentType;
import com.ibm.ims.dbd.SysRelFieldType;
import com.ibm.ims.workbench.model.utilities.ModelException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

/**
 * Wraps one JAXB segment and keeps cached field views built from it. The cached vectors are not
 * refreshed when the JAXB list changes.
 */
public class SegmentModel implements IFieldContainer
{
    private SegmentType jaxbSegment;
    /**
     * Built lazily by getTopLevelFieldList and rebuilt only while it is null or empty.
     */
    private Vector<FieldModel> topLevelFieldList = null;
    private Vector<FieldModel> sysRelFieldList = null;
    private LinkedHashMap<String, MappingModel> mappingList;
    

    /**
     * Fields that are /SX or /CK fields are moved into
     * SysRelField structures
     */
    public void changeFieldsToSysRelFields() {
    	boolean sysrelFieldFound;
    	// The list is changed inside the scan, so after each move the scan breaks and starts again
    	// from the top. Touching the list after the iterator is made would otherwise end the
    	// iteration with ConcurrentModificationException. Each pass moves one field, so n such
    	// fields take n+1 passes.
    	do {
	    	sysrelFieldFound = false;
	    	Iterator<Object> fieldIter = jaxbSegment.getFieldOrMappingOrLchild().iterator();
	    	while (fieldIter.hasNext()) {
	    		Object fieldObj = fieldIter.next();
	    		if (!(fieldObj instanceof FieldType)) continue;
	    		FieldType currField = (FieldType) fieldObj;
	    		String imsName = currField.getImsName();
	    		// Only names with the /SX or /CK prefix are moved. Fields without an IMS name stay
	    		// as they are.
	    		if (imsName != null && (imsName.startsWith("/SX") || imsName.startsWith("/CK"))) {
	    			SysRelFieldType newField = new SysRelFieldType();
	    			newField.setImsName(currField.getImsName());
	    			newField.setName(currField.getName());
	    			Integer StartPos = currField.getStartPos();
	    			if (StartPos != null) newField.setStartPos(StartPos);
	    			Integer Bytes = currField.getBytes();
	       			if (Bytes != null) newField.setBytes(Bytes);
	    			newField.setRemarks(currField.getRemarks());
	    			// The new entry goes to the end of the list, so moved fields keep their
	    			// relative order but no longer sit where the originals were.
	    			jaxbSegment.getFieldOrMappingOrLchild().add(newField);
	    			jaxbSegment.getFieldOrMappingOrLchild().remove(currField);
	    			sysrelFieldFound = true;
	    			break;
	    		}
	    	}
    	} while (sysrelFieldFound);
    }
    
    /**
     * Recomputes positions for the segment's top-level FieldType entries only. Mappings and other
     * entries are skipped. A null parent makes the first field start at 1.
     */
    private void updateFieldStartValues() throws ModelException {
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
    	// The literal "Unmapped fields" selects the segment's top-level fields. Any other map name
    	// uses the case's fields. A null mapName throws.
    	if (mapName.equals("Unmapped fields")) fieldList = getTopLevelFieldTypes();
    	else fieldList = getTopLevelFieldsForCase(caseName);
    	for (int i=0; i<fieldList.size();i++) {
    		FieldType currField = fieldList.get(i);
   			String currStartAfter = currField.getStartAfter();
    		// At the top level only fields that are chained by startAfter are cleared. Their
    		// subfields are always cleared in full.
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
     * Fixed length wins when it is nonzero, otherwise the dynamic maximum is used. Example: bytes
     * 0 and maxBytes 40 give 40; neither set gives 0.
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
    	boolean retVal = false;
    	
    	String redefinedFieldStr = field.getRedefines();
    	if (redefinedFieldStr != null && !redefinedFieldStr.isEmpty()) {
    		retVal = true;
    	}
    	
    	return retVal;
    }
    
    private static boolean isDynamic(FieldType field) {
    	boolean retVal = false;
    	
    	Integer maxBytesInt = field.getMaxBytes();
    	// A field counts as dynamic only when maxBytes is positive. setFieldSize writes 0 there
    	// for fixed-size parents.
    	if (maxBytesInt != null && maxBytesInt > 0) {
      		retVal = true;
      	}
    	
    	return retVal;
    }
    
    
    public static boolean isXMLField(FieldType field) {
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
    			// Child fields are assumed non-null here. An empty struct or array is sized 0 both
    			// ways so it adds nothing to its parent.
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
    	boolean inRelStartMode = false;                        // Flag to let us know that the current list is not stored sequentially because there is a structure or array with a dependent length
    	boolean parentIsArray = false;                         // Identifies whether the parent field is an array
    	boolean dynBoundedStructureHere = false;               // Identifies whether a dynamically bounded structure or array exists at the current level
    	boolean dynBoundedStructureBelow = false;              // Identifies whether a dynamically bounded structure or array exists lower in the structure below the fields being processed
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
    	
    	// Children of an array, or of anything under a dependsOn structure, have no absolute
    	// position. Only relative starts or startAfter chains are kept for them.
    	if (parentIsArray || dynBoundedStructureAbove) inRelStartMode = true; 
    	
    	// Perform the start position and relative start position update for the current set of child fields
    	if (inRelStartMode) {
        	// We're fully in offset bytes relative start mode
        	while (fieldIter.hasNext()) {
        		FieldType currChildField = fieldIter.next();
        		
        		// Set the size to 0 if there are no child fields
        		updateEmptyStructOrArraySize(currChildField);
        		
        		// Once a dependsOn field has been seen at this level, each later sibling is
        		// chained to the previous one by name. A redefining sibling copies the previous
        		// startAfter so it overlays the same bytes.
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
            			// Relative start is kept for non-redefining fields. Only the absolute
            			// position and chain are dropped.
            			currChildField.setStartPos(null);
               			currChildField.setStartAfter(null);
            		}
            	} 
 
    			// In this mode any field with dependsOn switches the level. In regular mode only
    			// arrays do. The flag is set after the field itself is placed, so only later
    			// siblings are chained.
    			if (!dynBoundedStructureHere) {
    	     		// See if the current field or one of it's children is a dynamically bounded structure
            		String currDependsField = currChildField.getDependsOn();
        			if (currDependsField != null && !currDependsField.isEmpty()) dynBoundedStructureHere = true;
    			}        		
        		
        		// Call ourselves again to process children
        		List<FieldType> subFields = currChildField.getField();
        		if (subFields != null && subFields.size() > 0) {
        		   	// Children are told to use relative mode if this level or anything above is
        		   	// array-based or dynamic.
        		   	boolean dynBoundedStructureBelowCurr = updateFieldStartValues(subFields, currChildField, parentIsArray || dynBoundedStructureHere || dynBoundedStructureAbove);
        		   	if (!dynBoundedStructureBelow) dynBoundedStructureBelow = dynBoundedStructureBelowCurr;
            		// A dynamic structure anywhere below makes the remaining siblings at this
            		// level chain by startAfter.
            		if (dynBoundedStructureBelowCurr) dynBoundedStructureHere = true;  // Let our parent know we are fully in offset relative start mode                        			
        		}
           		
        		// Process the start position information for each field so that the required field lengths and positional information is processed
        		int currLength = getLength(currChildField);
        		// A redefines group takes the length of its longest member. Example: A is 10
        		// bytes, B redefines A with 4, then C redefines A with 16. The total grows 10,
        		// then 10, then 16, and the group length ends at 16.
        		if (isRedefiningField(currChildField)) {
        			// Keep track of the redefines group length
    				if (currLength > prevFieldOrRedefinesGroupLength) {
    					totalSizeOfFields = totalSizeOfFields + (currLength - prevFieldOrRedefinesGroupLength);
    					prevFieldOrRedefinesGroupLength = currLength;
    				}
        		} else {   			 
  				    prevFieldOrRedefinesGroupLength = currLength;
      				// A relative start that falls inside bytes already counted overlays them.
      				// Example: total 20 and relativeStart 5 add nothing to the total.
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
              	
        		Integer currFieldStart = currChildField.getStartPos();
        		// Fields that already have a nonzero start keep it, and XML fields are never
        		// positioned. Only unplaced fields are computed.
        		if ((currFieldStart == null || currFieldStart == 0) && !isXMLField(currChildField)) {
        			// Field with no start position was found
                 	Integer relStart = currChildField.getRelativeStart();
                 	if (relStart != null && relStart > 0) {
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
             			if (dynBoundedStructureHere) {
                           	 if (isRedefiningField(currChildField)) {
                           		// A redefining field follows the previous field's form: the same
                           		// startAfter if it was chained, otherwise the same absolute start.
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
                    			// An absolute offset cannot be computed after a chained or dynamic
                    			// field, so the chain by name continues.
                    			if ((prevStartAfterStr != null && !prevStartAfterStr.isEmpty()) || isDynamic(prevField)) {
        	                		// The previous field has a start after or is dynamic so we should set the start after to it's name
                    				currChildField.setStartAfter(prevField.getName());
                                	currChildField.setStartPos(null);
        	                		currChildField.setRelativeStart(null);
                    			} else {
                    				// The previous field is not in start after mode or dynamic 
                    				// so we can set the current field's start position with the correct value
                    				currChildField.setStartAfter(null);
                    				// Next start is previous start plus the previous field or
                    				// group length. Example: start 1 and group length 8 give 9.
                    				// For a group, prevField is a member that shares the group's
                    				// start.
                    				currChildField.setStartPos(prevField.getStartPos() + prevFieldOrRedefinesGroupLength);
                                	currChildField.setRelativeStart(null);                   				
                    			}
                           	 }
                    	} else {
                    		if (isRedefiningField(currChildField)) {
                    			// The field is a redefining field so the start position should be set to the previous field's start position
                    			currChildField.setStartAfter(null);
                       			currChildField.setStartPos(prevField.getStartPos());
                       			currChildField.setRelativeStart(null);
                    		} else {
                    			currChildField.setStartAfter(null);
                    			currChildField.setStartPos(prevField.getStartPos() + prevFieldOrRedefinesGroupLength);
                            	currChildField.setRelativeStart(null);
                    		}
                    	} 
             		}
                 } 
        		
        		if (!dynBoundedStructureHere) {
	        		ApplicationDatatypeType adt = currChildField.getApplicationDatatype();
	    			if (adt != null) {
	    	    		DatatypeType dt = adt.getDatatype();
	    				// In regular mode only an array with dependsOn switches later siblings to
	    				// startAfter chaining.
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
    	
    	// Tells the caller that it and its remaining siblings must chain by startAfter.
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
    	if (parentDependsOn != null && !parentDependsOn.isEmpty()) parentIsDynArray = true;
    	
    	// Set the max occurs if it's not set
    	Integer parentMaxOccurs = parentField.getMaxOccurs();
    	// A missing or zero maxOccurs counts as one occurrence.
    	if (parentMaxOccurs == null || parentMaxOccurs ==0) parentMaxOccurs = 1;
    		
    	// Decide if any child fields are dynamic
		for (int i=0; i<childFields.size(); i++) {
			FieldType currChild = childFields.get(i);
			Integer maxBytes = currChild.getMaxBytes();
			if (maxBytes != null && maxBytes > 0) {
				dynLengthChildExists = true;
				break;
			}
		}
		
		// Set the parent field as needed
		if (!dynLengthChildExists && !parentIsDynArray) {
    		// Fixed parent: bytes are the child total times occurrences, with maxBytes 0. Example:
    		// children 12 bytes and maxOccurs 5 give 60.
    		parentField.setBytes(sizeOfChildFieldList * parentMaxOccurs);
    		parentField.setMaxBytes(0);
		} else {
			// Dynamic parent: the same product goes into maxBytes and bytes becomes 0, which makes
			// isDynamic true for this parent afterwards.
			parentField.setMaxBytes(sizeOfChildFieldList * parentMaxOccurs);
			parentField.setBytes(0);
		}
    }
    
	public Vector<FieldModel> getTopLevelFieldList(boolean ensureSeqFieldFirst, boolean overlayFieldsAdded) throws ModelException {
		// Once filled, the cache is returned as is, and later argument values are ignored. Callers
		// get the cached vector itself, so changes to it alter the cache.
		if (topLevelFieldList == null || topLevelFieldList.isEmpty()) {
			if (topLevelFieldList == null) topLevelFieldList = new Vector<FieldModel>();
			
			Vector<FieldModel> allFields = getFieldList(ensureSeqFieldFirst, overlayFieldsAdded);
			for (int i=0; i<allFields.size(); i++) {
				FieldModel currField = allFields.get(i);
				if (currField.getParentField() == null) topLevelFieldList.add(currField);
			}
		}
		return topLevelFieldList;
	}

	public Vector<FieldModel> getTopLevelFieldList() throws ModelException {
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
		Vector<FieldModel> retVal = new Vector<FieldModel>();
		
		// Get the list of top level fields
		getFieldsInRange(field, getTopLevelFieldList(), retVal);
		
		// Remove redefines fields if required
    	if (!canBeRedefinesField) {
    		// Stepping i back after a removal keeps the next element from being skipped.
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

	private void getFieldsInRange(FieldModel field, Vector<FieldModel> existingFieldList, Vector<FieldModel> retVal) {
		for (int i=0; i<existingFieldList.size();i++) {
			FieldModel currField = existingFieldList.get(i);
			// The supplied field is excluded by identity. Subfields are searched whether or not
			// their parent matched.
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
		if (sysRelFieldList == null || sysRelFieldList.isEmpty()) buildSysRelFieldList();
		Vector<FieldModel> retVal = null;
		// Returns a shallow copy, so callers can change the list but not the cache. Returns null
		// if building leaves no list.
		if (sysRelFieldList != null) retVal = (Vector<FieldModel>) sysRelFieldList.clone();
		return retVal;
	}
		
    /**
     * Matches the IMS name, falling back to the field name, ignoring case. Only top-level fields
     * of the segment and of each mapping case are searched, and the first match in list order
     * wins.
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
							// The flag carries the match out of the nested case and field loops.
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
    	 FieldModel retVal = null;
		 boolean fieldFound = false;
		 // Top-level fields and their subfields are searched before any mapping case. Cases are
		 // then tried in mapping insertion order with a case-sensitive name match.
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
     * Exact, case-sensitive match on this list only. Subfields are not searched.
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
     * Depth-first search: a field is checked before its subfields, and an earlier sibling's whole
     * subtree before later siblings.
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
		// A null or empty case name searches the segment's own top-level fields.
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
	 * The first case with this name in any mapping wins. Its field list is returned directly, so
	 * changes to those fields change the model. No match gives a new empty list.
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
	
}
