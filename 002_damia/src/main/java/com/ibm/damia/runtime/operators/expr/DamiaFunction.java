package com.ibm.damia.runtime.operators.expr;

import com.ibm.damia.DamiaException;
import com.ibm.damia.runtime.datamodel.DamiaAtomic;
import com.ibm.damia.runtime.datamodel.DamiaBoolean;
import com.ibm.damia.runtime.datamodel.DamiaDateTime;
import com.ibm.damia.runtime.datamodel.DamiaDecimal;
import com.ibm.damia.runtime.datamodel.DamiaInteger;
import com.ibm.damia.runtime.datamodel.DamiaItem;
import com.ibm.damia.runtime.datamodel.DamiaNumeric;
import com.ibm.damia.runtime.datamodel.DamiaSequence;
import com.ibm.damia.runtime.datamodel.DamiaString;

import org.w3c.dom.Node;

/**
 * Stand-in for the mashup engine's function: invoke() maps input sequences to an output sequence.
 * The argument helpers read the first item of an argument (null when it is empty).
 */
public abstract class DamiaFunction {

	public abstract DamiaSequence invoke(FunctionContext context, String seqname, DamiaSequence[] inputseq)
			throws DamiaException;

	/** releases what the function holds */
	public void close() {
	}

	/** a number item, or an untyped or string item read as a number */
	protected DamiaNumeric getNumericItemValue(DamiaItem item) throws DamiaException {
		if (item.isNumeric()) return (DamiaNumeric) item.getItemValue();
		return DamiaNumeric.Cast(atomic(item));
	}

	private static DamiaAtomic atomic(DamiaItem item) {
		return item.isSimpleItem() ? (DamiaAtomic) item.getItemValue() : new DamiaString(item.getStringValue());
	}

	/** argument i atomized, or null if it is missing or empty */
	protected DamiaSequence getAtomicSeq(DamiaSequence[] seq, int i) {
		if (seq == null || i >= seq.length || seq[i] == null || seq[i].isEmpty()) return null;
		return seq[i].atomize();
	}

	private DamiaAtomic first(DamiaSequence[] seq, int i) {
		DamiaSequence s = getAtomicSeq(seq, i);
		return s == null ? null : (DamiaAtomic) s.getItem(0).getItemValue();
	}

	protected DamiaInteger getIntegerArgument(DamiaSequence[] seq, int i) throws DamiaException {
		DamiaAtomic a = first(seq, i);
		return a == null ? null : DamiaInteger.Cast(a);
	}

	protected DamiaNumeric getNumericArgument(DamiaSequence[] seq, int i) throws DamiaException {
		DamiaAtomic a = first(seq, i);
		return a == null ? null : DamiaNumeric.Cast(a);
	}

	protected DamiaDecimal getDecimalArgument(DamiaSequence[] seq, int i) throws DamiaException {
		DamiaAtomic a = first(seq, i);
		return a == null ? null : DamiaDecimal.Cast(a);
	}

	protected DamiaBoolean getBoolArgument(DamiaSequence[] seq, int i) throws DamiaException {
		DamiaAtomic a = first(seq, i);
		return a == null ? null : DamiaBoolean.Cast(a);
	}

	protected DamiaString getStringArgument(DamiaSequence[] seq, int i) throws DamiaException {
		DamiaAtomic a = first(seq, i);
		return a == null ? null : DamiaString.Cast(a);
	}

	protected DamiaDateTime getDateTimeArg(DamiaSequence[] seq, int i) throws DamiaException {
		DamiaAtomic a = first(seq, i);
		return a == null ? null : DamiaDateTime.Cast(a);
	}

	/** the node of item itemIdx of argument i, or null if that item is not a node */
	protected Node getNodeArgument(DamiaSequence[] seq, int i, int itemIdx) throws DamiaException {
		if (seq == null || i >= seq.length || seq[i].numItems() <= itemIdx) return null;
		return seq[i].getItem(itemIdx).getNodeFromItem();
	}
}
