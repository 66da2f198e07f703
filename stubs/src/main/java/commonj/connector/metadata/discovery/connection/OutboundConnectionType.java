/* Stand-in for the commonj.connector.metadata discovery API (enterprise metadata discovery), which no registry serves.
   Only the members the project implements or calls. */
package commonj.connector.metadata.discovery.connection;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyGroup;
import javax.resource.spi.ManagedConnectionFactory;

public interface OutboundConnectionType extends ConnectionType {
    /** The runtime beans a connection configuration is applied to. */
    interface OutboundConnectionBeans {
        ManagedConnectionFactory getManagedConnectionFactoryJavaBean();
    }

    OutboundConnectionBeans createOutboundConnectionBeans();

    OutboundConnectionConfiguration createOutboundConnectionConfiguration();

    boolean isSupportedAtRuntime();

    boolean isSupportedInMetadataService();

    MetadataConnection openMetadataConnection(OutboundConnectionConfiguration configuration) throws MetadataException;

    void synchronizeFromManagedConnectionFactoryToPropertyGroup(ManagedConnectionFactory mcf, PropertyGroup pg)
            throws MetadataException;

    void synchronizeFromPropertyGroupToManagedConnectionFactory(PropertyGroup pg, ManagedConnectionFactory mcf)
            throws MetadataException;
}
