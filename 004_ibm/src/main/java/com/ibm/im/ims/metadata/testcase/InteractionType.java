package com.ibm.im.ims.metadata.testcase;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for interactionType.</p>
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "interactionType")
public class InteractionType {

    /**
     * Every property here is an XML attribute, so the type has no child elements and no propOrder.
     * All fields use wrapper types. A missing attribute therefore leaves the field null rather
     * than false or zero, and unboxing that null into a primitive throws NullPointerException.
     * Field access means JAXB sets the fields directly and bypasses these setters.
     */
    @XmlAttribute(name = "name")
    protected String name;
    // identifies multiple IMS back ends
    @XmlAttribute(name = "imsDatastoreName")
    protected String imsDatastoreName;
    /**
     * Kept as a plain string. Nothing here checks its length or content.
     */
    @XmlAttribute(name = "imsConnectUserMessageExitIdentifier")
    protected String imsConnectUserMessageExitIdentifier;
    /**
     * The three length-prefix flags are independent Booleans. Null means the attribute was absent,
     * and callers must tell that apart from false.
     */
    @XmlAttribute(name = "inputMessageDataSegmentsIncludeLlzzAndTrancode")
    protected Boolean inputMessageDataSegmentsIncludeLlzzAndTrancode;
    @XmlAttribute(name = "outputMessageDataSegmentsIncludeLlzz")
    protected Boolean outputMessageDataSegmentsIncludeLlzz;
    @XmlAttribute(name = "responseIncludesLlll")
    protected Boolean responseIncludesLlll;
    /**
     * Byte limits this to -128 through 127, the range of xs:byte.
     */
    @XmlAttribute(name = "ackNakProvider")
    protected Byte ackNakProvider;
    /**
     * BigInteger accepts integers of any size and sign. Narrowing with intValue keeps only the low
     * 32 bits, so 4294967297 becomes 1; check the range on the BigInteger itself.
     */
    @XmlAttribute(name = "inputMessageOptions")
    protected BigInteger inputMessageOptions;
    /**
     * A BigInteger like inputMessageOptions, so the same truncation applies when it is narrowed.
     */
    @XmlAttribute(name = "resumeTpipeProcessing")
    protected BigInteger resumeTpipeProcessing;
    /**
     * Like every Boolean attribute here, it accepts the XML literals true, false, 1 and 0.
     */
    @XmlAttribute(name = "returnMfsModname")
    protected Boolean returnMfsModname;
    /**
     * commitMode and syncLevel share the Byte range limit of ackNakProvider.
     */
    @XmlAttribute(name = "commitMode")
    protected Byte commitMode;
    @XmlAttribute(name = "syncLevel")
    protected Byte syncLevel;
    /**
     * A separate Boolean from commitMode. This class does not check that the two agree.
     */
    @XmlAttribute(name = "useCM0AckNoWait")
    protected Boolean useCM0AckNoWait;
    @XmlAttribute(name = "interactionTypeDescription")
    protected String interactionTypeDescription;
    @XmlAttribute(name = "ltermOverrideName")
    protected String ltermOverrideName;
    /**
     * purgeUndeliverableOutput and rerouteUndeliverableOutput are separate flags, and nothing here
     * rejects both being true.
     */
    @XmlAttribute(name = "purgeUndeliverableOutput")
    protected Boolean purgeUndeliverableOutput;
    /**
     * Only the attribute value is stored. It is independent of the rerouteUndeliverableOutput flag
     * in this class.
     */
    @XmlAttribute(name = "rerouteName")
    protected String rerouteName;
    @XmlAttribute(name = "rerouteUndeliverableOutput")
    protected Boolean rerouteUndeliverableOutput;
    @XmlAttribute(name = "resumeTpipeAlternateClientId")
    protected String resumeTpipeAlternateClientId;
    /**
     * The three racf attributes are independent strings. None is required, and none depends on
     * another here.
     */
    @XmlAttribute(name = "racfUserId")
    protected String racfUserId;
    @XmlAttribute(name = "racfGroupName")
    protected String racfGroupName;
    @XmlAttribute(name = "racfApplName")
    protected String racfApplName;
    /**
     * This class fixes no unit. Both timeouts are unbounded BigIntegers and may be negative or
     * null.
     */
    @XmlAttribute(name = "imsConnectTimeout")
    protected BigInteger imsConnectTimeout;
    @XmlAttribute(name = "interactionTimeout")
    protected BigInteger interactionTimeout;
    /**
     * Held as a plain string. Nothing here checks that it names an available charset.
     */
    @XmlAttribute(name = "imsConnectCodepage")
    protected String imsConnectCodepage;

