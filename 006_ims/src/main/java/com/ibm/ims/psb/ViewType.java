/*
 * Holds the single viewType value MSDB; fromValue throws IllegalArgumentException for any other
 * string.
 */
package com.ibm.ims.psb;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "viewType")
@XmlEnum
public enum ViewType {

   MSDB;

   public String value() {
      return name();
   }

   public static ViewType fromValue(String v) {
      return valueOf(v);
   }

}
