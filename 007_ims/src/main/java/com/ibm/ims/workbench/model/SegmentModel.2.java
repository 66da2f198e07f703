package com.ibm.ims.workbench.model;
import com.ibm.ims.dbd.ConcatenatedSegmentSourceType;
import com.ibm.ims.dbd.ExitContainerType;
import com.ibm.ims.dbd.LchildPointerType;
import com.ibm.ims.dbd.LogicalChildType;
import com.ibm.ims.dbd.LogicalParentType;
import com.ibm.ims.dbd.MappingType;
import com.ibm.ims.dbd.SegmentSourceType;
import com.ibm.ims.dbd.SegmentType;
import com.ibm.ims.dbd.YesnoType;
import com.ibm.ims.workbench.model.utilities.ModelException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Wraps a JAXB SegmentType and keeps in-memory lists alongside it. The mapping and exit routine
 * methods update both the wrapper and the JAXB object, so the two stay in step.
 */
public class SegmentModel implements IFieldContainer {
	/**
	 * JAXB segment backing this model
	 */
	private SegmentType jaxbSegment;
	/**
	 * my parent segment
	 */
	private SegmentModel parent = null;
	/**
	 * list of DataExitRoutines associated with this segment
	 */
	private ArrayList<DataExitRoutine> dataCaptureExitRoutines = null;
	/**
	 * mappings inside this segment, keyed by mapping name
	 */

	private LinkedHashMap<String, MappingModel> mappingList;
	
	/**
	 * Must be set before most methods are called, since they read its access type without a null
	 * check.
	 */
	DbdModel dbdModel;	//parent DBD Model

	/**
	 * The routine is appended to the in-memory list before the access type is matched, so an
	 * unsupported type throws only after that list already holds the routine. The matching JAXB
	 * entry is added last.
	 */
	public void addDataCaptureExitRoutine(DataExitRoutine exitRoutine) throws ModelException {
		
		if (this.dbdModel.getAccessType() == null) {
			throw new ModelException("An access type is missing for this DBD.");
		}

		if (this.dataCaptureExitRoutines == null) {
			this.dataCaptureExitRoutines = new ArrayList<>();
		}

		this.dataCaptureExitRoutines.add(exitRoutine);

		String dbAccType = this.dbdModel.getAccessType().toString();
		ExitContainerType exitContainer = null;

		// The access type is matched by name, ignoring case. Only these seven types get an exit
		// container; any other type throws a ModelException. Each branch creates the container on
		// first use, so the add below always has a non-null target.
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

		exitContainer.getDataCaptureExitRoutine().add(exitRoutine.getJaxbExit());		
	}

	/**
	 * With clearExisting true, both the in-memory list and the JAXB exit list end up holding only
	 * exitRoutine. With false, this behaves like the one-argument overload.
	 */
	public void addDataCaptureExitRoutine(DataExitRoutine exitRoutine, boolean clearExisting) throws ModelException {
		
		if (this.dbdModel.getAccessType() == null) {
			throw new ModelException("An access type is missing for this DBD.");
		}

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

		// The JAXB list is cleared only here, after the container is resolved, because the
		// branches above may have just created it.
		if (clearExisting) {
			exitContainer.getDataCaptureExitRoutine().clear();
		}

		exitContainer.getDataCaptureExitRoutine().add(exitRoutine.getJaxbExit());		
	}

	public boolean isRoot() {
		// a segment is the root if it has no parent
		if (parent == null) {
			return true;
		}
		return false;
	}

	@Override
	public String toString() {
		// Example: IMS name SEG1 and name Segment1 give "SEG1 aka Segment1".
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
		// Finds the first MappingType with the original's name and swaps it for the clone. The
		// clone is appended at the end of the JAXB list, so its position among fields, mappings
		// and lchilds changes. In mappingList the old name key is removed and the clone is put
		// under its own name, even when no JAXB entry matched.
		List<Object> objList = this.jaxbSegment.getFieldOrMappingOrLchild();
		Iterator<Object> objIter = objList.iterator();
		
		while(objIter.hasNext()) {
			Object currObj = objIter.next();
			if(currObj instanceof MappingType) {
				if(((MappingType) currObj).getName().equals(origMappingModel.getName())) {
					objList.remove(currObj);
					objList.add(clonedMappingModel.getMappingType());
					// The break must stay. The list was changed directly, not through objIter, so
					// advancing objIter again may throw ConcurrentModificationException.
					break;
				}
			}
		}
		this.mappingList.remove(origMappingModel.getName());
		this.mappingList.put(clonedMappingModel.getName(), clonedMappingModel);
	}	
	
