package com.ibm.mashuphub.plugin.mashup;

import com.ibm.damia.extservice.systemt.AnnotatorDataSource;
import com.ibm.mashuphub.helper.PluginHelper;
import com.ibm.mashuphub.model.table.PluginResourceAliasesTable;
import com.ibm.mashuphub.model.table.PluginResourcesTable;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * An implementation of {@link AnnotatorDataSource} that stores/retrieves the relevant
 * data to the Mashup Hub Plugin Repository.
 */
public final class MhubAnnotatorDataSource implements AnnotatorDataSource {

	/** The ID of the Mashup Hub plugin. */
	private String pluginId;

	
	/**
	 * Constructor.
	 */
	public MhubAnnotatorDataSource(String pluginId) {
		this.pluginId = pluginId;
	}
	
	
	@Override
	public HashMap<String, String> getAnnotatorsInfo() throws Exception {
		// Maps annotator name to rules resource id for this plugin. The map is empty when no rows
		// exist, and a later row wins on a duplicate name.
		PluginResourceAliasesTable annotatorsMapTable = new PluginResourceAliasesTable();
		
		List<Map<String, String>> rows = annotatorsMapTable.getResourceAliasesByType(
				pluginId, "systemt-annotator");		
		HashMap<String, String> annotators = new HashMap<String, String>();
		if (rows != null) {		
			// Populate annotators table.
			for (Map<String, String> row : rows) {
				String annotatorName = row.get("name");
				String annotatorRulesId = row.get("rid");				
				annotators.put(annotatorName, annotatorRulesId);				
			}
		}
		
		return annotators;		
	}

	
	@Override
	public byte[] getAqlRulesData(String annotatorRulesId) {
		PluginResourcesTable aogResourcesTable = new PluginResourcesTable();
		return aogResourcesTable.getResourceById(annotatorRulesId);
	}

	
	@Override
	public String storeAnnnotatorRuleData(byte[] rulesData, String name, String description) throws Exception {
		PluginResourcesTable aogResourcesTable = new PluginResourcesTable();
		
		// The resource is stored under the id looked up by plugin name, not the pluginId field
		// this local shadows.
		String pluginId = PluginHelper.getPluginId("com.ibm.mashuphub.plugin.mashup");
		String rulesId = aogResourcesTable.addResource(pluginId,
				name, "application/octet-stream", rulesData, description);
				
		return rulesId;
	}
	
	
	@Override
	public void storeAnnotatorInfo(String[] annotatorNames, String rulesId) throws Exception {
		PluginResourceAliasesTable annotatorsTable = new PluginResourceAliasesTable();
		
		// Existing annotators are read once before the loop. An existing alias is deleted first,
		// so each name points to one rules id. A name listed twice in annotatorNames is checked
		// only against the state before this call.
		HashMap<String, String> currentAnnotators = getAnnotatorsInfo();		
		for (String name : annotatorNames) {
			if (currentAnnotators.containsKey(name)) {
				annotatorsTable.deleteResourceAliasByName(pluginId, name);
			}
			annotatorsTable.addResourceAlias(pluginId, name,
					"systemt-annotator", rulesId);			
		}		
	}
	
	
	/**
	 * Called during install; reads an AOG file, and its corresponding
	 * properties file, to extract the data needed to install a new bunch of annotators.
	 */
	void installAnnotators(File aogFile, File annotatorsPropsFile) throws Exception {
		
		// Read the AOG file.
		byte[] rulesData = new byte[(int) aogFile.length()];		
		FileInputStream in = new FileInputStream(aogFile);
		try {
			new DataInputStream(in).readFully(rulesData);
		} finally {
			in.close();
		}
		String rulesName = aogFile.getName();
		
		// Read the properties file.
		Properties annotatorsProps = new Properties();
		FileInputStream is = new FileInputStream(annotatorsPropsFile);				
		try {
			annotatorsProps.load(is);
		} finally {
			is.close();
		}

		// Get the name of each annotator in the properties file.
		String annotatorNamesStr = annotatorsProps.getProperty("annotators.names");
		// Without an annotators.names property, nothing is stored, not even the AOG rules.
		if (annotatorNamesStr != null) {
			// Names are comma-separated and trimmed: "a, b" gives "a" and "b". An empty item
			// between two commas stays as "".
			String[] annotatorNames = annotatorNamesStr.split(",");
			for (int i = 0; i < annotatorNames.length; ++i)
				annotatorNames[i] = annotatorNames[i].trim();

			// Get the description.
			String annotatorsDesc = annotatorsProps.getProperty("annotators.desc", "");

			// Store the AOG file first.
			String rulesId = storeAnnnotatorRuleData(rulesData, rulesName, annotatorsDesc);

			// Store map from names to rules id.
			storeAnnotatorInfo(annotatorNames, rulesId);
		}
	}
}
