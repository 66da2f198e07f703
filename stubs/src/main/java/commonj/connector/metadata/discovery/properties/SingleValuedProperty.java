/* Stand-in for the commonj.connector.metadata discovery API (enterprise metadata discovery), which no registry serves.
   Only the members the project implements or calls. */
package commonj.connector.metadata.discovery.properties;

import commonj.connector.metadata.MetadataException;

public interface SingleValuedProperty extends SingleTypedProperty {
    Object getValue();

    void setValue(Object value) throws MetadataException;

    String getValueAsString();

    void setValueAsString(String value) throws MetadataException;
}
