/*
 * Models a table property as a list of rows, where each row is an array of single-valued cell
 * properties built from the column descriptors. createNewRow builds a row with one cell per
 * column, copying each column's name, type and display settings, inserts it and fires a row-added
 * event. The getters, deleteRow and createNewRow turn bad indexes and runtime failures into a null
 * result or a silent no-op instead of throwing. The set state follows row creation rather than the
 * row count: it becomes true on the first successful createNewRow and returns to false only
 * through unSet.
 */
package com.ibm.ims.ico.emd.extension.properties;

import commonj.connector.metadata.MetadataException;
import java.beans.PropertyChangeEvent;
import commonj.connector.metadata.discovery.properties.PropertyEvent;
import commonj.connector.metadata.discovery.properties.SingleValuedProperty;
import commonj.connector.metadata.discovery.properties.TableProperty;

import java.util.ArrayList;

/**
 * Table PropertyImpl features
 * 
 */
public class TablePropertyImpl extends PropertyImpl implements TableProperty {
    private final static String copyright = "Licensed Material - Property of Examplesoft 5655-J38(C) Copyright Examplesoft Ltd. 2006"
            + "  All Rights Reserved." + " US Government Users Restricted Rights - Use, duplication or disclosure "
            + "restricted by GSA ADP Schedule Contract with Examplesoft Ltd. ";

    /**
     * Each element is a SingleValuedProperty[] whose length matches the column count at the time
     * the row was made.
     */
    protected ArrayList rows = new ArrayList(); // Stores the list of rows with columns

    protected ArrayList columnDescriptors = new ArrayList(); // column properties
    // true once a row has been created; reported by isSet()
    protected boolean rowCreated = false;

    /**
     * Table PropertyImpl Constructor
     * 
     * @param propertyName
     */
    public TablePropertyImpl(String propertyName) throws MetadataException
    {
        super(propertyName);
    }

    public ColumnDescriptor[] getColumns()
    {
        try
        {
            // Returns null instead of throwing if the list holds anything that is not a
            // ColumnDescriptor.
            return (ColumnDescriptor[]) columnDescriptors.toArray(new ColumnDescriptor[columnDescriptors.size()]);
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    public SingleValuedProperty[] getRowProperties(int index)
    {
        try
        {
            return (SingleValuedProperty[]) rows.get(index);
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    public SingleValuedProperty getCellProperty(int row, int column)
    {
        try
        {
            // A row index out of range gives a null row, whose dereference is caught here, so
            // either a bad row or a bad column yields null.
            return getRowProperties(row)[column];
        }
        catch (RuntimeException e)
        {
            return null;
        }
    }

    public void deleteRow(int index)
    {
        try
        {
            // A bad index removes nothing and fires no event.
            SingleValuedProperty[] deletedRow = (SingleValuedProperty[]) rows.remove(index);
            propertyChanges.fireTableRowRemove(deletedRow);
        }
        catch (RuntimeException e)
        {
        }
    }

    public SingleValuedProperty[] createNewRow()
    {
        // Appends after the last row.
        return createNewRow(rows.size());
    }

    public SingleValuedProperty[] createNewRow(int index)
    {
        SingleValuedProperty[] newRow = new SingleValuedProperty[columnDescriptors.size()];
        try
        {
            int column = columnDescriptors.size();
            // Fills cells from the last column down to the first; with no column descriptors the
            // row is an empty array.
            while (--column >= 0)
            {
                ColumnDescriptor coldesc = (ColumnDescriptor) columnDescriptors.get(column);
                // Each cell is a single-valued property built from its column descriptor
                SingleValuedPropertyImpl newProperty = new SingleValuedPropertyImpl(coldesc.getName(), coldesc.getType()
                        .getType());
                newProperty.setDisplayName(coldesc.getDisplayName());
                newProperty.setDescription(coldesc.getDescription());
                newProperty.setDefaultValue(coldesc.getType().getDefaultValue());
                newProperty.setValidValues(coldesc.getType().getValidValues());
                newProperty.setExpert(coldesc.getType().isExpert());
                newProperty.setReadOnly(coldesc.getType().isReadOnly());
                newProperty.setRequired(coldesc.getType().isRequired());
                newProperty.setHidden(coldesc.getType().isHidden());
                newProperty.setSensitive(coldesc.getType().isSensitive());
                newProperty.setValidValuesEditable(coldesc.getType().isValidValuesEditable());
                newProperty.setEnabled(true);
                newRow[column] = newProperty;
            }
            // An index above rowCount throws here, so the method returns null with no row stored,
            // no event and rowCreated unchanged; index 0 puts the row first.
            rows.add(index, newRow);
            propertyChanges.fireTableRowAdd(newRow);
        }
        catch (RuntimeException e)
        {
            return null;
        }
        catch (MetadataException e)
        {
            return null;
        }
        // Stays true after later deletes: creating one row and deleting it leaves rowCount 0 while
        // isSet is still true.
        if (!rowCreated)
            rowCreated = true;
        return newRow;
    }

    public int rowCount()
    {
        return rows.size();
    }

    public void unSet()
    {
        rows.clear();
        // Clears the rows but keeps the column descriptors, so new rows can be created with the
        // same columns.
        rowCreated = false;
        propertyChanges.fireTableCleared();
    }

    public boolean isSet()
    {
        return rowCreated;
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
    }

    public void vetoableChange(PropertyEvent evt) throws PropertyVetoException
    {
    }

    public void propertyChange(PropertyEvent evt)
    {
    }
}
