/**
 * INPUTMSG.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package sample;

/**
 * Holds the eight parts of a PhoneBook input message as bean properties and tells Apache Axis how
 * to map the bean to and from the XML type INPUTMSG in the urn:PhoneBook namespace. Each part is
 * its own wrapper object: one wraps a short and the others wrap strings. Callers fill the bean
 * through the all-parts constructor or the setters. Axis reads the static typeDesc, built once in
 * the static block, through getTypeDesc, getSerializer and getDeserializer, and uses it to find
 * each property by field name. equals and hashCode work part by part, and each is guarded against
 * being re-entered on the same instance while it is running.
 */
public class INPUTMSG  implements java.io.Serializable {
    private sample.INPUTMSG_in__ll in__ll;

    private sample.INPUTMSG_in__zz in__zz;

    private sample.INPUTMSG_in__trcd in__trcd;

    private sample.INPUTMSG_in__cmd in__cmd;

    private sample.INPUTMSG_in__name1 in__name1;

    private sample.INPUTMSG_in__name2 in__name2;

    private sample.INPUTMSG_in__extn in__extn;

    private sample.INPUTMSG_in__zip in__zip;

    /**
     * Leaves every part null until the setters fill them in.
     */
    public INPUTMSG() {
    }

    /**
     * Takes the parts in the same order as the element descriptors registered in the static block.
     * Any of them may be null; each argument is stored as given.
     */
    public INPUTMSG(
           sample.INPUTMSG_in__ll in__ll,
           sample.INPUTMSG_in__zz in__zz,
           sample.INPUTMSG_in__trcd in__trcd,
           sample.INPUTMSG_in__cmd in__cmd,
           sample.INPUTMSG_in__name1 in__name1,
           sample.INPUTMSG_in__name2 in__name2,
           sample.INPUTMSG_in__extn in__extn,
           sample.INPUTMSG_in__zip in__zip) {
           this.in__ll = in__ll;
           this.in__zz = in__zz;
           this.in__trcd = in__trcd;
           this.in__cmd = in__cmd;
           this.in__name1 = in__name1;
           this.in__name2 = in__name2;
           this.in__extn = in__extn;
           this.in__zip = in__zip;
    }


    /**
     * Gets the in__ll value for this INPUTMSG.
     * 
     * @return in__ll
     */
    public sample.INPUTMSG_in__ll getIn__ll() {
        return in__ll;
    }


    /**
     * Sets the in__ll value for this INPUTMSG.
     * 
     * @param in__ll
     */
    public void setIn__ll(sample.INPUTMSG_in__ll in__ll) {
        this.in__ll = in__ll;
    }


    /**
     * Gets the in__zz value for this INPUTMSG.
     * 
     * @return in__zz
     */
    public sample.INPUTMSG_in__zz getIn__zz() {
        return in__zz;
    }


    /**
     * Sets the in__zz value for this INPUTMSG.
     * 
     * @param in__zz
     */
    public void setIn__zz(sample.INPUTMSG_in__zz in__zz) {
        this.in__zz = in__zz;
    }


    /**
     * Gets the in__trcd value for this INPUTMSG.
     * 
     * @return in__trcd
     */
    public sample.INPUTMSG_in__trcd getIn__trcd() {
        return in__trcd;
    }


    /**
     * Sets the in__trcd value for this INPUTMSG.
     * 
     * @param in__trcd
     */
    public void setIn__trcd(sample.INPUTMSG_in__trcd in__trcd) {
        this.in__trcd = in__trcd;
    }


    /**
     * Gets the in__cmd value for this INPUTMSG.
     * 
     * @return in__cmd
     */
    public sample.INPUTMSG_in__cmd getIn__cmd() {
        return in__cmd;
    }


    /**
     * Sets the in__cmd value for this INPUTMSG.
     * 
     * @param in__cmd
     */
    public void setIn__cmd(sample.INPUTMSG_in__cmd in__cmd) {
        this.in__cmd = in__cmd;
    }


