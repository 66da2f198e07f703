/*
 * Implements the expression engine's numeric functions as nested DamiaFunction subclasses, each
 * with an invoke method that takes its arguments as an array of sequences and returns a new
 * sequence. Most invoke methods check the argument count, atomize their inputs, reject more than
 * one item where a single value is required, and turn items into numbers through
 * getNumericItemValue. The binary arithmetic classes also implement ArithOp. Their invoke folds
 * operands left to right through dispatchPromote, passing this so their typed operate overloads
 * compute each step. NumericFormat instead builds a DamiaDecimal and sets grouping, separator,
 * fraction and currency options on it for display.
 */
package com.ibm.damia.runtime.operators.expr;

import com.ibm.damia.DamiaConstants;
import com.ibm.damia.DamiaException;
import com.ibm.damia.DamiaInternalError;
import com.ibm.damia.runtime.datamodel.DamiaDecimal;
import com.ibm.damia.runtime.datamodel.DamiaDouble;
import com.ibm.damia.runtime.datamodel.DamiaFloat;
import com.ibm.damia.runtime.datamodel.DamiaInteger;
import com.ibm.damia.runtime.datamodel.DamiaItem;
import com.ibm.damia.runtime.datamodel.DamiaNumeric;
import com.ibm.damia.runtime.datamodel.DamiaSequence;
import com.ibm.damia.runtime.datamodel.DamiaString;
import com.ibm.damia.runtime.datamodel.DamiaUntypedAtomic;

import java.math.MathContext;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holder for the function classes only; it keeps no state, and each nested class is static so it
 * can be created without an enclosing instance.
 */
