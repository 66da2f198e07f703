/*
 * Picks a type converter for each message field from its metadata and gives subclasses helpers for
 * walking nested String-keyed maps: finding the map that holds an array's depending-on count,
 * working out alignment padding, and cleaning string values. getTypeConverter first checks a fixed
 * table filled in the static block. For character and decimal fields it then builds converters and
 * caches them, keyed on their marshaller attributes. All caches are static, so every instance
 * shares them, and they fill on first request. Subclasses must supply the variable array
 * occurrence count and may override the zero-element check.
 */
package com.ibm.ims.transaction.messages.walkers;

import com.ibm.im.ims.metadata.transaction.AlignmentType;
import com.ibm.im.ims.metadata.transaction.ApplicationDatatypeType;
import com.ibm.im.ims.metadata.transaction.DatatypeType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MarshallerType;
import com.ibm.im.ims.metadata.transaction.YesnoType;
import com.ibm.ims.dli.types.ByteConverter;
import com.ibm.ims.dli.types.BytesConverter;
import com.ibm.ims.dli.types.DoubleConverter;
import com.ibm.ims.dli.types.FloatConverter;
import com.ibm.ims.dli.types.IntegerConverter;
import com.ibm.ims.dli.types.LongConverter;
import com.ibm.ims.dli.types.PackedDecimalConverter;
import com.ibm.ims.dli.types.ShortConverter;
import com.ibm.ims.dli.types.UByteConverter;
import com.ibm.ims.dli.types.UIntegerConverter;
import com.ibm.ims.dli.types.ULongConverter;
import com.ibm.ims.dli.types.UShortConverter;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

public abstract class JSONConversionVisitor implements IMessageVisitor {
    /**
     * Converters for datatypes whose conversion ignores the marshaller; a datatype found here
     * never reaches the CHAR or DECIMAL cases of getTypeConverter.
     */
    private static HashMap<DatatypeType, TypeConverterWrapper> typeConverters = new HashMap<DatatypeType, TypeConverterWrapper>();
    /**
     * These four caches hold converters built on demand, each keyed by a dotted string of the
     * attributes used to build it, so fields with identical attributes share one converter
     * instance.
     */
    private static HashMap<String, TypeConverterWrapper> stringConverters;
    private static HashMap<String, TypeConverterWrapper> bytesConverters;
    private static HashMap<String, TypeConverterWrapper> packedDecimalConverters;
    private static HashMap<String, TypeConverterWrapper> zonedDecimalConverters;
    /**
     * Used for CHAR fields whose marshaller is absent or names no encoding; the value becomes part
     * of the string cache key, so instances with different defaults get separate entries.
     */
    private String defaultStringEncoding = "IBM-1140";
    
    static {
        // The third wrapper argument is one size wider than the raw type for the unsigned types
        // (USHORT Integer, UINT Long, ULONG BigInteger), and both floating types use BigDecimal.
        typeConverters.put(DatatypeType.BYTE, new TypeConverterWrapper(new ByteConverter(), (byte)0, String.class));
        typeConverters.put(DatatypeType.SHORT, new TypeConverterWrapper(new ShortConverter(), (short)0, Short.class));
        typeConverters.put(DatatypeType.INT, new TypeConverterWrapper(new IntegerConverter(), 0, Integer.class));
        typeConverters.put(DatatypeType.LONG, new TypeConverterWrapper(new LongConverter(), 0L, Long.class));
        typeConverters.put(DatatypeType.UBYTE, new TypeConverterWrapper(new UByteConverter(), (byte)0, String.class));
        typeConverters.put(DatatypeType.USHORT, new TypeConverterWrapper(new UShortConverter(), (short)0, Integer.class));
        typeConverters.put(DatatypeType.UINT, new TypeConverterWrapper(new UIntegerConverter(), 0, Long.class));
        typeConverters.put(DatatypeType.ULONG, new TypeConverterWrapper(new ULongConverter(), 0L, BigInteger.class));
        typeConverters.put(DatatypeType.FLOAT, new TypeConverterWrapper(new FloatConverter(), new Float(0), BigDecimal.class));
        typeConverters.put(DatatypeType.DOUBLE, new TypeConverterWrapper(new DoubleConverter(), 0D, BigDecimal.class));
        
        stringConverters = new HashMap<String, TypeConverterWrapper>();
        bytesConverters = new HashMap<String, TypeConverterWrapper>();
        packedDecimalConverters = new HashMap<String, TypeConverterWrapper>();
        zonedDecimalConverters = new HashMap<String, TypeConverterWrapper>();
    }
    
