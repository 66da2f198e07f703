/**
 * OUTPUTMSG.java
 *
 * This file was auto-generated from WSDL
 * by the Apache Axis 1.4 Apr 22, 2006 (06:55:48 PDT) WSDL2Java emitter.
 */

package sample;

/**
 * Bean with nine wrapper-typed fields bound to the urn:PhoneBook type OUTPUTMSG; unlike the simple
 * types, each field is written as its own child element by the bean serializer below.
 */
public class OUTPUTMSG  implements java.io.Serializable {
    private sample.OUTPUTMSG_out__ll out__ll;

    private sample.OUTPUTMSG_out__zz out__zz;

    private sample.OUTPUTMSG_out__cmd out__cmd;

    private sample.OUTPUTMSG_out__name1 out__name1;

    private sample.OUTPUTMSG_out__name2 out__name2;

    private sample.OUTPUTMSG_out__extn out__extn;

    private sample.OUTPUTMSG_out__zip out__zip;

    private sample.OUTPUTMSG_out__msg out__msg;

    private sample.OUTPUTMSG_out__segno out__segno;

    /**
     * Leaves every field null; hashCode then returns 1, and equals matches only another instance
     * whose fields are all null.
     */
    public OUTPUTMSG() {
    }

    /**
     * Assigns the arguments to the fields one for one, in the same order as the field declarations
     * and the element descriptions in the static block.
     */
    public OUTPUTMSG(
           sample.OUTPUTMSG_out__ll out__ll,
           sample.OUTPUTMSG_out__zz out__zz,
           sample.OUTPUTMSG_out__cmd out__cmd,
           sample.OUTPUTMSG_out__name1 out__name1,
           sample.OUTPUTMSG_out__name2 out__name2,
           sample.OUTPUTMSG_out__extn out__extn,
           sample.OUTPUTMSG_out__zip out__zip,
           sample.OUTPUTMSG_out__msg out__msg,
           sample.OUTPUTMSG_out__segno out__segno) {
           this.out__ll = out__ll;
           this.out__zz = out__zz;
           this.out__cmd = out__cmd;
           this.out__name1 = out__name1;
           this.out__name2 = out__name2;
           this.out__extn = out__extn;
           this.out__zip = out__zip;
           this.out__msg = out__msg;
           this.out__segno = out__segno;
    }


    /**
     * Gets the out__ll value for this OUTPUTMSG.
     * 
     * @return out__ll
     */
    public sample.OUTPUTMSG_out__ll getOut__ll() {
        return out__ll;
    }


    /**
     * Sets the out__ll value for this OUTPUTMSG.
     * 
     * @param out__ll
     */
    public void setOut__ll(sample.OUTPUTMSG_out__ll out__ll) {
        // Stores the reference as given, so changes made later to the passed object also show up
        // through this bean.
        this.out__ll = out__ll;
    }


    /**
     * Gets the out__zz value for this OUTPUTMSG.
     * 
     * @return out__zz
     */
    public sample.OUTPUTMSG_out__zz getOut__zz() {
        return out__zz;
    }


    /**
     * Sets the out__zz value for this OUTPUTMSG.
     * 
     * @param out__zz
     */
    public void setOut__zz(sample.OUTPUTMSG_out__zz out__zz) {
        this.out__zz = out__zz;
    }


    /**
     * Gets the out__cmd value for this OUTPUTMSG.
     * 
     * @return out__cmd
     */
    public sample.OUTPUTMSG_out__cmd getOut__cmd() {
        return out__cmd;
    }


    /**
     * Sets the out__cmd value for this OUTPUTMSG.
     * 
     * @param out__cmd
     */
    public void setOut__cmd(sample.OUTPUTMSG_out__cmd out__cmd) {
        this.out__cmd = out__cmd;
    }


    /**
     * Gets the out__name1 value for this OUTPUTMSG.
     * 
     * @return out__name1
     */
    public sample.OUTPUTMSG_out__name1 getOut__name1() {
        return out__name1;
    }


    /**
     * Sets the out__name1 value for this OUTPUTMSG.
     * 
     * @param out__name1
     */
    public void setOut__name1(sample.OUTPUTMSG_out__name1 out__name1) {
        this.out__name1 = out__name1;
    }


    /**
     * Gets the out__name2 value for this OUTPUTMSG.
     * 
     * @return out__name2
     */
    public sample.OUTPUTMSG_out__name2 getOut__name2() {
        return out__name2;
    }


