/* Stand-in for the commonj.connector.metadata discovery API (enterprise metadata discovery), which no registry serves.
   Only the members the project implements or calls. */
package commonj.connector.metadata.discovery.properties;

public interface PropertyType extends Cloneable {
    Class getType();

    Object getDefaultValue();

    Object[] getValidValues();

    String[] getValidValuesAsStrings();

    boolean isDefaultValueDerived();

    boolean isExpert();

    boolean isHidden();

    boolean isReadOnly();

    boolean isRequired();

    boolean isSensitive();

    boolean isValidValuesEditable();
}
