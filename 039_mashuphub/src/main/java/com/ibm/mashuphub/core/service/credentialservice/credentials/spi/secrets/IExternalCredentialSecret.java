package com.ibm.mashuphub.core.service.credentialservice.credentials.spi.secrets;

/**
 *
 * This is an interface for credential secrets which are NOT stored at Mashup Hub, but by an external
 * entity, since the data of these credentials should not be accessed at Mashup Hub.
 * They are just in charge of supplying their metadata
 *
 * IMPORTANT: Typically DO NOT have a corresponding provider registered at the framework
 *
 *
 */
public interface IExternalCredentialSecret extends ICredentialSecret
{
}
