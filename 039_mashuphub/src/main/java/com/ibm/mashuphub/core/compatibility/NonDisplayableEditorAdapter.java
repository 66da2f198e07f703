package com.ibm.mashuphub.core.compatibility;

import com.ibm.mashuphub.model.EditorPlugin;
import com.ibm.mashuphub.plugin.NonDisplayableEditor;

/**
 * {@link EditorAdapter} that is also marked as a
 * {@link NonDisplayableEditor}.
 */
public final class NonDisplayableEditorAdapter extends EditorAdapter implements NonDisplayableEditor {

	/**
	 * @param plugin EditorPlugin to be delegated to
	 */
	public NonDisplayableEditorAdapter(EditorPlugin plugin) {
		// Adds no behaviour; only the NonDisplayableEditor type sets it apart from EditorAdapter.
		super(plugin);
	}

}
