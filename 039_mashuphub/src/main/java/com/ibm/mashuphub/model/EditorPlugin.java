package com.ibm.mashuphub.model;

import com.ibm.mashuphub.model.dataobject.Entry;

/**
 * The editor of a plug-in of the first plug-in API: renders the editing UI of an entry and
 * answers its ajax calls; install and uninstall run when the plug-in is added or removed.
 */
public interface EditorPlugin extends Plugin {
	Object renderEditor(RequestData requestData, Entry entry);

	Object renderScript(RequestData requestData, Entry entry);

	Object handleAjax(RequestData requestData, Entry entry);

	void install();

	void uninstall();
}
