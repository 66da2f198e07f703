/* Stand-in for the commonj.connector.metadata discovery API (enterprise metadata discovery), which no registry serves.
   Only the members the project implements or calls. */
package commonj.connector.metadata.discovery;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.connection.InboundConnectionType;
import commonj.connector.metadata.discovery.connection.OutboundConnectionType;

public interface MetadataEdit {
    EditableType getInteractionSpecType(String interactionSpecClassName) throws MetadataException;

    EditableType getConnectionSpecType(String connectionSpecClassName) throws MetadataException;

    EditableType getAdministeredObjectType(String adminObjectClassName) throws MetadataException;

    OutboundConnectionType getOutboundConnectionType(String connectionFactoryClassName) throws MetadataException;

    InboundConnectionType getInboundConnectionType(String activationSpecClassName) throws MetadataException;
}
