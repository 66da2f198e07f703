/*
 * Binds the schema's yesnoType; each constant's XML text is its own name.
 */
package com.ibm.im.ims.metadata.message.overlay;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for yesnoType.</p>
 *
 */
@XmlType(name = "yesnoType")
@XmlEnum
public enum YesnoType {

    N,
    Y;

    public String value() {
        return name();
    }

    public static YesnoType fromValue(String v) {
        // Any other text, such as "y", throws IllegalArgumentException.
        return valueOf(v);
    }

}
