/*
 * Gives classes that carry no filter id of their own the Jackson filter id "shallow" when they
 * directly subclass GatewayEntity or have the named adapter class name; GatewayResponse is always
 * excluded.
 */
package com.ibm.ims.gw.model.utilities;

import com.fasterxml.jackson.databind.introspect.Annotated;
import com.fasterxml.jackson.databind.introspect.AnnotatedClass;
import com.fasterxml.jackson.databind.introspect.JacksonAnnotationIntrospector;
import com.ibm.ims.gateway.models.GatewayEntity;
import com.ibm.ims.gateway.models.GatewayResponse;

public class GatewayAnnotationIntrospector extends JacksonAnnotationIntrospector {
    
    private static final long serialVersionUID = 1L;

    @Override
    public Object findFilterId(Annotated ac) {
        Object id = super.findFilterId(ac);
        if (id == null && ac instanceof AnnotatedClass) {
            try {
                if (!ac.getRawType().getName().equals(GatewayResponse.class.getName())) {
                    if (ac.getRawType().getName().equals("com.ibm.ims.gateway.adapter.GatewayConnectionAdapterImpl") ||
                        GatewayEntity.class.equals(Class.forName(ac.getRawType().getName()).getSuperclass())) {
                        id = "shallow";
                    }
                }
            } catch (ClassNotFoundException e) {
                // No need to see this
            }
        }
        return id;
    }
}
