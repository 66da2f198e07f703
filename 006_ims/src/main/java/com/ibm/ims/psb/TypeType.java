/*
 * Lists the typeType values DB, TP and GSAM; value and fromValue convert them to and from their
 * constant names.
 */
package com.ibm.ims.psb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "typeType")
@XmlEnum
public enum TypeType {

   DB,

   TP,

   GSAM;

   public String value() {
      return name();
   }

   public static TypeType fromValue(String v) {
      return valueOf(v);
   }

}
