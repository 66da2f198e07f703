/*
 * Names the type codes CHAR through ARRAY as public int constants, beside a public no-argument
 * constructor; as written each constant holds 0.
 */
package com.ibm.ims.dli.types;

public class Types {

  public static final int CHAR = 0;
  public static final int BIGINT = 0;
  public static final int BINARY = 0;
  public static final int BOOLEAN = 0;
  public static final int CLOB = 0;
  public static final int DATE = 0;
  public static final int DECIMAL = 0;
  public static final int DOUBLE = 0;
  public static final int FLOAT = 0;
  public static final int INTEGER = 0;
  public static final int SMALLINT = 0;
  public static final int TIME = 0;
  public static final int TIMESTAMP = 0;
  public static final int TINYINT = 0;
  public static final int STRUCT = 0;
  public static final int ARRAY = 0;
  
  public Types(){}
  public Types makeTypes() {return null;}
  public Types make123Types() {return null;}
}
