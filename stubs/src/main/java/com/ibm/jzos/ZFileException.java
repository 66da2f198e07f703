// Stand-in for com.ibm.jzos.ZFileException (z/OS Java batch toolkit): an I/O failure on a data set
// served by the ZFile stand-in.
package com.ibm.jzos;

import java.io.IOException;

public class ZFileException extends IOException {

    private static final long serialVersionUID = 1L;

    public ZFileException(String message) {
        super(message);
    }
}