    /**
     * Gets the value of the name property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setName(String value) {
        // Setting null leaves the name attribute out on the next marshal.
        this.name = value;
    }

    /**
     * Gets the value of the imsDatastoreName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getImsDatastoreName() {
        return imsDatastoreName;
    }

    /**
     * Sets the value of the imsDatastoreName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setImsDatastoreName(String value) {
        this.imsDatastoreName = value;
    }

    /**
     * Gets the value of the imsConnectUserMessageExitIdentifier property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getImsConnectUserMessageExitIdentifier() {
        return imsConnectUserMessageExitIdentifier;
    }

    /**
     * Sets the value of the imsConnectUserMessageExitIdentifier property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setImsConnectUserMessageExitIdentifier(String value) {
        this.imsConnectUserMessageExitIdentifier = value;
    }

    /**
     * Gets the value of the inputMessageDataSegmentsIncludeLlzzAndTrancode property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isInputMessageDataSegmentsIncludeLlzzAndTrancode() {
        // The Boolean getters use the is prefix even though they return the Boolean wrapper.
        // JavaBeans introspection recognizes is only for primitive boolean, so bean tools see no
        // readable property. JAXB is unaffected because it binds fields.
        return inputMessageDataSegmentsIncludeLlzzAndTrancode;
    }

    /**
     * Sets the value of the inputMessageDataSegmentsIncludeLlzzAndTrancode property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setInputMessageDataSegmentsIncludeLlzzAndTrancode(Boolean value) {
        this.inputMessageDataSegmentsIncludeLlzzAndTrancode = value;
    }

    /**
     * Gets the value of the outputMessageDataSegmentsIncludeLlzz property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isOutputMessageDataSegmentsIncludeLlzz() {
        return outputMessageDataSegmentsIncludeLlzz;
    }

    /**
     * Sets the value of the outputMessageDataSegmentsIncludeLlzz property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setOutputMessageDataSegmentsIncludeLlzz(Boolean value) {
        this.outputMessageDataSegmentsIncludeLlzz = value;
    }

    /**
     * Gets the value of the responseIncludesLlll property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isResponseIncludesLlll() {
        return responseIncludesLlll;
    }

    /**
     * Sets the value of the responseIncludesLlll property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setResponseIncludesLlll(Boolean value) {
        this.responseIncludesLlll = value;
    }

    /**
     * Gets the value of the ackNakProvider property.
     *
     * @return
     *     possible object is
     *     {@link Byte }
     *
     */
    public Byte getAckNakProvider() {
        // Returns null when the attribute was absent, and unboxing that to byte throws.
        return ackNakProvider;
    }

    /**
     * Sets the value of the ackNakProvider property.
     *
     * @param value
     *     allowed object is
     *     {@link Byte }
     *
     */
    public void setAckNakProvider(Byte value) {
        this.ackNakProvider = value;
    }

    /**
     * Gets the value of the inputMessageOptions property.
     *
     * @return
     *     possible object is
     *     {@link BigInteger }
     *
     */
    public BigInteger getInputMessageOptions() {
        // Returned as stored. Null here means the attribute was absent, not zero.
        return inputMessageOptions;
    }

    /**
     * Sets the value of the inputMessageOptions property.
     *
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *
     */
    public void setInputMessageOptions(BigInteger value) {
        // Stored as passed, including null or negative values. No range check is made.
        this.inputMessageOptions = value;
    }

    /**
     * Gets the value of the resumeTpipeProcessing property.
     *
     * @return
     *     possible object is
     *     {@link BigInteger }
     *
     */
    public BigInteger getResumeTpipeProcessing() {
        return resumeTpipeProcessing;
    }

    /**
     * Sets the value of the resumeTpipeProcessing property.
     *
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *
     */
    public void setResumeTpipeProcessing(BigInteger value) {
        this.resumeTpipeProcessing = value;
    }

    /**
     * Gets the value of the returnMfsModname property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isReturnMfsModname() {
        return returnMfsModname;
    }

    /**
     * Sets the value of the returnMfsModname property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setReturnMfsModname(Boolean value) {
        this.returnMfsModname = value;
    }

    /**
     * Gets the value of the commitMode property.
     *
     * @return
     *     possible object is
     *     {@link Byte }
     *
     */
    public Byte getCommitMode() {
        return commitMode;
    }

    /**
     * Sets the value of the commitMode property.
     *
     * @param value
     *     allowed object is
     *     {@link Byte }
     *
     */
    public void setCommitMode(Byte value) {
        this.commitMode = value;
    }

    /**
     * Gets the value of the syncLevel property.
     *
     * @return
     *     possible object is
     *     {@link Byte }
     *
     */
    public Byte getSyncLevel() {
        return syncLevel;
    }