    public JSONConversionVisitor() {
    }
    
    /**
     * Changes the default encoding for this instance only; the converter caches stay shared across
     * instances.
     */
    public JSONConversionVisitor(String defaultStringEncoding) {
        this.defaultStringEncoding = defaultStringEncoding;
    }
    
    /**
     * Returns null for a datatype that is neither in the fixed table nor CHAR or DECIMAL, and for
     * a DECIMAL whose marshaller names a converter other than BINARY, PACKEDDECIMAL or
     * ZONEDDECIMAL.
     */
    public TypeConverterWrapper getTypeConverter(FieldType field) {
        DatatypeType fieldDatatype = field.getApplicationDatatype().getDatatype();
        TypeConverterWrapper typeConverter;
        
        // ITypeConverters that don't differ by marshaller attributes
        typeConverter = typeConverters.get(fieldDatatype);
        if (typeConverter != null) {
            return typeConverter;
        }

        // ITypeConverters that DO differ according to marshaller attributes
        MarshallerType fieldMarshaller = field.getMarshaller();
        switch (fieldDatatype) {
        case CHAR:
            String stringEncoding = null;
            YesnoType isDBCSOnly = null;
            
            if (fieldMarshaller != null) {
                stringEncoding = fieldMarshaller.getEncoding();
                isDBCSOnly = fieldMarshaller.getIsDBCSOnly();
            }
            if (stringEncoding == null) {
                // Set default string encoding.
                stringEncoding = defaultStringEncoding;
            }
            if (isDBCSOnly == null) {
                isDBCSOnly = YesnoType.N;
            }
            
            // With no marshaller and the default encoding, the key is "IBM-1140.N"; a marshaller
            // giving encoding E and isDBCSOnly Y yields "E.Y".
            String format = stringEncoding + "." + isDBCSOnly;
            typeConverter = stringConverters.get(format);
            if (typeConverter == null) {
                typeConverter = new TypeConverterWrapper(new StringConverter2(stringEncoding), " ", String.class);

                // The DBCS-only flag is applied only when the converter is created; because the
                // flag is in the key, Y and N fields never share a converter.
                if (isDBCSOnly == YesnoType.Y) {
                    ((StringConverter2)typeConverter.getTypeConverter()).setDBCSOnly(true);
                }
                
                stringConverters.put(format, typeConverter);
            }
            break;
            
        case DECIMAL:
            ApplicationDatatypeType adt = field.getApplicationDatatype();
            Integer scale = adt.getScale();
            Integer precision = adt.getPrecision();

            // Unlike CHAR, this case reads the marshaller without a null check, so DECIMAL fields
            // need one; an unset isSigned counts as unsigned.
            YesnoType isSignedYN = fieldMarshaller.getIsSigned();
            boolean isSigned = isSignedYN != null ? (isSignedYN == YesnoType.Y) : false;

            // Scale 2, precision 5, signed gives "2.5.true"; BINARY and PACKEDDECIMAL each keep
            // their own map, so the same key cannot collide across them.
            format = scale + "." + precision + "." + isSigned;
            
            switch (fieldMarshaller.getTypeConverter()) {
            case BINARY:
                typeConverter = bytesConverters.get(format);
                if (typeConverter == null) {
                    typeConverter = new TypeConverterWrapper(new BytesConverter(scale, precision, isSigned), 
                            BigDecimal.ZERO, BigDecimal.class);
                    
                    bytesConverters.put(format, typeConverter);
                }
                break;
            case PACKEDDECIMAL:
                typeConverter = packedDecimalConverters.get(format);
                if (typeConverter == null) {
                    typeConverter = new TypeConverterWrapper(new PackedDecimalConverter(scale, precision, isSigned), 
                            BigDecimal.ZERO, BigDecimal.class);
                    
                    packedDecimalConverters.put(format, typeConverter);
                }
                break;
            case ZONEDDECIMAL:
                YesnoType isSignLeadingYN = fieldMarshaller.getIsSignLeading();
                boolean isSignLeading = isSignLeadingYN != null ? (isSignLeadingYN == YesnoType.Y) : false;
                // Zoned keys gain three more flags, so scale 2, precision 5, signed with every
                // sign option unset becomes "2.5.true.false.false.false".
                format = format + "." + isSignLeading;

                YesnoType isSignSeparateYN = fieldMarshaller.getIsSignSeparate();
                boolean isSignSeparate = isSignSeparateYN != null ? (isSignSeparateYN == YesnoType.Y) : false;
                format = format + "." + isSignSeparate;
                
                YesnoType isWCHAROnlyYN = fieldMarshaller.getIsWCHAROnly();
                boolean isWCHAROnly = isWCHAROnlyYN != null ? (isWCHAROnlyYN == YesnoType.Y) : false;
                format = format + "." + isWCHAROnly;

                typeConverter = zonedDecimalConverters.get(format);
                if (typeConverter == null) {
                    typeConverter = new TypeConverterWrapper(new ZonedDecimalConverter2(scale, precision, isSigned, 
                            isSignLeading, isSignSeparate, isWCHAROnly), BigDecimal.ZERO, BigDecimal.class);
                    
                    zonedDecimalConverters.put(format, typeConverter);
                }
                break;
            // typeConverter is still the null from the fixed-table lookup, so the method returns
            // null.
            default:
                // Other physical types have no decimal converter
                break;
            }
        
            break;
        }
        
        return typeConverter;
    }
    
