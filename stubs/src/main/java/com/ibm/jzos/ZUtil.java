// Stand-in for com.ibm.jzos.ZUtil (z/OS Java batch toolkit): the platform text encoding and the
// current user, taken from this JVM.
package com.ibm.jzos;

public class ZUtil {

    /** The encoding of the text in the data sets; the files of the ZFile stand-in use the JVM's. */
    public static String getDefaultPlatformEncoding() {
        return System.getProperty("file.encoding");
    }

    public static String getCurrentUser() {
        return System.getProperty("user.name");
    }
}
