package com.ibm.ims.mfs.emd.extension.properties;

import com.ibm.ims.extension.emd.discovery.properties.MFSEMDPropertyVetoException;
import commonj.connector.metadata.MetadataException;
import java.util.ArrayList;
import java.util.List;

/**
 * An MFS discovery property holding a list of values of one type, such as the MFS source files.
 * Unless duplicates are allowed, adding a value already held does nothing. Its single value is the
 * first one held.
 */
public class MultiValuedPropertyImpl extends SingleValuedPropertyImpl
{
   private List values = new ArrayList();
   private boolean duplicates = true;

   public MultiValuedPropertyImpl(String name, Class type) throws MetadataException
   {
      super(name, type);
   }

   public void setDuplicates(boolean duplicates)
   {
      this.duplicates = duplicates;
   }

   public void addValue(Object newValue) throws MetadataException
   {
      if (newValue == null || (!duplicates && values.contains(newValue)))
      {
         return;
      }
      if (!propertyType.getType().isAssignableFrom(newValue.getClass()))
      {
         throw new MetadataException(getName() + ": a " + propertyType.getType().getName() + " is required");
      }
      try
      {
         vetoableChanges.fireVetoableChange(null, newValue);
      }
      catch (MFSEMDPropertyVetoException ex)
      {
         if (ex.getErrorCode() == MFSEMDPropertyVetoException.ERROR)
         {
            throw new MetadataException(ex.getLocalizedMessage(), ex);
         }
      }
      values.add(newValue);
      set = true;
      propertyChanges.firePropertyValueChange(null, newValue);
   }

   /** Setting a value of a multi-valued property adds it. */
   public void setValue(Object newValue) throws MetadataException
   {
      addValue(newValue);
   }

   public void addValueAsString(String newValue) throws MetadataException
   {
      addValue(propertyType.getType() == java.io.File.class ? (Object) new java.io.File(newValue) : newValue);
   }

   public Object[] getValues()
   {
      return values.toArray();
   }

   public Object getValue()
   {
      return values.isEmpty() ? null : values.get(0);
   }

   public Object clone()
   {
      MultiValuedPropertyImpl clone = (MultiValuedPropertyImpl) super.clone();
      clone.values = new ArrayList(values);
      return clone;
   }
}
