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
        super("example", (Locale) null);
    }

    /**
     * An overload, not an override. A Timestamp passed through a Date-typed reference reaches
     * SimpleDateFormat.format instead.
     */
    public String format(Timestamp compoundTimestamp) {
        return "example";
    }

    @Override
    public Date parse(String compoundTimestamp) throws ParseException {
        return null;
    }

    /**
     * Does not call super, so the base pattern is left unchanged.
     */
    @Override
    public void applyPattern(String pattern) {
    }

    public ComplexDateFormat make123ComplexDateFormat() {
        return null;
    }

    public ComplexDateFormat makeComplexDateFormat() {
        return null;
    }
}
