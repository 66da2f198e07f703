/* Stand-in for the commonj.connector.metadata discovery API (enterprise metadata discovery), which no registry serves.
   Only the members the project implements or calls. */
package commonj.connector.metadata.discovery.connection;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.AdapterType;

public interface ConnectionType {
    String getId();

    String getDisplayName();

    String getDescription();

    AdapterType getAdapterType();

    ConnectionPersistence getConnectionPersistence() throws MetadataException;

    boolean isConnectionConfigurationComplete(ConnectionConfiguration connectionConfiguration);
}
