/*
 * Holds one ssptrType XML element as a JAXB bean, with ssptrNum written before ssptrSensitivity as
 * propOrder fixes. JAXB reads and writes the fields directly, not through the accessors.
 */
package com.ibm.ims.psb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ssptrType", propOrder = { "ssptrNum", "ssptrSensitivity" })
public class SsptrType {

   protected int ssptrNum;
   // Required in the XML, but a newly built SsptrType holds null here until it is set or
   // unmarshalled.
   @XmlElement(required = true, defaultValue = "R")
   @XmlSchemaType(name = "string")
   protected SsptrSensitivityType ssptrSensitivity;

   public int getSsptrNum() {
      return ssptrNum;
   }

   public void setSsptrNum(int value) {
      this.ssptrNum = value;
   }

   public SsptrSensitivityType getSsptrSensitivity() {
      return ssptrSensitivity;
   }

   public void setSsptrSensitivity(SsptrSensitivityType value) {
      this.ssptrSensitivity = value;
   }

}
