package com.ibm.ims.workbench.model;

import com.ibm.ims.dbd.MappingCaseType;
import com.ibm.ims.dbd.MappingType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/*
 * This is the top-level representation of a mapping 
 * including all possible mapping cases.
 */
public class MappingModel {
    /**
     * Constant for the Copyright statement
     */
    public static final String COPYRIGHT = "Licensed Material - "
            + "Property of Examplesoft. 5655-TDA (C) Copyright Examplesoft Inc. 2021. All Rights Reserved. "
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted "
            + "by GSA ADP Schedule Contract with Examplesoft Inc.";
    private MappingType mapping;
    /**
     * Keyed by case name in insertion order. JAXB cases sharing a name leave only the last one in
     * the map.
     */
    private LinkedHashMap<String, MappingCaseModel> allMappingCases;

    public MappingModel() {
        this.mapping = new MappingType();
        buildMappingCaseList();
    }

    public MappingModel(MappingType mapping) {
        this.mapping = mapping;
        buildMappingCaseList();
    }

    public MappingModel(MappingModel fromMappingModel) {

        // Create a deep clone of the mapping type at initialization
        this.mapping = SegmentModel.cloneMappingType(fromMappingModel.getMappingType());

        buildMappingCaseList();
    }

    public String getRemarks() {
        String retVal = mapping.getRemarks();
        if (retVal == null) {
            retVal = "";
            mapping.setRemarks(retVal);
        }
        return retVal;
    }

    public void setRemarks(String value) {
        mapping.setRemarks(value);
    }

    public String getControlSegmentName() {
        return mapping.getControlSegmentName();
    }

    public void setControlSegmentName(String value) {
        mapping.setControlSegmentName(value);
    }

    public String getDependingOnField() {
        return mapping.getDependingOnField();
    }

    public void setDependingOnField(String value) {
        mapping.setDependingOnField(value);
    }

    public String getName() {
        return mapping.getName();
    }

    public void setName(String value) {
        mapping.setName(value);
    }

    public MappingCaseModel getMappingCaseModel(String caseName) {
        return allMappingCases.get(caseName);
    }

    /**
     * Allow caller to iterate over all cases for the mapping
     */
    public Iterator<MappingCaseModel> getMappingCases() {
        return allMappingCases.values().iterator();
    }

    /**
     * private helper method to initialize the list of model objects for the
     * case types
     */
    private void buildMappingCaseList() {
        // Each model wraps the same MappingCaseType held by the mapping, so edits made through a
        // case model go straight into the JAXB data.
        allMappingCases = new LinkedHashMap<>();
        for (MappingCaseType mct : mapping.getCase()) {
            MappingCaseModel mcm = new MappingCaseModel(mct);
            allMappingCases.put(mcm.getName(), mcm);
        }
    }

    public void replaceOrigCaseWithClone(MappingCaseModel origCaseModel, MappingCaseModel clonedCaseModel) {

        // Replace the case type
        List<MappingCaseType> caseList = mapping.getCase();
        Iterator<MappingCaseType> caseIter = caseList.iterator();
        while (caseIter.hasNext()) {
            MappingCaseType currCaseType = caseIter.next();
            // Matched by name, so only the first case with that name is replaced. The clone is
            // appended, so the case moves to last place in both the JAXB list and the map. The
            // break is required, because calling the iterator again after remove would throw
            // ConcurrentModificationException.
            if (currCaseType.getName().equals(origCaseModel.getName())) {
                caseList.remove(currCaseType);
                caseList.add(clonedCaseModel.getMappingCaseType());
                break;
            }
        }

        // Replace the case model
        allMappingCases.remove(origCaseModel.getName());
        // A clone with a different name is stored under its new name.
        allMappingCases.put(clonedCaseModel.getName(), clonedCaseModel);
    }

    /**
     * A duplicate name replaces the map entry, while both cases stay in the JAXB list;
     * isCaseNameTaken can be checked first.
     */
    public void addNewCaseModel(MappingCaseModel newCaseModel) {

        // Add the new case to the JAXB case list
        mapping.getCase().add(newCaseModel.getMappingCaseType());

        // Add the new case to the map list
        allMappingCases.put(newCaseModel.getName(), newCaseModel);
    }

    /**
     * @return the mapping
     */
    public MappingType getMappingType() {
        return mapping;
    }

    public boolean isCaseNameTaken(String caseName) {

        MappingCaseModel caseModel = allMappingCases.get(caseName);
        if (caseModel == null) {
            return false;
        } else if (caseName.equals(caseModel.getName())) {
            return true;
        }
        return false;
    }

    public void removeCase(String caseName) {

        // Remove the case from the model and from the JAXB type

        // Remove the case from the JAXB Case list
        List<MappingCaseType> caseList = mapping.getCase();

        Iterator<MappingCaseType> caseIter = caseList.iterator();
        while (caseIter.hasNext()) {
            MappingCaseType currCase = caseIter.next();
            if (currCase.getName().equals(caseName)) {
                // Remove the case from the list of cases
                caseList.remove(currCase);
                // Required, because the list was modified outside the iterator.
                break;
            }
        }
        // Remove the case from the case model list
        allMappingCases.remove(caseName);
    }

    /**
     * Returns a new list in case order; changes to it leave the map unchanged.
     */
    public List<MappingCaseModel> getMapCaseList() {
        ArrayList<MappingCaseModel> mapcases = new ArrayList<>();
        int size = allMappingCases.size();
        Iterator<MappingCaseModel> tempIterator = allMappingCases.values().iterator();
        for (int i = 0; i < size; i++) {
            mapcases.add(tempIterator.next());
        }
        return mapcases;
    }

}
