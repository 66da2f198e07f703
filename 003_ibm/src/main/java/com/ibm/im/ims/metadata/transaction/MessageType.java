package com.ibm.im.ims.metadata.transaction;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for messageType complex type.
 *
 *
 * <pre>
 * &lt;complexType name="messageType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="remarks" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="segment" type="{}segmentType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="id" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *       &lt;attribute name="name" type="{http://www.w3.org/2001/XMLSchema}string" />
 *       &lt;attribute name="messageVersion" type="{http://www.w3.org/2001/XMLSchema}integer" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "messageType", propOrder = { "remarks", "segment" })
public class MessageType {

	protected String remarks;
	protected List<SegmentType> segment;
	@XmlAttribute(name = "id")
	protected BigInteger id;
	@XmlAttribute(name = "name")
	protected String name;
	@XmlAttribute(name = "messageVersion")
	protected BigInteger messageVersion;

	// JAXB needs this no-argument constructor to create instances while unmarshalling.
	public MessageType() {

	}

	// Deep copy. Every segment, and through SegmentType every field beneath it, is copied, so the
	// copy can be pruned with removeFields without changing the source.
	public MessageType(MessageType another) {
		this.remarks = another.getRemarks();
		this.id = another.getId();
		this.name = another.getName();
		this.messageVersion = another.getMessageVersion();
		// Calling getSegment on the source replaces a null list there with an empty one. That
		// guarantees another.segment is non-null when buildSegmentList reads it directly.
		if (another.getSegment().size() > 0) {
			buildSegmentList(another);
		} else {
			this.segment = new ArrayList<SegmentType>();
		}

	}

	// Fills a fresh list with copies of each segment. Null entries fail the instanceof test and
	// are dropped.
	private void buildSegmentList(MessageType another) {
		Iterator<SegmentType> segmentIter = another.segment.iterator();
		Object segmentObj = null;
		SegmentType segment = null;
		this.segment = new ArrayList<SegmentType>();
		while (segmentIter.hasNext()) {
			segmentObj = segmentIter.next();
			if (segmentObj instanceof SegmentType) {
				segment = new SegmentType((SegmentType) segmentObj);
				this.segment.add(segment);
			}
		}
	}

	/**
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getRemarks() {
		return remarks;
	}

	/**
	 * Sets the value of the remarks property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setRemarks(String value) {
		this.remarks = value;
	}

	/**
	 * Gets the value of the segment property.
	 *
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the segment property.
	 *
	 * <p>
	 * For example, to add a new item, do as follows:
	 *
	 * <pre>
	 * getSegment().add(newItem);
	 * </pre>
	 *
	 *
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link SegmentType }
	 *
	 *
	 */
	public List<SegmentType> getSegment() {
		if (segment == null) {
			segment = new ArrayList<SegmentType>();
		}
		return this.segment;
	}

	/**
	 *
	 * @return possible object is {@link BigInteger }
	 *
	 */
	public BigInteger getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 *
	 * @param value
	 *            allowed object is {@link BigInteger }
	 *
	 */
	public void setId(BigInteger value) {
		this.id = value;
	}

	/**
	 *
	 * @return possible object is {@link String }
	 *
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 *
	 * @param value
	 *            allowed object is {@link String }
	 *
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 *
	 * @return possible object is {@link BigInteger }
	 *
	 */
	public BigInteger getMessageVersion() {
		return messageVersion;
	}

	/**
	 * Sets the value of the messageVersion property.
	 *
	 * @param value
	 *            allowed object is {@link BigInteger }
	 *
	 */
	public void setMessageVersion(BigInteger value) {
		this.messageVersion = value;
	}

	/**
	 * this method removes the selected fields along with all their child sub-trees from this message.
	 *
	 * @param selectedFields
	 */
	public void removeFields(String[] selectedFields) {
		// Reads the segment list through getSegment, which replaces a null list with an empty one.
		// Each segment applies the full set of names to its own
		// fields.
		for (SegmentType childSeg : getSegment()) {
			childSeg.removeFields(selectedFields);
		}
	}

}
