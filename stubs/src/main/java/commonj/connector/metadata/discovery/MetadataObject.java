/* Stand-in for the commonj.connector.metadata discovery API (enterprise metadata discovery), which no registry serves.
   Only the members the project implements or calls. */
package commonj.connector.metadata.discovery;

/** One node of a metadata tree. */
public interface MetadataObject {
    String getDisplayName();

    String getDescription();

    String getLocation();

    boolean isSelectableForImport();

    boolean hasChildren();

    MetadataImportConfiguration createMetadataImportConfiguration();
}
