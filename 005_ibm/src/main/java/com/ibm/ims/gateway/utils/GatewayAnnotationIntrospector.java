package com.ibm.ims.gateway.utils;

import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.introspect.AnnotatedClass;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.ibm.ims.gateway.models.GatewayEntity;
import com.ibm.ims.gateway.models.GatewayResponse;

/**
 * 
 * This class provides a custom Jackson annotation introspector that is used
 * during the JSON serialization process in order to apply a filter to a specific
 * list of JSON properties. This allows us to limit the amount of objects exported
 * on GET methods without cluttering up the actual REST model objects with 
 * annotations
 *
 */
public class GatewayAnnotationIntrospector extends JacksonAnnotationIntrospector {
    
    private static final long serialVersionUID = 1L;
    
    /**
     * An id already declared by annotation is kept; otherwise the class may get the "shallow" id,
     * which only takes effect with a writer that supplies a filter under that name.
     */
    @Override 
    public Object findFilterId(Annotated aClass) {

    	Object id = super.findFilterId(aClass);
    	
        try {
			// The GatewayResponse wrapper itself is never marked, so its own properties always
			// serialize in full and only the entities it carries are filtered.
			if ( id == null && aClass instanceof AnnotatedClass && !aClass.getRawType().getName().equals(GatewayResponse.class.getName()) && 
					( aClass.getRawType().getName().equals("com.ibm.ims.gateway.adapter.GatewayConnectionAdapterImpl") || 
							GatewayEntity.class.equals(Class.forName(aClass.getRawType().getName()).getSuperclass()) )) {
				
				id = "shallow";
			}
		} catch (ClassNotFoundException e) {
			// skip these quietly
		}
        
        return id;
    }
}
