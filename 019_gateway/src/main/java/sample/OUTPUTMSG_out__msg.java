/**
 * OUTPUTMSG_out__msg.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package sample;

/**
 * Holds one xsd:string value for the urn:PhoneBook type OUTPUTMSG_out__msg; the String constructor
 * and toString pass it to and from XML text unchanged.
 */
public class OUTPUTMSG_out__msg  implements java.io.Serializable, org.apache.axis.encoding.SimpleType {
    private java.lang.String _value;

    public OUTPUTMSG_out__msg() {
    }

    // Simple Types must have a String constructor
    public OUTPUTMSG_out__msg(java.lang.String _value) {
        this._value = _value;
    }
    // Simple Types must have a toString for serializing the value
    public java.lang.String toString() {
        // Returns the stored text itself, so the result is null when no value was set.
        return _value;
    }


    /**
     * Gets the _value value for this OUTPUTMSG_out__msg.
     * 
     * @return _value
     */
    public java.lang.String getValue() {
        return _value;
    }


    /**
     * Sets the _value value for this OUTPUTMSG_out__msg.
     * 
     * @param _value
     */
    public void setValue(java.lang.String _value) {
        this._value = _value;
    }

    /**
     * Set to the object under comparison while equals runs; a nested equals on this instance
     * during that time answers by identity, and the field is cleared before returning.
     */
    private java.lang.Object __equalsCalc = null;
    /**
     * Equal when both values are null or both hold equal strings: "a" matches "a", but null
     * against "a" gives false. Null and objects of other types fail the instanceof test.
     */
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof OUTPUTMSG_out__msg)) return false;
        OUTPUTMSG_out__msg other = (OUTPUTMSG_out__msg) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        _equals = true && 
            ((this._value==null && other.getValue()==null) || 
             (this._value!=null &&
              this._value.equals(other.getValue())));
        __equalsCalc = null;
        return _equals;
    }

    /**
     * True only while hashCode runs, so a re-entrant call returns 0 instead of recursing.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        int _hashCode = 1;
        // A null value leaves the hash at 1; otherwise it is 1 plus the string's hash, e.g. "a"
        // (97) gives 98, with int overflow wrapping around.
        if (getValue() != null) {
            _hashCode += getValue().hashCode();
        }
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(OUTPUTMSG_out__msg.class, true);

    static {
        // Records the XML type name and one non-nillable _value element typed xsd:string in the
        // static metadata shared by the factory methods below.
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:PhoneBook", "OUTPUTMSG_out__msg"));
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("_value");
        elemField.setXmlName(new javax.xml.namespace.QName("", "_value"));
        elemField.setXmlType(new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
    }

    /**
     * Return type metadata object
     */
    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

    /**
     * Get Custom Serializer
     */
    public static org.apache.axis.encoding.Serializer getSerializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // mechType is ignored; each call returns a new serializer bound to the shared typeDesc.
        return 
          new  org.apache.axis.encoding.ser.SimpleSerializer(
            _javaType, _xmlType, typeDesc);
    }

    /**
     * Get Custom Deserializer
     */
    public static org.apache.axis.encoding.Deserializer getDeserializer(
           java.lang.String mechType, 
           java.lang.Class _javaType,  
           javax.xml.namespace.QName _xmlType) {
        // Likewise returns a fresh deserializer on every call, built with the same typeDesc.
        return 
          new  org.apache.axis.encoding.ser.SimpleDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
