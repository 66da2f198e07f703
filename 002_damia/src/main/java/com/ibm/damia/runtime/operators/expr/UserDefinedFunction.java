/*
 * Wraps a Java method from a UDF package as a Damia function. init asks the execution context's
 * UDF manager for the package descriptor, looks up the method and an instance, and caches the
 * method's parameter types, return type, varargs flag and the instance's class loader; invoke
 * relies on those fields, so init must succeed first. invoke turns each input sequence into a Java
 * argument by the parameter's declared type, calls the method by reflection with the UDF class
 * loader as the thread's context loader, and turns the result back into items of a new sequence.
 * close returns the instance to the descriptor. Any non-Damia failure is wrapped in a
 * runtime-error DamiaException.
 */
package com.ibm.damia.runtime.operators.expr;

import com.ibm.damia.DamiaConstants;
import com.ibm.damia.DamiaException;
import com.ibm.damia.runtime.datamodel.DamiaAtomic;
import com.ibm.damia.runtime.datamodel.DamiaBoolean;
import com.ibm.damia.runtime.datamodel.DamiaDateTime;
import com.ibm.damia.runtime.datamodel.DamiaDecimal;
import com.ibm.damia.runtime.datamodel.DamiaDouble;
import com.ibm.damia.runtime.datamodel.DamiaFloat;
import com.ibm.damia.runtime.datamodel.DamiaInteger;
import com.ibm.damia.runtime.datamodel.DamiaItem;
import com.ibm.damia.runtime.datamodel.DamiaSequence;
import com.ibm.damia.runtime.datamodel.DamiaString;
import com.ibm.damia.runtime.datamodel.DamiaUntypedAtomic;
import com.ibm.damia.udf.UdfManager;
import com.ibm.damia.udf.UdfPackageDescriptor;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

import org.w3c.dom.Node;

public class UserDefinedFunction extends DamiaFunction {

	private String udfName;
	private String pkgName;
	
	boolean isInitialized = false;
	/**
	 * Set only when close actually released an instance, so later close calls do nothing.
	 */
	boolean isClosed = false;
	/**
	 * This field and those below it are filled by init and read by invoke and the conversion
	 * helpers without null checks.
	 */
	Method udfMethod;
	Object udfInstance;
	boolean isVarArgs = false;
	Class<?>[] argTypes;
	Class<?> retType;
	UdfPackageDescriptor pkgDesc;
	UdfManager um;
	/**
	 * Class loader of the UDF instance's class; it becomes the thread's context loader for the
	 * span of each call.
	 */
	private ClassLoader udfclassLoader;
	
	public UserDefinedFunction(String udfName, String pkgName) {
		this.udfName = udfName;
		this.pkgName = pkgName;
	}
	
	@Override
	public void close() {
		if ( !isClosed ) {
			// With no descriptor there is nothing to release, and isClosed stays false.
			if ( pkgDesc != null ) {
				pkgDesc.releaseInstance(udfInstance);
				// Clearing the descriptor and marking closed means the instance is handed back at
				// most once.
				pkgDesc = null;
				isClosed = true;
			}
		}
	}
	
	public void init(FunctionContext context)
			throws DamiaException {
		
		um = context.exeContext.getUdfManager();
		pkgDesc = um.getUdfPackageDescriptorInUse(pkgName);
		// Cleared only after every lookup succeeds, so the finally block calls close whenever any
		// step throws, including a rethrown DamiaException.
		boolean error = true;
		if ( pkgDesc != null ) {
			try {
				udfMethod = pkgDesc.getMethod(udfName);
				udfInstance = pkgDesc.getInstance(udfMethod, udfName, context.exeContext);
				argTypes = udfMethod.getParameterTypes();
				retType = udfMethod.getReturnType();
				isVarArgs = udfMethod.isVarArgs();
				udfclassLoader = udfInstance.getClass().getClassLoader();
				error = false;
			}
			catch ( DamiaException de ) {
				throw de;
			}
			catch ( Throwable t ) {
				// Reflection and class-loading failures become a runtime-error DamiaException with
				// the original as cause.
				throw new DamiaException("CDHEN4100E.udf.runtime_error", t);
			}
			finally {
				if ( error ) {
					close();
				}
			}
		}
		else {
			// The package is not in use by the UDF manager; the error carries the function and
			// package names.
			throw new DamiaException("CDHEN4101E.udf.package_not_found", 
					new String[] { udfName, pkgName });
		}
	}

