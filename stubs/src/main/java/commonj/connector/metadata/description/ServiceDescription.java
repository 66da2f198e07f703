/* Stand-in for the commonj.connector.metadata discovery API (enterprise metadata discovery), which no registry serves.
   Only the members the project implements or calls. */
package commonj.connector.metadata.description;

public interface ServiceDescription {
    String getName();

    String getComment();
}
