/*
 * Marker type for a message configuration resource, adding no members of its own.
 */
package com.ibm.ims.gateway.config.messages.api;

import com.ibm.ims.gateway.config.registry.api.ConfigResource;

public interface Message extends ConfigResource {

}
