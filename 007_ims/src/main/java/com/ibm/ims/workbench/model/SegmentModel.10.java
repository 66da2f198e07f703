package com.ibm.ims.workbench.model;
import com.ibm.ims.dbd.ComprtnType;
import com.ibm.ims.dbd.DedbComprtnType;
import com.ibm.ims.dbd.FieldType;
import com.ibm.ims.dbd.MappingCaseType;
import com.ibm.ims.dbd.MappingType;
import com.ibm.ims.dbd.MaxBytesType;
import com.ibm.ims.dbd.SegmentType;
import com.ibm.ims.dbd.YesnoType;
import com.ibm.ims.workbench.model.utilities.ModelException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

public class SegmentModel implements IFieldContainer {

	private SegmentType jaxbSegment;

	// Top level fields of the segment; null until built.
	private Vector<FieldModel> topLevelFieldList = null;

	private Vector<FieldModel> sysRelFieldList = null;
	private Vector<FieldModel> commonFieldList = null;

	// The mappings of this segment, keyed by mapping name
	private LinkedHashMap<String, MappingModel> mappingList;
	
	// Pointer to model of the DBD in which this segment belongs
	DbdModel dbdModel;

	//----------------------------------------------------------------------
	// Compression routine (COMPRTN) keyword member functions
	
