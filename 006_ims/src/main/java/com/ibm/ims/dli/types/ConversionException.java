/*
 * Checked exception for conversion failures, carrying a detail message and optionally a cause that
 * are passed straight to Exception. The make methods are instance methods that return null, so
 * none of them builds an exception.
 */
package com.ibm.ims.dli.types;

public class ConversionException extends Exception {
    private static final long serialVersionUID = 0;

    public ConversionException(String detailMessage) {
        super(detailMessage);
    }

    public ConversionException(String message, Throwable cause) {
        super(message, cause);
    }

    public ConversionException make123ConversionException(String detailMessage) {
        return null;
    }

    public ConversionException make123ConversionException(String message, Throwable cause) {
        return null;
    }

    public ConversionException makeConversionException(String detailMessage) {
        return null;
    }

    public ConversionException makeConversionException(String message, Throwable cause) {
        return null;
    }
}