    /**
     * Sets the out__name2 value for this OUTPUTMSG.
     * 
     * @param out__name2
     */
    public void setOut__name2(sample.OUTPUTMSG_out__name2 out__name2) {
        this.out__name2 = out__name2;
    }


    /**
     * Gets the out__extn value for this OUTPUTMSG.
     * 
     * @return out__extn
     */
    public sample.OUTPUTMSG_out__extn getOut__extn() {
        return out__extn;
    }


    /**
     * Sets the out__extn value for this OUTPUTMSG.
     * 
     * @param out__extn
     */
    public void setOut__extn(sample.OUTPUTMSG_out__extn out__extn) {
        this.out__extn = out__extn;
    }


    /**
     * Gets the out__zip value for this OUTPUTMSG.
     * 
     * @return out__zip
     */
    public sample.OUTPUTMSG_out__zip getOut__zip() {
        return out__zip;
    }


    /**
     * Sets the out__zip value for this OUTPUTMSG.
     * 
     * @param out__zip
     */
    public void setOut__zip(sample.OUTPUTMSG_out__zip out__zip) {
        this.out__zip = out__zip;
    }


    /**
     * Gets the out__msg value for this OUTPUTMSG.
     * 
     * @return out__msg
     */
    public sample.OUTPUTMSG_out__msg getOut__msg() {
        return out__msg;
    }


    /**
     * Sets the out__msg value for this OUTPUTMSG.
     * 
     * @param out__msg
     */
    public void setOut__msg(sample.OUTPUTMSG_out__msg out__msg) {
        this.out__msg = out__msg;
    }


    /**
     * Gets the out__segno value for this OUTPUTMSG.
     * 
     * @return out__segno
     */
    public sample.OUTPUTMSG_out__segno getOut__segno() {
        return out__segno;
    }


    /**
     * Sets the out__segno value for this OUTPUTMSG.
     * 
     * @param out__segno
     */
    public void setOut__segno(sample.OUTPUTMSG_out__segno out__segno) {
        this.out__segno = out__segno;
    }

    /**
     * Holds the object under comparison for the whole field-by-field check, so a field whose
     * equals leads back to this instance ends the recursion instead of looping.
     */
    private java.lang.Object __equalsCalc = null;
    public synchronized boolean equals(java.lang.Object obj) {
        if (!(obj instanceof OUTPUTMSG)) return false;
        OUTPUTMSG other = (OUTPUTMSG) obj;
        if (obj == null) return false;
        if (this == obj) return true;
        // On a nested call during an active comparison, returns true only for the very object
        // already being compared and false for any other.
        if (__equalsCalc != null) {
            return (__equalsCalc == obj);
        }
        __equalsCalc = obj;
        boolean _equals;
        // Each field is compared null-safely (two nulls match, one null fails) using that field
        // type's own equals, and the && chain stops at the first mismatch, so a differing out__ll
        // skips the other eight checks.
        _equals = true && 
            ((this.out__ll==null && other.getOut__ll()==null) || 
             (this.out__ll!=null &&
              this.out__ll.equals(other.getOut__ll()))) &&
            ((this.out__zz==null && other.getOut__zz()==null) || 
             (this.out__zz!=null &&
              this.out__zz.equals(other.getOut__zz()))) &&
            ((this.out__cmd==null && other.getOut__cmd()==null) || 
             (this.out__cmd!=null &&
              this.out__cmd.equals(other.getOut__cmd()))) &&
            ((this.out__name1==null && other.getOut__name1()==null) || 
             (this.out__name1!=null &&
              this.out__name1.equals(other.getOut__name1()))) &&
            ((this.out__name2==null && other.getOut__name2()==null) || 
             (this.out__name2!=null &&
              this.out__name2.equals(other.getOut__name2()))) &&
            ((this.out__extn==null && other.getOut__extn()==null) || 
             (this.out__extn!=null &&
              this.out__extn.equals(other.getOut__extn()))) &&
            ((this.out__zip==null && other.getOut__zip()==null) || 
             (this.out__zip!=null &&
              this.out__zip.equals(other.getOut__zip()))) &&
            ((this.out__msg==null && other.getOut__msg()==null) || 
             (this.out__msg!=null &&
              this.out__msg.equals(other.getOut__msg()))) &&
            ((this.out__segno==null && other.getOut__segno()==null) || 
             (this.out__segno!=null &&
              this.out__segno.equals(other.getOut__segno())));
        // Clearing the guard is required: if it stayed set, later equals calls on this instance
        // would fall back to identity tests.
        __equalsCalc = null;
        return _equals;
    }

