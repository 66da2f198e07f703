/*
 * Configures a Jackson ObjectMapper for one of three uses chosen by IntrospectorType. Every kind
 * rejects unknown properties, reads JSON arrays as Java arrays, wraps exceptions and leaves out
 * null properties. JACKSON and GATEWAY pair a Jackson introspector with a JAXB one, so JAXB
 * annotations are honoured as well. GATEWAY uses GatewayAnnotationIntrospector to add the
 * "shallow" filter id. YAML keeps the default introspector and allows beans with no properties.
 */
package com.ibm.ims.gateway.utils;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.AnnotationIntrospector;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.fasterxml.jackson.databind.type.TypeFactory;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationIntrospector;

public class GatewayObjectMapper extends ObjectMapper {

    private static final long serialVersionUID = 1L;

    protected final static int DEFAULTANNOTATION = 100;

    public enum IntrospectorType {JACKSON, GATEWAY, YAML};

    public GatewayObjectMapper(IntrospectorType type, JsonFactory jsonFactory) {
		super(jsonFactory);

		super.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, true);
		super.configure(DeserializationFeature.USE_JAVA_ARRAY_FOR_JSON_ARRAY, true);
		super.configure(DeserializationFeature.WRAP_EXCEPTIONS, true);
		super.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		
		if ( !type.equals(IntrospectorType.YAML)) {
	        JacksonAnnotationIntrospector introspector;
	        switch(type) {
	    	case GATEWAY:
	    		introspector = new GatewayAnnotationIntrospector();
	    		break;
	    	default:
	    		introspector = new JacksonAnnotationIntrospector();
	    	}
	        AnnotationIntrospector secondary = new JaxbAnnotationIntrospector(TypeFactory.defaultInstance());
	        // The first introspector is asked first; the JAXB introspector answers only where the
	        // first gives no result.
	        AnnotationIntrospector pair = AnnotationIntrospector.pair(introspector, secondary);
	        setAnnotationIntrospector(pair);
		} else {
			// With FAIL_ON_EMPTY_BEANS off, a bean with no serializable properties is written as
			// an empty object instead of raising an error.
			super.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
		}
	}
    
}
