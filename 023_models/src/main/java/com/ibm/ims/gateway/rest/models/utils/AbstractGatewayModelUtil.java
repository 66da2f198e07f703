/*
 * Collects model classes in one public static set, filled by a static initializer here and, per
 * the class comment, by subclasses' own static blocks. A subclass block runs only when that
 * subclass is initialized, so the set's contents depend on which subclasses have been loaded
 * before it is read.
 */
package com.ibm.ims.gateway.rest.models.utils;

import com.ibm.ims.gateway.models.GatewayResponse;
import com.ibm.ims.gateway.rest.models.GatewayConnection;
import com.ibm.ims.gateway.rest.models.GatewayFieldAttribute;
import com.ibm.ims.gateway.rest.models.GatewayGenericList;
import com.ibm.ims.gateway.rest.models.GatewayMetadataInterface;
import com.ibm.ims.gateway.rest.models.GatewayProperties;
import com.ibm.ims.gateway.rest.models.GatewayService;
import com.ibm.ims.gateway.rest.models.GatewayServiceConnection;
import com.ibm.ims.gateway.rest.models.GatewayTransactionMessage;

import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlTransient;

/**
 * Holds the set of gateway model classes to be registered for marshalling.
 * 
 * Subclasses can register further classes in a static block:
 *  
 * Ex:
 * public class MyResourceModel extends AbstractGatewayModelUtil {
 * 	static {
 * 		classes.add(Model1.class);
 * 		classes.add(SubModel1.class);
 * 		classes.add(Model2.class);
 * 		classes.add(SubModel2.class);
 * 	}
 * }
 *  
 */
public abstract class AbstractGatewayModelUtil {

	@XmlTransient
	public static final String COPYRIGHT = 
			"Licensed Material - Property of IBM. 5655-TDA "
			+ "(C) Copyright IBM Corp. 2014, 2016. All Rights Reserved. US Government Users "
			+ "Restricted Rights - Use, duplication or disclosure restricted by GSA ADP "
			+ "Schedule Contract with IBM Corp.";

    /**
     * A HashSet, so adding a class twice keeps one entry and iteration order is unspecified; the
     * field is public and mutable, so any code can add or remove classes.
     */
    public static Set<Class<?>> classes = 
		new HashSet<Class<?>>();

    static {
        classes.add(GatewayConnection.class);
        classes.add(GatewayFieldAttribute.class);
        classes.add(GatewayGenericList.class);
        classes.add(GatewayMetadataInterface.class);
        classes.add(GatewayProperties.class);
        classes.add(GatewayService.class);
        classes.add(GatewayServiceConnection.class);
        classes.add(GatewayTransactionMessage.class);
    	// Response wrapper from the base models package, registered alongside the REST models.
    	classes.add(GatewayResponse.class);
    }

}
