/*
 * Serializes entities to JSON and YAML and reads them back, using three shared mappers built once
 * when the class loads. convertToJSON is the central step: for a GatewayResponse it chooses
 * between the full JSON mapper and a "shallow" mapper, whose introspector tags selected classes
 * with the filter id "shallow". getShallowFilter then supplies a filter under that id that keeps
 * only the fields the entity names in shallowFields. The byte writer and the two writers that take
 * an entity all run convertToJSON first, so they get the same filtering. They then write the
 * resulting JSONObject with the plain mapper.
 */
package com.ibm.ims.gateway.utils;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ser.FilterProvider;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;
import com.ibm.ims.gateway.logger.IMSGatewayLogFactory;
import com.ibm.ims.gateway.logger.IMSGatewayLogger;
import com.ibm.ims.gateway.models.GatewayEntity;
import com.ibm.ims.gateway.models.GatewayResponse;
import com.ibm.ims.gateway.models.IGatewayEntity;
import com.ibm.ims.gateway.rest.models.utils.AbstractGatewayModelUtil;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.xml.bind.annotation.XmlTransient;

public class GatewayModelJSONUtil extends AbstractGatewayModelUtil {

	@XmlTransient
	public static final String COPYRIGHT = "Licensed Material - Property of Acme. 5655-TDA (C) Copyright Acme Corp. 2014, 2016. "
			+ "All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

	protected static final String sourceClass = GatewayModelJSONUtil.class.getName();
	protected static final IMSGatewayLogger log = IMSGatewayLogFactory.getLogger(GatewayModelJSONUtil.class.getName());

	/**
	 * Held for the life of the class and shared by every caller; per-call filters are passed
	 * through writer(...) instead of being set on the mappers.
	 */
	private static GatewayObjectMapper yamlMapper = null;
	private static GatewayObjectMapper jsonMapper = null;
	private static GatewayObjectMapper shallowJsonMapper = null;

	static {
		jsonMapper = new GatewayObjectMapper(GatewayObjectMapper.IntrospectorType.JACKSON, new JsonFactory());
		// GATEWAY gives this mapper GatewayAnnotationIntrospector, which assigns the "shallow"
		// filter id to matching classes, so any write through it needs a FilterProvider that
		// defines that id.
		shallowJsonMapper = new GatewayObjectMapper(GatewayObjectMapper.IntrospectorType.GATEWAY, new JsonFactory());
		yamlMapper = new GatewayObjectMapper(GatewayObjectMapper.IntrospectorType.YAML, new YAMLFactory());
	}

	public static <T> JSONObject convertToJSON(Object entity, Class<T> type) throws IOException{
		GatewayResponse<T> gr;

		if (log.isDebugEnabled())
			log.entering(sourceClass, "convertToJSON(Object entity, Class<T> type)");

		if (entity == null)
			throw new IllegalArgumentException("entity is null");
		if (type == null)
			throw new IllegalArgumentException("type is null");

		StringWriter jsonString = new StringWriter();

		// The shallow mapper is chosen only for a GatewayResponse whose payload is a non-empty
		// ArrayList or HashSet of GatewayEntity, or a single GatewayEntity with status 201; every
		// other case uses the full mapper.
		if (entity instanceof GatewayResponse) {
			gr = (GatewayResponse) entity;
			if (gr.getResponse() instanceof ArrayList){
				ArrayList<?> arrayListGR = (ArrayList<?>)gr.getResponse();
				// Only the first element is inspected, and its shallowFields are applied to the
				// whole list; for example, if element 0 returns {"name"}, each tagged element is
				// written with just its name. An empty list uses the full mapper.
				if ( !arrayListGR.isEmpty() && arrayListGR.get(0) instanceof GatewayEntity ) 
					shallowJsonMapper.writer(getShallowFilter(((GatewayEntity)arrayListGR.get(0)).shallowFields())).writeValue(jsonString, type.cast(entity));
				else
					jsonMapper.writeValue(jsonString, type.cast(entity));
			} else if (gr.getResponse() instanceof HashSet) {
				HashSet<?> set = (HashSet<?>)gr.getResponse();
				// A HashSet has no fixed order, so the element whose shallowFields are used can be
				// any member; an empty set gives null, which fails the instanceof check and uses
				// the full mapper.
				Object setO = set.isEmpty() ? null : set.iterator().next();
				if ( setO instanceof GatewayEntity ) {
					shallowJsonMapper.writer(getShallowFilter(((GatewayEntity)setO).shallowFields())).writeValue(jsonString, type.cast(entity));
				} else {
					jsonMapper.writeValue(jsonString, type.cast(entity));
				}
			} else if ( gr.getStatus() == 201 && gr.getResponse() instanceof GatewayEntity) {
				shallowJsonMapper.writer(getShallowFilter(((GatewayEntity)gr.getResponse()).shallowFields())).writeValue(jsonString, type.cast(entity));
			}else
				jsonMapper.writeValue(jsonString, type.cast(entity));
		} else
			jsonMapper.writeValue(jsonString, type.cast(entity));


		if (log.isDebugEnabled())
			log.exiting(sourceClass, "convertToJSON(Object entity, Class<T> type)");
		// The text is parsed back into a JSONObject, so callers receive a parsed tree rather than
		// the string.
		return JSONObject.parse(jsonString.toString());
	}

