/*
 * Configures a Jackson ObjectMapper for the gateway model with strict reading that rejects unknown
 * properties and reads JSON arrays as Java arrays, and with output that omits null fields.
 * IntrospectorType picks the annotation setup: JACKSON and GATEWAY pair a Jackson-side
 * introspector with a JAXB one, while YAML keeps Jackson's default introspection and lets beans
 * without properties serialize as empty objects.
 */
package com.ibm.ims.gw.model.utilities;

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
    
    protected static final int DEFAULTANNOTATION = 100;
    
    public static enum IntrospectorType {
        JACKSON,
        GATEWAY,
        YAML
    }
    
    public GatewayObjectMapper (IntrospectorType type, JsonFactory jsonFactory) {
        super(jsonFactory);
        super.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, true);
        super.configure(DeserializationFeature.USE_JAVA_ARRAY_FOR_JSON_ARRAY, true);
        super.configure(DeserializationFeature.WRAP_EXCEPTIONS, true);
        super.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // YAML skips the pairing, so JAXB annotations are ignored and the "shallow" filter id is
        // never assigned for YAML output; a null type passes this check and then makes the switch
        // throw NullPointerException.
        if (type != IntrospectorType.YAML) {
            JacksonAnnotationIntrospector introspector;
            switch(type) {
                case GATEWAY:
                    introspector = new GatewayAnnotationIntrospector();
                    break;
                default:
                    introspector = new JacksonAnnotationIntrospector();
                    break;            
            }

            AnnotationIntrospector secondary = new JaxbAnnotationIntrospector(TypeFactory.defaultInstance());                 
            // In the pair, the first introspector takes precedence and the JAXB one answers only
            // where it finds nothing.
            AnnotationIntrospector pair = AnnotationIntrospector.pair(introspector, secondary);     
            this.setAnnotationIntrospector(pair);            
        } else {
            super.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
        }

    }
}
