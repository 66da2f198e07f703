/* Stand-in for the commonj.connector.metadata discovery API (enterprise metadata discovery), which no registry serves.
   Only the members the project implements or calls. */
package commonj.connector.metadata.discovery.properties;

import java.beans.PropertyChangeEvent;

/**
 * A change of a property descriptor. The type says what changed: 0 value, 1 enabled, 2 disabled, 3 valid values,
 * 4 valid, 5 invalid, 6-9 group child added/removed/replaced/all removed, 10-12 table row added/removed/cleared.
 */
public class PropertyEvent extends PropertyChangeEvent {
    public static final int PROPERTY_VALUE_CHANGE = 0;
    public static final int PROPERTY_ENABLED = 1;
    public static final int PROPERTY_DISABLED = 2;
    public static final int PROPERTY_VALID_VALUES_CHANGE = 3;
    public static final int PROPERTY_VALID = 4;
    public static final int PROPERTY_INVALID = 5;
    public static final int PROPERTY_GROUP_ADD_CHILD = 6;
    public static final int PROPERTY_GROUP_REMOVE_CHILD = 7;
    public static final int PROPERTY_GROUP_REPLACE_ALL = 8;
    public static final int PROPERTY_GROUP_REMOVE_ALL = 9;
    public static final int TABLE_ROW_ADD = 10;
    public static final int TABLE_ROW_REMOVE = 11;
    public static final int TABLE_CLEARED = 12;

    private final int propertyChangeType;

    public PropertyEvent(Object source, Object oldValue, Object newValue, int propertyChangeType) {
        super(source, source instanceof PropertyDescriptor ? ((PropertyDescriptor) source).getName() : null, oldValue,
                newValue);
        this.propertyChangeType = propertyChangeType;
    }

    public int getPropertyChangeType() {
        return propertyChangeType;
    }
}
