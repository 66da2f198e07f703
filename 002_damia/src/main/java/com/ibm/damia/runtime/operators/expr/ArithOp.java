package com.ibm.damia.runtime.operators.expr;

import com.ibm.damia.DamiaInternalError;
import com.ibm.damia.runtime.datamodel.DamiaDecimal;
import com.ibm.damia.runtime.datamodel.DamiaDouble;
import com.ibm.damia.runtime.datamodel.DamiaFloat;
import com.ibm.damia.runtime.datamodel.DamiaInteger;

/**
 * Stand-in for the mashup engine's arithmetic operation on two numbers of the same kind
 * (DamiaNumeric.dispatchPromote picks the kind).
 */
public interface ArithOp {
	DamiaInteger operate(DamiaInteger arg1, DamiaInteger arg2) throws DamiaInternalError;
	DamiaDecimal operate(DamiaDecimal arg1, DamiaDecimal arg2) throws DamiaInternalError;
	DamiaFloat operate(DamiaFloat arg1, DamiaFloat arg2) throws DamiaInternalError;
	DamiaDouble operate(DamiaDouble arg1, DamiaDouble arg2) throws DamiaInternalError;
}