    /**
     * Gets the in__name1 value for this INPUTMSG.
     * 
     * @return in__name1
     */
    public sample.INPUTMSG_in__name1 getIn__name1() {
        return in__name1;
    }


    /**
     * Sets the in__name1 value for this INPUTMSG.
     * 
     * @param in__name1
     */
    public void setIn__name1(sample.INPUTMSG_in__name1 in__name1) {
        this.in__name1 = in__name1;
    }


    /**
     * Gets the in__name2 value for this INPUTMSG.
     * 
     * @return in__name2
     */
    public sample.INPUTMSG_in__name2 getIn__name2() {
        return in__name2;
    }


    /**
     * Sets the in__name2 value for this INPUTMSG.
     * 
     * @param in__name2
     */
    public void setIn__name2(sample.INPUTMSG_in__name2 in__name2) {
        this.in__name2 = in__name2;
    }


    /**
     * Gets the in__extn value for this INPUTMSG.
     * 
     * @return in__extn
     */
    public sample.INPUTMSG_in__extn getIn__extn() {
        return in__extn;
    }


    /**
     * Sets the in__extn value for this INPUTMSG.
     * 
     * @param in__extn
     */
    public void setIn__extn(sample.INPUTMSG_in__extn in__extn) {
        this.in__extn = in__extn;
    }


    /**
     * Gets the in__zip value for this INPUTMSG.
     * 
     * @return in__zip
     */
    public sample.INPUTMSG_in__zip getIn__zip() {
        return in__zip;
    }


    /**
     * Sets the in__zip value for this INPUTMSG.
     * 
     * @param in__zip
     */
    public void setIn__zip(sample.INPUTMSG_in__zip in__zip) {
        this.in__zip = in__zip;
    }

