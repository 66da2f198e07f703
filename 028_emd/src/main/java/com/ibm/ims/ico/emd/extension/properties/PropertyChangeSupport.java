/*
 * Keeps the property and vetoable listener lists of one source descriptor and turns each kind of
 * change into a PropertyEvent carrying that source and a kind constant. The lists are changed
 * under this object's lock. Each fire method copies its list under that lock and calls the
 * listeners outside it, so a listener added or removed during a fire does not change that pass.
 * Property events go to every property listener; vetoable events go only to the vetoable
 * listeners, which can stop a value change.
 */
package com.ibm.ims.ico.emd.extension.properties;

import commonj.connector.metadata.discovery.properties.PropertyChangeListener;
import commonj.connector.metadata.discovery.properties.PropertyDescriptor;
import commonj.connector.metadata.discovery.properties.PropertyEvent;
import commonj.connector.metadata.discovery.properties.SingleValuedProperty;
import java.util.Stack;
import java.util.Vector;

/**
 * Holds the property and vetoable listeners of one source descriptor and fires the events of each
 * kind of change to them. Every event names that source.
 */
public class PropertyChangeSupport {
	/**
	 * Listeners are kept in the order added, and duplicates are allowed, so a listener added twice
	 * is called twice.
	 */
	private Vector propertyChangeListeners = new Vector();
	private Vector vetoableChangeListeners = new Vector();
	/**
	 * Every event from this object names this descriptor as its source.
	 */
	private PropertyDescriptor source;

	public PropertyChangeSupport(PropertyDescriptor sourceBean) {
		// A null source is rejected here, so no event can be fired without a source.
		if (sourceBean == null) {
			throw new NullPointerException();
		}
		source = sourceBean;
	}

	public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeListeners.add(listener);
	}

	public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeListeners.remove(listener);
	}

	public synchronized void addVetoableChangeListener(IVetoableChangeListenerInterface listener) {
		vetoableChangeListeners.add(listener);
	}

	public synchronized void removeVetoableChangeListener(IVetoableChangeListenerInterface listener) {
		vetoableChangeListeners.remove(listener);
	}

	public void firePropertyChange(PropertyEvent event) {
		Vector targets;
		synchronized (this) {
			// Copying under the lock lets listeners run without holding it, and changes they make
			// to the list take effect from the next fire.
			targets = (Vector) propertyChangeListeners.clone();
		}
		for (int i = 0; i < targets.size(); i++) {
			((PropertyChangeListener) targets.elementAt(i)).propertyChange(event);
		}
	}

	public void firePropertyValueChange(Object oldValue, Object newValue) {
		// Value changes carry both values, in old-then-new order.
		firePropertyChange(new PropertyEvent(source, oldValue, newValue, PropertyEvent.PROPERTY_VALUE_CHANGE));
	}

	public void firePropertyEnabledChange(boolean enabled) {
		firePropertyChange(new PropertyEvent(source, null, null,
				enabled ? PropertyEvent.PROPERTY_ENABLED : PropertyEvent.PROPERTY_DISABLED));
	}

	public void firePropertyValidValuesChanged() {
		firePropertyChange(new PropertyEvent(source, null, null, PropertyEvent.PROPERTY_VALID_VALUES_CHANGE));
	}

	public void firePropertyValid() {
		firePropertyChange(new PropertyEvent(source, null, null, PropertyEvent.PROPERTY_VALID));
	}

	public void firePropertyInValid() {
		firePropertyChange(new PropertyEvent(source, null, null, PropertyEvent.PROPERTY_INVALID));
	}

	public void firePropertyGroupAddChild(PropertyDescriptor child) {
		// An added child goes in the new-value slot; a removed child goes in the old-value slot.
		firePropertyChange(new PropertyEvent(source, null, child, PropertyEvent.PROPERTY_GROUP_ADD_CHILD));
	}

	public void firePropertyGroupRemoveChild(PropertyDescriptor child) {
		firePropertyChange(new PropertyEvent(source, child, null, PropertyEvent.PROPERTY_GROUP_REMOVE_CHILD));
	}

	public void firePropertyGroupReplaceAll(PropertyDescriptor[] oldChildren, PropertyDescriptor[] newChildren) {
		// Replace-all carries both child arrays; remove-all carries only the old children.
		firePropertyChange(new PropertyEvent(source, oldChildren, newChildren, PropertyEvent.PROPERTY_GROUP_REPLACE_ALL));
	}

	public void firePropertyGroupRemoveAll(PropertyDescriptor[] oldChildren) {
		firePropertyChange(new PropertyEvent(source, oldChildren, null, PropertyEvent.PROPERTY_GROUP_REMOVE_ALL));
	}

	public void fireTableRowAdd(SingleValuedProperty[] row) {
		// Table row events follow the same rule: an added row is the new value and a removed row
		// is the old value.
		firePropertyChange(new PropertyEvent(source, null, row, PropertyEvent.TABLE_ROW_ADD));
	}

	public void fireTableRowRemove(SingleValuedProperty[] row) {
		firePropertyChange(new PropertyEvent(source, row, null, PropertyEvent.TABLE_ROW_REMOVE));
	}

	public void fireTableCleared() {
		firePropertyChange(new PropertyEvent(source, null, null, PropertyEvent.TABLE_CLEARED));
	}

	public void fireVetoableChange(Object oldValue, Object newValue) throws PropertyVetoException {
		fireVetoableChange(new PropertyEvent(source, oldValue, newValue, PropertyEvent.PROPERTY_VALUE_CHANGE));
	}

	/**
	 * An ERROR veto is thrown at once; WARNING vetoes are collected and the last one is thrown
	 * after every listener has run.
	 */
	public void fireVetoableChange(PropertyEvent event) throws PropertyVetoException {
		Vector targets;
		synchronized (this) {
			// A copy of the vetoable list is taken so listeners run without the lock.
			targets = (Vector) vetoableChangeListeners.clone();
		}
		Stack warnings = new Stack();
		for (int i = 0; i < targets.size(); i++) {
			try {
				((IVetoableChangeListenerInterface) targets.elementAt(i)).vetoableChange(event);
			} catch (PropertyVetoException e) {
				// Only code ERROR stops at once; any other code counts as a warning. For listeners
				// A warn, B error, C warn, B's error is thrown and C never runs.
				if (e.getErrorCode() == PropertyVetoException.ERROR) {
					throw e;
				}
				warnings.push(e);
			}
		}
		if (!warnings.isEmpty()) {
			// Popping the stack gives the latest warning, so with A warn and C warn, C's warning
			// is thrown and A's is dropped.
			throw (PropertyVetoException) warnings.pop();
		}
	}
}
