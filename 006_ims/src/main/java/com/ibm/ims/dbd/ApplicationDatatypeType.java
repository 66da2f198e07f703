package com.ibm.ims.dbd;

/**
 * Pairs a DatatypeType with precision and scale; both are Integer, so null means not given rather
 * than zero.
 */
public class ApplicationDatatypeType {

    private DatatypeType datatype;

    private Integer precision;

    private Integer scale;

    public DatatypeType getDatatype() {
        return null;
    }

    public void setDatatype(DatatypeType value) {
    }

    public Integer getPrecision() {
        return null;
    }

    public void setPrecision(Integer value) {
    }

    public Integer getScale() {
        return null;
    }

    public void setScale(Integer value) {
    }

    public ApplicationDatatypeType make123ApplicationDatatypeType() {
        return null;
    }

    public ApplicationDatatypeType makeApplicationDatatypeType() {
        return null;
    }

}