	/**
	 * The id "shallow" must match the one returned by GatewayAnnotationIntrospector; properties
	 * not in filterFields are dropped from every class that the introspector tags.
	 */
	private static FilterProvider getShallowFilter(Set<String> filterFields) {

		SimpleBeanPropertyFilter filter = SimpleBeanPropertyFilter.
				filterOutAllExcept(filterFields);

		FilterProvider fp = new SimpleFilterProvider().
				addFilter("shallow", filter);

		return fp;
	}

	/**
	 * Always uses the full mapper, with no shallow filtering, and parses the result as an array.
	 */
	public static <T> JSONArray convertToJSONArray(Object entity, Class<T> type) throws IllegalArgumentException, IOException{

		if (entity == null)
			throw new IllegalArgumentException("entity is null");
		if (type == null)
			throw new IllegalArgumentException("type is null");

		StringWriter jsonString = new StringWriter();

		jsonMapper.writeValue(jsonString, type.cast(entity));

		return JSONArray.parse(jsonString.toString());
	}

	public static <T> T convertFromJSON(JSONObject jsonObject, Class<T> type) throws IllegalArgumentException, IOException {

		if (jsonObject == null)
			throw new IllegalArgumentException("jsonObject is null");
		if (type == null)
			throw new IllegalArgumentException("type is null");

		// The object is serialized to text and read again; because unknown properties are
		// rejected, a key with no matching property raises an exception.
		StringReader jsonString = new StringReader(jsonObject.serialize());

		return type.cast(jsonMapper.readValue(jsonString, type));
	}

	public static <T> T convertFromJSON(File jsonObject, Class<T> type) throws IllegalArgumentException, IOException {

		if (jsonObject == null)
			throw new IllegalArgumentException("jsonObject is null");
		if (type == null)
			throw new IllegalArgumentException("type is null");

		return type.cast(jsonMapper.readValue(jsonObject, type));
	}

	/**
	 * Serializes this java object to a File on the system
	 * @param directory target directory on the filesystem to store the JSON file
	 * @throws IOException
	 * @throws JsonMappingException
	 * @throws JsonGenerationException
	 */
	public static File writeJSONtoFile(IGatewayEntity entity, String directory) throws JsonGenerationException, JsonMappingException, IOException {

		// For example, directory "out" and entity name "svc" give out/svc.json on a system whose
		// separator is "/"; missing parent directories are created first.
		File jsonFile = new File(directory+File.separator+entity.getEntityName()+".json");
		jsonFile.getParentFile().mkdirs();

		// Goes through convertToJSON, so shallow filtering applies, and then writes the resulting
		// JSONObject.
		jsonMapper.writeValue(jsonFile, convertToJSON(entity, entity.getClass()));

		return jsonFile;
	}
	
	public static byte[] writeJSONAsBytes(Object entity) throws JsonGenerationException, JsonMappingException, IOException {
		
		// A null entity fails at getClass() before convertToJSON's own null check is reached.
		byte[] output = jsonMapper.writeValueAsBytes(convertToJSON(entity, entity.getClass()));
		
		return output;
	}
	
	public static File writeJSONtoFile(Object entity, String filePath) throws JsonGenerationException, JsonMappingException, IOException {

		// Here filePath is the whole file path, not a directory, and no ".json" suffix is added.
		File jsonFile = new File(filePath);
		jsonFile.getParentFile().mkdirs();
	    
		jsonMapper.writeValue(jsonFile, convertToJSON(entity, entity.getClass()));

		return jsonFile;
	}
	
	/**
	 * The JSONObject is written as given, without passing through convertToJSON.
	 */
	public static File writeJSONtoFile(String name, JSONObject json, String directory) throws JsonGenerationException, JsonMappingException, IOException {

		File jsonFile = new File(directory+File.separator+name+".json");
		jsonFile.getParentFile().mkdirs();

		jsonMapper.writeValue(jsonFile, json);

		return jsonFile;
	}
	
	public static File writeToYaml(String manifestName, ServiceArchive sa, String directory) throws JsonGenerationException, JsonMappingException, IOException {
		File yamlFile = new File(directory+File.separator+manifestName);
		yamlFile.getParentFile().mkdirs();
		try {
			// Any failure of the YAML write is printed to standard error, and the same file is
			// then rewritten by the JSON mapper, so the manifest may end up containing JSON.
			yamlMapper.writeValue(yamlFile, sa);
		} catch (Exception e) {
			System.err.println(e.getMessage());
			jsonMapper.writeValue(yamlFile, sa);
		}
		return yamlFile;
	}
	
	public static byte[] writeToYamlAsBytes(ServiceArchive sa) throws JsonGenerationException, JsonMappingException, IOException {
		
		// Unlike writeToYaml, this has no JSON fallback; a failure propagates to the caller.
		byte[] output = yamlMapper.writeValueAsBytes(sa);
		
		return output;
	}

	public static <T> T convertFromYamlFileToObject(File manifest, Class<T> type) throws JsonParseException, JsonMappingException, IOException {
		if (manifest == null)
			throw new IllegalArgumentException("jsonObject is null");
		if (type == null)
			throw new IllegalArgumentException("type is null");

		// The YAML mapper also rejects unknown properties, so manifest keys must match the fields
		// of type.
		return type.cast(yamlMapper.readValue(manifest, type));
	}

}
