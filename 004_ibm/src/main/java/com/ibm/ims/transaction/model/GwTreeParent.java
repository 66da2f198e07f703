package com.ibm.ims.transaction.model;

import java.util.ArrayList;

/**
 * Tree parent node that holds child tree objects
 */
public class GwTreeParent extends GwTreeObject {
    
    public static final String COPYRIGHT =
            "Licensed Material - Property of Acme Systems. 5655-TDA (C) Copyright Acme Systems 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";

    /**
     * ArrayList to store child objects 
     */
    private ArrayList<GwTreeObject> children = null;

    /**
     * Constructor
     * @param name Name for the GwTreeParent
     * @param parent Parent for the GwTreeParent object
     */
    public GwTreeParent(String name, GwTreeParent parent) {
        super(name, parent);
    }

    /**
     * Add child to children ArrayList
     * @param child  Child object to be added
     */
    public void addChild(GwTreeObject child) {
        // The list is created lazily, so a null list means no child was ever added and
        // isChildLoaded can tell that apart from an empty one.
        if (this.children == null) {
            this.children = new ArrayList<GwTreeObject>();
        }
        this.children.add(child);
        // Sets the back-reference so parent and child stay linked in both directions.
        child.setParent(this);
    }

    /**
     * Remove child from children ArrayList
     * @param child  Child object to be removed
     */
    public void removeChild(GwTreeObject child) {
        if (this.children != null) {
            if (this.children.contains(child)) {
                this.children.remove(child);
                // The parent is only cleared when the child was really in this list, so removing a
                // stranger leaves its own parent alone.
                child.setParent(null);
            }
        }
    }

    /**
     * Remove all children from ArrayList
     */
    public void removeChildren() {
        if (this.children != null) {
            // Clears the list but keeps it, so isChildLoaded stays true after this and child
            // parents are not reset.
            this.children.clear();
        }
    }

    /**
     * Return array of child objects
     * @return GwTreeObject[]
     */
    public GwTreeObject[] getChildren() {
        if (this.children != null) {
            // Returns a new array, so callers can change it without touching the children list.
            return this.children.toArray(new GwTreeObject[this.children.size()]);
        }
        // Before any child is added, an empty array is returned rather than null.
        return new GwTreeObject[0];
    }

    /**
     * Determine if GwTreeParent has children defined in ArrayList
     * @return boolean
     */
    public boolean hasChildren() {
        if (this.children != null && children.size() > 0) {
            return true;
        }
        return false;
    }
    
    /**
     * Determine if children have been loaded into Children ArrayList
     * @return boolean 
     */
    public boolean isChildLoaded() {
        // True even when every child has since been removed; use hasChildren to test for actual
        // entries.
        if (this.children != null) {
            return true;
        }
        return false;
    }
}
