package com.ibm.ims.transaction.messages.walkers;

import java.math.BigDecimal;
import java.math.BigInteger;

public class JSONConversionUtil {

    public static final String COPYRIGHT = "Licensed Material - Property of Sample Vendor Inc. "
                                                 + "5655-TDA "
                                                 + "(C) Copyright Sample Vendor Inc. 2010, 2016. All Rights Reserved. "
                                                 + "US Government Users Restricted Rights "
                                                 + "- Use, "
                                                 + "duplication or disclosure restricted "
                                                 + "by GSA ADP Schedule "
                                                 + "Contract with Sample Vendor Inc.";

    /**
     * Built from the decimal string, so the bounds are exact.
     */
    private static final BigInteger LONG_MAX_VALUE_BIGINT =
                                                          new BigInteger(
                                                                  String.valueOf(Long.MAX_VALUE));

    private static final BigInteger LONG_MIN_VALUE_BIGINT =
                                                          new BigInteger(
                                                                  String.valueOf(Long.MIN_VALUE));

    /**
     * BigDecimal(long) is exact, so these match the BigInteger bounds.
     */
    private static final BigDecimal LONG_MAX_VALUE_BIGDEC = new BigDecimal(Long.MAX_VALUE);

    private static final BigDecimal LONG_MIN_VALUE_BIGDEC = new BigDecimal(Long.MIN_VALUE);

    /**
     * The purpose of this method is to substitute a string representation for any numeric value
     * that exceeds the integral numeric types that JSON parsers tend to support without rollover.
     * <p>
     * If a numeric value's natural string representation is less than the minimum long value or
     * greater the maximum long value, then the number substituted by its string representation to
     * avoid problems with numeric {@link Long} processing downstream by the JSON provider.
     * <p>
     * If the value is not numeric or the value does not require any processing, then the value is
     * returned unchanged.
     * 
     * @param value
     *            The value to test the range or a numeric type.
     * @return The value substituted with its string representation if and only if the value is a
     *         {@link Number} and the value is out of range of {@link Long#MIN_VALUE} and
     *         {@link Long#MAX_VALUE};
     */
    public static Object subWithStringIfNotInRangeOfLong(Object value) {
        // Non-Number values and in-range numbers come back as the same object. Example: BigInteger
        // 9223372036854775808 (Long.MAX_VALUE + 1) becomes the string "9223372036854775808".
        // Double NaN and infinities become "NaN" and "Infinity". A Number subclass not listed in
        // isInRangeOfLong counts as out of range and becomes "".
        Object retVal = value;
        if (value instanceof Number) {
            if (!isInRangeOfLong(value)) {
                retVal = JSONConversionUtil.getAsString((Number) value);
            }
        }
        return retVal;
    }

    /**
     * Returns true if the object value is in range of a long value. False otherwise.
     * <p>
     * If the value is not numeric or if unable to determine the value's range, then false is
     * returned.
     * 
     * @param value
     *            The object to test
     * @return true if the value is within the range of a long value; false otherwise
     */
    public static boolean isInRangeOfLong(Object value) {
        if (value == null) {
            return false;
        }
        boolean retVal = false;
        // Boxed integral types up to long always fit.
        if ((value instanceof Long) || (value instanceof Integer) || (value instanceof Short)
                || (value instanceof Byte)) {
            retVal = true;
        } else if (value instanceof Float) {
            retVal = isInRangeOfLong((Float) value);
        } else if (value instanceof Double) {
            retVal = isInRangeOfLong((Double) value);
        } else if (value instanceof BigInteger) {
            retVal = isInRangeOfLong((BigInteger) value);
        } else if (value instanceof BigDecimal) {
            retVal = isInRangeOfLong((BigDecimal) value);
        } else if (value instanceof String) {
            // Strings count only when they parse as a long; subWithStringIfNotInRangeOfLong never
            // sends a String here.
            retVal = isInRangeOfLong((String) value);
        }
        return retVal;
    }

    /**
     * Returns true if this BigInteger in the range ( {@link #LONG_MIN_VALUE_BIGINT} to
     * {@link #LONG_MAX_VALUE_BIGINT} ). Otherwise, return false.
     */
    private static boolean isInRangeOfLong(BigInteger value) {
        boolean retVal = false;
        if (value != null) {
            if (value.compareTo(LONG_MIN_VALUE_BIGINT) >= 0) {
                if (value.compareTo(LONG_MAX_VALUE_BIGINT) <= 0) {
                    retVal = true;
                }
            }
        }
        return retVal;
    }

