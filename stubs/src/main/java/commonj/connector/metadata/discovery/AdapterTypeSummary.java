/* Stand-in for the commonj.connector.metadata discovery API (enterprise metadata discovery), which no registry serves.
   Only the members the project implements or calls. */
package commonj.connector.metadata.discovery;

public interface AdapterTypeSummary {
    String getId();

    String getDisplayName();

    String getDescription();

    String getVendor();

    String getVersion();

    boolean hasMetadataConnectionTypes();
}