    /**
     * Sets the value of the syncLevel property.
     *
     * @param value
     *     allowed object is
     *     {@link Byte }
     *
     */
    public void setSyncLevel(Byte value) {
        this.syncLevel = value;
    }

    /**
     * Gets the value of the useCM0AckNoWait property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isUseCM0AckNoWait() {
        return useCM0AckNoWait;
    }

    /**
     * Sets the value of the useCM0AckNoWait property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setUseCM0AckNoWait(Boolean value) {
        this.useCM0AckNoWait = value;
    }

    /**
     * Gets the value of the interactionTypeDescription property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getInteractionTypeDescription() {
        return interactionTypeDescription;
    }

    /**
     * Sets the value of the interactionTypeDescription property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setInteractionTypeDescription(String value) {
        this.interactionTypeDescription = value;
    }

    /**
     * Gets the value of the ltermOverrideName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getLtermOverrideName() {
        return ltermOverrideName;
    }

    /**
     * Sets the value of the ltermOverrideName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setLtermOverrideName(String value) {
        this.ltermOverrideName = value;
    }

    /**
     * Gets the value of the purgeUndeliverableOutput property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isPurgeUndeliverableOutput() {
        return purgeUndeliverableOutput;
    }

    /**
     * Sets the value of the purgeUndeliverableOutput property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setPurgeUndeliverableOutput(Boolean value) {
        this.purgeUndeliverableOutput = value;
    }

    /**
     * Gets the value of the rerouteName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getRerouteName() {
        return rerouteName;
    }

    /**
     * Sets the value of the rerouteName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setRerouteName(String value) {
        this.rerouteName = value;
    }

    /**
     * Gets the value of the rerouteUndeliverableOutput property.
     *
     * @return
     *     possible object is
     *     {@link Boolean }
     *
     */
    public Boolean isRerouteUndeliverableOutput() {
        return rerouteUndeliverableOutput;
    }

    /**
     * Sets the value of the rerouteUndeliverableOutput property.
     *
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *
     */
    public void setRerouteUndeliverableOutput(Boolean value) {
        this.rerouteUndeliverableOutput = value;
    }

    /**
     * Gets the value of the resumeTpipeAlternateClientId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getResumeTpipeAlternateClientId() {
        return resumeTpipeAlternateClientId;
    }

    /**
     * Sets the value of the resumeTpipeAlternateClientId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setResumeTpipeAlternateClientId(String value) {
        this.resumeTpipeAlternateClientId = value;
    }

    /**
     * Gets the value of the racfUserId property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getRacfUserId() {
        return racfUserId;
    }

    /**
     * Sets the value of the racfUserId property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setRacfUserId(String value) {
        this.racfUserId = value;
    }

    /**
     * Gets the value of the racfGroupName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getRacfGroupName() {
        return racfGroupName;
    }

    /**
     * Sets the value of the racfGroupName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setRacfGroupName(String value) {
        this.racfGroupName = value;
    }

    /**
     * Gets the value of the racfApplName property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getRacfApplName() {
        return racfApplName;
    }

    /**
     * Sets the value of the racfApplName property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setRacfApplName(String value) {
        this.racfApplName = value;
    }

    /**
     * Gets the value of the imsConnectTimeout property.
     *
     * @return
     *     possible object is
     *     {@link BigInteger }
     *
     */
    public BigInteger getImsConnectTimeout() {
        // Null means no timeout attribute was given. Any default is left to callers.
        return imsConnectTimeout;
    }

    /**
     * Sets the value of the imsConnectTimeout property.
     *
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *
     */
    public void setImsConnectTimeout(BigInteger value) {
        this.imsConnectTimeout = value;
    }

    /**
     * Gets the value of the interactionTimeout property.
     *
     * @return
     *     possible object is
     *     {@link BigInteger }
     *
     */
    public BigInteger getInteractionTimeout() {
        return interactionTimeout;
    }

    /**
     * Sets the value of the interactionTimeout property.
     *
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *
     */
    public void setInteractionTimeout(BigInteger value) {
        // Accepts null, which leaves interactionTimeout out of the marshalled XML.
        this.interactionTimeout = value;
    }

    /**
     * Gets the value of the imsConnectCodepage property.
     *
     * @return
     *     possible object is
     *     {@link String }
     *
     */
    public String getImsConnectCodepage() {
        return imsConnectCodepage;
    }

    /**
     * Sets the value of the imsConnectCodepage property.
     *
     * @param value
     *     allowed object is
     *     {@link String }
     *
     */
    public void setImsConnectCodepage(String value) {
        this.imsConnectCodepage = value;
    }

}
