/*
 * Holds the description of one record field: its name, a separate search name, a type qualifier,
 * an integer type code, a starting offset, a length and, optionally, an expanded string and a
 * scale. Both constructors only store their arguments, with optional entry, parameter and exit
 * tracing through XMLTrace. Only the two names have getters; the other fields are package-private,
 * so classes in the same package read them directly.
 */
package com.ibm.ims.rds;

//*****************************************************************************
//
//   PROGRAM NAME: ClientTypeInfo.java
//
//   DESCRIPTION:  This object contains a field name and the field type, offset
//                 and length of the field.
//
/////////////////////////////////////////////////////////////////////////////////

public class ClientTypeInfo {

   /**
    * Null defaults are replaced by whatever the constructors receive, null included; nothing here
    * checks or copies the values.
    */
   String fieldName = null;
   String searchFieldName = null;
   String typeQualifier = null;
   /**
    * Meant to hold one of the type codes declared below, but neither constructor checks the value,
    * so callers must pass a valid code.
    */
   int fieldType;
   int offset;
   int length;
   /**
    * Only the eight-argument constructor sets expandedString and scale; the six-argument one
    * leaves them at null and 0.
    */
   String expandedString = null;
   int scale;


   /**
    * Integer codes stored in fieldType; other code reads these constants to decide how the field
    * at offset and length is handled.
    */
   public final static int TINYINT = 1;
   public final static int INTEGER = 2;
   public final static int CHAR = 3;
   public final static int DOUBLE = 4;
   public final static int FLOAT = 5;
   public final static int BIT = 6;
   public final static int BLOB = 17;
   public final static int BIGINT = 8;
   public final static int SMALLINT = 9;
   public final static int VARCHAR = 10;
   public final static int PACKEDDECIMAL = 11;
   public final static int ZONEDDECIMAL = 12;
   public final static int DATE = 13;
   public final static int TIME = 14;
   public final static int TIMESTAMP = 15;
   public final static int TYPELIST = 16;
   public final static int BINARY = 17;
   public final static int SECONDARY_INDEX = 18;

   public ClientTypeInfo(String fieldName,
                  String searchFieldName,
                  String typeQualifier,
                  int type,
                  int startingOffset,
                  int length,
                  String expandedString,
                  int scale) {
      // Tracing needs both traceOn and a level of at least 8 for the entry and exit records, and a
      // level of at least 10 before each parameter is logged; int arguments are turned into text
      // with String.valueOf first.
      if ( (XMLTrace.traceOn == true) &&
             (XMLTrace.libTraceLevel >= 8)) {

         XMLTrace.currentTrace().logConstructorEntry("ClientTypeInfo(String, String, String, int," + 
                                                     " int, int, String, int)");
         if (XMLTrace.libTraceLevel >= 10) {
            XMLTrace.currentTrace().logParm("fieldName", fieldName);
            XMLTrace.currentTrace().logParm("searchFieldName", searchFieldName);
            XMLTrace.currentTrace().logParm("typeQualifier", typeQualifier);
            XMLTrace.currentTrace().logParm("type", String.valueOf(type));
            XMLTrace.currentTrace().logParm("startingOffset", String.valueOf(startingOffset));
            XMLTrace.currentTrace().logParm("length", String.valueOf(length));
            XMLTrace.currentTrace().logParm("expandedString", expandedString);
            XMLTrace.currentTrace().logParm("scale", String.valueOf(scale));
         }
      }
      // Plain assignments in argument order; the traced values above are exactly the ones stored.
      this.fieldName = fieldName;
      this.searchFieldName = searchFieldName;
      this.typeQualifier = typeQualifier;
      this.fieldType = type;
      this.offset = startingOffset;
      this.length = length;
      this.expandedString = expandedString;
      this.scale = scale;


      // The exit record is written under the same condition as the entry record, so the two appear
      // as a pair in the trace.
      if ( (XMLTrace.traceOn == true) &&
             (XMLTrace.libTraceLevel >= 8)) {
         XMLTrace.currentTrace().logConstructorExit("ClientTypeInfo(String, String, String, int," + 
                                                    " int, int, String, int)");
      }
   }

   /**
    * Same as the eight-argument constructor without expandedString and scale, which keep their
    * defaults of null and 0.
    */
   public ClientTypeInfo(String fieldName,
                  String searchFieldName,
                  String typeQualifier,
                  int type,
                  int startingOffset,
                  int length) {
      if ( (XMLTrace.traceOn == true) &&
             (XMLTrace.libTraceLevel >= 8)) {

         XMLTrace.currentTrace().logConstructorEntry("ClientTypeInfo(String, String, String," + 
                                                     " int, int, int)");
         if (XMLTrace.libTraceLevel >= 10) {
            XMLTrace.currentTrace().logParm("fieldName", fieldName);
            XMLTrace.currentTrace().logParm("searchFieldName", searchFieldName);
            XMLTrace.currentTrace().logParm("typeQualifier", typeQualifier);
            XMLTrace.currentTrace().logParm("type", String.valueOf(type));
            XMLTrace.currentTrace().logParm("startingOffset", String.valueOf(startingOffset));
            XMLTrace.currentTrace().logParm("length", String.valueOf(length));
         }
      }
      this.fieldName = fieldName;
      this.searchFieldName = searchFieldName;
      this.typeQualifier = typeQualifier;
      this.fieldType = type;
      this.offset = startingOffset;
      this.length = length;

      if ( (XMLTrace.traceOn == true) &&
             (XMLTrace.libTraceLevel >= 8)) {
         XMLTrace.currentTrace().logConstructorExit("ClientTypeInfo(String, String, String," + 
                                                    " int, int, int)");
      }
   }



   //*****************************************************************************
   //
   // Method:    getFieldName
   //
   //   Returns:   String (the field name)
   //
   /////////////////////////////////////////////////////////////////////////////////

   public String getFieldName() {
      return fieldName;
   }

   /**
    * Stored separately from fieldName, so the two may differ, and either may be null if
    * constructed that way.
    */
   public String getSearchFieldName() {
      return searchFieldName;
   }

}
