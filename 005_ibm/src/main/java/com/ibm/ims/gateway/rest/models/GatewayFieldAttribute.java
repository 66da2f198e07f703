/*
 * Holds one name/value attribute of a message field; JAXB binds the fields directly, so both
 * appear as XML attributes of a fieldAttribute element rather than as child elements.
 */
package com.ibm.ims.gateway.rest.models;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * A named attribute of a message field.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "fieldAttribute")
public class GatewayFieldAttribute {

  /**
   * The schema marks name as required, but value may be left out, and then it stays null after
   * unmarshalling.
   */
  @XmlAttribute(required = true)
  private String name;

  @XmlAttribute(required = false)
  private String value;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }
}
