/*
 * Maps the yesnoType strings N and Y to constants by name; fromValue throws on anything else.
 */
package com.ibm.ims.psb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "yesnoType")
@XmlEnum
public enum YesnoType {

   N,

   Y;

   public String value() {
      return name();
   }

   public static YesnoType fromValue(String v) {
      return valueOf(v);
   }

}
