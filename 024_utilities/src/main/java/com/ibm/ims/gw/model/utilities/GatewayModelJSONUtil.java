/*
 * Converts objects to and from YAML through a GatewayObjectMapper built with the YAML setup, which
 * keeps Jackson's default annotation handling and allows empty beans. Both public methods build a
 * new mapper and store it in the shared static field before using it.
 */
package com.ibm.ims.gw.model.utilities;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

import java.io.File;
import java.io.IOException;

import javax.xml.bind.annotation.XmlTransient;

public class GatewayModelJSONUtil {
    @XmlTransient
    public static final String COPYRIGHT = "Licensed Material - Property of Example Corp. All Rights Reserved."; //$NON-NLS-1$


    /**
     * Serializes the given object to YAML bytes.
     * @param obj
     *            the object to serialize
     */
    public static byte[] writeToYaml(Object obj) throws JsonGenerationException, JsonMappingException, IOException { 
        yamlMapper = new GatewayObjectMapper(GatewayObjectMapper.IntrospectorType.YAML, new YAMLFactory());
        return yamlMapper.writeValueAsBytes(obj);
    }
    
    protected static final String sourceClass = GatewayModelJSONUtil.class.getName();
    private static GatewayObjectMapper yamlMapper = null;

    public static <T> T convertFromYamlFileToObject(File manifest, Class<T> type)
            throws JsonParseException, JsonMappingException, IOException {
        // The mapper is replaced before the argument checks, so a call that throws
        // IllegalArgumentException still swaps the shared field.
        yamlMapper = new GatewayObjectMapper(GatewayObjectMapper.IntrospectorType.YAML, new YAMLFactory());
        
        if (manifest == null) {
            throw new IllegalArgumentException("jsonObject is null"); 
        }
        if (type == null) {
            throw new IllegalArgumentException("type is null");                 
        }
        // Unknown YAML keys make readValue throw, because the mapper enables
        // FAIL_ON_UNKNOWN_PROPERTIES.
        return type.cast(yamlMapper.readValue(manifest, type));
    }

}
