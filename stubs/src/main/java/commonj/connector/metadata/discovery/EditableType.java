/* Stand-in for the commonj.connector.metadata discovery API (enterprise metadata discovery), which no registry serves.
   Only the members the project implements or calls. */
package commonj.connector.metadata.discovery;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyGroup;

/** The editable form of a bean (interaction spec, connection spec) as a property group. */
public interface EditableType {
    PropertyGroup createProperties() throws MetadataException;

    void synchronizeFromBeanToPropertyGroup(Object bean, PropertyGroup pg) throws MetadataException;

    void synchronizeFromPropertyGroupToBean(PropertyGroup pg, Object bean) throws MetadataException;
}
