/*
 * Adds to Clob a close method that declares no checked exceptions.
 */
package com.ibm.ims.dli.dm;

import java.sql.Clob;

public interface Materializer extends Clob {
  void close();
}
