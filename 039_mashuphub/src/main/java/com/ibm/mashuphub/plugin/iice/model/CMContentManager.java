/*
 * Content manager variant that reads a container's properties from its item class definition
 * instead of sampling content items, and gathers item values through a collector obtained from the
 * repository configurator. Item-type URNs give the class name directly, while folder URNs load the
 * folder and read its item class name. Nested complex property descriptions are flattened
 * recursively, and all properties land in one set so equal entries appear once.
 */
package com.ibm.mashuphub.plugin.iice.model;

import com.ibm.mashuphub.plugin.iice.utils.RepositoryConfigurationProperty;
import com.venetica.vbr.client.ComplexPropertyDescription;
import com.venetica.vbr.client.Content;
import com.venetica.vbr.client.Folder;
import com.venetica.vbr.client.ItemClass;
import com.venetica.vbr.client.ItemNotFoundException;
import com.venetica.vbr.client.PropertyDescription;
import com.venetica.vbr.client.Repository;
import com.venetica.vbr.client.ResultRow;
import com.venetica.vbr.client.VeniceBridgeException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CMContentManager extends ContentManager {

	@Override
	protected List<IICEProperty> getPropertyNamesOfFolderFromRepo(String containerURN) {
		try {		
			Set<IICEProperty> result = new HashSet<IICEProperty>();
			
			String itemClassName = null;
            
            // A folder URN becomes a handle so the folder can be fetched by item id; an item-type
            // URN such as it:/Invoice yields the class name without a folder lookup.
            if (!ContainerItemTypeOnly.isItemType(containerURN)) {
            	ContainerFolder container = new ContainerFolder(containerURN);
            	Folder folder = getRepository().getFolder(container.getFolderHandle().getItemID());
            	itemClassName = folder.getItemClassName();
            } else {
            	itemClassName = findItemClassName(containerURN);
            }
           
            ItemClass itemClass = getRepository().getItemClassByName( itemClassName );
            
	        PropertyDescription[] descriptions = itemClass.getPropertyDescriptions();
	        
	        for (int i=0; i<descriptions.length; i++ )  {
	        	PropertyDescription pDesc = descriptions[i];
	        		        	
	        	if ((Object) pDesc instanceof ComplexPropertyDescription ) {
	        		processComplexPropDescription((ComplexPropertyDescription) (Object) pDesc, getRepository(), result);
	        	} else {
	        		IICEProperty p = createIICEProperty(pDesc);
        			result.add(p);
	        	}
	        }	        
	        
	        // The list order follows HashSet iteration, not the order of the class's descriptions.
	        return new ArrayList<IICEProperty>(result);
		} catch (Exception e) {
			throw new IICERuntimeException("Error getting properties", e, 1509 );
		}
	}

	private IICEProperty createIICEProperty(PropertyDescription pDesc) {
		// With labels enabled the description becomes the display text; otherwise the internal
		// name is used for both.
		String desc = getUseLabels() ? pDesc.getDescription() : pDesc.getName();
		return new IICEProperty(pDesc.getName(), desc);
	}

	private String findItemClassName(String containerURN) throws RemoteException, ItemNotFoundException,
			VeniceBridgeException {
		String itemClassName = null;
		Container container = Container.createFromURN(containerURN);
		
		if (ContainerItemTypeOnly.isItemType(containerURN)) {
			itemClassName = ((ContainerItemTypeOnly)container).getItemClassName();
		} else {
			Folder folder = getRepository().getFolder(container.getURN());
			itemClassName = folder.getItemClassName();
		}		
			
			
		return itemClassName;
	}

	/**
	 * Depth-first walk: a complex A holding B and a complex C holding D adds B and D, never A or C
	 * themselves.
	 */
	protected void processComplexPropDescription(
			ComplexPropertyDescription pDesc, Repository repo, Set<IICEProperty> result) {
		int count = pDesc.getPropertyDescriptionCount();
		
		for (int i=0; i<count; i++) {
			PropertyDescription internalDesc = pDesc.getPropertyDescription(i);
			if ((Object) internalDesc instanceof ComplexPropertyDescription ) {
				processComplexPropDescription( (ComplexPropertyDescription) (Object) internalDesc, repo, result);
			} else {
				IICEProperty p = createIICEProperty(internalDesc);
				result.add(p);
			}
			
		}		
	}

	@Override
	protected List<Object> collectContentPropertiesFromAlises(Content content, ResultRow rowItem,
			List<String> propAlias) {
		
		Map<String, Object> methodResults = new HashMap<String, Object>();
		ICIContentItemValuesCollector collector = getRepositoryConfigurator().getICIContentItemValuesCollector(content);
		
		// Method properties are evaluated right away; all other properties are
		// only registered with the collector and their values read afterwards.
		
	for (String propName : propAlias) {			
			
			// Aliases unknown to the configuration are not methods and are registered under their
			// own name.
			RepositoryConfigurationProperty property = getPropertyByIICEName(propName); 			

			if (property != null && property.isMethod()) {
				//	if it is a method, ensure that it is treated correctly				
				Object value = getDefaultPropertyValue(content, rowItem, property.getIiceName() );
				methodResults.put(propName, value);	
			} else {
				// collect for a further call
				String iiceName = property != null ? property.getIiceName() : propName;
				collector.collectValuesOfProperty(iiceName);								
			}			
		}
		
		
		// One entry per alias, in alias order, so the values line up with the caller's alias list.
		List<Object> result = new ArrayList<Object>(propAlias.size());
		Object value = null;

		for (String propName : propAlias) {
			value = methodResults.get(propName);
			if (value != null) {
				result.add(value);
			} else {
				RepositoryConfigurationProperty property = getPropertyByIICEName(propName);
				String iiceName = property != null ? property.getIiceName() : propName;
				
				// This works only after every non-method alias was registered in the first loop,
				// which is why the values are read in a second pass.
				value = collector.getCollectedValue(iiceName);
				
				result.add(value);
			}
		}
		
		return result;
	}	
}
