/*
 * Builds and caches the configuration property group for one selected metadata object, then copies
 * previously applied values into it. The operation, MID, logical-page, MOD, device-type and
 * device-feature properties and an interaction spec are built in that order. The order matters
 * because the MID name, taken from the object's display name, drives the page-range and MOD
 * lookups made through the static importer calls. Applied values arrive through
 * applyConfigurationProperties and are merged only when the group is first built, matched by
 * property name across nested groups.
 */
package com.ibm.ims.mfs.emd.discovery;

import com.ibm.etools.mfs.soa.importer.MFSImporterSOA;
import com.ibm.ims.ico.emd.discovery.IMSTMMetadataDiscovery;
import com.ibm.ims.ico.emd.discovery.properties.IMSTMPG_InteractionSpec;
import com.ibm.ims.mfs.emd.discovery.properties.MFSDeviceFeatureProperty;
import com.ibm.ims.mfs.emd.discovery.properties.MFSDeviceTypeProperty;
import com.ibm.ims.mfs.emd.discovery.properties.MFSLogicalPageProperty;
import com.ibm.ims.mfs.emd.discovery.properties.MFSMIDNameProperty;
import com.ibm.ims.mfs.emd.discovery.properties.MFSMODNameProperty;
import com.ibm.ims.mfs.emd.discovery.properties.MFSOperationProperty;
import com.ibm.ims.mfs.emd.extension.properties.MultiValuedPropertyImpl;
import com.ibm.ims.mfs.emd.extension.properties.PropertyGroupMFSImpl;
import com.ibm.ims.mfs.emd.extension.properties.SingleValuedPropertyImpl;

import commonj.connector.metadata.MetadataException;
import commonj.connector.metadata.discovery.MetadataImportConfiguration;
import commonj.connector.metadata.discovery.properties.PropertyDescriptor;
import commonj.connector.metadata.discovery.properties.PropertyGroup;

import java.util.List;
import java.util.Vector;
import java.util.logging.Logger;

public class MFSMetadataImportConfiguration implements MetadataImportConfiguration {
	
	public MFSMetadataObject metadataObject;
	public PropertyGroup appliedConfigurationProperties;
	public Logger logger;
	public String location = null;
	public String selMID = null;
	public String selMOD = null;
	public String[] logicalPage = null;
	public String[] deviceTVal = null;
	public String[] deviceFVal = null;
	public IMSTMPG_InteractionSpec iSpec;
	public String opName = null;
	/**
	 * Ordered MOD names offered as valid values; rebuilt on each fresh build of the group, with
	 * the MID's associated MOD first when one is found.
	 */
	public Vector modObj;
	
	public static String CONFIG_PROPERTY_NAME= "ConfigurationProperties";
	public static String first_namespace = null;
	public IMSTMMetadataDiscovery propertiesFile = new IMSTMMetadataDiscovery("com.ibm.ims.mfs.emd.discovery.properties");
	/**
	 * Cached result of createConfigurationProperties; null until the first successful build, and
	 * set back to null when a build fails so a later call tries again.
	 */
	PropertyGroupMFSImpl pg = null;
	
	
	public MFSMetadataImportConfiguration(MFSMetadataObject mo, Logger logger) {
		this.metadataObject = mo;
		this.logger = logger;
	}

	@Override
	public MFSMetadataObject getMetadataObject() {
		return metadataObject;
	}

	public void setMetadataObject(MFSMetadataObject metaObj) {
		metadataObject = metaObj;
	}

	@Override
	public void applyConfigurationProperties(PropertyGroup configurationValues) throws MetadataException {
		// Only stores the group; its values reach the built group in
		// createConfigurationProperties, so they take effect only if applied before the first
		// successful build.
		this.appliedConfigurationProperties = configurationValues;

	}

	public PropertyGroup getAppliedConfigurationProperties() {
		return appliedConfigurationProperties;
	}

