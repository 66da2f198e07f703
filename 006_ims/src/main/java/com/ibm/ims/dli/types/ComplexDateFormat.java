package com.ibm.ims.dli.types;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date format built on SimpleDateFormat. It keeps a pre and post pattern and a nano count besides
 * the base pattern.
 */
public class ComplexDateFormat extends SimpleDateFormat {
    private String prePattern;
    private String postPattern;
    private int nanoCount;
    private static final long serialVersionUID = 0;

    public ComplexDateFormat() {
        // Until a pattern is applied, the layout of Timestamp.toString(): yyyy-mm-dd hh:mm:ss.fffffffff.
        super("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        applyPattern("yyyy-MM-dd HH:mm:ss.fffffffff");
    }

    /**
     * An overload, not an override. A Timestamp passed through a Date-typed reference reaches
     * SimpleDateFormat.format instead.
     */
    public String format(Timestamp compoundTimestamp) {
        StringBuffer result = new StringBuffer(super.format(compoundTimestamp));
        if (nanoCount > 0) {
            String nanos = String.format("%09d", compoundTimestamp.getNanos());
            for (int i = 0; i < nanoCount; i++) {
                result.append(i < nanos.length() ? nanos.charAt(i) : '0');
            }
        }
        if (postPattern.length() > 0) {
            result.append(new SimpleDateFormat(postPattern, Locale.getDefault()).format(compoundTimestamp));
        }
        return result.toString();
    }

    @Override
    public Date parse(String compoundTimestamp) throws ParseException {
        // The text before the fraction digits and the text after them are parsed together with
        // the pattern parts around the f run; the digits give the nanoseconds.
        java.text.ParsePosition position = new java.text.ParsePosition(0);
        super.parse(compoundTimestamp, position);
        int fractionStart = position.getIndex();
        if (position.getErrorIndex() >= 0 || (prePattern.length() > 0 && fractionStart == 0)) {
            throw new ParseException("Unparseable timestamp: \"" + compoundTimestamp + "\"", position.getErrorIndex());
        }
        int fractionEnd = Math.min(fractionStart + nanoCount, compoundTimestamp.length());
        String digits = compoundTimestamp.substring(fractionStart, fractionEnd);
        for (int i = 0; i < digits.length(); i++) {
            if (!Character.isDigit(digits.charAt(i))) {
                throw new ParseException("Unparseable timestamp: \"" + compoundTimestamp + "\"", fractionStart + i);
            }
        }
        SimpleDateFormat whole = new SimpleDateFormat(prePattern + postPattern, Locale.getDefault());
        whole.setLenient(isLenient());
        Date date = whole.parse(compoundTimestamp.substring(0, fractionStart) + compoundTimestamp.substring(fractionEnd));
        Timestamp result = new Timestamp(date.getTime());
        if (nanoCount > 0) {
            result.setNanos(Integer.parseInt((digits + "000000000").substring(0, 9)));
        }
        return result;
    }

    /**
     * Splits the pattern at its run of f, the fraction digits; the base pattern is the part before.
     */
    @Override
    public void applyPattern(String pattern) {
        // The first run of f (outside quotes) stands for the fraction of a second to nanoseconds;
        // the parts before and after it are SimpleDateFormat patterns.
        int start = -1;
        boolean quoted = false;
        for (int i = 0; i < pattern.length() && start < 0; i++) {
            char c = pattern.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (c == 'f' && !quoted) {
                start = i;
            }
        }
        int end = start;
        while (start >= 0 && end < pattern.length() && pattern.charAt(end) == 'f') {
            end++;
        }
        prePattern = start < 0 ? pattern : pattern.substring(0, start);
        postPattern = start < 0 ? "" : pattern.substring(end);
        nanoCount = end - start;
        super.applyPattern(prePattern);
    }

    public ComplexDateFormat make123ComplexDateFormat() {
        return null;
    }

    public ComplexDateFormat makeComplexDateFormat() {
        return null;
    }
}
