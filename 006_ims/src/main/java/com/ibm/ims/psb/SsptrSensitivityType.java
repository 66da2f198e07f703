/*
 * Enumerates the ssptrSensitivity values U and R, bound by constant name; fromValue throws on any
 * other string.
 */
package com.ibm.ims.psb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "ssptrSensitivityType")
@XmlEnum
public enum SsptrSensitivityType {

   U,

   R;

   public String value() {
      return name();
   }

   public static SsptrSensitivityType fromValue(String v) {
      return valueOf(v);
   }

}