    /**
     * Returns the composite map that holds the field naming an array's element count; the stack
     * runs from outermost composite (index 0) to the one currently being built.
     */
    public HashMap<String, Object> getDependingOnComposite(String dependingOnFieldName, Stack<HashMap<String, Object>> compositeNodeStack) {
        HashMap<String, Object> retVal = null;
        HashMap<String, Object> currCompositeNode;
        
        // Find innermost composite containing depending on field
        int topIx = compositeNodeStack.size();
        // Scans from the innermost composite outward so the nearest enclosing definition wins; a
        // key mapped to null counts as absent.
        for (int i = topIx - 1; i >= 0; i--) {
            currCompositeNode = compositeNodeStack.get(i);
            Object numArrayElementsObj = currCompositeNode.get(dependingOnFieldName);
            if (numArrayElementsObj != null) {
                retVal = currCompositeNode;
                break;
            }
        }
        
        // Falls back to a full recursive search from the outermost composite, which can find
        // composites no longer on the stack; an empty stack makes get(0) throw
        // ArrayIndexOutOfBoundsException.
        if (retVal == null) {
            // Not on the stack: search the outermost composite recursively
            retVal = getCompositeContainingField(dependingOnFieldName, compositeNodeStack.get(0));
        }

        return retVal;
    }

    /**
     * Depth-first search returning the first map with a non-null value for fieldName, or null;
     * siblings are visited in HashMap iteration order, so which of two same-named fields is found
     * is not fixed.
     */
    public HashMap<String, Object> getCompositeContainingField(String fieldName, HashMap<String, Object> composite) {
        HashMap<String, Object> retVal = null;
        
        if (composite.get(fieldName) != null) {
            retVal = composite;
        } else {    
            Iterator<Object> iter = composite.values().iterator();
            while (iter.hasNext()) {
                Object currObj = iter.next();
                
                // Only HashMap values are searched; values of any other type, including
                // collections that hold maps, are skipped.
                if (!(currObj instanceof HashMap<?, ?>)) continue;
                
                retVal = getCompositeContainingField(fieldName, (HashMap<String,Object>)currObj);
                if (retVal != null) {
                    break;
                }
            }
        }
        
        return retVal;
    }

    /**
     * Supplies how many elements a variable-length array field has for the current message.
     */
    public abstract int getVariableArrayOccurrenceCount(FieldType field) throws MessageWalkerException;
    
    /**
     * Subclasses may override this to throw when a field may not have zero elements.
     */
    public void validateFieldCanHaveZeroElements(FieldType field, FieldPath fieldPath) throws MessageWalkerException {
        // Default is no op
    }