	/*
	 * Method: removeMapping
	 * Description: Removes specified mapping from the JAXB structure and the mapping list
	 */
	public void removeMapping(String mappingName) {
		// Only the first MappingType with this name is removed from the JAXB list. The name is
		// removed from mappingList whether or not one was found.
		List<Object> objList = this.jaxbSegment.getFieldOrMappingOrLchild();
		Iterator<Object> objIter = objList.iterator();
		
		while(objIter.hasNext()) {
			Object currObj = objIter.next();
			if(currObj instanceof MappingType) {
				if(((MappingType) currObj).getName().equals(mappingName)) {
					objList.remove(currObj);
					// Required for the same reason as in replaceOrigMappingWithClone: the list was
					// modified outside objIter.
					break;
				}
			}
		}
		this.mappingList.remove(mappingName);
	}
	public void clearMappingList()
	{
		// Removes every MappingType from the JAXB list and leaves fields and lchilds in place.
		List<Object> objList = this.jaxbSegment.getFieldOrMappingOrLchild();
		Object currObj;
		for(int i=0; i < objList.size(); i++)
		{
			currObj = objList.get(i);
			if(currObj instanceof MappingType)
			{
				objList.remove(currObj);
				// Removing shifts the later entries down by one, so the index steps back to
				// recheck the same slot. For example, with mappings at 0 and 1, removing index 0
				// moves the second mapping to 0, and i-- makes the loop test it.
				i--;
			}
		}
		if(this.mappingList != null)
		{
			this.mappingList.clear();
		}
	}
	/**
	 * The mapping is appended to the end of the JAXB list. If its name is already in mappingList,
	 * the map entry is replaced while the JAXB list gains a second MappingType.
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
		// mappingName must be a key in mappingList. An unknown name yields null here, and the next
		// call throws a NullPointerException.
		MappingModel mappingModel = this.mappingList.get(mappingName);
		mappingModel.addNewCaseModel(newMappingCaseModel);
	}
	/* replaceOrigCaseWithClone
	 * func will look for the specified mappingModel and then call mappingModel.replaceOrigCaseWithClone...
	 */
	public void replaceOrigCaseWithClone(String mappingName, MappingCaseModel origCaseModel, MappingCaseModel clonedCaseModel) {
		// Same precondition as addNewCaseModel: the mapping name must already be in mappingList.
		MappingModel mappingModel = this.mappingList.get(mappingName);
		mappingModel.replaceOrigCaseWithClone(origCaseModel, clonedCaseModel);
	}	
	
	/**
	 * These setters act only when the DBD access type is LOGICAL. For any other type they do
	 * nothing.
	 */
	public void setLogicalChildSourceData(DBDConstants value) {
		DBDConstants access = this.dbdModel.getAccessType();
		if (access == DBDConstants.LOGICAL) {
			ConcatenatedSegmentSourceType concat = this.jaxbSegment.getLogical().getConcatenatedSegmentSource();
			// Both sources are created together so that the getters, which test only concat for
			// null, can dereference either source.
			if (concat == null) {
				concat = new ConcatenatedSegmentSourceType();
				this.jaxbSegment.getLogical().setConcatenatedSegmentSource(concat);
				concat.setLogicalChildSource(new SegmentSourceType());
				concat.setTargetParentSource(new SegmentSourceType());
			}

			// The name of value must match a YesnoType constant name, otherwise Enum.valueOf
			// throws IllegalArgumentException.
			concat.getLogicalChildSource().setData(YesnoType.valueOf(value.toString()));
		}
	}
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
	 * Returns null when the access type is not LOGICAL or no concatenated source exists yet. The
	 * stored YesnoType name must match a DBDConstants constant name.
	 */
	public DBDConstants getLogicalChildSourceData() {
		DBDConstants retVal = null;
		DBDConstants access = this.dbdModel.getAccessType();
		if (access == DBDConstants.LOGICAL) {
			ConcatenatedSegmentSourceType concat = this.jaxbSegment.getLogical().getConcatenatedSegmentSource();
			if (concat != null) {
				retVal =  DBDConstants.valueOf(concat.getLogicalChildSource().getData().toString());
			}
		}
		
		return retVal;
	}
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
	 * Same rules as getLogicalChildSourceData, but reads the target parent source.
	 */
	public DBDConstants getTargetParentSourceData() {
		DBDConstants retVal = null;
		DBDConstants access = this.dbdModel.getAccessType();
		if (access == DBDConstants.LOGICAL) {
			ConcatenatedSegmentSourceType concat = this.jaxbSegment.getLogical().getConcatenatedSegmentSource();
			if (concat != null) {
				retVal =  DBDConstants.valueOf(concat.getTargetParentSource().getData().toString());
			}
		}
		
		return retVal;
	}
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
	 * Always false for access types other than LOGICAL, since only the logical segment holds a
	 * concatenated source.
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
		// PHDAM, PHIDAM, DEDB and any other type fall through with no source, so the result is
		// null.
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
		// Unlike the concatenated-source getters, this one converts the stored data with
		// DBDConstants.fromValue. It returns null when the access type has no segment source
		// branch or no source is set.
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
		
		if (segmentSource != null) {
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
		// Returns null for access types other than the five listed, and when no segment source is
		// set.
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
		// Both checks are made on this segment's own data. Either kind of logical child counts.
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
		// Only the first LCHILD that qualifies matters. An LCHILD with no pointer set also counts,
		// because null equals neither INDX nor SYMB.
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

		// A fresh LogicalParentType always replaces any earlier one, so earlier parent settings
		// are lost. Types other than the six listed get nothing, and the method simply returns.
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
	 * Returns null when the access type is not one of the six with a logical parent, or when none
	 * has been created.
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


}
