package com.ibm.mashuphub.wssecurity.token;

import com.ibm.mashuphub.wssecurity.token.spi.BinarySecurityToken;

import java.util.Base64;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements the BinarySecurityToken from the DOM of the RST.
 * 
 */
public class BinarySecurityTokenImpl extends SecurityTokenImpl implements
        BinarySecurityToken {

    /**
     * Actual binary data.
     */
    private byte[] binary;

    /**
     * Constructor for the <code>BinarySecurityTokenImpl</code>.
     * 
     * @param rst The DOM RST node.
     */
    public BinarySecurityTokenImpl(Node rst) {
        super(rst);

        NodeList children = rst.getChildNodes();
        // Get the ordinal position 0 and treat as a text node.
        Node child = children.item(0);
        // Only the first child is read. A node with no children makes child null, and this throws
        // NullPointerException.
        String text = child.getTextContent();
        // The text is Base64-decoded into the binary data.
        binary = Base64.getMimeDecoder().decode(text);
    }

    /**
     * Returns the binary data from the token.
     * 
     * @return The binary data.
     */
    @Override
    public byte[] getBinary() {
        return binary;
    }
}
