/* Stand-in for the commonj.connector.metadata discovery API (enterprise metadata discovery), which no registry serves.
   Only the members the project implements or calls. */
package commonj.connector.metadata.discovery;

import commonj.connector.metadata.MetadataException;

public interface MetadataTree {
    MetadataObject[] listMetadataObjects() throws MetadataException;

    MetadataSelection createMetadataSelection();
}
