/*
 * Carries a Properties map as a generic output payload named "output", with shallowFields adding
 * that map to the parent's set.
 */
package com.ibm.ims.gateway.rest.models;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.ibm.ims.gateway.models.GatewayEntity;

import java.util.Properties;
import java.util.Set;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(value = XmlAccessType.FIELD)
@XmlType(name = "output")
public class GatewayGenericOutput<T> extends GatewayEntity {
	
	@XmlTransient
	public static final String COPYRIGHT = "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp. 2014, 2016. All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	
	/**
	 * There is no NON_NULL rule on this class, and the field stays null when the no-argument
	 * constructor is used.
	 */
	private Properties output;
	
	
	public GatewayGenericOutput(Properties output) {
		this.output = output;
	}
	
	public GatewayGenericOutput() {		
	}

	@Override
	@JsonIgnore
	public String getEntityKey() {
		return "";
	}

	@Override
	@JsonIgnore
	public String getEntityName() {
		return "output";
	}
	
	/**
	 * Returns the stored Properties object itself, so changes the caller makes show up in this
	 * entity.
	 */
	public Properties getOutput() {
		return output;
	}
	
    @Override
    public Set<String> shallowFields() {
        Set<String> shallowFields = super.shallowFields();
        shallowFields.add("output");
        return shallowFields;
    }

}
