/*
 * Checked exception for message walking. It carries either a plain message and cause through the
 * standard constructors, or a message code, format arguments, an OSGi bundle and a cause set
 * through the Builder. The builder path formats the message once, at construction, and replaces
 * this exception's stack trace with the cause's.
 */
package com.ibm.ims.transaction.messages.walkers;

import com.ibm.ims.transaction.tools.messages.MessageBundle;

import java.text.MessageFormat;

import org.osgi.framework.Bundle;

/**
 * getMessage and getCause return this class's own fields when set, else the values passed to Throwable. Only
 * the builder constructor fills those fields.
 */
public class MessageWalkerException extends Exception {
    private static final long serialVersionUID = -5305246800577477124L;
    
    private static final String COLON = ": ";
    
    private Bundle bundle;
    private MessageBundle messageCode;
    private String message;
    private Object[] args;
    private Throwable cause;
    
    public MessageWalkerException() {
        super();
    }

    public MessageWalkerException(String message) {
        super(message);
    }

    public MessageWalkerException(Throwable cause) {
        super(cause);
    }

    public MessageWalkerException(String message, Throwable cause) {
        super(message, cause);
    }

    public MessageWalkerException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
    
    /**
     * The message is formatted only when both message and args are set; code C, message "bad {0}"
     * and args "x" give "C: bad x". Otherwise the message stays as given.
     */
    public MessageWalkerException(Builder builder) {
        this.bundle = builder.bundle;
        this.message = builder.message;
        this.messageCode = builder.messageCode;
        this.args = builder.args;
        
        if (this.message != null && this.args != null) {
            // The whole combined text is the MessageFormat pattern, so braces or apostrophes in
            // the message code text or the message are read as format syntax.
            this.message = MessageFormat.format(this.messageCode + COLON + this.message, this.args);
        }

        this.cause = builder.cause;
        if (this.cause != null) {
            // The exception then reports the cause's stack, not the place where it was built.
            setStackTrace(this.cause.getStackTrace());
        }
    }

    public Bundle getBundle() {
        return bundle;
    }

    @Override
    public String getMessage() {
        return message != null ? message : super.getMessage();
    }

    public MessageBundle getMessageCode() {
        return messageCode;
    }

    /**
     * Replaces whatever getMessage returns; setArgs afterwards does not reformat it.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public Object[] getArgs() {
        return args;
    }

    public void setArgs(Object[] args) {
        this.args = args;
    }

    @Override
    public Throwable getCause() {
        return cause != null ? cause : super.getCause();
    }
    
    /**
     * Creates builder to build {@link MessageWalkerException}.
     * @return created builder
     */
    public static Builder builder() {
        return new Builder();
    }

    
    /**
     * Builder to build {@link MessageWalkerException}.
     */
    public static class Builder {

        private Bundle bundle;
        private String message;
        private MessageBundle messageCode;
        private Object[] args;
        private Throwable cause;
        
        /**
         * Package-private, so code outside this package obtains a builder through builder().
         */
        Builder() {
        }

        public Builder bundle(Bundle bundle) {
            this.bundle = bundle;
            return this;
        }
        
        public Builder message(String message) {
            this.message = message;
            return this;
        }
        
        public Builder messageCode(MessageBundle messageCode) {
            this.messageCode = messageCode;
            return this;
        }
        
        /**
         * Calling args() with no values stores an empty array, not null, so the message is still
         * run through MessageFormat.
         */
        public Builder args(Object... args) {
            this.args = args;
            return this;
        }
        
        public Builder cause(Throwable cause) {
            this.cause = cause;
            return this;
        }
        
        public MessageWalkerException build() {
            return new MessageWalkerException(this);
        }
    }
    
}