	/**
	 * Calls the UDF. It is assumed the function has already been initialized.
	 */
	@Override
    public DamiaSequence invoke(FunctionContext context, String seqname,
                                DamiaSequence[] inputseq)
            throws DamiaException {
		
		// Starts empty; a null return from the UDF leaves it empty, which is how Damia sees an
		// empty result.
		DamiaSequence outseq = DamiaSequence.createEmptySequence(seqname);
		
		try {
			Object[] argValues = convertDamiaToJaveTypeValues(argTypes,
					inputseq, isVarArgs);
			
			Object retVal = invokeUdfMethod(udfMethod, udfInstance, argValues);
			
			convertJavaTypeToDamiaTypeValues(retVal, retType, outseq);
		}
		catch ( DamiaException de ) {
			throw de;
		}
		catch ( Throwable t ) {
			// Anything the UDF throws that is not a DamiaException, already unwrapped from the
			// reflection wrapper, is reported as a runtime error.
			throw new DamiaException("CDHEN4100E.udf.runtime_error", t);
		}
		
		return outseq;
	}

	/**
	 * Method to convert damia typed input sequences into Java typed Object[] 
	 * given the udf method's parameters, i.e. pTypes. The number of elements in this
	 * Object[] should be exactly the same number of pTypes.
	 * 
	 * @param pTypes UDF methods parameter types.
	 * @param seq Damia typed input DamiaSequence[]
	 * @return Java typed Object[]
	 * 
	 * @throws DamiaException
	 * @throws Exception 
	 */
	Object[] convertDamiaToJaveTypeValues(Class<?>[] pTypes, DamiaSequence[] seq,
			boolean isVarArg) throws DamiaException, Exception {
		
		Object[] javaTypedValue = null;
	
		// A null array counts as zero inputs or zero parameters.
		int noInputArgs = ( seq == null )? 0 : seq.length;
        int noMethodArgs = ( pTypes == null )? 0 : pTypes.length;
		if ( isVarArg ) {
			// The trailing varargs parameter may take zero or more inputs, so only the fixed ones
			// are required; e.g. for (String, int...) one input is enough and yields an empty
			// int[], while zero inputs fail with "0" and "1".
			if ( noInputArgs < noMethodArgs - 1 ) {
		    	throw new DamiaException("CDHEN4103E.udf.invalid_no_of_args", 
		    			new String[]{String.valueOf(noInputArgs), 
		    					String.valueOf(noMethodArgs - 1)});
			}
		}
		else if ( noInputArgs != noMethodArgs ) {
	    	throw new DamiaException("CDHEN4103E.udf.invalid_no_of_args", 
	    			new String[]{String.valueOf(noInputArgs), 
	    					String.valueOf(noMethodArgs)});
	    }
		
        // check for multiple items
        int noArgsToCheck = isVarArg ? noMethodArgs - 1 : noMethodArgs;
        // A fixed parameter of non-array type accepts at most one item; array parameters may take
        // a whole sequence.
        for (int i=0; i<noArgsToCheck; i++) {
            if (!pTypes[i].isArray() && seq[i].numItems() > 1)
                throw new DamiaException("CDHEN2060E.expression.atomic_input", new String[] { udfName });
        }
        // check for multiple items for varags, if any
        if ( isVarArg ) {
        	// Each varargs input becomes one element of the varargs array, so each must hold at
        	// most one item.
        	for ( int i = noMethodArgs - 1; i < noInputArgs; i++ ) {
        		if ( seq[i].numItems() > 1 )
        			throw new DamiaException("CDHEN2060E.expression.atomic_input", 
        					new String[] { udfName });
        	}
        }
		
        javaTypedValue = new Object[noMethodArgs];
		
        int pos;
		// Converts every parameter but the last; afterwards pos equals noMethodArgs - 1, or 0 when
		// there are no parameters.
		for ( pos = 0; pos < noMethodArgs - 1; pos++ ) {
			Object value = convertDamiaToJaveTypeValue(pTypes[pos], seq, pos);
			javaTypedValue[pos] = value;
		}
		// Guards zero-parameter methods, where pos is 0 but the array has no slot.
		if (noMethodArgs > 0) {
			if ( isVarArg ) {
				// The last slot receives an array built from all inputs from pos to the end.
				javaTypedValue[pos] = getVarArgument(pTypes[pos], seq, pos);
			}
			else {
				javaTypedValue[pos] = convertDamiaToJaveTypeValue(pTypes[pos], seq, pos);
			}
		}
		
		return javaTypedValue;
	}
	
