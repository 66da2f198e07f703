package com.ibm.ims.psb;

import java.util.List;

public class IndicesType {

    private List<String> index;

    /**
     * Returns null, not the index field; callers must null-check before adding.
     */
    public List<String> getIndex() {
        return null;
    }

    public IndicesType makeIndicesType() {
        return null;
    }

    public IndicesType make123IndicesType() {
        return null;
    }
}
