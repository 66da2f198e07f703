/*
 * Keeps two listener lists for one PropertyDescriptor source and builds PropertyEvents for that
 * source. Plain listeners hear about enabled, validity, value and group-membership changes, while
 * vetoable listeners can reject a value change by throwing. Each fire method wraps its arguments
 * with the source and an event code and passes them to firePropertyChange or fireVetoableChange.
 * Those methods copy the list under the object lock and then call the listeners outside it,
 * last-added first. An ERROR veto stops dispatch at once; WARNING vetoes are collected, and one is
 * thrown after every listener has run.
 */
package com.ibm.ims.extension.emd.discovery.properties;

import commonj.connector.metadata.discovery.properties.PropertyChangeListener;
import commonj.connector.metadata.discovery.properties.PropertyDescriptor;
import commonj.connector.metadata.discovery.properties.PropertyEvent;

import java.util.Stack;
import java.util.Vector;

public class MFSEMDPropertyChangeSupport
{
   private static final String copyright =
      "Licensed Material - Property of Example "
         + "5655-J38(C) Copyright Example Corp. 2006  All Rights Reserved. "
         + "US Government Users Restricted Rights - Use, duplication or disclosure "
         + "restricted by GSA ADP Schedule Contract with Example Corp. ";

   /**
    * Raw Vectors: add and remove are synchronized on this object, and firing reads a clone, so
    * listeners run without the lock held.
    */
   private Vector propertyChangeListeners = new Vector();
   private PropertyDescriptor source;
   private Vector vetoableChangeListeners = new Vector();

   /**
    * The source is fixed here and placed in every event this object builds; null is refused.
    */
   public MFSEMDPropertyChangeSupport(PropertyDescriptor sourceBean)
   {
      if (sourceBean == null)
      {
         throw new NullPointerException();
      }
      source = sourceBean;
   }

   public Object clone()
   {

      MFSEMDPropertyChangeSupport returnObject = null;

      // The copy shares the same two Vector objects, so a listener added to or removed from either
      // instance affects both.
      returnObject = new MFSEMDPropertyChangeSupport(source);
      returnObject.propertyChangeListeners = propertyChangeListeners;
      returnObject.vetoableChangeListeners = vetoableChangeListeners;
      return returnObject;

   }

   public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
   {
      // Vector.add keeps duplicates, so a listener added twice is notified twice per event.
      propertyChangeListeners.add(listener);

   }

   public synchronized void addVetoableChangeListener(IVetoableChangeListenerImpl listener)
   {
      vetoableChangeListeners.add(listener);

   }

   /**
    * Dispatches over a snapshot of the Vector, like fireVetoableChange.
    */
   public void firePropertyChange(PropertyEvent event)
   {
      // Cloning under the lock lets a listener add or remove listeners during dispatch without
      // disturbing the loop below.
      Vector targets = null;
      synchronized (this)
      {
         if (this.propertyChangeListeners != null)
         {
            targets = (Vector) propertyChangeListeners.clone();
         }
      }
      if (targets != null)
      {
         int i = targets.size();
         // Counts down from size-1 to 0, so the most recently added listener is called first.
         while (--i >= 0)
         {
            PropertyChangeListener target = (PropertyChangeListener) targets.elementAt(i);
            target.propertyChange(event);
         }
      }

   }

   public void firePropertyEnabledChange(boolean enabled)
   {

      if (enabled)
         firePropertyChange(new PropertyEvent(source, null, null, PropertyEvent.PROPERTY_ENABLED));
      else
         firePropertyChange(new PropertyEvent(source, null, null, PropertyEvent.PROPERTY_DISABLED));
   }

   public void firePropertyGroupAddChild(PropertyDescriptor child)
   {

      // The added child is the new value and the old value is null; removal below puts the child
      // in the old slot instead.
      firePropertyChange(new PropertyEvent(source, null, child, PropertyEvent.PROPERTY_GROUP_ADD_CHILD));

   }

   public void firePropertyGroupRemoveAll(PropertyDescriptor[] oldChildren)
   {

      firePropertyChange(new PropertyEvent(source, oldChildren, null, PropertyEvent.PROPERTY_GROUP_REMOVE_ALL));
   }

   public void firePropertyGroupRemoveChild(PropertyDescriptor child)
   {

      firePropertyChange(new PropertyEvent(source, child, null, PropertyEvent.PROPERTY_GROUP_REMOVE_CHILD));
   }

   public void firePropertyGroupReplaceAll(PropertyDescriptor[] oldChildren,
                                           PropertyDescriptor[] newChildren)
   {

      firePropertyChange(new PropertyEvent(source, oldChildren, newChildren, PropertyEvent.PROPERTY_GROUP_REPLACE_ALL));
   }

   public void firePropertyInValid()
   {

      firePropertyChange(new PropertyEvent(source, null, null, PropertyEvent.PROPERTY_INVALID));

   }

   public void firePropertyValid()
   {

      firePropertyChange(new PropertyEvent(source, null, null, PropertyEvent.PROPERTY_VALID));

   }

   public void firePropertyValidValuesChanged()
   {

      firePropertyChange(new PropertyEvent(source, null, null, PropertyEvent.PROPERTY_VALID_VALUES_CHANGE));

   }

   public void firePropertyValueChange(Object oldValue, Object newValue)
   {
      firePropertyChange(new PropertyEvent(source, oldValue, newValue, PropertyEvent.PROPERTY_VALUE_CHANGE));
   }

   public void fireVetoableChange(Object oldValue, Object newValue)
      throws MFSEMDPropertyVetoException
   {
      // Vetoable changes are built with PROPERTY_VALUE_CHANGE, the same code firePropertyValueChange uses.
      fireVetoableChange(new PropertyEvent(source, oldValue, newValue, PropertyEvent.PROPERTY_VALUE_CHANGE));
   }

   /**
    * Reports a vetoable change of a PropertyDescriptor. This gives a chance to
    * a VetoListener to accept or reject the change
    */
   public void fireVetoableChange(PropertyEvent event) throws MFSEMDPropertyVetoException
   {
      Vector targets = null;
      IVetoableChangeListenerImpl target;
      synchronized (this)
      {
         if (this.vetoableChangeListeners != null)
         {
            targets = (Vector) this.vetoableChangeListeners.clone();
         }
      }
      if (targets != null)
      {
         int i = targets.size();
         // Holds WARNING vetoes until every listener has been asked.
         Stack VetoStack = new Stack();
         MFSEMDPropertyVetoException e;
         while (--i >= 0)
         {
            target = (IVetoableChangeListenerImpl) targets.elementAt(i);
            try
            {
               target.vetoableChange(event);
            }
            catch (MFSEMDPropertyVetoException exp)
            {
               // An ERROR veto is rethrown at once, so listeners added before this one are never
               // consulted.
               if (exp.getErrorCode() == MFSEMDPropertyVetoException.ERROR)
                  throw (exp);
               if (exp.getErrorCode() == MFSEMDPropertyVetoException.WARNING)
                  VetoStack.push(exp);
            }
         }
         // Example: listeners A, B and C, added in that order, are called C, B, A; if C and A
         // warn, the stack holds C then A, and A's warning, pushed last, is thrown.
         if (!VetoStack.isEmpty())
         {
            e = (MFSEMDPropertyVetoException) VetoStack.pop();
            throw e;
         }
      }

   }

   public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
   {
      // Vector.remove drops only the first matching entry.
      propertyChangeListeners.remove(listener);

   }

   public synchronized void removeVetoableChangeListener(IVetoableChangeListenerImpl listener)
   {
      vetoableChangeListeners.remove(listener);

   }

}