	/**
	 * Convert the Damia value at itemIdx in seq to a Java type that equals to pType.
	 * <p>
	 * For short, ptype.equals(short.class) should be used.
	 * 
	 * @param pType Java type that the method parameter is expected.
	 * @param seq source Damia type
	 * @return converted Java type
	 * @throws DamiaException
	 * @throws Exception 
	 */
	Object convertDamiaToJaveTypeValue(Class<?> pType, DamiaSequence[] seq, int itemIdx) 
			throws DamiaException, Exception {
		
		Object retValue = null;
		
		// Only primitive types match here; a boxed parameter such as Integer matches no branch and
		// reaches the invalid-type error.
		if ( pType.equals(short.class) ) {
			// shortValue keeps the low 16 bits, so an input of 70000 becomes 4464; int and long
			// narrow the same way.
			retValue = new Short(getIntegerArgument(seq, itemIdx).toBigInt().shortValue());
		}
		else if ( pType.equals(int.class) ) {
			retValue = new Integer(getIntegerArgument(seq, itemIdx).toBigInt().intValue());
		}
		else if ( pType.equals(long.class) ) {
			retValue = new Long(getIntegerArgument(seq, itemIdx).toBigInt().longValue());
		}
		else if ( pType.equals(float.class) ) {
			retValue = new Float(getNumericArgument(seq, itemIdx).toFloat());
		}
		else if ( pType.equals(double.class) ) {
			retValue = new Double(getNumericArgument(seq, itemIdx).toDouble());
		}
		else if ( pType.equals(boolean.class) ) {
			retValue = new Boolean(getBoolArgument(seq, itemIdx).toBoolean());
		}
		else if ( pType.equals(String.class) ) {
			retValue = getStringArgument(seq, itemIdx).toString();
		}
		else if ( pType.equals(Node.class) ) {
			// Uses the first item of the sequence.
			retValue = getNodeArgument(seq, itemIdx, 0);
		}
		else if ( pType.equals(Date.class) ) {
			retValue = getDateTimeArg(seq, itemIdx).toDate();
		}
		else if ( pType.equals(BigInteger.class)) {
			retValue = getIntegerArgument(seq, itemIdx).toBigInt();
		}
		else if ( pType.equals(BigDecimal.class)) {
			retValue = getNumericArgument(seq, itemIdx).toBigDecimal();
		}
		else if ( pType.equals(Object.class) ) {
			// The Java type is chosen from the item's Damia data type.
			retValue = getJavaObjectUsingDamiaDataType(seq, itemIdx, 0);
		}
		else if ( pType.isArray() ) {
			Class<?> arrayType = pType.getComponentType();
			// Each item of the one input sequence becomes an element of an array of the component
			// type.
			retValue = getArrayArgument(seq, itemIdx, arrayType);
		}
		else {
			throw new DamiaException ( "CDHEN4104E.udf.invalid_method_param_type",
				new String[] { pType.getName() } );
		}
		
		return retValue;
	}
	
