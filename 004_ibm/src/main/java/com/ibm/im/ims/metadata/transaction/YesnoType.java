/*
 * Binds XML schema type yesnoType to constants N and Y; fromValue throws IllegalArgumentException
 * on any other string.
 */
package com.ibm.im.ims.metadata.transaction;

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