	/**
	 * Get COMPRTN INIT keyword.
	 * @return  the INIT value as DBDConstants, or null if not specified.
	 */
	public DBDConstants getComprtnInit() {
		// Only the six HISAM, SHISAM and HD-family access types carry COMPRTN here; any other
		// type, DEDB included, yields null. The matching sub-element is expected to be present.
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
		// Same access-type dispatch as getComprtnInit; an absent MAX gives null, not an empty
		// string.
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
		// PAD lives inside MAX, so no MAX also means null here.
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
		// Layout: [0] routine name, [1] INIT or DATA, and [2] may add INIT only after DATA; the
		// array needs three entries when [1] is DATA.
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
		boolean maxSet = false;
		ComprtnType comprtnType = new ComprtnType();
		// Keyword layout: [0] routine name, [1] KEY or DATA, [2] INIT or a MAX byte count, then
		// PAD or the MAX count in [3], and PAD in [4] after INIT.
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
				MaxBytesType maxByteType = new MaxBytesType();
				// A non-numeric value here throws NumberFormatException and leaves the segment
				// unchanged, because storing happens only at the end.
				maxByteType.setMax(Integer.valueOf(comprtnKeywords[2]).intValue());
				if (comprtnKeywords[3] != null && comprtnKeywords[3].equals("PAD")) {
						maxByteType.setPad(YesnoType.Y);
				}					
				comprtnType.setMax(maxByteType);
				maxSet = true;
			}
		}
		// This branch runs only when [2] was INIT or empty, so [3] holds the MAX count and [4] may
		// hold PAD; the array then needs at least five entries.
		if (!maxSet && comprtnKeywords[3] != null && !comprtnKeywords[3].isEmpty()) {
			MaxBytesType maxByteType = new MaxBytesType();
			maxByteType.setMax(Integer.valueOf(comprtnKeywords[3]).intValue());
			if (comprtnKeywords[4] != null && comprtnKeywords[4].equals("PAD")) {
					maxByteType.setPad(YesnoType.Y);
			}					
			comprtnType.setMax(maxByteType);					
		}
		// For any other access type, DEDB included, the built value is dropped and nothing is
		// stored.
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
		return mappingList.values().iterator();		
	}
	

	
	/**
	 * Get the DFSMAPs in this segment as a List.
	 */
	public List<MappingModel> getMapList () {
		// Copy in insertion order, so changes to the returned list do not affect this segment's
		// mappings.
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
		// An unknown mapping name makes the lookup null and this call throws NullPointerException.
		return mappingList.get(mappingName).getMappingCaseModel(caseName);
	}
	
	/**
	 * Has any DFS defined mappings
	 */
	public boolean hasDFSmap() {
		// Requires the mapping list to have been built first, otherwise it is null.
		return !mappingList.isEmpty();
	}
	
	/**
	 * Build mapping list for this segment.
	 */
	private void buildMappingList() {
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
			// A duplicate mapping name replaces the earlier model but keeps the original key
			// position in iteration order.
			mappingList.put(currMappingModel.getName(), currMappingModel);
		}
				
	}
	
	public List<FieldModel> getCaseFields(MappingCaseType mappingCaseType) {
		List<FieldType> caseFieldTypes = mappingCaseType.getField();
		Iterator<FieldType> it = caseFieldTypes.iterator();
		List<FieldModel> caseFieldModels = new ArrayList<FieldModel>();
		while(it.hasNext()){
			FieldType fieldType = it.next();
			// A field that fails to build is reported and skipped, so the result can be shorter
			// than the case's field list.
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
		if(commonFieldList != null) {
			commonFieldList.removeAllElements();
		}
		if (topLevelFieldList != null) topLevelFieldList.removeAllElements();
		// Nulling, not just emptying, marks the lists as not built so they are rebuilt from the
		// segment.
		topLevelFieldList = null;
		commonFieldList = null;
	}
	
	/**
	 * Clears the contents of the system-related field list
	 */
	public void clearSysRelFieldList(){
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
		// Placement precedence: REDEFINES wins over start-after, which wins over numeric start
		// position; both names count only when non-empty.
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
					// Insert before the first field that has no start-after and starts later, so
					// equal starts keep arrival order; e.g. starts 1, 5, 9 and a new start of 5
					// gives 1, 5, 5, 9.
					int startPos = newField.getStartOrRelstart();
					int i;
					for (i=0; i<fieldList.size(); i++){
						FieldModel currField = fieldList.get(i);
						String currStartAfter = currField.getStartAfter();
						if (currStartAfter == null || currStartAfter.isEmpty()){
							int currFieldStart = currField.getStartOrRelstart();
							if(startPos < currFieldStart){
								fieldList.insertElementAt(newField, i);
								return;
							}
						}
					} 						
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
		boolean  startAfterFieldFound = false;
		int i = 0;
		while (i<fieldList.size()) {	
			FieldModel currField = fieldList.get(i);						
			if (startAfter.equals(currField.getName())){
				String redefinesStr = currField.getRedefines();
				if (redefinesStr != null && !redefinesStr.isEmpty()){
					// Current field is a member of a group of fields redefining another field.
					// Place the new field after the following fields of this group.
					for (int j=i+1; j<fieldList.size(); j++){
						FieldModel potentialRedefinesGroupMember = fieldList.get(j);
						String potentialRedefinedName = potentialRedefinesGroupMember.getRedefines();
						if (potentialRedefinedName == null || potentialRedefinedName.isEmpty() || j==fieldList.size()-1) {
							fieldList.insertElementAt(newField, j+1);
							startAfterFieldFound = true;
							break;
						}
					}
				}
	
				// Not placed yet: simply insert after the referenced field.
				if (!startAfterFieldFound) {
					fieldList.insertElementAt(newField, i+1);
					startAfterFieldFound = true;
				}
				break; // break while loop
			}
			i++;
		}
	
		// Reaching here means no peer has the referenced name, so a REDEFINES or start-after
		// target must already be in the list before its dependants are added.
		if (!startAfterFieldFound) throw new ModelException("Internal Error: While building field list" +
				" the new field " + newField.getName() + " is supposed to start after " + startAfter + 
				" , which was not found in the peer field list.");
	}

	@Override
	public void addFieldWithIntactSubtree(FieldModel newField) throws ModelException {
		newField.setSegmentModel(this);
		// Cached field lists are dropped first so the next rebuild includes the new field; it is
		// appended at the end of the segment's elements, and its position among peers is set by
		// the start and REDEFINES rules.
		clearFieldList();
		List<Object> peerFields = jaxbSegment.getFieldOrMappingOrLchild();  
		peerFields.add(newField.getFieldType());
	}
}