    /**
     * Returns the padding bytes needed to move offset up to the marshaller's alignment boundary; a
     * missing marshaller or alignment, and an offset of zero or less, give 0.
     */
    public static int getSlackByteCount(FieldType field, int offset) {
        MarshallerType marshaller = field.getMarshaller();
        
        if (marshaller == null || marshaller.getAlignment() == null) return 0;
        
        AlignmentType fieldAlignment = marshaller.getAlignment();
        int slackByteCnt = 0;
        int r = 0;
        
        switch (fieldAlignment) {
        case HALFWORD:
            slackByteCnt = offset > 0 ? ((r = (offset % 2)) > 0 ? (2 - r) : 0) : 0;
            break;
            
        case FULLWORD:
            // For example, offset 6 gives 6 % 4 = 2, so 4 - 2 = 2 slack bytes; offset 8 gives
            // remainder 0 and no slack.
            slackByteCnt = offset > 0 ? ((r = (offset % 4)) > 0 ? (4 - r) : 0) : 0;
            break;
            
        case DOUBLEWORD:
            slackByteCnt = offset > 0 ? ((r = (offset % 8)) > 0 ? (8 - r) : 0) : 0;
            break;
            
        default:
            // Natural alignment needs no slack bytes
            break;
        }
        
        return slackByteCnt;
    }
    
    /**
     * Treats null as false, so unset optional flags can be tested directly.
     */
    public static Boolean isTrue(Boolean bool) {
        return bool == null ? (Boolean)false : bool;
    }
    
    /**
     * <p>
     * Remove machine control characters that may be present in the string.
     */
    public static Object stripMachineControlChars(Object objVal) {
        // The cast requires a String; a null or non-String argument throws.
        String        value = (String)objVal;
        StringBuilder retVal = new StringBuilder(value.length() + 1);

        for (int i = 0; i < value.length(); i++) {
            char  c  = value.charAt(i);
            int   ic = (int)c;
            
            // Tab (9), line feed (10), carriage return (13) and code 133 are kept; every other
            // character in 0-31 and 127-159 is dropped.
            if ((ic >= 0       && ic <= 8        ) || 
                (ic >= 11      && ic <= 12       ) || 
                (ic >= 14      && ic <= 31       ) ||
                (ic >= 127     && ic <= 132      ) || 
                (ic >= 134     && ic <= 159      )) { 
                // don't append to string
            } else {
                retVal.append(c);
            }
        }
        
        return retVal.toString();
    }
    
    /**
     * The cast requires a String; an empty string is returned as the same object that was passed
     * in.
     */
    public static Object trimLeadingWhitespaceChars(Object objVal) {
        boolean inWhitespace = true;
        String  value = (String)objVal;
        int     startPos = 0;
        
        if (value.length() > 0) {
            for (; startPos < value.length() && inWhitespace; startPos++) {
                char  c  = value.charAt(startPos);
                inWhitespace = Character.isWhitespace(c);
            }
            
            // All characters were whitespace
            if (inWhitespace) {
                // An all-whitespace value becomes a new empty string.
                return "";
            }
            
            // The for header increments startPos once more after reaching the first non-whitespace
            // character, hence the minus one; for "  ab" the loop stops with startPos 3, giving
            // substring(2) = "ab".
            return value.substring(startPos - 1);
        } else {
            return objVal;
        }
    }
    
    public static Object trimTrailingWhitespaceChars(Object objVal) {
        boolean inWhitespace = true;
        String  value = (String)objVal;
        int     endPos;
        
        // On the first non-whitespace character the body adds one and the loop step takes it back
        // off, leaving endPos at that character; for "ab  " endPos ends at 1, giving "ab".
        for (endPos = value.length() - 1; endPos >= 0 && inWhitespace; endPos--) {
            char  c  = value.charAt(endPos);
            inWhitespace = Character.isWhitespace(c);
            if (!inWhitespace) {
                endPos++;
            }
        }
        
        // An all-whitespace or empty value leaves endPos at -1, so the result is the empty string.
        return value.substring(0, endPos + 1);
    }

    /**
     * Returns true when every byte in the range equals byteValue; a byteCount of zero gives true,
     * and the scan stops at the first mismatch.
     */
    public static boolean allBytesEqual(byte[] byteBuffer, int byteOffset, int byteCount, int byteValue) {
        boolean allEqualTo = true;
        int endOffset = byteOffset + byteCount;
        
        for (int i = byteOffset; i < endOffset && allEqualTo; i++) {
            // Masking with 0xFF reads each byte as unsigned, so byteValue must be given in 0-255
            // to match high bytes.
            if ((byteBuffer[i] & 0xFF) != byteValue) {
                allEqualTo = false;
            }
        }
        
        return allEqualTo;
    }

}
