package com.ibm.ims.ico.emd.extension.properties;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyDescriptor;
import commonj.connector.metadata.discovery.properties.PropertyEvent;
import commonj.connector.metadata.discovery.properties.PropertyGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A property group holding an ordered set of child property descriptors.
 * 
 */
public class PropertyGroupImpl
                 extends PropertyDescriptorImpl
                 implements PropertyGroup {
	
	private static final String copyright = 
		"Licensed Material - Property of Example Corp 5655-J38(C) Copyright Example Corp. 2006  All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by "
			+ "GSA ADP Schedule Contract with Example Corp. ";

	// used to control the orders the child properties appear in
	private ArrayList properties = new ArrayList();
	
	// used to avoid having to go to a slow indexed search in the properties list
	private Map propertyNames = new HashMap();

	public PropertyGroupImpl(String name) throws MetadataException {
		super(name);
	}

	/**
	 * A method to add properties to this group.
	 * 
	 * @param property the property to add
	 */
	public void addProperty(PropertyDescriptor property) {
		// A child is rejected if it equals an existing one or shares an existing name. A rejected
		// add fires no event.
		if (!properties.contains(property) && !propertyNames.keySet().contains(property.getName())) {
			properties.add(property);
			propertyNames.put(property.getName(), property);
		
			propertyChanges.firePropertyGroupAddChild(property);
		}
	}

	public Object clone() {
		// The inherited clone shares these collections by reference, so they are replaced before
		// copying children.
		PropertyGroupImpl returnValue = (PropertyGroupImpl)super.clone();

		returnValue.properties = new ArrayList();
		returnValue.propertyNames = new HashMap();

		PropertyDescriptor property;
		for (Iterator iter = properties.iterator(); iter.hasNext();) {
			property = (PropertyDescriptor) iter.next();
			// Children are cloned in list order. Adding through addProperty fires add events on
			// the copy's own change support, not the original's.
			returnValue.addProperty((PropertyDescriptor) property.clone());
		}

		return returnValue;
	}
	
	/**
	 * Get all the properties which are a part of this group.
	 * 
	 * @return an array of property descriptors associated with this group
	 */
	public PropertyDescriptor[] getProperties() {
		PropertyDescriptor[] descriptors;
		try {
			// This returns a snapshot array, so changes to it do not affect the group. Any runtime
			// failure during the copy yields an empty array instead of an exception.
			descriptors = (PropertyDescriptor[]) Collections.unmodifiableList(properties).toArray(new PropertyDescriptor[0]);
		}
		catch (RuntimeException e) {
			descriptors = new PropertyDescriptor[0];
		}

		return descriptors;
	}

	public PropertyDescriptor getProperty(String name) {
		return (PropertyDescriptor) propertyNames.get(name);
	}
	
	/**
	 * Remove the specified property descriptor from the Property Group.
	 * 
	 * @param descriptor
	 */
	public void remove(PropertyDescriptor descriptor) {
		if (descriptor != null) {
			properties.remove(descriptor);
			// The map entry under this name is removed. The remove event fires even when the
			// descriptor was not a child.
			propertyNames.remove(descriptor.getName());
			
			propertyChanges.firePropertyGroupRemoveChild(descriptor);
		}
		
	}

	public void removeAll() {
		// The snapshot is taken before clearing so the event can report the former children.
		PropertyDescriptor[] oldProperties = (PropertyDescriptor[])properties.toArray(new PropertyDescriptor[0]);
		
		properties.clear();
		propertyNames.clear();
		
		propertyChanges.firePropertyGroupRemoveAll(oldProperties);
	}

	public void replaceAll(PropertyDescriptor[] newChildren) {
		PropertyDescriptor[] oldProperties = (PropertyDescriptor[])properties.toArray(new PropertyDescriptor[0]);
		
		properties.clear();
		propertyNames.clear();
		
		// Unlike addProperty, there is no duplicate check here: with repeated names the list keeps
		// every entry and the map only the last. A null array throws here after the old children
		// have already been cleared.
		int len = newChildren.length;
		for (int i=0; i<len; i++) {
			// This adds to the list in order so we don't have to ensure order later
			properties.add(newChildren[i]);
			
			propertyNames.put(newChildren[i].getName(), newChildren[i]);
		}
		
		propertyChanges.firePropertyGroupReplaceAll(oldProperties, newChildren);
	}	
	
	public void setEnabled(boolean enabled) {
		// Children are updated before the group fires its own event. Children that are not
		// PropertyDescriptorImpl are left unchanged.
		Iterator iter = properties.iterator();
		PropertyDescriptor property;
		while (iter.hasNext()) {
			property = (PropertyDescriptor) iter.next();
			if (property instanceof PropertyDescriptorImpl) {
				((PropertyDescriptorImpl) property).setEnabled(enabled);
			}
		}

		super.setEnabled(enabled);
	}

	/**
	 * A group ignores both kinds of events.
	 */
	public void vetoableChange(PropertyEvent paramPropertyEvent) throws PropertyVetoException {
	}

	public void propertyChange(PropertyEvent pe) {
	}

}
