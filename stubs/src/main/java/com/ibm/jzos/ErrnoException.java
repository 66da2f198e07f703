// Stand-in for com.ibm.jzos.ErrnoException (z/OS Java batch toolkit): a failed system service,
// with its errno and reason code.
package com.ibm.jzos;

public class ErrnoException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int errno;
    private final int reasonCode;

    public ErrnoException(String message, int errno, int reasonCode) {
        super(message + " (errno " + errno + ", reason " + reasonCode + ")");
        this.errno = errno;
        this.reasonCode = reasonCode;
    }

    public int getErrno() {
        return errno;
    }

    public int getReasonCode() {
        return reasonCode;
    }
}