	/***
	 * Get the UDF's varity argument as a Java Array. 
	 * @param pType    The parameter type of the last UDF argument (the varity argument)
	 * @param seq    The Damia seq array that contains the UDF argument's input value
	 * @param start    The sart value of the seq array that contains the UDF's varity argument
	 * @return
	 * @throws DamiaException
	 * @throws Exception
	 */
	private Object getVarArgument(Class<?> pType, DamiaSequence[] seq, int start) 
			throws DamiaException, Exception {
		
		// Count of trailing inputs; e.g. 5 inputs with start 1 give a 4-element array.
		int noVarArgs = seq.length - start;
		
		Class<?> varArgType = pType.getComponentType();
		
		// Array.newInstance accepts primitive component types, so an int... parameter gets a real
		// int[].
		Object varArgArray = Array.newInstance(varArgType, noVarArgs);
		
		int index = 0;
		for ( int i = start; i < seq.length; i++ ) {
			// Each input is converted by the component type; for primitive components Array.set
			// unboxes the converted value.
			Object value = convertDamiaToJaveTypeValue(varArgType, seq, i);
			Array.set(varArgArray, index, value);
			index++;
		}
		
		return varArgArray;
	}
	
	/**
	 * Convert a Java type to a DamiaSequence. value and retType should be
	 * corresponding to each other. The result will be appended to seq.
	 * 
	 * @param value input Java value
	 * @param retType corresponding return type
	 * @param seq 
	 * @throws DamiaException
	 */
	void convertJavaTypeToDamiaTypeValues(Object value, Class<?> retType, 
			DamiaSequence seq) throws DamiaException {
		
		// a "null" Java value represents the empty sequence by Damia, 
		// do nothing in this case
		if ( value != null ) {
			// an array is the multi-item sequence in Damia
			if ( retType.isArray() ) {
				// Array.getLength and Array.get work on primitive arrays too, boxing each element.
				int length = Array.getLength(value);
				Class<?> arrayType = retType.getComponentType();
				
				for ( int i = 0; i < length; i++ ) {
					Object curval = Array.get(value, i);
					// Null elements are skipped, so the output may hold fewer items than the array
					// length.
					if ( curval != null ) {
						DamiaItem item = createDamiaItemObject(curval, arrayType);
						seq.addItem(item);
					}
				}
			}
			else {
				DamiaItem item = createDamiaItemObject(value, retType);
				seq.addItem(item);
			}
		}
	}
	
	private DamiaItem createDamiaItemObject ( Object value, Class<?> itemType ) 
			throws DamiaException {
		DamiaItem item = null;
		
		// Values arrive boxed from reflection or Array.get, so primitive and wrapper types take
		// the same branch.
		if ( itemType.equals(short.class) || itemType.equals(Short.class)) {
			item = new DamiaItem ( new DamiaInteger(((Short)value).intValue() ) );
		}
		else if ( itemType.equals(int.class) || itemType.equals(Integer.class)) {
			item = new DamiaItem( new DamiaInteger( ((Integer)value).intValue() ) );
		}
		else if ( itemType.equals(long.class) || itemType.equals(Long.class) ) {
			// Long values go through BigInteger rather than the int constructor used for short and
			// int.
			item = new DamiaItem( new DamiaInteger(BigInteger.valueOf(((Long)value).longValue())) );
		}
		else if ( itemType.equals(float.class) || itemType.equals(Float.class)) {
			item = new DamiaItem( new DamiaFloat( ((Float)value).floatValue() ) );
		}
		else if ( itemType.equals(double.class) || itemType.equals(Double.class)) { 
			item = new DamiaItem( new DamiaDouble( ((Double)value).doubleValue() ) );
		}
		else if ( itemType.equals(boolean.class) || itemType.equals(Boolean.class)) {
			// The boolean is passed as its string form, "true" or "false".
			item = new DamiaItem( DamiaBoolean.getDamiaBoolean(String.valueOf( ((Boolean)value).booleanValue() ) ) );
		}
		else if ( itemType.equals(String.class) ) {
			item = new DamiaItem( new DamiaString( (String) value ) );
		}
		else if ( itemType.equals(Node.class) ) {
			item = new DamiaItem( (Node)value );
		}
		else if ( itemType.equals(Date.class) ) {
			item = new DamiaItem( new DamiaDateTime( (Date)value ) );
		}
		else if ( itemType.equals(BigInteger.class)) {
			item = new DamiaItem( new DamiaInteger((BigInteger)value));
		}
		else if ( itemType.equals(BigDecimal.class)) {
			item = new DamiaItem( new DamiaDecimal((BigDecimal)value));
		}
		else if ( itemType.equals(Object.class)) {
			// For a declared Object return, the concrete type is taken from the value's runtime
			// class and conversion recurses once with that type, which is never Object, so the
			// recursion ends.
			Class<?> realType = itemType;
			if ( value instanceof Short ) {
				realType = Short.class;
			}
			else if ( value instanceof Integer ) {
				realType = Integer.class;
			}
			else if ( value instanceof Long ) {
				realType = Long.class;
			}
			else if ( value instanceof Float ) {
				realType = Float.class;
			}
			else if ( value instanceof Double ) {
				realType = Double.class;
			}
			else if ( value instanceof String ) {
				realType = String.class;
			}
			else if ( value instanceof Node ) {
				realType = Node.class;
			}
			else if ( value instanceof BigInteger ) {
				realType = BigInteger.class;
			}
			else if ( value instanceof BigDecimal ) {
				realType = BigDecimal.class;
			}
			else if ( value instanceof Date ) {
				realType = Date.class;
			}
			else if ( value instanceof Boolean ) {
				realType = Boolean.class;
			}
			else {
				// A runtime class outside the supported set is reported by its class name.
				throw new DamiaException("CDHEN4105E.udf.invalid_method_return_type",
						new String[] { value.getClass().getName() } );
			}
			item = createDamiaItemObject(value, realType);
		}
		else {
			// The declared return type itself is unsupported.
			throw new DamiaException("CDHEN4105E.udf.invalid_method_return_type",
					new String[] { itemType.getName() } );
		}
		
		return item;
	}
	