    /**
     * Returns true if this BigDecimal in the range ( {@link #LONG_MIN_VALUE_BIGDEC} to
     * {@link #LONG_MAX_VALUE_BIGDEC} ). Otherwise, return false.
     */
    private static boolean isInRangeOfLong(BigDecimal value) {
        boolean retVal = false;
        if (value != null) {
            if (value.compareTo(LONG_MIN_VALUE_BIGDEC) >= 0) {
                if (value.compareTo(LONG_MAX_VALUE_BIGDEC) <= 0) {
                    retVal = true;
                }
            }
        }
        return retVal;
    }

    /**
     * Returns true if this Float in the range ( {@link #LONG_MIN_VALUE_BIGDEC} to
     * {@link #LONG_MAX_VALUE_BIGDEC} ). Otherwise, return false.
     */
    private static boolean isInRangeOfLong(Float value) {
        boolean retVal = false;
        if (value != null) {
            // A float in range keeps its fraction, e.g. 1.5f counts as in range. Both bounds round
            // to plus or minus 2^63 as floats, so exactly 2^63 passes the upper check. NaN fails
            // it because Float.compareTo orders NaN above every value.
            if (value.compareTo(LONG_MIN_VALUE_BIGDEC.floatValue()) >= 0) {
                if (value.compareTo(LONG_MAX_VALUE_BIGDEC.floatValue()) <= 0) {
                    retVal = true;
                }
            }
        }
        return retVal;
    }

    /**
     * Returns true if this Double in the range ( {@link #LONG_MIN_VALUE_BIGDEC} to
     * {@link #LONG_MAX_VALUE_BIGDEC} ). Otherwise, return false.
     */
    private static boolean isInRangeOfLong(Double value) {
        boolean retVal = false;
        if (value != null) {
            // The same rules apply as for Float: the bounds become plus or minus 2^63 as doubles,
            // NaN fails the upper check, and fractional values count as in range.
            if (value.compareTo(LONG_MIN_VALUE_BIGDEC.doubleValue()) >= 0) {
                if (value.compareTo(LONG_MAX_VALUE_BIGDEC.doubleValue()) <= 0) {
                    retVal = true;
                }
            }
        }
        return retVal;
    }

    /**
     * Returns true if this String parses as a long value, i.e. lies in the range (
     * {@link #LONG_MIN_VALUE_BIGDEC} to {@link #LONG_MAX_VALUE_BIGDEC} ). Otherwise, return false.
     */
    private static boolean isInRangeOfLong(String value) {
        boolean retVal = false;
        if (value != null) {
            try {
                // Only plain decimal integer text qualifies, with an optional sign. "1.0", " 5"
                // and "1e3" all fail.
                Long.parseLong(value);
                retVal = true;
            } catch (NumberFormatException e) {
                // suppress
            }
        }
        return retVal;
    }

    /**
     * Returns a string representation for the Number or an empty string ({@code ""}) if the value
     * is {@code null} or the value's type is not one of the handled numeric types.
     * <p>
     * See {@link BigDecimal#toPlainString()}, which deal specifically with the {@link BigDecimal}
     * type.
     */
    public static String getAsString(Number value) {
        if (value == null) {
            return "";
        }
        // Number subclasses not listed below, such as AtomicLong, fall through to "".
        String retVal = "";
        if (value instanceof Long) {
            retVal = ((Long) value).toString();
        } else if (value instanceof Integer) {
            retVal = ((Integer) value).toString();
        } else if (value instanceof Short) {
            retVal = ((Short) value).toString();
        } else if (value instanceof Byte) {
            retVal = ((Byte) value).toString();
        } else if (value instanceof Float) {
            // Float and Double may use exponent form, e.g. 1.0E20.
            retVal = ((Float) value).toString();
        } else if (value instanceof Double) {
            retVal = ((Double) value).toString();
        } else if (value instanceof BigInteger) {
            retVal = ((BigInteger) value).toString();
        } else if (value instanceof BigDecimal) {
            // toPlainString avoids exponent form: BigDecimal "1E+20" gives
            // "100000000000000000000".
            retVal = ((BigDecimal) value).toPlainString();
        }
        return retVal;
    }

}
