/*
 * Wraps a list of any element type so it can travel as a single GatewayEntity payload named
 * "list". The list is created on first access, so getList never returns null, but the wrapper has
 * no entity key.
 */
package com.ibm.ims.gateway.rest.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.ibm.ims.gateway.models.GatewayEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * Entity wrapping a generic list of items.
 */
@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "list")
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GatewayGenericList<T> extends GatewayEntity{
	
	@XmlTransient
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2014, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * Stays null until a list is passed in or getList is first called; toString reads the field,
	 * so before then it prints null.
	 */
	private List<T> list = null;
	
	/**
	 * Keeps the caller's list object itself, so changes made on either side are seen by both.
	 */
	public GatewayGenericList(List<T> list) {
		this.list = list;
	}
	
	public GatewayGenericList() {
	}

	/**
	 * Creates and stores an empty ArrayList on first use, so elements added to the returned list
	 * stay in this entity.
	 */
	public List<T> getList() {
		if (this.list == null) {
			list = new ArrayList<T>();
		}
		return list;
	}

	/**
	 * A list has no key, so any caller asking for one gets UnsupportedOperationException.
	 */
	@Override
	@JsonIgnore
	public String getEntityKey() {
		throw new UnsupportedOperationException(new StringBuilder(getClass().getSimpleName()).append(" do not support this operation").toString());
	}

	@Override
	@JsonIgnore
	public String getEntityName() {
		return "list";
	}
	
	@Override
	public String toString() {
		return new StringBuilder("GatewayGenericList [list=").append(list).append("]").toString();
	}
	
    @Override
    public Set<String> shallowFields() {
        Set<String> shallowFields = super.shallowFields();
        shallowFields.add("list");
        return shallowFields;
    }

}