    /**
     * Holds the object this instance is being compared with while equals is running, and null at
     * all other times.
     */
    private java.lang.Object __equalsCalc = null;
    /**
     * Synchronized, so two threads comparing the same instance at once do not share the
     * in-progress mark in __equalsCalc.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        // The instanceof test also rejects null, so a null argument returns false here.
        if (!(obj instanceof INPUTMSG)) return false;
        INPUTMSG other = (INPUTMSG) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // A nested call that arrives while this instance is already comparing answers by identity
        // with the object being compared, rather than starting the part-by-part comparison again.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        // The mark must be set before the part comparisons, because those comparisons are what can
        // lead back into this method.
        __equalsCalc = obj;
        boolean _equals;
        // Two parts match when both are null, or when this part is non-null and its equals accepts
        // the other's. Example: if this.in__zz is null and other.getIn__zz() is not, both
        // alternatives fail, _equals becomes false, and the short-circuiting && skips the
        // remaining parts.
        _equals = true && 
            ((this.in__ll==null && other.getIn__ll()==null) || 
             (this.in__ll!=null &&
              this.in__ll.equals(other.getIn__ll()))) &&
            ((this.in__zz==null && other.getIn__zz()==null) || 
             (this.in__zz!=null &&
              this.in__zz.equals(other.getIn__zz()))) &&
            ((this.in__trcd==null && other.getIn__trcd()==null) || 
             (this.in__trcd!=null &&
              this.in__trcd.equals(other.getIn__trcd()))) &&
            ((this.in__cmd==null && other.getIn__cmd()==null) || 
             (this.in__cmd!=null &&
              this.in__cmd.equals(other.getIn__cmd()))) &&
            ((this.in__name1==null && other.getIn__name1()==null) || 
             (this.in__name1!=null &&
              this.in__name1.equals(other.getIn__name1()))) &&
            ((this.in__name2==null && other.getIn__name2()==null) || 
             (this.in__name2!=null &&
              this.in__name2.equals(other.getIn__name2()))) &&
            ((this.in__extn==null && other.getIn__extn()==null) || 
             (this.in__extn!=null &&
              this.in__extn.equals(other.getIn__extn()))) &&
            ((this.in__zip==null && other.getIn__zip()==null) || 
             (this.in__zip!=null &&
              this.in__zip.equals(other.getIn__zip())));
        // The mark is cleared so that later, unrelated calls compare normally.
        __equalsCalc = null;
        return _equals;
    }

    /**
     * Stays true while hashCode runs on this instance, so a nested call sees it.
     */
    private boolean __hashCodeCalc = false;
    /**
     * Adds the hash code of each non-null part to a start value of 1. An empty bean therefore
     * hashes to 1, and the order of the parts does not affect the sum. Example: if only in__cmd
     * and in__zip are set, with hash codes 10 and 20, the result is 1 + 10 + 20 = 31. The int sum
     * wraps around if it overflows.
     */
    public synchronized int hashCode() {
        // A re-entrant call while hashing is already under way returns 0 instead of recursing.
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        if (getIn__ll() != null) {
            _hashCode += getIn__ll().hashCode();
        }
        if (getIn__zz() != null) {
            _hashCode += getIn__zz().hashCode();
        }
        if (getIn__trcd() != null) {
            _hashCode += getIn__trcd().hashCode();
        }
        if (getIn__cmd() != null) {
            _hashCode += getIn__cmd().hashCode();
        }
        if (getIn__name1() != null) {
            _hashCode += getIn__name1().hashCode();
        }
        if (getIn__name2() != null) {
            _hashCode += getIn__name2().hashCode();
        }
        if (getIn__extn() != null) {
            _hashCode += getIn__extn().hashCode();
        }
        if (getIn__zip() != null) {
            _hashCode += getIn__zip().hashCode();
        }
        // The flag is reset so the next call hashes normally again.
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(INPUTMSG.class, true);

    static {
        // Each element's XML type set below is the name of its wrapper in the same namespace, and
        // the wrapper classes register that name as their own XML type.
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:PhoneBook", "INPUTMSG"));
        // Each ElementDesc ties a Java field name to an element with an empty namespace and marks
        // the element as not nillable, for all eight fields.
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("in__ll");
        elemField.setXmlName(new javax.xml.namespace.QName("", "in__ll"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:PhoneBook", "INPUTMSG_in__ll"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        // A fresh ElementDesc is made before the variable is reused, because typeDesc already
        // holds the previous one.
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("in__zz");
        elemField.setXmlName(new javax.xml.namespace.QName("", "in__zz"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:PhoneBook", "INPUTMSG_in__zz"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("in__trcd");
        elemField.setXmlName(new javax.xml.namespace.QName("", "in__trcd"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:PhoneBook", "INPUTMSG_in__trcd"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("in__cmd");
        elemField.setXmlName(new javax.xml.namespace.QName("", "in__cmd"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:PhoneBook", "INPUTMSG_in__cmd"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("in__name1");
        elemField.setXmlName(new javax.xml.namespace.QName("", "in__name1"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:PhoneBook", "INPUTMSG_in__name1"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("in__name2");
        elemField.setXmlName(new javax.xml.namespace.QName("", "in__name2"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:PhoneBook", "INPUTMSG_in__name2"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("in__extn");
        elemField.setXmlName(new javax.xml.namespace.QName("", "in__extn"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:PhoneBook", "INPUTMSG_in__extn"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("in__zip");
        elemField.setXmlName(new javax.xml.namespace.QName("", "in__zip"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:PhoneBook", "INPUTMSG_in__zip"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        // The same static descriptor object is handed to every serializer and deserializer this
        // class creates, so changing it affects each of them.
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Returns a new BeanSerializer on every call and ignores mechType. The Java type and XML
        // type come from the caller, and the field layout comes from typeDesc.
        return 
          new  org.apache.axis.encoding.ser.BeanSerializer(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Mirrors getSerializer: a new BeanDeserializer on every call, built from the caller's
        // types and the shared typeDesc.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
