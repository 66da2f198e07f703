/*
 * Produces the feed content for a Cognos entry by building an Atom document from the generator
 * context and wrapping its bytes as basic feed content. Connection and credential failures are
 * logged with the entry's object id. Each is then mapped to a Cognos error code and passed to the
 * generator-exception helper.
 */
package com.ibm.mashuphub.plugin.cognos;

import com.ibm.mashuphub.core.CoreException;
import com.ibm.mashuphub.core.extension.BaseGenerator;
import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.extension.IGeneratorContext;
import com.ibm.mashuphub.core.model.BasicFeedContent;
import com.ibm.mashuphub.core.model.IFeedContent;
import com.ibm.mashuphub.core.service.credentialservice.CredentialServiceException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The content generator for the Cognos plug-in.  This capability is achieved by generating a corresponding ATOM document.
 */
public class CognosGenerator extends BaseGenerator
{
	Log log = LogFactory.getLog(CognosEditor.class);
	
	@Override
	public IFeedContent generateFeed(IGeneratorContext context) throws GeneratorException
	{
		try
		{
			return new BasicFeedContent(AtomGenerator.generateAtomDocument(context).toByteArray());
		}
		catch (CoreException e)
		{
			log.error("Entryid "+context.currentEntry().getObjectId()+": Connection through Mashup Hub failed", e);  //$NON-NLS-1$ //$NON-NLS-2$
			// Hub service failures are reported under the get-service code 1902 and
			// credential-service failures under 1903, so the user can tell the two causes apart.
			Utilities.createGeneratorException(new CognosException(CognosMsgCodes.COGNOS_ERROR_GETSERVICE), context);
		}
		catch (CredentialServiceException e)
		{
			log.error("Entryid "+context.currentEntry().getObjectId()+": Error accessing the credential service", e);  //$NON-NLS-1$ //$NON-NLS-2$
			Utilities.createGeneratorException(new CognosException(CognosMsgCodes.COGNOS_ERROR_CREDENTIALS), context);
		}
		
		// Reached only when a catch block ran and the helper call returned without throwing.
		return null;
	}
}
