package com.ibm.ims.transaction.model;

/**
 * Tree node with a name and a parent; GwTreeParent adds the children
 */
public class GwTreeObject {

    private String name;
    private GwTreeParent parent;

    /**
     * Constructor
     * @param name Name for the GwTreeObject
     */
    public GwTreeObject(String name) {
        this.name = name;
    }

    /**
     * Constructor
     * @param name Name for the GwTreeObject
     * @param parent Parent for the GwTreeObject
     */
    public GwTreeObject(String name, GwTreeParent parent) {
        this.name = name;
        this.parent = parent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public GwTreeParent getParent() {
        return parent;
    }

    public void setParent(GwTreeParent parent) {
        this.parent = parent;
    }

    @Override
    public String toString() {
        return getName();
    }
}
