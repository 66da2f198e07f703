/*
 * Exposes an old-style EditorPlugin as an IEditor. Each of the three calls converts the editor
 * context into the plugin's RequestData and Entry through AdapterUtils and returns whatever the
 * plugin returns. The adapter keeps no state beyond the wrapped plugin.
 */
package com.ibm.mashuphub.core.compatibility;

import com.ibm.mashuphub.core.extension.IEditor;
import com.ibm.mashuphub.core.extension.IEditorContext;
import com.ibm.mashuphub.model.EditorPlugin;
import com.ibm.mashuphub.model.RequestData;
import com.ibm.mashuphub.model.dataobject.Entry;

public class EditorAdapter implements IEditor {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.mashuphub\n(C) Copyright Example Corp. 2007,2008. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
	}
	
	private EditorPlugin plugin;
	
	public EditorAdapter(EditorPlugin plugin){
		this.plugin = plugin;
	}
	
	/** {@inheritDoc} */
	public Object handleAjax(IEditorContext context) {
		EditorPlugin ep = plugin;
		// For a BaseExecutionContext this is the context's existing RequestData, not a new one. If
		// currentEntry returns null, the entry passed on is null too.
		RequestData rdata = AdapterUtils.createRequestDataParameter(context);
		Entry entry = AdapterUtils.createEntryParameter(context.currentEntry());
		return ep.handleAjax(rdata, entry);
	}
	
	/** {@inheritDoc} */
	public Object renderEditor(IEditorContext context) {
		EditorPlugin ep = plugin;
		RequestData rdata = AdapterUtils.createRequestDataParameter(context);
		Entry entry = AdapterUtils.createEntryParameter(context.currentEntry());
		return ep.renderEditor(rdata, entry);
	}
	
	/** {@inheritDoc} */
	public Object renderScript(IEditorContext context) {
		EditorPlugin ep = plugin;
		RequestData rdata = AdapterUtils.createRequestDataParameter(context);
		Entry entry = AdapterUtils.createEntryParameter(context.currentEntry());
		return ep.renderScript(rdata, entry);
	}
}
