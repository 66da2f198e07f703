/*
 * Collects the gateway model classes into one static set that is filled once, when the class is
 * first initialized, so any code reading the set sees all nine entries. Nothing here serializes
 * anything; callers read the set and hand it on.
 */
package com.ibm.ims.gateway.rest.models.utils;

import com.ibm.zosconnect.wv.gateway.models.GatewayResponse;
import com.ibm.zosconnect.wv.gateway.rest.models.GatewayConnection;
import com.ibm.zosconnect.wv.gateway.rest.models.GatewayFieldAttribute;
import com.ibm.zosconnect.wv.gateway.rest.models.GatewayGenericList;
import com.ibm.zosconnect.wv.gateway.rest.models.GatewayMetadataInterface;
import com.ibm.zosconnect.wv.gateway.rest.models.GatewayProperties;
import com.ibm.zosconnect.wv.gateway.rest.models.GatewayService;
import com.ibm.zosconnect.wv.gateway.rest.models.GatewayServiceConnection;
import com.ibm.zosconnect.wv.gateway.rest.models.GatewayTransactionMessage;

import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlTransient;

/*
 * Abstract class functioning as a root for model classes 
 * Instantiates a set of model classes used in JAXB and 
 * JSON serializing/deserializing
 */
@SuppressWarnings("unused")
public abstract class AbstractGatewayModelUtil {
	
	@XmlTransient
	static final String copyright_notice = 
			"Licensed Materials - Property of Example Vendor " +
			"5655-CE3 " +
			"(c) Copyright Example Vendor 2014, 2017 " +
			"All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure " +
			"restricted by GSA ADP Schedule Contract with Example Vendor.";

	/**
	 * The set is public, static and mutable, so it is shared by every reader and can be changed by
	 * them. Because it is a HashSet, its iteration order is not fixed and adding a class twice has
	 * no effect.
	 */
	public static Set<Class<?>> classes = new HashSet<Class<?>>();

	static {
		classes.add(GatewayConnection.class);
		classes.add(GatewayFieldAttribute.class);
		classes.add(GatewayGenericList.class);
		classes.add(GatewayMetadataInterface.class);
		classes.add(GatewayProperties.class);
		classes.add(GatewayService.class);
		classes.add(GatewayServiceConnection.class);
		classes.add(GatewayTransactionMessage.class);
		// GatewayResponse comes from the models package rather than rest.models, unlike the other
		// eight.
		classes.add(GatewayResponse.class);
	}
}
