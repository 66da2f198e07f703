/*
 * Supplies a do-nothing visitor for the message walker's callbacks, which a subclass can build on.
 * Every callback gets the walker's current state object and returns that same object unchanged. A
 * subclass can therefore override only the callbacks it needs, and the others pass the state
 * through untouched. When the trace flag is set, each callback first prints its name and its main
 * arguments to standard output. Apart from that flag, the class keeps no state between calls, so
 * the callbacks need no particular order of their own.
 */
package com.ibm.ims.transaction.messages.walkers;

import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.SegmentType;
import com.ibm.ims.transaction.tools.TransactionToolsLogger;

import java.util.Stack;

/**
 * This implementation of the MessageVisitor interface is meant as a developer-
 * extensible base for Visitor implementations. Choose to extend this class
 * instead of implementing the interface directly if you can use the default
 * implementations of the methods supplied here (because all of your tree walking
 * requires is passing state information along the message walker callback chain or
 * because the methods need no implementation). Developers implementing their own
 * MessageVisitor should otherwise implement the MessageVisitor interface.
 * 
 */
public class SimpleMessageVisitor implements IMessageVisitor {

	/* The copyright notice */
	public static final String COPYRIGHT = "Licensed Material - Property of Example Vendor. " //$NON-NLS-1$
			+ "5655-TDA " //$NON-NLS-1$
			+ "(C) Copyright Example Vendor 2010, 2014. " //$NON-NLS-1$
			+ "All Rights Reserved. " //$NON-NLS-1$
			+ "US Government Users Restricted Rights - " //$NON-NLS-1$
			+ "Use, duplication or disclosure restricted by " //$NON-NLS-1$
			+ "GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	protected TransactionToolsLogger log = new TransactionToolsLogger();
	/**
	 * Off by default, and only setTrace changes it in this class. Each callback reads it at the
	 * moment it runs.
	 */
	protected boolean trace = false;

	/**
	 * Returning the state unchanged is the whole default behaviour. Any value the caller passes
	 * in, null included, comes straight back out.
	 */
	@Override
	public Object startOfMessageType(MessageType message, Object state) throws MessageWalkerException {
		// Trace output goes directly to System.out, not through log, so it appears even when
		// logging is configured to be quiet.
		if (trace) {
			System.out.println("startOfMessageType: [" + "message.name=" + message.getName() + ", " + "state=" + state + "]");
		}
		return state;
	}

	@Override
	public Object startOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {
		if (trace) {
			System.out.println("startOfSegementType: [" + "segment.id=" + segment.getId() + ", " + "state=" + state + "]");
		}
		return state;
	}

	/**
	 * fieldParents holds the composite fields that enclose this leaf. The trace prints only its
	 * size, for example 2 for a leaf nested two composites deep.
	 */
	@Override
	public Object leafField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines,
			Object state) throws MessageWalkerException {
		if (trace) {
			System.out.println("leafField: [" + "field.name=" + field.getName() + ", " + "fieldPath=" + fieldPath.getValue()
					+ ", " + "fieldParents.size=" + fieldParents.size() + ", " + "redefines=" + redefines + ", "
					+ "state=" + state + "]");
		}
		return state;
	}

	/**
	 * Same contract as leafField, but for a repeating leaf. The trace also reports the field's
	 * minOccurs and maxOccurs bounds.
	 */
	@Override
	public Object leafArrayField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines,
			Object state) throws MessageWalkerException {
		if (trace) {
			System.out.println("leafArrayField: [" + "field.name=" + field.getName() + ", " + "field.minOccurs="
					+ field.getMinOccurs() + ", " + "field.maxOccurs=" + field.getMaxOccurs() + ", " + "fieldPath="
					+ fieldPath.getValue() + ", " + "fieldParents.size=" + fieldParents.size() + "redefines=" + redefines
					+ ", " + "state=" + state + "]");
		}
		return state;
	}

	@Override
	public Object startOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents,
			boolean redefines, Object state) throws MessageWalkerException {
		if (trace) {
			System.out.println("startOfCompositeField: [" + "field.name=" + field.getName() + ", " + "fieldPath="
					+ fieldPath.getValue() + ", " + "fieldParents.size=" + fieldParents.size() + "redefines=" + redefines + ", "
					+ "state=" + state + "]");
		}
		return state;
	}

	/**
	 * index identifies which occurrence of the composite array is starting. This trace, unlike the
	 * earlier ones, omits the state object and adds the number of child fields from getField().
	 */
	@Override
	public Object startOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, Stack<FieldType> fieldParents,
			boolean redefines, Object state) throws MessageWalkerException {
		if (trace) {
			System.out.println("startOfCompositeArrayField: [" + "field.name=" + field.getName() + ", " + "field.minOccurs="
					+ field.getMinOccurs() + ", " + "field.maxOccurs=" + field.getMaxOccurs() + ", " + "field.field.size="
					+ field.getField().size() + ", " + "fieldPath=" + fieldPath.getValue() + ", " + "index=" + index + ", "
					+ "fieldParents.size=" + fieldParents.size() + "redefines=" + redefines + "]");
		}
		return state;
	}

	/**
	 * Each end callback receives the same field, path and parents as its matching start callback.
	 * The default simply hands the state back.
	 */
	@Override
	public Object endOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines,
			Object state) throws MessageWalkerException {
		if (trace) {
			System.out.println("endOfCompositeField: [" + "field.name=" + field.getName() + ", " + "fieldPath="
					+ fieldPath.getValue() + ", " + "field.field.size=" + field.getField().size() + ", " + "fieldParents.size="
					+ fieldParents.size() + "redefines=" + redefines + "]");
		}
		return state;
	}

	/**
	 * The end of each array occurrence carries the same index as its start, so a subclass can pair
	 * the two calls.
	 */
	@Override
	public Object endOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index, Stack<FieldType> fieldParents,
			boolean redefines, Object state) throws MessageWalkerException {
		if (trace) {
			System.out.println("endOfCompositeArrayField: [" + "field.name=" + field.getName() + ", " + "field.minOccurs="
					+ field.getMinOccurs() + ", " + "field.maxOccurs=" + field.getMaxOccurs() + ", " + "field.field.size="
					+ field.getField().size() + ", " + "fieldPath=" + fieldPath.getValue() + ", " + "index=" + index + ", "
					+ "fieldParents.size=" + fieldParents.size() + "redefines=" + redefines + "]");
		}
		return state;
	}

	/**
	 * Unlike its start counterpart, this trace prints only the segment id.
	 */
	@Override
	public Object endOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {
		if (trace) {
			System.out.println("endOfSegmentType: [" + "segment.id=" + segment.getId() + "]");
		}
		return state;
	}

	@Override
	public Object endOfMessageType(MessageType message, Object state) throws MessageWalkerException {
		if (trace) {
			System.out.println("endOfMessageType: [" + "message.name=" + message.getName() + "]");
		}
		return state;
	}
	
	/**
	 * Fixed at false in this class. A subclass overrides this method to give the walker a
	 * different answer.
	 */
	@Override
	public boolean isExpandArrays() {
		return false;
	}

	/**
	 * @return the trace
	 */
	public boolean isTrace() {
		return trace;
	}

	/**
	 * @param trace
	 *            the trace to set
	 */
	public void setTrace(boolean trace) {
		// The new value is seen from the next callback onward, because no callback caches the
		// flag.
		this.trace = trace;
	}
}
