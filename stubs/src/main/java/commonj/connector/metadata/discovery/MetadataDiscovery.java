/* Stand-in for the commonj.connector.metadata discovery API (enterprise metadata discovery), which no registry serves.
   Only the members the project implements or calls. */
package commonj.connector.metadata.discovery;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.description.ServiceDescription;
import commonj.connector.metadata.discovery.connection.MetadataConnection;
import commonj.connector.tool.ToolContext;

public interface MetadataDiscovery {
    AdapterTypeSummary[] getAdapterTypeSummaries() throws MetadataException;

    AdapterType getAdapterType(String adapterTypeId) throws MetadataException;

    MetadataTree getMetadataTree(MetadataConnection connection) throws MetadataException;

    ServiceDescription createServiceDescription(MetadataSelection selection) throws MetadataException;

    void setToolContext(ToolContext toolContext);
}
