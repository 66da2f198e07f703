/*
 * Holds an extension point id and the extensions added to it, in insertion order, and returns them
 * as an array copy.
 */
package com.ibm.mashuphub.core.runtime.impl;

import com.ibm.mashuphub.core.runtime.IExtension;
import com.ibm.mashuphub.core.runtime.IExtensionPoint;

import java.util.ArrayList;
import java.util.List;

/**
 *  Plugin Extension Point Implementation
 */
public class ExtensionPointImpl implements IExtensionPoint {
    
    private String id;
    private List<IExtension> extensions;

    /**
     * Extension Point constructor
     * 
     * @param id
     */
    public ExtensionPointImpl(String id) {
        super();
        this.id = id;
        extensions = new ArrayList<IExtension>();
    }

    /**
     * No duplicate or null check is made, and order is kept, so getExtensions reflects every call
     * in sequence.
     */
    public void addExtension(IExtension extension) {
        extensions.add(extension);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.mashuphub.core.runtime.IExtensionPoint#getExtensions()
     */
    public IExtension[] getExtensions() {
        return extensions.toArray(new IExtension[0]);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.mashuphub.core.runtime.IExtensionPoint#getId()
     */
    public String getId() {
        return id;
    }

}
