/*
 * Read-only interface exposing a database name, key feedback bytes and their length, an RSA, a
 * numeric and character status code, processing options and a record length.
 */
package com.ibm.ims.dli;

public interface GPCB {
    public String getDBName();
    public int getKeyFeedbackLength();
    public byte[] getKeyFeedback();
    public RSA getRSA();
    public short getStatusCode();
    public String getStatusCodeChars();
    public String getProcessOptions();
    public int getUndefinedLengthRecordLength();
}
