/*
 * Keeps child property descriptors in a map keyed by name, whose iteration order is the order in
 * which they were added. Adding a child fires a group-add event to listeners. Cloning rebuilds the
 * map with cloned children, so the copy and the original can change independently.
 */
package com.ibm.ims.mfs.emd.extension.properties;

import com.ibm.ims.extension.emd.discovery.properties.MFSEMDPropertyDescriptorImpl;
import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyDescriptor;
import commonj.connector.metadata.discovery.properties.PropertyEvent;
import commonj.connector.metadata.discovery.properties.PropertyGroup;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An ordered group of MFS discovery properties, each child found by its name. A clone holds clones
 * of the children.
 */
public class PropertyGroupMFSImpl extends MFSEMDPropertyDescriptorImpl implements PropertyGroup
{
   /**
    * LinkedHashMap keeps getProperties in insertion order.
    */
   private Map<String, PropertyDescriptor> properties = new LinkedHashMap<String, PropertyDescriptor>();

   public PropertyGroupMFSImpl(String name) throws MetadataException
   {
      super(name);
   }

   public void addProperty(PropertyDescriptor property)
   {
      // A second property whose name is already present is ignored and fires no event; the first
      // one stays.
      if (!properties.containsKey(property.getName()))
      {
         properties.put(property.getName(), property);
         propertyChanges.firePropertyGroupAddChild(property);
      }
   }

   public PropertyDescriptor getProperty(String name)
   {
      return properties.get(name);
   }

   public PropertyDescriptor[] getProperties()
   {
      return properties.values().toArray(new PropertyDescriptor[0]);
   }

   public Object clone()
   {
      PropertyGroupMFSImpl group = (PropertyGroupMFSImpl) super.clone();
      // super.clone copies the field reference, so without a new map the clone would share its
      // children with this group.
      group.properties = new LinkedHashMap<String, PropertyDescriptor>();
      for (PropertyDescriptor child : new ArrayList<PropertyDescriptor>(properties.values()))
      {
         group.properties.put(child.getName(), (PropertyDescriptor) child.clone());
      }
      return group;
   }

   /** A group has no value of its own to veto. */
   public void vetoableChange(PropertyEvent event) throws PropertyVetoException
   {
   }
}
