/* Stand-in for the commonj.connector.metadata discovery API (enterprise metadata discovery), which no registry serves.
   Only the members the project implements or calls. */
package commonj.connector.metadata;

/** A kind of artifact a metadata edit can be asked to configure. */
public final class MetadataConfigurationType {
    private final String name;

    public MetadataConfigurationType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
