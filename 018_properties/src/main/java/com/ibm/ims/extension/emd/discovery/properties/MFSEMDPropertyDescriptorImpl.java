package com.ibm.ims.extension.emd.discovery.properties;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyChangeListener;
import commonj.connector.metadata.discovery.properties.PropertyDescriptor;
import commonj.connector.metadata.discovery.properties.PropertyEvent;

import java.util.Vector;

/**
 * A descriptor and its clones relay events to one another. Each clone is recorded in the
 * surrogateList of the descriptor it was copied from.
 */
abstract public class MFSEMDPropertyDescriptorImpl implements PropertyDescriptor,
   PropertyChangeListener, IVetoableChangeListenerImpl
{
   private static final String copyright =
      "Licensed Material - Property of Example "
         + "5655-J38(C) Copyright Example Corp. 2006  All Rights Reserved. "
         + "US Government Users Restricted Rights - Use, duplication or disclosure "
         + "restricted by GSA ADP Schedule Contract with Example Corp. ";

   private String description;
   private String displayName;
   private String name;
   protected boolean enabled = true;
   protected MFSEMDPropertyChangeSupport propertyChanges;
   protected MFSEMDPropertyChangeSupport vetoableChanges;
   protected Vector surrogateList = new Vector();
   private static final ThreadLocal<Object> forwardingList = new ThreadLocal<Object>();

   /**
    * initialize must run first: it sets the name and creates both support objects. A null name
    * throws MetadataException. The display name defaults to the property name.
    */
   public MFSEMDPropertyDescriptorImpl(String propertyName) throws MetadataException
   {
      initialize(propertyName);
      setDisplayName(propertyName);

   }

   /**
    * Adds a PropertyChangeListener for the PropertyDescriptor.
    * <P>
    */
   public void addPropertyChangeListener(PropertyChangeListener listener)
   {
      this.propertyChanges.addPropertyChangeListener(listener);
   }

   /**
    * Adds a VetoableChangeListener for the PropertyDescriptor.
    * <P>
    */
   public void addVetoablePropertyChangeListener(IVetoableChangeListenerImpl listener)
   {
      this.vetoableChanges.addVetoableChangeListener(listener);

   }

   /**
    * super.clone is shallow, so the clone holds the same surrogateList Vector as the original. The
    * support objects are cloned, but their clones share listener Vectors, so listeners added on
    * either descriptor are notified by both.
    */
   public Object clone()
   {

      try
      {
         MFSEMDPropertyDescriptorImpl clone = (MFSEMDPropertyDescriptorImpl) super.clone();
         clone.propertyChanges = (MFSEMDPropertyChangeSupport) this.propertyChanges.clone();
         clone.vetoableChanges = (MFSEMDPropertyChangeSupport) this.vetoableChanges.clone();
         clone.setDescription(this.getDescription());
         clone.setDisplayName(this.getDisplayName());
         // Because the list is shared, this registration makes the clone visible in the original's
         // and the clone's surrogateList alike.
         this.addSurrogateListener(clone);
         return clone;
      }
      catch (CloneNotSupportedException exc)
      {
         // If cloning is refused, callers receive null rather than an exception.
         return null;
      }
   }

   /**
    * gets a user friendly description of the property
    */
   public String getDescription()
   {
      return description;
   }

   /**
    * gets a short description string suitable for GUI applications
    */
   public String getDisplayName()
   {
      return this.displayName;
   }

   /**
    * gets the name of the property as used by the metadata model
    */
   public String getName()
   {
      return this.name;
   }

   /**
    * gets whether the property is enabled or disabled. By default properties
    * are enabled.
    */
   public boolean isEnabled()
   {
      return enabled;
   }

   /**
    * Removes a PropertyChangeListener for the PropertyDescriptor.
    * <P>
    */
   public void removePropertyChangeListener(PropertyChangeListener listener)
   {
      this.propertyChanges.removePropertyChangeListener(listener);
   }

   /**
    * Removes a VetoableChangeListener for the PropertyDescriptor.
    * <P>
    */
   public void removeVetoablePropertyChangeListener(IVetoableChangeListenerImpl listener)
   {
      this.vetoableChanges.removeVetoableChangeListener(listener);
   }

   /**
    * Sets the enabled property to true or false and notifies the property
    * change listeners
    * 
    * @param enabled
    *           true if the property is to be enabled, false otherwise
    */
   public void setEnabled(boolean enabled)
   {
      // The field is set before firing, so listeners calling isEnabled see the new state.
      this.enabled = enabled;
      this.propertyChanges.firePropertyEnabledChange(enabled);
   }

   /**
    * Set the human readable description string
    * 
    * @param description
    *           new description string
    */
   public void setDescription(String description)
   {
      this.description = description;
   }

   /**
    * Sets the display name for the property
    * 
    * @param displayName
    *           new displayName
    */
   public void setDisplayName(String displayName)
   {
      this.displayName = displayName;
   }

   public void setName(String name)
   {
      this.name = name;
   }

   /**
    * Initialize the class state.
    * 
    * @param propertyName
    *           the name of the property being described
    */
   void initialize(String propertyName) throws MetadataException
   {
      if (propertyName == null)
      {
         throw new MetadataException(MFSEMDMessageResource.instance().getString(MFSEMDMessageResource.ERR_PROP_NAME_NULL));
      }
      setName(propertyName);
      propertyChanges = new MFSEMDPropertyChangeSupport(this);
      // Two separate support objects. Property listeners live only in propertyChanges, and
      // vetoable listeners only in vetoableChanges.
      vetoableChanges = new MFSEMDPropertyChangeSupport(this);

   }

   /**
    * Called when any of the surrogate proxies fire a property change. Passes
    * the property change on to all other surrogates
    * 
    * @param event
    *           the event being fired
    */
   public void propertyChange(PropertyEvent event)
   {
      // Forwards the event to every surrogate except this one, in the order they were cloned.
      MFSEMDPropertyDescriptorImpl descriptor = null;

      Object previous = forwardingList.get();
      if (previous == this.surrogateList)
      {
         return;
      }
      forwardingList.set(this.surrogateList);
      try
      {
         for (int i = 0; i < this.surrogateList.size(); i++)
         {
            descriptor = (MFSEMDPropertyDescriptorImpl) this.surrogateList.elementAt(i);
            if (this != descriptor)
            {
               descriptor.propertyChange(event);
            }
         }
      }
      finally
      {
         forwardingList.set(previous);
      }
   }

   @SuppressWarnings("unchecked")
   private void addSurrogateListener(MFSEMDPropertyDescriptorImpl clone)
   {
      this.surrogateList.add(clone);
   }
}
