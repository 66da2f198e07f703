/*
 * Model of one imsplex member found during discovery, holding its plex name, OM member, IMS ID,
 * job, type, subtype, version and status list. The plex name serves as entity name, entity key and
 * sort key, so members order alphabetically by plex name; toString renders every field in one
 * bracketed line.
 */
package com.ibm.ims.gateway.discovery.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.ibm.ims.gateway.models.GatewayEntity;

import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GatewayDiscoveredImsplexMember")
public class GatewayDiscoveredImsplexMember extends GatewayEntity implements  Comparable{
	@XmlElement(required = true)
	private String name;

	// This is the MBR(member) of OM
	private String omMember;

	// This is the IMSID of the member
	private String imsMember;

	private String cc;

	private String job;

	@XmlElement(required = true)
	private String type;

	private String subType;

	private String version;

	private String os;

	private List<String> statuses;

	/**
	 * No-argument constructor, needed for JAXB and for frameworks that fill fields after
	 * construction.
	 */
	public GatewayDiscoveredImsplexMember() {
		super();
	}

	/**
	 * Stores each argument as given, including the statuses list itself, which toString later
	 * iterates.
	 */
	public GatewayDiscoveredImsplexMember(String name, String omMember, String imsMember, String cc, String job,
			String type, String subType, String version, String os, List<String> statuses) {
		super();
		this.name = name;
		this.omMember = omMember;
		this.imsMember = imsMember;
		this.cc = cc;
		this.job = job;
		this.type = type;
		this.subType = subType;
		this.version = version;
		this.os = os;
		this.statuses = statuses;
	}

	public String getPlexName() {
		return name;
	}

	public String getImsMember() {
		return imsMember;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		sb.append("[name=").append(name).append(",").append("mbr=").append(omMember).append(",").append("imsmbr=")
				.append(imsMember).append(",").append("cc=").append(cc).append(",").append("job=").append(job)
				.append(",").append("type=").append(type).append(",").append("stype=").append(subType).append(",")
				.append("version=").append(version).append(",").append("os=").append(os).append(",").append("status=[");
		// The empty prefix keeps a comma off the first status; for example statuses A and B end
		// the string with status=[A,B]].
		String prefix = "";
		for (String status : statuses) {
			sb.append(prefix).append(status);
			prefix = ",";
		}
		sb.append("]]");
		return sb.toString();
	}

	@Override
	@JsonIgnore
	public String getEntityName() {
		return name;
	}

	@Override
	@JsonIgnore
	public String getEntityKey() {
		return name;
	}

	/**
	 * Casts the argument, so comparing with any other type throws ClassCastException; order
	 * follows String.compareTo on the plex name.
	 */
	@Override
	public int compareTo(Object arg0) {
		return name.compareTo(((GatewayDiscoveredImsplexMember) arg0).name);
	}
	
	@Override
	public Set<String> shallowFields()  {
		Set<String> shallowSet = super.shallowFields();
		shallowSet.add("discoveredID");
		return shallowSet;
	}

}
