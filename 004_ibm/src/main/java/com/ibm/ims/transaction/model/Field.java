package com.ibm.ims.transaction.model;

import com.ibm.im.ims.metadata.transaction.FieldType;

import java.util.ArrayList;

/**
 * Class for transaction model Field
 */
public class Field {
    
    public static final String COPYRIGHT =
            "Licensed Material - Property of Acme Systems. 5655-TDA (C) Copyright Acme Systems 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";
    
    /**
     * The JAXB field is never copied; getJaxbField and toString work on the same instance the
     * caller passed in.
     */
    private FieldType jaxbField;
    private ArrayList<Field> childFields = new ArrayList<Field>();
    private Field parent;
    private RedefinesGroup redefinesGroup;
    private boolean isDependsonField;

    /**
     * Constructor
     * 
     * @param jaxbField  A Field type from the JAXB generated source
     * @param parent  The parent of this FieldType
     */
    public Field(FieldType jaxbField, Field parent) {
        this.jaxbField = jaxbField;
        // The parent is fixed here and has no setter, so a Field cannot be moved to another parent
        // after it is built.
        this.parent = parent;
        isDependsonField = false;
    }

    /**
     * Add a child field
     * 
     * @param childField The child field to be added to the collection 
     */
    public void addChildField(Field childField) {
        // Only appends: the child's parent is not set here and duplicates are not checked, so
        // callers must build the child with this Field as its parent.
        childFields.add(childField);
    }

    /**
     * @return The childFields
     */
    public ArrayList<Field> getChildFields() {
        // Returns the live list, so changes made by callers change this Field's children.
        return childFields;
    }

    /**
     * @return The jaxbField
     */
    public FieldType getJaxbField() {
        return jaxbField;
    }
    
    /**
     * @return The parent
     */
    public Field getParent() {
        return parent;
    }

    /**
     * @return the redefinesGroup
     */
    public RedefinesGroup getRedefinesGroup() {
        return redefinesGroup;
    }

    /**
     * @param redefinesGroup the redefinesGroup to set
     */
    public void setRedefinesGroup(RedefinesGroup redefinesGroup) {
        this.redefinesGroup = redefinesGroup;
    }

    @Override
    public String toString() {
        // A null jaxbField makes this throw, so every Field needs a JAXB type before it is
        // printed.
        return jaxbField.getName();
    }

    /**
     * @return the isDependsonField
     */
    public boolean isDependsonField() {
        return isDependsonField;
    }

    /**
     * @param isDependsonField the isDependsonField to set
     */
    public void setDependsonField(boolean isDependsonField) {
        this.isDependsonField = isDependsonField;
    }

}
