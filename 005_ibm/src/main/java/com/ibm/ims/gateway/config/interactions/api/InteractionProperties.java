package com.ibm.ims.gateway.config.interactions.api;

import com.ibm.ims.gateway.config.registry.api.ConfigResource;

/**
 * The on-disk representation of interaction properties and their values. 
 * These properties are specific to how interactions are done with
 * <B><I>any</I></B> target resource (IMS datastore, IMS Command and AppCtl).
 */
public interface InteractionProperties extends ConfigResource{

}
