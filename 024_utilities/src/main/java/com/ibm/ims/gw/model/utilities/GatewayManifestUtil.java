package com.ibm.ims.gw.model.utilities;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.ibm.ims.gateway.utils.ServiceArchive;

import java.io.IOException;

public class GatewayManifestUtil {

    /**
     * Returns the Gateway Manifest serialized as YAML bytes.
     * 
     * @param manifestObj
     *            the manifest to serialize
     */
    public static byte[] generateManifestFileBytes(ServiceArchive manifestObj) throws JsonParseException, JsonMappingException, IOException {         
        // Uses the YAML mapper, so null fields are omitted and empty beans are written rather than
        // rejected.
        return GatewayModelJSONUtil.writeToYaml(manifestObj);
    }
    
    
}