	private Object getArrayArgument(DamiaSequence[] inputseq, int seqIndex, Class<?> arrayType)
			throws DamiaException {
		// A null sequence yields an empty array of the component type rather than null.
		DamiaSequence seq = getAtomicSeq(inputseq, seqIndex);
		if (seq == null) return Array.newInstance(arrayType, 0);
		int noItems = seq.numItems();
		Object outArray = Array.newInstance(arrayType, noItems);
		for (int i=0; i < noItems; ++i) {
			// Each item is treated as atomic and cast to the Damia type matching the array's
			// component type.
			DamiaAtomic val = (DamiaAtomic) seq.getItem(i).getItemValue();
			if (arrayType.equals(short.class)) {
				Array.setShort(outArray, i, DamiaInteger.Cast(val).toBigInt().shortValue());
			} else if (arrayType.equals(int.class)) {
				Array.setInt(outArray, i, DamiaInteger.Cast(val).toBigInt().intValue());
			} else if (arrayType.equals(long.class)) {
				Array.setLong(outArray, i, DamiaInteger.Cast(val).toBigInt().longValue());
			} else if (arrayType.equals(float.class)) {
				Array.setFloat(outArray, i, DamiaDouble.Cast(val).toFloat());
			} else if (arrayType.equals(double.class)) {
				Array.setDouble(outArray, i, DamiaDouble.Cast(val).toDouble());
			} else if (arrayType.equals(boolean.class)) {
				Array.setBoolean(outArray, i, DamiaBoolean.Cast(val).toBoolean());
			} else if (arrayType.equals(Node.class)) {
				// Node elements are taken from the original input sequence at item i, not from the
				// atomic value.
				Array.set(outArray, i, getNodeArgument(inputseq, seqIndex, i));
			} else if (arrayType.equals(String.class)) {
				Array.set(outArray, i, DamiaString.Cast(val).toString());
			} else if (arrayType.equals(Date.class)) {
				Array.set(outArray, i, DamiaDateTime.Cast(val).toDate());
			} else if (arrayType.equals(BigInteger.class)) {
				Array.set(outArray, i, DamiaInteger.Cast(val).toBigInt());
			} else if (arrayType.equals(BigDecimal.class)) {
				Array.set(outArray, i, DamiaDecimal.Cast(val).toBigDecimal());
			}  else if (arrayType.equals(Object.class)) {
				// Object elements get their Java type from each item's own Damia data type.
				Array.set(outArray, i, getJavaObjectUsingDamiaDataType(inputseq, seqIndex, i));
			} else {
				throw new DamiaException ( "CDHEN4104E.udf.invalid_method_param_type",
						new String[] { arrayType.getName() } );
			}
		}
		return outArray;
	}
	