	@Override
	public PropertyGroup createConfigurationProperties() {
		
		// Returns the cached group, so later calls neither rebuild the properties nor copy values
		// applied since.
		if (pg != null) return pg;
		modObj = new Vector();
		try {
			pg = new PropertyGroupMFSImpl(CONFIG_PROPERTY_NAME);
			pg.setDisplayName(propertiesFile.getPropertyName("CONFIG_PROPERTY_DISPLAY_NAME")); 
			pg.setDescription(propertiesFile.getPropertyDescription("CONFIG_PROPERTY_DESC")); 
			
			/* OPERATION Property */
			MFSOperationProperty operationProp = new MFSOperationProperty(MFSOperationProperty.MFS_OPERATION_PROP,String.class);
			
			opName = metadataObject.getDisplayName();
			operationProp.setDefaultValue(opName);
			pg.addProperty(operationProp);
			pg.addPropertyChangeListener(operationProp); 

			/* MID Property */
			MFSMIDNameProperty midProp = new MFSMIDNameProperty(MFSMIDNameProperty.MFS_MID_NAME, String.class);
			// Drops the first three characters of the display name to get the MID name, so a
			// seven-character display name yields its last four characters; a name shorter than
			// three characters throws StringIndexOutOfBoundsException, which the MetadataException
			// catch does not handle.
			selMID = metadataObject.getDisplayName().substring(3);
			midProp.setDefaultValue(selMID);
			pg.addProperty(midProp);
			pg.addPropertyChangeListener(midProp);
			
			/* LogicalPage Page Property */
			MFSLogicalPageProperty logicalPageProp = new MFSLogicalPageProperty(MFSLogicalPageProperty.MFS_LOGICAL_PAGE_PROP,String.class);
			List lp = MFSImporterSOA.getLogicalPageNumberRange(selMID); 
			int lpSize = lp.size();
			logicalPage = new String[lpSize]; 
			// Each pass overwrites the default, so it ends as the last entry of the range; for a
			// three-entry range the default is the third entry, and an empty range sets no default
			// and no valid values.
			for (int i = 0; i < lpSize; i++) {
				logicalPage[i] = (String) lp.get(i);
				logicalPageProp.setDefaultValue(logicalPage[i]); 
			}
			logicalPageProp.setValidValues(logicalPage); 
			pg.addProperty(logicalPageProp);
			// Registered through the vetoable listener list, unlike the other properties, which
			// use the plain listener list.
			pg.addVetoablePropertyChangeListener(logicalPageProp);
			
			/* MOD Property */
			MFSMODNameProperty modProp = new MFSMODNameProperty(MFSMODNameProperty.MFS_MOD_NAME, String.class);
			selMOD = MFSImporterSOA.getAssociatedMODName_from_MIDName(selMID);
			// The associated MOD goes first, then every other MOD name whose trimmed value differs
			// from it, so the associated name is not listed twice; with no associated MOD every
			// name is added as it stands.
			if(selMOD != null) 
				modObj.add(selMOD);
			Vector otherMODs = MFSImporterSOA.getMODNames();
				for(int i = 0; i < otherMODs.size(); i++) {	
					if(selMOD != null) {
						if(!(((String)otherMODs.get(i)).trim()).equals(selMOD.trim()))
							modObj.add((String)otherMODs.get(i));
					}
					else {
						modObj.add((String)otherMODs.get(i));
					}
				}
		
			String[] modValues = new String[modObj.size()]; 
			// Each pass sets the same default: the first list entry when an associated MOD was
			// found, otherwise the fixed name DFSMO2; addValueAsString is called with that value
			// once per entry, and an empty list makes neither call.
			for(int i = 0; i < modObj.size(); i++) {			
				modValues[i] = (modObj.get(i)).toString();
				if(selMOD != null) {
					modProp.addValueAsString(modValues[0]);
					modProp.setDefaultValue(modValues[0]);
				}
				else {
					modProp.addValueAsString("DFSMO2");
					modProp.setDefaultValue("DFSMO2");
				}
			}
			modProp.setValidValues(modValues);
			pg.addProperty(modProp);
		    pg.addPropertyChangeListener(modProp);
			
			/* Device Type Property */
		    MFSDeviceTypeProperty deviceTProp = new MFSDeviceTypeProperty(MFSDeviceTypeProperty.MFS_DEVICE_TYPE, String.class);
			Vector deviceType = MFSImporterSOA.getDeviceTypes();
			int dtSize = deviceType.size();
			deviceTVal = new String[dtSize];
			// The default is the first device type; with no device types the loop never runs, so
			// no default is set and the valid values are empty.
			for(int i = 0; i < dtSize; i++) { 
				deviceTVal[i] = (String)deviceType.get(i);
				deviceTProp.setDefaultValue(deviceTVal[0]);
			}
			deviceTProp.setValidValues(deviceTVal); 
			pg.addProperty(deviceTProp);
		    pg.addPropertyChangeListener(deviceTProp);
		    
			/* Device features Property */
		    MFSDeviceFeatureProperty deviceFProp = new MFSDeviceFeatureProperty(MFSDeviceFeatureProperty.MFS_DEVICE_FEAT, String.class);
			// Features are gathered for the whole list of device types rather than for the default
			// one, and the default is the first feature.
			Vector deviceFeature = MFSImporterSOA.getAllDeviceFeatures(deviceType);
			int dfSize = deviceFeature.size();
			deviceFVal = new String[dfSize]; 
			for(int i = 0; i < dfSize; i++) { 
				deviceFVal[i] = (String)deviceFeature.get(i);
				deviceFProp.setDefaultValue(deviceFVal[0]);
			}
			deviceFProp.setValidValues(deviceFVal); 
			pg.addProperty(deviceFProp);
		    pg.addPropertyChangeListener(deviceFProp);
		    
			// The map name is set to the selected MOD, which may be null, and it and the request
			// type are disabled so they cannot be edited; the request type defaults to the third
			// option, so the options array must hold at least three entries.
			iSpec = new IMSTMPG_InteractionSpec();
			iSpec.getMapName().setDefaultValue(selMOD);
			iSpec.getMapName().setEnabled(false);
			String[] imsRequestTypeOptions = iSpec.getImsRequestTypeOptions();
			iSpec.getImsRequestType().setDefaultValue(imsRequestTypeOptions[2]); 
			iSpec.getImsRequestType().setEnabled(false);
			pg.addProperty(iSpec);
			pg.addPropertyChangeListener(iSpec); 
			
			// Applied values are merged last, after every default is set, so they override
			// defaults on matching enabled properties.
			if (getAppliedConfigurationProperties() != null ) {
				copyValues(getAppliedConfigurationProperties(), pg);
			}			
		} catch (MetadataException e) {
			// On failure the partly built group is discarded and null is returned, and pg stays
			// null so the next call rebuilds from scratch.
			IMSTMMetadataDiscovery.getLogger().severe(e.getMessage());
			pg = null;
		}
		return pg;
	}

