package com.ibm.ims.gw.ui.controllers;

import com.ibm.ims.gateway.rest.models.GatewayService;

/**
 * Holds the data conversion options being chosen in the advanced options dialog, on a working
 * copy of the service's options.
 */
public class SelectAdvancedMobileDataConversionOptionsController {

	private final GatewayService gwServiceModel;

	public SelectAdvancedMobileDataConversionOptionsController(GatewayService gwServiceModel) {
		this.gwServiceModel = gwServiceModel;
	}

	public GatewayService getGwServiceModel() {
		return gwServiceModel;
	}
}
