/*
 * Builds the feed content for the current entry by passing the request's hellotext parameter and
 * the entry to AtomGenerator.generateAtomDocument.
 */
package com.ibm.mashuphub.plugin.hellodemo;

import com.ibm.mashuphub.core.extension.BaseGenerator;
import com.ibm.mashuphub.core.extension.GeneratorException;
import com.ibm.mashuphub.core.extension.IGeneratorContext;
import com.ibm.mashuphub.core.extension.IRequestContext;
import com.ibm.mashuphub.core.model.IEntry;
import com.ibm.mashuphub.core.model.IFeedContent;

public class HelloDemoGenerator extends BaseGenerator
{
	public HelloDemoGenerator()
	{
	}

	public IFeedContent generateFeed(IGeneratorContext context) throws GeneratorException
	{
		IRequestContext request = context.getRequestContext();
		IEntry entry = context.currentEntry();
		// The text is read from this request; the editor saves an entry parameter under the same
		// hellotext name.
		return AtomGenerator.generateAtomDocument(request.getParameter("hellotext"), entry);
	}

}
