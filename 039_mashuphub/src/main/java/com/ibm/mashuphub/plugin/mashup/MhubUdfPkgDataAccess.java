package com.ibm.mashuphub.plugin.mashup;

import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.exception.HubException;
import com.ibm.mashuphub.model.table.PluginResourceAliasesTable;
import com.ibm.mashuphub.model.table.PluginResourcesTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * Provides APIs on UDF package bytes storage in Mashup Hub database
 *
 */
public final class MhubUdfPkgDataAccess {
	
	public static final String UDFPKG_RESOURCE_TYPENAME = "udf-package-data";
	
	public static final String UDFPKG_DATATYPE = "application/octet-stream";
	
	/**
	 * Every resource and alias row is scoped to this plugin id.
	 */
	private String pluginId = PluginHelper.getPluginId("com.ibm.mashuphub.plugin.mashup");

	/**
	 * Get user udf package zip data 
	 * @param pkgName user udf package name
	 * @return udf package zip data
	 * @throws MashupException 
	 */
	byte[] getUdfPackageData(String pkgName) throws MashupException{
		String resourceId = getUdfPacakgeResourceId(pkgName);
		PluginResourcesTable udfPkgDataTable = new PluginResourcesTable();
		return udfPkgDataTable.getResourceById(resourceId);
	}
	
	/**
	 * Add user uploaded user udf package zip data to database
	 * 
	 * @param pkgName udf package name
	 * @param description udf package description
	 * @param pkgData zip package data
	 * @throws MashupException
	 */
	void addUdfPackage(String pkgName, String description, byte[] pkgData) throws MashupException{
		
		try{
			//add package data to plugin resources table
			PluginResourcesTable udfPkgResourcesTable = new PluginResourcesTable();
			// The resource is stored first because the alias row needs its generated id.
			String pkgResourceId =  udfPkgResourcesTable.addResource(pluginId, pkgName, MhubUdfPkgDataAccess.UDFPKG_DATATYPE, pkgData, description);
			
			//update udf package mapping table
			PluginResourceAliasesTable udfPkgNamesTable = new PluginResourceAliasesTable();
			udfPkgNamesTable.addResourceAlias(pluginId, pkgName, MhubUdfPkgDataAccess.UDFPKG_RESOURCE_TYPENAME, pkgResourceId);
		}catch(HubException ex){
			throw new MashupException("CDHED0769E", ex, pkgName);
		}
	}
	
	/**
	 * Delete udf package from Mashup Hub databse
	 * 
	 * @param pkgName package name
	 * @throws MashupException
	 */
	void deleteUdfPackage(String pkgName)throws MashupException{
		try{
			//delete package data from plugin resources table
			String resourceId = getUdfPacakgeResourceId(pkgName);
			PluginResourcesTable udfPkgResourcesTable = new PluginResourcesTable();
			udfPkgResourcesTable.deleteResource(resourceId);
			
			//update udf package mapping table
			PluginResourceAliasesTable udfPkgNamesTable = new PluginResourceAliasesTable();
			udfPkgNamesTable.deleteResourceAliasByResourceId(pluginId, resourceId);
		}catch(HubException ex){
			throw new MashupException("CDHED0768E", ex, pkgName);
		}
		
	}
	
	/**
	 * Replace the udf package data
	 * 
	 * @param pkgName package name
	 * @param pkgData package data
	 * @throws MashupException
	 */
	void replaceUdfPackage(String pkgName, byte[] pkgData) throws MashupException{
		//update resource
		String resourceId = getUdfPacakgeResourceId(pkgName);
		PluginResourcesTable udfPkgResourcesTable = new PluginResourcesTable();
		
		try {
			// Only the bytes change. The alias still points at the same resource id, so it needs
			// no update.
			udfPkgResourcesTable.updateResource(resourceId, pkgData);
		} catch (HubException ex) {
			throw new MashupException("CDHED0767E", ex, pkgName);
		}
	}
	
	/**
	 * Get the resource Id for the Udf package
	 * @param pkgName package name
	 * @return resource id, return null if no resource Id exists
	 */
	private String getUdfPacakgeResourceId(String pkgName) throws MashupException{
		// Reloads all aliases of this type on each call. Returns null when the name has no alias.
		Map<String,String> pkgInfo = getUdfPackageInfo();
		return pkgInfo.get(pkgName);
	}
	
	/**
	 * Get information on UDF packages
	 * 
	 * @return package maps with key to be package name and value to be resource id
	 */
	private HashMap<String, String> getUdfPackageInfo() throws MashupException{
		PluginResourceAliasesTable udfPkgMapTable = new PluginResourceAliasesTable();
		List<Map<String, String>> rows = null;
		try{
			rows = udfPkgMapTable.getResourceAliasesByType(pluginId, MhubUdfPkgDataAccess.UDFPKG_RESOURCE_TYPENAME);
		}catch(HubException ex){
			throw new MashupException("CDHED0766E", ex);
		}
		
		// Keyed by package name with the resource id as value. If two rows share a name, the later
		// row wins.
		HashMap<String, String> udfPacakages = new HashMap<String, String>();
		// A null result is treated as no packages, giving an empty map.
		if(rows!=null){
			for(Map<String, String> row : rows){
				String udfPackageName = row.get("name");
				String udfPkgDataId = row.get("rid");
				udfPacakages.put(udfPackageName, udfPkgDataId);
			}
		}
		
		return udfPacakages;
	}
}
