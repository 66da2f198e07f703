/* Stand-in for the commonj.connector.metadata discovery API (enterprise metadata discovery), which no registry serves.
   Only the members the project implements or calls. */
package commonj.connector.metadata.discovery;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyGroup;

public interface MetadataImportConfiguration {
    MetadataObject getMetadataObject();

    PropertyGroup createConfigurationProperties();

    void applyConfigurationProperties(PropertyGroup configurationValues) throws MetadataException;
}