public class DamiaMathOp
{
	static final String copyright() { return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.damia\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n"; };	

	/**
	 * Implements +x: checks for one argument holding at most one item, then returns that argument
	 * as given, so the value keeps its type and no numeric conversion is attempted.
	 */
	public static class NumericUnaryPlus extends DamiaFunction 
	{
		public DamiaSequence invoke(FunctionContext context,
				                    String seqname,
				                    DamiaSequence[] inputseq)
			throws DamiaException 
		{
			if (inputseq.length != 1)
				throw new DamiaException("CDHEN2065E.expression.requiresArgsExact", 
						                 new String[]{"NUMERIC-UNARY-PLUS", "1"});
			
			DamiaSequence atomizedSeq = inputseq[0].atomize();
			if (atomizedSeq.numItems() > 1)
				throw new DamiaException("CDHEN2060E.expression.atomic_input", 
		                                 new String[]{"NUMERIC-UNARY-PLUS"});
			// +x = x
			return inputseq[0];
		}
	}

	/**
	 * Implements -x by rewriting the item's text rather than by arithmetic, keeping the numeric
	 * type reported by getNumericItemValue.
	 */
	public static class NumericUnaryMinus extends DamiaFunction 
	{
		public DamiaSequence invoke(FunctionContext context,
				                    String seqname,
				                    DamiaSequence[] inputseq)
			throws DamiaException 
		{
			DamiaNumeric val1 = null;
			
			if (inputseq.length != 1)
				throw new DamiaException("CDHEN2065E.expression.requiresArgsExact", 
						                 new String[]{"NUMERIC-UNARY-MINUS", "1"});
			
			DamiaSequence atomizedSeq = inputseq[0].atomize();
			if (atomizedSeq.numItems() > 1)
				throw new DamiaException("CDHEN2060E.expression.atomic_input", 
		                                 new String[]{"NUMERIC-UNARY-MINUS"});
			
			// An empty operand yields an empty result rather than an error.
			if (atomizedSeq.numItems() == 0)
				return DamiaSequence.createEmptySequence(seqname);
			
			DamiaItem item1 = atomizedSeq.getItem(0);
			
			// The sign is tested on the trimmed text, and that text is what gets prefixed, so
			// surrounding spaces cannot hide a leading minus.
			String stringValue = item1.getStringValue().trim();
			
			if (val1 == null)
			{
				// Called first so a non-numeric item fails before any text is rewritten; the type
				// it returns picks the constructor below.
				val1 = getNumericItemValue(item1);
				
			    // Double negation: for text "-5" the minus is dropped and "5" is cast through an
			    // untyped atomic, so the result type comes from DamiaNumeric.Cast rather than from
			    // val1. Otherwise integer text "5" becomes new DamiaInteger("-5").
			    if (stringValue.startsWith("-"))
			    	val1 = DamiaNumeric.Cast(new DamiaUntypedAtomic(stringValue.substring(1)));
			    else
				if (val1 instanceof DamiaDecimal)
					val1 = new DamiaDecimal("-" + stringValue);
				else 
				if (val1 instanceof DamiaFloat)
					val1 = new DamiaFloat("-" + stringValue);
				else 
				if (val1 instanceof DamiaDouble)
					val1 = new DamiaDouble("-" + stringValue);
				else 
				if (val1 instanceof DamiaInteger) 
					val1 = new DamiaInteger("-" + stringValue);
			}
				
			return DamiaSequence.createSequence(val1);
		}
	}	
	
	/**
	 * Square root of a single numeric item, always returned as a DamiaDouble whatever the input
	 * type; an empty argument gives an empty result.
	 */
	public static class NumericSqrt extends DamiaFunction 
	{
		public DamiaSequence invoke(FunctionContext context,
				                    String seqname,
				                    DamiaSequence[] inputseq)
			throws DamiaException 
		{
			if (inputseq.length != 1)
				throw new DamiaException("CDHEN2065E.expression.requiresArgsExact", 
						                 new String[]{"NUMERIC-SQRT", "1"});
			
			DamiaSequence atomizedSeq = inputseq[0].atomize();
			
			DamiaItem item = null;
			// The size check is reached only for non-empty input, so item stays null exactly when
			// the argument was empty.
			if (!atomizedSeq.isEmpty())
			{
				if (atomizedSeq.numItems() > 1)
					throw new DamiaException("CDHEN2060E.expression.atomic_input", 
					                         new String[]{"NUMERIC-SQRT"});
				item = atomizedSeq.getItem(0);
			}
			
			if (item != null)
			{
				DamiaNumeric val;
				
				val = getNumericItemValue(item);
				
				// Math.sqrt returns NaN for negative input instead of throwing, so sqrt of -4
				// yields a NaN double.
				val = new DamiaDouble(Math.sqrt(val.toDouble()));
				
				return DamiaSequence.createSequence(val);
			}
			
			return DamiaSequence.createEmptySequence(seqname);
		}
	}
	
	/**
	 * Rounds toward negative infinity and, unlike sqrt, gives back the same numeric subtype it
	 * received; an empty argument gives an empty result.
	 */
	public static class NumericFloor extends DamiaFunction 
	{
		public DamiaSequence invoke(FunctionContext context,
				                    String seqname,
				                    DamiaSequence[] inputseq)
			throws DamiaException 
		{
			if (inputseq.length != 1)
				throw new DamiaException("CDHEN2065E.expression.requiresArgsExact", 
						                 new String[]{"NUMERIC-FLOOR", "1"});
			
			DamiaSequence atomizedSeq = inputseq[0].atomize();
			
			DamiaItem item = null;
			if (!atomizedSeq.isEmpty())
			{
				if (atomizedSeq.numItems() > 1)
					throw new DamiaException("CDHEN2060E.expression.atomic_input", 
					                         new String[]{"NUMERIC-FLOOR"});
				item = atomizedSeq.getItem(0);
			}
			
			if (item != null)
			{
				DamiaNumeric val = null;
				
				// Numeric items are used as they are, untyped atomic items are cast to double, and
				// any other type raises the not-numeric error naming the item's text.
				if (item.isNumeric())
				{
					val = (DamiaNumeric) item.getItemValue();
				}
				else 
				if (item.isUntypedAtomic())
				{
					val = DamiaDouble.Cast((DamiaUntypedAtomic) item.getItemValue());
				}
				else throw new DamiaException("CDHEN3072E.numeric.not_numeric", 
						                      new String[]{"NUMERIC-FLOOR", item.getStringValue()});
				
				// The floor is taken in double, so decimal and integer inputs pass through double
				// precision; for example -2.5 floors to -3.0.
				DamiaDouble d = new DamiaDouble(Math.floor(val.toDouble()));
				
				// Casts the double result back to the input's class, so a decimal -2.5 comes back
				// as decimal -3 and an integer stays an integer.
				if (val instanceof DamiaDecimal)
					val = DamiaDecimal.Cast(d);
				else
				if (val instanceof DamiaFloat)
					val = DamiaFloat.Cast(d);
				else
				if (val instanceof DamiaDouble)
					val = new DamiaDouble(d.toDouble());
				else
				if (val instanceof DamiaInteger)
					val = DamiaInteger.Cast(d);
				
				return DamiaSequence.createSequence(val);
			}
			
			return DamiaSequence.createEmptySequence(seqname);
		}
	}
	
	/**
	 * Same flow as NumericFloor but with Math.ceil, so 2.1 becomes 3.0 and -2.5 becomes -2.0
	 * before the cast back to the input's numeric type.
	 */
	public static class NumericCeiling extends DamiaFunction 
	{
		public DamiaSequence invoke(FunctionContext context,
				                    String seqname,
				                    DamiaSequence[] inputseq)
			throws DamiaException 
		{
			if (inputseq.length != 1)
				throw new DamiaException("CDHEN2065E.expression.requiresArgsExact", 
						                 new String[]{"NUMERIC-CEILING", "1"});
			
			DamiaSequence atomizedSeq = inputseq[0].atomize();
			
			DamiaItem item = null;
			if (!atomizedSeq.isEmpty())
			{
				if (atomizedSeq.numItems() > 1)
					throw new DamiaException("CDHEN2060E.expression.atomic_input", 
					                         new String[]{"NUMERIC-CEILING"});
				item = atomizedSeq.getItem(0);
			}
			
			if (item != null)
			{
				DamiaNumeric val = null;
				
				if (item.isNumeric())
				{
					val = (DamiaNumeric) item.getItemValue();
				}
				else 
				if (item.isUntypedAtomic())
				{
					val = DamiaDouble.Cast((DamiaUntypedAtomic) item.getItemValue());
				}
				else throw new DamiaException("CDHEN3072E.numeric.not_numeric", 
						                      new String[]{"NUMERIC-CEILING", item.getStringValue()});
				
				DamiaDouble d = new DamiaDouble(Math.ceil(val.toDouble()));
				
				if (val instanceof DamiaDecimal)
					val = DamiaDecimal.Cast(d);
				else
				if (val instanceof DamiaFloat)
					val = DamiaFloat.Cast(d);
				else
				if (val instanceof DamiaDouble)
					val = new DamiaDouble(d.toDouble());
				else
				if (val instanceof DamiaInteger)
					val = DamiaInteger.Cast(d);
				
				return DamiaSequence.createSequence(val);
			}
			
			return DamiaSequence.createEmptySequence(seqname);
		}
	}
	
	/**
	 * Addition of two single-item operands; the typed operate overloads are the per-type kernels
	 * that the fold in invoke reaches through dispatchPromote.
	 */
	public static class NumericAdd extends DamiaFunction implements ArithOp 
	{
		// x + y 
		public DamiaInteger operate(DamiaInteger arg1, DamiaInteger arg2) throws DamiaInternalError 
		{
			DamiaInteger t=null;
			
			try {
			  // BigInteger addition cannot overflow, so integer sums of any size stay exact; any
			  // exception from the conversions is wrapped as an internal error.
			  t = new DamiaInteger(arg1.toBigInt().add(arg2.toBigInt()));
			} catch (Exception e) {
			  throw new DamiaInternalError(e);
			}
			return t; 
		}	
		
		public DamiaFloat operate(DamiaFloat arg1, DamiaFloat arg2) throws DamiaInternalError 
		{
			DamiaFloat t = null;
			
			try {
			  // Float addition follows Java float rules: overflow gives infinity rather than an
			  // exception.
			  t = new DamiaFloat(arg1.toFloat() + arg2.toFloat());
			} catch (Exception e) {
			  throw new DamiaInternalError(e);
			}
			return t; 
		}	

		public DamiaDouble operate(DamiaDouble arg1, DamiaDouble arg2) throws DamiaInternalError 
		{
		    DamiaDouble t = null;
			
			try {
				t = new DamiaDouble(arg1.toDouble() + arg2.toDouble());
			} catch (Exception e) {
			  throw new DamiaInternalError(e);
			}
			return t; 
		}	
		
		public DamiaDecimal operate(DamiaDecimal arg1, DamiaDecimal arg2) throws DamiaInternalError 
		{
			DamiaDecimal t = null;
			
			try {
			  // BigDecimal addition keeps the larger scale of the two operands, e.g. 1.5 + 2.25
			  // gives 3.75.
			  t = new DamiaDecimal(arg1.toBigDecimal().add(arg2.toBigDecimal()));
			} catch (Exception e) {
			  throw new DamiaInternalError(e);
			}
			return t; 
		}	

		public DamiaSequence invoke(FunctionContext context,
				                    String seqname,
				                    DamiaSequence[] inputseq)
			throws DamiaException 
		{
			DamiaNumeric val1 = null;
			DamiaNumeric val2 = null;
			
			if (inputseq.length != 2)
				throw new DamiaException("CDHEN2065E.expression.requiresArgsExact", 
						                 new String[]{"NUMERIC-ADD", "2"});
			
			// Each argument is atomized and size-checked on its own; an empty argument contributes
			// nothing to the fold.
			for (DamiaSequence seq : inputseq)
			{
				DamiaSequence atomizedSeq = seq.atomize();
			    if (atomizedSeq.numItems() > 1)
			    	throw new DamiaException("CDHEN2060E.expression.atomic_input", 
		                                     new String[]{"NUMERIC-ADD"});
			    for (DamiaItem item : atomizedSeq)
			    {
			    	// The first item found becomes the running value, and each later item is
			    	// combined into it through dispatchPromote with this as the operator.
			    	if (val1 == null)
			    		val1 = getNumericItemValue(item);
			    	else
			    	{
			    		val2 = getNumericItemValue(item);
			    		val1 = val1.dispatchPromote(this, val2);
			    	}
			    }
			}
			
			// With one empty argument the other value is returned unchanged, e.g. 4 + () gives 4,
			// with no promotion against zero; both empty gives integer 0 below.
			if (val1 != null)	
				return DamiaSequence.createSequence(seqname, val1);
			
			// Default to 0 if we have an empty sequence
			return DamiaSequence.createSequence(seqname, new DamiaInteger(0));
		}
	}

	/**
	 * Subtraction with the same fold as NumericAdd; because empty arguments are skipped, invoke
	 * must afterwards work out which side was missing.
	 */
	public static class NumericSubtract extends DamiaFunction implements ArithOp 
	{
		// x - y 
		public DamiaInteger operate(DamiaInteger arg1, DamiaInteger arg2) throws DamiaInternalError 
		{
			DamiaInteger t=null;
			
			try {
			  // Exact BigInteger difference, so negative results and large magnitudes need no
			  // range check.
			  t = new DamiaInteger(arg1.toBigInt().subtract(arg2.toBigInt()));
			} catch (Exception e) {
			  throw new DamiaInternalError(e);
			}
			return t; 
		}	
		
		public DamiaFloat operate(DamiaFloat arg1, DamiaFloat arg2) throws DamiaInternalError 
		{
			DamiaFloat t = null;
			
			try {
			  t = new DamiaFloat(arg1.toFloat() - arg2.toFloat());
			} catch (Exception e) {
			  throw new DamiaInternalError(e);
			}
			return t; 
		}	

		public DamiaDouble operate(DamiaDouble arg1, DamiaDouble arg2) throws DamiaInternalError 
		{
		    DamiaDouble t = null;
			
			try {
				t = new DamiaDouble(arg1.toDouble() - arg2.toDouble());
			} catch (Exception e) {
			  throw new DamiaInternalError(e);
			}
			return t; 
		}	
		
		public DamiaDecimal operate(DamiaDecimal arg1, DamiaDecimal arg2) throws DamiaInternalError 
		{
			DamiaDecimal t = null;
			
			try {
			  t = new DamiaDecimal(arg1.toBigDecimal().subtract(arg2.toBigDecimal()));
			} catch (Exception e) {
			  throw new DamiaInternalError(e);
			}
			return t; 
		}	

		public DamiaSequence invoke(FunctionContext context,
				                    String seqname,
				                    DamiaSequence[] inputseq)
			throws DamiaException 
		{
			DamiaNumeric val1 = null;
			DamiaNumeric val2 = null;
			
			if (inputseq.length != 2)
				throw new DamiaException("CDHEN2065E.expression.requiresArgsExact", 
						                 new String[]{"NUMERIC-SUBTRACT", "2"});
			
			for (DamiaSequence seq : inputseq)
			{
				DamiaSequence atomizedSeq = seq.atomize();
			    if (atomizedSeq.numItems() > 1)
			    	throw new DamiaException("CDHEN2060E.expression.atomic_input", 
		                                     new String[]{"NUMERIC-SUBTRACT"});
			    for (DamiaItem item : atomizedSeq)
			    {
			    	if (val1 == null)
			    		val1 = getNumericItemValue(item);
			    	else
			    	{
			    		val2 = getNumericItemValue(item);
			    		val1 = val1.dispatchPromote(this, val2);
			    	}
			    }
			}
			
			// if no operands at all we have 0 - 0
			if (val2 == null && val1 == null)
			{
				DamiaNumeric zval = new DamiaInteger(0);
				return DamiaSequence.createSequence(seqname, zval);
			}
			// if no second operand we have operand - 0 or perhaps 0 - operand
			else
			if (val2 == null)
			{
				val2 = new DamiaInteger(0);
				val1 = ((inputseq[0].hasItems()) ? val1.dispatchPromote(this, val2) : val2.dispatchPromote(this, val1));
			}
		
			return DamiaSequence.createSequence(seqname, val1);
		}
	}

	/**
	 * Raises the first operand to the power of the second, both converted to double, and always
	 * returns a DamiaDouble; either side empty gives an empty result.
	 */
	public static class NumericPow extends DamiaFunction 
	{
		public DamiaSequence invoke(FunctionContext context,
				                    String seqname,
				                    DamiaSequence[] inputseq)
			throws DamiaException 
		{
			if (inputseq.length != 2)
				throw new DamiaException("CDHEN2065E.expression.requiresArgsExact", 
						                 new String[]{"NUMERIC-POW", "2"});
			
			DamiaSequence atomizedSeq1 = inputseq[0].atomize();
			DamiaSequence atomizedSeq2 = inputseq[1].atomize();
			
			// Emptiness is tested before size, so ((), (1, 2)) returns empty rather than raising
			// the atomic-input error.
			if (atomizedSeq1.isEmpty() || atomizedSeq2.isEmpty())
				return DamiaSequence.createEmptySequence(seqname);

			if (atomizedSeq1.numItems() > 1 || atomizedSeq2.numItems() > 1)
				throw new DamiaException("CDHEN2060E.expression.atomic_input", 
                                         new String[]{"NUMERIC-POW"});

			DamiaNumeric val1 = getNumericItemValue(atomizedSeq1.getItemSafe(0));
			DamiaNumeric val2 = getNumericItemValue(atomizedSeq2.getItemSafe(0));
			
			// Math.pow rules apply: 2 to the 10 gives 1024.0, and a negative base with a
			// fractional exponent gives NaN.
			DamiaNumeric val = new DamiaDouble(Math.pow(val1.toDouble(), val2.toDouble()));
			
			return DamiaSequence.createSequence(val);
		}
	}	
	
	/**
	 * Multiplication with the shared fold; an empty argument is treated as zero, so the product
	 * then becomes integer 0.
	 */
	public static class NumericMultiply extends DamiaFunction implements ArithOp 
	{
		// x * y 
		public DamiaInteger operate(DamiaInteger arg1, DamiaInteger arg2) throws DamiaInternalError 
		{
			DamiaInteger t=null;
			
			try {
			  // Exact BigInteger product, so large integers do not overflow.
			  t = new DamiaInteger(arg1.toBigInt().multiply(arg2.toBigInt()));
			} catch (Exception e) {
			  throw new DamiaInternalError(e);
			}
			return t; 
		}	
		
		public DamiaFloat operate(DamiaFloat arg1, DamiaFloat arg2) throws DamiaInternalError 
		{
			DamiaFloat t = null;
			
			try {
			  t = new DamiaFloat(arg1.toFloat() * arg2.toFloat());
			} catch (Exception e) {
			  throw new DamiaInternalError(e);
			}
			return t; 
		}	

		public DamiaDouble operate(DamiaDouble arg1, DamiaDouble arg2) throws DamiaInternalError 
		{
		    DamiaDouble t = null;
			
			try {
				t = new DamiaDouble(arg1.toDouble() * arg2.toDouble());
			} catch (Exception e) {
			  throw new DamiaInternalError(e);
			}
			return t; 
		}	
		
		public DamiaDecimal operate(DamiaDecimal arg1, DamiaDecimal arg2) throws DamiaInternalError 
		{
			DamiaDecimal t = null;
			
			try {
			  // BigDecimal multiply adds the operand scales, e.g. 1.5 * 0.25 gives 0.375.
			  t = new DamiaDecimal(arg1.toBigDecimal().multiply(arg2.toBigDecimal()));
			} catch (Exception e) {
			  throw new DamiaInternalError(e);
			}
			return t; 
		}	

		public DamiaSequence invoke(FunctionContext context,
				                    String seqname,
				                    DamiaSequence[] inputseq)
			throws DamiaException 
		{
			DamiaNumeric val1 = null;
			DamiaNumeric val2 = null;
			
			if (inputseq.length != 2)
				throw new DamiaException("CDHEN2065E.expression.requiresArgsExact", 
						                 new String[]{"NUMERIC-MULTIPLY", "2"});
			
			for (DamiaSequence seq : inputseq)
			{
				DamiaSequence atomizedSeq = seq.atomize();
			    if (atomizedSeq.numItems() > 1)
			    	throw new DamiaException("CDHEN2060E.expression.atomic_input", 
		                                     new String[]{"NUMERIC-MULTIPLY"});
			    for (DamiaItem item : atomizedSeq)
			    {
			    	if (val1 == null)
			    		val1 = getNumericItemValue(item);
			    	else
			    	{
			    		val2 = getNumericItemValue(item);
			    		val1 = val1.dispatchPromote(this, val2);
			    	}
			    }
			}
			
			// val2 is set only once a second item has been folded in, so it stays null whenever
			// either argument was empty, including both; that single test covers every empty case.
			DamiaSequence retval = null;
			// An empty sequence operand counts as 0, so the product is 0
			if (val2 == null)
			{
				DamiaNumeric zval = new DamiaInteger(0);
				retval = DamiaSequence.createSequence(seqname, zval);
			}
			else
			if (val1 != null)
			{
				retval = DamiaSequence.createSequence(seqname, val1);
			}

			return retval;
		}
	}
	
	/**
	 * Division with the shared fold; unlike add and multiply, an empty divisor raises a
	 * zero-divide error instead of defaulting.
	 */
	public static class NumericDivide extends DamiaFunction implements ArithOp 
	{
		// x / y 
		public DamiaInteger operate(DamiaInteger arg1, DamiaInteger arg2) throws DamiaInternalError 
		{
			DamiaInteger t=null;
			
			try {
			  // BigInteger division truncates toward zero, so 7 / 2 gives 3 and -7 / 2 gives -3; a
			  // zero divisor throws ArithmeticException, which leaves here as an internal error.
			  t = new DamiaInteger(arg1.toBigInt().divide(arg2.toBigInt()));
			} catch (Exception e) {
			  if (!(e instanceof ArithmeticException))
			      throw new DamiaInternalError(e);
			  throw new DamiaInternalError(e);
			}
			return t; 
		}	
		
		public DamiaFloat operate(DamiaFloat arg1, DamiaFloat arg2) throws DamiaInternalError 
		{
			DamiaFloat t = null;
			
			try {
			  // Float and double division do not throw on zero: 1 / 0 gives infinity and 0 / 0
			  // gives NaN.
			  t = new DamiaFloat(arg1.toFloat() / arg2.toFloat());
			} catch (Exception e) {
			  throw new DamiaInternalError(e);
			}
			return t; 
		}	

		public DamiaDouble operate(DamiaDouble arg1, DamiaDouble arg2) throws DamiaInternalError 
		{
		    DamiaDouble t = null;
			
			try {
				t = new DamiaDouble(arg1.toDouble() / arg2.toDouble());
			} catch (Exception e) {
			  throw new DamiaInternalError(e);
			}
			return t; 
		}	
		
		public DamiaDecimal operate(DamiaDecimal arg1, DamiaDecimal arg2) throws DamiaInternalError 
		{
			DamiaDecimal t = null;
			
			try {
			  // DECIMAL128 caps the quotient at 34 significant digits with half-even rounding;
			  // without a MathContext, 1 / 3 would throw because its decimal expansion never ends.
			  // A zero divisor still throws and is wrapped.
			  MathContext precision = MathContext.DECIMAL128;
			  t = new DamiaDecimal(arg1.toBigDecimal().divide(arg2.toBigDecimal(), precision));
			} catch (Exception e) {
			  throw new DamiaInternalError(e);
			}
			
			return t; 
		}	

		public DamiaSequence invoke(FunctionContext context,
				                    String seqname,
				                    DamiaSequence[] inputseq)
			throws DamiaException 
		{
			// val1 ends as the quotient once the second item is folded in, or as the lone operand
			// when one side was empty.
			DamiaNumeric val1 = null;
			DamiaNumeric val2 = null;
			
			if (inputseq.length != 2)
				throw new DamiaException("CDHEN2065E.expression.requiresArgsExact", 
						                 new String[]{"NUMERIC-DIVIDE", "2"});
			
			for (DamiaSequence seq : inputseq)
			{
				DamiaSequence atomizedSeq = seq.atomize();
			    if (atomizedSeq.numItems() > 1)
			    	throw new DamiaException("CDHEN2060E.expression.atomic_input", 
		                                     new String[]{"NUMERIC-DIVIDE"});
			    for (DamiaItem item : atomizedSeq)
			    {
			    	if (val1 == null)
			    		val1 = getNumericItemValue(item);
			    	else
			    	{
			    		val2 = getNumericItemValue(item);
			    		val1 = val1.dispatchPromote(this, val2);
			    	}
			    }
			}
			
			// If either value is empty sequence, error.  DamiaInteger doesn't have a zero divide value.
			// However, if we have empty sequence / empty sequence, we get zero divide
			if (val2 == null && val1 == null)
				throw new DamiaException("CDHEN3069E.numeric.zero_divide", new String[]{"0"});
			else
			if (val2 == null) // one empty sequence and we need to get the numeric value
			{
				// if val1 is not empty we have value / 0
				if (inputseq[0].hasItems())
					throw new DamiaException("CDHEN3069E.numeric.zero_divide", new String[]{val1.toString()});

				// we have 0/value because val1 is an empty sequence
				val1 = new DamiaInteger(0);
			}
						
			// With both operands present this is the folded quotient; after an empty dividend it
			// is integer 0, e.g. () / 4 gives 0.
			return DamiaSequence.createSequence(seqname, val1);
		}
	}
	
	/**
	 * Sum over any number of arguments, each of which may hold many items; every item of every
	 * argument is folded in order, so ((1, 2), (3)) gives 6.
	 */
	public static class NumericSum extends DamiaFunction implements ArithOp 
	{
		// x + y 
		public DamiaInteger operate(DamiaInteger arg1, DamiaInteger arg2) throws DamiaInternalError 
		{
			DamiaInteger t=null;
			
			try {
			  // Same exact BigInteger addition as NumericAdd, so long runs of integers cannot
			  // overflow.
			  t = new DamiaInteger(arg1.toBigInt().add(arg2.toBigInt()));
			} catch (Exception e) {
			  throw new DamiaInternalError(e);
			}
			return t; 
		}	
		
		public DamiaFloat operate(DamiaFloat arg1, DamiaFloat arg2) throws DamiaInternalError 
		{
			DamiaFloat t = null;
			
			try {
			  t = new DamiaFloat(arg1.toFloat() + arg2.toFloat());
			} catch (Exception e) {
			  throw new DamiaInternalError(e);
			}
			return t; 
		}	

		public DamiaDouble operate(DamiaDouble arg1, DamiaDouble arg2) throws DamiaInternalError 
		{
		    DamiaDouble t = null;
			
			try {
				t = new DamiaDouble(arg1.toDouble() + arg2.toDouble());
			} catch (Exception e) {
			  throw new DamiaInternalError(e);
			}
			return t; 
		}	
		
		public DamiaDecimal operate(DamiaDecimal arg1, DamiaDecimal arg2) throws DamiaInternalError 
		{
			DamiaDecimal t = null;
			
			try {
			  t = new DamiaDecimal(arg1.toBigDecimal().add(arg2.toBigDecimal()));
			} catch (Exception e) {
			  throw new DamiaInternalError(e);
			}
			return t; 
		}	

		public DamiaSequence invoke(FunctionContext context,
				                    String seqname,
				                    DamiaSequence[] inputseq)
			throws DamiaException 
		{
			DamiaNumeric val1 = null;
			DamiaNumeric val2 = null;
			
			// At least one argument is required, and unlike the binary operators no per-argument
			// item limit is applied.
			if (inputseq.length == 0)
				throw new DamiaException("CDHEN2066E.expression.requiresArgsMin", 
						                 new String[]{"NUMERIC-SUM", "1"});
			
			for (DamiaSequence seq : inputseq)
			{
				DamiaSequence atomizedSeq = seq.atomize();
			    for (DamiaItem item : atomizedSeq)
			    {
			    	if (val1 == null)
			    		val1 = getNumericItemValue(item);
			    	else
			    	{
			    		val2 = getNumericItemValue(item);
			    		val1 = val1.dispatchPromote(this, val2);
			    	}
			    }
			}
			
			if (val1 != null)	
				return DamiaSequence.createSequence(seqname, val1);
			
			// Default to empty if we have an empty sequence (no 0).
			return DamiaSequence.createEmptySequence(seqname);
		}
	}
	
	/**
	 * Formats a number as a DamiaDecimal carrying display options. Arguments in order: value,
	 * source decimal separator, target grouping separator, grouping digit count, target decimal
	 * separator, fraction digits, currency symbol, currency placement.
	 */
	public static class NumericFormat extends DamiaFunction 
	{
		public DamiaSequence invoke(FunctionContext context,
				                    String seqname,
				                    DamiaSequence[] inputseq)
			throws DamiaException 
		{
			String src_decimal;
			
			if (inputseq.length != 8)
				throw new DamiaException("CDHEN2065E.expression.requiresArgsExact", 
						                 new String[]{"NUMERIC-FORMAT", "8"});
			
			// The single-item limit is tested on the raw arguments, before any atomizing, for all
			// eight of them.
			for (int i=0; i < inputseq.length; i++)
			{
			   if (inputseq[i].numItems() > 1)
				  throw new DamiaException("CDHEN2060E.expression.atomic_input", 
									       new String[]{"NUMERIC-FORMAT"});
			}
						
			DamiaDecimal dec = null;
			DamiaString dec_txt = null;
			DamiaString src_decimalSep = null;
			
			DamiaSequence seq = getAtomicSeq(inputseq, 0);
						
			// Decimal and integer values are taken directly; any other value is read from its
			// text, with argument 1 naming the separator that text uses.
			if (seq.getItem(0).getDataType() == DamiaConstants.DamiaDataTypes.DAMIA_DECIMAL_TYPE ||
				seq.getItem(0).getDataType() == DamiaConstants.DamiaDataTypes.DAMIA_INTEGER_TYPE) {
				dec = getDecimalArgument(inputseq, 0);
			} else {
			
				dec_txt = getStringArgument(inputseq,0);
				// Empty text leaves dec null, which produces an empty result below.
				if ( dec_txt != null && dec_txt.toString().length() >0) {
					src_decimalSep = getStringArgument(inputseq,1);
					src_decimal = getSeparator(src_decimalSep);
					dec = new DamiaDecimal(dec_txt.toString(),src_decimal);
				}
				
			}
			
		   
			if (dec == null) 
				return DamiaSequence.createEmptySequence(seqname);
			
			DamiaString target_thousandsSep = getStringArgument(inputseq,2);
			DamiaInteger target_grpDigits = getIntegerArgument(inputseq,3);
			DamiaString target_decimalSep = getStringArgument(inputseq,4);
			DamiaString target_fracDigits = getStringArgument(inputseq,5);
			DamiaString target_currency = getStringArgument(inputseq,6);
			DamiaString target_place = getStringArgument(inputseq,7);
						
			// Recomputed because src_decimalSep is still null for typed input; getSeparator then
			// returns null, which setCurrencySymbol treats as taking the separator from the
			// canonical text.
			src_decimal = getSeparator(src_decimalSep);		
			
			//Determine currency symbol and position
			boolean placeBefore = setCurrencySymbol(dec,dec_txt,src_decimal,target_currency);
					
			// setCurrencySymbol must run first because it yields the detected position. With no
			// placement argument, the position stays as the decimal already had it. "default" uses
			// the detected position, and any value other than "after" places the symbol before the
			// number.
			if (target_place != null) 
			{
				if (target_place.toString().compareToIgnoreCase("default")==0)
					dec.setCurrencySymbolBefore(placeBefore);
				else
					dec.setCurrencySymbolBefore(target_place.toString().compareToIgnoreCase("after")!=0);
			}
			
			// A null separator, from an empty, none or default argument, is passed on as is.
			dec.setGroupingSeparator(getSeparator(target_thousandsSep));
			
			dec.setDecimalSeparator(getSeparator(target_decimalSep));
		
			// Fraction digits stay unchanged when absent, empty or "default"; otherwise the text
			// must parse as an int, such as "2", or a bad-number-format error names it.
			if (target_fracDigits != null && (target_fracDigits.toString().length() != 0) && (!target_fracDigits.toString().equalsIgnoreCase("default"))) {
			    try {
			    	int digits = Integer.parseInt(target_fracDigits.toString());
			    	dec.setFracDigits(digits);
			    } catch (NumberFormatException nfe) {
			    	throw new DamiaException("CDHEN3065E.integer.bad_number_format", new String[]{target_fracDigits.toString()});
			    }
			    
			}
			
			// Grouping digits come from argument 3 as a big integer narrowed to int; intValue
			// keeps only the low 32 bits of larger values.
			dec.setGroupingDigits(target_grpDigits.toBigInt().intValue());
			
			return DamiaSequence.createSequence(dec);
		}
		/**
		 * Maps a separator argument to a single-character string. Null, empty, none and default
		 * give null. The words apostrophe, space, period and comma give their characters. Any
		 * other text is used literally but must be one character long, so "ab" raises the
		 * argument-too-long error.
		 */
		private String getSeparator(DamiaString s) throws DamiaException {
			String ret = null;
			//separator not present and default
			if (s == null || s.toString().length()==0 || s.toString().compareToIgnoreCase("none")==0|| s.toString().compareToIgnoreCase("default")==0) {
				return null; 
			} else {
				if (s.toString().compareToIgnoreCase("apostrophe")==0) 
					ret = "'";
				else if (s.toString().compareToIgnoreCase("space")==0) 
					ret = " ";
				else if (s.toString().compareToIgnoreCase("period")==0) 
					ret = ".";
				else if (s.toString().compareToIgnoreCase("comma")==0) 
					ret = ",";
				else 
					ret = s.toString();
				// separator string must be exactly one char
				if (ret.length() >1) {
		    		throw new DamiaException("CDHEN2061E.expression.argTooLong", new String[]{"NUMERIC-FORMAT",Integer.toString(1),s.toString()});
		    	}
				return ret;
			} 
		}
			
		/**
		 * Works out a currency symbol for dec and returns whether it goes before the number,
		 * starting from the position dec already holds. An explicit symbol is stored as given,
		 * while "default" recovers the symbol from the original text by matching its digits.
		 */
		private boolean setCurrencySymbol(DamiaDecimal dec, DamiaString dec_txt, String dec_sep, DamiaString currency) {
			boolean currency_place = dec.getCurrencySymbolBefore();	
							
			if (currency == null || currency.toString().length() == 0 || currency.toString().equalsIgnoreCase("none"))
				return currency_place;
			
			if ((currency.toString().equalsIgnoreCase("default"))){
				// Typed input has no original text, so there is nothing to recover.
				if (dec_txt == null)
					return currency_place;
								
				String val_str = dec_txt.toString();
				// val_str is the caller's text and dec_str the decimal's canonical text; equal
				// texts mean no symbol and no foreign separators, so the position is returned
				// unchanged.
				String dec_str = dec.toString();
				
				//If neither currency symbol or separators are present 
				if (val_str.compareTo(dec_str) == 0) 
					return currency_place;
				
				//digits after the decimal separator
				int scale = dec.toBigDecimal().scale();
				
				//integer part of the number
				int int_part = (scale > 0)? dec_str.length() - scale - 1:dec_str.length();
				
				// With no source separator given, the separator of the canonical text is used.
				if (dec_sep == null)
					dec_sep = (scale > 0) ? String.valueOf(dec_str.charAt(int_part)) : "";
							
				// An optional single character that is neither a digit nor the decimal separator,
				// allowed between digits to absorb grouping marks; with dec_sep "." it reads
				// [^\d.]?.
				String grp_sep = "[^\\d" + dec_sep + "]?";
		
				StringBuilder expr = new StringBuilder();
				
				//Contruct expression to find currency symbol
				int i =0;
				// Builds a pattern from the canonical digits, where int_part counts the characters
				// before the separator, e.g. 6 - 1 - 1 = 4 for "1234.5". A leading minus and the
				// last three integer digits are copied plainly; every other integer digit is
				// followed by the optional separator. For "1234.5" the pattern is 1[^\d.]?234\.5.
				for ( i=0; i<int_part; i++) { 
					if ((i==0 && (dec_str.charAt(i) == '-')) || (i>int_part-4))
						expr.append(dec_str.charAt(i));
					else expr.append(dec_str.charAt(i)+grp_sep);
				
				}
				
				// Escapes a period so it matches literally, then steps past the separator position
				// in dec_str and copies the scale fraction digits.
				if (scale > 0) {
					if (dec_sep.contentEquals(".")) expr.append("\\");
					expr.append(dec_sep);
					i++;
					for ( int j=0; j<scale; j++) {
						expr.append(dec_str.charAt(i));
						i++;
					}
				}
				
				// With text "$1,234.5" the pattern above finds "1,234.5" starting at index 1.
				Pattern p = Pattern.compile(expr.toString());
				Matcher m = p.matcher(val_str);
				
				// A match covering the whole text means there is no symbol. A later start takes
				// the prefix as the symbol and keeps the position, so "$" goes before. A match at
				// index 0 takes the trailing text as the symbol and sets the position to after.
				if ( m.find() && (m.group().length() != val_str.length())){
						if (m.start() > 0) {
							dec.setCurrencySymbol(val_str.substring(0,m.start()));
						} else {
							dec.setCurrencySymbol(val_str.substring(m.end(),val_str.length()));
							currency_place = false;
						}
				}
				return currency_place;
				
			}
			
			// Any other currency text is stored verbatim, and the position stays as dec already
			// had it.
			dec.setCurrencySymbol(currency.toString());	
			return currency_place;
				
		}
	}
}
