package com.ibm.ims.transaction.model;

import java.util.ArrayList;

/**
 * Groups together fields that are part of a redefines group
 *
 */
public class RedefinesGroup {
    
    public static final String COPYRIGHT =
            "Licensed Material - Property of Acme Systems. 5655-TDA (C) Copyright Acme Systems 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";
    
    private ArrayList<Field> redefinesGroupFields = new ArrayList<Field>();
    
    /**
     * Add a field to the ArrayList that is the Redefines Group 
     * 
     * @param newField The field to add 
     */
    public void addFieldToGroup(Field newField) {
        redefinesGroupFields.add(newField);
        // Sets the back-reference. A field already in another group is repointed but stays listed
        // in that old group.
        newField.setRedefinesGroup(this);
    }
    
    /**
     * @return the redefinesGroupFields
     */
    public ArrayList<Field> getRedefinesGroupFields() {
        return redefinesGroupFields;
    }

}
