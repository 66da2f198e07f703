package com.ibm.ims.dbd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Application program insertion/replacement/deletion rules for logical
 * children. Only use for LCHILD segments of logical DBD parallel access
 * database DHDAM DEDB PSINDEX. If parental rules are not allowed (for example
 * in a logical DBD describing a DEDB or PSINDEX) PHYSICAL/LAST are assumed for
 * the rules of all sons. It is an error to specify this type if the logical
 * child segment is concatenated with its logical parent.
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rulesType", namespace = "http://www.ibm.com/ims/DBD")
public class RulesType {

    /**
     * All four rules are null until set. insertionRule and replacementRule share
     * InsertionAndReplacementRuleType, so a value accepted for one is accepted for the other.
     */
    @XmlAttribute
    private InsertionAndReplacementRuleType insertionRule;
    @XmlAttribute
    private DeletionRuleType deletionRule;
    @XmlAttribute
    private InsertionAndReplacementRuleType replacementRule;
    /**
     * The class comment forbids this type when the logical child is concatenated with its logical
     * parent. Nothing in this class checks that, so the caller must.
     */
    @XmlAttribute
    private InsertionLocationType insertionLocation;

    /**
     * Gets the value of the insertionRule property.
     * 
     * @return possible object is {@link InsertionAndReplacementRuleType }
     * 
     */
    public InsertionAndReplacementRuleType getInsertionRule() {
        return insertionRule;
    }

    /**
     * Sets the value of the insertionRule property.
     * 
     * @param value
     *        allowed object is {@link InsertionAndReplacementRuleType }
     * 
     */
    public void setInsertionRule(InsertionAndReplacementRuleType value) {
        this.insertionRule = value;
    }

    /**
     * Gets the value of the deletionRule property.
     * 
     * @return possible object is {@link DeletionRuleType }
     * 
     */
    public DeletionRuleType getDeletionRule() {
        return deletionRule;
    }

    /**
     * Sets the value of the deletionRule property.
     * 
     * @param value
     *        allowed object is {@link DeletionRuleType }
     * 
     */
    public void setDeletionRule(DeletionRuleType value) {
        this.deletionRule = value;
    }

    /**
     * Gets the value of the replacementRule property.
     * 
     * @return possible object is {@link InsertionAndReplacementRuleType }
     * 
     */
    public InsertionAndReplacementRuleType getReplacementRule() {
        return replacementRule;
    }

    /**
     * Sets the value of the replacementRule property.
     * 
     * @param value
     *        allowed object is {@link InsertionAndReplacementRuleType }
     * 
     */
    public void setReplacementRule(InsertionAndReplacementRuleType value) {
        this.replacementRule = value;
    }

    /**
     * Gets the value of the insertionLocation property.
     * 
     * @return possible object is {@link InsertionLocationType }
     * 
     */
    public InsertionLocationType getInsertionLocation() {
        return insertionLocation;
    }

    /**
     * Sets the value of the insertionLocation property.
     * 
     * @param value
     *        allowed object is {@link InsertionLocationType }
     * 
     */
    public void setInsertionLocation(InsertionLocationType value) {
        this.insertionLocation = value;
    }

    /**
     * Creates a new instance of this type.
     */
    public RulesType makeRulesType() {
        // Returns a fresh RulesType with every rule null. No rule is copied from the receiver, and
        // the PHYSICAL/LAST defaults named above are not filled in.
        return new RulesType();
    }

    /**
     * Creates a new instance of this type.
     */
    public RulesType make123RulesType() {
        return new RulesType();
    }

}
