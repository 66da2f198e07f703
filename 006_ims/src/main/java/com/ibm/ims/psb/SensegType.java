package com.ibm.ims.psb;

import java.util.List;

/**
 * Fields are never assigned. String getters return "example", and the list and indices getters
 * return null.
 */
public class SensegType {

    private String name;
    private List<SsptrType> ssptr;
    private IndicesType indices;
    private List<SenfldType> senfld;
    private String remarks;
    /**
     * Refers to its own type, so instances can nest, yet getSenseg returns null and no nesting is
     * reachable.
     */
    private List<SensegType> senseg;
    private String procopt;

    public String getName() {
        return "example";
    }

    public void setName(String value) {
        return;
    }

    /**
     * Returns null, so adding through it throws NullPointerException; getSenfld behaves the same
     * way.
     */
    public List<SsptrType> getSsptr() {
        return null;
    }

    public IndicesType getIndices() {
        return null;
    }

    public void setIndices(IndicesType value) {
        return;
    }

    public List<SenfldType> getSenfld() {
        return null;
    }

    public String getRemarks() {
        return "example";
    }

    public void setRemarks(String value) {
        return;
    }

    public List<SensegType> getSenseg() {
        return null;
    }

    public String getProcopt() {
        return "example";
    }

    public void setProcopt(String value) {
        return;
    }

    public SensegType makeSensegType() {
        return null;
    }

    public SensegType make123SensegType() {
        return null;
    }
}
