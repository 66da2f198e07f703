package com.ibm.ims.workbench.model;

import com.ibm.ims.psb.SenfldType;
import com.ibm.ims.psb.YesnoType;
import com.ibm.ims.workbench.model.utilities.ModelException;

/**
 * Contains the model for a sensitive field (senfld element) in a PSB file.
 */
public class SenfieldModel {
    /**
     * Constant field for an included copyright statement.
     */
    public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. 5655-TDA (C) Copyright Example Vendor 2018. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

    /**
     * The backing PSB element; every getter and setter reads or writes it directly, so changes
     * show up wherever this element sits in the JAXB tree.
     */
    private SenfldType jaxbSenfield;

    private SegmentModel segModel;
    private FieldModel fieldModel;

    /**
     * Constructor. Build a model for a Senfield from a JAXB representation.
     * @param senfield the JAXB representation from the PSB
     * @param segModel the parent segment model
     * @throws ModelException - thrown if a model related error occurs
     */
    public SenfieldModel(SenfldType senfield, SegmentModel segModel) throws ModelException {
        // The senfield must not be null, since every accessor dereferences this element.
        this.jaxbSenfield = senfield;
        this.segModel = segModel;
        // Without a segment model no field is resolved, and toString then prints only the senfld
        // name.
        if (segModel != null) {
            fieldModel = segModel.getFieldWithImsNameOrAlias(senfield.getName());
        }
    }

    /**
     * Constructor. Build a model for a Senfield from a field model.
     * @param field  the field model, used to retrieve ims name and start position
     * @param segModel the parent segment model
     */
    public SenfieldModel(FieldModel field, SegmentModel segModel) {
        super();
        // The name, start and replace Y set here are the values that allSenfldsAreDefault treats
        // as default for this field.
        jaxbSenfield = new SenfldType();
        fieldModel = field;
        jaxbSenfield.setName(field.getImsName());
        jaxbSenfield.setStart(field.getStartPos());
        jaxbSenfield.setReplace(YesnoType.Y);
        this.segModel = segModel;
    }

    /**
     * Constructor. Create a clone of another SenfieldModel.
     * @param another another SenfieldModel to clone
     */
    public SenfieldModel(SenfieldModel another) {
        super();
        // The element is copied so edits to the clone do not reach the other model's element; the
        // field model is not carried over.
        jaxbSenfield = SensegModel.cloneSenfldType(another.getJaxbSenfield());
        segModel = another.getSegmentModel();
    }

    /**
     * Retrieve the segment model for this SenfieldModel.
     * @return the segment model for this SenfieldModel
     */
    public SegmentModel getSegmentModel() {
        return segModel;
    }

    /**
     * Constructor. Create an empty SenfieldModel with a name.
     * @param value the Senfield name
     */
    public SenfieldModel(String value) {
        super();
        this.jaxbSenfield = new SenfldType();
        jaxbSenfield.setName(value);
    }

    /**
     * Retrieve the name of this SenfieldModel.
     * @return the name of this SenfieldModel
     */
    public String getName() {
        return jaxbSenfield.getName();
    }

    /**
     * Set the name for this SenfieldModel.
     * @param value the name to set
     */
    public void setName(String value) {
        jaxbSenfield.setName(value);
    }

    /**
     * Retrieve the starting position for this SenfieldModel.
     * @return the starting position for this SenfieldModel
     */
    public int getStart() {
        return jaxbSenfield.getStart();
    }

    /**
     * Set the starting position for this SenfieldModel.
     * @param value the starting position to set
     */
    public void setStart(int value) {
        jaxbSenfield.setStart(value);
    }

    /**
     * Retrieve the replace option for this SenfieldModel.
     * The default value is Y.
     * @return the replace option for this SenfieldModel
     */
    public DBDConstants getReplace() {
        // An omitted replace attribute is reported as Y, so equals treats it the same as an
        // explicit Y.
        if (jaxbSenfield.getReplace() == null) {
            return DBDConstants.Y;
        }
        return DBDConstants.fromValue(jaxbSenfield.getReplace().value());
    }

    /**
     * Set the replace option for this SenfieldModel.
     * @param value the replace option to set
     */
    public void setReplace(DBDConstants value) {
        // The constant's name must also name a YesnoType constant, or Enum.valueOf throws
        // IllegalArgumentException; null throws NullPointerException.
        jaxbSenfield.setReplace(YesnoType.valueOf(value.toString()));
    }
    /**
     * Get the JAXB representation.
     * @return jaxbSenfield
     */
    public SenfldType getJaxbSenfield() {
        return jaxbSenfield;
    }

    /**
     * Is the referenced segment a logical child?
     * @return true - if it is a real or virtual logical child
     */
    public boolean isLogicalChild() {
        // False when no segment model is attached.
        if (segModel != null && (segModel.isRealLogicalChild() || segModel.isVirtualLogicalChild())) {
            return true;
        }
        return false;
    }

    /**
     * Set the segment model for this SenfieldModel.
     * @param segModel the segment model for this SenfieldModel
     */
    public void setSegmentModel(SegmentModel segModel) {
        this.segModel = segModel;
    }

    /**
     * @param remarks the remarks to set
     */
    public void setRemarks(String remarks) {
        jaxbSenfield.setRemarks(remarks);
    }

    /**
     * Set the FieldModel for this SenfieldModel.
     * @param aFieldModel field model
     */
    public void setFieldModel(FieldModel aFieldModel) {
        fieldModel = aFieldModel;
    }

    /**
     * @return the remarks
     */
    public String getRemarks() {
        return jaxbSenfield.getRemarks();
    }

    /**
     * Returns a String containing the senfield name and the field name if mapped.
     *
     * @return String containing the senfield name and the field name if mapped
     */
    @Override
    public String toString() {
        String retVal = this.getName();
        if (fieldModel != null) {
            retVal = retVal + " aka " + fieldModel.getName();
        }
        return retVal;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object aThat) {
        // Equality uses only name, start and replace; remarks, segment and field model are
        // ignored. ArrayList.remove in SensegModel.removeField relies on this.
        boolean retVal = false;
        if (aThat instanceof SenfieldModel) {
            SenfieldModel otherSenfld = (SenfieldModel)aThat;
            // Both names must be non-null, or this throws NullPointerException.
            if (otherSenfld.getName().equals(this.getName())) {
                if (otherSenfld.getStart() == this.getStart()) {
                    if (otherSenfld.getReplace() == this.getReplace()) {
                        retVal = true;
                    }
                }
            }
        }
        return retVal;
    }
}