	private Object getJavaObjectUsingDamiaDataType (DamiaSequence[] inputseq, int i, int itemIdx) 
			throws DamiaException {
		Object result = null;
		// An index past the end of the inputs, or a null array, yields null.
		if ( inputseq == null || inputseq.length <= i ) return null;
		
		// An empty sequence also yields null, which for a primitive-free Object parameter passes
		// null to the UDF.
		if ( inputseq[i].hasItems() ) {
			DamiaItem item = inputseq[i].getItem(itemIdx);
			// Items that are not simple are passed as DOM nodes.
			if ( ! item.isSimpleItem() ) {
				result = item.getNodeFromItem();
			}
			else {
				// The whole sequence is atomized and the value at itemIdx taken from it.
				DamiaSequence seq = inputseq[i].atomize();
				Object itemValue = seq.getItem(itemIdx).getItemValue();
				if ( itemValue instanceof DamiaAtomic ) {
					// The branch is chosen by the original item's data type, while the value comes
					// from the atomized sequence.
					DamiaConstants.DamiaDataTypes type = item.getDataType();
					if ( type == DamiaConstants.DamiaDataTypes.DAMIA_INTEGER_TYPE ) {
						// Integers are passed as BigInteger, not Integer or Long.
						result = ((DamiaInteger)itemValue).toBigInt();
					}
					else if ( type == DamiaConstants.DamiaDataTypes.DAMIA_DOUBLE_TYPE ) {
						result = new Double(((DamiaDouble)itemValue).toDouble());
					}
					else if ( type == DamiaConstants.DamiaDataTypes.DAMIA_FLOAT_TYPE ) {
						result = new Float(((DamiaFloat)itemValue).toFloat());
					}
					else if ( type == DamiaConstants.DamiaDataTypes.DAMIA_DECIMAL_TYPE ) {
						result = ((DamiaDecimal)itemValue).toBigDecimal();
					}
					else if ( type == DamiaConstants.DamiaDataTypes.DAMIA_BOOLEAN_TYPE ) {
						result = ((DamiaBoolean)itemValue).toBoolean();
					}
					else if ( type == DamiaConstants.DamiaDataTypes.DAMIA_STRING_TYPE ) {
						result = ((DamiaString)itemValue).toString();
					}
					else if ( type == DamiaConstants.DamiaDataTypes.DAMIA_DATE_TYPE ) {
						result = ((DamiaDateTime)itemValue).toDate();
					}
					else if ( type == DamiaConstants.DamiaDataTypes.DAMIA_UNKNOWN_TYPE ) {
						// Untyped atomic values are passed as their string form.
						result = ((DamiaUntypedAtomic)itemValue).toString();
					}
					else {
						// Any other atomic type is passed as its string form.
						result = ((DamiaAtomic)itemValue).toString();
					}
				}
			}
		}
		return result;
	}
	
	/**
	  * This method has to invoke the UDF methods after the udfclassLoader is loaded as the
	  * context classloader of the current Thread. After this invocation, the context classloader
	  * must be reset to its original value. This method catches the InvocationTargetException that
	  * is usually thrown because of udf methods. This is a convenience to udf developers that
	  * they dont have to unwrap the InvocationTargetException that wraps the UDF function call
	  * stack.
	 */	
	private Object invokeUdfMethod(Method udfMethod, Object udfInstance, Object[] argValues)
		throws Throwable {
		Thread cThread = Thread.currentThread();
		// Saved so the finally block can restore it whatever the UDF does.
		ClassLoader savedClassloader = cThread.getContextClassLoader();
		Object obj = null;
		try {
			cThread.setContextClassLoader(udfclassLoader);
			try {
				obj = udfMethod.invoke(udfInstance, argValues);			
			}		
			catch ( InvocationTargetException ite ) {				
				Throwable cause = ite.getCause();
				if(cause != null){
					// Rethrows the UDF's own exception instead of the reflection wrapper, so
					// invoke passes a DamiaException through unchanged and wraps anything else.
					throw cause;
				}
				else {
					throw ite;
				}
			}
		}
		finally {
			// Restored even when the call throws, so the UDF loader does not stay on the pooled or
			// calling thread.
			cThread.setContextClassLoader(savedClassloader);		
		}
		return obj;
	}

}
