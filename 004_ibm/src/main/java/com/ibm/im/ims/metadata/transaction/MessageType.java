/*
 * One message layout: optional remarks and an ordered list of segments, each holding field trees.
 * The copy constructor deep-copies every segment through SegmentType's copy constructor.
 * removeFields passes a list of field names down to each segment, so matching fields are pruned
 * across the whole message.
 */
package com.ibm.im.ims.metadata.transaction;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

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

	public MessageType() {
	}

	// Calls getSegment on the source, so a source with no list is given an empty one as a side
	// effect. The copy always ends up with its own non-null list.
	public MessageType(MessageType another) {
		this.remarks = another.getRemarks();
		this.id = another.getId();
		this.name = another.getName();
		this.messageVersion = another.getMessageVersion();

		if (another.getSegment().size() > 0) {

			buildSegmentList(another);
		} else {
			segment = new ArrayList<SegmentType>();
		}
	}

	// Null entries fail instanceof and are skipped, so the copied list can be shorter than the
	// source list.
	private void buildSegmentList(MessageType another) {
		Iterator<SegmentType> segmentIter = another.segment.iterator();
		this.segment = new ArrayList<SegmentType>();
		while (segmentIter.hasNext()) {
			Object segmentObj = segmentIter.next();
			if (segmentObj instanceof SegmentType) {
				SegmentType s = (SegmentType) segmentObj;
				SegmentType seg = new SegmentType(s);
				segment.add(seg);
			}
		}
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String value) {
		this.remarks = value;
	}

	// Lazily creates and keeps an empty list, so the returned list is live and additions change
	// this message.
	public List<SegmentType> getSegment() {
		if (segment == null) {
			segment = new ArrayList<SegmentType>();
		}
		return this.segment;
	}

	public BigInteger getId() {
		return id;
	}

	public void setId(BigInteger value) {
		this.id = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String value) {
		this.name = value;
	}

	public BigInteger getMessageVersion() {
		return messageVersion;
	}

	public void setMessageVersion(BigInteger value) {
		this.messageVersion = value;
	}

	// Applies the names to every segment, read through getSegment.
	public void removeFields(String[] selectedFields) {
		for (SegmentType childSeg : getSegment()) {
			childSeg.removeFields(selectedFields);
		}
	}

}