    /**
     * Re-entrancy flag for hashCode: a nested call returns 0 rather than recursing through the
     * fields again.
     */
    private boolean __hashCodeCalc = false;
    public synchronized int hashCode() {
        if (__hashCodeCalc) {
            return 0;
        }
        __hashCodeCalc = true;
        // Starts at 1 and adds each non-null field's hash with ordinary int arithmetic, which
        // wraps silently on overflow; null fields add nothing.
        int _hashCode = 1;
        // Example: with only out__cmd set to "a", out__cmd hashes to 1 + 97 = 98, so this bean
        // hashes to 1 + 98 = 99.
        if (getOut__ll() != null) {
            _hashCode += getOut__ll().hashCode();
        }
        if (getOut__zz() != null) {
            _hashCode += getOut__zz().hashCode();
        }
        if (getOut__cmd() != null) {
            _hashCode += getOut__cmd().hashCode();
        }
        if (getOut__name1() != null) {
            _hashCode += getOut__name1().hashCode();
        }
        if (getOut__name2() != null) {
            _hashCode += getOut__name2().hashCode();
        }
        if (getOut__extn() != null) {
            _hashCode += getOut__extn().hashCode();
        }
        if (getOut__zip() != null) {
            _hashCode += getOut__zip().hashCode();
        }
        if (getOut__msg() != null) {
            _hashCode += getOut__msg().hashCode();
        }
        if (getOut__segno() != null) {
            _hashCode += getOut__segno().hashCode();
        }
        // Must be reset, or every later hashCode call on this instance would return 0.
        __hashCodeCalc = false;
        return _hashCode;
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(OUTPUTMSG.class, true);

    static {
        // Fills the static typeDesc once at class load with the XML type name and one non-nillable
        // element description per field, each tied to its urn:PhoneBook wrapper type.
        typeDesc.setXmlType(new javax.xml.namespace.QName("urn:PhoneBook", "OUTPUTMSG"));
        // elemField is reused: each description is created, filled in, then added before the
        // variable points to the next one.
        org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("out__ll");
        elemField.setXmlName(new javax.xml.namespace.QName("", "out__ll"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:PhoneBook", "OUTPUTMSG_out__ll"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        // The field names given here have to match the bean's property names, otherwise the
        // description does not line up with the getters and setters.
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("out__zz");
        elemField.setXmlName(new javax.xml.namespace.QName("", "out__zz"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:PhoneBook", "OUTPUTMSG_out__zz"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("out__cmd");
        elemField.setXmlName(new javax.xml.namespace.QName("", "out__cmd"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:PhoneBook", "OUTPUTMSG_out__cmd"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("out__name1");
        elemField.setXmlName(new javax.xml.namespace.QName("", "out__name1"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:PhoneBook", "OUTPUTMSG_out__name1"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("out__name2");
        elemField.setXmlName(new javax.xml.namespace.QName("", "out__name2"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:PhoneBook", "OUTPUTMSG_out__name2"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("out__extn");
        elemField.setXmlName(new javax.xml.namespace.QName("", "out__extn"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:PhoneBook", "OUTPUTMSG_out__extn"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("out__zip");
        elemField.setXmlName(new javax.xml.namespace.QName("", "out__zip"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:PhoneBook", "OUTPUTMSG_out__zip"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("out__msg");
        elemField.setXmlName(new javax.xml.namespace.QName("", "out__msg"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:PhoneBook", "OUTPUTMSG_out__msg"));
        elemField.setNillable(false);
        typeDesc.addFieldDesc(elemField);
        elemField = new org.apache.axis.description.ElementDesc();
        elemField.setFieldName("out__segno");
        elemField.setXmlName(new javax.xml.namespace.QName("", "out__segno"));
        elemField.setXmlType(new javax.xml.namespace.QName("urn:PhoneBook", "OUTPUTMSG_out__segno"));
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
        // Returns a new BeanSerializer per call that writes the fields as child elements according
        // to typeDesc; mechType has no effect on it.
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
        // Pairs with getSerializer: a BeanDeserializer over the same typeDesc fills the bean's
        // fields from incoming child elements.
        return 
          new  org.apache.axis.encoding.ser.BeanDeserializer(
            _javaType, _xmlType, typeDesc);
    }

}
