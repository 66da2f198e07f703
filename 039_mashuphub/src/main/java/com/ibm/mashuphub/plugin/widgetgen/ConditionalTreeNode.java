package com.ibm.mashuphub.plugin.widgetgen;

/**
 * <p>
 * This class is an integral part of implementing some of the logic for the conditional blocks.
 */
public class ConditionalTreeNode
{
    /** The value of this node. */
    protected String value;

    /** The child node of this node that is to the left. */
    protected ConditionalTreeNode leftChild;

    /** The child node of this node that is to the right. */
    protected ConditionalTreeNode rightChild;

    /**
     * Constructs a new ConditionalTreeNode
     * 
     * @param value The value of this node.
     */
    public ConditionalTreeNode(String value)
    {
        this.value = value;
        this.leftChild = null;
        this.rightChild = null;
    }

    /**
     * Constructs a new ConditionalTreeNode
     * 
     * @param value The value of this node.
     * @param leftChild The child node of this node that is to the left.
     * @param rightChild The child node of this node that is to the right.
     */
    public ConditionalTreeNode(String value, ConditionalTreeNode leftChild, ConditionalTreeNode rightChild)
    {
        this.value = value;
        this.leftChild = leftChild;
        this.rightChild = rightChild;
    }

    /**
     * Overrides the toString function to make sure that this class can be properly represented when debugging.
     */
    @Override
    public String toString()
    {
        String retval = value;

        // A leaf prints as its bare value; a node with any child prints as (value,(left,right)),
        // so "&&" over leaves a and b gives "(&&,(a,b))".
        if (leftChild != null || rightChild != null)
        {
            retval = "(" + retval + ",(";

            if (leftChild != null)
            {
                retval = retval + leftChild;
            }

            // The separator is always written, so a missing child leaves an empty slot, as in
            // "(!,(,x))".
            retval = retval + ",";

            if (rightChild != null)
            {
                retval = retval + rightChild;
            }

            retval = retval + "))";
        }

        return retval;
    }
}
