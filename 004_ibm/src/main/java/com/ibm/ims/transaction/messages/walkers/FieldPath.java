package com.ibm.ims.transaction.messages.walkers;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * The FieldPath class represents the fully qualified name of a field contained in a data source.
 */
public class FieldPath implements Cloneable {

    public static final String COPYRIGHT      = "Licensed Material - Property of Sample Vendor Inc. "
                                                      + "5655-TDA "
                                                      + "(C) Copyright Sample Vendor Inc. 2010, 2014. All Rights Reserved. "
                                                      + "US Government Users Restricted Rights "
                                                      + "- Use, "
                                                      + "duplication or disclosure restricted "
                                                      + "by GSA ADP Schedule "
                                                      + "Contract with Sample Vendor Inc.";

    private Stack<String>     segmentStack    = new Stack<>();

    /**
     * FieldPath Constructor
     */
    public FieldPath() {
    }

    /**
     * FieldPath Constructor
     * 
     * @param path
     *            - The field path string to initialize the object.
     */
    public FieldPath(String path) {
        // Splits on literal periods, so "A.B" becomes a stack with A at the bottom and B on top.
        // String.split drops trailing empty segments, so "A.B." also gives two segments. A null
        // path throws NullPointerException.
        for (String segment : path.split("\\.")) {
            push(segment);
        }
    }

    /**
     * FieldPath Constructor
     * 
     * @param segmentStack
     *            - The segment stack to initialize the field path with
     */
    private FieldPath(Stack<String> segmentStack) {
        // Uses the given stack as is, without copying. Only clone() calls this, and it passes a
        // fresh stack.
        this.segmentStack = segmentStack;
    }

    /**
     * Returns a List<String> containing the segments in the field path, with the most specific
     * (leaf) segment as first element and the root segment of the field path as last element.
     * 
     * @return A List<String> containing the segments in the field path
     */
    public List<String> getSegments() {
        // Inserting at index 0 reverses the order: a stack holding MSG, SEG, FLD (FLD on top)
        // yields [FLD, SEG, MSG].
        List<String> result = new ArrayList<>();
        for (String s : segmentStack) {
            result.add(0, s);
        }
        return result;
    }

    /**
     * Gets the value of the field path.
     * 
     * @return The field path.
     */
    public String getValue() {
        // Joins from bottom to top: MSG, SEG, FLD gives "MSG.SEG.FLD". An empty path gives "".
        StringBuilder result = new StringBuilder();
        // Iterate from the bottom of the stack upward
        int i = 0;
        while (i < segmentStack.size()) {
            String segment = segmentStack.get(i);
            result.append(segment);
            // Field path should be period (".") separated,
            // But not Trailing
            i++;
            if (i < segmentStack.size()) {
                result.append(".");
            }
        }
        return result.toString();
    }

    @Override
    /**
     * Calls getValue to provide the field path as String
     */
    public String toString() {
        return getValue();
    }

    /**
     * Pushes a segment onto the field path.
     * 
     * @param segment
     *            - The segment to push.
     */
    public void push(String segment) {
        segmentStack.push(segment);
    }

    /**
     * Pops the top field segment off the field path.
     * 
     * @return The field segment value of the popped segment.
     */
    public String pop() {
        // Returns null instead of throwing EmptyStackException when the path is empty.
        if (!segmentStack.isEmpty())
            return segmentStack.pop();
        return null;
    }

    /**
     * Peeks at the top field path segment.
     * 
     * @return The field segment value
     */
    public String peek() {
        if (!segmentStack.isEmpty())
            return segmentStack.peek();
        return null;
    }

    /**
     * Gets the bottom field segment of the field path (a message, or the top field of the segment).
     * The bottom field is the first, or lowest, value on the stack.
     */
    public String bottom() {
        if (!segmentStack.isEmpty())
            return segmentStack.firstElement();

        return null;
    }

    /**
     * Gets the depth of the field path represented as an integer, depth is number of segments in
     * the field path.
     */
    public int getDepth() {
        return segmentStack.size();
    }

    @Override
    /**
     * Clones this FieldPath object.
     */
    public FieldPath clone() {
        Stack<String> cloneStack = new Stack<String>();

        for (String segment : segmentStack) {
            // Each segment gets its own String and the clone gets its own stack, so pushing onto
            // or popping from the clone leaves this path untouched.
            cloneStack.push(new String(segment));
        }

        return new FieldPath(cloneStack);
    }

    /**
     * Returns the segment string stack for this field path object.
     */
    public Stack<String> getSegmentStack() {
        // Returns the live stack, not a copy. Changes made through it alter this path;
        // FieldInfoPreservationVisitor reads it by index.
        return segmentStack;
    }

}
