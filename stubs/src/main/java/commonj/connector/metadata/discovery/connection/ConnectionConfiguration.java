/* Stand-in for the commonj.connector.metadata discovery API (enterprise metadata discovery), which no registry serves.
   Only the members the project implements or calls. */
package commonj.connector.metadata.discovery.connection;

import commonj.connector.metadata.discovery.properties.PropertyGroup;

public interface ConnectionConfiguration {
    String getName();

    void setName(String name);

    ConnectionType getConnectionType();

    PropertyGroup createUnifiedProperties();

    boolean applyUnifiedProperties(PropertyGroup propertyValues);
}
