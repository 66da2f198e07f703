/*
 * Implements every message-visitor callback as a pass-through that returns the given state
 * unchanged. When trace is on, each callback first prints one line to standard output naming the
 * callback and the main attributes of the element being visited, so the order in which a walker
 * issues callbacks can be followed. With trace off, the callbacks do nothing but return the state.
 * isExpandArrays returns false.
 */
package com.ibm.ims.transaction.messages.walkers;

import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.SegmentType;
import com.ibm.ims.transaction.tools.TransactionToolsLogger;

import java.util.Stack;

public class SimpleMessageVisitor implements IMessageVisitor {

    public final static String COPYRIGHT = "Licensed Material - Property of Example Corp. 5655-TDA "
            + "(C) Copyright Example Corp. 2010, 2014. All Rights Reserved. US Government Users Restricted "
            + "Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

    /**
     * Logger available to this class and its subclasses; the callbacks here write their trace
     * output with System.out instead.
     */
    protected TransactionToolsLogger log = new TransactionToolsLogger();

    /**
     * Off by default; setTrace turns on the printed line in each callback.
     */
    protected boolean trace = false;

    /**
     * Prints the message name and the incoming state when tracing, then hands the state back so
     * the walker can pass it to the next callback.
     */
    @Override
    public Object startOfMessageType(MessageType message, Object state) throws MessageWalkerException {
        if (trace) {
            System.out.println("startOfMessageType: [message.name=" + message.getName()
                    + ", state=" + state
                    + "]");
        }
        return state;
    }

    @Override
    public Object startOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {
        if (trace) {
            System.out.println("startOfSegementType: [segment.id=" + segment.getId()
                    + ", state=" + state
                    + "]");
        }
        return state;
    }

    @Override
    public Object leafField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {
        if (trace) {
            System.out.println("leafField: [field.name=" + field.getName()
                    + ", fieldPath=" + fieldPath.getValue()
                    + ", fieldParents.size=" + fieldParents.size()
                    + ", redefines=" + redefines
                    + ", state=" + state
                    + "]");
        }
        return state;
    }

    @Override
    public Object leafArrayField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {
        if (trace) {
            System.out.println("leafArrayField: [field.name=" + field.getName()
                    + ", field.minOccurs=" + field.getMinOccurs()
                    + ", field.maxOccurs=" + field.getMaxOccurs()
                    + ", fieldPath=" + fieldPath.getValue()
                    + ", fieldParents.size=" + fieldParents.size() + "redefines=" + redefines
                    + ", state=" + state
                    + "]");
        }
        return state;
    }

    @Override
    public Object startOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {
        if (trace) {
            System.out.println("startOfCompositeField: [field.name=" + field.getName()
                    + ", fieldPath=" + fieldPath.getValue()
                    + ", fieldParents.size=" + fieldParents.size() + "redefines=" + redefines
                    + ", state=" + state
                    + "]");
        }
        return state;
    }

    @Override
    public Object startOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {
        if (trace) {
            System.out.println("startOfCompositeArrayField: [field.name=" + field.getName()
                    + ", field.minOccurs=" + field.getMinOccurs()
                    + ", field.maxOccurs=" + field.getMaxOccurs()
                    + ", field.field.size=" + field.getField().size()
                    + ", fieldPath=" + fieldPath.getValue()
                    + ", index=" + index
                    + ", fieldParents.size=" + fieldParents.size() + "redefines=" + redefines
                    + "]");
        }
        return state;
    }

    @Override
    public Object endOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {
        if (trace) {
            System.out.println("endOfCompositeField: [field.name=" + field.getName()
                    + ", fieldPath=" + fieldPath.getValue()
                    + ", field.field.size=" + field.getField().size()
                    + ", fieldParents.size=" + fieldParents.size() + "redefines=" + redefines
                    + "]");
        }
        return state;
    }

    @Override
    public Object endOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {
        if (trace) {
            System.out.println("endOfCompositeArrayField: [field.name=" + field.getName()
                    + ", field.minOccurs=" + field.getMinOccurs()
                    + ", field.maxOccurs=" + field.getMaxOccurs()
                    + ", field.field.size=" + field.getField().size()
                    + ", fieldPath=" + fieldPath.getValue()
                    + ", index=" + index
                    + ", fieldParents.size=" + fieldParents.size() + "redefines=" + redefines
                    + "]");
        }
        return state;
    }

    @Override
    public Object endOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {
        if (trace) {
            System.out.println("endOfSegmentType: [segment.id=" + segment.getId() + "]");
        }
        return state;
    }

    @Override
    public Object endOfMessageType(MessageType message, Object state) throws MessageWalkerException {
        if (trace) {
            System.out.println("endOfMessageType: [message.name=" + message.getName() + "]");
        }
        return state;
    }

    /**
     * Returns false, whereas ModelToJSONVisitor returns true.
     */
    @Override
    public boolean isExpandArrays() {
        return false;
    }

    public boolean isTrace() {
        return trace;
    }

    /**
     * The flag is read at the start of each callback, so a change takes effect from the next
     * callback.
     */
    public void setTrace(boolean trace) {
        this.trace = trace;
    }

}
