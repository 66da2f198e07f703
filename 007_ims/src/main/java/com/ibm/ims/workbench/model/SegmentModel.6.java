package com.ibm.ims.workbench.model;
import com.ibm.ims.dbd.DataCaptureExitRoutineType;
import com.ibm.ims.dbd.ExitContainerType;
import com.ibm.ims.dbd.FieldType;
import com.ibm.ims.dbd.LogicalChildType;
import com.ibm.ims.dbd.SegmentType;
import com.ibm.ims.dbd.SysRelFieldType;
import com.ibm.ims.workbench.model.utilities.ModelException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class SegmentModel implements IFieldContainer {
	private SegmentType jaxbSegment;
	private Vector<FieldModel> sysRelFieldList = null;
	private ArrayList<LogicalChildModel> lChildList = null;
	private ArrayList<DataExitRoutine> dataCaptureExitRoutines = null;
	private Vector<FieldModel> commonFieldList = null;
	DbdModel dbdModel;
	
	/**
	 * Only top-level fields are searched, and only the first field with that name is changed.
	 */
	public void setRemarksForField(String remarksValue, String fieldName){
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

	/**
	 * Rebuilt from scratch on each call, so the logical child models follow the JAXB list order.
	 */
	private void buildLChildList(){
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
	   	newField.setSegmentModel(this);
	 	// System-related fields are always appended at the end of the segment list; start-after is
	 	// not used for them.
	 	if (newField.isSysRelField()) {
		    clearSysRelFieldList();
		    jaxbSegment.getFieldOrMappingOrLchild().add(((SysRelFieldModel) newField).getSysRelFieldType());
		} else {
			FieldModel parentField = newField.getParentField();
			if (parentField == null) {
			    addTopLevelField(newField);
			} else {
			    addSubField(newField);
			}
		}
    }
	
    public void replaceTopLevelMapField(FieldModel origField, FieldModel newField, final String mapName, final String caseName) throws ModelException {
		MappingModel map = getMapping(mapName);
		MappingCaseModel caseModel = map.getMappingCaseModel(caseName);
		String startAfter = newField.getStartAfter();
		FieldModel startAfterModel = null;
		if (startAfter != null && !startAfter.isEmpty()){
			// The start-after field is looked up inside the mapping case, not in the segment's own
			// fields.
			startAfterModel = caseModel.getFieldWithAlias(startAfter, null);
		}
		caseModel.replaceTopLevelMapField(origField, newField, startAfterModel);
    }
    
	public void replaceTopLevelField(FieldModel origField, FieldModel newField) throws ModelException {
		// Cached model lists are dropped first so they are rebuilt from the changed JAXB list.
		clearFieldList();
		clearSysRelFieldList();
		
		String startAfter = newField.getStartAfter();
		FieldModel startAfterModel = null;
		FieldType startAfterJaxbField = null;
		if (startAfter != null && !startAfter.isEmpty()){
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
		    	// When a start-after field resolves, the new field is inserted directly after it
		    	// instead of taking the original's slot.
		    	if (currObj == origField.getFieldType() && startAfterJaxbField == null){
			    	objects.remove(i);
			    	// Set in place at index i so the new field keeps the original's position among
			    	// mappings and logical children.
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
		// If neither the original nor the start-after field was matched, the new field is appended
		// at the end.
		if (!origFieldFound){
			objects.add(newField.getFieldType());
		}

    }
    
    private  void addSubField(FieldModel newField){
    	// The parent is matched by name, and the first match in a depth-first walk wins. If no
    	// field has that name, nothing is added.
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
    	    	    	resetPeerGroupStartPositions(peerFields);
    	    	     	return;
    	    	   } else {
    					// An empty start-after means "append", and is stored as an empty string
    					// rather than null.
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
     * Returns true once the parent is found, even if the start-after name then matched no peer.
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
    
    public static void addStartAfterFieldToPeerGroup(List<FieldType>peerFields, FieldModel newField){
    	String startAfterField = newField.getStartAfter();
    	if (!startAfterField.equals(DBDConstants.NONE.toString())){
	    	// If no peer has the start-after name, the field is not added at all.
	    	for (int i = 0;i < peerFields.size(); i++){
	    		FieldType currFieldType = peerFields.get(i);
	    		if (startAfterField.equals(currFieldType.getName())){
	    			
	    			if (i + 1 == peerFields.size()) {
	    				// This is last peer field. Just add the new field at the end of the peer list
	    				peerFields.add(i + 1 ,newField.getFieldType());
	    				return;
	    			} else {
	    				// Search forward for the end of the peer list or the field being redefined
		    			String redefinesFieldName = newField.getRedefines();
		    			if (redefinesFieldName != null && !redefinesFieldName.isEmpty()){
		    				// Scans forward from the start-after field to the field being
		    				// redefined and inserts right after it. If the last peer is reached
		    				// first, the field is appended.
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
			    			String nextFieldRedefinesField = peekedNextPeerField.getRedefines();
			    			// Placement rule: a field with no redefines must not split a redefines
			    			// group. Example: peers [A, B, C redefines B, D] with start after B
			    			// puts the new field at index 3, before D.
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
    		newField.setStartAfter("");
    		newField.setStartPos(0);
    		newField.setRelativeStart(0);
    		peerFields.add(0,newField.getFieldType());
    	}
    }
    
    /**
     * After a start-after insert, every peer's explicit start data is zeroed, so positions come
     * only from list order.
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
     * The segment list mixes fields, mappings and logical children, so "last" means no FieldType
     * follows. Example: for [F1, LCHILD, F2], index 0 gives false and index 2 gives true. An index
     * at or past the end gives true.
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
		List<Object> peerFields = jaxbSegment.getFieldOrMappingOrLchild();
		   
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
					    			// Insert the new field after the current peer field
					    			peerFields.add(i + 1 ,newField.getFieldType());
				    			}
			    			}
			    			return;
		    			}
		    		} 
	    		}
    		}
				 	 
	    } else {
	    	// A start position is required unless the datatype is XML or no datatype is set.
	    	if (newField.getAppDatatype() != null && !newField.getAppDatatype().equals(DBDConstants.XML)) {
	    		// XML does not need a start position
		    	if (startPosInt == 0) {
		    		throw new ModelException("No start or relative start value exists in field " + newField.getAlias() + ".");
		    	}
	    	}
	        // Appends at the end of the mixed list, after any mappings or logical children already
	        // present.
	        newField.setStartAfter("");
	        peerFields.add(newField.getFieldType());    	
	    }
    }
	
	/**
	 * The return value reports only a match in fieldList itself; results of the recursive calls
	 * are not used.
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
    			for (int j = 0; j < childFields.size(); j++){
    				addStartAfterFieldInList(childFields,startAfterField,newField);
    			}
    		}
    	}
		return false;
	}
	
	/**
	 * Clears start-after to null, whereas resetPeerGroupStartPositions uses an empty string.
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
	 * Appends to the first field whose name equals the parent's name, searching depth-first.
	 * Returns false if there is none.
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
	
    /**
     * lChildList must already be built. The cache and the JAXB list are changed together to keep
     * them in step.
     */
    public void addLogicalChild(LogicalChildModel newChild) {
		lChildList.add(newChild);
		jaxbSegment.getFieldOrMappingOrLchild().add(newChild.logicalChild);
    }
    
    public void removeLogicalChild(LogicalChildModel lChild){
    	jaxbSegment.getFieldOrMappingOrLchild().remove(lChild.logicalChild);
    	lChildList.remove(lChild);
    }
    
    public void removeField(FieldModel fieldModel){
    	removeField(fieldModel,null,null);
    }
    
    public void removeField(FieldModel fieldModel, final String mappingName, final String caseName){
	   // System-related fields are removed from the segment list even when a mapping case is
	   // given.
	   if (fieldModel.isSysRelField()){
	    	jaxbSegment.getFieldOrMappingOrLchild().remove(fieldModel.getSysRelFieldType());
	    	clearSysRelFieldList();
	    }else {
	    	// A null or empty case name means the field belongs directly to the segment.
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
     * Matches by reference, not by name. Top-level fields are checked first, then their nested
     * fields.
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
     * Returns true only if the exact object was removed somewhere in the tree.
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
     * Each field after the first with a start position below 1 is chained after its predecessor.
     * The first field is left as is. An empty vector makes get(0) throw.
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
		getFieldList(false,true);
		if (commonFieldList != null) {
		    Iterator<FieldModel> iter = commonFieldList.iterator();
		    while (iter.hasNext()) {
				FieldModel fieldModel = iter.next();
				jaxbSegment.getFieldOrMappingOrLchild().remove(fieldModel.getFieldType());
		    }
		    commonFieldList.removeAllElements();
		}
		// The list may stay null when the segment has no entries, hence the check.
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
		Vector<FieldType> fieldTypeList = getTopLevelFieldTypes();
		commonFieldList = buildOrderedFieldList(fieldTypeList, null,this,null);
	}
	
	// Only get the top level field types. Models will call getField()
	// repeatedly to find nested field types
	public Vector<FieldType> getTopLevelFieldTypes() {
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
		// Holds only the direct children, because retVal gains every descendant in the loop below
		// and could not serve as the parent's child list.
		Vector<FieldModel> firstLevelSubFields = new Vector<FieldModel>(); 
		Iterator<FieldType> fieldIter = fieldList.iterator();
		while (fieldIter.hasNext()) {
		    FieldType fieldType = fieldIter.next();
		    FieldModel field = new FieldModelImpl(fieldType);
		    field.setSegmentModel(segmentModel);
		    field.setMappingCaseModel(caseModel);
		    field.setParentField(parentField);
		    if (parentField != null){
		    	fieldType.setParentField(parentField.getName());
		    }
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
			// The inner loop advances i past each inserted subfield, so the outer loop does not
			// expand them again; they were already expanded by the recursive call. Example: [A, B]
			// where A has a1 and a2 becomes [A, a1, a2, B], and the next outer step lands on B at
			// index 3.
			FieldModel currField = retVal.get(i);
			if (currField.hasSubFields()) {
				Vector<FieldModel> subFields = buildOrderedFieldList(currField.getFieldType().getField(), currField,segmentModel,caseModel);
				for (int j = 0; j < subFields.size(); j++) {
					FieldModel subField = subFields.get(j);
					i++;
					retVal.insertElementAt(subField, i);
				}
			}
		}
		
		return retVal;
	}	
	private void buildSysRelFieldList() throws ModelException {
		Iterator<Object> fieldIter = jaxbSegment.getFieldOrMappingOrLchild().iterator();
		// Leaves sysRelFieldList null when the segment list is empty, but an empty vector when
		// entries exist and none are system-related.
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
    	dataCaptureExitRoutines = new ArrayList<DataExitRoutine>();
    	// For any access type other than those listed, the container stays null and the exit list
    	// is empty. For a listed type, the matching JAXB sub-element must be present.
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
    
}
