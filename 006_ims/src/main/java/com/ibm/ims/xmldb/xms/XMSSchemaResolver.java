package com.ibm.ims.xmldb.xms;

import java.io.IOException;
import java.io.InputStream;

public interface XMSSchemaResolver 
{
    /**
     * System property that XMSGrammarPool reads to choose the resolver class; its value is a fully
     * qualified class name.
     */
    public static final String SCHEMA_RESOLVER = "http://www.ibm.com/ims/schema-resolver";
   
    /**
     * Returns InputStream for the given schema and expected resource location.
     * 
     * @param targetNamePace The target namespace of the schema.
     * @param schemaLocation The expected location of the schema.
     * @return InputStream with the schema
     * @throws IOException
     */
	InputStream resolveSchema(
			String targetNamePace, 
			String schemaLocation) throws IOException;

	/**
	 * Resolves by target namespace alone. XMSGrammarPool uses this form and treats a null stream
	 * as not found.
	 */
	InputStream resolveSchema(
			String targetNamePace) throws IOException;

}