	/**
	 * Description and operation name share opName, which a build also sets from the display name,
	 * so a build overwrites an earlier setDescription.
	 */
	public void setDescription(String desc) {
		opName = desc;
		
	}

	public String getDescription() {
		return opName;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getLocation() {
		return location;
	}

	// utility method to copy values from one PropertyGroup to another PropertyGroup.
	public static void copyValues(PropertyGroup fromPG, PropertyGroup toPG) throws MetadataException {
		IMSTMMetadataDiscovery.getLogger().info(new StringBuilder("Copying values from PG ").append(fromPG.getName()).append("to PG ").append(toPG.getName()).toString()); //$NON-NLS-1$ //$NON-NLS-2$

		String[] arguments = new String[2];
		arguments[0] = fromPG.getName();
		arguments[1] = toPG.getName();
		
		// Nested source groups are walked recursively, so each leaf property is matched against
		// the whole target tree by name alone, whichever group it sat in.
		PropertyDescriptor[] descriptor=  fromPG.getProperties();
		for (int i = 0; i < descriptor.length; i++) {
			PropertyDescriptor prop = descriptor[i];
			if (prop instanceof PropertyGroup) {
				copyValues((PropertyGroup)prop, toPG);
			} else {
				copyValueToPG(prop, toPG);
			}
		}
	}
	
	/**
	 * Searches the target group and, recursively, its enabled nested groups for properties named
	 * like prop; every match receives the value, so a name used in two target groups is set in
	 * both.
	 */
	private static void copyValueToPG(PropertyDescriptor prop, PropertyGroup toPG) throws MetadataException {
		PropertyDescriptor[] toDescriptor=  toPG.getProperties();
		for (int j = 0; j < toDescriptor.length; j++) {
			PropertyDescriptor toProp = toDescriptor[j];
			// values are only copied to enabled properties
			if (toProp.isEnabled()) {
				if (toProp instanceof PropertyGroup) {
					copyValueToPG(prop, (PropertyGroup)toProp);
				} else if (prop.getName().equals(toProp.getName())) {
					if (prop instanceof SingleValuedPropertyImpl && toProp instanceof SingleValuedPropertyImpl) {
						SingleValuedPropertyImpl singlePropFrom = (SingleValuedPropertyImpl)prop;
						SingleValuedPropertyImpl singlePropTo = (SingleValuedPropertyImpl)toProp;
						// Single values are copied only when both property types are of the same
						// class; otherwise the target keeps its value.
						if (singlePropFrom.getPropertyType().getClass() == singlePropTo.getPropertyType().getClass()) {
							singlePropTo.setValue(singlePropFrom.getValue());
						}
					}
					// Source values are appended to the target one addValue at a time, without
					// clearing what the target already holds.
					if (prop instanceof MultiValuedPropertyImpl && toProp instanceof MultiValuedPropertyImpl) {
						MultiValuedPropertyImpl multiPropFrom = (MultiValuedPropertyImpl)prop;
						MultiValuedPropertyImpl multiPropTo = (MultiValuedPropertyImpl)toProp;
						Object[] objects = multiPropFrom.getValues();
						for (int index=0; (index<objects.length); index++) {
							multiPropTo.addValue(objects[index]);
						}
					}
				}
			}
		}
	}

}
