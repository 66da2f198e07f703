package com.ibm.ims.transaction.model;

import com.ibm.im.ims.metadata.message.overlay.InterfaceFieldType;

/**
 * Subclass for GwTreeObject that represents a field type
 *
 */
public class InterfaceFieldNode extends GwTreeObject {
    
    public static final String COPYRIGHT =
            "Licensed Material - Property of Acme Systems. 5655-TDA (C) Copyright Acme Systems 2010, 2014. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Systems.";
    
    private InterfaceFieldType interfaceField;

    /**
     * Constructor
     * 
     * @param fieldName  InterfaceFieldNode's name
     * @param interfaceField  The interface field this node represents
     */
    public InterfaceFieldNode(String fieldName, InterfaceFieldType interfaceField) {
        // No parent is given here; it stays unset until a GwTreeParent adopts this node through
        // addChild.
        super(fieldName);
        this.interfaceField = interfaceField;
    }

    /**
     * @return the interfaceField
     */
    public InterfaceFieldType getInterfaceField() {
        return interfaceField;
    }

    @Override
    public void setParent(GwTreeParent parent) {
        // Only passes the call on, so this node behaves as any GwTreeObject when it is attached.
        super.setParent(parent);
    }
}
