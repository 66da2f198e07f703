package com.ibm.ims.ico.emd.extension.properties;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.properties.PropertyChangeListener;
import commonj.connector.metadata.discovery.properties.PropertyDescriptor;
import commonj.connector.metadata.discovery.properties.PropertyEvent;

/**
 * The base implementation of a property descriptor.  This needs to be subclassed 
 * and the listeners set in the instantiating class.
 */
public abstract class PropertyDescriptorImpl
                 implements PropertyDescriptor, PropertyChangeListener, IVetoableChangeListenerInterface {

	private static final String copyright = 
	"Licensed Material - Property of Example Corp 5655-J38(C) Copyright Example Corp. 2006  All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by "
		+ "GSA ADP Schedule Contract with Example Corp. ";
	private String description;
	private String displayName;
	private boolean isDescriptionSet = false;
	private boolean isDisplayNameSet = false;
	private boolean isNameSet = false;
	private String name;

	protected boolean enabled = true;
	protected PropertyChangeSupport propertyChanges;
	protected PropertyChangeSupport vetoableChanges;

	/**
	 * The basic constructor to instantiate this class.  Most subclasses 
	 * will need a String name which is a mandatory parameter here.
	 * 
	 * @param name the name of the property
	 * @throws MetadataException
	 */
	public PropertyDescriptorImpl(String name) throws MetadataException {
		// initialize() must run first: it creates both change-support objects that every listener
		// method and setEnabled dereference, so they exist from construction on.
		super();
		
		initialize(name);
		
		// Set the display name to the regular name as a default
		this.setDisplayName(name);
	}
	
	public void addPropertyChangeListener(PropertyChangeListener l) {
		propertyChanges.addPropertyChangeListener(l);
	}

	public void addVetoablePropertyChangeListener(IVetoableChangeListenerInterface l) {
		vetoableChanges.addVetoableChangeListener(l);
	}
	
	public Object clone() {
		PropertyDescriptorImpl returnValue = null;
		try {
			// Object.clone copies field references, so without the next two lines the copy would
			// share listener registrations with the original; each copy gets its own
			// change-support objects bound to itself.
			returnValue = (PropertyDescriptorImpl)super.clone();
			returnValue.propertyChanges = new PropertyChangeSupport(returnValue);
			returnValue.vetoableChanges = new PropertyChangeSupport(returnValue);
		} catch (CloneNotSupportedException e) {
			// Callers get null rather than an exception when cloning is refused.
			returnValue = null;
		}
		return returnValue;
	}
	
	public String getDescription() {
		return description;
	}

	public String getDisplayName() {
		return displayName;
	}

	/* (non-Javadoc)
	 * @see commonj.connector.metadata.discovery.properties.PropertyDescriptor#getName()
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns whether this descriptor is enabled.
	 * 
	 */
	public boolean isEnabled() {
		return enabled;
	}

	public void removePropertyChangeListener(PropertyChangeListener l) {
		propertyChanges.removePropertyChangeListener(l);
	}

	public void removeVetoablePropertyChangeListener(IVetoableChangeListenerInterface l) {
		vetoableChanges.removeVetoableChangeListener(l);
	}

	public void setEnabled(boolean enabled) {
		// This is modifiable
		this.enabled = enabled;
		// Listeners are notified on every call, even when the value does not change.
		propertyChanges.firePropertyEnabledChange(enabled);
	}

	public void setDescription(String newDescription) {
		description = newDescription;
	}

	/**
	 * This is generally used by users of this class to override the default
	 * display name of a property.
	 * 
	 * @param newDisplayName
	 */
	public void setDisplayName(String newDisplayName) {
		displayName = newDisplayName;
	}

	/**
	 * Set the name of the Property descriptor.  Can only set one time.
	 * 
	 * @param newName the name of the property
	 */
	public void setName(String newName) {
		// The name can be set only once. Null and "" are ignored silently and leave the name
		// unset. After a non-empty name is accepted, later calls do nothing, so a non-empty
		// constructor name is fixed for the object's life.
		if (!isNameSet) {
			if (newName != null) {
				if (!newName.equals("")) {
					name = newName;
					isNameSet = true;
				}
			}
		}
	}

	/**
	 * Helper method to set the variables in the constructor
	 * @param newName
	 * @throws MetadataException
	 */
	protected void initialize(String newName) throws MetadataException {
		// Subclasses overriding this must still create both change-support objects, or the
		// listener methods and setEnabled throw NullPointerException.
		setName(newName);
		
		propertyChanges = new PropertyChangeSupport(this);
		vetoableChanges = new PropertyChangeSupport(this);
	}
	
	/**
	 * Called when a property change event occurs.
	 * 
	 */
	public abstract void propertyChange(PropertyEvent pe);

	/**
	 * Called when a vetoable property change event occurs.
	 * 
	 * @param paramPropertyEvent
	 * @throws PropertyVetoException
	 */
	public abstract void vetoableChange(PropertyEvent paramPropertyEvent) throws PropertyVetoException;

}
