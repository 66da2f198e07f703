/*
 * Holds one value checked against a PropertyTypeImpl that also carries the default, the valid
 * values and the required flag. setValue is the one path for changes: an equal value is ignored, a
 * wrong type is refused, vetoable listeners may warn or refuse, and only then is the value stored,
 * marked set and announced. setValueAsString converts text before calling setValue, and unSet goes
 * through setValue with the default before it clears the set flag.
 */
package com.ibm.ims.mfs.emd.extension.properties;

import com.ibm.ims.extension.emd.discovery.properties.MFSEMDPropertyDescriptorImpl;
import com.ibm.ims.extension.emd.discovery.properties.MFSEMDPropertyVetoException;
import com.ibm.ims.ico.emd.extension.properties.PropertyTypeImpl;
import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyEvent;
import commonj.connector.metadata.discovery.properties.PropertyType;
import commonj.connector.metadata.discovery.properties.SingleValuedProperty;
import java.io.File;

/**
 * An MFS discovery property holding one value of one type. A new value goes to the vetoable
 * listeners first (an ERROR veto refuses it) and then to the property change listeners.
 */
public class SingleValuedPropertyImpl extends MFSEMDPropertyDescriptorImpl implements SingleValuedProperty
{
   protected PropertyTypeImpl propertyType;
   protected Object value = null;
   /**
    * False until setValue accepts a change, and false again after unSet, even though unSet may
    * leave the default in value.
    */
   protected boolean set = false;
   /**
    * Message of the latest veto, whether warning or error; an accepted change does not clear it.
    */
   protected String validationMessage;

   public SingleValuedPropertyImpl(String name, Class type) throws MetadataException
   {
      super(name);
      propertyType = new PropertyTypeImpl(type, null);
   }

   public PropertyType getPropertyType()
   {
      return propertyType;
   }

   public void setDefaultValue(Object defaultValue)
   {
      propertyType.setDefaultValue(defaultValue);
   }

   public void setValidValues(Object[] validValues) throws MetadataException
   {
      propertyType.setValidValues(validValues);
      propertyChanges.firePropertyValidValuesChanged();
   }

   public void setRequired(boolean required)
   {
      propertyType.setRequired(required);
   }

   public Object getValue()
   {
      return value;
   }

   public String getValueAsString()
   {
      Object v = getValue();
      return v != null ? v.toString() : null;
   }

   public void setValue(Object newValue) throws MetadataException
   {
      // Covers both null and equal values: setting "A" while "A" is held returns with no events
      // and leaves set unchanged.
      if (newValue == value || (newValue != null && newValue.equals(value)))
      {
         return;
      }
      // isAssignableFrom lets a subclass of the declared type through.
      if (newValue != null && !propertyType.getType().isAssignableFrom(newValue.getClass()))
      {
         throw new MetadataException(getName() + ": a " + propertyType.getType().getName() + " is required, not "
            + newValue.getClass().getName());
      }
      Object oldValue = value;
      try
      {
         vetoableChanges.fireVetoableChange(oldValue, newValue);
      }
      catch (MFSEMDPropertyVetoException ex)
      {
         validationMessage = ex.getLocalizedMessage();
         // A WARNING veto only records its message, and the change still goes ahead.
         if (ex.getErrorCode() == MFSEMDPropertyVetoException.ERROR)
         {
            throw new MetadataException(ex.getLocalizedMessage(), ex);
         }
      }
      value = newValue;
      set = true;
      propertyChanges.firePropertyValueChange(oldValue, newValue);
   }

   /** The string is converted to the property's type (String, Boolean, Integer, Long or File). */
   public void setValueAsString(String newValue) throws MetadataException
   {
      Class type = propertyType.getType();
      if (newValue == null || type == String.class)
      {
         setValue(newValue);
      }
      else if (type == Boolean.class)
      {
         // Any text other than true, ignoring case, becomes false.
         setValue(Boolean.valueOf(newValue));
      }
      else if (type == File.class)
      {
         setValue(new File(newValue));
      }
      else
      {
         try
         {
            // Every remaining type other than Long is parsed as Integer, so "42" gives Integer 42
            // and "4x" fails here.
            setValue(type == Long.class ? (Object) Long.valueOf(newValue) : (Object) Integer.valueOf(newValue));
         }
         catch (NumberFormatException e)
         {
            throw new MetadataException(getName() + ": " + newValue + " is not a number");
         }
      }
   }

   public boolean isSet()
   {
      return set;
   }

   public boolean isValid()
   {
      // An optional property is always valid; a required one is valid once its value is non-null.
      return !propertyType.isRequired() || value != null;
   }

   public String getValidationMessage()
   {
      return validationMessage;
   }

   public void unSet()
   {
      try
      {
         setValue(propertyType.getDefaultValue());
      }
      catch (MetadataException e)
      {
         // the default value is always accepted
      }
      // Cleared after setValue has set it to true, so the default counts as unset.
      set = false;
   }

   public Object clone()
   {
      SingleValuedPropertyImpl clone = (SingleValuedPropertyImpl) super.clone();
      try
      {
         // Gives the clone its own type object, so later changes to the clone's default, valid
         // values or required flag do not reach the original.
         clone.propertyType = (PropertyTypeImpl) propertyType.clone();
      }
      catch (CloneNotSupportedException e)
      {
         return null;
      }
      return clone;
   }

   /** No veto unless a subclass adds one. */
   public void vetoableChange(PropertyEvent event) throws PropertyVetoException
   {
   }
}
