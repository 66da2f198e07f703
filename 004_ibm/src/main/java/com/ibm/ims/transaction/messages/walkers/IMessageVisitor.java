/*
 * Declares callbacks for visiting a transaction message definition: start and end of the message,
 * start and end of each segment, one call per leaf or leaf-array field, and start and end calls
 * around composite and composite-array fields. Every callback takes an opaque state object and
 * returns one, so an implementation can carry its own state from call to call. Field callbacks
 * also receive the field's FieldPath, a stack of its parent fields and a redefines flag.
 */
package com.ibm.ims.transaction.messages.walkers;

import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.SegmentType;

import java.util.Stack;

public interface IMessageVisitor {

    public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor Inc. "
                                                 + "5655-TDA "
                                                 + "(C) Copyright Sample Vendor Inc. 2010, 2014. All Rights Reserved. "
                                                 + "US Government Users Restricted Rights "
                                                 + "- Use, "
                                                 + "duplication or disclosure restricted "
                                                 + "by GSA ADP Schedule "
                                                 + "Contract with Sample Vendor Inc.";

    public abstract Object startOfMessageType(MessageType message, Object state)
            throws MessageWalkerException;

    public abstract Object startOfSegmentType(SegmentType segment, Object state)
            throws MessageWalkerException;

    public abstract Object leafField(FieldType field, FieldPath fieldPath,
            Stack<FieldType> fieldParents, boolean redefines, Object state)
            throws MessageWalkerException;

    public abstract Object leafArrayField(FieldType field, FieldPath fieldPath,
            Stack<FieldType> fieldParents, boolean redefines, Object state)
            throws MessageWalkerException;

    public abstract Object startOfCompositeField(FieldType field, FieldPath fieldPath,
            Stack<FieldType> fieldParents, boolean redefines, Object state)
            throws MessageWalkerException;

    public abstract Object endOfCompositeField(FieldType field, FieldPath fieldPath,
            Stack<FieldType> fieldParents, boolean redefines, Object state)
            throws MessageWalkerException;

    /**
     * Composite array callbacks add an int position, named field here, between the path and the
     * parent stack.
     */
    public abstract Object startOfCompositeArrayField(FieldType arrayParentField,
            FieldPath arrayParentFieldPath, int field, Stack<FieldType> fieldParents,
            boolean redefines, Object state) throws MessageWalkerException;

    public abstract Object endOfCompositeArrayField(FieldType arrayParentField,
            FieldPath arrayParentFieldPath, int field, Stack<FieldType> fieldParents,
            boolean redefines, Object state) throws MessageWalkerException;

    public abstract Object endOfSegmentType(SegmentType segment, Object state)
            throws MessageWalkerException;

    public abstract Object endOfMessageType(MessageType message, Object state)
            throws MessageWalkerException;

    /**
     * Lets the visitor state whether array fields should be expanded; FieldInfoPreservationVisitor
     * answers false.
     */
    public abstract boolean isExpandArrays();
}
