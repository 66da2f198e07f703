package com.ibm.ims.gw.ui.controllers;

import com.ibm.ims.transaction.model.GwTreeParent;

/**
 * A view that shows a navigator tree and must refresh a folder whose children changed.
 */
public interface IGwFolderChangeListener {

	void folderChanged(GwTreeParent folderNode);
}
